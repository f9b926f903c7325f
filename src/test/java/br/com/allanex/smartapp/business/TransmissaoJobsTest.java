/*
 * Runs whole inspection flows under Robolectric against a local Servidor: it builds an inspection
 * in the app's tables, finishes it on the Transmissao tab, starts StartApp's sender with a 10 ms
 * period, and polls until the local rows and the server's state show the outcome. preparar starts
 * the server, points the app's services at it, lays down the reference databases and logs the
 * inspector in. parar stops a sender still running, then the server. The sender works on its own
 * executor, so checks go through esperar, which retries a condition for up to 90 seconds.
 */
package br.com.allanex.smartapp.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.ComprovanteRealizacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.VistoriasPendentesActivity;
import br.com.allanex.smartapp.ui.VistoriasTransmitidasActivity;
import br.com.allanex.smartapp.ui.tabs.TransmissaoActivity;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.stubs.servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finishing and transmitting: the Transmissao tab queues a finished inspection, the background
 * sender (StartApp) sends it and its photos to the stand-in server, and the lists move it from
 * pending to transmitted. The sender runs as its timer runs it, with a short period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TransmissaoJobsTest {

    /**
     * Booking number of every inspection vistoriaLocal builds; the receipt bundle and the photo
     * names carry it too.
     */
    private static final String NR_SOLICITACAO = "2024000001";
    private Servidor servidor;
    private Context ctx;
    /**
     * The running sender, or null; pararSender and executor find its executor through it.
     */
    private StartApp sender;

    @Before
    public void preparar() throws Exception {
        // A new server for each test, stopped again in parar.
        servidor = Servidor.iniciar();
        ctx = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = new PreferenceHelper(ctx);
        // Points the app's services at this server's URL.
        prefs.savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // The reference tables as the update screen leaves them.
        Ambiente.bases(servidor);
        // What the login stores: the user checked by the service, the session preferences, the app's tables.
        assertEquals("S", new UsuariosBusiness(ctx).validarUsuario("VISTORIADOR", "vistoria123").getAtivo());
        prefs.savePref("USUARIO_LOGIN", "VISTORIADOR");
        prefs.savePref("VISTORIADOR_ID", 101);
        // Also set as the static id, which the business code reads directly.
        Usuarios._VistoriadorID = 101;
        // Creates the app's working tables before any inspection is inserted.
        new StartApp(ctx).inicializaApp(false);
    }

    @After
    public void parar() throws Exception {
        // Tests that stopped their sender set it to null, so it is not stopped twice.
        if (sender != null) pararSender();
        servidor.parar();
    }

    @Test
    public void vistoriaFinalizadaNaAbaETransmitidaComSuasFotos() throws Exception {
        // Four photo types; criticaDoServidorMantemPendenteEMarcaAAba leaves out 37, the chassis
        // photo, to get a critica.
        int coletaId = novaVistoria(33, 34, 37, 38);
        finalizarNaAba(coletaId);
        ColetaTransmissao linha = linhaL(coletaId);
        // Before the sender starts, finishing only leaves the L row awaiting, and the pending list
        // shows that status.
        assertEquals(Status.COLETA_AGUARDANDO, linha.getStatus());
        assertEquals("Status: " + Status.COLETA_AGUARDANDO, status(lista(VistoriasPendentesActivity.class), 0));

        iniciarSender();
        // The sender runs on its own thread, so the status is polled instead of read once.
        esperar(() -> Status.COLETA_TRANSMISSAO_OK.equals(linhaL(coletaId).getStatus()));

        Coleta coleta = coleta(coletaId);
        // The server's id replaces the "0" that vistoriaLocal stored as ColetaIDAllanex.
        int idServidor = Integer.parseInt(coleta.getColetaIDAllanex());
        assertTrue(idServidor > 0);
        assertEquals(servidor.estado().coleta(idServidor).path("NrColeta").asText(), coleta.getNrColeta());
        // All four photos arrive, with the latitude they were taken at, -23.5.
        assertEquals(4, servidor.estado().fotos(idServidor).size());
        assertEquals("-23.5", servidor.estado().fotos(idServidor).get(0).path("Latitude").asText());
        // Liberada can be set after the status changes, so it is waited for as well.
        esperar(() -> servidor.estado().coleta(idServidor).path("Liberada").asBoolean());
        // The sender's last step of the inspection writes its answer again, then its criticas check settles it.
        ListAdapter[] transmitidas = new ListAdapter[1];
        // The array lets the lambda hand back the transmitted adapter it found; both lists are
        // read in the same poll, so the move is seen in one step.
        esperar(() -> lista(VistoriasPendentesActivity.class).getCount() == 0
                && (transmitidas[0] = lista(VistoriasTransmitidasActivity.class)).getCount() == 1);
        assertEquals("Status: " + Status.COLETA_TRANSMISSAO_OK, status(transmitidas[0], 0));

        // The finished inspection's receipt: its screen renders the signatures into the type 9 photo.
        Intent recibo;
        // Skips any other started activity until the receipt screen's intent comes up.
        do recibo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!"COMPROVANTEREALIZACAO".equals(recibo.getAction()));
        // Runs the receipt screen on that same intent so it draws the signatures and queues the
        // receipt photo.
        Robolectric.buildActivity(ComprovanteRealizacao.class, recibo).setup();
        esperar(() -> servidor.estado().fotos(idServidor).size() == 5);
        // The fifth photo is type 9, the receipt, sent as JPEG.
        assertEquals(9, servidor.estado().fotos(idServidor).get(4).path("FotoTipoID").asInt());
        assertTrue(servidor.estado().fotos(idServidor).get(4).path("Jpeg").asBoolean());
    }

    @Test
    public void comprovanteSemAssinaturasDeixaOErroNoLog() throws Exception {
        int coletaId = vistoriaLocal(33);
        // With the signatures deleted, the receipt screen has nothing to draw.
        new AssinaturasProtocoloBusiness(ctx).Delete("ColetaID=" + coletaId);
        Bundle b = new Bundle();
        b.putInt("ColetaID", coletaId);
        b.putInt("ProdutoID", 1);
        b.putLong("NrSolicitacao", Long.parseLong(NR_SOLICITACAO));
        // Cleared so that only this screen's log entries are searched.
        ShadowLog.clear();
        ComprovanteRealizacao tela = Robolectric.buildActivity(ComprovanteRealizacao.class, new Intent("COMPROVANTEREALIZACAO").putExtras(b)).setup().get();
        // The screen finishes itself and stores no type 9 photo.
        assertTrue(tela.isFinishing());
        assertNull(new FotosBusiness(ctx).GetById("ColetaID=" + coletaId + " AND FotoTipoID = 9"));
        boolean registrado = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            registrado |= item.type == Log.ERROR && item.throwable instanceof NullPointerException;
        assertTrue("the failure is in the log", registrado);
    }

    @Test
    public void criticaDoServidorMantemPendenteEMarcaAAba() throws Exception {
        // The photos but the chassis photo, which the client requires.
        int coletaId = novaVistoria(33, 34, 38);
        finalizarNaAba(coletaId);
        iniciarSender();
        // The server's critica on the missing photo turns the L row to COLETA_TRANSMISSAO_CRITICA.
        esperar(() -> Status.COLETA_TRANSMISSAO_CRITICA.equals(linhaL(coletaId).getStatus()));

        // The critica is stored locally under the Fotos module, and the server has not released
        // the inspection.
        assertNotNull(new CriticaBusiness(ctx).GetById("NomeModulo='Fotos' AND ColetaID=" + coletaId));
        assertEquals("Status: " + Status.COLETA_TRANSMISSAO_CRITICA, status(lista(VistoriasPendentesActivity.class), 0));
        assertFalse(servidor.estado().coleta(Integer.parseInt(coleta(coletaId).getColetaIDAllanex())).path("Liberada").asBoolean());
    }

    @Test
    public void semConexaoAVistoriaAguarda() throws Exception {
        int coletaId = novaVistoria(33, 34, 37, 38);
        finalizarNaAba(coletaId);
        // The server's send count before the sender runs; novaVistoria has already sent the
        // inspection once.
        int envios = servidor.estado().coleta(Integer.parseInt(coleta(coletaId).getColetaIDAllanex())).path("Envios").asInt();
        // With no active network the sender is expected to set the row to waiting without
        // connection.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        iniciarSender();
        esperar(() -> Status.COLETA_AGUARDANDO_SEM_CONEXAO.equals(linhaL(coletaId).getStatus()));

        pararSender();
        // After the sender stops, the count is unchanged and no photo reached the server, so
        // nothing was sent while offline.
        assertEquals(envios, servidor.estado().coleta(Integer.parseInt(coleta(coletaId).getColetaIDAllanex())).path("Envios").asInt());
        assertTrue(servidor.estado().fotos(Integer.parseInt(coleta(coletaId).getColetaIDAllanex())).isEmpty());
        assertEquals("Status: " + Status.COLETA_AGUARDANDO_SEM_CONEXAO, status(lista(VistoriasPendentesActivity.class), 0));
    }

    @Test
    public void acessoNegadoPeloServidorParaOSender() throws Exception {
        int coletaId = novaVistoria(33, 34, 37, 38);
        finalizarNaAba(coletaId);
        // The server no longer takes this user's password.
        servidor.estado().usuario("VISTORIADOR").put("SenhaCript", "outra");
        iniciarSender();
        // A rejected password ends the local session; as pararSender shows, a session with no
        // authentication ends the sender's loop.
        esperar(() -> !new UsuariosBusiness(ctx).onAuth());

        ScheduledExecutorService executor = executor();
        // Shut down without removing the password again, it must finish within 30 seconds; sender
        // is set to null so parar does not stop it a second time.
        executor.shutdown();
        assertTrue(executor.awaitTermination(30, TimeUnit.SECONDS));
        sender = null;
        // No photo was sent, and the inspection is still on the pending list.
        assertTrue(servidor.estado().fotos(Integer.parseInt(coleta(coletaId).getColetaIDAllanex())).isEmpty());
        assertEquals(1, lista(VistoriasPendentesActivity.class).getCount());
    }

    @Test
    public void acessoNegadoNaRecepcaoNaoDaAVistoriaPorTransmitida() throws Exception {
        int coletaId = novaVistoria(33);
        servidor.estado().usuario("VISTORIADOR").put("SenhaCript", "outra");
        // With the password refused, RecepcaoColeta reports an error status, not a transmitted
        // one.
        assertEquals(Status.COLETA_TRANSMISSAO_ERRO, new ServiceWCF(ctx).RecepcaoColeta(coletaId));
    }

    @Test
    public void termoAceitoVaiComDataEHora() throws Exception {
        int coletaId = vistoriaLocal(33);
        ColetaProprietarioTermoPrivacidade termo = vazio(new ColetaProprietarioTermoPrivacidade());
        termo.setColetaID(coletaId);
        termo.setTermoPrivacidadeID(1);
        termo.setTipoCondutorID(1);
        // Stored as the screens store it, dd/MM/yy HH:mm:ss.
        termo.setDataCadastro("16/12/24 10:20:30");
        new ColetaProprietarioTermoPrivacidadeBusiness(ctx).Insert(termo);
        new ServiceWCF(ctx).RecepcaoColeta(coletaId);
        int idServidor = Integer.parseInt(coleta(coletaId).getColetaIDAllanex());
        // The server gets the date as yyyy-MM-dd HH:mm:ss: 16/12/24 10:20:30 arrives as 2024-12-16
        // 10:20:30, with the two-digit year read as 2024.
        assertEquals("2024-12-16 10:20:30", servidor.estado().coleta(idServidor).path("Dados")
                .path("listaColetaProprietarioTermoPrivacidade").path(0).path("DataCadastro").asText());
    }

    // ---- the pending list's options on an inspection (long click) ----

    @Test
    public void excluirLaudoDaLista() throws Exception {
        int coletaId = novaVistoria(33);
        VistoriasPendentesActivity tela = opcoesDoLaudo();
        escolher(tela, R.string.str_item_excluir_laudo);
        // Deleting asks for confirmation; the positive button confirms it.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the main thread run what the click posted before the tables are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The COLETA row, its L row and the pending list's entry are all gone.
        assertNull(coleta(coletaId));
        assertNull(linhaL(coletaId));
        assertEquals(0, lista(VistoriasPendentesActivity.class).getCount());
    }

    @Test
    public void reenviarFotosDaLista() throws Exception {
        // Built like the critica test, so the inspection stays pending with a critica.
        int coletaId = novaVistoria(33, 34, 38);
        finalizarNaAba(coletaId);
        iniciarSender();
        esperar(() -> Status.COLETA_TRANSMISSAO_CRITICA.equals(linhaL(coletaId).getStatus()));
        pararSender();
        // pararSender removed the password, so the user logs in again before using the list.
        new UsuariosBusiness(ctx).validarUsuario("VISTORIADOR", "vistoria123");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        VistoriasPendentesActivity tela = opcoesDoLaudo();
        escolher(tela, R.string.str_item_reenviar_fotos);
        // Resending sets every photo of the inspection back to pending: none has any other
        // Transmitida value.
        assertEquals(0, new FotosBusiness(ctx).GetList("ColetaID=" + coletaId + " AND Transmitida<>'" + Status.PendenteTransmissao + "'", "").size());
        // The option then opens the receipt screen.
        assertEquals("COMPROVANTEREALIZACAO", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void renomearNumeroDoLaudoDaLista() throws Exception {
        int coletaId = vistoriaLocal(33);
        VistoriasPendentesActivity tela = opcoesDoLaudo();
        escolher(tela, R.string.str_item_renomear_numero_laudo);
        android.widget.EditText numero = tela.edtNroLaudo;
        numero.setText("7001234567");
        // The first click checks the new number; once that check ends, the button's text turns to
        // Confirmar, so the wait idles the main looper while it polls.
        tela.btnAlterar.performClick();
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return tela.btnAlterar.getText().toString().equals(tela.getString(R.string.action_confirmar));
        });
        numero.setText("7001234567");
        // The second click, now on Confirmar, saves the number in the COLETA row.
        tela.btnAlterar.performClick();
        assertEquals("7001234567", coleta(coletaId).getNrColeta());
    }

    /** The pending list with its rows, the first one long-clicked: the options dialog. */
    private VistoriasPendentesActivity opcoesDoLaudo() throws Exception {
        // setup takes the screen through create, start and resume; its list is filled from work
        // posted to the main thread, so the wait idles the looper.
        VistoriasPendentesActivity tela = Robolectric.buildActivity(VistoriasPendentesActivity.class).setup().get();
        ListView l = tela.findViewById(R.id.lstColetaTransmissao);
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return l.getAdapter() != null && l.getAdapter().getCount() > 0;
        });
        // Calls the long-click listener directly for row 0 with no view; escolher then finds the
        // dialog it opens.
        l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
        return tela;
    }

    private static void escolher(Activity tela, int opcao) {
        // The options dialog is the latest AlertDialog shown.
        android.app.AlertDialog opcoes = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ListView itens = opcoes.getListView();
        // Clicks the item whose text equals the option's string; an option that is not offered
        // fails with that text.
        for (int i = 0; i < itens.getAdapter().getCount(); i++)
            if (tela.getString(opcao).equals(itens.getAdapter().getItem(i))) {
                shadowOf(opcoes).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(tela.getString(opcao));
    }

    // ---- the inspection as COLETA, the photo screen and the vehicle tab store it ----

    private int novaVistoria(int... tiposFoto) throws Exception {
        // Stored locally first, then sent, as the vehicle tab does for a prior inspection.
        int id = vistoriaLocal(tiposFoto);
        // The vehicle tab of a prior inspection sends it once the plate is confirmed and asks for the plate's data.
        ServiceWCF wcf = new ServiceWCF(ctx);
        wcf.RecepcaoColeta(id);
        // Reads the inspection's NrColeta after the first reception has run.
        wcf.BuscarLaudoFast(10, 1, coleta(id).getNrColeta(), NR_SOLICITACAO, "ABC1D23", 1, id);
        // Marks the plate's fields as confirmed for the booking or this inspection, as confirming
        // on the tab does.
        new SolicitacaoLaudoFastBusiness(ctx).execSqlFree("UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=1 where NrSolicitacao='" + NR_SOLICITACAO + "' or ColetaID=" + id);
        return id;
    }

    /** The inspection as the device holds it before the server has seen it. */
    private int vistoriaLocal(int... tiposFoto) throws Exception {
        Coleta c = vazio(new Coleta());
        c.setClienteID(10);
        c.setProdutoID(1);
        c.setEmpresaID(1);
        c.setFinalidadeID(1);
        c.setSituacaoID(1);
        c.setColetaOrigemID(1);
        c.setVistoriadorID(101);
        // An empty number and server id "0" mark an inspection the server has not received.
        c.setNrColeta("");
        c.setColetaIDAllanex("0");
        // Both dates in the formats the screens write: registration with a two-digit year,
        // realization as yyyy-MM-dd.
        c.setDataCadastro(DateUtils.retornaDataAtualString("dd/MM/yy HH:mm:ss"));
        c.setDataRealizacao(DateUtils.retornaDataAtualString("yyyy-MM-dd HH:mm:ss"));
        c.setDataRealizacaoFinal("");
        c.setLoginInclusao("VISTORIADOR");
        c.setLatInicio("-23.5");
        c.setLongInicio("-46.6");
        ColetaBusiness coletas = new ColetaBusiness(ctx);
        int id = (int) coletas.Insert(c);

        ColetaSolicitante s = vazio(new ColetaSolicitante());
        s.setColetaID(String.valueOf(id));
        s.setNrSolicitacao(NR_SOLICITACAO);
        s.setNome("Rita Alves");
        new ColetaSolicitanteBusiness(ctx).Insert(s);

        ColetaTransmissao t = new ColetaTransmissao();
        t.setNrSolicitacao(0L);
        t.setColetaID(id);
        t.setData("");
        // The L row starts pending with no attempts; finishing on the tab moves it to awaiting.
        t.setStatus(Status.COLETA_PENDENTE);
        t.setTipoTransmissao("L");
        t.setTentativas(0);
        t.setVistoriadorID(101);
        t.setObservacao("");
        new ColetaTransmissaoBusiness(ctx).Insert(t);

        ColetaProponente p = vazio(new ColetaProponente());
        p.setColetaID(String.valueOf(id));
        p.setNome("Marcos Lima");
        p.setCPF("12345678909");
        p.setEmail("marcos@exemplo.example");
        new ColetaProponenteBusiness(ctx).Insert(p);

        ColetaVeiculo v = vazio(new ColetaVeiculo());
        v.setColetaID(id);
        v.setPlaca("ABC1D23");
        v.setNrChassi("9BWAA05U0LP012345");
        v.setAnoFabricacao("2019");
        v.setAnoModelo("2020");
        v.setFabricante("VOLKSWAGEN");
        v.setModelo("GOL 1.0");
        v.setCodVeiculo("0051001");
        v.setVeiculoTipoID(1);
        v.setStatusDecodificador("1");
        new ColetaVeiculoBusiness(ctx).Insert(v);

        AssinaturasProtocolo assinaturas = new AssinaturasProtocolo();
        assinaturas.setNrSolicitacao(NR_SOLICITACAO);
        assinaturas.setColetaID(id);
        assinaturas.setAssinaturaVistoriador(assinatura());
        assinaturas.setAssinaturaCondutor(assinatura());
        // The receipt screen draws these two signatures; comprovanteSemAssinaturasDeixaOErroNoLog
        // deletes them to show the failure.
        new AssinaturasProtocoloBusiness(ctx).Insert(assinaturas);

        ColetaAcessorio a = vazio(new ColetaAcessorio());
        a.setColetaID(id);
        a.setAcessorioID("1");
        a.setGrupoId("1");
        a.setFunciona("Sim");
        a.setMarca("");
        a.setObservacao("");
        a.setAvaria("");
        new ColetaAcessorioBusiness(ctx).Insert(a);

        for (int tipo : tiposFoto) {
            // Each type gets the file name booking_type, in the folder SliptFotos gives.
            SliptFotos foto = new SliptFotos(ctx, NR_SOLICITACAO + "_" + tipo, tipo, id, "-23.5", "-46.6", 0);
            File arquivo = new File(foto.pathFoto + foto.getfileName() + ".jpg");
            // Creates the photo folder, which a fresh sandbox may not have yet.
            arquivo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(arquivo)) {
                // A blank 64x48 bitmap is enough for a valid JPEG.
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Records the photo row for the file just written.
            foto.apenasArmazenaFotoSemEplit();
        }
        return id;
    }

    /** A signature as the terms screen keeps it: a PNG in Base64. */
    private static String assinatura() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 120x40 PNG; Base64.DEFAULT breaks lines every 76 characters, as a stored
        // signature may.
        Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
    }

    /** As the screens store an entity: each text field as typed, empty when left blank. */
    private static <T> T vazio(T entidade) throws Exception {
        // Only setters that take a single String are called, so numeric fields keep their defaults
        // until the caller sets them.
        for (Method m : entidade.getClass().getMethods())
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class)
                m.invoke(entidade, "");
        return entidade;
    }

    private void finalizarNaAba(int coletaId) {
        Bundle b = new Bundle();
        // The extras as the tab reads them: ColetaID and NrSolicitacao are strings here, while the
        // receipt bundle carries them as int and long.
        b.putString("ColetaID", String.valueOf(coletaId));
        b.putString("NrColeta", coleta(coletaId).getNrColeta());
        b.putInt("ClienteId", 10);
        b.putInt("ProdutoId", 1);
        b.putInt("Seguimento", 0);
        b.putString("NrSolicitacao", NR_SOLICITACAO);
        TransmissaoActivity aba = Robolectric.buildActivity(TransmissaoActivity.class, new Intent().putExtras(b)).setup().get();
        // Ticks the photos checkbox, then the send button queues the inspection.
        aba.findViewById(R.id.checkBoxFotos).performClick();
        ((Button) aba.findViewById(R.id.btnTransmissao)).performClick();
    }

    // ---- the sender ----

    private void iniciarSender() {
        sender = new StartApp(ctx);
        // A 10 ms period keeps the waits between runs short.
        sender.StartThreadEnvioDadosWCF(ctx, 10, TimeUnit.MILLISECONDS);
    }

    /** Ends the session, as a logout does, so the sender's loop ends, and waits for it. */
    private void pararSender() throws Exception {
        // Removing the password ends the loop; shutdown stops new runs, and awaitTermination waits
        // up to 60 seconds for the current one.
        new UsuariosBusiness(ctx).removePasswordActiveUser();
        ScheduledExecutorService executor = executor();
        executor.shutdown();
        executor.awaitTermination(60, TimeUnit.SECONDS);
        sender = null;
    }

    private ScheduledExecutorService executor() throws Exception {
        // Reads StartApp's private executor by reflection, so this name must match the field's.
        Field f = StartApp.class.getDeclaredField("scheduleTaskExecutor");
        f.setAccessible(true);
        return (ScheduledExecutorService) f.get(sender);
    }

    private interface Condicao {
        boolean vale() throws Exception;
    }

    private void esperar(Condicao condicao) throws Exception {
        // A 90-second limit with a 100 ms sleep after each miss gives about 900 checks at most.
        long limite = System.currentTimeMillis() + 90000;
        while (!condicao.vale()) {
            // Fails with "tempo esgotado" once the limit has passed.
            assertTrue("tempo esgotado", System.currentTimeMillis() < limite);
            Thread.sleep(100);
        }
    }

    // ---- reads ----

    private ColetaTransmissao linhaL(int coletaId) {
        // The L row is the inspection's own transmission row; FR rows belong to frustrated
        // bookings.
        return (ColetaTransmissao) new ColetaTransmissaoBusiness(ctx).GetById("ColetaID=" + coletaId + " AND TipoTransmissao='L'");
    }

    private Coleta coleta(int coletaId) {
        return (Coleta) new ColetaBusiness(ctx).GetById("ColetaID=" + coletaId);
    }

    /** The rows a list screen shows once its periodic search has run. */
    private ListAdapter lista(Class<? extends Activity> tela) throws Exception {
        // Each call builds a new screen, waits for its adapter, then tears the screen down; the
        // adapter can still be read afterwards.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(tela).setup();
        ListView l = c.get().findViewById(R.id.lstColetaTransmissao);
        esperar(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return l.getAdapter() != null;
        });
        c.pause().stop().destroy();
        return l.getAdapter();
    }

    private static String status(ListAdapter lista, int linha) {
        // getView with a throwaway parent inflates a row as the list itself would.
        View v = lista.getView(linha, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) v.findViewById(R.id.lblStatus)).getText().toString();
    }

    @Test
    public void frustradaEnviaSoAsFotosDaSuaSolicitacao() throws Exception {
        // An inspection of booking 2024000001, not sent yet, with its photo pending.
        int coletaId = vistoriaLocal(33);
        // Booking 24000001, frustrated on the device: its visit, its FR row and its photo.
        String frustrada = "24000001";
        // Registers the second booking on the server for inspector 101, with its own plate.
        servidor.estado().adicionarSolicitacao(frustrada, 101, "XYZ9A99");
        MarcacaoVP vp = vazio(new MarcacaoVP());
        vp.setNrSolicitacao(Long.parseLong(frustrada));
        vp.setProdutoId("1");
        new MarcacaoVPBusiness(ctx).Insert(vp);
        MarcacaoVisitas visita = vazio(new MarcacaoVisitas());
        visita.setNrSolicitacao(Long.parseLong(frustrada));
        visita.setMotivo(1);
        // Visit date and contact time in the formats the screens use.
        visita.setDtVisita(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
        visita.setHsContato(DateUtils.getDateTimeByFormat("HH:mm:ss"));
        visita.setTransmitida(Status.PendenteTransmissao);
        new MarcacaoVisitasBusiness(ctx).Insert(visita);
        ColetaTransmissao t = new ColetaTransmissao();
        t.setNrSolicitacao(Long.parseLong(frustrada));
        // ColetaID 0: a frustrated booking has no inspection.
        t.setColetaID(0);
        t.setData(DateUtils.retornaDataAtualString("dd/MM/yy HH:mm:ss"));
        t.setStatus(Status.COLETA_PENDENTE);
        t.setTipoTransmissao("FR");
        t.setTentativas(1);
        t.setVistoriadorID(101);
        t.setObservacao("");
        new ColetaTransmissaoBusiness(ctx).Insert(t);
        // Photo type 0 of the frustrated booking, pending, with its file in the app's files
        // folder.
        File arquivo = new File(ctx.getFilesDir(), frustrada + "_0.jpg");
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Fotos foto = vazio(new Fotos());
        foto.setNrSolicitacao(frustrada);
        foto.setPathFoto(arquivo.getPath());
        foto.setFotoTipoID("0");
        foto.setTransmitida(Status.PendenteTransmissao);
        new FotosBusiness(ctx).Insert(foto);

        iniciarSender();
        // Polls the FR row by booking number until the sender sets it to Frustrada.
        esperar(() -> Status.Frustrada.equals(((ColetaTransmissao) new ColetaTransmissaoBusiness(ctx)
                .GetById("NrSolicitacao=" + frustrada + " AND TipoTransmissao='FR'")).getStatus()));

        // One frustrated visit reached the server, and its one photo is marked transmitted.
        assertEquals(1, servidor.estado().lista("frustradas").size());
        assertEquals(1, new FotosBusiness(ctx).GetList("NrSolicitacao='" + frustrada + "' AND Transmitida='" + Status.COLETA_TRANSMISSAO_OK + "'", "").size());
        // The other booking's photo waits for its own inspection.
        assertFalse(servidor.estado().lista("fotos").toString().contains("\"NrSolicitacao\":\"" + NR_SOLICITACAO + "\""));
        // The inspection's own photo is still pending.
        assertEquals(1, new FotosBusiness(ctx).GetList("ColetaID=" + coletaId + " AND Transmitida='" + Status.PendenteTransmissao + "'", "").size());
    }

}
