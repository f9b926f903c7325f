/*
 * Validates body-item records (CarroceriaItens) and forwards every operation to a
 * CarroceriaItensDataAccess created by either constructor. Insert always runs ValidaInsert before
 * delegating, so a record with an empty required string never reaches the data access. Update
 * calls ValidaUpdate and then delegates. Deletes, lookups and the Coleta-filtered list pass their
 * arguments through unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.CarroceriaItensDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.CarroceriaItens;

import java.util.List;

public class CarroceriaItensBusiness extends ProviderBusiness {

    /**
     * The single data-access instance, set once by whichever constructor runs and used by every
     * method below.
     */
    CarroceriaItensDataAccess carroceriaitensDa;

    public CarroceriaItensBusiness(Context c) {
        carroceriaitensDa = new CarroceriaItensDataAccess(c);
    }

    /**
     * Passes the given DBHelper and transaction flag to the data access unchanged, instead of
     * building it from a Context.
     */
    public CarroceriaItensBusiness(DBHelper helper,boolean useTransaction) {
        carroceriaitensDa = new CarroceriaItensDataAccess(helper,useTransaction);
    }

    /**
     * Casts first, so an entity of another type throws ClassCastException. It then checks the four
     * string fields in order and stops at the first one whose length is zero; for example, a blank
     * CarroceriaItemId is reported before CarroceriaModeloId is read.
     */
    public void ValidaInsert(Object entity) {
        CarroceriaItens carroceriaItens = (CarroceriaItens)entity;
        if (carroceriaItens.getCarroceriaItemId().length() == 0) {
            throw new RuntimeException("CarroceriaItemId não informado");
        }
        if (carroceriaItens.getCarroceriaModeloId().length() == 0) {
            throw new RuntimeException("CarroceriaModeloId não informado");
        }
        if (carroceriaItens.getCarroceriaItem().length() == 0) {
            throw new RuntimeException("CarroceriaItem não informado");
        }
        if (carroceriaItens.getReferencia().length() == 0) {
            throw new RuntimeException("Referencia não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return carroceriaitensDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return carroceriaitensDa.Update(entity, where);
    }

    public void Delete(String where) {
        carroceriaitensDa.Delete(where);
    }

    public Object GetById(String id) {
        return carroceriaitensDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return carroceriaitensDa.GetList(where,orderBy);
    }
    /**
     * Forwards the where, orderBy and coletaID arguments to the data access unchanged and returns
     * its list as is.
     */
    public List<?> GetListColeta(String where, String orderBy, int coletaID) {
        return carroceriaitensDa.GetListColeta(where,orderBy, coletaID);
    }

}
