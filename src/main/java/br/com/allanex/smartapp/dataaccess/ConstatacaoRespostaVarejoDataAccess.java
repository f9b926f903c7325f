/*
 * Stores and reads ConstatacaoRespostaVarejo rows in tblConstatacaoRespostaVarejo, held in the
 * separate file tblConstatacaoRespostaVarejo.db, writing the same seven column names as
 * ConstatacaoRespostaDataAccess. With the Context constructor, each Insert, Update, Delete and
 * GetList opens a fresh DBHelper and closes it in finally. With isTransaction true, the caller's
 * helper is used and left open. GetCursor only queries the current db, so it needs a helper
 * already set by GetList or by the transaction constructor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ConstatacaoRespostaVarejo;

import java.util.ArrayList;
import java.util.List;

public class ConstatacaoRespostaVarejoDataAccess  extends ProviderDataAccess{
	private String nome_db = "tblConstatacaoRespostaVarejo.db";
	private String nome_tabela = "tblConstatacaoRespostaVarejo";
	
	/**
	 * True means db belongs to the caller and is neither replaced nor closed by these methods.
	 */
	private boolean isTransaction = false;
	
	public ConstatacaoRespostaVarejoDataAccess(Context context) {
		this.context = context;
	}
	
	public ConstatacaoRespostaVarejoDataAccess(DBHelper db, boolean isTransaction) {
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
			
			ConstatacaoRespostaVarejo objConstatacaoResposta = ((ConstatacaoRespostaVarejo)obj);
			
			initialValues.put("ConstatacaoRespostaId", objConstatacaoResposta.getConstatacaoRespostaId());
			initialValues.put("ConstatacaoRespostaGrupoId", objConstatacaoResposta.getConstatacaoRespostaGrupoId());
			initialValues.put("Descricao", objConstatacaoResposta.getDescricao());			
			initialValues.put("ExigeFoto", objConstatacaoResposta.getExigeFoto());
			initialValues.put("Ordem", objConstatacaoResposta.getOrdem());
			initialValues.put("ExibeOrcamentacao", objConstatacaoResposta.getExibeOrcamentacao());
			initialValues.put("Ativo", objConstatacaoResposta.getAtivo());
						
			// Returns the row id, or -1 when SQLite refuses the row.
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
			
			ConstatacaoRespostaVarejo objConstatacaoResposta = ((ConstatacaoRespostaVarejo)obj);
			
			initialValues.put("ConstatacaoRespostaId", objConstatacaoResposta.getConstatacaoRespostaId());
			initialValues.put("ConstatacaoRespostaGrupoId", objConstatacaoResposta.getConstatacaoRespostaGrupoId());
			initialValues.put("Descricao", objConstatacaoResposta.getDescricao());			
			initialValues.put("ExigeFoto", objConstatacaoResposta.getExigeFoto());
			initialValues.put("Ordem", objConstatacaoResposta.getOrdem());
			initialValues.put("ExibeOrcamentacao", objConstatacaoResposta.getExibeOrcamentacao());
			initialValues.put("Ativo", objConstatacaoResposta.getAtivo());
					
			// Rows matched by clause are overwritten with all seven values, including
			// ConstatacaoRespostaId. The return value is the number of rows changed.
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
			
			// Only a non-empty clause adds WHERE; an empty one clears the whole table.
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
			// sort goes to ORDER BY as given, e.g. Ordem; the empty string passed by GetById adds
			// no ordering.
			objCursor = this.db.getDb().query(
					this.nome_tabela,					
					ConstatacaoRespostaVarejo.colunas, 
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
			// Any exception, including a RuntimeException from a failed query, ends in null, so
			// callers cannot tell a missing row from an error. Only the first of several matching
			// rows is returned.
			return (ConstatacaoRespostaVarejo)lst.get(0);
		} catch (Exception e) {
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
			// An empty result skips the loop and returns an empty list.
			if (objCursor.moveToFirst()) {
				do {					
					ConstatacaoRespostaVarejo objTable = new ConstatacaoRespostaVarejo();
					
				
					// Indexes 0 to 6 follow ConstatacaoRespostaVarejo.colunas as passed in
					// GetCursor, so reordering that array shifts every field.
					objTable.setConstatacaoRespostaId(objCursor.getString(0));
					objTable.setConstatacaoRespostaGrupoId(objCursor.getString(1));
					objTable.setDescricao(objCursor.getString(2));					
					objTable.setExigeFoto(objCursor.getInt(3));
					objTable.setOrdem(objCursor.getString(4));
					objTable.setExibeOrcamentacao(objCursor.getInt(5));
					objTable.setAtivo(objCursor.getInt(6));

					result.add(objTable);

				} while (objCursor.moveToNext());
			}

			// The cursor is closed before finally closes the database it reads from.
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
