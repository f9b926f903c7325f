/*
 * Saves, changes, deletes and reads rows of tblColetaSolicitante, holding Nome, Telefone, Email
 * and NrSolicitacao per ColetaID, as ColetaSolicitante entities. A Context constructor makes each
 * Insert, Update, Delete and GetList open and close its own DBHelper on tblColeta.db, while the
 * DBHelper constructor with isTransaction true runs them all on the caller's helper without
 * closing it. GetById builds on GetList, which reads through GetCursor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaSolicitante;

import java.util.ArrayList;
import java.util.List;

public class ColetaSolicitanteDataAccess extends ProviderDataAccess {
	/**
	 * Shared with the other Coleta data access classes, so all of them work on one database file.
	 */
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaSolicitante";
	private boolean isTransaction = false;
	
	public ColetaSolicitanteDataAccess(Context context) {
		this.context = context;
	}
	
	//Transacao
	public ColetaSolicitanteDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object entity) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			// ColetaSolicitanteID is not among the values written, though GetList reads it from
			// column 0, so its stored value is left to the table.
			ContentValues valores = new ContentValues();
			ColetaSolicitante ent = (ColetaSolicitante) entity;
			
			//Campos da tabela
        	valores.put("ColetaID", ent.getColetaID());
        	valores.put("Nome", ent.getNome());
        	valores.put("Telefone", ent.getTelefone());
        	valores.put("Email", ent.getEmail());
        	valores.put("NrSolicitacao", ent.getNrSolicitacao());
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

	@Override
	public long Update(Object entity, String cWhere) {
		// cWhere is used as a complete condition with no arguments; null or empty changes every
		// row. The count of changed rows is returned.
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			ContentValues valores = new ContentValues();
			ColetaSolicitante ent = (ColetaSolicitante) entity;
			
			//Campos da tabela
        	valores.put("ColetaID", ent.getColetaID());
        	valores.put("Nome", ent.getNome());
        	valores.put("Telefone", ent.getTelefone());
        	valores.put("Email", ent.getEmail());
        	valores.put("NrSolicitacao", ent.getNrSolicitacao());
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
			// With an empty cWhere the DELETE has no WHERE and empties the table.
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
        	// db must already be open; GetList opens it first in standalone mode.
        	return db.getDb().query(this.nome_tabela, ColetaSolicitante.colunas, where, null, null, null, orderBy);
        }
		catch (Exception e) {
	 		throw new RuntimeException(e.getMessage());
        } 
	}
	
	@Override
	public Object GetById(String where){
		try {
        	// Null means no matching row; a failed read throws.
        	List<?> lista = GetList(where, "");
        	return lista.isEmpty() ? null : lista.get(0);
        }
		catch (Exception e) {
	 		// Errors from GetList are wrapped once more, keeping the same message.
	 		throw new RuntimeException(e.getMessage());
        } 
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			Cursor mCursor = GetCursor(where, orderBy);
        	List<ColetaSolicitante> arrayList = new ArrayList<ColetaSolicitante>();
			 
        	if (mCursor.moveToFirst()) {
        		do {
        			// Six columns are read by position as strings, so ColetaSolicitante.colunas
        			// must start with ColetaSolicitanteID and follow with the five columns in the
        			// order Insert writes them.
        			ColetaSolicitante ent = new ColetaSolicitante();
        			//Campos da tabela
        			ent.setColetaSolicitanteID(mCursor.getString(0));
		        	ent.setColetaID(mCursor.getString(1));
		        	ent.setNome(mCursor.getString(2));
		        	ent.setTelefone(mCursor.getString(3));
		        	ent.setEmail(mCursor.getString(4));
		        	ent.setNrSolicitacao(mCursor.getString(5));
			 
                    arrayList.add(ent);
               } while (mCursor.moveToNext());
        	}
        	// Closed before the finally block closes the database under it; an empty result skips
        	// the loop and returns an empty list.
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
