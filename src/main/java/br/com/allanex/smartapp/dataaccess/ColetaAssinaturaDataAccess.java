/*
 * Stores ColetaAssinatura entities in tblColetaAssinatura of tblColeta.db and reads them back. The
 * per-method open and close is skipped when a shared DBHelper is given with transaction mode on.
 * Insert and Update fill columns from getters, and GetList maps cursor rows by position through
 * GetCursor. GetById returns the first row of GetList.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaAssinatura;

import java.util.ArrayList;
import java.util.List;

public class ColetaAssinaturaDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaAssinatura";
	private boolean isTransaction = false;

	public ColetaAssinaturaDataAccess(Context _context) {
		this.context = _context;
	}

	/**
	 * Only this constructor can set isTransaction; with false, methods open a DBHelper from the
	 * context field, which stays unset here.
	 */
	public ColetaAssinaturaDataAccess(DBHelper _db,boolean _isTransaction) {
		this.db = _db;
		this.isTransaction = _isTransaction;
	}

	/**
	 * Writes four columns but not ColetaAssinaturaId, which GetList reads at position 0. The
	 * result is insert's row id. Only SQLException is rewrapped.
	 */
	public long Insert(Object object) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}			
		
			ContentValues values = new ContentValues();
			DateFormat  df = new DateFormat(); 

			ColetaAssinatura coletaAssinatura = ((ColetaAssinatura) object);

			values.put("ColetaId",coletaAssinatura.getColetaId());
			values.put("Observacao",coletaAssinatura.getObservacao());
			values.put("SemAssinatura",coletaAssinatura.getSemAssinatura());
			values.put("PathAssinatura",coletaAssinatura.getPathAssinatura());

			return db.getDb().insert(nome_tabela, "", values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}
		}
	}

	/**
	 * Unlike Insert, this also writes ColetaAssinaturaId, so every matched row receives the
	 * entity's id value. Returns the count of rows changed.
	 */
	public long Update(Object object, String where) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}

			ContentValues values = new ContentValues();
			DateFormat  df = new DateFormat();			
			
			ColetaAssinatura coletaAssinatura = ((ColetaAssinatura) object);

			values.put("ColetaAssinaturaId",coletaAssinatura.getColetaAssinaturaId());
			values.put("ColetaId",coletaAssinatura.getColetaId());
			values.put("Observacao",coletaAssinatura.getObservacao());
			values.put("SemAssinatura",coletaAssinatura.getSemAssinatura());
			values.put("PathAssinatura",coletaAssinatura.getPathAssinatura());

			return db.getDb().update(nome_tabela, values, where, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}

	public void Delete(String where) {
		try {
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}	

			String sql = "DELETE FROM " + nome_tabela;
			// where is appended as-is; an empty string deletes all signatures.
			sql = (where.length() > 0) ? sql + " WHERE " + where : sql;
			db.getDb().execSQL(sql);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}

	/**
	 * Relies on db being open already; GetList opens it before calling.
	 */
	public Cursor GetCursor(String where, String orderBy) {
		try {
			return db.getDb().query(nome_tabela,ColetaAssinatura.colunas,
					where, null, null, null, orderBy);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public Object GetById(String where) {
		try {
			// Returns null when nothing matches; other errors are thrown.
			List<?> lista = this.GetList(where, "");
			return lista.get(0);
		} catch (IndexOutOfBoundsException ex) {
			return null;
		}
	}

	public List<?> GetList(String where, String orderBy) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}
						
			Cursor c = this.GetCursor(where, orderBy);
			List<ColetaAssinatura> list = new ArrayList<ColetaAssinatura>();

			if (c.moveToFirst()) {
				do {                   					
					ColetaAssinatura coletaAssinatura = new ColetaAssinatura();
										
					// Positions 0 to 4 follow ColetaAssinatura.colunas, and SemAssinatura is read
					// back as an int.
					coletaAssinatura.setColetaAssinaturaId(c.getInt(0));
					coletaAssinatura.setColetaId(c.getInt(1));
					coletaAssinatura.setObservacao(c.getString(2));
					coletaAssinatura.setSemAssinatura(c.getInt(3));
					coletaAssinatura.setPathAssinatura(c.getString(4));
					
					list.add(coletaAssinatura);
				} while (c.moveToNext());
			}

			// Closed before finally closes the underlying connection.
			c.close();

			return list;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{			
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}



}
