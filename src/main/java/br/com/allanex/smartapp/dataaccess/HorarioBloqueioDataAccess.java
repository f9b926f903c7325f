/*
 * Stores the blocked-hour rows of tblHorarioBloqueio, kept in the tblColeta.db file, under the
 * same connection rule as the photo data access: a fresh DBHelper opened and closed per call,
 * unless a shared one was given with isTransaction true. GetList reads through GetCursor and turns
 * each row into a HorarioBloqueio, and GetById takes the first element of that list.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.HorarioBloqueio;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HorarioBloqueioDataAccess extends ProviderDataAccess {
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblHorarioBloqueio";
	private boolean isTransaction = false;

	public HorarioBloqueioDataAccess(Context context) {
		this.context = context;

	}

	public HorarioBloqueioDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;

	}

	/**
	 * Does not write HorarioBloqueioId, unlike Update, so the id is left to the table definition;
	 * returns the row id, or -1 when the insert fails.
	 */
	@Override
	public long Insert(Object obj) {
		long result = 0;
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}

			ContentValues cv = new ContentValues();
			DateFormat dtFormat = new DateFormat();
			HorarioBloqueio item = (HorarioBloqueio) obj;
			cv.put("VistoriadorId", item.getVistoriadorId());
			cv.put("PermiteTransmissao", item.getPermiteTransmissao());
			cv.put("HoraInicioJornada", item.getHoraInicioJornada());
			cv.put("HoraFimJornada", item.getHoraFimJornada());
			cv.put("DiaDaSemana", item.getDiaDaSemana());

			result = this.db.getDb().insert(this.nome_tabela, "", cv);
		} catch (SQLException E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}

		return result;
	}

	@Override
	public long Update(Object obj, String where) {
		long result = 0;
		try {
			try {
				if (!this.isTransaction) {
					this.db = new DBHelper(this.context, nome_db);
				}

				ContentValues cv = new ContentValues();
				DateFormat dtFormat = new DateFormat();
				HorarioBloqueio item = (HorarioBloqueio) obj;
				// Also writes HorarioBloqueioId, so every row matched by where receives this
				// object's id; where is raw SQL without bound arguments.
				cv.put("HorarioBloqueioId", item.getHorarioBloqueioId());
				cv.put("VistoriadorId", item.getVistoriadorId());
				cv.put("PermiteTransmissao", item.getPermiteTransmissao());
				cv.put("HoraInicioJornada", item.getHoraInicioJornada());
				cv.put("HoraFimJornada", item.getHoraFimJornada());
				cv.put("DiaDaSemana", item.getDiaDaSemana());

				result = this.db.getDb().update(this.nome_tabela, cv, where, null);
			} catch (Exception E) {
				throw new RuntimeException(E.getMessage());
			}
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}

		return result;
	}

	@Override
	public void Delete(String where) {
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}

			// An empty where clears the whole table.
			String sSql = "DELETE FROM " + this.nome_tabela;

			if (where.length() > 0) {
				sSql = sSql + " WHERE " + where;
			}

			this.db.getDb().execSQL(sSql);
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * Needs this.db already set by the caller, since it neither opens nor closes the connection.
	 */
	@Override
	public Cursor GetCursor(String where, String ordem) {
		Cursor c = null;

		try {
			c = this.db.getDb().query(this.nome_tabela, HorarioBloqueio.colunas, where, null, null, null, ordem);
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		}

		return c;
	}

	/**
	 * Returns the first row that matches the condition, or null when none matches.
	 */
	@Override
	public Object GetById(String where) {	
			try
		{
			// The whole matching list is built before its first element is taken, so a broad where
			// reads every matching row; failures other than an empty list still propagate from
			// GetList as a RuntimeException.
			return GetList(where, "").get(0);
		}
		catch (IndexOutOfBoundsException E)
		{
			// No record found
		}
	
		return null;
	}

	@Override
	public List<?> GetList(String where, String order) {
		List<Object> LS = null;

		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}

			Cursor c = GetCursor(where, order);			
			
			LS = new ArrayList<Object>();

			if (c.moveToFirst()) {
				
				do {
					HorarioBloqueio item = new HorarioBloqueio();
					
					// Columns are read by position, so HorarioBloqueio.colunas must list the id,
					// VistoriadorId, PermiteTransmissao, the two hours and DiaDaSemana in that
					// order.
					item.setHorarioBloqueioId(c.getInt(0));
					item.setVistoriadorId(c.getInt(1));					
					new Biblio(this.context);
					// PermiteTransmissao is read back as text and becomes true only when it equals
					// "1", the form a stored true takes; any other value gives false.
					if (StringUtils.comparaString(c.getString(2), "1") == true){
						item.setPermiteTransmissao(true);
					}else{
						item.setPermiteTransmissao(false);
					}
					item.setHoraInicioJornada(c.getString(3));
					item.setHoraFimJornada(c.getString(4));
					item.setDiaDaSemana(c.getInt(5));
					LS.add(item);
					
				} while (c.moveToNext());
			}

			c.close();
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}

		return LS;
	}

	
}
