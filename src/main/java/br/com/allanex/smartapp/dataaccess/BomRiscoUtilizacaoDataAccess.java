/*
 * Stores and reads BomRiscoUtilizacao entries, an integer ID, a description and an integer Ativo
 * value, in the tblBomRiscoUtilizacao table of a dedicated SQLite file. Insert, Update and Delete
 * write through a DBHelper, and reads go through GetCursor into GetList, GetById or the spinner
 * list. With the context constructor each call opens and closes its own helper; with the helper
 * constructor and true, calls share that helper and none of them closes it. Where and order-by
 * arguments are raw SQL fragments, and rows are read back by column position.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.BomRiscoUtilizacao;

import java.util.ArrayList;
import java.util.List;

public class BomRiscoUtilizacaoDataAccess extends ProviderDataAccess {

    /**
     * One database file per table, named after the table.
     */
    private String nome_db = "tblBomRiscoUtilizacao.db";
    private String nome_tabela = "tblBomRiscoUtilizacao";
    /**
     * True keeps the injected helper for every call and leaves its closing to the caller.
     */
    private boolean isTransaction = false;

    public BomRiscoUtilizacaoDataAccess(Context context) {
        super();
        this.context = context;
    }

    public BomRiscoUtilizacaoDataAccess(DBHelper cDbHelper, boolean b) {
        super();
        // The given helper is only used as is when b is true; with false, each call swaps in a new
        // helper built from the inherited context.
        this.db = cDbHelper;
        isTransaction = b;
    }

    public long Insert(Object pBomRiscoUtilizacao){
        long id_re = 0;

        try {
            // Opened per call so the finally block closes the same database this call opened.
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues initialValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoUtilizacao cBomRiscoUtilizacao = (BomRiscoUtilizacao) pBomRiscoUtilizacao;

            initialValues.put("BomRiscoUtilizacaoID", cBomRiscoUtilizacao.getBomRiscoUtilizacaoID());
            initialValues.put("Descricao", cBomRiscoUtilizacao.getDescricao());
            initialValues.put("Ativo", cBomRiscoUtilizacao.getAtivo());

            // The empty string is the null-column hack; the new row id is returned, or -1 when
            // SQLite did not store the row.
            id_re = db.getDb().insert(nome_tabela, "", initialValues);
        } catch (SQLException e) {
            // Only SQLException is caught and rethrown with its message; other exceptions leave
            // unchanged.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return id_re;
    }

    public long Update(Object pBomRiscoUtilizacao, String where){
        long id_re = 0;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoUtilizacao cBomRiscoUtilizacao = (BomRiscoUtilizacao) pBomRiscoUtilizacao;

            updateValues.put("BomRiscoUtilizacaoID", cBomRiscoUtilizacao.getBomRiscoUtilizacaoID());
            updateValues.put("Descricao", cBomRiscoUtilizacao.getDescricao());
            updateValues.put("Ativo", cBomRiscoUtilizacao.getAtivo());

            // No bound arguments, so where holds its values inline; the return is the number of
            // rows changed, all of them when where is null.
            id_re = db.getDb().update(nome_tabela, updateValues, where, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }
        return id_re;
    }

    public void Delete(String pWhere){
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            String lQuery = "DELETE FROM " + nome_tabela;

            // An empty pWhere adds no WHERE and clears the table; a null pWhere throws on length()
            // and is wrapped as RuntimeException.
            if (pWhere.length() > 0)
                lQuery += " WHERE " + pWhere;

            db.getDb().execSQL(lQuery);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

    }

    public Cursor GetCursor(String pWhere, String pOrderBy){
        try {
            // Relies on a helper already being set, as it opens nothing; columns come from
            // BomRiscoUtilizacao.colunas in the order GetList reads them.
            return db.getDb().query(nome_tabela, BomRiscoUtilizacao.colunas, pWhere, null, null, null, pOrderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Null means an empty result; a failure is thrown.
     */
    public Object GetById(String pWhere){
        try {
            // The whole result is built and element 0 returned; with several matches the first row
            // returned wins, as no order is given.
            return GetList( pWhere, "").get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    public List<?> GetList(String pWhere, String pOrderBy){
        List<Object> lRetorno = null;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            // GetCursor needs the helper created just above, since it opens no database itself.
            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            if (mCursor.moveToFirst()){
                do{
                    BomRiscoUtilizacao cBomRiscoUtilizacao = new BomRiscoUtilizacao();

                    // Column 0 is the ID, 1 the description and 2 Ativo, matching colunas.
                    cBomRiscoUtilizacao.setBomRiscoUtilizacaoID(mCursor.getInt(0));
                    cBomRiscoUtilizacao.setDescricao(mCursor.getString(1));
                    cBomRiscoUtilizacao.setAtivo(mCursor.getInt(2));

                    lRetorno.add(cBomRiscoUtilizacao);
                }while (mCursor.moveToNext());
            }

            // The cursor is closed before the finally block closes its database.
            mCursor.close();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return lRetorno;
    }

    public List<?> GetListSpinnerBomRiscoUtilizacao(String pWhere, String pOrderBy){
        List<Object> lRetorno = null;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            // A blank first item, ID 0, empty description and Ativo 0, lets a spinner start with
            // no selection; 4 matching rows yield 5 items, with the real rows at positions 1 to 4.
            BomRiscoUtilizacao cBomRiscoUtilizacao = new BomRiscoUtilizacao();

            cBomRiscoUtilizacao.setBomRiscoUtilizacaoID(0);
            cBomRiscoUtilizacao.setDescricao("");
            cBomRiscoUtilizacao.setAtivo(0);

            lRetorno.add(cBomRiscoUtilizacao);

            if (mCursor.moveToFirst()){
                do{
                    // Each row needs its own object; reusing the placeholder would overwrite entry
                    // 0 and repeat one reference.
                    cBomRiscoUtilizacao = new BomRiscoUtilizacao();

                    cBomRiscoUtilizacao.setBomRiscoUtilizacaoID(mCursor.getInt(0));
                    cBomRiscoUtilizacao.setDescricao(mCursor.getString(1));
                    cBomRiscoUtilizacao.setAtivo(mCursor.getInt(2));

                    lRetorno.add(cBomRiscoUtilizacao);
                }while (mCursor.moveToNext());
            }

            // Released before finally closes the database, as in GetList.
            mCursor.close();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return lRetorno;
    }
}
