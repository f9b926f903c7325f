/*
 * Maps FotoTipo entities to and from the tblFotoTipo table in tblFotoTipo.db, with FotoTipoID,
 * Descricao and DataCadastro columns. In standalone mode, writes and GetList each open a new
 * DBHelper and close it in finally. A helper passed with isTransaction set is used and left open.
 * GetById checks for an empty list instead of catching an index error.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.FotoTipo;

import java.util.ArrayList;
import java.util.List;

public class FotoTipoDataAccess extends ProviderDataAccess {

    private String nome_db = "tblFotoTipo.db";
    private String nome_tabela = "tblFotoTipo";

    private boolean isTransaction = false;

    public FotoTipoDataAccess(Context context) {
        this.context = context;
    }

    public FotoTipoDataAccess(DBHelper db, boolean isTransaction) {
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

            FotoTipo item = (FotoTipo) entity;

            // FotoTipoID is supplied by the entity, and DataCadastro is stored exactly as the
            // entity's getter returns it.
            cv.put("FotoTipoID", item.getFotoTipoID());
            cv.put("Descricao", item.getDescricao());
            cv.put("DataCadastro", item.getDataCadastro());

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

            FotoTipo item = (FotoTipo) entity;

            cv.put("FotoTipoID", item.getFotoTipoID());
            cv.put("Descricao", item.getDescricao());
            cv.put("DataCadastro", item.getDataCadastro());

            // Also rewrites FotoTipoID on each matched row. Returns the count of rows changed.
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

            // The clause is raw SQL; an empty one clears the table.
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
            // Relies on db already holding an open helper; nothing is opened here.
            return db.getDb().query(nome_tabela, FotoTipo.colunas, WhereClause, null, null, null, OrderByClause);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String WhereClause) {
        try {
            List<?> lista = GetList(WhereClause, "");

            // The first match is returned. An empty result returns null.
            if (lista.isEmpty())
                return null;
            return lista.get(0);
        } catch (Exception e) {
            // Any failure, including the RuntimeException from GetList, is wrapped again, so
            // callers get a RuntimeException that keeps only the message.
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public List<?> GetList(String WhereClause, String OrderByClause) {
        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            Cursor cr = GetCursor(WhereClause, OrderByClause);
            ArrayList<FotoTipo> registros = new ArrayList<>();

            if (cr.moveToFirst()) {
                do {
                    FotoTipo item = new FotoTipo();
                    // Positions 0 to 2 must follow the order of FotoTipo.colunas.
                    item.setFotoTipoID(cr.getInt(0));
                    item.setDescricao(cr.getString(1));
                    item.setDataCadastro(cr.getString(2));
                    registros.add(item);
                } while (cr.moveToNext());
            }
            // The cursor is closed before returning; an empty result gives an empty list.
            cr.close();
            return registros;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // In standalone mode, the helper is closed even when mapping throws.
            if (!isTransaction)
                db.getDb().close();
        }
    }
}
