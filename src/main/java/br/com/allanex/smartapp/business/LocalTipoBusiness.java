/*
 * Guards inserts of LocalTipo records and forwards every operation to a LocalTipoDataAccess.
 * LocalTipoId, Descricao and ProdutoId are strings that must be non-empty for an insert. Updates
 * go through an empty ValidaUpdate, and where clauses reach the data layer as written.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocalTipoDataAccess;
import br.com.allanex.smartapp.entities.LocalTipo;

import java.util.List;

public class LocalTipoBusiness extends ProviderBusiness {

	/**
	 * Created once by a constructor; each method delegates to it.
	 */
	LocalTipoDataAccess localtipoDa;

	public LocalTipoBusiness(Context ctx) {
		localtipoDa = new LocalTipoDataAccess(ctx);
	}

    public LocalTipoBusiness(DBHelper dbh, boolean readOnly) {
        localtipoDa = new LocalTipoDataAccess(dbh, readOnly);
    }

    @Override
		public void ValidaInsert(Object object) {
			// Checks stop at the first empty field; for example, an empty Descricao throws before
			// ProdutoId is read. A null value throws NullPointerException.
			LocalTipo dt = (LocalTipo)object;
			if (dt.getLocalTipoId().length() == 0)
				throw new RuntimeException("LocalTipoId não informado");
			if (dt.getDescricao().length() == 0)
				throw new RuntimeException("Descricao não informado");
			if (dt.getProdutoId().length() == 0)
				throw new RuntimeException("ProdutoId não informado");
		}

		@Override
		public long Insert(Object object) {
			// Validation precedes the write, so a failing record is not stored.
			ValidaInsert(object);
			return localtipoDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return localtipoDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			localtipoDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return localtipoDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return localtipoDa.GetList(fields, where);
		}
}
