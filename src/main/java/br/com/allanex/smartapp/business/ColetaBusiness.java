/*
 * Forwards coleta (inspection) records to a data-access object built from either a Context or a
 * DBHelper with the podeFecharBase flag. Beyond the CRUD forwards, it exposes a raw statement
 * call, a required-field cursor query, database creation and deletion helpers. All of these
 * delegate directly. Insert and Update skip ValidaInsert, so its nine required-field checks apply
 * only when a caller runs it before Insert.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.allanex.smartapp.dataaccess.ColetaDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Coleta;

import java.util.List;

public class ColetaBusiness extends ProviderBusiness {
    ColetaDataAccess coletaDa;

    public ColetaBusiness(Context context) {
        super();
        this.coletaDa = new ColetaDataAccess(context);
    }

    public ColetaBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.coletaDa = new ColetaDataAccess(helper, podeFecharBase);
    }

    /**
     * Checks six numeric ids against zero, then two dates against null, then LoginInclusao for
     * emptiness, and throws on the first failure. For example, a coleta with every id set but a
     * null DataRealizacao fails with "DataRealizacao não informado". A null LoginInclusao throws
     * NullPointerException at length().
     */
    public void ValidaInsert(Object oEntity) {
        Coleta oColeta = (Coleta) oEntity;

        if (oColeta.getProdutoID() == 0) {
            throw new RuntimeException("ProdutoID não informado");
        }

        if (oColeta.getSituacaoID() == 0) {
            throw new RuntimeException("SituacaoID não informado");
        }

        if (oColeta.getFinalidadeID() == 0) {
            throw new RuntimeException("FinalidadeID não informado");
        }

        // The message says OrigemID although the field read is ColetaOrigemID; keep both in mind
        // when matching error text.
        if (oColeta.getColetaOrigemID() == 0) {
            throw new RuntimeException("OrigemID não informado");
        }

        if (oColeta.getEmpresaID() == 0) {
            throw new RuntimeException("EmpresaID não informado");
        }

        if (oColeta.getVistoriadorID() == 0) {
            throw new RuntimeException("VistoriadorID não informado");
        }

        // The dates are only null-checked, so any non-null value passes regardless of its content.
        if (oColeta.getDataCadastro() == null) {
            throw new RuntimeException("DataCadastro não informado");
        }

        if (oColeta.getDataRealizacao() == null) {
            throw new RuntimeException("DataRealizacao não informado");
        }

        if (oColeta.getLoginInclusao().length() == 0) {
            throw new RuntimeException("LoginInclusao não informado");
        }

    }

    public long Insert(Object oEntity) {
        return this.coletaDa.Insert(oEntity);
    }

    public long Update(Object oEntity, String pWhere) {
        return this.coletaDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.coletaDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.coletaDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.coletaDa.GetList(pWhere, pOrder);
    }

    public void execSqlFree(String sql) {
        this.coletaDa.execSqlFree(sql);
    }

    /**
     * Returns the data-access cursor unchanged, so callers must test for null and close the cursor
     * they receive.
     */
    public Cursor GetCampoObrigatorio(String coletaID) {
        Cursor cursor = null;

        try {
            cursor = this.coletaDa.GetCampoObrigatorio(coletaID);
        } catch (Exception ex) {
            // on failure the cursor stays null
            Log.e("ColetaBusiness", "GetCampoObrigatorio failed for coleta " + coletaID, ex);
        }

        return cursor;
    }

    public boolean createDataBase() {
        return this.coletaDa.createDataBase();
    }

    /**
     * Returns the data-access count as given.
     */
    public int verificaVistoriasMaisDe7DiasDelete() {
        return this.coletaDa.verificaVistoriasMaisDe7DiasDelete();
    }

    /**
     * Forwards the id unchanged; this class does no checks of its own before the data-access
     * deletion.
     */
    public void deletaVistoria(int coletaId) { this.coletaDa.deletaVistoria(coletaId); }



    @Override
    public void ValidaUpdate(Object oEntity) {
    }

}
