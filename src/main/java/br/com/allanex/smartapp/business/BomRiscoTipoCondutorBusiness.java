/*
 * Validates BomRiscoTipoCondutor entries on insert and forwards each storage operation to
 * BomRiscoTipoCondutorDataAccess. Insert runs ValidaInsert before the data layer, so the entity
 * needs a nonzero BomRiscoTipoCondutorID and a non-empty Descricao; Update runs the empty
 * ValidaUpdate. GetListSpinnerBomRiscoTipoCondutor is an extra list query beside GetList, with the
 * same arguments.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.BomRiscoTipoCondutorDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.BomRiscoTipoCondutor;

import java.util.List;

public class BomRiscoTipoCondutorBusiness extends ProviderBusiness {

    BomRiscoTipoCondutorDataAccess bomRiscoTipoCondutorDa;

    public BomRiscoTipoCondutorBusiness (final Context context){
        this.bomRiscoTipoCondutorDa = new BomRiscoTipoCondutorDataAccess(context);
    }

    public BomRiscoTipoCondutorBusiness (final DBHelper dbHelper, final boolean transacao){
        this.bomRiscoTipoCondutorDa = new BomRiscoTipoCondutorDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {

        // An argument of another type fails the cast with ClassCastException. Otherwise a zero ID
        // throws first, e.g. ID 0 with any description reports the BomRiscoTipoCondutor message.
        BomRiscoTipoCondutor entity = (BomRiscoTipoCondutor) object;

        if (entity.getBomRiscoTipoCondutorID() == 0)
            throw new RuntimeException("BomRiscoTipoCondutor não informado");

        if (entity.getDescricao().length() == 0)
            throw new RuntimeException("Descrição não informada");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return bomRiscoTipoCondutorDa.Insert(object);
    }

    /**
     * Update passes the object and where text on after a check that accepts any object, and
     * returns the data access result.
     */
    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return bomRiscoTipoCondutorDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        bomRiscoTipoCondutorDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return bomRiscoTipoCondutorDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return bomRiscoTipoCondutorDa.GetList(where, orderBy);
    }

    public List<?> GetListSpinnerBomRiscoTipoCondutor(String where, String orderBy) {
        return bomRiscoTipoCondutorDa.GetListSpinnerBomRiscoTipoCondutor (where, orderBy);
    }


}
