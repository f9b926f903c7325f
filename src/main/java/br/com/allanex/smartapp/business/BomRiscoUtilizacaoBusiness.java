/*
 * Validates BomRiscoUtilizacao entries before insertion and forwards storage to
 * BomRiscoUtilizacaoDataAccess. Insert throws a RuntimeException when the ID is zero or the
 * description empty, before anything is stored; Update, Delete and the reads pass their arguments
 * straight through. GetListSpinnerBomRiscoUtilizacao is a second list query alongside GetList.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.BomRiscoUtilizacaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.BomRiscoUtilizacao;

import java.util.List;

public class BomRiscoUtilizacaoBusiness extends ProviderBusiness {

    BomRiscoUtilizacaoDataAccess bomRiscoUtilizacaoDa;

    public BomRiscoUtilizacaoBusiness (final Context context){
        this.bomRiscoUtilizacaoDa = new BomRiscoUtilizacaoDataAccess(context);
    }

    /**
     * Instead of a Context, the given DBHelper and transacao flag go unchanged to the data access
     * object.
     */
    public BomRiscoUtilizacaoBusiness (final DBHelper dbHelper, final boolean transacao){
        this.bomRiscoUtilizacaoDa = new BomRiscoUtilizacaoDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {

        // Checks stop at the first failure: ID 7 with an empty description throws the Descrição
        // message, while ID 0 throws the ID message whatever the description.
        BomRiscoUtilizacao entity = (BomRiscoUtilizacao) object;

        if (entity.getBomRiscoUtilizacaoID() == 0)
            throw new RuntimeException("BomRiscoUtilizacao não informado");

        if (entity.getDescricao().length() == 0)
            throw new RuntimeException("Descrição não informada");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return bomRiscoUtilizacaoDa.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return bomRiscoUtilizacaoDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        bomRiscoUtilizacaoDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return bomRiscoUtilizacaoDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return bomRiscoUtilizacaoDa.GetList(where, orderBy);
    }

    public List<?> GetListSpinnerBomRiscoUtilizacao(String where, String orderBy) {
        return bomRiscoUtilizacaoDa.GetListSpinnerBomRiscoUtilizacao (where, orderBy);
    }


}
