/*
 * Converts Situacao entities, each holding its own id, a TipoId, a text and an Excluido value, to
 * and from rows of the tblSituacao table in its own database file. Insert and Update copy the four
 * fields into ContentValues. GetList and GetListSpinnerSituacao turn a cursor into a list of
 * entities; the spinner variant puts a blank entry first. The isTransaction flag decides the
 * connection: when false, each call opens a DBHelper from the context and closes it in finally;
 * when true, every call reuses the helper passed in.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Situacao;

import java.util.ArrayList;
import java.util.List;

public class SituacaoDataAccess extends ProviderDataAccess{

	private String nome_db = "tblSituacao.db";
	private String nome_tabela = "tblSituacao";
	private boolean isTransaction = false;
	
	
	public SituacaoDataAccess(Context ctx) {
		super();
		context = ctx;
	}
	
	/**
	 * Lets the caller hold one connection across several calls; the context field is not assigned
	 * here.
	 */
	public SituacaoDataAccess(DBHelper dbConn, boolean isTransaction) {
		super();
		db = dbConn;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object object) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			DateFormat sdf = new DateFormat();
			
            Situacao _objSitusacao = (Situacao) object;

            Temp.put("SituacaoId", _objSitusacao.getSituacaoId());
            Temp.put("TipoId", _objSitusacao.getTipoId());
            Temp.put("Situacao", _objSitusacao.getSituacao());
            Temp.put("Excluido", _objSitusacao.getExcluido());

			return db.getDb().insert(nome_tabela, "", Temp);
				
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * where is passed with no bound arguments, so it must be a complete condition such as
	 * "SituacaoId = 4". SituacaoId is written as well, so every matched row takes the entity's id.
	 * Returns the count reported by update.
	 */
	@Override
	public long Update(Object object, String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			DateFormat sdf = new DateFormat();
			
            Situacao _objSituacao = (Situacao) object;

            Temp.put("SituacaoId", _objSituacao.getSituacaoId());
            Temp.put("TipoId", _objSituacao.getTipoId());
            Temp.put("Situacao", _objSituacao.getSituacao());
            Temp.put("Excluido", _objSituacao.getExcluido());


			return db.getDb().update(nome_tabela, Temp, where, null);
				
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			String sql = "DELETE FROM " + nome_tabela;
			// A null where fails at length(), and the caller receives a RuntimeException carrying
			// only the message.
			if (where.length() > 0) { sql += " WHERE " + where; }
			db.getDb().execSQL(sql);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String order) {
		try {
			return db.getDb().query(nome_tabela, Situacao.colunas, where, null, null, null, order);
			
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		try {
			return GetList(id, "").get(0);
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String order) {
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			Cursor _cursor = GetCursor(where, order);
			List<Object> _lista = new ArrayList<Object>();
			
			if (_cursor.moveToFirst()) {
				do {
					Situacao _obj = new Situacao();
					
					// Indexes follow Situacao.colunas: the id, TipoId, the text, then Excluido. A
					// change to that array's order must be mirrored here and in
					// GetListSpinnerSituacao.
					_obj.setSituacaoId(_cursor.getInt(0));
					_obj.setTipoId(_cursor.getInt(1));
					_obj.setSituacao(_cursor.getString(2));
					_obj.setExcluido(_cursor.getInt(3));

					_lista.add(_obj);
				} while (_cursor.moveToNext());
			}
	
			_cursor.close();
			
			return _lista;
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}


    /**
     * Runs the same query as GetList, but the list is one longer than the number of rows matched.
     * Cursor row n sits at list position n+1. For example, 3 matching rows give a list of 4, and
     * spinner position 2 is the second row.
     */
    public List<?> GetListSpinnerSituacao(String where, String order){
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor _cursor = GetCursor(where, order);
            List<Object> _lista = new ArrayList<Object>();

            // blank first entry for the spinner
            Situacao _objTimeOut = new Situacao();
            // The placeholder is added before the cursor is read, so an empty result still yields
            // a one-item list whose ids are 0.
            _objTimeOut.setSituacaoId(0);
            _objTimeOut.setTipoId(0);
            _objTimeOut.setSituacao("");
            _objTimeOut.setExcluido(0);
            _lista.add(_objTimeOut);

            if (_cursor.moveToFirst()) {
                do {
                    Situacao _obj = new Situacao();

                    _obj.setSituacaoId(_cursor.getInt(0));
                    _obj.setTipoId(_cursor.getInt(1));
                    _obj.setSituacao(_cursor.getString(2));
                    _obj.setExcluido(_cursor.getInt(3));

                    _lista.add(_obj);
                } while (_cursor.moveToNext());
            }

            _cursor.close();

            return _lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            // Runs after the return value is built and closes the database only in non-transaction
            // mode; the cursor was already closed above.
            if (!isTransaction) {
                this.db.getDb().close();
            }
        }
    }

}
