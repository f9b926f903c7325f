/*
 * Activity that edits one proposer record, made of name, address, phones, CPF/CNPJ and email,
 * keyed by the ColetaID intent extra. onCreate reads the extras and wires the two spinners and the
 * CEP and city lookup buttons. Each onResume reloads the field rules and fills the form from a
 * stored ColetaProponente row, or else from the MarcacaoVP row matching NrSolicitacao, and then
 * from the CPF/Telefone/Nome/Email extras when flagProponente is set. Each onPause writes the form
 * back through insertProponente. The lookups post JSON through Retrofit, and a city search with
 * several results opens a list dialog chosen by the static DIALOG_PESQUISA.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.EditTextUtils;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.Endereco;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.CidadeAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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

@ContentView(R.layout.activity_proponente)
public class ProponenteActivity extends RoboActivity
{
    /**
     * Read in onResume: when non-empty, interpreta positions the form on the field it names. Being
     * static, it outlives any single instance of this activity.
     */
    public static String campoComFocus = "";
    public static Integer Teste = 0;
    /**
     * Set to 2 by the city button before the search starts. onCreateDialog switches on this field
     * rather than on its id argument, so only the value 2 builds a dialog.
     */
    private static int DIALOG_PESQUISA = 0;
    @InjectView(R.id.edtPropNome)
    EditText edtPropNome;
    @InjectView(R.id.edtPropCep)
    EditText edtPropCep;
    @InjectView(R.id.edtPropEndereco)
    EditText edtPropEndereco;
    @InjectView(R.id.edtPropNr)
    EditText edtPropNr;
    @InjectView(R.id.edtPropComplemento)
    EditText edtPropComplemento;
    @InjectView(R.id.edtPropBairro)
    EditText edtPropBairro;
    @InjectView(R.id.edtPropCidade)
    EditText edtPropCidade;
    @InjectView(R.id.edtPropTel)
    EditText edtPropTel;
    @InjectView(R.id.edtPropCel)
    EditText edtPropCel;
    @InjectView(R.id.edtPropCPF)
    EditText edtPropCPF;
    @InjectView(R.id.edtPropEmail)
    EditText edtPropEmail;
    @InjectView(R.id.btnOkPropCep)
    Button btnOkPropCep;
    @InjectView(R.id.btnOkPropCidade)
    Button btnOkPropCidade;
    /**
     * Bound to the same view id as spiPropUF, so both names drive one spinner; preencheProponente
     * uses both.
     */
    @InjectView(R.id.spiPropUF)
    Spinner edtPropUF;
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    @InjectView(R.id.spiPropUF)
    Spinner spiPropUF;
    /**
     * arrayEstados backs the UF spinner, and its text is what gets saved and looked up.
     * arrayTipoPessoa backs the person-type spinner.
     */
    ArrayAdapter<String> arrayEstados, arrayTipoPessoa;
    @InjectView(R.id.spiPropTipoPessoa)
    Spinner spiPropTipoPessoa;
    InterpretaModulos interpreta;
    boolean TransmitidaSucesso;
    /**
     * Replaced on every onResume by HabilitadaCampos. insertProponente reads its
     * "obrigatoriedades" and "regras" entries.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    private Biblio biblio;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Replaced by a new list on each city search. The dialog's click handler indexes into whatever
     * list is current.
     */
    private ArrayList<String> listaCidades = new ArrayList<String>();
    private ArrayList<String> listaTipoPessoa = new ArrayList<String>();
    private ArrayList<String> listaEstados = new ArrayList<String>();
    private Handler handler = new Handler();
    /**
     * Missing or null string extras parse as 0. ColetaID keys the stored row, and ColetaIDAllanex
     * is passed to verificaCriticas.
     */
    public int ColetaID = 0;
    public int ColetaIDAllanex = 0;
    private Integer ClienteId, ProdutoId;
    private String NrSolicitacao, Produto;
    /**
     * Set to true only when preencheProponente finds a stored row for ColetaID. After that, every
     * save updates that row by ColetaId instead of inserting a new one.
     */
    private boolean isUpdate = false; //para registro não duplicado no banco.
    /**
     * Left true only when a city search returns more than one name, which is the one case that
     * opens the list dialog.
     */
    private boolean exibeLista = true;
    private Integer UniAllanex, Seguimento, NsuSeguradora;
    private String CPF, Telefone, Email, Nome;
    private TextView EdtFilhos, txtFilhos;
    private LinearLayout linearFilhos;
    /**
     * When true, preencheProponente overlays the CPF, Telefone, Nome and Email extras after any
     * stored or MarcacaoVP data.
     */
    private Boolean flagProponente;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = this;
        biblio = new Biblio(this);

        // Requires the launching intent to carry extras. getInt and getBoolean fall back to 0 and
        // false for absent keys.
        Bundle extras = getIntent().getExtras();
        String coletaIDStr = extras.getString("ColetaID");
        String coletaIDAllanexStr = extras.getString("ColetaIDAllanex");
        // A present but non-numeric string makes parseInt throw a NumberFormatException.
        ColetaID = Integer.parseInt(coletaIDStr == null ? "0" : coletaIDStr);
        ColetaIDAllanex = Integer.parseInt(coletaIDAllanexStr == null ? "0" : coletaIDAllanexStr);
        ClienteId = extras.getInt("ClienteId");
        ProdutoId = extras.getInt("ProdutoId");
        NsuSeguradora = extras.getInt("NsuSeguradora");
        NrSolicitacao = extras.getString("NrSolicitacao");
        Produto = extras.getString("Produto");
        UniAllanex = extras.getInt("UniAllanex");
        Seguimento = extras.getInt("Seguimento");
        TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
        CPF = extras.getString("CPF");
        Telefone = extras.getString("Telefone");
        Email = extras.getString("Email");
        Nome = extras.getString("Nome");
        flagProponente = extras.getBoolean("flagProponente");

        // ITENS DA COMBO DE TIPO DE PESSOA
        listaTipoPessoa.add("");
        listaTipoPessoa.add("Física");
        listaTipoPessoa.add("Jurídica");

        // Position 0 of this list is treated as "no state chosen" by the city button.
        listaEstados = biblio.getEstados();
        arrayEstados = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaEstados);
        arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiPropUF.setAdapter(arrayEstados);

        arrayTipoPessoa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTipoPessoa);
        arrayTipoPessoa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiPropTipoPessoa.setAdapter(arrayTipoPessoa);
        spiPropTipoPessoa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Runs on user picks and also on programmatic setSelection calls, so loading a saved
            // type also resets the CPF length limit.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                edtPropCPF.setEnabled(true);
                // For an ArrayAdapter the item id equals the position. Choosing "Jurídica"
                // (position 2) gives tam = 14, and the blank entry (0) falls to the default of 11.
                int tipoPessoa = (int) spiPropTipoPessoa.getSelectedItemId();

                int tam = 0;

                // CPF tem 11 dígitos, CNPJ tem 14
                switch (tipoPessoa)
                {
                    case 1:
                        tam = 11;
                        break;
                    case 2:
                        tam = 14;
                        break;
                    default:
                        tam = 11;
                        break;
                }
                // setFilters replaces any filters the field had. The limit governs later edits and
                // does not shorten text already present.
                edtPropCPF.setFilters(new InputFilter[]{new InputFilter.LengthFilter(tam)});
            }

            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        //Evento de pesquisa de CEP
        btnOkPropCep.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View vv)
            {
                try
                {
                    // Needs exactly eight characters. "01310100" passes, while "01310-100" (nine
                    // characters) focuses the field and shows the toast.
                    if (!EditTextUtils.isEmpty(edtPropCep) && edtPropCep.length() == 8)
                    {
                        // The connectivity check comes before hiding the keyboard and starting the
                        // request, so no progress dialog is shown when offline.
                        if (!Connectivity.isOnline(activity))
                        {
                            biblio.dialogMensagem(activity, getResources().getString(R.string.infSemConexao), "");
                            return;
                        }
                        Keyboard.hideKeyboard(ProponenteActivity.this);
                        pesquisarCEP(edtPropCep.getText().toString());
                    }
                    else
                    {
                        edtPropCep.requestFocus();
                        Toast.makeText(activity, getResources().getString(R.string.str_alert_field_cep), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e1)
                {
                }
            }
        });

        btnOkPropCidade.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View vv)
            {
                try
                {
                    // Set before the asynchronous search so that the later
                    // showDialog(DIALOG_PESQUISA) builds the city list.
                    DIALOG_PESQUISA = 2;

                    String cidadeConsulta = edtPropCidade.getText().toString();

                    // The city text needs at least three characters. "Rio" passes and "Ri" is
                    // rejected.
                    if (cidadeConsulta.length() > 2)
                    {
                        // The UF text is read before the position check. Position 0 is then
                        // rejected, so the blank or first state never reaches pesquisarCidade.
                        String uf = arrayEstados.getItem(spiPropUF.getSelectedItemPosition()).toString();

                        if (spiPropUF.getSelectedItemPosition() != 0)
                        {
                            if (!Connectivity.isOnline(activity))
                            {
                                biblio.dialogMensagem(activity, getResources().getString(R.string.infSemConexao), "");
                                return;
                            }
                            Keyboard.hideKeyboard(ProponenteActivity.this);
                            pesquisarCidade(uf, cidadeConsulta);
                        }
                        else
                        {
                            Toast.makeText(activity, getResources().getString(R.string.str_alert_nao_foi_selecionado_uf), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        edtPropCidade.requestFocus();
                        Toast.makeText(activity, getResources().getString(R.string.str_alert_nao_inseriu_nenhuma_cidade), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e1)
                {
                }
            }
        });
    }

    protected void onResume()
    {
        super.onResume();
        Constants.execOnPause = false;
        linearPai.setVisibility(View.VISIBLE);
        interpreta = new InterpretaModulos(this, this, Seguimento);
        // Rules are loaded before the form is filled, so the onPause save that follows always has
        // this activity's rules in CamposRegras.
        CamposRegras = interpreta.HabilitadaCampos("Proponente", ClienteId, ProdutoId);

        // Runs on every resume, so the fields show what the last onPause stored.
        preencheProponente();
        if (campoComFocus.length() > 0)
        {
            // Positioning happens after filling, so the target field already holds its loaded
            // value.
            interpreta.posicionaCampoObrigatorio(campoComFocus);
        }

        interpreta.verificaCriticas(ColetaIDAllanex, "Proponente");

        // For a successfully transmitted record, the data is still shown but both lookups and the
        // rule-driven fields are disabled.
        if (TransmitidaSucesso)
        {
            btnOkPropCep.setEnabled(false);
            btnOkPropCidade.setEnabled(false);
            interpreta.DesabilitaCampos("Proponente", ClienteId, ProdutoId);
        }

    }

    private void insertProponente()
    {
        try
        {
            InterpretaModulos interpretaObrigatorio = new InterpretaModulos(this, this, Seguimento);
            // The check reads the rules loaded in onResume. A message longer than two characters
            // is only shown as a toast, and the save below runs either way.
            String mensagemObrigatorio = interpretaObrigatorio.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
            if (mensagemObrigatorio.length() > 2)
            {
                Toasty.exibir(this, mensagemObrigatorio, Toast.LENGTH_LONG);
            }

            ColetaProponente proponente = new ColetaProponente(); // Instancia tua entidade
            ColetaProponenteBusiness bColetaProponente = new ColetaProponenteBusiness(this);

            proponente.setColetaID(String.valueOf(ColetaID));
            // Bairro, complemento and endereço drop ), (, /, -, & and *. For example "Av.
            // (Centro)-A/1" is saved as "Av. CentroA1".
            proponente.setBairro(edtPropBairro.getText().toString().replace(")", "").replace("(", "").replace("/", "").replace("-", "").replace("&", "").replace("*", ""));
            proponente.setCEP(edtPropCep.getText().toString());
            proponente.setCidade(edtPropCidade.getText().toString());
            proponente.setComplemento(edtPropComplemento.getText().toString().replace(")", "").replace("(", "").replace("/", "").replace("-", "").replace("&", "").replace("*", ""));
            proponente.setEmail(edtPropEmail.getText().toString());
            // Only the CPF is trimmed; the other fields are stored as typed.
            proponente.setCPF(edtPropCPF.getText().toString().trim());
            proponente.setNome(edtPropNome.getText().toString());
            proponente.setTelefone(edtPropTel.getText().toString());
            proponente.setEndereco(edtPropEndereco.getText().toString().replace(")", "").replace("(", "").replace("/", "").replace("-", "").replace("&", "").replace("*", ""));
            proponente.setEnderecoNumero(edtPropNr.getText().toString());

            // The type is stored as the spinner position (0 blank, 1 Física, 2 Jurídica), which
            // preencheProponente restores with setSelection.
            proponente.setTipoPessoaFisica(spiPropTipoPessoa.getSelectedItemPosition());
            // The UF is stored as its text and restored through arrayEstados.getPosition.
            proponente.setUF(arrayEstados.getItem(spiPropUF.getSelectedItemPosition()).toString());

            proponente.setCelular(edtPropCel.getText().toString());

            // A stored row found on resume means this call updates it by ColetaId, so repeated
            // pauses do not add more rows.
            if (!isUpdate)
            {
                bColetaProponente.Insert(proponente);
            }
            else
            {
                bColetaProponente.Update(proponente, "ColetaId=" + this.ColetaID);
            }

        }
        catch (Exception e)
        {
        }
    }

    /**
     * Does not call super, so Back only opens the leave-inspection dialog from DialogoUtils.
     * Leaving, if it happens, is up to that dialog.
     */
    @Override
    public void onBackPressed() {
        DialogoUtils dialogoUtils = new DialogoUtils(this);
        dialogoUtils.showDialogToLeaveInspection();
    }

    /**
     * Saving on every pause covers leaving the screen by any route, not just the Back dialog.
     */
    protected void onPause()
    {
        super.onPause();
        insertProponente();
    }

    /**
     * Sources in priority order: the stored row for ColetaID, otherwise the MarcacaoVP row for
     * NrSolicitacao. The flagProponente extras are then applied on top in either case.
     */
    private void preencheProponente()
    {
        ColetaProponenteBusiness bColetaProponente = new ColetaProponenteBusiness(this);
        ColetaProponente proponente = (ColetaProponente) bColetaProponente.GetById("ColetaId=" + this.ColetaID);

        if (proponente != null)
        {
            edtPropNome.setText(proponente.getNome());
            edtPropCep.setText(proponente.getCEP());
            edtPropEndereco.setText(proponente.getEndereco());
            edtPropNr.setText(proponente.getEnderecoNumero());
            edtPropComplemento.setText(proponente.getComplemento());
            edtPropBairro.setText(proponente.getBairro());
            edtPropCidade.setText(proponente.getCidade());
            edtPropUF.setSelection(arrayEstados.getPosition(proponente.getUF()));
            edtPropTel.setText(proponente.getTelefone());
            spiPropTipoPessoa.setSelection(proponente.getTipoPessoaFisica());
            edtPropCPF.setText(proponente.getCPF());
            edtPropEmail.setText(proponente.getEmail());
            edtPropCel.setText(proponente.getCelular());
            isUpdate = true;
        }
        else
        {
            MarcacaoVPBusiness bMarcacaoVP = new MarcacaoVPBusiness(this);
            // Single quotes are doubled for the SQL literal, so A'B becomes 'A''B'. A null
            // NrSolicitacao concatenates as the text null, giving NrSolicitacao='null'.
            MarcacaoVP marcacao = (MarcacaoVP) bMarcacaoVP.GetById("NrSolicitacao='" + (NrSolicitacao == null ? null : NrSolicitacao.replace("'", "''")) + "'");
            if (marcacao != null)
            {
                // Each MarcacaoVP value is copied only when non-empty, leaving the field as it was
                // otherwise.
                if (marcacao.getNmProponente().length() > 0)
                    edtPropNome.setText(marcacao.getNmProponente());

                if (marcacao.getCepProponente().length() > 0)
                    edtPropCep.setText(marcacao.getCepProponente());

                if (marcacao.getEndProponente().length() > 0)
                    edtPropEndereco.setText(marcacao.getEndProponente());

                if (marcacao.getNr_Endereco().length() > 0)
                    edtPropNr.setText(marcacao.getNr_Endereco());

                if (marcacao.getCompl_Endereco().length() > 0)
                    edtPropComplemento.setText(marcacao.getCompl_Endereco());

                if (marcacao.getBaiProponente().length() > 0)
                    edtPropBairro.setText(marcacao.getBaiProponente());

                if (marcacao.getCidProponente().length() > 0)
                    edtPropCidade.setText(marcacao.getCidProponente());

                // Every state is compared and the loop does not stop at a match, so the last
                // matching index is the one selected.
                for (int i = 0; i < listaEstados.size(); i++)
                {
                    if (StringUtils.comparaString(String.valueOf(listaEstados.get(i).toString()), String.valueOf(marcacao.getUfProponente())))
                        spiPropUF.setSelection(i);
                }

                // Unlike the other fields, the phone is explicitly cleared when MarcacaoVP has
                // none.
                if (marcacao.getFoneComProponente().length() > 0)
                    edtPropTel.setText(marcacao.getFoneComProponente());
                else
                    edtPropTel.setText("");

                // The document's length picks the person type: 11 characters selects position 1,
                // 14 selects position 2, and any other length leaves the spinner as it was.
                if (marcacao.getCpfCgcProponente().length() > 0)
                {
                    edtPropCPF.setText(marcacao.getCpfCgcProponente());
                    if (marcacao.getCpfCgcProponente().length() == 11)
                        spiPropTipoPessoa.setSelection(1); // CPF
                    else if (marcacao.getCpfCgcProponente().length() == 14)
                        spiPropTipoPessoa.setSelection(2); // cgc
                }

                if (marcacao.getEmSolicitante().length() > 0)
                    edtPropEmail.setText(marcacao.getEmSolicitante());
            }
        }

        if (flagProponente)
        {
            MarcacaoVPBusiness bMarcacaoVP = new MarcacaoVPBusiness(this);
            MarcacaoVP marcacao = (MarcacaoVP) bMarcacaoVP.GetById("NrSolicitacao='" + (NrSolicitacao == null ? null : NrSolicitacao.replace("'", "''")) + "'");
            // A 14-character CNPJ on the MarcacaoVP row replaces the CPF extra before it is shown.
            if (marcacao != null && marcacao.getCpfCgcProponente().length() == 14)
                CPF = marcacao.getCpfCgcProponente();

            edtPropCPF.setText(CPF);
            // A 10-character Telefone goes to the landline field, and an 11-character one to the
            // mobile field. When Seguimento is 0 the landline field is always used, whatever the
            // length.
            if (Telefone.length() == 10 || Seguimento == 0)
                edtPropTel.setText(Telefone);
            else if (Telefone.length() == 11)
                edtPropCel.setText(Telefone);
            edtPropNome.setText(Nome);
            edtPropEmail.setText(Email);
            // Same length rule as above: 11 characters selects Física and 14 selects Jurídica.
            if (CPF.length() == 11)
                spiPropTipoPessoa.setSelection(1); // CPF
            else if (CPF.length() == 14)
                spiPropTipoPessoa.setSelection(2); // cgc

        }
    }


    @Override
    protected Dialog onCreateDialog(int id)
    {
        // The id argument is ignored. Any DIALOG_PESQUISA other than 2 returns null.
        switch (DIALOG_PESQUISA)
        {
            case 2:
                // The adapter is built over listaCidades as it stands when the dialog is created.
                final CidadeAdapter adapterCidades = new CidadeAdapter(getApplicationContext(), R.layout.activity_lista_menu, listaCidades);

                AlertDialog.Builder builderCidades = new AlertDialog.Builder(activity);
                builderCidades.setTitle("Cidades").setAdapter(adapterCidades, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, final int which)
                    {
                        // The row index "which" is resolved on the UI thread against the current
                        // listaCidades.
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        edtPropCidade.setText(listaCidades.get(which).toString()); // 'which' é a linha a selecionada. Pegarei seu endereço e preenchei meu TextView.
                                    }
                                });
                            }
                        }.start();
                        // Removing the managed dialog makes the next search build a new one over
                        // the new list, instead of reusing the cached dialog for id 2.
                        removeDialog(2);
                    }
                });
                return builderCidades.create();
        }
        return null;
    }

    private void pesquisarCEP(String cep)
    {
        // Both callbacks dismiss this dialog, and a newer search replaces the field with its own
        // dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        RequestJSON request = new RequestJSON(activity);
        JSONStringer postData = request.recepcaoCep(cep);
        // The base address comes from RetrofitConf.enderecoServidor, and the client is built with
        // the pinning list from Securitty.
        RetrofitConf retrofitConf = new RetrofitConf(RetrofitConf.enderecoServidor(activity, "https://api.example/Mobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning());
        TaskService taskService = retrofitConf.getClient().create(TaskService.class);

        Call<ResponseBody> call = taskService.buscaCEP(retrofitConf.mediaTypeParseJSON(postData));
        // Retrofit's enqueue runs the call off the main thread and delivers these callbacks on the
        // Android main thread, which is why they can touch the views.
        call.enqueue(new Callback<ResponseBody>()
        {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response != null && response.body() != null)
                {
                    try
                    {
                        // The body is expected as an object whose "Detalhes" object has Endereco,
                        // Bairro, Cidade and UF. A missing key throws JSONException, which is
                        // caught, and the progress dialog is still dismissed below.
                        JSONObject jObject = new JSONObject(response.body().string());
                        final Endereco endereco = new Endereco();

                        JSONObject detalhesJSONObject = jObject.getJSONObject("Detalhes");
                        endereco.setEndereco(detalhesJSONObject.getString("Endereco"));
                        endereco.setBairro(detalhesJSONObject.getString("Bairro"));
                        endereco.setCidade(detalhesJSONObject.getString("Cidade"));
                        endereco.setUF(detalhesJSONObject.getString("UF"));

                        exibeLista = false;
                        // org.json's getString turns a JSON null into the text "null", so an
                        // Endereco of null is treated as "CEP not found".
                        if (!StringUtils.comparaString(endereco.getEndereco(), "null"))
                        {
                            edtPropBairro.setText(endereco.getBairro());
                            edtPropCidade.setText(endereco.getCidade());
                            edtPropEndereco.setText(endereco.getEndereco());
                            spiPropUF.setSelection(arrayEstados.getPosition(endereco.getUF()));
                            edtPropEndereco.setNextFocusDownId(R.id.edtPropNr);
                            Keyboard teclado = new Keyboard(activity);
                            teclado.hideKeyboard();
                        }
                        else
                        {
                            biblio.mensAlertaValidacaoInteracao(getResources().getString(R.string.str_alerta_cep_nao_encontrado));
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                // Placed outside the try so it runs after a parse error or an empty body as well.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                progressDialog.dismiss();
                biblio.mensAlertaValidacaoInteracao(getResources().getString(R.string.str_alerta_erro_consulta_cep));
            }
        });
    }

    /**
     * Results go to a fresh listaCidades. No result shows a toast, one result fills the city field
     * directly, and more than one opens the list dialog.
     */
    private void pesquisarCidade(String cUF, String cCidade)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();

        listaCidades = new ArrayList<String>();
        RequestJSON request1 = new RequestJSON(activity);
        JSONStringer postData = request1.recepcaoCidade(cUF, cCidade);
        RetrofitConf retrofitConf = new RetrofitConf(RetrofitConf.enderecoServidor(activity, "https://api.example/Mobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning());
        TaskService taskService = retrofitConf.getClient().create(TaskService.class);

        Call<ResponseBody> call = taskService.buscaCidade(retrofitConf.mediaTypeParseJSON(postData));
        call.enqueue(new Callback<ResponseBody>()
        {
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response != null && response.body() != null)
                {
                    try
                    {
                        JSONObject jObject = new JSONObject(response.body().string());
                        // Expects a "Cidades" array whose elements are strings.
                        JSONArray jsonArray = jObject.getJSONArray("Cidades");
                        for (int i = 0; i < jsonArray.length(); i++)
                            listaCidades.add((String) jsonArray.get(i));

                        exibeLista = false;
                        if (listaCidades.size() == 0)
                        {
                            Toasty.exibir(ProponenteActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
                            exibeLista = false;
                        }
                        else if (listaCidades.size() == 1)
                        {
                            edtPropCidade.setText(listaCidades.get(0).toString());
                            exibeLista = false;
                        }
                        else
                            exibeLista = true;
                        // showDialog uses DIALOG_PESQUISA, which the city button set to 2 before
                        // calling this method.
                        if (exibeLista)
                            showDialog(DIALOG_PESQUISA);

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // A failed request only closes the progress dialog. Unlike the CEP lookup, no
                // message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Runs before a managed dialog is shown. The base preparation runs first, then dialog id 2 is
     * removed from the activity's managed set.
     */
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        removeDialog(2);
    }

}
