/*
 * Drives the vehicle-data tab of an inspection. It restores a saved ColetaVeiculo row, or
 * pre-fills the screen from the scheduling and plate-lookup records. It asks for plate, chassis,
 * RENAVAM and engine number to be typed twice, and saves the screen to the local database on every
 * pause. onCreate wires the listeners, onResume reloads the spinner lists before restoring values,
 * and onPause runs the change checks before InsertVeiculo saves. The s* fields hold the first
 * typed or returned value of each double-entry field, and "0" means none yet. Online work runs on
 * worker threads or Retrofit callbacks and then updates views on the UI thread.
 */
package br.com.allanex.smartapp.ui.tabs;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.entities.CarroceriaModelo;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.InformacaoTecnica;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.MotivoCarroceria;
import br.com.allanex.smartapp.entities.RetornoConsultaLaudoFast;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VeiculoTipo;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InterpretaModulos;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.MoneyMask;
import br.com.allanex.smart.library.Strings;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.MotivoCarroceriaBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.business.VeiculoTipoBusiness;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.adapter.CidadeAdapter;
import br.com.allanex.smartapp.ui.adapter.DecodificadorChassiAdapter;
import br.com.allanex.smartapp.ui.adapter.VeiculosAdapter;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;
import java.io.IOException;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Vehicle-data tab of a collection. Almost all behaviour is wired in onCreate: field limits, focus
 * and text listeners that validate plate, chassis, RENAVAM and engine number, reason spinners that
 * lock their number fields, and buttons for online lookups and confirmation.
 * Vehicle data screen: fills the spinners with their lists and restores the
 * screen state when it resumes.
 * Vehicle-data screen logic: plate checks, model and city lookups, Laudo Fast queries and
 * chassis decoding.
 */
@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

    private static final String TAG = DadosVeiculosActivity.class.getSimpleName();
    public static Integer Teste = 0;
    /**
     * Static, so it outlives this activity instance. When it is non-empty, onResume passes it to
     * posicionaCampoObrigatorio so that the named field gets focus again.
     */
    public static String campoComFocus = "";
    /**
     * Static decoder status that populaVeiculos saves with the vehicle. preencheDadosVeiculo loads
     * it from the saved row, and a decode with no results sets it to "D". AjustaDecodificador
     * clears it when a checked field differs from the saved row, and onPause resets it to an empty
     * string after saving.
     */
    public static String StatusDecodificador = "";
    /**
     * Field rules that HabilitadaCampos returns in onResume. onPause reads the "obrigatoriedades"
     * and "regras" entries to build the missing-field message.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<>();
    private ArrayList<String> listaCrvlNf = new ArrayList<>();
    private ArrayList<String> listaSimNao = new ArrayList<>();
    private ArrayList<String> listaPessoaFisica = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaCombustivel = new ArrayList<>();
    private ArrayList<String> listaPasseio = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaCor = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaTipoPintura = new ArrayList<>();
    private ArrayList<Motivo> listaMotivos = new ArrayList<>();
    private ArrayList<MotivoCarroceria> listaMotivoCarroceria = new ArrayList<>();
    private ArrayList<VeiculoTipo> listaTipoVeiculo = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaTipoCambio = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaCategoria = new ArrayList<>();
    private ArrayList<String> listaEstados = new ArrayList<>();
    private ArrayList<String> listaCidades = new ArrayList<>();
    private ArrayList<Decodificador> listaDecodificador = new ArrayList<>();
    private ArrayList<CarroceriaModelo> listaTipoCarroceria = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaEtiquetaMotor = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaEtiquetaAssoalho = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaEtiquetaColuna = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaGravacaoParaBrisca = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaGravacaoVidrosLaterais = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaGravacaoVigiaTraseiro = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaSituacaoNrChassi = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaSituacaoNrMotor = new ArrayList<>();
    private ArrayList<VeiculoAtributo> listaSituacoes = new ArrayList<>();
    /**
     * Section string passed to VeiculosAdapter for the vehicle picker.
     */
    String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    @InjectView(R.id.spiConsultouOnde)
    Spinner spiTabelaPrecoReferenciaId;
    @InjectView(R.id.llTabelaAllanex)
    LinearLayout llTabelaAllanex;

    // Veiculo
    @InjectView(R.id.edtVeicPlaca)
    EditText edtVeicPlaca;
    @InjectView(R.id.spiVeicCRLVTipoPessoa)
    Spinner spiVeicCRLVTipoPessoa;
    @InjectView(R.id.edtVeicCRLVCpf)
    EditText edtVeicCRLVCpf;
    @InjectView(R.id.edtVeicCRLVNome)
    EditText edtVeicCRLVNome;
    @InjectView(R.id.edtVeicCRLVCidade)
    EditText edtVeicCRLVCidade;
    @InjectView(R.id.spiVeicCRLVUF)
    Spinner spiVeicCRLVUF;
    @InjectView(R.id.btnOkVeicCRLVCidade)
    Button btnOkVeicCRLVCidade;
    @InjectView(R.id.edtVeicCRLVDataEmissao)
    EditText edtVeicCRLVDataEmissao;
    @InjectView(R.id.imageVeicCRLVDataEmissao)
    ImageButton imageVeicCRLVDataEmissao;
    @InjectView(R.id.edtVeicRenavam)
    EditText edtVeicRenavam;
    @InjectView(R.id.btnVeicConsultaBin)
    Button btnVeicConsultaBin;
    @InjectView(R.id.edtVeicFabricante)
    EditText edtVeicFabricante;
    @InjectView(R.id.edtVeicModelo)
    EditText edtVeicModelo;
    @InjectView(R.id.btnOkVeicModelo)
    Button btnOkVeicModelo;
    @InjectView(R.id.edtVeicAnoFab)
    EditText edtVeicAnoFab;
    @InjectView(R.id.edtVeicAnoMod)
    EditText edtVeicAnoMod;
    @InjectView(R.id.edtVeicNrChassi)
    EditText edtVeicNrChassi;
    @InjectView(R.id.btnOkVeicNrChassi)
    Button btnOkVeicNrChassi;
    @InjectView(R.id.edtVeicNrMotor)
    EditText edtVeicNrMotor;
    @InjectView(R.id.btnOkITVeicNrMotor)
    Button btnOkITVeicNrMotor;
    @InjectView(R.id.edtVeicCRLVNF)
    EditText edtVeicCRLVNF;
    @InjectView(R.id.spiVeicCombustivel)
    Spinner spiVeicCombustivel;
    @InjectView(R.id.edtVeicCilindradas)
    EditText edtVeicCilindradas;
    @InjectView(R.id.spiVeicCor)
    Spinner spiVeicCor;
    @InjectView(R.id.spiVeicTipoPintura)
    Spinner spiVeicTipoPintura;
    @InjectView(R.id.spiVeicPasseio)
    Spinner spiVeicPasseio;
    @InjectView(R.id.edtVeicCapacidade)
    EditText edtVeicCapacidade;
    @InjectView(R.id.edtVeicNrPortas)
    EditText edtVeicNrPortas;
    @InjectView(R.id.edtVeicKM)
    EditText edtVeicKM;
    @InjectView(R.id.spiVeicKMAte80000)
    Spinner spiVeicKMAte80000;
    @InjectView(R.id.spiVeicSituacao)
    Spinner spiVeicSituacao;
    @InjectView(R.id.edtVeicDataCinto)
    EditText edtVeicDataCinto;
    @InjectView(R.id.imageVeicDataCinto)
    ImageButton imageVeicDataCinto;
    @InjectView(R.id.edtVeicDataGas)
    EditText edtVeicDataGas;
    @InjectView(R.id.imageVeicDataGas)
    ImageButton imageVeicDataGas;
    @InjectView(R.id.edtVeicAlienado)
    EditText edtVeicAlienado;
    @InjectView(R.id.spiVeicPlacaVermelha)
    Spinner spiVeicPlacaVermelha;
    @InjectView(R.id.spiVeicPlacaVermelhaCat)
    Spinner spiVeicPlacaVermelhaCat;
    @InjectView(R.id.edtVeicCodigo)
    EditText edtVeicCodigo;
    @InjectView(R.id.spiVeicTriangulo)
    Spinner spiVeicTriangulo;
    @InjectView(R.id.spiVeicExtintor)
    Spinner spiVeicExtintor;
    @InjectView(R.id.spiVeicMacaco)
    Spinner spiVeicMacaco;
    @InjectView(R.id.spiVeicChaveRoda)
    Spinner spiVeicChaveRoda;
    @InjectView(R.id.spiVeicPaisOrigem)
    Spinner spiVeicPaisOrigem;
    @InjectView(R.id.spiVeicEstepe)
    Spinner spiVeicEstepe;
    @InjectView(R.id.spiVeicRevisoesEmDia)
    Spinner spiVeicRevisoesEmDia;
    @InjectView(R.id.txtVeicInfFabricante)
    TextView txtVeicInfFabricante;
    @InjectView(R.id.txtVeicInfDecod)
    TextView txtVeicInfDecod;
    @InjectView(R.id.spiVeicTipo)
    Spinner spiVeicTipo;
    @InjectView(R.id.edtVeicNrCarroceria)
    EditText edtVeicNrCarroceria;
    @InjectView(R.id.spiVeicCarroceriaMotivo)
    Spinner spiVeicCarroceriaMotivo;
    @InjectView(R.id.spiVeicMotorMotivo)
    Spinner spiVeicMotorMotivo;
    @InjectView(R.id.spiVeicCambioMotivo)
    Spinner spiVeicNrCambioMotivo;
    @InjectView(R.id.edtVeicNrNF)
    EditText edtVeicNrNF;
    @InjectView(R.id.spiVeicTipoCambio)
    Spinner spiVeicTipoCambio;
    @InjectView(R.id.edtVeicNrCambio)
    EditText edtVeicNrCambio;
    @InjectView(R.id.spiVeicPadraoNrMotor)
    Spinner spiVeicPadraoNrMotor;
    @InjectView(R.id.spiVeicChassiRemarcado)
    Spinner spiVeicChassiRemarcado;
    @InjectView(R.id.spiVeicNotaFiscalMotor)
    Spinner spiVeicNotaFiscalMotor;
    @InjectView(R.id.spiVeicTransformado)
    Spinner spiVeicTransformado;
    @InjectView(R.id.spiVeicAte5Anos)
    Spinner spiVeicAte5Anos;
    @InjectView(R.id.spiGVUGravacaoParaBrisca)
    Spinner spiGVUGravacaoParaBrisca;
    @InjectView(R.id.spiGVUGravacaoVidrosLaterais)
    Spinner spiGVUGravacaoVidrosLaterais;
    @InjectView(R.id.spiGVUGravacaoVigiaTraseiro)
    Spinner spiGVUGravacaoVigiaTraseiro;
    @InjectView(R.id.spiGVUEtiquetaMotor)
    Spinner spiGVUEtiquetaMotor;
    @InjectView(R.id.spiGVUEtiquetaAssoalho)
    Spinner spiGVUEtiquetaAssoalho;
    @InjectView(R.id.spiGVUEtiquetaColuna)
    Spinner spiGVUEtiquetaColuna;
    @InjectView(R.id.spiGVUSituacaoNrChassi)
    Spinner spiGVUSituacaoNrChassi;
    @InjectView(R.id.spiGVUSituacaoNrMotor)
    Spinner spiGVUSituacaoNrMotor;
    @InjectView(R.id.btnOkInterrogacao)
    Button btnOkInterrogacao;
    @InjectView(R.id.etValorPago)
    EditText etValorPagoVeiculo;
    @InjectView(R.id.etDtCompraVeiculo)
    EditText etDataCompraVeiculo;
    @InjectView(R.id.etQualEmpresa)
    EditText etEmpresaVistoriaVeicular;
    @InjectView(R.id.edtObservacoes)
    EditText edtObservacoes;
    @InjectView(R.id.btnConfirmaCampos)
    Button btnConfirmaCampos;
    @InjectView(R.id.rgRealizouPesquisa)
    RadioGroup rgRealizouVistoriaVeicular;

    // Consulta Rapida
    @InjectView(R.id.lVeicConsultaBin)
    LinearLayout lVeicConsultaBin;
    @InjectView(R.id.btnConfirmarPlaca)
    Button btnConfirmarPlaca;

    @InjectView(R.id.btnOkVeicCRLVNF)
    Button btnOkVeicCRLVNF;
    @InjectView(R.id.btnOkVeicModeloDecod)
    Button btnOkVeicModeloDecod;
    @InjectView(R.id.btnOkVeicBTDecodChassi)
    Button btnOkVeicBTDecodChassi;
    @InjectView(R.id.btnOkIt)
    Button btnOkIt;
    @InjectView(R.id.txtVeicNrNF)
    TextView txtVeicNrNF;
    private boolean erroconsulta = true;

    @InjectView(R.id.lstCriticas)
    ListView lstCriticas;

    Integer NsuSeguradora;
    Integer ProdutoId;
    Integer UniAllanex;
    Integer Seguimento;
    Integer ClienteId;
    /**
     * Set when validarPlaca stores a first plate entry. On the next matching entry it re-enables
     * btnConfirmarPlaca and is cleared again, as it also is after a successful plate lookup.
     */
    private boolean consultaplaca;
    /**
     * onCreateDialog uses this handler to defer the tab switch, keyboard and focus work until
     * after the dialog's button handler returns.
     */
    private Handler mHandler = new Handler();

    String Produto;
    String NrSolicitacao;
    String NrColeta;
    String DtaMarcacao;
    boolean TransmitidaSucesso;
    public int ColetaID;
    public int ColetaIDAllanex;
    private String DtEntrega = "";
    private InterpretaModulos interpreta;
    private Biblio biblio;
    /**
     * Decides between Insert and Update in InsertVeiculo. It becomes true once
     * preencheDadosVeiculo finds a saved vehicle row, or when buscarLaudoFestPelaPlaca saves the
     * vehicle.
     */
    private boolean isUpdate;
    @InjectView(R.id.btnOkITAvaItem)
    Button btnOkITOutros1;
    @InjectView(R.id.btnIt)
    Button btnOkITOutros2;

    InformacaoTecnicaClienteBusiness informacaoTecnicaBll;
    ColetaInformacaoTecnicaBusiness coletaBll;
    ArrayList<Veiculos> listaVeiculos;
    ArrayList<InformacaoTecnica> listaIt;
    ArrayList<ColetaInformacaoTecnica> listaColetaIt;
    @InjectView(R.id.btnOkITPlaca)
    Button btnOkITPlaca;
    @InjectView(R.id.btnOkITCRLVNF)
    Button btnOkITCRLVNF;
    /**
     * Day, zero-based month and year of the last date confirmed in getDataSolicitacoes, kept next
     * to the formatted DtEntrega.
     */
    private int DayOfEntrega;
    private int MonthOfEntrega;
    private int YearOfEntrega;

    // Variáveis para CRLV Digital
    private SolicitacaoLaudoFast solicitacaoLaudoFast;
    /**
     * Shared by pesquisarModeloVeiculo, buscarCidade, buscarLaudoFestPelaPlaca and
     * searchDataDecodificadorChassi. Each call creates a new dialog and stores it here before
     * showing it.
     */
    private ProgressDialog progressDialog;
    private LinearLayout llCrlvDigital;
    private LinearLayout llFotosCRLVDigital;
    private RadioButton rbCRLVDigitalSim;
    private RadioButton rbCRLVDigitalNao;
    private RadioGroup rgCRLVDigital;
    private LinearLayout llVeicNrNF;
    private ImageButton btnFotoCRLV;
    private ImageButton btnFotoChassi;
    private ImageButton btnFotoMotor;
    private ImageButton btnFotoCRLVQrCode;
    private TextView tvFotoCRLVQrCode;
    private ImageButton btnFotoCRLVRestricoes;
    private TextView tvFotoCRLVRestricoes;
    private ImageButton btnFotoCRLVObservacoes;
    private TextView tvFotoCRLVObservacoes;
    private Toasty toasty;
    private List<String> listaTabelaPrecoReferencia;
    private List<String> listaPaisOrigem;



    /**
     * Result of the last plate lookup. buscarLaudoFestPelaPlaca writes it on its worker thread,
     * and the Runnable it posts to the UI thread reads it.
     */
    RetornoConsultaLaudoFast retornoConsultaLaudoFAst = new RetornoConsultaLaudoFast();
    private ArrayAdapter<String> dataAdapterPaisOrigem;
    ArrayAdapter<VeiculoAtributo> arrayCor;
    ArrayAdapter<VeiculoAtributo> arrayCombustivel;
    ArrayAdapter<VeiculoAtributo> arrayTipoCambio;
    ArrayAdapter<String> arraySimNao;
    ArrayAdapter<String> arrayPasseio;
    ArrayAdapter<String> arrayCrvlNf;
    ArrayAdapter<VeiculoAtributo> arrayTipoPintura;
    ArrayAdapter<Motivo> arrayMotivos;
    ArrayAdapter<MotivoCarroceria> arrayMotivoCarroceria;
    ArrayAdapter<Decodificador> arrayDecodificador;
    ArrayAdapter<VeiculoTipo> arrayTipoVeiculo;
    ArrayAdapter<VeiculoAtributo> arrayCategoria;
    ArrayAdapter<CarroceriaModelo> arrayTipoCarroceria;
    ArrayAdapter<String> arrayPessoaFisica;
    ArrayAdapter<String> arrayCidades;
    ArrayAdapter<String> arrayEstados;
    private ArrayAdapter<String> dataAdapter;

    /**
     * Shared flag read by the validators and text watchers. Every touch sets it to true, and
     * focusing the plate, chassis, RENAVAM or engine field sets it to false. While it is false,
     * emptying one of those fields resets that field's stored first entry to "0".
     */
    private Boolean isScrollDown = true;
    /**
     * Limits the model field's focus handler to opening the decoder-based vehicle list once.
     * onResume clears it when decoder rows labelled 'Veículo' already exist.
     */
    private Boolean validaVeiculoEdit = true;
    /**
     * True until the first validation of each field has run. Only that first run seeds the stored
     * value from the plate-lookup record. onResume sets the chassis and engine flags to false when
     * a value was restored, so a reloaded value is not replaced by the lookup value.
     */
    private Boolean PrimeiraValidacaoPlaca = true;
    private Boolean PrimeiraValidacaoChassi = true;
    private Boolean PrimeiraValidacaoNrMotor = true;
    /**
     * First entry of each double-entry field, or the value returned by the lookup service. "0"
     * means nothing is stored yet, so the next validation saves the typed value, empties the field
     * and asks for it again.
     */
    private String sPlaca = "0";
    private String sRenavam = "0";
    private String sChassi = "0";
    private String sNrMotor = "0";

    private String DtCompraVeiculo = "";
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaMotor;
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaAssoalho;
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaColuna;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoParaBrisca;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoVidrosLaterais;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoVigiaTraseiro;
    ArrayAdapter<VeiculoAtributo> arraySituacaoNrChassi;
    ArrayAdapter<VeiculoAtributo> arraySituacaoNrMotor;
    ArrayAdapter<VeiculoAtributo> arraySituacoes;
    /**
     * Set just before a validator runs from an IT button, so that a confirmed match also opens the
     * technical-information screen. The focus handlers clear them, so losing focus only validates.
     */
    boolean bplaca = false;
    boolean bChassi = false;
    boolean bNrMotor = false;
    private Handler handler = new Handler();
    private boolean exibeLista = true;


    /**
     * Limits the chassis warning dialog in the text watcher to one showing. It is also set when
     * preencheDadosVeiculo restores a non-empty chassis.
     */
    private boolean changeChassi = false;

    @SuppressWarnings("deprecation")
    public DadosVeiculosActivity() {
    }

    /**
     * Every touch anywhere in the activity sets isScrollDown to true after the normal dispatch.
     * The method reports the event as consumed whatever the views did with it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        isScrollDown = true;
        return true;
    }
	/**
	 * Reads the intent extras first, because the per-client limits, the queries and all listeners
	 * depend on ClienteId, ProdutoId, ColetaID and TransmitidaSucesso. extras is used without a
	 * null check, so the activity must be started with extras. Spinner adapters are not set here;
	 * onResume fills them through populaSppiners before it restores saved values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.biblio = new Biblio(this);
		Bundle extras = getIntent().getExtras();
		this.toasty = new Toasty(this);
		String sColetaID = extras.getString("ColetaID");
		String sColetaIDAllanex = extras.getString("ColetaIDAllanex");

		// A missing ColetaID or ColetaIDAllanex becomes 0, not null, so later SQL such as
		// "ColetaID=0" stays well formed.
		ColetaID = Integer.parseInt(sColetaID == null ? "0" : sColetaID);
		ColetaIDAllanex = Integer.parseInt(sColetaIDAllanex == null ? "0"
				: sColetaIDAllanex);

		// getInt returns 0 for a missing key, so an absent ClienteId matches none of the numeric
		// client checks below.
		ClienteId = extras.getInt("ClienteId");
		ProdutoId = extras.getInt("ProdutoId");
		NsuSeguradora = extras.getInt("NsuSeguradora");
		NrSolicitacao = extras.getString("NrSolicitacao");
		Produto = extras.getString("Produto");
		UniAllanex = extras.getInt("UniAllanex");
		DtaMarcacao = extras.getString("DtaMarcacao");
		NrColeta = extras.getString("NrColeta");
		Seguimento = extras.getInt("Seguimento");
		TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
		
		listaCrvlNf.add("CRLV");
		listaCrvlNf.add("Nota Fiscal");

		// The Sim/Não and person-type spinners are saved as the selected position. Index 0 is the
		// empty "not answered" entry, 1 is Sim or Fisica, and 2 is Não or Juridica. Passeio is
		// saved as its text instead.
		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("Não");

		listaPessoaFisica.add("");
		listaPessoaFisica.add("Fisica");
		listaPessoaFisica.add("Juridica");

		listaPasseio.add("");
		listaPasseio.add("Lotação");
		listaPasseio.add("Carga");
        
		// Field length limits, adjusted for some clients
		int tamanhoEdtVeicNrCarroceria = 20;
		int tamanhoEdtVeicCapacidade = 12;
		int tamanhoObservacoes = 300;
		
		// Client 5 shortens the body number to 17 characters. Client 3 shortens it to 15 and sets
		// capacity to 5 and observations to 408. Example: for client 3 the filter rejects a 16th
		// body-number character.
		if (ClienteId == 5) {
			tamanhoEdtVeicNrCarroceria = 17;
		} else if (ClienteId == 3) {
			tamanhoEdtVeicNrCarroceria = 15;
			tamanhoObservacoes = 408;
			tamanhoEdtVeicCapacidade = 5;
		}

		if (edtVeicNrCarroceria != null)
		{	
			edtVeicNrCarroceria.setFilters(new InputFilter[] { new InputFilter.LengthFilter(tamanhoEdtVeicNrCarroceria) });			
		}
		
		if (edtVeicCapacidade != null)
		{
			edtVeicCapacidade.setFilters(new InputFilter[] { new InputFilter.LengthFilter(tamanhoEdtVeicCapacidade) });
		}
		
		if (edtObservacoes != null)
		{	
			edtObservacoes.setFilters(new InputFilter[] { new InputFilter.LengthFilter(tamanhoObservacoes) });
		}		
		

		spiVeicPasseio
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Position 1 of listaPasseio ("Lotação") limits capacity to 3 characters,
						// and every other position to 5. The ArrayAdapter's item id equals the
						// position. Whenever a selection is reported, this filter replaces the
						// client-based capacity limit set above.
						int tamanho = 3;
						if ((int) spiVeicPasseio.getSelectedItemId() != 1) {
							tamanho = 5;
						}
						edtVeicCapacidade
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										tamanho) });

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		spiVeicCRLVTipoPessoa
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Position 1 ("Fisica") and the empty entry allow 11 characters, and
						// position 2 ("Juridica") allows 14. The document field is enabled on any
						// selection, including the empty one.
						edtVeicCRLVCpf.setEnabled(true);

						int tamanho;
						switch ((int) spiVeicCRLVTipoPessoa.getSelectedItemId()) {
						case 1:
							tamanho = 11;
							break;
						case 2:
							tamanho = 14;
							break;
						default:
							tamanho = 11;
							break;

						}
						edtVeicCRLVCpf
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										tamanho) });
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		
		
		edtVeicRenavam.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Next or Done on RENAVAM moves focus to the invoice field when it is on screen,
				// otherwise to the CRLV holder name. Both fields are found by tag in the main
				// layout. Returning true marks the editor action as handled.
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					EditText edtVeicNrNF = (EditText) linearPai
							.findViewWithTag("TagEdtVeicNrNF");

					if (edtVeicNrNF.isShown()) {
						edtVeicNrNF.setFocusable(true);
						edtVeicNrNF.requestFocus();
					} else {
						EditText edtVeicCRLVNome = (EditText) linearPai
								.findViewWithTag("TagEdtVeicCRLVNome");
						if (edtVeicCRLVNome.isShown()) {
							edtVeicCRLVNome.setFocusable(true);
							edtVeicCRLVNome.requestFocus();
						}
					}
					return true;

				}

				return false;
			}
		});

		edtVeicAnoFab.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Moves from manufacture year to model year, found by tag, for both Next and Done.
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					EditText edtVeicAnoMod = (EditText) linearPai
							.findViewWithTag("TagEdtVeicAnoMod");
					edtVeicAnoMod.setFocusable(true);
					edtVeicAnoMod.requestFocus();
					return true;

				}

				return false;
			}
		});
		
		edtVeicCRLVNF.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty CRLV number hides the invoice-number row; regraCamposMotivos decides
				// this on every change.
				regraCamposMotivos("edtVeicCRLVNF");
			}
		});
		
		edtVeicNrChassi.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// bChassi is cleared so that a validation started by losing focus does not open
				// the technical-information screen. Only btnOkVeicNrChassi sets it before
				// validating. Gaining focus clears isScrollDown instead.
				bChassi = false;
                if (!hasFocus) 
                {
                	validaChassi();
                } else {
                	isScrollDown = false;
                }
			}
		});
		// Loads the saved plate-lookup record for this request or collection. validarPlaca and
		// VerificaCamposAlterados later replace this field with fresh reads.
		solicitacaoLaudoFast = (SolicitacaoLaudoFast) new SolicitacaoLaudoFastBusiness(
				this).GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)) + " or " + "ColetaID=" + ColetaID);		
		
		edtVeicNrChassi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Emptying the chassis while isScrollDown is false forgets the stored first entry,
				// so the next entry must be typed twice again.
				String textoItem = s.toString();
				if (!isScrollDown && textoItem.length() == 0) {
					sChassi = "0";
					isScrollDown = false;
				} 
				// The collection row is read on every text change because the warning condition
				// below depends on it.
				Coleta coleta = (Coleta) new ColetaBusiness( DadosVeiculosActivity.this).GetById("ColetaID=" + ColetaID);
				
				// The warning fires only for these products, when the plate is not a no-plate
				// value, the field is not empty, the warning has not been shown yet, and the
				// collection exists with ColetaIDAllanex equal to 0.
				if((Biblio.isPreviaOuFinanceira(ProdutoId) || (ProdutoId == 3)) 
						&& !Biblio.isVeiculoSemPlaca(edtVeicPlaca.getText().toString()) 
						&& (textoItem.length() > 0) 
						&& !changeChassi
						&& coleta != null
						&& Integer.parseInt(coleta.getColetaIDAllanex()) == 0
						){
					// changeChassi stops later typing from showing the dialog again. Clearing the
					// field calls this watcher once more, and the empty text keeps the condition
					// false on that call.
					new DialogoUtils(DadosVeiculosActivity.this).showDialogInfo(getString(R.string.infValidacao), getString(R.string.info_message_check_chassi));
					
					changeChassi = true;
					edtVeicNrChassi.setText("");
				}
				
			}

		});
		
		edtVeicRenavam.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Losing focus runs the RENAVAM double-entry check, and gaining focus clears isScrollDown.
		edtVeicRenavam.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) 
                {                		
                	validaRenavam();
                } else {
                	isScrollDown = false;
                }
			}
		});
		
		edtVeicRenavam.addTextChangedListener(new TextWatcher() {
			
			
			public void afterTextChanged(Editable s) {
				
                // Same reset rule as for the chassis: an emptied field with isScrollDown false
                // sets sRenavam back to "0".
                String textoItem = s.toString();
                if (!isScrollDown && textoItem.length() == 0) {
                	sRenavam = "0";
                	isScrollDown = false;
                } 
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}

			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		edtVeicPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edtVeicPlaca.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// bplaca is cleared so that losing focus only validates the plate. validarPlaca
				// opens IT group 4 only when btnOkITPlaca has set the flag.
				bplaca = false;
				if (!hasFocus) { 
                	validarPlaca();
                } else {
                	isScrollDown = false;
                }
			}
        	
        });
		
		edtVeicPlaca.addTextChangedListener(new TextWatcher() {
			
			public void afterTextChanged(Editable s) {
				
				// An emptied plate with isScrollDown false sets sPlaca back to "0", so the next
				// valid plate must be typed twice.
				String textoItem = s.toString();
				if (!isScrollDown && textoItem.length() == 0) {
					sPlaca = "0";
					isScrollDown = false;
				} 
				
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		edtVeicNrMotor.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// An engine number shorter than 4 characters only gets a toast and skips
				// validaNrMotor, so no first entry is stored. Example: "AB1" shows the toast and
				// leaves sNrMotor unchanged.
				bNrMotor = false;
				if (!hasFocus) {
					if (edtVeicNrMotor.length() < 4){
                	Toast.makeText(DadosVeiculosActivity.this, "O número do motor é inválido",Toast.LENGTH_LONG).show();
					}else
                		validaNrMotor();
                } else {
                	isScrollDown = false;
                }
			}
        	
        });
		
		edtVeicNrMotor.addTextChangedListener(new TextWatcher() {
						
			public void afterTextChanged(Editable s) {
                String textoItem = s.toString();
                if (!isScrollDown && textoItem.length() == 0) {
                	// Besides the reset rule, every change re-evaluates the engine reason spinner,
                	// which stays locked while a number is present.
                	sNrMotor = "0";
                	isScrollDown = false;
                }
                regraCamposMotivos("edtVeicNrMotor");
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {		
			}

			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
		
		btnOkVeicCRLVNF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					// Runs the RENAVAM check first, then copies the proposer's person type, name
					// and document into the CRLV fields. A proposer type other than 1 or 2 leaves
					// the spinner as it is.
					validaRenavam();
					ColetaProponente coletaProponente = (ColetaProponente) new ColetaProponenteBusiness(
							DadosVeiculosActivity.this)
							.GetById("ColetaID=" + ColetaID);
					if (coletaProponente != null) {

						if (coletaProponente.getTipoPessoaFisica() == 1)
							spiVeicCRLVTipoPessoa.setSelection(1);
						else if (coletaProponente.getTipoPessoaFisica() == 2)
							spiVeicCRLVTipoPessoa.setSelection(2);

						edtVeicCRLVNome.setText(coletaProponente.getNome());
						edtVeicCRLVCpf.setEnabled(true);

						// The length filter is sized from the selection just made before the
						// document is written, because LengthFilter also applies to setText.
						// Example: if the filter still allowed 11 characters, a 14-character
						// company document would be cut to 11.
						int tamanho;
						switch ((int) spiVeicCRLVTipoPessoa.getSelectedItemId()) {
						case 1:
							tamanho = 11;
							break;
						case 2:
							tamanho = 14;
							break;
						default:
							tamanho = 11;
							break;

						}
						edtVeicCRLVCpf
								.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
										tamanho) });
						
						edtVeicCRLVCpf.setText(coletaProponente.getCPF());

					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}

			}
		});
		
		btnOkVeicModelo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Passes the model text, the manufacture year and the model year, in that
					// order. AsyncSearchVehicle splits the first into search words and forwards
					// the other two to GetListDecodificador for the products that use the decoder.
					String modelo = edtVeicModelo.getText().toString();
					String anoModelo = edtVeicAnoMod.getText().toString();
					String anoFab = edtVeicAnoFab.getText().toString();

					new AsyncSearchVehicle().execute(modelo, anoFab, anoModelo);
					
					Keyboard.hideKeyboard(getBaseContext(), v);
					 
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		btnOkVeicModeloDecod.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The decoder result is applied only while the model field is enabled, so a
					// locked model field is left alone.
					if (edtVeicModelo.isEnabled()) {
						PosicionaVeiculoComDecod(false);
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		btnOkVeicBTDecodChassi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					// Decoding needs a chassis, a passing validaChassi2 and a connection.
					// validaChassi2 returns false when it has just stored the value for re-typing,
					// so nothing is sent until the chassis is typed a second time.
					String nrChassi = edtVeicNrChassi.getText().toString();

					if (nrChassi.length() > 0) {
						if (validaChassi2()) {
							if (!Connectivity.isOnline(DadosVeiculosActivity.this)) {
								biblio.dialogMensagem(DadosVeiculosActivity.this,
										getResources()
												.getString(
														R.string.infSemConexao),
										"");
							} else {
								searchDataDecodificadorChassi(nrChassi);
								Keyboard.hideKeyboard(getBaseContext(), v);
							}
						}
					} else {
						toasty.exibir("Digite o número do chassi", Toast.LENGTH_LONG);
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		btnOkVeicCRLVCidade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The UF comes from the adapter at the selected position, and the typed city must
				// have at least 3 characters. buscarCidade receives them as its first and second
				// arguments.
				String estado = arrayEstados.getItem(
						spiVeicCRLVUF.getSelectedItemPosition()).toString();
				String cidade = edtVeicCRLVCidade.getText().toString();
				if (!cidade.isEmpty() && cidade.length() > 2) {
					if (!estado.isEmpty()) {
						if (!Connectivity.isOnline(DadosVeiculosActivity.this)) {
							biblio.dialogMensagem(
									DadosVeiculosActivity.this,
									getResources().getString(
											R.string.infSemConexao), "");
						} else {
							Keyboard.hideKeyboard(DadosVeiculosActivity.this);
							buscarCidade(estado, cidade);							
						}
					} else {
						edtVeicCRLVCidade.requestFocus();
						Toast.makeText(
								DadosVeiculosActivity.this,
								getResources().getString(
										R.string.str_alert_nao_foi_selecionado_uf),
								Toast.LENGTH_LONG).show();
					}
				} else {
					edtVeicCRLVCidade.requestFocus();
					Toast.makeText(
							DadosVeiculosActivity.this,
							getResources().getString(
									R.string.str_alert_nao_inseriu_nenhuma_cidade),
							Toast.LENGTH_LONG).show();
				}
			}
		});

		imageVeicDataCinto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each calendar button passes the name of its target field. getDataSolicitacoes
				// uses that name to seed the picker and to choose which field to write.
				getDataSolicitacoes("edtVeicDataCinto");
			}
		});

		imageVeicDataGas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getDataSolicitacoes("edtVeicDataGas");
			}
		});
		imageVeicCRLVDataEmissao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getDataSolicitacoes("edtVeicCRLVDataEmissao");
			}
		});
		
		// Keep the reason spinners in step with the number fields
		edtVeicNrCambio.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {
                // Together with the reason-spinner listeners below, these watchers keep each
                // number field and its "not informed" reason from being filled at the same time.
                regraCamposMotivos("edtVeicNrCambio");
			}});
		
		edtVeicNrCarroceria.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,int count) {}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			public void afterTextChanged(Editable s) {
                regraCamposMotivos("edtVeicNrCarroceria");
			}});
		
		spiVeicMotorMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Any reason after the first entry empties and locks the engine number, and sets
				// bNrMotor so validaNrMotor may open the IT screen. The first entry unlocks the
				// field again, unless the collection was already transmitted. Emptying the text
				// runs the engine watcher, which unlocks this spinner again.
				if (position > 0) {
					bNrMotor = true;
					edtVeicNrMotor.setEnabled(false);
					edtVeicNrMotor.setText("");
				} else {
					bNrMotor = false;
					if (!TransmitidaSucesso)
					   edtVeicNrMotor.setEnabled(true);
					else
					{
						edtVeicNrMotor.setEnabled(false);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spiVeicNrCambioMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Same rule for the gearbox number: a chosen reason empties and locks it, and the
				// first entry unlocks it only before transmission.
				if (position > 0) {
					edtVeicNrCambio.setEnabled(false);
					edtVeicNrCambio.setText("");
				} else {
					if (!TransmitidaSucesso)
						edtVeicNrCambio.setEnabled(true);
					else
					{
						edtVeicNrCambio.setEnabled(false);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spiVeicCarroceriaMotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Same rule for the body number: a chosen reason empties and locks it, and the
				// first entry unlocks it only before transmission.
				if (position > 0) {
					edtVeicNrCarroceria.setEnabled(false);
					edtVeicNrCarroceria.setText("");
				} else {
					if (!TransmitidaSucesso)
					   edtVeicNrCarroceria.setEnabled(true);
					else
					{
						edtVeicNrCarroceria.setEnabled(false);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		spiVeicTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long id) {	
				
				// Vehicle type id 1 limits the door count to the digits 2 to 5, and every other
				// type accepts any digit. This runs for every position, including the empty first
				// one.
				if(listaTipoVeiculo.get(position).getVeiculoTipoID() == 1)
                {                	
                	edtVeicNrPortas.setKeyListener(DigitsKeyListener.getInstance("2345"));                	
                }else{
                	edtVeicNrPortas.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                }				
                if (position > 0) {
                    // For products other than 18, type ids 2, 3, 5, 8, 9, 12 and 13 show the tab
                    // at ColetaActivity.VeiculoCargaUtilizado, and every other type hides it.
                    // Hiding is skipped when that index is 0.
                    if(ProdutoId != 18)
                    {	
					   if (listaTipoVeiculo.get(position).getVeiculoTipoID() != 2 &&
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 13 &&
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 5 &&
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 8 &&
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 9 && 
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 12 &&
						   listaTipoVeiculo.get(position).getVeiculoTipoID() != 3)
					   {					   
						   if (ColetaActivity.VeiculoCargaUtilizado != 0) {
							   ColetaActivity.tabhost.getTabWidget().getChildAt(ColetaActivity.VeiculoCargaUtilizado).setVisibility(View.GONE);
						   }
					   }else
					   {
						   ColetaActivity.tabhost.getTabWidget().getChildAt(ColetaActivity.VeiculoCargaUtilizado).setVisibility(View.VISIBLE);
					   }				    	
                    }

                    // Type id 4 disables the seatbelt-date button and the door count and empties
                    // the doors. Other types re-enable both only before transmission.
                    if (listaTipoVeiculo.get(position).getVeiculoTipoID() == 4) {
			             imageVeicDataCinto.setEnabled(false);
			             edtVeicNrPortas.setEnabled(false);			       
			             edtVeicNrPortas.setText("");		            
					} else {

						if (!TransmitidaSucesso)  {
							imageVeicDataCinto.setEnabled(true);
							edtVeicNrPortas.setEnabled(true);
						}
					}					
				} else {	
					// With the empty first type selected, only the body number field is
					// re-enabled.
					edtVeicNrCarroceria.setEnabled(true);
				}				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {				
			}
		});
		
		btnOkITPlaca.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The plate IT screen opens only after RENAVAM and chassis pass. bplaca lets a
					// confirmed plate match in validarPlaca call invocarInformacaoTecnica with
					// group 4.
					if(validaRenavam() && validaChassi()){
						bplaca = true;
						validarPlaca();
					}
					
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnOkVeicNrChassi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					// Plate and RENAVAM are checked first with bplaca cleared, so the plate check
					// does not open its own IT screen. bChassi then lets a confirmed chassis open
					// group 2.
					bplaca = false;
					if(validarPlaca() && validaRenavam()){
					   bChassi = true;
					   validaChassi();
					}
				}catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}				
			}
		});
		
		btnOkITVeicNrMotor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// validaNrMotor opens group 1 on a confirmed number. When a reason is selected
					// the number field is empty, so validaNrMotor skips its check, and group 1 is
					// opened here directly.
					bNrMotor = true;
					validaNrMotor();
					if(spiVeicMotorMotivo.getSelectedItemPosition() > 0){	
					    biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{1});
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnOkITCRLVNF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The CRLV IT group 7 opens only when the RENAVAM check passes.
					if(validaRenavam()){	
					   biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{7});
				    }
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnOkIt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Group 3 opens whenever validaNrMotor returns true, that is unless the engine
					// number was just stored for re-typing.
					if(validaNrMotor()){	
					   biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{3});
				    }
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnVeicConsultaBin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					String nrChassi = edtVeicNrChassi.getText().toString();

					if (nrChassi.length() > 0) {					
						if (!Connectivity.isOnline(DadosVeiculosActivity.this)) {
							biblio.dialogMensagem(DadosVeiculosActivity.this,
									getResources().getString(R.string.infSemConexao), "");
						} else {
							pesquisarConsultaBin();
						}						
					} else {
						toasty.exibir("Digite o número do chassi", Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		edtVeicModelo.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {			
				// When decoder rows labelled 'Veículo' exist and the model is still empty, the
				// first focus opens the decoder-based vehicle list. validaVeiculoEdit keeps this
				// to one time. Any exception is ignored.
				try{	
					ColetaDecodificadorAtacadoBusiness coletaDecodificadorAtacadoBusiness; 
					coletaDecodificadorAtacadoBusiness = new ColetaDecodificadorAtacadoBusiness( DadosVeiculosActivity.this);
					
					ArrayList<?> listColetaDecodificadorAtacado = (ArrayList<?>) coletaDecodificadorAtacadoBusiness.GetList("ColetaId=" + ColetaID + " and Rotulo='Veículo'", "");		 
					if(listColetaDecodificadorAtacado.size() > 0){
						if(validaVeiculoEdit && edtVeicModelo.getText().length() == 0){
							validaVeiculoEdit = false;
							PosicionaVeiculoComDecod(true); 
						}
					}
				}
				catch (Exception ex) {
					
				}

				
			}
		});

		edtVeicFabricante.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus changes and every text callback re-compare the manufacturer with the
				// decoder, so the warning label follows each keystroke.
				ConfereCamposVersusDecodificador();

			}
		});
		
		edtVeicFabricante.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				ConfereCamposVersusDecodificador();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				ConfereCamposVersusDecodificador();
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				ConfereCamposVersusDecodificador();				
			}
		});
		
		btnOkInterrogacao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DadosVeiculosActivity.this);	
					LayoutInflater layoutInflaterAndroid = LayoutInflater.from(DadosVeiculosActivity.this);
					View promptView = layoutInflaterAndroid.inflate(R.layout.tutorial_tud, null); 
					alertDialogBuilder.setTitle("Explicação");
					alertDialogBuilder.setView(promptView);
					alertDialogBuilder.show();
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnConfirmarPlaca.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// bplaca is cleared so that the plate check made before the lookup does not open
				// the IT screen.
				bplaca = false;
				try {
					if (!Connectivity.isOnline(DadosVeiculosActivity.this)) {
						biblio.dialogMensagem(
								DadosVeiculosActivity.this,
								getResources().getString(
										R.string.infSemConexao), "");
					} else {						
						// The plates "AVI0000" and "OKM0000" are refused outright. Later, a
						// collection whose EmpresaID is 0 is refused with the required-unit
						// message.
						if(StringUtils.comparaString(edtVeicPlaca.getText().toString(), "AVI0000") || StringUtils.comparaString(edtVeicPlaca.getText().toString(), "OKM0000")){
							biblio.dialogMensagem(DadosVeiculosActivity.this, "Não é posssível consultar a placa " + edtVeicPlaca.getText().toString(), "");
						}else{
							if (validarPlaca()) {
								Coleta coleta;
								coleta = (Coleta) new ColetaBusiness(DadosVeiculosActivity.this).GetById("ColetaID="+ ColetaID);
								if(coleta != null && coleta.getEmpresaID() == 0){
									new DialogoUtils(DadosVeiculosActivity.this).showDialogInfo("Consultar Placa", getString(R.string.str_unidade_obrigatoria));
								}else{
									String placa = edtVeicPlaca.getText().toString();
									// Only a plate that passes validarPlaca reaches the lookup.
									// When validarPlaca has just stored a first entry it returns
									// false, and the inspector must type the plate again and press
									// the button once more.
									buscarLaudoFestPelaPlaca(placa);	
								}
							}
						}						
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		btnConfirmaCampos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					
					// Saves the screen first, so the values being confirmed are the ones in the
					// database. It then sets the lookup record's ConfirmaCampos to 1 and greys the
					// button. VerificaCamposAlterados sets it back to 0 and re-enables the button
					// when a returned field is later changed.
					InsertVeiculo();
					
               		String cameConfirmados = "UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=1 where "+
               			"NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)) + " or " +
                		"ColetaID="+ColetaID;
                	new SolicitacaoLaudoFastBusiness(DadosVeiculosActivity.this).execSqlFree(cameConfirmados);
                	
                	toasty.exibir("Campos retornardos automaticamente confirmados com sucesso.", Toast.LENGTH_LONG);
           			btnConfirmaCampos.setEnabled(false);
           			btnConfirmaCampos.setBackgroundColor(Color.parseColor("#494c49"));
           			                          		
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		etDataCompraVeiculo.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Both focus and click open the month/year picker, since the first tap on an
				// unfocused field gives it focus instead of a click.
				if(hasFocus) getDataCompraVeiculo();
			}
		});
		
		etDataCompraVeiculo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				getDataCompraVeiculo();
			}});
		
		// MoneyMask formats the paid value as it is typed. populaVeiculos removes the mask with
		// unmask before parsing.
		etValorPagoVeiculo.addTextChangedListener(new MoneyMask(etValorPagoVeiculo));

		rgRealizouVistoriaVeicular.setOnCheckedChangeListener(
				new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The inspection-company field is shown only for Sim. populaVeiculos also
						// empties it when Sim is not checked and the field is shown.
						if(checkedId == R.id.rbSim){
							etEmpresaVistoriaVeicular.setVisibility(View.VISIBLE);
						}else{
							etEmpresaVistoriaVeicular.setVisibility(View.GONE);
						}
					}	
		});
		
		edtVeicCilindradas.setOnFocusChangeListener(new OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// Cylinder capacity is only warned about, never blocked. When the field loses
					// focus, fewer than 3 characters or a value of 0 shows a toast. Example: "99"
					// warns about the length, and "000" warns about zero.
					String cilindradas = edtVeicCilindradas.getText().toString();
					if(cilindradas.length() > 0){
						if(cilindradas.length() < 3){
							Toast.makeText(
									DadosVeiculosActivity.this,
									getString(R.string.str_alert_cilindradas_3_caracteres),
									Toast.LENGTH_LONG).show();
						}else{
							if(Integer.parseInt(cilindradas) == 0){
								Toast.makeText(
										DadosVeiculosActivity.this,
										getString(R.string.str_alert_cilindradas_diferente_zero),
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
				
			}
		});
		
		// initUI must run before initListener, because the listeners are attached to the views
		// that initUI looks up.
		initUI();
		initListener();
		
		// populaVeiculos saves the price-table spinner by position, so this order is what the
		// stored TabelaPrecoReferenciaId refers to. Position 0 is the prompt.
		listaTabelaPrecoReferencia 	= new ArrayList<String>();
		listaTabelaPrecoReferencia.add("Selecione uma opção");
		listaTabelaPrecoReferencia.add("Fipe");
		listaTabelaPrecoReferencia.add("Molicar");
		listaTabelaPrecoReferencia.add("Jornal do Carro");
		listaTabelaPrecoReferencia.add("Outros");
		
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTabelaPrecoReferencia);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiTabelaPrecoReferenciaId.setAdapter(dataAdapter);
		// Clients 735 and 858 hide the price-table section. Client 858 also shows two extra IT
		// buttons, for group 9 and for groups 10 and 11, whose colours verificaITsAcessorios and
		// verificaITsAvarias set in onResume.
		if(ClienteId==735)  llTabelaAllanex.setVisibility(View.GONE);
		
		if(ClienteId==858) 
		{
		  llTabelaAllanex.setVisibility(View.GONE);
		  btnOkITOutros1.setVisibility(View.VISIBLE);
		  btnOkITOutros2.setVisibility(View.VISIBLE);
		  btnOkITOutros1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {				
					biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{9});							
				}
			});
		  btnOkITOutros2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {				
					biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{10,11});							
				}
			});

		}
		// The country spinner is saved as the selected text and restored with indexOf. A stored or
		// decoded country that is not in this list resolves to -1.
		listaPaisOrigem = new ArrayList<String>();
		listaPaisOrigem.add(getString(R.string.str_label_selecione_um_pais));
		listaPaisOrigem.add("Alemanha");
		listaPaisOrigem.add("Argentina");
		listaPaisOrigem.add("Brasil");
		listaPaisOrigem.add("Canadá");
		listaPaisOrigem.add("China");
		listaPaisOrigem.add("Coréia do Sul");
		listaPaisOrigem.add("Espanha");
		listaPaisOrigem.add("Estados Unidos");
		listaPaisOrigem.add("França");
		listaPaisOrigem.add("Inglaterra");
		listaPaisOrigem.add("Itália");
		listaPaisOrigem.add("Japão");
		listaPaisOrigem.add("México");
		listaPaisOrigem.add("Outro");
		dataAdapterPaisOrigem = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaPaisOrigem);
		dataAdapterPaisOrigem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicPaisOrigem.setAdapter(dataAdapterPaisOrigem);
	}

    /**
     * Looks up the photo and CRLV Digital views by id, since they are not injected fields. The
     * CRLV, chassis and engine photo buttons become visible only for products that
     * isPreviaOuFinanceira accepts.
     */
    private void initUI() {
        btnFotoCRLV = (ImageButton) findViewById(R.id.btnFotoCRLV);
        btnFotoChassi = (ImageButton) findViewById(R.id.btnFotoChassi);
        btnFotoMotor = (ImageButton) findViewById(R.id.btnFotoMotor);
        llVeicNrNF = (LinearLayout) findViewById(R.id.llVeicNrNF);


        //Sessao da CRLV Digital
        llCrlvDigital = (LinearLayout) findViewById(R.id.llCrlvDigital);
        rgCRLVDigital = (RadioGroup) findViewById(R.id.rgCRLVDigital);
        rbCRLVDigitalSim = (RadioButton) findViewById(R.id.rbCRLVDigitalSim);
        rbCRLVDigitalNao = (RadioButton) findViewById(R.id.rbCRLVDigitalNao);

        llFotosCRLVDigital = (LinearLayout) findViewById(R.id.llFotosCRLVDigital);

        btnFotoCRLVObservacoes = (ImageButton) findViewById(R.id.btnFotoCRLVObservacoes);
        btnFotoCRLVRestricoes = (ImageButton) findViewById(R.id.btnFotoCRLVRestricoes);
        btnFotoCRLVQrCode = (ImageButton) findViewById(R.id.btnFotoCRLVQrCode);

        tvFotoCRLVObservacoes = (TextView) findViewById(R.id.tvFotoCRLVObservacoes);
        tvFotoCRLVRestricoes = (TextView) findViewById(R.id.tvFotoCRLVRestricoes);
        tvFotoCRLVQrCode = (TextView) findViewById(R.id.tvFotoCRLVQrCode);

        if(Biblio.isPreviaOuFinanceira(ProdutoId)) {
            btnFotoCRLV.setVisibility(View.VISIBLE);
            btnFotoChassi.setVisibility(View.VISIBLE);
            btnFotoMotor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Everything here applies only to products that isPreviaOuFinanceira accepts; for other
     * products these views keep their layout state and get no listeners. Each photo button passes
     * its photo type to SliptFotos.capturarFoto: 1 for CRLV, 4 for chassis, 3 for engine, and 449
     * to 451 for the CRLV Digital photos. The last of these passes true as its final argument.
     */
    private void initListener(){
        if (Biblio.isPreviaOuFinanceira(ProdutoId)) { // Produto = Previa ou Financeira
            //Exibe a sessao da CRLV Digital
            llCrlvDigital.setVisibility(View.VISIBLE);

            //Botoes de foto do CRLV, chassi e motor
            btnFotoCRLV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 1, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoChassi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 4, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoMotor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 3, Seguimento, TransmitidaSucesso, false);
                }
            });
            //Botoes da CRLV digital
            btnFotoCRLVObservacoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 449, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoCRLVRestricoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 450, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoCRLVQrCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 451, Seguimento, TransmitidaSucesso, true);
                }
            });

            //Listener do radiobutton Sim e Nao
            rgCRLVDigital.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Sim shows the CRLV Digital photo row and empties and locks the CRLV number.
                    // Não hides the row and unlocks the number. preencheDadosVeiculo applies the
                    // same rule when restoring.
                    if(checkedId == R.id.rbCRLVDigitalSim) { // Possui CRLV Digital
                        llFotosCRLVDigital.setVisibility(View.VISIBLE);

                        edtVeicCRLVNF.setEnabled(false);
                        edtVeicCRLVNF.setText("");
                    } else {
                        llFotosCRLVDigital.setVisibility(View.GONE);
                        edtVeicCRLVNF.setEnabled(true);
                    }
                }
            });

            // The click on Não arrives after the checked-change listener has already hidden the
            // photo row. If photos of type 449, 450 or 451 exist, the dialog either deletes them
            // or re-checks Sim. Re-checking Sim shows the row and empties the CRLV number again.
            // The cursor is used only for its count and is closed in both paths.
            rbCRLVDigitalNao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Verifica se foi fotografado alguma foto do CRLV Digital e alerta
                    Cursor cFoto = new DBHelper(DadosVeiculosActivity.this, "tblFotos.db").getDb().rawQuery("Select FotosId from tblFotos Where FotoTipoID In (449, 450, 451) and ColetaID="+ColetaID, null);
                    if(cFoto.getCount() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DadosVeiculosActivity.this);
                        builder.setTitle(getString(R.string.str_possui_crlv_digital));
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.str_alert_alter_option_crlv_digtal));
                        builder.setPositiveButton(getString(R.string.str_btn_alterar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                llFotosCRLVDigital.setVisibility(View.GONE);
                                edtVeicCRLVNF.setEnabled(true);
                                deletePhotosCRLVDigital();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.str_options_button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rbCRLVDigitalSim.setChecked(true);
                            }
                        });
                        builder.show();
                    }
                    cFoto.close();
                }
            });
        }
    }

    /**
     * Deletes this collection's photo rows of types 449, 450 and 451 and resets the three CRLV
     * Digital buttons to the add-photo icon.
     */
    private void deletePhotosCRLVDigital() {
        FotosBusiness fotosBusiness = new FotosBusiness(DadosVeiculosActivity.this);
        fotosBusiness.Delete("ColetaID="+ColetaID+ " AND FotoTipoId in ('449','450','451')");
        btnFotoCRLVObservacoes.setImageResource(R.drawable.ic_elegance_photo_add_72);
        btnFotoCRLVRestricoes.setImageResource(R.drawable.ic_elegance_photo_add_72);
        btnFotoCRLVQrCode.setImageResource(R.drawable.ic_elegance_photo_add_72);
    }

    /**
     * Shows a DatePicker with its day column hidden and writes the choice as month/year. The day
     * column is found by looking up the platform's "day" id. When that lookup returns 0 or the
     * view is not in this picker, the day stays visible.
     */
    public void getDataCompraVeiculo(){
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.date_picker, null);
		final DatePicker dtPicker = (DatePicker) view.findViewById(R.id.dtData);
		dtPicker.init(dtPicker.getYear(), dtPicker.getMonth(), dtPicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			}
		});
		// Oculta o dia, deixando apenas mes e ano visiveis
		int keyDia = Resources.getSystem().getIdentifier("day", "id", "android");
		if (keyDia != 0){
			View datePickerDia = dtPicker.findViewById(keyDia);
			if (datePickerDia != null) {
				datePickerDia.setVisibility(View.GONE);
			}
		}
		int keyMes = Resources.getSystem().getIdentifier("month", "id", "android");
		if (keyMes != 0){
			View datePickerMes = dtPicker.findViewById(keyMes);
			if (datePickerMes != null) {
				datePickerMes.setVisibility(View.VISIBLE);
			}
		}
		int keyAno = Resources.getSystem().getIdentifier("year", "id", "android");
		if (keyAno != 0){
			View datePickerAno = dtPicker.findViewById(keyAno);
			if (datePickerAno != null) {
				datePickerAno.setVisibility(View.VISIBLE);
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.infSolicAgendadas11));
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.textoConcluido),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String dia = "";
				String mes = "";
				String ano ="";
				
				// DatePicker months are zero-based, so 1 is added before padding. Example: month
				// index 2 becomes "03".
				if(dtPicker.getMonth()+1 <10){
					mes = "0" + String.valueOf(dtPicker.getMonth()+1);
				}else{
					mes = String.valueOf(dtPicker.getMonth()+1);
				}
				if(dtPicker.getDayOfMonth()<10){
					dia = String.valueOf(dtPicker.getDayOfMonth());
				}else{
					dia = String.valueOf(dtPicker.getDayOfMonth());
				}
				
				ano = String.valueOf(dtPicker.getYear());
				
				DtCompraVeiculo = mes +'/'+ ano;
				etDataCompraVeiculo.setText(DtCompraVeiculo);
				
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.textoCancelar),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
		builder.show();
	}
	
	/**
	 * Clears StatusDecodificador when the screen no longer matches the saved vehicle row in
	 * manufacture year, model year, chassis, door count, fuel or model. A saved value counts only
	 * when it is longer than 2 characters, a non-zero number or non-empty text. It runs in onPause
	 * before InsertVeiculo, so the row still holds the previous save, and the empty status is
	 * written to the table immediately.
	 */
	protected void AjustaDecodificador(){
		
		if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3){		   	 
		
		     ColetaVeiculoBusiness coletaVeiculo = new ColetaVeiculoBusiness(this);
		
		     ColetaVeiculo model_coletaVeiculo = (ColetaVeiculo) coletaVeiculo.GetById("ColetaId='"+ColetaID+"'");
		
		     if(model_coletaVeiculo != null){
		    	 
		    	 if(model_coletaVeiculo.getAnoFabricacao().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getAnoFabricacao(), edtVeicAnoFab.getText().toString())){   
		    	     StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getAnoModelo().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getAnoModelo(), edtVeicAnoMod.getText().toString())){	   
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getNrChassi().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getNrChassi(), edtVeicNrChassi.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getNrPortas()!=0 && !StringUtils.comparaString(String.valueOf(model_coletaVeiculo.getNrPortas()),edtVeicNrPortas.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 // The fuel id is taken from listaCombustivel at the spinner's position. This
		    	 // works because populaSppiners builds the spinner's adapter from that same list.
		    	 if(model_coletaVeiculo.getCombustivelID()!=0 && model_coletaVeiculo.getCombustivelID() != listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId()){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(!model_coletaVeiculo.getModelo().isEmpty() && !StringUtils.comparaString(model_coletaVeiculo.getModelo(), edtVeicModelo.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 // The column is rewritten whenever the status is empty, including when it was
		    	 // already empty before this check.
		    	 if(StringUtils.comparaString(StatusDecodificador, "")){
		    	    coletaVeiculo.execSqlFree("UPDATE tblColetaVeiculo set StatusDecodificador='' where ColetaID="+ColetaID);
		    	 }
		     }
		}
		
	}
	
	/**
	 * Detects edits, made after confirmation, to fields that the plate lookup filled. For each
	 * value the saved lookup record returned, it compares the saved vehicle row with the screen;
	 * the row still holds the previous save because onPause calls this before InsertVeiculo. Any
	 * difference resets ConfirmaCampos to 0 and re-enables the confirm button.
	 */
	protected void VerificaCamposAlterados(){
		
		boolean blnCampos=false;
		if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3){	
	   	    SolicitacaoLaudoFastBusiness solicitacaoLaudoFastBusiness= new SolicitacaoLaudoFastBusiness(this);
	   	    
	   	    solicitacaoLaudoFast=(SolicitacaoLaudoFast) solicitacaoLaudoFastBusiness.GetById("NrSolicitacao='"+NrSolicitacao+"' or ColetaID="+ColetaID);
	   	    if(validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)){
	   	    	
	   	    	 ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
	   	    	 
	   	    	 ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaId='"+ColetaID+"'");
	   	    	 
	   	    	 if(coletaVeiculo != null){
		   	    	 if(solicitacaoLaudoFast.getAnoFabricacao().length()>2 && 
		   		    	    !StringUtils.comparaString(coletaVeiculo.getAnoFabricacao(), edtVeicAnoFab.getText().toString())){
		   		    		blnCampos =true;
		   		    		
		   		   	 }
		   	    	 
		   	    	 if(solicitacaoLaudoFast.getAnoModelo().length()>2 && 
		   		    		!StringUtils.comparaString(coletaVeiculo.getAnoModelo(), edtVeicAnoMod.getText().toString())){
		   		    		blnCampos =true;
		   	    	 }
		   	    	 
		   	    	 if(solicitacaoLaudoFast.getModelo().length()>2 && 
		   		    		!StringUtils.comparaString(coletaVeiculo.getModelo(), edtVeicModelo.getText().toString())){
		   		    		blnCampos =true;
		   	    	 }
		   	    	// Capacity is compared as a float. An empty or non-numeric field throws in
		   	    	// parseFloat, the exception is ignored, and capacity then counts as unchanged.
		   	    	if(solicitacaoLaudoFast.getCapacidade()>0) {
		   	    		try {
							if(coletaVeiculo.getCapacidade() != (Float.parseFloat(edtVeicCapacidade.getText().toString())) ) {
								blnCampos =true;
							}
				   	   	} catch (Exception e) {
				   			e.getMessage();
				   		}
		   	    	}
		   	    	if (solicitacaoLaudoFast.getFabricante().length()>2 && 
		   	    		   !StringUtils.comparaString(String.valueOf(coletaVeiculo.getFabricante()), edtVeicFabricante.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	
		   	    	
		   	    	if (solicitacaoLaudoFast.getNrCarroceria().length()>2 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getNrCarroceria()), edtVeicNrCarroceria.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	// Door count is skipped for vehicle type 4, whose door field the type listener
		   	    	// disables and empties.
		   	    	if(coletaVeiculo.getVeiculoTipoID() != 4 && solicitacaoLaudoFast.getNrPortas()>0 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getNrPortas()), edtVeicNrPortas.getText().toString())){ 
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	if (solicitacaoLaudoFast.getRenavamNumero().length()>2 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getRenavamNumero()), edtVeicRenavam.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	if(solicitacaoLaudoFast.getCombustivel().length()>2 && coletaVeiculo.getCombustivelID() 
		   	    			!= listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId()){
		   	    		blnCampos=true;
		   	    	}
		   	    	if(solicitacaoLaudoFast.getCor().length()>2 && coletaVeiculo.getCorID() 
		   	    			!= listaCor.get(spiVeicCor.getSelectedItemPosition()).getAtributoId()){
		   	    		blnCampos=true;
		   	    	}
		   	    	// This comparison is true exactly when blnCampos is true.
		   	    	if(StringUtils.comparaString((blnCampos ? "0" :"1") ,"0") ){
		   	    		new SolicitacaoLaudoFastBusiness(this).execSqlFree("UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=0 where NrSolicitacao='"+NrSolicitacao+"' or ColetaID="+ColetaID);
		   	    		btnConfirmaCampos.setEnabled(true);
		   	    		btnConfirmaCampos.setBackgroundColor(Color.parseColor("#f9e070") );
		   	    	 }
	   	    	 }
	   	    } 
			
		}
	}
	
	/**
	 * Compares the typed manufacturer, ignoring case, with the decoder's 'Fabricante' row. Before
	 * comparing it maps "GENERAL MOTORS" to "CHEVROLET" and "MERCEDES-BENZ" to "MERCEDES BENZ".
	 * Example: decoder "MERCEDES-BENZ" and typed "mercedes benz" match, so the warning is hidden.
	 * Any exception is swallowed, so the label keeps its previous state.
	 */
	protected void ConfereCamposVersusDecodificador(){
		
		//Verifica se o fabricante coincide com o da decodificador
		try {
			ColetaDecodificadorAtacadoBusiness coletaDecodificadorAtacadoBusiness = new ColetaDecodificadorAtacadoBusiness(this);
			
			ColetaDecodificadorAtacado coletaDecodificadorAtacado=(ColetaDecodificadorAtacado) coletaDecodificadorAtacadoBusiness
					       .GetById("ColetaId="+ColetaID+" and Rotulo='Fabricante'");
			
			
			
			if(StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin(), "GENERAL MOTORS")){
				 coletaDecodificadorAtacado.setDescricaoCorretaVin("CHEVROLET");
			}else if(StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin(), "MERCEDES-BENZ")){
				 coletaDecodificadorAtacado.setDescricaoCorretaVin("MERCEDES BENZ");
			}
			 
			 
			
			 if(!StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin().toUpperCase(), edtVeicFabricante.getText().toString().toUpperCase())){
			 
			    	txtVeicInfFabricante.setVisibility(View.VISIBLE);
			    	txtVeicInfFabricante.setText("Fabricante informado n\u00e3o confere com o decodificador");
			  }else{
			    	txtVeicInfFabricante.setVisibility(View.GONE);
			  }
		} catch (Exception e) {
		}		
		
	}

    /**
     * Searches the local vehicle catalogue with the chassis decoder rows saved for this collection
     * and shows the matches in the picker. Without rows labelled 'Veículo' it only asks for the
     * chassis to be decoded first. With rows but no match it shows the not-found label.
     */
    protected void PosicionaVeiculoComDecod(boolean PesquisaVeicComDecod){
        ColetaDecodificadorAtacadoBusiness coletaDecod_Bll = new ColetaDecodificadorAtacadoBusiness(this);
        ArrayList<ColetaDecodificadorAtacado> listaColetaDecod = (ArrayList) coletaDecod_Bll.GetList("ColetaId=" + ColetaID+ " and Rotulo='Veículo'", "");

        int Portas=0;
        String DescricaoVeic = "";
        String DescricaoFabr = "";
        String Combustivel = "";
        if (listaColetaDecod.size()>0){
            ColetaDecodificadorAtacado coletaDecod = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Fabricante'");
            // Each 'Veículo' row adds its corrected description, or the supplied one when the
            // corrected one is "Inexistente", followed by ";". Rows where both are "Inexistente"
            // add nothing. Example: rows "GOL" and "1.0" give "GOL;1.0;".
            for (ColetaDecodificadorAtacado item: listaColetaDecod) {
                if (!StringUtils.comparaString(item.getDescricaoCorretaVin(), "Inexistente")){
                    DescricaoVeic += item.getDescricaoCorretaVin() + ";";
                }
                else if (!StringUtils.comparaString(item.getDescricaoFornecida(), "Inexistente")){
                    DescricaoVeic += item.getDescricaoFornecida() + ";";
                }
            }

            // Year and door count fall back to 0 when their row is missing or "Inexistente". Fuel
            // falls back to an empty string only when its row is missing. All of these go to
            // GetListViaDecodificador.
            ColetaDecodificadorAtacado coletaDecodAnoModel = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Ano Fabr/Mod a partir de 99'");
            int AnoFabrica = coletaDecodAnoModel != null && !StringUtils.comparaString(coletaDecodAnoModel.getDescricaoCorretaVin(), "Inexistente")?Integer.parseInt(coletaDecodAnoModel.getDescricaoCorretaVin()):0;

            ColetaDecodificadorAtacado coletaDecodPortas = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Portas'");
            Portas = coletaDecodPortas!=null && !StringUtils.comparaString(coletaDecodPortas.getDescricaoCorretaVin(), "Inexistente")?Integer.parseInt(coletaDecodPortas.getDescricaoCorretaVin()):0;

            ColetaDecodificadorAtacado coletaDecodCombustivel = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Combustível'");
            Combustivel = coletaDecodCombustivel!=null?coletaDecodCombustivel.getDescricaoCorretaVin():"";
            // coletaDecod is used without a null check, so a collection that has 'Veículo' rows
            // must also have a 'Fabricante' row.
            DescricaoFabr = coletaDecod.getDescricaoCorretaVin();

            VeiculosBusiness veiculoBll = new VeiculosBusiness(this, "tblVeiculo.db","TBLVEICULO");
            listaVeiculos = (ArrayList) veiculoBll.GetListViaDecodificador("MODELO ASC",DescricaoVeic, DescricaoFabr, AnoFabrica,Portas,Combustivel);

            if (listaVeiculos.size()>0) {
                exibirDialogoListaVeiculos(listaVeiculos);
            }

            if (listaVeiculos.size()==0){
                txtVeicInfDecod.setVisibility(View.VISIBLE);
                txtVeicInfDecod.setText("Veiculo não encontrado conforme o resulado do decodificador");
            }else {
                txtVeicInfDecod.setVisibility(View.GONE);
            }

        }else {
            toasty.exibir("A decodificação do chassi deve ser realizada para realizar a validação.", Toast.LENGTH_LONG);
        }
        // The list from the last online decode is cleared after each search.
        listaDecodificador.clear();

    }

    /**
     * For IT groups 4, 2, 1, 7 and 3, colours the plate, chassis, engine, CRLV and engine-IT
     * buttons. A button gets the OK colour when this collection has as many saved answers in the
     * group as the client defines, otherwise the not-OK colour. Only counts are compared, not the
     * items themselves.
     */
    protected void verificaITs(){
        listaIt = new ArrayList<InformacaoTecnica>();
        listaColetaIt = new ArrayList<ColetaInformacaoTecnica>();
        informacaoTecnicaBll = new InformacaoTecnicaClienteBusiness(this);
        coletaBll = new ColetaInformacaoTecnicaBusiness(this);
        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{4});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=4", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITPlaca.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITPlaca.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{2});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=2", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkVeicNrChassi.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkVeicNrChassi.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{1});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=1", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITVeicNrMotor.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITVeicNrMotor.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{7});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=7", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITCRLVNF.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITCRLVNF.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{3});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=3", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }
    }

    /**
     * Keeps each number field and its reason spinner from both being set, and does nothing once
     * the collection has been transmitted. A non-empty engine, gearbox or body number resets its
     * reason to the first entry and locks it. An empty one unlocks the reason, except that the
     * engine reason stays locked when the catalogue vehicle saved in CodVeiculo has
     * NrMotorObstruido 1.
     */
    protected void regraCamposMotivos(String campo){

        if (!TransmitidaSucesso) {
            if (StringUtils.comparaString("edtVeicNrMotor", campo)) {
                if (edtVeicNrMotor.getText().toString().length() > 0) {
                    spiVeicMotorMotivo.setSelection(0, true);
                    spiVeicMotorMotivo.setEnabled(false);
                } else {
                    spiVeicMotorMotivo.setEnabled(true);
                    ColetaVeiculoBusiness CollBll = new ColetaVeiculoBusiness(this);
                    ColetaVeiculo coleta = (ColetaVeiculo) CollBll.GetById("ColetaId='" + ColetaID + "'");
                    if (coleta != null) {
                        VeiculosBusiness veiculoBll = new VeiculosBusiness(this, "tblVeiculo.db", "TBLVEICULO");
                        Veiculos veiculos = (Veiculos) veiculoBll.GetById("VeiculoId=" + coleta.getCodVeiculo());
                        if (veiculos != null) {
                            if (veiculos.getNrMotorObstruido().intValue() == 1) {
                                spiVeicMotorMotivo.setEnabled(false);
                            } else {
                                spiVeicMotorMotivo.setEnabled(true);
                            }
                        }
                    }
                }
            } else if (StringUtils.comparaString("edtVeicNrCambio", campo)) {
                if (edtVeicNrCambio.getText().toString().length() > 0) {
                    spiVeicNrCambioMotivo.setSelection(0, true);
                    spiVeicNrCambioMotivo.setEnabled(false);
                } else {
                    spiVeicNrCambioMotivo.setEnabled(true);
                }
            } else if (StringUtils.comparaString("edtVeicNrCarroceria", campo)) {
                if (edtVeicNrCarroceria.getText().toString().length() > 0) {
                    spiVeicCarroceriaMotivo.setSelection(0, true);
                    spiVeicCarroceriaMotivo.setEnabled(false);
                } else {
                    spiVeicCarroceriaMotivo.setEnabled(true);
                }
            } else if (StringUtils.comparaString("edtVeicCRLVNF", campo)) {
                // A CRLV number hides the invoice row with INVISIBLE, which keeps its space. An
                // empty CRLV number shows the row again, unless the label currently holds the
                // infDadosDoVeiculo1 text.
                if (edtVeicCRLVNF.getText().toString().length() > 0) {
                    llVeicNrNF.setVisibility(View.INVISIBLE);
                    txtVeicNrNF.setVisibility(View.INVISIBLE);
                    edtVeicNrNF.setVisibility(View.INVISIBLE);
                } else if (!txtVeicNrNF.getText().equals(getString(R.string.infDadosDoVeiculo1))) {
                    llVeicNrNF.setVisibility(View.VISIBLE);
                    txtVeicNrNF.setVisibility(View.VISIBLE);
                    edtVeicNrNF.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Back does not close the screen directly; it shows the leave-inspection dialog.
     */
    @Override
    public void onBackPressed() {
        DialogoUtils dialogoUtils = new DialogoUtils(this);
        dialogoUtils.showDialogToLeaveInspection();
    }

    /**
     * Opens a date picker for one of three fields, chosen by name: "edtVeicDataCinto",
     * "edtVeicDataGas", or any other name for the CRLV issue date. The picker starts at the
     * field's day/month/year value. Any parse failure, such as an empty field, leaves the picker
     * on its default date.
     */
    public void getDataSolicitacoes(final String edtData) {
        Context context = this;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.date_picker, null);
        final DatePicker dtPicker = (DatePicker) view.findViewById(R.id.dtData);

        try {
            String dt = "";
            if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                dt = edtVeicDataCinto.getText().toString();
            }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                dt = edtVeicDataGas.getText().toString();
            }else {
                dt = edtVeicCRLVDataEmissao.getText().toString();
            }
            int dia = Integer.parseInt(dt.toString().split("/")[0]);
            int mes = (Integer.parseInt(dt.toString().split("/")[1]) - 1);
            int ano = Integer.parseInt(dt.toString().split("/")[2]);
            dtPicker.updateDate(ano, mes, dia);
        } catch (Exception e) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.infSolicAgendadas11));
        builder.setView(view);

        builder.setPositiveButton(
                getResources().getString(R.string.textoConcluido),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String mes;
                        if (dtPicker.getMonth() + 1 < 10) {
                            mes = "0"+ String.valueOf(dtPicker.getMonth() + 1);
                        } else {
                            mes = String.valueOf(dtPicker.getMonth() + 1);
                        }
                        // Writes the day unpadded and the month padded to two digits. Example: day
                        // 5 with month index 2 gives "5/03/" followed by the year.
                        DtEntrega = String.valueOf(dtPicker.getDayOfMonth())
                                + "/" + mes
                                + "/" + String.valueOf(dtPicker.getYear());
                        DayOfEntrega = dtPicker.getDayOfMonth();
                        MonthOfEntrega = dtPicker.getMonth();
                        YearOfEntrega = dtPicker.getYear();
                        if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                            edtVeicDataCinto.setText(DtEntrega);
                        }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                            edtVeicDataGas.setText(DtEntrega);
                        }else {
                            edtVeicCRLVDataEmissao.setText(DtEntrega);
                        }
                    }
                });

        // The negative button empties the target field instead of only closing the dialog.
        builder.setNegativeButton(
                "Limpar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                            edtVeicDataCinto.setText("");
                        }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                            edtVeicDataGas.setText("");
                        }else {
                            edtVeicCRLVDataEmissao.setText("");
                        }
                    }
                });

        builder.show();
    }
    /**
     * Reloads every spinner list from the local tables and attaches a fresh adapter, which also
     * resets each selection; this is why onResume calls preencheDadosVeiculo right after it.
     * Attribute lists are chosen by TIPOID. A list that comes back empty gets only a toast and no
     * new adapter.
     */
    private void populaSppiners() {

        listaMotivoCarroceria = (ArrayList) (new MotivoCarroceriaBusiness(this)).GetListSpinner("", "Descricao");
        VeiculoAtributoBusiness va = new VeiculoAtributoBusiness(this);
        listaCombustivel = (ArrayList) va.GetListSpinner("TIPOID=1", "Descricao");
        listaCor = (ArrayList) va.GetListSpinner("TIPOID=8", "Descricao");
        listaTipoPintura = (ArrayList) va.GetListSpinner("TIPOID=3", "Descricao");
        listaTipoCambio = (ArrayList) va.GetListSpinner("TIPOID=2", "Descricao");
        listaCategoria = (ArrayList) va.GetListSpinnerCategoria("Descricao");
        listaSituacoes = (ArrayList) va.GetListSpinner("TIPOID=22", "Descricao");
        // Chassis and engine situation both read TIPOID 15 into separate lists, so each spinner
        // has its own adapter. The same holds for the three label lists (TIPOID 16) and the three
        // engraving lists (TIPOID 17). Only the first list of each group is checked for emptiness
        // before all of that group's adapters are built.
        listaSituacaoNrChassi = (ArrayList) va.GetListSpinner("TIPOID=15", "Descricao");
        listaSituacaoNrMotor = (ArrayList) va.GetListSpinner("TIPOID=15", "Descricao");

        if (listaSituacaoNrChassi.size() > 0) {
            arraySituacaoNrMotor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacaoNrMotor);
            arraySituacaoNrMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUSituacaoNrMotor.setAdapter(arraySituacaoNrMotor);
            arraySituacaoNrChassi = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacaoNrChassi);
            arraySituacaoNrChassi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUSituacaoNrChassi.setAdapter(arraySituacaoNrChassi);
        } else {
            toasty.exibir("Não existem tipos cadastrados", Toast.LENGTH_LONG);
        }
        listaEtiquetaMotor = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        listaEtiquetaAssoalho = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        listaEtiquetaColuna = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        if (listaEtiquetaMotor.size() > 0) {
            arrayEtiquetaMotor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaMotor);
            arrayEtiquetaMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaMotor.setAdapter(arrayEtiquetaMotor);
            arrayEtiquetaAssoalho = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaAssoalho);
            arrayEtiquetaAssoalho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaAssoalho.setAdapter(arrayEtiquetaAssoalho);
            arrayEtiquetaColuna = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaColuna);
            arrayEtiquetaColuna.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaColuna.setAdapter(arrayEtiquetaColuna);
        } else {
            toasty.exibir("Não existem tipos cadastrados", Toast.LENGTH_LONG);
        }
        listaGravacaoParaBrisca = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        listaGravacaoVidrosLaterais = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        listaGravacaoVigiaTraseiro = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        if (listaGravacaoParaBrisca.size() > 0) {
            arrayGravacaoParaBrisca = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoParaBrisca);
            arrayGravacaoParaBrisca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoParaBrisca.setAdapter(arrayGravacaoParaBrisca);
            arrayGravacaoVidrosLaterais = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoVidrosLaterais);
            arrayGravacaoVidrosLaterais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoVidrosLaterais.setAdapter(arrayGravacaoVidrosLaterais);
            arrayGravacaoVigiaTraseiro = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoVigiaTraseiro);
            arrayGravacaoVigiaTraseiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoVigiaTraseiro.setAdapter(arrayGravacaoVigiaTraseiro);
        } else {
            toasty.exibir("Não existem tipos cadastrados", Toast.LENGTH_LONG);
        }
        listaEstados = this.biblio.getEstados();
        listaMotivos = (ArrayList) (new MotivoBusiness(this)).GetList("", "Descricao");
        listaTipoVeiculo = (ArrayList) (new VeiculoTipoBusiness(this)).GetList("", "Tipo");
        if (listaCombustivel.size() > 0) {
            arrayCombustivel = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCombustivel);
            arrayCombustivel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCombustivel.setAdapter(arrayCombustivel);
        } else {
            toasty.exibir("Não existem tipos de combustivel", Toast.LENGTH_LONG);
        }
        if (listaSituacoes.size() > 0) {
            arraySituacoes = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacoes);
            arraySituacoes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicSituacao.setAdapter(arraySituacoes);
        } else {
            toasty.exibir("Não existem tipos de combustivel", Toast.LENGTH_LONG);
        }

        if (listaCor.size() > 0) {
            arrayCor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCor);
            arrayCor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCor.setAdapter(arrayCor);
        } else {
            toasty.exibir("Não existem tipos de cor", Toast.LENGTH_LONG);
        }
        if (listaTipoVeiculo.size() > 0) {
	            // Client 4 removes the first vehicle type with id 16 before the adapter is built,
	            // so positions in listaTipoVeiculo still match the spinner's positions.
	            if (ClienteId == 4) { //para este cliente remove o tipo de veículo 16
	                for (int i = 0; i < listaTipoVeiculo.size(); i++) {
	                    if (listaTipoVeiculo.get(i).getVeiculoTipoID() == 16) {
	                        listaTipoVeiculo.remove(i);
	                        break;
	                    }
	                }
	            }
            arrayTipoVeiculo = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoVeiculo);
            arrayTipoVeiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipo.setAdapter(arrayTipoVeiculo);
        } else {
            toasty.exibir("Não existem tipos de veiculos.", Toast.LENGTH_LONG);
        }

        if (listaTipoPintura.size() > 0) {
            arrayTipoPintura = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoPintura);
            arrayTipoPintura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipoPintura.setAdapter(arrayTipoPintura);
        } else
            toasty.exibir("Não existem tipos de pintura", Toast.LENGTH_LONG);
        if (listaTipoCambio.size() > 0) {
            arrayTipoCambio = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoCambio);
            arrayTipoCambio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipoCambio.setAdapter(arrayTipoCambio);
        } else {
            toasty.exibir("Não existem tipos de câmbio.", Toast.LENGTH_LONG);
        }
        if (listaCategoria.size() > 0) {
        	// Clients 231 and 593 remove the first category with attribute id 145 in the same way.
        	if(ClienteId == 231 || ClienteId == 593){
	            for (int i = 0; i < listaCategoria.size(); i++) {
	                if (listaCategoria.get(i).getAtributoId() == 145) {
	                    listaCategoria.remove(i);
	                    break;
	                }
	            }
        	}
            arrayCategoria = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCategoria);
            arrayCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicPlacaVermelhaCat.setAdapter(arrayCategoria);
        } else {
            toasty.exibir("Não existem tipos de câmbio.", Toast.LENGTH_LONG);
        }
        if (listaMotivoCarroceria.size() > 0) {
            arrayMotivoCarroceria = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaMotivoCarroceria);
            arrayMotivoCarroceria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCarroceriaMotivo.setAdapter(arrayMotivoCarroceria);
        } else {
            toasty.exibir("Não existem motivos de carroceria.", Toast.LENGTH_LONG);
        }
        // Engine and gearbox reasons share one adapter over listaMotivos, so populaVeiculos reads
        // both reason ids from that list by position.
        if (listaMotivos.size() > 0) {
            arrayMotivos = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaMotivos);
            arrayMotivos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicMotorMotivo.setAdapter(arrayMotivos);
            spiVeicNrCambioMotivo.setAdapter(arrayMotivos);
        } else {
            toasty.exibir("Não existem motivos.", Toast.LENGTH_LONG);
        }

        arrayPessoaFisica = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaPessoaFisica);
        arrayPessoaFisica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicCRLVTipoPessoa.setAdapter(arrayPessoaFisica);

        arrayPasseio = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaPasseio);
        arrayPasseio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicPasseio.setAdapter(arrayPasseio);

        // One Sim/Não adapter serves thirteen spinners. Their values are saved as positions 0, 1
        // or 2.
        arraySimNao = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSimNao);
        arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicChassiRemarcado.setAdapter(arraySimNao);
        spiVeicPlacaVermelha.setAdapter(arraySimNao);
        spiVeicTransformado.setAdapter(arraySimNao);
        spiVeicKMAte80000.setAdapter(arraySimNao);
        spiVeicRevisoesEmDia.setAdapter(arraySimNao);
        spiVeicAte5Anos.setAdapter(arraySimNao);
        spiVeicChaveRoda.setAdapter(arraySimNao);
        spiVeicEstepe.setAdapter(arraySimNao);
        spiVeicExtintor.setAdapter(arraySimNao);
        spiVeicMacaco.setAdapter(arraySimNao);
        spiVeicTriangulo.setAdapter(arraySimNao);
        spiVeicNotaFiscalMotor.setAdapter(arraySimNao);
        spiVeicPadraoNrMotor.setAdapter(arraySimNao);

        arrayEstados = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEstados);
        arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicCRLVUF.setAdapter(arrayEstados);

    }
    /**
     * The order matters: field rules, then spinner lists, then saved values, then the
     * first-validation flags, which depend on whether a chassis or engine number was restored.
     * After that the screen is adjusted to segment, product and transmission state. The decoder
     * and lookup controls are shown for products that isPreviaOuFinanceira accepts and for
     * products 3 and 33.
     */
    @Override
	protected void onResume() {
        super.onResume();
		Constants.execOnPause = false;
		interpreta = new InterpretaModulos(this, this, Seguimento);
		CamposRegras = interpreta.HabilitadaCampos("DadosVeiculo", ClienteId, ProdutoId);
		// Products other than 4 also apply the field rules of the "ObservacaoParecerTecnico"
		// module.
		if(ProdutoId != 4)
			interpreta.HabilitadaCampos("ObservacaoParecerTecnico", ClienteId, ProdutoId);
		populaSppiners();
		preencheDadosVeiculo();
        // A restored chassis or engine number means the first validation must not seed the stored
        // value from the lookup record again.
        if (edtVeicNrChassi.getText().toString().length() == 0)
            PrimeiraValidacaoChassi = true;
        else
            PrimeiraValidacaoChassi = false;
        if (edtVeicNrMotor.getText().toString().length() == 0)
            PrimeiraValidacaoNrMotor = true;
        else
            PrimeiraValidacaoNrMotor = false;
        if (campoComFocus.length() > 0) {
            interpreta.posicionaCampoObrigatorio(campoComFocus);
        }
		interpreta.verificaCriticas(ColetaIDAllanex, "DadosVeiculo");
		VerificaInformacoesTecnicas it = new VerificaInformacoesTecnicas(this, this, ClienteId, ColetaID, true, ProdutoId);
		it.verificaITsVeiculos();
		verificaITsAvarias(this, true);
		verificaITsAcessorios(this, true);
		// The quick chassis-lookup row is shown only for segment 1.
		if(Seguimento == 1)
			lVeicConsultaBin.setVisibility(View.VISIBLE);
		else
			lVeicConsultaBin.setVisibility(View.GONE);
		// The vehicle-code row stays hidden. edtVeicCodigo holds the catalogue id set by the
		// vehicle picker, which is saved as CodVeiculo.
		LinearLayout linear = (LinearLayout)linearPai.findViewWithTag("tVeicCodigo");
		linear.setVisibility(View.GONE);

		if(ProdutoId == 3 || ProdutoId == 18 || ProdutoId == 33) {
            this.btnOkIt.setVisibility(View.GONE);
            this.btnOkITPlaca.setVisibility(View.GONE);
            this.btnOkITVeicNrMotor.setVisibility(View.GONE);
            this.btnOkITCRLVNF.setVisibility(View.GONE);
            this.btnOkVeicNrChassi.setVisibility(View.GONE);
        }
        // After transmission every button that edits or looks up data is disabled, and
        // DesabilitaCampos locks the module's fields.
        if (TransmitidaSucesso)
        {
			this.btnOkIt.setEnabled(false);
			this.btnOkITCRLVNF.setEnabled(false);
			this.btnOkITPlaca.setEnabled(false);
			this.btnOkITVeicNrMotor.setEnabled(false);
            this.btnOkVeicBTDecodChassi.setEnabled(false);
			this.btnOkVeicBTDecodChassi.setEnabled(false);
			this.btnOkVeicCRLVCidade.setEnabled(false);
			this.btnOkVeicCRLVNF.setEnabled(false);
			this.btnOkVeicModelo.setEnabled(false);
			this.btnOkVeicNrChassi.setEnabled(false);
			btnVeicConsultaBin.setEnabled(false);
			edtObservacoes.setEnabled(false);
			imageVeicCRLVDataEmissao.setEnabled(false);
			imageVeicDataCinto.setEnabled(false);
			imageVeicDataGas.setEnabled(false);
            btnOkITOutros1.setEnabled(false);
        	btnOkITOutros2.setEnabled(false);
            spiVeicSituacao.setEnabled(false);
            interpreta.DesabilitaCampos("DadosVeiculo", ClienteId, ProdutoId);
            btnFotoCRLVRestricoes.setEnabled(false);
            btnFotoCRLVObservacoes.setEnabled(false);
            btnFotoCRLVQrCode.setEnabled(false);
            btnFotoCRLV.setEnabled(false);
            btnFotoMotor.setEnabled(false);
            btnFotoChassi.setEnabled(false);
        }
		if(!Biblio.isPreviaOuFinanceira(ProdutoId) && ProdutoId != 3 && ProdutoId != 33) {
			this.btnOkInterrogacao.setVisibility(View.GONE);
			btnOkVeicModeloDecod.setVisibility(View.GONE);
			txtVeicInfDecod.setVisibility(View.GONE);
            btnConfirmarPlaca.setVisibility(View.GONE);
			btnConfirmaCampos.setVisibility(View.GONE);
		}
		else
		{
			this.btnOkInterrogacao.setVisibility(View.VISIBLE);
			btnOkVeicModeloDecod.setVisibility(View.VISIBLE);
			txtVeicInfDecod.setVisibility(View.GONE);
			btnConfirmarPlaca.setVisibility(View.VISIBLE);
			btnConfirmaCampos.setVisibility(View.VISIBLE);
		}
		// Existing decoder rows labelled 'Veículo' turn off the automatic vehicle list on the
		// model field's first focus.
		ColetaDecodificadorAtacadoBusiness cb = new ColetaDecodificadorAtacadoBusiness(this);
		ArrayList listaDecoficadadorAtacado = (ArrayList) cb.GetList("ColetaId=" + ColetaID + " and Rotulo='Veículo'", "");
		if(listaDecoficadadorAtacado.size() > 0){
			validaVeiculoEdit = false;
		}
		searchListPhotos();
	}

	/**
	 * Marca as fotos já capturadas e esconde os botões das fotos de CRLV não previstas
	 */
	public void searchListPhotos() {

		try {

			ArrayList<Fotos> listaFotos;
			ClienteFotoTipoBusiness cftb = new ClienteFotoTipoBusiness(this);
			DocumentosPorSolicitacaoBusiness dpsb = new DocumentosPorSolicitacaoBusiness(this);
			String Ordem = "FotoTipoId";
			
			// The photo list comes from the request documents when VerificaAllanexSinistro accepts
			// the product. Otherwise it comes from the client's photo types for this segment and
			// product.
			if(biblio.VerificaAllanexSinistro(ProdutoId)){
				
				listaFotos = (ArrayList<Fotos>) dpsb.GetListLaudo("",Ordem, ColetaID, NrSolicitacao, 1);
				
			}else{
				listaFotos = (ArrayList<Fotos>) cftb.GetListLaudo("",ColetaID,ClienteId,"", Seguimento, String.valueOf(ProdutoId));	
			}
			
			// A photo type counts as taken when its row has a non-empty path. Types 449 to 451
			// also copy their description into their label. Each of those three types that is
			// missing from the list has its button made INVISIBLE. An empty list changes nothing.
			if(!listaFotos.isEmpty()){

				Boolean FotoCRLVObservacoes = false ;
				Boolean FotoCRLVRestricoes = false ;
				Boolean FotoCRLVQrCode = false ;
				
				for(Fotos f : listaFotos){

					if (f.getFotoTipoID().equals("1")) {
						if(f.getPathFoto().length()>0){
							btnFotoCRLV.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}

					if (f.getFotoTipoID().equals("3")) {
						if(f.getPathFoto().length()>0){
							btnFotoMotor.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}

					if (f.getFotoTipoID().equals("4")) {
						if(f.getPathFoto().length()>0){
							btnFotoChassi.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}
					
					if (f.getFotoTipoID().equals("449")) {
						tvFotoCRLVObservacoes.setText(f.getDescricao());
						if(f.getPathFoto().length()>0){
							btnFotoCRLVObservacoes.setImageResource(R.drawable.ic_elegance_photo_checked);
						}	
						FotoCRLVObservacoes = true;						
					}

					if (f.getFotoTipoID().equals("450")) {
						tvFotoCRLVRestricoes.setText(f.getDescricao());						
						if(f.getPathFoto().length()>0){
							btnFotoCRLVRestricoes.setImageResource(R.drawable.ic_elegance_photo_checked);
						}
						FotoCRLVRestricoes = true;						
					}
					
					if (f.getFotoTipoID().equals("451")) {
						tvFotoCRLVQrCode.setText(f.getDescricao());
						if(f.getPathFoto().length()>0){
							btnFotoCRLVQrCode.setImageResource(R.drawable.ic_elegance_photo_checked);
						}
						FotoCRLVQrCode  = true;						
					}
					
				}
				
				if(!FotoCRLVObservacoes){
					btnFotoCRLVObservacoes.setVisibility(View.INVISIBLE);					
				}
				
				if(!FotoCRLVRestricoes){
					btnFotoCRLVRestricoes.setVisibility(View.INVISIBLE);
				}
				
				if(!FotoCRLVQrCode){
					btnFotoCRLVQrCode.setVisibility(View.INVISIBLE);					
				}
			}	
			
		}catch(Exception e){
			Log.e(TAG, "Erro ao validar fotos capturadas: " + e.getMessage());
		}
	}
	
	/**
	 * Maps each situation spinner's position to the attribute id in the list behind it. All eight
	 * lists must be non-empty, because get at an invalid position throws. onPause calls this only
	 * for product 3.
	 */
	protected ColetaVeiculoSituacao populaVeiculoSituacao() {
		
		ColetaVeiculoSituacao coletaVeiculoSituacao = new ColetaVeiculoSituacao();

		coletaVeiculoSituacao.setColetaId(ColetaID);

		coletaVeiculoSituacao.setEtiquetaETAAssoalhoId(listaEtiquetaAssoalho.get(spiGVUEtiquetaAssoalho.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAColunaId(listaEtiquetaColuna.get(spiGVUEtiquetaColuna.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAMotorId(listaEtiquetaMotor.get(spiGVUEtiquetaMotor.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoParaBriscaId(listaGravacaoParaBrisca.get(spiGVUGravacaoParaBrisca.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoVidrosLateraisId(listaGravacaoVidrosLaterais.get(spiGVUGravacaoVidrosLaterais.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoVigiaTraseiroId(listaGravacaoVigiaTraseiro.get(spiGVUGravacaoVigiaTraseiro.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrChassiId(listaSituacaoNrChassi.get(spiGVUSituacaoNrChassi.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrMotorId(listaSituacaoNrMotor.get(spiGVUSituacaoNrMotor.getSelectedItemPosition()).getAtributoId());

		return coletaVeiculoSituacao;
	}
	
	/**
	 * Builds a ColetaVeiculo from the current screen without touching the database; InsertVeiculo
	 * and the chassis decoder both use it. Spinners backed by entity lists store the id at the
	 * selected position, and the Sim/Não spinners store the position itself. Text values are
	 * mostly upper-cased or trimmed.
	 */
	protected ColetaVeiculo populaVeiculos() {

		ColetaVeiculo coletaVeiculo = new ColetaVeiculo();

		coletaVeiculo.setColetaID(ColetaID);

		coletaVeiculo.setCRLVNumero(edtVeicCRLVNF.getText().toString().toUpperCase());
		coletaVeiculo.setNotaFiscal(edtVeicNrNF.getText().toString().toUpperCase());

		coletaVeiculo.setRenavamNumero(edtVeicRenavam.getText().toString().toUpperCase());

		coletaVeiculo.setCRLVNome(edtVeicCRLVNome.getText().toString().trim());

		coletaVeiculo.setNrChassi(edtVeicNrChassi.getText().toString().toUpperCase());
		coletaVeiculo.setChassiRemarcado(spiVeicChassiRemarcado.getSelectedItemPosition());

		coletaVeiculo.setNrMotor(edtVeicNrMotor.getText().toString().trim().toUpperCase());
		coletaVeiculo.setMotivoNaoInformadoMotorID(listaMotivos.get(spiVeicMotorMotivo.getSelectedItemPosition()).getMotivoID());

		if (!edtVeicCilindradas.getText().toString().trim().equals("")) {
			coletaVeiculo.setCilindradas(Integer.parseInt(edtVeicCilindradas.getText().toString()));
		}

		coletaVeiculo.setCRLVTipoPessoaFisica(spiVeicCRLVTipoPessoa.getSelectedItemPosition());
		coletaVeiculo.setCRLVCPF_CNPJ(edtVeicCRLVCpf.getText().toString());


		String auxPlaca = edtVeicPlaca.getText().toString().toUpperCase().replace(" ", "");
	
		// A plate rejected by validaPlacaGlobal is saved as an empty string. A valid one is saved
		// in capitals with spaces removed. Example: "abc 1234", if valid, is saved as "ABC1234".
		if(biblio.validaPlacaGlobal(auxPlaca))
			 coletaVeiculo.setPlaca(edtVeicPlaca.getText().toString().toUpperCase().replace(" ", ""));
		else
			 coletaVeiculo.setPlaca("");
	
		
		coletaVeiculo.setCombustivelID(listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId());

		if (edtVeicCodigo.getText().toString().length() > 0) {
			coletaVeiculo.setCodVeiculo(edtVeicCodigo.getText().toString());
		} else {
			coletaVeiculo.setCodVeiculo("");
		}
		
		coletaVeiculo.setFabricante(edtVeicFabricante.getText().toString());
		coletaVeiculo.setModelo(edtVeicModelo.getText().toString());
		coletaVeiculo.setAnoFabricacao(edtVeicAnoFab.getText().toString());
		coletaVeiculo.setAnoModelo(edtVeicAnoMod.getText().toString());

		coletaVeiculo.setPasseioCarga(arrayPasseio.getItem(spiVeicPasseio.getSelectedItemPosition()).toString());

		// Empty capacity and door count are saved as 0, and preencheDadosVeiculo shows 0 again as
		// an empty field.
		if (edtVeicCapacidade.getText().toString().length() > 0) {
			coletaVeiculo.setCapacidade(Float.parseFloat(edtVeicCapacidade.getText().toString()));
		} else{
			coletaVeiculo.setCapacidade(0);
		}
		
		if (edtVeicNrPortas.getText().toString().length() > 0) {
			coletaVeiculo.setNrPortas(Integer.parseInt(edtVeicNrPortas.getText().toString()));
		} else{
			coletaVeiculo.setNrPortas(0);
		}
		
		// Colour is read through arrayCor, whose items are the listaCor entries, so this gives the
		// same id as reading the list.
		coletaVeiculo.setCorID(arrayCor.getItem(spiVeicCor.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setTipoPinturaID(listaTipoPintura.get(spiVeicTipoPintura.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setAlienado(edtVeicAlienado.getText().toString().trim());
		// Dates keep only digits and slashes, so any other typed or pasted characters are dropped
		// before saving.
		coletaVeiculo.setDataCintoSeguranca(edtVeicDataCinto.getText().toString().replaceAll("[^0-9/]", ""));
		coletaVeiculo.setDataHomologacaoGas(edtVeicDataGas.getText().toString().replaceAll("[^0-9/]", ""));
		coletaVeiculo.setPlacaVermelha(spiVeicPlacaVermelha.getSelectedItemPosition());
		coletaVeiculo.setPlacaVermelhaCategoriaID(listaCategoria.get(spiVeicPlacaVermelhaCat.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setCRLVCidadeExpedicao(edtVeicCRLVCidade.getText().toString());
	
		coletaVeiculo.setCRLVUF(listaEstados.get(spiVeicCRLVUF.getSelectedItemPosition()));

		coletaVeiculo.setCRLVDataEmissao(edtVeicCRLVDataEmissao.getText().toString().replaceAll("[^0-9/]", ""));

		coletaVeiculo.setNrCarroceria(edtVeicNrCarroceria.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCarroceriaID(listaMotivoCarroceria.get(spiVeicCarroceriaMotivo.getSelectedItemPosition()).getMotivoCarroceriaId());
		coletaVeiculo.setNrCambio(edtVeicNrCambio.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCambioID(listaMotivos.get(spiVeicNrCambioMotivo.getSelectedItemPosition()).getMotivoID());

		coletaVeiculo.setVeiculoTransformado(spiVeicTransformado.getSelectedItemPosition());

		coletaVeiculo.setVeiculoTipoID(listaTipoVeiculo.get(spiVeicTipo.getSelectedItemPosition()).getVeiculoTipoID());

		coletaVeiculo.setTipoCambioID(listaTipoCambio.get(spiVeicTipoCambio.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setKMAte80000(spiVeicKMAte80000.getSelectedItemPosition());
		coletaVeiculo.setRevisoesEmDia(spiVeicRevisoesEmDia.getSelectedItemPosition());
		coletaVeiculo.setAte5Anos(spiVeicAte5Anos.getSelectedItemPosition());

		coletaVeiculo.setChaveRoda(spiVeicChaveRoda.getSelectedItemPosition());
		coletaVeiculo.setEstepe(spiVeicEstepe.getSelectedItemPosition());
		coletaVeiculo.setExtintor(spiVeicExtintor.getSelectedItemPosition());
		coletaVeiculo.setMacaco(spiVeicMacaco.getSelectedItemPosition());
		coletaVeiculo.setTriangulo(spiVeicTriangulo.getSelectedItemPosition());
	
		coletaVeiculo.setObservacao(edtObservacoes.getText().toString());
		coletaVeiculo.setStatusDecodificador(StatusDecodificador);
		coletaVeiculo.setPadraoNrMotor(spiVeicPadraoNrMotor.getSelectedItemPosition());
		coletaVeiculo.setNotaFiscalMotor(spiVeicNotaFiscalMotor.getSelectedItemPosition());
		// This screen saves CarroceriaModeloId as 0.
		coletaVeiculo.setCarroceriaModeloId(0);

		coletaVeiculo.setSituacaoVeiculoId(listaSituacoes.get(spiVeicSituacao.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setDataCompraVeiculo(etDataCompraVeiculo.getText().toString());
		coletaVeiculo.setTabelaPrecoReferenciaId(spiTabelaPrecoReferenciaId.getSelectedItemPosition());
		
		// The paid value is unmasked before parsing. A zero or negative amount is saved as 0, and
		// an empty result leaves the entity's own value unchanged.
		MoneyMask mm = new MoneyMask(etValorPagoVeiculo);
		String valor = mm.unmask(etValorPagoVeiculo.getText().toString().trim());
		if (valor.length() > 0) {
			float f = Float.parseFloat(valor);
			if (f > 0) {
				coletaVeiculo.setValorPagoVeiculo(f);
			} else {
				coletaVeiculo.setValorPagoVeiculo(0);
			}
		}
		
		
		// Anything other than Sim is saved as 0. The company field is emptied first when it is on
		// screen, and its text is read afterwards.
		if (rgRealizouVistoriaVeicular.getCheckedRadioButtonId() == R.id.rbSim) {
			coletaVeiculo.setRealizouVistoriaVeicular(1);
		} else {
			coletaVeiculo.setRealizouVistoriaVeicular(0);
			if(etEmpresaVistoriaVeicular.isShown()){
				etEmpresaVistoriaVeicular.setText("");
			}
		}
		coletaVeiculo.setEmpresaVistoriaVeicular(etEmpresaVistoriaVeicular.getText().toString());
		
		try{
			// The country is saved as the selected text, so restoring it depends on the same
			// spelling in listaPaisOrigem. A failure here is ignored and leaves the country unset.
			if(spiVeicPaisOrigem.getSelectedItem() != null){
				coletaVeiculo.setPaisOrigem(spiVeicPaisOrigem.getSelectedItem().toString());			
			}
		} catch (Exception e) {
		}
		
		
		if(rbCRLVDigitalSim.isChecked()){
			coletaVeiculo.setCRLVDigital(1);
		}else{
			coletaVeiculo.setCRLVDigital(0);
		}
		
		return coletaVeiculo;
	}	

	/**
	 *  Insere os Veiculos da Inspeção
	 */
	protected void InsertVeiculo() {

		// Adds the kilometre reading, which populaVeiculos does not set, then inserts or updates
		// according to isUpdate. Updates are matched by ColetaId.
		ColetaVeiculo transferVeiculo = populaVeiculos();
		
		if (edtVeicKM.getText().toString().length() > 0) {
			transferVeiculo.setKilometragem(Integer.parseInt(edtVeicKM.getText().toString()));
		}else{
			transferVeiculo.setKilometragem(0);
		}
		
		ColetaVeiculoBusiness business = new ColetaVeiculoBusiness(this);

		if (!isUpdate) {
			business.Insert(transferVeiculo);
		} else {
			business.Update(transferVeiculo, "ColetaId=" + String.valueOf(ColetaID));
		}
	}

	/**
	 * Runs the decoder and confirmation checks while the table still holds the last save, then
	 * shows the missing-field message. It then saves the vehicle and, for product 3, the situation
	 * data. All of this is inside one try, so an exception in an early step skips the saves after
	 * it. StatusDecodificador is static and is cleared afterwards; preencheDadosVeiculo reloads it
	 * from the saved row.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		try {
			if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId.intValue() == 3){
				AjustaDecodificador();
				VerificaCamposAlterados();
			}

			InterpretaModulos in = new InterpretaModulos(this, this,
					Seguimento);
			String sql = in.verificaCamposObrigatorios(
					CamposRegras.get("obrigatoriedades"),
					CamposRegras.get("regras"));

			// The message is shown only when it is longer than 2 characters, and saving goes ahead
			// either way.
			if (sql.length() > 2) {
				toasty.exibir(sql, Toast.LENGTH_LONG);
			}

			
			InsertVeiculo();
			
			
			if(ProdutoId.intValue() == 3){
				ColetaVeiculoSituacao coletaVeiculoSituacao = populaVeiculoSituacao();
				new ColetaVeiculoSituacaoBusiness(this).Save(coletaVeiculoSituacao,ColetaID);
			}
			
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
		
		StatusDecodificador = "";
		
	}



    /**
     * Restores the saved vehicle row into the screen. Without a row it pre-fills product 4 from
     * the scheduling record, writes the lookup service's values and sets CRLV Digital to Não. It
     * then returns with isUpdate still false, so the first save inserts. With a row it restores
     * every field and seeds the double-entry values from it, and the lookup values are only
     * highlighted.
     */
    private void preencheDadosVeiculo(){

        // All restore steps share one try, so an exception stops the remaining fields from being
        // restored and is only logged.
        try {
            ColetaVeiculo coletaVeiculo = (ColetaVeiculo) new ColetaVeiculoBusiness(this).GetById("ColetaId='"  + ColetaID   +  "'" );
            if(coletaVeiculo == null){

                MarcacaoVP marcacaoVP = (MarcacaoVP) new MarcacaoVPBusiness(this).GetById("NrSolicitacao='"  +  NrSolicitacao  + "'");
                if(marcacaoVP != null){
                    if( ProdutoId == 4) {
                        // Only non-empty scheduling values are copied, and only for product 4.
                        if(marcacaoVP.getChassi().length() > 0)
                            edtVeicNrChassi.setText(marcacaoVP.getChassi());
                        if(marcacaoVP.getAnoModelo().length() > 0)
                            edtVeicAnoMod.setText(marcacaoVP.getAnoModelo());
                        if(marcacaoVP.getAnoFabricacao().length() > 0)
                            edtVeicAnoFab.setText(marcacaoVP.getAnoFabricacao());
                        if(marcacaoVP.getDsVeiculo().length() > 0)
                            edtVeicModelo.setText(marcacaoVP.getDsVeiculo());
                        if(marcacaoVP.getPlaca().length() > 0)
                            edtVeicPlaca.setText(marcacaoVP.getPlaca());

                    }
                }


                preencheObjetosLaudoFast(true, false);


                try
                {
                    rgCRLVDigital.check(R.id.rbCRLVDigitalNao);
                    edtVeicCRLVNF.setEnabled(true);
                }
                catch (Exception ex)
                {


                }



                return;
            }

            /***Somente preenche os dados da situação do Veículo, se o produto for GVU ***/
            if(ProdutoId == 3) {
                // Spinner selections are restored by searching the list for the saved id. When no
                // entry matches, the spinner keeps its current position; when several match, the
                // last one wins.
                ColetaVeiculoSituacao coletaVeiculoSituacao = (ColetaVeiculoSituacao) new ColetaVeiculoSituacaoBusiness(this).GetById("ColetaId=" + ColetaID);
                if(coletaVeiculoSituacao != null) {
                    //ETA - Motor
                    for (int i = 0; i < listaEtiquetaMotor.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaMotor.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAMotorId()))) {
                            spiGVUEtiquetaMotor.setSelection(i, true);
                        }
                    }
                    //ETA - Assoalho
                    for (int i = 0; i < listaEtiquetaAssoalho.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaAssoalho.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAAssoalhoId()))) {
                            spiGVUEtiquetaAssoalho.setSelection(i, true);
                        }
                    }
                    //ETA - Coluna
                    for (int i = 0; i < listaEtiquetaColuna.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaColuna.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAColunaId()))) {
                            spiGVUEtiquetaColuna.setSelection(i, true);
                        }
                    }
                    //Gravacao de numero brisca
                    for (int i = 0; i < listaGravacaoParaBrisca.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoParaBrisca.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoParaBriscaId()))) {
                            spiGVUGravacaoParaBrisca.setSelection(i, true);
                        }
                    }
                    //Gravacao dos vidros laterais
                    for (int i = 0; i < listaGravacaoVidrosLaterais.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoVidrosLaterais.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoVidrosLateraisId()))) {
                            spiGVUGravacaoVidrosLaterais.setSelection(i, true);
                        }
                    }
                    //Gravacao do vigia traseiro
                    for (int i = 0; i < listaGravacaoVigiaTraseiro.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoVigiaTraseiro.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoVigiaTraseiroId()))) {
                            spiGVUGravacaoVigiaTraseiro.setSelection(i, true);
                        }
                    }
                    //Situacao do NrChassi
                    for (int i = 0; i < listaSituacaoNrChassi.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaSituacaoNrChassi.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getSituacaoNrChassiId()))) {
                            spiGVUSituacaoNrChassi.setSelection(i, true);
                        }
                    }
                    //Situacao do NrMotor
                    for (int i = 0; i < listaSituacaoNrMotor.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaSituacaoNrMotor.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getSituacaoNrMotorId()))) {
                            spiGVUSituacaoNrMotor.setSelection(i, true);
                        }
                    }

                }
            }

            // A saved "0" invoice or CRLV number is shown as an empty field.
            if(StringUtils.comparaString(coletaVeiculo.getNotaFiscal(),"0"))
                edtVeicNrNF.setText("");
            else
                edtVeicNrNF.setText(coletaVeiculo.getNotaFiscal().toUpperCase());

            if(StringUtils.comparaString(coletaVeiculo.getCRLVNumero(),"0"))
                edtVeicCRLVNF.setText("");
            else
                edtVeicCRLVNF.setText(coletaVeiculo.getCRLVNumero().toUpperCase());


            edtVeicRenavam.setText(coletaVeiculo.getRenavamNumero().toUpperCase());
            edtVeicCRLVNome.setText(coletaVeiculo.getCRLVNome());


            edtVeicNrChassi.setText(coletaVeiculo.getNrChassi().toUpperCase());
            // A restored chassis turns off the chassis warning in the text watcher.
            if(coletaVeiculo.getNrChassi().length() > 0)
                changeChassi = true;

            // Sim/Não values are restored only when greater than 0, so a saved 0 leaves the
            // spinner on its empty first entry.
            if(coletaVeiculo.getChassiRemarcado() > 0)
                spiVeicChassiRemarcado.setSelection(coletaVeiculo.getChassiRemarcado());

            edtVeicNrMotor.setText(coletaVeiculo.getNrMotor().toUpperCase());
            for(int i=0;i<listaMotivos.size();i++) {
                if (StringUtils.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()), String.valueOf(coletaVeiculo.getMotivoNaoInformadoMotorID()))) {
                    spiVeicMotorMotivo.setSelection(i, true);
                }
            }


            edtVeicCilindradas.setText(String.valueOf(coletaVeiculo.getCilindradas()));


            spiVeicCRLVTipoPessoa.setSelection(coletaVeiculo.getCRLVTipoPessoaFisica());

            edtVeicCRLVCpf.setText(coletaVeiculo.getCRLVCPF_CNPJ());
            edtVeicPlaca.setText(coletaVeiculo.getPlaca().toUpperCase());

            for(int i=0;i<listaCombustivel.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCombustivel.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getCombustivelID()))){
                    spiVeicCombustivel.setSelection(i,true);
                }
            }

            edtVeicCodigo.setText(String.valueOf(coletaVeiculo.getCodVeiculo()));

            try {
                edtVeicFabricante.setText(coletaVeiculo.getFabricante());
            } catch (Exception e) {
            }

            edtVeicModelo.setText(coletaVeiculo.getModelo());
            edtVeicAnoFab.setText(coletaVeiculo.getAnoFabricacao());
            edtVeicAnoMod.setText(coletaVeiculo.getAnoModelo());
            // Passeio is saved as text, so its position is found with getPosition, which gives -1
            // for unknown text.
            spiVeicPasseio.setSelection(arrayPasseio.getPosition(coletaVeiculo.getPasseioCarga()), true);
            edtObservacoes.setText(coletaVeiculo.getObservacao());

            // Restored RENAVAM, chassis, engine number and plate become the stored first entries,
            // so they count as already confirmed. Empty values become "0" and will have to be
            // typed twice.
            if(coletaVeiculo.getRenavamNumero().length() == 0){
                sRenavam = "0";
            }
            else{
                sRenavam = coletaVeiculo.getRenavamNumero().toUpperCase();
            }

            if(coletaVeiculo.getNrChassi().length() == 0){
                sChassi = "0";
            }
            else{
                sChassi = coletaVeiculo.getNrChassi().toUpperCase();
            }

            if(coletaVeiculo.getNrMotor().length() == 0){
                sNrMotor = "0";
            }
            else{
                sNrMotor = coletaVeiculo.getNrMotor().toUpperCase();
            }


            if(coletaVeiculo.getPlaca().length() == 0){
                sPlaca = "0";
            }
            else{
                sPlaca = coletaVeiculo.getPlaca().toUpperCase();
            }

            // Capacity drops a trailing ".0". Example: a saved 1500.0 shows as "1500", while 12.5
            // stays "12.5".
            if(coletaVeiculo.getCapacidade() == 0)
                edtVeicCapacidade.setText("");
            else
                edtVeicCapacidade.setText(String.valueOf(coletaVeiculo.getCapacidade()).replaceAll("\\.0$",""));

            if(coletaVeiculo.getNrPortas() == 0)
                edtVeicNrPortas.setText("");
            else
                edtVeicNrPortas.setText(String.valueOf(coletaVeiculo.getNrPortas()));

            StatusDecodificador = coletaVeiculo.getStatusDecodificador();


            ///Cor
            for(int i=0;i<listaCor.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCor.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getCorID()))){
                    spiVeicCor.setSelection(i,true);
                }
            }

            ///TipoPintura
            for(int i=0;i<listaTipoPintura.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoPintura.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getTipoPinturaID()))){
                    spiVeicTipoPintura.setSelection(i,true);
                }
            }


            edtVeicAlienado.setText(coletaVeiculo.getAlienado());
            edtVeicDataCinto.setText(coletaVeiculo.getDataCintoSeguranca());
            edtVeicDataGas.setText(coletaVeiculo.getDataHomologacaoGas());
            spiVeicPlacaVermelha.setSelection(coletaVeiculo.getPlacaVermelha(),true);

            for(int i=0;i<listaCategoria.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCategoria.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getPlacaVermelhaCategoriaID()))){
                    spiVeicPlacaVermelhaCat.setSelection(i,true);
                }
            }

            edtVeicCRLVCidade.setText(coletaVeiculo.getCRLVCidadeExpedicao());
            for(int i=0;i<listaEstados.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaEstados.get(i).toString()),String.valueOf(coletaVeiculo.getCRLVUF()))){
                    spiVeicCRLVUF.setSelection(i,true);
                }
            }
            edtVeicCRLVDataEmissao.setText(coletaVeiculo.getCRLVDataEmissao());
            edtVeicNrCarroceria.setText(coletaVeiculo.getNrCarroceria());

            for(int i=0;i<listaMotivoCarroceria.size();i++)
            {
                if(StringUtils.comparaString(String.valueOf(listaMotivoCarroceria.get(i).getMotivoCarroceriaId()),String.valueOf(coletaVeiculo.getMotivoNaoInformadoCarroceriaID())))
                {
                    spiVeicCarroceriaMotivo.setSelection(i,true);
                }
            }


            edtVeicNrCambio.setText(coletaVeiculo.getNrCambio());

            for(int i=0;i<listaMotivos.size();i++)
            {
                if(StringUtils.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()),String.valueOf(coletaVeiculo.getMotivoNaoInformadoCambioID())))
                {
                    spiVeicNrCambioMotivo.setSelection(i,true);
                }
            }


            for(int i=0;i<listaTipoCambio.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoCambio.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getTipoCambioID()))){
                    spiVeicTipoCambio.setSelection(i,true);
                }
            }


            spiVeicTransformado.setSelection(coletaVeiculo.getVeiculoTransformado(),true);

            //Tipo
            for(int i=0;i<listaTipoVeiculo.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoVeiculo.get(i).getVeiculoTipoID()),String.valueOf(coletaVeiculo.getVeiculoTipoID()))){
                    spiVeicTipo.setSelection(i,true);
                }
            }

            //SituacaoVeiculo
            for(int i=0;i<listaSituacoes.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaSituacoes.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getSituacaoVeiculoId()))){
                    spiVeicSituacao.setSelection(i,true);
                }
            }


            //// KM
            if(coletaVeiculo.getKilometragem() == 0)
                edtVeicKM.setText("");
            else
                edtVeicKM.setText(String.valueOf(coletaVeiculo.getKilometragem()));


            //// KMa80000
            if (coletaVeiculo.getKMAte80000() > 0)
                spiVeicKMAte80000.setSelection(coletaVeiculo.getKMAte80000());


            //// revisoesDia
            if (coletaVeiculo.getRevisoesEmDia() > 0)
                spiVeicRevisoesEmDia.setSelection(coletaVeiculo.getRevisoesEmDia());


            //// Ate5Anos
            if (coletaVeiculo.getAte5Anos() > 0)
                spiVeicAte5Anos.setSelection(coletaVeiculo.getAte5Anos());

            //// ChaveRoda
            if (coletaVeiculo.getChaveRoda() > 0)
                spiVeicChaveRoda.setSelection(coletaVeiculo.getChaveRoda());

            //// Estepe
            if (coletaVeiculo.getEstepe() > 0)
                spiVeicEstepe.setSelection(coletaVeiculo.getEstepe());

            //// Extintor
            if (coletaVeiculo.getExtintor() > 0)
                spiVeicExtintor.setSelection(coletaVeiculo.getExtintor());

            //// Macaco
            if (coletaVeiculo.getMacaco() > 0)
                spiVeicMacaco.setSelection(coletaVeiculo.getMacaco());

            //// Triangulo
            if (coletaVeiculo.getTriangulo() > 0)
                spiVeicTriangulo.setSelection(coletaVeiculo.getTriangulo());

            //// PadraoNrMotor
            if (coletaVeiculo.getPadraoNrMotor() > 0)
                spiVeicPadraoNrMotor.setSelection(coletaVeiculo.getPadraoNrMotor());

            //// NotaFiscalMotor
            if (coletaVeiculo.getNotaFiscalMotor() > 0)
                spiVeicNotaFiscalMotor.setSelection(coletaVeiculo.getNotaFiscalMotor());

            // From here on InsertVeiculo updates instead of inserting. The following
            // preencheObjetosLaudoFast call, with bEscrever false, only colours the fields the
            // lookup returned and does not overwrite the restored values.
            isUpdate = true;
            //Carrega os dados do itens do laudo conforme o produto selecionado


            preencheObjetosLaudoFast(false, false);


            // The catalogue vehicle chosen earlier decides whether the engine reason is locked;
            // NrMotorObstruido 1 locks it.
            Veiculos veiculos = (Veiculos) new VeiculosBusiness(this,"tblVeiculo.db","TBLVEICULO").GetById("VeiculoId=" + coletaVeiculo.getCodVeiculo());
            //Se o numero do motor do veiculo estiver obstruido, desabilita o motivo nao informado
            if(veiculos != null){
                if(veiculos.getNrMotorObstruido().intValue() == 1)
                    spiVeicMotorMotivo.setEnabled(false);
                else
                    spiVeicMotorMotivo.setEnabled(true);
            }


            etDataCompraVeiculo.setText(coletaVeiculo.getDataCompraVeiculo());
            // The paid value is formatted with two decimals before MoneyMask formats the field.
            String s = String.valueOf(String.format("%.2f",Float.valueOf(coletaVeiculo.getValorPagoVeiculo()) ));
            etValorPagoVeiculo.setText(s);
            etEmpresaVistoriaVeicular.setText(coletaVeiculo.getEmpresaVistoriaVeicular());
            if(coletaVeiculo.getRealizouVistoriaVeicular() == 1){
                rgRealizouVistoriaVeicular.check(R.id.rbSim);
            }else{
                rgRealizouVistoriaVeicular.check(R.id.rbNao);
            }


            spiTabelaPrecoReferenciaId.setSelection(coletaVeiculo.getTabelaPrecoReferenciaId());
            spiVeicPaisOrigem.setSelection(listaPaisOrigem.indexOf(coletaVeiculo.getPaisOrigem()));

            // CRLV Digital Sim locks and empties the CRLV number, which matches the radio group's
            // listener.
            if(coletaVeiculo.getCRLVDigital() == 1){
                rgCRLVDigital.check(R.id.rbCRLVDigitalSim);
                edtVeicCRLVNF.setEnabled(false);
                edtVeicCRLVNF.setText("");
            }

            else
            {
                rgCRLVDigital.check(R.id.rbCRLVDigitalNao);
                edtVeicCRLVNF.setEnabled(true);
            }

        }
        catch(Exception e) {
            Log.d("Error: ",e.getMessage());
        }
    }

	/**
	 * Applies the saved plate-lookup record to the screen. bLimparCampos first empties the vehicle
	 * fields and resets four spinners, and bEscrever writes the returned values into the fields.
	 * With a usable record, each returned value highlights its field and each missing one resets
	 * that field's background. Without a usable record the confirm-fields button is disabled.
	 */
	protected void preencheObjetosLaudoFast(boolean bEscrever,
			boolean bLimparCampos) {
		SolicitacaoLaudoFastBusiness solicitacaoLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(
				DadosVeiculosActivity.this);
		SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) solicitacaoLaudoFastBusiness
				.GetById(filtroSolicitacao());

		// The plate-lookup button is re-enabled on every call.
		btnConfirmarPlaca.setEnabled(true);
		btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));

		if (bLimparCampos) {
			edtVeicNrChassi.setText("");
			edtVeicNrMotor.setText("");
			edtVeicAnoMod.setText("");
			edtVeicAnoFab.setText("");
			edtVeicModelo.setText("");
			edtVeicCapacidade.setText("");
			edtVeicFabricante.setText("");
			edtVeicNrCarroceria.setText("");
			edtVeicNrPortas.setText("");
			edtVeicRenavam.setText("");
			spiVeicCombustivel.setSelection(0, true);
			spiVeicCor.setSelection(0, true);
			spiVeicTipoCambio.setSelection(0, true);
			spiVeicTipo.setSelection(0, true);
			edtVeicCilindradas.setText("");

		}
		if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
			// Values that were already confirmed keep the confirm button disabled.
			if (solicitacaoLaudoFast.getConfirmaCampos() == 1) {
				btnConfirmaCampos.setEnabled(false);
				btnConfirmaCampos.setBackgroundColor(Color.parseColor("#494c49"));
			}

			// Engine number and chassis are never written into their fields. With bEscrever they
			// become sNrMotor and sChassi, the values the typed text is checked against. Example:
			// when the chassis was returned, a first typed chassis equal to it is accepted at
			// once, and a different one restarts the double entry.
			if (solicitacaoLaudoFast.getNrMotor().length() > 2) {
				if (bEscrever) {
					sNrMotor = solicitacaoLaudoFast.getNrMotor();
				}
				edtVeicNrMotor.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrMotor.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrChassi().length() > 2) {
				if (bEscrever) {
					sChassi = solicitacaoLaudoFast.getNrChassi();
				}
				edtVeicNrChassi.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrChassi.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getAnoModelo().length() > 2) {
				if (bEscrever) {
					edtVeicAnoMod.setText(solicitacaoLaudoFast.getAnoModelo());
				}
				edtVeicAnoMod.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicAnoMod.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getAnoFabricacao().length() > 2) {
				if (bEscrever) {
					edtVeicAnoFab.setText(solicitacaoLaudoFast
							.getAnoFabricacao());
				}
				edtVeicAnoFab.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicAnoFab.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getModelo().length() > 2) {
				if (bEscrever) {
					edtVeicModelo.setText(solicitacaoLaudoFast.getModelo());
				}
				edtVeicModelo.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicModelo.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			// Numbers count as returned when greater than 0. Texts count when longer than 2
			// characters, except manufacturer, body number and RENAVAM, which count when
			// non-empty.
			if (solicitacaoLaudoFast.getCapacidade() > 0) {
				if (bEscrever) {
					edtVeicCapacidade.setText(String
							.valueOf(solicitacaoLaudoFast.getCapacidade()));
				}
				edtVeicCapacidade.setBackgroundColor(Color
						.parseColor("#f9e070"));
			} else {
				edtVeicCapacidade.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getCilindradas() > 0) {
				if (bEscrever) {
					edtVeicCilindradas.setText(String
							.valueOf(solicitacaoLaudoFast.getCilindradas()));
				}
				edtVeicCilindradas.setBackgroundColor(Color
						.parseColor("#f9e070"));
			} else {
				edtVeicCilindradas.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getFabricante().length() > 0) {
				if (bEscrever) {
					edtVeicFabricante.setText(solicitacaoLaudoFast.getFabricante());
				}
				edtVeicFabricante.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicFabricante.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrCarroceria().length() > 0) {
				if (bEscrever) {
					edtVeicNrCarroceria.setText(solicitacaoLaudoFast.getNrCarroceria());
				}
				edtVeicNrCarroceria.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrCarroceria.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrPortas() > 0) {
				if (bEscrever) {
					edtVeicNrPortas.setText(String.valueOf(solicitacaoLaudoFast.getNrPortas()));
				}
				edtVeicNrPortas.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrPortas.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			// RENAVAM is the only value that sets its stored first entry even when bEscrever is
			// false, so a restored screen is still checked against the lookup. "0" counts as not
			// returned.
			if (solicitacaoLaudoFast.getRenavamNumero().length() > 0 && !solicitacaoLaudoFast.getRenavamNumero().equals("0")) {
				sRenavam = solicitacaoLaudoFast.getRenavamNumero();
				if (bEscrever) {
					edtVeicRenavam.setText(solicitacaoLaudoFast.getRenavamNumero());
				}
				edtVeicRenavam.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicRenavam.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			// Spinner
			if (solicitacaoLaudoFast.getCombustivel().length() > 2) {
				// Spinners are matched by description text, not by id. On a match the surrounding
				// row, found by tag, gets the highlight, and a missing value gives that row a
				// different background.
				for (int i = 0; i < this.listaCombustivel.size(); i++) {
					String descricao = String.valueOf(this.listaCombustivel.get(i).getDescricao());
					String combustivel = String.valueOf(solicitacaoLaudoFast.getCombustivel());
					if (StringUtils.comparaString(descricao, combustivel)) {
						spiVeicCombustivel.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCombustivel");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCombustivel");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getCor().length() > 2) {
				for (int i = 0; i < this.listaCor.size(); i++) {
					String descricao = String.valueOf(this.listaCor.get(i).getDescricao());
					String cor = String.valueOf(solicitacaoLaudoFast.getCor());
					if (StringUtils.comparaString(descricao, cor)) {
						spiVeicCor.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCor");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCor");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getTipoCambio().length() > 2) {
				for (int i = 0; i < this.listaTipoCambio.size(); i++) {
					String descricao = String.valueOf(this.listaTipoCambio.get(i).getDescricao());
					String tipoCambio = String.valueOf(solicitacaoLaudoFast.getTipoCambio());
					if (StringUtils.comparaString(descricao, tipoCambio)) {
						spiVeicTipoCambio.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipoCambio");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipoCambio");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getTipoVeiculo().length() > 2) {
				for (int i = 0; i < this.listaTipoVeiculo.size(); i++) {
					String descricao = String.valueOf(this.listaTipoVeiculo.get(i).getTipo());
					String tipoVeiculo = String.valueOf(solicitacaoLaudoFast.getTipoVeiculo());
					if (StringUtils.comparaString(descricao, tipoVeiculo)) {
						spiVeicTipo.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipo");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipo");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}
		} else {
			btnConfirmaCampos.setEnabled(false);
			btnConfirmaCampos.setBackgroundColor(Color.parseColor("#494c49"));
		}
	}



	/**
	 * NrSolicitacao is quoted and escaped with DatabaseUtils.sqlEscapeString. A null NrSolicitacao
	 * becomes the text "null" through String.valueOf.
	 */
	private String filtroSolicitacao() {
		return "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao))
				+ " or ColetaID=" + ColetaID;
	}

	/**
	 * Double-entry check for the plate, which returns true without checking for product 4. The
	 * first valid entry is stored in sPlaca and the field emptied for re-typing; this is the only
	 * case that returns false. A later entry is compared with the lookup plate on the first
	 * validation, and with sPlaca afterwards. A mismatch empties the field and resets sPlaca,
	 * while a match can re-enable the lookup button and, with bplaca, opens IT group 4.
	 */
	protected boolean validarPlaca() {
		if (ProdutoId!=4) {
			// The field is replaced by an empty record first. For products outside the lookup set,
			// the checks below therefore see only that empty record.
			solicitacaoLaudoFast = new SolicitacaoLaudoFast();
			boolean prevFinanc = Biblio
					.isPreviaOuFinanceira(ProdutoId);

			if (prevFinanc || ProdutoId==3 || ProdutoId == 33) {
				SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
						this);
				solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
						.GetById(filtroSolicitacao());
				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					// On the first validation the lookup plate becomes the stored entry, so a
					// typed plate equal to it is accepted without being typed twice.
					if (PrimeiraValidacaoPlaca) {
						sPlaca = solicitacaoLaudoFast.getPlaca().trim();
					}

				}

			}

			boolean permite = true;
			if (!isScrollDown || !edtVeicPlaca.getText().toString().equals("")) {

				String placa = edtVeicPlaca.getText().toString();

				String _mens = "A placa (" + edtVeicPlaca.getText().toString()
						+ ") é inválida. Verifique-a e tente novamente.";
				if (biblio.validaPlacaGlobal(placa)) {
					// Example: with sPlaca "0" and a valid typed plate, the plate is stored, the
					// re-type dialog opens and the field is emptied. consultaplaca records that
					// the lookup button should be re-enabled once the plate matches.
					if (sPlaca.equals("0")) {
						sPlaca = edtVeicPlaca.getText().toString();

						onCreateDialog("Re-Digite o número da PLACA.", edtVeicPlaca);

						edtVeicPlaca.setText("");
                        consultaplaca=true;
						permite = false;
					} else {
						if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)
								&& ProdutoId != 18) {

                            // Product 18 skips the lookup comparison and goes to the plain sPlaca
                            // comparison below.
                            String _placaSol = PrimeiraValidacaoPlaca ? solicitacaoLaudoFast.getPlaca() : sPlaca;

                            if (!StringUtils.comparaString(_placaSol, placa)) {

								if (PrimeiraValidacaoPlaca
										&& solicitacaoLaudoFast != null) {

									onCreateDialog("*** Confirmação da placa incorreta conforme o agendamento *** Caso a placa for outra, informe-a e realize a consulta com o botão ao lado.",
											edtVeicPlaca);

								} else {

									onCreateDialog(
											"Confirmação da placa incorreta...",
											edtVeicPlaca);

								}
								sPlaca = "0";
								edtVeicPlaca.setText("");

							} else{
	                            if(consultaplaca) {
	                                btnConfirmarPlaca.setEnabled(true);
	                                btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));
	                            }
	                            if(bplaca){
	                            biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{4});}
	                            consultaplaca=false;
	                        }
                        } else if (!StringUtils.comparaString(sPlaca,
								placa)) {

							onCreateDialog(
									"Confirmação da placa incorreta...",
									edtVeicPlaca);

							sPlaca = "0";
							edtVeicPlaca.setText("");
						} else{
                            btnConfirmarPlaca.setEnabled(true);
                            btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));
                            if(bplaca){
                            biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{4});}
                        }
					}
				} else {
					if (placa.length() > 0) {
						biblio.mensAlertaValidacaoInteracao(_mens, edtVeicPlaca);
					}
				}
			}

			// Cleared after every run, so only the first validation seeds from the lookup record
			// and uses the scheduling message.
			PrimeiraValidacaoPlaca = false;

			return permite;
		}
		return true;
	}




	/**
	 * Double-entry check for the engine number. For the lookup products and product 3, the first
	 * validation seeds sNrMotor from the record and resets it to "0" when the typed value differs.
	 * A value equal to the record is therefore accepted at once, and any other value must be typed
	 * twice. Unlike the plate and chassis checks, it also runs for product 4.
	 */
	protected boolean validaNrMotor() {
		if (Biblio
				.isPreviaOuFinanceira(ProdutoId)
				|| ProdutoId == 3) {
			SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
					this);
			SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
					.GetById(filtroSolicitacao());
			if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
				if (PrimeiraValidacaoNrMotor) {
					sNrMotor = solicitacaoLaudoFast.getNrMotor().trim();
				}
				String _nrotor = edtVeicNrMotor.getText().toString();
				if (!StringUtils.comparaString(_nrotor,
						solicitacaoLaudoFast.getNrMotor()) && PrimeiraValidacaoNrMotor) {
					sNrMotor = "0";
				}
			}
		}

		boolean permite = true;
		if (edtVeicNrMotor.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicNrMotor.getText().toString()
						.equals(""))) {

			// Example: with sNrMotor "0" and "X1234" typed, the value is stored, the dialog opens,
			// the field is emptied and false is returned. Typing "X1234" again matches and, with
			// bNrMotor, opens IT group 1. Typing "X1235" instead empties both and starts over, and
			// true is returned.
			if (StringUtils.comparaString(sNrMotor, "0")) {
				sNrMotor = edtVeicNrMotor.getText().toString();

				onCreateDialog(
						"Re-Digite o número do MOTOR.", edtVeicNrMotor);

				edtVeicNrMotor.setText("");
				permite = false;
			} else {
				if (!StringUtils.comparaString(sNrMotor,
						edtVeicNrMotor.getText().toString())) {

					onCreateDialog(
							"Confirmação do número do MOTOR incorreta...",
							edtVeicNrMotor);

					sNrMotor = "0";
					edtVeicNrMotor.setText("");
				}else{
                    if(bNrMotor){
                        biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{1});
                    }
                }
			}
		}
		PrimeiraValidacaoNrMotor = false;

		return permite;
	}

	/**
	 * Double-entry check for the chassis, which returns true without checking for product 4. It
	 * seeds from the lookup record only for products that isPreviaOuFinanceira accepts. On a
	 * mismatch sChassi returns to "0" when a lookup record exists; otherwise the mismatched entry
	 * becomes the new reference. Example: "ABC" is stored, then "ABD" is typed; without a record
	 * "ABD" is kept, so typing "ABD" once more is accepted.
	 */
	protected boolean validaChassi() {
		if (ProdutoId!=4) {
			SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
			boolean prevFinanc = Biblio
					.isPreviaOuFinanceira(ProdutoId);
			if (prevFinanc) {
				SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
						this);
				solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
						.GetById(filtroSolicitacao());
				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					if (PrimeiraValidacaoChassi) {
						sChassi = solicitacaoLaudoFast.getNrChassi();
					}

					String _chassi = edtVeicNrChassi.getText().toString();
					if (!StringUtils.comparaString(_chassi,
							solicitacaoLaudoFast.getNrChassi()) && PrimeiraValidacaoChassi) {
						sChassi = "0";
					}
				}
			}

			boolean permite = true;
			if (edtVeicNrChassi.getText().toString().length() > 0
					&& (!isScrollDown || !edtVeicNrChassi.getText().toString()
							.equals(""))) {

				if (StringUtils.comparaString(sChassi, "0")) {
					sChassi = edtVeicNrChassi.getText().toString();

					onCreateDialog(
							"Re-Digite o número do CHASSI.", edtVeicNrChassi);

					edtVeicNrChassi.setText("");
					permite = false;
				} else if (StringUtils.comparaString(sChassi,
						edtVeicNrChassi.getText().toString())) {
                    if(bChassi){
                        biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{2});
                    }

                } else {

					onCreateDialog(
							"Confirmação do CHASSI incorreta...",
							edtVeicNrChassi);

					if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
						sChassi = "0";
					} else {
						sChassi = edtVeicNrChassi.getText().toString();
					}
					edtVeicNrChassi.setText("");
				}
			}
			PrimeiraValidacaoChassi = false;

			return permite;
		}
		return true;
	}

	/**
	 * Same check as validaChassi, except that a confirmed match does not open the IT screen. The
	 * decode button uses it, so decoding does not also start technical information.
	 */
	protected boolean validaChassi2() {
		if (ProdutoId!=4) {
		SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
		boolean prevFinanc = Biblio
				.isPreviaOuFinanceira(ProdutoId);
		if (prevFinanc) {
			SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
					this);
			solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
					.GetById(filtroSolicitacao());
			if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
				if (PrimeiraValidacaoChassi) {
					sChassi = solicitacaoLaudoFast.getNrChassi();
				}

				String _chassi = edtVeicNrChassi.getText().toString();
				if (!StringUtils.comparaString(_chassi,
						solicitacaoLaudoFast.getNrChassi()) && PrimeiraValidacaoChassi) {
					sChassi = "0";
				}
			}
		}

		boolean permite = true;
		if (edtVeicNrChassi.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicNrChassi.getText().toString()
						.equals(""))) {

			if (StringUtils.comparaString(sChassi, "0")) {
				sChassi = edtVeicNrChassi.getText().toString();

				onCreateDialog(
						"Re-Digite o número do CHASSI.", edtVeicNrChassi);

				edtVeicNrChassi.setText("");
				permite = false;
			} else if (!StringUtils.comparaString(sChassi,
					edtVeicNrChassi.getText().toString())) {

				onCreateDialog(
						"Confirmação do CHASSI incorreta...",
						edtVeicNrChassi);

				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					sChassi = "0";
				} else {
					sChassi = edtVeicNrChassi.getText().toString();
				}
				edtVeicNrChassi.setText("");
			}
		}
		PrimeiraValidacaoChassi = false;

		return permite;
		}
		return true;
	}

	/**
	 * Double-entry check for RENAVAM, without seeding from the lookup record. It returns false
	 * only when it has just stored the first entry. A mismatch empties the field and resets
	 * sRenavam but still returns true, as an empty field does. Example: "123" is stored and the
	 * field emptied; typing "123" is accepted, while "124" is rejected and both are reset.
	 */
	protected boolean validaRenavam() {
		if (edtVeicRenavam.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicRenavam.getText().toString()
						.equals(""))) {
			if (StringUtils.comparaString(sRenavam, "0")) {
				sRenavam = edtVeicRenavam.getText().toString();

				onCreateDialog(
						"Re-Digite o número do RENAVAM.", edtVeicRenavam);

				edtVeicRenavam.setText("");
				return false;
			} else if (!StringUtils.comparaString(sRenavam,
					edtVeicRenavam.getText().toString())) {

				onCreateDialog(
						"Confirmação do renavam incorreta...", edtVeicRenavam);

				sRenavam = "0";
				edtVeicRenavam.setText("");
			}
		}
		return true;
	}
	
	/**
	 * Checks the plate against one of two patterns, chosen by verificaPlacaMercosul: six letters
	 * or digits followed by a digit, or three letters followed by four digits. A non-empty result
	 * from validaCampoExpressao shows the alert. An empty plate is not checked.
	 */
	protected void verificaPlaca(){
			String placa = edtVeicPlaca.getText().toString().toUpperCase();
			String msg = "A placa ("+placa+") é inválida. Verifique-a e tente novamente.";
			if(placa.length()!=0){
				if (biblio.verificaPlacaMercosul(placa)) {
					
						if(biblio.validaCampoExpressao(placa, "[A-Za-z0-9]{6,6}\\d{1,1}").length()>0){
							biblio.mensAlertaValidacaoInteracao(msg,edtVeicPlaca);
						}
					
				}else {
						if(biblio.validaCampoExpressao(placa, "[a-zA-Z]{3,3}\\d{4,4}").length()>0){
							biblio.mensAlertaValidacaoInteracao(msg,edtVeicPlaca);
						}
				}
			}
	}
	/**
	 * Shows a validation message. Its Fechar button uses mHandler to bring the DadosVeiculo tab
	 * forward, force the keyboard open and focus the field that failed. Posting makes this run
	 * after the click handler returns, once the dialog is closing.
	 */
	protected AlertDialog.Builder onCreateDialog(String mensagem,final TextView control) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Validação:");
		builder.setMessage(mensagem);
		builder.setPositiveButton("Fechar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ColetaActivity.tabhost.setCurrentTabByTag("DadosVeiculo");
								InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
								mgr.showSoftInput(control,InputMethodManager.SHOW_FORCED);
								control.requestFocus();
							}
						});
					}
				});
		builder.show();
		return builder;
	}

	/**
	 * Applies only when the client and product have entries for the "DadosVeiculo" module.
	 * Compares how many group 9 items the client defines with how many this collection has saved.
	 * With update it colours btnOkITOutros1; otherwise it returns a message when the counts
	 * differ. The returned list is empty when there are no module entries or the counts match.
	 */
	public List<String> verificaITsAcessorios(Activity activity, boolean update)
	{		
		List<String> mensagens = new ArrayList<String>();
		ClienteBusiness clienteBusiness = new ClienteBusiness(activity);
		// Validar ITs do cliente
		ArrayList<?> listaClienteITsAcessorios = (ArrayList<?>) clienteBusiness.GetClienteProdutoModulo(this.ClienteId, this.ProdutoId, "DadosVeiculo");

		if(listaClienteITsAcessorios.size() > 0){
			InformacaoTecnicaClienteBusiness iTClienteBusiness = new InformacaoTecnicaClienteBusiness(activity);
			ColetaInformacaoTecnicaBusiness coletaITBusiness = new ColetaInformacaoTecnicaBusiness(activity);

			ArrayList<?> listaClienteITsGrupoId = new ArrayList<Object>();
			ArrayList<?> listaColetaITsGrupoId = new ArrayList<Object>();

			listaClienteITsGrupoId = (ArrayList<?>) iTClienteBusiness.GetInformacoesTecnicas(this.ClienteId, new int[]{9});
			listaColetaITsGrupoId = (ArrayList<?>) coletaITBusiness.GetList("ColetaID=" + this.ColetaID + 
                    			    " AND Informacaotecnicagrupoid=9", "");
			
			if(listaClienteITsGrupoId.size() == listaColetaITsGrupoId.size()){
				//Cor verde -> mostrar OK
				if(update)
					btnOkITOutros1.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItOk)));
			}
			else{
				//Cor vermelha - > mostrar falta
				if(update)
					btnOkITOutros1.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItNotOk)));
				else
					//Não atualizando, mostrar toast com mensagem de IT(s) não preenchida(s)
					mensagens.add("IT de acessórios deve deve ser preenchida");
			}
		}
		return mensagens;
	}
	
	/**
	 * Same check for groups 10 and 11 together. It colours btnOkITOutros2 or returns the avarias
	 * message.
	 */
	public List<String> verificaITsAvarias(Activity activity, boolean update)
	{
		List<String> mensagens = new ArrayList<String>();
		ClienteBusiness clienteBusiness = new ClienteBusiness(activity);
		// Validar ITs do cliente
		ArrayList<?> listaClienteITsAvarias = (ArrayList<?>) clienteBusiness.GetClienteProdutoModulo(this.ClienteId, this.ProdutoId, "DadosVeiculo");

		if(listaClienteITsAvarias.size() > 0){
			InformacaoTecnicaClienteBusiness iTClienteBusiness = new InformacaoTecnicaClienteBusiness(activity);
			ColetaInformacaoTecnicaBusiness coletaITBusiness = new ColetaInformacaoTecnicaBusiness(activity);

			ArrayList<?> listaClienteITsGrupoId = new ArrayList<Object>();
			ArrayList<?> listaColetaITsGrupoId = new ArrayList<Object>();

			listaClienteITsGrupoId = (ArrayList<?>) iTClienteBusiness.GetInformacoesTecnicas(this.ClienteId, new int[]{10,11});
			listaColetaITsGrupoId = (ArrayList<?>) coletaITBusiness.GetList("ColetaID=" + this.ColetaID + 
                    			    " AND (Informacaotecnicagrupoid= 10 OR Informacaotecnicagrupoid= 11)", "");
			
			if(listaClienteITsGrupoId.size() == listaColetaITsGrupoId.size()){
				//Cor verde -> mostrar OK
				if(update)
					btnOkITOutros2.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItOk)));
			}
			else{
				//Cor vermelha - > mostrar falta
				if(update)
					btnOkITOutros2.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItNotOk)));
				else
					//Não atualizando, mostrar toast com mensagem de IT(s) não preenchida(s)
					mensagens.add("IT de Avarias deve ser preenchida");
			}
		}
		return mensagens;
	}	
    
	/**
	 * Synchronous vehicle search: it splits the text on spaces and queries the catalogue on the
	 * calling thread while the progress dialog is shown. Products outside the decoder set use
	 * GetList; the others use GetListDecodificador with the plate and chassis.
	 */
	public void pesquisarModeloVeiculo(String pesquisa, final String placa, final String chassi) {
		
		
		try {			
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			String[] names;
			names = pesquisa.split(" ");
			
			VeiculosBusiness veiculoBusiness = new VeiculosBusiness(this,"tblVeiculo.db", "TBLVEICULO");
			
			if ((!Biblio.isPreviaOuFinanceira(ProdutoId) && ProdutoId != 3))
				listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetList("MODELO ASC",names);	
			else{
				listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetListDecodificador("MODELO ASC",names,placa,chassi);
			}
			progressDialog.dismiss();
			if(listaVeiculos.size()>0){
				exibirDialogoListaVeiculos(listaVeiculos);
			}
		} catch (Exception e) {
			String erro= e.getMessage();
			LogsUtils log = new LogsUtils(this);
			// Errors are only logged against the coleta and plate; the log row holds the time.
			log.registrar(ColetaID,placa,"Validar Modelo do Veículo: "+erro);
		}
	}
	
	/**
	 * Shows the catalogue matches. Choosing one fills the model, the manufacturer and the hidden
	 * vehicle code, which later lookups use as VeiculoId. A new thread posts the work back to the
	 * UI thread, so it runs after the click handler has returned.
	 */
	public void exibirDialogoListaVeiculos(final ArrayList<Veiculos> lista){
		final VeiculosAdapter adaptador = new VeiculosAdapter(getApplicationContext(),R.layout.activity_lista_veiculos, lista,mSections);
		final Context context = this;
        
//      utilização do objeto Builder para construção do AlertDialog
        AlertDialog.Builder alertaLista = new AlertDialog.Builder(this);
//      dando título ao nosso Dialog
        alertaLista.setTitle(getResources().getString(R.string.infDadosDoVeiculo54))
//        setando o adapter em nossa lista
        .setAdapter(adaptador, new DialogInterface.OnClickListener() {
        	@Override
			public void onClick(DialogInterface dialog, final int which) {
				new Thread() {
					public void run() {
						DadosVeiculosActivity.this.runOnUiThread(new Runnable() {
							public void run() {
						Veiculos selecao = lista.get(which);
						edtVeicModelo.setText(selecao.getModelo());
						edtVeicFabricante.setText(selecao.getFabricante());
						edtVeicCodigo.setText(String.valueOf(selecao.getVeiculoId()));
						// Selecting reason index 4 makes the engine reason listener empty and lock
						// the engine number. If 4 or fewer reasons are loaded, the list is
						// reloaded from the table once before giving up with a toast. A vehicle
						// without an obstructed engine number moves the reason back to the first
						// entry and unlocks it.
						if(selecao.getNrMotorObstruido().intValue()==1){
							// Motor obstruído: seleciona o motivo de índice 4 e bloqueia a escolha
							if (listaMotivos.size()>4) {
								spiVeicMotorMotivo.setSelection(4);
								spiVeicMotorMotivo.setEnabled(false);
							} else {
								MotivoBusiness motivoBusiness = new MotivoBusiness(context);	
				  	        	listaMotivos = (ArrayList<Motivo>) motivoBusiness.GetList("","Descricao");
				  	        	if(listaMotivos.size()>0){
									ArrayAdapter<Motivo> motivoAdapter = new ArrayAdapter<Motivo>(context, android.R.layout.simple_spinner_item, listaMotivos);        	
									motivoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spiVeicMotorMotivo.setAdapter(motivoAdapter);
					  	        	if (listaMotivos.size()>4) {
										spiVeicMotorMotivo.setSelection(4);
										spiVeicMotorMotivo.setEnabled(false);
									} else {
										Toast.makeText(context, getString(R.string.info_nao_foi_possivel_carregar_motivos), Toast.LENGTH_LONG).show();
									}
								}
								else{
									Toast.makeText(context, getString(R.string.info_nao_foi_possivel_carregar_motivos), Toast.LENGTH_LONG).show();
								}
							}
						}else{
							spiVeicMotorMotivo.setSelection(0);
							spiVeicMotorMotivo.setEnabled(true);
						}
							}
						});
					}
				}.start();
			}				
        });
        alertaLista.show();
	}
	
	
	/**
	 * Asks the city service for matching cities and fills the CRLV city. No result shows a toast,
	 * one result is written directly and several open a picker. recepcaoCidade builds the request
	 * from the two arguments, which the city button passes as UF and typed city. Retrofit delivers
	 * the callback on the main thread, so views are updated directly.
	 */
	public void buscarCidade(String placa, final String coletaId){
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();	


		// The list is replaced on each call, so results from an earlier search are not mixed in.
		this.listaCidades = new ArrayList<String>();		

		JSONStringer JsonEnvio = new RequestJSON(this).recepcaoCidade(placa, coletaId);	
		RetrofitConf conf = new RetrofitConf(RetrofitConf.enderecoServidor(this, "https://services.example/Mobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning());
		TaskService taskService = conf.getClient().create(TaskService.class);
		Call<ResponseBody> call = taskService.buscaCidade(conf.mediaTypeParseJSON(JsonEnvio));
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response != null) {
					// Read or JSON errors are printed and reported. The progress dialog is still dismissed
					// below.
					try {
						JSONObject jObj = new JSONObject(response.body().string());
						JSONArray cidades = jObj.getJSONArray("Cidades");
			    		
			    		for(int i = 0; i < cidades.length(); i++)
			    		{
			    			listaCidades.add((String)cidades.get(i));
			    		}
			    		
			    		if(listaCidades.size() == 0){
			    			toasty.exibir(getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
			    		}
			    		else{
			    			if(listaCidades.size() == 1){
			    				edtVeicCRLVCidade.setText(listaCidades.get(0).toString());
			    			}
			    			else
			    				exibirDialogoListaCidades(listaCidades);
			    		}
			    		
					} catch (IOException e) {
						e.printStackTrace();
						toasty.exibir(getString(R.string.infErroWcf), Toast.LENGTH_LONG);
					} catch (Exception e) {
						e.printStackTrace();
						toasty.exibir(getString(R.string.infErroWcf), Toast.LENGTH_LONG);
					}
				}
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				// A network failure only closes the progress dialog, without a message.
				progressDialog.dismiss();
			}
		});
	}	
	
	/**
	 * Runs the plate lookup on a worker thread. It saves the screen, transmits the collection and
	 * then, if the collection has an NrColeta, asks for the lookup data. Success empties and
	 * refills the vehicle fields from the result and resets the confirmation. Failure re-enables
	 * the lookup button and shows the service's message.
	 */
	public void buscarLaudoFestPelaPlaca(String placa) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Looper.prepare lets this worker thread show toasts.
				Looper.prepare();
		    	ServiceWCF wcf = new ServiceWCF(DadosVeiculosActivity.this);
		    			    	
		    	ColetaVeiculoBusiness veicBusiness = new ColetaVeiculoBusiness(DadosVeiculosActivity.this);
		    	// The vehicle is saved first, as an update when a row exists, so the collection is
		    	// transmitted together with its vehicle. isUpdate stays true so that later saves
		    	// update.
		    	ColetaVeiculo veiculo = (ColetaVeiculo) veicBusiness.GetById("ColetaId='" + ColetaID + "'");
                if (veiculo != null) {
                    isUpdate = true;
                }
                InsertVeiculo();
                isUpdate = true;
		    	ColetaBusiness coletaBusiness = new ColetaBusiness(DadosVeiculosActivity.this);
		    	
		    	// Transmite primeiro a coleta com o veículo
		    	String coletaID = wcf.RecepcaoColeta(ColetaID);
		    	Coleta coleta = (Coleta) coletaBusiness.GetById(("ColetaID='" + ColetaID + "'"));

				// Both a transmission error status and a collection without NrColeta end with the
				// service-error toast.
				if(StringUtils.comparaString(coletaID, br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_ERRO)){
					toasty.exibir(getString(R.string.infErroWcf), Toast.LENGTH_LONG);
					progressDialog.dismiss();
				}else if(coleta != null && coleta.getNrColeta().length() > 0){
					retornoConsultaLaudoFAst = new RetornoConsultaLaudoFast();
					retornoConsultaLaudoFAst = wcf.BuscarLaudoFast(ClienteId , UniAllanex , coleta.getNrColeta(),
							NrSolicitacao, placa,ProdutoId,ColetaID);
	                
	                // The result is applied on the UI thread. preencheObjetosLaudoFast(true, true)
	                // empties the vehicle fields before writing the returned ones, and
	                // ConfirmaCampos goes back to 0 so the new values must be confirmed.
	                new Thread(){
	    				public void run(){
	    					runOnUiThread(new Runnable(){
	    						public void run(){
	    							if(!retornoConsultaLaudoFAst.isErro()){
	    					        	preencheObjetosLaudoFast(true, true);
	    					        	new SolicitacaoLaudoFastBusiness(DadosVeiculosActivity.this).execSqlFree("UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=0 where NrSolicitacao="+DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao))+" or ColetaID="+ColetaID+"");
	    					        		btnConfirmaCampos.setEnabled(true);
	    					        		btnConfirmaCampos.setBackgroundColor(Color.parseColor("#f9e070"));
	    					        	consultaplaca = false;
	    					        }else{ 
	    					        	btnConfirmarPlaca.setEnabled(true);
	    					        	toasty.exibir(retornoConsultaLaudoFAst.getMensagem(), Toast.LENGTH_LONG);
	    					        }
	    						}             					
	    					});
	    				}
	    			}.start();
				
					progressDialog.dismiss();
				} else {
					toasty.exibir(getString(R.string.infErroWcf), Toast.LENGTH_LONG);
					progressDialog.dismiss();
				}
			}
	    });
	    thread.start(); 	
	}
	
	/**
	 * Choosing a city writes it into the CRLV city field.
	 */
	public void exibirDialogoListaCidades(final ArrayList<String> lista){
		final CidadeAdapter adaptador = new CidadeAdapter(getApplicationContext(),R.layout.activity_lista_menu, lista);
        
//      utilização do objeto Builder para construção do AlertDialog
        AlertDialog.Builder alertaLista = new AlertDialog.Builder(this);
//      dando título ao nosso Dialog
        alertaLista.setTitle("Cidades")
//        setando o adapter em nossa lista
        .setAdapter(adaptador, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edtVeicCRLVCidade.setText(lista.get(which).toString());				
			}
		});
        alertaLista.show();
	}
	
	/**
	 * Decodes the chassis on a worker thread with its own Looper, which lets that thread build and
	 * show the result dialog. With results, the Looper runs until the dialog is dismissed, and the
	 * decoded country is applied on the UI thread. With no results, StatusDecodificador becomes
	 * "D", a toast is posted and quit is requested on the Looper first, so Looper.loop returns at
	 * once.
	 */
	public void searchDataDecodificadorChassi(String chassi) {		
		// Dialog do android mostrando o progresso de carregamento
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		new Thread(new Runnable() {
		    public void run() {
		    	Looper.prepare();
		    	// The request is built from the whole screen through populaVeiculos, not from the
		    	// chassis alone.
		    	ColetaVeiculo veiculo = populaVeiculos();
		    	
		    	ServiceWCF wcf = new ServiceWCF(DadosVeiculosActivity.this);
				listaDecodificador = wcf.BuscarDecodificadorChassi(veiculo,NrColeta,ProdutoId,ColetaID);
				
				if (listaDecodificador.size()>0) { // Exibe lista
					exibeLista = true;
					final DecodificadorChassiAdapter adaptador = new DecodificadorChassiAdapter(getApplicationContext(),R.layout.activity_lista_decodificador,listaDecodificador,veiculo);
					
			        //utilização do objeto Builder para construção do AlertDialog
			        AlertDialog.Builder alertaLista = new AlertDialog.Builder(DadosVeiculosActivity.this);
			         //dando título ao nosso Dialog
			        alertaLista.setTitle("Chassi: "+chassi)
			        //setando o adapter em nossa lista
			        .setAdapter(adaptador, new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			        alertaLista.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							Looper.myLooper().quit();
						}
					});
			        definirPaisOrigem(listaDecodificador);
				}else { // falha
					StatusDecodificador = "D";
					runOnUiThread(new Runnable() {
						public void run() {
							toasty.exibir(getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
						}
					});
					Looper.myLooper().quit();
				}
				progressDialog.dismiss();
		    	Looper.loop();
		    }
		  }).start();  		  
	}

	/**
	 * Seleciona no spinner País de Origem o país indicado pelo primeiro item
	 * do decodificador cujo rótulo é "País".
	 */
	private void definirPaisOrigem(
			final ArrayList<Decodificador> listaDecodificador) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stops at the first "País" row. A country missing from listaPaisOrigem gives
					// index -1, and errors are only logged.
					for (Decodificador decodificador : listaDecodificador) {
						if (StringUtils.comparaString(
								decodificador.getRotulo(), "País")) {
							spiVeicPaisOrigem
									.setSelection(listaPaisOrigem
											.indexOf(decodificador
													.getDescricaoCorretaVin()));
							return;
						}
					}
				} catch (Exception e) {
					Log.e(TAG,
							"Erro ao definir país origem: " + e.getMessage());
				}

			}
		});
	}

	/**
	 * The validators, preencheObjetosLaudoFast and VerificaCamposAlterados read lookup data only
	 * after this check. A record counts as usable when it exists and its plate is not null, even
	 * if the plate is empty.
	 */
	public boolean validarRetornoSolicitacaoPlaca(
			SolicitacaoLaudoFast solicitacaoLaudoFast) {
		// Como é uma consulta de veículo, o mais importante é ter encontrado
		// um placa e obtido os dados para poder continuar a iteração.
		if ((solicitacaoLaudoFast == null)
				|| (solicitacaoLaudoFast.getPlaca() == null))
			return false;

		return true;
	}

	public void pesquisarConsultaBin()
	{
	}


	/**
	 * Tarefa assíncrona que obtém a lista de veículos em background, para evitar forçar
	 * o fechamento da aplicação.
	 */
	public class AsyncSearchVehicle extends AsyncTask<String, Integer, ArrayList<Veiculos>> {

		/**
		 * Progress dialog owned by this task: shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		private ProgressDialog dialog;
		private String TAG = this.getClass().getSimpleName();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog = new ProgressDialog(DadosVeiculosActivity.this);
			this.dialog.setIndeterminate(true);
			this.dialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		/**
		 * Obtém uma lista de entidades embuída com dados para utilização na consulta de principal
		 * e o termo da aplicação para consulta no decodificador de aplicação(quando aplicável).
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 * @return Lista de veículos com base no critério de pesquisa.
		 */
		@Override
		protected ArrayList<Veiculos> doInBackground(String... params) {
			Log.d(TAG + " DoINBackGround", "On doInBackground...");
			ArrayList<Veiculos> listaVeiculos = new ArrayList<Veiculos>();

			try {
				// params are read by position: the search text, then the two values forwarded to
				// GetListDecodificador. Accents are removed and the text is split on single
				// spaces.
				String termo = params[0];
				String aplicacao = params[1];
				String paisOrigem = params[2];

				String[] parametros = Strings.removerAcento(termo).split(" ");

				String tblName = "tblVeiculo.db";
				String tbl = "TBLVEICULO";
				VeiculosBusiness business =
						new VeiculosBusiness(DadosVeiculosActivity.this, tblName, tbl);

				// Verifica se esta em vistoria ou laudo fast
				// e decide qual consulta de banco fazer
				boolean isLaudoFast = Biblio
						.isPreviaOuFinanceira(ProdutoId.intValue());
				// Products accepted by isPreviaOuFinanceira, and product 3, search through the
				// decoder query; the others search by words only. Any exception returns the empty
				// list.
				if ((isLaudoFast || ProdutoId.intValue() == 3)) {
					listaVeiculos = (ArrayList<Veiculos>) business.GetListDecodificador(
							"MODELO ASC", parametros, aplicacao, paisOrigem);
				} else {
					listaVeiculos = (ArrayList<Veiculos>) business.GetList(
							"MODELO ASC", parametros);
				}
			} catch (Exception e) {
				Log.d(TAG + "doInBackground", "" + e.getMessage());
			}
			return listaVeiculos;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + values[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Veiculos> result) {
			super.onPostExecute(result);
			this.dialog.dismiss();
			// An empty result shows the not-found toast instead of an empty picker.
			if (!result.isEmpty()) {
				exibirDialogoListaVeiculos(result);
			} else {
				toasty.exibir(
						getString(R.string.str_msg_info_veiculo_nao_encontrado),
						Toast.LENGTH_LONG);
			}
		}
	}
}
