/*
 * Validates Acessorio records and forwards them to AcessorioDataAccess, which does all the storage
 * work, and each ProviderBusiness override delegates to the one data access object built in the
 * constructor. Insert runs ValidaInsert first, so an invalid entity throws before anything reaches
 * the data layer. Update runs ValidaUpdate, which accepts any object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AcessorioDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Acessorio;

import java.util.List;

public class AcessorioBusiness extends ProviderBusiness {

    AcessorioDataAccess acessorioDa;

    public AcessorioBusiness (final Context context){
        this.acessorioDa = new AcessorioDataAccess(context);
    }

    public AcessorioBusiness (final DBHelper dbHelper, final boolean transacao){
        this.acessorioDa = new AcessorioDataAccess(dbHelper, transacao);
    }

    /**
     * Each check throws a RuntimeException with a message naming the field and stops at the first
     * failure; a zero number or empty text counts as not given, and an object that is not an
     * Acessorio fails the cast with ClassCastException.
     */
    @Override
    public void ValidaInsert(Object object) {
        Acessorio entity = (Acessorio)object;

        if (entity.getAcessorioId() == 0)
            throw new RuntimeException("AcessorioId não informado");

        if (entity.getAcessorio().length() == 0)
            throw new RuntimeException("Acessorio não informado");

        if (entity.getTesteFuncionamento() == 0)
            throw new RuntimeException("TesteFuncionamento não informado");

        if (entity.getExcluido() == 0)
            throw new RuntimeException("Excluido não informado");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);

        return acessorioDa.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);

        return acessorioDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        acessorioDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return acessorioDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return acessorioDa.GetList(where, orderBy);
    }
}
