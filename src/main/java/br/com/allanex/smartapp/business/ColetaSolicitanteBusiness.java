/*
 * Wraps a ColetaSolicitanteDataAccess and forwards insert, update, delete and lookup calls to it
 * unchanged. Whatever ProviderBusiness supplies is inherited as its base.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaSolicitanteDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class ColetaSolicitanteBusiness extends ProviderBusiness{

  /**
   * Set by either constructor; each data method below delegates to it.
   */
  ColetaSolicitanteDataAccess coletasolicitanteDa;

  public ColetaSolicitanteBusiness(Context context) {
		coletasolicitanteDa = new ColetaSolicitanteDataAccess(context);
	}

  /**
   * Builds the data access on a caller-supplied DBHelper and passes autoCommit straight through to
   * it.
   */
  public ColetaSolicitanteBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletasolicitanteDa = new ColetaSolicitanteDataAccess(dbHelper, autoCommit);
	}

  /**
   * The cast makes any argument that is not a ColetaSolicitante throw ClassCastException.
   */
  public void ValidaInsert(Object coletasolicitante) {
		br.com.allanex.smartapp.entities.ColetaSolicitante coletasolicitanteEntity = (br.com.allanex.smartapp.entities.ColetaSolicitante)coletasolicitante;

	}

	public void ValidaUpdate(Object coletasolicitante) {
	}

  public long Insert(Object coletasolicitante) {
	  return coletasolicitanteDa.Insert(coletasolicitante);
  }
  /**
   * Criterio is a condition string such as "ColetaId=5", passed through as given; the returned
   * long comes from the data access layer.
   */
  public long Update(Object coletasolicitante,String Criterio) {
	  return coletasolicitanteDa.Update(coletasolicitante,Criterio);
  }
  public void Delete(String Criterio) {
	  coletasolicitanteDa.Delete(Criterio);
  }
  public Object GetById(String Criterio) {
    return coletasolicitanteDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletasolicitanteDa.GetList(Criterio, Orderby);
  }


}
