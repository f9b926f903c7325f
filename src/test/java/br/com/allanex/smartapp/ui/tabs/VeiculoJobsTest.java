/*
 * Robolectric tests of the vehicle tab DadosVeiculosActivity, the damage, "constatação" and
 * mechanical checklist tabs, and InformacoesTecnicasActivity. Tests marked with the TabHostShadows
 * config open ColetaActivity through abrirColeta and switch tabs with aba; the rest start the
 * vehicle tab on its own through veiculo. Both paths go through coleta, which installs every
 * reference table of the server and the local databases, inserts the inspection (row 1 in the
 * fresh tables, the id salvo reads) and builds the extras. Field checks are driven by moving focus
 * with digitar; lookups answer on worker threads, so esperar polls the main looper, and tests that
 * call logado store the inspector's row and session settings before the tab opens.
 */
package br.com.allanex.smartapp.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ScriptsTables;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.AcessoriosVarejo;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.TabHostShadows;
import br.com.allanex.smartapp.ui.InformacoesTecnicasActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The vehicle, damage, "constatação" and mechanical checklist tabs inside COLETA and the technical
 * information screen, on the reference tables of the stand-in server's packages; the vehicle tab's
 * rules on the tab started with the extras COLETA hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class VeiculoJobsTest {

    /**
     * The application is taken when the test instance is built; every business class and database
     * path below uses it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Servidor servidor;

    @Before
    public void inicio() throws Exception {
        servidor = Servidor.iniciar();
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
    }

    @After
    public void fim() {
        servidor.parar();
    }


    /**
     * The reference tables as the update screen leaves them (each package of the server in its
     * table's file) and the local tables the app's start creates (StartApp.inicializaApp).
     */
    private void bases() throws Exception {
        // Installs every table the server packs, then creates the local databases the app's start
        // creates.
        Ambiente.bases(servidor);
        new ColetaBusiness(app).createDataBase();
        new FotosBusiness(app).createDataBase();
        new CriticaBusiness(app).createDataBase();
        new MarcacaoVPBusiness(app).createDataBase();
    }

    /** An inspection of the client and product, and the bundle ColetaActivity gives its tabs. */
    private Intent coleta(Class<?> aba, int clienteId, int produtoId) throws Exception {
        // The table setup runs on every call, so the capacity test, which reuses one intent, sets
        // up only once.
        bases();
        Coleta coleta = new Coleta();
        coleta.setClienteID(clienteId);
        coleta.setProdutoID(produtoId);
        coleta.setEmpresaID(1);
        coleta.setNrColeta("");
        // Insert returns the new row's id, passed to the tab as a string extra.
        long id = new ColetaBusiness(app).Insert(coleta);
        Bundle extras = new Bundle();
        extras.putString("ColetaID", String.valueOf(id));
        extras.putString("ColetaIDAllanex", "0");
        extras.putInt("ClienteId", clienteId);
        extras.putInt("ProdutoId", produtoId);
        // Produto gets the name column (index 1) of the tblProduto row whose first column equals
        // produtoId; with no match the extra is left out.
        for (JsonNode produto : servidor.estado().linhas("tblProduto"))
            if (produto.get(0).asInt() == produtoId) extras.putString("Produto", produto.get(1).asText());
        extras.putString("NrSolicitacao", "2024000001");
        extras.putInt("Seguimento", 0);
        extras.putBoolean("TransmitidaSucesso", false);
        return new Intent(app, aba).putExtras(extras);
    }

    /** The client's product shows the module's tab (a field of it visible), as the server configures it. */
    private void habilitar(int produtoId, int moduloId, String campo) {
        // The new id is 9000 plus the current count of link rows, so each call gets a fresh id for
        // both rows; with 12 rows it is 9012. The field's code and label are both campo.
        int id = 9000 + servidor.estado().linhas("tblClienteProdutoModulo").size();
        servidor.estado().adicionarLinha("tblModuloCampo", id, moduloId, campo, campo, null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", id, null, produtoId, moduloId, id, null, null, 0, 1, 1);
    }

    /** COLETA for a new inspection of client 10, as the inspection menu opens it. */
    private ActivityController<ColetaActivity> abrirColeta(int produtoId) throws Exception {
        // The extras of coleta are reused, with ColetaID and ColetaIDAllanex replaced by the ints
        // 1 and 0.
        Bundle extras = coleta(ColetaActivity.class, 10, produtoId).getExtras();
        extras.putInt("ColetaID", 1);
        extras.putInt("ColetaIDAllanex", 0);
        return Robolectric.buildActivity(ColetaActivity.class, new Intent(app, ColetaActivity.class).putExtras(extras)).setup();
    }

    /** Taps the tab and gives its activity. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T aba(ActivityController<ColetaActivity> coleta, String tag) {
        // tabhost is a static field of ColetaActivity; idling after the switch lets the tab's
        // activity be created before it is fetched and cast to the caller's type.
        ColetaActivity.tabhost.setCurrentTabByTag(tag);
        ShadowLooper.idleMainLooper();
        return (T) coleta.get().getCurrentActivity();
    }

    private ActivityController<DadosVeiculosActivity> veiculo(int produtoId) throws Exception {
        // The vehicle tab on its own, outside ColetaActivity, with the same extras.
        return Robolectric.buildActivity(DadosVeiculosActivity.class, coleta(DadosVeiculosActivity.class, 10, produtoId)).setup();
    }

    /** Taps the field, types, then taps the next one. */
    private static void digitar(Activity tela, View campo, String texto, View proximo) {
        // Focus goes to the field, the text is set, then focus moves to proximo; the messages
        // asserted after digitar are read once that move has been made.
        tocar(tela, campo);
        ((EditText) campo).setText(texto);
        tocar(tela, proximo);
    }

    private static void tocar(Activity tela, View campo) {
        // A touch-down at 0, 0 is sent to the activity before focus is requested; assertTrue fails
        // the test if the field cannot take focus.
        tela.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(campo.requestFocus());
        ShadowLooper.idleMainLooper();
    }

    private static String mensagem() {
        // The message of the latest alert dialog, or null when none was shown.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** The inspector logged in, as the login leaves him: his row and the session's settings. */
    private void logado() throws Exception {
        // The inspector's row is read from the server's state, so the local user matches the one
        // the server knows.
        JsonNode v = servidor.estado().usuario("VISTORIADOR");
        Usuarios u = new Usuarios();
        u.setUsuario(v.path("Usuario").asText());
        u.setSenha(v.path("SenhaCript").asText());
        u.setNome(v.path("Nome").asText());
        u.setVistoriadorID(v.path("VistoriadorID").asText());
        u.setEmpresas(v.path("Empresas").asText());
        u.setAtivo("S");
        u.setDataUltimoLogin(new java.sql.Date(System.currentTimeMillis()));
        // The users table is created from its script before the business class's own
        // createDataBase and the insert.
        new DBHelper(app, "tblUsuarios.db").CreateDataBase(ScriptsTables.script_db_tblUsuarios);
        new UsuariosBusiness(app).createDataBase();
        new UsuariosBusiness(app).Insert(u);
        PreferenceHelper prefs = new PreferenceHelper(app);
        prefs.savePref("USUARIO_LOGIN", u.getUsuario());
        prefs.savePref("USUARIO_SENHA", u.getSenha());
        prefs.savePref("USUARIO_NOME", u.getNome());
        // The inspector id is saved as an int, unlike the other settings.
        prefs.savePref("VISTORIADOR_ID", v.path("VistoriadorID").asInt());
    }

    /** Runs the main looper until the condition holds: the tab's lookups answer on worker threads. */
    private static void esperar(java.util.concurrent.Callable<Boolean> condicao) throws Exception {
        // At most 100 rounds of 100 ms, about ten seconds; on timeout it returns quietly and the
        // assertion after it fails.
        for (int i = 0; i < 100 && !condicao.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private ColetaVeiculo salvo() {
        // The inspection inserted by coleta is row 1 in the fresh tables.
        return (ColetaVeiculo) new ColetaVeiculoBusiness(app).GetById("ColetaId='1'");
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void veiculoDigitadoFicaSalvo() throws Exception {
        ActivityController<ColetaActivity> coleta = abrirColeta(1);
        DadosVeiculosActivity a = aba(coleta, "DadosVeiculo");
        ((EditText) a.findViewById(R.id.edtVeicPlaca)).setText("ABC1D23");
        EditText chassi = a.findViewById(R.id.edtVeicNrChassi);
        // On this product the first chassis typed is cleared and a message asks for it to be
        // checked; the second entry is kept.
        chassi.setText("9BWAA05U0LP012345");
        assertEquals("a Prévia asks for the chassis read on the vehicle", "", chassi.getText().toString());
        assertEquals(app.getString(R.string.info_message_check_chassi), mensagem());
        chassi.setText("9BWAA05U0LP012345");
        ((EditText) a.findViewById(R.id.edtVeicModelo)).setText("GOL 1.0");
        ((EditText) a.findViewById(R.id.edtVeicAnoFab)).setText("2019");
        ((EditText) a.findViewById(R.id.edtVeicAnoMod)).setText("2020");
        EditText valor = a.findViewById(R.id.etValorPago);
        // The digits are read as cents: "123456" shows as "R$ 1.234,56".
        valor.setText("123456");
        // The currency text can hold a non-breaking space after R$, so it is replaced before
        // comparing.
        assertEquals("R$ 1.234,56", valor.getText().toString().replace('\u00a0', ' '));
        // The vehicle row is read only after switching to another tab, and holds what was typed.
        aba(coleta, "FotosLaudo");
        ColetaVeiculo v = salvo();
        assertEquals("ABC1D23", v.getPlaca());
        assertEquals("9BWAA05U0LP012345", v.getNrChassi());
        assertEquals("GOL 1.0", v.getModelo());
        assertEquals("2019", v.getAnoFabricacao());
        assertEquals("2020", v.getAnoModelo());
        // The paid value is stored as the float 1234.56, not as the formatted text.
        assertEquals(1234.56f, v.getValorPagoVeiculo(), 0.001f);
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void modeloBuscadoPreencheOVeiculo() throws Exception {
        DadosVeiculosActivity a = aba(abrirColeta(1), "DadosVeiculo");
        ((EditText) a.findViewById(R.id.edtVeicModelo)).setText("GOL");
        ((EditText) a.findViewById(R.id.edtVeicAnoFab)).setText("2019");
        ((EditText) a.findViewById(R.id.edtVeicAnoMod)).setText("2020");
        a.findViewById(R.id.btnOkVeicModelo).performClick();
        // The model search answers on a worker thread; the wait ends once its list dialog is
        // shown.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        EditText modelo = a.findViewById(R.id.edtVeicModelo);
        // Picking the first model fills model, maker and code, again after a worker-thread answer.
        esperar(() -> modelo.getText().toString().equals("GOL 1.0"));
        assertEquals("GOL 1.0", modelo.getText().toString());
        assertEquals("VOLKSWAGEN", ((EditText) a.findViewById(R.id.edtVeicFabricante)).getText().toString());
        assertEquals("1", ((EditText) a.findViewById(R.id.edtVeicCodigo)).getText().toString());
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void cidadeDoCrlvBuscadaNoServidor() throws Exception {
        logado();
        DadosVeiculosActivity a = aba(abrirColeta(1), "DadosVeiculo");
        ((Spinner) a.findViewById(R.id.spiVeicCRLVUF)).setSelection(26);
        EditText cidade = a.findViewById(R.id.edtVeicCRLVCidade);
        // A search with one match fills the field directly; with several, a list is shown and the
        // chosen item fills it.
        cidade.setText("Campi");
        a.findViewById(R.id.btnOkVeicCRLVCidade).performClick();
        esperar(() -> cidade.getText().toString().equals("Campinas"));
        assertEquals("one city found fills the field", "Campinas", cidade.getText().toString());
        cidade.setText("Sao");
        a.findViewById(R.id.btnOkVeicCRLVCidade).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog cidades = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("several are listed", 2, cidades.getListView().getAdapter().getCount());
        shadowOf(cidades).clickOnItem(1);
        // The chosen city is read without waiting, right after the list click.
        assertEquals("São José dos Campos", cidade.getText().toString());
    }

    @Test
    public void placaMercosulAceitaEInvalidaRecusada() throws Exception {
        ActivityController<DadosVeiculosActivity> tela = veiculo(1);
        DadosVeiculosActivity a = tela.get();
        View placa = a.findViewById(R.id.edtVeicPlaca), renavam = a.findViewById(R.id.edtVeicRenavam);
        // An invalid plate shows its message as soon as focus leaves the field.
        digitar(a, placa, "ABC1234X", renavam);
        assertEquals("A placa (ABC1234X) é inválida. Verifique-a e tente novamente.", mensagem());
        // A valid plate must be typed twice: the first entry asks for it again, and the matching
        // second entry is kept and enables the confirm button.
        digitar(a, placa, "BRA2E19", renavam);
        assertEquals("Re-Digite o número da PLACA.", mensagem());
        digitar(a, placa, "BRA2E19", renavam);
        assertEquals("BRA2E19", ((EditText) placa).getText().toString());
        assertTrue(a.findViewById(R.id.btnConfirmarPlaca).isEnabled());
        // Pausing the tab writes the vehicle, so salvo sees the plate.
        tela.pause();
        assertEquals("BRA2E19", salvo().getPlaca());
    }

    @Test
    public void capacidadeFracionadaReabertaFicaComoFoiSalva() throws Exception {
        Intent intent = coleta(DadosVeiculosActivity.class, 10, 1);
        ActivityController<DadosVeiculosActivity> tela = Robolectric.buildActivity(DadosVeiculosActivity.class, intent).setup();
        ((EditText) tela.get().findViewById(R.id.edtVeicCapacidade)).setText("1.05");
        // Pausing writes the capacity typed with a point as the float 1.05.
        tela.pause();
        assertEquals(1.05f, salvo().getCapacidade(), 0.0001f);
        // Reopened on the stored vehicle and left again.
        ActivityController<DadosVeiculosActivity> reaberta = Robolectric.buildActivity(DadosVeiculosActivity.class, intent).setup();
        // Reopening shows the stored value as "1.05" again, and pausing once more keeps it.
        assertEquals("1.05", ((EditText) reaberta.get().findViewById(R.id.edtVeicCapacidade)).getText().toString());
        reaberta.pause();
        assertEquals(1.05f, salvo().getCapacidade(), 0.0001f);
    }

    @Test
    public void laudoFastPelaPlacaPreencheOVeiculo() throws Exception {
        logado();
        DadosVeiculosActivity a = veiculo(1).get();
        // the inspection as its general-data tab completes it: times, login and request
        new ColetaBusiness(app).execSqlFree("UPDATE tblColeta SET DataCadastro='16/12/26 10:00:00', DataRealizacao='2026-12-16 10:00:00', "
                + "DataRealizacaoFinal='', LoginInclusao='VISTORIADOR', VistoriadorID=101 WHERE ColetaID=1");
        // The request row carries the same NrSolicitacao as the extras, and the inspection row
        // above has times, login and inspector set.
        br.com.allanex.smartapp.entities.ColetaSolicitante solicitante = new br.com.allanex.smartapp.entities.ColetaSolicitante();
        solicitante.setColetaID("1");
        solicitante.setNrSolicitacao("2024000001");
        solicitante.setNome("Rita Alves");
        new br.com.allanex.smartapp.business.ColetaSolicitanteBusiness(app).Insert(solicitante);
        View placa = a.findViewById(R.id.edtVeicPlaca), renavam = a.findViewById(R.id.edtVeicRenavam);
        // Typed twice so the plate is accepted before the confirm button is clicked.
        digitar(a, placa, "ABC1D23", renavam);
        digitar(a, placa, "ABC1D23", renavam);
        a.findViewById(R.id.btnConfirmarPlaca).performClick();
        EditText modelo = a.findViewById(R.id.edtVeicModelo);
        // The lookup by plate answers on a worker thread and fills model and maker.
        esperar(() -> modelo.getText().toString().equals("GOL 1.0"));
        assertEquals("GOL 1.0", modelo.getText().toString());
        assertEquals("VOLKSWAGEN", ((EditText) a.findViewById(R.id.edtVeicFabricante)).getText().toString());
        // A request row for the booking's number is saved with the plate and ConfirmaCampos 0, and
        // btnConfirmaCampos becomes clickable.
        SolicitacaoLaudoFast fast = (SolicitacaoLaudoFast) new SolicitacaoLaudoFastBusiness(app).GetById("NrSolicitacao='2024000001'");
        assertEquals("ABC1D23", fast.getPlaca());
        assertEquals(0, fast.getConfirmaCampos());
        assertTrue(a.findViewById(R.id.btnConfirmaCampos).isEnabled());
    }

    @Test
    public void placaComRegraVaziaMostraAMensagem() throws Exception {
        // Pausing a fresh tab with the plate left empty shows the invalid-field toast naming
        // VeicPlaca.
        veiculo(1).pause();
        assertEquals(app.getString(R.string.util_msg_campo_invalido, "VeicPlaca"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chassiRedigitadoDiferenteRecusado() throws Exception {
        ActivityController<DadosVeiculosActivity> tela = veiculo(1);
        DadosVeiculosActivity a = tela.get();
        View chassi = a.findViewById(R.id.edtVeicNrChassi), motor = a.findViewById(R.id.edtVeicNrMotor);
        digitar(a, chassi, "9BWAA05U0LP012345", motor);
        assertEquals("Re-Digite o número do CHASSI.", mensagem());
        // A second entry that differs from the first is refused: a message, the field cleared, and
        // an empty chassis saved on pause.
        digitar(a, chassi, "9BWAA05U0LP012346", motor);
        assertEquals("Confirmação do CHASSI incorreta...", mensagem());
        assertEquals("", ((EditText) chassi).getText().toString());
        tela.pause();
        assertEquals("", salvo().getNrChassi());
    }

    @Test
    public void decodificadorListaADivergencia() throws Exception {
        logado();
        ActivityController<DadosVeiculosActivity> tela = veiculo(1);
        DadosVeiculosActivity a = tela.get();
        View chassi = a.findViewById(R.id.edtVeicNrChassi), motor = a.findViewById(R.id.edtVeicNrMotor);
        digitar(a, chassi, "9BWAA05U0LP012345", motor);
        digitar(a, chassi, "9BWAA05U0LP012345", motor);
        ((EditText) a.findViewById(R.id.edtVeicFabricante)).setText("FIAT");
        // The maker typed just before differs from the one the VIN decodes to, so the decoder
        // marks that row as an error.
        a.findViewById(R.id.btnOkVeicBTDecodChassi).performClick();
        // The wait ends once the latest alert dialog holds a list, the decoder's answer.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog lista = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the decoder's list", lista.getListView());
        // The list the inspector reads: the VIN's maker against the one typed.
        ListAdapter linhas = lista.getListView().getAdapter();
        String fabricante = null;
        // Finds the row labelled "Fabricante" and joins the maker typed, the maker from the VIN
        // and its error flag into the one string asserted below.
        for (int i = 0; i < linhas.getCount(); i++) {
            Decodificador d = (Decodificador) linhas.getItem(i);
            if (d.getRotulo().equals("Fabricante")) fabricante = d.getDescricaoFornecida() + " / " + d.getDescricaoCorretaVin() + " " + d.getEhErro();
        }
        assertEquals("FIAT / VOLKSWAGEN Erro", fabricante);
        // The static StatusDecodificador is left at "2" after a list with a divergence.
        assertEquals("2", DadosVeiculosActivity.StatusDecodificador);
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void informacaoTecnicaRespondidaFicaSalva() throws Exception {
        DadosVeiculosActivity a = aba(abrirColeta(1), "DadosVeiculo");
        ((Spinner) a.findViewById(R.id.spiVeicMotorMotivo)).setSelection(1);
        // With a reason chosen at position 1, the engine's button starts the technical information
        // screen by the action INFORMACOES_TEC.
        a.findViewById(R.id.btnOkITVeicNrMotor).performClick();
        // Robolectric records the started intent without opening the screen, so the test builds
        // that screen from the recorded intent.
        Intent it = shadowOf(app).getNextStartedActivity();
        assertEquals("INFORMACOES_TEC", it.getAction());
        ActivityController<InformacoesTecnicasActivity> its = Robolectric.buildActivity(InformacoesTecnicasActivity.class, it).setup();
        ListView lista = its.get().findViewById(R.id.lstInfTec);
        // populateItems creates the list's rows, so getChildAt(0) has the first answer's views.
        shadowOf(lista).populateItems();
        assertEquals(2, lista.getAdapter().getCount());
        ((CheckBox) lista.getChildAt(0).findViewById(R.id.radioSim)).setChecked(true);
        // Checking Yes saves the answer at once, with no save button, as response id 1 in the
        // engine's group.
        List<?> salvas = new ColetaInformacaoTecnicaBusiness(app).GetList("ColetaID=1", "");
        assertEquals(1, salvas.size());
        ColetaInformacaoTecnica salva = (ColetaInformacaoTecnica) salvas.get(0);
        assertEquals(1, salva.getInformacaoTecnicaRespostaID());
        assertEquals("the engine's group", 1, salva.getInformacaotecnicagrupoid());
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void avariaEscolhidaFicaSalva() throws Exception {
        // Module 7's tab for product 1 is enabled before COLETA opens, since the tables are
        // installed while it is built.
        habilitar(1, 7, "AvaItem");
        ActivityController<ColetaActivity> coleta = abrirColeta(1);
        DadosVeiculosActivity veiculo = aba(coleta, "DadosVeiculo");
        ((Spinner) veiculo.findViewById(R.id.spiVeicTipo)).setSelection(1);
        // The vehicle type is chosen on the vehicle tab before the damage tab is opened.
        DadosAvariaActivity a = aba(coleta, "Avarias");
        ((Spinner) a.findViewById(R.id.spiAvaItem)).setSelection(1);
        // Idling after each selection lets its listener run before the next spinner is set.
        ShadowLooper.idleMainLooper();
        ((Spinner) a.findViewById(R.id.spiAvaAvaria)).setSelection(1);
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.edtAvaTamanho)).setText("15");
        // The size "15" is stored as the int 15, and the saved damage appears in the tab's list.
        a.findViewById(R.id.btnOkAvaTamanho).performClick();
        List<?> avarias = new ColetaAvariaBusiness(app).GetListAvarias(1);
        assertEquals(1, avarias.size());
        assertEquals(15, ((ColetaAvaria) avarias.get(0)).getTamanho());
        assertEquals(1, ((ListView) a.findViewById(R.id.lstAvarias)).getAdapter().getCount());
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void checklistMecanicaRespondidoFicaSalvo() throws Exception {
        // Client 10 with product 33, whose "constatação" tab is the mechanical checklist of one engine item.
        servidor.estado().adicionarLinha("tblClienteProduto", 9, 10, 33, 1, "", 4, 30, 1);
        // A client-product row for client 10 with product 33, added to the server state before the
        // tables are installed.
        habilitar(33, 11, "Constatacao");
        // One "constatação" item, 502, for that client and product.
        servidor.estado().adicionarLinha("VW_ClienteProdutoConstatacao", 9, 10, 33, 1, 1, 502, 1, 1, 0, 1, 1, 1, null, 0, 0);
        // The same tab tag opens ChecklistMecanicaActivity for product 33, while for product 3 it
        // opens AcessoriosVarejo.
        ChecklistMecanicaActivity tela = aba(abrirColeta(33), "ConstatacaoDanosAcessorios");
        ListView itens = tela.findViewById(R.id.lstAcessorios);
        shadowOf(itens).populateItems();
        assertEquals(1, itens.getAdapter().getCount());
        shadowOf(itens).performItemClick(0);
        ShadowLooper.idleMainLooper();
        // Answer index 2 is stored as response id 3 for item 502.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        ColetaConstatacaoItem salvo = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(app).GetById("ColetaID=1");
        assertEquals(502, salvo.getConstatacaoItemId());
        assertEquals(3, salvo.getConstatacaoRespostaId());
    }

    @Test
    @Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
            TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
    public void constatacaoRespondidaFicaSalva() throws Exception {
        habilitar(3, 11, "Constatacao");
        // Product 3 lists more than one item from the installed tables.
        AcessoriosVarejo tela = aba(abrirColeta(3), "ConstatacaoDanosAcessorios");
        ListView itens = tela.findViewById(R.id.lstAcessorios);
        shadowOf(itens).populateItems();
        assertTrue(itens.getAdapter().getCount() > 1);
        shadowOf(itens).performItemClick(1);
        ShadowLooper.idleMainLooper();
        AlertDialog respostas = ShadowAlertDialog.getLatestAlertDialog();
        // Answer index 1 is stored as response id 2, one row for the inspection.
        shadowOf(respostas).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        List<?> salvas = new ColetaConstatacaoItemBusiness(app).GetList("ColetaID=1", "");
        assertEquals(1, salvas.size());
        assertEquals(2, ((ColetaConstatacaoItem) salvas.get(0)).getConstatacaoRespostaId());
    }
}
