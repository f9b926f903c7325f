/*
 * Business layer for SituacaoTipo records that wraps SituacaoTipoDataAccess; Insert first demands
 * a non-zero TipoId and a non-empty Tipo, and the remaining methods forward unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.SituacaoTipoDataAccess;
import br.com.allanex.smartapp.entities.SituacaoTipo;

import java.util.List;

public class SituacaoTipoBusiness extends ProviderBusiness {

    SituacaoTipoDataAccess situacaotipoDa;

    public SituacaoTipoBusiness(Context pContext) {
        this.situacaotipoDa = new SituacaoTipoDataAccess(pContext);
    }

    public SituacaoTipoBusiness(DBHelper pContext, boolean pCreationMode) {
        this.situacaotipoDa = new SituacaoTipoDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // Non-SituacaoTipo input fails with ClassCastException; a zero TipoId is rejected before
        // Tipo is read.
        SituacaoTipo SituacaoTipo = (SituacaoTipo) registro;
        if (SituacaoTipo.getTipoId() == 0)
            throw new RuntimeException("TipoId não informado");
        // An empty Tipo string is rejected, while a null one throws NullPointerException from
        // length().
        if (SituacaoTipo.getTipo().length() == 0)
            throw new RuntimeException("Tipo não informado");
    }

    /**
     * No checks on update, so a record rejected by ValidaInsert can still be written through
     * Update.
     */
    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        return this.situacaotipoDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return situacaotipoDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        situacaotipoDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return situacaotipoDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return situacaotipoDa.GetList(filter, order);
    }

}
