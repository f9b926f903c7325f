/*
 * Android screen that lists stored inspection records (Coleta), ordered by NrColeta descending,
 * and lets a tap open one in the collection screen or a long press delete it. onResume and each
 * deletion call pesquisa, which reloads every record and hands it to preencheLista to rebuild the
 * adapter on the UI thread. A tap shows a progress dialog and starts CarregarColetaAsyncTask,
 * whose background step CarregarColeta gathers product, company, client and scheduling data into a
 * Bundle, starts the "COLETA" intent and finishes this activity. The list field is shared state:
 * both click handlers index it by row position.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.ui.adapter.InspectionsReferenceListAdapter;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class InspectionsReferenceActivity extends RoboActivity {

	@InjectView(R.id.lstColetaTransmissao)
	private ListView listInspections;
	/**
	 * Replaced on each pesquisa call, so it always holds the records bound to the current adapter.
	 */
	private ArrayList<Coleta>list = new ArrayList<Coleta>();
	/**
	 * Single-thread scheduler used only by StartUpdateStatus and shut down in onDestroy.
	 */
	public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
	ProgressDialog progressDialog;
	private Biblio biblio = new Biblio(this);
	/**
	 * Errors are logged under the ColetaTransmissao class category, not this activity's.
	 */
	private final Logger logger = Logger.getLogger(ColetaTransmissao.class);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inspections_reference);
		
		
		listInspections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	              // CarregarColetaAsyncTask dismisses this dialog when it ends.
	              progressDialog = ProgressDialog.show(InspectionsReferenceActivity.this, "", getString(R.string.info_loading_please_wait), true, true);
	              taskCarregarColeta = new CarregarColetaAsyncTask();
	              // The record id is boxed for the AsyncTask varargs, and doInBackground reads it
	              // back as posicao[0].
	              taskCarregarColeta.execute(Integer.valueOf(list.get(position).getColetaID()));
	          }
		});
		
	    // A long press deletes the inspection and reloads the list
	    listInspections.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

	        @Override
	        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	            try
	            {
	            	ColetaBusiness coletaB = new ColetaBusiness(InspectionsReferenceActivity.this);
	            	// The position indexes the field list, which pesquisa replaces before each
	            	// adapter swap, so it matches the rows on screen. Any failure is logged,
	            	// and returning true consumes the long press.
	            	coletaB.Delete("ColetaID=" + list.get(position).getColetaID());
	            	
	            	pesquisa("");
	            }
	            catch(Exception e)
	            {
	            	logger.error(e.getMessage(), e);
	            }
	            
	            return true;
	        }
	    });
	    
	}
	
	   @Override
	    protected void onResume() {
	        super.onResume();
	        
	        // Reloads on every resume, so records changed while another activity was in front are
	        // shown.
	        pesquisa("");
	    }

		@Override
		protected void onPause() {
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Stops the scheduler thread so repeating tasks do not outlive the activity.
			scheduleTaskExecutor.shutdown();
		}	    	
		
		
		/**
		 * Queries all records with an empty filter, ordered by NrColeta descending. The query runs
		 * on the calling thread, and only the view update is posted to the UI thread.
		 */
		public void pesquisa(String codVistoria)
		{
			list = (ArrayList<Coleta>) new ColetaBusiness(this).GetList("","NrColeta DESC");
			
			preencheLista(list );
		}	
		
		private void preencheLista(final ArrayList<Coleta>  list)
		{
			try {
					
											
					// Views may only be touched on the main thread, so the adapter swap is posted
					// there, whatever thread calls this.
					runOnUiThread(new Runnable() {
		            
						public void run() 
		                {
							int item;
							
			                try
			                {
			                	
			                	item = listInspections.getFirstVisiblePosition();
			                }
			                catch(Exception e)
			                {            	
			                	item = listInspections.getFirstVisiblePosition();
			                }
			                
			                
							
							
			                
			                // A new adapter is built on each reload rather than updating the old
			                // one.
			                InspectionsReferenceListAdapter adapter = new InspectionsReferenceListAdapter(getApplicationContext(), R.layout.lst_simple_coletatransmissao, list);
			                        
			                 
			                listInspections.setAdapter(adapter);
			                
			                // Keeps the scroll position after reloading the adapter
			                listInspections.setSelection(item);
		                }
					});
				
				
			}
			catch(Exception e)
			{
				logger.error(e.getMessage(), e);
			}
		}	
		
		
		
		
	    /**
	     * Runs on the AsyncTask's background thread. Any exception outside the two inner try
	     * blocks, such as a missing record, reaches the outer catch. It is only logged, so no
	     * screen opens and this activity stays.
	     */
	    private void CarregarColeta(int ColetaID) {
	    	
			try {
				Integer result = 0;
				
				ColetaBusiness bll = new ColetaBusiness(this);
				Coleta item = (Coleta) bll.GetById("ColetaID=" + ColetaID);

				int ProdutoId = item.getProdutoID();
				String ProdutoDesc = "";
				int UniAllanex = item.getEmpresaID();
				int NsuSeguradora = 0;
				String DtaMarcacao = "";
				String NrColeta = item.getNrColeta();
				Integer SeguimentoColeta = item.getSeguimento();
				int ClienteId;
				// The client id depends on the segment: ATACADO uses the record's ClienteID, and
				// any other segment uses its ParceiroId.
				if(SeguimentoColeta.intValue() == Seguimento.ATACADO)
					ClienteId = item.getClienteID();
				else
					ClienteId = item.getParceiroId();
				
				ColetaSolicitanteBusiness coletaSolicitanteBll = new ColetaSolicitanteBusiness(this);
				ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBll.GetById("ColetaID=" + ColetaID);

				String NrSolicitacao = coletaSolicitante.getNrSolicitacao();
				
				
				try{

					// The schedule lookup runs only when the request number is neither "" nor "0".
					// Otherwise, or if the lookup throws, DtaMarcacao stays "".
					if(!(biblio.comparaString(NrSolicitacao, "") || biblio.comparaString(NrSolicitacao, "0")))
					{
						MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
						MarcacaoVP marcacaoVP = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao='" + NrSolicitacao + "'");
						DtaMarcacao = marcacaoVP.getDatadesejada();
					}
					
				}
				catch(Exception e)
				{
					DtaMarcacao = "";
				}
				
				
				// The product text is built as "id-name", for example id 12 and name "Auto" give
				// "12-Auto". If the product lookup fails, the company lookup is skipped and
				// ProdutoDesc stays "". UniAllanex starts as the record's EmpresaID, is replaced
				// by the Empresa id, and becomes 1 on any failure in this block.
				try {
					ProdutoBusiness produtoBll = new ProdutoBusiness(this);
					Produto produto = (Produto) produtoBll.GetById("ProdutoID=" + item.getProdutoID());
					ProdutoDesc = produto.getProdutoId() + "-" + produto.getNome();
					
					EmpresaBusiness empresaBll = new EmpresaBusiness(this);
					Empresa empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + item.getEmpresaID());
					UniAllanex = empresa.getEmpresaId();

				}
				catch (Exception e) {
					UniAllanex = 1;
				}

				// Only ATACADO records look up the client's insurer NSU. Other segments send 0.
				if(SeguimentoColeta.intValue() == Seguimento.ATACADO){
					ClienteBusiness clienteBll = new ClienteBusiness(this);
					Cliente cliente = (Cliente) clienteBll.GetById("ClienteID=" +item.getClienteID());
					NsuSeguradora = cliente.getNsuSeguradora();

				}

		    	Bundle bundle = new Bundle();
		    	bundle.putInt("ClienteId", ClienteId);
		    	bundle.putInt("ProdutoId", ProdutoId);
		    	bundle.putString("NrSolicitacao", NrSolicitacao);
		    	bundle.putString("Produto", ProdutoDesc);
		    	bundle.putInt("UniAllanex", UniAllanex);
		    	bundle.putInt("NsuSeguradora", NsuSeguradora);
		    	bundle.putString("DtaMarcacao", DtaMarcacao);
		    	bundle.putString("NrColeta", NrColeta);
		    	bundle.putInt("ColetaID", ColetaID);
		    	bundle.putInt("Seguimento", SeguimentoColeta);
		    	bundle.putBoolean("TransmitidaSucesso", false);
		    	
		    	// Any nonzero value marks the record as having no request.
		    	if(item.getColetaSemSolicitacao() == 0)
		    		bundle.putBoolean("ColetaSemSolicitacao", false);
		    	else
		    		bundle.putBoolean("ColetaSemSolicitacao", true);



				// The target is resolved by the "COLETA" action string. finish closes this list,
				// so back navigation does not return to it.
				Intent intent = new Intent("COLETA");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			
			    	
			}
			catch (Exception e) 
			{
				logger.error(e.getMessage(), e);

			}
	    	
	    	
	    	
		}
	    
		/**
		 * Same flow as CarregarColetaAsyncTask. onPostExecute dismisses progressDialog, so a
		 * dialog must already be shown, as the tap handler does, before this task runs.
		 */
		public class CarregarFrustradaAsyncTask extends	AsyncTask<Integer, Integer, Void> {

			String recebida;

			@Override
			protected void onPreExecute() {
				
				listInspections.setClickable(false);
			}

			@Override
			protected Void doInBackground(Integer... posicao) 
			{	
				CarregarColeta(posicao[0]);

				
				return null;
			}
			@Override
			protected void onPostExecute(Void arg1)
			{
				progressDialog.dismiss();
				

				listInspections.setClickable(true);
				
			}

		}
	    
		/**
		 * List clicks are disabled while a record loads, which blocks a second tap from starting a
		 * parallel load. They are re-enabled when the task ends.
		 */
		public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {

			String recebida;

			@Override
			protected void onPreExecute() {
				
				listInspections.setClickable(false);

			}

			@Override
			protected Void doInBackground(Integer... posicao) 
			{

			
				CarregarColeta(posicao[0]);

				
				return null;
			}
			@Override
			protected void onPostExecute(Void arg1)
			{
				progressDialog.dismiss();
				
				listInspections.setClickable(true);
				
			}

		}	
		
		/**
		 * Holds the most recent load task, reassigned on each tap.
		 */
		CarregarColetaAsyncTask taskCarregarColeta;
		
		/**
		 * Schedules the runnable with no initial delay, then at a fixed rate. For example, 30 and
		 * SECONDS run it at 0 s, 30 s, 60 s and so on, until onDestroy shuts down the executor.
		 */
		public void StartUpdateStatus(final Context context, int timeValue, TimeUnit timerUnit) 
		{
		  final Runnable task = new Runnable() {
		    public void run() {


		      
		    }
		  };
		  scheduleTaskExecutor.scheduleAtFixedRate(task, 0, timeValue, timerUnit);
		}
		
		@Override
		public void onBackPressed() {
			
			// Back simply finishes this activity.
			finish();

		} 

}
