/*
 * Keeps ColetaPneu data at one row per ColetaId through a ColetaPneuDataAccess created in the
 * constructor. Insert checks for an existing row with GetById and then chooses between update and
 * insert. Update, Delete and the list query forward directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaPneuDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaPneu;

import java.util.List;

public class ColetaPneuBusiness extends ProviderBusiness {
    ColetaPneuDataAccess coletapneuDa;

    public ColetaPneuBusiness(Context context) {
        coletapneuDa = new ColetaPneuDataAccess(context);
    }

    public ColetaPneuBusiness(DBHelper db, boolean isTransaction) {
        coletapneuDa = new ColetaPneuDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // Only the numeric ColetaPneuId is required, and 0 counts as not informed. A
        // non-ColetaPneu argument throws ClassCastException.
        ColetaPneu _ColetaPneu = (ColetaPneu) obj;

        if (_ColetaPneu.getColetaPneuId() == 0) {
            throw new RuntimeException("ColetaPneuId não informado");
        }
    }

    @Override
    public long Insert(Object obj) {

        // The cast exposes getColetaId for the lookup. A wrong type throws ClassCastException
        // before any query runs.
        ColetaPneu _ColetaPneu = (ColetaPneu) obj;

        //Verifica se existe
        // Keyed by ColetaId, as in ColetaFreioBusiness. For example, ColetaId 7 gives
        // "ColetaId=7".
        ColetaPneu existente = (ColetaPneu) GetById("ColetaId=" + _ColetaPneu.getColetaId());

        //Verifica se existe, se existir altera senao insere
        if (existente != null) {
            // The update reuses the lookup filter, so it rewrites the row that was just found
            // rather than matching by ColetaPneuId.
            coletapneuDa.Update(obj, "ColetaId=" + _ColetaPneu.getColetaId());
        } else
            coletapneuDa.Insert(obj);

        // Callers get 0 after either branch, with no row id or affected count.
        return 0L;
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        return coletapneuDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        coletapneuDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return coletapneuDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return coletapneuDa.GetList(where, orderby);
    }

}
