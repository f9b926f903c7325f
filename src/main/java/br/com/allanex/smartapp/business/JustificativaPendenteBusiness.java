/*
 * Handles JustificativaPendente records through a JustificativaPendenteDataAccess held in the
 * coletaDa field. Insert requires a nonzero ClienteId and ProdutoId. Update, Delete and the reads
 * go directly to the data layer. The extra methods forward a pending-list query, the motives list,
 * a pending count, raw SQL and table creation.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.JustificativaPendenteDataAccess;
import br.com.allanex.smartapp.entities.JustificativaPendente;

import java.util.List;

public class JustificativaPendenteBusiness extends ProviderBusiness {

	/**
	 * Holds the JustificativaPendenteDataAccess that every method delegates to.
	 */
	JustificativaPendenteDataAccess coletaDa;

	public JustificativaPendenteBusiness(Context ctx) {
		this.coletaDa = new JustificativaPendenteDataAccess(ctx);
	}

	public JustificativaPendenteBusiness(DBHelper dbh, boolean readOnly) {
		this.coletaDa = new JustificativaPendenteDataAccess(dbh, readOnly);
	}
	
	@Override
	public void ValidaInsert(Object object) {
		// ClienteId is checked first, then ProdutoId. Each throws on 0 with the message on the
		// line that follows it.
		JustificativaPendente dt = (JustificativaPendente) object;
		if (dt.getClienteId() == 0)
			throw new RuntimeException("ProdutoID não informado");
		if (dt.getProdutoId() == 0)
			throw new RuntimeException("SituacaoID não informado");
	}

	@Override
	public long Insert(Object object) {
		ValidaInsert(object);
		return coletaDa.Insert(object);
	}

	@Override
	public void ValidaUpdate(Object object) {

	}

	@Override
	public long Update(Object object, String where) {
		return coletaDa.Update(object, where);
	}

	@Override
	public void Delete(String where) {
		coletaDa.Delete(where);
	}

	@Override
	public Object GetById(String where) {
		return coletaDa.GetById(where);
	}

	@Override
	public List<?> GetList(String fields, String where) {
		return coletaDa.GetList(fields, where);
	}

	/**
	 * Delegates to GetListVistoriasPendentes on the data layer, passing fields and where
	 * unchanged.
	 */
	public List<?> GetListJustificativas(String fields, String where) {
		return coletaDa.GetListVistoriasPendentes(fields, where);
	}
	

	
	public void execSqlFree(String where) {
		coletaDa.execSqlFree(where);
	}
	
	public boolean createDataBase() {
		return coletaDa.createDataBase();
	}
	
	/**
	 * Returns the pending count computed by coletaDa.
	 */
	public int QtdJustificativaPendente(){
		return coletaDa.qtdJustificativasPendentes();
	}
	
	/**
	 * Forwards fields and where to GetMotivos.
	 */
	public List<?>getMotivos(String fields, String where){
		return coletaDa.GetMotivos(fields, where);
	}
}
