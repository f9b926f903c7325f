/*
 * Business layer for ModuloCampo records that validates before an insert and otherwise delegates
 * to a ModuloCampoDataAccess. An insert requires a non-zero field id, a non-zero parent module id
 * and a non-empty field description. ValidaUpdate checks nothing, so updates pass straight
 * through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ModuloCampoDataAccess;
import br.com.allanex.smartapp.entities.ModuloCampo;

import java.util.List;

public class ModuloCampoBusiness extends ProviderBusiness {
	ModuloCampoDataAccess modulocampoDa;

	public ModuloCampoBusiness(Context context) {
		modulocampoDa = new ModuloCampoDataAccess(context);
	}
	
	public ModuloCampoBusiness(DBHelper dbHelper,boolean fechaBanco) {
		modulocampoDa = new ModuloCampoDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		ModuloCampo ModuloCampo = (ModuloCampo) obj;

		// Add regras de validação

		if (ModuloCampo.getModuloCampoId() == 0)
			throw new RuntimeException("ModuloCampoId não informado");
		
		
		if (ModuloCampo.getModuloId() == 0)
			throw new RuntimeException("ModuloId não informado");
		
		
		// length() needs a non-null string; a null description throws NullPointerException instead
		// of this message.
		if (ModuloCampo.getCampoDescricao().length() == 0)
			throw new RuntimeException("CampoDescricao não informado");
		
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// Insert cannot reach the data access layer unless all three rules pass.
		ValidaInsert(obj);
		return modulocampoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return modulocampoDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		modulocampoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return modulocampoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return modulocampoDa.GetList(where, order);
	}
}
