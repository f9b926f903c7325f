/*
 * Reads and writes rows of tblVeiculoVarejoSNG in tblVeiculoVarejoSNG.db and maps each row to a
 * VeiculoVarejoSNG, using the inherited db and context fields. Every method except GetCursor and
 * GetById opens its own DBHelper when isTransaction is false and closes it in finally; in
 * transaction mode the caller's DBHelper is reused and left open. GetCursor opens nothing, so it
 * needs db already set, which GetList and GetListSpinnerVeiculo do before calling it. Both spinner
 * helpers put a blank entry with Id 0 first in their lists.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.VeiculoVarejoSNG;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe de Acesso a Tabela de Veiculos SNG (VeiculoVarejoSNG)
 * 
 */
public class VeiculoVarejoSNGDataAccess extends ProviderDataAccess
{

	private String nome_db = "tblVeiculoVarejoSNG.db";
	private String nome_tabela = "tblVeiculoVarejoSNG";
	/**
	 * When true, db comes from the caller and is never replaced or closed here; when false, each
	 * operation opens and closes its own DBHelper.
	 */
	private boolean isTransaction = false;

	/**
	 * With this constructor, db is assigned only when an operation opens a DBHelper on nome_db.
	 */
	public VeiculoVarejoSNGDataAccess(Context context)
	{
		this.context = context;
	}

	/**
	 * Transaction mode: all operations share the given DBHelper, and closing it is left to the
	 * caller.
	 */
	public VeiculoVarejoSNGDataAccess(DBHelper db, boolean isTransaction)
	{
		this.db = db;
		this.isTransaction = isTransaction;
	}

	/**
	 * Copies all six fields, Id included, into ContentValues and returns the row ID from
	 * SQLiteDatabase.insert, which is -1 when the insert fails. Only android.database.SQLException
	 * is wrapped in RuntimeException, so a ClassCastException from the cast passes through
	 * unchanged.
	 */
	@Override
	public long Insert(Object veiculoVarejoSNG)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			ContentValues initialValues = new ContentValues();
			DateFormat df = new DateFormat();

			VeiculoVarejoSNG veiculoVarejoSNGf = (VeiculoVarejoSNG) veiculoVarejoSNG;

			// Insere valores
			initialValues.put("VeiculoVarejoSNGId",veiculoVarejoSNGf.getVeiculoVarejoSNGId());
			initialValues.put("Fabricante", veiculoVarejoSNGf.getFabricante());
			initialValues.put("Modelo", veiculoVarejoSNGf.getModelo());
			initialValues.put("Categoria1", veiculoVarejoSNGf.getCategoria1());
			initialValues.put("Categoria2", veiculoVarejoSNGf.getCategoria2());
			initialValues.put("Ativo", veiculoVarejoSNGf.getAtivo());


			// Insere novo veiculo
			return db.getDb().insert(nome_tabela, "", initialValues);
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}

	}

	/**
	 * Writes the same six columns, Id included, to every row matching key, a raw WHERE clause with
	 * no bound arguments, and returns the number of rows changed; a null key updates every row.
	 */
	@Override
	public long Update(Object veiculoVarejoSNG, String key)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);

			}

			ContentValues initialValues = new ContentValues();
			DateFormat df = new DateFormat();


			VeiculoVarejoSNG veiculoVarejoSNGf = (VeiculoVarejoSNG) veiculoVarejoSNG;


			// Insere valores
			initialValues.put("VeiculoVarejoSNGId",veiculoVarejoSNGf.getVeiculoVarejoSNGId());
			initialValues.put("Fabricante", veiculoVarejoSNGf.getFabricante());
			initialValues.put("Modelo", veiculoVarejoSNGf.getModelo());
			initialValues.put("Categoria1", veiculoVarejoSNGf.getCategoria1());
			initialValues.put("Categoria2", veiculoVarejoSNGf.getCategoria2());
			initialValues.put("Ativo", veiculoVarejoSNGf.getAtivo());


			// Atualiza o veiculo
			return db.getDb().update(nome_tabela, initialValues, key, null);

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}

		}
	}

	/**
	 * key is appended as a raw WHERE clause: "VeiculoVarejoSNGId=5" gives DELETE FROM
	 * tblVeiculoVarejoSNG WHERE VeiculoVarejoSNGId=5, while an empty key deletes every row. A null
	 * key fails on key.length() and is rethrown as RuntimeException.
	 */
	@Override
	public void Delete(String key)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			String qtd = "DELETE FROM " + this.nome_tabela;

			if (key.length() > 0)
			{
				qtd += " WHERE " + key;
			}

			db.getDb().execSQL(qtd);

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}

		}
	}

	/**
	 * Queries VeiculoVarejoSNG.colunas on the current db without opening or closing it; the caller
	 * must close the returned cursor.
	 */
	@Override
	public Cursor GetCursor(String where, String orderby)
	{
		try
		{
			return db.getDb().query(
					nome_tabela,
					VeiculoVarejoSNG.colunas,
					where,
					null,
					null,
					null,
					orderby
					);		
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns the first matching row, or null when none match, because ls.get(0) on an empty list
	 * throws and any exception here becomes null.
	 */
	@Override
	public Object GetById(String key)
	{
		try
		{
			List<?> ls = GetList(key,"");
			return ls.get(0);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String key, String orderBy)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			Cursor cursor = GetCursor(key,orderBy);

			List<VeiculoVarejoSNG> lstveiculoVarejoSNG = new ArrayList<VeiculoVarejoSNG>();

			if (cursor.moveToFirst())
			{
				do
				{

					VeiculoVarejoSNG veiculoVarejoSNG = new VeiculoVarejoSNG();
					// Indexes 0 to 5 assume VeiculoVarejoSNG.colunas lists these six columns in
					// this order.
					veiculoVarejoSNG.setVeiculoVarejoSNGId(cursor.getInt(0));
					veiculoVarejoSNG.setFabricante(cursor.getString(1));
					veiculoVarejoSNG.setModelo(cursor.getString(2));
					veiculoVarejoSNG.setCategoria1(cursor.getString(3));
					veiculoVarejoSNG.setCategoria2(cursor.getString(4));
					veiculoVarejoSNG.setAtivo(cursor.getString(5));

					lstveiculoVarejoSNG.add(veiculoVarejoSNG);

				} while (cursor.moveToNext());
			}

			// Fecha cursor e libera recursos alocados
			cursor.close();

			return  lstveiculoVarejoSNG;

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}

	}

	/**
	 * Retorna a lista de distintos fabricantes para o spinner
	 * 
	 * @return lista
	 */
	public List<?> GetListSpinnerFabricante(String key, String orderBy)
	{
		// Puts a blank entry (Id 0, Ativo "0") first, then one entry per distinct Fabricante
		// ordered by name; with manufacturers A and B the result holds three items.
		try
		{

			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			String query = "SELECT DISTINCT(Fabricante) FROM tblVeiculoVarejoSNG ORDER BY Fabricante";


			Cursor cursor = db.getDb().rawQuery(query, null);

			List<VeiculoVarejoSNG> ls1 = new ArrayList<VeiculoVarejoSNG>();
			VeiculoVarejoSNG pk1 = new VeiculoVarejoSNG();
			pk1.setVeiculoVarejoSNGId(0);
			pk1.setFabricante("");
			pk1.setModelo("");
			pk1.setCategoria1("");
			pk1.setCategoria2("");
			pk1.setAtivo("0");
			ls1.add(pk1);

			if (cursor.moveToFirst())
			{
				do
				{

					VeiculoVarejoSNG veiculoVarejoSNG = new VeiculoVarejoSNG();

					veiculoVarejoSNG.setVeiculoVarejoSNGId(0);
					// The query returns one column, so the manufacturer is at index 0 and the
					// other fields get placeholder values.
					veiculoVarejoSNG.setFabricante(cursor.getString(0));
					veiculoVarejoSNG.setModelo("");
					veiculoVarejoSNG.setCategoria1("");
					veiculoVarejoSNG.setCategoria2("");
					veiculoVarejoSNG.setAtivo("");

					ls1.add(veiculoVarejoSNG);

				} while (cursor.moveToNext());
			}

			// Fecha cursor e limpa recursos alocados
			cursor.close();

			return ls1;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}

		}
	}

	public List<?> GetListSpinnerVeiculo(String key, String orderBy)
	{
		// Reads rows like GetList, but a blank VeiculoVarejoSNG (Id 0, Ativo "0") is added first,
		// so database rows start at index 1.
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			Cursor cursor = GetCursor(key,orderBy);

			List<VeiculoVarejoSNG> lstveiculoVarejoSNG = new ArrayList<VeiculoVarejoSNG>();

			// Veiculo vazio
			VeiculoVarejoSNG pk = new VeiculoVarejoSNG();
			pk.setVeiculoVarejoSNGId(0);
			pk.setFabricante("");
			pk.setModelo("");
			pk.setCategoria1("");
			pk.setCategoria2("");
			pk.setAtivo("0");
			lstveiculoVarejoSNG.add(pk);

			if (cursor.moveToFirst())
			{
				do
				{

					VeiculoVarejoSNG veiculoVarejoSNG = new VeiculoVarejoSNG();

					veiculoVarejoSNG.setVeiculoVarejoSNGId(cursor.getInt(0));
					veiculoVarejoSNG.setFabricante(cursor.getString(2));
					veiculoVarejoSNG.setModelo(cursor.getString(2));
					veiculoVarejoSNG.setCategoria1(cursor.getString(3));
					veiculoVarejoSNG.setCategoria2(cursor.getString(4));
					veiculoVarejoSNG.setAtivo(cursor.getString(5));

					lstveiculoVarejoSNG.add(veiculoVarejoSNG);

				} while (cursor.moveToNext());
			}

			// Fecha cursor e libera recursos alocados
			cursor.close();

			return  lstveiculoVarejoSNG;

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}

	}


}
