/*
 * Collects the good-risk questionnaire for one collection: the proposer's details, the main
 * driver, parking, vehicle use and two cities. onResume loads the field rules from
 * InterpretaModulos, fills the spinners from the business lookups, restores any stored
 * ColetaBomRisco and, once the collection has been transmitted, locks the screen. onPause reads
 * every field back into a ColetaBomRisco and inserts or updates it. Date fields are edited through
 * a DatePicker dialog, and the field is chosen by its id string. City fields are searched on a
 * background thread through ServiceWCF, and the matches are shown in a list dialog chosen by the
 * static DIALOG_PESQUISA.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.BomRiscoGaragemBusiness;
import br.com.allanex.smartapp.business.BomRiscoTipoCondutorBusiness;
import br.com.allanex.smartapp.business.BomRiscoUtilizacaoBusiness;
import br.com.allanex.smartapp.business.ColetaBomRiscoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.SituacaoBusiness;
import br.com.allanex.smartapp.entities.BomRiscoGaragem;
import br.com.allanex.smartapp.entities.BomRiscoTipoCondutor;
import br.com.allanex.smartapp.entities.BomRiscoUtilizacao;
import br.com.allanex.smartapp.entities.ColetaBomRisco;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.Situacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaCidades;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_bomrisco)
public class BomRisco extends RoboActivity
{
	/**
	 * Helper bound to this activity, used for toasts, message dialogs, string comparison and the
	 * list of states.
	 */
	Biblio biblio = new Biblio(this);
	/**
	 * Static key of the collection, shared by every instance. It builds the "ColetaID=" and
	 * "ColetaId=" filters and is stored on the saved record; it stays 0 until something assigns
	 * it.
	 */
	public static Integer ColetaID = 0;
	/**
	 * Passed to verificaCriticas on each resume.
	 */
	public static Integer ColetaIDAllanex = 0;
	/**
	 * When non-empty, onResume asks InterpretaModulos to move to the field with this name.
	 */
	public static String campoComFocus = "";

	/**
	 * Filled from the intent extras in onCreate. ClienteId and ProdutoId select the field rules,
	 * and Seguimento is passed to each InterpretaModulos.
	 */
	Integer  ClienteId;
    Integer  ProdutoId;
    String   NrColeta;
    String   NsuSeguradora;
    String   NrSolicitacao;
    String   Produto; 
    Integer  UniAllanex;
    String   DtaMarcacao;
    TextView EdtFilhos;
    LinearLayout linearFilhos;
    TextView txtFilhos;
    Integer  Seguimento;
    /**
     * When true, onResume disables the three buttons and the rule-driven fields.
     */
    boolean  TransmitidaSucesso;
	/**
	 * Created by pesquisa and dismissed through AtualizaTela.
	 */
	private ProgressDialog pd;
	/**
	 * Built while the activity is constructed on the main thread, so Runnables posted to it from
	 * pesquisa's worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	
    /**
     * Rebuilt on every onResume.
     */
    InterpretaModulos  interpreta;  
	/**
	 * Stays false until preencheBomRisco finds a stored record, and decides between Insert and
	 * Update in insertBomRisco.
	 */
	private boolean isUpdate = false;
	/**
	 * Map returned by HabilitadaCampos; insertBomRisco reads its "obrigatoriedades" and "regras"
	 * entries.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

	/**
	 * Backs both marital-status spinners through one adapter, so a spinner position is also an
	 * index into this list.
	 */
	private ArrayList<Situacao> listaEstadoCivil = new ArrayList<Situacao>();
	private ArrayAdapter<Situacao> arrayEstadoCivil;   
    
    private ArrayList<String> listaSexo = new ArrayList<String>();
	private ArrayAdapter<String> arraySexo;   

    /**
     * Replaced by biblio.getEstados in populaSppiners and shared by both UF spinners.
     */
    private ArrayList<String> listaEstados = new ArrayList<String>();
	private ArrayAdapter<String> arrayEstados;   

	private ArrayList<BomRiscoGaragem> listaBomRiscoGaragem = new ArrayList<BomRiscoGaragem>();
	ArrayAdapter<BomRiscoGaragem> arrayBomRiscoGaragem;  

	private ArrayList<BomRiscoTipoCondutor> listaBomRiscoTipoCondutor = new ArrayList<BomRiscoTipoCondutor>();
	ArrayAdapter<BomRiscoTipoCondutor> arrayBomRiscoTipoCondutor;  
	
	private ArrayList<BomRiscoUtilizacao> listaBomRiscoUtilizacao = new ArrayList<BomRiscoUtilizacao>();
	ArrayAdapter<BomRiscoUtilizacao> arrayBomRiscoUtilizacao;  
 
	/**
	 * Replaced by every city search and read by the city dialogs; the position the user picks
	 * indexes this list.
	 */
	private ArrayList<String> listaCidades = new ArrayList<String>();  
	/**
	 * Static selector for the city search: 2 targets the main-circulation city field and 3 the
	 * field for the city where the collection is made. Each search button sets it before calling
	 * pesquisa.
	 */
	private static int DIALOG_PESQUISA = 0;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		
    	// getExtras returns null when no extras were put, so this activity must be started with
    	// them. Absent int keys read as 0, absent strings as null and an absent boolean as false.
    	Intent it = getIntent();
		Bundle params = it.getExtras();
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getString("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		NrColeta = params.getString("NrColeta");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
		
        // Sexo
        listaSexo.add("");
        // The blank first entry stands for no choice. Sex is saved as the item text, so picking
        // the blank stores "".
        listaSexo.add("Masculino");
        listaSexo.add("Feminino");
        
    	// Each date button passes its field's id string to getDataSolicitacoes, which uses it to
    	// pick the EditText to read and write. If opening the picker fails, the field's label is
    	// shown as a toast.
    	imageBomRiscoDataNasc.setOnClickListener(new View.OnClickListener(){
    		@Override
   			public void onClick(View v) {
    			try {
    	    		getDataSolicitacoes("edtBomRiscoDataNasc");

    			}catch(Exception ex){
    				biblio.mensToast(getResources().getString(R.string.str_label_proposer_birthday) , true);
    			}
    		}
		});    

    	imageBomRiscoDataHab.setOnClickListener(new View.OnClickListener(){
    		@Override
   			public void onClick(View v) {
    			try {
    	    		getDataSolicitacoes("edtBomRiscoDataHab");

    			}catch(Exception ex){
    				biblio.mensToast(getResources().getString(R.string.str_label_proposer_date_first_cnh) , true);
    			}
    		}
		});    
    	
    	imageBomRiscoDataNascCondutor.setOnClickListener(new View.OnClickListener(){
    		@Override
   			public void onClick(View v) {
    			try {
    	    		getDataSolicitacoes("edtBomRiscoDataNascCondutor");

    			}catch(Exception ex){
    				biblio.mensToast(getResources().getString(R.string.str_label_conductor_birthday) , true);
    			}
    		}
		});    
    	
    	imageBomRiscoDataHabCondutor.setOnClickListener(new View.OnClickListener(){
    		@Override
   			public void onClick(View v) {
    			try {
    	    		getDataSolicitacoes("edtBomRiscoDataHabCondutor");

    			}catch(Exception ex){
    				biblio.mensToast(getResources().getString(R.string.str_label_conductor_date_first_cnh) , true);
    			}
    		}
		});       
    	
		// Fills the driver section from the proposer. Name and CPF come from the stored
		// ColetaProponente for ColetaID, and the other values are copied from the proposer fields
		// on this screen. Any exception is ignored.
		btnPreenchimentoAutomatico.setOnClickListener(new View.OnClickListener(){

    		@Override
			public void onClick(View v) {
    			try {
    		    	ColetaProponente coletaProponente = new ColetaProponente();

    		    	ColetaProponenteBusiness coletaProponenteBusiness = new ColetaProponenteBusiness(BomRisco.this);
    		    	coletaProponente = (ColetaProponente) coletaProponenteBusiness.GetById("ColetaID="+ ColetaID);

    		    	if(!coletaProponente.equals(null)){
    		    		edtBomRiscoNomeCondutor.setText(coletaProponente.getNome());
    		    		edtBomRiscoCpfCondutor.setText(coletaProponente.getCPF());

    		    		// Copying by position is valid because the paired spinners share one
    		    		// adapter: arrayEstadoCivil for marital status and arrayEstados for the
    		    		// UF.
    		    		spiBomRiscoEstCivilCondutor.setSelection(spiBomRiscoEstCivil.getSelectedItemPosition());
    		    		edtBomRiscoDataNascCondutor .setText(edtBomRiscoDataNasc.getText().toString());
    		    		edtBomRiscoNrCNHCondutor.setText(edtBomRiscoNrCNH.getText().toString());
    		    		spiBomRiscoUFCNHCondutor.setSelection(spiBomRiscoUF.getSelectedItemPosition());
    		    		edtBomRiscoDataHabCondutor.setText(edtBomRiscoDataHab.getText().toString());
    		    		
    		    		// Selects the driver type whose upper-cased description equals
    		    		// "PROPONENTE". The loop does not stop at a match, so the last match wins.
    		    		for (int i = 0; i < listaBomRiscoTipoCondutor.size(); i++) {
    		    			if (biblio.comparaString(String.valueOf(listaBomRiscoTipoCondutor.get(i).getDescricao().toUpperCase()), "PROPONENTE")) {
    		    				spiBomRiscoTipoCondutor.setSelection(i);
  

    		    			}
    		    		}
    		    	}

    			}catch(Exception ex){
    				
    			}	

    		}
		});     	

		// DIALOG_PESQUISA is set before pesquisa so the worker thread and onCreateDialog both act
		// on the main-circulation city field. With no internet, only a message dialog is shown.
		btnOkBomRiscoCidMaiorCirc.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					DIALOG_PESQUISA = 2;
					if(!Connectivity.isConnectedInternet(BomRisco.this)) {
						biblio.dialogMensagem(BomRisco.this,"Sem conex\u00e3o com a internet.","");
					}else{
					 	pesquisa();
					}
				 } catch (Exception e) {
				 }
			}
		});  

		// Same as the button above, but with value 3, which targets the collection-site city
		// field.
		btnOkBomRiscoCidLocalVP.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try{
					DIALOG_PESQUISA = 3;
					if(!Connectivity.isConnectedInternet(BomRisco.this)) {
						biblio.dialogMensagem(BomRisco.this,"Sem conex\u00e3o com a internet.","");
					}else{
					 	pesquisa();
					}
				 } catch (Exception e) {
				 }
			}
		});  

    	
    }
    
    @InjectView(R.id.lMain) 			LinearLayout linearPai;

    @InjectView(R.id.spiBomRiscoEstCivil) 		Spinner spiBomRiscoEstCivil;
    @InjectView(R.id.spiBomRiscoSexo) 			Spinner spiBomRiscoSexo;
    @InjectView(R.id.spiBomRiscoUF) 			Spinner spiBomRiscoUF;
    @InjectView(R.id.spiBomRiscoTipoCondutor) 	Spinner spiBomRiscoTipoCondutor;
    @InjectView(R.id.spiBomRiscoEstCivilCondutor) 	Spinner spiBomRiscoEstCivilCondutor;
    @InjectView(R.id.spiBomRiscoUFCNHCondutor) 		Spinner spiBomRiscoUFCNHCondutor;
    @InjectView(R.id.spiBomRiscoEstacionamento) 	Spinner spiBomRiscoEstacionamento;
    @InjectView(R.id.spiBomRiscoUtilizacaoVeic) 	Spinner spiBomRiscoUtilizacaoVeic;
    
    @InjectView(R.id.edtBomRiscoDataNasc) 		EditText edtBomRiscoDataNasc;
    @InjectView(R.id.edtBomRiscoNrCNH) 			EditText edtBomRiscoNrCNH;
    @InjectView(R.id.edtBomRiscoDataHab) 		EditText edtBomRiscoDataHab;
    @InjectView(R.id.edtBomRiscoAtivProfissional) 		EditText edtBomRiscoAtivProfissional;
    @InjectView(R.id.edtBomRiscoNomeCondutor) 			EditText edtBomRiscoNomeCondutor;
    @InjectView(R.id.edtBomRiscoDataNascCondutor) 		EditText edtBomRiscoDataNascCondutor;
    @InjectView(R.id.edtBomRiscoNrCNHCondutor) 			EditText edtBomRiscoNrCNHCondutor;
    @InjectView(R.id.edtBomRiscoDataHabCondutor) 		EditText edtBomRiscoDataHabCondutor;
    @InjectView(R.id.edtBomRiscoCpfCondutor) 			EditText edtBomRiscoCpfCondutor;
    @InjectView(R.id.edtBomRiscoCidLocalVP) 			EditText edtBomRiscoCidLocalVP;
    @InjectView(R.id.edtBomRiscoCidMaiorCirc) 			EditText edtBomRiscoCidMaiorCirc;
    
    @InjectView(R.id.imageBomRiscoDataNasc) 			ImageButton imageBomRiscoDataNasc;
    @InjectView(R.id.imageBomRiscoDataHab) 			ImageButton imageBomRiscoDataHab;
    @InjectView(R.id.imageBomRiscoDataNascCondutor) 	ImageButton imageBomRiscoDataNascCondutor;
    @InjectView(R.id.imageBomRiscoDataHabCondutor) 	ImageButton imageBomRiscoDataHabCondutor;
    
    @InjectView(R.id.btnPreenchimentoAutomatico) 	Button btnPreenchimentoAutomatico;
    @InjectView(R.id.btnOkBomRiscoCidMaiorCirc) 	Button btnOkBomRiscoCidMaiorCirc;
    @InjectView(R.id.btnOkBomRiscoCidLocalVP) 	Button btnOkBomRiscoCidLocalVP;


	@Override
	protected void onResume() 
	{
		super.onResume();
		// All steps share one catch that ignores the error, so if one step fails, the steps after
		// it are skipped without notice.
		try{
			Constants.execOnPause = false;
	    	linearPai.setVisibility(View.VISIBLE);

		
			// Verifica as regras / obrigatoriedades
			interpreta = new InterpretaModulos(this, BomRisco.this, Seguimento);
			// The rules are fetched first so insertBomRisco has them at the next pause. The
			// spinners are filled before preencheBomRisco because restoring looks up each saved ID
			// in those lists.
			CamposRegras = interpreta.HabilitadaCampos("BomRisco", ClienteId,ProdutoId);

			
	    	//Carrega os List
	      	populaSppiners();
	      	
	      	//carrega os dados já gravados
        	 preencheBomRisco();
	        
         	if (campoComFocus.length() > 0) {
    			interpreta.posicionaCampoObrigatorio(campoComFocus);
	        }
    		interpreta.verificaCriticas(ColetaIDAllanex, "BomRisco");
    		
    		// Once transmitted, the search and auto-fill buttons are disabled and the rule-driven
    		// fields are locked.
    		if(TransmitidaSucesso){
    			btnOkBomRiscoCidLocalVP.setEnabled(false);
    			btnOkBomRiscoCidMaiorCirc.setEnabled(false);
    			btnPreenchimentoAutomatico.setEnabled(false);
    			interpreta.DesabilitaCampos("BomRisco", ClienteId,ProdutoId);
    		
    		}
	        
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Called from onPause. Builds a ColetaBomRisco from every field on screen and writes it.
	 */
	private void insertBomRisco(){
		try{
	    	// A local InterpretaModulos that shadows the field, built only for the mandatory-field
	    	// check.
	    	InterpretaModulos interpreta = new InterpretaModulos(this, BomRisco.this, Seguimento);
	    	String retorno = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),CamposRegras.get("regras"));
	    	
			// Any text longer than two characters is shown as a toast. The record below is still
			// built and written in either case.
			if (retorno.length() > 2) {
				biblio.mensToast(retorno, true);

			}
			
			ColetaBomRisco coletaBomRisco = new ColetaBomRisco();
			// The record always carries the current static ColetaID.
			coletaBomRisco.setColetaID(Integer.valueOf(ColetaID));
			// Each lookup uses the spinner position as a list index and is skipped when the
			// spinner has no valid selection.
			if (temSelecao(spiBomRiscoEstCivil, listaEstadoCivil))
				coletaBomRisco.setProponenteEstadoCivilID(listaEstadoCivil.get(spiBomRiscoEstCivil.getSelectedItemPosition()).getSituacaoId());
			if (temSelecao(spiBomRiscoSexo, listaSexo))
				coletaBomRisco.setProponenteSexo(listaSexo.get(spiBomRiscoSexo.getSelectedItemPosition()));
			coletaBomRisco.setProponenteDataNascimento(edtBomRiscoDataNasc.getText().toString());
			coletaBomRisco.setProponenteNrCNH(edtBomRiscoNrCNH.getText().toString());
			if (temSelecao(spiBomRiscoUF, listaEstados))
				coletaBomRisco.setProponenteUF(listaEstados.get(spiBomRiscoUF.getSelectedItemPosition()));
			coletaBomRisco.setProponenteDataHabilitacao(edtBomRiscoDataHab.getText().toString());					
			coletaBomRisco.setProponenteAtividadeProfissional(edtBomRiscoAtivProfissional.getText().toString());
			if (temSelecao(spiBomRiscoUtilizacaoVeic, listaBomRiscoUtilizacao))
				coletaBomRisco.setBomRiscoUtilizacaoID(listaBomRiscoUtilizacao.get(spiBomRiscoUtilizacaoVeic.getSelectedItemPosition()).getBomRiscoUtilizacaoID());
			if (temSelecao(spiBomRiscoEstacionamento, listaBomRiscoGaragem))
				coletaBomRisco.setBomRiscoGaragemID(listaBomRiscoGaragem.get(spiBomRiscoEstacionamento.getSelectedItemPosition()).getBomRiscoGaragemID());
			coletaBomRisco.setCondutorNome(edtBomRiscoNomeCondutor.getText().toString());
			if (temSelecao(spiBomRiscoEstCivilCondutor, listaEstadoCivil))
				coletaBomRisco.setCondutorEstadoCivilID(listaEstadoCivil.get(spiBomRiscoEstCivilCondutor.getSelectedItemPosition()).getSituacaoId());
			coletaBomRisco.setCondutorDataNascimento(edtBomRiscoDataNascCondutor.getText().toString());
			coletaBomRisco.setCondutorNrCNH(edtBomRiscoNrCNHCondutor.getText().toString());
			if (temSelecao(spiBomRiscoUFCNHCondutor, listaEstados))
				coletaBomRisco.setCondutorUFCNH(listaEstados.get(spiBomRiscoUFCNHCondutor.getSelectedItemPosition()));
			coletaBomRisco.setCondutorCPF(edtBomRiscoCpfCondutor.getText().toString());
			coletaBomRisco.setCondutorDataHabilitacao(edtBomRiscoDataHabCondutor.getText().toString());
			if (temSelecao(spiBomRiscoTipoCondutor, listaBomRiscoTipoCondutor))
				coletaBomRisco.setBomRiscoTipoCondutorID(listaBomRiscoTipoCondutor.get(spiBomRiscoTipoCondutor.getSelectedItemPosition()).getBomRiscoTipoCondutorID());
			coletaBomRisco.setCidadeMaiorCirculacao(edtBomRiscoCidMaiorCirc.getText().toString());
			coletaBomRisco.setCidadeRealizacaoColeta(edtBomRiscoCidLocalVP.getText().toString());
			
        	// Insert is used until a stored record has been found; after that, the row is updated
        	// through the filter, e.g. ColetaID 15 gives "ColetaId=15". Exceptions are ignored, so
        	// a failed write shows nothing.
        	ColetaBomRiscoBusiness coletaBomRiscoBusiness = new ColetaBomRiscoBusiness(this);
	        if (isUpdate == false) {
	        	coletaBomRiscoBusiness.Insert(coletaBomRisco);
	        } else {
	        	coletaBomRiscoBusiness.Update(coletaBomRisco, "ColetaId="+ ColetaID);
	        }		

		}catch(Exception ex){
			
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back asks for confirmation through biblio. Returning true consumes the key, so the
		// default back handling does not run here.
		if (keyCode ==  KeyEvent.KEYCODE_BACK) {
			biblio.dialogConfirmeRetornoLaudo(this);
			return true;
		}
		// Other keys go on to super for the default handling.
		return super.onKeyDown(keyCode, event);
	}	
	

	/**
	 * True only for a position in [0, size). Spinner reports -1 when nothing is selected,
	 * including when populaSppiners left it without an adapter. For a list of size 3, only
	 * positions 0 to 2 pass.
	 */
	private boolean temSelecao(Spinner spinner, ArrayList<?> lista) {
		int posicao = spinner.getSelectedItemPosition();
		return posicao >= 0 && posicao < lista.size();
	}

	/**
	 * Opens a date dialog preset from the field named by edtData and writes the picked date back
	 * to that same field. An unknown name leaves data empty and changes no field.
	 */
	public void getDataSolicitacoes(final String edtData){
		String data = "";
		
		View textEntryView = LayoutInflater.from(this).inflate(R.layout.date_picker, null);
		final DatePicker dtPicker = (DatePicker) textEntryView.findViewById(R.id.dtData);
		try {
			if (biblio.comparaString("edtBomRiscoDataNasc", edtData)) {
				data = edtBomRiscoDataNasc.getText().toString();
			} else {
				if (biblio.comparaString("edtBomRiscoDataHab", edtData)) {
					data = edtBomRiscoDataHab.getText().toString();
				} else {
					if (biblio.comparaString("edtBomRiscoDataNascCondutor", edtData)) {
						data = edtBomRiscoDataNascCondutor.getText().toString();
					} else {
						if (biblio.comparaString("edtBomRiscoDataHabCondutor", edtData)) {
							data = edtBomRiscoDataHabCondutor.getText().toString();
						}
					}		
				}		
			}					

			// Expects "dd/mm/yyyy": "05/03/1980" gives day 5, month 3 (made 2 because DatePicker
			// months start at 0) and year 1980. Empty or malformed text throws, the exception is
			// ignored, and the picker keeps its default date.
			int day = Integer.parseInt(data.split("/")[0]);
			int mes = Integer.parseInt(data.split("/")[1]);
			mes = mes - 1;
			int ano = Integer.parseInt(data.split("/")[2]);
			dtPicker.updateDate(ano, mes, day);
		}
		catch(Exception ex)
		{
			ex.getMessage();
		}
		
		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setTitle(getResources().getString(R.string.str_dialog_title_choose_the_date));
		alerta.setView(textEntryView);
		alerta.setPositiveButton(getResources().getString(R.string.str_btn_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String mes_;
				// The month is zero-padded but the day is not, so 5 March 1980 becomes
				// "5/03/1980". The split above still parses it back.
				if ((dtPicker.getMonth() + 1) < 10)
					mes_ = "0" + String.valueOf(dtPicker.getMonth() + 1);
				else
					mes_ = String.valueOf(dtPicker.getMonth() + 1);

				String DtSelecionada = String.valueOf(dtPicker.getDayOfMonth()) + "/" + mes_ + "/" + String.valueOf(dtPicker.getYear());
				 
				if (biblio.comparaString("edtBomRiscoDataNasc", edtData)) {
					edtBomRiscoDataNasc.setText(DtSelecionada);
				} else {
					if (biblio.comparaString("edtBomRiscoDataHab", edtData)) {
						edtBomRiscoDataHab.setText(DtSelecionada);
					} else {
						if (biblio.comparaString("edtBomRiscoDataNascCondutor", edtData)) {
							edtBomRiscoDataNascCondutor.setText(DtSelecionada);
						} else {
							if (biblio.comparaString("edtBomRiscoDataHabCondutor", edtData)) {
								edtBomRiscoDataHabCondutor.setText(DtSelecionada);
							}
						}		
					}		
				}					

			}
		});

		// Cancel only closes the dialog and leaves the field unchanged.
		alerta.setNegativeButton("Cancelar",  new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int whichButton) {
			  }
		});
		alerta.show(); 
	}
	 
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		// Every pause writes the screen. Because onResume runs preencheBomRisco before the next
		// pause, a record inserted here is found then, and later pauses update it.
		insertBomRisco();
			
	}
	
	/**
	 * Loads the record for ColetaID, moves each spinner to the entry whose ID equals the saved
	 * one, and fills the text fields. If no record is found, the fields are left as they are and
	 * isUpdate stays false.
	 */
	private void preencheBomRisco() {
	    try {
	    	 ColetaBomRisco coletaBomRisco = new ColetaBomRisco();
		     ColetaBomRiscoBusiness coletaBomRiscoBusiness = new ColetaBomRiscoBusiness(this);
			    coletaBomRisco = (ColetaBomRisco) coletaBomRiscoBusiness.GetById("ColetaId='" + ColetaID + "'");
			    
			    if(coletaBomRisco != null){
				    // IDs are compared as strings, so a null saved ID becomes "null" and matches
				    // nothing, and that spinner keeps its current position.
				    for (int i = 0; i < listaEstadoCivil.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaEstadoCivil.get(i).getSituacaoId()),
								String.valueOf(coletaBomRisco.getProponenteEstadoCivilID()))) {
							spiBomRiscoEstCivil.setSelection(i);
	
						}
					}
				    
				    for (int i = 0; i < listaSexo.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaSexo.get(i)),
								String.valueOf(coletaBomRisco.getProponenteSexo()))) {
							spiBomRiscoSexo.setSelection(i);
	
						}
					}	   	
				    
				    edtBomRiscoDataNasc.setText(coletaBomRisco.getProponenteDataNascimento());
				    edtBomRiscoNrCNH.setText(coletaBomRisco.getProponenteNrCNH());
				    
				    for (int i = 0; i < listaEstados.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaEstados.get(i).toString()),
								String.valueOf(coletaBomRisco.getProponenteUF()))) {
							spiBomRiscoUF.setSelection(i);
						}
					}

				    edtBomRiscoDataHab.setText(coletaBomRisco.getProponenteDataHabilitacao());
				    edtBomRiscoAtivProfissional.setText(coletaBomRisco.getProponenteAtividadeProfissional());
			   	
			
				    for (int i = 0; i < listaBomRiscoTipoCondutor.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaBomRiscoTipoCondutor.get(i).getBomRiscoTipoCondutorID()),
								String.valueOf(coletaBomRisco.getBomRiscoTipoCondutorID()))) {
							spiBomRiscoTipoCondutor.setSelection(i);

						}
					}
				    
				    for (int i = 0; i < listaBomRiscoGaragem.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaBomRiscoGaragem.get(i).getBomRiscoGaragemID()),
								String.valueOf(coletaBomRisco.getBomRiscoGaragemID()))) {
							spiBomRiscoEstacionamento.setSelection(i);

						}
					}		
	
				    edtBomRiscoNomeCondutor.setText(coletaBomRisco.getCondutorNome());
				    
				    for (int i = 0; i < listaEstadoCivil.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaEstadoCivil.get(i).getSituacaoId()),
								String.valueOf(coletaBomRisco.getCondutorEstadoCivilID()))) {
							spiBomRiscoEstCivilCondutor.setSelection(i);
	
						}
					}			    
	
	
				    edtBomRiscoDataNascCondutor.setText(coletaBomRisco.getCondutorDataNascimento());
				    edtBomRiscoNrCNHCondutor.setText(coletaBomRisco.getCondutorNrCNH());
				    for (int i = 0; i < listaEstados.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaEstados.get(i).toString()),
								String.valueOf(coletaBomRisco.getCondutorUFCNH()))) {
							spiBomRiscoUFCNHCondutor.setSelection(i);

						}
					}
				    edtBomRiscoCpfCondutor.setText(coletaBomRisco.getCondutorCPF());
				    edtBomRiscoDataHabCondutor.setText(coletaBomRisco.getCondutorDataHabilitacao());
				    
				    edtBomRiscoCidLocalVP.setText(coletaBomRisco.getCidadeRealizacaoColeta());
				    edtBomRiscoCidMaiorCirc.setText(coletaBomRisco.getCidadeMaiorCirculacao());
				    
				    for (int i = 0; i < listaBomRiscoUtilizacao.size(); i++) {
						if (biblio.comparaString(String.valueOf(listaBomRiscoUtilizacao.get(i).getBomRiscoUtilizacaoID()),
								String.valueOf(coletaBomRisco.getBomRiscoUtilizacaoID()))) {
							spiBomRiscoUtilizacaoVeic.setSelection(i);

						}
					}
	
				    // Set only after every field was restored. An exception above skips this line,
				    // shows its message as a toast and leaves isUpdate false.
				    isUpdate = true;
			    }
	    }catch(Exception ex){
	    	biblio.mensToast(ex.getMessage(), true);
	    	
	    }
	}
	
	/**
	 * Rebuilds every list and adapter on each resume. Adapters wrap the same list objects the
	 * fields hold, so spinner positions index those lists. An empty garage, driver-type or use
	 * list leaves its spinner without an adapter.
	 */
	private void populaSppiners() {
		//Estado Civil
		SituacaoBusiness situacaoBll = new SituacaoBusiness(this);
		// The filter and sort strings are passed to the lookup as given.
		listaEstadoCivil = (ArrayList<Situacao>) situacaoBll.GetListSpinnerSituacao("TIPOID=2","Situacao");
		
		if(listaEstadoCivil.size() > 0){
	        arrayEstadoCivil = new ArrayAdapter<Situacao>(this, android.R.layout.simple_spinner_item, listaEstadoCivil);  
	        arrayEstadoCivil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        spiBomRiscoEstCivil.setAdapter(arrayEstadoCivil);
	        spiBomRiscoEstCivilCondutor.setAdapter(arrayEstadoCivil);

		}else{
			biblio.mensToast("N\u00e3o existem op\ufffd\ufffdes para Estado Civil.", true);
		}
			
		//Sexo
		arraySexo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaSexo);  
		arraySexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		spiBomRiscoSexo.setAdapter(arraySexo);
		
		//Estados
		listaEstados = biblio.getEstados();
		arrayEstados = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaEstados);  
		arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		spiBomRiscoUF.setAdapter(arrayEstados);
		// Both UF spinners share one adapter, which lets the auto-fill copy the position directly.
		spiBomRiscoUFCNHCondutor.setAdapter(arrayEstados);

	    // BomRiscoGaragem
		BomRiscoGaragemBusiness bomRiscoGaragemBll = new BomRiscoGaragemBusiness(this);
		listaBomRiscoGaragem = (ArrayList<BomRiscoGaragem>) bomRiscoGaragemBll.GetListSpinnerBomRiscoGaragem(null, "BomRiscoGaragemID");
		
		if(listaBomRiscoGaragem.size() > 0){
			arrayBomRiscoGaragem = new ArrayAdapter<BomRiscoGaragem>(this, android.R.layout.simple_spinner_item, listaBomRiscoGaragem);  
		    arrayBomRiscoGaragem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spiBomRiscoEstacionamento.setAdapter(arrayBomRiscoGaragem);
		}
		
		// Tipo Condutor
		BomRiscoTipoCondutorBusiness bomRiscoTipoCondutorBll = new BomRiscoTipoCondutorBusiness(this);
		listaBomRiscoTipoCondutor = (ArrayList<BomRiscoTipoCondutor>) bomRiscoTipoCondutorBll.GetListSpinnerBomRiscoTipoCondutor(null, "BomRiscoTipoCondutorID");
		
		if(listaBomRiscoTipoCondutor.size() > 0){
			arrayBomRiscoTipoCondutor = new ArrayAdapter<BomRiscoTipoCondutor>(this, android.R.layout.simple_spinner_item, listaBomRiscoTipoCondutor);  
		    arrayBomRiscoTipoCondutor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spiBomRiscoTipoCondutor.setAdapter(arrayBomRiscoTipoCondutor);
		}
		
		// Utilizacao do Veic.
		BomRiscoUtilizacaoBusiness bomRiscoUtilizacaoBll = new BomRiscoUtilizacaoBusiness(this);
		listaBomRiscoUtilizacao = (ArrayList<BomRiscoUtilizacao>) bomRiscoUtilizacaoBll.GetListSpinnerBomRiscoUtilizacao(null, "BomRiscoUtilizacaoID");
		
		if(listaBomRiscoUtilizacao.size() > 0){
			arrayBomRiscoUtilizacao = new ArrayAdapter<BomRiscoUtilizacao>(this, android.R.layout.simple_spinner_item, listaBomRiscoUtilizacao);  
		    arrayBomRiscoUtilizacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spiBomRiscoUtilizacaoVeic.setAdapter(arrayBomRiscoUtilizacao);
		}
	}
	
	/**
	 * Branches on the static DIALOG_PESQUISA rather than on id; pesquisa calls showDialog with
	 * that same value. Any other value yields null.
	 */
	protected Dialog onCreateDialog(int id) 
	{
			
		switch(DIALOG_PESQUISA)
		{
			case 2:
		    	// Lists listaCidades. Tapping an entry writes that city into the main-circulation
		    	// field, then removeDialog discards the dialog so the next search builds a fresh
		    	// one from the new list.
		    	final lvaCidades adapter = new lvaCidades(getApplicationContext(), R.layout.lst_simples, listaCidades);    
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Cidades")
						.setAdapter(adapter, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								final int optUsuario = which;
								 // The thread only hands the text update back to the UI thread
								 // through runOnUiThread.
								 Thread _trd1 = new Thread()
	    						  { 
	    						   public void run(){ 
	    								   BomRisco.this.runOnUiThread(new Runnable() {
	    										   public void run() {	
	    												  edtBomRiscoCidMaiorCirc.setText(listaCidades.get(optUsuario).toString());
	    										   }
												});		
	
		    				      	   }
	    				     };			
	    				     _trd1.start(); 
					
								removeDialog(2);
								
								
							}
						});
					Dialog dialog = builder.create();

					return dialog;				
			// Same as case 2, but the chosen city goes to the collection-site field.
			case 3:
		    	final lvaCidades adapter2 = new lvaCidades(getApplicationContext(), R.layout.lst_simples, listaCidades);    
		    	AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle("Cidades")
						.setAdapter(adapter2, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								final int optUsuario = which;
								 Thread _trd1 = new Thread()
	    						  { 
	    						   public void run(){ 
	    								   BomRisco.this.runOnUiThread(new Runnable() {
	    										   public void run() {	
	    												  edtBomRiscoCidLocalVP.setText(listaCidades.get(optUsuario).toString());
	    										   }
												});		
	
		    				      	   }
	    				     };			
	    				     _trd1.start(); 
					
								removeDialog(3);
								
							}
						});
					Dialog dialog2 = builder2.create();

					return dialog2;				
		}		
		
		// Reached only when DIALOG_PESQUISA is neither 2 nor 3.
		return null;
	}	
	
	/**
	 * Shows a cancelable progress dialog, then searches cities on a worker thread. Both searches
	 * use the state selected in the proposer's UF spinner plus the text typed in the target field.
	 */
	public void pesquisa() {
		pd = ProgressDialog.show(this, "Buscando", " aguarde ...", true, false);
		pd.setCancelable(true);
		
		new Thread() {
			public void run() {
				// Prepares a Looper for this background thread; it is quit before Looper.loop
				// below, so the loop returns and the thread ends. The dialog is shown on the UI
				// thread.
				Looper.prepare();
				ServiceWCF wcf = new ServiceWCF(BomRisco.this);
				switch(DIALOG_PESQUISA){
					case 2:
						listaCidades  = new ArrayList<String>();
						// The result replaces listaCidades. None gives a "no records" toast;
						// exactly one is written straight into the field.
						listaCidades = wcf.BuscarCidade(arrayEstados.getItem(spiBomRiscoUF.getSelectedItemPosition()).toString(), edtBomRiscoCidMaiorCirc.getText().toString() );	
						
						 Thread _trd2 = new Thread()
						  { 
						   public void run(){ 
								   BomRisco.this.runOnUiThread(new Runnable() {
										   public void run() {	
			    									if(listaCidades.size() == 0){
			    										biblio.mensToast(getResources().getString(R.string.str_alert_no_records), true);
			    										}else{
			    											if (listaCidades.size() == 1){
			    												edtBomRiscoCidMaiorCirc.setText(listaCidades.get(0).toString());
			    											}
			    								}
										   }
									});		

		    				      	   }
		    				     };			
		    				     _trd2.start(); 	
					break;
					case 3:
						listaCidades  = new ArrayList<String>();
						listaCidades = wcf.BuscarCidade(arrayEstados.getItem(spiBomRiscoUF.getSelectedItemPosition()).toString(), edtBomRiscoCidLocalVP.getText().toString() );	
						
						 Thread _trd3 = new Thread()
						  { 
						   public void run(){ 
								   BomRisco.this.runOnUiThread(new Runnable() {
										   public void run() {	
			    									if(listaCidades.size() == 0){
			    										biblio.mensToast(getResources().getString(R.string.str_alert_no_records), true);
			    										}else{
			    											if (listaCidades.size() == 1){
			    												edtBomRiscoCidLocalVP.setText(listaCidades.get(0).toString());
			    											}
			    								}
										   }
									});		

		    				      	   }
		    				     };			
		    				     _trd3.start(); 	
					break;

					}
                
				// Dismisses the progress dialog on the UI thread whatever the result was.
				AtualizaTela(true);
                
	    		// Any non-empty result, including a single city already filled in, opens the list
	    		// dialog for DIALOG_PESQUISA on the UI thread.
	    		if(listaCidades.size() > 0){
	    			handler.post(new Runnable() {
	    				public void run() {
	    					showDialog(DIALOG_PESQUISA);
	    				}
	    			});
	    			}
				Looper.myLooper().quit();
				Looper.loop();
				}
				}.start();
	}	
		
	/**
	 * Posts pd.dismiss to the UI-thread handler so a worker thread can call it; the exibeMensagem
	 * argument is not read.
	 */
	private void AtualizaTela(boolean exibeMensagem) {		
		handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
			}
		});
	}
	
	/**
	 * Drops any kept instances of both city dialogs whenever a dialog is prepared, so the next
	 * showDialog calls onCreateDialog again and reads the current listaCidades.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		removeDialog(3);
		removeDialog(2);   
	}
}
