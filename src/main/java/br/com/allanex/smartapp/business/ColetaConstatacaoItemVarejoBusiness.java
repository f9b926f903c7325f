/*
 * Validates and stores ColetaConstatacaoItemVarejo records by wrapping a
 * ColetaConstatacaoItemVarejoDataAccess. Either constructor sets that object, and every operation
 * delegates to it. Insert throws unless ColetaId and ConstatacaoItemId are both nonzero, then
 * returns the data layer's result. Update calls ValidaUpdate before forwarding the object and
 * where clause. Delete, GetById, GetList and execSqlFree forward their arguments unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaConstatacaoItemVarejoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItemVarejo;

import java.util.List;

public class ColetaConstatacaoItemVarejoBusiness extends ProviderBusiness {

    //Atributos
    ColetaConstatacaoItemVarejoDataAccess coletaconstatacaoitemDa;

    //Construtor
    public ColetaConstatacaoItemVarejoBusiness(Context context){
        // The data-access object is held in coletaconstatacaoitemDa, the field name shared with
        // the non-retail class. Here it holds the Varejo data-access type.
        this.coletaconstatacaoitemDa = new ColetaConstatacaoItemVarejoDataAccess(context);
    }

    /**
     * Passes the given DBHelper and inT flag straight to the data-access object.
     */
    public ColetaConstatacaoItemVarejoBusiness(DBHelper db, boolean inT){
        this.coletaconstatacaoitemDa = new ColetaConstatacaoItemVarejoDataAccess(db, inT);
    }

    //Valida Insert
    public void ValidaInsert(Object obj)
    {
        // The cast throws ClassCastException for any other type.
        ColetaConstatacaoItemVarejo coletaconstatacaoitem = (ColetaConstatacaoItemVarejo) obj;
        if (coletaconstatacaoitem.getColetaId()== 0)
        {
            throw new RuntimeException("ColetaId não informado");
        }
        // This check is reached only when ColetaId is nonzero.
        if (coletaconstatacaoitem.getConstatacaoItemId()== 0)
        {
            throw new RuntimeException("ConstatacaoItemId não informado");
        }
    }

    //Valida UPDATE
    public void ValidaUpdate(Object obj)
    {

    }

    @Override
    public long Insert(Object obj) {
        // The check runs before the write. A record with ColetaId 0 throws "ColetaId não
        // informado" and is never inserted.
        ValidaInsert(obj);
        return this.coletaconstatacaoitemDa.Insert(obj);

    }

    @Override
    public long Update(Object obj,String where) {
        ValidaUpdate(obj);
        return this.coletaconstatacaoitemDa.Update(obj,where);
    }

    @Override
    public void Delete(String where){
        this.coletaconstatacaoitemDa.Delete(where);
    }

    @Override
    public Object GetById(String id) {
        return this.coletaconstatacaoitemDa.GetById(id);
    }

    @Override
    public List<?> GetList(String where, String orderBy) {
        return this.coletaconstatacaoitemDa.GetList(where, orderBy);
    }

    /**
     * The SQL text goes to the data layer as given, with no checks at this level.
     */
    public void execSqlFree(String sql) {
        this.coletaconstatacaoitemDa.execSqlFree(sql);
    }


}
