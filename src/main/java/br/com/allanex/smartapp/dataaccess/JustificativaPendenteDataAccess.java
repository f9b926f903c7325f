/*
 * Keeps pending justification records in tblJustificativaPendente. It also reads them, and a list
 * of motives, joined with data from other database files attached to the current connection. Each
 * method either opens its own DBHelper on this file and closes it, or uses a caller's helper in
 * transaction mode and leaves it open. Insert stamps DataRegistro with the current time and Update
 * stamps DataAtualizacao. The CL, PR and MO attachments are made only when isAttached reports them
 * missing and are never detached here, so they last as long as the connection. createDataBase
 * creates the table when it is missing.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Motivo;

import java.util.ArrayList;
import java.util.List;

public class JustificativaPendenteDataAccess extends ProviderDataAccess {

    private static final String TAG = JustificativaPendenteDataAccess.class.getSimpleName();

    /**
     * When true, db is the caller's open helper and is never opened or closed here; when false,
     * each call opens one on nome_db and closes it at the end.
     */
    private boolean isTransaction;
    private String nome_db = "tblJustificativaPendente.db";
    private String nome_tabela  = "tblJustificativaPendente";

    public JustificativaPendenteDataAccess(Context ctx) {
        this.isTransaction = false;
        this.context = ctx;
    }

    /**
     * @param db actually db opened
     * */
    public JustificativaPendenteDataAccess(DBHelper db, boolean isTransaction){
        this.isTransaction = false;
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * Builds a row from a JustificativaPendente and returns the insert result.
     * JustificativaPendenteID is not written, and DataAtualizacao is taken from the entity as
     * given.
     */
    @Override
    public long Insert(Object value) {
        try{
            if(!this.isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues values = new ContentValues();
            JustificativaPendente justificativaPendente = (JustificativaPendente)value;

            values.put("NrSolicitacao", justificativaPendente.getNrSolicitacao());
            values.put("ClienteID", justificativaPendente.getClienteId());
            values.put("ProdutoID", justificativaPendente.getProdutoId());
            values.put("MotivoID", justificativaPendente.getMotivoId());
            // Always the current time in "yyyy-MM-dd HH:mm:ss", whatever DataRegistro the entity
            // holds.
            values.put("DataRegistro", DateUtils.retornaDataAtualString("yyyy-MM-dd HH:mm:ss"));
            values.put("Status", justificativaPendente.getStatus());
            values.put("DataMarcacao", justificativaPendente.getDataMarcacao());
            values.put("Periodo", justificativaPendente.getPeriodo());
            values.put("DataAtualizacao", justificativaPendente.getDataAtualizacao());

            return db.getDb().insert(this.nome_tabela, "", values);
        }catch(SQLException e){
            throw new RuntimeException(e.getMessage());
        }finally{
            if(!this.isTransaction)
                db.getDb().close();
        }
    }

    /**
     * Rewrites every column except JustificativaPendenteID and DataRegistro on the rows matching
     * where, so the registration time stays as inserted. Returns the number of rows changed.
     */
    @Override
    public long Update(Object value, String where) {
        long rows_affected = 0;
        try{
            if(!this.isTransaction)
                db = new DBHelper(context, nome_db);

            ContentValues values = new ContentValues();
            JustificativaPendente justificativaPendente = (JustificativaPendente)value;

            values.put("NrSolicitacao", justificativaPendente.getNrSolicitacao());
            values.put("ClienteID", justificativaPendente.getClienteId());
            values.put("ProdutoID", justificativaPendente.getProdutoId());
            values.put("MotivoID", justificativaPendente.getMotivoId());

            values.put("Status", justificativaPendente.getStatus());
            values.put("DataMarcacao", justificativaPendente.getDataMarcacao());
            values.put("Periodo", justificativaPendente.getPeriodo());
            // Stamped from DateUtils.getDateTimeFormatDB() on every update, ignoring the entity's
            // DataAtualizacao.
            values.put("DataAtualizacao", DateUtils.getDateTimeFormatDB());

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

            // An empty where deletes every justification; a null where fails on length() and is
            // rethrown as a RuntimeException.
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

    /**
     * Does not open a helper, so db must already be open; GetList takes care of that outside
     * transaction mode. The returned cursor is the caller's to close.
     */
    @Override
    public Cursor GetCursor(String where, String orderby) {
        try{
            Cursor c;
            c = db.getDb().query(this.nome_tabela, JustificativaPendente.colunas, where, null, null, null, orderby);
            return c;
        }catch(Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Returns the first row of GetList, or null when the IndexOutOfBoundsException from an empty
     * list is caught. With several matches and no order, whichever row the cursor yields first
     * wins.
     */
    @Override
    public Object GetById(String where) {
        try{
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

            Cursor c = this.GetCursor(where, orderby);

            List<JustificativaPendente> lista = new ArrayList<JustificativaPendente>();

            JustificativaPendente JustificativaPendente;

            if (c.moveToFirst()) {
                do {
                    JustificativaPendente = new JustificativaPendente();

                    // Indexes 0 to 9 follow JustificativaPendente.colunas; changing that array
                    // means changing these reads.
                    JustificativaPendente.setJustificativaPendenteID(c.getInt(0));
                    // NrSolicitacao is read as a number and turned into text, so a stored 123
                    // becomes "123".
                    JustificativaPendente.setNrSolicitacao(String.valueOf(c.getLong(1)));
                    JustificativaPendente.setClienteId(c.getInt(2));
                    JustificativaPendente.setProdutoId(c.getInt(3));
                    JustificativaPendente.setMotivoId(c.getInt(4));
                    JustificativaPendente.setDataRegistro(c.getString(5));
                    JustificativaPendente.setStatus(c.getInt(6));
                    JustificativaPendente.setDataMarcacao(c.getString(7));
                    JustificativaPendente.setPeriodo(c.getString(8));
                    JustificativaPendente.setDataAtualizacao(c.getString(9));

                    lista.add(JustificativaPendente);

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
     * Same mapping as GetList, but the rows come from the three-way join in
     * GetCursorJustificativas, so each also carries the client and product names.
     */
    public List<?> GetListVistoriasPendentes(String where, String orderby) {
        try{
            if(!this.isTransaction)
                db = new DBHelper(context, nome_db);

            // The helper is assigned above because GetCursorJustificativas runs its ATTACH and
            // query on db.
            Cursor c = this.GetCursorJustificativas(where, orderby);

            List<JustificativaPendente> lista = new ArrayList<JustificativaPendente>();

            JustificativaPendente JustificativaPendente;

            if (c.moveToFirst()) {
                do {
                    JustificativaPendente = new JustificativaPendente();

                    JustificativaPendente.setJustificativaPendenteID(c.getInt(0));
                    JustificativaPendente.setNrSolicitacao(String.valueOf(c.getLong(1)));
                    JustificativaPendente.setClienteId(c.getInt(2));
                    JustificativaPendente.setProdutoId(c.getInt(3));
                    JustificativaPendente.setMotivoId(c.getInt(4));
                    JustificativaPendente.setDataRegistro(c.getString(5));
                    JustificativaPendente.setStatus(c.getInt(6));
                    // Indexes 7 and 8 are CL.Nome and PR.Nome, so from index 9 on the fields sit
                    // two places later than in GetList.
                    JustificativaPendente.setClienteNome(c.getString(7));
                    JustificativaPendente.setProdutoNome(c.getString(8));

                    JustificativaPendente.setDataMarcacao(c.getString(9));
                    JustificativaPendente.setPeriodo(c.getString(10));
                    JustificativaPendente.setDataAtualizacao(c.getString(11));

                    lista.add(JustificativaPendente);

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
     * Attaches the client and product databases as CL and PR, then builds a join query and runs it
     * with no bind arguments. It needs db open and a non-null context, and the caller must close
     * the cursor.
     */
    public Cursor GetCursorJustificativas(String where, String orderby) {
        try {
            StringBuilder sql = new StringBuilder();

            String dbPath_Cliente = this.context.getApplicationContext().getDatabasePath("tblCliente.db").getPath();
            String query_attachCliente = "ATTACH DATABASE '" + dbPath_Cliente + "' AS CL ;";
            // Checking isAttached first avoids a second ATTACH under an alias already in use when
            // the same connection is reused, which SQLite rejects.
            if (!db.isAttached("CL"))
                db.getDb().execSQL(query_attachCliente);

            String dbPath_Produto = this.context.getApplicationContext().getDatabasePath("tblProduto.db").getPath();
            String query_attachProduto = "ATTACH DATABASE '" + dbPath_Produto + "' AS PR ;";
            if (!db.isAttached("PR"))
                db.getDb().execSQL(query_attachProduto);


            // The tabs and spaces in these fragments are only whitespace inside the SQL; the
            // comma-separated column order is what the index reads rely on.
            sql.append("SELECT  \t\t\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.JustificativaPendenteID,\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.NrSolicitacao,\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.ClienteID,\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.ProdutoID,\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.MotivoID,\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.DataRegistro,\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tJP.Status,\t\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tCL.Nome,\t\t\t\t\t\t\t\t\t\t\t\t   ");
            sql.append("\tPR.Nome,\t\t\t\t\t\t\t\t\t\t\t\t   ");

            sql.append("\tJP.DataMarcacao,\t\t\t\t\t\t\t\t\t\t\t");
            sql.append("\tJP.Periodo,\t\t\t\t\t\t\t\t\t\t\t\t\t");
            sql.append("\tJP.DataAtualizacao\t\t\t\t\t\t\t\t\t\t\t");

            sql.append("\tFROM tblJustificativaPendente AS JP\t\t\t\t\t\t   ");
            // Inner joins drop any justification whose client or product has no matching row.
            sql.append("\tINNER JOIN tblCliente AS CL ON JP.ClienteID = CL.ClienteID ");
            sql.append("\tINNER JOIN tblProduto AS PR ON JP.ProdutoID = PR.ProdutoId ");

            // where is appended verbatim, and a null where fails here. Columns that appear in more
            // than one joined table, such as ClienteID, need a JP, CL or PR prefix to avoid an
            // ambiguous-column error.
            if (where.length() > 0)
                sql.append("\tWHERE ").append(where);

            // orderby may be null or empty, and then no ORDER BY is added.
            if (orderby != null && orderby.length() > 0)
                sql.append("\tORDER BY ").append(orderby);

            return db.getDb().rawQuery(sql.toString(), null);
        }catch(Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Retorna a quantidade de justificativas pendentes
     *
     * @return int Justificativas Pendentes
     * */
    public int qtdJustificativasPendentes() {

        // Counts the justifications with Status 0 by loading them through GetList and taking the
        // list size; opening and closing follow GetList's mode.
        String restricao;
        int qtd_justificativas = 0;

        restricao  = "Status = 0";

        // GetList builds a List<JustificativaPendente>, so this unchecked cast holds.
        List<JustificativaPendente> lista = (List<JustificativaPendente>) this.GetList(restricao, "");
        qtd_justificativas = lista.size();

        return qtd_justificativas;
    }


    /**
     * Runs the given statement as is against this file's database, or against the shared helper in
     * transaction mode.
     */
    public void execSqlFree(String query) {
        try{
            if(!this.isTransaction)
                db = new DBHelper(context, nome_db);

            db.getDb().execSQL(query);
        }catch(Exception e){
            throw new RuntimeException(e.getMessage());
        }finally{
            if(!this.isTransaction)
                db.getDb().close();
        }
    }


    /**
     * Creates the table schema when it does not exist yet.
     * @return - true - table created. false - already exists
     * */
    public boolean createDataBase() {
        // Becomes true whenever the table was missing, even if the creation script then fails,
        // because that exception is only printed.
        boolean isDatabaseEmpty = false;

        // Outside a transaction opens its own helper and closes it before returning; in
        // transaction mode the shared helper is used.
        if(!this.isTransaction)
            db = new DBHelper(context, nome_db);

        //JustificativaPendente
        if(!db.tabelaExiste(nome_tabela)){

            try {
                db.getDb().execSQL(ScriptsTables.script_db_tblJustificativaPendente);
            } catch (Exception e) {
                // Any failure of the script is printed and not rethrown, so callers learn nothing
                // beyond the returned flag.
                e.printStackTrace();
            }

            isDatabaseEmpty = true;
        }

        if(!this.isTransaction)
            db.getDb().close();

        return isDatabaseEmpty;
    }


    /**
     * Retorna uma lista de Motivos de acordo com os parametros passados
     * */
    public List<?> GetMotivos(String where, String orderby) {
        // Maps each motive row from GetCursorMotivos into a Motivo: column 0,
        // MotivoJustificativaSLAId, becomes MotivoID and column 1 the description.
        try{
            if(!this.isTransaction)
                db = new DBHelper(context, nome_db);

            // db is assigned above because GetCursorMotivos attaches and queries on it.
            Cursor c = this.GetCursorMotivos(where, orderby);

            List<Motivo> lista = new ArrayList<Motivo>();

            Motivo motivo;

            if (c.moveToFirst()) {
                do {
                    motivo = new Motivo();
                    motivo.setMotivoID(c.getInt(0));
                    motivo.setDescricao(c.getString(1));
                    lista.add(motivo);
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
     * Retorna um cursor com os Motivos
     * */
    public Cursor GetCursorMotivos(String where, String groupby) {
        // Attaches the motive database as MO when it is not already attached and selects id and
        // description from it. Its second argument is appended as an ORDER BY clause; where must
        // not be null, and the caller closes the cursor.
        try {
            StringBuilder sql = new StringBuilder();

            String dbPath_Motivos = this.context.getApplicationContext().getDatabasePath("tblMotivoJustificativaSLA.db").getPath();
            String query_attach = "ATTACH DATABASE '" + dbPath_Motivos + "' AS MO ;";
            if (!db.isAttached("MO"))
                db.getDb().execSQL(query_attach);

            sql.append("SELECT\t");
            sql.append("\tMO.MotivoJustificativaSLAId,\t");
            sql.append("\tMO.Descricao\t");

            // The table alias MO is what the MO. qualifiers in the select list and in any where
            // clause refer to.
            sql.append("\tFROM tblMotivoJustificativaSLA AS MO");

            if (where.length() > 0)
                sql.append("\tWHERE ").append(where);

            if (groupby != null && groupby.length() > 0)
                sql.append("\tORDER BY ").append(groupby);

            return db.getDb().rawQuery(sql.toString(), null);
        }catch(Exception e){
            throw new RuntimeException(e.getMessage());
        }
    }

}
