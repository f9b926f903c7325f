/*
 * Drives ColetaActivity and its tab activities under Robolectric, with TabHostShadows so that the
 * tabs run as child activities, against a Servidor started for each test. preparar logs in and
 * initialises the app. A test that needs extra modules adds server rows first; abrirColeta then
 * installs the reference tables, stores an inspection and its requester, and opens COLETA for it.
 * aba switches tabs by tag and returns the tab's activity. Most tests type into a tab, move to
 * another one so the tab saves, and read the rows back through the business classes. esperar and
 * the dialog and toast readers wait for the replies to server lookups.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.AssinaturasProtocoloBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaLaudoComplementarBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaStreetCheckBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoCargaBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaStreetCheck;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.stubs.servidor.Servidor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * COLETA and its data tabs (general, client, broker, proposer, cargo, complementary, good risk, Street
 * Check, accessories) against the stand-in server: the tabs run inside COLETA (TabHostShadows), the
 * lookups go to the server through the server setting, the reference tables come from its packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
        TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
public class ColetaTabsTest {

    // Started in preparar and stopped in encerrar; rows added to its estado() before abrirColeta
    // are what instalarBases installs.
    private Servidor servidor;
    private Context app;
    // Controller of the COLETA opened last; aba reads the current tab through it, and a test that
    // opens COLETA twice destroys the first one.
    private ActivityController<ColetaActivity> coleta;
    // ColetaID of the inspection abrirColeta stored, kept as text, used to read back the tabs'
    // rows.
    private String coletaId;

    @Before
    public void preparar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servidor = Servidor.iniciar();
        PreferenceHelper prefs = new PreferenceHelper(app);
        // The server URL is saved before validarUsuario, which contacts the server.
        prefs.savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        // The inspector logged in as the login screen does it: checked against the server, kept in
        // tblUsuarios and in the session preferences, and the app's tables created.
        Usuarios u = new UsuariosBusiness(app).validarUsuario("VISTORIADOR", "vistoria123");
        prefs.savePref("USUARIO_LOGIN", u.getUsuario());
        prefs.savePref("USUARIO_SENHA", u.getSenha());
        prefs.savePref("USUARIO_NOME", u.getNome());
        // The vistoriador id comes as text and is saved as an int.
        prefs.savePref("VISTORIADOR_ID", Integer.parseInt(u.getVistoriadorID()));
        new StartApp(app).inicializaApp(false);
    }

    @After
    public void encerrar() {
        servidor.parar();
    }

    /** The reference tables as the base update leaves them: each one the server packs, under databases/. */
    private void instalarBases() throws Exception {
        // Called from abrirColeta, so server rows that a test adds beforehand end up in the local
        // tables.
        Ambiente.tabelas(servidor, "tblCliente", "tblProduto", "tblClienteProduto", "tblModulo", "tblModuloCampo",
                "tblClienteProdutoModulo", "tblEmpresa", "tblFinalidade", "tblSituacao", "tblPosto", "tblClienteModuloCampo",
                "tblAcessorio", "tblProdutoAcessorio", "tblVeiculoAtributo", "tblMotivo", "tblClienteProdutoAcessorioExcecao", "tblVeiculoTipoAcessorioExcecao");
    }

    /** A stored inspection of the client and product, and COLETA opened for it as the pending list does. */
    private ColetaActivity abrirColeta(int clienteId, int produtoId) throws Exception {
        // Installs the tables first, so a test's own server rows must be added before this call.
        instalarBases();
        Coleta c = new Coleta();
        c.setClienteID(clienteId);
        c.setProdutoID(produtoId);
        c.setSituacaoID(1);
        c.setFinalidadeID(1);
        c.setColetaOrigemID(1);
        c.setEmpresaID(1);
        c.setVistoriadorID(101);
        c.setNrColeta("000123");
        c.setDataCadastro("10:00:00");
        c.setDataRealizacao("2026-12-16 10:00:00");
        c.setColetaIDAllanex("0");
        // On a fresh database this is ColetaID 1, the id that other tests hard-code for the
        // vouchers, vehicles and criticas they store beforehand.
        coletaId = String.valueOf(new ColetaBusiness(app).Insert(c));
        // The requester row the general tab edits, under the same request number as the extras;
        // its name, phone and email start empty.
        ColetaSolicitante s = new ColetaSolicitante();
        s.setColetaID(coletaId);
        s.setNrSolicitacao("12345678901");
        s.setNome("");
        s.setTelefone("");
        s.setEmail("");
        new ColetaSolicitanteBusiness(app).Insert(s);

        // The extras as the pending list passes them. Because ColetaID names the stored
        // inspection, COLETA opens that inspection instead of storing a new one.
        Bundle b = new Bundle();
        b.putInt("ClienteId", clienteId);
        b.putInt("ProdutoId", produtoId);
        b.putString("NrSolicitacao", "12345678901");
        // Produto holds id and name as "1-Vistoria Prévia" for product 1.
        b.putString("Produto", produtoId + "-Vistoria Prévia");
        b.putInt("UniAllanex", 1);
        b.putInt("NsuSeguradora", clienteId);
        b.putString("DtaMarcacao", "");
        b.putString("NrColeta", "000123");
        b.putInt("ColetaID", Integer.parseInt(coletaId));
        b.putInt("ColetaIDAllanex", 0);
        b.putInt("Seguimento", 0);
        b.putBoolean("TransmitidaSucesso", false);
        b.putBoolean("ColetaSemSolicitacao", false);
        // setup() creates COLETA with its first tab, and idle lets the tabs finish their posted
        // work.
        coleta = Robolectric.buildActivity(ColetaActivity.class, new Intent("COLETA").putExtras(b)).setup();
        idle();
        return coleta.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity aba(String tag) {
        // The tab host is reached statically on ColetaActivity; the tab's activity is read only
        // once the switch has run.
        ColetaActivity.tabhost.setCurrentTabByTag(tag);
        idle();
        return coleta.get().getCurrentActivity();
    }

    // Types into the EditText with the given id; the tab saves the value only when it is left.
    private static void digitar(Activity aba, int id, String texto) {
        ((EditText) aba.findViewById(id)).setText(texto);
    }

    @Test
    public void preencheAsAbasETrocaDeAbaGrava() throws Exception {
        ColetaActivity tela = abrirColeta(10, 1);
        // Kept before the tab switches, as the id used to read rows back.
        String id = coletaId;

        // The general tab is the one open on start.
        Activity gerais = tela.getCurrentActivity();
        digitar(gerais, R.id.edtSolicitante, "Maria Souza");
        digitar(gerais, R.id.edtEmailSolicitante, "maria@exemplo.com");

        Activity cliente = aba("DadosCliente");
        digitar(cliente, R.id.edtAgencia, "0451");
        digitar(cliente, R.id.edtCentroCusto, "120");

        Activity proponente = aba("Proponente");
        digitar(proponente, R.id.edtPropNome, "João da Silva");
        digitar(proponente, R.id.edtPropCPF, "12345678909");
        // Going back to the general tab saves the proposer fields; the client fields were saved
        // when the proposer tab was selected.
        aba("DadosGerais");

        // Each row is read with its own where clause; the client table's clause quotes the id.
        ColetaSolicitante s = (ColetaSolicitante) new ColetaSolicitanteBusiness(app).GetById("ColetaId=" + id);
        assertEquals("Maria Souza", s.getNome());
        assertEquals("maria@exemplo.com", s.getEmail());
        ColetaCliente c = (ColetaCliente) new ColetaClienteBusiness(app).GetById("ColetaID='" + id + "'");
        assertEquals("0451", c.getAgencia());
        assertEquals("120", c.getCentroCusto());
        ColetaProponente p = (ColetaProponente) new ColetaProponenteBusiness(app).GetById("ColetaId=" + id);
        assertEquals("João da Silva", p.getNome());
        assertEquals("12345678909", p.getCPF());

        // Back in a tab asks before leaving the inspection; yes closes COLETA.
        tela.getCurrentActivity().onBackPressed();
        // The exit confirmation is the latest dialog; its message is compared with the resource
        // before yes is pressed.
        AlertDialog sair = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.util_msg_sair_laudo), mensagemDoUltimoDialogo());
        sair.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tela.isFinishing());
    }

    @Test
    public void clienteGravaQuandoSoOVoucherJaEstaGuardado() throws Exception {
        // The voucher the general tab stored for inspection 1, the one abrirColeta stores first.
        ColetaVoucher v = new ColetaVoucher();
        v.setColetaId(1);
        v.setNrVoucher("V-2024");
        new ColetaVoucherBusiness(app).Insert(v);
        // With only the voucher row stored, the client tab still creates its own row, which is
        // read back below.
        abrirColeta(10, 1);
        digitar(aba("DadosCliente"), R.id.edtAgencia, "0451");
        aba("DadosGerais");

        ColetaCliente c = (ColetaCliente) new ColetaClienteBusiness(app).GetById("ColetaID='" + coletaId + "'");
        assertEquals("0451", c.getAgencia());
    }

    @Test
    public void respostaNumericaLongaNaoDerrubaOChecklist() throws Exception {
        // Product 33's mechanical checklist with one item answered by a number (type 3).
        servidor.estado().adicionarLinha("tblClienteProduto", 9, 10, 33, 1, "", 4, 30, 1);
        servidor.estado().adicionarLinha("tblModuloCampo", 706, 11, "Constatacao", "Constatacao", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 147, null, 33, 11, 706, null, null, 0, 1, 1);
        servidor.estado().adicionarLinha("VW_ClienteProdutoConstatacao", 9, 10, 33, 1, 1, 502, 3, 1, 0, 1, 1, 1, null, 0, 0);
        // Run after the rows above are added, so the installed bases include them.
        Ambiente.bases(servidor);
        abrirColeta(10, 33);
        Activity checklist = aba("ConstatacaoDanosAcessorios");
        ListView itens = (ListView) checklist.findViewById(R.id.lstAcessorios);
        // populateItems builds the list's rows so that performItemClick can reach row 0, which
        // opens the answer dialog.
        shadowOf(itens).populateItems();
        shadowOf(itens).performItemClick(0);
        idle();
        AlertDialog resposta = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) resposta.findViewById(R.id.edtResposta)).setText("12345678901");
        // The eleven-digit answer 12345678901 is larger than an int holds (2147483647).
        resposta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The tab stays open, and no checklist item is stored for the inspection.
        assertFalse(checklist.isFinishing());
        assertNull(new ColetaConstatacaoItemBusiness(app).GetById("ColetaID=" + coletaId));
    }

    // Polls up to 200 times with 25 ms sleeps, about five seconds, then returns without failing;
    // the callers assert afterwards.
    private static void esperar(BooleanSupplier pronto) throws InterruptedException {
        for (int i = 0; i < 200 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    // Message of the latest dialog, or null when no dialog has been shown or it has no
    // android.R.id.message view.
    private static String mensagemDoUltimoDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void cepQueOServidorNaoConheceAvisa() throws Exception {
        abrirColeta(10, 1);
        Activity proponente = aba("Proponente");
        // A postal code the server does not know. The lookup answers later, so the alert dialog is
        // awaited.
        digitar(proponente, R.id.edtPropCep, "99999999");
        proponente.findViewById(R.id.btnOkPropCep).performClick();
        String aviso = app.getString(R.string.str_alerta_cep_nao_encontrado);
        esperar(() -> aviso.equals(mensagemDoUltimoDialogo()));
        assertEquals(aviso, mensagemDoUltimoDialogo());

        // A known code fills the address and selects SP in the state spinner.
        digitar(proponente, R.id.edtPropCep, "01310100");
        proponente.findViewById(R.id.btnOkPropCep).performClick();
        EditText endereco = (EditText) proponente.findViewById(R.id.edtPropEndereco);
        esperar(() -> endereco.length() > 0);
        assertEquals("Avenida Paulista", endereco.getText().toString());
        assertEquals("SP", ((Spinner) proponente.findViewById(R.id.spiPropUF)).getSelectedItem());
    }

    @Test
    public void corretoraSemResultadoAvisaEComUmPreenche() throws Exception {
        abrirColeta(10, 1);
        Activity corretora = aba("DadosCorretora");
        // A name with no match shows the no-records toast; "Prado" has a match, which fills the
        // SUSEP and company broker code fields.
        digitar(corretora, R.id.edtCorretora, "Inexistente");
        corretora.findViewById(R.id.btnOkCorretora).performClick();
        String semRegistros = app.getString(R.string.infSemRegistros);
        esperar(() -> semRegistros.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(semRegistros, ShadowToast.getTextOfLatestToast());

        digitar(corretora, R.id.edtCorretora, "Prado");
        corretora.findViewById(R.id.btnOkCorretora).performClick();
        EditText susep = (EditText) corretora.findViewById(R.id.edtSusep);
        esperar(() -> susep.length() > 0);
        assertEquals("100201", susep.getText().toString());
        assertEquals("C-311", ((EditText) corretora.findViewById(R.id.edtCodCorretorCia)).getText().toString());
    }

    @Test
    public void campoObrigatorioVazioFicaMarcadoEOQueFoiDigitadoGrava() throws Exception {
        abrirColeta(10, 1);
        Activity proponente = aba("Proponente");
        digitar(proponente, R.id.edtPropNome, "João da Silva");
        // Leaving the tab saves the name and marks the required fields that are still empty.
        aba("DadosGerais");

        // PropCPF is required on this product (the server's module fields), PropCep is not.
        EditText cpf = (EditText) proponente.findViewById(R.id.edtPropCPF);
        assertTrue(cpf.getBackground() instanceof ColorDrawable);
        // A required empty field gets a ColorDrawable background of #93dddb; a field that is not
        // required keeps its own drawable.
        assertEquals(Color.parseColor("#93dddb"), ((ColorDrawable) cpf.getBackground()).getColor());
        assertFalse(proponente.findViewById(R.id.edtPropCep).getBackground() instanceof ColorDrawable);
        ColetaProponente p = (ColetaProponente) new ColetaProponenteBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("João da Silva", p.getNome());
    }

    // Tab titles in order, trimmed, read from each tab view's android.R.id.title.
    private static List<String> titulos(ColetaActivity tela) {
        List<String> r = new ArrayList<>();
        TabWidget abas = tela.getTabHost().getTabWidget();
        for (int i = 0; i < abas.getTabCount(); i++) {
            r.add(((TextView) abas.getChildTabViewAt(i).findViewById(android.R.id.title)).getText().toString().trim());
        }
        return r;
    }

    @Test
    public void abasDoProdutoDeSinistroEDoAtacadoECriticaEmVermelho() throws Exception {
        // A claim product of client 10 with the general and client modules.
        servidor.estado().adicionarLinha("tblProduto", 40, "Vistoria de Sinistro", 2, 40);
        servidor.estado().adicionarLinha("tblClienteProduto", 40, 10, 40, 1, "", 4, 30, 1);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 140, null, 40, 1, 301, null, null, 0, 1, 1);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 141, null, 40, 2, 401, null, null, 0, 1, 1);
        // A critica of the client tab of inspection 1, the one abrirColeta stores first.
        Critica critica = new Critica();
        // Stored against inspection 1 and module 2, the client tab, so that tab is marked.
        critica.setColetaID("1");
        critica.setColetaIDAllanex("0");
        critica.setCriticaID("1");
        critica.setModuloID("2");
        critica.setModuloCampoID("401");
        critica.setNomeModulo("DadosCliente");
        critica.setCampoNome("Agencia");
        critica.setCampoDescricao("Agência divergente");
        new CriticaBusiness(app).Insert(critica);

        // Product 1 shows the listed set of tabs; the tab with a critica, Cliente at index 1, is
        // red, and the next one is white.
        ColetaActivity atacado = abrirColeta(10, 1);
        assertEquals(Arrays.asList("Dados Gerais", "Cliente", "Corretora", "Proponente", "Veículo", "Fotos", "Transmissão"), titulos(atacado));
        TabWidget abas = atacado.getTabHost().getTabWidget();
        assertEquals(Color.RED, ((TextView) abas.getChildTabViewAt(1).findViewById(android.R.id.title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) abas.getChildTabViewAt(2).findViewById(android.R.id.title)).getCurrentTextColor());
        // Destroyed before the second COLETA opens, so the static tab host belongs to the new
        // screen.
        coleta.pause().stop().destroy();

        // The second stored inspection, this one of claim product 40, which builds a different tab
        // list.
        ColetaActivity sinistro = abrirColeta(10, 40);
        assertEquals(Arrays.asList("Dados Gerais", "Cliente", "Fotos", "Orçamentação", "Resumo do Laudo", "Transmissão"), titulos(sinistro));
    }

    @Test
    public void streetCheckGravaAsRespostas() throws Exception {
        // Module 14 with one field, linked in tblClienteProdutoModulo so that the StreetCheck tab
        // is built.
        servidor.estado().adicionarLinha("tblModulo", 14, "Street Check", "StreetCheck");
        servidor.estado().adicionarLinha("tblModuloCampo", 701, 14, "Nome do entrevistado", "NomeEntrevistado", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 142, null, 1, 14, 701, null, null, 0, 1, 1);
        abrirColeta(10, 1);
        Activity street = aba("StreetCheck");
        digitar(street, R.id.edtNomeEntrevistado, "Ana Lima");
        ((Spinner) street.findViewById(R.id.spiAreaRisco)).setSelection(2);
        ((Spinner) street.findViewById(R.id.spiSituacaoResidencia)).setSelection(1);
        aba("DadosGerais");

        ColetaStreetCheck sc = (ColetaStreetCheck) new ColetaStreetCheckBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("Ana Lima", sc.getNomeEntrevistado());
        // The spinner positions are stored as they are: position 2 gives AreaRisco 2, and position
        // 1 gives SituacaoResidenciaID 1.
        assertEquals(2, sc.getAreaRisco());
        assertEquals(1, sc.getSituacaoResidenciaID());
        // Opening the tab again shows the saved name.
        assertEquals("Ana Lima", ((EditText) aba("StreetCheck").findViewById(R.id.edtNomeEntrevistado)).getText().toString());
    }

    @Test
    public void acessorioMarcadoFicaNaColeta() throws Exception {
        // Field 702 in module 6, with its link, enables the Acessorios tab.
        servidor.estado().adicionarLinha("tblModuloCampo", 702, 6, "Acessórios", "Acessorios", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 143, null, 1, 6, 702, null, null, 0, 1, 1);
        abrirColeta(10, 1);
        Activity acessorios = aba("Acessorios");
        ListView lista = (ListView) acessorios.findViewById(R.id.lstAcessorios);
        // Measuring and laying out the list gives it a size, so the adapter can build its rows.
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 2000);
        View linha = lista.getAdapter().getView(0, null, lista);
        assertEquals("Rádio", ((TextView) linha.findViewById(R.id.txtAcessorios)).getText().toString());
        // Ticking Sim on the first accessory (id 1) stores Funciona "1" right away, without
        // leaving the tab.
        linha.findViewById(R.id.chkSim).performClick();

        ColetaAcessorio a = (ColetaAcessorio) new ColetaAcessorioBusiness(app).GetById("AcessorioID=1 AND ColetaID=" + coletaId);
        assertEquals("1", a.getFunciona());
    }

    /** A vehicle of the given type stored by the vehicle tab, and the cargo and complementary modules enabled. */
    private void veiculoComCargaELaudoComplementar(int veiculoTipoId) throws Exception {
        // Modules 15 and 16 get one field each and are linked so that the cargo and complementary
        // tabs are built.
        servidor.estado().adicionarLinha("tblModulo", 15, "Carga", "VeiculoCarga");
        servidor.estado().adicionarLinha("tblModulo", 16, "Laudo complementar", "LaudoComplementar");
        servidor.estado().adicionarLinha("tblModuloCampo", 703, 15, "Marca da carroceria", "VeicCargaMarca", null);
        servidor.estado().adicionarLinha("tblModuloCampo", 704, 16, "Irregularidade do motor", "CompIrregularidade", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 144, null, 1, 15, 703, null, null, 0, 1, 1);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 145, null, 1, 16, 704, null, null, 0, 1, 1);
        // Each row is id, attribute group and text, and these feed the tabs' spinners; group 11
        // has two rows.
        Object[][] atributos = {{40, 4, "RETA"}, {41, 9, "ALUMINIO"}, {42, 10, "BAU"}, {43, 11, "SIMPLES"}, {44, 11, "LEITO"},
                {45, 5, "ORIGINAL"}, {46, 6, "NAO ADAPTADO"}, {47, 21, "BOM"}};
        for (Object[] a : atributos) {
            servidor.estado().adicionarLinha("tblVeiculoAtributo", a[0], a[1], a[2], 0);
        }
        ColetaVeiculo v = new ColetaVeiculo();
        v.setColetaID(1); // the inspection abrirColeta stores next
        v.setVeiculoTipoID(veiculoTipoId);
        new ColetaVeiculoBusiness(app).Insert(v);
    }

    @Test
    public void cargaELaudoComplementarGravam() throws Exception {
        // Vehicle type 2 lets the cargo tab show its fields.
        veiculoComCargaELaudoComplementar(2);
        abrirColeta(10, 1);
        Activity carga = aba("DadosVeiculoCarga");
        digitar(carga, R.id.edtVeicCargaMarca, "RANDON");
        digitar(carga, R.id.edtVeicCargaQtdRodoar, "2");
        ((Spinner) carga.findViewById(R.id.spiVeicCargaCabina)).setSelection(1);
        Activity laudo = aba("LaudoComplementar");
        ((Spinner) laudo.findViewById(R.id.spiCompFuncMotor)).setSelection(2);
        digitar(laudo, R.id.edtCompIrregularidade, "RUIDO NO MOTOR");
        aba("DadosGerais");

        ColetaVeiculoCarga c = (ColetaVeiculoCarga) new ColetaVeiculoCargaBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("RANDON", c.getMarcaCarroceria());
        assertEquals(2, c.getQtdRodoar());
        // The cab choice at position 1 is stored as attribute id 44, not as its position.
        assertEquals(44, c.getTipoCabinaID());
        ColetaLaudoComplementar l = (ColetaLaudoComplementar) new ColetaLaudoComplementarBusiness(app).GetById("ColetaId='" + coletaId + "'");
        // The engine spinner's position 2 is stored as 2.
        assertEquals(2, l.getFuncNormalMotor());
        assertEquals("RUIDO NO MOTOR", l.getIrregularidadeMotor());
    }

    @Test
    public void cargaDeVeiculoQueNaoECargaFicaOculta() throws Exception {
        // With vehicle type 1, the tab hides lMain, shows the toast and saves no cargo row when it
        // is left.
        veiculoComCargaELaudoComplementar(1);
        abrirColeta(10, 1);
        Activity carga = aba("DadosVeiculoCarga");
        assertEquals(View.GONE, carga.findViewById(R.id.lMain).getVisibility());
        assertEquals("Este veiculo não é de carga para o preenchimento deste módulo", ShadowToast.getTextOfLatestToast());
        aba("DadosGerais");
        assertNull(new ColetaVeiculoCargaBusiness(app).GetById("ColetaId=" + coletaId));
    }

    @Test
    public void novaColetaGravaNaAberturaERefazAsAbasComONumero() throws Exception {
        // The tables are installed directly, since this test builds its own extras without
        // abrirColeta.
        instalarBases();
        // COLETA as the terms step opens it: no inspection stored yet, the signatures' protocol saved.
        AssinaturasProtocolo protocolo = new AssinaturasProtocolo();
        protocolo.setNrSolicitacao("12345678901");
        protocolo.setAssinaturaVistoriador("vistoriador.png");
        // The protocol row is saved first, and its id goes into the extras.
        long protocoloId = new AssinaturasProtocoloBusiness(app).Insert(protocolo);
        Bundle b = new Bundle();
        b.putLong("AssinaturasProtocoloID", protocoloId);
        b.putInt("ClienteId", 10);
        b.putInt("ProdutoId", 1);
        b.putString("NrSolicitacao", "12345678901");
        b.putString("Produto", "1-Vistoria Prévia");
        b.putInt("UniAllanex", 1);
        b.putInt("NsuSeguradora", 10);
        b.putInt("Seguimento", 0);
        b.putBoolean("ColetaSemSolicitacao", true);
        b.putString("NrColeta", "000777");
        // Without a ColetaID extra, COLETA stores a new inspection with NrColeta 000777 when it
        // opens.
        coleta = Robolectric.buildActivity(ColetaActivity.class, new Intent("COLETA").putExtras(b)).setup();
        idle();

        Coleta nova = (Coleta) new ColetaBusiness(app).GetById("NrColeta='000777'");
        assertEquals(10, nova.getClienteID());
        assertEquals(1, nova.getProdutoID());
        ColetaSolicitante s = (ColetaSolicitante) new ColetaSolicitanteBusiness(app).GetById("ColetaId=" + nova.getColetaID());
        assertEquals("12345678901", s.getNrSolicitacao());
        AssinaturasProtocolo assinado = (AssinaturasProtocolo) new AssinaturasProtocoloBusiness(app).GetById("AssinaturasProtocoloID=" + protocoloId);
        // The protocol row is now linked to the new ColetaID.
        assertEquals(Integer.parseInt(nova.getColetaID()), assinado.getColetaID());
        // The tabs built again carry the new number: the client tab saved its row under it.
        Activity cliente = aba("DadosCliente");
        // The tabs' intents carry the id as a string extra.
        assertEquals(nova.getColetaID(), cliente.getIntent().getStringExtra("ColetaID"));
        assertNotNull(new ColetaClienteBusiness(app).GetById("ColetaID='" + nova.getColetaID() + "'"));
    }

    @Test
    public void bomRiscoBuscaACidadeNoServidor() throws Exception {
        // Field 705 in module 8, with its link, enables the BomRisco tab.
        servidor.estado().adicionarLinha("tblModuloCampo", 705, 8, "Cidade de maior circulação", "BomRiscoCidMaiorCirc", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 146, null, 1, 8, 705, null, null, 0, 1, 1);
        abrirColeta(10, 1);
        Activity bomRisco = aba("BomRisco");
        Spinner uf = (Spinner) bomRisco.findViewById(R.id.spiBomRiscoUF);
        // Selects SP by its index in Biblio's state list, so the city lookup uses that state.
        uf.setSelection(new Biblio(app).getEstados().indexOf("SP"));
        EditText cidade = (EditText) bomRisco.findViewById(R.id.edtBomRiscoCidMaiorCirc);
        // A typed prefix and OK ask the server, and the field is replaced with the matching city.
        cidade.setText("Camp");
        bomRisco.findViewById(R.id.btnOkBomRiscoCidMaiorCirc).performClick();
        esperar(() -> cidade.getText().toString().equals("Campinas"));
        assertEquals("Campinas", cidade.getText().toString());
    }
}
