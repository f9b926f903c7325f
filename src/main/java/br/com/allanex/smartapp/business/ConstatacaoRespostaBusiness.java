/*
 * Guards and stores ConstatacaoResposta records. Insert first runs ValidaInsert, so a record with
 * an empty id, group id, Descricao or Ordem raises a RuntimeException and never reaches
 * ConstatacaoRespostaDataAccess. Update calls ValidaUpdate, which checks nothing in this class,
 * and then forwards. Delete, GetById and GetList pass straight through to the data-access object
 * built by the constructor.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ConstatacaoRespostaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ConstatacaoResposta;

import java.util.List;

public class ConstatacaoRespostaBusiness extends ProviderBusiness {

    ConstatacaoRespostaDataAccess constatacaorespostaDa;

    public ConstatacaoRespostaBusiness(Context context) {
        constatacaorespostaDa = new ConstatacaoRespostaDataAccess(context);
    }

    public ConstatacaoRespostaBusiness(DBHelper context, boolean Juncao) {
        constatacaorespostaDa = new ConstatacaoRespostaDataAccess(context, Juncao);
    }

    @Override
    public void ValidaInsert(Object obj) {
        ConstatacaoResposta constatacaoresposta = (ConstatacaoResposta) obj;

        // Fields are read as strings, ids included, and checked in this order, so a record with
        // both Descricao and Ordem empty gets the Descricao message. A null value throws
        // NullPointerException.
        if (constatacaoresposta.getConstatacaoRespostaId().length() == 0) {
            throw new RuntimeException("ConstatacaoRespostaId não informado");
        }

        if (constatacaoresposta.getConstatacaoRespostaGrupoId().length() == 0) {
            throw new RuntimeException("ConstatacaoRespostaGrupoId não informado");
        }

        if (constatacaoresposta.getDescricao().length() == 0) {
            throw new RuntimeException("Descricao não informado");
        }

        // ExigeFoto, ExibeOrcamentacao and Ativo are flags where 0 means false, so they are not
        // checked.
        if (constatacaoresposta.getOrdem().length() == 0) {
            throw new RuntimeException("Ordem não informado");
        }
    }

    @Override
    public void ValidaUpdate(Object obj) {
    }

    @Override
    public long Insert(Object obj) {
        // Validation comes before the write, so when a check fails the exception reaches the
        // caller and the data-access Insert is never called.
        ValidaInsert(obj);
        return constatacaorespostaDa.Insert(obj);
    }

    @Override
    public long Update(Object obj, String id) {
        ValidaUpdate(obj);
        return constatacaorespostaDa.Update(obj, id);
    }

    @Override
    public void Delete(String id) {

        constatacaorespostaDa.Delete(id);
    }

    @Override
    public Object GetById(String id) {
        return constatacaorespostaDa.GetById(id);
    }

    @Override
    public List<?> GetList(String whereClausure, String ordenation) {
        return constatacaorespostaDa.GetList(whereClausure, ordenation);
    }
}
