/*
 * Robolectric tests that build four list adapters and check the rows they render: the
 * questionnaire's expandable list, the accessories list, the menu list and the device list. Each
 * test starts its own Servidor and saves its URL in preferences before anything else runs, and
 * stops it afterwards. Questionnaire and accessory tests first open the accessories screen over a
 * newly inserted inspection. Menu and device tests first log an inspector in and open the
 * secondary menu. Helpers render single rows and read back text, colours, icons, extras and
 * database rows.
 */
package br.com.allanex.smartapp.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.Device;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MenuItem;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.AcessoriosVarejo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.menu.MenuSecundarioActivity;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The questionnaire, accessories, menu and device adapters, built as their old screens built them,
 * on a built screen, over the reference tables of the stand-in server's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersJobsTest {

    /**
     * Taken from Robolectric's runtime, it is the context for every business class and preference
     * write made outside a screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in each test by inicio, so no test sees another's server.
     */
    private Servidor servidor;
    /**
     * Holds the id returned by the inspection insert in abrirConstatacao and is 0 before it.
     * Answers, accessories, photos and both adapters key on it.
     */
    private int coletaId;
    /**
     * Set only by abrirConstatacao, so questionario and acessorios must run after it or they
     * dereference null.
     */
    private AcessoriosVarejo tela;

    @Before
    public void inicio() throws Exception {
        servidor = Servidor.iniciar();
        // Stores this test's server URL under the key named by RetrofitConf before any screen or
        // business class is built.
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
    }

    @After
    public void fim() {
        // JUnit runs this even when the test fails, so the server is stopped in every case.
        servidor.parar();
    }


    /**
     * The reference tables as the update screen leaves them, the app's local tables, an inspection
     * of client 10 and product 3, and its "constatação" screen opened with the extras COLETA gives it.
     */
    private void abrirConstatacao() throws Exception {
        // Loads the reference tables first, then initialises the app. Both happen before the
        // inspection insert and the screen build.
        Ambiente.bases(servidor);
        new StartApp(app).inicializaApp(false);
        Coleta coleta = new Coleta();
        coleta.setClienteID(10);
        coleta.setProdutoID(3);
        coleta.setEmpresaID(1);
        coleta.setNrColeta("");
        // The insert's long result is cast to int and becomes the id that every later row and
        // extra refers to.
        coletaId = (int) new ColetaBusiness(app).Insert(coleta);
        Bundle extras = new Bundle();
        // ColetaID goes as a String, not an int. The request number set here is the same one the
        // questionnaire adapter and the photo rows use.
        extras.putString("ColetaID", String.valueOf(coletaId));
        extras.putString("ColetaIDAllanex", "0");
        extras.putInt("ClienteId", 10);
        extras.putInt("ProdutoId", 3);
        extras.putString("NrSolicitacao", "2024000001");
        extras.putInt("Seguimento", 0);
        extras.putBoolean("TransmitidaSucesso", false);
        // setup() takes the activity through create, start and resume, so the screen is fully
        // built before it serves as an adapter context.
        tela = Robolectric.buildActivity(AcessoriosVarejo.class, new Intent(app, AcessoriosVarejo.class).putExtras(extras)).setup().get();
    }

    /** The answer the screen stores when an item of the questionnaire is answered. */
    private void responder(int item, int resposta, int grupo) {
        // Inserts the answer through the business class and not through the screen. Only an
        // adapter built after this call shows it, which is why tests answer before calling
        // questionario.
        ColetaConstatacaoItem c = new ColetaConstatacaoItem();
        c.setColetaId(coletaId);
        c.setConstatacaoItemId(item);
        c.setConstatacaoRespostaId(resposta);
        c.setRespostaTexto("");
        c.setRespostaTextoMultLine("");
        c.setModuloFechado(1);
        c.setGrupoId(grupo);
        new ColetaConstatacaoItemBusiness(app).Insert(c);
    }

    /**
     * The questionnaire adapter as the old screen built it: the client product's items grouped
     * under their "Grupo" rows, the screen as context and activity.
     */
    @SuppressWarnings("unchecked")
    private QuestionnaireExpandableAdapter questionario(ArrayList<Integer> obrigatorios, int itemObrigatorio) {
        // Loads the rows for client 10 and product 3 of this inspection. Header rows and item rows
        // come back together in one list.
        List<ClienteProdutoConstatacao> lista = (List<ClienteProdutoConstatacao>) new ClienteProdutoConstatacaoBusiness(tela)
                .GetClienteProdutoAcessorioAtacado(10, 3, "", coletaId, false, 0, 0);
        List<String> cabecalhos = new ArrayList<>();
        List<Integer> grupos = new ArrayList<>();
        HashMap<String, List<ClienteProdutoConstatacao>> filhos = new HashMap<>();
        for (ClienteProdutoConstatacao g : lista) {
            // Rows named "Grupo" become headers. Every row with a positive item id and the same
            // group id becomes one of that header's children, kept in list order.
            if (!g.getNomeItem().equals("Grupo")) continue;
            cabecalhos.add(g.getGrupo());
            grupos.add(g.getConstatacaoGrupoId());
            List<ClienteProdutoConstatacao> itens = new ArrayList<>();
            for (ClienteProdutoConstatacao i : lista)
                if (i.getConstatacaoItemId() > 0 && i.getConstatacaoGrupoId() == g.getConstatacaoGrupoId()) {
                    // Forces the required flag on one item. Passing 0 marks nothing, because only
                    // items with ids above 0 reach this line.
                    if (i.getConstatacaoItemId() == itemObrigatorio) i.setObrigatorio(1);
                    itens.add(i);
                }
            // Children are keyed by the group's name, so two headers with the same name would
            // leave only the last one's items.
            filhos.put(g.getGrupo(), itens);
        }
        // The screen is passed both as context and as activity. The request number and the time
        // string later form the photo id, and obrigatorios lists the group ids that hold required
        // items.
        return new QuestionnaireExpandableAdapter(tela, cabecalhos, filhos, coletaId, 10, 3, tela, "2024000001", 0,
                "2024-05-10 10:00", grupos, obrigatorios);
    }

    private View filho(QuestionnaireExpandableAdapter a, int grupo, int item) {
        // A null convertView makes the adapter inflate a fresh row on each call, so rows from
        // earlier calls keep their own state.
        return a.getChildView(grupo, item, false, null, new ExpandableListView(tela));
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static int cor(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getCurrentTextColor();
    }

    private static int icone(View linha, int id) {
        // Reads back, through Robolectric's shadow, the drawable resource the icon was created
        // from, so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) linha.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void questionarioMostraGruposItensERespostas() throws Exception {
        abrirConstatacao();
        responder(501, 1, 1);
        // Group 1 holds required item 502, and only 501 is answered. So the test expects Motor, at
        // index 0, drawn pink and the second group white.
        QuestionnaireExpandableAdapter q = questionario(new ArrayList<>(Arrays.asList(1)), 502);
        assertEquals(2, q.getGroupCount());

        View motor = q.getGroupView(0, true, null, null);
        assertEquals("Motor", texto(motor, R.id.lblListHeader));
        assertEquals("a group with a required item unanswered is pink", Color.parseColor("#f99ea3"), cor(motor, R.id.lblListHeader));
        assertEquals(Color.WHITE, cor(q.getGroupView(1, true, null, null), R.id.lblListHeader));

        View oleo = filho(q, 0, 0);
        assertEquals("Nível de óleo", texto(oleo, R.id.txtTexto));
        // Non-breaking spaces and runs of whitespace are folded to single spaces before comparing
        // the answer text.
        assertEquals("→ Bom", texto(oleo, R.id.details).replace('\u00a0', ' ').trim().replaceAll("\\s+", " "));
        assertEquals(R.drawable.ic_elegance_photo_add_disabled, icone(oleo, R.id.imgBtn));

        View vazamentos = filho(q, 0, 1);
        assertEquals("a required item still unanswered is red", Color.parseColor("#de5448"), cor(vazamentos, R.id.txtTexto));
        assertEquals("", texto(vazamentos, R.id.details));

        View pastilhas = filho(q, 1, 0);
        assertEquals("Pastilhas de freio", texto(pastilhas, R.id.txtTexto));
        assertEquals(R.drawable.ic_elegance_photo_add_72, icone(pastilhas, R.id.imgBtn));
    }

    @Test
    public void fotoDoItemRespondidoAbreOEditor() throws Exception {
        abrirConstatacao();
        // The item is unanswered here, so the click should only show a toast and start no
        // activity.
        View pastilhas = filho(questionario(new ArrayList<>(), 0), 1, 0);
        pastilhas.findViewById(R.id.imgBtn).performClick();
        assertEquals("Answer the question before", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tela).getNextStartedActivity());

        // The adapter is built again after answering so that the row reads the new answer.
        responder(503, 3, 2);
        filho(questionario(new ArrayList<>(), 0), 1, 0).findViewById(R.id.imgBtn).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals("EDITOR", editor.intent.getAction());
        assertEquals(1300, editor.requestCode);
        // Expected to join, with underscores, the request number, "CD", the time string with its
        // space removed, and the item id 503.
        assertEquals("2024000001_CD_2024-05-1010:00_503", editor.intent.getStringExtra("Id"));
        assertEquals("_01_0", editor.intent.getStringExtra("DescricaoFoto"));
        assertEquals(coletaId, editor.intent.getIntExtra("ColetaID", 0));
        assertEquals("Constatacao", editor.intent.getStringExtra("TipoFoto"));
    }

    @Test
    public void excluirApagaAFotoEAResposta() throws Exception {
        abrirConstatacao();
        responder(503, 3, 2);
        // The photo file lives in the app's files dir so that the test can check it is deleted.
        File arquivo = new File(app.getFilesDir(), "pastilhas.jpg");
        assertTrue(arquivo.createNewFile());
        Fotos foto = new Fotos();
        foto.setColetaID(coletaId);
        foto.setNrSolicitacao("2024000001");
        // FotoTipoID holds the item id as a String. It must match the answered item for the row to
        // show the checked icon.
        foto.setFotoTipoID("503");
        foto.setConstatacao(1);
        foto.setPathFoto(arquivo.getPath());
        new FotosBusiness(app).Insert(foto);

        View pastilhas = filho(questionario(new ArrayList<>(), 0), 1, 0);
        assertEquals(R.drawable.ic_elegance_photo_checked, icone(pastilhas, R.id.imgBtn));
        // A long click opens a three-option dialog. Index 2, the third option, deletes the photo.
        pastilhas.findViewById(R.id.imgBtn).performLongClick();
        AlertDialog opcoes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, opcoes.getListView().getAdapter().getCount());
        shadowOf(opcoes).clickOnItem(2);
        // Runs work queued on the main looper so that the deletions finish before the asserts.
        ShadowLooper.idleMainLooper();

        // After the delete, the test expects the photo row, the file and the answer all to be
        // gone.
        assertNull(new FotosBusiness(app).GetById("ColetaID=" + coletaId + " AND FotoTipoID='503'"));
        assertFalse(arquivo.exists());
        assertNull(new ColetaConstatacaoItemBusiness(app).GetById("ColetaID=" + coletaId + " AND ConstatacaoItemId=503"));
    }

    /** The accessories adapter as the old accessories tab built it: the client product's accessories. */
    @SuppressWarnings("unchecked")
    private AcessoriosAdapter acessorios(boolean transmitida) {
        ArrayList<Acessorio> lista = (ArrayList<Acessorio>) new ClienteProdutoBusiness(tela).GetClienteProdutoAcessorio(10, 1, 0);
        // Loads this inspection's saved accessories so the adapter can tick and fill their rows.
        ArrayList<ColetaAcessorio> salvos = (ArrayList<ColetaAcessorio>) new ColetaAcessorioBusiness(tela).GetList("ColetaID=" + coletaId, "");
        // The application context is passed as context and the screen as the final argument.
        // transmitida decides whether clicks write to the database.
        return new AcessoriosAdapter(tela.getApplicationContext(), R.layout.lst_simples_acessorios, lista, coletaId, salvos, transmitida, tela);
    }

    private static int linha(AcessoriosAdapter a, String nome) {
        // Finds a row by accessory name and fails with that name when it is absent, so missing
        // reference data shows plainly.
        for (int i = 0; i < a.getCount(); i++) if (nome.equals(a.getItem(i).getAcessorio())) return i;
        throw new AssertionError(nome);
    }

    /** The brand field: the adapter gives it the row's position as its id. */
    private static EditText marca(View linha) {
        // The row's ViewHolder is kept in its tag, which is how the brand field is reached.
        return ((AcessoriosAdapter.ViewHolder) linha.getTag()).edtAcessorios;
    }

    private ColetaAcessorio salvo(AcessoriosAdapter a, String nome) {
        // Looks up the saved row by accessory id and inspection. A null result means nothing is
        // saved, and later asserts rely on that.
        return (ColetaAcessorio) new ColetaAcessorioBusiness(app)
                .GetById("AcessorioID=" + a.getItem(linha(a, nome)).getAcessorioId() + " AND ColetaID=" + coletaId);
    }

    @Test
    public void acessoriosMostramOQueFoiSalvo() throws Exception {
        abrirConstatacao();
        ColetaAcessorio radio = new ColetaAcessorio();
        radio.setColetaID(coletaId);
        // The ids are Strings here. The test expects accessory "1" to be the "Rádio" row, and
        // Funciona "1" to tick chkSim.
        radio.setAcessorioID("1");
        radio.setMarca("Pioneer");
        radio.setFunciona("1");
        radio.setObservacao("");
        radio.setAvaria("");
        radio.setGrupoId("1");
        new ColetaAcessorioBusiness(app).Insert(radio);

        AcessoriosAdapter a = acessorios(false);
        ListView lista = new ListView(tela);
        View primeira = a.getView(linha(a, "Rádio"), null, lista);
        assertEquals("Rádio", texto(primeira, R.id.txtAcessorios));
        assertEquals("Compartimento do Motor", texto(primeira, R.id.tvItem));
        assertTrue(((CheckBox) primeira.findViewById(R.id.chkAcessorios)).isChecked());
        assertEquals("Pioneer", marca(primeira).getText().toString());
        assertTrue(((CheckBox) primeira.findViewById(R.id.chkSim)).isChecked());

        View rodas = a.getView(linha(a, "Rodas de liga leve"), null, lista);
        assertFalse(((CheckBox) rodas.findViewById(R.id.chkAcessorios)).isChecked());
        assertEquals(View.VISIBLE, marca(rodas).getVisibility());
        // The wheels row keeps its brand field but hides the working checkbox.
        assertEquals("no working test for the wheels", View.GONE, rodas.findViewById(R.id.chkSim).getVisibility());
    }

    @Test
    public void acessorioMarcadoFuncionaEMarcaFicamSalvos() throws Exception {
        abrirConstatacao();
        AcessoriosAdapter a = acessorios(false);
        View alarme = a.getView(linha(a, "Alarme"), null, new ListView(tela));

        // Ticking saves a row with an empty Funciona. Ticking chkNao then changes it to "0".
        alarme.findViewById(R.id.chkAcessorios).performClick();
        assertEquals("", salvo(a, "Alarme").getFunciona());
        alarme.findViewById(R.id.chkNao).performClick();
        assertEquals("0", salvo(a, "Alarme").getFunciona());

        // The brand is entered through a dialog rather than inline. Its positive button saves the
        // value, and the looper is idled before the row is read.
        marca(alarme).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.edtResposta)).setText("Positron");
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Positron", salvo(a, "Alarme").getMarca());
        assertEquals("the brand keeps the answer", "0", salvo(a, "Alarme").getFunciona());
        assertEquals("Positron", marca(alarme).getText().toString());

        // Unticking deletes the saved row, brand included.
        alarme.findViewById(R.id.chkAcessorios).performClick();
        assertNull("unticked, the accessory is removed", salvo(a, "Alarme"));
    }

    @Test
    public void acessoriosDeVistoriaTransmitidaNaoSaoGravados() throws Exception {
        abrirConstatacao();
        // With transmitida true, the same clicks must leave the database unchanged.
        AcessoriosAdapter a = acessorios(true);
        View alarme = a.getView(linha(a, "Alarme"), null, new ListView(tela));
        alarme.findViewById(R.id.chkAcessorios).performClick();
        alarme.findViewById(R.id.chkSim).performClick();
        assertNull(salvo(a, "Alarme"));
    }

    /** The inspection menu, for the inspector logged in as the login leaves him. */
    private MenuSecundarioActivity menu() throws Exception {
        // A null user here fails at the first getter, so the reference tables must hold this
        // login.
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.savePref("USUARIO_LOGIN", usuario.getUsuario());
        prefs.savePref("USUARIO_SENHA", usuario.getSenha());
        // The id arrives as a String and is stored as an int. A non-numeric value would throw
        // NumberFormatException.
        prefs.savePref("VISTORIADOR_ID", Integer.parseInt(usuario.getVistoriadorID()));
        new StartApp(app).inicializaApp(false);
        // The menu is started from an Intent that carries only the "MENUSECUNDARIO" action.
        return Robolectric.buildActivity(MenuSecundarioActivity.class, new Intent("MENUSECUNDARIO")).setup().get();
    }

    /** The inspection menu's entries as the old inspection menu listed them, on the inspection menu. */
    @Test
    public void menuMostraItensEContagens() throws Exception {
        MenuSecundarioActivity menu = menu();
        ArrayList<MenuItem> itens = new ArrayList<>();
        // Counts of 0, 2 and 0. A zero count is expected to hide the notice badge, and 2 to show
        // it.
        itens.add(new MenuItem(R.drawable.ic_elegance_scheduling, menu.getString(R.string.str_menu_item_refused), 0));
        itens.add(new MenuItem(R.drawable.ic_elegance_inspection_pending, menu.getString(R.string.str_menu_item_pending), 2));
        itens.add(new MenuItem(R.drawable.ic_elegance_search, menu.getString(R.string.str_titulo_verificar_atualizacoes), 0));
        MenuAdapter a = new MenuAdapter(menu, itens);
        ListView lista = new ListView(menu);

        View agenda = a.getView(0, null, lista);
        assertEquals(menu.getString(R.string.str_menu_item_refused), texto(agenda, R.id.txtTexto));
        assertEquals(R.drawable.ic_elegance_scheduling, icone(agenda, R.id.imgMenu));
        assertEquals(View.GONE, agenda.findViewById(R.id.llNotice).getVisibility());

        View pendentes = a.getView(1, null, lista);
        assertEquals(View.VISIBLE, pendentes.findViewById(R.id.llNotice).getVisibility());
        assertEquals("2", texto(pendentes, R.id.tvQndNotice));
        assertEquals(R.drawable.circle_notice,
                shadowOf(pendentes.findViewById(R.id.llNotice).getBackground()).getCreatedFromResId());

        // Saved on the menu's context before the third row is rendered, because the badge there is
        // expected to show "1" although the item's count is 0.
        new PreferenceHelper(menu).savePref("qnd_updates", 3);
        View atualizacoes = a.getView(2, null, lista);
        assertEquals(View.VISIBLE, atualizacoes.findViewById(R.id.llNotice).getVisibility());
        assertEquals("1", texto(atualizacoes, R.id.tvQndNotice));
        // rotation is expected to animate the icon at position 2 only. Position 1 keeps no
        // animation.
        a.rotation(2, atualizacoes);
        assertNotNull(atualizacoes.findViewById(R.id.imgMenu).getAnimation());
        a.rotation(1, pendentes);
        assertNull(pendentes.findViewById(R.id.imgMenu).getAnimation());
    }

    @Test
    public void aparelhosMostramIdsEStatus() throws Exception {
        MenuSecundarioActivity tela = menu();
        List<Device> aparelhos = new ArrayList<>();
        // From the asserts: 7 is shown as "#7", 55 as the inspection id, "A1B2" as the device id
        // and 12 as the coleta id. Status 1 is expected to read as pending.
        aparelhos.add(new Device(7, "Tablet do pátio", 3, "A1B2", 55, 12, 1));
        // A coleta id of 0 is expected to read "None", and status 3 to read as transmitted.
        aparelhos.add(new Device(8, "Celular", 3, "C3D4", 56, 0, 3));
        ListaDeviceAdapter a = new ListaDeviceAdapter(tela, R.layout.device_item, aparelhos);
        ListView lista = new ListView(tela);

        View tablet = a.getView(0, null, lista);
        assertEquals("#7", texto(tablet, R.id.tv_id));
        assertEquals("Tablet do pátio", texto(tablet, R.id.tv_title));
        assertEquals("Inspection ID: 55\nDevice ID: A1B2\nColeta ID: 12", texto(tablet, R.id.tv_random_id));
        assertEquals(tela.getString(R.string.str_label_device_status) + ": " + tela.getString(R.string.str_label_status_pending),
                texto(tablet, R.id.tv_status));
        // The pending status text is expected in the waiting colour taken from resources.
        assertEquals(tela.getResources().getColor(R.color.ColetaTransmissao_Status_Aguardando), cor(tablet, R.id.tv_status));

        View celular = a.getView(1, null, lista);
        assertEquals("Inspection ID: 56\nDevice ID: C3D4\nColeta ID: None", texto(celular, R.id.tv_random_id));
        assertEquals(tela.getString(R.string.str_label_device_status) + ": " + tela.getString(R.string.str_label_status_transmitted),
                texto(celular, R.id.tv_status));
    }
}
