/*
 * Maps ParceiroProdutoModulo objects to rows of tblParceiroProdutoModulo, with insert, update,
 * delete and read methods that take raw SQL WHERE and ORDER BY text from the caller. Every method
 * except GetCursor first settles who owns the connection: in standalone mode it opens a new
 * DBHelper from the stored Context and closes its database in a finally block, while in
 * transaction mode it uses the DBHelper it was given and leaves it open. GetById and GetList read
 * through GetCursor, which only queries the current db, so GetList must set db up first. Failures
 * are rethrown as RuntimeException carrying only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ParceiroProdutoModulo;

import java.util.ArrayList;
import java.util.List;

public class ParceiroProdutoModuloDataAccess extends ProviderDataAccess
{
	private String nome_db;
	private String nome_tabela;
	
	/**
	 * When true, no method replaces or closes db, so the caller owns that connection; when false,
	 * each call opens and closes its own.
	 */
	private boolean isTransaction;

    /**
     * Standalone mode: db stays unset here and is created per call from this context.
     */
    public ParceiroProdutoModuloDataAccess(Context context)
    {
    	isTransaction = false;
    	
    	nome_db = "tblParceiroProdutoModulo.db";
    	nome_tabela = "tblParceiroProdutoModulo";
    	
    	this.context = context;
    }

    /**
     * With transaction true, the calls below reuse this DBHelper and leave it open, so other
     * data-access objects can share it.
     */
    public ParceiroProdutoModuloDataAccess(DBHelper db, boolean transaction)
    {
    	isTransaction = transaction;
    	
    	nome_db = "tblParceiroProdutoModulo.db";
    	nome_tabela = "tblParceiroProdutoModulo";
    	
    	this.db = db;
    }

    public long Insert(Object obj)
    {
        try
        {
        	// This must run before getDb() below, because in standalone mode db is replaced by a
        	// new helper for this call only.
        	if (!isTransaction)
        		db = new DBHelper(context, nome_db);
        	
            ContentValues initialValues = new ContentValues();
            DateFormat dataFormat = new DateFormat();
            
            ParceiroProdutoModulo parceiroProdutoModulo = (ParceiroProdutoModulo)obj;

            // Keys must match the table's column names, and the id itself is written too.
            initialValues.put("ParceiroProdutoModuloId", parceiroProdutoModulo.getParceiroProdutoModuloId());
            initialValues.put("ParceiroId", parceiroProdutoModulo.getParceiroId());
            initialValues.put("ProdutoId", parceiroProdutoModulo.getProdutoId());
            initialValues.put("ModuloId", parceiroProdutoModulo.getModuloId());
            initialValues.put("CampoId", parceiroProdutoModulo.getCampoId());
            initialValues.put("CampoDescricao", parceiroProdutoModulo.getCampoDescricao());
            initialValues.put("CampoRegEx", parceiroProdutoModulo.getCampoRegEx());
            initialValues.put("CampoObrigatorio", parceiroProdutoModulo.getCampoObrigatorio());
            initialValues.put("CampoVisivel", parceiroProdutoModulo.getCampoVisivel());
            initialValues.put("PerfilRegraId", parceiroProdutoModulo.getPerfilRegraId());

            // The result is the new row id, or -1 if SQLite rejects the row without throwing.
            return db.getDb().insert(nome_tabela, "", initialValues);
        }
        catch (SQLException e)
        {
        	// Only SQLException is converted here; a wrong object type fails at the cast and its
        	// ClassCastException passes through unchanged.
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
            
            ParceiroProdutoModulo parceiroProdutoModulo = (ParceiroProdutoModulo)obj;

            initialValues.put("ParceiroProdutoModuloId", parceiroProdutoModulo.getParceiroProdutoModuloId());
            initialValues.put("ParceiroId", parceiroProdutoModulo.getParceiroId());
            initialValues.put("ProdutoId", parceiroProdutoModulo.getProdutoId());
            initialValues.put("ModuloId", parceiroProdutoModulo.getModuloId());
            initialValues.put("CampoId", parceiroProdutoModulo.getCampoId());
            initialValues.put("CampoDescricao", parceiroProdutoModulo.getCampoDescricao());
            initialValues.put("CampoRegEx", parceiroProdutoModulo.getCampoRegEx());
            initialValues.put("CampoObrigatorio", parceiroProdutoModulo.getCampoObrigatorio());
            initialValues.put("CampoVisivel", parceiroProdutoModulo.getCampoVisivel());
            initialValues.put("PerfilRegraId", parceiroProdutoModulo.getPerfilRegraId());
            
            // The where text is used as given with no bound arguments, so values must already be
            // quoted inside it; the result is the count of rows changed.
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
        	
        	// An empty where removes every row, since "" yields just DELETE FROM
        	// tblParceiroProdutoModulo; a null where fails here and is rethrown as
        	// RuntimeException.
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
     * Neither opens nor closes db, so the caller must prepare db first and must close the returned
     * cursor.
     */
    public Cursor GetCursor(String where, String orderBy)
    {
        try
        {
            return db.getDb().query(
                nome_tabela, ParceiroProdutoModulo.colunas,
                where, null, null, null, orderBy);
        }
        catch (Exception e)
        {
        	throw new RuntimeException(e.getMessage());
        }
    }
    
    /**
     * Returns the first matching row, or null when nothing matches. A failed read is thrown.
     */
    public Object GetById(String where)
    {
    	try
    	{
    		// An empty orderBy leaves row order to SQLite, so when several rows match, which one
    		// comes first is not fixed.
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

            List<ParceiroProdutoModulo> lista = new ArrayList<ParceiroProdutoModulo>();

            ParceiroProdutoModulo parceiroProdutoModulo = null;

            if (cursor.moveToFirst())
            {
                do
                {
                	parceiroProdutoModulo = new ParceiroProdutoModulo();

                	// Indices 0 to 9 must follow the order of ParceiroProdutoModulo.colunas;
                	// ModuloId, CampoObrigatorio and CampoVisivel are read as ints, the rest as
                	// strings.
                	parceiroProdutoModulo.setParceiroProdutoModuloId(cursor.getString(0));
                	parceiroProdutoModulo.setParceiroId(cursor.getString(1));
                	parceiroProdutoModulo.setProdutoId(cursor.getString(2));
                	parceiroProdutoModulo.setModuloId(cursor.getInt(3));
                	parceiroProdutoModulo.setCampoId(cursor.getString(4));
                	parceiroProdutoModulo.setCampoDescricao(cursor.getString(5));
                	parceiroProdutoModulo.setCampoRegEx(cursor.getString(6));
                	parceiroProdutoModulo.setCampoObrigatorio(cursor.getInt(7));
                	parceiroProdutoModulo.setCampoVisivel(cursor.getInt(8));
                	parceiroProdutoModulo.setPerfilRegraId(cursor.getString(9));

                	lista.add(parceiroProdutoModulo);
                } while (cursor.moveToNext());
            }

            // The cursor is closed here, before the finally block can close the database it came
            // from.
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
