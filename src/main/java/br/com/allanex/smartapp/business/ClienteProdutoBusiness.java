/*
 * Validates client-product records (ClienteProduto) and forwards operations to a
 * ClienteProdutoDataAccess built by either constructor. Insert runs ValidaInsert before
 * delegating. The four extra query methods each take a client id and a product id plus, for three
 * of them, one selector (tipo, keyword or search). Every one forwards its arguments to the data
 * access unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteProdutoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProduto;

import java.util.List;

public class ClienteProdutoBusiness extends ProviderBusiness {

    /**
     * The single data access shared by all methods, set by the constructor that runs.
     */
    ClienteProdutoDataAccess clienteprodutoDa;

    public ClienteProdutoBusiness(Context c) {
        clienteprodutoDa = new ClienteProdutoDataAccess(c);
    }

    /**
     * Hands the supplied DBHelper and transaction flag straight to the data access.
     */
    public ClienteProdutoBusiness(DBHelper helper,boolean useTransaction) {
        clienteprodutoDa = new ClienteProdutoDataAccess(helper,useTransaction);
    }

    /**
     * Rejects a zero ClienteProdutoId, ClienteId or ProdutoId, stopping at the first zero found in
     * that order.
     */
    public void ValidaInsert(Object entity) {
        ClienteProduto clienteProduto = (ClienteProduto)entity;
        if (clienteProduto.getClienteProdutoId() == 0) {
            throw new RuntimeException("ClienteProdutoId não informado");
        }
        if (clienteProduto.getClienteId() == 0) {
            throw new RuntimeException("ClienteId não informado");
        }
        if (clienteProduto.getProdutoId() == 0) {
            throw new RuntimeException("ProdutoId não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clienteprodutoDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clienteprodutoDa.Update(entity, where);
    }

    public void Delete(String where) {
        clienteprodutoDa.Delete(where);
    }

    public Object GetById(String id) {
        return clienteprodutoDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return clienteprodutoDa.GetList(where,orderBy);
    }

    /**
     * The int tipo is passed through unchanged, so its meaning is decided entirely by the data
     * access.
     */
    public List<?> GetClienteProdutoAcessorio(Integer clienteID, Integer produtoID, int tipo) {
        return clienteprodutoDa.GetClienteProdutoAcessorio(clienteID, produtoID, tipo);
    }

    /**
     * Same client and product pair as the other queries, filtered by a free-text keyword.
     */
    public List<?> GetClienteProdutoAcessorioVarejo(Integer clienteID, Integer produtoID, String keyword) {
        return clienteprodutoDa.GetClienteProdutoAcessorioVarejo(clienteID, produtoID, keyword);
    }

    /**
     * The int search is forwarded as is.
     */
    public List<?> GetClienteProdutoPeca(Integer clienteID, Integer produtoID, int search) {
        return clienteprodutoDa.GetClienteProdutoPeca(clienteID, produtoID, search);
    }

    /**
     * Takes only the client and product ids, with no extra filter.
     */
    public List<?> GetClienteProdutoPreLaudo(Integer clienteID, Integer produtoID) {
        return clienteprodutoDa.GetClienteProdutoPreLaudo(clienteID,produtoID);
    }
}
