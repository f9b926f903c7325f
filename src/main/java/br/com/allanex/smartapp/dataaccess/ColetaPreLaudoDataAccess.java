/*
 * Maps ColetaPreLaudo objects to rows of tblColetaPreLaudo in tblColeta.db and back. Each instance
 * works in one mode fixed at construction. In standalone mode every operation builds a fresh
 * DBHelper from the context and closes its database in finally; in transaction mode a caller's
 * DBHelper is reused and never closed here. GetList sets up the helper before calling GetCursor,
 * which only queries the helper already in db, and GetById takes the first element of GetList.
 * Caught failures are rethrown as RuntimeException carrying only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaPreLaudo;

import java.util.ArrayList;
import java.util.List;

public class ColetaPreLaudoDataAccess extends ProviderDataAccess {

   	private String nome_db;
	private String nome_tabela;
	/**
	 * When true, db belongs to the caller and nothing here replaces or closes it; when false, each
	 * operation opens and closes its own DBHelper.
	 */
	private boolean isTransaction;
	
	public ColetaPreLaudoDataAccess(Context context){
		nome_db = "tblColeta.db";
		nome_tabela = "tblColetaPreLaudo";
		isTransaction = false;
		this.context = context;
	}
	
	/**
	 * Leaves context unset, so the supplied helper is the only connection this instance has.
	 */
	public ColetaPreLaudoDataAccess(DBHelper db, boolean isTransaction){
		nome_db = "tblColeta.db";
		nome_tabela = "tblColetaPreLaudo";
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

			ColetaPreLaudo coletaPreLaudo = (ColetaPreLaudo)entidade;
			
            // PreLaudoID is never written here; GetList reads it back at position 0, so its value
            // comes from the table.
            values.put("ColetaID", coletaPreLaudo.getColetaID());
            values.put("NrSolicitacao", coletaPreLaudo.getNrSolicitacao());
            values.put("PreLaudoQuestaoID", coletaPreLaudo.getPreLaudoQuestaoID());
            values.put("PreLaudoQuestaoRespostaID", coletaPreLaudo.getPreLaudoQuestaoRespostaID());
            values.put("DataGravacao", coletaPreLaudo.getDataGravacao());
            values.put("DataColeta", coletaPreLaudo.getDataColeta());
            values.put("Longitude", coletaPreLaudo.getLongitude());
            values.put("Latitude", coletaPreLaudo.getLatitude());

            return db.getDb().insert(this.nome_tabela, "", values);
			
		}catch(SQLException e){
			// Only android.database.SQLException is caught, so a ClassCastException from a wrong
			// entity type reaches the caller unwrapped.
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

			ColetaPreLaudo coletaPreLaudo = (ColetaPreLaudo)entidade;
			
            values.put("ColetaID", coletaPreLaudo.getColetaID());
     		values.put("NrSolicitacao", coletaPreLaudo.getNrSolicitacao());
            values.put("PreLaudoQuestaoID", coletaPreLaudo.getPreLaudoQuestaoID());
            values.put("PreLaudoQuestaoRespostaID", coletaPreLaudo.getPreLaudoQuestaoRespostaID());
            values.put("DataGravacao", coletaPreLaudo.getDataGravacao());
            values.put("DataColeta", coletaPreLaudo.getDataColeta());
            values.put("Longitude", coletaPreLaudo.getLongitude());
            values.put("Latitude", coletaPreLaudo.getLatitude());

			// where is raw SQL with null arguments, so it must carry its own literal values rather
			// than ? placeholders.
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
			// An empty where deletes every row; a null where fails on length() and comes back as a
			// RuntimeException.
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

			// Neither opens nor closes the helper, so a direct caller must already hold an open
			// db; the caller also owns the returned cursor and must close it.
			return db.getDb().query(this.nome_tabela, ColetaPreLaudo.colunas, where, null, null, null, order);
		
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

    @Override
	public Object GetById(String where) {
        try{
        	// With an empty order, which of several matching rows comes first is left to the
        	// database.
        	List<ColetaPreLaudo> lista = (List<ColetaPreLaudo>)this.GetList(where, "");
        	// Gives the first matching row, or null when nothing matches.
        	return lista.get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
    }

    @Override
	public List<?> GetList(String where, String order) {
		try{
			
			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			Cursor cursor = GetCursor(where, order);
			List<ColetaPreLaudo> list = new ArrayList<ColetaPreLaudo>();

	      	if (cursor.moveToFirst()) {
		        do {
		          	ColetaPreLaudo coletaPreLaudo = new ColetaPreLaudo();
		          	
		          	// Columns are read by position, so ColetaPreLaudo.colunas must keep exactly
		          	// this order; moving one entry there shifts every field read here.
		          	coletaPreLaudo.setPreLaudoID(cursor.getString(0));
		          	coletaPreLaudo.setColetaID(cursor.getInt(1));
		          	coletaPreLaudo.setNrSolicitacao(cursor.getString(2));
		          	coletaPreLaudo.setPreLaudoQuestaoID(cursor.getInt(3));
		          	coletaPreLaudo.setPreLaudoQuestaoRespostaID(cursor.getInt(4));
		          	coletaPreLaudo.setDataGravacao(cursor.getString(5));
		          	coletaPreLaudo.setDataColeta(cursor.getString(6));
		          	coletaPreLaudo.setLongitude(cursor.getString(7));
		          	coletaPreLaudo.setLatitude(cursor.getString(8));
		          	          	
                 	list.add(coletaPreLaudo);
		        } while (cursor.moveToNext());
	      	}

	      	// Closed here, before finally may close the database it reads from.
	      	cursor.close();

	      	return list;
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
        }finally{
        	if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

    /**
     * Runs any SQL text as given under the same open-and-close rule; it returns nothing, so no
     * selected rows are read.
     */
    public void execSqlFree(String vsql){
		try{

			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			db.getDb().execSQL(vsql);

		}catch(Exception e){
			throw new RuntimeException(e.getMessage());			
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

}
