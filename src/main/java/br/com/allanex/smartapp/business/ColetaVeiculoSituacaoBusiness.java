/*
 * Validates and stores the state of a vehicle's identification markings for a collection through
 * ColetaVeiculoSituacaoDataAccess. Save looks the row up by ColetaId and then inserts or updates
 * it. Save does not run ValidaInsert, so the checks apply only when a caller invokes ValidaInsert
 * separately.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVeiculoSituacaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;

import java.util.List;

public class ColetaVeiculoSituacaoBusiness extends ProviderBusiness{

  /**
   * Set by either constructor; Save reaches it through GetById, Insert and Update.
   */
  ColetaVeiculoSituacaoDataAccess coletaveiculosituacaoDa;

  public ColetaVeiculoSituacaoBusiness(Context context) {
		coletaveiculosituacaoDa = new ColetaVeiculoSituacaoDataAccess(context);
	}

  public ColetaVeiculoSituacaoBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletaveiculosituacaoDa = new ColetaVeiculoSituacaoDataAccess(dbHelper, autoCommit);
	}

  /**
   * Every listed id must be nonzero. The first zero, starting with ColetaId, throws a
   * RuntimeException naming that field, so problems with the chassis and motor situation are
   * reported before the label and glass engravings.
   */
  public void ValidaInsert(Object coletaveiculosituacao) {
		br.com.allanex.smartapp.entities.ColetaVeiculoSituacao coletaveiculosituacaoEntity = (br.com.allanex.smartapp.entities.ColetaVeiculoSituacao)coletaveiculosituacao;
		if (coletaveiculosituacaoEntity.getColetaId() == 0) throw new RuntimeException("ColetaId não informado");
		if (coletaveiculosituacaoEntity.getSituacaoNrChassiId() == 0) throw new RuntimeException("SituacaoNrChassiId não informado");
		if (coletaveiculosituacaoEntity.getSituacaoNrMotorId() == 0) throw new RuntimeException("SituacaoNrMotorId não informado");
		if (coletaveiculosituacaoEntity.getEtiquetaETAMotorId() == 0) throw new RuntimeException("EtiquetaETAMotorId não informado");
		if (coletaveiculosituacaoEntity.getEtiquetaETAAssoalhoId() == 0) throw new RuntimeException("EtiquetaETAAssoalhoId não informado");
		if (coletaveiculosituacaoEntity.getEtiquetaETAColunaId() == 0) throw new RuntimeException("EtiquetaETAColunaId não informado");
		if (coletaveiculosituacaoEntity.getGravacaoParaBriscaId() == 0) throw new RuntimeException("GravacaoParaBriscaId não informado");
		if (coletaveiculosituacaoEntity.getGravacaoVidrosLateraisId() == 0) throw new RuntimeException("GravacaoVidrosLateraisId não informado");
		if (coletaveiculosituacaoEntity.getGravacaoVigiaTraseiroId() == 0) throw new RuntimeException("GravacaoVigiaTraseiroId não informado");
	}

	public void ValidaUpdate(Object coletaveiculosituacao) {
	}

  public long Insert(Object coletaveiculosituacao) {
	  return coletaveiculosituacaoDa.Insert(coletaveiculosituacao);
  }

  // Inserts when no record exists for the collection, otherwise updates it
  public void Save(Object coletaveiculosituacao,int ColetaID)
  {
    // With ColetaID 15, both the lookup and the update use "ColetaId=15". A null result sends the
    // entity to Insert instead, and the return value of either call is dropped.
    ColetaVeiculoSituacao entidade = (ColetaVeiculoSituacao)GetById("ColetaId="+ColetaID);
    if (entidade == null) Insert(coletaveiculosituacao);
    else Update(coletaveiculosituacao,"ColetaId="+ColetaID);
  }

  public long Update(Object coletaveiculosituacao,String Criterio) {
	  return coletaveiculosituacaoDa.Update(coletaveiculosituacao,Criterio);
  }
  public void Delete(String Criterio) {
	  coletaveiculosituacaoDa.Delete(Criterio);
  }
  /**
   * Save treats a null result from this method as "no existing row".
   */
  public Object GetById(String Criterio) {
    return coletaveiculosituacaoDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletaveiculosituacaoDa.GetList(Criterio, Orderby);
  }


}
