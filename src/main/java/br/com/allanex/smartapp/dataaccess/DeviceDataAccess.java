/*
 * Maps Device objects to the tblDevice table in their own SQLite file, writing through ConstsDB
 * column names and reading columns back by position. Outside transaction mode each call opens a
 * DBHelper on that file and closes it in finally. With a shared DBHelper and isTransaction true,
 * the caller owns the connection. GetList builds on GetCursor and GetById takes the first item of
 * GetList.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.Device;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataAccess extends ProviderDataAccess {
	
	private String nome_db = "tblDevice.db";
	private String nome_tabela = "tblDevice";
	/**
	 * When true, db comes from the caller and is never replaced or closed here.
	 */
	private  boolean isTransaction = false;
	
	public DeviceDataAccess(Context context){
		this.context = context;
	}
	
	public DeviceDataAccess(DBHelper dbP, boolean isT){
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
				Device device = ((Device)obj);
				valores.put(ConstsDB.DEVICE_DESCRICAO, device.getDescricao());
				valores.put(ConstsDB.DEVICE_PRODUTO_ID, device.getProdutoId());
				valores.put(ConstsDB.DEVICE_RANDON_ID, device.getRandomId());
				valores.put(ConstsDB.DEVICE_STATUS, device.getStatus());
				valores.put(ConstsDB.DEVICE_SOLICITACAO_ID, device.getNrSolicitacao());
				valores.put(ConstsDB.DEVICE_COLETA_ID, device.getNrColeta());
				
			// insert returns the new row id, or -1 on failure.
			id = db.getDb().insert(nome_tabela, "", valores);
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
				Device device = ((Device)obj);
				valores.put(ConstsDB.DEVICE_DESCRICAO, device.getDescricao());
				valores.put(ConstsDB.DEVICE_PRODUTO_ID, device.getProdutoId());
				valores.put(ConstsDB.DEVICE_RANDON_ID, device.getRandomId());
				valores.put(ConstsDB.DEVICE_STATUS, device.getStatus());
				valores.put(ConstsDB.DEVICE_SOLICITACAO_ID, device.getNrSolicitacao());
				valores.put(ConstsDB.DEVICE_COLETA_ID, device.getNrColeta());
			
			// Returns the count of rows matched by where; a null where updates every row.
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
	 * Deleta os dados da tabela tblDevice baseado na clausula where.
	 */
	@Override
	public void Delete(String where) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			String _query =  "DELETE FROM " + nome_tabela;
			// where must not be null; an empty string deletes every device row.
			if(where.length()>0)
				_query+= " WHERE " + where;
			
			db.getDb().execSQL(_query);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
		finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	
	/**
	 * Realiza uma consulta e retorna o <b><i>Cursor</i></b> com os dados da tabela tblDevice baseado na clausula where
	 */
	@Override
	public Cursor GetCursor(String where, String orderby) {
		try {
			// Needs db already open; GetList opens it outside transaction mode. The caller must
			// close the cursor.
			return db.getDb().query(nome_tabela, Device.colunas, where, null, null, null, orderby);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}	
	}
	
	
	@Override
	public Object GetById(String where) {
		Object _obj = null;
		try {
			// Returns null when no row matches or anything else fails.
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
			Device device = null;
			if(_c.moveToFirst()){
				do{
					device = new Device();
					// Read order differs from the write order above, so these indices rely on
					// Device.colunas listing id, random id, solicitacao, coleta, status,
					// description and product id.
					device.setId(_c.getInt(0));
					device.setRandomId(_c.getString(1));
					device.setNrSolicitacao(_c.getInt(2));
					device.setNrColeta(_c.getInt(3));
					device.setStatus(_c.getInt(4));
					device.setDescricao(_c.getString(5));
					device.setProdutoId(_c.getInt(6));
					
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
	 * Opens its own helper, creates tblDevice when missing and returns true only in that case. A
	 * failure in the repeated check is swallowed, and the file's version is set to the app version
	 * code before closing.
	 */
	public boolean createDataBase(){
		boolean _retorno = false;
	
		db = new DBHelper(context, nome_db);
		
		if(!db.isTabelaExiste(nome_tabela)){
			db.getDb().execSQL(ScriptsTables.script_db_tblDevice);
			_retorno = true;
		}
		
		try {
			if(!db.isTabelaExiste("tblDevice"))
				db.getDb().execSQL(ScriptsTables.script_db_tblDevice);
			
		} catch (Exception ex) {}
		
		if(db.getDb().isOpen()){	
			db.getDb().setVersion(SmartCommand.getVersionCode(context));
			db.getDb().close();
		}
		return _retorno;	
	}

}
