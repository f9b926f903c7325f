/*
 * Maps ColetaVeiculoVarejoSNG objects to and from rows of tblColetaVeiculoVarejoSNG in
 * tblColeta.db. Each method either opens and closes a DBHelper of its own, or, when built with a
 * shared helper and isTransaction true, works on that helper and leaves the closing to the caller.
 * Insert writes five columns, while Update also writes ColetaVeiculoVarejoSNGId. GetList reads
 * every column back as text and passes it to the entity's setters, and GetById takes its first
 * element.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaVeiculoVarejoSNG;

import java.util.ArrayList;
import java.util.List;

public class ColetaVeiculoVarejoSNGDataAccess extends ProviderDataAccess {

	private String nome_db;
	private String nome_tabela;
	/**
	 * When true, db is the caller's helper, and the methods neither swap nor close it.
	 */
	private boolean isTransaction;
	
	public ColetaVeiculoVarejoSNGDataAccess(Context context)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoVarejoSNG";
		this.isTransaction = false;
		this.context = context;
	}
	
	//Construtor responsavel por produzir o controle de transacao
	public ColetaVeiculoVarejoSNGDataAccess(DBHelper db, boolean isTransaction)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoVarejoSNG";
		this.db = db;
		this.isTransaction = isTransaction;
		
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 on failure.
	 * ColetaVeiculoVarejoSNGId is not among the columns written.
	 */
	public long Insert(Object modelObject) 
	{
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues dados = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			ColetaVeiculoVarejoSNG ColetaVeiculoVarejoSNG = (ColetaVeiculoVarejoSNG)modelObject;
			
			
			dados.put("ColetaId", ColetaVeiculoVarejoSNG.getColetaId());
			dados.put("VeiculoVarejoSNGId", ColetaVeiculoVarejoSNG.getVeiculoVarejoSNGId());
			dados.put("AnoModelo", ColetaVeiculoVarejoSNG.getAnoModelo());
			dados.put("KM", ColetaVeiculoVarejoSNG.getKM());
			dados.put("PossuiBlindagem",  ColetaVeiculoVarejoSNG.getPossuiBlindagem());
			
			return db.getDb().insert(nome_tabela, "", dados);
		}
		catch (SQLException ex) 
		{
			// Rethrown with the message alone, so the original stack trace is lost.
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * Also sets ColetaVeiculoVarejoSNGId from the entity in every row that filtro matches, then
	 * returns the count of rows changed. A null filtro matches the whole table.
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
			
			ColetaVeiculoVarejoSNG ColetaVeiculoVarejoSNG = (ColetaVeiculoVarejoSNG)modelObject;
			
			dados.put("ColetaVeiculoVarejoSNGId", ColetaVeiculoVarejoSNG.getColetaVeiculoVarejoSNGId());
			dados.put("ColetaId", ColetaVeiculoVarejoSNG.getColetaId());
			dados.put("VeiculoVarejoSNGId", ColetaVeiculoVarejoSNG.getVeiculoVarejoSNGId());
			dados.put("AnoModelo", ColetaVeiculoVarejoSNG.getAnoModelo());
			dados.put("KM",  ColetaVeiculoVarejoSNG.getKM());
			dados.put("PossuiBlindagem", ColetaVeiculoVarejoSNG.getPossuiBlindagem());
			
			// filtro is used as a complete WHERE clause with no bound args, e.g. "ColetaId = '3'".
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
	 * An empty filtro leaves out the WHERE clause and deletes every row. A null filtro throws on
	 * length(), and that is rethrown as a RuntimeException.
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
	 * Relies on db already being open, as GetList makes sure. The returned cursor must be closed
	 * by the caller.
	 */
	public Cursor GetCursor(String where, String orderby) 
	{
		try 
		{
			return db.getDb().query(nome_tabela, ColetaVeiculoVarejoSNG.colunas, 
						where, null, null, null, orderby);
		}
		catch (Exception ex)
		{
			
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns the first matching row, or null when GetList comes back empty.
	 */
	public Object GetById(String where) 
	{
		try 
		{
			List<?> lista = GetList(where,"");
			return  (ColetaVeiculoVarejoSNG)lista.get(0);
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
			
			List<ColetaVeiculoVarejoSNG> lista = new ArrayList<ColetaVeiculoVarejoSNG>();
			
			if (cursor.moveToFirst()) 
			{	
				do 
				{
					ColetaVeiculoVarejoSNG ColetaVeiculoVarejoSNG = new ColetaVeiculoVarejoSNG();
					
					// All six columns are read with getString, ids included, and the indexes must
					// follow ColetaVeiculoVarejoSNG.colunas.
					ColetaVeiculoVarejoSNG.setColetaVeiculoVarejoSNGId(cursor.getString(0));
					ColetaVeiculoVarejoSNG.setColetaId(cursor.getString(1));
					ColetaVeiculoVarejoSNG.setVeiculoVarejoSNGId(cursor.getString(2));
					ColetaVeiculoVarejoSNG.setAnoModelo(cursor.getString(3));
					ColetaVeiculoVarejoSNG.setKM(cursor.getString(4));
					ColetaVeiculoVarejoSNG.setPossuiBlindagem(cursor.getString(5));
					
					
					lista.add(ColetaVeiculoVarejoSNG);
					
				} 
				while (cursor.moveToNext());
			}
			// Closed while the database is still open; the finally block runs after this.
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
