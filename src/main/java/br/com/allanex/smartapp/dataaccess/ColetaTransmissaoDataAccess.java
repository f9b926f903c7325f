/*
 * Reads and writes the tblColetaTransmissao table through the ProviderDataAccess operations,
 * turning ColetaTransmissao objects into ContentValues for writes and cursor rows back into
 * ColetaTransmissao lists for reads. Outside a transaction, each public operation opens its own
 * DBHelper on tblColeta.db and closes it in a finally block; with the transaction constructor, the
 * supplied connection is used and left open. The list methods run a matching cursor method on that
 * same connection and read every row before the connection is closed. The joined queries first
 * attach other database files by alias, and their rows are mapped by column position, so each
 * select list and its index reads must change together.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Esta Classe tem como objetivo manipular dados da tabela ColetaTransmissao do banco de dados, por meio dos
 * "Métodos de acesso" definidos em {@link ProviderDataAccess}.
 */

public class ColetaTransmissaoDataAccess extends ProviderDataAccess {

    /**
     * Nome do banco de dados
     */
    private String nome_db = "tblColeta.db";

    /**
     * Nome da tabela no Db
     */
    private String nome_tabela = "tblColetaTransmissao";

    /**
     * When true, no method here creates or closes a connection: every statement runs on the
     * DBHelper given to the constructor, and its owner opens and closes it.
     */
    private boolean isTransaction = false;

    /**
     * Método para instanciar a classe passando seu contexto
     *
     * @param context Contexto
     */
    public ColetaTransmissaoDataAccess(Context context) {
        // The context is used both to build a fresh DBHelper on each non-transactional call and to
        // resolve the file paths of the databases attached by the cursor queries.
        this.context = context;
    }


    /**
     * Método para instanciar a classe usando uma conexão já aberta
     *
     * @param db            Conexão com o banco de dados
     * @param isTransaction Indica se a conexão pertence a uma transação e não deve ser aberta/fechada aqui
     */
    public ColetaTransmissaoDataAccess(DBHelper db, boolean isTransaction) {
        // This connection stays in db for the life of the object; with isTransaction false, the
        // first operation replaces it with a new DBHelper.
        this.db = db;
        this.isTransaction = isTransaction;

    }


    /**
     * Método para inserir dados em uma tabela no banco de dados
     *
     * @param dados Objeto com os dados a serem inseridos
     * @return <b>(long)</b> ID da linha inserida, ou -1 em caso de falha <br>
     * <b>(Exception)</b> Em caso de erro ao inserir
     */
    @Override
    public long Insert(Object dados) {
        // Returns the value of SQLiteDatabase.insert, which is the new row ID, or -1 when the
        // insert fails inside SQLite.
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            // The argument must be a ColetaTransmissao; any other type throws ClassCastException,
            // which is not a SQLException, so it leaves Insert unwrapped.
            ColetaTransmissao coletaTransmissao = (ColetaTransmissao) dados;

            // ColetaTransmissaoID is never put, so Insert leaves that value to the table and
            // Update never changes it.
            cv.put("ColetaID", coletaTransmissao.getColetaID());
            cv.put("NrSolicitacao", coletaTransmissao.getNrSolicitacao());
            cv.put("TipoTransmissao", coletaTransmissao.getTipoTransmissao());
            cv.put("Status", coletaTransmissao.getStatus());
            cv.put("Data", coletaTransmissao.getData());
            cv.put("Tentativas", coletaTransmissao.getTentativas());
            cv.put("VistoriadorID", coletaTransmissao.getVistoriadorID());
            cv.put("Observacao", coletaTransmissao.getObservacao());


            // The empty nullColumnHack is passed as is; every column is always put here, so the
            // row is never empty.
            return db.getDb().insert(nome_tabela, "", cv);
        } catch (SQLException ex) {
            // Only the message is kept; the new RuntimeException carries no cause.
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                // Runs on success and on failure, so a non-transactional connection is closed even
                // when the insert throws.
                db.getDb().close();
            }
        }
    }

    /**
     * Método para atualizar dados em uma tabela no banco de dados
     *
     * @param dados  Dados a serem atualizados no banco de dados
     * @param clausula Clausulas WHERE de um comando SQL
     * @return <b>(long)</b> Quantidade de linhas atualizadas <br>
     * <b>(Exception)</b> Em caso de erro ao atualizar
     */
    @Override
    public long Update(Object dados, String clausula) {
        // Writes all eight mapped columns to every row matched by clausula and returns the count
        // of changed rows.
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            ContentValues cv = new ContentValues();
            DateFormat dateFormat = new DateFormat();

            ColetaTransmissao coletaTransmissao = (ColetaTransmissao) dados;

            cv.put("ColetaID", coletaTransmissao.getColetaID());
            cv.put("NrSolicitacao", coletaTransmissao.getNrSolicitacao());
            cv.put("TipoTransmissao", coletaTransmissao.getTipoTransmissao());
            cv.put("Status", coletaTransmissao.getStatus());
            cv.put("Data", coletaTransmissao.getData());
            cv.put("Tentativas", coletaTransmissao.getTentativas());
            cv.put("VistoriadorID", coletaTransmissao.getVistoriadorID());
            cv.put("Observacao", coletaTransmissao.getObservacao());

            // whereArgs is null, so clausula must hold a complete literal condition; a null or
            // empty clausula makes SQLiteDatabase.update change every row in the table.
            return db.getDb().update(nome_tabela, cv, clausula, null);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Método para remover dados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL; vazia remove todos os registros
     */
    @Override
    public void Delete(String clausula) {
        // A null clausula throws NullPointerException at the length check, which is rethrown as
        // RuntimeException.
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            String sqlDelete = "DELETE FROM " + nome_tabela;

            // For example, "ColetaID = 5" yields DELETE FROM tblColetaTransmissao WHERE ColetaID =
            // 5, while an empty string yields a plain DELETE that clears the table.
            if (clausula.length() > 0) {
                sqlDelete += " WHERE " + clausula;
            }

            db.getDb().execSQL(sqlDelete);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }


    /**
     * Método para recuperar um cursor de dados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Nome da coluna de ordenação
     * @return {@link Cursor}
     */
    @Override
    public Cursor GetCursor(String clausula, String orderBy) {
        // Opens nothing itself: it runs on the current db field, so callers such as GetList must
        // open it first, and they must close it only after the cursor has been read.
        try {
            // Anexa os bancos auxiliares usados nos JOINs da consulta
            String db1 = context.getApplicationContext().getDatabasePath("tblCliente.db").getPath();
            // The file path is put between single quotes in the statement. Attaching an alias that
            // is already attached on the same connection makes SQLite fail, and the error surfaces
            // as a RuntimeException; a fresh DBHelper per call avoids this.
            String path1 = "ATTACH DATABASE '" + db1 + "' AS Cliente ;";
            db.getDb().execSQL(path1);


            String db2 = context.getApplicationContext().getDatabasePath("tblMarcacaoVP.db").getPath();
            String path2 = "ATTACH DATABASE '" + db2 + "' AS Marcacao ;";
            db.getDb().execSQL(path2);

            String db3 = context.getApplicationContext().getDatabasePath("tblFotos.db").getPath();
            String path3 = "ATTACH DATABASE '" + db3 + "' AS Fotos ;";
            db.getDb().execSQL(path3);


            // Counts photos of the current coleta whose Transmitida differs from
            // Status.COLETA_TRANSMISSAO_OK and whose FotoTipoID is positive. The name tblfotos is
            // unqualified, so SQLite searches the main schema first and then the attached
            // databases in the order they were attached.
            String subQueryFotos = "\t(select count(coletaid) from tblfotos where coletaid=CT.Coletaid and Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' and FotoTipoID > 0) AS QtdFotosPendentes \n";


            String colunaNrSolicitacao = (
                    "\tCT.NrSolicitacao,\n");

            // The condition is required: an empty clausula leaves a bare WHERE before GROUP BY,
            // which SQLite rejects.
            clausula = "WHERE " + clausula;

            // Column positions read by GetList: 0 ID, 1 ColetaID, 2 TipoTransmissao, 3 Status, 4
            // DataRealizacao or else CT.Data, 5 NrColeta, 6 Tentativas, 9 client label, 11
            // NomeFantasiaSeguradora, 12 NrSolicitacao, 13 VistoriadorID, 14 segment label, 15
            // plate label, 17 Observacao. Grouping by CT.ColetaID gives one row per coleta even
            // when the LEFT JOINs match several rows, and orderBy is appended after GROUP BY, so
            // it must be a full ORDER BY clause or empty.
            String sql = "SELECT\n" +
                    "\tCT.ColetaTransmissaoID,\n" +
                    "\tCT.ColetaID,\n" +
                    "\tCT.TipoTransmissao,\n" +
                    "\tCT.Status,\n" +
                    "\tCase when C.DataRealizacao is null Then CT.Data else C.DataRealizacao end,\n" +
                    "\tC.NrColeta,\n" +
                    "\tCT.Tentativas,\n" +
                    "\tCT.Data,\n" +
                    "\tCL.NsuSeguradora,\n" +
                    "\tCase C.TipoBackoffice when 0 Then 'Cliente:'||' '||CL.ClienteId ||'-'|| CL.Nome else 'Parceiro: ------------ ' end" + "\n\tend,\n" +
                    "\tM.NrSusCorrretora,\n" +
                    "\tM.NomeFantasiaSeguradora,\n" +
                    colunaNrSolicitacao +
                    "\tCT.VistoriadorID,\n" +
                    "\tCase C.TipoBackoffice when 0 Then 'Atacado' else 'Varejo' end,\n" +
                    "\tCase C.ColetaIDAllanex when 0 Then \n" +
                    "\tCase When Veiculo.Placa Is Null Then 'Consulta CheckAuto não realizada.' when Veiculo.Placa='' Then 'Consulta CheckAuto não realizada.' else 'Placa: ' || Veiculo.Placa end\n" +
                    "else \n" +
                    "\tCase When Veiculo.Placa Is Null Then 'Consulta CheckAuto não realizada.' when Veiculo.Placa='' Then 'Consulta CheckAuto não realizada.' else 'Placa: ' || Veiculo.Placa ||' - Nr.: '|| C.NrColeta end\n " +
                    "end, " +
                    "\tCL.ClienteId as ClienteId,\n" +
                    "\tCT.Observacao,\n" +
                    subQueryFotos +
                    "FROM\n" +
                    "\ttblColetaTransmissao CT\n" +
                    "LEFT JOIN \n" +
                    "\ttblColeta C ON C.ColetaID = CT.ColetaID\n" +
                    "LEFT JOIN \n" +
                    "\tCliente.tblCliente CL ON CL.ClienteId = C.ClienteId \n" +
                    "LEFT JOIN \n" +
                    "\tMarcacao.tblMarcacaoVP M ON CT.NrSolicitacao = M.NrSolicitacao \n" +
                    "LEFT JOIN \n" +
                    "\ttblColetaVeiculoVarejo Veiculo ON Veiculo.ColetaID = C.ColetaID \n" +
                    clausula +
                    " GROUP BY CT.ColetaID " +
                    orderBy;


            // The cursor stays bound to db; closing the connection before the rows are read makes
            // the cursor unusable.
            return db.getDb().rawQuery(sql, null);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Like GetCursor, this runs on the current db field, requires a non-empty clausula and takes a
     * full ORDER BY clause; it also attaches Parceiro and Produto for the partner name and the
     * product name.
     */
    public Cursor GetCursorVistoriasPendentes(String clausula, String orderBy) {
        try {
            // Anexa os bancos auxiliares usados nos JOINs da consulta
            String db1 = context.getApplicationContext().getDatabasePath("tblCliente.db").getPath();
            String path1 = "ATTACH DATABASE '" + db1 + "' AS Cliente ;";
            db.getDb().execSQL(path1);

            String db2 = context.getApplicationContext().getDatabasePath("tblMarcacaoVP.db").getPath();
            String path2 = "ATTACH DATABASE '" + db2 + "' AS Marcacao ;";
            db.getDb().execSQL(path2);

            String db3 = context.getApplicationContext().getDatabasePath("tblParceiro.db").getPath();
            String path3 = "ATTACH DATABASE '" + db3 + "' AS Parceiro ;";
            db.getDb().execSQL(path3);

            String db4 = context.getApplicationContext().getDatabasePath("tblFotos.db").getPath();
            String path4 = "ATTACH DATABASE '" + db4 + "' AS Fotos ;";
            db.getDb().execSQL(path4);

            String db5 = context.getApplicationContext().getDatabasePath("tblProduto.db").getPath();
            String path5 = "ATTACH DATABASE '" + db5 + "' AS Produto ;";
            db.getDb().execSQL(path5);

            // Unlike GetCursor, this subquery ends with a comma, because more columns follow it in
            // this select list.
            String subQueryFotos = "\t(select count(coletaid) from tblfotos where coletaid=CT.Coletaid and Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' and FotoTipoID > 0) AS QtdFotosPendentes,\n";

            String colunaNrSolicitacao = ("\tCT.NrSolicitacao,\n");

            clausula = "WHERE " + clausula;

            // Column positions read by GetListVistoriasPendentes: 5 is a plate-or-number label
            // chosen by ProdutoId and ColetaIDAllanex, 9 is the client or partner label, 12
            // NrSolicitacao, 13 VistoriadorID, 14 segment label, 15 CheckAuto plate label, 16
            // pending photo count, 17 product name, 18 Observacao, 19 ProdutoId. The INNER JOIN on
            // tblProduto drops every coleta whose ProdutoID has no product row.
            String sql = "SELECT\n" +
                    "\tCT.ColetaTransmissaoID,\n" +
                    "\tCT.ColetaID,\n" +
                    "\tCT.TipoTransmissao,\n" +
                    "\tCT.Status,\n" +
                    "\tCase when C.DataRealizacao is null Then CT.Data else C.DataRealizacao end,\n" +
                    "\tCase C.ColetaIDAllanex when 0 Then \n" +
                    "\tCase When VeiculoAtacado.Placa Is Null Then \tCase C.ProdutoId when 3 Then 'Placa ainda não informada' when 16 Then 'Placa ainda não informada' else 'Número: ' || C.NrColeta end\n" +
                    "\telse\tCase C.ProdutoId when 3 Then 'Placa: '|| VeiculoAtacado.Placa when 16 Then 'Placa: '|| VeiculoAtacado.Placa else 'Número: '|| C.NrColeta end\n" +
                    "\tend" +
                    "\telse" +
                    "\tCase When VeiculoAtacado.Placa Is Null Then \tCase C.ProdutoId when 3 Then 'Placa ainda não informada' when 16 Then 'Placa ainda não informada' else 'Número: ' || C.NrColeta end\n" +
                    "\telse\tCase C.ProdutoId when 3 Then 'Placa: '|| VeiculoAtacado.Placa ||' \n" +
                    "Nr.: '|| C.NrColeta when 16 Then 'Placa: '|| VeiculoAtacado.Placa ||' \n" +
                    "Nr.: '|| C.NrColeta else 'Número: '|| C.NrColeta end\n" +
                    "\tend" +
                    "\tend,\t" +
                    "CT.Tentativas,\n" +
                    "\tCT.Data,\n" +
                    "\tCL.NsuSeguradora,\n" +
                    "\tCase C.TipoBackoffice when 0 Then 'Cliente:'||' '||CL.ClienteId ||'-'|| CL.Nome else C.ParceiroId ||'-'|| P.NomeFantasia end" + "\n" +
                    "\tend,\n" +
                    "\tM.NrSusCorrretora,\n" +
                    "\tM.NomeFantasiaSeguradora,\n" +
                    colunaNrSolicitacao +
                    "\tCT.VistoriadorID,\n" +
                    "\tCase C.TipoBackoffice when 0 Then 'Atacado' else 'Varejo' end,\n" +
                    "\tCase C.ColetaIDAllanex when 0 Then \n" +
                    "\tCase When Veiculo.Placa Is Null Then 'Consulta CheckAuto não realizada.' when Veiculo.Placa='' Then 'Consulta CheckAuto não realizada.' else 'Placa: ' || Veiculo.Placa end\n" +
                    "else \n" +
                    "\tCase When Veiculo.Placa Is Null Then 'Consulta CheckAuto não realizada.' when Veiculo.Placa='' Then 'Consulta CheckAuto não realizada.' else 'Placa: ' || Veiculo.Placa ||'- Nr.: '|| C.NrColeta end\n " +
                    "end," +
                    subQueryFotos +
                    "\tProduto.Nome as Produto,\n" +
                    "\tCT.Observacao,\n" +
                    "\tC.ProdutoId\n" +
                    "FROM\n" +
                    "\ttblColetaTransmissao CT\n" +
                    "LEFT JOIN \n" +
                    "\ttblColeta C ON C.ColetaID = CT.ColetaID\n" +
                    "LEFT JOIN \n" +
                    "\tCliente.tblCliente CL ON CL.ClienteID = C.ClienteId \n" +
                    "LEFT JOIN \n" +
                    "\tParceiro.tblParceiro P ON P.ParceiroId = C.ParceiroId \n" +
                    "LEFT JOIN \n" +
                    "\tMarcacao.tblMarcacaoVP M ON CT.NrSolicitacao = M.NrSolicitacao \n" +
                    "LEFT JOIN \n" +
                    "\ttblColetaVeiculoVarejo Veiculo ON Veiculo.ColetaID = C.ColetaID \n" +
                    "LEFT JOIN \n" +
                    "\ttblColetaVeiculo VeiculoAtacado ON VeiculoAtacado.ColetaID = C.ColetaID \n" +
                    "INNER JOIN \n" +
                    "\ttblProduto Produto ON Produto.ProdutoId = C.ProdutoID \n" +
                    clausula +
                    " GROUP BY CT.ColetaID " +
                    orderBy;

            return db.getDb().rawQuery(sql, null);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Método para selecionar um objeto no banco de dados por Id
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @return Objeto obtido da consulta, mapeado programaticamente, ou null se não encontrado
     * @see ColetaTransmissao
     */
    @Override
    public Object GetById(String clausula) {
        try {
            // Reads through GetList2, so clausula filters the plain table columns with no joins,
            // and only the first matching row is returned.
            List<?> lista = GetList2(clausula, "");
            return lista.get(0);
        } catch (Exception ex) {
            // Any failure turns into null: no match (get(0) on an empty list), a bad clausula, or
            // an open error wrapped by GetList2.
            return null;
        }
    }

    /**
     * Opens the connection, unless in a transaction, before GetCursorVistoriasPendentes runs on
     * it; the finally closes that connection only after the cursor has been read.
     */
    public List<?> GetListVistoriasPendentes(String clausula, String orderBy) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursorVistoriasPendentes(clausula, orderBy);

            List<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();

            if (cursor.moveToFirst()) {
                do {
                    ColetaTransmissao item = new ColetaTransmissao();

                    // String.valueOf turns a null TipoTransmissao into "null", so rows with no
                    // type take the else branch instead of throwing.
                    if (String.valueOf(cursor.getString(2)).equals("L")) {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setColetaID(cursor.getInt(1));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));
                        item.setNrColeta(cursor.getString(5));
                        item.setTentativas(cursor.getInt(6));
                        item.setCliente(cursor.getString(9));
                        item.setVistoriadorID(cursor.getInt(13));
                        item.setSeguimento(cursor.getString(14));
                        item.setPlaca(cursor.getString(15));
                        item.setQdtFotosPendentes(cursor.getInt(16));
                        item.setProduto(cursor.getString(17));
                        item.setObservacao(cursor.getString(18));
                        item.setProdutoId(cursor.getInt(19));
                        // Looked up by name instead of by position; the unaliased CT.NrSolicitacao
                        // is named NrSolicitacao in the result, at position 12.
                        int indexColunaSolicitacao = cursor.getColumnIndex("NrSolicitacao");
                        long nrSolicitacao = cursor.getLong(indexColunaSolicitacao);
                        item.setNrSolicitacao(nrSolicitacao);
                    } else {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setNrSolicitacao(cursor.getLong(12));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));
                        item.setNrColeta(cursor.getString(5));
                        item.setTentativas(cursor.getInt(6));
                        // For types other than "L", ColetaID, Placa, Produto, pending photos and
                        // Observacao stay at their defaults, and Cliente joins NrSusCorrretora and
                        // NomeFantasiaSeguradora, for example 123 and "X" give "123 - X".
                        item.setCliente(cursor.getInt(10) + " - " + cursor.getString(11));
                        item.setVistoriadorID(cursor.getInt(13));
                        item.setSeguimento("");
                    }

                    lista.add(item);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the finally closes the connection; on an exception it is
            // not closed here.
            cursor.close();

            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Método para recuperar uma lista de dados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Nome da coluna de ordenação
     * @return <b>{@link java.util.List}</b> Lista de itens obtidas da consulta, mapeados programaticamente <br>
     * <b>(Exception)</b> Em caso de erro
     * @see ColetaTransmissao
     */
    @Override
    public List<?> GetList(String clausula, String orderBy) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            // Runs GetCursor on the connection just opened, so the ATTACH statements apply to that
            // connection only.
            Cursor cursor = GetCursor(clausula, orderBy);

            List<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();

            if (cursor.moveToFirst()) {
                do {
                    ColetaTransmissao item = new ColetaTransmissao();

                    // Rows of type "L" read the client label at 9 and the segment, plate and
                    // Observacao labels; every other type reads NrSolicitacao at 12 and uses the
                    // insurer name at 11 as the client.
                    if (String.valueOf((cursor.getString(2))).equals("L")) {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setColetaID(cursor.getInt(1));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));
                        item.setNrColeta(cursor.getString(5));
                        item.setTentativas(cursor.getInt(6));
                        item.setCliente(cursor.getString(9));
                        item.setVistoriadorID(cursor.getInt(13));
                        item.setSeguimento(cursor.getString(14));
                        item.setPlaca(cursor.getString(15));
                        item.setObservacao(cursor.getString(17));
                    } else {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setNrSolicitacao(cursor.getLong(12));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));
                        item.setNrColeta(cursor.getString(5));
                        item.setTentativas(cursor.getInt(6));
                        // Unlike GetListVistoriasPendentes, this branch sets Cliente from the
                        // insurer name alone, without NrSusCorrretora.
                        item.setCliente(cursor.getString(11));
                        item.setVistoriadorID(cursor.getInt(13));
                        item.setSeguimento("");
                    }

                    lista.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Método para recuperar um cursor de dados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Nome da coluna de ordenação
     * @return {@link Cursor}
     * @throws RuntimeException
     * @see ColetaTransmissao
     */
    public Cursor GetCursor2(String clausula, String orderBy) {
        try {
            // Unlike the raw queries, orderBy goes to SQLiteDatabase.query, so it is just the
            // column list without ORDER BY; an empty or null clausula returns every row.
            return db.getDb().query(nome_tabela, ColetaTransmissao.colunas, clausula, null, null, null, orderBy);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Método para recuperar uma lista de dados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Nome da coluna de ordenação
     * @return <b>{@link java.util.List}</b> Lista de itens obtidas da consulta, mapeados programaticamente <br>
     * <b>(Exception)</b> Em caso de erro
     * @see ColetaTransmissao
     */
    public List<?> GetList2(String clausula, String orderBy) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            Cursor cursor = GetCursor2(clausula, orderBy);

            List<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();

            if (cursor.moveToFirst()) {
                do {
                    ColetaTransmissao item = new ColetaTransmissao();

                    // Positions 0 to 8 follow the order of ColetaTransmissao.colunas, so that
                    // array and these reads must stay aligned.
                    item.setColetaTransmissaoID(cursor.getInt(0));
                    item.setColetaID(cursor.getInt(1));
                    item.setNrSolicitacao(cursor.getLong(2));
                    item.setTipoTransmissao(cursor.getString(3));
                    item.setStatus(cursor.getString(4));
                    item.setData(cursor.getString(5));
                    item.setTentativas(cursor.getInt(6));
                    item.setVistoriadorID(cursor.getInt(7));
                    item.setObservacao(cursor.getString(8));


                    lista.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Método para recuperar uma lista de dados frustrados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Nome da coluna de ordenação
     * @return <b>{@link java.util.List}</b> Lista de itens obtidas da consulta, mapeados programaticamente <br>
     * <b>(Exception)</b> Em caso de erro
     * @see ColetaTransmissao
     */
    public List<?> GetFrustradas(String clausula, String orderBy) {
        // Declared before the try so the finally block can close the cursor even when mapping
        // fails.
        Cursor cursor = null;
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            cursor = GetCursorFrustradas(clausula, orderBy);

            List<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();

            if (cursor.moveToFirst()) {
                do {
                    ColetaTransmissao item = new ColetaTransmissao();


                    // Both branches blank NrColeta and Seguimento and read Cliente from position
                    // 8, the insurer name; only "L" rows also get ColetaID and Observacao.
                    if (String.valueOf((cursor.getString(2))).equals("L")) {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setColetaID(cursor.getInt(1));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));

                        item.setNrColeta("");
                        item.setTentativas(cursor.getInt(5));

                        item.setCliente(cursor.getString(8));
                        item.setNrSolicitacao(cursor.getLong(9));

                        item.setVistoriadorID(cursor.getInt(10));
                        item.setSeguimento("");
                        item.setObservacao(cursor.getString(11));
                    } else {
                        item.setColetaTransmissaoID(cursor.getInt(0));
                        item.setNrSolicitacao(cursor.getLong(9));
                        item.setTipoTransmissao(cursor.getString(2));
                        item.setStatus(cursor.getString(3));
                        item.setData(cursor.getString(4));

                        item.setNrColeta("");
                        item.setTentativas(cursor.getInt(5));

                        item.setCliente(cursor.getString(8));
                        item.setVistoriadorID(cursor.getInt(10));
                        item.setSeguimento("");
                    }

                    lista.add(item);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            // Also reached after the close above on success, so the cursor is closed whether or
            // not reading succeeds.
            if (cursor != null) {
                cursor.close();
            }
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }

    /**
     * Método para recuperar um cursor de dados frustrados no banco de dados
     *
     * @param clausula Clausulas WHERE de um comando SQL
     * @param orderBy  Complemento concatenado logo após a cláusula WHERE
     * @return {@link Cursor}
     * @throws RuntimeException
     * @see ColetaTransmissao
     */
    private Cursor GetCursorFrustradas(String clausula, String orderBy) {
        try {

            // Only the Marcacao database is attached, because this query joins nothing else.
            String db1 = context.getApplicationContext().getDatabasePath("tblMarcacaoVP.db").getPath();
            String path1 = "ATTACH DATABASE '" + db1 + "' AS Marcacao ;";
            db.getDb().execSQL(path1);

            // Positions: 0 ID, 1 ColetaID, 2 TipoTransmissao, 3 Status, 4 Data, 5 Tentativas, 6
            // Data again, 7 NrSusCorrretora, 8 NomeFantasiaSeguradora, 9 NrSolicitacao, 10
            // VistoriadorID, 11 Observacao. There is no GROUP BY, so each transmission row is
            // returned.
            String sql = "SELECT\n" +
                    "\tCT.ColetaTransmissaoID,\n" +
                    "\tCT.ColetaID,\n" +
                    "\tCT.TipoTransmissao,\n" +
                    "\tCT.Status,\n" +
                    "\tCT.Data,\n" +
                    "\tCT.Tentativas,\n" +
                    "\tCT.Data,\n" +
                    "\tM.NrSusCorrretora,\n" +
                    "\tM.NomeFantasiaSeguradora,\n" +
                    "\tCT.NrSolicitacao,\n" +
                    "\tCT.VistoriadorID,\t\n" +
                    "\tCT.Observacao\n" +
                    "FROM\n" +
                    "\ttblColetaTransmissao CT\n" +
                    "LEFT JOIN \n" +
                    "\tMarcacao.tblMarcacaoVP M ON CT.NrSolicitacao = M.NrSolicitacao \n" +
                    "WHERE " + clausula;

            // orderBy is appended right after the WHERE condition, so it must start with a space,
            // for example " ORDER BY CT.Data", or be empty.
            return db.getDb().rawQuery(sql + orderBy, null);

        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }


    /**
     * Método para executar algum comando livre no banco de dados
     *
     * @param dados Comando SQL
     * @throws RuntimeException
     */
    public void execSqlFree(String dados) {
        try {
            if (!isTransaction) {
                db = new DBHelper(context, nome_db);
            }

            // Runs the statement as given on the table's own connection; it returns no rows or
            // counts, and any SQLite error is rethrown as RuntimeException.
            db.getDb().execSQL(dados);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
        } finally {
            if (!isTransaction) {
                db.getDb().close();
            }
        }
    }
}
