/*
 * Validates VersaoTabela entities before insert and forwards all storage calls to a
 * VersaoTabelaDataAccess created by either constructor. Insert runs ValidaInsert first, so a
 * thrown RuntimeException prevents the write. Update calls ValidaUpdate before delegating. Delete,
 * GetById and GetList pass their criteria through unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VersaoTabelaDataAccess;
import br.com.allanex.smartapp.entities.VersaoTabela;

import java.util.List;

public class VersaoTabelaBusiness extends ProviderBusiness {

    VersaoTabelaDataAccess versaotabelaDa;

    public VersaoTabelaBusiness(Context context) {
        versaotabelaDa = new VersaoTabelaDataAccess(context);
    }

    public VersaoTabelaBusiness(DBHelper dhelper, boolean flag) {
        versaotabelaDa = new VersaoTabelaDataAccess(dhelper, flag);
    }

    /**
     * TabelaId, Versao and RequerAtualizacao fail on 0, so an entity must carry a non-zero
     * RequerAtualizacao to be inserted. Descricao, Tabela and DataAtualizacao fail on empty text.
     * Example: TabelaId 5, Descricao and Tabela set, Versao 1 and RequerAtualizacao 0 throws
     * "RequerAtualizacao não informado". A null text field throws NullPointerException at
     * length().
     */
    public void ValidaInsert(Object entity) {
        VersaoTabela entityObj = (VersaoTabela) entity;

        if (entityObj.getTabelaId() == 0) {
            throw new RuntimeException("TabelaId não informado");
        }
        if (entityObj.getDescricao().length() == 0) {
            throw new RuntimeException("Descricao não informado");
        }
        if (entityObj.getTabela().length() == 0) {
            throw new RuntimeException("Tabela não informado");
        }
        if (entityObj.getVersao() == 0) {
            throw new RuntimeException("Versao não informado");
        }
        if (entityObj.getRequerAtualizacao() == 0) {
            throw new RuntimeException("RequerAtualizacao não informado");
        }
        if (entityObj.getDataAtualizacao().length() == 0) {
            throw new RuntimeException("DataAtualizacao não informado");
        }
    }

    /**
     * Returns whatever the data access insert returns.
     */
    public long Insert(Object entity) {
        ValidaInsert(entity);
        return versaotabelaDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return versaotabelaDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        versaotabelaDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return versaotabelaDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return versaotabelaDa.GetList(selection, orderBy);
    }
}
