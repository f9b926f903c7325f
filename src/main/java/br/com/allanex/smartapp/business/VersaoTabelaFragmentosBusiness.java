/*
 * Validates VersaoTabelaFragmentos entities before insert and passes every persistence call to a
 * VersaoTabelaFragmentosDataAccess built by the constructor. Insert runs eleven checks in order
 * and stops at the first failure, so only fully populated fragments reach the data access. Update
 * calls ValidaUpdate before delegating. Delete, GetById and GetList delegate directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VersaoTabelaFragmentosDataAccess;
import br.com.allanex.smartapp.entities.VersaoTabelaFragmentos;

import java.util.List;

public class VersaoTabelaFragmentosBusiness extends ProviderBusiness {

    /**
     * Holds the single data access instance. Both constructors assign it, and every method uses
     * it.
     */
    VersaoTabelaFragmentosDataAccess versaotabelafragmentosDa;

    public VersaoTabelaFragmentosBusiness(Context context) {
        versaotabelafragmentosDa = new VersaoTabelaFragmentosDataAccess(context);
    }

    public VersaoTabelaFragmentosBusiness(DBHelper dhelper, boolean flag) {
        versaotabelafragmentosDa = new VersaoTabelaFragmentosDataAccess(dhelper, flag);
    }

    /**
     * FragmentoId, PacoteId, TabelaID, TotalCount and isDownloaded fail on 0, so a fragment with
     * isDownloaded 0 or TotalCount 0 cannot be inserted. Filename, Path, TableName, BandWidth,
     * ChecksumFile and VersaoBase fail on empty text. ChecksumFile is only checked for length and
     * is not compared with any file. Example: all ids set, Filename empty throws "Filename não
     * informado" and the later checks are skipped.
     */
    public void ValidaInsert(Object entity) {
        VersaoTabelaFragmentos entityObj = (VersaoTabelaFragmentos) entity;

        if (entityObj.getFragmentoId() == 0) {
            throw new RuntimeException("FragmentoId não informado");
        }
        if (entityObj.getPacoteId() == 0) {
            throw new RuntimeException("PacoteId não informado");
        }
        if (entityObj.getTabelaID() == 0) {
            throw new RuntimeException("TabelaID não informado");
        }
        if (entityObj.getFilename().length() == 0) {
            throw new RuntimeException("Filename não informado");
        }
        if (entityObj.getPath().length() == 0) {
            throw new RuntimeException("Path não informado");
        }
        if (entityObj.getTableName().length() == 0) {
            throw new RuntimeException("TableName não informado");
        }
        if (entityObj.getTotalCount() == 0) {
            throw new RuntimeException("TotalCount não informado");
        }
        if (entityObj.getBandWidth().length() == 0) {
            throw new RuntimeException("BandWidth não informado");
        }
        if (entityObj.getisDownloaded() == 0) {
            throw new RuntimeException("isDownloaded não informado");
        }
        if (entityObj.getChecksumFile().length() == 0) {
            throw new RuntimeException("ChecksumFile não informado");
        }
        if (entityObj.getVersaoBase().length() == 0) {
            throw new RuntimeException("VersaoBase não informado");
        }
    }

    /**
     * Returns the data access insert result. Nothing is written when validation throws.
     */
    public long Insert(Object entity) {
        ValidaInsert(entity);
        return versaotabelafragmentosDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    /**
     * ValidaUpdate runs before the data access update, so any check added there blocks the write
     * by throwing.
     */
    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return versaotabelafragmentosDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        versaotabelafragmentosDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return versaotabelafragmentosDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return versaotabelafragmentosDa.GetList(selection, orderBy);
    }
}
