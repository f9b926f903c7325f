/*
 * Stores and reads rows of tblClienteProdutoModulo, each holding a ClienteId, ProdutoId, ModuloId
 * and CampoId, in that table's own database file. Each method opens a helper on nome_db unless a
 * shared DBHelper was injected in transaction mode, and closes it in finally only when it opened
 * it. GetById calls GetList, and GetList sets db before GetCursor queries it and then maps columns
 * 0 to 4 by position.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteProdutoModulo;

import java.util.ArrayList;
import java.util.List;

public class ClienteProdutoModuloDataAccess extends ProviderDataAccess {
	private String nome_db 				= "tblClienteProdutoModulo.db";
	private String nome_tabela 			= "tblClienteProdutoModulo";   
	/**
	 * True only through the second constructor; in that mode no method opens or closes db.
	 */
	private boolean isTransaction 	= false;
	
	// CONSTRUTORES
    public ClienteProdutoModuloDataAccess(Context context) {
    	this.context = context;
    }
    
    public ClienteProdutoModuloDataAccess(DBHelper dbAux, boolean isTransactionAux) {
    	this.db = dbAux;
    	this.isTransaction = isTransactionAux;
   }
    
	@Override
	public long Insert(Object objeto) {
		try {			
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			ContentValues initialValues = new ContentValues();			
			new DateFormat();
			
			// A wrong argument type throws ClassCastException here, which the SQLException catch
			// leaves unwrapped.
			ClienteProdutoModulo clsItem = (ClienteProdutoModulo) objeto;
			
			initialValues.put("ClienteProdutoModuloId", clsItem.getClienteProdutoModuloId());
			initialValues.put("ClienteId", clsItem.getClienteId());
			initialValues.put("ProdutoId", clsItem.getProdutoId());
			initialValues.put("ModuloId", clsItem.getModuloId());
			initialValues.put("CampoId", clsItem.getCampoId());
			
			
			// Returns the new row id, or -1 when SQLite refuses the row.
			return db.getDb().insert(nome_tabela, "", initialValues);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object objeto, String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			ContentValues args = new ContentValues();			
			
			new DateFormat();
			ClienteProdutoModulo clsItem = (ClienteProdutoModulo) objeto;
			
			args.put("ClienteProdutoModuloId", clsItem.getClienteProdutoModuloId());
			args.put("ClienteId", clsItem.getClienteId());
			args.put("ProdutoId", clsItem.getProdutoId());
			args.put("ModuloId", clsItem.getModuloId());
			args.put("CampoId", clsItem.getCampoId());
			
			
			// where is literal SQL without bound arguments; a null where updates all rows. Returns
			// the count of changed rows.
			return db.getDb().update(nome_tabela, args, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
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
			
			// An empty where clears the table; a null where throws and is rethrown as a
			// RuntimeException.
			if (where.length() > 0) {
				sql += " WHERE " + where;
			}
			
			db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		Cursor c = null;
		
		try {
			// Needs db already open, as GetList arranges; the caller closes the cursor.
			c = db.getDb().query(nome_tabela, ClienteProdutoModulo.colunas, where, null, null, null, orderBy);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
		return c;
	}

	@Override
	public Object GetById(String id) {
		try {
			// The id string is the whole where clause. No match returns null; errors are thrown.
			List<ClienteProdutoModulo> list = (List<ClienteProdutoModulo>)GetList(id, "");
			
			return list.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		ClienteProdutoModulo clsItem;
		Cursor c;
		List<ClienteProdutoModulo> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			c = GetCursor(where, orderBy);
		    
			list = new ArrayList<ClienteProdutoModulo>();
			
		    if (c.moveToFirst()) {
				do {
					clsItem = new ClienteProdutoModulo();
					
					// Positions follow ClienteProdutoModulo.colunas; reordering that array changes
					// which setter gets each value.
					clsItem.setClienteProdutoModuloId(c.getInt(0));
					clsItem.setClienteId(c.getInt(1));
					clsItem.setProdutoId(c.getInt(2));
					clsItem.setModuloId(c.getInt(3));
					clsItem.setCampoId(c.getInt(4));
					
				    
					list.add(clsItem);
				} while (c.moveToNext());
			}
		    
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		// The list is empty, not null, when nothing matches.
		return list;
	}
}
