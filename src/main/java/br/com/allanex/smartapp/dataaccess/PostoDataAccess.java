/*
 * Maps Posto objects to and from rows of tblPosto, which has the columns PostoID, RazaoSocial and
 * EmpresaID. Built from a Context, each writing or listing call opens its own DBHelper on
 * tblPosto.db and closes it in a finally block. Built from a DBHelper with inTransaction true, the
 * calls reuse that helper and leave closing it to the caller. GetCursor only queries the shared db
 * field, so GetList and GetListSpinnerPosto open the database first and then call it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Posto;

import java.util.ArrayList;
import java.util.List;

public class PostoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblPosto.db";
	private String nome_tabela = "tblPosto";
	/**
	 * When true, no method here opens or closes a database, so the injected DBHelper must stay
	 * open while this object is used.
	 */
	private boolean isTransaction = false;
	
	
	public PostoDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public PostoDataAccess(DBHelper db, boolean inTransaction) {
		super();
		this.db = db;
		isTransaction = inTransaction;
	}

	@Override
	public long Insert(Object model) {
		ContentValues cv = new ContentValues();
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);			
			DateFormat df = new DateFormat();
			// Only SQLException is wrapped below, so a model that is not a Posto escapes as the
			// ClassCastException itself.
			Posto p = (Posto) model;
	        
			cv.put("PostoID", p.getPostoID());
			cv.put("RazaoSocial", p.getRazaoSocial());
			cv.put("EmpresaID", p.getEmpresaID());
			
			return db.getDb().insert(nome_tabela, "", cv);

		} catch (SQLException se) {
			throw new RuntimeException(se.getMessage());
		}
		finally { 
			if (!isTransaction) db.getDb().close();
		}
	}
	
	@Override
	public long Update(Object model, String strCondicao) {
		ContentValues cv = new ContentValues();
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);			
			DateFormat df = new DateFormat();
			Posto p = (Posto) model;

			cv.put("PostoID", p.getPostoID());
			cv.put("RazaoSocial", p.getRazaoSocial());
			cv.put("EmpresaID", p.getEmpresaID());
			
			// strCondicao is the raw WHERE text with no bound arguments. All three columns,
			// PostoID included, are written to every matching row.
			return db.getDb().update(nome_tabela, cv, strCondicao, null);

		} 
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally { 
			if (!isTransaction) db.getDb().close();
		}		
	}
	
	@Override
	public void Delete(String strCondicao) {
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);			
			
			String sql = "DELETE FROM " + nome_tabela;
			
			// An empty condition gives DELETE FROM tblPosto, which removes every row, while
			// "PostoID = 3" gives DELETE FROM tblPosto WHERE PostoID = 3.
			if (strCondicao.length() > 0)
				sql += " WHERE " + strCondicao;
			
			db.getDb().execSQL(sql);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());					
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String strCondicao, String strOrdem) {
		try {
			// Needs db already set, either by the caller's open or by the transaction constructor;
			// the caller must close the returned cursor.
			return db.getDb().query(nome_tabela, Posto.colunas, strCondicao, null, null, null, strOrdem);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());					
		}
	}
	
	@Override
	public Object GetById(String strCondicao) {
		try {
			// Every Exception is caught, so any failure, not only an empty result, yields null.
			List<?> t = GetList(strCondicao, "");
			return t.get(0);
		}
		catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public List<?> GetList(String strCondicao, String strOrdem) {
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);
			
			List<Posto> lstPostos = null;
			Cursor c = GetCursor(strCondicao, strOrdem);
			lstPostos =  new ArrayList<Posto>();
			
			if (c.moveToFirst()) {
				do
		        {
		        	Posto p = new Posto();
		        	// Columns are read by position, so Posto.colunas must list PostoID,
		        	// RazaoSocial and EmpresaID in that order.
		        	p.setPostoID(c.getInt(0));
		        	p.setRazaoSocial(c.getString(1));
		        	p.setEmpresaID(c.getString(2));
					lstPostos.add(p);
		        } 
		        while (c.moveToNext());
			}
			c.close();
			return lstPostos;
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());					
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}		
	}
	
	public List<?> GetListSpinnerPosto(String strCondicao, String strOrdem) {
			try {
				if (!isTransaction) db = new DBHelper(context, nome_db);
				
				List<Posto> lstPostos = null;
				Cursor c = GetCursor(strCondicao, strOrdem);
				lstPostos =  new ArrayList<Posto>();
				
				// empty first entry for the spinner
				Posto p1 = new Posto();
				// Id 0 with empty strings marks the blank choice, so three stored rows give a list
				// of four with the first real row at index 1.
				p1.setPostoID(0);
				p1.setRazaoSocial("");
				p1.setEmpresaID("");
				lstPostos.add(p1);
				
				if (c.moveToFirst()) {
					do
			        {
			        	Posto p = new Posto();
			        	p.setPostoID(c.getInt(0));
			        	p.setRazaoSocial(c.getString(1));
			        	p.setEmpresaID(c.getString(2));
						lstPostos.add(p);
			        } 
			        while (c.moveToNext());
				}
				c.close();
				return lstPostos;
			}
			catch (Exception e) {
				throw new RuntimeException(e.getMessage());					
			}
			finally {
				if (!isTransaction) db.getDb().close();
			}		
		}

}
