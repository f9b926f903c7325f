/*
 * Keeps inspection records in the tblColeta table of the local SQLite file tblColeta.db, mapping
 * Coleta objects to rows and back, and also builds and upgrades the schema of every related table
 * in that file. Every method works through the inherited db field. With the Context constructor,
 * each call opens its own DBHelper and closes it in finally; the transaction constructor reuses
 * the caller's DBHelper and leaves closing to the caller. GetById and GetList both read through
 * GetCursor, which queries whatever connection db currently holds. createDataBase creates tables,
 * probes for columns and tables, adds what a probe finds absent and stamps Constants.VERSAO as the
 * database version. The two deletion methods remove an inspection's rows from tblColeta and
 * related tables together with its stored photo files.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.SliptFotos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Data access for tblColeta built on ProviderDataAccess, whose context and db fields the
 * constructors assign and every method reuses.
 */
public class ColetaDataAccess extends ProviderDataAccess{
	
	private static final String TAG = ColetaDataAccess.class.getSimpleName();
	
	/**
	 * File opened by each non-transaction call and by createDataBase, which also creates every
	 * related table in this same file.
	 */
	private String nome_db      = "tblColeta.db";
	/**
	 * Table used by Insert, Update, Delete, GetCursor and the first existence check in
	 * createDataBase.
	 */
	private String nome_tabela  = "tblColeta";
	/**
	 * When true, methods neither open nor close a connection and work on the DBHelper supplied by
	 * the caller, so several calls can share one open database; only the two-argument constructor
	 * sets it.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Non-transaction mode: db is not assigned here, so each method opens a fresh DBHelper on
	 * tblColeta.db and closes it before returning.
	 */
	public ColetaDataAccess(Context context){
		this.context = context;
	}

	/**
	 * Transaction mode when transaction is true: the caller owns the open DBHelper and must close
	 * it. This constructor does not assign context.
	 */
	public ColetaDataAccess(DBHelper db, boolean transaction){
		this.db = db;
		this.isTransaction = transaction;
	}

	@Override
	public long Insert(Object entity) {
		long resp = 0;
		
		try{
			
		 	// Opened per call unless a transaction supplies db; the finally block closes only what
		 	// was opened here.
		 	if(!isTransaction) db = new DBHelper(context, nome_db);
		 	
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			
		    Coleta col = (Coleta)entity;
		    
			values.put("ClienteID", col.getClienteID());
			values.put("ProdutoID", col.getProdutoID());
			values.put("SituacaoID",col.getSituacaoID());
			values.put("FinalidadeID",col.getFinalidadeID());
			values.put("ColetaOrigemID",col.getColetaOrigemID());
			values.put("EmpresaID",col.getEmpresaID());
			values.put("PostoID",col.getPostoID());
			values.put("VistoriadorID",col.getVistoriadorID());
			values.put("NrColeta", col.getNrColeta());
			values.put("DataCadastro", col.getDataCadastro());
			values.put("DataRealizacao", col.getDataRealizacao());
			values.put("VistoriaDomicilio", col.getVistoriaDomicilio());
			values.put("TotalKMDomicilio", col.getTotalKMDomicilio());
			values.put("LoginInclusao", col.getLoginInclusao());
			// A new row always starts with ColetaIDAllanex 0. Only Update writes the entity's value.
			values.put("ColetaIDAllanex", 0);
			values.put("DataRealizacaoFinal", col.getDataRealizacaoFinal());
			values.put("ColetaSemSolicitacao", col.getColetaSemSolicitacao());
			values.put("LatInicio", col.getLatInicio());
			values.put("LatFim", col.getLatFim());
			values.put("LongInicio", col.getLongInicio());
			values.put("LongFim", col.getLongFim());
			// Column TipoBackoffice stores the entity's Seguimento value, and GetList reads column
			// 22 back into setSeguimento, so these pairings must change together.
			values.put("TipoBackoffice", col.getSeguimento());
			values.put("ParceiroId", col.getParceiroId());
			values.put("SinistroNaturezaId", col.getSinistroNaturezaId());
			values.put("PatioId", col.getPatioId());
			values.put("NaturezaSinistroId", col.getNaturezaSinistroId());
			
			resp = db.getDb().insert(nome_tabela, "", values);
			
		}catch(SQLException e){
			// Only the message of the SQLException is carried into the RuntimeException. A
			// ClassCastException from a non-Coleta entity is not caught here and reaches the
			// caller as it is.
			throw new RuntimeException(e.getMessage());	
		}finally{
			// Closes the connection opened at the top whether or not the insert worked; in
			// transaction mode the caller's connection stays open.
			if(!isTransaction) db.getDb().close();
		}
		
		return resp;
	}

	@Override
	public long Update(Object entity, String where) {
		long resp = 0;
		try{
			
		 	if(!isTransaction) db = new DBHelper(context, nome_db);
			ContentValues values = new ContentValues();
			DateFormat df = new DateFormat();
			
		    Coleta col = (Coleta)entity;
		    
			values.put("ClienteID", col.getClienteID());
			values.put("ProdutoID", col.getProdutoID());
			values.put("SituacaoID",col.getSituacaoID());
			values.put("FinalidadeID",col.getFinalidadeID());
			values.put("ColetaOrigemID",col.getColetaOrigemID());
			values.put("EmpresaID",col.getEmpresaID());
			values.put("PostoID",col.getPostoID());
			values.put("VistoriadorID",col.getVistoriadorID());
			values.put("NrColeta", col.getNrColeta());
			values.put("DataRealizacao", col.getDataRealizacao());
			values.put("VistoriaDomicilio", col.getVistoriaDomicilio());
			values.put("TotalKMDomicilio", col.getTotalKMDomicilio());
			values.put("LoginInclusao", col.getLoginInclusao());
			values.put("ColetaIDAllanex", col.getColetaIDAllanex());
			values.put("DataRealizacaoFinal", col.getDataRealizacaoFinal());
			values.put("ColetaSemSolicitacao", col.getColetaSemSolicitacao());
			values.put("LatInicio", col.getLatInicio());
			values.put("LatFim", col.getLatFim());
			values.put("LongInicio", col.getLongInicio());
			values.put("LongFim", col.getLongFim());
			values.put("TipoBackoffice", col.getSeguimento());
			values.put("ParceiroId", col.getParceiroId());
			values.put("SinistroNaturezaId", col.getSinistroNaturezaId());
			values.put("PatioId", col.getPatioId());
			values.put("NaturezaSinistroId", col.getNaturezaSinistroId());
			
			resp = db.getDb().update(nome_tabela, values, where, null);
		}catch(Exception e){
			// Any failure, including the cast of a non-Coleta entity, becomes a RuntimeException
			// holding only the message.
			throw new RuntimeException(e.getMessage());	
		}finally{
			if(!isTransaction) db.getDb().close();
		}
		
		return resp;
		
	}

	@Override
	public void Delete(String where) {
		try{
			
		 	if(!isTransaction) db = new DBHelper(context, nome_db);
			String sql = "DELETE FROM " + nome_tabela;					
			String filtro = (where.length() > 0 ? (" WHERE " + where) : ""); 
			db.getDb().execSQL(sql + filtro);				
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());	
		}finally{
			if(!isTransaction) db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		Cursor cursor;
		try{
			cursor= db.getDb().query(nome_tabela, Coleta.colunas, where, null, null, null, orderBy);
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
		return cursor;
	}

	@Override
	public Object GetById(String where) {
		try{
			// Returns the first match, or null when no row matches. Any other error is thrown.
			return GetList(where, "").get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		Cursor cursor;
		List<Coleta> lista;

		try{
		 	if(!isTransaction) db = new DBHelper(context, nome_db);

			// GetCursor runs on the db just opened above, which is why the open must come first.
			cursor = GetCursor(where, orderBy);
			
			lista = new ArrayList<Coleta>();
			// moveToFirst is false for zero rows, so the loop body runs only when at least one row
			// matched.
			if(cursor.moveToFirst()){			
				do{
					Coleta col = new Coleta();
					
					col.setColetaID(cursor.getString(0));
					col.setClienteID(cursor.getInt(1));
					col.setProdutoID(cursor.getInt(2));
					col.setSituacaoID(cursor.getInt(3));
					col.setFinalidadeID(cursor.getInt(4));
					col.setColetaOrigemID(cursor.getInt(5));
					col.setEmpresaID(cursor.getInt(6));
					col.setPostoID(cursor.getInt(7));
					col.setVistoriadorID(cursor.getInt(8));
					col.setNrColeta(cursor.getString(9));
					col.setDataCadastro(cursor.getString(10));
					col.setDataRealizacao(cursor.getString(11));
					col.setVistoriaDomicilio(cursor.getInt(12));
					col.setTotalKMDomicilio(cursor.getInt(13));
					col.setLoginInclusao(cursor.getString(14));
					// ColetaIDAllanex is read as an integer but held as a string on the entity;
					// for example, a stored 57 becomes "57".
					col.setColetaIDAllanex(String.valueOf(cursor.getInt(15)));
					col.setDataRealizacaoFinal(cursor.getString(16));
					col.setColetaSemSolicitacao(cursor.getInt(17));
					col.setLatInicio(cursor.getString(18));
					col.setLatFim(cursor.getString(19));
					col.setLongInicio(cursor.getString(20));
					col.setLongFim(cursor.getString(21));
					col.setSeguimento(cursor.getInt(22));
					col.setParceiroId(cursor.getInt(23));
					col.setSinistroNaturezaId(cursor.getInt(24));
					col.setPatioId(cursor.getInt(25));
					// Located by name rather than by position, so this read keeps working wherever
					// NaturezaSinistroId sits in Coleta.colunas, as long as it is listed there.
					// getColumnIndex gives -1 when the column is absent.
					col.setNaturezaSinistroId(cursor.getInt(cursor.getColumnIndex("NaturezaSinistroId")));
					
					lista.add(col);
				}while(cursor.moveToNext());
			}
			
			// The cursor is closed before finally closes the connection it reads through.
			cursor.close();
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction) db.getDb().close();
		}
		return lista;
	}
	
	/**
	 * Runs a raw SELECT and moves the cursor to the first row. Any exception is swallowed, so the
	 * caller gets null when rawQuery itself failed.
	 */
	public Cursor GetCampoObrigatorio(String sql) {
		Cursor cursor = null;
		
		try{
		 	if(!isTransaction) db = new DBHelper(context, nome_db);
			
			cursor= db.getDb().rawQuery(sql, null);
	        
			cursor.moveToFirst();
			
		}catch(Exception e){
		}finally{
			if(!isTransaction) db.getDb().close();
		}
		return cursor;
	}	

	/**
	 * Executes one arbitrary non-query SQL statement. Errors are swallowed, so the caller cannot
	 * tell whether it ran.
	 */
	public void execSqlFree (String sql){
		
		try{
		 	if(!isTransaction) db = new DBHelper(context, nome_db);
			
			db.getDb().execSQL(sql);
			
		}catch(Exception e){
		}finally{
			if(!isTransaction) db.getDb().close();
		}

	}	
	
	 /**
	  * Builds the schema on a fresh install and upgrades an existing one in place. It always opens
	  * its own DBHelper, whatever isTransaction says, and returns true only when tblColeta was
	  * absent and the creation path ran. The upgrade steps after that run on every call, so each
	  * must be harmless to repeat. A table step creates a table only when tabelaExiste reports it
	  * absent. A column step first selects the column and adds it only when that select throws.
	  */
	 public boolean createDataBase() {
	    	boolean feito = false;
	    	
	    	// Replaces db even in transaction mode; this connection is closed at the end only if
	    	// it is still open.
	    	db = new DBHelper(context, nome_db);
        	
        	// The absence of tblColeta is taken to mean no table exists yet, so every script runs
        	// here. CreateDataBase creates tblColeta, and the remaining tables go through execSQL
        	// on the same connection.
        	if(!db.tabelaExiste(nome_tabela)){
        		try {
					db.CreateDataBase(ScriptsTables.script_db_tblColeta);
					
					//scripts para criar as outras tabelas
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaSolicitante);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaCliente);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaCorretor);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaProponente);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculo);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaAcessorio);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaAvaria);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaTransmissao);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPreLaudo);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculoCarga);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaInformacaoTecnica);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaLaudoComplementar);					
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaBomRisco);
					db.getDb().execSQL(ScriptsTables.script_db_tblBomRiscoGaragem);
					db.getDb().execSQL(ScriptsTables.script_db_tblBomRiscoTipoCondutor);
					db.getDb().execSQL(ScriptsTables.script_db_tblBomRiscoUtilizacao);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaConstatacaoItem);	
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaConsultaCheckAuto);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaIdentificacao);
					db.getDb().execSQL(ScriptsTables.script_db_tblRetornoConsultaCheckAutoXml);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPintura);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaEstruturaItem);
					//scripts para criar as tabelas de varejo
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculoVarejo);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVoucher);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaTipoPagamento);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaDecodificadorVarejo);
					//tabela para informacoes do hardware
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaInformacoesHardware);
					//tabela erros
					db.getDb().execSQL(ScriptsTables.script_db_tblErrosVistoriadorMais);
					//tabela para avaliacao
					db.getDb().execSQL(ScriptsTables.script_db_tblAvaliacaoRanking);
					db.getDb().execSQL(ScriptsTables.script_db_tblSubQuestionario);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaQuestionario);
					db.getDb().execSQL(ScriptsTables.script_db_tblMensagens);
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaConstatacaoItemVarejo);
					//Garantia Estendida
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaAnaliseGarantiaEstendida);
					//pendencias
					db.getDb().execSQL(ScriptsTables.script_db_tblJustificativaPendente);
					//pacote
					db.getDb().execSQL(ScriptsTables.script_db_tblPacote);
					
				} catch (IOException e) {
					// The three checked exceptions are printed and then ignored, so feito still
					// becomes true and the upgrade steps still run. An SQLException here is not
					// caught and leaves createDataBase.
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
        		feito = true;
                
        	} 
		   	 // Column probe: selecting a column that does not exist makes rawQuery throw, and the
		   	 // catch adds it. Only Avaria is checked, so the four columns below are treated as one
		   	 // unit that was added together.
		   	 try{
		   			
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Avaria From tblColetaAcessorio";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				// An ALTER that fails inside a catch is not caught again. It leaves createDataBase
				// at once, skipping every later step and the version stamp.
				db.getDb().execSQL("ALTER TABLE tblColetaAcessorio ADD Avaria Varchar(100) NULL DEFAULT('')");
				db.getDb().execSQL("ALTER TABLE tblColetaAcessorio ADD Observacao Varchar(100) NULL DEFAULT('')");
				db.getDb().execSQL("ALTER TABLE tblColetaAcessorio ADD ModuloFechado INT NULL DEFAULT(1)");
				db.getDb().execSQL("ALTER TABLE tblColetaAcessorio ADD GrupoId INT NULL DEFAULT(NULL)");
			}
		   	
		   	// Adds VistoriadorID to tblColetaTransmissao as NOT NULL, which SQLite accepts only
		   	// with a non-null DEFAULT; the default here is the stored user's VistoriadorID.
		   	try{
		   		
	   			SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select VistoriadorID From tblColetaTransmissao";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
			}catch(Exception e){
				
				// The default value comes from the stored user, looked up with an empty where
				// through UsuariosBusiness.
				UsuariosBusiness usuariosBusiness = new UsuariosBusiness(context);
				
				Usuarios usuario = (Usuarios)usuariosBusiness.GetById("");
				
				// With no stored user the column is not added, so the probe fails again and this
				// branch repeats on later calls until a user exists.
				if(usuario != null){
					db.getDb().execSQL("ALTER TABLE tblColetaTransmissao ADD VistoriadorID Int Not NULL DEFAULT(" + usuario.getVistoriadorID() + ")");
				}
			}	
			
			// Table step: an exception from the check or the script is swallowed, so a table that
			// failed to be created is tried again on the next call.
			try {
				if(!db.tabelaExiste("tblColetaConstatacaoItem")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaConstatacaoItem);	
				}
			} catch (Exception e) {}
		   	
			// Adds TipoBackoffice, which Insert and Update write and GetList reads, so on an older
			// file this step has to have run before those calls.
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select TipoBackoffice From tblColeta";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColeta ADD TipoBackoffice Int Null DEFAULT(0)");
			}
		   	
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select PadraoNrMotor From tblColetaVeiculo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				// NotaFiscalMotor depends on the PadraoNrMotor probe and is not checked
				// separately.
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD PadraoNrMotor Int Null DEFAULT(0)");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD NotaFiscalMotor Int Null DEFAULT(0)");
			}
			
			
			try {
				if(!db.tabelaExiste("tblColetaConsultaCheckAuto")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaConsultaCheckAuto);	
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaIdentificacao")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaIdentificacao);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblRetornoConsultaCheckAutoXml")){
					db.getDb().execSQL(ScriptsTables.script_db_tblRetornoConsultaCheckAutoXml);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaPintura")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPintura);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaEstruturaItem")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaEstruturaItem);
				}
			} catch (Exception e) {}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select CarroceriaModeloId From tblColetaVeiculo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD CarroceriaModeloId INT NULL DEFAULT(0)");

			}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select ParceiroId From tblColeta";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				// ParceiroId is another column that Insert, Update and GetList use, as are
				// SinistroNaturezaId, PatioId and NaturezaSinistroId added further down.
				db.getDb().execSQL("ALTER TABLE tblColeta ADD ParceiroId INT NULL DEFAULT(0)");

			}
			
			//se possui a tabela varejo
			try {
				// Created before the Placa probe below. On a missing table that probe would throw,
				// and the ALTER in its catch would then fail and end the method.
				if(!db.tabelaExiste("tblColetaVeiculoVarejo")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculoVarejo);
				}
			} catch (Exception e) {}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select Placa From tblColetaVeiculoVarejo";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD Placa varchar(10) NULL DEFAULT('')");
			}			
			
			//cria a tabela situacao veiculo
			try {
				if(!db.tabelaExiste("tblColetaVeiculoSituacao")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculoSituacao);
				}
			} catch (Exception e) {}
			//cria a tabela streetcheck
			try {
				if(!db.tabelaExiste("tblColetaStreetCheck")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaStreetCheck);
				}
			} catch (Exception e) {}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Km From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD Km int NULL DEFAULT(0)");
			}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Observacao From tblColetaTransmissao";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaTransmissao ADD Observacao VARCHAR(500) NULL DEFAULT('')");
			}
			
			try {
				if(!db.tabelaExiste("tblColetaVoucher")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVoucher);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaTipoPagamento" +")")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaTipoPagamento);
				}
			} catch (Exception e) {}

			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select ConsultaID From tblColetaConsultaCheckAuto";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaConsultaCheckAuto ADD ConsultaID int NULL DEFAULT(0)");
			}
			
			try {
				if(!db.tabelaExiste("tblColetaDecodificadorVarejo" +")")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaDecodificadorVarejo);
				}
			} catch (Exception e) {}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Fabricante From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD Fabricante Varchar(50) NULL DEFAULT('')");
			}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Modelo From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD Modelo Varchar(50) NULL DEFAULT('')");
			}		
			
			//adiciona o campo TipoKm
			try{
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select TipoKm From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				// NOT NULL is accepted here only because a DEFAULT is given, as SQLite requires
				// when adding a NOT NULL column.
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD TipoKm bit NOT NULL DEFAULT(0)");
			}
			
			try {
				if(!db.tabelaExiste("tblColetaDecodificadorAtacado")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaDecodificadorAtacado);
				}
			} catch (Exception e) {}
			
			try {
				// Created here, ahead of the PaisOrigem step, which also adds Cilindradas to this
				// table.
				if(!db.tabelaExiste("tblSolicitacaoLaudoFast")){
					db.getDb().execSQL(ScriptsTables.script_db_tblSolicitacaoLaudoFast);
				}
			} catch (Exception e) {}

			//adiciona o campo ConformeComObservacao
			try{
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select ConformeComObservacao From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD ConformeComObservacao bit DEFAULT(0)");
			}

			//adiciona o campo Renavam
			try{
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select Renavam From tblColetaVeiculoVarejo";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculoVarejo ADD Renavam varchar(11) NULL DEFAULT('')");
			}
			
			//cria a tabela tblColetaVeiculoVarejoSNG
			try {
				if(!db.tabelaExiste("tblColetaVeiculoVarejoSNG")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaVeiculoVarejoSNG);
				}
			} catch (Exception e) {}
			
			//adiciona a coluna SinistroNaturezaId
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select SinistroNaturezaId From tblColeta";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				// DEFAULT(NULL) leaves existing inspections with no SinistroNaturezaId value.
				db.getDb().execSQL("ALTER TABLE tblColeta ADD SinistroNaturezaId Int NULL DEFAULT(NULL)");
			}
			
			//adiciona a coluna RespostaTextoMultLine na tabela ConstatacaoItem
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select RespostaTextoMultLine From tblColetaConstatacaoItem";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaConstatacaoItem ADD RespostaTextoMultLine VARCHAR(800) NULL DEFAULT('')");
			}
			
			try {
				if(!db.tabelaExiste("tblColetaPrimeiroContato")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPrimeiroContato);
				}
			} catch (Exception e) {}
			try {
				if(!db.tabelaExiste("tblDocumentosPorSolicitacao")){
					db.getDb().execSQL(ScriptsTables.script_db_tblDocumentosPorSolicitacao);
				}
			} catch (Exception e) {}
			try {
				if(!db.tabelaExiste("tblOrcamentacaoSinistroPorSolicitacao")){
					db.getDb().execSQL(ScriptsTables.script_db_tblOrcamentacaoSinistroPorSolicitacao);
				}
			} catch (Exception e) {}
			//adicionando o PatioId
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select PatioId From tblColeta";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				// No default is given, so existing rows hold NULL in PatioId.
				db.getDb().execSQL("ALTER TABLE tblColeta ADD PatioId INT NULL");
			}
			//adicionando o NaturezaSinistroId
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select NaturezaSinistroId From tblColeta";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColeta ADD NaturezaSinistroId INT NULL DEFAULT(0)");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataCompraVeiculo From tblColetaVeiculo";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				// Only DataCompraVeiculo is checked; the four columns after it are added with it
				// and are not checked on their own.
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD DataCompraVeiculo VARCHAR(7) NULL DEFAULT('')");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD TabelaPrecoReferenciaId INT NULL DEFAULT(0)");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD ValorPagoVeiculo FLOAT NULL");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD RealizouVistoriaVeicular INT NULL");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD EmpresaVistoriaVeicular VARCHAR(100) NULL DEFAULT('')");
			}		
			
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select PaisOrigem From tblColetaVeiculo";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD PaisOrigem VARCHAR(100) NULL DEFAULT('')");
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD Cilindradas INT NULL DEFAULT(0)");
				// Also alters tblSolicitacaoLaudoFast and depends on that table's creation step
				// above. If the table is missing, this ALTER throws out of createDataBase.
				db.getDb().execSQL("ALTER TABLE tblSolicitacaoLaudoFast ADD Cilindradas INT NULL DEFAULT(0)");
			}			
			
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select CRLVDigital From tblColetaVeiculo";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD CRLVDigital INT NULL DEFAULT(0)");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select ConstatacaoGrupoId From tblColetaPintura";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaPintura ADD ConstatacaoGrupoId INT NULL");
			}
			
			try{
				String sql = "SELECT SituacaoVeiculoId FROM tblColetaVeiculo";
				// Same probe in short form; the cursor is closed at once because only the throw
				// matters.
				db.getDb().rawQuery(sql, null).close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaVeiculo ADD SituacaoVeiculoId INT null");
			}
			
			//recria tblColetaCliente quando NrApolice ainda esta como VarChar(10)
			try{
				// Rebuild for a column type change, which SQLite's ALTER TABLE cannot make in
				// place. It renames the old table, creates the current one from the script, copies
				// the eight listed columns across and drops the renamed copy. It runs only when
				// verificaTipo returns exactly "VarChar(10)" for NrApolice, and any error in these
				// steps is swallowed.
				if(db.tabelaExiste("tblColetaCliente")){
					String sql = UtilsDB.verificaTipo(db, "tblColetaCliente", "NrApolice");
					
					if(sql.equals("VarChar(10)")){
						db.getDb().execSQL("ALTER TABLE tblColetaCliente RENAME TO tmp_tblColetaCliente;");
				    	
                        db.getDb().execSQL(ScriptsTables.script_db_tblColetaCliente);
                        
                        // Columns of the new definition that are not named in this list get their
                        // defaults in the copied rows.
                        db.getDb().execSQL("INSERT INTO tblColetaCliente(ColetaID, NrVistoriaCliente, "+ 
                        		           "NrApolice, GrupoCota, Agencia, FilialDiretoria,CentroCusto, CodDBU) "+
                        		           "SELECT ColetaID, NrVistoriaCliente, NrApolice, "+ 
                        		           "GrupoCota, Agencia, FilialDiretoria, "+
                        		           "CentroCusto, CodDBU  FROM tmp_tblColetaCliente");
                        
                        db.getDb().execSQL("DROP TABLE tmp_tblColetaCliente");						
					}
				}
			}catch(Exception e){}
			
			try {
				if(!db.tabelaExiste("tblOrcamentacaoFotoSinistroPorSolicitacao")){
					db.getDb().execSQL(ScriptsTables.script_db_tblOrcamentacaoFotoSinistroPorSolicitacao);
				}else{
					// The table exists but has no OrcamentacaoFotoSinistroPorSolicitacaoId column,
					// so it is dropped and recreated from the script, and its existing rows are
					// discarded.
					try{
						String sql = "Select OrcamentacaoFotoSinistroPorSolicitacaoId From tblOrcamentacaoFotoSinistroPorSolicitacao";
						db.getDb().rawQuery(sql, null).close();
						
					}catch(Exception e){
						db.getDb().execSQL("DROP TABLE tblOrcamentacaoFotoSinistroPorSolicitacao");
						db.getDb().execSQL(ScriptsTables.script_db_tblOrcamentacaoFotoSinistroPorSolicitacao);
					}					
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaOrcamentacaoSinistro")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaOrcamentacaoSinistro);
				}
			} catch (Exception e) {}
			
			// Placed after the existence step above, so the table is there when this probe and its
			// ALTER run.
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select ModuloTipoFoto From tblOrcamentacaoFotoSinistroPorSolicitacao";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblOrcamentacaoFotoSinistroPorSolicitacao ADD ModuloTipoFoto INT NULL DEFAULT(0)");
			}
			
			try {
				if(!db.tabelaExiste("tblColetaAssinatura")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaAssinatura);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaInformacoesHardware")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaInformacoesHardware);
				}
			} catch (Exception e) {}
			
			// Runs after tblColetaInformacoesHardware is created just above, for the same reason.
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select NumeroSerie From tblColetaInformacoesHardware";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaInformacoesHardware ADD NumeroSerie varchar(100) NULL");
			}
			
			try {
				if(!db.tabelaExiste("tblErrosVistoriadorMais")){
					db.getDb().execSQL(ScriptsTables.script_db_tblErrosVistoriadorMais);
				}
			} catch (Exception e) {}
			
			//criando tabela para avaliacao da vistoria
			try {
				if(!db.tabelaExiste("tblAvaliacaoRanking")){
					db.getDb().execSQL(ScriptsTables.script_db_tblAvaliacaoRanking);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblThread")){
					db.getDb().execSQL(ScriptsTables.script_db_tblThread);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblSubQuestionario")){
					db.getDb().execSQL(ScriptsTables.script_db_tblSubQuestionario);
				}
			} catch (Exception e) {}
				
			try {
				if(!db.tabelaExiste("tblColetaQuestionario")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaQuestionario);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblMensagens")){
					db.getDb().execSQL(ScriptsTables.script_db_tblMensagens);
				}
			} catch (Exception e) {}
			
			try{
		   		
		   		SQLiteDatabase sqLiteDatabase = db.getDb();
		   		String sql = "Select EstadoVeiculoId From tblColetaLaudoComplementar";
		   		Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
		   		cursor.close();
		   		 
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaLaudoComplementar ADD EstadoVeiculoId INT NULL DEFAULT(0)");
				
			}
			
			//Horario bloqueado
			try {
				if(!db.tabelaExiste("tblHorarioBloqueio" +")")){
					db.getDb().execSQL(ScriptsTables.script_db_tblHorarioBloqueio);
				}
			} catch (Exception e) {}
			
			//Garantia Estendida
			try {
				if(!db.tabelaExiste("tblColetaAnaliseGarantiaEstendida" +")")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaAnaliseGarantiaEstendida);
				}
			} catch (Exception e) {}
			
			//pendencias
			try {
				if(!db.tabelaExiste("tblJustificativaPendente")){
					db.getDb().execSQL(ScriptsTables.script_db_tblJustificativaPendente);
				}
			} catch (Exception e) {}
			
			//pacote
			try {
				if(!db.tabelaExiste("tblPacote")){
					db.getDb().execSQL(ScriptsTables.script_db_tblPacote);
				}
			} catch (Exception e) {}
			
			//pneus e freios
			try {
				if(!db.tabelaExiste("tblColetaPneu")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPneu);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaPneuItem")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaPneuItem);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaFreio")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaFreio);
				}
			} catch (Exception e) {}
			
			try {
				if(!db.tabelaExiste("tblColetaFreioItem")){
					db.getDb().execSQL(ScriptsTables.script_db_tblColetaFreioItem);
				}
			} catch (Exception e) {}
			
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select Celular From tblColetaProponente";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				// Default('') gives existing proponent rows an empty string rather than NULL.
				db.getDb().execSQL("ALTER TABLE tblColetaProponente ADD Celular VARCHAR(30) Null Default('')");
			}
			
			// The next five steps add DataInclusaoRegistro to five item tables, each probed on its
			// own, so a table that already has the column does not stop the others from being
			// upgraded.
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataInclusaoRegistro From tblColetaEstruturaItem";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaEstruturaItem ADD DataInclusaoRegistro varchar(30) NULL");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataInclusaoRegistro From tblColetaConstatacaoItem";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaConstatacaoItem ADD DataInclusaoRegistro varchar(30) NULL");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataInclusaoRegistro From tblColetaConstatacaoItemVarejo";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaConstatacaoItemVarejo ADD DataInclusaoRegistro varchar(30) NULL");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataInclusaoRegistro From tblColetaAcessorio";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaAcessorio ADD DataInclusaoRegistro varchar(30) NULL");
			}
			try{
				SQLiteDatabase sqLiteDatabase = db.getDb();
				String sql = "Select DataInclusaoRegistro From tblColetaAvaria";
				Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
				cursor.close();
				
			}catch(Exception e){
				db.getDb().execSQL("ALTER TABLE tblColetaAvaria ADD DataInclusaoRegistro varchar(30) NULL");
			}
        	
        	
        	// Stamps Constants.VERSAO and closes the connection only when the run reaches this
        	// point. The version stays unchanged when an uncaught ALTER ended the method earlier.
        	if(db.getDb().isOpen()){        		
        		db.getDb().setVersion(Constants.VERSAO);
        		db.getDb().close();
        	}
            
            return feito;
        }	
	 
		/**
		 * Purges inspections whose DataRealizacao is at or before five days ago and that have a
		 * tblColetaTransmissao row with status Status.COLETA_TRANSMISSAO_OK. It returns the number
		 * of rows the query matched, counted before any deletion, so inspections whose deletion
		 * failed are still counted. If the query itself fails, it returns 0.
		 */
		public int verificaVistoriasMaisDe7DiasDelete(){
			Cursor cursor = null;
			int qtdVistoriasDeletadas = 0;
			try {	
				if(!isTransaction) db = new DBHelper(context, nome_db);
				
				// SQLite's date() yields a YYYY-MM-DD string, so the result of the comparison
				// depends on DataRealizacao being stored in a form that orders the same way.
				// Because of the INNER JOIN, each OK transmission row of an inspection yields its
				// own result row.
				String sql = "SELECT C.ColetaID "+ 
						     " FROM tblColeta C "+ 
						     " INNER JOIN tblColetaTransmissao CT on (CT.ColetaID = C.ColetaID )"+ 
						     " WHERE C.DataRealizacao <= date('now', '-5 days')" +
						     " AND CT.Status = " + "'" + Status.COLETA_TRANSMISSAO_OK + "'";
				
				cursor = db.getDb().rawQuery(sql+"", null);
				
				// getCount counts result rows up front. An inspection with two OK transmission
				// rows is counted twice and processed twice; the second pass finds nothing left to
				// delete.
				qtdVistoriasDeletadas = cursor.getCount();
				
				if(cursor.moveToFirst()){

					do{
					
						// Per-row try: a failure stops the remaining steps for this inspection
						// only, and the loop goes on with the next row.
						try{
														
							// Filter reused for every table below, with ColetaID taken from column
							// 0 as an integer; for example, 42 gives " WHERE COLETAID=42".
							String sqlDelete = " WHERE COLETAID=" + cursor.getInt(0);
							
							ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);
							// Looked up before the tblColetaSolicitante rows are deleted, because
							// its NrSolicitacao is needed to remove the matching MarcacaoVP rows.
							ColetaSolicitante coletaSolicitante = (ColetaSolicitante)coletaSolicitanteBusiness.GetById("ColetaID=" + cursor.getInt(0));
							
							if(coletaSolicitante != null){
								String nrSolicitacao = coletaSolicitante.getNrSolicitacao();
								
								MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(context);
								marcacaoVPBusiness.Delete("NrSolicitacao='" + nrSolicitacao + "'");//deletando a marcacao velha
							}
							db.getDb().execSQL("DELETE FROM tblColeta" + sqlDelete);
	 
							db.getDb().execSQL("DELETE FROM tblColetaSolicitante" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaCliente" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaCorretor" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaProponente" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaVeiculo" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaAcessorio" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaAvaria" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaTransmissao" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaPreLaudo" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaInformacaoTecnica" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaLaudoComplementar" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaBomRisco" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaConstatacaoItem" + sqlDelete);
							//varejo
							db.getDb().execSQL("DELETE FROM tblColetaConsultaCheckAuto" + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaIdentificacao"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblRetornoConsultaCheckAutoXml"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaPintura"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaEstruturaItem"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaVeiculoVarejo"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaVeiculoSituacao"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaStreetCheck"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaVoucher"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaTipoPagamento"   + sqlDelete);
							db.getDb().execSQL("DELETE FROM tblColetaDecodificadorVarejo"   + sqlDelete);
							
							// Guarded by an existence check and its own try, so a file without
							// this table still reaches the photo step.
							try {
								if(db.tabelaExiste("tblColetaConstatacaoItemVarejo")){
									db.getDb().execSQL("DELETE FROM tblColetaConstatacaoItemVarejo" + sqlDelete);
								}
							} catch (Exception e) {}

			
							// Photo files are removed after the database rows; an error here is
							// swallowed and the deleted rows stay deleted.
							try{
								int coletaAtual = 0;
								SliptFotos sliptFotos;
								
								sliptFotos = new SliptFotos(context, "", 0, cursor.getInt(0), "", "", 0, 0, "", 0, 0, 0, coletaAtual);
								sliptFotos.deletaFotosPorColetaID();
							}catch(Exception e){
								e.getMessage();
							}
							
						}catch(Exception e){
							e.getMessage();
						}
					}while(cursor.moveToNext());
				
				}
				
			}catch (Exception e) {
				e.getMessage();
			}finally{
				// The query cursor is closed in finally, and the connection only when this call
				// opened it.
				if(cursor != null) cursor.close();
				if(!isTransaction) db.getDb().close();
			}
			
			return qtdVistoriasDeletadas;
		}
		
		/**
		 * Deletes one inspection by ColetaID: first its photo files, then its rows in tblColeta
		 * and each related table, including tblAssinaturasProtocolo, which the age-based purge
		 * does not touch. Everything runs in one try, so the first failing statement ends the
		 * method with the error swallowed, and the tables after it keep their rows.
		 */
		public void deletaVistoria(int coletaId){
			try{
				
				if(!isTransaction) db = new DBHelper(context, nome_db);
				
				//deletando as imagens fisicamente da vistoria
				SliptFotos sliptFotos = new SliptFotos(context, "", 0, coletaId, "", "", 0,0, "", 0, 0, 0, 0);
				// Photos go first, so they are removed even when a later DELETE fails.
				sliptFotos.deletaFotosPorColetaID();
				
				// For example, coletaId 42 gives " WHERE COLETAID=42", appended to each DELETE
				// below.
				String where = " WHERE COLETAID=" + coletaId;
				
				db.getDb().execSQL("DELETE FROM tblColeta" + where);

				db.getDb().execSQL("DELETE FROM tblColetaSolicitante" + where);
				db.getDb().execSQL("DELETE FROM tblColetaCliente" + where);
				db.getDb().execSQL("DELETE FROM tblColetaCorretor" + where);
				db.getDb().execSQL("DELETE FROM tblColetaProponente" + where);
				db.getDb().execSQL("DELETE FROM tblColetaVeiculo" + where);
				db.getDb().execSQL("DELETE FROM tblColetaAcessorio" + where);
				db.getDb().execSQL("DELETE FROM tblColetaAvaria" + where);
				db.getDb().execSQL("DELETE FROM tblColetaTransmissao" + where);
				db.getDb().execSQL("DELETE FROM tblColetaPreLaudo" + where);
				db.getDb().execSQL("DELETE FROM tblColetaInformacaoTecnica" + where);
				db.getDb().execSQL("DELETE FROM tblColetaLaudoComplementar" + where);
				db.getDb().execSQL("DELETE FROM tblColetaBomRisco" + where);
				db.getDb().execSQL("DELETE FROM tblColetaConstatacaoItem" + where);
				db.getDb().execSQL("DELETE FROM tblColetaConsultaCheckAuto" + where);
				db.getDb().execSQL("DELETE FROM tblColetaIdentificacao"   + where);
				db.getDb().execSQL("DELETE FROM tblRetornoConsultaCheckAutoXml"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaPintura"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaEstruturaItem"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaVeiculoVarejo"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaVeiculoSituacao"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaStreetCheck"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaVoucher"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaTipoPagamento"   + where);
				db.getDb().execSQL("DELETE FROM tblColetaDecodificadorVarejo"   + where);
				db.getDb().execSQL("DELETE FROM tblAssinaturasProtocolo"   + where);
				
				// The only table checked for existence first; a failure here alone is swallowed by
				// its own try.
				try {
					if(db.tabelaExiste("tblColetaConstatacaoItemVarejo")){
						db.getDb().execSQL("DELETE FROM tblColetaConstatacaoItemVarejo" + where);
					}
				} catch (Exception e) {}
			    		
			}catch(Exception e){
				e.getMessage();
			}finally{
				// Closes only a connection this call opened; in transaction mode the caller's
				// DBHelper stays open.
				if(!isTransaction) db.getDb().close();
			}
		}	
}
