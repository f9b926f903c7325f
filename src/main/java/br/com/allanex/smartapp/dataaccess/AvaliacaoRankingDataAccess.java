/*
 * Stores ranking rows in tblAvaliacaoRanking inside tblColeta.db. Insert and Update copy six
 * fields from the entity into ContentValues, and Delete builds a DELETE statement from a where
 * text. GetList reads rows back through GetCursor into AvaliacaoRanking objects, and GetById
 * returns the first of them. Each of these opens a fresh helper and closes its connection in
 * finally, unless a shared DBHelper was passed with transaction set.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.AvaliacaoRanking;

import java.util.ArrayList;
import java.util.List;

public class AvaliacaoRankingDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblAvaliacaoRanking";
	/**
	 * Only the DBHelper constructor can set this; when true, no method here opens or closes the
	 * connection.
	 */
	private boolean isTransaction = false;
	
	public AvaliacaoRankingDataAccess(Context context) {
		this.context = context;
	}
	
	public AvaliacaoRankingDataAccess(DBHelper db, boolean transaction){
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
			AvaliacaoRanking _object = (AvaliacaoRanking) object;

			// AvaliacaoRankingID is written neither here nor in Update, yet GetList reads it back
			// from column 0.
			cv.put("DataRanking", _object.getDataRanking());
			cv.put("VistoriadorID", _object.getVistoriadorID());
			cv.put("PontoAcumuldado", _object.getPontoAcumuldado());
			cv.put("Ranking", _object.getRanking());
			cv.put("RankingFranquia", _object.getRankingFranquia());
			cv.put("QuantidadeColetaAcumuldado", _object.getQuantidadeColetaAcumuldado());

			// Only SQLException is wrapped; a ClassCastException from the cast above, or any other
			// runtime error, reaches the caller unchanged.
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
            AvaliacaoRanking _object = (AvaliacaoRanking) object;

            cv.put("DataRanking", _object.getDataRanking());
            cv.put("VistoriadorID", _object.getVistoriadorID());
            cv.put("PontoAcumuldado", _object.getPontoAcumuldado());
            cv.put("Ranking", _object.getRanking());
            cv.put("RankingFranquia", _object.getRankingFranquia());
            cv.put("QuantidadeColetaAcumuldado", _object.getQuantidadeColetaAcumuldado());

            // The where text is used verbatim with no bound arguments, and the count of changed
            // rows is returned.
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
			// With an empty where, the statement becomes a plain DELETE FROM tblAvaliacaoRanking
			// and removes every row.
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
			// GetCursor does not open the database; it uses the helper that GetList, or the
			// transaction owner, placed in db.
			return this.db.getDb().query(this.nome_tabela, AvaliacaoRanking.colunas, where, null, null, null, orderBy);  
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String where){
		Object result = null;
		try{
			// Failures from GetList are caught here and rethrown once more as a RuntimeException
			// with the same message.
			List<?> list = GetList(where, "");			
			// When nothing matches, the result stays null.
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
         List<AvaliacaoRanking> lstObject = null;

         try {

        	 if (!isTransaction){
 				this.db = new DBHelper(context, nome_db);
 			}
 			
 		    cursor = GetCursor(where, orderBy);

 		    lstObject = new ArrayList<AvaliacaoRanking>();

             // Positions 0 to 6 must follow the order of AvaliacaoRanking.colunas; every field
             // after the id is read with getString.
             if (cursor.moveToFirst()) { 
                 do { 
                     AvaliacaoRanking obj = new AvaliacaoRanking();
                     obj.setAvaliacaoRankingID(cursor.getInt(0));
                     obj.setDataRanking(cursor.getString(1));
                     obj.setVistoriadorID(cursor.getString(2));
                     obj.setPontoAcumuldado(cursor.getString(3));
                     obj.setRanking(cursor.getString(4));
                     obj.setRankingFranquia(cursor.getString(5));
                     obj.setQuantidadeColetaAcumuldado(cursor.getString(6));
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
