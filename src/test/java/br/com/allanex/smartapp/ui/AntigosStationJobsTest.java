/*
 * Drives the old Station, Survey and inspection-list screens under Robolectric against a Servidor
 * started for each test. Each screen is resolved from its intent action through the package
 * manager, the way the manifest maps it. inicio builds a logged-in session and the local tables
 * before each test, and fim stops the server. abrir builds and idles a screen, and escolher picks
 * spinner items by their shown text. esperar polls the main looper until a result that arrives
 * later, such as a toast, has appeared.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.stubs.servidor.Servidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The old Station screens, started by their actions with the extras the old inspection menu gives:
 * client, product and station, then the customer survey sent to the stand-in server; the list of
 * stored inspections, where a long press deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class AntigosStationJobsTest {

    /**
     * The Robolectric application, used as the Context for the business classes, the preferences
     * and the package manager lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in inicio and stopped in fim; rows are added through its estado(), and the surveys
     * it receives are read back there.
     */
    private Servidor servidor;

    @Before
    public void inicio() throws Exception {
        // Makes Robolectric's spinners run their selection listeners as on a device, so
        // setSelection in escolher reaches the screen's code; fim clears it again.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        servidor = Servidor.iniciar();
        // A station (LocalTipoId 1) of client 10.
        servidor.estado().adicionarLinha("tblClienteLocal", 2, "10", "Estação Alfa Norte", "João Lima", "1", 0);
        // Points the app's Retrofit client at this server's URL; it comes before validarUsuario,
        // which talks to the server.
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // Marks the GPS provider enabled in the shadow LocationManager, so screens that check for
        // GPS find it on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Installs the named tables as the server packs them, including the station row added just
        // above, so it must follow adicionarLinha.
        Ambiente.tabelas(servidor, "tblCliente", "tblProduto", "tblClienteProduto", "tblClienteProdutoModulo", "tblClienteLocal");
        // The login as LoginActivity completes it.
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        // The session preferences hold the current user; the survey test expects VISTORIADOR to
        // reach the server in the Usuario field.
        new PreferenceHelper(app).savePref("USUARIO_LOGIN", usuario.getUsuario());
        new PreferenceHelper(app).savePref("USUARIO_SENHA", usuario.getSenha());
        // Run last, once the user and the tables are in place.
        new StartApp(app).inicializaApp(false);
    }

    @After
    public void fim() {
        // Cleared so the spinner setting does not carry over to other tests in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        servidor.parar();
    }

    @Test
    public void clienteProdutoEEstacaoAbremAPesquisa() {
        // The extras of the old menu's entry 7.
        Bundle menu = new Bundle();
        // Each extra is set under the key the Station screen reads; the request number is fixed,
        // ColetaSemSolicitacao is true, and the display and booking fields are empty or zero.
        menu.putString("NomeCLiente", "");
        menu.putString("NrSolicitacao", "2407151030");
        menu.putInt("NsuSeguradora", 0);
        menu.putInt("UniAllanex", 0);
        menu.putString("DtaMarcacao", "");
        menu.putBoolean("ExibeNrColeta", false);
        menu.putBoolean("ColetaSemSolicitacao", true);
        // abrir resolves the action SELECAO_CLI_PROD_STATION to its activity class and starts it
        // with these extras.
        SelecaoCliProdStation station = abrir(new Intent("SELECAO_CLI_PROD_STATION").putExtras(menu));
        // Chosen in this order, client, product and then station, each by its shown text; the
        // station is the tblClienteLocal row of client 10 added in inicio.
        escolher(station, R.id.spiCliente, "10-Seguradora Alfa");
        escolher(station, R.id.spiProduto, "Laudo Cautelar");
        escolher(station, R.id.spiStation, "Estação Alfa Norte");
        station.findViewById(R.id.btnOk).performClick();

        // OK starts SURVEY, and Robolectric records the intent; its ids come from the choices:
        // client 10, product 3 (Laudo Cautelar) and station row 2.
        Intent survey = shadowOf(station).getNextStartedActivity();
        assertEquals("SURVEY", survey.getAction());
        assertEquals(10, survey.getIntExtra("ClienteId", 0));
        assertEquals(3, survey.getIntExtra("ProdutoId", 0));
        assertEquals(2, survey.getIntExtra("ClienteLocalId", 0));
        // Also checks that the manifest maps the action SURVEY to the Survey class.
        assertEquals(Survey.class.getName(), app.getPackageManager().resolveActivity(survey, 0).activityInfo.name);
    }

    @Test
    public void pesquisaRespondidaChegaAoServidor() {
        // pesquisa() supplies client 10, product 3 and station 2, and the server later stores
        // these with the answers.
        Survey survey = abrir(pesquisa());
        ((EditText) survey.findViewById(R.id.edtFirst)).setText("Ana");
        ((EditText) survey.findViewById(R.id.edtSurname)).setText("Pereira");
        ((EditText) survey.findViewById(R.id.edtZip)).setText("01310-100");
        // Ticking the email box is what makes EmailCheck arrive as 1 below.
        survey.findViewById(R.id.checkEmail).performClick();
        ((EditText) survey.findViewById(R.id.edtEmail)).setText("ana@exemplo.com.br");
        ((Spinner) survey.findViewById(R.id.spiHaveYesNo)).setSelection(1);
        ((EditText) survey.findViewById(R.id.edtWhat)).setText("Atendimento rápido");
        ((SeekBar) survey.findViewById(R.id.seekBar1)).setProgress(8);
        // The reply comes later, so the result is awaited through the toast and not checked right
        // away.
        survey.findViewById(R.id.btnSend).performClick();

        // The thank-you toast marks that the server accepted the survey.
        esperar(() -> "Thank you for answering the Survey".equals(aviso()));
        // findParents("Name") keeps only the stored objects that have a Name field, one for each
        // survey sent.
        List<JsonNode> pesquisas = servidor.estado().lista("pesquisas").findParents("Name");
        assertEquals(1, pesquisas.size());
        JsonNode p = pesquisas.get(0);
        assertEquals("Pereira", p.path("Surname").asText());
        assertEquals("1", p.path("EmailCheck").asText());
        assertEquals("ana@exemplo.com.br", p.path("Email").asText());
        // Spinner position 1 arrives as YES, and the SeekBar progress 8 arrives as the string "8".
        assertEquals("YES", p.path("HaveYou").asText());
        assertEquals("8", p.path("HowLikely").asText());
        assertEquals(10, p.path("ClienteId").asInt());
        assertEquals(2, p.path("ClienteLocalId").asInt());
        assertEquals("VISTORIADOR", p.path("Usuario").asText());
        // After a successful send, the screen empties its fields.
        assertEquals("the answers are cleared", "", ((EditText) survey.findViewById(R.id.edtFirst)).getText().toString());
    }

    @Test
    public void pesquisaRecusadaMantemAsRespostas() {
        // The server refuses a survey whose client is unknown (0).
        Survey survey = abrir(new Intent("SURVEY").putExtras(new Bundle()));
        ((EditText) survey.findViewById(R.id.edtFirst)).setText("Ana");
        ((EditText) survey.findViewById(R.id.edtSurname)).setText("Pereira");
        ((EditText) survey.findViewById(R.id.edtZip)).setText("01310-100");
        ((Spinner) survey.findViewById(R.id.spiHaveYesNo)).setSelection(2);
        ((EditText) survey.findViewById(R.id.edtWhat)).setText("Preço");
        ((SeekBar) survey.findViewById(R.id.seekBar1)).setProgress(5);
        survey.findViewById(R.id.btnSend).performClick();

        esperar(() -> "Error, try again !".equals(aviso()));
        // Nothing is stored, and the typed answers stay in place for another try.
        assertEquals(0, servidor.estado().lista("pesquisas").size());
        assertEquals("Ana", ((EditText) survey.findViewById(R.id.edtFirst)).getText().toString());
    }

    @Test
    public void listaDeVistoriasApagaAPressionada() {
        // Two stored inspections; each call returns the new ColetaID.
        int primeira = coleta("3100000001");
        int segunda = coleta("3100000002");
        InspectionsReferenceActivity lista = abrir(new Intent("INSPECTIONS_REFERENCE"));
        ListView vistorias = lista.findViewById(R.id.lstColetaTransmissao);
        assertEquals(2, vistorias.getAdapter().getCount());
        View linha = vistorias.getAdapter().getView(0, null, vistorias);
        // Row 0 is the later insert, 3100000002, so the long press below hits the second
        // inspection.
        assertEquals("newest number first", "Coleta Number: 3100000002", ((TextView) linha.findViewById(R.id.tvTitle)).getText().toString());

        // Calls the long-click listener directly, as a press on row 0 would; the deletion's
        // effects are visible only after the main looper is idled.
        vistorias.getOnItemLongClickListener().onItemLongClick(vistorias, linha, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // GetById returns null once the row is gone; the first inspection stays, and the adapter
        // shrinks to one row.
        assertNull(new ColetaBusiness(app).GetById("ColetaID=" + segunda));
        assertEquals(String.valueOf(primeira), ((Coleta) new ColetaBusiness(app).GetById("ColetaID=" + primeira)).getColetaID());
        assertEquals(1, vistorias.getAdapter().getCount());
    }

    @Test
    public void listaDeVistoriasAbreAClicada() {
        coleta("3100000001");
        int segunda = coleta("3100000002");
        // Only the second inspection gets a ColetaSolicitante row, with request number "0", before
        // the list opens.
        ColetaSolicitante solicitante = new ColetaSolicitante();
        solicitante.setColetaID(String.valueOf(segunda));
        solicitante.setNrSolicitacao("0");
        new ColetaSolicitanteBusiness(app).Insert(solicitante);
        InspectionsReferenceActivity lista = abrir(new Intent("INSPECTIONS_REFERENCE"));
        ListView vistorias = lista.findViewById(R.id.lstColetaTransmissao);
        // Clicks row 0, which is the second inspection because the list puts the newest first.
        vistorias.performItemClick(vistorias.getAdapter().getView(0, null, vistorias), 0, 0);

        // The list closes itself after starting COLETA; polling isFinishing covers work that
        // completes after the click.
        esperar(lista::isFinishing);
        Intent coleta = shadowOf(lista).getNextStartedActivity();
        assertEquals("COLETA", coleta.getAction());
        // COLETA receives the clicked inspection's id and its number.
        assertEquals(segunda, coleta.getIntExtra("ColetaID", 0));
        assertEquals("3100000002", coleta.getStringExtra("NrColeta"));
    }

    /** The extras the Station screen gives SURVEY for client 10, product 3 and station 2. */
    private static Intent pesquisa() {
        Bundle b = new Bundle();
        b.putInt("ClienteId", 10);
        b.putInt("ProdutoId", 3);
        b.putInt("ClienteLocalId", 2);
        return new Intent("SURVEY").putExtras(b);
    }

    /**
     * Stores an inspection of client 10 and product 3 with the given number, and returns its new
     * ColetaID narrowed to int.
     */
    private int coleta(String nrColeta) {
        Coleta coleta = new Coleta();
        coleta.setClienteID(10);
        coleta.setProdutoID(3);
        coleta.setNrColeta(nrColeta);
        return (int) new ColetaBusiness(app).Insert(coleta);
    }

    /** The screen the manifest maps the intent's action to, started with the intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T abrir(Intent intent) {
        try {
            // Resolves the action through the manifest, so the test follows the same mapping the
            // app's own intents use.
            String classe = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // setup() runs create, start, resume and visible; the unchecked cast holds only when
            // the caller's T matches the resolved class.
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(classe), intent).setup().get();
            // Runs the work posted during startup, such as loading a list, before the test reads
            // the screen.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class that the manifest names but that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    /**
     * Selects the row whose text equals item. If several rows match, the last one wins; if none
     * matches, the selection stays as it was and the final assert fails.
     */
    private static void escolher(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i))))
                spinner.setSelection(i);
        // Lets the selection listener run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, String.valueOf(spinner.getSelectedItem()));
    }

    /** The text of the latest toast, which ToastUtils shows in its own view. */
    private static String aviso() {
        // getLatestToast is null until a toast has been shown, so aviso returns null then.
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from R.id.tv_message in the toast's custom view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_message)).getText().toString();
    }

    private static void esperar(BooleanSupplier condicao) {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms each, about five seconds
        // in all; the loop stops early once the condition holds.
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so that a timeout fails with the message.
        assertTrue("timed out", condicao.getAsBoolean());
    }
}
