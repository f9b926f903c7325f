/*
 * Reads and writes rows of tblClienteModuloCampo, each linking a client and a module to a field
 * id. Each method except GetCursor opens its own DBHelper on tblClienteModuloCampo.db and closes
 * it in finally, unless the instance was built with a shared DBHelper and isTransaction true, in
 * which case that connection is reused and left open. GetById and GetList read through GetCursor,
 * mapping columns by position.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteModuloCampo;

import java.util.ArrayList;
import java.util.List;

public class ClienteModuloCampoDataAccess extends ProviderDataAccess {

	private String nome_db = "tblClienteModuloCampo.db";
	private String nome_tabela = "tblClienteModuloCampo";
	/**
	 * False makes each call open and close its own connection; true keeps the DBHelper passed to
	 * the second constructor open across calls.
	 */
	private boolean isTransaction = false;

	public ClienteModuloCampoDataAccess(Context ctx){
		this.context = ctx;
	}

	public ClienteModuloCampoDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object Object) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}

			ContentValues valores = new ContentValues();
			DateFormat df = new DateFormat();
			ClienteModuloCampo objeto = (ClienteModuloCampo) Object;
			valores.put("ClienteModuloCampoId",objeto.getClienteModuloCampoId());
			valores.put("ClienteId",objeto.getClienteId());
			valores.put("ModuloId",objeto.getModuloId());
			valores.put("CampoId",objeto.getCampoId());

			return this.db.getDb().insert(this.nome_tabela,"",valores);
		} catch(SQLException e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object Object, String where) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}

			ContentValues valores = new ContentValues();
			DateFormat df = new DateFormat();
			ClienteModuloCampo objeto = (ClienteModuloCampo) Object;
			valores.put("ClienteModuloCampoId",objeto.getClienteModuloCampoId());
			valores.put("ClienteId",objeto.getClienteId());
			valores.put("ModuloId",objeto.getModuloId());
			valores.put("CampoId",objeto.getCampoId());

			return this.db.getDb().update(this.nome_tabela,valores,where,null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}

			String sql = "DELETE FROM "+this.nome_tabela;
			if(where.length() > 0)
				sql += " WHERE "+where;

			this.db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String ordem) {
		try{
			Cursor cr;
			String[] colunas = ClienteModuloCampo.colunas;
			cr = this.db.getDb().query(this.nome_tabela, colunas, where, null, null, null, ordem);
			return cr;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		List<ClienteModuloCampo> ret;
		try {
			ret = (List<ClienteModuloCampo>) GetList(id,"");
			return ret.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where,String ordem) {
		List<ClienteModuloCampo> Listas;
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}

			// Runs on the connection opened just above, or on the shared one in transaction mode.
			Cursor cr = GetCursor(where,ordem);
			Listas = new ArrayList<ClienteModuloCampo>();
			if (cr.moveToFirst()) {
				do {
					ClienteModuloCampo objeto = new ClienteModuloCampo();
					objeto.setClienteModuloCampoId(cr.getInt(0));

					objeto.setClienteId(cr.getInt(1));
					objeto.setModuloId(cr.getInt(2));
					objeto.setCampoId(cr.getInt(3));
					Listas.add(objeto);
				} while (cr.moveToNext());
			}
			cr.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
		return Listas;
	}
}
