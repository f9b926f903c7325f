/*
 * Stores driver-type records in tblTipoCondutor, which has its own SQLite file. Each call follows
 * the same pattern as the sibling accessors: in standalone mode it opens a DBHelper and closes it
 * in finally, and in transaction mode it works on a helper the caller owns. Insert and Update
 * write five fields, GetList reads them back by cursor position, and GetById keeps the first row.
 * createDataBase runs the table script only when the table is missing and tracks whether it
 * failed, so the stored version is not advanced after a failed build.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.TipoCondutor;
import br.com.allanex.smartapp.util.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Accessor para a entidade TipoCondutor 
 */

public class TipoCondutorDataAccess extends ProviderDataAccess {

	private String nome_db = "tblTipoCondutor.db";
	private String nome_tabela = "tblTipoCondutor";
	
    /**
     * When true, methods never open or close db; the creator of the shared DBHelper does.
     */
    private boolean isTransaction = false;
	
    public TipoCondutorDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Shares a caller's helper; with isTransaction true, no statement here ends the connection.
     */
    public TipoCondutorDataAccess(DBHelper db, boolean isTransaction) {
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
            TipoCondutor tipocondutor = (TipoCondutor) item;
            
            // SQLite matches column names without regard to case, so "TipoCondutorId" here and
            // "TipoCondutorID" in Update name the same column.
            values.put("TipoCondutorId", tipocondutor.getTipoCondutorID());
            values.put("Nome", tipocondutor.getNome());
            values.put("Descricao", tipocondutor.getDescricao());
            values.put("ProdutoID", tipocondutor.getProdutoID());
            values.put("Ativo", tipocondutor.getAtivo());
            
           
            // "" is the null-column hack; the result is the new row id, or -1 if the insert is
            // refused.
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
            TipoCondutor tipocondutor = (TipoCondutor) item;
          
            values.put("TipoCondutorID", tipocondutor.getTipoCondutorID());
            values.put("Nome", tipocondutor.getNome());
            values.put("Descricao", tipocondutor.getDescricao());
            values.put("ProdutoID", tipocondutor.getProdutoID());
            values.put("Ativo", tipocondutor.getAtivo());
			
            // whereArgs is null, so the clause must carry literal values, e.g. "TipoCondutorID =
            // 3"; the result is the number of rows updated.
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
    		
    		// An empty clause clears the whole table; a null clause fails on length() and becomes
    		// RuntimeException.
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
            // Needs db already open, as GetList arranges; the returned cursor is the caller's to
            // close.
            return db.getDb().query(nome_tabela, TipoCondutor.colunas, where, null, null, null, orderBy);            
        }
    	catch(Exception e)
    	{
        	throw new RuntimeException(e.getMessage());
        }
	}
        
	@Override
	public Object GetById(String id) {
            
            // Failures other than an empty list are not caught here and leave GetList as
            // RuntimeException.
            try
            {
                // id is taken as the complete where clause. No match yields null.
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
            List<TipoCondutor> list = new ArrayList<TipoCondutor>();


            if (c.moveToFirst()) {
                do {
                     TipoCondutor tipocondutor = new TipoCondutor();

                     // Indexes must match the order of TipoCondutor.colunas.
                     tipocondutor.setTipoCondutorID(c.getInt(0));
                     tipocondutor.setNome(c.getString(1));
                     tipocondutor.setDescricao(c.getString(2));
                     tipocondutor.setProdutoID(c.getInt(3));
                     // The integer flag maps to a boolean: 0 gives false, 1 or any other positive
                     // value gives true.
                     tipocondutor.setAtivo(c.getInt(4) > 0);
                     

                     list.add(tipocondutor);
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
        // Stays false when the table already exists or when the script throws.
        boolean result = false;
        // Set by any of the three caught failures; it also blocks the version write below.
        boolean falhou = false;
        // Opens its own helper regardless of isTransaction and overwrites any db passed to the
        // constructor.
        db = new DBHelper(context,nome_db);
		if(!db.tabelaExiste(nome_tabela)){
                    try {
                       db.CreateDataBase(ScriptsTables.script_db_tblTipoCondutor);
                    } catch (IOException e) {
                            e.printStackTrace();
                            falhou = true;
                    } catch (ParserConfigurationException e) {
                            e.printStackTrace();
                            falhou = true;
                    } catch (org.xml.sax.SAXException e) {
                            e.printStackTrace();
                            falhou = true;
                    }
                    // True only when the script ran without error.
                    result = !falhou;
		}

		// atualiza a versão do banco de dados
		if(db.getDb().isOpen()){
                    // Written on every call unless the script failed, while the connection is still open.
                    if (!falhou)
                        db.getDb().setVersion(Constants.VERSAO);
                    // Closes the helper opened above even when the version was not written.
                    db.getDb().close();
		}

		return result;
    }
    
    public void execSqlFree(String sql){
    	try
    	{
    		if (!isTransaction)
        		db = new DBHelper(context, nome_db);

    		// Executes the given statement unchanged on this entity's file; no result set is
    		// returned.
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
