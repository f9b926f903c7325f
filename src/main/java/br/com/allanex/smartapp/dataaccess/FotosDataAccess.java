/*
 * Stores photo records in the tblFotos table of the tblFotos.db SQLite file and keeps their image
 * files on disk in step with those rows. Every public operation follows one pattern: when
 * isTransaction is false it opens a fresh DBHelper, does its work and closes the database in
 * finally; when true it reuses the DBHelper given to the constructor and leaves it open for the
 * caller. GetCursor is the single query path used by GetList and GetById. The same row-to-Fotos
 * mapping, with identical column positions, is repeated in GetList, GetById and GetListFree.
 * createDataBase creates the table and adds any columns an older file lacks, so on a file without
 * the table the other operations fail until it has run.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.util.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FotosDataAccess extends ProviderDataAccess {
	private String nome_db = "tblFotos.db";
	private String nome_tabela = "tblFotos";
	/**
	 * False means each call opens and closes its own connection; true means the connection belongs
	 * to whoever built this object with the DBHelper constructor, and nothing here closes it.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Context-only constructor for standalone use: db stays unset until a method creates a
	 * DBHelper, so GetCursor cannot be called directly on such an instance before that.
	 */
	public FotosDataAccess(Context context) {
		this.context = context;
	}
	
	/**
	 * Shares an already open DBHelper; with isTransaction true, several data-access objects can
	 * write through the same connection and the caller decides when to close it.
	 */
	public FotosDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	/**
	 * Copies every column except FotosId and returns the new row id from SQLiteDatabase.insert,
	 * which is -1 when the row cannot be inserted; only SQLException is wrapped, and the
	 * connection is still closed in finally when this call opened it.
	 */
	@Override
	public long Insert(Object obj) {
		long result = 0;
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			ContentValues cv = new ContentValues();
			
			Fotos item = (Fotos) obj;
			
			cv.put("ColetaID",                                item.getColetaID());
			cv.put("NrSolicitacao",                           item.getNrSolicitacao());
			cv.put("PathFoto",                                item.getPathFoto());
			cv.put("FotoTipoID",                              item.getFotoTipoID());
			cv.put("Transmitida",                             item.getTransmitida());
			cv.put("DataCapturaFoto",                         item.getDataCapturaFoto());
			cv.put("Parte",                                   item.getParte());
			cv.put("LatInicio",                               item.getLatInicio());
			cv.put("LongInicio",                              item.getLongInicio());
			cv.put("Constatacao",                             item.getConstatacao());
			cv.put("OrcamentacaoSinistroPorSolicitacaoId",    item.getOrcamentacaoSinistroPorSolicitacaoId());
			cv.put("OrigemLocalizacao",                       item.getOrigemLocalizacao());
			cv.put("Rotulo",                                  item.getRotulo());
			cv.put("DocumentosPorSolicitacaoId",              item.getDocumentosPorSolicitacaoId());
			cv.put("OrcamentacaoId",                          item.getOrcamentacaoId());
			cv.put("PecaID",                                  item.getPecaId());
			cv.put("AvariaID",                                item.getAvariaId());
			cv.put("Base64",                                  item.getBase64());
			
			result = this.db.getDb().insert(this.nome_tabela, "", cv);
			Log.i(FotosDataAccess.class.getSimpleName(),  "Insert Foto -> " + item.getNrSolicitacao()+ " - " + item.getNrSolicitacao() + " - " + item.getPathFoto() + " - " + item.getFotoTipoID() + " - " + item.getTransmitida() + " - " + item.getDataCapturaFoto() + " - " + item.getParte() + " - " + item.getLatInicio() + " - " + item.getLongInicio() + " - " + item.getConstatacao() + " - " + item.getOrcamentacaoSinistroPorSolicitacaoId() + " - " + item.getOrcamentacaoId() );
		} catch (SQLException E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
		
		return result;
	}

	/**
	 * Writes the same columns as Insert to every row matching where and returns the number of rows
	 * changed; where is raw SQL with no bound arguments, and an empty or null where changes every
	 * row. Any exception is rethrown as a RuntimeException carrying only its message.
	 */
	@Override
	public long Update(Object obj, String where) {
		long result = 0;
		try {
			try {
				if (!this.isTransaction) {
					this.db = new DBHelper(this.context, nome_db);
				}
				
				ContentValues cv = new ContentValues();
				
				Fotos item = (Fotos) obj;
				
				cv.put("ColetaID",                                item.getColetaID());
				cv.put("NrSolicitacao",                           item.getNrSolicitacao());
				cv.put("PathFoto",                                item.getPathFoto());
				cv.put("FotoTipoID",                              item.getFotoTipoID());
				cv.put("Transmitida",                             item.getTransmitida());
				cv.put("DataCapturaFoto",                         item.getDataCapturaFoto());
				cv.put("Parte",                                   item.getParte());
				cv.put("LatInicio",                               item.getLatInicio());
				cv.put("LongInicio",                              item.getLongInicio());
				cv.put("Constatacao",                             item.getConstatacao());
				cv.put("OrcamentacaoSinistroPorSolicitacaoId",    item.getOrcamentacaoSinistroPorSolicitacaoId());
				cv.put("OrigemLocalizacao",                       item.getOrigemLocalizacao());
				cv.put("Rotulo",                                  item.getRotulo());
				cv.put("DocumentosPorSolicitacaoId",              item.getDocumentosPorSolicitacaoId());
				cv.put("OrcamentacaoId",                          item.getOrcamentacaoId());
				cv.put("PecaID",                                  item.getPecaId());
				cv.put("AvariaID",                                item.getAvariaId());
				cv.put("Base64",                                  item.getBase64());			
				
				result = this.db.getDb().update(this.nome_tabela, cv, where, null);
			} catch (Exception E) {
				throw new RuntimeException(E.getMessage());
			}
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close(); 
			}
		}
		
		return result;
	}

	/**
	 * Builds the DELETE by hand: an empty where removes all rows of the table, otherwise the text
	 * goes after WHERE unchanged, so any values in it must already be quoted, as literal does for
	 * the delete helpers below.
	 */
	@Override
	public void Delete(String where) {
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			String sSql = "DELETE FROM " + this.nome_tabela;
			
			if (where.length() > 0) {
				sSql = sSql + " WHERE " + where;
			}
			
			this.db.getDb().execSQL(sSql);
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * Returns an open cursor without opening or closing the database, so this.db must already hold
	 * an open DBHelper, which the calling method sets up; the caller must close the cursor. Rows
	 * carry the columns of Fotos.colunasSemBase64 in that array's order, and the readers below
	 * depend on that order.
	 */
	@Override
	public Cursor GetCursor(String where, String ordem) {
		Cursor c = null;
		
		try {
			c = this.db.getDb().query(this.nome_tabela, Fotos.colunasSemBase64, where, null, null, null, ordem);
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		}
		
		return c;
	}

	@Override
	public Object GetById(String where) {
		Fotos item = null;
		Cursor c = null;
		
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			where = where + " LIMIT 1";
			
			// The LIMIT 1 appended to where lands after the WHERE text because ordem is empty, so
			// at most one row comes back; the do-while runs once, or not at all when nothing
			// matches and null is returned.
			c = GetCursor(where, ""); 
			
			if (c.moveToFirst()) {
				do {
					Fotos lido = new Fotos();
					
					// Positions 0 to 15 are read by index, while PecaID and AvariaID are looked up
					// by name, so those two may sit anywhere in the column list.
					lido.setFotosId(c.getInt(0));
					lido.setColetaID(c.getInt(1));
					lido.setNrSolicitacao(c.getString(2));
					lido.setPathFoto(c.getString(3));
					lido.setFotoTipoID(c.getString(4));
					lido.setTransmitida(c.getString(5));
					lido.setDataCapturaFoto(c.getString(6));
					lido.setParte(c.getInt(7));
					lido.setLatInicio(c.getString(8));
					lido.setLongInicio(c.getString(9));
					lido.setConstatacao(c.getInt(10));
					lido.setOrcamentacaoSinistroPorSolicitacaoId(c.getInt(11));
					lido.setOrigemLocalizacao(c.getString(12));
					lido.setRotulo(c.getString(13));
					lido.setDocumentosPorSolicitacaoId(c.getInt(14));
					lido.setOrcamentacaoId(c.getInt(15));
					lido.setPecaId(c.getInt(c.getColumnIndex("PecaID")));
					lido.setAvariaId(c.getInt(c.getColumnIndex("AvariaID")));
					
					item = lido;
				} while (c.moveToNext());
			}
			
			c.close();
		} catch (Exception E) {
			// Keeps the last fully read record, if any
		} finally {
			// Only reached with an open cursor when an exception skipped the close above; on the
			// normal path the cursor is already closed.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			// The null check covers a DBHelper constructor that threw before db was ever assigned
			// on a fresh instance.
			if (!this.isTransaction && this.db != null) {
				this.db.getDb().close();
			}
		}
		
		return item;
	}
	
	/**
	 * Reads the Base64 column on its own, since GetList, GetById and GetListFree never load it;
	 * returns an empty string when no row has that id, and null when the row's Base64 is NULL.
	 */
	public String GetBase64(int FotosId) {
		if (!this.isTransaction) {
			db = new DBHelper(this.context, nome_db);
		}
		 
		Cursor cursor = db.getDb().rawQuery("SELECT Base64 FROM tblFotos WHERE FotosId = " + FotosId + " LIMIT 1", null);
		 
		String retorno = "";
		while(cursor.moveToNext()){
			retorno = cursor.getString(0);	    	 
		}
	    
	    cursor.close();
	    if (!this.isTransaction) {
	    	db.getDb().close();
	    }
	    
	    return retorno;
	}
	 
	
	/**
	 * Counts the photos of one collection with FotoTipoID above 0 and Transmitida different from
	 * Status.COLETA_TRANSMISSAO_OK by loading the full list and taking its size; any failure is
	 * reported as 0 pending.
	 */
	public int getQtdFotosPendentes(int ColetaId) {
		int qt = 0;
		
		try {
			qt = GetList("ColetaID=" + ColetaId + " AND FotoTipoID > 0 AND Transmitida <>'" + Status.COLETA_TRANSMISSAO_OK + "'", "").size();
		} catch (Exception E) {
			qt = 0;
		}
		
		return qt;
	}

	/**
	 * Opens the connection, reads every matching row through GetCursor and maps it to a Fotos
	 * without the Base64 field; no match gives an empty list rather than null, and any failure
	 * becomes a RuntimeException after the connection is closed.
	 */
	@Override
	public List<?> GetList(String where, String order) {
		List<Object> LS = null;
		
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			Cursor c = GetCursor(where, order);
			
			LS = new ArrayList<Object>();
			
			if (c.moveToFirst()) {
				do {
					Fotos item = new Fotos();
					
					item.setFotosId(c.getInt(0));
					item.setColetaID(c.getInt(1));
					item.setNrSolicitacao(c.getString(2));
					item.setPathFoto(c.getString(3));
					item.setFotoTipoID(c.getString(4));
					item.setTransmitida(c.getString(5));
					item.setDataCapturaFoto(c.getString(6));
					item.setParte(c.getInt(7));
					item.setLatInicio(c.getString(8));
					item.setLongInicio(c.getString(9));
					item.setConstatacao(c.getInt(10));
					item.setOrcamentacaoSinistroPorSolicitacaoId(c.getInt(11));
					item.setOrigemLocalizacao(c.getString(12));
					item.setRotulo(c.getString(13));
					item.setDocumentosPorSolicitacaoId(c.getInt(14));
					item.setOrcamentacaoId(c.getInt(15));
					item.setPecaId(c.getInt(c.getColumnIndex("PecaID")));
					item.setAvariaId(c.getInt(c.getColumnIndex("AvariaID")));
					
					LS.add(item);
					
				} while (c.moveToNext());
			}
			
			c.close();
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
		
		
		return LS;
	}
	
	/**
	 * Always opens its own DBHelper, whatever isTransaction says, and closes it at the end.
	 * Returns true only when tblFotos did not exist and creation was attempted; errors from the
	 * creation script are printed and do not change that result.
	 */
	public boolean createDataBase() {
		boolean bResult = false;
		
		this.db = new DBHelper(this.context, nome_db);
		
		// Cria a tabela caso ainda não exista
		if (!this.db.tabelaExiste(this.nome_tabela)) {
			bResult = true;
			try {
				this.db.CreateDataBase(ScriptsTables.script_db_tblFotos);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} 
		}
		
		// Adiciona as colunas que faltarem em bases antigas
		try
		{
			// Each probe selects one column: if the column is missing the query fails and the
			// catch adds it with ALTER TABLE, so a second run finds every column and adds none.
			// ALTER TABLE appends each new column at the end of the table, which matters for
			// queries such as SELECT * handed to GetListFree.
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select Constatacao From tblFotos", null);
			cColunaConstatacao.close();
		}
		catch (Exception e)
		{			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD Constatacao INT NULL DEFAULT(0) ";

			this.db.getDb().execSQL(sSql);
		}

		try
		{
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select OrcamentacaoSinistroPorSolicitacaoId From tblFotos", null);
			cColunaConstatacao.close();
		}
		catch (Exception e)
		{			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD OrcamentacaoSinistroPorSolicitacaoId INT NULL DEFAULT(0) ";

			this.db.getDb().execSQL(sSql);
		}
		
		try
		{
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select OrigemLocalizacao From tblFotos", null);
			cColunaConstatacao.close();
		}
		catch (Exception e)
		{			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			// Because of the empty-string default, rows that existed before this column was added
			// read back an empty OrigemLocalizacao instead of NULL.
			sSql = sSql + "   ADD OrigemLocalizacao VARCHAR(2) NULL DEFAULT('') ";

			this.db.getDb().execSQL(sSql);
		}
		
		try
		{
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select Rotulo From tblFotos", null);
			cColunaConstatacao.close();
		}
		catch (Exception e)
		{			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			// Rotulo and the columns added below have no default, so older rows hold NULL there;
			// getInt on such a NULL gives 0 in the readers.
			sSql = sSql + "   ADD Rotulo Varchar(30)	Null ";

			this.db.getDb().execSQL(sSql);
		}
		
		try
		{
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select DocumentosPorSolicitacaoId From tblFotos", null);
			cColunaConstatacao.close();
		}
		catch (Exception e)
		{			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD DocumentosPorSolicitacaoId INT NULL ";

			this.db.getDb().execSQL(sSql);
		}
		
		try {
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select OrcamentacaoId From tblFotos", null);
			cColunaConstatacao.close();
		} catch (Exception e) {
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD OrcamentacaoId INT NULL ";

			this.db.getDb().execSQL(sSql);
		}
		
		try {
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select PecaID From tblFotos", null);
			cColunaConstatacao.close();
		} catch (Exception e) {
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD PecaID INT NULL ";

			this.db.getDb().execSQL(sSql);
		}
		
		try {
			Cursor cColunaConstatacao = this.db.getDb().rawQuery("Select AvariaID From tblFotos", null);
			cColunaConstatacao.close();
		} catch (Exception e) {
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD AvariaID INT NULL ";

			this.db.getDb().execSQL(sSql);
		}
		
		try {
			Cursor cColunaBase64 = this.db.getDb().rawQuery("Select Base64 From tblFotos", null);
			cColunaBase64.close();
			
		} catch (Exception e) {			
			String sSql = " ";
			sSql = sSql + "ALTER TABLE tblFotos ";
			sSql = sSql + "   ADD Base64 TEXT NULL ";

			this.db.getDb().execSQL(sSql);
		}	
		
		// Records Constants.VERSAO as the file's version as the last step, after every column
		// exists, and then closes the connection.
		if (this.db.getDb().isOpen()) {
			this.db.getDb().setVersion(Constants.VERSAO);
			this.db.getDb().close();
		}
		
		return bResult;
	}
	
	/**
	 * Turns any value into a quoted SQL string literal with inner single quotes doubled, for
	 * example 12'3 becomes '12''3'; a null becomes 'null' through String.valueOf, so it matches
	 * only that text and never a NULL column.
	 */
	private static String literal(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Files are removed before the rows because their paths are read from those rows. A failed
	 * file delete is not reported and its row is still removed. The row delete matches on the
	 * NrSolicitacao column, the same rows whose files were removed.
	 */
	public void deleteFilesFotos(String nrSolicitacao, String FotoTipoId){
		// GetList opens and closes its own connection here and Delete then opens another, so in
		// non-transaction use the listing and the delete are two separate database sessions.
		List<?> ListFotos = GetList("NrSolicitacao=" + literal(nrSolicitacao) + "  AND FotoTipoID=" + literal(FotoTipoId), "FotoTipoID");
		
		for (int i = 0; i < ListFotos.size(); i++) {
			Fotos item = (Fotos) ListFotos.get(i);
			new File(item.getPathFoto()).delete();
		}
		//ApagaFoto
		Delete("NrSolicitacao=" + literal(nrSolicitacao) + " AND FotoTipoID=" + literal(FotoTipoId));		
	}
	
	/**
	 * Same steps as deleteFilesFotos but for every photo type of the request: list the rows,
	 * remove each file, then delete all of that request's rows.
	 */
	public void deleteAllFilesFotos(String nrSolicitacao){
		List<?> ListFotos = GetList("NrSolicitacao=" + literal(nrSolicitacao), "FotoTipoID");
		
		for (int i = 0; i < ListFotos.size(); i++) {
			Fotos item = (Fotos) ListFotos.get(i);
			new File(item.getPathFoto()).delete();
		}
		//ApagaFoto
		Delete("NrSolicitacao=" + literal(nrSolicitacao));		
	}
	
	/**
	 * Runs caller-supplied SQL and maps each row by position exactly as GetList does, so the query
	 * must return FotosId and the next 15 columns in that order and must also include columns
	 * named PecaID and AvariaID; a missing name makes getColumnIndex return -1, the read fails and
	 * it surfaces as a RuntimeException.
	 */
	public List<?> GetListFree(String sSQL)
	{
		List<Object> LS = null;
		
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			Cursor c = this.db.getDb().rawQuery(sSQL, null);

			LS = new ArrayList<Object>();
			
			if (c.moveToFirst()) {
				do {
					Fotos item = new Fotos();
					
					item.setFotosId(c.getInt(0));
					item.setColetaID(c.getInt(1));
					item.setNrSolicitacao(c.getString(2));
					item.setPathFoto(c.getString(3));
					item.setFotoTipoID(c.getString(4));
					item.setTransmitida(c.getString(5));
					item.setDataCapturaFoto(c.getString(6));
					item.setParte(c.getInt(7));
					item.setLatInicio(c.getString(8));
					item.setLongInicio(c.getString(9));
					item.setConstatacao(c.getInt(10));
					item.setOrcamentacaoSinistroPorSolicitacaoId(c.getInt(11));
					item.setOrigemLocalizacao(c.getString(12));
					item.setRotulo(c.getString(13));
					item.setDocumentosPorSolicitacaoId(c.getInt(14));
					item.setOrcamentacaoId(c.getInt(15));
					item.setPecaId(c.getInt(c.getColumnIndex("PecaID")));
					item.setAvariaId(c.getInt(c.getColumnIndex("AvariaID")));
					
					LS.add(item);
					
				} while (c.moveToNext());
			}
			
			c.close();
		} catch (Exception E) {
			throw new RuntimeException(E.getMessage());
		} finally {
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
		
		
		return LS;
	}
	
	/**
	 * Executes one statement that returns no rows, opening and closing the connection itself
	 * unless a shared one was given; errors come back as a RuntimeException with only the message.
	 */
	public void execSqlFree(String sSQL){
		try {
			if (!this.isTransaction) {
				this.db = new DBHelper(this.context, nome_db);
			}
			
			this.db.getDb().execSQL(sSQL);
		}catch(Exception E){
			throw new RuntimeException(E.getMessage());
		}finally{
			
			if (!this.isTransaction) {
				this.db.getDb().close();
			}
		}
	}
}
