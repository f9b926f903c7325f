/*
 * Validates and stores Peca records through a PecaDataAccess built by either constructor. Insert
 * requires a non-zero PecaID and a non-empty description before it delegates. The other operations
 * forward their arguments directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.PecaDataAccess;
import br.com.allanex.smartapp.entities.Peca;

import java.util.List;

public class PecaBusiness extends ProviderBusiness {

    PecaDataAccess pecaDa;

    public PecaBusiness(Context c) {
        this.pecaDa = new PecaDataAccess(c);
    }

    public PecaBusiness(DBHelper db ,boolean p) {
        this.pecaDa = new PecaDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object pecaOb) {

        // A non-Peca argument fails the cast with ClassCastException.
        Peca peca = (Peca) pecaOb;

        if (peca.getPecaID() == 0)
            throw new RuntimeException("PecaID não informado");

        // PecaID is checked first, so a record with ID 0 and an empty description reports the
        // missing ID. A null description reaches length() and throws NullPointerException rather
        // than this message.
        if (peca.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
    }

    @Override
    public void ValidaUpdate(Object pecaOb) {
      
    }

    @Override
    public long Insert(Object pecaOb) {
        // Any exception from ValidaInsert stops the insert before the data layer is called.
        ValidaInsert(pecaOb);
        return this.pecaDa.Insert(pecaOb);
    }

    @Override
    public long Update(Object pecaOb, String where) {
        ValidaUpdate(pecaOb);
        return this.pecaDa.Update(pecaOb,where);
    }

    @Override
    public void Delete(String PecaID) {
        this.pecaDa.Delete(PecaID);
    }

    @Override
    public Object GetById(String PecaID) {
        return this.pecaDa.GetById(PecaID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        return this.pecaDa.GetList(filter,order);
    }

}
