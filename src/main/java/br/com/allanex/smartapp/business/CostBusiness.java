/*
 * Handles Cost records through a CostDataAccess kept in the field deviceDa. Insert always returns
 * 0 after writing. Update, Delete, GetById and GetList forward their filter strings.
 * createDataBase exposes the data layer's own call.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.CostDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Cost;

import java.util.List;

public class CostBusiness extends ProviderBusiness {
    CostDataAccess deviceDa;

    public CostBusiness(Context context) {
        deviceDa = new CostDataAccess(context);
    }

    public CostBusiness(DBHelper db, boolean isTransaction) {
        deviceDa = new CostDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // The cast throws ClassCastException for non-Cost objects. An id of 0 raises the message
        // "DeviceId não informado".
        Cost _ColetaFreio = (Cost) obj;

        if (_ColetaFreio.getId() == 0) {
            throw new RuntimeException("DeviceId não informado");
        }

    }

    @Override
    public long Insert(Object obj) {
        // The data layer's result is dropped, so every call returns 0 whether or not a row was
        // added.
        deviceDa.Insert(obj);
        return 0L;
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        return deviceDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        deviceDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {


        return deviceDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return deviceDa.GetList(where, orderby);
    }

    public boolean createDataBase()
    {
        // The boolean result comes straight from the data layer.
        return deviceDa.createDataBase();
    }
}
