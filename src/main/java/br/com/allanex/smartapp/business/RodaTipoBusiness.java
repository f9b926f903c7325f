package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.RodaTipoDataAccess;
import br.com.allanex.smartapp.entities.RodaTipo;

import java.util.List;

/**
 * Classe de acesso a lógica de negócios da entidade Tipo de Roda
 */

public class RodaTipoBusiness extends ProviderBusiness {

    /**
     * Instância de {@link RodaTipoDataAccess}.
     */
    RodaTipoDataAccess rodatipoDa;

    /**
     * Construtor.
     *
     * @param context
     *            o context
     * @see RodaTipo
     */
    public RodaTipoBusiness(Context context) {
        // Builds a data-access object of its own from the context.
        rodatipoDa = new RodaTipoDataAccess(context);
    }

    /**
     * Construtor.
     *
     * @param db
     *            the db
     * @param isTransaction
     *            the is transaction
     * @see RodaTipo
     */
    public RodaTipoBusiness(DBHelper db, boolean isTransaction) {
        // The caller's DBHelper and isTransaction flag are passed unchanged, so operations use the
        // caller-owned helper.
        rodatipoDa = new RodaTipoDataAccess(db, isTransaction);
    }

    /**
     * Método responsável pela validação das regras de negócio na inclusão de
     * Roda Tipo.
     *
     * @param objectEntity
     *            uma instância do objeto {@link RodaTipo}
     * @throws RuntimeException
     *             devido a {@link RodaTipo#getDescricao()} ser
     *             vazia
     */
    @Override
    public void ValidaInsert(Object objectEntity) {
        //Cast do objeto
        RodaTipo _RodaTipo = (RodaTipo) objectEntity;
        // An empty description throws the RuntimeException. A null description throws
        // NullPointerException here instead, since length() is called on it.
        if (_RodaTipo.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");

    }

    /**
     * Validação na alteração de Tipo Roda; não há regras a verificar.
     *
     * @param objectEntity
     *            uma instância do objeto {@link RodaTipo}
     */
    @Override
    public void ValidaUpdate(Object objectEntity) {

    }

    /**
     * Insere um registro referente à entidade, na tabela do banco de dados
     *
     * @param objectEntity
     *            a instância da entidade
     *
     * @return o valor retornado pela camada de acesso a dados
     *
     */
    @Override
    public long Insert(Object objectEntity) {
        // Validation runs before the insert, so a failing entity is never written.
        ValidaInsert(objectEntity);
        return rodatipoDa.Insert(objectEntity);
    }

    /**
     * Atualiza um registro referente à entidade, na tabela do banco de dados
     *
     * @param objectEntity
     *            a instância da entidade do objeto
     * @param sqlParamns
     *            condições da instrução <B>Where</B>
     *
     * @return o valor retornado pela camada de acesso a dados
     */
    @Override
    public long Update(Object objectEntity, String sqlParamns) {
        // ValidaUpdate has no rules, so every update reaches the data-access layer; an empty
        // description can be stored this way.
        ValidaUpdate(objectEntity);
        return rodatipoDa.Update(objectEntity, sqlParamns);
    }

    /**
     * Exclui um registro na tabela do banco de dados
     *
     * @param sqlParamns
     *            condições da instrução <B>Where</B>
     *
     */
    @Override
    public void Delete(String sqlParamns) {
        // There is no check here; the where fragment goes through exactly as given.
        rodatipoDa.Delete(sqlParamns);
    }

    /**
     * Consulta um registro na tabela do banco de dados
     *
     * @param sqlParamns
     *            condições da instrução <B>Where</B>
     *
     * @return the byId instância da entidade
     */
    @Override
    public Object GetById(String sqlParamns) {
        return rodatipoDa.GetById(sqlParamns);

    }

    /**
     * Reads the table with the given where and order-by fragments, unchanged.
     */
    @Override
    public List<?> GetList(String sqlParamns, String sqlOrderby) {
        return rodatipoDa.GetList(sqlParamns, sqlOrderby);
    }

    /**
     * Calls a separate data-access query, not GetList, with the same two fragments.
     */
    public List<?> GetListSpinner(String sqlParamns, String sqlOrderby) {
        return rodatipoDa.GetListSpinner(sqlParamns, sqlOrderby);
    }



}
