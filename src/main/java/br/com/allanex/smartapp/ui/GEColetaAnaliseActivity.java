/*
 * Runs one extended-warranty damage analysis on the device. It reads a GarantiaEstendida from the
 * launching Intent, finds or creates the matching local Coleta and analysis rows, and lets the
 * user pick a damage type, write a technical opinion and capture one photo per photo type. Spinner
 * and text values are copied into the shared coletaAnalise object and saved locally on pause, on
 * exit and before sending. Finishing first posts the analysis to the server, and only then does
 * AsyncColetaFoto upload each pending photo. When no pending upload remains, the analysis status
 * is saved as 2, which locks the screen on later visits.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaAnaliseGarantiaEstendidaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAnaliseGarantiaEstendida;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.GarantiaEstendida;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.GridFotosAdapter;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most of the work runs on the main thread. The exception is the photo upload loop in
 * AsyncColetaFoto.doInBackground. Retrofit delivers the enqueue callbacks in gravarColetaAnalise
 * back on the main thread.
 */
public class GEColetaAnaliseActivity extends RoboActivity {

    /**
     * Request code passed to startActivityForResult when caputurarFoto opens the photo editor.
     */
    private final static int TIRAR_FOTO = 1100;
    private static final String TAG = GEColetaAnaliseActivity.class.getSimpleName();
    /**
     * The three damage labels are both spinner entries and the strings that onItemSelected matches
     * to map a selection to sinistroTipoDanoId 1, 2 or 3.
     */
    private static final String DANO_FUNCIONAL = "Dano Funcional";
    private static final String DANO_ESTETICO = "Dano Estético";
    private static final String EQUIPAMENTO_SEM_AVARIA = "Equipamento Sem Avaria";

    private Button btnFinalizar;
    private Spinner spiVeicTipoCarroceria;

    private EditText edtParecerTecnico;
    private LogsUtils logs;

    private Biblio biblio;
    private String produtoId;
    private int clienteId;
    /**
     * coletaID is the local Coleta row id used by every photo query. coletaIDAllanex comes from
     * the GarantiaEstendida, keys the analysis row and is sent as ColetaID in the photo payload.
     */
    private int coletaID, coletaIDAllanex;
    private String nrColeta, nrSolicitacao;
    private GarantiaEstendida garantiaEstendida;
    private ArrayList<String> listaSituacaoEquipamento = new ArrayList<String>();
    /**
     * Shared analysis object. It is filled from the database or by registrarColeta, changed by
     * atualizarColeta and the finish button, and saved with status 2 after a full upload.
     */
    private ColetaAnaliseGarantiaEstendida coletaAnalise = new ColetaAnaliseGarantiaEstendida();
    private ColetaAnaliseGarantiaEstendidaBusiness coletaAnaliseB;
    /**
     * Photo types shown in the grid, reloaded in each onResume. Grid click positions index into
     * this list.
     */
    private List<Fotos> listaFotos;
    /**
     * Filled by setLatitudeLongitude from the first stored location row, or set to "0" when the
     * table is empty.
     */
    private String latitude;
    private String longitude;
    /**
     * Damage type chosen in the spinner: 0 means no choice, and 1 to 3 match the list positions.
     * It starts at 1, but the spinner listener overwrites it once a selection is reported.
     */
    private int sinistroTipoDanoId = 1;
    /**
     * 2 means the analysis is concluded: the inputs are disabled and finishing is refused.
     * registrarColeta sets 1 for a freshly created analysis, and otherwise the value starts at 0.
     */
    private int statusAnalise;

    private GridView gvFotos;
    private TabHost host;
    private TextView tvEquipamento;
    private TextView tvProtocoloSinistro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to lock the orientation is only logged, so the screen still opens.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coleta_analise_ge);

        biblio = new Biblio(this);
        logs = new LogsUtils(this);

        try {
            // Recupera a garantia estendida passada pela Intent
            garantiaEstendida = (GarantiaEstendida) getIntent().getExtras().getSerializable("obj");
            // Any exception in this block, such as missing extras or a failing lookup or insert,
            // is logged. The screen then continues with whatever state was set before the failure.
            nrColeta = garantiaEstendida.getNrColeta();
            coletaIDAllanex = garantiaEstendida.getColetaId();
            clienteId = garantiaEstendida.getClienteId();
            produtoId = String.valueOf(garantiaEstendida.getProdutoId());

            coletaAnaliseB = new ColetaAnaliseGarantiaEstendidaBusiness(this);
            // An existing analysis is looked up by ColetaIDAllanex. When there is none,
            // registrarColeta creates the Coleta, the requester and the analysis rows and sets
            // coletaID.
            coletaAnalise = (ColetaAnaliseGarantiaEstendida) coletaAnaliseB.GetById("ColetaIDAllanex = " + coletaIDAllanex);

            if (coletaAnalise == null) {
                registrarColeta();

            } else {
                // For a stored analysis, the local coletaID and the status come from that row, so
                // a concluded analysis stays locked when reopened.
                nrSolicitacao = coletaAnalise.getNrSolicitacao();
                coletaID = coletaAnalise.getColetaID();
                statusAnalise = coletaAnalise.getStatus();
            }

        } catch (Exception e) {
            Log.w(TAG, e);
            logs.gravarErro(TAG, e.getMessage());
        }

        // coletaAnalise is still null here when registrarColeta found an existing Coleta or threw.
        // An empty object is used instead so the finish button and atualizarColeta always have an
        // object to fill.
        if (coletaAnalise == null) {
            coletaAnalise = new ColetaAnaliseGarantiaEstendida();
        }

        // initUI must run first because initListener registers handlers on the views it looks up
        // and writes header text into them. initTabs sets host, which the finish handler uses to
        // switch tabs.
        initUI();
        initListener();
        initTabs();

        // Entries are added so that each list position equals its damage id: 0 is the prompt, 1
        // functional, 2 aesthetic, 3 no damage. carregarColeta relies on this when it selects the
        // spinner position by the stored id.
        listaSituacaoEquipamento.add("Selecione uma opção");
        listaSituacaoEquipamento.add(DANO_FUNCIONAL);
        listaSituacaoEquipamento.add(DANO_ESTETICO);
        listaSituacaoEquipamento.add(EQUIPAMENTO_SEM_AVARIA);

        // Spinner Drop down elements
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaSituacaoEquipamento);

        // Specify the layout to use when the list of choices appears
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        spiVeicTipoCarroceria.setAdapter(dataAdapter);

        spiVeicTipoCarroceria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Matches by label, not index. For example, choosing position 2 (DANO_ESTETICO)
                // sets 2, and the prompt at position 0 falls through to 0, which the finish button
                // rejects.
                if (listaSituacaoEquipamento.get(arg2).equals(DANO_FUNCIONAL)) {
                    sinistroTipoDanoId = 1;

                } else if (listaSituacaoEquipamento.get(arg2).equals(DANO_ESTETICO)) {
                    sinistroTipoDanoId = 2;

                } else if (listaSituacaoEquipamento.get(arg2).equals(EQUIPAMENTO_SEM_AVARIA)) {
                    sinistroTipoDanoId = 3;

                } else {
                    sinistroTipoDanoId = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void initUI() {
        edtParecerTecnico = findViewById(R.id.edtParecerTecnico);
        btnFinalizar = findViewById(R.id.btnFinalizar);
        spiVeicTipoCarroceria = findViewById(R.id.spiVeicTipoCarroceria);
        gvFotos = findViewById(R.id.gridView);

        tvEquipamento = findViewById(R.id.tvEquipamento);
        tvProtocoloSinistro = findViewById(R.id.tvProtocoloSinistro);
    }

    private void initListener() {
        btnFinalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2: análise já concluída
                if (statusAnalise != 2) {
                    // The checks run in order, and each failure shows a toast, moves to the
                    // relevant tab and stops. The damage type is checked first (Dados tab, index
                    // 0), then the required photos (Fotos tab, index 1).
                    if (sinistroTipoDanoId == 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.str_alert_registrar_equipamento), Toast.LENGTH_LONG).show();
                        host.setCurrentTab(0);
                        return;
                    }
                    int numOfItensPhotoObrigatoria = 0;
                    // Captured photo rows are read fresh from the database rather than from
                    // listaFotos, which only holds photo types. So only photos actually taken are
                    // counted.
                    List<Fotos> fotos = (List<Fotos>) new FotosBusiness(GEColetaAnaliseActivity.this).GetList("ColetaID = " + coletaID, "");

                    if (!fotos.isEmpty()) {
                        for (Fotos foto : fotos) {
                            // Conta as fotos obrigatórias do equipamento
                            if (foto.getFotoTipoID().equals("424") || foto.getFotoTipoID().equals("425") || foto.getFotoTipoID().equals("426")) {
                                numOfItensPhotoObrigatoria++;
                            }
                        }
                        if (numOfItensPhotoObrigatoria < 3) {
                            Toast.makeText(getApplicationContext(), getString(R.string.info_fotos_obrigatorias_devem_ser_capturadas), Toast.LENGTH_LONG).show();
                            host.setCurrentTab(1);
                            return;
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.info_fotos_obrigatorias_devem_ser_capturadas), Toast.LENGTH_LONG).show();
                        host.setCurrentTab(1);
                        return;
                    }

                    // Sets the damage type and a removal timestamp in the form yyyy/MM/dd HH:mm:ss
                    // before the object is saved locally and sent.
                    coletaAnalise.setSinistroTipoDanoId(sinistroTipoDanoId);
                    coletaAnalise.setDataRetiradaSalvados(DateUtils.retornaDataAtualString("yyyy/MM/dd") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));

                    // Saving locally before sending keeps the row equal to what the server
                    // receives. atualizarColeta also copies the opinion text from the field.
                    atualizarColeta(coletaAnalise);

                    gravarColetaAnalise(coletaAnalise);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.info_processo_concluido), Toast.LENGTH_LONG).show();
                }
            }
        });

        gvFotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The clicked position indexes listaFotos as loaded by the last
                    // carregarGridListaFotos.
                    Fotos foto = listaFotos.get(position);
                    FotosBusiness fotosBusiness = new FotosBusiness(GEColetaAnaliseActivity.this);
                    // Looks up the stored photo for this coleta and the clicked type. It is null
                    // when no photo of that type has been taken yet.
                    Fotos fotoSalva = (Fotos) fotosBusiness.GetById("ColetaID = " + coletaID + " and FotoTipoID = " + foto.getFotoTipoID());

                    // Capture is allowed while the analysis is open. After conclusion it is
                    // allowed only to redo a photo whose stored row is still pending transmission;
                    // any other case shows the concluded message.
                    if (statusAnalise != 2 || (fotoSalva != null && statusAnalise == 2 && fotoSalva.getTransmitida().equals(br.com.allanex.smartapp.entities.Status.PendenteTransmissao))) {
                        caputurarFoto(foto, position);

                    } else {
                        Toast.makeText(GEColetaAnaliseActivity.this, getString(R.string.info_processo_concluido), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.d("Error: ", e.getMessage());
                    logs.gravarErro(TAG, e.getMessage());
                }
            }
        });

        // The header shows the collection number, then the model followed by the brand.
        tvProtocoloSinistro.setText(garantiaEstendida.getNrColeta());
        tvEquipamento.setText(garantiaEstendida.getModelo() + " " + garantiaEstendida.getMarca());
    }

    /**
     * The order in which tabs are added fixes the indexes the finish button uses: 0 Dados, 1
     * Fotos, 2 transmissão.
     */
    public void initTabs() {
        this.host = findViewById(R.id.tabHost);
        host.setup();

        TabHost.TabSpec spec = this.host.newTabSpec("Dados");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Dados", getResources().getDrawable(R.drawable.ic_elegance_tab_inspection));
        host.addTab(spec);

        spec = this.host.newTabSpec("Fotos");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Fotos", getResources().getDrawable(R.drawable.ic_elegance_tab_photos));
        host.addTab(spec);

        spec = this.host.newTabSpec("transmissão");
        spec.setContent(R.id.tab3);
        spec.setIndicator("transmissão", getResources().getDrawable(R.drawable.ic_elegance_tab_transmission));
        host.addTab(spec);
    }

    /**
     * Restores the spinner by using the stored damage id as the position (0 selects the prompt)
     * and restores the saved opinion text. With status 2, both inputs are disabled so a concluded
     * analysis cannot be edited.
     */
    public void carregarColeta(ColetaAnaliseGarantiaEstendida coletaAnalise) {
        boolean bloquearTela = statusAnalise == 2;

        if (coletaAnalise != null) {
            spiVeicTipoCarroceria.setSelection(coletaAnalise.getSinistroTipoDanoId());
            edtParecerTecnico.setText(coletaAnalise.getObservacaoSalvados());

            if (bloquearTela) {
                spiVeicTipoCarroceria.setEnabled(false);
                edtParecerTecnico.setEnabled(false);
            }
        }
    }

    /**
     * Returns true as soon as any one field has text, not only when every field is filled. An
     * empty array returns false.
     */
    protected boolean verificarCamposPreenchidos(EditText[] editTexts) {

        boolean status = false;

        for (int i = 0; i < editTexts.length; i++) {
            int tamanho = editTexts[i].getText().toString().length();
            if (tamanho > 0) {
                status = true;
                break;
            }
        }
        return status;
    }

    /**
     * Asks ClienteFotoTipoBusiness for the photo types of this coleta, client and product, passing
     * empty string filters and esferaId 0. On any error the empty list is returned, so the grid
     * still gets an adapter.
     */
    public List<Fotos> buscarListaFotos() {

        ArrayList<Fotos> listaFotos = new ArrayList<Fotos>();
        int esferaId = 0;

        try {
            listaFotos = (ArrayList<Fotos>) new ClienteFotoTipoBusiness(this).GetListLaudo("", coletaID, clienteId, "", esferaId, produtoId);

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logs.gravarErro(TAG, e.getMessage());
        }

        return listaFotos;
    }

    /**
     * Rebuilds the adapter from a fresh query, so photos captured in the editor appear in the grid
     * on return.
     */
    public void carregarGridListaFotos() {
        listaFotos = buscarListaFotos();
        gvFotos.setAdapter(new GridFotosAdapter(getApplicationContext(), (ArrayList) listaFotos, coletaID, clienteId));
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again on return from the photo editor, so the grid and
        // the inputs are refreshed each time.
        super.onResume();

        carregarGridListaFotos();
        carregarColeta(this.coletaAnalise);

    }//onResume

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; the confirmation dialog decides.
        exibirDialogoSair(this);
    }

    /**
     * Confirming saves the current inputs through atualizarColeta and then leaves through
     * IntentUtils.sair. Cancelling does nothing and keeps the user on the screen.
     */
    public void exibirDialogoSair(final Context context) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(R.string.str_alerta_titulo_sair);

        String msg = context.getString(R.string.str_alerta_sair);

        alertDialogBuilder.setMessage(msg).setPositiveButton(R.string.action_sair,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        if (coletaAnalise != null) {

                            atualizarColeta(coletaAnalise);
                        }

                        IntentUtils intentUtils = new IntentUtils((Activity) context);

                        intentUtils.sair();
                    }
                }).setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the spinner and text on every pause, including when the photo editor opens. This
        // way the input is already stored if the activity is destroyed while in the background.
        if (coletaAnalise != null) {
            atualizarColeta(coletaAnalise);
        }
    }

    /**
     * Posts the analysis JSON built by RequestJSON without blocking, to the endpoint resolved by
     * RetrofitConf with the pinning list from Securitty. Photos are sent only from inside this
     * call's success handling.
     */
    public void gravarColetaAnalise(ColetaAnaliseGarantiaEstendida objColeta) {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.str_gravando_informacoes));
            progressDialog.setCancelable(true);
            progressDialog.show();

            JSONStringer contentJSON = new RequestJSON(this).gravarColetaAnaliseGarantiaEstendidaJSON(objColeta);
            String endpointUrl = RetrofitConf.enderecoServidor(GEColetaAnaliseActivity.this, "https://servicos.example/Mobile/Servicos/IntegracaoMobile.svc");
            RetrofitConf retrofitConf = new RetrofitConf(endpointUrl, Securitty.getListaSSLPinning());

            TaskService iTAMService = retrofitConf.getClient().create(TaskService.class);
            Call<ResponseBody> call = iTAMService.recepcaoColetaAnaliseGarantiaEstendida(retrofitConf.mediaTypeParseJSON(contentJSON));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The body is parsed as Resposta with Erro and Mensagem. Erro false starts the
                    // photo upload. Erro true with the already-concluded message still starts it
                    // when any stored photo is pending, so photos retaken after conclusion can be
                    // sent. Any other error shows the message and logs it.
                    if (response != null) {
                        try {
                            if (response.body() != null) {
                                JSONObject jResposta = new JSONObject(response.body().string());
                                JSONObject jObjResposta = jResposta.getJSONObject("Resposta");

                                boolean erro = jObjResposta.getBoolean("Erro");
                                String msgRetorno = jObjResposta.getString("Mensagem");

                                if (!erro) {
                                    // AsyncTask.execute must be called from the main thread, which
                                    // is where this callback runs.
                                    new AsyncColetaFoto().execute();
                                    progressDialog.dismiss();
                                } else {
                                    if (msgRetorno.equals("Este processo já foi concluído!")) {
                                        FotosBusiness fotosBusiness = new FotosBusiness(GEColetaAnaliseActivity.this);
                                        List<Fotos> fotos = (List<Fotos>) fotosBusiness.GetList("ColetaID = " + coletaID, "");
                                        boolean temFotoPendenteTransmissao = false;

                                        for (Fotos foto : fotos) {
                                            if (foto.getTransmitida().equals(br.com.allanex.smartapp.entities.Status.PendenteTransmissao)) {
                                                temFotoPendenteTransmissao = true;
                                                break;
                                            }
                                        }

                                        if (temFotoPendenteTransmissao) {
                                            new AsyncColetaFoto().execute();
                                        } else {
                                            Toast.makeText(getBaseContext(), "Desculpe-nos, ocorreu um erro ao gravar informações. " + msgRetorno, Toast.LENGTH_LONG).show();
                                            logs.gravarErro(TAG, msgRetorno);
                                        }
                                    } else {
                                        Toast.makeText(getBaseContext(), "Desculpe-nos, ocorreu um erro ao gravar informações. " + msgRetorno, Toast.LENGTH_LONG).show();
                                        logs.gravarErro(TAG, msgRetorno);
                                    }
                                }
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getBaseContext(), "Desculpe-nos, ocorreu um erro ao gravar informações.", Toast.LENGTH_LONG).show();
                                // Retrofit leaves body null for unsuccessful replies, so the HTTP
                                // status code is what gets logged.
                                logs.gravarErro(TAG, "HTTP " + response.code());
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getBaseContext(), "Desculpe-nos, ocorreu um erro ao gravar informações.", Toast.LENGTH_LONG).show();
                            logs.gravarErro(TAG, e.getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On network failure or a request that could not be sent, the dialog closes
                    // and the locally saved data stays unchanged.
                    progressDialog.dismiss();
                    Toast.makeText(getBaseContext(), "Desculpe-nos, ocorreu um erro ao gravar informações.", Toast.LENGTH_LONG).show();
                    logs.gravarErro(TAG, t.getMessage());
                }
            });

        } catch (Exception e) {
            // Errors while building the request or the client are only logged.
            logs.gravarErro(TAG, e.getMessage());
        }
    }

    /**
     * Atualiza as informações preenchidas na coleta
     */
    public void atualizarColeta(ColetaAnaliseGarantiaEstendida coletaAnalise) {
        try {
            // Always takes the current spinner value and text field, so the saved row reflects the
            // screen at the moment of the call. It is called from onPause, the exit dialog and the
            // finish button.
            coletaAnalise.setSinistroTipoDanoId(sinistroTipoDanoId);
            coletaAnalise.setObservacaoSalvados(edtParecerTecnico.getText().toString());

            ColetaAnaliseGarantiaEstendidaBusiness coletaB = new ColetaAnaliseGarantiaEstendidaBusiness(this);
            // The update is keyed by ColetaIDAllanex, not by the local coletaID.
            coletaB.Update(coletaAnalise, "ColetaIDAllanex = " + coletaIDAllanex);

        } catch (Exception e) {
            logs.gravarErro(TAG, e.getMessage());
        }
    }

    /**
     * Called only from onCreate, and only when no analysis row exists for this collection id.
     */
    public void registrarColeta() {
        try {
            ColetaBusiness aColetaBusiness = new ColetaBusiness(this);
            // NrColeta is escaped with sqlEscapeString, while ColetaIDAllanex is wrapped in single
            // quotes as is.
            Coleta aColeta = (Coleta) aColetaBusiness.GetById("NrColeta=" + DatabaseUtils.sqlEscapeString(String.valueOf(garantiaEstendida.getNrColeta())) + " and ColetaIDAllanex = '" + garantiaEstendida.getColetaId() + "'");

            // Rows are created only when no Coleta with this NrColeta and ColetaIDAllanex exists.
            // Otherwise nothing is inserted here and coletaID keeps its current value.
            if (aColeta == null) {
                PreferenceHelper preferenceHelper = new PreferenceHelper(this);
                // A newly generated request number is shared by the requester row and the analysis
                // row. caputurarFoto later uses it to build photo ids.
                nrSolicitacao = DateUtils.gerarNrSolicitacao();
                String nomeUsuario = (String) preferenceHelper.getPref("USUARIO_LOGIN");
                int vistoriadorID = (Integer) preferenceHelper.getPref("VISTORIADOR_ID");

                Coleta coleta = new Coleta();
                coleta.setClienteID(garantiaEstendida.getClienteId());
                coleta.setNrColeta(garantiaEstendida.getNrColeta());
                // Fields not supplied by the warranty get fixed defaults, and the start
                // coordinates are stored as 0.0.
                coleta.setColetaOrigemID(1);
                coleta.setVistoriaDomicilio(0);
                coleta.setPostoID(0);
                coleta.setPatioId(0);
                coleta.setEmpresaID(0);
                coleta.setVistoriadorID(vistoriadorID);
                coleta.setProdutoID(garantiaEstendida.getProdutoId());
                coleta.setFinalidadeID(0);
                coleta.setSituacaoID(0);
                coleta.setSinistroNaturezaId(0);
                coleta.setLoginInclusao(nomeUsuario);
                coleta.setColetaIDAllanex(garantiaEstendida.getColetaId() + "");
                coleta.setDataRealizacaoFinal("");
                coleta.setColetaSemSolicitacao(0);
                coleta.setLatInicio("0.0");
                coleta.setLongInicio("0.0");
                coleta.setSeguimento(1);

                // Insert's return value is converted through its string form to an int. That int
                // becomes the local coletaID used by every photo query and by the two inserts
                // below.
                coletaID = Integer.parseInt(aColetaBusiness.Insert(coleta) + "");

                ColetaSolicitanteBusiness solicitanteB = new ColetaSolicitanteBusiness(this);
                ColetaSolicitante solicitante = new ColetaSolicitante();
                solicitante.setNome(garantiaEstendida.getSolicitanteNome());
                solicitante.setTelefone("");
                solicitante.setEmail("");
                solicitante.setNrSolicitacao(nrSolicitacao);
                solicitante.setColetaID(coletaID + "");
                solicitanteB.Insert(solicitante);

                coletaAnalise = new ColetaAnaliseGarantiaEstendida();
                coletaAnalise.setColetaID(coletaID);
                coletaAnalise.setClienteID(clienteId);
                coletaAnalise.setProdutoID(garantiaEstendida.getProdutoId());
                coletaAnalise.setColetaIDAllanex(garantiaEstendida.getColetaId() + "");
                coletaAnalise.setNrSolicitacao(nrSolicitacao);
                // The new analysis starts with damage id 0, so the spinner shows the prompt until
                // the user chooses.
                coletaAnalise.setSinistroTipoDanoId(0);
                coletaAnaliseB.Insert(coletaAnalise);
                // Status 1 marks a freshly created, open analysis; only status 2 locks the screen.
                statusAnalise = 1;
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
            logs.gravarErro(TAG, e.getMessage());
        }
    }

    /**
     * Builds FotoRequest with Login, Foto, EmpresaID and NrColeta for a single photo. The whole
     * image is sent as part 1 of 1, in the base64 form from SliptFotos.compactaFotoBase64. If
     * anything throws, the error is logged and null is returned.
     */
    public JSONStringer requestColetaFotoJson(String dataCapturaFoto, String fotoTipoID, String nomeArquivo, String nrColeta, Fotos foto) {
        JSONStringer photoRequest = null;

        JSONObject jLogin;
        JSONObject jFoto;
        JSONObject jFotoRequest;
        JSONObject jGeoPoint;

        try {
            String stringFoto = "";

            SliptFotos sliptFotos = new SliptFotos(this, foto.getNrSolicitacao(), Integer.valueOf(Integer.parseInt(foto.getFotoTipoID())), Integer.valueOf(foto.getColetaID()), foto.getLatInicio(), foto.getLongInicio(), 0, 0, foto.getOrigemLocalizacao(), foto.getDocumentosPorSolicitacaoId(), foto.getOrcamentacaoId(), foto.getPecaId(), foto.getAvariaId());
            jFoto = new JSONObject();
            jGeoPoint = new JSONObject();

            // The photo is tied to the collection id from the warranty, not to the local coletaID.
            jFoto.put("ColetaID", coletaIDAllanex);
            jFoto.put("DataCapturaFoto", dataCapturaFoto);
            jFoto.put("Parte", 1);
            jFoto.put("Total", 1);

            if (foto.getRotulo() != null) {
                jFoto.put("Rotulo", foto.getRotulo());
            } else {
                // org.json removes a key when it is put with null, so Rotulo is left out of the
                // payload when the photo has none.
                jFoto.put("Rotulo", null);
            }

            stringFoto = sliptFotos.compactaFotoBase64(foto);

            jFoto.put("Foto", stringFoto);
            jFoto.put("FotoTipoID", fotoTipoID);

            String origemLocalizacao = foto.getOrigemLocalizacao();

            // A location origin that StringUtils.comparaString does not match to the empty string
            // is sent as is; otherwise 0 is sent.
            if (!StringUtils.comparaString(origemLocalizacao, "")) {
                jFoto.put("OrigemLocalizacaoPorGPS", origemLocalizacao);

            } else {
                jFoto.put("OrigemLocalizacaoPorGPS", 0);
            }

            // Refreshes the latitude and longitude fields from the location table. The GeoPoint
            // below uses the coordinates stored on the photo itself.
            setLatitudeLongitude();

            jGeoPoint.put("Latitude", foto.getLatInicio());
            jGeoPoint.put("Longitude", foto.getLongInicio());
            jFoto.put("GeoPoint", jGeoPoint);
            jFoto.put("NomeArquivo", nomeArquivo);
            jFoto.put("TamanhoArquivo", 0);

            // Credentials come from preferences: the stored password goes into SenhaCript, and the
            // Senha field is sent empty.
            jLogin = new JSONObject();
            PreferenceHelper preferenceHelper = new PreferenceHelper(this);
            String usuario = (String) preferenceHelper.getPref("USUARIO_LOGIN");
            String senha = (String) preferenceHelper.getPref("USUARIO_SENHA");

            jLogin.put("Usuario", usuario);
            jLogin.put("SenhaCript", senha);
            jLogin.put("Senha", "");

            jFotoRequest = new JSONObject();
            jFotoRequest.put("Login", jLogin);
            jFotoRequest.put("Foto", jFoto);

            UsuariosBusiness userBusiness = new UsuariosBusiness(this);
            Usuarios user = userBusiness.getUserActivated();
            int empresaId = 1;
            if (user != null && user.getEmpresas() != null && !user.getEmpresas().equals("")) {
                user.getEmpresas();
            }

            jFotoRequest.put("EmpresaID", empresaId);
            jFotoRequest.put("NrColeta", nrColeta);

            // The request object is wrapped under a single FotoRequest key, which is the top-level
            // shape the upload call sends.
            photoRequest = new JSONStringer().object().key("FotoRequest").value(jFotoRequest).endObject();

        } catch (Exception e) {
            logs.gravarErro(TAG, e.getMessage());
        }

        return photoRequest;
    }

    /**
     * Opens the location table and reads columns 2 and 3 of the first row as latitude and
     * longitude, using "0" for both when the table is empty. The cursor is closed before the
     * adapter.
     */
    private void setLatitudeLongitude() {
        LocationDbAdapter dbAdapter = new LocationDbAdapter(this);
        dbAdapter.open();
        Cursor cursor = dbAdapter.getCoordenadas();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            latitude = cursor.getString(2);
            longitude = cursor.getString(3);
        } else {
            latitude = "0";
            longitude = "0";
        }
        cursor.close();
        dbAdapter.close();
    }

    public void caputurarFoto(Fotos foto, int position) {
        GPSTracker gps = new GPSTracker(getBaseContext());
        // Without location access, only the settings prompt is shown and no editor opens.
        if (!gps.canGetLocation()) {
            gps.mostrarMensagemConfiguracao();

        } else {
            Constants.execOnPause = false;
            Intent i = new Intent("EDITOR");
            Bundle bundle = new Bundle();
            // Id is nrSolicitacao, an underscore and the photo type parsed as an int, so type "07"
            // becomes 7. position carries the same type id, not the grid position.
            bundle.putString("Id", nrSolicitacao + "_" + Integer.parseInt(foto.getFotoTipoID()));
            bundle.putInt("position", Integer.parseInt(foto.getFotoTipoID()));
            // The grid position is appended after "_0": position 4 gives "_04" and position 12
            // gives "_012".
            bundle.putString("DescricaoFoto", "_0" + position);

            bundle.putInt("ColetaID", coletaID);
            bundle.putBoolean("Frustrada", false);
            bundle.putBoolean("trocaFoto", false);
            bundle.putInt("AllanexSinistro", foto.getAllanexSinistro());
            bundle.putString("DescricaoSinistro", foto.getDescricao());
            bundle.putString("OrigemLocalizacao", gps.OrigemLocalizacao);
            bundle.putString("NrSolicitacao", nrSolicitacao);
            bundle.putString("TipoFoto", "GarantiaEstendida");
            i.putExtras(bundle);
            startActivityForResult(i, TIRAR_FOTO);
        }
    }

    /**
     * Uploads the pending photos of this coleta one at a time, with blocking calls on a background
     * thread. It returns how many remain pending, and onPostExecute treats anything below 1 as
     * success.
     */
    private class AsyncColetaFoto extends AsyncTask<String, Void, Integer> {

        private ProgressDialog progressDialog;

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(GEColetaAnaliseActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.str_enviando_fotos));
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected Integer doInBackground(String... params) {
            // Pending photos are counted up front, then the count drops by one for each photo the
            // server reports as Recebida. For example, 3 pending and 2 accepted returns 1, so the
            // failure message is shown and the status stays open.
            int nPhotosTransmitir = 0;

            try {
                FotosBusiness fotoBusiness = new FotosBusiness(GEColetaAnaliseActivity.this);
                List<Fotos> lista = (List<Fotos>) fotoBusiness.GetList("ColetaID = " + coletaID, "");

                for (Fotos imagem : lista) {
                    if (imagem.getTransmitida().equals(br.com.allanex.smartapp.entities.Status.PendenteTransmissao)) {
                        nPhotosTransmitir = nPhotosTransmitir + 1;
                    }
                }

                if (!lista.isEmpty()) {
                    for (Fotos foto : lista) {
                        if (foto.getTransmitida().equals(br.com.allanex.smartapp.entities.Status.PendenteTransmissao)) {
                            JSONStringer photoRequest = requestColetaFotoJson(foto.getDataCapturaFoto(), foto.getFotoTipoID(), foto.getPathFoto(), nrColeta, foto);

                            String endpointUrl = RetrofitConf.enderecoServidor(GEColetaAnaliseActivity.this, "https://servicos.example/Mobile/Servicos/IntegracaoMobile.svc");
                            RetrofitConf retrofitConf = new RetrofitConf(endpointUrl, Securitty.getListaSSLPinning());

                            TaskService service = retrofitConf.getClient().create(TaskService.class);
                            Call<ResponseBody> call = service.recepcaoColetaFoto(retrofitConf.mediaTypeParseJSON(photoRequest));
                            // The blocking execute call is acceptable here only because
                            // doInBackground runs off the main thread.
                            Response<ResponseBody> response = call.execute();

                            if (response != null) {
                                ResponseBody resBody = response.body();
                                if (resBody != null) {

                                    String retorno = resBody.string();
                                    JSONObject jRetornoFoto = new JSONObject(retorno);

                                    if (Utils.isJSONValid(retorno)) {
                                        JSONObject jFotoResult = new JSONObject(jRetornoFoto.toString());

                                        if (jFotoResult.getBoolean("Recebida")) {
                                            // Accepted photos are marked TransmitidaOk and saved
                                            // by coleta and photo type, so a later run skips them
                                            // and the grid click check treats them as sent.
                                            foto.setTransmitida(br.com.allanex.smartapp.entities.Status.TransmitidaOk);

                                            fotoBusiness.Update(foto, "ColetaID = " + coletaID + " and FotoTipoID=" + foto.getFotoTipoID());
                                            nPhotosTransmitir = nPhotosTransmitir - 1;
                                        }

                                    } else {
                                        logs.gravarErro(TAG, "Erro ao gravar ColetaAnaliseGarantiaEstendida. A resposta do servidor não é um JSON válido.");
                                        // A reply that is not valid JSON sets the remaining count
                                        // to 1.
                                        nPhotosTransmitir = 1;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // An exception stops the loop and returns the count as it stands, so photos not
                // yet sent keep it above 0.
                logs.gravarErro(TAG, e.getMessage());
            }

            return nPhotosTransmitir;
        }

        protected void onPostExecute(Integer result) {
            // A result of 0 also covers the case where nothing was pending at the start. On
            // success, status 2 is saved on the analysis row, which locks the screen when
            // reopened, and the screen is left.
            if (result < 1) {
                Toast.makeText(GEColetaAnaliseActivity.this, "Informações enviadas com sucesso.", Toast.LENGTH_LONG).show();

                //Atualiza o status da coleta para concluida
                ColetaAnaliseGarantiaEstendidaBusiness coletaB = new ColetaAnaliseGarantiaEstendidaBusiness(getBaseContext());
                coletaAnalise.setStatus(2);
                coletaB.Update(coletaAnalise, "ColetaIDAllanex = " + coletaIDAllanex);

                IntentUtils intentUtils = new IntentUtils(GEColetaAnaliseActivity.this);
                intentUtils.sair();

            } else {
                Toast.makeText(GEColetaAnaliseActivity.this, "Desculpe-nos, as fotos do equipamento não foram enviadas para análise. Verifique se este processo já foi concluído e tente novamente!", Toast.LENGTH_LONG).show();
            }

            // The dialog is dismissed after either branch.
            progressDialog.dismiss();
        }
    }
}
