/*
 * Maps ColetaVoucher objects, a voucher type and number tied to a ColetaId, to and from rows of
 * tblColetaVoucher in tblColeta.db. Every method either opens a DBHelper of its own and closes it
 * in finally, or works on a helper shared by the caller when isTransaction is true. Writes send
 * three columns. GetList rebuilds entities from GetCursor by column position, and GetById returns
 * the first of them or null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaVoucher;

import java.util.ArrayList;
import java.util.List;

public class ColetaVoucherDataAccess extends ProviderDataAccess 
{

	private String nome_db;
	private String nome_tabela;
	/**
	 * When true, db belongs to the caller, and no method replaces or closes it.
	 */
	private boolean isTransaction;
	
	public ColetaVoucherDataAccess(Context context)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVoucher";
		this.isTransaction = false;
		this.context = context;
	}
	
	//Construtor responsavel por produzir o controle de transacao
	public ColetaVoucherDataAccess(DBHelper db, boolean isTransaction)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVoucher";
		this.db = db;
		this.isTransaction = isTransaction;
		
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 on failure. ColetaVoucherId is not
	 * written; GetList reads it back at index 0.
	 */
	public long Insert(Object modelObject) 
	{
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues dados = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			ColetaVoucher ColetaVoucher = (ColetaVoucher)modelObject;
			
			dados.put("ColetaId", ColetaVoucher.getColetaId());
			dados.put("TipoVoucherId", ColetaVoucher.getTipoVoucherId());
			dados.put("NrVoucher", ColetaVoucher.getNrVoucher());
			
			
			return db.getDb().insert(nome_tabela, "", dados);
		}
		catch (SQLException ex) 
		{
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * Sets the three columns in all rows that filtro matches and returns the count of rows
	 * changed. A null filtro updates the whole table. Failures come back as a RuntimeException
	 * holding only the message.
	 */
	public long Update(Object modelObject, String filtro) 
	{
		long r = -1;
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues dados = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			ColetaVoucher ColetaVoucher = (ColetaVoucher)modelObject;
			
			dados.put("ColetaId", ColetaVoucher.getColetaId());
			dados.put("TipoVoucherId", ColetaVoucher.getTipoVoucherId());
			dados.put("NrVoucher", ColetaVoucher.getNrVoucher());
			
			r = db.getDb().update(	nome_tabela,
									dados, 
									filtro,
									null);			
		
		}
		catch (Exception ex) 
		{
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		return r;
	}
	
	/**
	 * The WHERE clause is added only for a non-empty filtro, so "" empties the table. A null
	 * filtro throws on length() and is rethrown as a RuntimeException.
	 */
	public void Delete(String filtro) 
	{
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			String sql = "DELETE FROM " + nome_tabela;
			
			if (filtro.length()>0) 
			{
				sql += " WHERE "+filtro;
			}
			
			db.getDb().execSQL(sql);			
		}
		catch (Exception ex) 
		{
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();		
		}
	}

	/**
	 * Uses db as it stands without opening it, which GetList takes care of. The caller must close
	 * the returned cursor.
	 */
	public Cursor GetCursor(String where, String orderby) 
	{
		try 
		{
			return db.getDb().query(nome_tabela, ColetaVoucher.colunas, 
						where, null, null, null, orderby);
		}
		catch (Exception ex)
		{
			
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns the first matching voucher in unspecified order, or null if none match.
	 */
	public Object GetById(String where) 
	{
		try 
		{
			List<?> lista = GetList(where,"");
			return  (ColetaVoucher)lista.get(0);
		}
		catch (IndexOutOfBoundsException ex)
		{
			return null;
		}
	}
	
	public List<?> GetList(String where, String order) 
	{
		try 
		{
			
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			Cursor cursor = GetCursor(where, order);
			
			List<ColetaVoucher> lista = new ArrayList<ColetaVoucher>();
			
			if (cursor.moveToFirst()) 
			{	
				do 
				{
					ColetaVoucher ColetaVoucher = new ColetaVoucher();
					
					// Index 0 is the row id, and the order must match ColetaVoucher.colunas.
					ColetaVoucher.setColetaVoucherId(cursor.getInt(0));
					ColetaVoucher.setColetaId(cursor.getInt(1));
					ColetaVoucher.setTipoVoucherId(cursor.getInt(2));
					ColetaVoucher.setNrVoucher(cursor.getString(3));
					
					lista.add(ColetaVoucher);
					
				} 
				while (cursor.moveToNext());
			}
			cursor.close();
			
			return lista;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
	}
}
