/*
 * Converts SituacaoTipo entities, a TipoId and a Tipo text, to and from rows of the
 * tblSituacaoTipo table in its own database file. Writes copy both fields into ContentValues,
 * reads turn each cursor row into an entity, and GetById returns the first entity GetList finds
 * for a given condition. Each call opens and closes its own connection, unless a shared DBHelper
 * is given with isTransaction true.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.SituacaoTipo;

import java.util.ArrayList;
import java.util.List;

public class SituacaoTipoDataAccess extends ProviderDataAccess{

	private String nome_db = "tblSituacaoTipo.db";
	private String nome_tabela = "tblSituacaoTipo";
	/**
	 * False means each method creates a DBHelper and closes it in finally; true means db is reused
	 * and never closed here.
	 */
	private boolean isTransaction = false;
	
	
	public SituacaoTipoDataAccess(Context ctx) {
		super();
		context = ctx;
	}
	
	public SituacaoTipoDataAccess(DBHelper dbConn, boolean isTransaction) {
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
			
            SituacaoTipo _objSitusacaoTipo = (SituacaoTipo) object;

            Temp.put("TipoId", _objSitusacaoTipo.getTipoId());
            Temp.put("Tipo", _objSitusacaoTipo.getTipo());


			return db.getDb().insert(nome_tabela, "", Temp);
				
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * TipoId is written along with Tipo, so a where matching several rows gives them all the same
	 * TipoId.
	 */
	@Override
	public long Update(Object object, String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			DateFormat sdf = new DateFormat();
			
            SituacaoTipo _objSituacaoTipo = (SituacaoTipo) object;

            Temp.put("TipoId", _objSituacaoTipo.getTipoId());
            Temp.put("Tipo", _objSituacaoTipo.getTipo());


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
			return db.getDb().query(nome_tabela, SituacaoTipo.colunas, where, null, null, null, order);
			
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		try {
			// id must be a complete condition, such as "TipoId = 2". Returns null on no match.
			return GetList(id, "").get(0);
		} catch (IndexOutOfBoundsException ex) {
			// Only the empty-list case becomes null. A database error from GetList still reaches
			// the caller as a RuntimeException.
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String order) {
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			// GetCursor queries the db assigned just above. The cursor is closed before the
			// finally block closes that database.
			Cursor _cursor = GetCursor(where, order);
			List<Object> _lista = new ArrayList<Object>();
			
			if (_cursor.moveToFirst()) {
				do {
					SituacaoTipo _obj = new SituacaoTipo();
					
					// TipoId comes from index 0 and Tipo from index 1, so SituacaoTipo.colunas
					// must list them in that order.
					_obj.setTipoId(_cursor.getInt(0));
					_obj.setTipo(_cursor.getString(1));

					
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
