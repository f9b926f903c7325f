/*
 * Maps ColetaBomRisco entities to rows of tblColetaBomRisco and back, with insert, update, delete
 * and query methods that override ProviderDataAccess. Each method works in one of two modes chosen
 * at construction. With only a Context, a call opens its own DBHelper at the start and closes the
 * database in finally. With a supplied DBHelper and isTransaction true, it reuses that helper and
 * leaves it open, so a caller can group several writes on one connection. GetById goes through
 * GetList, which opens the connection and then calls GetCursor, which never opens one itself.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaBomRisco;

import java.util.ArrayList;
import java.util.List;

public class ColetaBomRiscoDataAccess extends ProviderDataAccess {

    /**
     * Database file opened in non-transaction mode; the other data-access classes here open the
     * same file name, each working on its own table.
     */
    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaBomRisco";
    /**
     * When true, no method opens or closes a connection: the caller owns the DBHelper passed in
     * and must close it. It stays false with the Context constructor.
     */
    private boolean isTransaction = false;

    /**
     * Non-transaction mode: db is not set here but is created anew inside each call, so context
     * must stay usable for as long as this object is used.
     */
    public ColetaBomRiscoDataAccess(Context context) {
        this.context = context;
    }

    /**
     * Transaction mode when isTransaction is true: db is used as is and never closed here. With
     * false, each call replaces db with a new DBHelper built from context, which this constructor
     * does not set.
     */
    public ColetaBomRiscoDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * Copies the 20 entity fields into ContentValues by column name and returns the row ID
     * reported by insert; ColetaBomRiscoID is not written. Only SQLException is wrapped, so a
     * ClassCastException from an obj of another type leaves the method as is, though finally still
     * runs.
     */
    @Override
    public long Insert(Object obj) {

        ContentValues cv;
        long rowID = 0;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                // A fresh helper per call; it must be assigned before the finally block, which
                // closes db.getDb().
                this.db = new DBHelper(this.context, nome_db);
            }

            cv = new ContentValues();

            ColetaBomRisco entidade = (ColetaBomRisco) obj;

            cv.put("ColetaID", entidade.getColetaID());

            cv.put("BomRiscoUtilizacaoID", entidade.getBomRiscoUtilizacaoID());

            cv.put("BomRiscoGaragemID", entidade.getBomRiscoGaragemID());

            cv.put("BomRiscoTipoCondutorID", entidade.getBomRiscoTipoCondutorID());

            cv.put("ProponenteEstadoCivilID", entidade.getProponenteEstadoCivilID());

            cv.put("ProponenteSexo", entidade.getProponenteSexo());

            cv.put("ProponenteDataNascimento", entidade.getProponenteDataNascimento());

            cv.put("ProponenteNrCNH", entidade.getProponenteNrCNH());

            cv.put("ProponenteDataHabilitacao", entidade.getProponenteDataHabilitacao());

            cv.put("ProponenteAtividadeProfissional", entidade.getProponenteAtividadeProfissional());

            cv.put("ProponenteUF", entidade.getProponenteUF());

            cv.put("CondutorNome", entidade.getCondutorNome());

            cv.put("CondutorEstadoCivilID", entidade.getCondutorEstadoCivilID());

            cv.put("CondutorCPF", entidade.getCondutorCPF());

            cv.put("CondutorDataNascimento", entidade.getCondutorDataNascimento());

            cv.put("CondutorNrCNH", entidade.getCondutorNrCNH());

            cv.put("CondutorUFCNH", entidade.getCondutorUFCNH());

            cv.put("CondutorDataHabilitacao", entidade.getCondutorDataHabilitacao());

            cv.put("CidadeMaiorCirculacao", entidade.getCidadeMaiorCirculacao());

            cv.put("CidadeRealizacaoColeta", entidade.getCidadeRealizacaoColeta());

            // Insere no Database
            rowID = this.db.getDb().insert(nome_tabela, "", cv);

        }
        catch(SQLException e) {

            throw new RuntimeException(e.getMessage());

        }
        finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                // Runs even after an exception, so a non-transaction call never leaves its
                // connection open; in transaction mode the database stays open for the caller.
                db.getDb().close();
            }

        }

        return rowID;

    }

    /**
     * Writes all 20 columns, ColetaID included, to every row matching criterio and returns the
     * count of rows changed. No whereArgs are passed, so criterio must hold its values inline, and
     * a null or empty criterio updates the whole table. Unlike Insert, any exception is wrapped.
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

            ColetaBomRisco entidade = (ColetaBomRisco) obj;

            cv.put("ColetaID", entidade.getColetaID());

            cv.put("BomRiscoUtilizacaoID", entidade.getBomRiscoUtilizacaoID());

            cv.put("BomRiscoGaragemID", entidade.getBomRiscoGaragemID());

            cv.put("BomRiscoTipoCondutorID", entidade.getBomRiscoTipoCondutorID());

            cv.put("ProponenteEstadoCivilID", entidade.getProponenteEstadoCivilID());

            cv.put("ProponenteSexo", entidade.getProponenteSexo());

            cv.put("ProponenteDataNascimento", entidade.getProponenteDataNascimento());

            cv.put("ProponenteNrCNH", entidade.getProponenteNrCNH());

            cv.put("ProponenteDataHabilitacao", entidade.getProponenteDataHabilitacao());

            cv.put("ProponenteAtividadeProfissional", entidade.getProponenteAtividadeProfissional());

            cv.put("ProponenteUF", entidade.getProponenteUF());

            cv.put("CondutorNome", entidade.getCondutorNome());

            cv.put("CondutorEstadoCivilID", entidade.getCondutorEstadoCivilID());

            cv.put("CondutorCPF", entidade.getCondutorCPF());

            cv.put("CondutorDataNascimento", entidade.getCondutorDataNascimento());

            cv.put("CondutorNrCNH", entidade.getCondutorNrCNH());

            cv.put("CondutorUFCNH", entidade.getCondutorUFCNH());

            cv.put("CondutorDataHabilitacao", entidade.getCondutorDataHabilitacao());

            cv.put("CidadeMaiorCirculacao", entidade.getCidadeMaiorCirculacao());

            cv.put("CidadeRealizacaoColeta", entidade.getCidadeRealizacaoColeta());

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
     * Deletes rows matching criterio, or all rows when it is empty; e.g. "ColetaID = 5" builds
     * DELETE FROM tblColetaBomRisco WHERE ColetaID = 5. A null criterio fails on length() and
     * surfaces as a RuntimeException.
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
     * Queries with ColetaBomRisco.colunas as the column list, whose order fixes the indices
     * GetList reads. It uses db as it stands and opens nothing. In non-transaction mode it must
     * therefore run after a call has opened db and before that call closes it, which is what
     * GetList does.
     */
    @Override
    public Cursor GetCursor(String criterio, String ordem) {

        try {


            // Cria Cursor
            return this.db.getDb().query(nome_tabela, ColetaBomRisco.colunas, criterio, null, null, null, ordem);

        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());

        }
    }

    /**
     * If several rows satisfy the condition, only the first in query order is returned.
     */
    @Override
    public Object GetById(String id) {

        try{

            // id is used as the whole WHERE clause, so it must be a full condition such as a
            // column comparison. No match makes the method return null; errors are thrown.
            List<?> lista = GetList(id, "");

            return lista.get(0);

        }
        catch(IndexOutOfBoundsException e) {

            return null;

        }
    }

    /**
     * Turns each cursor row into a new ColetaBomRisco using positional indices 0 to 20; an empty
     * result yields an empty list, not null.
     */
    @Override
    public List<?> GetList(String criterio, String ordem) {

        Cursor result;
        List<ColetaBomRisco> lista;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            // Cria Cursor
            result = this.GetCursor(criterio, ordem);

            // Inicializa lista
            lista = new ArrayList<ColetaBomRisco>();

            // Popula lista
            if (result.moveToFirst()) {
                do {

                    ColetaBomRisco entidade = new ColetaBomRisco();

                    // Index 0 is the row ID, which Insert never writes. The remaining indices must
                    // follow the order of ColetaBomRisco.colunas; e.g. index 13 is read with
                    // getInt as CondutorEstadoCivilID.
                    entidade.setColetaBomRiscoID(result.getInt(0));

                    entidade.setColetaID(result.getInt(1));

                    entidade.setBomRiscoUtilizacaoID(result.getInt(2));

                    entidade.setBomRiscoGaragemID(result.getInt(3));

                    entidade.setBomRiscoTipoCondutorID(result.getInt(4));

                    entidade.setProponenteEstadoCivilID(result.getInt(5));

                    entidade.setProponenteSexo(result.getString(6));

                    entidade.setProponenteDataNascimento(result.getString(7));

                    entidade.setProponenteNrCNH(result.getString(8));

                    entidade.setProponenteDataHabilitacao(result.getString(9));

                    entidade.setProponenteAtividadeProfissional(result.getString(10));

                    entidade.setProponenteUF(result.getString(11));

                    entidade.setCondutorNome(result.getString(12));

                    entidade.setCondutorEstadoCivilID(result.getInt(13));

                    entidade.setCondutorCPF(result.getString(14));

                    entidade.setCondutorDataNascimento(result.getString(15));

                    entidade.setCondutorNrCNH(result.getString(16));

                    entidade.setCondutorUFCNH(result.getString(17));

                    entidade.setCondutorDataHabilitacao(result.getString(18));

                    entidade.setCidadeMaiorCirculacao(result.getString(19));

                    entidade.setCidadeRealizacaoColeta(result.getString(20));

                    lista.add(entidade);

                }
                while (result.moveToNext());
            }

            // The cursor is closed before finally closes the database, because it cannot be read
            // once its connection is gone.
            result.close();

        } catch(Exception e){

            throw new RuntimeException(e.getMessage());

        } finally {

            // Fecha conexão com DB
            if(!this.isTransaction) {
                db.getDb().close();
            }

        }

        return lista;  // Retorna a lista

    }

}
