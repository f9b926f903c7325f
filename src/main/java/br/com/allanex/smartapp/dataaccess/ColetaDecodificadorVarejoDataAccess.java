/*
 * Stores and reads rows of tblColetaDecodificadorVarejo by mapping ColetaDecodificadorVarejo
 * objects to ContentValues and back from cursor rows. When built with a Context, each call opens a
 * new DBHelper on the class's own database file and closes it in its finally block. When built
 * with a DBHelper and useTransaction true, every call works on that shared helper and leaves
 * closing it to the caller. GetList is the read path: it sets up the helper and then calls
 * GetCursor, which only queries whatever helper is already set; GetById takes the first element of
 * GetList.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaDecodificadorVarejo;

import java.util.ArrayList;
import java.util.List;

public class ColetaDecodificadorVarejoDataAccess extends ProviderDataAccess {

    /**
     * This table uses its own file, tblColetaDecodificadorVarejo.db, whereas the item,
     * identification and technical-information classes here all use tblColeta.db.
     */
    private String nome_db = "tblColetaDecodificadorVarejo.db", nome_tabela = "tblColetaDecodificadorVarejo";
    /**
     * When true, no method creates or closes a helper; they all use the one passed to the second
     * constructor.
     */
    private boolean isTransaction = false;

    public ColetaDecodificadorVarejoDataAccess(Context context) {
        this.context = context;
    }

    public ColetaDecodificadorVarejoDataAccess(DBHelper db, boolean useTransaction) {
        this.db = db;
        this.isTransaction = useTransaction;
    }

    @Override
    public long Insert(Object entity)
    {
        try {
            // Outside a transaction each call gets a fresh helper, and the finally block closes it
            // again.
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            ContentValues cv = new ContentValues();

            DateFormat dateFormat = new android.text.format.DateFormat();
            ColetaDecodificadorVarejo coletadecodificadorvarejo = (ColetaDecodificadorVarejo) entity;

            // Only ColetaId and ValidacaoDecodificador are written; the id that GetList reads at
            // position 0 is not set here.
            cv.put("ColetaId", coletadecodificadorvarejo.getColetaId());
            cv.put("ValidacaoDecodificador", coletadecodificadorvarejo.getValidacaoDecodificador());

            // The value of the insert call is returned as is. A SQLException is rethrown as a
            // RuntimeException carrying its message, and other exceptions pass out unchanged.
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
            ColetaDecodificadorVarejo coletadecodificadorvarejo = (ColetaDecodificadorVarejo) entity;

            cv.put("ColetaId", coletadecodificadorvarejo.getColetaId());
            cv.put("ValidacaoDecodificador", coletadecodificadorvarejo.getValidacaoDecodificador());

            // where is raw SQL with no bound arguments, so any values must already be written into
            // the text; whatever update returns is passed back.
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

            // An empty where deletes every row. For example, "" gives DELETE FROM
            // tblColetaDecodificadorVarejo, while "ColetaId = 7" appends WHERE ColetaId = 7. A
            // null where fails on length() and comes out as a RuntimeException.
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
            // Uses this.db as it stands, without opening or closing it, so a helper must already
            // be set; GetList does that before calling here.
            return this.db.getDb().query(this.nome_tabela, ColetaDecodificadorVarejo.colunas, where, null, null, null, order);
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
            // No match gives null; any other failure is thrown. Only the first matching row is
            // returned.
            entity = this.GetList(where, "").get(0);
        }
        catch (IndexOutOfBoundsException ex)
        { return null; }

        return entity;
    }

    @Override
    public List<?> GetList(String where, String order)
    {
        List<ColetaDecodificadorVarejo> list = null;

        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context , nome_db);

            Cursor cursor = this.GetCursor(where, order);

            list = new ArrayList<ColetaDecodificadorVarejo>();

            if (cursor.moveToFirst())
            {
                do {
                    ColetaDecodificadorVarejo coletadecodificadorvarejo = new ColetaDecodificadorVarejo();

                    // Columns are read by position, so indexes 0, 1 and 2 must follow the order of
                    // ColetaDecodificadorVarejo.colunas used in the query.
                    coletadecodificadorvarejo.setColetaDecodificadorId(cursor.getInt(0));
                    coletadecodificadorvarejo.setColetaId(cursor.getInt(1));
                    coletadecodificadorvarejo.setValidacaoDecodificador(cursor.getInt(2));

                    list.add(coletadecodificadorvarejo);

                } while (cursor.moveToNext());
            }

            // The cursor is closed before the finally block closes the helper it reads from.
            cursor.close();
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }

        // When nothing matches, the result is an empty list rather than null.
        return list;
    }
}
