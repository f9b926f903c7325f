/*
 * Robolectric tests for the claim tabs hosted in ColetaActivity's TabHost; the TabHostShadows
 * config lets each tab run as a real activity. The @Before method starts the Servidor stub with a
 * claim product 40 for client 10 and lets Ambiente.bases fill the reference tables from it before
 * stopping it. It then creates the local tables, inserts a collection row and the booking data for
 * request 8001: two first-contact answers and document type 301 with its instructions. Each test
 * builds COLETA with coleta(), switches tabs with aba(), drives the tab's views, dialogs, the
 * camera editor or AssinaturaActivity, and checks the rows through the business classes.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.camera.CameraActivity;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoFotoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.stubs.servidor.Servidor;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The claim tabs inside COLETA (first contact, documents, budget, summary) for a claim product,
 * with what the booking brought for request 8001, and the signature screen (ASSINATURA) the
 * summary opens; the camera app's answer is supplied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.RealTabHost.class, TabHostShadows.RealTabSpec.class, TabHostShadows.RealTabActivity.class,
        TabHostShadows.RealActivityGroup.class, TabHostShadows.TabActivities.class})
public class SinistroJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int coletaId;
    // Needed only during setup; it is stopped before any test body runs.
    private Servidor servidor;

    @Before
    public void sinistro() throws Exception {
        Ambiente.cameraEGps(-22.9068, -43.1729);
        new PreferenceHelper(app).savePref("VISTORIADOR_ID", 41);

        // client 10's product 40, a claim one, in the reference tables as the update screen leaves them
        servidor = Servidor.iniciar();
        servidor.estado().adicionarLinha("tblProduto", 40, "Sinistro Residencial", 2, 40);
        servidor.estado().adicionarLinha("tblClienteProduto", 9, 10, 40, 1, "", 0, 30, 1);
        // The stub is stopped in finally, so it is shut down even when Ambiente.bases throws.
        try {
            Ambiente.bases(servidor);
        } finally {
            servidor.parar();
        }
        new ColetaBusiness(app).createDataBase();
        new FotosBusiness(app).createDataBase();
        new CriticaBusiness(app).createDataBase();
        Coleta coleta = new Coleta();
        coleta.setClienteID(10);
        coleta.setProdutoID(40);
        coleta.setVistoriadorID(41);
        // Insert returns a long id, narrowed to int for the extras and the queries.
        coletaId = (int) new ColetaBusiness(app).Insert(coleta);

        // what the booking of request 8001 brought
        for (String[] pr : new String[][]{{"1. Data do sinistro", "12/03/2024"}, {"2. Houve boletim de ocorrência?", "Sim"}}) {
            ColetaPrimeiroContato p = new ColetaPrimeiroContato();
            p.setNrSolicitacao("8001");
            p.setPergunta(pr[0]);
            p.setResposta(pr[1]);
            new ColetaPrimeiroContatoBusiness(app).Insert(p);
        }
        DocumentosPorSolicitacao d = new DocumentosPorSolicitacao();
        d.setNrSolicitacao("8001");
        // Type 301 is asserted on the photo saved for this document, and the instructions below
        // are the message shown before its first photo.
        d.setFotoTipoId(301);
        d.setDescricao("Boletim de ocorrência");
        d.setModuloTipoFoto(2);
        d.setInstrucoes("Fotografe todas as páginas do boletim.");
        new DocumentosPorSolicitacaoBusiness(app).Insert(d);
    }


    /** COLETA for the claim inspection, as the inspection menu opens it. */
    private ActivityController<ColetaActivity> coleta() {
        Bundle extras = new Bundle();
        // Unlike the photo tab, COLETA takes ColetaID as an int extra.
        extras.putInt("ColetaID", coletaId);
        extras.putInt("ClienteId", 10);
        extras.putInt("ProdutoId", 40);
        extras.putString("NrSolicitacao", "8001");
        return Robolectric.buildActivity(ColetaActivity.class, new Intent(app, ColetaActivity.class).putExtras(extras)).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T aba(ActivityController<ColetaActivity> coleta, String tag) {
        // tabhost is static, so this switches tabs on the most recently created COLETA; idling the
        // main looper lets the switch's posted work finish before the current tab activity is
        // read.
        ColetaActivity.tabhost.setCurrentTabByTag(tag);
        ShadowLooper.idleMainLooper();
        // Unchecked cast: the caller's variable type must match the activity behind the tag, or
        // the assignment throws ClassCastException.
        return (T) coleta.get().getCurrentActivity();
    }

    @Test
    public void primeiroContatoMostraAsRespostas() {
        PrimeiroContatoSinistro tela = aba(coleta(), "PrimeiroContato");
        ListView lista = tela.findViewById(R.id.lstAcessorios);
        // One row per first-contact answer seeded in @Before.
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("2. Houve boletim de ocorrência?", ((TextView) linha.findViewById(R.id.tvItem)).getText().toString());
        assertEquals("Sim", ((TextView) linha.findViewById(R.id.tvAvaria)).getText().toString());
    }

    @Test
    public void documentoFotografadoFicaGuardado() throws Exception {
        ActivityController<ColetaActivity> coleta = coleta();
        DocumentosSinistro tela = aba(coleta, "DocumentosSinistro");
        GridView grade = tela.findViewById(R.id.gridView);
        assertEquals("the document and the (+) entry", 2, grade.getAdapter().getCount());
        shadowOf(grade).performItemClick(0);
        // a document not yet photographed shows its instructions first
        AlertDialog instrucoes = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fotografe todas as páginas do boletim.", shadowOf(instrucoes).getMessage().toString());
        // The positive button goes on to the camera; idling then delivers the start request.
        instrucoes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Taken from the application's queue as a plain start, not a start for result.
        Intent pedido = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), app.getPackageManager().resolveActivity(pedido, 0).activityInfo.name);
        coleta.pause();
        CameraActivity editor = Robolectric.buildActivity(CameraActivity.class, new Intent(pedido)).setup().get();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri destino = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Same path handling as the photo tests: the provider path minus "/external/" under the
        // storage root.
        Files.write(new File(Environment.getExternalStorageDirectory(), destino.getPath().substring("/external/".length())).toPath(), jpeg());
        // Nothing is passed back to COLETA here; the row checked below exists once the editor has
        // finished on its own.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(editor.isFinishing());
        coleta.resume();

        // Defaults to 0 when the extra is missing, in which case the query below finds no row.
        int documento = pedido.getIntExtra("DocumentosPorSolicitacaoId", 0);
        Fotos foto = (Fotos) new FotosBusiness(app).GetById("ColetaID=" + coletaId + " AND DocumentosPorSolicitacaoId=" + documento);
        assertTrue(new File(foto.getPathFoto()).length() > 0);
        // FotoTipoID comes back as a string.
        assertEquals("301", foto.getFotoTipoID());
        assertEquals("-22.9068", foto.getLatInicio());
        // The tab's lista field holds the document's photo once the tab resumes.
        assertEquals("the grid shows it", foto.getPathFoto(), tela.lista.get(0).getPathFoto());
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        // Encoded through Android's Bitmap as an 800x600 RGB_565 JPEG at quality 90.
        Bitmap.createBitmap(800, 600, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, saida);
        return saida.toByteArray();
    }

    @Test
    public void itemDaOrcamentacaoFicaSalvo() {
        DadosOrcamentacaoSinistro tela = aba(coleta(), "DadosOrcamentacaoSinistro");
        tela.findViewById(R.id.btnIt).performClick();
        AlertDialog item = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) item.findViewById(R.id.spiIdentificacao)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Marca", ((TextView) item.findViewById(R.id.txtMarca)).getText().toString());
        ((EditText) item.findViewById(R.id.edtDescricao)).setText("Geladeira");
        ((EditText) item.findViewById(R.id.edtMarca)).setText("Brastemp");
        ((EditText) item.findViewById(R.id.edtModelo)).setText("Frost Free 400L");
        ((Spinner) item.findViewById(R.id.spiAcao)).setSelection(2);
        ((Spinner) item.findViewById(R.id.spiReparo)).setSelection(2);
        ((Spinner) item.findViewById(R.id.spiTempoDeUso)).setSelection(3);
        ((EditText) item.findViewById(R.id.edtObservacoes)).setText("Queimou com a descarga elétrica");
        // The positive button saves the item; idling lets the save and the list refresh finish.
        item.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<?> itens = new OrcamentacaoSinistroPorSolicitacaoBusiness(app).GetList("NrSolicitacao='8001'", "");
        assertEquals(1, itens.size());
        OrcamentacaoSinistroPorSolicitacao salvo = (OrcamentacaoSinistroPorSolicitacao) itens.get(0);
        assertEquals("Geladeira", salvo.getDescricao());
        assertEquals("Brastemp", salvo.getMarca());
        // Spinner position 1 is stored as item type 2, while action position 2 and time-of-use
        // position 3 are stored as 2 and 3; repair position 2 leaves ItemReparado false.
        assertEquals(2, salvo.getSinistroItemTipo());
        assertEquals(2, salvo.getSinistroItemAcao());
        assertFalse(salvo.isItemReparado());
        assertEquals(3, salvo.getTempoUso());
        // Saving one item also creates 14 photo-slot rows for the request.
        assertEquals(14, new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(app).GetList("NrSolicitacao='8001'", "").size());
        ListView lista = tela.findViewById(R.id.lstAcessorios);
        assertEquals(1, lista.getAdapter().getCount());

        // its photos: a content item leaves out the building's four slots, then "add a photo"
        lista.getOnItemLongClickListener().onItemLongClick(lista, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ListView fotos = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // 14 slots minus the building's 4 leaves 10, plus the "add a photo" entry gives 11.
        assertEquals(11, fotos.getAdapter().getCount());
    }

    private static void assinar(View quadro) {
        // A down, move and up gesture across the pad, with all three events sharing the same down
        // time, enough to leave a non-empty signature.
        long t = SystemClock.uptimeMillis();
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 30, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        quadro.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 40, 0));
    }

    private static int cor(View botao) {
        // Assumes the button background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) botao.getBackground()).getColor();
    }

    @Test
    public void assinaturaDoSeguradoFicaGuardada() {
        ActivityController<ColetaActivity> coleta = coleta();
        ResumoLaudoSinistro resumo = aba(coleta, "ResumoLaudoSinistro");
        ListView lista = resumo.findViewById(R.id.lstAcessorios);
        // The summary lists other rows before the first-contact answers, which start at row 2.
        assertTrue(lista.getAdapter().getCount() > 4);
        View linha = lista.getAdapter().getView(2, null, lista);
        assertEquals("1. Data do sinistro", ((TextView) linha.findViewById(R.id.tvItem)).getText().toString());

        resumo.findViewById(R.id.btnIt).performClick();
        Intent pedido = shadowOf(resumo).getNextStartedActivity();
        assertEquals(AssinaturaActivity.class.getName(), app.getPackageManager().resolveActivity(pedido, 0).activityInfo.name);
        coleta.pause();
        // The request is used as it stands, so AssinaturaActivity reads the extras the summary put
        // in.
        ActivityController<AssinaturaActivity> tela = Robolectric.buildActivity(AssinaturaActivity.class, pedido).setup();
        assinar(tela.get().findViewById(R.id.quadroAssinatura));
        tela.get().findViewById(R.id.btnOk).performClick();
        assertTrue(tela.get().isFinishing());
        coleta.resume();

        // The signature row is keyed by ColetaId, and SemAssinatura 0 means a signature was drawn.
        ColetaAssinatura assinatura = (ColetaAssinatura) new ColetaAssinaturaBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals(0, assinatura.getSemAssinatura());
        assertTrue(new File(assinatura.getPathAssinatura()).length() > 0);
        // The signature is also saved as a photo of type 222 that points at the same file.
        Fotos foto = (Fotos) new FotosBusiness(app).GetById("ColetaID=" + coletaId + " AND FotoTipoID='222'");
        assertEquals(assinatura.getPathAssinatura(), foto.getPathFoto());
        // Back in the summary, the button turns green once a signature is saved.
        assertEquals(Color.parseColor("#0F9D59"), cor(resumo.findViewById(R.id.btnIt)));
    }

    @Test
    public void resumoSemAssinaturaFicaPendenteAteMarcarSemAssinatura() {
        ActivityController<ColetaActivity> coleta = coleta();
        ResumoLaudoSinistro resumo = aba(coleta, "ResumoLaudoSinistro");
        // Red while the summary still lacks a signature.
        assertEquals(Color.parseColor("#CE1126"), cor(resumo.findViewById(R.id.btnIt)));
        ((CheckBox) resumo.findViewById(R.id.chkSemAssinatura)).setChecked(true);
        // The row is read right after the pause, so the checkbox state must be saved by then.
        coleta.pause();
        ColetaAssinatura assinatura = (ColetaAssinatura) new ColetaAssinaturaBusiness(app).GetById("ColetaId=" + coletaId);
        assertEquals(1, assinatura.getSemAssinatura());
        // Marking it as unsigned leaves the signature path empty.
        assertEquals("", assinatura.getPathAssinatura());
        coleta.resume();
        // The resume updates the button, which turns green once the summary is marked as unsigned.
        assertEquals(Color.parseColor("#0F9D59"), cor(resumo.findViewById(R.id.btnIt)));
    }

    @Test
    public void assinaturaVaziaRecusada() {
        // Started directly by its action, with ColetaID as an int extra and without COLETA.
        Intent pedido = new Intent("ASSINATURA").putExtra("NrSolicitacao", "8001").putExtra("ColetaID", coletaId);
        ActivityController<AssinaturaActivity> tela = Robolectric.buildActivity(AssinaturaActivity.class, pedido).setup();
        assinar(tela.get().findViewById(R.id.quadroAssinatura));
        // Clearing after drawing leaves an empty pad, so Ok must refuse it with a toast, keep the
        // screen open and save neither a signature row nor a type-222 photo.
        tela.get().findViewById(R.id.btnLimpar).performClick();
        tela.get().findViewById(R.id.btnOk).performClick();
        assertEquals(app.getString(R.string.sinistro_msg_assinatura_vazia), ShadowToast.getTextOfLatestToast());
        assertFalse(tela.get().isFinishing());
        assertNull(new ColetaAssinaturaBusiness(app).GetById("ColetaId=" + coletaId));
        assertNull(new FotosBusiness(app).GetById("ColetaID=" + coletaId + " AND FotoTipoID='222'"));
    }
}
