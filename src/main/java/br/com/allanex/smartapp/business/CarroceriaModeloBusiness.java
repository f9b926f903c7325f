/*
 * Validates body-model records (CarroceriaModelo) and forwards each operation to a
 * CarroceriaModeloDataAccess built by one of the two constructors. Insert runs ValidaInsert first,
 * so a model that lacks its id, name, image or Ativo value is rejected before storage. Update
 * calls ValidaUpdate before delegating. Reads, deletes and the spinner list go straight to the
 * data access.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.CarroceriaModeloDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.CarroceriaModelo;

import java.util.List;

public class CarroceriaModeloBusiness extends ProviderBusiness {

    /**
     * Created once by the constructor that runs; every method uses it.
     */
    CarroceriaModeloDataAccess carroceriamodeloDa;

    public CarroceriaModeloBusiness(Context c) {
        carroceriamodeloDa = new CarroceriaModeloDataAccess(c);
    }

    /**
     * Gives the data access an existing DBHelper and the transaction flag rather than a Context.
     */
    public CarroceriaModeloBusiness(DBHelper helper,boolean useTransaction) {
        carroceriamodeloDa = new CarroceriaModeloDataAccess(helper,useTransaction);
    }

    /**
     * Ativo is held as a string here, so it is tested by length like the other three fields. The
     * first blank field in the order id, name, Imagem, Ativo decides the message.
     */
    public void ValidaInsert(Object entity) {
        CarroceriaModelo carroceriaModelo = (CarroceriaModelo)entity;
        if (carroceriaModelo.getCarroceriaModeloId().length() == 0) {
            throw new RuntimeException("CarroceriaModeloId não informado");
        }
        if (carroceriaModelo.getCarroceriaModelo().length() == 0) {
            throw new RuntimeException("CarroceriaModelo não informado");
        }
        if (carroceriaModelo.getImagem().length() == 0) {
            throw new RuntimeException("Imagem não informado");
        }
        if (carroceriaModelo.getAtivo().length() == 0) {
            throw new RuntimeException("Ativo não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return carroceriamodeloDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return carroceriamodeloDa.Update(entity, where);
    }

    public void Delete(String where) {
        carroceriamodeloDa.Delete(where);
    }

    public Object GetById(String id) {
        return carroceriamodeloDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return carroceriamodeloDa.GetList(where,orderBy);
    }

    /**
     * Returns whatever the data access builds for spinner display from the same where and orderBy
     * pair that GetList takes.
     */
    public List<?> GetListSpinner(String where, String orderBy) {
        return carroceriamodeloDa.GetListSpinner(where, orderBy);
    }

}
