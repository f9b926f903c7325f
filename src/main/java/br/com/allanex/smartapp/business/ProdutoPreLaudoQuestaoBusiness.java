/*
 * Validates and stores ProdutoPreLaudoQuestao records through a data-access object built by either
 * constructor. Insert checks three IDs and the FrustraSolicitacao field for non-zero values before
 * it delegates. Update, Delete, GetById and GetList forward without checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.ProdutoPreLaudoQuestaoDataAccess;
import br.com.allanex.smartapp.entities.ProdutoPreLaudoQuestao;

import java.util.List;

public class ProdutoPreLaudoQuestaoBusiness extends ProviderBusiness {

    /**
     * Created by the chosen constructor and reused by all operations.
     */
    ProdutoPreLaudoQuestaoDataAccess produtoprelaudoquestaoDa;

    public ProdutoPreLaudoQuestaoBusiness(Context c) {
        this.produtoprelaudoquestaoDa = new ProdutoPreLaudoQuestaoDataAccess(c);
    }

    public ProdutoPreLaudoQuestaoBusiness(DBHelper db ,boolean p) {
        this.produtoprelaudoquestaoDa = new ProdutoPreLaudoQuestaoDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object produtoprelaudoquestaoOb) {

        // Passing any other type fails this cast with ClassCastException.
        ProdutoPreLaudoQuestao produtoprelaudoquestao = (ProdutoPreLaudoQuestao) produtoprelaudoquestaoOb;

        // The four checks run in order and the first zero throws its message. A record with every
        // ID set but FrustraSolicitacao 0 fails only at the last check.
        if (produtoprelaudoquestao.getProdutoPreLaudoQuestaoID() == 0)
            throw new RuntimeException("ProdutoPreLaudoQuestaoID não informado");

        if (produtoprelaudoquestao.getProdutoID() == 0)
            throw new RuntimeException("ProdutoID não informado");

        if (produtoprelaudoquestao.getPreLaudoQuestaoID() == 0)
            throw new RuntimeException("PreLaudoQuestaoID não informado");

        // FrustraSolicitacao is held to the same non-zero rule as the IDs, so a record with 0
        // there cannot be inserted through this class.
        if (produtoprelaudoquestao.getFrustraSolicitacao() == 0)
            throw new RuntimeException("FrustraSolicitacao não informado");
    }

    @Override
    public void ValidaUpdate(Object produtoprelaudoquestaoOb) {
      
    }

    @Override
    public long Insert(Object produtoprelaudoquestaoOb) {
        // The insert proceeds only when all four checks pass.
        ValidaInsert(produtoprelaudoquestaoOb);
        return this.produtoprelaudoquestaoDa.Insert(produtoprelaudoquestaoOb);
    }

    @Override
    public long Update(Object produtoprelaudoquestaoOb, String where) {
        ValidaUpdate(produtoprelaudoquestaoOb);
        // No checks apply, because ValidaUpdate is empty.
        return this.produtoprelaudoquestaoDa.Update(produtoprelaudoquestaoOb,where);
    }

    @Override
    public void Delete(String ProdutoPreLaudoQuestaoID) {
        this.produtoprelaudoquestaoDa.Delete(ProdutoPreLaudoQuestaoID);
    }

    @Override
    public Object GetById(String ProdutoPreLaudoQuestaoID) {
        return this.produtoprelaudoquestaoDa.GetById(ProdutoPreLaudoQuestaoID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.produtoprelaudoquestaoDa.GetList(filter,order);
    }

}
