/*
 * Persists ColetaProprietarioTermoPrivacidade records in tblColetaProprietarioTermoPrivacidade,
 * kept in its own database file instead of the tblColeta.db used by the neighbouring classes. The
 * CRUD methods follow the same two modes. A Context-built instance opens a new DBHelper per
 * operation and closes it in finally, while a transaction instance reuses a caller's helper and
 * never closes it. createDataBase creates the table when DBHelper reports it missing, using a
 * script from ScriptsTables, and then stamps the database with Constants.VERSAO. execSqlFree runs
 * any statement under the same open-and-close rule.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ColetaProprietarioTermoPrivacidadeDataAccess extends ProviderDataAccess {

	/**
	 * A file of its own, separate from tblColeta.db; every helper this class creates points at it.
	 */
	private String nome_db;
	private String nome_tabela;
	/**
	 * False means each operation opens and closes its own helper; true means db belongs to the
	 * caller.
	 */
	private boolean isTransaction;
	
	public ColetaProprietarioTermoPrivacidadeDataAccess(Context context){
		
		nome_db = "tblColetaProprietarioTermoPrivacidade.db";
		nome_tabela = "tblColetaProprietarioTermoPrivacidade";
		isTransaction = false;
		this.context = context;
	}
	
	/**
	 * Context is not set here, so createDataBase, which always builds a helper from context, needs
	 * the Context constructor.
	 */
	public ColetaProprietarioTermoPrivacidadeDataAccess(DBHelper db, boolean isTransaction){
		
		nome_db = "tblColetaProprietarioTermoPrivacidade.db";
		nome_tabela = "tblColetaProprietarioTermoPrivacidade";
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
			
			DateFormat df = new DateFormat();
			
			ColetaProprietarioTermoPrivacidade coletaProprietarioTermoPrivacidade = (ColetaProprietarioTermoPrivacidade)entidade;
			
			// The ID column is left out of the insert, while Update writes it.
			values.put("DataCadastro", coletaProprietarioTermoPrivacidade.getDataCadastro());
			values.put("NomeAceite", coletaProprietarioTermoPrivacidade.getNomeAceite());
			values.put("CPF", coletaProprietarioTermoPrivacidade.getCPF());
			values.put("Telefone", coletaProprietarioTermoPrivacidade.getTelefone());
			values.put("Email", coletaProprietarioTermoPrivacidade.getEmail());
			values.put("AutorizaCompartilhar", coletaProprietarioTermoPrivacidade.getAutorizaCompartilhar());
			// The key's accented letters are Unicode escapes; it must match the column name
			// exactly, accents included.
			values.put("EnviaNotifica\u00e7\u00e3oEletronica", coletaProprietarioTermoPrivacidade.getEnviaNotificaçãoEletronica());
			values.put("TermoPrivacidadeID", coletaProprietarioTermoPrivacidade.getTermoPrivacidadeID());
			values.put("ColetaID", coletaProprietarioTermoPrivacidade.getColetaID());
			values.put("TipoCondutorID", coletaProprietarioTermoPrivacidade.getTipoCondutorID());

			return db.getDb().insert(this.nome_tabela, "", values);
			
		}catch(SQLException e){
			// Only SQLException is wrapped; a failed cast of entidade propagates unchanged.
			throw new RuntimeException(e.getMessage());
		}finally{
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
			
			DateFormat df = new DateFormat();
			
			ColetaProprietarioTermoPrivacidade coletaProprietarioTermoPrivacidade = (ColetaProprietarioTermoPrivacidade)entidade;
			
			// Update writes the entity's ID into the ID column of every row matched by where.
			values.put("ColetaProprietarioTermoPrivacidadeID", 
					coletaProprietarioTermoPrivacidade.getColetaProprietarioTermoPrivacidadeID());
			values.put("DataCadastro", coletaProprietarioTermoPrivacidade.getDataCadastro());
			values.put("NomeAceite", coletaProprietarioTermoPrivacidade.getNomeAceite());
			values.put("CPF", coletaProprietarioTermoPrivacidade.getCPF());
			values.put("Telefone", coletaProprietarioTermoPrivacidade.getTelefone());
			values.put("Email", coletaProprietarioTermoPrivacidade.getEmail());
			values.put("AutorizaCompartilhar", coletaProprietarioTermoPrivacidade.getAutorizaCompartilhar());
			values.put("EnviaNotifica\u00e7\u00e3oEletronica", coletaProprietarioTermoPrivacidade.getEnviaNotificaçãoEletronica());
			values.put("TermoPrivacidadeID", coletaProprietarioTermoPrivacidade.getTermoPrivacidadeID());
			values.put("ColetaID", coletaProprietarioTermoPrivacidade.getColetaID());
			values.put("TipoCondutorID", coletaProprietarioTermoPrivacidade.getTipoCondutorID());
			
			// where is raw SQL with no argument array, so its values must be written literally.
			return  db.getDb().update(nome_tabela, values, where, null);
			
		}catch(Exception e){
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
			// An empty where clears the table; a null where fails on length() and is rethrown
			// wrapped.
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

			// Queries db as it stands without opening or closing it; a direct caller needs an open
			// helper and closes the cursor.
			return db.getDb().query(this.nome_tabela, ColetaProprietarioTermoPrivacidade.colunas, where, null, null, null, order);

		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

    @Override
	public Object GetById(String where) {
        try{
        	// The empty order leaves the pick among several matches to the database.
        	List<ColetaProprietarioTermoPrivacidade> lista = (List<ColetaProprietarioTermoPrivacidade>)this.GetList(where, "");
        	// Gives null when no row matches; a failed query throws.
        	return lista.get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
    }

    @Override
	public List<?> GetList(String where, String order) {
		try{
			
			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			Cursor cursor = GetCursor(where, order);
			List<ColetaProprietarioTermoPrivacidade> list = new ArrayList<ColetaProprietarioTermoPrivacidade>();

	        if (cursor.moveToFirst()) {
		        do {
		        	
		        	ColetaProprietarioTermoPrivacidade coletaProprietarioTermoPrivacidade = new ColetaProprietarioTermoPrivacidade();
				    
		        	// Positions 0 to 10 must follow ColetaProprietarioTermoPrivacidade.colunas;
		        	// reordering that array misassigns fields.
		        	coletaProprietarioTermoPrivacidade.setColetaProprietarioTermoPrivacidadeID(cursor.getInt(0));
		        	coletaProprietarioTermoPrivacidade.setDataCadastro(cursor.getString(1));
		        	coletaProprietarioTermoPrivacidade.setNomeAceite(cursor.getString(2));
		        	coletaProprietarioTermoPrivacidade.setCPF(cursor.getString(3));
		        	coletaProprietarioTermoPrivacidade.setTelefone(cursor.getString(4));
		        	coletaProprietarioTermoPrivacidade.setEmail(cursor.getString(5));
		        	// Flags are read as integers: any value above 0 gives true, so 1 is true while
		        	// 0 and negatives are false.
		        	coletaProprietarioTermoPrivacidade.setAutorizaCompartilhar((cursor.getInt(6)>0 ? true : false));
		        	coletaProprietarioTermoPrivacidade.setEnviaNotificaçãoEletronica((cursor.getInt(7)>0 ? true : false));
		        	coletaProprietarioTermoPrivacidade.setTermoPrivacidadeID(cursor.getInt(8));
		        	coletaProprietarioTermoPrivacidade.setColetaID(cursor.getInt(9));
		        	coletaProprietarioTermoPrivacidade.setTipoCondutorID(cursor.getInt(10));
		        	
                 	list.add(coletaProprietarioTermoPrivacidade);
		        } while (cursor.moveToNext());
	      	}

	      	// Closed before finally may close the database it belongs to.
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

	// Returns true when the table did not exist and its creation script was run
	public boolean createDataBase(){

		// Always a new helper, in either mode, and it replaces whatever db held, including a
		// helper passed to the transaction constructor.
		db = new DBHelper(context,nome_db);

		boolean criado;
		// tabelaExiste picks the branch; an existing table skips the script entirely and yields
		// false.
		if(db.tabelaExiste(this.nome_tabela) == false){
		    try {
		    	
		    	db.CreateDataBase(ScriptsTables.script_db_tblColetaProprietarioTermoPrivacidade);
		    	
		    } catch (IOException e) {
		        // The three checked exceptions are printed, not rethrown, and criado still becomes
		        // true, so true means the table was missing when checked.
		        e.printStackTrace();
		    } catch (ParserConfigurationException e) {
		        e.printStackTrace();
		    } catch (SAXException e) {
		        e.printStackTrace();
		    }	
		    
		    criado = true;
		}else{
			criado = false;
		}
		
		// The version is set and the connection closed only if the database is still open, in both
		// branches.
		if(db.getDb().isOpen()){
			db.getDb().setVersion(Constants.VERSAO);
			db.getDb().close();	
		}
		return criado;
	}

	/**
	 * Runs any SQL text as given; in transaction mode it uses the caller's helper and leaves it
	 * open.
	 */
	public void execSqlFree(String vsql){
		try{

			if(!this.isTransaction){
			    db = new DBHelper(context,this.nome_db);
			}
			
			db.getDb().execSQL(vsql);

		}catch(Exception e){
			throw new RuntimeException(e.getMessage());			
		}finally{
            if(!this.isTransaction){
			    db.getDb().close();
            }
		}
	}

}
