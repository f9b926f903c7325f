/*
 * Persists ColetaConstatacaoItem answers in tblColetaConstatacaoItem and loads them back. The
 * constructor chooses between opening a connection per call and reusing a caller's DBHelper
 * without closing it. Insert and Update both take the row ID from the entity and stamp
 * DataInclusaoRegistro with the current time from DateUtils, so an update also refreshes that
 * stamp. GetList maps cursor columns by position except that timestamp, which it finds by name,
 * and GetById returns the first item GetList finds.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;

import java.util.ArrayList;
import java.util.List;

public class ColetaConstatacaoItemDataAccess extends ProviderDataAccess {

    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaConstatacaoItem";
    /**
     * Set only by the second constructor; when true, the methods neither create nor close db.
     */
    private boolean isTransaction = false;

    public ColetaConstatacaoItemDataAccess(Context context) {
        this.context = context;
    }

    public ColetaConstatacaoItemDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * The row ID ColetaConstatacaoItemId is written from the entity, so the caller supplies it;
     * the method returns the rowid reported by insert. Only SQLException is wrapped.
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
            DateFormat dateFormat = new DateFormat();

            ColetaConstatacaoItem entidade = (ColetaConstatacaoItem) obj;

            cv.put("ColetaConstatacaoItemId", entidade.getColetaConstatacaoItemId());

            cv.put("ColetaId", entidade.getColetaId());

            cv.put("ConstatacaoItemId", entidade.getConstatacaoItemId());

            cv.put("ConstatacaoRespostaId", entidade.getConstatacaoRespostaId());

            cv.put("RespostaTexto", entidade.getRespostaTexto());

            cv.put("RespostaNumerico", entidade.getRespostaNumerico());

            cv.put("Foto", entidade.getFoto());

            cv.put("ModuloFechado", entidade.getModuloFechado());

            cv.put("GrupoId", entidade.getGrupoId());

            cv.put("RespostaTextoMultLine", entidade.getRespostaTextoMultLine());

            // The time is taken at insert, in the form DateUtils.getDateTimeFormatDB returns, and
            // not from the entity.
            cv.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB() );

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
     * Returns the number of rows changed. criterio is passed without whereArgs, so its values go
     * inline, and null or empty updates the whole table. Each matched row also gets its
     * ColetaConstatacaoItemId set to the entity's value.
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

            ColetaConstatacaoItem entidade = (ColetaConstatacaoItem) obj;

            cv.put("ColetaConstatacaoItemId", entidade.getColetaConstatacaoItemId());

            cv.put("ColetaId", entidade.getColetaId());

            cv.put("ConstatacaoItemId", entidade.getConstatacaoItemId());

            cv.put("ConstatacaoRespostaId", entidade.getConstatacaoRespostaId());

            cv.put("RespostaTexto", entidade.getRespostaTexto());

            cv.put("RespostaNumerico", entidade.getRespostaNumerico());

            cv.put("Foto", entidade.getFoto());

            cv.put("ModuloFechado", entidade.getModuloFechado());

            cv.put("GrupoId", entidade.getGrupoId());

            cv.put("RespostaTextoMultLine", entidade.getRespostaTextoMultLine());

            // Replaces the stored inclusion time with the moment of this update, so after an
            // Update the column holds the time of the last write.
            cv.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB() );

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
     * An empty criterio deletes every row; a null one fails on length() and comes out as
     * RuntimeException.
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
     * Opens nothing and relies on db already being open, which GetList ensures before it calls
     * this and reads the cursor.
     */
    @Override
    public Cursor GetCursor(String criterio, String ordem) {

        try {


            // Cria Cursor
            return this.db.getDb().query(nome_tabela, ColetaConstatacaoItem.colunas, criterio, null, null, null, ordem);

        }
        catch(Exception e){

            throw new RuntimeException(e.getMessage());

        }

    }

    /**
     * When several rows match, the first in query order is returned.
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
     * Returns one entity per row, and an empty list when nothing matches.
     */
    @Override
    public List<?> GetList(String criterio, String ordem) {

        Cursor result;
        List<ColetaConstatacaoItem> lista;

        try {

            // Abre conexão com DB
            if(!this.isTransaction) {
                this.db = new DBHelper(this.context, nome_db);
            }

            // Cria Cursor
            result = this.GetCursor(criterio, ordem);

            // Inicializa lista
            lista = new ArrayList<ColetaConstatacaoItem>();

            // Popula lista
            if (result.moveToFirst()) {
                do {

                    ColetaConstatacaoItem entidade = new ColetaConstatacaoItem();

                    // Indices 0 to 9 must follow the order of ColetaConstatacaoItem.colunas; index
                    // 6 fills Foto and index 5 reads RespostaNumerico as an int.
                    entidade.setColetaConstatacaoItemId(result.getInt(0));

                    entidade.setColetaId(result.getInt(1));

                    entidade.setConstatacaoItemId(result.getInt(2));

                    entidade.setConstatacaoRespostaId(result.getInt(3));

                    entidade.setRespostaTexto(result.getString(4));

                    entidade.setRespostaNumerico(result.getInt(5));

                    entidade.setFoto(result.getInt(6));

                    entidade.setFoto(result.getInt(6));

                    entidade.setModuloFechado(result.getInt(7));

                    entidade.setGrupoId(result.getInt(8));

                    entidade.setRespostaTextoMultLine(result.getString(9));

                    // Found by name, so this column may sit anywhere in colunas, but it must be
                    // among them for getColumnIndex to find it.
                    entidade.setDataRegistro(result.getString(result.getColumnIndex("DataInclusaoRegistro")));

                    lista.add(entidade);

                }
                while (result.moveToNext());
            }

            // Closed while the database is still open; finally closes the database afterwards.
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
     * Executes any non-query statement. In non-transaction mode it opens and closes its own
     * connection; in transaction mode it runs on the caller's open DBHelper.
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
