/*
 * Maps PecaAvaria objects, each made of the three integer ids PecaID, AvariaID and PecaAvariaID,
 * to rows of tblPecaAvaria. Standalone instances open a DBHelper from the Context for each call
 * and close it in a finally block, and transaction instances work on a supplied DBHelper they
 * never close. Writes go through ContentValues, deletes through SQL built from the caller's where
 * text, and reads through GetCursor into a list that GetById takes the first element of.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.PecaAvaria;

import java.util.ArrayList;
import java.util.List;

public class PecaAvariaDataAccess extends ProviderDataAccess
{
	private String nome_db;
	private String nome_tabela;
	
	/**
	 * False means every call opens and closes its own connection; true means the constructor's db
	 * is used as is and left open.
	 */
	private boolean isTransaction;

    public PecaAvariaDataAccess(Context context)
    {
    	isTransaction = false;
    	
    	nome_db = "tblPecaAvaria.db";
    	nome_tabela = "tblPecaAvaria";
    	
    	this.context = context;
    }

    public PecaAvariaDataAccess(DBHelper db, boolean transaction)
    {
    	isTransaction = transaction;
    	
    	nome_db = "tblPecaAvaria.db";
    	nome_tabela = "tblPecaAvaria";
    	
    	this.db = db;
    }

    public long Insert(Object obj)
    {
        try
        {
        	// This must precede getDb() below, since in standalone mode db has no connection until
        	// this line sets one.
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            PecaAvaria pecaAvaria = (PecaAvaria)obj;

            initialValues.put("PecaID", pecaAvaria.getPecaID());
            initialValues.put("AvariaID", pecaAvaria.getAvariaID());
            initialValues.put("PecaAvariaID", pecaAvaria.getPecaAvariaID());

            // The result is the inserted row id, or -1 if SQLite rejects the row without throwing.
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
            
            PecaAvaria pecaAvaria = (PecaAvaria)obj;

            initialValues.put("PecaID", pecaAvaria.getPecaID());
            initialValues.put("AvariaID", pecaAvaria.getAvariaID());
            initialValues.put("PecaAvariaID", pecaAvaria.getPecaAvariaID());
            
            // The where text is applied verbatim with no bound arguments; the result is how many
            // rows changed.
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
        	
        	// An empty where leaves the statement as DELETE FROM tblPecaAvaria and clears the
        	// table; a null where is rethrown as RuntimeException.
        	if (where.length() > 0)
        		sql += " WHERE " + where;
        	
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
     * Relies on db already being prepared, as GetList does, and leaves closing the cursor to the
     * caller.
     */
    public Cursor GetCursor(String where, String orderBy)
    {
    	try
        {
            return db.getDb().query(
                nome_tabela, PecaAvaria.colunas,
                where, null, null, null, orderBy);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * Returns null when nothing matches.
     */
    public Object GetById(String where)
    {
    	try
    	{
    		List<?> lista = GetList(where, "");
    		return lista.get(0);
    	}
    	catch (IndexOutOfBoundsException e)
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

            List<PecaAvaria> lista = new ArrayList<PecaAvaria>();

            PecaAvaria pecaAvaria = null;

            if (cursor.moveToFirst())
            {
                do
                {
                	pecaAvaria = new PecaAvaria();

                	// The three ids are read as ints at indices 0 to 2, which must follow the
                	// order of PecaAvaria.colunas.
                	pecaAvaria.setPecaID(cursor.getInt(0));
                	pecaAvaria.setAvariaID(cursor.getInt(1));
                	pecaAvaria.setPecaAvariaID(cursor.getInt(2));

                	lista.add(pecaAvaria);
                } while (cursor.moveToNext());
            }

            // The cursor is closed before the finally block can close its database.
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
