/*
 * Validates customer records (Cliente) and forwards storage and queries to a ClienteDataAccess
 * built by either constructor. Insert always validates before delegating. The query methods pass
 * their arguments through unchanged. TemPermissaoParaAssinatura builds on GetClienteProdutoModulo:
 * it asks for the module named "Assinatura" and turns the size of the returned list into a
 * boolean.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Cliente;

import java.util.List;

public class ClienteBusiness extends ProviderBusiness {

    /**
     * The single data access used by every method, assigned in the constructor.
     */
    ClienteDataAccess clienteDa;

    public ClienteBusiness(Context c) {
        clienteDa = new ClienteDataAccess(c);
    }

    /**
     * Uses a supplied DBHelper and transaction flag instead of a Context.
     */
    public ClienteBusiness(DBHelper helper,boolean useTransaction) {
        clienteDa = new ClienteDataAccess(helper,useTransaction);
    }

    /**
     * Runs ten checks in a fixed order. String fields fail when their length is zero.
     * TipoClienteId, ExibeNaWeb and Excluido fail when they equal zero. Only the first failing
     * field is reported, so a customer with a blank Nome and a blank RazaoSocial gets only the
     * Nome message.
     */
    public void ValidaInsert(Object entity) {
        Cliente cliente = (Cliente)entity;
        cliente.getClienteId();
        if (cliente.getNome().length() == 0) {
            throw new RuntimeException("Nome não informado");
        }
        if (cliente.getRazaoSocial().length() == 0) {
            throw new RuntimeException("RazaoSocial não informado");
        }
        if (cliente.getCnpjCpf().length() == 0) {
            throw new RuntimeException("CnpjCpf não informado");
        }
        if (cliente.getTipoClienteId() == 0) {
            throw new RuntimeException("TipoClienteId não informado");
        }
        if (cliente.getDocumentoRegulamentador().length() == 0) {
            throw new RuntimeException("DocumentoRegulamentador não informado");
        }
        if (cliente.getExibeNaWeb() == 0) {
            throw new RuntimeException("ExibeNaWeb não informado");
        }
        if (cliente.getInscricaoEstadual().length() == 0) {
            throw new RuntimeException("InscricaoEstadual não informado");
        }
        if (cliente.getInscricaoMunicipal().length() == 0) {
            throw new RuntimeException("InscricaoMunicipal não informado");
        }
        if (cliente.getCcm().length() == 0) {
            throw new RuntimeException("Ccm não informado");
        }
        if (cliente.getExcluido() == 0) {
            throw new RuntimeException("Excluido não informado");
        }

    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clienteDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clienteDa.Update(entity, where);
    }

    public void Delete(String where) {
        clienteDa.Delete(where);
    }

    public Object GetById(String id) {
        return clienteDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return clienteDa.GetList(where,orderBy);
    }
    /**
     * Passes the fromCustomer flag along with where and orderBy to the data access, which decides
     * how the list is built.
     */
    public List<?> GetListSpinner(String where, String orderBy, boolean fromCustomer) {
        return clienteDa.GetListSpinner(where,orderBy,fromCustomer);
    }
    /**
     * Takes the client id as a string and forwards it, together with the habilitado flag, to the
     * data access.
     */
    public List<?> GetProdutos(String clienteId, boolean habilitado) {
        return clienteDa.GetProdutos(clienteId,habilitado);
    }

    public List<?> GetClienteProdutoModulo(Integer clienteID, Integer produtoID, String where) {
        return clienteDa.GetClienteProdutoModulo(clienteID,produtoID,where);
    }

    /**
     * True when the client's product has the signature module ("Assinatura") enabled.
     */
    public boolean TemPermissaoParaAssinatura(Integer clienteID, Integer produtoID) {
        // For example, one returned module row gives true and an empty list gives false. The
        // method relies on the data access returning a list rather than null.
        return GetClienteProdutoModulo(clienteID, produtoID, "Assinatura").size() > 0;
    }
}
