/*
 * Persists ColetaPneuItem records to the tblColetaPneuItem table of tblColeta.db and reads them
 * back as a list. Writes copy thirteen fields into ContentValues, and reads rebuild an object from
 * fourteen cursor positions, the first being the row id. Insert, Update, Delete and GetList open a
 * DBHelper of their own and close it in finally unless the object was built with a shared DBHelper
 * and isTransaction true, in which case the caller keeps the connection open across calls. GetById
 * takes the first element of GetList, and GetList fetches rows through GetCursor. Any failure is
 * passed on as RuntimeException holding the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaPneuItem;

import java.util.ArrayList;
import java.util.List;

public class ColetaPneuItemDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaPneuItem";	
	/**
	 * Per-instance mode: false reopens and closes the database around each write and each GetList;
	 * true leaves the injected db open and its closing to the caller.
	 */
	private boolean isTransaction = false;
	
	/*
	 *  Construtores
	 */
	public ColetaPneuItemDataAccess(Context context) {
		// db is left unset; GetCursor does not open it, so outside transaction mode it is only
		// usable from inside GetList.
		this.context = context;
	}
	
	/**
	 * The shared DBHelper is kept as is and never replaced, so every call on this instance works
	 * on that one connection.
	 */
	public ColetaPneuItemDataAccess(DBHelper db, boolean isTransaction) {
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
			ColetaPneuItem coletapneuitem = (ColetaPneuItem)obj;
			
			_values.put("ColetaId", coletapneuitem.getColetaId());
			_values.put("PneuPosicaoId", coletapneuitem.getPneuPosicaoId());
			_values.put("Fabricante", coletapneuitem.getFabricante());
			_values.put("Modelo", coletapneuitem.getModelo());
			_values.put("SemanaAno", coletapneuitem.getSemanaAno());
			_values.put("Profundidade", coletapneuitem.getProfundidade());
			_values.put("Tread", coletapneuitem.getTread());
			_values.put("Tipo", coletapneuitem.getTipo());
			_values.put("Falha_C", coletapneuitem.getFalha_C());
			_values.put("Falha_D", coletapneuitem.getFalha_D());
			_values.put("Falha_F", coletapneuitem.getFalha_F());
			_values.put("Falha_M", coletapneuitem.getFalha_M());
			_values.put("Falha_W", coletapneuitem.getFalha_W());
			
			// insert returns the new row id, or -1 when SQLite refuses the row; the empty column
			// hint is unused because thirteen values are always supplied.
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
			ColetaPneuItem coletapneuitem = (ColetaPneuItem)obj;
			
			_values.put("ColetaId", coletapneuitem.getColetaId());
			_values.put("PneuPosicaoId", coletapneuitem.getPneuPosicaoId());
			_values.put("Fabricante", coletapneuitem.getFabricante());
			_values.put("Modelo", coletapneuitem.getModelo());
			_values.put("SemanaAno", coletapneuitem.getSemanaAno());
			_values.put("Profundidade", coletapneuitem.getProfundidade());
			_values.put("Tread", coletapneuitem.getTread());
			_values.put("Tipo", coletapneuitem.getTipo());
			_values.put("Falha_C", coletapneuitem.getFalha_C());
			_values.put("Falha_D", coletapneuitem.getFalha_D());
			_values.put("Falha_F", coletapneuitem.getFalha_F());
			_values.put("Falha_M", coletapneuitem.getFalha_M());
			_values.put("Falha_W", coletapneuitem.getFalha_W());
			
			// Returns the count of updated rows; where is inserted as raw SQL with no arguments,
			// and a null where updates the whole table.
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
			
			// An empty where removes every row; a null where throws on length() and is rethrown as
			// RuntimeException.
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
			// Group, having and limit are null, so all matching rows are returned, with columns in
			// the order of ColetaPneuItem.colunas.
			return db.getDb().query(nome_tabela, ColetaPneuItem.colunas, where, null, null, null, orderby);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * The empty orderby adds no ORDER BY, so the row picked among several matches is not fixed.
	 */
	@Override
	public Object GetById(String where) {
		Object _obj = null;
		
		try
		{
			// Only the first row in query order is returned; no row yields null, errors are thrown.
			_obj = GetList(where, "").get(0);
		} catch(IndexOutOfBoundsException e) {}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		Cursor _c;
		List<Object> _lista = null;
		ColetaPneuItem coletapneuitem;
		
		try{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			_c = GetCursor(where, orderby);			
			_lista = new ArrayList<Object>();
			
			// No rows means the loop never runs and an empty list is returned.
			if(_c.moveToFirst())
			{
				do {
					coletapneuitem = new ColetaPneuItem();
					
					// Position 0 is the row id, 1 and 2 ColetaId and PneuPosicaoId as integers,
					// and 3 to 13 the text fields in the same order Insert writes them; colunas
					// must list them in that order.
					coletapneuitem.setColetaPneuItemId(_c.getInt(0));
					coletapneuitem.setColetaId(_c.getInt(1));
					coletapneuitem.setPneuPosicaoId(_c.getInt(2));
					coletapneuitem.setFabricante(_c.getString(3));
					coletapneuitem.setModelo(_c.getString(4));
					coletapneuitem.setSemanaAno(_c.getString(5));
					coletapneuitem.setProfundidade(_c.getString(6));
					coletapneuitem.setTread(_c.getString(7));
					coletapneuitem.setTipo(_c.getString(8));
					coletapneuitem.setFalha_C(_c.getString(9));
					coletapneuitem.setFalha_D(_c.getString(10));
					coletapneuitem.setFalha_F(_c.getString(11));
					coletapneuitem.setFalha_M(_c.getString(12));
					coletapneuitem.setFalha_W(_c.getString(13));
					
					_lista.add(coletapneuitem);
				} while(_c.moveToNext());
			}
			
			// The cursor is closed before the finally block, so in non-transaction mode it is done
			// before its database is closed.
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
