/*
 * Handles Parceiro records by validating them and delegating storage and queries to
 * ParceiroDataAccess. Insert runs ValidaInsert first, so a record missing any required field
 * throws before the data-access insert is reached. Update likewise runs ValidaUpdate before
 * writing. The read methods forward their filter and order text to the data-access object and
 * return its lists unchanged. These include the spinner list, the product list and the
 * partner/product module query.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ParceiroDataAccess;
import br.com.allanex.smartapp.entities.Parceiro;

import java.util.List;

public class ParceiroBusiness extends ProviderBusiness{

	/**
	 * The single data-access object, created by a constructor, that every method uses.
	 */
	ParceiroDataAccess parceiroDa;
	
	public ParceiroBusiness(Context context){
		parceiroDa = new ParceiroDataAccess(context);
	}
	public ParceiroBusiness(DBHelper context, boolean useOpenedMetodo){
		parceiroDa = new ParceiroDataAccess(context, useOpenedMetodo);
	}

	/**
	 * Requires all nineteen checked fields. ParceiroId, ParceiroTipoId and RepresentanteId must be
	 * nonzero, and the sixteen text fields from CNPJ through Ativo must be non-empty, including
	 * Complemento, PosPago and TransfGratuita. Checks run top to bottom and the first failure's
	 * message is thrown. For example, a partner with CNPJ and Email both empty throws "CNPJ não
	 * informado".
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((Parceiro) entity).getParceiroId() == 0)
			throw new RuntimeException("ParceiroId não informado");
		if(((Parceiro) entity).getParceiroTipoId() == 0)
			throw new RuntimeException("ParceiroTipoId não informado");
		if(((Parceiro) entity).getRepresentanteId() == 0)
			throw new RuntimeException("RepresentanteId não informado");
		if(((Parceiro) entity).getCNPJ().length() == 0)
			throw new RuntimeException("CNPJ não informado");
		if(((Parceiro) entity).getNomeFantasia().length() == 0)
			throw new RuntimeException("NomeFantasia não informado");
		if(((Parceiro) entity).getRazaoSocial().length() == 0)
			throw new RuntimeException("RazaoSocial não informado");
		if(((Parceiro) entity).getDDD().length() == 0)
			throw new RuntimeException("DDD não informado");
		if(((Parceiro) entity).getTelefone().length() == 0)
			throw new RuntimeException("Telefone não informado");
		if(((Parceiro) entity).getEmail().length() == 0)
			throw new RuntimeException("Email não informado");
		if(((Parceiro) entity).getCEP().length() == 0)
			throw new RuntimeException("CEP não informado");
		if(((Parceiro) entity).getEndereco().length() == 0)
			throw new RuntimeException("Endereco não informado");
		if(((Parceiro) entity).getNumero().length() == 0)
			throw new RuntimeException("Numero não informado");
		if(((Parceiro) entity).getComplemento().length() == 0)
			throw new RuntimeException("Complemento não informado");
		if(((Parceiro) entity).getBairro().length() == 0)
			throw new RuntimeException("Bairro não informado");
		if(((Parceiro) entity).getCidade().length() == 0)
			throw new RuntimeException("Cidade não informado");
		if(((Parceiro) entity).getUF().length() == 0)
			throw new RuntimeException("UF não informado");
		if(((Parceiro) entity).getPosPago().length() == 0)
			throw new RuntimeException("PosPago não informado");
		if(((Parceiro) entity).getTransfGratuita().length() == 0)
			throw new RuntimeException("TransfGratuita não informado");
		if(((Parceiro) entity).getAtivo().length() == 0)
			throw new RuntimeException("Ativo não informado");
	}
	
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	/**
	 * Validating before the insert means an incomplete partner never reaches the data-access
	 * layer. The long from the data-access insert is returned as is.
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
	
	public List<?> GetProdutos(String where, String orderBy) {
		return parceiroDa.GetProdutos(where, orderBy);
	}
	
	/**
	 * Passes the partner id, product id and extra filter unchanged to the data-access
	 * GetParceiroProdutoModulo, and returns its list.
	 */
	public List<?> GetParceiroProdutoModulo(Integer idParceiro, Integer idProduto, String where) {
		return parceiroDa.GetParceiroProdutoModulo(idParceiro, idProduto, where);
	}
	
}
