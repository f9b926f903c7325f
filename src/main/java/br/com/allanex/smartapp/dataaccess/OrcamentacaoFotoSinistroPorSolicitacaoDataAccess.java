/*
 * Reads and writes rows of tblOrcamentacaoFotoSinistroPorSolicitacao inside the tblColeta.db
 * database file, mapping six columns by position onto OrcamentacaoFotoSinistroPorSolicitacao
 * objects. GetList fills objects from GetCursor, GetById takes the first of them, and Insert and
 * Update write every column except the first one. Each operation opens and closes its own DBHelper
 * unless the object was built in transaction mode with a caller's helper, which is then left open.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;

import java.util.ArrayList;
import java.util.List;

public class OrcamentacaoFotoSinistroPorSolicitacaoDataAccess extends ProviderDataAccess {

	private String nome_db      = "tblColeta.db";
	private String nome_tabela  = "tblOrcamentacaoFotoSinistroPorSolicitacao";

	private boolean novoItem = false;
	private boolean isTransaction = false;

	public void setNovoItem(boolean paramNovoItem) {
		this.novoItem = paramNovoItem;
	}
	
	@Override
	public void Delete(String pWhere) {
		try {
			
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String sql;
			sql = "DELETE FROM " + nome_tabela;

			// With an empty pWhere every row in the table is deleted.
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
	public Cursor GetCursor(String pWhere, String pOrderFields) {
		try {

			// Column positions follow colunas; GetList reads them as 0 to 5, so the array order
			// must match that mapping.
			return db.getDb().query(nome_tabela, OrcamentacaoFotoSinistroPorSolicitacao.colunas,
					pWhere, null, null, null, pOrderFields);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String pId) {
		// GetList adds no blank entry here, so index 0 is the first matching row; only an
		// out-of-range index is caught and turned into null.
		try {
			// pId is the WHERE text. No match returns null.
			return GetList(pId, "").get(0); // Cada entidade pode ter um campo diferente do ID como 'pk'.
		} catch (IndexOutOfBoundsException e) {
			return null;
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
					OrcamentacaoFotoSinistroPorSolicitacao r = new OrcamentacaoFotoSinistroPorSolicitacao();
					// Columns 0, 2, 4 and 5 are read as int and columns 1 and 3 as text, so
					// NrSolicitacao comes back as a string.
					r.setOrcamentacaoFotoSinistroPorSolicitacaoId(c.getInt(0));
					r.setNrSolicitacao(c.getString(1));
					r.setFotoTipoId(c.getInt(2));
					r.setDescricao(c.getString(3));
					r.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(c.getInt(4));
					r.setModuloTipoFoto(c.getInt(5));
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
			OrcamentacaoFotoSinistroPorSolicitacao mObject = (OrcamentacaoFotoSinistroPorSolicitacao) pObj;
			// The id column is not written, so its value for the new row comes from the table
			// definition; the call returns the new row id or -1.
			lTab.put("NrSolicitacao", mObject.getNrSolicitacao());
			lTab.put("FotoTipoId", mObject.getFotoTipoId());
			lTab.put("Descricao", mObject.getDescricao());
			lTab.put("OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex", mObject.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
			lTab.put("ModuloTipoFoto", mObject.getModuloTipoFoto());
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
			OrcamentacaoFotoSinistroPorSolicitacao mObject = (OrcamentacaoFotoSinistroPorSolicitacao) pObj;
			// The id is not part of the update, so matched rows keep their id; pWhere selects the
			// rows and must hold its values inline, as whereArgs is null.
			lTab.put("NrSolicitacao", mObject.getNrSolicitacao());
			lTab.put("FotoTipoId", mObject.getFotoTipoId());
			lTab.put("Descricao", mObject.getDescricao());
			lTab.put("OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex", mObject.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
			lTab.put("ModuloTipoFoto", mObject.getModuloTipoFoto());

			return db.getDb().update(nome_tabela, lTab, pWhere, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}
	
	/**
	 * Only the context is stored; each method then opens and closes its own helper.
	 */
	public OrcamentacaoFotoSinistroPorSolicitacaoDataAccess(Context context) {
		this.context  = context;
	}

	public OrcamentacaoFotoSinistroPorSolicitacaoDataAccess(DBHelper db, boolean paramisTransaction) {
		this.db = db;
		isTransaction = paramisTransaction;
	}
}
