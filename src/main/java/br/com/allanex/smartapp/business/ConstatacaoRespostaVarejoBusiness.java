/*
 * Guards and stores ConstatacaoRespostaVarejo records through a
 * ConstatacaoRespostaVarejoDataAccess held in constatacaorespostaDa. Insert validates before
 * writing: an empty ConstatacaoRespostaId, ConstatacaoRespostaGrupoId, Descricao or Ordem stops it
 * with a RuntimeException. The rules and the order of calls match ConstatacaoRespostaBusiness;
 * only the entity and data-access types differ.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ConstatacaoRespostaVarejoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ConstatacaoRespostaVarejo;

import java.util.List;

public class ConstatacaoRespostaVarejoBusiness extends ProviderBusiness {


    /**
     * Holds the Varejo data-access object, though it has the same name as the field in
     * ConstatacaoRespostaBusiness; all five persistence methods use it.
     */
    ConstatacaoRespostaVarejoDataAccess constatacaorespostaDa;

    public ConstatacaoRespostaVarejoBusiness(Context context) {
        constatacaorespostaDa = new ConstatacaoRespostaVarejoDataAccess(context);
    }

    public ConstatacaoRespostaVarejoBusiness(DBHelper context, boolean Juncao) {
        constatacaorespostaDa = new ConstatacaoRespostaVarejoDataAccess(context, Juncao);
    }

    @Override
    public void ValidaInsert(Object obj) {
        ConstatacaoRespostaVarejo constatacaoresposta = (ConstatacaoRespostaVarejo) obj;

        // Checks stop at the first empty field; for example, a record with an empty group id and
        // an empty Ordem reports only the group id. The cast runs first, so any object that is not
        // a ConstatacaoRespostaVarejo fails with ClassCastException.
        if (constatacaoresposta.getConstatacaoRespostaId().length() == 0) {
            throw new RuntimeException("ConstatacaoRespostaId não informado");
        }

        if (constatacaoresposta.getConstatacaoRespostaGrupoId().length() == 0) {
            throw new RuntimeException("ConstatacaoRespostaGrupoId não informado");
        }

        if (constatacaoresposta.getDescricao().length() == 0) {
            throw new RuntimeException("Descricao não informado");
        }

        // The three numeric flags, ExigeFoto, ExibeOrcamentacao and Ativo, take 0 for false, so
        // they are not checked.
        if (constatacaoresposta.getOrdem().length() == 0) {
            throw new RuntimeException("Ordem não informado");
        }
    }

    @Override
    public void ValidaUpdate(Object obj) {
    }

    @Override
    public long Insert(Object obj) {
        // Returns whatever the data-access Insert yields; the data-access Insert is not called
        // when validation throws.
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
