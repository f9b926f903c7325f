/*
 * Shows the local list of failed inspection transmissions from ColetaTransmissaoBusiness and
 * refreshes it every 5 seconds on a single-thread scheduled executor. The refresh is scheduled in
 * onResume, cancelled in onPause, and the executor is shut down in onDestroy. Tapping a row shows
 * a toast if its status already matches Status.Frustrada, opens the "FRUSTARSOLICITACAO" intent
 * for "FR" rows, or loads the collection on a CarregarColetaAsyncTask and opens "COLETA". A long
 * press stores the row's ids in fields, which the delete option then reads.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MarcacaoVisitasBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.adapter.VistoriasAdapter;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.DialogCallback;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_vistorias_frustradas)
public class VistoriasFrustradasActivity extends RoboActivity{

	//region - Instancias Globais
	public  ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Handle of the periodic refresh, kept so onPause can cancel it; each onResume replaces it
	 * with a new schedule.
	 */
	private ScheduledFuture<?> updateStatusFuture;
	/**
	 * Rows behind the adapter. Click handlers index it by adapter position, so it is only
	 * reassigned on the UI thread, right before a new adapter is built from it.
	 */
	private ArrayList<ColetaTransmissao> lista = new ArrayList<>();
	private IntentUtils intentUtils;

	private String NroLaudo = "";
	/**
	 * Set by the long-press listener and read by both delete actions: ColetaID for ordinary rows,
	 * NrSolicitacao for "FR" rows.
	 */
	private int ColetaID = 0;
	private String NrColeta = "";
	/**
	 * Zero means the selected row is not an "FR" row, so delete falls back to deleting by
	 * ColetaID.
	 */
	private Long NrSolicitacao = 0L;

    private ProgressDialog progressDialog;

	//endregion

	@InjectView(R.id.lstColetaTransmissao)
    ListView lstColetaTransmissao;	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Vistorias frustradas");
	
		intentUtils = new IntentUtils(this);
	
		lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				try {
					ColetaID = lista.get(pos).getColetaID();
					NrColeta = lista.get(pos).getNrColeta();
					// String.valueOf lets a null type compare as "null" instead of throwing.
					// Non-"FR" rows reset NrSolicitacao to 0 so a request number from an earlier
					// selection cannot steer the delete.
					if (String.valueOf(lista.get(pos).getTipoTransmissao()).equals("FR")) {
						NrSolicitacao = lista.get(pos).getNrSolicitacao();
					} else {
						NrSolicitacao = 0L;
					}

					mostrarDialogoOpcoesLaudo(VistoriasFrustradasActivity.this);
				}catch (Exception ex){
					Log.d("Error: ",ex.getMessage());
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (StringUtils.comparaString(lista.get(position).getStatus(), Status.Frustrada)) {
					Toasty.exibir(VistoriasFrustradasActivity.this, "Vistoria já frustrada.", Toast.LENGTH_SHORT);
				} else {
					if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR")) {
						NrSolicitacao = lista.get(position).getNrSolicitacao();
						Bundle bundle = new Bundle();
						bundle.putString("NrSolicitacao", String.valueOf(NrSolicitacao));
						Intent intent = new Intent("FRUSTARSOLICITACAO");
						intentUtils.invocarPassandoBundle(intent, bundle);
					} else {
						// A status other than FINISHED means a load is still pending or running,
						// so the tap is ignored rather than opening a second load.
						if (taskCarregarColeta != null && taskCarregarColeta.getStatus() != AsyncTask.Status.FINISHED) {
							return;
						}
						ColetaID = lista.get(position).getColetaID();
						progressDialog = new ProgressDialog(VistoriasFrustradasActivity.this);
						progressDialog.setIndeterminate(true);
						progressDialog.setMessage(getString(R.string.info_loading_please_wait));
						progressDialog.setCancelable(true);
						progressDialog.show();
						// An AsyncTask can be executed only once, so each load needs a new
						// instance.
						taskCarregarColeta = new CarregarColetaAsyncTask();
						taskCarregarColeta.execute(ColetaID);
						}
					}
			}
		});
	}
    /**
     * The refresh has an initial delay of 0, so the list is filled as soon as the activity comes
     * back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // programar para atualizar a lista a cada 5 segundos
        StartUpdateStatus(getApplicationContext(),5, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        // cancel(false) lets a refresh that is already running finish instead of interrupting it.
        super.onPause();
        // onResume schedules the refresh again.
        if (updateStatusFuture != null)
            updateStatusFuture.cancel(false);
    }

	@Override
	public void onBackPressed() {
		intentUtils.sair();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Shutting down stops further periodic runs and ends the executor's worker thread.
		scheduleTaskExecutor.shutdown();
	}

	/**
	 * The query runs on whichever thread calls this: the executor thread for periodic refreshes,
	 * or the UI thread after a delete. Only the list swap and adapter rebuild are posted to the UI
	 * thread. The cast requires GetListVistoriasFrustradas to return an ArrayList.
	 */
	public void pesquisa(){
		final ArrayList<ColetaTransmissao> novaLista = (ArrayList<ColetaTransmissao>) new ColetaTransmissaoBusiness(this).GetListVistoriasFrustradas();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lista = novaLista;
				preencheLista();
			}
		});
	}

    /**
     * Builds a new adapter on every refresh and restores the first visible position, so the
     * 5-second refresh does not scroll the list back to the top.
     */
    private void preencheLista() {
	        try {
	            // When called from pesquisa this already runs on the UI thread, and runOnUiThread
	            // then runs the runnable immediately.
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	
	                    int index;
	                    try {
	                        index = lstColetaTransmissao.getFirstVisiblePosition();
	                    } catch (Exception ex) {
	                        index = lstColetaTransmissao.getFirstVisiblePosition();
	                    }
	
	                    VistoriasAdapter adapter = new VistoriasAdapter(getApplicationContext(), R.layout.lst_simple_coletatransmissao, lista);
	                    lstColetaTransmissao.setAdapter(adapter);
	
	                    lstColetaTransmissao.setSelection(index);
	                }
	            });
	
	        } catch (Exception ex) {
	            Log.d("Error: ", ex.getMessage());
	        }
    }

    /**
     * Carrega os dados da coleta para abrir o laudo
     * a partir de uma vistoria.
     *
     * @param ColetaID id da coleta
     */
    private void CarregarColeta(int ColetaID){
        // Runs on the AsyncTask's background thread. Local values start at defaults so the bundle
        // can still be built when the optional lookups fail.
        String Produto = "";
		Integer ClienteId = 0;
		Integer ProdutoId = 0;
		Integer UniAllanex = 1;
		Integer NsuSeguradora = 0;
		Integer TipoColeta = 0;
		Coleta coleta = null;
		String NrSolicitacao = "";
		String dtaMarcacao = "";
		String NrColeta = "";
		int ColetaIDAllanex = 0;
        try {
            dtaMarcacao = "";
            ClienteId = 0;
            ProdutoId = 0;
            // A missing collection makes the next line throw, and the outer catch shows the
            // failure toast.
            coleta = (Coleta) new ColetaBusiness(this).GetById("ColetaID=" + ColetaID);
            ProdutoId = coleta.getProdutoID();
            coleta.getEmpresaID();
            NrColeta = coleta.getNrColeta();
            TipoColeta = coleta.getSeguimento();
            // A null ColetaIDAllanex is sent as 0.
            ColetaIDAllanex = Integer.parseInt(coleta.getColetaIDAllanex() != null ? coleta.getColetaIDAllanex() : "0");
            // Seguimento 0 takes the client id and any other value takes the partner id. For
            // example, Seguimento 0 with ClienteID 7 gives 7, and Seguimento 1 with ParceiroId 3
            // gives 3.
            ClienteId =  TipoColeta == 0 ? coleta.getClienteID() : coleta.getParceiroId();

            // This lookup is outside the inner try blocks, so a missing requester record aborts
            // the whole load.
            ColetaSolicitante coletaSolicitante = (ColetaSolicitante) new ColetaSolicitanteBusiness(this).GetById("ColetaID=" + ColetaID);
            NrSolicitacao = coletaSolicitante.getNrSolicitacao();
            try {
            	// An empty or "0" request number has no scheduling record, so the date stays
            	// empty. A failed MarcacaoVP lookup also leaves it empty instead of aborting.
            	if(StringUtils.comparaString(NrSolicitacao, "") || StringUtils.comparaString(NrSolicitacao, "0")){
            		dtaMarcacao = "";
            	}else{
                    MarcacaoVP marcacao = (MarcacaoVP) new MarcacaoVPBusiness(this).GetById("NrSolicitacao='" + NrSolicitacao + "'");
                    dtaMarcacao = marcacao.getDatadesejada();
            	}
			}catch (Exception ex){
				dtaMarcacao = "";
			}

            try {
                Produto produto = (Produto) new ProdutoBusiness(this).GetById("ProdutoID=" + coleta.getProdutoID());
                // Product text is "id-name", for example 12 and "Auto" give "12-Auto". If the
                // product or company lookup fails, Produto stays "" and UniAllanex keeps its default
                // of 1.
                Produto = produto.getProdutoId() + "-" + produto.getNome();
                // If only this company lookup fails, Produto keeps the "id-name" text already
                // built on the line above.
                UniAllanex = ((Empresa) new EmpresaBusiness(this).GetById("NsuEmpresa=" + coleta.getEmpresaID())).getEmpresaId();
            } catch (Exception ex) {
            }

            // Not wrapped in its own try, so a failed client or partner lookup aborts the load
            // with the toast.
            if (TipoColeta == 0) {
                NsuSeguradora = ((Cliente) new ClienteBusiness(this).GetById("ClienteID=" + coleta.getClienteID())).getNsuSeguradora();
            } else {
                NsuSeguradora = ((Parceiro) new ParceiroBusiness(this).GetById("ParceiroId=" + coleta.getParceiroId())).getParceiroId();
    			// Static state shared with DadosGeraisActivity. It is written only for non-zero
    			// Seguimento and never cleared here.
    			DadosGeraisActivity.NrColetaVarejo = NrColeta;
            }

            // These keys and types are what the "COLETA" target receives. ColetaIDAllanex and
            // NsuSeguradora are ints, while NrSolicitacao and DtaMarcacao are strings.
            Bundle bundle = new Bundle();
            bundle.putInt("ClienteId", ClienteId);
            bundle.putInt("ProdutoId", ProdutoId);
            bundle.putString("NrSolicitacao", NrSolicitacao);
            bundle.putString("Produto", Produto);
            bundle.putInt("UniAllanex", UniAllanex);
            bundle.putInt("NsuSeguradora", NsuSeguradora);
            bundle.putString("DtaMarcacao", dtaMarcacao);
            bundle.putString("NrColeta", NrColeta);
            bundle.putInt("ColetaID", ColetaID);
            bundle.putInt("Seguimento", TipoColeta);
            bundle.putInt("ColetaIDAllanex", ColetaIDAllanex);
            // A value of 0 maps to false and any other value maps to true.
            if(coleta.getColetaSemSolicitacao() == 0){
            	bundle.putBoolean("ColetaSemSolicitacao", false);
            }else{
            	bundle.putBoolean("ColetaSemSolicitacao", true);
            }

            Intent intent = new Intent("COLETA");
            intentUtils.invocarPassandoBundle(intent, bundle);

        } catch (Exception ex) {
            // The catch runs on the background thread, so the toast has to be posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toasty.exibir(VistoriasFrustradasActivity.this, "Não foi possível carregar a coleta.", Toast.LENGTH_SHORT);
                }
            });
            // String.valueOf turns a null message into "null" before it is logged.
            Log.d("Error: ", String.valueOf(ex.getMessage()));
        }
    }
	
	/**
	 * Fixed-rate schedule with initial delay 0. With 5 seconds, runs start at 0, 5, 10 and so on,
	 * and the single thread never runs two at once.
	 */
	public void StartUpdateStatus(Context context, int periodicidade, TimeUnit timeUnit)
	{
	    updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
	      @Override
	      public void run() {
	    	      // Catching here keeps the schedule alive, because an exception escaping a
	    	      // scheduleAtFixedRate task suppresses all later runs.
	    	      try {
						pesquisa();
						Log.d("Status: ", "Pesquisando...");
		        	  } catch (Exception ev) {
		        		  ev.printStackTrace();
		        	  }
				 }
	    }, 0, periodicidade, timeUnit);
	}
		
    /**
     * Offers the same delete as the options dialog, but behind a confirmation step, using the ids
     * stored by the last long press.
     */
    public void dialogConfirmExcluirLaudo(String title) {
        try {

			final DialogCallback mAlert = new DialogCallback(this);
			mAlert.setTitle(title);
			mAlert.setIcon(android.R.drawable.ic_dialog_alert);
			mAlert.setMessage(getResources().getString(R.string.str_alerta_remover_laudo_lista));
			mAlert.setPositveButton(getResources().getString(R.string.infSim), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlert.dismiss();
					// Request rows are removed from both the MarcacaoVisitas and ColetaTransmissao
					// tables by NrSolicitacao. Other rows go through deletaVistoria with ColetaID.
					if(NrSolicitacao == 0) {
						new ColetaBusiness(VistoriasFrustradasActivity.this).deletaVistoria(ColetaID);
					}else{
						ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(VistoriasFrustradasActivity.this);
						MarcacaoVisitasBusiness marcacaoVisitasBusiness = new MarcacaoVisitasBusiness(VistoriasFrustradasActivity.this);
						marcacaoVisitasBusiness.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");
						coletaTransmissaoBusiness.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");
					}
					// Refreshes at once instead of waiting up to 5 seconds for the next scheduled
					// run. This query runs on the UI thread.
					pesquisa();
				}
			});
			mAlert.setNegativeButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlert.dismiss();
				}
			});

			mAlert.show();

        } catch (Exception ex) {
        	ex.getMessage();
        }
    }

    /**
     * Lists a single action, delete, which runs immediately with the ids stored by the long press
     * and has no confirmation.
     */
    public void mostrarDialogoOpcoesLaudo(Context context) {
        final Resources res = getResources();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(res.getString(R.string.str_titulo_opcoes_do_laudo));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.select_dialog_item);

        arrayAdapter.add(res.getString(R.string.str_action_delete));
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String opcoesLaudo = arrayAdapter.getItem(which);
                // The chosen item is matched by its display text, so any new option must have a
                // label that differs from the delete label.
                if(opcoesLaudo.equals(res.getString(R.string.str_action_delete))) {
					if(NrSolicitacao == 0) {
						new ColetaBusiness(VistoriasFrustradasActivity.this).deletaVistoria(ColetaID);
					}else{
						ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(VistoriasFrustradasActivity.this);
						MarcacaoVisitasBusiness marcacaoVisitasBusiness = new MarcacaoVisitasBusiness(VistoriasFrustradasActivity.this);
						marcacaoVisitasBusiness.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");
						coletaTransmissaoBusiness.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");
					}
                    pesquisa();
                }
            }
        });
        builder.show();
    }

    /**
     * The most recent load task. The item click listener checks its status before starting another
     * load.
     */
    private CarregarColetaAsyncTask taskCarregarColeta;

    public class CarregarColetaAsyncTask extends AsyncTask<Integer,Integer,Void> {
        String recebida;
        @Override
        protected void onPreExecute() {
            // The item click listener ignores taps while this task runs, so a second tap cannot
            // start another load. onPostExecute turns clicks back on.
            lstColetaTransmissao.setClickable(false);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // params[0] is the ColetaID passed by the item click listener.
            CarregarColeta(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only one load can run at a time, so this field still refers to the dialog shown
            // before this task started.
            progressDialog.dismiss();
            lstColetaTransmissao.setClickable(true);
        }
    }
}
