/*
 * Persists Critica rows, eight fields that are all read back as strings, in tblCritica inside
 * tblCritica.db. Insert, Update, Delete, GetList and execSqlFree share one ownership rule: a
 * Context-built instance opens a DBHelper per call and closes it in finally, while with
 * isTransaction true the caller's helper is reused and left open. createDataBase builds the table
 * from ScriptsTables.script_db_tblCritica when it is missing and stamps the database version.
 * GetById and GetList read through GetCursor, which queries the current db without opening it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CriticaDataAccess extends ProviderDataAccess{
	private String nome_db = "tblCritica.db";
	private String nome_tabela = "tblCritica";
	
	/**
	 * When true, db is the caller's and is never replaced or closed by Insert, Update, Delete,
	 * GetList or execSqlFree.
	 */
	private boolean isTransaction = false;
	
	public CriticaDataAccess(Context context) {
		this.context = context;
	}
	
	public CriticaDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object obj) {
		try{
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			
			ContentValues initialValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			Critica objCritica = ((Critica)obj);
			
			initialValues.put("ColetaID", objCritica.getColetaID());
			initialValues.put("ColetaIDAllanex", objCritica.getColetaIDAllanex());
			initialValues.put("CriticaID", objCritica.getCriticaID());
			initialValues.put("CampoDescricao", objCritica.getCampoDescricao());			
			initialValues.put("CampoNome", objCritica.getCampoNome());
			initialValues.put("ModuloID", objCritica.getModuloID());
			initialValues.put("ModuloCampoID", objCritica.getModuloCampoID());						
			initialValues.put("NomeModulo", objCritica.getNomeModulo());
			
			// Returns the row id, or -1 if SQLite rejects the row; only SQLException is wrapped.
			return this.db.getDb().insert(nome_tabela, "", initialValues);
		} catch (SQLException e) {		
			throw new RuntimeException(e.getMessage());			
		} finally{
			if (!isTransaction)
				this.db.getDb().close();
		}
	}

	@Override
	public long Update(Object obj, String clause) {
		try{
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			
			ContentValues initialValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			Critica objCritica = ((Critica)obj);
			
			initialValues.put("ColetaID", objCritica.getColetaID());
			initialValues.put("ColetaIDAllanex", objCritica.getColetaIDAllanex());
			initialValues.put("CriticaID", objCritica.getCriticaID());
			initialValues.put("CampoDescricao", objCritica.getCampoDescricao());			
			initialValues.put("CampoNome", objCritica.getCampoNome());
			initialValues.put("ModuloID", objCritica.getModuloID());
			initialValues.put("ModuloCampoID", objCritica.getModuloCampoID());						
			initialValues.put("NomeModulo", objCritica.getNomeModulo());
					
			// Overwrites all eight columns of each row matching clause. With null whereArgs the
			// values must be inline in clause, and an empty clause hits every row.
			return this.db.getDb().update(nome_tabela, initialValues, clause, null);
		} catch (Exception e) {			
			throw new RuntimeException(e.getMessage());
			
		} finally{
			if (!isTransaction)
				this.db.getDb().close();
		}
	}

	@Override
	public void Delete(String clause) {
		try{
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			String sql = "DELETE FROM " + this.nome_tabela;
			
			// An empty clause deletes every Critica row; ColetaID = '7' gives DELETE FROM
			// tblCritica WHERE ColetaID = '7'.
			if (clause.length() > 0)
				sql += " WHERE " + clause;
			 
			this.db.getDb().execSQL(sql);
		} catch (Exception e) {						
			throw new RuntimeException(e.getMessage());
			
		} finally{
			if (!isTransaction)
				this.db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String clause, String sort) {

		try {
			Cursor objCursor;
			// Positions in Critica.colunas must match the indexes 0 to 7 read in GetList. The
			// caller closes the returned cursor.
			objCursor = this.db.getDb().query(
					this.nome_tabela,					
					Critica.colunas, 
					clause, 
					null, 
					null, 
					null,
					sort);
			
			return objCursor;            
			
		} catch (Exception e) {
						
			throw new RuntimeException(e.getMessage());
		}

	}
	
	@Override
	public Object GetById(String clause) {
		try {
			List<?> lst = GetList(clause, "");
			// Null when nothing matches. Only the first match is returned.
			return (Critica)lst.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String clause, String sort) {
		Cursor objCursor = null;
		List result = null;
		try{
			
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			
			objCursor = GetCursor(clause, sort);

			result = new ArrayList();
			// No rows leaves result as an empty list rather than null.
			if (objCursor.moveToFirst()) {
				do {					
					Critica objTable = new Critica();
					
						
					objTable.setColetaID(objCursor.getString(0));
					objTable.setColetaIDAllanex(objCursor.getString(1));
					objTable.setCriticaID(objCursor.getString(2));					
					objTable.setCampoDescricao(objCursor.getString(3));
					objTable.setCampoNome(objCursor.getString(4));
					objTable.setModuloID(objCursor.getString(5));
					objTable.setModuloCampoID(objCursor.getString(6));
					objTable.setNomeModulo(objCursor.getString(7));																						
					
					result.add(objTable);

				} while (objCursor.moveToNext());
			}

			objCursor.close();
			
			
		} catch (Exception e) {					
			throw new RuntimeException(e.getMessage());				
		}finally{
			if (!isTransaction)
				this.db.getDb().close();
		}
		return result;

	}
	
	/**
	 * Returns true when tblCritica was missing and the script was run. An IOException,
	 * ParserConfigurationException or SAXException from the script is only printed, so true does
	 * not prove the table now exists.
	 */
	public boolean createDataBase(){
		boolean dbCriado = false;
		// Always opens a new helper, ignoring isTransaction, and replaces any helper given to the
		// constructor, so later calls on this instance use this one.
		this.db = new DBHelper(context, nome_db);
		// criando um banco, ja criar a tabela
		if (!this.db.tabelaExiste("tblCritica")) {
			dbCriado =true;	
			try {
				this.db.CreateDataBase(ScriptsTables.script_db_tblCritica);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
		}
		
		// The version is set to Constants.VERSAO whether or not the table was just created, and
		// then this helper is closed.
		if (this.db.getDb().isOpen()){
			this.db.getDb().setVersion(Constants.VERSAO);		
			this.db.getDb().close();
		}	
		
		return dbCriado;
		
	}
	
	/**
	 * Runs text as a single SQL statement with no result, under the same open-and-close rule as
	 * the other writes. Errors come back as RuntimeException with the message only.
	 */
	public void execSqlFree(String text) {
		try{
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			
			this.db.getDb().execSQL(text);
		} catch (Exception e) {						
			throw new RuntimeException(e.getMessage());
			
		}finally{
			if (!isTransaction)
				this.db.getDb().close();
		}		 
	}

}
