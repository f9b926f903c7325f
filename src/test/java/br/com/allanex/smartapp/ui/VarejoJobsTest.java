/*
 * Exercises the retail tabs inside ColetaActivity for partner 50 and product 33, with
 * TabHostShadows in @Config so each tab's activity really starts inside the host. Setup starts the
 * server, loads its reference databases through Ambiente.bases, logs the inspector in with the
 * same business calls the login screen makes, and initializes the app. abrirColeta creates
 * inspection 1 and reopens it, and aba switches tabs by tag. Leaving a tab pauses its activity, so
 * a tab switch, or pausing the host, is how a test makes a tab save. The test then reads the row
 * back through the matching business class by the inspection's id.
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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaEstruturaItemBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaPinturaBusiness;
import br.com.allanex.smartapp.business.ColetaTipoPagamentoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ColetaTipoPagamento;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.Identificacao;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.IdentificacaoAdapter;
import br.com.allanex.smartapp.ui.tabs.varejo.DadosVeiculosVarejoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstadoConservacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstruturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.IdentificacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.PinturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.TipoPagamentoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.VoucherActivity;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The retail tabs inside COLETA for the partner's retail product (partner 50, product 33), on the
 * reference tables of the stand-in server's packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
        TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
public class VarejoJobsTest {

    // The application that the business classes, preferences and databases in every test are built
    // on.
    private final Application app = RuntimeEnvironment.getApplication();
    private Servidor servidor;

    @Before
    public void inicio() throws Exception {
        // Set before any activity is built and cleared in fim, so it applies only to this class's
        // tests.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        servidor = Servidor.iniciar();
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // Loads the reference tables from the server's packages before the login and the app start
        // read them.
        Ambiente.bases(servidor);
        // The login as LoginActivity completes it.
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        new PreferenceHelper(app).savePref("USUARIO_LOGIN", usuario.getUsuario());
        new PreferenceHelper(app).savePref("USUARIO_SENHA", usuario.getSenha());
        new PreferenceHelper(app).savePref("VISTORIADOR_ID", Integer.parseInt(usuario.getVistoriadorID()));
        // Runs the app's start-up step after the login, as the app does before reaching the menus.
        new StartApp(app).inicializaApp(false);
    }

    @After
    public void fim() {
        // Clears the property so later test classes run with the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        servidor.parar();
    }

    /**
     * COLETA for a new retail inspection of the partner, with the extras the partner's product
     * selection gives it: left once, its general-data tab stores the inspection (1); then reopened
     * on it, as the pending list does.
     */
    private ActivityController<ColetaActivity> abrirColeta() {
        Bundle extras = new Bundle();
        extras.putInt("ClienteId", 50);
        extras.putInt("ProdutoId", 33);
        extras.putString("Produto", "33-Vistoria Varejo");
        extras.putString("NrSolicitacao", "");
        extras.putString("NrColeta", "1");
        extras.putInt("UniAllanex", 1);
        extras.putInt("Seguimento", 1);
        // First opening, without ColetaID: setup then pause makes the general-data tab store the
        // new inspection, which gets id 1 in the empty database.
        Robolectric.buildActivity(ColetaActivity.class, new Intent(app, ColetaActivity.class).putExtras(extras)).setup().pause();
        // The second opening names ColetaID 1, so it reopens that row instead of storing another;
        // vistoriaNovaGuardadaUmaSoVez checks there is just one.
        extras.putInt("ColetaID", 1);
        return Robolectric.buildActivity(ColetaActivity.class, new Intent(app, ColetaActivity.class).putExtras(extras)).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T aba(ActivityController<ColetaActivity> coleta, String tag) {
        // With the TabActivities shadow, changing tab pauses the tab left, which saves it, then
        // starts or resumes the new one; idling runs what those steps post.
        ColetaActivity.tabhost.setCurrentTabByTag(tag);
        ShadowLooper.idleMainLooper();
        // getCurrentActivity comes from the shadow's current tab; the cast follows the type the
        // caller asks for.
        return (T) coleta.get().getCurrentActivity();
    }

    /** Opens the vehicle tab, where the body type (Hatch, after the blank entry) is chosen, then the tab given. */
    private <T extends Activity> T depoisDoVeiculo(ActivityController<ColetaActivity> coleta, String tag) {
        DadosVeiculosVarejoActivity veiculo = aba(coleta, "DadosVeiculo");
        ((Spinner) veiculo.findViewById(R.id.spiVeicTipoCarroceria)).setSelection(1);
        return aba(coleta, tag);
    }

    private static int linha(ListView lista, String campoDTO) {
        // Finds the row by its CampoDTO; a field that isn't listed fails the test with its name.
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            if (campoDTO.equals(((Identificacao) lista.getAdapter().getItem(i)).getCampoDTO())) return i;
        throw new AssertionError(campoDTO);
    }

    private static void tocarLinha(ListView lista, int posicao) {
        // Passes the row view built by the adapter along with the position, and uses the position
        // as the id; idling then lets the click's dialog appear.
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        ShadowLooper.idleMainLooper();
    }

    private static void esperar(Callable<Boolean> condicao) throws Exception {
        // Up to 100 rounds of 100 ms, 10 s in all. It never asserts, so callers check the outcome
        // themselves.
        for (int i = 0; i < 100 && !condicao.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void vistoriaNovaGuardadaUmaSoVez() {
        abrirColeta();
        // Both openings leave exactly one stored inspection for this partner and product.
        assertEquals(1, new ColetaBusiness(app).GetList("ParceiroId=50 AND ProdutoID=33", "").size());
    }

    @Test
    public void identificacaoPinturaEPagamentoFicamSalvos() {
        ActivityController<ColetaActivity> coleta = abrirColeta();

        IdentificacaoActivity identificacao = depoisDoVeiculo(coleta, "IdentificacaoVarejo");
        ColetaVeiculoVarejo veiculo = (ColetaVeiculoVarejo) new ColetaVeiculoVarejoBusiness(app).GetById("ColetaId='1'");
        // Leaving the vehicle tab stored a body model id for inspection 1.
        assertTrue(veiculo.getCarroceriaModeloId() > 0);
        ListView itens = identificacao.findViewById(R.id.lstAcessorios);
        // The field's group id is read first, to check that the saved answer keeps it.
        int grupo = ((Identificacao) itens.getAdapter().getItem(linha(itens, "CodFabricantePD"))).getGrupoId();
        assertTrue(grupo > 0);
        tocarLinha(itens, linha(itens, "CodFabricantePD"));
        AlertDialog resposta = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) resposta.findViewById(R.id.edtResposta)).setText("12345");
        resposta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ColetaIdentificacao codigo = (ColetaIdentificacao) new ColetaIdentificacaoBusiness(app).GetById("ColetaID=1 AND CampoDTO='CodFabricantePD'");
        // "12345" is typed but "1234" is stored: the answer is cut to the field's 4 digits.
        assertEquals("the code is cut to its 4 digits", "1234", codigo.getResposta());
        assertEquals("the answer keeps its field's group", grupo, codigo.getGrupoId());

        PinturaActivity pintura = aba(coleta, "Pintura");
        ListView pecas = pintura.findViewById(R.id.lstAcessorios);
        tocarLinha(pecas, 0);
        // Choosing option 2 for the first part stores the level VERMELHO.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ColetaPintura peca = (ColetaPintura) new ColetaPinturaBusiness(app).GetById("ColetaID=1");
        assertEquals("VERMELHO", peca.getNivel());

        TipoPagamentoActivity pagamento = aba(coleta, "TipoPagamentoTransferencia");
        ((Spinner) pagamento.findViewById(R.id.spiTipoPagamento)).setSelection(4);
        ((EditText) pagamento.findViewById(R.id.edtBancoPagamento)).setText("341");
        ((EditText) pagamento.findViewById(R.id.edtNrChequePagamento)).setText("4567");
        ((EditText) pagamento.findViewById(R.id.edtValorPagamento)).setText("15000");
        aba(coleta, "FotosLaudo");
        ColetaTipoPagamento pago = (ColetaTipoPagamento) new ColetaTipoPagamentoBusiness(app).GetById("ColetaId='1'");
        assertEquals(4, pago.getTipoPagamentoId());
        assertEquals("341", pago.getBanco());
        assertEquals("4567", pago.getNrCheque());
        // The money mask reads the typed digits as cents, so "15000" is stored as 150.0.
        assertEquals(150.0, Double.parseDouble(pago.getValor()), 0);
    }

    @Test
    public void valorComMascaraDeDinheiro() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        TipoPagamentoActivity pagamento = aba(coleta, "TipoPagamentoTransferencia");
        EditText valor = pagamento.findViewById(R.id.edtValorPagamento);
        valor.setText("1234");
        // "1234" shows as R$ 12,34; the non-breaking space the currency format may use is made a
        // plain space.
        assertEquals("R$ 12,34", valor.getText().toString().replace('\u00a0', ' '));
        aba(coleta, "FotosLaudo");
        // Stored with a dot and two decimals, then shown masked again when the tab returns.
        assertEquals("12.34", ((ColetaTipoPagamento) new ColetaTipoPagamentoBusiness(app).GetById("ColetaId='1'")).getValor());
        aba(coleta, "TipoPagamentoTransferencia");
        assertEquals("R$ 12,34", valor.getText().toString().replace('\u00a0', ' '));
    }

    @Test
    public void placaObrigatoriaVaziaMarcadaESalvaAssimMesmo() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        DadosVeiculosVarejoActivity veiculo = aba(coleta, "DadosVeiculo");
        ((EditText) veiculo.findViewById(R.id.edtVeicNrChassi)).setText("9BD358A4NJYH12345");
        aba(coleta, "Pintura");
        EditText placa = veiculo.findViewById(R.id.edtVeicPlaca);
        // The empty required plate is marked with background 0xFF93DDDB, yet the vehicle row is
        // still saved.
        assertEquals(0xFF93DDDB, ((ColorDrawable) placa.getBackground()).getColor());
        assertNotNull(new ColetaVeiculoVarejoBusiness(app).GetById("ColetaId='1'"));
    }

    @Test
    public void kmQueNaoCabeAvisaQueNaoSalvou() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        DadosVeiculosVarejoActivity veiculo = aba(coleta, "DadosVeiculo");
        ((EditText) veiculo.findViewById(R.id.edtVeicNrChassi)).setText("9BD358A4NJYH12345");
        ((EditText) veiculo.findViewById(R.id.edtVeicKmMotor)).setText("99999999999");
        // Pausing the host pauses the current vehicle tab, which tries to save an 11-digit km.
        coleta.pause();
        assertNull(new ColetaVeiculoVarejoBusiness(app).GetById("ColetaId='1'"));
        // The value doesn't fit, so no row is stored and a toast says the vehicle data failed to
        // save.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Erro ao gravar os dados do veículo"));
    }

    @Test
    public void checkAutoSemRegistroMostraOErro() throws Exception {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        DadosVeiculosVarejoActivity veiculo = aba(coleta, "DadosVeiculo");
        ((EditText) veiculo.findViewById(R.id.edtVeicPlaca)).setText("ZZZ9Z99");
        ((Spinner) veiculo.findViewById(R.id.spiVeicCRLVUF)).setSelection(26);
        veiculo.findViewById(R.id.btnVeicConsultaBin).performClick();
        String aguarde = app.getString(R.string.str_consultando_porfavor_aguarde);
        // Polls until the dialog no longer shows the waiting message, i.e. the consult's answer
        // has arrived.
        esperar(() -> !aguarde.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("Consulta CheckAuto: Nenhum registro encontrado para a placa ou chassi informados",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // An unknown plate stores no CheckAuto result for the inspection.
        assertNull(new br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness(app).GetById("ColetaID=1"));
    }

    @Test
    public void checkAutoPreencheOVeiculoDaPlacaConhecida() throws Exception {
        DadosVeiculosVarejoActivity veiculo = aba(abrirColeta(), "DadosVeiculo");
        ((EditText) veiculo.findViewById(R.id.edtVeicPlaca)).setText("ABC1D23");
        ((EditText) veiculo.findViewById(R.id.edtVeicAnoFab)).setText("2022");
        ((Spinner) veiculo.findViewById(R.id.spiVeicCRLVUF)).setSelection(26);
        veiculo.findViewById(R.id.btnVeicConsultaBin).performClick();
        EditText chassi = veiculo.findViewById(R.id.edtVeicNrChassi);
        // The consult runs off the main thread; the chassis filling in marks its end.
        esperar(() -> chassi.getText().length() > 0);
        assertEquals("9BWAA05U0LP012345", chassi.getText().toString());
        assertEquals("ABC1D23", ((EditText) veiculo.findViewById(R.id.edtVeicPlaca)).getText().toString());
        // The manufacture and model years come from the consult and replace the typed 2022.
        assertEquals("2019", ((EditText) veiculo.findViewById(R.id.edtVeicAnoFab)).getText().toString());
        assertEquals("2020", ((EditText) veiculo.findViewById(R.id.edtVeicAnoMod)).getText().toString());
    }

    @Test
    public void voucherFicaSalvo() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        VoucherActivity voucher = aba(coleta, "VoucherTransferencia");
        ((Spinner) voucher.findViewById(R.id.spiTipoVoucher)).setSelection(2);
        ((EditText) voucher.findViewById(R.id.edtNrVoucher)).setText("VC-778");
        aba(coleta, "FotosLaudo");
        ColetaVoucher salvo = (ColetaVoucher) new ColetaVoucherBusiness(app).GetById("ColetaId='1'");
        assertEquals(2, salvo.getTipoVoucherId());
        assertEquals("VC-778", salvo.getNrVoucher());
    }

    @Test
    public void estadoDeConservacaoGuardaAResposta() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        EstadoConservacaoActivity estado = aba(coleta, "EstadoConservacao");
        ListView grupos = estado.findViewById(R.id.lvExp);
        // The partner's conservation checklist has a single group. Its damage button opens the
        // items; item 1 answered with option 0 stores response 11, "Bom", for item 602.
        assertEquals(1, grupos.getAdapter().getCount());
        grupos.getAdapter().getView(0, null, grupos).findViewById(R.id.btnAvarias).performClick();
        ListView itens = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        itens.performItemClick(itens.getAdapter().getView(1, null, itens), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ColetaConstatacaoItem item = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(app).GetById("ColetaId=1 AND ConstatacaoItemId=602");
        assertEquals(11, item.getConstatacaoRespostaId());
        assertEquals("Bom", item.getRespostaTexto());
    }

    @Test
    public void validarTodosDaARespostaPadraoAosItensSemResposta() {
        EstadoConservacaoActivity estado = aba(abrirColeta(), "EstadoConservacao");
        ListView grupos = estado.findViewById(R.id.lvExp);
        grupos.getAdapter().getView(0, null, grupos).findViewById(R.id.btnAvarias).performClick();
        // Validate-all gives response 11 to every item still unanswered, here 601 and 602.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnValidarTodos).performClick();
        for (int itemId : new int[]{601, 602}) {
            ColetaConstatacaoItem item = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(app).GetById("ColetaId=1 AND ConstatacaoItemId=" + itemId);
            assertEquals(11, item.getConstatacaoRespostaId());
        }
    }

    @Test
    public void estruturaGuardaARespostaEPedeAFoto() {
        ActivityController<ColetaActivity> coleta = abrirColeta();
        EstruturaActivity estrutura = aba(coleta, "Estrutura");
        ListView itens = estrutura.findViewById(R.id.lstAcessorios);
        // Three structure items. Answering row 2 with option 1 stores response 2 for item 702 and
        // starts the EDITOR activity for a photo.
        assertEquals(3, itens.getAdapter().getCount());
        tocarLinha(itens, 2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ColetaEstruturaItem item = (ColetaEstruturaItem) new ColetaEstruturaItemBusiness(app).GetById("ColetaID=1 AND EstruturaItemId=702");
        assertEquals(2, item.getEstruturaRespostaId());
        assertEquals("EDITOR", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void estruturaNumericaGrandeDemaisRecusada() {
        // Item 702 answered with a number, as the partner's product may configure it.
        DBHelper db = new DBHelper(app, "VW_ParceiroProdutoEstrutura.db");
        // Changes how item 702 is answered to type 3, a number as the comment above has it, in the
        // view's own database file, before COLETA opens.
        db.getDb().execSQL("UPDATE VW_ParceiroProdutoEstrutura SET EstruturaTipoRespostaId=3 WHERE EstruturaItemId=702");
        db.close();
        EstruturaActivity estrutura = aba(abrirColeta(), "Estrutura");
        tocarLinha(estrutura.findViewById(R.id.lstAcessorios), 2);
        AlertDialog resposta = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) resposta.findViewById(R.id.edtResposta)).setText("99999999999");
        resposta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // An 11-digit number is refused with the invalid-field toast, and no answer is stored.
        assertEquals(app.getString(R.string.util_msg_campo_invalido, "99999999999"), ShadowToast.getTextOfLatestToast());
        assertNull(new ColetaEstruturaItemBusiness(app).GetById("ColetaID=1 AND EstruturaItemId=702"));
    }

    @Test
    public void placaSemConsultaCheckAutoEditavel() {
        IdentificacaoActivity identificacao = depoisDoVeiculo(abrirColeta(), "IdentificacaoVarejo");
        ListView itens = identificacao.findViewById(R.id.lstAcessorios);
        tocarLinha(itens, linha(itens, "Placa"));
        // With no CheckAuto consult made, the plate row opens a dialog with a text field, so it
        // can be typed.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtResposta));
    }

    @Test
    public void respostasDoCrlvSemOFiltroDoCinto() {
        IdentificacaoActivity identificacao = depoisDoVeiculo(abrirColeta(), "IdentificacaoVarejo");
        ListView itens = identificacao.findViewById(R.id.lstAcessorios);
        tocarLinha(itens, linha(itens, "DataCintoDDResp"));
        // The belt-date row and the colour row each offer two answers.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        tocarLinha(itens, linha(itens, "Cor"));
        assertEquals("the CRLV table's answers", 2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void tipoDoChassiVazioNoCheckAutoFicaNaoConforme() throws Exception {
        IdentificacaoActivity identificacao = depoisDoVeiculo(abrirColeta(), "IdentificacaoVarejo");
        // A single TipoChassi field, shown through a new adapter whose CheckAuto answer carries an
        // empty chassis type.
        Identificacao tipo = new Identificacao();
        tipo.setNomeCampo("cmpChassiTipo");
        tipo.setDescricaoCampo("TIPO DO CHASSI");
        tipo.setCampoDTO("TipoChassi");
        tipo.setNomeGrupo("");
        tipo.setRespostaTexto("");
        ArrayList<Identificacao> itens = new ArrayList<>();
        itens.add(tipo);
        // The CheckAuto answer as the consult stores it, with no chassis type.
        IdentificacaoAdapter adapter = new IdentificacaoAdapter(identificacao.getApplicationContext(), R.layout.lst_simples_acessorios,
                itens, 1, 50, 33, identificacao, new JSONObject().put("TipoChassi", ""));
        // Building the row's view is what stores the answer. With an empty CheckAuto value it
        // saves "0" with the text "Não Conforme".
        adapter.getView(0, null, identificacao.findViewById(R.id.lstAcessorios));
        ColetaIdentificacao salvo = (ColetaIdentificacao) new ColetaIdentificacaoBusiness(app).GetById("ColetaID=1 AND CampoDTO='TipoChassi'");
        assertEquals("0", salvo.getResposta());
        assertEquals("Não Conforme", salvo.getRespostaTexto());
    }
}
