/*
 * Business layer for MotivoNaoAcatado records: an insert needs a non-zero id and a non-empty
 * description, and every other call goes unchanged to a MotivoNaoAcatadoDataAccess. GetListSpinner
 * is a second list query beside GetList. Updates are not validated, because ValidaUpdate is empty.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MotivoNaoAcatadoDataAccess;
import br.com.allanex.smartapp.entities.MotivoNaoAcatado;

import java.util.List;

public class MotivoNaoAcatadoBusiness extends ProviderBusiness {
	MotivoNaoAcatadoDataAccess motivonaoacatadoDa;

	public MotivoNaoAcatadoBusiness(Context context) {
		motivonaoacatadoDa = new MotivoNaoAcatadoDataAccess(context);
	}
	
	public MotivoNaoAcatadoBusiness(DBHelper dbHelper,boolean fechaBanco) {
		motivonaoacatadoDa = new MotivoNaoAcatadoDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		MotivoNaoAcatado MotivoNaoAcatado = (MotivoNaoAcatado) obj;

		// Add regras de validação

		if (MotivoNaoAcatado.getMotivoNaoAcatadoId() == 0)
			throw new RuntimeException("MotivoNaoAcatadoId não informado");
		
		// length() requires a non-null description; a null one throws NullPointerException
		// instead.
		if (MotivoNaoAcatado.getDescricao().length() == 0)
			throw new RuntimeException("Descricao não informado");
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		// A failed rule throws RuntimeException before the data access insert runs.
		ValidaInsert(obj);
		return motivonaoacatadoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return motivonaoacatadoDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		motivonaoacatadoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return motivonaoacatadoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return motivonaoacatadoDa.GetList(where, order);
	}

	/**
	 * Same where and order arguments as GetList, but the data access layer runs its spinner query
	 * and decides what the list holds.
	 */
	public List<?> GetListSpinner(String where, String order) {
		return motivonaoacatadoDa.GetListSpinner(where, order);
	}
}
