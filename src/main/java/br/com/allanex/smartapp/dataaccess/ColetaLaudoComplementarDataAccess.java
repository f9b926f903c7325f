/*
 * Maps ColetaLaudoComplementar objects to rows of tblColetaLaudoComplementar in tblColeta.db. A
 * Context instance opens and closes its own connection on every call, while an instance built on a
 * shared DBHelper with isTransaction true reuses it and leaves closing to the caller. Writes send
 * twelve data columns from ColetaID to EstadoVeiculoId, and reads pull them back by position along
 * with the row id. GetById here checks for an empty list rather than catching an index error as
 * the other access classes do.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;

import java.util.ArrayList;
import java.util.List;

public class ColetaLaudoComplementarDataAccess extends ProviderDataAccess{

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaLaudoComplementar";
	private boolean isTransaction = false;
	
	/**
	 * Transaction constructor: context is not assigned, so this instance works only through the
	 * given DBHelper, which the caller must close.
	 */
	public ColetaLaudoComplementarDataAccess(DBHelper db,boolean isTransaction){		
		this.db = db;
		this.isTransaction =isTransaction;
	}
	/**
	 * Context constructor: isTransaction stays false, so each call below creates and closes its
	 * own DBHelper for tblColeta.db.
	 */
	public ColetaLaudoComplementarDataAccess(Context context){		
		this.context=context;
	}	
	
	@Override
	public long Insert(Object obj){
	    try {
	    	
	    	
	    	// Replacing db on every non-transaction call means no connection outlives a single
	    	// method call.
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	ColetaLaudoComplementar coletaLaudoComplementar=(ColetaLaudoComplementar)obj;
	        
	    	// The row id is not among the inserted values; it is only read back from column 0 in
	    	// GetList.
	    	values.put("ColetaID", coletaLaudoComplementar.getColetaID());
	    	values.put("SitMotor", coletaLaudoComplementar.getSitMotor());
	    	values.put("FuncNormalMotor", coletaLaudoComplementar.getFuncNormalMotor());
	    	values.put("IrregularidadeMotor", coletaLaudoComplementar.getIrregularidadeMotor());
	    	values.put("AdaptacaoDefFis", coletaLaudoComplementar.getAdaptacaoDefFis());
	    	values.put("PlaquetaIdentInex", coletaLaudoComplementar.getPlaquetaIdentInex());
	    	values.put("ParteInferiorOk", coletaLaudoComplementar.getParteInferiorOk());
	    	values.put("IrregularidadeParteInferior", coletaLaudoComplementar.getIrregularidadeParteInferior());
	    	values.put("VazamentoPercebido", coletaLaudoComplementar.getVazamentoPercebido());
	    	values.put("MotorDesalinhado", coletaLaudoComplementar.getMotorDesalinhado());
	    	values.put("MotorNotaFiscal", coletaLaudoComplementar.getMotorNotaFiscal());
	    	values.put("EstadoVeiculoId", coletaLaudoComplementar.getEstadoVeiculoId());
	        
	        // Returns the new row id, or -1 when SQLite reports a failure instead of throwing.
	        return db.getDb().insert(nome_tabela,"", values);
	    }
	    catch(SQLException ex)
	    {
	    	// Only SQLException is wrapped; a wrong obj type escapes as an unwrapped
	    	// ClassCastException.
	    	throw new RuntimeException(ex.getMessage());
	    }finally
	    {
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
	}
	/**
	 * Rewrites all twelve data columns, ColetaID included, in every row matched by where and
	 * returns how many rows changed. where is raw SQL with literal values, and null targets the
	 * whole table.
	 */
	@Override
	public long Update(Object obj,String where){
		
	    try {
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	ContentValues values = new ContentValues(); 
	    	
	    	ColetaLaudoComplementar coletaLaudoComplementar=(ColetaLaudoComplementar)obj;
	    	
	    	

	    	values.put("ColetaID",coletaLaudoComplementar.getColetaID());
        	values.put("SitMotor",coletaLaudoComplementar.getSitMotor());
        	values.put("FuncNormalMotor",coletaLaudoComplementar.getFuncNormalMotor());
        	values.put("IrregularidadeMotor",coletaLaudoComplementar.getIrregularidadeMotor());
        	values.put("AdaptacaoDefFis",coletaLaudoComplementar.getAdaptacaoDefFis());
        	values.put("PlaquetaIdentInex",coletaLaudoComplementar.getPlaquetaIdentInex());
        	values.put("ParteInferiorOk",coletaLaudoComplementar.getParteInferiorOk());
        	values.put("IrregularidadeParteInferior",coletaLaudoComplementar.getIrregularidadeParteInferior());
        	values.put("VazamentoPercebido",coletaLaudoComplementar.getVazamentoPercebido());
        	values.put("MotorDesalinhado",coletaLaudoComplementar.getMotorDesalinhado());
        	values.put("MotorNotaFiscal",coletaLaudoComplementar.getMotorNotaFiscal());
        	values.put("EstadoVeiculoId",coletaLaudoComplementar.getEstadoVeiculoId());
	        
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
	 * With an empty where the WHERE clause is omitted, so every row is removed. A null where
	 * throws at length() and is rethrown as a RuntimeException.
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
	 * Uses the current db without opening it, so outside a transaction it works only when called
	 * from GetList after the helper is created there. The cursor belongs to the caller.
	 */
	@Override
	public Cursor GetCursor(String where,String order) {
		
		try{
			return db.getDb().query(nome_tabela,ColetaLaudoComplementar.colunas,where, null, null, null,order);
		}catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }
	}
	
	/**
	 * The empty order passed to GetList leaves row order to SQLite, so with several matches the
	 * first one returned wins.
	 */
	@Override
	public Object GetById(String where) {
	
		try{
			
			// null means no row matched; a failure while reading is rethrown.
			List<?> itens = GetList(where,"");
			return itens.isEmpty() ? null : itens.get(0);
			
		}catch(Exception ex)
	    {
	    	// A failure from GetList arrives already wrapped; wrapping again keeps the original
	    	// message.
	    	throw new RuntimeException(ex.getMessage());	
	    }
		
	}
	
	@Override
	public List<?> GetList(String where,String order)
	{
		try {
			if (!isTransaction)
				db = new DBHelper(context,nome_db);
			Cursor cursor = GetCursor(where,order);
			
			List<ColetaLaudoComplementar> itens = new ArrayList<ColetaLaudoComplementar>();
			if (cursor.moveToFirst()) {
		    	do {
		    		ColetaLaudoComplementar coletaLaudoComplementar = new ColetaLaudoComplementar();
		    		
		    		// Indices 0 to 12 follow ColetaLaudoComplementar.colunas. IrregularidadeMotor,
		    		// PlaquetaIdentInex, IrregularidadeParteInferior and VazamentoPercebido are
		    		// read as strings, and every other column is read as an int.
		    		coletaLaudoComplementar.setColetaLaudoComplementarID(cursor.getInt(0));
		    		coletaLaudoComplementar.setColetaID(cursor.getInt(1));
		    		coletaLaudoComplementar.setSitMotor(cursor.getInt(2));
		    		coletaLaudoComplementar.setFuncNormalMotor(cursor.getInt(3));
		    		coletaLaudoComplementar.setIrregularidadeMotor(cursor.getString(4));
		    		coletaLaudoComplementar.setAdaptacaoDefFis(cursor.getInt(5));
		    		coletaLaudoComplementar.setPlaquetaIdentInex(cursor.getString(6));
		    		coletaLaudoComplementar.setParteInferiorOk(cursor.getInt(7));
		    		coletaLaudoComplementar.setIrregularidadeParteInferior(cursor.getString(8));
		    		coletaLaudoComplementar.setVazamentoPercebido(cursor.getString(9));
		    		coletaLaudoComplementar.setMotorDesalinhado(cursor.getInt(10));
		    		coletaLaudoComplementar.setMotorNotaFiscal(cursor.getInt(11));
		    		coletaLaudoComplementar.setEstadoVeiculoId(cursor.getInt(12));
	      			itens.add(coletaLaudoComplementar);	  			
				}while (cursor.moveToNext());				
			}
			
			// Closed before returning, and before finally closes the database behind it.
			cursor.close();
			
			return itens;
		    
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}finally
		{
			// In transaction mode the shared connection stays open for the caller's next call.
			if (!isTransaction)
				db.getDb().close();
		}
	}
	
	
	
}
