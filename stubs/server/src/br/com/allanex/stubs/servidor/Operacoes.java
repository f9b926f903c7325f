/*
 * Stand-in for the web service's operations (stubs/server): one handler per Mobile/<Op> that the
 * app calls, each answering from the state (Estado) in the shape the app's ServiceWCF reads. Every
 * call that carries Login is refused with "acesso negado" unless Usuario and SenhaCript match an
 * active user.
 */
package br.com.allanex.stubs.servidor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

class Operacoes {

    static final String NEGADO = "Usuário ou senha inválidos: acesso negado";
    private static final List<String> SEM_LOGIN = Arrays.asList("AutenticarUsuario", "EsqueciSenha", "AlterarSenha", "ConsultarParecerTecnico");

    private final Estado estado;
    private final Random sorteio = new Random();
    private String raiz;

    Operacoes(Estado estado) {
        this.estado = estado;
    }

    /** The answer of an operation, or null for an operation the service doesn't have. */
    ObjectNode executar(String op, JsonNode p, String raiz) {
        this.raiz = raiz;
        ObjectNode u = null;
        if (!SEM_LOGIN.contains(op)) {
            JsonNode l = p.path("Login");
            u = estado.usuario(texto(l, "Usuario"));
            if (u == null || !u.path("Ativo").asBoolean() || !texto(l, "SenhaCript").equals(texto(u, "SenhaCript")))
                return resposta(objeto(), true, NEGADO);
        }
        switch (op) {
            case "AutenticarUsuario": return autenticarUsuario(p);
            case "RegistrarAcesso": return registrarAcesso(p, u);
            case "DesconectarUsuario": return desconectarUsuario(u);
            case "EsqueciSenha": return esqueciSenha(p);
            case "AlterarSenha": return alterarSenha(p);
            case "BuscarAtualizacaoSistema": return buscarAtualizacaoSistema();
            case "ListarPacotes": return listarPacotes();
            case "BuscarMensagensVistoriador": return buscarMensagensVistoriador(u);
            case "RecepcaoInformacoesMobile": return recepcaoInformacoesMobile(p, u);
            case "ListarAgendamento": return listarAgendamento(p);
            case "BuscarAgendamento": return buscarAgendamento(p);
            case "AcatarAgendamento": return acatarAgendamento(p);
            case "BuscarLaudoFast": return buscarLaudoFast(p);
            case "BuscarDecodificadorChassi": return buscarDecodificadorChassi(p);
            case "ConsultarCheckAuto": return consultarCheckAuto(p);
            case "ConsultarParecerTecnico": return consultarParecerTecnico(p);
            case "ValidarNumeroColeta": return validarNumeroColeta(p);
            case "ValidarVistoriaElegivel": return validarVistoriaElegivel(p);
            case "ValidarVoucherALLANEX": return validarVoucherAllanex(p);
            case "ValidarVoucher": return validarVoucher(p);
            case "PermiteTransmissaoVistoriadorMais": return permiteTransmissaoVistoriadorMais(p, u);
            case "ListarCidade": return listarCidade(p);
            case "BuscarCEP": return buscarCep(p);
            case "RecepcaoColeta": return recepcaoColeta(p, u, false);
            case "RecepcaoColetaVarejo": return recepcaoColeta(p, u, true);
            case "RecepcaoColetaFoto": return recepcaoColetaFoto(p);
            case "BuscarCriticas":
            case "BuscarCriticasVarejo": return buscarCriticas(p);
            case "LiberarColeta": return liberarColeta(p);
            case "RecepcaoFrustrada": return recepcaoFrustrada(p);
            case "RecepcaoPreLaudo": return recepcaoPreLaudo(p);
            case "RecepcaoFoto": return recepcaoFoto(p);
            case "RecepcaoJustificativaSLA": return recepcaoJustificativaSla(p);
            case "EnviaSurvey": return enviaSurvey(p, u);
            case "BuscarErrosPorVistoriadorERanking": return buscarErrosRanking(p);
            case "ListarCorretor": return listar(p.path("CorretorFiltro"), "corretores", "Corretores",
                    "CodCorretor", "CodigoCorretorCia", "CodigoSeguradora", "CodigoSeguradora", "SUSEP", "CodigoCorretorSUSEP", "NomeCorretor", "NomeCorretor*");
            case "ListarAgencia": return listar(p.path("AgenciaFiltro"), "agencias", "Agencias",
                    "Agencia", "AgenciaCod", "CodigoSeguradora", "NsuSeguradora");
            case "ListarFilial": return listar(p.path("FilialFiltro"), "filiais", "Filiais",
                    "CodigoSeguradora", "CodigoSeguradora", "FilialDiretoria", "Codigo");
            case "BuscarGarantiaEstendida": return listar(p.path("GarantiaEstendidaFiltro"), "garantias", "GarantiaEstendida",
                    "Apolice", "Apolice", "NrColeta", "NrColeta", "ProponenteCPF", "ProponenteCPF");
            case "ColetaAnaliseGarantiaEstendida": return coletaAnaliseGarantia(p);
            default: return null;
        }
    }

    // --- login and session ---

    private ObjectNode autenticarUsuario(JsonNode p) {
        JsonNode l = p.path("Login");
        ObjectNode u = estado.usuario(texto(l, "Usuario"));
        boolean ok = u != null && u.path("Ativo").asBoolean() && texto(l, "SenhaCript").equals(texto(u, "SenhaCript"));
        ObjectNode r = objeto().put("Autenticado", ok).put("Empresas", ok ? texto(u, "Empresas") : "").put("Nome", ok ? texto(u, "Nome") : "")
                .put("VistoriadorID", ok ? u.path("VistoriadorID").asInt() : 0).put("AutenticadoVarejo", ok && u.path("AutenticadoVarejo").asBoolean());
        ObjectNode resp = r.putObject("Resposta");
        if (!ok) {
            resp.put("Erro", true).put("ChaveResource", "naoautenticado").put("PermiteTransmissao", false).putNull("HoraInicio").putNull("HoraFim")
                    .put("Mensagem", u == null ? "Usuário não cadastrado" : !u.path("Ativo").asBoolean() ? "Usuário bloqueado" : "Senha inválida");
            r.putNull("funcionalidades");
            return r;
        }
        int dias = u.path("DiasParaExpirarSenha").asInt(90);
        resp.put("Erro", false).put("ChaveResource", dias <= 5 ? "AvisoSenhaProximaExpiracao" : "autenticado")
                .put("Mensagem", dias <= 5 ? "Sua senha expira em " + dias + " dia(s)" : "")
                .put("PermiteTransmissao", u.path("PermiteTransmissao").asBoolean()).set("HoraInicio", u.get("HoraInicio"));
        resp.set("HoraFim", u.get("HoraFim"));
        boolean doisFatores = u.path("TwoFactorAtivo").asBoolean();
        r.put("TwoFactorAtivo", doisFatores).put("TempoInatividadeMobile", u.path("TempoInatividadeMobile").asInt())
                .put("TempoExpiracaoMobile", u.path("TempoExpiracaoMobile").asInt()).put("UrlDownloadProcedimento", raiz + "/SmartMobile/");
        u.remove("DoisFatoresValidado");
        // The token is issued only to a user with an e-mail, where the code is sent
        if (doisFatores && !texto(u, "Email").isEmpty()) {
            u.put("TwoFactorToken", UUID.randomUUID().toString()).put("CodigoDoisFatores", String.format("%06d", sorteio.nextInt(1000000)));
            r.put("TwoFactorToken", texto(u, "TwoFactorToken"));
        } else r.putNull("TwoFactorToken");
        if (u.path("Grupos").size() == 0) r.putNull("funcionalidades");
        else for (JsonNode g : u.get("Grupos")) r.withArray("funcionalidades").addObject().put("Grupo", g.asText());
        acesso(u, l, "Autenticacao");
        return r;
    }

    private ObjectNode registrarAcesso(JsonNode p, ObjectNode u) {
        if (u.path("TwoFactorAtivo").asBoolean() && !texto(u, "TwoFactorToken").equals(texto(u, "DoisFatoresValidado")))
            return resposta(objeto(), true, "Validação em duas etapas pendente");
        acesso(u, p.path("Login"), "Acesso " + p.path("TipoAcessoId").asInt());
        return resposta(objeto(), false, "Acesso registrado");
    }

    private ObjectNode desconectarUsuario(ObjectNode u) {
        acesso(u, null, "Desconexao");
        u.remove("TwoFactorToken");
        u.remove("DoisFatoresValidado");
        return resposta(objeto(), false, "Usuário desconectado");
    }

    private void acesso(ObjectNode u, JsonNode login, String tipo) {
        estado.lista("acessos").addObject().put("Usuario", texto(u, "Usuario")).put("Tipo", tipo).put("Data", Estado.agora("yyyy-MM-dd HH:mm:ss"))
                .put("Dispositivo", login == null ? "" : texto(login, "Dispositivo")).put("IPCliente", login == null ? "" : texto(login, "IPCliente"));
    }

    private ObjectNode esqueciSenha(JsonNode p) {
        ObjectNode u = estado.usuario(texto(p.path("Login"), "Usuario"));
        if (u == null || texto(u, "Email").isEmpty()) return resposta(objeto(), true, "Usuário não encontrado ou sem e-mail cadastrado");
        u.put("RedefinicaoSolicitada", Estado.agora("yyyy-MM-dd HH:mm:ss"));
        String email = texto(u, "Email");
        return resposta(objeto().put("Mensagem", "Enviamos as instruções para redefinir a senha para " + email.charAt(0) + "***" + email.substring(email.indexOf('@'))), false, "");
    }

    private ObjectNode alterarSenha(JsonNode p) {
        ObjectNode u = estado.usuario(texto(p.path("Login"), "Usuario"));
        if (u == null) return resposta(objeto(), true, "Usuário não encontrado");
        return resposta(objeto().put("LinkTrocaSenha", raiz + "/Autenticacao/TrocarSenha?usuario=" + texto(u, "Usuario")), false, "");
    }

    private ObjectNode buscarAtualizacaoSistema() {
        ObjectNode r = resposta(objeto(), false, "");
        for (java.util.Iterator<Map.Entry<String, JsonNode>> it = estado.dados.get("tabelas").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> t = it.next();
            r.withArray("Bases").addObject().put("Tabela", t.getKey()).put("Versao", String.valueOf(t.getValue().path("versao").asInt(1)));
        }
        r.putObject("Aplicativo").put("Arquivo", "SmartApp.apk").put("Versao", texto(estado.dados, "VersaoApp"));
        return r.put("CaminhoPacote", raiz + "/Pacotes");
    }

    /** Every database package released: one a base version, the seed's first mandatory. */
    private ObjectNode listarPacotes() {
        ObjectNode r = objeto();
        r.putArray("Pacotes").addAll(estado.lista("pacotes"));
        return r;
    }

    private ObjectNode buscarMensagensVistoriador(ObjectNode u) {
        ObjectNode r = resposta(objeto().put("MensagemVistoriador", "").put("TipoMensagem", 0), false, "");
        for (JsonNode m : estado.lista("mensagens"))
            if (m.path("VistoriadorID").asInt() == u.path("VistoriadorID").asInt())
                r.put("MensagemVistoriador", texto(m, "Mensagem")).put("TipoMensagem", m.path("TipoMensagem").asInt(1));
        return r;
    }

    private ObjectNode recepcaoInformacoesMobile(JsonNode p, ObjectNode u) {
        JsonNode i = p.path("InformacoesMobile");
        if (texto(i, "EMEI").isEmpty()) return resposta(objeto(), true, "Identificação do aparelho não informada");
        ((ObjectNode) estado.lista("informacoesMobile").addObject().setAll((ObjectNode) i.deepCopy())).put("Usuario", texto(u, "Usuario"));
        return resposta(objeto(), false, "Informações recebidas");
    }

    // --- bookings ---

    private ObjectNode listarAgendamento(JsonNode p) {
        JsonNode f = p.path("ListaSolicitacaoFiltro");
        ArrayNode lista = objeto().arrayNode();
        for (JsonNode s : estado.lista("solicitacoes"))
            if (s.path("VisId").asInt() == f.path("VisId").asInt() && iso(texto(s, "datadesejada")).startsWith(texto(f, "DataDesejada"))
                    && !Arrays.asList("Frustrada", "NaoAcatado", "Realizada").contains(texto(s, "Status")))
                lista.add(s);
        return (ObjectNode) resposta(objeto(), false, "").set("Solicitacoes", lista);
    }

    private ObjectNode buscarAgendamento(JsonNode p) {
        JsonNode f = p.path("BuscaSolicitacaoFiltro");
        ArrayNode lista = objeto().arrayNode();
        if (f.size() > 0)
            for (JsonNode s : estado.lista("solicitacoes"))
                if (confere(s, "Chassi", texto(f, "Chassi")) && confere(s, "CpfCgcProponente", texto(f, "CpfCgcProponente"))
                        && confere(s, "NrSolicitacao", texto(f, "NrSolicitacao")) && confere(s, "NrVistoriaNaSeguradora", texto(f, "NrVistorianaSeguradora"))
                        && confere(s, "Placa", texto(f, "Placa")) && !Arrays.asList("Frustrada", "Realizada").contains(texto(s, "Status")))
                    lista.add(s);
        return (ObjectNode) resposta(objeto(), false, lista.size() == 0 ? "Nenhuma solicitação encontrada" : "").set("Solicitacoes", lista);
    }

    private ObjectNode acatarAgendamento(JsonNode p) {
        JsonNode f = p.path("AcataSolicitacaoFiltro");
        ObjectNode s = estado.solicitacao(texto(f, "NrSolicitacao"));
        ObjectNode r = objeto();
        r.set("laudofast", laudoFast(veiculo(s == null ? texto(f, "Placa") : texto(s, "Placa"), "")));
        if (s == null) return resposta(r.put("Processado", false), true, "Solicitação não encontrada");
        if (texto(s, "Status").equals("Frustrada") || texto(s, "Status").equals("Acatado") && s.path("VisId").asInt() != f.path("VisId").asInt())
            return resposta(r.put("Processado", false), true, "Solicitação não está mais disponível");
        if (f.path("Acatado").asBoolean()) s.put("Status", "Acatado").put("VisId", f.path("VisId").asInt());
        else {
            if (f.path("MotivoNaoAcatadoId").asInt() <= 0) return resposta(r.put("Processado", false), true, "Informe o motivo de não acatar");
            s.put("Status", "NaoAcatado").put("MotivoNaoAcatadoId", f.path("MotivoNaoAcatadoId").asInt());
        }
        return resposta(r.put("Processado", true), false, "");
    }

    // --- vehicles ---

    /** A vehicle of the registry by plate (with or without '-') or by chassis. */
    private ObjectNode veiculo(String placa, String chassi) {
        for (JsonNode v : estado.lista("veiculos"))
            if (!placa.trim().isEmpty() && texto(v, "Placa").equalsIgnoreCase(placa.replace("-", "").trim())
                    || !chassi.trim().isEmpty() && texto(v, "NrChassi").equalsIgnoreCase(chassi.trim()))
                return (ObjectNode) v;
        return null;
    }

    private ObjectNode laudoFast(ObjectNode v) {
        ObjectNode l = objeto();
        for (String c : new String[]{"AnoFabricacao", "AnoModelo", "Capacidade", "NrPortas", "PlacaVermelhaCategoriaID", "Combustivel", "Cor",
                "Fabricante", "Modelo", "NrCarroceria", "NrChassi", "NrMotor", "RenavamNumero", "TipoCambio", "TipoPinturaID", "VeiculoTipo", "Cilindradas"})
            if (v != null && v.hasNonNull(c)) l.put(c, v.get(c).asText());
            else if (c.equals("Capacidade") || c.equals("NrPortas")) l.putNull(c);
            else l.put(c, "");
        return l;
    }

    private ObjectNode buscarLaudoFast(JsonNode p) {
        String placa = texto(p.path("BuscaLaudoFastFiltro"), "Placa");
        ObjectNode v = veiculo(placa, "");
        ObjectNode r = resposta(objeto(), v == null, v == null ? "Veículo de placa " + placa + " não encontrado" : "");
        return (ObjectNode) r.set("laudoFast", laudoFast(v));
    }

    /** Decodes the VIN: maker from its first three characters (WMI), model year from the tenth. */
    private ObjectNode buscarDecodificadorChassi(JsonNode p) {
        JsonNode f = p.path("DecodificadorChassiFiltro");
        String vin = texto(f, "NumeroChassi").toUpperCase().trim();
        ObjectNode r = objeto();
        ArrayNode linhas = r.putArray("DecodificadorChassi");
        if (vin.length() != 17 || !vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            linha(linhas, "Chassi", "1-17", vin, "Chassi com 17 caracteres, sem I, O e Q", "Chassi inválido", "");
            return r.put("StatusDecodificador", 2);
        }
        String fabricante = estado.dados.path("wmi").path(vin.substring(0, 3)).asText("");
        linha(linhas, "Fabricante", "1-3", texto(f, "Fabricante"), fabricante, "Fabricante não corresponde ao chassi", fabricante);
        int ano = anoModelo(vin.charAt(9), f.path("AnoModelo").asInt());
        linha(linhas, "Ano Fabr/Mod a partir de 99", "10", texto(f, "AnoModelo"), ano == 0 ? "" : String.valueOf(ano),
                "Ano modelo não corresponde ao chassi", ano == 0 ? "" : String.valueOf(ano));
        ObjectNode v = veiculo("", vin);
        if (v != null) {
            linha(linhas, "Veículo", "4-9", texto(f, "Modelo"), texto(v, "Modelo"), "Modelo não corresponde ao chassi", texto(v, "Modelo"));
            linha(linhas, "Portas", "4-9", texto(f, "NumeroPortas"), texto(v, "NrPortas"), "Número de portas não corresponde ao chassi", texto(v, "NrPortas"));
            linha(linhas, "Combustível", "4-9", texto(f, "Combustivel"), texto(v, "Combustivel"), "Combustível não corresponde ao chassi", texto(v, "Combustivel"));
        }
        boolean erro = false;
        for (JsonNode l : linhas) erro |= texto(l, "EhErro").equals("Erro");
        return r.put("StatusDecodificador", erro ? 2 : 1);
    }

    private static void linha(ArrayNode linhas, String rotulo, String posicoes, String fornecida, String correta, String erro, String possibilidade) {
        boolean ok = correta.isEmpty() || Estado.simples(fornecida).equals(Estado.simples(correta));
        linhas.addObject().put("Rotulo", rotulo).put("PosicoesRotulo", posicoes).put("DescricaoFornecida", fornecida)
                .put("DescricaoCorretaVin", correta).put("EhErro", ok ? "OK" : "Erro").put("DescricaoErro", ok ? "" : fornecida.isEmpty() ? rotulo + " não informado" : erro)
                .put("Possibilidade", possibilidade);
    }

    /** The model year of the VIN's tenth character, in the 30-year cycle nearest to the year given. */
    private static int anoModelo(char c, int informado) {
        int i = "ABCDEFGHJKLMNPRSTVWXY123456789".indexOf(c);
        if (i < 0) return 0;
        int ano = 1980 + i;
        while (ano + 15 < (informado > 0 ? informado : java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))) ano += 30;
        return ano;
    }

    private ObjectNode consultarCheckAuto(JsonNode p) {
        JsonNode d = p.path("Dados");
        ObjectNode v = veiculo(texto(d, "Placa"), texto(d, "Chassi"));
        int id = d.path("ConsultaID").asInt() > 0 ? d.path("ConsultaID").asInt() : estado.proximo("UltimaConsultaID");
        ObjectNode laudo = objeto().put("ConsultaID", id);
        estado.lista("consultas").addObject().put("ConsultaID", id).put("Placa", texto(d, "Placa")).put("Chassi", texto(d, "Chassi")).put("Encontrado", v != null);
        if (v == null) return (ObjectNode) resposta(objeto(), true, "Nenhum registro encontrado para a placa ou chassi informados").set("ConsultaLaudoTecnico", laudo);
        StringBuilder xml = new StringBuilder("<Retorno>");
        String[][] campos = {{"Fabricante", "Fabricante"}, {"Modelo", "Modelo"}, {"Ano Fabricação", "AnoFabricacao"}, {"Ano Modelo", "AnoModelo"},
                {"Cor", "Cor"}, {"Combustível", "Combustivel"}, {"Chassi", "NrChassi"}, {"Motor", "NrMotor"}, {"Renavam", "RenavamNumero"},
                {"Município", "Municipio"}, {"UF", "UF"}};
        for (String[] c : campos)
            xml.append("<Registro><Rotulo>").append(c[0]).append("</Rotulo><Descricao>")
                    .append(escapa(texto(v, c[1]))).append("</Descricao></Registro>");
        // The vehicle as the retail vehicle tab reads it: the XML's Resposta, the engine number and the auction
        // analysis (the registry's AnaliseLeilao, "NAO INFORMADO" where it has none)
        StringBuilder veiculo = new StringBuilder("<Retorno><Resposta><ConsultaID>" + id + "</ConsultaID>");
        for (String[] c : new String[][]{{"Placa", "Placa"}, {"Chassi", "NrChassi"}, {"NumeroMotor", "NrMotor"}, {"AnoFabricacao", "AnoFabricacao"}, {"AnoModelo", "AnoModelo"}})
            veiculo.append('<').append(c[0]).append('>').append(escapa(texto(v, c[1]))).append("</").append(c[0]).append('>');
        ObjectNode leilao = laudo.put("XML", veiculo.append("</Resposta></Retorno>").toString()).put("Motor", texto(v, "NrMotor")).putObject("AnaliseLeilao");
        for (String c : new String[]{"SituacaoChassi", "CondicaoMotor", "CondicaoCambio", "CondicaoMecanica", "Frente", "Traseira", "Teto", "Interior",
                "LateralEsquerda", "LateralDireita", "Rodas", "Queimado", "Airbag"})
            leilao.put(c, v.path("AnaliseLeilao").path(c).asText("NAO INFORMADO"));
        laudo.put("Placa", texto(v, "Placa")).put("Chassi", texto(v, "NrChassi")).put("Municipio", texto(v, "Municipio")).put("UF", texto(v, "UF"))
                .put("XMLDecodificadorChassi", xml.append("</Retorno>").toString());
        return (ObjectNode) resposta(objeto(), false, "").set("ConsultaLaudoTecnico", laudo);
    }

    // --- checks before an inspection ---

    private ObjectNode consultarParecerTecnico(JsonNode p) {
        ObjectNode c = estado.coletaPorNumero(texto(p, "NrColeta"));
        if (c == null || c.path("ProdutoID").asInt() != p.path("ProdutoId").asInt())
            return objeto().put("ParecerTecnicoID", 0).put("Descricao", "Laudo não encontrado");
        int criticas = c.path("Criticas").size(), avarias = c.path("Dados").path("Avarias").size();
        if (criticas > 0) return objeto().put("ParecerTecnicoID", 3).put("Descricao", "Pendente: " + criticas + " crítica(s) em aberto");
        if (avarias > 0) return objeto().put("ParecerTecnicoID", 2).put("Descricao", "Aceito com restrições: " + avarias + " avaria(s)");
        return objeto().put("ParecerTecnicoID", 1).put("Descricao", "Aceito");
    }

    private ObjectNode validarNumeroColeta(JsonNode p) {
        JsonNode f = p.path("ValidaNumeroColetaFiltro");
        ObjectNode c = estado.coletaPorNumero(texto(f, "NrColeta"));
        boolean existe = c != null && c.path("ProdutoID").asInt() == f.path("ProdutoID").asInt();
        return resposta(objeto().put("Existe", existe).put("Restricao", existe && !texto(c, "DataRealizacaoFinal").isEmpty())
                .put("Mensagem", existe ? "O número de inspeção " + texto(f, "NrColeta") + " já foi utilizado" : ""), false, "");
    }

    private ObjectNode validarVistoriaElegivel(JsonNode p) {
        JsonNode v = p.path("VistoriaElegivel");
        String placa = texto(v, "placa").replace("-", ""), chassi = texto(v, "sigChassi");
        for (JsonNode c : estado.lista("coletas")) {
            JsonNode cv = c.path("Dados").path("Veiculo");
            if (!texto(c, "DataRealizacaoFinal").isEmpty() && (!placa.isEmpty() && placa.equalsIgnoreCase(texto(cv, "Placa").replace("-", ""))
                    || !chassi.isEmpty() && chassi.equalsIgnoreCase(texto(cv, "NrChassi"))))
                return objeto().put("Consulta", true).put("Erro", true).put("Mensagem", "Veículo já vistoriado (laudo " + texto(c, "NrColeta") + ")");
        }
        return objeto().put("Consulta", !placa.isEmpty() || !chassi.isEmpty()).put("Erro", false).put("Mensagem", "Vistoria elegível");
    }

    private ObjectNode validarVoucherAllanex(JsonNode p) {
        ObjectNode v = estado.acha("vouchers", "NrVoucher", texto(p, "NrVoucher"));
        boolean ok = v != null && !v.path("Usado").asBoolean();
        ObjectNode r = objeto().put("ClienteId", ok ? v.path("ClienteId").asInt() : 0).put("ProdutoId", ok ? v.path("ProdutoId").asInt() : 0)
                .put("Email", ok ? texto(v, "Email") : "");
        return resposta(r, !ok, v == null ? "Voucher não encontrado" : ok ? "Voucher válido" : "Voucher já utilizado");
    }

    private ObjectNode validarVoucher(JsonNode p) {
        ObjectNode v = estado.acha("vouchers", "NrVoucher", texto(p, "Voucher"));
        if (v == null) return objeto().put("VoucherOk", false).put("MensagemVoucher", "Voucher não encontrado");
        if (!texto(v, "Chassi").isEmpty() && !texto(v, "Chassi").equalsIgnoreCase(texto(p, "Chassi")))
            return objeto().put("VoucherOk", false).put("MensagemVoucher", "Chassi não confere com o do voucher");
        v.put("Chassi", texto(p, "Chassi"));
        return objeto().put("VoucherOk", true).put("MensagemVoucher", "Voucher validado");
    }

    private ObjectNode permiteTransmissaoVistoriadorMais(JsonNode p, ObjectNode u) {
        boolean ok = p.path("VistoriadorId").asInt() == u.path("VistoriadorID").asInt() && u.path("PermiteTransmissao").asBoolean();
        return objeto().put("PermiteTransmissao", ok ? 1 : 0).put("MensagemVistoriadorMais", ok ? "" : "Transmissão não permitida para este vistoriador");
    }

    // --- reference lookups ---

    private ObjectNode listarCidade(JsonNode p) {
        ArrayNode cidades = objeto().arrayNode();
        for (ObjectNode e : estado.registros("tblEstado"))
            if (texto(e, "Uf").equalsIgnoreCase(texto(p, "UF")))
                for (ObjectNode c : estado.registros("tblCidade"))
                    if (c.path("EstadoId").asInt() == e.path("EstadoId").asInt() && Estado.simples(texto(c, "Cidade")).startsWith(Estado.simples(texto(p, "Cidade"))))
                        cidades.add(texto(c, "Cidade"));
        return (ObjectNode) resposta(objeto(), false, "").set("Cidades", cidades);
    }

    private ObjectNode buscarCep(JsonNode p) {
        ObjectNode c = estado.acha("ceps", "CEP", texto(p, "CEP").replaceAll("\\D", ""));
        ObjectNode d = objeto();
        for (String k : new String[]{"Endereco", "Bairro", "Cidade", "UF"})
            if (c == null) d.putNull(k);
            else d.put(k, texto(c, k));
        return (ObjectNode) resposta(objeto(), c == null, c == null ? "CEP não encontrado" : "").set("Detalhes", d);
    }

    /** Items of a list that match each filter given: pairs of filter key and item key, "*" at the end for "contains". */
    private ObjectNode listar(JsonNode filtro, String lista, String chave, String... pares) {
        ArrayNode r = objeto().arrayNode();
        for (JsonNode item : estado.lista(lista)) {
            boolean ok = true;
            for (int i = 0; i < pares.length; i += 2) {
                String valor = texto(filtro, pares[i]), campo = pares[i + 1].replace("*", "");
                ok &= pares[i + 1].endsWith("*") ? Estado.simples(texto(item, campo)).contains(Estado.simples(valor)) : confere(item, campo, valor);
            }
            if (ok) r.add(item);
        }
        return (ObjectNode) resposta(objeto(), false, r.size() == 0 ? "Nenhum registro encontrado" : "").set(chave, r);
    }

    // --- inspections and photos ---

    private ObjectNode recepcaoColeta(JsonNode p, ObjectNode u, boolean varejo) {
        JsonNode d = p.path("RecepcaoColetaDados");
        int id = d.path("ColetaID").asInt();
        ObjectNode c = id == 0 ? null : estado.coleta(id);
        ObjectNode r = objeto();
        r.putObject("Resposta").put("PermiteTransmissao", u.path("PermiteTransmissao").asBoolean()).set("HoraInicio", u.get("HoraInicio"));
        ((ObjectNode) r.get("Resposta")).set("HoraFim", u.get("HoraFim"));
        if (id != 0 && c == null) {
            r.put("ColetaID", 0).put("NrColeta", 0).putArray("Criticas");
            ((ObjectNode) r.get("Resposta")).put("Erro", true).put("Mensagem", "Inspeção " + id + " não encontrada");
            return r.put("PermiteAtualizacaoExterna", false);
        }
        if (c == null) {
            c = estado.lista("coletas").addObject().put("ColetaID", estado.proximo("UltimoColetaID")).put("Varejo", varejo).put("Envios", 0);
            String nr = texto(d, "NrColeta");
            c.put("NrColeta", nr.isEmpty() || nr.equals("0") ? String.valueOf(estado.proximo("UltimoNrColeta")) : nr);
        }
        c.put("ProdutoID", d.path("ProdutoID").asInt()).put("ClienteID", d.path("ClienteID").asInt()).put("ParceiroID", d.path("ParceiroID").asInt())
                .put("VistoriadorID", u.path("VistoriadorID").asInt()).put("DataRealizacaoFinal", texto(d, "DataRealizacaoFinal"))
                .put("Envios", c.path("Envios").asInt() + 1).put("DataRecebimento", Estado.agora("yyyy-MM-dd HH:mm:ss")).set("Dados", d);
        ObjectNode voucher = estado.acha("vouchers", "NrVoucher", texto(d.path("Voucher"), "NrVoucher"));
        if (voucher != null) voucher.put("Usado", true).put("ColetaID", c.path("ColetaID").asInt());
        Set<Integer> fotos = new HashSet<>();
        for (JsonNode f : d.path("FotoInfos")) fotos.add(f.path("fotoTipoId").asInt());
        ArrayNode criticas = criticar(c, fotos);
        c.set("Criticas", criticas);
        ((ObjectNode) r.get("Resposta")).put("Erro", false)
                .put("Mensagem", c.path("Envios").asInt() == 1 ? "Inspeção recepcionada com sucesso!" : "Atualização de inspeção recepcionada com sucesso!");
        r.put("ColetaID", c.path("ColetaID").asInt()).put("PermiteAtualizacaoExterna", criticas.size() > 0).set("Criticas", criticas);
        if (texto(c, "NrColeta").matches("\\d{1,18}")) r.put("NrColeta", Long.parseLong(texto(c, "NrColeta")));
        else r.put("NrColeta", texto(c, "NrColeta"));
        JsonNode info = d.path("ColetaInformacoesMobile");
        if (texto(info, "EMEI").isEmpty()) r.putNull("ColetaInformacoesMobile");
        else {
            ObjectNode aparelho = estado.acha("informacoesMobile", "EMEI", texto(info, "EMEI"));
            if (aparelho == null) aparelho = estado.lista("informacoesMobile").addObject().setAll((ObjectNode) info.deepCopy());
            if (!aparelho.has("ColetaInformacoesMobileId")) aparelho.put("ColetaInformacoesMobileId", estado.proximo("UltimoAparelhoID"));
            r.putObject("ColetaInformacoesMobile").put("ColetaInformacoesMobileId", aparelho.path("ColetaInformacoesMobileId").asText());
        }
        return r;
    }

    /**
     * The service's rules on an inspection: the vehicle needs a plate or a chassis, the proposer a
     * name, and each photo type that tblClienteFotoTipo makes required for its client (0 for retail)
     * and product must be among the photo types given.
     */
    private ArrayNode criticar(ObjectNode c, Set<Integer> fotos) {
        ArrayNode r = objeto().arrayNode();
        JsonNode d = c.get("Dados");
        if (texto(d.path("Veiculo"), "Placa").isEmpty() && texto(d.path("Veiculo"), "NrChassi").isEmpty())
            critica(r, 1, "Placa ou chassi do veículo não informado", "VeicPlaca");
        if (texto(d.path("Proponente"), "Nome").isEmpty()) critica(r, 2, "Nome do proponente não informado", "PropNome");
        for (ObjectNode ft : estado.registros("tblClienteFotoTipo"))
            if (ft.path("ClienteID").asInt() == c.path("ClienteID").asInt() && ft.path("ProdutoID").asInt() == c.path("ProdutoID").asInt()
                    && ft.path("Obrigatorio").asInt() == 1 && !fotos.contains(ft.path("FotoTipoID").asInt())) {
                String descricao = "";
                for (ObjectNode tipo : estado.registros("tblFotoTipo"))
                    if (tipo.path("FotoTipoID").asInt() == ft.path("FotoTipoID").asInt()) descricao = texto(tipo, "Descricao");
                critica(r, 100 + ft.path("FotoTipoID").asInt(), "Foto obrigatória não enviada: " + descricao, "FotoTipo");
            }
        return r;
    }

    private void critica(ArrayNode r, int id, String descricao, String campoNome) {
        ObjectNode critica = r.addObject().put("CriticaID", String.valueOf(id)).put("Descricao", descricao);
        for (ObjectNode campo : estado.registros("tblModuloCampo"))
            if (texto(campo, "CampoNome").equals(campoNome)) {
                critica.putObject("Campo").put("CampoNome", campoNome).put("ModuloCampoID", texto(campo, "ModuloCampoId"));
                for (ObjectNode m : estado.registros("tblModulo"))
                    if (m.path("ModuloId").asInt() == campo.path("ModuloId").asInt())
                        critica.putObject("Modulo").put("ModuloID", m.path("ModuloId").asInt()).put("NomeModulo", texto(m, "NomeModulo"));
                break; // the field's first module: VeicPlaca's is the wholesale vehicle tab's, before the retail one's
            }
    }

    private ObjectNode recepcaoColetaFoto(JsonNode p) {
        JsonNode f = p.path("Foto");
        int id = f.path("ColetaID").asInt();
        byte[] foto = base64(texto(f, "Foto"));
        ObjectNode r = objeto();
        if (estado.coleta(id) == null && estado.acha("garantias", "ColetaId", String.valueOf(id)) == null)
            return resposta(r.put("Recebida", false), true, "Inspeção " + id + " não encontrada");
        if (foto == null || foto.length == 0) return resposta(r.put("Recebida", false), true, "Foto vazia ou inválida");
        int tipo = f.has("FotoTipoID") ? f.path("FotoTipoID").asInt() : f.path("ItemId").asInt();
        List<ObjectNode> anteriores = estado.fotos(id);
        for (ObjectNode a : anteriores)
            if (texto(a, "NomeArquivo").equals(texto(f, "NomeArquivo")) && a.path("FotoTipoID").asInt() == tipo) estado.lista("fotos").remove(indice(a));
        ObjectNode salva = estado.lista("fotos").addObject().put("ColetaID", id).put("FotoTipoID", tipo).put("TipoItem", f.path("TipoItem").asInt())
                .put("NomeArquivo", texto(f, "NomeArquivo")).put("Rotulo", texto(f, "Rotulo")).put("DataCapturaFoto", texto(f, "DataCapturaFoto"))
                .put("Latitude", texto(f.path("GeoPoint"), "Latitude")).put("Longitude", texto(f.path("GeoPoint"), "Longitude"))
                .put("PecaID", f.path("PecaID").asInt()).put("AvariaID", f.path("AvariaID").asInt()).put("NrColeta", texto(p, "NrColeta"))
                .put("Bytes", foto.length).put("Jpeg", foto.length > 2 && (foto[0] & 0xff) == 0xFF && (foto[1] & 0xff) == 0xD8);
        salva.put("Foto", Base64.getEncoder().encodeToString(foto));
        return resposta(r.put("Recebida", true), false, "Foto recepcionada com sucesso!");
    }

    private int indice(ObjectNode foto) {
        for (int i = 0; i < estado.lista("fotos").size(); i++) if (estado.lista("fotos").get(i) == foto) return i;
        return -1;
    }

    /** Base64 as Android's Base64.DEFAULT writes it (line breaks inside), or null when it isn't. */
    private static byte[] base64(String texto) {
        try {
            return Base64.getDecoder().decode(texto.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private ObjectNode buscarCriticas(JsonNode p) {
        ObjectNode c = estado.coleta(p.path("ColetaID").asInt());
        if (c == null) return (ObjectNode) resposta(objeto().put("PermiteAtualizacaoExterna", false), true, "Inspeção não encontrada").set("Criticas", objeto().arrayNode());
        Set<Integer> recebidas = new HashSet<>();
        for (ObjectNode f : estado.fotos(c.path("ColetaID").asInt())) recebidas.add(f.path("FotoTipoID").asInt());
        ArrayNode criticas = criticar(c, recebidas);
        c.set("Criticas", criticas);
        return (ObjectNode) resposta(objeto().put("PermiteAtualizacaoExterna", criticas.size() > 0), false, "").set("Criticas", criticas);
    }

    private ObjectNode liberarColeta(JsonNode p) {
        ObjectNode c = estado.coleta(p.path("ColetaId").asInt());
        if (c == null) return resposta(objeto().put("Liberada", false), true, "Inspeção não encontrada");
        if (c.path("Criticas").size() > 0) return resposta(objeto().put("Liberada", false), true, "Inspeção com críticas em aberto");
        c.put("Liberada", true);
        return resposta(objeto().put("Liberada", true), false, "Inspeção liberada");
    }

    // --- visits, pre-report, justifications ---

    private ObjectNode recepcaoFrustrada(JsonNode p) {
        JsonNode d = p.path("RecepcaoFrustradaDados");
        ObjectNode s = estado.solicitacao(texto(d, "NrSolicitacao"));
        if (s == null) return resposta(objeto(), true, "Solicitação não encontrada");
        if (texto(d, "Motivo").isEmpty() || texto(d, "Motivo").equals("0")) return resposta(objeto(), true, "Motivo não informado");
        s.put("Status", "Frustrada");
        estado.lista("frustradas").add(d.deepCopy());
        return resposta(objeto(), false, "Visita frustrada recepcionada");
    }

    private ObjectNode recepcaoPreLaudo(JsonNode p) {
        if (p.path("Questionario").size() == 0) return resposta(objeto(), true, "Questionário sem respostas");
        for (JsonNode q : p.get("Questionario")) estado.lista("preLaudos").add(q.deepCopy());
        return resposta(objeto(), false, "Pré-laudo recepcionado");
    }

    private ObjectNode recepcaoFoto(JsonNode p) {
        JsonNode f = p.path("Foto");
        byte[] foto = base64(texto(f, "Foto"));
        if (estado.solicitacao(texto(f, "NrSolicitacao")) == null) return resposta(objeto().put("Recebida", false), true, "Solicitação não encontrada");
        if (foto == null || foto.length == 0) return resposta(objeto().put("Recebida", false), true, "Foto vazia ou inválida");
        estado.lista("fotos").addObject().put("NrSolicitacao", texto(f, "NrSolicitacao")).put("FotoTipoID", f.path("Tipo").asInt())
                .put("Bytes", foto.length).put("Foto", Base64.getEncoder().encodeToString(foto));
        return resposta(objeto().put("Recebida", true), false, "Foto recepcionada com sucesso!");
    }

    private ObjectNode recepcaoJustificativaSla(JsonNode p) {
        if (estado.solicitacao(texto(p, "NrSolicitacao")) == null) return resposta(objeto(), true, "Solicitação não encontrada");
        if (p.path("MotivoID").asInt() <= 0) return resposta(objeto(), true, "Motivo não informado");
        ((ObjectNode) estado.lista("justificativas").addObject().setAll((ObjectNode) p.deepCopy())).remove("Login");
        return resposta(objeto(), false, "Justificativa recepcionada com sucesso.");
    }

    /** A station survey: kept with the inspector who sent it; the client and the customer's name are required. */
    private ObjectNode enviaSurvey(JsonNode p, ObjectNode u) {
        if (p.path("ClienteId").asInt() <= 0) return resposta(objeto(), true, "Cliente não informado");
        if (texto(p, "Name").isEmpty() || texto(p, "Surname").isEmpty()) return resposta(objeto(), true, "Nome não informado");
        ObjectNode pesquisa = ((ObjectNode) estado.lista("pesquisas").addObject().setAll((ObjectNode) p.deepCopy()));
        pesquisa.remove("Login");
        pesquisa.put("Usuario", texto(u, "Usuario")).put("DataRecebimento", Estado.agora("yyyy-MM-dd HH:mm:ss"));
        return resposta(objeto(), false, "Pesquisa recepcionada com sucesso.");
    }

    // --- inspector's errors and ranking, extended warranty ---

    /** Errors are the open criticas of the inspector's inspections; the ranking orders inspectors by them, fewest first. */
    private ObjectNode buscarErrosRanking(JsonNode p) {
        int vistoriador = p.path("VistoriadorId").asInt();
        Map<String, Integer> porDescricao = new LinkedHashMap<>();
        ObjectNode r = resposta(objeto(), false, "");
        ArrayNode avaliacoes = r.putArray("avaliacoes");
        for (JsonNode c : estado.lista("coletas"))
            if (c.path("VistoriadorID").asInt() == vistoriador)
                for (JsonNode cr : c.path("Criticas")) {
                    porDescricao.merge(texto(cr, "Descricao"), 1, Integer::sum);
                    if (p.path("TipoExibicao").asInt() == 1)
                        avaliacoes.addObject().put("Descricao", texto(cr, "Descricao")).put("NrColeta", texto(c, "NrColeta")).put("Data", texto(c, "DataRecebimento"));
                }
        if (p.path("TipoExibicao").asInt() == 0)
            for (Map.Entry<String, Integer> e : porDescricao.entrySet())
                avaliacoes.addObject().put("Descricao", e.getKey()).put("QtdErros", String.valueOf(e.getValue()));
        ObjectNode eu = null;
        for (JsonNode u : estado.lista("usuarios")) if (u.path("VistoriadorID").asInt() == vistoriador) eu = (ObjectNode) u;
        String franquia = eu == null ? "" : texto(eu, "Empresas").split(";")[0];
        int geral = 1, naFranquia = 1, meus = erros(vistoriador);
        for (JsonNode u : estado.lista("usuarios")) {
            int outros = erros(u.path("VistoriadorID").asInt());
            if (outros < meus) {
                geral++;
                if (texto(u, "Empresas").split(";")[0].equals(franquia)) naFranquia++;
            }
        }
        r.putObject("ranking").put("RankingNoGeral", String.valueOf(geral)).put("RankingNaFranquia", String.valueOf(naFranquia));
        return r;
    }

    private int erros(int vistoriador) {
        int n = 0;
        for (JsonNode c : estado.lista("coletas")) if (c.path("VistoriadorID").asInt() == vistoriador) n += c.path("Criticas").size();
        return n;
    }

    private ObjectNode coletaAnaliseGarantia(JsonNode p) {
        JsonNode a = p.path("ColetaAnaliseGarantiaEstendida");
        ObjectNode g = estado.acha("garantias", "ColetaId", texto(a, "ColetaId"));
        if (g == null) return resposta(objeto(), true, "Inspeção não encontrada");
        if (estado.acha("analisesGarantia", "ColetaId", texto(a, "ColetaId")) != null) return resposta(objeto(), true, "Este processo já foi concluído!");
        estado.lista("analisesGarantia").add(a.deepCopy());
        g.put("Status", "Em análise");
        return resposta(objeto(), false, "Análise recepcionada");
    }

    // --- helpers ---

    /** A booking's date as the app stores it (dd/MM/yyyy ...), as the filters send it: yyyy-MM-dd. */
    private static String iso(String data) {
        return data.matches("\\d{2}/\\d{2}/\\d{4}.*") ? data.substring(6, 10) + "-" + data.substring(3, 5) + "-" + data.substring(0, 2) : data;
    }

    /** Text as an XML element's content. */
    private static String escapa(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;");
    }

    private static ObjectNode objeto() {
        return Estado.JSON.createObjectNode();
    }

    private static ObjectNode resposta(ObjectNode r, boolean erro, String mensagem) {
        JsonNode existente = r.get("Resposta");
        (existente == null ? r.putObject("Resposta") : (ObjectNode) existente).put("Erro", erro).put("Mensagem", mensagem);
        return r;
    }

    /** A field as text: "" when missing or null. */
    static String texto(JsonNode n, String campo) {
        JsonNode v = n == null ? null : n.get(campo);
        return v == null || v.isNull() ? "" : v.asText();
    }

    /** An empty filter matches; otherwise the item's field equals it, without case. */
    private static boolean confere(JsonNode item, String campo, String filtro) {
        return filtro.isEmpty() || texto(item, campo).replace("-", "").equalsIgnoreCase(filtro.replace("-", ""));
    }
}
