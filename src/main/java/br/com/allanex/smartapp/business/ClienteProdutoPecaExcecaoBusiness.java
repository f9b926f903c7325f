/*
 * Wraps a data-access object for client-product-part exception records and adds a required-field
 * check before inserts. Each constructor builds its own data-access instance, either from an
 * Android Context or from a DBHelper plus the podeFecharBase flag passed through unchanged. Every
 * other method forwards to that instance. Insert runs ValidaInsert first, so an invalid record
 * throws before anything is written. Update calls ValidaUpdate, which is empty here, so updates
 * pass straight through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteProdutoPecaExcecaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoPecaExcecao;

import java.util.List;

public class ClienteProdutoPecaExcecaoBusiness    extends ProviderBusiness {
    ClienteProdutoPecaExcecaoDataAccess clienteprodutopecaexcecaoDa;

    public ClienteProdutoPecaExcecaoBusiness(Context context) {
        super();
        this.clienteprodutopecaexcecaoDa = new ClienteProdutoPecaExcecaoDataAccess(context);
    }

    public ClienteProdutoPecaExcecaoBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.clienteprodutopecaexcecaoDa = new ClienteProdutoPecaExcecaoDataAccess(helper, podeFecharBase);
    }

    /**
     * Casts to ClienteProdutoPecaExcecao, so an object of any other type fails with
     * ClassCastException. It then tests five numeric fields against zero in order, and only the
     * first failure is reported. For example, a record with ClienteID 0 and PecaID 0 throws
     * "ClienteID não informado". ExibePeca is rejected at 0 like the IDs, so a zero value for it
     * can never be stored through Insert.
     */
    public void ValidaInsert(Object oEntity) {
        ClienteProdutoPecaExcecao oClienteProdutoPecaExcecao = (ClienteProdutoPecaExcecao) oEntity;

        if (oClienteProdutoPecaExcecao.getClienteProdutoPecaExcecaoID() == 0) {
            throw new RuntimeException("ClienteProdutoPecaExcecaoID não informado");
        }

        if (oClienteProdutoPecaExcecao.getClienteID() == 0) {
            throw new RuntimeException("ClienteID não informado");
        }

        if (oClienteProdutoPecaExcecao.getProdutoID() == 0) {
            throw new RuntimeException("ProdutoID não informado");
        }

        if (oClienteProdutoPecaExcecao.getPecaID() == 0) {
            throw new RuntimeException("PecaID não informado");
        }

        if (oClienteProdutoPecaExcecao.getExibePeca() == 0) {
            throw new RuntimeException("ExibePeca não informado");
        }
    }

    public long Insert(Object oEntity) {
        ValidaInsert(oEntity);
        return this.clienteprodutopecaexcecaoDa.Insert(oEntity);
    }

    /**
     * The pWhere string goes to the data-access object unchanged and alone selects which rows are
     * updated.
     */
    public long Update(Object oEntity, String pWhere) {
        ValidaUpdate(oEntity);
        return this.clienteprodutopecaexcecaoDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.clienteprodutopecaexcecaoDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.clienteprodutopecaexcecaoDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.clienteprodutopecaexcecaoDa.GetList(pWhere, pOrder);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
