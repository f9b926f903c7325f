/*
 * Writes and reads rows of the tblColetaDecodificadorAtacado table in tblColeta.db. Insert takes a
 * Decodificador object, while Update and GetList work with ColetaDecodificadorAtacado, so the two
 * write paths expect different entity types. The isTransaction flag set by the constructor decides
 * whether each call opens and closes its own DBHelper or uses one owned by the caller. GetById
 * returns the first entity GetList builds, or null when there is none.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;
import br.com.allanex.smartapp.entities.Decodificador;

import java.util.ArrayList;
import java.util.List;

public class ColetaDecodificadorAtacadoDataAccess extends ProviderDataAccess {

    //*****************************************
    //PRIVATE

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaDecodificadorAtacado";

    /**
     * False makes each write, delete or list call open a DBHelper and close it in finally; true
     * reuses the caller's helper and never closes it here.
     */
    private boolean isTransaction = false;

    //*****************************************
    //PUBLIC

    public ColetaDecodificadorAtacadoDataAccess(Context context) {
        // Only context is stored, so GetCursor on its own depends on db already pointing at an
        // open helper.
        this.context = context;
    }

    /**
     * context stays null, so use this constructor with isTransaction true.
     */
    public ColetaDecodificadorAtacadoDataAccess(DBHelper pdb, boolean isTransaction){
        this.db = pdb;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object entity) {

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues initialValues = new ContentValues();

            Decodificador decodificador;

            // The cast expects a Decodificador. Any other type throws ClassCastException, which
            // the SQLException catch does not wrap, though finally still closes the database.
            decodificador = (Decodificador) entity;

            //Compila os valores no ContentValues para Insert
            initialValues.put("ColetaId", decodificador.getColetaID()); 
            initialValues.put("DescricaoCorretaVin", decodificador.getDescricaoCorretaVin());
            initialValues.put("DescricaoErro", decodificador.getDescricaoErro());
            initialValues.put("DescricaoFornecida", decodificador.getDescricaoFornecida());
            initialValues.put("EhErro", decodificador.getEhErro());
            initialValues.put("PosicoesRotulo", decodificador.getPosicoesRotulo());
            initialValues.put("Possibilidade", decodificador.getPossibilidade());
            initialValues.put("Rotulo", decodificador.getRotulo());

            // Eight columns are written and ColetaDecodificadorAtacadoId is not among them, so
            // that value on the new row is left to the table.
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

        ColetaDecodificadorAtacado allanexColetaDecodificadorAtacado;

        try {

            if(!this.isTransaction)
                this.db = new DBHelper(this.context, this.nome_db);

            ContentValues updateValues = new ContentValues();

            DateFormat df = new DateFormat();

            // Here the entity must be a ColetaDecodificadorAtacado, not the Decodificador that
            // Insert takes.
            allanexColetaDecodificadorAtacado = (ColetaDecodificadorAtacado) entity;

            // Unlike Insert, Update also writes ColetaDecodificadorAtacadoId, so every matched row
            // takes the entity's id value.
            updateValues.put("ColetaDecodificadorAtacadoId", allanexColetaDecodificadorAtacado.getColetaDecodificadorAtacadoId());
            updateValues.put("ColetaId", allanexColetaDecodificadorAtacado.getColetaId());
            updateValues.put("DescricaoCorretaVin", allanexColetaDecodificadorAtacado.getDescricaoCorretaVin());
            updateValues.put("DescricaoErro", allanexColetaDecodificadorAtacado.getDescricaoErro());
            updateValues.put("DescricaoFornecida", allanexColetaDecodificadorAtacado.getDescricaoFornecida());
            updateValues.put("EhErro", allanexColetaDecodificadorAtacado.getEhErro());
            updateValues.put("PosicoesRotulo", allanexColetaDecodificadorAtacado.getPosicoesRotulo());
            updateValues.put("Possibilidade", allanexColetaDecodificadorAtacado.getPossibilidade());
            updateValues.put("Rotulo", allanexColetaDecodificadorAtacado.getRotulo());

            // whereClause is passed as literal SQL with no arguments, and the changed-row count is
            // returned.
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

            // With an empty whereClause the statement has no WHERE and clears the table; a null
            // one fails and comes back as RuntimeException.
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

            // Positions 0 to 8 read in GetList follow the order of
            // ColetaDecodificadorAtacado.colunas.
            String[] column = ColetaDecodificadorAtacado.colunas;

            cur = this.db.getDb().query(
                    nome_tabela,
                    column,
                    whereClause,
                    null,
                    null,
                    null,
                    orderBy
            );

            // The open cursor goes back to the caller, who must close it; db must already be open.
            return cur;

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first match, or null when there is none; errors are thrown. With no ORDER BY, which
     * of several matches comes back is not fixed.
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

                    ColetaDecodificadorAtacado coletaDecodificadorAtacado = new ColetaDecodificadorAtacado();

                    // Only position 0 is read as an int. ColetaId, EhErro and the other columns
                    // arrive as strings.
                    coletaDecodificadorAtacado.setColetaDecodificadorAtacadoId(cur.getInt(0));
                    coletaDecodificadorAtacado.setColetaId(cur.getString(1));
                    coletaDecodificadorAtacado.setDescricaoCorretaVin(cur.getString(2));
                    coletaDecodificadorAtacado.setDescricaoErro(cur.getString(3));
                    coletaDecodificadorAtacado.setDescricaoFornecida(cur.getString(4));
                    coletaDecodificadorAtacado.setEhErro(cur.getString(5));
                    coletaDecodificadorAtacado.setPosicoesRotulo(cur.getString(6));
                    coletaDecodificadorAtacado.setPossibilidade(cur.getString(7));
                    coletaDecodificadorAtacado.setRotulo(cur.getString(8));

                    ltt.add(coletaDecodificadorAtacado);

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
