/*
 * Reads and writes ColetaPrimeiroContato rows of tblColetaPrimeiroContato in tblColeta.db, with
 * NrSolicitacao, Pergunta and Resposta read back as strings. Built from a Context, an instance
 * opens a new DBHelper per operation and closes it in finally. Built with a shared DBHelper and
 * isTransaction true, it leaves opening and closing to the caller. GetList prepares the helper
 * before GetCursor queries it, and GetById returns the first listed row.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;

import java.util.ArrayList;
import java.util.List;

public class ColetaPrimeiroContatoDataAccess extends ProviderDataAccess {

   	private String nome_db;
	private String nome_tabela;
	/**
	 * Selects between per-call connections (false) and a caller-owned one that is never closed
	 * here (true).
	 */
	private boolean isTransaction;
	
	public ColetaPrimeiroContatoDataAccess(Context context){
		nome_db = "tblColeta.db";
		nome_tabela = "tblColetaPrimeiroContato";
		isTransaction = false;
		this.context = context;
	}
	
	public ColetaPrimeiroContatoDataAccess(DBHelper db, boolean isTransaction){
        nome_db = "tblColeta.db";
        nome_tabela = "tblColetaPrimeiroContato";
		this.db = db;
		this.isTransaction = isTransaction;		
	}
	
    @Override
	public long Insert(Object entidade) {
		try{
			if(!this.isTransaction){
				db = new DBHelper(context,this.nome_db);
			}
			ContentValues values = new ContentValues();
			
			DateFormat df = new DateFormat();

			ColetaPrimeiroContato coletaPrimeiroContato = (ColetaPrimeiroContato)entidade;
			
            // No ID column is written here or read in GetList; rows are picked only by the where
            // clauses callers pass.
            values.put("NrSolicitacao", coletaPrimeiroContato.getNrSolicitacao());
            values.put("Pergunta", coletaPrimeiroContato.getPergunta());
            values.put("Resposta", coletaPrimeiroContato.getResposta());

            return db.getDb().insert(this.nome_tabela, "", values);
			
		}catch(SQLException e){
			// Only SQLException is wrapped; a bad cast of entidade propagates as it is.
			throw new RuntimeException(e.getMessage());
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
		
	}

    @Override
	public long Update(Object entidade, String where) {
		try{
			if(!this.isTransaction){
				db = new DBHelper(context,this.nome_db);
			}
			ContentValues values = new ContentValues();

			DateFormat df = new DateFormat();

			ColetaPrimeiroContato coletaPrimeiroContato = (ColetaPrimeiroContato)entidade;
			
            values.put("NrSolicitacao", coletaPrimeiroContato.getNrSolicitacao());
            values.put("Pergunta", coletaPrimeiroContato.getPergunta());
            values.put("Resposta", coletaPrimeiroContato.getResposta());

			// where is used as raw SQL with no argument array, so any values in it must be
			// literal.
			return  db.getDb().update(nome_tabela, values, where, null);
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

    @Override
	public void Delete(String where) {
        try{

			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			String sql = "DELETE FROM " + this.nome_tabela;
			// An empty where removes every row of the table.
			if(where.length() > 0){
				sql += " WHERE " + where;
			}
			db.getDb().execSQL(sql);

		}catch(Exception e){
			throw new RuntimeException(e.getMessage());			
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

    @Override
	public Cursor GetCursor(String where, String order){
		try{

			// Uses db as it stands; call it directly only while a helper is open, and close the
			// returned cursor.
			return db.getDb().query(this.nome_tabela, ColetaPrimeiroContato.colunas, where, null, null, null, order);
		
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

    @Override
	public Object GetById(String where) {
        try{
        	// The empty order leaves the choice among several matches to the database.
        	List<ColetaPrimeiroContato> lista = (List<ColetaPrimeiroContato>)this.GetList(where, "");
        	// Yields null only for no match. Any failure is thrown to the caller.
        	if(lista.isEmpty()){
        		return null;
        	}
        	return lista.get(0);
		}catch(Exception e){
			// A RuntimeException from GetList is wrapped again, keeping only its message.
			throw new RuntimeException(e.getMessage());
		}
    }

    @Override
	public List<?> GetList(String where, String order) {
		try{
			
			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			Cursor cursor = GetCursor(where, order);
			List<ColetaPrimeiroContato> list = new ArrayList<ColetaPrimeiroContato>();

	      	if (cursor.moveToFirst()) {
		        do {
		          	ColetaPrimeiroContato coletaPrimeiroContato = new ColetaPrimeiroContato();

		          	// Positions 0 to 2 must follow the order of ColetaPrimeiroContato.colunas.
		          	coletaPrimeiroContato.setNrSolicitacao(cursor.getString(0));
		          	coletaPrimeiroContato.setPergunta(cursor.getString(1));
		          	coletaPrimeiroContato.setResposta(cursor.getString(2));
		          	          	
                 	list.add(coletaPrimeiroContato);
		        } while (cursor.moveToNext());
	      	}

	      	cursor.close();

	      	return list;
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
        }finally{
        	// Closing is skipped in transaction mode so the shared helper stays usable for the
        	// caller's next step.
        	if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

}
