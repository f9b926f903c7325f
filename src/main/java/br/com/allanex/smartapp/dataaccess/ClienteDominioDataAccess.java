/*
 * Maps ClienteDominio objects to rows of tblClienteDominio and back. Insert, Update and Delete
 * write through the helper's database. GetList, GetListSpinner and GetById read through GetCursor,
 * which opens and closes nothing itself. With isTransaction false, each public operation builds a
 * new DBHelper from the stored Context and closes its database in finally. With true, the injected
 * DBHelper is used as is and the caller owns its lifecycle.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ClienteDominio;

import java.util.ArrayList;
import java.util.List;

public class ClienteDominioDataAccess extends ProviderDataAccess {
	
	/**
	 * Leaves isTransaction at false, so every operation opens and closes its own DBHelper on
	 * nome_db.
	 */
	public ClienteDominioDataAccess(Context context){
	    this.context = context;
	} 	
	
	/**
	 * Field initializers run before this body, so the false default of isTransaction is
	 * overwritten here. With true, no method in this class closes the shared helper's database.
	 */
	public ClienteDominioDataAccess(DBHelper db, boolean isTransaction){
	    this.db = db;
	    this.isTransaction = isTransaction;
	}
	
	private String nome_db = "tblClienteDominio.db";
	private String nome_tabela = "tblClienteDominio";
	
	private boolean isTransaction = false;

	@Override
	public long Insert(Object obj) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();
			
			ClienteDominio clientedominio = (ClienteDominio)obj;

				// Keys must match the table's column names. All seven fields are written,
				// including ClienteDominioId, so the caller supplies the id.
				_values.put("ClienteDominioId", clientedominio.getClienteDominioId());
				_values.put("ClienteDominioTipoId", clientedominio.getClienteDominioTipoId());
				_values.put("ClienteId", clientedominio.getClienteId());
				_values.put("ProdutoId", clientedominio.getProdutoId());
				_values.put("Codigo", clientedominio.getCodigo());
				_values.put("Descricao", clientedominio.getDescricao());
				_values.put("Complemento", clientedominio.getComplemento());

			
			// The value insert returns is passed back unchanged.
			return db.getDb().insert(nome_tabela, "", _values);
		}catch (SQLException e) {		
			// Only SQLException is wrapped here, and the wrapper keeps the message but not the
			// cause. A non-ClienteDominio argument raises ClassCastException, which passes through
			// as is.
			throw new RuntimeException(e.getMessage());	
			
		}finally{
			// Skipped inside a transaction so later calls on the shared helper still find the
			// database open.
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
			
			ClienteDominio clientedominio = (ClienteDominio)obj;
			
				_values.put("ClienteDominioId", clientedominio.getClienteDominioId());
				_values.put("ClienteDominioTipoId", clientedominio.getClienteDominioTipoId());
				_values.put("ClienteId", clientedominio.getClienteId());
				_values.put("ProdutoId", clientedominio.getProdutoId());
				_values.put("Codigo", clientedominio.getCodigo());
				_values.put("Descricao", clientedominio.getDescricao());
				_values.put("Complemento", clientedominio.getComplemento());

						
			// No selection arguments are bound, so any values must already be written into the
			// where text.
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
			
			// An empty where deletes every row. A null where throws NullPointerException here,
			// which the catch rethrows as RuntimeException. Example: "ClienteId=5" gives DELETE
			// FROM tblClienteDominio WHERE ClienteId=5.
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
			// Uses whatever db is set at call time and leaves both it and the returned cursor
			// open. The list methods set db first and close the cursor themselves.
			return db.getDb().query(nome_tabela, // nome da tabela
		            ClienteDominio.colunas,  // coluna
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
		// Returns the first matching row, or null when nothing matches. A failed query throws.
		Object _obj = null;
		
		List<?> _lista = GetList(where, "");
		if (!_lista.isEmpty()) {
			_obj = _lista.get(0);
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
			ClienteDominio clientedominio;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	clientedominio = new ClienteDominio();

						// The indexes follow the order of ClienteDominio.colunas, the projection
						// GetCursor passes, so reordering that array changes which field each
						// column lands in.
						clientedominio.setClienteDominioId(_c.getInt(0));
						clientedominio.setClienteDominioTipoId(_c.getInt(1));
						clientedominio.setClienteId(_c.getInt(2));
						clientedominio.setProdutoId(_c.getInt(3));
						clientedominio.setCodigo(_c.getString(4));
						clientedominio.setDescricao(_c.getString(5));
						clientedominio.setComplemento(_c.getString(6));

	                
	                _lista.add(clientedominio);
	            } while (_c.moveToNext());
	        }
	        // All rows are already copied into the list, so the cursor can close before finally
	        // closes the database.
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
	 * Same query and mapping as GetList, but the list starts with a blank entry whose ids are 0
	 * and whose texts are empty. Three matching rows therefore yield four items, and real rows
	 * begin at index 1.
	 */
	public List<?> GetListSpinner(String where, String orderby) {
		try{
			
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			Cursor _c = this.GetCursor(where, orderby);
			List<Object> _lista = new ArrayList<Object>();
			ClienteDominio clientedominio_ = new ClienteDominio();
			
			clientedominio_.setClienteDominioId(0);
			clientedominio_.setClienteDominioTipoId(0);
			clientedominio_.setClienteId(0);
			clientedominio_.setProdutoId(0);
			clientedominio_.setCodigo("");
			clientedominio_.setDescricao("");
			clientedominio_.setComplemento("");
			_lista.add(clientedominio_);
			
			ClienteDominio clientedominio;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	clientedominio = new ClienteDominio();

						clientedominio.setClienteDominioId(_c.getInt(0));
						clientedominio.setClienteDominioTipoId(_c.getInt(1));
						clientedominio.setClienteId(_c.getInt(2));
						clientedominio.setProdutoId(_c.getInt(3));
						clientedominio.setCodigo(_c.getString(4));
						clientedominio.setDescricao(_c.getString(5));
						clientedominio.setComplemento(_c.getString(6));

	                
	                _lista.add(clientedominio);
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
