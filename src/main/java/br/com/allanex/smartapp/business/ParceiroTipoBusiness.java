/*
 * Business layer for ParceiroTipo records. The constructors build a ParceiroTipoDataAccess, and
 * Insert and Update validate before delegating to it. The list methods, including the spinner
 * query, forward their filter and order text and return the data-access lists unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ParceiroTipoDataAccess;
import br.com.allanex.smartapp.entities.ParceiroTipo;

import java.util.List;

public class ParceiroTipoBusiness extends ProviderBusiness{

	/**
	 * Holds the ParceiroTipoDataAccess that all methods share.
	 */
	ParceiroTipoDataAccess parceiroDa;
	
	public ParceiroTipoBusiness(Context context){
		parceiroDa = new ParceiroTipoDataAccess(context);
	}
	public ParceiroTipoBusiness(DBHelper context, boolean useOpenedMetodo){
		parceiroDa = new ParceiroTipoDataAccess(context, useOpenedMetodo);
	}
	/**
	 * ParceiroTipoId must be nonzero and Ativo a non-empty string, checked in that order. The
	 * first failure throws a RuntimeException.
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((ParceiroTipo) entity).getParceiroTipoId() == 0)
			throw new RuntimeException("ParceiroId não informado");
		if(((ParceiroTipo) entity).getAtivo().length() == 0)
			throw new RuntimeException("Ativo não informado");		
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	/**
	 * Runs ValidaInsert before the data-access insert and returns the insert's long result.
	 */
	public long Insert(Object parceiro) {
		ValidaInsert(parceiro);
		return parceiroDa.Insert(parceiro);
	}

	public long Update(Object parceiro, String where) {
		ValidaUpdate(parceiro);
		return parceiroDa.Update(parceiro, where);
	}
	
	public void Delete(String where) {
		parceiroDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return parceiroDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return parceiroDa.GetList(where, orderby);
	}
	
	public List<?> GetListSpinner(String where, String orderby) {
		return parceiroDa.GetListSpinner(where, orderby);
	}
	
}
