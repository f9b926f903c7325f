/*
 * Forwards insert, update, delete and lookup calls for the cargo-vehicle data of a collection to
 * ColetaVeiculoCargaDataAccess, adding no rules of its own.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVeiculoCargaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class ColetaVeiculoCargaBusiness extends ProviderBusiness{

  /**
   * Created by either constructor and used by every data method.
   */
  ColetaVeiculoCargaDataAccess coletaveiculocargaDa;

  public ColetaVeiculoCargaBusiness(Context context) {
		coletaveiculocargaDa = new ColetaVeiculoCargaDataAccess(context);
	}

  public ColetaVeiculoCargaBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletaveiculocargaDa = new ColetaVeiculoCargaDataAccess(dbHelper, autoCommit);
	}

  public void ValidaInsert(Object coletaveiculocarga) {
		// The cast makes any argument that is not a ColetaVeiculoCarga throw ClassCastException.
		br.com.allanex.smartapp.entities.ColetaVeiculoCarga coletaveiculocargaEntity = (br.com.allanex.smartapp.entities.ColetaVeiculoCarga)coletaveiculocarga;

	}

	public void ValidaUpdate(Object coletaveiculocarga) {
	}

  public long Insert(Object coletaveiculocarga) {
	  return coletaveiculocargaDa.Insert(coletaveiculocarga);
  }
  /**
   * Criterio selects the rows to change and is passed through as given; the returned long comes
   * from the data access layer.
   */
  public long Update(Object coletaveiculocarga,String Criterio) {
	  return coletaveiculocargaDa.Update(coletaveiculocarga,Criterio);
  }
  public void Delete(String Criterio) {
	  coletaveiculocargaDa.Delete(Criterio);
  }
  public Object GetById(String Criterio) {
    return coletaveiculocargaDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletaveiculocargaDa.GetList(Criterio, Orderby);
  }


}
