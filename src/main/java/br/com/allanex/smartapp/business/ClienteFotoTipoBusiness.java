/*
 * Validates the links between a client, a product and a photo type (ClienteFotoTipo), then
 * forwards operations to a ClienteFotoTipoDataAccess. Insert runs ValidaInsert before delegating,
 * so each of the four ids must be nonzero. Besides the standard reads, the class exposes a report
 * list (GetListLaudo) and a single-item lookup (GetItemFotoTipo), and both pass their arguments
 * through unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteFotoTipoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteFotoTipo;

import java.util.List;

public class ClienteFotoTipoBusiness extends ProviderBusiness {

    /**
     * Set once by whichever constructor runs and shared by every method.
     */
    ClienteFotoTipoDataAccess clientefototipoDa;

    public ClienteFotoTipoBusiness(Context c) {
        clientefototipoDa = new ClienteFotoTipoDataAccess(c);
    }

    /**
     * Passes an existing DBHelper and the transaction flag to the data access.
     */
    public ClienteFotoTipoBusiness(DBHelper helper,boolean useTransaction) {
        clientefototipoDa = new ClienteFotoTipoDataAccess(helper,useTransaction);
    }

    /**
     * The three referenced ids are checked before the record's own id. A record whose ids are all
     * zero therefore reports ClienteID, not ClienteFotoTipoID.
     */
    public void ValidaInsert(Object entity) {
        ClienteFotoTipo clienteFototipo = (ClienteFotoTipo)entity;
        if (clienteFototipo.getClienteID() == 0) {
            throw new RuntimeException("ClienteID não informado");
        }
        if (clienteFototipo.getProdutoID() == 0) {
            throw new RuntimeException("ProdutoID não informado");
        }
        if (clienteFototipo.getFotoTipoID() == 0) {
            throw new RuntimeException("FotoTipoID não informado");
        }
        if (clienteFototipo.getClienteFotoTipoID() == 0) {
            throw new RuntimeException("ClienteFotoTipoID não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clientefototipoDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clientefototipoDa.Update(entity, where);
    }

    public void Delete(String where) {
        clientefototipoDa.Delete(where);
    }

    public Object GetById(String id) {
        return clientefototipoDa.GetById(id);
    }

    /**
     * Forwards all six arguments, including the modoConsulta selector and the palavraChave
     * keyword, in the same order to the data access.
     */
    public List<?> GetListLaudo(String where, Integer clienteID, Integer produtoID, String orderBy, int modoConsulta, String palavraChave) {
        return clientefototipoDa.GetListLaudo(where,clienteID,produtoID, orderBy, modoConsulta, palavraChave);
    }

    public List<?> GetList(String where, String orderBy) {
        return clientefototipoDa.GetList(where,orderBy);
    }

    /**
     * Returns a single Object, not a list, for the given client, product and foto. The caller
     * casts it.
     */
    public Object GetItemFotoTipo(Integer idCliente, Integer idProduto, Integer foto) {
        return clientefototipoDa.GetItemFotoTipo(idCliente, idProduto, foto);
    }

}
