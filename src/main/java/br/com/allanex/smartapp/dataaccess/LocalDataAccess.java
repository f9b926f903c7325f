/*
 * Reads and writes rows of the tblLocal table, turning each Local into ContentValues by column
 * name and each cursor row back into a Local by column position. Each operation either opens its
 * own DBHelper on tblLocal.db and closes its database when done, or uses a shared DBHelper when
 * built with isTransaction true and leaves closing it to the caller. Database errors come back as
 * RuntimeException, which carries only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Local;

import java.util.ArrayList;
import java.util.List;

public class LocalDataAccess extends ProviderDataAccess {
    private String nome_db = "tblLocal.db";
    private String nome_tabela = "tblLocal";
    /**
     * When true, no method here opens or closes the database, so the shared DBHelper stays open
     * across several calls made by the caller.
     */
    private boolean isTransaction = false;

    public LocalDataAccess(Context context) {
        this.context = context;
    }

    public LocalDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * Copies the four Local fields into ContentValues under their column names and returns the
     * value that the insert call reports.
     */
    @Override
    public long Insert(Object value) {
        long rowID;

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues valores = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            Local local = (Local) value;

            valores.put("LocalId", local.getLocalId());
            valores.put("Descricao", local.getDescricao());
            valores.put("LocalTipoId", local.getLocalTipoId());
            valores.put("Excluido", local.getExcluido());

            rowID = db.getDb().insert(nome_tabela, "", valores);
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return rowID;
    }

    /**
     * The where clause is passed with null arguments, so it must hold its own literal values, for
     * example LocalId = '7'. Every matching row is rewritten with all four fields, LocalId
     * included.
     */
    @Override
    public long Update(Object value, String where) {
        long rowID = 0;

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues valores = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            Local local = (Local) value;

            valores.put("LocalId", local.getLocalId());
            valores.put("Descricao", local.getDescricao());
            valores.put("LocalTipoId", local.getLocalTipoId());
            valores.put("Excluido", local.getExcluido());

            rowID = db.getDb().update(nome_tabela, valores, where, null);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return rowID;
    }

    @Override
    public void Delete(String where) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            String sql = "DELETE FROM " + nome_tabela;

            // An empty where leaves the bare DELETE FROM tblLocal, which removes every row. With
            // LocalId = '7' the statement becomes DELETE FROM tblLocal WHERE LocalId = '7'.
            if (where.length() > 0) {
                sql += " WHERE " + where;
            }

            db.getDb().execSQL(sql);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Neither opens nor closes the database, so db must already be open, and the caller must close
     * the returned cursor. Columns come back in the order of Local.colunas.
     */
    @Override
    public Cursor GetCursor(String where, String order) {
        try {
            return db.getDb().query(nome_tabela, Local.colunas, where, null, null, null, order);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Returns the first row of the unordered list. When no row matches, get(0) on the empty list
     * throws IndexOutOfBoundsException, so the method returns null.
     */
    @Override
    public Object GetById(String where) {
        try {
            return GetList(where, "").get(0);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String where, String order) {
        List l = null;
        Cursor cursor = null;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            cursor = GetCursor(where, order);

            l = new ArrayList();
            // Fields are read by position, so indexes 0 to 3 must follow the order of
            // Local.colunas. A query with no rows yields an empty list, not null.
            if (cursor.moveToFirst()) {
                do {
                    Local local = new Local();
                    local.setLocalId(cursor.getString(0));
                    local.setDescricao(cursor.getString(1));
                    local.setLocalTipoId(cursor.getString(2));
                    local.setExcluido(cursor.getInt(3));
                    l.add(local);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return l;
    }
}
