/*
 * Wraps a PecaAvaria data-access object and adds insert validation. Insert checks that three IDs
 * are non-zero before it delegates. Update, Delete, GetById and GetList pass their arguments to
 * the data layer unchanged. Either constructor builds the single data-access field that every
 * operation goes through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PecaAvariaDataAccess;
import br.com.allanex.smartapp.entities.PecaAvaria;

import java.util.List;

public class PecaAvariaBusiness extends ProviderBusiness {

    /**
     * Set once by whichever constructor runs and shared by all operations below.
     */
    PecaAvariaDataAccess pecaavariaDa;

    public PecaAvariaBusiness(Context c) {
        this.pecaavariaDa = new PecaAvariaDataAccess(c);
    }

    public PecaAvariaBusiness(DBHelper db ,boolean p) {
        this.pecaavariaDa = new PecaAvariaDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object pecaavariaOb) {

        // A non-PecaAvaria argument fails here with ClassCastException before any check runs.
        PecaAvaria pecaavaria = (PecaAvaria) pecaavariaOb;

        // The checks run in order and the first zero ID throws. For PecaID 7 and AvariaID 0 the
        // call throws "AvariaID não informado" without looking at PecaAvariaID.
        if (pecaavaria.getPecaID() == 0)
            throw new RuntimeException("PecaID não informado");

        if (pecaavaria.getAvariaID() == 0)
            throw new RuntimeException("AvariaID não informado");

        if (pecaavaria.getPecaAvariaID() == 0)
            throw new RuntimeException("PecaAvariaID não informado");
    }

    /**
     * Has no checks, so Update sends any object straight to the data layer.
     */
    @Override
    public void ValidaUpdate(Object pecaavariaOb) {

    }

    @Override
    public long Insert(Object pecaavariaOb) {
        // Validation runs first, so an invalid object throws before the data layer sees it.
        ValidaInsert(pecaavariaOb);
        return this.pecaavariaDa.Insert(pecaavariaOb);
    }

    @Override
    public long Update(Object pecaavariaOb, String where) {
        ValidaUpdate(pecaavariaOb);
        return this.pecaavariaDa.Update(pecaavariaOb,where);
    }

    @Override
    public void Delete(String PecaAvariaID) {
        this.pecaavariaDa.Delete(PecaAvariaID);
    }

    @Override
    public Object GetById(String PecaAvariaID) {
        return this.pecaavariaDa.GetById(PecaAvariaID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.pecaavariaDa.GetList(filter,order);
    }

}
