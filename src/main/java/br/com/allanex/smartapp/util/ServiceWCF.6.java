package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.Log;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.PacoteBusiness;
import br.com.allanex.smartapp.entities.Filial;
import br.com.allanex.smartapp.entities.Pacote;
import br.com.allanex.smartapp.service.TaskService;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceWCF {

    private static final String TAG = ServiceWCF.class.getSimpleName();

    private final Context context;
    private RetrofitConf retrofitConfig;
    private TaskService apiService;
    private JSONObject autenticacao;

    // Request the branches of the insurer matching the given filter.
    public ArrayList<Filial> ListarFilial(String CodigoSeguradora, String FilialDiretoria) {

        JSONObject filialfiltro = null;

        ArrayList<Filial> listFilial = new ArrayList<>();

        // Any failure, such as a missing "Filiais" key or a branch lacking one of the three
        // fields, ends parsing there, and the branches read before it are still returned.
        try {

            filialfiltro = new JSONObject();
            filialfiltro.put("CodigoSeguradora", CodigoSeguradora);
            filialfiltro.put("FilialDiretoria", FilialDiretoria);

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("Login", autenticacao);
            jsonRequest.put("FilialFiltro", filialfiltro);

            JSONStringer jstrr = new JSONStringer();
            // The body is sent as {"ListaFilial": {"Login": ..., "FilialFiltro": {...}}}.
            jstrr.object().key("ListaFilial").value(jsonRequest).endObject();

            Log.i(TAG, "[REQUEST] method - > ListarFilial");

            Call<ResponseBody> call = apiService.listarFilial(retrofitConfig.mediaTypeParseJSONUTF8(jstrr));

            ResponseBody responseBody = null;

            Response<ResponseBody> response = null;

            // Runs the call synchronously on the current thread, so this method must not be called
            // from the Android main thread.
            response = call.execute();

            // Retrofit leaves body null for a non-2xx response, so an HTTP error yields an empty
            // list instead of an exception.
            responseBody = response.body();

            if(responseBody != null){

                JSONObject jObjResposta = new JSONObject(responseBody.string());

                JSONObject jRespostCopia = new JSONObject(jObjResposta.toString());

                JSONArray jArray = new JSONArray();

                jArray = jRespostCopia.getJSONArray("Filiais");

                for(int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject = jArray.getJSONObject(i);

                    Filial filial = new Filial();

                    filial.setCentroCusto(jsonObject.getString("CentroCusto"));
                    filial.setCodigo(jsonObject.getString("Codigo"));
                    filial.setDescricao(jsonObject.getString("Descricao"));
                    listFilial.add(filial);
                }
            }

        }
        catch (Exception e){
            logException("ListarFilial", e);
        }

        return listFilial;
    }

    // Request the list of service packages and store unknown ones in the local database.
    public List<Pacote> ListarPacotes() {
        List<Pacote> listPacotes = new ArrayList<>();

        // A failure in parsing, GetById or Insert stops the loop. Later packages are neither
        // returned nor stored, while earlier inserts remain.
        try {

            JSONObject jsonRequest = new JSONObject();

            jsonRequest.put("Login", autenticacao);

            JSONStringer mJStringer = new JSONStringer();

            // The body is sent as {"AtualizacaoPacoteRequest": {"Login": ...}}.
            mJStringer.object().
                    key("AtualizacaoPacoteRequest").value(jsonRequest)
                    .endObject();

            Log.i(TAG, "[REQUEST] method - > ListarPacotes");

            Call<ResponseBody> call = apiService.listarPacotes(retrofitConfig.mediaTypeParseJSONUTF8(mJStringer));

            ResponseBody responseBody = null;
            Response<ResponseBody> response = null;

            // Blocks the current thread until the server answers.
            response = call.execute();

            responseBody = response.body();

            if(responseBody != null) {

                JSONObject jObjResposta = new JSONObject(responseBody.string());

                JSONObject jRespostaCopia = new JSONObject(jObjResposta.toString());

                JSONArray jsonArray = jRespostaCopia.getJSONArray("Pacotes");

                PacoteBusiness pacoteBusiness = new PacoteBusiness(context);

                for(int i = 0; i < jsonArray.length(); i++) {

                    Pacote pacote = new Pacote();

                    pacote.setPacoteId(jsonArray.getJSONObject(i).getInt("PacoteId"));
                    pacote.setMandatoria(jsonArray.getJSONObject(i).getInt("Mandatoria"));
                    pacote.setDataLiberacao(jsonArray.getJSONObject(i).getString("DataLiberacao"));

                    // Packages are added to the result before the storage check, so the list holds
                    // both new and already stored ones.
                    listPacotes.add(pacote);

                    // Insert the package only when it is not already stored locally.
                    Pacote pacoteExists = (Pacote) pacoteBusiness.GetById("PacoteId= " + pacote.getPacoteId());

                    if (pacoteExists == null)
                        pacoteBusiness.Insert(pacote);
                }
            }

        } catch (Exception e) {
            // Failures are ignored; the packages gathered so far are returned.
        }

        return listPacotes;
    }
}
