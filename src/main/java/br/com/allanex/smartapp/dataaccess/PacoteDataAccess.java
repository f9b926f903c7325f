/*
 * Stores and reads rows of tblPacote in tblPacote.db, with the same two connection modes as the
 * other data-access classes. Built with a Context, each call opens and closes its own DBHelper;
 * built with a shared DBHelper and isTransaction true, calls reuse it and never close it. GetList
 * reads columns by name rather than by position. createDataBase opens its own connection whatever
 * the mode and creates the table from ScriptsTables when it is missing.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Pacote;

import java.util.ArrayList;
import java.util.List;

public class PacoteDataAccess extends ProviderDataAccess {

	private String nome_db = "tblPacote.db";
	private String nome_tabela = "tblPacote";
	/**
	 * Decides whether methods open and close their own DBHelper (false) or reuse the one given to
	 * the constructor (true).
	 */
	private boolean isTransaction = false;

	public PacoteDataAccess(Context ctx) {
		context = ctx;
	}

	public PacoteDataAccess(DBHelper _db, boolean _isTransaction) {
		db = _db;
		isTransaction = _isTransaction;
	}

	@Override
	public long Insert(Object entity) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues mInitialValues = new ContentValues();
			DateFormat df = new DateFormat();
			br.com.allanex.smartapp.entities.Pacote objeto = (br.com.allanex.smartapp.entities.Pacote) entity;

			// PacoteId is written explicitly. The ID column that GetList reads is not put, so the
			// table itself supplies it.
			mInitialValues.put("PacoteId", objeto.getPacoteId());
			mInitialValues.put("DataCriacao", objeto.getDataCriacao());
			mInitialValues.put("Login", objeto.getLogin());
			mInitialValues.put("VersaoMobileId", objeto.getVersaoMobileId());
			mInitialValues.put("Path", objeto.getPath());
			mInitialValues.put("Liberado", objeto.getLiberado());
			mInitialValues.put("DataLiberacao", objeto.getDataLiberacao());
			mInitialValues.put("Mandatoria", objeto.getMandatoria());

			// insert returns the new row id, or -1 when SQLite rejects the row.
			return db.getDb().insert(nome_tabela, "", mInitialValues);

		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object entity, String filtro) {
		int retorno = 0;
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues mInitialValues = new ContentValues();
			DateFormat df = new DateFormat();
			br.com.allanex.smartapp.entities.Pacote objeto = (br.com.allanex.smartapp.entities.Pacote) entity;

			mInitialValues.put("PacoteId", objeto.getPacoteId());
			mInitialValues.put("DataCriacao", objeto.getDataCriacao());
			mInitialValues.put("Login", objeto.getLogin());
			mInitialValues.put("VersaoMobileId", objeto.getVersaoMobileId());
			mInitialValues.put("Path", objeto.getPath());
			mInitialValues.put("Liberado", objeto.getLiberado());
			mInitialValues.put("DataLiberacao", objeto.getDataLiberacao());
			mInitialValues.put("Mandatoria", objeto.getMandatoria());
			// filtro is a raw WHERE clause with no bound arguments; a null or empty filtro updates
			// every row.
			retorno = db.getDb().update(nome_tabela, mInitialValues, filtro, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return retorno;
	}

	@Override
	public void Delete(String Filtro) {
		try {

			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String mSql = "DELETE FROM " + nome_tabela;

			// An empty Filtro deletes the whole table; a null one throws and is rethrown as a
			// RuntimeException.
			if (Filtro.length() > 0)
				mSql += " WHERE " + Filtro;

			db.getDb().execSQL(mSql);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}

	}

	@Override
	public Cursor GetCursor(String filtro, String ordenacao) {
		Cursor mCursor;
		try {
			// GetCursor does not open a connection itself, so it needs db to be set already, as
			// GetList does first. The caller must close the returned cursor.
			mCursor = db.getDb().query(nome_tabela,
					br.com.allanex.smartapp.entities.Pacote.colunas, filtro,
					null, null, null, ordenacao);

			return mCursor;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Null when nothing matches, and the first row is taken when several match. A failure in
	 * GetList is thrown.
	 */
	@Override
	public Object GetById(String filtro) {
		br.com.allanex.smartapp.entities.Pacote t = null;
		try {
			List<?> lista;
			String ordenacao = "";
			lista = GetList(filtro, ordenacao);
			t = (br.com.allanex.smartapp.entities.Pacote) lista.get(0);
		} catch (IndexOutOfBoundsException ex) {
			// nenhum registro encontrado: retorna null
		}

		return t;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public List<?> GetList(String filtro, String ordenacao) {
		List retorno = null;
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor mCursor;
			mCursor = GetCursor(filtro, ordenacao);

			retorno = new ArrayList();

			if (mCursor.moveToFirst()) {
				do {
					br.com.allanex.smartapp.entities.Pacote binfo = new br.com.allanex.smartapp.entities.Pacote();

					// Lookup by name makes the order of Pacote.colunas irrelevant, but each name
					// must be among those columns, or getColumnIndex gives -1 and the read fails.
					binfo.setID(mCursor.getInt(mCursor.getColumnIndex("ID")));
					binfo.setPacoteId(mCursor.getInt(mCursor.getColumnIndex("PacoteId")));
					binfo.setDataCriacao(mCursor.getString(mCursor.getColumnIndex("DataCriacao")));
					binfo.setLogin(mCursor.getString(mCursor.getColumnIndex("Login")));
					binfo.setVersaoMobileId(mCursor.getInt(mCursor.getColumnIndex("VersaoMobileId")));
					binfo.setPath(mCursor.getString(mCursor.getColumnIndex("Path")));
					binfo.setLiberado(mCursor.getInt(mCursor.getColumnIndex("Liberado")));
					binfo.setDataLiberacao(mCursor.getString(mCursor.getColumnIndex("DataLiberacao")));
					binfo.setMandatoria(mCursor.getInt(mCursor.getColumnIndex("Mandatoria")));

					retorno.add(binfo);
				} while (mCursor.moveToNext());
			}
			// A query with no rows leaves an empty list, not null.
			mCursor.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return retorno;
	}

	/**
	 * Opens its own DBHelper even in transaction mode, replacing db. It returns true when the
	 * table was absent and its script was run, and false when the table already existed. An error
	 * from the script is only printed and does not change the result.
	 */
	public boolean createDataBase() {
		boolean result = false;
		db = new DBHelper(context, nome_db);

		if (!db.tabelaExiste(nome_tabela)) {
			// Tabela nao existe, criar a tabela
			try {
				db.getDb().execSQL(ScriptsTables.script_db_tblPacote);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = true;

		}

		// Closed in every case, so an instance in transaction mode no longer holds an open
		// connection after this call.
		db.getDb().close();
		return result;

	}
}
