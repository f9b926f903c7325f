/*
 * Persists ColetaAvaria rows of tblColetaAvaria in tblColeta.db. Each public method except
 * GetCursor opens and closes a helper unless a shared DBHelper is used in transaction mode. Insert
 * and Update stamp DataInclusaoRegistro from DateUtils instead of taking it from the entity.
 * GetList reads the raw rows. GetListAvarias attaches the part and damage databases found beside
 * the coleta file and joins them in to add descriptions. GetById returns the first row GetList
 * finds, or null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaAvaria;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColetaAvariaDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaAvaria";
	private boolean isTransaction = false;

	public ColetaAvariaDataAccess(Context _context) {
		this.context = _context;
	}

	/**
	 * With _isTransaction false this constructor fails on use, since methods build a DBHelper from
	 * a context it never sets.
	 */
	public ColetaAvariaDataAccess(DBHelper _db,boolean _isTransaction) {
		this.db = _db;
		this.isTransaction = _isTransaction;
	}

	public long Insert(Object object) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}			
		
			ContentValues values = new ContentValues();
			DateFormat  df = new DateFormat();
			
			ColetaAvaria coletaAvaria = ((ColetaAvaria) object);

			values.put("ColetaID", coletaAvaria.getColetaID());
			values.put("PecaID", coletaAvaria.getPecaID());
			values.put("AvariaID", coletaAvaria.getAvariaID());
			values.put("Tamanho", coletaAvaria.getTamanho());			
			values.put("ValorPeca", coletaAvaria.getValorPeca());
			// The entity's own DataInclusaoRegistro is ignored; the value comes from
			// DateUtils.getDateTimeFormatDB() at insert time.
			values.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());
			
			return db.getDb().insert(nome_tabela, "", values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}
		}
	}

	public long Update(Object object, String where) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}

			ContentValues values = new ContentValues();
			DateFormat  df = new DateFormat();			
			
			ColetaAvaria coletaAvaria = ((ColetaAvaria) object);

			values.put("ColetaID", coletaAvaria.getColetaID());
			values.put("PecaID", coletaAvaria.getPecaID());
			values.put("AvariaID", coletaAvaria.getAvariaID());
			values.put("Tamanho", coletaAvaria.getTamanho());
			values.put("ValorPeca", coletaAvaria.getValorPeca());
			// DataInclusaoRegistro is overwritten on every update, so it records the latest write
			// rather than the first one.
			values.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());
			
			// where has no bound arguments and must be a complete condition; the return is the
			// number of rows updated.
			return db.getDb().update(nome_tabela, values, where, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}

	public void Delete(String where) {
		try {
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}	

			String sql = "DELETE FROM " + nome_tabela;
			// An empty where removes every avaria of every coleta.
			sql = (where.length() > 0) ? sql + " WHERE " + where : sql;
			db.getDb().execSQL(sql);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}

	/**
	 * Opens nothing; callers must have a helper in db, as GetList and the write methods arrange.
	 */
	public Cursor GetCursor(String where, String orderBy) {
		try {
			return db.getDb().query(nome_tabela,ColetaAvaria.colunas,
					where, null, null, null, orderBy);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	public Object GetById(String where) {
		try {
			List<?> lista = this.GetList(where, "");
			return lista.get(0);
		} catch (IndexOutOfBoundsException ex) {
			return null;
		}
	}

	public List<?> GetList(String where, String orderBy) {
		try {
			
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}
						
			Cursor c = this.GetCursor(where, orderBy);
			List<ColetaAvaria> list = new ArrayList<ColetaAvaria>();

			if (c.moveToFirst()) {
				do {                   					
					ColetaAvaria coletaAvaria = new ColetaAvaria();
					
					// Positions 0 to 4 must match the order of ColetaAvaria.colunas, while
					// DataInclusaoRegistro is found by name and does not depend on that order.
					coletaAvaria.setColetaID(c.getInt(0));
					coletaAvaria.setPecaID(c.getInt(1));
					coletaAvaria.setAvariaID(c.getInt(2));
					coletaAvaria.setTamanho(c.getInt(3));
					// ValorPeca is read back with getInt, so a fractional value stored in that
					// column comes back truncated.
					coletaAvaria.setValorPeca(c.getInt(4));
					coletaAvaria.setDataInclusaoRegistro(c.getString(c.getColumnIndex("DataInclusaoRegistro")));
					list.add(coletaAvaria);
				} while (c.moveToNext());
			}

			c.close();

			return list;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally{						
			if(isTransaction == false){
				db.getDb().close();
			}	
		}
	}

	/**
	 * Lists the avarias of one coleta, with part and damage descriptions joined from tblPeca.db
	 * and tblAvaria.db. Their paths come from the folder of the open coleta database, so transaction
	 * mode, which has no Context, lists them too.
	 */
	public List<?> GetListAvarias(Integer coletaID){
		
		try {
			if(isTransaction == false){
				db = new DBHelper(context, nome_db);
			}
			
			// SQLite refuses ATTACH inside an open transaction, and attaching an alias already in
			// use on the same connection fails. In non-transaction mode the fresh connection is
			// closed afterwards, which drops both attachments; in transaction mode they are
			// detached at the end.
			File pastaBancos = new File(db.getDb().getPath()).getParentFile();
			String databasePath = new File(pastaBancos, "tblPeca.db").getPath();
			String sSql = "ATTACH DATABASE '" + databasePath + "' AS P ;";
			db.getDb().execSQL(sSql); //Anexando

			databasePath = new File(pastaBancos, "tblAvaria.db").getPath();
			sSql = "ATTACH DATABASE '" + databasePath + "' AS AVA ;";
			db.getDb().execSQL(sSql); //Anexando
			
			// coletaID is concatenated into the text: 12 gives "CAV.ColetaID = 12", while null
			// gives "CAV.ColetaID = null", which in SQL matches no row and yields an empty list.
			String where = "\t Where CAV.ColetaID = " + coletaID + "  \n";
					
			// Inner joins drop any avaria whose PecaID or AvariaID has no row in the attached
			// tblPeca or tblAvaria.
			Cursor c = db.getDb().rawQuery("" +
					"\tSelect CAV.AvariaID, CAV.ColetaID, P.Descricao as DescricaoPeca,  \n" +
					"\t   AVA.Avaria as DescricaoAvaria, CAV.PecaID, CAV.Tamanho  \n" +
					"\t From tblColetaAvaria CAV  \n" +
					"\t   inner join tblPeca P on P.PecaID = CAV.PecaID  \n" +
					"\t   inner join tblAvaria AVA On AVA.AvariaID = CAV.AvariaID   \n" +
					where, null);

			List<ColetaAvaria> list = new ArrayList<ColetaAvaria>();
			if (c.moveToFirst()) {
				do {                   					
					ColetaAvaria avaria = new ColetaAvaria();
					
					// Column 2, the part description, goes to setDescricao and column 3, the
					// damage description, goes to setAvariaAux. ValorPeca and DataInclusaoRegistro
					// are not selected and stay unset.
					avaria.setAvariaID(c.getInt(0));
					avaria.setColetaID(c.getInt(1));
					avaria.setDescricao(c.getString(2));
					avaria.setPecaID(c.getInt(4));
					avaria.setTamanho(c.getInt(5));
					avaria.setAvariaAux(c.getString(3));
					
					list.add(avaria);
				} while (c.moveToNext());
			}
			c.close();
			
			return list;			
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		finally {
			// In transaction mode each DETACH runs only when db.isAttached reports the alias. This
			// matters when an exception stopped the method before both ATTACH statements ran.
			if (isTransaction == false) {
				db.getDb().close();
			} else {
				if (db.isAttached("P")) {
					db.getDb().execSQL("DETACH DATABASE P ;");
				}
				if (db.isAttached("AVA")) {
					db.getDb().execSQL("DETACH DATABASE AVA ;");
				}
			}
		}
	}

}
