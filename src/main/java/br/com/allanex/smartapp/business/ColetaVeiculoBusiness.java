/*
 * Validates and persists the vehicle data of a collection through ColetaVeiculoDataAccess.
 * ValidaInsert holds the full list of required vehicle, registration and engine fields. Insert,
 * Update, Delete and the two lookups forward to the data access object without running those
 * checks, so validation happens only when a caller invokes ValidaInsert first. execSqlFree hands
 * raw SQL text to the same object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVeiculoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class ColetaVeiculoBusiness extends ProviderBusiness{

  /**
   * Set by either constructor and shared by every data method, including execSqlFree.
   */
  ColetaVeiculoDataAccess coletaveiculoDa;

  public ColetaVeiculoBusiness(Context context) {
		coletaveiculoDa = new ColetaVeiculoDataAccess(context);
	}

  public ColetaVeiculoBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletaveiculoDa = new ColetaVeiculoDataAccess(dbHelper, autoCommit);
	}

  /**
   * Checks run in a fixed order: ids first, then registration and identification fields, then
   * physical details. The first missing field throws a RuntimeException naming it. Reordering the
   * lines changes which message appears when several fields are blank.
   */
  public void ValidaInsert(Object coletaveiculo) {
		br.com.allanex.smartapp.entities.ColetaVeiculo coletaveiculoEntity = (br.com.allanex.smartapp.entities.ColetaVeiculo)coletaveiculo;
		// The record's own ColetaVeiculoID must already be nonzero, as must the parent ColetaID
		// and each lookup id that follows.
		if (coletaveiculoEntity.getColetaVeiculoID() == 0) throw new RuntimeException("ColetaVeiculoID não informado");
		if (coletaveiculoEntity.getColetaID() == 0) throw new RuntimeException("ColetaID não informado");
		if (coletaveiculoEntity.getCombustivelID() == 0) throw new RuntimeException("CombustivelID não informado");
		if (coletaveiculoEntity.getCorID() == 0) throw new RuntimeException("CorID não informado");
		if (coletaveiculoEntity.getTipoPinturaID() == 0) throw new RuntimeException("TipoPinturaID não informado");
		if (coletaveiculoEntity.getPlacaVermelhaCategoriaID() == 0) throw new RuntimeException("PlacaVermelhaCategoriaID não informado");
		if (coletaveiculoEntity.getTipoCambioID() == 0) throw new RuntimeException("TipoCambioID não informado");
		if (coletaveiculoEntity.getVeiculoTipoID() == 0) throw new RuntimeException("VeiculoTipoID não informado");
		// Each MotivoNaoInformado id is required even when the matching number is filled, because
		// every field is checked independently.
		if (coletaveiculoEntity.getMotivoNaoInformadoMotorID() == 0) throw new RuntimeException("MotivoNaoInformadoMotorID não informado");
		if (coletaveiculoEntity.getMotivoNaoInformadoCambioID() == 0) throw new RuntimeException("MotivoNaoInformadoCambioID não informado");
		if (coletaveiculoEntity.getMotivoNaoInformadoCarroceriaID() == 0) throw new RuntimeException("MotivoNaoInformadoCarroceriaID não informado");
		// Text fields fail only on length 0. A null text value throws NullPointerException from
		// length() instead of the named message.
		if (coletaveiculoEntity.getRenavamNumero().length() == 0) throw new RuntimeException("RenavamNumero não informado");
		if (coletaveiculoEntity.getCRLVNumero().length() == 0) throw new RuntimeException("CRLVNumero não informado");
		if (coletaveiculoEntity.getCRLVNome().length() == 0) throw new RuntimeException("CRLVNome não informado");
		// CRLVTipoPessoaFisica is numeric and compared with 0, as are ChassiRemarcado,
		// PlacaVermelha, TipoCambioAutomatico and VeiculoTransformado. Each of them must hold a
		// nonzero code to pass.
		if (coletaveiculoEntity.getCRLVTipoPessoaFisica() == 0) throw new RuntimeException("CRLVTipoPessoaFisica não informado");
		if (coletaveiculoEntity.getCRLVCPF_CNPJ().length() == 0) throw new RuntimeException("CRLVCPF_CNPJ não informado");
		if (coletaveiculoEntity.getCRLVCidadeExpedicao().length() == 0) throw new RuntimeException("CRLVCidadeExpedicao não informado");
		if (coletaveiculoEntity.getCRLVUF().length() == 0) throw new RuntimeException("CRLVUF não informado");
		if (coletaveiculoEntity.getCRLVDataEmissao().length() == 0) throw new RuntimeException("CRLVDataEmissao não informado");
		if (coletaveiculoEntity.getNrChassi().length() == 0) throw new RuntimeException("NrChassi não informado");
		if (coletaveiculoEntity.getChassiRemarcado() == 0) throw new RuntimeException("ChassiRemarcado não informado");
		if (coletaveiculoEntity.getNrMotor().length() == 0) throw new RuntimeException("NrMotor não informado");
		if (coletaveiculoEntity.getPlaca().length() == 0) throw new RuntimeException("Placa não informado");
		if (coletaveiculoEntity.getFabricante().length() == 0) throw new RuntimeException("Fabricante não informado");
		if (coletaveiculoEntity.getModelo().length() == 0) throw new RuntimeException("Modelo não informado");
		// The years are checked only for being non-empty text, so any non-empty string passes.
		if (coletaveiculoEntity.getAnoFabricacao().length() == 0) throw new RuntimeException("AnoFabricacao não informado");
		if (coletaveiculoEntity.getAnoModelo().length() == 0) throw new RuntimeException("AnoModelo não informado");
		if (coletaveiculoEntity.getPasseioCarga().length() == 0) throw new RuntimeException("PasseioCarga não informado");
		// Capacidade and NrPortas are compared with 0, so a vehicle recorded with zero capacity or
		// zero doors is rejected.
		if (coletaveiculoEntity.getCapacidade() == 0) throw new RuntimeException("Capacidade não informado");
		if (coletaveiculoEntity.getNrPortas() == 0) throw new RuntimeException("NrPortas não informado");
		if (coletaveiculoEntity.getAlienado().length() == 0) throw new RuntimeException("Alienado não informado");
		// Both of these dates are required for every vehicle, because nothing here depends on the
		// vehicle type.
		if (coletaveiculoEntity.getDataCintoSeguranca().length() == 0) throw new RuntimeException("DataCintoSeguranca não informado");
		if (coletaveiculoEntity.getDataHomologacaoGas().length() == 0) throw new RuntimeException("DataHomologacaoGas não informado");
		if (coletaveiculoEntity.getPlacaVermelha() == 0) throw new RuntimeException("PlacaVermelha não informado");
		if (coletaveiculoEntity.getNrCarroceria().length() == 0) throw new RuntimeException("NrCarroceria não informado");
		if (coletaveiculoEntity.getNrCambio().length() == 0) throw new RuntimeException("NrCambio não informado");
		if (coletaveiculoEntity.getTipoCambioAutomatico() == 0) throw new RuntimeException("TipoCambioAutomatico não informado");
		if (coletaveiculoEntity.getVeiculoTransformado() == 0) throw new RuntimeException("VeiculoTransformado não informado");
		// A Kilometragem of 0 counts as not informed, so a vehicle recorded with zero mileage
		// cannot pass validation.
		if (coletaveiculoEntity.getKilometragem() == 0) throw new RuntimeException("Kilometragem não informado");
		if (coletaveiculoEntity.getObservacao().length() == 0) throw new RuntimeException("Observacao não informado");
	}

	public void ValidaUpdate(Object coletaveiculo) {
	}

  public long Insert(Object coletaveiculo) {
	  return coletaveiculoDa.Insert(coletaveiculo);
  }
  public long Update(Object coletaveiculo,String Criterio) {
	  return coletaveiculoDa.Update(coletaveiculo,Criterio);
  }
  public void Delete(String Criterio) {
	  coletaveiculoDa.Delete(Criterio);
  }
  public Object GetById(String Criterio) {
    return coletaveiculoDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletaveiculoDa.GetList(Criterio, Orderby);
  }
  /**
   * Passes the SQL text unchanged to the data access layer, outside the criterion-based methods.
   */
  public void execSqlFree(String sql){
	  coletaveiculoDa.execSqlFree(sql);
  }


}
