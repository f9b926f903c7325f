/*
 * Persists VersaoTabelaFragmentos rows, each describing one file fragment of a table package with
 * its path, counts, checksum and downloaded flag, in tblVersaoTabelaFragmentos inside its own
 * SQLite file. Insert and Update copy eleven entity fields into ContentValues, Delete builds raw
 * SQL, and GetList maps a cursor from GetCursor back into entities by column index. Every method
 * except GetCursor and GetById opens a DBHelper per call and closes it in finally, unless the
 * instance was built around a shared helper in transaction mode, where the caller owns opening and
 * closing. GetById is GetList with the id as the condition, returning the first match or null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.VersaoTabelaFragmentos;

import java.util.ArrayList;
import java.util.List;

public class VersaoTabelaFragmentosDataAccess extends ProviderDataAccess {

    private String nome_db = "tblVersaoTabelaFragmentos.db";
    private String nome_tabela = "tblVersaoTabelaFragmentos";
    /**
     * Controls ownership of db: false opens and closes per call, true leaves the shared helper to
     * the caller.
     */
    private boolean isTransaction = false;

    public VersaoTabelaFragmentosDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Intended for use inside an outer transaction, where the same DBHelper is handed to several
     * data-access classes.
     */
    public VersaoTabelaFragmentosDataAccess(DBHelper db, boolean transaction) {
        this.db = db;
        this.isTransaction = transaction;
    }

    @Override
    public long Insert(Object entity) {
        long id = 0;
        DateFormat dtf = new DateFormat();
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues values = new ContentValues();
            VersaoTabelaFragmentos versaoTabelaFragmento = (VersaoTabelaFragmentos) entity;
            values.put("FragmentoId", versaoTabelaFragmento.getFragmentoId());
            values.put("PacoteId", versaoTabelaFragmento.getPacoteId());
            // The column is spelled TabelaID here and in the setter, matching the entity's
            // accessor names rather than TabelaId used elsewhere.
            values.put("TabelaID", versaoTabelaFragmento.getTabelaID());
            values.put("Filename", versaoTabelaFragmento.getFilename());
            values.put("Path", versaoTabelaFragmento.getPath());
            values.put("TableName", versaoTabelaFragmento.getTableName());
            values.put("TotalCount", versaoTabelaFragmento.getTotalCount());
            values.put("BandWidth", versaoTabelaFragmento.getBandWidth());
            // isDownloaded is stored as whatever getisDownloaded returns and read back with
            // getInt, so it behaves as a numeric flag.
            values.put("isDownloaded", versaoTabelaFragmento.getisDownloaded());
            values.put("ChecksumFile", versaoTabelaFragmento.getChecksumFile());
            values.put("VersaoBase", versaoTabelaFragmento.getVersaoBase());

            // insert signals failure with -1 instead of an exception, so only other SQL errors
            // reach the catch.
            id = db.getDb().insert(nome_tabela, "", values);
            return id;
        } catch (SQLException e) {
            // Only SQLException is wrapped; a ClassCastException from a wrong entity type passes
            // through unchanged.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                // In standalone mode the helper opened at the top of this call is closed even if
                // the insert throws.
                db.getDb().close();
            }
        }
    }

    @Override
    public long Update(Object entity, String where) {
        long result = 0;
        DateFormat dtf = new DateFormat();
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues values = new ContentValues();
            VersaoTabelaFragmentos versaoTabelaFragmento = (VersaoTabelaFragmentos) entity;
            values.put("FragmentoId", versaoTabelaFragmento.getFragmentoId());
            values.put("PacoteId", versaoTabelaFragmento.getPacoteId());
            values.put("TabelaID", versaoTabelaFragmento.getTabelaID());
            values.put("Filename", versaoTabelaFragmento.getFilename());
            values.put("Path", versaoTabelaFragmento.getPath());
            values.put("TableName", versaoTabelaFragmento.getTableName());
            values.put("TotalCount", versaoTabelaFragmento.getTotalCount());
            values.put("BandWidth", versaoTabelaFragmento.getBandWidth());
            values.put("isDownloaded", versaoTabelaFragmento.getisDownloaded());
            values.put("ChecksumFile", versaoTabelaFragmento.getChecksumFile());
            values.put("VersaoBase", versaoTabelaFragmento.getVersaoBase());

            // Every mapped field, including FragmentoId, is written; a null where updates every
            // row and the return value is the affected-row count.
            result = db.getDb().update(nome_tabela, values,
                    where, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return result;
    }

    @Override
    public void Delete(String where) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            String strSQL = "DELETE FROM " + nome_tabela;
            // where is appended verbatim, so callers supply a full SQL condition; an empty string
            // deletes every fragment row.
            if (where.length() > 0) {
                strSQL += " WHERE " + where;
            }
            // The DELETE runs through execSQL, so the number of removed rows is not reported.
            db.getDb().execSQL(strSQL);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    @Override
    public Cursor GetCursor(String where, String order) {
        try {
            String[] colunas = VersaoTabelaFragmentos.colunas;
            // Depends on db already pointing at an open database; the column array's order is what
            // GetList's indices rely on.
            return db.getDb().query(nome_tabela, colunas, where,
                    null, null, null, order);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());

        }
    }

    @Override
    public Object GetById(String id) {
        try {
            // Passing an empty id would make the where clause empty and return the first row of
            // the whole table.
            return GetList(id, "").get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String where, String order) {
        List<Object> _list = null;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            // db has to be assigned before this call, since GetCursor only reads the field.
            Cursor cursor = GetCursor(where, order);
            _list = new ArrayList<Object>();
            if (cursor.moveToFirst()) {
                do {
                    VersaoTabelaFragmentos versaoTabelaFragmento = new VersaoTabelaFragmentos();
                    // Indices 0 to 10 follow VersaoTabelaFragmentos.colunas: FragmentoId first,
                    // VersaoBase last, BandWidth at 7 read as text.
                    versaoTabelaFragmento.setFragmentoId(cursor.getInt(0));
                    versaoTabelaFragmento.setPacoteId(cursor.getInt(1));
                    versaoTabelaFragmento.setTabelaID(cursor.getInt(2));
                    versaoTabelaFragmento.setFilename(cursor.getString(3));
                    versaoTabelaFragmento.setPath(cursor.getString(4));
                    versaoTabelaFragmento.setTableName(cursor.getString(5));
                    versaoTabelaFragmento.setTotalCount(cursor.getInt(6));
                    versaoTabelaFragmento.setBandWidth(cursor.getString(7));
                    versaoTabelaFragmento.setisDownloaded(cursor.getInt(8));
                    versaoTabelaFragmento.setChecksumFile(cursor.getString(9));
                    versaoTabelaFragmento.setVersaoBase(cursor.getString(10));
                    _list.add(versaoTabelaFragmento);
                } while (cursor.moveToNext());
            }
            // The cursor is closed here only on success; the database itself is closed in finally
            // when not in a transaction.
            cursor.close();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        // Returns an empty list, not null, when no row matches, which is what lets GetById detect
        // absence through the index exception.
        return _list;
    }

}
