/*
 * Applies insert checks to Finalidade records and hands every other operation straight to a
 * FinalidadeDataAccess built in the constructor. Insert runs ValidaInsert first, so a record
 * reaching the data layer has a nonzero FinalidadeId, TipoId and Excluido and a non-empty
 * Finalidade text. Update calls ValidaUpdate, which accepts anything.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.FinalidadeDataAccess;
import br.com.allanex.smartapp.entities.Finalidade;

import java.util.List;

public class FinalidadeBusiness extends ProviderBusiness {

	/**
	 * Set by either constructor and never reassigned; every operation below goes through it.
	 */
	FinalidadeDataAccess finalidadeDa;

	public FinalidadeBusiness(Context ctx) {
		finalidadeDa = new br.com.allanex.smartapp.dataaccess.FinalidadeDataAccess(ctx);
	}

    /**
     * Passes a caller-supplied DBHelper and readOnly flag to the data access object instead of
     * letting it build its own from a Context.
     */
    public FinalidadeBusiness(DBHelper dbh, boolean readOnly) {
        finalidadeDa = new FinalidadeDataAccess(dbh, readOnly);
    }

    @Override
    public void ValidaInsert(Object object) {
			// Checks run in order and the first failure throws. An object of another type fails
			// here with ClassCastException, and a null Finalidade string fails on length() with
			// NullPointerException.
			Finalidade dt = (Finalidade)object;
			if (dt.getFinalidadeId() == 0)
				throw new RuntimeException("FinalidadeId não informado");
			if (dt.getTipoId() == 0)
				throw new RuntimeException("TipoId não informado");
			if (dt.getFinalidade().length() == 0)
				throw new RuntimeException("Finalidade não informado");
			if (dt.getExcluido() == 0)
				throw new RuntimeException("Excluido não informado");
		}

		@Override
		public long Insert(Object object) {
			// Validation must come first, so a RuntimeException from it stops the call before
			// anything is written.
			ValidaInsert(object);
			return finalidadeDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return finalidadeDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			finalidadeDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return finalidadeDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return finalidadeDa.GetList(fields, where);
		}

	    /**
	     * Not an override of the base contract; fields and where pass through unchanged.
	     */
	    public List<?> GetListSpinnerFinalidade(String fields, String where) {
	    	return finalidadeDa.GetListSpinnerFinalidade(fields, where);
	    }
}
