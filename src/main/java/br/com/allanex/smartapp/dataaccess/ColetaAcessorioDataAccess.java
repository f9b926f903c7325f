/*
 * Saves and loads ColetaAcessorio records in table tblColetaAcessorio, which lives in the
 * tblColeta.db SQLite file rather than a file named after the table. Insert and Update copy eight
 * entity fields plus a DataInclusaoRegistro value from DateUtils.getDateTimeFormatDB(). GetList
 * maps each row from GetCursor back to an entity, GetById takes the first, and execSqlFree runs
 * any statement it is given. Each method either opens its own DBHelper and closes it in finally,
 * or, when isTransaction is true, reuses the helper passed to the constructor and leaves it open.
 * Failures are rethrown as RuntimeException holding only the message.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.ColetaAcessorio;

import java.util.ArrayList;
import java.util.List;

public class ColetaAcessorioDataAccess extends ProviderDataAccess {
    /**
     * The file name is not the table name, so the database opened from tblColeta.db must contain
     * tblColetaAcessorio.
     */
    private String nome_db = "tblColeta.db";
    private String nome_tabela = "tblColetaAcessorio";
    private boolean isTransaction = false;

    public ColetaAcessorioDataAccess(Context context) {
        this.context = context;
    }

    public ColetaAcessorioDataAccess(DBHelper objDb, boolean isTransaction) {
        db = objDb;
        this.isTransaction = isTransaction;

    }

    @Override
    public long Insert(Object entity) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues linha = new ContentValues();

            ColetaAcessorio objColetaAcessorio = (ColetaAcessorio) entity;

            linha.put("ColetaID", objColetaAcessorio.getColetaID());
            linha.put("AcessorioID", objColetaAcessorio.getAcessorioID());
            linha.put("Marca", objColetaAcessorio.getMarca());
            linha.put("Funciona", objColetaAcessorio.getFunciona());
            linha.put("Avaria", objColetaAcessorio.getAvaria());
            linha.put("Observacao", objColetaAcessorio.getObservacao());
            linha.put("ModuloFechado", objColetaAcessorio.getModuloFechado());
            linha.put("GrupoId", objColetaAcessorio.getGrupoId());
            // The stamp comes from DateUtils at write time, not from the entity, so any
            // DataRegistro value the entity carries is not saved.
            linha.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());


            return db.getDb().insert(nome_tabela, "", linha);
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }

        }
    }

    @Override
    public long Update(Object entity, String whereClause) {

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            ContentValues linha = new ContentValues();
            DateFormat dt = new DateFormat();

            ColetaAcessorio objColetaAcessorio = (ColetaAcessorio) entity;

            linha.put("ColetaID", objColetaAcessorio.getColetaID());
            linha.put("AcessorioID", objColetaAcessorio.getAcessorioID());
            linha.put("Marca", objColetaAcessorio.getMarca());
            linha.put("Funciona", objColetaAcessorio.getFunciona());
            linha.put("Avaria", objColetaAcessorio.getAvaria());
            linha.put("Observacao", objColetaAcessorio.getObservacao());
            linha.put("ModuloFechado", objColetaAcessorio.getModuloFechado());
            linha.put("GrupoId", objColetaAcessorio.getGrupoId());
            // Update writes this column again, so every updated row gets a new
            // DataInclusaoRegistro value instead of keeping the one set on Insert.
            linha.put("DataInclusaoRegistro", DateUtils.getDateTimeFormatDB());


            // The clause is used without bind arguments. A null clause updates every row, and the
            // count of changed rows is returned.
            return db.getDb().update(nome_tabela, linha, whereClause, null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }

    }

    @Override
    public void Delete(String whereClause) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            String sql = "DELETE FROM " + nome_tabela;
            // Leaving whereClause empty deletes every row in the table.
            if (whereClause.length() > 0) {
                sql += " WHERE " + whereClause;
            }
            db.getDb().execSQL(sql);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction)
                db.getDb().close();
        }

    }

    @Override
    public Cursor GetCursor(String s, String orderBy) {
        try {
            // Reads through the current db without opening it, so an instance built from a Context
            // must go through GetList, which opens the helper first.
            return db.getDb().query(nome_tabela, ColetaAcessorio.colunas, s, null, null, null, orderBy);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * id is the whole selection. Returns the first row, or null on no match. Errors are thrown.
     */
    @Override
    public Object GetById(String id) {
        try {
            List<?> list = GetList(id, "");
            // An empty result makes get(0) throw IndexOutOfBoundsException, which becomes null.
            // With no ORDER BY, SQLite decides which of several matches is picked.
            return (ColetaAcessorio) list.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String s, String orderBy) {
        List<ColetaAcessorio> list;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursor(s, orderBy);

            list = new ArrayList<ColetaAcessorio>();

            if (cursor.moveToFirst()) {
                do {

                    ColetaAcessorio objColetaAcessorio = new ColetaAcessorio();

                    // Fields 0 to 7 are read by position and must match the order in
                    // ColetaAcessorio.colunas. AcessorioID and GrupoId come back as text.
                    objColetaAcessorio.setColetaID(cursor.getInt(0));
                    objColetaAcessorio.setAcessorioID(cursor.getString(1));
                    objColetaAcessorio.setMarca(cursor.getString(2));
                    objColetaAcessorio.setFunciona(cursor.getString(3));
                    objColetaAcessorio.setAvaria(cursor.getString(4));
                    objColetaAcessorio.setObservacao(cursor.getString(5));
                    objColetaAcessorio.setModuloFechado(cursor.getInt(6));
                    objColetaAcessorio.setGrupoId(cursor.getString(7));
                    // Only the timestamp is looked up by name. getColumnIndex gives -1 when
                    // colunas does not include DataInclusaoRegistro.
                    objColetaAcessorio.setDataRegistro(cursor.getString(cursor.getColumnIndex("DataInclusaoRegistro")));


                    list.add(objColetaAcessorio);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return list;
    }


    /**
     * Runs one arbitrary statement through execSQL, which returns no rows, so it suits schema or
     * write statements. It follows the same open, run and close pattern as Delete.
     */
    public void execSqlFree(String sql) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }
            db.getDb().execSQL(sql);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }
}
