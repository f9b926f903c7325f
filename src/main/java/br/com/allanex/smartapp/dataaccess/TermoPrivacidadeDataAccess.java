/*
 * Stores privacy-term records in tblTermoPrivacidade inside their own database file. In standalone
 * mode each call opens a helper, does its work and closes it; in transaction mode it uses a shared
 * DBHelper that the caller owns. Insert and Update map seven fields to columns, GetList rebuilds
 * entities from cursor positions, and GetById takes the first row of GetList. createDataBase
 * builds the table from a script when it is missing and stamps the file with Constants.VERSAO,
 * while execSqlFree runs any statement on the same file.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.TermoPrivacidade;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Accessor para a entidade termoprivacidade
 */

public class TermoPrivacidadeDataAccess extends ProviderDataAccess {

	private String nome_db = "tblTermoPrivacidade.db";
	private String nome_tabela = "tblTermoPrivacidade";
	
    /**
     * When true, methods neither open nor close db; whoever created the shared DBHelper handles
     * both.
     */
    private boolean isTransaction = false;
	
    public TermoPrivacidadeDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Used inside a caller's transaction, so every statement runs on the given helper.
     */
    public TermoPrivacidadeDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }
	
	@Override
	public long Insert(Object item) {
		
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
            ContentValues values = new ContentValues();
            DateFormat df = new DateFormat();
            TermoPrivacidade termoprivacidade = (TermoPrivacidade) item;
            
            values.put("TermoPrivacidadeId", termoprivacidade.getTermoPrivacidadeId());
            values.put("Conteudo", termoprivacidade.getConteudo());
            values.put("DataCadastro", termoprivacidade.getDataCadastro());
            values.put("Ativo", termoprivacidade.getAtivo());
            values.put("SisID", termoprivacidade.getSisID());
            values.put("TermoTipoId", termoprivacidade.getTermoTipoId());
            values.put("ProdutoId", termoprivacidade.getProdutoId());
           
            // "" is the null-column hack; the result is the new row id, or -1 when the insert
            // fails.
            return db.getDb().insert(nome_tabela, "", values);
    	}
        catch (SQLException e) {
        	throw new RuntimeException(e.getMessage());
        }
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }
	}

	@Override
	public long Update(Object item, String whereClause) {
		
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
			ContentValues values = new ContentValues();
            DateFormat df = new DateFormat();
            TermoPrivacidade termoprivacidade = (TermoPrivacidade) item;
          
            values.put("TermoPrivacidadeId", termoprivacidade.getTermoPrivacidadeId());
            values.put("Conteudo", termoprivacidade.getConteudo());
            values.put("DataCadastro", termoprivacidade.getDataCadastro());
            values.put("Ativo", termoprivacidade.getAtivo());
            values.put("SisID", termoprivacidade.getSisID());
            values.put("TermoTipoId", termoprivacidade.getTermoTipoId());
            values.put("ProdutoId", termoprivacidade.getProdutoId());
			
            // With null whereArgs the values must be written into whereClause itself; the result
            // is the count of rows changed.
            return db.getDb().update(nome_tabela, values, whereClause, null);
            
    	}
        catch (Exception e) {
        	throw new RuntimeException(e.getMessage());
		}
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }		
	}

	@Override
	public void Delete(String whereClause) {
		try
    	{
			if (!isTransaction)
				db = new DBHelper(context, nome_db);
			
			
    		String sql = "DELETE FROM " + nome_tabela;
    		
    		// An empty clause means every row is deleted; a null clause fails on length() and
    		// surfaces as RuntimeException.
    		if (whereClause.length() > 0)
    		sql = sql + " WHERE " + whereClause;
    		
            db.getDb().execSQL(sql);
        }
        catch (Exception ex) {
        	
        	throw new RuntimeException(ex.getMessage());
        }
        finally{
        	if (!isTransaction)
        		db.getDb().close();
        }
	}

	@Override
	public Cursor GetCursor(String where, String orderBy) {
		try
    	{
            // Queries whatever db is already set; in standalone mode only GetList opens it
            // beforehand, and the caller closes the cursor.
            return db.getDb().query(nome_tabela, TermoPrivacidade.colunas, where, null, null, null, orderBy);            
        }
    	catch(Exception e)
    	{
        	throw new RuntimeException(e.getMessage());
        }
	}
        
	@Override
	public Object GetById(String id) {
            
            // Only IndexOutOfBoundsException becomes null; a RuntimeException from GetList still
            // propagates to the caller.
            try
            {
                // id is used as the full where clause. An empty result returns null.
                return GetList(id, "").get(0);
            }
            catch(IndexOutOfBoundsException e)
            {
                return null;
            }
	}
        
	@Override
	public List<?> GetList(String where, String orderBy) {
            try
        {
                        if (!isTransaction)
                                db = new DBHelper(context, nome_db);

                Cursor c = GetCursor(where, orderBy);
            List<TermoPrivacidade> list = new ArrayList<TermoPrivacidade>();


            if (c.moveToFirst()) {
                do {
                     TermoPrivacidade termoprivacidade = new TermoPrivacidade();

                     // Reads go by position, so they depend on the order of
                     // TermoPrivacidade.colunas.
                     termoprivacidade.setTermoPrivacidadeId(c.getInt(0));
                     termoprivacidade.setConteudo(c.getString(1));
                     termoprivacidade.setDataCadastro(c.getString(2));
                     // The stored integer becomes a boolean: 1 gives true, 0 gives false, and any
                     // positive value counts as true.
                     termoprivacidade.setAtivo(c.getInt(3) > 0);
                     termoprivacidade.setSisID(c.getInt(4));
                     termoprivacidade.setTermoTipoId(c.getInt(5));
                     termoprivacidade.setProdutoId(c.getInt(6));

                     list.add(termoprivacidade);
                } while (c.moveToNext());
            }

            c.close();

            return list;
        }
        catch(Exception e)
        {
                throw new RuntimeException(e.getMessage());
            }
        finally{
                if (!isTransaction)
                        db.getDb().close();
        }
	}
	
	/**
     * Cria a base de dados caso n existe
     * @return boolean
     */
    public boolean createDataBase(){
        // Becomes true whenever the table was missing and the script was attempted, even if it
        // threw; it stays false when the table already existed.
        boolean result = false;
        // Always opens its own helper, whatever isTransaction says, and replaces any db passed to
        // the constructor.
        db = new DBHelper(context,nome_db);
		if(!db.tabelaExiste(nome_tabela)){
                    try {
                        //executa leitura de arquivo xml para criação dos scripts
                        db.CreateDataBase(ScriptsTables.script_db_tblTermoPrivacidade);
                    } catch (IOException e) {
                            // Read and parse failures are only printed, so the method carries on
                            // to the version step.
                            e.printStackTrace();
                    } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                    } catch (org.xml.sax.SAXException e) {
                            e.printStackTrace();
                    }
                    result = true;
		}

		// atualiza a versão do banco de dados
		if(db.getDb().isOpen()){
                    // The version is stored on every call where the connection is still open,
                    // whether or not the table was just created.
                    db.getDb().setVersion(Constants.VERSAO);
                    db.getDb().close();
		}

		return result;
    }
    
    public void execSqlFree(String sql){
    	try
    	{
    		if (!isTransaction)
        		db = new DBHelper(context, nome_db);

    		// Runs the statement exactly as given on this entity's file; no rows come back.
    		db.getDb().execSQL(sql);
    	}
    	catch (Exception ex)
    	{
    		throw new RuntimeException(ex.getMessage());
		}
    	finally
    	{
    		if (!isTransaction)
    			db.getDb().close();
    	}
    }
}
