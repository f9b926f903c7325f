/*
 * Guards inserts of AvariaTipo records and forwards all storage to AvariaTipoDataAccess. Insert
 * runs ValidaInsert before the data layer, requiring a nonzero TipoId and a non-empty Tipo. Update
 * runs ValidaUpdate, which passes any object, then forwards the object and where text.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AvariaTipoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.AvariaTipo;

import java.util.List;

public class AvariaTipoBusiness extends ProviderBusiness {

    AvariaTipoDataAccess avariatipoDa;

    public AvariaTipoBusiness (final Context context){
        this.avariatipoDa = new AvariaTipoDataAccess(context);
    }

    public AvariaTipoBusiness (final DBHelper dbHelper, final boolean transacao){
        this.avariatipoDa = new AvariaTipoDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {
        // A non-AvariaTipo argument fails here with ClassCastException; a null Tipo fails at
        // length() with NullPointerException rather than with the message below.
        AvariaTipo entity = (AvariaTipo)object;

        if (entity.getTipoId() == 0)
            throw new RuntimeException("TipoId não informado");

        if (entity.getTipo().length() == 0)
            throw new RuntimeException("Tipo não informado");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return avariatipoDa.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return avariatipoDa.Update(object, where);
    }

    /**
     * Delete has no check; the where text alone chooses what is removed.
     */
    @Override
    public void Delete (String where) {
        avariatipoDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return avariatipoDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return avariatipoDa.GetList(where, orderBy);
    }
}
