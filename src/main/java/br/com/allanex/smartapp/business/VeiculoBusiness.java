/*
 * Guards inserts of Veiculo entities and passes all persistence to a VeiculoDataAccess. One
 * constructor builds it from an Android Context; the other builds it from a DBHelper and passes
 * the flag through unchanged. Insert and Update call their validation method before the data
 * access call, so a thrown RuntimeException stops the write. Reads and deletes go straight
 * through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculoDataAccess;
import br.com.allanex.smartapp.entities.Veiculo;

import java.util.List;

public class VeiculoBusiness extends ProviderBusiness {

    VeiculoDataAccess veiculoDa;

    public VeiculoBusiness(Context context) {
        veiculoDa = new VeiculoDataAccess(context);
    }

    public VeiculoBusiness(DBHelper dhelper, boolean flag) {
        veiculoDa = new VeiculoDataAccess(dhelper, flag);
    }

    /**
     * Codigo, Fabricante and Modelo must be non-empty and are checked in that order; only the
     * first failure is reported. Example: empty Codigo and empty Modelo yield just "Codigo não
     * informado". A null field throws NullPointerException from length() rather than the message.
     */
    public void ValidaInsert(Object entity) {
        Veiculo entityObj = (Veiculo) entity;

        if (entityObj.getCodigo().length() == 0) {
            throw new RuntimeException("Codigo não informado");
        }
        if (entityObj.getFabricante().length() == 0) {
            throw new RuntimeException("Fabricante não informado");
        }
        if (entityObj.getModelo().length() == 0) {
            throw new RuntimeException("Modelo não informado");
        }
    }

    public long Insert(Object entity) {
        ValidaInsert(entity);
        return veiculoDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return veiculoDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        veiculoDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return veiculoDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return veiculoDa.GetList(selection, orderBy);
    }
}
