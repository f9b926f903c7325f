/*
 * Saves and loads the label and description pairs returned by a check query for a collection
 * (ColetaID, Rotulo, Descricao) in tblRetornoConsultaCheckAutoXml, stored in tblColeta.db. There
 * is no row id of its own, so one ColetaID can own several rows. With the Context constructor,
 * every write and GetList opens a new DBHelper and closes its database when finished. With a
 * supplied DBHelper and isTransaction true, calls share that helper, and the caller closes it.
 * GetCursor needs db prepared by GetList or the constructor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;

import java.util.ArrayList;
import java.util.List;

public class RetornoConsultaCheckAutoXmlDataAccess extends ProviderDataAccess{
	
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblRetornoConsultaCheckAutoXml";
	private boolean isTransaction = false;	
	
	public RetornoConsultaCheckAutoXmlDataAccess(Context context)
	{
		this.context = context;		
	}
	
	public RetornoConsultaCheckAutoXmlDataAccess(DBHelper db, boolean isTransaction)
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
			
			ContentValues ColetaValues = new ContentValues();				
			DateFormat df = new DateFormat();
			
			RetornoConsultaCheckAutoXml retornoConsultaCheckAutoXml = (RetornoConsultaCheckAutoXml)entity;
						
			ColetaValues.put("ColetaID", retornoConsultaCheckAutoXml.getColetaID());
			ColetaValues.put("Rotulo", retornoConsultaCheckAutoXml.getRotulo());
			ColetaValues.put("Descricao", retornoConsultaCheckAutoXml.getDescricao());
			
			// Gives the new row id from SQLiteDatabase.insert, or -1 if the insert did not happen.
			// Three values are always put, so the "" nullColumnHack is never used.
			return db.getDb().insert(nome_tabela, "", ColetaValues);
			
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
			
			ContentValues ColetaValues = new ContentValues();				
			DateFormat df = new DateFormat();
			
			RetornoConsultaCheckAutoXml retornoConsultaCheckAutoXml = (RetornoConsultaCheckAutoXml)entity;
			ColetaValues.put("ColetaID", retornoConsultaCheckAutoXml.getColetaID());
			ColetaValues.put("Rotulo", retornoConsultaCheckAutoXml.getRotulo());
			ColetaValues.put("Descricao", retornoConsultaCheckAutoXml.getDescricao());
								
			// The clause holds its values inline, as whereArgs is null. With "ColetaID = 12",
			// every row of that collection receives the same Rotulo and Descricao, and the count
			// of those rows is returned.
			return db.getDb().update(nome_tabela, ColetaValues, WhereClause, null);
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
			// Without a clause every stored result is removed. With "ColetaID = 12", all rows of
			// collection 12 go at once, since ColetaID is the only id.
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
			// The where and order strings are handed to SQLite unchanged. groupBy and having are
			// null, and the column list comes from RetornoConsultaCheckAutoXml.colunas.
			return db.getDb().query(this.nome_tabela, RetornoConsultaCheckAutoXml.colunas, WhereClause, null, null, null, OrderByClause);
		}
		
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}		
	}
	
	public Object GetById(String Id) {		
		
		try
		{								
			// The argument is used as the full where clause, e.g. "ColetaID = 12". When several
			// rows match, only the first is returned. Returns null if none match.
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
			
			List<RetornoConsultaCheckAutoXml> RetornoConsultaCheckAutoXmlList = new ArrayList<RetornoConsultaCheckAutoXml>();						
						
			if (cur.moveToFirst()) 
			{       
				do 
				{          
					RetornoConsultaCheckAutoXml retornoConsultaCheckAutoXml = new RetornoConsultaCheckAutoXml();
					
					// Column 0 is read as an int and columns 1 and 2 as strings. This matches
					// ColetaID, Rotulo, Descricao only if colunas keeps that order.
					retornoConsultaCheckAutoXml.setColetaID(cur.getInt(0));
					retornoConsultaCheckAutoXml.setRotulo(cur.getString(1));
					retornoConsultaCheckAutoXml.setDescricao(cur.getString(2));
					
					RetornoConsultaCheckAutoXmlList.add(retornoConsultaCheckAutoXml);
					          
				} 
				while(cur.moveToNext());        
			}				
			
			// The cursor is fully read into objects and closed before the finally block may close
			// the database. The returned list is therefore independent of the connection.
			cur.close();	
			
			return RetornoConsultaCheckAutoXmlList;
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
