/*
 * Validates and stores Identificacao records through an IdentificacaoDataAccess. Insert rejects a
 * record whose CampoId or GrupoId is 0 or whose four text fields (NomeCampo, DescricaoCampo,
 * CampoDTO, NomeGrupo) are empty. Update runs an empty ValidaUpdate. Beyond CRUD, it forwards a
 * per-coleta list query, table creation, raw SQL and PopulaTabela to the data layer.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.IdentificacaoDataAccess;
import br.com.allanex.smartapp.entities.Identificacao;

import java.util.List;

public class IdentificacaoBusiness extends ProviderBusiness {

	IdentificacaoDataAccess identificacaoDa;

	public IdentificacaoBusiness(Context ctx) {
		identificacaoDa = new IdentificacaoDataAccess(ctx);
	}

    public IdentificacaoBusiness(DBHelper dbh, boolean readOnly) {
        identificacaoDa = new IdentificacaoDataAccess(dbh, readOnly);
    }

    @Override
		public void ValidaInsert(Object object) {
			// Six checks run in declaration order and the first failure wins. For example, CampoId
			// 5 with an empty NomeCampo throws "NomeCampo não informado" without looking at
			// GrupoId. Null strings throw NullPointerException.
			Identificacao dt = (Identificacao)object;
			if (dt.getCampoId() == 0)
				throw new RuntimeException("CampoId não informado");
			if (dt.getNomeCampo().length() == 0)
				throw new RuntimeException("NomeCampo não informado");
			if (dt.getDescricaoCampo().length() == 0)
				throw new RuntimeException("DescricaoCampo não informado");
			if (dt.getGrupoId() == 0)
				throw new RuntimeException("GrupoId não informado");
			if (dt.getCampoDTO().length() == 0)
				throw new RuntimeException("CampoDTO não informado");
			if (dt.getNomeGrupo().length() == 0)
				throw new RuntimeException("NomeGrupo não informado");
		}

		@Override
		public long Insert(Object object) {
			// Nothing is written when validation throws.
			ValidaInsert(object);
			return identificacaoDa.Insert(object);
		}

		@Override
		public void ValidaUpdate(Object object) {

		}

		@Override
		public long Update(Object object, String where) {
			ValidaUpdate(object);
			return identificacaoDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			identificacaoDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return identificacaoDa.GetById(where);
		}

		@Override
		public List<?> GetList(String fields, String where) {
			return identificacaoDa.GetList(fields, where);
		}
		
		/**
		 * Adds a coletaID argument to the usual fields/where pair; all three go to the data layer
		 * unchanged.
		 */
		public List<?> GetListColeta(String fields, String where,Integer coletaID) {
			return identificacaoDa.GetListColeta(fields, where, coletaID);
		}

		/**
		 * Returns the data layer's boolean result unchanged.
		 */
		public boolean createDataBase() {
			return identificacaoDa.createDataBase() ;
		}
		
		public void execSqlFree(String where) {
			identificacaoDa.execSqlFree(where);
		}
		
		/**
		 * Fills the table through identificacaoDa; this class adds no checks around it.
		 */
		public void PopulaTabela() {
			identificacaoDa.PopulaTabela();
		}
}
