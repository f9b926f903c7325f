/*
 * Holds the validation rules for ColetaCorretor records and forwards persistence and queries to a
 * ColetaCorretorDataAccess. ValidaInsert requires five string fields to be non-empty. It is
 * public, and Insert here does not call it, so its checks apply only when it is invoked
 * separately. Update, Delete, GetById and GetList delegate unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaCorretorDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaCorretor;

import java.util.List;

public class ColetaCorretorBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaCorretorDataAccess coletacorretorDa;
	
	//Construtor
	public ColetaCorretorBusiness(Context context){
		// Creates the data-access object from the Context; every method goes through it.
		this.coletacorretorDa = new ColetaCorretorDataAccess(context);
	}

	public ColetaCorretorBusiness(DBHelper db, boolean inT){
		// Passes the given DBHelper and inT flag through to the data-access object.
		this.coletacorretorDa = new ColetaCorretorDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// The cast throws ClassCastException for other types. The first empty field, checked in
		// the order below, decides the message. For example, ColetaCorretoraID "12" with ColetaID
		// "" throws "ColetaID não informado".
		ColetaCorretor coletacorretor = (ColetaCorretor) obj;
		// A null string makes length() throw NullPointerException rather than the named message.
		if (coletacorretor.getColetaCorretoraID().length() == 0)
		{
			throw new RuntimeException("ColetaCorretoraID não informado");
		}
		if (coletacorretor.getColetaID().length() == 0)
		{
			throw new RuntimeException("ColetaID não informado");
		}
		if (coletacorretor.getCodigoCorretorCia().length() == 0)
		{
			throw new RuntimeException("CodigoCorretorCia não informado");
		}
		if (coletacorretor.getCodigoCorretorSUSEP().length() == 0)
		{
			throw new RuntimeException("CodigoCorretorSUSEP não informado");
		}
		if (coletacorretor.getNomeCorretor().length() == 0)
		{
			throw new RuntimeException("NomeCorretor não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Returns the data layer's long directly, without ValidaInsert.
		return this.coletacorretorDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String where) {
		return this.coletacorretorDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletacorretorDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletacorretorDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletacorretorDa.GetList(where, orderBy);
	}

}
