/*
 * Manages Device records through a DeviceDataAccess built in the constructor. ValidaInsert
 * requires an id, a product and a description. Insert writes and then returns 0. The remaining
 * operations and createDataBase forward to the data layer as called.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.DeviceDataAccess;
import br.com.allanex.smartapp.entities.Device;

import java.util.List;

public class DeviceBusiness extends ProviderBusiness {
    DeviceDataAccess deviceDa;

    public DeviceBusiness(Context context) {
        deviceDa = new DeviceDataAccess(context);
    }

    public DeviceBusiness(DBHelper db, boolean isTransaction) {
        deviceDa = new DeviceDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // A non-Device argument throws ClassCastException here. The checks run in order, and the
        // first failure throws.
        Device _ColetaFreio = (Device) obj;

        // Both id and ProdutoId are numeric, with 0 meaning missing. A device with id 3 and
        // ProdutoId 0 fails with "Produto não informado".
        if (_ColetaFreio.getId() == 0) {
            throw new RuntimeException("DeviceId não informado");
        }

        if (_ColetaFreio.getProdutoId() == 0) {
            throw new RuntimeException("Produto não informado");
        }

        // Descricao is tested only for null, so an empty string passes this check.
        if (_ColetaFreio.getDescricao() == null) {
            throw new RuntimeException("Descricao não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // The data layer's return value is discarded, and the caller always gets 0.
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
        return deviceDa.createDataBase();
    }
}
