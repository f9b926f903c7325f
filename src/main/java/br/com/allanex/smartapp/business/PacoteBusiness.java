/*
 * Gives Pacote records a business layer over PacoteDataAccess. The constructors build the
 * data-access object, and ValidaInsert checks a Pacote's required fields. The other methods
 * forward to the data-access object and return its results. Update calls ValidaUpdate before
 * writing, and createDataBase is passed straight through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PacoteDataAccess;
import br.com.allanex.smartapp.entities.Pacote;

import java.util.List;

public class PacoteBusiness extends ProviderBusiness{

	PacoteDataAccess pacoteDa;
	
	public PacoteBusiness(Context context){
		pacoteDa = new PacoteDataAccess(context);
	}
	public PacoteBusiness(DBHelper context, boolean useOpenedMetodo){
		pacoteDa = new PacoteDataAccess(context, useOpenedMetodo);
	}


	/**
	 * Checks seven fields in order and throws on the first missing one. The numeric fields
	 * PacoteId, VersaoMobileId and Liberado count as missing when 0, and text fields when empty.
	 * So a package with Liberado 0 fails with "Liberado não informado" even if every other field
	 * is set.
	 */
	@Override
	public void ValidaInsert(Object entity)  throws RuntimeException{
		if(((Pacote) entity).getPacoteId() == 0)
			throw new RuntimeException("PacoteId não informado");
		if(((Pacote) entity).getDataCriacao().length() == 0)
			throw new RuntimeException("DataCriacao não informado");
		if(((Pacote) entity).getLogin().length() == 0)
			throw new RuntimeException("Login não informado");
		if(((Pacote) entity).getVersaoMobileId() == 0)
			throw new RuntimeException("VersaoMobileId não informado");
		if(((Pacote) entity).getPath().length() == 0)
			throw new RuntimeException("Path não informado");
		if(((Pacote) entity).getLiberado() == 0)
			throw new RuntimeException("Liberado não informado");
		if(((Pacote) entity).getDataLiberacao().length() == 0)
			throw new RuntimeException("DataLiberacao não informado");
	}
	
	/**
	 * Has no checks, yet Update calls it before every write, so any rule added here runs ahead of
	 * the data-access update.
	 */
	@Override
	public void ValidaUpdate(Object entity) {
		
	}
	
	public long Insert(Object pacote) {
		return pacoteDa.Insert(pacote);
	}

	public long Update(Object pacote, String where) {
		ValidaUpdate(pacote);
		return pacoteDa.Update(pacote, where);
	}
	
	public void Delete(String where) {
		pacoteDa.Delete(where);
	}
	
	public Object GetById(String where) {
		return pacoteDa.GetById(where);
	}

	public List<?> GetList(String where, String orderby) {
		return pacoteDa.GetList(where, orderby);
	}
	
	/**
	 * Returns whatever boolean the data-access createDataBase reports.
	 */
	public boolean createDataBase(){
		return pacoteDa.createDataBase();	
	}
	
}
