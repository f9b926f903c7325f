package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.RequestDataAccess;
import br.com.allanex.smartapp.entities.Request;

import java.util.List;

/**
 * Business layer for Request, delegating every operation to RequestDataAccess.
 */
public class RequestBusiness extends ProviderBusiness {

	/**
	 * A instância de {@link RequestDataAccess}.
	 */
    RequestDataAccess requestDa;

    /**
     * Construtor.
     *
     * @param context
     * @see Request
     */
    public RequestBusiness(Context context) {
        // Builds a data-access object of its own from the context.
        requestDa = new RequestDataAccess(context);
    }

	/**
	 * Construtor.
	 *
	 * @param db
	 *            the db
	 * @param isTransaction
     * @see Request
	 */
	public RequestBusiness(DBHelper db, boolean isTransaction) {
		// The caller's DBHelper and isTransaction flag are passed unchanged to the data-access
		// object.
		requestDa = new RequestDataAccess(db, isTransaction);
	}

	/**
	 * Método responsável pela validação das regras de negócio na inclusão de
	 * uma request.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link Request}
     * @see Request
     *
	 */
	@Override
	public void ValidaInsert(Object objectEntity) {
		//Cast do objeto
		Request _ColetaFreio = (Request) objectEntity;
		// An empty request number throws the RuntimeException. A null one throws
		// NullPointerException instead, since length() is called on it.
		if(_ColetaFreio.getRequestNumber().length() < 1)
			throw new RuntimeException("Request não informado");


	}

	/**
	 * Validação na alteração de uma request; não há regras a verificar.
	 *
	 * @param objectEntity
	 *            uma instância do objeto {@link Request}
     * @see Request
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
		ValidaInsert(objectEntity);
		requestDa.Insert(objectEntity);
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
		return requestDa.Update(objectEntity, sqlParamns);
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
		requestDa.Delete(sqlParamns);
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
		return requestDa.GetById(sqlParamns);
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
     * @see Request
	 */
	@Override
	public List<?> GetList(String sqlParamns, String sqlOrderby) {
		return requestDa.GetList(sqlParamns, sqlOrderby);
	}

    /**
     * Table creation is delegated and its boolean result returned as is.
     */
    public boolean createDataBase(){
        return requestDa.createDataBase();
    }

}
