/*
 * Converts ColetaProponente objects to and from fifteen-column rows of tblColetaProponente in
 * tblColeta.db. Construction decides connection handling. Built from a Context, each operation
 * opens a new DBHelper and closes it in finally; built from a shared DBHelper with isTransaction
 * true, the helper is used as given and left open. Writes build a ContentValues from the entity's
 * getters, and reads walk a cursor from GetCursor, filling one entity per row by column position.
 * Caught failures become RuntimeException with the original message only.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaProponente;

import java.util.ArrayList;
import java.util.List;

public class ColetaProponenteDataAccess extends ProviderDataAccess {

   	private String nome_db;
	private String nome_tabela;
	/**
	 * Fixed per instance; every method checks it to decide whether to create and close its own
	 * helper.
	 */
	private boolean isTransaction;
	
	public ColetaProponenteDataAccess(Context context){
		nome_db = "tblColeta.db";
		nome_tabela = "tblColetaProponente";
		isTransaction = false;
		this.context = context;
	}
	
	/**
	 * Context stays unset here, so this instance relies entirely on the supplied db.
	 */
	public ColetaProponenteDataAccess(DBHelper db, boolean isTransaction){
        nome_db = "tblColeta.db";
        nome_tabela = "tblColetaProponente";
		this.db = db;
		this.isTransaction = isTransaction;		
	}
	
    @Override
	public long Insert(Object entidade) {
		try{
			if(!this.isTransaction){
				db = new DBHelper(context,this.nome_db);
			}
			ContentValues values = new ContentValues();

			ColetaProponente coletaProponente = (ColetaProponente)entidade;
			
            // ColetaProponenteID is left out of writes; GetList reads it at position 0, so the
            // table supplies it.
            values.put("ColetaID", coletaProponente.getColetaID());
            values.put("Nome", coletaProponente.getNome());
            values.put("CEP", coletaProponente.getCEP());
            values.put("Endereco", coletaProponente.getEndereco());
            values.put("EnderecoNumero", coletaProponente.getEnderecoNumero());
            values.put("Complemento", coletaProponente.getComplemento());
            values.put("Bairro", coletaProponente.getBairro());
            values.put("Cidade", coletaProponente.getCidade());
            values.put("UF", coletaProponente.getUF());
            values.put("Telefone", coletaProponente.getTelefone());
            values.put("TipoPessoaFisica", coletaProponente.getTipoPessoaFisica());
            values.put("CPF", coletaProponente.getCPF());
            values.put("Email", coletaProponente.getEmail());
            values.put("Celular", coletaProponente.getCelular());

            return db.getDb().insert(this.nome_tabela, "", values);
			
		}catch(SQLException e){
			// Only SQLException is caught; a wrong entity type fails the cast with a
			// ClassCastException that is not wrapped.
			throw new RuntimeException(e.getMessage());
		}finally{
            // Left open in transaction mode; the DBHelper's owner closes it.
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
		
	}

    @Override
	public long Update(Object entidade, String where) {
		try{
			if(!this.isTransaction){
				db = new DBHelper(context,this.nome_db);
			}
			ContentValues values = new ContentValues();

			ColetaProponente coletaProponente = (ColetaProponente)entidade;
			
            values.put("ColetaID", coletaProponente.getColetaID());
            values.put("Nome", coletaProponente.getNome());
            values.put("CEP", coletaProponente.getCEP());
            values.put("Endereco", coletaProponente.getEndereco());
            values.put("EnderecoNumero", coletaProponente.getEnderecoNumero());
            values.put("Complemento", coletaProponente.getComplemento());
            values.put("Bairro", coletaProponente.getBairro());
            values.put("Cidade", coletaProponente.getCidade());
            values.put("UF", coletaProponente.getUF());
            values.put("Telefone", coletaProponente.getTelefone());
            values.put("TipoPessoaFisica", coletaProponente.getTipoPessoaFisica());
            values.put("CPF", coletaProponente.getCPF());
            values.put("Email", coletaProponente.getEmail());
            values.put("Celular", coletaProponente.getCelular());

			// where is raw SQL with no argument array, so values in it must be literal.
			return  db.getDb().update(nome_tabela, values, where, null);
			
		}catch(Exception e){
			// Any exception, a bad cast included, is wrapped here, unlike Insert.
			throw new RuntimeException(e.getMessage());
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

    @Override
	public void Delete(String where) {
        try{

			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			String sql = "DELETE FROM " + this.nome_tabela;
			// An empty where deletes the whole table; a null one fails and is rethrown wrapped.
			if(where.length() > 0){
				sql += " WHERE " + where;
			}
			db.getDb().execSQL(sql);

		}catch(Exception e){
			throw new RuntimeException(e.getMessage());			
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

    @Override
	public Cursor GetCursor(String where, String order){
		try{

			// Does not open a helper itself; outside GetList the db field must already be open,
			// and the caller closes the cursor.
			return db.getDb().query(this.nome_tabela, ColetaProponente.colunas, where, null, null, null, order);
		
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

    @Override
	public Object GetById(String where) {
        try{
        	// No order is given, so with several matches which row is first is up to the database.
        	List<ColetaProponente> lista = (List<ColetaProponente>)this.GetList(where, "");
        	// A missing row comes back as null; a failed query throws.
        	return lista.get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
    }

    @Override
	public List<?> GetList(String where, String order) {
		try{
			
			if(!this.isTransaction){
			    // In standalone mode the helper must be set before GetCursor, which relies on it.
			    db = new DBHelper(context,this.nome_db);
			}
			
			Cursor cursor = GetCursor(where, order);
			List<ColetaProponente> list = new ArrayList<ColetaProponente>();

	      	// An empty result skips the loop and returns an empty list, never null.
	      	if (cursor.moveToFirst()) {
		        do {
		          	ColetaProponente coletaProponente = new ColetaProponente();

		          	// Positions 0 to 14 follow ColetaProponente.colunas; every value is read with
		          	// getString except TipoPessoaFisica at 11, read with getInt.
		          	coletaProponente.setColetaProponenteID(cursor.getString(0));
		          	coletaProponente.setColetaID(cursor.getString(1));
		          	coletaProponente.setNome(cursor.getString(2));
		          	coletaProponente.setCEP(cursor.getString(3));
		          	coletaProponente.setEndereco(cursor.getString(4));
		          	coletaProponente.setEnderecoNumero(cursor.getString(5));
		          	coletaProponente.setComplemento(cursor.getString(6));
		          	coletaProponente.setBairro(cursor.getString(7));
					coletaProponente.setCidade(cursor.getString(8));
					coletaProponente.setUF(cursor.getString(9));
					coletaProponente.setTelefone(cursor.getString(10));
					coletaProponente.setTipoPessoaFisica(cursor.getInt(11));
					coletaProponente.setCPF(cursor.getString(12));
					coletaProponente.setEmail(cursor.getString(13));
					coletaProponente.setCelular(cursor.getString(14));

                 	list.add(coletaProponente);
		        } while (cursor.moveToNext());
	      	}

	      	// Closed before finally may close the database under it.
	      	cursor.close();

	      	return list;
			
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
        }finally{
        	if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

}
