/*
 * Wraps a ColetaServicosAdicionaisDataAccess with the usual insert check, plain forwarding for
 * writes and queries, and three extra pass-through calls. Those calls cover service items by
 * client, product and coleta, their responses, and database creation. The data access object is
 * created once by either constructor and is private to this class.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaServicosAdicionaisDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;

import java.util.List;

public class ColetaServicosAdicionaisBusiness extends ProviderBusiness {
    private ColetaServicosAdicionaisDataAccess servicosAdicionaisDAO;

    public ColetaServicosAdicionaisBusiness(Context context) {
        servicosAdicionaisDAO = new ColetaServicosAdicionaisDataAccess(context);
    }

    public ColetaServicosAdicionaisBusiness(DBHelper db, boolean isTransaction) {
        servicosAdicionaisDAO = new ColetaServicosAdicionaisDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // A wrong type throws ClassCastException here. A getId of 0 is treated as no id supplied.
        ColetaServicosAdicionais _ColetaFreio = (ColetaServicosAdicionais) obj;

        if ((_ColetaFreio.getId() == 0)) {
            throw new RuntimeException("ID não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // Returns the data layer's result, the new row id.
        return servicosAdicionaisDAO.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        // The where string selects the rows and is forwarded unchanged, along with the data
        // layer's return value.
        return servicosAdicionaisDAO.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        servicosAdicionaisDAO.Delete(where);
    }

    @Override
    public Object GetById(String where) {


        return servicosAdicionaisDAO.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return servicosAdicionaisDAO.GetList(where, orderby);
    }

    /**
     * All four arguments go straight to the data layer in the same order, and its list is returned
     * unchanged.
     */
    public List<?> GetServicosAdicionaisItem(Integer ClienteId, Integer ProdutoId, String where, int ColetaId)
    {
        return servicosAdicionaisDAO.GetServicosAdicionaisItem(ClienteId, ProdutoId, where, ColetaId);
    }
    public List<?> GetServicosAdicionaisItemResposta(String where)
    {
        // The filter string is forwarded to the data layer's response query unchanged.
        return servicosAdicionaisDAO.GetSericosAdicionaisItemResposta(where);
    }

    public boolean createDataBase()
    {
        // Returns the data layer's boolean unchanged.
        return servicosAdicionaisDAO.createDataBase();
    }
}
