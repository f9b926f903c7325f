/*
 * Forwards ColetaPintura persistence to a ColetaPinturaDataAccess built by either constructor.
 * ValidaInsert requires ColetaId, CarroceriaItemId and Nivel to be non-empty strings and throws a
 * RuntimeException on the first empty one. Insert and Update skip validation, so callers that need
 * it must run ValidaInsert themselves.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaPinturaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaPintura;

import java.util.List;

public class ColetaPinturaBusiness extends ProviderBusiness {

	
	ColetaPinturaDataAccess coletapinturaDa;
	
	public ColetaPinturaBusiness(Context pContext) {
		
		coletapinturaDa = new ColetaPinturaDataAccess(pContext);
	}

	public ColetaPinturaBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletapinturaDa = new ColetaPinturaDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaPintura coletapintura = (ColetaPintura) obj;
		
		// These ids are held as text, so "not set" means an empty string; a null value throws
		// NullPointerException from length().
		if (coletapintura.getColetaId().length() == 0) 
			throw new RuntimeException("ColetaId não informado");
		
		
		if (coletapintura.getCarroceriaItemId().length() == 0) 
			throw new RuntimeException("CarroceriaItemId não informado");
		
		
		
		if (coletapintura.getNivel().length() == 0) 
			throw new RuntimeException("Nivel não informado");
		
		
		
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		return coletapinturaDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		// The path is passed through untouched; the data access layer decides what it means.
		return coletapinturaDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletapinturaDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletapinturaDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletapinturaDa.GetList(filter, orderBy);
	}
	
	
	
}
