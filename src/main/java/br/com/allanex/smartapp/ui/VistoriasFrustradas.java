/*
 * Shows this inspector's "FR" transmission records from the local database in a list that
 * refreshes every five seconds while the screen is resumed. A single-thread scheduler runs
 * pesquisa, which reads the rows off the UI thread and hands them to preencheLista to rebind the
 * adapter on the UI thread. Tapping an item whose status is not Frustrada either opens the
 * "FRUSTARSOLICITACAO" screen (for "FR" types) or loads the full collection in
 * CarregarColetaAsyncTask and opens "COLETA" with a bundle of its data. A long press records the
 * item's ids and enables a context menu whose single entry deletes the inspection through
 * SmartCommand after the user confirms.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.lvaLaudosPendentesTrans;
import br.com.allanex.smartapp.util.AlertDialogs;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogResultListener;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * classe responsavel pelo layout de Vistorias Frustradas
 *
 */
@ContentView(R.layout.lst_simple_coletatransmissao)
public class VistoriasFrustradas extends RoboActivity {

	/**
	 * Kept in step with the adapter: preencheLista swaps both on the UI thread, so the positions
	 * the click listeners receive index this list.
	 */
	private ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>(); 
	ProgressDialog progressDialog;
	/**
	 * Single thread, so list refreshes never overlap. Each onResume adds a repeating task that
	 * onPause cancels, and onDestroy shuts the executor down.
	 */
	public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
	private ScheduledFuture<?> updateStatusFuture;
	/**
	 *variaveis
	 */
	private Biblio biblio = new Biblio(this);
	/**
	 * NrColeta, ColetaID and NrSolicitacao are set by the long-press listener and read later by
	 * the context-menu delete.
	 */
	private String NroLaudo = "", NrColeta = "";
	private int ColetaID = 0;
	private Long NrSolicitacao = 0L;
	CarregarColetaAsyncTask taskCarregarColeta;
	private static final String TAG = VistoriasFrustradas.class.getSimpleName();
	@InjectView(R.id.lstColetaTransmissao) ListView 	lstColetaTransmissao;
	private final Logger logger = Logger.getLogger(ColetaTransmissao.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle (getResources().getString(R.string.str_titlebar_schedule_refused));
		/**
		 *ItemLongClickListener
		 */
		lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> a, View v,int position, long arg3) {
				try {
					// Captures the pressed item before the menu appears. Returning false lets the
					// list go on to open the context menu registered here.
					ColetaID = lista.get(position).getColetaID();
					NrColeta =  lista.get(position).getNrColeta();
					// Only "FR" records pass their solicitation number to the delete. Other types
					// pass 0L, so the delete relies on ColetaID alone.
					if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR"))
						NrSolicitacao = lista.get(position).getNrSolicitacao();
					else
						NrSolicitacao = 0L;

					registerForContextMenu(lstColetaTransmissao);
				}catch (Exception ex){Log.d("Error: ",ex.getMessage());	logger.error(ex.getMessage(), ex);}

				return false;
			}
		});

		/**
		 *ItemClickListener
		 */
		lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {				
				// Items already in the Frustrada status ignore taps.
				if (!biblio.comparaString(lista.get(position).getStatus(), br.com.allanex.smartapp.entities.Status.Frustrada))
				{
					if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR"))
					{
						NrSolicitacao = lista.get(position).getNrSolicitacao();
						Bundle bundle = new Bundle();
						bundle.putString("NrSolicitacao", String.valueOf(NrSolicitacao));
						Intent intent = new Intent("FRUSTARSOLICITACAO");
						intent.putExtras(bundle);
						startActivity(intent);
						// Finishing removes this list from the back stack once the next screen
						// starts.
						finish();
					}
					else
					{
						ColetaID = lista.get(position).getColetaID();
						// The dialog is shown before the task starts, and the task's onPostExecute
						// dismisses it. progressDialog must therefore be set before execute.
						progressDialog = new ProgressDialog(VistoriasFrustradas.this);
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage("Carregando Coleta...");
						progressDialog.setCancelable(true);
						progressDialog.show();
						taskCarregarColeta = new CarregarColetaAsyncTask();
						taskCarregarColeta.execute(ColetaID);
					}
				}
			}
		});
	}

	/**
	 *Thread para carregar Coletas 
	 */	
	public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {
		String recebida;
		@Override
		protected void onPreExecute(){
			// List clicks are disabled while the collection loads so that a second tap cannot
			// start another load.
			lstColetaTransmissao.setClickable(false);
		}
		@Override
		protected Void doInBackground(Integer... arg0) {CarregarColeta(arg0[0]);return null;}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			lstColetaTransmissao.setClickable(true);			
		}
	}

	/**
	 *Thread para carregar frustradas 
	 */
	public class CarregarFrustradaAsyncTask extends AsyncTask<Integer, Integer, Void> {
		String recebida;
		@Override
		protected void onPreExecute(){
			lstColetaTransmissao.setClickable(false);
		}
		@Override
		protected Void doInBackground(Integer... arg0) {CarregarColeta(arg0[0]);return null;}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			lstColetaTransmissao.setClickable(true);			
		}
	}

	/**
	 *onResume
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Utils.setTitleBar(this,getString(R.string.str_titlebar_schedule_refused));
		// Each resume refreshes at once (initial delay 0) and then again every 5 seconds.
		StartUpdateStatus(getApplicationContext(), 5, TimeUnit.SECONDS);
	}
	/**
	 *onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// cancel(false) lets a refresh already running finish but stops any further runs until the
		// next onResume schedules a new task.
		if (updateStatusFuture != null)
			updateStatusFuture.cancel(false);
	}
	/**
	 *onDestroy
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After shutdown the executor accepts no new schedules, so no refresh can follow a
		// destroyed activity.
		scheduleTaskExecutor.shutdown();
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected (final MenuItem item)
	{
		boolean retorno = false;
		try{
			// The menu item is identified by its title text, which must match the string added in
			// onCreateContextMenu.
			if(String.valueOf(item.getTitle()).equals(getResources().getString(R.string.str_menu_item_remove_from_device))) 
				new AlertDialogs(this).dialogConfirme(getString(R.string.str_dialog_title_really_want_to_delete),getString(R.string.str_btn_delete), new DialogResultListener() {
					@Override
					public void onResult(boolean result) {
						if (result){
							// Uses the ids captured by the most recent long press.
							SmartCommand.deleteInspection(VistoriasFrustradas.this,NrSolicitacao,ColetaID);
						}
					}
				});
			
			// Returns true whenever no exception occurs, even if the title did not match.
			retorno = true;
		}
		catch(Exception ex){
			Log.d("Error: ",ex.getMessage());
			logger.error(ex.getMessage(), ex);
		}
		return retorno;
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		try{
			menu.setHeaderTitle(getResources().getString(R.string.str_dialog_title_options_inspection));   
			// The single menu entry takes the list view's id as its item id.
			menu.add(0, v.getId(), 0, getResources().getString(R.string.str_menu_item_remove_from_device));
		}catch (Exception ex){Log.d("Error: ",ex.getMessage());	logger.error(ex.getMessage(), ex);}
	}

	/**
	 *pesquisa as vistorias frustradas no sqlite e carrega no listview
	 *@param: String codVistoria; 
	 */
	public void pesquisa(String codVistoria) {
		ColetaTransmissaoBusiness coletaTransmissaoPBll = new ColetaTransmissaoBusiness(this);
		// Limits rows to transmissions of type "FR" for the inspector id held in
		// Usuarios._VistoriadorID.
		String condicao = "TipoTransmissao='FR' AND VistoriadorID="+Usuarios._VistoriadorID;

		// Runs on the scheduler thread, so the database read stays off the UI thread. Only the
		// rebinding is posted to the UI thread.
		ArrayList<ColetaTransmissao> novaLista = (ArrayList<ColetaTransmissao>)coletaTransmissaoPBll.GetList2(condicao,"");
		preencheLista(novaLista);
	}

	/**
	 *preencheLista(ArrayList<ColetaTransmissao> list) 
	 *@param: ArrayList<ColetaTransmissao> list
	 *@descripton: Preenche a lista com o layout : R.layout.lst_simple_coletatransmissao
	 */
	private void preencheLista(ArrayList<ColetaTransmissao> list)
	{
		try{
			final ArrayList<ColetaTransmissao> listFinal = list;
			this.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					int item;
					// Saves the scroll position before the adapter is replaced and restores it
					// afterwards. For example, if row 12 is at the top, the refreshed list is set
					// back to row 12.
					try {item = lstColetaTransmissao.getFirstVisiblePosition();
					} catch (Exception e) {item = lstColetaTransmissao.getFirstVisiblePosition();}
					lista = listFinal;
					lvaLaudosPendentesTrans adaptador = new lvaLaudosPendentesTrans(getApplicationContext(),R.layout.lst_simple_coletatransmissao, listFinal);
					lstColetaTransmissao.setAdapter(adaptador);
					lstColetaTransmissao.setSelection(item);
				}
			});
		}catch (Exception ex){Log.d("Error: ",ex.getMessage());	logger.error(ex.getMessage(), ex);}

	}


	/**
	 *CarregarColeta(int ColetaID) chama a coleta
	 *@param: ColetaID: int
	 *@return void 
	 */
	private void CarregarColeta(int ColetaID) 
	{
		try
		{
			// Builds the extras for the COLETA screen from several lookups. Values that a failed
			// lookup does not fill keep these defaults: 0 and "".
			int NsuSeguradora = 0,
			UniAllanex = 0,
			ProdutoId = 0;
			String NrSolicitacao = "",
					Produto1 = "",
					DtaMarcacao = "",
					NrColeta = "";
			ProdutoId = 0;

			//BUSCA COLETA
			ColetaBusiness bll = new ColetaBusiness(this);
			br.com.allanex.smartapp.entities.Coleta coleta = (br.com.allanex.smartapp.entities.Coleta)bll.GetById("ColetaID="+ColetaID);
			ProdutoId = coleta.getProdutoID();
			NrColeta = coleta.getNrColeta();
			Integer Seguimento1 = coleta.getSeguimento();
			int ClienteId =0;
			// For the Atacado segment the client id is taken from the collection; for any other
			// segment the partner id is used.
			if (Seguimento1.intValue() == Seguimento.Atacado){
				ClienteId = coleta.getClienteID();
			}
			else{
				ClienteId = coleta.getParceiroId();
			}
			
			
			//BUSCA COLETA SOLICITANTE
			ColetaSolicitanteBusiness coletaSolicitanteBll = new ColetaSolicitanteBusiness(this);
			ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBll.GetById("ColetaID="+ColetaID);		
			NrSolicitacao = coletaSolicitante.getNrSolicitacao();

			//Pega Data Desejada
			try{
				// The desired date is only looked up when a real solicitation number exists,
				// meaning neither "" nor "0". Any failure in the lookup leaves it as "".
				if (!biblio.comparaString(NrSolicitacao, "") && !biblio.comparaString(NrSolicitacao, "0") )
				{
					MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
					MarcacaoVP marcacaoVP= (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao='"+NrSolicitacao+"'");		
					DtaMarcacao = marcacaoVP.getDatadesejada();
				}
			}catch (Exception e) {
				DtaMarcacao = "";
			}
			/////////////FIM  PEGA DATA DESEJADA

			try
			{
				ProdutoBusiness produtoBll = new ProdutoBusiness(this);
				Produto produto = (Produto) produtoBll.GetById("ProdutoID="+coleta.getProdutoID());		
				Produto1 = produto.getProdutoId() + "-" +produto.getNome();
				EmpresaBusiness empresaBll = new EmpresaBusiness(this);
				Empresa empresa = (Empresa) empresaBll.GetById("NsuEmpresa="+coleta.getEmpresaID());		
				UniAllanex = empresa.getEmpresaId();

			}
			catch (Exception e) { UniAllanex = 1;}


			// NsuSeguradora is read only for the Atacado segment and stays 0 otherwise.
			if (Seguimento1.intValue() == Seguimento.Atacado)
			{
				ClienteBusiness clienteBll = new ClienteBusiness(this);
				Cliente cliente = (Cliente) clienteBll.GetById("ClienteID="+coleta.getClienteID());		
				NsuSeguradora = cliente.getNsuSeguradora();
			}

			Bundle bundle = new Bundle();
			bundle.putInt("ClienteId", ClienteId);
			bundle.putInt("ProdutoId", ProdutoId);
			bundle.putString("NrSolicitacao", NrSolicitacao);
			bundle.putString("Produto", Produto1);
			bundle.putInt("UniAllanex", UniAllanex);
			bundle.putInt("NsuSeguradora", NsuSeguradora);
			bundle.putString("DtaMarcacao", DtaMarcacao);
			bundle.putString("NrColeta", NrColeta);
			bundle.putInt("ColetaID", ColetaID);
			bundle.putInt("Seguimento", Seguimento1);
			// A stored value of 0 means false; any other value means true.
			if (coleta.getColetaSemSolicitacao() == 0)
				bundle.putBoolean("ColetaSemSolicitacao", false);
			else
				bundle.putBoolean("ColetaSemSolicitacao", true);
			
			// Opens the target screen by action name, then closes this list.
			Intent intent = new Intent("COLETA");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();

		}
		catch (Exception ex){Log.d("Error: ",ex.getMessage());	logger.error(ex.getMessage(), ex);}
	}

	//Atualiza lista de vistorias periodicamente
	public void StartUpdateStatus(final Context context, final int timeValue, final TimeUnit timerUnit) {

		// Runs at a fixed rate on the single scheduler thread, so refreshes never overlap.
		// Exceptions are caught inside run because an uncaught one would stop all later runs of a
		// scheduleAtFixedRate task.
		updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				try {
					pesquisa("");
					Log.d(TAG, "Search...");
				}
				catch(Exception e)
				{e.printStackTrace();}

			}
		}, 0, timeValue, timerUnit);
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 * sobrescrita do metodo onBackPressed
	 */
	@Override
	public void onBackPressed() {
		finish();
		// Called after finish so that the closing transition uses these animations.
		overridePendingTransition(R.anim.left_in, R.anim.right_out); //Quando encerra a Activity faz a transição
	}
}
