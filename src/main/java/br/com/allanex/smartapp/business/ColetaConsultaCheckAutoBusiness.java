/*
 * Validates and stores ColetaConsultaCheckAuto records on top of a
 * ColetaConsultaCheckAutoDataAccess set by either constructor. Insert requires a nonzero ColetaID
 * and a non-empty ConsultaLaudoTecnico before delegating. Update, Delete, the queries and
 * execSqlFree forward straight to the data layer.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaConsultaCheckAutoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;

import java.util.List;

public class ColetaConsultaCheckAutoBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaConsultaCheckAutoDataAccess coletaconsultacheckautoDa;
	
	//Construtor
	public ColetaConsultaCheckAutoBusiness(Context context){
		// Builds the data-access object from the Context; it is the only state.
		this.coletaconsultacheckautoDa = new ColetaConsultaCheckAutoDataAccess(context);
	}

	/**
	 * Uses a supplied DBHelper and the inT flag instead of a Context.
	 */
	public ColetaConsultaCheckAutoBusiness(DBHelper db, boolean inT){
		this.coletaconsultacheckautoDa = new ColetaConsultaCheckAutoDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// A wrong argument type throws ClassCastException. ColetaID is checked before the laudo
		// text.
		ColetaConsultaCheckAuto coletaconsultacheckauto = (ColetaConsultaCheckAuto) obj;
		if (coletaconsultacheckauto.getColetaID() == 0)
		{
			throw new RuntimeException("ColetaID não informado");
		}
		// An empty string throws the RuntimeException. A null value makes length() throw
		// NullPointerException instead.
		if (coletaconsultacheckauto.getConsultaLaudoTecnico().length() == 0)
		{
			throw new RuntimeException("ConsultaLaudoTecnico não informado");
		}
		
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// A failed check throws before anything is written.
		ValidaInsert(obj);
		return this.coletaconsultacheckautoDa.Insert(obj);

	}

	@Override
	public long Update(Object obj,String where) {
		// Update forwards the object and where clause without running ValidaUpdate.
		return this.coletaconsultacheckautoDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletaconsultacheckautoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletaconsultacheckautoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletaconsultacheckautoDa.GetList(where, orderBy);
	}

	public void execSqlFree(String sql) {
		// The raw SQL is passed unchanged to the data-access object.
		this.coletaconsultacheckautoDa.execSqlFree(sql);
	}

}
