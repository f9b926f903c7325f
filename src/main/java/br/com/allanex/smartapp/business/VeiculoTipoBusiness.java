/*
 * Validates VeiculoTipo entities on insert and forwards all storage calls to a
 * VeiculoTipoDataAccess made by either constructor. Insert stops at the first failed check, so the
 * data access sees only entities that pass. Update calls ValidaUpdate before delegating. Delete,
 * GetById and GetList pass their criteria straight through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculoTipoDataAccess;
import br.com.allanex.smartapp.entities.VeiculoTipo;

import java.util.List;

public class VeiculoTipoBusiness extends ProviderBusiness {

    VeiculoTipoDataAccess veiculotipoDa;

    public VeiculoTipoBusiness(Context context) {
        veiculotipoDa = new VeiculoTipoDataAccess(context);
    }

    public VeiculoTipoBusiness(DBHelper dhelper, boolean flag) {
        veiculotipoDa = new VeiculoTipoDataAccess(dhelper, flag);
    }

    /**
     * Zero counts as not supplied for every numeric field, including RequerEta,
     * RequerGravacaoVidros and Excluido, so each must hold a non-zero value for the insert to
     * proceed. Example: VeiculoTipoID 3, Tipo set and RequerEta 0 throws "RequerEta não
     * informado", and the two later checks never run.
     */
    public void ValidaInsert(Object entity) {
        VeiculoTipo entityObj = (VeiculoTipo) entity;

        if (entityObj.getVeiculoTipoID() == 0) {
            throw new RuntimeException("VeiculoTipoId não informado");
        }
        if (entityObj.getTipo().length() == 0) {
            throw new RuntimeException("Tipo não informado");
        }
        if (entityObj.getRequerEta() == 0) {
            throw new RuntimeException("RequerEta não informado");
        }
        if (entityObj.getRequerGravacaoVidros() == 0) {
            throw new RuntimeException("RequerGravacaoVidros não informado");
        }
        if (entityObj.getExcluido() == 0) {
            throw new RuntimeException("Excluido não informado");
        }
    }

    /**
     * Returns the data access result. The validation exception propagates to the caller uncaught.
     */
    public long Insert(Object entity) {
        ValidaInsert(entity);
        return veiculotipoDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return veiculotipoDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        veiculotipoDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return veiculotipoDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return veiculotipoDa.GetList(selection, orderBy);
    }
}
