/*
 * Walks the app's start path under Robolectric against a local HTTP server that Servidor.iniciar
 * starts fresh for every test. Tests read and change the server's users and its lists of received
 * requests through servidor.estado(). Setup makes AsyncTasks run on the calling thread and saves
 * the server URL in preferences before any activity is built, so the app's calls reach that
 * server. Screens are never chained for the test: each test opens an activity, acts on its views,
 * idles the main looper, and then checks the intent it started, its dialogs and toasts, the local
 * user database and what the server recorded. A test opens the next screen itself from that
 * intent.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.InatividadeService;
import br.com.allanex.smartapp.ui.menu.MenuMainActivity;
import br.com.allanex.smartapp.ui.menu.MenuSecundarioActivity;
import br.com.allanex.smartapp.util.MsgsNotificationsService;
import br.com.allanex.stubs.servidor.Servidor;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

/**
 * The start path as a user takes it, against the stand-in server: splash, login (online, offline,
 * refused), the two-factor page, the welcome messages, the main and inspection menus, and the
 * inactivity lock.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Granted before the welcome screen's button is tapped, so the tap goes on to MENU_MAIN
     * instead of starting the permission request, as informacoesDoAparelhoEnviadasUmaVez shows.
     */
    private static final String[] PERMISSOES = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    /**
     * The application whose shadow records the activities and services started, and the
     * permissions granted, across every screen a test opens.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Servidor servidor;

    @Before
    public void iniciar() throws Exception {
        // AsyncTask background work then runs inline when executed, but its results are still
        // posted to the main looper, so callers must idle it; work on other threads still needs
        // esperar.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A new server for each test keeps its recorded lists empty at the start, which counts
        // such as "exactly one informacoesMobile" rely on.
        servidor = Servidor.iniciar();
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
    }

    @After
    public void parar() {
        servidor.parar();
    }

    /**
     * Runs only the main-looper tasks that are due now. Delayed posts such as the splash timer
     * stay queued until idleFor moves the clock forward.
     */
    private static void ocioso() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, so click
        // handlers and adapters are ready.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    private static Intent proxima(Activity a) {
        // Each call consumes the intent it returns, so a second call gives the next start or null;
        // tests use this to prove a screen started exactly one thing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static LoginActivity entrar(String usuario, String senha) {
        // A fresh LoginActivity on each call, while preferences and the local database carry over
        // within a test. The offline login, for example, checks against the user stored by the
        // earlier online one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.edtSenha)).setText(senha);
        login.findViewById(R.id.btnEntrar).performClick();
        // Delivers the login request's result, posted back to the main thread, before the caller
        // checks the next started intent or the alert.
        ocioso();
        return login;
    }

    /** The login screen's alert box, or null when it is hidden. */
    private static String alerta(LoginActivity login) {
        // Returns null when llMessageAlert is not VISIBLE, so a null means the login raised no
        // alert box.
        return login.findViewById(R.id.llMessageAlert).getVisibility() == View.VISIBLE ? texto(login, R.id.tvMessageAlert) : null;
    }

    /** Idles the main looper until work of other threads makes the condition hold (10 s at most). */
    private static void esperar(BooleanSupplier condicao) throws InterruptedException {
        // 200 rounds of 50 ms gives the 10 s limit; the assert after the loop fails the test if
        // the condition never held.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(50);
            ocioso();
        }
        assertTrue(condicao.getAsBoolean());
    }

    private static String hora(long minutos) {
        // Wall-clock time shifted by the given minutes in HH:mm; hora(60) and hora(120) give a
        // window that starts one hour from now.
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + minutos * 60000L));
    }

    /** Also the README's way to run the app: -Dservidor.url points it at a server started by its own command. */
    @Test
    public void doLancadorAoMenuDeVistorias() {
        // A servidor.url system property, when set, replaces the per-test server for this test
        // only.
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, System.getProperty("servidor.url", servidor.getUrl()));
        ApresentacaoInicio inicio = Robolectric.buildActivity(ApresentacaoInicio.class).setup().get();
        // The splash posts its move to the login with a delay, so nothing has started before the
        // looper's clock advances.
        assertNull("the splash waits", proxima(inicio));
        // 1400 ms moves the paused looper's clock far enough to run the splash's delayed post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(LoginActivity.class.getName(), proxima(inicio).getComponent().getClassName());

        LoginActivity login = entrar("vistoriador", "vistoria123");
        assertNull(alerta(login));
        // A successful online login leads to the welcome-message screen by its action.
        assertEquals("MENSAGEM", proxima(login).getAction());
        // The server's inspector id was stored on the active user in the local database.
        assertEquals("101", new UsuariosBusiness(app).getUserActivated().getVistoriadorID());

        shadowOf(app).grantPermissions(PERMISSOES);
        MensagemActivity boasVindas = abrir(MensagemActivity.class, new Intent("MENSAGEM"));
        // The greeting ends with the user's first name, taken from the stored user.
        assertTrue(texto(boasVindas, R.id.txtPeriodo).endsWith(" Carlos"));
        boasVindas.findViewById(R.id.btnEntrar).performClick();
        assertEquals("MENU_MAIN", proxima(boasVindas).getAction());

        MenuMainActivity principal = abrir(MenuMainActivity.class, new Intent("MENU_MAIN"));
        ListView itens = principal.findViewById(R.id.lstMenuPrincipal);
        // This user sees six entries in the main menu; the first opens the inspection menu.
        assertEquals(6, itens.getAdapter().getCount());
        shadowOf(itens).performItemClick(0);
        assertEquals("MENUSECUNDARIO", proxima(principal).getAction());

        MenuSecundarioActivity vistorias = abrir(MenuSecundarioActivity.class, new Intent("MENUSECUNDARIO"));
        // a claims user (group SINISTRO) also gets the manuals
        assertEquals(10, ((ListView) vistorias.findViewById(R.id.lstMenuPrincipal)).getAdapter().getCount());
    }

    @Test
    public void informacoesDoAparelhoEnviadasUmaVez() throws Exception {
        entrar("vistoriador", "vistoria123");
        // Drops the login's start, so proxima afterwards sees only what the welcome screen
        // started.
        shadowOf(app).clearNextStartedActivities();
        MensagemActivity boasVindas = abrir(MensagemActivity.class, new Intent("MENSAGEM"));
        boasVindas.findViewById(R.id.btnEntrar).performClick();
        // Without the permissions, the tap starts only the permission request; the null that
        // follows shows MENU_MAIN was not started as well.
        assertEquals("the permissions first", "android.content.pm.action.REQUEST_PERMISSIONS", proxima(boasVindas).getAction());
        assertNull(proxima(boasVindas));

        shadowOf(app).grantPermissions(PERMISSOES);
        // The device id is set before the second tap, because that tap is what reads it and sends
        // it in the device information.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        boasVindas.findViewById(R.id.btnEntrar).performClick();
        assertEquals("MENU_MAIN", proxima(boasVindas).getAction());
        // The device information is posted from another thread, so the test polls until the server
        // has recorded one.
        esperar(() -> servidor.estado().lista("informacoesMobile").size() == 1);
        assertEquals("356938035643809", servidor.estado().lista("informacoesMobile").get(0).path("EMEI").asText());

        abrir(MensagemActivity.class, new Intent("MENSAGEM")).findViewById(R.id.btnEntrar).performClick();
        // Gives any other thread time to send again; the count staying at 1 shows a second pass
        // through the welcome screen sends nothing.
        Thread.sleep(300);
        ocioso();
        assertEquals(1, servidor.estado().lista("informacoesMobile").size());
    }

    @Test
    public void voltarNaAberturaNaoAbreOLogin() {
        ApresentacaoInicio inicio = Robolectric.buildActivity(ApresentacaoInicio.class).setup().get();
        // Back is pressed before the 1400 ms pass, and afterwards nothing is started, so the
        // delayed move to the login is cancelled.
        inicio.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(proxima(inicio));
    }

    @Test
    public void paginaDeDoisFatoresAceitaRegistraOAcesso() throws Exception {
        // Ninety days left on the password keeps the expiry warning out of the way. This user's
        // login then leads to MFAActivity instead of the welcome screen.
        servidor.estado().usuario("SUPERVISOR").put("DiasParaExpirarSenha", 90);
        LoginActivity login = entrar("supervisor", "segura456");
        Intent paraMfa = proxima(login);
        assertEquals(MFAActivity.class.getName(), paraMfa.getComponent().getClassName());

        MFAActivity mfa = abrir(MFAActivity.class, paraMfa);
        WebView pagina = mfa.findViewById(R.id.webView1);
        URL carregada = new URL(shadowOf(pagina).getLastLoadedUrl());
        // The two-factor page is loaded from the configured server's origin (protocol plus host
        // and port).
        assertEquals(servidor.getUrl(), carregada.getProtocol() + "://" + carregada.getAuthority());
        // the user types the code the page asks for; the page redirects to ActivityValidada
        String retorno = URLDecoder.decode(carregada.getQuery().substring("ReturnUrl=".length()), "UTF-8").replaceAll("\\s", "");
        HttpURLConnection envio = (HttpURLConnection) new URL(servidor.getUrl() + carregada.getPath() + "?ReturnUrl="
                + URLEncoder.encode(retorno, "UTF-8") + "&Codigo=" + servidor.estado().codigoDoisFatores("SUPERVISOR")).openConnection();
        // The redirect is not followed, so its Location header can be read and handed to the
        // WebView's client.
        envio.setInstanceFollowRedirects(false);
        assertEquals(302, envio.getResponseCode());
        // The index of the access the client will record is the count taken before the redirect.
        int acessos = servidor.estado().lista("acessos").size();
        // Gives the redirect target to the page's WebViewClient as if the WebView navigated there;
        // the client catches it and completes the login.
        shadowOf(pagina).getWebViewClient().shouldOverrideUrlLoading(pagina, servidor.getUrl() + envio.getHeaderField("Location"));
        ocioso();

        assertEquals("Acesso 2", servidor.estado().lista("acessos").get(acessos).path("Tipo").asText());
        assertEquals("MENSAGEM", proxima(mfa).getAction());
        assertNotNull(new UsuariosBusiness(app).getUserActivated().getTwoFactorDataExpiracao());
        // The two-factor screen finishes itself once the access is registered and the welcome
        // screen is started.
        assertTrue(mfa.isFinishing());
    }

    @Test
    public void mensagemDoVistoriadorNotificadaEMostrada() throws Exception {
        entrar("vistoriador", "vistoria123");
        // the 60-second alarm set at login reaches MsgsNotificationsService
        AlarmManager alarmes = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sending the alarm's PendingIntent runs its service now instead of after 60 seconds.
        shadowOf(alarmes).getNextScheduledAlarm().operation.send();
        NotificationManager notificacoes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted from another thread, so the test polls for it.
        esperar(() -> shadowOf(notificacoes).getAllNotifications().size() == 1);
        Notification aviso = shadowOf(notificacoes).getAllNotifications().get(0);

        // The notification's content intent opens the message screen showing that one message.
        MensagemActivity tela = abrir(MensagemActivity.class, shadowOf(aviso.contentIntent).getSavedIntent());
        assertEquals("Bom dia! Confira as solicitações agendadas para esta semana.", texto(tela, R.id.txtMens));
        assertEquals("Aviso - Vistoriador +", texto(tela, R.id.txtBemVindo));

        // opened plainly, the stored message is one tap away
        tela = abrir(MensagemActivity.class, new Intent("MENSAGEM"));
        // Opened without the notification's intent, the screen offers a button to see the stored
        // message.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btnVerMensagem).getVisibility());
    }

    @Test
    public void inatividadeVoltaAoLogin() {
        // Sets the user's inactivity limit to 1; the comment further down treats that as a minute.
        servidor.estado().usuario("VISTORIADOR").put("TempoInatividadeMobile", 1);
        entrar("vistoriador", "vistoria123");
        // The login started the inactivity service. Robolectric does not run started services, so
        // the test builds it from that intent and delivers the start command.
        Intent servico = shadowOf(app).getNextStartedService();
        assertEquals(InatividadeService.class.getName(), servico.getComponent().getClassName());
        Robolectric.buildService(InatividadeService.class, servico).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();

        // Eight seconds of looper time with a recent last-activity time must not end the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull("not yet", shadowOf(app).getNextStartedActivity());
        // a minute and more without touching the app (the time of its last activity, as it keeps it)
        new PreferenceHelper(app).savePref("CurrentTimeMillisAtividade", System.currentTimeMillis() - 61000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent volta = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), volta.getComponent().getClassName());
        // the login's message alarm goes with the session
        for (ShadowAlarmManager.ScheduledAlarm alarme : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            assertFalse(shadowOf(alarme.operation).getSavedIntent().filterEquals(new Intent(app, MsgsNotificationsService.class)));

        abrir(LoginActivity.class, volta);
        // The login opened with the service's intent explains itself with an "Inatividade" dialog.
        assertEquals("Inatividade", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void loginExpiraNoDiaSeguinte() throws Exception {
        entrar("vistoriador", "vistoria123");
        shadowOf(app).clearNextStartedActivities();
        // Yesterday's date in the yyyy-MM-dd form stored in DataUltimoLogin, so the session looks
        // a day old.
        String ontem = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        new UsuariosBusiness(app).execSqlFree("UPDATE tblUsuarios SET DataUltimoLogin='" + ontem + "'");
        // the login's 3-hour alarm reaches BroadCastLogin
        for (ShadowAlarmManager.ScheduledAlarm alarme : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if ("ALARME_LOGIN".equals(shadowOf(alarme.operation).getSavedIntent().getAction()))
                alarme.operation.send();
        ocioso();
        // The stale login clears the active user and reopens the login screen.
        assertNull(new UsuariosBusiness(app).getUserActivated());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginSemConexaoContraABaseLocal() {
        // The first online login stores the user locally, which the offline logins below check
        // against.
        assertEquals("MENSAGEM", proxima(entrar("vistoriador", "vistoria123")).getAction());
        // No active network and no server: later logins can only use the local base.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        servidor.parar();

        assertEquals("MENSAGEM", proxima(entrar("vistoriador", "vistoria123")).getAction());
        LoginActivity errada = entrar("vistoriador", "outra");
        assertNull(proxima(errada));
        // With the right user but the wrong password, the local base refuses it with its own
        // message.
        assertTrue(alerta(errada).startsWith("Este usuário não está registrado na base local"));
        LoginActivity desconhecido = entrar("ninguem", "vistoria123");
        // A user never stored locally gets the no-connection message instead.
        assertEquals(app.getString(R.string.str_msg_sem_conexao_internet), alerta(desconhecido));
    }

    @Test
    public void loginRecusado() {
        LoginActivity errada = entrar("vistoriador", "errada");
        assertNull(proxima(errada));
        assertEquals("Senha inválida. ", alerta(errada));
        // A refused password is also cleared from its field.
        assertEquals("", texto(errada, R.id.edtSenha));

        // Counts the server's recorded access requests, to show the empty password never reaches
        // the server.
        int pedidos = servidor.estado().lista("acessos").size();
        LoginActivity vazia = entrar("vistoriador", "");
        assertNull(proxima(vazia));
        // The toast uses a custom view, so its text is read from tv_message inside it.
        TextView aviso = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(app.getString(R.string.str_alert_auth_password_field_not_entered), aviso.getText().toString());
        assertEquals(pedidos, servidor.estado().lista("acessos").size());
    }

    @Test
    public void horarioBloqueadoRecusaOLogin() {
        assertEquals("MENSAGEM", proxima(entrar("vistoriador", "vistoria123")).getAction());
        Usuarios._VistoriadorID = 0; // the app started anew: the hours go to the inspector who logs in
        // Allowed hours from one to two hours ahead, so now falls outside them; transmission is
        // not allowed either.
        servidor.estado().usuario("VISTORIADOR").put("HoraInicio", hora(60)).put("HoraFim", hora(120)).put("PermiteTransmissao", false);
        LoginActivity login = entrar("vistoriador", "vistoria123");
        assertNull(proxima(login));
        // The login is stopped with the unauthorized-hour alert and nothing is started.
        assertEquals(app.getString(R.string.str_alert_hour_not_authorized), alerta(login));
    }

    @Test
    public void senhaPertoDeExpirarAvisaAntesDeEntrar() {
        // Three days left makes the login show the expiry warning before going on.
        servidor.estado().usuario("VISTORIADOR").put("DiasParaExpirarSenha", 3);
        LoginActivity login = entrar("vistoriador", "vistoria123");
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.str_alert_password_expired), shadowOf(aviso).getTitle().toString());
        assertTrue(shadowOf(aviso).getMessage().toString().startsWith("Sua senha expira em 3 dia(s)\n\nAltere"));
        // Only confirming the warning goes on to the welcome screen.
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ocioso();
        assertEquals("MENSAGEM", proxima(login).getAction());
    }

    @Test
    public void esqueciMinhaSenha() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnForgotPassword).performClick();
        // With no username typed, forgot-password only shows an alert and asks the server nothing.
        assertEquals(app.getString(R.string.str_alert_insert_username), alerta(login));

        ((EditText) login.findViewById(R.id.edtUsuario)).setText("vistoriador");
        login.findViewById(R.id.btnForgotPassword).performClick();
        ocioso();
        assertTrue(alerta(login).startsWith("Enviamos as instruções para redefinir a senha para c***@vistoria.example"));
        // The server marks the user with RedefinicaoSolicitada when the reset is requested.
        assertTrue(servidor.estado().usuario("VISTORIADOR").has("RedefinicaoSolicitada"));
    }

    @Test
    public void menuDeVistoriasIniciaOLaudo() {
        entrar("vistoriador", "vistoria123");
        shadowOf(app).clearNextStartedActivities();
        MenuSecundarioActivity vistorias = abrir(MenuSecundarioActivity.class, new Intent("MENUSECUNDARIO"));
        ListView lista = vistorias.findViewById(R.id.lstMenuPrincipal);

        // without a booking: the segment, then the client and product, or the retail partner
        shadowOf(lista).performItemClick(2);
        AlertDialog seguimentos = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, seguimentos.getListView().getAdapter().getCount());
        shadowOf(seguimentos).clickOnItem(0);
        Intent laudo = proxima(vistorias);
        assertEquals("SELECAO_CLI_PROD", laudo.getAction());
        assertTrue(laudo.getBooleanExtra("ColetaSemSolicitacao", false));
        shadowOf(lista).performItemClick(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("SELECAO_PARCEIRO_PROD_VAREJO", proxima(vistorias).getAction());

        // retail: a voucher the server doesn't know is refused in the dialog
        shadowOf(lista).performItemClick(3);
        View voucher = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) voucher.findViewById(R.id.txtNroVoucher)).setText("VCH404");
        voucher.findViewById(R.id.btnValidar).performClick();
        ocioso();
        assertEquals("Voucher não encontrado", ((TextView) voucher.findViewById(R.id.txtErro)).getText().toString());
        assertNull(proxima(vistorias));
    }

    @Test
    public void manuaisBaixadosDoServidor() {
        entrar("vistoriador", "vistoria123");
        // the procedure tables as a base update brings them
        DBHelper procedimentos = new DBHelper(app, "tblProdutoProcedimento.db");
        // Each table lives in a database file named after it. RequerAtualizao 1 marks the manual
        // as still to be downloaded.
        procedimentos.getDb().execSQL("CREATE TABLE tblProdutoProcedimento (ProdutoProcedimentoId INT, ProdutoId INT, SinistroNaturezaId INT, NomeArquivo TEXT, Descricao TEXT, RequerAtualizao INT)");
        procedimentos.getDb().execSQL("INSERT INTO tblProdutoProcedimento VALUES (1, 1, 1, 'manual_colisao.pdf', 'Colisão', 1)");
        DBHelper naturezas = new DBHelper(app, "tblSinistroNatureza.db");
        naturezas.getDb().execSQL("CREATE TABLE tblSinistroNatureza (SinistroNaturezaId INT, Descricao TEXT, Ativo INT)");
        naturezas.getDb().execSQL("INSERT INTO tblSinistroNatureza VALUES (1, 'Colisão', 1)");

        MenuSecundarioActivity vistorias = abrir(MenuSecundarioActivity.class, new Intent("MENUSECUNDARIO"));
        // Entry 9, the last of the ten, is the manuals; it downloads any manual flagged for
        // update.
        shadowOf((ListView) vistorias.findViewById(R.id.lstMenuPrincipal)).performItemClick(9);
        ocioso();

        File manual = new File(new FileUtils(app).resgatarDiretorioArmazenamentoManuais("SmartFilesPDF"), "manual_colisao.pdf");
        assertTrue(manual.length() > 0);
        Cursor c = procedimentos.getDb().rawQuery("SELECT RequerAtualizao FROM tblProdutoProcedimento", null);
        assertTrue(c.moveToFirst());
        // After the download the flag drops to 0, and the file exists in the manuals directory
        // with content.
        assertEquals(0, c.getInt(0));
        c.close();
        AlertDialog lista = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Colisão", lista.getListView().getAdapter().getItem(0));
        shadowOf(lista).clickOnItem(0);
        // Choosing a nature from the list opens its manual with a viewer intent of type
        // application/pdf.
        assertEquals("application/pdf", proxima(vistorias).getType());
    }

    @Test
    public void desconectarESairNoLogin() {
        entrar("vistoriador", "vistoria123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen fills in the username of the user who stayed logged in.
        assertEquals("vistoriador", texto(login, R.id.edtUsuario));
        // Logoff empties the username field and leaves no active user in the local database.
        login.findViewById(R.id.btnLogoff).performClick();
        assertEquals("", texto(login, R.id.edtUsuario));
        assertNull(new UsuariosBusiness(app).getUserActivated());

        login.onBackPressed();
        AlertDialog sair = ShadowAlertDialog.getLatestAlertDialog();
        // Back on the login asks before leaving; confirming finishes the screen.
        sair.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ocioso();
        assertTrue(login.isFinishing());
    }

    @Test
    public void memoriaLivreDoAparelhoEnviadaComoLivre() throws Exception {
        // 512 MB of memory available; the system partition, 1000 blocks, has 250 free.
        ActivityManager.MemoryInfo memoria = new ActivityManager.MemoryInfo();
        // 512 MB is 536870912 bytes. The value sent is 512 * 1024, i.e. the free memory in KB.
        memoria.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoria);
        // The system partition has 1000 blocks, 250 of them free and 250 available, for the
        // total-size reading.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 250, 250);
        entrar("vistoriador", "vistoria123");
        shadowOf(app).grantPermissions(PERMISSOES);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        abrir(MensagemActivity.class, new Intent("MENSAGEM")).findViewById(R.id.btnEntrar).performClick();
        esperar(() -> servidor.estado().lista("informacoesMobile").size() == 1);

        JsonNode info = servidor.estado().lista("informacoesMobile").get(0);
        assertEquals(512 * 1024, info.path("TamanhoMemoriaInternaLivre").asInt());
        // The reported total is never below the reported free amount.
        assertTrue(info.path("TamanhoMemoriaInterna").asInt() >= info.path("TamanhoMemoriaInternaLivre").asInt());
    }

    @Test
    public void senhaPertoDeExpirarEntraUmaVezSo() {
        servidor.estado().usuario("VISTORIADOR").put("DiasParaExpirarSenha", 3);
        LoginActivity login = entrar("vistoriador", "vistoria123");
        assertNull("not before the warning is read", proxima(login));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ocioso();
        assertEquals("MENSAGEM", proxima(login).getAction());
        // Confirming the warning starts the welcome screen once, and no second start follows.
        assertNull(proxima(login));
    }

    @Test
    public void sairNoMenuPrincipalLevaAoLoginENaoAoDebug() {
        entrar("vistoriador", "vistoria123");
        MenuMainActivity principal = abrir(MenuMainActivity.class, new Intent("MENU_MAIN"));
        shadowOf(app).clearNextStartedActivities();
        // Entry 4 ends the session: the active user is cleared, yet MENUSECUNDARIO is what gets
        // started.
        shadowOf((ListView) principal.findViewById(R.id.lstMenuPrincipal)).performItemClick(4);
        assertNull(new UsuariosBusiness(app).getUserActivated());
        assertEquals("MENUSECUNDARIO", proxima(principal).getAction());

        // logged off, the inspection menu sends to the login
        MenuSecundarioActivity vistorias = abrir(MenuSecundarioActivity.class, new Intent("MENUSECUNDARIO"));
        // Opened with no active user, the inspection menu sends on to the login.
        assertEquals(LoginActivity.class.getName(), proxima(vistorias).getComponent().getClassName());
    }
}
