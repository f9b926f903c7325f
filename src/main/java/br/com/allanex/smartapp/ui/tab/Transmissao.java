/*
 * Last step of an inspection: shows its completion time, checks its required fields and queues it
 * for transmission. onResume reads the collection and its 'L' transmission record, and hides both
 * transmit buttons when that record is OK, when finalizar mode is on, or when reading fails. Each
 * transmit button runs verificaModulos and then the required-field check. If no field is missing,
 * it queues the inspection, copies the untransmitted photos to a backup path and finishes;
 * otherwise it lists the missing fields. Tapping a listed field sets campoComFocus on the form
 * tabs and switches the host tab.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.DeviceBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.ColetaCamposObrigatorios;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Device;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.Coleta;
import br.com.allanex.smartapp.ui.FileUtils;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaTransmissao;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.Logger;
import br.com.allanex.smartapp.util.SmartCommand;

import java.io.File;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.transmissao)
public class Transmissao extends RoboActivity {

    public static String TAG = Transmissao.class.getSimpleName();

    @InjectView(R.id.txtHrFinalizacao)
    TextView txtHrFinalizacao;

    @InjectView(R.id.btnTransmissao)
    Button btnTransmissao;

    @InjectView(R.id.btnFinalizar)
    Button btnFinalizar;

    @InjectView(R.id.btnComplete)
    Button btnComplete;

    @InjectView(R.id.lstTransmissao)
    ListView lstTransmissao;


    /**
     * Static and shared with other screens; nothing in this class assigns it, so each query uses
     * the value last set elsewhere, or 0.
     */
    public static Integer ColetaID = 0;
    public static Integer ColetaIDAllanex = 0;
    private static int DIALOG_PESQUISA = 0;
    Biblio biblio = new Biblio(this);
    boolean InspectionComplete = false;


    private ProgressDialog pd;
    private Handler handler = new Handler();
    /**
     * Replaced by each required-field check. Item clicks index into it by position, so it matches
     * the adapter set in preencheLista.
     */
    ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();
    private boolean finalizar;
    String NrSolicitacao;
    private Integer ClienteId;
    private Integer ProdutoId;
    String NrColeta;
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Intent it = getIntent();

        // Each extra is read without a presence check; Bundle.getInt and getBoolean give 0 and
        // false for a missing key.
        Bundle params = it.getExtras();

        NrColeta = params.getString("NrColeta");
        ClienteId = params.getInt("ClienteId");
        ProdutoId = params.getInt("ProdutoId");
        finalizar = params.getBoolean("finalizar");
        NrSolicitacao = params.getString("NrSolicitacao");

        // In finalizar mode only the finish button shows, and it goes through onBackPressed, which
        // then closes the screen without confirmation.
        if (finalizar) {
            btnFinalizar.setVisibility(View.VISIBLE);
            btnTransmissao.setVisibility(View.GONE);
            btnComplete.setVisibility(View.GONE);
            btnFinalizar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Transmissao.this.onBackPressed();
                }
            });
        }


        btnTransmissao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PermiteTransmissao();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    PermiteTransmissaoCompleted();
                } catch (Exception e) {
                    Log.d("Error: ", e.getMessage());
                }
            }
        });

        lstTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                                    long id) {
                try {

                    // Each form tab's static campoComFocus gets the missing field's name before
                    // the switch; getIntentDestino gives the tag of the tab to open.
                    DadosGerais.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    DadosVeiculos.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    DadosCliente.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    DadosCorretora.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    Proponente.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    DadosVeiculos.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
                    BomRisco.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();

                    Coleta.tabhost.setCurrentTabByTag(listaCamposObrigatorios.get(position).getIntentDestino());
                } catch (Exception e) {
                    Log.d("Error: ", e.getMessage());
                }

            }
        });

        GPSTracker gps = new GPSTracker(this);
        gps.canGetLocation();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.execOnPause = false;

        // Carregando a coleta para exibir a hora de finalizacao
        ColetaBusiness coletaBusiness = new ColetaBusiness(getApplicationContext());
        br.com.allanex.smartapp.entities.Coleta coletaCheck = new br.com.allanex.smartapp.entities.Coleta();
        coletaCheck = (br.com.allanex.smartapp.entities.Coleta) coletaBusiness.GetById("ColetaID='" + ColetaID + "'");

        try {

            // If GetById found no collection, this call throws inside the try, and the catch hides
            // both buttons.
            String data = coletaCheck.getDataRealizacaoFinal();
            if (data == null) {
                data = "";
            }

            // Only values longer than 5 characters are converted to English format. Shorter values
            // are shown as stored. A null date is shown as empty, and the button visibility below
            // is still checked.
            if (data.length() > 5) {

                if (biblio.LanguageIsEnglish()) {
                    data= biblio.converteDataParaEn(coletaCheck.getDataRealizacaoFinal());
                }

            }

            txtHrFinalizacao.setText(getResources().getString(R.string.str_alert_completion_time) + " " + data);


            ColetaTransmissaoBusiness bll = new ColetaTransmissaoBusiness(this);
            ColetaTransmissao coletaTransmissao_ = new ColetaTransmissao();

            if (finalizar) {
                btnTransmissao.setVisibility(View.GONE);
                btnComplete.setVisibility(View.GONE);
            }

            // Looks up the 'L' transmission record for this collection. A null result leaves the
            // button visibility set above.
            coletaTransmissao_ = (ColetaTransmissao) bll.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");

            if (coletaTransmissao_ != null) {
                // An OK status means this inspection was already transmitted, so neither transmit
                // button is offered again.
                if (biblio.comparaString(coletaTransmissao_.getStatus(), Status.COLETA_TRANSMISSAO_OK)) {
                    btnTransmissao.setVisibility(View.GONE);
                    btnComplete.setVisibility(View.GONE);

                } else {
                    if (finalizar) {
                        btnTransmissao.setVisibility(View.GONE);
                        btnComplete.setVisibility(View.GONE);
                    }
                }

            }

        } catch (Exception e) {
            // Any failure while reading hides both buttons, so transmission is not offered for a
            // collection that cannot be loaded.
            Logger.appendLog(this, "onResume", e.getMessage(), true);
            btnTransmissao.setVisibility(View.GONE);
            btnComplete.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The order matters: verificaModulos fills the proponent, vehicle and client data before the
     * check reads them. The static InterpretaModulos.existeObrigatorio is read right after the
     * check. This method differs from PermiteTransmissaoCompleted only in passing false to the
     * queue and in having no catch.
     */
    public void PermiteTransmissao() {

        verificaModulos();
        InterpretaModulos interpreta = new InterpretaModulos(this, this, 0);
        listaCamposObrigatorios = interpreta.verificaCamposObrigatoriosPorCompleto(ColetaID, ClienteId, ProdutoId, NrSolicitacao);


        if (!InterpretaModulos.existeObrigatorio) {

            SmartCommand
                    .insertInspectionTransmissionQueue(activity, false, ColetaID);

            // The photo backup runs after queueing and before finish, while the activity's context
            // is still live.
            criarBackupFotos(this, ColetaID);

            finish();
        } else {
            preencheLista(listaCamposObrigatorios);

        }
    }


    /**
     * Same flow as PermiteTransmissao, but it passes true to the transmission queue, and any
     * exception is logged through Logger instead of reaching the click handler.
     */
    public void PermiteTransmissaoCompleted() {
        try {

            //CARREGA O PROPONENTE

            verificaModulos();

            InterpretaModulos interpreta = new InterpretaModulos(this, this, 0);
            listaCamposObrigatorios = interpreta.verificaCamposObrigatoriosPorCompleto(ColetaID, ClienteId, ProdutoId, NrSolicitacao);

            if (!InterpretaModulos.existeObrigatorio) {

                SmartCommand
                        .insertInspectionTransmissionQueue(activity, true, ColetaID);

                criarBackupFotos(this, ColetaID);

                finish();

            } else {
                preencheLista(listaCamposObrigatorios);
            }


        } catch (Exception e) {
            Logger.appendLog(this, "PermiteTransmissaoCompleted" , e.getMessage() , true);
        }

    }

    /**
     * Runs before each required-field check. The vehicle fill also takes DadosGerais.referenceID,
     * a static value owned by another tab.
     */
    public void verificaModulos() {

        new ColetaProponenteBusiness(this).preencheProponente(ColetaID, NrSolicitacao);
        new ColetaVeiculoBusiness(this).preencheVeiculo(ColetaID, NrSolicitacao, DadosGerais.referenceID);
        new ColetaClienteBusiness(this).preencherDadosCliente(ColetaID, NrSolicitacao);
        new ClienteBusiness(this);
    }


    /**
     * Each call sets a new adapter, so the list shows only the result of the latest check.
     */
    private void preencheLista(ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios) {

        try {
            lvaTransmissao adaptador = new lvaTransmissao(
                    getApplicationContext(),
                    R.layout.lst_simples, listaCamposObrigatorios);
            lstTransmissao.setAdapter(adaptador);
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

    public void onBackPressed() {

        if (finalizar) {
            finish();
            // Called after finish, so the exit uses the left_in/right_out animations.
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            biblio.dialogConfirmeRetornoLaudo(this);
        }
    }


    /**
     * Loads the device by id, stores the collection number parsed from nrColeta and status 1, then
     * writes the device back with the same filter. For example, nrColeta "123" stores 123, while
     * "12a" throws NumberFormatException to the caller.
     */
    public static void connectDevicesCollection(Context context, int deviceID, String nrColeta) {

        DeviceBusiness deviceB = new DeviceBusiness(context);
        Device device = (Device) deviceB.GetById(ConstsDB.DEVICE_RANDON_ID + "=" + deviceID);
        device.setNrColeta(Integer.parseInt(nrColeta));
        device.setStatus(1);
        deviceB.Update(device, ConstsDB.DEVICE_RANDON_ID + "=" + deviceID);
    }


    /**
     * Copies each photo of the collection not yet marked as transmitted, one row per FotosId
     * thanks to GROUP BY. String.replace changes every "Smart", so "a/Smart/1.jpg" becomes
     * "a/SmartTmp/1.jpg" and "Smart/Smart1.jpg" becomes "SmartTmp/SmartTmp1.jpg".
     */
    public static void criarBackupFotos(Context context, int ColetaId){
        FotosBusiness fotosBLL = new FotosBusiness(context);

        ArrayList<Fotos> lista = (ArrayList<Fotos>) fotosBLL.GetList("ColetaID=" + ColetaId+" AND Transmitida <> '"+ Status.COLETA_TRANSMISSAO_OK+"' GROUP BY FotosId ", "FotosId");

        for (Fotos fotos : lista ) {

            FileUtils.copiarArquivoBackup(new File(fotos.getPathFoto()), new File(fotos.getPathFoto().replace("Smart","SmartTmp")));

        }

    }

}
