/*
 * Forwards accessory records collected during a coleta to a data-access object, and also exposes a
 * raw statement pass-through. ValidaInsert stands apart: neither Insert nor Update invokes it, so
 * callers that want the required-field checks must call it before Insert.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaAcessorioDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaAcessorio;

import java.util.List;

public class ColetaAcessorioBusiness extends ProviderBusiness {
    ColetaAcessorioDataAccess coletaacessorioDa;

    public ColetaAcessorioBusiness(Context context) {
        super();
        this.coletaacessorioDa = new ColetaAcessorioDataAccess(context);
    }

    public ColetaAcessorioBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaacessorioDa = new ColetaAcessorioDataAccess(helper, podeFecharBase);
    }

    /**
     * Checks four fields in order and throws on the first failure: a nonzero ColetaID, then a
     * non-empty AcessorioID, Marca and Funciona. For example, an entity with ColetaID 5 and an
     * empty Marca fails with "Marca não informado". A null string field throws
     * NullPointerException at length().
     */
    public void ValidaInsert(Object oEntity) {
        ColetaAcessorio oColetaAcessorio = (ColetaAcessorio) oEntity;

        if (oColetaAcessorio.getColetaID() == 0) {
            throw new RuntimeException("ColetaID não informado");
        }

        if (oColetaAcessorio.getAcessorioID().length() == 0) {
            throw new RuntimeException("AcessorioID não informado");
        }

        if (oColetaAcessorio.getMarca().length() == 0) {
            throw new RuntimeException("Marca não informado");
        }

        if (oColetaAcessorio.getFunciona().length() == 0) {
            throw new RuntimeException("Funciona não informado");
        }
    }

    /**
     * Writes the entity as given, with no call to ValidaInsert.
     */
    public long Insert(Object oEntity) {
        return this.coletaacessorioDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletaacessorioDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaacessorioDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaacessorioDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaacessorioDa.GetList(pWhere, pOrder);
    }

    /**
     * Hands the sql text to the data-access object unchanged, and returns nothing to report its
     * outcome.
     */
    public void execSqlFree(String sql) {
        this.coletaacessorioDa.execSqlFree(sql);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }

}
