/*
 * Forwards create, read, update and delete calls for client-product pre-report exception records
 * to a data-access object built by one of the two constructors. The constructors take either a
 * Context or a DBHelper with the podeFecharBase flag. Insert validates first and stops on a
 * RuntimeException before the data-access insert runs. Update runs the empty ValidaUpdate and then
 * delegates, so the only enforced rules are the insert checks.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ClienteProdutoPreLaudoExcecaoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoPreLaudoExcecao;

import java.util.List;

public class ClienteProdutoPreLaudoExcecaoBusiness extends ProviderBusiness {
    ClienteProdutoPreLaudoExcecaoDataAccess clienteprodutoprelaudoexcecaoDa;

    public ClienteProdutoPreLaudoExcecaoBusiness(Context context) {
        super();
        this.clienteprodutoprelaudoexcecaoDa = new ClienteProdutoPreLaudoExcecaoDataAccess(context);
    }

    public ClienteProdutoPreLaudoExcecaoBusiness(DBHelper helper, boolean podeFecharBase) {
        super();
        this.clienteprodutoprelaudoexcecaoDa = new ClienteProdutoPreLaudoExcecaoDataAccess(helper, podeFecharBase);
    }

    /**
     * Casts the argument, which throws ClassCastException for a different type, then checks six
     * numeric fields against zero in a fixed order and throws on the first zero found. For
     * example, PreLaudoQuestaoID 0 together with Exibe 0 yields only "PreLaudoQuestaoID não
     * informado", because the checks stop at the first failure.
     */
    public void ValidaInsert(Object oEntity) {
        ClienteProdutoPreLaudoExcecao oClienteProdutoPreLaudoExcecao = (ClienteProdutoPreLaudoExcecao) oEntity;

        if (oClienteProdutoPreLaudoExcecao.getClienteProdutoPreLaudoID() == 0) {
            throw new RuntimeException("ClienteProdutoPreLaudoID não informado");
        }

        if (oClienteProdutoPreLaudoExcecao.getClienteID() == 0) {
            throw new RuntimeException("ClienteID não informado");
        }

        if (oClienteProdutoPreLaudoExcecao.getProdutoID() == 0) {
            throw new RuntimeException("ProdutoID não informado");
        }

        if (oClienteProdutoPreLaudoExcecao.getPreLaudoQuestaoID() == 0) {
            throw new RuntimeException("PreLaudoQuestaoID não informado");
        }

        // FrustraSolicitacao and Exibe are held to the same nonzero rule as the ID fields, so a
        // record carrying 0 in either is refused on insert.
        if (oClienteProdutoPreLaudoExcecao.getFrustraSolicitacao() == 0) {
            throw new RuntimeException("FrustraSolicitacao não informado");
        }

        if (oClienteProdutoPreLaudoExcecao.getExibe() == 0) {
            throw new RuntimeException("Exibe não informado");
        }
    }

    public long Insert(Object oEntity) {
        ValidaInsert(oEntity);
        return this.clienteprodutoprelaudoexcecaoDa.Insert(oEntity);
    }

    /**
     * Goes through ValidaUpdate, which is empty, so any entity is passed on, and pWhere chooses
     * the affected rows.
     */
    public long Update(Object oEntity, String pWhere) {
        ValidaUpdate(oEntity);
        return this.clienteprodutoprelaudoexcecaoDa.Update(oEntity, pWhere);
    }

    public void Delete(String pWhere) {
        this.clienteprodutoprelaudoexcecaoDa.Delete(pWhere);
    }

    public Object GetById(String pWhere) {
        return this.clienteprodutoprelaudoexcecaoDa.GetById(pWhere);
    }

    public List<?> GetList(String pWhere, String pOrder) {
        return this.clienteprodutoprelaudoexcecaoDa.GetList(pWhere, pOrder);
    }

    @Override
    public void ValidaUpdate(Object oEntity) {
    }
}
