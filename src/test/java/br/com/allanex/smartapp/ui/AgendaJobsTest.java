/*
 * Drives the booking screens of the inspection menu end to end under Robolectric, against a
 * Servidor that is started before each test and stopped after it. entrar logs in through
 * UsuariosBusiness, saves the server URL and the user in PreferenceHelper and the static Usuarios
 * fields, runs StartApp, and loads the reference tables; sair stops the server. Each screen is
 * reached by checking that the intent the previous screen started resolves to the expected
 * activity, then building that activity with Robolectric. Loading happens off the main thread, so
 * tests poll with esperar, which idles the main looper between checks. Server state is read and
 * changed only under the lock of s.estado().
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.camera.CameraActivity;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MarcacaoVisitasBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.menu.MenuSecundarioActivity;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The bookings jobs from the inspection menu against the stand-in server: the scheduled list with
 * accept and refuse, the online search and its details, a frustrated visit, a late booking's
 * justification.
 */
@RunWith(RobolectricTestRunner.class)
public class AgendaJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in entrar and stopped in sair, so each test talks to its own server and its own state.
     */
    private Servidor s;

    /** What the login screen leaves (the active user, the session, the app's tables) and the downloaded reference tables. */
    @Before
    public void entrar() throws Exception {
        s = Servidor.iniciar();
        PreferenceHelper p = new PreferenceHelper(app);
        // Saved before validarUsuario, so the login request goes to this server's URL.
        p.savePref(RetrofitConf.PREF_URL_SERVIDOR, s.getUrl());
        Usuarios u = new UsuariosBusiness(app).validarUsuario("vistoriador", "vistoria123");
        // The user is kept both in the static Usuarios fields and in the saved preferences, as the
        // login screen leaves it, so screens reading either one find it.
        Usuarios._Usuario = u.getUsuario();
        Usuarios._Senha = u.getSenha();
        Usuarios._VistoriadorID = Integer.parseInt(u.getVistoriadorID());
        p.savePref("USUARIO_LOGIN", u.getUsuario());
        p.savePref("USUARIO_SENHA", u.getSenha());
        p.savePref("VISTORIADOR_ID", Usuarios._VistoriadorID);
        // The app's own tables are created first; the reference tables downloaded next go into the
        // same databases folder.
        new StartApp(app).inicializaApp(false);
        Ambiente.tabelas(s, "tblCliente", "tblProduto", "tblMotivoNaoAcatado", "tblMotivoFrustrada", "tblMotivoJustificativaSLA");
    }

    @After
    public void sair() {
        s.parar();
    }

    private static void esperar(Callable<Boolean> feito) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // posted callbacks run. The condition is checked before any sleep, so an already-true
        // condition costs nothing.
        for (int i = 0; i < 500 && !feito.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(feito.call());
    }

    private static Intent proxima(Activity tela) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so the next call
        // sees the following start.
        Intent i = shadowOf(tela).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    /** The screen the intent starts, as Android resolves it. */
    private <T extends Activity> T abrir(Intent pedido, Class<T> tela) {
        // Resolving through the package manager tests the intent against the manifest, which
        // matters for action-only intents such as "JUSTIFICATIVAS_PENDENTES"; the activity is then
        // built with a copy of that intent and taken through setup.
        assertEquals(tela.getName(), app.getPackageManager().resolveActivity(pedido, 0).activityInfo.name);
        return Robolectric.buildActivity(tela, new Intent(pedido)).setup().get();
    }

    /** The intent an entry of the inspection menu starts. */
    private Intent menu(int entrada) {
        // A new menu screen is built for each call, so entries are always clicked from a fresh
        // list.
        MenuSecundarioActivity m = Robolectric.buildActivity(MenuSecundarioActivity.class).setup().get();
        clicar(m.findViewById(R.id.lstMenuPrincipal), entrada);
        return proxima(m);
    }

    private static View linha(ListView lista, int posicao) {
        // A null convertView makes the adapter build a new row, so a row taken after a change
        // shows the adapter's current data.
        return lista.getAdapter().getView(posicao, null, lista);
    }

    private static void clicar(ListView lista, int posicao) {
        // The position is passed as the row id too.
        lista.performItemClick(linha(lista, posicao), posicao, posicao);
    }

    private static void confirmar() {
        // Presses the positive button of the latest dialog, then idles the looper so that work the
        // handler posted runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String statusServidor(String nr) {
        synchronized (s.estado()) {
            // The state is read under its own lock, as every other access here does.
            return s.estado().solicitacao(nr).path("Status").asText();
        }
    }

    private MarcacaoVP local(String nr) {
        return (MarcacaoVP) new MarcacaoVPBusiness(app).GetById("NrSolicitacao='" + nr + "'");
    }

    /** The scheduled list of entry 0, loaded. */
    private ListView agenda() throws Exception {
        // Menu entry 0 opens the scheduled list; its adapter stays null until loading ends, which
        // esperar waits for.
        SolicitacoesAgendadas tela = abrir(menu(0), SolicitacoesAgendadas.class);
        ListView lista = tela.findViewById(R.id.lstMenuPrincipal);
        esperar(() -> lista.getAdapter() != null);
        return lista;
    }

    private int posicao(ListView lista, String nr) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (String.valueOf(((MarcacaoVP) lista.getAdapter().getItem(i)).getNrSolicitacao()).equals(nr)) return i;
        // Fails the test when the number is not in the list.
        throw new AssertionError(nr + " fora da lista");
    }

    /** The search of entry 1 by plate: the results screen, loaded. */
    private ListaBuscaSolicitacoes buscar(String placa) throws Exception {
        BuscarSolicitacao busca = abrir(menu(1), BuscarSolicitacao.class);
        ((EditText) busca.findViewById(R.id.edtPlaca)).setText(placa);
        busca.findViewById(R.id.btnBuscar).performClick();
        ListaBuscaSolicitacoes resultado = abrir(proxima(busca), ListaBuscaSolicitacoes.class);
        ListView lista = resultado.findViewById(R.id.lstMenuPrincipal);
        // Waits for either a filled list or the no-results toast, so one helper serves searches
        // with and without results.
        esperar(() -> lista.getAdapter() != null || resultado.getString(R.string.infSolicAgendadas15).equals(ShadowToast.getTextOfLatestToast()));
        return resultado;
    }

    @Test
    public void agendaMostraAsSolicitacoesDoServidorEAcataUma() throws Exception {
        ListView lista = agenda();
        // The server holds two bookings for this user.
        assertEquals(2, lista.getAdapter().getCount());
        int posicao = posicao(lista, "2024000001");
        View linha = linha(lista, posicao);
        assertTrue(((TextView) linha.findViewById(R.id.tvItem)).getText().toString().contains("2024000001"));
        assertTrue(((TextView) linha.findViewById(R.id.tvAvaria)).getText().toString().contains("Avenida Paulista nº 1000"));

        linha.findViewById(R.id.btnAcatar).performClick();
        confirmar();
        // The local status changes first; the server's copy is checked once it has.
        esperar(() -> Status.Acatado.equals(local("2024000001").getStatus()));
        assertEquals("Acatado", statusServidor("2024000001"));
        // The row is rebuilt after the change: the accepted icon shows and the accept button is
        // gone.
        linha = linha(lista, posicao);
        assertEquals(View.VISIBLE, linha.findViewById(R.id.imgAcatado).getVisibility());
        assertEquals(View.GONE, linha.findViewById(R.id.btnAcatar).getVisibility());
    }

    @Test
    public void naoAcatarPedeUmMotivo() throws Exception {
        ListView lista = agenda();
        View linha = linha(lista, posicao(lista, "2024000002"));
        linha.findViewById(R.id.btnNAcatar).performClick();
        confirmar();
        Activity tela = (Activity) lista.getContext();
        // peekNextStartedActivity leaves the intent queued, so proxima can still take it on the
        // next line.
        esperar(() -> shadowOf(tela).peekNextStartedActivity() != null);
        MotivoDeNaoAcatar motivo = abrir(proxima(tela), MotivoDeNaoAcatar.class);

        motivo.findViewById(R.id.btnOk).performClick();
        // With no reason chosen, the screen only shows a toast and the server still reads
        // "Aberto".
        assertEquals("Escolha um motivo.", ShadowToast.getTextOfLatestToast());
        assertEquals("Aberto", statusServidor("2024000002"));

        // the reasons by description, after the blank one: 2 "Agenda lotada", 1 "Fora da área de atendimento"
        ((Spinner) motivo.findViewById(R.id.spiMotivoNaoAcatado)).setSelection(1);
        motivo.findViewById(R.id.btnOk).performClick();
        esperar(() -> Status.NaoAcatado.equals(local("2024000002").getStatus()));
        assertEquals("NaoAcatado", statusServidor("2024000002"));
        synchronized (s.estado()) {
            assertEquals(2, s.estado().solicitacao("2024000002").path("MotivoNaoAcatadoId").asInt());
        }
    }

    @Test
    public void buscaPorPlacaEAbreOsDetalhes() throws Exception {
        ListaBuscaSolicitacoes resultado = buscar("RIO2A18");
        ListView lista = resultado.findViewById(R.id.lstMenuPrincipal);
        // Exactly one booking on the server has this plate.
        assertEquals(1, lista.getAdapter().getCount());
        clicar(lista, 0);

        SolicitacaoAgendada detalhes = abrir(proxima(resultado), SolicitacaoAgendada.class);
        ListView dados = detalhes.findViewById(R.id.lstMenuPrincipal);
        String texto = ((TextView) linha(dados, 0).findViewById(R.id.tvAvaria)).getText().toString();
        // The text itself is the failure message, so a mismatch shows what the screen produced.
        assertTrue(texto, texto.contains("Placa: RIO2A18"));
        assertTrue(texto.contains("Chassi: 9BGKS48U0MG123456"));
        assertEquals(View.VISIBLE, detalhes.findViewById(R.id.btnFrustrar).getVisibility());
    }

    @Test
    public void buscaSemCampoOuSemResultado() throws Exception {
        BuscarSolicitacao busca = abrir(menu(1), BuscarSolicitacao.class);
        busca.findViewById(R.id.btnBuscar).performClick();
        // With every field empty the search shows infBuscarSoli7 and starts no screen.
        assertEquals(busca.getString(R.string.infBuscarSoli7), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(busca).getNextStartedActivity());

        ListaBuscaSolicitacoes resultado = buscar("ZZZ9Z99");
        assertEquals(resultado.getString(R.string.infSolicAgendadas15), ShadowToast.getTextOfLatestToast());
        // With no match the adapter is never set.
        assertNull(((ListView) resultado.findViewById(R.id.lstMenuPrincipal)).getAdapter());
    }

    /** Runs the EDITOR that the frustration screen started: the camera app writes the picture. */
    private void foto(FrustarSolicitacao tela, int botao) throws Exception {
        tela.findViewById(botao).performClick();
        // The photo button starts CameraActivity for a result, which in turn asks the system
        // camera for ACTION_IMAGE_CAPTURE with an output Uri.
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        CameraActivity editor = abrir(pedido, CameraActivity.class);
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri destino = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // The part of the Uri's path after "/external/" is taken as relative to external storage,
        // and a 640×480 JPEG is written there as the camera would.
        Files.write(new File(Environment.getExternalStorageDirectory(), destino.getPath().substring("/external/".length())).toPath(), jpeg.toByteArray());
        // Results go back in order: the camera's to the editor, then the editor's own result
        // intent to the frustration screen.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /** The booking found by plate, frustrated: two photos taken, the first reason and the contact Maria. */
    private FrustarSolicitacao frustrarComDuasFotos() throws Exception {
        Ambiente.cameraEGps(0, 0);
        ListaBuscaSolicitacoes resultado = buscar("ABC1D23");
        clicar(resultado.findViewById(R.id.lstMenuPrincipal), 0);
        SolicitacaoAgendada detalhes = abrir(proxima(resultado), SolicitacaoAgendada.class);
        detalhes.findViewById(R.id.btnFrustrar).performClick();
        // Frustrating the booking needs the confirmation dialog accepted before the screen starts.
        confirmar();
        FrustarSolicitacao tela = abrir(proxima(detalhes), FrustarSolicitacao.class);
        foto(tela, R.id.imgFoto1);
        foto(tela, R.id.imgFoto2);
        ((Spinner) tela.findViewById(R.id.spiMotivo)).setSelection(1);
        ((EditText) tela.findViewById(R.id.edtContato)).setText("Maria");
        return tela;
    }

    @Test
    public void vistoriaFrustradaGravadaEListada() throws Exception {
        FrustarSolicitacao tela = frustrarComDuasFotos();
        ((EditText) tela.findViewById(R.id.edtObservacao)).setText("Portão fechado");
        // Transmitting stores the visit locally and starts the list of frustrated visits read
        // below.
        tela.findViewById(R.id.btnTransmitir).performClick();

        MarcacaoVisitas visita = (MarcacaoVisitas) new MarcacaoVisitasBusiness(app).GetById("NrSolicitacao=2024000001");
        assertEquals("Maria", visita.getNmContato());
        assertEquals(1, visita.getMotivo());
        // Two photos were taken, one per photo button.
        assertEquals(2, visita.getQtdeFotos());
        assertEquals(Status.PendenteTransmissao, visita.getTransmitida());

        VistoriasFrustradasActivity frustradas = abrir(proxima(tela), VistoriasFrustradasActivity.class);
        ListView lista = frustradas.findViewById(R.id.lstColetaTransmissao);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1);
        ColetaTransmissao item = (ColetaTransmissao) lista.getAdapter().getItem(0);
        // Frustrated visits are listed with transmission type "FR".
        assertEquals("FR", item.getTipoTransmissao());
        assertEquals(2024000001L, (long) item.getNrSolicitacao());
    }

    @Test
    public void solicitacaoAtrasadaAcatadaEJustificada() throws Exception {
        synchronized (s.estado()) {
            // The booking gets a past desired date and a TpHrMarcacao before the list loads, so
            // accepting it creates a pending justification.
            s.estado().adicionarSolicitacao("2024000077", 101, "XYZ9A99").put("datadesejada", "06/05/2024").put("TpHrMarcacao", "M");
        }
        ListView lista = agenda();
        View linha = linha(lista, posicao(lista, "2024000077"));
        linha.findViewById(R.id.btnAcatar).performClick();
        confirmar();
        JustificativaPendenteBusiness justificativas = new JustificativaPendenteBusiness(app);
        // The justification is created after the server call, so its count is polled.
        esperar(() -> justificativas.QtdJustificativaPendente() == 1);

        JustificativasPendentesActivity tela = abrir(menu(8), JustificativasPendentesActivity.class);
        ListView pendentes = tela.findViewById(R.id.lv_justificativas_pendentes);
        esperar(() -> pendentes.getAdapter() != null && pendentes.getAdapter().getCount() == 1);
        clicar(pendentes, 0);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Without a reason chosen the dialog shows a toast and saves nothing.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(tela.getString(R.string.str_msg_selecione_um_motivo_porfavor), ShadowToast.getTextOfLatestToast());

        ((Spinner) dialogo.findViewById(R.id.spinner1)).setSelection(2);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<?> salvas = justificativas.GetList("NrSolicitacao='2024000077'", "");
        JustificativaPendente j = (JustificativaPendente) salvas.get(0);
        // Status 1 marks it done, so the pending count falls to 0.
        assertEquals(1, j.getStatus());
        assertEquals(2, j.getMotivoId());
        assertEquals(0, justificativas.QtdJustificativaPendente());
    }

    @Test
    public void justificativaFeitaMostraSeuMotivo() throws Exception {
        // Reason 7 sits at list position 3, after the blank one and reasons 1 and 2.
        s.estado().adicionarLinha("tblMotivoJustificativaSLA", 7, "Veículo em oficina");
        // The table is loaded again so that the local copy holds the new reason 7.
        Ambiente.tabelas(s, "tblMotivoJustificativaSLA");
        JustificativaPendente j = new JustificativaPendente();
        j.setNrSolicitacao("2024000078");
        j.setClienteId(10);
        j.setProdutoId(1);
        j.setStatus(1);
        j.setMotivoId(7);
        new JustificativaPendenteBusiness(app).Insert(j);

        // Opened by its action alone, as the manifest resolves it.
        JustificativasPendentesActivity tela = abrir(new Intent("JUSTIFICATIVAS_PENDENTES"), JustificativasPendentesActivity.class);
        ListView pendentes = tela.findViewById(R.id.lv_justificativas_pendentes);
        esperar(() -> pendentes.getAdapter() != null && pendentes.getAdapter().getCount() == 1);
        clicar(pendentes, 0);
        // A finished justification shows its reason text instead of opening the dialog.
        assertEquals("Justificativa: Veículo em oficina", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frustradaContaSoAsFotosDaPropriaSolicitacao() throws Exception {
        // Another request whose number holds this one (2024000001) has photos of two other types.
        for (int tipo = 5; tipo <= 6; tipo++) {
            br.com.allanex.smartapp.entities.Fotos outra = new br.com.allanex.smartapp.entities.Fotos();
            // ColetaID 0 matches the frustrated visit, so only the request number tells these
            // photos apart.
            outra.setColetaID(0);
            outra.setNrSolicitacao("12024000001");
            outra.setPathFoto("/x/12024000001_" + tipo + ".jpg");
            outra.setFotoTipoID(String.valueOf(tipo));
            outra.setTransmitida(Status.PendenteTransmissao);
            new br.com.allanex.smartapp.business.FotosBusiness(app).Insert(outra);
        }
        FrustarSolicitacao tela = frustrarComDuasFotos();
        tela.findViewById(R.id.btnTransmitir).performClick();

        MarcacaoVisitas visita = (MarcacaoVisitas) new MarcacaoVisitasBusiness(app).GetById("NrSolicitacao=2024000001");
        // Still 2: only the two photos taken on the frustration screen count; matching on a part
        // of the number would give 4.
        assertEquals(2, visita.getQtdeFotos());
    }
}
