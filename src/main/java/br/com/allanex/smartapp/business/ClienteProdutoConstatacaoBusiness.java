/*
 * Validates checklist-item configuration records (ClienteProdutoConstatacao) and forwards
 * operations to a ClienteProdutoConstatacaoDataAccess built by either constructor. Insert runs
 * ValidaInsert before delegating. Update calls ValidaUpdate and then delegates. The wholesale and
 * retail accessory queries and the transmission check pass their arguments through.
 * VerificaConstatacaoPermiteTransmissao returns the data access's boolean as is.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteProdutoConstatacaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;

import java.util.List;

public class ClienteProdutoConstatacaoBusiness extends ProviderBusiness {

    /**
     * Set once in whichever constructor runs and used by every method.
     */
    ClienteProdutoConstatacaoDataAccess clienteprodutoconstatacaoDa;

    public ClienteProdutoConstatacaoBusiness(Context c) {
        clienteprodutoconstatacaoDa = new ClienteProdutoConstatacaoDataAccess(c);
    }

    /**
     * Builds the data access from an existing DBHelper and the transaction flag.
     */
    public ClienteProdutoConstatacaoBusiness(DBHelper helper,boolean useTransaction) {
        clienteprodutoconstatacaoDa = new ClienteProdutoConstatacaoDataAccess(helper,useTransaction);
    }

    /**
     * All twelve fields are numeric. The ids and Ordem are rejected when zero; ExigeFoto, Ativo
     * and ExibeItem are flags where 0 means false, so they are not checked. Only the first
     * failing field in this order is reported, and an entity of another type fails the cast.
     */
    public void ValidaInsert(Object entity) {
        ClienteProdutoConstatacao clienteProdutoConstatacao = (ClienteProdutoConstatacao)entity;
        // RowId is checked first, so a completely zeroed record is reported as missing RowId.
        if (clienteProdutoConstatacao.getRowId() == 0) {
            throw new RuntimeException("RowId não informado");
        }
        if (clienteProdutoConstatacao.getClienteId() == 0) {
            throw new RuntimeException("ClienteId não informado");
        }
        if (clienteProdutoConstatacao.getProdutoId() == 0) {
            throw new RuntimeException("ProdutoId não informado");
        }
        if (clienteProdutoConstatacao.getConstatacaoGrupoId() == 0) {
            throw new RuntimeException("ConstatacaoGrupoId não informado");
        }
        if (clienteProdutoConstatacao.getConstatacaoItemGrupoId() == 0) {
            throw new RuntimeException("ConstatacaoItemGrupoId não informado");
        }
        if (clienteProdutoConstatacao.getConstatacaoItemId() == 0) {
            throw new RuntimeException("ConstatacaoItemId não informado");
        }
        // The answer type and the answer group are checked separately, so each must be nonzero on
        // its own.
        if (clienteProdutoConstatacao.getConstatacaoTipoRespostaId() == 0) {
            throw new RuntimeException("ConstatacaoTipoRespostaId não informado");
        }
        if (clienteProdutoConstatacao.getConstatacaoRespostaGrupoId() == 0) {
            throw new RuntimeException("ConstatacaoRespostaGrupoId não informado");
        }
        // Ordem is the last check, so any zero id earlier in the sequence is reported ahead of a
        // zero Ordem.
        if (clienteProdutoConstatacao.getOrdem() == 0) {
            throw new RuntimeException("Ordem não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    /**
     * Validation precedes the insert, so the data access only receives rows with every id and
     * Ordem nonzero.
     */
    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return clienteprodutoconstatacaoDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return clienteprodutoconstatacaoDa.Update(entity, where);
    }

    public void Delete(String where) {
        clienteprodutoconstatacaoDa.Delete(where);
    }

    public Object GetById(String id) {
        return clienteprodutoconstatacaoDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return clienteprodutoconstatacaoDa.GetList(where,orderBy);
    }

    /**
     * Forwards all seven arguments in order, including the autoPreenchimento flag and c1 and c2,
     * without inspecting them.
     */
    public List<?> GetClienteProdutoAcessorioAtacado(Integer clienteId, Integer produtoId, String keyword, Integer parceiroId, boolean autoPreenchimento, int c1, int c2) {
        return clienteprodutoconstatacaoDa.GetClienteProdutoAcessorioAtacado(clienteId, produtoId, keyword, parceiroId, autoPreenchimento, c1, c2);
    }

    /**
     * Note the order here: the parceiro id comes first and the client id last, unlike the
     * wholesale query above.
     */
    public List<?> GetParceiroProdutoAcessorioVarejo(Integer parceiroID, Integer produtoID, String keyword, Integer clienteId) {
        return clienteprodutoconstatacaoDa.GetParceiroProdutoAcessorioVarejo(parceiroID, produtoID, keyword, clienteId);
    }

    /**
     * Takes the item id as a primitive int, so a null cannot be passed, and returns the data
     * access's answer.
     */
    public boolean VerificaConstatacaoPermiteTransmissao(int constatacaoItemID) {
        return clienteprodutoconstatacaoDa.VerificaConstatacaoPermiteTransmissao(constatacaoItemID);
    }
}
