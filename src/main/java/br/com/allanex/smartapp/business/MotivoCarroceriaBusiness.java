/*
 * Business layer for MotivoCarroceria records: before an insert it requires a non-zero id and a
 * non-empty description, and all other calls pass to a MotivoCarroceriaDataAccess. GetListSpinner
 * exposes a second list query from that object, alongside GetList. ValidaUpdate checks nothing.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MotivoCarroceriaDataAccess;
import br.com.allanex.smartapp.entities.MotivoCarroceria;

import java.util.List;

public class MotivoCarroceriaBusiness extends ProviderBusiness {
	MotivoCarroceriaDataAccess motivocarroceriaDa;

	public MotivoCarroceriaBusiness(Context context) {
		motivocarroceriaDa = new MotivoCarroceriaDataAccess(context);
	}
	
	public MotivoCarroceriaBusiness(DBHelper dbHelper,boolean fechaBanco) {
		motivocarroceriaDa = new MotivoCarroceriaDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		MotivoCarroceria MotivoCarroceria = (MotivoCarroceria) obj;

		// Add regras de validação

		if (MotivoCarroceria.getMotivoCarroceriaId() == 0)
			throw new RuntimeException("MotivoCarroceriaId não informado");
		
		// length() is called directly, so the description must be non-null to reach this message.
		if (MotivoCarroceria.getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// Validation runs before the data access insert, so an invalid object never reaches it.
		ValidaInsert(obj);
		return motivocarroceriaDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return motivocarroceriaDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		motivocarroceriaDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return motivocarroceriaDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return motivocarroceriaDa.GetList(where, order);
	}

	/**
	 * Takes the same where and order arguments as GetList but calls the data access layer's
	 * spinner query; that layer decides the rows and element type returned.
	 */
	public List<?> GetListSpinner(String where, String order) {
		return motivocarroceriaDa.GetListSpinner(where, order);
	}

}
