package br.com.allanex.smartapp.util;

import android.content.Context;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoFotoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.TaskService;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;

public class ServiceWCF {

    private final Context context;

    private JSONObject autenticacao;

    private TaskService apiService;
    private RetrofitConf retrofitConfig;

    private Biblio biblio = null;

    public int ListarAgendamentos(String dataDesejada) {
        int result = -1;

        try {

            Biblio biblio = new Biblio(context);
            JSONObject filtro = new JSONObject();
            if (dataDesejada.length() > 0) {
                filtro.put("DataDesejada", biblio.converteDataParaEn(dataDesejada));
            }

            filtro.put("VisId", Usuarios._VistoriadorID);

            JSONObject json = new JSONObject();
            json.put("Login", this.autenticacao);
            json.put("ListaSolicitacaoFiltro", filtro);

            JSONStringer jsonRequest = new JSONStringer()
                    .object()
                    .key("ConsultaAgendamento")
                    .value(json)
                    .endObject();

            Call<ResponseBody> call = apiService.listarAgendamento(retrofitConfig.mediaTypeParseJSON(jsonRequest));
            ResponseBody responseBody = call.execute().body();

            JSONObject jsonResposta;

            if (responseBody != null) {
                jsonResposta = new JSONObject(responseBody.string());
            } else {
                return 0;
            }

            JSONObject obj = new JSONObject(jsonResposta.toString());

            JSONArray Solicitacoes = new JSONArray();

            Solicitacoes = obj.getJSONArray("Solicitacoes");

            MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(context);

            int registrosInseridos = 0;

            JSONObject jsonResposta1 = new JSONObject();
            jsonResposta1 = obj.getJSONObject("Resposta");
            boolean isErro = jsonResposta1.getBoolean("Erro");

            if (isErro) {
                return -1;
            } else {

                //Desaloca todos os agendamentos da data desejada
                marcacaoVPBusiness.execSqlFree("UPDATE tblMarcacaoVP SET Alocada=0 WHERE datadesejada='" + dataDesejada.replace("'", "''") + "'");

                for (int w = 0; w < Solicitacoes.length(); w++) {
                    JSONObject resposta = Solicitacoes.getJSONObject(w);
                    MarcacaoVP marcacaoVP = new MarcacaoVP();
                    marcacaoVP.setNrSolicitacao(Long.parseLong(resposta.getString("NrSolicitacao")));
                    marcacaoVP.setDataInclusaoRegistro(resposta.getString("DataInclusaoRegistro"));
                    marcacaoVP.setSituacao(resposta.getString("situacao"));

                    marcacaoVP.setStatus(Status.Aberto);

                    if (StringUtils.ifNullGetString(resposta.getString("EmpresaRealizou")).equals("")) {
                        marcacaoVP.setEmpresaRealizou(null);
                    } else {
                        marcacaoVP.setEmpresaRealizou(resposta.getInt("EmpresaRealizou"));
                    }

                    marcacaoVP.setNrlogin(StringUtils.ifNullGetString(resposta.getString("nrlogin")));
                    marcacaoVP.setNrSolicitacaoCia(StringUtils.ifNullGetString(resposta.getString("NrSolicitacaoCia")));
                    marcacaoVP.setNrVistoriaNaSeguradora(StringUtils.ifNullGetString(resposta.getString("NrVistoriaNaSeguradora")));
                    marcacaoVP.setNsuSeguradora(resposta.getInt("NsuSeguradora"));
                    marcacaoVP.setNomeFantasiaSeguradora(StringUtils.ifNullGetString(resposta.getString("NomeFantasiaSeguradora")));
                    marcacaoVP.setDatadesejada(StringUtils.ifNullGetString(resposta.getString("datadesejada")));
                    marcacaoVP.setTpHrMarcacao(StringUtils.ifNullGetString(resposta.getString("TpHrMarcacao")));
                    marcacaoVP.setCompl_Agendamento(StringUtils.ifNullGetString(resposta.getString("Compl_Agendamento")));
                    marcacaoVP.setCepProponente(StringUtils.ifNullGetString(resposta.getString("CepProponente")));
                    marcacaoVP.setEndProponente(StringUtils.ifNullGetString(resposta.getString("EndProponente")));
                    marcacaoVP.setNr_Endereco(StringUtils.ifNullGetString(resposta.getString("Nr_Endereco")));
                    marcacaoVP.setCompl_Endereco(StringUtils.ifNullGetString(resposta.getString("Compl_Endereco")));
                    marcacaoVP.setBaiProponente(StringUtils.ifNullGetString(resposta.getString("BaiProponente")));
                    marcacaoVP.setCidProponente(StringUtils.ifNullGetString(resposta.getString("CidProponente")));
                    marcacaoVP.setUfProponente(StringUtils.ifNullGetString(resposta.getString("UfProponente")));
                    marcacaoVP.setRefEndereco(StringUtils.ifNullGetString(resposta.getString("RefEndereco")));
                    marcacaoVP.setNmContato(StringUtils.ifNullGetString(resposta.getString("NmContato")));
                    marcacaoVP.setNrSusCorrretora(StringUtils.ifNullGetString(resposta.getString("NrSusCorrretora")));
                    marcacaoVP.setCorretorCodigoCia(StringUtils.ifNullGetString(resposta.getString("CorretorCodigoCia")));
                    marcacaoVP.setCorretora(StringUtils.ifNullGetString(resposta.getString("Corretora")));
                    marcacaoVP.setCdFilial(StringUtils.ifNullGetString(resposta.getString("cdFilial")));
                    marcacaoVP.setTipoMarcacao(StringUtils.ifNullGetString(resposta.getString("TipoMarcacao")));
                    if (resposta.isNull("Finalidadeid") || resposta.getString("Finalidadeid").length() == 0) {
                        marcacaoVP.setFinalidadeid(0);
                    } else
                        marcacaoVP.setFinalidadeid(resposta.getInt("Finalidadeid"));

                    marcacaoVP.setFinalidade(StringUtils.ifNullGetString(resposta.getString("Finalidade")));
                    marcacaoVP.setNrPropostaEndosso(StringUtils.ifNullGetString(resposta.getString("NrPropostaEndosso")));
                    marcacaoVP.setcCusto(StringUtils.ifNullGetString(resposta.getString("cCusto")));
                    marcacaoVP.setCdAgencia(StringUtils.ifNullGetString(resposta.getString("cdAgencia")));
                    marcacaoVP.setDsAgencia(StringUtils.ifNullGetString(resposta.getString("dsAgencia")));
                    marcacaoVP.setNmSolicitante(StringUtils.ifNullGetString(resposta.getString("NmSolicitante")));
                    marcacaoVP.setEmSolicitante(StringUtils.ifNullGetString(resposta.getString("EmSolicitante")));
                    marcacaoVP.setFnSolicitante(StringUtils.ifNullGetString(resposta.getString("FnSolicitante")));
                    marcacaoVP.setNmProponente(StringUtils.ifNullGetString(resposta.getString("NmProponente")));
                    marcacaoVP.setCpfCgcProponente(StringUtils.ifNullGetString(resposta.getString("CpfCgcProponente")));
                    marcacaoVP.setRG_Proponente(StringUtils.ifNullGetString(resposta.getString("RG_Proponente")));
                    marcacaoVP.setFoneComProponente(StringUtils.ifNullGetString(resposta.getString("FoneComProponente")));
                    marcacaoVP.setRamProponente(StringUtils.ifNullGetString(resposta.getString("RamProponente")));
                    marcacaoVP.setTelProponente(StringUtils.ifNullGetString(resposta.getString("TelProponente")));
                    marcacaoVP.setFoneCelProponente(StringUtils.ifNullGetString(resposta.getString("FoneCelProponente")));
                    marcacaoVP.setAnoFabricacao(StringUtils.ifNullGetString(resposta.getString("AnoFabricacao")));
                    marcacaoVP.setAnoModelo(StringUtils.ifNullGetString(resposta.getString("AnoModelo")));
                    marcacaoVP.setDsVeiculo(StringUtils.ifNullGetString(resposta.getString("DsVeiculo")));
                    marcacaoVP.setFabricante(StringUtils.ifNullGetString(resposta.getString("Fabricante")));
                    marcacaoVP.setCorVeiculo(StringUtils.ifNullGetString(resposta.getString("CorVeiculo")));
                    marcacaoVP.setPlaca(StringUtils.ifNullGetString(resposta.getString("Placa")));
                    marcacaoVP.setChassi(StringUtils.ifNullGetString(resposta.getString("Chassi")));
                    marcacaoVP.setObservacao(StringUtils.ifNullGetString(resposta.getString("Observacao")));
                    marcacaoVP.setPosID(resposta.getInt("PosID"));
                    marcacaoVP.setVisID(String.valueOf(Usuarios._VistoriadorID));
                    marcacaoVP.setProdutoId(StringUtils.ifNullGetString(resposta.getString("ProdutoId")));
                    marcacaoVP.setAlocada(1);
                    try {

                        String valor = StringUtils.ifNullGetString(resposta.getString("ParceiroId"));

                        if (valor.equals("")) {
                            valor = "0";
                        }

                        marcacaoVP.setParceiroId(Integer.parseInt(valor));
                        marcacaoVP.setNomeFantasiaParceiro(StringUtils.ifNullGetString(resposta.getString("NomeFantasiaParceiro")));
                        marcacaoVP.setPlacaUf(StringUtils.ifNullGetString(resposta.getString("PlacaUf")));
                    } catch (Exception e) {
                        marcacaoVP.setParceiroId(0);
                        marcacaoVP.setNomeFantasiaParceiro("");
                    }

                    try {
                        marcacaoVP.setDescricaoSinistro(StringUtils.ifNullGetString(resposta.getString("DescricaoSinistro")));
                        if (StringUtils.comparaString(StringUtils.ifNullGetString(resposta.getString("Sequencia")), "")) {
                            marcacaoVP.setSequencia(0);
                        } else {
                            marcacaoVP.setSequencia(resposta.getInt("Sequencia"));
                        }
                    } catch (Exception e) {
                        marcacaoVP.setSequencia(0);
                        marcacaoVP.setDescricaoSinistro("");
                    }

                    MarcacaoVP approvedMARCVP = new MarcacaoVP();
                    approvedMARCVP = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    if (approvedMARCVP == null) {

                        try {
                            JSONArray PrimeiroContatos = new JSONArray();
                            PrimeiroContatos = resposta.getJSONArray("PrimeiroContato");
                            ColetaPrimeiroContatoBusiness primeiroContatoBusiness = new ColetaPrimeiroContatoBusiness(context);
                            primeiroContatoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                            for (int x = 0; x < PrimeiroContatos.length(); x++) {
                                JSONObject respostas = PrimeiroContatos.getJSONObject(x);
                                ColetaPrimeiroContato primeiroContato = new ColetaPrimeiroContato();
                                primeiroContato.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                primeiroContato.setPergunta(respostas.getString("Pergunta"));
                                primeiroContato.setResposta(respostas.getString("Resposta"));
                                primeiroContatoBusiness.Insert(primeiroContato);
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }

                        try {
                            JSONArray DocumentosExigidos = new JSONArray();
                            DocumentosExigidos = resposta.getJSONArray("DocumentosExigidos");
                            DocumentosPorSolicitacaoBusiness documentosPorSolicitacaoBusiness = new DocumentosPorSolicitacaoBusiness(context);
                            DocumentosPorSolicitacao documentoPorSolicitacao;
                            documentosPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                            for (int x = 0; x < DocumentosExigidos.length(); x++) {
                                JSONObject respostas = DocumentosExigidos.getJSONObject(x);
                                documentoPorSolicitacao = new DocumentosPorSolicitacao();
                                documentoPorSolicitacao.setFotoTipoId(respostas.getInt("FotoTipoId"));
                                documentoPorSolicitacao.setDescricao(respostas.getString("Descricao"));
                                documentoPorSolicitacao.setModuloTipoFoto(respostas.getInt("ModuloTipoFoto"));
                                documentoPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                documentoPorSolicitacao.setInstrucoes(respostas.getString("Instrucao"));
                                documentosPorSolicitacaoBusiness.Insert(documentoPorSolicitacao);
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }

                        try {
                            if (!resposta.isNull("ItensDanificados")) {
                                JSONArray ItensDanificados = new JSONArray();
                                ItensDanificados = resposta.getJSONArray("ItensDanificados");
                                for (int y = 0; y < ItensDanificados.length(); y++) {
                                    JSONObject ItensDanificadosItem = ItensDanificados.getJSONObject(y);
                                    OrcamentacaoSinistroPorSolicitacao orcamentacaoSinistroPorSolicitacao = new OrcamentacaoSinistroPorSolicitacao();
                                    orcamentacaoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                    orcamentacaoSinistroPorSolicitacao.setNrSolicitacao(StringUtils.ifNullGetString(resposta.getString("NrSolicitacao")));
                                    orcamentacaoSinistroPorSolicitacao.setDescricao(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Descricao")));
                                    orcamentacaoSinistroPorSolicitacao.setInstrucaoVistoriador(StringUtils.ifNullGetString(ItensDanificadosItem.getString("InstrucaoVistoriador")));
                                    orcamentacaoSinistroPorSolicitacao.setMarca(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Marca")));
                                    orcamentacaoSinistroPorSolicitacao.setModelo(StringUtils.ifNullGetString(ItensDanificadosItem.getString("Modelo")));

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("SinistroItemTipoId")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemTipo(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemTipo(ItensDanificadosItem.getInt("SinistroItemTipoId"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("SinistroItemAcaoId")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemAcao(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setSinistroItemAcao(ItensDanificadosItem.getInt("SinistroItemAcaoId"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("ItemReparado")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setItemReparado(false);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setItemReparado(ItensDanificadosItem.getBoolean("ItemReparado"));
                                    }

                                    if (StringUtils.comparaString(StringUtils.ifNullGetString(ItensDanificadosItem.getString("TempoUso")), "")) {
                                        orcamentacaoSinistroPorSolicitacao.setTempoUso(0);
                                    } else {
                                        orcamentacaoSinistroPorSolicitacao.setTempoUso(ItensDanificadosItem.getInt("TempoUso"));
                                    }

                                    orcamentacaoSinistroPorSolicitacao.setCadastradoManualmente(0);
                                    OrcamentacaoSinistroPorSolicitacaoBusiness orcamentacaoSinistroPorSolicitacaoBusiness = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);
                                    OrcamentacaoSinistroPorSolicitacao solicitacaoGetById = new OrcamentacaoSinistroPorSolicitacao();
                                    solicitacaoGetById = (OrcamentacaoSinistroPorSolicitacao) orcamentacaoSinistroPorSolicitacaoBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + orcamentacaoSinistroPorSolicitacao.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                                    if (solicitacaoGetById != null) {
                                        orcamentacaoSinistroPorSolicitacaoBusiness.Update(orcamentacaoSinistroPorSolicitacao, "NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + orcamentacaoSinistroPorSolicitacao.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
                                    } else {
                                        orcamentacaoSinistroPorSolicitacaoBusiness.Insert(orcamentacaoSinistroPorSolicitacao);
                                    }

                                    try {
                                        JSONArray DocumentosNecessarios = new JSONArray();
                                        DocumentosNecessarios = ItensDanificadosItem.getJSONArray("DocumentosNecessarios");
                                        for (int m = 0; m < DocumentosNecessarios.length(); m++) {
                                            JSONObject DocumentosNecessariosItem = DocumentosNecessarios.getJSONObject(m);
                                            OrcamentacaoFotoSinistroPorSolicitacao fotoSinistroPorSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
                                            fotoSinistroPorSolicitacao.setDescricao(DocumentosNecessariosItem.getString("Descricao"));
                                            fotoSinistroPorSolicitacao.setFotoTipoId(DocumentosNecessariosItem.getInt("DocumentoTipoId"));
                                            fotoSinistroPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                            fotoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacao.setModuloTipoFoto(2);
                                            OrcamentacaoFotoSinistroPorSolicitacaoBusiness fotoSinistroPorSolicitacaoBusiness = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
                                            fotoSinistroPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and FotoTipoId=" + fotoSinistroPorSolicitacao.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacaoBusiness.Insert(fotoSinistroPorSolicitacao);
                                        }
                                    } catch (Exception e) {
                                        // Falhas nos documentos necessários são ignoradas sem registro
                                    }

                                    try {
                                        JSONArray DocumentosNecessarios = new JSONArray();
                                        DocumentosNecessarios = ItensDanificadosItem.getJSONArray("FotosNecessarias");
                                        for (int m = 0; m < DocumentosNecessarios.length(); m++) {
                                            JSONObject DocumentosNecessariosItem = DocumentosNecessarios.getJSONObject(m);
                                            OrcamentacaoFotoSinistroPorSolicitacao fotoSinistroPorSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
                                            fotoSinistroPorSolicitacao.setDescricao(DocumentosNecessariosItem.getString("Descricao"));
                                            fotoSinistroPorSolicitacao.setFotoTipoId(DocumentosNecessariosItem.getInt("FotoTipoId"));
                                            fotoSinistroPorSolicitacao.setNrSolicitacao(resposta.getString("NrSolicitacao"));
                                            fotoSinistroPorSolicitacao.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacao.setModuloTipoFoto(1);
                                            OrcamentacaoFotoSinistroPorSolicitacaoBusiness fotoSinistroPorSolicitacaoBusiness = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
                                            fotoSinistroPorSolicitacaoBusiness.Delete("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "' and FotoTipoId=" + fotoSinistroPorSolicitacao.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ItensDanificadosItem.getInt("ColetaOrcamentacaoSinistroId"));
                                            fotoSinistroPorSolicitacaoBusiness.Insert(fotoSinistroPorSolicitacao);
                                        }
                                    } catch (Exception e) {
                                        logException("ListarAgendamento", e);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            logException("ListarAgendamento", e);
                        }
                    }

                    try {
                        marcacaoVP.setInstrucoesPerito(StringUtils.ifNullGetString(resposta.getString("Instrucao")));
                        if (StringUtils.comparaString(StringUtils.ifNullGetString(resposta.getString("SinitroNaturezaId")), "")) {
                            marcacaoVP.setSinitroNaturezaId(0);
                        } else {
                            marcacaoVP.setSinitroNaturezaId(resposta.getInt("SinitroNaturezaId"));
                        }
                    } catch (Exception e) {
                        marcacaoVP.setSinitroNaturezaId(0);
                        marcacaoVP.setInstrucoesPerito("");
                    }

                    approvedMARCVP = new MarcacaoVP();
                    approvedMARCVP = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    if (approvedMARCVP != null) {
                        marcacaoVP.setStatus(approvedMARCVP.getStatus());
                        marcacaoVPBusiness.Update(marcacaoVP, "NrSolicitacao='" + resposta.getString("NrSolicitacao") + "'");
                    } else {
                        marcacaoVPBusiness.Insert(marcacaoVP);
                    }

                    registrosInseridos++;
                }

                return registrosInseridos;
            }

        } catch (Exception ex) {
            logException("ListarAgendamento", ex);
        }

        return result;
    }

}
