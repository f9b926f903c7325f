/*
 * Checks and stores ErrosVistoriadorMais records with one ErrosVistoriadorMaisDataAccess, built by
 * either constructor. ValidaInsert requires a non-zero numeric ErrosVistoriadorMaisId and
 * non-empty text VistoriadorId and DescricaoErro, and throws at the first one missing. Insert and
 * Update forward without running either validation method, so callers that need the checks must
 * call ValidaInsert themselves.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ErrosVistoriadorMaisDataAccess;
import br.com.allanex.smartapp.entities.ErrosVistoriadorMais;

import java.util.List;

public class ErrosVistoriadorMaisBusiness extends ProviderBusiness {

	ErrosVistoriadorMaisDataAccess errosvistoriadormaisDa;

	public ErrosVistoriadorMaisBusiness(Context context) {
		errosvistoriadormaisDa = new ErrosVistoriadorMaisDataAccess(context);
	}

	/**
	 * Constructor for callers that hold a DBHelper; Juncao goes to the data-access constructor
	 * unchanged.
	 */
	public ErrosVistoriadorMaisBusiness(DBHelper context,
			boolean Juncao) {
		errosvistoriadormaisDa = new ErrosVistoriadorMaisDataAccess(context,
				Juncao);
	}

	@Override
	public void ValidaInsert(Object obj) {
		ErrosVistoriadorMais errosvistoriadormais = (ErrosVistoriadorMais) obj;

		// The types are mixed: the record's own id is numeric with 0 meaning missing, while
		// VistoriadorId is text and must be non-empty.
		if (errosvistoriadormais.getErrosVistoriadorMaisId() == 0) {
			throw new RuntimeException("ErrosVistoriadorMaisId não informado");
		}
		if (errosvistoriadormais.getVistoriadorId().length() == 0) {
			throw new RuntimeException("VistoriadorId não informado");
		}
		if (errosvistoriadormais.getDescricaoErro().length() == 0) {
			throw new RuntimeException("DescricaoErro não informado");
		}

	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return errosvistoriadormaisDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		return errosvistoriadormaisDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		errosvistoriadormaisDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return errosvistoriadormaisDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return errosvistoriadormaisDa.GetList(whereClausure, ordenation);
	}

}
