/*
 * Saves and loads product-to-module links (ProdutoModuloId, ProdutoId, ModuloId) in
 * tblProdutoModulo, stored in its own tblProdutoModulo.db file. With the Context constructor,
 * every write or list call opens a fresh DBHelper and closes its database in finally. With a
 * supplied DBHelper and isTransaction true, that helper is reused across calls, and closing it is
 * left to the caller. GetCursor relies on db having been set by GetList or by the second
 * constructor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ProdutoModulo;

import java.util.ArrayList;
import java.util.List;

public class ProdutoModuloDataAccess extends ProviderDataAccess{
	
	private String nome_db = "tblProdutoModulo.db";
	private String nome_tabela = "tblProdutoModulo";
	private boolean isTransaction = false;
	
	public ProdutoModuloDataAccess(Context context)
	{
		this.context = context;		
	}
	
	public ProdutoModuloDataAccess(DBHelper db, boolean isTransaction)
	{
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object entity) {		
		
		try
		{
			if (!isTransaction)
			{
				db = new DBHelper(context, this.nome_db);
			}				
			
			ContentValues itemValues = new ContentValues();				
			DateFormat df = new DateFormat();				
			ProdutoModulo item = (ProdutoModulo)entity;
			itemValues.put("ProdutoModuloId", item.getProdutoModuloId());
			itemValues.put("ProdutoId", item.getProdutoId());
			itemValues.put("ModuloId", item.getModuloId());
			
			// SQLiteDatabase.insert gives the new row id, or -1 if nothing was inserted. Because
			// three values are always put, the "" nullColumnHack never applies.
			return db.getDb().insert(nome_tabela, "", itemValues);
			
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}		
		}
	}
	
	@Override
	public long Update(Object entity, String WhereClause) {		
		
		try
		{
			if (!isTransaction)
			{
				db = new DBHelper(context, this.nome_db);
			}				
			
			ContentValues itemValues = new ContentValues();				
			DateFormat df = new DateFormat();
			ProdutoModulo item = (ProdutoModulo)entity;
			itemValues.put("ProdutoModuloId", item.getProdutoModuloId());
			itemValues.put("ProdutoId", item.getProdutoId());
			itemValues.put("ModuloId", item.getModuloId());
			
			// The clause carries its own values, since whereArgs is null. For example,
			// "ProdutoModuloId = 3" rewrites all three columns of that row and returns 1, or 0 if
			// no row matches.
			return db.getDb().update(nome_tabela, itemValues, WhereClause, null);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}		
		}
	}
	
	@Override
	public void Delete(String WhereClause) {		
		
		try
		{
			if (!isTransaction)
			{
				db = new DBHelper(context, this.nome_db);
			}
			
			String strSQL = "DELETE FROM " + this.nome_tabela;				
			// With an empty clause the statement is a bare DELETE FROM, which clears the whole
			// table.
			if (WhereClause.length() > 0)
			{
				strSQL += " WHERE " + WhereClause;
			}				
			
			db.getDb().execSQL(strSQL);	
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}										
		}
	}	
	
	public Cursor GetCursor(String WhereClause, String OrderByClause) 
	{				
		try
		{					
			// groupBy and having are null. An empty OrderByClause, as GetById passes, adds no
			// ORDER BY, so rows come back in SQLite's own order.
			return db.getDb().query(this.nome_tabela, ProdutoModulo.colunas, WhereClause, null, null, null, OrderByClause);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}		
	}
	
	public Object GetById(String Id) {		
		
		try
		{								
			// The argument is used as a full condition, e.g. "ProdutoModuloId = 3". Returns null
			// for no match.
			return GetList(Id, "").get(0);  
		}
		catch (IndexOutOfBoundsException e)
		{				
			return null;
		}
	}	
	
	public List<?> GetList(String WhereClause, String OrderByClause) 
	{
		
		try
		{
			if (!isTransaction)
			{
				db = new DBHelper(this.context, this.nome_db);
			}
			
			Cursor cur = this.GetCursor(WhereClause, OrderByClause);
			
			List<ProdutoModulo> ItensList = new ArrayList<ProdutoModulo>();
						
			if (cur.moveToFirst()) 
			{       
				do 
				{          
					ProdutoModulo item = new ProdutoModulo();
					// The cursor columns are read by index 0 to 2, so ProdutoModulo.colunas must
					// keep the order ProdutoModuloId, ProdutoId, ModuloId.
					item.setProdutoModuloId(cur.getInt(0));
					item.setProdutoId(cur.getInt(1));
					item.setModuloId(cur.getInt(2));
					ItensList.add(item);					          
				} 
				while(cur.moveToNext());        
			}				
			
			// The cursor is closed before the finally block can close the database. Callers
			// receive plain objects, which stay usable afterwards.
			cur.close();	
			
			return ItensList;
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally 
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}												
		}
	}
}
