/*
 * Saves and loads product rows (ProdutoId, Nome, TipoBackoffice, ProdutoTipoId) in the tblProduto
 * table of the tblProduto.db file. The constructor picks one of two modes. Built with a Context,
 * each Insert, Update, Delete and GetList opens a new DBHelper into the inherited db field and
 * closes its database in finally. Built with a DBHelper and isTransaction true, the given helper
 * is reused and never closed here, so several calls can share one open database. GetCursor opens
 * nothing itself, so db must already be set, as GetList does before calling it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Produto;

import java.util.ArrayList;
import java.util.List;

public class ProdutoDataAccess extends ProviderDataAccess{
	
	private String nome_db = "tblProduto.db";
	private String nome_tabela = "tblProduto";
	private boolean isTransaction = false;
	
	public ProdutoDataAccess(Context context)
	{
		this.context = context;		
	}
	
	public ProdutoDataAccess(DBHelper db, boolean isTransaction)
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
	        	
				Produto produto = (Produto)entity;
				itemValues.put("ProdutoId", produto.getProdutoId());
				itemValues.put("Nome", produto.getNome());
				itemValues.put("TipoBackoffice", produto.getTipoBackoffice());
				itemValues.put("ProdutoTipoId", produto.getProdutoTipoId());
				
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
			Produto produto = (Produto)entity;
			itemValues.put("ProdutoId", produto.getProdutoId());
			itemValues.put("Nome", produto.getNome());
			itemValues.put("TipoBackoffice", produto.getTipoBackoffice());
			itemValues.put("ProdutoTipoId", produto.getProdutoTipoId());
			
			// whereArgs is null, so the values must sit inline in the clause, e.g. "ProdutoId =
			// 5". Every column, the id included, is overwritten in each matching row, and the
			// count of changed rows is returned.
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
			// An empty clause adds no WHERE, so every row in the table is deleted. A null clause
			// fails on length() and reaches the caller as the RuntimeException below.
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
			return db.getDb().query(this.nome_tabela, Produto.colunas, WhereClause, null, null, null, OrderByClause);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}		
	}
	
	public Object GetById(String Id) {		
		
		try
		{								
			// Id is used as the whole where clause, e.g. "ProdutoId = 5". Any failure is caught
			// and gives null, whether it is an empty list or a RuntimeException from GetList.
			return GetList(Id, "").get(0);  
		}
		catch (Exception e)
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
			
			List<Produto> produtosList = new ArrayList<Produto>();
						
			if (cur.moveToFirst()) 
			{       
				do 
				{          
					Produto produto = new Produto();
					// Values are read by position, so Produto.colunas must list ProdutoId, Nome,
					// TipoBackoffice and ProdutoTipoId in that order.
					produto.setProdutoId(cur.getInt(0));
					produto.setNome(cur.getString(1));
					produto.setTipoBackoffice(cur.getInt(2));
					produto.setProdutoTipoId(cur.getInt(3));
					produtosList.add(produto);					          
				} 
				while(cur.moveToNext());        
			}				
			
			// The rows are copied into the list before the cursor is closed. This matters because
			// the finally block may close the database right after.
			cur.close();	
			
			return produtosList;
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
