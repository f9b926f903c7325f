/*
 * Reads and writes Patio objects against the VW_Patio table, using a new DBHelper per call in
 * standalone mode or a caller-owned one in transaction mode. GetList maps each row's RowId,
 * PatioId, Nome and ClienteId by column index. GetListSpinnerPatio prepends a blank entry to that
 * list, and GetById returns the first match or null. Delete turns the caller's where text into a
 * DELETE statement, and every failure other than those GetById absorbs is rethrown as
 * RuntimeException with the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Patio;

import java.util.ArrayList;
import java.util.List;

public class PatioDataAccess extends ProviderDataAccess
{
	private String nome_db;
	private String nome_tabela;
	
	/**
	 * When true, db belongs to the caller and is neither replaced nor closed here.
	 */
	private boolean isTransaction;

    public PatioDataAccess(Context context)
    {
    	isTransaction = false;
    	
    	nome_db = "VW_Patio.db";
    	nome_tabela = "VW_Patio";
    	
    	this.context = context;
    }

    public PatioDataAccess(DBHelper db, boolean transaction)
    {
    	isTransaction = transaction;
    	
    	nome_db = "VW_Patio.db";
    	nome_tabela = "VW_Patio";
    	
    	this.db = db;
    }

    public long Insert(Object obj)
    {
        try
        {
        	// Standalone calls get a fresh helper each time, so nothing carries over between calls
        	// on this object.
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            Patio patio = (Patio)obj;

            return db.getDb().insert(nome_tabela, "", initialValues);
        }
        catch (SQLException e)
        {
        	throw new RuntimeException(e.getMessage());
        }
        finally
        {
        	if (!isTransaction)
        		db.getDb().close();
        }
    }

    public long Update(Object obj, String where)
    {
        try
        {
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            Patio patio = (Patio)obj;
            
            return db.getDb().update(nome_tabela, initialValues, where, null);
        }
        catch (Exception e1)
        {
        	throw new RuntimeException(e1.getMessage());
        }
        finally
        {
        	if (!isTransaction)
        		db.getDb().close();
        }
    }

    public void Delete(String where)
    {
        try
        {
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
        	String sql = "DELETE FROM " + nome_tabela;
        	
        	if (where.length() > 0)
        		sql += " WHERE " + where;
        	
            // For where "PatioId = 5" this runs DELETE FROM VW_Patio WHERE PatioId = 5; an empty
            // where removes every row.
            db.getDb().execSQL(sql);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
        finally
        {
        	if (!isTransaction)
        		db.getDb().close();
        }
    }

    /**
     * Queries the current db without opening it, so GetList and GetListSpinnerPatio prepare db
     * first.
     */
    public Cursor GetCursor(String where, String orderBy)
    {
    	try
        {
            return db.getDb().query(
                nome_tabela, Patio.colunas,
                where, null, null, null, orderBy);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * Any failure returns null here, not only an empty result, because the catch covers every
     * Exception, including the RuntimeException GetList throws on a database error.
     */
    public Object GetById(String where)
    {
    	try
    	{
    		List<?> lista = GetList(where, "");
    		return lista.get(0);
    	}
    	catch (Exception e)
    	{
    		return null;
    	}
    }

    public List<?> GetList(String where, String orderBy)
    {
    	try
    	{
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            Cursor cursor = GetCursor(where, orderBy);

            List<Patio> lista = new ArrayList<Patio>();

            Patio patio = null;

            if (cursor.moveToFirst())
            {
                do
                {
                	patio = new Patio();

                	// Column 0 holds RowId, so PatioId, Nome and ClienteId sit at 1 to 3,
                	// following the order of Patio.colunas.
                	patio.setRowId(cursor.getInt(0));
                	patio.setPatioId(cursor.getInt(1));
                	patio.setNome(cursor.getString(2));
                	patio.setClienteId(cursor.getInt(3));

                	lista.add(patio);
                } while (cursor.moveToNext());
            }

            // Closing the cursor first keeps it from outliving the database closed in the finally
            // block.
            cursor.close();
            
            return lista;
    	}
    	catch (Exception e)
    	{
    		throw new RuntimeException(e.getMessage());
    	}
    	finally
    	{
        	if (!isTransaction)
        		db.getDb().close();
    	}
    }

    /**
     * Returns the matching rows after one blank Patio, so a list built from 2 rows has 3 entries,
     * with the placeholder at index 0.
     */
    public List<?> GetListSpinnerPatio(String where, String orderBy)
    {
    	try
    	{
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            Cursor cursor = GetCursor(where, orderBy);

            List<Patio> lista = new ArrayList<Patio>();
            
            Patio patio = null;
        	
        	// The placeholder sets PatioId and ClienteId to 0 and Nome to an empty string.
        	patio = new Patio();

        	patio.setPatioId(0);
        	patio.setNome("");
        	patio.setClienteId(0);

            lista.add(patio);

            if (cursor.moveToFirst())
            {
                do
                {
                	patio = new Patio();

                	patio.setRowId(cursor.getInt(0));
                	patio.setPatioId(cursor.getInt(1));
                	patio.setNome(cursor.getString(2));
                	patio.setClienteId(cursor.getInt(3));

                	lista.add(patio);
                } while (cursor.moveToNext());
            }

            cursor.close();
            
            return lista;
    	}
    	catch (Exception e)
    	{
    		throw new RuntimeException(e.getMessage());
    	}
    	finally
    	{
        	if (!isTransaction)
        		db.getDb().close();
    	}
    }
}
