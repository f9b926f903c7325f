/*
 * Maps ParceiroTipo objects to rows of tblParceiroTipo through the same open-use-close pattern as
 * the other data-access classes: standalone instances build a DBHelper from the Context on each
 * call and close it afterwards, and transaction instances reuse the supplied DBHelper untouched.
 * Writes copy the four fields into ContentValues, deletes build SQL from the caller's where text,
 * and reads map cursor rows back by column index. GetListSpinner returns the same rows as GetList
 * but with one blank entry in front.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ParceiroTipo;

import java.util.ArrayList;
import java.util.List;

public class ParceiroTipoDataAccess extends ProviderDataAccess
{
	private String nome_db;
	private String nome_tabela;
	
	/**
	 * Decides whether each call opens and closes its own DBHelper (false) or uses the shared one
	 * from the constructor (true).
	 */
	private boolean isTransaction;

    public ParceiroTipoDataAccess(Context context)
    {
    	isTransaction = false;
    	
    	nome_db = "tblParceiroTipo.db";
    	nome_tabela = "tblParceiroTipo";
    	
    	this.context = context;
    }

    public ParceiroTipoDataAccess(DBHelper db, boolean transaction)
    {
    	isTransaction = transaction;
    	
    	nome_db = "tblParceiroTipo.db";
    	nome_tabela = "tblParceiroTipo";
    	
    	this.db = db;
    }

    public long Insert(Object obj)
    {
        try
        {
        	// This runs first so that getDb() below works on this call's own connection in
        	// standalone mode.
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            ParceiroTipo parceiroTipo = (ParceiroTipo)obj;

            initialValues.put("ParceiroTipoId", parceiroTipo.getParceiroTipoId());
            initialValues.put("Sigla", parceiroTipo.getSigla());
            initialValues.put("Nome", parceiroTipo.getNome());
            initialValues.put("Ativo", parceiroTipo.getAtivo());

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
            
            ParceiroTipo parceiroTipo = (ParceiroTipo)obj;

            initialValues.put("ParceiroTipoId", parceiroTipo.getParceiroTipoId());
            initialValues.put("Sigla", parceiroTipo.getSigla());
            initialValues.put("Nome", parceiroTipo.getNome());
            initialValues.put("Ativo", parceiroTipo.getAtivo());
            
            // The where clause goes in verbatim with no bound arguments, and the count of updated
            // rows is returned.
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
        	
        	// With an empty where the statement becomes DELETE FROM tblParceiroTipo and clears the
        	// table.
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
     * Uses db as it stands, so GetList and GetListSpinner set it up before calling; the caller
     * closes the cursor.
     */
    public Cursor GetCursor(String where, String orderBy)
    {
    	try
        {
            return db.getDb().query(
                nome_tabela, ParceiroTipo.colunas,
                where, null, null, null, orderBy);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * Yields null when no row matches.
     */
    public Object GetById(String where)
    {
    	try
    	{
    		// The list's first element comes back; an empty list lands in the catch below.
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

            List<ParceiroTipo> lista = new ArrayList<ParceiroTipo>();

            ParceiroTipo parceiroTipo = null;

            if (cursor.moveToFirst())
            {
                do
                {
                	parceiroTipo = new ParceiroTipo();

                	// Index order must match ParceiroTipo.colunas: the id is read as an int, and
                	// Sigla, Nome and Ativo as strings.
                	parceiroTipo.setParceiroTipoId(cursor.getInt(0));
                	parceiroTipo.setSigla(cursor.getString(1));
                	parceiroTipo.setNome(cursor.getString(2));
                	parceiroTipo.setAtivo(cursor.getString(3));

                	lista.add(parceiroTipo);
                } while (cursor.moveToNext());
            }

            // The cursor is closed before the finally block can close the database in standalone
            // mode.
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
     * Builds the same list as GetList but with a blank placeholder first, so index 0 never refers
     * to a stored row.
     */
    public List<?> GetListSpinner(String where, String orderBy)
    {
    	try
    	{
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            Cursor cursor = GetCursor(where, orderBy);

            List<ParceiroTipo> lista = new ArrayList<ParceiroTipo>();
            
            ParceiroTipo parceiroTipo = null;
        	
        	// The placeholder has id 0 and empty strings in every text field.
        	parceiroTipo = new ParceiroTipo();

        	parceiroTipo.setParceiroTipoId(0);
        	parceiroTipo.setSigla("");
        	parceiroTipo.setNome("");
        	parceiroTipo.setAtivo("");

            lista.add(parceiroTipo);

            // The table rows follow the placeholder; for example, 3 matching rows give a list of
            // 4, and an empty result still returns a list of 1.
            if (cursor.moveToFirst())
            {
                do
                {
                	parceiroTipo = new ParceiroTipo();

                	parceiroTipo.setParceiroTipoId(cursor.getInt(0));
                	parceiroTipo.setSigla(cursor.getString(1));
                	parceiroTipo.setNome(cursor.getString(2));
                	parceiroTipo.setAtivo(cursor.getString(3));

                	lista.add(parceiroTipo);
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
