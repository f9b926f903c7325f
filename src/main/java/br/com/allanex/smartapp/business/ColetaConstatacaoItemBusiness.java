/*
 * Validates and stores ColetaConstatacaoItem records through a ColetaConstatacaoItemDataAccess
 * that every method forwards to. Insert runs ValidaInsert first, so a record reaches the data
 * layer only when ColetaId and ConstatacaoItemId are both nonzero. Update runs ValidaUpdate before
 * forwarding, and the delete, query and raw-SQL methods pass their arguments through unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaConstatacaoItemDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;

import java.util.List;

public class ColetaConstatacaoItemBusiness extends ProviderBusiness{
	
	//Atributos
	ColetaConstatacaoItemDataAccess coletaconstatacaoitemDa;
	
	//Construtor
	public ColetaConstatacaoItemBusiness(Context context){
		// The data-access object built here is the class's only state.
		this.coletaconstatacaoitemDa = new ColetaConstatacaoItemDataAccess(context);
	}

	/**
	 * Passes an existing DBHelper and the inT flag through to the data-access object instead of
	 * building from a Context.
	 */
	public ColetaConstatacaoItemBusiness(DBHelper db, boolean inT){
		this.coletaconstatacaoitemDa = new ColetaConstatacaoItemDataAccess(db, inT);
	}
	
	//Valida Insert
	public void ValidaInsert(Object obj)
	{
		// A non-ColetaConstatacaoItem argument throws ClassCastException. The checks run in order,
		// so an item with both ids zero reports ColetaId.
		ColetaConstatacaoItem coletaconstatacaoitem = (ColetaConstatacaoItem) obj;
		if (coletaconstatacaoitem.getColetaId()== 0)
		{
			throw new RuntimeException("ColetaId não informado");
		}
		if (coletaconstatacaoitem.getConstatacaoItemId()== 0)
		{
			throw new RuntimeException("ConstatacaoItemId não informado");
		}
	}
	
	//Valida UPDATE
	public void ValidaUpdate(Object obj)
	{
		
	}
	
	@Override
	public long Insert(Object obj) {
		// Validation comes first, so a failing check throws before any insert and no row id is
		// returned.
		ValidaInsert(obj);
		return this.coletaconstatacaoitemDa.Insert(obj);

	}

	@Override
	public long Update(Object obj,String where) {
		ValidaUpdate(obj);
		return this.coletaconstatacaoitemDa.Update(obj,where);
	}

	@Override
	public void Delete(String where){
		this.coletaconstatacaoitemDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return this.coletaconstatacaoitemDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		return this.coletaconstatacaoitemDa.GetList(where, orderBy);
	}

	public void execSqlFree(String sql) {
		this.coletaconstatacaoitemDa.execSqlFree(sql);
	}


}
