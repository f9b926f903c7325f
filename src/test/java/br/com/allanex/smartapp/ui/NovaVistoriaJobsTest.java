/*
 * Walks the new-inspection screens against a Servidor whose database packages seed the app's
 * reference tables. Each screen is opened by abrir from the action its predecessor started. The
 * full path goes through client and product selection, PreLaudoActivity's questions, and a second
 * SelClienteProdutoActivity pass where the number is typed twice. It continues through
 * ColetaLGPDActivity's driver and terms, ResumoLaudoDK's two signatures, back to
 * ColetaLGPDActivity and on to ColetaActivity, whose pause stores the inspection. The remaining
 * tests start mid-flow from hand-built extras (segundaPassagem) to check refusals and stored rows.
 * Assertions read started intents, toasts, dialogs, and the SQLite files through contar.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.TermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.TipoCondutorBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.TermoPrivacidade;
import br.com.allanex.smartapp.entities.TipoCondutor;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.stubs.servidor.Servidor;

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
import org.robolectric.shadows.ShadowToast;


/**
 * Starting an inspection from the inspection menu against the stand-in server: client and product,
 * pre-inspection questionnaire, the number typed twice, driver data, terms and signatures, COLETA.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
        TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
public class NovaVistoriaJobsTest {

    // The solicitation number sent in the menu extras. Pre-inspection answers and signatures are
    // stored under it.
    private static final String NR_SOLICITACAO = "2407151030";
    private Servidor servidor;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void inicio() throws Exception {
        // Spinners tell their listener of a new selection on layout, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        servidor = Servidor.iniciar();
        // Extended warranty (31) of client 10 gets the pre-inspection questions; "Não" to the first frustrates.
        servidor.estado().adicionarLinha("tblProdutoPreLaudoQuestao", 3, 31, 1, 1);
        servidor.estado().adicionarLinha("tblProdutoPreLaudoQuestao", 4, 31, 2, 0);
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // Enables the GPS provider in the shadowed LocationManager, for screens that check it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The reference tables as the update screen stores them: the server's database packages.
        Ambiente.tabelas(servidor, "tblCliente", "tblProduto", "tblClienteProduto", "tblClienteProdutoModulo",
                "tblPreLaudoQuestao", "tblProdutoPreLaudoQuestao", "tblClienteProdutoPreLaudoExcecao", "tblParceiro", "tblParceiroTipo",
                "tblParceiroProduto", "tblParceiroProdutoModulo", "tblEmpresaProduto", "tblEmpresa", "tblPosto", "tblFinalidade",
                "tblSituacao", "tblSinistroNatureza", "tblModulo", "tblModuloCampo", "tblClienteModuloCampo", "VW_Patio", "tblFotoTipo",
                "tblClienteFotoTipo", "tblProdutoFoto");
        // The login as LoginActivity completes it.
        Usuarios usuario = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        // Marks the inspector active and stores login, password and id as preferences, following
        // the existing comment's LoginActivity. The id is parsed because validarUsuario returns it
        // as a string but the preference holds an int.
        new UsuariosBusiness(app).manterUsuarioAtivo("VISTORIADOR");
        new PreferenceHelper(app).savePref("USUARIO_LOGIN", usuario.getUsuario());
        new PreferenceHelper(app).savePref("USUARIO_SENHA", usuario.getSenha());
        new PreferenceHelper(app).savePref("VISTORIADOR_ID", Integer.parseInt(usuario.getVistoriadorID()));
        new StartApp(app).inicializaApp(false);
        // The product's driver types and terms, which the server's packages don't hold.
        for (int id = 1; id <= 2; id++) {
            TipoCondutor tipo = new TipoCondutor();
            tipo.setTipoCondutorID(id);
            tipo.setNome(id == 1 ? "Proprietário" : "Terceiro");
            tipo.setDescricao(id == 1 ? "Proprietário do veículo" : "Outra pessoa");
            tipo.setProdutoID(31);
            tipo.setAtivo(true);
            new TipoCondutorBusiness(app).Insert(tipo);
            TermoPrivacidade termo = new TermoPrivacidade();
            termo.setTermoPrivacidadeId(id);
            termo.setConteudo(id == 1 ? "Política de privacidade" : "Termos de uso");
            termo.setDataCadastro("2024-07-01");
            termo.setAtivo(true);
            termo.setTermoTipoId(id == 1 ? 1 : 3);
            termo.setProdutoId(31);
            new TermoPrivacidadeBusiness(app).Insert(termo);
        }
    }

    @After
    public void fim() {
        // Clears the system property so it does not carry over to other test classes in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        servidor.parar();
    }

    @Test
    public void doMenuAteAColeta() throws Exception {
        // First pass with the menu extras; there is no client or product chosen yet.
        SelClienteProdutoActivity selecao = abrir(new Intent("SELECAO_CLI_PROD").putExtras(doMenu()));
        escolher(selecao, R.id.spiCliente, "10-Seguradora Alfa");
        escolher(selecao, R.id.spiProduto, "Garantia Estendida");
        selecao.findViewById(R.id.btnOk).performClick();

        PreLaudoActivity preLaudo = abrir(proxima(selecao, "PRELAUDO"));
        // "Sim" to the first question and "Não" to the second. Only "Não" to the first frustrates,
        // so the flow continues.
        responder(preLaudo, 0, R.id.radioSim);
        responder(preLaudo, 1, R.id.radioNao);
        preLaudo.findViewById(R.id.btnContinuar).performClick();
        // One stored answer per question, both under NR_SOLICITACAO.
        assertEquals(2, contar("tblColeta.db", "SELECT * FROM tblColetaPreLaudo WHERE NrSolicitacao=?", NR_SOLICITACAO));

        // The second selection pass, where the inspection number is typed.
        SelClienteProdutoActivity numero = abrir(proxima(preLaudo, "SELECAO_CLI_PROD"));
        // The same number twice: an entry and its confirmation.
        digitarNumero(numero, "3100000001", "3100000001");
        ColetaLGPDActivity lgpd = abrir(proxima(numero, "COLETALGPD"));
        assertEquals("3100000001", lgpd.getIntent().getStringExtra("NrColeta"));
        assertEquals(31, lgpd.getIntent().getIntExtra("ProdutoId", 0));

        // Picks driver type 1 inserted in inicio. The last assertion checks TipoCondutorID=1 on
        // the stored acceptance.
        tipoCondutor(lgpd, 1);
        condutor(lgpd, "Maria Souza", "12345678909", "11987654321", "maria@exemplo.com.br");
        // Accepts the terms, then goes to the signatures.
        lgpd.findViewById(R.id.rbSim).performClick();
        lgpd.findViewById(R.id.btnColetaAssinatura).performClick();

        ResumoLaudoDK assinaturas = abrir(proxima(lgpd, "RESUMOLAUDODK"));
        // Each pad gets one stroke before OK.
        assinar(assinaturas.AssinaturaVistoriador);
        assinar(assinaturas.AssinaturaCondutor);
        assinaturas.btnOk.performClick();

        ColetaLGPDActivity termos = abrir(proxima(assinaturas, "COLETALGPD"));
        // The driver data typed before the signatures is still shown on return.
        assertEquals("Maria Souza", ((EditText) termos.findViewById(R.id.edtNomeCondutor)).getText().toString());
        termos.findViewById(R.id.btnContinuar).performClick();

        Intent coleta = proxima(termos, "COLETA");
        assertEquals("3100000001", coleta.getStringExtra("NrColeta"));
        assertEquals(10, coleta.getIntExtra("ClienteId", 0));
        // Both signature photos were stored with positive ids.
        assertTrue(coleta.getLongExtra("FotoIDVistoriador", 0) > 0 && coleta.getLongExtra("FotoIDCondutor", 0) > 0);
        // The signature row named in the extras exists for this solicitation.
        assertEquals(1, contar("tblColeta.db", "SELECT * FROM tblAssinaturasProtocolo WHERE AssinaturasProtocoloID=? AND NrSolicitacao=?",
                String.valueOf(coleta.getLongExtra("AssinaturasProtocoloID", 0)), NR_SOLICITACAO));
        // COLETA stores the new inspection when its general-data tab is left.
        Robolectric.buildActivity(ColetaActivity.class, coleta).setup().pause();
        // Exactly one inspection row with the typed number, product 31 and client 10.
        assertEquals(1, contar("tblColeta.db", "SELECT * FROM tblColeta WHERE NrColeta='3100000001' AND ProdutoID=31 AND ClienteID=10"));
        // The acceptance row's id travels as TermoDisclaimerID, and the row keeps the driver's
        // name and type.
        assertEquals(1, contar("tblColetaProprietarioTermoPrivacidade.db",
                "SELECT * FROM tblColetaProprietarioTermoPrivacidade WHERE ColetaProprietarioTermoPrivacidadeID=? AND NomeAceite='Maria Souza' AND TipoCondutorID=1",
                String.valueOf(coleta.getIntExtra("TermoDisclaimerID", 0))));
    }

    @Test
    public void cautelarNumeradoSozinhoGuardaUmaVistoria() {
        SelClienteProdutoActivity selecao = abrir(new Intent("SELECAO_CLI_PROD").putExtras(doMenu()));
        escolher(selecao, R.id.spiCliente, "10-Seguradora Alfa");
        escolher(selecao, R.id.spiProduto, "Laudo Cautelar");
        selecao.findViewById(R.id.btnOk).performClick();
        PreLaudoActivity preLaudo = abrir(proxima(selecao, "PRELAUDO"));
        // Continues without any answer. Product 31 would refuse this, since its two seeded
        // questions must be answered.
        preLaudo.findViewById(R.id.btnContinuar).performClick();
        // The number is given by the app and COLETALGPD, with no driver types for the product, passes itself.
        Intent coleta = proxima(abrir(proxima(abrir(proxima(preLaudo, "SELECAO_CLI_PROD")), "COLETALGPD")), "COLETA");
        // ColetaActivity hosts tabs; getCurrentActivity returns the general-data tab, where
        // edtSolicitante lives.
        ActivityController<ColetaActivity> aberta = Robolectric.buildActivity(ColetaActivity.class, coleta).setup();
        ((EditText) aberta.get().getCurrentActivity().findViewById(R.id.edtSolicitante)).setText("Rita Alves");
        // Leaving the tab stores the inspection, with the solicitant typed just before.
        aberta.pause();
        // The number came from the app as '1', for product 3.
        assertEquals(1, contar("tblColeta.db", "SELECT * FROM tblColeta WHERE NrColeta='1' AND ProdutoID=3 AND ClienteID=10"));
        // Reopened on the stored inspection, as the pending list does.
        coleta.putExtra("ColetaID", 1);
        // With ColetaID 1, the screen loads the stored row instead of starting a new one, so the
        // saved solicitant shows again.
        Activity gerais = Robolectric.buildActivity(ColetaActivity.class, coleta).setup().get().getCurrentActivity();
        assertEquals("Rita Alves", ((EditText) gerais.findViewById(R.id.edtSolicitante)).getText().toString());
    }

    @Test
    public void parceiroDoVarejo() {
        // The retail partner selection uses purpose, partner and product spinners.
        SelParceiroProdutoActivity selecao = abrir(new Intent("SELECAO_PARCEIRO_PROD_VAREJO").putExtras(doMenu()));
        escolher(selecao, R.id.spiFinalidade, "Revenda");
        escolher(selecao, R.id.spiCliente, "50-Revenda Campinas");
        escolher(selecao, R.id.spiProduto, "Vistoria Varejo");
        selecao.findViewById(R.id.btnOk).performClick();
        Intent lgpd = proxima(selecao, "COLETALGPD");
        // Partner 50, product 33, segment 1 and number "1" are sent straight to COLETALGPD,
        // skipping the pre-inspection.
        assertEquals(50, lgpd.getIntExtra("ClienteId", 0));
        assertEquals(33, lgpd.getIntExtra("ProdutoId", 0));
        assertEquals(1, lgpd.getIntExtra("Seguimento", 0));
        assertEquals("1", lgpd.getStringExtra("NrColeta"));
    }

    @Test
    public void veiculoSNGZeroKmLevaOModelo() throws Exception {
        // Loads the SNG vehicle table, which inicio does not fetch.
        Ambiente.tabelas(servidor, "tblVeiculoVarejoSNG");
        SelParceiroProdutoActivity selecao = abrir(new Intent("SELECAO_PARCEIRO_PROD_VAREJO").putExtras(doMenu()));
        escolher(selecao, R.id.spiFinalidade, "Revenda");
        escolher(selecao, R.id.spiCliente, "50-Revenda Campinas");
        escolher(selecao, R.id.spiProduto, "Vistoria Varejo");
        // The partner's product list leaves product 13 out, so its dialog is opened as btnOk opens it for 13.
        java.lang.reflect.Method dialogo = SelParceiroProdutoActivity.class.getDeclaredMethod("dialogColetaVeiculoSNG");
        dialogo.setAccessible(true);
        dialogo.invoke(selecao);
        android.app.AlertDialog sng = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) sng.findViewById(R.id.spiFabricante)).setSelection(2);
        // Runs the manufacturer listener, which refills the vehicle spinner before position 1 is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner veiculo = sng.findViewById(R.id.spiVeiculo);
        veiculo.setSelection(1);
        assertEquals("GOL 1.0", String.valueOf(veiculo.getSelectedItem()));
        ((EditText) sng.findViewById(R.id.edtVeicAnoModelo)).setText(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
        ((EditText) sng.findViewById(R.id.edtVeicKm)).setText("0");
        ((Spinner) sng.findViewById(R.id.spiBlindado)).setSelection(2);
        sng.findViewById(R.id.btnIniciar).performClick();
        Intent lgpd = proxima(selecao, "COLETALGPD");
        // Defaults to -1 so an absent extra would fail against the expected 0.
        assertEquals(0, lgpd.getIntExtra("KmVeiculo", -1));
        // Vehicle id 2 is the row behind position 1, "GOL 1.0".
        assertEquals(2, lgpd.getIntExtra("VeiculoVarejoSNGId", 0));
        // COLETA keeps the chosen model with the new inspection.
        Robolectric.buildActivity(ColetaActivity.class, proxima(abrir(lgpd), "COLETA")).setup().pause();
        // Model id and km are stored as text in tblColetaVeiculoVarejoSNG.
        assertEquals(1, contar("tblColeta.db", "SELECT * FROM tblColetaVeiculoVarejoSNG WHERE VeiculoVarejoSNGId='2' AND KM='0'"));
    }

    @Test
    public void numerosQueNaoConferem() throws Exception {
        SelClienteProdutoActivity numero = abrir(segundaPassagem());
        // Confirmation differs from the first entry.
        digitarNumero(numero, "3100000001", "3100000002");
        // Mismatch shows infIncorreto and starts nothing.
        assertEquals(numero.getString(R.string.infIncorreto), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(numero).getNextStartedActivity());
        // The entry starts over: the next number is a first entry again.
        digitarNumero(numero, "3100000001");
        assertEquals(numero.getString(R.string.infRedigite), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void numeroRecusadoPeloServidor() throws Exception {
        // The server already holds inspection 900 with this number for product 31.
        servidor.estado().lista("coletas").addObject().put("ColetaID", 900).put("NrColeta", "3100000001").put("ProdutoID", 31);
        SelClienteProdutoActivity numero = abrir(segundaPassagem());
        digitarNumero(numero, "3100000001", "3100000001");
        // The refusal arrives from the server asynchronously, so the test waits for the dialog
        // text.
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("já foi utilizado"));
        assertNull(shadowOf(numero).getNextStartedActivity());
        // The refused number is cleared from the field.
        assertEquals("", ((EditText) numero.findViewById(R.id.edtNrColeta)).getText().toString());
    }

    /** The terms screen of a numbered inspection, its driver of type 2 filled in with the given name. */
    private ColetaLGPDActivity termosDoCondutor(String nome) {
        // Number and signature photo ids 7 and 8 are put in as if both had signed.
        Bundle extras = segundaPassagem().getExtras();
        extras.putString("NrColeta", "3100000001");
        extras.putLong("FotoIDVistoriador", 7);
        extras.putLong("FotoIDCondutor", 8);
        ColetaLGPDActivity lgpd = abrir(new Intent("COLETALGPD").putExtras(extras));
        tipoCondutor(lgpd, 2);
        condutor(lgpd, nome, "12345678909", "11987654321", "maria@exemplo.com.br");
        return lgpd;
    }

    @Test
    public void condutorSemNome() {
        // Empty driver name; every other field is filled.
        ColetaLGPDActivity lgpd = termosDoCondutor("");
        lgpd.findViewById(R.id.rbSim).performClick();
        lgpd.findViewById(R.id.btnContinuar).performClick();
        assertEquals("Por favor, preencha todas as informações do condutor corretamente.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lgpd).getNextStartedActivity());
        // Nothing is accepted or stored when the driver data is refused.
        assertEquals(0, contar("tblColetaProprietarioTermoPrivacidade.db", "SELECT * FROM tblColetaProprietarioTermoPrivacidade"));
    }

    @Test
    public void respostaQueFrustra() {
        Bundle extras = segundaPassagem().getExtras();
        // Sends the extras straight to PreLaudoActivity, this time with ExibeNrColeta false.
        extras.putBoolean("ExibeNrColeta", false);
        PreLaudoActivity preLaudo = abrir(new Intent("PRELAUDO").putExtras(extras));
        // "Não" to the first question, which frustrates per the setup note.
        responder(preLaudo, 0, R.id.radioNao);
        responder(preLaudo, 1, R.id.radioSim);
        preLaudo.findViewById(R.id.btnContinuar).performClick();
        // Only peeks, so nothing is consumed. No screen starts until the confirmation dialog is
        // answered.
        assertNull(shadowOf(preLaudo).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts FRUSTARSOLICITACAO with the solicitation number.
        assertEquals(NR_SOLICITACAO, proxima(preLaudo, "FRUSTARSOLICITACAO").getStringExtra("NrSolicitacao"));
    }

    @Test
    public void preLaudoComPerguntaSemRespostaNaoContinua() {
        Bundle extras = segundaPassagem().getExtras();
        extras.putBoolean("ExibeNrColeta", false);
        PreLaudoActivity preLaudo = abrir(new Intent("PRELAUDO").putExtras(extras));
        responder(preLaudo, 0, R.id.radioSim);
        // One of two questions answered, so continuing is refused.
        preLaudo.findViewById(R.id.btnContinuar).performClick();
        assertEquals("Todas as opções devem ser marcadas.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preLaudo).getNextStartedActivity());
    }

    /** The extras of menu entry 2 (MenuSecundarioActivity) for both segments. */
    private static Bundle doMenu() {
        Bundle menu = new Bundle();
        // Keys are spelled as the screens read them, including "NomeCLiente".
        menu.putString("NomeCLiente", "");
        menu.putString("NrSolicitacao", NR_SOLICITACAO);
        menu.putString("DtaMarcacao", "");
        menu.putBoolean("ColetaSemSolicitacao", true);
        return menu;
    }

    /** The extras PreLaudoActivity sends on for client 10 and product 31: the number is typed next. */
    private Intent segundaPassagem() {
        Bundle b = new Bundle();
        b.putString("NomeCLiente", "Seguradora Alfa");
        b.putString("NrSolicitacao", NR_SOLICITACAO);
        b.putInt("NsuSeguradora", 10);
        b.putString("DtaMarcacao", "");
        // ExibeNrColeta true is what makes this SelClienteProdutoActivity pass the number-entry
        // one.
        b.putBoolean("ExibeNrColeta", true);
        b.putBoolean("ColetaSemSolicitacao", true);
        b.putString("Produto", "31-Garantia Estendida");
        b.putInt("ProdutoId", 31);
        b.putInt("ClienteId", 10);
        b.putBoolean("FlagAssinaturaObrigatoria", true);
        return new Intent("SELECAO_CLI_PROD").putExtras(b);
    }

    /** The screen the manifest maps the intent's action to, started with the intent. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T abrir(Intent intent) {
        try {
            // Resolves the intent's action through the manifest. Without a match, resolveActivity
            // gives null and this line throws.
            String classe = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // Unchecked cast to the caller's type. A wrong type fails with ClassCastException at
            // the call site.
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(classe), intent).setup().get();
            // Runs work the screen posted during setup, such as list adapters and listeners.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Turns a manifest class missing from the classpath into a test failure.
            throw new AssertionError(e);
        }
    }

    private static Intent proxima(Activity activity, String acao) {
        // Peeks while waiting so the intent stays queued; getNextStartedActivity then consumes it.
        esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(acao, intent.getAction());
        return intent;
    }

    private static void esperar(java.util.function.BooleanSupplier condicao) {
        // At most 500 rounds of 10 ms, about 5 seconds. Unlike espera in the warranty tests, it
        // idles before sleeping.
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condicao.getAsBoolean());
    }

    private static void escolher(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        // Compares each item's String.valueOf with the label. If several match, the last one is
        // selected; if none match, the assertion below fails.
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i))))
                spinner.setSelection(i);
        // With real spinner selection on, the listener runs only when the looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, String.valueOf(spinner.getSelectedItem()));
    }

    private static void responder(PreLaudoActivity activity, int questao, int resposta) {
        ListView lista = activity.findViewById(R.id.lstMenuPrincipal);
        // Lays out the rows so getChildAt(questao) returns the row of that question. The question
        // index is the row position.
        shadowOf(lista).populateItems();
        // resposta is the view id of the Sim or Não box in that row.
        lista.getChildAt(questao).findViewById(resposta).performClick();
    }

    private static void digitarNumero(SelClienteProdutoActivity activity, String... numeros) {
        // Each number is one press of OK. Two numbers make an entry and its confirmation.
        for (String numero : numeros) {
            ((EditText) activity.findViewById(R.id.edtNrColeta)).setText(numero);
            activity.findViewById(R.id.btnOk).performClick();
        }
    }

    private static void tipoCondutor(ColetaLGPDActivity activity, int tipoCondutorId) {
        ListView lista = activity.findViewById(R.id.lstMenuPrincipal);
        // Lays out the first row, where the driver-type button is found by the type id used as its
        // view id.
        shadowOf(lista).populateItems();
        ((RadioGroup) lista.getChildAt(0).findViewById(R.id.rgTipoCondutor)).findViewById(tipoCondutorId).performClick();
    }

    private static void condutor(Activity activity, String nome, String cpf, String telefone, String email) {
        ((EditText) activity.findViewById(R.id.edtNomeCondutor)).setText(nome);
        ((EditText) activity.findViewById(R.id.edtCPFCondutor)).setText(cpf);
        ((EditText) activity.findViewById(R.id.edtTelefoneCondutor)).setText(telefone);
        ((EditText) activity.findViewById(R.id.edtEmailCondutor)).setText(email);
    }

    private static void assinar(View quadro) {
        // One stroke through (10,10), (60,40) and (90,20) at 0, 10 and 20 ms, so the pad holds a
        // drawing.
        quadro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 20, 0));
    }

    private int contar(String banco, String sql, String... valores) {
        // Opens the named database file for this one count and closes it in finally. valores bind
        // the query's ? placeholders in order.
        DBHelper db = new DBHelper(app, banco);
        // The cursor is closed by try-with-resources before the finally closes the database.
        try (Cursor c = db.getDb().rawQuery(sql, valores)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void termosDesmarcadosNaoGravamOAceite() {
        ColetaLGPDActivity lgpd = termosDoCondutor("Maria Souza");
        // Yes, then No, and the inspection is not abandoned: no option stays selected.
        lgpd.findViewById(R.id.rbSim).performClick();
        // "Não" asks whether to abandon; the negative button declines.
        lgpd.findViewById(R.id.rbNao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        lgpd.findViewById(R.id.btnContinuar).performClick();
        // With neither option left selected, continuing is refused.
        assertEquals("É necessário aceitar os termos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lgpd).getNextStartedActivity());
        assertEquals(0, contar("tblColetaProprietarioTermoPrivacidade.db", "SELECT * FROM tblColetaProprietarioTermoPrivacidade"));
    }

    @Test
    public void preLaudoLevaOSubquestionario() {
        Bundle extras = segundaPassagem().getExtras();
        extras.putBoolean("ExibeNrColeta", false);
        // Sub-questionnaire 5 must travel on to the next pass.
        extras.putInt("SubQuestionarioId", 5);
        PreLaudoActivity preLaudo = abrir(new Intent("PRELAUDO").putExtras(extras));
        responder(preLaudo, 0, R.id.radioSim);
        responder(preLaudo, 1, R.id.radioNao);
        preLaudo.findViewById(R.id.btnContinuar).performClick();
        assertEquals(5, proxima(preLaudo, "SELECAO_CLI_PROD").getIntExtra("SubQuestionarioId", 0));
    }

    @Test
    public void respostaSalvaNaoEReescritaAoReexibirALinha() {
        Bundle extras = segundaPassagem().getExtras();
        extras.putBoolean("ExibeNrColeta", false);
        PreLaudoActivity preLaudo = abrir(new Intent("PRELAUDO").putExtras(extras));
        responder(preLaudo, 0, R.id.radioSim);
        // The answer as it was collected: its own time and place.
        DBHelper db = new DBHelper(app, "tblColeta.db");
        // Rewrites the stored answer's time and latitude. Any rewrite on redisplay would overwrite
        // these values.
        db.getDb().execSQL("UPDATE tblColetaPreLaudo SET DataColeta='01/07/24 09:00:00', Latitude='-23.5' WHERE NrSolicitacao=?",
                new Object[] {NR_SOLICITACAO});
        db.close();
        // The row is shown again, as when it scrolls back into view.
        ListView lista = preLaudo.findViewById(R.id.lstMenuPrincipal);
        // A null convertView makes the adapter build the row anew, as on scrolling back.
        View linha = lista.getAdapter().getView(0, null, lista);
        assertTrue(((CheckBox) linha.findViewById(R.id.radioSim)).isChecked());
        // The row still holds the values set above, so showing it again saved nothing.
        assertEquals(1, contar("tblColeta.db", "SELECT * FROM tblColetaPreLaudo WHERE NrSolicitacao=? AND DataColeta='01/07/24 09:00:00' AND Latitude='-23.5'",
                NR_SOLICITACAO));
    }
}
