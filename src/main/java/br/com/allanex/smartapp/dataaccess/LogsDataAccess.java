/*
 * Records log entries in the tblLog table and reads them back as Logs objects. It follows the same
 * pattern as the other data-access classes: either it opens and closes its own DBHelper on
 * tblLog.db for each call, or it runs on a caller-owned DBHelper when isTransaction is true.
 * gravaErro and gravaInfo build a Logs entry stamped with the current date and time and the user
 * in Usuarios._Usuario, then store it through Insert in the same open-or-shared mode.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;
import java.util.List;

public class LogsDataAccess extends ProviderDataAccess {
    private String nome_db = "tblLog.db";
    private String nome_tabela = "tblLog";
    /**
     * When true, Insert and the other methods neither create nor close the database, so the
     * caller's DBHelper stays open across calls.
     */
    private boolean isTransaction = false;

    public LogsDataAccess(Context context) {
        this.context = context;
    }

    public LogsDataAccess(DBHelper db, boolean isTransaction) {
        this.db = db;
        this.isTransaction = isTransaction;
    }

    /**
     * Writes five fields but not LogId, so the id comes from the table itself. GetList later reads
     * that id from column 0.
     */
    @Override
    public long Insert(Object value) {
        long rowID;

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues valores = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            Logs logs = (Logs) value;

            valores.put("Descricao", logs.getDescricao());
            valores.put("Hora", logs.getHora());
            valores.put("ColetaID", logs.getColetaID());
            valores.put("NrSolicitacao", logs.getNrSolicitacao());
            valores.put("Usuario", logs.getUsuario());

            rowID = db.getDb().insert(nome_tabela, "", valores);
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return rowID;
    }

    /**
     * The where clause goes in with null arguments, so it must hold its own literal values. Each
     * matching row gets the five fields rewritten, and LogId is left untouched.
     */
    @Override
    public long Update(Object value, String where) {
        long rowID = 0;

        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues valores = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            Logs logs = (Logs) value;

            valores.put("Descricao", logs.getDescricao());
            valores.put("Hora", logs.getHora());
            valores.put("ColetaID", logs.getColetaID());
            valores.put("NrSolicitacao", logs.getNrSolicitacao());
            valores.put("Usuario", logs.getUsuario());

            rowID = db.getDb().update(nome_tabela, valores, where, null);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return rowID;
    }

    @Override
    public void Delete(String where) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            String sql = "DELETE FROM " + nome_tabela;

            // An empty where produces DELETE FROM tblLog with no filter and clears the whole log.
            if (where.length() > 0) {
                sql += " WHERE " + where;
            }

            db.getDb().execSQL(sql);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Needs db already open and does not close it. The returned cursor belongs to the caller, and
     * its columns follow Logs.colunas.
     */
    @Override
    public Cursor GetCursor(String where, String order) {
        try {
            return db.getDb().query(nome_tabela, Logs.colunas, where, null, null, null, order);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Returns the first entry GetList finds in database order, or null when nothing matches, since
     * get(0) on an empty list throws IndexOutOfBoundsException.
     */
    @Override
    public Object GetById(String where) {
        try {
            return GetList(where, "").get(0);
        } catch (IndexOutOfBoundsException ex) {
            return null;
        }
    }

    @Override
    public List<?> GetList(String where, String order) {
        List l = null;
        Cursor cursor = null;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            cursor = GetCursor(where, order);

            l = new ArrayList();
            // The first four fields are read by position 0 to 3, while NrSolicitacao and Usuario
            // are found by column name, so only the first four depend on the order of
            // Logs.colunas.
            if (cursor.moveToFirst()) {
                do {
                    Logs logs = new Logs();
                    logs.setLogId(cursor.getInt(0));
                    logs.setDescricao(cursor.getString(1));
                    logs.setHora(cursor.getString(2));
                    logs.setColetaID(cursor.getInt(3));
                    logs.setNrSolicitacao(cursor.getString(cursor.getColumnIndex("NrSolicitacao")));
                    logs.setUsuario(cursor.getString(cursor.getColumnIndex("Usuario")));

                    l.add(logs);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
        finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
        return l;
    }

    /**
     * Stores an error entry with ColetaID 0 and an empty NrSolicitacao, and prefixes the text with
     * "Atualização: ". Hora joins a dd/MM/yy date and an HH:mm:ss time with one space.
     */
    public void gravaErro(String texto){
        Biblio biblio = new Biblio(context);
        Logs logs;

        logs = new Logs();
        logs.setColetaID(0);
        logs.setDescricao("Atualização: " + texto);
        logs.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
        logs.setNrSolicitacao("");
        logs.setUsuario(Usuarios._Usuario);
        this.Insert(logs);
    }
    /**
     * Stores an informational entry tied to the given coletaID and nrSolicitacao. The text is kept
     * as given, and the time is stamped in the same dd/MM/yy HH:mm:ss layout as gravaErro.
     */
    public void gravaInfo(int coletaID, String nrSolicitacao, String texto){
        Biblio biblio = new Biblio(context);
        Logs logs;

        logs = new Logs();
        logs.setColetaID(coletaID);
        logs.setDescricao(texto);
        logs.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
        logs.setNrSolicitacao(nrSolicitacao);
        logs.setUsuario(Usuarios._Usuario);
        // Insert runs in this instance's mode, so on a shared DBHelper the entry joins the
        // caller's open database and is not closed here.
        this.Insert(logs);
    }
}
