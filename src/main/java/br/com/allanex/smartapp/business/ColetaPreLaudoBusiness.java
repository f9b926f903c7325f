/*
 * Forwards ColetaPreLaudo persistence to a ColetaPreLaudoDataAccess and exposes its raw SQL
 * execution through execSqlFree. ValidaInsert checks nine fields in order: text fields for
 * emptiness and numeric fields for zero. It throws a RuntimeException naming the first missing
 * field. Neither Insert nor Update invokes it, so it must be called before inserting when the
 * checks are wanted.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaPreLaudoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;

import java.util.List;

public class ColetaPreLaudoBusiness extends ProviderBusiness {

	
	ColetaPreLaudoDataAccess coletaprelaudoDa;
	
	public ColetaPreLaudoBusiness(Context pContext) {
		
		coletaprelaudoDa = new ColetaPreLaudoDataAccess(pContext);
	}

	public ColetaPreLaudoBusiness(DBHelper dbHelper,
			boolean shouldClose) {	
		coletaprelaudoDa = new ColetaPreLaudoDataAccess(dbHelper,shouldClose);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		ColetaPreLaudo coletaprelaudo = (ColetaPreLaudo) obj;
		
		// PreLaudoID is text, while ColetaID, PreLaudoQuestaoID and PreLaudoQuestaoRespostaID are
		// numbers, so the test switches between length() == 0 and == 0. A null text field throws
		// NullPointerException.
		if (coletaprelaudo.getPreLaudoID().length() == 0) 
			throw new RuntimeException("PreLaudoID não informado");
		
		
		if (coletaprelaudo.getColetaID() == 0) 
			throw new RuntimeException("ColetaID não informado");
		
		
		
		if (coletaprelaudo.getNrSolicitacao().length() == 0) 
			throw new RuntimeException("NrSolicitacao não informado");
		
		
		
		if (coletaprelaudo.getPreLaudoQuestaoID() == 0) 
			throw new RuntimeException("PreLaudoQuestaoID não informado");
		
		
		
		if (coletaprelaudo.getPreLaudoQuestaoRespostaID() == 0) 
			throw new RuntimeException("PreLaudoQuestaoRespostaID não informado");
		
		
		
		if (coletaprelaudo.getDataGravacao().length() == 0) 
			throw new RuntimeException("DataGravacao não informado");
		
		
		
		if (coletaprelaudo.getDataColeta().length() == 0) 
			throw new RuntimeException("DataColeta não informado");
		
		
		
		// The coordinates only have to be non-empty strings; their content and numeric range are
		// not checked.
		if (coletaprelaudo.getLongitude().length() == 0) 
			throw new RuntimeException("Longitude não informado");
		
		
		
		if (coletaprelaudo.getLatitude().length() == 0) 
			throw new RuntimeException("Latitude não informado");
		
		
		
		
		
		
	}

	@Override
	public long Insert(Object obj) {
		return coletaprelaudoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj,String path) {
		return coletaprelaudoDa.Update(obj,path);
	}

	@Override
	public void ValidaUpdate(Object obj) {
		
	}
 
	@Override
	public void Delete(String filter) {
		
		coletaprelaudoDa.Delete(filter);
	}

	@Override
	public Object GetById(String id) {
		
		return coletaprelaudoDa.GetById(id);
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {
		
		return coletaprelaudoDa.GetList(filter, orderBy);
	}
	
	/**
	 * Runs the given SQL through the data layer with no checks or parameters, so the caller builds
	 * the whole statement.
	 */
	public void execSqlFree(String query){
		coletaprelaudoDa.execSqlFree(query);
	}
	
	
	
}
