package br.com.allanex.smartapp.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ValidacaoNrLaudo;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.ValidarVoucher;
import br.com.allanex.smartapp.entities.ValidarVoucherALLANEX;
import br.com.allanex.smartapp.entities.VistoriadorMais;
import br.com.allanex.smartapp.service.TaskService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

@SuppressWarnings("ConstantConditions")
public class ServiceWCF {

    private final Context context;
    private static final String TAG = ServiceWCF.class.getSimpleName();
    private Biblio biblio = null;
    private JSONObject autenticacao;
    private TaskService apiService;
    private RetrofitConf retrofitConfig;
    private LogsBusiness logsBll;
    private LogsUtils logsUtils;
    public static boolean erroBusca = false;


    public boolean RecepcaoFotoFrustrada(Fotos fotos) {

        boolean ret = false;
        try {

            SliptFotos splt = new SliptFotos(context, fotos.getNrSolicitacao(), Integer.valueOf(Integer.parseInt(fotos.getFotoTipoID())),
                    Integer.valueOf(fotos.getColetaID()), "0", "0", 0, 0, "", 0, 0, 0, 0);

            MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(this.context);
            MarcacaoVP entity = (MarcacaoVP) marcacaoVPBusiness.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(fotos.getNrSolicitacao())));

            JSONObject fotocut = new JSONObject();
            fotocut.put("Foto", splt.compactaFotoBase64(fotos));
            fotocut.put("NrSolicitacao", fotos.getNrSolicitacao());
            fotocut.put("Parte", 1);
            fotocut.put("Tipo", fotos.getFotoTipoID());
            fotocut.put("Total", 1);
            if (entity != null) {
                fotocut.put("EmpresaId", entity.getEmpresaRealizou());
            }

            JSONObject request = new JSONObject();

            request.put("Login", autenticacao);
            request.put("Foto", fotocut);

            JSONStringer vehicle = new JSONStringer()
                    .object()
                    .key("FotoRequest")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoFoto");

            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoFoto( retrofitConfig.mediaTypeParseJSONUTF8(vehicle)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                ret = json.getBoolean("Recebida");
                return ret;
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return false;
    }

    public boolean RecepcaoFrustada(MarcacaoVisitas mvs) {
        boolean err = true;
        String etapa = "";
        try {

            JSONObject vir = new JSONObject();
            String datefim;
            if(mvs.getDtVisita().length() > 0)
            {
                datefim = biblio.converteDataParaEn(mvs.getDtVisita()) + mvs.getDtVisita().substring(8);
                vir.put("DataVisita", datefim);
            }

            vir.put("KmRodados", mvs.getKmRodados());
            vir.put("Motivo", mvs.getMotivo());
            vir.put("NmContato", mvs.getNmContato());
            vir.put("NrSolicitacao", mvs.getNrSolicitacao());
            vir.put("Observacao", mvs.getObservacao());
            vir.put("VisID", Usuarios._VistoriadorID);

            JSONObject vis = new JSONObject();
            vis.put("Latitude", mvs.getLatitude());
            vis.put("Longitude", mvs.getLongitude());
            vir.put("GeoPoint", vis);

            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("RecepcaoFrustradaDados", vir);

            JSONStringer vehicle = new JSONStringer()
                    .object()
                    .key("SolicitacaoFrustrada")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoFrustada");

            etapa = " REQUISITOU ";
            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoFrustrada( retrofitConfig.mediaTypeParseJSONUTF8(vehicle)).execute();

            final ResponseBody response = respObj.body();
            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                JSONObject json = new JSONObject(objR.toString());

                JSONObject mvJson;

                etapa = " RETORNOU ";
                mvJson = json.getJSONObject("Resposta");
                etapa = " ATRIBUIU ";

                err = mvJson.getBoolean("Erro");

                if (!err) {
                    new MarcacaoVPBusiness(this.context).execSqlFree("UPDATE tblMarcacaoVP SET STATUS='"+ Status.Frustrada +"' WHERE NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(mvs.getNrSolicitacao())));
                }

                RecepcaoPreLaudo(0, 0, 0, String.valueOf(mvs.getNrSolicitacao()), true);
            }

        } catch (Exception ex) {
            String erro = ex.getMessage();
            try {
                Logs l = new Logs();
                l.setColetaID(0);
                l.setDescricao("Envio frustrada " + etapa + " : " + erro + "','" + DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("kk:mm:ss"));
                l.setHora(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("kk:mm:ss"));
                l.setNrSolicitacao(String.valueOf(mvs.getNrSolicitacao()));
                l.setUsuario(Usuarios._Usuario);
                this.logsBll.Insert(l);
            } catch (Exception logEx) {
            }
        }

        return err;
    }

    public boolean RecepcaoMotivoJustificativaSLA(JustificativaPendente justificativaPendente) {

        boolean sucesso = false;

        try {

            JSONObject request = new JSONObject();

            request.put("Login", autenticacao);
            request.put("NrSolicitacao", justificativaPendente.getNrSolicitacao());
            request.put("MotivoID", justificativaPendente.getMotivoId());

            //Carga da justificativa
            JustificativaPendenteBusiness bll = new JustificativaPendenteBusiness(context);
            Motivo mo = (Motivo) bll.getMotivos("MO.MotivoJustificativaSLAId =" + justificativaPendente.getMotivoId(), "").get(0);
            request.put("Descricao", mo.getDescricao());

            JSONStringer vehicle = new JSONStringer()
                    .object()
                    .key("JustificativaSLA")
                    .value(request)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > RecepcaoMotivoJustificativaSLA");

            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoJustificativaSLA( retrofitConfig.mediaTypeParseJSONUTF8(vehicle)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                JSONObject mvJson = json.getJSONObject("Resposta");

                boolean erro = mvJson.getBoolean("Erro");

                if (!erro) {
                    sucesso = true;

                    justificativaPendente.setStatus(2);
                    justificativaPendente.setDataAtualizacao(DateUtils.getDateTimeFormatDB());
                    bll.Update(justificativaPendente, "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(justificativaPendente.getNrSolicitacao())));

                    logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Justificativa recepcionada com sucesso." +
                            "NrSolicitacao: " +
                            justificativaPendente.getNrSolicitacao() + " - " +
                            "Motivo registrado: " + mo);

                    sucesso = true;
                } else {
                    logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Erro ao recepcionar justificativa." +
                            "NrSolicitacao: " +
                            justificativaPendente.getNrSolicitacao() + " - " +
                            mvJson);
                }
            }
        } catch (Exception e) {
            Log.wtf(TAG, e.getMessage() + "");

            logsUtils.registrarLog(0, justificativaPendente.getNrSolicitacao(), "Erro ao recepcionar justificativa." +
                    "NrSolicitacao: " +
                    justificativaPendente.getNrSolicitacao() + " - " +
                    e.getMessage());

            logException("RecepcaoMotivoJustificativaSLA", e);
        }

        return sucesso;
    }

    public boolean RecepcaoPreLaudo(Integer ColetaID, Integer coletaIDEnvio, Integer isSolicitacao, String NrSolicitacao, boolean isOS) {

        try {
            ArrayList<ColetaPreLaudo> lst;
            ColetaPreLaudoBusiness coletaPreLaudoBusiness = new ColetaPreLaudoBusiness(context);
            if (!isOS) {
                lst = (ArrayList<ColetaPreLaudo>) coletaPreLaudoBusiness.GetList("ColetaID=" + ColetaID, "");
            } else {
                lst = (ArrayList<ColetaPreLaudo>) coletaPreLaudoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "");
            }

            JSONArray noticiasJSON = new JSONArray();
            for (ColetaPreLaudo prelaudo : lst) {
                JSONObject pl = new JSONObject();

                if (coletaIDEnvio > 0)
                    pl.put("ColetaID", coletaIDEnvio);

                try {
                    SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
                    Date ate;
                    if (prelaudo.getDataColeta().length() > 0) {
                        ate = new Date();
                        // only validates the stored date; the current date is what gets sent
                        Date.parse(prelaudo.getDataColeta());
                        pl.put("DataColeta", formatador.format(ate));
                    }
                } catch (Exception e) {
                    logException("RecepcaoPreLaudo", e);
                }

                if (isSolicitacao == 0) {
                    pl.put("NrSolicitacao", prelaudo.getNrSolicitacao());
                }
                pl.put("PreLaudoQuestaoID", prelaudo.getPreLaudoQuestaoID());
                pl.put("PreLaudoQuestaoRespostaID", prelaudo.getPreLaudoQuestaoRespostaID());
                noticiasJSON.put(pl);

            }
            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("Questionario", noticiasJSON);

            JSONStringer laudo = new JSONStringer()
                    .object()
                    .key("PreLaudoRequest")
                    .value(request)
                    .endObject();
            Log.i(TAG, "[REQUEST] method - > RecepcaoPreLaudo");

            final retrofit2.Response<ResponseBody> respObj = apiService.recepcaoPreLaudo( retrofitConfig.mediaTypeParseJSONUTF8(laudo)).execute();
            final ResponseBody response = respObj.body();
            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);
                JSONObject mvJson = json.getJSONObject("Resposta");

                Boolean erro = mvJson.getBoolean("Erro");

                if (erro) {
                    try {
                        String erroMensagem = mvJson.getString("Mensagem");

                        logsUtils.registrarLog(ColetaID, NrSolicitacao, erroMensagem);
                    } catch (Exception e) {
                        logException("RecepcaoPreLaudo", e);
                    }

                }

            }
        } catch (Exception ex) {
            logException("RecepcaoPreLaudo", ex);
        }

        return true;
    }

    public String recuperarSenha(String email) {
        String ret;

        try {
            JSONObject login = new JSONObject();
            login.put("Usuario", email);

            JSONObject request = new JSONObject();
            request.put("Login", login);

            JSONStringer usuario = new JSONStringer()
                    .object()
                    .key("Auth")
                    .value(request)
                    .endObject();

            final retrofit2.Response<ResponseBody> respObj = apiService.requestEsqueciSenha( retrofitConfig.mediaTypeParseJSON(usuario)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {
                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                if (isValidAuthRequest(json)) {
                    JSONObject mvJson = json.getJSONObject("Resposta");
                    Boolean erro = mvJson.getBoolean("Erro");

                    if (!erro) {
                        ret  = json.getString("Mensagem"); // Mensagem de sucesso
                    } else {
                        ret = mvJson.getString("Mensagem");
                    }

                    return ret;
                }
            }

        } catch (Exception ex) {
            erroBusca = true;
            logException("BuscarCidade", ex);
            ret = ex.toString();
            return ret;
        }

        return "";
    }

    public ValidacaoNrLaudo ValidarNumeroLaudo(Long numeroColeta, Long produtoId) {
        ValidacaoNrLaudo ret = new ValidacaoNrLaudo();
        try
        {
            JSONObject dados = new JSONObject();
            dados.put("NrColeta", numeroColeta);
            dados.put("ProdutoID", produtoId);

            JSONObject request = new JSONObject();
            request.put("Login", autenticacao);
            request.put("ValidaNumeroColetaFiltro", dados);

            JSONStringer lnrl = new JSONStringer()
                    .object()
                    .key("ValidaNumeroColeta")
                    .value(request)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > ValidarNumeroColeta");

            retrofit2.Response<ResponseBody> respObj = apiService.validarNumeroLaudo( retrofitConfig.mediaTypeParseJSON(lnrl)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                ret.Existe = json.getBoolean("Existe");
                ret.Mensagem = json.getString("Mensagem");
                ret.Restricao = json.getBoolean("Restricao");

                JSONObject jsonResposta = json.getJSONObject("Resposta");
                ret.RespoostaMensagem = json.getString("Mensagem");
                ret.Erro = jsonResposta.getBoolean("Erro");

            } else {
                ret.Erro = true;
                ret.RespoostaMensagem = "";
            }
        } catch (Exception ex) {
            ret.Erro = true;
            ret.RespoostaMensagem = "";
            logException("ValidarNumeroLaudoRetrofit", ex);
        }
        return ret;

    }

    public ValidarVoucher ValidarVoucher(String chassi, String voucher) {
        ValidarVoucher validarVoucher = new ValidarVoucher();
        try {
            JSONObject voucherRequest = new JSONObject();
            voucherRequest.put("Login", autenticacao);
            voucherRequest.put("Chassi", chassi);
            voucherRequest.put("Voucher", voucher);
            voucherRequest.put("Parceiro", "99999999999999");


            JSONStringer voucherJSON = new JSONStringer()
                    .object()
                    .key("voucherRequest")
                    .value(voucherRequest)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > ValidaVoucher");

            retrofit2.Response<ResponseBody> respObj = apiService.validarVoucher( retrofitConfig.mediaTypeParseJSONUTF8(voucherJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {


                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                validarVoucher.VoucherOk = json.getBoolean("VoucherOk");
                validarVoucher.MensagemVoucher  = json.getString("MensagemVoucher");
            }

        } catch (Exception ex) {
            validarVoucher.VoucherOk = false;
            validarVoucher.MensagemVoucher = "Erro ao validar Voucher " + ex.getMessage();
        }

        return validarVoucher;
    }

    public ValidarVoucherALLANEX ValidarVoucherALLANEX(String voucher) {
        ValidarVoucherALLANEX validarVoucher = new ValidarVoucherALLANEX();
        try {

            JSONObject voucherRequest = new JSONObject();
            voucherRequest.put("Login", autenticacao);
            voucherRequest.put("NrVoucher", voucher);

            JSONStringer voucherJSON = new JSONStringer()
                    .object()
                    .key("validarVoucherALLANEX")
                    .value(voucherRequest)
                    .endObject();

            retrofit2.Response<ResponseBody> respObj = apiService.validarVoucherALLANEX(retrofitConfig.mediaTypeParseJSONUTF8(voucherJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                JSONObject jsonResposta = json.getJSONObject("Resposta");

                validarVoucher.ClienteId = json.getInt("ClienteId");
                validarVoucher.ProdutoId = json.getInt("ProdutoId");
                validarVoucher.Email = json.getString("Email");

                validarVoucher.Erro = jsonResposta.getBoolean("Erro");
                validarVoucher.Mensagem = jsonResposta.getString("Mensagem");

            }

        } catch (Exception ex) {
            validarVoucher.Erro = true;
            validarVoucher.Mensagem = "Erro ao validar VoucherALLANEX " + ex.getMessage();
            logException("ValidarVoucherALLANEX", ex);
        }

        return validarVoucher;
    }

    public VistoriadorMais VerificarPermissaoVistoriadorMais(String IMEI, int VistoriadorID) {

        VistoriadorMais vistoriadorMais = new VistoriadorMais();

        try {

            JSONObject vistoriadorMaisRequest = new JSONObject();
            vistoriadorMaisRequest.put("Login", autenticacao);
            vistoriadorMaisRequest.put("IMEI", IMEI);
            vistoriadorMaisRequest.put("VistoriadorId", VistoriadorID);

            JSONStringer vistoriadorMaisJSON = new JSONStringer()
                    .object()
                    .key("vistoriadorMais")
                    .value(vistoriadorMaisRequest)
                    .endObject();

            // Grava LOG
            Log.i(TAG, "[REQUEST] method - > PermiteTransmissaoVistoriadorMais");

            retrofit2.Response<ResponseBody> respObj = apiService.permiteTransmissaoVistoriadorMais( retrofitConfig.mediaTypeParseJSONUTF8(vistoriadorMaisJSON)).execute();
            final ResponseBody response = respObj.body();

            if (response != null) {

                JSONObject objR = new JSONObject(response.string());
                String jsonString = objR.toString();
                JSONObject json = new JSONObject(jsonString);

                vistoriadorMais.PermiteTransmissao = json.getInt("PermiteTransmissao");
                vistoriadorMais.MensagemVistoriadorMais = json.getString("MensagemVistoriadorMais");
            }

        } catch (Exception ex) {
            vistoriadorMais.PermiteTransmissao = 1;
            vistoriadorMais.MensagemVistoriadorMais = "Erro ao validar vistoriador " + ex.getMessage();
        }
        return vistoriadorMais;
    }

    private String getDescricaoFotoTipo(int fotoTipoId) {
        String nm = "";
        try {
            String sql;
            DBHelper db = new DBHelper(context, "tblFotoTipo.db");
            Cursor c;

            sql = "Select Descricao from tblFotoTipo Where FotoTipoID In (" + fotoTipoId + ")";
            c = db.getDb().rawQuery(sql, null);
            if (c.moveToFirst()) {
                nm = c.getString(c.getColumnIndex("Descricao"));
            }
            c.close();

        } catch (Exception ex) {

        }
        return nm;
    }

    // Método genérico para tratar exceções
    private void logException(String methodName, Exception ex) {
        try {
            String stack = ex.getMessage() + " - line: " + ex.getStackTrace()[0].getLineNumber();
            Log.e(TAG, stack);
            logsUtils.registrarLog(0, "", methodName + " " + stack);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Métodos específicos para processar dados
    private JSONArray getInformacaoTecnica(int ColetaID) {
        try {
            ColetaInformacaoTecnicaBusiness coltecBusiness = new ColetaInformacaoTecnicaBusiness(context);
            ArrayList<ColetaInformacaoTecnica> lstInfo = (ArrayList<ColetaInformacaoTecnica>) coltecBusiness
                    .GetList("ColetaId=" + ColetaID + " AND InformacaoTecnicaRespostaID='1'", "");

            JSONArray acessoriosJSON = new JSONArray();
            for (ColetaInformacaoTecnica info : lstInfo) {
                JSONObject mvJson = new JSONObject();
                mvJson.put("InformacaoTecnicaID", info.getInformacaoTecnicaID());
                acessoriosJSON.put(mvJson);
            }
            return acessoriosJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - InformacaoTecnica", fex);
        }
        return null;
    }

    private JSONArray getAcessorios(int ColetaID) {
        try {
            ColetaAcessorioBusiness coltecBusiness = new ColetaAcessorioBusiness(context);
            ArrayList<ColetaAcessorio> lstAcessorio = (ArrayList<ColetaAcessorio>) coltecBusiness.GetList("ColetaId=" + ColetaID, "");

            JSONArray acessoriosJSON = new JSONArray();
            for (ColetaAcessorio at : lstAcessorio) {
                JSONObject mvJson = new JSONObject();
                mvJson.put("ColetaID", at.getColetaID());
                mvJson.put("AcessorioID", at.getAcessorioID());
                mvJson.put("Marca", at.getMarca());
                mvJson.put("DataInclusaoRegistro", at.getDataRegistro());
                if (at.getFunciona().length() > 0) {
                    mvJson.put("Funciona", at.getFunciona());
                }
                acessoriosJSON.put(mvJson);
            }
            return acessoriosJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - Acessorios", fex);
        }
        return null;
    }

    private JSONArray getConstatacao(int ColetaID) {
        try {
            ColetaConstatacaoItemBusiness coltecBusiness = new ColetaConstatacaoItemBusiness(context);
            ArrayList<ColetaConstatacaoItem> lstConstatacons = (ArrayList<ColetaConstatacaoItem>) coltecBusiness.GetList("ColetaId=" + ColetaID, "");

            JSONArray acessoriosJSON = new JSONArray();
            for (ColetaConstatacaoItem at : lstConstatacons) {
                JSONObject mvJson = new JSONObject();

                mvJson.put("ColetaId", at.getColetaId());
                mvJson.put("ConstatacaoItemId", at.getConstatacaoItemId());
                mvJson.put("ConstatacaoRespostaId", at.getConstatacaoRespostaId());
                if (at.getRespostaTexto().length() > 1) {
                    mvJson.put("RespostaTexto", at.getRespostaTexto());
                } else {
                    mvJson.put("RespostaTexto", at.getRespostaTextoMultLine());
                }
                mvJson.put("RespostaNumerico", at.getRespostaNumerico());
                mvJson.put("DataInclusaoRegistro", at.getDataRegistro());

                acessoriosJSON.put(mvJson);
            }
            return acessoriosJSON;
        } catch (Exception fex) {
            logException("RecepcaoColeta - Constatacao", fex);
        }
        return null;
    }

}
