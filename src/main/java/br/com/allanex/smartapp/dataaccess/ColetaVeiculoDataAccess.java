/*
 * Maps ColetaVeiculo entities to and from rows of the tblColetaVeiculo table, offering insert,
 * update, delete, query and raw SQL execution through the ProviderDataAccess overrides. Each
 * operation runs in one of two modes chosen at construction. In standalone mode the method opens a
 * fresh DBHelper on tblColeta.db and closes it in its finally block. In shared mode a
 * caller-supplied DBHelper is used and left open, so several calls can share one connection and
 * the caller's transaction. GetById is built on GetList, and GetList on GetCursor; GetCursor alone
 * never opens a helper, so it relies on this.db already being set. Failures surface as
 * RuntimeException carrying only the original message text.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaVeiculo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for vehicle collection rows; the context and db fields it assigns are inherited from
 * ProviderDataAccess, and db is replaced on every standalone call.
 */
public class ColetaVeiculoDataAccess extends ProviderDataAccess {
	
	/**
	 * Database file name handed to each DBHelper this class creates in standalone mode.
	 */
	private String nome_db = "tblColeta.db";
	/**
	 * Table targeted by every statement and query built in this class.
	 */
	private String nome_tabela = "tblColetaVeiculo";
	
	/**
	 * When true, no method creates or closes the helper; whoever supplied db owns its lifecycle.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Standalone constructor: isTransaction stays false, so each call opens and closes its own
	 * helper built from this context.
	 */
	public ColetaVeiculoDataAccess(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Shared-helper constructor: context is not set here, and with IsTransaction true every method
	 * uses the given helper as is and never closes it.
	 */
	public ColetaVeiculoDataAccess(DBHelper db, boolean IsTransaction) {
		this.db = db;
		isTransaction = IsTransaction;
	}
	
	/**
	 * Casts the entity to ColetaVeiculo, copies each field except ColetaVeiculoID into
	 * ContentValues keyed by column name, and returns the insert call's result. A wrong entity
	 * type throws ClassCastException, which passes through unwrapped because only SQLException is
	 * caught.
	 */
	@Override
	public long Insert(Object ObjectEntidade) {
		
		try {
			
			// A new helper per call; the finally block closes it even when the insert throws.
			if(!isTransaction)
				this.db = new DBHelper(this.context, nome_db);
			
			ContentValues valores = new ContentValues();
			new DateFormat();
	
			ColetaVeiculo coletaVeiculo = (ColetaVeiculo) ObjectEntidade;
			
			// Each key must match a column name of tblColetaVeiculo; getter values are stored
			// unchanged.
			valores.put("ColetaID", coletaVeiculo.getColetaID());
			valores.put("CodVeiculo", coletaVeiculo.getCodVeiculo());
			valores.put("CombustivelID", coletaVeiculo.getCombustivelID());
			valores.put("CorID", coletaVeiculo.getCorID());
			valores.put("TipoPinturaID", coletaVeiculo.getTipoPinturaID());
			valores.put("PlacaVermelhaCategoriaID", coletaVeiculo.getPlacaVermelhaCategoriaID());
			valores.put("TipoCambioID", coletaVeiculo.getTipoCambioID());
			valores.put("VeiculoTipoID", coletaVeiculo.getVeiculoTipoID());
			valores.put("MotivoNaoInformadoMotorID", coletaVeiculo.getMotivoNaoInformadoMotorID());
			valores.put("MotivoNaoInformadoCambioID", coletaVeiculo.getMotivoNaoInformadoCambioID());
			valores.put("MotivoNaoInformadoCarroceriaID", coletaVeiculo.getMotivoNaoInformadoCarroceriaID());
			valores.put("RenavamNumero", coletaVeiculo.getRenavamNumero());
			valores.put("CRLVNumero", coletaVeiculo.getCRLVNumero());
			valores.put("CRLVNome", coletaVeiculo.getCRLVNome());
			valores.put("CRLVTipoPessoaFisica", coletaVeiculo.getCRLVTipoPessoaFisica());
			valores.put("CRLVCPF_CNPJ", coletaVeiculo.getCRLVCPF_CNPJ());
			valores.put("CRLVCidadeExpedicao", coletaVeiculo.getCRLVCidadeExpedicao());
			valores.put("CRLVUF", coletaVeiculo.getCRLVUF());
			valores.put("CRLVDataEmissao", coletaVeiculo.getCRLVDataEmissao());
			valores.put("NrChassi", coletaVeiculo.getNrChassi());
			valores.put("ChassiRemarcado", coletaVeiculo.getChassiRemarcado());
			valores.put("NrMotor", coletaVeiculo.getNrMotor());
			valores.put("Placa", coletaVeiculo.getPlaca());
			valores.put("Fabricante", coletaVeiculo.getFabricante());
			valores.put("Modelo", coletaVeiculo.getModelo());
			valores.put("AnoFabricacao", coletaVeiculo.getAnoFabricacao());
			valores.put("AnoModelo", coletaVeiculo.getAnoModelo());
			valores.put("PasseioCarga", coletaVeiculo.getPasseioCarga());
			valores.put("Capacidade", coletaVeiculo.getCapacidade());
			valores.put("NrPortas", coletaVeiculo.getNrPortas());
			valores.put("Alienado", coletaVeiculo.getAlienado());
			valores.put("DataCintoSeguranca", coletaVeiculo.getDataCintoSeguranca());
			valores.put("DataHomologacaoGas", coletaVeiculo.getDataHomologacaoGas());
			valores.put("PlacaVermelha", coletaVeiculo.getPlacaVermelha());
			valores.put("NrCarroceria", coletaVeiculo.getNrCarroceria());
			valores.put("NrCambio", coletaVeiculo.getNrCambio());
			valores.put("TipoCambioAutomatico", coletaVeiculo.getTipoCambioAutomatico());
			valores.put("VeiculoTransformado", coletaVeiculo.getVeiculoTransformado());
			valores.put("Kilometragem", coletaVeiculo.getKilometragem());
			valores.put("Observacao", coletaVeiculo.getObservacao());
			valores.put("KMAte80000", coletaVeiculo.getKMAte80000());
			valores.put("RevisoesEmDia", coletaVeiculo.getRevisoesEmDia());
			valores.put("Ate5Anos", coletaVeiculo.getAte5Anos());
			valores.put("ChaveRoda", coletaVeiculo.getChaveRoda());
			valores.put("Estepe", coletaVeiculo.getEstepe());
			valores.put("Extintor", coletaVeiculo.getExtintor());
			valores.put("Macaco", coletaVeiculo.getMacaco());
			valores.put("Triangulo", coletaVeiculo.getTriangulo());
			valores.put("NotaFiscal", coletaVeiculo.getNotaFiscal());
			valores.put("StatusDecodificador", coletaVeiculo.getStatusDecodificador());
			valores.put("PadraoNrMotor", coletaVeiculo.getPadraoNrMotor());
			valores.put("NotaFiscalMotor", coletaVeiculo.getNotaFiscalMotor());
			valores.put("CarroceriaModeloId", coletaVeiculo.getCarroceriaModeloId());

            // Purchase and vehicle inspection columns.
            valores.put("DataCompraVeiculo", coletaVeiculo.getDataCompraVeiculo());
            valores.put("TabelaPrecoReferenciaId", coletaVeiculo.getTabelaPrecoReferenciaId());
            valores.put("ValorPagoVeiculo", coletaVeiculo.getValorPagoVeiculo());
            valores.put("RealizouVistoriaVeicular", coletaVeiculo.getRealizouVistoriaVeicular());
            valores.put("EmpresaVistoriaVeicular", coletaVeiculo.getEmpresaVistoriaVeicular());


            // Putting a key that is already present replaces its earlier value, because
            // ContentValues holds one value per column name, so the row still receives each column
            // once.
            valores.put("DataCompraVeiculo", coletaVeiculo.getDataCompraVeiculo());
            valores.put("TabelaPrecoReferenciaId", coletaVeiculo.getTabelaPrecoReferenciaId());
            valores.put("ValorPagoVeiculo", coletaVeiculo.getValorPagoVeiculo());
            valores.put("RealizouVistoriaVeicular", coletaVeiculo.getRealizouVistoriaVeicular());
            valores.put("EmpresaVistoriaVeicular", coletaVeiculo.getEmpresaVistoriaVeicular());
            valores.put("SituacaoVeiculoId", coletaVeiculo.getSituacaoVeiculoId());
            valores.put("PaisOrigem", coletaVeiculo.getPaisOrigem());
            valores.put("Cilindradas", coletaVeiculo.getCilindradas());
            valores.put("CRLVDigital", coletaVeiculo.getCRLVDigital());
			return this.db.getDb().insert(nome_tabela, "", valores);
			
		} catch (SQLException e) {
			// Only the message is kept; the original exception is not chained as the cause.
			throw new RuntimeException(e.getMessage());
		} finally {
			// In shared mode the connection stays open for the caller's later calls.
			if(!isTransaction)
				this.db.getDb().close();
		}	
	}
	
	/**
	 * Uses the same field mapping as Insert but rewrites every row matching whereClause and
	 * returns the update call's result. Because all Exceptions are caught, a wrong entity type
	 * also comes out as RuntimeException.
	 */
	@Override
	public long Update(Object ObjectEntidade, String whereClause) {

		try {
			
			if(!isTransaction)
				this.db = new DBHelper(this.context, nome_db);
			
			ContentValues valores = new ContentValues();
			new DateFormat();

			ColetaVeiculo coletaVeiculo = (ColetaVeiculo) ObjectEntidade;
			
			valores.put("ColetaID", coletaVeiculo.getColetaID());
			valores.put("CodVeiculo", coletaVeiculo.getCodVeiculo());
			valores.put("CombustivelID", coletaVeiculo.getCombustivelID());
			valores.put("CorID", coletaVeiculo.getCorID());
			valores.put("TipoPinturaID", coletaVeiculo.getTipoPinturaID());
			valores.put("PlacaVermelhaCategoriaID", coletaVeiculo.getPlacaVermelhaCategoriaID());
			valores.put("TipoCambioID", coletaVeiculo.getTipoCambioID());
			valores.put("VeiculoTipoID", coletaVeiculo.getVeiculoTipoID());
			valores.put("MotivoNaoInformadoMotorID", coletaVeiculo.getMotivoNaoInformadoMotorID());
			valores.put("MotivoNaoInformadoCambioID", coletaVeiculo.getMotivoNaoInformadoCambioID());
			valores.put("MotivoNaoInformadoCarroceriaID", coletaVeiculo.getMotivoNaoInformadoCarroceriaID());
			valores.put("RenavamNumero", coletaVeiculo.getRenavamNumero());
			valores.put("CRLVNumero", coletaVeiculo.getCRLVNumero());
			valores.put("CRLVNome", coletaVeiculo.getCRLVNome());
			valores.put("CRLVTipoPessoaFisica", coletaVeiculo.getCRLVTipoPessoaFisica());
			valores.put("CRLVCPF_CNPJ", coletaVeiculo.getCRLVCPF_CNPJ());
			valores.put("CRLVCidadeExpedicao", coletaVeiculo.getCRLVCidadeExpedicao());
			valores.put("CRLVUF", coletaVeiculo.getCRLVUF());
			valores.put("CRLVDataEmissao", coletaVeiculo.getCRLVDataEmissao());
			valores.put("NrChassi", coletaVeiculo.getNrChassi());
			valores.put("ChassiRemarcado", coletaVeiculo.getChassiRemarcado());
			valores.put("NrMotor", coletaVeiculo.getNrMotor());
			valores.put("Placa", coletaVeiculo.getPlaca());
			valores.put("Fabricante", coletaVeiculo.getFabricante());
			valores.put("Modelo", coletaVeiculo.getModelo());
			valores.put("AnoFabricacao", coletaVeiculo.getAnoFabricacao());
			valores.put("AnoModelo", coletaVeiculo.getAnoModelo());
			valores.put("PasseioCarga", coletaVeiculo.getPasseioCarga());
			valores.put("Capacidade", coletaVeiculo.getCapacidade());
			valores.put("NrPortas", coletaVeiculo.getNrPortas());
			valores.put("Alienado", coletaVeiculo.getAlienado());
			valores.put("DataCintoSeguranca", coletaVeiculo.getDataCintoSeguranca());
			valores.put("DataHomologacaoGas", coletaVeiculo.getDataHomologacaoGas());
			valores.put("PlacaVermelha", coletaVeiculo.getPlacaVermelha());
			valores.put("NrCarroceria", coletaVeiculo.getNrCarroceria());
			valores.put("NrCambio", coletaVeiculo.getNrCambio());
			valores.put("TipoCambioAutomatico", coletaVeiculo.getTipoCambioAutomatico());
			valores.put("VeiculoTransformado", coletaVeiculo.getVeiculoTransformado());
			valores.put("Kilometragem", coletaVeiculo.getKilometragem());
			valores.put("Observacao", coletaVeiculo.getObservacao());
			valores.put("KMAte80000", coletaVeiculo.getKMAte80000());
			valores.put("RevisoesEmDia", coletaVeiculo.getRevisoesEmDia());
			valores.put("Ate5Anos", coletaVeiculo.getAte5Anos());
			valores.put("ChaveRoda", coletaVeiculo.getChaveRoda());
			valores.put("Estepe", coletaVeiculo.getEstepe());
			valores.put("Extintor", coletaVeiculo.getExtintor());
			valores.put("Macaco", coletaVeiculo.getMacaco());
			valores.put("Triangulo", coletaVeiculo.getTriangulo());
			valores.put("NotaFiscal", coletaVeiculo.getNotaFiscal());
			valores.put("StatusDecodificador", coletaVeiculo.getStatusDecodificador());
			valores.put("PadraoNrMotor", coletaVeiculo.getPadraoNrMotor());
			valores.put("NotaFiscalMotor", coletaVeiculo.getNotaFiscalMotor());
			valores.put("CarroceriaModeloId", coletaVeiculo.getCarroceriaModeloId());
			
			valores.put("DataCompraVeiculo", coletaVeiculo.getDataCompraVeiculo());
			valores.put("TabelaPrecoReferenciaId", coletaVeiculo.getTabelaPrecoReferenciaId());
			valores.put("ValorPagoVeiculo", coletaVeiculo.getValorPagoVeiculo());
			valores.put("RealizouVistoriaVeicular", coletaVeiculo.getRealizouVistoriaVeicular());
			valores.put("EmpresaVistoriaVeicular", coletaVeiculo.getEmpresaVistoriaVeicular());

            valores.put("SituacaoVeiculoId", coletaVeiculo.getSituacaoVeiculoId());
            valores.put("PaisOrigem", coletaVeiculo.getPaisOrigem());
            valores.put("Cilindradas", coletaVeiculo.getCilindradas());
            valores.put("CRLVDigital", coletaVeiculo.getCRLVDigital());
			// whereArgs is null, so values must be written literally into the clause, for example
			// "ColetaVeiculoID = 3".
			return db.getDb().update(nome_tabela, valores, whereClause, null);
		
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				this.db.getDb().close();
		}
	}
	
	/**
	 * Builds the DELETE statement as text: "ColetaID = 5" gives "DELETE FROM tblColetaVeiculo
	 * WHERE ColetaID = 5".
	 */
	@Override
	public void Delete(String whereClause) {
	
		try {
			
			if(!isTransaction)
				this.db = new DBHelper(this.context, nome_db);
			
			String SQL = "DELETE FROM " + nome_tabela;
			// An empty clause leaves the statement unconditional and removes every row. A null
			// clause throws NullPointerException here, which is rethrown as RuntimeException.
			if(whereClause.length() > 0)
				SQL = SQL + " WHERE " + whereClause;
			
			db.getDb().execSQL(SQL);
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				this.db.getDb().close();
		}
	}
	
	/**
	 * Never opens or closes a helper; it queries whatever this.db holds, so in standalone mode a
	 * caller must open one first, as GetList does. The caller must close the returned cursor, and
	 * it must do so before the helper is closed.
	 */
	@Override
	public Cursor GetCursor(String whereClause, String orderBy) {
		
		try {
			
			// Columns come from ColetaVeiculo.colunas in that array's order; selectionArgs,
			// groupBy and having are all null.
			return this.db.getDb().query(nome_tabela, ColetaVeiculo.colunas, 
							whereClause, null, null, null, orderBy);
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns the first element of GetList, or null when nothing matches. With several matches the
	 * first row is taken, and since orderBy is empty the query specifies no row order.
	 */
	@Override
	public Object GetById(String whereClause) {

		try {
			return this.GetList(whereClause, "").get(0);
		} 
		catch (IndexOutOfBoundsException e) {
			// no matching row
			return null;
		}
	}
	
	/**
	 * Opens a helper in standalone mode, then turns each cursor row into a new ColetaVeiculo. An
	 * empty result gives an empty list, not null. The helper is closed in finally.
	 */
	@Override
	public List<?> GetList(String whereClause, String orderBy) {
		
		try {
			
			if(!isTransaction)
				this.db = new DBHelper(this.context, nome_db);
			
			Cursor cursor = GetCursor(whereClause, orderBy);
			
			List<ColetaVeiculo> list = new ArrayList<ColetaVeiculo>();
			
			// moveToFirst returns false on an empty result, so the do-while loop, which would
			// otherwise read a missing row, is skipped.
			if(cursor.moveToFirst()){
				
				do {
					
					ColetaVeiculo veiculo = new ColetaVeiculo();
					
			    	// Positions 0 to 53 rely on the order of ColetaVeiculo.colunas; inserting or
			    	// reordering an entry there shifts every one of these reads.
			    	veiculo.setColetaVeiculoID(cursor.getInt(0));
			    	veiculo.setColetaID(cursor.getInt(1));
			    	veiculo.setCRLVNumero(cursor.getString(2));
			    	veiculo.setRenavamNumero(cursor.getString(3));
			    	veiculo.setCRLVNome(cursor.getString(4));
			    	veiculo.setNrChassi(cursor.getString(5));
			    	veiculo.setChassiRemarcado(cursor.getInt(6));
			    	veiculo.setNrMotor(cursor.getString(7));
			    	veiculo.setMotivoNaoInformadoMotorID(cursor.getInt(8));
			    	veiculo.setCRLVTipoPessoaFisica(cursor.getInt(9));
			    	veiculo.setCRLVCPF_CNPJ(cursor.getString(10));
			    	veiculo.setPlaca(cursor.getString(11));
			    	veiculo.setCombustivelID(cursor.getInt(12));
			    	veiculo.setCodVeiculo(cursor.getString(13));
			    	veiculo.setFabricante(cursor.getString(14));
			    	veiculo.setModelo(cursor.getString(15));
			    	veiculo.setAnoFabricacao(cursor.getString(16));
			    	veiculo.setAnoModelo(cursor.getString(17));
			    	veiculo.setPasseioCarga(cursor.getString(18));
			    	// Capacidade is read as a float, while the neighbouring numeric columns are
			    	// read as ints.
			    	veiculo.setCapacidade(cursor.getFloat(19));
			    	veiculo.setNrPortas(cursor.getInt(20));
			    	veiculo.setCorID(cursor.getInt(21));
			    	veiculo.setTipoPinturaID(cursor.getInt(22));
			    	veiculo.setAlienado(cursor.getString(23));
			    	veiculo.setDataCintoSeguranca(cursor.getString(24));			    	
			    	veiculo.setDataHomologacaoGas(cursor.getString(25));
			    	veiculo.setPlacaVermelha(cursor.getInt(26));
			    	veiculo.setPlacaVermelhaCategoriaID(cursor.getInt(27));
			    	veiculo.setCRLVCidadeExpedicao(cursor.getString(28));
			    	veiculo.setCRLVUF(cursor.getString(29));
			    	veiculo.setCRLVDataEmissao(cursor.getString(30));
			    	veiculo.setNrCarroceria(cursor.getString(31));
			    	veiculo.setMotivoNaoInformadoCarroceriaID(cursor.getInt(32));
			    	veiculo.setNrCambio(cursor.getString(33));
			    	veiculo.setMotivoNaoInformadoCambioID(cursor.getInt(34));
			    	veiculo.setTipoCambioID(cursor.getInt(35));
			    	veiculo.setVeiculoTransformado(cursor.getInt(36));
			    	veiculo.setVeiculoTipoID(cursor.getInt(37));
			    	veiculo.setKilometragem(cursor.getInt(38));
			    	veiculo.setKMAte80000(cursor.getInt(39));
			    	veiculo.setRevisoesEmDia(cursor.getInt(40));
			    	veiculo.setAte5Anos(cursor.getInt(41));
			    	veiculo.setChaveRoda(cursor.getInt(42));
			    	veiculo.setEstepe(cursor.getInt(43));
			    	veiculo.setExtintor(cursor.getInt(44));
			    	veiculo.setMacaco(cursor.getInt(45));
			    	veiculo.setTriangulo(cursor.getInt(46));
			    	veiculo.setTipoCambioAutomatico(cursor.getInt(47));
			    	
			    	veiculo.setNotaFiscal(cursor.getString(48));
			    	veiculo.setObservacao(cursor.getString(49));
			    	veiculo.setStatusDecodificador(cursor.getString(50));
			    	veiculo.setPadraoNrMotor(cursor.getInt(51));
			    	veiculo.setNotaFiscalMotor(cursor.getInt(52));
			    	veiculo.setCarroceriaModeloId(cursor.getInt(53));
			    	
			    	// Later columns are looked up by name, so their position in colunas does not
			    	// matter, but each name must appear in that array.
			    	veiculo.setDataCompraVeiculo(cursor.getString(cursor.getColumnIndex("DataCompraVeiculo")));
				    veiculo.setTabelaPrecoReferenciaId(cursor.getInt(cursor.getColumnIndex("TabelaPrecoReferenciaId")));
				    veiculo.setValorPagoVeiculo(cursor.getFloat(cursor.getColumnIndex("ValorPagoVeiculo")));
				    veiculo.setRealizouVistoriaVeicular(cursor.getInt(cursor.getColumnIndex("RealizouVistoriaVeicular")));
				    veiculo.setEmpresaVistoriaVeicular(cursor.getString(cursor.getColumnIndex("EmpresaVistoriaVeicular")));
					veiculo.setSituacaoVeiculoId(cursor.getInt(cursor.getColumnIndex("SituacaoVeiculoId")));
					veiculo.setPaisOrigem(cursor.getString(cursor.getColumnIndex("PaisOrigem")));
					veiculo.setCilindradas(cursor.getInt(cursor.getColumnIndex("Cilindradas")));
					veiculo.setCRLVDigital(cursor.getInt(cursor.getColumnIndex("CRLVDigital")));
			    	list.add(veiculo);
					
				} while(cursor.moveToNext());
							
			}
			
			// The cursor is closed here, before the finally block closes the helper it was read
			// from.
			cursor.close();
			
			return list;
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				this.db.getDb().close();
		}
	}
	
	/**
	 * Runs the given SQL text verbatim and returns nothing. It uses the same open and close
	 * pattern as the other methods, so in shared mode the statement joins the caller's connection.
	 */
	public void execSqlFree(String sql){
		
		try {
			
			if(!isTransaction)
				this.db = new DBHelper(this.context, nome_db);
			
			// No arguments are bound; any values must already be part of the string.
			db.getDb().execSQL(sql);
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				this.db.getDb().close();
		}	
	}

}
