/*
 * Drives the extended-warranty screens with Robolectric: a policy search starts a result list,
 * tapping its single row opens the analysis screen, three photos are taken through CameraActivity,
 * and finishing posts the analysis and photos to a Servidor whose recorded state the tests then
 * read. Each test starts from prepara, which initializes the app, points the preferences at the
 * server, stores a logged-in inspector and seeds the photo-type tables for client 10 and product
 * 31. para stops the server. Replies handled on other threads are awaited by espera, which keeps
 * draining the main looper.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;


import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.camera.CameraActivity;
import br.com.allanex.smart.library.Cryptography;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.stubs.servidor.Servidor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Extended warranty: search → result list → analysis with its three photos, sent to the stand-in
 * server (policy GE-000781, inspection 4001, product 31 of its seed).
 */
@RunWith(RobolectricTestRunner.class)
public class GarantiaEstendidaJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started fresh in prepara and stopped in para, so each test reads a server state that only it
     * has written to.
     */
    private Servidor servidor;

    @Before
    public void prepara() throws Exception {
        new StartApp(app).inicializaApp(false);
        servidor = Servidor.iniciar();
        PreferenceHelper prefs = new PreferenceHelper(app);
        // Stores the server's URL under the preference key named by RetrofitConf, so requests from
        // the screens reach this test's server.
        prefs.savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // Stores the inspector login with id 41. The password is kept encrypted with Cryptography.
        prefs.savePref("USUARIO_LOGIN", "VISTORIADOR");
        prefs.savePref("VISTORIADOR_ID", 41);
        prefs.savePref("USUARIO_SENHA", Cryptography.encrypt("YOUR_ENCRYPTION_KEY", "vistoria123"));
        Ambiente.cameraEGps(-23.5505, -46.6333);
        // the equipment's three required photo types, as the reference packages bring them
        DBHelper tipos = new DBHelper(app, "tblFotoTipo.db");
        // Three photo types, ids 424 to 426, all with AltaQualidade 0.
        tipos.getDb().execSQL("CREATE TABLE tblFotoTipo (FotoTipoID INT, Descricao VARCHAR(100), DataCadastro VARCHAR(30), AltaQualidade INT)");
        tipos.getDb().execSQL("INSERT INTO tblFotoTipo VALUES (424, 'Equipamento', '2020-01-01', 0), (425, 'Etiqueta', '2020-01-01', 0), (426, 'Dano', '2020-01-01', 0)");
        DBHelper cliente = new DBHelper(app, "tblClienteFotoTipo.db");
        cliente.getDb().execSQL("CREATE TABLE tblClienteFotoTipo (ClienteID INT, ProdutoID INT, FotoTipoID INT, ClienteFotoTipoID INT, Obrigatorio INT, DataInicioVigencia VARCHAR(30), Descricao VARCHAR(100), AltaQualidade INT)");
        // Each type is bound to client 10 and product 31 with Obrigatorio 1. This is why
        // analiseComFotos photographs three grid cells.
        cliente.getDb().execSQL("INSERT INTO tblClienteFotoTipo VALUES (10, 31, 424, 1, 1, '2020-01-01', NULL, 0), (10, 31, 425, 2, 1, '2020-01-01', NULL, 0), (10, 31, 426, 3, 1, '2020-01-01', NULL, 0)");
        // Both helpers are closed once seeded, so the app opens these database files on its own.
        tipos.close();
        cliente.close();
    }

    @After
    public void para() {
        servidor.parar();
    }

    /** Lets the server's answers (on OkHttp's threads) and the AsyncTasks come back to the main thread. */
    private static void espera(BooleanSupplier pronto) throws InterruptedException {
        // Polls for at most 500 rounds of 20 ms, about 10 seconds. The sleep gives OkHttp's
        // threads time to answer, and idle then runs whatever they posted to the main thread.
        for (int i = 0; i < 500 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks the condition again, so a timeout fails the test instead of returning quietly.
        assertTrue(pronto.getAsBoolean());
    }

    private Intent busca(String apolice) {
        GEBuscarEquipamento busca = Robolectric.buildActivity(GEBuscarEquipamento.class).setup().get();
        ((EditText) busca.findViewById(R.id.edtNrBilhete)).setText(apolice);
        busca.findViewById(R.id.btnBuscar).performClick();
        // This is the intent the search screen started, or null if it started none;
        // buscaVaziaRecusada relies on the null.
        return shadowOf(busca).getNextStartedActivity();
    }

    /** From the search to the analysis screen of the one result, with its three photos taken. */
    private ActivityController<GEColetaAnaliseActivity> analiseComFotos() throws Exception {
        Intent lista = busca("GE-000781");
        assertEquals("LISTA_BUSCA_PROTOCOLO_SINISTRO", lista.getAction());
        GEListaBuscaActivity resultado = Robolectric.buildActivity(GEListaBuscaActivity.class, lista).setup().get();
        ListView linhas = resultado.findViewById(R.id.lvResultado);
        // Waits until the server's answer has filled the list with exactly one row. Clicking
        // earlier would find no row.
        espera(() -> linhas.getAdapter() != null && linhas.getAdapter().getCount() == 1);
        shadowOf(linhas).performItemClick(0);
        Intent pedido = shadowOf(resultado).getNextStartedActivity();
        assertEquals("COLETA_PROTOCOLO_SINISTRO", pedido.getAction());

        ActivityController<GEColetaAnaliseActivity> analise = Robolectric.buildActivity(GEColetaAnaliseActivity.class, pedido).setup();
        ((Spinner) analise.get().findViewById(R.id.spiVeicTipoCarroceria)).setSelection(1);
        // Runs the selection's posted callbacks before the photo grid is used.
        // analiseEnviadaComAsFotos later expects SinistroTipoDanoId 1 in the posted analysis.
        shadowOf(Looper.getMainLooper()).idle();
        for (int posicao = 0; posicao < 3; posicao++) {
            // The grid is fetched again on every round instead of being held across the pause and
            // resume in fotografa.
            GridView fotos = analise.get().findViewById(R.id.gridView);
            shadowOf(fotos).performItemClick(posicao);
            fotografa(analise);
        }
        return analise;
    }

    /** The EDITOR the analysis started: the camera app writes the picture where it is told. */
    private void fotografa(ActivityController<GEColetaAnaliseActivity> analise) throws Exception {
        Intent pedido = shadowOf(analise.get()).getNextStartedActivityForResult().intent;
        // Pauses the analysis, as it would be while the editor covers it. It is resumed only after
        // both results are delivered.
        analise.pause();
        CameraActivity editor = Robolectric.buildActivity(CameraActivity.class, new Intent(pedido)).setup().get();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The camera app is expected to write the picture at the EXTRA_OUTPUT uri.
        Uri destino = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has all pixels at zero, so this writes an 800x600 black JPEG.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Strips the uri path's "/external/" prefix and resolves the rest under external storage.
        // For example, "/external/a/b.jpg" becomes <external>/a/b.jpg.
        Files.write(new File(Environment.getExternalStorageDirectory(), destino.getPath().substring("/external/".length())).toPath(), jpeg.toByteArray());
        // The editor gets the camera's result first. The result intent it has set by then is what
        // the analysis receives next.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(analise.get()).receiveResult(pedido, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        analise.resume();
    }

    @Test
    public void analiseEnviadaComAsFotos() throws Exception {
        ActivityController<GEColetaAnaliseActivity> analise = analiseComFotos();
        analise.get().findViewById(R.id.btnFinalizar).performClick();

        espera(() -> analise.get().isFinishing());
        // Exactly one analysis reached the server.
        assertEquals(1, servidor.estado().lista("analisesGarantia").size());
        assertEquals(1, servidor.estado().lista("analisesGarantia").get(0).path("SinistroTipoDanoId").asInt());
        // All three photos are recorded under inspection 4001.
        assertEquals(3, servidor.estado().fotos(4001).size());
    }

    @Test
    public void analiseJaConcluidaReenviaSoAsFotosPendentes() throws Exception {
        // Seeds an analysis for ColetaId 4001 beforehand. After finishing, the count stays 1 while
        // the three photos still arrive.
        servidor.estado().lista("analisesGarantia").addObject().put("ColetaId", "4001");
        ActivityController<GEColetaAnaliseActivity> analise = analiseComFotos();
        analise.get().findViewById(R.id.btnFinalizar).performClick();

        espera(() -> analise.get().isFinishing());
        assertEquals(1, servidor.estado().lista("analisesGarantia").size());
        assertEquals(3, servidor.estado().fotos(4001).size());
    }

    @Test
    public void buscaVaziaRecusada() {
        assertNull(busca(""));
        // The empty search is refused with the infBuscarSoli7 toast.
        assertEquals(app.getString(R.string.infBuscarSoli7), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buscaSemResultado() throws Exception {
        GEListaBuscaActivity resultado = Robolectric.buildActivity(GEListaBuscaActivity.class, busca("GE-999999")).setup().get();
        espera(() -> app.getString(R.string.str_alert_nao_foi_encontrado_nenhum_equipamento).equals(ShadowToast.getTextOfLatestToast()));
        // The adapter is set but holds no rows once the not-found toast has appeared.
        assertEquals(0, ((ListView) resultado.findViewById(R.id.lvResultado)).getAdapter().getCount());
    }
}
