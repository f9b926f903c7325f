/*
 * Checks ClienteDominioTipo records before insert and forwards every other operation to a
 * ClienteDominioTipoDataAccess built in the constructor. The object is validated before any
 * data-layer write. Where and orderby strings are passed through untouched.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteDominioTipoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteDominioTipo;

import java.util.List;

public class ClienteDominioTipoBusiness extends ProviderBusiness {
    ClienteDominioTipoDataAccess clientedominiotipoDa;

    public ClienteDominioTipoBusiness(Context context) {
        clientedominiotipoDa = new ClienteDominioTipoDataAccess(context);
    }

    public ClienteDominioTipoBusiness(DBHelper db, boolean isTransaction) {
        clientedominiotipoDa = new ClienteDominioTipoDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // The cast fails with ClassCastException for other types. A null id or description fails
        // with NullPointerException at length().
        ClienteDominioTipo _ClienteDominioTipo = (ClienteDominioTipo) obj;

        // The id is a string here, so an empty value is rejected. If both fields are empty, only
        // "ClienteDominioTipoId não informado" is reported, because the first check throws.
        if ((_ClienteDominioTipo.getClienteDominioTipoId().length()) == 0) {
            throw new RuntimeException("ClienteDominioTipoId não informado");
        }
        if ((_ClienteDominioTipo.getDescricao().length()) == 0) {
            throw new RuntimeException("Descricao não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // A RuntimeException from ValidaInsert stops the call before the data layer is reached.
        ValidaInsert(obj);
        return clientedominiotipoDa.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        ValidaUpdate(obj);
        // The where string selects the rows to change and reaches the data layer unchanged. The
        // long returned is whatever the data layer reports.
        return clientedominiotipoDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        clientedominiotipoDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return clientedominiotipoDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return clientedominiotipoDa.GetList(where, orderby);
    }
}
