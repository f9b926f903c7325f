/*
 * Wraps a FotoTipoDataAccess with insert checks for FotoTipo records. Insert validates FotoTipoID,
 * Descricao and DataCadastro before writing. Update, Delete and the reads go straight to the data
 * access object with the caller's where clause.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.FotoTipoDataAccess;
import br.com.allanex.smartapp.entities.FotoTipo;

import java.util.List;

public class FotoTipoBusiness extends ProviderBusiness {

	FotoTipoDataAccess fototipoDa;

	public FotoTipoBusiness(Context ctx) {
		fototipoDa = new FotoTipoDataAccess(ctx);
	}

    public FotoTipoBusiness(DBHelper dbh, boolean readOnly) {
        fototipoDa = new FotoTipoDataAccess(dbh, readOnly);
    }

    @Override
    public void ValidaInsert(Object object) {
			// DataCadastro is checked as a string, so only emptiness is tested, not its format. A
			// null string throws NullPointerException.
			FotoTipo dt = (FotoTipo)object;
			if (dt.getFotoTipoID() == 0)
				throw new RuntimeException("FotoTipoID não informado");
			if (dt.getDescricao().length() == 0)
				throw new RuntimeException("Descricao não informado");
			if (dt.getDataCadastro().length() == 0)
				throw new RuntimeException("DataCadastro não informado");
		}

		@Override
		public long Insert(Object object) {
			// Validation precedes the write, so a rejected record never reaches fototipoDa.
			ValidaInsert(object);
			return fototipoDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			return fototipoDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			fototipoDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return fototipoDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return fototipoDa.GetList(fields, where);
		}
}
