/*
 * Forwards client-reference data of a coleta to a data-access object, with a raw statement
 * pass-through. Every field here, ids included, is validated as a string through length().
 * ValidaInsert is not called by Insert or Update, so callers that need its eight required-field
 * checks must invoke it first. ValidaUpdate is an empty override.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaClienteDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaCliente;

import java.util.List;

public class ColetaClienteBusiness extends ProviderBusiness {
    ColetaClienteDataAccess coletaclienteDa;

    public ColetaClienteBusiness(Context context) {
        super();
        this.coletaclienteDa = new ColetaClienteDataAccess(context);
    }

    public ColetaClienteBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaclienteDa = new ColetaClienteDataAccess(helper, podeFecharBase);
    }

    /**
     * Casts the argument, throwing ClassCastException for another type. It then requires eight
     * string fields to be non-empty in a fixed order, from ColetaClienteID through CentroCusto,
     * and stops at the first empty one. For example, a record whose Agencia and CentroCusto are
     * both empty reports only "Agencia não informado".
     */
    public void ValidaInsert(Object oEntity) {
        ColetaCliente oColetaCliente = (ColetaCliente) oEntity;

        // A null ColetaClienteID, or a null value in any later field, throws NullPointerException
        // at length() rather than the message below.
        if (oColetaCliente.getColetaClienteID().length() == 0) {
            throw new RuntimeException("ColetaClienteID não informado");
        }

        if (oColetaCliente.getColetaID().length() == 0) {
            throw new RuntimeException("ColetaID não informado");
        }

        if (oColetaCliente.getNrVistoriaCliente().length() == 0) {
            throw new RuntimeException("NrVistoriaCliente não informado");
        }

        if (oColetaCliente.getNrApolice().length() == 0) {
            throw new RuntimeException("NrApolice não informado");
        }

        if (oColetaCliente.getGrupoCota().length() == 0) {
            throw new RuntimeException("GrupoCota não informado");
        }

        if (oColetaCliente.getAgencia().length() == 0) {
            throw new RuntimeException("Agencia não informado");
        }

        if (oColetaCliente.getFilialDiretoria().length() == 0) {
            throw new RuntimeException("FilialDiretoria não informado");
        }

        if (oColetaCliente.getCentroCusto().length() == 0) {
            throw new RuntimeException("CentroCusto não informado");
        }

    }

    /**
     * Writes directly; none of the ValidaInsert rules run on this path.
     */
    public long Insert(Object oEntity) {
        return this.coletaclienteDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletaclienteDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaclienteDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaclienteDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaclienteDa.GetList(pWhere, pOrder);
    }

    /**
     * The sql text reaches the data-access object unchanged, and nothing is returned to the
     * caller.
     */
    public void execSqlFree(String sql) {
        this.coletaclienteDa.execSqlFree(sql);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }

}
