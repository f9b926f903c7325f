/*
 * Pre-inspection questionnaire screen for one client product and one request. onResume loads the
 * product's questions into the list, or forwards straight to "SELECAO_CLI_PROD" when the product
 * has none. The Continue button calls verificaRespostas, which compares the questions with the
 * answers stored under the request number and sets habilitaVistoria; the screen forwards and
 * closes only when that flag is true. Back deletes the stored answers for the request and returns
 * to SelecaoCliProd. The same request fields read in onCreate are copied into each outgoing
 * bundle.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;
import br.com.allanex.smartapp.entities.PreLaudoFormulario;
import br.com.allanex.smartapp.ui.adapter.lvaPreLaudo;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice injects lstMenuPrincipal and btnContinuar from this layout before the body of onCreate
 * uses them.
 */
@ContentView(R.layout.lst_simples_novo_laudo)
public class PreLaudo extends RoboActivity {
    private static final String TAG = PreLaudo.class.getSimpleName();
    private Integer ClienteId;
    private Integer ProdutoId;
    private String NomeCLiente;
    private String NrSolicitacao;
    private Integer NsuSeguradora;
    private Integer UniAllanex;
    private String DtaMarcacao;

    private boolean ColetaSemSolicitacao;

    @InjectView(R.id.lstMenuPrincipal)
    ListView lstMenuPrincipal;

    @InjectView (R.id.btnContinuar)
    Button btnContinuar;

    ArrayList<PreLaudoFormulario> listaPreLaudo = new ArrayList<PreLaudoFormulario>();

    /**
     * Result of the last verificaRespostas call. It starts as true, and dialogConfirme's positive
     * button also reads it at the moment that button is tapped.
     */
    private boolean habilitaVistoria  = true;

    private final Logger logger = Logger.getLogger(PreLaudo.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If reading the extras fails, the error is logged and the listeners below are still
        // installed.
        try {
            Intent it = getIntent();
            Bundle params = it.getExtras();

            NomeCLiente = params.getString("NomeCLiente");
            ClienteId = params.getInt("ClienteId");
            ProdutoId = params.getInt("ProdutoId");

            NomeCLiente = params.getString("NomeCLiente");
            NrSolicitacao = params.getString("NrSolicitacao");
            NsuSeguradora = params.getInt("NsuSeguradora");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");

            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");

        } catch (Exception e) {
            Log.d("Error: ",e.getMessage());
            logger.error(e.getMessage(),e);
        }

        lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {

            }

        });// /setOnItemClickListener

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verificaRespostas runs synchronously and may show the frustration dialog; when
                // it does, it leaves habilitaVistoria false, so this block is skipped and the
                // dialog decides the next screen.
                verificaRespostas();
                if(habilitaVistoria) {
                            Bundle bundle = new Bundle();
                            bundle.putString("NomeCLiente", NomeCLiente);//NOME  cliente
                            bundle.putString("NrSolicitacao", NrSolicitacao);
                            bundle.putInt("NsuSeguradora", NsuSeguradora);
                            bundle.putInt("UniAllanex", UniAllanex);
                            bundle.putString("DtaMarcacao", DtaMarcacao);
                            bundle.putBoolean("ExibeNrColeta", true);
                            bundle.putBoolean("ColetaSemSolicitacao",ColetaSemSolicitacao);


                            Intent intent;

                                intent = new Intent("SELECAO_CLI_PROD");

                            intent.putExtras(bundle);

                            startActivity(intent);
                            // Finishing removes this screen from the back stack, so leaving the
                            // next screen does not return here.
                            finish();
                }
            }
        });


    }



    /**
     * Asks whether to frustrate the inspection. The positive button reads habilitaVistoria when it
     * is tapped, not when the dialog is built. Called from verificaRespostas, the flag has just
     * been set false, so the button opens "FRUSTARSOLICITACAO"; it opens "SELECAO_CLI_PROD" only
     * if the flag became true again before the tap. Unlike the Continue path, this does not finish
     * the screen. The negative button only closes the dialog.
     */
    private void dialogConfirme() {
        try {
            AlertDialog ad = new AlertDialog.Builder(PreLaudo.this).setTitle("Deseja Frustrar a vistoria?").setPositiveButton(getResources().getString(R.string.str_btn_refuse), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Bundle bundle = new Bundle();
                    bundle.putString("NomeCLiente", NomeCLiente);//NOME  cliente
                    bundle.putString("NrSolicitacao", NrSolicitacao);
                    bundle.putInt("NsuSeguradora", NsuSeguradora);
                    bundle.putInt("UniAllanex", UniAllanex);
                    bundle.putString("DtaMarcacao", DtaMarcacao);

                    Intent intent;
                    if(habilitaVistoria) {
                        intent = new Intent("SELECAO_CLI_PROD");
                    }else{
                         intent = new Intent("FRUSTARSOLICITACAO");

                    }

                    intent.putExtras(bundle);

                    startActivity(intent);
                }
            }).setNegativeButton(getResources().getString(R.string.str_btn_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {


                }
            }).create();
            ad.show();
        } catch (Exception e) {
            String te = e.getMessage();
            Log.e(TAG, "" + te);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the questions are reloaded each time, and a
        // product with no questions makes the screen leave at once.
        preencheLista();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens SelecaoCliProd with ExibeNrColeta set to false, deletes each stored
        // pre-inspection answer for this request number and finishes. The key event is still
        // passed to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Bundle bundle = new Bundle();
            bundle.putString("NomeCLiente",NomeCLiente);//NOME  cliente
            bundle.putString("NrSolicitacao",NrSolicitacao);
            bundle.putInt("NsuSeguradora", NsuSeguradora);
            bundle.putInt("UniAllanex", UniAllanex);
            bundle.putString("DtaMarcacao",DtaMarcacao);
            bundle.putBoolean("ExibeNrColeta", false);
            bundle.putBoolean("ColetaSemSolicitacao",ColetaSemSolicitacao);


            Intent it = new Intent(this, SelecaoCliProd.class);

            it.putExtras(bundle);
            startActivity(it);
            ColetaPreLaudoBusiness coletaPreLaudoBll = new ColetaPreLaudoBusiness(this);
            coletaPreLaudoBll.Delete("NrSolicitacao=" + sqlLiteral(NrSolicitacao));
            finish();

        }// /KEYCODE_BACK
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Turns the value into a quoted SQL literal: ab'c becomes 'ab''c'. A null request number
     * becomes the literal 'null', because String.valueOf returns "null" for null.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Sets habilitaVistoria. It first checks that every question has a stored answer by comparing
     * counts. For example, 3 questions with 2 stored answers gives a toast and sets the flag
     * false.
     */
    protected void verificaRespostas(){
        Biblio biblio = new Biblio(this);
        ColetaPreLaudoBusiness coletaPreLaudoBll = new ColetaPreLaudoBusiness(this);

        ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(this);
        // The questions are read again here instead of reusing preencheLista's list, so the count
        // reflects the database at the moment Continue is tapped.
        listaPreLaudo = (ArrayList<PreLaudoFormulario>) clienteProdutoBusiness.GetClienteProdutoPreLaudo(ClienteId,ProdutoId);

        ArrayList<ColetaPreLaudo> listaAux = new ArrayList<ColetaPreLaudo>();

        listaAux = (ArrayList<ColetaPreLaudo>) coletaPreLaudoBll.GetList("NrSolicitacao=" + sqlLiteral(NrSolicitacao), "");

        if (listaPreLaudo.size() != listaAux.size()){
            biblio.mensToast("Todas as op\ufffd\ufffdes devem ser marcadas.",true);
            this.habilitaVistoria = false;
        }else{
            // an answer with id 2 on a question that frustrates the request blocks the inspection
            for(int i = 0; i < listaAux.size();i++){
                // An answer with response ID 2 is matched to its question by question ID. Any
                // answer that is not ID 2, or that matches a question which does not frustrate the
                // request, sets the flag true. The final result is false only when a frustrating
                // match is found. When no answer sets it, the flag keeps its previous value, as
                // with zero questions and zero answers.
                if(listaAux.get(i).getPreLaudoQuestaoRespostaID() == 2) {
                    for (int j = 0; j < listaPreLaudo.size(); j++) {
                        if (listaAux.get(i).getPreLaudoQuestaoID() == listaPreLaudo.get(j).getPreLaudoQuestaoID()) {
                            if (biblio.comparaString(listaPreLaudo.get(j).getFrustaSolicitacao(), "1")) {
                                dialogConfirme();
                                this.habilitaVistoria = false;
                                // Pushing i and j to their sizes ends both loops, so the dialog is
                                // shown at most once per call.
                                i = listaAux.size();
                                j = listaPreLaudo.size();
                            } else {
                                this.habilitaVistoria = true;
                            }
                        }
                    }
                }else{
                    this.habilitaVistoria = true;
                }
            }
        }
    }

    /**
     * Loads the product's questions. With at least one question, it binds them through lvaPreLaudo
     * together with the request number. With none, it forwards to "SELECAO_CLI_PROD" with
     * ProdutoId added to the usual fields and finishes, so such a product never shows this screen.
     * Errors are logged, and the list keeps its previous adapter.
     */
    private void preencheLista(){
        try {
            ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(this);
            listaPreLaudo = (ArrayList<PreLaudoFormulario>) clienteProdutoBusiness.GetClienteProdutoPreLaudo(ClienteId,ProdutoId);
            if(listaPreLaudo.size()>0) {

                lvaPreLaudo adaptador = new lvaPreLaudo(
                        getApplicationContext(), R.layout.lst_simples,
                        listaPreLaudo, 0,NrSolicitacao);

                lstMenuPrincipal.setAdapter(adaptador);

            }else
            {
                Bundle bundle = new Bundle();
                bundle.putString("NomeCLiente",NomeCLiente);//NOME  cliente
                bundle.putString("NrSolicitacao",NrSolicitacao);
                bundle.putInt("NsuSeguradora", NsuSeguradora);
                bundle.putInt("UniAllanex", UniAllanex);
                bundle.putString("DtaMarcacao",DtaMarcacao);
                bundle.putBoolean("ExibeNrColeta", true);
                bundle.putBoolean("ColetaSemSolicitacao",ColetaSemSolicitacao);
                bundle.putInt("ProdutoId", ProdutoId);

                Intent intent = new Intent("SELECAO_CLI_PROD");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }catch (Exception e) {
            Log.d("Error: ",e.getMessage());
            logger.error(e.getMessage(),e);
        }
    }
}
