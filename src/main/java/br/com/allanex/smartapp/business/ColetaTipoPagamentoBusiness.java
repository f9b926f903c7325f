/*
 * Validates and stores the payment-type entries of a collection, handing every read and write to
 * ColetaTipoPagamentoDataAccess. Only ValidaInsert adds rules of its own; the other methods pass
 * their arguments through unchanged.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.ColetaTipoPagamentoDataAccess;
import br.com.allanex.smartapp.dataaccess.DBHelper;

import java.util.List;

public class ColetaTipoPagamentoBusiness extends ProviderBusiness{

  /**
   * Set by either constructor and used by every data method below.
   */
  ColetaTipoPagamentoDataAccess coletatipopagamentoDa;

  public ColetaTipoPagamentoBusiness(Context context) {
		coletatipopagamentoDa = new ColetaTipoPagamentoDataAccess(context);
	}

  public ColetaTipoPagamentoBusiness(DBHelper dbHelper, boolean autoCommit) {
		coletatipopagamentoDa = new ColetaTipoPagamentoDataAccess(dbHelper, autoCommit);
	}

  /**
   * Stops at the first missing value with a RuntimeException naming it. The id must already be
   * nonzero, and Banco, Agencia, Conta, NrCheque and Valor must all be non-empty text, so every
   * bank and cheque field is required for any entry.
   */
  public void ValidaInsert(Object coletatipopagamento) {
		br.com.allanex.smartapp.entities.ColetaTipoPagamento coletatipopagamentoEntity = (br.com.allanex.smartapp.entities.ColetaTipoPagamento)coletatipopagamento;
		if (coletatipopagamentoEntity.getColetaTipoPagamentoId() == 0) throw new RuntimeException("ColetaTipoPagamentoId não informado");
		// A null text value throws NullPointerException from length() before the named message can
		// be raised.
		if (coletatipopagamentoEntity.getBanco().length() == 0) throw new RuntimeException("Banco não informado");
		if (coletatipopagamentoEntity.getAgencia().length() == 0) throw new RuntimeException("Agencia não informado");
		if (coletatipopagamentoEntity.getConta().length() == 0) throw new RuntimeException("Conta não informado");
		if (coletatipopagamentoEntity.getNrCheque().length() == 0) throw new RuntimeException("NrCheque não informado");
		// Valor is checked only by text length, so "0" passes while "" fails.
		if (coletatipopagamentoEntity.getValor().length() == 0) throw new RuntimeException("Valor não informado");
	}

	public void ValidaUpdate(Object coletatipopagamento) {
	}

  public long Insert(Object coletatipopagamento) {
	  return coletatipopagamentoDa.Insert(coletatipopagamento);
  }
  /**
   * Criterio selects the rows to change and is not altered here.
   */
  public long Update(Object coletatipopagamento,String Criterio) {
	  return coletatipopagamentoDa.Update(coletatipopagamento,Criterio);
  }
  public void Delete(String Criterio) {
	  coletatipopagamentoDa.Delete(Criterio);
  }
  public Object GetById(String Criterio) {
    return coletatipopagamentoDa.GetById(Criterio);
  }
  public List<?> GetList(String Criterio,String Orderby) {
	  return coletatipopagamentoDa.GetList(Criterio, Orderby);
  }


}
