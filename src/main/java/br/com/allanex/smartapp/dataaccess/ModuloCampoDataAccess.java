/*
 * Saves and reads three-column rows of ModuloCampoId, ModuloId and CampoDescricao in table
 * tblModuloCampo, kept in its own database file. Each operation opens and closes its own DBHelper
 * unless a shared helper was injected with isTransaction true; in that case the helper is reused
 * and left for the caller to close. GetById reads through GetList, which opens the database before
 * GetCursor runs the query.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ModuloCampo;

import java.util.ArrayList;
import java.util.List;

public class ModuloCampoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblModuloCampo.db";
	private String nome_tabela = "tblModuloCampo";
	/**
	 * False unless set through the helper constructor; it decides whether the methods open and
	 * close their own helper.
	 */
	private boolean isTransaction = false;
	
	public ModuloCampoDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public ModuloCampoDataAccess(DBHelper db, boolean isTransaction) {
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
			ModuloCampo moduloCampo = (ModuloCampo) object;
			// The key ModuloCampoId is supplied by the caller rather than left to the table.
			values.put("ModuloCampoId", moduloCampo.getModuloCampoId());
			values.put("ModuloId", moduloCampo.getModuloId());
			values.put("CampoDescricao", moduloCampo.getCampoDescricao());
			id = db.getDb().insert(nome_tabela, "", values);

		} catch (SQLException e) {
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
			ModuloCampo moduloCampo = (ModuloCampo) object;
			values.put("ModuloCampoId", moduloCampo.getModuloCampoId());
			values.put("ModuloId", moduloCampo.getModuloId());
			values.put("CampoDescricao", moduloCampo.getCampoDescricao());
			// Rewrites all three columns, key included; id is the full where clause, for example
			// ModuloCampoId = 5.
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
			
			// An empty where deletes every row; a non-empty one is appended verbatim after WHERE.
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
	public Cursor GetCursor(String selection, String order) {
		try {
			// Queries whatever helper db holds without opening one; the caller closes the returned
			// cursor.
			return db.getDb().query(nome_tabela, ModuloCampo.colunas, selection, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String selection) {
		// Order is passed as empty, so with several matches the first row the query returns is
		// kept.
		Object row = null;
		try {
			List<?> lis = GetList(selection, "");
			// Returns null when nothing matches.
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
			ModuloCampo moduloCampo = null;
			List<ModuloCampo> lst = new ArrayList<ModuloCampo>();
			if (cursor.moveToFirst()) {
	          do {
	        	  moduloCampo = new ModuloCampo();
	        	  // Positions follow ModuloCampo.colunas: indexes 0 and 1 are read as ints, 2 as a
	        	  // string.
	        	  moduloCampo.setModuloCampoId(cursor.getInt(0));
	        	  moduloCampo.setModuloId(cursor.getInt(1));
	        	  moduloCampo.setCampoDescricao(cursor.getString(2));
	        	  lst.add(moduloCampo);
	          } while (cursor.moveToNext());
	        }
			// Closed before the finally closes the database, once all rows are copied into
			// entities.
			cursor.close();
			return lst;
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

}
