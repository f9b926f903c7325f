/*
 * Business layer for SubQuestionario records over SubQuestionarioDataAccess: Insert validates
 * three text fields first, and everything else forwards straight to the data-access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.SubQuestionarioDataAccess;
import br.com.allanex.smartapp.entities.SubQuestionario;

import java.util.List;

public class SubQuestionarioBusiness extends ProviderBusiness {

    SubQuestionarioDataAccess subquestionarioDa;

    public SubQuestionarioBusiness(Context pContext) {
        this.subquestionarioDa = new SubQuestionarioDataAccess(pContext);
    }

    public SubQuestionarioBusiness(DBHelper pContext, boolean pCreationMode) {
        this.subquestionarioDa = new SubQuestionarioDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object registro) {
        // Here the id and ProdutoId are text, so a missing value means an empty string rather than
        // zero.
        SubQuestionario SubQuestionario = (SubQuestionario) registro;
        // Checks stop at the first empty field; a null field throws NullPointerException from
        // length() instead of the RuntimeException.
        if (SubQuestionario.getSubQuestionarioId().length() == 0)
            throw new RuntimeException("SubQuestionarioId não informado");
        if (SubQuestionario.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
        if (SubQuestionario.getProdutoId().length() == 0)
            throw new RuntimeException("ProdutoId não informado");
    }

    @Override
    public void ValidaUpdate(Object registro) {

    }

    @Override
    public long Insert(Object registro) {
        // Validation runs before the insert, so a rejected record never reaches the data-access
        // call.
        ValidaInsert(registro);
        return this.subquestionarioDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        // ValidaUpdate is empty, so updates go through with any field values.
        ValidaUpdate(registro);
        return subquestionarioDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        subquestionarioDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {
        return subquestionarioDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return subquestionarioDa.GetList(filter, order);
    }

}
