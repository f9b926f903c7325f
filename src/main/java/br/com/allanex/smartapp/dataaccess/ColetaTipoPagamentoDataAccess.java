/*
 * Saves, changes, deletes and reads rows of tblColetaTipoPagamento as ColetaTipoPagamento
 * entities, writing Valor as a decimal string with a dot. A Context constructor makes each Insert,
 * Update, Delete and GetList open and close its own DBHelper on tblColeta.db; the DBHelper
 * constructor with isTransaction true runs them on the caller's helper and leaves it open. GetById
 * takes the first element of GetList, which maps rows from GetCursor by position.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaTipoPagamento;

import java.util.ArrayList;
import java.util.List;

public class ColetaTipoPagamentoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaTipoPagamento";
	/**
	 * When true, the caller owns db's lifetime: it must be open before any call and nothing here
	 * closes it.
	 */
	private boolean isTransaction = false;
	
	public ColetaTipoPagamentoDataAccess(Context context) {
		this.context = context;
	}
	
	//Transacao
	public ColetaTipoPagamentoDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object entity) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			// ColetaTipoPagamentoId is not written; GetList reads it back from column 0.
			ColetaTipoPagamento ent = (ColetaTipoPagamento) entity;
			
			//Campos da tabela
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("TipoPagamentoId", ent.getTipoPagamentoId());
        	valores.put("Banco", ent.getBanco());
        	valores.put("Agencia", ent.getAgencia());
        	valores.put("Conta", ent.getConta());
        	valores.put("NrCheque", ent.getNrCheque());
        	// Strips the currency symbol and turns the decimal comma into a dot: "R$12,50" becomes
        	// "12.50", and "R$ 12,50" keeps its leading space as " 12.50". A null Valor throws
        	// NullPointerException, which leaves Insert unwrapped since only SQLException is
        	// caught.
        	valores.put("Valor", ent.getValor().replace("R$", "").replace(",", "."));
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
		// cWhere is a complete SQL condition with no arguments; null or empty updates every row.
		// Unlike Insert, any failure, a null Valor included, becomes a RuntimeException. Returns
		// the number of rows changed.
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			ColetaTipoPagamento ent = (ColetaTipoPagamento) entity;
			
			//Campos da tabela
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("TipoPagamentoId", ent.getTipoPagamentoId());
        	valores.put("Banco", ent.getBanco());
        	valores.put("Agencia", ent.getAgencia());
        	valores.put("Conta", ent.getConta());
        	valores.put("NrCheque", ent.getNrCheque());
        	// Valor is normalised as in Insert: "R$" removed and commas turned into dots.
        	valores.put("Valor", ent.getValor().replace("R$", "").replace(",", "."));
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
			// Without a condition the whole table is deleted.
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
        	// Needs db open; GetList opens it first when not in a transaction. The order of
        	// ColetaTipoPagamento.colunas fixes the eight positions GetList reads.
        	return db.getDb().query(this.nome_tabela, ColetaTipoPagamento.colunas, where, null, null, null, orderBy);
        }
		catch (Exception e) {
	 		throw new RuntimeException(e.getMessage());
        } 
	}
	
	@Override
	public Object GetById(String where){
		// The empty orderBy leaves the first of several matches to SQLite's row order.
		try {
        	// Null means no match; a failed read throws.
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
        	List<ColetaTipoPagamento> arrayList = new ArrayList<ColetaTipoPagamento>();
			 
        	if (mCursor.moveToFirst()) {
        		do {
		        	ColetaTipoPagamento entPagamento = new ColetaTipoPagamento();
		        	entPagamento.setColetaTipoPagamentoId(mCursor.getInt(0));
		        	entPagamento.setColetaId(mCursor.getInt(1));
		        	entPagamento.setTipoPagamentoId(mCursor.getInt(2));
		        	entPagamento.setBanco(mCursor.getString(3));
		        	entPagamento.setAgencia(mCursor.getString(4));
		        	entPagamento.setConta(mCursor.getString(5));
		        	entPagamento.setNrCheque(mCursor.getString(6));
		        	// Valor comes back as stored, without "R$" and with a dot, not in the form the
		        	// entity held before Insert.
		        	entPagamento.setValor(mCursor.getString(7));
			 
                    arrayList.add(entPagamento);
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
