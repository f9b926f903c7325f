/*
 * Robolectric tests of SupplementalTabActivity and ServicosAdicionaisActivity, each started on its
 * own with a short extras bundle whose ColetaID is always 7. A fresh Servidor is started per test
 * and its URL saved in the preferences; only the service tests install its reference tables,
 * through bases. The tests drive the screens' dialogs by clicks and typed text, then read the
 * saved rows straight from the app's SQLite files with linhas, each row flattened to its columns
 * joined by "|". The last test seeds a reference inspection and an earlier answer itself, to check
 * what a reinspection copies.
 */
package br.com.allanex.smartapp.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaServicosAdicionaisBusiness;
import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The old inspection's supplemental-items tab and additional-services screen, started as the old
 * ui/Coleta starts its tabs (explicit intent, its extras bundle), on the stand-in server's packages.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplementalJobsTest {

    /**
     * Every intent carries this ColetaID, which is the 7 in the expected rows that include the
     * ColetaID column.
     */
    private static final int COLETA = 7;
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

    /** The extras ui/Coleta hands its tabs, for the server's booking (client 10, product 1). */
    private Intent intent(Class<?> tela, int referenceID) {
        // Only these five extras are given; the tests here pass referenceID 0 except the
        // reinspection, which passes 900.
        Bundle b = new Bundle();
        b.putInt("ClienteId", 10);
        b.putInt("ProdutoId", 1);
        b.putString("NrSolicitacao", "2024000001");
        b.putInt("ColetaID", COLETA);
        b.putInt("referenceID", referenceID);
        return new Intent(app, tela).putExtras(b);
    }


    /** The additional-service reference tables as the update screen leaves them. */
    private void bases() throws Exception {
        // Only the service tests call this; the supplemental tests run without these tables.
        Ambiente.tabelas(servidor, "tblServicoAdicional", "tblClienteProdutoServicoAdicional", "tblServicoAdicionalResposta");
    }

    /**
     * Opens the named file under the app's database path read-only and returns one string per
     * result row; a row Para-choque, Trincado, 350.5, 120, 7 reads
     * "Para-choque|Trincado|350.5|120|7".
     */
    private String[] linhas(String arquivo, String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(arquivo).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery(sql, null);
        // The array is sized by getCount, so an empty table gives an empty array, which the delete
        // checks count as length 0.
        String[] r = new String[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            StringBuilder s = new StringBuilder();
            // A NULL column comes back from getString as null, and StringBuilder appends it as the
            // text "null".
            for (int j = 0; j < c.getColumnCount(); j++) s.append(j > 0 ? "|" : "").append(c.getString(j));
            r[i] = s.toString();
        }
        // Cursor and database are closed before returning, since the strings already hold the
        // values.
        c.close();
        db.close();
        return r;
    }

    private static void digitar(Dialog d, int id, String texto) {
        ((EditText) d.findViewById(id)).setText(texto);
    }

    private static void clicar(ListView lv, int posicao, boolean longo) {
        // Measuring and laying out the list creates its child rows; without them getChildAt gives
        // no row view for the long click.
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 2000);
        // The long click calls the list's listener directly, passing the position as the id too; a
        // short click goes through the shadow's performItemClick.
        if (longo) lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(posicao), posicao, posicao);
        else shadowOf(lv).performItemClick(posicao);
        // Idling lets the dialog the click opens be shown before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    private static String texto(ListView lv, int posicao, int id) {
        // Builds a fresh row view from the adapter, so the text reflects the adapter's current
        // data even for a list that was never laid out.
        View linha = lv.getAdapter().getView(posicao, null, lv);
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    @Test
    public void suplementoIncluidoAlteradoEExcluido() {
        ActivityController<SupplementalTabActivity> tela = Robolectric.buildActivity(SupplementalTabActivity.class,
                intent(SupplementalTabActivity.class, 0)).setup();
        ListView lv = tela.get().findViewById(R.id.listview);

        tela.get().findViewById(R.id.btnAddSupplemental).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        digitar(d, R.id.edtGVUDescricaoPeca, "Para-choque");
        digitar(d, R.id.edtGVUDescricaoAvaria, "Trincado");
        digitar(d, R.id.edtGVUValorPeca, "350.5");
        digitar(d, R.id.edtGVUValorMaoObra, "120");
        // btnOption2 saves; the dialog is closed once the entry is accepted.
        d.findViewById(R.id.btnOption2).performClick();
        assertFalse(d.isShowing());
        // The values are stored as typed, "350.5" and "120", with the intent's ColetaID 7.
        assertEquals("Para-choque|Trincado|350.5|120|7",
                linhas("tblSupplemental.db", "SELECT Peca, Avaria, ValorPeca, ValorMaoObra, ColetaID FROM tblSupplemental")[0]);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Para-choque", texto(lv, 0, R.id.tvGVUDescricaoPeca));

        // A short click on the row opens the same dialog filled with the stored entry; saving
        // changes that row in place.
        clicar(lv, 0, false);
        d = ShadowDialog.getLatestDialog();
        assertEquals("350.5", ((EditText) d.findViewById(R.id.edtGVUValorPeca)).getText().toString());
        digitar(d, R.id.edtGVUValorMaoObra, "150");
        d.findViewById(R.id.btnOption2).performClick();
        assertEquals("Para-choque|Trincado|350.5|150|7",
                linhas("tblSupplemental.db", "SELECT Peca, Avaria, ValorPeca, ValorMaoObra, ColetaID FROM tblSupplemental")[0]);

        // A long click shows a list of actions; item 1 leads to a confirmation whose positive
        // button removes the entry from the table and from the list.
        clicar(lv, 0, true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, linhas("tblSupplemental.db", "SELECT * FROM tblSupplemental").length);
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void suplementoComVirgulaDecimalGravadoETextoRecusado() {
        ActivityController<SupplementalTabActivity> tela = Robolectric.buildActivity(SupplementalTabActivity.class,
                intent(SupplementalTabActivity.class, 0)).setup();

        tela.get().findViewById(R.id.btnAddSupplemental).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        digitar(d, R.id.edtGVUDescricaoPeca, "Farol");
        digitar(d, R.id.edtGVUDescricaoAvaria, "Quebrado");
        digitar(d, R.id.edtGVUValorPeca, "abc");
        digitar(d, R.id.edtGVUValorMaoObra, "80");
        d.findViewById(R.id.btnOption2).performClick();
        // Text that is not a number is refused: the dialog stays open and nothing is stored.
        assertTrue(d.isShowing());
        assertEquals(0, linhas("tblSupplemental.db", "SELECT * FROM tblSupplemental").length);

        // A comma as the decimal mark is accepted and stored with a point: "412,5" becomes 412.5.
        digitar(d, R.id.edtGVUValorPeca, "412,5");
        d.findViewById(R.id.btnOption2).performClick();
        assertFalse(d.isShowing());
        assertEquals("Farol|412.5|80",
                linhas("tblSupplemental.db", "SELECT Peca, ValorPeca, ValorMaoObra FROM tblSupplemental")[0]);
    }

    @Test
    public void servicosDaMarcacaoListadosEComentarioGravado() throws Exception {
        bases();
        ActivityController<ServicosAdicionaisActivity> tela = Robolectric.buildActivity(ServicosAdicionaisActivity.class,
                intent(ServicosAdicionaisActivity.class, 0)).setup();
        ListView lv = tela.get().findViewById(R.id.listview);
        // The two services of the booking come from the installed tables; the first row shows "NOT
        // REQUESTED" before any answer.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Vistoria de blindagem", texto(lv, 0, R.id.tvAdditionalService));
        assertEquals("NOT REQUESTED", texto(lv, 0, R.id.tvAdditionalServiceResponse));

        clicar(lv, 1, false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Laudo de kit gás", ((TextView) d.findViewById(R.id.tvAdsDescricao)).getText().toString());
        ((Spinner) d.findViewById(R.id.spinner1)).setSelection(1);
        digitar(d, R.id.edtComments, "Kit conferido");
        // Saving closes the dialog; spinner position 1 is stored as response id 1, as the final
        // row shows.
        d.findViewById(R.id.btnOption2).performClick();
        assertFalse(d.isShowing());

        // Reopening the row shows the saved comment and spinner position; saving again updates the
        // same record, so one row remains.
        clicar(lv, 1, false);
        d = ShadowDialog.getLatestDialog();
        assertEquals("Kit conferido", ((EditText) d.findViewById(R.id.edtComments)).getText().toString());
        assertEquals(1, ((Spinner) d.findViewById(R.id.spinner1)).getSelectedItemPosition());
        digitar(d, R.id.edtComments, "Kit GNV conferido");
        d.findViewById(R.id.btnOption2).performClick();

        String[] rows = linhas("tblColetaAdditionalServices.db",
                "SELECT ColetaId, ServicoAdicionalId, ServicoAdicionalRespostaId, Comentario FROM tblColetaAdditionalServices");
        assertEquals(1, rows.length);
        // ColetaId 7, service 2 for the row at position 1, response 1, and the last comment typed.
        assertEquals("7|2|1|Kit GNV conferido", rows[0]);
        assertEquals("Kit GNV conferido", texto(lv, 1, R.id.tvCommentsResponse));
        assertEquals("Realizado", texto(lv, 1, R.id.tvStatusResponse));
        // The first service, never answered, keeps an empty comment.
        assertTrue(texto(lv, 0, R.id.tvCommentsResponse).isEmpty());
    }

    /**
     * A reinspection (referenceID from the extras): the reference collection's answers come over to
     * this collection, "not done" (2) as 5, and an inspector without feature 291 may not edit them.
     */
    @Test
    public void reinspecaoCopiaRespostasDaColetaDeReferencia() throws Exception {
        bases();
        // tblColeta is created and given one raw row tagged ColetaSemSolicitacao 900; as the first
        // row of the new table it gets ColetaID 1, the id the earlier answer below is stored
        // under.
        new ColetaBusiness(app).createDataBase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("tblColeta.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO tblColeta (ClienteID, ProdutoID, SituacaoID, FinalidadeID, EmpresaID, PostoID, VistoriadorID, ColetaSemSolicitacao) VALUES (10, 1, 1, 1, 1, 1, 101, 900)");
        db.close();
        ColetaServicosAdicionaisBusiness csa = new ColetaServicosAdicionaisBusiness(app);
        csa.createDataBase();
        ColetaServicosAdicionais anterior = new ColetaServicosAdicionais();
        anterior.setColetaId(1);
        anterior.setServicoAdicionalId(1);
        anterior.setServicoAdicionalRespostaId(2);
        anterior.setComentario("Sem acesso ao veiculo");
        csa.Insert(anterior);

        // referenceID 900 is the seeded row's ColetaSemSolicitacao, the number the screen is given
        // to find the reference inspection.
        ActivityController<ServicosAdicionaisActivity> tela = Robolectric.buildActivity(ServicosAdicionaisActivity.class,
                intent(ServicosAdicionaisActivity.class, 900)).setup();
        // The copy already exists once the screen has started, under this collection's id 7,
        // keeping service and comment.
        assertEquals("7|1|5|Sem acesso ao veiculo", linhas("tblColetaAdditionalServices.db",
                "SELECT ColetaId, ServicoAdicionalId, ServicoAdicionalRespostaId, Comentario FROM tblColetaAdditionalServices WHERE ColetaId = 7")[0]);

        ListView lv = tela.get().findViewById(R.id.listview);
        assertEquals("Sem acesso ao veiculo", texto(lv, 0, R.id.tvCommentsResponse));
        // Clicking the copied answer shows the refusal toast instead of the edit dialog.
        clicar(lv, 0, false);
        assertEquals(app.getString(R.string.str_msg_addicional_service_sorry), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
