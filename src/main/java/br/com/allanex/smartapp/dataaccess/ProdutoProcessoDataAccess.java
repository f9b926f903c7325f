/*
 * Keeps the ProdutoId and ProcessoId pairs of tblProdutoProcesso. Insert and Update turn
 * ProdutoProcesso objects into ContentValues, and GetList, reading through GetCursor, turns rows
 * back into objects. The constructor fixes isTransaction, which picks between a helper opened and
 * closed on each call and one owned by the caller. createDataBase builds the table from a script
 * when it is missing.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ProdutoProcesso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ProdutoProcessoDataAccess extends ProviderDataAccess {

	private String nome_db = "tblProdutoProcesso.db";
	private String nome_tabela = "tblProdutoProcesso";
	private boolean isTransaction = false;

	public ProdutoProcessoDataAccess(Context context) {
		this.context = context;
	}

	public ProdutoProcessoDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object obj) {
		long _id; // retorno
		try {
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			ProdutoProcesso produto = (ProdutoProcesso) obj;
			// Only the pair is written. PpId is never set here, so Update leaves it unchanged.
			_values.put("ProdutoId",
					produto.getProdutoId());
			_values.put("ProcessoId",
					produto.getProcessoId());
			_id = db.getDb().insert(nome_tabela, "", _values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		long _id; // retorno
		try {
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			ProdutoProcesso produto = (ProdutoProcesso) obj;
			_values.put("ProdutoId",
					produto.getProdutoId());
			_values.put("ProcessoId",
					produto.getProcessoId());

			_id = db.getDb().update(nome_tabela, _values, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			String _query = "DELETE FROM " + nome_tabela;
			if (where.length() > 0) {
				// An empty where deletes all rows.
				_query += " WHERE " + where;
			}
			db.getDb().execSQL(_query);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try {
			// Uses the current db without opening it, so callers other than GetList must supply an
			// open helper.
			return db.getDb().query(nome_tabela, ProdutoProcesso.colunas,
					where, null, null, null, orderby);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		ProdutoProcesso _obj = null;
		try {
			// Any exception, not only an empty result, makes this return null, so a failed query
			// and a missing row look the same to callers.
			_obj = (ProdutoProcesso) GetList(where, "").get(0);
		} catch (Exception e) {
			//Caso de falha pode ser ausência de dados
			
		}
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		try {
			if (!isTransaction)
				this.db = new DBHelper(context, nome_db);
			Cursor _c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			if (_c.moveToFirst()) {
				do {
					ProdutoProcesso produto = new ProdutoProcesso();

					// Positions 0 to 2 are PpId, ProdutoId and ProcessoId, matching
					// ProdutoProcesso.colunas.
					produto.setPpId(_c.getInt(0));
					produto.setProdutoId(_c.getInt(1));
					produto.setProcessoId(_c.getInt(2));
					_lista.add(produto);
				} while (_c.moveToNext());
			}
			_c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}

	/**
	 * Always opens its own helper, regardless of isTransaction, and closes it before returning. A
	 * result of true means the table was missing on entry.
	 */
	public boolean createDataBase() {
		boolean _retorno = false;
		this.db = new DBHelper(context, nome_db);
		if (!db.isTabelaExiste(nome_tabela)) {
			try {
				// Errors from reading the script are printed and swallowed, so the method still
				// returns true even if the table was not built.
				db.CreateDataBase(ScriptsTables.script_db_tblProdutoProcesso);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			_retorno = true;
		}
		if (db.getDb().isOpen())
			db.getDb().close();
		return _retorno;
	}

}
