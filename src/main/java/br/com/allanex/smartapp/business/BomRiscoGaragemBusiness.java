/*
 * Guards inserts of BomRiscoGaragem entries and forwards storage to BomRiscoGaragemDataAccess.
 * Insert validates first, so an entry without a nonzero ID or a description throws before storage;
 * Update's hook accepts anything. Besides the ProviderBusiness operations it offers
 * GetListSpinnerBomRiscoGaragem, a separate list query taking the same where and orderBy
 * arguments.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.BomRiscoGaragemDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.BomRiscoGaragem;

import java.util.List;

public class BomRiscoGaragemBusiness extends ProviderBusiness {

    BomRiscoGaragemDataAccess bomRiscoGaragemDa;

    public BomRiscoGaragemBusiness (final Context context){
        this.bomRiscoGaragemDa = new BomRiscoGaragemDataAccess(context);
    }

    public BomRiscoGaragemBusiness (final DBHelper dbHelper, final boolean transacao){
        this.bomRiscoGaragemDa = new BomRiscoGaragemDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {

        // The ID is checked before the description. The first failure throws a RuntimeException,
        // and a null description throws NullPointerException at length() instead.
        BomRiscoGaragem entity = (BomRiscoGaragem) object;

        if (entity.getBomRiscoGaragemID() == 0)
            throw new RuntimeException("BomRiscoGaragem não informado");

        if (entity.getDescricao().length() == 0)
            throw new RuntimeException("Descrição não informada");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return bomRiscoGaragemDa.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return bomRiscoGaragemDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        bomRiscoGaragemDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return bomRiscoGaragemDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return bomRiscoGaragemDa.GetList(where, orderBy);
    }

    /**
     * Forwards the where and orderBy texts unchanged to the data access method of the same name
     * and returns its list.
     */
    public List<?> GetListSpinnerBomRiscoGaragem(String where, String orderBy) {
        return bomRiscoGaragemDa.GetListSpinnerBomRiscoGaragem (where, orderBy);
    }


}
