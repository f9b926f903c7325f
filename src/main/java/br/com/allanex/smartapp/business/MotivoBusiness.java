/*
 * Business layer for Motivo records: an insert needs a non-zero MotivoID and a non-empty
 * description, and each other call goes unchanged to a MotivoDataAccess. ValidaUpdate is empty, so
 * updates are not checked.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MotivoDataAccess;
import br.com.allanex.smartapp.entities.Motivo;

import java.util.List;

public class MotivoBusiness extends ProviderBusiness {
	MotivoDataAccess motivoDa;

	public MotivoBusiness(Context context) {
		motivoDa = new MotivoDataAccess(context);
	}
	
	public MotivoBusiness(DBHelper dbHelper,boolean fechaBanco) {
		motivoDa = new MotivoDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		Motivo Motivo = (Motivo) obj;

		// Add regras de validação

		if (Motivo.getMotivoID() == 0)
			throw new RuntimeException("MotivoID não informado");
		
		if (Motivo.getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// A failed rule throws RuntimeException here, so nothing is written.
		ValidaInsert(obj);
		return motivoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return motivoDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		motivoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return motivoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return motivoDa.GetList(where, order);
	}
}
