/*
 * Business layer for Mensagens records that hands insert, update, delete and query calls straight
 * to a MensagensDataAccess. ValidaInsert requires non-empty MensagensId and Mensagem strings.
 * Insert does not run that check itself, so a caller who wants it must call ValidaInsert before
 * Insert.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MensagensDataAccess;
import br.com.allanex.smartapp.entities.Mensagens;

import java.util.List;

public class MensagensBusiness extends ProviderBusiness {
	MensagensDataAccess mensagensDa;

	public MensagensBusiness(Context context) {
		mensagensDa = new MensagensDataAccess(context);
	}
	
	public MensagensBusiness(DBHelper dbHelper,boolean fechaBanco) {
		mensagensDa = new MensagensDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		Mensagens Mensagens = (Mensagens) obj;

		// Add regras de validação

		if (Mensagens.getMensagensId().length() == 0)
			throw new RuntimeException("MensagensId não informado");
		
		// An empty message is rejected only after the id check has passed.
		if (Mensagens.getMensagem().length() == 0)
			throw new RuntimeException("Mensagem não informado");
		
		
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return mensagensDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		return mensagensDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		mensagensDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return mensagensDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return mensagensDa.GetList(where, order);
	}
}
