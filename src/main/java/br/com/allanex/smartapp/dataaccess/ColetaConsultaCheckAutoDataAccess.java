/*
 * Reads and writes ColetaConsultaCheckAuto records in the tblColetaConsultaCheckAuto table of
 * tblColeta.db. The constructor used fixes the isTransaction flag. That flag decides whether a
 * call opens and closes its own DBHelper or works on a helper owned by the caller. Writes copy
 * seven entity fields into ContentValues. GetList turns each cursor row back into an entity by
 * column position, and GetById returns the first entry of that list or null.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;

import java.util.ArrayList;
import java.util.List;

public class ColetaConsultaCheckAutoDataAccess extends ProviderDataAccess{
    //*****************************************
    //PRIVATE

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaConsultaCheckAuto";

    /**
     * Decides who owns the connection: false opens a helper per call and closes it in finally,
     * while true uses the given helper and leaves it open.
     */
    private boolean isTransaction = false;

    //*****************************************
    //PUBLIC

    public ColetaConsultaCheckAutoDataAccess(Context pcontext) {
        this.context = pcontext;
    }

    /**
     * No context is stored, so instances from this constructor need isTransaction true.
     */
    public ColetaConsultaCheckAutoDataAccess(DBHelper pdb, boolean isTransaction){
        this.db = pdb;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object object) {

        ColetaConsultaCheckAuto colConsAuto;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues initialValues = new ContentValues();

            colConsAuto = (ColetaConsultaCheckAuto) object;

            //Compila os valores no ContentValues para Insert
            initialValues.put("ColetaID", colConsAuto.getColetaID());
            initialValues.put("Consulta", colConsAuto.getConsulta());
            initialValues.put("ConsultaHTML", colConsAuto.getConsultaHTML());
            initialValues.put("ConsultaLaudoTecnico", colConsAuto.getConsultaLaudoTecnico());
            initialValues.put("Erro", colConsAuto.getErro());
            initialValues.put("FlagLiberacao", colConsAuto.getFlagLiberacao());
            initialValues.put("ConsultaID", colConsAuto.getConsultaID());
            // Returns the database's insert result. Exceptions other than SQLException, such as a
            // failed cast of object, pass through without wrapping.
            return this.db.getDb().insert(this.nome_tabela, "", initialValues);

        } catch(SQLException sqle){
            throw new RuntimeException(sqle.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public long Update(Object object, String whereClause) {

        ColetaConsultaCheckAuto colConsAuto;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues updateValues = new ContentValues();

            colConsAuto = (ColetaConsultaCheckAuto) object;

            updateValues.put("ColetaID", colConsAuto.getColetaID());
            updateValues.put("Consulta", colConsAuto.getConsulta());
            updateValues.put("ConsultaHTML", colConsAuto.getConsultaHTML());
            updateValues.put("ConsultaLaudoTecnico", colConsAuto.getConsultaLaudoTecnico());
            updateValues.put("Erro", colConsAuto.getErro());
            updateValues.put("FlagLiberacao", colConsAuto.getFlagLiberacao());
            updateValues.put("ConsultaID", colConsAuto.getConsultaID());
            // whereClause is raw SQL text with no arguments, and the return value is the
            // changed-row count.
            return this.db.getDb().update(this.nome_tabela, updateValues, whereClause, null);

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public void Delete(String whereClause) {

        try {

            String Sql;

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            Sql = "DELETE FROM " + this.nome_tabela;

            // An empty whereClause yields a bare DELETE FROM that empties the table; a null one
            // fails and is rethrown as RuntimeException.
            Sql = (whereClause.length() > 0) ? Sql + " WHERE " + whereClause : Sql;

            this.db.getDb().execSQL(Sql);

        } catch(Exception e){
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public Cursor GetCursor(String whereClause, String orderBy) {

        Cursor cur;

        try {

            // GetList's reads at positions 0 to 6 assume colunas lists ColetaID, Consulta,
            // ConsultaHTML, ConsultaLaudoTecnico, Erro, FlagLiberacao and ConsultaID in that
            // order.
            String[] column = ColetaConsultaCheckAuto.colunas;

            cur = this.db.getDb().query(
                    nome_tabela,
                    column,
                    whereClause,
                    null,
                    null,
                    null,
                    orderBy
            );

            // The cursor is returned open and db is not touched, so the caller closes the cursor
            // and must have opened db first.
            return cur;

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first row GetList finds with no ordering, or null when the list is empty; other
     * failures still arrive as RuntimeException.
     */
    @Override
    public Object GetById(String whereClause) {

        try {

            List<?> lst;
            lst = GetList(whereClause, "");
            return lst.get(0);

        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String whereClause, String orderBy) {
        // Starts as null so the finally block can tell whether a cursor was ever obtained.
        Cursor cur = null;
        List ltt;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            cur = GetCursor(whereClause, orderBy);
            ltt = new ArrayList();

            if(cur.moveToFirst()) {
                do {

                    ColetaConsultaCheckAuto colConsultaCheckAuto = new ColetaConsultaCheckAuto();

                    colConsultaCheckAuto.setColetaID(cur.getInt(0));
                    colConsultaCheckAuto.setConsulta(cur.getString(1));
                    colConsultaCheckAuto.setConsultaHTML(cur.getString(2));
                    colConsultaCheckAuto.setConsultaLaudoTecnico(cur.getString(3));
                    colConsultaCheckAuto.setErro(cur.getInt(4));
                    colConsultaCheckAuto.setFlagLiberacao(cur.getInt(5));
                    colConsultaCheckAuto.setConsultaID(cur.getInt(6));

                    ltt.add(colConsultaCheckAuto);

                } while (cur.moveToNext());
            }

            cur.close();

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            // Closes the cursor when an exception skipped the close above; the isClosed check
            // keeps the normal path from closing it twice.
            if(cur != null && !cur.isClosed())
                cur.close();
            if(!this.isTransaction)
                this.db.getDb().close();
        }

        return ltt;
    }

    /**
     * Runs caller-supplied SQL text verbatim under the same connection rule and returns nothing.
     */
    public void execSqlFree(String sql) {
        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            this.db.getDb().execSQL(sql);

        } catch(Exception e){
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }
    }
}
