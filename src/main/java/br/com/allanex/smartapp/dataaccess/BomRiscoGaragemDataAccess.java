/*
 * Reads and writes BomRiscoGaragem entries, an integer ID and a description, in the
 * tblBomRiscoGaragem table of a dedicated SQLite file. Write calls and GetList either open their
 * own DBHelper and close it afterwards, or, when built with a shared helper and true, work on that
 * helper and leave it open for the caller. GetCursor runs the query on whichever helper is
 * current, and GetList and GetListSpinnerBomRiscoGaragem turn its rows into objects by column
 * position. The spinner variant adds a blank first entry so a selection list can start with no
 * choice.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.BomRiscoGaragem;

import java.util.ArrayList;
import java.util.List;

public class BomRiscoGaragemDataAccess extends ProviderDataAccess {

    /**
     * Each table has its own database file, named after the table.
     */
    private String nome_db = "tblBomRiscoGaragem.db";
    private String nome_tabela = "tblBomRiscoGaragem";
    /**
     * True makes every method reuse the injected helper and skip closing it, leaving the caller to
     * manage the shared database.
     */
    private boolean isTransaction = false;

    public BomRiscoGaragemDataAccess(Context context) {
        super();
        this.context = context;
    }

    public BomRiscoGaragemDataAccess(DBHelper cDbHelper, boolean b) {
        super();
        // The helper is reused only when b is true; with false each call replaces it with one
        // built from the inherited context.
        this.db = cDbHelper;
        isTransaction = b;
    }

    public long Insert(Object pBomRiscoGaragem){
        long id_re = 0;

        try {
            // Opening here, per call, lets the finally block close exactly the database this call
            // opened.
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues initialValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoGaragem cBomRiscoGaragem = (BomRiscoGaragem) pBomRiscoGaragem;

            initialValues.put("BomRiscoGaragemID", cBomRiscoGaragem.getBomRiscoGaragemID());
            initialValues.put("Descricao", cBomRiscoGaragem.getDescricao());

            // An empty string is given as the null-column hack; the result is the new row id, or
            // -1 when SQLite rejected the row.
            id_re = db.getDb().insert(nome_tabela, "", initialValues);
        } catch (SQLException e) {
            // Only SQLException is caught, so other exceptions propagate as they are; the rethrow
            // keeps the message but not the cause.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return id_re;
    }

    public long Update(Object pBomRiscoGaragem, String where){
        long id_re = 0;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoGaragem cBomRiscoGaragem = (BomRiscoGaragem) pBomRiscoGaragem;

            updateValues.put("BomRiscoGaragemID", cBomRiscoGaragem.getBomRiscoGaragemID());
            updateValues.put("Descricao", cBomRiscoGaragem.getDescricao());

            // Where values must be inlined since no arguments are bound; the count of changed rows
            // is returned, and a null where changes all of them, ID included.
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

            // An empty pWhere deletes every row; a null one throws on length() and ends up wrapped
            // in a RuntimeException.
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
            // Does not open the database; it relies on a helper already being set and on
            // BomRiscoGaragem.colunas listing the ID before the description.
            return db.getDb().query(nome_tabela, BomRiscoGaragem.colunas, pWhere, null, null, null, pOrderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns null for no match; a failed query throws.
     */
    public Object GetById(String pWhere){
        try {
            // Builds the full list and returns element 0, so with several matches the first row
            // returned wins, as no order is requested.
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

            // Runs after the helper is set above, since GetCursor opens nothing itself.
            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            if (mCursor.moveToFirst()){
                do{
                    BomRiscoGaragem cBomRiscoGaragem = new BomRiscoGaragem();

                    // Positional reads: column 0 is the ID, column 1 the description.
                    cBomRiscoGaragem.setBomRiscoGaragemID(mCursor.getInt(0));
                    cBomRiscoGaragem.setDescricao(mCursor.getString(1));

                    lRetorno.add(cBomRiscoGaragem);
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

    public List<?> GetListSpinnerBomRiscoGaragem(String pWhere, String pOrderBy){
        List<Object> lRetorno = null;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            // A placeholder with ID 0 and an empty description goes first, so a spinner starts on
            // a blank choice; with 3 matching rows the list holds 4 items and the real rows sit at
            // positions 1 to 3.
            BomRiscoGaragem cBomRiscoGaragem = new BomRiscoGaragem();

            cBomRiscoGaragem.setBomRiscoGaragemID(0);
            cBomRiscoGaragem.setDescricao("");

            lRetorno.add(cBomRiscoGaragem);

            if (mCursor.moveToFirst()){
                do{
                    // A fresh object per row is needed; reusing the placeholder would change entry
                    // 0 and add the same object repeatedly.
                    cBomRiscoGaragem = new BomRiscoGaragem();

                    cBomRiscoGaragem.setBomRiscoGaragemID(mCursor.getInt(0));
                    cBomRiscoGaragem.setDescricao(mCursor.getString(1));

                    lRetorno.add(cBomRiscoGaragem);
                }while (mCursor.moveToNext());
            }

            // Closed before the database is closed in finally, as in GetList.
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
