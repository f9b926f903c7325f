/*
 * Business layer for Modulo records: before an insert it requires a non-zero id and a non-empty
 * description, and every other call goes straight to a ModuloDataAccess. ValidaUpdate checks
 * nothing, so updates reach the data access layer unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ModuloDataAccess;
import br.com.allanex.smartapp.entities.Modulo;

import java.util.List;

public class ModuloBusiness extends ProviderBusiness {
	ModuloDataAccess moduloDa;

	public ModuloBusiness(Context context) {
		moduloDa = new ModuloDataAccess(context);
	}
	
	public ModuloBusiness(DBHelper dbHelper,boolean fechaBanco) {
		moduloDa = new ModuloDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		Modulo Modulo = (Modulo) obj;

		// Add regras de validação

		if (Modulo.getModuloId() == 0)
			throw new RuntimeException("ModuloId não informado");
		
		if (Modulo.getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// Validation throws RuntimeException before the data access insert when either rule fails.
		ValidaInsert(obj);
		return moduloDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return moduloDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		moduloDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return moduloDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return moduloDa.GetList(where, order);
	}
}
