/*
 * Validates and stores RetornoConsultaCheckAutoXml records through a data-access object built by
 * either constructor. Insert requires a non-zero ColetaID plus a non-empty Rotulo and Descricao
 * before it delegates. Update, Delete, GetById and GetList hand their arguments to the data layer
 * unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.RetornoConsultaCheckAutoXmlDataAccess;
import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;

import java.util.List;

public class RetornoConsultaCheckAutoXmlBusiness extends ProviderBusiness {

    /**
     * Fixed at construction and used by every operation below.
     */
    RetornoConsultaCheckAutoXmlDataAccess retornoconsultacheckautoxmlDa;

    public RetornoConsultaCheckAutoXmlBusiness(Context c) {
        this.retornoconsultacheckautoxmlDa = new RetornoConsultaCheckAutoXmlDataAccess(c);
    }

    public RetornoConsultaCheckAutoXmlBusiness(DBHelper db ,boolean p) {
        this.retornoconsultacheckautoxmlDa = new RetornoConsultaCheckAutoXmlDataAccess(db ,p);
    }

    @Override
    public void ValidaInsert(Object retornoconsultacheckautoxmlOb) {

        // A non-matching type fails here with ClassCastException.
        RetornoConsultaCheckAutoXml retornoconsultacheckautoxml = (RetornoConsultaCheckAutoXml) retornoconsultacheckautoxmlOb;

        // The checks run ColetaID, Rotulo, Descricao and stop at the first failure. With ColetaID
        // 8, Rotulo "" and Descricao "" only "Rotulo não informado" is reported.
        if (retornoconsultacheckautoxml.getColetaID() == 0)
            throw new RuntimeException("ColetaID não informado");

        // A null Rotulo or Descricao throws NullPointerException from length() instead of the
        // message.
        if (retornoconsultacheckautoxml.getRotulo().length() == 0)
            throw new RuntimeException("Rotulo não informado");

        if (retornoconsultacheckautoxml.getDescricao().length() == 0)
            throw new RuntimeException("Descricao não informado");
    }

    /**
     * Empty, so an update reaches the data layer without field checks.
     */
    @Override
    public void ValidaUpdate(Object retornoconsultacheckautoxmlOb) {
      
    }

    @Override
    public long Insert(Object retornoconsultacheckautoxmlOb) {
        // Validation must run first, because nothing else here stops an incomplete record from
        // being inserted.
        ValidaInsert(retornoconsultacheckautoxmlOb);
        return this.retornoconsultacheckautoxmlDa.Insert(retornoconsultacheckautoxmlOb);
    }

    @Override
    public long Update(Object retornoconsultacheckautoxmlOb, String where) {
        ValidaUpdate(retornoconsultacheckautoxmlOb);
        return this.retornoconsultacheckautoxmlDa.Update(retornoconsultacheckautoxmlOb,where);
    }

    @Override
    public void Delete(String RetornoConsultaCheckAutoXmlID) {
        // The identifier string is forwarded unchanged, and its matching rules belong to the
        // data-access class.
        this.retornoconsultacheckautoxmlDa.Delete(RetornoConsultaCheckAutoXmlID);
    }

    @Override
    public Object GetById(String RetornoConsultaCheckAutoXmlID) {
        return this.retornoconsultacheckautoxmlDa.GetById(RetornoConsultaCheckAutoXmlID);
    }

    @Override
    public List<?> GetList(String filter, String order) {
        // Filter and order strings are passed through as given.
        return this.retornoconsultacheckautoxmlDa.GetList(filter,order);
    }

}
