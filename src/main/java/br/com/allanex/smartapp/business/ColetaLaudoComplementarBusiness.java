/*
 * Validates and forwards persistence of ColetaLaudoComplementar entities to a
 * ColetaLaudoComplementarDataAccess created in the constructor. ValidaInsert rejects zero ids and
 * a zero SitMotor, but Insert does not call it, so callers must validate before inserting.
 * ValidaUpdate accepts any object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaLaudoComplementarDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;

import java.util.List;

public class ColetaLaudoComplementarBusiness extends ProviderBusiness {

	
	/**
	 * Every delegated call goes to this object; the DBHelper constructor passes shouldClose on to
	 * it.
	 */
	ColetaLaudoComplementarDataAccess coletaLaudoComplementarDa;
	
	public ColetaLaudoComplementarBusiness(Context pContext) {
		
		coletaLaudoComplementarDa = new ColetaLaudoComplementarDataAccess(pContext);
	}

	public ColetaLaudoComplementarBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaLaudoComplementarDa = new ColetaLaudoComplementarDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaLaudoComplementar coletaLaudoComplementar = (ColetaLaudoComplementar) obj;
		
		// Zero counts as "not set" for these numeric fields, so a record whose own id is still 0
		// is rejected. The checks stop at the first failure.
		if (coletaLaudoComplementar.getColetaLaudoComplementarID() == 0) 
			throw new RuntimeException("ColetaLaudoComplementarID não informado");
		
		
		if (coletaLaudoComplementar.getColetaID() == 0) 
			throw new RuntimeException("ColetaID não informado");
		
		
		
		if (coletaLaudoComplementar.getSitMotor() == 0) 
			throw new RuntimeException("Situação do Motor não informado");
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		// Stores the object as given, without validation.
		return coletaLaudoComplementarDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		return coletaLaudoComplementarDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletaLaudoComplementarDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaLaudoComplementarDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaLaudoComplementarDa.GetList(filter, orderBy);
	}
	
	
	
}
