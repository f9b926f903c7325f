/*
 * Maps PneuTipo objects to and from tblPneuTipo, writing PneuTipoId and Descricao and reading them
 * back by column position through GetCursor. The constructor sets isTransaction, which decides
 * whether each call opens and closes its own DBHelper or uses one the caller holds. GetById and
 * GetListSpinner build on the same cursor loop as GetList; GetListSpinner's list starts with a
 * blank entry.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.PneuTipo;

import java.util.ArrayList;
import java.util.List;

public class PneuTipoDataAccess extends ProviderDataAccess{

	private String nome_db = "tblPneuTipo.db";
	private String nome_tabela = "tblPneuTipo";
	/**
	 * When false, each call opens a helper on nome_db and closes it afterwards. When true, the
	 * supplied helper stays open for the caller.
	 */
	private boolean isTransaction = false;

	public PneuTipoDataAccess(Context context){
		this.context = context;
	}

	public PneuTipoDataAccess(DBHelper db, boolean isTransaction){
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object obj) {
		long _id; //retorno
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			PneuTipo pneutipo = (PneuTipo) obj;
			// The id comes from the object, so Update can also rewrite PneuTipoId on the rows it
			// matches.
			_values.put("PneuTipoId", pneutipo.getPneuTipoId());
			_values.put("Descricao", pneutipo.getDescricao());
			_id = db.getDb().insert(nome_tabela, "", _values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		long _id; //retorno
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			ContentValues _values = new ContentValues();
			PneuTipo pneutipo = (PneuTipo) obj;
			_values.put("PneuTipoId", pneutipo.getPneuTipoId());
			_values.put("Descricao", pneutipo.getDescricao());
			_id = db.getDb().update(nome_tabela, _values, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			String _query = "DELETE FROM " + nome_tabela;
			// An empty where removes every row of the table.
			if (where.length() > 0) {
				_query += " WHERE " + where;
			}
			db.getDb().execSQL(_query);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			// Does not open a connection. It uses the current db, so it needs the helper set up by
			// GetList or by the transaction constructor.
			return db.getDb().query(nome_tabela, PneuTipo.colunas, where, null, null, null, orderby);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		PneuTipo _obj = null;
		try{
			// With no matching row, get(0) throws and null is returned.
			_obj = (PneuTipo)GetList(where, "").get(0);
		} catch (IndexOutOfBoundsException e) {
			// nenhum registro encontrado: retorna null
		}
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			Cursor _c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			if (_c.moveToFirst()) {
				do {
					PneuTipo pneutipo = new PneuTipo();
					// Column 0 is PneuTipoId and column 1 is Descricao, following
					// PneuTipo.colunas.
					pneutipo.setPneuTipoId(_c.getInt(0));
					pneutipo.setDescricao(_c.getString(1));
					_lista.add(pneutipo);
				} while (_c.moveToNext());
			}
			// The cursor is closed only when reading succeeds. On an exception, the finally closes
			// just the connection.
			_c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}

	public List<?> GetListSpinner(String where, String orderby) {
		List<Object> _lista;
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, nome_db);
			Cursor _c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			
			/**Primeiro registro deverá ser usado para mostrar no spinner*/
			PneuTipo pneu_ = new PneuTipo();
			// The placeholder has id 0 and an empty description. A table with 3 rows yields a list
			// of 4 whose index 0 is blank, and an empty table still yields one entry.
			pneu_.setPneuTipoId(0);
			pneu_.setDescricao("");
			_lista.add(pneu_);
			
			if (_c.moveToFirst()) {
				do {
					
					PneuTipo pneu = new PneuTipo();
					pneu.setPneuTipoId(_c.getInt(0));
					pneu.setDescricao(_c.getString(1));
					
					_lista.add(pneu);
					
				} while (_c.moveToNext());
			}
			_c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}


	
}
