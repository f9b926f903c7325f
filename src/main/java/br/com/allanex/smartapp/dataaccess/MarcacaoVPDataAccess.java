/*
 * Persists MarcacaoVP records in one SQLite table: entities become ContentValues for inserts and
 * updates, and cursor rows become entities for queries. Each public operation either opens its own
 * DBHelper on the tblMarcacaoVP.db file and closes it in a finally block, or, with a shared
 * DBHelper and isTransaction true, uses that helper and leaves it open for the caller. GetById
 * calls GetList, which calls GetCursor, so the column layout in MarcacaoVP.colunas, populaObjeto
 * and GetList must stay in step. createDataBase creates the table when absent, upgrades older
 * layouts by probing for and adding columns, and then stamps the database version.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * The db and context fields used throughout are inherited from ProviderDataAccess; every method
 * below reads whichever DBHelper is currently in db.
 */
public class MarcacaoVPDataAccess extends ProviderDataAccess {
	/**
	 * File name handed to each DBHelper this class opens; createDataBase and every non-transaction
	 * call use the same file.
	 */
	private String				nome_db					= "tblMarcacaoVP.db";
	/**
	 * Table used by Insert, Update, Delete and GetCursor; the SQL in createDataBase spells it
	 * tblMarcacaoVp, which SQLite accepts because table names are case-insensitive.
	 */
	private String				nome_tabela				= "tblMarcacaoVP";
	/**
	 * When true, methods neither replace nor close db, so several calls can share one open
	 * connection managed by the caller.
	 */
	private boolean				isTransaction			= false;

	private static final String	TAG	= MarcacaoVPDataAccess.class.getSimpleName();

	/**
	 * Standalone mode: db stays unset here and is created per call from this context.
	 */
	public MarcacaoVPDataAccess(Context context) {
		this.context = context;
	}

	/**
	 * Shared-connection mode: the given helper is kept, and it is left open only if
	 * isTransactionParam is true.
	 */
	public MarcacaoVPDataAccess(DBHelper db, boolean isTransactionParam)
	{
		this.db = db;
		isTransaction = isTransactionParam;
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails without
	 * throwing; an SQLException is rethrown as a RuntimeException carrying only its message.
	 */
	public long Insert(Object objeto) {
		try {
			// A fresh helper per call in standalone mode; the finally block closes it whether or
			// not the insert succeeds.
			if (!isTransaction) db = new DBHelper(this.context, nome_db);
			
			MarcacaoVP marcacao		= (MarcacaoVP) objeto;
			ContentValues valores	= populaObjeto(marcacao);
			
			// The empty nullColumnHack only matters for an empty ContentValues, which populaObjeto
			// never produces because it always puts every column.
			return db.getDb().insert(nome_tabela, "", valores);
		} catch (SQLException eSql) { throw new RuntimeException(eSql.getMessage());
		} finally {
			if (!isTransaction) db.getDb().close();
		}
	}

	/**
	 * Writes every mapped column, NrSolicitacao included, to each row matching the raw where
	 * clause; the returned count is the number of rows changed, so 0 means nothing matched.
	 */
	public long Update(Object objeto, String where)
	{
		try{ 
			if (!isTransaction) db = new DBHelper(this.context, this.nome_db);
			
			MarcacaoVP marcacao		= (MarcacaoVP) objeto;
			ContentValues valores	= new ContentValues();
		    // The ContentValues created on the line above is discarded and replaced by the map
		    // built from the entity.
		    valores					= populaObjeto(marcacao);
		    
		    // No selection arguments are passed, so any values in where must already be quoted SQL
		    // text; a null where updates every row.
		    return db.getDb().update(this.nome_tabela, valores, where, null);
		    
	    } catch (Exception eUpdate)
	    {
	    	throw new RuntimeException(eUpdate.getMessage());
	    } finally
	    {
	    	if (!isTransaction) db.getDb().close();
	    }
	}
	
	/**
	 * Builds the column-to-value map shared by Insert and Update; each key must name an existing
	 * table column, or the insert or update fails for that key.
	 */
	private ContentValues populaObjeto(MarcacaoVP marcacao){
		ContentValues valores = new ContentValues();
		
		// Keys are column names and SQLite matches them case-insensitively, so lower-case keys
		// such as situacao still hit the right columns.
		valores.put("NrSolicitacao", marcacao.getNrSolicitacao());
		valores.put("DataInclusaoRegistro", marcacao.getDataInclusaoRegistro());
		valores.put("situacao", marcacao.getSituacao());
		valores.put("status", marcacao.getStatus());
	    valores.put("EmpresaRealizou", marcacao.getEmpresaRealizou());
	    valores.put("nrlogin", marcacao.getNrlogin());
	    valores.put("NrSolicitacaoCia", marcacao.getNrSolicitacaoCia());
	    valores.put("NrVistoriaNaSeguradora", marcacao.getNrVistoriaNaSeguradora());
	    valores.put("NsuSeguradora", marcacao.getNsuSeguradora());
	    valores.put("NomeFantasiaSeguradora", marcacao.getNomeFantasiaSeguradora());
	    valores.put("datadesejada", marcacao.getDatadesejada());
	    valores.put("TpHrMarcacao", marcacao.getTpHrMarcacao());
	    valores.put("Compl_Agendamento", marcacao.getCompl_Agendamento());
	    valores.put("CepProponente", marcacao.getCepProponente());
	    valores.put("EndProponente", marcacao.getEndProponente());
	    valores.put("Nr_Endereco", marcacao.getNr_Endereco());
	    valores.put("Compl_Endereco", marcacao.getCompl_Endereco());
	    valores.put("BaiProponente", marcacao.getBaiProponente());
	    valores.put("CidProponente", marcacao.getCidProponente());
	    valores.put("UfProponente", marcacao.getUfProponente());
	    valores.put("RefEndereco", marcacao.getRefEndereco());
	    valores.put("NmContato", marcacao.getNmContato());
	    valores.put("NrSusCorrretora", marcacao.getNrSusCorrretora());
	    valores.put("CorretorCodigoCia", marcacao.getCorretorCodigoCia());
	    valores.put("Corretora", marcacao.getCorretora());
	    valores.put("cdFilial", marcacao.getCdFilial());
	    valores.put("Finalidadeid", marcacao.getFinalidadeid());
	    valores.put("Finalidade", marcacao.getFinalidade());
	    valores.put("NrPropostaEndosso", marcacao.getNrPropostaEndosso());
	    valores.put("cCusto", marcacao.getcCusto());
	    valores.put("cdAgencia", marcacao.getCdAgencia());
	    valores.put("dsAgencia", marcacao.getDsAgencia());
	    valores.put("NmSolicitante", marcacao.getNmSolicitante());
	    valores.put("EmSolicitante", marcacao.getEmSolicitante());
	    valores.put("FnSolicitante", marcacao.getFnSolicitante());
	    valores.put("NmProponente", marcacao.getNmProponente());
	    valores.put("CpfCgcProponente", marcacao.getCpfCgcProponente());
	    valores.put("RG_Proponente", marcacao.getRG_Proponente());
	    valores.put("FoneComProponente", marcacao.getFoneComProponente());
	    valores.put("RamProponente", marcacao.getRamProponente());
	    valores.put("TelProponente", marcacao.getTelProponente());
	    valores.put("FoneCelProponente", marcacao.getFoneCelProponente());
	    valores.put("AnoFabricacao", marcacao.getAnoFabricacao());
	    valores.put("AnoModelo", marcacao.getAnoModelo());
	    valores.put("DsVeiculo", marcacao.getDsVeiculo());
	    valores.put("Fabricante", marcacao.getFabricante());
	    valores.put("CorVeiculo", marcacao.getCorVeiculo());
	    valores.put("Placa", marcacao.getPlaca());
	    valores.put("Chassi", marcacao.getChassi());
	    valores.put("Observacao", marcacao.getObservacao());
	    valores.put("TipoMarcacao", marcacao.getTipoMarcacao());
	    valores.put("PosID", marcacao.getPosID());
	    valores.put("VisID", marcacao.getVisID());
	    valores.put("ProdutoId", marcacao.getProdutoId());
	    valores.put("Alocada", marcacao.getAlocada());
	    valores.put("InstrucoesPerito", marcacao.getInstrucoesPerito());
	    valores.put("SinitroNaturezaId", marcacao.getSinitroNaturezaId());
	    valores.put("Sequencia", marcacao.getSequencia());
	    valores.put("DescricaoSinistro", marcacao.getDescricaoSinistro());
	    valores.put("ParceiroId", marcacao.getParceiroId());
	    valores.put("NomeFantasiaParceiro", marcacao.getNomeFantasiaParceiro());
	    valores.put("PlacaUf", marcacao.getPlacaUf());
	    
		return valores;
	}
	
	

	/**
	 * Removes rows by raw SQL; any failure, including a null where that breaks the length check,
	 * surfaces as a RuntimeException.
	 */
	public void Delete(String where)
	{
		try {
			if (!isTransaction) db = new DBHelper(this.context, this.nome_db);
			
			String comandoSQL = "DELETE FROM " + this.nome_tabela;
			// An empty where leaves the statement as DELETE FROM tblMarcacaoVP, which clears the
			// whole table.
			if (where.length() > 0) 
				comandoSQL += " WHERE " + where;
			
			db.getDb().execSQL(comandoSQL);
				
				
		    } catch (Exception eDelete)
		    { throw new RuntimeException(eDelete.getMessage()); 
		    } finally
		    { if (!isTransaction) db.getDb().close(); }
	}

	/**
	 * Opens no connection itself, so db must already be open: GetList sets it first in standalone
	 * mode, and the caller supplies it in transaction mode.
	 */
	public Cursor GetCursor(String where, String orderBy)
	{
		Cursor c;
		
		// The projection is MarcacaoVP.colunas, so cursor positions follow that array, not the
		// physical column order of the table.
		try { c = db.getDb().query(nome_tabela, MarcacaoVP.colunas, where, null, null, null, orderBy);
        } catch (Exception eGetCursor)
        { throw new RuntimeException(eGetCursor.getMessage()); }
		
		return c;
	}

	/**
	 * Returns the first matching row, or null when nothing matches (the out-of-range get(0) is
	 * caught). Any other error is thrown.
	 */
	public Object GetById(String where)
	{
		List<?> lista = null;
		
		try
		{ lista = GetList(where, "");
		  return lista.get(0);
		} catch (IndexOutOfBoundsException eGetById)
		{ return null; }
	}

	/**
	 * Turns every matching row into a MarcacaoVP; an empty result gives an empty list, not null,
	 * and any read or parse error becomes a RuntimeException after the connection is closed.
	 */
	@Override
	public List<?> GetList(String where, String orderBy)
	{
		MarcacaoVP marcacao;
		Cursor c;
		List<MarcacaoVP> lista;
		
		try
		{ if (!isTransaction) db = new DBHelper(this.context,nome_db);
		  c = GetCursor(where, orderBy);
		  lista = new ArrayList<MarcacaoVP>();
		  
		  // moveToFirst returns false on an empty cursor, which skips the do-while so it never
		  // reads a row that isn't there.
		  if (c.moveToFirst())
		  { 
		    do 
		    { marcacao = new MarcacaoVP();
		      // NrSolicitacao is read as text and parsed to long, so a null or non-numeric value
		      // throws NumberFormatException and aborts the whole list.
		      marcacao.setNrSolicitacao(Long.parseLong(c.getString(0)));
	          marcacao.setDataInclusaoRegistro(c.getString(1));
	          marcacao.setSituacao(c.getString(2));
	          marcacao.setStatus(c.getString(3));
	          // Positions 0 to 58 are fixed indexes into MarcacaoVP.colunas; inserting a name into
	          // that array before position 58 shifts every later setter onto the wrong column.
	          marcacao.setEmpresaRealizou(c.getInt(4));
	          marcacao.setNrlogin(c.getString(5));
	          marcacao.setNrSolicitacaoCia(c.getString(6));
	          marcacao.setNrVistoriaNaSeguradora(c.getString(7));
	          marcacao.setNsuSeguradora(c.getInt(8));
	          marcacao.setNomeFantasiaSeguradora(c.getString(9));
	          marcacao.setDatadesejada(c.getString(10));
	          marcacao.setTpHrMarcacao(c.getString(11));
	          marcacao.setCompl_Agendamento(c.getString(12));
	          marcacao.setCepProponente(c.getString(13));
	          marcacao.setEndProponente(c.getString(14));
	          marcacao.setNr_Endereco(c.getString(15));
	          marcacao.setCompl_Endereco(c.getString(16));
	          marcacao.setBaiProponente(c.getString(17));
	          marcacao.setCidProponente(c.getString(18));
	          marcacao.setUfProponente(c.getString(19));
	          marcacao.setRefEndereco(c.getString(20));
	          marcacao.setNmContato(c.getString(21));
	          marcacao.setNrSusCorrretora(c.getString(22));
	          marcacao.setCorretorCodigoCia(c.getString(23));
	          marcacao.setCorretora(c.getString(24));
	          marcacao.setCdFilial(c.getString(25));
	          marcacao.setFinalidadeid(c.getInt(26));
	          marcacao.setFinalidade(c.getString(27));
	          marcacao.setNrPropostaEndosso(c.getString(28));
	          marcacao.setcCusto(c.getString(29));
	          marcacao.setCdAgencia(c.getString(30));
	          marcacao.setDsAgencia(c.getString(31));
	          marcacao.setNmSolicitante(c.getString(32));
	          marcacao.setEmSolicitante(c.getString(33));
	          marcacao.setFnSolicitante(c.getString(34));
	          marcacao.setNmProponente(c.getString(35));
	          marcacao.setCpfCgcProponente(c.getString(36));
	          marcacao.setRG_Proponente(c.getString(37));
	          marcacao.setFoneComProponente(c.getString(38));
	          marcacao.setRamProponente(c.getString(39));
	          marcacao.setTelProponente(c.getString(40));
	          marcacao.setFoneCelProponente(c.getString(41));
	          marcacao.setAnoFabricacao(c.getString(42));
	          marcacao.setAnoModelo(c.getString(43));
	          marcacao.setDsVeiculo(c.getString(44));
	          marcacao.setFabricante(c.getString(45));
	          marcacao.setCorVeiculo(c.getString(46));
	          marcacao.setPlaca(c.getString(47));
	          marcacao.setChassi(c.getString(48));
	          marcacao.setObservacao(c.getString(49));
	          marcacao.setTipoMarcacao(c.getString(50));
	          marcacao.setPosID(c.getInt(51));
	          marcacao.setVisID(c.getString(52));
	          marcacao.setProdutoId(c.getString(53));
	          marcacao.setAlocada(c.getInt(54));
	          marcacao.setInstrucoesPerito(c.getString(55));
	          marcacao.setSinitroNaturezaId(c.getInt(56));
	          marcacao.setSequencia(c.getInt(57));
	          marcacao.setDescricaoSinistro(c.getString(58));
	          // The last three fields are found by name through getColumnIndex, so they keep
	          // working wherever they sit in colunas.
	          marcacao.setParceiroId(c.getInt(c.getColumnIndex("ParceiroId")));
	          marcacao.setNomeFantasiaParceiro(c.getString(c.getColumnIndex("NomeFantasiaParceiro")));
	          marcacao.setPlacaUf(c.getString(c.getColumnIndex("PlacaUf")));
             
              lista.add(marcacao);
		    } while (c.moveToNext());
		  }
		  // Closed before the finally block runs, so the cursor never outlives its connection on
		  // the normal path.
		  c.close();
		} catch (Exception eGetList)
		{ throw new RuntimeException(eGetList.getMessage());
		} finally
		{ if (!isTransaction) db.getDb().close(); }
		
		return lista;
	}

	/**
	 * Prepares the table and returns true only when it had to be created by the script; an
	 * existing table gives false even if columns are added afterwards. It always opens its own
	 * helper, ignoring isTransaction.
	 */
	public boolean createDataBase()
	{
    	db = new DBHelper(this.context,nome_db);
		
		boolean result = false;
    	// The creation script runs only when the table is missing; all later steps run either way,
    	// so a freshly created table also passes through the column probes.
    	if (!db.tabelaExiste(this.nome_tabela))
    	{
    		/*CRIA AS TABELAS*/
    		try { db.CreateDataBase(ScriptsTables.script_db_tblMarcacaoVp);
            } catch (IOException e) { e.printStackTrace(); 
            } catch (ParserConfigurationException e) { e.printStackTrace(); 
            } catch (SAXException e) { e.printStackTrace(); }
    	
    		// Set even when the script throws one of the caught exceptions, because those are only
    		// printed.
    		result = true;
    	}
    	
    	try
		{  
    		// Each probe selects one column; SQLite rejects an unknown column when the query is
    		// compiled, so the exception marks a table that still needs that column added.
    		db.getDb().rawQuery("Select VisID From tblMarcacaoVp", null).close();
    		db.getDb().rawQuery("Select VisID From tblMarcacaoVp", null).close();
		} catch (Exception e)
		{
    		// VisID is added with the current user's vistoriador ID as its default, so rows
    		// already present take that value; if GetById finds no user, the column is not added
    		// at all.
    		UsuariosBusiness usuaruiosBusiness = new UsuariosBusiness(context);
    		Usuarios filtroUsarios = (Usuarios) usuaruiosBusiness.GetById("");
    		if (filtroUsarios != null)
				db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD VisID Varchar(5) DEFAULT('" + filtroUsarios.getVistoriadorID() + "')");
		}
    	
    	try
		{  
    		// Each later probe follows the same rule: the column is added only when selecting it
    		// fails, so running this on an up-to-date table changes nothing.
    		db.getDb().rawQuery("Select ProdutoId From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD ProdutoId INT NULL DEFAULT(0)");
    	}
    	
    	try
		{  
    		db.getDb().rawQuery("Select Alocada From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD Alocada INT NULL DEFAULT(1)");
    	}
    	
    	try
		{  
    		db.getDb().rawQuery("Select InstrucoesPerito From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD InstrucoesPerito Varchar(8000) NULL DEFAULT('')");
    	}
    	
    	try
		{  
    		db.getDb().rawQuery("Select SinitroNaturezaId From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD SinitroNaturezaId INT NULL");
    	}
    	
    	try
		{  
    		db.getDb().rawQuery("Select Sequencia From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD Sequencia INT NULL");
    	}

    	try
		{  
    		db.getDb().rawQuery("Select DescricaoSinistro From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD DescricaoSinistro Varchar(8000) NULL DEFAULT('')");
    	}
    	
    	// Rebuilds the table when NrVistoriaNaSeguradora still has its old declared type, because
    	// SQLite cannot change a column's type in place.
    	try
    	{
    		// SQLite compares table names case-insensitively, so this check and the rename below
    		// reach the same table as nome_tabela.
    		if(db.tabelaExiste("tblMarcacaoVP")){
    			String tipo = UtilsDB.verificaTipo(db, "tblMarcacaoVP", "NrVistoriaNaSeguradora");
    			// The match is on the declared type text returned by UtilsDB.verificaTipo; any
    			// other spelling or size leaves the table alone.
    			if(tipo.equals("varchar(20)")){
    				Log.wtf(TAG, "tipo:" + tipo);
    				// The old table is renamed rather than dropped so its rows are still there to
    				// copy once the new layout is in place.
    				db.getDb().execSQL("ALTER TABLE " + this.nome_tabela + " RENAME TO tmp_tblMarcacaoVP");
    				
    				// InstrucoesPerito, SinitroNaturezaId, Sequencia and DescricaoSinistro are not
    				// in the script, so they are added again before the copy below, and copied
    				// rows keep their values.
    				db.getDb().execSQL(ScriptsTables.script_db_tblMarcacaoVp);
    				db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD InstrucoesPerito Varchar(8000) NULL DEFAULT('')");
    				db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD SinitroNaturezaId INT NULL");
    				db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD Sequencia INT NULL");
    				db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD DescricaoSinistro Varchar(8000) NULL DEFAULT('')");
    					
    				//Restore data
    	            db.getDb().execSQL("INSERT INTO " + this.nome_tabela + "(" +
    	            		"NrSolicitacao," +
    	            		"DataInclusaoRegistro," +
    	            		"Situacao," +
    	            		"status," +
    	            		"EmpresaRealizou," +
    	            		"NrLogin," +
    	            		"NrSolicitacaoCia," +
    	            		"NrVistoriaNaSeguradora," +
    	            		"NsuSeguradora," +
    	            		"NomeFantasiaSeguradora," +
    	            		"datadesejada," +
    	            		"TpHrMarcacao," +
    	            		"Compl_Agendamento," +
    	            		"CepProponente," +
    	            		"EndProponente," +
    	            		"Nr_Endereco," +
    	            		"Compl_Endereco," +
    	            		"BaiProponente," +
    	            		"CidProponente," +
    	            		"UfProponente," +
    	            		"RefEndereco," +
    	            		"nmContato," +
    	            		"NrSusCorrretora," +
    	            		"CorretorCodigoCia," +
    	            		"Corretora," +
    	            		"cdFilial," +
    	            		"Finalidadeid," +
    	            		"Finalidade," +
    	            		"NrPropostaEndosso," +
    	            		"ccusto," +
    	            		"cdagencia," +
    	            		"dsagencia," +
    	            		"NmSolicitante," +
    	            		"FnSolicitante," +
    	            		"EmSolicitante," +
    	            		"NmProponente," +
    	            		"CpfCgcProponente," +
    	            		"RG_Proponente," +
    	            		"FoneComProponente," +
    	            		"RamProponente," +
    	            		"TelProponente," +
    	            		"FoneCelProponente," +
    	            		"AnoFabricacao," +
    	            		"AnoModelo," +
    	            		"DsVeiculo," +
    	            		"Fabricante," +
    	            		"CorVeiculo," +
    	            		"Placa," +
    	            		"Chassi," +
    	            		"Observacao," +
    	            		"TipoMarcacao," +
    	            		"PosID," +
    	            		"VisID," +
    	            		"ProdutoId," +
    	            		"Alocada," +
    	            		"InstrucoesPerito," +
    	            		"SinitroNaturezaId," +
    	            		"Sequencia," +
    	            		"DescricaoSinistro," +
    	            		"ParceiroId," +
    	            		"NomeFantasiaParceiro, PlacaUf) SELECT " +
    	            		"NrSolicitacao," +
    	            		"DataInclusaoRegistro," +
    	            		"Situacao," +
    	            		"status," +
    	            		"EmpresaRealizou," +
    	            		"NrLogin," +
    	            		"NrSolicitacaoCia," +
    	            		"NrVistoriaNaSeguradora," +
    	            		"NsuSeguradora," +
    	            		"NomeFantasiaSeguradora," +
    	            		"datadesejada," +
    	            		"TpHrMarcacao," +
    	            		"Compl_Agendamento," +
    	            		"CepProponente," +
    	            		"EndProponente," +
    	            		"Nr_Endereco," +
    	            		"Compl_Endereco," +
    	            		"BaiProponente," +
    	            		"CidProponente," +
    	            		"UfProponente," +
    	            		"RefEndereco," +
    	            		"nmContato," +
    	            		"NrSusCorrretora," +
    	            		"CorretorCodigoCia," +
    	            		"Corretora," +
    	            		"cdFilial," +
    	            		"Finalidadeid," +
    	            		"Finalidade," +
    	            		"NrPropostaEndosso," +
    	            		"ccusto," +
    	            		"cdagencia," +
    	            		"dsagencia," +
    	            		"NmSolicitante," +
    	            		"FnSolicitante," +
    	            		"EmSolicitante," +
    	            		"NmProponente," +
    	            		"CpfCgcProponente," +
    	            		"RG_Proponente," +
    	            		"FoneComProponente," +
    	            		"RamProponente," +
    	            		"TelProponente," +
    	            		"FoneCelProponente," +
    	            		"AnoFabricacao," +
    	            		"AnoModelo," +
    	            		"DsVeiculo," +
    	            		"Fabricante," +
    	            		"CorVeiculo," +
    	            		"Placa," +
    	            		"Chassi," +
    	            		"Observacao," +
    	            		"TipoMarcacao," +
    	            		"PosID," +
    	            		"VisID," +
    	            		"ProdutoId," +
    	            		"Alocada," +
    	            		"InstrucoesPerito," +
    	            		"SinitroNaturezaId," +
    	            		"Sequencia," +
    	            		"DescricaoSinistro," +
    	            		"ParceiroId," +
    	            		"NomeFantasiaParceiro, PlacaUf  FROM tmp_tblMarcacaoVP");
    				 //Drop old table
    	            db.getDb().execSQL("DROP TABLE tmp_tblMarcacaoVP");
    			}
    		}
    	} catch (Exception e){}
    	
    	// These probes run after the rebuild, so a rebuilt table also gets ParceiroId,
    	// NomeFantasiaParceiro and PlacaUf if the script lacks them.
    	try
		{  
    		db.getDb().rawQuery("Select ParceiroId From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		// ParceiroId and NomeFantasiaParceiro are added together, so only ParceiroId is probed
    		// for both of them.
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD ParceiroId INT NULL");
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD NomeFantasiaParceiro varchar(100) NULL");
    	}
    	
    	try
		{  
    		db.getDb().rawQuery("Select PlacaUf From tblMarcacaoVp", null).close();
    	} catch (Exception e)
		{  
    		db.getDb().execSQL("ALTER TABLE tblMarcacaoVp ADD PlacaUf varchar(2) NULL");
    	}
    	
    	
    	// Stamps the file with Constants.VERSAO once every step has run, then closes the helper
    	// opened at the start of this method.
    	if (db.getDb().isOpen())
    	{ db.getDb().setVersion(Constants.VERSAO);
    	  db.getDb().close(); }
    	
    	return result;
	}
	
	/**
	 * Runs any single statement with no arguments, using the same open-per-call or
	 * shared-connection rule as the other writers; a failure becomes a RuntimeException carrying
	 * only the message.
	 */
	public void execSqlFree(String sql)
	{
		try
	    { if (!isTransaction) db = new DBHelper(this.context,nome_db);
		  
		  db.getDb().execSQL(sql);
	    } catch (Exception eDelete)
	    { throw new RuntimeException(eDelete.getMessage()); 
	    } finally
	    { if (!isTransaction) db.getDb().close(); }
	}
}
