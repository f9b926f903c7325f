/*
 * Activity that lists the current inspector's inspection records still waiting for local
 * transmission and reloads that list every few seconds on a background scheduler while the screen
 * is resumed. Tapping a row does one of three things: it shows a toast for a frustrated record, it
 * opens the frustration screen for "FR" rows, or it loads the full collection data on an AsyncTask
 * and starts the "COLETA" activity with it. A long press copies the row's ids into fields and
 * opens an options dialog to delete the record, queue it for transmission or mark its photos
 * pending again. The fields lista, adaptador, ColetaID, NrSolicitacao and ProdutoId are shared
 * between the scheduler thread, the AsyncTask and the UI callbacks.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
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
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InterpretaModulos;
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

@ContentView(R.layout.lst_simple_coletatransmissao)
public class VistoriasPendentes extends RoboActivity {
    /**
     * Tag used by Log.e when queueing a record for transmission fails.
     */
    private static final String TAG = VistoriasPendentes.class.getSimpleName();

    @InjectView(R.id.lstColetaTransmissao)
    private ListView lstColetaTransmissao;

    /**
     * Rebuilt on every refresh in preencheLista instead of being updated in place.
     */
    private lvaLaudosPendentesTrans adaptador;

    /**
     * Rows currently shown. Click positions index into this list, so it is replaced only on the UI
     * thread, together with the adapter.
     */
    private ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();

    /**
     * Single-thread pool that runs the periodic pesquisa calls. It is shut down in onDestroy, so
     * nothing can be scheduled on it after that.
     */
    public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the periodic refresh, kept so onPause can cancel it.
     */
    private ScheduledFuture<?> updateStatusFuture;
    private CarregarColetaAsyncTask taskCarregarColeta;
    /**
     * Created by the tap handler before the load task starts, and dismissed in that task's
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private Activity activity;
    private Biblio biblio = new Biblio(this);
    private String NroLaudo = "";
    /**
     * ColetaID, NrSolicitacao and ProdutoId hold the last selected row for the dialog actions. A
     * later click or long press overwrites them.
     */
    private int ColetaID = 0;
    private String NrColeta = "";
    private Long NrSolicitacao = 0L;
    private int ProdutoId = 0;
    /**
     * The log category is the ColetaTransmissao class, not this activity.
     */
    private final Logger logger = Logger.getLogger(ColetaTransmissao.class);
    /**
     * Set by CarregarColeta from the marking lookup and sent as the "referenceID" extra. It is 0
     * when no marking is found.
     */
    private int referenceID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: lstColetaTransmissao is still null until RoboActivity injects it here.
        super.onCreate(savedInstanceState);

        // Kept so the anonymous listeners and dialog callbacks can use the activity as a Context.
        activity = this;
        lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
                try {
                    // The selection is copied into fields because the option dialog callbacks read
                    // ColetaID, NrSolicitacao and ProdutoId later, not the position. NrSolicitacao
                    // is set to 0 when the row has a null value.
                    ColetaID = (int) lista.get(position).getColetaID();
                    NrColeta = (String) lista.get(position).getNrColeta();
                    ProdutoId = (int) lista.get(position).getProdutoId();
                    if (lista.get(position).getNrSolicitacao() != null)
                        NrSolicitacao = (Long) lista.get(position).getNrSolicitacao();
                    else
                        NrSolicitacao = 0L;

                    // The dialog later picks the action by matching these label texts, not by
                    // index, so the three labels must differ.
                    CharSequence[] items = {getString(R.string.str_btn_delete), getString(R.string.str_btn_send), getString(R.string.str_menu_item_retransmitting_photos)};

                    String titulo = getString(R.string.str_alert_questionnaire_title_item_options);

                    exibirDialogoOpcoesLongClick(activity, titulo, items, position);

                    return true;
                } catch (Exception ex) {
                    // Even after a failure the long press is reported as handled, so the list does
                    // not go on to fire a normal click.
                    logger.error(ex.getMessage(), ex);
                    return true;
                }
            }
        });

        lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with Frustrada status only get a toast. "FR" rows open the frustration
                // screen. All other rows load the full collection in the background.
                if (biblio.comparaString(lista.get(position).getStatus(), br.com.allanex.smartapp.entities.Status.Frustrada)) {
                    biblio.mensToast("Vistoria j\ufffd frustrada.", true);
                } else if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR")) {
                    NrSolicitacao = lista.get(position).getNrSolicitacao();
                    Bundle bundle = new Bundle();
                    // The number goes as text. A null Long becomes the string "null".
                    bundle.putString("NrSolicitacao", String.valueOf(NrSolicitacao));
                    Intent intent = new Intent("FRUSTARSOLICITACAO");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                } else {
                    ColetaID = (int) lista.get(position).getColetaID();

                    // The dialog blocks the screen while CarregarColeta runs. It is cancelable,
                    // but cancelling it does not stop the task.
                    progressDialog = new ProgressDialog(VistoriasPendentes.this);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getResources().getString(R.string.str_alert_loading_inspection));
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    taskCarregarColeta = new CarregarColetaAsyncTask();
                    // The ColetaID travels as the task parameter, so the background load does not
                    // depend on the field being changed later.
                    taskCarregarColeta.execute(ColetaID);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Utils.setTitleBar(this, getString(R.string.str_titlebar_product_selection));
        // Reloads the list every 6 seconds, with the first run immediately. onPause cancels
        // the periodic run, so each onResume schedules only one.
        StartUpdateStatus(getApplicationContext(), 6, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel(false) lets a refresh that is already running finish but stops further runs. The
        // executor stays alive so the next onResume can schedule again.
        if (updateStatusFuture != null)
            updateStatusFuture.cancel(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the executor accepts no new tasks. It is created only once per activity
        // instance.
        this.scheduleTaskExecutor.shutdown();
    }

    //Pesquisa todas as vistorias ainda não transmitidas
    public void pesquisa(String Pesquisa) {
        // Filters for records whose status is not transmission-OK, whose transmission type is 'L'
        // and that belong to Usuarios._VistoriadorID, newest ColetaId first. The query runs on
        // whichever thread calls pesquisa: the scheduler or a dialog callback.
        ColetaTransmissaoBusiness coletaTransmissaoPBll = new ColetaTransmissaoBusiness(this);
        ArrayList<ColetaTransmissao> lista = (ArrayList<ColetaTransmissao>) coletaTransmissaoPBll.GetListVistoriasPendentes("(CT.Status <> '" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_OK + "' AND CT.TipoTransmissao='L') AND CT.VistoriadorID=" + Usuarios._VistoriadorID,
                " Order By C.ColetaId DESC");

        int TT = lista.size();
        preencheLista(lista);
    }

    /**
     * Can be called from the scheduler thread, so all view and field changes are posted to the UI
     * thread.
     */
    private void preencheLista(final ArrayList<ColetaTransmissao> lista) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int item;
                    try {
                        // The first visible row is saved so the list keeps its scroll position
                        // after the adapter is swapped.
                        item = lstColetaTransmissao.getFirstVisiblePosition();
                    } catch (Exception e) {
                        item = lstColetaTransmissao.getFirstVisiblePosition();
                    }
                    // The field is replaced inside the UI runnable, so a click never indexes a
                    // list different from the one the adapter shows.
                    VistoriasPendentes.this.lista = lista;
                    adaptador = new lvaLaudosPendentesTrans(getApplicationContext(), R.layout.item_inspection_trans, lista);
                    lstColetaTransmissao.setAdapter(adaptador);
                    lstColetaTransmissao.setSelection(item);
                }
            });
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
            logger.error(ex.getMessage(), ex);
        }
    }


    // Função que carrega todos os dados referentes à coleta para passar para a activity de Coleta.
    private void CarregarColeta(int ColetaID) {
        // Runs on the CarregarColetaAsyncTask worker thread. It reads the collection, its
        // solicitation, marking, product, company and client, bundles them and starts the "COLETA"
        // activity. Any failure that is not caught locally skips starting the activity and shows a
        // toast.
        try {
            // CARREGA OS DADOS REFERENTES À COLETA
            Integer NsuLaboratorio = 0;
            // Reset so a reference from a previously loaded record is not carried into this one.
            referenceID = 0;

            ColetaBusiness coletaBll = new ColetaBusiness(this);
            br.com.allanex.smartapp.entities.Coleta coleta = (br.com.allanex.smartapp.entities.Coleta) coletaBll.GetById("ColetaID=" + ColetaID);

            // These locals shadow the ProdutoId and NrColeta fields, so the long-press selection
            // is left untouched.
            int ProdutoId = coleta.getProdutoID();
            String ProdutoNome = "";
            int NsuEmpresa = coleta.getEmpresaID();
            int NsuSeguradora = 0;
            int ClienteId = 0;
            String DtaMarcacao = "";
            String NrColeta = coleta.getNrColeta();
            Integer SeguimentoColeta = coleta.getSeguimento();

            // Wholesale (Atacado) records use the client id. Every other segment uses the partner
            // id in its place.
            if (SeguimentoColeta == Seguimento.Atacado) {
                ClienteId = coleta.getClienteID();
            } else {
                ClienteId = coleta.getParceiroId();
            }

            // CARREGA OS DADOS REFERENTE À SOLICITACAO
            ColetaSolicitanteBusiness coletaSolicitanteBll = new ColetaSolicitanteBusiness(this);
            ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBll.GetById("ColetaID=" + ColetaID);
            String NrSolicitacao = coletaSolicitante.getNrSolicitacao();

            try {
                // The marking is looked up only when the solicitation number is neither empty nor
                // "0". Otherwise DtaMarcacao stays "" and referenceID stays 0.
                if (!biblio.comparaString(NrSolicitacao, "") && !biblio.comparaString(NrSolicitacao, "0")) {
                    MarcacaoVPBusiness marcacaoVpBll = new MarcacaoVPBusiness(this);
                    MarcacaoVP marcacaoVp = (MarcacaoVP) marcacaoVpBll.GetById("NrSolicitacao='" + NrSolicitacao + "'");
                    DtaMarcacao = marcacaoVp.getDatadesejada();
                    // Any failure in the lookup or the parse clears only the date. referenceID
                    // stays at the 0 set above.
                    referenceID = Integer.parseInt(marcacaoVp.getColetaReferenciaId());
                }
            } catch (Exception ex) {
                DtaMarcacao = "";
            }


            try {
                // Carrega o nome do Produto da coleta
                ProdutoBusiness produtoBll = new ProdutoBusiness(this);
                Produto produto = (Produto) produtoBll.GetById("ProdutoID=" + coleta.getProdutoID());
                // For example, product 12 named "Auto" gives "12-Auto".
                ProdutoNome = produto.getProdutoId() + "-" + produto.getNome();

                //Carrega o número da Empresa
                EmpresaBusiness empresaBll = new EmpresaBusiness(this);
                Empresa empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + coleta.getEmpresaID());
                NsuLaboratorio = empresa.getEmpresaId();

            } catch (Exception ex) {
                // If either lookup fails, the laboratory number falls back to 1. ProdutoNome keeps
                // whatever was set before the failure: empty if the product lookup threw, the full
                // name if only the company lookup threw.
                NsuLaboratorio = 1;
            }


            // The insurer number is filled only for wholesale records and stays 0 otherwise. A
            // failure here is not caught locally, so the outer handler shows the error toast and
            // no activity is started.
            if (SeguimentoColeta == Seguimento.Atacado) {
                //Carrega o código da Seguradora
                ClienteBusiness clienteBll = new ClienteBusiness(this);
                Cliente cliente = (Cliente) clienteBll.GetById("ClienteID=" + coleta.getClienteID());
                NsuSeguradora = cliente.getNsuSeguradora();
            }


            // ENVIA PARAMETROS PARA A COLETA
            Bundle bundle = new Bundle();
            bundle.putInt("ClienteId", ClienteId);
            bundle.putInt("ProdutoId", ProdutoId);
            bundle.putString("NrSolicitacao", NrSolicitacao);
            bundle.putString("Produto", ProdutoNome);
            // The company id found above is sent as the laboratory number.
            bundle.putInt("UniAllanex", NsuLaboratorio);
            bundle.putInt("NsuSeguradora", NsuSeguradora);
            bundle.putString("DtaMarcacao", DtaMarcacao);
            bundle.putString("NrColeta", NrColeta);
            bundle.putInt("ColetaID", ColetaID);
            bundle.putInt("Seguimento", SeguimentoColeta);
            // This screen always opens the collection as not yet transmitted.
            bundle.putBoolean("TransmitidaSucesso", false);
            bundle.putInt("referenceID", referenceID);

            // A stored 0 becomes false. Any other value becomes true.
            if (coleta.getColetaSemSolicitacao() == 0) {
                bundle.putBoolean("ColetaSemSolicitacao", false);
            } else {
                bundle.putBoolean("ColetaSemSolicitacao", true);
            }

            Intent intent = new Intent("COLETA");
            intent.putExtras(bundle);

            startActivity(intent);

            overridePendingTransition(R.anim.right_in, R.anim.left_out);

        } catch (Exception ex) {
            // String.valueOf turns a null exception message into text before it is passed to
            // Log.e.
            Log.e("Error: ", String.valueOf(ex.getMessage()));
            logger.error(ex.getMessage(), ex);
            // This method runs off the UI thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(VistoriasPendentes.this, "Erro ao carregar vistoria.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // Inicia o serviço de atualização dos dados da lista.
    public void StartUpdateStatus(Context ctx, int Vezes, TimeUnit Tempo) {
        // The first run starts with no delay, then repeats every Vezes units of Tempo. The
        // exception is caught inside the runnable because scheduleAtFixedRate suppresses all later
        // runs once a run throws.
        updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    pesquisa("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0, Vezes, Tempo);
    }

    @Override
    public void onBackPressed() {
        // The reverse slide animation is applied after the activity starts finishing.
        super.onBackPressed();

        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Does the same work as CarregarColetaAsyncTask: it turns off list clicks, runs CarregarColeta
     * on the worker thread, then dismisses progressDialog. That dialog must already be shown
     * before execute.
     */
    public class CarregarFrustradaAsyncTask extends AsyncTask<Integer, Integer, Void> {
        String recebida;

        @Override
        protected void onPreExecute() {
            lstColetaTransmissao.setClickable(false);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            CarregarColeta(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            lstColetaTransmissao.setClickable(true);
        }
    }

    /**
     * Used by the tap handler. List clicks are switched off while the collection loads and
     * switched back on afterwards.
     */
    public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {
        String recebida;

        @Override
        protected void onPreExecute() {
            lstColetaTransmissao.setClickable(false);
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // params[0] is the ColetaID of the tapped row.
            CarregarColeta(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Depends on the tap handler having created progressDialog before calling execute.
            progressDialog.dismiss();
            lstColetaTransmissao.setClickable(true);
        }
    }

    /**
     * The action is chosen by comparing the clicked label with the string resources, so the order
     * of items does not matter. Each action reads the ColetaID, NrSolicitacao and ProdutoId fields
     * set by the long press.
     */
    public void exibirDialogoOpcoesLongClick(Context context, String titulo, final CharSequence[] items, final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int item) {
                String opcao = items[item].toString();
                // Delete first asks for confirmation. The positive button deletes through
                // SmartCommand and then reloads the list.
                if (opcao.equals(VistoriasPendentes.this.getResources().getString(R.string.str_btn_delete))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VistoriasPendentes.this);
                    builder.setTitle(R.string.str_action_delete);
                    builder.setMessage(R.string.str_msg_apagar_inspecao)
                            .setPositiveButton(R.string.str_btn_delete,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                SmartCommand.deleteInspection(activity, NrSolicitacao, ColetaID);
                                                // Here pesquisa runs on the UI thread. preencheLista
                                                // still posts its update, so the new list appears on
                                                // a later UI pass.
                                                pesquisa("");
                                                if (adaptador != null)
                                                    adaptador.notifyDataSetChanged();
                                            } catch (Exception ex) {
                                                logger.error(ex.getMessage(), ex);
                                                Toast.makeText(VistoriasPendentes.this, "Erro ao apagar vistoria.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                            )
                            .setNegativeButton(R.string.str_btn_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    }
                            );
                    builder.create();
                    builder.show();
                } else if (opcao.equals(VistoriasPendentes.this.getResources().getString(R.string.str_btn_send))) {
                    try {
                        ColetaBusiness coletaBll = new ColetaBusiness(VistoriasPendentes.this);
                        br.com.allanex.smartapp.entities.Coleta coleta = (br.com.allanex.smartapp.entities.Coleta) coletaBll.GetById("ColetaID=" + ColetaID);

                        int ClienteId = coleta.getClienteID();

                        Integer ParceiroID = 0;
                        Integer SeguimentoColeta = coleta.getSeguimento();

                        if (SeguimentoColeta == Seguimento.Atacado) {
                            ClienteId = coleta.getClienteID();
                        } else {
                            ClienteId = coleta.getParceiroId();
                        }

                        InterpretaModulos interpreta = new InterpretaModulos(VistoriasPendentes.this, VistoriasPendentes.this, 0);
                        // A true result blocks queueing and shows the message about items to
                        // answer. Only false inserts the record into the transmission queue.
                        boolean itensSemResposta = interpreta.checkItensRequired(ColetaID, ClienteId, ProdutoId, String.valueOf(NrSolicitacao));

                        if (!itensSemResposta) {
                            SmartCommand.insertInspectionTransmissionQueue(activity, false, ColetaID);
                        } else {
                            Toast.makeText(VistoriasPendentes.this, getString(R.string.str_alert_itens_answered), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                } else if (opcao.equals(getResources().getString(R.string.str_menu_item_retransmitting_photos))) {
                    try {
                        FotosBusiness fotosBusiness = new FotosBusiness(VistoriasPendentes.this);
                        // Sets every photo of the selected ColetaID back to pending transmission,
                        // then reloads the list.
                        fotosBusiness.execSqlFree("UPDATE tblFotos Set Transmitida='" + br.com.allanex.smartapp.entities.Status.PendenteTransmissao + "' where ColetaID=" + ColetaID);
                        pesquisa("");
                    } catch (Exception ex) {
                        logger.error(ex.getMessage(), ex);
                        Toast.makeText(VistoriasPendentes.this, "Erro ao retransmitir fotos.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // show() creates the dialog from the builder and displays it.
        builder.show();
    }
}
