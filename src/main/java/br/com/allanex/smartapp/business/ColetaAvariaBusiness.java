/*
 * Forwards damage records of a coleta to a data-access object, adding a read filtered by coleta
 * id. Every method delegates directly and no field rules are enforced, so the records stored are
 * whatever the data-access layer accepts.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaAvariaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaAvaria;

import java.util.List;

public class ColetaAvariaBusiness extends ProviderBusiness {
    ColetaAvariaDataAccess coletaavariaDa;

    public ColetaAvariaBusiness(Context context) {
        super();
        this.coletaavariaDa = new ColetaAvariaDataAccess(context);
    }

    public ColetaAvariaBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaavariaDa = new ColetaAvariaDataAccess(helper, podeFecharBase);
    }

    /**
     * Only casts the argument, so its sole possible effect is a ClassCastException for an object
     * that is not a ColetaAvaria. No field is checked.
     */
    public void ValidaInsert(Object oEntity) {
        ColetaAvaria oColetaAvaria = (ColetaAvaria) oEntity;

    }

    public long Insert(Object oEntity) {
        return this.coletaavariaDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletaavariaDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaavariaDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaavariaDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaavariaDa.GetList(pWhere, pOrder);
    }

    /**
     * Passes the boxed id straight to the data-access query.
     */
    public List<?> GetListAvarias(Integer idColeta) {
        return this.coletaavariaDa.GetListAvarias(idColeta);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
