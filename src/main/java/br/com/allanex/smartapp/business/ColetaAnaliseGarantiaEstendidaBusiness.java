/*
 * Forwards extended-warranty analysis records for a coleta to a data-access object. The object is
 * built from a Context or from a DBHelper with the podeFecharBase flag. ValidaInsert holds the
 * single required-field rule, but Insert and Update do not call it. Callers needing the check must
 * run ValidaInsert themselves before Insert. ValidaUpdate is an empty override.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaAnaliseGarantiaEstendidaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaAnaliseGarantiaEstendida;

import java.util.List;

public class ColetaAnaliseGarantiaEstendidaBusiness extends ProviderBusiness {
    ColetaAnaliseGarantiaEstendidaDataAccess coletainformacoeshardwareDa;

    /**
     * Set only by the Context constructor; the DBHelper constructor leaves it null.
     */
    private Context context;

    public ColetaAnaliseGarantiaEstendidaBusiness(Context context) {
        super();
        this.context = context;
        this.coletainformacoeshardwareDa = new ColetaAnaliseGarantiaEstendidaDataAccess(context);
    }

    public ColetaAnaliseGarantiaEstendidaBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletainformacoeshardwareDa = new ColetaAnaliseGarantiaEstendidaDataAccess(helper, podeFecharBase);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }

    /**
     * ColetaIDAllanex is a string, so an empty value fails. A null value throws NullPointerException
     * at length() instead of the message.
     */
    public void ValidaInsert(Object oEntity) {
        // A non-ColetaAnaliseGarantiaEstendida argument fails here with ClassCastException before
        // the ColetaIDAllanex check is reached.
        ColetaAnaliseGarantiaEstendida oColetaAnaliseGarantiaEstendida = (ColetaAnaliseGarantiaEstendida) oEntity;

        if (oColetaAnaliseGarantiaEstendida.getColetaIDAllanex().length() == 0) {
            throw new RuntimeException("Coleta ID Allanex nao informado");
        }
    }

    /**
     * Delegates directly, so an entity with an empty ColetaIDAllanex is still passed to the
     * data-access insert.
     */
    public long Insert(Object oEntity) {
        return this.coletainformacoeshardwareDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletainformacoeshardwareDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletainformacoeshardwareDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletainformacoeshardwareDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletainformacoeshardwareDa.GetList(pWhere, pOrder);
    }

}
