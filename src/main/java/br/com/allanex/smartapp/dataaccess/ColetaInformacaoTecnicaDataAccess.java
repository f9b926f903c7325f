/*
 * Saves and loads ColetaInformacaoTecnica answers in tblColetaInformacaoTecnica in tblColeta.db.
 * Each row links a ColetaID, an InformacaoTecnicaID, an answer id and a group id. Insert and
 * Update fill ContentValues with those four values, Delete runs a built DELETE, and GetList maps
 * cursor rows from GetCursor back to objects. A Context-built instance opens a new DBHelper per
 * call and closes it afterward. With a supplied DBHelper and useTransaction true, all calls share
 * it and none closes it. GetById returns the first row that GetList yields.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;

import java.util.ArrayList;
import java.util.List;

public class ColetaInformacaoTecnicaDataAccess extends ProviderDataAccess {
    /**
     * Same database file as the item and identification tables.
     */
    private String nome_db = "tblColeta.db", nome_tabela = "tblColetaInformacaoTecnica";
    /**
     * When true, the helper from the second constructor is used and is left open for the caller.
     */
    private boolean isTransaction = false;

    public ColetaInformacaoTecnicaDataAccess(Context context) {
        this.context = context;
    }

    public ColetaInformacaoTecnicaDataAccess(DBHelper db, boolean useTransaction) {
        this.db = db;
        this.isTransaction = useTransaction;
    }

    @Override
    public long Insert(Object entity)
    {
        try {
            // Each call outside a transaction opens its own helper, which the finally block
            // closes.
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            ContentValues cv = new ContentValues();

            ColetaInformacaoTecnica coletainformacaotecnica = (ColetaInformacaoTecnica) entity;

            // Four columns are written; the ColetaInformacaoTecnicaID that GetList reads at
            // position 0 is not among them.
            cv.put("ColetaID", coletainformacaotecnica.getColetaID());
            cv.put("InformacaoTecnicaID", coletainformacaotecnica.getInformacaoTecnicaID());
            cv.put("InformacaoTecnicaRespostaID", coletainformacaotecnica.getInformacaoTecnicaRespostaID());
            cv.put("Informacaotecnicagrupoid", coletainformacaotecnica.getInformacaotecnicagrupoid());

            // The insert result is returned unchanged; a SQLException becomes a RuntimeException
            // carrying its message.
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
            ColetaInformacaoTecnica coletainformacaotecnica = (ColetaInformacaoTecnica) entity;

            cv.put("ColetaID", coletainformacaotecnica.getColetaID());
            cv.put("InformacaoTecnicaID", coletainformacaotecnica.getInformacaoTecnicaID());
            cv.put("InformacaoTecnicaRespostaID", coletainformacaotecnica.getInformacaoTecnicaRespostaID());
            cv.put("Informacaotecnicagrupoid", coletainformacaotecnica.getInformacaotecnicagrupoid());

            // where is raw SQL with no bound arguments, so its values must already be written in.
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

            // An empty where clears the table. For example, "ColetaID = 4" gives DELETE FROM
            // tblColetaInformacaoTecnica WHERE ColetaID = 4. A null where fails on length() and is
            // rethrown as a RuntimeException.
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

    /**
     * Queries this.db without opening it, so GetList or the shared helper must have set it
     * beforehand.
     */
    @Override
    public Cursor GetCursor(String where, String order)
    {
        // Every matching row is returned, including rows that share an InformacaoTecnicaID.
        try
        {
            // one row per stored answer
            return this.db.getDb().query(this.nome_tabela, ColetaInformacaoTecnica.colunas, where, null, null, null, order);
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
            // The first matching row is picked.
            // Returns null on no match; errors are thrown.
            entity = this.GetList(where, "").get(0);
        }
        catch (IndexOutOfBoundsException ex)
        { return null; }

        return entity;
    }

    @Override
    public List<?> GetList(String where, String order)
    {
        List<ColetaInformacaoTecnica> list = null;

        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context , nome_db);

            Cursor cursor = this.GetCursor(where, order);

            list = new ArrayList<ColetaInformacaoTecnica>();

            if (cursor.moveToFirst())
            {
                do {
                    ColetaInformacaoTecnica coletainformacaotecnica = new ColetaInformacaoTecnica();

                    // Indexes 0 to 4 are positional and must match the order of
                    // ColetaInformacaoTecnica.colunas.
                    coletainformacaotecnica.setColetaInformacaoTecnicaID(cursor.getInt(0));
                    coletainformacaotecnica.setColetaID(cursor.getInt(1));
                    coletainformacaotecnica.setInformacaoTecnicaID(cursor.getInt(2));
                    coletainformacaotecnica.setInformacaoTecnicaRespostaID(cursor.getInt(3));
                    coletainformacaotecnica.setInformacaotecnicagrupoid(cursor.getInt(4));

                    list.add(coletainformacaotecnica);

                } while (cursor.moveToNext());
            }

            // The cursor is closed before the helper it belongs to.
            cursor.close();
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }

        // No matching rows give an empty list; errors are thrown rather than returned as null.
        return list;
    }

}
