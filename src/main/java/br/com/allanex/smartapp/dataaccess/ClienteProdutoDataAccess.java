/*
 * Reads and writes rows of tblClienteProduto, whose table sits in its own database file, and
 * builds joined Acessorio, Peca and PreLaudoFormulario lists for one client and product. Every
 * method follows one lifecycle. Unless a shared DBHelper was injected in transaction mode, it
 * opens a fresh helper on nome_db, does its work and closes the database in finally. GetById calls
 * GetList, and GetList sets db and then calls GetCursor, so all three depend on that one field.
 * The four GetClienteProduto* queries first ATTACH the other tables' files to the same connection,
 * so one SQL statement can join across them, and then map cursor columns by position into
 * entities.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ClienteProduto;
import br.com.allanex.smartapp.entities.Peca;
import br.com.allanex.smartapp.entities.PreLaudoFormulario;

import java.util.ArrayList;
import java.util.List;

public class ClienteProdutoDataAccess extends ProviderDataAccess {
	
	/**
	 * File name given to DBHelper whenever a method opens its own connection; the table inside it
	 * is nome_tabela.
	 */
	private String nome_db 				= "tblClienteProduto.db";
	private String nome_tabela 			= "tblClienteProduto";   
	/**
	 * When true the injected db is used as it is and no method opens or closes it, so the
	 * connection's lifetime belongs to whoever passed it in.
	 */
	private boolean isTransaction 	= false;
	
	// CONSTRUTORES
    public ClienteProdutoDataAccess(Context context) {
    	// Only context is set here; db stays unset until a method outside transaction mode opens a
    	// helper from nome_db.
    	this.context = context;
    }
    
    /**
     * Shares an already open helper so several calls can run on one connection; with
     * isTransactionAux false, each call still replaces db with a new helper and closes it.
     */
    public ClienteProdutoDataAccess(DBHelper dbAux, boolean isTransactionAux) {
    	this.db = dbAux;
    	this.isTransaction = isTransactionAux;
   }
    
	@Override
	public long Insert(Object objeto) {
		try {			
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			ContentValues initialValues = new ContentValues();			
			new DateFormat();
			
			// An argument that is not a ClienteProduto fails this cast with ClassCastException,
			// which the SQLException catch below does not wrap.
			ClienteProduto clsItem = (ClienteProduto) objeto;
			
			initialValues.put("ClienteProdutoId", clsItem.getClienteProdutoId());
			initialValues.put("ClienteId", clsItem.getClienteId());
			initialValues.put("ProdutoId", clsItem.getProdutoId());
			
			initialValues.put("Instrucao", clsItem.getInstrucao());
			
			initialValues.put("QtdeMinimaFotos", clsItem.getQtdeMinimaFotos());
			initialValues.put("QtdeMaximaFotos", clsItem.getQtdeMaximaFotos());
			
			// Returns the new row id, or -1 when SQLite rejects the row, since
			// SQLiteDatabase.insert reports that case by return value rather than by throwing.
			return db.getDb().insert(nome_tabela, "", initialValues);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			// Closes only a connection this call opened; in transaction mode the shared one stays
			// open for its owner.
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object objeto, String where) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			ContentValues args = new ContentValues();			
			
			new DateFormat();
			ClienteProduto clsItem = (ClienteProduto) objeto;
			
			// Every column, key included, is rewritten from the object, so a partly filled
			// ClienteProduto overwrites stored values with whatever its getters return.
			args.put("ClienteProdutoId", clsItem.getClienteProdutoId());
			args.put("ClienteId", clsItem.getClienteId());
			args.put("ProdutoId", clsItem.getProdutoId());
			
			args.put("Instrucao", clsItem.getInstrucao());
			
			args.put("QtdeMinimaFotos", clsItem.getQtdeMinimaFotos());
			args.put("QtdeMaximaFotos", clsItem.getQtdeMaximaFotos());
			
			// where is literal SQL with no bound arguments, so values must be written into it,
			// e.g. "ClienteProdutoId = 5"; a null where updates every row. Returns the number of
			// rows changed.
			return db.getDb().update(nome_tabela, args, where, null);
		} catch (Exception e) {
			// Any failure, the cast included, reaches the caller as a RuntimeException carrying
			// only the original message.
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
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
			
			// An empty where deletes every row of the table; a null where throws here and is
			// rethrown as a RuntimeException.
			if (where.length() > 0) {
				sql += " WHERE " + where;
			}
			
			db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		Cursor c = null;
		
		try {
			// Uses whatever db currently holds and never opens one, so GetList or a transaction
			// owner must have set an open helper first; the caller must close the returned cursor.
			// Columns follow the order of ClienteProduto.colunas, which GetList's positional reads
			// rely on.
			c = db.getDb().query(nome_tabela, ClienteProduto.colunas, where, null, null, null, orderBy);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		
		return c;
	}

	@Override
	public Object GetById(String id) {
		try {
			// The id string becomes the whole where clause, e.g. "ClienteProdutoId = 5"; if
			// several rows match, the first in cursor order is returned.
			List<ClienteProduto> list = (List<ClienteProduto>)GetList(id, "");
			
			return list.get(0);
		} catch (Exception e) {
			// No match, a malformed clause and a database failure all end here as null, because
			// GetList's RuntimeException is caught as well.
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderBy) {
		ClienteProduto clsItem;
		Cursor c;
		List<ClienteProduto> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			// GetCursor reads db, so the helper has to be assigned on the line above before this
			// call.
			c = GetCursor(where, orderBy);
		    
			list = new ArrayList<ClienteProduto>();
			
		    if (c.moveToFirst()) {
				do {
					clsItem = new ClienteProduto();
					
					// Indexes must match ClienteProduto.colunas; reordering that array changes
					// which value each setter receives.
					clsItem.setClienteProdutoId(c.getInt(0));
					clsItem.setClienteId(c.getInt(1));
					clsItem.setProdutoId(c.getInt(2));
					
					clsItem.setInstrucao(c.getString(4));
					
					clsItem.setQtdeMinimaFotos(c.getInt(5));
					clsItem.setQtdeMaximaFotos(c.getInt(6));
				    
					list.add(clsItem);
				} while (c.moveToNext());
			}
		    
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		// The list is empty, not null, when no row matches.
		return list;
	}
	
	/**
	 * Returns Acessorio rows linked to the client's product with Ativo=1, applies client
	 * overrides, removes those hidden for the client or excluded for veiculoTipoId, and orders
	 * them by Grupo then Sequencia.
	 */
	public List<?> GetClienteProdutoAcessorio(Integer clienteId, Integer produtoId, int veiculoTipoId) {
		Acessorio clsItem;
		Cursor c;
		List<Acessorio> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}	
			// DATABASES
			String path = context.getApplicationContext().getDatabasePath("tblProdutoAcessorio.db").getPath();
			String sqlDB = "ATTACH DATABASE '" + path + "'" + " AS PA ;";
			db.getDb().execSQL(sqlDB);
	
			path = context.getApplicationContext().getDatabasePath("tblAcessorio.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS A ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblClienteProdutoAcessorioExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS CA ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblVeiculoTipoAcessorioExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS EX ;";
			db.getDb().execSQL(sqlDB);

			// The ids are spliced in as text; a null Integer becomes the word null, and
			// CP.ClienteID = null matches no row, which gives an empty list.
			String sqlVeiculoTipo = "                 And EX.VeiculoTipoID =" + veiculoTipoId + "  \n";
			String sqlCliente = " Where CP.ClienteID = " + clienteId + "  \n";
			String sqlProduto = "   And CP.ProdutoID = " + produtoId + "  \n";
			
		    // Result columns by position: 0 ClienteID, 1 ProdutoID, 2 AcessorioID, 3 CodigoTela, 4
		    // Descricao, 5 Grupo, 6 Sequencia, 7 ExibeMarca, 8 ExibeFuncionamento, 9 Ativo, 10
		    // ExibeAcessorio. Each Case takes the client exception value when a CA row exists and
		    // the Acessorio default otherwise, e.g. CA.ExibeMarca 0 over A.ExibeMarca 1 yields 0.
		    String sql=" Select CA.ClienteID,  \n" +
					   "   PA.ProdutoID,  \n" +
					   "   A.AcessorioID,  \n" +
					   "   A.CodigoTela,  \n" +
					   "   A.Descricao,  \n" +
					   "   A.Grupo,  \n" +
					   "   A.Sequencia,  \n" +
					   "     \n" +
					   "   Case When CA.ExibeMarca Is Null Then A.ExibeMarca  \n" +
					   "     Else CA.ExibeMarca  \n" +
					   "   End ExibeMarca,  \n" +
			   		   "  \n" +
					   "   Case When CA.ExibeFuncionamento Is Null Then A.ExibeFuncionamento  \n" +
					   "     Else CA.ExibeFuncionamento   \n" +
					   "   End ExibeFuncionamento,  \n" +
					   "  \n" +
						"   A.Ativo,  \n" +
						"  \n" +
						"   ifnull(CA.ExibeAcessorio, 1) ExibeAcessorio  \n" +	
						"     \n" +		
					" From tblClienteProduto CP  \n" +
					"   join tblProdutoAcessorio PA On CP.ProdutoID = PA.ProdutoID  \n" +
					"   join tblAcessorio A on A.AcessorioID = PA.AcessorioID  \n" +			
					"   left join tblClienteProdutoAcessorioExcecao CA On CA.AcessorioID = PA.AcessorioID   \n" + 
					"                 And CA.ProdutoID = PA.ProdutoID  \n" +
					"                 And CA.ClienteID = CP.ClienteID  \n" +
					"     \n" +
					"   left join tblVeiculoTipoAcessorioExcecao EX On EX.AcessorioID = A.AcessorioID   \n" +
					sqlVeiculoTipo +
					"     \n" +
					sqlCliente +
					sqlProduto;

				    // ifnull(CA.ExibeAcessorio, 1) = 1 keeps rows with no client exception or with
				    // an exception set to 1. The bare ifnull(A.Grupo, 0) is true in SQLite only
				    // when nonzero, so rows whose Grupo is null or 0 are dropped.
				    sql +=  "   And ifnull(CA.ExibeAcessorio, 1) = 1" +
				    		"   And ifnull(A.Grupo, 0) " +
				    		"   And A.Ativo=1";		
				    // VeiculoTipoID sits in the EX join's On clause, so only exceptions for
				    // veiculoTipoId can match; this test then keeps just the accessories that have
				    // none.
				    sql +=  "   And EX.AcessorioID is null";
		    		sql +=  "   Order By A.Grupo, A.Sequencia";

			c = db.getDb().rawQuery(sql, null);
			
			list = new ArrayList<Acessorio>();
			
		    if (c.moveToFirst()) {
				do {
					clsItem = new Acessorio();

					// Reads follow the column positions of the Select above; changing the select
					// list shifts every index.
					clsItem.setAcessorioId(c.getInt(2));
					clsItem.setAcessorio(c.getString(4));
					clsItem.setGrupo(c.getInt(5));
					clsItem.setSequencia(c.getInt(6));
					clsItem.setExibeMarca(c.getInt(7));
					clsItem.setExibeFuncionamento(c.getInt(8));
					clsItem.setAtivo(c.getInt(9));
					clsItem.setExibeAcessorio(c.getInt(10));
					
					list.add(clsItem);
				} while (c.moveToNext());
			}
		    
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list;
	}
	
	/**
	 * Runs the same Acessorio query without the vehicle type exclusion, adds a filter from the
	 * caller, and inserts marker items between groups.
	 */
	public List<?> GetClienteProdutoAcessorioVarejo(Integer clienteId, Integer produtoId, String CampoExibicao) {
		Acessorio clsItem;
		Acessorio grupoItem;
		int i;
		Cursor c;
		List<Acessorio> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}	
			// DATABASES
			String path = context.getApplicationContext().getDatabasePath("tblProdutoAcessorio.db").getPath();
			String sqlDB = "ATTACH DATABASE '" + path + "'" + " AS PA ;";
			db.getDb().execSQL(sqlDB);
	
			path = context.getApplicationContext().getDatabasePath("tblAcessorio.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS A ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblClienteProdutoAcessorioExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS CA ;";
			db.getDb().execSQL(sqlDB);
			
		
			String sqlCliente = " Where CP.ClienteID = " + clienteId + "  \n";
			String sqlProduto = "   And CP.ProdutoID = " + produtoId + "  \n";
			
		    String sql=" Select CA.ClienteID,  \n" +
					   "   PA.ProdutoID,  \n" +
					   "   A.AcessorioID,  \n" +
					   "   A.CodigoTela,  \n" +
					   "   A.Descricao,  \n" +
					   "   A.Grupo,  \n" +
					   "   A.Sequencia,  \n" +
					   "     \n" +
					   "   Case When CA.ExibeMarca Is Null Then A.ExibeMarca  \n" +
					   "     Else CA.ExibeMarca  \n" +
					   "   End ExibeMarca,  \n" +
			   		   "  \n" +
					   "   Case When CA.ExibeFuncionamento Is Null Then A.ExibeFuncionamento  \n" +
					   "     Else CA.ExibeFuncionamento   \n" +
					   "   End ExibeFuncionamento,  \n" +
					   "  \n" +
						"   A.Ativo,  \n" +
						"  \n" +
						"   ifnull(CA.ExibeAcessorio, 1) ExibeAcessorio  \n" +	
						"     \n" +		
					" From tblClienteProduto CP  \n" +
					"   join tblProdutoAcessorio PA On CP.ProdutoID = PA.ProdutoID  \n" +
					"   join tblAcessorio A on A.AcessorioID = PA.AcessorioID  \n" +			
					"   left join tblClienteProdutoAcessorioExcecao CA On CA.AcessorioID = PA.AcessorioID   \n" + 
					"                 And CA.ProdutoID = PA.ProdutoID  \n" +
					"                 And CA.ClienteID = CP.ClienteID  \n" +
					"     \n" +
					sqlCliente +
					sqlProduto;

				    // CampoExibicao is appended raw right after A.Ativo=1, so it must begin with a
				    // space and its own And, e.g. " And A.ExibeMarca=1"; an empty string adds no
				    // filter.
				    sql +=  "   And ifnull(CA.ExibeAcessorio, 1) = 1" +
				    		"   And ifnull(A.Grupo, 0) " +
				    		"   And A.Ativo=1"+CampoExibicao;
				    		
		    		sql +=  "   Order By A.Grupo, A.Sequencia";

			c = db.getDb().rawQuery(sql, null);
			
			list = new ArrayList<Acessorio>();
			// index of the last item added to the list
			i=-1;
		    if (c.moveToFirst()) {
				do {
					clsItem = new Acessorio();

					clsItem.setAcessorioId(c.getInt(2));
					clsItem.setAcessorio(c.getString(4));
					clsItem.setGrupo(c.getInt(5));
					clsItem.setSequencia(c.getInt(6));
					clsItem.setExibeMarca(c.getInt(7));
					clsItem.setExibeFuncionamento(c.getInt(8));
					clsItem.setAtivo(c.getInt(9));
					clsItem.setExibeAcessorio(c.getInt(10));
					// For rows with Grupo 1, 1, 2 the list becomes item, item, marker(2), item,
					// and then the closing marker(2) below. i always points at the last element
					// added, which may be a marker with the current row's Grupo, so two markers
					// never follow each other.
					if(list.size()>0){
						// group changed: insert a group marker before the item
						if (clsItem.getGrupo() != list.get(i).getGrupo())
						{
							// Markers are recognizable by AcessorioId 0 and Acessorio "Grupo", and
							// carry the Grupo of the item that follows them.
							grupoItem = new Acessorio();
							grupoItem.setAcessorioId(0);
							grupoItem.setAcessorio("Grupo");
							grupoItem.setGrupo(clsItem.getGrupo());
							grupoItem.setSequencia(0);
							grupoItem.setExibeMarca(0);
							grupoItem.setExibeFuncionamento(0);
							grupoItem.setAtivo(0);
							grupoItem.setExibeAcessorio(0);
							
							list.add(grupoItem);
							
							i++;
						}
					}
					list.add(clsItem);
					i++;
				} while (c.moveToNext());
			}
		    // The closing group marker is added only when the cursor holds at least one row.
		    if (c.moveToLast()) {
		    // moveToLast leaves the cursor on the final row, so getInt(5) gives the last group's
		    // Grupo for the closing marker.
		    clsItem = new Acessorio();
			clsItem.setAcessorioId(0);
			clsItem.setAcessorio("Grupo");
			clsItem.setGrupo(c.getInt(5));
			clsItem.setSequencia(0);
			clsItem.setExibeMarca(0);
			clsItem.setExibeFuncionamento(0);
			clsItem.setAtivo(0);
			clsItem.setExibeAcessorio(0);
			list.add(clsItem);
		    }
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list;
	}
	
	public List<?> GetClienteProdutoPeca(Integer clienteId, Integer produtoId, int veiculoTipoId) {
		Peca clsItem;
		Cursor c;
		List<Peca> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}	
			// DATABASES
			String path = context.getApplicationContext().getDatabasePath("tblProdutoPeca.db").getPath();
			String sqlDB = "ATTACH DATABASE '" + path + "'" + " AS PP ;";
			db.getDb().execSQL(sqlDB);
	
			path = context.getApplicationContext().getDatabasePath("tblPeca.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS P ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblClienteProdutoPecaExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS CExcecao ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblVeiculoTipoPecaExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS EX ;";
			db.getDb().execSQL(sqlDB);

			// veiculoTipoId sits in the EX join's On clause, so only exception rows for that
			// vehicle type can match; the "EX.PecaID is null" test below then drops the parts they
			// name.
			String sqlVeiculoTipo = "\t                 And EX.VeiculoTipoID = " + veiculoTipoId + "  \n";
			String sqlCliente = "\t Where CP.ClienteID = " + clienteId + "  \n";
			String sqlProduto = "\t   And CP.ProdutoID = " + produtoId + "  \n";
			
		    // Result columns by position: 0 ClienteID, 1 ProdutoID, 2 PecaID, 3 Descricao, 4
		    // ExibePeca; the loop reads only 2 and 3.
		    String sql=	"\tSelect CP.ClienteID,  \n" +
				   		"\t   PP.ProdutoID,  \n" +
				   		"\t   P.PecaID,  \n" +
				   		"\t   P.Descricao,  \n" +
				   		"\t     \n" +
				   		"\t   ifnull(CExcecao.ExibePeca, 1) ExibePeca  \n" +
				   		"\t     \n" +
				   		"\t From tblClienteProduto CP  \n" +
				   		"\t   join tblProdutoPeca PP On CP.ProdutoID = PP.ProdutoID  \n" +
				   		"\t   join tblPeca P on P.PecaID = PP.PecaID  \n" +
				   		"\t   left join tblClienteProdutoPecaExcecao CExcecao On CExcecao.PecaID = PP.PecaID   \n" + 
				   		"\t                 And CExcecao.ProdutoID = CP.ProdutoID  \n" +
				   		"\t                 And CExcecao.ClienteID = CP.ClienteID  \n" +			
				   		"\t   left join tblVeiculoTipoPecaExcecao EX On EX.PecaID = P.PecaID   \n" +	   		
				   		sqlVeiculoTipo +
				   		sqlCliente +
				   		sqlProduto;										
			
				    // Keeps parts with no client exception or with ExibePeca 1; there is no Order
				    // By, so row order is whatever SQLite returns.
				    sql +=  "   And EX.PecaID is null"+
				    		"\t   And ifnull(CExcecao.ExibePeca, 1) = 1\n";

			c = db.getDb().rawQuery(sql, null);
			
			list = new ArrayList<Peca>();
			
			// The list always starts with a Peca of id 0 and empty Descricao, so its size is
			// matching rows plus one, e.g. 3 parts give 4 entries.
			clsItem = new Peca();
			
			clsItem.setPecaID(0);
			clsItem.setDescricao("");
			
			list.add(clsItem);
			
		    if (c.moveToFirst()) {
				do {
					clsItem = new Peca();

					clsItem.setPecaID(c.getInt(2));
					clsItem.setDescricao(c.getString(3));
					
					list.add(clsItem);
				} while (c.moveToNext());
			}
		    
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list;
	}

	public List<?> GetClienteProdutoPreLaudo(Integer clienteId, Integer produtoId) {
		PreLaudoFormulario clsItem;
		Cursor c;
		List<PreLaudoFormulario> list;
		
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}	
			// DATABASES
			String path = context.getApplicationContext().getDatabasePath("tblProdutoPreLaudoQuestao.db").getPath();
			String sqlDB = "ATTACH DATABASE '" + path + "'" + " AS PQ ;";
			db.getDb().execSQL(sqlDB);
	
			path = context.getApplicationContext().getDatabasePath("tblPreLaudoQuestao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS Q ;";
			db.getDb().execSQL(sqlDB);
			
			path = context.getApplicationContext().getDatabasePath("tblClienteProdutoPreLaudoExcecao.db").getPath();
			sqlDB = "ATTACH DATABASE '" + path + "'" + " AS CExcecao ;";
			db.getDb().execSQL(sqlDB);

			String sqlCliente = " Where CP.ClienteID = " + clienteId + "\n";
			String sqlProduto = "   And CP.ProdutoID = " + produtoId + "\n";
			
		    // Result columns: 0 ClienteID, 1 ProdutoID, 2 PreLaudoQuestaoID, 3 Descricao, 4
		    // FrustraSolicitacao, 5 Exibe. FrustraSolicitacao takes the client exception value
		    // when one exists, else the value from tblProdutoPreLaudoQuestao.
		    String sql=" Select CP.ClienteID,  \n" +
					   "   CP.ProdutoID,  \n" +
					   "     \n" +
					   "   Q.PreLaudoQuestaoID,  \n" +
					   "   Q.Descricao,  \n" +
					   "  \n" +
					   "   Case When CExcecao.FrustraSolicitacao Is Null Then PQ.FrustraSolicitacao  \n" +
					   "     Else CExcecao.FrustraSolicitacao  \n" +
					   "   End FrustraSolicitacao,  \n" +
					   "  \n" +
					   "   ifnull(CExcecao.Exibe, 1) Exibe  \n" +
					   "     \n" +	
						" From tblClienteProduto CP  \n" +
						"   join tblProdutoPreLaudoQuestao PQ On CP.ProdutoID = PQ.ProdutoID  \n" +
						"   join tblPreLaudoQuestao Q on Q.PreLaudoQuestaoID = PQ.PreLaudoQuestaoID  \n" +			
						"   left join tblClienteProdutoPreLaudoExcecao CExcecao On CExcecao.PreLaudoQuestaoID = PQ.PreLaudoQuestaoID   \n" + 
						"                 And CExcecao.ProdutoID = CP.ProdutoID  \n" +
						"                 And CExcecao.ClienteID = CP.ClienteID  \n" +
					sqlCliente +
					sqlProduto;						
		    // A question with no exception row is shown by default; an exception whose Exibe is
		    // not 1 removes it. No Order By is given.
		    sql +=  "   And ifnull(CExcecao.Exibe, 1) = 1 \n";

			c = db.getDb().rawQuery(sql, null);
			
			list = new ArrayList<PreLaudoFormulario>();
			
		    if (c.moveToFirst()) {
				do {
					clsItem = new PreLaudoFormulario();
					clsItem.setPreLaudoQuestaoID(c.getInt(2));
					clsItem.setDescricao(c.getString(3));
					// FrustraSolicitacao and Exibe are read with getString, so a numeric value
					// arrives as its text, e.g. 1 becomes "1".
					clsItem.setFrustaSolicitacao(c.getString(4));
					clsItem.setExibe(c.getString(5));
					
					list.add(clsItem);
				} while (c.moveToNext());
			}
		    
		    c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
		finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list;
	}
}
