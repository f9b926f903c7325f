/*
 * Maps rows of the tblAvariaTipo table, kept in its own SQLite file, to AvariaTipo objects and
 * back, with insert, update, delete and query calls that take raw SQL where and order-by
 * fragments. Each call either opens a fresh DBHelper and closes its database when done, or, when
 * built with a shared helper and true, runs on that helper and leaves closing to the caller, so
 * several calls can share one open database. GetList and GetById read through GetCursor, which
 * only uses whatever helper is current, so one must be in place before it runs.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.AvariaTipo;

import java.util.ArrayList;
import java.util.List;

public class AvariaTipoDataAccess extends ProviderDataAccess {

    /**
     * Each table here lives in its own database file, named after the table.
     */
    private String nome_db = "tblAvariaTipo.db";
    private String nome_tabela = "tblAvariaTipo";
    /**
     * When true, every method uses the injected helper as is and none of them closes it; the
     * caller owns its lifetime.
     */
    private boolean isTransaction = false;

    public AvariaTipoDataAccess(Context context) {
        super();
        this.context = context;
    }

    /**
     * The flag is stored as given; with false, each call replaces the injected helper with a new
     * one built from the inherited context field.
     */
    public AvariaTipoDataAccess(DBHelper cDbHelper, boolean b) {
        super();
        this.db = cDbHelper;
        isTransaction = b;
    }

    public long Insert(Object pAvariaTipo){
        long id_re = 0;

        try {
            // Opening per call rather than in the constructor gives each standalone call a
            // connection that its finally block can close.
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues initialValues = new ContentValues();
            DateFormat df = new DateFormat();

            AvariaTipo cAvariaTipo = (AvariaTipo) pAvariaTipo;

            initialValues.put("TipoId", cAvariaTipo.getTipoId());
            initialValues.put("Tipo", cAvariaTipo.getTipo());

            // The empty string is the null-column hack argument; SQLiteDatabase.insert returns the
            // new row id, or -1 when the row could not be stored.
            id_re = db.getDb().insert(nome_tabela, "", initialValues);
        } catch (SQLException e) {
            // Only SQLException is rewrapped here, keeping just its message; any other exception
            // passes through unchanged.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return id_re;
    }

    public long Update(Object pAvariaTipo, String where){
        long id_re = 0;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();
            DateFormat df = new DateFormat();

            AvariaTipo cAvariaTipo = (AvariaTipo) pAvariaTipo;

            updateValues.put("TipoId", cAvariaTipo.getTipoId());
            updateValues.put("Tipo", cAvariaTipo.getTipo());

            // No where arguments are bound, so where must carry its values inline; the result is
            // the count of rows changed, and a null where rewrites every row, TipoId included.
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

            // An empty pWhere leaves the DELETE unrestricted and removes every row; a null pWhere
            // fails on length() and surfaces as a RuntimeException.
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
            // Opens nothing itself; the column order comes from AvariaTipo.colunas, which GetList
            // relies on when it reads fields by index.
            return db.getDb().query(nome_tabela, AvariaTipo.colunas, pWhere, null, null, null, pOrderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns null when no row matches; errors are thrown.
     */
    public Object GetById(String pWhere){
        try {
            // Builds the full list and keeps element 0, so with several matches the first row the
            // query yields wins, since no ordering is requested.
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

            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            if (mCursor.moveToFirst()){
                do{
                    AvariaTipo cAvariaTipo = new AvariaTipo();

                    // Index 0 and 1 assume colunas lists TipoId first and Tipo second.
                    cAvariaTipo.setTipoId(mCursor.getInt(0));
                    cAvariaTipo.setTipo(mCursor.getString(1));

                    lRetorno.add(cAvariaTipo);
                }while (mCursor.moveToNext());
            }

            // The cursor is closed before the finally block closes the database it reads from.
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
