/*
 * Defines the insert rules for ColetaIdentificacao records and forwards all persistence and
 * queries to a ColetaIdentificacaoDataAccess. ValidaInsert requires a nonzero ColetaID and
 * non-empty NomeCampo, Resposta and CampoDTO. Insert here does not call it, so its rules hold only
 * when callers invoke it themselves.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaIdentificacaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;

import java.util.List;

public class ColetaIdentificacaoBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaIdentificacaoDataAccess coletaidentificacaoDa;
	
	//Construtor
	public ColetaIdentificacaoBusiness(Context context){
		// Creates the data-access object from the Context; every method uses it.
		this.coletaidentificacaoDa = new ColetaIdentificacaoDataAccess(context);
	}

	public ColetaIdentificacaoBusiness(DBHelper db, boolean inT){
		// Passes a supplied DBHelper and the inT flag through instead.
		this.coletaidentificacaoDa = new ColetaIdentificacaoDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// A wrong type throws ClassCastException. Checks run in order, so a record with ColetaID
		// 5, NomeCampo "" and Resposta "" reports NomeCampo.
		ColetaIdentificacao coletaidentificacao = (ColetaIdentificacao) obj;
		if (coletaidentificacao.getColetaID() == 0)
		{
			throw new RuntimeException("ColetaID não informado");
		}
		// A null string throws NullPointerException from length() rather than the message.
		if (coletaidentificacao.getNomeCampo().length() == 0)
		{
			throw new RuntimeException("NomeCampo não informado");
		}
		if (coletaidentificacao.getResposta().length() == 0)
		{
			throw new RuntimeException("Resposta não informado");
		}
		if (coletaidentificacao.getCampoDTO().length() == 0)
		{
			throw new RuntimeException("CampoDTO não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Returns the data layer's result directly, without validation.
		return this.coletaidentificacaoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String where) {
		return this.coletaidentificacaoDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletaidentificacaoDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletaidentificacaoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletaidentificacaoDa.GetList(where, orderBy);
	}

}
