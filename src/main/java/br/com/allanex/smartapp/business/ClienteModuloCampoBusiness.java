/*
 * Validates client-module-field records (ClienteModuloCampo) and forwards every operation to a
 * ClienteModuloCampoDataAccess built by either constructor. Insert calls ValidaInsert first, so
 * the four numeric ids must all be nonzero before storage. Update calls ValidaUpdate and then
 * delegates. The remaining methods simply relay their arguments.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteModuloCampoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteModuloCampo;

import java.util.List;

public class ClienteModuloCampoBusiness extends ProviderBusiness {

    /**
     * Assigned once in the constructor and used by all methods.
     */
    ClienteModuloCampoDataAccess clientemodulocampoDa;

    public ClienteModuloCampoBusiness(Context c) {
        clientemodulocampoDa = new ClienteModuloCampoDataAccess(c);
    }

    /**
     * Uses a supplied DBHelper and transaction flag instead of building from a Context.
     */
    public ClienteModuloCampoBusiness(DBHelper helper,boolean useTransaction) {
        clientemodulocampoDa = new ClienteModuloCampoDataAccess(helper,useTransaction);
    }

    /**
     * Checks the record id, client, module and field ids in that order and throws on the first
     * that equals zero.
     */
    public void ValidaInsert(Object entity) {
        ClienteModuloCampo clienteModuloCampo = (ClienteModuloCampo)entity;
        if (clienteModuloCampo.getClienteModuloCampoId() == 0) {
            throw new RuntimeException("ClienteModuloCampoId não informado");
        }
        if (clienteModuloCampo.getClienteId() == 0) {
            throw new RuntimeException("ClienteId não informado");
        }
        if (clienteModuloCampo.getModuloId() == 0) {
            throw new RuntimeException("ModuloId não informado");
        }
        if (clienteModuloCampo.getCampoId() == 0) {
            throw new RuntimeException("CampoId não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clientemodulocampoDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clientemodulocampoDa.Update(entity, where);
    }

    public void Delete(String where) {
        clientemodulocampoDa.Delete(where);
    }

    public Object GetById(String id) {
        return clientemodulocampoDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return clientemodulocampoDa.GetList(where,orderBy);
    }

}
