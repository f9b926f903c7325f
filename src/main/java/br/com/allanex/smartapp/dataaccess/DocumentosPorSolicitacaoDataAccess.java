package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;
import android.util.Log;

import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.Fotos;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tblDocumentosPorSolicitacao in tblColeta.db. Each operation either opens its own
 * DBHelper and closes it when done (single-call, built from a Context) or reuses the DBHelper
 * passed in and leaves it open for the caller (transaction mode).
 */
public class DocumentosPorSolicitacaoDataAccess extends ProviderDataAccess {
	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblDocumentosPorSolicitacao";
	/**
	 * When true, the caller owns db and methods never replace or close it. When false, every call
	 * assigns a fresh DBHelper to db and closes it in finally.
	 */
	private boolean isTransaction = false;

	// Construtor que define o contexto atual da aplicação
	public DocumentosPorSolicitacaoDataAccess(Context context) {
		this.context = context;
	}

	// Construtor que recebe todos os argumentos necessários para atuar como
	// uma transação
	public DocumentosPorSolicitacaoDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object entidade) {
		long success;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			ContentValues initialValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			initialValues.put("NrSolicitacao", ((DocumentosPorSolicitacao) entidade).getNrSolicitacao());
			initialValues.put("FotoTipoId", ((DocumentosPorSolicitacao) entidade).getFotoTipoId());
			initialValues.put("Descricao", ((DocumentosPorSolicitacao) entidade).getDescricao());
			initialValues.put("ModuloTipoFoto", ((DocumentosPorSolicitacao) entidade).getModuloTipoFoto());
			initialValues.put("Instrucoes",((DocumentosPorSolicitacao) entidade).getInstrucoes());
			// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
			// inserted.
			success = db.getDb().insert(nome_tabela, "", initialValues);
			Log.i(DocumentosPorSolicitacaoDataAccess.class.getSimpleName(),
					"Insert -> " + ((DocumentosPorSolicitacao) entidade).getNrSolicitacao() + " - " + ((DocumentosPorSolicitacao) entidade).getFotoTipoId() + " - " + ((DocumentosPorSolicitacao) entidade).getDescricao() + " - " + ((DocumentosPorSolicitacao) entidade).getModuloTipoFoto()+ " - " + ((DocumentosPorSolicitacao) entidade).getInstrucoes());
		} catch (SQLException e) {
			// Only SQLException is wrapped. Other failures, such as a ClassCastException on a
			// wrong entity type, propagate unchanged, and finally still closes a single-call
			// connection.
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		// Retorna o ID da linha criada
		return success;
	}

	@Override
	public long Update(Object entidade, String where) {
		long success;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			ContentValues updateValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();

			updateValues.put("NrSolicitacao", ((DocumentosPorSolicitacao) entidade).getNrSolicitacao());
			updateValues.put("FotoTipoId", ((DocumentosPorSolicitacao) entidade).getFotoTipoId());
			updateValues.put("Descricao", ((DocumentosPorSolicitacao) entidade).getDescricao());
			updateValues.put("ModuloTipoFoto", ((DocumentosPorSolicitacao) entidade).getModuloTipoFoto());
			updateValues.put("Instrucoes",((DocumentosPorSolicitacao) entidade).getInstrucoes());
			// The where text is used as-is with no bind arguments, so the caller must quote any
			// values in it. A null where updates every row.
			success = db.getDb().update(nome_tabela, updateValues, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		// Retorna um inteiro com o número de linhas afetadas apartir do where
		// passado por argumento, por isso deve-se converter para long
		return success;
	}

	@Override
	public void Delete(String where) {
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			// Monta o comando DELETE
			String delete_sql = "DELETE FROM " + nome_tabela;
			// Se o WHERE foi informado, concatena com o comando
			if (where.length() > 0) {
				delete_sql += " WHERE " + where;
			}
			db.getDb().execSQL(delete_sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String order) {
		try {
			// Define a condicao de busca um cursor da tabela
			return db.getDb().query(nome_tabela, DocumentosPorSolicitacao.colunas, where, null, null, null, order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		Object row;
		try {
			// Utiliza-se o método GetList para retornar a lista
			row = GetList(where, "").get(0);
		} catch (IndexOutOfBoundsException e) {
			// Se não localizar pelo menos um registro, retorna null
			row = null;
		}
		return row;
	}

	@Override
	public List<?> GetList(String where, String order) {
		List<DocumentosPorSolicitacao> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou
			// Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			// Chama o método GetCursor para pegar o cursor
			Cursor c = GetCursor(where, order);
			// Inicializa a lista
			rows = new ArrayList<DocumentosPorSolicitacao>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					DocumentosPorSolicitacao row = new DocumentosPorSolicitacao();
					// Read positions follow the order of DocumentosPorSolicitacao.colunas, so
					// reordering that array means changing these indexes.
					row.setDocumentosPorSolicitacaoId(c.getInt(0));
					row.setNrSolicitacao(c.getString(1));
					row.setFotoTipoId(c.getInt(2));
					row.setDescricao(c.getString(3));
					row.setModuloTipoFoto(c.getInt(4));
					row.setInstrucoes(c.getString(5));

					rows.add(row);
				} while (c.moveToNext());
			}
			c.close();
			// Retorna a lista naturalmente
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return rows;
	}

	// Retorna a Lista para a tela de Laudo: os documentos sem nenhuma foto
	// tirada correspondente e as fotos já tiradas para os documentos
	public List<?> GetListLaudo(String where, String order, Integer coletaID, String NrSolicitacao, int moduloTipoFoto) {
		List<Fotos> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou
			// Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}

			// Attaching F and D lets the query name tblFotos and tblColeta without a schema
			// prefix. SQLite searches main first, then the attached databases. The aliases stay
			// attached until the connection closes, and attaching an alias already in use raises
			// an error, so each alias is attached only when it is not already present.
			String attachfoto = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblFotos.db").getPath() + "' AS F ;";
			if (!db.isAttached("F")) {
				db.getDb().execSQL(attachfoto);
			}

			String attachcoleta = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblColeta.db").getPath() + "' AS D ;";
			if (!db.isAttached("D")) {
				db.getDb().execSQL(attachcoleta);
			}

			// The first branch lists documents of this request and module that have no
			// Constatacao=0 photo in the collection. The second lists photos already taken, joined
			// back to their document. Both branches return six columns in the same order, with ''
			// where a branch has no value. UNION drops rows identical in all six. If the subquery
			// yields a NULL FotoTipoID, NOT IN matches nothing and the first branch is empty. A
			// null coletaID is concatenated as SQL NULL, so no photo matches and every document
			// counts as pending.
			String buscarFotos = "SELECT A.FotoTipoId,'',A.Descricao,'','', A.Instrucoes FROM tblDocumentosPorSolicitacao AS A\n" +
					"WHERE A.ModuloTipoFoto=" + moduloTipoFoto + " And A.NrSolicitacao=? " +
					"AND A.FotoTipoId NOT IN (SELECT FotoTipoID FROM tblFotos WHERE ColetaID=" + coletaID + " and Constatacao=0) \n" +
					"UNION\n" +
					"SELECT F.FotoTipoId,D.ColetaID,B.Descricao ,F.PathFoto, F.NrSolicitacao, '' FROM tblFotos F \n " +
					" inner join tblColeta D on F.ColetaId = D.ColetaID \n " +
					"inner join tblDocumentosPorSolicitacao B on B.FotoTipoId = F.FotoTipoId \n" +
					"and D.ColetaID=" + coletaID + " and B.ModuloTipoFoto=" + moduloTipoFoto + " And B.NrSolicitacao=? and F.OrcamentacaoSinistroPorSolicitacaoId=0\n";

			// Both placeholders receive the same request number. A null NrSolicitacao is bound as
			// the text "null", not SQL NULL.
			Cursor c = db.getDb().rawQuery(buscarFotos, new String[] { String.valueOf(NrSolicitacao), String.valueOf(NrSolicitacao) });
			// Inicializa a lista
			rows = new ArrayList<>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					Fotos row = new Fotos();
					// Column 1 is not read; coletaID comes from the argument. AllanexSinistro is
					// always 1 here. Pending document rows come back with an empty PathFoto and
					// NrSolicitacao.
					row.setFotoTipoID(c.getString(0));
					row.setAllanexSinistro(1);
					row.setDescricao(c.getString(2));
					row.setPathFoto(c.getString(3));
					row.setNrSolicitacao(c.getString(4));
					row.setColetaID(coletaID);
					row.setInstrucoes(c.getString(5));

					rows.add(row);
				} while (c.moveToNext());
			}
			c.close();
			return rows;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	public List<?> GetListFotosDocumentos(String where, String order, Integer coletaID, String NrSolicitacao, int moduloTipoFoto) {
		List<Fotos> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou
			// Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}

			String attachfoto = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblFotos.db").getPath() + "' AS F ;";
			if (!db.isAttached("F")) {
				db.getDb().execSQL(attachfoto);
			}

			String attachcoleta = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblColeta.db").getPath() + "' AS D ;";
			if (!db.isAttached("D")) {
				db.getDb().execSQL(attachcoleta);
			}

			// This has the same shape as GetListLaudo, but matching uses
			// DocumentosPorSolicitacaoId instead of FotoTipoId. Two documents that share a photo
			// type are therefore tracked separately. There is no Constatacao filter, so any photo
			// of the collection linked to the document counts as taken. The seventh column carries
			// the document id in both branches.
			String buscarFotos = "SELECT A.FotoTipoId,'',A.Descricao, '' PathFoto, '' NrSolicitacao, A.Instrucoes, A.DocumentosPorSolicitacaoId FROM tblDocumentosPorSolicitacao AS A\n" +
					"WHERE A.ModuloTipoFoto=" + moduloTipoFoto + " And A.NrSolicitacao=?" +
					"\n  AND A.DocumentosPorSolicitacaoId NOT IN (SELECT DocumentosPorSolicitacaoId FROM tblFotos WHERE ColetaID=" + coletaID + ") \n" +
					"UNION\n" +
					"SELECT F.FotoTipoId,D.ColetaID,B.Descricao ,F.PathFoto, F.NrSolicitacao, '', F.DocumentosPorSolicitacaoId FROM tblFotos F \n " +
					" inner join tblColeta D on F.ColetaId = D.ColetaID \n " +
					"inner join tblDocumentosPorSolicitacao B on B.DocumentosPorSolicitacaoId = F.DocumentosPorSolicitacaoId \n" +
					"and D.ColetaID=" + coletaID + " and B.ModuloTipoFoto=" + moduloTipoFoto + " And B.NrSolicitacao=? and F.OrcamentacaoSinistroPorSolicitacaoId=0\n";

			Cursor c = db.getDb().rawQuery(buscarFotos, new String[] { String.valueOf(NrSolicitacao), String.valueOf(NrSolicitacao) });
			// Inicializa a lista
			rows = new ArrayList<>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					Fotos row = new Fotos();
					row.setFotoTipoID(c.getString(0));
					row.setAllanexSinistro(1);
					row.setDescricao(c.getString(2));
					row.setPathFoto(c.getString(3));
					row.setNrSolicitacao(c.getString(4));
					row.setColetaID(coletaID);
					row.setInstrucoes(c.getString(5));
					row.setDocumentosPorSolicitacaoId(c.getInt(6));

					rows.add(row);
				} while (c.moveToNext());
			}
			c.close();
			return rows;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	public List<?> GetListFotosDocumentosAdicionar(String where, String order, Integer coletaID, String NrSolicitacao, int moduloTipoFoto) {
		List<Fotos> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou
			// Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}

			String attachfoto = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblFotos.db").getPath() + "' AS F ;";
			if (!db.isAttached("F")) {
				db.getDb().execSQL(attachfoto);
			}

			String attachcoleta = "ATTACH DATABASE '" + context.getApplicationContext().getDatabasePath("tblColeta.db").getPath() + "' AS D ;";
			if (!db.isAttached("D")) {
				db.getDb().execSQL(attachcoleta);
			}

			// Lists every document of the request and module whether or not photos exist. The
			// unqualified NrSolicitacao resolves to A's column.
			String buscarFotos = "SELECT A.FotoTipoId, A.Descricao, NrSolicitacao, A.Instrucoes FROM tblDocumentosPorSolicitacao AS A\n" +
					"WHERE A.ModuloTipoFoto=" + moduloTipoFoto + " And A.NrSolicitacao=?\n ";

			Cursor c = db.getDb().rawQuery(buscarFotos, new String[] { String.valueOf(NrSolicitacao) });
			// Inicializa a lista
			rows = new ArrayList<>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					Fotos row = new Fotos();
					boolean existe = false;
					row.setFotoTipoID(c.getString(0));
					row.setAllanexSinistro(1);
					row.setDescricao(c.getString(1));
					row.setNrSolicitacao(c.getString(2));
					row.setColetaID(coletaID);
					row.setInstrucoes(c.getString(3));

					// Ignora registros repetidos (mesmo tipo de foto e descrição)
					for (int i = 0; i < rows.size(); i++) {
						Fotos a = rows.get(i);
						if(row.getFotoTipoID().equals(a.getFotoTipoID()) && row.getDescricao().equals(a.getDescricao())){
							existe = true;
							break;
						}
					}

					if(!existe) {
						rows.add(row);
					}
				} while (c.moveToNext());
			}
			c.close();
			return rows;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}
}
