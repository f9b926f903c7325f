/*
 * Applies separate insert and update checks to Veiculos entities and delegates storage to a
 * VeiculosDataAccess. The Context constructor also hands codigo and renavan to that data access.
 * Reads use overloads that take selection argument arrays, grouping, having and paging values, all
 * forwarded as given.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculosDataAccess;
import br.com.allanex.smartapp.entities.Veiculos;

import java.util.List;

public class VeiculosBusiness extends ProviderBusiness {

    VeiculosDataAccess veiculosda;

    /**
     * codigo and renavan go only to the data access constructor; this class does not keep them.
     */
    public VeiculosBusiness(Context context, String codigo, String renavan) {
        veiculosda = new VeiculosDataAccess(context, codigo, renavan);
    }

    public VeiculosBusiness(DBHelper dhelper, boolean flag) {
        veiculosda = new VeiculosDataAccess(dhelper, flag);
    }

    /**
     * Only Modelo is required on insert. A null Modelo throws NullPointerException rather than the
     * message.
     */
    public void ValidaInsert(Object entity) {
        Veiculos entityObj = (Veiculos) entity;

        if (entityObj.getModelo().length() == 0) {
            throw new RuntimeException("Modelo não informado");
        }
    }

    /**
     * The entity must carry a non-empty Codigo. Update still selects rows by the separate
     * updateCriteria string, so that string is not built from this Codigo here.
     */
    public void ValidaUpdate(Object entity) {
        Veiculos entityObj = (Veiculos) entity;

        if (entityObj.getCodigo().length() == 0) {
            throw new RuntimeException("Um codigo deve ser informado para realizar o update.");
        }
    }

    public long Insert(Object entity) {
        ValidaInsert(entity);
        return veiculosda.Insert(entity);
    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return veiculosda.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        veiculosda.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return veiculosda.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return null;
    }

    /**
     * Overload taking selectionArgs, so values are passed apart from the selection text.
     */
    public List<?> GetList(String selection, String[] selectionArgs) {
        return veiculosda.GetList(selection, selectionArgs);
    }

    public List<?> GetListDecodificador(String selection, String[] selectionArgs, String groupBy, String orderBy) {
        return veiculosda.GetListDecodificador(selection, selectionArgs, groupBy, orderBy);
    }

    /**
     * limit and offset are boxed Integers and are passed on as received, including null.
     */
    public List<?> GetListViaDecodificador(String selection, String groupBy, String orderBy, Integer limit, Integer offset, String having) {
        return veiculosda.GetListViaDecodificador(selection, groupBy, orderBy, limit, offset, having);
    }

}
