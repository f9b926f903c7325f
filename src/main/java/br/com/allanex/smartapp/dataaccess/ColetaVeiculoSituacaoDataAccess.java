/*
 * Maps ColetaVeiculoSituacao objects to and from rows of tblColetaVeiculoSituacao in tblColeta.db,
 * with insert, update, delete and filtered reads. There are two modes. In one, each method opens
 * its own DBHelper and closes it in finally. In the other, built with a shared helper and
 * isTransaction true, every method works on that helper and leaves it open, so the caller can run
 * several calls on one connection. GetList turns the rows from GetCursor into entities, and
 * GetById takes the first of them.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;

import java.util.ArrayList;
import java.util.List;

public class ColetaVeiculoSituacaoDataAccess extends ProviderDataAccess 
{
	private String nome_db;
	private String nome_tabela;
	/**
	 * When true, the db field belongs to the caller, and no method replaces or closes it.
	 */
	private boolean isTransaction;
	
	/**
	 * In this mode db stays unset until a method builds a new DBHelper from this context.
	 */
	public ColetaVeiculoSituacaoDataAccess(Context context)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoSituacao";
		this.isTransaction = false;
		this.context = context;
	}
	
	//Construtor responsavel por produzir o controle de transacao
	public ColetaVeiculoSituacaoDataAccess(DBHelper db, boolean isTransaction)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoSituacao";
		this.db = db;
		// The given helper is used as is only when isTransaction is true.
		this.isTransaction = isTransaction;
		
	}
	
	/**
	 * Writes the nine id columns from the entity and returns the result of SQLiteDatabase.insert,
	 * which is the new row id, or -1 when the insert fails.
	 */
	public long Insert(Object modelObject)
	{
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues dados = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			// A modelObject of another type throws ClassCastException here, and the SQLException
			// handler below does not catch it.
			ColetaVeiculoSituacao ColetaVeiculoSituacao = (ColetaVeiculoSituacao)modelObject;
			
			dados.put("ColetaId", ColetaVeiculoSituacao.getColetaId());
			dados.put("SituacaoNrChassiId", ColetaVeiculoSituacao.getSituacaoNrChassiId());
			dados.put("SituacaoNrMotorId", ColetaVeiculoSituacao.getSituacaoNrMotorId());
			
			dados.put("EtiquetaETAMotorId", ColetaVeiculoSituacao.getEtiquetaETAMotorId());
			dados.put("EtiquetaETAAssoalhoId", ColetaVeiculoSituacao.getEtiquetaETAAssoalhoId());
			dados.put("EtiquetaETAColunaId", ColetaVeiculoSituacao.getEtiquetaETAColunaId());
			
			dados.put("GravacaoParaBriscaId", ColetaVeiculoSituacao.getGravacaoParaBriscaId());
			dados.put("GravacaoVidrosLateraisId", ColetaVeiculoSituacao.getGravacaoVidrosLateraisId());
			dados.put("GravacaoVigiaTraseiroId", ColetaVeiculoSituacao.getGravacaoVigiaTraseiroId());
			
			// No selection args are involved. The empty string fills the null-column-hack
			// parameter.
			return db.getDb().insert(nome_tabela, "", dados);
		}
		catch (SQLException ex) 
		{
			// The new exception keeps only the message, not the original exception as its cause.
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			// Runs on success and on failure, but closes only a helper this call opened.
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * Writes the same nine columns into every row that filtro matches and returns the number of
	 * rows changed. A null filtro matches all rows. Any failure, a bad cast included, is rethrown
	 * as a RuntimeException that carries only the message.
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
			
			ColetaVeiculoSituacao ColetaVeiculoSituacao = (ColetaVeiculoSituacao)modelObject;
			
			dados.put("ColetaId", ColetaVeiculoSituacao.getColetaId());
			dados.put("SituacaoNrChassiId", ColetaVeiculoSituacao.getSituacaoNrChassiId());
			dados.put("SituacaoNrMotorId", ColetaVeiculoSituacao.getSituacaoNrMotorId());
			
			dados.put("EtiquetaETAMotorId", ColetaVeiculoSituacao.getEtiquetaETAMotorId());
			dados.put("EtiquetaETAAssoalhoId", ColetaVeiculoSituacao.getEtiquetaETAAssoalhoId());
			dados.put("EtiquetaETAColunaId", ColetaVeiculoSituacao.getEtiquetaETAColunaId());
			
			dados.put("GravacaoParaBriscaId", ColetaVeiculoSituacao.getGravacaoParaBriscaId());
			dados.put("GravacaoVidrosLateraisId", ColetaVeiculoSituacao.getGravacaoVidrosLateraisId());
			dados.put("GravacaoVigiaTraseiroId", ColetaVeiculoSituacao.getGravacaoVigiaTraseiroId());
			
			
			
			// With no selection args, filtro must hold its values inline, e.g. "ColetaId = 5".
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
	 * Builds "DELETE FROM tblColetaVeiculoSituacao" and adds " WHERE filtro" only for a non-empty
	 * filtro, so "" deletes every row. A null filtro fails on length() and comes back as a
	 * RuntimeException.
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
	 * Opens no helper itself, so db must already be open; GetList sees to that before calling it.
	 * The caller owns the returned cursor and has to close it.
	 */
	public Cursor GetCursor(String where, String orderby) 
	{
		try 
		{
			return db.getDb().query(nome_tabela, ColetaVeiculoSituacao.colunas, 
						where, null, null, null, orderby);
		}
		catch (Exception ex)
		{
			
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns the first matching row in unspecified order, or null when nothing matches.
	 */
	public Object GetById(String where) 
	{
		try 
		{
			List<?> lista = GetList(where,"");
			return  (ColetaVeiculoSituacao)lista.get(0);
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
			
			List<ColetaVeiculoSituacao> lista = new ArrayList<ColetaVeiculoSituacao>();
			
			if (cursor.moveToFirst()) 
			{	
				do 
				{
					ColetaVeiculoSituacao ColetaVeiculoSituacao = new ColetaVeiculoSituacao();
					
					// Index 0 is read as ColetaId, so these positions must follow the order of
					// ColetaVeiculoSituacao.colunas.
					ColetaVeiculoSituacao.setColetaId(cursor.getInt(0));
					
					ColetaVeiculoSituacao.setSituacaoNrChassiId(cursor.getInt(1));
					ColetaVeiculoSituacao.setSituacaoNrMotorId(cursor.getInt(2));
					
					ColetaVeiculoSituacao.setEtiquetaETAMotorId(cursor.getInt(3));
					ColetaVeiculoSituacao.setEtiquetaETAAssoalhoId(cursor.getInt(4));
					ColetaVeiculoSituacao.setEtiquetaETAColunaId(cursor.getInt(5));
					
					ColetaVeiculoSituacao.setGravacaoParaBriscaId(cursor.getInt(6));
					ColetaVeiculoSituacao.setGravacaoVidrosLateraisId(cursor.getInt(7));
					ColetaVeiculoSituacao.setGravacaoVigiaTraseiroId(cursor.getInt(8));
					
					lista.add(ColetaVeiculoSituacao);
					
				} 
				while (cursor.moveToNext());
			}
			// The cursor is closed here, before the finally block closes a helper that this call
			// opened.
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
