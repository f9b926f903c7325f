/*
 * Defines the insert rules for ColetaInformacaoTecnica records and forwards persistence and
 * queries to a ColetaInformacaoTecnicaDataAccess. ValidaInsert needs four numeric ids to be
 * nonzero: the record's own id, ColetaID, InformacaoTecnicaID and InformacaoTecnicaRespostaID.
 * Insert and Update here delegate without calling it, so the checks apply only when ValidaInsert
 * is invoked separately.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaInformacaoTecnicaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;

import java.util.List;

public class ColetaInformacaoTecnicaBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaInformacaoTecnicaDataAccess coletainformacaotecnicaDa;
	
	//Construtor
	public ColetaInformacaoTecnicaBusiness(Context context){
		// The data-access object built from the Context is the only state.
		this.coletainformacaotecnicaDa = new ColetaInformacaoTecnicaDataAccess(context);
	}

	public ColetaInformacaoTecnicaBusiness(DBHelper db, boolean inT){
		// Hands an existing DBHelper and the inT flag to the data-access object.
		this.coletainformacaotecnicaDa = new ColetaInformacaoTecnicaDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// Any other type throws ClassCastException.
		ColetaInformacaoTecnica coletainformacaotecnica = (ColetaInformacaoTecnica) obj;
		// The ids are checked in order, and the first zero one names the exception. For example,
		// ids 3, 0, 0, 9 report ColetaID.
		if (coletainformacaotecnica.getColetaInformacaoTecnicaID()== 0)
		{
			throw new RuntimeException("ColetaInformacaoTecnicaID não informado");
		}
		if (coletainformacaotecnica.getColetaID() == 0)
		{
			throw new RuntimeException("ColetaID não informado");
		}
		if (coletainformacaotecnica.getInformacaoTecnicaID() == 0)
		{
			throw new RuntimeException("InformacaoTecnicaID não informado");
		}
		if (coletainformacaotecnica.getInformacaoTecnicaRespostaID()== 0)
		{
			throw new RuntimeException("InformacaoTecnicaRespostaID não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Forwards without running ValidaInsert and returns the data layer's long.
		return this.coletainformacaotecnicaDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String where) {
		return this.coletainformacaotecnicaDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletainformacaotecnicaDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletainformacaotecnicaDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		// The where and orderBy strings reach the data layer unchanged.
		return this.coletainformacaotecnicaDa.GetList(where, orderBy);
	}

}
