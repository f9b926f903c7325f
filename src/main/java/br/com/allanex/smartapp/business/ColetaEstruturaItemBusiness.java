/*
 * Stores and reads ColetaEstruturaItem records through a ColetaEstruturaItemDataAccess set by
 * either constructor. Insert and Update call their validation methods before delegating, and
 * Delete and the queries forward directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaEstruturaItemDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;

import java.util.List;

public class ColetaEstruturaItemBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaEstruturaItemDataAccess coletaestruturaitemDa;
	
	//Construtor
	public ColetaEstruturaItemBusiness(Context context){
		// The data-access object created here is used by every method.
		this.coletaestruturaitemDa = new ColetaEstruturaItemDataAccess(context);
	}

	public ColetaEstruturaItemBusiness(DBHelper db, boolean inT){
		// Uses an existing DBHelper and the inT flag instead of a Context.
		this.coletaestruturaitemDa = new ColetaEstruturaItemDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// The cast is the method's only effect. A non-ColetaEstruturaItem throws
		// ClassCastException before Insert reaches the data layer, while null passes the cast.
		ColetaEstruturaItem coletaestruturaitem = (ColetaEstruturaItem) obj;
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Runs the type check above before inserting.
		ValidaInsert(obj);
		return this.coletaestruturaitemDa.Insert(obj);

	}

	@Override
	public long Update(Object obj,String where) {
		ValidaUpdate(obj);
		// Forwards the object and where clause after ValidaUpdate.
		return this.coletaestruturaitemDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletaestruturaitemDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletaestruturaitemDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletaestruturaitemDa.GetList(where, orderBy);
	}

}
