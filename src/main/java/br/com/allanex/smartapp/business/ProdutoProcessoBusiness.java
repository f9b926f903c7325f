/*
 * Puts a check in front of a ProdutoProcessoDataAccess so that inserts are validated before they
 * reach the database, while updates, deletes and queries go straight through. Every public method
 * forwards to the single data-access field that one of the two constructors sets. The ValidaInsert
 * and ValidaUpdate hooks run inside Insert and Update.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoProcessoDataAccess;
import br.com.allanex.smartapp.entities.ProdutoProcesso;

import java.util.List;

public class ProdutoProcessoBusiness extends ProviderBusiness{

    ProdutoProcessoDataAccess produtoProcesso;

    /**
     * Construtor.
     *
     * @param context
     *            o context
     * @see ProdutoProcesso
     */
    public ProdutoProcessoBusiness(Context context) {
        produtoProcesso = new ProdutoProcessoDataAccess(context);
    }

    /**
     * Construtor.
     *
     * @param db
     *            the db
     * @param isTransaction
     *            the is transaction
     * @see ProdutoProcesso
     */
    public ProdutoProcessoBusiness(DBHelper db, boolean isTransaction) {
        produtoProcesso = new ProdutoProcessoDataAccess(db, isTransaction);
    }

    /**
     * Rejects an entity whose product id or process id is zero. The product id is checked first,
     * so an entity with both ids at zero reports the product message. Passing anything other than
     * a ProdutoProcesso fails the cast with a ClassCastException.
     */
    @Override
    public void ValidaInsert(Object objectEntity) {
        //Cast do objeto
        ProdutoProcesso _Produto = (ProdutoProcesso) objectEntity;

        if(_Produto.getProdutoId() == 0)
            throw new RuntimeException("ProdutoId não informado");
        if(_Produto.getProcessoId() == 0)
            throw new RuntimeException("Processo não informado");

    }

    /**
     * Empty, so Update accepts any entity, including one whose ids are zero.
     */
    @Override
    public void ValidaUpdate(Object objectEntity) {

    }

    /**
     * Validation runs before the data-access call, so a rejected entity never reaches the
     * database.
     */
    @Override
    public long Insert(Object objectEntity) {
        //Valida entidade
        ValidaInsert(objectEntity);
        return produtoProcesso.Insert(objectEntity);
    }

    @Override
    public long Update(Object objectEntity, String sqlParamns) {
        //valida entidade
        ValidaUpdate(objectEntity);
        return produtoProcesso.Update(objectEntity, sqlParamns);
    }

    @Override
    public void Delete(String sqlParamns) {
        produtoProcesso.Delete(sqlParamns);
    }

    @Override
    public Object GetById(String sqlParamns) {
        return produtoProcesso.GetById(sqlParamns);
    }

    @Override
    public List<?> GetList(String sqlParamns, String sqlOrderby) {
        return produtoProcesso.GetList(sqlParamns, sqlOrderby);
    }

    /**
     * Returns the data-access layer's result unchanged.
     */
    public boolean createDataBase(){
        return produtoProcesso.createDataBase();
    }
}
