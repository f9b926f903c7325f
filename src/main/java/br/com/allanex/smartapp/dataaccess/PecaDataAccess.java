/*
 * Maps Peca objects, an integer PecaID plus a Descricao text, to rows of tblPeca. In standalone
 * mode each call builds a DBHelper from the Context and closes it afterwards; in transaction mode
 * the DBHelper given to the constructor is used and left open. Insert and Update copy both fields
 * into ContentValues, Delete builds SQL from the caller's where text, and GetList maps cursor rows
 * back by index for GetById to pick the first.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Peca;

import java.util.ArrayList;
import java.util.List;

public class PecaDataAccess extends ProviderDataAccess
{
	private String nome_db;
	private String nome_tabela;
	
	/**
	 * When true, no method opens or closes db, so its lifetime belongs to the caller.
	 */
	private boolean isTransaction;

    public PecaDataAccess(Context context)
    {
    	isTransaction = false;
    	
    	nome_db = "tblPeca.db";
    	nome_tabela = "tblPeca";
    	
    	this.context = context;
    }

    public PecaDataAccess(DBHelper db, boolean transaction)
    {
    	isTransaction = transaction;
    	
    	nome_db = "tblPeca.db";
    	nome_tabela = "tblPeca";
    	
    	this.db = db;
    }

    public long Insert(Object obj)
    {
        try
        {
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            Peca peca = (Peca)obj;

            initialValues.put("PecaID", peca.getPecaID());
            initialValues.put("Descricao", peca.getDescricao());

            // The result is the new row id, or -1 when SQLite refuses the row without throwing.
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
            
            Peca peca = (Peca)obj;

            initialValues.put("PecaID", peca.getPecaID());
            initialValues.put("Descricao", peca.getDescricao());
            
            // The where clause is applied unchanged and unbound, and the number of updated rows is
            // returned.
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
        	
        	// An empty where deletes every row in tblPeca.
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
     * Queries the current db without opening it, so GetList sets db up before calling here.
     */
    public Cursor GetCursor(String where, String orderBy)
    {
    	try
        {
            return db.getDb().query(
                nome_tabela, Peca.colunas,
                where, null, null, null, orderBy);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * Any exception yields null, whether no row matched or the read itself failed.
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

            List<Peca> lista = new ArrayList<Peca>();

            Peca peca = null;

            if (cursor.moveToFirst())
            {
                do
                {
                	peca = new Peca();

                	// PecaID is read at index 0 and Descricao at index 1, matching the order of
                	// Peca.colunas.
                	peca.setPecaID(cursor.getInt(0));
                	peca.setDescricao(cursor.getString(1));

                	lista.add(peca);
                } while (cursor.moveToNext());
            }

            // The cursor is closed before the finally block can close the database it reads from.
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
