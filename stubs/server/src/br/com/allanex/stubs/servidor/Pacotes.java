/*
 * Stand-in for the web service's database packages and procedure manuals (stubs/server). Builds,
 * from the reference tables of the state, the raw SQLite files that ui/AtualizacaoBases downloads
 * from <CaminhoPacote>/<file> (named .zip, but never zipped):
 *  - tbl_Fragmentos.zip: table tblVersaoTabelaFragmentos, read by column index (3 Filename,
 *    4 isDownloaded, 5 TableName, 10 VersaoBase) and by the names BandWidth and TotalCount; its rows
 *    newest VersaoBase first, as the app takes the base version it applied from the first row;
 *  - <Tabela>.zip: the template, the empty table (TotalCount -1), opened as <Tabela>.db;
 *  - <Tabela>_LOW_1.zip: the same table with its rows, merged into the template and then deleted.
 */
package br.com.allanex.stubs.servidor;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Pacotes {

    private final Estado estado;
    private final Map<String, byte[]> arquivos = new HashMap<>();
    private int versaoFeita = -1;

    Pacotes(Estado estado) {
        this.estado = estado;
    }

    /** The file by name, built again whenever a table has changed since the last build. */
    byte[] arquivo(String nome) throws Exception {
        int versao = estado.dados.path("VersaoBase").asInt(1);
        if (versao != versaoFeita) {
            arquivos.clear();
            JsonNode tabelas = estado.dados.get("tabelas");
            List<Object[]> manifesto = new ArrayList<>();
            for (Iterator<String> it = tabelas.fieldNames(); it.hasNext(); ) {
                String tabela = it.next();
                JsonNode t = tabelas.get(tabela);
                int v = t.path("versao").asInt(1);
                arquivos.put(tabela + ".zip", sqlite(tabela, t.get("colunas"), null));
                manifesto.add(new Object[]{tabela + ".zip", tabela, -1, v});
                if (t.get("linhas").size() > 0) {
                    arquivos.put(tabela + "_LOW_1.zip", sqlite(tabela, t.get("colunas"), t.get("linhas")));
                    manifesto.add(new Object[]{tabela + "_LOW_1.zip", tabela, t.get("linhas").size(), v});
                }
            }
            manifesto.sort((a, b) -> (Integer) b[3] - (Integer) a[3]);
            arquivos.put("tbl_Fragmentos.zip", fragmentos(manifesto, versao));
            versaoFeita = versao;
        }
        return arquivos.get(nome);
    }

    private static byte[] fragmentos(List<Object[]> manifesto, int pacote) throws Exception {
        return banco(c -> {
            try (Statement s = c.createStatement()) {
                s.execute("CREATE TABLE tblVersaoTabelaFragmentos (FragmentoId INTEGER, PacoteId INTEGER, TabelaID INTEGER,"
                        + " Filename TEXT, isDownloaded INTEGER, TableName TEXT, TotalCount INTEGER, BandWidth TEXT,"
                        + " Path TEXT, ChecksumFile TEXT, VersaoBase INTEGER)");
            }
            try (PreparedStatement p = c.prepareStatement("INSERT INTO tblVersaoTabelaFragmentos VALUES (?,?,?,?,0,?,?,'LOW','',NULL,?)")) {
                int id = 0;
                for (Object[] f : manifesto) {
                    p.setInt(1, ++id);
                    p.setInt(2, pacote);
                    p.setInt(3, id);
                    p.setString(4, (String) f[0]);
                    p.setString(5, (String) f[1]);
                    p.setInt(6, (Integer) f[2]);
                    p.setInt(7, (Integer) f[3]);
                    p.executeUpdate();
                }
            }
        });
    }

    /** One table, its column types taken from the first row that has a value. */
    private byte[] sqlite(String tabela, JsonNode colunas, JsonNode linhas) throws Exception {
        return banco(c -> {
            StringBuilder ddl = new StringBuilder("CREATE TABLE " + tabela + " (");
            StringBuilder marcas = new StringBuilder();
            for (int i = 0; i < colunas.size(); i++) {
                String tipo = "TEXT";
                for (JsonNode l : estado.dados.get("tabelas").get(tabela).get("linhas"))
                    if (!l.get(i).isNull()) {
                        tipo = l.get(i).isIntegralNumber() || l.get(i).isBoolean() ? "INTEGER" : l.get(i).isNumber() ? "REAL" : "TEXT";
                        break;
                    }
                ddl.append(i > 0 ? ", " : "").append(colunas.get(i).asText()).append(' ').append(tipo);
                marcas.append(i > 0 ? ",?" : "?");
            }
            try (Statement s = c.createStatement()) {
                s.execute(ddl.append(")").toString());
            }
            if (linhas != null) try (PreparedStatement p = c.prepareStatement("INSERT INTO " + tabela + " VALUES (" + marcas + ")")) {
                for (JsonNode l : linhas) {
                    for (int i = 0; i < colunas.size(); i++) {
                        JsonNode v = l.get(i);
                        p.setObject(i + 1, v == null || v.isNull() ? null : v.isBoolean() ? (v.asBoolean() ? 1 : 0)
                                : v.isIntegralNumber() ? (Object) v.asLong() : v.isNumber() ? (Object) v.asDouble() : v.asText());
                    }
                    p.executeUpdate();
                }
            }
        });
    }

    private interface Escrita {
        void em(Connection c) throws Exception;
    }

    private static byte[] banco(Escrita escrita) throws Exception {
        File f = File.createTempFile("pacote", ".db");
        try {
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath())) {
                escrita.em(c);
            }
            return Files.readAllBytes(f.toPath());
        } finally {
            f.delete();
        }
    }

    /**
     * A procedure manual by file name: a one-page PDF with the procedure's description, for the
     * files that tblProdutoProcedimento names (column NomeArquivo).
     */
    byte[] manual(String nome) {
        for (JsonNode p : estado.registros("tblProdutoProcedimento"))
            if (p.path("NomeArquivo").asText().equals(nome)) return pdf(p.path("Descricao").asText(nome));
        return null;
    }

    private static byte[] pdf(String texto) {
        String conteudo = "BT /F1 14 Tf 40 780 Td (" + texto.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objetos = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + conteudo.length() + " >>\nstream\n" + conteudo + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        StringBuilder s = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objetos.length; i++) {
            xref.append(String.format("%010d 00000 n \n", s.toString().getBytes(StandardCharsets.ISO_8859_1).length));
            s.append(i + 1).append(" 0 obj\n").append(objetos[i]).append("\nendobj\n");
        }
        int inicioXref = s.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        s.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(inicioXref).append("\n%%EOF\n");
        return s.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
