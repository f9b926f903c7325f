/*
 * Stores ClienteLocal records in tblClienteLocal and reads them back in three ways: as a filtered
 * list, as a single record, or as the locals of one client with LocalTipoId 1, ordered by name.
 * Without a transaction, every operation opens a new DBHelper on tblClienteLocal.db from the saved
 * Context and closes it in finally. Inside a transaction, it reuses the injected helper and leaves
 * it open. GetList and GetStations both query through GetCursor and share one cursor-to-entity
 * mapping.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteLocal;

import java.util.ArrayList;
import java.util.List;

public class ClienteLocalDataAccess extends ProviderDataAccess {
	
	public ClienteLocalDataAccess(Context context){
	    this.context = context;
	} 	
	
	/**
	 * The isTransaction field initializer runs before this body, so the passed flag is what every
	 * later method checks.
	 */
	public ClienteLocalDataAccess(DBHelper db, boolean isTransaction){
	    this.db = db;
	    this.isTransaction = isTransaction;
	}
	
	private String nome_db = "tblClienteLocal.db";
	private String nome_tabela = "tblClienteLocal";
	
	private boolean isTransaction = false;

	@Override
	public long Insert(Object obj) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();
			DateFormat df = new DateFormat();
			
			ClienteLocal clientelocal = (ClienteLocal)obj;

				// Six columns are written, including ClienteLocalId, so the id comes from the
				// caller rather than the database.
				_values.put("ClienteLocalId", clientelocal.getClienteLocalId());
				_values.put("ClienteId", clientelocal.getClienteId());
				_values.put("Nome", clientelocal.getNome());
				_values.put("Contato", clientelocal.getContato());
				_values.put("LocalTipoId", clientelocal.getLocalTipoId());
				_values.put("Compartilhado", clientelocal.getCompartilhado());

			
			// Insert catches only SQLException; any other failure, such as a wrong object type,
			// propagates unwrapped.
			return db.getDb().insert(nome_tabela, "", _values);
		}catch (SQLException e) {		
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
			DateFormat df = new DateFormat();
			
			ClienteLocal clientelocal = (ClienteLocal)obj;
			
				_values.put("ClienteLocalId", clientelocal.getClienteLocalId());
				_values.put("ClienteId", clientelocal.getClienteId());
				_values.put("Nome", clientelocal.getNome());
				_values.put("Contato", clientelocal.getContato());
				_values.put("LocalTipoId", clientelocal.getLocalTipoId());
				_values.put("Compartilhado", clientelocal.getCompartilhado());

						
			// Rows are chosen only by the literal where text, since the argument array is null.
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
			
			// An empty where removes all rows. Example: "ClienteId=3" produces DELETE FROM
			// tblClienteLocal WHERE ClienteId=3.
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
			// No DBHelper is created here, so this relies on db already being set by the calling
			// method or by the transaction constructor.
			return db.getDb().query(nome_tabela, // nome da tabela
		            ClienteLocal.colunas,  // coluna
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
		Object _obj = null;
		
		try{
			// Unlike the GetById methods of the other classes here, every exception is caught. An
			// empty result and a failed query both return null.
			_obj = GetList(where, "").get(0);
		}catch (Exception e) {  
			return _obj;  
		}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		try{
			
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			Cursor _c = this.GetCursor(where, orderby);
			List<Object> _lista = new ArrayList<Object>();
			ClienteLocal clientelocal;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	clientelocal = new ClienteLocal();

						// Only the id is read as int; ClienteId, LocalTipoId and Compartilhado
						// come back as strings. The indexes follow the order of
						// ClienteLocal.colunas.
						clientelocal.setClienteLocalId(_c.getInt(0));
						clientelocal.setClienteId(_c.getString(1));
						clientelocal.setNome(_c.getString(2));
						clientelocal.setContato(_c.getString(3));
						clientelocal.setLocalTipoId(_c.getString(4));
						clientelocal.setCompartilhado(_c.getString(5));

	                
	                _lista.add(clientelocal);
	            } while (_c.moveToNext());
	        }
	        _c.close();
			return _lista;
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}
	
	/**
	 * Returns an empty list when the client has no matching row. The database is closed afterwards
	 * unless a transaction is active.
	 */
	public List<?> GetStations(int ClienteId) {
		try{
			
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			// The filter LocalTipoId=1 and the Nome ordering are fixed. Only ClienteId is taken
			// from the arguments.
			Cursor _c = this.GetCursor("LocalTipoId=1 AND ClienteId=" + ClienteId, "Nome");
			List<Object> _lista = new ArrayList<Object>();
			ClienteLocal clientelocal;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	clientelocal = new ClienteLocal();

						// Same mapping as GetList, so the two must change together if
						// ClienteLocal.colunas changes.
						clientelocal.setClienteLocalId(_c.getInt(0));
						clientelocal.setClienteId(_c.getString(1));
						clientelocal.setNome(_c.getString(2));
						clientelocal.setContato(_c.getString(3));
						clientelocal.setLocalTipoId(_c.getString(4));
						clientelocal.setCompartilhado(_c.getString(5));

	                
	                _lista.add(clientelocal);
	            } while (_c.moveToNext());
	        }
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
