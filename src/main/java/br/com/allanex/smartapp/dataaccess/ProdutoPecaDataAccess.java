/*
 * Saves and loads product-to-part links (ProdutoPecaID, ProdutoID, PecaID) in tblProdutoPeca
 * within tblProdutoPeca.db. When the class is made from a Context, each operation opens its own
 * DBHelper, replaces the db field with it, and closes that database when done. When it is given a
 * DBHelper with isTransaction true, all calls run on that shared helper, which stays open for the
 * caller to close. Reads flow from GetById to GetList to GetCursor, and only GetList opens the
 * database.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ProdutoPeca;

import java.util.ArrayList;
import java.util.List;

public class ProdutoPecaDataAccess  extends ProviderDataAccess{
	
	private String nome_db = "tblProdutoPeca.db";
	private String nome_tabela = "tblProdutoPeca";
	private boolean isTransaction = false;
	
	public ProdutoPecaDataAccess(Context context)
	{
		this.context = context;		
	}
	
	public ProdutoPecaDataAccess(DBHelper db, boolean isTransaction)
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
			ProdutoPeca item = (ProdutoPeca)entity;
			// These keys are spelled with the ID suffix, unlike the Id spelling of the other
			// product tables, and must match the column names of tblProdutoPeca.
			itemValues.put("ProdutoPecaID", item.getProdutoPecaID());
			itemValues.put("ProdutoID", item.getProdutoID());
			itemValues.put("PecaID", item.getPecaID());
			
			// Returns the inserted row id, or -1 on failure. The empty nullColumnHack is unused
			// because the values are never empty.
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
			ProdutoPeca item = (ProdutoPeca)entity;
			itemValues.put("ProdutoPecaID", item.getProdutoPecaID());
			itemValues.put("ProdutoID", item.getProdutoID());
			itemValues.put("PecaID", item.getPecaID());
			
			// Without whereArgs, literal values go in the clause, e.g. "ProdutoID = 2" updates
			// every link of product 2 to these three values. The number of rows changed is
			// returned.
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
			
			// The clause is pasted into the SQL as given. An empty string removes all rows, and a
			// null string ends as a RuntimeException.
			String strSQL = "DELETE FROM " + this.nome_tabela;				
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
			return db.getDb().query(this.nome_tabela, ProdutoPeca.colunas, WhereClause, null, null, null, OrderByClause);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}		
	}
	
	public Object GetById(String Id) {		
		
		try
		{								
			// The argument is the complete where clause, e.g. "ProdutoPecaID = 4". Returns null if
			// nothing matches.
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
			
			List<ProdutoPeca> ItensList = new ArrayList<ProdutoPeca>();
						
			if (cur.moveToFirst()) 
			{       
				do 
				{          
					ProdutoPeca item = new ProdutoPeca();
					// Indexes 0, 1 and 2 follow the order of ProdutoPeca.colunas passed to the
					// query.
					item.setProdutoPecaID(cur.getInt(0));
					item.setProdutoID(cur.getInt(1));
					item.setPecaID(cur.getInt(2));
					ItensList.add(item);					          
				} 
				while(cur.moveToNext());        
			}				
			
			// The cursor must be consumed and closed before finally closes the database in
			// non-shared mode.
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
