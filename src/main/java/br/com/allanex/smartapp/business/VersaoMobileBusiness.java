/*
 * Validates VersaoMobile entities before insert and forwards every persistence call to a
 * VersaoMobileDataAccess built from a Context or a DBHelper. Insert stops at the first failed
 * check, so an incomplete entity never reaches the data access. Update runs ValidaUpdate before
 * delegating. Delete, GetById and GetList are direct pass-throughs.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VersaoMobileDataAccess;
import br.com.allanex.smartapp.entities.VersaoMobile;

import java.util.List;

public class VersaoMobileBusiness extends ProviderBusiness {

    VersaoMobileDataAccess versaomobileDa;

    public VersaoMobileBusiness(Context context) {
        versaomobileDa = new VersaoMobileDataAccess(context);
    }

    public VersaoMobileBusiness(DBHelper dhelper, boolean flag) {
        versaomobileDa = new VersaoMobileDataAccess(dhelper, flag);
    }

    /**
     * Seven fields are checked in order, and the first failure throws. MobileId and Versao fail on
     * 0. Descricao, DataRelease, Arquivo, PathRelease and Login fail on empty text, and
     * DataRelease is checked only for length, not format. Example: MobileId 2, Descricao set,
     * Versao 0 throws "Versao não informado" before the date is looked at.
     */
    public void ValidaInsert(Object entity) {
        VersaoMobile entityObj = (VersaoMobile) entity;

        if (entityObj.getMobileId() == 0) {
            throw new RuntimeException("MobileId não informado");
        }
        if (entityObj.getDescricao().length() == 0) {
            throw new RuntimeException("Descricao não informado");
        }
        if (entityObj.getVersao() == 0) {
            throw new RuntimeException("Versao não informado");
        }
        if (entityObj.getDataRelease().length() == 0) {
            throw new RuntimeException("DataRelease não informado");
        }
        if (entityObj.getArquivo().length() == 0) {
            throw new RuntimeException("Arquivo não informado");
        }
        if (entityObj.getPathRelease().length() == 0) {
            throw new RuntimeException("PathRelease não informado");
        }
        if (entityObj.getLogin().length() == 0) {
            throw new RuntimeException("Login não informado");
        }
    }

    /**
     * Returns the data access insert result. Nothing is written when validation throws.
     */
    public long Insert(Object entity) {
        ValidaInsert(entity);
        return versaomobileDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return versaomobileDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        versaomobileDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return versaomobileDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return versaomobileDa.GetList(selection, orderBy);
    }
}
