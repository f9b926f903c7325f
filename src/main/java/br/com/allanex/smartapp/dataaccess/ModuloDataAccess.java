/*
 * Saves and reads two-column rows of ModuloId and Descricao in table tblModulo, kept in its own
 * database file. Each operation opens and closes a new DBHelper unless a shared helper was
 * injected with isTransaction true; in that case it is reused and left open. GetById reads through
 * GetList, which opens the database before GetCursor queries it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Modulo;

import java.util.ArrayList;
import java.util.List;

public class ModuloDataAccess extends ProviderDataAccess {
	private String nome_db = "tblModulo.db";
	private String nome_tabela = "tblModulo";
	/**
	 * False unless set through the helper constructor; it decides whether the methods open and
	 * close their own helper.
	 */
	private boolean isTransaction = false;
	
	public ModuloDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public ModuloDataAccess(DBHelper db, boolean isTransaction) {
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
			Modulo modulo = (Modulo) object;
			// Both columns, key included, come from the entity.
			values.put("ModuloId", modulo.getModuloId());
			values.put("Descricao", modulo.getDescricao());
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
			Modulo modulo = (Modulo) object;
			values.put("ModuloId", modulo.getModuloId());
			values.put("Descricao", modulo.getDescricao());
			// id is the full where clause, for example ModuloId = 2. ModuloId itself is rewritten
			// too, so a different value in the entity changes the row's key.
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
			return db.getDb().query(nome_tabela, Modulo.colunas, selection, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String selection) {
		// Returns the first row of GetList, or null through IndexOutOfBoundsException when the
		// list is empty.
		Object row = null;
		try {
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
			Modulo modulo = null;
			List<Modulo> lst = new ArrayList<Modulo>();
			if (cursor.moveToFirst()) {
	          do {
	        	  modulo = new Modulo();
	        	  // Positions follow Modulo.colunas: index 0 is read as an int, 1 as a string.
	        	  modulo.setModuloId(cursor.getInt(0));
	        	  modulo.setDescricao(cursor.getString(1));
	        	  lst.add(modulo);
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
