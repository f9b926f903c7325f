/*
 * Persists ColetaIdentificacao records in tblColetaIdentificacao in tblColeta.db. Each record
 * holds a ColetaID, a field name, two answer columns, a CampoDTO value and a GrupoId. Writes copy
 * these six fields into ContentValues, and GetList rebuilds objects from the rows that GetCursor
 * returns. A Context-built instance opens and closes its own DBHelper on every call. An instance
 * given a DBHelper with useTransaction true reuses that helper and never closes it. GetCursor
 * opens nothing itself, so it needs GetList or the shared helper to have set this.db first.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaIdentificacao;

import java.util.ArrayList;
import java.util.List;

public class ColetaIdentificacaoDataAccess extends ProviderDataAccess {
    /**
     * Shares tblColeta.db with the item and technical-information tables.
     */
    private String nome_db = "tblColeta.db", nome_tabela = "tblColetaIdentificacao";
    /**
     * True only when built with a shared helper; it then skips both opening and closing.
     */
    private boolean isTransaction = false;

    public ColetaIdentificacaoDataAccess(Context context) {
        this.context = context;
    }

    public ColetaIdentificacaoDataAccess(DBHelper db, boolean useTransaction) {
        this.db = db;
        this.isTransaction = useTransaction;
    }

    @Override
    public long Insert(Object entity)
    {
        try {
            // A fresh helper is opened for this call unless a shared one is in use.
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            ContentValues cv = new ContentValues();

            DateFormat dateFormat = new android.text.format.DateFormat();
            ColetaIdentificacao coletaidentificacao = (ColetaIdentificacao) entity;

            // All six fields are written; this entity has no separate row id column set here or
            // read back in GetList.
            cv.put("ColetaID", coletaidentificacao.getColetaID());
            cv.put("NomeCampo", coletaidentificacao.getNomeCampo());
            cv.put("Resposta", coletaidentificacao.getResposta());
            cv.put("RespostaTexto", coletaidentificacao.getRespostaTexto());
            cv.put("CampoDTO", coletaidentificacao.getCampoDTO());
            cv.put("GrupoId", coletaidentificacao.getGrupoId());

            // The insert result is returned directly; a SQLException is rethrown as a
            // RuntimeException with its message.
            return this.db.getDb().insert(nome_tabela, "", cv);
        }
        catch (SQLException ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public long Update(Object entity, String where)
    {
        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();
            ColetaIdentificacao coletaidentificacao = (ColetaIdentificacao) entity;

            cv.put("ColetaID", coletaidentificacao.getColetaID());
            cv.put("NomeCampo", coletaidentificacao.getNomeCampo());
            cv.put("Resposta", coletaidentificacao.getResposta());
            cv.put("RespostaTexto", coletaidentificacao.getRespostaTexto());
            cv.put("CampoDTO", coletaidentificacao.getCampoDTO());
            cv.put("GrupoId", coletaidentificacao.getGrupoId());

            // where is spliced in as SQL with null arguments, so values must already be inside it.
            return this.db.getDb().update(this.nome_tabela, cv, where, null);
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public void Delete(String where)
    {
        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            String sql = "DELETE FROM " + this.nome_tabela;

            // With an empty where every row is removed. For example, "ColetaID = 2" gives DELETE
            // FROM tblColetaIdentificacao WHERE ColetaID = 2. A null where throws on length() and
            // surfaces as a RuntimeException.
            if (where.length() > 0)
                sql += " WHERE " + where;

            this.db.getDb().execSQL(sql);
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public Cursor GetCursor(String where, String order)
    {
        try
        {
            // Uses this.db unchanged, so it must already be open when this runs.
            return this.db.getDb().query(this.nome_tabela, ColetaIdentificacao.colunas, where, null, null, null, order);
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public Object GetById(String where)
    {
        Object entity = null;

        try
        {
            // Gives the first matching row, or null on no match; errors are thrown.
            entity = this.GetList(where, "").get(0);
        }
        catch (IndexOutOfBoundsException ex)
        { return null; }

        return entity;
    }

    @Override
    public List<?> GetList(String where, String order)
    {
        List<ColetaIdentificacao> list = null;

        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context , nome_db);

            Cursor cursor = this.GetCursor(where, order);

            list = new ArrayList<ColetaIdentificacao>();

            if (cursor.moveToFirst())
            {
                do {
                    ColetaIdentificacao coletaidentificacao = new ColetaIdentificacao();

                    // Position 0 maps straight to ColetaID; indexes 0 to 4 must follow the order
                    // of ColetaIdentificacao.colunas.
                    coletaidentificacao.setColetaID(cursor.getInt(0));
                    coletaidentificacao.setNomeCampo(cursor.getString(1));
                    coletaidentificacao.setResposta(cursor.getString(2));
                    coletaidentificacao.setRespostaTexto(cursor.getString(3));
                    coletaidentificacao.setCampoDTO(cursor.getString(4));
                    // GrupoId is looked up by name, so its position in colunas does not matter.
                    coletaidentificacao.setGrupoId(cursor.getInt(cursor.getColumnIndex("GrupoId")));

                    list.add(coletaidentificacao);

                } while (cursor.moveToNext());
            }

            // The cursor is closed ahead of the helper that the finally block closes.
            cursor.close();
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }

        // An empty match gives an empty list, not null.
        return list;
    }
}
