/*
 * Provides an Android screen that loads, edits and saves the supplementary engine inspection
 * record tied to one collection. onCreate reads the collection context from the intent extras and
 * builds the yes/no choices. onResume applies the field rules from InterpretaModulos, fills the
 * spinners from vehicle attribute lists, and then copies any stored record into the widgets.
 * onPause reads the widgets back and inserts or updates the record, depending on whether a stored
 * one was found. ColetaID, ColetaIDAllanex and campoComFocus are static, so code outside this
 * class can set them; this class only reads them.
 */
package br.com.allanex.smartapp.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaLaudoComplementarBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_laudocomplementar)
public class LaudoComplementar extends RoboActivity {
	
	/**
	 * Built when the activity is constructed, with the activity as its context. It is used here
	 * for toasts, the string comparison and the back-key dialog.
	 */
	Biblio biblio = new Biblio(this);
	
	@InjectView(R.id.lMain) LinearLayout linearPai;

	@InjectView(R.id.spiCompSituacaoMotor) Spinner spiCompSituacaoMotor;
	@InjectView(R.id.spiCompFuncMotor) Spinner spiCompFuncMotor;
	
	@InjectView(R.id.edtCompIrregularidade) EditText edtCompIrregularidade;
	@InjectView(R.id.edtCompPlaquetaInexistente) EditText edtCompPlaquetaInexistente;
	
	@InjectView(R.id.spiCompAdapFisico) Spinner spiCompAdapFisico;
	@InjectView(R.id.spiCompParteInferior) Spinner spiCompParteInferior;
	@InjectView(R.id.edtCompIrregularidadeInferior) EditText edtCompIrregularidadeInferior;
	@InjectView(R.id.edtCompVazamento) EditText edtCompVazamento;
	
	@InjectView(R.id.spiCompMotorDesalinhado) Spinner spiCompMotorDesalinhado;
	@InjectView(R.id.spiCompMotorNotaFiscal) Spinner spiCompMotorNotaFiscal;	
	
	ArrayAdapter<VeiculoAtributo> arraySituacaoMotor;
	ArrayAdapter<VeiculoAtributo> arrayAdaptadoDefFisico;
	ArrayAdapter<String> arraySimNao;
	
	/**
	 * Key of the stored record, used both to load it and to save it.
	 */
	public static Integer ColetaID = 0;
	public static Integer ColetaIDAllanex = 0;
    private Integer ClienteId;
    private Integer ProdutoId;
    private String  NsuSeguradora;
    private String  NrSolicitacao;	
    private String  Produto;
    private Integer UniAllanex;
    private String DtaMarcacao;
    private String NrColeta;
    private Integer Seguimento;
    boolean TransmitidaSucesso;

	/**
	 * Set to true only after preencheLaudoComplementar finds a stored row. It picks Update over
	 * Insert when the screen pauses.
	 */
	private boolean isUpdate = false;
	
	LinearLayout linearFilhos;
	TextView EdtFilhos;
	TextView txtFilhos;
	InterpretaModulos interpreta;
	
	/**
	 * Filled by HabilitadaCampos on resume; the save reads its "obrigatoriedades" and "regras"
	 * entries.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	
	private ArrayList<VeiculoAtributo> listaSituacaoMotor = new ArrayList<VeiculoAtributo>();	
	private ArrayList<VeiculoAtributo> listaAdaptadoDefFisico = new ArrayList<VeiculoAtributo>();
	/**
	 * Shared by four spinners. The position chosen in this list is stored as the answer code.
	 */
	private ArrayList<String> listaSimNao = new ArrayList<String>();
	
	/**
	 * When this is non-empty on resume, InterpretaModulos is asked to position the named field.
	 */
	public static String campoComFocus = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent it = getIntent();
		Bundle params = it.getExtras();
		// Bundle.getInt yields 0 for a missing key and getString yields null, so absent extras
		// turn into zero or null values.
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getString("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex =  params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		NrColeta = params.getString("NrColeta");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");	
		
		// This order fixes the stored codes: 0 is a blank answer, 1 is "Sim" and 2 is "Não".
		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("N\u00e3o");
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		try {
		
			Constants.execOnPause = false;
			linearPai.setVisibility(View.VISIBLE);
			
			interpreta = new InterpretaModulos(this,this,Seguimento);
			
			// The rules are fetched before anything else so that the save on pause can check
			// required fields against them.
			CamposRegras = interpreta.HabilitadaCampos("LaudoComplementar",ClienteId,ProdutoId);
			
			// A collection already sent has its fields disabled, but it is still loaded and shown.
			if(TransmitidaSucesso){
				interpreta.DesabilitaCampos("LaudoComplementar",ClienteId,ProdutoId);
			}	
			
			// The spinners must hold their lists before the stored record is matched against them;
			// otherwise the selection loops find nothing.
			populaSppiners();
			preencheLaudoComplementar();
			
			if(campoComFocus.length() > 0){
				interpreta.posicionaCampoObrigatorio(campoComFocus);
			}
			
			// Uses the static ColetaIDAllanex rather than ColetaID.
			interpreta.verificaCriticas(ColetaIDAllanex, "LaudoComplementar");
		} catch (Exception ex) {}
	}

	private void insertLaudoComplementar() {

		try {
			
			InterpretaModulos interpreta = new InterpretaModulos(this, this,Seguimento);
			String retorno = interpreta.verificaCamposObrigatorios(
					CamposRegras.get("obrigatoriedades"),
					CamposRegras.get("regras"));

			// A result longer than two characters is shown as a message, but the save continues,
			// so missing fields do not block it.
			if (retorno.length() > 2) {
				biblio.mensToast(retorno, true);
			}

			ColetaLaudoComplementar coletaLaudoComplementar = new ColetaLaudoComplementar();
			coletaLaudoComplementar.setColetaID(ColetaID);
			// An empty attribute list leaves no selected row, so this lookup throws and the catch
			// shows the error and ends the save without writing anything.
			coletaLaudoComplementar.setSitMotor(listaSituacaoMotor.get(spiCompSituacaoMotor.getSelectedItemPosition()).getAtributoId());
			// Stores the position directly; for example, choosing "Não" saves 2.
			coletaLaudoComplementar.setFuncNormalMotor(spiCompFuncMotor.getSelectedItemPosition());
			coletaLaudoComplementar.setIrregularidadeMotor(edtCompIrregularidade.getText().toString());
			// Stores the attribute id of the chosen row, not its position, so a change in list
			// order does not alter saved data.
			coletaLaudoComplementar.setAdaptacaoDefFis(listaAdaptadoDefFisico.get(spiCompAdapFisico.getSelectedItemPosition()).getAtributoId());
			coletaLaudoComplementar.setPlaquetaIdentInex(edtCompPlaquetaInexistente.getText().toString());
			coletaLaudoComplementar.setParteInferiorOk(spiCompParteInferior.getSelectedItemPosition());
			coletaLaudoComplementar.setIrregularidadeParteInferior(edtCompIrregularidadeInferior.getText().toString());
			coletaLaudoComplementar.setVazamentoPercebido(edtCompVazamento.getText().toString());
			coletaLaudoComplementar.setMotorDesalinhado(spiCompMotorDesalinhado.getSelectedItemPosition());
			coletaLaudoComplementar.setMotorNotaFiscal(spiCompMotorNotaFiscal.getSelectedItemPosition());
			
			ColetaLaudoComplementarBusiness coletaLaudoComplementarBusiness = new ColetaLaudoComplementarBusiness(this);

			// Without a stored row found on resume, a new row is inserted. With one, the row
			// matching ColetaID is rewritten, for example with the clause ColetaId=15.
			if (!isUpdate) {
				coletaLaudoComplementarBusiness.Insert(coletaLaudoComplementar);
			} else {
				coletaLaudoComplementarBusiness.Update(coletaLaudoComplementar, "ColetaId=" + ColetaID);
			}
		} catch (Exception ex) {
			biblio.mensToast(ex.getMessage(), true);
		}			
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the activity closes only if the confirmation
		// dialog's code finishes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			biblio.dialogConfirmeRetornoLaudo(this);				
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Saves on every pause, including when the user leaves for another app, so edits persist
		// without an explicit save button.
		super.onPause();
		insertLaudoComplementar();
	}
	
	
	private void preencheLaudoComplementar(){

		try
		{   ColetaLaudoComplementar coletaLaudoComplementar = new ColetaLaudoComplementar();
			ColetaLaudoComplementarBusiness coletaLaudoComplementarBusiness = new ColetaLaudoComplementarBusiness(this);

			// Looks up by the quoted id, for example ColetaId='15'; a null result means no record
			// exists yet and the widgets stay empty.
			coletaLaudoComplementar = (ColetaLaudoComplementar) coletaLaudoComplementarBusiness.GetById("ColetaId='" + ColetaID + "'");

			if (coletaLaudoComplementar != null){

				edtCompIrregularidade.setText(coletaLaudoComplementar.getIrregularidadeMotor().toUpperCase());
				edtCompPlaquetaInexistente.setText(coletaLaudoComplementar.getPlaquetaIdentInex().toUpperCase());
				edtCompIrregularidadeInferior.setText(coletaLaudoComplementar.getIrregularidadeParteInferior().toUpperCase());
				edtCompVazamento.setText(coletaLaudoComplementar.getVazamentoPercebido().toUpperCase());

				// Compares ids as strings. If no row matches, the spinner keeps position 0; if
				// several match, the last one wins.
				for (int i = 0; i < this.listaSituacaoMotor.size(); i++){
					if(biblio.comparaString(String.valueOf(this.listaSituacaoMotor.get(i).getAtributoId()), String.valueOf(coletaLaudoComplementar.getSitMotor()))){
						spiCompSituacaoMotor.setSelection(i);
					}
				}
				
				for (int i = 0; i < this.listaAdaptadoDefFisico.size(); i++){
					if(biblio.comparaString(String.valueOf(this.listaAdaptadoDefFisico.get(i).getAtributoId()), String.valueOf(coletaLaudoComplementar.getAdaptacaoDefFis()))){
						spiCompAdapFisico.setSelection(i);
					}
				}					
				
				// A stored 0 means no answer, so the spinner stays on the blank entry.
				if (coletaLaudoComplementar.getFuncNormalMotor() > 0){
					spiCompFuncMotor.setSelection(coletaLaudoComplementar.getFuncNormalMotor());	
				}
				
				if (coletaLaudoComplementar.getParteInferiorOk() > 0){
					spiCompParteInferior.setSelection(coletaLaudoComplementar.getParteInferiorOk());
				}
				
				if (coletaLaudoComplementar.getMotorDesalinhado() > 0){
					spiCompMotorDesalinhado.setSelection(coletaLaudoComplementar.getMotorDesalinhado());
				}
				
				if (coletaLaudoComplementar.getMotorNotaFiscal() > 0){
					spiCompMotorNotaFiscal.setSelection(coletaLaudoComplementar.getMotorNotaFiscal());
				}

                // This is reached only if every step above succeeds. An exception earlier leaves
                // isUpdate false, so the next pause inserts instead of updating.
                isUpdate = true;
			}
		}
		catch (Exception ex){
			biblio.mensToast(ex.getMessage(), true);
		}
	}	
	
	private void populaSppiners(){
		VeiculoAtributoBusiness situacaoMotorBll = new VeiculoAtributoBusiness(this);
		// Attribute type 5 rows, ordered by Descricao; the list is cast to ArrayList without a
		// check.
		listaSituacaoMotor = (ArrayList<VeiculoAtributo>) situacaoMotorBll.GetListSpinner("TIPOID=5", "Descricao");
		
		VeiculoAtributoBusiness adaptadoDefFisicoBll = new VeiculoAtributoBusiness(this);
		listaAdaptadoDefFisico = (ArrayList<VeiculoAtributo>) adaptadoDefFisicoBll.GetListSpinner("TIPOID=6", "Descricao");
		
		// With no rows, the spinner gets no adapter and only a toast is shown.
		if (listaSituacaoMotor.size() > 0) {
			arraySituacaoMotor = new ArrayAdapter<VeiculoAtributo>(this,android.R.layout.simple_spinner_item,listaSituacaoMotor);
			arraySituacaoMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiCompSituacaoMotor.setAdapter(arraySituacaoMotor);
		} else {
			biblio.mensToast("N\u00e3o existem situa\ufffd\ufffdes para o motor.", true);
		}
		
		// Type 6 rows feed the physical adaptation spinner the same way.
		if (listaAdaptadoDefFisico.size() > 0) {
			arrayAdaptadoDefFisico = new ArrayAdapter<VeiculoAtributo>(this,android.R.layout.simple_spinner_item,listaAdaptadoDefFisico);
			arrayAdaptadoDefFisico.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiCompAdapFisico.setAdapter(arrayAdaptadoDefFisico);
		} else {
			biblio.mensToast("N\u00e3o existem situa\ufffd\ufffdes para o motor.", true);
		}		
		
		// One adapter serves all four yes/no spinners, which works because each spinner only reads
		// from it.
		arraySimNao = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listaSimNao);
		arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiCompFuncMotor.setAdapter(arraySimNao);
		spiCompParteInferior.setAdapter(arraySimNao);
		spiCompMotorDesalinhado.setAdapter(arraySimNao);
		spiCompMotorNotaFiscal.setAdapter(arraySimNao);
	}
}
