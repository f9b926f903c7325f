/*
 * Validates and stores PreLaudoQuestaoResposta records through a data-access object built by
 * either constructor. Insert checks the ID and the description, then delegates and returns the
 * data layer's long. Update, Delete, GetById and GetList are plain pass-throughs with no checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PreLaudoQuestaoRespostaDataAccess;
import br.com.allanex.smartapp.entities.PreLaudoQuestaoResposta;

import java.util.List;

public class PreLaudoQuestaoRespostaBusiness extends ProviderBusiness {

    /**
     * Owned by this instance and never reassigned after construction.
     */
    PreLaudoQuestaoRespostaDataAccess prelaudoquestaorespostaDa;

    public PreLaudoQuestaoRespostaBusiness(Context c) {
        this.prelaudoquestaorespostaDa = new PreLaudoQuestaoRespostaDataAccess(c);
    }

    public PreLaudoQuestaoRespostaBusiness(DBHelper db ,boolean p) {
        this.prelaudoquestaorespostaDa = new PreLaudoQuestaoRespostaDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object prelaudoquestaorespostaOb) {

        // Any other type fails this cast with ClassCastException before the field checks.
        PreLaudoQuestaoResposta prelaudoquestaoresposta = (PreLaudoQuestaoResposta) prelaudoquestaorespostaOb;

        // The first failing check decides the message. A record with ID 0 and an empty description
        // reports the ID only.
        if (prelaudoquestaoresposta.getPreLaudoQuestaoRespostaID() == 0)
            throw new RuntimeException("PreLaudoQuestaoRespostaID não informado");

        if (prelaudoquestaoresposta.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
    }

    @Override
    public void ValidaUpdate(Object prelaudoquestaorespostaOb) {

    }

    @Override
    public long Insert(Object prelaudoquestaorespostaOb) {
        // Throws from validation abort the insert, and the data layer is not touched.
        ValidaInsert(prelaudoquestaorespostaOb);
        return this.prelaudoquestaorespostaDa.Insert(prelaudoquestaorespostaOb);
    }

    @Override
    public long Update(Object prelaudoquestaorespostaOb, String where) {
        // ValidaUpdate is empty, so this call only forwards the object and clause.
        ValidaUpdate(prelaudoquestaorespostaOb);
        return this.prelaudoquestaorespostaDa.Update(prelaudoquestaorespostaOb,where);
    }

    @Override
    public void Delete(String PreLaudoQuestaoRespostaID) {
        // The string is handed on unchanged, and how it is matched is decided inside the
        // data-access class.
        this.prelaudoquestaorespostaDa.Delete(PreLaudoQuestaoRespostaID);
    }

    @Override
    public Object GetById(String PreLaudoQuestaoRespostaID) {
        return this.prelaudoquestaorespostaDa.GetById(PreLaudoQuestaoRespostaID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.prelaudoquestaorespostaDa.GetList(filter,order);
    }

}
