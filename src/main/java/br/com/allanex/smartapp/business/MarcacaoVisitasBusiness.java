/*
 * Business layer for MarcacaoVisitas records that validates an object before each insert or update
 * and otherwise delegates to a MarcacaoVisitasDataAccess built in the constructor. Insert requires
 * a motivo code, a visit date and a contact time. Update also requires a non-zero request number,
 * so Insert accepts a zero request number while Update rejects it. createDataBase is forwarded to
 * the same data access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MarcacaoVisitasDataAccess;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;

import java.util.List;

public class MarcacaoVisitasBusiness extends ProviderBusiness {
	MarcacaoVisitasDataAccess marcacaoVisitasDa;

	public MarcacaoVisitasBusiness(Context context) {
		marcacaoVisitasDa = new MarcacaoVisitasDataAccess(context);
	}
	
	public MarcacaoVisitasBusiness(DBHelper dbHelper,boolean fechaBanco) {
		marcacaoVisitasDa = new MarcacaoVisitasDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		MarcacaoVisitas MarcacaoVisitas = (MarcacaoVisitas) obj;

		// Add regras de validação

		if (MarcacaoVisitas.getMotivo() == 0)
			throw new RuntimeException("Motivo não informado");
		// Only null is rejected for date and time; these checks make no other test of the value.
		if (MarcacaoVisitas.getDtVisita()== null)
			throw new RuntimeException("Data não informada");
		if (MarcacaoVisitas.getHsContato()== null)
			throw new RuntimeException("Hora não informada");
	}

	@Override
	public void ValidaUpdate(Object obj) {
		MarcacaoVisitas MarcacaoVisitas = (MarcacaoVisitas) obj;

		// Add regras de validação

		if (MarcacaoVisitas.getNrSolicitacao() == 0)
			throw new RuntimeException("Nrº Solicitação não informado");
		
		if (MarcacaoVisitas.getMotivo() == 0)
			throw new RuntimeException("Motivo não informado");
		if (MarcacaoVisitas.getDtVisita()== null)
			throw new RuntimeException("Data não informada");
		if (MarcacaoVisitas.getHsContato()== null)
			throw new RuntimeException("Hora não informada");
		
	}

	@Override
	public long Insert(Object obj) {
		// A RuntimeException from validation stops the call before the data access layer is
		// reached.
		ValidaInsert(obj);

		return marcacaoVisitasDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return marcacaoVisitasDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		marcacaoVisitasDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return marcacaoVisitasDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return marcacaoVisitasDa.GetList(where, order);
	}
	
	public boolean createDataBase() {
		return marcacaoVisitasDa.createDataBase();
	}
}
