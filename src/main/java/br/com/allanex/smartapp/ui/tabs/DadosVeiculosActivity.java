package br.com.allanex.smartapp.ui.tabs;
import roboguice.activity.RoboActivity;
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

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

    private static final String TAG = DadosVeiculosActivity.class.getSimpleName();
    /**
     * These statics are shared by every instance of this activity and outlive it for the life of
     * the process, so values left by one screen are seen by the next.
     */
    public static Integer Teste = 0;
    public static String campoComFocus = "";
    public static String StatusDecodificador = "";
    /**
     * The wildcard element type means entries must be cast when read.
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
     * 27 characters: '#' at index 0, then 'A' to 'Z' at indexes 1 to 26.
     */
    String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    /**
     * The field name differs from the layout id. Search the layout by the id, not the field name.
     */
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
    /**
     * The id has no "Nr" although the field name does.
     */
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
    /**
     * The next fields and ids also differ, for example etValorPago is held in etValorPagoVeiculo.
     */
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
    /**
     * Starts true, before any query has run.
     */
    private boolean erroconsulta = true;

    @InjectView(R.id.lstCriticas)
    ListView lstCriticas;

    /**
     * These are boxed and start as null. Unboxing one before it is assigned throws
     * NullPointerException.
     */
    Integer NsuSeguradora;
    Integer ProdutoId;
    Integer UniAllanex;
    Integer Seguimento;
    Integer ClienteId;
    private boolean consultaplaca;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, the main thread. Work posted here runs on the UI thread.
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
    private boolean isUpdate;
    /**
     * Bound to btnOkITAvaItem and btnIt, whose ids do not follow the field names.
     */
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
     * Primitive ints start at 0 until a delivery date is set.
     */
    private int DayOfEntrega;
    private int MonthOfEntrega;
    private int YearOfEntrega;

    // Variáveis para CRLV Digital
    private SolicitacaoLaudoFast solicitacaoLaudoFast;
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
    /**
     * Unlike the lists above, which start empty, these two start as null.
     */
    private List<String> listaTabelaPrecoReferencia;
    private List<String> listaPaisOrigem;



    /**
     * Created up front, so it is non-null before any query result arrives.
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
     * These start as non-null true. Setting any of them to null would make unboxing throw.
     */
    private Boolean isScrollDown = true;
    private Boolean validaVeiculoEdit = true;
    private Boolean PrimeiraValidacaoPlaca = true;
    private Boolean PrimeiraValidacaoChassi = true;
    private Boolean PrimeiraValidacaoNrMotor = true;
    /**
     * These start as the text "0", not empty or null, so the first comparison against a new value
     * sees "0".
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
    boolean bplaca = false;
    boolean bChassi = false;
    boolean bNrMotor = false;
    /**
     * A second Handler on the same looper as mHandler, so the two share one message queue.
     */
    private Handler handler = new Handler();
    private boolean exibeLista = true;


    private boolean changeChassi = false;

    /**
     * Android creates activities through a public no-argument constructor, so this must keep that
     * signature.
     */
    @SuppressWarnings("deprecation")
    public DadosVeiculosActivity() {
    }

    /**
     * Every touch event is reported as handled, whatever the view hierarchy returned. Its result
     * is dropped, so this activity always returns true to its caller.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched before the flag is set, so listeners run during dispatch still
        // see the previous value of isScrollDown.
        super.dispatchTouchEvent(event);
        // Any touch sets the flag, including down, move and up, with no check of the action type.
        isScrollDown = true;
        return true;
    }
}
