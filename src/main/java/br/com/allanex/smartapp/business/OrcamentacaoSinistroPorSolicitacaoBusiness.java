/*
 * Wraps an OrcamentacaoSinistroPorSolicitacaoDataAccess in the ProviderBusiness shape. A
 * constructor builds the data-access object once, and each CRUD or query method forwards its
 * arguments to it and returns its result unchanged. ValidaInsert holds the insert rules, checking
 * five text fields in a fixed order. Insert and Update hand the object straight to the data-access
 * object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.OrcamentacaoSinistroPorSolicitacaoDataAccess;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;

import java.util.List;

public class OrcamentacaoSinistroPorSolicitacaoBusiness extends ProviderBusiness{

	/**
	 * Set by whichever constructor runs and shared by every method below, so all reads and writes
	 * in this class go through this one object.
	 */
	OrcamentacaoSinistroPorSolicitacaoDataAccess orcamentacaosinistroporsolicitacaoDa;
	
	public OrcamentacaoSinistroPorSolicitacaoBusiness(Context context){
		orcamentacaosinistroporsolicitacaoDa = new OrcamentacaoSinistroPorSolicitacaoDataAccess(context);
	}
	
	/**
	 * Builds the data-access object over an existing DBHelper and passes useOpenedMetodo through
	 * unchanged for it to interpret.
	 */
	public OrcamentacaoSinistroPorSolicitacaoBusiness(DBHelper context, boolean useOpenedMetodo){
		orcamentacaosinistroporsolicitacaoDa = new OrcamentacaoSinistroPorSolicitacaoDataAccess(context, useOpenedMetodo);
	}

	/**
	 * Casts entity and tests each text field for length zero, top to bottom, throwing a
	 * RuntimeException that names the first empty one. For example, with Marca and Modelo both
	 * empty it throws "Marca não informado". An object of another type throws ClassCastException,
	 * and a null string throws NullPointerException from length().
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((OrcamentacaoSinistroPorSolicitacao) entity).getNrSolicitacao().length() == 0)
			throw new RuntimeException("NrSolicitacao não informado");
		if(((OrcamentacaoSinistroPorSolicitacao) entity).getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		if(((OrcamentacaoSinistroPorSolicitacao) entity).getMarca().length() == 0)
			throw new RuntimeException("Marca não informado");
		if(((OrcamentacaoSinistroPorSolicitacao) entity).getModelo().length() == 0)
			throw new RuntimeException("Modelo não informado");
		if(((OrcamentacaoSinistroPorSolicitacao) entity).getInstrucaoVistoriador().length() == 0)
			throw new RuntimeException("InstrucaoVistoriador não informado");
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	public long Insert(Object orcamentacaosinistroporsolicitacao) {
		return orcamentacaosinistroporsolicitacaoDa.Insert(orcamentacaosinistroporsolicitacao);
	}

	public long Update(Object orcamentacaosinistroporsolicitacao, String where) {
		return orcamentacaosinistroporsolicitacaoDa.Update(orcamentacaosinistroporsolicitacao, where);
	}
	
	public void Delete(String where) {
		orcamentacaosinistroporsolicitacaoDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return orcamentacaosinistroporsolicitacaoDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return orcamentacaosinistroporsolicitacaoDa.GetList(where, orderby);
	}
	
	/**
	 * Passes the filter and order text plus status and nrSinistro unchanged to the data-access
	 * GetListResumo, and returns its list as is.
	 */
	public List<?> GetListResumo(String where, String orderby, int status, String nrSinistro) {
		return orcamentacaosinistroporsolicitacaoDa.GetListResumo(where, orderby, status, nrSinistro);
	}
	
}
