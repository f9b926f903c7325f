/*
 * Forwards ColetaPrimeiroContato persistence to a ColetaPrimeiroContatoDataAccess. Insert and
 * Update call ValidaInsert and ValidaUpdate first, but both are empty, so every object reaches the
 * data layer unchanged. Delete, GetById and GetList pass their arguments straight through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaPrimeiroContatoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class ColetaPrimeiroContatoBusiness extends ProviderBusiness {

	
	ColetaPrimeiroContatoDataAccess coletaprimeirocontatoDa;
	
	public ColetaPrimeiroContatoBusiness(Context pContext) {
		
		coletaprimeirocontatoDa = new ColetaPrimeiroContatoDataAccess(pContext);
	}

	public ColetaPrimeiroContatoBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaprimeirocontatoDa = new ColetaPrimeiroContatoDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		
	}

	@Override
	public long Insert(Object obj) {
		// Runs before the insert, so any rule placed in ValidaInsert can stop it by throwing.
		ValidaInsert(obj);
		return coletaprimeirocontatoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		ValidaUpdate(obj);
		return coletaprimeirocontatoDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		// The filter goes to the data layer as given and may remove several rows.
		coletaprimeirocontatoDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaprimeirocontatoDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaprimeirocontatoDa.GetList(filter, orderBy);
	}
	
	
	
}
