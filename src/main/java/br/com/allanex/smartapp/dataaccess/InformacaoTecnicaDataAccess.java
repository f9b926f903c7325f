/*
 * Stores and reads technical-information items, each an id and a description, in table
 * tblInformacaoTecnica inside its own database file, through the ProviderDataAccess CRUD methods.
 * Outside transaction mode each call opens a DBHelper on that file and closes it when done. With a
 * caller's helper and isTransaction true, calls share that connection and leave it open. GetList
 * and GetById turn GetCursor rows into InformacaoTecnica objects.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.InformacaoTecnica;

import java.util.ArrayList;
import java.util.List;

public class InformacaoTecnicaDataAccess extends ProviderDataAccess {

	/**
	 * True means db is the caller's helper and stays open after each call; false means every
	 * method opens and closes its own helper on nome_db.
	 */
	private boolean isTransaction;
	private String nome_db = "tblInformacaoTecnica.db";
	private String nome_tabela  = "tblInformacaoTecnica";

	public InformacaoTecnicaDataAccess(Context ctx) {
		this.isTransaction = false;
		this.context = ctx;
	}
	
	/**
	 * @param db_helper actually db opened
	 * */	
	public InformacaoTecnicaDataAccess(DBHelper db_helper, boolean isTransaction){
		this.isTransaction = false;
		// The helper passed here is used as is; with isTransaction false, the first call replaces
		// it with a new helper on nome_db.
		this.db = db_helper;
		this.isTransaction = isTransaction;
	}

	/**
	 * Writes the id and description of an InformacaoTecnica and returns the insert result. Any
	 * other SQLException is rethrown as a RuntimeException carrying only its message.
	 */
	@Override
	public long Insert(Object value) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);
			
			ContentValues values = new ContentValues();
			DateFormat dateFormat = new DateFormat();

            InformacaoTecnica informacaoTecnica = (InformacaoTecnica)value;

			values.put("InformacaoTecnicaID", informacaoTecnica.getInformacaoTecnicaID());
			values.put("Descricao", informacaoTecnica.getDescricao());

            return db.getDb().insert(this.nome_tabela, "", values);
        }catch(SQLException e){
        	throw new RuntimeException(e.getMessage());
        }finally{
        	if(!this.isTransaction)
        		db.getDb().close();
        }
	}

	/**
	 * Rewrites both columns, the id included, on every row matching the raw where clause, and
	 * returns how many rows changed.
	 */
	@Override
	public long Update(Object value, String where) {
		long rows_affected = 0;
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);

			ContentValues values = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			InformacaoTecnica informacaoTecnica = (InformacaoTecnica)value;

            values.put("InformacaoTecnicaID", informacaoTecnica.getInformacaoTecnicaID());
            values.put("Descricao", informacaoTecnica.getDescricao());

            rows_affected = db.getDb().update(this.nome_tabela, values, where, null);
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}

		return rows_affected;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);
			
			// An empty where clears the whole table; a non-empty one is appended verbatim after "
			// WHERE ".
			String sql = "DELETE FROM "+nome_tabela;
			
			if(where.length() > 0)
		    	  sql +=" WHERE "+where;
		      
			db.getDb().execSQL(sql);
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}
	}

	/**
	 * Needs db already open, because it does not open a helper itself; the columns come from
	 * InformacaoTecnica.colunas, and the caller closes the cursor.
	 */
	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			Cursor c;
			c = db.getDb().query(this.nome_tabela, InformacaoTecnica.colunas, where, null, null, null, orderby);
				
			return c;
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		try{
			// Null when no row matches.
			return this.GetList(where, "").get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);

			Cursor c = this.GetCursor(where, orderby);
			
			List<InformacaoTecnica> lista = new ArrayList<InformacaoTecnica>();
			
			InformacaoTecnica informacaoTecnica;
			
						
			if (c.moveToFirst()) {				
				do {  
					informacaoTecnica = new InformacaoTecnica();
					// Index 0 is the id and index 1 the description, in the order of
					// InformacaoTecnica.colunas.
					informacaoTecnica.setInformacaoTecnicaID(c.getInt(0));
					informacaoTecnica.setDescricao(c.getString(1));

                    lista.add(informacaoTecnica);

				} while (c.moveToNext());
			}
			
			// Closed here before the finally block may close the helper the cursor reads from.
			c.close();
			
			return lista;
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}
	}

	
}
