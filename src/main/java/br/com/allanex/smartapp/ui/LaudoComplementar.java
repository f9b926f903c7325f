/*
 * Activity holding a supplementary vehicle inspection form whose values are stored per collection
 * record. onCreate reads identifiers from the launching intent. Each onResume reloads the
 * attribute lists into the spinners, applies the field rules from InterpretaModulos and refills
 * the form from the stored ColetaLaudoComplementar. Each onPause writes the form back: it inserts,
 * or updates once a stored record has been loaded (isUpdate). Spinner positions carry the data:
 * attribute spinners map through their lists to an AtributoId, and yes/no spinners use
 * listaSimNao, where 0 is blank, 1 "Sim" and 2 "Não".
 */
package br.com.allanex.smartapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.ColetaLaudoComplementarBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_laudocomplementar)
public class LaudoComplementar extends RoboActivity {

	/**
	 * Every spinner except estado, situação and adaptação is bound to the shared arraySimNao
	 * adapter in populaSppiners, so its position means 0 blank, 1 Sim, 2 Não.
	 */
	@InjectView(R.id.spiCompEstadoVeiculo)		Spinner spiCompEstadoVeiculo;
	@InjectView(R.id.spiCompSituacaoMotor) 		Spinner spiCompSituacaoMotor;
	@InjectView(R.id.spiCompFuncMotor) 			Spinner spiCompFuncMotor;
	@InjectView(R.id.spiCompAdapFisico) 		Spinner spiCompAdapFisico;
	@InjectView(R.id.spiCompPlaquetaInexistente)Spinner spiCompPlaquetaInexistente;
	@InjectView(R.id.spiCompParteInferior)		Spinner spiCompParteInferior;
	@InjectView(R.id.edtCompIrregularidade) 			EditText edtCompIrregularidade;
	@InjectView(R.id.edtCompIrregularidadeInferior) 	EditText edtCompIrregularidadeInferior;
	@InjectView(R.id.spiCompVazamento) Spinner spiCompVazamento;
	@InjectView(R.id.spiCompMotorDesalinhado)           Spinner spiCompMotorDesalinhado;
	@InjectView(R.id.spiCompMotorNotaFiscal)       Spinner spiCompMotorNotaFiscal;

	@InjectView(R.id.lMain)						LinearLayout linearPai;
	LinearLayout linearFilhos;
	TextView txtFilhos;
	TextView EdtFilhos;
	
	ArrayAdapter<VeiculoAtributo> arraySituacaoMotor;
	ArrayAdapter<VeiculoAtributo> arrayAdaptadoDefFisico;
	ArrayAdapter<VeiculoAtributo> arrayEstadoVeiculo;
	ArrayAdapter<String> arraySimNao;
	
	/**
	 * Keys the stored record, both in the GetById filter and in the Update where clause.
	 */
	public int 		ColetaID 			= 0;
	/**
	 * Passed only to verificaCriticas at the end of onResume.
	 */
	public int      ColetaIDAllanex       = 0;
	/**
	 * Becomes true only when preencheLaudoComplementar finds a stored record, so the first save
	 * for a new collection inserts and later saves update.
	 */
	private boolean isUpdate			   = false;
	
	/**
	 * Filled by HabilitadaCampos on resume; insertLaudoComplementar reads its "obrigatoriedades"
	 * and "regras" entries, which are null until onResume has run.
	 */
	private HashMap<String,ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	
	/**
	 * Index i of each list matches spinner position i, because each adapter is built from the same
	 * list; this is how a selection becomes an AtributoId and back.
	 */
	private ArrayList<VeiculoAtributo> listaSituacaoMotor        = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaAdaptadoDefFisico    = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaEstadoVeiculo    = new ArrayList<VeiculoAtributo>();
	/**
	 * Filled in onCreate; the order of its entries fixes the meaning of every yes/no position.
	 */
	private ArrayList<String> 	   listaSimNao         = new ArrayList<String>();
	
	/**
	 * When true, onResume disables the fields after applying the rules, so the form stays
	 * read-only.
	 */
	boolean TransmitidaSucesso;
	
	/**
	 * Static, so it is shared by all instances; when it is non-empty, onResume asks interpreta to
	 * position on that field.
	 */
	public static String campoComFocus = "";
	
	private Integer          ClienteId;
	private Integer          ProdutoId;
	private Integer          NsuSeguradora;
	private String           NrSolicitacao;
	private String           Produto;
	private Integer          UniAllanex;
	private String           DtaMarcacao;
	private String           NrColeta;
	private Integer          Seguimento;
	
	public static Integer Teste=0;

	InterpretaModulos interpreta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		
		String ColetaID = bundle.getString("ColetaID");
		String ColetaIDAllanex = bundle.getString("ColetaIDAllanex");
		
		// A missing extra defaults to 0; a non-numeric string throws here, outside any try.
		this.ColetaID = Integer.parseInt((ColetaID == null) ? "0" : ColetaID);
		this.ColetaIDAllanex = Integer.parseInt((ColetaIDAllanex == null) ? "0" : ColetaIDAllanex);
		// Bundle.getInt returns 0 for an absent key, so these fields are never null after
		// onCreate.
		this.ClienteId = bundle.getInt("ClienteId");
		this.ProdutoId = bundle.getInt("ProdutoId");
		this.NsuSeguradora = bundle.getInt("NsuSeguradora");
		this.NrSolicitacao = bundle.getString("NrSolicitacao");
		this.Produto = bundle.getString("Produto");
		this.UniAllanex = bundle.getInt("UniAllanex");
		this.DtaMarcacao = bundle.getString("DtaMarcacao");
		this.NrColeta = bundle.getString("NrColeta");
		this.Seguimento = bundle.getInt("Seguimento");

		
		this.TransmitidaSucesso = bundle.getBoolean("TransmitidaSucesso");
		
		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("Não");
		
		
		// Selecting "Sim" (position 1) disables the motor irregularity text and clears it, and any
		// other position enables it again. The listener also fires for selections made in code, so
		// restoring FuncNormalMotor 1 empties the text that was just loaded.
		spiCompFuncMotor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,View v, int position, long id) {
				if(position == 1){
					edtCompIrregularidade.setEnabled(false);
					edtCompIrregularidade.setText("");
				}else{
					edtCompIrregularidade.setEnabled(true);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {


			}
		});

		
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		try{
			
			Constants.execOnPause = false;
			
			linearPai.setVisibility(View.VISIBLE);
			
			// Rebuilt on every resume with the current Seguimento; its rules for this screen,
			// client and product end up in CamposRegras for the later save.
			interpreta = new InterpretaModulos(this, this, Seguimento);
			CamposRegras = interpreta.HabilitadaCampos("LaudoComplementar", ClienteId, ProdutoId);
			
			
			// Runs after the rules have enabled fields, so a transmitted collection ends with its
			// fields disabled.
			if(TransmitidaSucesso){interpreta.DesabilitaCampos("LaudoComplementar", ClienteId, ProdutoId);}
			
			
			// Must precede preencheLaudoComplementar, whose loops search these lists and select
			// positions in their adapters.
			populaSppiners();
			
			// For ClienteId 231 or 593, motor function and plaqueta default to "Sim". A stored
			// plaqueta value always replaces this default, while a stored motor function replaces
			// it only when that value is greater than 0.
			if ((ClienteId == 231) || (ClienteId == 593))
			{
				spiCompFuncMotor.setSelection(1);
				spiCompPlaquetaInexistente.setSelection(1);
			}
			
			preencheLaudoComplementar();
			
			if(campoComFocus.length() > 0){
				interpreta.posicionaCampoObrigatorio(campoComFocus);
			}
			
			
			// Runs last, once the form has been filled.
			interpreta.verificaCriticas(ColetaIDAllanex, "LaudoComplementar");
		
		}catch(Exception e){ }
	}
	
	
	/**
	 * Saves the form. Missing mandatory fields only produce a toast, and the save still goes
	 * ahead. Any exception is caught and reported to the user with a toast.
	 */
	private void insertLaudoComplementar(){
		
		try{
			
		 String mensagemObg = new InterpretaModulos(this, this, Seguimento).verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
		 
		 // Only a message longer than 2 characters is shown, e.g. an empty result shows no toast.
		 if(mensagemObg.length() > 2){Toasty.exibir(this, mensagemObg, Toast.LENGTH_LONG);}
		 

		  
		 ColetaLaudoComplementar laudoComplementar = new ColetaLaudoComplementar();
		 
		 laudoComplementar.setColetaID(ColetaID);
		 // Attribute spinners store the AtributoId at the selected index. An empty list leaves its
		 // spinner without an adapter, so the position is -1 and get throws; the catch then
		 // reports the failure and nothing is saved.
		 laudoComplementar.setSitMotor(listaSituacaoMotor.get(spiCompSituacaoMotor.getSelectedItemPosition()).getAtributoId());
		 // Motor function, parte inferior, motor desalinhado and nota fiscal store the raw
		 // position (0, 1 or 2), while plaqueta and vazamento store the text, e.g. vazamento at
		 // position 2 is stored as "Não".
		 laudoComplementar.setFuncNormalMotor(spiCompFuncMotor.getSelectedItemPosition());
		 laudoComplementar.setIrregularidadeMotor(edtCompIrregularidade.getText().toString());
		 laudoComplementar.setAdaptacaoDefFis(listaAdaptadoDefFisico.get(spiCompAdapFisico.getSelectedItemPosition()).getAtributoId());
		 laudoComplementar.setPlaquetaIdentInex(listaSimNao.get(spiCompPlaquetaInexistente.getSelectedItemPosition()));
		 laudoComplementar.setParteInferiorOk(spiCompParteInferior.getSelectedItemPosition());
		 laudoComplementar.setIrregularidadeParteInferior(edtCompIrregularidadeInferior.getText().toString());
		 laudoComplementar.setVazamentoPercebido(listaSimNao.get(spiCompVazamento.getSelectedItemPosition()));
		 laudoComplementar.setMotorDesalinhado(spiCompMotorDesalinhado.getSelectedItemPosition());
		 laudoComplementar.setMotorNotaFiscal(spiCompMotorNotaFiscal.getSelectedItemPosition());
		 laudoComplementar.setEstadoVeiculoId(listaEstadoVeiculo.get(spiCompEstadoVeiculo.getSelectedItemPosition()).getAtributoId());


		 ColetaLaudoComplementarBusiness boColetaLaudoComp = new ColetaLaudoComplementarBusiness(this);
		 {

			if(!isUpdate){

				boColetaLaudoComp.Insert(laudoComplementar);

			}else{

				// Where clause built unquoted, e.g. "ColetaId=42", while the GetById filter quotes
				// the value.
				boColetaLaudoComp.Update(laudoComplementar, "ColetaId=" + ColetaID);

			}

		 }
		 
		}catch(Exception e){Toasty.exibir(this, "Não foi possível salvar o laudo complementar.", Toast.LENGTH_LONG);}		
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the screen directly; the decision is left to the leave-inspection
		// dialog.
		new DialogoUtils(this).showDialogToLeaveInspection();
	}
	
	@Override	
	protected void onPause() {
		super.onPause();
		// Saving on every pause persists the form whenever the screen is left. The next onResume
		// finds the inserted record and sets isUpdate, which turns later saves into updates.
		insertLaudoComplementar();

	}
	
	private void preencheLaudoComplementar(){
		try {
			ColetaLaudoComplementar laudoComplementar = new ColetaLaudoComplementar();
			ColetaLaudoComplementarBusiness boColetaLaudoComp = new ColetaLaudoComplementarBusiness(this);
			
			// A null result, meaning no stored record, leaves the defaults in place and isUpdate
			// false.
			laudoComplementar = (ColetaLaudoComplementar) boColetaLaudoComp.GetById("ColetaId='" + ColetaID + "'");
			 
			if(laudoComplementar != null){
				
				// A null text throws on toUpperCase; the catch shows its message, and the
				// remaining fields stay unfilled with isUpdate still false.
				edtCompIrregularidade.setText(laudoComplementar.getIrregularidadeMotor().toUpperCase());

				// Stored text maps back to a position: "Sim" to 1, "Não" to 2, anything else to 0.
				if(StringUtils.comparaString(laudoComplementar.getPlaquetaIdentInex(), "Sim")){
					spiCompPlaquetaInexistente.setSelection(1);				
				}else if(StringUtils.comparaString(laudoComplementar.getPlaquetaIdentInex(), "Não")){
					spiCompPlaquetaInexistente.setSelection(2);					
				}else{
					spiCompPlaquetaInexistente.setSelection(0);
				}

				edtCompIrregularidadeInferior.setText(laudoComplementar.getIrregularidadeParteInferior().toUpperCase());
				
				if(StringUtils.comparaString(laudoComplementar.getVazamentoPercebido(), "Sim")){
					spiCompVazamento.setSelection(1);				
				}else if(StringUtils.comparaString(laudoComplementar.getVazamentoPercebido(), "Não")){
					spiCompVazamento.setSelection(2);					
				}else{
					spiCompVazamento.setSelection(0);
				}
				
		        // Ids are compared as strings and the loop does not stop, so the last match wins;
		        // with no match the spinner keeps its current selection.
		        for(int i = 0; (i < listaSituacaoMotor.size()); i++) {
		            if(StringUtils.comparaString(String.valueOf(listaSituacaoMotor.get(i).getAtributoId()), String.valueOf(laudoComplementar.getSitMotor()))){
		                spiCompSituacaoMotor.setSelection(i);
		            }
		        }
					
		        for(int i = 0; (i < listaAdaptadoDefFisico.size()); i++) {
		            if(StringUtils.comparaString(String.valueOf(listaAdaptadoDefFisico.get(i).getAtributoId()), String.valueOf(laudoComplementar.getAdaptacaoDefFis()))){
		                spiCompAdapFisico.setSelection(i);
		            }
		        }

		        
				// A stored 0 leaves the current selection, so the client defaults from onResume
				// survive.
				if(laudoComplementar.getFuncNormalMotor() > 0){spiCompFuncMotor.setSelection(laudoComplementar.getFuncNormalMotor());};
				
				// For these clients the stored value is ignored, and parte inferior is forced to
				// "Sim" and made non-clickable.
				if ((ClienteId == 231) || (ClienteId == 593))
				{
					spiCompParteInferior.setSelection(1);
					spiCompParteInferior.setClickable(false);
				}
				else
				{
					if(laudoComplementar.getParteInferiorOk() > 0){spiCompParteInferior.setSelection(laudoComplementar.getParteInferiorOk());};
				}
				
				for(int i = 0; (i < listaEstadoVeiculo.size()); i++) {
					if(StringUtils.comparaString(String.valueOf(listaEstadoVeiculo.get(i).getAtributoId()), String.valueOf(laudoComplementar.getEstadoVeiculoId()))){
			           spiCompEstadoVeiculo.setSelection(i);
			       }
		        }

				if(laudoComplementar.getMotorDesalinhado() > 0){spiCompMotorDesalinhado.setSelection(laudoComplementar.getMotorDesalinhado());};
				if(laudoComplementar.getMotorNotaFiscal() > 0){spiCompMotorNotaFiscal.setSelection(laudoComplementar.getMotorNotaFiscal());};

		        
				isUpdate = true;
			}
			
		} catch (Exception e) {
			Toasty.exibir(this,e.getLocalizedMessage(), Toast.LENGTH_LONG);
		}
	}
	 
	
	private void populaSppiners(){
		// Each list is fetched with its own TIPOID filter and with "Descricao" as the second
		// argument; the result is cast to ArrayList, so the call must return one.
		listaSituacaoMotor = (ArrayList<VeiculoAtributo>) new VeiculoAtributoBusiness(this).GetListSpinner("TIPOID=5", "Descricao");
		VeiculoAtributoBusiness boVeiculoAtributo = new VeiculoAtributoBusiness(this);
		listaAdaptadoDefFisico = (ArrayList<VeiculoAtributo>) boVeiculoAtributo.GetListSpinner("TIPOID=6", "Descricao");
		listaEstadoVeiculo = (ArrayList<VeiculoAtributo>) boVeiculoAtributo.GetListSpinner("TIPOID=21", "Descricao");
		
		// With an empty list the spinner gets no adapter, and only a toast reports it.
		if(listaSituacaoMotor.size() > 0){ 
			arraySituacaoMotor = new ArrayAdapter<VeiculoAtributo>(this,android.R.layout.simple_spinner_item, listaSituacaoMotor);
			arraySituacaoMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiCompSituacaoMotor.setAdapter(arraySituacaoMotor);
		} else{
			Toasty.exibir(this, "Não existem situações para o motor.", Toast.LENGTH_LONG);		
		}

		if(listaAdaptadoDefFisico.size() > 0){ 
			arrayAdaptadoDefFisico = new ArrayAdapter<VeiculoAtributo>(this,android.R.layout.simple_spinner_item, listaAdaptadoDefFisico);
			arrayAdaptadoDefFisico.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiCompAdapFisico.setAdapter(arrayAdaptadoDefFisico);
		} else{
			Toasty.exibir(this, "Não existem situações para o motor.", Toast.LENGTH_LONG);		
		}
		
		if(listaEstadoVeiculo.size() > 0){ 
			arrayEstadoVeiculo = new ArrayAdapter<VeiculoAtributo>(this,android.R.layout.simple_spinner_item, listaEstadoVeiculo);
			// Unlike the other attribute spinners, this one uses the app's own dropdown layout.
			arrayEstadoVeiculo.setDropDownViewResource(R.layout.spinner_produto);
			spiCompEstadoVeiculo.setAdapter(arrayEstadoVeiculo);
		}else{
			Toasty.exibir(this, "Não existem opções para o estado do veículo", Toast.LENGTH_LONG);
		}

		// A single adapter serves six spinners, all backed by listaSimNao.
		arraySimNao = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listaSimNao);
		arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiCompFuncMotor.setAdapter(arraySimNao);			
		spiCompParteInferior.setAdapter(arraySimNao);
		spiCompMotorDesalinhado.setAdapter(arraySimNao);
		spiCompMotorNotaFiscal.setAdapter(arraySimNao);
		spiCompPlaquetaInexistente.setAdapter(arraySimNao);
		spiCompVazamento.setAdapter(arraySimNao);

		// Same rule as in preencheLaudoComplementar, which applies it only when a stored record
		// exists; here it also covers a new collection.
		if ((ClienteId == 231) || (ClienteId == 593))
		{
			spiCompParteInferior.setSelection(1);		
			spiCompParteInferior.setClickable(false);
		}

	}
}
