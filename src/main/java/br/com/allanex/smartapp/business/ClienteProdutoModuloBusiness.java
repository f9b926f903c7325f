/*
 * Validates client-product-module records (ClienteProdutoModulo) and forwards every operation to a
 * ClienteProdutoModuloDataAccess created by either constructor. Insert runs ValidaInsert before
 * delegating, so the record id, client, product, module and field ids must all be nonzero. Update
 * calls ValidaUpdate and then delegates. Delete, GetById and GetList relay their arguments
 * unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteProdutoModuloDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;

import java.util.List;

public class ClienteProdutoModuloBusiness extends ProviderBusiness {

    /**
     * The single data access used by every method, assigned once by the constructor.
     */
    ClienteProdutoModuloDataAccess clienteprodutomoduloDa;

    public ClienteProdutoModuloBusiness(Context c) {
        clienteprodutomoduloDa = new ClienteProdutoModuloDataAccess(c);
    }

    public ClienteProdutoModuloBusiness(DBHelper helper,boolean useTransaction) {
        // Passes an existing DBHelper and the transaction flag to the data access instead of a
        // Context.
        clienteprodutomoduloDa = new ClienteProdutoModuloDataAccess(helper,useTransaction);
    }

    /**
     * Five numeric checks run in a fixed order, and the first zero stops validation. For example,
     * a record with a nonzero id, client and product but ModuloId 0 fails on ModuloId, and CampoId
     * is never read.
     */
    public void ValidaInsert(Object entity) {
        ClienteProdutoModulo clienteProdutoModulo = (ClienteProdutoModulo)entity;
        if (clienteProdutoModulo.getClienteProdutoModuloId() == 0) {
            throw new RuntimeException("ClienteProdutoModuloId não informado");
        }
        if (clienteProdutoModulo.getClienteId() == 0) {
            throw new RuntimeException("ClienteId não informado");
        }
        if (clienteProdutoModulo.getProdutoId() == 0) {
            throw new RuntimeException("ProdutoId não informado");
        }
        if (clienteProdutoModulo.getModuloId() == 0) {
            throw new RuntimeException("ModuloId não informado");
        }
        if (clienteProdutoModulo.getCampoId() == 0) {
            throw new RuntimeException("CampoId não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clienteprodutomoduloDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clienteprodutomoduloDa.Update(entity, where);
    }

    public void Delete(String where) {
        clienteprodutomoduloDa.Delete(where);
    }

    public Object GetById(String id) {
        return clienteprodutomoduloDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return clienteprodutomoduloDa.GetList(where,orderBy);
    }

}
