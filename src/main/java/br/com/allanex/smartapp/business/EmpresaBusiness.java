/*
 * Checks and stores Empresa records through EmpresaDataAccess. Insert runs ValidaInsert first,
 * which requires a non-zero EmpresaId and a non-empty RazaoSocial, and then writes. Besides the
 * standard forwarding methods, it exposes GetListSpinnerEmpresas and createDataBase, both passed
 * straight to the data-access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.EmpresaDataAccess;
import br.com.allanex.smartapp.entities.Empresa;

import java.util.List;

public class EmpresaBusiness extends ProviderBusiness {
	
	EmpresaDataAccess empresaDa;
	
	public EmpresaBusiness(Context context){
		empresaDa = new EmpresaDataAccess(context);
	}

	public EmpresaBusiness(DBHelper context,  boolean Juncao){
		empresaDa = new EmpresaDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		Empresa empresa = (Empresa) obj;

		// EmpresaId 0 counts as missing and is checked before RazaoSocial, so a record lacking
		// both reports EmpresaId.
		if (empresa.getEmpresaId() == 0){
			throw new RuntimeException("EmpresaId não informado");
		}
		if (empresa.getRazaoSocial().length() == 0){
			throw new RuntimeException("RazaoSocial não informado");
		}
 
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		ValidaInsert(obj);
		return empresaDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		ValidaUpdate(obj);
		return empresaDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		empresaDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return empresaDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return empresaDa.GetList(whereClausure, ordenation);
	}

	/**
	 * Takes the same where and ordering strings as GetList but calls a separate data-access query.
	 */
	public List<?> GetListSpinnerEmpresas(String whereClausure, String ordenation) {
		return empresaDa.GetListSpinnerEmpresas(whereClausure, ordenation);
	}
	public boolean createDataBase() {
		return empresaDa.createDataBase();
	}
}
