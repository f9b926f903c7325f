/*
 * Lets the user view and edit the broker data of one collection record: the company broker code,
 * the SUSEP code and the broker name. The data is loaded from local storage on resume and saved
 * back on pause. onCreate reads the record keys from the intent extras and wires three search
 * buttons. Each button starts an AsyncTaskRunner that queries a remote broker list using only the
 * field tied to that button. onResume reloads the field rules from InterpretaModulos and fills the
 * fields, first from the stored ColetaCorretor and otherwise from the MarcacaoVP matched by
 * NrSolicitacao. onPause writes the fields back as an insert or an update, depending on what that
 * fill found.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaCorretorBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.ColetaCorretor;
import br.com.allanex.smartapp.entities.Corretores;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.CorretoresAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_corretora)
public class DadosCorretoraActivity extends RoboActivity {

    private LinearLayout linearFilhos;
    private TextView EdtFilhos, txtFilhos;

    @InjectView(R.id.edtCodCorretorCia)
    EditText edtCodCorretorCia;

    @InjectView(R.id.edtSusep)
    EditText edtSusep;

    @InjectView(R.id.edtCorretora)
    EditText edtCorretora;

    @InjectView(R.id.btnOkCorretora)
    Button btnOkCorretora;

    @InjectView(R.id.btnOkCodCorretorCia)
    Button btnOkCodCorretorCia;

    @InjectView(R.id.btnOkSusep)
    Button btnOkSusep;

    @InjectView(R.id.lMain)
    LinearLayout linearPai;

    public static Integer Teste = 0;

    private Integer ClienteId, ProdutoId;
    private String Produto;
    private Integer UniAllanex;
    private Integer Seguimento;

    /**
     * Key of the local collection record, used in every ColetaCorretor query and update and in the
     * tblColetaCliente update. It is 0 when the extra is missing.
     */
    public int ColetaID = 0;
    /**
     * Used only as the key for the critiques check in onResume; storage uses ColetaID instead.
     */
    public int ColetaIDAllanex = 0;
    /**
     * Set to true by preencheDadosCorretora when a stored row exists. inserirDadosCorretora reads
     * it to choose between Update and Insert, so the fill in onResume must run before the save in
     * onPause.
     */
    private boolean isUpdate = false;

    private ProgressDialog progressDialog;
    private boolean exibeLista = false;

    ArrayAdapter<Corretores> arrayCorretores;
    /**
     * Passed with the typed field to every ListarCorretores search.
     */
    private Integer NsuSeguradora;
    /**
     * Fallback lookup key used when no ColetaCorretor row exists yet for ColetaID.
     */
    private String NrSolicitacao;
    private static int DIALOG_PESQUISA = 0;

    InterpretaModulos interpreta;
    Biblio biblio;
    boolean TransmitidaSucesso;

    private View btns;

    /**
     * Replaced on every resume by HabilitadaCampos. Its "obrigatoriedades" and "regras" entries
     * are read at save time for the required-field check.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap();
    private ArrayList<String> obrigatoriedades = new ArrayList<>();
    private ArrayList<ClienteProdutoModulo> regras = new ArrayList<>();
    /**
     * Static, so the value is shared across instances. When it is non-empty on resume,
     * InterpretaModulos moves focus to that field.
     */
    public static String campoComFocus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        biblio = new Biblio(this);

        // The two IDs arrive as strings, and a missing one becomes "0" so that parseInt succeeds.
        // A non-numeric value would throw NumberFormatException out of onCreate.
        String ParamColetaId = extras.getString("ColetaID");
        String ParamColetaIdAllanex = extras.getString("ColetaIDAllanex");

        if (ParamColetaId == null) {
            ParamColetaId = "0";
        }

        if (ParamColetaIdAllanex == null) {
            ParamColetaIdAllanex = "0";
        }

        this.ColetaID = Integer.parseInt(ParamColetaId);
        this.ColetaIDAllanex = Integer.parseInt(ParamColetaIdAllanex);

        // These extras are read with getInt and getBoolean, which return 0 or false when the key
        // is absent.
        ClienteId = extras.getInt("ClienteId");
        ProdutoId = extras.getInt("ProdutoId");
        NsuSeguradora = extras.getInt("NsuSeguradora");
        NrSolicitacao = extras.getString("NrSolicitacao");
        Produto = extras.getString("Produto");
        UniAllanex = extras.getInt("UniAllanex");
        Seguimento = extras.getInt("Seguimento");
        TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");

        // The code field accepts up to 20 characters by default. For ClienteId 2 it is capped at 6
        // and switched to plain text input, so a seventh typed character is rejected by the
        // LengthFilter.
        int maxCharsEtCodCorretor = 20;

        if (ClienteId == 2) {
            maxCharsEtCodCorretor = 6;
            edtCodCorretorCia.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        edtCodCorretorCia.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxCharsEtCodCorretor)});

        // All three buttons follow the same pattern. Each stores the clicked view, shows a
        // no-connection message when offline, and otherwise starts a task built with its own
        // button, which decides the field the search sends.
        btnOkCorretora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btns = v;

                    if (!Connectivity.isOnline(DadosCorretoraActivity.this)) {
                        biblio.dialogMensagem(DadosCorretoraActivity.this, getResources().getString(R.string.infSemConexao), "");
                    }
                    else {
                        new AsyncTaskRunner(btnOkCorretora).execute();
                    }
                }
                catch (Exception ex) {
                    Log.d("Error: ", ex.getMessage());
                }
            }
        });

        btnOkCodCorretorCia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only this button assigns the static DIALOG_PESQUISA, so once it is clicked
                    // the value stays 1 for the life of the process.
                    DIALOG_PESQUISA = 1;
                    btns = v;

                    if (!Connectivity.isOnline(DadosCorretoraActivity.this)) {
                        biblio.dialogMensagem(DadosCorretoraActivity.this, getResources().getString(R.string.infSemConexao), "");
                    }
                    else {
                        new AsyncTaskRunner(btnOkCodCorretorCia).execute();
                    }
                }
                catch (Exception ex) {
                    Log.d("Error: ", ex.getMessage());
                }
            }
        });

        btnOkSusep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    btns = v;

                    if (!Connectivity.isOnline(DadosCorretoraActivity.this)) {
                        biblio.dialogMensagem(DadosCorretoraActivity.this, getResources().getString(R.string.infSemConexao), "");
                    }
                    else {
                        new AsyncTaskRunner(btnOkSusep).execute();
                    }
                }
                catch (Exception ex) {
                    Log.d("Error: ", ex.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Constants.execOnPause = false;
        linearPai.setVisibility(View.VISIBLE);

        // Rebuilt on each resume with the current Seguimento, and the rules for the
        // "DadosCorretora" screen are reloaded before the fields are filled.
        interpreta = new InterpretaModulos(this, this, Seguimento);

        CamposRegras = interpreta.HabilitadaCampos("DadosCorretora", ClienteId, ProdutoId);

        // Filling here also sets isUpdate, which the next onPause depends on.
        preencheDadosCorretora();

        if (campoComFocus.length() > 0) {
            interpreta.posicionaCampoObrigatorio(campoComFocus);
        }

        interpreta.verificaCriticas(ColetaIDAllanex, "DadosCorretora");

        // Se for uma coleta transmitida no celular não deve permitir a alteração das informações digitadas
        if (TransmitidaSucesso) {
            btnOkCorretora.setEnabled(false);
            btnOkSusep.setEnabled(false);
            btnOkCodCorretorCia.setEnabled(false);
            interpreta.DesabilitaCampos("DadosCorretora", ClienteId, ProdutoId);
        }

        // For ClienteId 45 all three search buttons are hidden, so the fields can only be typed.
        // This check does not depend on TransmitidaSucesso.
        if (ClienteId == 45) {
            btnOkCorretora.setVisibility(View.GONE);
            btnOkCodCorretorCia.setVisibility(View.GONE);
            btnOkSusep.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; DialogoUtils shows its leave-inspection dialog
        // instead.
        DialogoUtils dialogo = new DialogoUtils(this);
        dialogo.showDialogToLeaveInspection();
    }

    /**
     * Builds a ColetaCorretor from the three fields and stores it under ColetaID. Any exception is
     * only logged.
     */
    private void inserirDadosCorretora() {

        try {

            InterpretaModulos crit = new InterpretaModulos(this, this, Seguimento);
            String msg = crit.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));

            // The validation message is shown only when it is longer than 2 characters. The save
            // below runs whether or not a message was shown.
            if (msg.length() > 2) {
                Toasty.exibir(this, msg, Toast.LENGTH_LONG);
            }

            ColetaCorretor coletaCorretor = new ColetaCorretor();
            ColetaCorretorBusiness coletaCorretorBusiness = new ColetaCorretorBusiness(this);

            coletaCorretor.setColetaID(String.valueOf(ColetaID));
            coletaCorretor.setCodigoCorretorCia(edtCodCorretorCia.getText().toString());
            coletaCorretor.setCodigoCorretorSUSEP(edtSusep.getText().toString());
            // Only the broker name is trimmed; both codes are stored exactly as typed.
            coletaCorretor.setNomeCorretor(edtCorretora.getText().toString().trim());

            if (!isUpdate) {
                coletaCorretorBusiness.Insert(coletaCorretor);
            }
            else {
                // The update targets the row through the same "ColetaId=" clause that
                // preencheDadosCorretora uses to find it.
                coletaCorretorBusiness.Update(coletaCorretor, "ColetaId="+ColetaID);
            }
        }
        catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the stored row in step with the fields whenever the screen
        // is left or covered.
        inserirDadosCorretora();
    }

    private void preencheDadosCorretora() {
        ColetaCorretorBusiness coletaCorretorBusiness = new ColetaCorretorBusiness(this);

        // GetById takes a where-clause string and returns null when no row matches, which selects
        // the fallback branch.
        ColetaCorretor coletaCorretor = (ColetaCorretor)coletaCorretorBusiness.GetById("ColetaId=" + ColetaID);

        if (coletaCorretor != null) {
            edtCodCorretorCia.setText(coletaCorretor.getCodigoCorretorCia());
            edtSusep.setText(coletaCorretor.getCodigoCorretorSUSEP());
            edtCorretora.setText(coletaCorretor.getNomeCorretor());
            isUpdate = true;
        }
        else {
            MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(this);
            // Single quotes in NrSolicitacao are doubled so the value stays one SQL literal; for
            // example AB'1 becomes 'AB''1'. In this branch isUpdate stays false, so the next pause
            // inserts a new row.
            MarcacaoVP marcacaoVP = (MarcacaoVP)marcacaoVPBusiness.GetById("NrSolicitacao='" + String.valueOf(NrSolicitacao).replace("'", "''") + "'");

            if (marcacaoVP != null) {
                // Each field is copied only when the stored value is non-empty, so empty values in
                // the record never clear what is already shown.
                if (marcacaoVP.getCorretorCodigoCia().length() > 0) {
                    edtCodCorretorCia.setText(marcacaoVP.getCorretorCodigoCia());
                }
                if (marcacaoVP.getNrSusCorrretora().length() > 0) {
                    edtSusep.setText(marcacaoVP.getNrSusCorrretora());
                }
                if (marcacaoVP.getCorretora().length() > 0) {
                    edtCorretora.setText(marcacaoVP.getCorretora());
                }
            }
        }
    }


    /**
     * Runs a single broker search. It shows a progress dialog while the search runs, calls
     * ServiceWCF in the background and applies the result to the fields on the UI thread.
     */
    public class AsyncTaskRunner extends AsyncTask<String, Integer, ArrayList<Corretores>> {

        private ArrayList<Corretores> list = new ArrayList<Corretores>();
        private String msg, resp;
        private ProgressDialog progress;

        private View view;

        private ServiceWCF serviceWCF;

        /**
         * The clicked button is kept so doInBackground can pick which field to send.
         */
        private AsyncTaskRunner(View v) {
            view = v;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(DadosCorretoraActivity.this);
            progress.setIndeterminate(true);
            progress.setMessage(getString(R.string.info_loading_please_wait));
            progress.setCancelable(true);
            // The dialog is cancelable, but closing it does not cancel the task; onPostExecute
            // still dismisses it and applies the result.
            progress.show();
            serviceWCF = new ServiceWCF(DadosCorretoraActivity.this);
        }

        @Override
        protected ArrayList<Corretores> doInBackground(String... arg0) {
            try {
                String susep ="", cod="", corretora="";

                // Only the comparison for the clicked button matches, so the other two parameters
                // stay empty. For example, the SUSEP button sends cod "", corretora "" and susep
                // set to the typed text.
                if (view == btnOkCorretora) {
                    corretora = edtCorretora.getText().toString();
                }

                if (view == btnOkSusep) {
                    susep = edtSusep.getText().toString();
                }

                if (view == btnOkCodCorretorCia) {
                    cod = edtCodCorretorCia.getText().toString();
                }

                // If the call throws, list keeps its initial empty value, and onPostExecute shows
                // the no-records message.
                list = serviceWCF.ListarCorretores(cod, NsuSeguradora, corretora,  susep);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(final ArrayList<Corretores> result) {

            progress.dismiss();

            exibeLista = false;

            // No result shows a toast, and exactly one result fills the fields directly. Two or
            // more open a picker dialog.
            if(result.size()==0)
            {
                Toasty.exibir(DadosCorretoraActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
            }else if(result.size()==1) {
                //Se existe somente um corretor
                edtCodCorretorCia.setText(result.get(0).getCodigoCorretorCia());
                edtSusep.setText(result.get(0).getCodigoCorretorSUSEP());
                edtCorretora.setText(result.get(0).getNomeCorretor());

                try {
                    boolean ClientePossuirRegra;
                    // When the client has the "FilialCentroCusto" rule, the broker's branch and
                    // cost center are written into the tblColetaCliente row for ColetaID, with
                    // quotes doubled. Any failure here is ignored and the filled fields stay as
                    // they are.
                    ClientePossuirRegra = biblio.ClientePossuiRegra("FilialCentroCusto", ClienteId);
                    if (ClientePossuirRegra) {
                        ColetaClienteBusiness coletaClienteBusiness = new ColetaClienteBusiness(DadosCorretoraActivity.this);
                        coletaClienteBusiness.execSqlFree("Update tblColetaCliente set FilialDiretoria='" + String.valueOf(result.get(0).getFilial()).replace("'", "''") + "' , CentroCusto='" + String.valueOf(result.get(0).getCentroCusto()).replace("'", "''") + "' where ColetaID=" + ColetaID);
                    }
                }
                catch (Exception e) {

                }


            }else{

                // Each row of the picker shows one broker through CorretoresAdapter; tapping row
                // which copies that broker into the fields.
                CorretoresAdapter adapter_menu = new CorretoresAdapter(getApplicationContext(),R.layout.activity_lista_menu,result);
                AlertDialog.Builder builder = new AlertDialog.Builder(DadosCorretoraActivity.this);

                builder.setTitle("Corretoras")
                        .setAdapter(adapter_menu, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                edtCodCorretorCia.setText(result.get(which).getCodigoCorretorCia());
                                edtSusep.setText(result.get(which).getCodigoCorretorSUSEP());
                                edtCorretora.setText(result.get(which).getNomeCorretor());

                                try {
                                    boolean ClientePossuirRegra;
                                    // Applies the same branch and cost-center update as the
                                    // single-result case, this time to the broker the user picked.
                                    ClientePossuirRegra = biblio.ClientePossuiRegra("FilialCentroCusto", ClienteId);
                                    if (ClientePossuirRegra) {
                                        ColetaClienteBusiness coletaClienteBusiness = new ColetaClienteBusiness(DadosCorretoraActivity.this);
                                        coletaClienteBusiness.execSqlFree("Update tblColetaCliente set FilialDiretoria='" + String.valueOf(result.get(which).getFilial()).replace("'", "''") + "' , CentroCusto='" + String.valueOf(result.get(which).getCentroCusto()).replace("'", "''") + "' where ColetaID=" + ColetaID);
                                    }
                                }
                                catch (Exception e) {

                                }


                            }
                        });
                // The fields change only when a row is tapped. Dismissing the dialog leaves them
                // as they were, and the next pause saves them unchanged.
                builder.show();
            }
        }
    }

}
