/*
 * Business layer for TipoCondutor records over TipoCondutorDataAccess: Insert enforces four
 * required fields before writing, Update skips checks, and the rest forward to data access,
 * including createDataBase and raw execSqlFree.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.TipoCondutorDataAccess;
import br.com.allanex.smartapp.entities.TipoCondutor;

import java.util.List;

public class TipoCondutorBusiness extends ProviderBusiness {

    TipoCondutorDataAccess TipoCondutorDA;

    public TipoCondutorBusiness(Context pContext) {
        this.TipoCondutorDA = new TipoCondutorDataAccess(pContext);
    }

    public TipoCondutorBusiness(DBHelper pContext, boolean pCreationMode) {
        this.TipoCondutorDA = new TipoCondutorDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // Checks run in the order id, Nome, Descricao, ProdutoID, and the first failure throws,
        // e.g. a record with id 3, an empty Nome and ProdutoID 0 reports only Nome.
        TipoCondutor tipoCondutor = (TipoCondutor) registro;
        if (tipoCondutor.getTipoCondutorID() == 0)
            throw new RuntimeException("TipoCondutorID não informado");
        // Text fields fail when empty; a null one throws NullPointerException from length()
        // instead.
        if (tipoCondutor.getNome().length() == 0)
            throw new RuntimeException("Nome não informado");
        if (tipoCondutor.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
        // ProdutoID is numeric here, so 0 counts as missing.
        if (tipoCondutor.getProdutoID() == 0)
            throw new RuntimeException("ProdutoID não informado");

    }

    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        // Runs only after ValidaInsert returns, so a rejected record is never inserted.
        return this.TipoCondutorDA.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return TipoCondutorDA.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        TipoCondutorDA.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return TipoCondutorDA.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return TipoCondutorDA.GetList(filter, order);
    }

    public boolean createDataBase() {
        return TipoCondutorDA.createDataBase();
    }

    public void execSqlFree(String sql) {
        TipoCondutorDA.execSqlFree(sql);
    }

}
