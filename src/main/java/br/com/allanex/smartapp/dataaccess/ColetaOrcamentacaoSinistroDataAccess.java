/*
 * Maps ColetaOrcamentacaoSinistro objects to rows of tblColetaOrcamentacaoSinistro in tblColeta.db
 * through five columns: the row id, ColetaId, Descricao, Marca and Modelo. A Context instance
 * opens and closes its own connection on every call. An instance given a shared DBHelper with
 * isTransaction true reuses it and leaves closing to the caller. Unlike the other access classes
 * here, writes carry the id column itself, taken from the object.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaOrcamentacaoSinistro;

import java.util.ArrayList;
import java.util.List;

public class ColetaOrcamentacaoSinistroDataAccess extends ProviderDataAccess{

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaOrcamentacaoSinistro";
	private boolean isTransaction = false;
	
	/**
	 * The caller keeps ownership of this DBHelper; no method closes it while isTransaction is
	 * true.
	 */
	public ColetaOrcamentacaoSinistroDataAccess(DBHelper db,boolean isTransaction){		
		this.db = db;
		this.isTransaction =isTransaction;
	}
	public ColetaOrcamentacaoSinistroDataAccess(Context context){		
		this.context=context;
	}	
	
	@Override
	public long Insert(Object obj){
	    try {
	    	
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	DateFormat df = new DateFormat();
	    	ColetaOrcamentacaoSinistro coletaOrcamentacaoSinistro=(ColetaOrcamentacaoSinistro)obj;
	        
	        // The object's own id value is written along with the other four columns.
	        values.put("tblColetaOrcamentacaoSinistroId",coletaOrcamentacaoSinistro.gettblColetaOrcamentacaoSinistroId());
	        values.put("ColetaId",coletaOrcamentacaoSinistro.getColetaId());
	        values.put("Descricao",coletaOrcamentacaoSinistro.getDescricao());
	        values.put("Marca",coletaOrcamentacaoSinistro.getMarca());
	        values.put("Modelo",coletaOrcamentacaoSinistro.getModelo());
	        
	        // Returns the new row id, or -1 if SQLite rejects the row without throwing.
	        return db.getDb().insert(nome_tabela,"", values);
	    }
	    catch(SQLException ex)
	    {
	    	throw new RuntimeException(ex.getMessage());
	    }finally
	    {
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
	}
	/**
	 * Also rewrites tblColetaOrcamentacaoSinistroId in every row matched by where, and returns the
	 * number of rows changed. A null where matches the whole table.
	 */
	@Override
	public long Update(Object obj,String where){
		
	    try {
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	DateFormat df = new DateFormat();
	    	ColetaOrcamentacaoSinistro coletaOrcamentacaoSinistro=(ColetaOrcamentacaoSinistro)obj;
	    	

	    	values.put("tblColetaOrcamentacaoSinistroId",coletaOrcamentacaoSinistro.gettblColetaOrcamentacaoSinistroId());
	    	values.put("ColetaId",coletaOrcamentacaoSinistro.getColetaId());
	    	values.put("Descricao",coletaOrcamentacaoSinistro.getDescricao());
	    	values.put("Marca",coletaOrcamentacaoSinistro.getMarca());
	    	values.put("Modelo",coletaOrcamentacaoSinistro.getModelo());
	        
	        return db.getDb().update(nome_tabela,values,where,null);	
	        
	    	
	    }
	    catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }finally
	    {
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
		
	}
	/**
	 * where is appended verbatim after WHERE. An empty string deletes every row, and a null one
	 * fails at length() and is rethrown as a RuntimeException.
	 */
	@Override
	public void Delete(String where) {
	    try {
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	        String sql = "DELETE FROM "+nome_tabela;
	        if (where.length()>0)
	        	sql += " WHERE " + where;
	        db.getDb().execSQL(sql);
	    }catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }finally
	    {
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
	}
	/**
	 * Relies on db already being open, which GetList arranges outside a transaction; the caller
	 * closes the cursor.
	 */
	@Override
	public Cursor GetCursor(String where,String order) {
		
		try{
			return db.getDb().query(nome_tabela,ColetaOrcamentacaoSinistro.colunas,where, null, null, null,order);
		}catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }
	}
	
	/**
	 * An empty order means SQLite decides which of several matches comes first.
	 */
	@Override
	public Object GetById(String where) {
	
		try{
			
			// Yields null when nothing matches; reading failures are thrown.
			return GetList(where,"").get(0);
			
		}catch(IndexOutOfBoundsException ex)
	    {
	    	return null;	
	    }
		
	}
	
	@Override
	public List<?> GetList(String where,String order)
	{
		try {
			// The helper is created before GetCursor runs, since GetCursor opens nothing itself.
			if (!isTransaction)
				db = new DBHelper(context,nome_db);
			
			Cursor cursor = GetCursor(where,order);
			
			List<ColetaOrcamentacaoSinistro> itens = new ArrayList<ColetaOrcamentacaoSinistro>();
			if (cursor.moveToFirst()) {
		    	do {
		    		ColetaOrcamentacaoSinistro coletaOrcamentacaoSinistro = new ColetaOrcamentacaoSinistro();
		    		// Position 0 is read as an int and positions 1 to 4 as strings, ColetaId
		    		// included, in the order of ColetaOrcamentacaoSinistro.colunas.
		    		coletaOrcamentacaoSinistro.settblColetaOrcamentacaoSinistroId(cursor.getInt(0));
		    		coletaOrcamentacaoSinistro.setColetaId((cursor.getString(1)));
		    		coletaOrcamentacaoSinistro.setDescricao((cursor.getString(2)));
		    		coletaOrcamentacaoSinistro.setMarca((cursor.getString(3)));
		    		coletaOrcamentacaoSinistro.setModelo((cursor.getString(4)));
	      			itens.add(coletaOrcamentacaoSinistro);	  			
				}while (cursor.moveToNext());				
			}
			
			// Closed before the finally block shuts the database in non-transaction mode.
			cursor.close();
			
			return itens;
		    
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}finally
		{
			if (!isTransaction)
				db.getDb().close();
		}
	}
	
	
	
}
