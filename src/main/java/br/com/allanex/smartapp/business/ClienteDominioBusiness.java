/*
 * Checks ClienteDominio records before insert and passes every read and write to a
 * ClienteDominioDataAccess created by the constructor. Insert validates first and then writes.
 * Update calls ValidaUpdate and then forwards. Filter and ordering strings reach the data layer
 * exactly as given.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteDominioDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteDominio;

import java.util.List;

public class ClienteDominioBusiness extends ProviderBusiness {
    ClienteDominioDataAccess clientedominioDa;

    public ClienteDominioBusiness(Context context) {
        // The data access object is built from the Android context. The DBHelper overload below
        // instead hands a caller's helper and transaction flag straight through.
        clientedominioDa = new ClienteDominioDataAccess(context);
    }

    public ClienteDominioBusiness(DBHelper db, boolean isTransaction) {
        clientedominioDa = new ClienteDominioDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // Any other type makes the cast throw ClassCastException. A null field makes length()
        // throw NullPointerException instead of one of the messages below.
        ClienteDominio _ClienteDominio = (ClienteDominio) obj;

        // Checks run in order and stop at the first failure. For example, Codigo "X" with
        // Descricao "" throws "Descricao não informado" and never examines Complemento.
        if ((_ClienteDominio.getCodigo().length()) == 0) {
            throw new RuntimeException("Codigo não informado");
        }
        if ((_ClienteDominio.getDescricao().length()) == 0) {
            throw new RuntimeException("Descricao não informado");
        }
        if ((_ClienteDominio.getComplemento().length()) == 0) {
            throw new RuntimeException("Complemento não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // Validation must come first, so that a rejected object throws before anything is written.
        // The data layer's long result is returned unchanged.
        ValidaInsert(obj);
        return clientedominioDa.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        ValidaUpdate(obj);
        return clientedominioDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        clientedominioDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return clientedominioDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return clientedominioDa.GetList(where, orderby);
    }

    /**
     * Takes the same filter and ordering arguments as GetList, but answers from the data layer's
     * separate spinner query.
     */
    public List<?> GetListSpinner(String where, String orderby) {
        return clientedominioDa.GetListSpinner(where, orderby);
    }

}
