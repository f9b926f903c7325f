/*
 * Validates and stores Posto records through a PostoDataAccess created by either constructor.
 * Insert checks PostoID, RazaoSocial and EmpresaID and then delegates. The base operations and the
 * extra GetListSpinnerPosto query forward to the data layer unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PostoDataAccess;
import br.com.allanex.smartapp.entities.Posto;

import java.util.List;

public class PostoBusiness extends ProviderBusiness {

    PostoDataAccess postoDa;

    public PostoBusiness(Context c) {
        this.postoDa = new PostoDataAccess(c);
    }

    public PostoBusiness(DBHelper db ,boolean p) {
        this.postoDa = new PostoDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object postoOb) {

        Posto posto = (Posto) postoOb;

        if (posto.getPostoID() == 0)
            throw new RuntimeException("PostoID não informado");

        // EmpresaID is tested with length() and is therefore a string, while PostoID is compared
        // with 0. A null in either string field throws NullPointerException instead of the
        // message.
        if (posto.getRazaoSocial().length() == 0)
            throw new RuntimeException("RazaoSocial não informado");

        if (posto.getEmpresaID().length() == 0)
            throw new RuntimeException("EmpresaID não informado");
    }

    @Override
    public void ValidaUpdate(Object postoOb) {

    }

    @Override
    public long Insert(Object postoOb) {
        // Validation must precede the write, so a Posto that fails a check never reaches the data
        // layer.
        ValidaInsert(postoOb);
        return this.postoDa.Insert(postoOb);
    }

    @Override
    public long Update(Object postoOb, String where) {
        ValidaUpdate(postoOb);
        return this.postoDa.Update(postoOb,where);
    }

    @Override
    public void Delete(String PostoID) {
        this.postoDa.Delete(PostoID);
    }

    @Override
    public Object GetById(String PostoID) {
        return this.postoDa.GetById(PostoID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.postoDa.GetList(filter,order);
    }


    /**
     * This query is not declared on ProviderBusiness, so callers need a PostoBusiness reference
     * rather than the base type to reach it.
     */
    public List<?> GetListSpinnerPosto(String filter, String order) {
        return this.postoDa.GetListSpinnerPosto(filter,order);
    }
}
