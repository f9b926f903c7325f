/*
 * Maps PreLaudoQuestaoResposta objects to rows of tblPreLaudoQuestaoResposta, using the columns
 * PreLaudoQuestaoRespostaID and Descricao. With a Context, each call except GetCursor creates a
 * DBHelper on tblPreLaudoQuestaoResposta.db and closes its database in finally. With a helper
 * passed in and inTransaction true, the caller owns opening and closing. GetList opens the
 * database, then reads rows through GetCursor, and GetById keeps only the first element of that
 * list.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.PreLaudoQuestaoResposta;

import java.util.ArrayList;
import java.util.List;

public class PreLaudoQuestaoRespostaDataAccess extends ProviderDataAccess {
	private String nome_db = "tblPreLaudoQuestaoResposta.db";
	private String nome_tabela = "tblPreLaudoQuestaoResposta";
	private boolean isTransaction = false;

	public PreLaudoQuestaoRespostaDataAccess(Context context) {
		super();
		this.context = context;
	}

	public PreLaudoQuestaoRespostaDataAccess(DBHelper db, boolean inTransaction) {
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
			// A model of another type throws ClassCastException, which the SQLException handler
			// does not wrap.
			PreLaudoQuestaoResposta prelaudo = (PreLaudoQuestaoResposta) model;

			cv.put("PreLaudoQuestaoRespostaID", prelaudo.getPreLaudoQuestaoRespostaID());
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
			PreLaudoQuestaoResposta prelaudo = (PreLaudoQuestaoResposta) model;

			cv.put("PreLaudoQuestaoRespostaID", prelaudo.getPreLaudoQuestaoRespostaID());
			cv.put("Descricao", prelaudo.getDescricao());

			// The WHERE text goes in unparameterised, and the id column is rewritten along with
			// Descricao on every matching row.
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

			// With "" the statement is DELETE FROM tblPreLaudoQuestaoResposta and clears the
			// table, and "PreLaudoQuestaoRespostaID = 2" appends WHERE PreLaudoQuestaoRespostaID =
			// 2.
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
			// Never opens the database, so it works only after GetList or the transaction
			// constructor has set db.
			return db.getDb().query(nome_tabela, PreLaudoQuestaoResposta.colunas, strCondicao, null, null, null, strOrdem);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String strCondicao) {
		try {
			// Returns null for no matching row.
			List<?> t = GetList(strCondicao, "");
			// No ordering is passed, so with several matches the element returned is whichever row
			// the query yields first.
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

			List<PreLaudoQuestaoResposta> lstPosicoes = null;
			Cursor c = GetCursor(strCondicao, strOrdem);
			lstPosicoes =  new ArrayList<PreLaudoQuestaoResposta>();

			if (c.moveToFirst()) {
				do
				{
					PreLaudoQuestaoResposta r = new PreLaudoQuestaoResposta();
					// Reading is by position: index 0 is the id as int and index 1 is the
					// description, matching the order in PreLaudoQuestaoResposta.colunas.
					r.setPreLaudoQuestaoRespostaID(c.getInt(0));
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
