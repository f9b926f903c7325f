/*
 * Saves and reads two-column rows of MotivoCarroceriaId and Descricao in table
 * tblMotivoCarroceria, kept in its own database file. Each operation opens and closes a new
 * DBHelper unless a shared helper was injected with isTransaction true; in that case it is reused
 * and left open. GetList and GetListSpinner both open the database and then read through
 * GetCursor. GetListSpinner differs only by a blank entry placed ahead of the table rows.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.MotivoCarroceria;

import java.util.ArrayList;
import java.util.List;

public class MotivoCarroceriaDataAccess extends ProviderDataAccess {
	private String nome_db = "tblMotivoCarroceria.db";
	private String nome_tabela = "tblMotivoCarroceria";
	/**
	 * False unless set through the helper constructor; it decides whether the methods open and
	 * close their own helper.
	 */
	private boolean isTransaction = false;
	
	public MotivoCarroceriaDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public MotivoCarroceriaDataAccess(DBHelper db, boolean isTransaction) {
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
			MotivoCarroceria motivoCarroceria = (MotivoCarroceria) object;
			// Both columns, key included, come from the entity.
			values.put("MotivoCarroceriaId", motivoCarroceria.getMotivoCarroceriaId());
			values.put("Descricao", motivoCarroceria.getDescricao());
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
			MotivoCarroceria motivoCarroceria = (MotivoCarroceria) object;
			values.put("MotivoCarroceriaId", motivoCarroceria.getMotivoCarroceriaId());
			values.put("Descricao", motivoCarroceria.getDescricao());
			// id is the full where clause, for example MotivoCarroceriaId = 4; the key column is
			// rewritten from the entity too.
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
			return db.getDb().query(nome_tabela, MotivoCarroceria.colunas, selection, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String selection) {
		// Returns the first row of GetList, or null through IndexOutOfBoundsException when no row
		// matches.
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
			MotivoCarroceria motivoCarroceria = null;
			List<MotivoCarroceria> lst = new ArrayList<MotivoCarroceria>();
			if (cursor.moveToFirst()) {
	          do {
	        	  motivoCarroceria = new MotivoCarroceria();
	        	  // Positions follow MotivoCarroceria.colunas: index 0 is read as an int, 1 as a
	        	  // string.
	        	  motivoCarroceria.setMotivoCarroceriaId(cursor.getInt(0));
	        	  motivoCarroceria.setDescricao(cursor.getString(1));
	        	  lst.add(motivoCarroceria);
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

	/**
	 * Runs the same query as GetList, but the result has one extra entry at index 0. Spinner
	 * position n therefore shows table row n-1; with three rows the list holds four items.
	 */
	public List<?> GetListSpinner(String selection, String order) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			Cursor cursor = GetCursor(selection, order);
			MotivoCarroceria motivoCarroceria = null;
			List<MotivoCarroceria> lst = new ArrayList<MotivoCarroceria>();
			
			// Empty first entry for the spinner
			motivoCarroceria = new MotivoCarroceria();
			// Id 0 with an empty description marks the blank entry; a selected id of 0 identifies
			// it as long as no table row also uses 0.
			motivoCarroceria.setMotivoCarroceriaId(0);
			motivoCarroceria.setDescricao("");
			lst.add(motivoCarroceria);
			
			if (cursor.moveToFirst()) {
	          do {
	        	  motivoCarroceria = new MotivoCarroceria();
	        	  motivoCarroceria.setMotivoCarroceriaId(cursor.getInt(0));
	        	  motivoCarroceria.setDescricao(cursor.getString(1));
	        	  lst.add(motivoCarroceria);
	          } while (cursor.moveToNext());
	        }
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
