/*
 * Manages BomRiscoTipoCondutor entries, an integer ID, a description and an integer Ativo value,
 * in the tblBomRiscoTipoCondutor table of a dedicated SQLite file. Built with a context, each call
 * opens its own DBHelper and closes the database when done; built with a helper and true, every
 * call runs on that shared helper and leaves it open. Queries go through GetCursor, whose column
 * order GetList and the spinner list rely on when they read by index. The spinner list differs
 * from GetList only by a blank entry with ID 0 at the front.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.BomRiscoTipoCondutor;

import java.util.ArrayList;
import java.util.List;

public class BomRiscoTipoCondutorDataAccess extends ProviderDataAccess {

    /**
     * Each table is kept in its own database file named after it.
     */
    private String nome_db = "tblBomRiscoTipoCondutor.db";
    private String nome_tabela = "tblBomRiscoTipoCondutor";
    /**
     * True means the injected helper is used for every call and never closed here, so several
     * operations can share one open database.
     */
    private boolean isTransaction = false;

    public BomRiscoTipoCondutorDataAccess(Context context) {
        super();
        this.context = context;
    }

    public BomRiscoTipoCondutorDataAccess(DBHelper cDbHelper, boolean b) {
        super();
        // The helper is kept as given; it is reused only when b is true, and with false each call
        // builds a new one from the inherited context.
        this.db = cDbHelper;
        isTransaction = b;
    }

    public long Insert(Object pBomRiscoTipoCondutor){
        long id_re = 0;

        try {
            // A per-call helper is opened here so the finally block can close it afterwards.
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues initialValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoTipoCondutor cBomRiscoTipoCondutor = (BomRiscoTipoCondutor) pBomRiscoTipoCondutor;

            initialValues.put("BomRiscoTipoCondutorID", cBomRiscoTipoCondutor.getBomRiscoTipoCondutorID());
            initialValues.put("Descricao", cBomRiscoTipoCondutor.getDescricao());
            // Ativo is written as whatever getAtivo returns, alongside the ID and description.
            initialValues.put("Ativo", cBomRiscoTipoCondutor.getAtivo());

            // The null-column hack is an empty string; insert returns the new row id, or -1 when
            // the row could not be inserted.
            id_re = db.getDb().insert(nome_tabela, "", initialValues);
        } catch (SQLException e) {
            // Just SQLException is rewrapped, with only its message; other failures propagate
            // unchanged.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return id_re;
    }

    public long Update(Object pBomRiscoTipoCondutor, String where){
        long id_re = 0;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();
            DateFormat df = new DateFormat();

            BomRiscoTipoCondutor cBomRiscoTipoCondutor = (BomRiscoTipoCondutor) pBomRiscoTipoCondutor;

            updateValues.put("BomRiscoTipoCondutorID", cBomRiscoTipoCondutor.getBomRiscoTipoCondutorID());
            updateValues.put("Descricao", cBomRiscoTipoCondutor.getDescricao());
            updateValues.put("Ativo", cBomRiscoTipoCondutor.getAtivo());

            // whereArgs is null, so where must contain its values literally; the method returns
            // how many rows were updated, and a null where updates every row.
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

            // Without a where fragment, that is an empty pWhere, the whole table is emptied; a
            // null pWhere throws on length() and is rethrown as RuntimeException.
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
            // Queries the current db without opening one, so the helper must already be set;
            // columns follow BomRiscoTipoCondutor.colunas.
            return db.getDb().query(nome_tabela, BomRiscoTipoCondutor.colunas, pWhere, null, null, null, pOrderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first row for pWhere, or null if there is none. Errors are thrown.
     */
    public Object GetById(String pWhere){
        try {
            // Takes element 0 of the full list; an empty list makes get(0) throw, which the catch
            // below maps to null.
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

            // Called only after the helper above exists, because GetCursor does not create one.
            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            if (mCursor.moveToFirst()){
                do{
                    BomRiscoTipoCondutor cBomRiscoTipoCondutor = new BomRiscoTipoCondutor();

                    // Positions 0, 1 and 2 must match ID, description and Ativo in colunas.
                    cBomRiscoTipoCondutor.setBomRiscoTipoCondutorID(mCursor.getInt(0));
                    cBomRiscoTipoCondutor.setDescricao(mCursor.getString(1));
                    cBomRiscoTipoCondutor.setAtivo(mCursor.getInt(2));

                    lRetorno.add(cBomRiscoTipoCondutor);
                }while (mCursor.moveToNext());
            }

            // The cursor is released before finally closes the database underneath it.
            mCursor.close();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return lRetorno;
    }

    public List<?> GetListSpinnerBomRiscoTipoCondutor(String pWhere, String pOrderBy){
        List<Object> lRetorno = null;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            // Prepends a blank item, ID 0, empty description and Ativo 0, so a spinner can show no
            // selection; 2 matching rows give a list of 3 with the real rows at positions 1 and 2.
            BomRiscoTipoCondutor cBomRiscoTipoCondutor = new BomRiscoTipoCondutor();

            cBomRiscoTipoCondutor.setBomRiscoTipoCondutorID(0);
            cBomRiscoTipoCondutor.setDescricao("");
            cBomRiscoTipoCondutor.setAtivo(0);

            lRetorno.add(cBomRiscoTipoCondutor);

            if (mCursor.moveToFirst()){
                do{
                    // A new object for each row; reusing the placeholder reference would alter
                    // entry 0 and add one object many times.
                    cBomRiscoTipoCondutor = new BomRiscoTipoCondutor();

                    cBomRiscoTipoCondutor.setBomRiscoTipoCondutorID(mCursor.getInt(0));
                    cBomRiscoTipoCondutor.setDescricao(mCursor.getString(1));
                    cBomRiscoTipoCondutor.setAtivo(mCursor.getInt(2));

                    lRetorno.add(cBomRiscoTipoCondutor);
                }while (mCursor.moveToNext());
            }

            // Closed while the database is still open, before finally closes it.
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
