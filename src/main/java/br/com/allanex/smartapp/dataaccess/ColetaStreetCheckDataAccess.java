/*
 * Saves, changes, deletes and reads rows of tblColetaStreetCheck: twenty-seven columns are written
 * from a ColetaStreetCheck, and twenty-eight are read back including ColetaStreetCheckId at
 * position 0. The mode follows the constructor: given a Context, each Insert, Update, Delete and
 * GetList opens a DBHelper on tblColeta.db and closes it in finally; given a DBHelper with
 * isTransaction true, they share that helper and leave it open for its owner. GetById returns the
 * first row of GetList, which maps the cursor from GetCursor field by field.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaStreetCheck;

import java.util.ArrayList;
import java.util.List;

public class ColetaStreetCheckDataAccess extends ProviderDataAccess {
	/**
	 * Same database file as the other Coleta data access classes; read only when a call opens its
	 * own DBHelper.
	 */
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblColetaStreetCheck";
	/**
	 * True only through the DBHelper constructor; then nothing here reassigns or closes db.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Stores only the Context; each CRUD call builds its DBHelper from it.
	 */
	public ColetaStreetCheckDataAccess(Context context) {
		this.context = context;
	}
	
	//Transacao
	public ColetaStreetCheckDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object entity) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			// The same 27 columns, in the same order, are put by Update, and GetList reads them at
			// positions 1 to 27. A column added to one of the three has to be added to the others
			// and to ColetaStreetCheck.colunas.
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			ColetaStreetCheck ent = (ColetaStreetCheck) entity;
			
			//Campos da tabela
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("LocalId", ent.getLocalId());
        	valores.put("PlacaNomeRua", ent.getPlacaNomeRua());
        	valores.put("PossuiNumeracao", ent.getPossuiNumeracao());
        	valores.put("SituacaoResidenciaID", ent.getSituacaoResidenciaID());
        	valores.put("ConfirmadoEndereco", ent.getConfirmadoEndereco());
        	valores.put("ConfirmadoEnderecoAtual", ent.getConfirmadoEnderecoAtual()); 
        	valores.put("IdentificadoNovoEndereco", ent.getIdentificadoNovoEndereco());
        	valores.put("TempoResidenciaID", ent.getTempoResidenciaID());
        	valores.put("ContinuaBem", ent.getContinuaBem());
        	valores.put("BemLocalizado", ent.getBemLocalizado());
        	valores.put("TipoBemId", ent.getTipoBemId());
        	valores.put("AreaRisco", ent.getAreaRisco());
        	valores.put("ResideLocal", ent.getResideLocal());
        	valores.put("VinculoSegurado", ent.getVinculoSegurado());
        	valores.put("ContratoNovo", ent.getContratoNovo());
        	valores.put("PossivelContato", ent.getPossivelContato());
        	valores.put("TempoDesocupadoID", ent.getTempoDesocupadoID());
        	valores.put("ClienteInadimplente", ent.getClienteInadimplente());
        	valores.put("Marca", ent.getMarca());
        	valores.put("Modelo", ent.getModelo());
        	valores.put("Identificacao", ent.getIdentificacao());
        	valores.put("NomeResponsavel", ent.getNomeResponsavel());
        	valores.put("TelefoneResponsavel", ent.getTelefoneResponsavel());
        	valores.put("Observacao", ent.getObservacao());
        	valores.put("NomeEntrevistado", ent.getNomeEntrevistado());
        	valores.put("NumeroCasa", ent.getNumeroCasa());
            // ColetaStreetCheckId is left out, so its value is left to the table; the result is
            // the new row id, or -1 if the insert fails.
            return db.getDb().insert(nome_tabela, "", valores);
        }
		catch (SQLException ex) {
        	// Only SQLException is wrapped; a non-ColetaStreetCheck entity throws
        	// ClassCastException unchanged.
        	throw new RuntimeException(ex.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object entity, String cWhere) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			// cWhere goes in unchanged with null arguments, so it must be a full SQL condition;
			// null or empty updates every row, overwriting all 27 columns. Returns how many rows
			// changed.
			ContentValues valores = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			ColetaStreetCheck ent = (ColetaStreetCheck) entity;
			
			//Campos da tabela
        	valores.put("ColetaId", ent.getColetaId());
        	valores.put("LocalId", ent.getLocalId());
        	valores.put("PlacaNomeRua", ent.getPlacaNomeRua());
        	valores.put("PossuiNumeracao", ent.getPossuiNumeracao());
        	valores.put("SituacaoResidenciaID", ent.getSituacaoResidenciaID());
        	valores.put("ConfirmadoEndereco", ent.getConfirmadoEndereco());
        	valores.put("ConfirmadoEnderecoAtual", ent.getConfirmadoEnderecoAtual()); 
        	valores.put("IdentificadoNovoEndereco", ent.getIdentificadoNovoEndereco());
        	valores.put("TempoResidenciaID", ent.getTempoResidenciaID());
        	valores.put("ContinuaBem", ent.getContinuaBem());
        	valores.put("BemLocalizado", ent.getBemLocalizado());
        	valores.put("TipoBemId", ent.getTipoBemId());
        	valores.put("AreaRisco", ent.getAreaRisco());
        	valores.put("ResideLocal", ent.getResideLocal());
        	valores.put("VinculoSegurado", ent.getVinculoSegurado());
        	valores.put("ContratoNovo", ent.getContratoNovo());
        	valores.put("PossivelContato", ent.getPossivelContato());
        	valores.put("TempoDesocupadoID", ent.getTempoDesocupadoID());
        	valores.put("ClienteInadimplente", ent.getClienteInadimplente());
        	valores.put("Marca", ent.getMarca());
        	valores.put("Modelo", ent.getModelo());
        	valores.put("Identificacao", ent.getIdentificacao());
        	valores.put("NomeResponsavel", ent.getNomeResponsavel());
        	valores.put("TelefoneResponsavel", ent.getTelefoneResponsavel());
        	valores.put("Observacao", ent.getObservacao());
        	valores.put("NomeEntrevistado", ent.getNomeEntrevistado());
        	valores.put("NumeroCasa", ent.getNumeroCasa());
            return db.getDb().update(nome_tabela, valores, cWhere, null);
        } 
		catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
        } 
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public void Delete(String cWhere) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			String sql = "DELETE FROM " + nome_tabela ;
			// An empty cWhere deletes every row; a null one throws inside the try and is rethrown
			// as RuntimeException.
			if(cWhere.length() > 0)
				sql += " WHERE " + cWhere;
			db.getDb().execSQL(sql);
        }
		catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		try {
        	// Relies on db being open: GetList creates it before calling in standalone mode, while
        	// the caller owns it in a transaction.
        	return db.getDb().query(this.nome_tabela, ColetaStreetCheck.colunas, where, null, null, null, orderBy);
        }
		catch (Exception e) {
	 		throw new RuntimeException(e.getMessage());
        } 
	}
	
	@Override
	public Object GetById(String where){
		// GetList is called with an empty orderBy, so when several rows match, which one comes
		// first is up to SQLite.
		try {
        	// Returns null when nothing matches; read errors are thrown.
        	return GetList(where, "").get(0);
        }
		catch (IndexOutOfBoundsException e) {
	 		return null; 
        } 
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, this.nome_db);
			Cursor mCursor = GetCursor(where, orderBy);
        	List<ColetaStreetCheck> arrayList = new ArrayList<ColetaStreetCheck>();
			 
        	// False when nothing matches, giving an empty list rather than null.
        	if (mCursor.moveToFirst()) {
        		do {
        			// Positions 0 to 19 are read with getInt and 20 to 27 with getString, each by
        			// index, so this split depends entirely on the column order in
        			// ColetaStreetCheck.colunas.
        			ColetaStreetCheck entCheck = new ColetaStreetCheck();
        			//Campos da tabela
        			entCheck.setColetaStreetCheckId(mCursor.getInt(0));
        			entCheck.setColetaId(mCursor.getInt(1));
        			entCheck.setLocalId(mCursor.getInt(2));
        			entCheck.setPlacaNomeRua(mCursor.getInt(3));
        			entCheck.setPossuiNumeracao(mCursor.getInt(4));
        			entCheck.setSituacaoResidenciaID(mCursor.getInt(5));
        			entCheck.setConfirmadoEndereco(mCursor.getInt(6));
        			entCheck.setConfirmadoEnderecoAtual(mCursor.getInt(7));
        			entCheck.setIdentificadoNovoEndereco(mCursor.getInt(8));
        			entCheck.setTempoResidenciaID(mCursor.getInt(9));
        			entCheck.setContinuaBem(mCursor.getInt(10));
        			entCheck.setBemLocalizado(mCursor.getInt(11));
        			entCheck.setTipoBemId(mCursor.getInt(12));
        			entCheck.setAreaRisco(mCursor.getInt(13));
        			entCheck.setResideLocal(mCursor.getInt(14));
        			entCheck.setVinculoSegurado(mCursor.getInt(15));
        			entCheck.setContratoNovo(mCursor.getInt(16));
        			entCheck.setPossivelContato(mCursor.getInt(17));
        			entCheck.setTempoDesocupadoID(mCursor.getInt(18));
        			entCheck.setClienteInadimplente(mCursor.getInt(19));
        			entCheck.setMarca(mCursor.getString(20));
        			entCheck.setModelo(mCursor.getString(21));
        			entCheck.setIdentificacao(mCursor.getString(22));
        			entCheck.setNomeResponsavel(mCursor.getString(23));
        			entCheck.setTelefoneResponsavel(mCursor.getString(24));
        			entCheck.setObservacao(mCursor.getString(25));
        			entCheck.setNomeEntrevistado(mCursor.getString(26));
        			entCheck.setNumeroCasa(mCursor.getString(27));
			 
                    arrayList.add(entCheck);
               } while (mCursor.moveToNext());
        	}
        	// Closed here, before the finally block closes the database in standalone mode.
        	mCursor.close();
        	return arrayList;
        }
		catch (Exception e) {
	 		// Any read error, including a bad column index, leaves as RuntimeException with the
	 		// inner message; the finally block still closes the database.
	 		throw new RuntimeException(e.getMessage());
        }
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
	
}
