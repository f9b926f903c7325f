/*
 * Persists ColetaOrcamentacaoSinistro entities through a ColetaOrcamentacaoSinistroDataAccess,
 * running validation first. Insert calls ValidaInsert, which throws a RuntimeException on the
 * first missing field, so an invalid object never reaches the data layer. Update calls
 * ValidaUpdate, which checks nothing. Delete, GetById and GetList forward their arguments
 * untouched.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaOrcamentacaoSinistroDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaOrcamentacaoSinistro;

import java.util.List;

public class ColetaOrcamentacaoSinistroBusiness extends ProviderBusiness {

	
	ColetaOrcamentacaoSinistroDataAccess coletaorcamentacaosinistroDa;
	
	public ColetaOrcamentacaoSinistroBusiness(Context pContext) {
		
		coletaorcamentacaosinistroDa = new ColetaOrcamentacaoSinistroDataAccess(pContext);
	}

	public ColetaOrcamentacaoSinistroBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaorcamentacaosinistroDa = new ColetaOrcamentacaoSinistroDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaOrcamentacaoSinistro coletaorcamentacaosinistro = (ColetaOrcamentacaoSinistro) obj;
		
		// The numeric id must be nonzero and the text fields must be non-empty. The checks run in
		// this order and stop at the first failure; a null text field throws NullPointerException
		// instead of the message.
		if (coletaorcamentacaosinistro.gettblColetaOrcamentacaoSinistroId() == 0) 
			throw new RuntimeException("tblColetaOrcamentacaoSinistroId não informado");
		
		
		if (coletaorcamentacaosinistro.getColetaId().length() == 0) 
			throw new RuntimeException("ColetaId não informado");
		
		
		
		if (coletaorcamentacaosinistro.getDescricao().length() == 0) 
			throw new RuntimeException("Descricao não informado");
		
		
		
		if (coletaorcamentacaosinistro.getMarca().length() == 0) 
			throw new RuntimeException("Marca não informado");
		
		
		
		if (coletaorcamentacaosinistro.getModelo().length() == 0) 
			throw new RuntimeException("Modelo não informado");
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		// This must run before the insert so that the thrown exception aborts it.
		ValidaInsert(obj);
		return coletaorcamentacaosinistroDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		ValidaUpdate(obj);
		return coletaorcamentacaosinistroDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		// The filter goes to the data layer as given and may match several rows.
		coletaorcamentacaosinistroDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaorcamentacaosinistroDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaorcamentacaosinistroDa.GetList(filter, orderBy);
	}
	
	
	
}
