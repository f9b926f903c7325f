/*
 * Forwards client-type records between callers and a data-access object, with a validation step
 * that runs before each insert. Update passes through an empty ValidaUpdate, and reads and deletes
 * forward directly using the caller's where and order strings.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteTipoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteTipo;

import java.util.List;

public class ClienteTipoBusiness extends ProviderBusiness {
    ClienteTipoDataAccess clientetipoDa;

    public ClienteTipoBusiness(Context context) {
        super();
        this.clientetipoDa = new ClienteTipoDataAccess(context);
    }

    public ClienteTipoBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.clientetipoDa = new ClienteTipoDataAccess(helper, podeFecharBase);
    }

    /**
     * Requires a nonzero TipoId and a non-empty Tipo, checked in that order. An entity with both
     * missing reports only "TipoId não informado". A null Tipo throws NullPointerException at
     * length() rather than the message.
     */
    public void ValidaInsert(Object oEntity) {
        ClienteTipo oClienteTipo = (ClienteTipo) oEntity;

        if (oClienteTipo.getTipoId() == 0) {
            throw new RuntimeException("TipoId não informado");
        }

        if (oClienteTipo.getTipo().length() == 0) {
            throw new RuntimeException("Tipo não informado");
        }
    }

    public long Insert(Object oEntity) {
        ValidaInsert(oEntity);
        return this.clientetipoDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        ValidaUpdate(oEntity);
        return this.clientetipoDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.clientetipoDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.clientetipoDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.clientetipoDa.GetList(pWhere, pOrder);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
