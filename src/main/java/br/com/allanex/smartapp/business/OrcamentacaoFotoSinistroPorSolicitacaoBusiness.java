/*
 * Business layer for photo records tied to a request: an insert needs a non-empty request number
 * string and a non-empty description, and every other call goes to an
 * OrcamentacaoFotoSinistroPorSolicitacaoDataAccess. It keeps a novoItem flag that is copied into
 * the data access object each time GetList runs, so setNovoItem must be called before GetList to
 * affect that query. ValidaUpdate checks nothing.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.OrcamentacaoFotoSinistroPorSolicitacaoDataAccess;
import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;

import java.util.List;

public class OrcamentacaoFotoSinistroPorSolicitacaoBusiness extends ProviderBusiness {
	
	OrcamentacaoFotoSinistroPorSolicitacaoDataAccess orcamentacaofotosinistroporsolicitacaoDa;
	/**
	 * Defaults to false and matters only to GetList; no other method passes it on.
	 */
	private boolean novoItem = false;
	
	public OrcamentacaoFotoSinistroPorSolicitacaoBusiness(Context context) {
		orcamentacaofotosinistroporsolicitacaoDa = new OrcamentacaoFotoSinistroPorSolicitacaoDataAccess(context);
	}
	
	public OrcamentacaoFotoSinistroPorSolicitacaoBusiness(DBHelper dbHelper,boolean fechaBanco) {
		orcamentacaofotosinistroporsolicitacaoDa = new OrcamentacaoFotoSinistroPorSolicitacaoDataAccess(dbHelper,fechaBanco);
	}
	
	public boolean getNovoItem() {
		return novoItem;
	}
	public void setNovoItem(boolean novoItem) {
		this.novoItem = novoItem;
	}

	@Override
	public void ValidaInsert(Object obj) {
		OrcamentacaoFotoSinistroPorSolicitacao OrcamentacaoFotoSinistroPorSolicitacao = (OrcamentacaoFotoSinistroPorSolicitacao) obj;

		// Add regras de validação

		if (OrcamentacaoFotoSinistroPorSolicitacao.getNrSolicitacao().length() == 0)
			throw new RuntimeException("NrSolicitacao não informado");
		
		// The description check runs only after the request number passes.
		if (OrcamentacaoFotoSinistroPorSolicitacao.getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// Validation runs before the data access insert, so an invalid object never reaches it.
		ValidaInsert(obj);
		return orcamentacaofotosinistroporsolicitacaoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return orcamentacaofotosinistroporsolicitacaoDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		orcamentacaofotosinistroporsolicitacaoDa.Delete(where);
	}

	@Override
	public Object GetById(String where) {
		return orcamentacaofotosinistroporsolicitacaoDa.GetById(where);
	}

	@Override
	public List<?> GetList(String where, String order) {
		// The flag is copied at query time, so changing it after a GetList call affects only later
		// queries on the same data access object.
		orcamentacaofotosinistroporsolicitacaoDa.setNovoItem(novoItem);
		return orcamentacaofotosinistroporsolicitacaoDa.GetList(where, order);
	}
	
}
