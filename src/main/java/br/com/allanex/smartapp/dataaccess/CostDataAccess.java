/*
 * Persists Cost records, each with ColetaConstatacaoItemId, ConstatacaoItemId, ColetaId and two
 * float values, in the tblCost table of their own SQLite file, with column names taken from
 * ConstsDB. Outside transaction mode each call opens a new DBHelper and closes it in finally. With
 * a caller-supplied DBHelper and isTransaction true, the connection is shared and left open.
 * GetList builds on GetCursor and GetById on GetList, and Insert and Delete write a log line each
 * time they succeed.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.allanex.smartapp.entities.Cost;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class CostDataAccess extends ProviderDataAccess {
	
	private String nome_db = "tblCost.db";
	private String nome_tabela = "tblCost";
	/**
	 * When true, db is owned by the caller and is neither replaced nor closed here.
	 */
	private  boolean isTransaction = false;
	
	public CostDataAccess(Context context){
		this.context = context;
	}
	
	public CostDataAccess(DBHelper dbP, boolean isT){
		this.db = dbP;
		this.isTransaction = isT;
	}
	
	
	@Override
	public long Insert(Object obj) {
		long id;
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues valores = new ContentValues();
				Cost device = ((Cost)obj);
				valores.put(ConstsDB.COST_COLETA_COSTATACAO_ITEM_ID, device.getColetaConstatacaoItemId());
				valores.put(ConstsDB.COST_CONSTATACAO_ITEM_ID, device.getConstatacaoItemId());
				valores.put(ConstsDB.COST_VALUE_PART, device.getValorPeca());
				valores.put(ConstsDB.COST_VALUE_LABOR, device.getValorMaoObra());
				valores.put(ConstsDB.COST_COLETA_ID, device.getColetaId());
				
			// insert returns the new row id, or -1 if the row was not written.
			id = db.getDb().insert(nome_tabela, "", valores);
			// Logs the new id with the item and coleta ids, so an id of -1 in the log marks a
			// failed insert.
			Log.i(CostDataAccess.class.getSimpleName(), "CostID: "+id+" -- ItemConstID: "+device.getConstatacaoItemId()+" -- ColetaID: "+device.getColetaId());
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return id;
	}

	
	
	@Override
	public long Update(Object obj, String where) {
		long id;
		
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues valores = new ContentValues();
				Cost device = ((Cost)obj);
				valores.put(ConstsDB.COST_COLETA_COSTATACAO_ITEM_ID, device.getColetaConstatacaoItemId());
				valores.put(ConstsDB.COST_CONSTATACAO_ITEM_ID, device.getConstatacaoItemId());
				valores.put(ConstsDB.COST_VALUE_PART, device.getValorPeca());
				valores.put(ConstsDB.COST_VALUE_LABOR, device.getValorMaoObra());
				valores.put(ConstsDB.COST_COLETA_ID, device.getColetaId());
			
			// Returns the number of rows that matched where; a null where changes every row.
			id = db.getDb().update(nome_tabela, valores, where, null);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return id;
	}

	
	/**
	 * Deleta os dados da tabela tblCost baseado na clausula where.
	 */
	@Override
	public void Delete(String where) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			String _query =  "DELETE FROM " + nome_tabela;
			// where must not be null; an empty string clears the whole table.
			if(where.length()>0)
				_query+= " WHERE " + where;
			
			db.getDb().execSQL(_query);
			
			// Logs the full statement only after execSQL ran without throwing.
			Log.i(CostDataAccess.class.getSimpleName(), "Delete: "+_query);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
		finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	
	/**
	 * Realiza uma consulta e retorna o <b><i>Cursor</i></b> com os dados da tabela tblCost baseado na clausula where
	 */
	@Override
	public Cursor GetCursor(String where, String orderby) {
		try {
			// Uses db as it stands, so db must be open; GetList opens it first outside transaction
			// mode. The caller closes the cursor.
			return db.getDb().query(nome_tabela, Cost.colunas, where, null, null, null, orderby);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}	
	}
	
	
	@Override
	public Object GetById(String where) {
		Object _obj = null;
		try {
			// Any failure, including an empty result, makes this return null.
			_obj = GetList(where, "").get(0);
		} catch (Exception ex) {
			return _obj;
		}
		
		return _obj;
	}
	
	
	@Override
	public List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		Cursor _c = null;
		
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_c = GetCursor(where, orderby);
			
			_lista = new ArrayList<Object>();
			Cost device = null;
			if(_c.moveToFirst()){
				do{
					device = new Cost();
					device.setId(_c.getInt(0));
					device.setColetaConstatacaoItemId(_c.getInt(1));
					device.setConstatacaoItemId(_c.getInt(2));
					// Columns 3 and 4 are read as float; all indices follow the order of
					// Cost.colunas.
					device.setValorPeca(_c.getFloat(3));
					device.setValorMaoObra(_c.getFloat(4));
					device.setColetaId(_c.getInt(5));
					
					_lista.add(device);
				}while (_c.moveToNext());
			}
			_c.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}
	
	
	/**
	 * Opens its own helper, creates tblCost from ScriptsTables when missing and returns true only
	 * if that first check created it. Exceptions from the second check are only logged, and the
	 * version is then set to the app version code before closing.
	 */
	public boolean createDataBase(){
		boolean _retorno = false;
	
		db = new DBHelper(context, nome_db);
		
		if(!db.isTabelaExiste(nome_tabela)){
			db.getDb().execSQL(ScriptsTables.script_db_tblCost);
			_retorno = true;
		}
		
		try {
			if(!db.isTabelaExiste(nome_tabela))
				db.getDb().execSQL(ScriptsTables.script_db_tblCost);
			
		} catch (Exception ex) {
			Log.e(CostDataAccess.class.getSimpleName(), ""+ex);
		}
		
		if(db.getDb().isOpen()){	
			db.getDb().setVersion(SmartCommand.getVersionCode(context));
			db.getDb().close();
		}
		return _retorno;	
	}

}
