package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceWCF {
	private final Context context;

	private static final String TAG = ServiceWCF.class.getSimpleName();

	private RetrofitConf retrofitConfig;
	private TaskService apiService;

	private JSONObject autenticacao;
	public ArrayList<MarcacaoVP> BuscarAgendamentos(MarcacaoVP marcacaoVP, boolean incluir)
	{
		ArrayList<MarcacaoVP> marcacao = new ArrayList<MarcacaoVP>();

		try{

			JSONObject busca = new JSONObject();
			if(marcacaoVP.getChassi()!=null)
				if(marcacaoVP.getChassi().length()>0)
					busca.put("Chassi", marcacaoVP.getChassi());

			if(marcacaoVP.getCpfCgcProponente()!=null && marcacaoVP.getCpfCgcProponente().length()>0)
				busca.put("CpfCgcProponente", marcacaoVP.getCpfCgcProponente());

			if(marcacaoVP.getNrSolicitacao()>0 && marcacaoVP.getNrSolicitacao()>0)
				busca.put("NrSolicitacao", String.valueOf(marcacaoVP.getNrSolicitacao()));

			if(marcacaoVP.getNrVistoriaNaSeguradora()!=null && marcacaoVP.getNrVistoriaNaSeguradora().length()>0)
				busca.put("NrVistorianaSeguradora", marcacaoVP.getNrVistoriaNaSeguradora());

			if(marcacaoVP.getPlaca()!=null && marcacaoVP.getPlaca().length()>0)
				busca.put("Placa", marcacaoVP.getPlaca());

			JSONObject login = new JSONObject();
			login.put("Login",autenticacao);
			login.put("BuscaSolicitacaoFiltro",busca);

			JSONStringer jsonStringer = new JSONStringer().object()
					.key("ConsultaAgendamento")
					.value(login)
					.endObject();

			Call<ResponseBody> responseBodyCall = apiService.buscarAgendamento(retrofitConfig.mediaTypeParseJSON(jsonStringer));

			Log.i(TAG, "[REQUEST] method - > BuscarAgendamentoRetrofit");
			Response<ResponseBody> execute = responseBodyCall.execute();
			ResponseBody body = execute.body();
			if(body != null){
				JSONObject responseServiceJson = new JSONObject(body.string());

				JSONObject buscarSolicitacao = new JSONObject(responseServiceJson.toString());
				JSONArray solicitacoes = new JSONArray();
				solicitacoes = buscarSolicitacao.getJSONArray("Solicitacoes");

				MarcacaoVPBusiness mvpb = new MarcacaoVPBusiness(context);
				JSONObject objeto;
				for(int i=0; i<solicitacoes.length(); i++){
					objeto = solicitacoes.getJSONObject(i);
					MarcacaoVP marcacaoVPClass = new MarcacaoVP();

					//region Dados da MarcaçãoVP conforme o webservice
					marcacaoVPClass.setNrSolicitacao(Long.parseLong(objeto.getString("NrSolicitacao")));
					marcacaoVPClass.setDataInclusaoRegistro(objeto.getString("DataInclusaoRegistro"));
					marcacaoVPClass.setSituacao(objeto.getString("situacao"));
					marcacaoVPClass.setStatus(Status.Aberto);
					if (StringUtils.ifNullGetString(objeto.getString("EmpresaRealizou")).equals(""))
						marcacaoVPClass.setEmpresaRealizou(null);
					else
						marcacaoVPClass.setEmpresaRealizou(objeto.getInt("EmpresaRealizou"));
					marcacaoVPClass.setNrlogin(StringUtils.ifNullGetString(objeto.getString("nrlogin")));
					marcacaoVPClass.setNrSolicitacaoCia(StringUtils.ifNullGetString(objeto.getString("NrSolicitacaoCia")));
					marcacaoVPClass.setNrVistoriaNaSeguradora(StringUtils.ifNullGetString(objeto.getString("NrVistoriaNaSeguradora")));
					marcacaoVPClass.setNsuSeguradora(objeto.getInt("NsuSeguradora"));
					marcacaoVPClass.setNomeFantasiaSeguradora(StringUtils.ifNullGetString(objeto.getString("NomeFantasiaSeguradora")));
					marcacaoVPClass.setDatadesejada(StringUtils.ifNullGetString(objeto.getString("datadesejada")));
					marcacaoVPClass.setTpHrMarcacao(StringUtils.ifNullGetString(objeto.getString("TpHrMarcacao")));
					marcacaoVPClass.setCompl_Agendamento(StringUtils.ifNullGetString(objeto.getString("Compl_Agendamento")));
					marcacaoVPClass.setCepProponente(StringUtils.ifNullGetString(objeto.getString("CepProponente")));
					marcacaoVPClass.setEndProponente(StringUtils.ifNullGetString(objeto.getString("EndProponente")));
					marcacaoVPClass.setNr_Endereco(StringUtils.ifNullGetString(objeto.getString("Nr_Endereco")));
					marcacaoVPClass.setCompl_Endereco(StringUtils.ifNullGetString(objeto.getString("Compl_Endereco")));
					marcacaoVPClass.setBaiProponente(StringUtils.ifNullGetString(objeto.getString("BaiProponente")));
					marcacaoVPClass.setCidProponente(StringUtils.ifNullGetString(objeto.getString("CidProponente")));
					marcacaoVPClass.setUfProponente(StringUtils.ifNullGetString(objeto.getString("UfProponente")));
					marcacaoVPClass.setRefEndereco(StringUtils.ifNullGetString(objeto.getString("RefEndereco")));
					marcacaoVPClass.setNmContato(StringUtils.ifNullGetString(objeto.getString("NmContato")));
					marcacaoVPClass.setNrSusCorrretora(StringUtils.ifNullGetString(objeto.getString("NrSusCorrretora")));
					marcacaoVPClass.setCorretorCodigoCia(StringUtils.ifNullGetString(objeto.getString("CorretorCodigoCia")));
					marcacaoVPClass.setCorretora(StringUtils.ifNullGetString(objeto.getString("Corretora")));
					marcacaoVPClass.setCdFilial(StringUtils.ifNullGetString(objeto.getString("cdFilial")));
					marcacaoVPClass.setTipoMarcacao(StringUtils.ifNullGetString(objeto.getString("TipoMarcacao")));
					if (objeto.getString("Finalidadeid").length() == 0)
						marcacaoVPClass.setFinalidadeid(0);
					else
						marcacaoVPClass.setFinalidadeid(objeto.getInt("Finalidadeid"));
					marcacaoVPClass.setFinalidade(StringUtils.ifNullGetString(objeto.getString("Finalidade")));
					marcacaoVPClass.setNrPropostaEndosso(StringUtils.ifNullGetString(objeto.getString("NrPropostaEndosso")));
					marcacaoVPClass.setcCusto(StringUtils.ifNullGetString(objeto.getString("cCusto")));
					marcacaoVPClass.setCdAgencia(StringUtils.ifNullGetString(objeto.getString("cdAgencia")));
					marcacaoVPClass.setDsAgencia(StringUtils.ifNullGetString(objeto.getString("dsAgencia")));
					marcacaoVPClass.setNmSolicitante(StringUtils.ifNullGetString(objeto.getString("NmSolicitante")));
					marcacaoVPClass.setEmSolicitante(StringUtils.ifNullGetString(objeto.getString("EmSolicitante")));
					marcacaoVPClass.setFnSolicitante(StringUtils.ifNullGetString(objeto.getString("FnSolicitante")));
					marcacaoVPClass.setNmProponente(StringUtils.ifNullGetString(objeto.getString("NmProponente")));
					marcacaoVPClass.setCpfCgcProponente(StringUtils.ifNullGetString(objeto.getString("CpfCgcProponente")));
					marcacaoVPClass.setRG_Proponente(StringUtils.ifNullGetString(objeto.getString("RG_Proponente")));
					marcacaoVPClass.setFoneComProponente(StringUtils.ifNullGetString(objeto.getString("FoneComProponente")));
					marcacaoVPClass.setRamProponente(StringUtils.ifNullGetString(objeto.getString("RamProponente")));
					marcacaoVPClass.setTelProponente(StringUtils.ifNullGetString(objeto.getString("TelProponente")));
					marcacaoVPClass.setFoneCelProponente(StringUtils.ifNullGetString(objeto.getString("FoneCelProponente")));
					marcacaoVPClass.setAnoFabricacao(StringUtils.ifNullGetString(objeto.getString("AnoFabricacao")));
					marcacaoVPClass.setAnoModelo(StringUtils.ifNullGetString(objeto.getString("AnoModelo")));
					marcacaoVPClass.setDsVeiculo(StringUtils.ifNullGetString(objeto.getString("DsVeiculo")));
					marcacaoVPClass.setFabricante(StringUtils.ifNullGetString(objeto.getString("Fabricante")));
					marcacaoVPClass.setCorVeiculo(StringUtils.ifNullGetString(objeto.getString("CorVeiculo")));
					marcacaoVPClass.setPlaca(StringUtils.ifNullGetString(objeto.getString("Placa")));
					marcacaoVPClass.setChassi(StringUtils.ifNullGetString(objeto.getString("Chassi")));
					marcacaoVPClass.setObservacao(StringUtils.ifNullGetString(objeto.getString("Observacao")));
					marcacaoVPClass.setPosID(objeto.getInt("PosID"));
					marcacaoVPClass.setVisID(String.valueOf(Usuarios._VistoriadorID));
					marcacaoVPClass.setProdutoId(StringUtils.ifNullGetString(objeto.getString("ProdutoId")));
					try {
						//region Crítica para tentar pegar o ID e o Nome do Parceiro
						String parceiroId = StringUtils.ifNullGetString(objeto.getString("ParceiroId"));
						marcacaoVPClass.setParceiroId(parceiroId.equals("") ? 0 : Integer.parseInt(parceiroId));
						marcacaoVPClass.setNomeFantasiaParceiro(StringUtils.ifNullGetString(objeto.getString("NomeFantasiaParceiro")));
						//endregion

						marcacaoVPClass.setPlacaUf(StringUtils.ifNullGetString(objeto.getString("PlacaUf")));
					} catch (Exception e) {
						//region Crítica para inserir valores de 0 e ""
						marcacaoVPClass.setParceiroId(0);
						marcacaoVPClass.setNomeFantasiaParceiro("");
						//endregion
					}

					// region Atribuições para novos campos SISDEX
					try {
						marcacaoVPClass.setDescricaoSinistro(StringUtils.ifNullGetString(objeto.getString("DescricaoSinistro")));
						if (StringUtils.comparaString(StringUtils.ifNullGetString(objeto.getString("Sequencia")), "")) {
							marcacaoVPClass.setSequencia(0);
						} else {
							marcacaoVPClass.setSequencia(objeto.getInt("Sequencia"));
						}
					} catch (Exception e){
						marcacaoVPClass.setSequencia(0);
						marcacaoVPClass.setDescricaoSinistro("");
					}
					//endregion

					// region Verificação se existe a mesma solicitação que deve ser atualizada para não ter conflito com o status da mesma
					MarcacaoVP marcacaoRepetida = new MarcacaoVP();
					marcacaoRepetida = (MarcacaoVP)mvpb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
					if(marcacaoRepetida == null) {
						//region Para cada coleta que será feita vai entrar também nas tabelas necessárias: ORCAMENTACAOSINISTROPORSOLICITACAO, DOCUMENTOSPORSOLICITACAO e ORCAMENTACAOFOTOSINISTROPORSOLICITACAO
						//region Atribuição de primeiro contato
						try {
							JSONArray primeiroContato = new JSONArray();
							primeiroContato = objeto.getJSONArray("PrimeiroContato");
							JSONObject primeiroContatoItem;
							ColetaPrimeiroContatoBusiness cpcb = new ColetaPrimeiroContatoBusiness(context);
							cpcb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
							for (int e = 0; e < primeiroContato.length(); e++) {
								primeiroContatoItem = primeiroContato.getJSONObject(e);
								ColetaPrimeiroContato cpc = new ColetaPrimeiroContato();
								cpc.setNrSolicitacao(objeto.getString("NrSolicitacao"));
								cpc.setPergunta(primeiroContatoItem.getString("Pergunta"));
								cpc.setResposta(primeiroContatoItem.getString("Resposta"));
								cpcb.Insert(cpc);
							}
						} catch (Exception e) {
						}
						//endregion Atribuição de primeiro contato

						//region Atribuição de documentos necessários
						try {
							JSONArray documentosNecessarios = new JSONArray();
							documentosNecessarios = objeto.getJSONArray("DocumentosExigidos");
							JSONObject documentosNecessariosItem;
							DocumentosPorSolicitacaoBusiness dpsb = new DocumentosPorSolicitacaoBusiness(context);
							dpsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
							for (int e = 0; e < documentosNecessarios.length(); e++) {
								documentosNecessariosItem = documentosNecessarios.getJSONObject(e);
								DocumentosPorSolicitacao dps = new DocumentosPorSolicitacao();
								dps.setFotoTipoId(documentosNecessariosItem.getInt("FotoTipoId"));
								dps.setDescricao(documentosNecessariosItem.getString("Descricao"));
								dps.setModuloTipoFoto(documentosNecessariosItem.getInt("ModuloTipoFoto"));
								dps.setNrSolicitacao(objeto.getString("NrSolicitacao"));
								dps.setInstrucoes(documentosNecessariosItem.getString("Instrucao"));
								dpsb.Insert(dps);
							}
						} catch (Exception e) {
						}
						//endregion Atribuição de documentos necessários

						//region Atribuição de orcamento por solicitação
						try {
							if (objeto.isNull("ItensDanificados") == false) {
								JSONArray itementesdadosdainspecao = new JSONArray();
								itementesdadosdainspecao = objeto.getJSONArray("ItensDanificados");
								JSONObject itementesdadosdainspecaoItem;
								for (int j = 0; j < itementesdadosdainspecao.length(); j++) {
									itementesdadosdainspecaoItem = itementesdadosdainspecao.getJSONObject(j);
									OrcamentacaoSinistroPorSolicitacao ospsp = new OrcamentacaoSinistroPorSolicitacao();
									ospsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itementesdadosdainspecaoItem.getInt("ColetaOrcamentacaoSinistroId"));
									ospsp.setNrSolicitacao(StringUtils.ifNullGetString(objeto.getString("NrSolicitacao")));
									ospsp.setDescricao(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("Descricao")));
									ospsp.setInstrucaoVistoriador(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("InstrucaoVistoriador")));
									ospsp.setMarca(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("Marca")));
									ospsp.setModelo(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("Modelo")));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("SinistroItemTipoId")), ""))
										ospsp.setSinistroItemTipo(0);
									else
										ospsp.setSinistroItemTipo(itementesdadosdainspecaoItem.getInt("SinistroItemTipoId"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("SinistroItemAcaoId")), ""))
										ospsp.setSinistroItemAcao(0);
									else
										ospsp.setSinistroItemAcao(itementesdadosdainspecaoItem.getInt("SinistroItemAcaoId"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("ItemReparado")), ""))
										ospsp.setItemReparado(false);
									else
										ospsp.setItemReparado(itementesdadosdainspecaoItem.getBoolean("ItemReparado"));
									if (StringUtils.comparaString(StringUtils.ifNullGetString(itementesdadosdainspecaoItem.getString("TempoUso")), ""))
										ospsp.setTempoUso(0);
									else
										ospsp.setTempoUso(itementesdadosdainspecaoItem.getInt("TempoUso"));
									ospsp.setCadastradoManualmente(0);
									OrcamentacaoSinistroPorSolicitacaoBusiness ospb = new OrcamentacaoSinistroPorSolicitacaoBusiness(context);
									OrcamentacaoSinistroPorSolicitacao ospsp2 = new OrcamentacaoSinistroPorSolicitacao();
									ospsp2 = (OrcamentacaoSinistroPorSolicitacao) ospb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ospsp.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
									if (ospsp2 != null) {
										ospb.Update(ospsp, "NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + ospsp.getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
									} else {
										ospb.Insert(ospsp);
									}
									//region Documentos necessários por item do orcamento por solicitação
									try {
										JSONArray documentosnecessarios = new JSONArray();
										documentosnecessarios = itementesdadosdainspecaoItem.getJSONArray("DocumentosNecessarios");
										JSONObject documentosnecessariosItem;
										for (int n = 0; n < documentosnecessarios.length(); n++) {
											documentosnecessariosItem = documentosnecessarios.getJSONObject(n);
											OrcamentacaoFotoSinistroPorSolicitacao ofspsp = new OrcamentacaoFotoSinistroPorSolicitacao();
											ofspsp.setDescricao(documentosnecessariosItem.getString("Descricao"));
											ofspsp.setFotoTipoId(documentosnecessariosItem.getInt("DocumentoTipoId"));
											ofspsp.setNrSolicitacao(objeto.getString("NrSolicitacao"));
											ofspsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itementesdadosdainspecaoItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsp.setModuloTipoFoto(2);
											OrcamentacaoFotoSinistroPorSolicitacaoBusiness ofspsb = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
											ofspsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and FotoTipoId=" + ofspsp.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + itementesdadosdainspecaoItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsb.Insert(ofspsp);
										}
									} catch (Exception e) {

									}
									//endregion Documentos necessários por item do orcamento por solicitação

									//region Fotos necessárias por item do orcamento por solicitação
									try {
										JSONArray fotosNecessarias = new JSONArray();
										fotosNecessarias = itementesdadosdainspecaoItem.getJSONArray("FotosNecessarias");
										JSONObject fotosNecessariasItem;
										for (int n = 0; n < fotosNecessarias.length(); n++) {
											fotosNecessariasItem = fotosNecessarias.getJSONObject(n);
											OrcamentacaoFotoSinistroPorSolicitacao ofspsp = new OrcamentacaoFotoSinistroPorSolicitacao();
											ofspsp.setDescricao(fotosNecessariasItem.getString("Descricao"));
											ofspsp.setFotoTipoId(fotosNecessariasItem.getInt("FotoTipoId"));
											ofspsp.setNrSolicitacao(objeto.getString("NrSolicitacao"));
											ofspsp.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(itementesdadosdainspecaoItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsp.setModuloTipoFoto(1);
											OrcamentacaoFotoSinistroPorSolicitacaoBusiness ofspsb = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
											ofspsb.Delete("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "' and FotoTipoId=" + ofspsp.getFotoTipoId() + " and OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex=" + itementesdadosdainspecaoItem.getInt("ColetaOrcamentacaoSinistroId"));
											ofspsb.Insert(ofspsp);
										}
									} catch (Exception e) {
										logException("orcamentoPorSolicitacao", e);
									}
									//endregion Fotos necessárias por item do orcamento por solicitação
								}
							}
						} catch (Exception e) {
							logException("orcamentoPorSolicitacao", e);
						}

						//endregion Atribuição de orcamento por solicitação

						//endregion Para cada coleta que será feita vai entrar também nas tabelas necessárias: ORCAMENTACAOSINISTROPORSOLICITACAO, DOCUMENTOSPORSOLICITACAO e ORCAMENTACAOFOTOSINISTROPORSOLICITACAO
					}
					//endregion Verificação se existe a mesma solicitação que deve ser atualizada para não ter conflito com o status da mesma
					try {
						marcacaoVPClass.setInstrucoesPerito(StringUtils.ifNullGetString(objeto.getString("Instrucao")));
						if (StringUtils.comparaString(StringUtils.ifNullGetString(objeto.getString("SinitroNaturezaId")), ""))
							marcacaoVPClass.setSinitroNaturezaId(0);
						else
							marcacaoVPClass.setSinitroNaturezaId(objeto.getInt("SinitroNaturezaId"));
					} catch (Exception e) {
						marcacaoVPClass.setSinitroNaturezaId(0);
						marcacaoVPClass.setInstrucoesPerito("");
					}
					//endregion Dados da MarcaçãoVP conforme o webservice

					if(incluir){
						MarcacaoVP verificarMarcacaoVP = (MarcacaoVP) mvpb.GetById("NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
						if(verificarMarcacaoVP != null)
						{
							marcacaoVPClass.setStatus(verificarMarcacaoVP.getStatus());
							mvpb.Update(marcacaoVPClass, "NrSolicitacao='" + objeto.getString("NrSolicitacao") + "'");
						}
						else
						{
							mvpb.Insert(marcacaoVPClass);
						}

						marcacao.add(marcacaoVPClass);
					}else{
						marcacao.add(marcacaoVPClass);
					}
				}
			}

		}catch(Exception e){
			logException("BuscarAgendamento", e);
		}

		return marcacao;
	}
}
