/*
 * Reads and writes the tblMotivoNaoAcatado table in its own database file, mapping column 0 to the
 * id and column 1 to the description of MotivoNaoAcatado objects. GetList and GetListSpinner run
 * the same query through GetCursor; only GetListSpinner adds a blank entry with id 0 before the
 * stored rows. Each method opens and closes its own DBHelper, except in transaction mode, where
 * the helper given to the constructor is reused and left open for the caller.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.MotivoNaoAcatado;

import java.util.ArrayList;
import java.util.List;

public class MotivoNaoAcatadoDataAccess extends ProviderDataAccess {

	private String nome_db      = "tblMotivoNaoAcatado.db";
	private String nome_tabela  = "tblMotivoNaoAcatado";
	private boolean isTransaction = false;

	@Override
	public void Delete(String pWhere) {
		try {
			
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String sql;
			sql = "DELETE FROM " + nome_tabela;

			// An empty pWhere deletes every row; the text is joined into the statement as raw SQL.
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
		// Index 0 is the first stored row because GetList adds no blank entry; only an
		// out-of-range index is caught, so other failures still propagate as RuntimeException.
		try {
			// pId is the WHERE text. No match returns null.
			return GetList(pId, "").get(0); // Cada entidade pode ter um campo diferente do ID como 'pk'.
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public Cursor GetCursor(String pWhere, String pOrderFields) {
		try {

			// Needs db already assigned; GetList and GetListSpinner set it before this call and
			// close it after.
			return db.getDb().query(nome_tabela, MotivoNaoAcatado.colunas,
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
			// moveToFirst returns false on an empty result, so the loop is skipped and an empty
			// list is returned.
			if (c.moveToFirst()) {
				do {
					MotivoNaoAcatado r = new MotivoNaoAcatado();
                    r.setMotivoNaoAcatadoId(c.getInt(0));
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

        public List<?> GetListSpinner(String pWhere, String pOrderFields) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor c = GetCursor(pWhere, pOrderFields);
			List<Object> mlista = new ArrayList<Object>();
            // Blank entry at index 0: a query with 2 matches gives 3 items, and stored rows start
            // at index 1.
            MotivoNaoAcatado inicio = new MotivoNaoAcatado();
            inicio.setMotivoNaoAcatadoId(0);
            inicio.setDescricao("");
            mlista.add(inicio);

			if (c.moveToFirst()) {
				do {
					MotivoNaoAcatado r = new MotivoNaoAcatado();
                    r.setMotivoNaoAcatadoId(c.getInt(0));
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

            ContentValues lTab = new ContentValues();

            DateFormat lDate = new DateFormat();
            MotivoNaoAcatado mObject = (MotivoNaoAcatado) pObj;

            lTab.put("MotivoNaoAcatadoId", mObject.getMotivoNaoAcatadoId());
            lTab.put("Descricao", mObject.getDescricao());

            // Returns the new row id or -1 on failure; a wrong argument type raises
            // ClassCastException, which the SQLException catch does not wrap.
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
			MotivoNaoAcatado mObject = (MotivoNaoAcatado) pObj;
			lTab.put("MotivoNaoAcatadoId", mObject.getMotivoNaoAcatadoId());
			lTab.put("Descricao", mObject.getDescricao());
			// Returns the count of updated rows; with a null pWhere every row in the table is
			// updated.
			return db.getDb().update(nome_tabela, lTab, pWhere, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}
	
	/**
	 * Sets only the context; db stays unset until a method opens a helper.
	 */
	public MotivoNaoAcatadoDataAccess(Context context) {
		this.context = context;
	}

	/**
	 * The caller's helper is used as is; when paramisTransaction is true no method opens a new one
	 * or closes it.
	 */
	public MotivoNaoAcatadoDataAccess(DBHelper db, boolean paramisTransaction) {
		this.db = db;
		isTransaction = paramisTransaction;
	}
}
