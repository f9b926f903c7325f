/*
 * Business layer for Patio records over PatioDataAccess. The constructors build the data-access
 * object, and Insert and Update call their validators before delegating to it. The read methods,
 * including the spinner query, return the data-access results unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PatioDataAccess;
import br.com.allanex.smartapp.entities.Patio;

import java.util.List;

public class PatioBusiness extends ProviderBusiness{

	PatioDataAccess patioDa;
	
	public PatioBusiness(Context context){
		patioDa = new PatioDataAccess(context);
	}
	
	/**
	 * Builds the data-access object over an existing DBHelper and passes useOpenedContext through
	 * unchanged.
	 */
	public PatioBusiness(DBHelper context, boolean useOpenedContext){
		patioDa = new PatioDataAccess(context, useOpenedContext);
	}

	/**
	 * The only check is the cast. Any entity that is not a Patio throws ClassCastException, while
	 * a Patio with any field values passes.
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		Patio patio = (Patio) entity;
	}
	
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	public long Insert(Object patio) {
		ValidaInsert(patio);
		return patioDa.Insert(patio);
	}

	public long Update(Object patio, String where) {
		ValidaUpdate(patio);
		return patioDa.Update(patio, where);
	}
	
	public void Delete(String where) {
		patioDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return patioDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return patioDa.GetList(where, orderby);
	}
	
	/**
	 * Forwards the filter and order text to the data-access spinner query and returns its list.
	 */
	public List<?> GetListSpinnerPatio(String where, String orderby) {
		return patioDa.GetListSpinnerPatio(where, orderby);
	}
}
