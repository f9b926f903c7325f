package br.com.allanex.smartapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaInformacoesHardwareBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTipoPagamentoBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoSNGBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTipoPagamento;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejoSNG;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.TaskService;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds the retail collection payload from local tables and posts it through Retrofit. It then
 * applies the server's answer to the local collection, critique, transmission and hardware rows.
 */
public class ServiceWCF {
    private static final String TAG = ServiceWCF.class.getSimpleName();
    private TaskService apiService;
    private final Context context;
    private RetrofitConf retrofitConfig;
    private JSONObject autenticacao;
    private LogsUtils logsUtils;
    /**
     * Holds the server collection number from the last successful reception. It is used in log
     * entries.
     */
    public String NrColeta = "";

    // Monta a coleta de varejo a partir dos dados locais, envia ao servico e retorna o status da transmissao
    public String RecepcaoColetaVarejo(int coletaID) {
        // This is only the initial value. Every path below assigns an explicit transmission
        // status.
        String retorno = Status.COLETA_AGUARDANDO;
        Biblio biblio = new Biblio(context);
        Coleta coleta;
        ColetaBusiness coletaBusiness;

        try {
            UsuariosBusiness usuario = new UsuariosBusiness(context);
            // No local data is read or sent when authentication fails.
            if (!usuario.onAuth()) {
                return Status.COLETA_TRANSMISSAO_ERRO;
            }
            coletaBusiness = new ColetaBusiness(context);
            // The collection row must exist. A null result throws at its first use outside an
            // inner try and ends in the outer catch with an error status.
            coleta = (Coleta) coletaBusiness.GetById("ColetaID='" + coletaID + "'");

            //JSONObject
            JSONObject recepcaoColetaDados = new JSONObject();
            JSONObject cliente = new JSONObject();
            JSONObject proponente = new JSONObject();
            JSONObject solicitante = new JSONObject();
            JSONObject veiculo = new JSONObject();
            JSONObject voucher = new JSONObject();
            JSONObject tipoPagamento = new JSONObject();
            JSONObject localizacao = new JSONObject();
            JSONObject localizacaoInicio = new JSONObject();
            JSONObject localizacaoFim = new JSONObject();
            JSONObject veiculoVarejoSNG = new JSONObject();
            JSONObject informacoesDeHardware = new JSONObject();

            //CRLV TABELA 1
            ColetaIdentificacaoBusiness crlvBusiness = new ColetaIdentificacaoBusiness(context);
            // Each identification group becomes one JSON object keyed by CampoDTO. JSONObject.put
            // replaces an existing key, so when two rows share a CampoDTO, the later row wins.
            List<ColetaIdentificacao> listCrlv = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=1", "");
            JSONObject CRLV = new JSONObject();
            for (int i = 0; i < listCrlv.size(); i++) {
                CRLV.put(listCrlv.get(i).getCampoDTO(), listCrlv.get(i).getResposta());
            }
            recepcaoColetaDados.put("CRLV", CRLV);

            //PLACA TABELA 2
            List<ColetaIdentificacao> listPlaca = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=2", "");
            // The Placa object is filled but not added yet. The CheckAuto block below may
            // overwrite its Placa and Municipio, and only then is it put into the payload.
            JSONObject placa = new JSONObject();
            for (int i = 0; i < listPlaca.size(); i++) {
                placa.put(listPlaca.get(i).getCampoDTO(), listPlaca.get(i).getResposta());
            }

            // informacoes sobre o celular
            ColetaInformacoesHardwareBusiness coletaInformacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
            // The single row flagged EnviarInformacoes = 1 is the hardware data still to be sent.
            // The list is ordered by id descending, so index 0 is the newest row.
            ColetaInformacoesHardware coletaInformacoesHardware = (ColetaInformacoesHardware) coletaInformacoesHardwareBusiness.GetById("EnviarInformacoes = 1");
            List<ColetaInformacoesHardware> coletaInformacoesHardwareList = (List<ColetaInformacoesHardware>) coletaInformacoesHardwareBusiness.GetList("", "ColetaInformacoesHardwareId desc");
            try {
                if (coletaInformacoesHardware != null) {
                    informacoesDeHardware.put("EMEI", coletaInformacoesHardware.getEMEI());
                    informacoesDeHardware.put("NomeDispositivo", coletaInformacoesHardware.getNomeDispositivo());
                    informacoesDeHardware.put("Modelo", coletaInformacoesHardware.getModelo());
                    informacoesDeHardware.put("Marca", coletaInformacoesHardware.getMarca());
                    informacoesDeHardware.put("Operadora", coletaInformacoesHardware.getOperadora());
                    informacoesDeHardware.put("VersaoSDK", coletaInformacoesHardware.getVersaoSDK());
                    informacoesDeHardware.put("TamanhoMemoriaInterna", coletaInformacoesHardware.getTamanhoMemoriaInterna());
                    informacoesDeHardware.put("TamanhoMemoriaInternaLivre", coletaInformacoesHardware.getTamanhoMemoriaInternaLivre());
                    informacoesDeHardware.put("TamanhoMemoriaExterna", coletaInformacoesHardware.getTamanhoMemoriaExterna());
                    informacoesDeHardware.put("TamanhoMemoriaExternaLivre", coletaInformacoesHardware.getTamanhoMemoriaExternaLivre());
                    informacoesDeHardware.put("NumeroSerie", coletaInformacoesHardware.getNumeroSerie());
                    recepcaoColetaDados.put("ColetaInformacoesMobile", informacoesDeHardware);
                } else {
                    // This applies only to a collection not yet known to the server (ColetaIDAllanex
                    // "0"). It sends the newest row's server id as a reference instead of full
                    // hardware data. If the list is empty, get(0) throws and the inner catch logs
                    // it, so ColetaInformacoesMobile is left out of the payload.
                    if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                        if (coletaInformacoesHardwareList != null) {
                            informacoesDeHardware.put("ColetaInformacoesMobileId", coletaInformacoesHardwareList.get(0).getALLANEXId());
                        }
                        recepcaoColetaDados.put("ColetaInformacoesMobile", informacoesDeHardware);
                    }
                }
            } catch (Exception b) {
                logException("RecepcaoColeta - informacoesDeHardware", b);
            }

            //CONSULTA CHECKAUTO
            try {
                ColetaConsultaCheckAutoBusiness coletaConsultaCheckAutoBusiness = new ColetaConsultaCheckAutoBusiness(context);
                ColetaConsultaCheckAuto coletaConsultaCheckAuto = (ColetaConsultaCheckAuto) coletaConsultaCheckAutoBusiness.GetById("ColetaID=" + coletaID);
                if (coletaConsultaCheckAuto != null) {
                    // The stored CheckAuto result is a JSON string. Its Placa and Municipio
                    // replace any identification answers under the same keys. A parse error or
                    // missing key is logged, and the form values are kept.
                    final JSONObject consultaCheckAutoJson = (JSONObject) new JSONTokener(coletaConsultaCheckAuto.getConsultaLaudoTecnico()).nextValue();
                    placa.put("Placa", consultaCheckAutoJson.getString("Placa"));
                    placa.put("Municipio", consultaCheckAutoJson.getString("Municipio"));
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaConsultaCheckAuto", b);
            }
            // Placa is added here, after any CheckAuto overrides.
            recepcaoColetaDados.put("Placa", placa);

            //VIDRO TABELA 3
            List<ColetaIdentificacao> listVidro = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=3", "");
            JSONObject vidro = new JSONObject();
            for (int i = 0; i < listVidro.size(); i++) {
                vidro.put(listVidro.get(i).getCampoDTO(), listVidro.get(i).getResposta());
            }
            recepcaoColetaDados.put("Vidro", vidro);

            //CHASSI TABELA 4
            List<ColetaIdentificacao> listChassi = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=4", "GrupoId=4");
            JSONObject chassi = new JSONObject();
            for (int i = 0; i < listChassi.size(); i++) {
                // Both Chassi and Motor rename their group-specific field to the shared key
                // PadraoGravacao inside their own object.
                if (StringUtils.comparaString(listChassi.get(i).getCampoDTO(), "PadraoGravacaoChassi")) {
                    chassi.put("PadraoGravacao", listChassi.get(i).getResposta());
                } else {
                    chassi.put(listChassi.get(i).getCampoDTO(), listChassi.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("Chassi", chassi);

            //MOTOR TABELA 5
            List<ColetaIdentificacao> listMotor = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=5", "");
            JSONObject motor = new JSONObject();
            for (int i = 0; i < listMotor.size(); i++) {
                if (StringUtils.comparaString(listMotor.get(i).getCampoDTO(), "PadraoGravacaoMotor")) {
                    motor.put("PadraoGravacao", listMotor.get(i).getResposta());
                } else {
                    motor.put(listMotor.get(i).getCampoDTO(), listMotor.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("Motor", motor);

            //DATA PECA TABELA 6
            List<ColetaIdentificacao> listDataPeca = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=6", "");
            JSONObject dataPeca = new JSONObject();
            for (int i = 0; i < listDataPeca.size(); i++) {
                String aux = listDataPeca.get(i).getCampoDTO();
                Object aux1 = listDataPeca.get(i).getResposta();
                dataPeca.put(aux, aux1);
            }
            recepcaoColetaDados.put("DataPeca", dataPeca);

            //ETA TABELA 7
            List<ColetaIdentificacao> listEta = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=7", "");
            JSONObject eta = new JSONObject();
            for (int i = 0; i < listEta.size(); i++) {
                String aux = listEta.get(i).getCampoDTO();
                Object aux1 = listEta.get(i).getResposta();
                eta.put(aux, aux1);
            }
            recepcaoColetaDados.put("ETA", eta);

            //AIR BAG TABELA 10
            List<ColetaIdentificacao> listAirBag = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=10", "");
            JSONObject airBag = new JSONObject();
            for (int i = 0; i < listAirBag.size(); i++) {
                String aux = listAirBag.get(i).getCampoDTO();
                airBag.put(aux, listAirBag.get(i).getResposta());
            }
            recepcaoColetaDados.put("AirBag", airBag);

            //CINTO DE SEGURANÇA TABELA 8
            List<ColetaIdentificacao> listCinto = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=8", "");
            JSONObject cintoSeg = new JSONObject();
            for (int i = 0; i < listCinto.size(); i++) {
                // Only seat-belt rows whose RespostaTexto has at least two characters are sent.
                // This block has no inner try, so a null RespostaTexto aborts the whole method
                // with an error status.
                if (listCinto.get(i).getRespostaTexto().length() >= 2) {
                    String aux = listCinto.get(i).getCampoDTO();
                    cintoSeg.put(aux, listCinto.get(i).getResposta());
                }
            }
            recepcaoColetaDados.put("CintoSeg", cintoSeg);

            //KM TABELA 9
            List<ColetaIdentificacao> listKM = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=9", "");
            JSONObject km = new JSONObject();
            for (int i = 0; i < listKM.size(); i++) {
                String aux = listKM.get(i).getCampoDTO();
                km.put(aux, listKM.get(i).getResposta());
            }
            // This is put after the loop, so KMCheckauto is always 1 and overrides any row with
            // that CampoDTO.
            km.put("KMCheckauto", 1);
            recepcaoColetaDados.put("KM", km);

            //DECODIFICADOR TABELA 10
            List<ColetaIdentificacao> listDecodificador = (List<ColetaIdentificacao>) crlvBusiness.GetList("ColetaID=" + coletaID + " and GrupoId=10", "");
            JSONObject decodificador = new JSONObject();
            for (int i = 0; i < listDecodificador.size(); i++) {
                String aux = listDecodificador.get(i).getCampoDTO();
                decodificador.put(aux, listDecodificador.get(i).getResposta());
            }
            recepcaoColetaDados.put("Decodificador", decodificador);

            //PINTURA
            recepcaoColetaDados.put("Pintura", getPitura(coleta, coletaID));

            //ESTRUTURA
            recepcaoColetaDados.put("Estrutura", getEstrutura(coleta, coletaID));

            // The default is "1" when NrColeta is null or holds the text "NULL". It is used only
            // for collections already known to the server. A non-numeric value makes parseLong
            // throw into the outer catch.
            String numeroColeta = "1";
            if (coleta.getNrColeta() != null && !(StringUtils.comparaString(coleta.getNrColeta(), "NULL"))) {
                numeroColeta = coleta.getNrColeta();
            }
            //CONSTATACAO
            recepcaoColetaDados.put("Constatacao", getConstatacaoItem(coletaID));

            try {
                ColetaClienteBusiness coletaClienteBusiness = new ColetaClienteBusiness(context);

                String sql = "ColetaId=" + coletaID;
                ColetaCliente coletaCliente = (ColetaCliente) coletaClienteBusiness.GetById(sql);

                if (coletaCliente != null) {
                    if (coletaCliente.getAgencia() != "") {
                        cliente.put("Agencia", coletaCliente.getAgencia());
                    }
                    if (coletaCliente.getCentroCusto() != "") {
                        cliente.put("CentroCusto", coletaCliente.getCentroCusto());
                    }
                    if (coletaCliente.getCodDBU() != "") {
                        cliente.put("CodBDU", coletaCliente.getCodDBU());
                    }
                    if (coletaCliente.getFilialDiretoria() != "") {
                        cliente.put("FilialDiretoria", coletaCliente.getFilialDiretoria());
                    }
                    if (coletaCliente.getGrupoCota() != "") {
                        cliente.put("GrupoCota", coletaCliente.getGrupoCota());
                    }
                    if (coletaCliente.getNrApolice() != "") {
                        cliente.put("NrApolice", coletaCliente.getNrApolice());
                    }
                    if (coletaCliente.getNrVistoriaCliente() != "") {
                        cliente.put("NrVistoriaCliente", coletaCliente.getNrVistoriaCliente());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaCliente", b);
            }

            //PADRAO COLETA
            recepcaoColetaDados.put("ParceiroID", coleta.getParceiroId());
            // A new collection is sent with ColetaID 0. The server assigns the id that is read
            // back from the response.
            if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                recepcaoColetaDados.put("ColetaID", 0);
            } else {
                recepcaoColetaDados.put("ColetaID", coleta.getColetaIDAllanex());
            }
            if (coleta.getColetaOrigemID() != 0) {
                recepcaoColetaDados.put("ColetaOrigemID", coleta.getColetaOrigemID());
            }


            // The app's own versionName is sent. It is omitted when empty.
            PackageManager pkManager = context.getPackageManager();
            PackageInfo pkgInfo = pkManager.getPackageInfo(context.getPackageName(), 0);
            String Versao = pkgInfo.versionName;
            if (Versao.length() > 0) {
                recepcaoColetaDados.put("VersaoSistemaColeta", Versao);
            }

            try {
                if (coleta.getDataCadastro().length() > 0) {
                    recepcaoColetaDados.put("DataCadastro", coleta.getDataCadastro());
                }
                if (coleta.getDataRealizacao().length() > 0) {
                    String data = coleta.getDataRealizacao();
                    // Only the first 16 characters are sent. A shorter value throws, which is
                    // logged. DataCadastro has already been put by then and is kept.
                    recepcaoColetaDados.put("DataRealizacao", data.substring(0, 16));
                }

            } catch (Exception ex) {
                logException("RecepcaoColetaVarejo", ex);
            }

            try {
                if (!coleta.getDataRealizacaoFinal().equals("")) {
                    // The converted date part is followed by the original text from index 8
                    // onward. For a 19-character value, that appends characters 8 to 18 (11
                    // characters).
                    recepcaoColetaDados.put("DataRealizacaoFinal", biblio.converteDataParaEn(coleta.getDataRealizacaoFinal()) + coleta.getDataRealizacaoFinal().substring(8));
                    biblio.converteDataParaEn(coleta.getDataRealizacaoFinal());
                    coleta.getDataRealizacaoFinal().substring(8);
                }
            } catch (Exception e) {
                Logs logs = new Logs();
                logs.setColetaID(coletaID);
                logs.setDescricao("Coleta: Erro ao gravar data final | " + "','" + DateUtils.retornaDataAtualString("dd/MM/yy"));
                logs.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("kk:mm:ss"));
                logs.setNrSolicitacao(NrColeta);
                logs.setUsuario(Usuarios._Usuario);
                logException("RecepcaoColetaVarejo", e);
            }

            //EMPRESAID
            if (coleta.getEmpresaID() != 0) {
                recepcaoColetaDados.put("EmpresaID", coleta.getEmpresaID());
            }

            //FINALIDADE_ID
            if (coleta.getFinalidadeID() != 0) {
                recepcaoColetaDados.put("FinalidadeId", coleta.getFinalidadeID());
            }
            //LOGIN_INCLUSAO
            if (coleta.getLoginInclusao() != "") {
                recepcaoColetaDados.put("LoginInclusao", coleta.getLoginInclusao());
            }
            //NRCOLETA
            if (!StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                // NrColeta is sent only when updating a collection already registered on the
                // server.
                recepcaoColetaDados.put("NrColeta", Long.parseLong(numeroColeta));
            }
            //POSTO_ID
            if (coleta.getPostoID() != 0) {
                recepcaoColetaDados.put("PostoID", coleta.getPostoID());
            }
            //PRODUTO_ID
            if (coleta.getProdutoID() != 0) {
                recepcaoColetaDados.put("ProdutoID", coleta.getProdutoID());
            }

            try {
                ColetaProponente coletaProponente;
                ColetaProponenteBusiness coletaProponenteBusiness = new ColetaProponenteBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaProponente = (ColetaProponente) coletaProponenteBusiness.GetById(sql);
                if (coletaProponente != null) {
                    if (!coletaProponente.getBairro().equals("")) {
                        proponente.put("Bairro", coletaProponente.getBairro());
                    }

                    if (!coletaProponente.getCEP().equals("")) {
                        proponente.put("CEP", coletaProponente.getCEP());
                    }
                    if (!coletaProponente.getCPF().equals("")) {
                        proponente.put("CPF", coletaProponente.getCPF());
                    }
                    if (!coletaProponente.getCidade().equals("")) {
                        proponente.put("Cidade", coletaProponente.getCidade());
                    }
                    if (!coletaProponente.getComplemento().equals("")) {
                        proponente.put("Complemento", coletaProponente.getComplemento());
                    }
                    if (!coletaProponente.getEmail().equals("")) {
                        proponente.put("Email", coletaProponente.getEmail());
                    }
                    if (!coletaProponente.getEndereco().equals("")) {
                        proponente.put("Endereco", coletaProponente.getEndereco());
                    }
                    if (!coletaProponente.getEnderecoNumero().equals("")) {
                        proponente.put("EnderecoNumero", coletaProponente.getEnderecoNumero());
                    }
                    if (!coletaProponente.getNome().equals("")) {
                        proponente.put("Nome", coletaProponente.getNome());
                    }
                    if (!coletaProponente.getTelefone().equals("")) {
                        proponente.put("Telefone", coletaProponente.getTelefone());
                    }
                    if (!coletaProponente.getCelular().equals("")) {
                        proponente.put("Celular", coletaProponente.getCelular());
                    }
                    // A local 1 maps to 1 and a local 2 maps to 0. Any other value leaves
                    // TipoPessoaFisica out.
                    if (coletaProponente.getTipoPessoaFisica() == 1) {
                        proponente.put("TipoPessoaFisica", 1);
                    } else if (coletaProponente.getTipoPessoaFisica() == 2) {
                        proponente.put("TipoPessoaFisica", 0);
                    }
                    if (!coletaProponente.getUF().equals("")) {
                        proponente.put("UF", coletaProponente.getUF());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaProponente", b);
            }

            //SITUACAO_ID
            if (coleta.getSituacaoID() != 0) {
                recepcaoColetaDados.put("SituacaoID", coleta.getSituacaoID());
            }

            try {
                ColetaSolicitante coletaSolicitante;
                ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById(sql);
                if (coletaSolicitante != null) {
                    // The request number is sent only for collections made with a request. A
                    // non-numeric value throws and skips the remaining requester fields, but the
                    // fields already put stay.
                    if ((coleta.getColetaSemSolicitacao() == 0) && !coletaSolicitante.getNrSolicitacao().equals("")) {
                        solicitante.put("NrSolicitacao", Long.parseLong(coletaSolicitante.getNrSolicitacao()));
                    }
                    if (!coletaSolicitante.getEmail().equals("")) {
                        solicitante.put("SolicitanteEmail", coletaSolicitante.getEmail());
                    }
                    if (!coletaSolicitante.getNome().equals("")) {
                        solicitante.put("SolicitanteNome", coletaSolicitante.getNome());
                    }
                    if (!coletaSolicitante.getTelefone().equals("")) {
                        solicitante.put("SolicitanteTelefone", coletaSolicitante.getTelefone());
                    }
                }

            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaSolicitante", b);
            }

            //TOTAL_KM_DOMICILIO
            if (coleta.getTotalKMDomicilio() != 0) {
                recepcaoColetaDados.put("TotalKMDomicilio", coleta.getTotalKMDomicilio());
            }

            try {
                ColetaVeiculoVarejo coletaVeiculoVarejo;
                ColetaVeiculoVarejoBusiness coletaVeiculoVarejoBusiness = new ColetaVeiculoVarejoBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVeiculoVarejo = (ColetaVeiculoVarejo) coletaVeiculoVarejoBusiness.GetById(sql);
                if (coletaVeiculoVarejo != null) {
                    if (coletaVeiculoVarejo.getCpfCnpj() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getCpfCnpj(), "")) {
                        veiculo.put("CpfCnpj", coletaVeiculoVarejo.getCpfCnpj());
                    }
                    if (coletaVeiculoVarejo.getProprietario() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getProprietario(), "")) {
                        veiculo.put("Proprietario", coletaVeiculoVarejo.getProprietario());
                    }
                    // A local 1 maps to "F" and a local 2 maps to "J". Any other value omits
                    // TipoPessoa.
                    if (coletaVeiculoVarejo.getTipoPessoa() == 1) {
                        veiculo.put("TipoPessoa", "F");
                    } else if (coletaVeiculoVarejo.getTipoPessoa() == 2) {
                        veiculo.put("TipoPessoa", "J");
                    }
                    if (coletaVeiculoVarejo.getNrCRLV() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrCRLV(), "")) {
                        veiculo.put("NrCRLV", coletaVeiculoVarejo.getNrCRLV());
                    }
                    if (coletaVeiculoVarejo.getNrChassi() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrChassi(), "")) {
                        // Dots are stripped from the chassis number before sending.
                        veiculo.put("NrChassi", coletaVeiculoVarejo.getNrChassi().replace(".", ""));
                    }
                    if (coletaVeiculoVarejo.getNrMotor() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrMotor(), "")) {
                        veiculo.put("NrMotor", coletaVeiculoVarejo.getNrMotor());
                    }
                    if (coletaVeiculoVarejo.getNrMotor() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getNrMotor(), "")) {
                        veiculo.put("NrMotor", coletaVeiculoVarejo.getNrMotor());
                    }
                    if (coletaVeiculoVarejo.getAnoFabricacao() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getAnoFabricacao(), "")) {
                        veiculo.put("AnoFabricacao", coletaVeiculoVarejo.getAnoFabricacao());
                    }
                    if (coletaVeiculoVarejo.getAnoModelo() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getAnoModelo(), "")) {
                        veiculo.put("AnoModelo", coletaVeiculoVarejo.getAnoModelo());
                    }
                    if (coletaVeiculoVarejo.getUF() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getUF(), "")) {
                        veiculo.put("UF", coletaVeiculoVarejo.getUF());
                    }
                    if (coletaVeiculoVarejo.getObservacao() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getObservacao(), "")) {
                        veiculo.put("Observacao", coletaVeiculoVarejo.getObservacao());
                    }
                    if (coletaVeiculoVarejo.getCarroceriaModeloId() > 0) {
                        veiculo.put("CarroceriaModeloId", coletaVeiculoVarejo.getCarroceriaModeloId());
                    }
                    if (coletaVeiculoVarejo.getPlaca() != null && !StringUtils.comparaString(coletaVeiculoVarejo.getPlaca(), "")) {
                        // Hyphens are stripped from the plate before sending.
                        veiculo.put("Placa", coletaVeiculoVarejo.getPlaca().replace("-", ""));
                    }
                    if (coletaVeiculoVarejo.getFabricante() != null) {
                        veiculo.put("Fabricante", coletaVeiculoVarejo.getFabricante());
                    }
                    if (coletaVeiculoVarejo.getModelo() != null) {
                        veiculo.put("Modelo", coletaVeiculoVarejo.getModelo());
                    }
                    // A local 1 maps to 1 and a local 2 maps to 0. Any other value omits
                    // TipoQuilometragem.
                    if (coletaVeiculoVarejo.getTipoKm() == 1) {
                        veiculo.put("TipoQuilometragem", 1);
                    } else if (coletaVeiculoVarejo.getTipoKm() == 2) {
                        veiculo.put("TipoQuilometragem", 0);
                    }
                    if (coletaVeiculoVarejo.getKm() > 0) {
                        veiculo.put("Km", coletaVeiculoVarejo.getKm());
                    }
                    veiculo.put("ParecerConformeComObservacao", coletaVeiculoVarejo.isConformeComObservacao());
                    if (coletaVeiculoVarejo.getRenavam() != null) {
                        veiculo.put("Renavam", coletaVeiculoVarejo.getRenavam());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVeiculoVarejo", b);
            }
            try {
                ColetaVeiculoVarejoSNG coletaVeiculoVarejoSNG;
                ColetaVeiculoVarejoSNGBusiness coletaVeiculoVarejoSNGBusiness = new ColetaVeiculoVarejoSNGBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVeiculoVarejoSNG = (ColetaVeiculoVarejoSNG) coletaVeiculoVarejoSNGBusiness.GetById(sql);
                if (coletaVeiculoVarejoSNG != null) {
                    if (coletaVeiculoVarejoSNG.getAnoModelo().length() > 0) {
                        veiculoVarejoSNG.put("AnoModelo", coletaVeiculoVarejoSNG.getAnoModelo());
                    }
                    if (coletaVeiculoVarejoSNG.getKM().length() > 0) {
                        veiculoVarejoSNG.put("KM", coletaVeiculoVarejoSNG.getKM());
                    }
                    if (coletaVeiculoVarejoSNG.getVeiculoVarejoSNGId().length() > 0) {
                        veiculoVarejoSNG.put("VeiculoVarejoSNGId", coletaVeiculoVarejoSNG.getVeiculoVarejoSNGId());
                    }
                    // PossuiBlindagem is always sent as 0 whenever an SNG row exists.
                    veiculoVarejoSNG.put("PossuiBlindagem", 0);
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVeiculoVarejoSNG", b);
            }
            try {
                ColetaTipoPagamento coletaTipoPagamento;
                ColetaTipoPagamentoBusiness coletaTipoPagamentoBusiness = new ColetaTipoPagamentoBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaTipoPagamento = (ColetaTipoPagamento) coletaTipoPagamentoBusiness.GetById(sql);
                if (coletaTipoPagamento != null) {
                    if (coletaTipoPagamento.getTipoPagamentoId() > 0) {
                        tipoPagamento.put("TipoPagamentoId", coletaTipoPagamento.getTipoPagamentoId());
                    }
                    // Bank and cheque fields are sent only for TipoPagamentoId 4.
                    if (coletaTipoPagamento.getTipoPagamentoId() == 4) {
                        if (coletaTipoPagamento.getAgencia().length() > 0) {
                            tipoPagamento.put("Agencia", coletaTipoPagamento.getAgencia());
                        }
                        if (coletaTipoPagamento.getBanco().length() > 0) {
                            tipoPagamento.put("Banco", coletaTipoPagamento.getBanco());
                        }
                        if (coletaTipoPagamento.getConta().length() > 0) {
                            tipoPagamento.put("Conta", coletaTipoPagamento.getConta());
                        }
                        if (coletaTipoPagamento.getNrCheque().length() > 0) {
                            tipoPagamento.put("NrCheque", coletaTipoPagamento.getNrCheque());
                        }
                    }
                    if (coletaTipoPagamento.getValor().length() > 0) {
                        // The currency symbol is removed, the decimal comma becomes a dot, and all
                        // whitespace is dropped. For example, "R$ 150,00" becomes "150.00".
                        tipoPagamento.put("Valor", coletaTipoPagamento.getValor().replace("R$", "").replace(",", ".").replaceAll("\\s+", "").trim());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaTipoPagamento", b);
            }
            try {
                ColetaVoucher coletaVoucher;
                ColetaVoucherBusiness coletaVoucherBusiness = new ColetaVoucherBusiness(context);
                String sql = "ColetaId=" + coletaID;
                coletaVoucher = (ColetaVoucher) coletaVoucherBusiness.GetById(sql);
                if (coletaVoucher != null) {
                    if (coletaVoucher.getTipoVoucherId() > 0) {
                        voucher.put("TipoVoucherId", coletaVoucher.getTipoVoucherId());
                    }
                    if (coletaVoucher.getNrVoucher().length() > 0) {
                        voucher.put("NrVoucher", coletaVoucher.getNrVoucher());
                    }
                }
            } catch (Exception b) {
                logException(" RecepcaoColetaVarejo - ColetaVoucher", b);
            }

            //VISTORIA_DOMICILIO
            if (coleta.getVistoriaDomicilio() == 0) {
                recepcaoColetaDados.put("VistoriaDomicilio", 0);
            } else {
                recepcaoColetaDados.put("VistoriaDomicilio", 1);
            }
            //VISTORIADOR_ID
            if (coleta.getVistoriadorID() != 0) {
                recepcaoColetaDados.put("VistoriadorID", coleta.getVistoriadorID());
            }
            //LATITUDE E LONGITUDE
            if (coleta.getLatInicio() == null) {
                localizacaoInicio.put("Latitude", 0);
            } else {
                localizacaoInicio.put("Latitude", coleta.getLatInicio());
            }
            if (coleta.getLongInicio() == null) {
                localizacaoInicio.put("Longitude", 0);
            } else {
                localizacaoInicio.put("Longitude", coleta.getLongInicio());
            }
            if (coleta.getLatFim() == null) {
                localizacaoFim.put("Latitude", 0);
            } else {
                localizacaoFim.put("Latitude", coleta.getLatFim());
            }
            if (coleta.getLongFim() == null) {
                localizacaoFim.put("Longitude", 0);
            } else {
                localizacaoFim.put("Longitude", coleta.getLongFim());
            }

            localizacao.put("Inicio", localizacaoInicio);
            localizacao.put("Fim", localizacaoFim);
            JSONObject endpoint = new JSONObject();
            // The login object travels beside the collection data, inside the same Coleta
            // envelope.
            endpoint.put("Login", autenticacao);

            //RECEPCAO DE DADOS OBJETO
            recepcaoColetaDados.put("Cliente", cliente);
            recepcaoColetaDados.put("Proponente", proponente);
            recepcaoColetaDados.put("Solicitacao", solicitante);
            recepcaoColetaDados.put("Veiculo", veiculo);
            recepcaoColetaDados.put("Localizacao", localizacao);
            recepcaoColetaDados.put("TipoPagamento", tipoPagamento);
            recepcaoColetaDados.put("Voucher", voucher);
            recepcaoColetaDados.put("VeiculoVarejoSNG", veiculoVarejoSNG);
            recepcaoColetaDados.put("listaColetaProprietarioTermoPrivacidade", getColetaTermos(coletaID));
            // Every section is added even when empty, so absent data goes out as {}.
            endpoint.put("RecepcaoColetaDados", recepcaoColetaDados);

            // The request body has the shape {"Coleta": {"Login": ..., "RecepcaoColetaDados":
            // {...}}}.
            JSONStringer json = new JSONStringer().object().key("Coleta").value(endpoint).endObject();
            Call<ResponseBody> call = apiService.recepcaoColetaVarejo(retrofitConfig.mediaTypeParseJSON(json));
            Log.i(TAG, "[REQUEST] method - > RecepcaoColetaVarejoRetrofit");
            // This is a synchronous Retrofit call. On Android it must run off the main thread, or
            // the platform throws NetworkOnMainThreadException.
            Response<ResponseBody> response = call.execute();
            ResponseBody responseBody = response.body();
            // Retrofit gives a null body for unsuccessful HTTP responses, which is reported as a
            // transmission error.
            if (responseBody != null) {
                final String jsonData = responseBody.string();
                JSONObject resposta = new JSONObject(jsonData);

                if (isValidAuthRequest(resposta)) {
                    //JSON RETURN
                    JSONObject envelope = new JSONObject(resposta.toString());
                    boolean Erro = false;
                    boolean ErroFotos = false;

                    CriticaBusiness criticaBusiness = new CriticaBusiness(context);

                    Erro = envelope.getJSONObject("Resposta").getBoolean("Erro");
                    JSONArray criticas = new JSONArray();

                    if (!Erro) {
                        FotosBusiness fotosBusiness = new FotosBusiness(context);
                        // Pending photos are counted before any local update. The count decides
                        // whether the local transmission can be marked OK below.
                        ErroFotos = (fotosBusiness.getQtdFotosPendentes(coletaID) != 0) ? true : false;

                        Integer ColetaIDAllanex = envelope.getInt("ColetaID");
                        long nrColeta = envelope.getLong("NrColeta");
                        // NrColeta is updated here, so the log entries below carry the server
                        // number.
                        NrColeta = String.valueOf(nrColeta);
                        criticas = envelope.getJSONArray("Criticas");

                        // The first successful reception stores both the server NrColeta and the
                        // remote ColetaID. After that ColetaIDAllanex is no longer "0", so every
                        // later send of the same collection takes the update branch and sends its
                        // NrColeta.
                        if (StringUtils.comparaString(coleta.getColetaIDAllanex(), "0")) {
                            coleta.setNrColeta(String.valueOf(nrColeta));
                            coleta.setColetaIDAllanex(String.valueOf(ColetaIDAllanex));
                            // The local row is persisted here, before the receipt, photo-status
                            // and critique steps. If a later step throws, this update stays and
                            // the outer catch still returns an error status.
                            coletaBusiness.Update(coleta, "ColetaID='" + coletaID + "'");
                            logsUtils.registrarLog(coletaID, NrColeta, "Inspeção recepcionada com sucesso!");
                        } else {
                            coleta.setNrColeta(String.valueOf(nrColeta));
                            coletaBusiness.Update(coleta, "ColetaID='" + coletaID + "'");
                            logsUtils.registrarLog(coletaID, NrColeta, "Atualização de inspeção recepcionada com sucesso!");
                        }

                        // A receipt is created only once DataRealizacaoFinal is set. A missing
                        // transmission row makes the next line throw into the outer catch.
                        if (!StringUtils.comparaString(coleta.getDataRealizacaoFinal(), "")) {
                            ColetaTransmissao coletaTransmissao = (ColetaTransmissao) new ColetaTransmissaoBusiness(context).GetById("ColetaID=" + coletaID);
                            createComprovante(coletaID, coleta.getProdutoID(), coletaTransmissao.getNrSolicitacao(), false);
                        }

                        //Caso a empresa não permita a atualização externa e não haja fotos pendentes, marca a coleta como enviada com sucesso
                        if (envelope.getBoolean("PermiteAtualizacaoExterna") == false && !ErroFotos) {
                            ColetaTransmissaoBusiness cTransmissaoBusiness = new ColetaTransmissaoBusiness(context);
                            cTransmissaoBusiness.execSqlFree("UPDATE tblColetaTransmissao SET Status='" + Status.COLETA_TRANSMISSAO_OK + "' WHERE ColetaID=" + coletaID + " AND TipoTransmissao='L'");
                        }

                        //CRITICAS
                        criticaBusiness.execSqlFree("DELETE FROM tblCritica WHERE ColetaID=" + coletaID);

                        for (int i = 0; i < criticas.length(); i++) {
                            JSONObject json_data = criticas.getJSONObject(i);
                            JSONObject json_dataCampo = json_data.getJSONObject("Campo");
                            JSONObject json_dataModulo = json_data.getJSONObject("Modulo");

                            Critica critica = new Critica();
                            critica.setColetaID(String.valueOf(coletaID));
                            critica.setColetaIDAllanex(String.valueOf(ColetaIDAllanex));
                            critica.setCriticaID(json_data.getString("CriticaID"));
                            critica.setCampoDescricao(json_data.getString("Descricao"));
                            critica.setCampoNome(json_dataCampo.getString("CampoNome"));
                            critica.setModuloID(String.valueOf(json_dataModulo.getInt("ModuloID")));
                            critica.setModuloCampoID(json_dataCampo.getString("ModuloCampoID"));
                            critica.setNomeModulo(json_dataModulo.getString("NomeModulo"));
                            criticaBusiness.Insert(critica);
                        }

                        // The pre-report is requested only after the new critiques are stored.
                        RecepcaoPreLaudo(coletaID, ColetaIDAllanex, coleta.getColetaSemSolicitacao(), "", false);
                    } else {
                        logsUtils.registrarLog(coletaID, NrColeta, "Erro ao recepcionar inspeção!");
                    }
                    try {
                        // This runs whether or not the server flagged Erro. The pending hardware
                        // row is marked as sent ("0") and given the server id. The update is keyed
                        // by EMEI, so every local row with that EMEI is rewritten.
                        if (!envelope.isNull("ColetaInformacoesMobile")) {
                            JSONObject ColetaInformacoesMobile = envelope.getJSONObject("ColetaInformacoesMobile");
                            if (coletaInformacoesHardware != null) {
                                String coletaInformacoesHardwareId = ColetaInformacoesMobile.getString("ColetaInformacoesMobileId");
                                coletaInformacoesHardware.setEnviarInformacoes("0");
                                coletaInformacoesHardware.setALLANEXId(coletaInformacoesHardwareId);
                                if (!coletaInformacoesHardwareId.equals("") && coletaInformacoesHardware != null) {
                                    String whereEmei = "EMEI='" + coletaInformacoesHardware.getEMEI() + "'";
                                    ColetaInformacoesHardwareBusiness informacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(context);
                                    informacoesHardwareBusiness.Update(coletaInformacoesHardware, whereEmei);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logException("RecepcaoColeta - ColetaInformacoesMobile", e);
                    }
                    // Status precedence is server error first, then critiques, then photos. The
                    // pending-photo count is queried again here, after the updates above.
                    if (Erro) {
                        retorno = Status.COLETA_TRANSMISSAO_ERRO;
                    } else if (criticas.length() > 0) {
                        retorno = Status.COLETA_TRANSMISSAO_CRITICA;
                    } else {
                        FotosBusiness fotos = new FotosBusiness(context);
                        retorno = (fotos.getQtdFotosPendentes(coletaID) == 0) ? Status.COLETA_TRANSMISSAO_OK : Status.COLETA_PENDENTE;
                    }
                }else{
                    retorno = Status.COLETA_TRANSMISSAO_OK;
                }
            } else {
                retorno = Status.COLETA_TRANSMISSAO_ERRO;
            }

        } catch (Exception e) {
            retorno = Status.COLETA_TRANSMISSAO_ERRO;
            logException(" RecepcaoColetaVarejo", e);
        }
        return retorno;
    }
}
