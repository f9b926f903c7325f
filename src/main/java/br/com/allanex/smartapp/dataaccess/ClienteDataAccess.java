/*
 * Stores and reads Cliente rows in the tblCliente table of their own SQLite file, writing each
 * entity field to a column of the same name and reading columns back by position. Two modes share
 * one db field: the Context constructor makes each public operation except GetCursor open a
 * DBHelper and close it in finally, while the DBHelper constructor with isTransaction true reuses
 * the caller's helper and leaves it open. GetProdutos and GetClienteProdutoModulo attach other
 * per-table database files under aliases so that one query can join clients, products, modules and
 * fields. Failures are rethrown as RuntimeException carrying only the message, except in GetById,
 * which returns null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Produto;

import java.util.ArrayList;
import java.util.List;

public class ClienteDataAccess extends ProviderDataAccess {
	/**
	 * File name handed to DBHelper whenever this object opens its own connection.
	 */
	private String nome_db = "tblCliente.db";
	private String nome_tabela = "tblCliente";
	/**
	 * When true, methods use the db they were given and skip the close in finally, so the caller
	 * owns that connection's lifetime.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Leaves isTransaction false, so every operation opens a DBHelper from this context and closes
	 * it afterwards.
	 */
	public ClienteDataAccess(Context ctx) {
		context = ctx;
	}
	
	/**
	 * Passing true lets several data-access objects work on one connection the caller opened and
	 * will close.
	 */
	public ClienteDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}
	
	@Override
	public long Insert(Object object) {		
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues registro = new ContentValues();

			DateFormat dtf = new DateFormat();

			// The same column set is written by Update, so a schema change must touch both methods
			// and the positional reads below.
			Cliente cliente = (Cliente) object;
			registro.put("ClienteId", cliente.getClienteId());
			registro.put("NsuSeguradora", cliente.getNsuSeguradora());
			registro.put("Nome", cliente.getNome());
			registro.put("RazaoSocial", cliente.getRazaoSocial());
			registro.put("CnpjCpf", cliente.getCnpjCpf());
			registro.put("TipoClienteId", cliente.getTipoClienteId());
			registro.put("DocumentoRegulamentador", cliente.getDocumentoRegulamentador());
			registro.put("ExibeNaWeb", cliente.getExibeNaWeb());
			registro.put("InscricaoEstadual", cliente.getInscricaoEstadual());
			registro.put("InscricaoMunicipal", cliente.getInscricaoMunicipal());
			registro.put("Ccm", cliente.getCcm());
			registro.put("Excluido", cliente.getExcluido());
			registro.put("Logo", cliente.getLogo());
			registro.put("ContratoDireto",cliente.getContratoDireto());
			registro.put("Codigo", cliente.getCodigo());
			registro.put("MsgAvisoNovoAgendamento", cliente.getMsgAvisoNovoAgendamento());
			registro.put("ParceiroId", cliente.getParceiroId());
			registro.put("FlagAssinaturaObrigatoria", cliente.getFlagAssinaturaObrigatoria());

			// SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing;
			// otherwise it returns the new row id.
			return db.getDb().insert(nome_tabela, "",registro);
		}
		catch (SQLException se) {
			// Only SQLException is caught here; it is rethrown unchecked with just its message.
			throw new RuntimeException(se.getMessage());
		} finally {
			// Closing only when this call opened the connection keeps a shared transaction
			// connection usable for the caller's next step.
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object object, String condicao) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues registro = new ContentValues();

			DateFormat dtf = new DateFormat();

			Cliente cliente = (Cliente) object;
			// ClienteId is written too, so every row that matches the condition gets all of its
			// columns, its key included, replaced by this entity's values.
			registro.put("ClienteId", cliente.getClienteId());
			registro.put("NsuSeguradora", cliente.getNsuSeguradora());
			registro.put("Nome", cliente.getNome());
			registro.put("RazaoSocial", cliente.getRazaoSocial());
			registro.put("CnpjCpf", cliente.getCnpjCpf());
			registro.put("TipoClienteId", cliente.getTipoClienteId());
			registro.put("DocumentoRegulamentador", cliente.getDocumentoRegulamentador());
			registro.put("ExibeNaWeb", cliente.getExibeNaWeb());
			registro.put("InscricaoEstadual", cliente.getInscricaoEstadual());
			registro.put("InscricaoMunicipal", cliente.getInscricaoMunicipal());
			registro.put("Ccm", cliente.getCcm());
			registro.put("Excluido", cliente.getExcluido());
			registro.put("Logo", cliente.getLogo());
			registro.put("ContratoDireto",cliente.getContratoDireto());
			registro.put("Codigo", cliente.getCodigo());
			registro.put("MsgAvisoNovoAgendamento", cliente.getMsgAvisoNovoAgendamento());
			registro.put("ParceiroId", cliente.getParceiroId());
			registro.put("FlagAssinaturaObrigatoria", cliente.getFlagAssinaturaObrigatoria());

			// The condition is raw WHERE text with no bound arguments; the return value is the
			// number of rows changed.
			return db.getDb().update(nome_tabela, registro, condicao, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				db.getDb().close();
		}

	}

	@Override
	public void Delete(String condicao) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			String sql = "DELETE FROM " + nome_tabela;

			// An empty condition deletes every row of the table; a null one throws on length() and
			// is rethrown by the catch below.
			if (condicao.length() > 0) {
				sql = sql + " WHERE " + condicao;
			}
			
			db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}

	/**
	 * Unlike its callers, this does not open a connection; it relies on db already being set, and
	 * the caller must read and close the cursor before that connection closes.
	 */
	@Override
	public Cursor GetCursor(String condicao, String ordem) {
		try {
			// Cliente.colunas fixes the column order, and the readers below take indexes 0 to 17
			// from it, so that array and those indexes must stay aligned.
			return db.getDb().query(nome_tabela, Cliente.colunas, condicao, null, null, null, ordem);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} 
	}

	/**
	 * Takes a WHERE condition rather than an id and returns the first matching Cliente; no match
	 * (index error on an empty list) and any other failure both come back as null.
	 */
	@Override
	public Object GetById(String condicao) {
		try {
			List<?> lista = GetList(condicao, "");

			return (Cliente) lista.get(0);
		} catch (Exception e) {
			return null;
		} 
	}

	@Override
	public List<?> GetList(String condicao, String ordem) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			Cursor cursor = GetCursor(condicao, ordem);

			List<Cliente> lista = new ArrayList<Cliente>();

			// moveToFirst is false for an empty result, so no rows yields an empty list rather
			// than an error.
			if (cursor.moveToFirst()) {
				do {
					Cliente cliente = new Cliente();
					cliente.setClienteId(cursor.getInt(0));
					cliente.setNsuSeguradora(cursor.getInt(1));
					cliente.setNome(cursor.getString(2));
					cliente.setRazaoSocial(cursor.getString(3));
					cliente.setCnpjCpf(cursor.getString(4));
					cliente.setTipoClienteId(cursor.getInt(5));
					cliente.setDocumentoRegulamentador(cursor.getString(6));
					cliente.setExibeNaWeb(cursor.getInt(7));
					cliente.setInscricaoEstadual(cursor.getString(8));
					cliente.setInscricaoMunicipal(cursor.getString(9));
					cliente.setCcm(cursor.getString(10));
					cliente.setExcluido(cursor.getInt(11));
					cliente.setLogo(cursor.getBlob(12));
					// Flags stored as integers become booleans by testing greater than zero, so 1
					// gives true and 0 gives false.
					cliente.setContratoDireto(cursor.getInt(13) > 0);
					cliente.setCodigo(cursor.getString(14));
					cliente.setMsgAvisoNovoAgendamento(cursor.getString(15));
					cliente.setParceiroId(cursor.getInt(16));
					cliente.setFlagAssinaturaObrigatoria(cursor.getInt(17) > 0);

					lista.add(cliente);
				} while (cursor.moveToNext());
			}
			// The cursor is closed here, before finally closes the database it reads from.
			cursor.close();

			return lista;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
	
	/**
	 * Same row mapping as GetList, but the returned list starts with a placeholder entry.
	 */
	public List<?> GetListSpinner(String condicao, String ordem, boolean adicionaItemNull) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			Cursor cursor = GetCursor(condicao, ordem);

			List<Cliente> lista = new ArrayList<Cliente>();

			// Placeholder with id 0 and an empty name sits at index 0, so with 3 matching rows the
			// list has 4 entries and real clients start at index 1.
			Cliente cliente = new Cliente();
			cliente.setClienteId(0);
			cliente.setNome("");
			cliente.setNsuSeguradora(0);
			lista.add(cliente);
			
			if (cursor.moveToFirst()) {
				do {
					cliente = new Cliente();
					cliente.setClienteId(cursor.getInt(0));
					cliente.setNsuSeguradora(cursor.getInt(1));
					cliente.setNome(cursor.getString(2));
					cliente.setRazaoSocial(cursor.getString(3));
					cliente.setCnpjCpf(cursor.getString(4));
					cliente.setTipoClienteId(cursor.getInt(5));
					cliente.setDocumentoRegulamentador(cursor.getString(6));
					cliente.setExibeNaWeb(cursor.getInt(7));
					cliente.setInscricaoEstadual(cursor.getString(8));
					cliente.setInscricaoMunicipal(cursor.getString(9));
					cliente.setCcm(cursor.getString(10));
					cliente.setExcluido(cursor.getInt(11));
					cliente.setLogo(cursor.getBlob(12));
					cliente.setContratoDireto(cursor.getInt(13) > 0);
					cliente.setCodigo(cursor.getString(14));
					cliente.setMsgAvisoNovoAgendamento(cursor.getString(15));
					cliente.setParceiroId(cursor.getInt(16));
					cliente.setFlagAssinaturaObrigatoria(cursor.getInt(17) > 0);

					lista.add(cliente);
				} while (cursor.moveToNext());
			}
			cursor.close();

			return lista;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
	
	/**
	 * Returns the products linked to one client, one Produto per product id, optionally dropping
	 * those of product type 1.
	 */
	public List<?> GetProdutos(String clienteId, boolean ehMobilizer) {
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			StringBuilder sb = new StringBuilder();
			StringBuilder sb1 = new StringBuilder();
			
			//Attach DATABASE
			final Context ctx = context.getApplicationContext();
			final String CPdbPath = ctx.getDatabasePath("tblClienteProduto.db").getPath();
			String sql = "ATTACH DATABASE '" + CPdbPath + "' AS CP ;";
			db.getDb().execSQL(sql);
			
			final String PdbPath = ctx.getDatabasePath("tblProduto.db").getPath();
			sql = "ATTACH DATABASE '" + PdbPath + "' AS P ;";
			db.getDb().execSQL(sql);
			
			final String CCdbPath = ctx.getDatabasePath("tblClienteProdutoModulo.db").getPath();
			sql = "ATTACH DATABASE '" + CCdbPath + "' AS CC ;";
			db.getDb().execSQL(sql);
			
			Cursor cursor;
			// The first query keeps only active links, treating a null Ativo as active: Ativo null
			// becomes 1 and is kept, Ativo 0 is dropped; the second query has no Ativo filter.
			try {
				// Joining the module table yields one row per module of a product, so Group By on
				// the product id collapses those back to one row per product.
				sb.append(" Select P.P.ProdutoID, P.P.Nome as NomeProduto, P.P.TipoBackoffice, P.P.ProdutoTipoId \n")
		          .append(" From tblCliente C  \n")
		          .append("   inner join tblClienteProduto CP on CP.ClienteID = C.ClienteID  \n")
		          .append("   inner join tblProduto p On P.ProdutoID = CP.ProdutoID  \n")
		          .append("   inner join tblClienteProdutoModulo CC On CC.ProdutoID = CP.ProdutoID  \n")
			      .append(" Where C.ClienteID = ? and ifnull(CP.Ativo,1)=1 and P.P.ProdutoID <> 29")
		          .append(" Group By P.P.ProdutoID, P.P.Nome  \n");
	         
				// The client id is bound as a parameter rather than concatenated.
				cursor = db.getDb().rawQuery(sb.toString(), new String[] { clienteId });
			} catch (Exception e) {
				// Fallback query used when the first one fails
				sb1.append(" Select P.P.ProdutoID, P.P.Nome as NomeProduto, P.TipoBackoffice, P.ProdutoTipoId \n")
				   .append(" From tblCliente C  \n")
				   .append("   inner join tblClienteProduto CP on CP.ClienteID = C.ClienteID  \n")
				   .append("   inner join tblProduto P On P.ProdutoID = CP.ProdutoID  \n")
				   .append("   inner join tblClienteProdutoModulo CC On CC.ProdutoID = CP.ProdutoID  \n")
				   .append(" Where C.ClienteID = ? and P.P.ProdutoID <> 29\n")
				   .append(" Group By P.P.ProdutoID, P.P.Nome  \n");
	         
				cursor = db.getDb().rawQuery(sb1.toString(), new String[] { clienteId });	    	  
			}

			List<Produto> lista = new ArrayList<Produto>();

			if (cursor.moveToFirst()) {
				do {
					boolean busca = true;
					
					// Column 3 is ProdutoTipoId; with ehMobilizer true, a result holding types 1
					// and 2 keeps only the type 2 products.
					if(ehMobilizer && cursor.getInt(3) == 1)
						busca = false;
					
					if(busca){
						Produto produto = new Produto();
						produto.setProdutoId(cursor.getInt(0));
						produto.setNome(cursor.getString(1));
						produto.setTipoBackoffice(cursor.getInt(2));
						produto.setProdutoTipoId(cursor.getInt(3));
	
						lista.add(produto);
					}
				} while (cursor.moveToNext());
			}
			// Closed before finally releases the connection.
			cursor.close();

			return lista;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} 
		finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
	
	//Somente para retornar a lista de campos
	public List<?> GetClienteProdutoModulo(Integer clienteId, Integer produtoId, String nomeModulo ) {
		// Builds the field list of one client's product: a client-specific rule row (CCR)
		// overrides the generic rule row (CC, ClienteID null), which overrides the module field's
		// own defaults (MC).
		try {
			if(!isTransaction)
				db = new DBHelper(context, nome_db);
			
			StringBuilder sb = new StringBuilder();
			
			//Attach DATABASE
			final Context ctx = context.getApplicationContext();
			final String CPdbPath = ctx.getDatabasePath("tblClienteProduto.db").getPath();
			String sql = "ATTACH DATABASE '" + CPdbPath + "' AS CP ;";
			db.getDb().execSQL(sql);
			
			final String CCdbPath = ctx.getDatabasePath("tblClienteProdutoModulo.db").getPath();
			sql = "ATTACH DATABASE '" + CCdbPath + "' AS CC ;";
			db.getDb().execSQL(sql);
			
			final String PdbPath = ctx.getDatabasePath("tblProduto.db").getPath();
			sql = "ATTACH DATABASE '" + PdbPath + "' AS PC ;";
			db.getDb().execSQL(sql);
			
			final String MdbPath = ctx.getDatabasePath("tblModulo.db").getPath();
			sql = "ATTACH DATABASE '" + MdbPath + "' AS M ;";
			db.getDb().execSQL(sql);
			
			final String MCdbPath = ctx.getDatabasePath("tblModuloCampo.db").getPath();
			sql = "ATTACH DATABASE '" + MCdbPath + "' AS MC ;";
			db.getDb().execSQL(sql);
			
			sb.append("Select C.ClienteId, C.Nome as NomeCliente,   \n");  
			sb.append("  P.ProdutoId, P.Nome as NomeProduto,   \n");
			sb.append("  M.ModuloId, M.M.NomeModulo, M.Descricao,   \n");
			sb.append("  MC.ModuloCampoID, MC.CampoNome,  \n"); 
			sb.append("  \n");
			// Description and regex resolve CCR, then CC, then MC: CCR null and CC "X" gives "X",
			// both null gives MC's value.
			sb.append("  Case When (CCR.CampoDescricao Is Null) And (CC.CampoDescricao Is Null) Then MC.CampoDescricao  \n"); 
			sb.append("    When (CCR.CampoDescricao Is Null) And (CC.CampoDescricao Is Not Null) Then CC.CampoDescricao  \n");
			sb.append("    Else CCR.CampoDescricao  \n");
			sb.append("  End as CampoDescricao,   \n");
			sb.append("  \n");  
			sb.append("  Case When (CCR.CampoRegEx Is Null) And (CC.CampoRegEx Is Null) Then MC.CampoRegEx  \n");
			sb.append("    When (CCR.CampoRegEx Is Null) And (CC.CampoRegEx Is Not Null) Then CC.CampoRegEx  \n");
			sb.append("    Else CCR.CampoRegEx  \n");
			sb.append("  End as CampoRegEx,   \n");
			sb.append("  \n");
			// Required and visible flags fall back from CCR to CC and then to 0, without
			// consulting MC.
			sb.append("  Case When CCR.CampoObrigatorio Is Null Then ifnull(CC.CampoObrigatorio, 0)  \n");  
			sb.append("  Else CCR.CampoObrigatorio  \n");
			sb.append("  End as CampoObrigatorio,  \n");
			sb.append("  \n");  
			sb.append("  Case When CCR.CampoVisivel Is Null Then ifnull(CC.CampoVisivel, 0)  \n");
			sb.append("  Else CCR.CampoVisivel  \n");
			sb.append("  End as CampoVisivel  \n");
			sb.append("  \n");
			sb.append("From tblCliente C  \n"); 
			sb.append("  inner join tblClienteProduto CP On CP.ClienteID = C.ClienteID  \n");
			// Generic rules are matched on the profile and product of the client's product link.
			sb.append("  inner join tblClienteProdutoModulo CC On CC.PerfilRegraID = CP.PerfilRegraID  \n");
			sb.append("          And CC.ProdutoID = CP.ProdutoID  \n");
			sb.append("          And CC.ClienteID Is Null  \n");
			// A left join keeps fields that have no client-specific rule, leaving the CCR columns
			// null so the CASE expressions fall through.
			sb.append("  left join tblClienteProdutoModulo CCR On CCR.PerfilRegraID = CP.PerfilRegraID  \n");
			sb.append("            And CCR.ProdutoID = CP.ProdutoID  \n");
			sb.append("            And CCR.CampoID = CC.CampoID  \n"); 
			sb.append("            And CCR.ClienteID = C.ClienteID  \n");
			sb.append("  inner join tblProduto P On CC.ProdutoID = P.ProdutoID  \n");
			sb.append("  inner join tblModulo M On CC.ModuloID = M.ModuloID  \n");
			sb.append("  inner join tblModuloCampo MC On CC.CampoID = MC.ModuloCampoID  \n"); 
			// Both ids are concatenated into the text; a null Integer becomes "= null", which
			// matches no rows.
			sb.append("Where C.ClienteID = " + clienteId + "  \n");
			sb.append("  And P.ProdutoID = " + produtoId + "  \n");
			
			// Only fields that are visible (client rule first, then the product rule)
			sb.append("And ( \n");
			// With CCR.CampoVisivel 0 and CC.CampoVisivel 1 the field is hidden, because a present
			// client value decides alone.
			sb.append("((CCR.CampoVisivel Is Null) And (ifnull(CC.CampoVisivel, 0) = 1))\n");
			sb.append("Or \n");
			sb.append("((CCR.CampoVisivel Is Not Null) And (ifnull(CCR.CampoVisivel,0)=1))\n"); 
			sb.append(")\n");
			
			String[] args = null;
			// An empty module name adds no filter and leaves args null; a null name throws on
			// length() and is rethrown as RuntimeException.
			if (nomeModulo.length() > 0 ){
				sb.append(" And  M.NomeModulo = ?\n");
				args = new String[] { nomeModulo };
			}
			
			// Ordering by module id keeps each module's fields together in the returned list.
			sb.append("Order By M.M.ModuloId  \n");
	        
			Cursor cursor = db.getDb().rawQuery(sb.toString(), args);

			List<ClienteProdutoModulo> lista = new ArrayList<ClienteProdutoModulo>();

			// Only the module name and the resolved field columns (indexes 5 and 8 to 12) are
			// copied; the selected client, product and module ids are not stored.
			if (cursor.moveToFirst()) {
				do {
					ClienteProdutoModulo clienteProduto = new ClienteProdutoModulo();
					clienteProduto.setNomeModulo(cursor.getString(5));
					clienteProduto.setCampoNome(cursor.getString(8));
					clienteProduto.setCampoDescricao(cursor.getString(9));
					clienteProduto.setCampoRegEx(cursor.getString(10));
					clienteProduto.setCampoObrigatorio(cursor.getInt(11));
					clienteProduto.setCampoVisivel(cursor.getInt(12));
					
					lista.add(clienteProduto);
				} while (cursor.moveToNext());
			}
			// Closed before finally closes the database and its attached files.
			cursor.close();

			return lista;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if(!isTransaction)
				db.getDb().close();
		}
	}
}
