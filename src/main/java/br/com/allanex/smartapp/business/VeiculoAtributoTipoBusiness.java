/*
 * Checks VeiculoAtributoTipo entities before insert and passes every persistence call to a
 * VeiculoAtributoTipoDataAccess built by the constructor. Insert runs ValidaInsert first, so a
 * failed check throws before anything reaches the data access. Update likewise calls ValidaUpdate
 * before delegating. Delete, GetById and GetList delegate directly with their arguments unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculoAtributoTipoDataAccess;
import br.com.allanex.smartapp.entities.VeiculoAtributoTipo;

import java.util.List;

public class VeiculoAtributoTipoBusiness extends ProviderBusiness {

    /**
     * Receives every read and write. Whichever constructor runs sets it once.
     */
    VeiculoAtributoTipoDataAccess veiculoatributotipoDa;

    public VeiculoAtributoTipoBusiness(Context context) {
        veiculoatributotipoDa = new VeiculoAtributoTipoDataAccess(context);
    }

    public VeiculoAtributoTipoBusiness(DBHelper dhelper, boolean flag) {
        veiculoatributotipoDa = new VeiculoAtributoTipoDataAccess(dhelper, flag);
    }

    /**
     * Checks run in order and the first failure throws a RuntimeException, so a TipoId of 0 is
     * reported even when Tipo is also empty. A null Tipo throws NullPointerException at length()
     * instead of the message. An argument of another type fails the cast with ClassCastException.
     */
    public void ValidaInsert(Object entity) {
        VeiculoAtributoTipo entityObj = (VeiculoAtributoTipo) entity;

        if (entityObj.getTipoId() == 0) {
            throw new RuntimeException("TipoId não informado");
        }
        if (entityObj.getTipo().length() == 0) {
            throw new RuntimeException("Tipo não informado");
        }
    }

    /**
     * Returns the data access Insert result unchanged. Nothing is written when validation throws.
     */
    public long Insert(Object entity) {
        ValidaInsert(entity);
        return veiculoatributotipoDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return veiculoatributotipoDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        veiculoatributotipoDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return veiculoatributotipoDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return veiculoatributotipoDa.GetList(selection, orderBy);
    }
}
