/*
 * Maps Estado entities to and from the tblEstado table in tblEstado.db. In standalone mode, each
 * write and each GetList opens and closes its own DBHelper; a helper passed in with isTransaction
 * set is shared and never closed here. Reads flow from GetById through GetList to GetCursor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Estado;

import java.util.ArrayList;
import java.util.List;

public class EstadoDataAccess extends ProviderDataAccess {

    private String nome_db = "tblEstado.db";
    private String nome_tabela = "tblEstado";

    private boolean isTransaction = false;

    public EstadoDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Shares the caller's helper so several calls can run on one open connection; with
     * isTransaction false, each call would replace this helper with a new one.
     */
    public EstadoDataAccess(DBHelper db, boolean isTransaction) {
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

            Estado item = (Estado) entity;

            // EstadoId comes from the entity, so inserting an id that already exists fails and
            // returns -1 unless the table allows it.
            cv.put("EstadoId", item.getEstadoId());
            cv.put("Uf", item.getUf());
            cv.put("Estado", item.getEstado());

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

            Estado item = (Estado) entity;

            cv.put("EstadoId", item.getEstadoId());
            cv.put("Uf", item.getUf());
            cv.put("Estado", item.getEstado());

            // Because EstadoId is written too, a matched row's key is overwritten with the
            // entity's id.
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

            // With an empty clause, the whole table is cleared.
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
            // The helper in db must be open; this method never creates one.
            return db.getDb().query(nome_tabela, Estado.colunas, WhereClause, null, null, null, OrderByClause);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String WhereClause) {
        try {
            // No ordering is requested, so when several rows match, SQLite decides which one is
            // first.
            List<?> lista = GetList(WhereClause, "");

            // The first row wins. An empty result returns null.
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
            ArrayList<Estado> registros = new ArrayList<>();

            // When no row matches, moveToFirst returns false and an empty list is returned rather
            // than null.
            if (cr.moveToFirst()) {
                do {
                    Estado item = new Estado();

                    // Index 0 is read as the id, index 1 as Uf and index 2 as Estado, matching the
                    // order of Estado.colunas.
                    item.setEstadoId(cr.getInt(0));
                    item.setUf(cr.getString(1));
                    item.setEstado(cr.getString(2));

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
