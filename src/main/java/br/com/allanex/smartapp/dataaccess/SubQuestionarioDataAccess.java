/*
 * Stores SubQuestionario records in table tblSubQuestionario, which lives in its own SQLite file,
 * through a DBHelper. Insert and Update copy three fields into columns, and GetList rebuilds
 * entities from cursor positions. In standalone mode each public call opens a fresh helper, does
 * its work and closes it in finally. In transaction mode the caller's helper is used and left
 * open. GetById and GetList both read through GetCursor, which queries whatever db is already set,
 * and SQL errors leave as RuntimeException carrying only the message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.SubQuestionario;

import java.util.ArrayList;
import java.util.List;

public class SubQuestionarioDataAccess extends ProviderDataAccess {

	private String nome_db = "tblSubQuestionario.db";
	private String nome_tabela = "tblSubQuestionario";
	
    /**
     * When true, no method here opens or closes the connection; the owner of the shared DBHelper
     * does both.
     */
    private boolean isTransaction = false;
	
    /**
     * Standalone mode: context and db are inherited fields, and context is kept so each call can
     * build its own DBHelper on nome_db.
     */
    public SubQuestionarioDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Joins a caller's connection; with isTransaction true, every statement runs on this helper
     * and nothing here closes it.
     */
    public SubQuestionarioDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }
	
	@Override
	public long Insert(Object item) {
		
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
            ContentValues values = new ContentValues();
            DateFormat df = new DateFormat();
            SubQuestionario subQuestionario = (SubQuestionario) item;
            
            values.put("SubQuestionarioId", subQuestionario.getSubQuestionarioId());
            values.put("Descricao", subQuestionario.getDescricao());
            values.put("ProdutoId", subQuestionario.getProdutoId());
           
            // The empty string is the null-column hack; the result is the new row id, or -1 when
            // SQLite rejects the row.
            return db.getDb().insert(nome_tabela, "", values);
    	}
        catch (SQLException e) {
        	throw new RuntimeException(e.getMessage());
        }
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }
	}

	@Override
	public long Update(Object item, String whereClause) {
		
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			
			ContentValues values = new ContentValues();
            DateFormat df = new DateFormat();
            SubQuestionario subQuestionario = (SubQuestionario) item;
           
            values.put("SubQuestionarioId", subQuestionario.getSubQuestionarioId());
            values.put("Descricao", subQuestionario.getDescricao());
            values.put("ProdutoId", subQuestionario.getProdutoId());		
			
            // whereArgs is null, so whereClause must hold its values literally, e.g.
            // "SubQuestionarioId = '7'"; the result is the number of rows changed.
            return db.getDb().update(nome_tabela, values, whereClause, null);
            
    	}
        catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
		}
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }		
	}

	@Override
	public void Delete(String whereClause) {
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
			
    		String sql = "DELETE FROM " + nome_tabela;
    		
    		// An empty clause deletes every row; a null clause fails on length() and surfaces as
    		// RuntimeException.
    		if (whereClause.length() > 0)
    		sql = sql + " WHERE " + whereClause;
    		
            db.getDb().execSQL(sql);
        }
        catch (Exception ex) {
        	
        	throw new RuntimeException(ex.getMessage());
        }
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		try
    	{
            // Relies on db being set and open already, as GetList does first; the caller must
            // close the returned cursor.
            return db.getDb().query(nome_tabela, SubQuestionario.colunas, where, null, null, null, orderBy);            
        }
    	catch(Exception e)
    	{
        	throw new RuntimeException(e.getMessage());
        }
	}

	@Override
	public Object GetById(String id) {
		
		try
		{
			
			// id is the whole where clause, and any failure, including an empty list, gives null.
			return GetList(id, "").get(0);
			
		}
		catch(Exception e)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
	        Cursor c = GetCursor(where, orderBy);
            List<SubQuestionario> list = new ArrayList<SubQuestionario>();
            

            if (c.moveToFirst()) {
                 do {
                     SubQuestionario subQuestionario = new SubQuestionario();
                     
                     // Reads go by position, so they must follow the order of
                     // SubQuestionario.colunas.
                     subQuestionario.setSubQuestionarioId(c.getString(0));
                     subQuestionario.setDescricao(c.getString(1));
                     subQuestionario.setProdutoId(c.getString(2));
                    
                     list.add(subQuestionario);
                 } while (c.moveToNext());
            }
            
            c.close();
            
            return list;
        }
    	catch(Exception e)
    	{
        	throw new RuntimeException(e.getMessage());
        }
    	finally{
    		if (!isTransaction)
    			db.getDb().close();
    	}
	}

}
