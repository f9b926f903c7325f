/*
 * Saves, changes, deletes and reads the body and axle details of a collection record, held in the
 * tblColetaVeiculoCarga table of a local SQLite database, by mapping each ColetaVeiculoCarga field
 * to a column. Outside transaction mode, each Insert, Update, Delete and GetList call opens its
 * own DBHelper and closes it in finally. In transaction mode the methods use the helper the caller
 * passed in and leave it open. GetById builds on GetList, which builds on GetCursor. GetCursor
 * opens no helper itself, so calling it directly needs db to be set already.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;

import java.util.ArrayList;
import java.util.List;

public class ColetaVeiculoCargaDataAccess extends ProviderDataAccess{
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaVeiculoCarga";
	/**
	 * When true, every method works on the helper given to the constructor and never creates or
	 * closes one.
	 */
	private boolean isTransaction = false;

	
	/**
	 * The database is not opened here; each later call opens one from this context, since
	 * isTransaction stays false.
	 */
	public ColetaVeiculoCargaDataAccess(Context context){
		super();
		this.context = context;
	}
	
	/**
	 * With true, all calls share coletaDB, and the caller decides when it is closed.
	 */
	public ColetaVeiculoCargaDataAccess(DBHelper coletaDB, boolean isTransaction) {
		this.db = coletaDB;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object object) {
		try{
			if (!isTransaction) db = new DBHelper(context, nome_db);
			
			ContentValues values = new ContentValues();
			ColetaVeiculoCarga c = (ColetaVeiculoCarga)object;
			values.put("ColetaID", c.getColetaID());
			values.put("FormaCarroceriaID", c.getFormaCarroceriaID());
			values.put("MaterialCarroceriaID", c.getMaterialCarroceriaID());
			values.put("TipoCarroceriaID", c.getTipoCarroceriaID());
			values.put("TipoCabinaID", c.getTipoCabinaID());
			values.put("MarcaCarroceria", c.getMarcaCarroceria());
			values.put("NrCarroceria", c.getNrCarroceria());
			values.put("NrEixoDianteiro", c.getNrEixoDianteiro());
			values.put("NrEixoTraseiro", c.getNrEixoTraseiro());
			values.put("QtdRodoar", c.getQtdRodoar());
			values.put("Rodoar", c.getRodoar());
			
			// Returns the new row ID, or -1 if SQLite refuses the row.
			return db.getDb().insert(nome_tabela, "", values);
			
		}
		catch(SQLException e){
			throw new RuntimeException(e.getMessage());
		}
		finally{
			// After this close the helper is spent, and the next call builds a fresh one.
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public long Update(Object object, String where) {
		try{
			if (!isTransaction) db = new DBHelper(context, nome_db);
			ContentValues values = new ContentValues();
			ColetaVeiculoCarga c = (ColetaVeiculoCarga)object;
			values.put("ColetaID", c.getColetaID());
			values.put("FormaCarroceriaID", c.getFormaCarroceriaID());
			values.put("MaterialCarroceriaID", c.getMaterialCarroceriaID());
			values.put("TipoCarroceriaID", c.getTipoCarroceriaID());
			values.put("TipoCabinaID", c.getTipoCabinaID());
			values.put("MarcaCarroceria", c.getMarcaCarroceria());
			values.put("NrCarroceria", c.getNrCarroceria());
			values.put("NrEixoDianteiro", c.getNrEixoDianteiro());
			values.put("NrEixoTraseiro", c.getNrEixoTraseiro());
			values.put("QtdRodoar", c.getQtdRodoar());
			values.put("Rodoar", c.getRodoar());
			
			// The where text goes in as raw SQL with no bound arguments, and a null where updates
			// every row; returns the count of changed rows.
			return db.getDb().update(nome_tabela, values, where, null);
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public void Delete(String where) {
		try{
			if (!isTransaction) db = new DBHelper(context, nome_db);
			
			String sql = "DELETE FROM " + nome_tabela;
			// An empty where deletes every row, and a null where fails here and is rethrown as
			// RuntimeException.
			if (where.length() > 0) sql += " WHERE " + where;
			db.getDb().execSQL(sql);
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		try{
			// The column order in ColetaVeiculoCarga.colunas fixes the indexes that GetList reads
			// by position.
			return db.getDb().query(nome_tabela, ColetaVeiculoCarga.colunas, where, null, null, null, orderBy);
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		try{
			// No matching row gives null; any other failure is thrown. With
			// several matches, the first in query order is returned.
			return this.GetList(where, "").get(0);
		}
		catch(IndexOutOfBoundsException e){
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		try{
			if (!isTransaction) db = new DBHelper(context, nome_db);
			
			Cursor cursor = GetCursor(where, orderBy);
			List<ColetaVeiculoCarga> lista = new ArrayList<ColetaVeiculoCarga>();
			
			// No match gives an empty list rather than null, and GetById relies on this.
			if (cursor.moveToFirst()) {
				do {
					ColetaVeiculoCarga c = new ColetaVeiculoCarga();
					c.setColetaID(cursor.getInt(0));
					c.setFormaCarroceriaID(cursor.getInt(1));
					c.setMaterialCarroceriaID(cursor.getInt(2));
					c.setTipoCarroceriaID(cursor.getInt(3));
					c.setTipoCabinaID(cursor.getInt(4));
					c.setMarcaCarroceria(cursor.getString(5));
					c.setNrCarroceria(cursor.getString(6));
					c.setNrEixoDianteiro(cursor.getString(7));
					c.setNrEixoTraseiro(cursor.getString(8));
					// Rodoar is read from index 9 and QtdRodoar from index 10, so this depends on
					// colunas and not on the order Insert writes them.
					c.setRodoar(cursor.getInt(9));
					c.setQtdRodoar(cursor.getInt(10));
					lista.add(c);  
				} while (cursor.moveToNext());        
			}
			// The cursor is closed before finally may close the database under it.
			cursor.close();
			return lista;
		}
		catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		
		finally{
			if (!isTransaction) db.getDb().close();
		}
	}
}
