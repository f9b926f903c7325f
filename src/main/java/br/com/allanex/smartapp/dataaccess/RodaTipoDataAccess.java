/*
 * Keeps RodaTipo records, each an id and a Descricao, in the tblRodaTipo table of its own SQLite
 * file. If built with a Context, each write or list call opens a new DBHelper and closes its
 * database afterwards. If built with a shared DBHelper and the transaction flag set, calls reuse
 * that helper and leave it open. GetList and GetListSpinner both read through GetCursor and map
 * each row to a RodaTipo. GetListSpinner puts a blank entry first, and GetById returns the first
 * match or null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.RodaTipo;

import java.util.ArrayList;
import java.util.List;

public class RodaTipoDataAccess extends ProviderDataAccess {

	private String nome_db = "tblRodaTipo.db";
	private String nome_tabela = "tblRodaTipo";
	/**
	 * When true, the helper passed in is used and left open. When false, each call creates its own
	 * helper and closes it.
	 */
	private boolean isTransaction = false;

	public RodaTipoDataAccess(Context _context) 

	{
		this.context = _context;
	}

	/**
	 * Calls made through this instance share the caller's helper, so they can run inside one
	 * transaction the caller controls and closes.
	 */
	public RodaTipoDataAccess(DBHelper database, boolean _isTransaction)

	{
		this.db = database;

		this.isTransaction = _isTransaction;
	}

	@Override
	public long Insert(Object obj)

	{
		long _id = 0;
		try

		{
			if (!this.isTransaction)

				db = new DBHelper(this.context, this.nome_db);

			ContentValues _values = new ContentValues();

			RodaTipo rodatipo = (RodaTipo) obj;


			// The id is written explicitly rather than left to the table, so inserting an existing
			// RodaTipoId is subject to the table's key rules. The result is the row id, or -1 when
			// SQLite reports a failure.
			_values.put("RodaTipoId", rodatipo.getRodaTipoId());

			_values.put("Descricao", rodatipo.getDescricao());				

			_id = db.getDb().insert(this.nome_tabela, "", _values);

		} catch (SQLException e)

		{

			throw new RuntimeException(e.getMessage());


		} finally

		{
			if (!this.isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where)

	{
		long _id = 0;

		try

		{
			if (!this.isTransaction)

				db = new DBHelper(this.context, this.nome_db);

			ContentValues _values = new ContentValues();

			RodaTipo rodatipo = (RodaTipo) obj;

			// Both columns, including the id, are overwritten on every matched row. The result is
			// the count of rows changed, and a null where matches every row.
			_values.put("RodaTipoId", rodatipo.getRodaTipoId());
			
			_values.put("Descricao", rodatipo.getDescricao());

			_id = db.getDb().update(this.nome_tabela, _values, where, null);

		} catch (Exception ex)

		{
			throw new RuntimeException(ex.getMessage());
		} finally

		{
			if (!this.isTransaction)
				db.getDb().close();
		}

		return _id;
	}

	@Override
	public void Delete(String where)

	{
		try

		{
			if (!this.isTransaction)
				db = new DBHelper(this.context, nome_db);

			String _query = "DELETE FROM " + this.nome_tabela;
			
			// where must not be null; an empty string removes every row from the table.
			if (where.length() > 0)
				_query += " WHERE " + where;

			db.getDb().execSQL(_query);

		} catch (Exception e)

		{
			throw new RuntimeException(e.getMessage());
		} finally

		{
			if (!this.isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby)

	{
		Cursor _c = null;

		try

		{
			// Depends on db already being set, either by the transaction constructor or by the
			// list methods that call this. The caller must close the cursor.
			_c = this.db.getDb().query(nome_tabela, RodaTipo.colunas, where, null, null, null, orderby);

		} catch (Exception e)

		{
			throw new RuntimeException(e.getMessage());
		}

		return _c;
	}


	/**
	 * Returns null when nothing matches; a failure of the lookup is thrown as a RuntimeException.
	 */
	@Override
	public Object GetById(String where)

	{
		Object _obj = null;
		try

		{
			List<?> _lista = GetList(where, "");
			if (!_lista.isEmpty())
				_obj = _lista.get(0);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby)

	{
		List<Object> _lista;

		try

		{
			if (!this.isTransaction)
				db = new DBHelper(this.context, this.nome_db);

			Cursor _c = GetCursor(where, orderby);
			
			_lista = new ArrayList<Object>();

			if (_c.moveToFirst())

			{
				do

				{
					RodaTipo rodatipo = new RodaTipo();

			        // Column positions follow RodaTipo.colunas: the id at index 0, Descricao at
			        // index 1.
			        rodatipo.setRodaTipoId(_c.getInt(0));

			        rodatipo.setDescricao(_c.getString(1));
					
					_lista.add(rodatipo);

				} while (_c.moveToNext());
			}
			_c.close();

		} catch (Exception e)

		{
			throw new RuntimeException(e.getMessage());
		} finally

		{
			if (!this.isTransaction)
				db.getDb().close();
		}
		return _lista;
	}
	
	public List<?> GetListSpinner(String where, String orderby)

	{
		List<Object> _lista;

		try

		{
			if (!this.isTransaction)
				db = new DBHelper(this.context, this.nome_db);

			Cursor _c = GetCursor(where, orderby);

			_lista = new ArrayList<Object>();
			
			// This placeholder, with id 0 and an empty Descricao, sits at index 0, so positions
			// are shifted by one against the rows. For example, two stored rows give three
			// entries, and the entry at position 1 is the first cursor row.
			RodaTipo roda_ = new RodaTipo();
			roda_.setRodaTipoId(0);
			roda_.setDescricao("");
			_lista.add(roda_);

			if (_c.moveToFirst())

			{
				do

				{
					RodaTipo roda = new RodaTipo();

					roda.setRodaTipoId(_c.getInt(0));

					roda.setDescricao(_c.getString(1));
					_lista.add(roda);

				} while (_c.moveToNext());
			}
			_c.close();

		} catch (Exception e)

		{
			throw new RuntimeException(e.getMessage());
		} finally

		{
			if (!this.isTransaction)
				db.getDb().close();
		}
		return _lista;
	}
}
