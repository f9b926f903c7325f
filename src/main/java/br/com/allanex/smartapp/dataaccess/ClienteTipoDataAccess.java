/*
 * Persists ClienteTipo pairs, an integer TipoId and a text Tipo, in tblClienteTipo inside its own
 * SQLite file. Insert, Update and Delete change rows. GetList turns the cursor from GetCursor into
 * ClienteTipo objects, and GetById returns the first of those. Outside a transaction each call
 * opens a new DBHelper and closes it in finally; with isTransaction true the shared helper stays
 * open for the caller.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteTipo;

import java.util.ArrayList;
import java.util.List;

public class ClienteTipoDataAccess extends ProviderDataAccess {
    private String nome_db = "tblClienteTipo.db";
    private String nome_tabela = "tblClienteTipo";
    /**
     * Only the second constructor sets this. It defaults to false, so an instance built from a
     * Context manages its own connection.
     */
    private boolean isTransaction = false;

    public ClienteTipoDataAccess(Context context) {
        this.context = context;
    }

    public ClienteTipoDataAccess(DBHelper objDb, boolean isTransaction) {
        db = objDb;
        this.isTransaction = isTransaction;

    }

    @Override
    public long Insert(Object entity) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues linha = new ContentValues();
            DateFormat dt = new DateFormat();

            // An entity that is not a ClienteTipo throws ClassCastException, which passes through
            // unwrapped because only SQLException is caught.
            ClienteTipo objClienteTipo = (ClienteTipo) entity;

            linha.put("TipoId", objClienteTipo.getTipoId());
            linha.put("Tipo", objClienteTipo.getTipo());

            return db.getDb().insert(nome_tabela, "", linha);
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }

        }
    }

    @Override
    public long Update(Object entity, String whereClause) {

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues linha = new ContentValues();
            DateFormat dt = new DateFormat();

            ClienteTipo objClienteTipo = (ClienteTipo) entity;

            // TipoId is written too, so an update can change the key of each matched row.
            linha.put("TipoId", objClienteTipo.getTipoId());
            linha.put("Tipo", objClienteTipo.getTipo());


            // whereClause is used with no bind arguments. A null clause changes every row, and the
            // return value is the number of rows updated.
            return db.getDb().update(nome_tabela, linha, whereClause, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }

    }

    @Override
    public void Delete(String whereClause) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            String sql = "DELETE FROM " + nome_tabela;
            // A null clause throws on length() and is rethrown as RuntimeException. An empty
            // clause deletes all rows.
            if (whereClause.length() > 0) {
                sql += " WHERE " + whereClause;
            }
            db.getDb().execSQL(sql);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

    }

    @Override
    public Cursor GetCursor(String s, String orderBy) {
        try {
            return db.getDb().query(nome_tabela, ClienteTipo.colunas, s, null, null, null, orderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * id is the full selection text. Returns null when there is no match; errors are thrown.
     */
    @Override
    public Object GetById(String id) {
        try {
            List<?> list = GetList(id, "");
            // An empty list makes get(0) throw IndexOutOfBoundsException, and that is the only
            // case turned into null.
            return (ClienteTipo) list.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String s, String orderBy) {
        List<ClienteTipo> list;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursor(s, orderBy);

            list = new ArrayList<ClienteTipo>();

            if (cursor.moveToFirst()) {
                do {

                    ClienteTipo objClienteTipo = new ClienteTipo();

                    objClienteTipo.setTipoId(cursor.getInt(0));
                    // Tipo is read as text and TipoId as an int, both by position, so
                    // ClienteTipo.colunas must list TipoId first.
                    objClienteTipo.setTipo(cursor.getString(1));

                    list.add(objClienteTipo);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return list;
    }


}
