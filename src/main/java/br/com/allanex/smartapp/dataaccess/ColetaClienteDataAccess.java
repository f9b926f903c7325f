/*
 * Stores ColetaCliente records in tblColetaCliente and reads them back, using the same pattern as
 * its sibling classes: either a connection opened per call or a shared transaction, chosen by
 * which constructor is used. Insert and Update copy eight named fields into ContentValues. GetList
 * rebuilds entities from positional cursor columns, and GetById takes the first result of GetList.
 * execSqlFree runs any SQL statement under the same connection rules.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaCliente;

import java.util.ArrayList;
import java.util.List;

public class ColetaClienteDataAccess extends ProviderDataAccess {

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaCliente";
    /**
     * True only through the second constructor; every method then uses the given DBHelper and
     * leaves closing it to the caller.
     */
    private boolean isTransaction = false;

    public ColetaClienteDataAccess(Context context) {
        this.context = context;
    }

    /**
     * With isTransaction false, db is replaced by a new helper on each call, built from context,
     * which this constructor does not set.
     */
    public ColetaClienteDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * Writes eight columns, ColetaID through CentroCusto, and returns the ID reported by insert;
     * ColetaClienteID is not written. Only SQLException is converted, so a wrong obj type throws
     * ClassCastException directly.
     */
    @Override
    public long Insert(Object obj) {

        ContentValues cv;
        long rowID = 0;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            cv = new ContentValues();

            ColetaCliente entidade = (ColetaCliente) obj;

            cv.put("ColetaID", entidade.getColetaID());

            cv.put("NrVistoriaCliente", entidade.getNrVistoriaCliente());

            cv.put("NrApolice", entidade.getNrApolice());

            cv.put("CodDBU", entidade.getCodDBU());

            cv.put("GrupoCota", entidade.getGrupoCota());

            cv.put("Agencia", entidade.getAgencia());

            cv.put("FilialDiretoria", entidade.getFilialDiretoria());

            cv.put("CentroCusto", entidade.getCentroCusto());

            // Insere no Database
            rowID = this.db.getDb().insert(nome_tabela, "", cv);

        }
        catch(SQLException e) {

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

        return rowID;

    }

    /**
     * Overwrites the same eight columns on every row matching criterio and returns how many rows
     * changed. criterio carries its values inline because no whereArgs are given, and a null or
     * empty criterio affects all rows.
     */
    @Override
    public long Update(Object obj, String criterio) {

        ContentValues cv;
        long update = 0;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            ColetaCliente entidade = (ColetaCliente) obj;

            cv.put("ColetaID", entidade.getColetaID());

            cv.put("NrVistoriaCliente", entidade.getNrVistoriaCliente());

            cv.put("NrApolice", entidade.getNrApolice());

            cv.put("CodDBU", entidade.getCodDBU());

            cv.put("GrupoCota", entidade.getGrupoCota());

            cv.put("Agencia", entidade.getAgencia());

            cv.put("FilialDiretoria", entidade.getFilialDiretoria());

            cv.put("CentroCusto", entidade.getCentroCusto());

            // Altera no DB
            update = db.getDb().update(nome_tabela, cv, criterio, null);

        }
        catch(Exception e) {

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

        return update;

    }

    /**
     * An empty criterio omits the WHERE clause and clears the table; a null one throws on length()
     * and is rethrown as RuntimeException.
     */
    @Override
    public void Delete(String criterio) {

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            String SQL = "DELETE FROM " + nome_tabela;

            if(criterio.length() > 0) {
                SQL += " WHERE " + criterio;
            }

            db.getDb().execSQL(SQL);

        }
        catch(Exception e) {

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

    }

    /**
     * Opens no connection. In non-transaction mode, callers get a usable cursor only through
     * GetList, which opens db first and reads the cursor before closing it.
     */
    @Override
    public Cursor GetCursor(String criterio, String ordem) {

        try {


            // Cria Cursor
            return this.db.getDb().query(nome_tabela, ColetaCliente.colunas, criterio, null, null, null, ordem);

        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());

        }

    }

    /**
     * If several rows match, only the first in query order is returned.
     */
    @Override
    public Object GetById(String id) {

        try{

            // id is the full WHERE clause. No match returns null; errors are thrown.
            List<?> lista = GetList(id, "");

            return lista.get(0);

        }
        catch(IndexOutOfBoundsException e) {

            return null;

        }

    }

    /**
     * Builds one ColetaCliente per row; no rows gives an empty list.
     */
    @Override
    public List<?> GetList(String criterio, String ordem) {

        Cursor result;
        List<ColetaCliente> lista;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            // Cria Cursor
            result = this.GetCursor(criterio, ordem);

            // Inicializa lista
            lista = new ArrayList<ColetaCliente>();

            // Popula lista
            if (result.moveToFirst()) {
                do {

                    ColetaCliente entidade = new ColetaCliente();

                    // All nine columns, IDs included, are read as strings. The indices assume
                    // ColetaCliente.colunas has CodDBU last, at 8, after CentroCusto. The order of
                    // the puts in Insert plays no part here, since ContentValues are matched by
                    // name.
                    entidade.setColetaClienteID(result.getString(0));

                    entidade.setColetaID(result.getString(1));

                    entidade.setNrVistoriaCliente(result.getString(2));

                    entidade.setNrApolice(result.getString(3));

                    entidade.setGrupoCota(result.getString(4));

                    entidade.setAgencia(result.getString(5));

                    entidade.setFilialDiretoria(result.getString(6));

                    entidade.setCentroCusto(result.getString(7));

                    entidade.setCodDBU(result.getString(8));

                    lista.add(entidade);

                }
                while (result.moveToNext());
            }

            // Closed before finally closes the database that the cursor still depends on.
            result.close();

        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

        return lista;  // Retorna a lista

    }

    /**
     * Runs any statement through execSQL, opening and closing its own connection in
     * non-transaction mode. It returns nothing, so it serves writes and schema changes rather than
     * queries.
     */
    public void execSqlFree(String sql){

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            db.getDb().execSQL(sql);

        }
        catch(Exception e) {

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

    }

}
