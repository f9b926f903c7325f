/*
 * Adapts a ProdutoConstatacaoItemVarejoDataAccess to the ProviderBusiness contract. ValidaInsert
 * requires nine numeric fields, including flags and order, to be non-zero. Insert, Update, Delete,
 * GetById and GetList forward directly to the data-access field. GetGroups adds a grouped query
 * that is forwarded the same way.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoConstatacaoItemVarejoDataAccess;
import br.com.allanex.smartapp.entities.ProdutoConstatacaoItemVarejo;

import java.util.List;

public class ProdutoConstatacaoItemVarejoBusiness extends ProviderBusiness {

    /**
     * Holds the data-access object created by the constructor, and every operation below goes
     * through it.
     */
    ProdutoConstatacaoItemVarejoDataAccess produtoConstatacaoItemVarejo;

    public ProdutoConstatacaoItemVarejoBusiness(Context c) {

        this.produtoConstatacaoItemVarejo = new ProdutoConstatacaoItemVarejoDataAccess(c);

    }

    public ProdutoConstatacaoItemVarejoBusiness(DBHelper db,  boolean b) {

        this.produtoConstatacaoItemVarejo = new ProdutoConstatacaoItemVarejoDataAccess(db, b);
    }

    /**
     * Valida a inserção do objeto
     */

    @Override
    public void ValidaInsert(Object pObj) {

        // A wrong type fails this cast with ClassCastException.
        ProdutoConstatacaoItemVarejo da =(ProdutoConstatacaoItemVarejo)pObj;

        // The checks run in declaration order and stop at the first zero. An item with all IDs set
        // but Ordem 0 throws "Ordem não informado" before Ativo is examined.
        if (da.getProdutoId() == 0)
            throw new RuntimeException("ProdutoId não informado");

        if (da.getConstatacaoGrupoId() == 0)
            throw new RuntimeException("ConstatacaoGrupoId não informado");

        if (da.getConstatacaoItemGrupoId() == 0)
            throw new RuntimeException("ConstatacaoItemGrupoId não informado");

        if (da.getConstatacaoItemId() == 0)
            throw new RuntimeException("ConstatacaoItemId não informado");

        if (da.getConstatacaoTipoRespostaId() == 0)
            throw new RuntimeException("ConstatacaoTipoRespostaId não informado");

        if (da.getConstatacaoRespostaGrupoId() == 0)
            throw new RuntimeException("ConstatacaoRespostaGrupoId não informado");

        // ExigeFoto, Ordem and Ativo follow the same non-zero rule as the IDs, so a value of 0 in
        // any of them is rejected like a missing value.
        if (da.getExigeFoto() == 0)
            throw new RuntimeException("ExigeFoto não informado");

        if (da.getOrdem() == 0)
            throw new RuntimeException("Ordem não informado");

        if (da.getAtivo() == 0)
            throw new RuntimeException("Ativo não informado");
    }

    @Override
    public void ValidaUpdate(Object pObj) {

    }

    @Override
    public long Insert(Object pObj) {

        // Returns the data-access insert result as is.
        return this.produtoConstatacaoItemVarejo.Insert(pObj);
    }

    @Override
    public long Update(Object pObj, String WhereClause) {
        // The clause string reaches the data layer unchanged.
        return this.produtoConstatacaoItemVarejo.Update(pObj, WhereClause);
    }

    @Override
    public void Delete(String WhereClause) {

        // The argument is a clause string, forwarded without inspection.
        this.produtoConstatacaoItemVarejo.Delete(WhereClause);
    }

    @Override
    public Object GetById(String WhereClause) {

        return this.produtoConstatacaoItemVarejo.GetById(WhereClause);
    }

    @Override
    public List<?> GetList(String where, String orderBy) {

        return this.produtoConstatacaoItemVarejo.GetList(where, orderBy);

    }

    /**
     * Not declared on ProviderBusiness, so it is reachable only through this concrete type. Both
     * arguments pass through untouched.
     */
    public List<?> GetGroups(String where, String orderBy) {

        return this.produtoConstatacaoItemVarejo.GetGroups(where, orderBy);
    }
}
