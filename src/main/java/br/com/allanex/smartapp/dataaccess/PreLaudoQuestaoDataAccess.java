/*
 * Maps PreLaudoQuestao objects to rows of tblPreLaudoQuestao, using the columns PreLaudoQuestaoID
 * and Descricao. With a Context, every call except GetCursor opens its own DBHelper on
 * tblPreLaudoQuestao.db and closes it afterwards. With an injected helper and inTransaction true,
 * nothing is opened or closed here. GetById takes the first element of GetList, which reads rows
 * through GetCursor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.PreLaudoQuestao;

import java.util.ArrayList;
import java.util.List;

public class PreLaudoQuestaoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblPreLaudoQuestao.db";
	private String nome_tabela = "tblPreLaudoQuestao";
	private boolean isTransaction = false;

	public PreLaudoQuestaoDataAccess(Context context) {
		super();
		this.context = context;
	}

	public PreLaudoQuestaoDataAccess(DBHelper db, boolean inTransaction) {
		super();
		this.db = db;
		isTransaction = inTransaction;
	}

	@Override
	public long Insert(Object model) {
		ContentValues cv = new ContentValues();
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);
			DateFormat df = new DateFormat();
			// Only SQLException is wrapped, so a model of the wrong type escapes as
			// ClassCastException.
			PreLaudoQuestao prelaudo = (PreLaudoQuestao) model;

			cv.put("PreLaudoQuestaoID", prelaudo.getPreLaudoQuestaoID());
			cv.put("Descricao", prelaudo.getDescricao());


			return db.getDb().insert(nome_tabela, "", cv);

		} catch (SQLException se) {
			throw new RuntimeException(se.getMessage());
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public long Update(Object model, String strCondicao) {
		ContentValues cv = new ContentValues();
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);
			DateFormat df = new DateFormat();
			PreLaudoQuestao prelaudo = (PreLaudoQuestao) model;

			cv.put("PreLaudoQuestaoID", prelaudo.getPreLaudoQuestaoID());
			cv.put("Descricao", prelaudo.getDescricao());

			// Both columns, the id included, are written to every row that the raw strCondicao
			// matches, and the count of changed rows is returned as long.
			return db.getDb().update(nome_tabela, cv, strCondicao, null);

		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public void Delete(String strCondicao) {
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);

			String sql = "DELETE FROM " + nome_tabela;

			// An empty condition deletes the whole table, and a null condition throws here and is
			// rethrown as RuntimeException.
			if (strCondicao.length() > 0)
				sql += " WHERE " + strCondicao;

			db.getDb().execSQL(sql);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String strCondicao, String strOrdem) {
		try {
			// Relies on db already being open, because this method never creates a helper.
			return db.getDb().query(nome_tabela, PreLaudoQuestao.colunas, strCondicao, null, null, null, strOrdem);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String strCondicao) {
		try {
			// Null means no match.
			List<?> t = GetList(strCondicao, "");
			// Only IndexOutOfBoundsException maps to null, so an empty result gives null, while a
			// query failure still surfaces as the RuntimeException from GetList.
			return t.get(0);
		}
		catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String strCondicao, String strOrdem) {
		try {
			if (!isTransaction) db = new DBHelper(context, nome_db);

			List<PreLaudoQuestao> lstPosicoes = null;
			Cursor c = GetCursor(strCondicao, strOrdem);
			lstPosicoes =  new ArrayList<PreLaudoQuestao>();

			if (c.moveToFirst()) {
				do
				{
					PreLaudoQuestao r = new PreLaudoQuestao();
					// Position 0 must be PreLaudoQuestaoID and position 1 Descricao in
					// PreLaudoQuestao.colunas.
					r.setPreLaudoQuestaoID(c.getInt(0));
					r.setDescricao(c.getString(1));

					lstPosicoes.add(r);
				}
				while (c.moveToNext());
			}
			c.close();
			return lstPosicoes;
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) db.getDb().close();
		}
	}
}
