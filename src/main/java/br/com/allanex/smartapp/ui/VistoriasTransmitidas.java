/*
 * Lists the current inspector's collections whose transmission status is OK and keeps the list
 * fresh by re-querying on a single-thread scheduler every few seconds while the screen is in the
 * foreground. A tap loads the chosen collection and its related records on an AsyncTask and starts
 * the "COLETA" intent with them as extras. A long press offers a delete that goes through
 * SmartCommand and then reloads the list. The field lista links list positions to rows. The fields
 * ColetaID and NrSolicitacao carry the long-pressed row's keys into the later delete confirmation,
 * so a long press must set them before its dialog opens.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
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
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.lvaLaudosPendentesTrans;
import br.com.allanex.smartapp.util.Biblio;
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
 * RoboGuice sets this layout and injects lstColetaTransmissao during super.onCreate, so the
 * listeners in onCreate can only be attached after that call.
 */
@ContentView(R.layout.lst_simple_coletatransmissao)
public class VistoriasTransmitidas extends RoboActivity {

    private static final String TAG = VistoriasFrustradas.class.getSimpleName();

    @InjectView(R.id.lstColetaTransmissao)
    ListView lstColetaTransmissao;
    private lvaLaudosPendentesTrans adaptador;

    private ProgressDialog progressDialog;
    /**
     * preencheLista swaps this whole list on the UI thread. The click handlers read it by
     * position, so it must always hold the same rows the adapter shows.
     */
    private ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();
    /**
     * The pool has one thread, so refreshes never overlap each other. They run on this worker
     * thread, not on the UI thread.
     */
    public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Kept so onPause can cancel the periodic refresh. Each onResume replaces it with a new
     * future.
     */
    private ScheduledFuture<?> updateStatusFuture;
    /**
     * Checked on each tap so that only one load runs at a time.
     */
    private CarregarColetaAsyncTask taskCarregarColeta;

    private Activity activity;
    private Biblio biblio = new Biblio(this);
    /**
     * An empty value means the laudo dialog is at its first step. After the first click it holds
     * the first number typed until the confirmation click compares it.
     */
    private String NroLaudo = "";
    /**
     * Set by both a tap and a long press. The delete confirmation reads it when the user confirms,
     * not when the row was pressed.
     */
    private int ColetaID = 0;
    private String NrColeta = "";
    /**
     * Passed with ColetaID to SmartCommand.deleteInspection when a delete is confirmed.
     */
    private Long NrSolicitacao = 0l;
    private int ProdutoId = 0;
    private final Logger logger = Logger.getLogger(ColetaTransmissao.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.str_alert_inspection_succesfully_transmitted));

        activity = this;



        // The row's keys are copied into fields before the dialog opens, because the delete
        // callback runs later and has no access to the row. Returning true consumes the long
        // press, so onItemClick does not also fire.
        lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                                            public boolean onItemLongClick(AdapterView<?> adapter,View view, int position, long id) {
                                                                try {
                                                                    ColetaID = lista.get(position).getColetaID();
                                                                    NrColeta = lista.get(position).getNrColeta();
                                                                    ProdutoId  = lista.get(position).getProdutoId();
                                                                    NrSolicitacao = lista.get(position).getNrSolicitacao();
                                                                    CharSequence[] items = {getString(R.string.str_btn_delete)};
                                                                    String title = getString(R.string.str_alert_questionnaire_title_item_options);
                                                                    exibirDialogoOpcoesLongClick(activity, title, items, position);
                                                                } catch (Exception e) {
                                                                    Log.d("Error: ", e.getMessage());
                                                                    logger.error(e.getMessage(), e);
                                                                }
                                                                return true;
                                                            }
                                                        });




        lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // A tap while a load is still running is ignored. CarregarColetaAsyncTask
                // dismisses the dialog the field holds when it finishes.
                if (taskCarregarColeta != null && taskCarregarColeta.getStatus() != AsyncTask.Status.FINISHED) {
                    return;
                }
                ColetaID = lista.get(position).getColetaID();
                progressDialog = new ProgressDialog(VistoriasTransmitidas.this);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(getResources().getString(R.string.str_alert_loading_inspection));
                // Cancelling this dialog only hides it. The task keeps running and still opens the
                // collection when it finishes.
                progressDialog.setCancelable(true);
                progressDialog.show();
                // Carrega a coleta em segundo plano
                taskCarregarColeta = new CarregarColetaAsyncTask();
                // ColetaID is passed as the task argument, so a later long press that overwrites
                // the field cannot change which collection this load opens.
                taskCarregarColeta.execute(ColetaID);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        Utils.setTitleBar(this, getString(R.string.str_alert_inspection_succesfully_transmitted));
        // The first refresh runs at once (initial delay 0), then every 5 seconds. onPause
        // cancels the fixed-rate task, and onDestroy shuts the executor down.
        StartUpdateStatus(getApplicationContext(), 5, TimeUnit.SECONDS);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // cancel(false) lets a refresh that is already running finish. It only stops the future
        // ones.
        if (updateStatusFuture != null)
            updateStatusFuture.cancel(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the executor accepts no new schedule, so StartUpdateStatus must not be
        // called once the activity is destroyed.
        scheduleTaskExecutor.shutdown();
    }

    // Abre uma caixa de Dialogo para digitar o numero do laudo
    private void dialogNroLaudo(){
        try {
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            LayoutInflater factory = LayoutInflater.from(this);
            final View textEntryView = factory.inflate(R.layout.dialog_nro_laudo_confirmacao, null);

            final EditText edtNroLaudo = (EditText) textEntryView.findViewById(R.id.txtNroLaudo);
            final Button btnAlterar = (Button)textEntryView.findViewById(R.id.btnAlterar);
            final TextView txtErro = (TextView)textEntryView.findViewById(R.id.txtErro);

            btnAlterar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // No first value yet, so this click records the entry instead of comparing
                        // it.
                        if ((NroLaudo.length() == 0) || (biblio.comparaString(NroLaudo, ""))){
                            NroLaudo = edtNroLaudo.getText().toString();
                            txtErro.setText("Re-Digite o n\u00famero do laudo.");
                            edtNroLaudo.setText("");
                            btnAlterar.setText("Confirmar");
                        }else {

                            if (biblio.comparaString(NroLaudo, edtNroLaudo.getText().toString())) {
                                if ((NroLaudo.length() == 10) || (NroLaudo.length() == 12)) {
                                    ColetaBusiness coletaBusiness = new ColetaBusiness(getBaseContext());
                                    // Single quotes are doubled so the typed value stays inside
                                    // the SQL string literal.
                                    coletaBusiness.execSqlFree("UPDATE tblColeta SET NrColeta='" + NroLaudo.replace("'", "''") + "' WHERE ColetaID=" + ColetaID);
                                    pesquisa("");
                                    NroLaudo = "";
                                    txtErro.setText("N\ufffdmero do laudo alterado com sucesso!");
                                    btnAlterar.setText("Alterar");
                                    alerta.create().dismiss();
                                }else{
                                    txtErro.setText("N\ufffdmero do laudo deve ser 10 ou 12 digitos!");
                                    edtNroLaudo.setText("");
                                    btnAlterar.setText("Alterar");
                                    NroLaudo = "";
                                }
                            }else{
                                txtErro.setText("Confirma\ufffd\ufffdo incorreta...");
                                NroLaudo = "";
                                edtNroLaudo.setText("");
                                btnAlterar.setText("Alterar");

                            }
                        }
                    }catch (Exception e){

                    }
                }
            });


            // So chama a janela pedindo o numero do laudo se ele não estiver cadastrado
            if ((NroLaudo.length() == 0) || (biblio.comparaString(NroLaudo, ""))){

                alerta.setTitle("Digite o Nro. do Laudo:");
                alerta.setView(textEntryView);

                alerta.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing resets the stored first entry so that a reopened dialog starts
                        // at step one.
                        NroLaudo = "";
                    }
                });
                alerta.show();
            }
       } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
         }
        }

    /**
     * Builds the filter "status OK and inspector equals Usuarios._VistoriadorID", newest
     * DataRealizacao first. It queries on the calling thread, which is the scheduler worker or the
     * UI thread when called from a dialog. preencheLista then moves the result onto the UI thread.
     */
    public void pesquisa(String codVistoria) {
        ColetaTransmissaoBusiness coletaTransmissaoPBll = new ColetaTransmissaoBusiness(VistoriasTransmitidas.this);
        String where = "(CT.Status ='" + Status.COLETA_TRANSMISSAO_OK + "') AND CT.VistoriadorID=" + Usuarios._VistoriadorID;
        String orderBy = " Order By C.DataRealizacao DESC";
        // The cast assumes the business call returns an ArrayList.
        ArrayList<ColetaTransmissao> novaLista = (ArrayList<ColetaTransmissao>) coletaTransmissaoPBll.GetListVistoriasPendentes(where, orderBy);
        novaLista.size();
        preencheLista(novaLista);
    }



    // Atualiza o adaptador da lista na thread de UI, mantendo a posição visível
    private void preencheLista(final ArrayList<ColetaTransmissao> list) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int item = 0;
                    try {

                        // The first visible row is read before the adapter is replaced.
                        // setSelection can then restore the scroll position, which otherwise jumps
                        // to the top after each periodic refresh.
                        item = lstColetaTransmissao.getFirstVisiblePosition();
                    } catch (Exception ex) {
                        item = lstColetaTransmissao.getFirstVisiblePosition();
                    }
                    // Assigned on the UI thread, the same thread as the click listeners, so a
                    // position from a click always indexes the rows that were displayed.
                    lista = list;
                    adaptador = new lvaLaudosPendentesTrans(getApplicationContext(), R.layout.lst_simple_coletatransmissao, list);
                    lstColetaTransmissao.setAdapter(adaptador);
                    lstColetaTransmissao.setSelection(item);
                }
            });
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs on the AsyncTask's background thread. It reads the collection, its requester, booking,
     * product, company and client through the business classes, then packs them into extras and
     * starts the "COLETA" activity. Any exception not caught by an inner try lands in the outer
     * catch, so nothing opens and the error is only logged. The local ProdutoId and NrColeta are
     * separate from the fields of the same names.
     */
    private void CarregarColeta(int ColetaID) {
        try {
            Integer seg = 0;
            // Abre a coleta escolhida na lista
            ColetaBusiness bll = new ColetaBusiness(VistoriasTransmitidas.this);
            Coleta coleta = (Coleta) bll.GetById("ColetaID=" + ColetaID);

            int ProdutoId = coleta.getProdutoID();
            String DescProduto = "";
            int UniAllanex = coleta.getEmpresaID();
            int NsuSeguradora = 0;
            String DtaMarcacao = "";
            String NrColeta = coleta.getNrColeta();
            Integer Seguimento = coleta.getSeguimento();
            int ClienteId = 0;

            // The client id comes from ClienteID for the Atacado segment and from ParceiroId for
            // every other segment.
            if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Atacado) {
                ClienteId = coleta.getClienteID();
            } else {
                ClienteId = coleta.getParceiroId();
            }

            ColetaSolicitanteBusiness coletaSolicitanteBll = new ColetaSolicitanteBusiness(VistoriasTransmitidas.this);
            ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBll.GetById("ColetaID=" + ColetaID);
            String NrSolicitacao = coletaSolicitante.getNrSolicitacao();

            try {
                // The booking date is looked up only when the request number is neither "" nor
                // "0". Any failure in that lookup leaves DtaMarcacao as "".
                if (!biblio.comparaString(NrSolicitacao, "") && !biblio.comparaString(NrSolicitacao, "0")) {
                    // Retorna a data da marcacao da tabela tblmarcacaovp
                    MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(VistoriasTransmitidas.this);
                    MarcacaoVP marcacaoVP = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao='" + NrSolicitacao + "'");
                    DtaMarcacao = marcacaoVP.getDatadesejada();
                }
            } catch (Exception e) {
                DtaMarcacao = "";
            }

            // Product and company share one catch. A failed product lookup leaves DescProduto
            // empty and sets UniAllanex to 1 without trying the company. A failed company lookup
            // alone still keeps the product text.
            try {
                ProdutoBusiness produtoBll = new ProdutoBusiness(VistoriasTransmitidas.this);
                Produto produto = (Produto) produtoBll.GetById("ProdutoID=" + coleta.getProdutoID());
                DescProduto = produto.getProdutoId() + "-" + produto.getNome();

                // Carrega o codigo da empresa (UniAllanex)
                EmpresaBusiness empresaBll = new EmpresaBusiness(VistoriasTransmitidas.this);
                Empresa empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + coleta.getEmpresaID());
                UniAllanex = empresa.getEmpresaId();
            } catch (Exception e) {
                UniAllanex = 1;
            }


            // NsuSeguradora is read only for Atacado and stays 0 otherwise. This lookup has no
            // inner try, so a failure here stops the screen from opening.
            if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Atacado) {//ATACADO
                ClienteBusiness clienteBll = new ClienteBusiness(VistoriasTransmitidas.this);
                Cliente cliente = (Cliente) clienteBll.GetById("ClienteID=" + coleta.getClienteID());
                NsuSeguradora = cliente.getNsuSeguradora();
            }

            Bundle bundle = new Bundle();
            bundle.putInt("ClienteId", ClienteId);
            bundle.putInt("ProdutoId", ProdutoId);
            bundle.putString("NrSolicitacao", NrSolicitacao);
            bundle.putString("Produto", DescProduto);
            bundle.putInt("UniAllanex", UniAllanex);
            bundle.putInt("NsuSeguradora", NsuSeguradora);
            bundle.putString("DtaMarcacao", DtaMarcacao);
            bundle.putString("NrColeta", NrColeta);
            bundle.putInt("ColetaID", ColetaID);
            bundle.putInt("Seguimento", Seguimento);
            // Always true when the collection is opened from this list.
            bundle.putBoolean("TransmitidaSucesso", true);

            // A stored 0 maps to false, and any other value maps to true.
            if (coleta.getColetaSemSolicitacao() == 0) {
                bundle.putBoolean("ColetaSemSolicitacao", false);
            } else {
                bundle.putBoolean("ColetaSemSolicitacao", true);
            }

            // An implicit intent with action "COLETA", which the manifest resolves to an activity.
            Intent intent = new Intent("COLETA");
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }


    /**
     * Follows the same steps as CarregarColetaAsyncTask. It blocks list clicks, loads through
     * CarregarColeta with arg0[0] as the ColetaID, then dismisses progressDialog and re-enables
     * clicks.
     */
    public class CarregarFrustradaAsyncTask extends AsyncTask<Integer, Integer, Void> {

        String recebida;
        @Override
        protected void onPreExecute() {
            lstColetaTransmissao.setClickable(false);
        }

        @Override
        protected Void doInBackground(Integer... arg0) {
            CarregarColeta(arg0[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses whatever dialog the field holds when the task completes.
            progressDialog.dismiss();
            lstColetaTransmissao.setClickable(true);
        }
    }



    /**
     * Created per tap in onItemClick. onPreExecute and onPostExecute run on the UI thread around
     * the background load, so clicks stay disabled for the whole load.
     */
    public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {

        String recebida;
        @Override
        protected void onPreExecute() {
                lstColetaTransmissao.setClickable(false);
            }

        @Override
        protected Void doInBackground(Integer... arg0) {
            // arg0[0] is the ColetaID that was passed to execute.
            CarregarColeta(arg0[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after startActivity has been requested, so the progress dialog closes once the
            // next screen is on its way.
            progressDialog.dismiss();
            lstColetaTransmissao.setClickable(true);
        }
    }


    /**
     * The first run starts at once, and later runs start every timeValue units measured from the
     * start of the previous run. A run that takes longer than the period delays the next one but
     * never overlaps it. The catch inside run matters because an exception escaping a
     * scheduleAtFixedRate task stops all later runs.
     */
    public void StartUpdateStatus(final Context context, final int timeValue, final TimeUnit timerUnit) {
      updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
          public void run() {
            try {
                pesquisa("");
                Log.d(TAG, "Pesquisando...");
            } catch (Exception e) {
                    e.printStackTrace();
                }
          }
      }, 0, timeValue, timerUnit);

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition must follow finish to animate this exit with the slide pair.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }




    /**
     * Builds the options dialog from the given items. The chosen entry is matched by its text
     * against the delete label. The confirm step deletes using the ColetaID and NrSolicitacao
     * fields set by the long press, then reloads the list.
     */
    public void exibirDialogoOpcoesLongClick(Context context, final String titulo, final CharSequence[] items, int position) {


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(titulo);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int item) {
                String opcao = items[item].toString();
                if(opcao.equals(getResources().getString( R.string.str_btn_delete))){

                        AlertDialog.Builder builder = new AlertDialog.Builder(VistoriasTransmitidas.this);
                        builder.setTitle(R.string.str_action_delete);

                        builder.setMessage(R.string.str_msg_apagar_inspecao)
                                .setPositiveButton(R.string.str_btn_delete, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        try{
                                            // pesquisa runs on the UI thread here, and its adapter
                                            // swap is posted to run after this callback returns.
                                            SmartCommand.deleteInspection(VistoriasTransmitidas.this.activity, NrSolicitacao, ColetaID);
                                            pesquisa("");

                                            if (adaptador != null) {
                                                adaptador.notifyDataSetChanged();
                                            }

                                        }catch (Exception e){
                                            logger.error(e.getMessage(), e);
                                            // String.valueOf turns a null exception message into
                                            // "null" so the toast can still be shown.
                                            Toast.makeText(VistoriasTransmitidas.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Ignore;


                                    }
                                });

                        builder.create();
                        builder.show();

                }
            }
        });
        builder.show();

    }



}
