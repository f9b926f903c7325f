/*
 * Stores and reads ColetaConstatacaoItemVarejo records in the tblColetaConstatacaoItemVarejo table
 * of tblColeta.db. It maps entity fields to columns on write and maps cursor rows back to entities
 * on read. Two modes share the db field. Built from a Context, each write, delete or list call
 * opens its own DBHelper and closes the database in its finally block. Built from a DBHelper with
 * isTransaction true, calls reuse that helper and leave it open for the caller. GetList reads
 * through GetCursor, GetById takes the first element of GetList, and caught errors are rethrown as
 * RuntimeException carrying only the original message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItemVarejo;

import java.util.ArrayList;
import java.util.List;

public class ColetaConstatacaoItemVarejoDataAccess extends ProviderDataAccess {

    //*****************************************
    //PRIVATE

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaConstatacaoItemVarejo";

    /**
     * When false, each operation builds a DBHelper and closes it in finally. When true, the helper
     * from the constructor is used as is and never closed here, so the caller owns it and the
     * transaction.
     */
    private boolean isTransaction = false;

    //*****************************************
    //PUBLIC

    public ColetaConstatacaoItemVarejoDataAccess(Context context) {
        // Only context is set, so db stays null until Insert, Update, Delete, GetList or
        // execSqlFree opens a helper. GetCursor therefore cannot be the first call on an instance
        // built this way.
        this.context = context;
    }

    /**
     * context stays null, so this constructor works only with isTransaction true, where no new
     * DBHelper is built.
     */
    public ColetaConstatacaoItemVarejoDataAccess(DBHelper pdb, boolean isTransaction){
        this.db = pdb;
        this.isTransaction = isTransaction;
    }

    @Override
    public long Insert(Object entity) {

        ColetaConstatacaoItemVarejo coletaConstatacaoItemVarejo;

        try {

            if(!isTransaction)
                this.db = new DBHelper(context, nome_db);

            // ColetaConstatacaoItemId is written from the entity together with the other fields,
            // so the caller supplies that value.
            ContentValues initialValues = new ContentValues();

            DateFormat df = new DateFormat();

            //Preenche propriedades do VO
            coletaConstatacaoItemVarejo = (ColetaConstatacaoItemVarejo) entity;

            //Compila os valores no ContentValues para Insert
            //int ColetaConstatacaoItemId, ColetaId, ConstatacaoItemId, ConstatacaoRespostaId, RespostaNumerico, Foto, ModuloFechado, GrupoId
            //String RespostaTexto, RespostaTextoMultLine
            initialValues.put("ColetaConstatacaoItemId", coletaConstatacaoItemVarejo .getColetaConstatacaoItemId());
            initialValues.put("ColetaId", coletaConstatacaoItemVarejo .getColetaId());
            initialValues.put("ConstatacaoItemId", coletaConstatacaoItemVarejo .getConstatacaoItemId());
            initialValues.put("ConstatacaoRespostaId", coletaConstatacaoItemVarejo .getConstatacaoRespostaId());
            initialValues.put("RespostaTexto", coletaConstatacaoItemVarejo .getRespostaTexto());
            initialValues.put("RespostaNumerico", coletaConstatacaoItemVarejo .getRespostaNumerico());
            initialValues.put("Foto", coletaConstatacaoItemVarejo .getFoto());
            initialValues.put("ModuloFechado", coletaConstatacaoItemVarejo .getModuloFechado());
            initialValues.put("GrupoId", coletaConstatacaoItemVarejo .getGrupoId());
            initialValues.put("RespostaTextoMultLine", coletaConstatacaoItemVarejo.getRespostaTextoMultLine());
            // DataInclusaoRegistro does not come from the entity; it is whatever
            // DateUtils.getDateTimeFormatDB() returns at the moment of the insert.
            initialValues.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());

            return this.db.getDb().insert(nome_tabela, "", initialValues);

        } catch(SQLException sqle){
            // Only SQLException is rewrapped here. A ClassCastException from a wrong entity type
            // passes through unwrapped, though the finally block still closes the database.
            throw new RuntimeException(sqle.getMessage());
        } finally {
            if(!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public long Update(Object entity, String whereClause) {

        ColetaConstatacaoItemVarejo coletaConstatacaoItemVarejo;

        try {

            if(!isTransaction)
                this.db = new DBHelper(context, nome_db);

            ContentValues updateValues = new ContentValues();

            DateFormat df = new DateFormat();

            coletaConstatacaoItemVarejo = (ColetaConstatacaoItemVarejo) entity;

            //int ColetaConstatacaoItemId, ColetaId, ConstatacaoItemId, ConstatacaoRespostaId, RespostaNumerico, Foto, ModuloFechado, GrupoId
            //String RespostaTexto, RespostaTextoMultLine
            updateValues.put("ColetaConstatacaoItemId", coletaConstatacaoItemVarejo .getColetaConstatacaoItemId());
            updateValues.put("ColetaId", coletaConstatacaoItemVarejo .getColetaId());
            updateValues.put("ConstatacaoItemId", coletaConstatacaoItemVarejo .getConstatacaoItemId());
            updateValues.put("ConstatacaoRespostaId", coletaConstatacaoItemVarejo .getConstatacaoRespostaId());
            updateValues.put("RespostaTexto", coletaConstatacaoItemVarejo .getRespostaTexto());
            updateValues.put("RespostaNumerico", coletaConstatacaoItemVarejo .getRespostaNumerico());
            updateValues.put("Foto", coletaConstatacaoItemVarejo .getFoto());
            updateValues.put("ModuloFechado", coletaConstatacaoItemVarejo .getModuloFechado());
            updateValues.put("GrupoId", coletaConstatacaoItemVarejo .getGrupoId());
            updateValues.put("RespostaTextoMultLine", coletaConstatacaoItemVarejo.getRespostaTextoMultLine());
            // Every update rewrites DataInclusaoRegistro with the current DateUtils value, so the
            // column holds the time of the last write.
            updateValues.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());

            // The where clause goes in as raw text with no bound arguments, so any values must
            // already be literal SQL inside it. The result is the count of changed rows, widened
            // to long.
            return this.db.getDb().update(nome_tabela, updateValues, whereClause, null);

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public void Delete(String whereClause) {

        try {

            String Sql;

            if(!isTransaction)
                this.db = new DBHelper(context, nome_db);

            Sql = "DELETE FROM " + nome_tabela;

            // An empty whereClause deletes every row of the table. A null one throws inside the
            // try and reaches the caller as RuntimeException after finally closes the database.
            Sql = (whereClause.length() > 0) ? Sql + " WHERE " + whereClause : Sql;

            this.db.getDb().execSQL(Sql);

        } catch(Exception e){
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!isTransaction)
                this.db.getDb().close();
        }
    }

    @Override
    public Cursor GetCursor(String whereClause, String orderBy) {

        Cursor cur;

        try {

            // The projection is ColetaConstatacaoItem.colunas, and GetList reads positions 0 to 9
            // in that array's order, so reordering the array shifts every field read.
            String[] column = ColetaConstatacaoItem.colunas;

            // Nothing is opened or closed here and the cursor comes back open. The caller must
            // have db ready and must close the cursor, as GetList does.
            cur = this.db.getDb().query(
                    nome_tabela,
                    column,
                    whereClause,
                    null,
                    null,
                    null,
                    orderBy
            );

            return cur;

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first matching row, or null when nothing matches; errors are thrown. No ORDER
     * BY is applied, so with several matches the row returned is not fixed.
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

            if(!isTransaction)
                this.db = new DBHelper(context, nome_db);

            cur = GetCursor(whereClause, orderBy);
            ltt = new ArrayList();

            if(cur.moveToFirst()) {
                do {

                    ColetaConstatacaoItemVarejo coletaConstatacaoItemVarejo = new ColetaConstatacaoItemVarejo();

                    coletaConstatacaoItemVarejo.setColetaConstatacaoItemId(cur.getInt(0));
                    coletaConstatacaoItemVarejo.setColetaId(cur.getInt(1));
                    coletaConstatacaoItemVarejo.setConstatacaoItemId(cur.getInt(2));
                    coletaConstatacaoItemVarejo.setConstatacaoRespostaId(cur.getInt(3));
                    coletaConstatacaoItemVarejo.setRespostaTexto(cur.getString(4));
                    coletaConstatacaoItemVarejo.setRespostaNumerico(cur.getInt(5));
                    coletaConstatacaoItemVarejo.setFoto(cur.getInt(6));
                    coletaConstatacaoItemVarejo.setFoto(cur.getInt(6));
                    coletaConstatacaoItemVarejo.setModuloFechado(cur.getInt(7));
                    coletaConstatacaoItemVarejo.setGrupoId(cur.getInt(8));
                    coletaConstatacaoItemVarejo.setRespostaTextoMultLine(cur.getString(9));
                    // This column is found by name, not position, so the projection must include
                    // DataInclusaoRegistro; otherwise getColumnIndex gives -1 and the read fails.
                    coletaConstatacaoItemVarejo.setDataRegistro(cur.getString(cur.getColumnIndex("DataInclusaoRegistro")));
                    ltt.add(coletaConstatacaoItemVarejo);

                } while (cur.moveToNext());
            }

            cur.close();

        } catch(Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!isTransaction)
                this.db.getDb().close();
        }

        // No matching rows yield an empty list, not null.
        return ltt;
    }

    /**
     * Runs the given SQL text verbatim under the same open-and-close rule and returns nothing, so
     * it suits statements without a result set.
     */
    public void execSqlFree(String sql) {
        try {

            if(!isTransaction)
                this.db = new DBHelper(context, nome_db);

            this.db.getDb().execSQL(sql);

        } catch(Exception e){
            throw new RuntimeException(e.getMessage());
        } finally {
            if(!isTransaction)
                this.db.getDb().close();
        }
    }
}
