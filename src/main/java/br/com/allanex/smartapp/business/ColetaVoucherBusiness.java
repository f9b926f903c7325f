/*
 * Checks and stores ColetaVoucher records through a ColetaVoucherDataAccess created in the
 * constructor, and every persistence method forwards to it. ValidaInsert requires a non-zero
 * ColetaVoucherId and a non-empty NrVoucher and throws a RuntimeException for the first one
 * missing. Insert does not run ValidaInsert itself.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaVoucherDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaVoucher;

import java.util.List;

public class ColetaVoucherBusiness extends ProviderBusiness {
	
	ColetaVoucherDataAccess coletavoucherDa;
	
	public ColetaVoucherBusiness(Context context){
		coletavoucherDa = new ColetaVoucherDataAccess(context);
	}

	public ColetaVoucherBusiness(DBHelper context,  boolean Juncao){
		coletavoucherDa = new ColetaVoucherDataAccess(context, Juncao);
	}

	@Override
	public void ValidaInsert(Object obj){
		ColetaVoucher coletavoucher = (ColetaVoucher) obj;

		// An id of 0 counts as not informed, so 0 cannot serve as a real ColetaVoucherId;
		// NrVoucher is tested only if the id passes.
		if (coletavoucher.getColetaVoucherId() == 0){
			throw new RuntimeException("ColetaVoucherId não informado");
		}		
		if (coletavoucher.getNrVoucher().length() == 0){
			throw new RuntimeException("NrVoucher não informado");
		}
 
  
	}

	@Override
	public void ValidaUpdate(Object obj) {
	}

	@Override
	public long Insert(Object obj) {
		return coletavoucherDa.Insert(obj);
	}

	@Override
	public long Update(Object obj, String id) {
		return coletavoucherDa.Update(obj, id);
	}

	@Override
	public void Delete(String id) {

		coletavoucherDa.Delete(id);
	}

	@Override
	public Object GetById(String id) {
		return coletavoucherDa.GetById(id);
	}

	@Override
	public List<?> GetList(String whereClausure, String ordenation) {
		return coletavoucherDa.GetList(whereClausure, ordenation);
	}

}
