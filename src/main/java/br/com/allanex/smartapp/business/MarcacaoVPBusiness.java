/*
 * Business layer for MarcacaoVP records: before inserts and updates it rejects a zero request
 * number, then hands the call to a MarcacaoVPDataAccess. Delete, queries, database creation and
 * free SQL execution go straight to that same object. listarVeiculos builds a ServiceWCF from the
 * stored Context and returns the result of its ListarAgendamentos call.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MarcacaoVPDataAccess;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.List;

public class MarcacaoVPBusiness extends ProviderBusiness {
	/**
	 * Read only by listarVeiculos to build the ServiceWCF; the Context constructor sets it.
	 */
	private Context context;
	MarcacaoVPDataAccess MarcacaoVPDa;

	public MarcacaoVPBusiness(Context context) {
		this.context = context;
		MarcacaoVPDa = new MarcacaoVPDataAccess(context);
	}
	
	public MarcacaoVPBusiness(DBHelper dbHelper,boolean fechaBanco) {
		context = context;
		MarcacaoVPDa = new MarcacaoVPDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		MarcacaoVP MarcacaoVP = (MarcacaoVP) obj;

		// Add regras de validação

		if (MarcacaoVP.getNrSolicitacao() == 0)
			throw new RuntimeException("Nr Solicitação não informado");
	}

	@Override
	public void ValidaUpdate(Object obj) {
		MarcacaoVP MarcacaoVP = (MarcacaoVP) obj;

		// Add regras de validação

		if (MarcacaoVP.getNrSolicitacao() == 0)
			throw new RuntimeException("Nr Solicitação não informado");
	}

	@Override
	public long Insert(Object obj) {
		// Validation runs first, so an invalid object throws RuntimeException before anything
		// reaches the data access layer.
		ValidaInsert(obj);
		return MarcacaoVPDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return MarcacaoVPDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		MarcacaoVPDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return MarcacaoVPDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return MarcacaoVPDa.GetList(where, order);
	}
	
	public boolean createDataBase() {
		return MarcacaoVPDa.createDataBase();
	}
	
	/**
	 * msgStatus is passed through to the web service call, and the int returned is whatever
	 * ListarAgendamentos reports.
	 */
	public int listarVeiculos(String msgStatus ) {
		ServiceWCF wcf = new  ServiceWCF(context);
		return wcf.ListarAgendamentos( msgStatus );
	}
	
	/**
	 * value is handed unchanged to the data access layer as SQL text.
	 */
	public void execSqlFree(String value) {
		MarcacaoVPDa.execSqlFree(value);
	}
}
