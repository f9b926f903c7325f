/*
 * Validates and persists ColetaProprietarioTermoPrivacidade entities through a
 * ColetaProprietarioTermoPrivacidadeDataAccess, and also exposes that layer's createDataBase and
 * raw SQL execution. Insert runs ValidaInsert first, so a zero TermoPrivacidadeID or
 * TipoCondutorID throws a RuntimeException before anything is stored. Update runs the empty
 * ValidaUpdate.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaProprietarioTermoPrivacidadeDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;

import java.util.List;

public class ColetaProprietarioTermoPrivacidadeBusiness extends
		ProviderBusiness {

	ColetaProprietarioTermoPrivacidadeDataAccess ColetaProprietarioTermoPrivacidadeDA;

	public ColetaProprietarioTermoPrivacidadeBusiness(Context pContext) {
		ColetaProprietarioTermoPrivacidadeDA = new ColetaProprietarioTermoPrivacidadeDataAccess(
				pContext);
	}

	public ColetaProprietarioTermoPrivacidadeBusiness(DBHelper dbHelper,
			boolean shouldClose) {
		ColetaProprietarioTermoPrivacidadeDA = new ColetaProprietarioTermoPrivacidadeDataAccess(
				dbHelper, shouldClose);
	}

	@Override
	public void ValidaInsert(Object obj) {
		ColetaProprietarioTermoPrivacidade coletaprop = (ColetaProprietarioTermoPrivacidade) obj;

		// Zero means the id was never set. TermoPrivacidadeID is checked first, so when both ids
		// are zero the message names it.
		if (coletaprop.getTermoPrivacidadeID() == 0)
			throw new RuntimeException("TermoPrivacidadeID não informado");

		if (coletaprop.getTipoCondutorID() == 0)
			throw new RuntimeException("TipoCondutorID não informado");

	}

	@Override
	public long Insert(Object obj) {
		// Validation must come before the insert so that a thrown exception stops it.
		ValidaInsert(obj);
		return ColetaProprietarioTermoPrivacidadeDA.Insert(obj);
	}

	@Override
	public long Update(Object obj, String path) {
		ValidaUpdate(obj);
		return ColetaProprietarioTermoPrivacidadeDA.Update(obj, path);
	}

	@Override
	public void ValidaUpdate(Object obj) {

	}

	@Override
	public void Delete(String filter) {

		ColetaProprietarioTermoPrivacidadeDA.Delete(filter);
	}

	@Override
	public Object GetById(String id) {

		return ColetaProprietarioTermoPrivacidadeDA.GetById(id);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List GetList(String filter, String orderBy) {

		return ColetaProprietarioTermoPrivacidadeDA.GetList(filter, orderBy);
	}

	/**
	 * The result and any side effects come entirely from the data layer's createDataBase.
	 */
	public boolean createDataBase() {
		return ColetaProprietarioTermoPrivacidadeDA.createDataBase();
	}

	/**
	 * The SQL string is executed as given, so building a valid statement is the caller's job.
	 */
	public void execSqlFree(String sql) {
		ColetaProprietarioTermoPrivacidadeDA.execSqlFree(sql);
	}

}
