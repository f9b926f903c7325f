/*
 * Stores ColetaFreio records as one row per ColetaId through a ColetaFreioDataAccess built in the
 * constructor. Insert works as an upsert: it looks up an existing row by ColetaId through this
 * class's own GetById, then updates that row or inserts a new one. The other operations forward
 * their filter strings unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaFreioDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaFreio;

import java.util.List;

public class ColetaFreioBusiness extends ProviderBusiness {
    ColetaFreioDataAccess coletafreioDa;

    public ColetaFreioBusiness(Context context) {
        coletafreioDa = new ColetaFreioDataAccess(context);
    }

    public ColetaFreioBusiness(DBHelper db, boolean isTransaction) {
        coletafreioDa = new ColetaFreioDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // A ColetaFreioId of 0 is treated as missing. Each string field must be non-empty and
        // non-null, since a null makes length() throw NullPointerException.
        ColetaFreio _ColetaFreio = (ColetaFreio) obj;

        // Checks run in order and throw at the first failure. For example, TipoABS "S" with
        // TipoHidraulico "" reports "TipoHidraulico não informado" and skips the rest.
        if (_ColetaFreio.getColetaFreioId() == 0) {
            throw new RuntimeException("ColetaFreioId não informado");
        }
        if ((_ColetaFreio.getTipoABS().length()) == 0) {
            throw new RuntimeException("TipoABS não informado");
        }
        if ((_ColetaFreio.getTipoHidraulico().length()) == 0) {
            throw new RuntimeException("TipoHidraulico não informado");
        }
        if ((_ColetaFreio.getTipoAr().length()) == 0) {
            throw new RuntimeException("TipoAr não informado");
        }
        if ((_ColetaFreio.getTipoDisco().length()) == 0) {
            throw new RuntimeException("TipoDisco não informado");
        }
        if ((_ColetaFreio.getTipoTambor().length()) == 0) {
            throw new RuntimeException("TipoTambor não informado");
        }
        if ((_ColetaFreio.getPlacaFreioDianteira().length()) == 0) {
            throw new RuntimeException("PlacaFreioDianteira não informado");
        }
        if ((_ColetaFreio.getPlacaFreioTraseira().length()) == 0) {
            throw new RuntimeException("PlacaFreioTraseira não informado");
        }
    }

    @Override
    public long Insert(Object obj) {

        // A cast to ColetaFreio is needed to read ColetaId. An object of any other type throws
        // ClassCastException here.
        ColetaFreio _ColetaFreio = (ColetaFreio) obj;

        //Verifica se existe
        // The lookup uses ColetaId, not ColetaFreioId, so repeated calls for the same coleta
        // update the existing row instead of adding another. For example, ColetaId 15 gives the
        // filter "ColetaId=15".
        ColetaFreio existente = (ColetaFreio) GetById("ColetaId=" + _ColetaFreio.getColetaId());

        // A non-null result means a row already exists for this coleta, so it is rewritten using
        // the same ColetaId filter. A null result leads to a plain insert.
        if (existente != null) {
            coletafreioDa.Update(obj, "ColetaId=" + _ColetaFreio.getColetaId());
        } else
            coletafreioDa.Insert(obj);

        // Both branches end here, so callers receive 0 whether a row was updated or inserted, and
        // they never see the data layer's result.
        return 0L;
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        return coletafreioDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        coletafreioDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {


        // Insert relies on this method returning null when no row matches the filter.
        return coletafreioDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return coletafreioDa.GetList(where, orderby);
    }

}
