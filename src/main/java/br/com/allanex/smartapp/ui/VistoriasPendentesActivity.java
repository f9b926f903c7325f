/*
 * Shows the logged-in inspector's inspections that have not yet been transmitted successfully, and
 * lets the user open, rename, delete or resend photos for them. pesquisa queries
 * ColetaTransmissaoBusiness, and preencheLista swaps in a new adapter on the UI thread; a
 * single-thread scheduler repeats this every six seconds between onResume and onPause. Tap and
 * long-press listeners copy the chosen row's ColetaID, NrColeta, ProdutoId and NrSolicitacao into
 * fields, and the dialogs opened afterwards act on those fields. Opening a row runs
 * CarregarColetaAsyncTask, which builds a Bundle in the background and starts the "COLETA" intent.
 * Renaming takes two rounds: the first entry is checked by AsyncValidaNumero against the service
 * and kept in NroLaudo, then it must be typed again identically before tblColeta is updated.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MarcacaoVisitasBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.ValidacaoNrLaudo;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.VistoriasAdapter;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogCallback;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_vistorias_pendentes)
public class VistoriasPendentesActivity extends RoboActivity {

    @InjectView(R.id.lstColetaTransmissao)
    ListView lstColetaTransmissao;

    /**
     * Rows currently bound to the list. Click positions index into this list, so it must be
     * replaced together with the adapter, as preencheLista does.
     */
    private ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();
    private VistoriasAdapter adaptador;
    private Activity activity;

    public EditText edtNroLaudo;
    public Button btnAlterar;
    public TextView txtErro;
    private static final String TAG = VistoriasPendentesActivity.class.getSimpleName();
    private IntentUtils intentUts;
    public DialogoUtils dialogo;
    /**
     * A single worker thread runs the periodic pesquisa calls away from the UI thread. onDestroy
     * shuts it down.
     */
    public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the periodic refresh, kept so that onPause can cancel it.
     */
    private ScheduledFuture<?> updateStatusFuture;
    /**
     * Kept so the tap listener can tell whether a previous load is still running.
     */
    private CarregarColetaAsyncTask carregarColetaAsyncTask;

    /**
     * First number typed in the rename dialog. Empty means the dialog is waiting for a first
     * entry; non-empty means it is waiting for the confirmation entry.
     */
    private String NroLaudo = "";
    /**
     * Together with NrColeta, ProdutoId and NrSolicitacao, this holds the row last tapped or
     * long-pressed. The later dialogs read these fields rather than parameters, so a periodic
     * refresh between the tap and the choice does not change which collection they act on.
     */
    private int ColetaID = 0;
    private String NrColeta = "";
    private Long NrSolicitacao = 0L;
    private int ProdutoId = 0;
    private String ClienteId = "";
    private Biblio biblio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by the anonymous listeners and async tasks that need this activity as a Context.
        activity = this;
        intentUts = new IntentUtils(this);
        dialogo = new DialogoUtils(this);
        biblio = new Biblio(this);

        // A long press first checks the user session and collects the row's identifiers, then
        // offers the options dialog; a failed check ends the session instead.
        lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    UsuariosBusiness usuariosBusiness = new UsuariosBusiness(getBaseContext());
                    if (usuariosBusiness.onAuth()) {
                        ColetaID = lista.get(position).getColetaID();
                        NrColeta = lista.get(position).getNrColeta();
                        ProdutoId = lista.get(position).getProdutoId();
                        // "FR" rows carry the request number themselves; other rows take it from
                        // ColetaSolicitante, and a non-numeric value throws and is reported
                        // below, so no dialog opens.
                        if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR")) {
                            NrSolicitacao = lista.get(position).getNrSolicitacao();
                        } else {
                            ColetaSolicitanteBusiness coletaSolicitante = new ColetaSolicitanteBusiness(activity);
                            ColetaSolicitante cs = (ColetaSolicitante) coletaSolicitante.GetById("ColetaID=" + ColetaID);
                            NrSolicitacao = Long.parseLong(cs.getNrSolicitacao());
                        }

                        ColetaBusiness coletaBusiness = new ColetaBusiness(activity);
                        Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaId = " + ColetaID);
                        boolean isVistoriaExtra = true;

                        // A collection counts as extra only when it exists and its ColetaIDAllanex
                        // is not "0"; renaming is offered only for non-extra ones.
                        if (coleta == null || coleta.getColetaIDAllanex() == null || coleta.getColetaIDAllanex().equals("0")) {
                            isVistoriaExtra = false;
                        }

                        //Exibe as opções do laudo
                        mostrarDialogoOpcoesLaudo(activity, lista.get(position).getSeguimento(), isVistoriaExtra);
                    } else {
                        intentUts.finishSessionUser();
                    }
                } catch (Exception ex) {
                    Log.w(TAG, String.valueOf(ex.getMessage()));
                    Toasty.exibir(VistoriasPendentesActivity.this, "Ocorreu um erro ao carregar as opções do laudo", Toast.LENGTH_SHORT);
                }
                // Returning true consumes the long press, so the ordinary item click listener does
                // not also fire for the same gesture.
                return true;
            }
        });

        // A tap is routed by the row's state: a frustrated inspection only shows a toast; an
        // invalid number asks for a rename; an "FR" row opens the FRUSTARSOLICITACAO screen; any
        // other row loads the collection and opens it.
        lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (StringUtils.comparaString(lista.get(position).getStatus(), Status.Frustrada)) {
                    Toasty.exibir(VistoriasPendentesActivity.this, "Vistoria já frustrada.", Toast.LENGTH_SHORT);
                } else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_NUMERO_INVALIDO)) {
                    ColetaID = lista.get(position).getColetaID();
                    NrColeta = lista.get(position).getNrColeta();
                    ProdutoId = lista.get(position).getProdutoId();

                    exibirDialogoNumeroInvalido();
                } else if (String.valueOf(lista.get(position).getTipoTransmissao()).equals("FR")) {
                    NrSolicitacao = lista.get(position).getNrSolicitacao();
                    Bundle bundle = new Bundle();
                    // The request number goes into the bundle as text, so 4512L is passed as
                    // "4512".
                    bundle.putString("NrSolicitacao", String.valueOf(NrSolicitacao));
                    Intent i = new Intent("FRUSTARSOLICITACAO");
                    intentUts.invocarPassandoBundle(i, bundle);
                } else {
                    // A tap while a collection is still loading is ignored.
                    if (carregarColetaAsyncTask != null && carregarColetaAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                        return;
                    }
                    ColetaID = lista.get(position).getColetaID();
                    carregarColetaAsyncTask = new CarregarColetaAsyncTask();
                    carregarColetaAsyncTask.execute(ColetaID);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With an initial delay of zero, the list refreshes at once on resume and then every six
        // seconds.
        StartUpdateStatus(getApplicationContext(), 6, TimeUnit.SECONDS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume schedules the refresh again.
        if (updateStatusFuture != null)
            updateStatusFuture.cancel(false);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through IntentUtils.sair instead of the default finish.
        intentUts.sair();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new work; onPause has already cancelled the periodic
        // task.
        scheduleTaskExecutor.shutdown();
    }

    /**
     * Builds the long-press options list. The rename item appears only for "Atacado" collections
     * that are not extra; delete and resend photos always appear. A null seguimento throws here,
     * and the long-press catch turns that into the error toast.
     */
    public void mostrarDialogoOpcoesLaudo(
            Context context,
            String seguimento,
            boolean isVistoriaExtra) {

        // Captura a referencia do strings.xml
        final Resources res = getResources();

        // Instanciado AlertaDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Define o titulo do alert
        builder.setTitle(res.getString(R.string.str_titulo_opcoes_do_laudo));

        // Adiciona as opções do laudo
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);

        if(seguimento.equals("Atacado") && !isVistoriaExtra) {
            arrayAdapter.add(res.getString(R.string.str_item_renomear_numero_laudo));
        }

        arrayAdapter.add(res.getString(R.string.str_item_excluir_laudo));
        arrayAdapter.add(res.getString(R.string.str_item_reenviar_fotos));

        // Captura o clique para a opção desejada
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The action is chosen by the label the adapter holds at the tapped position.
                String strName = arrayAdapter.getItem(which);
                if (strName == res.getString(R.string.str_item_renomear_numero_laudo)) {
                    if (Connectivity.isOnline(getBaseContext())) {
                        exibirDialogoRenomearLaudo(ColetaID);
                    } else {
                        dialogo.exibirInfoConexao(getString(R.string.str_alerta_renomar_laudo));
                    }
                } else if (strName == res.getString(R.string.str_item_excluir_laudo)) {
                    exibirDialogoExcluirLaudo(strName);
                } else if (strName == res.getString(R.string.str_item_reenviar_fotos)) {
                    try {
                        // Recebe o objeto da coleta pelo id da coleta
                        final Coleta coleta = (Coleta) new ColetaBusiness(VistoriasPendentesActivity.this).GetById("ColetaID=" + ColetaID);
                        // Cria a instancia de fotos bussiness e recebe a lista de fotos da coleta
                        final FotosBusiness fotosBusiness = new FotosBusiness(context);
                        // Reads one photo row per photo type above zero for the selected
                        // collection, through the GROUP BY; the loop below only needs their
                        // constatacao values.
                        final List<Fotos> listaFotos = (ArrayList) fotosBusiness.GetList(" FotoTipoID > 0 AND ColetaID = " + ColetaID + " GROUP BY FotoTipoID", "FotoTipoID");

                        ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(VistoriasPendentesActivity.this);
                        ColetaTransmissao ct = (ColetaTransmissao) coletaTransmissaoBusiness.GetById("ColetaID="
                                + ColetaID);

                        // The receipt is created only when verificaDataCorte returns false for the
                        // collection's realization date. A missing collection or transmission row
                        // throws here, and the catch below shows the resend error toast.
                        if (!DateUtils.verificaDataCorte(coleta.getDataRealizacao(), "2023-12-11")) {
                            // Instancia a classe do serviço para executar o método de envio do comprovante
                            new ServiceWCF(VistoriasPendentesActivity.this).createComprovante(ColetaID, ProdutoId, ct.getNrSolicitacao(), true);
                        }
                        // Atualiza o status da fotos transmitidas para enviar ao servidor
                        fotosBusiness.execSqlFree("UPDATE tblFotos Set Transmitida='" + Status.PendenteTransmissao + "' where ColetaID=" + ColetaID);

                        // Variável de controle que indica se existe alguma foto com constatação
                        boolean mudarParaIncluirNaFila = false;
                        // Inicia a variavel i  com o valor 0 e enquanto o for menor que o tamanho da lista de fotos irá executar a mesma
                        for(int i = 0; i < listaFotos.size(); i++) {
                            // Pega o valor correspondente no método de constatação da foto
                            int constatacao = listaFotos.get(i).getConstatacao();

                            // Se for maior que zero, significa que existe algum tipo de constatação na foto, então a lógica de reenvio das fotos será alterada
                            if (constatacao > 0) {
                                // A single photo with constatacao above zero is enough; the
                                // remaining iterations cannot set the flag back.
                                mudarParaIncluirNaFila = true;
                            }
                        }

                        // Se existir algum tipo de constatação abre a tela para o usúario retrasmitir o laudo primeiro
                        if(mudarParaIncluirNaFila) {
                            // The photos have already been marked pending by this point. The
                            // dialog only offers an optional full retransmission, which photos
                            // with constatacao need.
                            dialogReenvioLaudo(ColetaID, coleta.getSeguimento(), coleta.getClienteID(), coleta.getProdutoID());
                        }
                        // Atualiza a lista
                        pesquisa("");
                        // Caso ocorra algum erro no processo, será mostrado uma mensagem para o usuário
                    } catch (Exception ex) {
                        Toasty.exibir(VistoriasPendentesActivity.this,"Ocorreu um erro ao reenviar as fotos", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // Monta o alert dialog para exibição
        builder.show();
    }

    /**
     * Item id 1 is the item added in onCreateOptionsMenu. After handling it, the call still falls
     * through to the superclass.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        try {
            switch(item.getItemId())
            {

                // Renomear laudo
                case 0:
                    if (Connectivity.isOnline(getBaseContext())) {
                        exibirDialogoRenomearLaudo(ColetaID);
                    } else {
                        Toasty.exibir(VistoriasPendentesActivity.this,"É necessário conexão com a internet para renomear o laudo, verifique sua conexão", Toast.LENGTH_SHORT);
                    }
                    break;

                // Retransmitir vistorias finalizadas
                case 1:
                    try {
                        ColetaTransmissaoBusiness ctb = new ColetaTransmissaoBusiness(VistoriasPendentesActivity.this);
                        // Puts this inspector's local ('L') transmission rows that were already
                        // tried back to waiting, with their attempt count reset to 0, so they are
                        // picked up again; pesquisa then shows the new status.
                        ctb.execSqlFree("UPDATE tblColetaTransmissao SET STATUS='" + Status.COLETA_AGUARDANDO + "',Tentativas=0 WHERE Data > 2 AND Tentativas > 0 AND TipoTransmissao='L' AND VistoriadorID=" + Usuarios._VistoriadorID);
                        pesquisa("");
                    } catch (Exception ex) {
                        Toasty.exibir(VistoriasPendentesActivity.this,"Ocorreu um erro ao retransmitir", Toast.LENGTH_SHORT);
                    }
                    break;
            }
        } catch (Exception ex) {
        }
        return super.onMenuItemSelected(featureId, item);
    }

    // Chamada para exibição do dialog para renomear laudos atacado
    private void exibirDialogoRenomearLaudo(int coletaID) {
        // Opens the rename dialog for the given collection. Its button runs a two-round flow that
        // shares state with AsyncValidaNumero through NroLaudo, edtNroLaudo, txtErro and
        // btnAlterar. Those fields are reassigned each time the dialog is built, so the task
        // always updates the dialog opened last.
        try {
            ColetaBusiness coletaBusiness = new ColetaBusiness(this);
            Coleta coletaRenomear = (Coleta) coletaBusiness.GetById("ColetaID=" + coletaID);
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);

            final View view = inflater.inflate(R.layout.dialog_nro_laudo_confirmacao, null);

            edtNroLaudo = (EditText) view.findViewById(R.id.txtNroLaudo);
            btnAlterar = (Button) view.findViewById(R.id.btnAlterar);
            txtErro = (TextView) view.findViewById(R.id.txtErro);
            // Sets the maximum input length from the collection's client: 12 characters when
            // biblio.isCodigosCiaPorto accepts the client, 10 otherwise.
            if (biblio.isCodigosCiaPorto(coletaRenomear.getClienteID())) {
                edtNroLaudo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            } else {
                edtNroLaudo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            }

            btnAlterar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {

                        // Declaração para pegar o número digitado no editText
                        final String nrColeta = edtNroLaudo.getText().toString();

                        //Verificar se a coleta já existe
                        ColetaBusiness business = new ColetaBusiness(VistoriasPendentesActivity.this);
                        // sqlEscapeString wraps the typed text in single quotes and doubles any
                        // embedded quote, so 12345 becomes NrColeta='12345'.
                        Coleta coleta = (Coleta) business.GetById("NrColeta=" + DatabaseUtils.sqlEscapeString(nrColeta));
                        // The rename goes on only when no collection has the typed number yet.
                        if (coleta != null) {
                            Toasty.exibir(VistoriasPendentesActivity.this,"Numero da coleta já cadastrado.", Toast.LENGTH_SHORT);
                        } else {
                            //Verificar se o numero da coleta/laudo pertence a unidade
                            if(!biblio.verificaUnidadeNrLaudo(nrColeta, 0)) {
                                Toasty.exibir(VistoriasPendentesActivity.this,"Número da vistoria inválido para esta unidade.", Toast.LENGTH_SHORT);
                            } else {
                                // First round: keep the entry, check its characters, then ask the
                                // service in the background. AsyncValidaNumero either asks the
                                // user to type it again or clears NroLaudo and shows the service
                                // message.
                                if (NroLaudo.length() == 0 || StringUtils.comparaString(NroLaudo, "")) {
                                    NroLaudo = edtNroLaudo.getText().toString();

                                    if(biblio.isValidNumberCharacters(true, nrColeta, coletaRenomear.getClienteID(), coletaRenomear.getProdutoID())) {
                                        // Text that does not parse as a long throws
                                        // NumberFormatException here, and the catch below only
                                        // logs it.
                                        Long NrColeta = Long.parseLong(NroLaudo);
                                        // Reads the activity's ProdutoId field explicitly, because
                                        // the local variable declared on this line has the same
                                        // name.
                                        Long ProdutoId = Long.valueOf(VistoriasPendentesActivity.this.ProdutoId);
                                        Long[] prm = {NrColeta, ProdutoId};
                                        new AsyncValidaNumero().execute(prm);
                                    }
                                } else if (!StringUtils.comparaString(NroLaudo, edtNroLaudo.getText().toString())) {
                                    txtErro.setText("Confirmação incorreta...");
                                    NroLaudo = "";
                                    edtNroLaudo.setText("");
                                    btnAlterar.setText("Alterar");
                                } else {
                                    // Second round with a matching number: writes the new NrColeta
                                    // for the selected ColetaID. A transmission row left at the
                                    // invalid-number status is moved to pending so that it is sent
                                    // again.
                                    if(biblio.isValidNumberCharacters(true, nrColeta, coletaRenomear.getClienteID(), coletaRenomear.getProdutoID())) {
                                        business.execSqlFree("UPDATE tblColeta SET NrColeta='" + NroLaudo + "' WHERE ColetaID=" + ColetaID);

                                        ColetaTransmissaoBusiness ctb = new ColetaTransmissaoBusiness(activity);

                                        ColetaTransmissao ct = (ColetaTransmissao) ctb.GetById("ColetaID=" + ColetaID);
                                        if (StringUtils.comparaString(ct.getStatus(), Status.COLETA_NUMERO_INVALIDO)) {
                                            ctb.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_PENDENTE + "' WHERE ColetaID=" + ColetaID);
                                        }
                                        pesquisa("");
                                        NroLaudo = "";
                                        txtErro.setText("Número do laudo alterado com sucesso!");
                                        btnAlterar.setText("Alterar");

                                        alerta.create().dismiss();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        Log.w(TAG, ex.getMessage());
                    }
                }
            });
            // The dialog opens only while no first entry is stored; "Fechar" or cancelling clears
            // the stored entry so the next opening starts over.
            if (NroLaudo.length() == 0 || StringUtils.comparaString(NroLaudo, "")) {
                alerta.setTitle("Digite o Nro. do Laudo:");
                alerta.setView(view);
                alerta.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        NroLaudo = "";
                    }
                });
                alerta.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        NroLaudo = "";
                    }
                });
                alerta.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Lists the transmission rows whose status is not transmission-OK, whose type is 'L' and whose
     * inspector is the logged-in one, newest realization date first. It runs both on the scheduler
     * thread and on the UI thread.
     */
    public void pesquisa(String pesquisa) {
        ColetaTransmissaoBusiness ctb = new ColetaTransmissaoBusiness(this);
        ArrayList<ColetaTransmissao> resultado = (ArrayList) ctb.GetListVistoriasPendentes("(CT.Status <> '"+ Status.COLETA_TRANSMISSAO_OK +"' AND CT.TipoTransmissao='L') AND CT.VistoriadorID="+ Usuarios._VistoriadorID, " Order By C.DataRealizacao DESC");
        preencheLista(resultado);
    }

    //Método preencher a lista de vistorias pendentes
    private void preencheLista(final ArrayList<ColetaTransmissao> lista) {
        try {
            // Posted to the UI thread because pesquisa is also called from the scheduler thread,
            // and views may only be touched on the UI thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int position;
                    try {
                        // The first visible position is read before the adapter is replaced and
                        // restored afterwards, so the six-second refresh does not scroll the list
                        // back to the top.
                        position = lstColetaTransmissao.getFirstVisiblePosition();
                    } catch (Exception ex) {
                        position = lstColetaTransmissao.getFirstVisiblePosition();
                    }
                    // Replacing the field at the same moment as the adapter keeps click positions
                    // aligned with the rows on screen.
                    VistoriasPendentesActivity.this.lista = lista;
                    adaptador = new VistoriasAdapter(getApplicationContext(), R.layout.lst_simple_coletatransmissao, lista);
                    lstColetaTransmissao.setAdapter(adaptador);
                    lstColetaTransmissao.setSelection(position);
                }
            });
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    //Carrega os dados da coleta no bundle usado para abrir a vistoria
    private Bundle CarregarColeta(int ColetaId) {
        // Gathers everything the inspection screen needs for one collection. It runs on the async
        // task's background thread. Any exception outside the two inner try blocks makes it return
        // null, which CarregarColetaAsyncTask reports as an error toast.
        try {
            String Produto = "";
            Integer totalGaleria = 0;
            Integer totalAutomatica = 0;
            ColetaBusiness coletaBusiness = new ColetaBusiness(this);
            Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaID=" + ColetaId);
            int ProdutoID = coleta.getProdutoID();
            int EmpresaID = coleta.getEmpresaID(); //NsuEmpresa
            String NrColeta = coleta.getNrColeta();
            Integer seguimento = coleta.getSeguimento();
            // A null ColetaIDAllanex becomes 0; a non-numeric value throws and the method returns
            // null.
            Integer ColetaIDAllanex = Integer.parseInt(coleta.getColetaIDAllanex() != null ? coleta.getColetaIDAllanex() : "0");
            // Seguimento 0 takes the client id; any other value takes the partner id. For example,
            // seguimento 1 with partner 37 puts 37 under "ClienteId".
            int ClienteID = seguimento == 0 ? coleta.getClienteID() : coleta.getParceiroId();
            String NrSolicitacao = "";
            // UniAllanex and NsuSeguradora stay 1 if their lookups fail.
            int UniAllanex = 1;
            int NsuSeguradora = 1;
            String Datadesejada = "";

            ColetaSolicitanteBusiness coletaSolcitanteBU = new ColetaSolicitanteBusiness(this);
            ColetaSolicitante cs = (ColetaSolicitante) coletaSolcitanteBU.GetById("ColetaID=" + ColetaId);
            // A missing ColetaSolicitante row throws here, so the whole load returns null.
            NrSolicitacao = cs.getNrSolicitacao();

            try {
                // The marking date is looked up only for a request number that is not "" or "0"
                // and is at most 12 characters long; otherwise DtaMarcacao stays empty.
                if(!StringUtils.comparaString(NrSolicitacao, "") && !StringUtils.comparaString(NrSolicitacao, "0") && NrSolicitacao.length() <= 12) {
                    MarcacaoVPBusiness mvp = new MarcacaoVPBusiness(this);
                    MarcacaoVP marcacao = (MarcacaoVP) mvp.GetById("NrSolicitacao='" + NrSolicitacao + "'");
                    if (marcacao != null) {
                        Datadesejada = marcacao.getDatadesejada();
                    }
                }
            } catch (Exception ex) {}

            try {
                ProdutoBusiness produtoBusiness = new ProdutoBusiness(this);
                Produto p = (Produto) produtoBusiness.GetById("ProdutoID=" + coleta.getProdutoID());
                // The product label joins id and name with a dash, so product 5 named "Auto" gives
                // "5-Auto".
                Produto = p.getProdutoId() + "-" + p.getNome();

                EmpresaBusiness empresaBusiness = new EmpresaBusiness(this);
                Empresa emp = (Empresa) empresaBusiness.GetById("NsuEmpresa=" + coleta.getEmpresaID());
                // UniAllanex is the company id found through NsuEmpresa; if either lookup fails it
                // stays 1 and Produto may stay empty.
                UniAllanex = emp.getEmpresaId();
            } catch (Exception ex) {}

            // This lookup is outside the inner try blocks, so a missing client or partner row
            // makes the method return null.
            if (seguimento == 0) {
                ClienteBusiness clienteBusiness = new ClienteBusiness(this);
                Cliente cli = (Cliente) clienteBusiness.GetById("ClienteID=" + coleta.getClienteID());
                NsuSeguradora = cli.getNsuSeguradora();
            } else {
                ParceiroBusiness parceiroBusiness = new ParceiroBusiness(this);
                Parceiro parceiro = (Parceiro) parceiroBusiness.GetById("ParceiroId=" + coleta.getParceiroId());
                NsuSeguradora = parceiro.getParceiroId();
                // Retail collections also put their number in a static field of
                // DadosGeraisActivity, which is set before that screen opens.
                DadosGeraisActivity.NrColetaVarejo = NrColeta;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("ClienteId", ClienteID);
            bundle.putInt("ProdutoId", ProdutoID);
            bundle.putString("NrSolicitacao", NrSolicitacao);
            bundle.putString("Produto", Produto);
            bundle.putInt("UniAllanex", UniAllanex);
            bundle.putInt("NsuSeguradora", NsuSeguradora);
            bundle.putString("DtaMarcacao", Datadesejada);
            bundle.putString("NrColeta", NrColeta);
            bundle.putInt("ColetaID", ColetaId);
            bundle.putInt("ColetaIDAllanex", ColetaIDAllanex);
            bundle.putInt("Seguimento", seguimento);
            bundle.putBoolean("TransmitidaSucesso", false);

            // The integer flag becomes a boolean: 0 gives false, and any other value gives true.
            if (coleta.getColetaSemSolicitacao() == 0){
                bundle.putBoolean("ColetaSemSolicitacao", false);
            }else{
                bundle.putBoolean("ColetaSemSolicitacao", true);
            }

            return bundle;
        } catch (Exception e) {

        }
        return null;
    }

    //Métod para ficar em loop, atualizando o status da lista de vistoria pendentes
    public void StartUpdateStatus(final Context context, int tempo, TimeUnit tipo) {
        // onPause cancels the periodic task this call adds.
        updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                // Each run catches its own exceptions, because ScheduledExecutorService drops all
                // later runs of a fixed-rate task after one run throws.
                try {
                    pesquisa("");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 0, tempo, tipo);
    }

    // Chamada do dialog para cancelar a vistoria e deletar o laudo
    public void exibirDialogoExcluirLaudo(String strName) {
        // Confirms and then deletes the selected collection through deletaVistoria, and removes
        // its visit marking and transmission rows by the stored request number.
        try {
            // Instancia o alerta dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Atribui um titulo ao dialogo
            builder.setTitle(strName);
            // Adiciona um confirmação para exibição
            builder.setMessage(getResources().getString(R.string.str_alerta_remover_laudo_lista))
                    .setPositiveButton(R.string.action_excluir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Exclui a coleta
                                ColetaBusiness cb = new ColetaBusiness(VistoriasPendentesActivity.this);
                                cb.deletaVistoria(ColetaID);

                                ColetaTransmissaoBusiness ctb = new ColetaTransmissaoBusiness(VistoriasPendentesActivity.this);
                                //Exclui a marcacao da lista de visitas
                                MarcacaoVisitasBusiness mvb = new MarcacaoVisitasBusiness(VistoriasPendentesActivity.this);
                                // Both deletes match on the request number stored by the last
                                // long-press, written as quoted text, so 4512 gives NrSolicitacao
                                // ='4512'.
                                mvb.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");
                                ctb.Delete("NrSolicitacao ='" + String.valueOf(NrSolicitacao) + "'");

                                Toast.makeText(VistoriasPendentesActivity.this, getString(R.string.info_alert_deleted_inspection), Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Toasty.exibir(VistoriasPendentesActivity.this, "Ocorreu um erro ao excluir o laudo", Toast.LENGTH_SHORT);
                            }
                            // The refresh runs outside the try, so the list is reloaded whether
                            // the delete succeeded or failed.
                            pesquisa("");
                        }
                    })
                    .setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Fecha o dialogo
                        }
                    });
            builder.create();
            // Exibindo o dialogo
            builder.show();
        } catch (Exception ex) {}
    }

    /**
     * Shown for rows with the invalid-number status. The rename button needs a connection;
     * otherwise a connection notice replaces the rename dialog.
     */
    public void exibirDialogoNumeroInvalido() {
        try {
            final DialogCallback mAlert = new DialogCallback(activity);
            mAlert.setTitle(getString(R.string.str_titulo_laudo_invalido));
            mAlert.setIcon(android.R.drawable.ic_dialog_alert);
            mAlert.setMessage(getString(R.string.str_alerta_renomar_numero_laudo));
            mAlert.setPositveButton(getString(R.string.str_tab_photos_option_relabel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The alert is dismissed before the rename dialog opens, so the two dialogs
                    // are never on screen together.
                    mAlert.dismiss();
                    if (Connectivity.isOnline(activity)) {
                        exibirDialogoRenomearLaudo(ColetaID);
                    } else {
                        dialogo.exibirInfoConexao(getString(R.string.str_alerta_renomar_laudo));
                    }
                }
            });
            mAlert.setNegativeButton(getString(R.string.str_options_button_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlert.dismiss();
                }
            });
            mAlert.show();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Group 1, item id 1, order 1; the id is what onMenuItemSelected switches on.
        menu.add(1, 1, 1, "Retransmitir vistorias finalizadas");
        return true;
    }

    /**
     * Checks a typed number with the remote service. The number and product id go in as two Long
     * params, the service call runs in the background, and onPostExecute on the UI thread moves
     * the rename dialog to its confirmation round or back to the start.
     */
    public class AsyncValidaNumero extends AsyncTask<Long, Void, ValidacaoNrLaudo> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.info_loading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected ValidacaoNrLaudo doInBackground(Long... params) {
            // The order of the params matters: the rename listener builds {number, product id}.
            final long nrLaudo = params[0];
            final long ProdutoId = params[1];
            ValidacaoNrLaudo result = null;

            ServiceWCF service = new ServiceWCF(getBaseContext());
            result = service.ValidarNumeroLaudo(nrLaudo, ProdutoId);

            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(ValidacaoNrLaudo result) {
            boolean resposnullouvazio = false;

            if (result != null) {
                if(!result.Erro) {
                    // A number is accepted only when the service reports no error and its message
                    // is the text "null", empty, or shorter than 5 characters. "OK" (2 characters)
                    // is accepted; a longer message is shown in txtErro as the reason for
                    // rejection.
                    if (result.RespoostaMensagem.equals("null") || result.RespoostaMensagem.length() < 5 || StringUtils.comparaString(result.RespoostaMensagem, "")) {
                        resposnullouvazio = true;
                    }
                }
                if (resposnullouvazio) {
                    //Número aceito, solicita a confirmação
                    txtErro.setText("Re-Digite o número do laudo.");
                    edtNroLaudo.setText("");
                    btnAlterar.setText(getResources().getString(R.string.action_confirmar));
                } else {
                    NroLaudo = "";
                    txtErro.setText(result.RespoostaMensagem);
                }
            } else {
                // A null result from the service only clears the stored entry, so the next tap
                // starts a new first round without an error message.
                NroLaudo = "";
            }

            // The progress dialog is closed on every branch.
            DialogoUtils.closeProgressIsShowing(VistoriasPendentesActivity.this , progressDialog);
        }
    }

    /**
     * Opens a collection without blocking the UI. CarregarColeta builds the bundle in the
     * background, and onPostExecute either starts the inspection screen or shows an error.
     */
    public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Bundle> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The item click listener ignores taps while this task runs, so a second tap cannot
            // start another load; onPostExecute turns clicks back on.
            lstColetaTransmissao.setClickable(false);
            // A cancellable dialog only hides the spinner when the user cancels; the task keeps
            // running and onPostExecute still fires.
            progressDialog = new ProgressDialog(VistoriasPendentesActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(VistoriasPendentesActivity.this.getString(R.string.info_loading_please_wait));
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Bundle doInBackground(Integer... params) {
            // Runs on a worker thread; the database reads inside CarregarColeta do not touch any
            // view.
            return CarregarColeta(params[0]);
        }

        @Override
        protected void onPostExecute(Bundle result) {
            lstColetaTransmissao.setClickable(true);
            // A null bundle means CarregarColeta hit an exception, so the user gets a toast
            // instead of the inspection screen.
            if (result != null) {
                Intent i = new Intent("COLETA");
                intentUts.invocarPassandoBundle(i, result);
            } else {
                Toasty.exibir(VistoriasPendentesActivity.this,"Desculpe! Ocorreu um erro ao abrir vistoria.", Toast.LENGTH_LONG);
            }
            DialogoUtils.closeProgressIsShowing(VistoriasPendentesActivity.this , progressDialog);
        }
    }

    // Exibir dialog questionando se o usuário deseja retransmitir o laudo para reenviar as fotos
    private void dialogReenvioLaudo(final int ColetaID, int Segmento, int ClienteId, int ProdutoId) {
        // Asks before requeuing the collection. Yes runs the required-field check and, if it
        // passes, the retransmission; Cancelar leaves the photos pending as they are.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Atenção! Existem fotos de constatação!");
            builder.setMessage("Para reenviar fotos de constatação é necessário retransmitir a vistoria. Deseja retransmitir a vistoria agora?")
                    .setPositiveButton(getResources().getString(R.string.infSim), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            incluirLaudoNaFilaTransmissao(ColetaID, Segmento, ClienteId, ProdutoId);
                        }
                    }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Runs the full required-field check for wholesale (Segmento 0) or retail collections. The
     * check reports back through the static InterpretaModulos.existeObrigatorio, so that field
     * must be read right after the call.
     */
    private void incluirLaudoNaFilaTransmissao(int ColetaID, int Segmento, int ClienteId, int ProdutoId) {
        InterpretaModulos interpretModulos = new InterpretaModulos(VistoriasPendentesActivity.this, VistoriasPendentesActivity.this, Segmento);
        List<Usuarios> ListUsuarios = new ArrayList<>();

        if(Segmento == 0) {
            interpretModulos.verificaCamposObrigatoriosPorCompleto(ColetaID, ClienteId, ProdutoId);
        } else {
            interpretModulos.verificaCamposObrigatoriosPorCompletoVarejo(ColetaID, ClienteId, ProdutoId);
        }

        boolean VerificaCamposObrigatoriosPorModulo = InterpretaModulos.existeObrigatorio;
        if(!VerificaCamposObrigatoriosPorModulo) {
            // With no required field missing, the collection is queued at once; otherwise the user
            // is only told that fields are still missing.
            transmitirColeta(ColetaID);
        } else {
            dialogCamposObrigatorios();
        }
    }

    /**
     * Queues the collection for a new local transmission. It deletes the request's marking,
     * inserts or updates the 'L' transmission row, stamps the final date if it is missing, copies
     * the last stored GPS point, and then leaves the screen through IntentUtils.sair.
     */
    public void transmitirColeta(int ColetaID) {
        ColetaBusiness cbu = new ColetaBusiness(getApplicationContext());
        Coleta coleta = (Coleta) cbu.GetById("ColetaID='" + ColetaID + "'");

        ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(getApplicationContext());
        ColetaSolicitante clisolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById("ColetaID='" + ColetaID + "'");

        if (clisolicitante != null) {
            MarcacaoVPBusiness mvp = new MarcacaoVPBusiness(this);
            //Deleta a marcação da solicitação.
            mvp.execSqlFree("DELETE FROM tblMarcacaoVP where NrSolicitacao='" + clisolicitante.getNrSolicitacao() + "'");
        }

        ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(this);
        ColetaTransmissao ct = new ColetaTransmissao();

        ct.setNrSolicitacao(0L);
        ct.setColetaID(ColetaID);
        // The timestamp has the form dd/MM/yy HH:mm:ss, built from two DateUtils calls joined by a
        // space.
        ct.setData(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
        ct.setStatus(Status.COLETA_PENDENTE);
        ct.setTipoTransmissao("L");
        ct.setTentativas(0);
        ct.setVistoriadorID(Usuarios._VistoriadorID);


        // Only the local ('L') transmission row of this collection is considered. If none exists,
        // the prepared row is inserted as pending with 0 attempts. If one exists, it is set to
        // waiting with one attempt.
        ColetaTransmissao cTransmissao = (ColetaTransmissao) coletaTransmissaoBusiness.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");

        if (cTransmissao == null){
            coletaTransmissaoBusiness.Insert(ct);
        } else { //já existe uma transmissão criada, então ela é atualizada.
            cTransmissao.setTentativas(1);
            cTransmissao.setStatus(Status.COLETA_AGUARDANDO);
            coletaTransmissaoBusiness.Update(cTransmissao,"ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
        }

        //Pega a data atual
        String dataConformeWS = DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss");

        try {
            // The final date is written only when it is still empty, so an earlier finish time is
            // kept. A missing collection throws here, and the exception is logged.
            if (StringUtils.comparaString(coleta.getDataRealizacaoFinal(), "")) {
                new ColetaBusiness(this).execSqlFree("UPDATE tblColeta set DataRealizacaoFinal='" + dataConformeWS + "' WHERE ColetaID=" + ColetaID);
                Toasty.exibir(VistoriasPendentesActivity.this, getResources().getString(R.string.infTrans2) + " " + dataConformeWS, Toast.LENGTH_LONG);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        Toast.makeText(this, getResources().getString(R.string.infTrans4), Toast.LENGTH_SHORT).show();

        //BLOCO RESPONSÁVEL EM BUSCAR AS COORDENADAS GPS E SALVAR NA COLETA.
        LocationDbAdapter ldbHelper = new LocationDbAdapter(getApplicationContext());
        ldbHelper.open();
        Cursor c = ldbHelper.getCoordenadas();
        c.moveToFirst();
        // Only the first row of getCoordenadas is used, with columns 2 and 3 parsed as latitude
        // and longitude. Nothing is written when the cursor is empty.
        if (c.getCount() > 0) {
            if(coleta != null) {
                // An end position already stored on the collection is kept. When the collection
                // itself was not found, the branch below still runs the same update by ColetaID.
                if (coleta.getLatFim() == null || coleta.getLongFim() == null) {
                    double latitude = Double.parseDouble(c.getString(2));
                    double longitude = Double.parseDouble(c.getString(3));
                    DBHelper dbhelper = new DBHelper(getApplicationContext(), "tblColeta.db");
                    dbhelper.getDb().execSQL("UPDATE tblColeta SET LatFim='" + latitude + "', LongFim='" + longitude + "' WHERE ColetaID=" + ColetaID);
                    dbhelper.close();
                }
            }else{
                double latitude = Double.parseDouble(c.getString(2));
                double longitude = Double.parseDouble(c.getString(3));
                DBHelper dbhelper = new DBHelper(getApplicationContext(), "tblColeta.db");
                dbhelper.getDb().execSQL("UPDATE tblColeta SET LatFim='" + latitude + "', LongFim='" + longitude + "' WHERE ColetaID=" + ColetaID);
                dbhelper.close();
            }
        }


        // Both the cursor and the adapter are closed before leaving the screen.
        c.close();
        ldbHelper.close();

        // The screen is left only after all of the queueing and coordinate writes above.
        intentUts.sair();

    }

    /**
     * Only tells the user that retransmission was not done because required fields are missing; OK
     * just closes the dialog.
     */
    private void dialogCamposObrigatorios() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Atenção!");
            builder.setMessage("Não foi possível retransmitir a vistoria pois existem campos obrigatórios a serem preenchidos.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

}
