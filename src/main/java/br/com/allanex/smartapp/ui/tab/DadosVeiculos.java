/*
 * Activity screen for entering and editing the vehicle data of one collection, identified by the
 * static ColetaID. onCreate reads the intent extras and wires the field, spinner and button
 * listeners. Each onResume rebuilds every spinner from local tables and fills the form, either
 * from the saved ColetaVeiculo row or from the MarcacaoVP record for NrSolicitacao and an
 * optionally linked collection. It then applies the InterpretaModulos field rules. Each onPause
 * reads the form back through populaVeiculos and inserts or updates the row. Model,
 * chassis-decoder and CRLV-city lookups run in pesquisa on a worker thread, which fills a list
 * field and opens the dialog that onCreateDialog builds for the same id.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteDominioBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.MotivoCarroceriaBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.business.VeiculoTipoBusiness;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.CarroceriaModelo;
import br.com.allanex.smartapp.entities.ClienteDominio;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.MotivoCarroceria;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VeiculoTipo;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaCidades;
import br.com.allanex.smartapp.ui.adapter.lvaDecodificadorChassi;
import br.com.allanex.smartapp.ui.adapter.lvaGenerico;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_veiculos)
public class DadosVeiculos extends RoboActivity {
	private static String TAG = DadosVeiculos.class.getSimpleName();
	/**
	 * Both IDs start at 0, and the ColetaID declaration below assigns 0 to this one again. This
	 * class only reads them. ColetaID keys every query and save, and ColetaIDAllanex is used only
	 * for the critique check.
	 */
	public static Integer ColetaIDAllanex = 0;
	/**
	 * This class only reads it. When it is not empty, onResume passes it to
	 * posicionaCampoObrigatorio after the mandatory-field check.
	 */
	public static String campoComFocus = "";
	/**
	 * Selects both the lookup that pesquisa runs and the dialog id that it opens. 1 searches the
	 * local vehicle table, 2 calls the chassis decoder and 3 searches CRLV cities. 4 only changes
	 * the progress texts and matches no case in pesquisa or onCreateDialog. Because the field is
	 * static, the value set by the last button click is the one the worker thread reads.
	 */
	private static int DIALOG_PESQUISA = 0;
	/**
	 * populaVeiculos writes this into the vehicle row. pesquisa sets it to "D" when the decoder
	 * returns no rows, and populateVehicleData reloads the stored value. onPause resets it to ""
	 * after every save attempt, so a value only lasts from a load or lookup to the next pause.
	 */
	public static String StatusDecodificador = "";
	/**
	 * Both come from the intent extras. They feed the InterpretaModulos rules and the
	 * ClienteDominio spinner queries. ProdutoId also picks the model query in pesquisa and decides
	 * whether the situation row is loaded and saved, which happens only for 3.
	 */
	Integer ClienteId;
	Integer ProdutoId;

	/**
	 * The adapters built in populaSppiners each wrap the list field with the same suffix. A
	 * spinner's selected position is therefore also an index into that list, and populaVeiculos
	 * and populaVeiculoSituacao rely on this to turn a selection into an ID.
	 */
	ArrayAdapter<VeiculoAtributo> arrayCategoria;
	ArrayAdapter<VeiculoAtributo> arrayCor;
	ArrayAdapter<VeiculoAtributo> arrayClassificacao;
	ArrayAdapter<VeiculoAtributo> arrayCombustivel;
	ArrayAdapter<VeiculoAtributo> arrayTipoMotor;
	ArrayAdapter<VeiculoAtributo> arrayTipoPintura;
	ArrayAdapter<VeiculoAtributo> arrayTipoCambio;

	/**
	 * String adapters over the fixed lists filled in onCreate. For the yes/no and person-type
	 * spinners the saved value is the selected position, not the text.
	 */
	ArrayAdapter<String> arrayCrvlNf;
	ArrayAdapter<String> arraySimNao;
	ArrayAdapter<String> arrayPessoaFisica;

	ArrayAdapter<Motivo> arrayMotivos;
	ArrayAdapter<MotivoCarroceria> arrayMotivoCarroceria;
	ArrayAdapter<VeiculoTipo> arrayTipoVeiculo;
	/**
	 * One adapter per ClienteDominioTipoId query in populaSppiners: 1 for arrayRacer, 2 for
	 * arrayCarInformation, 3 for arraySponsor and 4 for arrayType.
	 */
	ArrayAdapter<ClienteDominio> arrayRacer;
	ArrayAdapter<ClienteDominio> arrayCarInformation;
	ArrayAdapter<ClienteDominio> arraySponsor;
	ArrayAdapter<ClienteDominio> arrayType;
	ArrayAdapter<Decodificador> arrayDecodificador;
	ArrayAdapter<String> arrayEstados;
	ArrayAdapter<String> arrayCidades;
	ArrayAdapter<String> arrayPasseio;
	ArrayAdapter<CarroceriaModelo> arrayTipoCarroceria;
	ArrayAdapter<VeiculoAtributo> arrayEtiquetaMotor;
	ArrayAdapter<VeiculoAtributo> arrayEtiquetaAssoalho;
	ArrayAdapter<VeiculoAtributo> arrayEtiquetaColuna;
	ArrayAdapter<VeiculoAtributo> arrayGravacaoParaBrisca;
	ArrayAdapter<VeiculoAtributo> arrayGravacaoVidrosLaterais;
	ArrayAdapter<VeiculoAtributo> arrayGravacaoVigiaTraseiro;
	ArrayAdapter<VeiculoAtributo> arraySituacaoNrChassi;
	ArrayAdapter<VeiculoAtributo> arraySituacaoNrMotor;
	ArrayAdapter<VeiculoAtributo> arrayTipoEixo;
	/**
	 * Result of HabilitadaCampos for "DadosVeiculo", refreshed on each onResume. Only its
	 * "obrigatoriedades" and "regras" entries are read, by the mandatory-field checks in onResume
	 * and onPause.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	/**
	 * Backing lists for the spinners. populaSppiners replaces most of them with fresh query
	 * results on every onResume. Restore code therefore matches ID-based spinners by comparing
	 * stored IDs, and only the fixed string lists are restored by position.
	 */
	private ArrayList<VeiculoAtributo> listaTipoMotor = new ArrayList<VeiculoAtributo>();
	private ArrayList<String> listaCrvlNf = new ArrayList<String>();
	private ArrayList<String> listaSimNao = new ArrayList<String>();
	private ArrayList<String> listaPessoaFisica = new ArrayList<String>();
	private ArrayList<VeiculoAtributo> listaCombustivel = new ArrayList<VeiculoAtributo>();
	private ArrayList<String> listaPasseio = new ArrayList<String>();
	private ArrayList<VeiculoAtributo> listaCor = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaTipoPintura = new ArrayList<VeiculoAtributo>();
	private ArrayList<Motivo> listaMotivos = new ArrayList<Motivo>();
	private ArrayList<MotivoCarroceria> listaMotivoCarroceria = new ArrayList<MotivoCarroceria>();
	private ArrayList<VeiculoTipo> listaTipoVeiculo = new ArrayList<VeiculoTipo>();
	private ArrayList<VeiculoAtributo> listaTipoCambio = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaCategoria = new ArrayList<VeiculoAtributo>();
	private ArrayList<String> listaEstados = new ArrayList<String>();
	/**
	 * Result of the latest model search, from pesquisa case 1 or PosicionaVeiculoComDecod. Dialog
	 * 1 shows it, and its click handler reads the chosen entry from whatever list this field holds
	 * when the posted runnable runs.
	 */
	ArrayList<Veiculos> listaVeiculos;
	/**
	 * Cities from the last CRLV city lookup. A single result is copied straight into the city
	 * field, while two or more open dialog 3.
	 */
	private ArrayList<String> listaCidades = new ArrayList<String>();
	/**
	 * Decoder rows shown by dialog 2. pesquisa case 2 replaces the list, and
	 * PosicionaVeiculoComDecod empties it at the end of every run.
	 */
	private ArrayList<Decodificador> listaDecodificador = new ArrayList<Decodificador>();
	private ArrayList<CarroceriaModelo> listaTipoCarroceria = new ArrayList<CarroceriaModelo>();
	private ArrayList<VeiculoAtributo> listaEtiquetaMotor = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaEtiquetaAssoalho = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaEtiquetaColuna = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoParaBrisca = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoVidrosLaterais = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoVigiaTraseiro = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaSituacaoNrChassi = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaSituacaoNrMotor = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaTipoEixo = new ArrayList<VeiculoAtributo>();
	private ArrayList<ClienteDominio> listaRacer = new ArrayList<ClienteDominio>();
	private ArrayList<ClienteDominio> listaCarInformation = new ArrayList<ClienteDominio>();
	private ArrayList<ClienteDominio> listaSponsor = new ArrayList<ClienteDominio>();
	private ArrayList<ClienteDominio> listaType = new ArrayList<ClienteDominio>();
	private ArrayList<VeiculoAtributo> listaClassificacao = new ArrayList<VeiculoAtributo>();
	/**
	 * Passed unchanged to the lvaGenerico adapter of dialog 1.
	 */
	String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Last loaded plate, renavam, chassis and motor numbers, upper-cased, with "0" meaning none.
	 * populateVehicleData sets them, and the text watchers put "0" back when a field is emptied
	 * while being edited.
	 */
	private String sPlaca = "0";
	private String sRenavam = "0";
	private String sChassi = "0";
	private String sNrMotor = "0";

	public static Integer ColetaID = ColetaIDAllanex = 0;
	/**
	 * Becomes false when the plate, renavam, chassis or motor field gains focus, and true again on
	 * every touch dispatched to the activity. The text watchers reset the cached numbers only
	 * while it is false. Text set by code before any of these fields has focus, such as during
	 * populateVehicleData, therefore leaves the cache alone.
	 */
	private Boolean isScrollDown = true;
	/**
	 * One-shot switch for the automatic decoder model search in the model field's focus listener.
	 * It is cleared before that search runs and never set back, so the search happens at most once
	 * per activity instance.
	 */
	private Boolean validaVeiculoEdit = true;

	private int TesteNaoRealizadoDiagnostico = 0;
	/**
	 * Created with the activity on the main thread. The validation dialog posts its focus
	 * restoration here so that it runs after the button click has returned.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Helper bound to this activity. It supplies the toasts, message dialogs, the state list, the
	 * back confirmation and the string comparison used throughout the class.
	 */
	Biblio biblio = new Biblio(this);
	/**
	 * Each flag is raised just before a button asks for validation of the plate, chassis or motor
	 * number, and lowered whenever that field's focus changes. Choosing a motor reason also raises
	 * bNrMotor, and going back to no reason lowers it.
	 */
	boolean bplaca = false, bChassi = false, bNrMotor = false;

	/**
	 * Intent extras copied in onCreate. NrSolicitacao keys the MarcacaoVP fallback and NrColeta
	 * goes to the decoder call. Seguimento configures InterpretaModulos and the lVeicConsultaBin
	 * row. TransmitidaSucesso locks the form and stops listeners from re-enabling fields.
	 */
	String DtaMarcacao;
	String NrColeta;
	String NrSolicitacao;
	String Produto;
	Integer UniAllanex;
	Integer Seguimento;
	boolean TransmitidaSucesso;
	/**
	 * Progress dialog of the running pesquisa. AtualizaTela dismisses it through handler once the
	 * worker's switch has finished.
	 */
	private ProgressDialog pd;
	/**
	 * Parts and formatted text of the last date confirmed in getDataSolicitacoes.
	 */
	private int DayOfEntrega, MonthOfEntrega, YearOfEntrega;
	private String DtEntrega = "";
	/**
	 * Chooses Update instead of Insert in onPause.
	 */
	private boolean isUpdate = false;
	/**
	 * Bound to the main thread because the activity is constructed there. Runnables posted to it
	 * from the pesquisa worker, such as the progress dismissal, therefore run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Records whether the last lookup found enough results to open its dialog. Each pesquisa case
	 * sets it, and the worker resets it to false after its switch.
	 */
	private boolean exibeLista=true;

	private final Logger logger = Logger.getLogger(DadosVeiculos.class);

	/**
	 * RoboGuice fills these view fields by id from the dados_veiculos layout during
	 * super.onCreate. Their names match the ids, which the view-tag lookups in onCreate and
	 * onResume do not use.
	 */
	@InjectView(R.id.spiVeicCombustivel)
	Spinner spiVeicCombustivel;
	@InjectView(R.id.spiVeicPasseio)
	Spinner spiVeicPasseio;
	@InjectView(R.id.spiVeicTipoPintura)
	Spinner spiVeicTipoPintura;
	@InjectView(R.id.spiVeicTipo)
	Spinner spiVeicTipo;
	@InjectView(R.id.spiVeicTipoCambio)
	Spinner spiVeicTipoCambio;
	@InjectView(R.id.spiVeicCor)
	Spinner spiVeicCor;
	@InjectView(R.id.spiVeicClassificacao)
	Spinner spiVeicClassificacao;
	@InjectView(R.id.spiVeicCRLVTipoPessoa)
	Spinner spiVeicCRLVTipoPessoa;
	@InjectView(R.id.spiVeicPlacaVermelha)
	Spinner spiVeicPlacaVermelha;
	@InjectView(R.id.spiVeicPlacaVermelhaCat)
	Spinner spiVeicPlacaVermelhaCat;
	@InjectView(R.id.spiVeicTransformado)
	Spinner spiVeicTransformado;
	@InjectView(R.id.spiVeicChassiRemarcado)
	Spinner spiVeicChassiRemarcado;
	@InjectView(R.id.spiVeicMotorMotivo)
	Spinner spiVeicMotorMotivo;
	@InjectView(R.id.spiVeicCarroceriaMotivo)
	Spinner spiVeicCarroceriaMotivo;
	@InjectView(R.id.spiVeicCambioMotivo)
	Spinner spiVeicNrCambioMotivo;
	@InjectView(R.id.spiVeicKMAte80000)
	Spinner spiVeicKMAte80000;
	@InjectView(R.id.spiVeicRevisoesEmDia)
	Spinner spiVeicRevisoesEmDia;
	@InjectView(R.id.spiVeicAte5Anos)
	Spinner spiVeicAte5Anos;
	@InjectView(R.id.spiVeicChaveRoda)
	Spinner spiVeicChaveRoda;
	@InjectView(R.id.spiVeicEstepe)
	Spinner spiVeicEstepe;
	@InjectView(R.id.spiVeicExtintor)
	Spinner spiVeicExtintor;
	@InjectView(R.id.spiVeicMacaco)
	Spinner spiVeicMacaco;
	@InjectView(R.id.spiVeicTriangulo)
	Spinner spiVeicTriangulo;
	@InjectView(R.id.spiVeicPadraoNrMotor)
	Spinner spiVeicPadraoNrMotor;
	@InjectView(R.id.spiVeicNotaFiscalMotor)
	Spinner spiVeicNotaFiscalMotor;
	@InjectView(R.id.spiVeicTipoMotor)
	Spinner spiVeicTipoMotor;
	@InjectView(R.id.spiVeicCorrida)
	Spinner spiVeicCorrida;
	@InjectView(R.id.spiVeicPatrocinio)
	Spinner spiVeicPatrocinio;
	@InjectView(R.id.spiVeicEquipe)
	Spinner spiVeicEquipe;
	@InjectView(R.id.spiVeicTipoVistoria)
	Spinner spiVeicTipoVistoria;

	@InjectView(R.id.spiVeicCRLVUF)
	Spinner spiVeicCRLVUF;
	@InjectView(R.id.spiVeicTipoEixo)
	Spinner spiVeicTipoEixo;

	@InjectView(R.id.spiGVUEtiquetaMotor)
	Spinner spiGVUEtiquetaMotor;
	@InjectView(R.id.spiGVUEtiquetaAssoalho)
	Spinner spiGVUEtiquetaAssoalho;
	@InjectView(R.id.spiGVUEtiquetaColuna)
	Spinner spiGVUEtiquetaColuna;
	@InjectView(R.id.spiGVUGravacaoParaBrisca)
	Spinner spiGVUGravacaoParaBrisca;
	@InjectView(R.id.spiGVUGravacaoVidrosLaterais)
	Spinner spiGVUGravacaoVidrosLaterais;
	@InjectView(R.id.spiGVUGravacaoVigiaTraseiro)
	Spinner spiGVUGravacaoVigiaTraseiro;
	@InjectView(R.id.spiGVUSituacaoNrChassi)
	Spinner spiGVUSituacaoNrChassi;
	@InjectView(R.id.spiGVUSituacaoNrMotor)
	Spinner spiGVUSituacaoNrMotor;

	@InjectView(R.id.edtVeicAnoFab)
	EditText edtVeicAnoFab;
	@InjectView(R.id.edtVeicAnoMod)
	EditText edtVeicAnoMod;
	@InjectView(R.id.edtVeicModelo)
	EditText edtVeicModelo;
	@InjectView(R.id.edtVeicFabricante)
	EditText edtVeicFabricante;
	@InjectView(R.id.edtObservacoes)
	EditText edtObservacoes;
	@InjectView(R.id.edtVeicKM)
	EditText edtVeicKM;
	@InjectView(R.id.edtVeicCodigo)
	EditText edtVeicCodigo;

	@InjectView(R.id.btnOkVeicCRLVNF)
	Button btnOkVeicCRLVNF;
	@InjectView(R.id.btnOkITCRLVNF)
	Button btnOkITCRLVNF;
	@InjectView(R.id.btnOkITVeicNrMotor)
	Button btnOkITVeicNrMotor;
	@InjectView(R.id.btnOkITPlaca)
	Button btnOkITPlaca;
	@InjectView(R.id.btnOkVeicNrChassi)
	Button btnOkVeicNrChassi;
	@InjectView(R.id.edtVeicNrNF)
	EditText edtVeicNrNF;
	@InjectView(R.id.edtVeicCRLVNF)
	EditText edtVeicCRLVNF;
	@InjectView(R.id.edtVeicRenavam)
	EditText edtVeicRenavam;
	@InjectView(R.id.edtVeicCRLVNome)
	EditText edtVeicCRLVNome;
	@InjectView(R.id.edtVeicNrChassi)
	EditText edtVeicNrChassi;
	@InjectView(R.id.edtVeicNrMotor)
	EditText edtVeicNrMotor;
	@InjectView(R.id.edtVeicPlaca)
	EditText edtVeicPlaca;
	@InjectView(R.id.btnVeicConsultaBin)
	Button btnVeicConsultaBin;
	@InjectView(R.id.btnOkIt)
	Button btnOkIt;
	@InjectView(R.id.edtVeicCRLVCpf)
	EditText edtVeicCRLVCpf;

	@InjectView(R.id.txtVeicNrNF)
	TextView txtVeicNrNF;
	@InjectView(R.id.txtVeicInfFabricante)
	TextView txtVeicInfFabricante;
	@InjectView(R.id.txtVeicInfDecod)
	TextView txtVeicInfDecod;
	@InjectView(R.id.edtVeicCapacidade)
	EditText edtVeicCapacidade;
	@InjectView(R.id.edtVeicNrPortas)
	EditText edtVeicNrPortas;
	@InjectView(R.id.edtVeicDataCinto)
	EditText edtVeicDataCinto;
	@InjectView(R.id.imageVeicDataCinto)
	ImageButton imageVeicDataCinto;
	@InjectView(R.id.imageVeicCRLVDataEmissao)
	ImageButton imageVeicCRLVDataEmissao;
	@InjectView(R.id.imageVeicDataGas)
	ImageButton imageVeicDataGas;
	@InjectView(R.id.edtVeicDataGas)
	EditText edtVeicDataGas;
	@InjectView(R.id.edtVeicCRLVDataEmissao)
	EditText edtVeicCRLVDataEmissao;
	@InjectView(R.id.edtVeicAlienado)
	EditText edtVeicAlienado;

	@InjectView(R.id.edtVeicNumUnd)
	EditText edtVeicNumUnd;
	@InjectView(R.id.edtVeicCRLVCidade)
	EditText edtVeicCRLVCidade;
	@InjectView(R.id.btnOkVeicCRLVCidade)
	Button btnOkVeicCRLVCidade;

	@InjectView(R.id.edtVeicNrCarroceria)
	EditText edtVeicNrCarroceria;
	@InjectView(R.id.edtVeicNrCambio)
	EditText edtVeicNrCambio;

	@InjectView(R.id.btnOkVeicBTDecodChassi)
	Button btnOkVeicBTDecodChassi;
	@InjectView(R.id.btnOkVeicModelo)
	Button btnOkVeicModelo;
	@InjectView(R.id.btnOkVeicModeloDecod)
	Button btnOkVeicModeloDecod;
	@InjectView(R.id.lMain)
	LinearLayout linearPai;
	@InjectView(R.id.lstCriticas)
	ListView lstCriticas;
	@InjectView(R.id.lVeicConsultaBin)
	LinearLayout lVeicConsultaBin;
	@InjectView(R.id.lVeicNumUnd)
	LinearLayout lVeicNumUnd;
	/**
	 * Comes from the intent. When it is true, Back finishes the activity directly; otherwise
	 * biblio shows its return confirmation.
	 */
	private boolean finalizar;

	@InjectView(R.id.btnOkInterrogacao)
	Button btnOkInterrogacao;

	@InjectView(R.id.edtObservacaoMontagem)
	EditText edtObservacaoMontagem;
	@InjectView(R.id.edtObservacaoFalha)
	EditText edtObservacaoFalha;
	@InjectView(R.id.edtObservacaoCausaFalha)
	EditText edtObservacaoCausaFalha;
	@InjectView(R.id.edtObservacaoInterna)
	EditText edtObservacaoInterna;

	/**
	 * Rebuilt on every onResume. onPause creates its own instance for the mandatory-field check.
	 */
	InterpretaModulos interpreta;

	/**
	 * Lets the window deliver the touch as usual and then sets isScrollDown. It reports the event
	 * as handled whatever super returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		isScrollDown = true;
		return true;
	}

	/**
	 * Reads the extras, fills the fixed choice lists and wires every listener. No data is loaded
	 * here, because onResume fills the spinners and fields each time the screen returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras is dereferenced directly, so the caller must supply these extras. A missing
		// key gives 0 from getInt and null from getString.
		Intent it = getIntent();
		Bundle params = it.getExtras();
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		NrColeta = params.getString("NrColeta");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
		finalizar = params.getBoolean("finalizar");

		// listaSimNao and listaPessoaFisica start with an empty entry, so position 0 means no
		// answer. populaVeiculos saves the position; for example, Não is stored as 2 and Juridica
		// as 2.
		listaCrvlNf.add("CRLV");
		listaCrvlNf.add("Nota Fiscal");

		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("Não");

		listaPessoaFisica.add("");
		listaPessoaFisica.add("Fisica");
		listaPessoaFisica.add("Juridica");

		// Unlike the lists above, this spinner's choice is saved as the item text and restored
		// with arrayPasseio.getPosition. Stored rows therefore have to hold exactly these strings
		// to be found again.
		listaPasseio.add("");
		listaPasseio.add("Lota\ufffd\ufffdo");
		listaPasseio.add("Carga");



		// Done or Next moves focus to the view tagged TagEdtVeicNrNF if it is shown, and otherwise
		// to TagEdtVeicCRLVNome if that one is shown. Returning true consumes the action, so the
		// keyboard's own focus move does not also happen.
		edtVeicRenavam
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							EditText edtVeicNrNF_ = (EditText) linearPai
									.findViewWithTag("TagEdtVeicNrNF");
							if (edtVeicNrNF_.isShown()) {
								edtVeicNrNF_.setFocusable(true);
								edtVeicNrNF_.requestFocus();
							} else {
								edtVeicNrNF_ = (EditText) linearPai
										.findViewWithTag("TagEdtVeicCRLVNome");
								if (edtVeicNrNF_.isShown()) {
									edtVeicNrNF_.setFocusable(true);
									edtVeicNrNF_.requestFocus();
								}
							}

							return true;
						}
						return false;
					}
				});

		// Done or Next goes straight to the view tagged TagEdtVeicAnoMod and consumes the action.
		edtVeicAnoFab
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							EditText edtVeicNrNF_ = (EditText) linearPai
									.findViewWithTag("TagEdtVeicAnoMod");
							edtVeicNrNF_.setFocusable(true);
							edtVeicNrNF_.requestFocus();
							return true;
						}
						return false;
					}
				});

		// Every edit of the CRLV number reruns regraCamposMotivos, which shows or hides the NF
		// number depending on whether the CRLV number has text.
		edtVeicCRLVNF.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				regraCamposMotivos("edtVeicCRLVNF");
			}
		});

		// Losing focus runs validaChassi. Gaining focus clears isScrollDown, so emptying the field
		// during this edit resets sChassi.
		edtVeicNrChassi
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						bChassi = false;
						if (!hasFocus)
							validaChassi();
						else
							isScrollDown = false;
					}
				});

		edtVeicNrChassi.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable texto) {

				String s = texto.toString();

				// The reset applies only after the field gained focus and before the next touch
				// reaches dispatchTouchEvent. An empty text in that window makes sChassi "0".
				if (!isScrollDown && s.length() == 0) {
					sChassi = "0";
					isScrollDown = false;
				}
			}
		});

		edtVeicRenavam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// Losing focus runs validaRenavam. Gaining focus clears isScrollDown, so sRenavam can be
		// reset by the watcher below.
		edtVeicRenavam
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus)
							validaRenavam();
						else
							isScrollDown = false;
					}
				});

		edtVeicRenavam.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable texto) {

				String s = texto.toString();

				// Same rule as for the chassis field, applied to sRenavam.
				if (!isScrollDown && s.length() == 0) {
					sRenavam = "0";
					isScrollDown = false;
				}
			}
		});

		// Forces capital letters and turns off suggestions for the plate. When populaVeiculos
		// saves the plate, it also upper-cases it and strips spaces.
		edtVeicPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		// verificaPlaca runs on every focus change, after validaPlaca when focus is lost.
		// populaVeiculos also calls it right before reading the plate.
		edtVeicPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				bplaca = false;
				if (!hasFocus)
					validaPlaca();
				else
					isScrollDown = false;

				verificaPlaca();
			}
		});

		edtVeicPlaca.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable texto) {

				String s = texto.toString();

				// Same rule as for the chassis field, applied to sPlaca.
				if (!isScrollDown && s.length() == 0) {
					sPlaca = "0";
					isScrollDown = false;
				}
			}
		});

		// Losing focus runs validaNrMotor, and gaining it clears isScrollDown. bNrMotor is lowered
		// in both cases.
		edtVeicNrMotor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				bNrMotor = false;
				if (!hasFocus)
					validaNrMotor();
				else
					isScrollDown = false;
			}
		});

		edtVeicNrMotor.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable texto) {

				String s = texto.toString();

				// Same rule as for the chassis field, applied to sNrMotor.
				if (!isScrollDown && s.length() == 0) {
					sNrMotor = "0";
					isScrollDown = false;
				}

				// The motor number also controls the motor reason spinner on every edit: any text
				// locks the reason at position 0.
				regraCamposMotivos("edtVeicNrMotor");
			}
		});

		// Copies this collection's proponent into the CRLV owner fields. Person type 1 selects
		// position 1 (Fisica) and 2 selects position 2 (Juridica); any other value leaves the
		// spinner as it is. Name and CPF are copied as stored. A missing proponent row changes
		// nothing.
		btnOkVeicCRLVNF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					
					validaRenavam();
					
					ColetaProponente coletaProponente = new ColetaProponente();
					ColetaProponenteBusiness coletaProponenteBusiness = new ColetaProponenteBusiness(
							DadosVeiculos.this);
					coletaProponente = (ColetaProponente) coletaProponenteBusiness
							.GetById("ColetaID=" + ColetaID);

					if (coletaProponente != null) {
						if (coletaProponente.getTipoPessoaFisica() == 1)
							spiVeicCRLVTipoPessoa.setSelection(1);
						else if (coletaProponente.getTipoPessoaFisica() == 2)
							spiVeicCRLVTipoPessoa.setSelection(2);
						edtVeicCRLVNome.setText(coletaProponente.getNome());
						edtVeicCRLVCpf.setText(coletaProponente.getCPF());
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Searches the local vehicle table with the words of the model field through pesquisa case
		// 1, then opens dialog 1 if anything matches.
		btnOkVeicModelo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					DIALOG_PESQUISA = 1;
					pesquisa();
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Runs the decoder-based model search only while the model field is enabled. onResume
		// hides this button.
		btnOkVeicModeloDecod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					if (edtVeicModelo.isEnabled())
						PosicionaVeiculoComDecod(false);

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}

			}

		});

		// Chassis decoding needs a non-empty chassis number, a passing validaChassi2 and an
		// internet connection. pesquisa case 2 then calls the decoder, and dialog 2 lists its
		// rows.
		btnOkVeicBTDecodChassi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					if (edtVeicNrChassi.getText().toString().length() > 0) {
						if (validaChassi2()) {
							DIALOG_PESQUISA = 2;
							if (!Connectivity
									.isConnectedInternet(DadosVeiculos.this))
								biblio.dialogMensagem(DadosVeiculos.this,
										"Sem conexão com a internet.", "");
							else
								pesquisa();
						}

					} else
						biblio.mensToast("Digite o número do chassi", true);

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}

			}

		});

		// CRLV city search through pesquisa case 3, using the selected state and whatever part of
		// the city name has been typed. An empty name is sent as it is.
		btnOkVeicCRLVCidade.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				DIALOG_PESQUISA = 3;
				if (!Connectivity.isConnectedInternet(DadosVeiculos.this)) {
					biblio.dialogMensagem(DadosVeiculos.this,
							"Sem conexão com a internet.", "");
				} else
					pesquisa();
			}
		});

		// Each date button opens the picker for its own field. The key string selects the field
		// both when the current date is read and when the result is written back.
		imageVeicDataCinto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getDataSolicitacoes("edtVeicDataCinto");
			}
		});
		imageVeicDataGas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getDataSolicitacoes("edtVeicDataGas");
			}
		});
		imageVeicCRLVDataEmissao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getDataSolicitacoes("edtVeicCRLVDataEmissao");
			}
		});

		// Typing a cambio or carroceria number locks its reason spinner through
		// regraCamposMotivos, just as the motor number does.
		edtVeicNrCambio.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				regraCamposMotivos("edtVeicNrCambio");
			}
		});

		edtVeicNrCarroceria.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void afterTextChanged(Editable s) {
				regraCamposMotivos("edtVeicNrCarroceria");
			}
		});

		// Position 0 of a reason spinner means no reason. Choosing a reason disables and empties
		// the number field, and emptying it fires the watcher, which keeps the reason spinner
		// enabled. Together with regraCamposMotivos this keeps a number and a reason from
		// coexisting. Going back to 0 reopens the field unless the collection was transmitted.
		spiVeicMotorMotivo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						if (position > 0) {
							bNrMotor = true;
							edtVeicNrMotor.setEnabled(false);
							edtVeicNrMotor.setText("");

						} else {
							bNrMotor = false;
							if (!TransmitidaSucesso)
								edtVeicNrMotor.setEnabled(true);
							else
								edtVeicNrMotor.setEnabled(false);
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// Same exclusion between the cambio number and its reason spinner.
		spiVeicNrCambioMotivo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						if (position > 0) {
							edtVeicNrCambio.setEnabled(false);
							edtVeicNrCambio.setText("");
						} else {
							if (!TransmitidaSucesso)
								edtVeicNrCambio.setEnabled(true);
							else
								edtVeicNrCambio.setEnabled(false);
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// Same exclusion between the carroceria number and its reason spinner.
		spiVeicCarroceriaMotivo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						if (position > 0) {
							edtVeicNrCarroceria.setEnabled(false);
							edtVeicNrCarroceria.setText("");
						} else {
							if (!TransmitidaSucesso)
								edtVeicNrCarroceria.setEnabled(true);
							else
								edtVeicNrCarroceria.setEnabled(false);
						}

					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});

		// The type ID is read from listaTipoVeiculo at the selected position, which works because
		// that list backs the spinner's adapter.
		spiVeicTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// At position 0 only the carroceria number field is reset. It is enabled
						// when the collection was not transmitted and no carroceria reason is
						// chosen. The "<= 0" test also covers -1, the position a spinner reports
						// when nothing is selected.
						if (position > 0) {

							if ((listaTipoVeiculo.get(position).getVeiculoTipoID() == 2)
									|| (listaTipoVeiculo.get(position).getVeiculoTipoID() == 13)
									|| (listaTipoVeiculo.get(position).getVeiculoTipoID() == 5)
									|| (listaTipoVeiculo.get(position).getVeiculoTipoID() == 8)
									|| (listaTipoVeiculo.get(position).getVeiculoTipoID() == 9))
							{
							} else {
							}
							
							// Type ID 4 disables the seat-belt date button and the door count. Any
							// other type re-enables them, but only when the collection was not
							// transmitted.
							if (listaTipoVeiculo.get(position).getVeiculoTipoID() == 4)
							{
								imageVeicDataCinto.setEnabled(false);
								edtVeicNrPortas.setEnabled(false);
							} else {
								if(!TransmitidaSucesso)
								{
									imageVeicDataCinto.setEnabled(true);
									edtVeicNrPortas.setEnabled(true);
								}
							}

						} else
							edtVeicNrCarroceria.setEnabled(!TransmitidaSucesso
									&& spiVeicCarroceriaMotivo.getSelectedItemPosition() <= 0);
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}

				});



		// Validates renavam and chassis first, then raises bplaca before validating the plate.
		// onResume hides this button.
		btnOkITPlaca.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					if (validaRenavam() && validaChassi()) 
					{

						bplaca = true;
						validaPlaca();
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Lowers bplaca, validates plate and renavam, and raises bChassi before validating the
		// chassis.
		btnOkVeicNrChassi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					bplaca = false;
					if (validaPlaca() && validaRenavam()) 
					{
						bChassi = true;
						validaChassi();
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Raises bNrMotor so that validaNrMotor runs as a button-triggered check rather than a
		// focus-loss check.
		btnOkITVeicNrMotor.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {

					bNrMotor = true;
					validaNrMotor();

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}

			}
		});

		// Starts the INFORMACOES_TEC activity with group 7 once the renavam validates.
		btnOkITCRLVNF.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					if (validaRenavam()) {
						invocaIT(7);
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Starts the INFORMACOES_TEC activity with group 3 once the motor number validates.
		btnOkIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					if (validaNrMotor()) {
						invocaIT(3);
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

		// Needs a chassis number and a connection. With DIALOG_PESQUISA at 4, pesquisa shows the
		// "Consultando" progress texts and matches none of its lookup cases.
		btnVeicConsultaBin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					if (edtVeicNrChassi.getText().toString().length() > 0) {
						DIALOG_PESQUISA = 4;

						if (!Connectivity.isConnectedInternet(DadosVeiculos.this))
							biblio.dialogMensagem(DadosVeiculos.this,
									"Sem conexão com a internet.", "");

						else
							pesquisa();
					} else
						biblio.mensToast("Digite o número do chassi", true);

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}

			}
		});

		// Runs on every focus change, whether gained or lost. It checks for decoder rows with the
		// Rotulo used in the query for this collection. Exceptions, including those raised by the
		// model search, are swallowed.
		edtVeicModelo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				try {
					ColetaDecodificadorAtacadoBusiness decodbll = new ColetaDecodificadorAtacadoBusiness(
							DadosVeiculos.this);
					ArrayList<ColetaDecodificadorAtacado> VeiculoModeloDecod = new ArrayList<ColetaDecodificadorAtacado>();
					VeiculoModeloDecod = (ArrayList<ColetaDecodificadorAtacado>) decodbll
							.GetList("ColetaId=" + ColetaID
									+ " and Rotulo='Ve\ufffdculo'",
									"");

					if (VeiculoModeloDecod.size() > 0) {
						// The automatic search needs the one-shot flag still set and an empty
						// model field. Typed text is never overwritten, and the search cannot
						// repeat after the first run.
						if (validaVeiculoEdit) {
							if (edtVeicModelo.getText().length() == 0) {
								validaVeiculoEdit = false;
								PosicionaVeiculoComDecod(true);
							}
						}
					}
				} catch (Exception ex) {
				}

			}
		});

		// The manufacturer check runs on focus changes and in all three text watcher callbacks, so
		// the mismatch warning follows each keystroke.
		edtVeicFabricante.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					public void onFocusChange(View v, boolean hasFocus) {

						ConfereCamposVersusDecodificador();
					}

		});

		edtVeicFabricante.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				ConfereCamposVersusDecodificador();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				ConfereCamposVersusDecodificador();
			}

			public void afterTextChanged(Editable s) {
				ConfereCamposVersusDecodificador();
			}

		});

		// Shows the tutorial_tud layout in a dialog. onResume hides this button.
		btnOkInterrogacao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {
					AlertDialog.Builder alerta;

					LayoutInflater factory = LayoutInflater.from(DadosVeiculos.this);
					final View textEntryView = factory.inflate(R.layout.tutorial_tud, null);

					alerta = new AlertDialog.Builder(DadosVeiculos.this);
					alerta.setTitle("Explica\ufffd\ufffdo");
					alerta.setView(textEntryView);

					alerta.show();

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e);
				}
			}
		});

	}

	/**
	 * Compares the manufacturer field with the decoder's Fabricante row for this collection after
	 * upper-casing both sides, then shows or hides txtVeicInfFabricante. If the row or its
	 * description is missing, the exception is swallowed and the warning keeps its previous
	 * visibility.
	 */
	protected void ConfereCamposVersusDecodificador() {

		try {
			ColetaDecodificadorAtacadoBusiness decodbll = new ColetaDecodificadorAtacadoBusiness(
					DadosVeiculos.this);

			ColetaDecodificadorAtacado fabricante = new ColetaDecodificadorAtacado();
			fabricante = (ColetaDecodificadorAtacado) decodbll
					.GetById("ColetaId=" + ColetaID + " and Rotulo='Fabricante'");

			// Two decoder spellings of a manufacturer name are replaced by the forms the field is
			// compared against. All other values pass through unchanged.
			if(biblio.comparaString(fabricante.getDescricaoCorretaVin(), "GENERAL MOTORS"))
				fabricante.setDescricaoCorretaVin("CHEVROLET");
			else if(biblio.comparaString(fabricante.getDescricaoCorretaVin(), "MERCEDES-BENZ"))
				fabricante.setDescricaoCorretaVin("MERCEDES BENZ");
			
			if (!biblio.comparaString(fabricante.getDescricaoCorretaVin().toUpperCase(),
					edtVeicFabricante.getText().toString().toUpperCase())) {
				txtVeicInfFabricante.setVisibility(View.VISIBLE);
				txtVeicInfFabricante.setText("Fabricante informado não confere com o decodificador");
			} else
				txtVeicInfFabricante.setVisibility(View.GONE);
		} catch (Exception ex) {
		}

	}

	/**
	 * Searches the local vehicle table with what the decoder found for this collection and lets
	 * the user choose from dialog 1. Unlike pesquisa, it runs on the calling UI thread. Without
	 * decoder vehicle rows, the search is skipped and a toast is shown. The viaEdit argument only
	 * records which caller ran it.
	 */
	protected void PosicionaVeiculoComDecod(boolean viaEdit) {


		String ArrayCampos[], where = "";
		String OrderBy = "MODELO ASC";
		Integer AnoFabricacao = 0, Portas = 0;
		String Combustivel = "";

		ColetaDecodificadorAtacadoBusiness decodbll = new ColetaDecodificadorAtacadoBusiness(
				DadosVeiculos.this);

		ArrayList<ColetaDecodificadorAtacado> VeiculoModeloDecod = new ArrayList<ColetaDecodificadorAtacado>();
		VeiculoModeloDecod = (ArrayList<ColetaDecodificadorAtacado>) decodbll
				.GetList("ColetaId=" + ColetaID + " and Rotulo='Ve\ufffdculo'", "");

		if (VeiculoModeloDecod.size() > 0) {

			ColetaDecodificadorAtacado fabricante = new ColetaDecodificadorAtacado();
			fabricante = (ColetaDecodificadorAtacado) decodbll
					.GetById("ColetaId=" + ColetaID + " and Rotulo='Fabricante'");

			// Joins every decoder vehicle description with a trailing ';'. For example, rows "A"
			// and "B 1.0" give "A;B 1.0;", which is passed to GetListViaDecodificador as its where
			// argument.
			for (ColetaDecodificadorAtacado decodificador : VeiculoModeloDecod) {
				where += (decodificador.getDescricaoCorretaVin() + ";");
			}

			// The year stays 0 when the row is missing or holds "Inexistente". Any other text goes
			// through Integer.parseInt, so non-numeric text throws and aborts the search; both
			// callers catch the exception.
			ColetaDecodificadorAtacado anofabricacao_ = new ColetaDecodificadorAtacado();
			anofabricacao_ = (ColetaDecodificadorAtacado) decodbll
					.GetById("ColetaId=" + ColetaID + " and Rotulo='Ano Fabr/Mod a partir de 99'");
			if (anofabricacao_ != null)
				if (!biblio.comparaString(anofabricacao_.getDescricaoCorretaVin(), "Inexistente"))
					AnoFabricacao = Integer.parseInt(anofabricacao_.getDescricaoCorretaVin());
			ColetaDecodificadorAtacado portas_ = new ColetaDecodificadorAtacado();
			portas_ = (ColetaDecodificadorAtacado) decodbll
					.GetById("ColetaId=" + ColetaID + " and Rotulo='Portas'");
			// Portas stays 0 without a row, and Combustivel stays empty. A non-numeric door value
			// throws, just as the year does.
			if (portas_ != null)
				Portas = Integer.parseInt(portas_.getDescricaoCorretaVin());

			ColetaDecodificadorAtacado combustivel_ = new ColetaDecodificadorAtacado();
			combustivel_ = (ColetaDecodificadorAtacado) decodbll
					.GetById("ColetaId=" + ColetaID + " and Rotulo='Combustível'");
			if (combustivel_ != null)
				Combustivel = combustivel_.getDescricaoCorretaVin();

			ArrayCampos = where.split(" ");

			// Uses the same local database file and table as pesquisa case 1.
			VeiculosBusiness veiculoBusiness = new VeiculosBusiness(this,"tblVeiculo.db", "TBLVEICULO");
			listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetListViaDecodificador(OrderBy,where,
					fabricante.getDescricaoCorretaVin(),AnoFabricacao, Portas, Combustivel);
			
			// showDialog below uses this id, so the result appears in the same vehicle dialog as a
			// manual model search, and a click fills the same three fields.
			DIALOG_PESQUISA = 1;

			if (listaVeiculos.size() > 0)
				exibeLista = true;
			else
				exibeLista = false;

			if (exibeLista)
				showDialog(DIALOG_PESQUISA);

			// An empty result shows txtVeicInfDecod instead of a dialog. A non-empty result hides
			// the warning again.
			if (listaVeiculos.size() == 0) {
				txtVeicInfDecod.setVisibility(View.VISIBLE);
				txtVeicInfDecod
						.setText("Veiculo não encontrado conforme o resulado do decodificador");
			} else
				txtVeicInfDecod.setVisibility(View.GONE);
		} else
			biblio.mensToast("A decodifica\ufffd\ufffdo do chassi deve ser realizada "
					+ "para realizar a valida\ufffd\ufffdo.", true);

		// Runs on both paths, including when the decoder has no vehicle rows for this collection.
		listaDecodificador.clear();
	}

	/**
	 * Starts the activity registered for the INFORMACOES_TEC action with the client, collection
	 * and group IDs. Constants.execOnPause is cleared first, as onResume also does. This screen's
	 * own onPause still runs and saves the form when the new activity covers it.
	 */
	protected void invocaIT(int informacaotecnicagrupoid) {
		Constants.execOnPause = false;
		
		Intent intent = new Intent("INFORMACOES_TEC");

		Bundle bundle = new Bundle();
		bundle.putInt("ClienteID", ClienteId);
		bundle.putInt("ColetaID", ColetaID);
		bundle.putInt("informacaotecnicagrupoid", informacaotecnicagrupoid);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * Each number field and its reason spinner are kept exclusive. Non-empty text resets the
	 * spinner to position 0 and disables it, and empty text enables it again. The text argument
	 * names the field that changed. Once the collection is transmitted nothing changes, so the
	 * locked form stays as loaded.
	 */
	protected void regraCamposMotivos(String text) {

		if (!TransmitidaSucesso) {
			if (biblio.comparaString("edtVeicNrMotor", text)) {
				if (edtVeicNrMotor.getText().toString().length() > 0) {
					spiVeicMotorMotivo.setSelection(0, true);
					spiVeicMotorMotivo.setEnabled(false);
				} else
					spiVeicMotorMotivo.setEnabled(true);
			} else if (biblio.comparaString("edtVeicNrCambio", text)) {
				if (edtVeicNrCambio.getText().toString().length() > 0) {
					spiVeicNrCambioMotivo.setSelection(0, true);
					spiVeicNrCambioMotivo.setEnabled(false);
				} else
					spiVeicNrCambioMotivo.setEnabled(true);
			} else if (biblio.comparaString("edtVeicNrCarroceria", text)) {
				if (edtVeicNrCarroceria.getText().toString().length() > 0) {
					spiVeicCarroceriaMotivo.setSelection(0, true);
					spiVeicCarroceriaMotivo.setEnabled(false);
				} else
					spiVeicCarroceriaMotivo.setEnabled(true);
			} else if (biblio.comparaString("edtVeicCRLVNF", text)) {
				// For the CRLV number, any text hides the NF label and field, and an empty number
				// shows them again. INVISIBLE keeps their space in the layout, and isShown then
				// reports false for the renavam focus jump.
				if (edtVeicCRLVNF.getText().toString().length() > 0) {
					txtVeicNrNF.setVisibility(View.INVISIBLE);
					edtVeicNrNF.setVisibility(View.INVISIBLE);
				} else {
					txtVeicNrNF.setVisibility(View.VISIBLE);
					edtVeicNrNF.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * Shows a date picker preset from the chosen field and writes the confirmed date back in
	 * month/day/year order; Clear empties the field. The seat-belt and gas keys select those two
	 * fields, and any other key selects the CRLV emission date.
	 */
	public void getDataSolicitacoes(final String edtData) {

		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.date_picker, null);

		final DatePicker dtPicker;
		dtPicker = (DatePicker) textEntryView.findViewById(R.id.dtData);

		try {
			int dia, mes, ano;
			String data;

			if (biblio.comparaString("edtVeicDataCinto", edtData))
				data = edtVeicDataCinto.getText().toString();
			else if (biblio.comparaString("edtVeicDataGas", edtData))
				data = edtVeicDataGas.getText().toString();
			else
				data = edtVeicCRLVDataEmissao.getText().toString();

			// dates are kept as MM/dd/yyyy
			dia = Integer.parseInt(data.split("/")[1]);
			// For example, text split into parts 3, 15 and a year gives dia 15 and mes 2, because
			// DatePicker months are zero-based. Empty or malformed text throws inside the try, and
			// the picker keeps its initial date.
			mes = Integer.parseInt(data.split("/")[0]) - 1;
			ano = Integer.parseInt(data.split("/")[2]);

			dtPicker.updateDate(ano, mes, dia);

		} catch (Exception ex) {
		}

		AlertDialog.Builder alerta = new AlertDialog.Builder(this);
		alerta.setTitle(getResources().getString(
				R.string.str_dialog_title_choose_the_date));
		alerta.setView(textEntryView);

		alerta.setPositiveButton(getResources()
				.getString(R.string.str_btn_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {


						// The month is padded to two digits and the day is not. Picker month 2
						// with day 5 gives "03/5/" followed by the four-digit year.
						String mes = "";
						if (dtPicker.getMonth() + 1 < 10)
							mes = "0" + String.valueOf(dtPicker.getMonth() + 1);
						else
							mes = String.valueOf(dtPicker.getMonth() + 1);
						DtEntrega = mes + "/"
								+ String.valueOf(dtPicker.getDayOfMonth())
								+ "/" + String.valueOf(dtPicker.getYear());

						DayOfEntrega = dtPicker.getDayOfMonth();
						MonthOfEntrega = dtPicker.getMonth();
						YearOfEntrega = dtPicker.getYear();

						if (biblio.comparaString("edtVeicDataCinto", edtData))
							edtVeicDataCinto.setText(DtEntrega);
						else if (biblio.comparaString("edtVeicDataGas", edtData))
							edtVeicDataGas.setText(DtEntrega);
						else
							edtVeicCRLVDataEmissao.setText(DtEntrega);

					}
				});

		// Clear empties only the field picked by edtData and leaves the stored date parts
		// untouched.
		alerta.setNegativeButton("Clear",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						if (biblio.comparaString("edtVeicDataCinto", edtData))
							edtVeicDataCinto.setText("");
						else if (biblio.comparaString("edtVeicDataGas", edtData))
							edtVeicDataGas.setText("");
						else
							edtVeicCRLVDataEmissao.setText("");
					}
				});

		alerta.show();
	}

	/**
	 * Reloads every spinner list from local tables and binds fresh adapters. onResume calls this
	 * before preencheDadosVeiculo, which looks saved IDs up in these lists. Binding a new adapter
	 * moves a spinner back to its first item, so selections can only be restored after this runs.
	 */
	private void populaSppiners() {

		MotivoCarroceriaBusiness tipoCarroceriaBll = new MotivoCarroceriaBusiness(this);
		listaMotivoCarroceria = (ArrayList<MotivoCarroceria>) tipoCarroceriaBll
				.GetListSpinner("", "Descricao");
		VeiculoAtributoBusiness veiculoAtributoBll = new VeiculoAtributoBusiness(
				this);
		// Each attribute list comes from VeiculoAtributo rows filtered by a TIPOID and sorted by
		// Descricao. Categories use their own query.
		listaCombustivel = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=1", "Descricao");
		listaTipoMotor = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=21", "Descricao");
		listaCor = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=8", "Descricao");
		listaClassificacao = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=23", "Descricao");
		listaTipoPintura = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=3", "Descricao");
		listaTipoCambio = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=2", "Descricao");
		listaCategoria = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinnerCategoria("Descricao");
		listaTipoEixo = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=22", "Descricao");
		// The two situation spinners query the same TIPOID separately, as do the three label and
		// three engraving spinners further down, so each spinner gets its own list object. Only
		// the first list's size decides whether a group gets adapters; an empty group gets a toast
		// instead.
		listaSituacaoNrChassi = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=15", "Descricao");
		listaSituacaoNrMotor = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=15", "Descricao");

		if (listaSituacaoNrChassi.size() > 0) {
			arraySituacaoNrMotor = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaSituacaoNrMotor);
			arraySituacaoNrMotor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUSituacaoNrMotor.setAdapter(arraySituacaoNrMotor);

			arraySituacaoNrChassi = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaSituacaoNrChassi);
			arraySituacaoNrChassi
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUSituacaoNrChassi.setAdapter(arraySituacaoNrChassi);
		} else
			biblio.mensToast("Não existem tipos cadastrados", true);

		listaEtiquetaMotor = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=16", "Descricao");
		listaEtiquetaAssoalho = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=16", "Descricao");
		listaEtiquetaColuna = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=16", "Descricao");

		// Same pattern for the three label spinners, with the motor list deciding for the whole
		// group.
		if (listaEtiquetaMotor.size() > 0) {
			arrayEtiquetaMotor = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaEtiquetaMotor);
			arrayEtiquetaMotor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUEtiquetaMotor.setAdapter(arrayEtiquetaMotor);

			arrayEtiquetaAssoalho = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaEtiquetaAssoalho);
			arrayEtiquetaAssoalho
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUEtiquetaAssoalho.setAdapter(arrayEtiquetaAssoalho);

			arrayEtiquetaColuna = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaEtiquetaColuna);
			arrayEtiquetaColuna
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUEtiquetaColuna.setAdapter(arrayEtiquetaColuna);
		} else
			biblio.mensToast("Não existem tipos cadastrados", true);

		listaGravacaoParaBrisca = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=17", "Descricao");
		listaGravacaoVidrosLaterais = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=17", "Descricao");
		listaGravacaoVigiaTraseiro = (ArrayList<VeiculoAtributo>) veiculoAtributoBll
				.GetListSpinner("TIPOID=17", "Descricao");

		if (listaGravacaoParaBrisca.size() > 0) {
			arrayGravacaoParaBrisca = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaGravacaoParaBrisca);
			arrayGravacaoParaBrisca
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUGravacaoParaBrisca.setAdapter(arrayGravacaoParaBrisca);

			arrayGravacaoVidrosLaterais = new ArrayAdapter<VeiculoAtributo>(
					this, android.R.layout.simple_spinner_item,
					listaGravacaoVidrosLaterais);
			arrayGravacaoVidrosLaterais
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUGravacaoVidrosLaterais.setAdapter(arrayGravacaoVidrosLaterais);

			arrayGravacaoVigiaTraseiro = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaGravacaoVigiaTraseiro);
			arrayGravacaoVigiaTraseiro
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiGVUGravacaoVigiaTraseiro.setAdapter(arrayGravacaoVigiaTraseiro);
		} else
			biblio.mensToast("Não existem tipos cadastrados", true);

		// States come from biblio. Motives and vehicle types use GetList rather than
		// GetListSpinner.
		listaEstados = biblio.getEstados();
		MotivoBusiness motivoBll = new MotivoBusiness(this);
		listaMotivos = (ArrayList<Motivo>) motivoBll.GetList("", "Descricao");
		VeiculoTipoBusiness tipoVeiculoBll = new VeiculoTipoBusiness(this);
		listaTipoVeiculo = (ArrayList<VeiculoTipo>) tipoVeiculoBll.GetList("",
				"Tipo");

		// A spinner whose list is empty gets no adapter. Its selected position is then -1, and the
		// list.get in populaVeiculos throws, which onPause catches.
		if (listaCombustivel.size() > 0) {
			arrayCombustivel = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaCombustivel);
			arrayCombustivel
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCombustivel.setAdapter(arrayCombustivel);
		}

		if (listaTipoMotor.size() > 0) {
			arrayTipoMotor = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaTipoMotor);
			arrayTipoMotor
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipoMotor.setAdapter(arrayTipoMotor);
		}

		if (listaTipoEixo.size() > 0) {
			arrayTipoEixo = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaTipoEixo);
			arrayTipoEixo
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipoEixo.setAdapter(arrayTipoEixo);
		}

		if (listaCor.size() > 0) {
			arrayCor = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaCor);
			arrayCor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCor.setAdapter(arrayCor);
		}
		if (listaClassificacao.size() > 0) {
			arrayClassificacao = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaClassificacao);
			arrayClassificacao
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicClassificacao.setAdapter(arrayClassificacao);
		}
		if (listaTipoVeiculo.size() > 0) {
			arrayTipoVeiculo = new ArrayAdapter<VeiculoTipo>(this,
					android.R.layout.simple_spinner_item, listaTipoVeiculo);
			arrayTipoVeiculo
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipo.setAdapter(arrayTipoVeiculo);
		}
		if (listaTipoPintura.size() > 0) {
			arrayTipoPintura = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaTipoPintura);
			arrayTipoPintura
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipoPintura.setAdapter(arrayTipoPintura);
		}
		if (listaTipoCambio.size() > 0) {
			arrayTipoCambio = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaTipoCambio);
			arrayTipoCambio
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipoCambio.setAdapter(arrayTipoCambio);
		}

		if (listaCategoria.size() > 0) {
			arrayCategoria = new ArrayAdapter<VeiculoAtributo>(this,
					android.R.layout.simple_spinner_item, listaCategoria);
			arrayCategoria
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicPlacaVermelhaCat.setAdapter(arrayCategoria);
		}

		if (listaMotivoCarroceria.size() > 0) {
			arrayMotivoCarroceria = new ArrayAdapter<MotivoCarroceria>(this,
					android.R.layout.simple_spinner_item, listaMotivoCarroceria);
			arrayMotivoCarroceria
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCarroceriaMotivo.setAdapter(arrayMotivoCarroceria);
		}

		// The motor and cambio reason spinners share one adapter and one list, listaMotivos, so
		// both save MotivoID values from the same table.
		if (listaMotivos.size() > 0) {
			arrayMotivos = new ArrayAdapter<Motivo>(this,
					android.R.layout.simple_spinner_item, listaMotivos);
			arrayMotivos
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicMotorMotivo.setAdapter(arrayMotivos);
			spiVeicNrCambioMotivo.setAdapter(arrayMotivos);

		}

		// Client domain lists are filtered by ClienteDominioTipoId together with the current
		// ClienteId and ProdutoId. Their adapters are bound even when a list is empty.
		ClienteDominioBusiness clienteDominioBll = new ClienteDominioBusiness(this);
		listaRacer = (ArrayList<ClienteDominio>) clienteDominioBll.GetListSpinner(
				"ClienteDominioTipoId=1 and ClienteId="
						+ ClienteId + " and ProdutoId=" + ProdutoId, "Descricao");
		listaType = (ArrayList<ClienteDominio>) clienteDominioBll.GetListSpinner(
				"ClienteDominioTipoId=4 and ClienteId="
						+ ClienteId + " and ProdutoId=" + ProdutoId, "Descricao");
		listaSponsor = (ArrayList<ClienteDominio>) clienteDominioBll.GetListSpinner(
				"ClienteDominioTipoId=3 and ClienteId="
						+ ClienteId + " and ProdutoId=" + ProdutoId, "Descricao");
		listaCarInformation = (ArrayList<ClienteDominio>) clienteDominioBll.GetListSpinner(
				"ClienteDominioTipoId=2 and ClienteId="
						+ ClienteId + " and ProdutoId=" + ProdutoId, "Descricao");

		arrayRacer = new ArrayAdapter<ClienteDominio>(this,
				android.R.layout.simple_spinner_item, listaRacer);
		arrayRacer.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCorrida.setAdapter(arrayRacer);

		arrayType = new ArrayAdapter<ClienteDominio>(this,
				android.R.layout.simple_spinner_item, listaType);
		arrayType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicTipoVistoria.setAdapter(arrayType);

		arraySponsor = new ArrayAdapter<ClienteDominio>(this,
				android.R.layout.simple_spinner_item, listaSponsor);
		arraySponsor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicPatrocinio.setAdapter(arraySponsor);

		arrayCarInformation = new ArrayAdapter<ClienteDominio>(this,
				android.R.layout.simple_spinner_item, listaCarInformation);
		arrayCarInformation
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicEquipe.setAdapter(arrayCarInformation);

		arrayPessoaFisica = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listaPessoaFisica);
		arrayPessoaFisica
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCRLVTipoPessoa.setAdapter(arrayPessoaFisica);

		arrayPasseio = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listaPasseio);
		arrayPasseio
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicPasseio.setAdapter(arrayPasseio);

		// One adapter serves all thirteen yes/no spinners. Only positions are saved, so the entry
		// order here (blank, Sim, Não) is part of the stored data.
		arraySimNao = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listaSimNao);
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

		arrayEstados = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, listaEstados);
		arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCRLVUF.setAdapter(arrayEstados);
	}

	/**
	 * Order matters here. Field rules load first, then spinners are rebuilt and the saved row is
	 * shown, and only after that are mandatory fields and critiques checked, so those checks see
	 * the loaded values. Buttons are then hidden, and a transmitted collection is locked.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Constants.execOnPause = false;

		interpreta = new InterpretaModulos(this, this, Seguimento);

		// The DadosVeiculo rules are kept for both mandatory checks. The second call, for
		// ObservacaoParecerTecnico, does not keep its result.
		CamposRegras = interpreta.HabilitadaCampos("DadosVeiculo", ClienteId, ProdutoId);

		interpreta.HabilitadaCampos("ObservacaoParecerTecnico", ClienteId, ProdutoId);

		populaSppiners();
		preencheDadosVeiculo();

		interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),
				CamposRegras.get("regras"));

		if (campoComFocus.length() > 0) {
			interpreta.posicionaCampoObrigatorio(campoComFocus);
		}
		// Critiques are checked with the second static collection ID, while loading and saving use
		// ColetaID.
		interpreta.verificaCriticas(ColetaIDAllanex, "DadosVeiculo");

		// The lVeicConsultaBin row is visible only for Seguimento 1.
		if (Seguimento == 1)
			lVeicConsultaBin.setVisibility(View.VISIBLE);
		else
			lVeicConsultaBin.setVisibility(View.GONE);

		// The vehicle code row is always hidden. edtVeicCodigo is still filled by dialog 1 and
		// saved by populaVeiculos.
		LinearLayout linearCodVeic = (LinearLayout) linearPai.findViewWithTag("tVeicCodigo");
		linearCodVeic.setVisibility(View.GONE);

		if (Locale.getDefault().getDisplayName().contains("English")) {
			btnOkVeicNrChassi.setVisibility(View.GONE);
			btnOkITCRLVNF.setVisibility(View.GONE);
		}


		btnOkIt.setVisibility(View.GONE);
		btnOkITPlaca.setVisibility(View.GONE);
		btnOkITVeicNrMotor.setVisibility(View.GONE);
		btnOkITCRLVNF.setVisibility(View.GONE);
		btnOkVeicNrChassi.setVisibility(View.GONE);

		// A transmitted collection gets its buttons, date pickers, observation fields, unit number
		// and engine type spinner disabled here, and InterpretaModulos disables the rule-driven
		// fields. The spinner listeners also test TransmitidaSucesso, so they do not re-enable
		// these fields later.
		if (TransmitidaSucesso) {

			btnOkIt.setEnabled(false);
			btnOkITCRLVNF.setEnabled(false);
			btnOkITPlaca.setEnabled(false);
			btnOkITVeicNrMotor.setEnabled(false);
			btnOkVeicBTDecodChassi.setEnabled(false);
			btnOkVeicBTDecodChassi.setEnabled(false);
			btnOkVeicCRLVCidade.setEnabled(false);
			btnOkVeicCRLVNF.setEnabled(false);
			btnOkVeicModelo.setEnabled(false);
			btnOkVeicNrChassi.setEnabled(false);
			btnVeicConsultaBin.setEnabled(false);

			edtObservacoes.setEnabled(false);

			imageVeicCRLVDataEmissao.setEnabled(false);
			imageVeicDataCinto.setEnabled(false);
			imageVeicDataGas.setEnabled(false);
			edtVeicNumUnd.setEnabled(false);

			edtObservacaoMontagem.setEnabled(false);
			edtObservacaoFalha.setEnabled(false);
			edtObservacaoCausaFalha.setEnabled(false);
			edtObservacaoInterna.setEnabled(false);

			spiVeicTipoMotor.setEnabled(false);


			interpreta.DesabilitaCampos("DadosVeiculo", ClienteId, ProdutoId);
		}

		// The help button, the decoder model button and the decoder warning always start hidden.
		// Only PosicionaVeiculoComDecod brings the warning back.
		btnOkInterrogacao.setVisibility(View.GONE);
		btnOkVeicModeloDecod.setVisibility(View.GONE);
		txtVeicInfDecod.setVisibility(View.GONE);

	}

	/**
	 * Reads the eight situation spinners into a ColetaVeiculoSituacao for ColetaID. Each selected
	 * position becomes the AtributoId at that index of the spinner's own list. onPause calls this
	 * only when ProdutoId is 3.
	 */
	protected ColetaVeiculoSituacao populaVeiculoSituacao() {
		ColetaVeiculoSituacao coletaVeiculoSituacao = new ColetaVeiculoSituacao();

		coletaVeiculoSituacao.setColetaId(ColetaID);
		coletaVeiculoSituacao.setEtiquetaETAAssoalhoId(listaEtiquetaAssoalho
				.get(spiGVUEtiquetaAssoalho.getSelectedItemPosition())
				.getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAColunaId(listaEtiquetaColuna.get(
				spiGVUEtiquetaColuna.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAMotorId(listaEtiquetaMotor.get(
				spiGVUEtiquetaMotor.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoParaBriscaId(listaGravacaoParaBrisca
				.get(spiGVUGravacaoParaBrisca.getSelectedItemPosition())
				.getAtributoId());
		coletaVeiculoSituacao
				.setGravacaoVidrosLateraisId(listaGravacaoVidrosLaterais.get(
						spiGVUGravacaoVidrosLaterais.getSelectedItemPosition())
						.getAtributoId());
		coletaVeiculoSituacao
				.setGravacaoVigiaTraseiroId(listaGravacaoVigiaTraseiro.get(
						spiGVUGravacaoVigiaTraseiro.getSelectedItemPosition())
						.getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrChassiId(listaSituacaoNrChassi.get(
				spiGVUSituacaoNrChassi.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrMotorId(listaSituacaoNrMotor.get(
				spiGVUSituacaoNrMotor.getSelectedItemPosition()).getAtributoId());

		return coletaVeiculoSituacao;
	}

	/**
	 * Copies the whole form into a new ColetaVeiculo for ColetaID without touching the database.
	 * onPause saves the result, and the decoder call and dialog 2 receive it as the current
	 * vehicle. Kilometragem is not set here; onPause adds it.
	 */
	protected ColetaVeiculo populaVeiculos() {
		ColetaVeiculo coletaVeiculo = new ColetaVeiculo();

		coletaVeiculo.setColetaID(ColetaID);
		// Identification numbers are upper-cased, while names, model, manufacturer and
		// observations are kept as typed.
		coletaVeiculo.setCRLVNumero(edtVeicCRLVNF.getText().toString().toUpperCase());
		coletaVeiculo.setNotaFiscal(edtVeicNrNF.getText().toString().toUpperCase());
		coletaVeiculo.setRenavamNumero(edtVeicRenavam.getText().toString().toUpperCase());
		coletaVeiculo.setCRLVNome(edtVeicCRLVNome.getText().toString());
		coletaVeiculo.setNrChassi(edtVeicNrChassi.getText().toString().toUpperCase());
		coletaVeiculo.setChassiRemarcado(spiVeicChassiRemarcado.getSelectedItemPosition());
		coletaVeiculo.setNrMotor(edtVeicNrMotor.getText().toString().toUpperCase());
		coletaVeiculo.setMotivoNaoInformadoMotorID(listaMotivos.get(
				spiVeicMotorMotivo.getSelectedItemPosition()).getMotivoID());
		coletaVeiculo.setCRLVTipoPessoaFisica(spiVeicCRLVTipoPessoa
				.getSelectedItemPosition());
		coletaVeiculo.setCRLVCPF_CNPJ(edtVeicCRLVCpf.getText().toString());
		// verificaPlaca runs before the plate is read. The plate is upper-cased and loses every
		// space, so "abc 1234" is saved as "ABC1234".
		verificaPlaca();
		coletaVeiculo.setPlaca(edtVeicPlaca.getText().toString()
				.toUpperCase().replace(" ",""));
		coletaVeiculo.setCombustivelID(listaCombustivel.get(
				spiVeicCombustivel.getSelectedItemPosition()).getAtributoId());

		if (edtVeicCodigo.getText().toString().length() > 0)
			coletaVeiculo.setCodVeiculo(edtVeicCodigo.getText().toString());
		else
			coletaVeiculo.setCodVeiculo("");

		coletaVeiculo.setFabricante(edtVeicFabricante.getText().toString());
		coletaVeiculo.setModelo(edtVeicModelo.getText().toString());
		coletaVeiculo.setAnoFabricacao(edtVeicAnoFab.getText().toString());
		coletaVeiculo.setAnoModelo(edtVeicAnoMod.getText().toString());
		// Saved as the item text, not the position, and restored by text in populateVehicleData.
		coletaVeiculo.setPasseioCarga(arrayPasseio.getItem(spiVeicPasseio.getSelectedItemPosition()).toString());

		// Capacity is parsed as a float and the door count as an int, each with 0 for empty. Text
		// that does not parse throws, and onPause's catch then skips the whole save.
		if (edtVeicCapacidade.getText().toString().length() > 0)
			coletaVeiculo.setCapacidade(Float.parseFloat(edtVeicCapacidade.getText()
					.toString()));
		else
			coletaVeiculo.setCapacidade(0);

		if (edtVeicNrPortas.getText().toString().length() > 0)
			coletaVeiculo.setNrPortas(Integer.parseInt(edtVeicNrPortas.getText().toString()));
		else
			coletaVeiculo.setNrPortas(0);

		// Colour and classification are read through their adapters, which wrap listaCor and
		// listaClassificacao, so the result equals a list lookup at the same position.
		coletaVeiculo.setCorID(arrayCor.getItem(spiVeicCor.getSelectedItemPosition())
				.getAtributoId());
		coletaVeiculo.setClassificacaoId(arrayClassificacao.getItem(
				spiVeicClassificacao.getSelectedItemPosition()).getAtributoId());
		// Dates keep only digits and '/', so spaces or letters typed into them are dropped.
		coletaVeiculo.setDataCintoSeguranca(edtVeicDataCinto.getText().toString()
				.replaceAll("[^0-9/]", ""));
		coletaVeiculo.setDataHomologacaoGas(edtVeicDataGas.getText().toString()
				.replaceAll("[^0-9/]", ""));
		coletaVeiculo.setTipoPinturaID(listaTipoPintura.get(
				spiVeicTipoPintura.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setAlienado(edtVeicAlienado.getText().toString());
		coletaVeiculo.setPlacaVermelha(spiVeicPlacaVermelha
				.getSelectedItemPosition());
		coletaVeiculo.setPlacaVermelhaCategoriaID(listaCategoria.get(
				spiVeicPlacaVermelhaCat.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setCRLVCidadeExpedicao(edtVeicCRLVCidade.getText()
				.toString());
		coletaVeiculo.setCRLVUF(listaEstados.get(spiVeicCRLVUF
				.getSelectedItemPosition()));
		coletaVeiculo.setCRLVDataEmissao(edtVeicCRLVDataEmissao.getText().toString()
				.replaceAll("[^0-9/]", ""));
		coletaVeiculo.setNrCarroceria(edtVeicNrCarroceria.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCarroceriaID(listaMotivoCarroceria.get(
				spiVeicCarroceriaMotivo.getSelectedItemPosition())
				.getMotivoCarroceriaId());
		coletaVeiculo.setNrCambio(edtVeicNrCambio.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCambioID(listaMotivos.get(
				spiVeicNrCambioMotivo.getSelectedItemPosition()).getMotivoID());
		coletaVeiculo.setVeiculoTransformado(spiVeicTransformado
				.getSelectedItemPosition());
		coletaVeiculo.setVeiculoTipoID(listaTipoVeiculo.get(
				spiVeicTipo.getSelectedItemPosition()).getVeiculoTipoID());
		coletaVeiculo.setTipoCambioID(listaTipoCambio.get(
				spiVeicTipoCambio.getSelectedItemPosition()).getAtributoId());

		// Yes/no answers are saved as spinner positions: 0 for blank, 1 for Sim and 2 for Não.
		coletaVeiculo.setKMAte80000(spiVeicKMAte80000.getSelectedItemPosition());
		coletaVeiculo.setRevisoesEmDia(spiVeicRevisoesEmDia
				.getSelectedItemPosition());
		coletaVeiculo.setAte5Anos(spiVeicAte5Anos.getSelectedItemPosition());
		coletaVeiculo.setChaveRoda(spiVeicChaveRoda.getSelectedItemPosition());
		coletaVeiculo.setEstepe(spiVeicEstepe.getSelectedItemPosition());
		coletaVeiculo.setExtintor(spiVeicExtintor.getSelectedItemPosition());
		coletaVeiculo.setMacaco(spiVeicMacaco.getSelectedItemPosition());
		coletaVeiculo.setTriangulo(spiVeicTriangulo.getSelectedItemPosition());

		coletaVeiculo.setObservacao(edtObservacoes.getText().toString());
		// Carries the decoder status of the current session. onPause resets the field after
		// saving.
		coletaVeiculo.setStatusDecodificador(StatusDecodificador);

		coletaVeiculo.setPadraoNrMotor(spiVeicPadraoNrMotor
				.getSelectedItemPosition());
		coletaVeiculo.setNotaFiscalMotor(spiVeicNotaFiscalMotor
				.getSelectedItemPosition());


		// The carroceria model is always saved as 0.
		coletaVeiculo.setCarroceriaModeloId(0);

		coletaVeiculo.setTipoMotorID(listaTipoMotor.get(
				spiVeicTipoMotor.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setTipoEixoId(listaTipoEixo.get(
				spiVeicTipoEixo.getSelectedItemPosition()).getAtributoId());

		// Client domain choices are saved by ClienteDominioId through the adapters over the
		// matching lists. An empty list leaves no valid position to read.
		coletaVeiculo.setRacerId(arrayRacer.getItem(spiVeicCorrida
				.getSelectedItemPosition()).getClienteDominioId());
		coletaVeiculo.setSponsorId(arraySponsor.getItem(
				spiVeicPatrocinio.getSelectedItemPosition()).getClienteDominioId());
		coletaVeiculo.setCarInformationId(arrayCarInformation.getItem(
				spiVeicEquipe.getSelectedItemPosition()).getClienteDominioId());
		coletaVeiculo.setTypeId(arrayType.getItem(
				spiVeicTipoVistoria.getSelectedItemPosition())
				.getClienteDominioId());

		coletaVeiculo.setNumeroUnidade(edtVeicNumUnd.getText().toString());

		coletaVeiculo.setObservacaoMontagem(edtObservacaoMontagem.getText().toString());
		coletaVeiculo.setObservacaoFalha(edtObservacaoFalha.getText().toString());
		coletaVeiculo.setObservacaoCausaFalha(edtObservacaoCausaFalha.getText().toString());
		coletaVeiculo.setObservacaoInterna(edtObservacaoInterna.getText().toString());

		return coletaVeiculo;
	}

	/**
	 * Saves on every pause. It first warns about missing mandatory fields without blocking the
	 * save, then builds the row with the kilometre count and inserts or updates it; for ProdutoId
	 * 3 it also saves the situation row. Any exception is logged and skips the rest of the save.
	 * The decoder status is reset in every case.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		try {

			InterpretaModulos interpreta = new InterpretaModulos(this, this, Seguimento);

			String retorno = interpreta
					.verificaCamposObrigatorios(
							CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));

			// The check's text is shown as a toast only when it is longer than 2 characters;
			// shorter text is treated as nothing to report.
			if (retorno.length() > 2)
				biblio.mensToast(retorno, true);
			
			ColetaVeiculo coletaVeiculos_ = new ColetaVeiculo();
			coletaVeiculos_ = populaVeiculos();
			// Kilometragem is not part of populaVeiculos, so it is set here. Empty means 0, and
			// non-numeric text throws into the catch.
			if (edtVeicKM.getText().toString().length() > 0)
				coletaVeiculos_.setKilometragem(Integer.parseInt(edtVeicKM
						.getText().toString()));
			else
				coletaVeiculos_.setKilometragem(0);

			ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(
					this);
			// isUpdate is set only by preencheDadosVeiculo when it finds or inserts a row. After a
			// first Insert, the next onResume finds that row and later pauses switch to Update.
			if (!isUpdate) {

				// An Insert happens only while no row has been found or created during this
				// activity's life; see isUpdate.
				coletaVeiculoBusiness.Insert(coletaVeiculos_);

			} else {
				coletaVeiculoBusiness.Update(coletaVeiculos_, "ColetaId="
						+ ColetaID);

			}

			// The situation row is saved through Save keyed by ColetaID, with no separate insert
			// or update decision.
			if (ProdutoId==3) {
				ColetaVeiculoSituacao coletaVeiculossituacao_=new ColetaVeiculoSituacao();
				ColetaVeiculoSituacaoBusiness coletaVeiculossituacaobll= new ColetaVeiculoSituacaoBusiness(this);
				coletaVeiculossituacao_=populaVeiculoSituacao();
				coletaVeiculossituacaobll
						.Save(coletaVeiculossituacao_, ColetaID);
			}
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
			logger.error(e.getMessage(), e);
		}


		StatusDecodificador = "";

	}

	/**
	 * Fills the form for ColetaID. With a saved vehicle row, it restores the situation spinners
	 * (ProdutoId 3) and all fields. Without one, it copies the non-empty values of the MarcacaoVP
	 * record found by NrSolicitacao. If DadosGerais.referenceID is not 0, it also copies the
	 * vehicle row of the collection linked to that reference into a new row for ColetaID.
	 */
	@SuppressWarnings("deprecation")
	private void preencheDadosVeiculo() {

		ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
		ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaId='"
				+ ColetaID + "'");

		// The key is written quoted here, while onPause's Update uses it unquoted.
		if (coletaVeiculo != null) {
			
			if(ProdutoId==3){
					ColetaVeiculoSituacao coleta = new ColetaVeiculoSituacao();
					ColetaVeiculoSituacaoBusiness coletaVeiculossituacaobll = new ColetaVeiculoSituacaoBusiness(this);
					coleta = (ColetaVeiculoSituacao) coletaVeiculossituacaobll
							.GetById("ColetaId=" + ColetaID);

					if(coleta!=null){
						// Each loop compares IDs as strings and does not stop at the first hit.
						// With duplicate IDs the last match wins, and with no match the spinner
						// keeps the first item set by its new adapter.
						for (int i = 0; i < listaEtiquetaMotor.size(); i++) {
							if (biblio.comparaString(String.valueOf(listaEtiquetaMotor
									.get(i).getAtributoId()), String.valueOf(coleta
									.getEtiquetaETAMotorId())))
								spiGVUEtiquetaMotor.setSelection(i);
						}
						for (int i = 0; i < listaEtiquetaAssoalho.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaEtiquetaAssoalho
									.get(i).getAtributoId()), String.valueOf(coleta
									.getEtiquetaETAAssoalhoId())))
								spiGVUEtiquetaAssoalho.setSelection(i);
						}
						for (int i = 0; i < listaEtiquetaColuna.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaEtiquetaColuna
									.get(i).getAtributoId()), String.valueOf(coleta
									.getEtiquetaETAColunaId())))
								spiGVUEtiquetaColuna.setSelection(i);

						}

						for (int i = 0; i < listaGravacaoParaBrisca.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaGravacaoParaBrisca
									.get(i).getAtributoId()), String.valueOf(coleta
									.getGravacaoParaBriscaId())))
								spiGVUGravacaoParaBrisca.setSelection(i);
						}

						for (int i = 0; i < listaGravacaoVidrosLaterais.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaGravacaoVidrosLaterais
									.get(i).getAtributoId()), String.valueOf(coleta
									.getGravacaoVidrosLateraisId())))
								spiGVUGravacaoVidrosLaterais.setSelection(i);
						}

						for (int i = 0; i < listaGravacaoVigiaTraseiro.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaGravacaoVigiaTraseiro
									.get(i).getAtributoId()), String.valueOf(coleta
									.getGravacaoVigiaTraseiroId())))
								spiGVUGravacaoVigiaTraseiro.setSelection(i);
						}

						for (int i = 0; i < listaSituacaoNrChassi.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaSituacaoNrChassi
									.get(i).getAtributoId()), String.valueOf(coleta
									.getSituacaoNrChassiId())))
								spiGVUSituacaoNrChassi.setSelection(i);
						}

						for (int i = 0; i < listaSituacaoNrMotor.size(); i++) {

							if (biblio.comparaString(String.valueOf(listaSituacaoNrMotor
									.get(i).getAtributoId()), String.valueOf(coleta
									.getSituacaoNrMotorId())))
								spiGVUSituacaoNrMotor.setSelection(i);
						}
					}
			}
			
			// isUpdate is set on this branch. The copied-vehicle path below also sets it after
			// inserting a row.
			populateVehicleData(coletaVeiculo);
			isUpdate = true;

		} else {

			// The fallback reads only the MarcacaoVP record and writes nothing for it. A row is
			// created here only through the linked-collection copy below; otherwise the first row
			// is inserted by onPause.
			MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
			MarcacaoVP marcaoVp = new MarcacaoVP();

			marcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao='"
					+ NrSolicitacao + "'");

			// Only non-empty values are copied, so fields the record lacks stay blank instead of
			// receiving empty text.
			if (marcaoVp != null) {
				if(marcaoVp.getChassi().length()>0)
					edtVeicNrChassi.setText(marcaoVp.getChassi());

				if(marcaoVp.getAnoModelo().length()>0)
					edtVeicAnoMod.setText(marcaoVp.getAnoModelo());

				if(marcaoVp.getAnoFabricacao().length()>0)
					edtVeicAnoFab.setText(marcaoVp.getAnoFabricacao());
				
				if(marcaoVp.getDsVeiculo().length()>0)
					edtVeicModelo.setText(marcaoVp.getDsVeiculo());
				
				if(marcaoVp.getFabricante().length()>0)
					edtVeicFabricante.setText(marcaoVp.getFabricante());
				
				if(marcaoVp.getRamProponente().length()>0)
					edtVeicNumUnd.setText(marcaoVp.getRamProponente());

				marcaoVp.getPlaca().length();

				// A non-zero referenceID looks up the Coleta row whose ColetaSemSolicitacao equals
				// it, and then that collection's vehicle row.
				if (DadosGerais.referenceID != 0) {
					ColetaBusiness coletaBll = new ColetaBusiness(this);
					Coleta coleta = new Coleta();
					coleta = (Coleta) coletaBll
							.GetById("ColetaSemSolicitacao="
									+ DadosGerais.referenceID);

					if (coleta != null) {
						ColetaVeiculo coletaVeiculos_ = new ColetaVeiculo();
						ColetaVeiculoBusiness coletaVeiculoB = new ColetaVeiculoBusiness(
								this);
						coletaVeiculos_ = (ColetaVeiculo) coletaVeiculoB
								.GetById("ColetaID = '" + coleta.getColetaID()
										+ "'");

						if (coletaVeiculos_ != null) {
							ColetaVeiculo coletaVeiculos__ = new ColetaVeiculo();
							coletaVeiculos__ = coletaVeiculos_;
							// The three date fields are converted with
							// Utils.formateDateReceiveJSON before the copy is given the current
							// ColetaID, inserted and shown.
							coletaVeiculos__.setDataCintoSeguranca(Utils.formateDateReceiveJSON(coletaVeiculos_
									.getDataCintoSeguranca()));
							coletaVeiculos__.setCRLVDataEmissao(Utils.formateDateReceiveJSON(coletaVeiculos_
									.getCRLVDataEmissao()));
							coletaVeiculos__.setDataHomologacaoGas(Utils.formateDateReceiveJSON(coletaVeiculos_
									.getDataHomologacaoGas()));
							coletaVeiculos__.setColetaID(ColetaID);
							coletaVeiculoBusiness.Insert(coletaVeiculos__);
							isUpdate = true;
							populateVehicleData(coletaVeiculos__);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the lookup dialogs by id: 1 lists listaVeiculos, 2 the decoder rows and 3 the cities,
	 * while any other id gives null. Each click handler removes its dialog, so the next showDialog
	 * for that id rebuilds it from the current list instead of reusing a cached dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case 1:
			lvaGenerico adaptador;

			adaptador = new lvaGenerico(getApplicationContext(),
					R.layout.lst_simples, listaVeiculos, mSections);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.str_label_vehicles)).setAdapter(adaptador,
					new DialogInterface.OnClickListener() {
						// The field updates are posted back to the UI thread from a short-lived
						// thread. which is final so the runnable can read index which of
						// listaVeiculos when it runs.
						public void onClick(DialogInterface dialog, final int which) {
							Thread _trd1 = new Thread() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											edtVeicModelo.setText(listaVeiculos
													.get(which).getModelo());
											edtVeicFabricante
													.setText(listaVeiculos.get(which)
															.getFabricante());
											edtVeicCodigo.setText(String.valueOf(listaVeiculos.get(which)
													.getVeiculoId()));
										}
									});
								}
							};
							_trd1.start();

							// Runs right after the thread starts, so the dialog can close before
							// the fields are filled.
							removeDialog(1);
						}
					});

			Dialog dialog = builder.create();
			return dialog;

		case 2:

			// The decoder adapter also receives a fresh populaVeiculos snapshot of the form. A
			// click on a decoder row only closes the list.
			lvaDecodificadorChassi adapterDecod = new lvaDecodificadorChassi(
					getApplicationContext(), R.layout.lst_simples,
					listaDecodificador, populaVeiculos());

			builder = new AlertDialog.Builder(this);
			builder.setTitle("Chassi: " + edtVeicNrChassi.getText().toString())
					.setAdapter(adapterDecod,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										final int which) {
									removeDialog(2);
								}
							});

			dialog = builder.create();
			return dialog;

		case 3:
			lvaCidades adapterCidades = new lvaCidades(
					getApplicationContext(), R.layout.lst_simples, listaCidades);

			builder = new AlertDialog.Builder(this);
			builder.setTitle("Cidades").setAdapter(adapterCidades,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								final int which) {
							Thread _trd1 = new Thread() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The chosen city's text is copied into the CRLV city
											// field on the UI thread.
											edtVeicCRLVCidade
													.setText(listaCidades
															.get(which)
															.toString());
										}
									});
								}
							};
							_trd1.start();
							removeDialog(3);
						}
					});

			dialog = builder.create();
			return dialog;
		default:
			return null;
		}
	}

	/**
	 * Removing the dialog here detaches it from the activity's managed dialogs before it is shown.
	 * The next showDialog for the same id, even after a close without a click, therefore calls
	 * onCreateDialog again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// falls through on purpose: each id removes itself and every later dialog
		switch (id) {
		case 1:
			removeDialog(1);
		case 2:
			removeDialog(2);
		case 3:
			removeDialog(3);
		case 4:
			removeDialog(4);
			break;
		}
	}

	/**
	 * Runs the lookup chosen by DIALOG_PESQUISA on a new thread behind a progress dialog. The
	 * result goes into the matching list field, and the dialog with the same id opens on the UI
	 * thread.
	 */
	public void pesquisa() {
		if (DIALOG_PESQUISA == 4)
			pd = ProgressDialog.show(
					this,
					getResources().getString(R.string.str_alert_wait),
					"Consultando", true, false);
		else
			pd = ProgressDialog
					.show(this,
							getResources().getString(
									R.string.str_alert_searching),
							getResources().getString(R.string.str_alert_wait),
							true, false);

		// The progress dialog is shown non-cancelable and then made cancelable, so Back can close
		// it. Nothing stops the worker when that happens.
		pd.setCancelable(true);
		new Thread() {
			public void run() {
				// The worker thread prepares a Looper for the work done on it. Toasts and dialogs
				// are posted to the UI thread, and the loop at the end is quit before it starts,
				// so the thread ends.
				Looper.prepare();

				ServiceWCF wcf = new ServiceWCF(DadosVeiculos.this);

				switch (DIALOG_PESQUISA) {
				case 1:

					String OrderBy = "MODELO ASC";

					// The model text is split on single spaces. "A B 1.0" gives three words, while
					// a double space produces an empty word between them.
					String[] whereSplit = edtVeicModelo.getText().toString()
							.split(" ");
					VeiculosBusiness veiculoBusiness = new VeiculosBusiness(DadosVeiculos.this,"tblVeiculo.db", "TBLVEICULO");
					// ProdutoId 1 and 2 also pass the typed fabrication and model years; every
					// other product searches by words only.
					if (ProdutoId == 1 || ProdutoId == 2) {
						listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness
								.GetListDecodificador(OrderBy, whereSplit,edtVeicAnoFab.getText().toString(),edtVeicAnoMod.getText().toString());
					} else {
						listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetList(OrderBy, whereSplit);
					}

					if (listaVeiculos.size() > 0)
						exibeLista = true;
					else
						exibeLista = false;

					if (exibeLista)
						runOnUiThread(new Runnable() {
							public void run() {
								showDialog(DIALOG_PESQUISA);
							}
						});

					break;

				// The decoder receives the current form, NrColeta, ProdutoId and ColetaID. An
				// empty answer sets StatusDecodificador to "D", which the next onPause saves, and
				// shows a no-records toast instead of the dialog.
				case 2:
					listaDecodificador = wcf.BuscarDecodificadorChassi(
							populaVeiculos(), NrColeta, ProdutoId, ColetaID);

					if (listaDecodificador.size() > 0)
						exibeLista = true;
					else {
						StatusDecodificador = "D";
						runOnUiThread(new Runnable() {
							public void run() {
								biblio.mensToast(
									getResources()
											.getString(
													R.string.str_alert_no_records),
									true);
							}
						});
						exibeLista = false;
					}

					if (exibeLista)
						runOnUiThread(new Runnable() {
							public void run() {
								showDialog(DIALOG_PESQUISA);
							}
						});

					break;

				case 3:
					// The city search sends the selected state text and the typed name. Zero
					// matches give a toast, exactly one is written straight into the field, and
					// two or more open dialog 3.
					listaCidades = new ArrayList<String>();

					listaCidades = wcf.BuscarCidade(arrayEstados.getItem(
							spiVeicCRLVUF.getSelectedItemPosition())
							.toString(),
							edtVeicCRLVCidade.getText().toString());

					// The result is handled on the UI thread through another short-lived thread.
					// That handler decides exibeLista itself, independently of the worker's final
					// reset.
					Thread _trd2 = new Thread() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									exibeLista = false;
									if (listaCidades.size() == 0)
										biblio.mensToast(
												getResources()
														.getString(
																R.string.str_alert_no_records),
												true);
									else if (listaCidades.size() == 1) {
										edtVeicCRLVCidade.setText(listaCidades
												.get(0).toString());
									} else
										exibeLista = true;

									if (exibeLista)
										showDialog(DIALOG_PESQUISA);
								}
							});
						}
					};
					_trd2.start();

					break;
				}

				// Dismissal of the progress dialog is posted to the UI thread whatever the lookup
				// returned, including an empty result.
				AtualizaTela(true);
				exibeLista = false;
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * handler belongs to the main thread, so the dismissal runs there even though the pesquisa
	 * worker calls this.
	 */
	private void AtualizaTela(boolean exibeMensagem) {
		handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
			}
		});
	}

	protected boolean validaPlaca()
	{
		return true;
	}

	protected boolean validaNrMotor() {
		return true;
	}

	protected boolean validaChassi() {

		return true;
	}

	protected boolean validaChassi2() {
		return true;
	}

	protected boolean validaRenavam() {
		return true;
	}

	protected void verificaPlaca() {

	}

	/**
	 * Shows a validation message at once and returns its builder. Closing it posts a step to
	 * mHandler that moves the user back to the field the message is about.
	 */
	protected AlertDialog.Builder onCreateDialog(String msg, final TextView control,
			final int inputType) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Valida\ufffd\ufffdo:");

		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("Fechar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								
								// Switches the static tabhost of the ui Coleta class to the
								// DadosVeiculo tab. The control then gets the given input type,
								// the soft keyboard is forced open and the control takes focus.
								br.com.allanex.smartapp.ui.Coleta.tabhost.setCurrentTabByTag("DadosVeiculo");
								
								control.setInputType(inputType);
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.showSoftInput(control, InputMethodManager.SHOW_FORCED);
								control.requestFocus();
							}
						});

					}
				});

		alertDialog.show();

		return alertDialog;
	}

	/**
	 * When finalizar is false, leaving is delegated to biblio's confirmation dialog instead of
	 * finishing directly.
	 */
	@Override
	public void onBackPressed()
    {
		if (finalizar) {
			finish();

		} else {
			biblio.dialogConfirmeRetornoLaudo(this);
		}
    }

	/**
	 * Writes a ColetaVeiculo into the form and refreshes the cached numbers and the decoder
	 * status. It serves both the saved row and the row copied from a linked collection. Everything
	 * runs in one try, so an exception such as toUpperCase or length on a null value stops the
	 * filling at that point. The remaining fields stay as they were, and the message is logged
	 * under TAG.
	 */
	public void populateVehicleData(ColetaVeiculo coletaVeiculos__) {
		try {

			// These four copies are null-guarded, and the same fields are written again further
			// down.
			if (coletaVeiculos__.getNrChassi() != null)
				edtVeicNrChassi.setText(coletaVeiculos__.getNrChassi());

			if (coletaVeiculos__.getAnoModelo() != null)
				edtVeicAnoMod.setText(coletaVeiculos__.getAnoModelo());

			if (coletaVeiculos__.getModelo() != null)
				edtVeicModelo.setText(coletaVeiculos__.getModelo());

			if (coletaVeiculos__.getFabricante() != null)
				edtVeicFabricante.setText(coletaVeiculos__.getFabricante());

			// A stored "0" for the NF or CRLV number shows as an empty field.
			if(biblio.comparaString(coletaVeiculos__.getNotaFiscal(),"0"))
				edtVeicNrNF.setText("");
			else
				edtVeicNrNF.setText(coletaVeiculos__.getNotaFiscal().toUpperCase());

			if(biblio.comparaString(coletaVeiculos__.getCRLVNumero(),"0"))
				edtVeicCRLVNF.setText("");
			else
			    edtVeicCRLVNF.setText(coletaVeiculos__.getCRLVNumero().toUpperCase());

			edtVeicRenavam.setText(coletaVeiculos__.getRenavamNumero().toUpperCase());
			edtVeicCRLVNome.setText(coletaVeiculos__.getCRLVNome());
			edtVeicNrChassi.setText(coletaVeiculos__.getNrChassi().toUpperCase());

			if (coletaVeiculos__.getChassiRemarcado() > 0)
				spiVeicChassiRemarcado.setSelection(coletaVeiculos__.getChassiRemarcado());

			// setText fires the text watchers, so regraCamposMotivos runs for the CRLV, motor,
			// cambio and carroceria numbers while the form is filled. A saved motor number
			// therefore resets its reason spinner before the loop below runs.
			edtVeicNrMotor.setText(coletaVeiculos__.getNrMotor().toUpperCase());


			// Restores the motor reason by MotivoID within listaMotivos, the list that also backs
			// the cambio reason spinner.
			for (int i = 0; i < listaMotivos.size(); i++) {

				if (biblio.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()),
						String.valueOf(coletaVeiculos__.getMotivoNaoInformadoMotorID())))
					spiVeicMotorMotivo.setSelection(i);
			}

			// Person type is restored by position directly, mirroring how populaVeiculos saved it.
			spiVeicCRLVTipoPessoa.setSelection(coletaVeiculos__.getCRLVTipoPessoaFisica());
			edtVeicCRLVCpf.setText(coletaVeiculos__.getCRLVCPF_CNPJ());
			edtVeicPlaca.setText(coletaVeiculos__.getPlaca().toUpperCase());

			for (int i = 0; i < listaCombustivel.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaCombustivel.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getCombustivelID())))
					spiVeicCombustivel.setSelection(i);
			}

			for (int i = 0; i < listaSponsor.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaSponsor.get(i).getClienteDominioId()),
						String.valueOf(coletaVeiculos__.getSponsorId())))
					spiVeicPatrocinio.setSelection(i);
			}

			for (int i = 0; i < listaRacer.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaRacer.get(i).getClienteDominioId()),
						String.valueOf(coletaVeiculos__.getRacerId())))
					spiVeicCorrida.setSelection(i);
			}

			for (int i = 0; i < listaCarInformation.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaCarInformation.get(i).getClienteDominioId()),
						String.valueOf(coletaVeiculos__.getCarInformationId())))
					spiVeicEquipe.setSelection(i);
			}

			for (int i = 0; i < listaType.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaType.get(i).getClienteDominioId()),
						String.valueOf(coletaVeiculos__.getTypeId())))
					spiVeicTipoVistoria.setSelection(i);
			}

			// The stored code goes through String.valueOf into the hidden code field, which
			// populaVeiculos saves back as text.
			edtVeicCodigo.setText(String.valueOf(coletaVeiculos__.getCodVeiculo()));

			try {
				edtVeicFabricante.setText(coletaVeiculos__.getFabricante());
			} catch (Exception e) {
			}
			edtVeicModelo.setText(coletaVeiculos__.getModelo());
			edtVeicAnoFab.setText(coletaVeiculos__.getAnoFabricacao());
			edtVeicAnoMod.setText(coletaVeiculos__.getAnoModelo());
			// getPosition searches arrayPasseio's list for the saved text and gives -1 when the
			// text is absent.
			spiVeicPasseio.setSelection(arrayPasseio.getPosition(coletaVeiculos__
					.getPasseioCarga()));
			edtObservacoes.setText(coletaVeiculos__.getObservacao());

			edtVeicNumUnd.setText(coletaVeiculos__.getNumeroUnidade());

			edtObservacaoMontagem.setText(coletaVeiculos__.getObservacaoMontagem());
			edtObservacaoFalha.setText(coletaVeiculos__.getObservacaoFalha());
			edtObservacaoCausaFalha.setText(coletaVeiculos__.getObservacaoCausaFalha());
			edtObservacaoInterna.setText(coletaVeiculos__.getObservacaoInterna());

			for (int i = 0; i < listaTipoMotor.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaTipoMotor.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getTipoMotorID())))
					spiVeicTipoMotor.setSelection(i);
			}

			for (int i = 0; i < listaTipoEixo.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaTipoEixo.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getTipoEixoId())))
					spiVeicTipoEixo.setSelection(i);
			}

			// Each cached number becomes "0" for an empty value and the upper-cased value
			// otherwise. A null value throws here and ends the filling.
			if (coletaVeiculos__.getRenavamNumero().length() == 0)
				sRenavam = "0";
			else
				sRenavam = coletaVeiculos__.getRenavamNumero().toUpperCase();

			if (coletaVeiculos__.getNrChassi().length() == 0)
				sChassi = "0";
			else
				sChassi = coletaVeiculos__.getNrChassi().toUpperCase();

			if (coletaVeiculos__.getNrMotor().length() == 0)
				sNrMotor = "0";
			else
				sNrMotor = coletaVeiculos__.getNrMotor().toUpperCase();

			if (coletaVeiculos__.getPlaca().length() == 0)
				sPlaca = "0";
			else
				sPlaca = coletaVeiculos__.getPlaca().toUpperCase();

			// Capacity 0 shows as empty. Otherwise the float text loses a trailing ".0", so 1500.0
			// shows as "1500" and 2.5 stays "2.5".
			if(coletaVeiculos__.getCapacidade()==0)
				edtVeicCapacidade.setText("");
			else
				edtVeicCapacidade.setText(String.valueOf(coletaVeiculos__.getCapacidade()).replaceAll("\\.0$",""));

			if (coletaVeiculos__.getNrPortas()==0)
				edtVeicNrPortas.setText("");
			else
				edtVeicNrPortas.setText(String.valueOf(coletaVeiculos__.getNrPortas()));

			// Reloads the decoder status, so the next onPause writes back the stored value instead
			// of an empty one.
			StatusDecodificador = coletaVeiculos__.getStatusDecodificador();

			for (int i = 0; i < listaCor.size(); i++) {

				if (biblio.comparaString(String.valueOf(listaCor.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getCorID())))
					spiVeicCor.setSelection(i);
			}
			for (int i = 0; i < listaTipoPintura.size(); i++) {

				if (biblio.comparaString(String.valueOf(listaTipoPintura.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getTipoPinturaID())))
					spiVeicTipoPintura.setSelection(i);
			}
			for (int i = 0; i < listaClassificacao.size(); i++) {

				if (biblio.comparaString(String.valueOf(listaClassificacao.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getClassificacaoId())))
					spiVeicClassificacao.setSelection(i);
			}

			edtVeicAlienado.setText(coletaVeiculos__.getAlienado());
			edtVeicDataCinto.setText(coletaVeiculos__.getDataCintoSeguranca());
			edtVeicDataGas.setText(coletaVeiculos__.getDataHomologacaoGas());

			spiVeicPlacaVermelha.setSelection(coletaVeiculos__.getPlacaVermelha());

			for (int i = 0; i < listaCategoria.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaCategoria.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getPlacaVermelhaCategoriaID())))
					spiVeicPlacaVermelhaCat.setSelection(i);
			}

			edtVeicCRLVCidade.setText(coletaVeiculos__.getCRLVCidadeExpedicao());

			for (int i = 0; i < listaEstados.size(); i++) {

				if (biblio.comparaString(String.valueOf(listaEstados.get(i).toString()),
						String.valueOf(coletaVeiculos__.getCRLVUF())))
					spiVeicCRLVUF.setSelection(i);
			}

			edtVeicCRLVDataEmissao.setText(coletaVeiculos__.getCRLVDataEmissao());
			edtVeicNrCarroceria.setText(coletaVeiculos__.getNrCarroceria());

			for (int i = 0; i < listaMotivoCarroceria.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaMotivoCarroceria.get(i).getMotivoCarroceriaId()),
						String.valueOf(coletaVeiculos__.getMotivoNaoInformadoCarroceriaID())))
					spiVeicCarroceriaMotivo.setSelection(i);
			}

			edtVeicNrCambio.setText(coletaVeiculos__.getNrCambio());
			for (int i = 0; i < listaMotivos.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()),
						String.valueOf(coletaVeiculos__.getMotivoNaoInformadoCambioID())))
					spiVeicNrCambioMotivo.setSelection(i);
			}
			for (int i = 0; i < listaTipoCambio.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaTipoCambio.get(i).getAtributoId()),
						String.valueOf(coletaVeiculos__.getTipoCambioID())))
					spiVeicTipoCambio.setSelection(i);
			}
			spiVeicTransformado.setSelection(coletaVeiculos__.getVeiculoTransformado());

			for (int i = 0; i < listaTipoVeiculo.size(); i++) {
				if (biblio.comparaString(String.valueOf(listaTipoVeiculo.get(i).getVeiculoTipoID()),
						String.valueOf(coletaVeiculos__.getVeiculoTipoID())))
					spiVeicTipo.setSelection(i);
			}
			// A kilometre count of 0 shows as empty, which matches onPause saving an empty field
			// as 0.
			if(coletaVeiculos__.getKilometragem()==0)
				edtVeicKM.setText("");
			else
				edtVeicKM.setText(String.valueOf(coletaVeiculos__.getKilometragem()));

			// Yes/no answers are restored only when above 0, so a stored 0 leaves the spinner on
			// the blank first entry set by its new adapter.
			if (coletaVeiculos__.getKMAte80000() > 0)
				spiVeicKMAte80000.setSelection(coletaVeiculos__.getKMAte80000());

			if (coletaVeiculos__.getRevisoesEmDia() > 0)
				spiVeicRevisoesEmDia.setSelection(coletaVeiculos__
						.getRevisoesEmDia());

			if (coletaVeiculos__.getAte5Anos() > 0)
				spiVeicAte5Anos.setSelection(coletaVeiculos__.getAte5Anos());

			if (coletaVeiculos__.getChaveRoda() > 0)
				spiVeicChaveRoda.setSelection(coletaVeiculos__.getChaveRoda());

			if (coletaVeiculos__.getEstepe() > 0)
				spiVeicEstepe.setSelection(coletaVeiculos__.getEstepe());

			if (coletaVeiculos__.getExtintor() > 0)
				spiVeicExtintor.setSelection(coletaVeiculos__.getExtintor());

			if (coletaVeiculos__.getMacaco() > 0)
				spiVeicMacaco.setSelection(coletaVeiculos__.getMacaco());

			if (coletaVeiculos__.getTriangulo() > 0)
				spiVeicTriangulo.setSelection(coletaVeiculos__.getTriangulo());
			if (coletaVeiculos__.getPadraoNrMotor() > 0)
				spiVeicPadraoNrMotor.setSelection(coletaVeiculos__
						.getPadraoNrMotor());

			if (coletaVeiculos__.getNotaFiscalMotor() > 0)
				spiVeicNotaFiscalMotor.setSelection(coletaVeiculos__
						.getNotaFiscalMotor());


		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

}
