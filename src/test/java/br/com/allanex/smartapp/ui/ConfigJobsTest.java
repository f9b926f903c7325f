package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.function.BooleanSupplier;

/**
 * Base update, settings, error log, profile and the GPS report, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Servidor servidor;

    @Before
    public void prepara() throws Exception {
        servidor = Servidor.iniciar();
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // the login as LoginActivity completes it
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        prefs.savePref("USUARIO_LOGIN", usuario.getUsuario());
        prefs.savePref("USUARIO_SENHA", usuario.getSenha());
        prefs.savePref("VISTORIADOR_ID", Integer.parseInt(usuario.getVistoriadorID()));
        new StartApp(app).inicializaApp(false);
    }

    @After
    public void para() {
        servidor.parar();
    }

    private static void espera(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 1500 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(pronto.getAsBoolean());
    }

    private int linhas(String tabela) {
        DBHelper db = new DBHelper(app, tabela + ".db");
        Cursor c = db.getDb().rawQuery("SELECT COUNT(*) FROM " + tabela, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        db.close();
        return n;
    }

    /** The update run at login: the packages fill the reference tables, then MENU_MAIN opens. */
    private Activity atualiza() throws Exception {
        Intent it = new Intent(app, AtualizacaoBases.class).putExtra("login", true);
        final Activity tela = Robolectric.buildActivity(AtualizacaoBases.class, it).setup().get();
        espera(tela::isFinishing);
        return tela;
    }

    @Test
    public void atualizacaoDasBasesPreencheAsTabelasDeReferencia() throws Exception {
        Activity tela = atualiza();
        assertEquals("MENU_MAIN", shadowOf(tela).getNextStartedActivity().getAction());
        assertEquals(2, linhas("tblCliente"));
        assertEquals(4, linhas("tblProduto"));
    }
}
