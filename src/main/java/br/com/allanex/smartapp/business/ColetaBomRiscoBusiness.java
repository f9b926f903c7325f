/*
 * Forwards coleta good-risk records to a data-access object built from a Context or from a
 * DBHelper with the podeFecharBase flag. ValidaInsert defines two required ids, but Insert and
 * Update delegate without calling it. Any caller relying on those checks must run ValidaInsert
 * before Insert.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaBomRiscoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaBomRisco;

import java.util.List;

public class ColetaBomRiscoBusiness extends ProviderBusiness {
    ColetaBomRiscoDataAccess coletaBomRiscoDa;

    public ColetaBomRiscoBusiness(Context context) {
        super();
        this.coletaBomRiscoDa = new ColetaBomRiscoDataAccess(context);
    }

    public ColetaBomRiscoBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaBomRiscoDa = new ColetaBomRiscoDataAccess(helper, podeFecharBase);
    }

    /**
     * Rejects a zero ColetaBomRiscoID first and a zero ColetaID second. A record missing both
     * therefore reports only "ColetaBomRiscoID não informado".
     */
    public void ValidaInsert(Object oEntity) {
        ColetaBomRisco oColetaBomRisco = (ColetaBomRisco) oEntity;

        if (oColetaBomRisco.getColetaBomRiscoID() == 0) {
            throw new RuntimeException("ColetaBomRiscoID não informado");
        }

        if (oColetaBomRisco.getColetaID() == 0) {
            throw new RuntimeException("ColetaID não informado");
        }

    }

    /**
     * Writes directly to the data-access object without the ValidaInsert checks.
     */
    public long Insert(Object oEntity) {
        return this.coletaBomRiscoDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletaBomRiscoDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaBomRiscoDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaBomRiscoDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaBomRiscoDa.GetList(pWhere, pOrder);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
