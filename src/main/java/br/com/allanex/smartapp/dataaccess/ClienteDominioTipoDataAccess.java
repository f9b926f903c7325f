/*
 * Reads and writes ClienteDominioTipo rows, an id plus a description, in tblClienteDominioTipo
 * inside its own database file. With isTransaction false, each call opens a fresh DBHelper from
 * the saved Context and closes it in finally. With true, the injected helper is reused and stays
 * open for the caller. Reads go from GetById to GetList to GetCursor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ClienteDominioTipo;

import java.util.ArrayList;
import java.util.List;

public class ClienteDominioTipoDataAccess extends ProviderDataAccess {
	
	public ClienteDominioTipoDataAccess(Context context){
	    this.context = context;
	} 	
	
	/**
	 * Passing true hands over a helper whose database no method here will close.
	 */
	public ClienteDominioTipoDataAccess(DBHelper db, boolean isTransaction){
	    this.db = db;
	    this.isTransaction = isTransaction;
	}
	
	private String nome_db = "tblClienteDominioTipo.db";
	private String nome_tabela = "tblClienteDominioTipo";
	
	private boolean isTransaction = false;

	@Override
	public long Insert(Object obj) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();
			
			ClienteDominioTipo clientedominiotipo = (ClienteDominioTipo)obj;

				// Only two columns are written, and the id is taken from the object, so the caller
				// must set it.
				_values.put("ClienteDominioTipoId", clientedominiotipo.getClienteDominioTipoId());
				_values.put("Descricao", clientedominiotipo.getDescricao());

			
			return db.getDb().insert(nome_tabela, "", _values);
		}catch (SQLException e) {		
			// Only SQLException is rewrapped in Insert, whereas Update, Delete and GetList rewrap
			// any Exception.
			throw new RuntimeException(e.getMessage());	
			
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}
	
	@Override
	public long Update(Object obj, String where) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();     
			
			ClienteDominioTipo clientedominiotipo = (ClienteDominioTipo)obj;
			
				_values.put("ClienteDominioTipoId", clientedominiotipo.getClienteDominioTipoId());
				_values.put("Descricao", clientedominiotipo.getDescricao());

						
			// No arguments are bound, so where must be complete SQL text.
			return db.getDb().update(nome_tabela, _values, where, null);
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

	@Override
	public void Delete(String where) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			String _query;
			_query = "DELETE FROM " + nome_tabela;
			
			// Without a where clause the statement clears the whole table. Example:
			// "Descricao='X'" becomes DELETE FROM tblClienteDominioTipo WHERE Descricao='X'.
			if (where.length() > 0){
				_query += " WHERE " + where;
			}
			
			db.getDb().execSQL(_query);
			
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			return db.getDb().query(nome_tabela, // nome da tabela
		            ClienteDominioTipo.colunas,  // coluna
		            where,                     // colunas para o WHERE
		            null,                     // valores para o WHERE
		            null,                     // group by
		            null,                     // having
		            orderby);                     // order by
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		// Returns null when no row matches; query errors are thrown. Otherwise returns only the first
		// row.
		Object _obj = null;
		
		try{
			// get(0) on an empty list throws IndexOutOfBoundsException, which is the no-match case
			// caught below.
			_obj = GetList(where, "").get(0);
		}catch (IndexOutOfBoundsException e) {  
			return _obj;  
		}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		try{
			
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			// GetCursor opens nothing itself, so db must be assigned above before this call.
			Cursor _c = this.GetCursor(where, orderby);
			List<Object> _lista = new ArrayList<Object>();
			ClienteDominioTipo clientedominiotipo;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	clientedominiotipo = new ClienteDominioTipo();

						// The id is read with getString, unlike the getInt ids in
						// ClienteDominioDataAccess. Column order follows
						// ClienteDominioTipo.colunas.
						clientedominiotipo.setClienteDominioTipoId(_c.getString(0));
						clientedominiotipo.setDescricao(_c.getString(1));

	                
	                _lista.add(clientedominiotipo);
	            } while (_c.moveToNext());
	        }
	        // Closed before finally closes the database. On an empty result the list is returned
	        // empty.
	        _c.close();
			return _lista;
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

}
