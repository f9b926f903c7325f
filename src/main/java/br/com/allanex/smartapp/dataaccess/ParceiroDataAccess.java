/*
 * Stores, reads and deletes partner records in the SQLite table tblParceiro, which lives in its
 * own database file, and runs two cross-file joins that attach other table files to that
 * connection. Each call either opens a fresh DBHelper on tblParceiro.db and closes it in its
 * finally block, or, when built with a shared DBHelper and the transaction flag, uses that helper
 * and leaves opening and closing to the caller. Reads go through GetCursor, which only queries the
 * current helper, so GetList, GetListSpinner and GetById depend on the helper having been set up
 * first. Every failure is rethrown as a RuntimeException that keeps only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.Produto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParceiroDataAccess extends ProviderDataAccess {

    /**
     * File name handed to DBHelper; Insert, Update, Delete and the readers all open this same
     * file, so the partner table is expected to be its only home.
     */
    private String nome_db = "tblParceiro.db";
    private String nome_tabela = "tblParceiro";
    /**
     * When true, the methods neither create nor close the helper, so several calls can share one
     * connection that the caller owns.
     */
    private boolean isTransaction = false;

    /**
     * Standalone mode: db stays unset until a method opens it, and each public call then opens and
     * closes its own connection.
     */
    public ParceiroDataAccess(Context context){
        this.context = context;
    }
    /**
     * Shared mode: the caller's helper is reused as is, and context is left unset by this
     * constructor.
     */
    public ParceiroDataAccess(DBHelper db, boolean isTransaction){
        this.db = db;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object objeto_recebido) {
        try{

            // Only standalone mode opens a connection here; in shared mode the helper passed in
            // must already be usable.
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            // Every column is written, including ParceiroId, so the caller supplies the key rather
            // than letting SQLite assign it.
            ContentValues registro = new ContentValues();

            DateFormat dateFormat = new DateFormat();
            Parceiro parceiro = (Parceiro) objeto_recebido;
            registro.put("ParceiroId",parceiro.getParceiroId());
            registro.put("ParceiroTipoId",parceiro.getParceiroTipoId());
            registro.put("RepresentanteId",parceiro.getRepresentanteId());
            registro.put("CNPJ",parceiro.getCNPJ());
            registro.put("NomeFantasia",parceiro.getNomeFantasia());
            registro.put("RazaoSocial",parceiro.getRazaoSocial());
            registro.put("DDD",parceiro.getDDD());
            registro.put("Telefone",parceiro.getTelefone());
            registro.put("Email",parceiro.getEmail());
            registro.put("CEP",parceiro.getCEP());
            registro.put("Endereco",parceiro.getEndereco());
            registro.put("Numero",parceiro.getNumero());
            registro.put("Complemento",parceiro.getComplemento());
            registro.put("Bairro",parceiro.getBairro());
            registro.put("Cidade",parceiro.getCidade());
            registro.put("UF",parceiro.getUF());
            registro.put("PosPago",parceiro.getPosPago());
            registro.put("TransfGratuita",parceiro.getTransfGratuita());
            registro.put("Ativo",parceiro.getAtivo());
            registro.put("Codigo",parceiro.getCodigo());
            registro.put("FlagAssinaturaObrigatoria",parceiro.getFlagAssinaturaObrigatoria());

            // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails without
            // throwing; the empty second argument is the null-column hack, which is not used
            // because the values are never empty.
            return db.getDb().insert(nome_tabela, "",registro);

        }
        catch (SQLException e)
        {
            // Only SQLException is wrapped here; other runtime errors, such as a
            // ClassCastException when the argument is not a Parceiro, pass through unchanged.
            throw new RuntimeException(e.getMessage());
        }
        finally {
            // The close runs after the return value has been computed, so the id is read before
            // the connection ends.
            if(isTransaction == false) {
                db.getDb().close();
            }
        }

    }

    @Override
    public long Update(Object objeto_recebido, String filtro) {

        try{
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            ContentValues registro = new ContentValues();

            DateFormat dateFormat = new DateFormat();

            // The same full column set as Insert is written, so ParceiroId is overwritten too, and
            // every row matched by the filter gets identical values.
            Parceiro parceiro = (Parceiro) objeto_recebido;
            registro.put("ParceiroId",parceiro.getParceiroId());
            registro.put("ParceiroTipoId",parceiro.getParceiroTipoId());
            registro.put("RepresentanteId",parceiro.getRepresentanteId());
            registro.put("CNPJ",parceiro.getCNPJ());
            registro.put("NomeFantasia",parceiro.getNomeFantasia());
            registro.put("RazaoSocial",parceiro.getRazaoSocial());
            registro.put("DDD",parceiro.getDDD());
            registro.put("Telefone",parceiro.getTelefone());
            registro.put("Email",parceiro.getEmail());
            registro.put("CEP",parceiro.getCEP());
            registro.put("Endereco",parceiro.getEndereco());
            registro.put("Numero",parceiro.getNumero());
            registro.put("Complemento",parceiro.getComplemento());
            registro.put("Bairro",parceiro.getBairro());
            registro.put("Cidade",parceiro.getCidade());
            registro.put("UF",parceiro.getUF());
            registro.put("PosPago",parceiro.getPosPago());
            registro.put("TransfGratuita",parceiro.getTransfGratuita());
            registro.put("Ativo",parceiro.getAtivo());
            registro.put("Codigo",parceiro.getCodigo());
            registro.put("FlagAssinaturaObrigatoria",parceiro.getFlagAssinaturaObrigatoria());

            // The filter is used as the raw WHERE clause with no bound arguments; null updates
            // every row, and the result is the number of rows changed.
            return db.getDb().update(nome_tabela,registro,filtro,null);

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }


    }

    @Override
    public void Delete(String filtro) {
        try{
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            String query = "DELETE FROM " + nome_tabela;

            // An empty filter leaves off the WHERE clause and deletes every row; a null filter
            // fails on length() and comes out as a RuntimeException.
            if(filtro.length() > 0)
            {
                query = query + " WHERE " + filtro;
            }

            // execSQL returns nothing, so the caller gets no count of deleted rows.
            db.getDb().execSQL(query);

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }
    }

    @Override
    public Cursor GetCursor(String filtro, String ordenacao) {
        try{
            // The column list comes from Parceiro.colunas, and the readers below read fields by
            // position, so that array's order must match the indexes 0 to 20 used there.
            return db.getDb().query(nome_tabela,Parceiro.colunas,filtro,null,null,null,ordenacao);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }

    }

    @Override
    public Object GetById(String filtro) {
        try{
            // Returns the first match only. No match raises an index error, which is swallowed
            // here, so callers get null for "not found"; any other failure is thrown.
            return GetList(filtro,"").get(0);
        }
        catch (IndexOutOfBoundsException e)
        {
        }
        return null;
    }

    /**
     * Opens the connection, reads every matching row into a Parceiro, and closes the cursor before
     * the connection is released in finally.
     */
    @Override
    public List<?> GetList(String filtro, String ordenacao) {
        try{
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            Cursor cursor = this.GetCursor(filtro,ordenacao);

            List<Parceiro> list = new ArrayList<Parceiro>();

            // moveToFirst is false on an empty result, so no match gives an empty list rather than
            // null.
            if(cursor.moveToFirst()) {
                do {
                    Parceiro parceiro = new Parceiro();
                    parceiro.setParceiroId(cursor.getInt(0));
                    parceiro.setParceiroTipoId(cursor.getInt(1));
                    parceiro.setRepresentanteId(cursor.getInt(2));
                    parceiro.setCNPJ(cursor.getString(3));
                    parceiro.setNomeFantasia(cursor.getString(4));
                    parceiro.setRazaoSocial(cursor.getString(5));
                    parceiro.setDDD(cursor.getString(6));
                    parceiro.setTelefone(cursor.getString(7));
                    parceiro.setEmail(cursor.getString(8));
                    parceiro.setCEP(cursor.getString(9));
                    parceiro.setEndereco(cursor.getString(10));
                    parceiro.setNumero(cursor.getString(11));
                    parceiro.setComplemento(cursor.getString(12));
                    parceiro.setBairro(cursor.getString(13));
                    parceiro.setCidade(cursor.getString(14));
                    parceiro.setUF(cursor.getString(15));
                    parceiro.setPosPago(cursor.getString(16));
                    parceiro.setTransfGratuita(cursor.getString(17));
                    parceiro.setAtivo(cursor.getString(18));
                    parceiro.setCodigo(cursor.getString(19));
                    // The flag is stored as an integer, and any positive value reads as true; 0 or
                    // a negative value reads as false.
                    parceiro.setFlagAssinaturaObrigatoria(cursor.getInt(20)>0);

                    list.add(parceiro);

                } while (cursor.moveToNext());
            }
            // The cursor is closed here only on the success path; the connection close in finally
            // still runs if mapping throws.
            cursor.close();

            return list;

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }
    }

    /**
     * Same rows as GetList, but with a blank entry added first, so a list bound to a selector
     * starts with an empty choice.
     */
    public List<?> GetListSpinner(String filtro, String ordenacao) {
        try{
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            Cursor cursor = this.GetCursor(filtro,ordenacao);

            List<Parceiro> list = new ArrayList<Parceiro>();

            // The blank entry has id 0 and empty strings instead of nulls, so text built from it
            // shows as empty rather than failing.
            Parceiro parceiro = new Parceiro();
            parceiro.setParceiroId(0);
            parceiro.setParceiroTipoId(0);
            parceiro.setRepresentanteId(0);
            parceiro.setCNPJ("");
            parceiro.setNomeFantasia("");
            parceiro.setRazaoSocial("");
            parceiro.setDDD("");
            parceiro.setTelefone("");
            parceiro.setEmail("");
            parceiro.setCEP("");
            parceiro.setEndereco("");
            parceiro.setNumero("");
            parceiro.setComplemento("");
            parceiro.setBairro("");
            parceiro.setCidade("");
            parceiro.setUF("");
            parceiro.setPosPago("");
            parceiro.setTransfGratuita("");
            parceiro.setAtivo("");
            parceiro.setCodigo("");
            parceiro.setFlagAssinaturaObrigatoria(false);

            // The blank entry is added before the rows are read, so it is always at index 0; three
            // matching rows give a list of four.
            list.add(parceiro);

            if(cursor.moveToFirst()) {
                do {
                    parceiro = new Parceiro();
                    parceiro.setParceiroId(cursor.getInt(0));
                    parceiro.setParceiroTipoId(cursor.getInt(1));
                    parceiro.setRepresentanteId(cursor.getInt(2));
                    parceiro.setCNPJ(cursor.getString(3));
                    parceiro.setNomeFantasia(cursor.getString(4));
                    parceiro.setRazaoSocial(cursor.getString(5));
                    parceiro.setDDD(cursor.getString(6));
                    parceiro.setTelefone(cursor.getString(7));
                    parceiro.setEmail(cursor.getString(8));
                    parceiro.setCEP(cursor.getString(9));
                    parceiro.setEndereco(cursor.getString(10));
                    parceiro.setNumero(cursor.getString(11));
                    parceiro.setComplemento(cursor.getString(12));
                    parceiro.setBairro(cursor.getString(13));
                    parceiro.setCidade(cursor.getString(14));
                    parceiro.setUF(cursor.getString(15));
                    parceiro.setPosPago(cursor.getString(16));
                    parceiro.setTransfGratuita(cursor.getString(17));
                    parceiro.setAtivo(cursor.getString(18));
                    parceiro.setCodigo(cursor.getString(19));
                    parceiro.setFlagAssinaturaObrigatoria(cursor.getInt(20)>0);

                    list.add(parceiro);

                } while (cursor.moveToNext());
            }
            cursor.close();

            return list;

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }
    }

    /**
     * Returns the distinct products linked to one partner and to any of the given company ids,
     * read by joining four other table files into this connection.
     */
    public List<?> GetProdutos(String clienteId, String empresaId){

        try {
            if (isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            // Each file is paired by position with the alias in the next array, so both arrays
            // must keep the same length and order.
            String[] bancos = {"tblParceiroProduto.db", "tblProduto.db", "tblParceiroProdutoModulo.db", "tblEmpresaProduto.db"};
            String[] bancosApelidos = {"CP", "P", "CC", "EP"};

            String sql = "";

            for (int i=0;i< bancos.length;i++)
            {

                // getDatabasePath resolves each file name inside the app's database folder, the
                // same place DBHelper keeps tblParceiro.db.
                File caminho = context.getApplicationContext().getDatabasePath(bancos[i]);

                sql = "ATTACH DATABASE '" + caminho.getPath() + "' AS " + bancosApelidos[i] + " ;";

                // Attaching makes the tables in each file visible on this connection; SQLite finds
                // an unqualified table name by searching the main file and then the attached ones,
                // which is how the query below reaches tblProduto and the others.
                db.getDb().execSQL(sql);
            }

            // The partner id is bound first because its placeholder comes before the company list
            // in the WHERE clause.
            List<String> argumentos = new ArrayList<String>();
            argumentos.add(clienteId);

            StringBuilder marcadores = new StringBuilder();
            // Builds one placeholder per comma-separated id: "1, 2" gives "?,?" with arguments
            // [clienteId, "1", "2"] after trimming; an empty string still gives one "?" bound to
            // an empty value.
            for (String empresa : empresaId.split(","))
            {
                if (marcadores.length() > 0)
                {
                    marcadores.append(",");
                }
                marcadores.append("?");
                argumentos.add(empresa.trim());
            }

            String parceiroFiltrado = " Where C.ParceiroId = ? and EP.EmpresaID in("+ marcadores.toString() + ")\n";

            // Joining the module table can repeat a product once per module row, so the GROUP BY
            // folds each product to one row; products 11, 13 and 5 are left out.
            sql = " Select P.P.ProdutoID, P.P.Nome as NomeProduto \n" +
                    " From tblParceiro C  \n" +
                    "   inner join tblParceiroProduto CP on CP.ParceiroId = C.ParceiroId  \n" +
                    "   inner join tblProduto p On P.ProdutoID = CP.ProdutoID  \n" +
                    "   inner join tblParceiroProdutoModulo CC On CC.ProdutoID = CP.ProdutoID  \n" +
                    "   inner join tblEmpresaProduto EP On EP.ProdutoID = CP.ProdutoID  \n" +
                    parceiroFiltrado +
                    "  AND P.P.ProdutoID <> 11 and P.P.ProdutoID <> 13 AND P.P.ProdutoID <> 5 \n"+
                    " Group By P.P.ProdutoID, P.P.Nome \n";

            // The argument array's order must follow the placeholders: partner id, then each
            // company id.
            Cursor cursor = db.getDb().rawQuery(sql,argumentos.toArray(new String[argumentos.size()]));

            List<Produto> list = new ArrayList<Produto>();

            if(cursor.moveToFirst()) {
                do {
                    Produto produto = new Produto();
                    // Column 0 is the product id and column 1 the name, matching the two columns
                    // selected.
                    produto.setProdutoId(cursor.getInt(0));
                    produto.setNome(cursor.getString(1));
                    list.add(produto);

                } while (cursor.moveToNext());
            }
            cursor.close();

            // Each alias is detached after the cursor is closed, so the same aliases can be
            // attached again on a later call using a shared connection.
            for (String apelido : bancosApelidos)
            {
                db.getDb().execSQL("DETACH DATABASE " + apelido + " ;");
            }

            return list;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }

    }

    /**
     * Returns the visible fields of each module of one product for one partner, merging generic
     * settings with partner-specific ones; an empty module name returns every module.
     */
    public List<?> GetParceiroProdutoModulo(Integer parceiroId, Integer produtoId, String moduloNome)
    {
        try{
            if(isTransaction == false) {
                db = new DBHelper(this.context, nome_db);
            }

            StringBuilder sql = new StringBuilder();

            // Five table files are attached under CP, CC, PC, M and MC before the query is built,
            // because the join reads tables from all of them.
            String caminho = context.getApplicationContext().getDatabasePath("tblParceiroProduto.db").getPath();
            String sql_attach = "ATTACH DATABASE '" + caminho + "' AS CP ;";
            db.getDb().execSQL(sql_attach);

            caminho = context.getApplicationContext().getDatabasePath("tblParceiroProdutoModulo.db").getPath();
            sql_attach = "ATTACH DATABASE '" + caminho + "' AS CC ;";
            db.getDb().execSQL(sql_attach);

            caminho = context.getApplicationContext().getDatabasePath("tblProduto.db").getPath();
            sql_attach = "ATTACH DATABASE '" + caminho + "' AS PC ;";
            db.getDb().execSQL(sql_attach);

            caminho = context.getApplicationContext().getDatabasePath("tblModulo.db").getPath();
            sql_attach = "ATTACH DATABASE '" + caminho + "' AS M ;";
            db.getDb().execSQL(sql_attach);

            caminho = context.getApplicationContext().getDatabasePath("tblModuloCampo.db").getPath();
            sql_attach = "ATTACH DATABASE '" + caminho + "' AS MC ;";
            db.getDb().execSQL(sql_attach);

            sql.append("Select C.ParceiroId, C.NomeFantasia as NomeCliente,   \n");
            sql.append("  P.ProdutoId, P.Nome as NomeProduto,   \n");
            sql.append("  M.ModuloId, M.NomeModulo, M.Descricao,   \n");
            sql.append("  MC.ModuloCampoID, MC.CampoNome,  \n");
            sql.append("  \n");
            // Description and regex take the partner-specific row first, then the generic row,
            // then the field's default; for example null, null and "abc" gives "abc".
            sql.append("  Case When (CCR.CampoDescricao Is Null) And (CC.CampoDescricao Is Null) Then MC.CampoDescricao  \n");
            sql.append("    When (CCR.CampoDescricao Is Null) And (CC.CampoDescricao Is Not Null) Then CC.CampoDescricao  \n");
            sql.append("    Else CCR.CampoDescricao  \n");
            sql.append("  End as CampoDescricao,   \n");
            sql.append("  \n");
            sql.append("  Case When (CCR.CampoRegEx Is Null) And (CC.CampoRegEx Is Null) Then MC.CampoRegEx  \n");
            sql.append("    When (CCR.CampoRegEx Is Null) And (CC.CampoRegEx Is Not Null) Then CC.CampoRegEx  \n");
            sql.append("    Else CCR.CampoRegEx  \n");
            sql.append("  End as CampoRegEx,   \n");
            sql.append("  \n");
            // Mandatory and visible take the partner-specific value when set, otherwise the
            // generic value, otherwise 0.
            sql.append("  Case When CCR.CampoObrigatorio Is Null Then ifnull(CC.CampoObrigatorio, 0)  \n");
            sql.append("  Else CCR.CampoObrigatorio  \n");
            sql.append("  End as CampoObrigatorio,  \n");
            sql.append("  \n");
            sql.append("  Case When CCR.CampoVisivel Is Null Then ifnull(CC.CampoVisivel, 0)  \n");
            sql.append("  Else CCR.CampoVisivel  \n");
            sql.append("  End as CampoVisivel  \n");
            sql.append("  \n");
            sql.append("From tblParceiro C  \n");
            sql.append("  inner join tblParceiroProduto CP On CP.ParceiroId = C.ParceiroId  \n");
            // Generic settings are the rows with no ParceiroId for the partner's rule set and
            // product; the inner join drops fields that have no generic row.
            sql.append("  inner join tblParceiroProdutoModulo CC On CC.PerfilRegraID = CP.PerfilRegraID  \n");
            sql.append("          And CC.ProdutoID = CP.ProdutoID  \n");
            sql.append("          And CC.ParceiroId Is Null  \n");
            // The left join adds the partner's own row for the same field when there is one; when
            // there is none, its columns are null and the generic values apply.
            sql.append("  left join tblParceiroProdutoModulo CCR On CCR.PerfilRegraID = CP.PerfilRegraID  \n");
            sql.append("            And CCR.ProdutoID = CP.ProdutoID  \n");
            sql.append("            And CCR.CampoID = CC.CampoID  \n");
            sql.append("            And CCR.ParceiroId = C.ParceiroId  \n");
            sql.append("  inner join tblProduto P On CC.ProdutoID = P.ProdutoID  \n");
            sql.append("  inner join tblModulo M On CC.ModuloID = M.ModuloID  \n");
            sql.append("  inner join tblModuloCampo MC On CC.CampoID = MC.ModuloCampoID  \n");
            // Both ids are written into the SQL text; a null Integer becomes the word null, and "=
            // null" matches no rows.
            sql.append("Where C.ParceiroId = " + parceiroId + "  \n" );
            sql.append("  And P.ProdutoID = " + produtoId + "  \n" );

            // A field is kept only if the value chosen above is 1: partner null with generic 1 is
            // kept, while partner 0 with generic 1 is dropped.
            sql.append("And ( \n");
            sql.append("((CCR.CampoVisivel Is Null) And (ifnull(CC.CampoVisivel, 0) = 1))\n");
            sql.append("Or \n");
            sql.append("((CCR.CampoVisivel Is Not Null) And (ifnull(CCR.CampoVisivel,0)=1))\n");
            sql.append(")\n");

            // module name is bound as a parameter
            String[] argumentos = null;

            // A null module name fails here with a NullPointerException, which comes out as a
            // RuntimeException.
            if(moduloNome.length() > 0)
            {
                sql.append(" And  M.NomeModulo = ?\n" );
                argumentos = new String[]{moduloNome};
            }

            sql.append("Order By M.M.ModuloId  \n");

            // With no module filter the argument array stays null, which rawQuery accepts when the
            // SQL has no placeholders.
            Cursor cursor = db.getDb().rawQuery(sql.toString(),argumentos);

            List<ClienteProdutoModulo> list = new ArrayList<ClienteProdutoModulo>();

            if(cursor.moveToFirst()) {
                do {
                    ClienteProdutoModulo clienteProdutoModulo = new ClienteProdutoModulo();
                    // Only columns 5 and 8 to 12 are mapped; the ids and names selected before
                    // them are read by position but not stored.
                    clienteProdutoModulo.setNomeModulo(cursor.getString(5));
                    clienteProdutoModulo.setCampoNome(cursor.getString(8));
                    clienteProdutoModulo.setCampoDescricao(cursor.getString(9));
                    clienteProdutoModulo.setCampoRegEx(cursor.getString(10));
                    clienteProdutoModulo.setCampoObrigatorio(cursor.getInt(11));
                    clienteProdutoModulo.setCampoVisivel(cursor.getInt(12));

                    list.add(clienteProdutoModulo);
                } while (cursor.moveToNext());
            }
            // The attached files are not detached here, so in standalone mode they are dropped
            // only when the connection is closed in finally.
            cursor.close();

            return list;

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if(isTransaction == false) {
                db.getDb().close();
            }
        }

    }

}
