/*
 * Saves, changes, deletes and reads rows of tblColetaQuestionario, turning each row into a
 * ColetaQuestionario. The constructor picks the mode: with a Context, every Insert, Update, Delete
 * and GetList opens its own DBHelper on tblColeta.db and closes it in finally; with a shared
 * DBHelper and isTransaction true, all of them run on that helper and never close it. GetById goes
 * through GetList, which reads through GetCursor. Errors leave as RuntimeException carrying only
 * the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaQuestionario;

import java.util.ArrayList;
import java.util.List;

public class ColetaQuestionarioDataAccess extends ProviderDataAccess {
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaQuestionario";
	/**
	 * When true, db belongs to the caller, who must have it open before any call here and close it
	 * after the transaction.
	 */
	private boolean isTransaction = false;
	
	public ColetaQuestionarioDataAccess(Context context) {
		this.context = context;
	}
	
	//Transacao
	public ColetaQuestionarioDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	/**
	 * The id column is written from the entity too, so the caller supplies ColetaQuestionarioId.
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails; only SQLException is
	 * wrapped, so a wrong entity type throws ClassCastException as is.
	 */
	@Override
	public long Insert(Object entity) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			ColetaQuestionario ent = (ColetaQuestionario) entity;
			
			//Campos da tabela
        	valores.put("ColetaQuestionarioId", ent.getColetaQuestionarioId());
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("SubQuestionarioId", ent.getSubQuestionarioId());
            return db.getDb().insert(nome_tabela, "", valores);
        }
		catch (SQLException ex) {
        	throw new RuntimeException(ex.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * No selection arguments are passed, so cWhere must be a full SQL condition; null or empty
	 * updates every row. Returns the count of rows changed.
	 */
	@Override
	public long Update(Object entity, String cWhere) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			ColetaQuestionario ent = (ColetaQuestionario) entity;
			
			//Campos da tabela
        	valores.put("ColetaQuestionarioId", ent.getColetaQuestionarioId());
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("SubQuestionarioId", ent.getSubQuestionarioId());
            return db.getDb().update(nome_tabela, valores, cWhere, null);
        } 
		catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
        } 
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public void Delete(String cWhere) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			String sql = "DELETE FROM " + nome_tabela ;
			// An empty cWhere clears the whole table; a null one fails here and comes out as
			// RuntimeException.
			if(cWhere.length() > 0)
				sql += " WHERE " + cWhere;
			db.getDb().execSQL(sql);
        }
		catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		try {
        	// Opens nothing: db must already be open, which GetList ensures in standalone mode.
        	// The order of ColetaQuestionario.colunas fixes the three positions GetList reads.
        	return db.getDb().query(this.nome_tabela, ColetaQuestionario.colunas, where, null, null, null, orderBy);
        }
		catch (Exception e) {
	 		throw new RuntimeException(e.getMessage());
        } 
	}
	
	@Override
	public Object GetById(String where){
		try {
        	// Returns null when no row matches; other read errors propagate.
        	return GetList(where, "").get(0);
        }
		catch (IndexOutOfBoundsException e) {
	 		return null; 
        } 
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			Cursor mCursor = GetCursor(where, orderBy);
        	List<ColetaQuestionario> arrayList = new ArrayList<ColetaQuestionario>();
			 
        	if (mCursor.moveToFirst()) {
        		do {
        			ColetaQuestionario entColetaQuestionario = new ColetaQuestionario();
        			//Campos da tabela
        			entColetaQuestionario.setColetaQuestionarioId(mCursor.getString(0));
		        	entColetaQuestionario.setColetaId(mCursor.getString(1));
		        	entColetaQuestionario.setSubQuestionarioId(mCursor.getString(2));
		        	
			 
                    arrayList.add(entColetaQuestionario);
               } while (mCursor.moveToNext());
        	}
        	mCursor.close();
        	return arrayList;
        }
		catch (Exception e) {
	 		throw new RuntimeException(e.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
	
}
