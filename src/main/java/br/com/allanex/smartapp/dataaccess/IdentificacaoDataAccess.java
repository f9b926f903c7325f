/*
 * Stores and reads the inspection field definitions kept in table tblIdentificacao of
 * tblIdentificacao.db, turning Identificacao entities into rows and back. Each method either opens
 * its own DBHelper and closes it in a finally block, or, when built with a shared helper and
 * isTransaction true, reuses that helper and leaves it open for the caller. GetListColeta is the
 * main read: it attaches five other database files, merges the field definitions with one
 * collection's stored answers and CheckAuto rows, and drops fields that earlier answers make
 * unnecessary. PopulaTabela drops, recreates and reseeds the table with 98 fixed rows.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.RetornoConsultaCheckAutoXmlBusiness;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.Identificacao;
import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Data access for tblIdentificacao on top of ProviderDataAccess, whose context and db fields it
 * fills in. Insert, Update, Delete, GetCursor, GetList, GetListColeta and execSqlFree rethrow what
 * they catch as a RuntimeException holding only the original message, not the cause.
 */
public class IdentificacaoDataAccess extends ProviderDataAccess {

	/**
	 * File name handed to DBHelper. The table lives in its own database file, which is why
	 * GetListColeta must ATTACH the other files before it can join across them.
	 */
	private String nome_db = "tblIdentificacao.db";
	private String nome_tabela = "tblIdentificacao";
	
	/**
	 * When true, methods use the db passed to the constructor and never close it, so the caller
	 * owns its lifetime and can run several calls on one connection. When false, each call opens a
	 * fresh DBHelper from context and closes it before returning.
	 */
	private boolean isTransaction = false;

	/**
	 * Non-transactional form. Only context is set here. GetCursor reads db without opening it, so
	 * on an instance built this way call GetList instead, which opens the helper first.
	 */
	public IdentificacaoDataAccess(Context context) {
		this.context = context;
	}

	/**
	 * Transactional form that shares a helper the caller already opened. This constructor does not
	 * assign context, yet createDataBase and GetListColeta both read context.
	 */
	public IdentificacaoDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	/**
	 * Copies the seven Identificacao properties into ContentValues by column name and returns the
	 * result of the helper's insert call. objEntity must be an Identificacao. A failed cast is not
	 * caught here, because only SQLException is rewrapped, but the finally block still runs.
	 */
	@Override
	public long Insert(Object objEntity) {

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}

			ContentValues initialValues = new ContentValues();
			DateFormat df = new DateFormat();

			Identificacao m = (Identificacao) objEntity;

			initialValues.put("CampoId", m.getCampoId());
			initialValues.put("NomeCampo", m.getNomeCampo());
			initialValues.put("DescricaoCampo", m.getDescricaoCampo());
			initialValues.put("TipoResposta", m.getTipoResposta());
			initialValues.put("GrupoId", m.getGrupoId());
			initialValues.put("CampoDTO", m.getCampoDTO());
			initialValues.put("NomeGrupo", m.getNomeGrupo());

			return db.getDb().insert(nome_tabela, "", initialValues);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Because this is in finally, it also runs after an exception, so a helper opened by
			// this call never stays open. In transaction mode the shared connection is left for
			// the caller.
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	/**
	 * Writes the same seven columns as Insert to the rows matched by where, which is raw SQL with
	 * no bind arguments, and returns the count from update. CampoId is among the written columns,
	 * so every matched row receives the entity's CampoId.
	 */
	@Override
	public long Update(Object objEntity, String where) {
		long result;
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}

			ContentValues initialValues = new ContentValues();
			DateFormat df = new DateFormat();

			Identificacao m = (Identificacao) objEntity;

			initialValues.put("CampoId", m.getCampoId());
			initialValues.put("NomeCampo", m.getNomeCampo());
			initialValues.put("DescricaoCampo", m.getDescricaoCampo());
			initialValues.put("TipoResposta", m.getTipoResposta());
			initialValues.put("GrupoId", m.getGrupoId());
			initialValues.put("CampoDTO", m.getCampoDTO());
			initialValues.put("NomeGrupo", m.getNomeGrupo());

			result = db.getDb().update(nome_tabela, initialValues, where, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return result;
	}

	/**
	 * Builds DELETE FROM tblIdentificacao and adds WHERE only for a non-empty where, so an empty
	 * string removes every row. A null where fails at length(), and that failure comes back as a
	 * RuntimeException after finally has closed the helper.
	 */
	@Override
	public void Delete(String where) {

		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			String query = "DELETE FROM " + nome_tabela;
			if (where.length() > 0) {
				query += " WHERE " + where;
			}
			db.getDb().execSQL(query);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	/**
	 * Queries the columns listed in Identificacao.colunas, in that order; GetList relies on this
	 * order when it reads by index. This method does not open db, so the caller must supply an
	 * open helper and must close the returned cursor.
	 */
	@Override
	public Cursor GetCursor(String where, String order_by) {

		Cursor c = null;
		try {
			c = db.getDb().query(nome_tabela, Identificacao.colunas, where,
					null, null, null, order_by);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}

		return c;
	}

	/**
	 * Takes any where clause and returns the first row GetList produces. No ordering is requested
	 * because order_by is empty. An empty result makes get(0) throw IndexOutOfBoundsException, and
	 * that is turned into a null return.
	 */
	@Override
	public Object GetById(String where) {
		try {
			List<?> list = GetList(where, "");
			return list.get(0);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Opens the helper if needed, walks every row of GetCursor and maps columns 0 to 6 by position
	 * onto a new Identificacao. The list is created before the walk, so a query with no matches
	 * returns an empty list rather than null.
	 */
	@Override
	public List<?> GetList(String where, String order_by) {
		List<Identificacao> list_obj = null;
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			Cursor c = GetCursor(where, order_by);

			list_obj = new ArrayList<Identificacao>();

			// On an empty cursor moveToFirst returns false, so the do-while body, which reads the
			// current row, runs only when at least one row exists.
			if (c.moveToFirst()) {
				do {
					Identificacao obj = new Identificacao();

					obj.setCampoId(c.getInt(0));
					obj.setNomeCampo(c.getString(1));
					obj.setDescricaoCampo(c.getString(2));
					obj.setTipoResposta(c.getInt(3));
					obj.setGrupoId(c.getInt(4));
					obj.setCampoDTO(c.getString(5));
					obj.setNomeGrupo(c.getString(6));

					list_obj.add(obj);

				} while (c.moveToNext());
			}
			c.close();

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list_obj;
	}

	/**
	 * Builds the field list shown for one collection, and esegmentoId serves as the ColetaId in
	 * every clause below. The result starts with a fixed header item, followed by the rows of a
	 * UNION query, minus fields that the collection's own answers mark as unnecessary. Each item
	 * also carries RespostaTexto, which holds the stored answer or an empty string.
	 */
	public List<?> GetListColeta(String where, String order_by,
			Integer esegmentoId) {
		List<Identificacao> list_obj = null;
		try {
			// Read first, before this helper is opened, to obtain CarroceriaModeloId. Both
			// body-model joins below filter on that value.
			ColetaVeiculoVarejo obj = (ColetaVeiculoVarejo) new ColetaVeiculoVarejoBusiness(context)
					.GetById("ColetaId='" + esegmentoId + "'");

			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}

			// Each ATTACH makes another app database file visible on this connection under an
			// alias. SQLite resolves an unqualified table name by searching the main database and
			// then the attached ones, which is how the query reaches tblColetaIdentificacao,
			// tblVidroVarejo and the other tables by bare name. Attachments last as long as the
			// connection.
			String databaseColeta = "ATTACH DATABASE '"
					+ context.getApplicationContext()
							.getDatabasePath("tblColeta.db").getPath()
					+ "' AS Coleta ;";
			db.getDb().execSQL(databaseColeta);

			String databaseCarroceriaVidroVarejo = "ATTACH DATABASE '"
					+ context.getApplicationContext()
							.getDatabasePath(
									"tblCarroceriaVidroVarejo.db")
							.getPath() + "' AS Carroceria ;";
			db.getDb().execSQL(databaseCarroceriaVidroVarejo);

			String databaseVidroVarejo = "ATTACH DATABASE '"
					+ context.getApplicationContext()
							.getDatabasePath("tblVidroVarejo.db")
							.getPath() + "' AS VidroVarejo ;";
			db.getDb().execSQL(databaseVidroVarejo);

			String databaseCintoSegurancaVarejo = "ATTACH DATABASE '"
					+ context.getApplicationContext()
							.getDatabasePath(
									"tblCintoSegurancaVarejo.db")
							.getPath() + "' AS CintoSeg ;";
			db.getDb().execSQL(databaseCintoSegurancaVarejo);

			String databaseCarroceriaCintoSeguranca = "ATTACH DATABASE '"
					+ context.getApplicationContext()
							.getDatabasePath(
									"tblCarroceriaCintoSegurancaVarejo.db")
							.getPath() + "' AS CarroceriaCinto ;";
			db.getDb().execSQL(databaseCarroceriaCintoSeguranca);

			// First UNION branch: one row per CheckAuto record of this collection, padded to eight
			// columns. For example CampoId is 1, NomeCampo and CampoDTO are 'CheckAuto', Rotulo
			// becomes the description, Descricao becomes NomeGrupo, and the answer is an empty
			// string.
			String strfrom = "from tblRetornoConsultaCheckAutoXml CheckAutoXml "
					+ "where ColetaId=" + esegmentoId + "\n";

			// A left join keeps fields that have no stored answer. Matching uses CampoDTO plus
			// this ColetaID, and the CASE in the query turns a missing answer into an empty
			// string.
			String stajoinColeta = "LEFT JOIN tblColetaIdentificacao Coleta "
					+ "ON (Coleta.CampoDTO = Identificacao.CampoDTO "
					+ "and Coleta.ColetaID =" + esegmentoId + ") \n";

			// The trailing '))' closes both the ON clause and the IN subquery that the main query
			// opens, so this string only parses when it sits right after the tblVidroVarejo FROM
			// line.
			String strjoinCarroceria = "inner join tblCarroceriaVidroVarejo Carroceria "
					+ "on (Carroceria.VidroId = VidroVarejo.VidroId and Carroceria.CarroceriaModeloId="
					+ obj.getCarroceriaModeloId() + ")) \n";

			// Same shape as the glass join, applied to seat belts: it keeps only the CampoCinto
			// names linked to this body model. Its '))' likewise closes the second IN subquery.
			String strjoinCarroceriaCinto = "inner join tblCarroceriaCintoSegurancaVarejo CarroceriaCinto "
					+ "on (CarroceriaCinto.CintoSegurancaId = CintoSeg.CintoSegurancaId "
					+ "and CarroceriaCinto.CarroceriaModeloId="
					+ obj.getCarroceriaModeloId() + ")) \n";

			// The second branch selects Identificacao.* plus the answer, so the table must have
			// exactly seven columns for the two branches to line up at eight. A field is kept when
			// its NomeCampo is a glass or seat belt field of this body model, or when its
			// NomeGrupo is not empty. UNION removes duplicate rows, and without ORDER BY the row
			// order is whatever SQLite returns.
			Cursor c = db.getDb().rawQuery(
					"SELECT 1,'CheckAuto', CheckAutoXml.Rotulo,0,0,'CheckAuto',"
							+ "CheckAutoXml.Descricao,'' \n"
							+ strfrom
							+ "UNION \n"
							+ "SELECT Identificacao.*,Case When Coleta.RespostaTexto Is Null "
							+ "Then '' \n"
							+ "Else Coleta.RespostaTexto \n"
							+ "END RespostaTexto \n"
							+ "from tblIdentificacao Identificacao \n"
							+ stajoinColeta
							+ "where Identificacao.NomeCampo in (select VidroVarejo.CampoVidro \n"
							+ "from tblVidroVarejo VidroVarejo \n"
							+ strjoinCarroceria
							+ "or Identificacao.NomeCampo in (select CintoSeg.CampoCinto \n"
							+ "from tblCintoSegurancaVarejo CintoSeg \n"
							+ strjoinCarroceriaCinto
							+ "or Identificacao.NomeGrupo <> ''  \n", null);

			// This synthetic item, with CampoId 0 and NomeGrupo 'Decodificador de Chassi', is
			// added before any database row, so it is always the first element of the result.
			list_obj = new ArrayList<Identificacao>();
			Identificacao objTemp = new Identificacao();
			objTemp.setCampoId(0);
			objTemp.setNomeCampo("GrupoDecodificador");
			objTemp.setDescricaoCampo("");
			objTemp.setTipoResposta(0);
			objTemp.setGrupoId(0);
			objTemp.setCampoDTO("");
			objTemp.setNomeGrupo("Decodificador de Chassi");
			objTemp.setRespostaTexto("");
			list_obj.add(objTemp);

			Biblio biblio = new Biblio(context);

			ColetaIdentificacaoBusiness coletaIdentificacaoBusiness = new ColetaIdentificacaoBusiness(
					context);
			// Each flag below becomes 1 when an earlier answer of this collection makes a
			// follow-up field unnecessary. It is 0 when the answer is missing, its text is null or
			// the text lacks the tested substring. String.contains is case-sensitive.
			int PlacaIdentificacao;
			int MotorRegularizado;
			int MotorEstadual;
			int VeiculoTrasformadoRegular;
			int RemarcadoRegular;
			int PadraoGravacaoMotor;
			// The answer stored under CampoDTO ExigePlaqueta sets PlacaIdentificacao. When that
			// flag is 1, the seeded row with CampoDTO 'PlacaIdentificacao' is hidden.
			ColetaIdentificacao coletaIdentificacao = (ColetaIdentificacao) coletaIdentificacaoBusiness
					.GetById("ColetaID=" + esegmentoId
							+ " and CampoDTO='ExigePlaqueta'");

			if (coletaIdentificacao != null) {
				if (coletaIdentificacao.getRespostaTexto() != null) {
					if (coletaIdentificacao.getRespostaTexto().contains("ão")) {
						PlacaIdentificacao = 1;
					} else {
						PlacaIdentificacao = 0;
					}
				} else {
					PlacaIdentificacao = 0;
				}
			} else {
				PlacaIdentificacao = 0;
			}

			coletaIdentificacao = new ColetaIdentificacao();
			coletaIdentificacao = (ColetaIdentificacao) coletaIdentificacaoBusiness
					.GetById("ColetaID=" + esegmentoId
							+ " and CampoDTO='NrMotorFederal'");

			// NrMotorFederal drives two flags, tested in this order. Text containing 'IM' gives
			// both flags 1. Otherwise 'ÃO' gives MotorRegularizado 1 and MotorEstadual 0, and
			// otherwise 'PARCIAL' gives 0 and 1. Anything else gives both 0. A text holding both
			// 'IM' and 'ÃO' takes the first branch.
			if (coletaIdentificacao != null) {
				if (coletaIdentificacao.getRespostaTexto() != null) {
					if (coletaIdentificacao.getRespostaTexto().contains("IM")) {
						MotorRegularizado = 1;
						MotorEstadual = 1;
					} else if (coletaIdentificacao.getRespostaTexto().contains(
							"ÃO")) {
						MotorRegularizado = 1;
						MotorEstadual = 0;
					} else if (coletaIdentificacao.getRespostaTexto().contains(
							"PARCIAL")) {
						MotorRegularizado = 0;
						MotorEstadual = 1;
					} else {
						MotorRegularizado = 0;
						MotorEstadual = 0;
					}
				} else {
					MotorRegularizado = 0;
					MotorEstadual = 0;
				}
			} else {
				MotorRegularizado = 0;
				MotorEstadual = 0;
			}

			coletaIdentificacao = new ColetaIdentificacao();
			coletaIdentificacao = (ColetaIdentificacao) coletaIdentificacaoBusiness
					.GetById("ColetaID=" + esegmentoId
							+ " and CampoDTO='VeiculoTrasformado'");

			// The VeiculoTrasformado answer controls the 'VeiculoTrasformadoRegular' row, using
			// the same "ão" substring test as ExigePlaqueta.
			if (coletaIdentificacao != null) {
				if (coletaIdentificacao.getRespostaTexto() != null) {
					if (coletaIdentificacao.getRespostaTexto().contains("ão")) {
						VeiculoTrasformadoRegular = 1;
					} else {
						VeiculoTrasformadoRegular = 0;
					}
				} else {
					VeiculoTrasformadoRegular = 0;
				}
			} else {
				VeiculoTrasformadoRegular = 0;
			}

			coletaIdentificacao = new ColetaIdentificacao();
			coletaIdentificacao = (ColetaIdentificacao) coletaIdentificacaoBusiness
					.GetById("ColetaID=" + esegmentoId
							+ " and CampoDTO='Remarcado'");

			// The Remarcado answer controls the 'RemarcadoRegular' row, again by testing for "ão".
			if (coletaIdentificacao != null) {
				if (coletaIdentificacao.getRespostaTexto() != null) {
					if (coletaIdentificacao.getRespostaTexto().contains("ão")) {
						RemarcadoRegular = 1;
					} else {
						RemarcadoRegular = 0;
					}
				} else {
					RemarcadoRegular = 0;
				}
			} else {
				RemarcadoRegular = 0;
			}

			coletaIdentificacao = new ColetaIdentificacao();
			coletaIdentificacao = (ColetaIdentificacao) coletaIdentificacaoBusiness
					.GetById("ColetaID=" + esegmentoId
							+ " and CampoDTO='MotorRaspadoOuSemNumeracao'");
			// The MotorRaspadoOuSemNumeracao answer controls 'PadraoGravacaoMotor'. This test
			// looks for lowercase "im", so a text containing only uppercase 'IM' leaves the flag
			// at 0.
			if (coletaIdentificacao != null) {
				if (coletaIdentificacao.getRespostaTexto() != null) {
					if (coletaIdentificacao.getRespostaTexto().contains("im")) {
						PadraoGravacaoMotor = 1;
					} else {
						PadraoGravacaoMotor = 0;
					}
				} else {
					PadraoGravacaoMotor = 0;
				}
			} else {
				PadraoGravacaoMotor = 0;
			}

			RetornoConsultaCheckAutoXmlBusiness retornoCheckAuto = new RetornoConsultaCheckAutoXmlBusiness(context);
			RetornoConsultaCheckAutoXml retornoConsultaCheckAuto = (RetornoConsultaCheckAutoXml)retornoCheckAuto.GetById("ColetaID=" + esegmentoId +" and Rotulo='CaixaCambio'");
			

			// A row is copied only if its CampoDTO in column 5, compared through
			// StringUtils.comparaString, matches none of the names whose flag is 1. For example,
			// when the Remarcado answer contains "ão", RemarcadoRegular is 1, so the row with
			// CampoDTO 'RemarcadoRegular' is dropped and every other row is copied.
			if (c.moveToFirst()) {
				do {
					Identificacao item = new Identificacao();
					// fields hidden by an earlier answer are skipped
					if ((StringUtils.comparaString(c.getString(5),
							"PlacaIdentificacao")
							&& PlacaIdentificacao == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"VeiculoTrasformadoRegular") && VeiculoTrasformadoRegular == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"RemarcadoRegular") && RemarcadoRegular == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"PlacaIdentificacao") && PlacaIdentificacao == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"MotorRegularizado") && MotorRegularizado == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"MotorEstadual") && MotorEstadual == 1)
							|| (StringUtils.comparaString(c.getString(5),
									"PadraoGravacaoMotor") && PadraoGravacaoMotor == 1)) {
					} else {

						// Columns 0 to 6 follow the tblIdentificacao order that both UNION
						// branches share. Column 7 is the answer text that only this query adds.
						item.setCampoId(c.getInt(0));
						item.setNomeCampo(c.getString(1));
						item.setDescricaoCampo(c.getString(2));
						item.setTipoResposta(c.getInt(3));
						item.setGrupoId(c.getInt(4));
						item.setCampoDTO(c.getString(5));
						item.setNomeGrupo(c.getString(6));
						item.setRespostaTexto(c.getString(7));
						list_obj.add(item);
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Closing the connection opened by this call also releases the five attached
			// databases, so the next call can attach the same aliases again. In transaction mode
			// the shared connection stays open with the aliases still attached.
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return list_obj;
	}

	/**
	 * Always opens its own helper on tblIdentificacao.db, ignoring isTransaction and replacing db.
	 * It runs the creation script only when tabelaExiste reports the table missing, and returns
	 * true only in that case. The three script exceptions are printed, and result is set to true
	 * even after one of them.
	 */
	public boolean createDataBase() {
		boolean result = false;
		db = new DBHelper(context, nome_db);

		if (!db.tabelaExiste(nome_tabela)) {
			try {
				db.CreateDataBase(ScriptsTables.script_db_tblIdentificacao);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			result = true;
		}

		// After the optional create, the database version is stamped with Constants.VERSAO, so
		// this runs whether or not the table already existed.
		if (db.getDb().isOpen()) {
			db.getDb().setVersion(Constants.VERSAO);
			db.getDb().close();
		}

		return result;
	}

	/**
	 * Runs an arbitrary statement on tblIdentificacao.db under the same open and close rules as
	 * the other writers. Nothing is returned, so any rows a statement might produce are not read.
	 */
	public void execSqlFree(String query) {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			db.getDb().execSQL(query);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	/**
	 * Rebuilds the table: it drops it, recreates it from ScriptsTables.script_db_tblIdentificacao,
	 * then inserts 98 fixed rows with CampoId 1 to 98. Any exception returns false. A failed DROP,
	 * for example on a missing table, therefore returns false before anything is recreated.
	 */
	public boolean PopulaTabela() {
		try {
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			db.getDb().execSQL("DROP TABLE " + nome_tabela);
			// In non-transaction mode the connection is closed first, because createDataBase opens
			// and closes its own helper; a new helper is opened afterwards for the inserts. With a
			// shared helper the script runs directly and no version is stamped.
			if (!isTransaction) {
				db.getDb().close();
				createDataBase();
			} else {
				db.CreateDataBase(ScriptsTables.script_db_tblIdentificacao);
			}
			if (!isTransaction) {
				db = new DBHelper(context, nome_db);
			}
			// VALUES fills all seven columns by position, in the order GetList reads them:
			// CampoId, NomeCampo, DescricaoCampo, TipoResposta, GrupoId, CampoDTO, NomeGrupo. The
			// created table must declare its columns in that order. The 'Grupo...' rows and the
			// separator rows share TipoResposta 0, GrupoId 0 and an empty CampoDTO.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (1 + ",'GrupoConfere','',0,0,'','Conferência')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ ( 2 + ",'tbInfoDecodificador','As informações do decodificador estão em conformidade com o Veículo ?',100,10,'ValidacaoDecodificador','Conferência')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (3 + ",'GrupoCrlv','',0,0,'','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (4 + ",'cmpAnoFab','ANO DE FABRICAÇÃO',1,1,'AnoFabricacao','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (5 + ",'cmpAnoModelo','ANO MODELO',1,1,'AnoModelo','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (6 + ",'cmpCombustivel','COMBUSTÍVEL',1,1,'Combustivel','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (7 + ",'cmpCOR','COR',1,1,'Cor','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (8 + ",'cmpRestricaoAlienacao','RESTRIÇÃO DE ALIENAÇÃO',1,1,'RestricaoAlienacao','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (9 + ",'cmpRestricaoArrendamento','RESTRIÇÃO DE ARRENDAMENTO',1,1,'RestricaoArrendamento','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (10 + ",'cmpReservaDominio','RESERVA DE DOMÍNIO',1,1,'ReservaDominio','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (11 + ",'cmpRestricaoAdministracao','RESTRIÇÃO ADMINISTRATIVA',1,1,'RestricaoAdministrativa','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (12 + ",'cmpFiligramas','FILIGRAMAS',1,1,'Filigramas','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (13 + ",'cmpImagemdoBrasil','IMAGEM DO BRASIL',1,1,'ImagemBrasil','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (14 + ",'cmpTalhoDoce','TALHO DOCE',1,1,'TalhoDoce','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (15 + ",'cmpAltoRelevo','ALTO RELEVO',1,1,'AltoRelevo','CRLV')"));

			// 'VeiculoTrasformado' here and 'VeiculoTrasformadoRegular' in the next row are a
			// CampoDTO pair that GetListColeta links: an answer on the first can hide the second.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (16 + ",'cmpVeicTranformado','VEÍCULO TRANSFORMADO',100,1,'VeiculoTrasformado','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (17 + ",'cmpVeicTranformadoRegular','VEÍCULO TRANSFORMADO REGULARIZADO',100,1,'VeiculoTrasformadoRegular','CRLV')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (18 + ",'GrupoPlacas','',0,0,'','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (19 + ",'cmpPlaca','Placas',2,2,'Placa','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (20 + ",'cmpMunicipio','Municipio',2,2,'Municipio','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (21 + ",'cmpCodFabPlacaDianteira','Código placa dianteira',2,2,'CodFabricantePD','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (22 + ",'cmpCodFabPlaca','Ano da placa dianteira',4,2,'DataPD','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (23 + ",'cmpUF','UF Fabricante da Placa dianteira',2,2,'UFFabricantePD','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (24 + ",'cmpCidade','Tarjeta da Placa Dianteira',2,2,'CidadePD','PLACAS')"));

			// NomeCampo is not unique. 'cmpUF' also names the row with CampoId 23, so rows are
			// told apart by CampoId or CampoDTO.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (25 + ",'cmpUF','UF da Tarjeta dianteira',2,2,'UFPD','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (26 + ",'cmpCodFabPlacaTrase','Código placa traseira',2,2,'CodFabricantePT','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (27 + ",'cmpDadosPlacaTrase','Ano da placa traseira',4,2,'DataPT','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (28 + ",'cmpUFFabricantePT','UF Fabricante da Placa traseira',2,2,'UFFabricantePT','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (29 + ",'cmpCidadePT','Tarjeta da Placa traseira',2,2,'CidadePT','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (30 + ",'cmpUFPT','UF da Tarjeta traseira',2,2,'UFPT','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (31 + ",'cmpLacreRompido','Lacre da Placa Traseira Rompido',0,2,'LacrePlaca','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (32 + ",'cmpTarjetaConfere','Tarjeta da placa confere com o CRLV',0,2,'TarjetaPlaca','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (33 + ",'cmpAdulteracaoPlaca','Possui adulteração de Placa',0,2,'AdulteracaoPlaca','PLACAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (34 + ",'GrupoVidros','',0,0,'','VIDROS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (35 + ",'cmpVAnoFab','ANO DE FABRICAÇÃO DOS VIDROS COINCIDE COM O ANO DE FABRICAÇÃO DO VEICULO ',108,3,'ComparacaoAnoFab','VIDROS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (36 + ",'cmpVAnoData','   - Data',4,3,'DataPlaca','VIDROS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (37 + ",'Vidro1','O NÚMERO DO CHASSI GRAVADO NO VIDRO COINCIDE COM O CHASSI DO VEÍCULO',100,3,'ComparacaoChassi','VIDROS')"));

			// The glass rows with CampoId 38 to 47 have an empty NomeGrupo. GetListColeta
			// therefore shows each one only when tblVidroVarejo links its NomeCampo to the
			// vehicle's body model.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (38 + ",'VParaBrisa','PARA BRISA',5,3,'ParaBrisa','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (39 + ",'VLateralDE','LATERAL DIANTEIRO ESQUERDO',5,3,'LateralDE','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (40 + ",'VLateralIE','LATERAL INTERMEDIARIO ESQUERDO',5,3,'LateralIE','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (41 + ",'VLateralTE','LATERAL TRASEIRO ESQUERDO',5,3,'LateralTE','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (42 + ",'VTraseiroE','TRASEIRO ESQUERDO',5,3,'TraseiroE','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (43 + ",'VTraseiro','TRASEIRO',5,3,'Traseiro','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (44 + ",'VTraseiroD','TRASEIRO DIREITO',5,3,'TraseiroD','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (45 + ",'VLateralTD','LATERAL TRASEIRO DIREITO',5,3,'LateralTD','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (46 + ",'VLateralID','LATERAL INTERMEDIARIO DIREITO',5,3,'LateralID','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (47 + ",'VLateralDD','LATERAL DIANTEIRO DIREITO',5,3,'LateralDD','')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (48 + ",'cmpVMarcaLixa','POSSUI MARCAS DE LIXAS OU ADULTERAÇÕES',100,3,'MarcasAdulteracoes','VIDROS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (49 + ",'GrupoChassi','',0,0,'','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (50 + ",'tbChassi','SITUAÇÃO',102,4,'Situacao','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (51 + ",'cmpChassiNumero','NUMERO DO CHASSI',102,4,'NrChassi','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (52 + ",'cmpChassiTipo','TIPO DO CHASSI',102,4,'TipoChassi','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (53 + ",'cmpChassiGravacao','PADRÃO DE GRAVAÇÃO DO CHASSI',102,4,'PadraoGravacaoChassi','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (54 + ",'cmpChassiPintura','TESTE DE PINTURA NA BASE DO CHASSI',102,4,'TestePintura','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (55 + ",'cmpChassiFerrugem','CHASSI COM FERRUGEM',100,4,'Ferrugem','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (56 + ",'cmpChassiRemarcado','CHASSI REMARCADO',100,4,'Remarcado','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (57 + ",'cmpChassiRemarcadoRegular','CHASSI REMARCADO E REGULARIZADO NO CRLV ',100,4,'RemarcadoRegular','CHASSI')"));

			// CampoId 58 (ExigePlaqueta) and 59 (PlacaIdentificacao) form another pair used by
			// GetListColeta's hiding rules, as do 56 (Remarcado) and 57 (RemarcadoRegular).
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (58 + ",'cmpChassiExigePlaqueta','VEICULO POSSUI A PLAQUETA DE CHASSI ',82,4,'ExigePlaqueta','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (59 + ",'cmpChassiPlaqueta','PLAQUETA DE IDENTIFICAÇÃO DE CHASSI',102,4,'PlacaIdentificacao','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (60 + ",'cmpNrChassiCarroceria','Nr CARROCARIA',2,4,'NrCarroceria','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (61 + ",'cmpChassiCarroceria',' - CARROCARIA',0,4,'ChassiCarroceria','CHASSI')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (62 + ",'GrupoMotor','',0,0,'','MOTOR')"));

			// Motor rows 63 to 67 feed GetListColeta. The answer under MotorRaspadoOuSemNumeracao
			// can hide PadraoGravacaoMotor, and the answer under NrMotorFederal can hide
			// MotorEstadual and MotorRegularizado.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (63 + ",'cmpMotorRaspadoOuSemNumeracao','O MOTOR ESTÁ RASPADO OU SEM NUMERAÇÃO?',100,5,'MotorRaspadoOuSemNumeracao','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (64 + ",'cmpMotorBaseFederal','O NÚMERO DO MOTOR CONFERE COM A BASE FEDERAL (AGREGADOS)',200,5,'NrMotorFederal','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (65 + ",'cmpMotorBaseEstadual','O MOTOR É TROCADO E REGULARIZADO NA BASE ESTADUAL (CRLV)',100,5,'MotorEstadual','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (66 + ",'cmpMotorRegularizado','MOTOR REGULARIZADO NO CRLV ',100,5,'MotorRegularizado','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (67 + ",'cmpMotorGravacao','A GRAVAÇÃO DO MOTOR ESTÁ NO PADRÃO USUAL DA MONTADORA',100,5,'PadraoGravacaoMotor','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (68 + ",'cmpMotorNrCaixaCambio','Nr CAIXA DE CÂMBIO',2,5,'NrCambio','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (69 + ",'cmpMotorCaixaCambio',' - CAIXA DE CÂMBIO',0,5,'CaixaCambio','MOTOR')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (70 + ",'GrupoDataPecas','',0,0,'','DATA DAS PEÇAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (71 + ",'cmpSeparador','---------Peças dianteiras-----------------------',0,0,'','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (72 + ",'cmpPecaD1','Peça 1',80,6,'PecaD1Id','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (73 + ",'cmpPecaD1','   - Data',4,6,'DataPecaD1','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (74 + ",'cmpPecaD2','Peça 2',80,6,'PecaD2Id','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (75 + ",'cmpPecaD2','   - Data',4,6,'DataPecaD2','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (76 + ",'cmpSeparador','---------Peças traseiras------------------------',0,0,'','DATA DAS PEÇAS DIANTEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (77 + ",'cmpPecaT1','Peça 1',80,6,'PecaT1Id','DATA DAS PEÇAS TRASEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (78 + ",'cmpPecaT1','   - Data',4,6,'DataPecaT1','DATA DAS PEÇAS TRASEIRAS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (79 + ",'GrupoEtiqueta','',0,0,'','ETIQUETA DE IDENTIFICAÇÂO')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (80 + ",'cmpEtiquetaETA','ETIQUETA ETA',81,7,'QtdEtiqueta','ETIQUETA DE IDENTIFICAÇÂO')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (81 + ",'cmpPossuiMarcaDagua','A ETIQUETA POSSUI MARCA D ÁGUA ',84,7,'PossuiMarcaDagua','ETIQUETA DE IDENTIFICAÇÂO')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (82 + ",'cmpSituacaoEtiqueta','SITUAÇÃO DA ETIQUETA',107,7,'SituacaoEtiqueta','ETIQUETA DE IDENTIFICAÇÂO')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (83 + ",'GrupoCinto','',0,0,'','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (84 + ",'cmpCintoDataFabricacao','A DATA DOS CINTOS CORRESPONDE AO ANO DE FABRICAÇÃO DO VEICULO',105,8,'CorrespondeDataCintoValor','CINTO DE SEGURANÇA')"));

			// These seat belt rows have a non-empty NomeGrupo, so GetListColeta's NomeGrupo test
			// includes them whatever the body model. The CampoCinto filter only decides for rows
			// whose NomeGrupo is empty.
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (85 + ",'CintoDianteiroD','DATA DO CINTO DIANTEIRO DIREITO',7,8,'DataCintoDDResp','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (86 + ",'CintoDianteiroD','   - Data',4,8,'DataCintoDD','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (87 + ",'CintoDianteiroE','DATA DO CINTO DIANTEIRO ESQUERDO',7,8,'DataCintoDEResp','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (88 + ",'CintoDianteiroE','   - Data',4,8,'DataCintoDE','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (89 + ",'CintoTraseiroD','DATA DO CINTO TRASEIRO',7,8,'DataCintoTCResp','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (90 + ",'CintoTraseiroD','   - Data',4,8,'DataCintoTC','CINTO DE SEGURANÇA')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (91 + ",'GrupoAirBag','',0,0,'','AIRBAG/ABS')"));
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (92 + ",'cmpFuncionamentoLuzPainel','LUZ DO AIRBAG ACENDEU E APAGOU NORMALMENTE ?',84,10,'FuncionamentoLuzPainel','AIRBAG/ABS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (93 + ",'cmpLocalIndicacaoPreservado','LOCAIS DE INDICAÇÃO DOS AIRBAGs PRESERVADOS ?',84,10,'LocalIndicacaoPreservado','AIRBAG/ABS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (94 + ",'cmpFuncionamentoLuzABS','LUZ DO ABS ACENDEU E APAGOU NORMALMENTE ?',84,10,'FuncionamentoLuzABS','AIRBAG/ABS')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (95 + ",'GrupoKilometragem','',0,0,'','QUILOMETRAGEM')"));
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (96 + ",'cmpKMColetada','COLETADA E FOTOGRAFADA NO ATO DA INSPEÇÃO',2,9,'KMVeiculo','KILOMETRAGEM')"));
			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (97 + ",'cmpKM',' - Tipo: KM ou Milhas',104,9,'KM','KILOMETRAGEM')"));

			db.getDb()
					.execSQL(
							"INSERT INTO " + nome_tabela + " VALUES("
									+ (98 + ",'cmpKMHodometro','HODOMETRO AVARIADO',100,9,'HodometroAvaliado','KILOMETRAGEM')"));

		} catch (Exception e) {
			// Any failure in the drop, create or insert steps lands here, so callers see only
			// false. The finally block still closes a helper that this call opened.
			return false;
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return true;
	}
}
