/*
 * Saves and loads the rows that tie a product to a pre-report question (ProdutoPreLaudoQuestaoID,
 * ProdutoID, PreLaudoQuestaoID, FrustraSolicitacao) in tblProdutoPreLaudoQuestao, within
 * tblProdutoPreLaudoQuestao.db. Each public write and GetList first decides where the database
 * comes from. With isTransaction false, a new DBHelper is created from the stored Context and its
 * database is closed in finally. With isTransaction true, the DBHelper passed to the constructor
 * is used and left open. GetCursor depends on db already being set this way.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ProdutoPreLaudoQuestao;

import java.util.ArrayList;
import java.util.List;

public class ProdutoPreLaudoQuestaoDataAccess extends ProviderDataAccess{
	
	private String nome_db = "tblProdutoPreLaudoQuestao.db";
	private String nome_tabela = "tblProdutoPreLaudoQuestao";
	private boolean isTransaction = false;
	
	public ProdutoPreLaudoQuestaoDataAccess(Context context)
	{
		this.context = context;		
	}
	
	public ProdutoPreLaudoQuestaoDataAccess(DBHelper db, boolean isTransaction)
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
			ProdutoPreLaudoQuestao item = (ProdutoPreLaudoQuestao)entity;
			itemValues.put("ProdutoPreLaudoQuestaoID", item.getProdutoPreLaudoQuestaoID());
			itemValues.put("ProdutoID", item.getProdutoID());
			itemValues.put("PreLaudoQuestaoID", item.getPreLaudoQuestaoID());
			// FrustraSolicitacao is stored as given and read back with getInt, so it round-trips
			// as an integer.
			itemValues.put("FrustraSolicitacao", item.getFrustraSolicitacao());
			
			// Returns the new row id, or -1 if SQLiteDatabase.insert could not add the row. The
			// nullColumnHack is irrelevant here because four values are always put.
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
			ProdutoPreLaudoQuestao item = (ProdutoPreLaudoQuestao)entity;
			itemValues.put("ProdutoPreLaudoQuestaoID", item.getProdutoPreLaudoQuestaoID());
			itemValues.put("ProdutoID", item.getProdutoID());
			itemValues.put("PreLaudoQuestaoID", item.getPreLaudoQuestaoID());
			itemValues.put("FrustraSolicitacao", item.getFrustraSolicitacao());
			
			// whereArgs is null, so values must be written into the clause, e.g.
			// "ProdutoPreLaudoQuestaoID = 9". All four columns are replaced in each matching row,
			// and the number of rows updated is returned.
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
			
			// The statement is built by string concatenation. With "ProdutoID = 7" it becomes
			// DELETE FROM tblProdutoPreLaudoQuestao WHERE ProdutoID = 7, and with "" it deletes
			// every row.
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
			// Only the columns in ProdutoPreLaudoQuestao.colunas are selected. An empty or null
			// OrderByClause means no ORDER BY.
			return db.getDb().query(this.nome_tabela, ProdutoPreLaudoQuestao.colunas, WhereClause, null, null, null, OrderByClause);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}		
	}
	
	public Object GetById(String Id) {		
		
		try
		{								
			// The argument serves as the entire where clause, e.g. "ProdutoPreLaudoQuestaoID = 9".
			// Returns null when no row matches.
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
			
			List<ProdutoPreLaudoQuestao> ItensList = new ArrayList<ProdutoPreLaudoQuestao>();
						
			if (cur.moveToFirst()) 
			{       
				do 
				{          
					ProdutoPreLaudoQuestao item = new ProdutoPreLaudoQuestao();
					// Values are taken by column index, so colunas must be ordered
					// ProdutoPreLaudoQuestaoID, ProdutoID, PreLaudoQuestaoID, FrustraSolicitacao.
					item.setProdutoPreLaudoQuestaoID(cur.getInt(0));
					item.setProdutoID(cur.getInt(1));
					item.setPreLaudoQuestaoID(cur.getInt(2));
					item.setFrustraSolicitacao(cur.getInt(3));
					ItensList.add(item);					          
				} 
				while(cur.moveToNext());        
			}				
			
			// Closing the cursor here, before the finally block, keeps the database close from
			// running while the cursor is still open.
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
