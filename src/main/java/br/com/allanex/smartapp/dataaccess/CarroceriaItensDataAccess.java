/*
 * Stores and reads rows of tblCarroceriaItens, each holding CarroceriaItemId, CarroceriaModeloId,
 * CarroceriaItem, Referencia and ConstatacaoGrupoId, in their own database file
 * tblCarroceriaItens.db. With isTransaction set, each method works on the DBHelper given to the
 * constructor and leaves it open. Otherwise the method opens a helper from the context at the
 * start and closes it in finally. GetList reads through GetCursor, which runs on whatever helper
 * is current, and GetById returns the first entry of GetList. GetListColeta looks up the vehicle
 * of a ColetaId, attaches tblColeta.db, and joins that collection's tblColetaPintura rows onto the
 * items of the vehicle's CarroceriaModeloId.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.entities.CarroceriaItens;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;

import java.util.ArrayList;
import java.util.List;

public class CarroceriaItensDataAccess extends ProviderDataAccess
{	
	private String nome_db = "tblCarroceriaItens.db";
	private String nome_tabela = "tblCarroceriaItens";
	/**
	 * When true, the helper from the constructor is used as it is and never closed here, so the
	 * caller owns its lifetime. When false, each call opens and closes its own helper.
	 */
	private boolean isTransaction = false;
	
	public CarroceriaItensDataAccess(DBHelper db, boolean isTransaction ) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	/**
	 * Leaves isTransaction false, so every call opens tblCarroceriaItens.db through this context.
	 */
	public CarroceriaItensDataAccess(Context context){
		this.context = context;
	}
	
	@Override
	public long Insert(Object obj) {
		
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			ContentValues values = new ContentValues();
			
			
			DateFormat df=new DateFormat();
			
			CarroceriaItens p= (CarroceriaItens)obj;
						
			values.put("CarroceriaItemId", p.getCarroceriaItemId());
			values.put("CarroceriaModeloId", p.getCarroceriaModeloId());
			values.put("CarroceriaItem", p.getCarroceriaItem());
			values.put("Referencia", p.getReferencia());
			values.put("ConstatacaoGrupoId", p.getConstatacaoGrupoId());
			
			
			
			// SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row.
			return   db.getDb().insert(nome_tabela,"",values);
			
		}catch(SQLException e){
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object obj, String criterio) {
		
		try {
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			ContentValues values = new ContentValues();
			
			
			DateFormat df=new DateFormat();
			
			CarroceriaItens p= (CarroceriaItens)obj;
						
			values.put("CarroceriaItemId", p.getCarroceriaItemId());
			values.put("CarroceriaModeloId", p.getCarroceriaModeloId());
			values.put("CarroceriaItem", p.getCarroceriaItem());
			values.put("Referencia", p.getReferencia());
			values.put("ConstatacaoGrupoId", p.getConstatacaoGrupoId());
			
			// criterio is raw SQL for the WHERE clause with no bound arguments. A null criterio
			// updates every row. The result is the number of rows changed.
			return db.getDb().update(nome_tabela, values, criterio, null);
			
		} catch (Exception e) {
			
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		

	}

	@Override
	public void Delete(String criterio){
		
		String sql = "";
		try{
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			sql = "DELETE FROM " + nome_tabela ;
			
			// An empty criterio leaves out the WHERE and deletes every row. A null criterio fails
			// here and surfaces as a RuntimeException carrying only the message.
			if (criterio.length()>0)
			{
				sql = sql + " WHERE " + criterio;
			}
			
			db.getDb().execSQL(sql);
			
		}catch(Exception e){
			throw new RuntimeException (e.getMessage());
		}finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		
	}

	@Override
	public Cursor GetCursor(String criterio, String ordem){
		
		Cursor c=null;
		
		try{
			// Neither opens nor closes the helper, so db must already be set, as GetList does
			// before calling. The caller closes the returned cursor.
			c = db.getDb().query(nome_tabela, CarroceriaItens.colunas, criterio, null, null, null, ordem);
			
		}catch(Exception e){
			throw new RuntimeException (e.getMessage());

		}
		
		return c;
		
	}

	@Override
	public Object GetById(String criterio){
		try{
			// Any failure, including a failed query, yields null, as does an empty result.
			return GetList(criterio, "").get(0);
		}catch (Exception e)
		{
			return null;
		}
	}

	@Override
	public List<?> GetList(String criterio,String ordem){
		
		List<CarroceriaItens> lista=null;
		
		Cursor c;
		
		try{
			
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			c = GetCursor(criterio,ordem);
			
			lista = new ArrayList();
			
			if (c.moveToFirst()) 
			{
				do
				{
					CarroceriaItens p = new CarroceriaItens();
					
					// Columns are read by position, so this order must match
					// CarroceriaItens.colunas as passed to the query.
					int i=0;

					p.setCarroceriaItemId(c.getString(i++));
					p.setCarroceriaModeloId(c.getString(i++));
					p.setCarroceriaItem(c.getString(i++));
					p.setReferencia(c.getString(i++));
					p.setConstatacaoGrupoId(c.getInt(i++));
								
					lista.add(p);
					
				}while(c.moveToNext());
			}
			c.close();
			
		}catch (Exception e) {
			
			throw new RuntimeException (e.getMessage());
		}					
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		return lista;
	}
	

	public List<?> GetListColeta(String criterio,String ordem, int ColetaId){
		
		List<ColetaPintura> lista = null;
		
		try
		{
			ColetaVeiculoVarejo v = new ColetaVeiculoVarejo();
			
			ColetaVeiculoVarejoBusiness vb = new ColetaVeiculoVarejoBusiness(context);
			
			// ColetaId is quoted as text in the lookup, so 42 becomes ColetaId='42'.
			v = (ColetaVeiculoVarejo)vb.GetById("ColetaId='" + ColetaId + "'");
			
			lista = new ArrayList();
			
			// The helper is opened before the null check, so the early return below still closes
			// it in finally.
			if(!isTransaction)
				db = new DBHelper(context,nome_db);
			
			// If no vehicle record is found, an empty list is returned before any query is run.
			if (v == null)
			{
				return lista;
			}	
			
			// An empty criterio becomes "1", so the generated "AND 1" stays valid and filters
			// nothing, as in "... AND 1 Order by CI.Referencia".
			if("".equals(criterio))
			{
				criterio = "1";
			}	
			
			String dbPath = context.getApplicationContext().getDatabasePath("tblColeta.db").getPath();

			// Attaches the collection database under the schema name CI on the same connection, so
			// the join below can reach tblColetaPintura.
			String sql = "ATTACH DATABASE '" + dbPath + "' AS CI ;";

			db.getDb().execSQL(sql);
			
			// The left join keeps every item of the vehicle's model. An item with a paint row for
			// this ColetaId gets that Nivel, and one without gets '' from ifnull. Rows always come
			// back ordered by Referencia.
			sql = "Select " + "\n" 
				+ "CI.CarroceriaItemId, " + "\n"
				+ "CI.CarroceriaItem, " + "\n"
				+ "ifnull(CP.Nivel,'') Nivel," + "\n"
				+ "CI.Referencia,\t" + "\n"
				+ "CI.ConstatacaoGrupoId \n"
				+ "From" + "\n" 
				+ " tblCarroceriaItens CI" + "\n"
				+ "Left Join (Select" + "\n"
				+ "CarroceriaItemId, Nivel" + "\n"
				+ " From" + "\n" +"tblColetaPintura" + "\n"
				+ " Where" + "\n" 
				+ " ColetaId = " + ColetaId + ") CP On CP.CarroceriaItemId = CI.CarroceriaItemId \n"
				+ "Where			 \n"
				+ "CI.CarroceriaModeloId = " + v.getCarroceriaModeloId() + " \n"
			    + " AND " + criterio + " \n"
				+ " Order by CI.Referencia " ;
			
			Cursor c = db.getDb().rawQuery(sql, null);
			
			if (c.moveToFirst()) 
			{
				do
				{
					ColetaPintura p = new ColetaPintura();
					
					int i=0;
					// The reads follow the SELECT's column order. ColetaId comes from the
					// argument, not from the cursor.
					p.setColetaId(String.valueOf(ColetaId));
					p.setCarroceriaItemId(c.getString(i++));
					p.setCarroceriaItem(c.getString(i++));
					p.setNivel(c.getString(i++));
					p.setReferencia(c.getString(i++));
					p.setConstatacaoGrupoId(c.getInt(i++));
								
					lista.add(p);
				}while(c.moveToNext());
			}
			c.close();
			
		}catch (Exception e) {			
			throw new RuntimeException (e.getMessage());
		}					
		finally
		{
			if(!isTransaction)
				db.getDb().close();
		}
		
		return lista;
	}
}
