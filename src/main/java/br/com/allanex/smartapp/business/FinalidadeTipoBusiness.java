/*
 * Guards inserts of FinalidadeTipo records and forwards all other calls unchanged to a
 * FinalidadeTipoDataAccess. A record needs a nonzero Tipoid and a non-empty Tipo to be inserted.
 * Updates pass through ValidaUpdate, which has no checks, and deletes and reads carry the caller's
 * where text as is.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.FinalidadeTipoDataAccess;
import br.com.allanex.smartapp.entities.FinalidadeTipo;

import java.util.List;

public class FinalidadeTipoBusiness extends ProviderBusiness {

	/**
	 * Created in the constructor and used by every method.
	 */
	FinalidadeTipoDataAccess finalidadetipoDa;

	public FinalidadeTipoBusiness(Context ctx) {
		finalidadetipoDa = new FinalidadeTipoDataAccess(ctx);
	}

    public FinalidadeTipoBusiness(DBHelper dbh, boolean readOnly) {
        finalidadetipoDa = new br.com.allanex.smartapp.dataaccess.FinalidadeTipoDataAccess(dbh, readOnly);
    }

		@Override
		public void ValidaInsert(Object object) {
			// The cast fails with ClassCastException for another type. A Tipoid of 0 is treated as
			// absent, and a null Tipo throws NullPointerException before the message below is
			// reached.
			FinalidadeTipo dt = (FinalidadeTipo)object;
			if (dt.getTipoid() == 0)
				throw new RuntimeException("Tipoid não informado");
			if (dt.getTipo().length() == 0)
				throw new RuntimeException("Tipo não informado");
		}

		@Override
		public long Insert(Object object) {
			// Throws before writing when a required field is missing.
			ValidaInsert(object);
			return finalidadetipoDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return finalidadetipoDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			finalidadetipoDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return finalidadetipoDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return finalidadetipoDa.GetList(fields, where);
		}
}
