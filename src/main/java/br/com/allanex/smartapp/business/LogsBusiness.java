/*
 * Business layer for log records that passes insert, update, delete and query calls straight to a
 * LogsDataAccess built in the constructor. gravaErro and gravaInfo send error and info entries to
 * that same object. Insert adds no validation step before the data access call.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LogsDataAccess;
import br.com.allanex.smartapp.entities.Logs;

import java.util.List;

public class LogsBusiness extends ProviderBusiness {
	LogsDataAccess LogsDa;

	public LogsBusiness(Context context) {
		LogsDa = new LogsDataAccess(context);
	}
	
	/**
	 * Lets callers reuse an existing DBHelper; fechaBanco is passed unchanged to the data access
	 * object.
	 */
	public LogsBusiness(DBHelper dbHelper,boolean fechaBanco) {
		LogsDa = new LogsDataAccess(dbHelper,fechaBanco);
	}

	@Override
	public void ValidaInsert(Object obj) {
		// The cast is the only check, so an object that is not a Logs fails here with
		// ClassCastException.
		Logs Logs = (Logs) obj;
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return LogsDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return LogsDa.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		LogsDa.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return LogsDa.GetById(id);
	}

	@Override
	public List<?> GetList(String where, String order) {
		return LogsDa.GetList(where, order);
	}

	public void gravaErro(String erro) {
		LogsDa.gravaErro(erro);
	}
	
	/**
	 * All three values go unchanged to the data access layer; the underscore names are plain
	 * parameters, not fields.
	 */
	public void gravaInfo(int _rotina, String _acao, String _descricao) {
		LogsDa.gravaInfo(_rotina,_acao,_descricao);
	}
}
