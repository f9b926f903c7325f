/*
 * An Android screen where the user picks a partner, either by typing a filter or by choosing a
 * partner type, then picks one of that partner's products and launches the next collection screen
 * with a bundle of the choices. onCreate reads the launch extras and works out the next collection
 * number from stored collections. onResume fills the partner and partner-type spinners and, when
 * the extras ask for it, preselects and locks the partner and product. Listeners on the filter
 * text, the type spinner and the partner spinner refill the shared lists parceiros and produtos,
 * which must stay aligned with their spinners' positions. The OK button either starts at once or,
 * for product id 13, first opens a vehicle dialog whose checks gate the call to IniciarLaudo.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ParceiroTipoBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.VeiculoVarejoSNGBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.ParceiroTipo;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.VeiculoVarejoSNG;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_selecao_parceiro_produto)
public class SelParceiroProdutoActivity extends RoboActivity {

    /**
     * Holds this activity so the anonymous listeners can build dialogs and hide the keyboard with
     * it.
     */
    private Activity activity;
    private static final String TAG = SelClienteProdutoActivity.class
            .getSimpleName();
    private Intent it;
    /**
     * The launch extras. They are read in onCreate and read again in onResume for ProdutoId and
     * ClienteId, so every later read depends on this field.
     */
    private Bundle params;
    /**
     * Collects the extras for the next screen. Because it is a field, a second IniciarLaudo call
     * overwrites the same keys.
     */
    private Bundle bundle = new Bundle();
    private Integer UniAllanex;
    private String DtaMarcacao;

    private String nomeFantasiaParceiro;
    private Integer NsuSeguradora;
    private String NrSolicitacao;
    /**
     * Set once in onCreate to one more than the highest stored collection number, then passed on
     * unchanged.
     */
    private String NrColeta;
    private Integer produtoId;
    private Integer parceiroId;
    private boolean ExibeNrColeta = false;
    private Boolean ColetaSemSolicitacao = false;
    private boolean PosicionaProdutoECliente = false;
    private Integer produtoAgendamentoId;

    /**
     * ParceiroId last chosen in the partner spinner, with 0 meaning none. preencherSpinnerParceiro
     * uses it to reselect the partner after a type change refills the list.
     */
    private int parceiroSelecionado = 0;
    /**
     * ParceiroTipoId of the current type row. A nonzero value makes typing in the filter reset the
     * type spinner to row 0.
     */
    private int tipoParceiroSelecionado = 0;

    /**
     * Rows for the armoured-vehicle spinner: blank, Sim, Não. The dialog rejects position 1 only.
     */
    private ArrayList<String> listaSimNao = new ArrayList<String>();
    private ArrayList<VeiculoVarejoSNG> listaVeiculoSNG = new ArrayList<VeiculoVarejoSNG>();
    private ArrayList<VeiculoVarejoSNG> listaFabricanteSNG = new ArrayList<VeiculoVarejoSNG>();
    private Parceiro parceiro;
    /**
     * Index i in parceiros and produtos is row i in spiCliente and spiProduto. Every read by
     * selected position relies on the adapters being built from these same lists.
     */
    private List<Parceiro> parceiros = new ArrayList<Parceiro>();
    private List<Produto> produtos = new ArrayList<Produto>();
    ArrayAdapter<VeiculoVarejoSNG> arrayFabricanteSNG;
    ArrayAdapter<VeiculoVarejoSNG> arrayVeiculoSNG;
    ArrayList<String> arrParceiroTipo = new ArrayList<>();
    /**
     * Kept in the same order as arrParceiroTipo, so type row i describes listParceiros.get(i).
     */
    List<ParceiroTipo> listParceiros = new ArrayList<>();
    private ArrayAdapter<Parceiro> arrayAdapter;
    private ArrayAdapter<String> adapterStrParceirtoTipo;
    private ArrayAdapter<String> arraySimNao;
    private IntentUtils intentUts;
    private LogsUtils logs;

    @InjectView(R.id.spiCliente)
    Spinner spiCliente;
    @InjectView(R.id.spiProduto)
    Spinner spiProduto;
    @InjectView(R.id.spiFinalidade)
    Spinner spiParceiroTipo;

    @InjectView(R.id.edtFiltroParceiro)
    EditText edtFiltroCliente;
    @InjectView(R.id.edtNrColeta)
    EditText edtNrColeta;

    @InjectView(R.id.txtProduto)
    TextView txtProduto;
    @InjectView(R.id.txtFiltroCliente)
    TextView txtFiltroCliente;
    @InjectView(R.id.txtNrColeta)
    TextView txtNrColeta;

    @InjectView(R.id.llCliente)
    LinearLayout llCliente;
    @InjectView(R.id.llProduto)
    LinearLayout llProduto;

    @InjectView(R.id.btnOk)
    Button btnOk;
    @InjectView(R.id.btnLimpar)
    Button btnLimpar;

    private LinearLayout llFiltro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        intentUts = new IntentUtils(this);

        it = getIntent();
        params = it.getExtras();

        logs = new LogsUtils(this);

        try {
            nomeFantasiaParceiro = params.getString("NomeCLiente");
            // Bundle.getInt and getBoolean fall back to 0 and false when a key is absent;
            // getString gives null.
            NsuSeguradora = params.getInt("NsuSeguradora");
            NrSolicitacao = params.getString("NrSolicitacao");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");
            ExibeNrColeta = params.getBoolean("ExibeNrColeta");
            NrSolicitacao = params.getString("NrSolicitacao");
            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");

            // Failures in this inner block are ignored, so the remaining setup still runs.
            try {
                PosicionaProdutoECliente = params.getBoolean("PosicionaProdutoECliente");
                produtoAgendamentoId = params.getInt("ProdutoId");
            } catch (Exception err) {
            }

            // The blank first row is the spinner's default, which counts as no answer.
            listaSimNao.add("");
            listaSimNao.add("Sim");
            listaSimNao.add("Não");

            // The next collection number follows the highest one stored for retail products
            ColetaBusiness _colBiz = new ColetaBusiness(this);
            // Descending by the numeric cast, so row 0 holds the highest number. A plain text sort
            // would put "99" above "100"; with the cast, 100 comes first and the next number is
            // 101.
            ArrayList<Coleta> _lstColetasUltimoNr = (ArrayList<Coleta>) _colBiz.GetList(this.whereProdutosVarejo(), "cast(NrColeta as bigint) DESC");
            // An empty result or an empty number on the top row starts the count at "1". A
            // non-numeric value makes parseLong throw into the outer catch, which skips the rest
            // of setup.
            if (!(_lstColetasUltimoNr.isEmpty()) && _lstColetasUltimoNr.get(0).getNrColeta().length() != 0) {
                Long _ultimoNrColetaParaUtilizarNova = Long.parseLong(_lstColetasUltimoNr.get(0).getNrColeta());
                _ultimoNrColetaParaUtilizarNova = _ultimoNrColetaParaUtilizarNova + 1;
                NrColeta = String.valueOf(_ultimoNrColetaParaUtilizarNova);
            } else {
                NrColeta = String.valueOf("1");
            }

            // Must run before the check below, which uses llFiltro.
            initUI();

            listenerUI();

            // When a partner name was passed in, onResume preselects that partner, so the filter
            // row and the Clear button are hidden.
            if (nomeFantasiaParceiro.length() > 0) {
                llFiltro.setVisibility(View.GONE);
                btnLimpar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            logs.gravarErro(TAG, e.getMessage());
        }
    }

    public void initUI() {
        // llFiltro has no @InjectView, so it is looked up here by id.
        llFiltro = (LinearLayout) findViewById(R.id.llFiltro);
    }

    public void visualizaViews(List<View> listView, int visibilidade) {
        for (View view : listView) {
            view.setVisibility(visibilidade);
        }
    }

    /**
     * Selects the type row whose ParceiroTipoId equals tipo, stopping at the first match and
     * changing nothing if none matches. If the row changes, the type listener refills the partner
     * list, and preencherSpinnerParceiro reselects parceiroSelecionado.
     */
    public void definirSpinnerParceiroTipo(int tipo) {
        for (int i = 0; i < listParceiros.size(); i++) {
            if (listParceiros.get(i).getParceiroTipoId() == tipo) {
                spiParceiroTipo.setSelection(adapterStrParceirtoTipo.getPosition(listParceiros.get(i).getNome()));
                break;
            }
        }
    }

    /**
     * Rebuilds the partner spinner for one type, then selects the previously chosen partner by
     * ParceiroId if that partner is in the new list.
     */
    public void preencherSpinnerParceiro(int parceiroTipoId) {
        parceiros = populaSppinerPorParceiroTipoId(parceiroTipoId);

        arrayAdapter = new ArrayAdapter<Parceiro>(
                this,
                android.R.layout.simple_spinner_item,
                parceiros
        );

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCliente.setAdapter(arrayAdapter);

        // 0 means no partner was chosen, so the default first row is kept.
        if (parceiroSelecionado == 0) {
            return;
        }

        for (int i = 0; i < parceiros.size(); i++) {
            if (parceiros.get(i).getParceiroId() == parceiroSelecionado) {
                spiCliente.setSelection(arrayAdapter.getPosition(parceiros.get(i)));
                return;
            }
        }
    }

    public void listenerUI() {


        spiCliente.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Row 0 is treated as no partner, so the product area is hidden.
                if (position == 0) {
                    llProduto.setVisibility(View.GONE);
                } else {

                    String usuarioLogin, usuarioSenha = "";
                    // Finds the logged-in user from the login and password stored in preferences
                    // to read the user's company list. Quotes are doubled so the values stay
                    // inside the SQL literals.
                    PreferenceHelper _preferenceHelper = new PreferenceHelper(SelParceiroProdutoActivity.this);
                    usuarioLogin = (String) _preferenceHelper.getPref("USUARIO_LOGIN");
                    usuarioSenha = (String) _preferenceHelper.getPref("USUARIO_SENHA");

                    Usuarios usuario = new Usuarios();
                    UsuariosBusiness usuarioBLL = new UsuariosBusiness(SelParceiroProdutoActivity.this);

                    String USU = usuarioLogin.toUpperCase();

                    String whereUsuario = "USUARIO='" + USU.replace("'", "''") + "' AND SENHA='" + usuarioSenha.replace("'", "''") + "'";
                    usuario = (Usuarios) usuarioBLL.GetById(whereUsuario);
                    // The company list uses ';' separators, turned into commas for GetProdutos, so
                    // "1;5;7" becomes "1,5,7".
                    String EmpresasUsuario = usuario.getEmpresas();

                    // Set before the type is changed, because that change refills the partner list
                    // and reselects by this id.
                    parceiroSelecionado = parceiros.get(position).getParceiroId();
                    definirSpinnerParceiroTipo(parceiros.get(position).getParceiroTipoId());
                    produtos = populaSppinerProduto(String.valueOf(parceiros.get(position).getParceiroId()), EmpresasUsuario.replace(";", ","));

                    // Products exist, so the product spinner and, if requested, the collection
                    // number field are shown.
                    if (produtos.size() > 0) {
                        txtProduto.setVisibility(View.VISIBLE);
                        spiProduto.setVisibility(View.VISIBLE);

                        if (ExibeNrColeta) {
                            edtNrColeta.setVisibility(View.VISIBLE);
                            txtNrColeta.setVisibility(View.VISIBLE);
                        }

                        ArrayAdapter<Produto> arrayAdapter = new ArrayAdapter<Produto>(
                                SelParceiroProdutoActivity.this,
                                android.R.layout.simple_spinner_item, produtos);

                        arrayAdapter
                                .setDropDownViewResource(R.layout.spinner_produto);

                        spiProduto.setAdapter(arrayAdapter);
                    } else {
                        Toasty.exibir(
                                SelParceiroProdutoActivity.this,
                                "Não existem produtos vinculados para esse parceiro.",
                                Toast.LENGTH_LONG
                        );

                        txtProduto.setVisibility(View.GONE);
                        spiProduto.setVisibility(View.GONE);
                    }

                    // Selects and locks the product whose id equals produtoId, which onResume
                    // reads from the ProdutoId extra.
                    if (PosicionaProdutoECliente) {
                        for (int i = 0; i < produtos.size(); i++) {
                            if (produtos.get(i).getProdutoId() == (produtoId)) {
                                spiProduto.setSelection(i);
                                spiProduto.setEnabled(false);
                            }
                        }
                    }

                    llProduto.setVisibility(View.VISIBLE);

                    Keyboard mTeclado = new Keyboard(activity);
                    // Hides the keyboard left open by the filter after a partner is chosen.
                    mTeclado.hideKeyboard();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing starts unless location can be read; otherwise the GPS settings message
                // is shown.
                GPSTracker gps = new GPSTracker(SelParceiroProdutoActivity.this);

                if (!gps.canGetLocation()) {
                    gps.mostrarMensagemConfiguracao();
                } else if (produtos.size() > 0) {
                    // The product is taken by spinner position, so produtos must be the list
                    // behind spiProduto.
                    Produto produto = produtos.get(spiProduto.getSelectedItemPosition());

                    // Product id 13 goes through the vehicle dialog first. Other products start
                    // only when the product spinner is actually on screen, which isShown checks
                    // through its parents.
                    if (produto.getProdutoId() == 13) {
                        dialogColetaVeiculoSNG();
                    } else if (spiProduto.isShown()) {
                        IniciarLaudo(0, 0, 0);
                    }

                } else {

                    // No products are loaded, so a validation alert is shown; its OK button only
                    // dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(getString(R.string.str_titulo_validacao))
                            .setMessage(getString(R.string.str_alerta_campo_parceiro_deve_ser_preenchido))
                            .setCancelable(false)
                            .setPositiveButton(
                                    getString(R.string.infBtnOk),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }
                            );

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });

        btnLimpar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the filter makes the text watcher hide the partner list and the Clear
                // button, and the type spinner returns to row 0.
                edtFiltroCliente.setText("");
                spiParceiroTipo.setSelection(0);
            }
        });

        edtFiltroCliente.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty filter hides the partner list and the Clear button.
                if (s.toString().length() <= 0) {
                    visualizaViews(Arrays.asList(llCliente, btnLimpar), View.GONE);
                } else {
                    // The typed filter replaces the type filter, so the type spinner goes back to
                    // row 0, whose listener hides the product area.
                    if (tipoParceiroSelecionado != 0) {
                        spiParceiroTipo.setSelection(0);
                    }

                    visualizaViews(Arrays.asList(llCliente, btnLimpar), View.VISIBLE);

                    // Each keystroke queries the database again and rebuilds the partner adapter.
                    parceiros = populaSppinerParceiro(s.toString());
                    arrayAdapter = new ArrayAdapter<Parceiro>(
                            SelParceiroProdutoActivity.this,
                            android.R.layout.simple_spinner_item,
                            parceiros
                    );

                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiCliente.setAdapter(arrayAdapter);
                }
            }
        });

        spiParceiroTipo.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position,
                                       long id) {

                // Recorded for every row, row 0 included, using the list that runs parallel to the
                // type names.
                tipoParceiroSelecionado = listParceiros.get(position).getParceiroTipoId();

                if (position == 0) {
                    visualizaViews(Arrays.asList(llProduto, btnLimpar), View.GONE);

                    // A typed filter keeps its partner list visible even when no type is chosen.
                    if ((edtFiltroCliente.getText()).length() == 0) {
                        llCliente.setVisibility(View.GONE);
                    }
                } else {
                    // The filter is cleared first, because the text watcher hides llCliente on
                    // empty text; the views are then shown again.
                    edtFiltroCliente.setText("");
                    preencherSpinnerParceiro(listParceiros.get(position).getParceiroTipoId());
                    visualizaViews(Arrays.asList(llCliente, llProduto, btnLimpar), View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    @Override
    protected void onResume() {
        // The spinners are rebuilt from the database on every resume, with the partner list
        // filtered by the current filter text.
        super.onResume();

        try {

            parceiros = populaSppinerParceiro(edtFiltroCliente.getText().toString());
            arrayAdapter = new ArrayAdapter<Parceiro>(
                    this,
                    android.R.layout.simple_spinner_item,
                    parceiros
            );

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiCliente.setAdapter(arrayAdapter);

            // This also replaces listParceiros, which keeps the type names and the type objects in
            // step.
            arrParceiroTipo = populaSppinerParceiroTipo();
            adapterStrParceirtoTipo = new ArrayAdapter<String>(SelParceiroProdutoActivity.this, android.R.layout.simple_spinner_item, arrParceiroTipo);
            adapterStrParceirtoTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiParceiroTipo.setAdapter(adapterStrParceirtoTipo);

            // parceiro was loaded by populaSppinerParceiro from the passed partner name. The row
            // whose label equals its text is selected and locked, and a null parceiro compares as
            // "null".
            if (nomeFantasiaParceiro.length() > 0) {
                for (int i = 0; i < parceiros.size(); i++) {
                    if (StringUtils.comparaString(spiCliente.getItemAtPosition(i).toString(),
                            String.valueOf(parceiro))) {
                        spiCliente.setSelection(i);
                        spiCliente.setEnabled(false);
                    }
                }
            }

            // The collection number field is shown, the products of the ClienteId extra are
            // loaded, and the product whose label starts with the ProdutoId extra before the first
            // '-' is selected and locked.
            if (ExibeNrColeta) {
                String usuarioLogin, usuarioSenha = "";
                PreferenceHelper _preferenceHelper = new PreferenceHelper(SelParceiroProdutoActivity.this);
                usuarioLogin = (String) _preferenceHelper.getPref("USUARIO_LOGIN");
                usuarioSenha = (String) _preferenceHelper.getPref("USUARIO_SENHA");

                Usuarios usuario = new Usuarios();
                UsuariosBusiness usuarioBLL = new UsuariosBusiness(this);


                // Here the login is used as stored, without the uppercasing done in the partner
                // listener.
                String whereUsuario = "USUARIO='" + usuarioLogin.replace("'", "''") + "' AND SENHA='" + usuarioSenha.replace("'", "''") + "'";
                usuario = (Usuarios) usuarioBLL.GetById(whereUsuario);
                String EmpresasUsuario = usuario.getEmpresas();

                edtNrColeta.setVisibility(View.VISIBLE);
                txtNrColeta.setVisibility(View.VISIBLE);
                produtoId = params.getInt("ProdutoId");
                parceiroId = params.getInt("ClienteId");
                produtos = populaSppinerProduto(String.valueOf(parceiroId), EmpresasUsuario.replace(";", ","));
                ArrayAdapter<Produto> arrayAdapter = new ArrayAdapter<Produto>(
                        this,
                        android.R.layout.simple_spinner_item, produtos);

                arrayAdapter
                        .setDropDownViewResource(R.layout.spinner_produto);

                spiProduto.setAdapter(arrayAdapter);

                for (int i = 0; i < produtos.size(); i++) {
                    // Only the text before the first '-' is compared, so a label "12-Name" matches
                    // ProdutoId 12.
                    if (StringUtils.comparaString(spiProduto.getItemAtPosition(i)
                            .toString().split("-")[0], String.valueOf(produtoId))) {
                        spiProduto.setSelection(i);
                        spiProduto.setEnabled(false);
                    }
                }
            } else {
                edtNrColeta.setVisibility(View.GONE);
                txtNrColeta.setVisibility(View.GONE);
            }

            // Loads the products of ClienteId, then selects and locks the partner row whose label,
            // up to the first '-', equals that id.
            if (PosicionaProdutoECliente) {
                String usuarioLogin, usuarioSenha = "";
                PreferenceHelper _preferenceHelper = new PreferenceHelper(SelParceiroProdutoActivity.this);
                usuarioLogin = (String) _preferenceHelper.getPref("USUARIO_LOGIN");
                usuarioSenha = (String) _preferenceHelper.getPref("USUARIO_SENHA");

                Usuarios usuario = new Usuarios();
                UsuariosBusiness usuarioBLL = new UsuariosBusiness(SelParceiroProdutoActivity.this);


                String whereUsuario = "USUARIO='" + usuarioLogin.replace("'", "''") + "' AND SENHA='" + usuarioSenha.replace("'", "''") + "'";
                usuario = (Usuarios) usuarioBLL.GetById(whereUsuario);
                String EmpresasUsuario = usuario.getEmpresas();

                produtoId = params.getInt("ProdutoId");
                parceiroId = params.getInt("ClienteId");
                produtos = populaSppinerProduto(String.valueOf(parceiroId), EmpresasUsuario.replace(";", ","));
                ArrayAdapter<Produto> arrayAdapter = new ArrayAdapter<Produto>(
                        this,
                        android.R.layout.simple_spinner_item, produtos);

                arrayAdapter
                        .setDropDownViewResource(R.layout.spinner_produto);

                spiProduto.setAdapter(arrayAdapter);

                for (int i = 0; i < parceiros.size(); i++) {
                    if (StringUtils.comparaString(spiCliente.getItemAtPosition(i)
                            .toString().split("-")[0], String.valueOf(parceiroId))) {
                        spiCliente.setSelection(i);
                        spiCliente.setEnabled(false);
                    }
                }

            }

        } catch (Exception e) {
            logs.gravarErro(TAG, e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through intentUts.sair instead of the default finish.
        intentUts.sair();
    }

    /**
     * Fills the bundle from the selected partner and product and starts the next screen. item is
     * the vehicle spinner position, and anoModelo above 0 marks a call from the vehicle dialog;
     * the OK button passes 0, 0, 0.
     */
    protected void IniciarLaudo(int item, int anoModelo, int Km) {
        try {
            int posCliente = spiCliente.getSelectedItemPosition();

            bundle.putString("NomeCLiente", parceiros.get(spiCliente
                    .getSelectedItemPosition()).getNomeFantasia());
            bundle.putInt("ClienteId", parceiros.get(
                    spiCliente.getSelectedItemPosition()).getParceiroId());

            bundle.putInt("ProdutoId", produtos.get(
                    spiProduto.getSelectedItemPosition()).getProdutoId());
            bundle.putString("NrSolicitacao", NrSolicitacao);

            // The product is sent as "id-name", so id 7 with name ABC becomes "7-ABC".
            bundle.putString("Produto", String.valueOf(produtos.get(
                    spiProduto.getSelectedItemPosition()).getProdutoId()
                    + "-" + produtos.get(
                    spiProduto.getSelectedItemPosition()).getNome()));
            bundle.putInt("UniAllanex", UniAllanex);
            bundle.putInt("Seguimento", 1);
            bundle.putString("NrColeta", NrColeta);

            // arrayVeiculoSNG exists only after a manufacturer was chosen in the dialog, and only
            // dialog calls pass a positive year.
            if (anoModelo > 0) {
                bundle.putInt("VeiculoVarejoSNGId",
                        arrayVeiculoSNG.getItem(item).getVeiculoVarejoSNGId());
            } else {
                bundle.putInt("VeiculoVarejoSNGId", 0);
            }
            bundle.putInt("AnoModelo", anoModelo);
            bundle.putInt("KmVeiculo", Km);

            // Clears the shared static number on DadosGeraisActivity before the next screen opens.
            DadosGeraisActivity.NrColetaVarejo = null;

            try {
                // The partner is reloaded so the next screen gets its id as NsuSeguradora and its
                // signature flag. If that fails, the extra passed in is used and the flag is left
                // out.
                ParceiroBusiness parceiroBll = new ParceiroBusiness(SelParceiroProdutoActivity.this);
                Parceiro parceiroRecupera = (Parceiro) parceiroBll.GetById("ParceiroId=" + parceiros.get(posCliente).getParceiroId());
                bundle.putInt("NsuSeguradora", parceiroRecupera.getParceiroId());
                bundle.putBoolean("FlagAssinaturaObrigatoria", parceiroRecupera.getFlagAssinaturaObrigatoria());
            } catch (Exception err) {
                bundle.putInt("NsuSeguradora", NsuSeguradora);
            }

            bundle.putString("DtaMarcacao", DtaMarcacao);
            bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
            Intent _itColeta = new Intent("COLETALGPD");
            bundle.putString("NrColeta", NrColeta);
            intentUts.invocarPassandoBundle(_itColeta, bundle);
            // Finished so that going back from the next screen does not return here.
            this.finish();
        } catch (Exception err) {
            logs.gravarErro(TAG, err.getMessage());
        }
    }

    /**
     * Builds the partner filter. Text that parses as an int searches ParceiroId, so "12" matches
     * 112 or 1203. Anything else searches NomeFantasia: "" matches every name, and "12345678901"
     * overflows int and searches names. The call also reloads the parceiro field from the passed
     * name.
     */
    private ArrayList<Parceiro> populaSppinerParceiro(String keyword) {

        String whereParceiro = "";

        try {
            Integer.parseInt(keyword);
            whereParceiro += " ParceiroId LIKE '%" + keyword + "%'";
        } catch (Exception err) {
            // Quotes are doubled so the typed text stays inside the SQL literal
            whereParceiro += " NomeFantasia LIKE '%" + keyword.replace("'", "''") + "%'";
        }

        ParceiroBusiness parceiroBll = new ParceiroBusiness(this);

        parceiro = (Parceiro) parceiroBll.GetById("NomeFantasia='" + literalSql(nomeFantasiaParceiro) + "'");

        return (ArrayList<Parceiro>) parceiroBll.GetListSpinner(whereParceiro, "NomeFantasia");
    }

    /**
     * String.valueOf turns null into the text "null" instead of throwing, so a missing name still
     * builds a query.
     */
    private static String literalSql(String valor) {
        // Quotes are doubled so the text stays inside the SQL literal
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Lists the partners of one type and, like the keyword search, reloads the parceiro field.
     */
    private ArrayList<Parceiro> populaSppinerPorParceiroTipoId(int tipo) {
        ParceiroBusiness parceiroBll = new ParceiroBusiness(this);
        parceiro = (Parceiro) parceiroBll.GetById("NomeFantasia='" + literalSql(nomeFantasiaParceiro) + "'");
        return (ArrayList<Parceiro>) parceiroBll.GetListSpinner("ParceiroTipoId = " + tipo, "NomeFantasia");
    }

    /**
     * Delegates to GetProdutos with the partner id and the comma-separated company list.
     */
    private ArrayList<Produto> populaSppinerProduto(String clienteId, String listProdutos) {


        ParceiroBusiness parceiroBll = new ParceiroBusiness(this);

        return (ArrayList<Produto>) parceiroBll.GetProdutos(clienteId, listProdutos);
    }

    /**
     * Shows the validation message at once and returns the builder; "Fechar" only dismisses it.
     */
    protected AlertDialog.Builder onCreateDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Validação:");

        builder.setMessage(msg);
        builder.setPositiveButton("Fechar",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
        return builder;
    }

    /**
     * Builds the vehicle form: the manufacturer list loads once, and choosing a manufacturer loads
     * its models. Iniciar validates the year, mileage and armour fields before calling
     * IniciarLaudo.
     */
    private void dialogColetaVeiculoSNG() {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_veiculo_varejosng,
                    null);

            EditText edtVeicAnoModelo = (EditText) view.findViewById(R.id.edtVeicAnoModelo);
            EditText edtVeicKm = (EditText) view.findViewById(R.id.edtVeicKm);
            Spinner spiFabricanteSNG = (Spinner) view.findViewById(R.id.spiFabricante);
            Spinner spiVeiculoSNG = (Spinner) view.findViewById(R.id.spiVeiculo);
            Spinner spiSimNao = (Spinner) view.findViewById(R.id.spiBlindado);

            Button btIniciar = (Button) view.findViewById(R.id.btnIniciar);

            TextView txtCriticaAno = (TextView) view.findViewById(R.id.txtCriticaAno);
            TextView txtCriticaKm = (TextView) view.findViewById(R.id.txtCriticaKm);
            TextView txtCriticaBlindado = (TextView) view.findViewById(R.id.txtCriticaBlindado);

            listaFabricanteSNG = (ArrayList<VeiculoVarejoSNG>) new VeiculoVarejoSNGBusiness(this).GetListSpinnerFabricante("", "Fabricante");

            if (listaFabricanteSNG.size() > 0) {
                arrayFabricanteSNG = new ArrayAdapter<VeiculoVarejoSNG>(this,
                        android.R.layout.simple_spinner_item, listaFabricanteSNG);

                arrayFabricanteSNG
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spiFabricanteSNG.setAdapter(arrayFabricanteSNG);

            }

            arraySimNao = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, listaSimNao);

            arraySimNao
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spiSimNao.setAdapter(arraySimNao);

            spiFabricanteSNG
                    .setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> adapter,
                                                   View v, int position, long id) {

                            // Row 0 is skipped, so no model list loads until a manufacturer is
                            // picked.
                            if (position > 0) {
                                VeiculoVarejoSNGBusiness veiculoSNGBll = new VeiculoVarejoSNGBusiness(SelParceiroProdutoActivity.this);

                                listaVeiculoSNG = (ArrayList<VeiculoVarejoSNG>) veiculoSNGBll
                                        .GetListSpinnerVeiculo("Fabricante='"
                                                        + arrayFabricanteSNG.getItem(
                                                        position).getFabricante() + "'",
                                                "Modelo");

                                if (listaFabricanteSNG.size() > 0) {
                                    arrayVeiculoSNG = new ArrayAdapter<VeiculoVarejoSNG>(
                                            SelParceiroProdutoActivity.this,
                                            android.R.layout.simple_spinner_item,
                                            listaVeiculoSNG);

                                    arrayVeiculoSNG
                                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                    spiVeiculoSNG.setAdapter(arrayVeiculoSNG);
                                }

                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });

            builder.setTitle("Coleta");
            builder.setView(view);
            // The button labelled Cancelar has an empty handler, so it only closes the dialog;
            // Iniciar lives inside the custom view and does not close it.
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {

                }

            });

            btIniciar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        boolean vccModelo = false;

                        boolean vccKM = false;

                        boolean vccBlindado = false;

                        // Empty or non-numeric text makes parseInt throw. The catch below only
                        // logs it, so no message appears.
                        int anoInformado = Integer.parseInt(edtVeicAnoModelo.getText().toString());
                        int kmInformado = Integer.parseInt(edtVeicKm.getText().toString());

                        Calendar c = Calendar.getInstance();

                        int anoAtual = c.get(Calendar.YEAR);

                        // Vehicle age in years. Five below the current year gives 5 and passes,
                        // six gives 6 and fails, and a future year gives a negative value and
                        // passes.
                        int anoTerceiro = anoAtual - anoInformado;

                        if (anoTerceiro > 5) {
                            txtCriticaAno.setVisibility(View.VISIBLE);
                            txtCriticaAno.setText("Somente permitido para veículos com Até 5 anos.");
                            vccModelo = false;

                        } else {
                            txtCriticaAno.setVisibility(View.GONE);
                            vccModelo = true;
                        }

                        // Exactly 95000 passes; 95001 fails.
                        if (kmInformado > 95000) {
                            txtCriticaKm.setVisibility(View.VISIBLE);
                            txtCriticaKm.setText("Somente permitido para veículos com Até 95.000 Km");
                            vccKM = false;

                        } else {
                            txtCriticaKm.setVisibility(View.GONE);
                            vccKM = true;
                        }

                        // Only Sim, position 1, fails; the blank row 0 passes.
                        if (spiSimNao.getSelectedItemPosition() == 1) {
                            txtCriticaBlindado.setVisibility(View.VISIBLE);
                            txtCriticaBlindado.setText("Somente permitido para veículos não blindados");
                            vccBlindado = false;

                        } else {
                            txtCriticaBlindado.setVisibility(View.GONE);
                            vccBlindado = true;
                        }

                        // All three checks run first, so every failing message shows at once
                        // before the start is refused.
                        if (vccModelo && vccKM && vccBlindado) {

                            // The model spinner position becomes item, which indexes
                            // arrayVeiculoSNG in IniciarLaudo.
                            IniciarLaudo(spiVeiculoSNG.getSelectedItemPosition(), anoInformado, kmInformado);

                        }

                    } catch (Exception e) {
                        Log.d("Error: ", e.getMessage());
                    }
                }

            });

            builder.show();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

    private ArrayList<String> populaSppinerParceiroTipo() {
        // Replaces listParceiros, then copies its names in the same order, so type row i maps to
        // listParceiros.get(i).
        listParceiros = (ArrayList<ParceiroTipo>) new ParceiroTipoBusiness(SelParceiroProdutoActivity.this).GetListSpinner("", "Nome ASC");
        List<String> listNomesParceiros = new ArrayList<>();

        if (listParceiros.size() > 0) {
            for (int i = 0; i < listParceiros.size(); i++) {
                listNomesParceiros.add(listParceiros.get(i).getNome());
            }
        }

        return (ArrayList<String>) listNomesParceiros;
    }

    /**
     * Where clause used in onCreate to find the highest collection number: a fixed set of product
     * ids or TipoBackoffice=1, excluding rows whose NrColeta is null or the text 'NULL'.
     */
    public String whereProdutosVarejo() {

        return ("(" +
                "ProdutoID=3 Or " +
                "ProdutoID=16 Or " +
                "ProdutoID=4 Or " +
                "ProdutoID=12 Or " +
                "ProdutoID=14 Or " +
                "ProdutoID=15 Or " +
                "ProdutoID=18 Or " +
                "ProdutoID=26 Or " +
                "ProdutoID=27 Or " +
                "ProdutoID=28 Or " +
                "ProdutoID=34" +
                " Or TipoBackoffice=1" +
                ")" +
                " AND NrColeta IS NOT NULL AND NrColeta <> 'NULL'");
    }

}
