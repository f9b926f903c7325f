/*
 * Stores and reads ClienteProdutoPreLaudoExcecao records in tblClienteProdutoPreLaudoExcecao, kept
 * in a SQLite file of the same base name. Each write method either copies the six entity fields
 * into a ContentValues row or builds a DELETE statement. GetList walks the cursor from GetCursor
 * and turns each row back into an entity, and GetById keeps only the first. Whether a call opens
 * and closes its own DBHelper or reuses one handed in depends on isTransaction, which the two
 * constructors set. Database errors surface as RuntimeException with only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteProdutoPreLaudoExcecao;

import java.util.ArrayList;
import java.util.List;

public class ClienteProdutoPreLaudoExcecaoDataAccess extends ProviderDataAccess {
    private String nome_db = "tblClienteProdutoPreLaudoExcecao.db";
    private String nome_tabela = "tblClienteProdutoPreLaudoExcecao";
    private boolean isTransaction = false;

    public ClienteProdutoPreLaudoExcecaoDataAccess(Context context) {
        this.context = context;
    }

    /**
     * The given helper is used only when isTransaction is true. With false, every method
     * overwrites db with a fresh DBHelper built from context.
     */
    public ClienteProdutoPreLaudoExcecaoDataAccess(DBHelper objDb, boolean isTransaction) {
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

            ClienteProdutoPreLaudoExcecao objClienteProdutoPreLaudoExcecao = (ClienteProdutoPreLaudoExcecao) entity;

            linha.put("ClienteProdutoPreLaudoID", objClienteProdutoPreLaudoExcecao.getClienteProdutoPreLaudoID());
            linha.put("ClienteID", objClienteProdutoPreLaudoExcecao.getClienteID());
            linha.put("ProdutoID", objClienteProdutoPreLaudoExcecao.getProdutoID());
            linha.put("PreLaudoQuestaoID", objClienteProdutoPreLaudoExcecao.getPreLaudoQuestaoID());
            linha.put("FrustraSolicitacao", objClienteProdutoPreLaudoExcecao.getFrustraSolicitacao());
            linha.put("Exibe", objClienteProdutoPreLaudoExcecao.getExibe());


            // Returns the new row id, or -1 when SQLite rejects the row. The "" nullColumnHack has
            // no effect because the row always carries six columns.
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

            ClienteProdutoPreLaudoExcecao objClienteProdutoPreLaudoExcecao = (ClienteProdutoPreLaudoExcecao) entity;

            // Update writes the key column as well, so each row matched by whereClause receives
            // the entity's ClienteProdutoPreLaudoID along with the other five values.
            linha.put("ClienteProdutoPreLaudoID", objClienteProdutoPreLaudoExcecao.getClienteProdutoPreLaudoID());
            linha.put("ClienteID", objClienteProdutoPreLaudoExcecao.getClienteID());
            linha.put("ProdutoID", objClienteProdutoPreLaudoExcecao.getProdutoID());
            linha.put("PreLaudoQuestaoID", objClienteProdutoPreLaudoExcecao.getPreLaudoQuestaoID());
            linha.put("FrustraSolicitacao", objClienteProdutoPreLaudoExcecao.getFrustraSolicitacao());
            linha.put("Exibe", objClienteProdutoPreLaudoExcecao.getExibe());


            // No bind arguments are passed, so values in whereClause must be inline literals. A
            // null clause updates all rows, and the count of changed rows is returned.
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
            // With "" the statement has no WHERE and empties the table.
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
            // Runs on whatever db currently holds and leaves it open. GetList relies on this and
            // afterwards closes the cursor and, outside a transaction, the helper.
            return db.getDb().query(nome_tabela, ClienteProdutoPreLaudoExcecao.colunas, s, null, null, null, orderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * The id argument is the entire selection string. Returns the first row, or null when there
     * are no rows. Errors are thrown.
     */
    @Override
    public Object GetById(String id) {
        try {
            List<?> list = GetList(id, "");
            // With no ORDER BY, SQLite decides which of several matching rows comes first.
            return (ClienteProdutoPreLaudoExcecao) list.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String s, String orderBy) {
        List<ClienteProdutoPreLaudoExcecao> list;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursor(s, orderBy);

            list = new ArrayList<ClienteProdutoPreLaudoExcecao>();

            // moveToFirst is false for an empty result, so the method returns an empty list rather
            // than null.
            if (cursor.moveToFirst()) {
                do {

                    ClienteProdutoPreLaudoExcecao objClienteProdutoPreLaudoExcecao = new ClienteProdutoPreLaudoExcecao();

                    // Columns are taken by index 0 to 5, so ClienteProdutoPreLaudoExcecao.colunas
                    // must keep this order of fields.
                    objClienteProdutoPreLaudoExcecao.setClienteProdutoPreLaudoID(cursor.getInt(0));
                    objClienteProdutoPreLaudoExcecao.setClienteID(cursor.getInt(1));
                    objClienteProdutoPreLaudoExcecao.setProdutoID(cursor.getInt(2));
                    objClienteProdutoPreLaudoExcecao.setPreLaudoQuestaoID(cursor.getInt(3));
                    objClienteProdutoPreLaudoExcecao.setFrustraSolicitacao(cursor.getInt(4));
                    objClienteProdutoPreLaudoExcecao.setExibe(cursor.getInt(5));

                    list.add(objClienteProdutoPreLaudoExcecao);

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
