package br.com.allanex.smartapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaBomRiscoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaCorretorBusiness;
import br.com.allanex.smartapp.business.ColetaInformacoesHardwareBusiness;
import br.com.allanex.smartapp.business.ColetaLaudoComplementarBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaStreetCheckBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoCargaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaBomRisco;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaCorretor;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.entities.ColetaLaudoComplementar;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaStreetCheck;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.ValidarVoucher;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VistoriadorMais;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.R;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;

/**
 * Builds the inspection payload from the local tables, posts it through the Retrofit TaskService
 * and writes the server's answer back to those tables. StatusRetornoValidacao and NrColeta are
 * public mutable fields, so one instance carries state from one call to the next.
 */
public class ServiceWCF {

    private static final String TAG = ServiceWCF.class.getSimpleName();
    private final Context context;

    /**
     * Assigned only when the voucher or inspector check produces a message, and never cleared, so
     * a message from an earlier call stays until replaced.
     */
    public String StatusRetornoValidacao = "";
    /**
     * Used as the request number in log entries. RecepcaoColeta never assigns it.
     */
    public String NrColeta = "";

    private RetrofitConf retrofitConfig;
    private TaskService apiService;
    private LogsUtils logsUtils;

    /**
     * Sent as the "Login" object at the root of every payload.
     */
    private JSONObject autenticacao;

    /**
     * Sends the inspection data to the server and returns the resulting transmission status.
     */
    public String RecepcaoColeta(int ColetaID) {

        // Return value rules: COLETA_TRANSMISSAO_ERRO when onAuth fails or anything throws outside
        // the inner handlers. COLETA_PENDENTE when the inspector check blocks. Otherwise the
        // status is derived from the server answer. This initial COLETA_AGUARDANDO, or a
        // COLETA_PENDENTE set by the voucher check, is returned only when the response body is
        // null, because every parsed answer replaces it.
        String retPrelaudo = Status.COLETA_AGUARDANDO;

        String nrcodcoleta = "";

        Biblio biblio = new Biblio(context);

        try {
            boolean isOnAuth = new UsuariosBusiness(context).onAuth();
            if (isOnAuth) {
                ColetaBusiness _business = new ColetaBusiness(context);
                Coleta _coleta = (Coleta) _business.GetById("ColetaID='" + ColetaID + "'");

                ColetaTransmissaoBusiness _transmissaoBusiness = new ColetaTransmissaoBusiness(context);
                ColetaVeiculo _veiculo = (ColetaVeiculo) new ColetaVeiculoBusiness(context).GetById("ColetaId=" + ColetaID);
                ColetaCliente _coletaCliente = (ColetaCliente) new ColetaClienteBusiness(context).GetById("ColetaId=" + ColetaID);

                // Only the inspector permission check clears this flag. A failed voucher check
                // never stops the transmission.
                boolean vStatus = true;

                try {
                    // Voucher validation applies only to ClienteID 24. Any exception here is only
                    // logged, for example from a missing vehicle or client row, and transmission
                    // continues as if the voucher were valid.
                    if (_coleta.getClienteID() == 24) {
                        ValidarVoucher vValidarVoucher = ValidarVoucher(_veiculo.getNrChassi(), _coletaCliente.getNrVistoriaCliente());
                        if (!vValidarVoucher.VoucherOk) {
                            // Voucher messages containing either of these two fragments never
                            // block or mark the inspection; only the chassis case leaves a message
                            // for the caller. Any other failure message is stored on the 'L'
                            // transmission row and sets COLETA_PENDENTE, but vStatus stays true,
                            // so the payload is still built and sent.
                            if (vValidarVoucher.MensagemVoucher.contains("Chassi não encon") || vValidarVoucher.MensagemVoucher.contains("Erro no processa")) {
                                if (vValidarVoucher.MensagemVoucher.contains("Chassi não encon")) {
                                    StatusRetornoValidacao = "Validação do Voucher: Chassi e Voucher não encontrados. Verificar voucher com o cliente.";
                                }
                            } else {
                                String vMsg = vValidarVoucher.MensagemVoucher;
                                // Doubling single quotes keeps the message inside the SQL string
                                // literal. String.valueOf turns a null message into the text
                                // "null".
                                _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='" + String.valueOf(vMsg).replace("'", "''") + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                                StatusRetornoValidacao = vMsg;
                                retPrelaudo = Status.COLETA_PENDENTE;
                            }
                        }
                    }
                } catch (Exception e) {
                    logException("RecepcaoColeta - validarVoucher", e);
                }

                ColetaInformacoesHardwareBusiness hardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
                // The record flagged EnviarInformacoes = 1 is device data the server has not yet
                // received. The list is ordered by id descending, so index 0 is the newest
                // hardware record, and its EMEI is the one checked below.
                ColetaInformacoesHardware vColetaInformacoesHardware = (ColetaInformacoesHardware) hardwareBusiness.GetById("EnviarInformacoes = 1");
                List lstColetaInformacoesHardware = hardwareBusiness.GetList("", "ColetaInformacoesHardwareId desc");

                // With no hardware rows at all, the inspector permission check is skipped and
                // transmission proceeds.
                if (lstColetaInformacoesHardware.size() > 0) {
                    VistoriadorMais oValidarVistoriador = VerificarPermissaoVistoriadorMais(((ColetaInformacoesHardware) lstColetaInformacoesHardware.get(0)).getEMEI(), _coleta.getVistoriadorID());
                    // PermiteTransmissao == 0 stops here, before any payload is built or sent. The
                    // message is stored on the 'L' transmission row and COLETA_PENDENTE is
                    // returned.
                    if (oValidarVistoriador.PermiteTransmissao == 0) {
                        String vMsg = oValidarVistoriador.MensagemVistoriadorMais;
                        _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='" + String.valueOf(vMsg).replace("'", "''") + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                        StatusRetornoValidacao = vMsg;
                        retPrelaudo = Status.COLETA_PENDENTE;
                        vStatus = false;
                    }
                }

                if (!vStatus)
                    return retPrelaudo;

                // This runs whenever the inspector check passes, so it also wipes an Observacao
                // that the voucher check wrote a few lines above. StatusRetornoValidacao still
                // holds that voucher message.
                _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Observacao='' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");

                ColetaSolicitante _coletaSolicitante = (ColetaSolicitante) new ColetaSolicitanteBusiness(context).GetById("ColetaId=" + ColetaID);

                JSONObject method = new JSONObject();
                JSONObject infoMobile = new JSONObject();

                JSONObject objCliente = new JSONObject();
                JSONObject objCorretor = new JSONObject();
                JSONObject objProponente = new JSONObject();
                JSONObject objSolicitacao = new JSONObject();
                JSONObject objVeiculo = new JSONObject();

                JSONObject objTDV = new JSONObject();
                JSONObject objInformacoesAdicionais = new JSONObject();
                JSONObject objVeiculoCarga = new JSONObject();
                JSONObject objCarroceria = new JSONObject();

                JSONObject objVeiculoConsulta = new JSONObject();
                JSONObject objVoucher = new JSONObject();
                JSONObject objLaudoComplementar = new JSONObject();
                JSONObject objVeiculoSituacao = new JSONObject();

                JSONObject objBomRisco = new JSONObject();
                JSONObject objLocalizacao = new JSONObject();
                JSONObject objInicio = new JSONObject();
                JSONObject objFim = new JSONObject();

                JSONObject Natureza = new JSONObject();
                JSONObject objStreetCheck = new JSONObject();

                String nrSolicitacao = _coleta.getNrColeta();
                String dFinalizacao = "";

                // A null NrColeta, or one matching "NULL", is sent as "1". The same value is used
                // as nrcodcoleta in every log entry of this call.
                if (nrSolicitacao != null) {
                    if (StringUtils.comparaString(nrSolicitacao, "NULL")) {
                        nrSolicitacao = "1";
                    }
                } else {
                    nrSolicitacao = "1";
                }

                nrcodcoleta = nrSolicitacao;

                if (_coleta != null) {

                    try {

                        // Device data that has not been sent yet goes out in full. Otherwise, only
                        // while the inspection has no server id, just the server id of the newest
                        // hardware record is sent so the server can link the two.
                        if (vColetaInformacoesHardware != null) {
                            infoMobile.put("EMEI", vColetaInformacoesHardware.getEMEI());
                            infoMobile.put("NomeDispositivo", vColetaInformacoesHardware.getNomeDispositivo());
                            infoMobile.put("Modelo", vColetaInformacoesHardware.getModelo());
                            infoMobile.put("Marca", vColetaInformacoesHardware.getMarca());
                            infoMobile.put("Operadora", vColetaInformacoesHardware.getOperadora());
                            infoMobile.put("VersaoSDK", vColetaInformacoesHardware.getVersaoSDK());
                            infoMobile.put("TamanhoMemoriaInterna", vColetaInformacoesHardware.getTamanhoMemoriaInterna());
                            infoMobile.put("TamanhoMemoriaInternaLivre", vColetaInformacoesHardware.getTamanhoMemoriaInternaLivre());
                            infoMobile.put("TamanhoMemoriaExterna", vColetaInformacoesHardware.getTamanhoMemoriaExterna());
                            infoMobile.put("TamanhoMemoriaExternaLivre", vColetaInformacoesHardware.getTamanhoMemoriaExternaLivre());
                            infoMobile.put("NumeroSerie", vColetaInformacoesHardware.getNumeroSerie());

                            method.put("ColetaInformacoesMobile", infoMobile);
                        } else {
                            if (StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                                if (lstColetaInformacoesHardware != null) {
                                    infoMobile.put("ColetaInformacoesMobileId", ((ColetaInformacoesHardware) lstColetaInformacoesHardware.get(0)).getALLANEXId());
                                }
                                method.put("ColetaInformacoesMobile", infoMobile);
                            }
                        }

                    } catch (Exception e) {
                        // Any failure in the device block only drops ColetaInformacoesMobile from
                        // the payload.
                        logException("RecepcaoColeta - informacoesDeHardware", e);
                    }

                    method.put("FotoInfos", getInfoFotos(ColetaID));
                    method.put("InfoTecnica", getInformacaoTecnica(ColetaID));
                    method.put("Acessorios", getAcessorios(ColetaID));
                    method.put("Constatacao", getConstatacao(ColetaID));
                    method.put("Questionario", getObjectColetaQuestionario(ColetaID));
                    // This line and the helper calls around it have no local try. A missing
                    // solicitante row or a helper failure aborts the whole transmission with
                    // COLETA_TRANSMISSAO_ERRO from the outer catch.
                    method.put("ItensDanificados", getItensDanificados(ColetaID, _coletaSolicitante.getNrSolicitacao()));
                    method.put("Avarias", getAvarias(ColetaID));
                    method.put("listaColetaProprietarioTermoPrivacidade", getColetaTermos(ColetaID));

                    try {
                        ColetaAssinaturaBusiness _assinaturaBusiness = new ColetaAssinaturaBusiness(context);
                        ColetaAssinatura _coletaAssinatura = (ColetaAssinatura) _assinaturaBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaAssinatura != null) {
                            method.put("SemAssinaturaSegurado", _coletaAssinatura.getSemAssinatura());
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - SemAssinaturaSegurado", ex);
                    }

                    // Pattern used by most sections below: empty strings are left out of the JSON.
                    // A null getter throws, and the catch then drops every later field of that
                    // section while keeping those already added.
                    try {
                        if (_coletaCliente != null) {
                            if (!_coletaCliente.getAgencia().equals("")) {
                                objCliente.put("Agencia", _coletaCliente.getAgencia());
                            }
                            if (!_coletaCliente.getCentroCusto().equals("")) {
                                objCliente.put("CentroCusto", _coletaCliente.getCentroCusto());
                            }
                            if (!_coletaCliente.getCodDBU().equals("")) {
                                objCliente.put("CodBDU", _coletaCliente.getCodDBU());
                            }
                            if (!_coletaCliente.getFilialDiretoria().equals("")) {
                                objCliente.put("FilialDiretoria", _coletaCliente.getFilialDiretoria());
                            }
                            if (!_coletaCliente.getGrupoCota().equals("")) {
                                objCliente.put("GrupoCota", _coletaCliente.getGrupoCota());
                            }
                            if (!_coletaCliente.getNrApolice().equals("")) {
                                objCliente.put("NrApolice", _coletaCliente.getNrApolice());
                            }
                            if (!_coletaCliente.getNrVistoriaCliente().equals("")) {
                                objCliente.put("NrVistoriaCliente", _coletaCliente.getNrVistoriaCliente());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Cliente", e);
                    }
                    // ParceiroID and ClienteID are exclusive: a non-zero Seguimento sends only
                    // ParceiroID, and ClienteID is sent only when Seguimento is 0 and the id is
                    // non-zero.
                    if (_coleta.getSeguimento() != 0) {
                        method.put("ParceiroID", _coleta.getParceiroId());
                    } else if (_coleta.getClienteID() != 0) {
                        method.put("ClienteID", _coleta.getClienteID());
                    }
                    if (_coleta.getSinistroNaturezaId() != 0) {
                        JSONObject objNatureza = new JSONObject();
                        objNatureza.put("SinistroNaturezaId", _coleta.getSinistroNaturezaId());
                        Natureza.put("Natureza", objNatureza);
                    }
                    // The server receives 0 as ColetaID until it has assigned its own id to this
                    // inspection.
                    if (!StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                        method.put("ColetaID", _coleta.getColetaIDAllanex());
                    } else {
                        method.put("ColetaID", 0);
                    }
                    if (_coleta.getColetaOrigemID() != 0) {
                        method.put("ColetaOrigemID", _coleta.getColetaOrigemID());
                    }
                    if (_coleta.getNaturezaSinistroId() != 0) {
                        method.put("NaturezaSinistroId", _coleta.getNaturezaSinistroId());
                    }
                    PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (pkgInfo.versionName.length() > 0) {
                        method.put("VersaoSistemaColeta", pkgInfo.versionName);
                    }
                    try {
                        ColetaCorretor vColetaCorretor = null;
                        ColetaCorretorBusiness _coletaCorretorBusiness = new ColetaCorretorBusiness(context);
                        vColetaCorretor = (ColetaCorretor) _coletaCorretorBusiness.GetById("ColetaID='" + ColetaID + "'");

                        if (vColetaCorretor != null) {
                            if (!vColetaCorretor.getCodigoCorretorCia().equals("")) {
                                objCorretor.put("CodigoCorretorCia", vColetaCorretor.getCodigoCorretorCia());
                            }

                            if (!vColetaCorretor.getCodigoCorretorSUSEP().equals("")) {
                                objCorretor.put("CodigoCorretorSUSEP", vColetaCorretor.getCodigoCorretorSUSEP());
                            }

                            if (!vColetaCorretor.getNomeCorretor().equals("")) {
                                objCorretor.put("NomeCorretor", vColetaCorretor.getNomeCorretor());
                            }
                        }

                    } catch (Exception ex) {
                        logException("RecepcaoColeta - Corretores", ex);
                    }
                    try {
                        if (_coleta.getDataCadastro().length() > 0) {
                            method.put("DataCadastro", _coleta.getDataCadastro());
                        }
                        // For products with automatic numbering, only the first 16 characters are
                        // sent. A value stored as yyyy-MM-dd HH:mm:ss (19 characters) becomes
                        // yyyy-MM-dd HH:mm. A non-empty value shorter than 16 throws, and
                        // DataRealizacao is then omitted while DataCadastro stays.
                        if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID())) {
                            if (_coleta.getDataRealizacao().length() > 0) {
                                method.put("DataRealizacao", _coleta.getDataRealizacao().substring(0, 16));
                            }
                        } else {
                            if (_coleta.getDataRealizacao().length() > 0) {
                                method.put("DataRealizacao", _coleta.getDataRealizacao());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta", e);
                    }
                    try {
                        // Appends everything from index 8 onward to the converted date; a
                        // 16-character value adds its last 8 characters. An empty or shorter value
                        // throws in substring, so DataRealizacaoFinal is omitted and dFinalizacao
                        // stays empty. dFinalizacao only feeds a log text further down.
                        method.put("DataRealizacaoFinal", biblio.converteDataParaEn(_coleta.getDataRealizacaoFinal()) + _coleta.getDataRealizacaoFinal().substring(8));
                        dFinalizacao = "DataRealizacaoFinal:" + biblio.converteDataParaEn(_coleta.getDataRealizacaoFinal()) + _coleta.getDataRealizacaoFinal().substring(8);
                    } catch (Exception e) {
                        Logs log = new Logs();

                        log.setColetaID(ColetaID);
                        log.setDescricao("Coleta: Erro ao gravar data final | " + "','" + DateUtils.retornaDataAtualString("dd/MM/yy"));
                        log.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("kk:mm:ss"));
                        log.setNrSolicitacao(NrColeta);
                        log.setUsuario(Usuarios._Usuario);

                        logException("RecepcaoColeta - Cliente", e);
                    }
                    if (_coleta.getEmpresaID() != 0) {
                        method.put("EmpresaID", _coleta.getEmpresaID());
                    }
                    if (_coleta.getFinalidadeID() != 0) {
                        method.put("FinalidadeID", _coleta.getFinalidadeID());
                    }
                    try {
                        // Daily counters, only for products where VerificaAllanexSinistro holds.
                        // Accepted requests count today's allocated MarcacaoVP rows for the
                        // logged-in inspector, matched as dd/MM/yyyy. Realized inspections count
                        // every local coleta whose DataRealizacao contains today as yyyy-MM-dd.
                        // Any failure sends 0 for both instead of omitting them.
                        if (biblio.VerificaAllanexSinistro(_coleta.getProdutoID())) {
                            try {
                                // Both counts are matched with LIKE on stored date text, so each
                                // pattern must match how its table stores dates.
                                int TotalSolicitacaoAcatada = new MarcacaoVPBusiness(context).GetList("datadesejada like '%" + DateUtils.retornaDataAtualString("dd/MM/yyyy") + "%' AND VisID='" + Usuarios._VistoriadorID + "' AND Alocada=1 And status= '" + Status.Acatado + "'", "").size();
                                int TotalSolicitacaoRealizada = _business.GetList("DataRealizacao like '%" + DateUtils.retornaDataAtualString("yyyy-MM-dd") + "%'", "").size();

                                method.put("TotalSolicitacaoAcatada", TotalSolicitacaoAcatada);
                                method.put("TotalSolicitacaoRealizada", TotalSolicitacaoRealizada);
                            } catch (Exception e) {
                                method.put("TotalSolicitacaoAcatada", 0);
                                method.put("TotalSolicitacaoRealizada", 0);
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Cliente", e);
                    }

                    if (!_coleta.getLoginInclusao().equals("")) {
                        method.put("LoginInclusao", _coleta.getLoginInclusao());
                    }

                    // Products 1 and 2 always send the local number. Other products send it only
                    // once the server id exists and send "0" before that.
                    if (_coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2) {
                        method.put("NrColeta", nrSolicitacao);
                    } else {
                        if (!StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                            method.put("NrColeta", nrSolicitacao);
                        } else {
                            method.put("NrColeta", "0");
                        }
                    }

                    if (_coleta.getPostoID() != 0) {
                        method.put("PostoID", _coleta.getPostoID());
                    }
                    if (_coleta.getPatioId() != 0) {
                        method.put("PatioID", _coleta.getPatioId());
                    }
                    if (_coleta.getProdutoID() != 0) {
                        method.put("ProdutoID", _coleta.getProdutoID());
                    }

                    try {
                        ColetaProponenteBusiness _coletaProponenteBusiness = new ColetaProponenteBusiness(context);
                        ColetaProponente _coletaProponente = (ColetaProponente) _coletaProponenteBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaProponente != null) {

                            if (!_coletaProponente.getBairro().equals("")) {
                                objProponente.put("Bairro", _coletaProponente.getBairro());
                            }
                            if (!_coletaProponente.getCEP().equals("")) {
                                objProponente.put("CEP", _coletaProponente.getCEP());
                            }
                            if (!_coletaProponente.getCPF().equals("")) {
                                objProponente.put("CPF", _coletaProponente.getCPF());
                            }
                            if (!_coletaProponente.getCidade().equals("")) {
                                objProponente.put("Cidade", _coletaProponente.getCidade());
                            }
                            if (!_coletaProponente.getComplemento().equals("")) {
                                objProponente.put("Complemento", _coletaProponente.getComplemento());
                            }
                            if (!_coletaProponente.getEmail().equals("")) {
                                objProponente.put("Email", _coletaProponente.getEmail());
                            }
                            if (!_coletaProponente.getEndereco().equals("")) {
                                objProponente.put("Endereco", _coletaProponente.getEndereco());
                            }
                            if (!_coletaProponente.getEnderecoNumero().equals("")) {
                                objProponente.put("EnderecoNumero", _coletaProponente.getEnderecoNumero());
                            }
                            if (!_coletaProponente.getNome().equals("")) {
                                objProponente.put("Nome", _coletaProponente.getNome());
                            }
                            if (!_coletaProponente.getTelefone().equals("")) {
                                objProponente.put("Telefone", _coletaProponente.getTelefone());
                            }
                            if (!_coletaProponente.getCelular().equals("")) {
                                objProponente.put("Celular", _coletaProponente.getCelular());
                            }
                            // Yes/no fields are stored as 1 = yes and 2 = no and sent as 1 and 0.
                            // Any other stored value leaves the key out. The same mapping is used
                            // for the yes/no fields of the vehicle, cargo, complementary report
                            // and street-check sections.
                            if (_coletaProponente.getTipoPessoaFisica() == 1) {
                                objProponente.put("TipoPessoaFisica", 1);
                            } else if (_coletaProponente.getTipoPessoaFisica() == 2) {
                                objProponente.put("TipoPessoaFisica", 0);
                            }
                            if (!_coletaProponente.getUF().equals("")) {
                                objProponente.put("UF", _coletaProponente.getUF());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Proponente", e);
                    }
                    try {

                        ColetaVoucherBusiness _coletaVoucherBusiness = new ColetaVoucherBusiness(context);
                        ColetaVoucher _coletaVoucher = (ColetaVoucher) _coletaVoucherBusiness.GetById("ColetaId=" + ColetaID);
                        if (_coletaVoucher != null) {
                            if (_coletaVoucher.getTipoVoucherId() > 0) {
                                objVoucher.put("TipoVoucherId", null);
                            }
                            if (_coletaVoucher.getNrVoucher().length() > 0) {
                                objVoucher.put("NrVoucher", _coletaVoucher.getNrVoucher());
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - Proponente", e);
                    }

                    if (_coleta.getSituacaoID() != 0) {
                        method.put("SituacaoID", _coleta.getSituacaoID());
                    }
                    if (_coletaSolicitante != null) {

                        try {
                            // NrSolicitacao is sent in three cases. The first is when the
                            // inspection has a request (flag 0). The second is without a request
                            // (flag 1) when the number has exactly 11 characters and the product
                            // is in the listed set. The third is product 3 in any other case. It
                            // is sent as a long because an 11-digit number reaches 99,999,999,999,
                            // far above Integer.MAX_VALUE of 2,147,483,647. A non-numeric value
                            // throws, and the solicitante e-mail, name and phone are then skipped
                            // too.
                            if (_coleta.getColetaSemSolicitacao() == 0) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            } else if (_coleta.getColetaSemSolicitacao() == 1 && _coletaSolicitante.getNrSolicitacao().length() == 11 && (_coleta.getProdutoID() == 4 || _coleta.getProdutoID() == 3 || _coleta.getProdutoID() == 16 || _coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2 || _coleta.getProdutoID() == 12 || _coleta.getProdutoID() == 14 || _coleta.getProdutoID() == 15)) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            } else if (_coleta.getProdutoID() == 3) {
                                if (!_coletaSolicitante.getNrSolicitacao().equals("")) {
                                    objSolicitacao.put("NrSolicitacao", Long.parseLong(_coletaSolicitante.getNrSolicitacao()));
                                }
                            }
                            if (!_coletaSolicitante.getEmail().equals("")) {
                                objSolicitacao.put("SolicitanteEmail", _coletaSolicitante.getEmail());
                            }
                            if (!_coletaSolicitante.getNome().equals("")) {
                                objSolicitacao.put("SolicitanteNome", _coletaSolicitante.getNome());
                            }
                            if (!_coletaSolicitante.getTelefone().equals("")) {
                                objSolicitacao.put("SolicitanteTelefone", _coletaSolicitante.getTelefone());
                            }
                        } catch (Exception e) {
                            logException("RecepcaoColeta - Proponente", e);
                        }
                    }
                    if (_coleta.getTotalKMDomicilio() != 0) {
                        method.put("TotalKMDomicilio", _coleta.getTotalKMDomicilio());
                    }
                    // One try covers the whole vehicle section. A null string field or a
                    // non-numeric year stops the remaining vehicle fields, while the dates,
                    // CodVeiculo and CRLV fields have their own handlers.
                    if (_veiculo != null) {
                        try {
                            if (!_veiculo.getAlienado().equals("")) {
                                objVeiculo.put("Alienado", _veiculo.getAlienado());
                            }
                            // Years are sent as numbers. An empty year is left out, and a
                            // non-numeric one throws into the section catch.
                            if (_veiculo.getAnoFabricacao() != null && !StringUtils.comparaString(_veiculo.getAnoFabricacao(), "")) {
                                objVeiculo.put("AnoFabricacao", Long.parseLong(_veiculo.getAnoFabricacao()));
                            }
                            if (_veiculo.getAnoModelo() != null && !StringUtils.comparaString(_veiculo.getAnoModelo(), "")) {
                                objVeiculo.put("AnoModelo", Long.parseLong(_veiculo.getAnoModelo()));
                            }
                            if (!_veiculo.getCRLVCPF_CNPJ().equals("")) {
                                objVeiculo.put("CRLVCPF_CNPJ", _veiculo.getCRLVCPF_CNPJ());
                            }
                            if (!_veiculo.getCRLVCidadeExpedicao().equals("")) {
                                objVeiculo.put("CRLVCidadeExpedicao", _veiculo.getCRLVCidadeExpedicao());
                            }
                            try {
                                if (_veiculo.getCRLVDataEmissao().length() > 0) {
                                    objVeiculo.put("CRLVDataEmissao", biblio.converteDataParaEn(_veiculo.getCRLVDataEmissao()));
                                }
                            } catch (Exception e) {
                                logException("RecepcaoColeta - getCRLVDataEmissao", e);
                            }
                            if (!_veiculo.getCRLVNome().equals("")) {
                                objVeiculo.put("CRLVNome", _veiculo.getCRLVNome());
                            }
                            if (!_veiculo.getNotaFiscal().equals("")) {
                                objVeiculo.put("NotaFiscal", _veiculo.getNotaFiscal());
                            }
                            if (_veiculo.getCRLVTipoPessoaFisica() == 1) {
                                objVeiculo.put("CRLVTipoPessoaFisica", 1);
                            } else if (_veiculo.getCRLVTipoPessoaFisica() == 2) {
                                objVeiculo.put("CRLVTipoPessoaFisica", 0);
                            }
                            if (!_veiculo.getCRLVUF().equals("")) {
                                objVeiculo.put("CRLVUF", _veiculo.getCRLVUF());
                            }
                            if (_veiculo.getCapacidade() != 0) {
                                objVeiculo.put("Capacidade", _veiculo.getCapacidade());
                            }
                            if (_veiculo.getChassiRemarcado() == 1) {
                                objVeiculo.put("ChassiRemarcado", 1);
                            } else if (_veiculo.getChassiRemarcado() == 2) {
                                objVeiculo.put("ChassiRemarcado", 0);
                            }
                            try {
                                if (_veiculo.getCodVeiculo().length() >= 1) {
                                    objVeiculo.put("VeiculoId", _veiculo.getCodVeiculo());
                                }
                            } catch (Exception e) {
                                logException("RecepcaoColeta - CodVeiculo", e);
                            }

                            if (_veiculo.getCombustivelID() != 0) {
                                objVeiculo.put("CombustivelID", _veiculo.getCombustivelID());
                            }

                            if (_veiculo.getCorID() != 0) {
                                objVeiculo.put("CorID", _veiculo.getCorID());
                            }

                            if (_veiculo.getSituacaoVeiculoId() != 0) {
                                objVeiculo.put("SituacaoVeiculoId", _veiculo.getSituacaoVeiculoId());
                            }

                            try {
                                if (_veiculo.getDataCintoSeguranca().length() > 0) {
                                    objVeiculo.put("DataCintoSeguranca", biblio.converteDataParaEn(_veiculo.getDataCintoSeguranca()));
                                }
                                if (_veiculo.getDataHomologacaoGas().length() > 0) {
                                    objVeiculo.put("DataHomologacaoGas", biblio.converteDataParaEn(_veiculo.getDataHomologacaoGas()));
                                }
                            } catch (Exception ex) {
                                Logs log = new Logs();

                                log.setColetaID(ColetaID);
                                log.setDescricao("Coleta: Verifique as datas do Cinto, CRVL e homologação do gas no módulo de veiculo.  | " + dFinalizacao);
                                log.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("kk:mm:ss"));
                                log.setNrSolicitacao(NrColeta);
                                log.setUsuario(Usuarios._Usuario);

                                logException("RecepcaoColeta - Veiculo", ex);
                            }
                            if (!_veiculo.getFabricante().equals("")) {
                                objVeiculo.put("Fabricante", _veiculo.getFabricante());
                            }
                            if (_veiculo.getChaveRoda() == 1) {
                                objInformacoesAdicionais.put("ChaveDeRoda", 1);

                            } else if (_veiculo.getChaveRoda() == 2) {
                                objInformacoesAdicionais.put("ChaveDeRoda", 0);
                            }
                            if (_veiculo.getEstepe() == 1) {
                                objInformacoesAdicionais.put("Estepe", 1);

                            } else if (_veiculo.getEstepe() == 2) {
                                objInformacoesAdicionais.put("Estepe", 0);
                            }
                            if (_veiculo.getExtintor() == 1) {
                                objInformacoesAdicionais.put("Extintor", 1);

                            } else if (_veiculo.getExtintor() == 2) {
                                objInformacoesAdicionais.put("Extintor", 0);
                            }
                            if (_veiculo.getMacaco() == 1) {
                                objInformacoesAdicionais.put("Macaco", 1);

                            } else if (_veiculo.getMacaco() == 2) {
                                objInformacoesAdicionais.put("Macaco", 0);
                            }
                            if (_veiculo.getRevisoesEmDia() == 1) {
                                objInformacoesAdicionais.put("ManualEmDia", 1);

                            } else if (_veiculo.getRevisoesEmDia() == 2) {
                                objInformacoesAdicionais.put("ManualEmDia", 0);
                            }
                            if (_veiculo.getTriangulo() == 1) {
                                objInformacoesAdicionais.put("Triangulo", 1);

                            } else if (_veiculo.getTriangulo() == 2) {
                                objInformacoesAdicionais.put("Triangulo", 0);
                            }
                            if (_veiculo.getAte5Anos() == 1) {
                                objInformacoesAdicionais.put("Veic5anosUso", 1);

                            } else if (_veiculo.getAte5Anos() == 2) {
                                objInformacoesAdicionais.put("Veic5anosUso", 0);
                            }
                            if (_veiculo.getKMAte80000() == 1) {
                                objInformacoesAdicionais.put("Veic80000KM", 1);

                            } else if (_veiculo.getKMAte80000() == 2) {
                                objInformacoesAdicionais.put("Veic80000KM", 0);
                            }
                            if (_veiculo.getKilometragem() != 0) {
                                objVeiculo.put("Kilometragem", _veiculo.getKilometragem());
                            }
                            if (!_veiculo.getModelo().equals("")) {
                                objVeiculo.put("Modelo", _veiculo.getModelo());
                            }
                            if (_veiculo.getMotivoNaoInformadoCambioID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoCambioID", _veiculo.getMotivoNaoInformadoCambioID());
                            }
                            if (_veiculo.getMotivoNaoInformadoCarroceriaID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoCarroceriaID", _veiculo.getMotivoNaoInformadoCarroceriaID());
                            }
                            if (_veiculo.getMotivoNaoInformadoMotorID() != 0) {
                                objVeiculo.put("MotivoNaoInformadoMotorID", _veiculo.getMotivoNaoInformadoMotorID());
                            }
                            if (!_veiculo.getNrCambio().equals("")) {
                                objVeiculo.put("NrCambio", _veiculo.getNrCambio());
                            }
                            if (!_veiculo.getNrCarroceria().equals("")) {
                                objVeiculo.put("NrCarroceria", _veiculo.getNrCarroceria());
                            }
                            if (!_veiculo.getNrChassi().equals("")) {
                                objVeiculo.put("NrChassi", _veiculo.getNrChassi());
                            }
                            if (!_veiculo.getNrMotor().equals("")) {
                                objVeiculo.put("NrMotor", _veiculo.getNrMotor());
                            }
                            // Vehicle type 4 always sends zero doors; the listed types skip an empty door count
                            if (_veiculo.getVeiculoTipoID() == 4) {
                                objVeiculo.put("NrPortas", 0);
                            } else if (_veiculo.getVeiculoTipoID() == 1 || _veiculo.getVeiculoTipoID() == 2 || _veiculo.getVeiculoTipoID() == 3 || _veiculo.getVeiculoTipoID() == 11 || _veiculo.getVeiculoTipoID() == 13 || _veiculo.getVeiculoTipoID() == 15 || _veiculo.getVeiculoTipoID() == 5 || _veiculo.getVeiculoTipoID() == 9 || _veiculo.getVeiculoTipoID() == 10 || _veiculo.getVeiculoTipoID() == 12) {
                                if (_veiculo.getNrPortas() != 0) {
                                    objVeiculo.put("NrPortas", _veiculo.getNrPortas());
                                }
                            } else {
                                objVeiculo.put("NrPortas", _veiculo.getNrPortas());
                            }
                            if (!_veiculo.getObservacao().equals("")) {
                                objVeiculo.put("Observacao", _veiculo.getObservacao());
                            }
                            // Every value except one matching "Carga" is sent as 1, including an
                            // empty value.
                            if (!StringUtils.comparaString(_veiculo.getPasseioCarga(), "Carga")) {
                                objVeiculo.put("PasseioCarga", 1);
                            } else {
                                objVeiculo.put("PasseioCarga", 0);
                            }
                            try {
                                if (!_veiculo.getPlaca().equals("")) {
                                    objVeiculo.put("Placa", _veiculo.getPlaca().replace("-", ""));
                                }
                            } catch (Exception e) {
                                if (!_veiculo.getPlaca().equals("")) {
                                    objVeiculo.put("Placa", _veiculo.getPlaca());
                                }
                            }
                            if (_veiculo.getPlacaVermelha() == 1) {
                                objVeiculo.put("PlacaVermelha", 1);
                            } else if (_veiculo.getPlacaVermelha() == 2) {
                                objVeiculo.put("PlacaVermelha", 0);
                            }
                            if (_veiculo.getPlacaVermelhaCategoriaID() != 0) {
                                objVeiculo.put("PlacaVermelhaCategoriaID", _veiculo.getPlacaVermelhaCategoriaID());
                            }
                            if (!_veiculo.getRenavamNumero().equals("")) {
                                objVeiculo.put("RenavamNumero", _veiculo.getRenavamNumero());
                            }
                            // Unlike the 1/2 yes/no fields, any non-zero value here is sent as 1,
                            // so 2 is sent as 1 as well.
                            if (_veiculo.getTipoCambioAutomatico() == 0) {
                                objVeiculo.put("TipoCambioAutomatico", 0);
                            } else {
                                objVeiculo.put("TipoCambioAutomatico", 1);
                            }

                            if (_veiculo.getTipoCambioID() != 0) {
                                objVeiculo.put("TipoCambioID", _veiculo.getTipoCambioID());
                            }
                            if (_veiculo.getTipoPinturaID() != 0) {
                                objVeiculo.put("TipoPinturaID", _veiculo.getTipoPinturaID());
                            }
                            if (_veiculo.getVeiculoTipoID() != 0) {
                                objVeiculo.put("VeiculoTipoID", _veiculo.getVeiculoTipoID());
                            }
                            if (_veiculo.getVeiculoTransformado() == 2) {
                                objVeiculo.put("VeiculoTransformado", 0);
                            } else if (_veiculo.getVeiculoTransformado() == 1) {
                                objVeiculo.put("VeiculoTransformado", 1);
                            }
                            // An empty status and the status "D" are not sent.
                            if (_veiculo.getStatusDecodificador().length() > 0) {
                                if (!StringUtils.comparaString(_veiculo.getStatusDecodificador(), "D")) {
                                    objVeiculo.put("StatusDecodificador", _veiculo.getStatusDecodificador());
                                }
                            }
                            if (_veiculo.getPadraoNrMotor() == 1) {
                                objVeiculo.put("PadraoNrMotor", 1);
                            } else if (_veiculo.getPadraoNrMotor() == 2) {
                                objVeiculo.put("PadraoNrMotor", 0);
                            }
                            if (_veiculo.getNotaFiscalMotor() == 1) {
                                objVeiculo.put("NotaFiscalMotor", 1);
                            } else if (_veiculo.getNotaFiscalMotor() == 2) {
                                objVeiculo.put("NotaFiscalMotor", 0);
                            }

                            // The TDV object always carries these keys, with "" or 0 as defaults,
                            // where the other sections leave absent values out.
                            if (!_veiculo.getDataCompraVeiculo().equals("")) {
                                objTDV.put("DataCompraVeiculo", _veiculo.getDataCompraVeiculo());
                            } else {
                                objTDV.put("DataCompraVeiculo", "");
                            }
                            if (_veiculo.getTabelaPrecoReferenciaId() == 0) {
                                objTDV.put("TabelaPrecoReferenciaId", 0);
                            } else {
                                objTDV.put("TabelaPrecoReferenciaId", _veiculo.getTabelaPrecoReferenciaId());
                            }
                            if (_veiculo.getValorPagoVeiculo() != 0) {
                                objTDV.put("ValorPagoVeiculo", _veiculo.getValorPagoVeiculo());
                            } else {
                                objTDV.put("ValorPagoVeiculo", 0);
                            }
                            if (_veiculo.getEmpresaVistoriaVeicular() != null) {
                                objTDV.put("RealizouVistoriaVeicular", _veiculo.getRealizouVistoriaVeicular());
                            } else {
                                objTDV.put("RealizouVistoriaVeicular", 0);
                            }
                            if (!_veiculo.getEmpresaVistoriaVeicular().equals("")) {
                                objTDV.put("EmpresaVistoriaVeicular", _veiculo.getEmpresaVistoriaVeicular());
                            } else {
                                objTDV.put("EmpresaVistoriaVeicular", "");
                            }
                            if (!_veiculo.getEmpresaVistoriaVeicular().equals("")) {
                                objTDV.put("EmpresaVistoriaVeicular", _veiculo.getEmpresaVistoriaVeicular());
                            } else {
                                objTDV.put("EmpresaVistoriaVeicular", "");
                            }
                            // The "select a country" label from resources is how an unchosen
                            // country is stored. getString reads the current locale, so a label
                            // saved under another locale is sent as a country.
                            if (!_veiculo.getPaisOrigem().equals("") && !_veiculo.getPaisOrigem().equals(context.getResources().getString(R.string.str_label_selecione_um_pais))) {
                                objVeiculo.put("PaisOrigem", _veiculo.getPaisOrigem());
                            }
                            if (_veiculo.getCilindradas() != 0) {
                                objVeiculo.put("Cilindradas", _veiculo.getCilindradas());
                            }
                            try {
                                // A non-zero CRLVDigital sends the fixed literal in CRLVNumero in
                                // place of the stored number. A zero value sends the stored
                                // number.
                                if (_veiculo.getCRLVDigital() != 0) {
                                    objVeiculo.put("CRLVDigital", _veiculo.getCRLVDigital());
                                    objVeiculo.put("CRLVNumero", "111111111111");
                                } else {
                                    objVeiculo.put("CRLVDigital", _veiculo.getCRLVDigital());
                                    objVeiculo.put("CRLVNumero", _veiculo.getCRLVNumero());
                                }
                            } catch (Exception e) {
                                objVeiculo.put("CRLVNumero", _veiculo.getCRLVNumero());
                            }
                        } catch (Exception ex) {
                            logException("RecepcaoColeta - Veiculo", ex);
                        }
                    }

                    try {
                        ColetaVeiculoSituacaoBusiness _coletaVeiculoSituacaoBusiness = new ColetaVeiculoSituacaoBusiness(context);
                        ColetaVeiculoSituacao _coletaVeiculoSituacao = (ColetaVeiculoSituacao) _coletaVeiculoSituacaoBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaVeiculoSituacao != null) {
                            if (_coletaVeiculoSituacao.getEtiquetaETAAssoalhoId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAAssoalhoId", _coletaVeiculoSituacao.getEtiquetaETAAssoalhoId());
                            }
                            if (_coletaVeiculoSituacao.getEtiquetaETAColunaId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAColunaId", _coletaVeiculoSituacao.getEtiquetaETAColunaId());
                            }
                            if (_coletaVeiculoSituacao.getEtiquetaETAMotorId() != 0) {
                                objVeiculoSituacao.put("EtiquetaETAMotorId", _coletaVeiculoSituacao.getEtiquetaETAMotorId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoParaBriscaId() != 0) {
                                objVeiculoSituacao.put("GravacaoParaBriscaId", _coletaVeiculoSituacao.getGravacaoParaBriscaId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoVidrosLateraisId() != 0) {
                                objVeiculoSituacao.put("GravacaoVidrosLateraisId", _coletaVeiculoSituacao.getGravacaoVidrosLateraisId());
                            }
                            if (_coletaVeiculoSituacao.getGravacaoVigiaTraseiroId() != 0) {
                                objVeiculoSituacao.put("GravacaoVigiaTraseiroId", _coletaVeiculoSituacao.getGravacaoVigiaTraseiroId());
                            }
                            if (_coletaVeiculoSituacao.getSituacaoNrChassiId() != 0) {
                                objVeiculoSituacao.put("SituacaoNrChassiId", _coletaVeiculoSituacao.getSituacaoNrChassiId());
                            }
                            if (_coletaVeiculoSituacao.getSituacaoNrMotorId() != 0) {
                                objVeiculoSituacao.put("SituacaoNrMotorId", _coletaVeiculoSituacao.getSituacaoNrMotorId());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - VeiculoSituacao", ex);
                    }

                    try {
                        ColetaVeiculoCargaBusiness _coletaVeiculoCargaBusiness = new ColetaVeiculoCargaBusiness(context);
                        ColetaVeiculoCarga _coletaVeiculoCarga = (ColetaVeiculoCarga) _coletaVeiculoCargaBusiness.GetById("ColetaId=" + ColetaID);
                        if (_coletaVeiculoCarga != null) {
                            objCarroceria.put("FormaCarroceria", "");
                            objCarroceria.put("MaterialCarroceria", "");
                            objCarroceria.put("TipoCabina", "");
                            objCarroceria.put("TipoCarroceria", "");
                            if (_coletaVeiculoCarga.getFormaCarroceriaID() != 0) {
                                objVeiculoCarga.put("FormaCarroceriaID", _coletaVeiculoCarga.getFormaCarroceriaID());
                            }
                            if (!_coletaVeiculoCarga.getMarcaCarroceria().equals("")) {
                                objVeiculoCarga.put("MarcaCarroceria", _coletaVeiculoCarga.getMarcaCarroceria());
                            }
                            if (_coletaVeiculoCarga.getMaterialCarroceriaID() != 0) {
                                objVeiculoCarga.put("MaterialCarroceriaID", _coletaVeiculoCarga.getMaterialCarroceriaID());
                            }
                            if (!_coletaVeiculoCarga.getNrCarroceria().equals("")) {
                                objVeiculoCarga.put("NrCarroceria", _coletaVeiculoCarga.getNrCarroceria());
                            }
                            if (!_coletaVeiculoCarga.getNrEixoDianteiro().equals("")) {
                                objVeiculoCarga.put("NrEixoDianteiro", _coletaVeiculoCarga.getNrEixoDianteiro());
                            }
                            if (!_coletaVeiculoCarga.getNrEixoTraseiro().equals("")) {
                                objVeiculoCarga.put("NrEixoTraseiro", _coletaVeiculoCarga.getNrEixoTraseiro());
                            }
                            // The quantity is sent only when positive. Rodoar itself follows the
                            // 1/2 yes/no mapping.
                            if (_coletaVeiculoCarga.getQtdRodoar() > 0) {
                                objVeiculoCarga.put("QtdRodoar", _coletaVeiculoCarga.getQtdRodoar());
                            }
                            if (_coletaVeiculoCarga.getRodoar() == 1) {
                                objVeiculoCarga.put("Rodoar", 1);
                            } else if (_coletaVeiculoCarga.getRodoar() == 2) {
                                objVeiculoCarga.put("Rodoar", 0);
                            }
                            if (_coletaVeiculoCarga.getTipoCabinaID() != 0) {
                                objVeiculoCarga.put("TipoCabinaID", _coletaVeiculoCarga.getTipoCabinaID());
                            }
                            if (_coletaVeiculoCarga.getTipoCarroceriaID() != 0) {
                                objVeiculoCarga.put("TipoCarroceriaID", _coletaVeiculoCarga.getTipoCarroceriaID());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - Veiculo", ex);
                    }

                    try {
                        ColetaLaudoComplementarBusiness _coletaLaudoComplementarBusiness = new ColetaLaudoComplementarBusiness(context);
                        ColetaLaudoComplementar _coletaLaudoComplementar = (ColetaLaudoComplementar) _coletaLaudoComplementarBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaLaudoComplementar != null) {
                            if (_coletaLaudoComplementar.getEstadoVeiculoId() != 0) {
                                objLaudoComplementar.put("EstadoVeiculoId", _coletaLaudoComplementar.getEstadoVeiculoId());
                            }
                            if (_coletaLaudoComplementar.getSitMotor() != 0) {
                                objLaudoComplementar.put("SitMotor", _coletaLaudoComplementar.getSitMotor());
                            }
                            if (_coletaLaudoComplementar.getFuncNormalMotor() == 1) {
                                objLaudoComplementar.put("FuncNormalMotor", 1);
                            } else if (_coletaLaudoComplementar.getFuncNormalMotor() == 2) {
                                objLaudoComplementar.put("FuncNormalMotor", 0);
                            }
                            if (_coletaLaudoComplementar.getIrregularidadeMotor() != null) {
                                objLaudoComplementar.put("IrregularidadeMotor", _coletaLaudoComplementar.getIrregularidadeMotor());
                            }
                            if (_coletaLaudoComplementar.getAdaptacaoDefFis() != 0) {
                                objLaudoComplementar.put("AdaptacaoDefFis", _coletaLaudoComplementar.getAdaptacaoDefFis());
                            }
                            // "1" and "2" map to the texts SIM and NÃO. For any other value,
                            // org.json's put with a null value removes the key, so it is left out.
                            if (_coletaLaudoComplementar.getPlaquetaIdentInex() != null) {
                                if (StringUtils.comparaString(_coletaLaudoComplementar.getPlaquetaIdentInex(), "1")) {
                                    objLaudoComplementar.put("PlaquetaIdentInex", "SIM");
                                } else if (StringUtils.comparaString(_coletaLaudoComplementar.getPlaquetaIdentInex(), "2")) {
                                    objLaudoComplementar.put("PlaquetaIdentInex", "NÃO");
                                } else {
                                    objLaudoComplementar.put("PlaquetaIdentInex", null);
                                }
                            }
                            if (_coletaLaudoComplementar.getParteInferiorOk() == 1) {
                                objLaudoComplementar.put("ParteInferiorOk", 1);
                            } else if (_coletaLaudoComplementar.getParteInferiorOk() == 2) {
                                objLaudoComplementar.put("ParteInferiorOk", 0);
                            }
                            if (_coletaLaudoComplementar.getIrregularidadeParteInferior() != null) {
                                objLaudoComplementar.put("IrregularidadeParteInferior", _coletaLaudoComplementar.getIrregularidadeParteInferior());
                            }
                            if (_coletaLaudoComplementar.getVazamentoPercebido() != null) {
                                objLaudoComplementar.put("VazamentoPercebido", _coletaLaudoComplementar.getVazamentoPercebido());
                            }
                            if (_coletaLaudoComplementar.getMotorDesalinhado() == 1) {
                                objLaudoComplementar.put("MotorDesalinhado", 1);
                            } else if (_coletaLaudoComplementar.getMotorDesalinhado() == 2) {
                                objLaudoComplementar.put("MotorDesalinhado", 0);
                            }
                            if (_coletaLaudoComplementar.getMotorNotaFiscal() == 1) {
                                objLaudoComplementar.put("MotorNotaFiscal", 1);
                            } else if (_coletaLaudoComplementar.getMotorNotaFiscal() == 2) {
                                objLaudoComplementar.put("MotorNotaFiscal", 0);
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - LaudoComplementar", ex);
                    }

                    try {
                        ColetaBomRiscoBusiness _coletaBomRiscoBusiness = new ColetaBomRiscoBusiness(context);
                        ColetaBomRisco _coletaBomRisco = (ColetaBomRisco) _coletaBomRiscoBusiness.GetById("ColetaId=" + ColetaID);

                        if (_coletaBomRisco != null) {
                            if (_coletaBomRisco.getBomRiscoGaragemID() != 0) {
                                objBomRisco.put("BomRiscoGaragemID", _coletaBomRisco.getBomRiscoGaragemID());
                            }
                            if (_coletaBomRisco.getBomRiscoTipoCondutorID() != 0) {
                                objBomRisco.put("BomRiscoTipoCondutorID", _coletaBomRisco.getBomRiscoTipoCondutorID());
                            }
                            if (_coletaBomRisco.getBomRiscoUtilizacaoID() != 0) {
                                objBomRisco.put("BomRiscoUtilizacaoID", _coletaBomRisco.getBomRiscoUtilizacaoID());
                            }
                            if (!_coletaBomRisco.getCondutorCPF().equals("")) {
                                objBomRisco.put("CondCPF", _coletaBomRisco.getCondutorCPF());
                            }
                            try {
                                if (_coletaBomRisco.getCondutorDataHabilitacao().length() > 0) {
                                    objBomRisco.put("CondDataHabilitacao", biblio.converteDataParaEn(_coletaBomRisco.getCondutorDataHabilitacao()));
                                }
                                if (_coletaBomRisco.getCondutorDataNascimento().length() > 0) {
                                    objBomRisco.put("CondDataNascimento", biblio.converteDataParaEn(_coletaBomRisco.getCondutorDataNascimento()));
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - CondutorDataHabilitacao", ex);
                            }
                            if (_coletaBomRisco.getCondutorEstadoCivilID() != 0) {
                                objBomRisco.put("CondEstadoCivilID", _coletaBomRisco.getCondutorEstadoCivilID());
                            }
                            if (!_coletaBomRisco.getCondutorNome().equals("")) {
                                objBomRisco.put("CondNome", _coletaBomRisco.getCondutorNome());
                            }
                            if (!_coletaBomRisco.getCondutorNrCNH().equals("")) {
                                objBomRisco.put("CondNrCNH", _coletaBomRisco.getCondutorNrCNH());
                            }
                            if (!_coletaBomRisco.getCondutorUFCNH().equals("")) {
                                objBomRisco.put("CondUFCNH", _coletaBomRisco.getCondutorUFCNH());
                            }
                            if (!_coletaBomRisco.getProponenteAtividadeProfissional().equals("")) {
                                objBomRisco.put("PropAtividadeProfissional", _coletaBomRisco.getProponenteAtividadeProfissional());
                            }
                            try {
                                if (_coletaBomRisco.getProponenteDataHabilitacao().length() > 0) {
                                    objBomRisco.put("PropDataHabilitacao", biblio.converteDataParaEn(_coletaBomRisco.getProponenteDataHabilitacao()));
                                }
                                if (_coletaBomRisco.getProponenteDataNascimento().length() > 0) {
                                    objBomRisco.put("PropDataNascimento", biblio.converteDataParaEn(_coletaBomRisco.getProponenteDataNascimento()));
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - ProponenteDataHabilitacao", ex);
                            }
                            if (_coletaBomRisco.getProponenteEstadoCivilID() != 0) {
                                objBomRisco.put("PropEstadoCivilID", _coletaBomRisco.getProponenteEstadoCivilID());
                            }
                            if (!_coletaBomRisco.getProponenteNrCNH().equals("")) {
                                objBomRisco.put("PropNrCNH", _coletaBomRisco.getProponenteNrCNH());
                            }
                            if (!_coletaBomRisco.getProponenteSexo().equals("")) {
                                objBomRisco.put("PropSexo", _coletaBomRisco.getProponenteSexo());
                            }
                            if (!_coletaBomRisco.getProponenteUF().equals("")) {
                                objBomRisco.put("PropUF", _coletaBomRisco.getProponenteUF());
                            }
                            if (!_coletaBomRisco.getCidadeRealizacaoColeta().equals("")) {
                                objBomRisco.put("CidadeRealizacaoColeta", _coletaBomRisco.getCidadeRealizacaoColeta());
                            }
                            if (!_coletaBomRisco.getCidadeMaiorCirculacao().equals("")) {
                                objBomRisco.put("CidadeMaiorCirculacao", _coletaBomRisco.getCidadeMaiorCirculacao());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - BomRisco", ex);
                    }

                    try {
                        ColetaStreetCheckBusiness _coletaStreetCheckBusiness = new ColetaStreetCheckBusiness(context);
                        ColetaStreetCheck _coletaStreetCheck = (ColetaStreetCheck) _coletaStreetCheckBusiness.GetById("ColetaId='" + ColetaID + "'");

                        if (_coletaStreetCheck != null) {

                            if (_coletaStreetCheck.getAreaRisco() == 1) {
                                objStreetCheck.put("AreaRisco", 1);
                            } else if (_coletaStreetCheck.getAreaRisco() == 2) {
                                objStreetCheck.put("AreaRisco", 0);
                            }
                            if (_coletaStreetCheck.getPlacaNomeRua() == 1) {
                                objStreetCheck.put("PlacaNomeRua", 1);
                            } else if (_coletaStreetCheck.getPlacaNomeRua() == 2) {
                                objStreetCheck.put("PlacaNomeRua", 0);
                            }
                            if (_coletaStreetCheck.getPossuiNumeracao() == 1) {
                                objStreetCheck.put("PossuiNumeracao", 1);
                            } else if (_coletaStreetCheck.getPossuiNumeracao() == 2) {
                                objStreetCheck.put("PossuiNumeracao", 0);
                            }
                            // SituacaoResidenciaID maps to "Abandonado" as 1→1, 2→0 and 3→2. Other
                            // ids leave the key out.
                            if (_coletaStreetCheck.getSituacaoResidenciaID() == 1) {
                                objStreetCheck.put("Abandonado", 1);
                            } else if (_coletaStreetCheck.getSituacaoResidenciaID() == 2) {
                                objStreetCheck.put("Abandonado", 0);
                            } else if (_coletaStreetCheck.getSituacaoResidenciaID() == 3) {
                                objStreetCheck.put("Abandonado", 2);
                            }
                            if (_coletaStreetCheck.getResideLocal() == 1) {
                                objStreetCheck.put("ResideLocal", 1);
                            } else if (_coletaStreetCheck.getResideLocal() == 2) {
                                objStreetCheck.put("ResideLocal", 0);
                            }
                            if (_coletaStreetCheck.getConfirmadoEnderecoAtual() == 1) {
                                objStreetCheck.put("ConfirmadoEnderecoAtual", 1);
                            } else if (_coletaStreetCheck.getConfirmadoEnderecoAtual() == 2) {
                                objStreetCheck.put("ConfirmadoEnderecoAtual", 0);
                            }
                            if (_coletaStreetCheck.getTempoResidenciaID() > 0) {
                                objStreetCheck.put("TempoResidenciaId", _coletaStreetCheck.getTempoResidenciaID());
                            }
                            if (_coletaStreetCheck.getNomeEntrevistado().length() > 0) {
                                objStreetCheck.put("NomeEntrevistado", _coletaStreetCheck.getNomeEntrevistado());
                            }
                            if (_coletaStreetCheck.getNumeroCasa().length() > 0) {
                                objStreetCheck.put("NumeroCasa", _coletaStreetCheck.getNumeroCasa());
                            }
                            if (_coletaStreetCheck.getIdentificacao().length() > 0) {
                                objStreetCheck.put("Identificacao", _coletaStreetCheck.getIdentificacao());
                            }
                            if (_coletaStreetCheck.getPossivelContato() == 1) {
                                objStreetCheck.put("PossivelContato", 1);
                            } else if (_coletaStreetCheck.getPossivelContato() == 2) {
                                objStreetCheck.put("PossivelContato", 0);
                            }
                            if (_coletaStreetCheck.getVinculoSegurado() == 1) {
                                objStreetCheck.put("VinculoSegurado", 1);
                            } else if (_coletaStreetCheck.getVinculoSegurado() == 2) {
                                objStreetCheck.put("VinculoSegurado", 0);
                            }
                            // This writes into the vehicle object, not the street-check object.
                            // Because the street-check section runs after the vehicle section, a
                            // non-empty street-check observation replaces the vehicle's Observacao
                            // sent at key "Observacao".
                            if (_coletaStreetCheck.getObservacao().length() > 0) {
                                objVeiculo.put("Observacao", _coletaStreetCheck.getObservacao());
                            }
                        }
                    } catch (Exception ex) {
                        logException("RecepcaoColeta - ColetaStreet", ex);
                    }

                    // VistoriaDomicilio is sent as 0 when stored as 0 or 2, and as 1 for any other
                    // value.
                    if (_coleta.getVistoriaDomicilio() != 0) {
                        if (_coleta.getVistoriaDomicilio() != 2) {
                            method.put("VistoriaDomicilio", 1);
                        } else {
                            method.put("VistoriaDomicilio", 0);
                        }
                    } else {
                        method.put("VistoriaDomicilio", 0);
                    }
                    if (_coleta.getVistoriadorID() != 0) {
                        method.put("VistoriadorID", _coleta.getVistoriadorID());
                    }
                    // Both coordinate pairs are always sent, with 0 in place of a null latitude or
                    // longitude.
                    if (_coleta.getLatInicio() != null) {
                        objInicio.put("Latitude", _coleta.getLatInicio());
                    } else {
                        objInicio.put("Latitude", 0);
                    }
                    if (_coleta.getLongInicio() != null) {
                        objInicio.put("Longitude", _coleta.getLongInicio());
                    } else {
                        objInicio.put("Longitude", 0);
                    }
                    if (_coleta.getLatFim() != null) {
                        objFim.put("Latitude", _coleta.getLatFim());
                    } else {
                        objFim.put("Latitude", 0);
                    }
                    if (_coleta.getLongFim() != null) {
                        objFim.put("Longitude", _coleta.getLongFim());
                    } else {
                        objFim.put("Longitude", 0);
                    }
                    objLocalizacao.put("Inicio", objInicio);
                    objLocalizacao.put("Fim", objFim);

                    try {

                        // Only products 1, 2, 3 and 33 send VeiculoConsulta. The record is matched
                        // by request number or by local ColetaID, with quotes doubled for the SQL
                        // literal. Without a solicitante row this throws, and VeiculoConsulta goes
                        // out empty.
                        if (_coleta.getProdutoID() == 1 || _coleta.getProdutoID() == 2 || _coleta.getProdutoID() == 3 || _coleta.getProdutoID() == 33) {
                            SolicitacaoLaudoFastBusiness _solicitacaoLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(context);
                            SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) _solicitacaoLaudoFastBusiness.GetById("NrSolicitacao='" + String.valueOf(_coletaSolicitante.getNrSolicitacao()).replace("'", "''") + "' or ColetaID=" + _coleta.getColetaID());

                            // Only the plate is checked for null. A null in any later field
                            // throws, and the fields after it are lost. Plate, chassis, engine and
                            // year values need more than 2 characters, and the rest need at least
                            // one.
                            if (solicitacaoLaudoFast != null && solicitacaoLaudoFast.getPlaca() != null) {
                                if (solicitacaoLaudoFast.getPlaca().length() > 2)
                                    objVeiculoConsulta.put("Placa", solicitacaoLaudoFast.getPlaca());
                                if (solicitacaoLaudoFast.getNrChassi().length() > 2)
                                    objVeiculoConsulta.put("NrChassi", solicitacaoLaudoFast.getNrChassi());
                                if (solicitacaoLaudoFast.getNrMotor().length() > 2)
                                    objVeiculoConsulta.put("NrMotor", solicitacaoLaudoFast.getNrMotor());
                                if (solicitacaoLaudoFast.getRenavamNumero().length() > 0)
                                    objVeiculoConsulta.put("RenavamNumero", solicitacaoLaudoFast.getRenavamNumero());
                                if (solicitacaoLaudoFast.getModelo().length() > 0)
                                    objVeiculoConsulta.put("Modelo", solicitacaoLaudoFast.getModelo());
                                if (solicitacaoLaudoFast.getFabricante().length() > 0)
                                    objVeiculoConsulta.put("Fabricante", solicitacaoLaudoFast.getFabricante());
                                if (solicitacaoLaudoFast.getAnoFabricacao().length() > 2)
                                    objVeiculoConsulta.put("AnoFabricacao", solicitacaoLaudoFast.getAnoFabricacao());
                                if (solicitacaoLaudoFast.getAnoModelo().length() > 2)
                                    objVeiculoConsulta.put("AnoModelo", solicitacaoLaudoFast.getAnoModelo());
                                if (solicitacaoLaudoFast.getCapacidade() > 0)
                                    objVeiculoConsulta.put("Capacidade", solicitacaoLaudoFast.getCapacidade());
                                if (solicitacaoLaudoFast.getNrPortas() > 0)
                                    objVeiculoConsulta.put("NrPortas", solicitacaoLaudoFast.getNrPortas());
                                if (solicitacaoLaudoFast.getNrCarroceria().length() > 0)
                                    objVeiculoConsulta.put("NrCarroceria", solicitacaoLaudoFast.getNrCarroceria());
                                try {
                                    if (solicitacaoLaudoFast.getCilindradas() != 0)
                                        objVeiculoConsulta.put("Cilindradas", solicitacaoLaudoFast.getCilindradas());
                                } catch (Exception e) {
                                    logException("RecepcaoColeta - solicitacaoLaudoFast.getCilindradas()", e);
                                }

                                objVeiculoConsulta.put("ConfirmaCampos", true);
                                objVeiculoConsulta.put("PreenchimentoAutomatico", true);

                                VeiculoAtributoBusiness _atributoBusiness = new VeiculoAtributoBusiness(context);

                                // Colour and fuel descriptions are upper-cased and looked up as
                                // attributes of type 8 and type 1. A description with no match
                                // leaves CorID or CombustivelID out.
                                VeiculoAtributo corAtributo = (VeiculoAtributo) _atributoBusiness.GetById("Descricao='" + solicitacaoLaudoFast.getCor().toUpperCase().replace("'", "''") + "' And TipoId=8");

                                if (corAtributo != null)
                                    objVeiculoConsulta.put("CorID", corAtributo.getAtributoId());


                                VeiculoAtributo combustivelAtributo = new VeiculoAtributo();
                                combustivelAtributo = (VeiculoAtributo) _atributoBusiness.GetById("Descricao='" + solicitacaoLaudoFast.getCombustivel().toUpperCase().replace("'", "''") + "' And TipoId=1");

                                if (combustivelAtributo != null)
                                    objVeiculoConsulta.put("CombustivelID", combustivelAtributo.getAtributoId());
                            }
                        }

                    } catch (Exception ex) {
                        logException("RecepcaoColeta - SolicitacaoLaudoFast", ex);
                    }

                    // Payload shape is {"Coleta": {"Login": autenticacao, "RecepcaoColetaDados":
                    // method}}. The sections below are attached even when empty, so the server
                    // receives {} rather than a missing key.
                    JSONObject objMain = new JSONObject();
                    objMain.put("Login", autenticacao);

                    method.put("Cliente", objCliente);
                    method.put("Corretor", objCorretor);
                    method.put("Proponente", objProponente);
                    method.put("Solicitacao", objSolicitacao);

                    method.put("TDV", objTDV);
                    // InformacoesAdicionais travels inside Veiculo, not at the top level of the
                    // payload.
                    objVeiculo.put("InformacoesAdicionais", objInformacoesAdicionais);
                    method.put("Veiculo", objVeiculo);
                    method.put("VeiculoSituacao", objVeiculoSituacao);
                    method.put("StreetCheck", objStreetCheck);
                    method.put("VeiculoConsulta", objVeiculoConsulta);
                    method.put("Voucher", objVoucher);

                    try {
                        if (_veiculo != null) {
                            // The cargo section is attached only for vehicle types 2, 5, 8, 9, 12
                            // and 13. It is filled for any vehicle that has a cargo row.
                            if (_veiculo.getVeiculoTipoID() == 2 || _veiculo.getVeiculoTipoID() == 13 || _veiculo.getVeiculoTipoID() == 5 || _veiculo.getVeiculoTipoID() == 8 || _veiculo.getVeiculoTipoID() == 9 || _veiculo.getVeiculoTipoID() == 12) {

                                method.put("VeiculoCarga", objVeiculoCarga);
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - VeiculoCarga", e);
                    }

                    method.put("LaudoComplementar", objLaudoComplementar);
                    method.put("BomRisco", objBomRisco);
                    method.put("Localizacao", objLocalizacao);

                    objMain.put("RecepcaoColetaDados", method);

                    JSONStringer json = new JSONStringer().object().key("Coleta").value(objMain).endObject();
                    try {


                        // execute() is synchronous and blocks until the server answers, so this
                        // method must run off the Android main thread.
                        Call<ResponseBody> retrofitCall = apiService.recepcaoColeta(retrofitConfig.mediaTypeParseJSON(json));
                        Log.i(TAG, "[REQUEST] method - > RecepcaoColetaRetrofit");

                        ResponseBody body = retrofitCall.execute().body();
                        // Retrofit's body() is null for a non-2xx answer. The log entry is written
                        // and the pre-send status is returned, so nothing local changes.
                        if (body == null) {
                            this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção!");
                            return retPrelaudo;
                        }

                        String xml = body.string();

                        JSONObject jObjectESB = new JSONObject(xml);

                        // When the answer fails isValidAuthRequest, this returns
                        // COLETA_TRANSMISSAO_OK at once. No ColetaIDAllanex, critica, hardware or
                        // transmission row is updated in that case.
                        if (isValidAuthRequest(jObjectESB)) {

                            JSONObject jsonObjectEsb = new JSONObject(jObjectESB.toString());

                            CriticaBusiness _businessCritica = new CriticaBusiness(context);

                            JSONObject jsonObjectResponse = jsonObjectEsb.getJSONObject("Resposta");
                            // Called before "Erro" is read, so transmission blocks from the answer
                            // are recorded on error answers too.
                            InsertBloqueioTransmissao(jsonObjectResponse);

                            boolean bErro = jsonObjectResponse.getBoolean("Erro");
                            boolean bPermiteAtualizacaoExterna = true;
                            JSONArray jsonArrayCriticas = new JSONArray();
                            // getInt and getJSONArray throw when the key is absent. That happens
                            // before any local row is updated and ends as COLETA_TRANSMISSAO_ERRO.
                            Integer coletaID = jsonObjectEsb.getInt("ColetaID");
                            jsonArrayCriticas = jsonObjectEsb.getJSONArray("Criticas");

                            if (!bErro) {
                                // ColetaIDAllanex equal to "0" marks an inspection the server has
                                // never accepted. The first non-error answer stores the server
                                // ColetaID here, and from then on later sends carry that id and
                                // the local NrColeta (see the ColetaID and NrColeta keys above).
                                if (StringUtils.comparaString(_coleta.getColetaIDAllanex(), "0")) {
                                    _coleta.setColetaIDAllanex(String.valueOf(coletaID));
                                    if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID()))
                                        _coleta.setNrColeta(String.valueOf(jsonObjectEsb.getString("NrColeta")));

                                    _business.Update(_coleta, "ColetaID='" + ColetaID + "'");
                                    this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Inspeção recepcionada com sucesso!");
                                } else {
                                    if (biblio.VerificaProdutoNrColetaAutomatico(_coleta.getProdutoID())) {
                                        // org.json getString returns the text "null" for a JSON
                                        // null, so this comparison keeps a missing server number
                                        // from overwriting the local NrColeta on updates.
                                        if (!"null".equals(jsonObjectEsb.getString("NrColeta")) && jsonObjectEsb.getString("NrColeta") != null) {
                                            _coleta.setNrColeta(String.valueOf(jsonObjectEsb.getString("NrColeta")));
                                        }
                                    }
                                    _business.Update(_coleta, "ColetaID='" + ColetaID + "'");
                                    this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Atualização de inspeção recepcionada com sucesso!");
                                }

                                // A proof of transmission is created only when DataRealizacaoFinal
                                // is non-empty. It uses the request number of the transmission
                                // row.
                                boolean b = StringUtils.comparaString(_coleta.getDataRealizacaoFinal(), "");
                                if (!b) {
                                    ColetaTransmissao vColetaTransmissao = (ColetaTransmissao) _transmissaoBusiness.GetById("ColetaID=" + ColetaID);
                                    createComprovante(ColetaID, _coleta.getProdutoID(), vColetaTransmissao.getNrSolicitacao(), false);
                                }

                                // This is read only on a non-error answer. After an error it stays
                                // true, so the block below that forces the transmission row to OK
                                // is skipped.
                                bPermiteAtualizacaoExterna = jsonObjectEsb.getBoolean("PermiteAtualizacaoExterna");
                                // Local criticas are replaced wholesale by the server's list: all
                                // rows for this ColetaID are deleted, then each entry is inserted.
                                // An entry without "Campo" or "Modulo" throws midway and falls to
                                // the catch below as COLETA_TRANSMISSAO_ERRO, with the older rows
                                // already deleted and only part of the new list inserted.
                                _businessCritica.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + ColetaID);
                                for (int i2 = 0; i2 < jsonArrayCriticas.length(); i2++) {

                                    JSONObject json2 = jsonArrayCriticas.getJSONObject(i2);
                                    JSONObject jsonCampo = json2.getJSONObject("Campo");
                                    JSONObject jsonModulo = json2.getJSONObject("Modulo");
                                    Critica cri = new Critica();

                                    cri.setColetaID(String.valueOf(ColetaID));
                                    // Critica rows keep both ids: the local ColetaID and the
                                    // server id from the answer.
                                    cri.setColetaIDAllanex(String.valueOf(coletaID));
                                    cri.setCriticaID(json2.getString("CriticaID"));
                                    cri.setCampoDescricao(json2.getString("Descricao"));
                                    cri.setCampoNome(jsonCampo.getString("CampoNome"));
                                    cri.setModuloID(String.valueOf(jsonModulo.getInt("ModuloID")));
                                    cri.setModuloCampoID(jsonCampo.getString("ModuloCampoID"));
                                    cri.setNomeModulo(jsonModulo.getString("NomeModulo"));

                                    _businessCritica.Insert(cri);
                                }
                            }

                            try {
                                // Runs for error answers too. The hardware record is marked as
                                // sent and given the server id only when full device data went out
                                // in this request (vColetaInformacoesHardware set). The update is
                                // keyed by EMEI, so every row with that EMEI receives it.
                                if (!jsonObjectEsb.isNull("ColetaInformacoesMobile")) {
                                    JSONObject jsonObjectColetaInformacoesMobile = jsonObjectEsb.getJSONObject("ColetaInformacoesMobile");
                                    if (vColetaInformacoesHardware != null) {
                                        String vALLANEXId = jsonObjectColetaInformacoesMobile.getString("ColetaInformacoesMobileId");
                                        vColetaInformacoesHardware.setEnviarInformacoes("0");
                                        vColetaInformacoesHardware.setALLANEXId(vALLANEXId);
                                        if (!vALLANEXId.equals("") && vColetaInformacoesHardware != null) {
                                            String strwhere = "EMEI='" + vColetaInformacoesHardware.getEMEI() + "'";
                                            new ColetaInformacoesHardwareBusiness(context).Update(vColetaInformacoesHardware, strwhere);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                logException("RecepcaoColeta - ColetaInformacoesMobile", ex);
                            }

                            FotosBusiness fotosBusiness = new FotosBusiness(context);

                            // Photos still waiting to upload keep the status at COLETA_PENDENTE
                            // even after a clean answer.
                            boolean temImagensParaSincronizar = fotosBusiness.getQtdFotosPendentes(ColetaID) != 0;

                            // When the server no longer accepts updates and no photos are waiting,
                            // the 'L' transmission row is marked OK in the table and the local
                            // criticas are removed. With photos still pending, the row is left as
                            // it was.
                            if (!bPermiteAtualizacaoExterna) {

                                if (!temImagensParaSincronizar) {
                                    _transmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_OK;
                                    _businessCritica.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + ColetaID);
                                } else {
                                    retPrelaudo = Status.COLETA_PENDENTE;
                                }
                            }
                            // Final precedence for the returned status: server Erro gives ERRO;
                            // otherwise any critica gives CRITICA; otherwise pending photos give
                            // PENDENTE; otherwise OK.
                            if (bErro) {
                                retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
                            } else {
                                if (jsonArrayCriticas.length() > 0) {
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_CRITICA;
                                } else if (temImagensParaSincronizar)
                                    retPrelaudo = Status.COLETA_PENDENTE;
                                else
                                    retPrelaudo = Status.COLETA_TRANSMISSAO_OK;
                            }

                            // This runs for error answers as well, with the server ColetaID. An
                            // exception from it turns the result into COLETA_TRANSMISSAO_ERRO
                            // through the catch below, even though the answer has already been
                            // written locally.
                            RecepcaoPreLaudo(ColetaID, coletaID, _coleta.getColetaSemSolicitacao(), "", false);

                        } else {
                            return Status.COLETA_TRANSMISSAO_OK;
                        }
                    } catch (Exception ex) {
                        // Any failure while sending or reading the answer ends as
                        // COLETA_TRANSMISSAO_ERRO, with the exception message in the log entry.
                        retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
                        this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção! " + ex.getMessage());
                    }
                }
            } else {
                return Status.COLETA_TRANSMISSAO_ERRO;
            }
        } catch (Exception ex) {
            // Failures outside the inner handlers end here, including a missing inspection row or
            // solicitante. Some local tables may already have been changed by then, such as the
            // Observacao updates.
            retPrelaudo = Status.COLETA_TRANSMISSAO_ERRO;
            this.logsUtils.registrarLog(ColetaID, nrcodcoleta, "Erro ao recepcionar inspeção! " + ex.getMessage());
        }

        return retPrelaudo;
    }

}
