/*
 * Handles rows of tblAvaria in tblAvaria.db through insert, update, delete and list operations.
 * Each of these opens and closes its own DBHelper, unless it was given a shared one in transaction
 * mode. GetList maps rows by position through GetCursor, and GetById keeps the first row.
 * GetAvariaPeca attaches tblPecaAvaria.db and returns the tblAvaria entries linked to one PecaID,
 * placed after a blank first entry.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Avaria;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AvariaDataAccess extends ProviderDataAccess {

	private String nome_db = "tblAvaria.db";
	private String nome_tabela = "tblAvaria";
	/**
	 * False means each call creates and closes its own helper; true means the caller's shared
	 * helper stays open throughout.
	 */
	private boolean isTransaction = false;
	
	public AvariaDataAccess(Context context) {
		this.context = context;
	}
	
	public AvariaDataAccess(DBHelper db, boolean transaction){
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
			Avaria _object = (Avaria) object;

			// AvariaId is copied from the entity, so inserts store whatever id the object carries.
			cv.put("AvariaId", _object.getAvariaId());
			cv.put("TipoId", _object.getTipoId());
			cv.put("CodAvaria", _object.getCodAvaria());
			cv.put("Avaria", _object.getAvaria());
			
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
            Avaria _object = (Avaria) object;

            cv.put("AvariaId", _object.getAvariaId());
            cv.put("TipoId", _object.getTipoId());
            cv.put("CodAvaria", _object.getCodAvaria());
            cv.put("Avaria", _object.getAvaria());

            // The where text is used verbatim with no bound arguments; the result is the number of
            // updated rows.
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
			// An empty where deletes every row in tblAvaria.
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
			// This query assumes db already holds an open helper, which GetList sets up just
			// before calling it.
			return this.db.getDb().query(this.nome_tabela, Avaria.colunas, where, null, null, null, orderBy);  
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String where){
		Object result = null;
		try{
			List<?> list = GetList(where, "");			
			// Any exception is swallowed here, including the IndexOutOfBoundsException from an
			// empty list and a RuntimeException from GetList, so null means either no match or a
			// failed read.
			result = list.get(0);
		}catch (Exception e) {
			
		}
		
		return result;
	}
     
	@Override
    public List<?> GetList(String where, String orderBy){
	 
         Cursor cursor;
         List<Avaria> lstObject = null;

         try {

        	 if (!isTransaction){
 				this.db = new DBHelper(context, nome_db);
 			}
 			
 		    cursor = GetCursor(where, orderBy);

 		    lstObject = new ArrayList<Avaria>();

             // Positions 0 to 3 must follow Avaria.colunas; no rows gives an empty list.
             if (cursor.moveToFirst()) { 
                 do { 
                     Avaria obj = new Avaria();
                     obj.setAvariaId(cursor.getInt(0));
                     obj.setTipoId(cursor.getInt(1));
                     obj.setCodAvaria(cursor.getString(2));
                     obj.setAvaria(cursor.getString(3));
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
	
	public List<?> GetAvariaPeca(Integer pecaId){
		 
        Cursor cursor;
        List<Avaria> lstObject = null;

        try {

       	 	if (!isTransaction){
				this.db = new DBHelper(context, nome_db);
			}
       	 
			// the part/damage link table lives in a separate database file
			String dbPath = this.context != null
					? this.context.getApplicationContext().getDatabasePath("tblPecaAvaria.db").getPath()
					: new File(new File(this.db.getDb().getPath()).getParentFile(), "tblPecaAvaria.db").getPath();
			// With a Context, dbPath comes from the app's database directory; without one, it sits
			// beside the open database file. ATTACH makes that file reachable on this connection
			// as B, and in transaction mode it stays attached after the call because the
			// connection is not closed.
			String sqlDBPathSmall = "ATTACH DATABASE '" + dbPath + "' AS B ;";
			this.db.getDb().execSQL(sqlDBPathSmall);

 			// pecaId is written straight into the text: 12 gives WHERE B.PecaID=12, while a null
 			// pecaId gives B.PecaID=null, which matches no row, so only the blank entry comes
 			// back.
 			String query = "	WHERE B.PecaID="+pecaId+"  \n";
 	 		
 			// DISTINCT keeps one row per AvariaID, CodAvaria and Avaria combination even when
 			// tblPecaAvaria links it to the part more than once; in this query B names the joined
 			// table.
 			String sql =   "	SELECT DISTINCT A.AvariaID,A.CodAvaria,A.Avaria FROM "+this.nome_tabela+" A  \n"+
 						   "	INNER JOIN tblPecaAvaria B ON B.AvariaID=A.AvariaID  \n";
 			
 			sql += query;
 			
 			cursor = this.db.getDb().rawQuery(sql, null);

 		    lstObject = new ArrayList<Avaria>();
 		    
 		    // empty first entry
 		    Avaria obj2 = new Avaria();
            // The placeholder has id 0 and empty text, so the list is never empty; two matching
            // rows give three entries.
            obj2.setAvariaId(0);
            obj2.setAvaria("");
            lstObject.add(obj2); 

            if (cursor.moveToFirst()) { 
                do { 
                    // Only the id at column 0 and the Avaria text at column 2 are copied into each
                    // entry.
                    Avaria obj = new Avaria();
                    obj.setAvariaId(cursor.getInt(0));
                    obj.setAvaria(cursor.getString(2));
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
