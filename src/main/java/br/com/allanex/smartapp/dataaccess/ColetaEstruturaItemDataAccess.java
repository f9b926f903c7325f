/*
 * Maps ColetaEstruturaItem answers to rows of tblColetaEstruturaItem in tblColeta.db. Insert and
 * Update copy six fields plus a DataInclusaoRegistro stamp into ContentValues, Delete builds a
 * DELETE statement, and GetList turns query rows back into objects. With the Context constructor,
 * each call opens a new DBHelper and closes it when done. With a DBHelper and useTransaction true,
 * calls share that helper and never close it, so the caller controls its lifetime. GetCursor only
 * queries the current helper, so it depends on GetList, or the shared helper, having set one
 * first.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;

import java.util.ArrayList;
import java.util.List;

public class ColetaEstruturaItemDataAccess  extends ProviderDataAccess{

    /**
     * This database file is shared with the identification and technical-information tables.
     */
    private String nome_db = "tblColeta.db", nome_tabela = "tblColetaEstruturaItem";
    /**
     * When true, the helper given to the second constructor is used throughout and is never closed
     * here.
     */
    private boolean isTransaction = false;

    public ColetaEstruturaItemDataAccess(Context context)  {
        this.context = context;
    }

    public ColetaEstruturaItemDataAccess(DBHelper db, boolean useTransaction)  {
        this.db = db;
        this.isTransaction = useTransaction;
    }

    @Override
    public long Insert(Object entity)
    {
        try {
            // A new helper is opened per call unless a shared one was supplied.
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            ContentValues cv = new ContentValues();

            DateFormat dateFormat = new android.text.format.DateFormat();
            ColetaEstruturaItem coletaestruturaitem = (ColetaEstruturaItem) entity;

            cv.put("ColetaId", coletaestruturaitem.getColetaId());
            cv.put("EstruturaItemId", coletaestruturaitem.getEstruturaItemId());
            cv.put("EstruturaRespostaId", coletaestruturaitem.getEstruturaRespostaId());
            cv.put("RespostaTexto", coletaestruturaitem.getRespostaTexto());
            cv.put("RespostaNumerico", coletaestruturaitem.getRespostaNumerico());
            cv.put("ColetaFotoID", coletaestruturaitem.getColetaFotoID());
            // Each insert stamps DataInclusaoRegistro with the value from
            // DateUtils.getDateTimeFormatDB(); GetList reads it back by column name.
            cv.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());

            // A SQLException becomes a RuntimeException with its message; other exceptions pass
            // out unchanged.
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
            ColetaEstruturaItem coletaestruturaitem = (ColetaEstruturaItem) entity;

            cv.put("ColetaId", coletaestruturaitem.getColetaId());
            cv.put("EstruturaItemId", coletaestruturaitem.getEstruturaItemId());
            cv.put("EstruturaRespostaId", coletaestruturaitem.getEstruturaRespostaId());
            cv.put("RespostaTexto", coletaestruturaitem.getRespostaTexto());
            cv.put("RespostaNumerico", coletaestruturaitem.getRespostaNumerico());
            cv.put("ColetaFotoID", coletaestruturaitem.getColetaFotoID());
            // Update writes this stamp again, so the DataInclusaoRegistro stored at insert is
            // replaced on every update.
            cv.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());

            // where is used as literal SQL with no arguments bound, so it must already contain its
            // values.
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

            // An empty where empties the table. For example, "ColetaId = 3" gives DELETE FROM
            // tblColetaEstruturaItem WHERE ColetaId = 3. A null where fails on length() and is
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

    @Override
    public Cursor GetCursor(String where, String order)
    {
        try
        {
            // Queries this.db without opening or closing it, so a helper must already be in place.
            return this.db.getDb().query(this.nome_tabela, ColetaEstruturaItem.colunas, where, null, null, null, order);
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
            // Returns null when nothing matches; a failed query throws.
            entity = this.GetList(where, "").get(0);
        }
        catch (IndexOutOfBoundsException ex)
        { return null; }

        return entity;
    }

    @Override
    public List<?> GetList(String where, String order)
    {
        List<ColetaEstruturaItem> list = null;

        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context , nome_db);

            Cursor cursor = this.GetCursor(where, order);

            list = new ArrayList<ColetaEstruturaItem>();

            if (cursor.moveToFirst())
            {
                do {
                    ColetaEstruturaItem coletaestruturaitem = new ColetaEstruturaItem();

                    // Indexes 0 to 6 are read by position and must match the order of
                    // ColetaEstruturaItem.colunas.
                    coletaestruturaitem.setColetaEstruturaItemId(cursor.getInt(0));
                    coletaestruturaitem.setColetaId(cursor.getInt(1));
                    coletaestruturaitem.setEstruturaItemId(cursor.getInt(2));
                    coletaestruturaitem.setEstruturaRespostaId(cursor.getInt(3));
                    coletaestruturaitem.setRespostaTexto(cursor.getString(4));
                    coletaestruturaitem.setRespostaNumerico(cursor.getInt(5));
                    coletaestruturaitem.setColetaFotoID(cursor.getInt(6));
                    // The date is found by name, so it does not depend on where
                    // DataInclusaoRegistro sits in colunas.
                    coletaestruturaitem.setDataRegistro(cursor.getString(cursor.getColumnIndex("DataInclusaoRegistro")));

                    list.add(coletaestruturaitem);

                } while (cursor.moveToNext());
            }

            // The cursor is released before the finally block closes its helper.
            cursor.close();
        } catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage());
        } finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }

        // No matching rows give an empty list; any failure throws instead of returning.
        return list;
    }

}
