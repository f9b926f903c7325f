/*
 * Shows the inspection checklist for one collection (ColetaID) as a list, and stores each answer
 * as a ColetaConstatacaoItem row through ColetaConstatacaoItemBusiness. onCreate reads the IDs
 * from the intent extras and wires the clicks. onResume runs the technical-info and critique
 * checks, reloads the collection's SinistroNaturezaId and rebuilds the list through populaLista. A
 * row click chooses one of three dialogs from the item's response type or name: a typed-answer
 * dialog, a group confirmation that closes a whole group, or a list of fixed answers read from a
 * response table. Confirming a dialog inserts or updates the clicked item's row when
 * TransmitidaSucesso is false, then calls populaLista(false) so the adapter shows the stored
 * state; Seguimento picks the data set, with 0 for client-product tables and 1 for partner tables
 * and the "Varejo" response table.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.business.ParceiroProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.dataaccess.ClienteProdutoConstatacaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.ParceiroProdutoConstatacao;
import br.com.allanex.smartapp.ui.adapter.lvaAcessoriosVarejo;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_acessorios)
public class AcessoriosVarejo extends RoboActivity {
	
	/**
	 * Both come from int extras and filter which checklist items, accessories and automatic-answer
	 * rules are loaded; in the Seguimento 1 queries ClienteId is passed as the partner ID.
	 */
	private Integer ClienteId;
	private Integer ProdutoId;
	ArrayAdapter<String> arrays ;
	/**
	 * Rows currently bound to the ListView; click positions index straight into this list, so it
	 * is reassigned together with the adapter in populaLista to keep the two in step.
	 */
	private ArrayList<ClienteProdutoConstatacao> lista = new ArrayList<ClienteProdutoConstatacao>();
	private InterpretaModulos interpreta;
	private ProgressDialog pd;
	/**
	 * Local collection key that scopes every read and write of answer rows; parsed from a string
	 * extra, and a missing extra becomes 0.
	 */
	public int ColetaID = 0;
	private boolean TerminouRespostas = true;
	private boolean ExecutaLista = false;
	/**
	 * Last clicked row, read later by the dialogs and their button handlers instead of being
	 * passed in, so it must be set before a dialog is shown; populaLista also uses it to restore
	 * the scroll position.
	 */
	private Integer _position = 0;
	private String NrSolicitacao = "";
	private Biblio biblio;
	/**
	 * 0 selects client-product queries and tblConstatacaoResposta; 1 selects partner queries and
	 * tblConstatacaoRespostaVarejo.
	 */
	private Integer Seguimento = 0;
	public static Integer Teste = 0;
	private boolean exibeLista = false;
	private ProgressDialog barProgressDialog;
	int SinistroNaturezaId = 0;
	private Handler handler = new Handler();
	/**
	 * Request code passed to startActivityForResult when an answer that demands a photo opens the
	 * editor.
	 */
	private final int FOTO_1 = 1300;
	/**
	 * Response group of the clicked item; onCreateDialog reads it to build the answer list, so it
	 * is set before showDialog is called.
	 */
	private Integer ConstatacaoRespostaGrupoId = 0;
	/**
	 * When true, the dialog handlers and the seeding loop skip inserts and updates, so answers of
	 * a transmitted collection stay as stored.
	 */
	boolean TransmitidaSucesso;
	public int ColetaIDAllanex = 0;
	private Handler updateBarHandler;
	private CarregarColetaAsyncTask taskCarregarColeta;
	ArrayList<String> listar = new ArrayList<String>();
	/**
	 * Value 0, matching case 0 in onCreateDialog and onPrepareDialog.
	 */
	int DIALOG_LIST_RESPOSTAS = 0;
	
	/**
	 * Passed to the client-product queries in populaLista; read once in onCreate.
	 */
	int SubQuestionarioId = 0;
	
	@InjectView(R.id.lstAcessorios)
	ListView lstAcessorios;
	@InjectView(R.id.btnIt)
	Button btnIt;

	private static int DIALOG_PESQUISA = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		biblio = new Biblio(AcessoriosVarejo.this);
		
		// getExtras returns null when the intent carries no extras, so this screen expects to be
		// started with them.
		Bundle extras = getIntent().getExtras();
		String ColetaIDs = extras.getString("ColetaID");
		String ColetaIDsAllanex = extras.getString("ColetaIDAllanex");
		if (ColetaIDs == null ) {
			ColetaIDs = "0";
		}
		// Integer.parseInt throws NumberFormatException on non-numeric text; only a missing value
		// is replaced by "0" above.
		ColetaID = Integer.parseInt(ColetaIDs);
		
		if (ColetaIDsAllanex == null ) {
			ColetaIDsAllanex = "0";
		}
		ColetaIDAllanex = Integer.parseInt(ColetaIDsAllanex);
		
		// Bundle.getInt returns 0 when the key is absent.
		ClienteId = extras.getInt("ClienteId");
		ProdutoId = extras.getInt("ProdutoId");
		NrSolicitacao = extras.getString("NrSolicitacao");
		Seguimento = extras.getInt("Seguimento");
		TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
		// Called after ColetaID is parsed, because the questionnaire lookup is keyed by it.
		SubQuestionarioId = getSubQuestionarioId();

		// The technical-info button is shown only when Seguimento is not 1 and the product is not
		// 3, 12, 16 or 18; it opens technical-info group 9.
		if(Seguimento != 1 && ProdutoId != 3 && ProdutoId != 12 && ProdutoId != 16 && ProdutoId != 18) {
			btnIt.setVisibility(View.VISIBLE);
		} else {
			btnIt.setVisibility(View.GONE);
		}

		btnIt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure while starting the technical-info screen is swallowed, so the click
				// simply has no effect.
				try {
						invocaIT(9);
					} catch (Exception e)
				{}
				
			}
		});
		
		 
		lstAcessorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	try {
	                // Stored before the check, so a click on row 0 still updates _position but
	                // opens no dialog.
	                _position = position;
	                	if (_position > 0) {
	                		// Types 2, 3 and 4 get the typed-answer dialog; items named "Grupo" or
	                		// "Rodape" get the group confirmation; every other item gets the list
	                		// of fixed answers for its response group.
	                		if (lista.get(position).getConstatacaoTipoRespostaId() == 2 || 
	                				lista.get(position).getConstatacaoTipoRespostaId() == 3 || 
	                				lista.get(position).getConstatacaoTipoRespostaId() == 4 ) {
	                			dialogColetaAcessorios(lista);
	                		}
	                		else if (StringUtils.comparaString(lista.get(position).getNomeItem(), "Grupo") || 
	                				StringUtils.comparaString(lista.get(position).getNomeItem(), "Rodape")) {
	                			
	                			Resposta(position);
	                		}
	                		else { 
	                			ConstatacaoRespostaGrupoId = lista.get(position).getConstatacaoRespostaGrupoId(); 	
	                			// Goes through onCreateDialog and then onPrepareDialog, where
	                			// removeDialog drops the managed instance so the next click
	                			// rebuilds the title and answers for the new item.
	                			showDialog(DIALOG_LIST_RESPOSTAS);
	                		}
	                	}
								
	            } catch (Exception e) {
	                Log.d("Error: ", e.getMessage());
	            }
	        }
	    });
		
		listar.add("Ok");
		listar.add("Troca");
		listar.add("Amassado");
		listar.add("Mal Reparado");
		listar.add("Com Mossas");
		listar.add("Riscado");
		listar.add("Corrosão");
		listar.add("Falta");
		listar.add("Ferrugem com Bolha");
	
	}
	
	/**
	 * Only acts for Seguimento 1: for each partner rule with PreencheAutomatico=1 on this partner
	 * and product, it inserts a closed answer holding the group's default response.
	 */
	protected void SetRespostasDefautAutomatica() {
		
	if (1 == Seguimento) {
		ArrayList<ParceiroProdutoConstatacao> lista = new ArrayList<ParceiroProdutoConstatacao>();
		ParceiroProdutoConstatacaoBusiness _respostaAutomaticaBusiness = new ParceiroProdutoConstatacaoBusiness(
				AcessoriosVarejo.this);
		lista = (ArrayList<ParceiroProdutoConstatacao>) _respostaAutomaticaBusiness
				.GetList("ParceiroId=" + ClienteId
						+ " and ProdutoId=" + ProdutoId + " and PreencheAutomatico=1", "");
		
			for (int i = 0; i < lista.size(); i++) {
				ColetaConstatacaoItem respostaAutomatica = new ColetaConstatacaoItem();
				ColetaConstatacaoItem prevRespostaAutomatica = new ColetaConstatacaoItem();
				ColetaConstatacaoItemBusiness _coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(
						AcessoriosVarejo.this);
				prevRespostaAutomatica = (ColetaConstatacaoItem) _coletaConstatacaoItemBusiness
						.GetById("ColetaID="
								+ ColetaID
								+ " AND ConstatacaoItemId= "
								+ String.valueOf(lista.get(i).getConstatacaoItemId()));

				respostaAutomatica.setColetaId(ColetaID);
				respostaAutomatica.setConstatacaoItemId(lista.get(i)
						.getConstatacaoItemId());
				respostaAutomatica
						.setConstatacaoRespostaId(obtemRespostaDefault(lista.get(i).getConstatacaoRespostaGrupoId()));
				respostaAutomatica.setFoto(0);
				respostaAutomatica.setRespostaNumerico(0);
				respostaAutomatica.setRespostaTexto("");
				respostaAutomatica.setModuloFechado(1);
				respostaAutomatica.setGrupoId(lista.get(i).getConstatacaoGrupoId());
				respostaAutomatica.setRespostaTextoMultLine("");

				// An existing row keeps its chosen ConstatacaoRespostaId; only ModuloFechado is
				// set to 1.
				if (prevRespostaAutomatica == null) 
					_coletaConstatacaoItemBusiness.Insert(respostaAutomatica);
				else 
					_coletaConstatacaoItemBusiness
						.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID="
								+ ColetaID
								+ " AND ConstatacaoItemId= "
								+ String.valueOf(lista.get(i).getConstatacaoItemId()));
				}
			}
	}
	
	/**
	 * For Seguimento 0 loads the retail accessory list for the client and product; the loop below
	 * writes one ColetaAcessorio per entry of lista.
	 */
	protected void setaRespostas(){
	
		ArrayList<Acessorio> lista = new ArrayList<Acessorio>();
		ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(AcessoriosVarejo.this);
		if (Seguimento == 0) {
			lista = (ArrayList<Acessorio>) clienteProdutoBusiness.GetClienteProdutoAcessorioVarejo(ClienteId, ProdutoId, "");
		}
		else
		{
			for (int i = 0; i < lista.size(); i++ ){
				ColetaAcessorio acesssorio = new ColetaAcessorio();
				ColetaAcessorio acessorioPrevChecked = new ColetaAcessorio();
				ColetaAcessorioBusiness _coletaAcessorioBusiness = new ColetaAcessorioBusiness(AcessoriosVarejo.this);
				acessorioPrevChecked = (ColetaAcessorio) _coletaAcessorioBusiness.GetById("ColetaID="+ColetaID + " AND AcessorioID= "+String.valueOf(lista.get(i).getAcessorioId()));
				
				
				// Each accessory row starts as working ("Sim") with empty brand, note and damage,
				// and is inserted or overwritten, matched by ColetaID and AcessorioID.
				acesssorio.setAcessorioID(String.valueOf(String.valueOf(lista.get(i).getAcessorioId()))); 	
				acesssorio.setColetaID(ColetaID);
				acesssorio.setFunciona("Sim");
				acesssorio.setMarca("");
				acesssorio.setObservacao("");
				acesssorio.setAvaria("");
				acesssorio.setModuloFechado(0);
				acesssorio.setGrupoId(String.valueOf(lista.get(i).getGrupo()));
				
				if (acessorioPrevChecked == null){
					_coletaAcessorioBusiness.Insert(acesssorio); 
				}
				else
				{
					_coletaAcessorioBusiness.Update(acesssorio, "ColetaID="+ColetaID + " AND AcessorioID= "+String.valueOf(lista.get(i).getAcessorioId()));
				}
			}
		}
	}

	 /**
	  * Runs again whenever the screen returns from the photo editor or the technical-info screen,
	  * so the list is always rebuilt from the stored answers.
	  */
	 protected void onResume() {
		super.onResume();
		// Shared static flag, cleared here and again before the technical-info screen is launched.
		Constants.execOnPause = false;
		VerificaInformacoesTecnicas VerificaInformacoesTecnicas = new VerificaInformacoesTecnicas(AcessoriosVarejo.this, AcessoriosVarejo.this, ClienteId, ColetaID, true, ProdutoId);
		VerificaInformacoesTecnicas.verificaITsAcessorios();
		interpreta = new InterpretaModulos(AcessoriosVarejo.this, AcessoriosVarejo.this, Seguimento);
		interpreta.verificaCriticas(ColetaIDAllanex, "ConstatacaoDanosAcessorios");
		ColetaBusiness coletaBusiness = new ColetaBusiness(AcessoriosVarejo.this);
		// SinistroNaturezaId is loaded before populaLista because the client-product query filters
		// by it; with no collection row it keeps its previous value.
		Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaID=" + ColetaID);
		if (coleta != null)
			SinistroNaturezaId = coleta.getSinistroNaturezaId();

		populaLista(false);
		
	}
	 
   protected void onPause() {
        super.onPause();
   }
	
	/**
	 * Starts the activity registered for the "INFORMACOES_TEC" action with the client, the
	 * collection and a one-element group array, for example {9} from the button.
	 */
	protected void invocaIT(int grupoId) {
		Constants.execOnPause = false;
		Intent objIt = new Intent("INFORMACOES_TEC");
		Bundle bundleIt = new Bundle();
		bundleIt.putInt("ClienteID", ClienteId);
		bundleIt.putInt("ColetaID", ColetaID);
		bundleIt.putIntArray("informacaotecnicagrupoid", new int[]{grupoId});
		objIt.putExtras(bundleIt);
		startActivity(objIt);
	}
	
	@Override
	public void onBackPressed() {
		// Back goes through the leave-inspection confirmation instead of closing the screen
		// directly.
		DialogoUtils dialogoUtils = new DialogoUtils(AcessoriosVarejo.this);
		dialogoUtils.showDialogToLeaveInspection();
	}

	/**
	 * With forceInsert true it seeds one closed row per item, holding the item's default response,
	 * advances pd, then schedules a rebuild; with false it only reloads lista and binds a new
	 * adapter.
	 */
	public void populaLista(boolean forceInsert){
		
		ClienteProdutoConstatacaoBusiness clienteProdutoConstatacaoBusiness = new ClienteProdutoConstatacaoBusiness(AcessoriosVarejo.this);
		if(forceInsert){
			   
			lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness.GetClienteProdutoAcessorioAtacado(
					ClienteId, ProdutoId, "", ColetaID, true,
					SinistroNaturezaId,SubQuestionarioId);
			// Seguimento 0 uses the client-product query with its insert flag set; any other value
			// uses the partner retail query with partner 0.
			if (Seguimento == 0 ) {
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness
						.GetClienteProdutoAcessorioAtacado(ClienteId, ProdutoId,
								"", ColetaID, true, SinistroNaturezaId,SubQuestionarioId);
			} else
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness.GetParceiroProdutoAcessorioVarejo(0, ProdutoId, "", ColetaID);
			
			// pd must already be created by the caller; its maximum equals the item count and it
			// grows by one per item, so 10 items end at 10 of 10.
			if (!lista.isEmpty()) {
				pd.setProgress(0);
				pd.setMax(lista.size());
				
				ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(this);
				for (int i = 0; i < lista.size(); i++) {
					ColetaConstatacaoItem coletaConstatItem = new ColetaConstatacaoItem();
	
					coletaConstatItem.setColetaId(ColetaID);
					coletaConstatItem.setConstatacaoItemId(lista.get(i).getConstatacaoItemId());
					coletaConstatItem.setConstatacaoRespostaId(lista.get(i).getRespostaDefaultId());
					coletaConstatItem.setFoto(0);
					coletaConstatItem.setRespostaNumerico(0);
					coletaConstatItem.setRespostaTexto("");
					coletaConstatItem.setModuloFechado(1);
					coletaConstatItem.setGrupoId(lista.get(i).getConstatacaoGrupoId());
					coletaConstatItem.setRespostaTextoMultLine("");
					
					// Unlike the dialog handlers, this path inserts without first looking for an
					// existing row.
					if (!TransmitidaSucesso)
						coletaConstatacaoItemBusiness.Insert(coletaConstatItem);
					
					pd.incrementProgressBy(1);
				}
				
				// The thread only hands populaLista(false) to the UI thread, where the adapter has
				// to be set.
				Thread thread = new Thread() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								populaLista(false);
							}
						});
					}
				};
				thread.start();
			}
		}
		
		if (!forceInsert) {
			if (Seguimento == 0)
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness.GetClienteProdutoAcessorioAtacado(ClienteId, ProdutoId, "", ColetaID, false, SinistroNaturezaId,SubQuestionarioId);
			else
				lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness.GetParceiroProdutoAcessorioVarejo(0, ProdutoId, "", ColetaID);
			
			// A new adapter is built on every refresh and receives this activity together with the
			// collection and client IDs.
			lvaAcessoriosVarejo adapter = new lvaAcessoriosVarejo(getApplicationContext(), R.layout.lst_simples_acessorios, lista , ColetaID, ClienteId, ProdutoId, this, NrSolicitacao, Seguimento);
			lstAcessorios.setItemsCanFocus(true);
			lstAcessorios.setAdapter(adapter);
			
			// Keeps the last clicked row in view after a refresh; position 0 leaves the list at
			// the top.
			if (_position > 0)
				lstAcessorios.setSelection(_position);
			
			// Logs every loaded item as group-item-name, tagged with the data access class name.
			for (ClienteProdutoConstatacao item : lista) {
				Log.wtf(ClienteProdutoConstatacaoDataAccess.class.getSimpleName(), "item: " + item.getGrupoId()+"-"+item.getConstatacaoItemId()+"-" + item.getNomeItem());
			}
		}
	}
	
	/**
	 * Returns the ID of the row marked RespostaDefault=1 in the given response group, read from a
	 * database file named after the table; if group 5 holds such a row with ID 12, the result is
	 * 12.
	 */
	protected int obtemRespostaDefault(int RespostaGrupoItediId) {
		int RespostaId = 0;
		String tabResposta = "tblConstatacaoResposta";
		
		if (Seguimento == 1)
			tabResposta = "tblConstatacaoRespostaVarejo";
		
		String sql = "SELECT * FROM "+tabResposta+" where ConstatacaoRespostaGrupoId="+RespostaGrupoItediId+" and RespostaDefault=1";
		DBHelper helper;
		helper = new DBHelper(this, tabResposta+".db");
		SQLiteDatabase db = helper.getDb();
		Cursor cursor = db.rawQuery(sql, null);
		
		try
		{
			// On an empty result moveToFirst returns false and getInt throws; the catch closes the
			// cursor and helper, so 0 is returned.
			if (cursor != null) {
				cursor.moveToFirst();
				// Relies on the response ID being the first column of SELECT *.
				RespostaId = cursor.getInt(0);
			}
				
			cursor.close();
			helper.close();
		
		} catch (Exception e) {
			cursor.close();
			helper.close();
		}
		
		return RespostaId;
	}
	
	protected Dialog onCreateDialog(int id) {
		// The three lists are filled in step, one entry per response row, so a tapped index maps
		// to the same entry in each: description from column 2, ID from column 0 and photo flag
		// from column 3.
		ArrayList<String> listaDescricoes = new ArrayList<String>();
		ArrayList<Integer> listaRespostasId = new ArrayList<Integer>();
		ArrayList<Integer> listaFoto = new ArrayList<Integer>();
		
		String tabResposta = "tblConstatacaoResposta";
		
		if (Seguimento == 1)
			tabResposta = "tblConstatacaoRespostaVarejo";
		
		// The answer list is read for the group stored in ConstatacaoRespostaGrupoId before the
		// switch, whatever the dialog id.
		String sql = "SELECT * FROM "+tabResposta+" where ConstatacaoRespostaGrupoId="+ConstatacaoRespostaGrupoId;
		DBHelper helper;
		helper = new DBHelper(this, tabResposta+".db");
		SQLiteDatabase db = helper.getDb();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.getCount();

		if (cursor != null) {
			cursor.moveToFirst();
			// isFirst is false on an empty cursor, so no rows are added and the dialog shows an
			// empty list.
			if (cursor.isFirst()) {
				do {
					String description = cursor.getString(2);
					int RespostaId = cursor.getInt(0);
					int Foto = cursor.getInt(3);
					listaDescricoes.add(description);
					listaRespostasId.add(RespostaId);
					listaFoto.add(Foto);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		helper.close();

		final ArrayList<String> listas = listaDescricoes;
		final ArrayList<Integer> codigos = listaRespostasId;
		final ArrayList<Integer> exigeFotos = listaFoto;
		
		switch (id) {
			case 0:
				AlertDialog AlertDialogPesquisa = new AlertDialog.Builder(this)
				.setTitle(lista.get(_position).getNomeItem())
				.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listas), new DialogInterface.OnClickListener() { 
					// The picked answer is saved with ModuloFechado 0, replacing any earlier
					// answer for the same collection and item.
					public void onClick(DialogInterface dialogo, int item) {
						
						ColetaConstatacaoItem coletaConstatItem = new ColetaConstatacaoItem();
						ColetaConstatacaoItem preConstatacao = new ColetaConstatacaoItem();
						ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
						
						preConstatacao = (ColetaConstatacaoItem) coletaConstatacaoItemBusiness.GetById("ColetaID="+ColetaID+" AND ConstatacaoItemId= "+String.valueOf(lista.get(_position.intValue()).getConstatacaoItemId()));
						
						coletaConstatItem.setColetaId(ColetaID);
						coletaConstatItem.setConstatacaoItemId(lista.get(_position).getConstatacaoItemId());
						coletaConstatItem.setConstatacaoRespostaId(Integer.parseInt(codigos.get(item).toString()));
						coletaConstatItem.setFoto(0);
						coletaConstatItem.setRespostaNumerico(0);
						coletaConstatItem.setRespostaTexto("");
						coletaConstatItem.setModuloFechado(0);
						coletaConstatItem.setGrupoId(lista.get(_position).getConstatacaoGrupoId());
						coletaConstatItem.setRespostaTextoMultLine("");
						
						if (!TransmitidaSucesso) {
							if (preConstatacao == null) {
								coletaConstatacaoItemBusiness.Insert(coletaConstatItem); 
							} else {
								coletaConstatacaoItemBusiness.Update(coletaConstatItem, "ColetaID="+ColetaID+" AND ConstatacaoItemId= "+String.valueOf(lista.get(_position.intValue()).getConstatacaoItemId()));
							}
						}
						// A photo flag of 1 opens the editor; with NrSolicitacao "123", item 45
						// and _position 7 the extras are Id "123_CD_45" and DescricaoFoto "_07",
						// and the list is refreshed later by onResume.
						if (Integer.parseInt(exigeFotos.get(item).toString()) == 1) {
							Intent objFotos = new Intent("EDITOR");
							Bundle objBuncle = new Bundle();
							objBuncle.putString("Id", NrSolicitacao+"_CD_"+String.valueOf(lista.get(_position).getConstatacaoItemId()));
							objBuncle.putInt("position", lista.get(_position).getConstatacaoItemId());
							objBuncle.putString("DescricaoFoto", "_0"+String.valueOf(_position));
							objBuncle.putInt("ColetaID", ColetaID);
							objBuncle.putBoolean("Frustrada", false);
							objBuncle.putBoolean("trocaFoto", false);
							objBuncle.putString("NrSolicitacao", NrSolicitacao);
							
							if (Seguimento == 0) {
								objBuncle.putString("TipoFoto","Constatacao");
							} else objBuncle.putString("TipoFoto","ConstatacaoVarejo");
							
							objFotos.putExtras(objBuncle);
							startActivityForResult(objFotos, FOTO_1);
						} else {
							// Without a photo the list is refreshed at once to show the new
							// answer.
							populaLista(false);
						}
					}
				}).create();
			return AlertDialogPesquisa;
		}
		// Any dialog id other than 0 yields no dialog.
		return null;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog){
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 0:
			// Removing the managed dialog here makes the next showDialog call onCreateDialog again
			// rather than reuse the dialog built for the earlier item.
			removeDialog(DIALOG_LIST_RESPOSTAS);
		}
	}
	
	/**
	 * Builds an input dialog for the clicked item, prefills it from the stored row, and on Ok
	 * saves the typed value with response ID 0.
	 */
	private void dialogColetaAcessorios(final ArrayList<ClienteProdutoConstatacao> listaItens) {
		try {
			AlertDialog.Builder alert = new AlertDialog.Builder(AcessoriosVarejo.this);
			LayoutInflater li = LayoutInflater.from(AcessoriosVarejo.this);
			View view = li.inflate(R.layout.dialog_acessorios_varejo, null);
			
			final EditText edtResposta = (EditText) view.findViewById(R.id.edtResposta);
			TextView txtRespEdit = (TextView) view.findViewById(R.id.txtRespEdit);
			final EditText edtRespostaMult = (EditText) view.findViewById(R.id.edtRespostaMultText);
			
			// The title line comes from the passed list, while the type checks below read the
			// field lista; both refer to the same list when called from the click handler.
			txtRespEdit.setText(listaItens.get(_position).getNomeItem());
			
			ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
			ColetaConstatacaoItem cProdConstatacao = (ColetaConstatacaoItem) coletaConstatacaoItemBusiness
					.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + String.valueOf(listaItens.get(_position).getConstatacaoItemId()));
			

			try {
				
				// Type 2 uses the single-line field unless VerificaAllanexSinistro is true for the
				// product. In that case it shares the multi-line field with type 4.
				if (lista.get(_position).getConstatacaoTipoRespostaId() == 2 && !biblio.VerificaAllanexSinistro(ProdutoId)) {
					edtResposta.setInputType(InputType.TYPE_CLASS_TEXT);
					edtResposta.setVisibility(View.VISIBLE);
					edtRespostaMult.setVisibility(View.GONE);
					if (cProdConstatacao != null)
						edtResposta.setText(cProdConstatacao.getRespostaTexto());
					
				} else if (lista.get(_position).getConstatacaoTipoRespostaId() == 3) {
					edtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);
					edtResposta.setVisibility(View.VISIBLE);
					edtRespostaMult.setVisibility(View.GONE);
					if (cProdConstatacao != null) {
						// A stored 0 is shown as an empty field, so "no value" and zero look the
						// same to the user.
						if (cProdConstatacao.getRespostaNumerico() == 0)
							edtResposta.setText("");
						else edtResposta.setText(String.valueOf(cProdConstatacao.getRespostaNumerico()));
					}
				} else if ((lista.get(_position).getConstatacaoTipoRespostaId() == 4 || lista.get(_position).getConstatacaoTipoRespostaId() == 2)&&
						   biblio.VerificaAllanexSinistro(ProdutoId)) {
					if (cProdConstatacao != null) 
						edtRespostaMult.setText(cProdConstatacao.getRespostaTextoMultLine());
					edtResposta.setVisibility(View.GONE);
					edtRespostaMult.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Any failure while prefilling leaves the single-line field empty and the dialog
				// still opens.
				edtResposta.setText("");
			}
			
			alert.setTitle("Responda abaixo:");
			alert.setView(view);
	        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int whichButton) {
	        		
	        		ColetaConstatacaoItem coletaConstatItem = new ColetaConstatacaoItem();
	        		ColetaConstatacaoItem cConstatacaoItem = new ColetaConstatacaoItem();
	        		ColetaConstatacaoItemBusiness coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
	        		cConstatacaoItem = (ColetaConstatacaoItem) coletaConstatacaoItemBusiness.GetById("ColetaID="+ColetaID+" AND ConstatacaoItemId= "+String.valueOf(listaItens.get(_position.intValue()).getConstatacaoItemId()));
					
	        		coletaConstatItem.setColetaId(ColetaID);
					coletaConstatItem.setConstatacaoItemId(listaItens.get(_position).getConstatacaoItemId());
					// Typed answers carry no fixed response, so ConstatacaoRespostaId is 0 and the
					// value goes into the text, number or multi-line field.
					coletaConstatItem.setConstatacaoRespostaId(0);
					coletaConstatItem.setModuloFechado(0);
					coletaConstatItem.setGrupoId(lista.get(_position).getConstatacaoGrupoId());
					
					if (lista.get(_position.intValue()).getConstatacaoTipoRespostaId() == 2 && !biblio.VerificaAllanexSinistro(ProdutoId)) {
						coletaConstatItem.setRespostaTexto(edtResposta.getText().toString());
					
					} else if (lista.get(_position.intValue()).getConstatacaoTipoRespostaId() == 3) {
						// Empty numeric input is saved as 0; input that does not parse, such as
						// "12a", returns early, so nothing is saved and the list is not refreshed.
						if (edtResposta.getText().toString().length() > 0) {
							try {
								coletaConstatItem.setRespostaNumerico(Integer.parseInt(edtResposta.getText().toString()));
							} catch (NumberFormatException e) {
								return;
							}
						} else coletaConstatItem.setRespostaNumerico(0);
					} else if ((lista.get(_position.intValue()).getConstatacaoTipoRespostaId() == 4 || lista.get(_position.intValue()).getConstatacaoTipoRespostaId() == 2)
							   && biblio.VerificaAllanexSinistro(ProdutoId)) {
						// In the multi-line case the single-line text is cleared so that only one
						// field holds the answer.
						coletaConstatItem.setRespostaTexto("");
						coletaConstatItem.setRespostaTextoMultLine(edtRespostaMult.getText().toString());
					}
					
					if (!TransmitidaSucesso) {
						if (cConstatacaoItem == null) {
							coletaConstatacaoItemBusiness.Insert(coletaConstatItem); 
						} else {
							coletaConstatacaoItemBusiness.Update(coletaConstatItem, "ColetaID="+ColetaID+" AND ConstatacaoItemId= "+String.valueOf(listaItens.get(_position.intValue()).getConstatacaoItemId()));
						}
					}
					populaLista(false);
	        	}
	        });
	         
	        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int whichButton) {
	            return;
	          }
	        });
	         
	         alert.show();
	         return;
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}		
	}
	
	/**
	 * Asks the user to confirm closing a whole group; the handler reads _position, which the click
	 * handler set to the same value as position.
	 */
	protected void Resposta(int position) {
		try {
			new AlertDialog.Builder(AcessoriosVarejo.this).setTitle("Responda")
					.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int whichButton) {

							ColetaConstatacaoItemBusiness _coletaConstatacaoItemBusiness = new ColetaConstatacaoItemBusiness(AcessoriosVarejo.this);
							
							// The group is taken from the row above the clicked header (_position
							// - 1), and each of its client-product items gets the default answer
							// marked closed, or, when a row already exists, only ModuloFechado=1.
							if (Seguimento == 0) {
								ArrayList<ClienteProdutoConstatacao> lista = new ArrayList<ClienteProdutoConstatacao>();
								ClienteProdutoConstatacaoBusiness clienteProdutoConstatacaoBusiness = new ClienteProdutoConstatacaoBusiness(AcessoriosVarejo.this);
								lista = (ArrayList<ClienteProdutoConstatacao>) clienteProdutoConstatacaoBusiness
										.GetList(" ConstatacaoGrupoId="
												+ AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId()
												+ " and ClienteId=" + String.valueOf(ClienteId)
												+ " and ProdutoId=" + String.valueOf(ProdutoId), "");

								for (int i = 0; i < lista.size(); i++) {
									ColetaConstatacaoItem coletaConstatItem = new ColetaConstatacaoItem();

									ColetaConstatacaoItem prevColetaConstatItem = (ColetaConstatacaoItem) _coletaConstatacaoItemBusiness.GetById("ColetaID="+ColetaID+" AND ConstatacaoItemId= "+String.valueOf(lista.get(i).getConstatacaoItemId()));

									coletaConstatItem.setColetaId(ColetaID);
									coletaConstatItem.setConstatacaoItemId(lista.get(i).getConstatacaoItemId());
									coletaConstatItem.setConstatacaoRespostaId(obtemRespostaDefault(lista.get(i).getConstatacaoRespostaGrupoId()));
									coletaConstatItem.setFoto(0);
									coletaConstatItem.setRespostaNumerico(0);
									coletaConstatItem.setRespostaTexto("");
									coletaConstatItem.setModuloFechado(1);
									coletaConstatItem.setGrupoId(lista.get(i).getConstatacaoGrupoId());
									coletaConstatItem.setRespostaTextoMultLine("");
				
									if (!TransmitidaSucesso) {
										if (prevColetaConstatItem == null) {
											_coletaConstatacaoItemBusiness.Insert(coletaConstatItem);
										} else {
											_coletaConstatacaoItemBusiness.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID="	+ ColetaID + " AND ConstatacaoItemId= " + String.valueOf(lista.get(i).getConstatacaoItemId()));
										}
									}
								}
							} else 
							if (1 == Seguimento && !TransmitidaSucesso) {
								ArrayList<ParceiroProdutoConstatacao> lista = new ArrayList<ParceiroProdutoConstatacao>();
								ParceiroProdutoConstatacaoBusiness _respostaAutomaticaBusiness = new ParceiroProdutoConstatacaoBusiness(
										AcessoriosVarejo.this);
								lista = (ArrayList<ParceiroProdutoConstatacao>) _respostaAutomaticaBusiness
										.GetListRespostaAutomatica(" VW.ConstatacaoGrupoId="
												+ AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId()
												+ " and VW.ParceiroId="
												+ String.valueOf(ClienteId)
												+ " and VW.ProdutoId="
												+ String.valueOf(ProdutoId) + " and CI.PreencheAutomatico=1", "");
								
								// For partner groups 7, 10, 11, 12, 13, 14, 16 and 17 the
								// PreencheAutomatico rules give default answers; any other group
								// only sets ModuloFechado=1 on rows already stored for that group
								// and creates none.
								if (AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 7 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 10 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 11 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 12 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 13 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 14 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 16 || 
									AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId() == 17) {
									for (int i = 0; i < lista.size(); i++) {
										ColetaConstatacaoItem respostaAutomathica = new ColetaConstatacaoItem();
										ColetaConstatacaoItem prevRespostaAutomathica = (ColetaConstatacaoItem) _coletaConstatacaoItemBusiness
												.GetById("ColetaID="
														+ ColetaID
														+ " AND ConstatacaoItemId= "
														+ String.valueOf(lista
																.get(i)
																.getConstatacaoItemId()));

										respostaAutomathica.setColetaId(ColetaID);
										respostaAutomathica.setConstatacaoItemId(lista.get(i).getConstatacaoItemId());
										respostaAutomathica.setConstatacaoRespostaId(obtemRespostaDefault(lista.get(i).getConstatacaoRespostaGrupoId()));
										
										respostaAutomathica.setFoto(0);
										respostaAutomathica.setRespostaNumerico(0);
										respostaAutomathica.setRespostaTexto("");
										respostaAutomathica.setModuloFechado(1);
										respostaAutomathica.setGrupoId(lista.get(i).getConstatacaoGrupoId());
										respostaAutomathica.setRespostaTextoMultLine("");

										if (prevRespostaAutomathica == null) {
											_coletaConstatacaoItemBusiness.Insert(respostaAutomathica);
										} else {
											_coletaConstatacaoItemBusiness.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID="
															+ ColetaID
															+ " AND ConstatacaoItemId= "
															+ String.valueOf(lista.get(i).getConstatacaoItemId()));
										}
									}
								} else {
									_coletaConstatacaoItemBusiness
									.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID="+ ColetaID
											+ " AND GrupoId= "
											+ AcessoriosVarejo.this.lista.get(_position - 1).getConstatacaoGrupoId()
								 			);
								}
							}
							// Runs after the Seguimento branches so the list shows the closed
							// group.
							populaLista(false);
						}
					}).setNegativeButton("Cancelar",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									return;
								}
							}).create().show();
		} catch (Exception e) {
			// Failures while building the dialog are swallowed and no dialog appears.
			e.getMessage();
		}
	}
	
	/**
	 * Returns the stored SubQuestionarioId of this collection's questionnaire, parsed from text;
	 * it is 0 when there is no questionnaire row or when parsing fails, and the failure is logged.
	 */
	public int getSubQuestionarioId() {
		int coletaId = 0;
		try {
			ColetaQuestionarioBusiness coletaQuestionarioBusiness = new ColetaQuestionarioBusiness (AcessoriosVarejo.this);

			ColetaQuestionario coletaQuestionario = (ColetaQuestionario) coletaQuestionarioBusiness.GetById("ColetaId=" + ColetaID);
			
			if (coletaQuestionario != null) {
				coletaId = Integer.parseInt(coletaQuestionario.getSubQuestionarioId());
			}

		} catch (Exception exc) {
			Log.e(DadosGeraisActivity.class.getSimpleName(), "Não criou: " + exc.toString());
		}

		return coletaId;
	}
	

	/**
	 * doInBackground seeds the answers through populaLista(true) and onPostExecute dismisses pd,
	 * so pd must be created and shown before execute is called.
	 */
	public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {
		
		String recebida;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Integer... params) {
			populaLista(true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			pd.dismiss();
		}
	}
}
