/*
 * Maps ClienteProdutoPecaExcecao objects to rows of tblClienteProdutoPecaExcecao, kept in its own
 * SQLite file, and back again. Writes go through Insert, Update and Delete. Reads go through
 * GetList, which opens the helper and pulls rows from GetCursor, and GetById takes the first row
 * of GetList. The db helper inherited from ProviderDataAccess is shared state. Built with a
 * Context, each call opens a new DBHelper and closes it in finally; built with a helper and
 * isTransaction true, each call reuses that helper and leaves it open for the caller. SQL failures
 * come back as RuntimeException carrying only the message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteProdutoPecaExcecao;

import java.util.ArrayList;
import java.util.List;

public class ClienteProdutoPecaExcecaoDataAccess extends ProviderDataAccess {
    private String nome_db = "tblClienteProdutoPecaExcecao.db";
    private String nome_tabela = "tblClienteProdutoPecaExcecao";
    /**
     * When true, no method opens or closes the database, so several data-access objects can work
     * inside one helper that the caller manages.
     */
    private boolean isTransaction = false;

    public ClienteProdutoPecaExcecaoDataAccess(Context context) {
        this.context = context;
    }

    public ClienteProdutoPecaExcecaoDataAccess(DBHelper objDb, boolean isTransaction) {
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

            // A wrong entity type throws ClassCastException here, and the SQLException catch below
            // does not wrap it.
            ClienteProdutoPecaExcecao objClienteProdutoPecaExcecao = (ClienteProdutoPecaExcecao) entity;

            linha.put("ClienteProdutoPecaExcecaoID", objClienteProdutoPecaExcecao.getClienteProdutoPecaExcecaoID());
            linha.put("ClienteID", objClienteProdutoPecaExcecao.getClienteID());
            linha.put("ProdutoID", objClienteProdutoPecaExcecao.getProdutoID());
            linha.put("PecaID", objClienteProdutoPecaExcecao.getPecaID());
            linha.put("ExibePeca", objClienteProdutoPecaExcecao.getExibePeca());

            // Returns the new row id, or -1 when the write fails. The empty nullColumnHack only
            // matters for an empty row, which cannot occur because all five columns are put.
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

            ClienteProdutoPecaExcecao objClienteProdutoPecaExcecao = (ClienteProdutoPecaExcecao) entity;

            linha.put("ClienteProdutoPecaExcecaoID", objClienteProdutoPecaExcecao.getClienteProdutoPecaExcecaoID());
            linha.put("ClienteID", objClienteProdutoPecaExcecao.getClienteID());
            linha.put("ProdutoID", objClienteProdutoPecaExcecao.getProdutoID());
            linha.put("PecaID", objClienteProdutoPecaExcecao.getPecaID());
            linha.put("ExibePeca", objClienteProdutoPecaExcecao.getExibePeca());


            // whereClause is passed with no bind arguments, so any values must be written into it
            // as literals. A null clause updates every row, and the result is the count of rows
            // changed.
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
            // An empty clause leaves the statement unconditional and deletes every row. A null
            // clause throws here and is rethrown as RuntimeException.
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
            // Uses db as it stands, without opening or closing it, so GetList or a transaction
            // helper must have set db first. The caller owns the returned cursor and must close
            // it.
            return db.getDb().query(nome_tabela, ClienteProdutoPecaExcecao.colunas, s, null, null, null, orderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * id is used as the whole selection, not as a key value. Returns the first matching row, or
     * null when nothing matches. A failed read throws.
     */
    @Override
    public Object GetById(String id) {
        try {
            List<?> list = GetList(id, "");
            return (ClienteProdutoPecaExcecao) list.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String s, String orderBy) {
        List<ClienteProdutoPecaExcecao> list;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursor(s, orderBy);

            list = new ArrayList<ClienteProdutoPecaExcecao>();

            if (cursor.moveToFirst()) {
                do {

                    ClienteProdutoPecaExcecao objClienteProdutoPecaExcecao = new ClienteProdutoPecaExcecao();

                    // Columns are read by position, so ClienteProdutoPecaExcecao.colunas must list
                    // the ID, ClienteID, ProdutoID, PecaID and ExibePeca columns in this order.
                    objClienteProdutoPecaExcecao.setClienteProdutoPecaExcecaoID(cursor.getInt(0));
                    objClienteProdutoPecaExcecao.setClienteID(cursor.getInt(1));
                    objClienteProdutoPecaExcecao.setProdutoID(cursor.getInt(2));
                    objClienteProdutoPecaExcecao.setPecaID(cursor.getInt(3));
                    objClienteProdutoPecaExcecao.setExibePeca(cursor.getInt(4));

                    list.add(objClienteProdutoPecaExcecao);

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
