/*
 * Robolectric tests that drive the app's configuration screens and background jobs against a local
 * Servidor started for each test: the base-table update at login, the update history, resumed and
 * failing package downloads, the new app version offer, error log paging, photo cleanup, the
 * profile ranking, password change and logout, the GPS report and proximity service, and the
 * vehicle search of the internal debug screen. Each test begins from prepara, which saves the
 * server URL, logs in VISTORIADOR and initializes the app, and para stops the server afterwards.
 * Most tests then build an activity, wait with espera for its asynchronous work on the main
 * looper, and check the screen, the started intents, the server's recorded lists, or row counts
 * read straight from the per-table SQLite files.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.menu.ConfiguracoesActivity;
import br.com.allanex.smartapp.ui.menu.HistoricoAtualizacaoActivity;
import br.com.allanex.smartapp.ui.menu.ProfileActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.stubs.servidor.Servidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

/**
 * Base update, settings, error log, profile and the GPS report, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    /**
     * Robolectric's application for this test; every DBHelper, PreferenceHelper and business
     * object below is built on it, so they share its databases and files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created in prepara and stopped in para; tests reach its data through estado() to add rows,
     * set the app version or read recorded lists.
     */
    private Servidor servidor;

    @Before
    public void prepara() throws Exception {
        // Started before any preference is written, since its URL is saved next and the app's
        // requests go to that address.
        servidor = Servidor.iniciar();
        PreferenceHelper prefs = new PreferenceHelper(app);
        // The app's server address; the failing-package test later overwrites it to send the
        // traffic through its own proxy.
        prefs.savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // the login as LoginActivity completes it
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        // The session is made active here; perfilDesconectaOUsuario later expects onAuth to turn
        // false after logout.
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        prefs.savePref("USUARIO_LOGIN", usuario.getUsuario());
        prefs.savePref("USUARIO_SENHA", usuario.getSenha());
        // The ID comes as a string and is stored as an int; parseInt throws NumberFormatException
        // if it is not numeric, which fails the setup.
        prefs.savePref("VISTORIADOR_ID", Integer.parseInt(usuario.getVistoriadorID()));
        // The static session fields are set next to the preferences so both hold the same login;
        // the logout test expects _Usuario to become empty.
        Usuarios._VistoriadorID = Integer.parseInt(usuario.getVistoriadorID());
        Usuarios._Usuario = usuario.getUsuario();
        Usuarios._Senha = usuario.getSenha();
        // Runs after the URL and login are saved, so anything it reads from them already has the
        // test values.
        new StartApp(app).inicializaApp(false);
    }

    @After
    public void para() {
        // Stopped after each test so the next test's prepara starts its own server.
        servidor.parar();
    }

    /**
     * Polls the condition up to 1500 times, sleeping 20 ms and running the main looper's pending
     * tasks each round, which gives about 1500 × 20 ms = 30 s of sleep. It returns at once if the
     * condition already holds, and the final assertTrue fails the test if it never did.
     */
    private static void espera(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 1500 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Results posted to the main thread only run when the looper is idled here, so without
            // this the condition could not change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pronto.getAsBoolean());
    }

    /**
     * Counts the rows of a table kept in its own database file named after it:
     * linhas("tblCliente") opens tblCliente.db and runs SELECT COUNT(*) FROM tblCliente. Cursor
     * and helper are closed before returning, so repeated counts leave nothing open.
     */
    private int linhas(String tabela) {
        DBHelper db = new DBHelper(app, tabela + ".db");
        Cursor c = db.getDb().rawQuery("SELECT COUNT(*) FROM " + tabela, null);
        // COUNT(*) always yields exactly one row, so moveToFirst needs no check.
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** The update run at login: the packages fill the reference tables, then MENU_MAIN opens. */
    private Activity atualiza() throws Exception {
        // The login extra selects the login-time run, the one whose end the first test checks by
        // the MENU_MAIN action.
        Intent it = new Intent(app, AtualizacaoBases.class).putExtra("login", true);
        final Activity tela = Robolectric.buildActivity(AtualizacaoBases.class, it).setup().get();
        // The activity finishing signals the end of the update; espera fails the test if that does
        // not happen within its polling budget.
        espera(tela::isFinishing);
        return tela;
    }

    @Test
    public void atualizacaoDasBasesPreencheAsTabelasDeReferencia() throws Exception {
        Activity tela = atualiza();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each start
        // can be read only once.
        assertEquals("MENU_MAIN", shadowOf(tela).getNextStartedActivity().getAction());
        // Two client rows and four product rows are what the server's packages load for these
        // tables.
        assertEquals(2, linhas("tblCliente"));
        assertEquals(4, linhas("tblProduto"));
    }
    @Test
    public void historicoMarcaOsPacotesAindaNaoAplicados() throws Exception {
        atualiza();
        // Added after the update, so the server now lists one more tblProduto package than the
        // device applied.
        servidor.estado().adicionarLinha("tblProduto", 40, "Vistoria Nova", 0, 40);
        ListView lista = Robolectric.buildActivity(HistoricoAtualizacaoActivity.class).setup().get().findViewById(R.id.lstMenuPrincipal);
        espera(() -> lista.getAdapter() != null);
        // Position 0 is a package that atualiza applied and position 1 the new one, whose package
        // number is expected to read "2".
        View aplicado = lista.getAdapter().getView(0, null, lista), novo = lista.getAdapter().getView(1, null, lista);
        // An applied package shows an empty mark and the mandatory update type.
        assertEquals("", ((TextView) aplicado.findViewById(R.id.tvSg)).getText().toString());
        assertEquals(app.getString(R.string.str_mandatory), ((TextView) aplicado.findViewById(R.id.tvTipoAtualizacao)).getText().toString());
        assertEquals("2", ((TextView) novo.findViewById(R.id.tvPacote)).getText().toString());
        assertEquals("\u2753", ((TextView) novo.findViewById(R.id.tvSg)).getText().toString());
    }

    /** The history's marks, one a package: "" applied, "\u2753" not yet. */
    private String marcas() throws Exception {
        // A fresh history activity is built on each call, so it lists the packages of the current
        // state. Each row's mark is followed by a bar, so n applied packages read as n bars, e.g.
        // four give "||||".
        ListView lista = Robolectric.buildActivity(HistoricoAtualizacaoActivity.class).setup().get().findViewById(R.id.lstMenuPrincipal);
        espera(() -> lista.getAdapter() != null);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            s.append(((TextView) lista.getAdapter().getView(i, null, lista).findViewById(R.id.tvSg)).getText()).append('|');
        return s.toString();
    }

    @Test
    public void segundaAtualizacaoTrazALinhaNovaEOHistoricoMarcaTodosOsPacotes() throws Exception {
        // Rows 4 to 6 are added before the first update, so that run carries them already; four
        // empty marks then mean every listed package is applied.
        for (int i = 4; i <= 6; i++) servidor.estado().adicionarLinha("tblMotivoFrustrada", i, "Motivo " + i);
        atualiza();
        assertEquals("||||", marcas());
        // A tblMotivo row added after the first update makes a fifth package; the second update
        // must apply it, giving 4 tblMotivo rows and five empty marks.
        servidor.estado().adicionarLinha("tblMotivo", 4, "Chuva forte");
        atualiza();
        assertEquals(4, linhas("tblMotivo"));
        assertEquals("|||||", marcas());
    }

    @Test
    public void pacoteInterrompidoRetomaDeOndeParou() throws Exception {
        // half of tblCliente's rows package was downloaded before the connection fell
        byte[] pacote;
        // Downloads the whole package straight from the server, outside the app, only to build the
        // partial file.
        try (InputStream in = new URL(servidor.getUrl() + "/Pacotes/tblCliente_LOW_1.zip").openStream()) {
            pacote = readAll(in);
        }
        // getDatabasePath("x") is used only for its parent, the databases directory, created here
        // because no database may exist there yet.
        app.getDatabasePath("x").getParentFile().mkdirs();
        // Keeps the first half of the bytes by integer division, e.g. 1001 bytes give 500, under
        // the .db-incomplete name; the update is then expected to complete it and load the 2
        // client rows.
        Files.write(new File(app.getDatabasePath("x").getParentFile(), "tblCliente_LOW_1.db-incomplete").toPath(),
                Arrays.copyOf(pacote, pacote.length / 2));
        atualiza();
        assertEquals(2, linhas("tblCliente"));
    }

    /**
     * A way to the stand-in on which the file named arquivo is always unavailable (503, with a
     * short page); every other request passes as it is.
     */
    private HttpServer servidorOcupadoCom(String arquivo) throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress to build the
        // proxy's URL.
        HttpServer link = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + link.getAddress().getPort();
        link.createContext("/", ex -> {
            // Matches the path's end, so the file fails under any directory, and getPath leaves
            // any query string out of the match.
            if (ex.getRequestURI().getPath().endsWith("/" + arquivo)) {
                byte[] pagina = "Service Unavailable".getBytes(StandardCharsets.UTF_8);
                // The content length is the page's byte count, sent before the body is written.
                ex.sendResponseHeaders(503, pagina.length);
                ex.getResponseBody().write(pagina);
                ex.close();
                return;
            }
            // Other requests are forwarded with the same path and query, since getRequestURI keeps
            // both.
            HttpURLConnection c = (HttpURLConnection) new URL(servidor.getUrl() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only POST bodies are copied to the server; other methods forward no body.
            if (ex.getRequestMethod().equals("POST")) {
                c.setDoOutput(true);
                c.getOutputStream().write(readAll(ex.getRequestBody()));
            }
            // getResponseCode sends the request and reads the status; for 400 and above the body
            // comes on the error stream, which can be null, hence the empty array below.
            int codigo = c.getResponseCode();
            InputStream in = codigo < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] corpo = in == null ? new byte[0] : readAll(in);
            // the packages' address the stand-in answers is its own: through the link instead
            if (ex.getRequestMethod().equals("POST")) corpo = new String(corpo, StandardCharsets.UTF_8).replace(servidor.getUrl(), url).getBytes(StandardCharsets.UTF_8);
            if (c.getContentType() != null) ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // For HttpServer a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            ex.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
            ex.getResponseBody().write(corpo);
            ex.close();
        });
        link.start();
        return link;
    }

    @Test
    public void pacoteQueFalhaTresVezesMostraOErroEmVezDeMesclar() throws Exception {
        // Every request for tblCliente_LOW_1.zip gets a 503, so that package can never arrive
        // while the rest of the update still reaches the server.
        HttpServer link = servidorOcupadoCom("tblCliente_LOW_1.zip");
        try {
            // Points the app at the proxy instead of the server address saved in prepara.
            new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, "http://127.0.0.1:" + link.getAddress().getPort());
            final Activity tela = Robolectric.buildActivity(AtualizacaoBases.class, new Intent(app, AtualizacaoBases.class).putExtra("login", true)).setup().get();
            final String erro = "Errors occurred for more than 3 times to update the data tables, check your internet connection and try again.";
            // Waits for either outcome, finishing or the error message, so a wrong finish fails
            // the assertions below rather than timing out.
            espera(() -> tela.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                    && erro.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertFalse(tela.isFinishing());
            assertNull(shadowOf(tela).getNextStartedActivity());
            // the merge did not run: no update is marked finished
            assertFalse(new File(app.getFilesDir(), "UpdatedFinished.check").exists());
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            link.stop(0);
        }
    }

    @Test
    public void outraVersaoNoServidorOfereceAtualizarOAplicativo() throws Exception {
        // A server version different from the app's makes the update offer the new app instead of
        // loading the tables.
        servidor.estado().setVersaoApp("2.0");
        Activity tela = Robolectric.buildActivity(AtualizacaoBases.class, new Intent(app, AtualizacaoBases.class).putExtra("login", true)).setup().get();
        espera(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtContent) != null);
        TextView conteudo = ShadowDialog.getLatestDialog().findViewById(R.id.txtContent);
        assertEquals("Existe uma nova versão do aplicativo: 2.0", conteudo.getText().toString());
        // No tblCliente table shows that no package was applied while the offer is on screen.
        assertFalse(new DBHelper(app, "tblCliente.db").tabelaExiste("tblCliente"));
        assertFalse(tela.isFinishing());
    }

    /**
     * Reads the stream to its end in 8 KB chunks into one byte array; closing the stream is left
     * to the caller.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /**
     * Inserts quantos log rows described "Erro 1" to "Erro n"; the hour's last digit is i mod 10,
     * e.g. i = 35 gives 10:00:05, so hours repeat every ten rows.
     */
    private void registraLogs(int quantos) {
        LogsBusiness logs = new LogsBusiness(app);
        for (int i = 1; i <= quantos; i++) {
            Logs l = new Logs();
            l.setDescricao("Erro " + i);
            l.setHora("10:00:0" + (i % 10));
            l.setNrSolicitacao("");
            l.setUsuario("VISTORIADOR");
            logs.Insert(l);
        }
    }

    /**
     * Opened by its CONFIGURACOES action; the tests pick menu rows by position, 1 for the photo
     * cleanup and 2 for the logs.
     */
    private ConfiguracoesActivity configuracoes() {
        return Robolectric.buildActivity(ConfiguracoesActivity.class, new Intent("CONFIGURACOES")).setup().get();
    }

    /**
     * Clicks a row as a user would, passing the adapter's view and using the position as both
     * position and id, so the activity's item listener receives that row.
     */
    private static void clica(ListView lista, int posicao) {
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
    }

    @Test
    public void telaDeLogsPaginaOsRegistros() throws Exception {
        // Thirty-five logs are more than one page, so the list must end with a footer that loads
        // the rest.
        registraLogs(35);
        ConfiguracoesActivity config = configuracoes();
        clica(config.findViewById(R.id.lstMenuPrincipal), 2);
        Intent logs = shadowOf(config).getNextStartedActivity();
        assertEquals("LOGS", logs.getAction());
        LogsActivity tela = Robolectric.buildActivity(LogsActivity.class, logs).setup().get();
        ListView lista = tela.findViewById(R.id.listviewLogs);
        shadowOf(Looper.getMainLooper()).idle();
        // 30 rows and the "load more" footer
        assertEquals(31, lista.getAdapter().getCount());
        // The newest log, Erro 35, is listed first.
        assertTrue(lista.getAdapter().getItem(0).toString().contains("Erro 35"));
        // Position 30, right after the 30 rows, is the footer.
        View mais = lista.getAdapter().getView(30, null, lista);
        assertEquals(View.VISIBLE, mais.getVisibility());
        mais.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading the remaining 5 rows gives 35 rows plus the footer, 36 items, and the footer
        // then hides.
        assertEquals(36, lista.getAdapter().getCount());
        // Position 34 is the 35th row, the oldest log.
        assertTrue(lista.getAdapter().getItem(34).toString().contains("Info 1: Erro 1 "));
        assertEquals(View.GONE, mais.getVisibility());
    }

    @Test
    public void logVazioMostraAvisoEmVezDaTela() throws Exception {
        // No log is registered in this test, so the same menu row must show a dialog instead of
        // opening LOGS.
        ConfiguracoesActivity config = configuracoes();
        clica(config.findViewById(R.id.lstMenuPrincipal), 2);
        assertNull(shadowOf(config).getNextStartedActivity());
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Não existe nenhum log registrado.", shadowOf(aviso).getMessage().toString());
    }

    @Test
    public void configuracoesApagaAsFotosDasVistoriasTransmitidas() throws Exception {
        // Only the photo whose transmission has the OK status should go, both its file and its
        // Fotos row; the pending one stays.
        File transmitida = foto(7, "Status_OK");
        File pendente = foto(8, "PENDENTE");
        ConfiguracoesActivity config = configuracoes();
        clica(config.findViewById(R.id.lstMenuPrincipal), 1);
        android.app.AlertDialog opcoes = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The first option of the menu's dialog leads to a confirmation dialog.
        shadowOf(opcoes).clickOnItem(0);
        android.app.AlertDialog confirma = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirma.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the deletion the positive button posts before the files are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(transmitida.exists());
        assertTrue(pendente.exists());
        assertEquals(0, new FotosBusiness(app).GetList("ColetaID=7", "").size());
        assertEquals(1, new FotosBusiness(app).GetList("ColetaID=8", "").size());
    }

    /** One photo of inspection coletaId, whose transmission has the given status. */
    private File foto(int coletaId, String status) throws Exception {
        ColetaTransmissao t = new ColetaTransmissao();
        t.setColetaID(coletaId);
        t.setNrSolicitacao(1000L + coletaId);
        t.setTipoTransmissao("COLETA");
        // Status_OK maps to the app's OK constant; any other text is stored as the status itself.
        t.setStatus(status.equals("Status_OK") ? Status.COLETA_TRANSMISSAO_OK : status);
        t.setData("16/12/2026");
        t.setTentativas(1);
        new ColetaTransmissaoBusiness(app).Insert(t);
        // A three-byte file in the files directory; only its existence is checked later.
        File arquivo = new File(app.getFilesDir(), "foto" + coletaId + ".jpg");
        Files.write(arquivo.toPath(), new byte[]{1, 2, 3});
        Fotos f = new Fotos();
        f.setColetaID(coletaId);
        f.setNrSolicitacao(String.valueOf(1000 + coletaId));
        f.setPathFoto(arquivo.getPath());
        f.setFotoTipoID("1");
        // Every photo is marked not transmitted, so only the transmission's status tells the two
        // apart.
        f.setTransmitida("N");
        new FotosBusiness(app).Insert(f);
        return arquivo;
    }

    @Test
    public void perfilMostraORankingDoVistoriador() throws Exception {
        // one open critica on an inspection of VISTORIADOR puts SUPERVISOR (none) ahead of him
        ObjectNode coleta = servidor.estado().lista("coletas").addObject();
        // The server's coletas list gains one inspection carrying one critica.
        coleta.put("VistoriadorID", 101).put("NrColeta", "900001").put("DataRecebimento", "2026-12-15");
        coleta.putArray("Criticas").addObject().put("Descricao", "Placa não informada");
        // pesquisa is called explicitly, and the test then waits for the dialog that holds the
        // general rank.
        ProfileActivity perfil = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        perfil.pesquisa();
        espera(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtRankNoGeral) != null);
        TextView geral = ShadowDialog.getLatestDialog().findViewById(R.id.txtRankNoGeral);
        assertEquals("2ª", geral.getText().toString());
    }

    @Test
    public void relatorioGpsListaUmaCoordenada() throws Exception {
        // Location permissions and an enabled GPS provider are set before the activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReportGPS relatorio = Robolectric.buildActivity(ReportGPS.class, new Intent("REPORT_GPS")).setup().get();
        // Menu item 4 starts the radius service; Robolectric only records started services, so the
        // test creates and starts it by hand.
        shadowOf(relatorio).clickMenuItem(4);
        Intent servico = shadowOf(relatorio).getNextStartedService();
        // startCommand(0, 1) delivers flags 0 and start id 1.
        Robolectric.buildService(LocationListenerServiceForRadius.class, servico).create().startCommand(0, 1);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.5505);
        local.setLongitude(-46.6333);
        shadowOf(lm).simulateLocation(local);
        // Runs the callbacks the simulated fix posts before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the fix, beside the proximity alert's own row
        ListView lista = relatorio.getListView();
        // Every row is scanned because the proximity alert adds its own row, so the fix's position
        // in the list is not fixed.
        boolean listada = false;
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            listada |= ((TextView) linha.findViewById(R.id.locationname)).getText().toString().equals("gps")
                    && ((TextView) linha.findViewById(R.id.locationlatitude)).getText().toString().equals("-23.5505");
        }
        assertTrue(listada);
    }

    /** The radius service as the GPS report's menu starts it, with the location granted. */
    private ServiceController<LocationListenerServiceForRadius> servicoDeRaio(LocationManager lm) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReportGPS relatorio = Robolectric.buildActivity(ReportGPS.class, new Intent("REPORT_GPS")).setup().get();
        shadowOf(relatorio).clickMenuItem(4);
        // Returns the controller so a test can destroy the service afterwards.
        return Robolectric.buildService(LocationListenerServiceForRadius.class, shadowOf(relatorio).getNextStartedService()).create().startCommand(0, 1);
    }

    /** A proximity transition as the system broadcasts it. */
    private void alerta(boolean entrando) {
        // Sends the service's alert action with the entering flag, then idles so the receiver runs
        // before anything is counted.
        app.sendBroadcast(new Intent(LocationListenerServiceForRadius.ALERTA_APROXIMIDADE).putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entrando));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int transicoes() {
        DBHelper db = new DBHelper(app, "tblLocalizacao.db");
        // Counts only rows whose Provider starts with prx, the ones the proximity tests expect
        // each alert to store.
        Cursor c = db.getDb().rawQuery("SELECT COUNT(*) FROM tblLocalizacao WHERE Provider LIKE 'prx%'", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    @Test
    public void cadaAlertaDeProximidadeGuardaUmaLinha() throws Exception {
        servicoDeRaio((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        alerta(false);
        alerta(true);
        alerta(false);
        // Three broadcasts, leaving or entering alike, must give three rows.
        assertEquals(3, transicoes());
    }

    @Test
    public void servicoDeRaioParadoNaoGuardaMaisAlertas() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Destroyed before any alert: the later broadcast must store nothing and no location
        // listener may remain.
        servicoDeRaio(lm).destroy();
        alerta(false);
        assertEquals(0, transicoes());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void rajadaDoRelatorioGpsGuardaACoordenadaRecebida() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ReportGPS relatorio = Robolectric.buildActivity(ReportGPS.class, new Intent("REPORT_GPS")).setup().get();
        final Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.5505);
        local.setLongitude(-46.6333);
        // the fix comes while the burst listens to the GPS
        Thread gps = new Thread(() -> {
            while (shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) Thread.yield();
            // The fix comes from a second thread that spins until the burst registers a GPS
            // listener, since the burst runs on the test thread.
            shadowOf(lm).simulateLocation(local);
        });
        gps.start();
        // Menu item 5 starts the burst, which listens for the fix delivered by the other thread.
        shadowOf(relatorio).clickMenuItem(5);
        // Waits at most 5 s for the fix thread; the count then shows the single coordinate kept.
        gps.join(5000);
        assertEquals(1, linhas("tblLocalizacao"));
    }

    @Test
    public void debugInternoBuscaModelosNaBaseLocal() throws Exception {
        // The databases directory is created, then tblVeiculo's package is copied in as
        // tblVeiculo.db, replacing any earlier file.
        app.getDatabasePath("x").getParentFile().mkdirs();
        try (InputStream in = new URL(servidor.getUrl() + "/Pacotes/tblVeiculo_LOW_1.zip").openStream()) {
            Files.copy(in, app.getDatabasePath("tblVeiculo.db").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        DebugInterno debug = Robolectric.buildActivity(DebugInterno.class, new Intent("DEBUG_INTERNO")).setup().get();
        // btnBases opens the vehicle search, checked by its action.
        debug.findViewById(R.id.btnBases).performClick();
        Intent busca = shadowOf(debug).getNextStartedActivity();
        assertEquals("BUSCARVEICULOS", busca.getAction());
        BuscarVeiculos tela = Robolectric.buildActivity(BuscarVeiculos.class, busca).setup().get();
        final ListView lista = tela.findViewById(R.id.lstMenuPrincipal);
        espera(() -> lista.getAdapter() != null);
        // The first search, with no text typed, lists one vehicle, GOL 1.0.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("GOL 1.0", ((Veiculos) lista.getAdapter().getItem(0)).getModelo());
        // two words: each filters the copy of the one before, in temporary tables that the search drops, so it runs again
        for (int vez = 0; vez < 2; vez++) {
            // The old adapter is kept so the wait ends only once the search sets a new one.
            android.widget.ListAdapter antes = lista.getAdapter();
            ((android.widget.EditText) tela.findViewById(R.id.editPesquisa)).setText("ONIX 1.0");
            tela.findViewById(R.id.btnOk).performClick();
            espera(() -> lista.getAdapter() != antes);
            assertEquals(1, lista.getAdapter().getCount());
            assertEquals("ONIX 1.0", ((Veiculos) lista.getAdapter().getItem(0)).getModelo());
        }
    }
    @Test
    public void perfilAbreATrocaDeSenhaNoNavegador() throws Exception {
        final ProfileActivity perfil = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Row 0 of the profile menu opens the password change page.
        clica(perfil.findViewById(R.id.lstMenuPrincipal), 0);
        espera(() -> shadowOf(perfil).peekNextStartedActivity() != null);
        Intent navegador = shadowOf(perfil).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        // The address must end with the change path and the logged user as its query.
        assertTrue(navegador.getData().toString().endsWith("/Autenticacao/TrocarSenha?usuario=VISTORIADOR"));
    }

    @Test
    public void perfilDesconectaOUsuario() throws Exception {
        final ProfileActivity perfil = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Row 1 of the profile menu logs the user out.
        clica(perfil.findViewById(R.id.lstMenuPrincipal), 1);
        espera(() -> !new UsuariosBusiness(app).onAuth());
        // The server records each access in acessos; the last one must be a disconnection.
        com.fasterxml.jackson.databind.JsonNode acessos = servidor.estado().lista("acessos");
        assertEquals("Desconexao", acessos.get(acessos.size() - 1).path("Tipo").asText());
        assertEquals("", Usuarios._Usuario);
        // Logout must lead to LoginActivity, checked by its class name.
        assertEquals("br.com.allanex.smartapp.ui.LoginActivity", shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
    }
}
