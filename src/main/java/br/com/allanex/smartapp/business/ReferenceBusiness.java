package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ReferenceDataAccess;
import br.com.allanex.smartapp.entities.Reference;

import java.util.List;

/**
 * Business layer for Reference, delegating every operation to ReferenceDataAccess.
 */
public class ReferenceBusiness extends ProviderBusiness {
	/**
	 * A instância de {@link ReferenceDataAccess}.
	 */
    ReferenceDataAccess referenceDa;

    /**
     * Construtor.
     *
     * @param context
     * @see Reference
     */
    public ReferenceBusiness(Context context) {
        // Builds a data-access object of its own from the context.
        referenceDa = new ReferenceDataAccess(context);
    }

	/**
	 * Construtor.
	 *
	 * @param db
	 *            the db
	 * @param isTransaction
     * @see Reference
	 */
	public ReferenceBusiness(DBHelper db, boolean isTransaction) {
		// The caller's DBHelper and isTransaction flag are passed unchanged to the data-access
		// object.
		referenceDa = new ReferenceDataAccess(db, isTransaction);
	}

	/**
	 * Método responsável pela validação das regras de negócio na inclusão de
	 * uma referência.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link Reference}
	 */
	@Override
	public void ValidaInsert(Object objectEntity) {
		//Cast do objeto
		Reference _ColetaFreio = (Reference) objectEntity;
		// An id of zero is rejected with a RuntimeException.
		if(_ColetaFreio.getId() == 0)
			throw new RuntimeException("DeviceId não informado");


	}

	/**
	 * Validação na alteração de uma referência; não há regras a verificar.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link Reference}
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
	 * @return sempre 0
	 *
	 */
	@Override
	public long Insert(Object objectEntity) {
		// The data-access result is thrown away, so callers cannot use this return value as a row
		// id or count.
		referenceDa.Insert(objectEntity);
		return 0;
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
		// No validation runs; the entity and where fragment go straight through.
		return referenceDa.Update(objectEntity, sqlParamns);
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
		referenceDa.Delete(sqlParamns);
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
		return referenceDa.GetById(sqlParamns);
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
     * @see Reference
	 */
	@Override
	public List<?> GetList(String sqlParamns, String sqlOrderby) {
		return referenceDa.GetList(sqlParamns, sqlOrderby);
	}

    /**
     * Table creation is delegated and its boolean result returned as is.
     */
    public boolean createDataBase(){
        return referenceDa.createDataBase();
    }

}
