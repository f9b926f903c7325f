/*
 * Sits between callers and FotosDataAccess for photo records, adding required-field checks and a
 * log line around the write path. Insert requires NrSolicitacao, PathFoto and FotoTipoID to be
 * non-null. ValidaUpdate is stricter, also requiring a nonzero FotosId and a non-null Transmitida.
 * Besides the usual CRUD calls, the class passes through file deletion, table creation, raw SQL
 * execution, a pending-photo count per coleta and a Base64 read of one photo, each delegated
 * without change.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;
import android.util.Log;

import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.FotosDataAccess;
import br.com.allanex.smartapp.entities.Fotos;

import java.util.List;

public class FotosBusiness extends ProviderBusiness {

	/**
	 * Built once in the constructor; all methods below delegate to it.
	 */
	FotosDataAccess FotosDa;

	public FotosBusiness(Context ctx) {
		FotosDa = new FotosDataAccess(ctx);
	}

    public FotosBusiness(DBHelper dbh, boolean readOnly) {
        FotosDa = new FotosDataAccess(dbh, readOnly);
    }

    @Override
    public void ValidaInsert(Object object) {
			// These getters return references compared with null, so an empty or zero value
			// passes. The first missing one throws.
			Fotos dt = (Fotos)object;
			if (dt.getNrSolicitacao() == null)
				throw new RuntimeException("Código de Vistoria não informado");		
			if (dt.getPathFoto() == null)
				throw new RuntimeException("Path da foto não informado");
			if (dt.getFotoTipoID() == null)
				throw new RuntimeException("Tipo da foto não informado");
			// Transmitida is not required here: a photo row may be stored before its status is set.
		}

		@Override
		public void ValidaUpdate(Object object) {
			// A FotosId of 0 means no key was given, which the update message calls required. The
			// remaining checks repeat the insert ones and add Transmitida.
			Fotos dt = (Fotos)object;
			if (dt.getFotosId() == 0)
				throw new RuntimeException("Um codigo deve ser informado para realizar o update.");
			if (dt.getNrSolicitacao() == null)
				throw new RuntimeException("Código de Vistoria não informado");		
			if (dt.getPathFoto() == null)
				throw new RuntimeException("Path da foto não informado");
			if (dt.getFotoTipoID() == null)
				throw new RuntimeException("Tipo da foto não informado");
			if (dt.getTransmitida() == null)
				throw new RuntimeException("transmissão da foto não informado");
		}
		
		

		@Override
		public long Insert(Object object) {
			ValidaInsert(object);
			return FotosDa.Insert(object);
		}

	

		@Override
		public long Update(Object object, String where) {
			
			// The cast and log happen before the write, so a non-Fotos object fails with
			// ClassCastException and nothing is written. The log uses the data access class name
			// as its tag.
			Fotos dt = (Fotos)object;
			Log.i(FotosDataAccess.class.getSimpleName(), "UPDATE coletaID:"+dt.getColetaID()+" --- rotulo:"+dt.getRotulo());
			return FotosDa.Update(object, where);
		}

		@Override
		public void Delete(String where) {
			FotosDa.Delete(where);
		}

		@Override
		public Object GetById(String where) {
			return FotosDa.GetById(where);
		}

		/**
		 * Returns whatever FotosDa gives for the photo id; no checks are applied here.
		 */
		public String GetBase64(int fotoId) {
			return FotosDa.GetBase64(fotoId);
		}
		
		@Override
		public List<?> GetList(String fields, String where) {
			return FotosDa.GetList(fields, where);
		}	
		
		
		/**
		 * Count of pending photos for one coleta, computed by the data layer.
		 */
		public int getQtdFotosPendentes(int coletaId) {
			return FotosDa.getQtdFotosPendentes(coletaId);
		}

		/**
		 * Both file-deletion calls forward their arguments untouched; deletedFiles and sqlWhere
		 * are interpreted by FotosDa.
		 */
		public void deleteFilesFotos(String deletedFiles, String sqlWhere) {
			FotosDa.deleteFilesFotos(deletedFiles, sqlWhere);
		}

		public void deleteAllFilesFotos(String deletedFiles) {
			FotosDa.deleteAllFilesFotos(deletedFiles);
		}

		public boolean createDataBase() {
			return FotosDa.createDataBase() ;
		}
		
		public List<?> GetListFree(String where) {
			return FotosDa.GetListFree(where);
		}
		
		/**
		 * Runs the given SQL text through FotosDa exactly as received.
		 */
		public void execSqlFree(String where) {
			FotosDa.execSqlFree(where);
		}
}
