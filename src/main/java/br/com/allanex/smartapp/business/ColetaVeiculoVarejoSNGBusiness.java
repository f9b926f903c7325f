/*
 * Checks and stores ColetaVeiculoVarejoSNG records through one ColetaVeiculoVarejoSNGDataAccess,
 * which the constructor creates. Every field that ValidaInsert checks, ids included, is read as
 * text, so "missing" means an empty string rather than 0. Update calls ValidaUpdate before
 * writing, while Insert writes without calling ValidaInsert.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVeiculoVarejoSNGDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejoSNG;

import java.util.List;

public class ColetaVeiculoVarejoSNGBusiness extends ProviderBusiness {

	ColetaVeiculoVarejoSNGDataAccess coletaveiculovarejosngDa;

	public ColetaVeiculoVarejoSNGBusiness(Context context) {
		coletaveiculovarejosngDa = new ColetaVeiculoVarejoSNGDataAccess(context);
	}

	/**
	 * Constructor for callers that hold a DBHelper; the Juncao flag is passed through unchanged.
	 */
	public ColetaVeiculoVarejoSNGBusiness(DBHelper context,
			boolean Juncao) {
		coletaveiculovarejosngDa = new ColetaVeiculoVarejoSNGDataAccess(context,
				Juncao);
	}

	@Override
	public void ValidaInsert(Object obj) {
		ColetaVeiculoVarejoSNG coletaveiculovarejoSNG = (ColetaVeiculoVarejoSNG) obj;

		// Six checks run in order and stop at the first empty field. For example, a record with
		// both KM and PossuiBlindagem empty reports only KM. A getter that returns null throws
		// NullPointerException instead.
		if (coletaveiculovarejoSNG.getColetaVeiculoVarejoSNGId().length() == 0) {
			throw new RuntimeException(
					"ColetaVeiculoVarejoSNGId não informado");
		}
		if (coletaveiculovarejoSNG.getColetaId().length() == 0) {
			throw new RuntimeException("ColetaId não informado");
		}
		if (coletaveiculovarejoSNG.getVeiculoVarejoSNGId().length() == 0) {
			throw new RuntimeException("VeiculoVarejoSNGId não informado");
		}
		if (coletaveiculovarejoSNG.getAnoModelo().length() == 0) {
			throw new RuntimeException("AnoModelo não informado");
		}
		if (coletaveiculovarejoSNG.getKM().length() == 0) {
			throw new RuntimeException("KM não informado");
		}
		if (coletaveiculovarejoSNG.getPossuiBlindagem().length() == 0) {
			throw new RuntimeException("PossuiBlindagem não informado");
		} 
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return coletaveiculovarejosngDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		// ValidaUpdate performs no checks in this class, so any object reaches the data-access
		// update.
		ValidaUpdate(obj);
		return coletaveiculovarejosngDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		coletaveiculovarejosngDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return coletaveiculovarejosngDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return coletaveiculovarejosngDa.GetList(whereClausure, ordenation);
	}

}
