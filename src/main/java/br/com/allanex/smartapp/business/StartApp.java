/*
 * Creates the app's local SQLite tables at start-up and runs a periodic background sender that
 * pushes local coletas, their photos, frustrada transmissions and pending justifications to the
 * web service through ServiceWCF. inicializaApp creates the tables and then, when the user is
 * authenticated and the caller asks for it, calls StartThreadEnvioDadosWCF, which schedules a
 * runnable that loops with a pause between passes. An online pass handles one local transmission,
 * either loading the queue or sending its head, then drains or reloads the frustrada queue and
 * sends one pending photo; an offline pass only marks pending rows as waiting without connection.
 * Queues, current items and run flags are instance fields shared by the runnable and the loader
 * methods, and itemFoto, the last photo polled, decides how later photo queries group their rows.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ScriptsTables;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.FotoTipo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.Peca;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Queues, current items and run flags live in instance fields that the scheduled runnable reads
 * and replaces between passes. The public getters return the live queues, so a caller that polls
 * one removes that entry before the sender sees it, and the setters swap in a new queue object
 * instead of refilling the old one.
 */
public class StartApp {

    /**
     * Used by the photo phase and by carregarFilaFotosTransmissao, where VerificaAllanexSinistro
     * on the coleta's ProdutoID selects how a photo is described and whether its pending photos
     * are loaded ungrouped.
     */
    public Biblio biblio;

    /**
     * StartThreadEnvioDadosWCF schedules the sender on this executor and
     * finishScheduleTaskExecutor shuts it down. Once it is shut down, the executor rejects any
     * further scheduling, so the sender cannot be restarted on the same StartApp.
     */
    private ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(0);

    /**
     * The local ('L') transmission polled on the current pass. Its status, attempt count and
     * observation are written back to tblColetaTransmissao by ColetaTransmissaoID together with
     * TipoTransmissao 'L'.
     */
    private ColetaTransmissao item;
    /**
     * Local transmissions waiting to be sent. A pass that finds it empty reloads it from the
     * database and sends nothing, and each later pass polls exactly one entry, so the queue drains
     * at one transmission per pass.
     */
    private Queue<ColetaTransmissao> fila = new LinkedList();
    /**
     * Frustrada ('FR') transmissions whose status is not Frustrada. Unlike fila, a pass that finds
     * entries drains all of them before moving on.
     */
    private Queue<ColetaTransmissao> filaFrustrada = new LinkedList();
    /**
     * Shared by the per-coleta photo loop and the pending-photo sweep. Both replace it on every
     * reload through setFilaFotos, so an entry that is never polled is simply dropped at the next
     * reload.
     */
    private Queue<Fotos> filaFotos = new LinkedList();
    /**
     * The frustrada transmission being drained. Its NrSolicitacao keys the status updates, the
     * MarcacaoVP and MarcacaoVisitas lookups and the photo list.
     */
    private ColetaTransmissao itemFrustrada;
    /**
     * Last photo polled by either photo phase, kept across passes. getListaFotos,
     * ExisteFotosPendentes, carregarFilaFotosPendentes and carregarFilaFotosTransmissao read its
     * DocumentosPorSolicitacaoId, OrcamentacaoId and Constatacao to pick their grouping, so the
     * previous photo shapes the next query.
     */
    private Fotos itemFoto;
    /**
     * onAuth gates the start of the sender, every loop iteration, each photo send and each
     * BuscarCriticas call.
     */
    private UsuariosBusiness usuariosBLL;
    /**
     * Rows of the coleta being sent. The first element supplies EmpresaID, ProdutoID and ClienteID
     * to the service calls, and the per-coleta photo phase only starts when the list is not empty.
     */
    private ArrayList<Coleta> listaColeta;
    /**
     * Set true at the start of every online pass and by setFilaFotos on a non-empty load. An
     * empty per-coleta photo reload, an empty pending-photo reload, or a photo of the current
     * coleta that is not sent sets it false.
     */
    private Boolean isRunningEnvioFotos = true;
    /**
     * Keeps the frustrada drain loop running. It becomes false when a poll returns null or when
     * the queue was already empty at the start of the pass, and setFilaFrustrada sets it back to
     * true on a non-empty load.
     */
    private Boolean isRunningEnvioFrustrada = true;
    /**
     * Result of the last RecepcaoFrustada call. It decides both the MarcacaoVP status and the
     * status written to the frustrada transmission rows.
     */
    private boolean Transmitida = false;
    private Context context;
    private String VistoriasEnviadas = "";
    /**
     * Holds the JustificativaPendente rows with Status=1, replaced on every online loop iteration.
     * Only the head is sent before the next replacement.
     */
    private Queue<JustificativaPendente> filaJustificativasPendentes = new LinkedList();
    /**
     * Set by setFilaJustificativaPendente to whether the last load returned any row.
     */
    private Boolean isRunningJustificativasPendentes = true;


    /**
     * Log tag built from the class's simple name and used for the start-of-transmission debug
     * line.
     */
    private static final String TAG = StartApp.class.getSimpleName();


    /**
     * Get data context.
     *
     * @return data context.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Creates placeholder objects so that the grouping checks that read itemFoto, and the
     * frustrada loop's itemFrustrada, have an instance before anything has been polled. Nothing is
     * scheduled here; the sender starts only through inicializaApp or a direct call to
     * StartThreadEnvioDadosWCF.
     */
    public StartApp(Context ctx) {
        this.item = new ColetaTransmissao();
        this.itemFoto = new Fotos();
        this.itemFrustrada = new ColetaTransmissao();
        this.listaColeta = new ArrayList<>();
        this.context = ctx;
        usuariosBLL = new UsuariosBusiness(ctx);
        biblio = new Biblio(ctx);
    }

    /**
     * <code>inicializaApp</code>Method responsable for initialization of the
     * entire smartApp
     * <p>
     * method creates the tables and, when requested, starts the thread
     * to synchronize data through web services.
     *
     * @param status a <code>boolean</code> value that starts the thread when true.
     */
    public boolean inicializaApp(boolean status) {

        // Opens tblColeta.db only to read its schema version, then closes the handle right away.
        DBHelper dbTblColeta = new DBHelper(this.context.getApplicationContext(), "tblColeta.db");
        int versaoAtual = dbTblColeta.getDb().getVersion();
        dbTblColeta.getDb().close();
        int versaoNova = Constants.VERSAO;
        LogsBusiness logs = new LogsBusiness(this.context);


        // The Business objects are only constructed here; each table is created by its
        // createDataBase call below, in the order written.
        ColetaBusiness coleta = new ColetaBusiness(this.context);
        FotosBusiness fotos = new FotosBusiness(this.context);
        MarcacaoVisitasBusiness marcacaoVisitas = new MarcacaoVisitasBusiness(this.context);
        MarcacaoVPBusiness marcacaoVP = new MarcacaoVPBusiness(this.context);
        CriticaBusiness critica = new CriticaBusiness(this.context);
        IdentificacaoBusiness identificacaoVeiculo = new IdentificacaoBusiness(this.context);
        JustificativaPendenteBusiness justificativaPendente = new JustificativaPendenteBusiness(this.context);
        TipoCondutorBusiness tipoCondutor = new TipoCondutorBusiness(this.context);
        TermoPrivacidadeBusiness termoPrivacidadeBusiness = new TermoPrivacidadeBusiness(this.context);
        ColetaProprietarioTermoPrivacidadeBusiness coletaProprietarioTermoPrivacidadeBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(this.context);
        AssinaturasProtocoloBusiness assinaturasProtocoloBusiness = new AssinaturasProtocoloBusiness(this.context);
        EmpresaBusiness EmpresaBLL = new EmpresaBusiness(this.context);
        PacoteBusiness PacoteBLL = new PacoteBusiness(this.context);
        // Drops tblVeiculoTemp0 from tblVeiculo.db on every start. Any failure, such as the table
        // being absent, is swallowed, so start-up continues either way.
        try {
            DBHelper dbTblVeiculo = new DBHelper(this.context, "tblVeiculo.db");
            dbTblVeiculo.getDb().execSQL("DROP TABLE tblVeiculoTemp0");
        } catch (Exception eVersao1) {
            // A tabela temporária pode não existir
        }
        // Every createDataBase call below runs before the sender is scheduled at the end of this
        // method, so the first pass finds the tables it queries.
        coleta.createDataBase();

        fotos.createDataBase();

        marcacaoVisitas.createDataBase();

        marcacaoVP.createDataBase();

        critica.createDataBase();

        identificacaoVeiculo.createDataBase();
        // PopulaTabela runs right after its own createDataBase, so the rows go into a table that
        // already exists; identificacaoVeiculo is the only table seeded here.
        identificacaoVeiculo.PopulaTabela();

        justificativaPendente.createDataBase();

        PacoteBLL.createDataBase();

        tipoCondutor.createDataBase();

        termoPrivacidadeBusiness.createDataBase();

        coletaProprietarioTermoPrivacidadeBusiness.createDataBase();

        assinaturasProtocoloBusiness.createDataBase();

        EmpresaBLL.createDataBase();

        // tblLog is created from its script only when it is missing. Script errors are printed and
        // start-up continues, in which case later LogsBusiness inserts run against a database
        // without that table.
        DBHelper dbTblLog = new DBHelper(this.context, "tblLog.db");
        if (!dbTblLog.tabelaExiste("tblLog")) {
            try {
                dbTblLog.CreateDataBase(ScriptsTables.script_db_tblLog);
            } catch (IOException | ParserConfigurationException | SAXException e) {
                e.printStackTrace();
            }
        }
        // The version is written to tblLog.db on every start, whether the table was just created
        // or already existed, and the handle is then closed.
        dbTblLog.getDb().setVersion(Constants.VERSAO);
        dbTblLog.getDb().close();

        // onAuth runs first because it is the left operand of the &&, so it is called even when
        // status is false. The sender starts only when both are true, with a 13-second period. The
        // method returns false on every path, so its result does not show whether the sender
        // started.
        if (usuariosBLL.onAuth() && status) {
            this.StartThreadEnvioDadosWCF(this.context, 13, TimeUnit.SECONDS);
        }
        return false;
    }

    /**
     * shutdown stops future periodic runs but does not interrupt a pass already in progress. The
     * runnable's own while loop keeps going until onAuth returns false or an exception breaks it.
     * Because of the null and isShutdown check, a second call does nothing.
     */
    public void finishScheduleTaskExecutor() {
        if (scheduleTaskExecutor != null && !scheduleTaskExecutor.isShutdown()) {
            scheduleTaskExecutor.shutdown();
        }
    }


    /**
     * Builds the runnable only when tblCliente exists in tblCliente.db; otherwise nothing is
     * scheduled and the call has no effect. The runnable loops by itself and sleeps tempo between
     * passes. Runs of a fixed-rate task never overlap, so the scheduler mainly starts a fresh run
     * after the loop ends through lost authentication or an exception, at the next slot, or at
     * once if that slot has already passed.
     */
    public void StartThreadEnvioDadosWCF(final Context context, int tempo, TimeUnit tipoTempo) {
        // Thread
        final Runnable envioWCF;
        // Used only for the table-existence check that decides whether the runnable is built.
        final DBHelper dbTblCliente = new DBHelper(context, "tblCliente.db");
        if (dbTblCliente.tabelaExiste("tblCliente")) {
            envioWCF = new Runnable() {
                public void run() {
                    boolean thread = true;
                    ColetaTransmissaoBusiness coletaTransmissao;
                    ServiceWCF ws;
                    String statusRetorno = "";


                    while (thread) {
                        try {
                            // Verifica se a autenticação foi expirada
                            thread = (usuariosBLL.onAuth());

                            if (thread) {
                                // Verifica se já existe uma thread em execução
                                String nomeThread = "";
                                // tblThread holds a single registered worker name. Only a thread
                                // whose name contains that value does the transmission work on a
                                // given pass, which keeps runs started by different
                                // StartThreadEnvioDadosWCF calls from working at the same time.
                                try {
                                    DBHelper db = new DBHelper(context, "tblColeta.db");
                                    Cursor cursorThread = db.getDb().rawQuery("Select ThreadName From tblThread", null);
                                    // Empty table: the current name is inserted and nomeThread
                                    // stays "". Since every string contains "", this thread works
                                    // on this pass.
                                    if (!cursorThread.moveToFirst()) {
                                        db.getDb().execSQL("Insert into tblThread (ThreadName) Values ('" + Thread.currentThread().getName() + "')");
                                    } else {
                                        nomeThread = cursorThread.getString(0);

                                        // A different worker name is registered, so the row is
                                        // overwritten with this thread's name. nomeThread still
                                        // holds the old name, so the check below fails and this
                                        // pass is skipped; the next pass reads back its own name
                                        // and works. Example: stored "pool-1-thread-1", current
                                        // "pool-2-thread-1" skips once, then proceeds.
                                        if (!Thread.currentThread().getName().contains(nomeThread)) {

                                            // Atualiza o nome da thread corrente para evitar duplicidade
                                            db.getDb().execSQL("Update tblThread Set ThreadName='" + Thread.currentThread().getName() + "'");
                                        }

                                    }
                                    cursorThread.close();
                                    db.getDb().close();
                                } catch (Exception er) {
                                    // A failure here is written to tblLog with ColetaID 0,
                                    // NrSolicitacao "1", the current user and a dd/MM/yy date.
                                    // nomeThread keeps whatever was read before the failure, "" if
                                    // nothing was read, and "" lets the pass run.
                                    LogsBusiness log = new LogsBusiness(context);
                                    Logs tLog = new Logs();
                                    tLog.setColetaID(0);
                                    tLog.setDescricao(er.getMessage());
                                    tLog.setHora(DateUtils.retornaDataAtualString("dd/MM/yy"));
                                    tLog.setNrSolicitacao("1");
                                    tLog.setUsuario(Usuarios._Usuario);
                                    log.Insert(tLog);
                                }

                                // The pause at the end of the pass is inside this block. A thread
                                // that skips its pass therefore goes straight to the justification
                                // step and loops again without waiting.
                                if (Thread.currentThread().getName().contains(nomeThread)) {
                                    Log.d("Transmissao: ", Thread.currentThread().getName() + "- " + DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));

                                    // Connectivity is checked once per pass. The offline branch
                                    // only changes statuses, and all sending happens in the online
                                    // block below.
                                    boolean isOnline = Connectivity.isOnline(context);

                                    if (!isOnline) {
                                        // Moves pending local rows to
                                        // COLETA_AGUARDANDO_SEM_CONEXAO. The online reload below
                                        // includes that status, so these rows return to the queue
                                        // once a connection is back.
                                        alterarStatusVistoriasPendentesNoOK(); // Marca as vistorias pendentes como aguardando sem conexão
                                    }

                                    // region Início dos trabalhos com o WCF (Transmissão da Coleta/Transmissão de fotos/ Buscar nrcoleta/liberar coleta)
                                    if (isOnline) {
                                        // A new ServiceWCF is created on each online pass. Its
                                        // StatusRetornoValidacao is copied into the transmission's
                                        // observation on each status update of the photo phase.
                                        ws = new ServiceWCF(context);

                                        // Inicia a transmissão automática
                                        isRunningEnvioFotos = true;


                                        coletaTransmissao = new ColetaTransmissaoBusiness(context);
                                        FotosBusiness fotosBLL = new FotosBusiness(context);


                                        // Carrega a primeira vistoria pendente para início da transmissão
                                        if (getFila().size() > 0) {
                                            Log.d(TAG, "Iniciando transmissão");
                                            // Retira a vistoria da fila de pendências para iniciar a sua transmissão
                                            item = getFila().poll();

                                            // Re-reads the row, so the status and attempt checks
                                            // use the stored copy rather than the queued one,
                                            // which may have changed since the queue was loaded.
                                            ColetaTransmissao dado = (ColetaTransmissao) new ColetaTransmissaoBusiness(context).GetById("ColetaID=" + item.getColetaID() + " AND TipoTransmissao='L'");


                                            // Vistorias já criticadas ou transmitidas não são reenviadas
                                            if (!StringUtils.comparaString(dado.getStatus(), Status.COLETA_TRANSMISSAO_CRITICA)
                                                    && !StringUtils.comparaString(dado.getStatus(), Status.COLETA_TRANSMISSAO_OK)) {

                                                // Attempt trace: a new row stored with 0 goes to the
                                                // else branch, becomes 1 with status transmitting
                                                // and is saved. The next reload reads 1, reaches
                                                // this branch, is sent and is saved with 2. Any
                                                // later pass that polls it again finds 2, goes to
                                                // the else branch and gets 3 with
                                                // COLETA_TENTE_NOVAMENTE. So each row is sent here
                                                // once, on the pass where it is polled with a stored
                                                // count of 1.
                                                if (dado.getTentativas() == 1) {
                                                    item.setStatus(Status.COLETA_TRANSMITINDO);
                                                    item.setTentativas(item.getTentativas() + 1);
                                                    coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");
                                                    Thread.sleep(1500);

                                                    ColetaBusiness colBll = new ColetaBusiness(context);

                                                    // If this list is empty the photo phase is skipped
                                                    // and statusRetorno is never written, so the row
                                                    // stays transmitting with 2 attempts; when a later
                                                    // reload brings it back, the else branch marks it
                                                    // COLETA_TENTE_NOVAMENTE.
                                                    listaColeta = (ArrayList<Coleta>) colBll.GetList("ColetaID=" + item.getColetaID(), "");

                                                    // A Seguimento equal to "Atacado" picks
                                                    // RecepcaoColeta and any other value picks
                                                    // RecepcaoColetaVarejo. statusRetorno is held until
                                                    // the photo queue runs empty and only then becomes
                                                    // the row's final status.
                                                    if (StringUtils.comparaString(item.getSeguimento(), "Atacado"))
                                                        statusRetorno = ws.RecepcaoColeta(item.getColetaID());
                                                    else
                                                        statusRetorno = ws.RecepcaoColetaVarejo(item.getColetaID());


                                                    // Any exception in the photo phase marks the whole
                                                    // transmission as error and abandons the remaining
                                                    // photos for this pass. This includes a missing
                                                    // Coleta and a non-numeric ColetaIDAllanex or
                                                    // FotoTipoID.
                                                    try {
                                                        // The per-coleta photo loop runs only when the
                                                        // coleta has local rows, because every service call
                                                        // below reads listaColeta.get(0).
                                                        if (listaColeta.size() > 0) {
                                                            // Caso haja fotos pendentes, dá início ao envio das fotos para o WebService
                                                            while (isRunningEnvioFotos) {
                                                                // Carrega a fila de fotos pendentes
                                                                carregarFilaFotosTransmissao(item);

                                                                // The queue is reloaded on every iteration, so a
                                                                // photo marked OK drops out of the next load and the
                                                                // loop walks the pending photos one per iteration.
                                                                // An empty reload is the normal end of the loop and
                                                                // the only path to the finalization branch below.
                                                                if (getFilaFotos().size() > 0) {

                                                                    // itemFoto is replaced here, so the grouping choice
                                                                    // of the next carregarFilaFotosTransmissao call
                                                                    // follows this photo.
                                                                    itemFoto = getFilaFotos().poll();
                                                                    final Coleta coleta = (Coleta) colBll.GetById("ColetaID=" + item.getColetaID());
                                                                    // Photos are sent only once the coleta has a
                                                                    // positive ColetaIDAllanex. Otherwise the photo is
                                                                    // left untouched in the database.
                                                                    if (coleta != null && Integer.parseInt(coleta.getColetaIDAllanex()) > 0) {

                                                                        // Caso haja NrColeta, envia o registro da foto para o WebService
                                                                        boolean retorno = false;

                                                                        // The NrColeta check reads the transmission row
                                                                        // while the call itself sends the coleta's NrColeta.
                                                                        // If the check or onAuth fails, retorno stays false,
                                                                        // the photo is marked with an error and the loop
                                                                        // ends.
                                                                        if (item.getNrColeta().length() > 0 && usuariosBLL.onAuth()) {

                                                                            // A type 9 photo with an empty DataRealizacaoFinal
                                                                            // is not sent. retorno stays false, the photo is
                                                                            // stored as COLETA_TRANSMISSAO_ERRO and the loop
                                                                            // stops; every other type is sent without this
                                                                            // check.
                                                                            if (Integer.parseInt(itemFoto.getFotoTipoID()) == 9) { // tipo 9 só é enviado com a data de realização final
                                                                                if (Integer.parseInt(itemFoto.getFotoTipoID()) == 9) {
                                                                                    if (!StringUtils.comparaString(coleta.getDataRealizacaoFinal(), ""))
                                                                                        retorno = ws.RecepcaoColetaFoto(listaColeta.get(0).getEmpresaID(), coleta.getColetaIDAllanex(), itemFoto.getDataCapturaFoto(), Integer.parseInt(itemFoto.getFotoTipoID()), itemFoto.getPathFoto(), itemFoto.getParte() + 1, 1, coleta.getNrColeta(), itemFoto, itemFoto.getConstatacao(), listaColeta.get(0).getProdutoID(), itemFoto.getOrcamentacaoSinistroPorSolicitacaoId());
                                                                                }
                                                                            } else {
                                                                                // EmpresaID and ProdutoID come from the first
                                                                                // listaColeta row, while ColetaIDAllanex and
                                                                                // NrColeta come from the coleta just re-read. The
                                                                                // photo's Parte is sent plus one, followed by the
                                                                                // literal 1.
                                                                                retorno = ws.RecepcaoColetaFoto(listaColeta.get(0).getEmpresaID(), coleta.getColetaIDAllanex(), itemFoto.getDataCapturaFoto(), Integer.parseInt(itemFoto.getFotoTipoID()), itemFoto.getPathFoto(), itemFoto.getParte() + 1, 1, coleta.getNrColeta(), itemFoto, itemFoto.getConstatacao(), listaColeta.get(0).getProdutoID(), itemFoto.getOrcamentacaoSinistroPorSolicitacaoId());
                                                                            }


                                                                        }

                                                                        // The description only feeds the status text shown
                                                                        // on the transmission row. Any failure while
                                                                        // building it skips that status update for this
                                                                        // photo but does not affect sending or marking the
                                                                        // photo.
                                                                        String descricaoBuscar = "";

                                                                        // Em caso de erro na descrição, o status da transmissão não é atualizado
                                                                        try {
                                                                            // For products where VerificaAllanexSinistro is
                                                                            // false, the description follows Constatacao: 0 uses
                                                                            // the FotoTipo description, 1 and 2 fixed words, and
                                                                            // 3 "AVARIA" plus the piece description when the
                                                                            // Peca exists; any other value leaves it "". For the
                                                                            // other products it comes from
                                                                            // DocumentosPorSolicitacao, and a missing row leaves
                                                                            // it "" through the inner catch.
                                                                            if (!biblio.VerificaAllanexSinistro(listaColeta.get(0).getProdutoID())) {
                                                                                switch (itemFoto.getConstatacao()) {
                                                                                    case 0:
                                                                                        descricaoBuscar = ((FotoTipo) new FotoTipoBusiness(context).GetById("FotoTipoID=" + itemFoto.getFotoTipoID())).getDescricao();
                                                                                        break;
                                                                                    case 1:
                                                                                        descricaoBuscar = "Constatação";
                                                                                        break;
                                                                                    case 2:
                                                                                        descricaoBuscar = "Estrutura";
                                                                                        break;
                                                                                    case 3:
                                                                                        Peca peca = (Peca) new PecaBusiness(context).GetById("PecaID=" + itemFoto.getPecaId());

                                                                                        if (peca != null)
                                                                                            descricaoBuscar = "AVARIA - " + peca.getDescricao();
                                                                                        else
                                                                                            descricaoBuscar = "AVARIA";
                                                                                        break;
                                                                                }
                                                                            } else {
                                                                                try {
                                                                                    ColetaSolicitanteBusiness cSBLL = new ColetaSolicitanteBusiness(context);
                                                                                    ColetaSolicitante cS = (ColetaSolicitante) cSBLL.GetById("ColetaId='" + listaColeta.get(0).getColetaID() + "'");

                                                                                    DocumentosPorSolicitacaoBusiness dPSBLL = new DocumentosPorSolicitacaoBusiness(context);
                                                                                    DocumentosPorSolicitacao dPS = (DocumentosPorSolicitacao) dPSBLL.GetById("FotoTipoId=" + itemFoto.getFotoTipoID() + " And NrSolicitacao='" + cS.getNrSolicitacao() + "'");
                                                                                    // somente se houver registro na tabela DocumentosPorSolicitacao
                                                                                    descricaoBuscar = dPS.getDescricao();
                                                                                } catch (Exception ex) {
                                                                                }
                                                                            }

                                                                            // Example: a photo with Constatacao 2 gives the
                                                                            // status COLETA_TRANSMITINDO + " ... - Foto:
                                                                            // Estrutura". Because the status carries such
                                                                            // suffixes, the queue reload and the offline sweep
                                                                            // match the transmitting status with LIKE '%...%'.
                                                                            item.setStatus(Status.COLETA_TRANSMITINDO + " ... - Foto: " + descricaoBuscar);
                                                                            item.setObservacao(ws.StatusRetornoValidacao);
                                                                            coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");
                                                                            Thread.sleep(1000);
                                                                        } catch (Exception exDesc) {
                                                                        }

                                                                        // On failure the loop ends through this flag, never
                                                                        // reaching the finalization branch, so the row keeps
                                                                        // the transmitting text and 2 attempts, which turns
                                                                        // into COLETA_TENTE_NOVAMENTE if a later pass polls
                                                                        // it. The remaining photos are left to the
                                                                        // pending-photo sweep further down, subject to its
                                                                        // own filters.
                                                                        if (retorno) {
                                                                            coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");
                                                                            Thread.sleep(2000);
                                                                            itemFoto.setTransmitida(Status.COLETA_TRANSMISSAO_OK);
                                                                        } else {
                                                                            itemFoto.setTransmitida(Status.COLETA_TRANSMISSAO_ERRO);
                                                                            isRunningEnvioFotos = false;
                                                                        }

                                                                        try {
                                                                            // Atualiza o status de transmissão da foto
                                                                            Integer codColeta = item.getColetaID();

                                                                            // The keys come from this photo:
                                                                            // DocumentosPorSolicitacaoId, else OrcamentacaoId,
                                                                            // else for Constatacao 3 the type, coleta, piece and
                                                                            // damage, else every row of the type, coleta and
                                                                            // Constatacao. The last case marks all parts of a
                                                                            // type at once, matching the one-row-per-FotoTipoID
                                                                            // load.
                                                                            if (itemFoto.getDocumentosPorSolicitacaoId() != 0)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE DocumentosPorSolicitacaoId=" + itemFoto.getDocumentosPorSolicitacaoId());
                                                                            else if (itemFoto.getOrcamentacaoId() != 0)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE OrcamentacaoId=" + itemFoto.getOrcamentacaoId());
                                                                            else if (itemFoto.getConstatacao() == 3)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE FotoTipoID=" + itemFoto.getFotoTipoID() + " AND ColetaID=" + itemFoto.getColetaID() + " AND Constatacao=" + itemFoto.getConstatacao() + " AND PecaID=" + itemFoto.getPecaId() + " AND AvariaID=" + itemFoto.getAvariaId());
                                                                            else {
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE FotoTipoID=" + itemFoto.getFotoTipoID() + " AND ColetaID=" + itemFoto.getColetaID() + " AND Constatacao=" + itemFoto.getConstatacao());
                                                                                // Only the last update branch pauses for 2 seconds
                                                                                // before the critiques are fetched.
                                                                                Thread.sleep(2000);
                                                                            }
                                                                            //region BUSCAR CRITICAS

                                                                            boolean vrfSucess = false;
                                                                            // Critiques are fetched after every photo using the
                                                                            // Allanex id, the local ColetaID and the client.
                                                                            // LiberarColeta is called only when the fetch
                                                                            // succeeds and ExisteFotosPendentes, which reads
                                                                            // itemFoto and so this photo, finds no photo of the
                                                                            // coleta left that is not OK; rows marked with an
                                                                            // error still count as pending.
                                                                            if (usuariosBLL.onAuth()) {
                                                                                //PASSA O ID DA COLETADEKRA PARA CONSULTA AS CRITICAS.... ATENCAO......
                                                                                vrfSucess = ws.BuscarCriticas(Integer.parseInt(coleta.getColetaIDAllanex()), codColeta, listaColeta.get(0).getClienteID());
                                                                            }

                                                                            if (vrfSucess) {
                                                                                if (!ExisteFotosPendentes(item.getColetaID()))
                                                                                    ws.LiberarColeta(coleta.getColetaIDAllanex());
                                                                            }

                                                                            //endregion

                                                                        } catch (Exception verFotos2) {
                                                                        }

                                                                    } else {
                                                                        // A missing coleta or a ColetaIDAllanex of 0 or less
                                                                        // ends the loop with the photo untouched, and, as
                                                                        // with a failed send, the finalization branch is not
                                                                        // reached.
                                                                        isRunningEnvioFotos = false;
                                                                    }

                                                                } else {
                                                                    // Empty queue: every pending photo of the coleta has
                                                                    // been handled, so the coleta's reception result
                                                                    // becomes the final status of the row.
                                                                    isRunningEnvioFotos = false;
                                                                    // Define o status de retorno da transmissão
                                                                    item.setStatus(statusRetorno);
                                                                    item.setObservacao(ws.StatusRetornoValidacao);

                                                                    // Em caso de erro, volta a aguardar enquanto houver tentativas
                                                                    if (statusRetorno == Status.COLETA_TRANSMISSAO_ERRO) {
                                                                        if (item.getTentativas() <= Constants.tentativasTransmissao)
                                                                            item.setStatus(Status.COLETA_AGUARDANDO);
                                                                    }


                                                                    // Atualiza a Transmissão
                                                                    coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");

                                                                    // Cleared once the final observation has been saved.
                                                                    ws.StatusRetornoValidacao = "";


                                                                    try {
                                                                        // A last critiques fetch for a coleta with a
                                                                        // positive Allanex id. A missing coleta or a
                                                                        // non-numeric id is swallowed here, and unlike in
                                                                        // the loop LiberarColeta is not called.
                                                                        Integer codColeta = item.getColetaID();

                                                                        Coleta coleta = (Coleta) colBll.GetById("ColetaID=" + item.getColetaID());
                                                                        if (Integer.parseInt(coleta.getColetaIDAllanex()) > 0) {
                                                                            //PASSA O ID DA COLETADEKRA PARA CONSULTA AS CRITICAS.... ATENCAO......
                                                                            ws.BuscarCriticas(Integer.parseInt(coleta.getColetaIDAllanex()), codColeta, listaColeta.get(0).getClienteID());
                                                                        }
                                                                    } catch (Exception verFotos2) {
                                                                    }
                                                                }

                                                            }

                                                        }
                                                    } catch (Exception e) {
                                                        // Any exception in the photo phase lands here. The
                                                        // queue reload includes COLETA_TRANSMISSAO_ERRO, so
                                                        // the row is polled again later, and with 2 stored
                                                        // attempts the else branch then sets
                                                        // COLETA_TENTE_NOVAMENTE.
                                                        item.setStatus(Status.COLETA_TRANSMISSAO_ERRO);
                                                        coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");
                                                    }


                                                } else {

                                                    // This check reads the queued copy of the status,
                                                    // while the outer check read the stored copy.
                                                    if (!StringUtils.comparaString(item.getStatus(), Status.COLETA_TRANSMISSAO_CRITICA) && !StringUtils.comparaString(item.getStatus(), Status.COLETA_TRANSMISSAO_OK)) {
                                                        item.setTentativas(item.getTentativas() + 1);

                                                        // The int count is compared with 2.00d after
                                                        // promotion to double. A count of 0 becomes 1 and
                                                        // the row is marked transmitting; any higher count
                                                        // becomes 2 or more and the row gets
                                                        // COLETA_TENTE_NOVAMENTE.
                                                        if (item.getTentativas() < 2.00d) {
                                                            item.setStatus(Status.COLETA_TRANSMITINDO);
                                                        } else {
                                                            if (item.getTentativas() >= 2.00d) {
                                                                item.setStatus(Status.COLETA_TENTE_NOVAMENTE);
                                                            }
                                                        }

                                                        coletaTransmissao.Update(item, "ColetaTransmissaoID=" + item.getColetaTransmissaoID() + " AND TipoTransmissao='L'");
                                                        Thread.sleep(1000);
                                                    }


                                                }
                                            }
                                        } else {  // Carrega a fila de vistorias pendentes de transmissão
                                            // Loads 'L' rows that are waiting, in error, waiting
                                            // without connection, or transmitting with any suffix.
                                            // Nothing is sent on the pass that loads.
                                            ArrayList<ColetaTransmissao> fila = (ArrayList<ColetaTransmissao>) coletaTransmissao.GetList("" +
                                                            "(CT.Status = '" + Status.COLETA_AGUARDANDO + "' OR " +
                                                            "CT.Status = '" + Status.COLETA_TRANSMISSAO_ERRO + "' OR " +
                                                            "CT.Status LIKE '%" + Status.COLETA_TRANSMITINDO + "%' OR " +
                                                            "CT.Status = '" + Status.COLETA_AGUARDANDO_SEM_CONEXAO + "') AND (CT.TipoTransmissao = 'L')",
                                                    "");

                                            // setFila replaces the queue object, so the local
                                            // variable shadowing the field does not matter here.
                                            setFila(fila);

                                        }

                                        //region Vistorias Frustradas

                                        // Caso haja status de coleta Frustrada pendente de atualização no webservice
                                        if (getFilaFrustrada().size() > 0) {

                                            // Inicia a transmissão de vistorias frustradas
                                            while (isRunningEnvioFrustrada) {
                                                // Retira a vistoria frustrada da fila de pendências para iniciar a sua transmissão
                                                itemFrustrada = getFilaFrustrada().poll();

                                                // The drain ends when the queue runs out, so every
                                                // queued frustrada transmission is handled within
                                                // this one pass.
                                                if (itemFrustrada != null) {
                                                    // Marks every transmission row with this
                                                    // NrSolicitacao as transmitting, whatever its
                                                    // TipoTransmissao; the number is written unquoted. A
                                                    // 3-second pause follows before the lookups.
                                                    coletaTransmissao.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMITINDO + "' WHERE NrSolicitacao=" + itemFrustrada.getNrSolicitacao());
                                                    Thread.sleep(3000);

                                                    MarcacaoVP marcacaoVP = new MarcacaoVP();
                                                    MarcacaoVPBusiness marcacaoVPBLL = new MarcacaoVPBusiness(context);
                                                    // Photos are sent only when a MarcacaoVP exists for
                                                    // the solicitation; the frustrada reception itself
                                                    // is sent either way.
                                                    marcacaoVP = (MarcacaoVP) marcacaoVPBLL.GetById("NrSolicitacao='" + itemFrustrada.getNrSolicitacao() + "'");

                                                    if (marcacaoVP != null) {
                                                        // getListaFotos picks its grouping from itemFoto,
                                                        // the last photo of the local phases, not from these
                                                        // photos.
                                                        List<Fotos> fotos = getListaFotos(itemFrustrada.getNrSolicitacao());
                                                        for (int i = 0; i < fotos.size(); i++) {
                                                            // Envia os registros de fotos para o WebService
                                                            boolean retornoFoto = ws.RecepcaoFotoFrustrada(fotos.get(i));
                                                            // A successful photo is marked OK; a failed one
                                                            // keeps its pending status and is not retried within
                                                            // this pass. The keys use NrSolicitacao instead of
                                                            // ColetaID.
                                                            if (retornoFoto) {

                                                                FotosBusiness fotosFrustradaBLL = new FotosBusiness(context);
                                                                if (fotos.get(i).getDocumentosPorSolicitacaoId() != 0)
                                                                    fotosFrustradaBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida = '" + Status.COLETA_TRANSMISSAO_OK + "' WHERE DocumentosPorSolicitacaoId=" + fotos.get(i).getDocumentosPorSolicitacaoId());
                                                                else if (fotos.get(i).getOrcamentacaoId() != 0)
                                                                    fotosFrustradaBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida = '" + Status.COLETA_TRANSMISSAO_OK + "' WHERE OrcamentacaoId=" + fotos.get(i).getOrcamentacaoId());
                                                                else if (fotos.get(i).getConstatacao() == 3)
                                                                    fotosFrustradaBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida = '" + Status.COLETA_TRANSMISSAO_OK + "' WHERE NrSolicitacao='" + itemFrustrada.getNrSolicitacao() + "' AND FotoTipoID=" + fotos.get(i).getFotoTipoID() + " AND Constatacao=" + fotos.get(i).getConstatacao() + " AND PecaID=" + fotos.get(i).getPecaId() + " AND AvariaID=" + fotos.get(i).getAvariaId());
                                                                else {
                                                                    // The fallback marks every photo of that type for
                                                                    // the solicitation, whatever its Constatacao.
                                                                    fotosFrustradaBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida = '" + Status.COLETA_TRANSMISSAO_OK + "' WHERE NrSolicitacao='" + itemFrustrada.getNrSolicitacao() + "' AND FotoTipoID=" + fotos.get(i).getFotoTipoID());
                                                                }

                                                            }
                                                        }



                                                    }


                                                    // Retorna a MarcacaoVisita da solicitação
                                                    MarcacaoVisitas marcacaoVisitas = new MarcacaoVisitas();
                                                    MarcacaoVisitasBusiness marcacaoVisitasBLL = new MarcacaoVisitasBusiness(context);
                                                    // RecepcaoFrustada is called with whatever the
                                                    // lookup returns, whether or not the photos were
                                                    // sent or a MarcacaoVP was found.
                                                    marcacaoVisitas = (MarcacaoVisitas) marcacaoVisitasBLL.GetById("NrSolicitacao='" + itemFrustrada.getNrSolicitacao() + "'");

                                                    // Realiza o envio da Vistoria para o WebService
                                                    Transmitida = ws.RecepcaoFrustada(marcacaoVisitas);

                                                    // A failed reception sets MarcacaoVP to Frustrada
                                                    // and a successful one sets it to
                                                    // PendenteTransmissao.
                                                    if (marcacaoVP != null) {
                                                        if (!Transmitida)
                                                            marcacaoVP.setStatus(Status.Frustrada);
                                                        else
                                                            marcacaoVP.setStatus(Status.PendenteTransmissao);
                                                        marcacaoVPBLL.Update(marcacaoVP, "NrSolicitacao='" + itemFrustrada.getNrSolicitacao() + "'");
                                                    }


                                                    // A sent item above Constants.tentativasTransmissao
                                                    // attempts becomes Frustrada and leaves the reload,
                                                    // which excludes that status. A sent item within the
                                                    // limit becomes PendenteTransmissao and is reloaded
                                                    // on a later pass. A failed item becomes Frustrada.
                                                    // The item's attempts are never incremented here.
                                                    String status = Status.Frustrada;
                                                    if (Transmitida) {
                                                        if (itemFrustrada.getTentativas() > Constants.tentativasTransmissao)
                                                            status = Status.Frustrada;
                                                        else
                                                            status = Status.PendenteTransmissao;
                                                        coletaTransmissao.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + status + "' WHERE NrSolicitacao=" + itemFrustrada.getNrSolicitacao());
                                                    } else {
                                                        // Keeps the drain running, so one failed item does
                                                        // not stop the rest of the queue.
                                                        isRunningEnvioFrustrada = true;
                                                        status = Status.Frustrada;
                                                        coletaTransmissao.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + status + "' WHERE NrSolicitacao=" + itemFrustrada.getNrSolicitacao());

                                                    }


                                                } else {  // Parar a fila de vistorias frustradas, caso não houver próximo item na fila de frustrados

                                                    // No next item: the drain stops, and the next pass
                                                    // finds the queue empty and reloads it.
                                                    isRunningEnvioFrustrada = false;

                                                }
                                            }
                                        } else {
                                            // Parar a fila de vistorias frustradas, caso não houver a primeira vistoria na fila
                                            isRunningEnvioFrustrada = false;
                                            ArrayList<ColetaTransmissao> filaFrustrada;
                                            // Loads 'FR' rows whose status is not Frustrada. As
                                            // with the local queue, the drain starts only on a
                                            // later pass.
                                            filaFrustrada = (ArrayList<ColetaTransmissao>) coletaTransmissao.GetList("(CT.Status <> '" + Status.Frustrada + "') AND (CT.TipoTransmissao = 'FR')", "");

                                            // setFilaFrustrada sets isRunningEnvioFrustrada back
                                            // to true when the load is not empty.
                                            setFilaFrustrada(filaFrustrada);

                                        }

                                        //endregion Fim das vistorias Frustradas

                                        //VERIFICA SE POSSUI FOTOS PENDENTES PARA ENVIO
                                        try {
                                            if (isOnline) {


                                                    // Sends at most one pending photo per pass, taken
                                                    // from every coleta, using the grouping chosen from
                                                    // itemFoto.
                                                    carregarFilaFotosPendentes(context);

                                                    if (getFilaFotos().size() > 0) {

                                                        // itemFoto is replaced here too, so the next
                                                        // grouping choice follows this photo.
                                                        itemFoto = getFilaFotos().poll();

                                                        // Only photos with a positive ColetaID, Constatacao
                                                        // 0 and no OrcamentacaoSinistroPorSolicitacaoId are
                                                        // sent. Other photos are polled and dropped without
                                                        // being marked, and they appear again in later
                                                        // loads.
                                                        if (itemFoto.getColetaID() > 0) {

                                                            if (itemFoto.getConstatacao() == 0 && itemFoto.getOrcamentacaoSinistroPorSolicitacaoId() == 0) {

                                                                ColetaBusiness ColetaBLL = new ColetaBusiness(context);
                                                                final Coleta coleta = (Coleta) ColetaBLL.GetById("ColetaID=" + itemFoto.getColetaID());
                                                                if (coleta != null) {
                                                                    // Requires both a positive ColetaIDAllanex and a final
                                                                    // realization date. Every photo handled here waits
                                                                    // for that date, not only type 9.
                                                                    if (Integer.parseInt(coleta.getColetaIDAllanex()) > 0 && !StringUtils.comparaString(coleta.getDataRealizacaoFinal(), "")) {

                                                                        // The coleta's rows are loaded only after the checks
                                                                        // pass, so listaColeta.get(0) below has the same
                                                                        // ColetaID as the photo.
                                                                        listaColeta = (ArrayList<Coleta>) ColetaBLL.GetList("ColetaID=" + itemFoto.getColetaID(), "");

                                                                        // Caso haja NrColeta, envia o registro da foto para o WebService
                                                                        boolean retorno = false;

                                                                        // The NrColeta check reads the first listaColeta
                                                                        // row. If it is empty or onAuth fails, retorno stays
                                                                        // false and the photo is marked with an error.
                                                                        if (listaColeta.get(0).getNrColeta().length() > 0 && usuariosBLL.onAuth()) {

                                                                            if (Integer.parseInt(itemFoto.getFotoTipoID()) == 9) { // tipo 9 só é enviado com a data de realização final
                                                                                if (Integer.parseInt(itemFoto.getFotoTipoID()) == 9) {
                                                                                    if (!StringUtils.comparaString(coleta.getDataRealizacaoFinal(), ""))
                                                                                        retorno = recepcaoColetaFoto(context, coleta, itemFoto);
                                                                                }
                                                                            } else {
                                                                                // recepcaoColetaFoto takes EmpresaID, ProdutoID and
                                                                                // NrColeta from the coleta itself, not from
                                                                                // listaColeta.
                                                                                retorno = recepcaoColetaFoto(context, coleta, itemFoto);
                                                                            }
                                                                        }

                                                                        // Unlike the per-coleta loop, a failure here does
                                                                        // not clear isRunningEnvioFotos. A photo marked with
                                                                        // an error still matches Transmitida <> OK, so it
                                                                        // can be picked up again by later sweeps.
                                                                        if (retorno)
                                                                            itemFoto.setTransmitida(Status.COLETA_TRANSMISSAO_OK);
                                                                        else
                                                                            itemFoto.setTransmitida(Status.COLETA_TRANSMISSAO_ERRO);


                                                                        try {
                                                                            // Atualiza o status de transmissão da foto
                                                                            Integer codColeta = itemFoto.getColetaID();

                                                                            // Same key choice as the per-coleta loop, without
                                                                            // the 2-second pause.
                                                                            if (itemFoto.getDocumentosPorSolicitacaoId() != 0)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE DocumentosPorSolicitacaoId=" + itemFoto.getDocumentosPorSolicitacaoId());
                                                                            else if (itemFoto.getOrcamentacaoId() != 0)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE OrcamentacaoId=" + itemFoto.getOrcamentacaoId());
                                                                            else if (itemFoto.getConstatacao() == 3)
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE FotoTipoID=" + itemFoto.getFotoTipoID() + " AND ColetaID=" + itemFoto.getColetaID() + " AND Constatacao=" + itemFoto.getConstatacao() + " AND PecaID=" + itemFoto.getPecaId() + " AND AvariaID=" + itemFoto.getAvariaId());
                                                                            else
                                                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE FotoTipoID=" + itemFoto.getFotoTipoID() + " AND ColetaID=" + itemFoto.getColetaID() + " AND Constatacao=" + itemFoto.getConstatacao());

                                                                            //region BUSCAR CRITICAS

                                                                            boolean vrfSucess = false;
                                                                            // Same critiques and release rule as in the
                                                                            // per-coleta loop, with codColeta taken from the
                                                                            // photo.
                                                                            if (usuariosBLL.onAuth()) {
                                                                                //PASSA O ID DA COLETADEKRA PARA CONSULTA AS CRITICAS.... ATENCAO......
                                                                                vrfSucess = ws.BuscarCriticas(Integer.parseInt(coleta.getColetaIDAllanex()), codColeta, listaColeta.get(0).getClienteID());
                                                                            }

                                                                            if (vrfSucess) {
                                                                                if (!ExisteFotosPendentes(codColeta))
                                                                                    ws.LiberarColeta(coleta.getColetaIDAllanex());
                                                                            }

                                                                            //endregion BUSCAR CRITICAS

                                                                        } catch (Exception verFotos2) {
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        // An empty sweep clears the flag; the next online
                                                        // pass sets it again before the per-coleta phase.
                                                        isRunningEnvioFotos = false;
                                                    }
                                            }
                                        } catch (Exception eVeirifyFotos) {
                                            // Em caso de erro, marca a foto com erro de transmissão
                                            itemFoto.setTransmitida(Status.COLETA_TRANSMISSAO_ERRO);
                                            // Marks the photo polled last as an error. The
                                            // fallback key has no Constatacao, so it covers every
                                            // row of that type in the coleta. If this update
                                            // throws, the outer catch ends the whole run.
                                            if (itemFoto.getDocumentosPorSolicitacaoId() != 0)
                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE DocumentosPorSolicitacaoId=" + itemFoto.getDocumentosPorSolicitacaoId());
                                            else if (itemFoto.getOrcamentacaoId() != 0)
                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE OrcamentacaoId=" + itemFoto.getOrcamentacaoId());
                                            else
                                                fotosBLL.execSqlFree("UPDATE TBLFOTOS SET Transmitida='" + itemFoto.getTransmitida() + "' WHERE FotoTipoID=" + itemFoto.getFotoTipoID() + " AND ColetaID=" + itemFoto.getColetaID());
                                        }

                                    }
                                    // endregion

                                    // Agendando a tarefa/Retorna ao inicio para continuar a transmissão em segundo plano
                                    Thread.sleep(tipoTempo.toMillis(tempo));
                                }

                                // Runs after every loop iteration while online, including
                                // iterations that skipped the pass because another thread name was
                                // registered.
                                if (Connectivity.isOnline(context)) {
                                    // Creates the justification rows first, so the load below sees
                                    // the current set.
                                    verificarJustificativasPendentes();

                                    JustificativaPendenteBusiness fotosBLL = new JustificativaPendenteBusiness(context);
                                    // Loads only rows with Status=1. Rows inserted by
                                    // verificarJustificativasPendentes have Status 0, so they are
                                    // not sent until something else sets that status.
                                    ArrayList<JustificativaPendente> fila = (ArrayList<JustificativaPendente>) fotosBLL.GetListJustificativas("Status=1", "");

                                    setFilaJustificativaPendente(fila);

                                    if (getFilaJustificativas().size() > 0) {
                                        ws = new ServiceWCF(context);
                                        // Only the head of the queue is sent, and its result is
                                        // ignored. The queue is replaced on the next iteration, so
                                        // at most one justification goes out per iteration.
                                        ws.RecepcaoMotivoJustificativaSLA(filaJustificativasPendentes.poll());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any uncaught exception, including an interrupted sleep, ends this
                            // run after its stack trace is printed. The scheduler starts a new run
                            // at its next fixed-rate slot.
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            };
            // Inicia a Thread
            scheduleTaskExecutor.scheduleAtFixedRate(envioWCF, 0, tempo, tipoTempo);
        }
    }

    /**
     * Lists the pending photos of a solicitation, matched by its exact number. The grouping
     * follows itemFoto, the last photo polled by the sender, not
     * the photos being listed. The middle case returns one row per FotoTipoID.
     */
    private List<Fotos> getListaFotos(Long nrSolicitacao) {
        FotosBusiness fotosBLL = new FotosBusiness(context);

        // All three queries select the same columns and filter on the quoted NrSolicitacao with
        // PendenteTransmissao; they differ only in the Group By.
        if (itemFoto.getDocumentosPorSolicitacaoId() != 0)
            return (List<Fotos>) fotosBLL.GetListFree("SELECT FotoTipoID, FotosId, NrSolicitacao, PathFoto, FotoTipoID, Transmitida, DataCapturaFoto, Parte, LatInicio, LongInicio,Constatacao, OrcamentacaoSinistroPorSolicitacaoId , 0 , Rotulo , DocumentosPorSolicitacaoId , OrcamentacaoId, PecaID,AvariaID FROM TBLFOTOS WHERE NrSolicitacao='" + nrSolicitacao + "' AND Transmitida='" + Status.PendenteTransmissao + "'");
        else if (itemFoto.getOrcamentacaoId() == 0 && itemFoto.getConstatacao() != 3)
            return (List<Fotos>) fotosBLL.GetListFree("SELECT FotoTipoID, FotosId, NrSolicitacao, PathFoto, FotoTipoID, Transmitida, DataCapturaFoto, Parte, LatInicio, LongInicio,Constatacao, OrcamentacaoSinistroPorSolicitacaoId , 0 , Rotulo , DocumentosPorSolicitacaoId , OrcamentacaoId, PecaID,AvariaID FROM TBLFOTOS WHERE NrSolicitacao='" + nrSolicitacao + "' AND Transmitida='" + Status.PendenteTransmissao + "' Group By FotoTipoID");
        else
            return (List<Fotos>) fotosBLL.GetListFree("SELECT FotoTipoID, FotosId, NrSolicitacao, PathFoto, FotoTipoID, Transmitida, DataCapturaFoto, Parte, LatInicio, LongInicio,Constatacao, OrcamentacaoSinistroPorSolicitacaoId , 0 , Rotulo , DocumentosPorSolicitacaoId , OrcamentacaoId, PecaID,AvariaID FROM TBLFOTOS WHERE NrSolicitacao='" + nrSolicitacao + "' AND Transmitida='" + Status.PendenteTransmissao + "'");
    }

    public Queue<ColetaTransmissao> getFila() {
        return this.fila;
    }

    public void setFila(ArrayList<ColetaTransmissao> listaFila) {
        // Copies the list into a new LinkedList and replaces the field, so a queue obtained
        // earlier from getFila no longer feeds the sender. An empty list yields an empty queue,
        // which makes the next pass reload it.
        Queue<ColetaTransmissao> filaTemp = new LinkedList<ColetaTransmissao>();
        for (ColetaTransmissao i: listaFila) {
            filaTemp.add(i);
        }

        fila = filaTemp;
    }

    public Queue<Fotos> getFilaFotos() {
        return this.filaFotos;
    }

    public void setFilaFotos(ArrayList<Fotos> listaFilaFoto) {
        // Same copy-and-replace as setFila.
        Queue<Fotos> filaTemp = new LinkedList<Fotos>();
        for (Fotos i: listaFilaFoto) {
            filaTemp.add(i);
        }

        filaFotos = filaTemp;

        // An empty list leaves isRunningEnvioFotos as it was, so the photo phases clear it
        // themselves when their load is empty.
        if (this.filaFotos.size() > 0) {
            isRunningEnvioFotos = true;
        }
    }

    public Queue<ColetaTransmissao> getFilaFrustrada() {
        return this.filaFrustrada;
    }

    public void setFilaFrustrada(ArrayList<ColetaTransmissao> listaFila) {
        // Same copy-and-replace as setFila.
        Queue<ColetaTransmissao> filaTemp = new LinkedList<ColetaTransmissao>();
        for (ColetaTransmissao i: listaFila) {
            filaTemp.add(i);
        }

        filaFrustrada = filaTemp;

        // As with the photo flag, an empty list leaves isRunningEnvioFrustrada unchanged.
        if (filaFrustrada.size() > 0) {
            isRunningEnvioFrustrada = true;
        }
    }

    /**
     * Counts the coleta's photos whose Transmitida is not COLETA_TRANSMISSAO_OK, so rows marked
     * with an error count as pending. Only the last branch groups by FotoTipoID. The result is
     * true as soon as one row or group comes back, which keeps LiberarColeta from running.
     */
    public boolean ExisteFotosPendentes(int codColeta) {
        boolean top = false;
        int count = 0;
        FotosBusiness fotosBLL = new FotosBusiness(context);
        if (itemFoto.getDocumentosPorSolicitacaoId() != 0)
            count = fotosBLL.GetList("ColetaID=" + codColeta + " AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "'", "FotoTipoID").size();
        else if (itemFoto.getOrcamentacaoId() != 0 || (itemFoto.getConstatacao() == 3))
            count = fotosBLL.GetList("ColetaID=" + codColeta + " AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "'", "FotoTipoID").size();
        else
            count = fotosBLL.GetList("ColetaID=" + codColeta + " AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY FotoTipoID ", "FotoTipoID").size();
        if (count > 0)
            top = true;

        return top;
    }

    private Queue<JustificativaPendente> getFilaJustificativas() {
        return this.filaJustificativasPendentes;
    }

    private void setFilaJustificativaPendente(ArrayList<JustificativaPendente> list) {
        // Copies the list into a new LinkedList, replacing the queue rather than appending to it.
        filaJustificativasPendentes = new LinkedList<JustificativaPendente>(list);
        // Becomes true only when the list has at least one element.
        isRunningJustificativasPendentes =  filaJustificativasPendentes.size() > 0;
    }

    /**
     * Creates a JustificativaPendente for each accepted MarcacaoVP that meets every condition
     * below. Any exception aborts the whole scan and is only logged, leaving any remaining
     * marcações for the next call.
     */
    private void verificarJustificativasPendentes(){


        try {
            // JUSTIFICATIVAS PENDENTES
            // MOTIVOS

            MarcacaoVPBusiness marcaBLL = new MarcacaoVPBusiness(context);
            // Only marcações whose status is Status.Acatado are examined.
            List<MarcacaoVP> lstMarca = (List<MarcacaoVP>) marcaBLL.GetList("Status='" + Status.Acatado + "'", "");
            if (!lstMarca.isEmpty()) {
                for (MarcacaoVP item : lstMarca) {

                    ColetaSolicitanteBusiness csBLL = new ColetaSolicitanteBusiness(context);
                    ColetaSolicitante objColSol = (ColetaSolicitante) csBLL.GetById("NrSolicitacao='" + item.getNrSolicitacao() + "'");

                    // vistoriaAllanex stays true only when no ColetaSolicitante row exists for the
                    // solicitation.
                    boolean vistoriaAllanex = true;

                    if (objColSol != null)
                        vistoriaAllanex = false;

                    ColetaTransmissaoBusiness ctBLL = new ColetaTransmissaoBusiness(context);
                    ColetaTransmissao objColTransm = (ColetaTransmissao) ctBLL.GetById("NrSolicitacao='" + item.getNrSolicitacao() + "'");
                    //PARA VISTORIAS FRUSTRADAS NÃO SERÁ SOLICITADO JUSTIFICATIVA
                    boolean vistoriaFrustrada = false;
                    // A transmission row with TipoTransmissao "FR" marks the solicitation as
                    // frustrada, and those get no justification.
                    if (objColTransm != null)
                        if (objColTransm.getTipoTransmissao().equals("FR"))
                            vistoriaFrustrada = true;


                    // The preference value and the current time are both read as 14-digit
                    // yyyyMMddHHmmss numbers. Since the fields run from year down to second,
                    // numeric order matches time order. A missing or non-numeric preference throws
                    // and aborts the scan.
                    long dtVersaoLong = Long.parseLong(new PreferenceHelper(context).getPref("data_versao159").toString());
                    long dtAtual = Long.parseLong(DateUtils.retornaDataAtualString("yyyyMMddHHmmss"));

                    boolean podeSolicitar = false;
                    if (dtAtual > dtVersaoLong)
                        podeSolicitar = true;

                    // A row is created only if the current time is past the preference value, the
                    // solicitation has no ColetaSolicitante, is not frustrada,
                    // Biblio.vistoriaAtacado accepts it and Biblio.verificaPrazoRealizacao returns
                    // false for its desired date and time slot.
                    if (podeSolicitar) {
                        if (vistoriaAllanex) {
                            if (!vistoriaFrustrada) {
                                if (Biblio.vistoriaAtacado(item)) {
                                    if (!Biblio.verificaPrazoRealizacao(item.getDatadesejada(), item.getTpHrMarcacao())) {
                                        JustificativaPendenteBusiness justificaBLL = new JustificativaPendenteBusiness(context);
                                        JustificativaPendente justificativaPendente = (JustificativaPendente) justificaBLL.GetById("NrSolicitacao='" + item.getNrSolicitacao() + "'");
                                        // The lookup by NrSolicitacao keeps a second row from
                                        // being created for the same solicitation.
                                        if (justificativaPendente == null) {
                                            justificativaPendente = new JustificativaPendente();
                                            justificativaPendente.setNrSolicitacao(String.valueOf(item.getNrSolicitacao()));
                                            // ProdutoId is parsed as an int; a non-numeric value
                                            // throws and aborts the remaining scan.
                                            justificativaPendente.setProdutoId(Integer.parseInt(item.getProdutoId()));
                                            justificativaPendente.setClienteId(item.getNsuSeguradora());
                                            // New rows start with Status 0 and MotivoId 0.
                                            justificativaPendente.setStatus(0);
                                            justificativaPendente.setMotivoId(0);
                                            justificativaPendente.setDataMarcacao(item.getDatadesejada());
                                            justificativaPendente.setPeriodo(item.getTpHrMarcacao());
                                            justificaBLL.Insert(justificativaPendente);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // Only the message is logged; the scan is not retried until the next call.
            Log.w("START",e.getMessage());
        }
    }

    /**
     * Runs on each offline pass. It loads 'L' rows that are waiting, waiting for photos, in error
     * or transmitting with any suffix, and moves them to COLETA_AGUARDANDO_SEM_CONEXAO.
     */
    public void alterarStatusVistoriasPendentesNoOK(){
        ColetaTransmissaoBusiness coletaTransmissao;
        ArrayList<ColetaTransmissao> fila;
        coletaTransmissao = new ColetaTransmissaoBusiness(context);
        fila = (ArrayList<ColetaTransmissao>) coletaTransmissao.GetList("" +
                        "(CT.Status = '" + Status.COLETA_AGUARDANDO + "' OR " +
                        "CT.Status = '" + Status.COLETA_AGUARDANDO_ENVIO_DE_FOTOS + "' OR " +
                        "CT.Status = '" + Status.COLETA_TRANSMISSAO_ERRO + "' OR " +
                        "CT.Status LIKE '%" + Status.COLETA_TRANSMITINDO + "%')AND (CT.TipoTransmissao = 'L')",
                "");

        if (!fila.isEmpty()) {
            for (ColetaTransmissao item : fila) {
                // The update matches by ColetaID and 'L', so every local row of that coleta
                // changes, not only the row that was loaded. Rows that were waiting for photos
                // enter the online queue after this change, since the online reload includes the
                // without-connection status.
                coletaTransmissao.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_AGUARDANDO_SEM_CONEXAO + "' WHERE ColetaID=" + item.getColetaID()+" AND TipoTransmissao='L'");
            }
        }
    }

    /**
     * Loads pending photos from every coleta, with the grouping chosen from itemFoto, the photo
     * polled last.
     */
    public void carregarFilaFotosPendentes(Context context){
        FotosBusiness fotosBLL = new FotosBusiness(context);

        if (itemFoto.getDocumentosPorSolicitacaoId() != 0) {
            // One row per DocumentosPorSolicitacaoId, across all coletas.
            ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList(" FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY DocumentosPorSolicitacaoId", "FotoTipoID");
            setFilaFotos(fila);
        } else {
            if (itemFoto.getOrcamentacaoId() == 0 && itemFoto.getConstatacao() != 3) {
                // Only Constatacao 0 photos, one row per FotoTipoID across all coletas.
                ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList(" FotoTipoID > 0 AND Constatacao = 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY FotoTipoID", "FotoTipoID");
                if (fila.size() > 0) {

                    // Remove da fila as fotos sem coleta e as de tipo 9 sem data de realização final
                    ColetaBusiness coletaBLL = new ColetaBusiness(context);
                    Coleta coleta;
                    // After a removal, the index is decremented so the element that moved into
                    // slot i is checked too. Example: [A with no coleta, B] removes A at i=0, i
                    // becomes -1, then 0 again, and B is checked.
                    for (int i = 0; i < fila.size(); i++) {
                        coleta = (Coleta) coletaBLL.GetById("ColetaID=" + fila.get(i).getColetaID());
                        if (coleta != null) {

                            // A type 9 photo stays only when its coleta has a final realization
                            // date; a photo without a coleta is always removed.
                            if (Integer.parseInt(fila.get(i).getFotoTipoID()) == 9) {
                                if (StringUtils.comparaString(coleta.getDataRealizacaoFinal(), "")) {
                                    fila.remove(i);
                                    i--;
                                }
                            }
                        } else {
                            fila.remove(i);
                            i--;
                        }

                    }
                }
                // The filtered list replaces the queue; an empty one leaves isRunningEnvioFotos
                // unchanged.
                setFilaFotos(fila);

            } else {
                // One row per OrcamentacaoId, across all coletas.
                ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList(" FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY OrcamentacaoId", "FotoTipoID");
                setFilaFotos(fila);
            }
        }

    }
    /**
     * Loads the pending photos of one coleta. A missing Coleta throws at the product check, which
     * the sender's photo phase turns into a transmission error. Products for which
     * VerificaAllanexSinistro is true are never grouped. Otherwise, grouping by FotoTipoID applies
     * only when the last polled photo has no DocumentosPorSolicitacaoId, no OrcamentacaoId and a
     * Constatacao other than 3.
     */
    public void carregarFilaFotosTransmissao(ColetaTransmissao coletaTransmissao){
        FotosBusiness fotosBLL = new FotosBusiness(context);
        ColetaBusiness coletaBLL = new ColetaBusiness(context);
        Coleta coleta = (Coleta) coletaBLL.GetById("ColetaID=" + coletaTransmissao.getColetaID());

        if (this.biblio.VerificaAllanexSinistro(coleta.getProdutoID())) {
            ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList("ColetaID=" + coletaTransmissao.getColetaID() + " AND FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "'", "FotoTipoID");
            setFilaFotos(fila);
        } else {
                // Reached only for products where VerificaAllanexSinistro is false, so the
                // itemFoto-based grouping applies only to them.
                if (itemFoto.getDocumentosPorSolicitacaoId() != 0) {
                ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList("ColetaID=" + coletaTransmissao.getColetaID() + " AND FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' ", "FotoTipoID");
                setFilaFotos(fila);
            } else {
                if (itemFoto.getOrcamentacaoId() == 0 && itemFoto.getConstatacao() != 3) {
                    // Caso haja uma coleta, gera uma fila contendo a lista de fotos da coleta
                        ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList("ColetaID=" + coletaTransmissao.getColetaID() + " AND FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY FotoTipoID ", "FotoTipoID");
                        setFilaFotos(fila);


                } else {
                    ArrayList<Fotos> fila = (ArrayList<Fotos>) fotosBLL.GetList("ColetaID=" + coletaTransmissao.getColetaID() + " AND FotoTipoID > 0 AND Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' ", "FotoTipoID");
                    setFilaFotos(fila);
                }
            }
        }
    }

    //region MÉTODOS
        //recebe objetos preenchidos para envio da foto via WebService
    private boolean recepcaoColetaFoto(Context ctx, Coleta coleta, Fotos fotoTemp){
        // Creates its own ServiceWCF, so its StatusRetornoValidacao is not seen by the sweep's ws.
        ServiceWCF ws = new ServiceWCF(ctx);

        // Every value comes from the coleta and the photo passed in. Parte is sent plus one and
        // the FotoTipoID string is parsed, so a non-numeric type throws out to the caller's catch.
        return ws.RecepcaoColetaFoto(coleta.getEmpresaID(), coleta.getColetaIDAllanex(), fotoTemp.getDataCapturaFoto(), Integer.parseInt(fotoTemp.getFotoTipoID()), fotoTemp.getPathFoto(), fotoTemp.getParte() + 1, 1, coleta.getNrColeta(), fotoTemp, fotoTemp.getConstatacao() , coleta.getProdutoID(),fotoTemp.getOrcamentacaoSinistroPorSolicitacaoId());
    }
    //endregion MÉTODOS

}
