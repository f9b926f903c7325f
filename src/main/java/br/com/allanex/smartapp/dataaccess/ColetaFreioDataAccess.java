/*
 * Persists ColetaFreio records, each tied to a ColetaId, in tblColetaFreio. That table lives in
 * the database file tblColeta.db rather than a file named after the table. Writes go through
 * Insert, Update and Delete; reads go through GetList and GetById, built on GetCursor. Without a
 * transaction, each call opens a new DBHelper and closes its database in finally. With one, the
 * injected helper is reused and left open for the caller.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaFreio;

import java.util.ArrayList;
import java.util.List;

public class ColetaFreioDataAccess extends ProviderDataAccess {
	
	public ColetaFreioDataAccess(Context context){
	    this.context = context;
	} 	
	
	/**
	 * Sharing one helper lets several data-access objects work on the same open database; only the
	 * caller closes it.
	 */
	public ColetaFreioDataAccess(DBHelper db, boolean isTransaction){
	    this.db = db;
	    this.isTransaction = isTransaction;
	}
	
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaFreio";
	
	private boolean isTransaction = false;

	@Override
	public long Insert(Object obj) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();
			
			ColetaFreio coletafreio = (ColetaFreio)obj;

				// ColetaFreioId is never put, so Insert leaves that column to the database and
				// writes only the eight values below.
				_values.put("ColetaId", coletafreio.getColetaId());
				_values.put("TipoABS", coletafreio.getTipoABS());
				_values.put("TipoHidraulico", coletafreio.getTipoHidraulico());
				_values.put("TipoAr", coletafreio.getTipoAr());
				_values.put("TipoDisco", coletafreio.getTipoDisco());
				_values.put("TipoTambor", coletafreio.getTipoTambor());
				_values.put("PlacaFreioDianteira", coletafreio.getPlacaFreioDianteira());
				_values.put("PlacaFreioTraseira", coletafreio.getPlacaFreioTraseira());

			
			return db.getDb().insert(nome_tabela, "", _values);
		}catch (SQLException e) {		
			// The wrapper carries the message only, so the original SQLException's type and stack
			// are not kept.
			throw new RuntimeException(e.getMessage());	
			
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}
	
	@Override
	public long Update(Object obj, String where) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			ContentValues _values = new ContentValues();     
			
			ColetaFreio coletafreio = (ColetaFreio)obj;
			
				_values.put("ColetaId", coletafreio.getColetaId());
				_values.put("TipoABS", coletafreio.getTipoABS());
				_values.put("TipoHidraulico", coletafreio.getTipoHidraulico());
				_values.put("TipoAr", coletafreio.getTipoAr());
				_values.put("TipoDisco", coletafreio.getTipoDisco());
				_values.put("TipoTambor", coletafreio.getTipoTambor());
				_values.put("PlacaFreioDianteira", coletafreio.getPlacaFreioDianteira());
				_values.put("PlacaFreioTraseira", coletafreio.getPlacaFreioTraseira());

						
			// where is literal SQL with no bound arguments. Update rewraps every exception type,
			// unlike Insert.
			return db.getDb().update(nome_tabela, _values, where, null);
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

	@Override
	public void Delete(String where) {
		try{
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			String _query;
			_query = "DELETE FROM " + nome_tabela;
			
			// An empty where clears every row of tblColetaFreio. Other tables in tblColeta.db are
			// untouched.
			if (where.length() > 0){
				_query += " WHERE " + where;
			}
			
			db.getDb().execSQL(_query);
			
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			// Opens nothing itself: it relies on db being set by the caller and returns an open
			// cursor that the caller must close.
			return db.getDb().query(nome_tabela, // nome da tabela
		            ColetaFreio.colunas,  // coluna
		            where,                     // colunas para o WHERE
		            null,                     // valores para o WHERE
		            null,                     // group by
		            null,                     // having
		            orderby);                     // order by
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		Object _obj = null;
		
		try{
			// Returns the first matching row, or null when nothing matches. A failed query throws.
			_obj = GetList(where, "").get(0);
		}catch (IndexOutOfBoundsException e) {  
			return _obj;  
		}
		
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		try{
			
			if( !isTransaction )
				db = new DBHelper(context, nome_db);
			
			Cursor _c = this.GetCursor(where, orderby);
			List<Object> _lista = new ArrayList<Object>();
			ColetaFreio coletafreio;
			
			// Verificando se existem elementos na consulta
	        if (_c.moveToFirst()) {
	            do {
	            	coletafreio = new ColetaFreio();

						// Column 0 fills ColetaFreioId, which comes from the stored row because
						// neither Insert nor Update writes it. Columns 1 to 8 are the eight
						// written values, in ColetaFreio.colunas order.
						coletafreio.setColetaFreioId(_c.getInt(0));
						coletafreio.setColetaId(_c.getInt(1));
						coletafreio.setTipoABS(_c.getString(2));
						coletafreio.setTipoHidraulico(_c.getString(3));
						coletafreio.setTipoAr(_c.getString(4));
						coletafreio.setTipoDisco(_c.getString(5));
						coletafreio.setTipoTambor(_c.getString(6));
						coletafreio.setPlacaFreioDianteira(_c.getString(7));
						coletafreio.setPlacaFreioTraseira(_c.getString(8));

	                
	                _lista.add(coletafreio);
	            } while (_c.moveToNext());
	        }
	        // Closed while the database is still open, before finally closes it outside a
	        // transaction.
	        _c.close();
			return _lista;
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if( !isTransaction )
				db.getDb().close();
		}
	}

}
