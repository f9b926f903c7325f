/*
 * Drives the general-data form of a coleta. onCreate copies launch extras into fields; each
 * onResume fills spinners, loads the stored coleta or else the booking for NrSolicitacao, then
 * saves through insertDadosGerais, which onPause calls again. The first save inserts the coleta
 * and solicitante rows and later ones update them, and a completed save republishes ColetaID to
 * other tab classes' static fields, queues a transmission row and marks the booking pending. An
 * import path fetches a coleta as JSON in an AsyncTask and upserts its vehicle, tire, brake,
 * constatacao and extra-service rows. Another task seeds constatacao items when the coleta has
 * none.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaFreioBusiness;
import br.com.allanex.smartapp.business.ColetaPneuBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.business.ColetaServicosAdicionaisBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.FinalidadeBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.PostoBusiness;
import br.com.allanex.smartapp.business.RodaTipoBusiness;
import br.com.allanex.smartapp.business.SituacaoBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaFreio;
import br.com.allanex.smartapp.entities.ColetaPneu;
import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.Finalidade;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Posto;
import br.com.allanex.smartapp.entities.RodaTipo;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.entities.Situacao;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.ToastUtils;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_gerais)
public class DadosGerais extends RoboActivity {

    /**
     * Log tag used by the import parsing and the constatacao seeding code.
     */
    private static final String TAG = DadosGerais.class.getSimpleName();
    @InjectView(R.id.btnImportInspection)
    private Button btnImportInspection;
    private Utils utils;
    private ToastUtils toast;
    private ProgressDialog pDialog;
    /**
     * Raw text of the last BuscarColeta response. doInBackground writes it on a worker thread, and
     * onPostExecute parses this field, which by then holds the same string the task returned;
     * showInspection also writes it.
     */
    private String dados = "";
    private Dialog dialogWithEdittext;
    /**
     * Read by onResume: for the Varejo segment a non-null value replaces NrColeta before the form
     * is saved.
     */
    public static String NrColetaVarejo;
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    @InjectView(R.id.edtSolicitante)
    EditText edtSolicitante;
    @InjectView(R.id.edtEmailSolicitante)
    EditText edtEmailSolicitante;
    @InjectView(R.id.edtlTelSolicitante)
    EditText edtlTelSolicitante;
    @InjectView(R.id.edtDtaRealizacao)
    EditText edtDtaRealizacao;
    @InjectView(R.id.edtHoraInicio)
    EditText edtHoraInicio;
    @InjectView(R.id.edtNrSolicitacao)
    EditText edtNrSolicitacao;
    @InjectView(R.id.edtDtaMarcacao)
    EditText edtDtaMarcacao;
    @InjectView(R.id.edtVistoriador)
    EditText edtVistoriador;
    @InjectView(R.id.edtNumeroVistoria)
    EditText edtNumeroVistoria;
    @InjectView(R.id.edtTotalKM)
    EditText edtTotalKM;
    @InjectView(R.id.spiPosto)
    Spinner spiPosto;
    @InjectView(R.id.spiTipo)
    Spinner spiTipo;
    @InjectView(R.id.spiSituacao)
    Spinner spiSituacao;
    @InjectView(R.id.spiUndAllanex)
    Spinner spiUndAllanex;
    @InjectView(R.id.spiProduto)
    Spinner spiProduto;
    @InjectView(R.id.spiFinalidade)
    Spinner spiFinalidade;
    @InjectView(R.id.lSituacao)
    LinearLayout lSituacao;
    @InjectView(R.id.lPosto)
    LinearLayout lPosto;
    @InjectView(R.id.lblPosto)
    TextView lblPosto;
    @InjectView(R.id.lNumeroVistoria)
    LinearLayout lNumeroVistoria;
    @InjectView(R.id.lTotalKM)
    LinearLayout lTotalKM;
    TextView txtFilhos;
    TextView EdtFilhos;
    LinearLayout linearFilhos;
    /**
     * Launch extras. ClienteId is stored as ClienteID for Atacado and as ParceiroId for any other
     * segment. ProdutoId chooses the import button, the finalidade and situacao types and several
     * visibility rules. An absent int extra arrives as 0 from Bundle.getInt.
     */
    Integer ClienteId, ProdutoId, UniAllanex;
    /**
     * Segment from the extras, later overwritten with the stored coleta's segment by
     * preencheDadosGerais, so the next onResume builds its rules and finalidade list with the
     * stored value.
     */
    Integer Seguimento_2;
    /**
     * Booking number used as the key for tblMarcacaoVP and tblColetaPreLaudo. onResume calls
     * contains on it, so it must be non-null; a null value sends onResume to its error toast
     * before anything is saved.
     */
    String NrSolicitacao;
    String Produto;
    String DtaMarcacao;
    String NrColeta;
    String TipoMarcacao;
    /**
     * Realization timestamp in the form yyyy-MM-dd HH:mm:ss, set to the current moment on each
     * resume and replaced by the stored value when a coleta exists; saved as DataRealizacao.
     */
    String dataRealizacao = "";
    ArrayAdapter<String> arrayTipoVistoria;
    ArrayAdapter<String> arrayProdutos;
    ArrayAdapter<Posto> arrayPostos;
    ArrayAdapter<Finalidade> arrayFinalidades;
    ArrayAdapter<Situacao> arraySituacao;
    ArrayAdapter<Empresa> arrayUnidades;
    InterpretaModulos interpreta;
    /**
     * When true the solicitation number field stays editable and the coleta is saved with
     * ColetaSemSolicitacao 1, otherwise 0.
     */
    boolean ColetaSemSolicitacao = false;
    /**
     * When true the first insert connects the device identified by deviceID to the new coleta, and
     * the back key closes the screen without the confirmation dialog.
     */
    private boolean finalizar;
    /**
     * Chooses Insert or Update in insertDadosGerais. It starts false; preencheDadosGerais or the
     * first insert sets it true, so later saves rewrite the same row.
     */
    private boolean isUpdate = false;
    /**
     * Static reference ID from the extras; onResume replaces it with the booking's
     * ColetaReferenciaId when that is non-empty.
     */
    public static int referenceID = 0;
    private int deviceID;
    /**
     * Finalization time saved as DataRealizacaoFinal. The insert path clears it and saves an empty
     * value; the update path writes back whatever preencheDadosGerais loaded.
     */
    String horaFinalizacao = "";
    /**
     * Local coleta key as text. It starts as the ColetaID extra, which is "0" when absent, becomes
     * the generated key after an insert, and must stay numeric because several methods pass it to
     * Integer.parseInt.
     */
    String ColetaID;
    /**
     * Start coordinates, where 0 means unknown. The insert path reads them from LocationDbAdapter
     * whenever a row exists, while the update path reads them only while lat is still 0, so
     * coordinates loaded from the stored row are kept.
     */
    double lat = 0, lon = 0;
    /**
     * When true onResume disables the form after saving, and populaLista inserts no constatacao
     * items.
     */
    boolean TransmitidaSucesso;
    /**
     * Held as text and parsed with parseInt before use, so it must stay numeric; a value other
     * than "0" makes the form show the coleta number in edtNumeroVistoria.
     */
    private String ColetaIDAllanex = "0";
    private final Logger logger = Logger.getLogger(DadosGerais.class);
    /**
     * Static field name; when non-empty, onResume asks InterpretaModulos to move to that field
     * after the save.
     */
    public static String campoComFocus = "";


    /**
     * Built in the field initializer with the activity reference, before onCreate runs.
     */
    Biblio biblio = new Biblio(this);

    /**
     * Rules map from HabilitadaCampos, reloaded on each resume; insertDadosGerais passes its
     * "obrigatoriedades" and "regras" entries to verificaCamposObrigatorios.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    /**
     * Backing lists for the spinners. A spinner position indexes the same position in its list, so
     * saves look values up by getSelectedItemPosition. listaTipoVistoria holds Posto at 0 and
     * Domicilio at 1, and that position is saved as VistoriaDomicilio.
     */
    private final ArrayList<String> listaTipoVistoria = new ArrayList<String>();
    private ArrayList<Posto> listaPostos = new ArrayList<Posto>();
    private ArrayList<Empresa> listaUnidades = new ArrayList<Empresa>();
    private final ArrayList<String> listaProdutos = new ArrayList<String>();
    private ArrayList<Finalidade> listaFinalidades = new ArrayList<Finalidade>();
    private ArrayList<Situacao> listaSituacao = new ArrayList<Situacao>();

    /**
     * Copies the launch extras into fields; Bundle.getInt and getBoolean give 0 and false for
     * absent keys, so ColetaID becomes "0" when none was passed. The listeners are attached here
     * once, before onResume sets adapters and selections; loading the form and saving are left to
     * onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            Intent it = getIntent();
            Bundle params = it.getExtras();

            dataRealizacao = "";
            ClienteId = params.getInt("ClienteId");
            ProdutoId = params.getInt("ProdutoId");
            NrSolicitacao = params.getString("NrSolicitacao");
            Produto = params.getString("Produto");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");
            NrColeta = params.getString("NrColeta");
            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
            Seguimento_2 = params.getInt("Seguimento");
            TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
            ColetaID = String.valueOf(params.getInt("ColetaID"));
            finalizar = params.getBoolean("finalizar");
            deviceID = params.getInt("deviceID");
            referenceID = params.getInt("referenceID");
            utils = new Utils(this);
            toast = new ToastUtils(this);
            initListener();

        } catch (Exception ex) {
            toast.show(getString(R.string.str_alert_erro_open_inspection));
            Log.d("Error: ", ex.getMessage());
            logger.error(ex.getMessage(), ex);
        }
        // Placed after the try block, so the GPS tracker is created even when reading the extras
        // fails.
        GPSTracker gps = new GPSTracker(this);
        gps.canGetLocation();

    }

    /**
     * Wires the import button and the two spinners whose choice changes other fields. Called once
     * from onCreate; the spinner listeners then fire on later selections, including those onResume
     * makes in code.
     */
    public void initListener() {
        // checkProduct accepts only ProdutoId 1, 2 and 3; for other products the button is removed
        // from the layout. A click opens the search dialog only when Connectivity reports internet
        // access, and otherwise does nothing.
        if (checkProduct(ProdutoId)) {
            btnImportInspection.setText(getString(R.string.str_btn_import_inspection));
            btnImportInspection.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**
                             * Validate internet
                             */
                            if (Connectivity.isConnectedInternet(DadosGerais.this)) {
                                showAlert();
                            }
                        }
                    }
            );

        } else {
            btnImportInspection.setVisibility(View.GONE);
        }

        spiTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // isShown is true only when the row and all its ancestors are visible, so while
                // both rows are hidden a selection changes nothing in the database.
                if (lPosto.isShown() || lTotalKM.isShown()) {
                    ColetaBusiness coleta = new ColetaBusiness(DadosGerais.this);
                    // Position 0 is Posto: the stored TotalKMDomicilio is zeroed and the KM field
                    // cleared. Position 1 is Domicilio: the stored PostoID is zeroed and the posto
                    // spinner reset. Both writes reach the database at once, before the next save.
                    if (i == 0) {
                        coleta.execSqlFree("UPDATE TBLCOLETA SET TotalKMDomicilio=0 WHERE COLETAID=" + ColetaID);
                        edtTotalKM.setText("");
                        lPosto.setVisibility(View.VISIBLE);
                    } else {
                        coleta.execSqlFree("UPDATE TBLCOLETA SET PostoID=0 WHERE COLETAID=" + ColetaID);
                        spiPosto.setSelection(0, true);
                        lPosto.setVisibility(View.GONE);
                    }
                }
                // Checked after the branch above, so for products accepted by
                // SmartCommand.isProductIMSA the posto row ends hidden whatever position was
                // chosen.
                if (SmartCommand.isProductIMSA(ProdutoId)) {
                    lPosto.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spiUndAllanex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Android delivers an onItemSelected call when the adapter is first laid out.
                    // flagUnidAllanex swallows that first call so the posto list already set up is
                    // not reloaded. onResume clears the flag, so one call is skipped again on each
                    // return to the screen.
                    if (flagUnidAllanex) {
                        PostoBusiness postoBll = new PostoBusiness(DadosGerais.this);
                        // The unit at position i supplies the EmpresaId that filters the postos,
                        // so listaUnidades must match the adapter's entries position by position.
                        listaPostos = (ArrayList) postoBll.GetListSpinnerPosto("Empresa IN ( " + listaUnidades.get(i).getEmpresaId() + " )", "RazaoSocial");

                        // A new adapter is set only when more than one posto comes back; with zero
                        // or one, the spinner keeps its current adapter, moves to its first row,
                        // is disabled, and a toast says the unit has no postos.
                        if (listaPostos.size() > 1) {
                            arrayPostos = new ArrayAdapter<Posto>(
                                    DadosGerais.this,
                                    android.R.layout.simple_spinner_item,
                                    listaPostos
                            );

                            arrayPostos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spiPosto.setAdapter(arrayPostos);
                            spiPosto.setEnabled(true);
                        } else {
                            spiPosto.setSelection(0);
                            spiPosto.setEnabled(false);
                            biblio.mensToast("Não existem postos para esta unidade.", true);
                        }

                    }
                    flagUnidAllanex = true;
                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    boolean flagUnidAllanex = false;

    /**
     * Rebuilds the form on each return to the screen in this order: clear the PosicaoLaudo
     * preferences, load field rules, fill the spinners, show numbers and dates, apply the
     * booking's choices, load any stored coleta, save, then apply focus, checks and product rules.
     * Any exception stops the rest and shows the open-error toast.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Constants.execOnPause = false;
        flagUnidAllanex = false;
        try {

            // Apaga posição da foto que estava numa sessão
            SharedPreferences sharedpreferences = this.getSharedPreferences("PosicaoLaudo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.clear();
            // commit writes synchronously, so the preferences are already empty on storage when
            // the rest of onResume runs.
            editor.commit();

            linearPai.setVisibility(View.VISIBLE);
            // Rules are read for the DadosGerais screen with the current Seguimento_2, which on a
            // later resume is the value loaded from the stored coleta.
            interpreta = new InterpretaModulos(this, this, Seguimento_2);
            CamposRegras = interpreta.HabilitadaCampos("DadosGerais", ClienteId, ProdutoId);

            // Must run before any setSelection below, since each selection is an index into the
            // lists this fills.
            populaSppiners();

            if (Seguimento_2 == Seguimento.Varejo && NrColetaVarejo != null) {
                NrColeta = NrColetaVarejo;
            }

            // For Atacado the coleta number comes from the stored row, and a missing row keeps the
            // NrColeta from the extras. For any other segment the number row is hidden.
            if (Seguimento_2 == Seguimento.Atacado) {
                Coleta coleta_ = new Coleta();
                ColetaBusiness coletaBll = new ColetaBusiness(this);
                coleta_ = (Coleta) coletaBll.GetById("ColetaID='" + ColetaID + "'");
                if (coleta_ != null) {
                    NrColeta = coleta_.getNrColeta();
                    // The number is shown only when ColetaIDAllanex is not "0".
                    if (!biblio.comparaString(coleta_.getColetaIDAllanex(), "0")) {
                        edtNumeroVistoria.setText(NrColeta);
                    }
                }
            } else {
                lNumeroVistoria.setVisibility(View.GONE);
            }

            // Shows the inspector from the static Usuarios fields as ID - name.
            edtVistoriador.setText(Usuarios._VistoriadorID + " - " + Usuarios._Nome);

            // A NrSolicitacao containing the text "0." is not copied into the field, which then
            // keeps its layout text or a stored 11-character number set later by
            // preencheDadosGerais.
            if (!NrSolicitacao.contains("0.")) {
                edtNrSolicitacao.setText(NrSolicitacao);
            }

            // Editable only for a coleta started without a solicitation; insertDadosGerais reads
            // this field back only when its trimmed text has 11 characters.
            edtNrSolicitacao.setEnabled(ColetaSemSolicitacao);

            // Null and empty both clear the field; any other value goes through
            // biblio.converteDataParaEn.
            if (DtaMarcacao == null) {
                edtDtaMarcacao.setText("");
            } else if (DtaMarcacao.length() == 0) {
                edtDtaMarcacao.setText("");
            } else {
                edtDtaMarcacao.setText(biblio
                        .converteDataParaEn(DtaMarcacao));
            }

            // The saved value and the field both start as the current date and time in yyyy-MM-dd
            // HH:mm:ss, and preencheDadosGerais replaces them when a stored coleta exists. The
            // start field holds only HH:mm:ss and is saved as DataCadastro.
            this.dataRealizacao = biblio.retornaDataAtualString("yyyy-MM-dd")
                    + " " + biblio.retornaHoraAtual("HH:mm:ss");
            edtDtaRealizacao.setText(biblio.retornaDataAtualString("yyyy-MM-dd")
                            + " " + biblio.retornaHoraAtual("HH:mm:ss")
            );

            edtHoraInicio.setText(biblio.retornaHoraAtual("HH:mm:ss"));

            // The booking is looked up by NrSolicitacao, with sqlLiteral quoting the number as an
            // SQL string literal.
            MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
            MarcacaoVP marcaoVp = new MarcacaoVP();
            marcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao=" + sqlLiteral(NrSolicitacao));

            if (marcaoVp != null) {

                // Only a non-empty ColetaReferenciaId replaces referenceID; a non-numeric one
                // throws in parseInt and ends onResume in its catch.
                if (marcaoVp.getColetaReferenciaId() != null && !marcaoVp.getColetaReferenciaId().equals("")) {
                    DadosGerais.referenceID = Integer.parseInt(marcaoVp.getColetaReferenciaId());
                }

                // A TipoMarcacao of "P" selects Tipo position 0 and hides the KM row; any other
                // value selects position 1 and shows it. The KM row is hidden again further down
                // whatever is chosen here.
                if (biblio.comparaString(marcaoVp.getTipoMarcacao(), "P")) {
                    lTotalKM.setVisibility(View.GONE);
                    spiTipo.setSelection(0);
                } else {
                    lTotalKM.setVisibility(View.VISIBLE);
                    spiTipo.setSelection(1);
                }


                // Searches listaPostos as it stands now; populaSppiners does not fill it, so until
                // the unit listener or posicionaPosto has loaded postos the search finds nothing.
                // The loop does not stop early, so the last matching index wins.
                if (marcaoVp.getPosID() > 0) {
                    for (int i = 0; i < listaPostos.size(); i++) {
                        if (biblio.comparaString(String.valueOf(listaPostos.get(i).getPostoID()), String.valueOf(marcaoVp.getPosID()))) {
                            spiPosto.setSelection(i);
                        }
                    }
                } else {
                    spiPosto.setSelection(0);
                }


                // Finalidade is matched by its text, the last match winning; an empty booking
                // value selects the first entry.
                if (marcaoVp.getFinalidade().length() > 0) {
                    for (int i = 0; i < listaFinalidades.size(); i++) {
                        if (biblio.comparaString(String.valueOf(listaFinalidades.get(i).getFinalidade()), String.valueOf(marcaoVp.getFinalidade()))) {
                            spiFinalidade.setSelection(i);
                        }
                    }
                } else {
                    spiFinalidade.setSelection(0);
                }

                try {
                    EmpresaBusiness empresaBll = new EmpresaBusiness(this);
                    Empresa empresa = new Empresa();
                    // The unit is matched by comparing each spinner entry's toString with
                    // String.valueOf of the looked-up Empresa, which gives "null" when no company
                    // matches. Any exception selects the first unit.
                    empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + marcaoVp.getEmpresaRealizou());

                    for (int i = 0; i < listaUnidades.size(); i++) {
                        if (biblio.comparaString(spiUndAllanex.getItemAtPosition(i).toString(), String.valueOf(empresa))) {
                            spiUndAllanex.setSelection(i);
                        }
                    }

                } catch (Exception e) {
                    spiUndAllanex.setSelection(0);
                }
            }

            lTotalKM.setVisibility(View.GONE);

            // Order matters here. preencheDadosGerais loads any stored coleta and sets isUpdate,
            // ColetaID and ColetaIDAllanex, so the save that follows updates that row instead of
            // inserting a second one.
            preencheDadosGerais();
            insertDadosGerais();

            if (campoComFocus.length() > 0) {
                interpreta.posicionaCampoObrigatorio(campoComFocus);
            }

            // ColetaIDAllanex is "0" unless a stored coleta supplied another value.
            interpreta.verificaCriticas(Integer.parseInt(ColetaIDAllanex), "DadosGerais");

            // ProdutoId 8 hides the situacao row; the selected situacao is still saved.
            if (ProdutoId == 8) {
                lSituacao.setVisibility(View.GONE);
            }

            // For ProdutoId 1 or 2 the unit spinner is locked to the choice made above.
            if (ProdutoId == 1 || ProdutoId == 2) {
                spiUndAllanex.setEnabled(false);
            }

            // DESABILITAR TELA DE DADOS GERAIS
            if (TransmitidaSucesso) {
                // Runs after the save, so a coleta already transmitted is still written once on
                // each resume before its fields are disabled.
                interpreta.DesabilitaCampos("DadosGerais", ClienteId, ProdutoId);
            }

            lTotalKM.setVisibility(View.GONE);

            // Called after the save so that ColetaID is the generated key when the constatacao
            // list is checked and seeded.
            verificarListaConstatacao();

        } catch (Exception ex) {
            biblio.mensToast(getString(R.string.str_alert_erro_open_inspection), true);
            Log.d("Error: ", ex.getMessage());
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Takes the company code from the first three characters of NrColeta with up to two leading
     * zeros dropped: "123..." gives "123", "045..." gives "45", "007..." gives "7". Returns true
     * when the stored coleta with that NrColeta has a different EmpresaID. NrColeta needs at least
     * three characters and a stored coleta, or the call throws.
     */
    protected boolean NrColetaDiferenteUnidadeTabela(String NrColeta) {
        String Empresa = NrColeta.substring(0, 3);
        if (biblio.comparaString(NrColeta.substring(0, 2), "00")) {
            Empresa = NrColeta.substring(2, 3);
        } else if (biblio.comparaString(NrColeta.substring(0, 1), "0")) {
            Empresa = NrColeta.substring(1, 3);
        }
        ColetaBusiness coletaBusiness = new ColetaBusiness(this);
        Coleta coleta = new Coleta();
        coleta = (Coleta) coletaBusiness.GetById("NrColeta=" + sqlLiteral(NrColeta));
        return !biblio.comparaString(String.valueOf(coleta.getEmpresaID()), Empresa);
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside, so ab'c becomes 'ab''c'.
     * String.valueOf turns a null argument into the text null, which is then quoted as a literal.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Uses the same company-code rule as NrColetaDiferenteUnidadeTabela, so "007..." looks up
     * NsuEmpresa=7, and returns what GetById gives for that key. NrColeta needs at least three
     * characters.
     */
    protected Empresa getNrUnidade(String NrColeta) {
        String Empresa = NrColeta.substring(0, 3);
        if (biblio.comparaString(NrColeta.substring(0, 2), "00")) {
            Empresa = NrColeta.substring(2, 3);
        } else if (biblio.comparaString(NrColeta.substring(0, 1), "0")) {
            Empresa = NrColeta.substring(1, 3);
        }
        EmpresaBusiness empresaBll = new EmpresaBusiness(this);
        Empresa empresa = new Empresa();
        empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + Empresa);
        return empresa;
    }

    /**
     * Saves the form as one coleta row and one solicitante row. With isUpdate false it inserts
     * both and adopts the generated ColetaID; otherwise it updates them by ColetaID. A completed
     * save then publishes the IDs to the other tabs, queues the transmission row and marks the
     * booking pending. Any exception is logged and skips every step after it.
     */
    private void insertDadosGerais() {
        try {
            InterpretaModulos interpreta = new InterpretaModulos(this, this, Seguimento_2);

            String retorno = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));

            // A result longer than two characters is shown as a toast, but the save below goes on
            // regardless, so missing mandatory fields do not block it.
            if (retorno.length() > 2) {
                biblio.mensToast(retorno, true);
            }

            Coleta coleta = new Coleta();
            ColetaSolicitante coletaSolicitante = new ColetaSolicitante();
            coletaSolicitante.setNome(edtSolicitante.getText().toString());
            coletaSolicitante.setTelefone(edtlTelSolicitante.getText().toString());
            coletaSolicitante.setEmail(edtEmailSolicitante.getText().toString());

            // The typed number is used only when its trimmed text has exactly 11 characters, and
            // then loses every non-digit: "123.456.789" becomes "123456789". Otherwise the digits
            // of NrSolicitacao are saved.
            if (edtNrSolicitacao.getText().toString().trim().length() == 11) {
                coletaSolicitante.setNrSolicitacao(edtNrSolicitacao.getText().toString().replaceAll("[^0-9]", ""));
            } else {
                coletaSolicitante.setNrSolicitacao(NrSolicitacao.replaceAll("[^0-9]", ""));
            }

            if (Seguimento_2 == Seguimento.Atacado) {
                coleta.setClienteID(ClienteId);
                coleta.setParceiroId(0);
            } else {
                coleta.setClienteID(0);
                coleta.setParceiroId(ClienteId);
            }

            coleta.setNrColeta(NrColeta);
            coleta.setColetaOrigemID(1);
            // Stores the Tipo spinner position directly: 0 for Posto, 1 for Domicilio.
            coleta.setVistoriaDomicilio(spiTipo.getSelectedItemPosition());

            // A posto is saved only when listaPostos is non-empty and its entry at index 1 has a
            // non-empty EmpresaID; the selected entry then supplies PostoID. With a one-entry list
            // get(1) throws and the catch stores 0.
            try {
                if(listaPostos.size() > 0) {
                    if(!biblio.comparaString(listaPostos.get(1).getEmpresaID(), "")) {
                        coleta.setPostoID(listaPostos.get(spiPosto.getSelectedItemPosition()).getPostoID());
                    } else {
                        coleta.setPostoID(0);
                    }
                } else {
                    coleta.setPostoID(0);
                }
            } catch (Exception e) {
                coleta.setPostoID(0);
            }

            // An empty KM field saves 0; a non-numeric one throws in parseInt and the whole save
            // is skipped.
            if (edtTotalKM.getText().toString().length() > 0) {
                coleta.setTotalKMDomicilio(Integer.parseInt(edtTotalKM.getText().toString()));
            } else {
                coleta.setTotalKMDomicilio(0);
            }

            // EmpresaID is 0 when the user has no units; otherwise the selected position indexes
            // listaUnidades.
            coleta.setEmpresaID(listaUnidades.size() > 0 ? listaUnidades.get(spiUndAllanex.getSelectedItemPosition()).getEmpresaId() : 0);
            coleta.setVistoriadorID(Usuarios._VistoriadorID);
            // The product ID is the text before the first "-" of the Produto extra, so "12-ABC"
            // saves 12. The product spinner itself is not read.
            coleta.setProdutoID(Integer.parseInt(listaProdutos.get(0).split("-")[0]));
            // Finalidade and situacao come from the selected positions; an empty list gives
            // position -1, the lookup throws and the save is skipped.
            coleta.setFinalidadeID(listaFinalidades.get(spiFinalidade.getSelectedItemPosition()).getFinalidadeId());
            coleta.setSituacaoID(listaSituacao.get(spiSituacao.getSelectedItemPosition()).getSituacaoId());
            // DataCadastro takes the start field's text: the bare time on a new coleta, or the
            // stored DataCadastro after a reload.
            coleta.setDataCadastro(edtHoraInicio.getText().toString());
            coleta.setDataRealizacao(dataRealizacao);
            coleta.setLoginInclusao(Usuarios._Usuario);
            coleta.setColetaIDAllanex(ColetaIDAllanex);
            coleta.setDataRealizacaoFinal("");
            coleta.setColetaSemSolicitacao(ColetaSemSolicitacao ? 1 : 0);

            // Provisional coordinates; both branches below set them again after reading
            // LocationDbAdapter.
            coleta.setLatInicio(String.valueOf(lat));
            coleta.setLongInicio(String.valueOf(lon));
            coleta.setSeguimento(Seguimento_2);

            ColetaBusiness coletaBll = new ColetaBusiness(this);
            ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(this);

            // New coleta: reads coordinates, inserts the coleta, then inserts the solicitante
            // under the generated key.
            if (!isUpdate) {
                horaFinalizacao = "";

                LocationDbAdapter dbAdapter = new LocationDbAdapter(getApplicationContext());
                dbAdapter.open();
                // Columns 2 and 3 of the first coordinates row hold latitude and longitude as
                // text; with no row the current lat and lon stay.
                Cursor c = dbAdapter.getCoordenadas();
                c.moveToFirst();

                if (c.getCount() > 0) {
                    lat = Double.parseDouble(c.getString(2));
                    lon = Double.parseDouble(c.getString(3));
                }
                c.close();
                dbAdapter.close();
                coleta.setLatInicio(String.valueOf(lat));
                coleta.setLongInicio(String.valueOf(lon));

                Coleta coleta_;
                coleta_ = new Coleta();

                // Insert returns the new row's generated ColetaID.
                coleta_ = (Coleta) coletaBll.GetById("ColetaID=" + coletaBll.Insert(coleta));
                // From here ColetaID is the generated key, which later saves and the published
                // static fields use.
                ColetaID = coleta_.getColetaID();
                coletaSolicitante.setColetaID(coleta_.getColetaID());
                coletaSolicitanteBusiness.Insert(coletaSolicitante);

                // Done only in the insert branch, so a device is connected once per new coleta.
                if (finalizar) {
                    Transmissao.connectDevicesCollection(this, deviceID, coleta_.getColetaID());
                }
                // Set before posicionaPosto, so even if that lookup throws, the next save updates
                // the new row.
                isUpdate = true;

                // Looks the new row up by NrColeta to load and select the postos of its unit; a
                // failure there lands in the outer catch and skips publishing the IDs for this
                // save.
                posicionaPosto();

            } else {
                LocationDbAdapter dbAdapter = new LocationDbAdapter(getApplicationContext());
                dbAdapter.open();
                Cursor c = dbAdapter.getCoordenadas();
                c.moveToFirst();

                // Coordinates are read only while lat is still 0, so values loaded from the stored
                // row are kept.
                if (c.getCount() > 0 && lat == 0) {
                    lat = Double.parseDouble(c.getString(2));
                    lon = Double.parseDouble(c.getString(3));
                }

                c.close();
                dbAdapter.close();

                coleta.setDataRealizacaoFinal(horaFinalizacao);   // guarda data da Finalização

                coleta.setLatInicio(String.valueOf(lat));
                coleta.setLongInicio(String.valueOf(lon));
                // Both updates are keyed by the ColetaID loaded or generated earlier, and
                // DataRealizacaoFinal keeps the stored finalization time.
                coletaBll.Update(coleta, "ColetaID='" + ColetaID + "'");

                coletaSolicitante.setColetaID(ColetaID);
                coletaSolicitanteBusiness.Update(coletaSolicitante, "ColetaId=" + ColetaID);
            }

            // Other tabs read the coleta through these static fields, so they are refreshed on
            // every save, after ColetaID is final. ColetaID and ColetaIDAllanex must be numeric
            // text. If parseInt throws, the outer catch skips the queueing and status updates
            // below.
            DadosCliente.ColetaID = Integer.parseInt(ColetaID);
            DadosCorretora.ColetaID = Integer.parseInt(ColetaID);
            Proponente.ColetaID = Integer.parseInt(ColetaID);
            DadosVeiculos.ColetaID = Integer.parseInt(ColetaID);
            Acessorios.ColetaID = Integer.parseInt(ColetaID);
            Transmissao.ColetaID = Integer.parseInt(ColetaID);
            DadosAvaria.ColetaID = Integer.parseInt(ColetaID);
            FotosLaudo.ColetaID = Integer.parseInt(ColetaID);
            DadosVeiculoCarga.ColetaID = Integer.parseInt(ColetaID);
            LaudoComplementar.ColetaID = Integer.parseInt(ColetaID);
            BomRisco.ColetaID = Integer.parseInt(ColetaID);
            AcessoriosVarejo.ColetaID = Integer.parseInt(ColetaID);
            DadosPneus.ColetaID = Integer.parseInt(ColetaID);
            DadosFreios.ColetaID = Integer.parseInt(ColetaID);
            SupplementalTabActivity.ColetaID = Integer.parseInt(ColetaID);
            ServicosAdicionaisActivity.ColetaID = Integer.parseInt(ColetaID);

            // Only twelve of the sixteen classes above receive ColetaIDAllanex; Acessorios,
            // DadosAvaria, SupplementalTabActivity and ServicosAdicionaisActivity get the local
            // key alone.
            DadosCliente.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            DadosCorretora.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            Proponente.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            DadosVeiculos.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            DadosVeiculoCarga.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            FotosLaudo.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            LaudoComplementar.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            BomRisco.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            AcessoriosVarejo.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            Transmissao.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            DadosPneus.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);
            DadosFreios.ColetaIDAllanex = Integer.parseInt(ColetaIDAllanex);

            // Runs after the IDs are published and needs a numeric ColetaID.
            IncluirFilaTransmissao();

            MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
            // Each save that reaches this point sets the booking's status back to
            // Status.COLETA_PENDENTE.
            marcacaoVPBll.execSqlFree("UPDATE tblMarcacaoVP SET status='" + Status.COLETA_PENDENTE + "' WHERE NrSolicitacao=" + sqlLiteral(NrSolicitacao));

            ColetaPreLaudoBusiness coletaPreLaudoBll = new ColetaPreLaudoBusiness(this);
            // Links the booking's pre-laudo rows to this coleta by storing ColetaID on every row
            // with the same NrSolicitacao.
            coletaPreLaudoBll.execSqlFree("UPDATE tblColetaPreLaudo SET ColetaID=" + sqlLiteral(ColetaID) + " WHERE NrSolicitacao=" + sqlLiteral(NrSolicitacao));

            if (ColetaSemSolicitacao) {
                edtNrSolicitacao.setEnabled(true);
            }

            // A NrSolicitacao containing "/" blanks the stored solicitante number after the write
            // above stored its digits, so "12/34" is first saved as "1234" and then cleared.
            if (NrSolicitacao.contains("/")) {
                coletaSolicitante.setNrSolicitacao("");
                coletaSolicitanteBusiness.Update(coletaSolicitante, "ColetaId=" + ColetaID);
            }


        } catch (Exception e){
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Saves whenever the activity pauses, so typed values are written before another screen takes
     * over; onResume saves again after reloading.
     */
    @Override
    protected void onPause() {
        super.onPause();
        insertDadosGerais();
    }

    /**
     * Loads the stored coleta for ColetaID into the form. When none exists, it prefills the
     * requester fields from the booking instead. It also sets ColetaID, ColetaIDAllanex, lat, lon,
     * horaFinalizacao, Seguimento_2 and isUpdate from the stored row.
     */
    private void preencheDadosGerais() {
        ColetaBusiness coletaBusiness = new ColetaBusiness(this);
        Coleta coleta = new Coleta();
        coleta = (Coleta) coletaBusiness.GetById("ColetaID='" + ColetaID + "'");

        if (coleta != null) {
            ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(this);
            ColetaSolicitante coletaSolicitante = new ColetaSolicitante();
            coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById("ColetaId='" + coleta.getColetaID() + "'");

            FinalidadeBusiness finalidadeBll = new FinalidadeBusiness(this);
            Finalidade finalide = new Finalidade();
            finalide = (Finalidade) finalidadeBll.GetById("FinalidadeId='" + coleta.getFinalidadeID() + "'");

            SituacaoBusiness situacaoBll = new SituacaoBusiness(this);
            Situacao situacao = new Situacao();
            situacao = (Situacao) situacaoBll.GetById("SituacaoId='" + coleta.getSituacaoID() + "'");

            // Selects the entry whose toString equals String.valueOf of the looked-up finalidade
            // or situacao. With no match, or a null lookup giving "null", the selection stays as
            // it was; with several matches the last wins.
            for (int i = 0; i < listaFinalidades.size(); i++) {
                if (biblio.comparaString(spiFinalidade.getItemAtPosition(i).toString(), String.valueOf(finalide))) {
                    spiFinalidade.setSelection(i);
                }
            }

            for (int i = 0; i < listaSituacao.size(); i++) {
                if (biblio.comparaString(spiSituacao.getItemAtPosition(i).toString(), String.valueOf(situacao))) {
                    spiSituacao.setSelection(i);
                }
            }

            try {
                UsuariosBusiness usuariosBll = new UsuariosBusiness(this);
                Usuarios usuarios = new Usuarios();
                // Rebuilds the unit list from the user's Empresas text with semicolons turned into
                // commas: "3;5;9" gives NsuEmpresa IN ( 3,5,9 ).
                usuarios = (Usuarios) usuariosBll.GetById("USUARIO=" + sqlLiteral(Usuarios._Usuario) + " AND SENHA=" + sqlLiteral(Usuarios._Senha));
                String empresas = usuarios.getEmpresas();

                EmpresaBusiness empresaBll = new EmpresaBusiness(this);
                listaUnidades = (ArrayList) empresaBll.GetListSpinnerEmpresas("NsuEmpresa IN ( " + empresas.replace(";", ",") + " )", "RazaoSocialouNome");

                boolean existeEmpresaParaUsuario = false;

                // Checks that the stored EmpresaID is among the user's units. If so that unit is
                // selected; if not the spinner gets a new adapter over the reloaded list, which
                // shows its first unit, and the next save stores that unit instead.
                for (int i = 0; i < listaUnidades.size(); i++) {
                    if(listaUnidades.get(i).getEmpresaId() == coleta.getEmpresaID()) {
                        existeEmpresaParaUsuario = true;
                    }
                }

                if (existeEmpresaParaUsuario) {
                    Empresa empresa = new Empresa();
                    empresa = (Empresa) empresaBll.GetById("NsuEmpresa=" + coleta.getEmpresaID());

                    for (int i = 0; i < listaUnidades.size(); i++) {
                        if (biblio.comparaString(spiUndAllanex.getItemAtPosition(i).toString(), String.valueOf(empresa))) {
                            spiUndAllanex.setSelection(i);
                        }
                    }
                } else {
                    arrayUnidades = new ArrayAdapter<Empresa>(this,
                            android.R.layout.simple_spinner_item, listaUnidades);

                    arrayUnidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiUndAllanex.setAdapter(arrayUnidades);
                }

            } catch (Exception e) {
                // Any failure in the unit lookup, such as a user whose Empresas value is null,
                // falls back to the first unit.
                spiUndAllanex.setSelection(0);
            }

            // Runs outside the try above; posicionaPosto looks the coleta up by NrColeta, and an
            // exception there ends onResume in its catch before the save.
            posicionaPosto();


            if (coletaSolicitante != null) {
                edtSolicitante.setText(coletaSolicitante
                        .getNome());
                edtEmailSolicitante.setText(coletaSolicitante
                        .getEmail());
                edtlTelSolicitante.setText(coletaSolicitante
                        .getTelefone());
                // Only an 11-character stored number is shown, the same length insertDadosGerais
                // needs to read the field back.
                if (coletaSolicitante.getNrSolicitacao().length() == 11) {
                    edtNrSolicitacao.setText(coletaSolicitante
                            .getNrSolicitacao());
                }
            }

            // The stored 0 or 1 selects Posto or Domicilio. Changing the selection can fire the
            // Tipo listener, which writes PostoID or TotalKMDomicilio to the database while a row
            // is visible.
            spiTipo.setSelection(coleta.getVistoriaDomicilio(), true);

            if (coleta.getVistoriaDomicilio() == 0) {
                lTotalKM.setVisibility(View.GONE);
                lPosto.setVisibility(View.VISIBLE);
            } else {
                lTotalKM.setVisibility(View.VISIBLE);
                lPosto.setVisibility(View.GONE);

                // The KM text is filled only for a value above 0, so a stored 0 leaves the field
                // empty.
                if (coleta.getTotalKMDomicilio() > 0) {
                    edtTotalKM
                            .setText(String.valueOf(coleta.getTotalKMDomicilio()));
                }
            }

            dataRealizacao = coleta.getDataRealizacao();

            if(!(coleta.getDataRealizacao().length() > 18)) {
                coleta.getDataRealizacao();
            } else{
                biblio.converteDataParaPt(coleta.getDataRealizacao());
            }
            // The field shows the stored DataRealizacao text as it was saved.
            edtDtaRealizacao.setText(dataRealizacao);

            edtHoraInicio.setText(coleta.getDataCadastro());
            if (!biblio.comparaString(coleta.getColetaIDAllanex(), "0")) {
                edtNumeroVistoria.setText(coleta.getNrColeta());
            }

            ColetaID = coleta.getColetaID();
            ColetaIDAllanex = coleta.getColetaIDAllanex();
            // Coordinates are parsed only when the stored text is neither null nor "null"; any
            // other non-numeric text throws and ends onResume in its catch before the save.
            if (coleta.getLatInicio() != null && !biblio.comparaString(coleta.getLatInicio(), "null"))
                lat = Double.parseDouble(coleta.getLatInicio());
            if (coleta.getLongInicio() != null && !biblio.comparaString(coleta.getLongInicio(), "null"))
                lon = Double.parseDouble(coleta.getLongInicio());
            horaFinalizacao = coleta.getDataRealizacaoFinal();
            Seguimento_2 = coleta.getSeguimento();
            isUpdate = true;

        } else {
            MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
            MarcacaoVP marcaoVp = new MarcacaoVP();
            marcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao=" + sqlLiteral(NrSolicitacao));
            if (marcaoVp != null) {

                // Each booking value replaces its field only when non-empty. isUpdate stays false
                // here, so the save that follows inserts a new coleta.
                if (marcaoVp.getNmContato().length() > 0) {
                    edtSolicitante.setText(marcaoVp.getNmContato());
                }
                if (marcaoVp.getFnSolicitante().length() > 0) {
                    edtlTelSolicitante.setText(marcaoVp.getFnSolicitante());
                }
                if (marcaoVp.getEmSolicitante().length() > 0) {
                    edtEmailSolicitante.setText(marcaoVp
                            .getEmSolicitante());
                }
            }
        }

    }

    /**
     * Loads the postos of the unit stored on the coleta with this NrColeta and selects its stored
     * posto. That coleta must exist, since its PostoID and EmpresaID are read without a null
     * check.
     */
    public void posicionaPosto() {
        ColetaBusiness coletaBusiness = new ColetaBusiness(this);
        Coleta coleta = new Coleta();
        coleta = (Coleta) coletaBusiness.GetById("NrColeta=" + sqlLiteral(NrColeta));

        PostoBusiness postoBll = new PostoBusiness(this);
        Posto posto = new Posto();

        posto = (Posto) postoBll.GetById("NsuPosto='" + coleta.getPostoID() + "'");

        listaPostos = (ArrayList) postoBll.GetListSpinnerPosto("Empresa IN ( " + coleta.getEmpresaID() + " )", "RazaoSocial");

        // With more than one posto the spinner gets a new adapter and the entry whose toString
        // equals the stored posto's is selected, the last match winning. With one or none it keeps
        // its adapter, moves to its first row and is disabled.
        if (listaPostos.size() > 1) {
            arrayPostos = new ArrayAdapter<Posto>(
                    this,
                    android.R.layout.simple_spinner_item,
                    listaPostos
            );

            arrayPostos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiPosto.setAdapter(arrayPostos);

            for (int i = 0; i < listaPostos.size(); i++) {
                if (biblio.comparaString(spiPosto.getItemAtPosition(i).toString(), String.valueOf(posto))) {
                    spiPosto.setSelection(i);
                }
            }
        } else {
            spiPosto.setSelection(0);
            spiPosto.setEnabled(false);
        }
    }

    /**
     * Fills the finalidade, situacao, tipo, unit and product spinners. Finalidade type: Varejo
     * uses 4; otherwise ProdutoId 2 gives 2, 3 gives 6, 4 gives 7 and any other gives 1. Situacao
     * type is 5 for ProdutoId 3 and 1 otherwise. Both lists keep only rows with Excluido 0.
     */
    private void populaSppiners() {
        UsuariosBusiness usuariosBll = new UsuariosBusiness(this);
        Usuarios usuarios = new Usuarios();
        // The user row is found by the static login and password, and its semicolon-separated
        // Empresas text limits the units offered. A missing row or a null Empresas throws and ends
        // onResume in its catch.
        usuarios = (Usuarios) usuariosBll.GetById("USUARIO=" + sqlLiteral(Usuarios._Usuario) + " AND SENHA=" + sqlLiteral(Usuarios._Senha));
        String empresas = usuarios.getEmpresas();

        FinalidadeBusiness finalidadeBll = new FinalidadeBusiness(this);
        String TipoIdFinalidade = "1";

        if (Seguimento.Varejo == Seguimento_2) {
            TipoIdFinalidade = "4";
        } else {
            if (ProdutoId == 2) {
                TipoIdFinalidade = "2";
            } else if (ProdutoId == 3) {
                TipoIdFinalidade = "6";
            } else if (ProdutoId == 4) {
                TipoIdFinalidade = "7";
            }
        }

        listaFinalidades = (ArrayList) finalidadeBll.GetListSpinnerFinalidade("Excluido=0 and TipoId=" + TipoIdFinalidade, "Finalidade");

        String TipoIdSituacao = "1";

        if (ProdutoId == 3)
            TipoIdSituacao = "5";

        SituacaoBusiness situacaoBll = new SituacaoBusiness(this);
        listaSituacao = (ArrayList) situacaoBll.GetListSpinnerSituacao("Excluido=0 and TipoId=" + TipoIdSituacao, "Situacao");

        EmpresaBusiness empresaBll = new EmpresaBusiness(this);
        listaUnidades = (ArrayList) empresaBll.GetListSpinnerEmpresas("NsuEmpresa IN ( " + empresas.replace(";", ",") + " )", "RazaoSocialouNome");
        // listaTipoVistoria and listaProdutos are final and reused across resumes, so they are
        // cleared first; without that each resume would append another copy of the entries.
        listaTipoVistoria.clear();
        listaTipoVistoria.add("Posto");
        listaTipoVistoria.add("Domicilio");

        listaProdutos.clear();
        listaProdutos.add(Produto);

        // ArrayAdapter keeps the list object it receives, so assigning a new list to a field later
        // changes the spinner only when a new adapter is set, as the posto code does.
        arrayFinalidades = new ArrayAdapter<Finalidade>(
                this,
                android.R.layout.simple_spinner_item,
                listaFinalidades
        );

        arrayFinalidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiFinalidade.setAdapter(arrayFinalidades);

        arraySituacao = new ArrayAdapter<Situacao>(
                this,
                android.R.layout.simple_spinner_item,
                listaSituacao
        );

        arraySituacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiSituacao.setAdapter(arraySituacao);

        arrayTipoVistoria = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                listaTipoVistoria
        );

        arrayTipoVistoria
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiTipo.setAdapter(arrayTipoVistoria);



        arrayUnidades = new ArrayAdapter<Empresa>(
                this,
                android.R.layout.simple_spinner_item,
                listaUnidades
        );

        arrayUnidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiUndAllanex.setAdapter(arrayUnidades);

        arrayProdutos = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                listaProdutos
        );

        arrayProdutos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiProduto.setAdapter(arrayProdutos);
        // The product spinner only displays Produto; insertDadosGerais reads listaProdutos
        // directly.
        spiProduto.setEnabled(false);
    }

    /**
     * Keeps one queue row per coleta with TipoTransmissao "L". A new row starts pending with zero
     * attempts; an existing row only has Tentativas set to 1 and is written back with its other
     * fields as read.
     */
    private void IncluirFilaTransmissao() {
        ColetaTransmissaoBusiness bll = new ColetaTransmissaoBusiness(this);

        ColetaTransmissao coletaTransmissao = new ColetaTransmissao();
        coletaTransmissao.setNrSolicitacao(0L);
        coletaTransmissao.setColetaID(Integer.parseInt(ColetaID));
        coletaTransmissao.setData("");
        coletaTransmissao.setStatus(Status.COLETA_PENDENTE);
        coletaTransmissao.setTipoTransmissao("L");
        coletaTransmissao.setTentativas(0);
        coletaTransmissao.setVistoriadorID(Usuarios._VistoriadorID);
        coletaTransmissao.setObservacao("");

        ColetaTransmissao coletaTransmissao_;
        coletaTransmissao_ = new ColetaTransmissao();
        coletaTransmissao_ = (ColetaTransmissao) bll.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");
        if (coletaTransmissao_ == null) {
            bll.Insert(coletaTransmissao);
        } else {
            coletaTransmissao_.setTentativas(1);
            bll.Update(coletaTransmissao_, "ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
        }
    }

    /**
     * With finalizar set the screen closes at once with a slide animation; otherwise
     * biblio.dialogConfirmeRetornoLaudo handles the back press.
     */
    @Override
    public void onBackPressed() {
        if (finalizar) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else {
            biblio.dialogConfirmeRetornoLaudo(this);
        }
    }

    /**
     * Opens the search dialog. The LengthFilter caps input at 8 characters and the click handler
     * rejects empty or shorter text, so only exactly 8 characters reach seachInspection. Cancel
     * closes the dialog without searching.
     */
    public void showAlert() {
        try {
            dialogWithEdittext = new Dialog(this);
            dialogWithEdittext.setContentView(R.layout.dialog_elegance_edittext_with_button);
            dialogWithEdittext.setTitle(getResources().getString(R.string.str_btn_import_inspection));

            final EditText edtResposta = (EditText) dialogWithEdittext.findViewById(R.id.edtResposta);
            int maxLength = 8;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            edtResposta.setFilters(fArray);

            TextView txtRespEdit = (TextView) dialogWithEdittext.findViewById(R.id.txtRespEdit);
            final ProgressBar progressBar1 = (ProgressBar) dialogWithEdittext.findViewById(R.id.progressBar1);

            txtRespEdit.setText(getString(R.string.str_alert_info_message_import_inspection));

            AllCapsButton btnImport = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption1);
            btnImport.setTextUppercase(getResources().getString(R.string.str_btn_search));
            btnImport.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							final String text = edtResposta.getText().toString();
                            Keyboard.hideKeyboard(DadosGerais.this, v);
                            if (text.isEmpty()) {
                                toast.show(R.drawable.ic_cancel_white_48dp, getResources().getString(R.string.str_alert_info_field_empty));

                            } else if (text.length() < 8) {
                                toast.show(R.drawable.ic_cancel_white_48dp, getResources().getString(R.string.str_alert_info_field_less_8_caracters));

                            } else {
                                // The input is hidden rather than the dialog closed;
                                // CarregarColetaAsyncTask dismisses the dialog when the search
                                // ends.
                                progressBar1.setVisibility(View.VISIBLE);
                                edtResposta.setVisibility(View.GONE);
                                seachInspection(text);
                            }
                        }
                    }
            );

            AllCapsButton btnCancel = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption2);
            btnCancel.setTextUppercase(getResources().getText(R.string.str_btn_cancel).toString());
            btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogWithEdittext.dismiss();
                        }
                    }
            );

            dialogWithEdittext.show();
        }catch (Exception e){
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Starts a new CarregarColetaAsyncTask per search, since an AsyncTask instance can be executed
     * only once.
     */
    public void seachInspection(String inspection) {

        CarregarColetaAsyncTask task = new CarregarColetaAsyncTask();
        task.execute(inspection);
    }

    /**
     * Synchronous form of the search: fetches on the calling thread and, for a matching product,
     * parses the response and shows the same confirmation dialog as CarregarColetaAsyncTask.
     * Returns false only for a null or empty response; a product mismatch, a parse failure or a
     * shown dialog all return true.
     */
    public boolean showInspection(final String inpection) {
        ArrayList<ColetaConstatacaoItem> listQuestionaire;
        boolean reponse = true;
        try {
            listQuestionaire = new ArrayList<>();
            ArrayList<ColetaServicosAdicionais> listaColetaAdditionalServices = new ArrayList<ColetaServicosAdicionais>();

            ServiceWCF wcf = new ServiceWCF(this);
            // BuscarColeta runs on whatever thread calls this method, and its text is kept in
            // dados.
            dados = wcf.BuscarColeta(inpection);
            if (dados == null || dados.equals("")) {
                reponse = false;
            } else {

                JSONObject jsonObj = new JSONObject(dados);
                int jsonProdutoID = jsonObj.getInt("ProdutoID");

                /**
                 * Verified the products in the database JSON.
                 */

                if (ProdutoId != jsonProdutoID) {
                    toast.show(R.drawable.ic_car_import,
                            getResources().getString(R.string.str_alert_info_product_not_compatible));
                    pDialog.dismiss();
                } else {
                    JSONObject jsonDetails;
                    jsonDetails = new JSONObject(jsonObj.getString("Detalhes"));
                    String product = jsonDetails.getString("Produto");

                    JSONObject jsonVehicles = new JSONObject(jsonObj.getString("Veiculo"));
                    final String veiculoModel = jsonVehicles.getString("Modelo");
                    final String veiculoMake = jsonVehicles.getString("Fabricante");
                    final String veiculoYear = jsonVehicles.getString("AnoModelo");
                    final String veiculoNrChassi = jsonVehicles.getString("NrChassi");
                    final String veiculoTypeId = jsonVehicles.getString("VeiculoTipoID");
                    final String veiculoTypeEixoId = jsonVehicles.getString("TipoEixoID");

                    JSONObject jsonTire = new JSONObject(jsonObj.getString("Pneu"));
                    JSONObject jsonTireDetails = new JSONObject(jsonTire.getString("Detalhes"));
                    final String tireFrontDescription = jsonTireDetails.getString("RodaDianteiraDescricao");
                    final String tireRearDescription = jsonTireDetails.getString("RodaTraseiraDescricao");

                    JSONObject jsonBrakes = new JSONObject(jsonObj.getString("Freio"));
                    final String PlacaFreioDianteira = jsonBrakes.getString("PlacaFreioDianteira");
                    final String PlacaFreioTraseira = jsonBrakes.getString("PlacaFreioTraseira");
                    final String TipoABS = jsonBrakes.getString("TipoABS");
                    final String TipoAr = jsonBrakes.getString("TipoAr");
                    final String TipoDisco = jsonBrakes.getString("TipoDisco");
                    final String TipoHidraulico = jsonBrakes.getString("TipoHidraulico");
                    final String TipoTambor = jsonBrakes.getString("TipoTambor");

                    // JSONObject.getString throws when the key is absent, so a response without
                    // Constatacao ends in the catch with no dialog shown.
                    if (jsonObj.getString("Constatacao") != null) {
                        JSONArray jArray = jsonObj.getJSONArray("Constatacao");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            int constRespID = json_data.getInt("ConstatacaoRespostaId");
                            String respTxt = json_data.getString("RespostaTexto");
                            ColetaConstatacaoItem coleta;
                            coleta = new ColetaConstatacaoItem();
                            coleta.setColetaId(Integer.parseInt(ColetaID));
                            coleta.setConstatacaoItemId(json_data.getInt("ConstatacaoItemId"));
                            coleta.setConstatacaoRespostaId(json_data.getInt("ConstatacaoRespostaId"));
                            coleta.setRespostaNumerico(0);
                            coleta.setRespostaTexto(json_data.getString("RespostaTexto"));
                            coleta.setModuloFechado(1);
                            // Items with ConstatacaoRespostaId 0 carry a text answer and are kept
                            // only when that text is neither empty nor "null"; any other item is
                            // kept. So {0, ""} is dropped, {0, "abc"} kept and {5, ""} kept.
                            if (constRespID == 0) {
                                if (!"null".equals(respTxt) && !respTxt.equals("")) {
                                    listQuestionaire.add(coleta);
                                }
                            } else {
                                listQuestionaire.add(coleta);
                            }

                        }
                    }

                    // Unlike in the task, the services are parsed without their own try, so a
                    // missing ServicosAdicionais key ends this method in its catch.
                    if (jsonObj.getString("ServicosAdicionais") != null) {
                        JSONArray jArray = jsonObj.getJSONArray("ServicosAdicionais");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            ColetaServicosAdicionais coleta;
                            coleta = new ColetaServicosAdicionais();
                            coleta.setColetaId(Integer.parseInt(ColetaID));
                            coleta.setComentario(json_data.getString("Comentario"));
                            coleta.setServicoAdicionalId(json_data.getInt("ServicoAdicionalId"));
                            coleta.setServicoAdicionalRespostaId(json_data.getInt("ServicoAdicionalRespostaId"));
                            listaColetaAdditionalServices.add(coleta);
                        }
                    }

                    // The vehicle, tire and brake objects are final so the import button's
                    // listener can capture them.
                    final ColetaVeiculo vehicle = new ColetaVeiculo();
                    vehicle.setFabricante(veiculoMake);
                    vehicle.setAnoModelo(veiculoYear);
                    vehicle.setModelo(veiculoModel);

                    // A JSON null reads back from getString as the text "null", and then the type
                    // is left unset instead of going to parseInt.
                    if (!"null".equals(veiculoTypeId)) {
                        vehicle.setVeiculoTipoID(Integer.parseInt(veiculoTypeId));
                    }

                    if (!"null".equals(veiculoTypeEixoId)) {
                        vehicle.setTipoEixoId(Integer.parseInt(veiculoTypeEixoId));
                    }

                    final ColetaPneu coletaPneu = new ColetaPneu();
                    final ArrayList<RodaTipo> listaRodaTipo = new ArrayList<RodaTipo>();

                    RodaTipoBusiness rodaBll = new RodaTipoBusiness(this);
                    ArrayList<RodaTipo> listaRodaTipo_ = (ArrayList) rodaBll.GetListSpinner("", "");

                    // The wheel type stored is the index of the matching description in the list
                    // from GetListSpinner, not a key from the row: for descriptions A, B, C and a
                    // front value B it is 1. No match leaves the default, and several matches keep
                    // the last.
                    for (int i = 0; i < listaRodaTipo_.size(); i++) {
                        if (biblio.comparaString(listaRodaTipo_.get(i).getDescricao(), tireFrontDescription)) {
                            coletaPneu.setRodaDianteiraTipoId(i);
                        }

                    }

                    for (int i = 0; i < listaRodaTipo_.size(); i++) {
                        if (biblio.comparaString(listaRodaTipo_.get(i).getDescricao(), tireRearDescription)) {
                            coletaPneu.setRodaTraseiraTipoId(i);
                        }
                    }


                    final ColetaFreio coletaFreio = new ColetaFreio();
                    coletaFreio.setPlacaFreioDianteira(PlacaFreioDianteira);
                    coletaFreio.setPlacaFreioTraseira(PlacaFreioTraseira);
                    coletaFreio.setTipoABS(TipoABS);
                    coletaFreio.setTipoAr(TipoAr);
                    coletaFreio.setTipoDisco(TipoDisco);
                    coletaFreio.setTipoHidraulico(TipoHidraulico);
                    coletaFreio.setTipoTambor(TipoTambor);


                    // Shows VIN, model, make and year for confirmation; nothing is written until
                    // the import button is pressed.
                    final Dialog myDialog = new Dialog(this);
                    myDialog.setContentView(R.layout.dialog_elegance_message);
                    myDialog.setTitle(getResources().getString(R.string.str_alert_inspection_requered));

                    final TextView txtRespEdit = (TextView) myDialog.findViewById(R.id.txtRespEdit);
                    final TextView txtTitle = (TextView) myDialog.findViewById(R.id.tvContent);
                    final ProgressBar progressBar1 = (ProgressBar) myDialog.findViewById(R.id.progressBar1);

                    txtRespEdit.setText("VIN: " + veiculoNrChassi + "\nModel: " + veiculoModel + "\nMake: " + veiculoMake + "\nYear: " + veiculoYear);
                    txtTitle.setText("Product: " + product);

                    final AllCapsButton btnImport = (AllCapsButton) myDialog.findViewById(R.id.btnOption1);
                    btnImport.setTextUppercase(getResources().getText(R.string.str_btn_import).toString());
                    btnImport.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressBar1.setVisibility(View.VISIBLE);

                                    // The thread only posts a Runnable, so importInspection, which
                                    // writes the database and shows a toast, runs on the UI thread
                                    // before the progress bar is hidden and the dialog closed.
                                    new Thread() {
                                        public void run() {
                                            DadosGerais.this.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    importInspection(vehicle, coletaPneu, coletaFreio, listQuestionaire, listaColetaAdditionalServices);
                                                    progressBar1.setVisibility(View.GONE);
                                                    myDialog.dismiss();
                                                }
                                            });
                                        }
                                    }.start();
                                }
                            }
                    );

                    AllCapsButton btnCancel = (AllCapsButton) myDialog.findViewById(R.id.btnOption2);
                    btnCancel.setTextUppercase(getResources().getText(R.string.str_btn_cancel).toString());
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            }
                    );

                    myDialog.show();

                }
            }
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return reponse;
    }

    /**
     * Writes the parsed data under the current ColetaID, part by part: vehicle, tires, brakes,
     * constatacao items and extra services. Each part updates the row found for this coleta or
     * inserts one. Any exception is logged and skips the remaining parts and the success toast;
     * parts written before it are not undone here.
     */
    public void importInspection(ColetaVeiculo vehicle, ColetaPneu coletaPneu, ColetaFreio coletaFreio, ArrayList<ColetaConstatacaoItem> listQuestionaire, ArrayList<ColetaServicosAdicionais> listaColetaAdditionalServices) {
        try {

            final ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
            ColetaVeiculo coletaVeiculos_;
            coletaVeiculos_ = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaID = '" + ColetaID + "'");

            // An existing vehicle row gets only make, model, year, type and axle replaced; a new
            // one starts from utils.completeVehicle and then takes the same five values.
            if (coletaVeiculos_ != null) {
                coletaVeiculos_.setFabricante(vehicle.getFabricante());
                coletaVeiculos_.setModelo(vehicle.getModelo());
                coletaVeiculos_.setAnoModelo(vehicle.getAnoModelo());
                coletaVeiculos_.setVeiculoTipoID(vehicle.getVeiculoTipoID());
                coletaVeiculos_.setTipoEixoId(vehicle.getTipoEixoId());
                coletaVeiculoBusiness.Update(coletaVeiculos_, "ColetaId=" + ColetaID);
            } else {
                final ColetaVeiculo coletaveiculo = utils.completeVehicle(Integer.parseInt(ColetaID));
                coletaveiculo.setColetaID(Integer.parseInt(ColetaID));
                coletaveiculo.setFabricante(vehicle.getFabricante());
                coletaveiculo.setModelo(vehicle.getModelo());
                coletaveiculo.setAnoModelo(vehicle.getAnoModelo());
                coletaveiculo.setVeiculoTipoID(vehicle.getVeiculoTipoID());
                coletaveiculo.setTipoEixoId(vehicle.getTipoEixoId());
                coletaVeiculoBusiness.Insert(coletaveiculo);
            }

            final ColetaPneuBusiness coletaPneuBusiness = new ColetaPneuBusiness(this);
            ColetaPneu coletaPneu_;
            coletaPneu_ = (ColetaPneu) coletaPneuBusiness.GetById("ColetaID = '" + ColetaID + "'");

            // Only the two wheel type indices are copied into an existing row.
            if (coletaPneu_ != null) {
                coletaPneu_.setRodaDianteiraTipoId(coletaPneu.getRodaDianteiraTipoId());
                coletaPneu_.setRodaTraseiraTipoId(coletaPneu.getRodaTraseiraTipoId());
                coletaPneuBusiness.Update(coletaPneu_, "ColetaId=" + ColetaID);
            } else {
                coletaPneu.setColetaId(Integer.parseInt(ColetaID));
                coletaPneu.setRodaDianteiraTipoId(coletaPneu.getRodaDianteiraTipoId());
                coletaPneu.setRodaTraseiraTipoId(coletaPneu.getRodaTraseiraTipoId());
                coletaPneuBusiness.Insert(coletaPneu);
            }

            final ColetaFreioBusiness coletaFreioBusiness = new ColetaFreioBusiness(this);
            ColetaFreio coletaFreio_;
            coletaFreio_ = (ColetaFreio) coletaFreioBusiness.GetById("ColetaID = '" + ColetaID + "'");
            // Each brake field whose imported text is anything but "null" is stored as "1", so a
            // TipoABS of "2" becomes "1". A "null" field leaves an existing row's value alone, and
            // in a new row keeps the text "null".
            if (coletaFreio_ != null) {
                if (!"null".equals(coletaFreio.getTipoABS())) {
                    coletaFreio_.setTipoABS("1");
                }
                if (!"null".equals(coletaFreio.getTipoAr())) {
                    coletaFreio_.setTipoAr("1");
                }
                if (!"null".equals(coletaFreio.getTipoDisco())) {
                    coletaFreio_.setTipoDisco("1");
                }
                if (!"null".equals(coletaFreio.getTipoHidraulico())) {
                    coletaFreio_.setTipoHidraulico("1");
                }
                if (!"null".equals(coletaFreio.getTipoTambor())) {
                    coletaFreio_.setTipoTambor("1");
                }
                if (!"null".equals(coletaFreio.getPlacaFreioDianteira())) {
                    coletaFreio_.setPlacaFreioDianteira("1");
                }
                if (!"null".equals(coletaFreio.getPlacaFreioTraseira())) {
                    coletaFreio_.setPlacaFreioTraseira("1");
                }
                coletaFreioBusiness.Update(coletaFreio_, "ColetaId=" + ColetaID);
            } else {
                coletaFreio.setColetaId(Integer.parseInt(ColetaID));
                if (!"null".equals(coletaFreio.getTipoABS())) {
                    coletaFreio.setTipoABS("1");
                }
                if (!"null".equals(coletaFreio.getTipoAr())) {
                    coletaFreio.setTipoAr("1");
                }
                if (!"null".equals(coletaFreio.getTipoDisco())) {
                    coletaFreio.setTipoDisco("1");
                }
                if (!"null".equals(coletaFreio.getTipoHidraulico())) {
                    coletaFreio.setTipoHidraulico("1");
                }
                if (!"null".equals(coletaFreio.getTipoTambor())) {
                    coletaFreio.setTipoTambor("1");
                }
                if (!"null".equals(coletaFreio.getPlacaFreioDianteira())) {
                    coletaFreio.setPlacaFreioDianteira("1");
                }
                if (!"null".equals(coletaFreio.getPlacaFreioTraseira())) {
                    coletaFreio.setPlacaFreioTraseira("1");
                }
                coletaFreioBusiness.Insert(coletaFreio);
            }

            // Items are matched by ColetaID and ConstatacaoItemId. Imported items are written with
            // Foto 0 and ModuloFechado 0, whatever the parse set.
            for (int j = 0; j < listQuestionaire.size(); j++) {
                ColetaConstatacaoItemBusiness bcoleta;
                bcoleta = new ColetaConstatacaoItemBusiness(this);

                ColetaConstatacaoItem coleta_;
                coleta_ = new ColetaConstatacaoItem();
                coleta_ = (ColetaConstatacaoItem) bcoleta.GetById("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + listQuestionaire.get(j).getConstatacaoItemId());

                if (coleta_ != null) {
                    coleta_.setConstatacaoItemId(listQuestionaire.get(j).getConstatacaoItemId());
                    coleta_.setConstatacaoRespostaId(listQuestionaire.get(j).getConstatacaoRespostaId());
                    coleta_.setFoto(0);
                    coleta_.setRespostaNumerico(0);
                    coleta_.setRespostaTexto(listQuestionaire.get(j).getRespostaTexto());
                    coleta_.setModuloFechado(0);

                    // For a text answer, ConstatacaoRespostaId 0, the update copies the text into
                    // RespostaTextoMultLine and keeps it in RespostaTexto too, while a new item
                    // below gets an empty RespostaTexto.
                    if (listQuestionaire.get(j).getConstatacaoRespostaId() == 0)
                        coleta_.setRespostaTextoMultLine("" + listQuestionaire.get(j).getRespostaTexto());


                    bcoleta.Update(coleta_, "ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + listQuestionaire.get(j).getConstatacaoItemId());
                } else {
                    ColetaConstatacaoItem coleta = new ColetaConstatacaoItem();
                    coleta.setColetaId(Integer.parseInt(ColetaID));
                    coleta.setConstatacaoItemId(listQuestionaire.get(j).getConstatacaoItemId());
                    coleta.setConstatacaoRespostaId(listQuestionaire.get(j).getConstatacaoRespostaId());
                    coleta.setFoto(0);
                    coleta.setRespostaNumerico(0);
                    coleta.setModuloFechado(0);

                    if (listQuestionaire.get(j).getConstatacaoRespostaId() == 0) {

                        coleta.setRespostaTexto("");
                        coleta.setRespostaTextoMultLine(listQuestionaire.get(j).getRespostaTexto());
                    } else {
                        coleta.setRespostaTexto(listQuestionaire.get(j).getRespostaTexto());
                    }

                    bcoleta.Insert(coleta);

                }
            }

            final ColetaServicosAdicionaisBusiness coletaASBll = new ColetaServicosAdicionaisBusiness(this);
            for (int j = 0; j < listaColetaAdditionalServices.size(); j++) {
                ColetaServicosAdicionais obj, c;
                obj = listaColetaAdditionalServices.get(j);
                // The match key is ColetaId and ServicoAdicionalId; the parsed object, which
                // already carries the ColetaId, is inserted or written over the match.
                String query = "ColetaId="+Integer.parseInt(ColetaID)+" and ServicoAdicionalId="+obj.getServicoAdicionalId();
                c = (ColetaServicosAdicionais) coletaASBll.GetById(query);
                if (c == null) {
                    coletaASBll.Insert(obj);
                } else {
                    coletaASBll.Update(obj, query);
                }
            }

            toast.show(R.drawable.ic_check_successfully, getResources().getString(R.string.str_alert_info_field_imported_successfully));

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Runs the search: doInBackground fetches on a worker thread, and onPostExecute, on the UI
     * thread, parses the JSON, shows the confirmation dialog and closes the search dialog.
     */
    public class CarregarColetaAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the first parameter, the 8-character number from the search dialog, is used; no
            // view is touched on this thread.
            String inpection = params[0];

            ServiceWCF wcf = new ServiceWCF(DadosGerais.this);
            dados = wcf.BuscarColeta(inpection);

            return dados;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                ArrayList<ColetaConstatacaoItem> listQuestionaire;
                listQuestionaire = new ArrayList<>();
                ArrayList<ColetaServicosAdicionais> listaColetaAdditionalServices = new ArrayList<ColetaServicosAdicionais>();

                // A null or empty response means no coleta was found; the search dialog still
                // closes below.
                if (result == null || result.equals("")) {
                    toast.show(R.drawable.ic_car_import,
                            getResources().getString(R.string.str_alert_info_inspection_not_found));
                } else {

                    // Parses the field dados, which doInBackground set to the same string as
                    // result.
                    JSONObject jsonObj = new JSONObject(dados);
                    int jsonProdutoID = jsonObj.getInt("ProdutoID");

                    /**
                     * Verified the products in the database JSON.
                     */

                    if (ProdutoId != jsonProdutoID) {
                        toast.show(R.drawable.ic_car_import,
                                getResources().getString(R.string.str_alert_info_product_not_compatible));
                        // pDialog is the shared field last set by showProgressDialog or
                        // ConstatacaoAsyncTask; it is dismissed only if one was ever created.
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                    } else {
                        JSONObject jsonDetails;
                        jsonDetails = new JSONObject(jsonObj.getString("Detalhes"));
                        String product = jsonDetails.getString("Produto");

                        JSONObject jsonVehicles = new JSONObject(jsonObj.getString("Veiculo"));
                        final String veiculoModel = jsonVehicles.getString("Modelo");
                        final String veiculoMake = jsonVehicles.getString("Fabricante");
                        final String veiculoYear = jsonVehicles.getString("AnoModelo");
                        final String veiculoNrChassi = jsonVehicles.getString("NrChassi");
                        final String veiculoTypeId = jsonVehicles.getString("VeiculoTipoID");
                        final String veiculoTypeEixoId = jsonVehicles.getString("TipoEixoID");

                        JSONObject jsonTire = new JSONObject(jsonObj.getString("Pneu"));
                        JSONObject jsonTireDetails = new JSONObject(jsonTire.getString("Detalhes"));

                        final String tireFrontDescription = jsonTireDetails.getString("RodaDianteiraDescricao");
                        final String tireRearDescription = jsonTireDetails.getString("RodaTraseiraDescricao");

                        JSONObject jsonBrakes = new JSONObject(jsonObj.getString("Freio"));
                        final String PlacaFreioDianteira = jsonBrakes.getString("PlacaFreioDianteira");
                        final String PlacaFreioTraseira = jsonBrakes.getString("PlacaFreioTraseira");
                        final String TipoABS = jsonBrakes.getString("TipoABS");
                        final String TipoAr = jsonBrakes.getString("TipoAr");
                        final String TipoDisco = jsonBrakes.getString("TipoDisco");
                        final String TipoHidraulico = jsonBrakes.getString("TipoHidraulico");
                        final String TipoTambor = jsonBrakes.getString("TipoTambor");

                        // A missing Constatacao key throws here, outside the services try, and
                        // ends in the catch with the not-found toast.
                        if (jsonObj.getString("Constatacao") != null) {

                            JSONArray jArray = jsonObj.getJSONArray("Constatacao");

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);
                                int constRespID = json_data.getInt("ConstatacaoRespostaId");
                                String respTxt = json_data.getString("RespostaTexto");

                                ColetaConstatacaoItem coleta;
                                coleta = new ColetaConstatacaoItem();
                                coleta.setColetaId(Integer.parseInt(ColetaID));
                                coleta.setConstatacaoItemId(json_data.getInt("ConstatacaoItemId"));
                                coleta.setConstatacaoRespostaId(json_data.getInt("ConstatacaoRespostaId"));
                                coleta.setRespostaNumerico(0);
                                coleta.setRespostaTexto(json_data.getString("RespostaTexto"));
                                coleta.setModuloFechado(1);


                                if (constRespID == 0) {
                                    if (!"null".equals(respTxt) && !respTxt.equals("")) {
                                        listQuestionaire.add(coleta);
                                    }
                                } else {
                                    listQuestionaire.add(coleta);
                                }

                            }
                        }

                        // Parsed in its own try: a missing ServicosAdicionais key or a bad entry
                        // is logged, and the import goes on with the services added before the
                        // failure.
                        try {
                            if (jsonObj.getString("ServicosAdicionais") != null) {
                                JSONArray jArray = jsonObj.getJSONArray("ServicosAdicionais");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    ColetaServicosAdicionais coleta;
                                    coleta = new ColetaServicosAdicionais();
                                    coleta.setColetaId(Integer.parseInt(ColetaID));
                                    coleta.setComentario(json_data.getString("Comentario"));
                                    coleta.setServicoAdicionalId(json_data.getInt("ServicoAdicionalId"));
                                    coleta.setServicoAdicionalRespostaId(json_data.getInt("ServicoAdicionalRespostaId"));
                                    listaColetaAdditionalServices.add(coleta);
                                }
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }

                        final ColetaVeiculo vehicle = new ColetaVeiculo();
                        vehicle.setFabricante(veiculoMake);
                        vehicle.setAnoModelo(veiculoYear);
                        vehicle.setModelo(veiculoModel);

                        if (!"null".equals(veiculoTypeId)) {
                            vehicle.setVeiculoTipoID(Integer.parseInt(veiculoTypeId));
                        }

                        if (!"null".equals(veiculoTypeEixoId)) {
                            vehicle.setTipoEixoId(Integer.parseInt(veiculoTypeEixoId));
                        }

                        final ColetaPneu coletaPneu = new ColetaPneu();
                        final ArrayList<RodaTipo> listaRodaTipo = new ArrayList<RodaTipo>();

                        RodaTipoBusiness rodaBll = new RodaTipoBusiness(DadosGerais.this);
                        ArrayList<RodaTipo> listaRodaTipo_ = (ArrayList) rodaBll.GetListSpinner("", "");

                        // Same index rule as showInspection: the list position of the matching
                        // description is stored, the last match winning.
                        for (int i = 0; i < listaRodaTipo_.size(); i++) {
                            if (biblio.comparaString(listaRodaTipo_.get(i).getDescricao(), tireFrontDescription)) {
                                coletaPneu.setRodaDianteiraTipoId(i);
                            }

                        }

                        for (int i = 0; i < listaRodaTipo_.size(); i++) {
                            if (biblio.comparaString(listaRodaTipo_.get(i).getDescricao(), tireRearDescription)) {
                                coletaPneu.setRodaTraseiraTipoId(i);
                            }
                        }

                        final ColetaFreio coletaFreio = new ColetaFreio();
                        coletaFreio.setPlacaFreioDianteira(PlacaFreioDianteira);
                        coletaFreio.setPlacaFreioTraseira(PlacaFreioTraseira);
                        coletaFreio.setTipoABS(TipoABS);
                        coletaFreio.setTipoAr(TipoAr);
                        coletaFreio.setTipoDisco(TipoDisco);
                        coletaFreio.setTipoHidraulico(TipoHidraulico);
                        coletaFreio.setTipoTambor(TipoTambor);


                        final Dialog myDialog = new Dialog(DadosGerais.this);
                        myDialog.setContentView(R.layout.dialog_elegance_message);
                        myDialog.setTitle(getResources().getString(R.string.str_alert_inspection_requered));

                        final TextView txtRespEdit = (TextView) myDialog.findViewById(R.id.txtRespEdit);
                        final TextView txtTitle = (TextView) myDialog.findViewById(R.id.tvContent);
                        final ProgressBar progressBar1 = (ProgressBar) myDialog.findViewById(R.id.progressBar1);

                        txtRespEdit.setText("VIN: " + veiculoNrChassi + "\nModel: " + veiculoModel + "\nMake: " + veiculoMake + "\nYear: " + veiculoYear);
                        txtTitle.setText("Product: " + product);

                        AllCapsButton btnImport = (AllCapsButton) myDialog.findViewById(R.id.btnOption1);
                        btnImport.setTextUppercase(getResources().getText(R.string.str_btn_import).toString());
                        btnImport.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        progressBar1.setVisibility(View.VISIBLE);

                                        // As in showInspection, the thread only posts to the UI
                                        // thread, where importInspection runs.
                                        new Thread() {
                                            public void run() {
                                                DadosGerais.this.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        importInspection(vehicle, coletaPneu, coletaFreio, listQuestionaire, listaColetaAdditionalServices);
                                                        progressBar1.setVisibility(View.GONE);
                                                        myDialog.dismiss();
                                                    }
                                                });
                                            }
                                        }.start();
                                    }
                                }
                        );

                        AllCapsButton btnCancel = (AllCapsButton) myDialog.findViewById(R.id.btnOption2);
                        btnCancel.setTextUppercase(getResources().getText(R.string.str_btn_cancel).toString());
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        myDialog.dismiss();
                                    }
                                }
                        );
                        myDialog.show();
                    }
                }
                // The search dialog closes whether the coleta was found or not. An exception
                // before this point closes it in the catch below.
                dialogWithEdittext.dismiss();
            } catch (Exception e) {
                // Any failure, such as malformed JSON, a missing key or a non-numeric ColetaID,
                // shows the not-found toast and closes the search dialog.
                toast.show(R.drawable.ic_car_import,
                        getResources().getString(R.string.str_alert_info_inspection_not_found));
                dialogWithEdittext.dismiss();
                Log.e(TAG, e.getMessage());
            }
        }


    }

    /**
     * Each show creates a new non-cancelable spinner dialog in pDialog; hiding needs an earlier
     * show, since it dismisses pDialog without a null check.
     */
    public void showProgressDialog(boolean show) {
        if (show) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        } else {
            pDialog.dismiss();
        }
    }

    /**
     * True only for products 1, 2 and 3; the loop stops at the first match.
     */
    public boolean checkProduct(int product) {
        boolean btnVisible = false;
        int[] products = {1, 2, 3};

        for (int i = 0; i < products.length; i++) {
            if (products[i] == product) {
                btnVisible = true;
                break;
            }
        }
        return btnVisible;
    }

    /**
     * Last seeding task started, kept so that a resume while it is pending or running does not
     * start another.
     */
    private ConstatacaoAsyncTask constatacaoTask;

    /**
     * Seeds the constatacao items only when none is stored for ColetaID, one stored item being
     * enough to skip, and no earlier task is still pending or running.
     */
    private void verificarListaConstatacao() {
        ColetaConstatacaoItemBusiness bll = new ColetaConstatacaoItemBusiness(this);
        ColetaConstatacaoItem c = (ColetaConstatacaoItem) bll.GetById("ColetaId=" + ColetaID);
        if (c == null && (constatacaoTask == null || constatacaoTask.getStatus() == AsyncTask.Status.FINISHED)) {
            ConstatacaoAsyncTask taskCarregarColeta = new ConstatacaoAsyncTask();
            constatacaoTask = taskCarregarColeta;
            taskCarregarColeta.execute();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, runs populaLista on a worker thread and dismisses
     * the dialog when done; it dismisses whatever pDialog holds at that moment.
     */
    public class ConstatacaoAsyncTask extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(DadosGerais.this);
            pDialog.setMessage(getResources().getString(R.string.str_alert_please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... values) {

            populaLista();

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            pDialog.dismiss();
        }

    }


    /**
     * Copies the client-product constatacao list for ClienteId, ProdutoId and ColetaID into
     * ColetaConstatacaoItem rows, one insert per entry, taking group, photo flag, answers and
     * closed flag as they come. Nothing is inserted for a coleta already transmitted. Runs off the
     * UI thread; any exception is logged and stops the remaining inserts.
     */
    public void populaLista() {
        try {

            ClienteProdutoConstatacaoBusiness clienteProdutoConstbll = new ClienteProdutoConstatacaoBusiness(DadosGerais.this);
            ArrayList<ClienteProdutoConstatacao> listaq = (ArrayList) clienteProdutoConstbll.GetClienteProdutoAcessorioAtacado(
                    ClienteId, ProdutoId, "", Integer.parseInt(ColetaID), true);

            final ColetaConstatacaoItemBusiness coletaAcessorioBusiness = new ColetaConstatacaoItemBusiness(DadosGerais.this);

            for (ClienteProdutoConstatacao clienteProdutoConstatacao: listaq){
                ColetaConstatacaoItem coleta;
                coleta = new ColetaConstatacaoItem();
                coleta.setColetaId(Integer.parseInt(ColetaID));
                coleta.setConstatacaoItemId(clienteProdutoConstatacao.getConstatacaoItemId());
                coleta.setConstatacaoRespostaId(clienteProdutoConstatacao.getConstatacaoRespostaId());
                coleta.setFoto(clienteProdutoConstatacao.getFoto());
                coleta.setRespostaNumerico(clienteProdutoConstatacao.getRespostaNumerico());
                coleta.setRespostaTexto(clienteProdutoConstatacao.getRespostaTexto());
                coleta.setModuloFechado(clienteProdutoConstatacao.getModuloFechado());
                coleta.setGrupoId(clienteProdutoConstatacao.getGrupoId());
                if (!TransmitidaSucesso) {
                    coletaAcessorioBusiness.Insert(coleta);
                }
            }

        } catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
    }

}
