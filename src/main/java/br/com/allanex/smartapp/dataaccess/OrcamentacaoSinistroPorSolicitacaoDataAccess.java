/*
 * Stores and reads rows of tblOrcamentacaoSinistroPorSolicitacao in tblColeta.db and turns each
 * row into an OrcamentacaoSinistroPorSolicitacao by column position. Each instance works in one of
 * two modes, set by its constructor. With a Context, every public call opens its own DBHelper and
 * closes it in finally. With a shared DBHelper and isTransaction true, calls reuse that connection
 * and leave it open for the caller. GetCursor only queries whatever db already holds, so GetList
 * and GetListResumo open the connection before calling it. GetListResumo also builds a display
 * list that mixes separator rows, insured data, first-contact answers, budget rows and visit
 * items, each tagged with a grupo.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrcamentacaoSinistroPorSolicitacaoDataAccess extends ProviderDataAccess {

	private String nome_db = "tblColeta.db";
	private String nome_tabela = "tblOrcamentacaoSinistroPorSolicitacao";
	/**
	 * When true, the DBHelper passed in is used as is and never closed here, so several calls can
	 * share one connection. When false, each method opens a fresh DBHelper on nome_db and closes
	 * it on exit.
	 */
	private boolean isTransaction = false;

	public OrcamentacaoSinistroPorSolicitacaoDataAccess(Context ctx) {
		context = ctx;
	}

	/**
	 * Transaction mode: the given connection is reused by every call and closing it is left to the
	 * caller.
	 */
	public OrcamentacaoSinistroPorSolicitacaoDataAccess(DBHelper _db,
			boolean _isTransaction) {
		db = _db;
		isTransaction = _isTransaction;
	}

	@Override
	public long Insert(Object entity) {
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues mInitialValues = new ContentValues();
			DateFormat df = new DateFormat();
			OrcamentacaoSinistroPorSolicitacao objeto = (OrcamentacaoSinistroPorSolicitacao) entity;

			mInitialValues.put("OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex",
					objeto.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
			mInitialValues.put("NrSolicitacao", objeto.getNrSolicitacao());
			mInitialValues.put("Descricao", objeto.getDescricao());
			mInitialValues.put("Marca", objeto.getMarca());
			mInitialValues.put("Modelo", objeto.getModelo());
			mInitialValues.put("InstrucaoVistoriador", objeto.getInstrucaoVistoriador());
			mInitialValues.put("SinistroItemTipo", objeto.getSinistroItemTipo());
			mInitialValues.put("SinistroItemAcao", objeto.getSinistroItemAcao());
			// The Boolean is bound as 1 or 0. That is the same encoding Update writes explicitly
			// and GetList reads back from column 9.
			mInitialValues.put("ItemReparado", objeto.isItemReparado());
			mInitialValues.put("TempoUso", objeto.getTempoUso());
			mInitialValues.put("CadastradoManualmente", objeto.getCadastradoManualmente());
			mInitialValues.put("Observacao", objeto.getObservacao());

			// The id column is not put here, although GetList reads it back from column 0. insert
			// returns the new row id, or -1 if SQLite rejects the row.
			return db.getDb().insert(nome_tabela, "", mInitialValues);

		} catch (SQLException e) {
			// Failures surface as an unchecked exception that carries only the original message.
			throw new RuntimeException(e.getMessage());
		} finally {
			// Only a connection opened by this call is closed; a shared transaction connection
			// stays open.
			if (!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public long Update(Object entity, String filtro) {
		int retorno = 0;
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			ContentValues mInitialValues = new ContentValues();
			DateFormat df = new DateFormat();
			OrcamentacaoSinistroPorSolicitacao objeto = (OrcamentacaoSinistroPorSolicitacao) entity;

			mInitialValues.put("OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex",
					objeto.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
			mInitialValues.put("NrSolicitacao", objeto.getNrSolicitacao());
			mInitialValues.put("Descricao", objeto.getDescricao());
			mInitialValues.put("Marca", objeto.getMarca());
			mInitialValues.put("Modelo", objeto.getModelo());
			mInitialValues.put("InstrucaoVistoriador", objeto.getInstrucaoVistoriador());
			mInitialValues.put("SinistroItemTipo", objeto.getSinistroItemTipo());
			mInitialValues.put("SinistroItemAcao", objeto.getSinistroItemAcao());

			if (objeto.isItemReparado())
				mInitialValues.put("ItemReparado", 1);
			else if (!objeto.isItemReparado())
				mInitialValues.put("ItemReparado", 0);

			mInitialValues.put("TempoUso", objeto.getTempoUso());
			mInitialValues.put("CadastradoManualmente", objeto.getCadastradoManualmente());
			mInitialValues.put("Observacao", objeto.getObservacao());

			// filtro is a raw WHERE clause with no bound arguments, so values in it must already
			// be quoted. A null or empty filtro updates every row, and the result is the number of
			// rows changed.
			retorno = db.getDb().update(nome_tabela, mInitialValues, filtro, null);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return retorno;
	}

	@Override
	public void Delete(String Filtro) {
		try {

			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			String mSql = "DELETE FROM " + nome_tabela;

			// Filtro is appended verbatim. An empty string deletes every row, and a null one
			// throws and is rethrown as a RuntimeException.
			if (Filtro.length() > 0)
				mSql += " WHERE " + Filtro;

			db.getDb().execSQL(mSql);

		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}

	}

	@Override
	public Cursor GetCursor(String filtro, String ordenacao) {
		Cursor mCursor;
		try {
			// Columns come from OrcamentacaoSinistroPorSolicitacao.colunas, and GetList reads them
			// by index 0 to 12, so the order of that array must match the setters below. The
			// caller owns the returned cursor and must close it.
			mCursor = db.getDb().query(nome_tabela,
					OrcamentacaoSinistroPorSolicitacao.colunas, filtro, null, null, null,
					ordenacao);

			return mCursor;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * An empty result yields null; a failure from GetList is thrown. When
	 * several rows match, the first in query order is returned.
	 */
	@Override
	public Object GetById(String filtro) {
		OrcamentacaoSinistroPorSolicitacao t = null;
		try {
			List<?> lista;
			String ordenacao = "";
			// An empty ordenacao adds no ORDER BY, so "first" is whatever order SQLite returns.
			lista = GetList(filtro, ordenacao);
			t = (OrcamentacaoSinistroPorSolicitacao) lista.get(0);
		} catch (IndexOutOfBoundsException ex) {
			// nenhum registro encontrado: retorna null
		}

		return t;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public List<?> GetList(String filtro, String ordenacao) {
		List retorno = null;
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			Cursor mCursor = GetCursor(filtro, ordenacao);

			retorno = new ArrayList();

			// When nothing matches, the result is an empty list rather than null.
			if (mCursor.moveToFirst()) {
				do {
					OrcamentacaoSinistroPorSolicitacao binfo = new OrcamentacaoSinistroPorSolicitacao();

					binfo.setOrcamentacaoSinistroPorSolicitacaoId(mCursor.getInt(0));
					binfo.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(mCursor.getInt(1));
					binfo.setNrSolicitacao(mCursor.getString(2));
					binfo.setDescricao(mCursor.getString(3));
					binfo.setMarca(mCursor.getString(4));
					binfo.setModelo(mCursor.getString(5));
					binfo.setInstrucaoVistoriador(mCursor.getString(6));
					binfo.setSinistroItemTipo(mCursor.getInt(7));
					binfo.setSinistroItemAcao(mCursor.getInt(8));

					// Any stored value other than 1 reads as false; for example, a NULL column
					// reads as 0 and gives false.
					if (mCursor.getInt(9) == 1)
						binfo.setItemReparado(true);
					else
						binfo.setItemReparado(false);

					binfo.setTempoUso(mCursor.getInt(10));
					binfo.setCadastradoManualmente(mCursor.getInt(11));
					binfo.setObservacao(mCursor.getString(12));

					retorno.add(binfo);
				} while (mCursor.moveToNext());
			}
			mCursor.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction)
				db.getDb().close();
		}
		return retorno;
	}

	/**
	 * Returns entries in a fixed order: a separator, the insured person (only if a proponent row
	 * exists for coletaId), a separator, first-contact answers for nrSolicitacao, a separator,
	 * budget rows matching filtro, a separator, then visit items. The consumer tells them apart by
	 * grupo: Separador, Segurado, PrimeiroContato, OrcamentacaoSinistro or Constatacao.
	 */
	public List<?> GetListResumo(String filtro, String ordenacao, int coletaId, String nrSolicitacao) {
		List retorno = null;
		try {
			if (!isTransaction)
				db = new DBHelper(context, nome_db);

			// The cursor is opened now with the caller's filtro and ordenacao and is read only
			// after the first-contact step. Reassigning those parameters further down does not
			// change what it returns.
			Cursor mCursor = GetCursor(filtro, ordenacao);
			retorno = new ArrayList();

			OrcamentacaoSinistroPorSolicitacao separador_Dados_Segurado = new OrcamentacaoSinistroPorSolicitacao();

			separador_Dados_Segurado.setDescricao("----- Dados do Segurado --- \n");
			separador_Dados_Segurado.setGrupo("Separador");
			retorno.add(separador_Dados_Segurado);

			ColetaProponente dadosProponente = new ColetaProponente();

			ColetaProponenteBusiness cpb = new ColetaProponenteBusiness(context);
			dadosProponente = (ColetaProponente) cpb.GetById("ColetaId=" + coletaId );

			if(dadosProponente != null) {
				String tipoPessoa;
				// A value of 0 means a legal entity; any other value is shown as a natural person.
				if(dadosProponente.getTipoPessoaFisica() == 0)
					tipoPessoa = "Juridica";
				else
					tipoPessoa = "Fisica";

				OrcamentacaoSinistroPorSolicitacao dadosSegurado = new OrcamentacaoSinistroPorSolicitacao();
				// Java string concatenation renders any null field as the text "null" in the
				// description.
				dadosSegurado.setDescricao("Nome: " + dadosProponente.getNome() + "\n" +
						"Tel: " + dadosProponente.getTelefone() + "\n" +
						"Cpf/Cnpj: " + dadosProponente.getCPF() + "\n" +
						"Email: " + dadosProponente.getEmail() + "\n" +
						"Tipo Pessoa: " + tipoPessoa + "\n" +
						"Endereço: " + dadosProponente.getEndereco() + "," + dadosProponente.getEnderecoNumero() + " - " + dadosProponente.getBairro() + " - " + dadosProponente.getCidade());
				dadosSegurado.setGrupo("Segurado");
				retorno.add(dadosSegurado);
			}

			OrcamentacaoSinistroPorSolicitacao separador_Primeiro_Contato = new OrcamentacaoSinistroPorSolicitacao();

			separador_Primeiro_Contato.setDescricao("----- 1º Contato --- \n");
			separador_Primeiro_Contato.setGrupo("Separador");
			retorno.add(separador_Primeiro_Contato);

			// sqlEscapeString quotes the value and doubles embedded quotes. For example, 12'3
			// becomes NrSolicitacao='12''3'. A null nrSolicitacao becomes the literal string
			// 'null'.
			filtro = "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(nrSolicitacao));
			ordenacao = "Pergunta";
			ColetaPrimeiroContatoBusiness cpcb = new ColetaPrimeiroContatoBusiness(context);
			// The cast requires the returned list to be an ArrayList; otherwise a
			// ClassCastException is rethrown as a RuntimeException.
			ArrayList<ColetaPrimeiroContato> listColetaPrimeiroContato = (ArrayList<ColetaPrimeiroContato>) cpcb.GetList(filtro, ordenacao);
			for (ColetaPrimeiroContato coletaPrimeiroContato : listColetaPrimeiroContato) {
				OrcamentacaoSinistroPorSolicitacao primeiro_Contato = new OrcamentacaoSinistroPorSolicitacao();
				primeiro_Contato.setDescricao(coletaPrimeiroContato.getPergunta());
				// The question goes in Descricao and the answer in Marca, so PrimeiroContato
				// entries carry their answer in the Marca field.
				primeiro_Contato.setMarca(coletaPrimeiroContato.getResposta());
				primeiro_Contato.setGrupo("PrimeiroContato");
				retorno.add(primeiro_Contato);
			}

			OrcamentacaoSinistroPorSolicitacao separadorOrcamentacao = new OrcamentacaoSinistroPorSolicitacao();

			separadorOrcamentacao.setDescricao("----- Orçamentação --- \n");
			separadorOrcamentacao.setGrupo("Separador");
			retorno.add(separadorOrcamentacao);

			// Uses the same positional mapping as GetList, plus the OrcamentacaoSinistro tag.
			if (mCursor.moveToFirst()) {
				do {
					OrcamentacaoSinistroPorSolicitacao binfo = new OrcamentacaoSinistroPorSolicitacao();

					binfo.setOrcamentacaoSinistroPorSolicitacaoId(mCursor.getInt(0));
					binfo.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(mCursor.getInt(1));
					binfo.setNrSolicitacao(mCursor.getString(2));
					binfo.setDescricao(mCursor.getString(3));
					binfo.setMarca(mCursor.getString(4));
					binfo.setModelo(mCursor.getString(5));
					binfo.setInstrucaoVistoriador(mCursor.getString(6));
					binfo.setSinistroItemTipo(mCursor.getInt(7));
					binfo.setSinistroItemAcao(mCursor.getInt(8));

					if (mCursor.getInt(9) == 1)
						binfo.setItemReparado(true);
					else
						binfo.setItemReparado(false);

					binfo.setTempoUso(mCursor.getInt(10));
					binfo.setCadastradoManualmente(mCursor.getInt(11));
					binfo.setObservacao(mCursor.getString(12));

					binfo.setGrupo("OrcamentacaoSinistro");

					retorno.add(binfo);
				} while (mCursor.moveToNext());
			}
			mCursor.close();

			OrcamentacaoSinistroPorSolicitacao separadorAta = new OrcamentacaoSinistroPorSolicitacao();

			separadorAta.setDescricao("----- Ata da Visita --- \n");
			separadorAta.setGrupo("Separador");
			retorno.add(separadorAta);

			ClienteProdutoConstatacaoBusiness cpcBusiness = new ClienteProdutoConstatacaoBusiness(context);
			ColetaBusiness coletaBusiness = new ColetaBusiness(context);
			// If this lookup yields null, the getClienteID call on the next line throws and the
			// whole method fails as a RuntimeException.
			Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaId='" + coletaId + "'");
			ArrayList<ClienteProdutoConstatacao> cpcListVistoria = (ArrayList<ClienteProdutoConstatacao>) cpcBusiness.GetClienteProdutoAcessorioAtacado(coleta.getClienteID(), coleta.getProdutoID(), "", coletaId, false, coleta.getSinistroNaturezaId(), 0);

			Biblio biblio = new Biblio(context);
			for (ClienteProdutoConstatacao clienteProdutoConstatacao : cpcListVistoria) {
				// Entries whose NomeItem comparaString matches to "Grupo" or "Rodape" are skipped.
				// Every other entry is wrapped whole via setClasseConstatacao.
				if(!StringUtils.comparaString(clienteProdutoConstatacao.getNomeItem(), "Grupo") && !StringUtils.comparaString(clienteProdutoConstatacao.getNomeItem(), "Rodape")) {
					OrcamentacaoSinistroPorSolicitacao itemAta = new OrcamentacaoSinistroPorSolicitacao();
					itemAta.setClasseConstatacao(clienteProdutoConstatacao);
					itemAta.setGrupo("Constatacao");
					retorno.add(itemAta);
				}
			}

		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		} finally {
			// Only this class's own connection is closed here; the business objects above are
			// built from context and do their own lookups.
			if (!isTransaction)
				db.getDb().close();
		}
		return retorno;
	}
}
