package br.com.allanex.smartapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The web-service client (ServiceWCF) against the stand-in server started here, reached through
 * the server setting: the login, then the rules every call rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Servidor servidor;

    @Before
    public void iniciaServidor() throws Exception {
        servidor = Servidor.iniciar();
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
    }

    @After
    public void paraServidor() {
        servidor.parar();
    }

    private Usuarios entra(String senha) throws Exception {
        return new UsuariosBusiness(app).validarUsuario("vistoriador", senha);
    }

    /** The login, then the app's tables as LoginActivity creates them after it. */
    private void entraNoApp() throws Exception {
        entra("vistoria123");
        new StartApp(app).inicializaApp(false);
    }

    @Test
    public void loginPeloServicoNoServidorDaConfiguracao() throws Exception {
        Usuarios usuario = entra("vistoria123");

        assertEquals("S", usuario.getAtivo());
        assertEquals("Carlos Pereira", usuario.getNome());
        assertEquals("101", usuario.getVistoriadorID());
        assertEquals("1;2", usuario.getEmpresas());
        assertEquals(1, usuario.getAutenticadoAllanexSinistro());
        assertTrue(new UsuariosBusiness(app).onAuth());
        // The server's minutes of inactivity are kept in milliseconds.
        assertEquals(480 * 60000L, new PreferenceHelper(app).getPref("TempoInatividadeMobile"));
        assertEquals(1, servidor.estado().lista("acessos").size());
    }

    @Test
    public void recusaSemAsChavesDeUmLoginAceito() throws Exception {
        entra("vistoria123");
        Usuarios usuario = entra("errada");

        // The refusal carries neither TwoFactorAtivo nor TempoInatividadeMobile, and no features.
        assertEquals("N", usuario.getAtivo());
        assertEquals("Senha inválida", usuario.getMensagem());
        assertEquals(0, usuario.getTwoFactorAtivo());
        assertEquals(0L, new PreferenceHelper(app).getPref("TempoInatividadeMobile"));
        assertEquals("", usuario.getFuncionalidades());
        assertFalse(new UsuariosBusiness(app).onAuth());
    }

    @Test
    public void soAcessoNegadoApagaASenhaGuardada() throws Exception {
        entraNoApp();

        // An error of another kind fails the call and leaves the stored password.
        assertFalse(new ServiceWCF(app).BuscarCriticas(999, 1, 0));
        assertTrue(new UsuariosBusiness(app).onAuth());

        // The password changed on the server: the next call is refused with "acesso negado".
        servidor.estado().usuario("VISTORIADOR").put("SenhaCript", "outra");
        assertNull(new ServiceWCF(app).BuscarAtualizacaoSistema());
        assertFalse(new UsuariosBusiness(app).onAuth());
        assertEquals("", ((Usuarios) new UsuariosBusiness(app).GetById("USUARIO='VISTORIADOR'")).getSenha());
    }

    @Test
    public void fotoEnviadaComSeusDados() throws Exception {
        entraNoApp();
        servidor.estado().lista("coletas").addObject().put("ColetaID", 5001).put("NrColeta", "700001");

        File arquivo = new File(app.getFilesDir(), "2024000001_5.jpg");
        Bitmap imagem = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream saida = new FileOutputStream(arquivo);
        imagem.compress(Bitmap.CompressFormat.JPEG, 90, saida);
        saida.close();
        Fotos foto = new Fotos();
        foto.setColetaID(1);
        foto.setNrSolicitacao("2024000001");
        foto.setPathFoto(arquivo.getPath());
        foto.setFotoTipoID("5");
        foto.setTransmitida(Status.PendenteTransmissao);
        foto.setDataCapturaFoto("16/12/24 10:20:30");
        foto.setParte(0);
        foto.setLatInicio("-23.55");
        foto.setLongInicio("-46.63");
        foto.setOrigemLocalizacao("1");
        foto.setFotosId((int) new FotosBusiness(app).Insert(foto));

        // As the sender sends it: company, server ColetaID, capture date, type, file, part, total,
        // NrColeta, the row, its Constatacao, the product and its budget id.
        ServiceWCF wcf = new ServiceWCF(app);
        assertTrue(wcf.RecepcaoColetaFoto(1, "5001", foto.getDataCapturaFoto(), 5, foto.getPathFoto(), 1, 1, "700001", foto, 0, 1, 0));

        List<ObjectNode> recebidas = servidor.estado().fotos(5001);
        assertEquals(1, recebidas.size());
        ObjectNode recebida = recebidas.get(0);
        assertEquals(5, recebida.path("FotoTipoID").asInt());
        assertEquals(arquivo.getPath(), recebida.path("NomeArquivo").asText());
        assertEquals("2024-12-16 10:20:30", recebida.path("DataCapturaFoto").asText());
        assertEquals("-23.55", recebida.path("Latitude").asText());
        assertEquals("700001", recebida.path("NrColeta").asText());
        assertTrue(recebida.path("Jpeg").asBoolean());
        assertEquals(arquivo.length(), recebida.path("Bytes").asLong());

        // An inspection the server doesn't have: the photo is refused.
        assertFalse(wcf.RecepcaoColetaFoto(1, "5999", foto.getDataCapturaFoto(), 5, foto.getPathFoto(), 1, 1, "700001", foto, 0, 1, 0));
        assertTrue(servidor.estado().fotos(5999).isEmpty());
    }
}
