/*
 * Builds, restores and saves the general-data tab of an inspection ("coleta"). It fills spinners
 * for product, unit, posto or pátio, finalidade, situação and sinistro nature from local business
 * tables, prefills them from the stored coleta or the solicitation's MarcacaoVP record, and writes
 * the choices to TBLCOLETA and related tables. The launch extras carry the identifiers. On each
 * onResume, populaSppiners runs first, then preencheDadosGerais loads any stored coleta and
 * inserirDadosGerais inserts it or updates it; onPause saves again. The first insert yields the
 * stored ColetaID, which goes back into the extras so carregarTabs can rebuild every tab of
 * ColetaActivity's static TabHost. Tabs whose module has a Critica row are marked red. The
 * isUpdate field decides insert versus update for every later save.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smart.library.PDFTools;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.AssinaturasProtocoloBusiness;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.ColetaProprietarioTermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoSNGBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.FinalidadeBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.PatioBusiness;
import br.com.allanex.smartapp.business.PostoBusiness;
import br.com.allanex.smartapp.business.SinistroNaturezaBusiness;
import br.com.allanex.smartapp.business.SituacaoBusiness;
import br.com.allanex.smartapp.business.SubQuestionarioBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejoSNG;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.Finalidade;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Patio;
import br.com.allanex.smartapp.entities.Posto;
import br.com.allanex.smartapp.entities.SinistroNatureza;
import br.com.allanex.smartapp.entities.Situacao;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.SubQuestionario;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.tab.Acessorios;
import br.com.allanex.smartapp.ui.AcessoriosVarejo;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.DadosOrcamentacaoSinistro;
import br.com.allanex.smartapp.ui.DocumentosSinistro;
import br.com.allanex.smartapp.ui.LaudoComplementar;
import br.com.allanex.smartapp.ui.PrimeiroContatoSinistro;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.ResumoLaudoSinistro;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.StreetCheck;
import br.com.allanex.smartapp.ui.tabs.varejo.DadosVeiculosVarejoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstadoConservacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstruturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.IdentificacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.PinturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.TipoPagamentoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.VoucherActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The activity shows the dados_gerais layout, and the annotated fields below are bound to its
 * views. The listeners set in onCreate and every spinner call in onResume rely on those fields
 * already being bound.
 */
@ContentView(R.layout.dados_gerais)
public class DadosGeraisActivity extends RoboActivity implements TabHost.OnTabChangeListener {

    @InjectView(R.id.spiProduto)
    Spinner spiProduto;
    @InjectView(R.id.edtNrSolicitacao)
    EditText edtNrSolicitacao;
    @InjectView(R.id.edtHoraInicio)
    EditText edtHoraInicio;
    @InjectView(R.id.edtNumeroVistoria)
    EditText edtNumeroVistoria;
    @InjectView(R.id.edtDtaRealizacao)
    EditText edtDtaRealizacao;
    @InjectView(R.id.edtDtaMarcacao)
    EditText edtDtaMarcacao;
    @InjectView(R.id.spiUndAllanex)
    Spinner spiUndAllanex;
    @InjectView(R.id.spiTipo)
    Spinner spiTipo;
    @InjectView(R.id.lPosto)
    LinearLayout lPosto;
    @InjectView(R.id.lblPosto)
    TextView lblPosto;
    @InjectView(R.id.spiPosto)
    Spinner spiPosto;
    @InjectView(R.id.spiPatio)
    Spinner spiPatio;
    @InjectView(R.id.lpatio)
    LinearLayout lPatio;
    @InjectView(R.id.spiFinalidade)
    Spinner spiFinalidade;
    @InjectView(R.id.edtSolicitante)
    EditText edtSolicitante;
    @InjectView(R.id.edtlTelSolicitante)
    EditText edtlTelSolicitante;
    @InjectView(R.id.edtEmailSolicitante)
    EditText edtEmailSolicitante;
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    @InjectView(R.id.edtTotalKM)
    EditText edtTotalKM;
    @InjectView(R.id.lTotalKM)
    LinearLayout lTotalKM;
    @InjectView(R.id.edtVistoriador)
    EditText edtVistoriador;
    @InjectView(R.id.spiSituacao)
    Spinner spiSituacao;
    @InjectView(R.id.spiSinistroNatureza)
    Spinner spiSinistroNatureza;
    @InjectView(R.id.lInstrucoes)
    LinearLayout lInstrucoes;
    @InjectView(R.id.lAviso)
    LinearLayout lAviso;
    @InjectView(R.id.lSituacao)
    LinearLayout lSituacao;
    @InjectView(R.id.btnVerInstrucoes)
    Button btnVerInstrucoes;
    @InjectView(R.id.btnAviso)
    Button btnAviso;
    @InjectView(R.id.btnVerManual)
    Button btnVerManual;
    @InjectView(R.id.lNrSolicitacao)
    LinearLayout lNrSolicitacao;
    @InjectView(R.id.lNumeroVistoria)
    LinearLayout lNumeroVistoria;
    @InjectView(R.id.lSinistroNatureza)
    LinearLayout lSinistroNatureza;
    /**
     * Vehicle-type text box. It is shown only when ProdutoId is 18 and a SubQuestionario id is
     * known, and it then holds that record's Descricao.
     */
    @InjectView(R.id.tvTypeVehicle)
    private EditText tvTypeVehicle;

    ArrayAdapter<Finalidade> arrayFinalidades;
    ArrayAdapter<Situacao> arraySituacao;
    ArrayAdapter<SinistroNatureza> arrayNatureza;
    ArrayAdapter<String> arrayTipoVistoria;
    ArrayAdapter<Posto> arrayPostos;
    ArrayAdapter<Patio> arrayPatios;
    ArrayAdapter<Empresa> arrayUnidades;
    ArrayAdapter<String> arrayProdutos;
    /**
     * Term, photo and signature ids received in the extras. After the first insert, the term and
     * signature rows are re-pointed to the new ColetaID, and carregarTabs copies all of these
     * values into a fresh bundle when it is not reusing the caller's one.
     */
    int TermoDisclaimerID = 0, TermoPrivacidadeID = 0;
    long FotoIDVistoriador = 0, FotoIDCondutor = 0;
    long AssinaturasProtocoloID = 0;
    private String CPF = "";
    private String Telefone = "";
    private String Email = "";
    private String Nome = "";
    private Boolean flagProponente = false;
    /**
     * Holds the error dialog built by dialogSolicitacaoError. Its only button finishes the
     * activity.
     */
    private AlertDialog mAlertErro;
    /**
     * Static and shared with other screens. When it is non-empty, onResume asks InterpretaModulos
     * to position on the named field after the data has been loaded and saved.
     */
    public static String campoComFocus = "";
    InterpretaModulos interpreta;
    /**
     * Set by carregarTabs to the index of the Carga tab, or to 0 when that tab was not added.
     * Position 0 always holds DadosGerais, so 0 here means "absent".
     */
    public static int VeiculoCargaUtilizado;

    /**
     * Reset to false at the start of every onResume. While it is false, the unit spinner's
     * listener skips the posto and pátio reload, so the selection event fired when the adapter is
     * first attached does not rebuild those lists; the listener then sets it to true.
     */
    boolean flagUnidAllanex = false;
    /**
     * Loaded from the coleta's DataRealizacaoFinal and written back on every update. It is cleared
     * to "" before the first insert.
     */
    String horaFinalizacao = "";
    /**
     * Set to the current time in onResume, then replaced by the stored DataRealizacao when a
     * coleta already exists. It is saved unchanged by inserirDadosGerais, so a reopened coleta
     * keeps its first timestamp.
     */
    String dataRealizacao = "";
    int NrFranquia;

    TextView txtFilhos;
    TextView EdtFilhos;
    LinearLayout linearFilhos;
    /**
     * Start coordinates. They are restored from the stored coleta. On insert they are read from
     * the last row of LocationDbAdapter; on update they are read only while lat is still 0, so a
     * position, once stored, is never replaced.
     */
    double lat = 0;
    double lon = 0;
    boolean ColetaSemSolicitacao = false;
    boolean TransmitidaSucesso;
    /**
     * False until a coleta row exists for ColetaID. preencheDadosGerais sets it when the row is
     * found, and inserirDadosGerais sets it after the first insert; from then on saves issue
     * updates.
     */
    private boolean isUpdate = false;
    private Biblio biblio;
    private LogsUtils logsUtils;
    /**
     * Static value that, when Seguimento is 1 and the value is non-null, replaces NrColeta in
     * onResume.
     */
    public static String NrColetaVarejo;

    @InjectView(R.id.tvTitleTypeVehicle)
    private TextView tvTitleTypeVehicle;
    @InjectView(R.id.lTypeVehicle)
    private LinearLayout lTypeVehicle;

    String ColetaID, NrSolicitacao, Produto, DtaMarcacao, NrColeta, NrVoucher;
    /**
     * Starts as "0" and is replaced by the stored coleta's value in preencheDadosGerais. It is
     * parsed as an int for verificaCriticas. When it is not "0" for a prévia or financeira
     * product, the unit spinner is locked.
     */
    private String ColetaIDAllanex = "0";

    /**
     * Field rules from InterpretaModulos. inserirDadosGerais reads the "obrigatoriedades" and
     * "regras" entries to build the mandatory-field warning.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<>();

    /**
     * Read from the extras with getInt, so a missing key becomes 0. Seguimento 0 saves the id as
     * ClienteID; any other value saves it as ParceiroId and switches to the varejo screens and
     * module lists.
     */
    Integer ClienteId,ProdutoId, NsuSeguradora, UniAllanex, Seguimento;

    private ArrayList<String> listaTipoVistoria = new ArrayList<>();
    private ArrayList<Posto> listaPostos = new ArrayList<>();
    private ArrayList<Patio> listaPatios = new ArrayList<>();
    private ArrayList<Empresa> listaUnidades = new ArrayList<>();
    private ArrayList<String> listaProdutos = new ArrayList<>();
    private ArrayList<Finalidade> listaFinalidades = new ArrayList<>();
    private ArrayList<Situacao> listaSituacao = new ArrayList<>();
    private ArrayList<SinistroNatureza> listaNatureza = new ArrayList<>();
    /**
     * Modules enabled for the client or partner and product. carregarTabs loads it, and
     * HabilitadaAba searches it by NomeModulo, so it must be loaded before any tab is tested.
     */
    ArrayList<ClienteProdutoModulo> lista;
    int KmVeiculo, AnoModelo;
    String TipoMarcacao;
    int VeiculoVarejoSNGId;
    /**
     * Sub-questionnaire chosen before the inspection. When it is 0 for product 18, onCreate looks
     * it up from the coleta's ColetaQuestionario row. The first insert stores it through
     * registraColetaQuestionario.
     */
    private int SubQuestionarioId = 0;
    /**
     * Set to true by HabilitadaAba as soon as any module name matches.
     */
    private boolean existeModuloHabiltiado = false;
    /**
     * Index of the Estrutura tab, recorded by carregarTabs in the same way as the local tab
     * indexes there, and used to colour that tab red.
     */
    private int Estrutura = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        biblio = new Biblio(this);
        logsUtils = new LogsUtils(this);

        try {
            // Bundle getters return 0, false or null for missing keys. Because of that, a launch
            // without ColetaID leaves it null until inserirDadosGerais stores a new coleta.
            Bundle params = getIntent().getExtras();
            dataRealizacao = "";
            ColetaID = params.getString("ColetaID");
            ClienteId = params.getInt("ClienteId");
            ProdutoId = params.getInt("ProdutoId");
            NsuSeguradora = params.getInt("NsuSeguradora");
            NrSolicitacao = params.getString("NrSolicitacao");
            Produto = params.getString("Produto");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");
            NrColeta = params.getString("NrColeta");
            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
            Seguimento = params.getInt("Seguimento");
            TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
            NrVoucher = params.getString("NrVoucher");
            VeiculoVarejoSNGId = params.getInt("VeiculoVarejoSNGId");
            AnoModelo = params.getInt("AnoModelo");
            KmVeiculo = params.getInt("KmVeiculo");

            TermoDisclaimerID = params.getInt("TermoDisclaimerID");
            TermoPrivacidadeID = params.getInt("TermoPrivacidadeID");
            FotoIDVistoriador = params.getLong("FotoIDVistoriador");
            FotoIDCondutor = params.getLong("FotoIDCondutor");
            NrFranquia = params.getInt("NrFranquia");
            AssinaturasProtocoloID = params.getLong("AssinaturasProtocoloID");
            CPF = params.getString("CPF");
            Telefone = params.getString("Telefone");
            Email = params.getString("Email");
            Nome = params.getString("Nome");
            flagProponente = params.getBoolean("flagProponente");
            SubQuestionarioId = params.getInt("SubQuestionarioId");

            // Runs biblio's instruction dialog for this client and product before any listener is
            // attached.
            biblio.dialogInstrucao(ClienteId, ProdutoId);

            // Keeps the posto, pátio and total-KM rows consistent with the inspection type. It
            // also writes straight to TBLCOLETA, so the stored row is already corrected before the
            // next full save.
            spiTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // For any product except 18, the tipo list is ["Posto", "Domicilio"].
                    if (ProdutoId != 18) {
                        ColetaBusiness business = new ColetaBusiness(DadosGeraisActivity.this);
                        // Posto chosen: the home-visit mileage no longer applies, so
                        // TotalKMDomicilio is zeroed and the KM box emptied. A posto list of one
                        // entry or none is treated as having no postos, and a toast warns the
                        // user.
                        if (position == 0) {
                            try {
                                business.execSqlFree("UPDATE TBLCOLETA SET TotalKMDomicilio=0 WHERE COLETAID=" + ColetaID);
                            } catch (Exception e) {
                                Log.d("Error: ", e.getMessage());
                            }
                            edtTotalKM.setText("");
                            lTotalKM.setVisibility(View.GONE);
                            lPosto.setVisibility(View.VISIBLE);
                            lPatio.setVisibility(View.GONE);
                            if (listaPostos.size() <= 1) {
                                Toasty.exibir(DadosGeraisActivity.this, getString(R.string.str_nao_existem_postos), Toast.LENGTH_LONG);
                            }
                        } else if (position == 1) {
                            business.execSqlFree("UPDATE TBLCOLETA SET PostoID=0 WHERE COLETAID=" + ColetaID);
                            spiPosto.setSelection(0, true);
                            lTotalKM.setVisibility(View.VISIBLE);
                            lPosto.setVisibility(View.GONE);
                            lPatio.setVisibility(View.GONE);
                        } else {
                            business.execSqlFree("UPDATE TBLCOLETA SET PostoID=0 WHERE COLETAID=" + ColetaID);
                            spiPosto.setSelection(0, true);
                            lTotalKM.setVisibility(View.GONE);
                            lPosto.setVisibility(View.GONE);
                            lPatio.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ColetaBusiness business = new ColetaBusiness(DadosGeraisActivity.this);
                        if (position == 0) {
                            business.execSqlFree("UPDATE TBLCOLETA SET PostoID=0 WHERE COLETAID=" + ColetaID);
                            spiPosto.setSelection(0, true);
                            lTotalKM.setVisibility(View.GONE);
                            lPosto.setVisibility(View.GONE);
                            lPatio.setVisibility(View.VISIBLE);

                        } else if (position == 1) {
                            business.execSqlFree("UPDATE TBLCOLETA SET PostoID=0 WHERE COLETAID=" + ColetaID);
                            spiPosto.setSelection(0, true);
                            lTotalKM.setVisibility(View.VISIBLE);
                            lPosto.setVisibility(View.GONE);
                            lPatio.setVisibility(View.GONE);
                        }
                    }

                    // For sinistro products (biblio.VerificaAllanexSinistro) and prévia or
                    // financeira products, the KM row is hidden whatever the tipo is.
                    if ((biblio.VerificaAllanexSinistro(ProdutoId) || Biblio.isPreviaOuFinanceira(ProdutoId)))
                        lTotalKM.setVisibility(View.GONE);

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // When the unit changes, reloads the postos for that unit and, for product 18, the
            // pátios for the client, then stores the chosen EmpresaID in TBLCOLETA. Every
            // exception here is caught and ignored.
            spiUndAllanex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    try {
                        // The reload is skipped on the first event after each resume; see the
                        // field comment on flagUnidAllanex.
                        if (flagUnidAllanex) {
                            PostoBusiness business = new PostoBusiness(DadosGeraisActivity.this);
                            // Filters postos by the selected unit's id, e.g. id 5 gives the filter
                            // "Empresa IN ( 5 )", ordered by RazaoSocial.
                            listaPostos = (ArrayList<Posto>) business.GetListSpinnerPosto("Empresa IN ( " + listaUnidades.get(position).getEmpresaId() + " )", "RazaoSocial");
                            // As in posicionaPosto, more than one entry means real postos exist.
                            // Otherwise the spinner stays on its first entry and is disabled.
                            if (listaPostos.size() > 1) {
                                arrayPostos = new ArrayAdapter<>(DadosGeraisActivity.this, android.R.layout.simple_spinner_item, listaPostos);
                                arrayPostos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spiPosto.setAdapter(arrayPostos);
                                spiPosto.setEnabled(true);
                            } else {
                                spiPosto.setSelection(0);
                                spiPosto.setEnabled(false);
                                // The "no postos" toast appears only while the tipo spinner shows
                                // "Posto". Under Domicilio a missing posto does not matter.
                                if(spiTipo.getSelectedItem().toString().equals("Posto")){
                                    Toasty.exibir(DadosGeraisActivity.this, getString(R.string.str_nao_existem_postos), Toast.LENGTH_LONG);
                                }
                            }

                            // Pátios depend on the client, not on the unit, but they are refreshed
                            // here together with the postos.
                            if (ProdutoId == 18) {
                                PatioBusiness business2 = new PatioBusiness(DadosGeraisActivity.this);
                                listaPatios = (ArrayList<Patio>) business2.GetListSpinnerPatio("ClienteId=" + ClienteId, "Nome");
                                if (listaPatios.size() > 1) {
                                    arrayPatios = new ArrayAdapter<Patio>(DadosGeraisActivity.this, android.R.layout.simple_spinner_item, listaPatios);
                                    arrayPatios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spiPatio.setAdapter(arrayPatios);
                                    spiPatio.setEnabled(true);
                                } else {
                                    spiPatio.setSelection(0);
                                    spiPatio.setEnabled(false);
                                    Toasty.exibir(DadosGeraisActivity.this, "Não existem pátios cadastrados para este Cliente.", Toast.LENGTH_LONG);
                                }
                            }
                        }

                        if(biblio.VerificaAllanexSinistro(ProdutoId) || Biblio.isPreviaOuFinanceira(ProdutoId))
                            lTotalKM.setVisibility(View.GONE);

                        // Set after the first event, so later unit changes do reload postos.
                        flagUnidAllanex = true;

                        // Uses the spinner's current position rather than the event's position.
                        // This persists the unit even when the first event skipped the reload.
                        Integer idUndAllanex = listaUnidades.get(spiUndAllanex.getSelectedItemPosition()).getEmpresaId();
                        ColetaBusiness b = new ColetaBusiness(DadosGeraisActivity.this);
                        b.execSqlFree("UPDATE TBLCOLETA SET EmpresaID="+idUndAllanex+" WHERE COLETAID="+ColetaID);
                    }catch(Exception e){

                    }

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            // Both buttons show text from the solicitation's MarcacaoVP: flag 1 shows the expert
            // instructions and flag 2 shows the sinistro description.
            btnVerInstrucoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        VerInstrucoes(1);
                    } catch (Exception e) {
                        Log.d("Error: ", e.getMessage());
                    }
                }
            });

            btnAviso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        VerInstrucoes(2);
                    } catch (Exception e) {
                        Log.d("Error: ", e.getMessage());
                    }
                }
            });

            btnVerManual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {

                        // Finds the PDF manual for the solicitation's sinistro nature. It joins
                        // the nature table with the product-procedure database and opens the file
                        // named by that row.
                        MarcacaoVPBusiness business = new MarcacaoVPBusiness(DadosGeraisActivity.this);
                        MarcacaoVP marcacao = (MarcacaoVP) business.GetById("NrSolicitacao='" + NrSolicitacao + "'");

                        if (marcacao != null) {
                            // The procedure table lives in a separate database file. It is
                            // attached under the alias P so that one query can join both files.
                            DBHelper dbHelper = new DBHelper(DadosGeraisActivity.this, "tblSinistroNatureza.db");
                            Context contexto = getApplicationContext();
                            String CaminhoBanco2 = contexto.getDatabasePath("tblProdutoProcedimento.db").getPath();
                            String sqlAttach = "ATTACH DATABASE '" + CaminhoBanco2 + "' AS P ;";
                            dbHelper.getDb().execSQL(sqlAttach);
                            String sql = "Select S.Descricao, P.NomeArquivo from tblSinistroNatureza S inner join tblProdutoProcedimento P on P.SinistroNaturezaId = S.SinistroNaturezaId where S.Ativo = 1 and P.SinistroNaturezaId="
                                    + marcacao.getSinitroNaturezaId();

                            Cursor result = dbHelper.getDb().rawQuery(sql + "", null);

                            // Only the first matching row is used. When there is no row, or no
                            // MarcacaoVP at all, a "no manual" toast is shown instead.
                            if(result!= null && result.moveToFirst()){
                                result.moveToFirst();
                                String nomeArquivo = result.getString(1);

                                PDFTools pdf = new PDFTools();
                                // Manuals are expected under FilesPDF in external storage. The
                                // file is handed to the viewer through the app's file provider
                                // URI.
                                File file = new File(Environment.getExternalStorageDirectory().toString() + "/FilesPDF/", nomeArquivo);
                                pdf.openPDF(DadosGeraisActivity.this, new FileUtils(DadosGeraisActivity.this).getUriFile(file, "br.com.allanex.smartapp.ui.provider"));
                            }else{
                                Toasty.exibir(DadosGeraisActivity.this, "Não existe manual para ser exibido para este tipo de natureza", Toast.LENGTH_LONG);
                            }
                            result.close();
                            dbHelper.getDb().close();

                        } else {
                            Toasty.exibir(DadosGeraisActivity.this, "Não existe manual para ser exibido para este tipo de natureza", Toast.LENGTH_LONG);
                        }

                    } catch (Exception e) {
                        Log.d("Error: ", e.getMessage());
                    }
                }
            });

            // Product 18 shows the vehicle type. The id comes from the extras or, when that is 0,
            // from the coleta's ColetaQuestionario row, which is only present once a coleta has
            // been stored.
            if (ProdutoId == 18) {

                if(SubQuestionarioId != 0) {
                    SubQuestionario subQuestionario = getSubQuestionario(SubQuestionarioId);
                    lTypeVehicle.setVisibility(View.VISIBLE);
                    tvTypeVehicle.setText(subQuestionario.getDescricao());
                    tvTitleTypeVehicle.setText(getString(R.string.infSelCli5).toUpperCase());
                }else{
                    Coleta mColeta;

                    ColetaBusiness coletaBusiness = new ColetaBusiness(this);
                    mColeta = new Coleta();
                    mColeta = (Coleta) coletaBusiness.GetById("ColetaID='" + ColetaID + "'");

                    // getSubQuestionarioId returns 0 when the row is missing or unreadable, and in
                    // that case the type row stays hidden.
                    SubQuestionarioId = getSubQuestionarioId(mColeta.getColetaID());
                    if(SubQuestionarioId != 0) {
                        SubQuestionario subQuestionario = getSubQuestionario(SubQuestionarioId);
                        lTypeVehicle.setVisibility(View.VISIBLE);
                        tvTypeVehicle.setText(subQuestionario.getDescricao());
                        tvTitleTypeVehicle.setText(getString(R.string.infSelCli5).toUpperCase());
                    }
                }
            }

        }catch (Exception e){
            // Logs against the parsed ColetaID, appending the line position of the top stack
            // frame, then shows the blocking error dialog that finishes the activity.
            logsUtils.registrarLog(Integer.parseInt(ColetaID), NrColeta, "Erro ao carregar informações. Code"+e.getStackTrace()[0].getLineNumber());
            dialogSolicitacaoError("Ocorreu um erro ao abrir a Solicitação.");
        }

        // Only prompts the user with the location settings message when location is unavailable.
        // The coordinates saved later come from LocationDbAdapter, not from this tracker.
        GPSTracker gps = new GPSTracker(DadosGeraisActivity.this);
        if (gps.canGetLocation()) { } else { gps.mostrarMensagemConfiguracao(); }


    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.execOnPause = false;
        // Lets the unit listener skip its reload for the adapter event that populaSppiners
        // triggers below.
        flagUnidAllanex = false;

        try {
            linearPai.setVisibility(View.VISIBLE);

            interpreta = new InterpretaModulos(DadosGeraisActivity.this, DadosGeraisActivity.this, Seguimento);
            // Sinistro products replace the DadosGerais rules with the "Sinistro" rule set. The
            // second call therefore wins.
            CamposRegras = interpreta.HabilitadaCampos("DadosGerais",ClienteId, ProdutoId);
            if(biblio.VerificaAllanexSinistro(ProdutoId)){
                CamposRegras = interpreta.HabilitadaCampos("Sinistro", ClienteId,ProdutoId);
            }

            // Must come first. Every setSelection and list lookup below indexes the lists this
            // fills.
            populaSppiners();

            // In varejo mode (Seguimento 1) the inspection number is hidden, but the static
            // NrColetaVarejo, when set, still replaces NrColeta before it is saved.
            if(Seguimento == 1 && NrColetaVarejo != null){
                NrColeta = NrColetaVarejo;
            }
            if(Seguimento == 0) {
                edtNumeroVistoria.setText(NrColeta);
            }else{
                lNumeroVistoria.setVisibility(View.GONE);
            }

            PreferenceHelper prefs = new PreferenceHelper(DadosGeraisActivity.this);
            String usuario = (String) prefs.getPref("USUARIO_NOME");
            // The vistoriador id is read from preferences and cast to Integer, so the preference
            // must hold an Integer. It is shown as "id - name".
            int codUsuario = (Integer) prefs.getPref("VISTORIADOR_ID");

            edtVistoriador.setText(String.valueOf(codUsuario) + " - " + usuario);

            // Only an 11-character solicitation number is displayed. Other values, such as numbers
            // containing "/", leave the field empty.
            if (NrSolicitacao.length() == 11) {
                edtNrSolicitacao.setText(NrSolicitacao);
            }

            // The number can be edited only for a coleta without a solicitation on a non-sinistro
            // product. Every other case locks it.
            if (ColetaSemSolicitacao) {

                if (!biblio.VerificaAllanexSinistro(ProdutoId)) {
                    edtNrSolicitacao.setEnabled(true);
                } else {
                    edtNrSolicitacao.setEnabled(false);
                }

            } else {
                edtNrSolicitacao.setEnabled(false);
            }
            if (DtaMarcacao == null) {
                edtDtaMarcacao.setText("");
            } else if (DtaMarcacao.length() == 0) {
                edtDtaMarcacao.setText("");
            } else {
                edtDtaMarcacao.setText(DtaMarcacao);
            }
            // Realization time in "yyyy-MM-dd HH:mm:ss" form, built from the current date and
            // time. preencheDadosGerais replaces it when a coleta is already stored.
            dataRealizacao = (DateUtils.retornaDataAtualString("yyyy-MM-dd") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
            edtDtaRealizacao.setText((DateUtils.retornaDataAtualString("yyyy-MM-dd") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss")));
            edtHoraInicio.setText(DateUtils.getDateTimeByFormat("HH:mm:ss"));
            MarcacaoVPBusiness mb = new MarcacaoVPBusiness(DadosGeraisActivity.this);
            // Defaults taken from the scheduled solicitation. They are applied before
            // preencheDadosGerais, so values from a stored coleta override them.
            MarcacaoVP mvp = (MarcacaoVP) mb.GetById("NrSolicitacao='" + NrSolicitacao + "'");
            boolean achou = false;
            if (mvp != null) {
                // Tipo "P" selects position 0 (Posto or Pátio); any other tipo selects 1
                // (Domicilio). This also fires the tipo listener, which updates TBLCOLETA.
                if (StringUtils.comparaString(mvp.getTipoMarcacao(), "P")) {
                    lTotalKM.setVisibility(View.GONE);
                    spiTipo.setSelection(0);
                } else {
                    lTotalKM.setVisibility(View.VISIBLE);
                    spiTipo.setSelection(1);
                }

                // Matches by comparing the ids as strings. The last match wins, and an id that is
                // not found leaves the current selection.
                if (mvp.getPosID() > 0) {
                    for (int i = 0; i < listaPostos.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaPostos.get(i).getPostoID()), String.valueOf(mvp.getPosID()))) {
                            spiPosto.setSelection(i);
                        }
                    }
                } else {
                    spiPosto.setSelection(0);
                }

                // Same string match for the finalidade text. An empty finalidade falls back to the
                // first entry.
                if (mvp.getFinalidade().length() > 0) {
                    for (int i = 0; i < listaFinalidades.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaFinalidades.get(i).getFinalidade()), String.valueOf(mvp.getFinalidade()))) {
                            spiFinalidade.setSelection(i);
                        }
                    }
                } else {
                    spiFinalidade.setSelection(0);
                }


                // The sinistro nature always ends disabled here: it is locked to the scheduled
                // value when there is one, otherwise locked on the first entry.
                if(mvp.getSinitroNaturezaId() > 0){

                    for (int i = 0; i < listaNatureza.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaNatureza.get(i).getSinistroNaturezaId()), String.valueOf(mvp.getSinitroNaturezaId()))) {
                            spiSinistroNatureza.setSelection(i);
                            spiSinistroNatureza.setEnabled(false);

                        }
                    }

                }else{
                    spiSinistroNatureza.setEnabled(false);
                    spiSinistroNatureza.setSelection(0);
                }

                // The unit that performed the solicitation is looked up and matched through the
                // Empresa's toString text. A match locks the spinner and marks achou, so the
                // prévia fallback below is skipped.
                try {

                    EmpresaBusiness ub = new EmpresaBusiness(DadosGeraisActivity.this);
                    Empresa emp = (Empresa) ub.GetById("NsuEmpresa=" + mvp.getEmpresaRealizou());

                    for (int i = 0; i < listaUnidades.size(); i++) {
                        if (StringUtils.comparaString(spiUndAllanex.getItemAtPosition(i).toString(), String.valueOf(emp))) {
                            spiUndAllanex.setSelection(i);
                            spiUndAllanex.setEnabled(false);
                            flagUnidAllanex = true;
                            achou = true;
                        }
                    }
                } catch (Exception e) {
                    spiUndAllanex.setSelection(0);
                }

            }

            // For prévia or financeira products, the last entry is the "SELECIONE A UNIDADE"
            // placeholder appended by populaSppiners, so an unmatched unit lands on that prompt.
            if(Biblio.isPreviaOuFinanceira(ProdutoId) && !achou){
                spiUndAllanex.setSelection(listaUnidades.size()-1);
            }

            // The KM row is hidden unconditionally at this point, whatever the tipo selection
            // above showed.
            lTotalKM.setVisibility(View.GONE);

            // Restore, then save, then voucher. inserirDadosGerais depends on isUpdate and the
            // ColetaID set by preencheDadosGerais, and insertVoucher depends on isUpdate after the
            // save.
            preencheDadosGerais();
            inserirDadosGerais();
            insertVoucher();

            if(campoComFocus.length() > 0){
                interpreta.posicionaCampoObrigatorio(campoComFocus);
            }

            // Reads the critics stored for this coleta's external id under the DadosGerais module.
            // With the default "0" the id parsed is 0.
            interpreta.verificaCriticas(Integer.parseInt(ColetaIDAllanex), "DadosGerais");

            // Products with an automatic inspection number hide that row entirely.
            if (biblio.VerificaProdutoNrColetaAutomatico(ProdutoId)) {
                lNumeroVistoria.setVisibility(View.GONE);
                edtNumeroVistoria.setVisibility(View.GONE);
            }

            // The instruction and notice buttons appear only for sinistro products, and those
            // products always show the solicitation number row.
            if (!biblio.VerificaAllanexSinistro(ProdutoId)) {
                lAviso.setVisibility(View.GONE);
                lInstrucoes.setVisibility(View.GONE);
            } else {
                lNrSolicitacao.setVisibility(View.VISIBLE);
            }

            // ProdutoId 8 hides the situação row.
            if (ProdutoId == 8) {
                lSituacao.setVisibility(View.GONE);
            }

            // A missing ColetaCliente row means the client tab has not saved yet. For prévia,
            // financeira and product 3, the code then sets the unit from the MarcacaoVP and
            // switches through the related tabs once.
            ColetaClienteBusiness ccBusiness = new ColetaClienteBusiness(DadosGeraisActivity.this);
            ColetaCliente coletaCliente = (ColetaCliente) ccBusiness.GetById("ColetaID='" + ColetaID + "'");

            ColetaBusiness bl = new ColetaBusiness(DadosGeraisActivity.this);

            if  ((Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3) && coletaCliente == null) {
                try{
                    if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3){
                        // With no MarcacaoVP, code 0 is looked up. A unit found is locked and
                        // written to TBLCOLETA at once, so tabs started next see it.
                        Empresa emp = getNrUnidadeNovo(mvp == null ? 0 : mvp.getEmpresaRealizou());

                        for (int i = 0; i < listaUnidades.size(); i++) {
                            if (StringUtils.comparaString(spiUndAllanex.getItemAtPosition(i).toString(), String.valueOf(emp))) {
                                spiUndAllanex.setSelection(i);
                                spiUndAllanex.setEnabled(false);
                                flagUnidAllanex = true;
                                bl.execSqlFree("UPDATE TBLCOLETA SET EmpresaID="+emp.getEmpresaId()+" WHERE COLETAID="+ColetaID);
                            }
                        }
                    }else{
                        spiFinalidade.setSelection(0);
                    }
                }catch (Exception e){

                }

                try {
                    // Each switch shows that tab, which starts its activity. Every switch sits in
                    // its own try, so a tag that does not exist does not stop the rest. The final
                    // switch brings DadosGerais back to the front.
                    ColetaActivity.tabhost.setCurrentTabByTag("DadosCliente");
                } catch (Exception e) {

                }
                try {
                    ColetaActivity.tabhost.setCurrentTabByTag("DadosCorretora");
                } catch (Exception e) {

                }
                try {
                    ColetaActivity.tabhost.setCurrentTabByTag("BomRisco");
                } catch (Exception e) {

                }
                try {

                    String tag = "Proponente";

                    // The proponent tab is tagged "Cliente" when Seguimento is not 0, matching the
                    // tag carregarTabs gave it.
                    if (Seguimento.intValue() != 0) {
                        tag = "Cliente";
                    }

                    ColetaActivity.tabhost.setCurrentTabByTag(tag);
                } catch (Exception e) {

                }
                try {
                    ColetaActivity.tabhost.setCurrentTabByTag("DadosGerais");
                } catch (Exception e) {

                }
            }

            // A prévia or financeira coleta that already has an external id keeps its unit locked.
            if(Biblio.isPreviaOuFinanceira(ProdutoId) && !ColetaIDAllanex.equals("0")){
                spiUndAllanex.setEnabled(false);
            }

            // An inspection already transmitted has its DadosGerais fields, and for sinistro also
            // its Sinistro fields, disabled through the module rules.
            if (TransmitidaSucesso) {
                interpreta.DesabilitaCampos("DadosGerais",ClienteId,ProdutoId);
                if (biblio.VerificaAllanexSinistro(ProdutoId)) {
                    interpreta.DesabilitaCampos("Sinistro",ClienteId,ProdutoId);
                }
            }
        }
        catch (final Exception e) {
            // Same handling as in onCreate: log, record the failing position against the coleta,
            // and show the dialog that finishes the activity.
            Log.e(DadosGeraisActivity.class.getSimpleName(), "ERROR: " + e.toString());

            logsUtils.registrarLog(Integer.parseInt(ColetaID), NrColeta, "Erro ao carregar informações. Code"+e.getStackTrace()[0].getLineNumber());
            dialogSolicitacaoError("Ocorreu um erro ao abrir a Solicitação.");
        }

    }

    /**
     * Shows the MarcacaoVP text chosen by typeFlag in a dialog with a close button. An unknown
     * flag, an empty text or a missing solicitation shows a "no message" toast instead.
     */
    protected void VerInstrucoes(int typeFlag) {
        MarcacaoVPBusiness mb = new MarcacaoVPBusiness(DadosGeraisActivity.this);
        MarcacaoVP mvp = (MarcacaoVP) mb.GetById("NrSolicitacao='" + NrSolicitacao + "'");
        if (mvp != null) {
            String msg = "";
            if (typeFlag == 1) {
                msg = mvp.getInstrucoesPerito();
            } else if (typeFlag == 2) {
                msg = mvp.getDescricaoSinistro();
            }
            if (msg.length() > 0) {
                android.app.AlertDialog.Builder dialogAlerta = new android.app.AlertDialog.Builder(DadosGeraisActivity.this);
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View dialogLayout = layoutInflater.inflate(R.layout.dialog_instrucoes_sinistro, null);
                TextView txt = dialogLayout.findViewById(R.id.txtInstrucoes);
                txt.setText(msg);

                dialogAlerta.setTitle("Mensagem").setView(dialogLayout).setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                android.app.AlertDialog alert = dialogAlerta.create();
                alert.show();
            } else {
                Toasty.exibir(this, "Não existe mensagem para ser exibida.", Toast.LENGTH_LONG);
            }
        } else {
            Toasty.exibir(this, "Não existe mensagem para ser exibida.", Toast.LENGTH_LONG);
        }
    }

    /**
     * Derives a unit number from the first three digits of the solicitation, dropping leading
     * zeros, and reports whether it differs from the stored coleta's EmpresaID. Example:
     * "00512345678" gives "5", "01212345678" gives "12", and "12312345678" gives "123".
     */
    protected boolean NrColetaDiferenteUnidadeTabela(String nrSolicitacao) {
        String NrUnidade = nrSolicitacao.substring(0, 3);
        if (StringUtils.comparaString(nrSolicitacao.substring(0, 2), "00")) {
            NrUnidade = nrSolicitacao.substring(2, 3);
        } else if (StringUtils.comparaString(nrSolicitacao.substring(0, 1), "0")) {
            NrUnidade = nrSolicitacao.substring(1, 3);
        }

        ColetaBusiness cb = new ColetaBusiness(DadosGeraisActivity.this);
        Coleta coleta = (Coleta) cb.GetById("ColetaID='" + ColetaID + "'");

        return !StringUtils.comparaString(String.valueOf(coleta.getEmpresaID()), NrUnidade);
    }

    /**
     * Uses the same three-digit prefix rule as NrColetaDiferenteUnidadeTabela, e.g. "01212345678"
     * looks up NsuEmpresa=12, and returns that Empresa or whatever GetById yields for no match.
     */
    protected Empresa getNrUnidade(String nrSolicitacao) {

        String NrUnidade = nrSolicitacao.substring(0, 3);

        if (StringUtils.comparaString(nrSolicitacao.substring(0, 2), "00")) {
            NrUnidade = nrSolicitacao.substring(2, 3);
        } else if (StringUtils.comparaString(nrSolicitacao.substring(0, 1), "0")) {
            NrUnidade = nrSolicitacao.substring(1, 3);
        }

        EmpresaBusiness eb = new EmpresaBusiness(DadosGeraisActivity.this);
        Empresa emp = (Empresa) eb.GetById("NsuEmpresa=" + NrUnidade);

        return emp;
    }

    /**
     * Looks up the Empresa whose NsuEmpresa equals the given code. onResume passes 0 when there is
     * no MarcacaoVP.
     */
    protected Empresa getNrUnidadeNovo(Integer codUnidade) {

        EmpresaBusiness ub = new EmpresaBusiness(DadosGeraisActivity.this);
        Empresa emp = (Empresa) ub.GetById("NsuEmpresa=" + codUnidade);
        return emp;
    }

    @Override
    public void onBackPressed() {
        DialogoUtils dialogoUtils = new DialogoUtils(this);
        dialogoUtils.showDialogToLeaveInspection();
    }

    /**
     * Builds the voucher row for the current coleta with tipo 0. ColetaID must already be numeric,
     * so this only works after a coleta has been stored.
     */
    protected ColetaVoucher populaVoucher() {

        ColetaVoucher cv = new ColetaVoucher();
        cv.setColetaId(Integer.parseInt(ColetaID));
        cv.setNrVoucher(NrVoucher);
        cv.setTipoVoucherId(0);

        return cv;
    }

    protected void insertVoucher() {
        try {
            // Only voucher numbers longer than two characters are stored. The first save inserts;
            // after that the row for this ColetaId is updated. All failures are ignored.
            if (NrVoucher.length() > 2) {
                ColetaVoucher cv = populaVoucher();
                ColetaVoucherBusiness cvBusiness = new ColetaVoucherBusiness(DadosGeraisActivity.this);
                if (!isUpdate) {
                    cvBusiness.Insert(cv);
                } else {
                    cvBusiness.Update(cv, "ColetaId=" + ColetaID);
                }
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Saves the screen into TBLCOLETA and its solicitant row. The first call inserts the coleta
     * and then re-creates the tabs with the new id, links the terms, signature protocol, varejo
     * vehicle and questionnaire, and sets isUpdate. Later calls update the same rows. Both paths
     * then queue the coleta for transmission and mark the solicitation pending. Everything sits in
     * one try, so a failure stops the remaining steps and is only logged.
     */
    private void inserirDadosGerais() {
        try {

            InterpretaModulos modulos = new InterpretaModulos(DadosGeraisActivity.this,DadosGeraisActivity.this,Seguimento);
            // The mandatory-field message is only a warning: saving continues even when fields are
            // missing.
            String msgObg = modulos.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
            if(msgObg.length() > 2){
                Toasty.exibir(this, msgObg, Toast.LENGTH_LONG);
            }

            ColetaBusiness cb = new ColetaBusiness(DadosGeraisActivity.this);
            Coleta coleta = (Coleta) cb.GetById("ColetaID='" + ColetaID + "'");
            // No stored row yet: a fresh Coleta is filled and will be inserted below, because
            // isUpdate is still false.
            if (coleta == null) {
                coleta = new Coleta();
            }

            ColetaSolicitante cs = new ColetaSolicitante();
            cs.setNome(edtSolicitante.getText().toString());
            cs.setTelefone(edtlTelSolicitante.getText().toString());
            cs.setEmail(edtEmailSolicitante.getText().toString());

            // An 11-character entry typed in the field takes priority. Otherwise the launch number
            // is used with its non-digits removed, e.g. "123/45" becomes "12345".
            if(edtNrSolicitacao.getText().toString().trim().length() == 11)
                cs.setNrSolicitacao(edtNrSolicitacao.getText().toString().replaceAll("[^0-9]", ""));
            else
                cs.setNrSolicitacao(NrSolicitacao.replaceAll("[^0-9]", ""));

                // The same id is stored either as client or as partner, depending on Seguimento,
                // and the other column is set to 0.
                if(Seguimento == 0)
                {
                    coleta.setClienteID(ClienteId);
                    coleta.setParceiroId(0);
                }
                else
                {
                    coleta.setClienteID(0);
                    coleta.setParceiroId(ClienteId);
                }

            coleta.setNrColeta(NrColeta);
            coleta.setColetaOrigemID(1);
            // The tipo spinner's position is stored directly: 0 for Posto or Pátio, 1 for
            // Domicilio.
            coleta.setVistoriaDomicilio(spiTipo.getSelectedItemPosition());

                try {
                    // A posto is saved only when the list's second entry has an EmpresaID. A list
                    // with one entry throws here and falls to the catch, which stores 0.
                    if (listaPostos.size() > 0) {
                        if (!StringUtils.comparaString(listaPostos.get(1).getEmpresaID(), "")) {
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

            try {
                // The pátio list is filled only for product 18. An empty list, or an index error,
                // saves 0.
                if(listaPatios.size() > 0){
                    coleta.setPatioId(listaPatios.get(spiPatio.getSelectedItemPosition()).getPatioId());
                }else{
                    coleta.setPatioId(0);
                }
            } catch (Exception e) {
                coleta.setPatioId(0);
            }

            if (edtTotalKM.getText().toString().length() > 0) {
                // The total KM must be a whole number. Text that does not parse aborts the whole
                // save through the outer catch.
                coleta.setTotalKMDomicilio(Integer.parseInt(edtTotalKM.getText().toString()));
            } else {
                coleta.setTotalKMDomicilio(0);
            }

            // The selected unit is stored on the coleta and also copied into UniAllanex, which
            // carregarTabs passes on to the other tabs.
            coleta.setEmpresaID(listaUnidades.get(spiUndAllanex.getSelectedItemPosition()).getEmpresaId());
            UniAllanex = listaUnidades.get(spiUndAllanex.getSelectedItemPosition()).getEmpresaId();

            PreferenceHelper prefs = new PreferenceHelper(DadosGeraisActivity.this);
            coleta.setVistoriadorID((Integer) prefs.getPref("VISTORIADOR_ID"));
            // The product id is the text before the first hyphen of the single product entry, e.g.
            // "12-X" gives 12.
            coleta.setProdutoID(Integer.parseInt(listaProdutos.get(0).split("-")[0]));
            coleta.setFinalidadeID(listaFinalidades.get(spiFinalidade.getSelectedItemPosition()).getFinalidadeId());
            coleta.setSituacaoID(listaSituacao.get(spiSituacao.getSelectedItemPosition()).getSituacaoId());
            // Only sinistro products store a nature. Every other product saves 0.
            if (biblio.VerificaAllanexSinistro(ProdutoId)) {
                coleta.setSinistroNaturezaId(listaNatureza.get(spiSinistroNatureza.getSelectedItemPosition()).getSinistroNaturezaId());
            } else {
                coleta.setSinistroNaturezaId(0);
            }

            String usuario = (String) prefs.getPref("USUARIO_LOGIN");

            // DataCadastro takes the start-time box, which shows either the time of the first open
            // or the value restored from the stored coleta.
            coleta.setDataCadastro(edtHoraInicio.getText().toString());
            coleta.setDataRealizacao(dataRealizacao);
            coleta.setLoginInclusao(usuario);
            coleta.setColetaIDAllanex(ColetaIDAllanex);
            coleta.setDataRealizacaoFinal("");

            if (ColetaSemSolicitacao){
                coleta.setColetaSemSolicitacao(1);
            }else{
                coleta.setColetaSemSolicitacao(0);
            }

            coleta.setLatInicio(String.valueOf(lat));
            coleta.setLongInicio(String.valueOf(lon));
            coleta.setSeguimento(Seguimento);

            ColetaSolicitanteBusiness csb = new ColetaSolicitanteBusiness(DadosGeraisActivity.this);

            // First save. The coordinates come from LocationDbAdapter's first row, columns 2 and 3
            // parsed as doubles; with no rows, lat and lon keep their earlier values.
            if (!isUpdate) {

                horaFinalizacao = "";

                LocationDbAdapter adapter = new LocationDbAdapter(this.getApplicationContext());
                adapter.open();
                Cursor cur = adapter.getCoordenadas();
                cur.moveToFirst();
                if(cur.getCount() > 0) {
                    lat = Double.parseDouble(cur.getString(2));
                    lon = Double.parseDouble(cur.getString(3));
                }
                cur.close();
                adapter.close();
                coleta.setLatInicio(String.valueOf(lat));
                coleta.setLongInicio(String.valueOf(lon));
                // Insert's result becomes the new ColetaID, and the row is read back so that
                // ColetaID holds the stored value used in every later query.
                ColetaID = String.valueOf(cb.Insert(coleta));
                Coleta bco = (Coleta) cb.GetById("ColetaID='" + ColetaID + "'");

                ColetaID = bco.getColetaID();

                // The new id is written into the intent extras. carregarTabs then rebuilds every
                // tab with that bundle, because criarTela is true.
                Bundle params = getIntent().getExtras();
                params.putString("ColetaID", String.valueOf(ColetaID));

                carregarTabs(params, Integer.parseInt(ColetaID), ClienteId, ProdutoId, NrSolicitacao, Seguimento, true,DadosGeraisActivity.this);

                cs.setColetaID(bco.getColetaID());
                csb.Insert(cs);

                ColetaProprietarioTermoPrivacidade termoPrivacidade = new ColetaProprietarioTermoPrivacidade();
                ColetaProprietarioTermoPrivacidadeBusiness ctpBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(DadosGeraisActivity.this);

                // Term rows recorded before the coleta existed are re-pointed to the new ColetaID.
                // An id of 0 means no term was recorded.
                if (TermoDisclaimerID > 0) {
                    termoPrivacidade = (ColetaProprietarioTermoPrivacidade) ctpBusiness.GetById("ColetaProprietarioTermoPrivacidadeID='" + TermoDisclaimerID + "'");
                    termoPrivacidade.setColetaID(Integer.parseInt(ColetaID));
                    ctpBusiness.Update(termoPrivacidade, "ColetaProprietarioTermoPrivacidadeID='" + TermoDisclaimerID + "'");
                }

                if (TermoPrivacidadeID > 0) {
                    termoPrivacidade = (ColetaProprietarioTermoPrivacidade) ctpBusiness.GetById("ColetaProprietarioTermoPrivacidadeID='" + TermoPrivacidadeID + "'");
                    termoPrivacidade.setColetaID(Integer.parseInt(ColetaID));
                    ctpBusiness.Update(termoPrivacidade, "ColetaProprietarioTermoPrivacidadeID='" + TermoPrivacidadeID + "'");
                }

                AssinaturasProtocoloBusiness apBusiness = new AssinaturasProtocoloBusiness(DadosGeraisActivity.this);
                // The signature protocol is found by id or by solicitation number, and then
                // re-pointed to the new ColetaID.
                AssinaturasProtocolo ap = (AssinaturasProtocolo) apBusiness.GetById("AssinaturasProtocoloID='" + AssinaturasProtocoloID + "' OR NrSolicitacao='" + NrSolicitacao + "'");
                if (ap != null) {
                    ap.setColetaID(Integer.parseInt(ColetaID));
                    apBusiness.Update(ap, "AssinaturasProtocoloID = " + AssinaturasProtocoloID);
                }

                // From here on every save updates. It is set before the later steps, so their
                // failure does not cause a second insert.
                isUpdate = true;

                posicionaPosto();
                // A positive model year means the launch carried varejo vehicle data. It is stored
                // once, with blindagem "0".
                if(AnoModelo > 0){

                    ColetaVeiculoVarejoSNG coletasng = new ColetaVeiculoVarejoSNG();
                    ColetaVeiculoVarejoSNGBusiness coletaBusiness = new ColetaVeiculoVarejoSNGBusiness(this);
                    coletasng.setAnoModelo(String.valueOf(AnoModelo));
                    coletasng.setVeiculoVarejoSNGId(String.valueOf(VeiculoVarejoSNGId));
                    coletasng.setKM(String.valueOf(KmVeiculo));
                    coletasng.setColetaId(ColetaID);
                    coletasng.setPossuiBlindagem("0");

                    coletaBusiness.Insert(coletasng);

                }
                // Sinistro products show the expert instructions right after the coleta is
                // created.
                if(biblio.VerificaAllanexSinistro(ProdutoId)){
                    VerInstrucoes(1);
                }

                registraColetaQuestionario(ColetaID, String.valueOf(SubQuestionarioId));

            } else {

                // Update path. Coordinates are read only while lat is still 0, so the first stored
                // position is kept.
                LocationDbAdapter adapter = new LocationDbAdapter(this.getApplicationContext());
                adapter.open();
                Cursor cur = adapter.getCoordenadas();
                cur.moveToFirst();
                if(cur.getCount() > 0 && lat == 0) {
                    lat = Double.parseDouble(cur.getString(2));
                    lon = Double.parseDouble(cur.getString(3));
                }
                cur.close();
                adapter.close();
                coleta.setDataRealizacaoFinal(horaFinalizacao);
                coleta.setLatInicio(String.valueOf(lat));
                coleta.setLongInicio(String.valueOf(lon));

                coleta.setColetaID(ColetaID);

                cb.Update(coleta, "ColetaID='" + ColetaID + "'");

                cs.setColetaID(ColetaID);
                csb.Update(cs, "ColetaId=" + ColetaID);

            }

            // Runs on every save. IncluirFilaTransmissao keeps exactly one 'L' queue row per
            // coleta.
            IncluirFilaTransmissao();

            MarcacaoVPBusiness vpBusiness = new MarcacaoVPBusiness(DadosGeraisActivity.this);
            // The solicitation is marked as a pending coleta, and any pre-laudo rows for the same
            // solicitation are linked to this ColetaID.
            vpBusiness.execSqlFree("UPDATE tblMarcacaoVP SET status='" + Status.COLETA_PENDENTE + "' WHERE NrSolicitacao='" + NrSolicitacao + "'");

            ColetaPreLaudoBusiness laudoBusiness = new ColetaPreLaudoBusiness(DadosGeraisActivity.this);
            laudoBusiness.execSqlFree("UPDATE tblColetaPreLaudo SET ColetaID=" + ColetaID + " WHERE NrSolicitacao='" + NrSolicitacao + "'");

            if (ColetaSemSolicitacao && !biblio.VerificaAllanexSinistro(ProdutoId)) {
                edtNrSolicitacao.setEnabled(true);
            }

            // A solicitation number containing "/" is not kept on the solicitant row, which is
            // updated again with an empty number.
            if (NrSolicitacao.contains("/")){
                cs.setNrSolicitacao("");
                csb.Update(cs, "ColetaId=" + ColetaID);
            }

        } catch (Exception e) {
            Log.d("Error: ", String.valueOf(e.getMessage()));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inserirDadosGerais();
    }

    /**
     * Restores a stored coleta into the screen and sets isUpdate, or, when none exists, only
     * prefills the solicitant fields from the MarcacaoVP. Spinners are matched by comparing each
     * item's toString with String.valueOf of the stored entity. A record that is not found becomes
     * "null" and leaves the selection unchanged.
     */
    private void preencheDadosGerais() {
        ColetaBusiness cb = new ColetaBusiness(DadosGeraisActivity.this);
        Coleta coleta = (Coleta) cb.GetById("ColetaID='" + ColetaID + "'");
        Boolean achou = false;
        if (coleta != null) {
            ColetaSolicitanteBusiness csb = new ColetaSolicitanteBusiness(DadosGeraisActivity.this);
            ColetaSolicitante cs = (ColetaSolicitante) csb.GetById("ColetaId='" + coleta.getColetaID() + "'");

            PostoBusiness pb = new PostoBusiness(DadosGeraisActivity.this);
            Posto posto = (Posto) pb.GetById("NsuPosto='" + coleta.getPostoID() + "'");
            FinalidadeBusiness fb = new FinalidadeBusiness(DadosGeraisActivity.this);
            Finalidade finalidade = (Finalidade) fb.GetById("FinalidadeId='" + coleta.getFinalidadeID() + "'");

            SituacaoBusiness sb = new SituacaoBusiness(DadosGeraisActivity.this);
            Situacao situacao = (Situacao) sb.GetById("SituacaoId='" + coleta.getSituacaoID() + "'");

            SinistroNaturezaBusiness sn = new SinistroNaturezaBusiness(DadosGeraisActivity.this);
            SinistroNatureza natureza = (SinistroNatureza) sn.GetById("SinistroNaturezaId='" + coleta.getSinistroNaturezaId() + "'");

            for (int i = 0; i < listaFinalidades.size(); i++) {
                if (StringUtils.comparaString(spiFinalidade.getItemAtPosition(i).toString(), String.valueOf(finalidade))) {
                    spiFinalidade.setSelection(i);
                }
            }

            for (int i = 0; i < listaSituacao.size(); i++) {
                if (StringUtils.comparaString(spiSituacao.getItemAtPosition(i).toString(), String.valueOf(situacao))) {
                    spiSituacao.setSelection(i);
                }
            }

            for (int i = 0; i < listaNatureza.size(); i++) {
                if (StringUtils.comparaString(spiSinistroNatureza.getItemAtPosition(i).toString(), String.valueOf(natureza))) {
                    spiSinistroNatureza.setSelection(i);

                }
            }

            try {

                PreferenceHelper prefs = new PreferenceHelper(DadosGeraisActivity.this);
                String usuario = (String) prefs.getPref("USUARIO_LOGIN");
                String senha = (String) prefs.getPref("USUARIO_SENHA");
                // Finds the logged-in user by login (upper-cased) and password from preferences,
                // with single quotes doubled, e.g. a'b becomes a''b.
                String SQL = "USUARIO='" + usuario.toUpperCase().replace("'", "''") + "' AND SENHA='" + senha.replace("'", "''") + "'";
                UsuariosBusiness business = new UsuariosBusiness(DadosGeraisActivity.this);
                Usuarios pessoa = (Usuarios) business.GetById(SQL);
                String Unidades = pessoa.getEmpresas();

                //Lista Empresas
                EmpresaBusiness ub = new EmpresaBusiness(DadosGeraisActivity.this);
                // The user's units are stored with ";" separators, e.g. "5;12" becomes "NsuEmpresa
                // IN ( 5,12 )". This list replaces the one populaSppiners built.
                listaUnidades = (ArrayList<Empresa>) ub.GetListSpinnerEmpresas("NsuEmpresa IN ( " + Unidades.replace(";", ",") + " )", "NsuEmpresa");
                if(Biblio.isPreviaOuFinanceira(ProdutoId)){
                    Empresa e = new Empresa();
                    e.setEmpresaId(0);

                    e.setRazaoSocial("SELECIONE A UNIDADE");
                    listaUnidades.add(e);
                }

                Boolean achouUnidade = false;
                for (int i = 0; i < listaUnidades.size(); i++) {
                    if (listaUnidades.get(i).getEmpresaId() == coleta.getEmpresaID()) {
                        achouUnidade = true;
                    }
                }
                // When the coleta's unit is in the list, the spinner is moved to it through the
                // Empresa's text. Otherwise a new adapter is attached, showing the list from its
                // first entry.
                if (achouUnidade) {
                    Empresa emp = (Empresa) ub.GetById("NsuEmpresa=" + coleta.getEmpresaID());

                    achou = false;
                    for (int i = 0; i < listaUnidades.size(); i++) {
                        if (StringUtils.comparaString(spiUndAllanex.getItemAtPosition(i).toString(), String.valueOf(emp))) {
                            spiUndAllanex.setSelection(i);
                            achou = true;

                        }
                    }

                } else {

                    arrayUnidades = new ArrayAdapter<Empresa>(this, android.R.layout.simple_spinner_item, listaUnidades);
                    arrayUnidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiUndAllanex.setAdapter(arrayUnidades);
                    achou = false;

                }
            } catch (Exception e) {
                spiUndAllanex.setSelection(0);
            }

            // Reloads postos for the stored unit and selects the stored posto, plus the pátio for
            // product 18.
            posicionaPosto();

            if (cs != null) {
                edtSolicitante.setText(cs.getNome());
                edtEmailSolicitante.setText(cs.getEmail());
                edtlTelSolicitante.setText(cs.getTelefone());

                // The saved solicitation number is shown only when it has 11 characters.
                if (cs.getNrSolicitacao().length() == 11){
                    edtNrSolicitacao.setText(cs.getNrSolicitacao());
                }
            }

            // Selecting the stored tipo fires the tipo listener. The rows are then set again here
            // from VistoriaDomicilio, and a positive stored KM is shown.
            spiTipo.setSelection(coleta.getVistoriaDomicilio(), true);
            if (coleta.getVistoriaDomicilio() == 0) {
                lTotalKM.setVisibility(View.GONE);
                lPosto.setVisibility(View.VISIBLE);

            } else {
                lTotalKM.setVisibility(View.VISIBLE);
                lPosto.setVisibility(View.GONE);
                if (coleta.getTotalKMDomicilio() > 0) {
                    edtTotalKM.setText(String.valueOf(coleta.getTotalKMDomicilio()));
                }
            }

            // The field keeps the stored timestamp for saving. Only the displayed copy is
            // converted by biblio when it is longer than 18 characters.
            this.dataRealizacao = coleta.getDataRealizacao();

            String dataRealizacao = coleta.getDataRealizacao();

            if(coleta.getDataRealizacao().length() > 18){
                dataRealizacao = biblio.converteDataParaPt(coleta.getDataRealizacao());
            }

            edtDtaRealizacao.setText(dataRealizacao);

            edtHoraInicio.setText(coleta.getDataCadastro());
            edtNumeroVistoria.setText(coleta.getNrColeta());
            // The stored ColetaID and external id replace the launch values, so later saves and
            // critic lookups use the stored row.
            ColetaID = coleta.getColetaID();
            ColetaIDAllanex = coleta.getColetaIDAllanex();

            // Coordinates are parsed only when present and not the text "null". Otherwise the
            // current values, 0 at first, are kept.
            if(coleta.getLatInicio() != null && !StringUtils.comparaString(coleta.getLatInicio(), "null")){
                lat = Double.parseDouble(coleta.getLatInicio());
            }
            if(coleta.getLongInicio() != null && !StringUtils.comparaString(coleta.getLongInicio(), "null")){
                lon = Double.parseDouble(coleta.getLongInicio());
            }
            horaFinalizacao = coleta.getDataRealizacaoFinal();
            Seguimento = coleta.getSeguimento();

            // A coleta that exists is always updated from now on, never inserted again.
            isUpdate = true;

        }else{
            MarcacaoVPBusiness mb = new MarcacaoVPBusiness(DadosGeraisActivity.this);
            MarcacaoVP marcacao = (MarcacaoVP) mb.GetById("NrSolicitacao='"+NrSolicitacao+"'");

            // Without a stored coleta, each non-empty solicitant name, phone or email from the
            // MarcacaoVP fills its box.
            if(marcacao != null){

                if(marcacao.getNmSolicitante().length() > 0){
                    edtSolicitante.setText(marcacao.getNmSolicitante());
                }

                if(marcacao.getFnSolicitante().length() > 0){
                    edtlTelSolicitante.setText(marcacao.getFnSolicitante());
                }

                if(marcacao.getEmSolicitante().length() > 0){
                    edtEmailSolicitante.setText(marcacao.getEmSolicitante());
                }

            }
        }

        // Same placeholder fallback as in onResume. It also applies when no coleta exists, because
        // achou starts false.
        if(Biblio.isPreviaOuFinanceira(ProdutoId) && !achou){
            spiUndAllanex.setSelection(listaUnidades.size()-1);
        }

    }
    /**
     * Loads postos for the coleta's stored unit and selects the stored posto by text. Product 18
     * does the same for the client's pátios. The coleta row must exist, because its fields are
     * read without a null check.
     */
    public void posicionaPosto() {
        ColetaBusiness cb = new ColetaBusiness(DadosGeraisActivity.this);
        Coleta coleta = (Coleta) cb.GetById("ColetaID='" + ColetaID + "'");

        PostoBusiness pb = new PostoBusiness(DadosGeraisActivity.this);
        Posto posto = (Posto) pb.GetById("NsuPosto='" + coleta.getPostoID() + "'");
        listaPostos = (ArrayList<Posto>) pb.GetListSpinnerPosto("Empresa IN ( " + coleta.getEmpresaID() + " )", "RazaoSocial");

        // A list of one entry or none is treated as having no postos: the spinner is disabled. The
        // warning appears only when the inspection is not a home visit.
        if (listaPostos.size() > 1) {
            arrayPostos = new ArrayAdapter<Posto>(this, android.R.layout.simple_spinner_item, listaPostos);
            arrayPostos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiPosto.setAdapter(arrayPostos);
            for (int i = 0; i < listaPostos.size(); i++) {
                if (StringUtils.comparaString(spiPosto.getItemAtPosition(i).toString(), String.valueOf(posto))) {
                    spiPosto.setSelection(i);
                }
            }
        } else {
            spiPosto.setSelection(0);
            spiPosto.setEnabled(false);
            if (!spiTipo.getSelectedItem().toString().equals("Domicilio") && coleta.getVistoriaDomicilio() == 0) {
                Toasty.exibir(DadosGeraisActivity.this, getString(R.string.str_nao_existem_postos), Toast.LENGTH_LONG);
            }

        }
        if (ProdutoId == 18) {
            PatioBusiness business = new PatioBusiness(this);
            listaPatios = (ArrayList<Patio>) business.GetListSpinnerPatio("ClienteId=" + ClienteId, "Nome");
            Patio patio = (Patio) business.GetById("PatioId='" + coleta.getPatioId() + "'");
            if (listaPatios.size() > 1) {
                arrayPatios = new ArrayAdapter<Patio>(this, android.R.layout.simple_spinner_item, listaPatios);
                arrayPatios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spiPatio.setAdapter(arrayPatios);
                for (int i = 0; i < listaPatios.size(); i++) {
                    if (StringUtils.comparaString(spiPatio.getItemAtPosition(i).toString(), String.valueOf(patio))) {
                        spiPatio.setSelection(i);
                    }
                }
            } else {
                spiPatio.setSelection(0);
                spiPatio.setEnabled(false);
                Toasty.exibir(this, "Não existem pátios cadastrados para este Cliente.", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Fills every spinner from the database and the launch values, in the order later code
     * expects. Finalidade and situação are filtered by a TipoId picked from Seguimento and
     * ProdutoId; units come from the user's own list, natures only for sinistro, and the tipo and
     * product lists are built in memory.
     */
    private void populaSppiners() {

        UsuariosBusiness ub = new UsuariosBusiness(DadosGeraisActivity.this);
        PreferenceHelper prefs = new PreferenceHelper(DadosGeraisActivity.this);
        String usuario = (String) prefs.getPref("USUARIO_LOGIN");
        String senha = (String) prefs.getPref("USUARIO_SENHA");
        String SQL = "USUARIO='" + usuario.toUpperCase().replace("'", "''") + "' AND SENHA='" + senha.replace("'", "''") + "'";
        Usuarios pessoa = (Usuarios) ub.GetById(SQL);
        String Unidades = pessoa.getEmpresas();

        String Finalidades = "6";
        FinalidadeBusiness fb = new FinalidadeBusiness(DadosGeraisActivity.this);

        // TipoId for finalidades, with the first rule that matches winning: Seguimento 1 gives 4;
        // otherwise product 2 gives 2; 3 or 16 give 6; 4 gives 7; 18 gives 10; any other product
        // gives 1.
        if(Seguimento == 1){
            Finalidades = "4";
        }
        else if(ProdutoId == 2){
            Finalidades = "2";
        }
        else if(ProdutoId == 3 || ProdutoId == 16){
            Finalidades = "6";
        }
        else if(ProdutoId == 4){
            Finalidades = "7";
        }
        else if(ProdutoId == 18){
            Finalidades = "10";
        }
        else{
            Finalidades = "1";
        }

        listaFinalidades = (ArrayList<Finalidade>) fb.GetListSpinnerFinalidade("Excluido=0"+" and TipoId="+Finalidades, "Finalidade");

        // For ClienteId 2, the first finalidade whose id is 2 is removed from the list before it
        // reaches the spinner.
        if(ClienteId == 2){
            for(int i=0; i<listaFinalidades.size(); i++){
                if(listaFinalidades.get(i).getFinalidadeId() == 2){
                    listaFinalidades.remove(i);
                    break;
                }
            }
        }


        // Situações use TipoId 5 for product 3 and 1 for every other product.
        String Situacoes = "1";
        if(ProdutoId == 3){
            Situacoes = "5";
        }

        SituacaoBusiness sb = new SituacaoBusiness(DadosGeraisActivity.this);
        listaSituacao = (ArrayList<Situacao>) sb.GetListSpinnerSituacao("Excluido=0"+" and TipoId="+Situacoes, "Situacao");

        EmpresaBusiness eb = new EmpresaBusiness(DadosGeraisActivity.this);
        listaUnidades = (ArrayList<Empresa>) eb.GetListSpinnerEmpresas("NsuEmpresa IN ( " + Unidades.replace(";", ",") + " )", "NsuEmpresa");
        // Prévia and financeira add the "SELECIONE A UNIDADE" placeholder with id 0 at the end.
        // The unit fallbacks select it through the position size()-1.
        if(Biblio.isPreviaOuFinanceira(ProdutoId)){
            Empresa e = new Empresa();
            e.setEmpresaId(0);
            e.setRazaoSocial("SELECIONE A UNIDADE");
            listaUnidades.add(e);
        }
        if (biblio.VerificaAllanexSinistro(ProdutoId)) {

            SinistroNaturezaBusiness sinistro = new SinistroNaturezaBusiness(DadosGeraisActivity.this);
            listaNatureza = (ArrayList<SinistroNatureza>) sinistro.GetList("Ativo=1", "Descricao");

        }

        // Position 0 is "Pátio" for product 18 and "Posto" otherwise, and position 1 is always
        // "Domicilio". The tipo listener and VistoriaDomicilio rely on this order.
        listaTipoVistoria.clear();
        if (ProdutoId == 18) {
            listaTipoVistoria.add("Pátio");
        } else {
            listaTipoVistoria.add("Posto");
        }
        listaTipoVistoria.add("Domicilio");

        listaProdutos.clear();
        // The product spinner holds only the launch product text and is disabled.
        // inserirDadosGerais parses the product id from its first entry.
        listaProdutos.add(Produto);

        arrayFinalidades = new ArrayAdapter<Finalidade>(this, android.R.layout.simple_spinner_item, listaFinalidades);
        arrayFinalidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiFinalidade.setAdapter(arrayFinalidades);

        arraySituacao = new ArrayAdapter<Situacao>(this, android.R.layout.simple_spinner_item, listaSituacao);
        arraySituacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiSituacao.setAdapter(arraySituacao);

        arrayTipoVistoria = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTipoVistoria);
        arrayTipoVistoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiTipo.setAdapter(arrayTipoVistoria);

        arrayUnidades = new ArrayAdapter<Empresa>(this, android.R.layout.simple_spinner_item, listaUnidades);
        arrayUnidades.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiUndAllanex.setAdapter(arrayUnidades);

        arrayProdutos = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaProdutos);
        arrayProdutos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiProduto.setAdapter(arrayProdutos);
        spiProduto.setEnabled(false);

        // The nature adapter is attached even when the list is empty, which is the case for
        // non-sinistro products.
        arrayNatureza = new ArrayAdapter<SinistroNatureza>(this, android.R.layout.simple_spinner_item, listaNatureza);
        arrayNatureza.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiSinistroNatureza.setAdapter(arrayNatureza);

    }

    /**
     * Keeps one 'L' transmission row per coleta. When none exists, a pending row with zero
     * attempts is inserted; when one exists, its attempt count is set to 1.
     */
    private void IncluirFilaTransmissao() {
        ColetaTransmissaoBusiness ctb = new ColetaTransmissaoBusiness(DadosGeraisActivity.this);

        PreferenceHelper prefs = new PreferenceHelper(DadosGeraisActivity.this);
        int idVistoriador = (Integer) prefs.getPref("VISTORIADOR_ID");

        ColetaTransmissao ct = new ColetaTransmissao();
        ct.setNrSolicitacao(Long.valueOf("0"));
        ct.setColetaID(Integer.parseInt(ColetaID));
        ct.setData("");
        ct.setStatus(Status.COLETA_PENDENTE);
        ct.setTipoTransmissao("L");
        ct.setTentativas(0);
        ct.setVistoriadorID(idVistoriador);
        ct.setObservacao("");

        //Procura para verificar se o Laudo já está na fila de transmissão
        ColetaTransmissao ctExistente = (ColetaTransmissao) ctb.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");
        if (ctExistente == null) {
            ctb.Insert(ct);

        } else {
            ctExistente.setTentativas(1);
            ctb.Update(ctExistente, "ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
        }
    }

    /**
     * Stores the chosen sub-questionnaire for the coleta, using NrColeta as the row id. A failure
     * is logged and not retried.
     */
    public void registraColetaQuestionario(String ColetaId, String subQuestionarioId){
        try{
            ColetaQuestionarioBusiness qBusiness = new ColetaQuestionarioBusiness(this);
            ColetaQuestionario questionario = new ColetaQuestionario();
            questionario.setColetaQuestionarioId(NrColeta);
            questionario.setColetaId(ColetaId);
            questionario.setSubQuestionarioId(subQuestionarioId);
            qBusiness.Insert(questionario);
        }catch (Exception e){
            Log.e(DadosGeraisActivity.class.getSimpleName(), "Não criou: "+e.toString());

        }
    }

    /**
     * Fetches the SubQuestionario by id. The caller reads its Descricao without checking the
     * result for null.
     */
    private SubQuestionario getSubQuestionario(int subQuestionarioId){
        SubQuestionarioBusiness business = new SubQuestionarioBusiness(this);
        return (SubQuestionario) business.GetById("SubQuestionarioId="+subQuestionarioId);

    }

    /**
     * Returns the SubQuestionarioId parsed from the coleta's ColetaQuestionario row. A missing row
     * or a parse error gives 0.
     */
    public int getSubQuestionarioId(String ColetaId){
        try{
            ColetaQuestionarioBusiness qBusiness = new ColetaQuestionarioBusiness(this);
            ColetaQuestionario questionario = (ColetaQuestionario) qBusiness.GetById("ColetaId="+ColetaId);
            if(questionario != null) {
                return Integer.parseInt(questionario.getSubQuestionarioId());
            }else{
                return 0;
            }
        }catch (Exception e){
            Log.e(DadosGeraisActivity.class.getSimpleName(), "ERROR: "+e.toString());
            return 0;
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Its only button finishes the
     * activity, so the screen closes after an error. Any failure while showing it is ignored.
     */
    private void dialogSolicitacaoError(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        try {
            alertDialog.setTitle("Erro na solicitação!")
                    .setMessage(msg)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false);

            mAlertErro = alertDialog.create();
            mAlertErro.show();

        } catch (Exception e) {
        }
    }


    /**
     * Rebuilds every tab of ColetaActivity's static TabHost for the given coleta. Tabs are added
     * in a fixed order when HabilitadaAba finds their module enabled, and each is coloured red
     * when a Critica row exists. With criarTela true the given bundle is reused; otherwise a fresh
     * one is built, in which the parameters shadow the same-named fields.
     */
    public void carregarTabs(Bundle params, int ColetaId, int ClienteId, int ProdutoId, String NrSolicitacao, int Seguimento, boolean criarTela, Context context) {

        // Seguimento 0 reads the client's product modules, and any other value reads the
        // partner's. The result fills the lista field that HabilitadaAba searches.
        if (Seguimento == 0) {
            ClienteBusiness cb = new ClienteBusiness(context);
            lista = new ArrayList<ClienteProdutoModulo>();
            lista = (ArrayList<ClienteProdutoModulo>) cb.GetClienteProdutoModulo(ClienteId, ProdutoId, "");

        } else {
            lista = new ArrayList<>();
            ParceiroBusiness cb = new ParceiroBusiness(context);
            lista = (ArrayList<ClienteProdutoModulo>) cb.GetParceiroProdutoModulo(ClienteId, ProdutoId, "");

        }

        // All existing tabs, including this one, are removed before rebuilding.
        br.com.allanex.smartapp.ui.ColetaActivity.tabhost.clearAllTabs();
        br.com.allanex.smartapp.ui.ColetaActivity.tabhost.setOnTabChangedListener(this);
        TabHost tab = br.com.allanex.smartapp.ui.ColetaActivity.tabhost;

        Intent intent;

        // With criarTela false, the bundle takes ColetaId, ClienteId, ProdutoId, NrSolicitacao and
        // Seguimento from the parameters and every other key from this activity's fields.
        if (!criarTela) {
            params = new Bundle();
            params.putString("ColetaID", String.valueOf(ColetaId));
            params.putInt("ClienteId", ClienteId);
            params.putInt("ProdutoId", ProdutoId);
            params.putString("Produto", Produto);
            params.putString("NrSolicitacao", NrSolicitacao);
            params.putInt("UniAllanex", UniAllanex);
            params.putInt("NsuSeguradora", NsuSeguradora);
            params.putString("DtaMarcacao", DtaMarcacao);
            params.putString("NrColeta", NrColeta);
            params.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
            params.putInt("Seguimento", Seguimento);
            params.putBoolean("TransmitidaSucesso", TransmitidaSucesso);
            params.putInt("VeiculoVarejoSNGId", VeiculoVarejoSNGId);
            params.putInt("AnoModelo", AnoModelo);
            params.putInt("KmVeiculo", KmVeiculo);
            params.putString("NrVoucher", NrVoucher);

            params.putInt("TermoDisclaimerID", TermoDisclaimerID);
            params.putInt("TermoPrivacidadeID", TermoPrivacidadeID);
            params.putLong("FotoIDVistoriador", FotoIDVistoriador);
            params.putLong("FotoIDCondutor", FotoIDCondutor);
            params.putLong("AssinaturasProtocoloID", AssinaturasProtocoloID);
            params.putString("CPF", CPF);
            params.putString("Telefone", Telefone);
            params.putString("Email", Email);
            params.putString("Nome", Nome);
            params.putBoolean("flagProponente", flagProponente);
            params.putInt("SubQuestionarioId", SubQuestionarioId);


        }

        CriticaBusiness Crb = new CriticaBusiness(context);
        TabHost.TabSpec tab1 = tab.newTabSpec("DadosGerais");
        Critica critica = (Critica) Crb.GetById("NomeModulo='DadosGerais' AND ColetaID=" + ColetaId);
        tab1.setIndicator("   " + context.getResources().getString(R.string.infDadosGerais) + "   ", context.getResources().getDrawable(R.drawable.img_dados_gerais));
        Boolean temErro1 = critica != null;

        intent = new Intent(context, DadosGeraisActivity.class);
        intent.putExtras(params);

        TabHost.TabSpec tab2 = tab.newTabSpec("DadosCliente");
        critica = (Critica) Crb.GetById("NomeModulo='DadosCliente' AND ColetaID=" + ColetaId);
        tab2.setIndicator("   " + context.getResources().getString(R.string.infCliente) + "   ", context.getResources().getDrawable(R.drawable.img_cliente));
        Boolean temErro2 = critica != null;

        final Intent intentCliente = new Intent(context, DadosClienteActivity.class);
        intentCliente.putExtras(params);

        TabHost.TabSpec tabCorretora = tab.newTabSpec("DadosCorretora");
        critica = (Critica) Crb.GetById("NomeModulo='DadosCorretora' AND ColetaID=" + ColetaId);
        tabCorretora.setIndicator("    Corretora    ", context.getResources().getDrawable(R.drawable.img_corretora));
        Boolean temErroCorretora = critica != null;

        final Intent intentCorretora = new Intent(context, DadosCorretoraActivity.class);
        intentCorretora.putExtras(params);

        // Tag and label of the proponent tab: "Estabelecimento" for ClienteId 682 with Seguimento
        // 0, "Cliente" for any non-zero Seguimento, otherwise "Proponente". Its critic is always
        // looked up under module 'Proponente'.
        String tagProponente = "Proponente";
        if(ClienteId == 682 && Seguimento == 0)
        {
            tagProponente = "Estabelecimento";
        }
        else if (Seguimento != 0)
        {
            tagProponente = "Cliente";
        }

        TabHost.TabSpec tab3 = tab.newTabSpec(tagProponente);
        critica = (Critica) Crb.GetById("NomeModulo='Proponente' AND ColetaID=" + ColetaId);
        tab3.setIndicator(" " + tagProponente + " ", context.getResources().getDrawable(R.drawable.img_proponente));
        Boolean temErro3 = critica != null;

        final Intent intentProponente = new Intent(context, ProponenteActivity.class);
        intentProponente.putExtras(params);

        TabHost.TabSpec tabStreetCheck = tab.newTabSpec("StreetCheck");
        tabStreetCheck.setIndicator("Street Check", context.getResources().getDrawable(R.drawable.img_street_check));
        final Intent intentStreetCheck = new Intent(context, StreetCheck.class);
        intentStreetCheck.putExtras(params);

        TabHost.TabSpec tab4 = tab.newTabSpec("DadosVeiculo");

        if (Seguimento == 0) {
            critica = (Critica) Crb.GetById("NomeModulo='DadosVeiculo' AND ColetaID=" + ColetaId);
        } else {
            critica = (Critica) Crb.GetById("NomeModulo='DadosVeiculoVarejo' AND ColetaID=" + ColetaId);
        }

        tab4.setIndicator("   " + context.getResources().getString(R.string.infVeiculos) + "   ", context.getResources().getDrawable(R.drawable.img_veiculo));
        Boolean temErro4 = critica != null;

        final Intent intentVeiculo;
        if (Seguimento == 0) {
            intentVeiculo = new Intent(context, DadosVeiculosActivity.class);

        } else {
            intentVeiculo = new Intent(context, DadosVeiculosVarejoActivity.class);
        }

        intentVeiculo.putExtras(params);

        TabHost.TabSpec tabIdentificacao = tab.newTabSpec("IdentificacaoVarejo");
        tabIdentificacao.setIndicator("  Identificação  ", context.getResources().getDrawable(R.drawable.img_identificacao));
        // The Identificação tab turns red when any one of the listed modules has a critic for this
        // coleta.
        critica = (Critica) Crb.GetById("(NomeModulo='CRLV' OR NomeModulo='Placas' OR NomeModulo='Vidros' OR NomeModulo='Chassi' OR NomeModulo='Motor' OR NomeModulo='DataPeca' OR NomeModulo='ETA' OR NomeModulo='CintoSeguranca' OR NomeModulo='Kilometragem' OR NomeModulo='Pintura') AND ColetaID=" + ColetaId);
        Boolean temErroIdentificacao = critica != null;

        final Intent intentIdentificacao = new Intent(context, IdentificacaoActivity.class);
        intentIdentificacao.putExtras(params);

        TabHost.TabSpec tabPintura = tab.newTabSpec("Pintura");
        tabPintura.setIndicator("  Pintura  ", context.getResources().getDrawable(R.drawable.img_pincel));
        critica = (Critica) Crb.GetById("NomeModulo='Pintura' AND ColetaID=" + ColetaId);
        Boolean temErroPintura = critica != null;

        final Intent intentPintura = new Intent(context, PinturaActivity.class);
        intentPintura.putExtras(params);

        TabHost.TabSpec tabEstadoConservacao = tab.newTabSpec("EstadoConservacao");
        tabEstadoConservacao.setIndicator("  Estado de Conservação  ", context.getResources().getDrawable(R.drawable.img_identificacao));
        critica = (Critica) Crb.GetById("(NomeModulo='EstadoConservacao' OR NomeModulo='Pintura') AND ColetaID=" + ColetaId);
        Boolean temErroEstadoConservacao = critica != null;

        final Intent intentEstadoConservacao = new Intent(context, EstadoConservacaoActivity.class);
        intentEstadoConservacao.putExtras(params);

        TabHost.TabSpec tabEstrutura = tab.newTabSpec("Estrutura");
        // ProdutoId 34 labels the Estrutura tab "Avaliação Mecânica". ProdutoId 33 further down
        // replaces the Constatação screen with the mechanical checklist.
        if (ProdutoId == 34) {
            tabEstrutura.setIndicator("  Avaliação Mecânica  ", context.getResources().getDrawable(R.drawable.img_constatacao));
        } else {
            tabEstrutura.setIndicator("  Estrutura  ", context.getResources().getDrawable(R.drawable.img_estrutura));
        }
        critica = (Critica) Crb.GetById("NomeModulo='Estrutura' AND ColetaID=" + ColetaId);
        Boolean temErroEstrutura = critica != null;

        final Intent intentEstrutura = new Intent(context, EstruturaActivity.class);
        intentEstrutura.putExtras(params);
        TabHost.TabSpec tabPrimeiroContato = tab.newTabSpec("PrimeiroContato");
        tabPrimeiroContato.setIndicator("   " + context.getResources().getString(R.string.infPrimeiroContato) + "   ", context.getResources().getDrawable(R.drawable.img_primeiro_contato));

        final Intent intentPrimeiroContato = new Intent(context, PrimeiroContatoSinistro.class);
        intentPrimeiroContato.putExtras(params);

        //OrcamentacaoSinisto
        TabHost.TabSpec tabOrcamentacao = tab.newTabSpec("DadosOrcamentacaoSinistro");
        tabOrcamentacao.setIndicator("   " + context.getResources().getString(R.string.infOrcamentacaoSinistro) + "   ", context.getResources().getDrawable(R.drawable.img_primeiro_contato));
        final Intent intentOrcamentacao = new Intent(context, DadosOrcamentacaoSinistro.class);
        intentOrcamentacao.putExtras(params);


        TabHost.TabSpec tabResumoLaudo = tab.newTabSpec("ResumoLaudoSinistro");
        tabResumoLaudo.setIndicator("   " + context.getResources().getString(R.string.infResumoSinistro) + "   ", context.getResources().getDrawable(R.drawable.img_primeiro_contato));
        final Intent intentResumoLaudo = new Intent(context, ResumoLaudoSinistro.class);
        intentResumoLaudo.putExtras(params);


        TabHost.TabSpec tab5 = tab.newTabSpec("ConstatacaoDanosAcessorios");

        Class constatacao = AcessoriosVarejo.class;

        if (ProdutoId == 33) {
            tab5.setIndicator("   " + context.getResources().getString(R.string.str_tab_checklist_mecanica) + "   ", context.getResources().getDrawable(R.drawable.motor));
            constatacao = ChecklistMecanicaActivity.class;
        } else {
            tab5.setIndicator("  Constatação  ", context.getResources().getDrawable(R.drawable.img_constatacao));
        }

        critica = (Critica) Crb.GetById("NomeModulo='ConstatacaoDanosAcessorios' AND ColetaID=" + ColetaId);

        Boolean temErro5 = critica != null;

        final Intent intentConstatacao = new Intent(context, constatacao);
        intentConstatacao.putExtras(params);

        TabHost.TabSpec tabAcessorios = tab.newTabSpec("Acessorios");
        tabAcessorios.setIndicator("  Acessorios  ", context.getResources().getDrawable(R.drawable.img_acessorios));
        final Intent intentAcessorios = new Intent(context, Acessorios.class);
        intentAcessorios.putExtras(params);

        TabHost.TabSpec tabAvarias = tab.newTabSpec("Avarias");
        tabAvarias.setIndicator("     Avarias     ", context.getResources().getDrawable(R.drawable.img_avarias));
        final Intent intentAvarias = new Intent(context, DadosAvariaActivity.class);
        intentAvarias.putExtras(params);

        TabHost.TabSpec tabCarga = tab.newTabSpec("DadosVeiculoCarga");
        critica = (Critica) Crb.GetById("NomeModulo='VeiculoCarga' AND ColetaID=" + ColetaId);
        tabCarga.setIndicator("      Carga      ", context.getResources().getDrawable(R.drawable.img_veiculo_carga));
        Boolean temErroCarga = critica != null;

        final Intent intentCarga = new Intent(context, DadosVeiculoCargaActivity.class);
        intentCarga.putExtras(params);

        TabHost.TabSpec tabFotos = tab.newTabSpec("FotosLaudo");
        critica = (Critica) Crb.GetById("NomeModulo='Fotos' AND ColetaID=" + ColetaId);
        tabFotos.setIndicator("   " + context.getResources().getString(R.string.infFotos) + "   ", context.getResources().getDrawable(R.drawable.img_fotos));
        Boolean temErroFotos = critica != null;

        final Intent intentFotos = new Intent(context, FotosLaudoActivity.class);
        intentFotos.putExtras(params);


        TabHost.TabSpec tabDocumentos = tab.newTabSpec("DocumentosSinistro");
        critica = (Critica) Crb.GetById("NomeModulo='Documentos' AND ColetaID=" + ColetaId);
        tabDocumentos.setIndicator("   " + context.getResources().getString(R.string.infDocumentos) + "   ", context.getResources().getDrawable(R.drawable.img_documentos));
        Boolean temErroDocumentos = critica != null;

        final Intent intentDocumentos = new Intent(context, DocumentosSinistro.class);
        intentDocumentos.putExtras(params);


        TabHost.TabSpec tabTransmissao = tab.newTabSpec("Transmissao");
        tabTransmissao.setIndicator("   " + context.getResources().getString(R.string.infTransmissao) + "   ", context.getResources().getDrawable(R.drawable.img_laudos_pendentes));
        final Intent intentTransmissao = new Intent(context, TransmissaoActivity.class);
        intentTransmissao.putExtras(params);

        TabHost.TabSpec tabLaudoComplementar = tab.newTabSpec("LaudoComplementar");
        critica = (Critica) Crb.GetById("NomeModulo='LaudoComplementar' AND ColetaID=" + ColetaId);
        tabLaudoComplementar.setIndicator("Laudo Complementar", context.getResources().getDrawable(R.drawable.img_laudo_complementar));
        Boolean temErroLaudoComplementar = critica != null;

        final Intent intentLaudoComplementar = new Intent(context, LaudoComplementar.class);
        intentLaudoComplementar.putExtras(params);

        TabHost.TabSpec tabBomRisco = tab.newTabSpec("BomRisco");
        critica = (Critica) Crb.GetById("NomeModulo='BomRisco' AND ColetaID=" + ColetaId);
        tabBomRisco.setIndicator("Bom Risco", context.getResources().getDrawable(R.drawable.img_bom_risco));
        Boolean temErroBomRisco = critica != null;

        final Intent intentBomRisco = new Intent(context, BomRiscoActivity.class);
        intentBomRisco.putExtras(params);


        TabHost.TabSpec tabVoucher = tab.newTabSpec("VoucherTransferencia");
        critica = (Critica) Crb.GetById("NomeModulo='VoucherTransferencia' AND ColetaID=" + ColetaId);
        tabVoucher.setIndicator("Voucher", context.getResources().getDrawable(R.drawable.ticket));
        Boolean temErroVoucher = critica != null;

        final Intent intentVoucher = new Intent(context, VoucherActivity.class);
        intentVoucher.putExtras(params);

        TabHost.TabSpec tabTipoPagamento = tab.newTabSpec("TipoPagamentoTransferencia");
        critica = (Critica) Crb.GetById("NomeModulo='TipoPagamentoTransferencia' AND ColetaID=" + ColetaId);
        tabTipoPagamento.setIndicator("Tipo Pagamento", context.getResources().getDrawable(R.drawable.dinheiro));
        Boolean temErroTipoPagamento = critica != null;

        final Intent intentTipoPagamento = new Intent(context, TipoPagamentoActivity.class);
        intentTipoPagamento.putExtras(params);

        try {
            // DadosGerais is always added first, at position 0, whatever the module list says.
            tab1.setContent(intent);
            tab.addTab(tab1);

            // i counts tabs added after DadosGerais. Each tab's index is i+1, taken before the
            // increment, which matches its position in the widget. Example: Cliente and Proponente
            // on, Corretora off, gives iCliente=1 and iProponente=2. If StreetCheck is added next,
            // Veiculo gets 4. An index of 0 means the tab is absent.
            int i = 0;
            int iCliente = 0;
            int iCorretora = 0;
            int iProponente = 0;
            int iVeiculo = 0;
            int iPintura = 0;
            int iIdentificacao = 0;
            int iEstadoConservacao = 0;
            int iConstatacao = 0;
            int iCarga = 0;
            int iFotos = 0;
            int iLaudoComplementar = 0;
            int iBomRisco = 0;

            if (HabilitadaAba("DadosCliente")) {
                tab2.setContent(intentCliente);
                tab.addTab(tab2);

                iCliente = i + 1;

                i++;
            }
            if (HabilitadaAba("DadosCorretora")) {
                tabCorretora.setContent(intentCorretora);
                tab.addTab(tabCorretora);

                iCorretora = i + 1;

                i++;
            }
            if (HabilitadaAba("Proponente")) {
                tab3.setContent(intentProponente);
                tab.addTab(tab3);

                iProponente = i + 1;

                i++;
            }

            if (HabilitadaAba("StreetCheck")) {
                tabStreetCheck.setContent(intentStreetCheck);
                tab.addTab(tabStreetCheck);

                i++;
            }

            // The vehicle tab is enabled by "DadosVeiculoVarejo" when Seguimento is 1 and by
            // "DadosVeiculo" otherwise. Its screen class was chosen the same way above.
            String chaveAbaVeiculo = "DadosVeiculo";
            if (Seguimento == 1) {
                chaveAbaVeiculo = "DadosVeiculoVarejo";
            }

            if (HabilitadaAba(chaveAbaVeiculo)) {
                tab4.setContent(intentVeiculo);
                tab.addTab(tab4);
                iVeiculo = i + 1;
                i++;
            }

            // ProdutoIds 21, 26 and 28 never get the Pintura tab, even when the module is enabled.
            if (HabilitadaAba("Pintura") && ProdutoId != 21 && ProdutoId != 26 && ProdutoId != 28) {
                    tabPintura.setContent(intentPintura);
                    tab.addTab(tabPintura);

                iPintura = i + 1;

                i++;
            }

            if (HabilitadaAba("EstadoConservacao")) {
                tabEstadoConservacao.setContent(intentEstadoConservacao);
                tab.addTab(tabEstadoConservacao);

                iEstadoConservacao = i + 1;

                i++;
            }

            if (HabilitadaAba("Estrutura")) {
                tabEstrutura.setContent(intentEstrutura);
                tab.addTab(tabEstrutura);

                Estrutura = i + 1;

                i++;
            }

            try{
                ColetaPrimeiroContatoBusiness ccb = new ColetaPrimeiroContatoBusiness(this);
                // The Primeiro Contato tab is added only when questions exist for the
                // solicitation. This local list shadows the lista field only inside this block.
                ArrayList<?> lista = (ArrayList<?>) ccb.GetList("NrSolicitacao='" + NrSolicitacao + "'", "Pergunta");

                if (lista.size() > 0) {
                    tabPrimeiroContato.setContent(intentPrimeiroContato);
                    tab.addTab(tabPrimeiroContato);

                    i++;
                }
            }catch (Exception e){ }

            if (HabilitadaAba("IdentificacaoVarejo")) {
                tabIdentificacao.setContent(intentIdentificacao);
                tab.addTab(tabIdentificacao);

                iIdentificacao = i + 1;

                i++;
            }

            if (HabilitadaAba("ConstatacaoDanosAcessorios")) {
                tab5.setContent(intentConstatacao);
                tab.addTab(tab5);

                iConstatacao = i + 1;

                i++;
            }

            if (HabilitadaAba("Acessorios")) {
                tabAcessorios.setContent(intentAcessorios);
                tab.addTab(tabAcessorios);

                i++;
            }
            if (HabilitadaAba("Avarias")) {
                tabAvarias.setContent(intentAvarias);
                tab.addTab(tabAvarias);

                i++;
            }

            if (HabilitadaAba("LaudoComplementar")) {
                tabLaudoComplementar.setContent(intentLaudoComplementar);
                tab.addTab(tabLaudoComplementar);

                iLaudoComplementar = i + 1;

                i++;
            }

            if (HabilitadaAba("BomRisco")) {
                tabBomRisco.setContent(intentBomRisco);
                tab.addTab(tabBomRisco);

                iBomRisco = i + 1;

                i++;
            }

            if (HabilitadaAba("VeiculoCarga")) {
                tabCarga.setContent(intentCarga);
                tab.addTab(tabCarga);

                iCarga = i + 1;

                i++;
            }

            if (HabilitadaAba("VoucherTransferencia")) {
                tabVoucher.setContent(intentVoucher);
                tab.addTab(tabVoucher);

                i++;
            }

            if (HabilitadaAba("TipoPagamentoTransferencia")) {
                tabTipoPagamento.setContent(intentTipoPagamento);
                tab.addTab(tabTipoPagamento);

                i++;

                // After the increment, i equals this tab's position, which is recorded for
                // TipoPagamentoActivity.
                TipoPagamentoActivity.IndiceTab = i;
            }


            // The Fotos tab is always added, after every optional module tab.
            tabFotos.setContent(intentFotos);
            tab.addTab(tabFotos);


            iFotos = i + 1;
            i++;

            try{
                ColetaPrimeiroContatoBusiness ccb = new ColetaPrimeiroContatoBusiness(this);
                ArrayList<?> lista = (ArrayList<?>) ccb.GetList("NrSolicitacao='" + NrSolicitacao + "'", "Pergunta");

                // The Documentos tab uses the same test as Primeiro Contato: it appears only when
                // questions exist for the solicitation.
                if (lista.size() > 0) {
                    tabDocumentos.setContent(intentDocumentos);
                    tab.addTab(tabDocumentos);

                    i++;
                }
            }catch (Exception e){}

            //Orcamentação Sinistro
            try{

                // Sinistro products add the orçamentação and laudo-summary tabs after Documentos.
                if(biblio.VerificaAllanexSinistro(ProdutoId)){

                    tabOrcamentacao.setContent(intentOrcamentacao);
                    tab.addTab(tabOrcamentacao);
                    i++;

                    tabResumoLaudo.setContent(intentResumoLaudo);
                    tab.addTab(tabResumoLaudo);
                    i++;

                }

            }catch (Exception e){ }

            // Transmissão is always added last.
            tabTransmissao.setContent(intentTransmissao);
            tab.addTab(tabTransmissao);

            VeiculoCargaUtilizado = iCarga;

            // Every tab title is reset to white first. Then each tab with a critic, and with a
            // recorded index, is coloured red.
            for (int ii = 0; ii < tab.getTabWidget().getChildCount(); ii++) {
                TextView tv = (TextView) tab.getTabWidget().getChildAt(ii).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));
            }

            if (temErro1) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErro2 && iCliente > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iCliente).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroCorretora && iCorretora > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iCorretora).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErro3 && iProponente > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iProponente).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErro4 && iVeiculo > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iVeiculo).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroCarga && iCarga > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iCarga).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroLaudoComplementar && iLaudoComplementar > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iLaudoComplementar).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroBomRisco && iBomRisco > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iBomRisco).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroIdentificacao && iIdentificacao > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iIdentificacao).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroEstadoConservacao && iEstadoConservacao > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iEstadoConservacao).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroEstrutura && Estrutura > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(Estrutura).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErroPintura && iPintura > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iPintura).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }


            if (temErroFotos && iFotos > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iFotos).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temErro5 && iConstatacao > 0) {
                TextView title = (TextView) tab.getTabWidget().getChildAt(iConstatacao).findViewById(android.R.id.title);
                title.setTextColor(Color.parseColor("#FF0000"));
            }

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

    /**
     * Returns true on the first module whose NomeModulo equals aba, and records that at least one
     * module matched. Returns false when lista is empty or has no match.
     */
    private boolean HabilitadaAba(String aba) {
        for (int i = 0; i < lista.size(); i++) {
            if (StringUtils.comparaString(lista.get(i).getNomeModulo(), aba)) {
                i = lista.size();

                existeModuloHabiltiado = true;

                return true;
            }
        }

        return false;
    }

    @Override
    public void onTabChanged(String tabId) {

    }


}
