/*
 * Converts SolicitacaoLaudoFast entities, vehicle-related fields such as Placa, NrChassi and
 * NrMotor tied to a ColetaID, to and from rows of the tblSolicitacaoLaudoFast table stored in the
 * tblColeta.db file. Insert and Update copy twenty-four fields into ContentValues. GetList maps
 * each cursor row back to an entity, including the SolicitacaoLaudoFastId that the writes never
 * set. GetById passes its argument to GetList as the where clause, and execSqlFree runs a
 * statement that returns nothing. When isTransaction is false, each call opens and closes its own
 * DBHelper; when true, all calls share the helper given to the constructor.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;

import java.util.ArrayList;
import java.util.List;

public class SolicitacaoLaudoFastDataAccess extends ProviderDataAccess{

	/**
	 * The database file is named after Coleta rather than this table, so a helper passed in
	 * transaction mode has to be opened on that file for the table to be reached.
	 */
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblSolicitacaoLaudoFast";
	private boolean isTransaction = false;
	
	
	public SolicitacaoLaudoFastDataAccess(Context ctx) {
		super();
		context = ctx;
	}
	
	public SolicitacaoLaudoFastDataAccess(DBHelper dbConn, boolean isTransaction) {
		super();
		db = dbConn;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object object) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
		
            // A wrong object type throws ClassCastException here, which is not wrapped, because
            // only SQLException is caught.
            SolicitacaoLaudoFast _objSLF = (SolicitacaoLaudoFast) object;

			
			// SolicitacaoLaudoFastId is not put, so its value is left for the table to supply.
			// Update below never writes it either.
			Temp.put("NrSolicitacao", _objSLF.getNrSolicitacao());
			Temp.put("Placa", _objSLF.getPlaca());
			Temp.put("RenavamNumero", _objSLF.getRenavamNumero());
			Temp.put("PlacaVermelha", _objSLF.getPlacaVermelha());
			Temp.put("NrChassi", _objSLF.getNrChassi());
			Temp.put("Combustivel", _objSLF.getCombustivel());
			Temp.put("Modelo", _objSLF.getModelo());
			Temp.put("Fabricante", _objSLF.getFabricante());
			Temp.put("AnoFabricacao", _objSLF.getAnoFabricacao());
			Temp.put("AnoModelo", _objSLF.getAnoModelo());
			Temp.put("PasseioCarga", _objSLF.getPasseioCarga());
			Temp.put("TipoVeiculo", _objSLF.getTipoVeiculo());
			Temp.put("Capacidade", _objSLF.getCapacidade());
			Temp.put("Categoria", _objSLF.getCategoria());
			Temp.put("NrPortas", _objSLF.getNrPortas());
			Temp.put("Cor", _objSLF.getCor());
			Temp.put("TipoPintura", _objSLF.getTipoPintura());
			Temp.put("NrMotor", _objSLF.getNrMotor());
			Temp.put("VeiculoTransformado", _objSLF.getVeiculoTransformado());
			Temp.put("TipoCambio", _objSLF.getTipoCambio());
			Temp.put("NrCarroceria", _objSLF.getNrCarroceria());
			Temp.put("ConfirmaCampos", _objSLF.getConfirmaCampos());
			Temp.put("ColetaID", _objSLF.getColetaID());
            Temp.put("Cilindradas", _objSLF.getCilindradas());

			return db.getDb().insert(nome_tabela, "", Temp);
				
		} catch (SQLException ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * where is used literally with no bound arguments, for example "ColetaID = 10". All
	 * twenty-four fields are overwritten on every matched row, while their SolicitacaoLaudoFastId
	 * stays as it was.
	 */
	@Override
	public long Update(Object object, String where) {

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			ContentValues Temp = new ContentValues();
			
            SolicitacaoLaudoFast _objSLF = (SolicitacaoLaudoFast) object;
			

			Temp.put("NrSolicitacao", _objSLF.getNrSolicitacao());
			Temp.put("Placa", _objSLF.getPlaca());
			Temp.put("RenavamNumero", _objSLF.getRenavamNumero());
			Temp.put("PlacaVermelha", _objSLF.getPlacaVermelha());
			Temp.put("NrChassi", _objSLF.getNrChassi());
			Temp.put("Combustivel", _objSLF.getCombustivel());
			Temp.put("Modelo", _objSLF.getModelo());
			Temp.put("Fabricante", _objSLF.getFabricante());
			Temp.put("AnoFabricacao", _objSLF.getAnoFabricacao());
			Temp.put("AnoModelo", _objSLF.getAnoModelo());
			Temp.put("PasseioCarga", _objSLF.getPasseioCarga());
			Temp.put("TipoVeiculo", _objSLF.getTipoVeiculo());
			Temp.put("Capacidade", _objSLF.getCapacidade());
			Temp.put("Categoria", _objSLF.getCategoria());
			Temp.put("NrPortas", _objSLF.getNrPortas());
			Temp.put("Cor", _objSLF.getCor());
			Temp.put("TipoPintura", _objSLF.getTipoPintura());
			Temp.put("NrMotor", _objSLF.getNrMotor());
			Temp.put("VeiculoTransformado", _objSLF.getVeiculoTransformado());
			Temp.put("TipoCambio", _objSLF.getTipoCambio());
			Temp.put("NrCarroceria", _objSLF.getNrCarroceria());
			Temp.put("ConfirmaCampos", _objSLF.getConfirmaCampos());
			Temp.put("ColetaID", _objSLF.getColetaID());
            Temp.put("Cilindradas", _objSLF.getCilindradas());

			return db.getDb().update(nome_tabela, Temp, where, null);			
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			String sql = "DELETE FROM " + nome_tabela;
			// An empty where removes every row of the table, including those of other ColetaID
			// values.
			if (where.length() > 0) { sql += " WHERE " + where; }
			db.getDb().execSQL(sql);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String order) {
		try {
			return db.getDb().query(nome_tabela, SolicitacaoLaudoFast.colunas, where, null, null, null, order);
			
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		try {
			// id is the whole where clause, for example "ColetaID = 10", and can match several
			// rows, of which only the first is returned. Returns null on no match.
			return GetList(id, "").get(0);
		} catch (IndexOutOfBoundsException ex) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String order) {
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			
			Cursor _cursor = GetCursor(where, order);
			List<Object> _lista = new ArrayList<Object>();
			
			if (_cursor.moveToFirst()) {
				do {
					SolicitacaoLaudoFast _obj = new SolicitacaoLaudoFast();
					
					// Indexes 0 to 23 are positional and must follow SolicitacaoLaudoFast.colunas.
					// Index 13 is read as float for Capacidade, and indexes 0, 4, 15, 22 and 23 as
					// int; the rest are read as strings.
					_obj.setSolicitacaoLaudoFastId(_cursor.getInt(0));
					_obj.setNrSolicitacao(_cursor.getString(1));
					_obj.setPlaca(_cursor.getString(2));
					_obj.setRenavamNumero(_cursor.getString(3));
					_obj.setPlacaVermelha(_cursor.getInt(4));
					_obj.setNrChassi(_cursor.getString(5));
					_obj.setCombustivel(_cursor.getString(6));
					_obj.setModelo(_cursor.getString(7));
					_obj.setFabricante(_cursor.getString(8));
					_obj.setAnoFabricacao(_cursor.getString(9));
					_obj.setAnoModelo(_cursor.getString(10));
					_obj.setPasseioCarga(_cursor.getString(11));
					_obj.setTipoVeiculo(_cursor.getString(12));
					_obj.setCapacidade(_cursor.getFloat(13));
					_obj.setCategoria(_cursor.getString(14));
					_obj.setNrPortas(_cursor.getInt(15));
					_obj.setCor(_cursor.getString(16));
					_obj.setTipoPintura(_cursor.getString(17));
					_obj.setNrMotor(_cursor.getString(18));
					_obj.setVeiculoTransformado(_cursor.getString(19));
					_obj.setTipoCambio(_cursor.getString(20));
					_obj.setNrCarroceria(_cursor.getString(21));
					_obj.setConfirmaCampos(_cursor.getInt(22));
					_obj.setColetaID(_cursor.getInt(23));
                    // Cilindradas is looked up by name, so its place in colunas does not matter,
                    // only that the name is listed there.
                    _obj.setCilindradas(_cursor.getInt(_cursor.getColumnIndex("Cilindradas")));


					_lista.add(_obj);
				} while (_cursor.moveToNext());
			}
	
			_cursor.close();
			
			return _lista;
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			// Runs after the list is built, so the entities stay usable after the database is
			// closed.
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

	/**
	 * Nothing is returned, so it suits statements without a result set. In transaction mode it
	 * runs on the shared helper together with the other calls, and a failure reaches the caller as
	 * a RuntimeException carrying only the message.
	 */
	public void execSqlFree(String sql) {
		// executes an arbitrary SQL statement on this database

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			db.getDb().execSQL(sql);

		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				this.db.getDb().close();
			}
		}
	}

}
