/*
 * Validates and stores ProdutoPeca records via a ProdutoPecaDataAccess created by either
 * constructor. Insert requires its own ID, ProdutoID and PecaID to be non-zero before delegating.
 * The other operations are direct pass-throughs.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoPecaDataAccess;
import br.com.allanex.smartapp.entities.ProdutoPeca;

import java.util.List;

public class ProdutoPecaBusiness extends ProviderBusiness {

    /**
     * Set once by a constructor and used by every method below.
     */
    ProdutoPecaDataAccess produtopecaDa;

    public ProdutoPecaBusiness(Context c) {
        this.produtopecaDa = new ProdutoPecaDataAccess(c);
    }

    public ProdutoPecaBusiness(DBHelper db ,boolean p) {
        this.produtopecaDa = new ProdutoPecaDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object produtopecaOb) {

        // A non-ProdutoPeca argument throws ClassCastException here.
        ProdutoPeca produtopeca = (ProdutoPeca) produtopecaOb;

        // The first zero wins. With ProdutoPecaID 2, ProdutoID 5 and PecaID 0, only the last check
        // fails and throws "PecaID não informado".
        if (produtopeca.getProdutoPecaID() == 0)
            throw new RuntimeException("ProdutoPecaID não informado");

        if (produtopeca.getProdutoID() == 0)
            throw new RuntimeException("ProdutoID não informado");

        if (produtopeca.getPecaID() == 0)
            throw new RuntimeException("PecaID não informado");
    }

    /**
     * Empty, so updates are not validated.
     */
    @Override
    public void ValidaUpdate(Object produtopecaOb) {
      
    }

    @Override
    public long Insert(Object produtopecaOb) {
        // Validation runs before the write, and an exception leaves the data layer untouched.
        ValidaInsert(produtopecaOb);
        return this.produtopecaDa.Insert(produtopecaOb);
    }

    @Override
    public long Update(Object produtopecaOb, String where) {
        ValidaUpdate(produtopecaOb);
        // Forwards the object and where string straight to the data layer.
        return this.produtopecaDa.Update(produtopecaOb,where);
    }

    @Override
    public void Delete(String ProdutoPecaID) {
        this.produtopecaDa.Delete(ProdutoPecaID);
    }

    @Override
    public Object GetById(String ProdutoPecaID) {
        return this.produtopecaDa.GetById(ProdutoPecaID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.produtopecaDa.GetList(filter,order);
    }

}
