/*
 * Checks and stores ColetaVeiculoVarejo records through one ColetaVeiculoVarejoDataAccess, which
 * the constructor builds. ValidaInsert casts the object and throws a RuntimeException naming the
 * first required field that is 0 or empty. Insert, Update, Delete, GetById and GetList pass their
 * arguments on unchanged and return the data-access result. Insert does not call ValidaInsert, so
 * the checks run only when a caller invokes it first.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVeiculoVarejoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;

import java.util.List;

public class ColetaVeiculoVarejoBusiness extends ProviderBusiness {
	
	/**
	 * Single data-access object used by every persistence method; it is set once, by whichever
	 * constructor runs.
	 */
	ColetaVeiculoVarejoDataAccess coletaveiculovarejoDa;
	
	public ColetaVeiculoVarejoBusiness(Context context){
		coletaveiculovarejoDa = new ColetaVeiculoVarejoDataAccess(context);
	}

	/**
	 * For callers that already hold a DBHelper instead of a Context; the Juncao flag goes to the
	 * data-access constructor unchanged.
	 */
	public ColetaVeiculoVarejoBusiness(DBHelper context,  boolean Juncao){
		coletaveiculovarejoDa = new ColetaVeiculoVarejoDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		// Any argument that is not a ColetaVeiculoVarejo fails here with ClassCastException,
		// before any field is checked.
		ColetaVeiculoVarejo coletaveiculovarejo = (ColetaVeiculoVarejo) obj;

		// The checks run in a fixed order and the first failure wins: a record with ColetaId 0 and
		// an empty UF reports only ColetaId. Numeric ids treat 0 as not informed, text fields
		// treat an empty string as not informed, and a null string throws NullPointerException
		// instead of the message.
		if (coletaveiculovarejo.getColetaVeiculoVarejoId() == 0){
			throw new RuntimeException("ColetaVeiculoVarejoId não informado");
		}
		if (coletaveiculovarejo.getColetaId() == 0){
			throw new RuntimeException("ColetaId não informado");
		}		
		if (coletaveiculovarejo.getCpfCnpj().length() == 0){
			throw new RuntimeException("CpfCnpj não informado");
		}
		if (coletaveiculovarejo.getProprietario().length() == 0){
			throw new RuntimeException("Proprietario não informado");
		}
		if (coletaveiculovarejo.getTipoPessoa() == 0){
			throw new RuntimeException("TipoPessoa não informado");
		}
		if (coletaveiculovarejo.getNrCRLV().length() == 0){
			throw new RuntimeException("NrCRLV não informado");
		}
		if (coletaveiculovarejo.getNrChassi().length() == 0){
			throw new RuntimeException("NrChassi não informado");
		}
		if (coletaveiculovarejo.getNrMotor().length() == 0){
			throw new RuntimeException("NrMotor não informado");
		}
		if (coletaveiculovarejo.getAnoFabricacao().length() == 0){
			throw new RuntimeException("AnoFabricacao não informado");
		}
		if (coletaveiculovarejo.getAnoModelo().length() == 0){
			throw new RuntimeException("AnoModelo não informado");
		}
		if (coletaveiculovarejo.getUF().length() == 0){
			throw new RuntimeException("UF não informado");
		}		
		if (coletaveiculovarejo.getObservacao().length() == 0){
			throw new RuntimeException("Observacao não informado");
		}
		if (coletaveiculovarejo.getCarroceriaModeloId() == 0){
			throw new RuntimeException("CarroceriaModeloId não informado");
		}
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return coletaveiculovarejoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		return coletaveiculovarejoDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		coletaveiculovarejoDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return coletaveiculovarejoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return coletaveiculovarejoDa.GetList(whereClausure, ordenation);
	}

}
