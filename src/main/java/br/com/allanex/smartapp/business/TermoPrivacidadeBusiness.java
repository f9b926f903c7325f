/*
 * Business layer for TermoPrivacidade records over TermoPrivacidadeDataAccess. Both validation
 * hooks are empty, so every CRUD call forwards as is, and createDataBase and execSqlFree expose
 * database setup and raw SQL through the same object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.TermoPrivacidadeDataAccess;

import java.util.List;

public class TermoPrivacidadeBusiness extends ProviderBusiness {

    /**
     * Shared by all methods, including the database-level ones, so they all act through the same
     * data-access instance.
     */
    TermoPrivacidadeDataAccess TermoPrivacidadeDA;

    public TermoPrivacidadeBusiness(Context pContext) {
        this.TermoPrivacidadeDA = new TermoPrivacidadeDataAccess(pContext);
    }

    public TermoPrivacidadeBusiness(DBHelper pContext, boolean pCreationMode) {
        this.TermoPrivacidadeDA = new TermoPrivacidadeDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registroFastD) {

    }

    @Override
    public void ValidaUpdate(Object registroFastD) {

    }

    @Override
    public long Insert(Object registroPrivacidade) {
        ValidaInsert(registroPrivacidade);
        return this.TermoPrivacidadeDA.Insert(registroPrivacidade);
    }

    @Override
    public long Update(Object registroPrivacidade, String filter) {
        ValidaUpdate(registroPrivacidade);
        return TermoPrivacidadeDA.Update(registroPrivacidade, filter);
    }

    @Override
    public void Delete(String filter) {
        TermoPrivacidadeDA.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return TermoPrivacidadeDA.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return TermoPrivacidadeDA.GetList(filter, order);
    }

    /**
     * Returns the data-access result directly; this layer adds no handling if creation fails.
     */
    public boolean createDataBase() {
        return TermoPrivacidadeDA.createDataBase();
    }

    /**
     * SQL text passes through unchanged.
     */
    public void execSqlFree(String sql) {
        TermoPrivacidadeDA.execSqlFree(sql);
    }

}
