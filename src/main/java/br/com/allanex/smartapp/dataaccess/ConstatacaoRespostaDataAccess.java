/*
 * Stores and reads ConstatacaoResposta rows in the tblConstatacaoResposta table, kept in its own
 * database file tblConstatacaoResposta.db. An instance built from a Context opens a new DBHelper
 * at the start of each Insert, Update, Delete or GetList call and closes its database in the
 * finally block. One built with isTransaction true reuses the caller's DBHelper and never opens or
 * closes it. Reads go GetById to GetList to GetCursor, and GetCursor queries whatever helper is
 * already in db without opening one. Failures are rethrown as RuntimeException carrying only the
 * original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ConstatacaoResposta;

import java.util.ArrayList;
import java.util.List;

public class ConstatacaoRespostaDataAccess  extends ProviderDataAccess{
	private String nome_db = "tblConstatacaoResposta.db";
	private String nome_tabela = "tblConstatacaoResposta";
	
	/**
	 * When true the caller owns db: no method here creates or closes it, so several calls can run
	 * on one open connection.
	 */
	private boolean isTransaction = false;
	
	public ConstatacaoRespostaDataAccess(Context context) {
		this.context = context;
	}
	
	public ConstatacaoRespostaDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object obj) {
		try{
			// Each non-transaction call gets a fresh helper on nome_db, and the matching close is
			// in finally, so it runs even when the insert throws.
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			
			ContentValues initialValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			ConstatacaoResposta objConstatacaoResposta = ((ConstatacaoResposta)obj);
			
			initialValues.put("ConstatacaoRespostaId", objConstatacaoResposta.getConstatacaoRespostaId());
			initialValues.put("ConstatacaoRespostaGrupoId", objConstatacaoResposta.getConstatacaoRespostaGrupoId());
			initialValues.put("Descricao", objConstatacaoResposta.getDescricao());			
			initialValues.put("ExigeFoto", objConstatacaoResposta.getExigeFoto());
			initialValues.put("Ordem", objConstatacaoResposta.getOrdem());
			initialValues.put("ExibeOrcamentacao", objConstatacaoResposta.getExibeOrcamentacao());
			initialValues.put("Ativo", objConstatacaoResposta.getAtivo());
						
			// Returns the new row id; SQLiteDatabase.insert reports a rejected row by returning -1
			// rather than throwing.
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
			
			ConstatacaoResposta objConstatacaoResposta = ((ConstatacaoResposta)obj);
			
			initialValues.put("ConstatacaoRespostaId", objConstatacaoResposta.getConstatacaoRespostaId());
			initialValues.put("ConstatacaoRespostaGrupoId", objConstatacaoResposta.getConstatacaoRespostaGrupoId());
			initialValues.put("Descricao", objConstatacaoResposta.getDescricao());			
			initialValues.put("ExigeFoto", objConstatacaoResposta.getExigeFoto());
			initialValues.put("Ordem", objConstatacaoResposta.getOrdem());
			initialValues.put("ExibeOrcamentacao", objConstatacaoResposta.getExibeOrcamentacao());
			initialValues.put("Ativo", objConstatacaoResposta.getAtivo());
					
			// whereArgs is null, so clause must carry its values inline, e.g.
			// ConstatacaoRespostaId = '5'. A null or empty clause updates every row. Returns the
			// count of rows changed.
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
			
			// An empty clause leaves the statement unfiltered and deletes all rows. With clause
			// Ativo = 0 the SQL becomes DELETE FROM tblConstatacaoResposta WHERE Ativo = 0. A null
			// clause fails here and is rethrown wrapped.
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
			// Column order comes from ConstatacaoResposta.colunas, and GetList reads by index 0 to
			// 6, so that array must keep the order used there. The caller owns the returned cursor
			// and must close it.
			objCursor = this.db.getDb().query(
					this.nome_tabela,					
					ConstatacaoResposta.colunas, 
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
			// Null when no row matches. With several matches only the first is
			// returned.
			return (ConstatacaoResposta)lst.get(0);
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
			// moveToFirst is false on an empty result, so no match yields an empty list, not null.
			if (objCursor.moveToFirst()) {
				do {					
					ConstatacaoResposta objTable = new ConstatacaoResposta();
					
				
					objTable.setConstatacaoRespostaId(objCursor.getString(0));
					objTable.setConstatacaoRespostaGrupoId(objCursor.getString(1));
					objTable.setDescricao(objCursor.getString(2));					
					// ExigeFoto, ExibeOrcamentacao and Ativo come back as ints, while the ids,
					// Descricao and Ordem come back as strings.
					objTable.setExigeFoto(objCursor.getInt(3));
					objTable.setOrdem(objCursor.getString(4));
					objTable.setExibeOrcamentacao(objCursor.getInt(5));
					objTable.setAtivo(objCursor.getInt(6));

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

}
