/*
 * Maps Finalidade entities to and from the tblFinalidade table in tblFinalidade.db. Writes and
 * list reads open a new DBHelper per call and close it in finally, unless built around a caller's
 * helper for a transaction. GetList returns only stored rows. GetListSpinnerFinalidade returns the
 * same rows behind an extra blank entry at index 0. Both build on GetCursor, which relies on db
 * being set first.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Finalidade;

import java.util.ArrayList;
import java.util.List;

public class FinalidadeDataAccess extends ProviderDataAccess {

    private String nome_db = "tblFinalidade.db";
    private String nome_tabela = "tblFinalidade";

    private boolean isTransaction = false;

    public FinalidadeDataAccess(Context context) {
        this.context = context;
    }

    public FinalidadeDataAccess(DBHelper db, boolean isTransaction) {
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

            Finalidade item = (Finalidade) entity;

            // FinalidadeId is copied from the entity, so the caller chooses the row's key.
            // Excluido is stored like any other column.
            cv.put("FinalidadeId", item.getFinalidadeId());
            cv.put("TipoId", item.getTipoId());
            cv.put("Finalidade", item.getFinalidade());
            cv.put("Excluido", item.getExcluido());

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

            Finalidade item = (Finalidade) entity;

            cv.put("FinalidadeId", item.getFinalidadeId());
            cv.put("TipoId", item.getTipoId());
            cv.put("Finalidade", item.getFinalidade());
            cv.put("Excluido", item.getExcluido());


            // Returns the number of rows changed. Since FinalidadeId is in the values, it is
            // rewritten on every matched row.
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

            if (WhereClause.length() > 0)
                SQL += " WHERE " + WhereClause;

            // The clause is appended as raw SQL; an empty one removes every row.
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
            return db.getDb().query(nome_tabela, Finalidade.colunas, WhereClause, null, null, null, OrderByClause);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String WhereClause) {
        try {
            List<?> lista = GetList(WhereClause, "");

            // Unlike the other lookups, this one catches every Exception, so a database failure
            // inside GetList also comes back as null, not as a thrown error.
            return lista.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String WhereClause, String OrderByClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor cr = GetCursor(WhereClause, OrderByClause);
            ArrayList<Finalidade> registros = new ArrayList<>();

            if (cr.moveToFirst()) {
                do {
                    Finalidade item = new Finalidade();

                    // Reads assume the column order of Finalidade.colunas: id, TipoId, Finalidade
                    // text, Excluido.
                    item.setFinalidadeId(cr.getInt(0));
                    item.setTipoId(cr.getInt(1));
                    item.setFinalidade(cr.getString(2));
                    item.setExcluido(cr.getInt(3));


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

    public List<?> GetListSpinnerFinalidade(String WhereClause, String OrderByClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor cr = GetCursor(WhereClause, OrderByClause);
            ArrayList<Finalidade> registros = new ArrayList<>();
            // A placeholder with id 0, TipoId 0, empty text and Excluido 0 is added before any
            // row. With three matching rows, the list holds four entries, and each stored row sits
            // one index after its cursor position.
            Finalidade item = new Finalidade();

            item.setFinalidadeId(0);
            item.setTipoId(0);
            item.setFinalidade("");
            item.setExcluido(0);

            registros.add(item);

            // With no matching rows, the result is just the placeholder, so it never has fewer
            // than one entry.
            if (cr.moveToFirst()) {
                do {
                    item = new Finalidade();

                    item.setFinalidadeId(cr.getInt(0));
                    item.setTipoId(cr.getInt(1));
                    item.setFinalidade(cr.getString(2));
                    item.setExcluido(cr.getInt(3));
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
