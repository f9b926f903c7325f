/*
 * Guards inserts of InformacaoTecnica records and passes every call to an
 * InformacaoTecnicaDataAccess. A record must carry a nonzero InformacaoTecnicaID and a non-empty
 * Descricao to be inserted. Updates go through an empty ValidaUpdate, and delete and reads forward
 * the caller's where text.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.InformacaoTecnicaDataAccess;
import br.com.allanex.smartapp.entities.InformacaoTecnica;

import java.util.List;

public class InformacaoTecnicaBusiness extends ProviderBusiness {

	/**
	 * Created by the constructor; it is the only collaborator of this class.
	 */
	InformacaoTecnicaDataAccess informacaotecnicaDa;

	public InformacaoTecnicaBusiness(Context ctx) {
		informacaotecnicaDa = new InformacaoTecnicaDataAccess(ctx);
	}

    public InformacaoTecnicaBusiness(DBHelper dbh, boolean readOnly) {
        informacaotecnicaDa = new InformacaoTecnicaDataAccess(dbh, readOnly);
    }

    @Override
    public void ValidaInsert(Object object) {
			// An id of 0 counts as missing. A null Descricao throws NullPointerException rather
			// than the message.
			InformacaoTecnica dt = (InformacaoTecnica)object;
			if (dt.getInformacaoTecnicaID() == 0)
				throw new RuntimeException("InformacaoTecnicaID não informado");
			if (dt.getDescricao().length() == 0)
				throw new RuntimeException("Descricao não informado");
		}

		@Override
		public long Insert(Object object) {
			// Validation must run before the write so a rejected record is never stored.
			ValidaInsert(object);
			return informacaotecnicaDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return informacaotecnicaDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			informacaotecnicaDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return informacaotecnicaDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return informacaotecnicaDa.GetList(fields, where);
		}
}
