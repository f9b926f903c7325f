/*
 * Robolectric tests of the rules in Biblio: the working-hours gate on access, the second-factor
 * expiry, date conversion both ways, plate patterns, and product and client checks. Each test
 * builds on one activity and a Biblio made from it. The tests that read tables first create them
 * with DBHelper, then fill them through the business classes or plain SQL. Clock times are taken
 * relative to now through hora, so the assertions do not depend on the hour the suite runs.
 */
package br.com.allanex.smartapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.HorarioBloqueioBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ScriptsTables;
import br.com.allanex.smartapp.entities.HorarioBloqueio;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Usuarios;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The rules of util's Biblio that the jobs rest on, as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class BiblioRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Biblio biblio = new Biblio(activity);

    /**
     * Formats now plus the offset in minutes as HH:mm; at 14:30, an offset of -60 gives "13:30"
     * and 60 gives "15:30". The 60000L keeps the product in long arithmetic.
     */
    private static String hora(long deslocamentoMin) {
        return new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + deslocamentoMin * 60000L));
    }

    /** The login answer's working hours, stored as ServiceWCF stores them, gate login, menus and transmission. */
    private boolean jornada(String inicio, String fim, boolean permiteTransmissao) throws Exception {
        HorarioBloqueio bloqueio = new HorarioBloqueio();
        bloqueio.setVistoriadorId(41);
        bloqueio.setHoraInicioJornada(inicio);
        bloqueio.setHoraFimJornada(fim);
        bloqueio.setPermiteTransmissao(permiteTransmissao);
        // Deleting before inserting leaves only this call's row for inspector 41, so each case in
        // jornadaDeTrabalho is judged on its own hours.
        new HorarioBloqueioBusiness(activity).Delete("VistoriadorId=41");
        new HorarioBloqueioBusiness(activity).Insert(bloqueio);
        return biblio.PermiteAcessoAoSistema(41);
    }

    @Test
    public void jornadaDeTrabalho() throws Exception {
        // The table must exist before the first query. The first assertion then runs with it empty
        // and expects access to be allowed.
        new DBHelper(activity, "tblColeta.db").getDb().execSQL(ScriptsTables.script_db_tblHorarioBloqueio);
        assertTrue("no hours stored", biblio.PermiteAcessoAoSistema(41));
        assertTrue("inside", jornada(hora(-60), hora(60), false));
        assertFalse("outside", jornada(hora(60), hora(120), false));
        assertTrue("outside, but allowed at any time", jornada(hora(60), hora(120), true));
        // The end is before the start. At 14:30 this stores 13:30 to 12:30, which is read as hours
        // that run through midnight and so include now.
        assertTrue("a span past midnight", jornada(hora(-60), hora(-120), false));
        // Inspector 42 has no row, so only 41's stored hours are in play.
        assertTrue("another inspector's hours don't bind", biblio.PermiteAcessoAoSistema(42));
    }

    @Test
    public void validadeDoSegundoFator() {
        Usuarios usuario = new Usuarios();
        assertTrue("never validated", Biblio.isTokenExpirado(activity, usuario));
        // The expiry date is set to 600000 ms, ten minutes, before now. The TempoExpiracaoMobile
        // preference saved next then decides the result: 30 keeps it valid and 5 makes it expired.
        usuario.setTwoFactorDataExpiracao(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000L)));
        new PreferenceHelper(activity).savePref("TempoExpiracaoMobile", 30L);
        assertFalse("validated 10 min ago, valid for 30", Biblio.isTokenExpirado(activity, usuario));
        new PreferenceHelper(activity).savePref("TempoExpiracaoMobile", 5L);
        assertTrue("validated 10 min ago, valid for 5", Biblio.isTokenExpirado(activity, usuario));
    }

    @Test
    public void datasNosDoisSentidos() {
        assertEquals("2023-12-25", biblio.converteDataParaEn("25/12/2023"));
        String finalizada = "25/12/23 14:05:09";
        // The conversion drops the time. substring(8) of "25/12/23 14:05:09" is " 14:05:09", so
        // appending it rebuilds the full value, and the two-digit year 23 is expected to become
        // 2023.
        assertEquals("2023-12-25 14:05:09", biblio.converteDataParaEn(finalizada) + finalizada.substring(8));
        assertEquals("25/12/2023 14:05:09", biblio.converteDataParaPt("2023-12-25 14:05:09"));
        assertEquals("25/12/2023", biblio.converteDataParaPt(biblio.converteDataParaEn("25/12/2023")));
        assertFalse("a booking whose period has passed", Biblio.verificaPrazoRealizacao("01/01/2020", "M"));
        // 86400000 ms is one day, so this is tomorrow's date with period "T".
        assertTrue(Biblio.verificaPrazoRealizacao(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86400000L)), "T"));
    }

    @Test
    public void placasAntigaEMercosul() {
        assertTrue(biblio.validaPlacaGlobal("ABC1234"));
        assertTrue(biblio.validaPlacaGlobal("abc1d23"));
        assertFalse(biblio.validaPlacaGlobal("AB12345"));
        assertFalse(biblio.validaPlacaGlobal("ABC12345"));
        assertTrue(biblio.verificaPlacaMercosul("ABC1D23"));
        assertFalse(biblio.verificaPlacaMercosul("ABC1234"));
        // The pattern asks for six letters or digits, then one digit. An empty result means a
        // match. Because "ABC1D2X" ends in a letter, a non-empty message comes back.
        assertEquals("", biblio.validaCampoExpressao("ABC1D23", "[A-Za-z0-9]{6,6}\\d{1,1}"));
        assertFalse(biblio.validaCampoExpressao("ABC1D2X", "[A-Za-z0-9]{6,6}\\d{1,1}").isEmpty());
    }

    @Test
    public void regrasDeProdutoECliente() {
        assertTrue(Biblio.isPreviaOuFinanceira(1));
        assertTrue(Biblio.isPreviaOuFinanceira(2));
        assertFalse(Biblio.isPreviaOuFinanceira(3));
        assertFalse(Biblio.isPreviaOuFinanceira(null));

        // Only the columns these checks need are created. ProdutoTipoId is left unset by produto.
        new DBHelper(activity, "tblProduto.db").getDb().execSQL("CREATE TABLE tblProduto (ProdutoId INT, Nome TEXT, TipoBackoffice INT, ProdutoTipoId INT)");
        new ProdutoBusiness(activity).Insert(produto(7, "Vistoria Sinistro Auto", 0));
        // Product 9 is the only row with TipoBackoffice 1, the one expected to count as retail.
        new ProdutoBusiness(activity).Insert(produto(9, "Varejo Seminovos", 1));
        new ProdutoBusiness(activity).Insert(produto(3, "Vistoria Prévia", 0));
        assertTrue(biblio.VerificaAllanexSinistro(7));
        assertFalse(biblio.VerificaAllanexSinistro(9));
        assertTrue(biblio.verificarProdutoVarejo(9));
        assertFalse(biblio.verificarProdutoVarejo(3));
        assertTrue("numbered by the app", biblio.VerificaProdutoNrColetaAutomatico(3));
        assertTrue("retail, numbered by the app", biblio.VerificaProdutoNrColetaAutomatico(9));
        assertFalse(biblio.VerificaProdutoNrColetaAutomatico(7));

        new DBHelper(activity, "tblCliente.db").getDb().execSQL("CREATE TABLE tblCliente (ClienteId INT, Nome TEXT, RazaoSocial TEXT)");
        // The same 12-digit number is accepted for client 5 but refused for client 6 with product
        // 1. With product 3 it is accepted, while "12345" is refused.
        new DBHelper(activity, "tblCliente.db").getDb().execSQL("INSERT INTO tblCliente VALUES (5, 'Porto Seguro Auto', ''), (6, 'Outra Seguradora', '')");
        assertTrue("Prévia of a Porto client: 12 digits", biblio.isValidNumberCharacters(false, "123456789012", 5, 1));
        assertFalse("Prévia of another client: 10 digits only", biblio.isValidNumberCharacters(false, "123456789012", 6, 1));
        assertTrue(biblio.isValidNumberCharacters(false, "123456789012", 6, 3));
        assertFalse(biblio.isValidNumberCharacters(false, "12345", 6, 3));
    }

    /**
     * Sets only the id, name and backoffice type, which are the fields the product checks above
     * read.
     */
    private static Produto produto(int id, String nome, int tipoBackoffice) {
        Produto p = new Produto();
        p.setProdutoId(id);
        p.setNome(nome);
        p.setTipoBackoffice(tipoBackoffice);
        return p;
    }
}
