/*
 * Reads and writes client-product checklist rows in a per-table SQLite file, and builds the flat
 * lists a checklist is filled from. Outside a transaction, most methods that run SQL open their
 * own DBHelper and close it in finally. Built with the second constructor, they use the caller's
 * DBHelper and leave it open. The two list builders attach further table files to that one
 * connection and join them in raw SQL keyed by a collection id. They then interleave item rows
 * with header, group and footer entries made by the getObjeto helpers.
 * VerificaConstatacaoPermiteTransmissao compares the collection's answer count with the count of
 * required items.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.ConstatacaoResposta;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity is ClienteProdutoConstatacao. db and context are fields inherited from
 * ProviderDataAccess. db is replaced by a fresh DBHelper at the start of each non-transaction
 * call.
 */
public class ClienteProdutoConstatacaoDataAccess extends ProviderDataAccess {

	/**
	 * File handed to DBHelper outside a transaction. GetParceiroProdutoAcessorioVarejo opens a
	 * different file instead.
	 */
	private String nome_db = "VW_ClienteProdutoConstatacao.db";
	/**
	 * Table written by Insert, Update and Delete and read by GetCursor. The list builders name the
	 * view directly in their SQL.
	 */
	private String nome_tabela = "VW_ClienteProdutoConstatacao";
	/**
	 * When true, db belongs to the caller: no method here opens or closes it, so closing is left
	 * to the caller.
	 */
	private boolean isTransaction = false;

	/**
	 * Non-transaction mode: each call opens and then closes its own connection built from this
	 * context.
	 */
	public ClienteProdutoConstatacaoDataAccess(Context context) {
		this.context = context;
	}

	/**
	 * Transaction mode: every call runs on the given DBHelper. context is not assigned by this
	 * constructor.
	 */
	public ClienteProdutoConstatacaoDataAccess(DBHelper dbInTransaction, boolean isTransaction) {
		this.db = dbInTransaction;
		this.isTransaction = isTransaction;
	}

	/**
	 * Copies the twelve persisted fields of the ClienteProdutoConstatacao into one row. Only
	 * SQLException is caught, so a ClassCastException from a different argument type escapes
	 * unwrapped.
	 */
	@Override
	public long Insert(Object pObject) {
		long id = 0;
		try {
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);
			final ContentValues values = new ContentValues();
			DateFormat fmt = new DateFormat();
			ClienteProdutoConstatacao item = (ClienteProdutoConstatacao) pObject;
			values.put("RowId", item.getRowId());
			values.put("ClienteId", item.getClienteId());
			values.put("ProdutoId", item.getProdutoId());
			values.put("ConstatacaoGrupoId", item.getConstatacaoGrupoId());
			values.put("ConstatacaoItemGrupoId", item.getConstatacaoItemGrupoId());
			values.put("ConstatacaoItemId", item.getConstatacaoItemId());
			values.put("ConstatacaoTipoRespostaId", item.getConstatacaoTipoRespostaId());
			values.put("ConstatacaoRespostaGrupoId", item.getConstatacaoRespostaGrupoId());
			values.put("ExigeFoto", item.getExigeFoto());
			values.put("Ordem", item.getOrdem());
			values.put("Ativo", item.getAtivo());
			values.put("ExibeItem", item.getExibeItem());
			id = this.db.getDb().insert(this.nome_tabela, "", values);
		} catch (SQLException e) {
			// Only the message is kept; the original exception and its stack trace are dropped.
			throw new RuntimeException(e.getMessage());
		} finally {
			// Closing here ends the connection opened at the top of this call. Inside a
			// transaction the caller's connection stays open.
			if (!this.isTransaction)
				db.getDb().close();
		}
		return id;
	}

	/**
	 * Writes all twelve fields, RowId included, to every row matching pWhere. pWhere is raw SQL
	 * with no bound arguments. id holds the value update returns, not an inserted row id.
	 */
	@Override
	public long Update(Object pObject, String pWhere) {
		long id = 0;
		try {
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);
			final ContentValues values = new ContentValues();
			DateFormat fmt = new DateFormat();
			ClienteProdutoConstatacao item = (ClienteProdutoConstatacao) pObject;
			values.put("RowId", item.getRowId());
			values.put("ClienteId", item.getClienteId());
			values.put("ProdutoId", item.getProdutoId());
			values.put("ConstatacaoGrupoId", item.getConstatacaoGrupoId());
			values.put("ConstatacaoItemGrupoId", item.getConstatacaoItemGrupoId());
			values.put("ConstatacaoItemId", item.getConstatacaoItemId());
			values.put("ConstatacaoTipoRespostaId", item.getConstatacaoTipoRespostaId());
			values.put("ConstatacaoRespostaGrupoId", item.getConstatacaoRespostaGrupoId());
			values.put("ExigeFoto", item.getExigeFoto());
			values.put("Ordem", item.getOrdem());
			values.put("Ativo", item.getAtivo());
			values.put("ExibeItem", item.getExibeItem());
			id = this.db.getDb().update(this.nome_tabela, values, pWhere, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
				db.getDb().close();
		}
		return id;
	}

	/**
	 * pWhere is raw SQL placed after WHERE. An empty string deletes every row of the table, and
	 * null fails at length() and surfaces as a RuntimeException.
	 */
	@Override
	public void Delete(String pWhere) {
		try {
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);
			String sql = "DELETE FROM " + this.nome_tabela;
			if (pWhere.length() > 0)
				sql += " WHERE " + pWhere;
			this.db.getDb().execSQL(sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
				db.getDb().close();
		}

	}

	/**
	 * Uses db as it stands without opening it, so it needs a live connection already set by
	 * GetList or by the transaction constructor. It selects ClienteProdutoConstatacao.colunas in
	 * that order, with pOrder as the ORDER BY clause. The caller must close the cursor.
	 */
	@Override
	public Cursor GetCursor(String pWhere, String pOrder) {
		try {
			return db.getDb().query(this.nome_tabela, ClienteProdutoConstatacao.colunas, pWhere, null, null, null, pOrder);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}	 
	/**
	 * Same query as GetCursor. No ATTACH is made here, so attached schemas exist only if the
	 * caller already ran them on db.
	 */
	public Cursor GetCursorAttach(String pWhere, String pOrder) {
		try {
			return db.getDb().query(this.nome_tabela, ClienteProdutoConstatacao.colunas, pWhere, null, null, null, pOrder);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Returns the first row matching pWhere. It returns null when nothing matches or any step
	 * fails, because both the index error from an empty list and GetList's RuntimeException are
	 * swallowed.
	 */
	@Override
	public Object GetById(String pWhere) {
		List<?> itens = null;
		try {
			itens = GetList(pWhere, "");
			return itens.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String pWhere, String pOrder) {
		List<ClienteProdutoConstatacao> itens = null;
		try {
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);
			// GetCursor relies on the db assigned just above, which is why the connection is
			// opened before this call.
			Cursor cursor = GetCursor(pWhere, pOrder);
			itens = new ArrayList<ClienteProdutoConstatacao>();
			if (cursor.moveToFirst()) {
				do {
					ClienteProdutoConstatacao item = new ClienteProdutoConstatacao();
					// Columns are read by position, so these indexes must follow the order of
					// ClienteProdutoConstatacao.colunas. Reordering that array without changing
					// them swaps fields.
					item.setRowId(cursor.getInt(0));
					item.setClienteId(cursor.getInt(1));
					item.setProdutoId(cursor.getInt(2));
					item.setConstatacaoGrupoId(cursor.getInt(3));
					item.setConstatacaoItemGrupoId(cursor.getInt(4));
					item.setConstatacaoItemId(cursor.getInt(5));
					item.setConstatacaoTipoRespostaId(cursor.getInt(6));
					item.setConstatacaoRespostaGrupoId(cursor.getInt(7));
					item.setExigeFoto(cursor.getInt(8));
					item.setOrdem(cursor.getInt(9));
					item.setAtivo(cursor.getInt(10));
					item.setExibeItem(cursor.getInt(11));
					itens.add(item);
				} while (cursor.moveToNext());
			}
			// Closed before the finally block closes the connection the cursor reads from.
			cursor.close();
		} catch (Exception e) {			
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
				db.getDb().close();
		}
		return itens;
	}

	/**
	 * Verifica se dever permitir abilitar o botao de transmissao da constatacao.
	 * De acordo com a Grid do cliente produto, tera Itens obrigatorios e os itens do sub-questionario 
	 * caso exista, 
	 * @param coletaId
	 * @return boolean
	 */
	public boolean VerificaConstatacaoPermiteTransmissao(int coletaId) {		
		// totalColData counts answer rows and totalGrid counts required items. Either stays 0 when
		// its query returns no row.
		boolean permite = false;	
		int  totalColData=0, totalGrid=0;
		
		// These lookups run before the try, on their own business objects. A missing Coleta
		// therefore surfaces as an unwrapped NullPointerException at coleta.getColetaID().
		ColetaBusiness coletaBll = new ColetaBusiness(this.context);
		Coleta coleta = (Coleta) coletaBll.GetById("ColetaID=" + coletaId);	
		ColetaQuestionarioBusiness coletaqueBll = new ColetaQuestionarioBusiness(this.context);		
		ColetaQuestionario coletaque = (ColetaQuestionario) coletaqueBll.GetById("ColetaId="+ coleta.getColetaID());		
		try {				
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);			
			StringBuilder sql = new StringBuilder();

			// Attaches five table files to this one connection under aliases. The SQL below names
			// the tables unqualified, which SQLite resolves by searching main and then the
			// attached databases. The attachments last until the connection is closed.
			String ATTACH_ITEM = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoItem.db").getPath() + "' AS CI ;";

			db.getDb().execSQL(ATTACH_ITEM);

			String ATTACH_GRUPO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoGrupo.db")
							.getPath() + "' AS CG  ;";
			db.getDb().execSQL(ATTACH_GRUPO);

			String ATTACH_COLETA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblColeta.db").getPath()
					+ "' AS Coleta  ;";
			db.getDb().execSQL(ATTACH_COLETA);

			String ATTACH_RESPOSTA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoResposta.db")
							.getPath() + "' AS Resp  ;";
			db.getDb().execSQL(ATTACH_RESPOSTA);

			String ATTACH_FOTO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblFotos.db").getPath()
					+ "' AS Fotos  ;";
			db.getDb().execSQL(ATTACH_FOTO);
			
			// Counts distinct active view items for the collection's client and product that have
			// a matching item row and group row. The LEFT JOINs to answers, responses and photos
			// can only repeat rows, and DISTINCT removes the repeats, so they leave the count
			// unchanged.
			sql.append("SELECT Count(DISTINCT VW.ConstatacaoItemId) FROM VW_ClienteProdutoConstatacao VW \n");
			sql.append("INNER JOIN tblConstatacaoItem CI ON (VW.ConstatacaoItemId = CI.ConstatacaoItemId)  \n");
			sql.append("INNER JOIN tblConstatacaoGrupo CG ON (VW.ConstatacaoGrupoId = CG.ConstatacaoGrupoId)  \n");
			sql.append("LEFT JOIN tblColetaConstatacaoItem Coleta ON (Coleta.ConstatacaoItemId = VW.ConstatacaoItemId  And Coleta.ColetaId="
					+ coletaId + ")  \n");
			sql.append("LEFT JOIN tblConstatacaoResposta Resp ON (Resp.ConstatacaoRespostaId = Coleta.ConstatacaoRespostaId) \n");
			sql.append("LEFT JOIN tblFotos Fotos ON (Fotos.FotoTipoID = VW.ConstatacaoItemId and Constatacao=1 and Fotos.ColetaID="
					+ coletaId + ") \n");
			sql.append(" Where VW.ClienteID = " + coleta.getClienteID() + "  \n");
			sql.append("   And VW.ProdutoID = " + coleta.getProdutoID() + "  \n");
			
			// Sub-Questionario
			if (coletaque.getSubQuestionarioId() != null && Integer.parseInt(coletaque.getSubQuestionarioId()) != 0)
				sql.append(" And VW.SubQuestionarioId = " + coletaque.getSubQuestionarioId() + "  \n");
			
			sql.append("   And VW.Ativo=1 \n");

			// Counts every row stored for the collection in tblColetaConstatacaoItem, without
			// restricting it to the items of the grid query.
			Cursor cursorCol = db.getDb().rawQuery("Select Count(*) from tblColetaConstatacaoItem Where ColetaId="+ coletaId, null);
			// total de itens respondidos
			if (cursorCol.moveToFirst())
				totalColData = cursorCol.getInt(0);			
			
			Cursor cursor = db.getDb().rawQuery(sql.toString(), null);
			// total de itens obrigatorios da grid
			if (cursor.moveToFirst())
				totalGrid= cursor.getInt(0); 
			
			cursor.close();
			cursorCol.close();
			
			// Example: a grid of 12 items with 12 or more answer rows allows transmission, while
			// 11 rows do not. A grid with no active items gives 0 >= 0 and allows it.
			if (totalColData >= totalGrid)
				permite = true;
			
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
				this.db.getDb().close();
		}
		return permite;
	}

	/**
	 * Builds the display list for one collection. A joined query adds the collection's answers,
	 * response text and photo flag to the client-product items. The rows are then walked in the
	 * given order, adding a header before the first row, a group entry whenever the group id
	 * changes, and one footer at the end. bModuloFechado is not read by this method.
	 */
	public List<?> GetClienteProdutoAcessorioAtacado(Integer clienteId,	Integer produtoId, String order, Integer coletaId,
													 boolean bModuloFechado, int sinistroNaturezaId, int subQuestionario) {

		List<ClienteProdutoConstatacao> itens = null;		
		try {
			
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, this.nome_db);
			
			StringBuilder sql = new StringBuilder();

			String ATTACH_ITEM = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoItem.db").getPath() + "' AS CI ;";

			db.getDb().execSQL(ATTACH_ITEM);

			String ATTACH_GRUPO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoGrupo.db")
							.getPath() + "' AS CG  ;";
			db.getDb().execSQL(ATTACH_GRUPO);

			String ATTACH_COLETA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblColeta.db").getPath()
					+ "' AS Coleta  ;";
			db.getDb().execSQL(ATTACH_COLETA);

			String ATTACH_RESPOSTA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoResposta.db")
							.getPath() + "' AS Resp  ;";
			db.getDb().execSQL(ATTACH_RESPOSTA);

			String ATTACH_FOTO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblFotos.db").getPath()
					+ "' AS Fotos  ;";
			db.getDb().execSQL(ATTACH_FOTO);
			
			// Each CASE turns a missing answer into '' or 0, so the getters below do not see SQL
			// NULL for those columns. ModuloFechado is passed through as is.
			sql.append(" SELECT DISTINCT VW.*, CI.Descricao as 'NomeItem',CG.Descricao as 'Grupo',\n");
			sql.append(" Case When Coleta.RespostaTexto Is Null Then '' \n");
			sql.append("Else Coleta.RespostaTexto \n");
			sql.append("\tEND 'RespostaTexto',\n");
			sql.append("Case When Coleta.RespostaNumerico Is Null Then 0\n");
			sql.append("Else Coleta.RespostaNumerico \n");
			sql.append("END 'RespostaNumerico',\n");
			sql.append("Case When Coleta.ConstatacaoRespostaId Is Null Then 0\n");
			sql.append("Else Coleta.ConstatacaoRespostaId \n");
			sql.append("END 'ConstatacaoRespostaId',\n");
			sql.append("Case When Resp.Descricao Is Null Then ''\n");
			sql.append("Else Resp.Descricao \n");
			sql.append("END 'RespostaDescricaoTraduzida',\n");
			sql.append("Coleta.ModuloFechado,\n");
			sql.append("Case When Fotos.FotoTipoID Is Null Then 0 \n");
			sql.append("Else Fotos.FotoTipoID \n");
			sql.append("END ,\n");
			sql.append(" Case When Coleta.RespostaTextoMultLine Is Null Then '' \n");
			sql.append("Else Coleta.RespostaTextoMultLine \n");
			sql.append("\tEND 'RespostaTextoMultLine'\n");
			sql.append("\n");
			sql.append("FROM VW_ClienteProdutoConstatacao VW\n");
			sql.append("INNER JOIN tblConstatacaoItem CI ON (VW.ConstatacaoItemId = CI.ConstatacaoItemId)  \n");
			sql.append("INNER JOIN tblConstatacaoGrupo CG ON (VW.ConstatacaoGrupoId = CG.ConstatacaoGrupoId)  \n");
			sql.append("LEFT JOIN tblColetaConstatacaoItem Coleta ON (Coleta.ConstatacaoItemId = VW.ConstatacaoItemId  And Coleta.ColetaId="
					+ coletaId + ")  \n");
			sql.append("LEFT JOIN tblConstatacaoResposta Resp ON (Resp.ConstatacaoRespostaId = Coleta.ConstatacaoRespostaId) \n");
			sql.append("LEFT JOIN tblFotos Fotos ON (Fotos.FotoTipoID = VW.ConstatacaoItemId and Constatacao=1 and Fotos.ColetaID="
					+ coletaId + ") \n");
			sql.append(" Where VW.ClienteID = " + clienteId + "  \n");
			sql.append("   And VW.ProdutoID = " + produtoId + "  \n");
			
			// A positive sinistroNaturezaId narrows the rows to that nature and to items described
			// as PARECER GERAL DA VISITA. Zero or less adds no filter.
			if (sinistroNaturezaId > 0) {
				sql.append(" And VW.SinistroNaturezaId = " + sinistroNaturezaId	+ "  \n");
				sql.append(" And CI.Descricao = 'PARECER GERAL DA VISITA'  \n");
			}
			
			// Sub-Questionario
			if (subQuestionario > 0) sql.append(" And VW.SubQuestionarioId = " + subQuestionario + "  \n");
			
			sql.append("   And VW.Ativo=1 \n");
			// order is appended verbatim after a newline, so it must be a full clause such as
			// ORDER BY ..., or empty. Group entries come out right only when rows of one group
			// arrive together.
			sql.append(order);

			Cursor cursor = db.getDb().rawQuery(sql.toString(), null);
				
			itens = new ArrayList<ClienteProdutoConstatacao>();
			
			if (cursor != null) {
				// conta is the index of the entry last appended to itens. The group check, the
				// AVARIA check and the footer all read that entry.
				int conta = 0;
				if (cursor.moveToFirst()) {
					do {
						ClienteProdutoConstatacao item = new ClienteProdutoConstatacao();
						item.setRowId(cursor.getInt(0));
						item.setClienteId(cursor.getInt(1));
						item.setProdutoId(cursor.getInt(2));
						item.setConstatacaoGrupoId(cursor.getInt(3));
						item.setConstatacaoItemGrupoId(cursor.getInt(4));
						item.setConstatacaoItemId(cursor.getInt(5));
						item.setConstatacaoTipoRespostaId(cursor.getInt(6));
						item.setConstatacaoRespostaGrupoId(cursor.getInt(7));
						item.setExigeFoto(cursor.getInt(8));
						item.setOrdem(cursor.getInt(9));
						item.setAtivo(cursor.getInt(10));
						item.setExibeItem(cursor.getInt(11));
						// The positions assume VW.* supplies 15 columns (0 to 14). Column 12 is
						// read as text and turned into an int by StringUtils.ifNullGetInt, and
						// columns 13 and 14 are not read.
						item.setRespostaDefaultId(StringUtils.ifNullGetInt(cursor.getString(12)));
						// From here on the indexes follow the computed columns. Adding a column to
						// the view shifts every one of them.
						item.setNomeItem(cursor.getString(15));
						item.setGrupo(cursor.getString(16));
						item.setRespostaTexto(cursor.getString(17));
						item.setRespostaNumerico(cursor.getInt(18));
						item.setConstatacaoRespostaId(cursor.getInt(19));
						item.setRespostaDescricaoTraduzida(cursor.getString(20));
						item.setModuloFechado(cursor.getInt(21));
						item.setFotoConstatacao(cursor.getInt(22));
						item.setRespostaTextoMultLine(cursor.getString(23));
						
						// The first row adds a header built from the cursor, carrying this row's
						// group id and name. The group check just after therefore finds the same
						// group and adds nothing.
						if (conta == 0)
							itens.add(getObjetoCabecalho(cursor));
						try {
							if (itens.size() > 0) {
								// Trace: the header sits at 0 with group 5, and an item of group 5
								// is added at 1. The next item has group 7, which differs from
								// entry 1, so a group entry goes to 2 and the item to 3. An
								// exception here is swallowed and the row still reaches the step
								// below.
								if (item.getConstatacaoGrupoId() != itens.get(conta).getConstatacaoGrupoId()) {
									itens.add(getObjetoGrupo(item));
									conta+=1;
								}
							}
						} catch (Exception e) {
							// skip
						}
						try {
							// An AVARIA item is kept only when verificaAvaria approves the entry
							// last appended, which is the preceding item or group entry, not this
							// row. When it is rejected, conta stays put. A null NomeItem throws
							// here, and the row is skipped.
							if (item.getNomeItem().contains("AVARIA")) {
								if (verificaAvaria(itens.get(conta))) {
									itens.add(item);
									conta+= 1;	
								}
							} else {
								itens.add(item);
								conta+=1;
							}
						} catch (Exception e) {
							// skip
						}
					} while (cursor.moveToNext());
				}
				// Exibi o final
				if (cursor.getCount() > 0)
					itens.add(getObjetoRodape(itens.get(conta)));
				
				cursor.close();
			}

		} catch (Exception e) {			
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!this.isTransaction)
				db.getDb().close();
		}
		return itens;		
	}

	/**
	 * Looks up the response whose id is the given entry's ConstatacaoRespostaId. It uses a
	 * separate ConstatacaoRespostaDataAccess built from context, not this object's db. Returns
	 * true only when that response is found and its ExigeFoto is 1.
	 */
	protected boolean verificaAvaria(ClienteProdutoConstatacao objItens) {
		boolean exibeItem=false;
		ConstatacaoResposta objRespostaAvaria = new ConstatacaoResposta();
		ConstatacaoRespostaDataAccess constatacaoRespostaDao = new ConstatacaoRespostaDataAccess(this.context);
		objRespostaAvaria = (ConstatacaoResposta) constatacaoRespostaDao
				.GetById("ConstatacaoRespostaId=" + objItens.getConstatacaoRespostaId());
		if (objRespostaAvaria != null) {
			if (objRespostaAvaria.getExigeFoto() == 1)
				exibeItem = true;
		}

		return exibeItem;
	}

	/**
	 * Retail counterpart of the wholesale builder. It opens the partner view file instead of
	 * nome_db, attaches the retail item and response files under the same aliases, and filters by
	 * partner and product. It has no DISTINCT, no AVARIA filter and no multiline text. Its list
	 * starts with a group entry made from the first item, and any failure returns the list built
	 * so far.
	 */
	public List<?> GetParceiroProdutoAcessorioVarejo(Integer parceiroId,Integer produtoId, String order, Integer coletaId) {
		List<ClienteProdutoConstatacao> itens = new ArrayList<ClienteProdutoConstatacao>();

		try {
			
			if (!this.isTransaction)
				this.db = new DBHelper(this.context, "VW_ParceiroProdutoConstatacao.db");
			
			String ATTACH_ITEM = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoItemVarejo.db").getPath() + "' AS CI ;";

			db.getDb().execSQL(ATTACH_ITEM);

			String ATTACH_GRUPO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoGrupo.db")
							.getPath() + "' AS CG  ;";
			db.getDb().execSQL(ATTACH_GRUPO);

			String ATTACH_COLETA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblColeta.db").getPath()
					+ "' AS Coleta  ;";
			db.getDb().execSQL(ATTACH_COLETA);

			String ATTACH_RESPOSTA = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblConstatacaoRespostaVarejo.db")
							.getPath() + "' AS Resp  ;";
			db.getDb().execSQL(ATTACH_RESPOSTA);

			String ATTACH_FOTO = "ATTACH DATABASE '"
					+ this.context.getApplicationContext().getDatabasePath("tblFotos.db").getPath()
					+ "' AS Fotos  ;";
			db.getDb().execSQL(ATTACH_FOTO);			
			
			String INNER_COLETA = "LEFT JOIN tblColetaConstatacaoItem Coleta ON (Coleta.ConstatacaoItemId = VW.ConstatacaoItemId  And Coleta.ColetaId="
					+ coletaId + ")  \n";
			String INNER_FOTO = "LEFT JOIN tblFotos Fotos ON (Fotos.FotoTipoID = VW.ConstatacaoItemId and Constatacao=1 and Fotos.ColetaID="
					+ coletaId + ") \n";
			String WHERE_CLIENTE = " Where VW.ParceiroID = " + parceiroId + "  \n";
			String WHERE_PRODUTO = "   And VW.ProdutoID = " + produtoId + "  \n";
		
			
			// order follows Ativo=1 with no separator, so it must start with whitespace, as in "
			// ORDER BY VW.Ordem", or be empty.
			String sql = " SELECT VW.*, CI.Descricao as 'NomeItem',CG.Descricao as 'Grupo',\n" + " Case When Coleta.RespostaTexto Is Null Then '' \n"
					+ "Else Coleta.RespostaTexto \n" + "\tEND 'RespostaTexto',\n" + "Case When Coleta.RespostaNumerico Is Null Then 0\n"
					+ "Else Coleta.RespostaNumerico \n" + "END 'RespostaNumerico',\n" + "Case When Coleta.ConstatacaoRespostaId Is Null Then 0\n"
					+ "Else Coleta.ConstatacaoRespostaId \n" + "END 'ConstatacaoRespostaId',\n" + "Case When Resp.Descricao Is Null Then ''\n"
					+ "Else Resp.Descricao \n" + "END 'RespostaDescricaoTraduzida',\n" + "Coleta.ModuloFechado,\n"
					+ "Case When Fotos.FotoTipoID Is Null Then 0 \n" + "Else Fotos.FotoTipoID \n" + "END \n" + "\n"
					+ "FROM VW_ParceiroProdutoConstatacao VW\n" + "INNER JOIN tblConstatacaoItemVarejo CI ON (VW.ConstatacaoItemId = CI.ConstatacaoItemId)  \n"
					+ "INNER JOIN tblConstatacaoGrupo CG ON (VW.ConstatacaoGrupoId = CG.ConstatacaoGrupoId)  \n" + INNER_COLETA
					+ "LEFT JOIN tblConstatacaoRespostaVarejo Resp ON (Resp.ConstatacaoRespostaId = Coleta.ConstatacaoRespostaId) \n" + INNER_FOTO
					+ WHERE_CLIENTE + WHERE_PRODUTO + "   And VW.Ativo=1" + order;
			
			Cursor cursor = db.getDb().rawQuery(sql, null);
			int conta = 0;
			if (cursor.moveToFirst()) {
				do {
					ClienteProdutoConstatacao item = new ClienteProdutoConstatacao();
					item.setRowId(cursor.getInt(0));
					item.setClienteId(cursor.getInt(1));
					item.setProdutoId(cursor.getInt(2));
					item.setConstatacaoGrupoId(cursor.getInt(3));
					item.setConstatacaoItemGrupoId(cursor.getInt(4));
					item.setConstatacaoItemId(cursor.getInt(5));
					item.setConstatacaoTipoRespostaId(cursor.getInt(6));
					item.setConstatacaoRespostaGrupoId(cursor.getInt(7));
					item.setExigeFoto(cursor.getInt(8));
					item.setOrdem(cursor.getInt(9));
					item.setAtivo(cursor.getInt(10));
					item.setExibeItem(cursor.getInt(11));
					// VW.* of this view is read as 12 columns (0 to 11), so NomeItem is at 12 and
					// the computed columns follow one by one up to the photo column at 19.
					item.setNomeItem(cursor.getString(12));
					item.setGrupo(cursor.getString(13));
					item.setRespostaTexto(cursor.getString(14));
					item.setRespostaNumerico(cursor.getInt(15));
					item.setConstatacaoRespostaId(cursor.getInt(16));
					item.setRespostaDescricaoTraduzida(cursor.getString(17));
					item.setModuloFechado(cursor.getInt(18));
					item.setFotoConstatacao(cursor.getInt(19));
					// The first row gets a group entry made from itself, so the check below sees
					// the same group. Unlike the wholesale builder, every row is then appended.
					if (conta == 0)
						itens.add(getObjetoGrupo(item));
					try {
						if (itens.size() > 0) {
							if (item.getConstatacaoGrupoId() != itens.get(conta).getConstatacaoGrupoId()) {
								itens.add(getObjetoGrupo(item));
								conta+=1;
							}
						}
					} catch (Exception e) {
						// skip
					}
					itens.add(item);
					conta+= 1;
				} while (cursor.moveToNext());
			}
			cursor.moveToLast();
			// With no rows itens stays empty and no footer is added. The connection is still
			// closed in finally.
			if (cursor.getCount() > 0)
				itens.add(getObjetoRodape(itens.get(conta)));
			cursor.close();

		} catch (Exception e) {
			// a lista montada ate o erro e devolvida
		} finally {
			if (!this.isTransaction)
				db.getDb().close();
		}
		return itens;
	}


	/**
	 * Footer entry, marked by NomeItem Rodape. It keeps only the group id of the entry it follows,
	 * in both ConstatacaoGrupoId and GrupoId; its other ids and flags are 0 and its texts empty.
	 */
	protected ClienteProdutoConstatacao getObjetoRodape(ClienteProdutoConstatacao objItens) {
		ClienteProdutoConstatacao objGeral2 = new ClienteProdutoConstatacao();
		objGeral2.setRowId(0);
		objGeral2.setClienteId(0);
		objGeral2.setProdutoId(0);
		objGeral2.setConstatacaoGrupoId(objItens.getConstatacaoGrupoId());
		objGeral2.setConstatacaoItemGrupoId(0);
		objGeral2.setConstatacaoItemId(0);
		objGeral2.setConstatacaoTipoRespostaId(0);
		objGeral2.setConstatacaoRespostaGrupoId(0);
		objGeral2.setExigeFoto(0);
		objGeral2.setOrdem(0);
		objGeral2.setAtivo(0);
		objGeral2.setExibeItem(0);
		objGeral2.setNomeItem("Rodape");
		objGeral2.setGrupoId(objItens.getConstatacaoGrupoId());
		objGeral2.setGrupo("");
		objGeral2.setRespostaTexto("");
		objGeral2.setRespostaNumerico(0);
		objGeral2.setConstatacaoRespostaId(0);
		return objGeral2;
	}

	/**
	 * Group entry, marked by NomeItem Grupo. Its Grupo text wraps the item's group name: a group
	 * named Motor becomes a newline, " - Motor", a newline and a space.
	 */
	protected ClienteProdutoConstatacao getObjetoGrupo(ClienteProdutoConstatacao objItens) {
		ClienteProdutoConstatacao objGeral = new ClienteProdutoConstatacao();
		objGeral.setRowId(0);
		objGeral.setClienteId(0);
		objGeral.setProdutoId(0);
		objGeral.setConstatacaoGrupoId(objItens.getConstatacaoGrupoId());
		objGeral.setConstatacaoItemGrupoId(0);
		objGeral.setConstatacaoItemId(0);
		objGeral.setConstatacaoTipoRespostaId(0);
		objGeral.setConstatacaoRespostaGrupoId(0);
		objGeral.setExigeFoto(0);
		objGeral.setOrdem(0);
		objGeral.setAtivo(0);
		objGeral.setExibeItem(0);
		objGeral.setNomeItem("Grupo");
		objGeral.setGrupoId(objItens.getConstatacaoGrupoId());
		objGeral.setGrupo("\n - " + objItens.getGrupo() + "\n ");
		objGeral.setRespostaTexto("");
		objGeral.setRespostaNumerico(0);
		objGeral.setConstatacaoRespostaId(0);
		return objGeral;
	}

	/**
	 * Same entry as getObjetoGrupo, but read from the current cursor row: the group id comes from
	 * column 3 and the name from column 16. Column 16 is the Grupo column only in the wholesale
	 * query's layout.
	 */
	protected ClienteProdutoConstatacao getObjetoCabecalho(Cursor cursor) {
		ClienteProdutoConstatacao objGeral = new ClienteProdutoConstatacao();
		objGeral.setRowId(0);
		objGeral.setClienteId(0);
		objGeral.setProdutoId(0);
		objGeral.setConstatacaoGrupoId(cursor.getInt(3));
		objGeral.setConstatacaoItemGrupoId(0);
		objGeral.setConstatacaoItemId(0);
		objGeral.setConstatacaoTipoRespostaId(0);
		objGeral.setConstatacaoRespostaGrupoId(0);
		objGeral.setExigeFoto(0);
		objGeral.setOrdem(0);
		objGeral.setAtivo(0);
		objGeral.setExibeItem(0);
		objGeral.setNomeItem("Grupo");
		objGeral.setGrupoId(cursor.getInt(3));
		objGeral.setGrupo("\n - " + cursor.getString(16) + "\n ");
		objGeral.setRespostaTexto("");
		objGeral.setRespostaNumerico(0);
		objGeral.setConstatacaoRespostaId(0);
		return objGeral;
	}


}
