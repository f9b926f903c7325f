/*
 * Validates and stores Produto records through a ProdutoDataAccess created by either constructor.
 * Insert requires a non-zero ProdutoId and a non-empty Nome before it delegates. The remaining
 * operations forward their arguments directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoDataAccess;
import br.com.allanex.smartapp.entities.Produto;

import java.util.List;

public class ProdutoBusiness extends ProviderBusiness {

    ProdutoDataAccess produtoDa;

    public ProdutoBusiness(Context c) {
        this.produtoDa = new ProdutoDataAccess(c);
    }

    public ProdutoBusiness(DBHelper db ,boolean p) {
        this.produtoDa = new ProdutoDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object produtoOb) {

        // A non-Produto argument throws ClassCastException here.
        Produto produto = (Produto) produtoOb;

        if (produto.getProdutoId() == 0)
            throw new RuntimeException("ProdutoId não informado");

        // Runs only once the ID is non-zero. A null Nome throws NullPointerException rather than
        // "Nome não informado".
        if (produto.getNome().length() == 0)
            throw new RuntimeException("Nome não informado");
    }

    @Override
    public void ValidaUpdate(Object produtoOb) {

    }

    @Override
    public long Insert(Object produtoOb) {
        // Validation is the only guard between the caller and the data layer's insert.
        ValidaInsert(produtoOb);
        return this.produtoDa.Insert(produtoOb);
    }

    @Override
    public long Update(Object produtoOb, String where) {
        // Performs no checks before updating, because ValidaUpdate is empty.
        ValidaUpdate(produtoOb);
        return this.produtoDa.Update(produtoOb,where);
    }

    @Override
    public void Delete(String ProdutoID) {
        this.produtoDa.Delete(ProdutoID);
    }

    @Override
    public Object GetById(String ProdutoID) {
        return this.produtoDa.GetById(ProdutoID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.produtoDa.GetList(filter,order);
    }

}
