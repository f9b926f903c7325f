/*
 * Stores and reads AvariaVeiculoAtributo links, three integer ids per row, in the
 * tblAvariaVeiculoAtributo table of a dedicated SQLite file. Insert, Update and Delete write
 * through a DBHelper, and GetList turns a cursor from GetCursor into entity objects that GetById
 * narrows to one. With the context constructor each call opens and closes its own helper; with the
 * helper constructor and true, all calls share the caller's open database and none of them closes
 * it. Where and order-by clauses are raw SQL fragments passed straight to SQLite.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.AvariaVeiculoAtributo;

import java.util.ArrayList;
import java.util.List;

public class AvariaVeiculoAtributoDataAccess extends ProviderDataAccess {

    /**
     * One database file per table, named after it.
     */
    private String nome_db = "tblAvariaVeiculoAtributo.db";
    private String nome_tabela = "tblAvariaVeiculoAtributo";
    /**
     * True means the injected DBHelper is reused for every call and never closed here, so the
     * caller can group several calls on one open database.
     */
    private boolean isTransaction = false;

    public AvariaVeiculoAtributoDataAccess(Context context) {
        super();
        this.context = context;
    }

    public AvariaVeiculoAtributoDataAccess(DBHelper cDbHelper, boolean b) {
        super();
        // Keeps the caller's helper; it is only used as is when b is true, otherwise each call
        // overwrites it.
        this.db = cDbHelper;
        isTransaction = b;
    }

    public long Insert(Object pAvariaVeiculoAtributo){
        long id_re = 0;

        try {
            // A standalone call gets its own helper so the finally block can close exactly what it
            // opened.
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues initialValues = new ContentValues();
            DateFormat df = new DateFormat();

            AvariaVeiculoAtributo cAvariaVeiculoAtributo = (AvariaVeiculoAtributo) pAvariaVeiculoAtributo;

            initialValues.put("AtributoId", cAvariaVeiculoAtributo.getAtributoId());
            initialValues.put("AvariaId", cAvariaVeiculoAtributo.getAvariaId());
            initialValues.put("VeiculoAtributoId", cAvariaVeiculoAtributo.getVeiculoAtributoId());

            // Returns the SQLite row id of the new link, or -1 if the insert failed without
            // throwing.
            id_re = db.getDb().insert(nome_tabela, "", initialValues);
        } catch (SQLException e) {
            // Only SQLException is converted, and only the message is kept; other exceptions leave
            // the method as they were.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

        return id_re;
    }

    public long Update(Object pAvariaVeiculoAtributo, String where){
        long id_re = 0;

        try {
            if (!isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();
            DateFormat df = new DateFormat();

            AvariaVeiculoAtributo cAvariaVeiculoAtributo = (AvariaVeiculoAtributo) pAvariaVeiculoAtributo;

            updateValues.put("AtributoId", cAvariaVeiculoAtributo.getAtributoId());
            updateValues.put("AvariaId", cAvariaVeiculoAtributo.getAvariaId());
            updateValues.put("VeiculoAtributoId", cAvariaVeiculoAtributo.getVeiculoAtributoId());

            // Because whereArgs is null, any values must be written into where itself; the return
            // is the number of rows changed, and a null where updates all of them.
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

            // With an empty pWhere no WHERE clause is added, so the whole table is cleared; a null
            // pWhere throws on length() and is rethrown as RuntimeException.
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
            // Uses the current db without opening it, so callers must set the helper first;
            // columns follow AvariaVeiculoAtributo.colunas.
            return db.getDb().query(nome_tabela, AvariaVeiculoAtributo.colunas, pWhere, null, null, null, pOrderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * An empty result turns into null; other exceptions are thrown.
     */
    public Object GetById(String pWhere){
        try {
            // Reads the whole result and takes element 0; when nothing matches, get(0) throws
            // IndexOutOfBoundsException, which the catch below turns into null.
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

            // Must come after the helper is created above, since GetCursor does not open a
            // database itself.
            Cursor mCursor = GetCursor(pWhere, pOrderBy);

            lRetorno = new ArrayList<>();

            if (mCursor.moveToFirst()){
                do{
                    AvariaVeiculoAtributo cAvariaVeiculoAtributo = new AvariaVeiculoAtributo();

                    // Reads by position, so colunas must list AtributoId, AvariaId and
                    // VeiculoAtributoId in that order.
                    cAvariaVeiculoAtributo.setAtributoId(mCursor.getInt(0));
                    cAvariaVeiculoAtributo.setAvariaId(mCursor.getInt(1));
                    cAvariaVeiculoAtributo.setVeiculoAtributoId(mCursor.getInt(2));

                    lRetorno.add(cAvariaVeiculoAtributo);
                }while (mCursor.moveToNext());
            }

            // Closing the cursor here, before finally closes the database, releases it while its
            // connection is still open.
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
