/*
 * Forwards signature records of a coleta to a data-access object built from either a Context or a
 * DBHelper. Insert writes without running ValidaInsert, so the three required-field checks apply
 * only when a caller invokes them first. Update runs ValidaUpdate, which is empty, before
 * delegating.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaAssinaturaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaAssinatura;

import java.util.List;

public class ColetaAssinaturaBusiness extends ProviderBusiness {
    ColetaAssinaturaDataAccess coletaassinaturaDa;

    public ColetaAssinaturaBusiness(Context context) {
        super();
        this.coletaassinaturaDa = new ColetaAssinaturaDataAccess(context);
    }

    public ColetaAssinaturaBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaassinaturaDa = new ColetaAssinaturaDataAccess(helper, podeFecharBase);
    }

    /**
     * Requires a nonzero ColetaAssinaturaId, then a non-empty Observacao and PathAssinatura, and
     * throws at the first failure. An entity with an id but an empty Observacao reports
     * "Observacao não informado" even if PathAssinatura is also empty. A null string throws
     * NullPointerException instead.
     */
    public void ValidaInsert(Object oEntity) {
        ColetaAssinatura oColetaAssinatura = (ColetaAssinatura) oEntity;

        if (oColetaAssinatura.getColetaAssinaturaId() == 0) {
            throw new RuntimeException("ColetaAssinaturaId não informado");
        }

        if (oColetaAssinatura.getObservacao().length() == 0) {
            throw new RuntimeException("Observacao não informado");
        }

        if (oColetaAssinatura.getPathAssinatura().length() == 0) {
            throw new RuntimeException("PathAssinatura não informado");
        }
    }

    /**
     * Writes the entity as given; no validation runs on this path.
     */
    public long Insert(Object oEntity) {
        return this.coletaassinaturaDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        ValidaUpdate(oEntity);
        return this.coletaassinaturaDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaassinaturaDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaassinaturaDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaassinaturaDa.GetList(pWhere, pOrder);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
