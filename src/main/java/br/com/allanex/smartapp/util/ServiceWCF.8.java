package br.com.allanex.smartapp.util;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoFotoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;
import br.com.allanex.smartapp.service.TaskService;
import java.util.Date;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceWCF {

	private static final String TAG = ServiceWCF.class.getSimpleName();
	private final Context context;

	// Configurações Retrofit
	private RetrofitConf retrofitConfig;
	private TaskService apiService;

	private JSONObject autenticacao;
	private LogsUtils logsUtils;

	/**
	 * Builds a FotoRequest with the login, photo and collection number and posts it synchronously,
	 * so it blocks the calling thread until the server answers. Returns true only when the reply
	 * has Recebida set to true. Any exception is logged and yields false.
	 */
	public boolean RecepcaoColetaFoto(int empresaId, String coletaID, String dataCaptura, int fotoTipoID,
									  String nomeArquivo, int parte, int total, String txNumeroColetaPDA, Fotos foto, int tipoItem,int txSinistro, int txNumeroControlePDA)
	{
		boolean result = false;
		Biblio biblio = new Biblio(context);
		try
		{
			SliptFotos wcf = new SliptFotos(context, foto.getNrSolicitacao(),Integer.parseInt(foto.getFotoTipoID()),Integer.valueOf(foto.getColetaID()),foto.getLatInicio(),foto.getLongInicio(),tipoItem,txNumeroControlePDA, foto.getOrigemLocalizacao(),foto.getDocumentosPorSolicitacaoId(),foto.getOrcamentacaoId(),foto.getPecaId(),foto.getAvariaId());
			JSONObject jsonFoto = new JSONObject();
			JSONObject jsonGeoPoint = new JSONObject();

			jsonFoto.put("ColetaID", coletaID);
			if (dataCaptura.length() > 0 ){
				// Lança IllegalArgumentException se a data não puder ser interpretada
				Date.parse(dataCaptura);
				// Only the first 8 characters are replaced by the converted date, and the
				// remainder is kept as is. Input shorter than 8 characters throws, so the outer
				// catch logs it and returns false.
				dataCaptura = biblio.converteDataParaEn(dataCaptura) + dataCaptura.substring(8);
				jsonFoto.put("DataCapturaFoto", dataCaptura);
			}

			// Always sent as a single part, whatever parte and total hold.
			jsonFoto.put("Parte", 1);
			jsonFoto.put("Total", 1);
			if (foto.getRotulo() != null){
				jsonFoto.put("Rotulo", foto.getRotulo());
			}else{
				// org.json removes the key when the value is null, so Rotulo is omitted rather
				// than sent as null.
				jsonFoto.put("Rotulo", null);
			}

			FotosBusiness fotoBusiness = new FotosBusiness(context);
			String base64 = fotoBusiness.GetBase64(foto.getFotosId());

			if (base64 != null && !base64.isEmpty()) {
				jsonFoto.put("Foto", base64);
			} else {
				jsonFoto.put("Foto", wcf.compactaFotoBase64(foto));
			}

			// FotoTipoID is sent only for tipoItem 0. A positive tipoItem sends the same id as
			// ItemId instead, and a negative one sends neither.
			if(tipoItem==0){
				jsonFoto.put("FotoTipoID", fotoTipoID);
			}

			String origemLocalizacao = foto.getOrigemLocalizacao();
			// An empty origin is sent as 0.
			if (!StringUtils.comparaString(origemLocalizacao,"")){
				jsonFoto.put("OrigemLocalizacaoPorGPS", origemLocalizacao);
			}else{
				jsonFoto.put("OrigemLocalizacaoPorGPS", 0);
			}

			jsonFoto.put("GeoPoint", jsonGeoPoint);
			jsonFoto.put("NomeArquivo", nomeArquivo);
			jsonFoto.put("TamanhoArquivo", 0);

			if(tipoItem>0) {
				jsonFoto.put("TipoItem", tipoItem);
				jsonFoto.put("ItemId", fotoTipoID);
			}
			if(txNumeroControlePDA>0) {
				jsonFoto.put("NrControlePDA", txNumeroControlePDA);
			}

			jsonFoto.put("PecaID", foto.getPecaId());
			jsonFoto.put("AvariaID", foto.getAvariaId());

			// This lookup failure is only logged. The photo is still sent, possibly without
			// ModuloTipoFoto, Descricao or TotalFotos.
			try {
				if (biblio.VerificaAllanexSinistro(txSinistro)) {
					ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);

					// A missing ColetaSolicitante causes an exception that this inner catch
					// handles.
					ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById("ColetaId=" + DatabaseUtils.sqlEscapeString(foto.getColetaID()));
					String nrSolicitacaoSql = DatabaseUtils.sqlEscapeString(coletaSolicitante.getNrSolicitacao());

					DocumentosPorSolicitacaoBusiness documentosPorSolicitacaoBusiness = new DocumentosPorSolicitacaoBusiness(context);
					DocumentosPorSolicitacao documentosPorSolicitacao = new DocumentosPorSolicitacao();
					if(foto.getDocumentosPorSolicitacaoId()!=0){
						documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("DocumentosPorSolicitacaoId=" + foto.getDocumentosPorSolicitacaoId() + " And NrSolicitacao=" + nrSolicitacaoSql);
					}else {
						if(foto.getOrcamentacaoId()!=0){
							documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("OrcamentacaoId=" + foto.getOrcamentacaoId() + " And NrSolicitacao=" + nrSolicitacaoSql);
						}else {
							documentosPorSolicitacao = (DocumentosPorSolicitacao) documentosPorSolicitacaoBusiness.GetById("FotoTipoId=" + fotoTipoID + " And NrSolicitacao=" + nrSolicitacaoSql);
						}
					}

					OrcamentacaoFotoSinistroPorSolicitacao orcamentacaoSolicitacao = new OrcamentacaoFotoSinistroPorSolicitacao();
					OrcamentacaoFotoSinistroPorSolicitacaoBusiness repOrcamentacao = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(context);
					orcamentacaoSolicitacao = (OrcamentacaoFotoSinistroPorSolicitacao) repOrcamentacao.GetById("FotoTipoId="+ fotoTipoID + " And NrSolicitacao=" + nrSolicitacaoSql);

					// A document record takes precedence over the budget record. Within the budget
					// branch, fotoTipoID 222 overrides whatever was set just above.
					if (documentosPorSolicitacao != null) {
						jsonFoto.put("ModuloTipoFoto", documentosPorSolicitacao.getModuloTipoFoto());
						jsonFoto.put("Descricao", documentosPorSolicitacao.getDescricao());
					} else if (orcamentacaoSolicitacao != null) {

						if (orcamentacaoSolicitacao.getModuloTipoFoto() != 0){
							jsonFoto.put("ModuloTipoFoto", orcamentacaoSolicitacao.getModuloTipoFoto());
							jsonFoto.put("Descricao", orcamentacaoSolicitacao.getDescricao());
						}
						if (fotoTipoID == 222) { // ASSINATURA ORÇAMENTAÇÃO - DESCRICAO
							jsonFoto.put("ModuloTipoFoto", 1);
							jsonFoto.put("Descricao", "Assinatura");
						}
					}

					FotosBusiness fotosBusiness = new FotosBusiness(context);
					// Counts every local photo of this collection, not only the ones already sent.
					jsonFoto.put("TotalFotos", fotosBusiness.GetList("ColetaID="+Integer.parseInt(foto.getColetaID()),"").size());// TOTAL DE FOTOS
				}
			}
			catch (Exception ex) {
				logException("RecepcaoColetaFotoRetrofit",ex);
			}
			// Realiza a atualização da latitude e longitude
			setLatitudeLongitude();
			jsonGeoPoint.put("Latitude", foto.getLatInicio());
			jsonGeoPoint.put("Longitude", foto.getLongInicio());

			JSONObject data = new JSONObject();
			data.put("Login", autenticacao);
			data.put("Foto", jsonFoto);
			data.put("EmpresaID", empresaId);
			data.put("NrColeta", txNumeroColetaPDA);

			JSONStringer jsonString = new JSONStringer().object().key("FotoRequest").value(data).endObject();
			Call<ResponseBody> request = apiService.recepcaoColetaFoto(this.retrofitConfig.mediaTypeParseJSON(jsonString));
			Log.i(TAG, "[REQUEST] method - > RecepcaoColetaFotoRetrofit");
			Response<ResponseBody> rawResponse = request.execute();
			ResponseBody returnedResponse = rawResponse.body();

			// A null body leaves result false and writes no log entry.
			if (returnedResponse != null) {
				JSONObject jsonObject = new JSONObject(returnedResponse.string());
				if (this.isValidAuthRequest(jsonObject)) {
					JSONObject RecepcaoColetaFotoResult = new JSONObject(jsonObject.toString());
					// A missing Recebida or Resposta field throws and is logged by the outer
					// catch.
					result = RecepcaoColetaFotoResult.getBoolean("Recebida");
					String mensagem = RecepcaoColetaFotoResult.getJSONObject("Resposta").getString("Mensagem");
					if (result) {
						logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Foto recepcionada com sucesso!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID) );
					} else {
						logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Erro ao recepcionar foto!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID)  + " : " + mensagem);
					}
				} else {
					Log.wtf(TAG, "isValidAuthRequest - > " + foto.getFotoTipoID());
				}
			}
		}
		catch (Exception e)
		{
			logsUtils.registrarLog(Integer.parseInt(coletaID), txNumeroColetaPDA, "Erro ao recepcionar foto!" + "FotoTipoID: " + fotoTipoID + "-" + getDescricaoFotoTipo(fotoTipoID) + " Erro: " + e.getMessage());
		}

		return result;
	}

}
