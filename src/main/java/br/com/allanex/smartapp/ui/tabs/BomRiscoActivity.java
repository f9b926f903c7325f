/*
 * Drives a data-entry screen for one collection record keyed by ColetaID, covering proponent and
 * driver details, vehicle use, parking and two city fields. On each resume it fetches field rules
 * from InterpretaModulos, rebuilds every spinner from lookup lists, then copies any stored
 * ColetaBomRisco into the widgets and marks the record for update. On each pause it reads the
 * widgets back into a ColetaBomRisco and inserts or updates it. Date buttons open a picker that
 * reads and writes day/month/year text, and two search buttons fetch city names on a background
 * thread and then offer them through onCreateDialog, with the static DIALOG_PESQUISA choosing
 * which city field a search and its dialog serve.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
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
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.CidadeAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_bomrisco)
public class BomRiscoActivity extends RoboActivity{
    /**
     * Built in onCreate; supplies the offline message dialog and, in populaSppiners, the list of
     * states behind both UF spinners.
     */
    private Biblio biblio;
	/**
	 * Created with the activity on the main thread, so AtualizaTela's posts run there even when
	 * called from the search thread.
	 */
	private Handler handler = new Handler();
	private InterpretaModulos interpreta;
	TextView txtFilhos,EdtFilhos;
	
	/**
	 * Static, so it is shared by every instance of this screen; onResume asks InterpretaModulos to
	 * move to this field only when it is non-empty.
	 */
	public static String campoComFocus = "";
	
	LinearLayout linearFilhos;
	
	@InjectView(R.id.lMain)
    LinearLayout linearPai;
    
    @InjectView(R.id.imageBomRiscoDataNasc)
	ImageButton imageBomRiscoDataNasc;
	
	@InjectView(R.id.imageBomRiscoDataHab)
	ImageButton imageBomRiscoDataHab;
    
    @InjectView(R.id.imageBomRiscoDataNascCondutor)
	ImageButton imageBomRiscoDataNascCondutor;
	
	@InjectView(R.id.imageBomRiscoDataHabCondutor)
	ImageButton imageBomRiscoDataHabCondutor;
	
	
	@InjectView(R.id.edtBomRiscoCidLocalVP)
	EditText edtBomRiscoCidLocalVP;
	
	@InjectView(R.id.btnOkBomRiscoCidLocalVP)
	Button btnOkBomRiscoCidLocalVP;
	
	@InjectView(R.id.edtBomRiscoCidMaiorCirc)
	EditText edtBomRiscoCidMaiorCirc;
	
	@InjectView(R.id.btnOkBomRiscoCidMaiorCirc)
	Button btnOkBomRiscoCidMaiorCirc;
	
	@InjectView(R.id.btnPreenchimentoAutomatico)
	Button btnPreenchimentoAutomatico;
	
	
	@InjectView(R.id.edtBomRiscoDataNasc)
	EditText edtBomRiscoDataNasc;
	@InjectView(R.id.edtBomRiscoNrCNH)
	EditText edtBomRiscoNrCNH;
	
	@InjectView(R.id.edtBomRiscoDataHab)
	EditText edtBomRiscoDataHab;
	@InjectView(R.id.edtBomRiscoAtivProfissional)
	EditText edtBomRiscoAtivProfissional;
	
	@InjectView(R.id.edtBomRiscoNomeCondutor)
	EditText edtBomRiscoNomeCondutor;
	@InjectView(R.id.edtBomRiscoNrCNHCondutor)
	EditText edtBomRiscoNrCNHCondutor;
	
	@InjectView(R.id.edtBomRiscoDataHabCondutor)
	EditText edtBomRiscoDataHabCondutor;
	
	@InjectView(R.id.edtBomRiscoDataNascCondutor)
	EditText edtBomRiscoDataNascCondutor;
	
	@InjectView(R.id.edtBomRiscoCpfCondutor)
	EditText edtBomRiscoCpfCondutor;
	
	
	@InjectView(R.id.spiBomRiscoEstCivil)
	Spinner spiBomRiscoEstCivil;
	
	@InjectView(R.id.spiBomRiscoSexo)
	Spinner spiBomRiscoSexo;
	
	@InjectView(R.id.spiBomRiscoUF)
	Spinner spiBomRiscoUF;
	
	@InjectView(R.id.spiBomRiscoEstacionamento)
	Spinner spiBomRiscoEstacionamento;
	
	@InjectView(R.id.spiBomRiscoTipoCondutor)
	Spinner spiBomRiscoTipoCondutor;
	
	@InjectView(R.id.spiBomRiscoUtilizacaoVeic)
	Spinner spiBomRiscoUtilizacaoVeic;
	
	@InjectView(R.id.spiBomRiscoEstCivilCondutor)
	Spinner spiBomRiscoEstCivilCondutor;
	
	@InjectView(R.id.spiBomRiscoUFCNHCondutor)
	Spinner spiBomRiscoUFCNHCondutor;

	private ProgressDialog pd;
	
	/**
	 * Set to 2 by the most-circulation city button and to 3 by the local city button; pesquisa
	 * uses it to pick the EditText it searches and fills, and onCreateDialog uses it to pick the
	 * dialog, whatever id is passed in.
	 */
	private static int DIALOG_PESQUISA = 0;
	
	/**
	 * Key of the record on this screen: it goes into every load, the entity saved and the update's
	 * where clause.
	 */
	public int ColetaID = 0;
	
	/**
	 * Passed only to verificaCriticas in onResume.
	 */
	public int ColetaIDAllanex = 0;
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao; 
	String Produto;
	Integer UniAllanex;
	String DtaMarcacao; 
	String NrColeta; 
	Integer Seguimento; 
	/**
	 * When true, onResume disables the search and autofill buttons and asks InterpretaModulos to
	 * disable the section's fields after they are filled.
	 */
	boolean TransmitidaSucesso;	

	/**
	 * Starts false so the first save inserts; preencheBomRisco sets it to true once a stored
	 * record is found, which on the next resume turns later saves into updates.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		biblio = new Biblio(this);
		
		Bundle params = getIntent().getExtras();
		
	    String coletaIDStr = params.getString("ColetaID");
	    String coletaIDAllanexStr = params.getString("ColetaIDAllanex");
		
		// The two IDs arrive as strings; a missing extra is replaced by "0", so ColetaID becomes 0
		// rather than parseInt failing on null.
		ColetaID = Integer.parseInt(coletaIDStr == null ? "0" : coletaIDStr);
		ColetaIDAllanex = Integer.parseInt(coletaIDAllanexStr == null ? "0" : coletaIDAllanexStr);
	    
	    // Bundle.getInt returns 0 for a missing key, so absent numeric extras become 0.
	    ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getInt("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		NrColeta = params.getString("NrColeta");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");

		// Filled once per instance, before onResume builds its adapter; the leading empty entry is
		// position 0, so leaving the spinner there saves an empty sex string.
		listaSexo.add("");
		listaSexo.add("Masculino");
		listaSexo.add("Feminino");

		// Each date button passes the name of the EditText it serves; getDataSolicitacoes compares
		// that name to decide which field to read and which to write, and any exception shows a
		// toast specific to that field.
		imageBomRiscoDataNasc.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{	
				try{
					
					getDataSolicitacoes("edtBomRiscoDataNasc");
				}
				catch (Exception e) {
					Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infBomRisco4), Toast.LENGTH_LONG);
				}
			}
		});
		
		imageBomRiscoDataHab.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{	
				try{
					
					getDataSolicitacoes("edtBomRiscoDataHab");
				}
				catch (Exception e) {
					Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infBomRisco7), Toast.LENGTH_SHORT);
				}
			}
		});
		
		imageBomRiscoDataNascCondutor.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{	
				try{
					
					getDataSolicitacoes("edtBomRiscoDataNascCondutor");
				}
				catch (Exception e) {
					Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infBomRisco13), Toast.LENGTH_LONG);
				}
			}
		});
		
		imageBomRiscoDataHabCondutor.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{	
				try{
					
					getDataSolicitacoes("edtBomRiscoDataHabCondutor");
				}
				catch (Exception e) {
					Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infBomRisco17), Toast.LENGTH_LONG);
				}
			}
		});

		// Copies name and CPF from the stored ColetaProponente for this ColetaID and mirrors the
		// proponent widgets into the driver widgets; if the lookup returns null, the call on it
		// throws and the empty catch leaves every field as it was.
		btnPreenchimentoAutomatico.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				
				try {					        
					
					ColetaProponente coletaProponente = (ColetaProponente) 
							new ColetaProponenteBusiness(BomRiscoActivity.this).GetById("ColetaID="+ColetaID);
					
					if(!coletaProponente.equals(null))
					{
						edtBomRiscoNomeCondutor.setText(coletaProponente.getNome());
						edtBomRiscoCpfCondutor.setText(coletaProponente.getCPF());
						// Copying the position works because populaSppiners gives both estado
						// civil spinners the same adapter, so a position means the same Situacao
						// in each.
						spiBomRiscoEstCivilCondutor.setSelection(spiBomRiscoEstCivil.getSelectedItemPosition());
						edtBomRiscoDataNascCondutor.setText(edtBomRiscoDataNasc.getText().toString());
						edtBomRiscoNrCNHCondutor.setText(edtBomRiscoNrCNH.getText().toString());
						// Both UF spinners share arrayEstados, so the proponent's position selects
						// the same state for the driver.
						spiBomRiscoUFCNHCondutor.setSelection(spiBomRiscoUF.getSelectedItemPosition());
						edtBomRiscoDataHabCondutor.setText(edtBomRiscoDataHab.getText().toString());
						
						// The loop does not stop at a match, so if several descriptions equal
						// "PROPONENTE" after upper-casing, the last one is selected.
						for (int i = 0; i < listaBomRiscoTipoCondutor.size(); i++) 
						{
							if(StringUtils.comparaString(
									String.valueOf(listaBomRiscoTipoCondutor.get(i).getDescricao().toUpperCase())
									,"PROPONENTE"))
							{
								spiBomRiscoTipoCondutor.setSelection(i);
							}
						}
					}
				} catch (Exception e) 
				{
				}
			}
		});

		// DIALOG_PESQUISA must be set before pesquisa starts, since the background thread and the
		// later dialog both read it; when offline a message is shown and no search runs.
		btnOkBomRiscoCidMaiorCirc.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try {
					
					DIALOG_PESQUISA = 2;
					boolean conectado = Connectivity.isOnline( BomRiscoActivity.this );
					if(!conectado)
						biblio.dialogMensagem(BomRiscoActivity.this, getResources().getString(R.string.infSemConexao)	, "");
					else
					pesquisa();
				} catch (Exception e) {
				}
			}
		});
		
		// Same flow as the other search button, but value 3 makes the search read and fill
		// edtBomRiscoCidLocalVP.
		btnOkBomRiscoCidLocalVP.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try {
					
					DIALOG_PESQUISA = 3;
					boolean conectado = Connectivity.isOnline( BomRiscoActivity.this );
					if(!conectado)
						biblio.dialogMensagem(BomRiscoActivity.this, getResources().getString(R.string.infSemConexao)	, "");
					else
					pesquisa();
				} catch (Exception e) {
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Constants.execOnPause = false;										
			
			linearPai.setVisibility(View.VISIBLE);
			
			// Rebuilt on every resume with Seguimento; the map it returns holds the
			// "obrigatoriedades" and "regras" entries that insertBomRisco passes back for the
			// mandatory-field check.
			interpreta = new InterpretaModulos( BomRiscoActivity.this,BomRiscoActivity.this, Seguimento );        
			CamposRegras = interpreta.HabilitadaCampos("BomRisco",
													   ClienteId,
													   ProdutoId);
			
			
			// Order matters: preencheBomRisco restores selections by searching the spinner lists,
			// so they must be loaded first or no stored choice can be found.
			populaSppiners();
			preencheBomRisco();
			if(BomRiscoActivity.campoComFocus.length() > 0 ){
				interpreta.posicionaCampoObrigatorio(BomRiscoActivity.campoComFocus);
			}
			interpreta.verificaCriticas(ColetaIDAllanex,"BomRisco");
			
			// Disabling runs after the fields are filled, so a transmitted record is shown but
			// cannot be edited here.
			if(TransmitidaSucesso)
			{
				btnOkBomRiscoCidLocalVP.setEnabled(false);
				btnOkBomRiscoCidMaiorCirc.setEnabled(false);
				btnPreenchimentoAutomatico.setEnabled(false);
				
				interpreta.DesabilitaCampos("BomRisco",
											 ClienteId,
											 ProdutoId);
			}	
			
		} catch (Exception e) {
		}
	}
	
	/*
	 * CAMPOS SPINNER/RADIO
	 */
	private ArrayList<Situacao> listaEstadoCivil = new ArrayList<Situacao>();
	/**
	 * Index i of this list is position i of spiBomRiscoSexo, so insertBomRisco reads the chosen
	 * text straight from it.
	 */
	private ArrayList<String> listaSexo              	= new ArrayList<String>();
	private ArrayList<BomRiscoGaragem> listaBomRiscoGaragem         	= new ArrayList<BomRiscoGaragem>();
	private ArrayList<BomRiscoTipoCondutor> listaBomRiscoTipoCondutor   = new ArrayList<BomRiscoTipoCondutor>();
	private ArrayList<BomRiscoUtilizacao> listaBomRiscoUtilizacao     	= new ArrayList<BomRiscoUtilizacao>();
	
	/**
	 * Replaced by each search on the background thread and read by UI-thread runnables and the
	 * dialog click handlers, where the clicked index is used directly as a position in it.
	 */
	private ArrayList<String> listaCidades 				= new ArrayList<String>();
	/**
	 * Replaced in onResume; read by insertBomRisco, so a save before the first resume would pass
	 * null entries to the check.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras 	= new HashMap<String, ArrayList<?>>();
	
	ArrayAdapter<Situacao> arrayEstadoCivil;
	ArrayAdapter<String> arraySexo;
	ArrayAdapter<String> arrayEstados;
	ArrayAdapter<BomRiscoGaragem> arrayBomRiscoGaragem;
	ArrayAdapter<BomRiscoTipoCondutor> arrayBomRiscoTipoCondutor;
	ArrayAdapter<BomRiscoUtilizacao> arrayBomRiscoUtilizacao;
	ArrayAdapter<String> arrayCidades;
	
	/**
	 * Each spinner position indexes the list behind that spinner's adapter, so a list and its
	 * adapter must stay the same object. A spinner with no adapter or an empty list leaves its
	 * field unset. If the save fails, a toast tells the user the data was not saved.
	 */
	private void insertBomRisco()
	{
		try 
		{
			InterpretaModulos interpreta = new InterpretaModulos(this, this, Seguimento);
			
			// The returned text is shown only when longer than two characters; the record is built
			// and saved whether or not mandatory fields are missing, so this check warns without
			// blocking the save.
			String mensagem = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
			
			if(!(mensagem.length() <= 2)){Toasty.exibir(this, mensagem, Toast.LENGTH_LONG);}
			
			
			ColetaBomRisco coletaBomRisco = new ColetaBomRisco();
			// The ColetaID is set on every save; on the update path the same value also forms the
			// "ColetaId=" where clause.
			coletaBomRisco.setColetaID(ColetaID);		
			
			if (temSelecao(spiBomRiscoEstCivil, listaEstadoCivil))
				coletaBomRisco.setProponenteEstadoCivilID(listaEstadoCivil.get(spiBomRiscoEstCivil.getSelectedItemPosition()).getSituacaoId());
			if (temSelecao(spiBomRiscoSexo, listaSexo))
				coletaBomRisco.setProponenteSexo				(listaSexo.get(spiBomRiscoSexo.getSelectedItemPosition()));
			coletaBomRisco.setProponenteDataNascimento		(edtBomRiscoDataNasc.getText().toString());
			coletaBomRisco.setProponenteNrCNH				(edtBomRiscoNrCNH.getText().toString());
			if (temSelecao(spiBomRiscoUF, listaEstados))
				coletaBomRisco.setProponenteUF					(listaEstados.get(spiBomRiscoUF.getSelectedItemPosition()));
			coletaBomRisco.setProponenteDataHabilitacao		(edtBomRiscoDataHab.getText().toString());
			coletaBomRisco.setProponenteAtividadeProfissional(edtBomRiscoAtivProfissional.getText().toString());
			if (temSelecao(spiBomRiscoUtilizacaoVeic, listaBomRiscoUtilizacao))
				coletaBomRisco.setBomRiscoUtilizacaoID			(listaBomRiscoUtilizacao.get(spiBomRiscoUtilizacaoVeic.getSelectedItemPosition()).getBomRiscoUtilizacaoID());
	
			if (temSelecao(spiBomRiscoEstacionamento, listaBomRiscoGaragem))
				coletaBomRisco.setBomRiscoGaragemID				(listaBomRiscoGaragem.get(spiBomRiscoEstacionamento.getSelectedItemPosition()).getBomRiscoGaragemID());
	
			// Only the driver name is trimmed; every other text field is stored exactly as typed,
			// including empty strings.
			coletaBomRisco.setCondutorNome(edtBomRiscoNomeCondutor.getText().toString().trim());
			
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
			
			ColetaBomRiscoBusiness coletaRisco = new ColetaBomRiscoBusiness(this);
			
			// isUpdate comes from preencheBomRisco: a record found on the last resume is updated,
			// otherwise a new row is inserted.
			if(!isUpdate)
			{
				// Insert returns -1 instead of throwing when the row is rejected.
				if(coletaRisco.Insert(coletaBomRisco) == -1)
					throw new RuntimeException("Insert tblColetaBomRisco");
			}else
			{
				// The Update result is not checked, so only an exception from it reaches the
				// failure toast.
				coletaRisco.Update(coletaBomRisco,"ColetaId="+ColetaID);
			}
			
		} catch (Exception e) {
			Toasty.exibir(this, "Não foi possível salvar os dados do Bom Risco.", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * getSelectedItemPosition gives -1 when nothing is selected or no adapter is set, and the size
	 * check rejects a position past the list; for example an empty list with position 0 returns
	 * false, so the caller skips that field.
	 */
	private boolean temSelecao(Spinner spinner, ArrayList<?> lista) {
		int posicao = spinner.getSelectedItemPosition();
		return posicao >= 0 && posicao < lista.size();
	}

	@Override
	public void onBackPressed()
	{	
		// Back does not close the screen directly; the dialog from DialogoUtils decides, and
		// leaving still passes through onPause and the save.
		DialogoUtils dialogo = new DialogoUtils(this);
		dialogo.showDialogToLeaveInspection();
	}
	
	/**
	 * Opens a date picker seeded from the named field's text and, on confirm, writes the chosen
	 * date back to that same field; the name must match one of the four EditText names exactly or
	 * nothing is read or written.
	 */
	public void getDataSolicitacoes(final String edtData) 
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.date_picker, null);

		final DatePicker dtPicker = (DatePicker) dialogView.findViewById(R.id.dtData);
		
		try {
			// Splitting an empty string yields one empty element, so an unknown field name ends in
			// the parse failure below and the picker keeps its own current date.
			String [] dataString = "".split("/");
			
			if (StringUtils.comparaString("edtBomRiscoDataNasc", edtData)) 
			{
				dataString = edtBomRiscoDataNasc.getText().toString().split("/");
			}else if (StringUtils.comparaString("edtBomRiscoDataHab", edtData)) {
				dataString = edtBomRiscoDataHab.getText().toString().split("/");
			}else if (StringUtils.comparaString("edtBomRiscoDataNascCondutor", edtData)) {
				dataString = edtBomRiscoDataNascCondutor.getText().toString().split("/");
			}else if (StringUtils.comparaString("edtBomRiscoDataHabCondutor", edtData)) {
				dataString = edtBomRiscoDataHabCondutor.getText().toString().split("/");
			}
			
			 // Text must be day/month/year; the month drops by one because DatePicker months are
			 // zero-based, so "05/03/1980" becomes updateDate(1980, 2, 5). Empty or malformed text
			 // throws here and the catch leaves the picker unchanged.
			 int dia = Integer.parseInt(dataString[0]);
		     int mes = Integer.parseInt(dataString[1]) - 1;
		     int ano = Integer.parseInt(dataString[2]);
		
			dtPicker.updateDate(ano, mes, dia);
		} catch (Exception e) {
			e.getMessage();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.infSolicAgendadas11));
		builder.setView(dialogView);
		
		builder.setPositiveButton(getResources().getString(R.string.textoConcluido), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{				
				
				// Only the month is zero-padded: day 5, getMonth() 2 and year 1980 give month "03"
				// and the result "5/03/1980", which the parse above reads back as the same date.
				String mes = (dtPicker.getMonth() + 1) < 10 ? "0"+ String.valueOf(dtPicker.getMonth() + 1) : String.valueOf(dtPicker.getMonth() + 1);				
				
				String resultado = String.valueOf(dtPicker.getDayOfMonth()) + "/"+ mes +"/" + String.valueOf(dtPicker.getYear());

				if (StringUtils.comparaString("edtBomRiscoDataNasc", edtData)) 
				{
					edtBomRiscoDataNasc.setText(resultado);		
				}else if (StringUtils.comparaString("edtBomRiscoDataHab", edtData)) {
					edtBomRiscoDataHab.setText(resultado);		
				}else if (StringUtils.comparaString("edtBomRiscoDataNascCondutor", edtData)) {
					edtBomRiscoDataNascCondutor.setText(resultado);		
				}else if (StringUtils.comparaString("edtBomRiscoDataHabCondutor", edtData)) {
					edtBomRiscoDataHabCondutor.setText(resultado);		
				}
			}
		});
		// Cancel only closes the dialog; the field keeps its text.
		builder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() 
		{				
			public void onClick(DialogInterface dialog, int whichButton) 
			{
			
			}
		});				
		builder.show();	
	}
	
	/**
	 * Every pause saves the screen, so leaving for any reason writes the current widget values,
	 * even for a transmitted record.
	 */
	@Override
	protected void onPause()
	{
			super.onPause();
			insertBomRisco();
	}
	
	/**
	 * Loads the stored record for ColetaID and pushes each value into its widget; spinner values
	 * are found by comparing the string form of each list item's ID or text with the stored value
	 * through StringUtils.comparaString.
	 */
	private void preencheBomRisco()
	{
		try 
		{
			
			ColetaBomRisco coletaBomRisco = (ColetaBomRisco) 
					new ColetaBomRiscoBusiness(this).GetById("ColetaId='"+ColetaID+"'");
			
			if (coletaBomRisco != null) 
			{
				// The loop does not break, so the last matching position wins; with no match the
				// spinner keeps whatever selection it had.
				for (int i = 0; i < listaEstadoCivil.size(); i++) 
				{
					if (StringUtils.comparaString
							(String.valueOf(listaEstadoCivil.get(i).getSituacaoId()),
							 String.valueOf(coletaBomRisco.getProponenteEstadoCivilID()))) 
					{
						spiBomRiscoEstCivil.setSelection(i);
					}
				}
				
				for (int i = 0; i < listaSexo.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaSexo.get(i)),
												  String.valueOf(coletaBomRisco.getProponenteSexo()))) 
					{
						spiBomRiscoSexo.setSelection(i);	
					}
				}
				
				edtBomRiscoDataNasc.setText(coletaBomRisco.getProponenteDataNascimento());
				edtBomRiscoNrCNH.setText(coletaBomRisco.getProponenteNrCNH());
				
				// States are matched by their text, since the record stores the UF string, not a
				// position.
				for (int i = 0; i < listaEstados.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaEstados.get(i).toString()),
												  String.valueOf(coletaBomRisco.getProponenteUF()))) 
					{
						spiBomRiscoUF.setSelection(i);	
					}
				}
				
				edtBomRiscoDataHab.setText(coletaBomRisco.getProponenteDataHabilitacao());
				
				edtBomRiscoAtivProfissional.setText(coletaBomRisco.getProponenteAtividadeProfissional());
				
				for (int i = 0; i < listaBomRiscoTipoCondutor.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaBomRiscoTipoCondutor.get(i).getBomRiscoTipoCondutorID()),
												  String.valueOf(coletaBomRisco.getBomRiscoTipoCondutorID()))) 
					{
						spiBomRiscoTipoCondutor.setSelection(i);	
					}
				}
				
				for (int i = 0; i < listaBomRiscoGaragem.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaBomRiscoGaragem.get(i).getBomRiscoGaragemID()),
												  String.valueOf(coletaBomRisco.getBomRiscoGaragemID()))) 
					{
						spiBomRiscoEstacionamento.setSelection(i);	
					}
				}
				
				edtBomRiscoNomeCondutor.setText(coletaBomRisco.getCondutorNome());
				
				for (int i = 0; i < listaEstadoCivil.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaEstadoCivil.get(i).getSituacaoId()),
							 					  String.valueOf(coletaBomRisco.getCondutorEstadoCivilID()))) 
					{
						spiBomRiscoEstCivilCondutor.setSelection(i);
					}
				}
				
				edtBomRiscoDataNascCondutor	.setText(coletaBomRisco.getCondutorDataNascimento());
				edtBomRiscoNrCNHCondutor	.setText(coletaBomRisco.getCondutorNrCNH());
				
				for (int i = 0; i < listaEstados.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaEstados.get(i).toString()),
												  String.valueOf(coletaBomRisco.getCondutorUFCNH()))) 
					{
						spiBomRiscoUFCNHCondutor.setSelection(i);	
					}
				}
				
				edtBomRiscoCpfCondutor.setText(coletaBomRisco.getCondutorCPF());
				edtBomRiscoDataHabCondutor.setText(coletaBomRisco.getCondutorDataHabilitacao());
				
				edtBomRiscoCidLocalVP.setText(coletaBomRisco.getCidadeRealizacaoColeta());
				edtBomRiscoCidMaiorCirc.setText(coletaBomRisco.getCidadeMaiorCirculacao());
				
				for (int i = 0; i < listaBomRiscoUtilizacao.size(); i++) 
				{
					if (StringUtils.comparaString(String.valueOf(listaBomRiscoUtilizacao.get(i).getBomRiscoUtilizacaoID()),
							 					  String.valueOf(coletaBomRisco.getBomRiscoUtilizacaoID()))) 
					{
						spiBomRiscoUtilizacaoVeic.setSelection(i);
					}
				}
				
				// Reached only when a record exists, so a new collection keeps inserting until a
				// save has happened and the screen is resumed again.
				isUpdate = true;
			}
		} catch (Exception e) {
			
			// Any failure while loading shows the exception message and leaves isUpdate unchanged,
			// so the next save takes the path set earlier.
			Toasty.exibir(this, e.getMessage(), Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * Reloads each lookup list on every resume and binds a new adapter over the new list object,
	 * which keeps spinner positions and the lists read by insertBomRisco in step.
	 */
	private void populaSppiners(){
	
			
		// Spinner ESTADO CIVIL
		
		listaEstadoCivil = (ArrayList<Situacao>) 
				new SituacaoBusiness(this).GetListSpinnerSituacao("TIPOID=2","Situacao");
		
		// With no estado civil options a toast is shown and no new adapter is bound; temSelecao
		// then sees an empty list and that field is not saved.
		if(listaEstadoCivil.size() > 0)
		{
			arrayEstadoCivil = new ArrayAdapter<Situacao>(
								this,
								android.R.layout.simple_spinner_item,
								listaEstadoCivil);
			
			arrayEstadoCivil.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spiBomRiscoEstCivil.setAdapter(arrayEstadoCivil);
			// One adapter serves both estado civil spinners, which is what lets the autofill
			// button copy a position from one to the other.
			spiBomRiscoEstCivilCondutor.setAdapter(arrayEstadoCivil);
		}else
		{
			Toasty.exibir(this, "Não existem opções para Estado Civil.", Toast.LENGTH_LONG);	
		}
		
		// Spinner SEXO
		
		arraySexo = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_spinner_item,
					listaSexo
					);
		
		arraySexo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiBomRiscoSexo.setAdapter(arraySexo);
		
		// Spinner UF
		
		listaEstados = biblio.getEstados();
		
		arrayEstados = new ArrayAdapter<String>(
					this,
					android.R.layout.simple_spinner_item,
					listaEstados
					);
		
		arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiBomRiscoUF.setAdapter(arrayEstados);
		spiBomRiscoUFCNHCondutor.setAdapter(arrayEstados);
		
		// Spinner Local de Estacionamento
		
		listaBomRiscoGaragem = (ArrayList<BomRiscoGaragem>) 
				new BomRiscoGaragemBusiness(this).GetListSpinnerBomRiscoGaragem(null,"BomRiscoGaragemID");
		
		// Unlike estado civil, an empty parking, driver type or use list shows no message; the
		// spinner just gets no new adapter.
		if(listaBomRiscoGaragem.size() > 0)
		{
			arrayBomRiscoGaragem = new ArrayAdapter<BomRiscoGaragem>(
								this,
								android.R.layout.simple_spinner_item,
								listaBomRiscoGaragem);
			
			arrayBomRiscoGaragem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spiBomRiscoEstacionamento.setAdapter(arrayBomRiscoGaragem);
			
		} 
		
		// Spinner Tipo Condutor
		
		listaBomRiscoTipoCondutor = (ArrayList<BomRiscoTipoCondutor>) 
				new BomRiscoTipoCondutorBusiness(this).GetListSpinnerBomRiscoTipoCondutor(null,"BomRiscoTipoCondutorID");
		
		if(listaBomRiscoTipoCondutor.size() > 0)
		{
			arrayBomRiscoTipoCondutor = new ArrayAdapter<BomRiscoTipoCondutor>(
								this,
								android.R.layout.simple_spinner_item,
								listaBomRiscoTipoCondutor);
			
			arrayBomRiscoTipoCondutor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spiBomRiscoTipoCondutor.setAdapter(arrayBomRiscoTipoCondutor);
			
		} 
		
		// Spinner Utilização do Veículo
		
		listaBomRiscoUtilizacao = (ArrayList<BomRiscoUtilizacao>) 
				new BomRiscoUtilizacaoBusiness(this).GetListSpinnerBomRiscoUtilizacao(null,"BomRiscoUtilizacaoID");
		
		if(listaBomRiscoUtilizacao.size() > 0)
		{
			arrayBomRiscoUtilizacao = new ArrayAdapter<BomRiscoUtilizacao>(
								this,
								android.R.layout.simple_spinner_item,
								listaBomRiscoUtilizacao);
			
			arrayBomRiscoUtilizacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spiBomRiscoUtilizacaoVeic.setAdapter(arrayBomRiscoUtilizacao);
			
		} 
		
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog shown depends on the last search type, not on the requested id
		switch (DIALOG_PESQUISA) 
        {
          
	            case 2:	            	
			            // The adapter wraps listaCidades as it is when the dialog is built, so the
			            // clicked index lines up with the list from the last search.
			            CidadeAdapter adapterCidades = new CidadeAdapter(this.getApplicationContext(), R.layout.activity_lista_menu, listaCidades);
			            AlertDialog.Builder builderCidades = new AlertDialog.Builder(this);
			            
			           
			            builderCidades.setTitle("Cidades")
			                    .setAdapter(adapterCidades, new DialogInterface.OnClickListener() 
			                    {
			                                                                
			    				    public void onClick(DialogInterface dialog, int which) 
			                        {
			                    	   
			    				    		// The thread only posts back to the UI thread, where
			    				    		// the chosen city is read from listaCidades by the
			    				    		// clicked index and written into the most-circulation
			    				    		// field.
			    				    		new Thread() 
			                            	{
			                                    public void run() 
			                                    {  
			                                        	runOnUiThread(new Runnable() 
			                                             {				                                                	 
				                                             	@Override
				                                             	public void run() 
				                                             	{
				                                             		edtBomRiscoCidMaiorCirc.setText(listaCidades.get(which).toString());
				                                             	}
			                                             });				                                  
			
			                                    }
			                                }.start();
			                                // Dropping the managed dialog makes the next
			                                // showDialog build a fresh one from the next search's
			                                // list.
			                                removeDialog(2);
			                    	   
			                        }
			                    });                      
			            return builderCidades.create();
	            case 3:	            	
			            CidadeAdapter adapterCidades2 = new CidadeAdapter(this.getApplicationContext(), R.layout.activity_lista_menu, listaCidades);
			            AlertDialog.Builder builderCidades2 = new AlertDialog.Builder(this);
			                                      
			            builderCidades2.setTitle("Cidades")
			                    .setAdapter(adapterCidades2, new DialogInterface.OnClickListener() 
			                    {
			                                                                
			    				    public void onClick(DialogInterface dialog, int which) 
			                        {
			                    	   
			    				    		new Thread() 
			                            	{
			                                    public void run() 
			                                    {  
			                                        	runOnUiThread(new Runnable() 
			                                             {				                                                	 
				                                             	@Override
				                                             	public void run() 
				                                             	{
				                                             		// Same as case 2, but the chosen city goes into the
				                                             		// local field.
				                                             		edtBomRiscoCidLocalVP.setText(listaCidades.get(which).toString());
				                                             	}
			                                             });				                                  
			
			                                    }
			                                }.start();
			                                removeDialog(2);
			                    	   
			                        }
			                    });
			                                              
			            return builderCidades2.create();            
	            default:
	                return null;
        }
		
	}

	private ArrayList<String> listaEstados = new ArrayList<String>();
	/**
	 * Runs a city search off the main thread: shows a cancelable progress dialog, calls
	 * BuscarCidade with the text of the selected proponent UF and the typed text of the field
	 * chosen by DIALOG_PESQUISA, then reports the result on the UI thread.
	 */
	public void pesquisa() 
	{
		pd = ProgressDialog.show(this, getResources().getString(R.string.str_titulo_buscando),
											  getResources().getString(R.string.info_loading_please_wait),
											  true, false);		
		pd.setCancelable(true);
		new Thread() 
		{
			public void run() 
			{
				// Gives this worker thread a Looper of its own for the duration of the search.
				Looper.prepare();
				ServiceWCF serviceWCF = new ServiceWCF(BomRiscoActivity.this);
				switch (DIALOG_PESQUISA) 
				{	
				    case 3:
		 
				                listaCidades = new ArrayList<String>();
				             
				                // Both cases send the proponent UF spinner's state, even when
				                // searching for the local city field.
				                listaCidades = serviceWCF.BuscarCidade(arrayEstados.getItem(spiBomRiscoUF.getSelectedItemPosition()).toString(), edtBomRiscoCidLocalVP.getText().toString());
				             
				              
				         	               
				                // No result shows a "no records" toast and exactly one result is
				                // written into the field at once; larger lists are left to the
				                // dialog below.
				                new Thread() 
				                {
				                    public void run() 
				                    {  
				                        	runOnUiThread(new Runnable() 
				                             {				                                                	 
					                             	@Override
					                             	public void run() 
					                             	{
					                             		if(listaCidades.size() == 0)
					                             		{
					                             			Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
					                             		}
					                             		else if(listaCidades.size() == 1)
					                             		{
					                             			edtBomRiscoCidLocalVP.setText(listaCidades.get(0).toString());
					                             		}
					                             	}
				                             });				                                  
				
				                    }
				                }.start();
				            
				        
					break;
				case 2:
							listaCidades = new ArrayList<String>();
			                
			                listaCidades = serviceWCF.BuscarCidade(arrayEstados.getItem(spiBomRiscoUF.getSelectedItemPosition()).toString(), edtBomRiscoCidMaiorCirc.getText().toString());
			                                   
			                new Thread() 
			                {
			                    public void run() 
			                    {  
			                        	runOnUiThread(new Runnable() 
			                             {				                                                	 
				                             	@Override
				                             	public void run() 
				                             	{
				                             		if(listaCidades.size() == 0)
				                             		{
				                             			Toasty.exibir(BomRiscoActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
				                             		}
				                             		else if(listaCidades.size() == 1)
				                             		{
				                             			edtBomRiscoCidMaiorCirc.setText(listaCidades.get(0).toString());
				                             		}
				                             	}
			                             });				                                  
			
			                    }
			                }.start();
			              
				     
				break ;
	    
				}
				
				// The progress dialog is dismissed after every search, whatever its result.
				AtualizaTela(true);
				
				// Any non-empty result opens the pick list, so a single city is both filled in
				// above and offered in the dialog.
				if(listaCidades.size() > 0)
	 			{
	 				runOnUiThread(new Runnable() 
				     {				                                                	 
				     	@Override
				     	public void run() 
				     	{	
				     		showDialog(DIALOG_PESQUISA);	
				     	}
				     });	
	 				 
	 		     }
				// Quit first, so Looper.loop returns at once and the thread ends.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}
	
	/**
	 * Posts the progress dialog's dismissal to the main thread through the handler, so it can be
	 * called from the search thread.
	 */
	private void AtualizaTela(boolean concluido) 
	{
		handler.post(new Runnable() 
		{
			public void run() 
			{
				pd.dismiss();
			}
		});
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// Dropping both managed dialogs here means each showDialog call goes back to
		// onCreateDialog and builds a new list from the current listaCidades instead of reusing a
		// cached one.
		removeDialog(3);
		removeDialog(2);
	}

	
	public static Integer Teste = 0; 
}
