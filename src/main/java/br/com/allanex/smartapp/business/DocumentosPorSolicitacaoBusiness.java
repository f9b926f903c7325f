/*
 * Wraps DocumentosPorSolicitacaoDataAccess for DocumentosPorSolicitacao records. The standard
 * insert, update, delete and lookup calls forward to it, and three extra list queries pass five
 * arguments straight through. ValidaInsert requires only a non-empty NrSolicitacao, and Insert
 * does not call it. Update calls ValidaUpdate, which checks nothing here.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.DocumentosPorSolicitacaoDataAccess;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;

import java.util.List;

public class DocumentosPorSolicitacaoBusiness extends ProviderBusiness {
	
	DocumentosPorSolicitacaoDataAccess documentosporsolicitacaoDa;
	
	public DocumentosPorSolicitacaoBusiness(Context context){
		documentosporsolicitacaoDa = new DocumentosPorSolicitacaoDataAccess(context);
	}

	public DocumentosPorSolicitacaoBusiness(DBHelper context,  boolean Juncao){
		documentosporsolicitacaoDa = new DocumentosPorSolicitacaoDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		DocumentosPorSolicitacao documentosporsolicitacao = (DocumentosPorSolicitacao) obj;

		// This is the only required field; a null NrSolicitacao throws NullPointerException rather
		// than the message.
		if (documentosporsolicitacao.getNrSolicitacao().length() == 0){
			throw new RuntimeException("NrSolicitacao não informado");
		} 
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return documentosporsolicitacaoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		ValidaUpdate(obj);
		return documentosporsolicitacaoDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		documentosporsolicitacaoDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return documentosporsolicitacaoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return documentosporsolicitacaoDa.GetList(whereClausure, ordenation);
	}

	/**
	 * Forwards all five arguments in the same order, including the query text the caller supplies.
	 * solicitacaoId is a boxed Integer, so it may arrive as null, while parentId is a primitive
	 * int.
	 */
	public List<?> GetListLaudo(String documentosPorSolicitacaoId, String queryGetListLaudo, Integer solicitacaoId, String NrSolicitacao, int parentId) {
		return documentosporsolicitacaoDa.GetListLaudo(documentosPorSolicitacaoId, queryGetListLaudo, solicitacaoId, NrSolicitacao, parentId);
	}

/**
 * Has the same parameter shape as GetListLaudo and forwards to the data-access
 * GetListFotosDocumentos.
 */
public List<?> GetListFotosDocumentos(String documentosPorSolicitacaoId, String queryGetListFotosDocumentos, Integer solicitacaoId, String NrSolicitacao, int parentId) {
	return documentosporsolicitacaoDa.GetListFotosDocumentos(documentosPorSolicitacaoId, queryGetListFotosDocumentos, solicitacaoId, NrSolicitacao, parentId);
}

	/**
	 * Takes the same arguments as GetListFotosDocumentos but calls the data-access
	 * GetListFotosDocumentosAdicionar, so the two lists come from separate data-access methods.
	 */
	public List<?> GetListFotosDocumentosAdicionar(String documentosPorSolicitacaoId, String queryGetListFotosDocumentos, Integer solicitacaoId, String NrSolicitacao, int parentId) {
		return documentosporsolicitacaoDa.GetListFotosDocumentosAdicionar(documentosPorSolicitacaoId, queryGetListFotosDocumentos, solicitacaoId, NrSolicitacao, parentId);
	}

}
