/*
 * Stores and reads request numbers in the tblRequest table of its own SQLite file through a
 * DBHelper. If built with a Context, each Insert, Update, Delete and GetList call opens a new
 * DBHelper and closes its database when done. If built with a shared DBHelper and the transaction
 * flag set, calls reuse that helper and leave it open for the caller. GetList reads through
 * GetCursor, which queries whatever helper is current, and GetById takes the first element of
 * GetList. createDataBase sets up the table and stamps the database version with the app's version
 * code.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.Request;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class RequestDataAccess extends ProviderDataAccess  {
	
	private String nome_db = "tblRequest.db";
	private String nome_tabela = "tblRequest";
	/**
	 * When true, every method uses the DBHelper given to the constructor and never closes it. When
	 * false, each call opens and closes its own helper.
	 */
	private boolean isTransaction = false;
	
	public RequestDataAccess(Context _context)
	{
		this.context = _context;
	}
	
	/**
	 * Use this inside a caller's transaction: all calls share the given helper, so the caller must
	 * close it.
	 */
	public RequestDataAccess(DBHelper database, boolean _isTransaction)
	{
	    this.db = database;
	    
	    this.isTransaction = _isTransaction;
	}
	
	@Override
	public long Insert(Object obj) {
		long _id = 0;
		try 
		{
			if (!this.isTransaction)
		    	db = new DBHelper(this.context, this.nome_db);
			
			ContentValues _values = new ContentValues();
			Request device = (Request) obj;
			
			_values.put(ConstsDB.REQUEST_NUMBER, device.getRequestNumber());
			
			// Returns the new row id, or -1 when SQLite reports a failure without throwing. Only
			// SQLException is wrapped, so a wrong object type surfaces as ClassCastException after
			// the finally block closes the database.
			_id = db.getDb().insert(this.nome_tabela, "", _values);
			
		} catch (SQLException e) {
			
			throw new RuntimeException(e.getMessage());
			
		} finally {
			if (!this.isTransaction)
			    db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		long _id = 0;
		
		try 
		{
			if (!this.isTransaction)
				db = new DBHelper(this.context, this.nome_db);
			
			ContentValues _values = new ContentValues();
			Request device = (Request) obj;

			_values.put(ConstsDB.REQUEST_NUMBER, device.getRequestNumber());
				
			// Returns the number of rows changed. where is passed without bind arguments, so it
			// must be complete SQL; null updates every row.
			_id = db.getDb().update(this.nome_tabela, _values, where, null);
			
		} 
		catch (Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		} 
		finally
		{
			if (!this.isTransaction)
			    db.getDb().close();
		}

		return _id;
	}

	@Override
	public void Delete(String where) {
		try 
		{
			if (!this.isTransaction)
			    db = new DBHelper(this.context, nome_db);
			
			String _query = "DELETE FROM " + this.nome_tabela;
			// where must not be null, because length() would throw and the catch turns that into a
			// RuntimeException. An empty string deletes every row.
			if (where.length() > 0)
				_query += " WHERE " + where;
				
			db.getDb().execSQL(_query);
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
			    db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		Cursor _c = null;
		
		try {
			// Uses this.db as it stands, so a helper must already be set by the transaction
			// constructor or by GetList. The caller owns the returned cursor and must close it.
			_c = this.db.getDb().query(nome_tabela, Request.colunas, where, null, null, null, orderby);
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
		return _c;
	}

	
	@Override
	public Object GetById(String where) {
		Object _obj = null;
        try
        {
        	 // Returns null both when nothing matches, since get(0) throws on the empty list, and
        	 // when the query fails, because the exception is swallowed here.
        	 _obj = GetList(where, "").get(0);
        } catch (Exception e) {	}
		return _obj;
	}

	@Override
	public  List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		try {
			if (!this.isTransaction)
				db = new DBHelper(this.context, this.nome_db);
			
			Cursor _c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			
			if(_c.moveToFirst()) {
	            do {
	                Request request = new Request();
	                
	                // Relies on Request.colunas listing the id first and the request number
	                // second.
	                request.setId(_c.getInt(0));
	                request.setRequestNumber(_c.getString(1));	                
	                // Adiciona na lista
	                _lista.add(request);
	            } while (_c.moveToNext());
	        }
	        _c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
			    db.getDb().close();
		}
		return _lista;
	}

	public boolean createDataBase() {

		boolean _retorno = false;

		// Always opens its own helper, whatever the transaction flag says, and closes it at the
		// end if it is still open.
		db = new DBHelper(this.context, nome_db);

        // The method returns true only when this first check finds the table missing and runs its
        // script.
        if (!db.isTabelaExiste(nome_tabela))
		{
			db.getDb().execSQL(ScriptsTables.script_db_tblDevice);
			_retorno = true;
		}

        try
        {        	
	        // Runs the request table script only if the table is still missing after the first
	        // step. Any error here is ignored.
	        if (!db.isTabelaExiste(nome_tabela))
			{
				db.getDb().execSQL(ScriptsTables.script_db_tblRequest);
			}   	        
        } catch (Exception ex)  { }

		if (db.getDb().isOpen())
		{
		    db.getDb().setVersion(SmartCommand.getVersionCode(context));
		    db.getDb().close();
		}
		
		return _retorno;
	}
}
