/*
 * Reads and writes ProdutoConstatacaoItemVarejo objects against VW_ProdutoConstatacaoItemVarejo, a
 * twelve-column set of ids, flags, order and two descriptions. With a Context, each call except
 * GetCursor opens a DBHelper on VW_ProdutoConstatacaoItemVarejo.db and closes it in finally. With
 * a helper and inTransaction true, the shared db is used as given and never closed here. GetList
 * returns full rows by column position. GetGroups runs its own SQL and returns only the group id
 * and group description of each distinct pair.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ProdutoConstatacaoItemVarejo;

import java.util.ArrayList;
import java.util.List;

public class ProdutoConstatacaoItemVarejoDataAccess extends ProviderDataAccess {
    /**
     * The database file name and the table name are kept separately; both end up naming the same
     * object, one for DBHelper and one for the statements.
     */
    private String nome_db = "VW_ProdutoConstatacaoItemVarejo.db";
    private String nome_tabela = "VW_ProdutoConstatacaoItemVarejo";
    /**
     * True only through the second constructor; it stops every method from replacing or closing
     * db.
     */
    private boolean isTransaction = false;

    public ProdutoConstatacaoItemVarejoDataAccess(Context context) {
        super();
        this.context = context;
    }

    public ProdutoConstatacaoItemVarejoDataAccess(DBHelper db, boolean inTransaction) {
        super();
        this.db = db;
        isTransaction = inTransaction;
    }

    @Override
    public long Insert(Object model) {
        ContentValues cv = new ContentValues();
        try {
            if (!isTransaction) db = new DBHelper(context, nome_db);
            DateFormat df = new DateFormat();
            // A model of another type fails with ClassCastException, which the SQLException
            // handler does not wrap.
            ProdutoConstatacaoItemVarejo pConstatacaoItemVarejo = (ProdutoConstatacaoItemVarejo) model;

            // RowId is written as a normal column, so it comes from the model rather than being
            // assigned by the database.
            cv.put("RowId", pConstatacaoItemVarejo.getRowId());
            cv.put("ProdutoId", pConstatacaoItemVarejo.getProdutoId());
            cv.put("ConstatacaoGrupoId", pConstatacaoItemVarejo.getConstatacaoGrupoId());
            cv.put("ConstatacaoItemGrupoId", pConstatacaoItemVarejo.getConstatacaoItemGrupoId());
            cv.put("ConstatacaoItemId", pConstatacaoItemVarejo.getConstatacaoItemId());
            cv.put("ConstatacaoTipoRespostaId", pConstatacaoItemVarejo.getConstatacaoTipoRespostaId());
            cv.put("ConstatacaoRespostaGrupoId", pConstatacaoItemVarejo.getConstatacaoRespostaGrupoId());
            cv.put("ExigeFoto", pConstatacaoItemVarejo.getExigeFoto());
            cv.put("Ordem", pConstatacaoItemVarejo.getOrdem());
            cv.put("Ativo", pConstatacaoItemVarejo.getAtivo());
            // The entity's Descricao goes to ConstatacaoItemGrupoDescricao and its Expr2 to
            // ConstatacaoGrupoDescricao; GetList reads them back at positions 10 and 11, so these
            // names must match those positions in colunas.
            cv.put("ConstatacaoItemGrupoDescricao", pConstatacaoItemVarejo.getDescricao());
            cv.put("ConstatacaoGrupoDescricao", pConstatacaoItemVarejo.getExpr2());

            return db.getDb().insert(nome_tabela, "", cv);

        } catch (SQLException se) {
            throw new RuntimeException(se.getMessage());
        }
        finally {
            if (!isTransaction) db.getDb().close();
        }
    }

    @Override
    public long Update(Object model, String strCondicao) {
        ContentValues cv = new ContentValues();
        try {
            if (!isTransaction) db = new DBHelper(context, nome_db);
            DateFormat df = new DateFormat();
            ProdutoConstatacaoItemVarejo pConstatacaoItemVarejo = (ProdutoConstatacaoItemVarejo) model;

            cv.put("RowId", pConstatacaoItemVarejo.getRowId());
            cv.put("ProdutoId", pConstatacaoItemVarejo.getProdutoId());
            cv.put("ConstatacaoGrupoId", pConstatacaoItemVarejo.getConstatacaoGrupoId());
            cv.put("ConstatacaoItemGrupoId", pConstatacaoItemVarejo.getConstatacaoItemGrupoId());
            cv.put("ConstatacaoItemId", pConstatacaoItemVarejo.getConstatacaoItemId());
            cv.put("ConstatacaoTipoRespostaId", pConstatacaoItemVarejo.getConstatacaoTipoRespostaId());
            cv.put("ConstatacaoRespostaGrupoId", pConstatacaoItemVarejo.getConstatacaoRespostaGrupoId());
            cv.put("ExigeFoto", pConstatacaoItemVarejo.getExigeFoto());
            cv.put("Ordem", pConstatacaoItemVarejo.getOrdem());
            cv.put("Ativo", pConstatacaoItemVarejo.getAtivo());
            cv.put("ConstatacaoItemGrupoDescricao", pConstatacaoItemVarejo.getDescricao());
            cv.put("ConstatacaoGrupoDescricao", pConstatacaoItemVarejo.getExpr2());

            // All twelve columns, RowId included, are written to every row the raw strCondicao
            // matches, and the changed-row count is returned as long.
            return db.getDb().update(nome_tabela, cv, strCondicao, null);

        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if (!isTransaction) db.getDb().close();
        }
    }

    @Override
    public void Delete(String strCondicao) {
        try {
            if (!isTransaction) db = new DBHelper(context, nome_db);

            String sql = "DELETE FROM " + nome_tabela;

            // Unlike GetGroups, there is no null check, so a null condition throws and comes out
            // as RuntimeException, while "" deletes every row.
            if (strCondicao.length() > 0)
                sql += " WHERE " + strCondicao;

            db.getDb().execSQL(sql);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if (!isTransaction) db.getDb().close();
        }
    }

    @Override
    public Cursor GetCursor(String strCondicao, String strOrdem) {
        try {
            // Uses db as it stands, so callers must open it first and close the returned cursor.
            return db.getDb().query(nome_tabela, ProdutoConstatacaoItemVarejo.colunas, strCondicao, null, null, null, strOrdem);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @Override
    public Object GetById(String strCondicao) {
        try {
            // Null means no match.
            List<?> t = GetList(strCondicao, "");
            // An empty list raises IndexOutOfBoundsException and gives null, but other errors from
            // GetList still propagate.
            return t.get(0);
        }
        catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String strCondicao, String strOrdem) {
        try {
            if (!isTransaction) db = new DBHelper(context, nome_db);

            List<ProdutoConstatacaoItemVarejo> lstConstatacaoGrupo = null;
            Cursor c = GetCursor(strCondicao, strOrdem);
            lstConstatacaoGrupo =  new ArrayList<ProdutoConstatacaoItemVarejo>();

            if (c.moveToFirst()) {
                do
                {
                    ProdutoConstatacaoItemVarejo pConstatacaoItemVarejo = new ProdutoConstatacaoItemVarejo();

                    // Positions 0 to 9 are read as int and 10 and 11 as string, so
                    // ProdutoConstatacaoItemVarejo.colunas must keep exactly this order: RowId,
                    // ProdutoId, ConstatacaoGrupoId, ConstatacaoItemGrupoId, ConstatacaoItemId,
                    // ConstatacaoTipoRespostaId, ConstatacaoRespostaGrupoId, ExigeFoto, Ordem,
                    // Ativo and then the two descriptions.
                    pConstatacaoItemVarejo.setRowId(c.getInt(0));
                    pConstatacaoItemVarejo.setProdutoId(c.getInt(1));
                    pConstatacaoItemVarejo.setConstatacaoGrupoId(c.getInt(2));
                    pConstatacaoItemVarejo.setConstatacaoItemGrupoId(c.getInt(3));
                    pConstatacaoItemVarejo.setConstatacaoItemId(c.getInt(4));

                    pConstatacaoItemVarejo.setConstatacaoTipoRespostaId(c.getInt(5));
                    pConstatacaoItemVarejo.setConstatacaoRespostaGrupoId(c.getInt(6));
                    pConstatacaoItemVarejo.setExigeFoto(c.getInt(7));
                    pConstatacaoItemVarejo.setOrdem(c.getInt(8));
                    pConstatacaoItemVarejo.setAtivo(c.getInt(9));
                    pConstatacaoItemVarejo.setDescricao(c.getString(10));
                    pConstatacaoItemVarejo.setExpr2(c.getString(11));

                    lstConstatacaoGrupo.add(pConstatacaoItemVarejo);
                }
                while (c.moveToNext());
            }
            c.close();
            return lstConstatacaoGrupo;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if (!isTransaction) db.getDb().close();
        }
    }

    /**
     * Lists the groups present in the view, optionally filtered, reusing the entity type as a
     * holder for a group id and its description.
     */
    public List<?> GetGroups (String strCondicao, String strOrdem) {
        try {
            if (!isTransaction) db = new DBHelper(context, nome_db);

            // In SQL, DISTINCT applies to the whole selected row despite the parentheses, so a
            // group id with two different descriptions appears twice. With "ProdutoId = 7" the
            // query ends in from VW_ProdutoConstatacaoItemVarejo where ProdutoId = 7, and a null
            // or empty condition leaves out the where clause.
            String strSql =  "select DISTINCT(ConstatacaoGrupoId), " +
                            " ConstatacaoGrupoDescricao " +
                            " from VW_ProdutoConstatacaoItemVarejo " +
                            ((strCondicao != null && strCondicao.length() > 0) ? " where " + strCondicao : "");

            // The condition is already inside the SQL text, so no selection arguments are passed.
            Cursor c = db.getDb().rawQuery(strSql, null);

            List<ProdutoConstatacaoItemVarejo> lstConstatacaoGrupo = new ArrayList<ProdutoConstatacaoItemVarejo>();

            if (c.moveToFirst()) {
                do
                {
                    ProdutoConstatacaoItemVarejo pConstatacaoItemVarejo = new ProdutoConstatacaoItemVarejo();

                    // Only these two fields are set; the rest keep whatever the entity's
                    // constructor gives them.
                    pConstatacaoItemVarejo.setConstatacaoGrupoId(c.getInt(0));
                    pConstatacaoItemVarejo.setExpr2(c.getString(1));

                    lstConstatacaoGrupo.add(pConstatacaoItemVarejo);
                }
                while (c.moveToNext());
            }
            // The cursor is closed before finally closes the database it was read from.
            c.close();
            return lstConstatacaoGrupo;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
        finally {
            if (!isTransaction) db.getDb().close();
        }
    }

}
