/*
 * Checks and stores Estado records through EstadoDataAccess. Insert runs ValidaInsert before
 * writing, so an Estado with EstadoId 0, an empty Uf or an empty Estado name raises a
 * RuntimeException and is not stored. Update calls ValidaUpdate, which checks nothing here, and
 * the remaining methods forward directly.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.EstadoDataAccess;
import br.com.allanex.smartapp.entities.Estado;

import java.util.List;

public class EstadoBusiness extends ProviderBusiness {
	
	EstadoDataAccess estadoDa;
	
	public EstadoBusiness(Context context){
		estadoDa = new EstadoDataAccess(context);
	}

	public EstadoBusiness(DBHelper context,  boolean Juncao){
		estadoDa = new EstadoDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		Estado estado = (Estado) obj;

		// Checked in the order EstadoId, Uf, Estado. An Estado with id 5 and an empty Uf fails on
		// Uf, and a null Uf throws NullPointerException.
		if (estado.getEstadoId() == 0){
			throw new RuntimeException("EstadoId não informado");
		}

		if (estado.getUf().length() == 0){
			throw new RuntimeException("Uf não informado");
		}		
		if (estado.getEstado().length() == 0){
			throw new RuntimeException("Estado não informado");
		}
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		ValidaInsert(obj);
		return estadoDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		ValidaUpdate(obj);
		return estadoDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		estadoDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return estadoDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return estadoDa.GetList(whereClausure, ordenation);
	}

}
