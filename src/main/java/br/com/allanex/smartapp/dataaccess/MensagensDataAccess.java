/*
 * Saves and reads message records in table tblMensagens, stored in tblColeta.db rather than in a
 * file named after the table. Each operation opens and closes its own DBHelper unless the object
 * was built with a shared helper and isTransaction true; in that case the helper is reused and
 * left open. GetById goes through GetList, which opens the database before GetCursor queries it.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Mensagens;

import java.util.ArrayList;
import java.util.List;

public class MensagensDataAccess extends ProviderDataAccess{

	
private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblMensagens";
	/**
	 * False unless set through the helper constructor; it decides whether the methods open and
	 * close their own helper.
	 */
	private boolean isTransaction = false;
		
	public MensagensDataAccess(Context context) {
		super();
		this.context = context;
	}
	
	public MensagensDataAccess(DBHelper db, boolean isTransaction) {
		super();
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object object) {
		long id = 0;
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			Mensagens mensagem = (Mensagens) object;
			// MensagensId is left out, so the table supplies its value; the other five fields come
			// from the entity.
			values.put("Mensagem", mensagem.getMensagem());
			values.put("MensagemExibida", mensagem.getMensagemExibida());
			values.put("TipoMensagemId", mensagem.getTipoMensagemId());
			values.put("VistoriadorId", mensagem.getVistoriadorId());
			values.put("DataMensagem", mensagem.getDataMensagem());
			
			id = db.getDb().insert(nome_tabela, "", values);

		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage()); 
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return id;
	}

	
	@Override
	public long Update(Object object, String id) {
		long result = 0;

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			Mensagens mensagem = (Mensagens) object;
			// Unlike Insert, the key MensagensId is written back from the entity.
			values.put("MensagensId", mensagem.getMensagensId());
			values.put("Mensagem", mensagem.getMensagem());
			values.put("MensagemExibida", mensagem.getMensagemExibida());
			values.put("TipoMensagemId", mensagem.getTipoMensagemId());
			values.put("VistoriadorId", mensagem.getVistoriadorId());
			values.put("DataMensagem", mensagem.getDataMensagem());
			
			// The id argument is the full where clause with no bound arguments, for example
			// MensagensId = 3.
			result = db.getDb().update(nome_tabela, values, id, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage()); 
		}
		finally
		{
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
		return result;
	}

	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			// An empty where deletes every message; a non-empty one is appended verbatim after
			// WHERE.
			String sql = "DELETE FROM " + nome_tabela;
			if (where.length() > 0) {
				sql += " WHERE " + where;
			}
			db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage()); 
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String selection, String order) {
		try {
			// Queries whatever helper db holds without opening one; the caller closes the returned
			// cursor.
			return db.getDb().query(nome_tabela, Mensagens.colunas, selection, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String selection) {
		// Order is passed as empty, so with several matches the first row the query returns is the
		// one kept.
		Object row = null;
		try {
			List<?> lis = GetList(selection, "");
			// Returns the first match, or null when no row matches.
			row = lis.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return row;	
	}

	@Override
	public List<?> GetList(String selection, String order) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			Cursor cursor = GetCursor(selection, order);
			Mensagens mensagem = null;
			List<Mensagens> lstMensagens = new ArrayList<Mensagens>();
			if (cursor.moveToFirst()) {
	          do {
	        	  mensagem = new Mensagens();
	        	  // Positions follow Mensagens.colunas: index 0 MensagensId is read as a string, 2
	        	  // to 4 as ints, and 1 and 5 as strings.
	        	  String data_mensagem = cursor.getString(5);
	        	  mensagem.setMensagensId(cursor.getString(0));
	        	  mensagem.setMensagem(cursor.getString(1));
	        	  mensagem.setMensagemExibida(cursor.getInt(2));
	        	  mensagem.setTipoMensagemId(cursor.getInt(3));
	        	  mensagem.setVistoriadorId(cursor.getInt(4));
	        	  mensagem.setDataMensagem(data_mensagem);
	        	  lstMensagens.add(mensagem);
	          } while (cursor.moveToNext());
	        }
			// Closed before the finally closes the database, once all rows are copied into
			// entities.
			cursor.close();
			return lstMensagens;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

}
