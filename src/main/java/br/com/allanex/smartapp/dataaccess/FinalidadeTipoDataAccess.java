/*
 * Maps FinalidadeTipo entities to and from the tblFinalidadeTipo table in tblFinalidadeTipo.db,
 * using the Tipoid and Tipo columns. Without a shared helper, each write and each list read opens
 * and closes its own DBHelper. GetById reads through GetList, which reads through GetCursor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.FinalidadeTipo;

import java.util.ArrayList;
import java.util.List;

public class FinalidadeTipoDataAccess extends ProviderDataAccess {

    /**
     * This file name is used only when the instance opens its own helper; in transaction mode, the
     * given helper decides the file.
     */
    private String nome_db = "tblFinalidadeTipo.db";
    private String nome_tabela = "tblFinalidadeTipo";

    private boolean isTransaction = false;

    public FinalidadeTipoDataAccess(Context context) {
        this.context = context;
    }

    public FinalidadeTipoDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object entity) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            FinalidadeTipo item = (FinalidadeTipo) entity;

            // Tipoid is taken from the entity, so the caller assigns the key. A failed insert
            // returns -1.
            cv.put("Tipoid", item.getTipoid());
            cv.put("Tipo", item.getTipo());

            return db.getDb().insert(nome_tabela, "", cv);
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }
    }

    @Override
    public long Update(Object entity, String WhereClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            FinalidadeTipo item = (FinalidadeTipo) entity;

            cv.put("Tipoid", item.getTipoid());
            cv.put("Tipo", item.getTipo());

            // A null clause affects every row, because no arguments are bound. The return value
            // counts the rows changed.
            return db.getDb().update(nome_tabela, cv, WhereClause, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }
    }

    @Override
    public void Delete(String WhereClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            String SQL = "DELETE FROM " + nome_tabela;

            // An empty clause deletes everything in the table.
            if (WhereClause.length() > 0)
                SQL += " WHERE " + WhereClause;

            db.getDb().execSQL(SQL);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }
    }

    @Override
    public Cursor GetCursor(String WhereClause, String OrderByClause) {
        try {
            // Expects db to be open already; GetList sets it before calling.
            return db.getDb().query(nome_tabela, FinalidadeTipo.colunas, WhereClause, null, null, null, OrderByClause);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String WhereClause) {
        try {
            // No ordering is given, so among several matches, which row is first is not fixed.
            List<?> lista = GetList(WhereClause, "");

            // Only the first row is returned. Null means no match.
            return lista.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String WhereClause, String OrderByClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor cr = GetCursor(WhereClause, OrderByClause);
            ArrayList<FinalidadeTipo> registros = new ArrayList<>();

            // When the cursor is empty, the loop is skipped and an empty list is returned.
            if (cr.moveToFirst()) {
                do {
                    FinalidadeTipo item = new FinalidadeTipo();

                    // Index 0 is Tipoid and index 1 is Tipo; these must match the order of
                    // FinalidadeTipo.colunas.
                    item.setTipoid(cr.getInt(0));
                    item.setTipo(cr.getString(1));

                    registros.add(item);

                } while (cr.moveToNext());
            }

            cr.close();
            return registros;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }
    }

}
