/*
 * Maps VeiculoTipo objects to the tblVeiculoTipo table with insert, update, delete and query
 * methods. Connection handling follows the two modes set by the constructors: a per-call DBHelper
 * on tblVeiculoTipo.db closed in finally, or a shared helper with transacao true that stays open.
 * Unlike the other lists, GetList always puts a blank entry first, and GetById depends on that by
 * reading index 1.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.VeiculoTipo;

import java.util.ArrayList;
import java.util.List;

public class VeiculoTipoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblVeiculoTipo.db";
	private String nome_tabela = "tblVeiculoTipo";
	private boolean isTransaction = false;

	public VeiculoTipoDataAccess(Context context) {
		this.context = context;
	}

	public VeiculoTipoDataAccess(DBHelper db, boolean transacao){
		this.db = db;
		this.isTransaction = transacao ;
	}

	/**
	 * Writes all five columns from the entity, VeiculoTipoID included; RequerEta,
	 * RequerGravacaoVidros and Excluido are stored as their getters return them. Only SQLException
	 * is wrapped.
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
			VeiculoTipo classe = (VeiculoTipo)entidade;

			dadosIniciais.put("VeiculoTipoID", classe.getVeiculoTipoID());
			dadosIniciais.put("Tipo", classe.getTipo());
			dadosIniciais.put("RequerEta", classe.getRequerEta());
			dadosIniciais.put("RequerGravacaoVidros", classe.getRequerGravacaoVidros());
			dadosIniciais.put("Excluido", classe.getExcluido());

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
	 * condicao is used raw as the WHERE clause, and matched rows get every column from the entity,
	 * their VeiculoTipoID too.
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
			VeiculoTipo classe = (VeiculoTipo)entidade;

			dadosIniciais.put("VeiculoTipoID", classe.getVeiculoTipoID());
			dadosIniciais.put("Tipo", classe.getTipo());
			dadosIniciais.put("RequerEta", classe.getRequerEta());
			dadosIniciais.put("RequerGravacaoVidros", classe.getRequerGravacaoVidros());
			dadosIniciais.put("Excluido", classe.getExcluido());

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

			// An empty condicao deletes all rows; a null one fails on length() and is rethrown as
			// RuntimeException.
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

	/**
	 * Relies on db already being open, as GetList ensures in non-transaction mode; the returned
	 * cursor belongs to the caller.
	 */
	@Override
	public Cursor GetCursor(String condicao, String ordenacao){
		try
		{      
			return db.getDb().query(nome_tabela, VeiculoTipo.colunas, condicao, null, null, null, ordenacao);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		// The id text is the whole filter condition passed to GetList; no match returns null.
		// GetList puts a blank option first, so the first matching row is at index 1.
		try
		{
			//Transforma o Cursor em objeto.
			return GetList(id,"").get(1);
		}
		catch(IndexOutOfBoundsException ex)
		{
			// Query failures inside GetList are not caught here and still reach the caller.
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

			// Inicia a lista com uma opção em branco
			VeiculoTipo classeA = new VeiculoTipo();
			classeA.setVeiculoTipoID(0);
			classeA.setTipo("");
			itensList.add(classeA);
			
			//Positiona o cursor no primeiro item da lista.
			if (c.moveToFirst())
			{
				do{
					VeiculoTipo classe = new VeiculoTipo();
					classe.setVeiculoTipoID(c.getInt(0));
					classe.setTipo(c.getString(1));
					// Positions 0 to 4 must follow the order of VeiculoTipo.colunas.
					classe.setRequerEta(c.getInt(2));
					classe.setRequerGravacaoVidros(c.getInt(3));
					classe.setExcluido(c.getInt(4));
					itensList.add(classe);
				}while (c.moveToNext());
			}
			// The cursor is closed here, before finally closes the database in non-transaction
			// mode.
			c.close();

			return itensList;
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

}
