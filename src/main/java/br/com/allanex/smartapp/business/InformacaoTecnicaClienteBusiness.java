/*
 * Checks and stores InformacaoTecnicaCliente rows through an InformacaoTecnicaClienteDataAccess.
 * Insert requires all five ids, RowId included, to be nonzero. Update calls an empty ValidaUpdate.
 * GetInformacoesTecnicas adds a query by client id and an array of product ids, handed to the data
 * layer as received.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.InformacaoTecnicaClienteDataAccess;
import br.com.allanex.smartapp.entities.InformacaoTecnicaCliente;

import java.util.List;

public class InformacaoTecnicaClienteBusiness extends ProviderBusiness {

	/**
	 * Assigned once in a constructor and used by every method.
	 */
	InformacaoTecnicaClienteDataAccess informacaotecnicaclienteDa;

	public InformacaoTecnicaClienteBusiness(Context ctx) {
		informacaotecnicaclienteDa = new InformacaoTecnicaClienteDataAccess(
				ctx);
	}

    public InformacaoTecnicaClienteBusiness(DBHelper dbh, boolean readOnly) {
        informacaotecnicaclienteDa = new InformacaoTecnicaClienteDataAccess(dbh, readOnly);
    }

    @Override
	public void ValidaInsert(Object object) {
		// All five checks are comparisons with 0, so any nonzero value passes, negatives included.
		// For example, a RowId of -1 is accepted.
		InformacaoTecnicaCliente dt = (InformacaoTecnicaCliente) object;
		if (dt.getRowId() == 0)
			throw new RuntimeException("RowId não informado");
		if (dt.getInformacaoTecnicaID() == 0)
			throw new RuntimeException("InformacaoTecnicaID não informado");
		if (dt.getinformacaotecnicagrupoid() == 0)
			throw new RuntimeException("informacaotecnicagrupoid não informado");
		if (dt.getProdutoID() == 0)
			throw new RuntimeException("ProdutoID não informado");
		if (dt.getClienteId() == 0)
			throw new RuntimeException("ClienteId não informado");
	}

	@Override
	public long Insert(Object object) {
		// Throws before the write if an id is 0, leaving the store unchanged.
		ValidaInsert(object);
		return informacaotecnicaclienteDa.Insert(object);
	}

	@Override
	public void ValidaUpdate(Object object) {

	}

	@Override
	public long Update(Object object, String where) {
		ValidaUpdate(object);
		return informacaotecnicaclienteDa.Update(object, where);
	}

	@Override
	public void Delete(String where) {
		informacaotecnicaclienteDa.Delete(where);
	}

	@Override
	public Object GetById(String where) {
		return informacaotecnicaclienteDa.GetById(where);
	}

	@Override
	public List<?> GetList(String fields, String where) {
		return informacaotecnicaclienteDa.GetList(fields, where);
	}

	/**
	 * The clienteID and produtoIDList are passed unchanged; this method adds no checks on either.
	 */
	public List<?> GetInformacoesTecnicas(Integer clienteID, int[] produtoIDList) {
		return informacaotecnicaclienteDa.GetInformacoesTecnicas(clienteID,produtoIDList);
	}
}
