package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MarcacaoVPServicosAdicionaisDataAccess;
import br.com.allanex.smartapp.entities.MarcacaoVPServicosAdicionais;

import java.util.List;

/**
 * Business layer for MarcacaoVPServicosAdicionais. Writes are checked here and then handed to
 * MarcacaoVPServicosAdicionaisDataAccess; reads and deletes pass straight through.
 */
public class MarcacaoVPServicosAdicionaisBusiness extends ProviderBusiness {
    private Context context;
	/**
	 * A instância de {@link MarcacaoVPServicosAdicionaisDataAccess}.
	 */
	MarcacaoVPServicosAdicionaisDataAccess marcacao;

	/**
	 * Construtor.
	 *
	 * @param context
	 *            o context
	 * @see MarcacaoVPServicosAdicionais
	 */
	public MarcacaoVPServicosAdicionaisBusiness(Context context) {
		// Kept for this instance only; the DBHelper constructor leaves it null.
		this.context = context;
		// Builds a data-access object of its own from the context, so writes here are not tied to
		// a caller's DBHelper.
		marcacao = new MarcacaoVPServicosAdicionaisDataAccess(context);
	}

	/**
	 * Construtor.
	 *
	 * @param db
	 *            the db
	 * @param isTransaction
	 *            the is transaction
	 * @see MarcacaoVPServicosAdicionais
	 */
	public MarcacaoVPServicosAdicionaisBusiness(DBHelper db, boolean isTransaction) {
		// The caller's DBHelper and isTransaction flag go unchanged to the data-access object, so
		// work done here runs on that caller-owned helper.
		marcacao = new MarcacaoVPServicosAdicionaisDataAccess(db, isTransaction);
	}

	/**
	 * Método responsável pela validação das regras de negócio na inclusão de
	 * serviços adicionais da marcação.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link MarcacaoVPServicosAdicionais}
	 * @throws RuntimeException
	 *             devido a
	 *             {@link MarcacaoVPServicosAdicionais#getNrSolicitacao()}
	 *             ser zero
	 */
	@Override
	public void ValidaInsert(Object objectEntity) {
		// Cast do objeto
		MarcacaoVPServicosAdicionais marcacao = (MarcacaoVPServicosAdicionais) objectEntity;

		//Valida se o NrSolicitacao foi informado
		if (marcacao.getNrSolicitacao() == 0)
			throw new RuntimeException("Nr solicitacao não informado");

	}

	/**
	 * Método responsável pela validação das regras de negócio na alteração de
	 * serviços adicionais da marcação.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link MarcacaoVPServicosAdicionais}
	 * @throws RuntimeException
	 *             devido a
	 *             {@link MarcacaoVPServicosAdicionais#getNrSolicitacao()}
	 *             ser zero
	 */
	@Override
	public void ValidaUpdate(Object objectEntity) {
		// Cast do objeto
		MarcacaoVPServicosAdicionais marcacao = (MarcacaoVPServicosAdicionais) objectEntity;
		// The same rule as insert applies: a zero NrSolicitacao is rejected before any update.
		if (marcacao.getNrSolicitacao() == 0)
			throw new RuntimeException("Nr solicitacao não informado");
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

		// Validation must come first: a zero NrSolicitacao throws here and nothing reaches the
		// table. An entity of another type fails the cast with ClassCastException.
		ValidaInsert(objectEntity);
		return marcacao.Insert(objectEntity);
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

		// The where fragment is only used after the entity passes; a rejected entity leaves every
		// row untouched.
		ValidaUpdate(objectEntity);
		return marcacao.Update(objectEntity, sqlParamns);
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

		// There is no check here; the where fragment goes to the data-access layer exactly as
		// given.
		marcacao.Delete(sqlParamns);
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

		return marcacao.GetById(sqlParamns);
	}

	/**
	 * Ler tabela do banco de dados e retorna a lista da entidade
	 *
	 * @param sqlParamns
	 *            condições da instrução <B>Where</B>
	 * @param sqlOrderby
	 *            condições da instrução <B>Order By</B>
	 *
	 * @return the list lista da entidade
	 */
	@Override
	public List<?> GetList(String sqlParamns, String sqlOrderby) {

		return marcacao.GetList(sqlParamns, sqlOrderby);
	}


    /**
     * Table creation is delegated and its boolean result returned as is.
     */
    public boolean createDataBase() {
        return marcacao.createDataBase();
    }

    /**
     * The SQL text is run by the data-access object with no validation at this layer.
     */
    public void execSqlFree(String cmdSql) {
        marcacao.execSqlFree(cmdSql);
    }
}
