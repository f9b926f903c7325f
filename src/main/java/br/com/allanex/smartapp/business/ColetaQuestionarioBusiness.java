/*
 * Validates and persists ColetaQuestionario entities through a ColetaQuestionarioDataAccess.
 * Insert calls ValidaInsert, which requires ColetaQuestionarioId, ColetaId and SubQuestionarioId
 * to be non-empty strings and throws a RuntimeException for the first empty one, so invalid rows
 * never reach the data layer. Update calls the empty ValidaUpdate.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaQuestionarioDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaQuestionario;

import java.util.List;

public class ColetaQuestionarioBusiness extends ProviderBusiness {

	
	ColetaQuestionarioDataAccess coletaquestionarioDa;
	
	public ColetaQuestionarioBusiness(Context pContext) {
		
		coletaquestionarioDa = new ColetaQuestionarioDataAccess(pContext);
	}

	public ColetaQuestionarioBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaquestionarioDa = new ColetaQuestionarioDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaQuestionario coletaquestionario = (ColetaQuestionario) obj;
		
		// These ids are strings, so empty text means missing; a null id throws
		// NullPointerException from length().
		if (coletaquestionario.getColetaQuestionarioId().length() == 0) 
			throw new RuntimeException("ColetaQuestionarioId não informado");
		
		
		if (coletaquestionario.getColetaId().length() == 0) 
			throw new RuntimeException("ColetaId não informado");
		
		
		
		if (coletaquestionario.getSubQuestionarioId().length() == 0) 
			throw new RuntimeException("SubQuestionarioId não informado");
		
		
		
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		// Runs first so that a failed check aborts the insert.
		ValidaInsert(obj);
		return coletaquestionarioDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		ValidaUpdate(obj);
		return coletaquestionarioDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletaquestionarioDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaquestionarioDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaquestionarioDa.GetList(filter, orderBy);
	}
	
	
	
}
