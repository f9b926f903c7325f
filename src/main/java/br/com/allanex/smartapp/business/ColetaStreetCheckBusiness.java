/*
 * Validates, stores and retrieves the street-check records of a collection through
 * ColetaStreetCheckDataAccess. ValidaInsert requires every listed field to be filled. Save first
 * looks the record up by ColetaId and then chooses between Insert and Update. Save does not call
 * ValidaInsert, so a caller that wants the checks must run ValidaInsert before saving.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaStreetCheckDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaStreetCheck;

import java.util.List;

public class ColetaStreetCheckBusiness extends ProviderBusiness{

  /**
   * Set by either constructor; every data method, including the lookup inside Save, goes through
   * it.
   */
  ColetaStreetCheckDataAccess coletastreetcheckDa;

  public ColetaStreetCheckBusiness(Context context) {
		coletastreetcheckDa = new ColetaStreetCheckDataAccess(context);
	}

  public ColetaStreetCheckBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletastreetcheckDa = new ColetaStreetCheckDataAccess(dbHelper, autoCommit);
	}

  /**
   * Checks run in the order written, and the first empty field throws a RuntimeException naming
   * it, so one call reports at most one problem. Numeric fields treat 0 as missing, so each of
   * them, including PossuiNumeracao, ContinuaBem and BemLocalizado, must carry a nonzero value to
   * pass.
   */
  public void ValidaInsert(Object coletastreetcheck) {
		br.com.allanex.smartapp.entities.ColetaStreetCheck coletastreetcheckEntity = (br.com.allanex.smartapp.entities.ColetaStreetCheck)coletastreetcheck;
		if (coletastreetcheckEntity.getColetaId() == 0) throw new RuntimeException("ColetaId não informado");
		if (coletastreetcheckEntity.getLocalId() == 0) throw new RuntimeException("LocalId não informado");
		if (coletastreetcheckEntity.getPlacaNomeRua() == 0) throw new RuntimeException("PlacaNomeRua não informado");
		if (coletastreetcheckEntity.getPossuiNumeracao() ==0) throw new RuntimeException("PossuiNumeracao não informado");
		if (coletastreetcheckEntity.getConfirmadoEndereco() == 0) throw new RuntimeException("ConfirmadoEndereco não informado");
		if (coletastreetcheckEntity.getConfirmadoEnderecoAtual() == 0) throw new RuntimeException("ConfirmadoEnderecoAtual não informado");
		if (coletastreetcheckEntity.getIdentificadoNovoEndereco() == 0) throw new RuntimeException("IdentificadoNovoEndereco não informado");
		if (coletastreetcheckEntity.getTempoResidenciaID() == 0) throw new RuntimeException("TempoResidenciaId não informado");
		if (coletastreetcheckEntity.getContinuaBem() == 0) throw new RuntimeException("ContinuaBem não informado");
		if (coletastreetcheckEntity.getBemLocalizado() == 0) throw new RuntimeException("BemLocalizado não informado");
		if (coletastreetcheckEntity.getTipoBemId() == 0) throw new RuntimeException("TipoBemId não informado");
		// Text fields are rejected only when their length is 0. A null value throws
		// NullPointerException at length() instead of the named RuntimeException.
		if (coletastreetcheckEntity.getMarca().length() == 0) throw new RuntimeException("Marca não informado");
		if (coletastreetcheckEntity.getModelo().length() == 0) throw new RuntimeException("Modelo não informado");
		if (coletastreetcheckEntity.getIdentificacao().length() == 0) throw new RuntimeException("Identificacao não informado");
		if (coletastreetcheckEntity.getNomeResponsavel().length() == 0) throw new RuntimeException("NomeResponsavel não informado");
		if (coletastreetcheckEntity.getTelefoneResponsavel().length() == 0) throw new RuntimeException("TelefoneResponsavel não informado");
		// Observacao is required as well, so a record with a blank note fails validation.
		if (coletastreetcheckEntity.getObservacao().length() == 0) throw new RuntimeException("Observacao não informado");
	}

	public void ValidaUpdate(Object coletastreetcheck) {
	}

  public long Insert(Object coletastreetcheck) {
	  return coletastreetcheckDa.Insert(coletastreetcheck);
  }

  // Inserts when no record exists for the collection, otherwise updates it
  public void Save(Object coletastreetcheck,int ColetaID)
  {
	  // The same criterion string is used both to find the row and, when one is found, to pick the
	  // rows Update rewrites; for example, ColetaID 42 gives "ColetaId=42". The entity's own
	  // ColetaId is not compared with ColetaID, and the long returned by Insert or Update is
	  // discarded.
	  ColetaStreetCheck entidade = (ColetaStreetCheck)GetById("ColetaId="+ColetaID);
	  if (entidade == null) Insert(coletastreetcheck);
	  else Update(coletastreetcheck,"ColetaId="+ColetaID);
  }

  /**
   * Criterio uses the same form Save builds, and the returned long is whatever the data access
   * layer reports.
   */
  public long Update(Object coletastreetcheck,String Criterio) {
	  return coletastreetcheckDa.Update(coletastreetcheck,Criterio);
  }
  public void Delete(String Criterio) {
	  coletastreetcheckDa.Delete(Criterio);
  }
  /**
   * Save treats a null result from this method as "no existing row".
   */
  public Object GetById(String Criterio) {
    return coletastreetcheckDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletastreetcheckDa.GetList(Criterio, Orderby);
  }


}
