/*
 * Business layer for MotivoFrustrada records that checks the same two rules before both inserts
 * and updates, then delegates to a MotivoFrustradaDataAccess. The rules are a non-zero id and a
 * non-null description. Besides GetList it offers two spinner queries, GetListSpinner and
 * GetListSpinnerDks, plus createDataBase, all forwarded to the same data access object.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.MotivoFrustradaDataAccess;
import br.com.allanex.smartapp.entities.MotivoFrustrada;

import java.util.List;

public class MotivoFrustradaBusiness extends ProviderBusiness {
	/**
	 * Created by either constructor and used by every method.
	 */
	MotivoFrustradaDataAccess motivoNaoRealizacaoda;
	
	public MotivoFrustradaBusiness(Context context) {
		motivoNaoRealizacaoda = new MotivoFrustradaDataAccess(context);
	}
	
	public MotivoFrustradaBusiness(DBHelper dbHelper,boolean fechaBanco) {
		motivoNaoRealizacaoda = new MotivoFrustradaDataAccess(dbHelper,fechaBanco);
	}
	
	@Override
	public void ValidaInsert(Object obj) {
		MotivoFrustrada MotivoNaoRealizacao = (MotivoFrustrada) obj;

		// Add regras de validação

		if (MotivoNaoRealizacao.getMotivoFrustradaId() == 0)
			throw new RuntimeException("Código não informado");
		
		// Only null is rejected, so an empty description passes.
		if (MotivoNaoRealizacao.getDescricao() == null)
			throw new RuntimeException("Descrição não informada");
	}

	@Override
	public void ValidaUpdate(Object obj) {
		MotivoFrustrada MotivoNaoRealizacao = (MotivoFrustrada) obj;
		
		// Add regras de validação

		if (MotivoNaoRealizacao.getMotivoFrustradaId() == 0)
			throw new RuntimeException("Código não informado");
		
		if (MotivoNaoRealizacao.getDescricao() == null)
			throw new RuntimeException("Descrição não informada");
	}

	@Override
	public long Insert(Object obj) {
		// Validation runs before the data access call; a failure throws RuntimeException and
		// nothing is written.
		ValidaInsert(obj);
		return motivoNaoRealizacaoda.Insert(obj);
	}

	@Override
	public long Update(Object obj, String where) {
		ValidaUpdate(obj);
		return motivoNaoRealizacaoda.Update(obj, where);
	}

	@Override
	public void Delete(String where) {
		motivoNaoRealizacaoda.Delete(where);
	}

	@Override
	public Object GetById(String id) {
		return motivoNaoRealizacaoda.GetById(id);
	}
	
	
	// motivo da nao realizacao para spinner
		public List<?> GetListSpinner(String where, String order) {
			return motivoNaoRealizacaoda.GetListSpinner(where, order);
		}
		
		// Motivo da nao relizacao
		public List<?> GetListSpinnerDks(String where, String order) {
			// Same arguments as GetListSpinner but a separate data access query; how its rows
			// differ is decided in MotivoFrustradaDataAccess.
			return motivoNaoRealizacaoda.GetListSpinnerDks(where, order);
		}

	@Override
	public List<?> GetList(String where, String order) {
		return motivoNaoRealizacaoda.GetList(where, order);
	}
	
	/**
	 * Returns the data access layer's boolean result unchanged.
	 */
	public boolean createDataBase() {
		return motivoNaoRealizacaoda.createDataBase();
	}
	
	
}
