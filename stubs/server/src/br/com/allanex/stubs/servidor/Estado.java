/*
 * Stand-in for the inspection web service's data (stubs/server): the state that the stand-in
 * server answers from. It starts from seed.json beside it (users, bookings, vehicles, reference
 * tables ...) and keeps what the app sends (inspections, photos, frustrated visits ...). Tests read
 * and change it through these methods; every method locks this object, as each request does.
 */
package br.com.allanex.stubs.servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Estado {

    static final ObjectMapper JSON = new ObjectMapper();

    /** The whole state: the seed's lists plus what was received, by name. */
    final ObjectNode dados;

    Estado() {
        try (InputStream in = Estado.class.getResourceAsStream("seed.json")) {
            dados = (ObjectNode) JSON.readTree(in);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (String nome : new String[]{"coletas", "fotos", "frustradas", "preLaudos", "justificativas",
                "informacoesMobile", "acessos", "analisesGarantia", "consultas", "pesquisas"})
            dados.putArray(nome);
    }

    /** A list of the state by name: usuarios, solicitacoes, veiculos, vouchers, mensagens, coletas, fotos ... */
    public synchronized ArrayNode lista(String nome) {
        return (ArrayNode) dados.get(nome);
    }

    public synchronized ObjectNode usuario(String login) {
        for (JsonNode u : lista("usuarios"))
            if (u.path("Usuario").asText().equalsIgnoreCase(login)) return (ObjectNode) u;
        return null;
    }

    /** Adds an active user, with all-day working hours and no two-factor, that tests then change. */
    public synchronized ObjectNode adicionarUsuario(String login, String senhaCript, String nome, int vistoriadorId) {
        ObjectNode u = lista("usuarios").addObject();
        u.put("Usuario", login).put("SenhaCript", senhaCript).put("Nome", nome).put("VistoriadorID", vistoriadorId)
                .put("Empresas", "1").put("Ativo", true).put("AutenticadoVarejo", true).put("HoraInicio", "00:00")
                .put("HoraFim", "23:59").put("PermiteTransmissao", true).put("TempoInatividadeMobile", 480)
                .put("TempoExpiracaoMobile", 30).put("DiasParaExpirarSenha", 90).put("TwoFactorAtivo", false)
                .put("Email", login.toLowerCase() + "@vistoria.example");
        u.putArray("Grupos");
        return u;
    }

    /** Adds an open booking for the inspector, copying the other fields from the seed's first one. */
    public synchronized ObjectNode adicionarSolicitacao(String nrSolicitacao, int vistoriadorId, String placa) {
        ObjectNode s = lista("solicitacoes").get(0).deepCopy();
        s.put("NrSolicitacao", nrSolicitacao).put("VisId", vistoriadorId).put("Placa", placa).put("Status", "Aberto");
        lista("solicitacoes").add(s);
        return s;
    }

    public synchronized ObjectNode solicitacao(String nrSolicitacao) {
        return acha("solicitacoes", "NrSolicitacao", nrSolicitacao);
    }

    /** A received inspection by the server's ColetaID: its fields, "Dados" (as sent), "Criticas", "Envios". */
    public synchronized ObjectNode coleta(int coletaId) {
        return acha("coletas", "ColetaID", String.valueOf(coletaId));
    }

    public synchronized ObjectNode coletaPorNumero(String nrColeta) {
        return acha("coletas", "NrColeta", nrColeta);
    }

    /** Photos received for a server ColetaID (RecepcaoColetaFoto), each with "Bytes", the decoded size. */
    public synchronized List<ObjectNode> fotos(int coletaId) {
        List<ObjectNode> r = new ArrayList<>();
        for (JsonNode f : lista("fotos"))
            if (f.path("ColetaID").asInt() == coletaId) r.add((ObjectNode) f);
        return r;
    }

    /** The code the two-factor page asks for, set at the user's last login. */
    public synchronized String codigoDoisFatores(String login) {
        return usuario(login).path("CodigoDoisFatores").asText(null);
    }

    /** The app version the server reports (BuscarAtualizacaoSistema): it must equal the installed one. */
    public synchronized void setVersaoApp(String versao) {
        dados.put("VersaoApp", versao);
    }

    /** A reference table's rows (lists of values in its "colunas" order); call tabelaAlterada after a change. */
    public synchronized ArrayNode linhas(String tabela) {
        return (ArrayNode) dados.get("tabelas").get(tabela).get("linhas");
    }

    /** Adds a row to a reference table and gives the table a new version. */
    public synchronized void adicionarLinha(String tabela, Object... valores) {
        linhas(tabela).add(JSON.valueToTree(valores));
        tabelaAlterada(tabela);
    }

    /** Gives the table the next package version, so the app downloads it again. */
    public synchronized void tabelaAlterada(String tabela) {
        int v = dados.path("VersaoBase").asInt(1) + 1;
        dados.put("VersaoBase", v);
        ((ObjectNode) dados.get("tabelas").get(tabela)).put("versao", v);
        lista("pacotes").addObject().put("PacoteId", v).put("Mandatoria", 0)
                .put("DataLiberacao", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
    }

    /** Rows of a reference table as column→value objects. */
    synchronized List<ObjectNode> registros(String tabela) {
        JsonNode t = dados.get("tabelas").get(tabela);
        List<ObjectNode> r = new ArrayList<>();
        for (JsonNode linha : t.get("linhas")) {
            ObjectNode o = JSON.createObjectNode();
            for (int i = 0; i < t.get("colunas").size(); i++) o.set(t.get("colunas").get(i).asText(), linha.get(i));
            r.add(o);
        }
        return r;
    }

    ObjectNode acha(String lista, String campo, String valor) {
        for (JsonNode n : lista(lista))
            if (n.path(campo).asText().equalsIgnoreCase(valor)) return (ObjectNode) n;
        return null;
    }

    /** The next number of a counter kept in the state (ColetaID, NrColeta, ConsultaID ...). */
    int proximo(String contador) {
        int n = dados.path(contador).asInt() + 1;
        dados.put(contador, n);
        return n;
    }

    /** Text compared without case, accents or surrounding spaces. */
    static String simples(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim().toUpperCase();
    }

    static String agora(String formato) {
        return new SimpleDateFormat(formato).format(new Date());
    }
}
