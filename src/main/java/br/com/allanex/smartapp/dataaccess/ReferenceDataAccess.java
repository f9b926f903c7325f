/*
 * Maps Reference objects into tblReference, whose column names come from ConstsDB, and rebuilds
 * them from rows by column position. The constructor sets isTransaction, which decides whether
 * each call opens and closes its own DBHelper or uses one the caller holds. createDataBase also
 * creates tblDevice in the same database file and records the app version.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.Device;
import br.com.allanex.smartapp.entities.Reference;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class ReferenceDataAccess extends ProviderDataAccess{

	private String nome_db = "tblReference.db";
	private String nome_tabela = "tblReference";
	private boolean isTransaction = false;

	public ReferenceDataAccess(Context context){
		this.context = context;
	}

	/**
	 * The given helper is used as is. With isTransaction true, no method closes it except
	 * createDataBase, which replaces it with a helper of its own.
	 */
	public ReferenceDataAccess(DBHelper db, boolean isTransaction){
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object obj) {
		long _id; //retorno
		try {
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			Reference reference = (Reference) obj;
			// The local Id is not written. Only ReferenceId and NrRequest go in, for both Insert
			// and Update.
			_values.put(ConstsDB.REFERENCE_ID, reference.getReferenceId());
			_values.put(ConstsDB.REFERENCE_NR_REQUEST, reference.getNrRequest());
			_id = db.getDb().insert(nome_tabela, "", _values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		long _id; //retorno
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			Reference reference = (Reference) obj;
			_values.put(ConstsDB.REFERENCE_ID, reference.getReferenceId());
			_values.put(ConstsDB.REFERENCE_NR_REQUEST, reference.getNrRequest());
			_id = db.getDb().update(nome_tabela, _values, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			String _query = "DELETE FROM " + nome_tabela;
			if (where.length() > 0) {
				// An empty where removes every row.
				_query += " WHERE " + where;
			}
			db.getDb().execSQL(_query);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			// Runs on the current db without opening it. The returned cursor stays open for the
			// caller.
			return db.getDb().query(nome_tabela, Reference.colunas, where, null, null, null, orderby);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		Reference _obj = null;
		try{
			// With no row, get(0) throws and null is returned. Other failures still propagate from
			// GetList.
			_obj = (Reference)GetList(where, "").get(0);
		} catch (IndexOutOfBoundsException e) {
			// nenhum registro encontrado: retorna null
		}
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			Cursor _c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			if (_c.moveToFirst()) {
				do {
					Reference reference = new Reference();
					// Indexes follow Reference.colunas: 0 Id, 1 ReferenceId, 2 NrRequest read as
					// text.
					reference.setId(_c.getInt(0));
					reference.setReferenceId(_c.getInt(1));
					reference.setNrRequest(_c.getString(2));
					_lista.add(reference);
				} while (_c.moveToNext());
			}
			_c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}

	public boolean createDataBase(){
		boolean _retorno = false;
		this.db = new DBHelper(context, nome_db);
		// Creates tblReference from its script when it is missing and reports that through the
		// return value.
		if(!db.isTabelaExiste(nome_tabela)){
			db.getDb().execSQL(ScriptsTables.script_db_tblReference);
			_retorno = true;
		}
		try{
			// tblDevice lives in the same file. Any failure here is ignored and does not affect
			// the return value.
			if(!db.isTabelaExiste("tblDevice")){
				db.getDb().execSQL(ScriptsTables.script_db_tblDevice);
			}
		} catch (Exception e) {
			//DataBase não criada
		}
		// Records the app's version code as the database version before closing.
		if(db.getDb().isOpen()){
			db.getDb().setVersion(SmartCommand.getVersionCode(context));
			db.getDb().close();
		}
		return _retorno;
	}

}
