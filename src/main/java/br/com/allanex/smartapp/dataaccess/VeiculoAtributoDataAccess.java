/*
 * Maps VeiculoAtributo objects to rows of tblVeiculoAtributo and back, with insert, update, delete
 * and query methods plus two list builders that put a blank entry first. A context-built instance
 * opens a DBHelper on nome_db at the start of each call and closes it in finally. An instance
 * given a shared DBHelper with transacao true uses that helper and leaves closing to the caller.
 * GetList and the spinner lists open the helper before calling GetCursor, which only queries the
 * db field as it stands. Errors surface as RuntimeException carrying just the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.VeiculoAtributo;

import java.util.ArrayList;
import java.util.List;

public class VeiculoAtributoDataAccess extends ProviderDataAccess {
	private String nome_db          = "tblVeiculoAtributo.db";
	private String nome_tabela      = "tblVeiculoAtributo";
	private boolean isTransaction   = false;

	public VeiculoAtributoDataAccess(Context context) {
		this.context = context;
	}

	/**
	 * Lets several data access objects work on one open DBHelper; with transacao false, each call
	 * replaces it with a new helper.
	 */
	public VeiculoAtributoDataAccess(DBHelper db, boolean transacao){
		this.db = db;
		this.isTransaction = transacao ;	
	}

	/**
	 * Writes all four columns, AtributoId included, so the key comes from the entity. Only
	 * SQLException is wrapped; a ClassCastException from a wrong entity type passes through
	 * unchanged, though finally still closes the connection.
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
			VeiculoAtributo classe = (VeiculoAtributo)entidade;

			dadosIniciais.put("AtributoId", classe.getAtributoId());
			dadosIniciais.put("TipoId", classe.getTipoId());
			dadosIniciais.put("Descricao", classe.getDescricao());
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
	 * condicao is the raw WHERE clause with no bound arguments, and every column, the key
	 * included, is overwritten from the entity.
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
			VeiculoAtributo classe = (VeiculoAtributo)entidade;

			dadosIniciais.put("AtributoId", classe.getAtributoId());
			dadosIniciais.put("TipoId", classe.getTipoId());
			dadosIniciais.put("Descricao", classe.getDescricao());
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

			// Example: condicao "TipoId=13" gives "DELETE FROM tblVeiculoAtributo WHERE
			// TipoId=13". An empty condicao deletes every row, and a null one fails on length()
			// and is rethrown as RuntimeException.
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
			return db.getDb().query(nome_tabela, VeiculoAtributo.colunas, condicao, null, null, null, ordenacao);
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		// Any failure, whether no row matched or GetList threw, yields null, so callers cannot
		// tell the two apart. id is the full filter, for example "AtributoId=5".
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
					VeiculoAtributo classe = new VeiculoAtributo();	
					// Columns are read by position, so indexes 0 to 3 must follow the order of
					// VeiculoAtributo.colunas.
					classe.setAtributoId(c.getInt(0));
					classe.setTipoId(c.getInt(1));
					classe.setDescricao(c.getString(2));
					classe.setExcluido(c.getInt(3));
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
			if(!isTransaction){
				db.getDb().close();
			}
		}		

	}
	
	/**
	 * Same as GetList, except that index 0 holds a blank entry with zero ids and an empty
	 * description, so three matching rows give a list of four.
	 */
	public List<?> GetListSpinner(String condicao, String ordenacao)
	{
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
			VeiculoAtributo itemA = new VeiculoAtributo();	
			itemA.setAtributoId(0);
			itemA.setTipoId(0);
			itemA.setDescricao("");
			itemA.setExcluido(0);
			itensList.add(itemA);
			

			//Positiona o cursor no primeiro item da lista.
			if (c.moveToFirst())
			{
				do{
					VeiculoAtributo classe = new VeiculoAtributo();	
					classe.setAtributoId(c.getInt(0));
					classe.setTipoId(c.getInt(1));
					classe.setDescricao(c.getString(2));
					classe.setExcluido(c.getInt(3));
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
			if(!isTransaction){
				db.getDb().close();
			}
		}

	}
	/**
	 * Ignores any caller filter and reads only TipoId 13 rows, in two queries each sorted by
	 * ordenacao. The result is the blank entry, then the first row whose description contains
	 * PARTICU, then all the others. With no TipoId 13 rows the list holds only the blank entry.
	 */
	public List<?> GetListSpinnerCategoria(String ordenacao)
	{
		//Transforma o Cursor em objetos (linhas)
		try
		{      
			if(!isTransaction){
				this.db = new DBHelper(this.context, nome_db);
			}
			Cursor c;
			List<Object> itensList;	
			
			itensList = new ArrayList<Object>();
			c = GetCursor("TIPOID=13 AND DESCRICAO LIKE '%PARTICU%'", ordenacao);
			// Inicia a lista com uma opção em branco
			VeiculoAtributo itemA = new VeiculoAtributo();	
			itemA.setAtributoId(0);
			itemA.setTipoId(0);
			itemA.setDescricao("");
			itemA.setExcluido(0);
			itensList.add(itemA);
			
			// A categoria particular vem logo após a opção em branco
			if (c.moveToFirst())
			{
					// Only the first PARTICU row is taken; any further ones appear nowhere, since
					// the second query excludes them.
					VeiculoAtributo classe = new VeiculoAtributo();	
					classe.setAtributoId(c.getInt(0));
					classe.setTipoId(c.getInt(1));
					classe.setDescricao(c.getString(2));
					classe.setExcluido(c.getInt(3));
					itensList.add(classe);
			}
			// The first cursor is closed before c is reassigned to the second query, so it does
			// not stay open.
			c.close();
			
			//Obtém o cursor baseado nos dados fornecidos.
			c = GetCursor("TIPOID=13 AND DESCRICAO NOT LIKE '%PARTICU%'", ordenacao);

			//Positiona o cursor no primeiro item da lista.
			if (c.moveToFirst())
			{
				do{
					VeiculoAtributo classe = new VeiculoAtributo();	
					classe.setAtributoId(c.getInt(0));
					classe.setTipoId(c.getInt(1));
					classe.setDescricao(c.getString(2));
					classe.setExcluido(c.getInt(3));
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
			if(!isTransaction){
				db.getDb().close();
			}
		}

	}

}
