/*
 * Maps ColetaCorretor entities to and from the tblColetaCorretor table of tblColeta.db. Depending
 * on the constructor, each call either opens and closes its own DBHelper or uses one the caller
 * shares inside a transaction. Insert and Update send four fields: ColetaID, CodigoCorretorCia,
 * CodigoCorretorSUSEP and NomeCorretor. GetList reads five positions, the first being
 * ColetaCorretoraID, all as strings.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaCorretor;

import java.util.ArrayList;
import java.util.List;

public class ColetaCorretorDataAccess extends ProviderDataAccess {

    //*****************************************
    //PRIVATE

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaCorretor";

    /**
     * False means each write, delete or list call opens a DBHelper and closes it in finally. True
     * means the helper passed in is used and left open for its owner.
     */
    private boolean isTransaction = false;

    //*****************************************
    //PUBLIC

    public ColetaCorretorDataAccess(Context context) {
        // db is not set here. GetCursor uses whatever db holds, so it is reached through GetList,
        // which opens a helper first.
        this.context = context;
    }

    /**
     * No context is kept, so this constructor goes with isTransaction true.
     */
    public ColetaCorretorDataAccess(DBHelper pdb, boolean isTransaction){
        this.db = pdb;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object entity) {

        ColetaCorretor colCor;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues initialValues = new ContentValues();

            DateFormat df = new DateFormat();

            //Preenche propriedades do VO
            colCor = (ColetaCorretor) entity;

            //Compila os valores no ContentValues para Insert
            initialValues.put("ColetaID", colCor.getColetaID());
            initialValues.put("CodigoCorretorCia", colCor.getCodigoCorretorCia());
            initialValues.put("CodigoCorretorSUSEP", colCor.getCodigoCorretorSUSEP());
            initialValues.put("NomeCorretor", colCor.getNomeCorretor());

            // ColetaCorretoraID is not among the inserted values, so its value on the new row is
            // left to the table.
            return this.db.getDb().insert(nome_tabela, "", initialValues);

        } catch(SQLException sqle){
            throw new RuntimeException(sqle.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public long Update(Object entity, String whereClause) {

        ColetaCorretor colCor;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues updateValues = new ContentValues();

            DateFormat df = new DateFormat();

            //Preenche propriedades do VO
            colCor = (ColetaCorretor) entity;

            //Compila os valores no ContentValues para Update
            updateValues.put("ColetaID", colCor.getColetaID());
            updateValues.put("CodigoCorretorCia", colCor.getCodigoCorretorCia());
            updateValues.put("CodigoCorretorSUSEP", colCor.getCodigoCorretorSUSEP());
            updateValues.put("NomeCorretor", colCor.getNomeCorretor());

            // Update also leaves ColetaCorretoraID untouched. whereClause is raw SQL with no bound
            // arguments, and the changed-row count is returned.
            return this.db.getDb().update(nome_tabela, updateValues, whereClause, null);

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

            Sql = "DELETE FROM " + nome_tabela;

            // An empty whereClause removes all rows; a null one throws and comes back as
            // RuntimeException after finally closes the database.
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

            // The order of ColetaCorretor.colunas fixes the positions 0 to 4 that GetList reads.
            String[] column = ColetaCorretor.colunas;

            cur = this.db.getDb().query(
                    nome_tabela,
                    column,
                    whereClause,
                    null,
                    null,
                    null,
                    orderBy
            );

            // The cursor is returned open, so closing it is the caller's job.
            return cur;

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first match, or null when there is no match; errors are thrown. The row chosen
     * among several matches is not fixed.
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
        Cursor cur;
        List ltt;


        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            cur = GetCursor(whereClause, orderBy);
            ltt = new ArrayList();

            if(cur.moveToFirst()) {
                do {

                    ColetaCorretor colCor = new ColetaCorretor();

                    // All five columns are read with getString, the ids included, so the entity
                    // receives every value as text.
                    colCor.setColetaCorretoraID(cur.getString(0));
                    colCor.setColetaID(cur.getString(1));
                    colCor.setCodigoCorretorCia(cur.getString(2));
                    colCor.setCodigoCorretorSUSEP(cur.getString(3));
                    colCor.setNomeCorretor(cur.getString(4));

                    ltt.add(colCor);

                } while (cur.moveToNext());
            }

            cur.close();

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!this.isTransaction)
                this.db.getDb().close();
        }

        // No matching rows give an empty list, not null.
        return ltt;
    }
}
