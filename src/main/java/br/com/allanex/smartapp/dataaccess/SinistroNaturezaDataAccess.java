/*
 * Converts SinistroNatureza entities to and from rows of the tblSinistroNatureza table, which
 * lives in its own database file. Insert and Update copy the entity's three fields into
 * ContentValues. GetList walks a cursor and builds one entity per row, and GetById returns the
 * first entity GetList finds. When isTransaction is false, every public call opens a DBHelper and
 * closes it before returning; when it is true, all calls share the helper passed in and leave it
 * open.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.SinistroNatureza;

import java.util.ArrayList;
import java.util.List;

public class SinistroNaturezaDataAccess extends ProviderDataAccess{

	private String nome_db = "tblSinistroNatureza.db";
	private String nome_tabela = "tblSinistroNatureza";
	/**
	 * When true, db is the caller's helper: no method replaces it or closes its database, so the
	 * caller opens and closes it around the whole batch of calls.
	 */
	private boolean isTransaction = false;
	
	
	/**
	 * isTransaction stays false, so each call below builds a DBHelper from this context.
	 */
	public SinistroNaturezaDataAccess(Context ctx) {
		super();
		context = ctx;
	}
	
	public SinistroNaturezaDataAccess(DBHelper dbConn, boolean isTransaction) {
		super();
		db = dbConn;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object object) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			DateFormat sdf = new DateFormat();
			
            SinistroNatureza _objCol = (SinistroNatureza) object;

			Temp.put("SinistroNaturezaId", _objCol.getSinistroNaturezaId());
			Temp.put("Descricao", _objCol.getDescricao());
			Temp.put("Ativo", _objCol.getAtivo());
			
			// The result is computed before the finally block closes the database. A wrong object
			// type fails at the cast above, and its ClassCastException is not wrapped, since only
			// SQLException is caught.
			return db.getDb().insert(nome_tabela, "", Temp);
				
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object object, String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			DateFormat sdf = new DateFormat();
			
            SinistroNatureza _objCol = (SinistroNatureza) object;

			Temp.put("SinistroNaturezaId", _objCol.getSinistroNaturezaId());
			Temp.put("Descricao", _objCol.getDescricao());
			Temp.put("Ativo", _objCol.getAtivo());

			return db.getDb().update(nome_tabela, Temp, where, null);
				
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			String sql = "DELETE FROM " + nome_tabela;
			// An empty where deletes every row of the table. The clause is appended as literal SQL
			// text, for example "SinistroNaturezaId = 3".
			if (where.length() > 0) { sql += " WHERE " + where; }
			db.getDb().execSQL(sql);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String order) {
		try {
			// Opens nothing itself and runs on whatever db currently holds, which is why GetList
			// assigns db before calling it.
			return db.getDb().query(nome_tabela, SinistroNatureza.colunas, where, null, null, null, order);
			
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		try {
			// id is used as the whole where clause. Any failure, whether no matching row or a
			// database error, comes back as null.
			return GetList(id, "").get(0);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String order) {
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			Cursor _cursor = GetCursor(where, order);
			List<Object> _lista = new ArrayList<Object>();
			
			if (_cursor.moveToFirst()) {
				do {
					SinistroNatureza _obj = new SinistroNatureza();
					
					// Columns are read by position, so SinistroNatureza.colunas must list the id,
					// Descricao and Ativo in that order.
					_obj.setSinistroNaturezaId(_cursor.getInt(0));
					_obj.setDescricao(_cursor.getString(1));
					_obj.setAtivo(_cursor.getInt(2));
					
					_lista.add(_obj);
				} while (_cursor.moveToNext());
			}
	
			_cursor.close();
			
			return _lista;
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

}
