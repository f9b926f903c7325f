/*
 * Business layer for Situacao records: Insert checks required fields before handing the record to
 * SituacaoDataAccess, while Update, Delete and the queries forward to it directly. The spinner
 * query is an extra read path on the same data-access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.SituacaoDataAccess;
import br.com.allanex.smartapp.entities.Situacao;

import java.util.List;

public class SituacaoBusiness extends ProviderBusiness {

    SituacaoDataAccess situacaoDa;

    public SituacaoBusiness(Context pContext) {
        this.situacaoDa = new SituacaoDataAccess(pContext);
    }

    public SituacaoBusiness(DBHelper pContext, boolean pCreationMode) {
        this.situacaoDa = new SituacaoDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // The cast throws ClassCastException for anything not a Situacao; checks run in order and
        // the first missing field stops the insert, e.g. a SituacaoId of 0 fails before TipoId is
        // looked at.
        Situacao Situacao = (Situacao) registro;
        if (Situacao.getSituacaoId() == 0)
            throw new RuntimeException("SituacaoId não informado");
        if (Situacao.getTipoId() == 0)
            throw new RuntimeException("TipoId não informado");
        // A null Situacao string throws NullPointerException here rather than the
        // RuntimeException.
        if (Situacao.getSituacao().length() == 0)
            throw new RuntimeException("Situacao não informado");
        // Excluido 0 is treated as missing, so a record must carry a non-zero Excluido value to be
        // inserted.
        if (Situacao.getExcluido() == 0)
            throw new RuntimeException("Excluido não informado");
    }

    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        return this.situacaoDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return situacaoDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        situacaoDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return situacaoDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return situacaoDa.GetList(filter, order);
    }
    // Spinner
    public List<?> GetListSpinnerSituacao(String filter, String order) {
        return situacaoDa.GetListSpinnerSituacao(filter, order);
    }

}
