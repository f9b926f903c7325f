package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.MoneyMask;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.VeiculoTipo;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Vehicle-data tab of a collection. Almost all behaviour is wired in onCreate: field limits, focus
 * and text listeners that validate plate, chassis, RENAVAM and engine number, reason spinners that
 * lock their number fields, and buttons for online lookups and confirmation.
 */
@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {
	/**
	 * Filled in onCreate from the intent extras. Integer extras that are absent read as 0 rather
	 * than null, because Bundle.getInt defaults to 0.
	 */
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao;
	String Produto;
	Integer UniAllanex;
	String DtaMarcacao;
	String NrColeta;
	Integer Seguimento;
	boolean TransmitidaSucesso;

	ArrayAdapter<String> arrayEstados;
	@InjectView(R.id.edtVeicRenavam)
	EditText edtVeicRenavam;
	@InjectView(R.id.btnOkITCRLVNF)
	Button btnOkITCRLVNF;
	@InjectView(R.id.edtVeicCRLVNF)
	EditText edtVeicCRLVNF;
	@InjectView(R.id.edtVeicCRLVNome)
	EditText edtVeicCRLVNome;
	@InjectView(R.id.edtVeicCRLVCidade)
	EditText edtVeicCRLVCidade;
	@InjectView(R.id.edtVeicCRLVCpf)
	EditText edtVeicCRLVCpf;
	@InjectView(R.id.edtVeicNrChassi)
	EditText edtVeicNrChassi;
	@InjectView(R.id.edtVeicPlaca)
	EditText edtVeicPlaca;
	@InjectView(R.id.edtVeicNrMotor)
	EditText edtVeicNrMotor;
	@InjectView(R.id.btnOkITVeicNrMotor)
	Button btnOkITVeicNrMotor;

	@InjectView(R.id.edtVeicNrCarroceria)
	EditText edtVeicNrCarroceria;

	@InjectView(R.id.edtVeicModelo)
	EditText edtVeicModelo;
	@InjectView(R.id.edtVeicNrCambio)
	EditText edtVeicNrCambio;
	@InjectView(R.id.lMain)
	LinearLayout linearPai;

	@InjectView(R.id.edtObservacoes)
	EditText edtObservacoes;
	
	@InjectView(R.id.edtVeicNrPortas)
	EditText edtVeicNrPortas;
	
	@InjectView(R.id.edtVeicFabricante)
	EditText edtVeicFabricante;

	@InjectView(R.id.edtVeicAnoFab)
	EditText edtVeicAnoFab;
	@InjectView(R.id.edtVeicAnoMod)
	EditText edtVeicAnoMod;
	@InjectView(R.id.edtVeicCapacidade)
	EditText edtVeicCapacidade;
	@InjectView(R.id.edtVeicCilindradas)
	EditText edtVeicCilindradas;

	@InjectView(R.id.btnOkITAvaItem)
	Button btnOkITOutros1;
	@InjectView(R.id.btnIt)
	Button btnOkITOutros2;
	@InjectView(R.id.btnOkITPlaca)
	Button btnOkITPlaca;
	@InjectView(R.id.btnOkIt)
	Button btnOkIt;
	@InjectView(R.id.btnOkVeicBTDecodChassi)
	Button btnOkVeicBTDecodChassi;
	@InjectView(R.id.btnOkVeicCRLVCidade)
	Button btnOkVeicCRLVCidade;
	@InjectView(R.id.btnOkVeicCRLVNF)
	Button btnOkVeicCRLVNF;
	@InjectView(R.id.btnOkVeicModelo)
	Button btnOkVeicModelo;
	@InjectView(R.id.btnOkVeicModeloDecod)
	Button btnOkVeicModeloDecod;
	@InjectView(R.id.btnOkVeicNrChassi)
	Button btnOkVeicNrChassi;
	@InjectView(R.id.btnVeicConsultaBin)
	Button btnVeicConsultaBin;

	@InjectView(R.id.imageVeicCRLVDataEmissao)
	ImageButton imageVeicCRLVDataEmissao;
	@InjectView(R.id.imageVeicDataCinto)
	ImageButton imageVeicDataCinto;
	@InjectView(R.id.imageVeicDataGas)
	ImageButton imageVeicDataGas;

	private ArrayAdapter<String> dataAdapter;
	private ArrayAdapter<String> dataAdapterPaisOrigem;
	private List<String> listaPaisOrigem;
	private List<String> listaTabelaPrecoReferencia;
	
	private Biblio biblio;
	
	/**
	 * Reset to "0" whenever the plate field is emptied outside a scroll, the same way the chassis,
	 * RENAVAM and engine values are reset.
	 */
	private String sPlaca = "0";
	
	private SolicitacaoLaudoFast solicitacaoLaudoFast;
	
	@InjectView(R.id.btnOkInterrogacao)
	Button btnOkInterrogacao;
	
	private Toasty toasty;
	
	@InjectView(R.id.btnConfirmaCampos)
	Button btnConfirmaCampos;
	
	@InjectView(R.id.btnConfirmarPlaca)
	Button btnConfirmarPlaca;

	@InjectView(R.id.etDtCompraVeiculo)
	EditText etDataCompraVeiculo;
	
	@InjectView(R.id.etValorPago)
	EditText etValorPagoVeiculo;

	@InjectView(R.id.etQualEmpresa)
	EditText etEmpresaVistoriaVeicular;

	@InjectView(R.id.rgRealizouPesquisa)
	RadioGroup rgRealizouVistoriaVeicular;
	
	@InjectView(R.id.llTabelaAllanex)
	LinearLayout llTabelaAllanex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.biblio = new Biblio(this);
		// The extras are read without a null check, so this screen expects to be started with an
		// intent that carries extras.
		Bundle extras = getIntent().getExtras();
		this.toasty = new Toasty(this);
		String sColetaID = extras.getString("ColetaID");
		String sColetaIDAllanex = extras.getString("ColetaIDAllanex");

		// A missing ColetaID or ColetaIDAllanex becomes 0, not null, so later SQL such as
		// "ColetaID=0" stays well formed.
		ColetaID = Integer.parseInt(sColetaID == null ? "0" : sColetaID);
		ColetaIDAllanex = Integer.parseInt(sColetaIDAllanex == null ? "0"
				: sColetaIDAllanex);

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
		
		// Client overrides. Client 5 takes 17 characters for the body number. Client 3 takes 15
		// for the body number, 408 for the notes and 5 for capacity. Every other client keeps 20,
		// 300 and 12.
		if (ClienteId == 5) {
			tamanhoEdtVeicNrCarroceria = 17;
		} else if (ClienteId == 3) {
			tamanhoEdtVeicNrCarroceria = 15;
			tamanhoObservacoes = 408;
			tamanhoEdtVeicCapacidade = 5;
		}

		if (edtVeicNrCarroceria != null)
		{	
			// setFilters replaces the whole filter array, so any filters set in the layout are
			// dropped for these fields.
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

						// This replaces the capacity limit set above, including client 3's limit,
						// each time this spinner reports a selection. Item id 1 allows 3
						// characters and any other item allows 5.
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

						// The document field is turned on as soon as a person type is picked, even
						// the blank item.
						edtVeicCRLVCpf.setEnabled(true);

						int tamanho;
						// Item 1 allows 11 characters and item 2 allows 14. Any other item,
						// including the blank one, falls back to 11.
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
				// Returning true consumes Next/Done so the keyboard's default focus move does not
				// run. Focus goes to the invoice-number field when it is shown, otherwise to the
				// name field, otherwise it stays put.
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
				regraCamposMotivos("edtVeicCRLVNF");
			}
		});
		
		edtVeicNrChassi.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, in or out, clears the button-initiated flag, so a validation
				// triggered by leaving the field runs with bChassi false.
				bChassi = false;
                if (!hasFocus) 
                {
                	validaChassi();
                } else {
                	isScrollDown = false;
                }
			}
		});
		// Matches by escaped request number or by collection id. String.valueOf on a null
		// NrSolicitacao yields the text "null", which is then compared as a literal.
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

				String textoItem = s.toString();
				// The stored chassis value falls back to "0" only when the field is emptied by the
				// user, not while isScrollDown is set.
				if (!isScrollDown && textoItem.length() == 0) {
					sChassi = "0";
					isScrollDown = false;
				} 
				// The collection row is reloaded from the database on every edit of the chassis
				// field.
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
					new DialogoUtils(DadosVeiculosActivity.this).showDialogInfo(getString(R.string.infValidacao), getString(R.string.info_message_check_chassi));
					
					// The flag is set before clearing the text. setText("") calls this watcher
					// again, and with the flag set and the text empty the dialog cannot repeat.
					// That nested call also resets sChassi to "0" when not scrolling.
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
		
		// Forces capital letters and turns off suggestions, so the keyboard does not autocorrect
		// plate text.
		edtVeicPlaca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		edtVeicPlaca.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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
				bNrMotor = false;
				if (!hasFocus) {
					// A number shorter than 4 characters, including an empty field, only shows a
					// toast and skips validaNrMotor.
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
					
					// The RENAVAM is validated first, but its result does not stop the proponent
					// data from being copied.
					validaRenavam();
					ColetaProponente coletaProponente = new ColetaProponente();
					coletaProponente = (ColetaProponente) new ColetaProponenteBusiness(
							DadosVeiculosActivity.this)
							.GetById("ColetaID=" + ColetaID);
					if (coletaProponente != null) {

						// Only type codes 1 and 2 move the spinner. Any other code leaves the
						// current selection.
						if (coletaProponente.getTipoPessoaFisica() == 1)
							spiVeicCRLVTipoPessoa.setSelection(1);
						else if (coletaProponente.getTipoPessoaFisica() == 2)
							spiVeicCRLVTipoPessoa.setSelection(2);

						edtVeicCRLVNome.setText(coletaProponente.getNome());
						edtVeicCRLVCpf.setEnabled(true);

						// The length is worked out here instead of in the spinner listener,
						// because that listener may not have run yet. The filter must already be
						// in place before the document is written, since TextView.setText applies
						// input filters and cuts the value to this length.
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
					String modelo = edtVeicModelo.getText().toString();
					String anoModelo = edtVeicAnoMod.getText().toString();
					String anoFab = edtVeicAnoFab.getText().toString();

					// Arguments are passed in the order model, manufacture year, model year.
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
					// Decoder positioning is skipped while the model field is disabled.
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

					String nrChassi = edtVeicNrChassi.getText().toString();

					// Decoding needs a non-empty chassis, a passing validaChassi2 and a network
					// connection, checked in that order. BIN lookup below skips the validaChassi2
					// step.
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
						toasty.exibir("Digite o número do chassi", 1);
					}

				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		btnOkVeicCRLVCidade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from the state adapter at the UF spinner's current position,
				// so the two must stay in step.
				String estado = arrayEstados.getItem(
						spiVeicCRLVUF.getSelectedItemPosition()).toString();
				String cidade = edtVeicCRLVCidade.getText().toString();
				// The city needs at least 3 characters, so "Rio" passes and "RJ" does not.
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
				// Position 0 means no reason was chosen. Any other reason locks and clears the
				// engine number and marks bNrMotor. Going back to 0 unlocks the field only if the
				// collection has not been sent successfully.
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
				
				// Vehicle type id 1 accepts only the digits 2, 3, 4 and 5 as door keys. Other
				// types accept any digit. setKeyListener also changes the field's input type to
				// the listener's.
				if(listaTipoVeiculo.get(position).getVeiculoTipoID() == 1)
                {                	
                	edtVeicNrPortas.setKeyListener(DigitsKeyListener.getInstance("2345"));                	
                }else{
                	edtVeicNrPortas.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                }				
                if (position > 0) {
                    // Product 18 never changes the cargo tab. For other products, type ids 2, 3,
                    // 5, 8, 9, 12 and 13 show the tab at index VeiculoCargaUtilizado. Any other
                    // type hides it, but only when that index is not 0.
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

                    // Type id 4 has no doors or belt date, so those inputs are locked and the door
                    // count is cleared. Other types unlock them only if the collection has not
                    // been sent successfully.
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
					// Returning to the blank type unlocks the body number whatever the
					// transmission state.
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
					// The && short-circuits, so the chassis is not validated when the RENAVAM
					// fails. bplaca is set before validarPlaca so that call runs as a
					// button-initiated check.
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
					// Here the plate is validated with bplaca cleared, and bChassi is set only
					// after plate and RENAVAM pass.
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
					bNrMotor = true;
					validaNrMotor();
					// The technical-information screen opens only when an engine reason is
					// selected, after validaNrMotor has run with bNrMotor set.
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
						toasty.exibir("Digite o número do chassi", 1);
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
		edtVeicModelo.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {			
				try{	
					ColetaDecodificadorAtacadoBusiness coletaDecodificadorAtacadoBusiness; 
					coletaDecodificadorAtacadoBusiness = new ColetaDecodificadorAtacadoBusiness( DadosVeiculosActivity.this);
					ArrayList<?> listColetaDecodificadorAtacado = new ArrayList<Object>();
					
					// Runs on both gaining and losing focus. Positioning happens only when decoder
					// rows labelled 'Veículo' exist for this collection, validaVeiculoEdit is
					// still set and the model is empty. The flag is cleared first, so this
					// auto-fill happens at most once while the flag stays false. Exceptions here
					// are dropped silently.
					listColetaDecodificadorAtacado = (ArrayList<?>) coletaDecodificadorAtacadoBusiness.GetList("ColetaId=" + ColetaID + " and Rotulo='Veículo'", "");		 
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
				// The field is compared with the decoder on focus changes and also in all three
				// watcher callbacks below, so one keystroke runs the comparison three times.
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
				bplaca = false;
				try {
					if (!Connectivity.isOnline(DadosVeiculosActivity.this)) {
						biblio.dialogMensagem(
								DadosVeiculosActivity.this,
								getResources().getString(
										R.string.infSemConexao), "");
					} else {						
						// These two fixed plate values are rejected before any lookup.
						if(StringUtils.comparaString(edtVeicPlaca.getText().toString(), "AVI0000") || StringUtils.comparaString(edtVeicPlaca.getText().toString(), "OKM0000")){
							biblio.dialogMensagem(DadosVeiculosActivity.this, "Não é posssível consultar a placa " + edtVeicPlaca.getText().toString(), "");
						}else{
							if (validarPlaca()) {
								Coleta coleta;
								coleta = (Coleta) new ColetaBusiness(DadosVeiculosActivity.this).GetById("ColetaID="+ ColetaID);
								// A collection with EmpresaID 0 blocks the plate lookup. A
								// collection that is not found does not block it.
								if(coleta != null && coleta.getEmpresaID() == 0){
									new DialogoUtils(DadosVeiculosActivity.this).showDialogInfo("Consultar Placa", getString(R.string.str_unidade_obrigatoria));
								}else{
									String placa = edtVeicPlaca.getText().toString();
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
					
					// The vehicle is saved before the flag is marked, so if InsertVeiculo throws,
					// ConfirmaCampos is not set. The update uses the same
					// request-number-or-collection-id match as the lookup in onCreate.
					InsertVeiculo();
					
               		String cameConfirmados = "UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=1 where "+
               			"NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)) + " or " +
                		"ColetaID="+ColetaID;
                	new SolicitacaoLaudoFastBusiness(DadosVeiculosActivity.this).execSqlFree(cameConfirmados);
                	
                	toasty.exibir("Campos retornardos automaticamente confirmados com sucesso.", 1);
           			// Disabled and greyed after one confirmation, so each screen instance confirms
           			// only once.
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
				// The date picker opens on focus and also on click, because a click on a field
				// that already has focus does not fire a focus change.
				if(hasFocus) getDataCompraVeiculo();
			}
		});
		
		etDataCompraVeiculo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				getDataCompraVeiculo();
			}});
		
		// MoneyMask rewrites the text as the user types, so the field holds formatted text rather
		// than a bare number.
		etValorPagoVeiculo.addTextChangedListener(new MoneyMask(etValorPagoVeiculo));

		rgRealizouVistoriaVeicular.setOnCheckedChangeListener(
				new OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The company field is shown only while the "yes" button is checked. Any
						// other checked id hides it.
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
					String cilindradas = edtVeicCilindradas.getText().toString();
					if(cilindradas.length() > 0){
						// These are warnings only and the value is kept. "12" warns about length,
						// and "000" passes the length check but warns about zero.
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
		
		// Called after the listeners above are attached, so any selections or text that initUI
		// sets can trigger them.
		initUI();
		initListener();
		
		listaTabelaPrecoReferencia 	= new ArrayList<String>();
		// Index 0 is a prompt, not a real table, so real choices start at 1.
		listaTabelaPrecoReferencia.add("Selecione uma opção");
		listaTabelaPrecoReferencia.add("Fipe");
		listaTabelaPrecoReferencia.add("Molicar");
		listaTabelaPrecoReferencia.add("Jornal do Carro");
		listaTabelaPrecoReferencia.add("Outros");
		
		dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTabelaPrecoReferencia);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiTabelaPrecoReferenciaId.setAdapter(dataAdapter);
		// Clients 735 and 858 hide the price-table block. Client 858 also shows two extra
		// technical-information buttons.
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
		listaPaisOrigem = new ArrayList<String>();
		// Index 0 is the prompt. The countries follow from index 1, with "Outro" last.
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
	
}
