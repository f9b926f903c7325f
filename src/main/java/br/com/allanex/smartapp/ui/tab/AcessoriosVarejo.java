/*
 * Shows the accessory checklist of one collection record as an expandable list of groups, and lets
 * the user answer each item in a dialog chosen by the item's answer type: free text, number, date,
 * a single or multiple choice read from a response table, or a parts and labour cost. onResume
 * decides how the answers are loaded: copied from a referenced collection, loaded from stored
 * answers, or built once as automatic defaults in a background task. Every answer dialog follows
 * the same path: it writes a ColetaConstatacaoItem row (unless the collection is already
 * transmitted), replaces the edited row in the in-memory list `lista`, then rebuilds the adapter
 * through atualizaLista. The static ColetaID is the shared key for every query. Three signature
 * buttons open a signature screen, and onPause writes their "no signature" flags back as
 * ColetaAssinatura records.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.CostBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.Cost;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.ui.MenuMainActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.QuestionnaireExpandableAdapter;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.DateUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ToastUtils;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_acessorios_expand)
public class AcessoriosVarejo extends RoboActivity {
	/**
	 * Log tag used when populaLista catches an exception.
	 */
	private static String TAG = AcessoriosVarejo.class.getSimpleName();
	/**
	 * Flat list of rows for the current client, product and collection. prepareListData groups it
	 * into headers and children. The dialogs take the edited row out of it and append it again at
	 * the end with its new answer.
	 */
	ArrayList<ClienteProdutoConstatacao> lista = new ArrayList<ClienteProdutoConstatacao>();
	private Integer ClienteId;
	private Integer ProdutoId;
	/**
	 * Zero, used only to seed Seguimento_2 and ConstatacaoRespostaGrupoId before onCreate and the
	 * child click give them real values.
	 */
	private Integer _position = 0;  
	/**
	 * Read from the extras. When it is true, the signature buttons do nothing, and populaLista and
	 * the answer dialogs skip their answer inserts, updates and deletes, although the in-memory
	 * list still changes. The cost dialog and the signature writes in onPause do not check it.
	 */
	boolean TransmitidaSucesso;
	private String NrSolicitacao = "";
	private Integer Seguimento_2 = _position;
	/**
	 * Request code passed to startActivityForResult when an answer needs a photo.
	 */
	private final int FOTO_1 = 1300;
	/**
	 * Static collection key used in every query and write of this class. The class never assigns
	 * it, so it must hold the right value before the activity starts.
	 */
	public static Integer ColetaID = 0;
	public static Integer ColetaIDAllanex = ColetaID;
	/**
	 * Response group of the last clicked item. onCreateDialog reads it to select the option rows.
	 */
	private Integer ConstatacaoRespostaGrupoId = _position;
	private Biblio biblio = new Biblio(this);
	
	/**
	 * Built in onResume. It supplies button visibility, signature labels and the PDF URL.
	 */
	private InterpretaModulos interpreta;
	
	private ExpandableListView expListView;
	private QuestionnaireExpandableAdapter listAdapter;
	/**
	 * Children per header, keyed by the group name rather than the group id.
	 */
	private HashMap<String, List<ClienteProdutoConstatacao>> listDataChild;
	private List<String> listDataHeader;
	private List<Integer> listGruposIds;
	/**
	 * Ids of groups that still have a required row with no answer, passed to the adapter.
	 */
	private ArrayList<Integer> listGruposIdsObrigatorios;
	
	/**
	 * Position of the last clicked child. It is restored after every rebuild so the edited group
	 * stays open.
	 */
	private int _groupPosition, _childPosition;
	
	/**
	 * Fixed option labels, filled once in onCreate.
	 */
	private ArrayList<String> listar = new ArrayList<String>();
	private ArrayAdapter<String> arrays;
	
	@InjectView(R.id.btnAssinaturaInspetor) Button btnAssinaturaInspetor;
	@InjectView(R.id.btnAssinaturaAuditor) Button btnAssinaturaAuditor;
	@InjectView(R.id.btnAssinaturaManager) Button btnAssinaturaManager;
	@InjectView(R.id.btnPdf) Button btnPdf;
	@InjectView(R.id.chkSemAssinatura) CheckBox chkSemAssinatura;
	private ProgressDialog pd;
	private Coleta coletaAll;
	
	/**
	 * Extra that decides whether Back closes the screen directly or asks for confirmation.
	 */
	private boolean finalizar;
	
	/**
	 * Managed dialog id passed to showDialog; it matches case 0 in onCreateDialog and
	 * onPrepareDialog.
	 */
	int DIALOG_LIST_RESPOSTAS = 0;
	public Activity activity;
    private final Logger logger = Logger.getLogger(MenuMainActivity.class);
    /**
     * Row of the last child click. onCreateDialog and its listeners read it, because showDialog
     * cannot pass the row along.
     */
    private ClienteProdutoConstatacao clientPublic;
	
	/**
	 * Signature labels from the module configuration, set in onResume and sent to the signature
	 * screen as txtSignature.
	 */
	private String labelBtnInspector = "";
	private String labelBtnAuditor = "";
	private String labelBtnManager = "";
	/**
	 * Shared by dialogCosts and the single choice dialog; both assign it again before use.
	 */
	private CostBusiness costBLL;
	/**
	 * Cost record loaded by dialogCosts. Its id is used when the dialog updates rather than
	 * inserts.
	 */
	private Cost cost = new Cost();
	/**
	 * Set when dialogCosts opens: true if a cost already exists, so Save updates that record
	 * instead of inserting a new one.
	 */
	private boolean updateCost = false;
    
	/**
	 * Reads the context from the launching intent. getExtras must not be null; missing keys take
	 * Bundle defaults (0, null, false). The Coleta for the static ColetaID is loaded here, and
	 * carregarListView later calls getDataRealizacao on it, so a stored record for that id is a
	 * precondition of building the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept so the anonymous listeners can call overridePendingTransition.
		activity = this;
		
		Intent it = getIntent();
    	Bundle params = it.getExtras(); 
    	ClienteId = params.getInt("ClienteId");
    	ProdutoId = params.getInt("ProdutoId");
    	NrSolicitacao = params.getString("NrSolicitacao");
    	Seguimento_2 = params.getInt("Seguimento");
    	TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
    	finalizar = params.getBoolean("finalizar");

    	ColetaBusiness coletaB = new ColetaBusiness(this);
    	this.coletaAll = new Coleta();
    	// Replaces the empty Coleta built on the line before; the result is whatever GetById
    	// returns for this ColetaID.
    	this.coletaAll = (Coleta) coletaB.GetById("ColetaID=" + ColetaID);
    	
		// Created once and reused: onResume configures and shows it, and populaLista(true) sets
		// its maximum and advances it.
		pd = new ProgressDialog(this);

		// Relies on the injected buttons, which RoboActivity fills from the @ContentView layout
		// during super.onCreate. It also looks up the list view that carregarListView uses later.
		initListener();
		
		// Filled once per onCreate; the list is not cleared first.
		listar.add("Ok");
		listar.add("Troca");
		listar.add("Amassado");
		listar.add("Mal Reparado");
		listar.add("Com Mossas");
		listar.add("Riscado");
		listar.add("Corros\ufffdo");
		listar.add("Falta");
		listar.add("Ferrugem com Bolha");

    	// Prepares the cost database before any dialog reads or writes Cost records through this
    	// object.
    	costBLL = new CostBusiness(this);
		costBLL.createDataBase();
	}
	
	/**
	 * Wires the three signature buttons, the PDF button and the list's child click dispatcher. It
	 * must run before carregarListView, because it assigns expListView.
	 */
	public void initListener() {
		this.btnAssinaturaInspetor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Signatures can only be captured while the collection is not transmitted.
				// ColetaID goes into the bundle twice, as the NrSolicitacao string and as an int.
				// Position 526 is the same Observacao key that onPause and verificaAssinatura use
				// for this button's record.
				if (!TransmitidaSucesso) {
					Bundle b = new Bundle(); 
	    			b.putString("NrSolicitacao", String.valueOf(ColetaID)); 
	    			b.putInt("ColetaID", ColetaID);
	    			b.putInt("position", 526);
	    			b.putString("txtSignature", labelBtnInspector);
			   		// Opens the signature screen through the action string, with no transition
			   		// animation.
			   		Intent i = new Intent("ASSINATURA");
					i.putExtras(b); 
			   		startActivity(i);
			   		activity.overridePendingTransition(0, 0);
				}
			}
		});
		
		this.btnAssinaturaAuditor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TransmitidaSucesso) { 
					Bundle b = new Bundle(); 
	    			b.putString("NrSolicitacao", String.valueOf(ColetaID)); 
	    			b.putInt("ColetaID", ColetaID);
	    			// 527 is the Observacao key that onPause and verificaAssinatura use for the
	    			// auditor record.
	    			b.putInt("position", 527);
	    			b.putString("txtSignature", labelBtnAuditor);
			   		Intent i = new Intent("ASSINATURA");
					i.putExtras(b); 
			   		startActivity(i);
			   		activity.overridePendingTransition(0, 0);
				}
			}
		});
		
		this.btnAssinaturaManager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TransmitidaSucesso) {
					Bundle b = new Bundle(); 
	    			b.putString("NrSolicitacao", String.valueOf(ColetaID)); 
	    			b.putInt("ColetaID", ColetaID);
	    			// 533 is the Observacao key that onPause and verificaAssinatura use for the
	    			// manager record.
	    			b.putInt("position", 533);
	    			b.putString("txtSignature", labelBtnManager);
			   		Intent i = new Intent("ASSINATURA");
					i.putExtras(b); 
			   		startActivity(i);
			   		activity.overridePendingTransition(0, 0);
				}
			}
		});
		
		this.btnPdf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// A new WebView is built on every click, with JavaScript on before the load. The
				// URL comes from interpreta, which onResume sets; the Android lifecycle runs
				// onResume before the activity can take clicks.
				WebView webview = new WebView(AcessoriosVarejo.this);
				 
				webview.getSettings().setJavaScriptEnabled(true);
				Log.v("....hello PiDi\ufffdf....", "");
				
				webview.loadUrl(interpreta.getUrlPdf("Fotos", ClienteId, ProdutoId, "TermsAndConditions"));

			}
		});
		
		// Stored in a field, because carregarListView and atualizaLista use it to set the adapter
		// and to reopen the last group.
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
		
		// Listview child click listener
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				    
					// Saves the clicked row and its position first, so the dialogs and the later
					// rebuild know which item was edited. A row with ProdutoId 14 and
					// BloqueiaCampoReinspecao 1 opens nothing.
					ClienteProdutoConstatacao client = (ClienteProdutoConstatacao) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
					_groupPosition = groupPosition;
					_childPosition = childPosition;
					clientPublic = client;

					// tratamento do acessório bombas (INI)
					if (client.getProdutoId() == 14 && client.getBloqueiaCampoReinspecao() == 1) {
						 // acessório não possui reinspeção em bombas
					} else {
						
						// Picks the dialog by answer type: 2, 3 and 4 open the text or number
						// dialog; 99 opens the cost dialog (prepareListData gives this type to its
						// synthetic Costs rows); 10 opens the date dialog. Any other type falls
						// through to the managed option list.
						if (client.getConstatacaoTipoRespostaId() == 2 || client.getConstatacaoTipoRespostaId() == 3) {
							dialogColAcessorios(lista, client);
						} else if (client.getConstatacaoTipoRespostaId() == 4) {
							dialogColAcessorios(lista, client);
						} else if (client.getConstatacaoTipoRespostaId() == 99) {	
							dialogCosts(activity, client);
						} else if (client.getConstatacaoTipoRespostaId() == 10) {
							showDialogDateItem(AcessoriosVarejo.this,client);
						} else {
							// showDialog(0) leads to onCreateDialog, which reads this field. A
							// group id of 0 means the item has no options, so nothing opens.
							ConstatacaoRespostaGrupoId = client.getConstatacaoRespostaGrupoId();
							if (ConstatacaoRespostaGrupoId != 0) {
								showDialog(DIALOG_LIST_RESPOSTAS);		
							}
						}
						
					}
					
					// Returning true marks every child click as handled, including the ones that
					// open no dialog.
					return true;
			}
		});
	}
	
	/**
	 * Runs on every return to the screen: refreshes the signature colours, applies the module
	 * configuration to the buttons, optionally copies answers from a referenced collection, then
	 * loads the list from stored answers or from automatic defaults.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		Constants.execOnPause = false;

		// Runs before the checkbox is hidden. It still sets the checkbox's checked state, which
		// onPause writes back into all three signature records.
		verificaAssinatura();
		
		ColetaConstatacaoItemBusiness bll = new ColetaConstatacaoItemBusiness(this);
		// Used only as a presence test: null means no answer row exists for this collection yet.
		ColetaConstatacaoItem constatacao = (ColetaConstatacaoItem) bll.GetById("ColetaId=" + ColetaID);
		
		// Hidden, but its checked state still decides SemAssinatura in onPause.
		if (chkSemAssinatura != null) {
			chkSemAssinatura.setVisibility(View.GONE);
		}
		
		// Built again on every resume. The PDF click uses this instance.
		interpreta = new InterpretaModulos(this, this, 0);
		
		// Each button whose configuration key is not enabled is hidden. Nothing here makes a
		// button visible again, so a hidden button stays hidden for the life of this instance.
		if (!interpreta.HabilitaAssinaturas("Fotos", ClienteId, ProdutoId, "FotoInspectorSignature")) {
			btnAssinaturaInspetor.setVisibility(View.GONE);
		}
		
		if (!interpreta.HabilitaAssinaturas("Fotos", ClienteId, ProdutoId, "FotoAuditorSignature")) {
			btnAssinaturaAuditor.setVisibility(View.GONE);
		}
		
		if (!interpreta.HabilitaAssinaturas("Fotos", ClienteId, ProdutoId, "FotoManagerSignature")) {
			btnAssinaturaManager.setVisibility(View.GONE);
		}
		
		if (!interpreta.HabilitaAssinaturas("Fotos", ClienteId, ProdutoId, "TermsAndConditions")) {
			btnPdf.setVisibility(View.GONE);
		}
		
		// A label replaces the layout's button text only when biblio.comparaString says it differs
		// from the empty string.
		labelBtnInspector = interpreta.RetornaLabelAssinatura("Fotos", ClienteId, ProdutoId, "FotoInspectorSignature");
		labelBtnAuditor = interpreta.RetornaLabelAssinatura("Fotos", ClienteId, ProdutoId, "FotoAuditorSignature");
		labelBtnManager = interpreta.RetornaLabelAssinatura("Fotos", ClienteId, ProdutoId, "FotoManagerSignature");
		
		if (!biblio.comparaString(labelBtnInspector, "")) {
			btnAssinaturaInspetor.setText(labelBtnInspector);
		}
		
		if (!biblio.comparaString(labelBtnAuditor, "")) {
			btnAssinaturaAuditor.setText(labelBtnAuditor);
		}
		
		if (!biblio.comparaString(labelBtnManager, "")) {
			btnAssinaturaManager.setText(labelBtnManager);
		}

		// When DadosGerais.referenceID is set and this collection has no answers, copies every
		// answer of the collection whose ColetaSemSolicitacao equals referenceID into this
		// ColetaID. Each copy gets Foto 0, RespostaNumerico 0 and ModuloFechado 1. A source row
		// with response id 0 has its text moved to RespostaTextoMultLine, so "abc" becomes
		// RespostaTexto "" and multiline "abc"; a row with response 17 keeps its text in
		// RespostaTexto. This copy does not check TransmitidaSucesso.
		if (DadosGerais.referenceID != 0) {
			if (constatacao == null) {
				ColetaBusiness bcol = new ColetaBusiness(this);
				Coleta coleta__ = (Coleta) bcol.GetById("ColetaSemSolicitacao=" + DadosGerais.referenceID);
				if (coleta__ != null) {
					ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(this);
					ArrayList<ColetaConstatacaoItem> listColetaConstatacaoItem = (ArrayList<ColetaConstatacaoItem>) bcoleta.GetList("ColetaID = '"+ coleta__.getColetaID() + "'", "");
					if (listColetaConstatacaoItem.size() > 0) {
						for (int i = 0; i < listColetaConstatacaoItem.size(); i++) {
							ColetaConstatacaoItem coletaConstatacaoItem = new ColetaConstatacaoItem();
							coletaConstatacaoItem.setColetaId(ColetaID);
							coletaConstatacaoItem.setConstatacaoItemId(listColetaConstatacaoItem.get(i).getConstatacaoItemId());
							coletaConstatacaoItem.setConstatacaoRespostaId(listColetaConstatacaoItem.get(i).getConstatacaoRespostaId());
							coletaConstatacaoItem.setFoto(0);
							coletaConstatacaoItem.setRespostaNumerico(0);
							coletaConstatacaoItem.setModuloFechado(1);
							if (listColetaConstatacaoItem.get(i).getConstatacaoRespostaId() == 0) {
								coletaConstatacaoItem.setRespostaTexto("");
								coletaConstatacaoItem.setRespostaTextoMultLine(listColetaConstatacaoItem.get(i).getRespostaTexto());
							} else {
								coletaConstatacaoItem.setRespostaTexto(listColetaConstatacaoItem.get(i).getRespostaTexto());
							}
							
							bcoleta.Insert(coletaConstatacaoItem);
						}
					}
				}
				
				// Queried again so that copied answers skip the automatic default load below.
				constatacao = (ColetaConstatacaoItem) bll.GetById("ColetaId=" + ColetaID);
				
			}
		}
		
		// With no stored answers, the defaults are built in a background task behind a progress
		// dialog the user cannot cancel. Otherwise the list is rebuilt at once from the stored
		// answers.
		if (constatacao == null) {
			pd.setMessage(getResources().getString(R.string.str_alert_wait_getting_automatic_answers));
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCancelable(false);
			pd.show();
			
			new CarregarColetaAsyncTask().execute();
			
		} else {
			populaLista(false);
		}
		
	}

	/**
	 * Upserts the three signature records with Observacao 526, 527 and 533, all taking
	 * SemAssinatura from the one checkbox. A new record gets an empty path; an existing one keeps
	 * its path and only its flag changes. After the first pause all three records therefore exist,
	 * and verificaAssinatura colours the buttons by path and flag.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		ColetaAssinaturaBusiness assinaturabll = new ColetaAssinaturaBusiness(this);
		ColetaAssinatura assinatura = new ColetaAssinatura() ;
		ColetaAssinatura assinatura_ = new ColetaAssinatura();
		// Existing record for the inspector key 526, or null; the object built on the line before
		// is replaced.
		assinatura_ = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='526'");
		
		assinatura.setColetaId(ColetaID);
		assinatura.setObservacao("526");
		assinatura.setPathAssinatura("");

		if (chkSemAssinatura.isChecked()) {
			assinatura.setSemAssinatura(1);
		} else {
			assinatura.setSemAssinatura(0);
		}
		
		// Insert only when no record exists, otherwise update that record by the same ColetaId and
		// Observacao filter.
		if (assinatura_ == null) {
			assinaturabll.Insert(assinatura);
		} else {
			assinatura_.setSemAssinatura(assinatura.getSemAssinatura());
			assinaturabll.Update(assinatura_, "ColetaId=" + ColetaID + " and Observacao='526'");
		}
		
		ColetaAssinatura assinatura1 = new ColetaAssinatura() ;
		ColetaAssinatura assinatura_1 = new ColetaAssinatura();
		// Same upsert for key 527.
		assinatura_1 = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='527'");
		
		assinatura1.setColetaId(ColetaID);
		assinatura1.setObservacao("527");
		assinatura1.setPathAssinatura("");

		if (chkSemAssinatura.isChecked()) {
			assinatura1.setSemAssinatura(1);
		} else {
			assinatura1.setSemAssinatura(0);
		}
		
		if (assinatura_1 == null) {
			assinaturabll.Insert(assinatura1);
		} else {
			assinatura_1.setSemAssinatura(assinatura1.getSemAssinatura());
			assinaturabll.Update(assinatura_1, "ColetaId=" + ColetaID + " and Observacao='527'");
		}
		
		ColetaAssinatura assinatura2 = new ColetaAssinatura() ;
		ColetaAssinatura assinatura_2 = new ColetaAssinatura();
		// Same upsert for key 533.
		assinatura_2 = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='533'");
		
		assinatura2.setColetaId(ColetaID);
		assinatura2.setObservacao("533");
		assinatura2.setPathAssinatura("");

		if (chkSemAssinatura.isChecked()) {
			assinatura2.setSemAssinatura(1);
		} else {
			assinatura2.setSemAssinatura(0);
		}
		
		if (assinatura_2 == null) {
			assinaturabll.Insert(assinatura2);
		} else {
			assinatura_2.setSemAssinatura(assinatura2.getSemAssinatura());
			assinaturabll.Update(assinatura_2, "ColetaId=" + ColetaID + " and Observacao='533'");
		}
		
	}

	/**
	 * Colours each signature button. A missing record gives the danger background. A record with
	 * SemAssinatura 1 checks the box and gives success. Otherwise the box is cleared, and the path
	 * decides: longer than 5 characters gives success, so "" stays red while "/a/b.png" (8
	 * characters) turns green. Each record sets the checkbox in turn, so the last existing record,
	 * normally 533, decides its final state.
	 */
	protected void verificaAssinatura() {
		ColetaAssinaturaBusiness assinaturabll = new ColetaAssinaturaBusiness(this);
		ColetaAssinatura assinatura = new ColetaAssinatura();
		
		assinatura = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='526'");
		
		if (assinatura == null) {
			btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_dange);
		} else {
			if (assinatura.getSemAssinatura() == 1) {
				chkSemAssinatura.setChecked(true);
				btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_success);
			} else {
				chkSemAssinatura.setChecked(false);
				if (assinatura.getPathAssinatura().length() > 5) {
					btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_success);
				} else {
					btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_dange);
				}
			}
		}
		
		ColetaAssinatura assinaturaAuditor = new ColetaAssinatura();
		assinaturaAuditor = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='527'");
		
		if (assinaturaAuditor == null) {
			btnAssinaturaAuditor.setBackgroundResource(R.drawable.md_button_dange);
		} else {
			if (assinaturaAuditor.getSemAssinatura() == 1) {
				chkSemAssinatura.setChecked(true);
				btnAssinaturaAuditor.setBackgroundResource(R.drawable.md_button_success);
			} else {
				chkSemAssinatura.setChecked(false);
				if (assinaturaAuditor.getPathAssinatura().length() > 5) {
					btnAssinaturaAuditor.setBackgroundResource(R.drawable.md_button_success);
				} else {
					btnAssinaturaAuditor.setBackgroundResource(R.drawable.md_button_dange);
				}
			}
		}
		
		ColetaAssinatura assinaturaManager = new ColetaAssinatura();
		assinaturaManager = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='533'");
		
		if (assinaturaManager == null) {
			btnAssinaturaManager.setBackgroundResource(R.drawable.md_button_dange);
		} else {
			if (assinaturaManager.getSemAssinatura() == 1) {
				chkSemAssinatura.setChecked(true);
				btnAssinaturaManager.setBackgroundResource(R.drawable.md_button_success);
			} else {
				chkSemAssinatura.setChecked(false);
				if (assinaturaManager.getPathAssinatura().length() > 5) {
					btnAssinaturaManager.setBackgroundResource(R.drawable.md_button_success);
				} else {
					btnAssinaturaManager.setBackgroundResource(R.drawable.md_button_dange);
				}
			}
		}
	}
	
	/**
	 * Rebuilds the adapter from the current lista, then opens and selects the last clicked child
	 * again.
	 */
	public void atualizaLista() {
		// prepara a hash cliente produto no listChild e atualiza a lista
		carregarListView();
		
		expListView.expandGroup(_groupPosition);
		expListView.setSelectedChild(_groupPosition, _childPosition, false);
		listAdapter.isChildSelectable(_groupPosition, _childPosition);
	}
	
	/**
	 * With true, loads the rows with the default-answer flag and inserts one answer row per item
	 * (unless transmitted), advancing pd; it does not build the list view, which the async task's
	 * onPostExecute does. With false, loads the stored answers and builds the view at once. Any
	 * exception is only logged.
	 */
	public void populaLista(boolean ObtemRespostasDefault){
		// Preenche a lista com os acessórios do cliente/produto
		try {
			
			ClienteProdutoConstatacaoBusiness clienteProdutoConstbll = new ClienteProdutoConstatacaoBusiness(this);

			if (ObtemRespostasDefault == true) {
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstbll.GetClienteProdutoAcessorioAtacado(ClienteId, ProdutoId, String.valueOf(""), ColetaID, true);
			
				pd.setProgress(0);
				// The maximum is the row count and each row adds 1, so 40 rows take the bar from 0
				// to 40.
				pd.setMax(lista.size());
				
				ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(this);
				// para cada item da lista de acessorios obtida como check automatico
				for (int j = 0; j < lista.size(); j++) {
					
					// prepara o objeto para a persistencia
					ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
					coleta.setColetaId(ColetaID);
					coleta.setConstatacaoItemId(lista.get(j).getConstatacaoItemId());
					coleta.setConstatacaoRespostaId(lista.get(j).getConstatacaoRespostaId());
					coleta.setFoto(lista.get(j).getFoto());
					coleta.setRespostaNumerico(lista.get(j).getRespostaNumerico());
					coleta.setRespostaTexto(lista.get(j).getRespostaTexto());
					coleta.setModuloFechado(lista.get(j).getModuloFechado());
					coleta.setGrupoId(lista.get(j).getGrupoId());
					
					// persiste as respostas de acessórios automáticas na tabela de acessórios do módulo fotos
					if (!TransmitidaSucesso) {  
						// Inserts without checking for an existing row. onResume only takes this
						// path when it found no answer for the collection.
						coletaAcessorioBusiness.Insert(coleta);	
					}
		
					pd.incrementProgressBy(1);
				}	
				
			} else {
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstbll.GetClienteProdutoAcessorioAtacado(ClienteId, ProdutoId, String.valueOf(""), ColetaID, false);
			
				// Builds the view directly, because this branch runs on the UI thread from
				// onResume.
				carregarListView();
			}
			
		}catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * Each call rebuilds the three list structures and creates a new adapter, passing the
	 * collection date and both group id lists. It then restores the last position; on the first
	 * load both positions are 0, so the first group opens.
	 */
	public void carregarListView(){
		// preparando a hash cliente produto no listChild
		prepareListData();
		
		listAdapter = new QuestionnaireExpandableAdapter(this, listDataHeader, listDataChild, ColetaID, ClienteId, ProdutoId, this, this.NrSolicitacao, this.Seguimento_2, this.coletaAll.getDataRealizacao(), this.listGruposIds, this.listGruposIdsObrigatorios);
		// setando o adapter
        expListView.setItemsCanFocus(true);
		expListView.setAdapter(listAdapter);

		if (listAdapter != null) {
			expListView.expandGroup(_groupPosition);
			expListView.setSelectedChild(_groupPosition, _childPosition, false);
			listAdapter.isChildSelectable(_groupPosition, _childPosition);
		}
	}
	
	/**
	 * Builds the managed option dialog for clientPublic. It queries the response rows of
	 * ConstatacaoRespostaGrupoId, builds parallel lists of labels, codes and photo flags,
	 * pre-checks options already stored, then returns a single choice dialog (id 0) or a multiple
	 * choice dialog (id 1).
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ArrayList<String> results = new ArrayList<String>();
		ArrayList<Integer> codigos = new ArrayList<Integer>();
		ArrayList<Integer> exigeFotos = new ArrayList<Integer>();
		String nomeTabela = "tblConstatacaoResposta";
		// The Varejo segment reads its own response table.
		if (Seguimento_2 == Seguimento.Varejo) {
			nomeTabela = "tblConstatacaoRespostaVarejo";	
		}
		
		// The database file is named after the table, for example tblConstatacaoRespostaVarejo.db.
		DBHelper db = new DBHelper(this, nomeTabela + ".db");
		Cursor c = db.getDb().rawQuery("SELECT * FROM " + nomeTabela + " where ConstatacaoRespostaGrupoId=" + ConstatacaoRespostaGrupoId, null); 
		
		String[] descricaoItemArticle = new String[2];
		// Both arrays are sized from the cursor count, so index follows cursor order and matches
		// the results, codigos and exigeFotos lists.
		CharSequence[] myList = new CharSequence[c.getCount()];
		boolean[] checked =  new boolean[myList.length];
		
		ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
		
		ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(this);
		// The stored answer for this item, used only to pre-check options in the multiple choice
		// dialog.
		coleta_ = (ColetaConstatacaoItem) bcoleta.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(clientPublic.getConstatacaoItemId()));
		
		if (c != null) {
			c.moveToFirst(); 
	        if(c.isFirst()) 
	        {
	        	int i = 0;
	        	int index = 0;
	            do 
	            { 
	            	i++;
	            	// Column 0 is the response code, 2 the description and 3 the photo flag.
	            	String descricao = c.getString(2);
	            	int codigo = c.getInt(0);
	            	int exigeFoto = c.getInt(3);
	            	
	            	String descricaoItem = descricao;
	            	// For type 5, the part after the first hyphen becomes the shown label without
	            	// pre tags, and the part before it (taken from the last row) becomes the
	            	// title. "A1|-Door" shows "Door" under the title "Article - A1".
	            	descricaoItemArticle = descricao.split("-");
	            	
	            	// myList keeps the full description for the multiple choice dialog, even for
	            	// type 5.
	            	myList[index] = descricaoItem;
	            	
	            	if (clientPublic.getConstatacaoTipoRespostaId() == 5) {
	            		descricaoItem = descricaoItemArticle[1].replace("<pre>", "").replace("</pre>", "");
	            	}
	            	
	    			results.add(descricaoItem);
	    			codigos.add(codigo);
	    			exigeFotos.add(exigeFoto);
	    			
	    			// An option starts checked when its code, as text, occurs anywhere in the
	    			// stored RespostaTexto.
	    			if (coleta_ != null) {
	    				String Comparar = String.valueOf(codigo);
	    				if (coleta_.getRespostaTexto().contains(Comparar)) {
	    					checked[index] = true;
	    				}
	    			}
	    			
	    			index++;
	            } 
	            while (c.moveToNext()); 
	        }  
		}
		
		// Cursor and database are closed before the dialog is built; from here on only the copied
		// lists are used.
		c.close();
		db.close();
		
		String titulo = "Options";
		if (clientPublic.getConstatacaoTipoRespostaId() == 5) {
			titulo =  "Article - " + descricaoItemArticle[0].replace("|", "");
		} else if (clientPublic.getConstatacaoTipoRespostaId() == 8) {
			// Type 8 switches to the multiple choice dialog whatever id was asked for. The managed
			// id is still 0, so onPrepareDialog still removes it.
			id = 1;
		}
		
		switch (id) {
		case 0:
			// Single choice: a tap stores the chosen code as ConstatacaoRespostaId with empty text
			// and number.
			return new AlertDialog.Builder(this)
			.setTitle(titulo)
			.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, results), 
						new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {

			    	// prepara o objeto para a persistência
			    	ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
			    	ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
					coleta.setColetaId(ColetaID);
					coleta.setConstatacaoItemId(clientPublic.getConstatacaoItemId());
					// The tapped position indexes codigos, results and exigeFotos alike, because
					// all three were filled in the same cursor loop.
					coleta.setConstatacaoRespostaId(Integer.parseInt(codigos.get(which).toString()));
					coleta.setFoto(0);
					coleta.setRespostaNumerico(0);
					coleta.setRespostaTexto("");
					coleta.setModuloFechado(0);
					coleta.setGrupoId(clientPublic.getConstatacaoGrupoId());
						// acessórios NÂO fotográficos
						if (clientPublic.getConstatacaoTipoRespostaId() != 5) {
							if (!TransmitidaSucesso) {
								
																
								// Replaces the answer by deleting any existing row and inserting
								// the new one, instead of updating it.
								String select = "ColetaID=" + ColetaID + " AND ConstatacaoItemId = " + clientPublic.getConstatacaoItemId();
								ColetaConstatacaoItem coleta_ = (ColetaConstatacaoItem) bcoleta.GetById(select);
								
								if (coleta_ != null) {
									    bcoleta.Delete(select);
								}
				
							    bcoleta.Insert(coleta);
							}
						}					
											
						// exibe o dialog da foto caso requerida
						if (Integer.parseInt(exigeFotos.get(which).toString()) == 1) {						
							// abre a camera para tirar foto 
							Intent i = new Intent("EDITOR");
		   					Bundle myBundle = new Bundle();
		   					myBundle.putString("Id", NrSolicitacao + "_" + "CD" + "_" + coletaAll.getDataRealizacao().replaceAll(" ", "") + "_" + String.valueOf(clientPublic.getConstatacaoItemId())); 
		   					myBundle.putInt("position", clientPublic.getConstatacaoItemId());
		   					myBundle.putString("DescricaoFoto", "_" + "0" + _groupPosition + "_" + _childPosition);
		   					myBundle.putInt("ColetaID", AcessoriosVarejo.ColetaID);
		   					myBundle.putBoolean("Frustrada", false);
		   					myBundle.putBoolean("trocaFoto", false);
		   					// Photo type follows the segment: Atacado gives Constatacao, any other
		   					// value gives ConstatacaoVarejo.
		   					if (Seguimento_2 == Seguimento.Atacado) {
		   						myBundle.putString("TipoFoto", "Constatacao");
							} else {
								myBundle.putString("TipoFoto", "ConstatacaoVarejo");
							}
		   					i.putExtras(myBundle);
		   					startActivityForResult(i, FOTO_1);
									
						} else {							
							// prepara a linha do cliente produto constatacao para inclusao no listChild
							ClienteProdutoConstatacao clienteprodutoConst = new ClienteProdutoConstatacao();
							// Takes the row out of lista and appends it again with the new code
							// and label, so the rebuilt list shows the choice even when nothing
							// was written.
							clienteprodutoConst = buscarItemListaPorConstatacaoItem(coleta.getConstatacaoItemId(), lista);
							clienteprodutoConst.setConstatacaoItemId(coleta.getConstatacaoItemId());
							clienteprodutoConst.setConstatacaoRespostaId(coleta.getConstatacaoRespostaId());
							clienteprodutoConst.setRespostaDescricaoTraduzida(results.get(which).toString());
							
							lista.add(clienteprodutoConst);

							atualizaLista();
							
							// remove o custo lançado para o item
							String query = ConstsDB.COST_CONSTATACAO_ITEM_ID + "=" + String.valueOf(clientPublic.getConstatacaoItemId()) + " and " + ConstsDB.COST_COLETA_ID + "=" + ColetaID;
							costBLL = new CostBusiness(activity);
							cost = (Cost) costBLL.GetById(query);
							if (cost != null) {
								costBLL.Delete(query);
							}
							
						}	
			    }	    
			}).create();
		// Multiple choice: each tap updates the stored answer at once; Ok only closes the dialog.
		case 1:
			return new AlertDialog.Builder(this)
			.setTitle(titulo)
			.setPositiveButton("Ok", null).setMultiChoiceItems(myList, checked, new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {
			    	// prepara o objeto para a persistência
			    	ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
			    	
			    	ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
			    	ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
					
			    	// Read again on every tap, so consecutive toggles build on the text the
			    	// previous tap saved.
			    	coleta_ = (ColetaConstatacaoItem) bcoleta.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(clientPublic.getConstatacaoItemId()));
					
					String RespostaTexto;
					String RespostaTextoMultine;
					String Comparar = codigos.get(which).toString();
					
					// Codes are kept as "|code|code". With nothing stored, checking 5 gives "|5".
					// With "|3|7" stored, checking 5 gives "|3|7|5", because "|3|7|" does not
					// contain "|5|".
					if (coleta_ == null) {
						RespostaTexto = "|" + codigos.get(which).toString();
						RespostaTextoMultine = "|" + results.get(which).toString();
					} else {
						if (!(coleta_.getRespostaTexto() + "|").contains("|" + Comparar + "|") && isChecked == true) {
							RespostaTexto = coleta_.getRespostaTexto() + "|" + codigos.get(which).toString();
							RespostaTextoMultine = coleta_.getRespostaTextoMultLine() + "|" + results.get(which).toString();
						} else {
							// Any other tap removes the code. For "|3|7" and code 7, "|3|7|"
							// becomes "|3|", and dropping the last character leaves "|3". The
							// label is removed from RespostaTextoMultLine by deleting "|" plus the
							// label.
							String semCodigo = (coleta_.getRespostaTexto() + "|").replace("|" + Comparar + "|", "|");
							RespostaTexto = semCodigo.substring(0, semCodigo.length() - 1);
							RespostaTextoMultine = coleta_.getRespostaTextoMultLine().replace("|" + results.get(which).toString(), "");
						}
					}
					
					coleta.setColetaId(ColetaID);
					coleta.setConstatacaoItemId(clientPublic.getConstatacaoItemId());
					coleta.setConstatacaoRespostaId(0);
					coleta.setFoto(0);
					coleta.setRespostaNumerico(0);
					coleta.setRespostaTexto(RespostaTexto);
					coleta.setModuloFechado(0);
					coleta.setGrupoId(clientPublic.getConstatacaoGrupoId());
					// Concatenating a null multiline text yields "null" in Java, so that word is
					// stripped before saving.
					coleta.setRespostaTextoMultLine(RespostaTextoMultine.replace("null", ""));
					
						// acessórios NÂO fotográficos
						if (clientPublic.getConstatacaoTipoRespostaId() != 5) {
							if (!TransmitidaSucesso) {
								
								// Inserts on the first choice for this item, otherwise updates the
								// row by ColetaID and item id.
								if (coleta_ == null) {
								    bcoleta.Insert(coleta);
								} else {
									bcoleta.Update(coleta, "ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(clientPublic.getConstatacaoItemId()));
								}
											
							}
						}					
											
						// exibe o dialog da foto caso requerida
						if (Integer.parseInt(exigeFotos.get(which).toString()) == 1) {						
							// abre a camera para tirar foto 
							Intent i = new Intent("EDITOR");
		   					Bundle myBundle = new Bundle();
		   					myBundle.putString("Id", NrSolicitacao + "_" + "CD" + "_" + coletaAll.getDataRealizacao().replaceAll(" ", "") + "_" + String.valueOf(clientPublic.getConstatacaoItemId())); 
		   					myBundle.putInt("position", clientPublic.getConstatacaoItemId());
		   					myBundle.putString("DescricaoFoto", "_" + "0" + _groupPosition + "_" + _childPosition);
		   					myBundle.putInt("ColetaID", AcessoriosVarejo.ColetaID);
		   					myBundle.putBoolean("Frustrada", false);
		   					myBundle.putBoolean("trocaFoto", false);
		   					if (Seguimento_2 == Seguimento.Atacado) {
		   						myBundle.putString("TipoFoto", "Constatacao");
							} else {
								myBundle.putString("TipoFoto", "ConstatacaoVarejo");
							}
		   					i.putExtras(myBundle);
		   					startActivityForResult(i, FOTO_1);
									
						} else {							
							// prepara a linha do cliente produto constatacao para inclusao no listChild
							ClienteProdutoConstatacao clienteprodutoConst = new ClienteProdutoConstatacao();
							clienteprodutoConst = buscarItemListaPorConstatacaoItem(coleta.getConstatacaoItemId(), lista);
							clienteprodutoConst.setConstatacaoItemId(coleta.getConstatacaoItemId());
							clienteprodutoConst.setConstatacaoRespostaId(coleta.getConstatacaoRespostaId());
							clienteprodutoConst.setRespostaTexto(coleta.getRespostaTexto());
							clienteprodutoConst.setRespostaTextoMultLine(coleta.getRespostaTextoMultLine());
							
							lista.add(clienteprodutoConst);

							atualizaLista();
							
						}	
						
				}
			}).create();
		}
		// Ids other than 0 and 1 produce no dialog.
		return null;
	}
	
	/**
	 * Removing dialog 0 here makes the next showDialog call onCreateDialog again, so the options
	 * follow the current clientPublic. Without it, Android would show the first item's dialog
	 * again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case 0: {
				removeDialog(DIALOG_LIST_RESPOSTAS);
		}
			break;
		}
	}
	
	/**
	 * With finalizar the screen closes with a slide animation; otherwise biblio asks the user to
	 * confirm before leaving.
	 */
	@Override
	public void onBackPressed() {
		if (finalizar) {
			this.finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
		} else {
			biblio.dialogConfirmeRetornoLaudo(this);
		}
	}

	/**
	 * Rebuilds headers, group ids, required group ids and the children map from lista. Each pass
	 * is complete, so stale entries never survive.
	 */
	private void prepareListData() {

		listGruposIds = new ArrayList<Integer>();
		listGruposIdsObrigatorios = new ArrayList<Integer>();
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<ClienteProdutoConstatacao>>();
		
		// para cada item da lista de questionario
		for (int i = 0; i < lista.size(); i++) {
									
			String RespostaTexto;
			String RespostaTextoMultLine;
									
			// Null texts count as empty. The next test adds the group id to
			// listGruposIdsObrigatorios for each required row with no code, number or text, so one
			// group can appear more than once.
			if (lista.get(i).getRespostaTexto() == null) {
				RespostaTexto = "";
			} else {
				RespostaTexto = lista.get(i).getRespostaTexto();
			}

			if (lista.get(i).getRespostaTextoMultLine() == null) {
				RespostaTextoMultLine = "";
			} else {
				RespostaTextoMultLine = lista.get(i).getRespostaTextoMultLine();
			}
			
			// caso tenha: reposta nula + response numericao nula + resposta texto nulo + resposta texto mult nulo + obrigatorio = 1
			if (lista.get(i).getConstatacaoRespostaId() == 0
					&&
			    lista.get(i).getRespostaNumerico() == 0
				    &&
			    RespostaTexto.length() == 0
					&&
				RespostaTextoMultLine.length() == 0
					&&
				lista.get(i).getObrigatorio() == 1) {
				// adiciona o id do grupo ao array de grupos obrigatórios
				listGruposIdsObrigatorios.add(lista.get(i).getConstatacaoGrupoId());
			}
			
			// Rows named "Grupo" are headers. The map is keyed by group name, so two headers with
			// the same name share one entry, and the later child list replaces the earlier one.
			if (lista.get(i).getNomeItem().equals("Grupo")) {
				listDataHeader.add(lista.get(i).getGrupo());
				listGruposIds.add(lista.get(i).getConstatacaoGrupoId());
	
				// Scans the whole lista for non-header rows of this group id. A row at j > 0 is
				// skipped when its ConstatacaoItemId equals that of the row just before it in
				// lista, whatever that row's group, so only the first row of a consecutive run is
				// listed. The row at j = 0 is always added.
				List<ClienteProdutoConstatacao> nameItem = new ArrayList<ClienteProdutoConstatacao>();
	
				// para cada item do grupo de questionarios 
				for (int j = 0; j < lista.size(); j++) {	
					// se item atual não for igual ao descritivo do item de grupo
					if (!lista.get(j).getNomeItem().equals("Grupo")) {
						// verifica se item do grupo está no grupo atual
						if (lista.get(j).getConstatacaoGrupoId() == lista.get(i).getConstatacaoGrupoId()) {
							// item atual da iteração atual
							ClienteProdutoConstatacao item = lista.get(j);
							// item anterior a iteração atual
							ClienteProdutoConstatacao itemAnterior = j > 0 ? lista.get(j - 1) : null;

							// se item atual não for o primeiro
							if (j > 0) {
								// verifica opção atual é igual a opção anterior
								if (item.getConstatacaoItemId() != itemAnterior.getConstatacaoItemId()) {
									// tratamento do acessório bombas e anti brake (INI)
									if (item.getProdutoId() == 13) {
										// Product 13 rows with ExibeCampoReinspecao 1 are left out
										// of the list.
										if (item.getExibeCampoReinspecao() != 1) {
											nameItem.add(item);
										}
									} else {
										// With a reference collection set: when Utils.isNull holds
										// for the previous row's description, the row is added
										// only if that description is null or differs from "OK";
										// otherwise it is always added.
										if (DadosGerais.referenceID != 0) {
											if (Utils.isNull(itemAnterior.getRespostaDescricaoTraduzida())) {
												if (itemAnterior.getRespostaDescricaoTraduzida() == null ||
													!itemAnterior.getRespostaDescricaoTraduzida().equals("OK")) {
													nameItem.add(item);
												}
											} else {
												nameItem.add(item);
											}
										} else {
											// ************************************************************************************
											// * não repete o costs em cada opção anterior diferente de "X"
											// ************************************************************************************
											if (Utils.isNull(itemAnterior.getRespostaDescricaoTraduzida())) {
												// Without a reference collection: when Utils.isNull
												// holds and the previous row's description is "X", a
												// synthetic Costs row follows the item. Previous
												// item 41 and current item 42 give item 42, then a
												// Costs row with item id 41, type 99 and row id
												// 9999.
												if (itemAnterior.getRespostaDescricaoTraduzida() != null && 
													itemAnterior.getRespostaDescricaoTraduzida().equals("X")) {
													nameItem.add(item);

													// ***************************************************
													// * Tratamento para exibição do custo na tela de acessórios
													// ***************************************************
													ClienteProdutoConstatacao itemCost = new ClienteProdutoConstatacao();
													itemCost.setNomeItem("Costs");
													itemCost.setRowId(9999);
													itemCost.setConstatacaoItemId(itemAnterior.getConstatacaoItemId());
													itemCost.setConstatacaoTipoRespostaId(99);
													itemCost.setColetaId(ColetaID);

													nameItem.add(itemCost);
												} else {
													nameItem.add(item);
												}
											} else {
												nameItem.add(item);
											}
										}
									}
								}
							} else {
								nameItem.add(item);
							}
						}
					}
				}
				// Each header's child list is stored once the scan over all rows ends.
				listDataChild.put(lista.get(i).getGrupo(), nameItem); // Header, Child data
			}
		}
	}
	
	/**
	 * Text, number or multiline editor for types 2, 3 and 4, pre-filled from the stored answer.
	 * Save upserts the answer unless transmitted, moves the edited row to the end of lista with
	 * the new value, rebuilds the list and closes. Any setup failure is logged and no dialog is
	 * shown.
	 */
	private void dialogColAcessorios(final ArrayList<ClienteProdutoConstatacao> lista_, final ClienteProdutoConstatacao cli) {
		String Valor = "";
		try{ 
			final Dialog textEntryView = new Dialog(this); 
			textEntryView.setContentView(R.layout.dialog_elegance_edittext_questionnaire); 
			textEntryView.setTitle("Inspection");  
			
			final EditText edtResposta = (EditText) textEntryView.findViewById(R.id.edtResposta);
			TextView txtRespEdit = (TextView) textEntryView.findViewById(R.id.txtRespEdit);
			final EditText edtRespostaMult = (EditText) textEntryView.findViewById(R.id.edtRespostaMult);
			txtRespEdit.setText(cli.getNomeItem());
			
			ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
			ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(this);

			// Stored answer for this item, or null when it has never been answered.
			coleta_ = (ColetaConstatacaoItem) coletaAcessorioBusiness.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));

			try {
				// Type 2 shows the multiline text in the single-line field. Type 3 is numeric,
				// with 0 shown as empty. Type 4 uses the multiline field.
				if (cli.getConstatacaoTipoRespostaId() == 2) {
					
					edtResposta.setInputType(InputType.TYPE_CLASS_TEXT);	
					edtResposta.setVisibility(View.VISIBLE);
					edtRespostaMult.setVisibility(View.GONE);
					if (coleta_ != null) {
						edtResposta.setText(coleta_.getRespostaTextoMultLine());
					}
					
				} else if (cli.getConstatacaoTipoRespostaId() == 3) {
					
					edtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);	
					edtResposta.setVisibility(View.VISIBLE);
					edtRespostaMult.setVisibility(View.GONE);
					if (coleta_ != null) {
						if (coleta_.getRespostaNumerico() == 0) {
							edtResposta.setText("");
						} else {
							edtResposta.setText(String.valueOf(coleta_.getRespostaNumerico()));
						}
					}
					
				} else if (cli.getConstatacaoTipoRespostaId() == 4) {	
					
					edtResposta.setVisibility(View.GONE);
					edtRespostaMult.setVisibility(View.VISIBLE);
					if (coleta_ != null) {
						edtRespostaMult.setText(coleta_.getRespostaTextoMultLine());
					}
					
				}
			} catch (Exception e) {
				// On any failure while pre-filling, the field falls back to Valor, which is empty.
				edtResposta.setText(Valor);
			}
				
				AllCapsButton btnYes = (AllCapsButton)textEntryView.findViewById(R.id.btnOption1);
				btnYes.setTextUppercase(getResources().getString(R.string.str_btn_save));
				btnYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					
					// prepara o objeto coleta para a persistência
					ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
					ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
					
					ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
					// Read again at save time to choose between insert and update.
					coleta_ = (ColetaConstatacaoItem) coletaAcessorioBusiness.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));
					
					coleta.setColetaId(ColetaID);
					coleta.setConstatacaoItemId(cli.getConstatacaoItemId());
					coleta.setConstatacaoRespostaId(0);
					coleta.setModuloFechado(0);
					coleta.setGrupoId(cli.getConstatacaoGrupoId());
					
					// prepara a linha do cliente produto constatacao para inclusao no listChild
					ClienteProdutoConstatacao clienteprodutoConst = new ClienteProdutoConstatacao();
					// Removes the row from lista here; every path below must append it again, or
					// it would disappear from the list.
					clienteprodutoConst = buscarItemListaPorConstatacaoItem(cli.getConstatacaoItemId(), lista);
										
					// Type 2 text goes to RespostaTextoMultLine with RespostaTexto empty, and type
					// 4 takes the multiline field.
					if (cli.getConstatacaoTipoRespostaId() == 2) {
						coleta.setRespostaTexto("");
						coleta.setRespostaTextoMultLine(edtResposta.getText().toString());
						
						clienteprodutoConst.setRespostaTexto("");
						clienteprodutoConst.setRespostaTextoMultLine(edtResposta.getText().toString());
					} else if (cli.getConstatacaoTipoRespostaId() == 4 || cli.getConstatacaoTipoRespostaId() == 2) {
						coleta.setRespostaTexto("");
						coleta.setRespostaTextoMultLine(edtRespostaMult.getText().toString());
						
						clienteprodutoConst.setRespostaTexto("");
						clienteprodutoConst.setRespostaTextoMultLine(edtRespostaMult.getText().toString());
					} else if (cli.getConstatacaoTipoRespostaId() == 3) {
						// An empty field stores 0, and "12" stores 12. A value beyond int range,
						// such as "99999999999", makes parseInt throw: the row is appended back
						// unchanged and the method returns without saving, refreshing or closing
						// the dialog.
						if (edtResposta.getText().toString().length() > 0) {
							int numero;
							try {
								numero = Integer.parseInt(edtResposta.getText().toString());
							} catch (NumberFormatException e) {
								lista.add(clienteprodutoConst);
								return;
							}
							coleta.setRespostaNumerico(numero);
							
							clienteprodutoConst.setRespostaNumerico(numero);
						} else {
							coleta.setRespostaNumerico(0);
							
							clienteprodutoConst.setRespostaNumerico(0);
						}
					}
					
					// Inserts on the first answer, otherwise updates by ColetaID and item id.
					if (!TransmitidaSucesso) { 
						
						// persiste as respostas de acessório complementar na tabela de acessórios do módulo fotos
						if (coleta_ == null) {
							coletaAcessorioBusiness.Insert(coleta);	
						} else {
							coletaAcessorioBusiness.Update(coleta, "ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));
						}
						
					}
					
					// Appends the updated row, rebuilds the list so the new value shows, and
					// closes the dialog.
					lista.add(clienteprodutoConst);
					
					atualizaLista();
				
					textEntryView.dismiss();
							
					}
				});
				
				
				AllCapsButton btnNo = (AllCapsButton) textEntryView.findViewById(R.id.btnOption2);
				btnNo.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						textEntryView.dismiss();
					}
				});
				
				textEntryView.show();
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Cost editor opened from a synthetic Costs row. It reads and writes the Cost stored under the
	 * row's item id minus one, for this ColetaID, so a Costs row carrying 41 uses item 40. The
	 * button reads Update when a cost exists and Save otherwise.
	 */
	private void dialogCosts(final Context context, final ClienteProdutoConstatacao constItemId) {
		try {
			final ProgressDialog pDialog = new ProgressDialog(this);
			pDialog.setMessage(getString(R.string.str_alert_check));
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			
			final Dialog textEntryView = new Dialog(this); 
			textEntryView.setContentView(R.layout.dialog_elegance_costs); 
			textEntryView.setTitle(getResources().getString(R.string.str_titlebar_costs));  
			
			AllCapsButton btnYes = (AllCapsButton) textEntryView.findViewById(R.id.btnOption1);
			btnYes.setTextUppercase(getResources().getString(R.string.str_btn_save));
			
			final EditText edtValorPeca = (EditText) textEntryView.findViewById(R.id.edtValorPeca);
			final EditText edtValorMaoObra = (EditText) textEntryView.findViewById(R.id.edtValorMaoObra);
		
			costBLL = new CostBusiness(context);
			// Looks up the cost for the shifted id. The result also fills the fields and sets
			// updateCost.
			String query = ConstsDB.COST_CONSTATACAO_ITEM_ID + "=" + (constItemId.getConstatacaoItemId() - 1) + " and " + ConstsDB.COST_COLETA_ID + "=" + ColetaID;
			cost = (Cost) costBLL.GetById(query);
			if (cost != null) {
				edtValorPeca.setText(""+cost.getValorPeca());
				edtValorMaoObra.setText(""+cost.getValorMaoObra());
				updateCost = true;
				
				btnYes.setTextUppercase(getResources().getText(R.string.str_btn_update));
			} else {
				updateCost = false;
				
				btnYes.setTextUppercase(getResources().getText(R.string.str_btn_save));
			}
			
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The spinner is shown and dismissed within the same click on the UI thread.
					pDialog.show();
					
					String valorPeca = edtValorPeca.getText().toString();
					String valorMaoObra = edtValorMaoObra.getText().toString();
					
					Cost cost = new Cost();
					// Both fields must be filled, or a toast asks for them and nothing is saved.
					if (valorPeca.length() > 0 && valorMaoObra.length() > 0) {
						cost.setColetaConstatacaoItemId(0);
						cost.setConstatacaoItemId(constItemId.getConstatacaoItemId() - 1);
						cost.setValorPeca(Float.parseFloat(valorPeca));
						cost.setValorMaoObra(Float.parseFloat(valorMaoObra));
						cost.setColetaId(ColetaID);
						
						// When updating, the values are copied onto the Cost loaded at open time,
						// and the row is updated by that record's id.
						if (updateCost) {
							cost = AcessoriosVarejo.this.cost;
							cost.setValorPeca(Float.parseFloat(valorPeca));
							cost.setValorMaoObra(Float.parseFloat(valorMaoObra));
							
							costBLL.Update(cost, ConstsDB.COST_ID + "=" + AcessoriosVarejo.this.cost.getId());
						} else {
							costBLL.Insert(cost);
						}
						
						Keyboard.hideKeyboard(AcessoriosVarejo.this, v);
						
						textEntryView.dismiss();
						// Rebuilds the list so the Costs row shows the new values.
						atualizaLista();
						
					} else {
						new ToastUtils(AcessoriosVarejo.this).show(getResources().getString(R.string.str_alert_info_field_empty));
					}
					
					pDialog.dismiss();
				}
			});
			
			AllCapsButton btnNo = (AllCapsButton) textEntryView.findViewById(R.id.btnOption2);
			btnNo.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					textEntryView.dismiss();
				}
			});
			
			textEntryView.show();
			
			
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Date dialog for type 10 items. Save stores DateUtils.definirData of the picker in
	 * RespostaTextoMultLine, Erase clears it, and Cancel closes. Save writes only when not
	 * transmitted, but always refreshes the in-memory list.
	 */
	public void showDialogDateItem(Context context,final ClienteProdutoConstatacao cli){
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_elegance_date_picker_with_erase);
        myDialog.setTitle(context.getResources().getString(R.string.str_dialog_title_choose_the_date));
        
        final DatePicker dtPicker = (DatePicker) myDialog.findViewById(R.id.dtData);
        ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
        ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(this);
        coleta_ = (ColetaConstatacaoItem) coletaAcessorioBusiness.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));
        
        try{
    		// Pre-sets the picker from the stored date. When no row exists, the call on a null
    		// coleta_ throws, the catch swallows it, and the picker keeps its default date.
    		if(coleta_.getRespostaTextoMultLine() != null && coleta_.getRespostaTextoMultLine() != ""){
    			Calendar calendar = DateUtils.exibirDataCalendar(coleta_.getRespostaTextoMultLine());
    			dtPicker.updateDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
    		}
    	}catch(Exception ex){
    		ex.getMessage();
    	}
        
        AllCapsButton btnOk = (AllCapsButton) myDialog.findViewById(R.id.btnOption1);
        btnOk.setTextUppercase(context.getResources().getString(R.string.str_btn_save));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The picker value is formatted by DateUtils before storage.
                String date = DateUtils.definirData(dtPicker);
                ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
                
                ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
                ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
                // Read again at save time to choose between insert and update.
                coleta_ = (ColetaConstatacaoItem) coletaAcessorioBusiness.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));

                coleta.setColetaId(ColetaID);
                coleta.setConstatacaoItemId(cli.getConstatacaoItemId());
                coleta.setConstatacaoRespostaId(0);
                coleta.setModuloFechado(0);
                coleta.setGrupoId(cli.getConstatacaoGrupoId());

                coleta.setRespostaTexto("");
				coleta.setRespostaTextoMultLine(date);

                if (!TransmitidaSucesso) {
                    if (coleta_ == null) {
                        coletaAcessorioBusiness.Insert(coleta);
                    } else {
                        coletaAcessorioBusiness.Update(coleta, "ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));
                    }
                }

                // Moves the edited row to the end of lista with the new date and rebuilds the
                // list.
                setChangedQuestionnaire(coleta);
                myDialog.dismiss();
            }
        });

        AllCapsButton btnErase = (AllCapsButton) myDialog.findViewById(R.id.btnOption3);
        btnErase.setTextUppercase(context.getResources().getString(R.string.str_btn_erase));
        btnErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ColetaConstatacaoItem coleta_ = new ColetaConstatacaoItem();
                ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
                // Erase clears the date only when a row already exists and the collection is not
                // transmitted; otherwise it just closes.
                coleta_ = (ColetaConstatacaoItem) coletaAcessorioBusiness.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));

                if (!TransmitidaSucesso) {
                    ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
                    coleta.setColetaId(ColetaID);
                    coleta.setConstatacaoItemId(cli.getConstatacaoItemId());
                    coleta.setConstatacaoRespostaId(0);
                    coleta.setModuloFechado(0);
                    coleta.setGrupoId(cli.getConstatacaoGrupoId());

                    coleta.setRespostaTexto("");
                    coleta.setRespostaTextoMultLine("");

                    if (coleta_ != null) {
                        coletaAcessorioBusiness.Update(coleta, "ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(cli.getConstatacaoItemId()));
						setChangedQuestionnaire(coleta);
                    }
                }

                myDialog.dismiss();
            }
        });
        
        AllCapsButton btnCancel = (AllCapsButton) myDialog.findViewById(R.id.btnOption2);
        btnCancel.setTextUppercase(context.getResources().getString(R.string.str_btn_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * Takes the row for the given item out of lista, copies in the new multiline text, appends it
     * again and rebuilds the list.
     */
    public void setChangedQuestionnaire(ColetaConstatacaoItem coleta) {
        // prepara a linha do cliente produto constatacao para inclusao no listChild
		ClienteProdutoConstatacao clienteprodutoConst = new ClienteProdutoConstatacao();
		clienteprodutoConst = buscarItemListaPorConstatacaoItem(coleta.getConstatacaoItemId(), lista);
		clienteprodutoConst.setRespostaTextoMultLine(coleta.getRespostaTextoMultLine());

		lista.add(clienteprodutoConst);
		atualizaLista();
    }
    
	// Método que irá buscar o clienteProdutoConstatacao que sera adicionado a lista
	public ClienteProdutoConstatacao buscarItemListaPorConstatacaoItem(int constatacao, ArrayList<ClienteProdutoConstatacao> list) {

		 for( int i=0; i<list.size();i++ ) {
			 if(list.get(i).getConstatacaoItemId() == constatacao) {
			 	ClienteProdutoConstatacao item = list.get(i);
			 	list.remove(i);
           		return item;
           }
       }
   		return null;
	}

	/**
	 * Runs populaLista(true) off the UI thread and builds the list view once it completes.
	 * onResume shows pd before starting it.
	 */
	public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {
		String recebida;
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Integer... params) {
			
			// Inserts the automatic answers in the background; the list view is built in
			// onPostExecute instead.
			AcessoriosVarejo.this.populaLista(true);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread: closes the progress dialog, then builds the adapter from the
			// lista that doInBackground loaded.
			AcessoriosVarejo.this.pd.dismiss();
			
			AcessoriosVarejo.this.carregarListView();
			
		}
	}
	
}
