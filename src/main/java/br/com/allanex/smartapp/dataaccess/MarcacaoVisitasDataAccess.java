/*
 * Saves and reads visit-scheduling records in table tblMarcacaoVisitas, kept in a database file of
 * its own. Outside transaction mode each operation opens a new DBHelper from the Context and
 * closes it in its finally block. With a shared helper and isTransaction true, the helper is
 * reused and never closed here. GetById calls GetList, which opens the database before calling
 * GetCursor. createDataBase creates the table from a script when it is absent and sets the schema
 * version.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MarcacaoVisitasDataAccess extends ProviderDataAccess {
	
	private String nome_db = "tblMarcacaoVisitas.db";
	private String nome_tabela = "tblMarcacaoVisitas";
	/**
	 * Fixed at construction: false means each call opens and closes its own helper, while true
	 * means the injected helper stays open for the caller to close.
	 */
	private boolean isTransaction = false;
	
	
	
	public MarcacaoVisitasDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public MarcacaoVisitasDataAccess(DBHelper db, boolean isTransaction) {
		super();
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object object) {
		long id = 0;
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			// Any other object type throws ClassCastException, which is not a SQLException and so
			// passes the catch below unchanged.
			MarcacaoVisitas marcacaoVisitas = (MarcacaoVisitas) object;
	
	        // All twelve columns, including the key NrSolicitacao, are taken from the entity.
	        values.put("NrSolicitacao", marcacaoVisitas.getNrSolicitacao());
	        values.put("Motivo", marcacaoVisitas.getMotivo());
	        values.put("DtVisita", marcacaoVisitas.getDtVisita());
	        values.put("HsContato", marcacaoVisitas.getHsContato());
	        values.put("KmRodados", marcacaoVisitas.getKmRodados());
	        values.put("Observacao", marcacaoVisitas.getObservacao());
	        values.put("NmContato", marcacaoVisitas.getNmContato());
	        values.put("QtdeFotos", marcacaoVisitas.getQtdeFotos());
	        values.put("nrlogin", marcacaoVisitas.getnrlogin());
	        values.put("Transmitida", marcacaoVisitas.getTransmitida());
	        values.put("Latitude", marcacaoVisitas.getLatitude());
	        values.put("Longitude", marcacaoVisitas.getLongitude());
		
			id = db.getDb().insert(nome_tabela, "", values);
			
		} catch (SQLException e) {
			// Rethrown with the message only, so the original exception and its stack trace are
			// not kept.
			throw new RuntimeException(e.getMessage()); 
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return id;
	}
	
	
	@Override
	public long Update(Object object, String id) {
		long result = 0;

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			MarcacaoVisitas marcacaoVisitas = (MarcacaoVisitas) object;
	
	        // NrSolicitacao is not written, so an update leaves the row key as it was and
	        // overwrites the other eleven columns.
	        values.put("Motivo", marcacaoVisitas.getMotivo());
	        values.put("DtVisita", marcacaoVisitas.getDtVisita());
	        values.put("HsContato", marcacaoVisitas.getHsContato());
	        values.put("KmRodados", marcacaoVisitas.getKmRodados());
	        values.put("Observacao", marcacaoVisitas.getObservacao());
	        values.put("NmContato", marcacaoVisitas.getNmContato());
	        values.put("QtdeFotos", marcacaoVisitas.getQtdeFotos());
	        values.put("nrlogin", marcacaoVisitas.getnrlogin());
	        values.put("Transmitida", marcacaoVisitas.getTransmitida());
	        values.put("Latitude", marcacaoVisitas.getLatitude());
	        values.put("Longitude", marcacaoVisitas.getLongitude());
			
			// The id argument is the whole where clause with no bound arguments, for example
			// NrSolicitacao = 42, not a bare key value.
			result = db.getDb().update(nome_tabela, values, id, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage()); 
		}
		finally
		{
			if (!isTransaction) {
				db.getDb().close();
			}
			
		}
		
		return result;
	}
	
	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			// An empty where clears the whole table. Otherwise the text is appended as given, so
			// NrSolicitacao = 7 yields DELETE FROM tblMarcacaoVisitas WHERE NrSolicitacao = 7. A
			// null where fails at length() and comes out as a RuntimeException.
			String sql = "DELETE FROM " + nome_tabela;
			if (where.length() > 0) {
				sql += " WHERE " + where;
			}
			db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage()); 
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}
	
	@Override
	public Cursor GetCursor(String selection, String order){
		try {
			// Opens nothing and uses whatever helper db holds, so it relies on GetList or the
			// transaction constructor having set one. The caller must close the returned cursor.
			return db.getDb().query(nome_tabela, MarcacaoVisitas.colunas, selection, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
	
	@Override
	public Object GetById(String selection){
		// Order is passed as empty, so among several matches the first is whichever row the query
		// returns first. Errors inside GetList are not caught here and surface as
		// RuntimeException.
		Object row = null;
		try {
			// Returns the first matching row, or null when nothing matches.
			List<?> lis = GetList(selection, "");
			row = lis.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return row;	
	}

	@Override
	public List<?> GetList(String selection, String order) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			Cursor cursor = GetCursor(selection, order);
			MarcacaoVisitas marcacaoVisitas = null;
			List<MarcacaoVisitas> lstMarcacaoVisitas = new ArrayList<MarcacaoVisitas>();
			// Columns are read by position and must follow MarcacaoVisitas.colunas: index 0
			// NrSolicitacao as a long, 1 Motivo, 4 KmRodados and 7 QtdeFotos as ints, and the rest
			// as strings.
			if (cursor.moveToFirst()) {
	          do {
	        	  marcacaoVisitas = new MarcacaoVisitas();
	        	  String data = cursor.getString(2);
	        	  marcacaoVisitas.setNrSolicitacao(cursor.getLong(0));
	        	  marcacaoVisitas.setMotivo(cursor.getInt(1));
	        	  marcacaoVisitas.setDtVisita(cursor.getString(2));
	        	  marcacaoVisitas.setHsContato(cursor.getString(3));
	        	  marcacaoVisitas.setKmRodados(cursor.getInt(4));
	        	  marcacaoVisitas.setObservacao(cursor.getString(5));
	        	  marcacaoVisitas.setNmContato(cursor.getString(6));
	        	  marcacaoVisitas.setQtdeFotos(cursor.getInt(7));
	        	  marcacaoVisitas.setnrlogin(cursor.getString(8));
	        	  marcacaoVisitas.setTransmitida(cursor.getString(9));
	        	  marcacaoVisitas.setLatitude(cursor.getString(10));
	        	  marcacaoVisitas.setLongitude(cursor.getString(11));
	        	  
	        	  lstMarcacaoVisitas.add(marcacaoVisitas);
	          } while (cursor.moveToNext());
	        }
			// The cursor is closed before the finally closes the database, once every row has been
			// copied into an entity.
			cursor.close();
			return lstMarcacaoVisitas;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}
	
	/**
	 * Cria o banco de dados
	 * 
	 */
	public boolean createDataBase(){
		// Builds its own helper from context regardless of isTransaction. Returns true only when
		// the table was missing at the check; errors from the creation script are printed, not
		// thrown.
		boolean dbCreated = false;
			db = new DBHelper(context, nome_db);
		
			if (!db.tabelaExiste(nome_tabela)){
				try {
					db.CreateDataBase(ScriptsTables.script_db_tblMarcacaoVisitas);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				dbCreated = true;
			}
			
			if (db.getDb().isOpen()){
				// Runs on every call, stamping Constants.VERSAO even when the table already
				// existed.
				db.getDb().setVersion(Constants.VERSAO);
				db.getDb().close();
			}
		return dbCreated;
	}
}
