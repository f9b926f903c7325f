/*
 * Validates city records (Cidade) and forwards each operation to a CidadeDataAccess created by
 * either constructor. Insert calls ValidaInsert before delegating. Update, Delete, GetById and
 * GetList pass their arguments straight to the data access.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.CidadeDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Cidade;

import java.util.List;

public class CidadeBusiness extends ProviderBusiness {

    /**
     * Set once by the constructor that runs and shared by all methods.
     */
    CidadeDataAccess cidadeDa;

    public CidadeBusiness(Context c) {
        cidadeDa = new CidadeDataAccess(c);
    }

    public CidadeBusiness(DBHelper helper,boolean useTransaction) {
        cidadeDa = new CidadeDataAccess(helper,useTransaction);
    }

    /**
     * Mixes numeric and string checks: CidadeId and EstadoId are rejected when zero, and Cidade
     * and Cep are rejected when their length is zero. Checking stops at the first failure, so a
     * record with both ids zero reports only CidadeId.
     */
    public void ValidaInsert(Object entity) {
        Cidade cidade = (Cidade)entity;
        if (cidade.getCidadeId() == 0) {
            throw new RuntimeException("CidadeId não informado");
        }
        if (cidade.getCidade().length() == 0) {
            throw new RuntimeException("Cidade não informado");
        }
        if (cidade.getEstadoId() == 0) {
            throw new RuntimeException("EstadoId não informado");
        }
        if (cidade.getCep().length() == 0) {
            throw new RuntimeException("Cep não informado");
        }
    }

    public void ValidaUpdate(Object entity) {
    }

    public long Insert(Object entity) {
        this.ValidaInsert(entity);
        return cidadeDa.Insert(entity);
    }

    public long Update(Object entity, String where) {
        this.ValidaUpdate(entity);
        return cidadeDa.Update(entity, where);
    }

    public void Delete(String where) {
        cidadeDa.Delete(where);
    }

    public Object GetById(String id) {
        return cidadeDa.GetById(id);
    }

    public List<?> GetList(String where, String orderBy) {
        return cidadeDa.GetList(where,orderBy);
    }

}
