/*
 * Holds the ColetaPneuItem insert rules and delegates all storage to a ColetaPneuItemDataAccess
 * built from a context or a shared DBHelper. Insert and Update return the data layer's result
 * directly. ValidaInsert lists the fields one tyre item needs: its id, tyre details and five Falha
 * flags.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaPneuItemDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaPneuItem;

import java.util.List;

public class ColetaPneuItemBusiness extends ProviderBusiness {
    ColetaPneuItemDataAccess coletapneuitemDa;

    public ColetaPneuItemBusiness(Context context) {
        coletapneuitemDa = new ColetaPneuItemDataAccess(context);
    }

    public ColetaPneuItemBusiness(DBHelper db, boolean isTransaction) {
        coletapneuitemDa = new ColetaPneuItemDataAccess(db, isTransaction);
    }

    @Override
    public void ValidaInsert(Object obj) {
        // The cast throws ClassCastException for other types. Any null string field throws
        // NullPointerException at length() instead of its message.
        ColetaPneuItem _ColetaPneuItem = (ColetaPneuItem) obj;

        // ColetaPneuItemId is the only numeric field checked, with 0 meaning missing. Everything
        // after it is a string and must have length greater than zero.
        if (_ColetaPneuItem.getColetaPneuItemId() == 0) {
            throw new RuntimeException("ColetaPneuItemId não informado");
        }
        // Fabricante, Modelo, SemanaAno, Profundidade, Tread and Tipo are checked in that order.
        // The first empty one throws, so a record with Fabricante "A" and Modelo "" reports only
        // "Modelo não informado".
        if ((_ColetaPneuItem.getFabricante().length()) == 0) {
            throw new RuntimeException("Fabricante não informado");
        }
        if ((_ColetaPneuItem.getModelo().length()) == 0) {
            throw new RuntimeException("Modelo não informado");
        }
        if ((_ColetaPneuItem.getSemanaAno().length()) == 0) {
            throw new RuntimeException("SemanaAno não informado");
        }
        if ((_ColetaPneuItem.getProfundidade().length()) == 0) {
            throw new RuntimeException("Profundidade não informado");
        }
        if ((_ColetaPneuItem.getTread().length()) == 0) {
            throw new RuntimeException("Tread não informado");
        }
        if ((_ColetaPneuItem.getTipo().length()) == 0) {
            throw new RuntimeException("Tipo não informado");
        }
        // The five failure fields C, D, F, M and W each need a non-empty value. An item that fails
        // on Falha_C never reaches the later four checks.
        if ((_ColetaPneuItem.getFalha_C().length()) == 0) {
            throw new RuntimeException("Falha_C não informado");
        }
        if ((_ColetaPneuItem.getFalha_D().length()) == 0) {
            throw new RuntimeException("Falha_D não informado");
        }
        if ((_ColetaPneuItem.getFalha_F().length()) == 0) {
            throw new RuntimeException("Falha_F não informado");
        }
        if ((_ColetaPneuItem.getFalha_M().length()) == 0) {
            throw new RuntimeException("Falha_M não informado");
        }
        if ((_ColetaPneuItem.getFalha_W().length()) == 0) {
            throw new RuntimeException("Falha_W não informado");
        }
    }

    @Override
    public long Insert(Object obj) {
        // Whatever long the data layer returns is handed back unchanged.
        return coletapneuitemDa.Insert(obj);
    }

    @Override
    public void ValidaUpdate(Object obj) {

    }

    @Override
    public long Update(Object obj, String where) {
        return coletapneuitemDa.Update(obj, where);
    }

    @Override
    public void Delete(String where) {
        coletapneuitemDa.Delete(where);
    }

    @Override
    public Object GetById(String where) {
        return coletapneuitemDa.GetById(where);
    }

    @Override
    public List<?> GetList(String where, String orderby) {
        return coletapneuitemDa.GetList(where, orderby);
    }

}
