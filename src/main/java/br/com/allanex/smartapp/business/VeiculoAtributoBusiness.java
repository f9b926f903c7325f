/*
 * Business layer for VeiculoAtributo records over VeiculoAtributoDataAccess: Insert checks four
 * required fields first, Update forwards unchecked, and two spinner queries sit beside GetList as
 * extra read paths on the same data-access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.VeiculoAtributoDataAccess;
import br.com.allanex.smartapp.entities.VeiculoAtributo;

import java.util.List;

public class VeiculoAtributoBusiness extends ProviderBusiness {

    VeiculoAtributoDataAccess veiculoatributoDa;

    public VeiculoAtributoBusiness(Context pContext) {
        this.veiculoatributoDa = new VeiculoAtributoDataAccess(pContext);
    }

    public VeiculoAtributoBusiness(DBHelper pContext, boolean pCreationMode) {
        this.veiculoatributoDa = new VeiculoAtributoDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // The ids and Excluido are numbers where 0 means missing, and Descricao is text where
        // empty means missing; checks stop at the first failure.
        VeiculoAtributo VeiculoAtributo = (VeiculoAtributo) registro;
        if (VeiculoAtributo.getAtributoId() == 0)
            throw new RuntimeException("AtributoId não informado");
        if (VeiculoAtributo.getTipoId() == 0)
            throw new RuntimeException("TipoId não informado");
        if (VeiculoAtributo.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
        // A record must carry a non-zero Excluido to be inserted, e.g. Excluido 0 throws even when
        // every other field is set.
        if (VeiculoAtributo.getExcluido() == 0)
            throw new RuntimeException("Excluido não informado");
    }

    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        // The insert happens only if ValidaInsert returns without throwing.
        return this.veiculoatributoDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return veiculoatributoDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        veiculoatributoDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return veiculoatributoDa.GetById(pCodigo);
    }

    public List<?> GetListSpinner(String filter, String order) {
        return veiculoatributoDa.GetListSpinner(filter, order);
    }

    /**
     * Takes only a filter, so any ordering is left to data access.
     */
    public List<?> GetListSpinnerCategoria(String filter) {
        return veiculoatributoDa.GetListSpinnerCategoria(filter);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return veiculoatributoDa.GetList(filter, order);
    }

}
