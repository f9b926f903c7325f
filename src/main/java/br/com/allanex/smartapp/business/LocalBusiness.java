/*
 * Validates and stores Local records through a LocalDataAccess. Local keeps its ids as strings, so
 * Insert checks that LocalId, Descricao and LocalTipoId are non-empty and that Excluido is not
 * negative. Update runs an empty ValidaUpdate, and the remaining calls pass through.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocalDataAccess;
import br.com.allanex.smartapp.entities.Local;

import java.util.List;

public class LocalBusiness extends ProviderBusiness {

	/**
	 * Built in a constructor; all operations delegate to it.
	 */
	LocalDataAccess localDa;

	public LocalBusiness(Context ctx) {
		localDa = new br.com.allanex.smartapp.dataaccess.LocalDataAccess(ctx);
	}

    public LocalBusiness(DBHelper dbh, boolean readOnly) {
        localDa = new LocalDataAccess(dbh, readOnly);
    }

    @Override
    public void ValidaInsert(Object object) {
			// Ids are checked for length, not value, so "0" passes as a LocalId. A null string
			// throws NullPointerException.
			Local dt = (Local)object;
			if (dt.getLocalId().length() == 0)
				throw new RuntimeException("LocalId não informado");
			if (dt.getDescricao().length() == 0)
				throw new RuntimeException("Descricao não informado");
			if (dt.getLocalTipoId().length() == 0)
				throw new RuntimeException("LocalTipoId não informado");
			// Zero marks a record that is not deleted, so only a negative Excluido is rejected.
			if (dt.getExcluido() < 0)
				throw new RuntimeException("Excluido não informado");
		}

		@Override
		public long Insert(Object object) {
			// Rejects the record before any write if a check fails.
			ValidaInsert(object);
			return localDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return localDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			localDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return localDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return localDa.GetList(fields, where);
		}
}
