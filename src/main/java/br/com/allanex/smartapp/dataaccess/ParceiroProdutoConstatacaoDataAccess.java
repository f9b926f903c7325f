/*
 * Reads and writes rows of the VW_ParceiroProdutoConstatacao table, mapping each row to and from a
 * ParceiroProdutoConstatacao entity with twelve columns. Each operation runs in one of two modes
 * fixed at construction. With a Context, it opens its own DBHelper on
 * VW_ParceiroProdutoConstatacao.db and closes it in finally. With a supplied DBHelper and
 * isTransaction true, it reuses that helper and leaves it open for the caller. Filters and sort
 * orders arrive as raw SQL fragments. GetList builds entities from GetCursor, GetById takes the
 * first of them, and GetListRespostaAutomatica narrows rows by joining a second, attached database
 * file.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ParceiroProdutoConstatacao;

import java.util.ArrayList;
import java.util.List;

public class ParceiroProdutoConstatacaoDataAccess extends ProviderDataAccess {

	/**
	 * nome_db names the file that each self-managed DBHelper opens; nome_tabela is the table used
	 * by insert, update, delete and GetCursor.
	 */
	private String nome_db = "VW_ParceiroProdutoConstatacao.db";
	private String nome_tabela = "VW_ParceiroProdutoConstatacao";
	/**
	 * When true, no method here creates or closes a DBHelper, so several data-access objects can
	 * share one open connection inside a transaction the caller controls.
	 */
	private boolean isTransaction = false;

	/**
	 * Context mode: db stays unset until an operation creates it, and each operation closes it
	 * again before returning.
	 */
	public ParceiroProdutoConstatacaoDataAccess(Context paramContext) {
		context = paramContext;
	}
	
	/**
	 * Shared mode: only db and the flag are set here, yet GetListRespostaAutomatica still reads
	 * context to locate its attached file.
	 */
	public ParceiroProdutoConstatacaoDataAccess(DBHelper paramDBHelper, boolean paramIsTransaction)
	{
		db = paramDBHelper;
		isTransaction = paramIsTransaction;
	}	

	@Override
	public long Insert(Object paramObject) 
	{
		long ret = 0;
		
		try {
			
			// In shared mode the existing db is used as it is, so the caller must have it open
			// before calling.
			if (!isTransaction) { db = new DBHelper(context, nome_db); }

		    ContentValues values = new ContentValues();
		    new DateFormat();			
			ParceiroProdutoConstatacao builder = (ParceiroProdutoConstatacao) paramObject;

			// Update writes the same twelve values and GetList reads them back by position, so a
			// new column has to be added in all three places.
			values.put("RowId", builder.getRowId());
			values.put("ParceiroId", builder.getParceiroId());
			values.put("ProdutoId", builder.getProdutoId());
			values.put("ConstatacaoGrupoId", builder.getConstatacaoGrupoId());
			values.put("ConstatacaoItemGrupoId", builder.getConstatacaoItemGrupoId());
			values.put("ConstatacaoItemId", builder.getConstatacaoItemId());
			values.put("ConstatacaoTipoRespostaId", builder.getConstatacaoTipoRespostaId());
			values.put("ConstatacaoRespostaGrupoId", builder.getConstatacaoRespostaGrupoId());
			values.put("ExigeFoto", builder.getExigeFoto());
			values.put("Ordem", builder.getOrdem());
			values.put("Ativo", builder.getAtivo());
			values.put("ExibeItem", builder.getExibeItem());
			
			// Only SQLException is wrapped; a ClassCastException from a wrong paramObject type
			// escapes unchanged, though finally still runs.
			ret = db.getDb().insert(nome_tabela, "", values);									
		} 
		catch (SQLException ex) 
	    {
            throw new RuntimeException(ex.getMessage());
		} 
	    finally 
	    {
	    	// Closing only in context mode keeps a shared connection usable for the caller's later
	    	// statements and commit.
	    	if (!isTransaction) 
	    	{
	    		db.getDb().close();
	    	}	    	
	    }
		
		return ret;
	}

	@Override
	public long Update(Object paramObject, String paramWhere) 
	{
		long ret = 0;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }

		    ContentValues values = new ContentValues();
		    new DateFormat();			
			ParceiroProdutoConstatacao builder = (ParceiroProdutoConstatacao) paramObject;

			values.put("RowId", builder.getRowId());
			values.put("ParceiroId", builder.getParceiroId());
			values.put("ProdutoId", builder.getProdutoId());
			values.put("ConstatacaoGrupoId", builder.getConstatacaoGrupoId());
			values.put("ConstatacaoItemGrupoId", builder.getConstatacaoItemGrupoId());
			values.put("ConstatacaoItemId", builder.getConstatacaoItemId());
			values.put("ConstatacaoTipoRespostaId", builder.getConstatacaoTipoRespostaId());
			values.put("ConstatacaoRespostaGrupoId", builder.getConstatacaoRespostaGrupoId());
			values.put("ExigeFoto", builder.getExigeFoto());
			values.put("Ordem", builder.getOrdem());
			values.put("Ativo", builder.getAtivo());
			values.put("ExibeItem", builder.getExibeItem());
			
			// whereArgs is null, so paramWhere must be a complete condition with literal values;
			// RowId is rewritten too because it is among the values.
			ret = db.getDb().update(nome_tabela, values, paramWhere, null);			
	        			
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}		
		
		return ret;
	}

	@Override
	public void Delete(String paramWhere) 
	{
		try {

			if (!isTransaction) { db = new DBHelper(context, nome_db); }

			String SQL; 
			
			SQL = "DELETE FROM " + nome_tabela ;
			
			// An empty paramWhere leaves the statement unfiltered and deletes every row; a null
			// one throws and is rethrown as RuntimeException.
			if (paramWhere.length() > 0) {
				SQL = SQL + " WHERE " + paramWhere ;
			}
			
			db.getDb().execSQL(SQL);
			
    	} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
    	} finally {
            if (!isTransaction) {
				db.getDb().close();
			}
    	}		
		
	}

	@Override
	public Cursor GetCursor(String paramWhere, String paramOrderBy) 
	{
		Cursor ret;
		
		try {
			// GetCursor neither opens nor closes db, so the caller must have set it, and the
			// returned cursor is the caller's to close.
			ret = db.getDb().query(
					nome_tabela, 
					ParceiroProdutoConstatacao.colunas, 
					paramWhere, 
					null, 
					null, 
					null, 
					paramOrderBy);
		} catch (Exception ex) {
	        throw new RuntimeException(ex.getMessage());
		}
		
		return ret;
	}

	@Override
	public Object GetById(String paramValue) {
		
		Object ret = null;
		
		 try {
			 // paramValue is a whole where clause, not a bare id. Returns the first match, or null
			 // when nothing matches.
			 ret = this.GetList(paramValue, "").get(0);
		} catch (IndexOutOfBoundsException ex) {
			ret = null;
		}
		
		return ret;
	}

	@Override
	public List<?> GetList(String paramWhere, String paramOrderBy) 
	{
		List<ParceiroProdutoConstatacao> ret = null;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }

			Cursor cursor = this.GetCursor(paramWhere, paramOrderBy);
							
			ret = new ArrayList<ParceiroProdutoConstatacao>();
			ParceiroProdutoConstatacao objLinha;
			
	        // Indices follow the order of ParceiroProdutoConstatacao.colunas passed to GetCursor;
	        // no matching rows yields an empty list, not null.
	        if (cursor.moveToFirst()) {
	            do {
	                objLinha = new ParceiroProdutoConstatacao();
	                
	    			objLinha.setRowId(cursor.getInt(0));
	    			objLinha.setParceiroId(cursor.getInt(1));
	    			objLinha.setProdutoId(cursor.getInt(2));
	    			objLinha.setConstatacaoGrupoId(cursor.getInt(3));
	    			objLinha.setConstatacaoItemGrupoId(cursor.getInt(4));
	    			objLinha.setConstatacaoItemId(cursor.getInt(5));
	    			objLinha.setConstatacaoTipoRespostaId(cursor.getInt(6));
	    			objLinha.setConstatacaoRespostaGrupoId(cursor.getInt(7));
	    			objLinha.setExigeFoto(cursor.getInt(8));
	    			objLinha.setOrdem(cursor.getInt(9));
	    			objLinha.setAtivo(cursor.getInt(10));
	    			objLinha.setExibeItem(cursor.getInt(11));
	
					ret.add(objLinha);
					
	            } while (cursor.moveToNext());
	        }
	        
	        cursor.close();
						
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
		return ret;
	}
	
	public List<?> GetListRespostaAutomatica(String paramWhere, String paramOrderBy) 
	{
		List<ParceiroProdutoConstatacao> ret = null;
		boolean attached = false;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }
			
			Cursor cursor;
			
	        StringBuilder sbQuery = new StringBuilder();
			
	        // The attached file is resolved from the app's database directory, so context is
	        // required here even in shared mode.
	        String path = context.getApplicationContext().getDatabasePath("tblConstatacaoItemVarejo.db").getPath();
	        String strAttachComand = "ATTACH DATABASE '" + path + "' AS CI ;";
	        
	        db.getDb().execSQL(strAttachComand);	        
			
	        // Set only after ATTACH succeeds, so a failed attach never leads to a DETACH in
	        // finally.
	        attached = true;
	        sbQuery.append(" SELECT VW.*\n");
	        sbQuery.append("FROM VW_ParceiroProdutoConstatacao VW\n");
	        // INNER JOIN keeps only view rows whose ConstatacaoItemId also exists in the attached
	        // table.
	        sbQuery.append("INNER JOIN tblConstatacaoItemVarejo CI ON VW.ConstatacaoItemId = CI.ConstatacaoItemId  \n");
	        
	        // The fragment follows "where" directly, so it may qualify columns with VW. or CI.; an
	        // empty string means no filter.
	        if (paramWhere.length() > 0) {
	        	sbQuery.append(" where " + paramWhere);
	        }	        
	            	        	        
	    	cursor = db.getDb().rawQuery(sbQuery.toString(), null);
							
			ret = new ArrayList<ParceiroProdutoConstatacao>();
			ParceiroProdutoConstatacao objLinha;
			
	        // Here the positions come from SELECT VW.*, that is, the view's own column order, not
	        // from colunas.
	        if (cursor.moveToFirst()) {
	            do {
	                objLinha = new ParceiroProdutoConstatacao();
	                
	    			objLinha.setRowId(cursor.getInt(0));
	    			objLinha.setParceiroId(cursor.getInt(1));
	    			objLinha.setProdutoId(cursor.getInt(2));
	    			objLinha.setConstatacaoGrupoId(cursor.getInt(3));
	    			objLinha.setConstatacaoItemGrupoId(cursor.getInt(4));
	    			objLinha.setConstatacaoItemId(cursor.getInt(5));
	    			objLinha.setConstatacaoTipoRespostaId(cursor.getInt(6));
	    			objLinha.setConstatacaoRespostaGrupoId(cursor.getInt(7));
	    			objLinha.setExigeFoto(cursor.getInt(8));
	    			objLinha.setOrdem(cursor.getInt(9));
	    			objLinha.setAtivo(cursor.getInt(10));
	    			objLinha.setExibeItem(cursor.getInt(11));
	
					ret.add(objLinha);
					
	            } while (cursor.moveToNext());
	        }
	        
	        cursor.close();
						
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				// Closing the connection drops the attachment; a shared connection needs DETACH
				// instead, or a later ATTACH under alias CI would fail because the name is taken.
				db.getDb().close();
			} else if (attached) {
				db.getDb().execSQL("DETACH DATABASE CI");
			}
		}
		
		return ret;
	}	
}
