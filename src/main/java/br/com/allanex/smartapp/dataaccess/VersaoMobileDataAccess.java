/*
 * Maps VersaoMobile entities to and from rows of tblVersaoMobile in their own SQLite file, through
 * the ProviderDataAccess contract. Each operation either opens a fresh DBHelper from the Context
 * and closes it in finally, or, when built with a shared helper and transaction true, reuses that
 * helper and leaves closing to the caller. GetList drives GetCursor and turns each row into an
 * entity, and GetById takes the first entity GetList returns. Caught failures are rethrown as a
 * RuntimeException that carries only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.VersaoMobile;

import java.util.ArrayList;
import java.util.List;

public class VersaoMobileDataAccess extends ProviderDataAccess {

    /**
     * Database file opened by each standalone call; every statement targets the table named below.
     */
    private String nome_db = "tblVersaoMobile.db";
    private String nome_tabela = "tblVersaoMobile";
    /**
     * When true, db belongs to an enclosing transaction, so no method here opens or closes it.
     */
    private boolean isTransaction = false;

    /**
     * Standalone mode: db stays unset until a method opens it, so calling GetCursor first on a
     * fresh instance has no database to query.
     */
    public VersaoMobileDataAccess(Context context) {
        this.context = context;
    }

    public VersaoMobileDataAccess(DBHelper db, boolean transaction) {
        this.db = db;
        this.isTransaction = transaction;
    }

    @Override
    public long Insert(Object entity) {
        long id = 0;
        DateFormat dtf = new DateFormat();
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues values = new ContentValues();
            VersaoMobile versao = (VersaoMobile) entity;
            values.put("MobileId", versao.getMobileId());
            values.put("Descricao", versao.getDescricao());
            values.put("Versao", versao.getVersao());
            values.put("DataRelease", versao.getDataRelease());
            values.put("Arquivo", versao.getArquivo());
            values.put("PathRelease", versao.getPathRelease());
            values.put("Login", versao.getLogin());

            // SQLite insert returns the new row id, or -1 when it rejects the row, rather than
            // throwing.
            id = db.getDb().insert(nome_tabela, "", values);
            return id;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // Closing only in standalone mode keeps a shared transaction's connection open for the
            // caller's next step.
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    @Override
    public long Update(Object entity, String where) {
        long result = 0;
        DateFormat dtf = new DateFormat();
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues values = new ContentValues();
            VersaoMobile versao = (VersaoMobile) entity;
            values.put("MobileId", versao.getMobileId());
            values.put("Descricao", versao.getDescricao());
            values.put("Versao", versao.getVersao());
            values.put("DataRelease", versao.getDataRelease());
            values.put("Arquivo", versao.getArquivo());
            values.put("PathRelease", versao.getPathRelease());
            values.put("Login", versao.getLogin());

            // Returns the number of rows changed; a null where matches every row, and all seven
            // columns, MobileId included, are overwritten.
            result = db.getDb().update(nome_tabela, values,
                    where, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return result;
    }

    @Override
    public void Delete(String where) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            String strSQL = "DELETE FROM " + nome_tabela;
            // An empty where deletes every row; a null where throws here and is rethrown as
            // RuntimeException.
            if (where.length() > 0) {
                strSQL += " WHERE " + where;
            }
            db.getDb().execSQL(strSQL);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    @Override
    public Cursor GetCursor(String where, String order) {
        try {
            String[] colunas = VersaoMobile.colunas;
            // The column order of VersaoMobile.colunas fixes the indices GetList reads.
            return db.getDb().query(nome_tabela, colunas, where,
                    null, null, null, order);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String id) {
        try {
            // The id argument is used directly as the where clause, so callers pass a full
            // condition such as MobileId = 3; when nothing matches, the IndexOutOfBoundsException
            // becomes null.
            return GetList(id, "").get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String where, String order) {
        List<Object> _list = null;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            Cursor cursor = GetCursor(where, order);
            _list = new ArrayList<Object>();
            if (cursor.moveToFirst()) {
                do {
                    VersaoMobile versao = new VersaoMobile();
                    // Indices 0 to 6 assume colunas lists MobileId first and Login last.
                    versao.setMobileId(cursor.getInt(0));
                    versao.setDescricao(cursor.getString(1));
                    versao.setVersao(cursor.getInt(2));
                    versao.setDataRelease(cursor.getString(3));
                    versao.setArquivo(cursor.getString(4));
                    versao.setPathRelease(cursor.getString(5));
                    versao.setLogin(cursor.getString(6));
                    _list.add(versao);
                } while (cursor.moveToNext());
            }
            // With no matching row the loop never runs and an empty list, not null, is returned.
            cursor.close();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return _list;
    }
}
