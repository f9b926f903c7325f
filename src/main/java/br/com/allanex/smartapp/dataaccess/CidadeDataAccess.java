/*
 * Stores and reads rows of tblCidade (CidadeId, Cidade, EstadoId, Cep) kept in tblCidade.db. With
 * isTransaction set, each method uses the DBHelper passed to the constructor and leaves it open.
 * Otherwise it opens its own helper from the context and closes it in finally. GetList reads
 * through GetCursor, and GetById takes the first entry of GetList.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Cidade;

import java.util.ArrayList;
import java.util.List;

public class CidadeDataAccess extends ProviderDataAccess
{	
	private String nome_db = "tblCidade.db";
	private String nome_tabela = "tblCidade";
	/**
	 * When true, the caller's helper is never opened or closed here. When false, each call handles
	 * its own connection.
	 */
	private boolean isTransaction = false;
	
	public CidadeDataAccess(DBHelper db, boolean isTransaction ) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	public CidadeDataAccess(Context context){
		this.context = context;
	}
	
	@Override
	public long Insert(Object obj) {
		
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			ContentValues values = new ContentValues();
			
			
			DateFormat df=new DateFormat();
			
			Cidade p= (Cidade)obj;
						
			values.put("CidadeId", p.getCidadeId());
			values.put("Cidade", p.getCidade());
			values.put("EstadoId", p.getEstadoId());
			values.put("Cep", p.getCep());
			
			
			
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
			
			Cidade p= (Cidade)obj;
						
			values.put("CidadeId", p.getCidadeId());
			values.put("Cidade", p.getCidade());
			values.put("EstadoId", p.getEstadoId());
			values.put("Cep", p.getCep());
			
			// criterio is raw SQL for the WHERE clause. A null criterio updates every row. The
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
			
			// An empty criterio deletes every city. A null criterio fails and is rethrown as a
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
			// Uses whatever helper db holds and does not close it. GetList opens that helper
			// first, and the caller closes the cursor.
			c = db.getDb().query(nome_tabela, Cidade.colunas, criterio, null, null, null, ordem);
			
		}catch(Exception e){
			throw new RuntimeException (e.getMessage());

		}
		
		return c;
		
	}

	@Override
	public Object GetById(String criterio){
		try{
			// Returns the first matching city, or null when nothing matches. A failed query throws.
			return GetList(criterio, "").get(0);
		}catch (IndexOutOfBoundsException e)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String criterio,String ordem){
		
		List<Cidade> lista=null;
		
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
					Cidade p = new Cidade();
					
					// CidadeId and EstadoId are read as ints and the other two as strings, by
					// position, so this order must follow Cidade.colunas.
					int i=0;

					p.setCidadeId(c.getInt(i++));
					p.setCidade(c.getString(i++));
					p.setEstadoId(c.getInt(i++));
					p.setCep(c.getString(i++));
								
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
