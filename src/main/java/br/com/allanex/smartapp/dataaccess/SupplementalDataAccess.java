/*
 * Keeps Supplemental records in the tblSupplemental table of its own SQLite file. Each record
 * holds two descriptions, two numeric values, a ColetaId and an id. If built with a Context, each
 * write or list call opens a new DBHelper and closes its database afterwards. If built with a
 * shared DBHelper and the transaction flag set, calls reuse that helper and leave closing to the
 * caller. GetList reads rows through GetCursor into Supplemental objects, GetById takes the first
 * of them, and createDataBase creates the table when absent, stamps the app's version code and
 * logs the outcome.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.allanex.smartapp.entities.Supplemental;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class SupplementalDataAccess extends ProviderDataAccess  {
	
	private String nome_db = "tblSupplemental.db";
	private String nome_tabela = "tblSupplemental";
	/**
	 * When true, the injected helper is shared and never closed here. When false, every call opens
	 * a new DBHelper and closes it in its finally block.
	 */
	private boolean isTransaction = false;
	
	public SupplementalDataAccess(Context _context)
	{
		this.context = _context;
	}
	
	/**
	 * Lets several data classes work on one open helper, for example inside a single transaction
	 * managed by the caller.
	 */
	public SupplementalDataAccess(DBHelper database, boolean _isTransaction)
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
			Supplemental device = (Supplemental) obj;
			
			// The id column is not written, so its value is left to the table. Insert and Update
			// write the same five columns.
			_values.put(ConstsDB.SUPPLEMENTAL_PECA, device.getGVUDescricaoPeca());
			
			_values.put(ConstsDB.SUPPLEMENTAL_AVARIA, device.getGVUDescricaoAvaria());

			_values.put(ConstsDB.SUPPLEMENTAL_VALUE, device.getGVUValorPeca());
			
			_values.put(ConstsDB.SUPPLEMENTAL_LABOR, device.getGVUValorMaoObra());
			
			_values.put(ConstsDB.SUPPLEMENTAL_COLETA_ID, device.getColetaId());					
						
			// Returns the new row id, or -1 if SQLite reports a failure without throwing. Only
			// SQLException is wrapped; a wrong object type raises ClassCastException after the
			// database is closed.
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
			Supplemental device = (Supplemental) obj;
			
			_values.put(ConstsDB.SUPPLEMENTAL_PECA, device.getGVUDescricaoPeca());
			
			_values.put(ConstsDB.SUPPLEMENTAL_AVARIA, device.getGVUDescricaoAvaria());
			
			_values.put(ConstsDB.SUPPLEMENTAL_VALUE, device.getGVUValorPeca());
			
			_values.put(ConstsDB.SUPPLEMENTAL_LABOR, device.getGVUValorMaoObra());			
			
			_values.put(ConstsDB.SUPPLEMENTAL_COLETA_ID, device.getColetaId());					

			
			// Returns the number of rows changed. where carries raw SQL without bind arguments,
			// and null updates every row.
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
			// where must not be null, or length() throws and is rethrown as a RuntimeException. An
			// empty string deletes all rows.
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
			// Uses this.db without opening it, so the transaction constructor or GetList must have
			// set a helper first. The returned cursor is the caller's to close.
			_c = this.db.getDb().query(nome_tabela, Supplemental.colunas, where, null, null, null, orderby);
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
        	 // Yields null when no row matches, since get(0) throws on an empty list, and also
        	 // when the lookup fails, because every exception is swallowed.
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
	            	Supplemental device = new Supplemental();
	                
	            	// Indexes follow Supplemental.colunas: id, the two descriptions, the two
	            	// values read as floats, then ColetaId. Reordering that array would shift
	            	// every field.
	            	device.setId(_c.getInt(0));
	                device.setGVUDescricaoPeca(_c.getString(1));
	                device.setGVUDescricaoAvaria(_c.getString(2));
	                device.setGVUValorPeca(_c.getFloat(3));
	                device.setGVUValorMaoObra(_c.getFloat(4));
	                device.setColetaId(_c.getInt(5));	                
	                // Adiciona na lista
	                _lista.add(device);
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

		// Always opens a helper of its own regardless of the transaction flag, and closes it below
		// if it is still open.
		db = new DBHelper(this.context, nome_db);

		// Only this branch sets the return value, so true means the table was created by this
		// first check.
		if (!db.isTabelaExiste(nome_tabela)) {
            db.getDb().execSQL(ScriptsTables.script_db_tblSupplemental);
            _retorno = true;
			Log.i(SupplementalDataAccess.class.getSimpleName(), "Create Data Base Sqlite Supplemental");
        }

		try {
			// Repeats the check by literal table name and runs the same script if the table is
			// still missing. Errors are logged, not thrown.
			if (!db.isTabelaExiste("tblSupplemental")) {
                db.getDb().execSQL(ScriptsTables.script_db_tblSupplemental);
            }
		} catch (Exception ex) {
			Log.e(SupplementalDataAccess.class.getSimpleName(), "" + ex);
		}

		if (db.getDb().isOpen()) {
            // Records the app's version code as the database version before closing.
            db.getDb().setVersion(SmartCommand.getVersionCode(context));
            db.getDb().close();
        }
		
		return _retorno;
	}
}
