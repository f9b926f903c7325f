/*
 * Edits the vehicle part of a retail inspection record. It loads the saved row, or prefills from
 * the scheduling record for the request number. Plate, chassis and engine number must each be
 * typed twice to confirm them, and the screen is saved back on every onPause. The lookup button
 * saves and transmits the record, then asks the remote service for vehicle history.
 * posicionaInfCheckAuto parses the stored JSON/XML result into fields that AtualizaTela copies
 * onto the views on the main thread, and an auction table appears when any auction item has real
 * content. ProdutoId 8 switches to an engine-report layout with four yes/no identification
 * answers, and ProdutoId 9 hides the lookup button.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.CarroceriaModeloBusiness;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.CarroceriaModelo;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo_varejo)
public class DadosVeiculosVarejoActivity extends RoboActivity {

	private static final String TAG = DadosVeiculosVarejoActivity.class.getSimpleName();

	/**
	 * Local record key used by every read and write on this screen, in the ColetaID/ColetaId
	 * filters; parsed from a string extra in onCreate.
	 */
	public int ColetaID = 0;
	/**
	 * Passed to interpreta.verificaCriticas in onResume; also parsed from a string extra,
	 * defaulting to 0.
	 */
	public int ColetaIDAllanex = 0;
	@InjectView(R.id.lMain)
	LinearLayout linearPai;

	@InjectView(R.id.btnBuscarDadosCliente)
	Button btnBuscarDadosCliente;

	@InjectView(R.id.btnVeicConsultaBin)
	Button btnVeicConsultaBin;
	private final ArrayList<String> listaCrvlNf = new ArrayList<String>();
	private final ArrayList<String> listaSimNao = new ArrayList<String>();
	/**
	 * The selected position in this list is what gets stored as TipoPessoa (0 blank, 1 Fisica, 2
	 * Juridica), and btnBuscarDadosCliente and preencheDadosVeiculo select by the same positions.
	 */
	private final ArrayList<String> listaPessoaFisica = new ArrayList<String>();
	/**
	 * TipoKm is likewise stored as the position: 0 none, 1 Km, 2 Milhas.
	 */
	private final ArrayList<String> listaTipoQuilometragem = new ArrayList<String>();
	public static Integer Teste = 0;

	@InjectView(R.id.edtVeicAnoFab)
	EditText edtVeicAnoFab;

	@InjectView(R.id.edtVeicAnoMod)
	EditText edtVeicAnoMod;

	@InjectView(R.id.edtVeicCpfCnpj)
	EditText edtVeicCpfCnpj;

	@InjectView(R.id.edtVeicCRLV)
	EditText edtVeicCRLV;

	@InjectView(R.id.edtVeicKmMotor)
	EditText edtVeicKmMotor;

	@InjectView(R.id.edtVeicNrChassi)
	EditText edtVeicNrChassi;

	@InjectView(R.id.edtVeicNrMotor)
	EditText edtVeicNrMotor;

	@InjectView(R.id.edtVeicPlaca)
	EditText edtVeicPlaca;

	@InjectView(R.id.edtVeicProprietario)
	EditText edtVeicProprietario;

	@InjectView(R.id.edtObservacoes)
	EditText edtVeicObservacao;

	@InjectView(R.id.edtVeicRenavam)
	EditText edtVeicRenavam;

	@InjectView(R.id.edtModelo)
	EditText edtModelo;

	@InjectView(R.id.edtFabricante)
	EditText edtFabricante;

	@InjectView(R.id.edtVeicCodCheckauto)
	EditText edtVeicCodCheckauto;

	@InjectView(R.id.txtFabricante)
	TextView txtFabricante;

	@InjectView(R.id.txtModelo)
	TextView txtModelo;

	@InjectView(R.id.spiVeicCRLVUF)
	Spinner spiVeicCRLVUF;

	@InjectView(R.id.spiVeicTipoCarroceria)
	Spinner spiVeicTipoCarroceria;

	@InjectView(R.id.spiTipoQuilometragem)
	Spinner spiTipoQuilometragem;

	@InjectView(R.id.lVeicCRLVUF)
	LinearLayout lVeicCRLVUF;

	@InjectView(R.id.lNrChassiLaudoMotor)
	LinearLayout lNrChassiLaudoMotor;

	@InjectView(R.id.lNrMotorLaudoMotor)
	LinearLayout lNrMotorLaudoMotor;

	@InjectView(R.id.lCamposModuloLaudoMotor)
	LinearLayout lCamposModuloLaudoMotor;

	@InjectView(R.id.scrollViewTela)
	ScrollView scrollViewTela;

	@InjectView(R.id.chkPossuiParecer)
	CheckBox chkPossuiParecer;

	@InjectView(R.id.txtVeicNrMotorCheckAuto)
	TextView txtVeicNrMotorCheckAuto;

	@InjectView(R.id.tblLeilao)
	TableLayout tblLeilao;

	@InjectView(R.id.lbAnaliseSituacaoChassi)
	TextView lbAnaliseSituacaoChassi;

	@InjectView(R.id.lbAnaliseCondicaoMotor)
	TextView lbAnaliseCondicaoMotor;

	@InjectView(R.id.lbAnaliseCondicaoCambio)
	TextView lbAnaliseCondicaoCambio;

	@InjectView(R.id.lbAnaliseCondicaoMecanica)
	TextView lbAnaliseCondicaoMecanica;

	@InjectView(R.id.lbAnaliseFrente)
	TextView lbAnaliseFrente;

	@InjectView(R.id.lbAnaliseTraseira)
	TextView lbAnaliseTraseira;

	@InjectView(R.id.lbAnaliseTeto)
	TextView lbAnaliseTeto;

	@InjectView(R.id.lbAnaliseInterior)
	TextView lbAnaliseInterior;

	@InjectView(R.id.lbAnaliseLateralEsquerda)
	TextView lbAnaliseLateralEsquerda;

	@InjectView(R.id.lbAnaliseLateralDireita)
	TextView lbAnaliseLateralDireita;

	@InjectView(R.id.lbAnaliseRodas)
	TextView lbAnaliseRodas;

	@InjectView(R.id.lbAnaliseQueimado)
	TextView lbAnaliseQueimado;

	@InjectView(R.id.lbAnaliseAirbag)
	TextView lbAnaliseAirbag;

	@InjectView(R.id.txtVeicCriticaNrMotor)
	TextView txtVeicCriticaNrMotor;

	@InjectView(R.id.txtVeicNrChassiCheckAuto)
	TextView txtVeicNrChassiCheckAuto;

	@InjectView(R.id.CheckNaoChassi)
	RadioButton CheckNaoChassi;

	@InjectView(R.id.CheckNaoGravChassi)
	RadioButton CheckNaoGravChassi;

	@InjectView(R.id.CheckNaoGravMotor)
	RadioButton CheckNaoGravMotor;

	@InjectView(R.id.CheckNaoMotor)
	RadioButton CheckNaoMotor;

	@InjectView(R.id.CheckSimChassi)
	RadioButton CheckSimChassi;

	@InjectView(R.id.CheckSimGravChassi)
	RadioButton CheckSimGravChassi;

	@InjectView(R.id.CheckSimGravMotor)
	RadioButton CheckSimGravMotor;

	@InjectView(R.id.CheckSimMotor)
	RadioButton CheckSimMotor;

	@InjectView(R.id.spiVeicTipoPessoa)
	Spinner spiVeicTipoPessoa;

	String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Biblio biblio;
	private InterpretaModulos interpreta;
	/**
	 * Set by the lookup button and cleared in every onResume; only while it is true does
	 * posicionaInfCheckAuto open the auction popup, so reopening the screen shows the table
	 * without the popup.
	 */
	boolean consultaCheckauto = false;

	ArrayAdapter<String> arrayCrvlNf;
	ArrayAdapter<String> arraySimNao;
	ArrayAdapter<String> arrayPessoaFisica;
	ArrayAdapter<String> arrayTipoQuilometragem;

	ArrayAdapter<String> arrayEstados;
	ArrayAdapter<CarroceriaModelo> arrayTipoCarroceria;

	ArrayList<Veiculos> listaVeiculos;
	/**
	 * Opened by pesquisa and dismissed by AtualizaTela, so pesquisa must assign it before it posts
	 * AtualizaTela.
	 */
	private ProgressDialog pd;
	private final String sRenavam = "0";
	/**
	 * Both handlers are created while the activity is constructed on the main thread, so runnables
	 * posted to them from the pesquisa thread run on the UI thread.
	 */
	private final Handler mHandler = new Handler();
	private final String DtEntrega = "";
	private final Handler handler = new Handler();
	private int DayOfEntrega;
	private int MonthOfEntrega;
	private int YearOfEntrega;

	/**
	 * Static, so it is shared by every instance; when it is non-empty, onResume asks interpreta to
	 * position the screen on that field.
	 */
	public static String campoComFocus = "";
	public static String StatusDecodificador = "";
	/**
	 * Static flag set to 1 by the lookup button. pesquisa picks both its progress text and its
	 * switch case from it, and only case 1 does any work.
	 */
	private static int DIALOG_PESQUISA = 0;
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao;
	String Produto;
	Integer UniAllanex;
	String DtaMarcacao;
	Integer Seguimento;
	String NrColeta;

	private ImageButton btnFotoCRLV;
	private ImageButton btnFotoChassi;
	private ImageButton btnFotoMotor;

	boolean existeLeilao = false;

	/**
	 * Filled in onResume by HabilitadaCampos; onPause reads its "obrigatoriedades" and "regras"
	 * entries for the mandatory-field check.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	private ArrayList<String> listaEstados = new ArrayList<String>();

	private ArrayList<CarroceriaModelo> listaTipoCarroceria = new ArrayList<CarroceriaModelo>();

	/**
	 * For sPlaca, sChassi and sNrMotor, "0" means no first entry has been typed yet. Any other
	 * value is the first typing, which the second typing must match.
	 */
	private String sPlaca = "0";
	private String sChassi = "0";
	boolean bplaca = false;
	/**
	 * placaValida and chassiValido both gate the lookup button; validaPlaca, validaChassi,
	 * preencheDadosVeiculo and limpaCampoPlaca set them.
	 */
	private boolean placaValida = true;
	private boolean chassiValido = true;
	boolean bChassi = false;
	boolean bNrMotor = false;
	private String sNrMotor = "0";
	/**
	 * Set to true after every touch by dispatchTouchEvent and to false when a confirmed field
	 * gains focus. The validators and text watchers use it to decide whether an empty field is
	 * skipped or resets the stored first entry.
	 */
	private Boolean isScrollDown = true;
	/**
	 * True once a lookup exists for this record. The plate and chassis focus listeners and the
	 * chassis watcher then do nothing, because those fields are filled from the lookup and
	 * disabled.
	 */
	private Boolean jaConsultadoCheckAuto = false;

	/**
	 * Placa, Chassi, NrMotor, both years and ConsultaID hold values parsed from the lookup XML by
	 * posicionaInfCheckAuto, which AtualizaTela then pushes to the views. AtualizaTela writes the
	 * years unconditionally, so years still empty here clear those fields.
	 */
	private String Placa = "";
	private String Chassi = "";
	private String NrMotor = "";
	private String AnoFabricacao = "";
	private String AnoModelo = "";
	private int ConsultaID = 0;
	private boolean isUpdate = false;
	private boolean exibeLista = true;

	/**
	 * Lets normal dispatch run first and then marks isScrollDown true, so listeners fired during
	 * this same touch still see the earlier value. Every touch is reported as consumed to the
	 * caller.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		isScrollDown = true;
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		biblio = new Biblio(this);
		final Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with extras. A missing ColetaID or ColetaIDAllanex defaults to "0", and a non-numeric
		// value throws.
		String strColetaID = extras.getString("ColetaID");
		String strColetaIDAllanex = extras.getString("ColetaIDAllanex");
		if (strColetaID == null) {
			strColetaID = "0";
		}
		if (strColetaIDAllanex == null) {
			strColetaIDAllanex = "0";
		}
		ColetaID = Integer.parseInt(strColetaID);
		ColetaIDAllanex = Integer.parseInt(strColetaIDAllanex);
		// Bundle.getInt returns 0 for a missing key, so these int extras default to 0 rather than
		// null.
		ClienteId = extras.getInt("ClienteId");
		ProdutoId = extras.getInt("ProdutoId");
		NsuSeguradora = extras.getInt("NsuSeguradora");
		NrSolicitacao = extras.getString("NrSolicitacao");
		Produto = extras.getString("Produto");
		UniAllanex = extras.getInt("UniAllanex");
		DtaMarcacao = extras.getString("DtaMarcacao");
		NrColeta = extras.getString("NrColeta");
		Seguimento = extras.getInt("Seguimento");

		listaCrvlNf.add("CRLV");
		listaCrvlNf.add("Nota Fiscal");

		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("Não");

		listaPessoaFisica.add("");
		listaPessoaFisica.add("Fisica");
		listaPessoaFisica.add("Juridica");

		listaTipoQuilometragem.add("");
		listaTipoQuilometragem.add("Km");
		listaTipoQuilometragem.add("Milhas");

		// Forces upper-case typing for the plate; populaVeiculos and validaPlaca also upper-case
		// the text before checking it.
		edtVeicPlaca.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);
		// Leaving the plate field runs the double-entry check. Entering it marks isScrollDown
		// false, so an emptied field is not skipped by validaPlaca.
		edtVeicPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!jaConsultadoCheckAuto){
					bplaca = false;
					if (!hasFocus) {
						validaPlaca();
					} else {
						isScrollDown = false;
					}					
				}
			}
		});

		edtVeicNrChassi.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!jaConsultadoCheckAuto){
					bChassi = false;
					if (!hasFocus) {
						validaChassi();
					} else {
						isScrollDown = false;

					}					
				}
			}
		});

		// When the chassis text becomes empty while isScrollDown is false, the stored first entry
		// is dropped, so the next typing counts as a first entry again.
		edtVeicNrChassi.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String texto = s.toString();
				if(!jaConsultadoCheckAuto){
					if (!isScrollDown && texto.length() == 0) {
						sChassi = "0";
						isScrollDown = false;
					}					
				}
			}
		});

		// Unlike the plate and chassis listeners, the engine listener and watcher still run after
		// a lookup has been done.
		edtVeicNrMotor.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				bNrMotor = false;
				if (!hasFocus) {
					validaNrMotor();
				} else {
					isScrollDown = false;
				}

			}
		});

		edtVeicNrMotor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String texto = s.toString();

				if (!isScrollDown && texto.length() == 0) {
					sNrMotor = "0";
					isScrollDown = false;
				}

			}
		});

		btnVeicConsultaBin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Keyboard.hideKeyboard(getBaseContext(), v);

					consultaCheckauto = true;

					// ProdutoId 8 always passes this check; any other product needs a UF at a
					// position above 0. For example, ProdutoId 5 with position 0 gives false and
					// shows "Escolha uma UF.".
					boolean validaconsulta = !((ProdutoId != 8) && (spiVeicCRLVUF.getSelectedItemPosition() <= 0));

					ColetaConsultaCheckAutoBusiness ctrColConsCheck = new ColetaConsultaCheckAutoBusiness(
							DadosVeiculosVarejoActivity.this);
					// Only one lookup is allowed per record: any stored lookup row for this
					// ColetaID blocks another request.
					ColetaConsultaCheckAuto itemColConCheck = (ColetaConsultaCheckAuto) ctrColConsCheck.GetById("ColetaID=" + ColetaID);
					if (itemColConCheck != null) {
						Toasty.exibir(DadosVeiculosVarejoActivity.this, "Consulta ja realizada", Toast.LENGTH_LONG);
					} else {

						if (validaconsulta) {
							// Either a non-empty chassis, or a plate longer than 6 characters that
							// passes validaPlacaGlobal, is enough. An empty chassis with a
							// 6-character plate is rejected.
							if ((edtVeicNrChassi.getText().toString().trim().length() > 0)
									|| ((edtVeicPlaca.getText().toString().trim().length() > 6) && biblio
											.validaPlacaGlobal(edtVeicPlaca.getText().toString().trim()))) {
								// These flags come from the double-entry checks, so a field whose
								// confirmation is pending or failed blocks the request.
								if (chassiValido && placaValida) {
									// Makes pesquisa show its lookup progress text and run case 1,
									// which saves, transmits and then queries.
									DIALOG_PESQUISA = 1;
									if (!Connectivity.isOnline(DadosVeiculosVarejoActivity.this)) {
										biblio.dialogMensagem(DadosVeiculosVarejoActivity.this,
												getResources().getString(R.string.infSemConexao), "");
									} else {
										pesquisa();
									}
								} else {
									biblio.mensAlertaValidacaoInteracao("Verifique se o chassi ou a placa foram digitados corretamente.");
								}
							} else {
								biblio.mensAlertaValidacaoInteracao("Verifique se o chassi ou a placa foram digitados corretamente.");
							}
						} else {
							biblio.mensAlertaValidacaoInteracao("Escolha uma UF.");
						}
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		// Copies owner name, CPF and person type from this record's proponent row.
		// TipoPessoaFisica 1 selects Fisica and 2 selects Juridica; any other value leaves the
		// spinner unchanged, and nothing happens when there is no row.
		btnBuscarDadosCliente.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					ColetaProponenteBusiness cp = new ColetaProponenteBusiness(DadosVeiculosVarejoActivity.this);
					ColetaProponente item = (ColetaProponente) cp.GetById("ColetaID=" + ColetaID);
					if (item != null) {
						if (item.getTipoPessoaFisica() == 1 ) {
                            spiVeicTipoPessoa.setSelection(1);
						} else if (item.getTipoPessoaFisica() == 2 ) {
                            spiVeicTipoPessoa.setSelection(2);
						}
						edtVeicProprietario.setText(item.getNome());
						edtVeicCpfCnpj.setText(item.getCPF());
					}
				} catch(Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		// Choosing a body type reruns the engine-number double-entry check. A Spinner also reports
		// its initial selection once an adapter is set, so this can fire while the screen is being
		// filled.
		spiVeicTipoCarroceria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				validaNrMotor();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

        // Fotos
        initUI();
        initListener();
	}

    /**
     * The photo buttons are looked up by hand rather than injected; initUI must run before
     * initListener, which dereferences them.
     */
    private void initUI() {
        btnFotoCRLV = (ImageButton) findViewById(R.id.btnFotoCRLV);
        btnFotoChassi = (ImageButton) findViewById(R.id.btnFotoChassi);
        btnFotoMotor = (ImageButton) findViewById(R.id.btnFotoMotor);
    }

    private void initListener() {
        // Photo type ids 35, 38 and 37 passed here are the same ids validarFotosCapturadas looks
        // for when it marks each button as captured.
        btnFotoCRLV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SliptFotos.capturarFoto(DadosVeiculosVarejoActivity.this, ColetaID, ClienteId, ProdutoId, NrSolicitacao, 35, Seguimento, false, false);
            }
        });
        btnFotoChassi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SliptFotos.capturarFoto(DadosVeiculosVarejoActivity.this, ColetaID, ClienteId, ProdutoId, NrSolicitacao, 38, Seguimento, false, false);
            }
        });
        btnFotoMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SliptFotos.capturarFoto(DadosVeiculosVarejoActivity.this, ColetaID, ClienteId, ProdutoId, NrSolicitacao, 37, Seguimento, false, false);
            }
        });
    }

    @Override
	public void onBackPressed() {
		// Back does not finish the activity directly; DialogoUtils shows its leave-inspection
		// dialog instead.
		new DialogoUtils(DadosVeiculosVarejoActivity.this).showDialogToLeaveInspection();
	}

	/**
	 * Rebuilt on every onResume. It must run before preencheDadosVeiculo, which selects spinner
	 * rows by index into listaTipoCarroceria and listaEstados, and before populaVeiculos, which
	 * reads listaEstados by the selected position.
	 */
	private void populaSppiners() {
		listaTipoCarroceria = (ArrayList) new CarroceriaModeloBusiness(DadosVeiculosVarejoActivity.this).GetListSpinner("", "CarroceriaModeloId");
		listaEstados = biblio.getEstados();

		// If the list is empty before any adapter was set, arrayTipoCarroceria stays null.
		// populaVeiculos then throws, insertVeiculoVarejo shows the error, and nothing is saved.
		if (listaTipoCarroceria.size() > 0) {
			arrayTipoCarroceria = new ArrayAdapter<CarroceriaModelo>(this, android.R.layout.simple_spinner_item, listaTipoCarroceria);
			arrayTipoCarroceria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicTipoCarroceria.setAdapter(arrayTipoCarroceria);
			spiVeicTipoCarroceria.setAdapter(arrayTipoCarroceria);
		} else {
			Toasty.exibir(DadosVeiculosVarejoActivity.this, "Não existem carrocerias.", Toast.LENGTH_LONG);
		}

		// Person type, UF and distance unit get fresh adapters on every call, so any selection
		// made earlier is reset until preencheDadosVeiculo selects again.
		arrayPessoaFisica = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaPessoaFisica);
		arrayPessoaFisica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicTipoPessoa.setAdapter(arrayPessoaFisica);

		arrayEstados = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaEstados);		
		arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCRLVUF.setAdapter(arrayEstados);

		arrayTipoQuilometragem = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTipoQuilometragem);
		arrayTipoQuilometragem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiTipoQuilometragem.setAdapter(arrayTipoQuilometragem);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared here so the auction popup only appears after a button press within this visit to
		// the screen.
		consultaCheckauto = false;
		Constants.execOnPause = false;

		interpreta = new InterpretaModulos(this, DadosVeiculosVarejoActivity.this, Seguimento);
		// The rules map is kept for onPause, where it drives the mandatory-field check.
		CamposRegras = interpreta.HabilitadaCampos("DadosVeiculoVarejo", ClienteId, ProdutoId);
		interpreta.HabilitadaCampos("ObservacaoParecerTecnico", ClienteId, ProdutoId);

		populaSppiners();

		ColetaConsultaCheckAutoBusiness ctrColConsCheck = new ColetaConsultaCheckAutoBusiness(
				DadosVeiculosVarejoActivity.this);
		ColetaConsultaCheckAuto itemColConCheck = (ColetaConsultaCheckAuto) ctrColConsCheck.GetById("ColetaID=" + ColetaID);
		// When a lookup already exists, plate, chassis and lookup code are locked so they stay
		// equal to what the lookup used.
		if (itemColConCheck != null) {
			jaConsultadoCheckAuto = true;
			edtVeicPlaca.setEnabled(false);
			edtVeicNrChassi.setEnabled(false);
			edtVeicCodCheckauto.setEnabled(false);
		}

		if (ProdutoId == 9) {
			btnVeicConsultaBin.setVisibility(View.GONE);
		}

		if (ProdutoId == 8) {
			txtFabricante.setVisibility(View.GONE);
			txtModelo.setVisibility(View.GONE);
			edtFabricante.setVisibility(View.GONE);
			edtModelo.setVisibility(View.GONE);
			lNrMotorLaudoMotor.setVisibility(View.VISIBLE);
			lNrChassiLaudoMotor.setVisibility(View.VISIBLE);

		}

		// The screen is filled first. posicionaInfCheckAuto is then called with exibeInf false, so
		// it writes the lookup chassis and engine labels and the engine mismatch warning over the
		// filled values.
		preencheDadosVeiculo();
		posicionaInfCheckAuto(false);

		if (campoComFocus.length() > 0)
			interpreta.posicionaCampoObrigatorio(campoComFocus);

		// The argument joins both module names with an OR clause so critiques for the vehicle and
		// observation modules are checked together.
		interpreta.verificaCriticas(ColetaIDAllanex, "DadosVeiculoVarejo' OR NomeModulo='ObservacaoParecerTecnico");

		VerificaInformacoesTecnicas veiculos = new VerificaInformacoesTecnicas(DadosVeiculosVarejoActivity.this, DadosVeiculosVarejoActivity.this, ClienteId, ColetaID, true, ProdutoId);
		veiculos.verificaITsVeiculos();

		// This layout switch for product 8 runs after the checks above, so it wins over any
		// visibility they set.
		if (ProdutoId == 8) {
			lCamposModuloLaudoMotor.setVisibility(View.VISIBLE);
			lVeicCRLVUF.setVisibility(View.GONE);
		}

        // Runs on every resume so photos taken in the capture screen show as checked when the user
        // returns.
        validarFotosCapturadas();
	}

    /**
     * The photo list comes from one of two sources, chosen by a product check in biblio. Each
     * photo with type 35, 37 or 38 and a non-empty path switches its button to the checked icon.
     * Icons are only ever set to checked here, never back, and any error is only logged.
     */
    private void validarFotosCapturadas() {
        try {
            ClienteFotoTipoBusiness ctrClienteTipoFoto = new ClienteFotoTipoBusiness(DadosVeiculosVarejoActivity.this);
            DocumentosPorSolicitacaoBusiness docBusiness = new DocumentosPorSolicitacaoBusiness(DadosVeiculosVarejoActivity.this);
            ArrayList<Fotos> fotos;
            if (biblio.VerificaAllanexSinistro(ProdutoId)) {
                fotos = (ArrayList) docBusiness.GetListLaudo("", "FotoTipoId", ColetaID, NrSolicitacao, 1);
            } else {
                fotos = (ArrayList) ctrClienteTipoFoto.GetListLaudo("", ColetaID, ClienteId, "", Seguimento, String.valueOf(ProdutoId));
            }

            if (!fotos.isEmpty()) {
                for (Fotos foto : fotos) {
                    if (foto.getFotoTipoID().equals("35") && foto.getPathFoto().length() > 0) {
                        btnFotoCRLV.setImageResource(R.drawable.ic_elegance_photo_checked);
                    }
                    if (foto.getFotoTipoID().equals("37") && foto.getPathFoto().length() > 0) {
                        btnFotoMotor.setImageResource(R.drawable.ic_elegance_photo_checked);
                    }
                    if (foto.getFotoTipoID().equals("38") && foto.getPathFoto().length() > 0) {
                        btnFotoChassi.setImageResource(R.drawable.ic_elegance_photo_checked);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro ao validar fotos capturadas: " + e.getMessage());
        }
    }

	/**
	 * Builds a fresh entity from the screen. TipoPessoa and TipoKm store spinner positions
	 * directly, while UF is stored as text taken from listaEstados at the selected position. A
	 * non-numeric km such as "12a" makes parseInt throw, and callers catch that.
	 */
	protected ColetaVeiculoVarejo populaVeiculos() {
		ColetaVeiculoVarejo veic = new ColetaVeiculoVarejo();

		veic.setColetaId(ColetaID);
		veic.setAnoFabricacao(edtVeicAnoFab.getText().toString());
		veic.setAnoModelo(edtVeicAnoMod.getText().toString());
		// The body type id is read from the adapter item at the selected position and parsed as an
		// int.
		veic.setCarroceriaModeloId(Integer.parseInt(arrayTipoCarroceria.getItem(
				spiVeicTipoCarroceria.getSelectedItemPosition()).getCarroceriaModeloId()));
		veic.setCpfCnpj(edtVeicCpfCnpj.getText().toString());
		veic.setNrChassi(edtVeicNrChassi.getText().toString());
		veic.setNrCRLV(edtVeicCRLV.getText().toString());
		veic.setNrMotor(edtVeicNrMotor.getText().toString());
		veic.setObservacao(edtVeicObservacao.getText().toString());
		veic.setProprietario(edtVeicProprietario.getText().toString());
		veic.setTipoPessoa(spiVeicTipoPessoa.getSelectedItemPosition());
		veic.setUF(listaEstados.get(spiVeicCRLVUF.getSelectedItemPosition()));

		// A plate that fails validaPlacaGlobal is saved as an empty string, so a half-typed plate
		// is not kept.
		String sPlaca = edtVeicPlaca.getText().toString().toUpperCase();
		if (biblio.validaPlacaGlobal(sPlaca)) {
			veic.setPlaca(sPlaca);
		} else {
			veic.setPlaca("");
		}

		veic.setFabricante(edtFabricante.getText().toString().toUpperCase());
		veic.setModelo(edtModelo.getText().toString().toUpperCase());

		veic.setTipoKm(spiTipoQuilometragem.getSelectedItemPosition());
		veic.setConformeComObservacao(chkPossuiParecer.isChecked());

		veic.setRenavam(edtVeicRenavam.getText().toString().toUpperCase());
		// An empty km field is saved as 0, and preencheDadosVeiculo only restores km above 0, so 0
		// comes back as an empty field.
		if (edtVeicKmMotor.getText().length() > 0)
			veic.setKm(Integer.parseInt(edtVeicKmMotor.getText().toString().toUpperCase()));
		else
			veic.setKm(0);

		return veic;
	}

	private void insertVeiculoVarejo() {

		try {

			ColetaVeiculoVarejoBusiness ctrcVeic = new ColetaVeiculoVarejoBusiness(DadosVeiculosVarejoActivity.this);
			// Upsert keyed on ColetaId: insert when there is no row, otherwise update. A failed
			// save saves nothing and shows its error.
			ColetaVeiculoVarejo veic = (ColetaVeiculoVarejo) ctrcVeic.GetById("ColetaId='" + ColetaID + "'");

			ColetaVeiculoVarejo veicTela = populaVeiculos();

			if (veic == null) {
				ctrcVeic.Insert(veicTela);
			} else {
				ctrcVeic.Update(veicTela, "ColetaId=" + ColetaID);
			}

		} catch (Exception e) {
			Toasty.exibir(DadosVeiculosVarejoActivity.this, "Erro ao gravar os dados do veículo: " + e.getMessage(), Toast.LENGTH_LONG);
		}
		
	}

	/**
	 * Saves the four engine-report answers: group 5 holds the engine questions and group 4 the
	 * chassis questions. Sim stores "1" and Não stores "0"; with neither radio checked, the answer
	 * is left unset on the new item. Each item goes through the InsertIdentificacao upsert.
	 */
	private void insereIdentificacao() {

		ColetaIdentificacao item = new ColetaIdentificacao();
		item.setColetaID(ColetaID);
		item.setCampoDTO("NrMotorFederal");
		item.setGrupoId(5);

		if (CheckNaoMotor.isChecked()) {
			item.setResposta("0");
		} else if (CheckSimMotor.isChecked()) {
			item.setResposta("1");
		}

		item.setNomeCampo("");

		InsertIdentificacao(item);

		// A new object is used for each answer because the previous one was already passed to
		// InsertIdentificacao.
		item = new ColetaIdentificacao();
		item.setColetaID(ColetaID);
		item.setCampoDTO("PadraoGravacaoMotor");
		item.setGrupoId(5);

		if (CheckNaoGravMotor.isChecked()) {
			item.setResposta("0");
		} else if (CheckSimGravMotor.isChecked()) {
			item.setResposta("1");
		}

		item.setNomeCampo("");

		InsertIdentificacao(item);

		item = new ColetaIdentificacao();
		item.setColetaID(ColetaID);
		item.setCampoDTO("NrChassi");
		item.setGrupoId(4);

		if (CheckNaoChassi.isChecked()) {
			item.setResposta("0");
		} else if (CheckSimChassi.isChecked()) {
			item.setResposta("1");
		}
		item.setNomeCampo("");

		InsertIdentificacao(item);

		item = new ColetaIdentificacao();
		item.setColetaID(ColetaID);
		item.setCampoDTO("PadraoGravacaoChassi");
		item.setGrupoId(4);
		if (CheckNaoGravChassi.isChecked()) {
			item.setResposta("0");
		} else if (CheckSimGravChassi.isChecked()) {
			item.setResposta("1");
		}
		item.setNomeCampo("");

		InsertIdentificacao(item);
	}

	/**
	 * Reverses insereIdentificacao: "1" checks the Sim radio and "0" checks Não, and any other
	 * answer or a missing row leaves the radios as they are. The two engraving answers also
	 * require the matching group id ("5" or "4"); the other two match on the field name only.
	 */
	private void preencheIdentificaoLaudoMotor(String nomoCampoIdentificacao, String idGrupo) {

		ColetaIdentificacaoBusiness ctrcCol = new ColetaIdentificacaoBusiness(DadosVeiculosVarejoActivity.this);
		ColetaIdentificacao item = (ColetaIdentificacao) ctrcCol.GetById("ColetaID=" + ColetaID + " AND CampoDTO='"
				+ nomoCampoIdentificacao + "' AND GrupoId=" + idGrupo);

		if (item != null) {

			if (StringUtils.comparaString(nomoCampoIdentificacao, "NrMotorFederal")) {
				if (StringUtils.comparaString(item.getResposta(), "1")) {
					CheckSimMotor.setChecked(true);
				} else if (StringUtils.comparaString(item.getResposta(), "0")) {
					CheckNaoMotor.setChecked(true);
				}
			}

			if (StringUtils.comparaString(nomoCampoIdentificacao, "PadraoGravacaoMotor")
					&& StringUtils.comparaString(idGrupo, "5")) {
				if (StringUtils.comparaString(item.getResposta(), "1")) {
					CheckSimGravMotor.setChecked(true);
				} else if (StringUtils.comparaString(item.getResposta(), "0")) {
					CheckNaoGravMotor.setChecked(true);
				}
			}

			if (StringUtils.comparaString(nomoCampoIdentificacao, "NrChassi")) {
				if (StringUtils.comparaString(item.getResposta(), "1")) {
					CheckSimChassi.setChecked(true);
				} else if (StringUtils.comparaString(item.getResposta(), "0")) {
					CheckNaoChassi.setChecked(true);
				}
			}
			if (StringUtils.comparaString(nomoCampoIdentificacao, "PadraoGravacaoChassi")
					&& StringUtils.comparaString(idGrupo, "4")) {
				if (StringUtils.comparaString(item.getResposta(), "1")) {
					CheckSimGravChassi.setChecked(true);
				} else if (StringUtils.comparaString(item.getResposta(), "0")) {
					CheckNaoGravChassi.setChecked(true);
				}
			}
		}
	}

	/**
	 * Upsert keyed on ColetaID, CampoDTO and GrupoId. The ColetaID in the filter comes from this
	 * activity's field, not from the item.
	 */
	private void InsertIdentificacao(ColetaIdentificacao clIde) {
		ColetaIdentificacaoBusiness ctrcClI = new ColetaIdentificacaoBusiness(DadosVeiculosVarejoActivity.this);
		ColetaIdentificacao itCIde = (ColetaIdentificacao) ctrcClI.GetById("ColetaID=" + ColetaID + " AND CampoDTO='"
				+ clIde.getCampoDTO() + "' AND GrupoId=" + clIde.getGrupoId());

		if (itCIde == null) {
			ctrcClI.Insert(clIde);
		} else {
			ctrcClI.Update(clIde, "ColetaID=" + ColetaID + " AND CampoDTO='" + clIde.getCampoDTO() + "' AND GrupoId="
					+ clIde.getGrupoId());
		}
	}

	/**
	 * The mandatory-field message is shown only when the result is longer than 2 characters. The
	 * vehicle row is saved either way, and the product 8 answers are saved after it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		try {

			InterpretaModulos interpretaObrigatorios = new InterpretaModulos(this, DadosVeiculosVarejoActivity.this, Seguimento);

			String sRetorno = interpretaObrigatorios.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),
					CamposRegras.get("regras"));

			if (sRetorno.length() > 2) {
				Toasty.exibir(DadosVeiculosVarejoActivity.this, sRetorno, Toast.LENGTH_LONG);
			}

			insertVeiculoVarejo();
			
			if (ProdutoId == 8) {
				insereIdentificacao();
			}

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

	}

	/**
	 * Fills the screen from the saved vehicle row or, when there is none, from the scheduling
	 * record. Any exception is only logged, which leaves the fields filled so far.
	 */
	private void preencheDadosVeiculo() {

		try {
			ColetaVeiculoVarejoBusiness ctrcVeic = new ColetaVeiculoVarejoBusiness(DadosVeiculosVarejoActivity.this);
			ColetaVeiculoVarejo item = (ColetaVeiculoVarejo) ctrcVeic.GetById("ColetaId='" + ColetaID + "'");

			if (item != null) {

				preencheIdentificaoLaudoMotor("NrMotorFederal", "5");
				preencheIdentificaoLaudoMotor("PadraoGravacaoMotor", "5");
				preencheIdentificaoLaudoMotor("NrChassi", "4");
				preencheIdentificaoLaudoMotor("PadraoGravacaoChassi", "4");


				edtVeicAnoFab.setText(item.getAnoFabricacao());
				edtVeicAnoMod.setText(item.getAnoModelo());

				for (int i = 0; i < listaTipoCarroceria.size(); i++) {
					if (StringUtils.comparaString(String.valueOf(listaTipoCarroceria.get(i).getCarroceriaModeloId()), String.valueOf(item.getCarroceriaModeloId()))) {
						spiVeicTipoCarroceria.setSelection(i);
					}
				}

				edtVeicCpfCnpj.setText(item.getCpfCnpj());
				edtVeicCRLV.setText(item.getNrCRLV());
				edtVeicNrMotor.setText(item.getNrMotor());
				edtVeicObservacao.setText(item.getObservacao());
				edtVeicProprietario.setText(item.getProprietario());
                spiVeicTipoPessoa.setSelection(item.getTipoPessoa());
				chkPossuiParecer.setChecked(item.isConformeComObservacao());
				edtVeicRenavam.setText(item.getRenavam());
				edtFabricante.setText(item.getFabricante());
				edtModelo.setText(item.getModelo());

				if (item.getTipoKm() == 1) {
					spiTipoQuilometragem.setSelection(1, true); // Km
				}else if(item.getTipoKm() == 2){
					spiTipoQuilometragem.setSelection(2, true); // Milhas
				}

				// Loading stored values into sNrMotor, sChassi and sPlaca makes them count as the
				// first entry. Leaving a reloaded field unchanged then passes confirmation: a
				// stored plate "ABC1234" still in the field matches and sets placaValida.
				if (item.getNrMotor().length() == 0) {
					sNrMotor = "0";
				} else {
					sNrMotor = item.getNrMotor().toUpperCase();
				}

				if (item.getNrChassi().length() == 0) {
					sChassi = "0";
				} else {
					sChassi = item.getNrChassi().toUpperCase();
					// A stored chassis counts as valid when it is longer than 1 character.
					chassiValido = sChassi.length() > 1 ? true : false;
				}

				// sChassi is set before setText, and the text set is non-empty, so the chassis
				// watcher keeps the stored value.
				edtVeicNrChassi.setText(item.getNrChassi());
				if (item.getPlaca().length() == 0) {
					sPlaca = "0";
				} else {
					sPlaca = item.getPlaca().toUpperCase();
					placaValida = biblio.validaPlacaGlobal(sPlaca);
				}
				edtVeicPlaca.setText(item.getPlaca());
				if (item.getKm() > 0)
					edtVeicKmMotor.setText(String.valueOf(item.getKm()));

				// UF is matched by text against listaEstados; if several entries match, the last
				// one wins.
				for (int i = 0; i < listaEstados.size(); i++) {
					if (StringUtils.comparaString(String.valueOf(listaEstados.get(i)), String.valueOf(item.getUF()))) {
						spiVeicCRLVUF.setSelection(i);
					}
				}

				isUpdate = true;

				ColetaConsultaCheckAutoBusiness ctrColConsCheck = new ColetaConsultaCheckAutoBusiness(
						DadosVeiculosVarejoActivity.this);
				ColetaConsultaCheckAuto itemColConCheck = (ColetaConsultaCheckAuto) ctrColConsCheck.GetById("ColetaID=" + ColetaID);
				if (itemColConCheck != null) {
					// The lookup code field shows the stored ConsultaID, which
					// posicionaInfCheckAuto writes back to the row.
					edtVeicCodCheckauto.setText(String.valueOf(itemColConCheck.getConsultaID()));
				}

			} else {
				// No saved row yet: prefill from the scheduling record found by request number,
				// escaped with sqlEscapeString. Empty values are skipped, and the plate and
				// chassis become first entries so they pass confirmation unchanged.
				MarcacaoVPBusiness mvpb = new MarcacaoVPBusiness(DadosVeiculosVarejoActivity.this);
				MarcacaoVP mvp = (MarcacaoVP) mvpb.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)));

				if (mvp != null) {

					if (mvp.getChassi().length() > 0) {
						sChassi = mvp.getChassi().toUpperCase();
						edtVeicNrChassi.setText(mvp.getChassi());
					}

					if (mvp.getAnoModelo().length() > 0) {
						edtVeicAnoMod.setText(mvp.getAnoModelo());
					}

					if (mvp.getAnoFabricacao().length() > 0) {
						edtVeicAnoFab.setText(mvp.getAnoFabricacao());
					}

					if (mvp.getPlaca().length() > 0) {
						sPlaca = mvp.getPlaca().toUpperCase();
						edtVeicPlaca.setText(mvp.getPlaca());
					}

					// A failure while matching the UF is only logged, so the values prefilled
					// above are kept.
					try {
						if ((mvp.getPlacaUf() != null) && mvp.getPlacaUf().length() > 0) {
							for (int i = 0; i < listaEstados.size(); i++) {
								if (StringUtils.comparaString(listaEstados.get(i), mvp.getPlacaUf())) {
									spiVeicCRLVUF.setSelection(i);
								}
							}
						}
					} catch (Exception ex) {
						Log.e(TAG, ex.getMessage());
					}
					
				}
			}

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		// Dialog id 1 is removed from the managed dialogs when it is prepared, so a later
		// showDialog(1) builds it anew.
		if (id == 1) {
			removeDialog(1);
		}
	}

	/**
	 * Runs the save, transmit and query sequence on a background thread behind a non-cancellable
	 * progress dialog, then posts AtualizaTela and reports the result as a toast or an alert.
	 */
	public void pesquisa() {
		Integer dialogo = 0;

		if (DIALOG_PESQUISA == 1) {
			pd = ProgressDialog.show(DadosVeiculosVarejoActivity.this, "", getString(R.string.str_consultando_porfavor_aguarde), true, false);
		} else {
			pd = ProgressDialog.show(DadosVeiculosVarejoActivity.this, getResources().getString(R.string.infBuscando), getResources().getString(R.string.infAguarde), true, false);
		}
		pd.setCancelable(false);

		dialogo = DIALOG_PESQUISA;

		final Integer id = dialogo;
		// The network work runs off the UI thread. Looper.prepare gives this thread a looper so
		// the toasts and dialogs created on it have a message queue.
		new Thread() {
			@Override
			public void run() {
				String Dialog_info = "";
				try {
					Looper.prepare();
					ServiceWCF wcf = new ServiceWCF(DadosVeiculosVarejoActivity.this);
					String MetodoCheckAuto = "", resposta = "";

					switch (id) {

					case 1:
						// The record is saved first so the transmission sends the values currently
						// on screen.
						isUpdate = true;
						insertVeiculoVarejo();
						// NrColeta is cleared before transmitting, so the query below runs only
						// when this transmission produced a number.
						wcf.NrColeta = "";
						UsuariosBusiness ctr = new UsuariosBusiness(DadosVeiculosVarejoActivity.this);
						// Without authentication nothing is transmitted or queried; the thread
						// goes straight to AtualizaTela with an empty message.
						if (ctr.onAuth()) {
							resposta = wcf.RecepcaoColetaVarejo(ColetaID);
							ColetaBusiness ctrcol = new ColetaBusiness(DadosVeiculosVarejoActivity.this);

							Coleta item = (Coleta) ctrcol.GetById("ColetaID=" + ColetaID);

							if (wcf.NrColeta.length() > 0) {
								// The returned number is kept both here and in
								// DadosGeraisActivity.NrColetaVarejo for the other tabs.
								DadosVeiculosVarejoActivity.this.NrColeta = wcf.NrColeta;
								DadosGeraisActivity.NrColetaVarejo = wcf.NrColeta;

								MetodoCheckAuto = wcf.ConsultarCheckAuto(ColetaID, edtVeicNrChassi.getText().toString(),
										edtVeicPlaca.getText().toString(), String.valueOf(item.getEmpresaID()),
										wcf.NrColeta, ProdutoId, listaEstados.get(spiVeicCRLVUF.getSelectedItemPosition()), edtVeicCodCheckauto.getText().toString());
							}
							exibeLista = false;
							// Message order: a transmission error wins. Otherwise a non-empty
							// reply from the query is shown as text. Otherwise the stored row,
							// when its ConsultaID is non-zero, is parsed and the success text is
							// shown.
							if (StringUtils.comparaString(resposta, Status.COLETA_TRANSMISSAO_ERRO)) {
								Dialog_info = getString(R.string.infErroWcf);
							} else {
								if (MetodoCheckAuto.length() > 0) {
									Dialog_info = "Consulta CheckAuto: " + MetodoCheckAuto;
								} else {
									ColetaConsultaCheckAuto ccc = (ColetaConsultaCheckAuto) new ColetaConsultaCheckAutoBusiness(DadosVeiculosVarejoActivity.this).GetById("ColetaID=" + ColetaID);
									if (ccc != null) {
										if (ccc.getConsultaID() != 0) {
											jaConsultadoCheckAuto = true;
											// Called with exibeInf true so it skips view writes
											// meant for the screen fill; AtualizaTela applies the
											// parsed values afterwards on the UI thread.
											posicionaInfCheckAuto(true);
                                            Dialog_info = getString(R.string.str_msg_consulta_realizada_com_sucesso);
                                        }
									}
								}
							}

							if (exibeLista) {
								showDialog(id);
							}
						}
						break;
					default:
						break;
					}

					// Posts the screen update, which also closes the progress dialog.
					AtualizaTela(true);
					exibeLista = false;

				} catch (Exception e) {
					Dialog_info = getResources().getString(R.string.infErroWcf) + " " + e.getMessage();
				}

				// Messages up to 60 characters go to a toast, and longer ones to an alert; for
				// example, an 80-character error text opens the dialog.
				if (Dialog_info.length() <= 60) {
					Toasty.exibir(DadosVeiculosVarejoActivity.this, Dialog_info, Toast.LENGTH_LONG);
				} else {
					DialogoUtils dialogoAlerta = new DialogoUtils(DadosVeiculosVarejoActivity.this);
					dialogoAlerta.showDialogInfo(getString(R.string.str_titulo_atencao), Dialog_info);
				}

				// Runs this thread's message queue so the toast or dialog shown from it is
				// handled; loop() does not return until the looper is quit.
				Looper.loop();
			}
		}.start();

	}

	/**
	 * Reads the stored lookup row, parses its JSON and the XML held under "XML", and fills the
	 * Placa…ConsultaID fields from every "Resposta" node, so the last node wins. It then checks
	 * the "AnaliseLeilao" object for auction items. exibeInf false (screen fill) also writes
	 * labels and visibility directly; exibeInf true leaves them to AtualizaTela.
	 */
	protected void posicionaInfCheckAuto(boolean exibeInf) {

		try {
			ColetaConsultaCheckAutoBusiness ctr = new ColetaConsultaCheckAutoBusiness(DadosVeiculosVarejoActivity.this);
			ColetaConsultaCheckAuto rcs = (ColetaConsultaCheckAuto) ctr.GetById("ColetaID=" + ColetaID);

			JSONObject objLaudo = new JSONObject();

			if (rcs != null) {
				objLaudo = (JSONObject) new JSONTokener(rcs.getConsultaLaudoTecnico()).nextValue();

				if (objLaudo != null) {
					Document doc = biblio.getDomElement(objLaudo.getString("XML"));
					try {
						NodeList nl = doc.getElementsByTagName("Resposta");
						// looping, to get item nodes
						for (int i = 0; i < nl.getLength(); i++) {
							Node n = nl.item(i);

							Placa = biblio.getNodeValueByTagName(n, "Placa").trim();
							// An empty Placa falls back to PlacaAtual.
							if (StringUtils.comparaString(Placa, "")) {
								Placa = biblio.getNodeValueByTagName(n, "PlacaAtual").trim();
							}

							Chassi = biblio.getNodeValueByTagName(n, "Chassi");
							NrMotor = biblio.getNodeValueByTagName(n, "NumeroMotor");
							AnoFabricacao = biblio.getNodeValueByTagName(n, "AnoFabricacao");
							AnoModelo = biblio.getNodeValueByTagName(n, "AnoModelo");	
							// A non-numeric ConsultaID makes parseInt throw. The empty catch below
							// then ends the node loop, and the fields read before it stay set.
							int CdgConsulta = Integer.parseInt(biblio.getNodeValueByTagName(n, "ConsultaID"));
							ConsultaID = CdgConsulta;
							
							String Sql = "";
							// Writes the parsed ConsultaID back to the lookup row, where
							// preencheDadosVeiculo and the success check in pesquisa read it.
							Sql+= "UPDATE tblColetaConsultaCheckAuto Set ConsultaID="+ConsultaID+" where ColetaID="+ColetaID;
							ctr.execSqlFree(Sql);

							if (!exibeInf) {
								txtVeicNrChassiCheckAuto.setText(Chassi);
								txtVeicNrMotorCheckAuto.setText(NrMotor);
							}

							if(!exibeInf){
								// Warns when the lookup's "Motor" value is non-empty and differs
								// from the engine number typed on screen.
								if ((objLaudo.getString("Motor").length() > 0)
										&& !StringUtils.comparaString(objLaudo.getString("Motor"), edtVeicNrMotor.getText().toString())) {
									txtVeicCriticaNrMotor.setText(getResources().getString(
											R.string.str_numero_motor_divergente_checkout));
								}
							}

						}
					} catch (Exception e) {

					}

					try {
						JSONObject objeito;
						objeito = objLaudo.getJSONObject("AnaliseLeilao");
						if (objeito != null) {
							int tamanho = objeito.getString("Airbag").length();
							// An item counts when it is longer than 2 characters and is not "NAO
							// INFORMADO". If every item is, for example, "OK" (2 characters) or
							// "NAO INFORMADO", the table is hidden and existeLeilao becomes false.
							if ((tamanho > 2 && !objeito.getString("Airbag").equals("NAO INFORMADO"))
									|| (objeito.getString("CondicaoMotor").length() > 2 && !objeito
											.getString("CondicaoMotor").equals("NAO INFORMADO"))
									|| (objeito.getString("CondicaoCambio").length() > 2 && !objeito
											.getString("CondicaoCambio").equals("NAO INFORMADO"))
									|| (objeito.getString("CondicaoMecanica").length() > 2 && !objeito
											.getString("CondicaoMecanica").equals("NAO INFORMADO"))
									|| (objeito.getString("Frente").length() > 2 && !objeito.getString("Frente").equals("NAO INFORMADO"))
									|| (objeito.getString("Traseira").length() > 2 && !objeito.getString("Traseira").equals("NAO INFORMADO"))
									|| (objeito.getString("Teto").length() > 2 && !objeito.getString("Teto").equals("NAO INFORMADO"))
									|| (objeito.getString("Interior").length() > 2 && !objeito.getString("Interior").equals("NAO INFORMADO"))
									|| (objeito.getString("LateralEsquerda").length() > 2 && !objeito
											.getString("LateralEsquerda").equals("NAO INFORMADO"))
									|| (objeito.getString("LateralDireita").length() > 2 && !objeito
											.getString("LateralDireita").equals("NAO INFORMADO"))
									|| (objeito.getString("Rodas").length() > 2 && !objeito.getString("Rodas").equals("NAO INFORMADO"))
									|| (objeito.getString("Queimado").length() > 2 && !objeito.getString("Queimado").equals("NAO INFORMADO"))
									|| (objeito.getString("Airbag").length() > 2 && !objeito.getString("Airbag").equals("NAO INFORMADO"))) {
								if(!exibeInf){
									 tblLeilao.setVisibility(View.VISIBLE);
								 }
								// existeLeilao is what AtualizaTela uses to show or hide the table
								// after a lookup from the thread.
								existeLeilao = true;

								// Replaces "NA" followed by the U+FFFD replacement character and
								// "O" with plain "NAO" before display.
								lbAnaliseSituacaoChassi.setText(objeito.getString("SituacaoChassi").replace("NA\ufffdO", "NAO"));
								lbAnaliseCondicaoMotor.setText(objeito.getString("CondicaoMotor").replace("NA\ufffdO", "NAO"));
								lbAnaliseCondicaoCambio.setText(objeito.getString("CondicaoCambio").replace("NA\ufffdO", "NAO"));
								lbAnaliseCondicaoMecanica.setText(objeito.getString("CondicaoMecanica").replace("NA\ufffdO", "NAO"));
								lbAnaliseFrente.setText(objeito.getString("Frente").replace("NA\ufffdO", "NAO"));
								lbAnaliseTraseira.setText(objeito.getString("Traseira").replace("NA\ufffdO", "NAO"));
								lbAnaliseTeto.setText(objeito.getString("Teto").replace("NA\ufffdO", "NAO"));
								lbAnaliseInterior.setText(objeito.getString("Interior").replace("NA\ufffdO", "NAO"));
								lbAnaliseLateralEsquerda.setText(objeito.getString("LateralEsquerda").replace("NA\ufffdO", "NAO"));
								lbAnaliseLateralDireita.setText(objeito.getString("LateralDireita").replace("NA\ufffdO", "NAO"));
								lbAnaliseRodas.setText(objeito.getString("Rodas").replace("NA\ufffdO", "NAO"));
								lbAnaliseQueimado.setText(objeito.getString("Queimado").replace("NA\ufffdO", "NAO"));
								lbAnaliseAirbag.setText(objeito.getString("Airbag").replace("NA\ufffdO", "NAO"));

								// The popup only opens after a button-triggered lookup, never on a
								// plain screen fill.
								if (consultaCheckauto) {
									dialogLeiao();
								}
								

							} else{
								if(!exibeInf){
									 tblLeilao.setVisibility(View.GONE);
								 }
								existeLeilao = false;
							}

						}
					} catch (Exception e) {
						e.getMessage();
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the auction items in a separate popup layout. The local labels shadow the screen
	 * fields of the same names, so only the popup is filled. If "AnaliseLeilao" is missing, the
	 * labels stay empty but the dialog is still shown; any other failure drops the dialog.
	 */
	private void dialogLeiao() {

		try {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DadosVeiculosVarejoActivity.this);
		LayoutInflater dialogLeilao = LayoutInflater.from(DadosVeiculosVarejoActivity.this);
		View dialog = dialogLeilao.inflate(R.layout.retorno_leilao, null);

		ColetaConsultaCheckAutoBusiness ctrCol = new ColetaConsultaCheckAutoBusiness(
				DadosVeiculosVarejoActivity.this);
		ColetaConsultaCheckAuto item = (ColetaConsultaCheckAuto) ctrCol.GetById("ColetaID=" + ColetaID);

		JSONObject objLaudo = new JSONObject();
		if (item != null) {
			objLaudo = (JSONObject) new JSONTokener(item.getConsultaLaudoTecnico()).nextValue();

			TextView lbAnaliseSituacaoChassi = (TextView) dialog.findViewById(R.id.lbAnaliseSituacaoChassi);
			TextView lbAnaliseCondicaoMotor = (TextView) dialog.findViewById(R.id.lbAnaliseCondicaoMotor);
			TextView lbAnaliseCondicaoCambio = (TextView) dialog.findViewById(R.id.lbAnaliseCondicaoCambio);
			TextView lbAnaliseCondicaoMecanica = (TextView) dialog.findViewById(R.id.lbAnaliseCondicaoMecanica);
			TextView lbAnaliseFrente = (TextView) dialog.findViewById(R.id.lbAnaliseFrente);
			TextView lbAnaliseTraseira = (TextView) dialog.findViewById(R.id.lbAnaliseTraseira);
			TextView lbAnaliseTeto = (TextView) dialog.findViewById(R.id.lbAnaliseTeto);
			TextView lbAnaliseInterior = (TextView) dialog.findViewById(R.id.lbAnaliseInterior);
			TextView lbAnaliseLateralEsquerda = (TextView) dialog.findViewById(R.id.lbAnaliseLateralEsquerda);
			TextView lbAnaliseLateralDireita = (TextView) dialog.findViewById(R.id.lbAnaliseLateralDireita);
			TextView lbAnaliseRodas = (TextView) dialog.findViewById(R.id.lbAnaliseRodas);
			TextView lbAnaliseQueimado = (TextView) dialog.findViewById(R.id.lbAnaliseQueimado);
			TextView lbAnaliseAirbag = (TextView) dialog.findViewById(R.id.lbAnaliseAirbag);
			TableLayout tabela = (TableLayout) dialog.findViewById(R.id.tblLeilao);
			if (objLaudo != null) {
				JSONObject objeito = new JSONObject();
				try {
					objeito = objLaudo.getJSONObject("AnaliseLeilao");

					tabela.setVisibility(View.VISIBLE);
					lbAnaliseSituacaoChassi.setText(objeito.getString("SituacaoChassi").replace("NA\ufffdO", "NAO"));
					lbAnaliseCondicaoMotor.setText(objeito.getString("CondicaoMotor").replace("NA\ufffdO", "NAO"));
					lbAnaliseCondicaoCambio.setText(objeito.getString("CondicaoCambio").replace("NA\ufffdO", "NAO"));
					lbAnaliseCondicaoMecanica.setText(objeito.getString("CondicaoMecanica").replace("NA\ufffdO", "NAO"));
					lbAnaliseFrente.setText(objeito.getString("Frente").replace("NA\ufffdO", "NAO"));
					lbAnaliseTraseira.setText(objeito.getString("Traseira").replace("NA\ufffdO", "NAO"));
					lbAnaliseTeto.setText(objeito.getString("Teto").replace("NA\ufffdO", "NAO"));
					lbAnaliseInterior.setText(objeito.getString("Interior").replace("NA\ufffdO", "NAO"));
					lbAnaliseLateralEsquerda.setText(objeito.getString("LateralEsquerda").replace("NA\ufffdO", "NAO"));
					lbAnaliseLateralDireita.setText(objeito.getString("LateralDireita").replace("NA\ufffdO", "NAO"));
					lbAnaliseRodas.setText(objeito.getString("Rodas").replace("NA\ufffdO", "NAO"));
					lbAnaliseQueimado.setText(objeito.getString("Queimado").replace("NA\ufffdO", "NAO"));
					lbAnaliseAirbag.setText(objeito.getString("Airbag").replace("NA\ufffdO", "NAO"));

				} catch (Exception e) {

				}
			}

		}

		dialogBuilder.setTitle("    APONTAMENTOS DE LEILÃO    ");
		dialogBuilder.setView(dialog);
		dialogBuilder.show();

		} catch (Exception e) {

		}
	}

	/**
	 * Posting defers the scroll until after layout, when linearPai's bottom is known.
	 */
	private final void focusOnView() {
		scrollViewTela.post(new Runnable() {
			@Override
			public void run() {
				scrollViewTela.scrollTo(0, linearPai.getBottom());
			}
		});
	}

	/**
	 * Runs on the UI thread through handler. A parsed plate longer than 6 characters, or a
	 * non-empty chassis, fills its field, becomes its confirmation value and locks the field.
	 * ConsultaID is always shown, as "0" when nothing was parsed, and locks the code field only
	 * when it is above 0.
	 */
	private void AtualizaTela(boolean ComCheckAuto) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				pd.dismiss();

				if (existeLeilao) {
					tblLeilao.setVisibility(View.VISIBLE);
				} else {
					tblLeilao.setVisibility(View.GONE);
				}

				if (Placa.length() > 6) {
					edtVeicPlaca.setText(Placa);
					sPlaca = edtVeicPlaca.getText().toString();
					edtVeicPlaca.setEnabled(false);
				}

				if (ProdutoId == 8) {
					txtVeicNrChassiCheckAuto.setText(Chassi);
					txtVeicNrMotorCheckAuto.setText(NrMotor);
				}
				edtVeicAnoFab.setText(AnoFabricacao);
				edtVeicAnoMod.setText(AnoModelo);

				edtVeicCodCheckauto.setText(String.valueOf(ConsultaID));
				if (ConsultaID > 0) {
					edtVeicCodCheckauto.setEnabled(false);
				}

				if (Chassi.length() > 0) {
					edtVeicNrChassi.setText(Chassi);
					sChassi = Chassi;
					edtVeicNrChassi.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Double-entry check for the engine number; an empty field is skipped. On the first entry the
	 * text is stored, a retype dialog opens, the field is cleared and false is returned. A
	 * mismatching second entry resets sNrMotor and clears the field. For example, "X1" then "X1"
	 * passes, while "X1" then "X2" starts over.
	 */
	protected boolean validaNrMotor() {
		boolean retorno = true;
		if ((edtVeicNrMotor.getText().toString().length() > 0)
				&& ((!isScrollDown) || (!edtVeicNrMotor.getText().toString().equals("")))) {
			if (StringUtils.comparaString(sNrMotor, "0")) {
				sNrMotor = edtVeicNrMotor.getText().toString();
				onCreateDialog("Re-Digite o número do MOTOR.", edtVeicNrMotor, 1);
				edtVeicNrMotor.setText("");
				retorno = false;
			} else {
				if (!StringUtils.comparaString(sNrMotor, edtVeicNrMotor.getText().toString())) {
					onCreateDialog("Confirmação do número do MOTOR incorreta...", edtVeicNrMotor, 1);
					sNrMotor = "0";
					edtVeicNrMotor.setText("");
				}
			}
		}
		return retorno;
	}

	/**
	 * Double-entry check for the plate. An empty field after a touch is ignored. An invalid plate
	 * sets placaValida false, and the message appears only for non-empty text. A valid first entry
	 * is stored and the field is cleared. The second entry must match it: "ABC1234" then "ABC1234"
	 * sets placaValida, while a different second entry clears everything through limpaCampoPlaca.
	 */
	protected void validaPlaca() {

		if (isScrollDown && edtVeicPlaca.getText().toString().equals("")) {
		} else {

			String sPlaca = edtVeicPlaca.getText().toString().toUpperCase();
			String ret = "";
			if (biblio.validaPlacaGlobal(sPlaca)) {
				if (this.sPlaca.equals("0")) {
					this.sPlaca = sPlaca;
					onCreateDialog(getResources().getString(R.string.str_redigite_numero_placa), edtVeicPlaca, 1);
					edtVeicPlaca.setText("");
				} else {
					if (!StringUtils.comparaString(this.sPlaca, sPlaca)) {
						onCreateDialog(getResources().getString(R.string.str_alerta_confirmacao_placa_incorreta),
								edtVeicPlaca, 1);
						limpaCampoPlaca();
					} else {
						placaValida = true;
					}
				}
			} else {
				ret = "A placa (" + sPlaca + ") é inválida. Verifique-a e tente novamente.";
				if (sPlaca.length() > 0) {
					biblio.mensAlertaValidacaoInteracao(ret, edtVeicPlaca);
				}
				placaValida = false;
			}
		}
	}

	/**
	 * Resets the plate to the no-first-entry state and marks it invalid until it is confirmed
	 * again.
	 */
	private void limpaCampoPlaca() {
		this.sPlaca = "0";
		edtVeicPlaca.setText("");
		placaValida = false;
	}

	/**
	 * Same double-entry scheme for the chassis, without a format check; an empty field is skipped.
	 * A matching second entry is valid when it is longer than 1 character.
	 */
	protected void validaChassi() {

		if (edtVeicNrChassi.getText().toString().length() > 0) {
			if ((!isScrollDown) || (!edtVeicNrChassi.getText().toString().equals(""))) {

				// Se o numero digitado for diferente de 0 então eh porque esta
				// na segunda leitura por isso deve validar
				// Se for igual a 0 então deixa digitar uma primeira vez.

				if (StringUtils.comparaString(this.sChassi, "0")) {

					this.sChassi = edtVeicNrChassi.getText().toString();
					onCreateDialog(getResources().getString(R.string.str_redigite_chassi), edtVeicNrChassi, 1);
					edtVeicNrChassi.setText("");
				} else {
					if (!StringUtils.comparaString(this.sChassi, edtVeicNrChassi.getText().toString())) {
						onCreateDialog(getResources().getString(R.string.str_alerta_confirmacao_chassi_incorreta),
								edtVeicNrChassi, 1);
						this.sChassi = "0";
						edtVeicNrChassi.setText("");
						chassiValido = true;
					} else {
						chassiValido = this.sChassi.length() > 1 ? true : false;
					}
				}
			}
		}

	}

	/**
	 * Shows the validation dialog immediately and returns the builder. Fechar posts a runnable
	 * that switches to the "DadosVeiculo" tab, forces the keyboard open and focuses the given
	 * field so the user can retype.
	 */
	protected AlertDialog.Builder onCreateDialog(String mensagem, final TextView control, int duration) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Validação:");
		builder.setMessage(mensagem);

		builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						ColetaActivity.tabhost.setCurrentTabByTag("DadosVeiculo");
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(control, InputMethodManager.SHOW_FORCED);
						control.requestFocus();
					}
				});
			}
		});
		builder.show();
		return builder;
	}

}
