/*
 * Passes AssinaturasProtocolo operations straight to AssinaturasProtocoloDataAccess; both
 * validation hooks accept any object, so Insert and Update reach the data layer unchanged. Besides
 * the ProviderBusiness operations it exposes database creation and free SQL execution from the
 * same data access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AssinaturasProtocoloDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class AssinaturasProtocoloBusiness extends ProviderBusiness {

    AssinaturasProtocoloDataAccess AssinaturasProtocoloDA;


    public AssinaturasProtocoloBusiness (final Context context){
        this.AssinaturasProtocoloDA  = new AssinaturasProtocoloDataAccess(context);
    }

    /**
     * Takes an existing DBHelper and the transacao flag instead of a Context and hands both
     * unchanged to the data access object.
     */
    public AssinaturasProtocoloBusiness (final DBHelper dbHelper, final boolean transacao){
        this.AssinaturasProtocoloDA = new AssinaturasProtocoloDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {
    }

    @Override
    public void ValidaUpdate(Object object){
    }

    @Override
    public long Insert(Object object) {
        this.ValidaInsert (object);
        return AssinaturasProtocoloDA.Insert(object);
    }

    @Override
    public long Update(Object object, String where) {
        this.ValidaUpdate (object);
        return AssinaturasProtocoloDA.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        AssinaturasProtocoloDA.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return AssinaturasProtocoloDA.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return AssinaturasProtocoloDA.GetList(where, orderBy);
    }

    public boolean createDataBase() {return AssinaturasProtocoloDA.createDataBase();}

    /**
     * The sql text is forwarded as given; nothing here checks or binds it.
     */
    public void execSqlFree( String sql) {AssinaturasProtocoloDA.execSqlFree(sql);}
}
