/*
 * Lets the user fill in and save the cargo-body details of the vehicle in the collection whose key
 * is held in the static ColetaID. onCreate reads the Intent extras and builds the yes/no spinner.
 * onResume loads the vehicle record and shows the form only for certain vehicle type IDs. For
 * those it loads the field rules through InterpretaModulos, fills the lookup spinners, then
 * restores any saved cargo row. onPause runs the same type check, checks the mandatory fields and
 * writes the screen back, inserting or updating depending on whether onResume found a saved row.
 */
package br.com.allanex.smartapp.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoCargaBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_veiculos_carga)
public class DadosVeiculoCarga extends RoboActivity {
	/**
	 * Key of the collection whose vehicle and cargo rows are read and written, inserted into the
	 * "ColetaId=" filter strings. It is public static, so every instance shares it, and this class
	 * only reads it.
	 */
	public static Integer ColetaID = 0;
	/**
	 * Name of a field to move to in onResume. An empty string means no repositioning.
	 */
	public static String campoComFocus = "";
    /**
     * Collection key passed to verificaCriticas. It is read here but never assigned in this class.
     */
    public static Integer ColetaIDAllanex = 0;
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao;
    String Produto;
    Integer UniAllanex;
    private Integer Seguimento;
    TextView txtFilhos;
    TextView EdtFilhos;
    /**
     * Rules map returned by HabilitadaCampos. onPause reads its "obrigatoriedades" and "regras"
     * entries, so it must have been filled by onResume before a save runs.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	
	/**
	 * Each list backs one spinner, and onPause uses the spinner's selected position directly as an
	 * index into it. The list and its adapter must therefore stay the same object with the same
	 * order.
	 */
	private ArrayList<VeiculoAtributo> listaCargaCabina = new ArrayList<VeiculoAtributo>() ;
	private ArrayList<String> listaCargaTemRodoar = new ArrayList<String>() ;
	private ArrayList<Motivo> listaCargaMotivo = new ArrayList<Motivo>() ;
	private ArrayList<VeiculoAtributo> listaCargaTipo = new ArrayList<VeiculoAtributo>() ;
	private ArrayList<VeiculoAtributo> listaCargaForma = new ArrayList<VeiculoAtributo>() ;
	private ArrayList<VeiculoAtributo> listaCargaMaterial = new ArrayList<VeiculoAtributo>();
	
	ArrayAdapter<VeiculoAtributo> arrayCargaCabina;
	ArrayAdapter<String> arrayCargaTemRodoar;
	ArrayAdapter<Motivo> arrayCargaMotivo;
	ArrayAdapter<VeiculoAtributo> arrayCargaTipo;
	ArrayAdapter<VeiculoAtributo> arrayCargaForma;
	ArrayAdapter<VeiculoAtributo> arrayCargaMaterial;
	
	@InjectView(R.id.spiVeicCargaTemRodoar) Spinner spiVeicCargaTemRodoar;
	@InjectView(R.id.spiVeicCargaCabina) Spinner spiVeicCargaCabina;
	@InjectView(R.id.spiVeicCargaTipo) Spinner spiVeicCargaTipo;
	@InjectView(R.id.spiVeicCargaForma) Spinner spiVeicCargaForma;
	@InjectView(R.id.spiVeicCargaMaterial) Spinner spiVeicCargaMaterial;
	@InjectView(R.id.spiVeicCargaMotivo) Spinner spiVeicCargaMotivo;
	
	@InjectView(R.id.lMain) LinearLayout linearPai;
	@InjectView(R.id.lVeicCargaNrCarroceria) LinearLayout lVeicCargaNrCarroceria;
	@InjectView(R.id.lVeicCargaMotivo) LinearLayout lVeicCargaMotivo;
	@InjectView(R.id.lVeicCargaTipo) LinearLayout lVeicCargaTipo;
	@InjectView(R.id.lVeicCargaMarca) LinearLayout lVeicCargaMarca;
	@InjectView(R.id.lVeicCargaForma) LinearLayout lVeicCargaForma;
	@InjectView(R.id.lVeicCargaMaterial) LinearLayout lVeicCargaMaterial;
	@InjectView(R.id.lVeicCargaEixoTraseiro) LinearLayout lVeicCargaEixoTraseiro;
	@InjectView(R.id.lVeicCargaEixoDianteiro) LinearLayout lVeicCargaEixoDianteiro;

	@InjectView(R.id.edtVeicCargaMarca) EditText edtVeicCargaMarca;
	@InjectView(R.id.edtVeicCargaNrCarroceria) EditText edtVeicCargaNrCarroceria;
	@InjectView(R.id.edtVeicCargaEixoDianteiro) EditText edtVeicCargaEixoDianteiro;
	@InjectView(R.id.edtVeicCargaEixoTraseiro) EditText edtVeicCargaEixoTraseiro;
	@InjectView(R.id.edtVeicCargaQtdRodoar) EditText edtVeicCargaQtdRodoar;
	
	LinearLayout linearFilhos;
	Biblio biblio = new Biblio(this);
	
	/**
	 * When true, fields are made read-only after the saved data is shown.
	 */
	boolean TransmitidaSucesso;
	/**
	 * Chooses what the back key does: close at once, or ask for confirmation first.
	 */
	private boolean finalizar;
	InterpretaModulos interpreta;
	/**
	 * Set to true by preencheVeiculoCarga when a saved cargo row exists, then used by onPause to
	 * choose Update over Insert. Once true it stays true for the life of the activity.
	 */
	private boolean isUpdate = false;
	private final Logger logger = Logger.getLogger(DadosVeiculoCarga.class);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Recebe os parâmetros
		Intent it = getIntent();
        // The Intent must carry extras, because every getInt below reads from this bundle. Any key
        // it lacks yields 0 or false.
        Bundle params = it.getExtras();
	    ClienteId = params.getInt("ClienteId");
	    ProdutoId = params.getInt("ProdutoId");
	    NsuSeguradora = params.getInt("NsuSeguradora");
	    NrSolicitacao = params.getString("NrSolicitacao");
	    Produto = params.getString("Produto");
        UniAllanex = params.getInt("UniAllanex");
        Seguimento = params.getInt("Seguimento");
        TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
        finalizar = params.getBoolean("finalizar");
		//Popula os spinners
		listaCargaTemRodoar.add("");
		listaCargaTemRodoar.add("Sim");
		listaCargaTemRodoar.add("Não");
		arrayCargaTemRodoar = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,listaCargaTemRodoar);
		arrayCargaTemRodoar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCargaTemRodoar.setAdapter(arrayCargaTemRodoar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Constants.execOnPause = false;
		ColetaVeiculoBusiness coletaVeiculoBll = new ColetaVeiculoBusiness(this);
		//Recebe o registro de veículo
		ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBll.GetById("ColetaId="+DadosVeiculoCarga.ColetaID);
		if(coletaVeiculo != null){
            // Only these type IDs count as cargo vehicles. onPause repeats the same list to decide
            // whether to save, so both must be changed together.
            if((coletaVeiculo.getVeiculoTipoID() == 2)
                    || (coletaVeiculo.getVeiculoTipoID() == 13)
                    || (coletaVeiculo.getVeiculoTipoID() == 5)
                    || (coletaVeiculo.getVeiculoTipoID() == 8)
                    || (coletaVeiculo.getVeiculoTipoID() == 9)
                    || (coletaVeiculo.getVeiculoTipoID() == 12))
            {
				linearPai.setVisibility(View.VISIBLE);
				if(coletaVeiculo != null)
                    if (coletaVeiculo.getVeiculoTipoID() == 13 || coletaVeiculo.getVeiculoTipoID() == 14) {
                    //Habilita campos da carroceria
                    spiVeicCargaTipo.setEnabled(true);
                    edtVeicCargaMarca.setEnabled(true);
                    spiVeicCargaForma.setEnabled(true);
                    spiVeicCargaMaterial.setEnabled(true);
                    edtVeicCargaEixoTraseiro.setEnabled(true);
                    edtVeicCargaEixoDianteiro.setEnabled(true);
                } else {
                    //Desabilita campos da carroceria
                    spiVeicCargaTipo.setEnabled(false);
                    edtVeicCargaMarca.setEnabled(false);
                    spiVeicCargaForma.setEnabled(false);
                    spiVeicCargaMaterial.setEnabled(false);
                    edtVeicCargaEixoTraseiro.setEnabled(false);
                    edtVeicCargaEixoDianteiro.setEnabled(false);
                }
				linearPai.setVisibility(View.VISIBLE);
				interpreta = new InterpretaModulos(this,this,Seguimento);
				// Rules are loaded before the spinners are filled and the saved data restored.
				// populaSppiners must run before preencheVeiculoCarga, because the selection loops
				// there search the lists it fills. Run the other way round, saved choices would
				// not be restored.
				CamposRegras = interpreta.HabilitadaCampos("VeiculoCarga",ClienteId,ProdutoId);
				populaSppiners();
				preencheVeiculoCarga();
                if(campoComFocus.length() > 0)
                    interpreta.posicionaCampoObrigatorio(campoComFocus);
                //Verifica criticas
                interpreta.verificaCriticas(DadosVeiculoCarga.ColetaIDAllanex, "VeiculoCarga");
				//Esconde os campos da carroceria para o tipo 9
				if(coletaVeiculo.getVeiculoTipoID() == 9){

					lVeicCargaNrCarroceria.setVisibility(View.GONE);
					lVeicCargaMotivo.setVisibility(View.GONE);
					lVeicCargaTipo.setVisibility(View.GONE);
					lVeicCargaMarca.setVisibility(View.GONE);
					lVeicCargaForma.setVisibility(View.GONE);
					lVeicCargaMaterial.setVisibility(View.GONE);
					lVeicCargaEixoDianteiro.setVisibility(View.GONE);
					lVeicCargaEixoTraseiro.setVisibility(View.GONE);

				}
                // Fields are disabled after being filled, so a collection that was sent
                // successfully still shows its saved values but cannot be edited.
                if (TransmitidaSucesso) {
                    interpreta.DesabilitaCampos("VeiculoCarga",ClienteId,ProdutoId);
                }
			}
			//Se o tipo do veículo não for de carga então a tela fica invisivel.
			else{
				// For a non-cargo type the whole form is hidden. onPause then saves nothing,
				// because its type check fails the same way.
				linearPai.setVisibility(View.GONE);
				biblio.mensToast("Este veiculo n\u00e3o \ufffd de carga para o preenchimento deste m\ufffddulo", true);
			}
	 	}else{//Se o veículo não for preenchido então uma mensagem será apresentada.
	 		biblio.mensToast("O tipo do ve\u00edculo deve ser preenchido no m\ufffddulo Ve\ufffdculo.", false);
	 	}
	}
	
	/*************************************************************************************
	 ** SPPINERS
	 *************************************************************************************/
	private void populaSppiners(){

		// Every call runs the queries again, sorted by "Descricao", and replaces each list with
		// the new result. When a list comes back empty, a toast is shown and that spinner keeps
		// whatever adapter it had before, possibly none.
		VeiculoAtributoBusiness veiculoAtributoBll = new VeiculoAtributoBusiness(this);
		
		//Popula array cabina
		listaCargaCabina = (ArrayList<VeiculoAtributo>) veiculoAtributoBll.GetListSpinner("TIPOID=11", "Descricao");
		
		//Popula array Tipo
		listaCargaTipo = (ArrayList<VeiculoAtributo>) veiculoAtributoBll.GetListSpinner("TIPOID=10", "Descricao");
		
		//Popula array Material
		listaCargaMaterial = (ArrayList<VeiculoAtributo>) veiculoAtributoBll.GetListSpinner("TIPOID=9", "Descricao");
		
		//Popula array Motivo
		MotivoBusiness motivoBll = new MotivoBusiness(this);
		// An empty filter loads every reason.
		listaCargaMotivo = (ArrayList<Motivo>) motivoBll.GetList("", "Descricao");
		
		//Popula array Forma
		listaCargaForma = (ArrayList<VeiculoAtributo>) veiculoAtributoBll.GetListSpinner("TIPOID=4", "Descricao");

		// set array cabina
		if(listaCargaCabina.size() > 0){
			arrayCargaCabina = new ArrayAdapter<VeiculoAtributo>(DadosVeiculoCarga.this, android.R.layout.simple_spinner_item,listaCargaCabina);
			arrayCargaCabina.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaCabina.setAdapter(arrayCargaCabina);
		}else{
			biblio.mensToast("Não existem tipos de cabina", true);
		}
		
		// set array Tipo
		if(listaCargaTipo.size() > 0){
			arrayCargaTipo = new ArrayAdapter<VeiculoAtributo>(DadosVeiculoCarga.this, android.R.layout.simple_spinner_item,listaCargaTipo);
			arrayCargaTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaTipo.setAdapter(arrayCargaTipo);
		}else{
			biblio.mensToast("Não existem cargas tipo", true);
		}
		
		// set array Material
		if(listaCargaMaterial.size() > 0){
			arrayCargaMaterial = new ArrayAdapter<VeiculoAtributo>(DadosVeiculoCarga.this, android.R.layout.simple_spinner_item,listaCargaMaterial);
			arrayCargaMaterial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaMaterial.setAdapter(arrayCargaMaterial);
		}else{
			biblio.mensToast("Não existem cargas de material", true);
		}
		
		// set array Motivo
		if(listaCargaMotivo.size() > 0){
			arrayCargaMotivo = new ArrayAdapter<Motivo>(DadosVeiculoCarga.this, android.R.layout.simple_spinner_item,listaCargaMotivo);
			arrayCargaMotivo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaMotivo.setAdapter(arrayCargaMotivo);
		}else{
			biblio.mensToast("Não existem motivos", true);
		}
		
		// set array Forma
		arrayCargaForma = new ArrayAdapter<VeiculoAtributo>(DadosVeiculoCarga.this, android.R.layout.simple_spinner_item,listaCargaForma);
		arrayCargaForma.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCargaForma.setAdapter(arrayCargaForma);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saving happens every time the screen pauses, including when leaving it. A failed
		// mandatory-field check only shows its message; the data is still written.
		try {
			ColetaVeiculoBusiness coletaVeiculoBll = new ColetaVeiculoBusiness(this);
			//Recebe o registro de veículo, usado para gerar a crítica
			ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBll.GetById("ColetaId=" + DadosVeiculoCarga.ColetaID);
			if (coletaVeiculo != null && ((coletaVeiculo.getVeiculoTipoID() == 2)
					|| (coletaVeiculo.getVeiculoTipoID() == 13)
					|| (coletaVeiculo.getVeiculoTipoID() == 5)
					|| (coletaVeiculo.getVeiculoTipoID() == 8)
					|| (coletaVeiculo.getVeiculoTipoID() == 9)
					|| (coletaVeiculo.getVeiculoTipoID() == 12)))
			{
					InterpretaModulos interpreta = new InterpretaModulos(this,this,Seguimento);
					//Verifica os campos obrigatórios
					String retorno = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),CamposRegras.get("regras"));
					// Only messages longer than two characters are shown.
					if(retorno.length() > 2)
						biblio.mensToast(retorno, true);
					//Gravar dados do veiculo carga
					ColetaVeiculoCarga coletaVeiculoCarga = new ColetaVeiculoCarga();
					ColetaVeiculoCargaBusiness coletaVeiculoCargaBll = new ColetaVeiculoCargaBusiness(this);
					coletaVeiculoCarga.setColetaID(ColetaID);
					// If a spinner has no selection, getSelectedItemPosition returns -1 and this
					// get throws. The catch below then shows the error toast and nothing is saved.
					coletaVeiculoCarga.setFormaCarroceriaID(listaCargaForma.get(spiVeicCargaForma.getSelectedItemPosition()).getAtributoId());
					coletaVeiculoCarga.setMarcaCarroceria(edtVeicCargaMarca.getText().toString());
					coletaVeiculoCarga.setMaterialCarroceriaID(listaCargaMaterial.get(spiVeicCargaMaterial.getSelectedItemPosition()).getAtributoId());
					coletaVeiculoCarga.setNrCarroceria(edtVeicCargaNrCarroceria.getText().toString());
					coletaVeiculoCarga.setNrEixoDianteiro(edtVeicCargaEixoDianteiro.getText().toString());
					coletaVeiculoCarga.setNrEixoTraseiro(edtVeicCargaEixoTraseiro.getText().toString());
					// An empty quantity is stored as 0, which preencheVeiculoCarga turns back into
					// an empty field. Text that is not a number throws NumberFormatException,
					// which is handled by the catch.
					if(edtVeicCargaQtdRodoar.getText().toString().length() > 0)
						coletaVeiculoCarga.setQtdRodoar(Integer.parseInt(edtVeicCargaQtdRodoar.getText().toString()));
					else
						coletaVeiculoCarga.setQtdRodoar(0);
					// Stores the position (0, 1 or 2) rather than the text.
					coletaVeiculoCarga.setRodoar(spiVeicCargaTemRodoar.getSelectedItemPosition());
					coletaVeiculoCarga.setTipoCabinaID(listaCargaCabina.get(spiVeicCargaCabina.getSelectedItemPosition()).getAtributoId()); 
					coletaVeiculoCarga.setTipoCarroceriaID(listaCargaTipo.get(spiVeicCargaTipo.getSelectedItemPosition()).getAtributoId());
					
				// Insert runs only when no saved row was found on the last resume. Otherwise the
				// existing row for this ColetaID is updated.
				if (isUpdate == false)
					coletaVeiculoCargaBll.Insert(coletaVeiculoCarga);		    					
				else
					coletaVeiculoCargaBll.Update(coletaVeiculoCarga, "ColetaId=" + ColetaID);
			}
		} catch (Exception e) {
			// Any failure while saving is logged and shown to the user in a toast. The screen still
			// closes or pauses.
			Log.d("Error: ", e.getMessage());
			// The full stack trace goes to the log4j logger; the Android log receives only the
			// message.
			logger.error(e.getMessage(), e);
			biblio.mensToast("Erro ao gravar os dados do ve\u00edculo carga. Verifique os campos preenchidos.", true);
		}
	}
	
	//Retorna veiculo carga
	private void preencheVeiculoCarga(){
		// A null result means no saved row: the fields keep their current contents and isUpdate
		// stays false.
		ColetaVeiculoCargaBusiness coletaVeiculoCargaBll = new ColetaVeiculoCargaBusiness(this);
		ColetaVeiculoCarga coletaVeiculoCarga = (ColetaVeiculoCarga) coletaVeiculoCargaBll.GetById("ColetaId="+DadosVeiculoCarga.ColetaID);
		//Preenche a tela com os dados do veiculo carga gravados
		if(coletaVeiculoCarga != null){
			edtVeicCargaMarca.setText(coletaVeiculoCarga.getMarcaCarroceria());
			edtVeicCargaNrCarroceria.setText(coletaVeiculoCarga.getNrCarroceria());
			edtVeicCargaEixoDianteiro.setText(coletaVeiculoCarga.getNrEixoDianteiro());
			edtVeicCargaEixoTraseiro.setText(coletaVeiculoCarga.getNrEixoTraseiro());
			// The animate flag is true. The stored value is a position in the yes/no list.
			spiVeicCargaTemRodoar.setSelection(coletaVeiculoCarga.getRodoar(),true);
			// A quantity of 0 is shown as an empty field, matching how onPause saves an empty
			// field.
			if(coletaVeiculoCarga.getQtdRodoar() == 0)
				edtVeicCargaQtdRodoar.setText("");
			else
				edtVeicCargaQtdRodoar.setText(String.valueOf(coletaVeiculoCarga.getQtdRodoar()));
			
			// IDs are compared as strings. If several entries match, the last one wins. If none
			// matches, the spinner keeps its current selection, which is position 0 just after its
			// adapter is set.
			for (int i = 0; i < listaCargaMaterial.size(); i++) {
					if(biblio.comparaString(String.valueOf(listaCargaMaterial.get(i).getAtributoId()),String.valueOf(coletaVeiculoCarga.getMaterialCarroceriaID())))
						spiVeicCargaMaterial.setSelection(i);
			}
			
			// Same match-and-select loop, applied to the cabin list.
			for (int i = 0; i < listaCargaCabina.size(); i++) {
				if(biblio.comparaString(String.valueOf(listaCargaCabina.get(i).getAtributoId()),String.valueOf(coletaVeiculoCarga.getTipoCabinaID())))
					spiVeicCargaCabina.setSelection(i);
			}
			
			// Same loop, applied to the body-shape list.
			for (int i = 0; i < listaCargaForma.size(); i++) {
				if(biblio.comparaString(String.valueOf(listaCargaForma.get(i).getAtributoId()),String.valueOf(coletaVeiculoCarga.getFormaCarroceriaID())))
					spiVeicCargaForma.setSelection(i);
			}
			
			// Same loop, applied to the body-type list.
			for (int i = 0; i < listaCargaTipo.size(); i++) {
				if(biblio.comparaString(String.valueOf(listaCargaTipo.get(i).getAtributoId()),String.valueOf(coletaVeiculoCarga.getTipoCarroceriaID())))
					spiVeicCargaTipo.setSelection(i);
			}
			
			// From here on, onPause updates instead of inserting.
			isUpdate = true;
		}
	}

    /**
     * When finalizar is true the screen closes at once; otherwise biblio shows a confirmation
     * dialog. Either way, closing triggers onPause, which saves the data.
     */
    @Override
	public void onBackPressed() {
		//alert de confirmação para retornar ao laudo
        if (finalizar)
            finish();
        else
            biblio.dialogConfirmeRetornoLaudo(this);
    }
}
