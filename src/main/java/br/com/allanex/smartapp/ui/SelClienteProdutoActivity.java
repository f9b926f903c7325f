/*
 * Lets the user pick a client and one of its products (and, for product 18, a sub-questionnaire),
 * then opens the next screen with a Bundle built from the launch extras and those choices.
 * onResume fills the client spinner from the filter text and may lock the client and product
 * spinners. Picking a client loads its products, and picking a product sets the collection-number
 * length and the sub-questionnaire list. The OK button checks GPS, runs a remote validation for
 * clients 231 and 593, then goes through verificacaoInspecao to criarInspecao. criarInspecao
 * either launches PRELAUDO or SELECAO_CLI_PROD, or runs the double-entry check in validaNroLaudo
 * and the online AsyncValidaNumero check before COLETALGPD. One shared bundle field collects keys
 * along all these paths.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.SubQuestionarioBusiness;
import br.com.allanex.smartapp.business.ValidacaoNrLaudo;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.SubQuestionario;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.ui.components.ButtonCaps;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Spinner positions map one to one onto the clientes, produtos and subQuestionario lists. Each
 * adapter is rebuilt whenever its list field is replaced, so the positions stay aligned.
 */
public class SelClienteProdutoActivity extends RoboActivity {
    private static final String TAG = SelClienteProdutoActivity.class.getSimpleName();
    private Spinner spiCliente;
    private Spinner spiProduto;
    private Spinner spiSubQuestionario;
    private TextView txtProduto;
    private Button btnOk;
    private EditText edtNrColeta;
    private TextView txtNrColeta, txtFiltroCliente;
    private EditText edtFiltroCliente;
    /**
     * Launch intent. Its extras are read once in onCreate.
     */
    private Intent it;
    /**
     * Extras of the launch intent, replaced by the result extras in onActivityResult. onResume
     * reads ProdutoId and ClienteId from it.
     */
    private Bundle params;
    private IntentUtils intentUts;
    /**
     * When non-empty, onResume hides the filter field and locks the client spinner. onResume calls
     * length() on it, so the extra must be present.
     */
    private String NomeCLiente;
    /**
     * Used as the ClienteId value when looking up cli. It is also the fallback value forwarded by
     * criarInspecao.
     */
    private Integer NsuSeguradora;
    private String NrSolicitacao;
    private Integer UniAllanex;
    private String DtaMarcacao;
    private String Produto;
    private String Email;
    private String NrVoucher;
    /**
     * Client found by ClienteId equal to NsuSeguradora on every populaSppinerCliente call.
     * onResume matches its string form against the spinner entries.
     */
    private Cliente cli;
    private Biblio biblio;
    private ArrayAdapter<Cliente> arrayAdapter;
    /**
     * Starts from the SubQuestionarioId extra (0 if absent) and is overwritten when a
     * sub-questionnaire is chosen. It is forwarded in the bundle on both launch paths.
     */
    private int subQuestionarioIdSelecionado = 0;
    Animation fadeInAnimation;
    /**
     * 0 until a product is chosen. The product spinner sets it, and so does onResume from the
     * ProdutoId extra. Compared by value with int literals, which unboxes it.
     */
    private Integer ProdutoId = 0;
    /**
     * Set by the client spinner or, in onResume, from the ClienteId extra. The OK handler and
     * isValidNumberCharacters compare it after a client is selected.
     */
    private Integer ClienteId;
    private String CPF;
    private String  Telefone;
    private String Nome;
    private String produtoName;
    public Activity act;
    private String tipoVeiculo;
    private TextView tvTipoQuestionario;
    /**
     * When true, the collection-number field is shown and criarInspecao sends the number through
     * validaNroLaudo instead of launching PRELAUDO.
     */
    private boolean ExibeNrColeta = false;
    /**
     * Passed to every ClienteBusiness list query, so it decides which clients and products are
     * offered.
     */
    private Boolean ColetaSemSolicitacao = false;
    /**
     * Position 0 of this list is never acted on by the client listener, and the OK button requires
     * a position above 0.
     */
    private List<Cliente> clientes = new ArrayList<>();
    private List<Produto> produtos = new ArrayList<>();
    /**
     * Stays null until product 18 is selected.
     */
    private List<SubQuestionario> subQuestionario;
    /**
     * Collection number for the current attempt. An empty value means validaNroLaudo is waiting
     * for the first entry, and a non-empty value means it is waiting for the confirmation. The
     * automatic path in the client listener also fills it.
     */
    private String NroLaudo = "";
    /**
     * One bundle shared by every launch path. Keys put earlier stay in it, so a later launch
     * carries both the old keys and the ones it adds.
     */
    private Bundle bundle = new Bundle();
    private LogsUtils logsUtils;
    private Boolean ControleNrColetaExiste = false;
    private boolean validacaoCliente = false;
    /**
     * Comes from the extras and is set true after a successful remote validation. When true, the
     * OK button skips the validation dialog for clients 231 and 593.
     */
    private boolean clienteValidado = false;
    private Integer NrFranquia = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecao_cliente_produto);

        act = this;
        intentUts = new IntentUtils(this);
        biblio = new Biblio(this);
        it = this.getIntent();
        params = it.getExtras();
        // getString returns null and getInt/getBoolean return 0/false for absent keys. params
        // itself must be non-null, so the activity must be started with extras.
        NomeCLiente = params.getString("NomeCLiente");
        NsuSeguradora = params.getInt("NsuSeguradora");
        NrSolicitacao = params.getString("NrSolicitacao");
        UniAllanex = params.getInt("UniAllanex");
        DtaMarcacao = params.getString("DtaMarcacao");
        ExibeNrColeta = params.getBoolean("ExibeNrColeta");
        NrSolicitacao = params.getString("NrSolicitacao");
        ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
        NrVoucher = params.getString("NrVoucher");
        Produto = params.getString("Produto");
        Email = params.getString("Email");
        subQuestionarioIdSelecionado = params.getInt("SubQuestionarioId");
        clienteValidado = params.getBoolean("clienteValidado");
        NrFranquia = params.getInt("NrFranquia");

        CPF = params.getString("CPF");
        Telefone = params.getString("Telefone");
        Email = params.getString("Email");
        Nome = params.getString("Nome");

        // A single animation instance is started on several views in the listeners.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        // initUI must run before initListener because the listeners are attached to the views it
        // looks up.
        initUI();
        initListener();
    }

    /**
     * <b>Descrição:</b>
     * <p>
     * Inicializa as referencias de todos os elementos da interface grafica
     */
    private void initUI() {
        // The filter field is looked up by edtFiltroParceiro and the sub-questionnaire spinner by
        // spiProdutoAdicional.
        this.spiCliente = (Spinner) findViewById(R.id.spiCliente);
        this.spiProduto = (Spinner) findViewById(R.id.spiProduto);
        this.txtProduto = (TextView) findViewById(R.id.txtProduto);
        this.btnOk = (Button) findViewById(R.id.btnOk);
        this.edtNrColeta = (EditText) findViewById(R.id.edtNrColeta);
        this.txtNrColeta = (TextView) findViewById(R.id.txtNrColeta);
        this.edtFiltroCliente = (EditText) findViewById(R.id.edtFiltroParceiro);
        this.txtFiltroCliente = (TextView) findViewById(R.id.txtFiltroCliente);
        this.spiSubQuestionario = (Spinner) findViewById(R.id.spiProdutoAdicional);
        this.tvTipoQuestionario = (TextView) findViewById(R.id.tvTipoQuestionario);
    }

    /**
     * <b>Descrição:</b>
     * <p>
     * Inicializa os listener's dos elementos de interface
     */
    private void initListener() {
        spiCliente.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting position 0 changes nothing, so the previous product list stays on
                // screen.
                if (position > 0) {
                    ClienteId = clientes.get(position).getClienteId();
                    // Replaces the shared produtos list that the product listener, criarInspecao
                    // and gotoColetaLGPDActivity index by spinner position.
                    produtos = populaSppinerProduto(String.valueOf(clientes.get(position).getClienteId()));
                    for (int j = 0; j < produtos.size(); j++) {
                        // Product 18 is shown under the infSelCli4 string instead of its stored
                        // name. The id is unchanged, so the sub-questionnaire logic still keys on
                        // 18.
                        if (produtos.get(j).getProdutoId() == 18) {
                            produtos.get(j).setNome(getString(R.string.infSelCli4));
                        }
                    }

                    if (produtos.size() > 0) {
                        //Atualiza os valores da lista de produtos de acordo com o Cliente Selecionado
                        txtProduto.setVisibility(View.VISIBLE);
                        spiProduto.setVisibility(View.VISIBLE);
                        // The number field follows ExibeNrColeta here as well as in onResume.
                        if (ExibeNrColeta) {
                            edtNrColeta.setVisibility(View.VISIBLE);
                            txtNrColeta.setVisibility(View.VISIBLE);
                        }
                        spiProduto.startAnimation(fadeInAnimation);
                        txtProduto.startAnimation(fadeInAnimation);

                        // Local adapter for products, separate from the client adapter field of
                        // the same name.
                        ArrayAdapter<Produto> arrayAdapter = new ArrayAdapter<Produto>(SelClienteProdutoActivity.this, android.R.layout.simple_spinner_item, produtos);
                        arrayAdapter.setDropDownViewResource(R.layout.spinner_produto);
                        // A product that onResume locked keeps its adapter and selection.
                        if (spiProduto.isEnabled()) {
                            spiProduto.setAdapter(arrayAdapter);
                            // No product of this client is chosen yet, so the previous client's
                            // product does not count.
                            ProdutoId = 0;
                        }

                        // ProdutoId here is the product onResume locked, or 0 while the product
                        // is still to be chosen. Only products flagged by
                        // VerificaProdutoNrColetaAutomatico take the automatic-number path.
                        if (ProdutoId != null) {
                            // When true, the activity does not wait for the OK button. It
                            // generates the next collection number and opens COLETALGPD directly.
                            if (biblio.VerificaProdutoNrColetaAutomatico(ProdutoId)) {
                                ColetaBusiness ColetaBusiness = new ColetaBusiness(act);

                                // Reads local collections of the listed products, or with
                                // TipoBackoffice=1, that have a number. They are sorted
                                // numerically descending, so the first element holds the highest
                                // number.
                                ArrayList<Coleta> coleta = (ArrayList<Coleta>) ColetaBusiness
                                        .GetList(
                                                "(ProdutoID=1 Or ProdutoID=2 Or ProdutoID=3 Or ProdutoID=16" +
                                                        " Or ProdutoID=4 Or ProdutoID=12 Or ProdutoID=14" +
                                                        " Or ProdutoID=15 Or ProdutoID=18 Or ProdutoID=33" +
                                                        " Or TipoBackoffice=1) AND NrColeta IS NOT NULL" +
                                                        " AND NrColeta <> 'NULL'"

                                                , "cast(NrColeta as bigint) DESC"
                                        );
                                logsUtils = new LogsUtils(act);

                                // With no such collection, or an empty number on the top one,
                                // numbering starts at "1".
                                if (coleta.size() == 0 || coleta.get(0).getNrColeta().length() == 0) {
                                    NroLaudo = "1";

                                } else {
                                    //Incrementa +1 o último número de coleta.
                                    try {
                                        // Example: the highest stored number "000123" parses to
                                        // 123, so NroLaudo becomes "124". Text that does not parse
                                        // as a long falls into the catch and becomes "1".
                                        NroLaudo = String.valueOf((Long.parseLong(coleta.get(0).getNrColeta())) + 1);

                                    } catch (Exception e) {
                                        NroLaudo = "1";
                                    }

                                    //Caso colete um numero com caracteres invalidos esse if joga o valor como 1//
                                    if (NroLaudo == null || StringUtils.comparaString(NroLaudo, "NULL")) {
                                        NroLaudo = "1";
                                    }

                                }

                                // The generated number is not typed, so the entry field and its
                                // label are hidden.
                                edtNrColeta.setVisibility(View.GONE);
                                txtNrColeta.setVisibility(View.GONE);

                                bundle.putString("NomeCLiente", clientes.get(spiCliente.getSelectedItemPosition()).getNome());
                                bundle.putInt("ClienteId", clientes.get(position).getClienteId());
                                bundle.putInt("ProdutoId", ProdutoId);
                                bundle.putString("NrSolicitacao", NrSolicitacao);
                                // A Produto extra from the launch takes precedence. Otherwise the
                                // label is id-name, e.g. product 3 named "Auto" gives "3-Auto".
                                if (Produto != null) {
                                    bundle.putString("Produto", Produto);
                                } else {
                                    bundle.putString("Produto", ProdutoId + "-" + produtos.get(spiProduto.getSelectedItemPosition()).getNome());
                                }
                                bundle.putInt("UniAllanex", UniAllanex);
                                bundle.putInt("Seguimento", 0);
                                // On this path ColetaSemSolicitacao is always true, whatever the
                                // field holds.
                                bundle.putBoolean("ColetaSemSolicitacao", true);
                                bundle.putString("NrVoucher", NrVoucher);
                                bundle.putInt("SubQuestionarioId", subQuestionarioIdSelecionado);

                                Intent it = new Intent("COLETALGPD");
                                bundle.putString("NrColeta", NroLaudo);

                                bundle.putString("CPF", CPF);
                                bundle.putString("Telefone", Telefone);
                                bundle.putString("Email", Email);
                                bundle.putString("Nome", Nome);
                                bundle.putBoolean("FlagAssinaturaObrigatoria", clientes.get(position).getFlagAssinaturaObrigatoria());
                                // Launches COLETALGPD with the bundle and closes this screen so
                                // back does not return here.
                                intentUts.invocarPassandoBundle(it, bundle);
                                finish();
                            }


                        }


                    } else {
                        // A client without products hides the product and sub-questionnaire
                        // widgets but keeps the client selection.
                        Toasty.exibir(SelClienteProdutoActivity.this, "Não existem produtos vinculados para esse cliente.", Toast.LENGTH_LONG);
                        txtProduto.setVisibility(View.GONE);
                        spiProduto.setVisibility(View.GONE);
                        tvTipoQuestionario.setVisibility(View.GONE);
                        spiSubQuestionario.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spiCliente.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the spinner still handle the touch and open its list after
                // the keyboard is hidden.
                Keyboard.hideKeyboard(act, v);
                return false;
            }
        });

        spiProduto.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes produtos, so the adapter on spiProduto must have been built
                // from the current produtos list.
                ProdutoId = produtos.get(position).getProdutoId();
                produtoName = produtos.get(position).getNome();

                //Limita o tamanho do número da coleta conforme o cliente
                if (biblio.isCodigosCiaPorto(ClienteId)){
                    edtNrColeta.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                }else{
                    edtNrColeta.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
                }

                // Only product 18 shows the sub-questionnaire spinner. Its visibility later
                // decides whether verificacaoInspecao asks for confirmation.
                if (produtos.get(position).getProdutoId() == 18) {
                    tvTipoQuestionario.setVisibility(View.VISIBLE);
                    tvTipoQuestionario.startAnimation(fadeInAnimation);
                    subQuestionario = new ArrayList<SubQuestionario>();
                    subQuestionario = populaSppinerSubQuestionario(produtos.get(position).getProdutoId());

                    ArrayAdapter<SubQuestionario> arrayAdapter = new ArrayAdapter<SubQuestionario>(SelClienteProdutoActivity.this, android.R.layout.simple_spinner_item, subQuestionario);
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_produto);
                    // Setting the adapter makes the spinner select its first entry, which fills
                    // subQuestionarioIdSelecionado and tipoVeiculo through the listener below.
                    spiSubQuestionario.setAdapter(arrayAdapter);
                    spiSubQuestionario.startAnimation(fadeInAnimation);
                    spiSubQuestionario.setVisibility(View.VISIBLE);
                } else {
                    tvTipoQuestionario.setVisibility(View.GONE);
                    spiSubQuestionario.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spiSubQuestionario.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is held as text and parsed with Integer.parseInt, so it must be numeric.
                subQuestionarioIdSelecionado = Integer.parseInt(subQuestionario.get(position).getSubQuestionarioId());
                tipoVeiculo = subQuestionario.get(position).getDescricao();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPSTracker gpsTrackerService = new GPSTracker(SelClienteProdutoActivity.this);
                // Nothing proceeds without a location provider. The else branch shows GPSTracker's
                // settings message.
                if (gpsTrackerService.canGetLocation()) {
                    if (spiCliente.getSelectedItemPosition() > 0) {
                        // Clients 231 and 593 must pass the remote validation dialog once per
                        // screen before an inspection is created.
                        if (ClienteId == 231 || ClienteId == 593) {
                            if (clienteValidado){
                                verificacaoInspecao();
                            }else{
                                MarcacaoVPBusiness mvpb = new MarcacaoVPBusiness(SelClienteProdutoActivity.this);

                                // Loads the appointment for NrSolicitacao so the dialog can
                                // prefill plate, endorsement and chassis. The value is placed in
                                // the condition without quotes.
                                MarcacaoVP vp = (MarcacaoVP) mvpb.GetById("NrSolicitacao = " + NrSolicitacao);

                                // Local name that shadows the Nome field, used only for the dialog
                                // title.
                                String Nome = clientes.get(spiCliente.getSelectedItemPosition()).getNome();

                                exibeDialogoValidacao(Nome, vp);
                            }

                        } else {
                            verificacaoInspecao();
                        }

                    } else {
                        DialogoUtils dialogoUtils = new DialogoUtils(SelClienteProdutoActivity.this);
                        dialogoUtils.showDialogInfo(
                                getString(R.string.str_titulo_validacao),
                                getString(R.string.str_alerta_campo_cliente_deve_ser_preenchido)
                        );
                    }
                } else {
                    gpsTrackerService.mostrarMensagemConfiguracao();
                }
            }
        });

        //Evento de filtregem de lista na pesquisa de Parceiros
        edtFiltroCliente.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text re-queries. Clearing the field keeps the last filtered list
                // until onResume rebuilds it.
                if (s.toString().length() > 0) {
                    // The list and adapter are replaced together so spinner positions keep
                    // matching clientes.
                    clientes = populaSppinerCliente(s.toString());
                    arrayAdapter = new ArrayAdapter<Cliente>(SelClienteProdutoActivity.this, android.R.layout.simple_spinner_item, clientes);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiCliente.setAdapter(arrayAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
    }

    /**
     * Product 18 with its sub-questionnaire visible first shows product and vehicle type for
     * confirmation; the "Sim" button then calls criarInspecao. Any other case creates directly.
     */
    private void verificacaoInspecao(){
        if (ProdutoId == 18 && spiSubQuestionario.getVisibility() != View.GONE) {
            String descricao = "Produto: " + produtoName + "\n\n" +
                    "Tipo de Veiculo: " + tipoVeiculo;
            dialogConfirme(SelClienteProdutoActivity.this,
                    getResources().getString(R.string.str_alert_title_confirm),
                    descricao);
        } else {
            criarInspecao();
        }
    }

    /**
     * <b>Descrição:</b>
     * Método responsável por validar o numero de laudo digitado
     *
     * @param it
     */
    protected void validaNroLaudo(Intent it) {
        // Two-step entry. The first OK stores the typed number and asks for it again. The second
        // OK compares. Example: "1234567890" then "1234567890" proceeds, while "1234567890" then
        // "1234567891" shows infIncorreto and clears NroLaudo so the next OK starts over.
        if ((NroLaudo.length() == 0) || StringUtils.comparaString(NroLaudo, "")) {
            // Being offline only shows the connection dialog. The first entry is still stored.
            if (!Connectivity.isOnline(this)) {
                biblio.exibirDialogoConexao();
            }

            NroLaudo = edtNrColeta.getText().toString();
            // The private onCreateDialog(String) below shows a plain alert. It is unrelated to the
            // framework's onCreateDialog(int).
            this.onCreateDialog(getString(R.string.infRedigite));
            edtNrColeta.setText("");
            // The button label switches to the confirm text to signal the second entry.
            btnOk.setText(getString(R.string.infConfirmar));
            edtNrColeta.setInputType(InputType.TYPE_CLASS_NUMBER);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtNrColeta, InputMethodManager.SHOW_FORCED);
            edtNrColeta.requestFocus();

        } else if (!StringUtils.comparaString(NroLaudo, edtNrColeta.getText().toString())) {
            this.onCreateDialog(getString(R.string.infIncorreto));
            NroLaudo = "";
            edtNrColeta.setText("");
            btnOk.setText("OK");
            edtNrColeta.setInputType(InputType.TYPE_CLASS_NUMBER);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtNrColeta, InputMethodManager.SHOW_FORCED);
            edtNrColeta.requestFocus();
        } else {
            // Length is checked only after both entries match. An invalid length resets the entry
            // through showDialog.
            if (isValidNumberCharacters(true))
                gotoColetaLGPDActivity(it);
        }
    }

    /**
     * Shows the message and resets to the first-entry state, the same way a mismatch does.
     * isValidNumberCharacters uses it when asked for a popup.
     */
    private void showDialog(String msg) {
        this.onCreateDialog(msg);
        edtNrColeta.setText("");
        btnOk.setText("OK");
        NroLaudo = "";
        edtNrColeta.setInputType(InputType.TYPE_CLASS_NUMBER);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtNrColeta, InputMethodManager.SHOW_FORCED);
        edtNrColeta.requestFocus();
    }

    private void gotoColetaLGPDActivity(Intent it) {
        // The product is read from the spinner position, not from ProdutoId.
        long prodId = produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId();
        if (Connectivity.isOnline(this)) {
            AsyncValidaNumero lTaskValida = new AsyncValidaNumero(this);

            // NroLaudo must be digits. The input length filter (10 or 12) keeps it within long
            // range.
            Long cParamNroLaudo = Long.parseLong(this.NroLaudo);
            Long cParamPord = prodId;
            lTaskValida.execute(cParamNroLaudo, cParamPord);

        } else {
            // Offline, the number goes forward without server validation. A long ProdutoID key is
            // added next to the int ProdutoId key put by criarInspecao.
            Intent itt = new Intent("COLETALGPD");
            bundle.putString("NrColeta", edtNrColeta.getText().toString());
            bundle.putLong("ProdutoID", prodId);
            intentUts.invocarPassandoBundle(itt, bundle);
            finish();
        }
    }

    /**
     * Same flow as gotoColetaLGPDActivity but targets the COLETA action and adds no ProdutoID key.
     * Online, it also starts AsyncValidaNumero, whose result leads to COLETALGPD.
     */
    private void gotoColetaActivity(Intent it) {
        long prodId = produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId();
        if (Connectivity.isOnline(this)) {
            AsyncValidaNumero lTaskValida = new AsyncValidaNumero(this);

            Long cParamNroLaudo = Long.parseLong(this.NroLaudo);
            Long cParamPord = prodId;
            lTaskValida.execute(cParamNroLaudo, cParamPord);
        } else {
            Intent itt = new Intent("COLETA");
            bundle.putString("NrColeta", edtNrColeta.getText().toString());
            intentUts.invocarPassandoBundle(itt, bundle);
            finish();
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the client list from the current filter text on every resume, including after
        // onActivityResult has refreshed the fields.
        clientes = populaSppinerCliente(edtFiltroCliente.getText().toString());
        arrayAdapter = new ArrayAdapter<Cliente>(SelClienteProdutoActivity.this, android.R.layout.simple_spinner_item, clientes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCliente.setAdapter(arrayAdapter);
        edtFiltroCliente.setVisibility(View.VISIBLE);
        txtFiltroCliente.setVisibility(View.VISIBLE);
        // With a client name passed in, filtering is hidden and the spinner is locked on the
        // entries whose text equals the string form of cli. If several match, the last one stays
        // selected.
        if (NomeCLiente.length() > 0) {
            edtFiltroCliente.setVisibility(View.GONE);
            txtFiltroCliente.setVisibility(View.GONE);
            for (int j = 0; j < clientes.size(); j++) {
                if (StringUtils.comparaString(spiCliente.getItemAtPosition(j).toString(), String.valueOf(cli))) {
                    spiCliente.setSelection(j);
                    spiCliente.setEnabled(false);
                }
            }

        }
        // On this path client and product come from the extras. The product spinner is filled for
        // that client and locked on the matching product. The client listener then sees the
        // disabled spinner and keeps this adapter.
        if (ExibeNrColeta) {
            edtNrColeta.setVisibility(View.VISIBLE);
            txtNrColeta.setVisibility(View.VISIBLE);

            ProdutoId = params.getInt("ProdutoId");

            ClienteId = params.getInt("ClienteId");

            produtos = populaSppinerProduto(String.valueOf(ClienteId));
            ArrayAdapter<Produto> arrayAdapter2 = new ArrayAdapter<Produto>(SelClienteProdutoActivity.this, android.R.layout.simple_spinner_item, produtos);
            arrayAdapter2.setDropDownViewResource(R.layout.spinner_produto);
            spiProduto.setAdapter(arrayAdapter2);
            for (int j = 0; j < produtos.size(); j++) {
                if (produtos.get(j).getProdutoId() == ProdutoId) {
                    spiProduto.setSelection(j);
                    spiProduto.setEnabled(false);
                }
            }

        } else {
            // Without ExibeNrColeta the number field stays hidden, so criarInspecao launches the
            // next screen without a number.
            edtNrColeta.setVisibility(View.GONE);
            txtNrColeta.setVisibility(View.GONE);
        }
    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back leaves through IntentUtils.sair instead of the default finish.
        intentUts.sair();
    }

    /**
     * Metodo responsavel por montar a lista dos clientes no Spinner de selecao de atendimento
     *
     * @return Lista de clientes
     */
    private ArrayList<Cliente> populaSppinerCliente(String filtro) {
        String condicao;

        //Verifica se o conteudo digitado é inteiro ou caractere.
        try {
            // Text that parses as an int searches by NsuSeguradora, and anything else searches by
            // name. Example: "123" gives NsuSeguradora LIKE '%123%', while "12345678901" exceeds
            // int range and is searched as a name.
            Integer.parseInt(filtro);
            condicao = " NsuSeguradora LIKE '%" + filtro + "%'";
        } catch (Exception e) {
            // Single quotes are doubled so a name like D'Ávila stays inside the SQL literal.
            condicao = " Nome LIKE '%" + filtro.replace("'", "''") + "%'";
        }

        ClienteBusiness clienteBusiness = new ClienteBusiness(this);

        // Refreshes cli as a side effect on every call, which is what onResume matches against.
        cli = (Cliente) clienteBusiness.GetById("ClienteId='" + NsuSeguradora + "'");

        //Aplica a condição a query.
        return (ArrayList<Cliente>) clienteBusiness.GetListSpinner(condicao, "Nome", ColetaSemSolicitacao);
    }

    /**
     * Metodo responsavel por montar a lista dos produtos no Spinner de selecao de atendimento
     *
     * @param clienteId
     * @return Lista de produtos
     */
    private ArrayList<Produto> populaSppinerProduto(String clienteId) {

        ClienteBusiness clienteBusiness = new ClienteBusiness(this);

        // Products are filtered by client and by ColetaSemSolicitacao.
        return (ArrayList<Produto>) clienteBusiness.GetProdutos(clienteId, ColetaSemSolicitacao);
    }

    /**
     * Exibe um alerta de validação com a mensagem informada.
     */
    private void onCreateDialog(String strMensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(this.getString(R.string.infValidacao));
        builder.setMessage(strMensagem);
        // The only button just closes the alert. No state changes on dismissal.
        builder.setPositiveButton(this.getString(R.string.str_action_go_it),
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialogo,
                            int id) {
                    }
                });
        builder.show();
    }

    /**
     * Metodo responsavel por montar a lista dos subQuestionario no Spinner de selecao de atendimento
     *
     * @return Lista de subQuestionário
     */
    private ArrayList<SubQuestionario> populaSppinerSubQuestionario(int produtoId) {

        SubQuestionarioBusiness subQuestionarioBusiness = new SubQuestionarioBusiness(this);

        // Sub-questionnaires of the product, sorted by description.
        return (ArrayList<SubQuestionario>) subQuestionarioBusiness.GetList("ProdutoId=" + produtoId, "Descricao ASC");
    }

    /**
     * Checks the confirmed number with the server off the UI thread. onPostExecute either opens
     * COLETALGPD or shows the server's message and resets the number entry.
     */
    public class AsyncValidaNumero extends AsyncTask<Long, Void, ValidacaoNrLaudo> {
        private Activity activity;
        private ProgressDialog progressDialog;

        /**
         * Private, so only the enclosing activity creates it, always with the activity itself.
         */
        private AsyncValidaNumero(Activity activity) {
            this.activity = activity;

            progressDialog = new ProgressDialog(activity);
        }

        // can use UI thread here
        @Override
        protected void onPreExecute() {
            progressDialog.setMessage(
                    activity.getResources()
                            .getString(R.string.info_loading_please_wait));
            progressDialog.setIndeterminate(true);
            // Cancelling only closes the progress dialog. The task keeps running and onPostExecute
            // still acts on the result.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected ValidacaoNrLaudo doInBackground(final Long... args) {
            ServiceWCF lService = new ServiceWCF(this.activity);

            // args[0] carries the report number and args[1] the product id, as
            // gotoColetaLGPDActivity passes them. ValidarNumeroLaudo receives them in that same
            // order.
            long nrLaudo = args[0];
            long produtoId = args[1];

            return lService.ValidarNumeroLaudo(nrLaudo, produtoId);
        }

        @Override
        protected void onProgressUpdate(final Void... values) {
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final ValidacaoNrLaudo aValidacao) {
            // Closes the progress dialog before any navigation or message.
            if ((this.progressDialog != null) && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // A null result does nothing, leaving the screen in the confirmed state so OK can be
            // pressed again.
            if (aValidacao != null) {
                // A service error does not block. The typed number goes forward as if validated.
                if (aValidacao.Erro) {
                    goToColetaLGPDActivity(edtNrColeta.getText().toString());
                } else {
                    // The literal text "null" counts as no message and proceeds to collection.
                    if (!aValidacao.RespoostaMensagem.equals("null")) {


                        // Messages shorter than 5 characters count as no message. For example "OK"
                        // proceeds, while a longer sentence is treated as a rejection and shown.
                        if ((aValidacao.RespoostaMensagem.length() < 5) || StringUtils.comparaString(aValidacao.RespoostaMensagem, "")) {
                            goToColetaLGPDActivity(edtNrColeta.getText().toString());

                        } else {
                            // A rejection clears the field and NroLaudo so the next OK starts the
                            // double entry again.
                            edtNrColeta.setText("");
                            btnOk.setText(getString(R.string.infBtnOk));
                            NroLaudo = "";
                            AlertDialog.Builder builder = new AlertDialog.Builder(SelClienteProdutoActivity.this);
                            builder.setTitle(getString(R.string.str_titulo_validacao))
                                    .setMessage(aValidacao.RespoostaMensagem)
                                    .setCancelable(false)
                                    .setPositiveButton(getString(R.string.infBtnOk), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } else { //Se o servidor não retornar mensagem então o aplicativo entende que deu certo e segue para coleta.
                        goToColetaLGPDActivity(edtNrColeta.getText().toString());
                    }
                }
            }
        }

    }

    /**
     * Creates the inspection only when the typed number is not already in the local collections.
     * It then fills the shared bundle and chooses the next screen from ExibeNrColeta and the
     * client id.
     */
    public void criarInspecao() { //Esse método cria o laudo.

        //Verifica se o número de coleta já existe
        ColetaBusiness coletaBusiness = new ColetaBusiness(this);
        // Looks up the trimmed number, with quotes doubled, in the local collections.
        Coleta coleta = (Coleta) coletaBusiness.GetById("NrColeta=" + "'" + edtNrColeta.getText().toString().trim().replace("'", "''") + "'");

        // An existing number stops here with a toast, and nothing is added to the bundle.
        if (coleta != null) {
            ControleNrColetaExiste = false;
            Toasty.exibir(SelClienteProdutoActivity.this, "Numero da coleta já cadastrado.", Toast.LENGTH_LONG);
        } else {

            // Nothing happens while the product spinner is hidden, for example when the selected
            // client has no products.
            if (spiProduto.isShown()) {
                // Without the number field, the length check is irrelevant and the first branch
                // always runs. With it, a valid length and an invalid one both end up in
                // validaNroLaudo.
                if (isValidNumberCharacters(false) || !ExibeNrColeta) {
                    int idx = spiCliente.getSelectedItemPosition();

                    bundle.putString("NomeCLiente", clientes.get(spiCliente.getSelectedItemPosition()).getNome());
                    bundle.putInt("ClienteId", clientes.get(idx).getClienteId());
                    bundle.putInt("ProdutoId", produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId());
                    bundle.putString("NrSolicitacao", NrSolicitacao);
                    if (Produto != null) {
                        bundle.putString("Produto", Produto);
                    } else {
                        bundle.putString("Produto", produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId() + "-" + produtos.get(spiProduto.getSelectedItemPosition()).getNome());
                    }
                    bundle.putInt("UniAllanex", UniAllanex);
                    bundle.putInt("Seguimento", 0);
                    bundle.putBoolean("clienteValidado", clienteValidado);

                    // Reloads the client for its NsuSeguradora and signature flag. Any failure,
                    // such as no row found, falls back to the field value and leaves the flag
                    // unset.
                    try {
                        ClienteBusiness clienteBusiness = new ClienteBusiness(SelClienteProdutoActivity.this);
                        Cliente cli = (Cliente) clienteBusiness.GetById("ClienteId=" + clientes.get(idx).getClienteId());
                        bundle.putInt("NsuSeguradora", cli.getNsuSeguradora());
                        bundle.putBoolean("FlagAssinaturaObrigatoria", cli.getFlagAssinaturaObrigatoria());
                    } catch (Exception e) {
                        bundle.putInt("NsuSeguradora", NsuSeguradora);
                    }

                    bundle.putString("DtaMarcacao", DtaMarcacao);
                    bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
                    bundle.putInt("SubQuestionarioId", subQuestionarioIdSelecionado);
                    bundle.putString("NrVoucher", NrVoucher);
                    bundle.putString("Email", Email);
                    bundle.putString("CPF", CPF);
                    bundle.putString("Telefone", Telefone);
                    bundle.putString("Email", Email);
                    bundle.putString("Nome", Nome);
                    bundle.putInt("NrFranquia", NrFranquia);

                    if (!ExibeNrColeta) {
                        Intent it;
                        // Client 858 reopens this selection screen with ExibeNrColeta true. The
                        // bundle's ClienteId and ProdutoId then lock both spinners in the new
                        // instance's onResume.
                        if (clientes.get(idx).getClienteId() == 858) { //Cliente com interface diferente
                            bundle.putBoolean("ExibeNrColeta", true);
                            it = new Intent("SELECAO_CLI_PROD");

                        } else {
                            it = new Intent("PRELAUDO");
                        }
                        intentUts.invocarPassandoBundle(it, bundle);
                        finish();
                    } else {
                        // The number field is in use, so the typed number goes through the
                        // double-entry check. Passing null is fine because validaNroLaudo does not
                        // read its parameter.
                        validaNroLaudo(null);

                    }

                } else {
                    // A number of invalid length still starts the double entry. The length is
                    // checked again, with a popup, after confirmation.
                    validaNroLaudo(null);
                }
            }
        }

    }

    private boolean isValidNumberCharacters(boolean usarPopup) {
        int length = edtNrColeta.getText().toString().length();
        // Products 1 and 2 accept exactly 10 digits, or 10 or 12 for clients accepted by
        // isCodigosCiaPorto. Every other product accepts 10 or 12. Example: product 1, other
        // client, 12 digits returns false and, with a popup, shows str_alert_10_digits.
        if (ProdutoId == 1 || ProdutoId == 2) {
            if (biblio.isCodigosCiaPorto(ClienteId)) {
                if (length == 10 || length == 12) {
                    return true;
                }
                if (usarPopup)
                    showDialog(this.getString(R.string.str_alert_10_or_12_digits));
                return false;
            } else {
                if (length == 10) {
                    return true;
                }
                if (usarPopup)
                    showDialog(this.getString(R.string.str_alert_10_digits));
                return false;
            }
        } else {
            if (length == 10 || length == 12) {
                return true;
            }
            if (usarPopup)
                showDialog(this.getString(R.string.infNumber12Digitos));
            return false;
        }
    }

    public void dialogConfirme(Context ctx, String titulo, String mensagem) {
        try {
            // "Sim" runs criarInspecao and "Cancelar" only closes. Failures building the dialog
            // are logged.
            new AlertDialog.Builder(ctx).setTitle(titulo).setMessage(mensagem)
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            criarInspecao();
                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    }).create().show();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result extras refresh the launch values. onResume runs afterwards and rebuilds the
        // spinners from them. ClienteId, ProdutoId and the contact fields are not refreshed here.
        if (data != null) {
            params = data.getExtras();
            NomeCLiente = params.getString("NomeCLiente");
            NrSolicitacao = params.getString("NrSolicitacao");
            NsuSeguradora = params.getInt("NsuSeguradora");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");
            ExibeNrColeta = params.getBoolean("ExibeNrColeta");
            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
            Produto = params.getString("Produto");
            Email = params.getString("Email");
        }
    }

    /**
     * Builds a dialog asking for plate, endorsement or chassis and prefills them from the
     * appointment when one exists. Validate sends them to verificarLaudo.
     */
    private void exibeDialogoValidacao(String Nome, MarcacaoVP vp) {
        try {

            String Title = getResources().getString(R.string.str_titulo_validacao) + ": " + Nome;

            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_validacao_cliente);

            dialog.setTitle(Title);

            final ButtonCaps btn2 = (ButtonCaps) dialog.findViewById(R.id.btnOption2);
            btn2.setTextUppercase(getResources().getString(R.string.str_btn_validar));

            final ButtonCaps btn1 = (ButtonCaps) dialog.findViewById(R.id.btnOption1);
            btn1.setTextUppercase(getResources().getString(R.string.str_options_button_cancel));

            final LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);
            final LinearLayout llProgress = (LinearLayout) dialog.findViewById(R.id.llProgress);
            final LinearLayout llOpcoes = (LinearLayout) dialog.findViewById(R.id.llOpcoes);

            final EditText etPlaca = (EditText) dialog.findViewById(R.id.etPlaca);
            final EditText etEndosso = (EditText) dialog.findViewById(R.id.etEndosso);
            final EditText etChassi = (EditText) dialog.findViewById(R.id.etChassi);

            if (vp != null) {
                etPlaca.setText(vp.getPlaca());
                etEndosso.setText(vp.getNrPropostaEndosso());
                etChassi.setText(vp.getChassi());
            }

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String Placa = etPlaca.getText().toString();
                    String Endosso = etEndosso.getText().toString();
                    String Chassi = etChassi.getText().toString();

                    // At least one of the three fields must be filled before any request is made.
                    if ((Placa.length() == 0) && (Endosso.length() == 0) && (Chassi.length() == 0)) {
                        Toast.makeText(SelClienteProdutoActivity.this, "Pelo menos um campo deve ser preenchido", Toast.LENGTH_LONG).show();
                    } else {
                        //Valida online; sem conexão exibe o aviso de conexão.
                        if (Connectivity.isOnline(SelClienteProdutoActivity.this)) {
                            // Swaps the form and buttons for the progress view while the request
                            // runs, so Validate cannot be pressed twice.
                            ll.setVisibility(View.GONE);
                            llOpcoes.setVisibility(View.GONE);
                            llProgress.setVisibility(View.VISIBLE);

                            verificarLaudo(dialog, Endosso, Placa, Chassi);

                        } else {
                            // Offline, the dialog stays open with the form visible.
                            biblio.exibirDialogoConexao();
                        }
                    }
                }

            });

            dialog.show();

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

    }

    /**
     * Sends the three values as JSON to the verificarLaudo endpoint through Retrofit with the
     * pinned certificate list. A positive answer marks the client validated and resumes the OK
     * flow in verificacaoInspecao.
     */
    private void verificarLaudo(Dialog dialog, String Endosso, String Placa, String Chassi) {
        RequestJSON requestJSON = new RequestJSON(this);
        final JSONStringer json = requestJSON.vistoriaElegivel(Endosso, Placa, Chassi);
        RetrofitConf allanexAPI = new RetrofitConf(RetrofitConf.enderecoServidor(this, "https://smart.example/SmartMobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning());
        final TaskService serviceAPI = allanexAPI.getClient().create(TaskService.class);
        Call<ResponseBody> call = serviceAPI.verificarLaudo(allanexAPI.mediaTypeParseJSON(json));
        // enqueue runs the call asynchronously. Retrofit on Android delivers the callbacks on the
        // main thread, so views and dialogs can be touched there.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> mResponse) {
                // A response without a body leaves the dialog showing its progress view.
                if(mResponse != null && mResponse.body() != null) {
                    try {
                        JSONObject obj = new JSONObject(mResponse.body().string());
                        // getBoolean and getString throw JSONException when a key is missing. The
                        // catch below only prints it, leaving the dialog in its progress state.
                        Boolean Consulta = obj.getBoolean("Consulta");
                        Boolean Erro = obj.getBoolean("Erro");
                        String Mensagem = obj.getString("Mensagem");

                        // On success the validation dialog is dismissed here. Creation
                        // continues through verificacaoInspecao.
                        if(!Erro){
                            clienteValidado = true;
                            dialog.dismiss();
                            verificacaoInspecao();
                        }else{
                            // A refused validation closes the dialog and shows the server's
                            // message. clienteValidado stays false, so the next OK asks again.
                            dialog.dismiss();
                            Toast.makeText(SelClienteProdutoActivity.this, Mensagem, Toast.LENGTH_LONG).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure closes the dialog and shows the connection dialog.
                dialog.dismiss();
                biblio.exibirDialogoConexao();
            }
        });
    }

    /**
     * Método responsável por invocar a tela de coleta.
     */
    private void goToColetaActivity(String nroColeta) {
        //Hide Keyboard
        Keyboard.hideKeyboard(act);

        // Opens the COLETA screen with the given number added to the shared bundle and finishes
        // this activity.
        Intent itt = new Intent("COLETA");
        bundle.putString("NrColeta", nroColeta);
        intentUts.invocarPassandoBundle(itt, bundle);
        finish();
    }

    private void goToColetaLGPDActivity(String nroColeta) {
        //Hide Keyboard
        Keyboard.hideKeyboard(act);

        // Called from onPostExecute. Opens COLETALGPD with the confirmed number and finishes, so
        // back does not return to the number entry.
        Intent itt = new Intent("COLETALGPD");
        bundle.putString("NrColeta", nroColeta);
        intentUts.invocarPassandoBundle(itt, bundle);
        finish();
    }

}
