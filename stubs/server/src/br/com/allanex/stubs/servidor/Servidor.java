/*
 * Stand-in for the inspection web service that the app calls (stubs/server), which can't be had.
 * On 127.0.0.1 it answers POST <any prefix>/Mobile/<Op> with JSON computed from its state
 * (Estado, Operacoes), serves the database packages (Pacotes) and the procedure manuals, and the
 * two-factor page that MFAActivity loads. Standalone: main(--port N); tests: Servidor.iniciar().
 */
package br.com.allanex.stubs.servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Servidor {

    private static final Pattern OPERACAO = Pattern.compile(".*/Mobile/(\\w+)/?$");

    private final HttpServer http;
    private final Estado estado = new Estado();
    private final Operacoes operacoes = new Operacoes(estado);
    private final Pacotes pacotes = new Pacotes(estado);

    private Servidor(int porta) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext("/", this::atender);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static Servidor iniciar() throws IOException {
        return new Servidor(0);
    }

    public static Servidor iniciar(int porta) throws IOException {
        return new Servidor(porta);
    }

    /** http://127.0.0.1:port, the root every address of the app can be pointed at. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The web service's base address, to which the app appends Mobile/<Op>. */
    public String getUrlBase() {
        return getUrl() + "/SmartMobile/Servicos/IntegracaoMobile.svc";
    }

    public Estado estado() {
        return estado;
    }

    public void parar() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String caminho = ex.getRequestURI().getPath();
            Matcher op = OPERACAO.matcher(caminho);
            if (ex.getRequestMethod().equals("POST") && op.matches()) {
                JsonNode corpo = Estado.JSON.readTree(ler(ex.getRequestBody()));
                JsonNode pedido = corpo.size() > 0 ? corpo.elements().next() : corpo;
                ObjectNode resposta;
                synchronized (estado) {
                    resposta = operacoes.executar(op.group(1), pedido, "http://" + ex.getRequestHeaders().getFirst("Host"));
                }
                if (resposta == null) responder(ex, 404, "text/plain", ("Operação desconhecida: " + op.group(1)).getBytes(StandardCharsets.UTF_8));
                else responder(ex, 200, "application/json; charset=utf-8", Estado.JSON.writeValueAsBytes(resposta));
            } else if (caminho.contains("/Pacotes/")) {
                byte[] arquivo;
                synchronized (estado) {
                    arquivo = pacotes.arquivo(caminho.substring(caminho.lastIndexOf('/') + 1));
                }
                if (arquivo == null) responder(ex, 404, "text/plain", new byte[0]);
                else enviarArquivo(ex, arquivo);
            } else if (caminho.contains("/ArquivosProcedimentos/")) {
                byte[] pdf;
                synchronized (estado) {
                    pdf = pacotes.manual(URLDecoder.decode(caminho.substring(caminho.lastIndexOf('/') + 1), "UTF-8"));
                }
                if (pdf == null) responder(ex, 404, "text/plain", new byte[0]);
                else enviarArquivo(ex, pdf);
            } else {
                paginaDoisFatores(ex, caminho);
            }
        } catch (Exception e) {
            e.printStackTrace();
            responder(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * The two-factor page, at any path. ReturnUrl is Base64 of "login|token|timezone" (the token from the last
     * AutenticarUsuario). The page asks for the user's code (parameter Codigo); a right code
     * redirects to <path>/ActivityValidada?dataAutenticacao=yyyy-MM-ddTHH:mm:ss (the moment of
     * validation, from which the app counts TempoExpiracaoMobile minutes); the cancel link goes to
     * <path>/ActivityCancelada.
     */
    private void paginaDoisFatores(HttpExchange ex, String caminho) throws IOException {
        if (caminho.endsWith("/ActivityValidada") || caminho.endsWith("/ActivityCancelada")) {
            html(ex, caminho.endsWith("Validada") ? "Acesso validado." : "Acesso cancelado.");
            return;
        }
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        String retorno = q.get("ReturnUrl");
        if (retorno == null) {
            responder(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String cancelar = caminho + "/ActivityCancelada";
        boolean validar = q.containsKey("Codigo");
        String[] partes = new String(Base64.getMimeDecoder().decode(retorno.replaceAll("\\s", "")), StandardCharsets.UTF_8).split("\\|");
        synchronized (estado) {
            ObjectNode u = partes.length >= 2 ? estado.usuario(partes[0]) : null;
            if (u == null || !partes[1].equals(u.path("TwoFactorToken").asText())) {
                html(ex, "Sessão inválida. <a href=\"" + cancelar + "\">Voltar</a>");
                return;
            }
            if (validar && u.path("CodigoDoisFatores").asText().equals(q.get("Codigo"))) {
                u.put("DoisFatoresValidado", partes[1]);
                String data = Estado.agora("yyyy-MM-dd'T'HH:mm:ss");
                ex.getResponseHeaders().set("Location", "http://" + ex.getRequestHeaders().getFirst("Host") + caminho + "/ActivityValidada?dataAutenticacao=" + data);
                responder(ex, 302, "text/plain", new byte[0]);
                return;
            }
        }
        html(ex, (validar ? "<p>Código inválido.</p>" : "")
                + "<form action=\"" + caminho + "\" method=\"get\"><input type=\"hidden\" name=\"ReturnUrl\" value=\""
                + retorno + "\">Código de verificação: <input name=\"Codigo\"> <input type=\"submit\" value=\"Validar\"></form>"
                + "<a href=\"" + cancelar + "\">Cancelar</a>");
    }

    private static Map<String, String> parametros(String consulta) throws IOException {
        Map<String, String> r = new HashMap<>();
        if (consulta != null)
            for (String par : consulta.split("&")) {
                int i = par.indexOf('=');
                if (i > 0) r.put(par.substring(0, i), URLDecoder.decode(par.substring(i + 1), "UTF-8"));
            }
        return r;
    }

    /** A whole file, or from byte N on for "Range: bytes=N-" (206), always with Content-Length. */
    private static void enviarArquivo(HttpExchange ex, byte[] arquivo) throws IOException {
        String faixa = ex.getRequestHeaders().getFirst("Range");
        int inicio = 0;
        if (faixa != null && faixa.matches("bytes=\\d+-\\d*")) inicio = Integer.parseInt(faixa.substring(6, faixa.indexOf('-')));
        if (inicio >= arquivo.length && inicio > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + arquivo.length);
            responder(ex, 416, "text/plain", new byte[0]);
            return;
        }
        if (inicio > 0) ex.getResponseHeaders().set("Content-Range", "bytes " + inicio + "-" + (arquivo.length - 1) + "/" + arquivo.length);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] parte = java.util.Arrays.copyOfRange(arquivo, inicio, arquivo.length);
        responder(ex, inicio > 0 ? 206 : 200, "application/octet-stream", parte);
    }

    private static void html(HttpExchange ex, String corpo) throws IOException {
        responder(ex, 200, "text/html; charset=utf-8", ("<html><body>" + corpo + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, byte[] corpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
        if (corpo.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static byte[] ler(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** Standalone: java ... Servidor [--port N] (8080 by default); stops with Ctrl-C. */
    public static void main(String[] args) throws Exception {
        int porta = 8080;
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--port")) porta = Integer.parseInt(args[i + 1]);
        Servidor s = iniciar(porta);
        System.out.println("Servidor substituto em " + s.getUrlBase());
        Thread.currentThread().join();
    }
}
