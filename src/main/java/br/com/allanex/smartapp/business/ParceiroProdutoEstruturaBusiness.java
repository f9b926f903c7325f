/*
 * Business layer for ParceiroProdutoEstrutura rows, keyed by partner, product and several
 * Estrutura ids. The constructors create a ParceiroProdutoEstruturaDataAccess, which every method
 * uses. Insert runs ValidaInsert and Update runs ValidaUpdate before delegating, so validation
 * always precedes the write. Reads pass their arguments to the data-access object and return its
 * lists.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ParceiroProdutoEstruturaDataAccess;
import br.com.allanex.smartapp.entities.ParceiroProdutoEstrutura;

import java.util.List;

public class ParceiroProdutoEstruturaBusiness extends ProviderBusiness{

	/**
	 * Created once per instance by a constructor and shared by every CRUD and query method.
	 */
	ParceiroProdutoEstruturaDataAccess parceiroprodutoestruturaDa;
	
	public ParceiroProdutoEstruturaBusiness(Context context){
		parceiroprodutoestruturaDa = new ParceiroProdutoEstruturaDataAccess(context);
	}
	
	public ParceiroProdutoEstruturaBusiness(DBHelper context, boolean useOpenedMetodo){
		parceiroprodutoestruturaDa = new ParceiroProdutoEstruturaDataAccess(context, useOpenedMetodo);
	}

	/**
	 * Checks fourteen fields in order. Twelve numeric fields count as missing when 0, and
	 * Descricao and NomeGrupo when empty. ExibeItem is tested last, after the two text fields. For
	 * example, a row whose only gaps are an empty NomeGrupo and ExibeItem 0 throws "NomeGrupo não
	 * informado".
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((ParceiroProdutoEstrutura) entity).getRowId() == 0)
			throw new RuntimeException("RowId não informado");
		if(((ParceiroProdutoEstrutura) entity).getParceiroId() == 0)
			throw new RuntimeException("ParceiroId não informado");
		if(((ParceiroProdutoEstrutura) entity).getProdutoId() == 0)
			throw new RuntimeException("ProdutoId não informado");
		if(((ParceiroProdutoEstrutura) entity).getEstruturaGrupoId() == 0)
			throw new RuntimeException("EstruturaGrupoId não informado");
		if(((ParceiroProdutoEstrutura) entity).getEstruturaItemGrupoId() == 0)
			throw new RuntimeException("EstruturaItemGrupoId não informado");
		if(((ParceiroProdutoEstrutura) entity).getEstruturaItemId() == 0)
			throw new RuntimeException("EstruturaItemId não informado");
		if(((ParceiroProdutoEstrutura) entity).getEstruturaTipoRespostaId() == 0)
			throw new RuntimeException("EstruturaTipoRespostaId não informado");
		if(((ParceiroProdutoEstrutura) entity).getEstruturaRespostaGrupoId() == 0)
			throw new RuntimeException("EstruturaRespostaGrupoId não informado");
		if(((ParceiroProdutoEstrutura) entity).getExigeFoto() == 0)
			throw new RuntimeException("ExigeFoto não informado");
		if(((ParceiroProdutoEstrutura) entity).getOrdem() == 0)
			throw new RuntimeException("Ordem não informado");
		if(((ParceiroProdutoEstrutura) entity).getAtivo() == 0)
			throw new RuntimeException("Ativo não informado");
		if(((ParceiroProdutoEstrutura) entity).getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		if(((ParceiroProdutoEstrutura) entity).getNomeGrupo().length() == 0)
			throw new RuntimeException("NomeGrupo não informado");
		if(((ParceiroProdutoEstrutura) entity).getExibeItem() == 0)
			throw new RuntimeException("ExibeItem não informado");
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	/**
	 * Validation runs first, so a row failing any of the fourteen checks throws before the
	 * data-access insert. The insert's long result is returned as is.
	 */
	public long Insert(Object parceiroprodutoestrutura) {
		ValidaInsert(parceiroprodutoestrutura);
		return parceiroprodutoestruturaDa.Insert(parceiroprodutoestrutura);
	}

	public long Update(Object parceiroprodutoestrutura, String where) {
		ValidaUpdate(parceiroprodutoestrutura);
		return parceiroprodutoestruturaDa.Update(parceiroprodutoestrutura, where);
	}
	
	public void Delete(String where) {
		parceiroprodutoestruturaDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return parceiroprodutoestruturaDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return parceiroprodutoestruturaDa.GetList(where, orderby);
	}
	
	/**
	 * Passes parceiroId, produtoId and estruturaItemId to the data-access query in the order that
	 * method takes them, and returns its list.
	 */
	public List<?> GetParceiroProdutoAcessorioVarejo(String where, String orderby, Integer estruturaItemId, Integer parceiroId, Integer produtoId){
		return parceiroprodutoestruturaDa.GetParceiroProdutoAcessorioVarejo(parceiroId, produtoId, "", estruturaItemId);
	}
	
}
