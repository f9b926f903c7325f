/*
 * Maps ColetaInformacoesHardware objects to and from rows of tblColetaInformacoesHardware in the
 * local SQLite file tblColeta.db. Each instance runs in one of two modes fixed by its constructor.
 * Built from a Context, every call opens a fresh DBHelper and closes the database in its finally
 * block. Built from a shared DBHelper with isTransaction true, calls reuse that connection and
 * never close it, so the caller owns its lifetime. Reads flow from GetById to GetList to
 * GetCursor, and every filter and ordering is a raw SQL fragment passed with no bound arguments.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;

import java.util.ArrayList;
import java.util.List;

public class ColetaInformacoesHardwareDataAccess extends ProviderDataAccess{

	/**
	 * nome_db is only used when a call opens its own DBHelper; nome_tabela names the table in
	 * every statement below.
	 */
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaInformacoesHardware";
	/**
	 * Stays false for the Context constructor, which makes every public call open and close its
	 * own connection.
	 */
	private boolean isTransaction = false;
	/**
	 * Transaction mode: the caller hands over an open DBHelper and must close it after the last
	 * call, since no method here closes it while isTransaction is true.
	 */
	public ColetaInformacoesHardwareDataAccess(DBHelper db,boolean isTransaction){		
		this.db = db;
		this.isTransaction =isTransaction;
	}
	public ColetaInformacoesHardwareDataAccess(Context context){		
		this.context=context;
	}	
	
	@Override
	public long Insert(Object obj){
	    try {
	    	
	    	
	    	// Outside a transaction a new helper replaces whatever db held, so no connection is
	    	// carried over from an earlier call.
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);
	    	
	    	// ContentValues is keyed by column name, so the put order below need not match the
	    	// positional order GetList reads in.
	    	ContentValues values = new ContentValues(); 
	    	ColetaInformacoesHardware coletaInformacoesHardware=(ColetaInformacoesHardware)obj;
	        // ALLANEXId is not written on insert; only Update sets it.
	        values.put("EMEI", coletaInformacoesHardware.getEMEI());
	        values.put("NomeDispositivo", coletaInformacoesHardware.getNomeDispositivo());
	        values.put("Modelo", coletaInformacoesHardware.getModelo());
	        values.put("Marca", coletaInformacoesHardware.getMarca());
	        values.put("Operadora", coletaInformacoesHardware.getOperadora());
	        values.put("VersaoSDK", coletaInformacoesHardware.getVersaoSDK());
	        values.put("TamanhoMemoriaInterna", coletaInformacoesHardware.getTamanhoMemoriaInterna());
	        values.put("TamanhoMemoriaInternaLivre", coletaInformacoesHardware.getTamanhoMemoriaInternaLivre());
	        values.put("TamanhoMemoriaExterna", coletaInformacoesHardware.getTamanhoMemoriaExterna());
	        values.put("TamanhoMemoriaExternaLivre", coletaInformacoesHardware.getTamanhoMemoriaExternaLivre());
	        values.put("EnviarInformacoes", coletaInformacoesHardware.getEnviarInformacoes());
	        values.put("NumeroSerie", coletaInformacoesHardware.getNumeroSerie());
	        // SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row
	        // without throwing.
	        return db.getDb().insert(nome_tabela,"", values);
	    }
	    catch(SQLException ex)
	    {
	    	// Only android.database.SQLException is caught here; other runtime errors, such as a
	    	// ClassCastException when obj is not a ColetaInformacoesHardware, pass through
	    	// unwrapped.
	    	throw new RuntimeException(ex.getMessage());
	    }finally
	    {
	    	// Running in finally closes the per-call connection even when the insert throws.
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
	}
	/**
	 * Overwrites every mapped column, ALLANEXId included, in all rows matching where and returns
	 * the affected-row count. Because whereArgs is null, where must embed its literal values, and
	 * a null where updates every row of the table.
	 */
	@Override
	public long Update(Object obj,String where){
		
	    try {
	    	
	    	if (!isTransaction)
	    		db = new DBHelper(context,nome_db);

	    	ContentValues values = new ContentValues(); 
	    	
	    	ColetaInformacoesHardware coletaInformacoesHardware=(ColetaInformacoesHardware)obj;
	    	
	        values.put("EMEI", coletaInformacoesHardware.getEMEI());
	        values.put("NomeDispositivo", coletaInformacoesHardware.getNomeDispositivo());
	        values.put("Marca", coletaInformacoesHardware.getMarca());
	        values.put("Modelo", coletaInformacoesHardware.getModelo());
	        values.put("Operadora", coletaInformacoesHardware.getOperadora());
	        values.put("VersaoSDK", coletaInformacoesHardware.getVersaoSDK());
	        values.put("TamanhoMemoriaInterna", coletaInformacoesHardware.getTamanhoMemoriaInterna());
	        values.put("TamanhoMemoriaInternaLivre", coletaInformacoesHardware.getTamanhoMemoriaInternaLivre());
	        values.put("TamanhoMemoriaExterna", coletaInformacoesHardware.getTamanhoMemoriaExterna());
	        values.put("TamanhoMemoriaExternaLivre", coletaInformacoesHardware.getTamanhoMemoriaExternaLivre());
	        values.put("EnviarInformacoes", coletaInformacoesHardware.getEnviarInformacoes());
	        values.put("ALLANEXId", coletaInformacoesHardware.getALLANEXId());
	        values.put("NumeroSerie", coletaInformacoesHardware.getNumeroSerie());
	        
	        return db.getDb().update(nome_tabela,values,where,null);	
	        
	    	
	    }
	    catch(Exception ex)
	    {
	    	// Here any Exception, a bad cast included, is rethrown as a RuntimeException that
	    	// carries only the original message.
	    	throw new RuntimeException(ex.getMessage());	
	    }finally
	    {
	    	if (!isTransaction)
	    		db.getDb().close();
	    }
		
	}
	/**
	 * Builds raw SQL, so where "NumeroSerie='A1'" gives "DELETE FROM tblColetaInformacoesHardware
	 * WHERE NumeroSerie='A1'". An empty where drops the WHERE clause and empties the table. A null
	 * where fails at length() and surfaces as a RuntimeException.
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
	 * Opens and closes nothing: it queries whatever db currently holds, so outside a transaction
	 * it relies on GetList having just created the helper. The caller must close the returned
	 * cursor, whose columns follow ColetaInformacoesHardware.colunas.
	 */
	@Override
	public Cursor GetCursor(String where,String order) {
		
		try{
			return db.getDb().query(nome_tabela,ColetaInformacoesHardware.colunas,where, null, null, null,order);
		}catch(Exception ex)
	    {
	    	throw new RuntimeException(ex.getMessage());	
	    }
	}
	
	/**
	 * GetList is called with an empty order, so when several rows match, the one returned is
	 * whichever SQLite yields first.
	 */
	@Override
	public Object GetById(String where) {
	
		try{
			
			// Returns the first matching row, or null when no row matches. A failed read throws.
			return GetList(where,"").get(0);
			
		}catch(IndexOutOfBoundsException ex)
	    {
	    	return null;	
	    }
		
	}
	
	/**
	 * Opens the per-call helper before GetCursor so the query has a connection, then builds one
	 * entity per row; no match gives an empty list, not null.
	 */
	@Override
	public List<?> GetList(String where,String order)
	{
		try {
			if (!isTransaction)
				db = new DBHelper(context,nome_db);
			Cursor cursor = GetCursor(where,order);
			
			List<ColetaInformacoesHardware> itens = new ArrayList<ColetaInformacoesHardware>();
			if (cursor.moveToFirst()) {
		    	do {
		    		ColetaInformacoesHardware coletaInformacoesHardware = new ColetaInformacoesHardware();
		    		
		    		// Values are read by position, so indices 0 through 13 must stay aligned with
		    		// ColetaInformacoesHardware.colunas; index 0 is the row id, which Insert never
		    		// writes.
		    		coletaInformacoesHardware.setColetaInformacoesHardwareId(cursor.getInt(0));
		    		coletaInformacoesHardware.setEMEI(cursor.getString(1));
		    		coletaInformacoesHardware.setNomeDispositivo(cursor.getString(2));
		    		coletaInformacoesHardware.setMarca(cursor.getString(3));
		    		coletaInformacoesHardware.setModelo(cursor.getString(4));
				    coletaInformacoesHardware.setOperadora(cursor.getString(5));
				    coletaInformacoesHardware.setVersaoSDK(cursor.getString(6));
				    coletaInformacoesHardware.setTamanhoMemoriaInterna(cursor.getInt(7));
				    coletaInformacoesHardware.setTamanhoMemoriaInternaLivre(cursor.getInt(8));
				    coletaInformacoesHardware.setTamanhoMemoriaExterna(cursor.getInt(9));
				    coletaInformacoesHardware.setTamanhoMemoriaExternaLivre(cursor.getInt(10));
				    coletaInformacoesHardware.setEnviarInformacoes(cursor.getString(11));
				    coletaInformacoesHardware.setALLANEXId(cursor.getString(12));
				    coletaInformacoesHardware.setNumeroSerie(cursor.getString(13));
				    
	      			itens.add(coletaInformacoesHardware);	  			
				}while (cursor.moveToNext());				
			}
			
			// The cursor is closed before the finally block closes the database it reads from.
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
