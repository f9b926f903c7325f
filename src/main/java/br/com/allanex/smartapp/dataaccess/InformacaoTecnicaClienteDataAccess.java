/*
 * Stores and reads rows that link a technical-information item to a group, a product and a client,
 * kept in table Vw_InformacaoTecnicaCliente in its own database file, through the
 * ProviderDataAccess CRUD methods. Each method works in one of two modes. In the default mode it
 * opens a fresh DBHelper on that file and closes it in finally. When the instance is built with a
 * caller's helper and isTransaction is true, it works on that shared connection and leaves closing
 * to the caller. GetList and GetById build entities from GetCursor, which needs db to already
 * point at an open helper. GetInformacoesTecnicas attaches the technical-information database and
 * joins the two files to return the described items seen by one client.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.InformacaoTecnica;
import br.com.allanex.smartapp.entities.InformacaoTecnicaCliente;

import java.util.ArrayList;
import java.util.List;

public class InformacaoTecnicaClienteDataAccess extends ProviderDataAccess {

	/**
	 * When true, the helper given to the constructor belongs to the caller and no method here
	 * opens or closes it. When false, each call opens its own DBHelper on nome_db and closes it
	 * before returning.
	 */
	private boolean isTransaction;
	/**
	 * File opened on each call outside transaction mode; the table named below lives inside it.
	 */
	private String nome_db = "Vw_InformacaoTecnicaCliente.db";
	private String nome_tabela  = "Vw_InformacaoTecnicaCliente";

	/**
	 * An instance built from a Context alone is never transactional, and db stays unset until a
	 * method opens a helper from the context.
	 */
	public InformacaoTecnicaClienteDataAccess(Context ctx) {
		this.isTransaction = false;
		this.context = ctx;
	}
	
	/**
	 * @param db_helper actually db opened
	 * */	
	public InformacaoTecnicaClienteDataAccess(DBHelper db_helper, boolean isTransaction){
		// Takes an already opened helper; with isTransaction true, every call runs on it and it is
		// left open for the caller.
		this.isTransaction = false;
		this.db = db_helper;
		this.isTransaction = isTransaction;
	}

	/**
	 * Maps the five fields of an InformacaoTecnicaCliente into a row and returns what insert
	 * returns. Only SQLException is wrapped here, so a value of another type surfaces as a
	 * ClassCastException.
	 */
	@Override
	public long Insert(Object value) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);
			
			ContentValues values = new ContentValues();
			DateFormat dateFormat = new DateFormat();

			InformacaoTecnicaCliente informacaoTecnicaCliente = (InformacaoTecnicaCliente)value;

			values.put("RowId", informacaoTecnicaCliente.getRowId());
			values.put("InformacaoTecnicaID", informacaoTecnicaCliente.getInformacaoTecnicaID());
			values.put("informacaotecnicagrupoid", informacaoTecnicaCliente.getinformacaotecnicagrupoid());
			values.put("ProdutoID", informacaoTecnicaCliente.getProdutoID());
            values.put("ClienteId", informacaoTecnicaCliente.getClienteId());

            // The "" null-column argument only matters for an empty ContentValues, and here all
            // five columns are always put.
            return db.getDb().insert(this.nome_tabela, "", values);
        }catch(SQLException e){
        	// Only the message is carried on; the original exception is not attached as the cause.
        	throw new RuntimeException(e.getMessage());
        }finally{
        	if(!this.isTransaction)
        		db.getDb().close();
        }
	}

	/**
	 * Overwrites all five columns, RowId included, on every row matching where, and returns the
	 * number of rows updated. where is passed with no bind arguments, so it must be a complete SQL
	 * condition.
	 */
	@Override
	public long Update(Object value, String where) {
		long rows_affected = 0;
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);

			ContentValues values = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			
			InformacaoTecnicaCliente informacaoTecnicaCliente = (InformacaoTecnicaCliente)value;

			values.put("RowId", informacaoTecnicaCliente.getRowId());
			values.put("InformacaoTecnicaID", informacaoTecnicaCliente.getInformacaoTecnicaID());
			values.put("informacaotecnicagrupoid", informacaoTecnicaCliente.getinformacaotecnicagrupoid());
			values.put("ProdutoID", informacaoTecnicaCliente.getProdutoID());
            values.put("ClienteId", informacaoTecnicaCliente.getClienteId());

            rows_affected = db.getDb().update(this.nome_tabela, values, where, null);
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}

		return rows_affected;
	}

	@Override
	public void Delete(String where) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);
			
			// Appends " WHERE " plus the condition only when where is non-empty, so "" deletes
			// every row. A null where fails on length() and comes back wrapped in a
			// RuntimeException.
			String sql = "DELETE FROM "+nome_tabela;
			
			if(where.length() > 0)
		    	  sql +=" WHERE "+where;
		      
			db.getDb().execSQL(sql);
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}
	}

	@Override
	public Cursor GetCursor(String where, String orderby) {
		try{
			Cursor c;
			// Queries whatever helper db holds without opening one, so db must be open first;
			// GetList opens it outside transaction mode. Columns follow
			// InformacaoTecnicaCliente.colunas, and the caller must close the returned cursor.
			c = db.getDb().query(this.nome_tabela,InformacaoTecnicaCliente.colunas, where, null, null, null, orderby);
				
			return c;
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		try{
			// Returns the first matching row, or null when nothing matches.
			return this.GetList(where, "").get(0);
		}catch(IndexOutOfBoundsException e){
			return null;
		}
	}

	@Override
	public List<?> GetList(String where, String orderby) {
		try{
			if(!this.isTransaction)
		    	db = new DBHelper(context, nome_db);

			// GetCursor reads db, so the helper has to be assigned above before this call.
			Cursor c = this.GetCursor(where, orderby);
			
			List<InformacaoTecnicaCliente> lista = new ArrayList<InformacaoTecnicaCliente>();
			
			InformacaoTecnicaCliente informacaoTecnicaCliente;
			
						
			if (c.moveToFirst()) {				
				do {  
					informacaoTecnicaCliente = new InformacaoTecnicaCliente();

					// Indexes 0 to 4 follow the order of InformacaoTecnicaCliente.colunas;
					// reordering that array without changing these reads would send values to the
					// wrong setters.
					informacaoTecnicaCliente.setRowId(c.getInt(0));
					informacaoTecnicaCliente.setInformacaoTecnicaID(c.getInt(1));
					informacaoTecnicaCliente.setinformacaotecnicagrupoid(c.getInt(2));
					informacaoTecnicaCliente.setProdutoID(c.getInt(3));
                    informacaoTecnicaCliente.setClienteId(c.getInt(4));

                    lista.add(informacaoTecnicaCliente);

				} while (c.moveToNext());
			}
			
			c.close();
			
			return lista;
	             
		}catch(Exception e){
			throw new RuntimeException(e.getMessage());
		}finally{
			if(!this.isTransaction)
	    		db.getDb().close();
		}
	}


  /**
   * Retorna uma lista com os nomes das Informacoes Tecnicas de acordo com os GRUPOS retornados.
   * Este método so deve ser executado depois de todos os dados de Informacoes Tecnicas estarem no device.
   * */
  public List<?> GetInformacoesTecnicas(Integer clienteID, int[] grupos){
    // Set only after the ATTACH runs, so the finally block detaches only what was actually
    // attached.
    boolean attached = false;

    try{
      if(!this.isTransaction)
        db = new DBHelper(context, nome_db);

      StringBuilder stringBuilder = new StringBuilder();
      // Joins one equality per group id with OR, and the last element gets no trailing " OR ". For
      // grupos {3, 7}, lastIndex is 1 and the loop yields "ITC.INFORMACAOTECNICAGRUPOID = 3 OR
      // ITC.INFORMACAOTECNICAGRUPOID = 7". grupos needs at least one id, or the parentheses below
      // stay empty.
      int lastIndex = grupos.length - 1;
      int contador = 0;

      while (contador < grupos.length) {
        if (contador == lastIndex) {
          stringBuilder.append("ITC.INFORMACAOTECNICAGRUPOID = ").append(grupos[contador]);
        } else {
          stringBuilder.append("ITC.INFORMACAOTECNICAGRUPOID = ").append(grupos[contador]).append(" OR ");
        }
        contador++;
      }

      String dbPath_InformacaoTecnica = this.context.getApplicationContext().getDatabasePath("tblInformacaoTecnica.db").getPath();

      // Attaching the technical-information file under schema name IT lets the query join its
      // tblInformacaoTecnica table with this file's view on one connection.
      String query_attach = "ATTACH DATABASE '" + dbPath_InformacaoTecnica + "' AS IT ;";
      db.getDb().execSQL(query_attach);
      attached = true;

      // The parentheses bind the OR chain so the client filter applies to every group: for client
      // 5 this gives "CLIENTEID=5 AND (… = 3 OR … = 7)". Without them, rows of group 7 from any
      // client would match.
      String restricoes = "WHERE ITC.CLIENTEID=" + clienteID + " AND " + "(" + stringBuilder + ")  \n";

      StringBuilder query = new StringBuilder();
      query.append(" SELECT IT.InformacaoTecnicaID, IT.DESCRICAO \n");
      query.append("FROM VW_INFORMACAOTECNICACLIENTE ITC \n");
      query.append("INNER JOIN tblInformacaoTecnica IT ON (IT.INFORMACAOTECNICAID == ITC.INFORMACAOTECNICAID)  \n");
      query.append(restricoes);
      // Grouping on the information id collapses rows that reach the client through several groups
      // or products, so each item is returned once.
      query.append("group by ITC.INFORMACAOTECNICAID, IT.InformacaoTecnicaID");


      Cursor c = db.getDb().rawQuery(query.toString(), null);
      List<InformacaoTecnica> lista = new ArrayList<InformacaoTecnica>();
      InformacaoTecnica informacaoTecnica;


      if (c.moveToFirst()) {
        do {
          informacaoTecnica = new InformacaoTecnica();

          // Column 0 is the id and column 1 the description, matching the SELECT order.
          informacaoTecnica.setInformacaoTecnicaID(c.getInt(0));
          informacaoTecnica.setDescricao(c.getString(1));

          lista.add(informacaoTecnica);

        } while (c.moveToNext());
      }


      //FECHAR CURSOR
      c.close();

      return lista;

    }catch(Exception e){
      throw new RuntimeException(e.getMessage());
    }finally{
      // Outside a transaction the attachment ends when the connection closes below. On a shared
      // connection IT is detached so that a later call can attach it again under the same name.
      if(attached && this.isTransaction)
        db.getDb().execSQL("DETACH DATABASE IT");
      if(!this.isTransaction)
        db.getDb().close();
    }

  }
	
}
