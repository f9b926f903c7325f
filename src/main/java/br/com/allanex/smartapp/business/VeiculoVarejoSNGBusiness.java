/*
 * Validates VeiculoVarejoSNG entities before insert and passes every query to a
 * VeiculoVarejoSNGDataAccess created by the constructor. Besides the shared insert, update, delete
 * and lookup methods, two extra list methods feed spinner selections, forwarding the same
 * selection and order arguments. Insert and Update run their validation first, so an exception
 * leaves storage untouched.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculoVarejoSNGDataAccess;
import br.com.allanex.smartapp.entities.VeiculoVarejoSNG;

import java.util.List;

public class VeiculoVarejoSNGBusiness extends ProviderBusiness {

    VeiculoVarejoSNGDataAccess veiculovarejosngDa;

    public VeiculoVarejoSNGBusiness(Context context) {
        veiculovarejosngDa = new VeiculoVarejoSNGDataAccess(context);
    }

    public VeiculoVarejoSNGBusiness(DBHelper dhelper, boolean flag) {
        veiculovarejosngDa = new VeiculoVarejoSNGDataAccess(dhelper, flag);
    }

    /**
     * Five text fields must be non-empty, checked in order: Fabricante, Modelo, Categoria1,
     * Categoria2, Ativo. Ativo is tested by length like the others, so any non-empty text passes.
     * Example: every field filled except Categoria2 throws "Categoria2 não informado". A null
     * field throws NullPointerException at length().
     */
    public void ValidaInsert(Object entity) {
        VeiculoVarejoSNG entityObj = (VeiculoVarejoSNG) entity;

        if (entityObj.getFabricante().length() == 0) {
            throw new RuntimeException("Fabricante não informado");
        }
        if (entityObj.getModelo().length() == 0) {
            throw new RuntimeException("Modelo não informado");
        }
        if (entityObj.getCategoria1().length() == 0) {
            throw new RuntimeException("Categoria1 não informado");
        }
        if (entityObj.getCategoria2().length() == 0) {
            throw new RuntimeException("Categoria2 não informado");
        }
        if (entityObj.getAtivo().length() == 0) {
            throw new RuntimeException("Ativo não informado");
        }
    }

    public long Insert(Object entity) {
        ValidaInsert(entity);
        return veiculovarejosngDa.Insert(entity);
    }

    @Override
    public void ValidaUpdate(Object entity) {

    }

    @Override
    public long Update(Object entity, String updateCriteria) {
        ValidaUpdate(entity);
        return veiculovarejosngDa.Update(entity, updateCriteria);
    }

    @Override
    public void Delete(String deleteCriteria) {
        veiculovarejosngDa.Delete(deleteCriteria);
    }

    @Override
    public Object GetById(String id) {
        return veiculovarejosngDa.GetById(id);
    }

    @Override
    public List<?> GetList(String selection, String orderBy) {
        return veiculovarejosngDa.GetList(selection, orderBy);
    }

    /**
     * Returns the data access list unchanged. The element type and any grouping are decided there.
     */
    public List<?> GetListSpinnerFabricante(String selection, String orderBy) {
        return veiculovarejosngDa.GetListSpinnerFabricante(selection, orderBy);
    }

    /**
     * Pass-through like the fabricante variant, calling the data access spinner query for vehicles
     * with the same two arguments.
     */
    public List<?> GetListSpinnerVeiculo(String selection, String orderBy) {
        return veiculovarejosngDa.GetListSpinnerVeiculo(selection, orderBy);
    }
}
