/*
 * Exercises the app's SQLite data layer under Robolectric, mostly through the business classes,
 * with each test building the rows it needs in the application's databases folder. novaColeta
 * stores an inspection and its requester and returns the new ColetaID as a string, which the tests
 * then splice into where clauses. itemVarejo and contarItensVarejo write and count retail answer
 * rows straight in tblColeta.db, without any business class, so deletes can be checked from
 * outside. Reference tables come either from a .db file built by hand or from tabelasDoServidor,
 * which starts a Servidor, loads the named tables through Ambiente and stops it in a finally
 * block. Two tests pass one DBHelper to several business objects to show that the helper's owner,
 * not the business call, closes the connection.
 */
package br.com.allanex.smartapp.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.smartapp.business.AssinaturasProtocoloBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ConstatacaoRespostaBusiness;
import br.com.allanex.smartapp.business.ConstatacaoRespostaVarejoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ConstatacaoResposta;
import br.com.allanex.smartapp.entities.ConstatacaoRespostaVarejo;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.stubs.servidor.Servidor;

/**
 * The data layer as the screens use it: one .db file per table under the databases folder,
 * read and written through the business classes.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * JUnit builds a new test instance for each test method, so this field is read again each
     * time; every .db file in these tests lives under this application's database path.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void novaVistoriaComVeiculoEClienteGravadaELida() {
        ColetaBusiness cb = new ColetaBusiness(app);
        // createDataBase returns true only when it actually created tblColeta.db; the second call
        // finds the file and must return false, so a change that rebuilt the database on every
        // start would fail here.
        assertTrue(cb.createDataBase());
        assertFalse(cb.createDataBase());
        assertTrue(app.getDatabasePath("tblColeta.db").exists());

        // The requester number given here is stored with the inspection and is read back at the
        // end of this test.
        String coletaId = novaColeta(cb, "2024-03-01 09:30:00", "123456");
        // This lookup quotes the id, while the vehicle and requester lookups below use it bare;
        // the test expects both forms to match the same row.
        Coleta coleta = (Coleta) cb.GetById("ColetaID='" + coletaId + "'");
        assertEquals("2024-03-01 09:30:00", coleta.getDataRealizacao());
        assertEquals(coletaId, coleta.getColetaID());

        ColetaVeiculo veiculo = new ColetaVeiculo();
        // ColetaVeiculo takes the id as an int while ColetaCliente takes it as a String, hence the
        // parse here and not there.
        veiculo.setColetaID(Integer.parseInt(coletaId));
        veiculo.setPlaca("ABC1D23");
        veiculo.setModelo("GOL 1.0");
        new ColetaVeiculoBusiness(app).Insert(veiculo);

        ColetaCliente cliente = new ColetaCliente();
        cliente.setColetaID(coletaId);
        cliente.setNrApolice("99887766");
        new ColetaClienteBusiness(app).Insert(cliente);

        ColetaVeiculo veiculoLido = (ColetaVeiculo) new ColetaVeiculoBusiness(app).GetById("ColetaID=" + coletaId);
        assertEquals("ABC1D23", veiculoLido.getPlaca());
        assertEquals("GOL 1.0", veiculoLido.getModelo());
        ColetaCliente clienteLido = (ColetaCliente) new ColetaClienteBusiness(app).GetById("ColetaID='" + coletaId + "'");
        assertEquals("99887766", clienteLido.getNrApolice());
        // The requester row was written inside novaColeta, so this reads back the "123456" passed
        // to it.
        ColetaSolicitante solicitante = (ColetaSolicitante) new ColetaSolicitanteBusiness(app).GetById("ColetaID=" + coletaId);
        assertEquals("123456", solicitante.getNrSolicitacao());
    }

    @Test
    public void buscasPorClausulaEArquivosDeReferencia() {
        // A reference table arrives as a whole .db file in the databases folder and is read as it is.
        SQLiteDatabase ref = app.openOrCreateDatabase("tblMotivo.db", 0, null);
        // The file is built by hand with no business class involved, so the reads below depend
        // only on the file's name and this two-column schema.
        ref.execSQL("CREATE TABLE tblMotivo (MotivoID INT, Descricao VARCHAR(100))");
        ref.execSQL("INSERT INTO tblMotivo VALUES (7, 'CHASSI ILEGIVEL'), (3, 'CLIENTE AUSENTE')");
        // The version is checked again through DBHelper further down, so opening the file must
        // neither reset nor upgrade it.
        ref.setVersion(42);
        ref.close();

        MotivoBusiness motivos = new MotivoBusiness(app);
        // Empty filter, ordered by Descricao. "CHASSI ILEGIVEL" sorts before "CLIENTE AUSENTE" (H
        // before L), so the blank entry comes first, then id 7, then id 3. That is why index 2
        // holds MotivoID 3 although 3 < 7.
        List<?> lista = motivos.GetList("", "Descricao");
        // The spinner list starts with a blank entry, then the rows in the order asked.
        assertEquals(3, lista.size());
        // The blank entry at the head of the list carries MotivoID 0.
        assertEquals(0, ((Motivo) lista.get(0)).getMotivoID());
        assertEquals("CHASSI ILEGIVEL", ((Motivo) lista.get(1)).getDescricao());
        assertEquals(3, ((Motivo) lista.get(2)).getMotivoID());
        DBHelper db = new DBHelper(app, "tblMotivo.db");
        assertEquals(42, db.getDb().getVersion());
        // tblMotivo is inside this file and tblColeta is not, since each table has its own .db
        // file; both checks are expected to look only at the file this helper opened.
        assertTrue(db.tabelaExiste("tblMotivo"));
        assertFalse(db.isTabelaExiste("tblColeta"));
        db.close();

        ColetaBusiness cb = new ColetaBusiness(app);
        cb.createDataBase();
        String coletaId = novaColeta(cb, "2024-03-01 09:30:00", "555");
        // No requester exists for the id one past the last insert, so GetById must return null
        // rather than throw; the next line shows that a column other than ColetaID works as a
        // filter too.
        assertNull(new ColetaSolicitanteBusiness(app).GetById("ColetaID=" + (Integer.parseInt(coletaId) + 1)));
        assertNotNull(new ColetaSolicitanteBusiness(app).GetById("NrSolicitacao='555'"));
    }

    /** The reference tables as the update screen leaves them, from the stand-in server's packages. */
    private void tabelasDoServidor(String... tabelas) throws Exception {
        Servidor servidor = Servidor.iniciar();
        try {
            Ambiente.tabelas(servidor, tabelas);
        } finally {
            // The server is stopped even when loading a table throws, so a failed download does
            // not leave it running.
            servidor.parar();
        }
    }

    @Test
    public void itemDoQuestionarioSemFotoEOcultoEGravado() throws Exception {
        // createDataBase is never called for this table; the downloaded file must be in place
        // before Insert writes into it.
        tabelasDoServidor("VW_ClienteProdutoConstatacao");
        ClienteProdutoConstatacao item = new ClienteProdutoConstatacao();
        item.setRowId(9);
        item.setClienteId(10);
        item.setProdutoId(3);
        item.setConstatacaoGrupoId(2);
        item.setConstatacaoItemGrupoId(2);
        item.setConstatacaoItemId(509);
        item.setConstatacaoTipoRespostaId(1);
        item.setConstatacaoRespostaGrupoId(1);
        item.setExigeFoto(0);
        item.setOrdem(4);
        item.setAtivo(1);
        // ExigeFoto and ExibeItem are both 0 here; the test expects these zeros to come back as 0,
        // with Ordem 4 as a non-zero column in the same row.
        item.setExibeItem(0);
        new ClienteProdutoConstatacaoBusiness(app).Insert(item);

        // The row is looked up by ConstatacaoItemId 509, not by its row id 9.
        ClienteProdutoConstatacao lido = (ClienteProdutoConstatacao) new ClienteProdutoConstatacaoBusiness(app).GetById("ConstatacaoItemId=509");
        assertEquals(4, lido.getOrdem());
        assertEquals(0, lido.getExigeFoto());
        assertEquals(0, lido.getExibeItem());
    }

    @Test
    public void respostaSemFotoEForaDoOrcamentoEGravada() throws Exception {
        tabelasDoServidor("tblConstatacaoResposta");
        // This entity takes its ids and Ordem as strings but ExigeFoto and ExibeOrcamentacao as
        // ints.
        ConstatacaoResposta resposta = new ConstatacaoResposta();
        resposta.setConstatacaoRespostaId("4");
        resposta.setConstatacaoRespostaGrupoId("1");
        resposta.setDescricao("Otimo");
        resposta.setExigeFoto(0);
        resposta.setOrdem("4");
        resposta.setExibeOrcamentacao(0);
        resposta.setAtivo(1);
        new ConstatacaoRespostaBusiness(app).Insert(resposta);

        // The bare id 4 matches the string "4" set above; the test expects the lookup to find the
        // row.
        ConstatacaoResposta lida = (ConstatacaoResposta) new ConstatacaoRespostaBusiness(app).GetById("ConstatacaoRespostaId=4");
        assertEquals("Otimo", lida.getDescricao());
        assertEquals(0, lida.getExigeFoto());
    }

    @Test
    public void respostaDeVarejoSemFotoEGravada() throws Exception {
        tabelasDoServidor("tblConstatacaoRespostaVarejo");
        // Same shape as the previous test, run against the retail answer table with its own
        // business class.
        ConstatacaoRespostaVarejo resposta = new ConstatacaoRespostaVarejo();
        resposta.setConstatacaoRespostaId("13");
        resposta.setConstatacaoRespostaGrupoId("2");
        resposta.setDescricao("Regular");
        resposta.setExigeFoto(0);
        resposta.setOrdem("3");
        resposta.setExibeOrcamentacao(0);
        resposta.setAtivo(1);
        new ConstatacaoRespostaVarejoBusiness(app).Insert(resposta);

        ConstatacaoRespostaVarejo lida = (ConstatacaoRespostaVarejo) new ConstatacaoRespostaVarejoBusiness(app).GetById("ConstatacaoRespostaId=13");
        assertEquals("Regular", lida.getDescricao());
        assertEquals(0, lida.getExigeFoto());
    }

    @Test
    public void transacaoCompartilhaUmDBHelper() {
        new ColetaBusiness(app).createDataBase();
        // One connection to tblColeta.db is opened here and handed, with true, to each business
        // object below; these calls must leave it open so the same helper can serve the next call.
        DBHelper helper = new DBHelper(app, "tblColeta.db");

        ColetaSolicitante solicitante = new ColetaSolicitante();
        // No Coleta row with id 10 is created first; the test expects requester and proponent
        // inserts to succeed without one.
        solicitante.setColetaID("10");
        solicitante.setNrSolicitacao("777");
        new ColetaSolicitanteBusiness(helper, true).Insert(solicitante);
        ColetaProponente proponente = new ColetaProponente();
        proponente.setColetaID("10");
        proponente.setNome("MARIA SILVA");
        proponente.setCelular("11999990000");
        new ColetaProponenteBusiness(helper, true).Insert(proponente);

        // Neither call closed the shared connection; the owner closes it.
        assertTrue(helper.getDb().isOpen());
        assertEquals("777", ((ColetaSolicitante) new ColetaSolicitanteBusiness(helper, true).GetById("ColetaID=10")).getNrSolicitacao());
        assertTrue(helper.getDb().isOpen());
        helper.close();
        // After close, the database object that getDb returns reports closed.
        assertFalse(helper.getDb().isOpen());

        // A new business object opens its own connection and finds the proponent written through
        // the shared one, so that write was committed and not held back until close.
        ColetaProponente lido = (ColetaProponente) new ColetaProponenteBusiness(app).GetById("ColetaID=10");
        assertEquals("MARIA SILVA", lido.getNome());
        assertEquals("11999990000", lido.getCelular());
    }

    @Test
    public void avariasListadasNaTransacaoCompartilhada() throws Exception {
        // AvariaID 2 is expected to list as "Riscado", so the listing depends on these two
        // downloaded tables being present.
        tabelasDoServidor("tblPeca", "tblAvaria");
        new ColetaBusiness(app).createDataBase();
        ColetaAvaria avaria = new ColetaAvaria();
        avaria.setColetaID(10);
        avaria.setPecaID(3);
        avaria.setAvariaID(2);
        avaria.setTamanho(15);
        // The insert uses its own connection before the shared helper is opened, so the helper
        // reads a committed row.
        new ColetaAvariaBusiness(app).Insert(avaria);

        DBHelper helper = new DBHelper(app, "tblColeta.db");
        try {
            List<?> avarias = new ColetaAvariaBusiness(helper, true).GetListAvarias(10);
            assertEquals(1, avarias.size());
            assertEquals("Riscado", ((ColetaAvaria) avarias.get(0)).getAvariaAux());
            // the same connection lists them again, as a screen does when it refreshes
            assertEquals(1, new ColetaAvariaBusiness(helper, true).GetListAvarias(10).size());
        } finally {
            // Closes the helper even when an assertion above fails.
            helper.close();
        }
    }

    @Test
    public void loginApagaSoVistoriasTransmitidasAntigas() {
        // The tables exist from an earlier start of the app (StartApp creates them).
        ColetaBusiness cb = new ColetaBusiness(app);
        cb.createDataBase();
        new MarcacaoVPBusiness(app).createDataBase();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, ten days back, so "antiga" is past a seven-day
        // limit while "recente" is the current time.
        String antiga = fmt.format(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        String recente = fmt.format(new Date());

        // The three inspections cover the cases: old and transmitted (removed), old but pending
        // (kept), and recent and transmitted (kept).
        String transmitidaAntiga = novaColeta(cb, antiga, "1");
        String pendenteAntiga = novaColeta(cb, antiga, "2");
        String transmitidaRecente = novaColeta(cb, recente, "3");
        // Every transmission row carries the same fixed date, so only the inspection's
        // DataRealizacao and the status tell the three cases apart.
        transmissao(transmitidaAntiga, Status.COLETA_TRANSMISSAO_OK);
        transmissao(pendenteAntiga, Status.COLETA_PENDENTE);
        transmissao(transmitidaRecente, Status.COLETA_TRANSMISSAO_OK);
        itemVarejo(transmitidaAntiga);
        itemVarejo(transmitidaRecente);

        // The return value counts removed inspections, here only the old transmitted one.
        assertEquals(1, cb.verificaVistoriasMaisDe7DiasDelete());
        assertNull(cb.GetById("ColetaID='" + transmitidaAntiga + "'"));
        // The requester row goes together with its inspection.
        assertNull(new ColetaSolicitanteBusiness(app).GetById("ColetaID=" + transmitidaAntiga));
        assertNotNull(cb.GetById("ColetaID='" + pendenteAntiga + "'"));
        assertNotNull(cb.GetById("ColetaID='" + transmitidaRecente + "'"));
        // only the removed inspection's retail items go with it
        assertEquals(0, contarItensVarejo(transmitidaAntiga));
        assertEquals(1, contarItensVarejo(transmitidaRecente));
    }

    /** Stores a new inspection and its requester the way the general-data tab does. */
    private String novaColeta(ColetaBusiness cb, String dataRealizacao, String nrSolicitacao) {
        Coleta coleta = new Coleta();
        coleta.setClienteID(1);
        coleta.setProdutoID(2);
        coleta.setSituacaoID(1);
        coleta.setFinalidadeID(1);
        coleta.setEmpresaID(1);
        coleta.setVistoriadorID(5);
        coleta.setDataCadastro(dataRealizacao);
        coleta.setDataRealizacao(dataRealizacao);
        coleta.setLoginInclusao("VISTORIADOR");
        coleta.setColetaIDAllanex("0");
        // Insert returns the new ColetaID, made a String for the where clauses the tests build;
        // the same date fills DataCadastro and DataRealizacao, so the age check sees the intended
        // age whichever of the two it reads.
        String coletaId = String.valueOf(cb.Insert(coleta));

        ColetaSolicitante solicitante = new ColetaSolicitante();
        solicitante.setColetaID(coletaId);
        solicitante.setNrSolicitacao(nrSolicitacao);
        new ColetaSolicitanteBusiness(app).Insert(solicitante);
        return coletaId;
    }

    private void transmissao(String coletaId, String status) {
        ColetaTransmissao ct = new ColetaTransmissao();
        ct.setColetaID(Integer.parseInt(coletaId));
        ct.setStatus(status);
        // The date is fixed, so only the status passed in decides each test case.
        ct.setTipoTransmissao("L");
        ct.setData("2024-03-01 10:00:00");
        new ColetaTransmissaoBusiness(app).Insert(ct);
    }

    @Test
    public void excluirVistoriaApagaSoOsItensDeVarejoDela() {
        ColetaBusiness cb = new ColetaBusiness(app);
        cb.createDataBase();
        new FotosBusiness(app).createDataBase();
        new AssinaturasProtocoloBusiness(app).createDataBase();
        String excluida = novaColeta(cb, "2024-03-01 09:30:00", "1");
        String outra = novaColeta(cb, "2024-03-01 10:30:00", "2");
        itemVarejo(excluida);
        itemVarejo(outra);

        // deletaVistoria takes the int id; the other inspection's retail row must survive, so the
        // test fails if the delete clears the whole table instead of filtering by ColetaId.
        cb.deletaVistoria(Integer.parseInt(excluida));
        assertNull(cb.GetById("ColetaID='" + excluida + "'"));
        assertEquals(0, contarItensVarejo(excluida));
        assertEquals(1, contarItensVarejo(outra));
    }

    /** One answered retail item of the inspection, as the retail tabs store it. */
    private void itemVarejo(String coletaId) {
        SQLiteDatabase db = app.openOrCreateDatabase("tblColeta.db", 0, null);
        // The inspection id doubles as the item's own id, so items of two inspections never share
        // a ColetaConstatacaoItemId; the values are bound as parameters.
        db.execSQL("INSERT INTO tblColetaConstatacaoItemVarejo (ColetaConstatacaoItemId, ColetaId, ConstatacaoItemId, ConstatacaoRespostaId) VALUES (?, ?, ?, ?)",
                new Object[] {Integer.parseInt(coletaId), Integer.parseInt(coletaId), 601, 11});
        db.close();
    }

    private int contarItensVarejo(String coletaId) {
        SQLiteDatabase db = app.openOrCreateDatabase("tblColeta.db", 0, null);
        // The id is a bound parameter; try-with-resources closes the cursor, and the finally block
        // then closes the database even if the query throws.
        try (Cursor c = db.rawQuery("SELECT * FROM tblColetaConstatacaoItemVarejo WHERE ColetaId=?", new String[] {coletaId})) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    @Test
    public void agendaAntigaRefeitaMantemInstrucoesDoPerito() {
        // A booking table of an older version: NrVistoriaNaSeguradora still varchar(20), the
        // columns added since then already in place and holding the booking's data.
        SQLiteDatabase antiga = app.openOrCreateDatabase("tblMarcacaoVP.db", 0, null);
        // The script's current text is narrowed back to varchar(20); replace changes nothing if
        // ScriptsTables no longer spells "NrVistoriaNaSeguradora varchar(40)" exactly, and the
        // test would then no longer start from the narrow column.
        antiga.execSQL(ScriptsTables.script_db_tblMarcacaoVp.replace("NrVistoriaNaSeguradora varchar(40)", "NrVistoriaNaSeguradora varchar(20)"));
        antiga.execSQL("ALTER TABLE tblMarcacaoVp ADD InstrucoesPerito Varchar(8000) NULL DEFAULT('')");
        antiga.execSQL("ALTER TABLE tblMarcacaoVp ADD SinitroNaturezaId INT NULL");
        antiga.execSQL("ALTER TABLE tblMarcacaoVp ADD Sequencia INT NULL");
        antiga.execSQL("ALTER TABLE tblMarcacaoVp ADD DescricaoSinistro Varchar(8000) NULL DEFAULT('')");
        // These values have to survive the rebuild; the reads below check three of them.
        antiga.execSQL("INSERT INTO tblMarcacaoVp (NrSolicitacao, NrVistoriaNaSeguradora, InstrucoesPerito, Sequencia, DescricaoSinistro) VALUES (4321, 'VS-1', 'LEVAR O CRLV', 2, 'COLISAO TRASEIRA')");
        antiga.close();

        // The start of the app rebuilds the table with the wider column.
        new MarcacaoVPBusiness(app).createDataBase();

        // NrSolicitacao is compared unquoted, as a number.
        MarcacaoVP lida = (MarcacaoVP) new MarcacaoVPBusiness(app).GetById("NrSolicitacao=4321");
        assertNotNull(lida);
        assertEquals("VS-1", lida.getNrVistoriaNaSeguradora());
        assertEquals("LEVAR O CRLV", lida.getInstrucoesPerito());
        assertEquals("COLISAO TRASEIRA", lida.getDescricaoSinistro());
    }
}
