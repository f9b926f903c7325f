/*
 * Maps Veiculo objects, a text Codigo with Fabricante and Modelo, to the tblVeiculo table with
 * insert, update, delete and query methods. Each call either opens a DBHelper on tblVeiculo.db and
 * closes it in finally, or, for an instance built with a shared helper and transacao true, uses
 * that helper and leaves it open. GetById and GetList reach the data through GetCursor, which
 * queries whatever db holds at that moment.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Veiculo;

import java.util.ArrayList;
import java.util.List;

public class VeiculoDataAccess extends ProviderDataAccess {
	private String nome_db          = "tblVeiculo.db";
	private String nome_tabela      = "tblVeiculo";
	private boolean isTransaction   = false;

	public VeiculoDataAccess(Context context) {
		this.context = context;
	}

	public VeiculoDataAccess(DBHelper db, boolean transacao){
		this.db = db;
		this.isTransaction = transacao ;	
	}

	/**
	 * All three columns are written, Codigo included, and the result is whatever the database
	 * insert call returns.
	 */
	@Override
	public long Insert(Object entidade) {

		try
		{
			if(!isTransaction){
				this.db = new DBHelper(this.context, nome_db);
			}
			ContentValues dadosIniciais = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			Veiculo classe = (Veiculo)entidade;

			dadosIniciais.put("Codigo", classe.getCodigo());
			dadosIniciais.put("Fabricante", classe.getFabricante());
			dadosIniciais.put("Modelo", classe.getModelo());

			return db.getDb().insert(nome_tabela,"", dadosIniciais);
		}
		catch(SQLException e){
			throw new RuntimeException(e.getMessage());
		}finally{			
			if(!isTransaction){
				db.getDb().close();
			}
		}
	}


	/**
	 * Every row matching the raw condicao gets the same Codigo, Fabricante and Modelo, so a
	 * condition that matches several rows makes them identical.
	 */
	@Override
	public long Update(Object entidade, String condicao) {
		try
		{
			if(!isTransaction){
				this.db = new DBHelper(this.context, nome_db);
			}
			ContentValues dadosIniciais = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			Veiculo classe = (Veiculo)entidade;

			dadosIniciais.put("Codigo", classe.getCodigo());
			dadosIniciais.put("Fabricante", classe.getFabricante());
			dadosIniciais.put("Modelo", classe.getModelo());

			return db.getDb().update(nome_tabela, dadosIniciais,condicao, null);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction){
				db.getDb().close();
			}
		}

	}

	@Override
	public void Delete(String condicao) {
		try
		{
			if(!isTransaction){
				this.db = new DBHelper(this.context, nome_db);
			}

			// For condicao "Codigo='ABC1234'" the statement becomes "DELETE FROM tblVeiculo WHERE
			// Codigo='ABC1234'"; an empty condicao clears the table.
			String delete_query = "DELETE FROM " + nome_tabela;
			if(condicao.length() > 0){
				delete_query = delete_query + " WHERE " + condicao;
			}



			db.getDb().execSQL(delete_query);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction){
				db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String condicao, String ordenacao){		
		try
		{      
			return db.getDb().query(nome_tabela, Veiculo.colunas, condicao, null, null, null, ordenacao);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		// Returns the first row matching the id filter, or null when none match or anything inside
		// GetList throws.
		try
		{
			//Transforma o Cursor em objeto.
			return GetList(id,"").get(0);			
		}
		catch(Exception ex)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String condicao, String ordenacao) {
		//Transforma o Cursor em objetos (linhas)
		try
		{      
			if(!isTransaction){
				this.db = new DBHelper(this.context, nome_db);
			}

			//Obtém o cursor baseado nos dados fornecidos.
			Cursor c = GetCursor(condicao, ordenacao);

			List<Object> itensList = new ArrayList<Object>();

			//Positiona o cursor no primeiro item da lista.
			if (c.moveToFirst())
			{
				do{
					Veiculo classe = new Veiculo();	
					// All three fields are read as strings at positions 0 to 2, which must follow
					// the order of Veiculo.colunas.
					classe.setCodigo(c.getString(0));
					classe.setFabricante(c.getString(1));
					classe.setModelo(c.getString(2));
					itensList.add(classe);
				}while (c.moveToNext());
			}
			c.close();

			return itensList;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}finally{
			
			// In shared-helper mode the database stays open so the caller can run further
			// statements on it.
			if(!isTransaction){
				db.getDb().close();
			}
		}		

	}

}
