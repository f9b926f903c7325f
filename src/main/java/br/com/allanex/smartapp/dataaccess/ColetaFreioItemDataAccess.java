/*
 * Stores and reads rows of tblColetaFreioItem in the SQLite file tblColeta.db, turning each
 * ColetaFreioItem into ContentValues on write and rebuilding it from cursor positions on read.
 * Insert, Update, Delete and GetList either open their own DBHelper and close its database when
 * done, or reuse a DBHelper handed in with isTransaction true and leave it open for the caller.
 * GetById goes through GetList, which goes through GetCursor. Database errors reach the caller as
 * RuntimeException carrying the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaFreioItem;

import java.util.ArrayList;
import java.util.List;

public class ColetaFreioItemDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaFreioItem";	
	/**
	 * When false, each of Insert, Update, Delete and GetList replaces db with a fresh DBHelper and
	 * closes its database in finally; when true, the injected helper is used as is.
	 */
	private boolean isTransaction = false;
	
	/*
	 *  Construtores
	 */
	public ColetaFreioItemDataAccess(Context context) {
		// db is not set here, and GetCursor reads it without opening anything, so outside
		// transaction mode a cursor can only come through GetList.
		this.context = context;
	}
	
	public ColetaFreioItemDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object obj) {		
		ContentValues _values;
		long _id;
		
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_values = new ContentValues();
			ColetaFreioItem coletafreioitem = (ColetaFreioItem)obj;
			
			_values.put("ColetaId", coletafreioitem.getColetaId());
			_values.put("FreioPosicaoId", coletafreioitem.getFreioPosicaoId());
			_values.put("Percentual", coletafreioitem.getPercentual());
			_values.put("BD", coletafreioitem.getBD());
			_values.put("CL", coletafreioitem.getCL());
			_values.put("LS", coletafreioitem.getLS());
			_values.put("BR", coletafreioitem.getBR());
			
			// insert gives the new row id, or -1 if SQLite rejects the row; the empty column hint
			// never matters because seven values are always present.
			_id = db.getDb().insert(nome_tabela, "", _values);
		}
		catch(SQLException e){
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if(!isTransaction)
				db.getDb().close();
		}

		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		ContentValues _values;
		long _id;
		
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_values = new ContentValues();
			ColetaFreioItem coletafreioitem = (ColetaFreioItem)obj;
			
			_values.put("ColetaId", coletafreioitem.getColetaId());
			_values.put("FreioPosicaoId", coletafreioitem.getFreioPosicaoId());
			_values.put("Percentual", coletafreioitem.getPercentual());
			_values.put("BD", coletafreioitem.getBD());
			_values.put("CL", coletafreioitem.getCL());
			_values.put("LS", coletafreioitem.getLS());
			_values.put("BR", coletafreioitem.getBR());
			
			// update returns how many rows changed, not an id; where is raw SQL with no bound
			// arguments, and a null where changes every row.
			_id = db.getDb().update(nome_tabela, _values, where, null);
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if(!isTransaction)
				db.getDb().close();		
		}
		
		return _id;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			String _query = "DELETE FROM " + nome_tabela;
			
			// An empty where deletes the whole table; a null where fails on length() and reaches
			// the caller as a RuntimeException.
			if(where.length() > 0)
				_query += " WHERE " + where; 
			
			db.getDb().execSQL(_query);
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try
		{
			// Group, having and limit are null, so every matching row comes back, in the column
			// order of ColetaFreioItem.colunas.
			return db.getDb().query(nome_tabela, ColetaFreioItem.colunas, where, null, null, null, orderby);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Passing an empty orderby adds no ORDER BY, so when several rows match, which one comes first
	 * is not fixed.
	 */
	@Override
	public Object GetById(String where) {
		Object _obj = null;
		
		try
		{
			// First row in query order; no match gives null, errors are thrown.
			_obj = GetList(where, "").get(0);
		} catch(IndexOutOfBoundsException e) {}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		Cursor _c;
		List<Object> _lista = null;
		ColetaFreioItem coletafreioitem;
		
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_c = GetCursor(where, orderby);			
			_lista = new ArrayList<Object>();
			
			// An empty result skips the loop and returns an empty list, never null.
			if(_c.moveToFirst())
			{
				do {
					coletafreioitem = new ColetaFreioItem();
					
					// Positions 0 to 7 assume colunas lists the id, ColetaId and FreioPosicaoId as
					// integers, then Percentual, BD, CL, LS and BR as text.
					coletafreioitem.setColetaFreioItemId(_c.getInt(0));
					coletafreioitem.setColetaId(_c.getInt(1));
					coletafreioitem.setFreioPosicaoId(_c.getInt(2));
					coletafreioitem.setPercentual(_c.getString(3));
					coletafreioitem.setBD(_c.getString(4));
					coletafreioitem.setCL(_c.getString(5));
					coletafreioitem.setLS(_c.getString(6));
					coletafreioitem.setBR(_c.getString(7));
					
					_lista.add(coletafreioitem);
				} while(_c.moveToNext());
			}
			
			_c.close();
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		return _lista;
	}
}
