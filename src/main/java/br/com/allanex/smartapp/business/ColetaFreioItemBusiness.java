/*
 * Holds ColetaFreioItem rules and storage delegation. A ColetaFreioItemDataAccess is created from
 * either a context or a shared DBHelper. Insert, Update, Delete and the getters hand their
 * arguments straight to that object and return what it gives back. ValidaInsert holds the
 * required-field rules for one item.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaFreioItemDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaFreioItem;

import java.util.List;

public class ColetaFreioItemBusiness extends ProviderBusiness {
    ColetaFreioItemDataAccess coletafreioitemDa;

    public ColetaFreioItemBusiness(Context context) {
        coletafreioitemDa = new ColetaFreioItemDataAccess(context);
    }

    public ColetaFreioItemBusiness(DBHelper db, boolean isTransaction) {
        coletafreioitemDa = new ColetaFreioItemDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // The cast throws ClassCastException for any other type. A null field throws
        // NullPointerException at length() rather than producing a message.
        ColetaFreioItem _ColetaFreioItem = (ColetaFreioItem) obj;

        // The id is numeric, so 0 means missing. Percentual, BD, CL, LS and BR must each be a
        // non-empty string.
        if (_ColetaFreioItem.getColetaFreioItemId() == 0) {
            throw new RuntimeException("ColetaFreioItemId não informado");
        }
        // The first failing check ends validation. For example, Percentual "50" with BD "" throws
        // "BD não informado" before CL, LS or BR are looked at.
        if ((_ColetaFreioItem.getPercentual().length()) == 0) {
            throw new RuntimeException("Percentual não informado");
        }
        if ((_ColetaFreioItem.getBD().length()) == 0) {
            throw new RuntimeException("BD não informado");
        }
        if ((_ColetaFreioItem.getCL().length()) == 0) {
            throw new RuntimeException("CL não informado");
        }
        if ((_ColetaFreioItem.getLS().length()) == 0) {
            throw new RuntimeException("LS não informado");
        }
        if ((_ColetaFreioItem.getBR().length()) == 0) {
            throw new RuntimeException("BR não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // The data layer's long result is passed back to the caller as is.
        return coletafreioitemDa.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        return coletafreioitemDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        coletafreioitemDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return coletafreioitemDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return coletafreioitemDa.GetList(where, orderby);
    }

}
