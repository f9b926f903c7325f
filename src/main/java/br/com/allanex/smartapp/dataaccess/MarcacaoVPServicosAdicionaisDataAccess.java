/*
 * Stores and reads rows of tblMarcacaoVPServicosAdicionais, turning MarcacaoVPServicosAdicionais
 * objects into ContentValues for writes and rebuilding them from cursor columns for reads. Insert
 * and Update share populaObjeto, GetById reuses GetList, and GetList reads through GetCursor. The
 * constructor fixes isTransaction, which decides whether each call opens and closes its own
 * connection or works on one the caller holds. Database failures come out as a RuntimeException
 * carrying only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.MarcacaoVPServicosAdicionais;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;
import java.util.List;

public class MarcacaoVPServicosAdicionaisDataAccess extends ProviderDataAccess{

	private static final String NOME_DB = "tblMarcacaoVPServicosAdicionais.db";
	private static final String NOME_TABELA = "tblMarcacaoVPServicosAdicionais";
	/**
	 * When false, each call opens a new DBHelper on NOME_DB and closes it in its finally block.
	 * When true, the helper passed in is used and left open, so the caller can run several calls
	 * on one connection and must close it.
	 */
	private boolean isTransaction = false;

	public MarcacaoVPServicosAdicionaisDataAccess(Context context){
		this.context = context;
	}

	public MarcacaoVPServicosAdicionaisDataAccess(DBHelper db, boolean isTransaction){
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object obj) {
		long _id; //retorno
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, NOME_DB);
			MarcacaoVPServicosAdicionais marcacaoVPServicosAdicionais = (MarcacaoVPServicosAdicionais) obj;
			ContentValues _values = populaObjeto(marcacaoVPServicosAdicionais);
			_id = db.getDb().insert(NOME_TABELA, "", _values);
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	@Override
	public long Update(Object obj, String where) {
		long _id; //retorno
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, NOME_DB);
			MarcacaoVPServicosAdicionais marcacaoVPServicosAdicionais = (MarcacaoVPServicosAdicionais) obj;
			ContentValues _values = populaObjeto(marcacaoVPServicosAdicionais);
			_id = db.getDb().update(NOME_TABELA, _values, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return _id;
	}

	/**
	 * Builds the values shared by Insert and Update. The row id is not included, so Update never
	 * changes it and Insert does not set it.
	 */
	private ContentValues populaObjeto(MarcacaoVPServicosAdicionais marcacaoVPServicosAdicionais){
		ContentValues _values = new ContentValues();
		_values.put("NrSolicitacao", marcacaoVPServicosAdicionais.getNrSolicitacao());
		_values.put("PreAgendamentoItemId", marcacaoVPServicosAdicionais.getPreAgendamentoItemId());
		_values.put("Descricao", marcacaoVPServicosAdicionais.getDescricao());
		_values.put("Habilitado", marcacaoVPServicosAdicionais.getHabilitado());
		_values.put("ServicoAdicionalId", marcacaoVPServicosAdicionais.getServicoAdicionalId());
		return _values;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, NOME_DB);
			String _query = "DELETE FROM " + NOME_TABELA;
			// An empty where deletes every row. A null where throws inside the try, the finally
			// still closes the connection, and the error surfaces as a RuntimeException.
			if (where.length() > 0) {
				_query += " WHERE " + where;
			}
			db.getDb().execSQL(_query);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		// Opens nothing itself. It queries whatever helper db currently holds and returns an open
		// cursor that the caller must close, as GetList does.
		try{
			return db.getDb().query(NOME_TABELA, MarcacaoVPServicosAdicionais.colunas, where, null, null, null, orderby);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		MarcacaoVPServicosAdicionais _obj = null;
		try{
			// Only the first matching row is returned. With no match, get(0) throws and null comes
			// back.
			_obj = (MarcacaoVPServicosAdicionais)GetList(where, "").get(0);
		} catch (IndexOutOfBoundsException e) {
			// nenhum registro encontrado: retorna null
		}
		return _obj;
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		List<Object> _lista;
		Cursor _c = null;
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, NOME_DB);
			_c = GetCursor(where, orderby);
			_lista = new ArrayList<Object>();
			// Columns are read by position, so this order must match
			// MarcacaoVPServicosAdicionais.colunas: 0 id, 1 NrSolicitacao, 2 PreAgendamentoItemId,
			// 3 Descricao, 4 Habilitado, 5 ServicoAdicionalId.
			if (_c.moveToFirst()) {
				do {
					MarcacaoVPServicosAdicionais marcacaoVPServicosAdicionais = new MarcacaoVPServicosAdicionais();
					marcacaoVPServicosAdicionais.setId(_c.getInt(0));
					// NrSolicitacao is read as text and parsed. A null or non-numeric value such
					// as "12a" throws NumberFormatException, which becomes a RuntimeException and
					// discards the whole list.
					marcacaoVPServicosAdicionais.setNrSolicitacao(Long.parseLong(_c.getString(1)));
					marcacaoVPServicosAdicionais.setPreAgendamentoItemId(_c.getString(2));
					marcacaoVPServicosAdicionais.setDescricao(_c.getString(3));
					marcacaoVPServicosAdicionais.setHabilitado(_c.getInt(4));
					marcacaoVPServicosAdicionais.setServicoAdicionalId(_c.getInt(5));
					_lista.add(marcacaoVPServicosAdicionais);
				} while (_c.moveToNext());
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if (_c != null)
				_c.close();
			if(!isTransaction)
				db.getDb().close();
		}
		return _lista;
	}

	/**
	 * Returns true when the table is absent, without creating it, and stamps the database version
	 * with the app's version code. It always opens its own helper, whatever isTransaction says.
	 */
	public boolean createDataBase(){
		boolean retorno = false;
		this.db = new DBHelper(context, NOME_DB);
		if(!db.isTabelaExiste(NOME_TABELA)){
			retorno = true;
		}
		if(db.getDb().isOpen()){
			db.getDb().setVersion(SmartCommand.getVersionCode(context));
			db.getDb().close();
		}
		return retorno;		
	}

	public void execSqlFree(String cmdSql){
		try{
			if(!isTransaction)
				this.db = new DBHelper(context, NOME_DB);
			db.getDb().execSQL(cmdSql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
	}

}
