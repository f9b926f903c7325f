/*
 * Maps ColetaVeiculoVarejo objects, which hold owner, document and vehicle details, to and from
 * rows of tblColetaVeiculoVarejo in tblColeta.db. Each of Insert, Update, Delete and GetList
 * either opens a DBHelper of its own and closes it in finally, or, when isTransaction is true,
 * uses the helper handed to the constructor and leaves it open for the caller. GetList fills one
 * entity per cursor row by column position, and GetById returns the first result. The Insert and
 * Update methods write the same 19 columns. The row id is only read.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;

import java.util.ArrayList;
import java.util.List;

public class ColetaVeiculoVarejoDataAccess extends ProviderDataAccess {

	private String nome_db;
	private String nome_tabela;
	/**
	 * When true, the db field belongs to the caller, and no method reassigns or closes it.
	 */
	private boolean isTransaction;
	
	/**
	 * db stays unset here; each method builds a fresh helper from this context.
	 */
	public ColetaVeiculoVarejoDataAccess(Context context)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoVarejo";
		this.isTransaction = false;
		this.context = context;
	}
	
	//Construtor responsavel por produzir o controle de transacao
	public ColetaVeiculoVarejoDataAccess(DBHelper db, boolean isTransaction)
	{
		this.nome_db = "tblColeta.db";
		this.nome_tabela = "tblColetaVeiculoVarejo";
		this.db = db;
		// Only with isTransaction true do the methods use this helper as given.
		this.isTransaction = isTransaction;
		
	}
	
	/**
	 * Returns the id of the new row from SQLiteDatabase.insert, or -1 when the insert fails.
	 * ColetaVeiculoVarejoId is not written, and GetList reads the stored value back at index 0.
	 */
	public long Insert(Object modelObject) 
	{
		try
		{
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues dados = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			// A modelObject of another type throws ClassCastException, which this catch, limited
			// to SQLException, lets through unchanged.
			ColetaVeiculoVarejo ColetaVeiculoVarejo = (ColetaVeiculoVarejo)modelObject;
			
			dados.put("ColetaId", ColetaVeiculoVarejo.getColetaId());
			dados.put("CpfCnpj", ColetaVeiculoVarejo.getCpfCnpj());
			dados.put("Proprietario", ColetaVeiculoVarejo.getProprietario());
			dados.put("TipoPessoa", ColetaVeiculoVarejo.getTipoPessoa());
			dados.put("NrCRLV", ColetaVeiculoVarejo.getNrCRLV());
			dados.put("NrChassi", ColetaVeiculoVarejo.getNrChassi());
			dados.put("NrMotor",  ColetaVeiculoVarejo.getNrMotor());
			dados.put("AnoFabricacao", ColetaVeiculoVarejo.getAnoFabricacao());
			dados.put("AnoModelo",ColetaVeiculoVarejo.getAnoModelo());
			dados.put("UF", ColetaVeiculoVarejo.getUF());
			dados.put("Observacao", ColetaVeiculoVarejo.getObservacao());
			dados.put("CarroceriaModeloId", ColetaVeiculoVarejo.getCarroceriaModeloId());
			dados.put("Placa", ColetaVeiculoVarejo.getPlaca());
			dados.put("Km", ColetaVeiculoVarejo.getKm());
			dados.put("Fabricante", ColetaVeiculoVarejo.getFabricante());
			dados.put("Modelo", ColetaVeiculoVarejo.getModelo());
			dados.put("TipoKm", ColetaVeiculoVarejo.getTipoKm());
			// The boolean goes into ContentValues as a Boolean and is stored as an integer.
			// GetList turns it back by comparing with 1.
			dados.put("ConformeComObservacao", ColetaVeiculoVarejo.isConformeComObservacao());
			dados.put("Renavam", ColetaVeiculoVarejo.getRenavam());
			
			
			return db.getDb().insert(nome_tabela, "", dados);
		}
		catch (SQLException ex) 
		{
			// Only the message survives; the original exception is not attached as a cause.
			throw new RuntimeException(ex.getMessage());
		}
		finally
		{
			// Closes only a helper this call opened, whether the insert worked or not.
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * Overwrites the 19 columns in every row that filtro matches and returns how many rows
	 * changed. A null filtro updates all rows. Every exception is rethrown as a RuntimeException
	 * with its message only.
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
			
			ColetaVeiculoVarejo ColetaVeiculoVarejo = (ColetaVeiculoVarejo)modelObject;
			
			dados.put("ColetaId", ColetaVeiculoVarejo.getColetaId());
			dados.put("CpfCnpj", ColetaVeiculoVarejo.getCpfCnpj());
			dados.put("Proprietario", ColetaVeiculoVarejo.getProprietario());
			dados.put("TipoPessoa", ColetaVeiculoVarejo.getTipoPessoa());
			dados.put("NrCRLV", ColetaVeiculoVarejo.getNrCRLV());
			dados.put("NrChassi", ColetaVeiculoVarejo.getNrChassi());
			dados.put("NrMotor",  ColetaVeiculoVarejo.getNrMotor());
			dados.put("AnoFabricacao", ColetaVeiculoVarejo.getAnoFabricacao());
			dados.put("AnoModelo", ColetaVeiculoVarejo.getAnoModelo());
			dados.put("UF", ColetaVeiculoVarejo.getUF());
			dados.put("Observacao", ColetaVeiculoVarejo.getObservacao());
			dados.put("CarroceriaModeloId", ColetaVeiculoVarejo.getCarroceriaModeloId());
			dados.put("Placa",ColetaVeiculoVarejo.getPlaca() );
			dados.put("Km", ColetaVeiculoVarejo.getKm());
			dados.put("Fabricante", ColetaVeiculoVarejo.getFabricante());
			dados.put("Modelo", ColetaVeiculoVarejo.getModelo());
			dados.put("TipoKm", ColetaVeiculoVarejo.getTipoKm());
			dados.put("ConformeComObservacao", ColetaVeiculoVarejo.isConformeComObservacao());
			dados.put("Renavam", ColetaVeiculoVarejo.getRenavam());
			
			// No selection args are passed, so filtro must hold literal values, e.g. "ColetaId =
			// 7".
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
	 * Adds " WHERE filtro" only when filtro is non-empty, so an empty string clears the whole
	 * table. A null filtro throws on length(), and that is rethrown as a RuntimeException.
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
	 * Does not open the database, so db must be set and open first; GetList does that. The caller
	 * must close the returned cursor.
	 */
	public Cursor GetCursor(String where, String orderby) 
	{
		try 
		{
			return db.getDb().query(nome_tabela, ColetaVeiculoVarejo.colunas, 
						where, null, null, null, orderby);
		}
		catch (Exception ex)
		{
			
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Returns the first row GetList finds, in no set order, or null when the list is empty.
	 */
	public Object GetById(String where) 
	{
		try 
		{
			List<?> lista = GetList(where,"");
			return  (ColetaVeiculoVarejo)lista.get(0);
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
			
			List<ColetaVeiculoVarejo> lista = new ArrayList<ColetaVeiculoVarejo>();
			
			if (cursor.moveToFirst()) 
			{	
				do 
				{
					ColetaVeiculoVarejo ColetaVeiculoVarejo = new ColetaVeiculoVarejo();
					
					// Positions 0 to 19 must match the order of ColetaVeiculoVarejo.colunas.
					// Position 0 holds the row id, and the columns written by Insert start at 1.
					ColetaVeiculoVarejo.setColetaVeiculoVarejoId(cursor.getInt(0));
					ColetaVeiculoVarejo.setColetaId(cursor.getInt(1));
					ColetaVeiculoVarejo.setCpfCnpj(cursor.getString(2));
					ColetaVeiculoVarejo.setProprietario(cursor.getString(3));
					ColetaVeiculoVarejo.setTipoPessoa(cursor.getInt(4));
					ColetaVeiculoVarejo.setNrCRLV(cursor.getString(5));
					ColetaVeiculoVarejo.setNrChassi(cursor.getString(6));
					ColetaVeiculoVarejo.setNrMotor(cursor.getString(7));
					ColetaVeiculoVarejo.setAnoFabricacao(cursor.getString(8));
					ColetaVeiculoVarejo.setAnoModelo(cursor.getString(9));
					ColetaVeiculoVarejo.setUF(cursor.getString(10));
					ColetaVeiculoVarejo.setObservacao(cursor.getString(11));
					ColetaVeiculoVarejo.setCarroceriaModeloId(cursor.getInt(12));
					ColetaVeiculoVarejo.setPlaca(cursor.getString(13));
					ColetaVeiculoVarejo.setKm(cursor.getInt(14));
					ColetaVeiculoVarejo.setFabricante(cursor.getString(15));
					ColetaVeiculoVarejo.setModelo(cursor.getString(16));
					ColetaVeiculoVarejo.setTipoKm(cursor.getInt(17));
					// Only a stored 1 gives true; 0 or any other number gives false.
					if(cursor.getInt(18)==1)
						ColetaVeiculoVarejo.setConformeComObservacao(true);
					else
						ColetaVeiculoVarejo.setConformeComObservacao(false);
					
					ColetaVeiculoVarejo.setRenavam(cursor.getString(19));
					
					lista.add(ColetaVeiculoVarejo);
					
				} 
				while (cursor.moveToNext());
			}
			// Closed before the finally block can close the helper under it.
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
