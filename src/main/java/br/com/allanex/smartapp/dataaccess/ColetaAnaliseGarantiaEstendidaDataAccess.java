/*
 * Maps ColetaAnaliseGarantiaEstendida objects to rows of tblColetaAnaliseGarantiaEstendida in
 * tblColeta.db and back. In non-transaction mode each public method except GetCursor opens its own
 * DBHelper and closes it in finally. In transaction mode the shared helper passed to the
 * constructor is used and left open for the caller. Insert and Update write the same ten columns
 * from the entity's getters. GetList reads rows back by position through GetCursor, and GetById
 * takes the first of them.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaAnaliseGarantiaEstendida;

import java.util.ArrayList;
import java.util.List;

public class ColetaAnaliseGarantiaEstendidaDataAccess extends ProviderDataAccess {

	private String nomeDb = "tblColeta.db";
	private String nomeTabela = "tblColetaAnaliseGarantiaEstendida";
	/**
	 * When true, no method here opens or closes db; when false, each public method except
	 * GetCursor replaces db with a fresh helper and closes it afterwards.
	 */
	private boolean isTransaction = false;

	public ColetaAnaliseGarantiaEstendidaDataAccess(Context _context) {
		this.context = _context;
	}

	/**
	 * This constructor keeps no Context, so _isTransaction must be true: with false, every method
	 * builds a DBHelper from the unset context field.
	 */
	public ColetaAnaliseGarantiaEstendidaDataAccess(DBHelper _db,
			boolean _isTransaction) {
		this.db = _db;
		this.isTransaction = _isTransaction;
	}

	/**
	 * The row id that GetList reads at position 0 is not written here. Only SQLException is
	 * rewrapped; other exceptions pass through unchanged.
	 */
	public long Insert(Object object) {
		try {
			if (isTransaction == false) {
				db = new DBHelper(context, nomeDb);
			}

			ContentValues values = new ContentValues();

			ColetaAnaliseGarantiaEstendida coletaAnaliseGarantiaEstendida = ((ColetaAnaliseGarantiaEstendida) object);

			values.put("ColetaID", coletaAnaliseGarantiaEstendida.getColetaID());
			values.put("ColetaIDAllanex", coletaAnaliseGarantiaEstendida.getColetaIDAllanex());
			values.put("ClienteID", coletaAnaliseGarantiaEstendida.getClienteID());
			values.put("ProdutoID",coletaAnaliseGarantiaEstendida.getProdutoID());

			values.put("ColetaOrigemID", coletaAnaliseGarantiaEstendida.getColetaOrigemID());
			values.put("SinistroTipoDanoId", coletaAnaliseGarantiaEstendida.getSinistroTipoDanoId());
			values.put("ObservacaoSalvados", coletaAnaliseGarantiaEstendida.getObservacaoSalvados());
			values.put("NrSolicitacao", coletaAnaliseGarantiaEstendida.getNrSolicitacao());
			values.put("DataRetiradaSalvados", coletaAnaliseGarantiaEstendida.getDataRetiradaSalvados());
			values.put("Status", coletaAnaliseGarantiaEstendida.getStatus());

			return db.getDb().insert(nomeTabela, "", values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (isTransaction == false) {
				db.getDb().close();
			}
		}
	}

	/**
	 * Rewrites all ten columns of every row matching where. No bound arguments are passed, so
	 * where must be a complete condition. The result is the affected row count.
	 */
	public long Update(Object object, String where) {
		try {

			if (isTransaction == false) {
				db = new DBHelper(context, nomeDb);
			}

			ContentValues values = new ContentValues();

			ColetaAnaliseGarantiaEstendida coletaAnaliseGarantiaEstendida = ((ColetaAnaliseGarantiaEstendida) object);

			values.put("ColetaID", coletaAnaliseGarantiaEstendida.getColetaID());
			values.put("ColetaIDAllanex", coletaAnaliseGarantiaEstendida.getColetaIDAllanex());
			values.put("ClienteID", coletaAnaliseGarantiaEstendida.getClienteID());
			values.put("ProdutoID",coletaAnaliseGarantiaEstendida.getProdutoID());

			values.put("ColetaOrigemID", coletaAnaliseGarantiaEstendida.getColetaOrigemID());
			values.put("SinistroTipoDanoId", coletaAnaliseGarantiaEstendida.getSinistroTipoDanoId());
			values.put("ObservacaoSalvados", coletaAnaliseGarantiaEstendida.getObservacaoSalvados());
			values.put("NrSolicitacao", coletaAnaliseGarantiaEstendida.getNrSolicitacao());
			values.put("DataRetiradaSalvados", coletaAnaliseGarantiaEstendida.getDataRetiradaSalvados());
			values.put("Status", coletaAnaliseGarantiaEstendida.getStatus());

			return db.getDb().update(nomeTabela, values, where, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (isTransaction == false) {
				db.getDb().close();
			}
		}
	}

	public void Delete(String where) {
		try {
			if (isTransaction == false) {
				db = new DBHelper(context, nomeDb);
			}
			// An empty where deletes every row; "ColetaID = 5" gives "DELETE FROM
			// tblColetaAnaliseGarantiaEstendida WHERE ColetaID = 5". A null where fails at
			// length() and surfaces as RuntimeException.
			String sql = "DELETE FROM " + nomeTabela;
			sql = (where.length() > 0) ? sql + " WHERE " + where : sql;
			db.getDb().execSQL(sql);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (isTransaction == false) {
				db.getDb().close();
			}
		}
	}

	/**
	 * This opens no connection and queries whatever db holds, so a helper must already be open, as
	 * GetList ensures. The projection, colunas, fixes the positions GetList reads.
	 */
	public Cursor GetCursor(String where, String orderBy) {
		try {
			return db.getDb().query(nomeTabela, ColetaAnaliseGarantiaEstendida.colunas, where, null,
					null, null, orderBy);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public Object GetById(String where) {
		try {
			// An empty result makes get(0) throw, which is caught, so "no match" returns null. Any
			// other failure is thrown.
			List<?> lista = this.GetList(where, "");
			return lista.get(0);
		} catch (IndexOutOfBoundsException ex) {
			return null;
		}
	}

	public List<?> GetList(String where, String orderBy) {
		try {

			 if(isTransaction == false){
				 db = new DBHelper(context, nomeDb);
			 }

			// An empty result makes moveToFirst false, so the method returns an empty list.
			Cursor c = this.GetCursor(where, orderBy);
			List<ColetaAnaliseGarantiaEstendida> list = new ArrayList<ColetaAnaliseGarantiaEstendida>();
		
			if (c.moveToFirst()) {
				do {     
					ColetaAnaliseGarantiaEstendida coletaAnaliseGarantiaEstendida = new ColetaAnaliseGarantiaEstendida();

					// Positions 0 to 10 must follow the order of
					// ColetaAnaliseGarantiaEstendida.colunas; reordering that array shifts values
					// into the wrong setters.
					coletaAnaliseGarantiaEstendida.setColetaAnaliseId(c.getInt(0));
					coletaAnaliseGarantiaEstendida.setColetaID(c.getInt(1));
					coletaAnaliseGarantiaEstendida.setColetaIDAllanex(c.getString(2));
					coletaAnaliseGarantiaEstendida.setClienteID(c.getInt(3));
					coletaAnaliseGarantiaEstendida.setProdutoID(c.getInt(4));
					coletaAnaliseGarantiaEstendida.setColetaOrigemID(c.getInt(5));
					coletaAnaliseGarantiaEstendida.setSinistroTipoDanoId(c.getInt(6));
					coletaAnaliseGarantiaEstendida.setObservacaoSalvados(c.getString(7));
					coletaAnaliseGarantiaEstendida.setNrSolicitacao(c.getString(8));
					coletaAnaliseGarantiaEstendida.setDataRetiradaSalvados(c.getString(9));
					coletaAnaliseGarantiaEstendida.setStatus(c.getInt(10));


					list.add(coletaAnaliseGarantiaEstendida);
					
				} while (c.moveToNext());
			}

			// The cursor is closed before finally closes the connection it reads from.
			c.close();

			return list;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (isTransaction == false) {
				db.getDb().close();
			}
		}
	}

}
