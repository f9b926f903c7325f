/*
 * Maps ColetaPintura objects to rows of tblColetaPintura in tblColeta.db through four columns:
 * ColetaId, CarroceriaItemId, Nivel and ConstatacaoGrupoId. A Context instance opens and closes
 * its own connection on every call. One built on a shared DBHelper with isTransaction true reuses
 * it and leaves closing to the caller. No row id is written or read, so rows are picked only
 * through where fragments built from these columns.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaPintura;

import java.util.ArrayList;
import java.util.List;

public class ColetaPinturaDataAccess extends ProviderDataAccess{

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaPintura";
	private boolean isTransaction = false;
	
	/**
	 * The given DBHelper stays open after each call; closing it is the caller's job.
	 */
	public ColetaPinturaDataAccess(DBHelper db,boolean isTransaction){		
		this.db = db;
		this.isTransaction =isTransaction;
	}
	public ColetaPinturaDataAccess(Context context){		
		this.context=context;
	}	
	
	@Override
	public long Insert(Object obj){
	    try {
	    	
	    	
	    	// Outside a transaction each call gets a fresh helper, which is closed again in
	    	// finally.
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	DateFormat df = new DateFormat();
	    	ColetaPintura coletaPintura=(ColetaPintura)obj;
	        
	        values.put("ColetaId",coletaPintura.getColetaId());
	        values.put("CarroceriaItemId",coletaPintura.getCarroceriaItemId());
	        values.put("Nivel",coletaPintura.getNivel());
	        values.put("ConstatacaoGrupoId",coletaPintura.getConstatacaoGrupoId());
	        
	        // Returns the new row id, or -1 when SQLite refuses the row without throwing.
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
	 * Overwrites all four columns in each row matching where and returns how many rows changed. A
	 * null where matches the whole table, and values must be written into where because no
	 * arguments are bound.
	 */
	@Override
	public long Update(Object obj,String where){
		
	    try {
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	DateFormat df = new DateFormat();
	    	ColetaPintura coletaPintura=(ColetaPintura)obj;
	    	

	        values.put("ColetaId",coletaPintura.getColetaId());
	        values.put("CarroceriaItemId",coletaPintura.getCarroceriaItemId());
	        values.put("Nivel",coletaPintura.getNivel());
	        values.put("ConstatacaoGrupoId",coletaPintura.getConstatacaoGrupoId());
	        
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
	 * For example, where "ColetaId='7'" yields "DELETE FROM tblColetaPintura WHERE ColetaId='7'".
	 * An empty where deletes all rows.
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
	 * Uses whatever db holds at call time; outside a transaction only GetList opens it first.
	 */
	@Override
	public Cursor GetCursor(String where,String order) {
		
		try{
			return db.getDb().query(nome_tabela,ColetaPintura.colunas,where, null, null, null,order);
		}catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }
	}
	
	/**
	 * With an empty order, the first of several matches is whichever row SQLite returns first.
	 */
	@Override
	public Object GetById(String where) {
	
		try{
			
			// null means no match; a failed read throws.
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
			if (!isTransaction)
				db = new DBHelper(context,nome_db);
			
			Cursor cursor = GetCursor(where,order);
			
			List<ColetaPintura> itens = new ArrayList<ColetaPintura>();
			if (cursor.moveToFirst()) {
		    	do {
		    		ColetaPintura coletaPintura = new ColetaPintura();
		    		// Column 0 is ColetaId, not a row id. The first three columns are read as
		    		// strings and ConstatacaoGrupoId as an int, in ColetaPintura.colunas order.
		    		coletaPintura.setColetaId((cursor.getString(0)));
		    		coletaPintura.setCarroceriaItemId((cursor.getString(1)));
		    		coletaPintura.setNivel((cursor.getString(2)));
		    		coletaPintura.setConstatacaoGrupoId(cursor.getInt(3));
	      			itens.add(coletaPintura);	  			
				}while (cursor.moveToNext());				
			}
			
			// Closed before the database itself is closed in finally.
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
