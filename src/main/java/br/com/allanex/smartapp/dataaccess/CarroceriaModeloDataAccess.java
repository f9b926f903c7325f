/*
 * Stores and reads rows of tblCarroceriaModelo, with columns CarroceriaModeloId, CarroceriaModelo,
 * Imagem and Ativo, in their own database file tblCarroceriaModelo.db. With isTransaction set,
 * each method works on the DBHelper given to the constructor and leaves it open. Otherwise the
 * method opens a helper from the context and closes it in finally. GetList and GetListSpinner read
 * through GetCursor, which runs on whatever helper is current, and GetById returns the first entry
 * of GetList.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.CarroceriaModelo;

import java.util.ArrayList;
import java.util.List;

public class CarroceriaModeloDataAccess extends ProviderDataAccess
{	
	private String nome_db = "tblCarroceriaModelo.db";
	private String nome_tabela = "tblCarroceriaModelo";
	/**
	 * Set to true only by the DBHelper constructor, and then the caller owns the helper's
	 * lifetime. Otherwise every call opens and closes tblCarroceriaModelo.db itself.
	 */
	private boolean isTransaction = false;
	
	public CarroceriaModeloDataAccess(DBHelper db, boolean isTransaction ) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	public CarroceriaModeloDataAccess(Context context){
		this.context = context;
	}
	
	@Override
	public long Insert(Object obj) {
		
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			ContentValues values = new ContentValues();
			
			
			DateFormat df=new DateFormat();
			
			CarroceriaModelo p= (CarroceriaModelo)obj;
						
			values.put("CarroceriaModeloId", p.getCarroceriaModeloId());
			values.put("CarroceriaModelo", p.getCarroceriaModelo());
			values.put("Imagem", p.getImagem());
			values.put("Ativo", p.getAtivo());
			
			
			
			// Returns the new row id, or -1 when SQLite rejects the row.
			return   db.getDb().insert(nome_tabela,"",values);
			
		}catch(SQLException e){
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object obj, String criterio) {
		
		try {
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			ContentValues values = new ContentValues();
			
			
			DateFormat df=new DateFormat();
			
			CarroceriaModelo p= (CarroceriaModelo)obj;
						
			values.put("CarroceriaModeloId", p.getCarroceriaModeloId());
			values.put("CarroceriaModelo", p.getCarroceriaModelo());
			values.put("Imagem", p.getImagem());
			values.put("Ativo", p.getAtivo());
			
			// criterio is raw SQL with no bound arguments. A null criterio updates every row. The
			// result is the count of changed rows.
			return db.getDb().update(nome_tabela, values, criterio, null);
			
		} catch (Exception e) {
			
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		

	}

	@Override
	public void Delete(String criterio){
		
		String sql = "";
		try{
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			sql = "DELETE FROM " + nome_tabela ;
			
			// An empty criterio deletes every row. A null criterio fails and is rethrown as a
			// RuntimeException.
			if (criterio.length()>0)
			{
				sql = sql + " WHERE " + criterio;
			}
			
			db.getDb().execSQL(sql);
			
		}catch(Exception e){
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		
	}

	@Override
	public Cursor GetCursor(String criterio, String ordem){
		
		Cursor c=null;
		
		try{
			// Relies on db already being set and does not close it. The caller must close the
			// cursor.
			c = db.getDb().query(nome_tabela, CarroceriaModelo.colunas, criterio, null, null, null, ordem);
			
		}catch(Exception e){
			throw new RuntimeException (e.getMessage());

		}
		
		return c;
		
	}

	@Override
	public Object GetById(String criterio){
		try{
			// Returns the first matching row, or null when nothing matches. A failed query throws.
			return GetList(criterio, "").get(0);
		}catch (IndexOutOfBoundsException e)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String criterio,String ordem){
		
		List<CarroceriaModelo> lista=null;
		
		Cursor c;
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			c = GetCursor(criterio,ordem);
			
			lista = new ArrayList();
			
			if (c.moveToFirst()) 
			{
				do
				{
					CarroceriaModelo p = new CarroceriaModelo();
					
					// Positional reads must follow the order of CarroceriaModelo.colunas.
					int i=0;

					p.setCarroceriaModeloId(c.getString(i++));
					p.setCarroceriaModelo(c.getString(i++));
					p.setImagem(c.getString(i++));
					p.setAtivo(c.getString(i++));
								
					lista.add(p);
					
				}while(c.moveToNext());
			}
			c.close();
			
		}catch (Exception e) {
			
			throw new RuntimeException (e.getMessage());
		}					
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		return lista;
	}
	

	public List<?> GetListSpinner(String criterio,String ordem){
		
		List<CarroceriaModelo> lista=null;
		
		Cursor c;
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			c = GetCursor(criterio,ordem);
			
			lista = new ArrayList();
			
			// A placeholder with id "0" and a blank name goes first, so database rows start at
			// index 1. Three matching rows give a list of four entries.
			CarroceriaModelo p0 = new CarroceriaModelo();
			
			p0.setCarroceriaModeloId("0");
			p0.setCarroceriaModelo("");
			p0.setImagem("0");
			p0.setAtivo("");
						
			lista.add(p0);
			
			if (c.moveToFirst()) 
			{
				do
				{
					CarroceriaModelo p = new CarroceriaModelo();
					
					int i=0;

					p.setCarroceriaModeloId(c.getString(i++));
					p.setCarroceriaModelo(c.getString(i++));
					p.setImagem(c.getString(i++));
					p.setAtivo(c.getString(i++));
								
					lista.add(p);
					
				}while(c.moveToNext());
			}
			c.close();
			
		}catch (Exception e) {
			
			throw new RuntimeException (e.getMessage());
		}					
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		return lista;
	}
}
