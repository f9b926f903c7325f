/*
 * Reads and writes the tblMotivoFrustrada table in its own database file, mapping column 0 to the
 * id and column 1 to the description of MotivoFrustrada objects. Every read and write opens a new
 * DBHelper and closes it afterwards, unless the object was built with a caller's helper in
 * transaction mode. Three list readers share the same cursor loop: GetList returns only stored
 * rows, while GetListSpinner and GetListSpinnerDks put a blank entry with id 0 first, and the last
 * one also swaps in a fixed description for one id. createDataBase builds the table when it is
 * missing.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.MotivoFrustrada;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MotivoFrustradaDataAccess extends ProviderDataAccess {

	private String nome_db      = "tblMotivoFrustrada.db";
	private String nome_tabela  = "tblMotivoFrustrada";
	private boolean isTransaction = false;
	

	@Override
	public void Delete(String pWhere) {
		try {
			
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String sql;
			sql = "DELETE FROM " + nome_tabela;

			// An empty pWhere removes all rows; a null one fails with an exception that is
			// rethrown wrapped in RuntimeException.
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
			// GetList adds no blank entry, so index 0 is the first matching row; any exception,
			// including a failed query, yields null instead of propagating.
			return GetList(pId, "").get(0); // Cada entidade pode ter um campo diferente do ID como 'pk'.
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Cursor GetCursor(String pWhere, String pOrderFields) {
		try {

			// Uses db as already set by the caller and leaves it open, so each list reader must
			// assign db before calling this.
			return db.getDb().query(nome_tabela, MotivoFrustrada.colunas,
					pWhere, null, null, null, pOrderFields);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

        public List<?> GetListSpinner(String pWhere, String pOrderFields) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor c = GetCursor(pWhere, pOrderFields);
			List<Object> mlista = new ArrayList<Object>();
            // The blank entry sits at index 0, so a query matching 3 rows returns 4 items and
            // stored rows start at index 1.
            MotivoFrustrada inicio = new MotivoFrustrada();
            inicio.setMotivoFrustradaId(0);
            inicio.setDescricao("");
            mlista.add(inicio);

			if (c.moveToFirst()) {
				do {
					MotivoFrustrada r = new MotivoFrustrada();
                    r.setMotivoFrustradaId(c.getInt(0));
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
	public List<?> GetListSpinnerDks(String pWhere, String pOrderFields) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor c = GetCursor(pWhere, pOrderFields);
			List<Object> mlista = new ArrayList<Object>();
            MotivoFrustrada inicio = new MotivoFrustrada();
            inicio.setMotivoFrustradaId(0);
            inicio.setDescricao("");
            mlista.add(inicio);

			if (c.moveToFirst()) {
				do {
					MotivoFrustrada r = new MotivoFrustrada();
                    r.setMotivoFrustradaId(c.getInt(0));
					
					// Only the row with id 16 has its stored description replaced; every other row
					// keeps the text from column 1.
					if(c.getInt(0) == 16)
                    	r.setDescricao("NÃO AUTORIZADO A REALIZAR A VISTORIA");
					else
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
	public List<?> GetList(String pWhere, String pOrderFields) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor c = GetCursor(pWhere, pOrderFields);
			List<Object> mlista = new ArrayList<Object>();
			if (c.moveToFirst()) {
				do {
					MotivoFrustrada r = new MotivoFrustrada();
					r.setMotivoFrustradaId(c.getInt(0));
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

			MotivoFrustrada mObject = (MotivoFrustrada) pObj;

			lTab.put("MotivoFrustradaId", mObject.getMotivoFrustradaId());
			lTab.put("Descricao", mObject.getDescricao());

			// Returns the new row id, or -1 when SQLite rejects the insert; an argument that is
			// not a MotivoFrustrada throws ClassCastException unwrapped, as only SQLException is
			// caught.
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
			MotivoFrustrada mObject = (MotivoFrustrada) pObj;
			lTab.put("MotivoFrustradaId", mObject.getMotivoFrustradaId());
			lTab.put("Descricao", mObject.getDescricao());
			// Returns the number of rows changed; whereArgs is null, so pWhere must carry its
			// values inline.
			return db.getDb().update(nome_tabela, lTab, pWhere, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}


	// cria banco de dados para usar
	public boolean createDataBase() {
		// Opens a new helper whatever the transaction flag is. Returns true when the table was
		// missing and the script was run, even if the script threw one of the caught exceptions,
		// and false when the table already existed.
		boolean Esta = false;
		db = new DBHelper(context, nome_db);
		Esta = db.tabelaExiste(nome_tabela);
		if (!Esta) {
			try {
				db.CreateDataBase(ScriptsTables.script_db_tblMarcacaoNaoRealizacao);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			Esta = true;
		} else {
			Esta = false;
		}

		// Closes the helper opened above in both branches so the database file is not left open.
		if (db.getDb().isOpen())
			db.getDb().close();

		return Esta;
	}
	
	public MotivoFrustradaDataAccess(Context context) {
		this.context = context;
	}

	public MotivoFrustradaDataAccess(DBHelper db, boolean paramisTransaction) {
		this.db = db;
		isTransaction = paramisTransaction;
	}
}
