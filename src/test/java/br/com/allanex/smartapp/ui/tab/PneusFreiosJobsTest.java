/*
 * Robolectric tests of the tyre tab DadosPneus and the brake tab DadosFreios, each started on its
 * own with the extras bundle and checked against the rows the business classes read back. Every
 * test gets a fresh Servidor from preparar, and its URL is saved as the app's server preference
 * before StartApp initializes the app; preparar then adds the tyre and brake modules and their
 * fields for product 1. abrirAba copies the server's reference tables into the app's databases
 * right before each start, so the module rows are already in them. The reference tests seed an
 * older inspection tagged with a ColetaSemSolicitacao number and pass that number as referenceID,
 * then look for its data under the new inspection's id.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaFreioBusiness;
import br.com.allanex.smartapp.business.ColetaFreioItemBusiness;
import br.com.allanex.smartapp.business.ColetaPneuBusiness;
import br.com.allanex.smartapp.business.ColetaPneuItemBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaFreio;
import br.com.allanex.smartapp.entities.ColetaFreioItem;
import br.com.allanex.smartapp.entities.ColetaPneu;
import br.com.allanex.smartapp.entities.ColetaPneuItem;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.stubs.servidor.Servidor;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old tyre and brake tabs (ui/tab/DadosPneus, DadosFreios), started as ui/Coleta starts them: an
 * explicit intent with its extras bundle. The PNEUS and FREIOS modules are added to the stand-in
 * server's tables and the reference tables come from its packages.
 */
@RunWith(RobolectricTestRunner.class)
public class PneusFreiosJobsTest {

    /**
     * One server per test: started in preparar and stopped in encerrar, so rows added to its state
     * never carry over to the next test.
     */
    private Servidor servidor;
    private Context app;

    @Before
    public void preparar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        servidor = Servidor.iniciar();
        // The URL is saved before inicializaApp runs, so the app's setup already finds this test's
        // server in the preferences.
        new PreferenceHelper(app).savePref(RetrofitConf.PREF_URL_SERVIDOR, servidor.getUrl());
        new StartApp(app).inicializaApp(false);
        // The two modules for client 10 and product 1 (PerfilRegraID 1), with the fields the tabs label.
        servidor.estado().adicionarLinha("tblModulo", 20, "Pneus", "PNEUS");
        // Rows of tblModulo as id, name and code: tyres are module 20 and brakes module 21, the
        // ids the field and product rows below point to.
        servidor.estado().adicionarLinha("tblModulo", 21, "Freios", "FREIOS");
        // Each pair is code then label; the label is the text the tab shows, as the first test
        // checks with "Pneus dianteiros" in tvPneuLabelDianteiro.
        String[][] campos = {{"PneuLabelDianteiro", "Pneus dianteiros"}, {"PneuDetalheDianteiro", "Detalhe"},
                {"PneuTamanhoDianteiro", "Tipo de pneu"}, {"PneuExtraMake", "Fabricante"}, {"PneuExtraModel", "Modelo"},
                {"PneuExtraDepth", "Profundidade"}, {"PneuExtraFaultC", "Cortado"}};
        for (int i = 0; i < campos.length; i++) {
            // The field row and its product link share the id 901 + i, so the seven tyre fields
            // take 901 to 907 and never meet the brake field 950; for i = 0 the field
            // PneuLabelDianteiro of module 20 is linked to product 1.
            servidor.estado().adicionarLinha("tblModuloCampo", 901 + i, 20, campos[i][1], campos[i][0], null);
            servidor.estado().adicionarLinha("tblClienteProdutoModulo", 901 + i, null, 1, 20, 901 + i, null, null, 0, 1, 1);
        }
        servidor.estado().adicionarLinha("tblModuloCampo", 950, 21, "Freios do eixo de direção", "STEER_AXLE_BRAKES", null);
        servidor.estado().adicionarLinha("tblClienteProdutoModulo", 950, null, 1, 21, 950, null, null, 0, 1, 1);
    }

    @After
    public void encerrar() {
        servidor.parar();
    }

    /** The reference tables as the base update leaves them: each one the server packs, under databases/. */
    private void instalarBases() throws Exception {
        // Called from abrirAba, after preparar has added the module rows, so the tab's module and
        // field tables include them.
        Ambiente.tabelas(servidor, "tblCliente", "tblProduto", "tblClienteProduto", "tblModulo", "tblModuloCampo",
                "tblClienteProdutoModulo", "tblPneuTipo", "tblRodaTipo");
    }

    /** A stored inspection of client 10, product 1. */
    private int novaColeta() {
        Coleta c = new Coleta();
        c.setClienteID(10);
        c.setProdutoID(1);
        c.setSituacaoID(1);
        c.setFinalidadeID(1);
        c.setColetaOrigemID(1);
        c.setEmpresaID(1);
        c.setVistoriadorID(101);
        c.setNrColeta("000123");
        c.setDataCadastro("10:00:00");
        c.setDataRealizacao("2026-12-16 10:00:00");
        c.setColetaIDAllanex("0");
        // Insert returns the new row id as a long; it is narrowed to int because the bundle
        // carries ColetaID with putInt.
        return (int) new ColetaBusiness(app).Insert(c);
    }

    /** The tab started with the bundle ui/Coleta hands every tab. */
    private <T extends android.app.Activity> ActivityController<T> abrirAba(Class<T> aba, int coletaId) throws Exception {
        // referenceID 0 is what the tests pass for a tab opened without a reference inspection.
        return abrirAba(aba, coletaId, 0);
    }

    private <T extends android.app.Activity> ActivityController<T> abrirAba(Class<T> aba, int coletaId, int referenceID) throws Exception {
        // The tables are installed on every start, so a test needs no separate setup call before
        // opening a tab.
        instalarBases();
        Bundle b = new Bundle();
        b.putInt("ClienteId", 10);
        b.putInt("ProdutoId", 1);
        b.putString("Produto", "1-Vistoria Prévia");
        b.putString("NrSolicitacao", "12345678901");
        b.putInt("UniAllanex", 1);
        b.putInt("NsuSeguradora", 10);
        b.putString("DtaMarcacao", "");
        b.putString("NrColeta", "000123");
        b.putBoolean("ColetaSemSolicitacao", false);
        b.putInt("Seguimento", 0);
        b.putBoolean("TransmitidaSucesso", false);
        // The local row id from novaColeta; every read-back below filters on it.
        b.putInt("ColetaID", coletaId);
        b.putBoolean("finalizar", false);
        b.putInt("deviceID", 0);
        // In the copy tests this is the ColetaSemSolicitacao given to the reference inspection
        // (555 to 558), not its row id.
        b.putInt("referenceID", referenceID);
        // setup() takes the activity through create, start and resume with this intent.
        ActivityController<T> tela = Robolectric.buildActivity(aba, new Intent(app, aba).putExtras(b)).setup();
        // Idling the main looper lets work the tab posted while starting finish before the test
        // reads views or tables.
        shadowOf(Looper.getMainLooper()).idle();
        return tela;
    }

    @Test
    public void abaDePneusGravaOPneuEOsDadosDosEixos() throws Exception {
        int coletaId = novaColeta();
        ActivityController<DadosPneus> controle = abrirAba(DadosPneus.class, coletaId);
        DadosPneus tela = controle.get();
        assertEquals("Pneus dianteiros", ((TextView) tela.findViewById(R.id.tvPneuLabelDianteiro)).getText().toString());

        ((EditText) tela.findViewById(R.id.edtDetail1)).setText("Recapado");
        Spinner tipo = tela.findViewById(R.id.spiPneuTipo);
        // Position 2 of the tyre-type spinner is the one labelled Radial.
        assertEquals("Radial", tipo.getItemAtPosition(2).toString());
        tipo.setSelection(2);

        // btnPneu3 edits the tyre at position 3, which is why the stored item is looked up with
        // PneuPosicaoId=3.
        tela.findViewById(R.id.btnPneu3).performClick();
        Dialog pneu = ShadowDialog.getLatestDialog();
        ((EditText) pneu.findViewById(R.id.edtMake)).setText("Pirelli");
        ((EditText) pneu.findViewById(R.id.edtModel)).setText("FR85");
        ((EditText) pneu.findViewById(R.id.edtDepth)).setText("12");
        ((CheckBox) pneu.findViewById(R.id.checkBoxC)).setChecked(true);
        // btnOption1 confirms the dialog; the item is already stored when it is read below, before
        // any pause.
        pneu.findViewById(R.id.btnOption1).performClick();

        ColetaPneuItem item = (ColetaPneuItem) new ColetaPneuItemBusiness(app).GetById("ColetaID=" + coletaId + " AND PneuPosicaoId=3");
        assertEquals("Pirelli", item.getFabricante());
        assertEquals("FR85", item.getModelo());
        assertEquals("12", item.getProfundidade());
        // Check boxes are stored as the strings "1" and "0": checkBoxC was checked, the D box left
        // alone.
        assertEquals("1", item.getFalha_C());
        assertEquals("0", item.getFalha_D());
        ImageButton botao = tela.findViewById(R.id.btnPneu3);
        // The button's icon switches to the checked drawable once its tyre is saved.
        assertEquals(R.drawable.ic_elegance_tire_checked, shadowOf(botao.getDrawable()).getCreatedFromResId());

        // The axle header is only read after pause, and the values typed on the tab are found in
        // it then.
        controle.pause();
        ColetaPneu eixos = (ColetaPneu) new ColetaPneuBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("Recapado", eixos.getPneuDianteiroDetalhe());
        // Spinner position 2 is stored as type id 1, so spinner positions and type ids differ.
        assertEquals(1, eixos.getPneuDianteiroTipoId());
    }

    @Test
    public void abaDeFreiosGravaOFreioEOsTipos() throws Exception {
        int coletaId = novaColeta();
        ActivityController<DadosFreios> controle = abrirAba(DadosFreios.class, coletaId);
        DadosFreios tela = controle.get();

        ((CheckBox) tela.findViewById(R.id.checkBoxAbs)).setChecked(true);
        ((CheckBox) tela.findViewById(R.id.checkBoxDisk)).setChecked(true);

        // Although named btnPneu2l, this button edits brake position 3, the value the lookup below
        // uses.
        tela.findViewById(R.id.btnPneu2l).performClick();
        Dialog freio = ShadowDialog.getLatestDialog();
        ((EditText) freio.findViewById(R.id.edtValue)).setText("40");
        ((CheckBox) freio.findViewById(R.id.checkBoxCracked)).setChecked(true);
        freio.findViewById(R.id.btnOption1).performClick();

        ColetaFreioItem item = (ColetaFreioItem) new ColetaFreioItemBusiness(app).GetById("ColetaID=" + coletaId + " AND FreioPosicaoId=3");
        assertNotNull(item);
        // The percentage is kept as the text typed, "40"; checkBoxCracked gives CL "1" and the
        // untouched BD stays "0".
        assertEquals("40", item.getPercentual());
        assertEquals("1", item.getCL());
        assertEquals("0", item.getBD());
        ImageButton botao = tela.findViewById(R.id.btnPneu2l);
        assertEquals(R.drawable.ic_elegance_brake_checked, shadowOf(botao.getDrawable()).getCreatedFromResId());

        // As with tyres, the brake types are read after pause; the Air box, never checked, is
        // stored as "0".
        controle.pause();
        ColetaFreio tipos = (ColetaFreio) new ColetaFreioBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("1", tipos.getTipoABS());
        assertEquals("1", tipos.getTipoDisco());
        assertEquals("0", tipos.getTipoAr());
    }

    @Test
    public void abaDePneusCopiaAColetaDeReferenciaComOMesmoTipoDePneu() throws Exception {
        // The reference inspection (ColetaSemSolicitacao 555): front tyres Radial (id 1), one tyre at position 5.
        int referenciaId = coletaDeReferencia(555);
        // The header of the reference inspection, stored under its row id.
        ColetaPneu eixos = new ColetaPneu();
        eixos.setColetaId(referenciaId);
        eixos.setPneuDianteiroTipoId(1);
        eixos.setPneuDianteiroDetalhe("Original");
        new ColetaPneuBusiness(app).Insert(eixos);
        pneuDaReferencia(referenciaId, 5, "Michelin", "9");

        int coletaId = novaColeta();
        ActivityController<DadosPneus> controle = abrirAba(DadosPneus.class, coletaId, 555);
        DadosPneus tela = controle.get();
        // The reference's detail and front tyre type are shown on opening; type id 1 appears as
        // Radial in the spinner.
        assertEquals("Original", ((EditText) tela.findViewById(R.id.edtDetail1)).getText().toString());
        assertEquals("Radial", ((Spinner) tela.findViewById(R.id.spiPneuTipo)).getSelectedItem().toString());
        // The reference's tyre at position 5 is found under the new inspection's id as soon as the
        // tab has started.
        ColetaPneuItem copia = (ColetaPneuItem) new ColetaPneuItemBusiness(app).GetById("ColetaID=" + coletaId + " AND PneuPosicaoId=5");
        assertEquals("Michelin", copia.getFabricante());

        controle.pause();
        // After pause the new inspection's header keeps the copied type id 1.
        assertEquals(1, ((ColetaPneu) new ColetaPneuBusiness(app).GetById("ColetaId=" + coletaId)).getPneuDianteiroTipoId());
    }

    @Test
    public void abaDeFreiosCopiaDaReferenciaSoOsTiposMarcados() throws Exception {
        // The reference inspection (ColetaSemSolicitacao 556) as the brake tab leaves it: ABS on, the other types "0".
        int referenciaId = coletaDeReferencia(556);
        // Every type field is set, to "1" or "0", as the brake tab leaves a saved header.
        ColetaFreio tipos = new ColetaFreio();
        tipos.setColetaId(referenciaId);
        tipos.setTipoABS("1");
        tipos.setTipoHidraulico("0");
        tipos.setTipoAr("0");
        tipos.setTipoDisco("0");
        tipos.setTipoTambor("0");
        tipos.setPlacaFreioDianteira("0");
        tipos.setPlacaFreioTraseira("0");
        new ColetaFreioBusiness(app).Insert(tipos);

        int coletaId = novaColeta();
        ActivityController<DadosFreios> controle = abrirAba(DadosFreios.class, coletaId, 556);
        DadosFreios tela = controle.get();
        // Only the type stored as "1" comes over checked; those stored as "0" stay unchecked.
        assertEquals(true, ((CheckBox) tela.findViewById(R.id.checkBoxAbs)).isChecked());
        assertEquals(false, ((CheckBox) tela.findViewById(R.id.checkBoxAir)).isChecked());

        controle.pause();
        // The copied types are in the new inspection's header once the tab has paused.
        ColetaFreio copia = (ColetaFreio) new ColetaFreioBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals("1", copia.getTipoABS());
        assertEquals("0", copia.getTipoAr());
    }

    /** A reference inspection with the given ColetaSemSolicitacao, with no tyre or brake header yet. */
    private int coletaDeReferencia(int coletaSemSolicitacao) {
        // Only client, product, ColetaIDAllanex and ColetaSemSolicitacao are set; the returned row
        // id is what the reference's tyre and brake rows point to, while the tabs are given the
        // ColetaSemSolicitacao number.
        Coleta referencia = new Coleta();
        referencia.setClienteID(10);
        referencia.setProdutoID(1);
        referencia.setColetaIDAllanex("0");
        referencia.setColetaSemSolicitacao(coletaSemSolicitacao);
        return (int) new ColetaBusiness(app).Insert(referencia);
    }

    /** A tyre of the reference inspection at the given position, its other fields "0". */
    private void pneuDaReferencia(int referenciaId, int posicao, String fabricante, String profundidade) {
        // Every text field is filled, the ones not given set to "0", as a tyre saved by the tab
        // is.
        ColetaPneuItem pneu = new ColetaPneuItem();
        pneu.setColetaId(referenciaId);
        pneu.setPneuPosicaoId(posicao);
        pneu.setFabricante(fabricante);
        pneu.setProfundidade(profundidade);
        pneu.setModelo("0");
        pneu.setSemanaAno("0");
        pneu.setTread("0");
        pneu.setTipo("0");
        pneu.setFalha_C("0");
        pneu.setFalha_D("0");
        pneu.setFalha_F("0");
        pneu.setFalha_M("0");
        pneu.setFalha_W("0");
        new ColetaPneuItemBusiness(app).Insert(pneu);
    }

    @Test
    public void abaDePneusAbreComReferenciaSemCabecalhoECopiaOsPneus() throws Exception {
        // This reference has a tyre at position 2 but no ColetaPneu header, so the tab has to open
        // and copy without one.
        pneuDaReferencia(coletaDeReferencia(557), 2, "Goodyear", "0");

        int coletaId = novaColeta();
        // The controller is not kept: the copy is checked right after the tab starts.
        abrirAba(DadosPneus.class, coletaId, 557);
        ColetaPneuItem copia = (ColetaPneuItem) new ColetaPneuItemBusiness(app).GetById("ColetaID=" + coletaId + " AND PneuPosicaoId=2");
        assertEquals("Goodyear", copia.getFabricante());
    }

    @Test
    public void abaDeFreiosAbreComReferenciaSemCabecalhoECopiaOsFreios() throws Exception {
        // A brake of a reference inspection that has no ColetaFreio header, at position 4.
        ColetaFreioItem freio = new ColetaFreioItem();
        freio.setColetaId(coletaDeReferencia(558));
        freio.setFreioPosicaoId(4);
        freio.setPercentual("60");
        freio.setBD("1");
        freio.setBR("0");
        freio.setCL("0");
        freio.setLS("0");
        new ColetaFreioItemBusiness(app).Insert(freio);

        int coletaId = novaColeta();
        abrirAba(DadosFreios.class, coletaId, 558);
        // The copy keeps both the percentage and the BD flag of the reference's brake.
        ColetaFreioItem copia = (ColetaFreioItem) new ColetaFreioItemBusiness(app).GetById("ColetaID=" + coletaId + " AND FreioPosicaoId=4");
        assertEquals("60", copia.getPercentual());
        assertEquals("1", copia.getBD());
    }
}
