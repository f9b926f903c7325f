/*
 * Business layer for ParceiroProdutoConstatacao rows, which are keyed by partner, product and
 * several Constatacao ids. The constructors create a ParceiroProdutoConstatacaoDataAccess, and
 * each CRUD or query method forwards to it. ValidaInsert defines the insert rules. Insert and
 * Update hand the object to the data-access layer directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ParceiroProdutoConstatacaoDataAccess;
import br.com.allanex.smartapp.entities.ParceiroProdutoConstatacao;

import java.util.List;

public class ParceiroProdutoConstatacaoBusiness extends ProviderBusiness{

	ParceiroProdutoConstatacaoDataAccess parceiroprodutoconstatacaoDa;
	
	public ParceiroProdutoConstatacaoBusiness(Context context){
		parceiroprodutoconstatacaoDa = new ParceiroProdutoConstatacaoDataAccess(context);
	}
	
	public ParceiroProdutoConstatacaoBusiness(DBHelper context, boolean useOpenedMetodo){
		parceiroprodutoconstatacaoDa = new ParceiroProdutoConstatacaoDataAccess(context, useOpenedMetodo);
	}

	/**
	 * Every one of the twelve checked fields is compared with 0 and counts as missing at that
	 * value, including RowId, ExigeFoto, Ativo and ExibeItem. Checks run in order and the first
	 * zero field's message is thrown. For example, a row with ExigeFoto 0 and Ordem 0 fails with
	 * "ExigeFoto não informado".
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((ParceiroProdutoConstatacao) entity).getRowId() == 0)
			throw new RuntimeException("RowId não informado");
		if(((ParceiroProdutoConstatacao) entity).getParceiroId() == 0)
			throw new RuntimeException("ParceiroId não informado");
		if(((ParceiroProdutoConstatacao) entity).getProdutoId() == 0)
			throw new RuntimeException("ProdutoId não informado");
		if(((ParceiroProdutoConstatacao) entity).getConstatacaoGrupoId() == 0)
			throw new RuntimeException("ConstatacaoGrupoId não informado");
		if(((ParceiroProdutoConstatacao) entity).getConstatacaoItemGrupoId() == 0)
			throw new RuntimeException("ConstatacaoItemGrupoId não informado");
		if(((ParceiroProdutoConstatacao) entity).getConstatacaoItemId() == 0)
			throw new RuntimeException("ConstatacaoItemId não informado");
		if(((ParceiroProdutoConstatacao) entity).getConstatacaoTipoRespostaId() == 0)
			throw new RuntimeException("ConstatacaoTipoRespostaId não informado");
		if(((ParceiroProdutoConstatacao) entity).getConstatacaoRespostaGrupoId() == 0)
			throw new RuntimeException("ConstatacaoRespostaGrupoId não informado");
		if(((ParceiroProdutoConstatacao) entity).getExigeFoto() == 0)
			throw new RuntimeException("ExigeFoto não informado");
		if(((ParceiroProdutoConstatacao) entity).getOrdem() == 0)
			throw new RuntimeException("Ordem não informado");
		if(((ParceiroProdutoConstatacao) entity).getAtivo() == 0)
			throw new RuntimeException("Ativo não informado");
		if(((ParceiroProdutoConstatacao) entity).getExibeItem() == 0)
			throw new RuntimeException("ExibeItem não informado");	
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}

	public long Insert(Object parceiroprodutoconstatacao) {
		return parceiroprodutoconstatacaoDa.Insert(parceiroprodutoconstatacao);
	}

	/**
	 * Passes the object and the where text unchanged to the data-access Update and returns its
	 * long.
	 */
	public long Update(Object parceiroprodutoconstatacao, String where) {
		return parceiroprodutoconstatacaoDa.Update(parceiroprodutoconstatacao, where);
	}
	
	public void Delete(String where) {
		parceiroprodutoconstatacaoDa.Delete(where);
	}
	
	public Object GetById(String where) {

		return parceiroprodutoconstatacaoDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return parceiroprodutoconstatacaoDa.GetList(where, orderby);
	}
	
	/**
	 * Forwards the filter and order text to GetListRespostaAutomatica on the data-access object
	 * and returns its list unchanged.
	 */
	public List<?> GetListRespostaAutomatica(String where, String orderby) {
		return parceiroprodutoconstatacaoDa.GetListRespostaAutomatica(where, orderby);
	}
	
}
