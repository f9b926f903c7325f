/*
 * Validates and stores ProdutoModulo records through a ProdutoModuloDataAccess built by either
 * constructor. Insert requires three non-zero IDs and then delegates. Update, Delete, GetById and
 * GetList forward their arguments without checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoModuloDataAccess;
import br.com.allanex.smartapp.entities.ProdutoModulo;

import java.util.List;

public class ProdutoModuloBusiness extends ProviderBusiness {

    /**
     * Shared by all operations and fixed at construction.
     */
    ProdutoModuloDataAccess produtomoduloDa;

    public ProdutoModuloBusiness(Context c) {
        this.produtomoduloDa = new ProdutoModuloDataAccess(c);
    }

    public ProdutoModuloBusiness(DBHelper db ,boolean p) {
        this.produtomoduloDa = new ProdutoModuloDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object produtomoduloOb) {

        // Any other type throws ClassCastException at this cast.
        ProdutoModulo produtomodulo = (ProdutoModulo) produtomoduloOb;

        // The checks are ordered record ID, ProdutoId, ModuloId. For values 4, 0, 9 the call
        // throws "ProdutoId não informado" and never reads ModuloId.
        if (produtomodulo.getProdutoModuloId() == 0)
            throw new RuntimeException("ProdutoModuloId não informado");

        if (produtomodulo.getProdutoId() == 0)
            throw new RuntimeException("ProdutoId não informado");

        if (produtomodulo.getModuloId() == 0)
            throw new RuntimeException("ModuloId não informado");
    }

    @Override
    public void ValidaUpdate(Object produtomoduloOb) {

    }

    @Override
    public long Insert(Object produtomoduloOb) {
        // A failed check throws here, so the data layer is never asked to insert an incomplete
        // link.
        ValidaInsert(produtomoduloOb);
        return this.produtomoduloDa.Insert(produtomoduloOb);
    }

    @Override
    public long Update(Object produtomoduloOb, String where) {
        ValidaUpdate(produtomoduloOb);
        return this.produtomoduloDa.Update(produtomoduloOb,where);
    }

    @Override
    public void Delete(String ProdutoModuloID) {
        // The identifier string goes to the data layer unchanged.
        this.produtomoduloDa.Delete(ProdutoModuloID);
    }

    @Override
    public Object GetById(String ProdutoModuloID) {
        return this.produtomoduloDa.GetById(ProdutoModuloID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.produtomoduloDa.GetList(filter,order);
    }

}
