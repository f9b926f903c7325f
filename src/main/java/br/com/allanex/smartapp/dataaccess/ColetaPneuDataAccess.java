/*
 * Saves and loads tblColetaPneu rows in tblColeta.db, mapping each ColetaPneu to ContentValues for
 * writes and back from cursor positions for reads. Every write and GetList either works on a
 * DBHelper it opens and closes itself, or, when built with a shared DBHelper and isTransaction
 * true, on that helper without closing it, so several calls can share one open database. GetById
 * is GetList limited to its first element, and GetList reads through GetCursor. Failures are
 * rethrown as RuntimeException with the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaPneu;

import java.util.ArrayList;
import java.util.List;

public class ColetaPneuDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaPneu";	
	/**
	 * Chooses per instance between opening a new DBHelper on every call and closing it afterwards
	 * (false) or using the injected one and leaving its lifetime to the caller (true).
	 */
	private boolean isTransaction = false;
	
	/*
	 *  Construtores
	 */
	public ColetaPneuDataAccess(Context context) {
		// Leaves db unset; GetCursor relies on GetList having just opened it, so calling GetCursor
		// alone on this instance has no open database.
		this.context = context;
	}
	
	public ColetaPneuDataAccess(DBHelper db, boolean isTransaction) {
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
			ColetaPneu coletapneu = (ColetaPneu)obj;
			
			_values.put("ColetaId", coletapneu.getColetaId());
			_values.put("PneuDianteiroTipoId", coletapneu.getPneuDianteiroTipoId());
			_values.put("RodaDianteiraTipoId", coletapneu.getRodaDianteiraTipoId());
			_values.put("PneuDianteiroDetalhe", coletapneu.getPneuDianteiroDetalhe());
			_values.put("PneuTraseiroTipoId", coletapneu.getPneuTraseiroTipoId());
			_values.put("RodaTraseiraTipoId", coletapneu.getRodaTraseiraTipoId());
			_values.put("PneuTraseiroDetalhe", coletapneu.getPneuTraseiroDetalhe());			
			
			// The returned value is the new row id, or -1 when the insert fails inside SQLite
			// without throwing.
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
			ColetaPneu coletapneu = (ColetaPneu)obj;
			
			_values.put("ColetaId", coletapneu.getColetaId());
			_values.put("PneuDianteiroTipoId", coletapneu.getPneuDianteiroTipoId());
			_values.put("RodaDianteiraTipoId", coletapneu.getRodaDianteiraTipoId());
			_values.put("PneuDianteiroDetalhe", coletapneu.getPneuDianteiroDetalhe());
			_values.put("PneuTraseiroTipoId", coletapneu.getPneuTraseiroTipoId());
			_values.put("RodaTraseiraTipoId", coletapneu.getRodaTraseiraTipoId());
			_values.put("PneuTraseiroDetalhe", coletapneu.getPneuTraseiroDetalhe());
			
			// The value returned is the number of rows updated; where is plain SQL text without
			// arguments, and null applies the change to every row.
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
			
			// With an empty where the statement clears the table; a null where throws on length()
			// and is rethrown as RuntimeException.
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
			// No grouping, filter on groups or limit is applied; the columns and their order are
			// those of ColetaPneu.colunas.
			return db.getDb().query(nome_tabela, ColetaPneu.colunas, where, null, null, null, orderby);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * orderby is empty, so no ORDER BY is added and, with several matches, the row returned is not
	 * fixed.
	 */
	@Override
	public Object GetById(String where) {
		Object _obj = null;
		
		try
		{
			// Null means no match; errors from GetList propagate to the caller.
			_obj = GetList(where, "").get(0);
		} catch(IndexOutOfBoundsException e) {}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		Cursor _c;
		List<Object> _lista = null;
		ColetaPneu coletapneu;
		
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_c = GetCursor(where, orderby);			
			_lista = new ArrayList<Object>();
			
			// When nothing matches, moveToFirst is false and the empty list is returned.
			if(_c.moveToFirst())
			{
				do {
					coletapneu = new ColetaPneu();
					
					// Reads by position: 0 id, 1 ColetaId, 2 and 3 front type ids, 4 front detail
					// text, 5 and 6 rear type ids, 7 rear detail text, which must match
					// ColetaPneu.colunas.
					coletapneu.setColetaPneuId(_c.getInt(0));
					coletapneu.setColetaId(_c.getInt(1));
					coletapneu.setPneuDianteiroTipoId(_c.getInt(2));
					coletapneu.setRodaDianteiraTipoId(_c.getInt(3));
					coletapneu.setPneuDianteiroDetalhe(_c.getString(4));
					coletapneu.setPneuTraseiroTipoId(_c.getInt(5));
					coletapneu.setRodaTraseiraTipoId(_c.getInt(6));
					coletapneu.setPneuTraseiroDetalhe(_c.getString(7));
					
					_lista.add(coletapneu);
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
