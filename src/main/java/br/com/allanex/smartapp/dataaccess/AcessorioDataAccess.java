/*
 * Maps Acessorio objects to and from rows of tblAcessorio in the tblAcessorio.db file. Each write
 * or read either opens its own DBHelper and closes the connection in finally, or uses a shared
 * DBHelper and leaves it open. The shared mode applies when the object is built with a DBHelper
 * and transaction set, so the caller decides when that connection ends. GetList is the read path:
 * it opens the database, takes a Cursor from GetCursor and turns each row into an entity, and
 * GetById keeps the first element of that list. Caught failures are rethrown as a RuntimeException
 * that carries only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Acessorio;

import java.util.ArrayList;
import java.util.List;

public class AcessorioDataAccess extends ProviderDataAccess {

	private String nome_db = "tblAcessorio.db";
	private String nome_tabela = "tblAcessorio";
	/**
	 * Stays false with the Context constructor, so each call opens and closes its own connection;
	 * when true, opening and closing is left to whoever owns the shared DBHelper.
	 */
	private boolean isTransaction = false;

	public AcessorioDataAccess(Context context) {
		this.context = context;
	}
	
	public AcessorioDataAccess(DBHelper db, boolean transaction){
		this.db = db;
		this.isTransaction = transaction;
	}

	@Override
	public long Insert(Object object){
		
		long insertId = 0;
		
		try {
			
			if (!isTransaction){
				this.db = new DBHelper(context, nome_db);
			}
			
			ContentValues cv = new ContentValues();
			DateFormat df = new DateFormat();
			Acessorio _object = (Acessorio) object;

			// All five columns come from the entity, including AcessorioId, so the stored id is
			// whatever the object holds.
			cv.put("AcessorioId", _object.getAcessorioId());
			cv.put("Acessorio", _object.getAcessorio());
			cv.put("TesteFuncionamento", _object.getTesteFuncionamento());
			cv.put("Excluido", _object.getExcluido());
			cv.put("Sequencia", _object.getSequencia());

			// Only SQLException is wrapped here; any other runtime error, such as a failed cast
			// above, reaches the caller unchanged.
			insertId = this.db.getDb().insert(this.nome_tabela, "", cv);
			
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		}finally{
			if (!isTransaction){
				this.db.getDb().close();
			}
		}

		return insertId;
		
	}
    
	@Override
    public long Update(Object object, String where){
		
		long updateRows = 0;
		
        try {
			
        	if (!isTransaction){
				this.db = new DBHelper(context, nome_db);
			}
			
            ContentValues cv = new ContentValues();
            DateFormat df = new DateFormat();
            Acessorio _object = (Acessorio) object;

            cv.put("AcessorioId", _object.getAcessorioId());
            cv.put("Acessorio", _object.getAcessorio());
            cv.put("TesteFuncionamento", _object.getTesteFuncionamento());
            cv.put("Excluido", _object.getExcluido());
            cv.put("Sequencia", _object.getSequencia());

            // The where text is used exactly as given, with no bound arguments, so any values must
            // already be written into it; the result is the count of changed rows.
            updateRows = this.db.getDb().update(this.nome_tabela, cv, where, null);
        } catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
        } finally{
        	if (!isTransaction){
				this.db.getDb().close();
			}
        }

        return updateRows;
    }

	@Override
    public void Delete(String where){

        try {

        	if (!isTransaction){
				this.db = new DBHelper(context, nome_db);
			}

			String sql = "DELETE FROM " + this.nome_tabela;
			// An empty where drops the clause: "" gives DELETE FROM tblAcessorio and clears the
			// table, while "AcessorioId=3" gives DELETE FROM tblAcessorio WHERE AcessorioId=3.
			if (where.length() > 0)
				sql += " WHERE " + where;

			this.db.getDb().execSQL(sql);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally{
			if (!isTransaction){
				this.db.getDb().close();
			}
        }
    }

	@Override
	public Cursor GetCursor(String where, String orderBy){
		
		try {
			// This method opens nothing itself and queries whatever helper db holds, which GetList
			// sets up just before it calls here.
			return this.db.getDb().query(this.nome_tabela, Acessorio.colunas, where, null, null, null, orderBy);  
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String where){
		Object result = null;
		try{
			// No ordering is requested, so when several rows match, the database decides which one
			// comes first.
			List<?> list = GetList(where, "");			
			// With no match the method returns null.
			if (!list.isEmpty())
				result = list.get(0);
		}catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
		return result;
	}
     
	@Override
    public List<?> GetList(String where, String orderBy){
	 
         Cursor cursor;
         List<Acessorio> lstObject = null;

         try {

        	 if (!isTransaction){
 				this.db = new DBHelper(context, nome_db);
 			}
 			
 		    cursor = GetCursor(where, orderBy);

 		    lstObject = new ArrayList<Acessorio>();

             // Columns are read by position 0 to 4, so this order must match Acessorio.colunas as
             // passed to GetCursor; with no rows the list comes back empty, not null.
             if (cursor.moveToFirst()) { 
                 do { 
                     Acessorio obj = new Acessorio();
                     obj.setAcessorioId(cursor.getInt(0));
                     obj.setAcessorio(cursor.getString(1));
                     obj.setTesteFuncionamento(cursor.getInt(2));
                     obj.setExcluido(cursor.getInt(3));
                     obj.setSequencia(cursor.getInt(4));
                     lstObject.add(obj); 
                 } while(cursor.moveToNext()); 
             }  
             cursor.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally{
			if (!isTransaction){
				this.db.getDb().close();
			}
        }
        
         return lstObject;
     }
	
}
