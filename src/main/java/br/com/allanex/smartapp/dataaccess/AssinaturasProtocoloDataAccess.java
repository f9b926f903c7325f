/*
 * Stores protocol signature records in tblAssinaturasProtocolo inside tblColeta.db. Each call
 * opens and closes its own connection, unless the object was given a shared DBHelper in
 * transaction mode. Writes build ContentValues from the entity, and reads go through GetList,
 * which opens the database, queries through GetCursor and maps rows by position. createDataBase
 * runs a prepared script to create the table when it is missing and then stamps the database
 * version. execSqlFree runs any SQL text with the same connection handling.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class AssinaturasProtocoloDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblAssinaturasProtocolo";
	/**
	 * False means every call manages its own connection; true, set only through the DBHelper
	 * constructor, leaves the shared connection open after each call.
	 */
	private boolean isTransaction = false;
	
	public AssinaturasProtocoloDataAccess(Context context) {
		this.context = context;
	}
	
	public AssinaturasProtocoloDataAccess(DBHelper db, boolean transaction){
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
			AssinaturasProtocolo _object = (AssinaturasProtocolo) object;

			// Insert leaves out AssinaturasProtocoloID, whereas Update below writes it together
			// with the other four columns.
			cv.put("AssinaturaVistoriador", _object.getAssinaturaVistoriador());
			cv.put("AssinaturaCondutor", _object.getAssinaturaCondutor());
			cv.put("NrSolicitacao", _object.getNrSolicitacao());
			cv.put("ColetaID", _object.getColetaID());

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
            AssinaturasProtocolo _object = (AssinaturasProtocolo) object;

            cv.put("AssinaturasProtocoloID", _object.getAssinaturasProtocoloID());
            cv.put("AssinaturaVistoriador", _object.getAssinaturaVistoriador());
            cv.put("AssinaturaCondutor", _object.getAssinaturaCondutor());
            cv.put("NrSolicitacao", _object.getNrSolicitacao());
            cv.put("ColetaID", _object.getColetaID());

            // The where text goes in verbatim with no bound arguments; the return value is the
            // number of rows changed.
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
			// An empty string deletes every row in tblAssinaturasProtocolo; otherwise the text is
			// appended after WHERE as written.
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
			// This query relies on db already pointing at an open helper, as GetList arranges just
			// before calling it.
			return this.db.getDb().query(this.nome_tabela, AssinaturasProtocolo.colunas, where, null, null, null, orderBy);  
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String where){
		Object result = null;
		try{
			List<?> list = GetList(where, "");			
			// An empty list makes get(0) throw IndexOutOfBoundsException, which is caught so the
			// method returns null; any other failure from GetList still propagates.
			result = list.get(0);
		}catch (IndexOutOfBoundsException e) {
			
		}
		
		return result;
	}
     
	@Override
    public List<?> GetList(String where, String orderBy){
	 
         Cursor cursor;
         List<AssinaturasProtocolo> lstObject = null;

         try {

        	 if (!isTransaction){
 				this.db = new DBHelper(context, nome_db);
 			}
 			
 		    cursor = GetCursor(where, orderBy);

 		    lstObject = new ArrayList<AssinaturasProtocolo>();

             // Positions 0 to 4 must follow the column order in AssinaturasProtocolo.colunas; no
             // rows yields an empty list.
             if (cursor.moveToFirst()) { 
                 do { 
                     AssinaturasProtocolo obj = new AssinaturasProtocolo();
                     obj.setAssinaturasProtocoloID(cursor.getInt(0));
                     obj.setAssinaturaVistoriador(cursor.getString(1));
                     obj.setAssinaturaCondutor(cursor.getString(2));
                     obj.setNrSolicitacao(cursor.getString(3));
                     obj.setColetaID(cursor.getInt(4));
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
	
	public boolean createDataBase() {

		// This method always opens its own helper, whatever isTransaction says, and closes it
		// further down.
		this.db = new DBHelper(context, nome_db);
		boolean novo = false;
		Exception falha = null;

		// The script runs only when the table is missing, so novo ends true only when this call
		// created the table; on failure the method throws instead of returning.
		if(!this.db.tabelaExiste(nome_tabela))	{
			try {
				this.db.CreateDataBase(ScriptsTables.script_db_tblAssinaturasProtocolo);
				novo = true;
			} catch (IOException e) {
				// Failures are held rather than thrown at once, so the version stamp and the close
				// below still run before the error surfaces.
				falha = e;
			} catch (ParserConfigurationException e) {
				falha = e;
			} catch (SAXException e) {
				falha = e;
			}
		}

		// The version is stamped whenever the connection is open, even if the table already
		// existed and no script ran.
		if (this.db.getDb().isOpen()) {
			this.db.getDb().setVersion(Constants.VERSAO);
			this.db.getDb().close();
		}

		if (falha != null) {
			throw new RuntimeException(falha.getMessage());
		}

		return novo;
	}
	
	public void execSqlFree(String sql){

        try {

        	if (!isTransaction){
				this.db = new DBHelper(context, nome_db);
			}

			// The SQL text runs exactly as given, so it may touch any table in tblColeta.db, not
			// only tblAssinaturasProtocolo.
			this.db.getDb().execSQL(sql);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally{
			if (!isTransaction){
				this.db.getDb().close();
			}
        }
    }
}
