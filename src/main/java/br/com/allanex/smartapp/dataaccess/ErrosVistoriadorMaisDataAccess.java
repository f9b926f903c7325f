/*
 * Maps ErrosVistoriadorMais entities to and from rows of the tblErrosVistoriadorMais SQLite table.
 * Insert, Update, Delete and GetList each open a new DBHelper on tblColeta.db and close it in
 * finally. When the instance wraps a caller's helper, that helper is used and left open instead.
 * GetById goes through GetList, and GetList through GetCursor, which queries whatever helper the
 * db field holds.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ErrosVistoriadorMais;

import java.util.ArrayList;
import java.util.List;

public class ErrosVistoriadorMaisDataAccess extends ProviderDataAccess {

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblErrosVistoriadorMais";

    /**
     * When true, no method opens or closes a helper; the one given to the second constructor is
     * used as is, and the caller keeps control of its lifetime.
     */
    private boolean isTransaction = false;

    public ErrosVistoriadorMaisDataAccess(Context context) {
        this.context = context;
    }

    public ErrosVistoriadorMaisDataAccess(DBHelper db, boolean isTransaction) {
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

            ErrosVistoriadorMais item = (ErrosVistoriadorMais) entity;

            // ErrosVistoriadorMaisId is left out here, unlike in Update, so the new row's id is
            // not taken from the entity. The result is the row id from SQLiteDatabase.insert, or
            // -1 when it fails without throwing.
            cv.put("VistoriadorId", item.getVistoriadorId());
            cv.put("DescricaoErro", item.getDescricaoErro());
            cv.put("QtdErros", item.getQtdErros());
            cv.put("Data", item.getData());
            cv.put("NrColeta", item.getNrColeta());
            cv.put("TipoExibicao", item.getTipoExibicao());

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

            ErrosVistoriadorMais item = (ErrosVistoriadorMais) entity;

            cv.put("ErrosVistoriadorMaisId", item.getErrosVistoriadorMaisId());
            cv.put("VistoriadorId", item.getVistoriadorId());
            cv.put("DescricaoErro", item.getDescricaoErro());
            cv.put("QtdErros", item.getQtdErros());
            cv.put("Data", item.getData());
            cv.put("NrColeta", item.getNrColeta());
            cv.put("TipoExibicao", item.getTipoExibicao());

            // The clause is used as written, with no bound arguments. A null clause updates every
            // row. The result is the count of rows changed.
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

            // An empty clause deletes every row. A null clause throws inside the try and comes
            // back as a RuntimeException.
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
            // Nothing is opened here, so db must already be set; GetList assigns it just before
            // calling.
            return db.getDb().query(nome_tabela, ErrosVistoriadorMais.colunas, WhereClause, null, null, null, OrderByClause);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String WhereClause) {
        try {
            List<?> lista = GetList(WhereClause, "");

            // Returns only the first match. No match gives null; a failure is thrown.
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
            ArrayList<ErrosVistoriadorMais> registros = new ArrayList<>();

            if (cr.moveToFirst()) {
                do {
                    ErrosVistoriadorMais item = new ErrosVistoriadorMais();

                    // Columns are read by position, so indexes 0 to 6 must follow the order of
                    // ErrosVistoriadorMais.colunas.
                    item.setErrosVistoriadorMaisId(cr.getInt(0));
                    item.setVistoriadorId(cr.getString(1));
                    item.setDescricaoErro(cr.getString(2));
                    item.setQtdErros(cr.getInt(3));
                    item.setData(cr.getString(4));
                    item.setNrColeta(cr.getString(5));
                    item.setTipoExibicao(cr.getInt(6));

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
