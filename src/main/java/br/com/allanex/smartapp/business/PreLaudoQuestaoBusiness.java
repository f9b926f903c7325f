/*
 * Validates and stores PreLaudoQuestao records via a PreLaudoQuestaoDataAccess built by either
 * constructor. Insert requires a non-zero ID and a non-empty description before it delegates.
 * Update, Delete, GetById and GetList forward directly to the data layer.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PreLaudoQuestaoDataAccess;
import br.com.allanex.smartapp.entities.PreLaudoQuestao;

import java.util.List;

public class PreLaudoQuestaoBusiness extends ProviderBusiness {

    /**
     * Created by either constructor and used by every operation in the class.
     */
    PreLaudoQuestaoDataAccess prelaudoquestaoDa;

    public PreLaudoQuestaoBusiness(Context c) {
        this.prelaudoquestaoDa = new PreLaudoQuestaoDataAccess(c);
    }

    public PreLaudoQuestaoBusiness(DBHelper db ,boolean p) {
        this.prelaudoquestaoDa = new PreLaudoQuestaoDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object prelaudoquestaoOb) {

        PreLaudoQuestao prelaudoquestao = (PreLaudoQuestao) prelaudoquestaoOb;

        if (prelaudoquestao.getPreLaudoQuestaoID() == 0)
            throw new RuntimeException("PreLaudoQuestaoID não informado");

        // For ID 3 with description "" the ID check passes and this one throws "Descricao não
        // informado". A null description throws NullPointerException here instead.
        if (prelaudoquestao.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
    }

    /**
     * Empty, so updates carry no field checks.
     */
    @Override
    public void ValidaUpdate(Object prelaudoquestaoOb) {

    }

    @Override
    public long Insert(Object prelaudoquestaoOb) {
        // Validation comes first, so nothing invalid reaches the data layer through this method.
        ValidaInsert(prelaudoquestaoOb);
        return this.prelaudoquestaoDa.Insert(prelaudoquestaoOb);
    }

    @Override
    public long Update(Object prelaudoquestaoOb, String where) {
        ValidaUpdate(prelaudoquestaoOb);
        return this.prelaudoquestaoDa.Update(prelaudoquestaoOb,where);
    }

    @Override
    public void Delete(String PreLaudoQuestaoID) {
        this.prelaudoquestaoDa.Delete(PreLaudoQuestaoID);
    }

    @Override
    public Object GetById(String PreLaudoQuestaoID) {
        return this.prelaudoquestaoDa.GetById(PreLaudoQuestaoID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.prelaudoquestaoDa.GetList(filter,order);
    }

}
