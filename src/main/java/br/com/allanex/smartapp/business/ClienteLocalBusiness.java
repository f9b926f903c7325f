/*
 * Validates ClienteLocal records on insert and delegates storage and queries to a
 * ClienteLocalDataAccess created in the constructor. Insert runs the checks and then writes.
 * Update, Delete and the getters forward their arguments directly. GetStations adds a query keyed
 * by a numeric client id.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteLocalDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteLocal;

import java.util.List;

public class ClienteLocalBusiness extends ProviderBusiness {
    ClienteLocalDataAccess clientelocalDa;

    public ClienteLocalBusiness(Context context) {
        clientelocalDa = new ClienteLocalDataAccess(context);
    }

    public ClienteLocalBusiness(DBHelper db, boolean isTransaction) {
        clientelocalDa = new ClienteLocalDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // The cast throws ClassCastException for a different type. Any null string field throws
        // NullPointerException before its message can be built.
        ClienteLocal _ClienteLocal = (ClienteLocal) obj;

        // ClienteLocalId is numeric, so 0 counts as missing. Every other field is a string and
        // must have length above zero.
        if (_ClienteLocal.getClienteLocalId() == 0) {
            throw new RuntimeException("ClienteLocalId não informado");
        }
        // The order sets which message the caller sees. A record with ClienteLocalId 5, a
        // ClienteId and an empty Nome fails with "Nome não informado", and Contato, LocalTipoId
        // and Compartilhado are never checked.
        if ((_ClienteLocal.getClienteId().length()) == 0) {
            throw new RuntimeException("ClienteId não informado");
        }
        if ((_ClienteLocal.getNome().length()) == 0) {
            throw new RuntimeException("Nome não informado");
        }
        if ((_ClienteLocal.getContato().length()) == 0) {
            throw new RuntimeException("Contato não informado");
        }
        if ((_ClienteLocal.getLocalTipoId().length()) == 0) {
            throw new RuntimeException("LocalTipoId não informado");
        }
        if ((_ClienteLocal.getCompartilhado().length()) == 0) {
            throw new RuntimeException("Compartilhado não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // Insert runs the validation before writing, so a failed check leaves storage untouched.
        ValidaInsert(obj);
        return clientelocalDa.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        ValidaUpdate(obj);
        return clientelocalDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        clientelocalDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return clientelocalDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return clientelocalDa.GetList(where, orderby);
    }

    /**
     * The int argument is handed straight to the data layer's station query.
     */
    public List<?> GetStations(int ClienteId) {
        return clientelocalDa.GetStations(ClienteId);
    }
}
