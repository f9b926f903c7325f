/*
 * Holds the insert rules for AvaliacaoRanking records and forwards storage operations to
 * AvaliacaoRankingDataAccess. Insert, Update, Delete and the two reads each pass their arguments
 * straight to the data access object; ValidaInsert checks an entity when called, and ValidaUpdate
 * accepts anything.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.AvaliacaoRankingDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.AvaliacaoRanking;

import java.util.List;

public class AvaliacaoRankingBusiness extends ProviderBusiness {

    AvaliacaoRankingDataAccess avaliacaorankingDa;

    public AvaliacaoRankingBusiness (final Context context){
        this.avaliacaorankingDa = new AvaliacaoRankingDataAccess(context);
    }

    public AvaliacaoRankingBusiness (final DBHelper dbHelper, final boolean transacao){
        this.avaliacaorankingDa = new AvaliacaoRankingDataAccess(dbHelper, transacao);
    }

    @Override
    public void ValidaInsert(Object object) {
        // Checks run in field order, and the first failure throws a RuntimeException naming that
        // field. The ID must be nonzero and the six text fields non-empty; a null text value
        // throws NullPointerException at length() instead.
        AvaliacaoRanking entity = (AvaliacaoRanking)object;

        if (entity.getAvaliacaoRankingID() == 0)
            throw new RuntimeException("AvaliacaoRankingID não informado");

        if (entity.getDataRanking().length() == 0)
            throw new RuntimeException("DataRanking não informado");

        if (entity.getVistoriadorID().length() == 0)
            throw new RuntimeException("VistoriadorID não informado");

        if (entity.getPontoAcumuldado().length() == 0)
            throw new RuntimeException("PontoAcumuldado não informado");

        if (entity.getRanking().length() == 0)
            throw new RuntimeException("Ranking não informado");

        if (entity.getRankingFranquia().length() == 0)
            throw new RuntimeException("RankingFranquia não informado");

        if (entity.getQuantidadeColetaAcumuldado().length() == 0)
            throw new RuntimeException("QuantidadeColetaAcumuldado não informado");

    }

    @Override
    public void ValidaUpdate(Object object){
    }

    /**
     * Returns whatever the data access Insert returns, with the entity passed unchanged.
     */
    @Override
    public long Insert(Object object) {
        return avaliacaorankingDa.Insert(object);
    }

    /**
     * Also forwards as is: the object and the where text go to the data access unmodified, and its
     * result comes back.
     */
    @Override
    public long Update(Object object, String where) {
        return avaliacaorankingDa.Update(object, where);
    }

    @Override
    public void Delete (String where) {
        avaliacaorankingDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return avaliacaorankingDa.GetById(where);
    }

    @Override
    public List<?> GetList (String where, String orderBy) {
        return avaliacaorankingDa.GetList(where, orderBy);
    }
}
