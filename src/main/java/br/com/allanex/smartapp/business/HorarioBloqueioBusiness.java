/*
 * Forwards HorarioBloqueio operations to a HorarioBloqueioDataAccess with no checks in this class:
 * both Valida methods are empty, and neither Insert nor Update calls them. The where strings go to
 * the data layer as supplied.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.HorarioBloqueioDataAccess;

import java.util.List;

public class HorarioBloqueioBusiness extends ProviderBusiness {

	/**
	 * Assigned by whichever constructor runs; every method depends on it.
	 */
	HorarioBloqueioDataAccess horariobloqueioDa;
	
	
	public HorarioBloqueioBusiness(Context ctx) {
		horariobloqueioDa = new HorarioBloqueioDataAccess(ctx);
	}

    public HorarioBloqueioBusiness(DBHelper dbh, boolean readOnly) {
        horariobloqueioDa = new HorarioBloqueioDataAccess(dbh, readOnly);
    }

    /**
     * Writes without any check here, so all field rules are left to horariobloqueioDa.
     */
    @Override
		public long Insert(Object object) {
			return horariobloqueioDa.Insert(object);
		}

		@Override
		public void ValidaInsert(Object object) {

		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			return horariobloqueioDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			horariobloqueioDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return horariobloqueioDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return horariobloqueioDa.GetList(fields, where);
		}
}
