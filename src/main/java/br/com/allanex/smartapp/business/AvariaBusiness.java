/*
 * Validates Avaria entities before insertion and otherwise forwards every operation to
 * AvariaDataAccess. Insert calls ValidaInsert first, so an entity missing its ID, type, code or
 * description throws before storage; Update's check accepts anything. It also offers
 * GetAvariaPeca, a lookup keyed by an image code.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AvariaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Avaria;

import java.util.List;

public class AvariaBusiness extends ProviderBusiness {

    AvariaDataAccess avariaDa;

    public AvariaBusiness (final Context context){
        this.avariaDa = new AvariaDataAccess(context);
    }

    public AvariaBusiness (final DBHelper dbHelper, final boolean transacao){
        this.avariaDa = new AvariaDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {
        // The cast fails with ClassCastException for any other type; after it, the first zero ID
        // or empty text throws a RuntimeException naming that field, and a null text throws
        // NullPointerException at length().
        Avaria entity = (Avaria)object;

        if (entity.getAvariaId() == 0)
            throw new RuntimeException("AvariaId não informado");

        if (entity.getTipoId() == 0)
            throw new RuntimeException("TipoId não informado");

        if (entity.getCodAvaria().length() == 0)
            throw new RuntimeException("CodAvaria não informado");

        if (entity.getAvaria().length() == 0)
            throw new RuntimeException("Avaria não informado");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return avariaDa.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return avariaDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        avariaDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return avariaDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return avariaDa.GetList(where, orderBy);
    }

    /**
     * The Integer code goes unchanged to AvariaDataAccess.GetAvariaPeca, whose list is returned as
     * is.
     */
    public List<?> GetAvariaPeca (Integer sCodImagem) {
        return avariaDa.GetAvariaPeca (sCodImagem);
    }

}
