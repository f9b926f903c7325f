/*
 * Validates and stores ColetaDecodificadorVarejo records by wrapping a
 * ColetaDecodificadorVarejoDataAccess. Insert throws unless ColetaDecodificadorId, ColetaId and
 * ValidacaoDecodificador are all nonzero, and only then delegates. Update calls ValidaUpdate
 * before forwarding. Delete and the queries forward directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaDecodificadorVarejoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaDecodificadorVarejo;

import java.util.List;

public class ColetaDecodificadorVarejoBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaDecodificadorVarejoDataAccess coletadecodificadorvarejoDa;
	
	//Construtor
	public ColetaDecodificadorVarejoBusiness(Context context){
		// Builds the data-access object from the Context; it is the sole state.
		this.coletadecodificadorvarejoDa = new ColetaDecodificadorVarejoDataAccess(context);
	}

	/**
	 * Passes a given DBHelper and the inT flag to the data-access object.
	 */
	public ColetaDecodificadorVarejoBusiness(DBHelper db, boolean inT){
		this.coletadecodificadorvarejoDa = new ColetaDecodificadorVarejoDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// The cast throws ClassCastException for any other type.
		ColetaDecodificadorVarejo coletadecodificadorvarejo = (ColetaDecodificadorVarejo) obj;
		if (coletadecodificadorvarejo.getColetaDecodificadorId() == 0)
		{
			throw new RuntimeException("ColetaDecodificadorId não informado");
		}
		if (coletadecodificadorvarejo.getColetaId() == 0)
		{
			throw new RuntimeException("ColetaId não informado");
		}
		// ValidacaoDecodificador is compared to zero like the ids, so zero is rejected even as a
		// value. Checks run in order, and the first zero field names the error.
		if (coletadecodificadorvarejo.getValidacaoDecodificador() == 0)
		{
			throw new RuntimeException("ValidacaoDecodificador não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Validation precedes the write, so a rejected record is never inserted.
		ValidaInsert(obj);
		return this.coletadecodificadorvarejoDa.Insert(obj);

	}

	@Override
	public long Update(Object obj,String where) {
		ValidaUpdate(obj);
		// The object and where clause go to the data layer after ValidaUpdate returns.
		return this.coletadecodificadorvarejoDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletadecodificadorvarejoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletadecodificadorvarejoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletadecodificadorvarejoDa.GetList(where, orderBy);
	}

}
