/*
 * Reads and writes rows of the tblMotivo table in its own database file, turning cursor rows into
 * Motivo objects with an id and a description. Each public method opens a fresh DBHelper and
 * closes it at the end, unless the object was built in transaction mode; then the caller's helper
 * is reused, left open and owned by the caller. GetList puts a blank entry with id 0 ahead of the
 * stored rows, and GetById relies on that offset.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Motivo;

import java.util.ArrayList;
import java.util.List;

public class MotivoDataAccess extends ProviderDataAccess {

	private String nome_db      = "tblMotivo.db";
	private String nome_tabela  = "tblMotivo";
	private boolean isTransaction = false;
	
	@Override
	public void Delete(String pWhere) {
		try {
			
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String sql;
			sql = "DELETE FROM " + nome_tabela;

			// An empty pWhere deletes every row; the text is appended as raw SQL, so it must
			// already hold literal values.
			if (pWhere.length() > 0)
				sql += " WHERE " + pWhere;

			db.getDb().execSQL(sql);
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Object GetById(String pId) {
		try {
			// Index 1 is the first row read from the database, since index 0 is the blank entry
			// GetList adds; with no matching row the list has size 1 and the lookup returns null.
			return GetList(pId, "").get(1); // Cada entidade pode ter um campo diferente do ID como 'pk'.
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public Cursor GetCursor(String pWhere, String pOrderFields) {
		try {

			// Does not open or close the database itself, so db must already be assigned, as
			// GetList does before calling it.
			return db.getDb().query(nome_tabela, Motivo.colunas,
					pWhere, null, null, null, pOrderFields);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public List<?> GetList(String pWhere, String pOrderFields) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor c = GetCursor(pWhere, pOrderFields);
			List<Object> mlista = new ArrayList<Object>();

            // Blank entry with id 0 at index 0, so a query matching 2 stored rows comes back as a
            // list of 3 items.
            Motivo inicio = new Motivo();
            inicio.setMotivoID(0);
            inicio.setDescricao("");
            mlista.add(inicio);

			if (c.moveToFirst()) {
				do {
					Motivo r = new Motivo();
					r.setMotivoID(c.getInt(0));
					r.setDescricao(c.getString(1));
					mlista.add(r);
					
				} while (c.moveToNext());

			}
			c.close();

			return mlista;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Insert(Object pObj) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues lTab    = new ContentValues();
			DateFormat lDate = new DateFormat();
			Motivo mObject = (Motivo) pObj;
			lTab.put("MotivoID", mObject.getMotivoID());
			lTab.put("Descricao", mObject.getDescricao());


			// Returns the new row id, or -1 if SQLite rejects the row; only SQLException is
			// wrapped, so an argument of another type surfaces as ClassCastException.
			return db.getDb().insert(nome_tabela, "", lTab);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object pObj, String pWhere) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues lTab = new ContentValues();
			DateFormat lDate = new DateFormat();
			Motivo mObject = (Motivo) pObj;
			lTab.put("MotivoID", mObject.getMotivoID());
			lTab.put("Descricao", mObject.getDescricao());

			return db.getDb().update(nome_tabela, lTab, pWhere, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}
	
	public MotivoDataAccess(Context context) {
		this.context  = context;
	}

	public MotivoDataAccess(DBHelper db, boolean paramisTransaction) {
		this.db = db;
		isTransaction = paramisTransaction;
	}
}
