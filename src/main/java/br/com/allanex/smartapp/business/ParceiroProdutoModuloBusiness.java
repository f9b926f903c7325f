/*
 * Business layer for ParceiroProdutoModulo rows over ParceiroProdutoModuloDataAccess. The
 * constructors build the data-access object. Insert and Update run ValidaInsert and ValidaUpdate
 * before delegating, and GetById and GetList forward straight to it.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ParceiroProdutoModuloDataAccess;
import br.com.allanex.smartapp.entities.ParceiroProdutoModulo;

import java.util.List;

public class ParceiroProdutoModuloBusiness extends ProviderBusiness{

	ParceiroProdutoModuloDataAccess parceiroprodutomoduloDa;
	
	public ParceiroProdutoModuloBusiness(Context context){
		parceiroprodutomoduloDa = new ParceiroProdutoModuloDataAccess(context);
	}
	public ParceiroProdutoModuloBusiness(DBHelper context, boolean useOpenedMetodo){
		parceiroprodutomoduloDa = new ParceiroProdutoModuloDataAccess(context, useOpenedMetodo);
	}

	/**
	 * Checks ten fields in order and throws on the first missing one. Unlike the other classes,
	 * ParceiroProdutoModuloId, ParceiroId, ProdutoId, CampoId and PerfilRegraId are text here and
	 * fail when empty. Only ModuloId, CampoObrigatorio and CampoVisivel are compared with 0, so a
	 * field with CampoObrigatorio 0 throws "CampoObrigatorio não informado". An empty CampoRegEx
	 * also fails.
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((ParceiroProdutoModulo) entity).getParceiroProdutoModuloId().length() == 0)
			throw new RuntimeException("ParceiroProdutoModuloId não informado");
		if(((ParceiroProdutoModulo) entity).getParceiroId().length() == 0)
			throw new RuntimeException("ParceiroId não informado");
		if(((ParceiroProdutoModulo) entity).getProdutoId().length() == 0)
			throw new RuntimeException("ProdutoId não informado");
		if(((ParceiroProdutoModulo) entity).getModuloId() == 0)
			throw new RuntimeException("ModuloId não informado");
		if(((ParceiroProdutoModulo) entity).getCampoId().length() == 0)
			throw new RuntimeException("CampoId não informado");
		if(((ParceiroProdutoModulo) entity).getCampoDescricao().length() == 0)
			throw new RuntimeException("CampoDescricao não informado");
		if(((ParceiroProdutoModulo) entity).getCampoRegEx().length() == 0)
			throw new RuntimeException("CampoRegEx não informado");
		if(((ParceiroProdutoModulo) entity).getCampoObrigatorio() == 0)
			throw new RuntimeException("CampoObrigatorio não informado");
		if(((ParceiroProdutoModulo) entity).getCampoVisivel() == 0)
			throw new RuntimeException("CampoVisivel não informado");
		if(((ParceiroProdutoModulo) entity).getPerfilRegraId().length() == 0)
			throw new RuntimeException("PerfilRegraId não informado");
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	/**
	 * Validation precedes the insert, so only a row passing all ten checks reaches the data-access
	 * layer.
	 */
	public long Insert(Object parceiroprodutomodulo) {
		ValidaInsert(parceiroprodutomodulo);
		return parceiroprodutomoduloDa.Insert(parceiroprodutomodulo);
	}

	public long Update(Object parceiroprodutomodulo, String where) {
		ValidaUpdate(parceiroprodutomodulo);
		return parceiroprodutomoduloDa.Update(parceiroprodutomodulo, where);
	}
	
	public void Delete(String where) {
		parceiroprodutomoduloDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return parceiroprodutomoduloDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return parceiroprodutomoduloDa.GetList(where, orderby);
	}

}
