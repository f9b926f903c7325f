/*
 * Business layer for SolicitacaoLaudoFast records over SolicitacaoLaudoFastDataAccess.
 * ValidaInsert holds the longest list of checks in this package, a non-zero id plus eighteen
 * non-empty vehicle text fields. Insert and Update forward records to data access without calling
 * either validation method, so those checks apply only where a caller runs ValidaInsert itself.
 * execSqlFree passes SQL text through to the same data-access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.SolicitacaoLaudoFastDataAccess;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;

import java.util.List;

public class SolicitacaoLaudoFastBusiness extends ProviderBusiness {

    /**
     * Single data-access object built by either constructor and used by every method below.
     */
    SolicitacaoLaudoFastDataAccess solicitacaolaudofastDa;

    public SolicitacaoLaudoFastBusiness(Context pContext) {
        this.solicitacaolaudofastDa = new SolicitacaoLaudoFastDataAccess(pContext);
    }

    public SolicitacaoLaudoFastBusiness(DBHelper pContext, boolean pCreationMode) {
        this.solicitacaolaudofastDa = new SolicitacaoLaudoFastDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // Checks run top to bottom and stop at the first failure, so the message names only the
        // first gap, e.g. a record with an empty Placa and an empty Cor reports only Placa.
        SolicitacaoLaudoFast SolicitacaoLaudoFast = (SolicitacaoLaudoFast) registro;
        if (SolicitacaoLaudoFast.getSolicitacaoLaudoFastId() == 0)
            throw new RuntimeException("SolicitacaoLaudoFastId não informado");
        // From here on each field is tested by length(), so an empty value fails with a
        // RuntimeException naming the field and a null value fails with NullPointerException
        // instead.
        if (SolicitacaoLaudoFast.getNrSolicitacao().length() == 0)
            throw new RuntimeException("NrSolicitacao não informado");
        if (SolicitacaoLaudoFast.getPlaca().length() == 0)
            throw new RuntimeException("Placa não informado");
        if (SolicitacaoLaudoFast.getRenavamNumero().length() == 0)
            throw new RuntimeException("RenavamNumero não informado");
        if (SolicitacaoLaudoFast.getNrChassi().length() == 0)
            throw new RuntimeException("NrChassi não informado");
        if (SolicitacaoLaudoFast.getCombustivel().length() == 0)
            throw new RuntimeException("Combustivel não informado");
        if (SolicitacaoLaudoFast.getModelo().length() == 0)
            throw new RuntimeException("Modelo não informado");
        if (SolicitacaoLaudoFast.getFabricante().length() == 0)
            throw new RuntimeException("Fabricante não informado");
        // The years are read as text, so only emptiness is checked, not format or range.
        if (SolicitacaoLaudoFast.getAnoFabricacao().length() == 0)
            throw new RuntimeException("AnoFabricacao não informado");
        if (SolicitacaoLaudoFast.getAnoModelo().length() == 0)
            throw new RuntimeException("AnoModelo não informado");
        if (SolicitacaoLaudoFast.getPasseioCarga().length() == 0)
            throw new RuntimeException("PasseioCarga não informado");
        if (SolicitacaoLaudoFast.getTipoVeiculo().length() == 0)
            throw new RuntimeException("TipoVeiculo não informado");
        if (SolicitacaoLaudoFast.getCategoria().length() == 0)
            throw new RuntimeException("Categoria não informado");
        if (SolicitacaoLaudoFast.getCor().length() == 0)
            throw new RuntimeException("Cor não informado");
        if (SolicitacaoLaudoFast.getTipoPintura().length() == 0)
            throw new RuntimeException("TipoPintura não informado");
        if (SolicitacaoLaudoFast.getNrMotor().length() == 0)
            throw new RuntimeException("NrMotor não informado");
        if (SolicitacaoLaudoFast.getVeiculoTransformado().length() == 0)
            throw new RuntimeException("VeiculoTransformado não informado");
        if (SolicitacaoLaudoFast.getTipoCambio().length() == 0)
            throw new RuntimeException("TipoCambio não informado");
        if (SolicitacaoLaudoFast.getNrCarroceria().length() == 0)
            throw new RuntimeException("NrCarroceria não informado");
    }

    /**
     * Empty, and nothing in this class calls it.
     */
    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        // The record goes to data access as given, without ValidaInsert.
        return this.solicitacaolaudofastDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        return solicitacaolaudofastDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        solicitacaolaudofastDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return solicitacaolaudofastDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return solicitacaolaudofastDa.GetList(filter, order);
    }

    /**
     * Hands the SQL text to the data-access object as is, with no checks in this layer.
     */
    public void execSqlFree(String sql) {

        solicitacaolaudofastDa.execSqlFree(sql);
    }
}
