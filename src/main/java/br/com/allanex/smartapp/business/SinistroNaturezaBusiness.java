/*
 * Business layer for SinistroNatureza records that forwards every call to one
 * SinistroNaturezaDataAccess built in the constructor. Both validation hooks are empty, so Insert
 * and Update pass any record straight through, and filter and order strings reach the data-access
 * layer unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.SinistroNaturezaDataAccess;

import java.util.List;

public class SinistroNaturezaBusiness extends ProviderBusiness {

    /**
     * Built once per instance, from either a Context or a DBHelper plus creation flag, and used by
     * every method below.
     */
    SinistroNaturezaDataAccess sinistronaturezaDa;

    public SinistroNaturezaBusiness(Context pContext) {
        this.sinistronaturezaDa = new SinistroNaturezaDataAccess(pContext);
    }

    public SinistroNaturezaBusiness(DBHelper pContext, boolean pCreationMode) {
        this.sinistronaturezaDa = new SinistroNaturezaDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {

    }

    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        return this.sinistronaturezaDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return sinistronaturezaDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        sinistronaturezaDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return sinistronaturezaDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return sinistronaturezaDa.GetList(filter, order);
    }

}
