/*
 * Checks AvariaVeiculoAtributo entities before insertion and forwards every operation to
 * AvariaVeiculoAtributoDataAccess. Insert calls ValidaInsert first, which requires three nonzero
 * ids, so a record missing any of them throws before it reaches storage. Update calls the empty
 * ValidaUpdate and then forwards.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AvariaVeiculoAtributoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.AvariaVeiculoAtributo;

import java.util.List;

public class AvariaVeiculoAtributoBusiness extends ProviderBusiness {

    AvariaVeiculoAtributoDataAccess avariaveiculoatributoDa;

    public AvariaVeiculoAtributoBusiness (final Context context){
        this.avariaveiculoatributoDa = new AvariaVeiculoAtributoDataAccess(context);
    }

    public AvariaVeiculoAtributoBusiness (final DBHelper dbHelper, final boolean transacao){
        this.avariaveiculoatributoDa = new AvariaVeiculoAtributoDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {
        // Only numeric ids are checked, each against zero, in the order AtributoId, AvariaId,
        // VeiculoAtributoId; the first zero throws a RuntimeException naming it, e.g. ids 5, 0, 9
        // fail on AvariaId.
        AvariaVeiculoAtributo entity = (AvariaVeiculoAtributo)object;

        if (entity.getAtributoId() == 0)
            throw new RuntimeException("AtributoId não informado");

        if (entity.getAvariaId() == 0)
            throw new RuntimeException("AvariaId não informado");

        if (entity.getVeiculoAtributoId() == 0)
            throw new RuntimeException("VeiculoAtributoId não informado");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return avariaveiculoatributoDa.Insert(object);
    }

    /**
     * The object and where text go to the data access Update unchanged, and its return value is
     * passed back.
     */
    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return avariaveiculoatributoDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        avariaveiculoatributoDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return avariaveiculoatributoDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return avariaveiculoatributoDa.GetList(where, orderBy);
    }
}
