/*
 * Runs the driver-consent step before an inspection: it shows the product's driver types and two
 * terms, collects the driver's details and acceptance, stores the acceptance and moves on.
 * onCreate copies the intent extras into fields, then preencheLista loads the data for ProdutoId
 * and either builds the single form row and wires the listeners or forwards at once through
 * goToColetaActivity. The params Bundle is shared state that the button handlers fill and pass to
 * the next screen. On Continue, registraAceite validates and inserts acceptance rows; answering No
 * leads through dialogFrustrar to cancelling or frustrating the inspection.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Strings;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.ColetaProprietarioTermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.TermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.TipoCondutorBusiness;
import br.com.allanex.smartapp.entities.ColetaLGPDFormulario;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.TermoPrivacidade;
import br.com.allanex.smartapp.ui.adapter.ColetaLGPDAdapter;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.Utils;

import java.io.File;
import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_coleta_lgpd)
public class ColetaLGPDActivity extends RoboActivity {

    @InjectView(R.id.btnContinuar)
    Button btnContinuar;
    @InjectView(R.id.btnVisualizar)
    Button btnVisualizar;
    @InjectView(R.id.lstMenuPrincipal)
    ListView lstMenuPrincipal;
    @InjectView(R.id.btnVisualizarLGPD)
    Button btnVisualizarLGPD;
    @InjectView(R.id.btnColetaAssinatura)
    Button btnColetaAssinatura;
    @InjectView(R.id.txtTermos)
    TextView txtTermos;
    @InjectView(R.id.checkBoxCompartilhar)
    CheckBox checkBoxCompartilhar;
    @InjectView(R.id.checkBoxFlagProponente)
    CheckBox checkBoxFlagProponente;

    private static final String TAG = ColetaLGPDActivity.class.getSimpleName();

    /**
     * Set to this in onCreate and used by goToColetaActivity to hide the soft keyboard.
     */
    public Activity act;
    private IntentUtils intentUts;
    private Bundle bundle = new Bundle();

    /**
     * preencheLista adds at most one form row here. Every method that reads element 0 is reached
     * only through listeners that initListener attaches after that row has been added.
     */
    ArrayList<ColetaLGPDFormulario> listaColetaLGPD = new ArrayList<>();

    @InjectView(R.id.LayoutCondutor)
    LinearLayout LayoutCondutor;

    private String NomeCLiente;
    private Integer ClienteId;
    private Integer ProdutoId;
    private String NrSolicitacao = "";
    private Integer NsuSeguradora;
    private Integer UniAllanex;
    private String DtaMarcacao;
    private boolean ColetaSemSolicitacao;
    private String NrVoucher;
    private String Produto;
    private int ColetaID = 0;
    /**
     * Written by registraAceite on each Continue press; the Continue handler moves on only while
     * it is true. It starts as true.
     */
    private boolean habilitaVistoria = true;


    private String CPF = "";
    private String Telefone = "";
    private String Email = "";
    private String Nome = "";
    private Integer NrFranquia = 0;
    private boolean flagEnviaNotificaçãoEletronica = false;
    private Integer TipoCondutorID = 0;
    /**
     * Starts from the extras and then follows the Yes/No radio group through its listener;
     * registraAceite refuses to continue while it is false.
     */
    private boolean flagAceiteTermos = false;
    private boolean flagCompartilhar = false;
    private boolean flagProponente = false;
    private String NrColeta;
    private Integer TermoDisclaimerID;
    private Integer TermoPrivacidadeID;

    private int SubQuestionarioId = 0;

    /**
     * Only forwarded to the frustration screen in dialogFrustrar.
     */
    private boolean clienteValidado = false;

    @InjectView(R.id.rgLGPD)
    private RadioGroup rgLGPD;

    @InjectView(R.id.rbSim)
    private RadioButton rbSim;

    @InjectView(R.id.rbNao)
    private RadioButton rbNao;

    @InjectView(R.id.edtCPFCondutor)
    EditText edtCPFCondutor;

    @InjectView(R.id.edtTelefoneCondutor)
    EditText edtTelefoneCondutor;

    @InjectView(R.id.edtEmailCondutor)
    EditText edtEmailCondutor;

    @InjectView(R.id.edtNomeCondutor)
    EditText edtNomeCondutor;

    /**
     * A value above zero means that signature was already captured; registraAceite treats 0 as not
     * collected, and any non-zero value hides the signature button in initListener.
     */
    private long FotoIDVistoriador = 0;
    private long FotoIDCondutor = 0;
    private long AssinaturasProtocoloID = 0;
    /**
     * 1 changes the driver-type label, keeps the proponent checkbox visible and makes onCreate
     * refill the driver fields; 0 hides that checkbox and lets registraAceite pre-check it.
     */
    private Integer Seguimento = 0;
    /**
     * When false, the consent widgets are hidden and registraAceite skips all driver checks and
     * inserts, so Continue forwards with no new term IDs.
     */
    private boolean FlagAssinaturaObrigatoria = true;
    /**
     * Set when onCreate has already refilled the driver fields, so that preencherCondutor leaves
     * them untouched.
     */
    private boolean FlagOnCreate = false;

    /**
     * The launching intent's extras. It is changed in place by the button handlers and passed on
     * as-is to the COLETA and RESUMOLAUDODK screens.
     */
    private Bundle params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        intentUts = new IntentUtils(this);
        try {
            // Parâmetros
            params = getIntent().getExtras();
            NomeCLiente = params.getString("NomeCLiente");
            ClienteId = params.getInt("ClienteId");
            ProdutoId = params.getInt("ProdutoId");
            NomeCLiente = params.getString("NomeCLiente");
            NrSolicitacao = params.getString("NrSolicitacao");
            NsuSeguradora = params.getInt("NsuSeguradora");
            UniAllanex = params.getInt("UniAllanex");
            DtaMarcacao = params.getString("DtaMarcacao");
            ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
            NrVoucher = params.getString("NrVoucher");
            SubQuestionarioId = params.getInt("SubQuestionarioId");
            clienteValidado = params.getBoolean("clienteValidado");
            Produto = params.getString("Produto");
            Email = params.getString("Email");
            ColetaID = params.getInt("ColetaID");

            NrColeta = params.getString("NrColeta");

            ProdutoId = params.getInt("ProdutoId");
            CPF = params.getString("CPF");
            Telefone = params.getString("Telefone");
            Email = params.getString("Email");
            Nome = params.getString("Nome");
            NrSolicitacao = params.getString("NrSolicitacao");
            NrFranquia = params.getInt("NrFranquia");
            TermoDisclaimerID = params.getInt("TermoDisclaimerID");
            TermoPrivacidadeID = params.getInt("TermoPrivacidadeID");
            TipoCondutorID = params.getInt("TipoCondutorID");
            flagAceiteTermos = params.getBoolean("flagAceiteTermos");
            flagCompartilhar = params.getBoolean("flagCompartilhar");
            flagProponente = params.getBoolean("flagProponente");
            FotoIDVistoriador = params.getLong("FotoIDVistoriador");
            FotoIDCondutor = params.getLong("FotoIDCondutor");
            AssinaturasProtocoloID = params.getLong("AssinaturasProtocoloID");
            Seguimento = params.getInt("Seguimento");
            FlagAssinaturaObrigatoria = params.getBoolean("FlagAssinaturaObrigatoria");

            // Any saved signature ID, or Seguimento 1, means the screen is opened again with
            // earlier data, so the driver fields are refilled from the extras.
            if (FotoIDVistoriador > 0 || FotoIDCondutor > 0 || Seguimento == 1 || AssinaturasProtocoloID > 0) {
                edtCPFCondutor.setText(CPF);
                edtTelefoneCondutor.setText(Telefone);
                edtEmailCondutor.setText(Email);
                edtNomeCondutor.setText(Nome);
                FlagOnCreate = true;
            }
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }

        // Builds the form and attaches the listeners. When the product lacks active driver types
        // or either term, it launches COLETA and finishes this activity instead.
        preencheLista();

        // Only the driver section, the term buttons, the Yes/No group and the sharing box are
        // hidden; Continue still requires the inspector or protocol signature.
        if (!FlagAssinaturaObrigatoria){
            LayoutCondutor.setVisibility(View.GONE);
            txtTermos.setVisibility(View.GONE);
            btnVisualizar.setVisibility(View.GONE);
            btnVisualizarLGPD.setVisibility(View.GONE);
            rgLGPD.setVisibility(View.GONE);
            checkBoxCompartilhar.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from preencheLista, after the form row exists and after the radio and checkboxes
     * were restored, so restoring them does not trigger these listeners.
     */
    public void initListener() {

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // registraAceite sets habilitaVistoria to false before each null return, which
                // keeps lstInteger from being read below in that case.
                ArrayList<Integer> lstInteger = registraAceite();
                if (habilitaVistoria){
                    // Element 0 is the row inserted for the disclaimer term; element 1 exists only
                    // when the sharing box was checked. With the box unchecked, only
                    // TermoDisclaimerID changes, and TermoPrivacidadeID keeps the value read from
                    // the extras.
                    if(lstInteger.size() > 0) {
                        TermoDisclaimerID = lstInteger.get(0);
                    }
                    if(lstInteger.size() > 1) {
                        TermoPrivacidadeID = lstInteger.get(1);
                    }

                    // CPF and phone are trimmed before they are forwarded, but email and name are
                    // passed exactly as typed.
                    params.putString("CPF", edtCPFCondutor.getText().toString().trim());
                    params.putString("Telefone", edtTelefoneCondutor.getText().toString().trim());
                    params.putString("Email", edtEmailCondutor.getText().toString());
                    params.putString("Nome", edtNomeCondutor.getText().toString());
                    params.putInt("NrFranquia", NrFranquia);
                    params.putInt("TermoDisclaimerID", TermoDisclaimerID);
                    params.putInt("TermoPrivacidadeID", TermoPrivacidadeID);
                    params.putLong("FotoIDVistoriador", FotoIDVistoriador);
                    params.putLong("FotoIDCondutor", FotoIDCondutor);
                    params.putLong("AssinaturasProtocoloID", AssinaturasProtocoloID);
                    params.putBoolean("flagProponente", checkBoxFlagProponente.isChecked());
                    goToColetaActivity();
                }

            }
        });

        // Saves the whole current form into params under the same keys onCreate reads, opens the
        // signature screen and closes this one, so a later launch with these extras can rebuild
        // the form.
        btnColetaAssinatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                params.putString("CPF", edtCPFCondutor.getText().toString());
                params.putString("Telefone", edtTelefoneCondutor.getText().toString());
                params.putString("Email", edtEmailCondutor.getText().toString());
                params.putString("Nome", edtNomeCondutor.getText().toString());
                params.putInt("TermoDisclaimerID", TermoDisclaimerID);
                params.putInt("TermoPrivacidadeID", TermoPrivacidadeID);

                params.putLong("FotoIDVistoriador", FotoIDVistoriador);
                params.putLong("FotoIDCondutor", FotoIDCondutor);
                params.putLong("AssinaturasProtocoloID", AssinaturasProtocoloID);
                // getSelected returns the chosen driver-type ID; 0 means none is chosen, which
                // registraAceite rejects.
                params.putInt("TipoCondutorID", listaColetaLGPD.get(0).getSelected());

                params.putBoolean("flagAceiteTermos", flagAceiteTermos);
                params.putBoolean("flagCompartilhar", checkBoxCompartilhar.isChecked());

                params.putBoolean("flagProponente", checkBoxFlagProponente.isChecked());
                params.putBoolean("FlagAssinaturaObrigatoria", FlagAssinaturaObrigatoria);

                Intent itRG = new Intent("RESUMOLAUDODK");
                intentUts.invocarPassandoBundle(itRG, params);
                finish();

            }
        });

        btnVisualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDisclaimer();
            }
        });

        btnVisualizarLGPD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPrivacidade();
            }
        });

        rgLGPD.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The dialog opens only while No is really checked, so code that unchecks No does
                // not open it again.
                if (checkedId == R.id.rbNao) {

                    if (rbNao.isChecked()) {
                        dialogFrustrar();
                    }

                } else if (checkedId == R.id.rbSim) {
                    // Only Yes sets this; choosing No or clearing the selection sets it back to false.
                    flagAceiteTermos = true;
                }
                if (checkedId != R.id.rbSim) {
                    flagAceiteTermos = false;
                }

            }
        });

        // Once any signature ID is present, the capture button is disabled and removed from the
        // layout, so a signature cannot be taken a second time from this screen.
        if (FotoIDVistoriador > 0 || FotoIDCondutor > 0 || AssinaturasProtocoloID > 0) {
            btnColetaAssinatura.setEnabled(false);
            btnColetaAssinatura.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the content of the term loaded with TermoTipoID 3. Any exception, including a missing
     * form row, is caught and the dialog is simply not shown.
     */
    private void dialogDisclaimer(){
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Termos de Uso do Produto")
                    .setMessage(listaColetaLGPD.get(0).getTermoDisclaimer().getConteudo())
                    .setNegativeButton(getResources().getString(R.string.infFechar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Fechado
                        }
                    })
                    .create()
                    .show();
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Shows the content of the term loaded with TermoTipoID 1, with the same exception handling as
     * dialogDisclaimer.
     */
    private void dialogPrivacidade(){
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Política de Privacidade")
                    .setMessage(listaColetaLGPD.get(0).getTermoPrivacidade().getConteudo())
                    .setNegativeButton(getResources().getString(R.string.infFechar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Fechado
                        }
                    })
                    .create()
                    .show();
        } catch (Exception ex) {
            ex.getMessage();
        }


    }

    private void dialogEnvioNotificacao() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Envio dos termos")
                    .setMessage("Escolha abaixo a forma de envio:")
                    .setPositiveButton("Enviar por E-mail", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton("Enviar por WhatsApp", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNeutralButton("Enviar por SMS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * The prompt depends on whether a MarcacaoVP row exists for this request number. Without one,
     * Yes returns to the main menu; with one, Yes opens the frustration screen with the request
     * data and closes this activity.
     */
    private void dialogFrustrar() {
        // Aspas simples duplicadas para não quebrar o filtro SQL
        String nrSolicitacaoFiltro = NrSolicitacao == null ? null : NrSolicitacao.replace("'", "''");
        MarcacaoVP marcacaoVP = (MarcacaoVP) new MarcacaoVPBusiness(this).GetById("NrSolicitacao='" + nrSolicitacaoFiltro + "'");

        if (marcacaoVP == null) {
            try {
                new AlertDialog.Builder(this)
                        .setTitle("Aceite dos termos")
                        .setMessage("Caso os termos não sejam aceitos, a vistoria não poderá ser realizada. Deseja cancelar a vistoria?")
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the main menu without calling finish, so this activity
                                // stays under it.
                                Intent itRG = new Intent("MENU_MAIN");
                                startActivity(itRG);
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Fechado
                                rgLGPD.clearCheck();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            } catch (Exception ex) {
                ex.getMessage();
            }
        } else {
            try {
                new AlertDialog.Builder(this)
                        .setTitle("Aceite dos termos")
                        .setMessage("Caso os termos não sejam aceitos, a vistoria não poderá ser realizada. Deseja frustrar a vistoria?")
                        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A new local Bundle that hides the field of the same name; only
                                // request and customer data is sent here, not params.
                                Bundle bundle = new Bundle();
                                bundle.putString("NomeCLiente", NomeCLiente);
                                bundle.putString("NrSolicitacao", NrSolicitacao);
                                bundle.putInt("NsuSeguradora", NsuSeguradora);
                                bundle.putInt("UniAllanex", UniAllanex);
                                bundle.putString("DtaMarcacao", DtaMarcacao);
                                bundle.putBoolean("clienteValidado", clienteValidado);
                                bundle.putString("Produto", Produto);
                                bundle.putString("Email", Email);

                                Intent itRG = new Intent("FRUSTARSOLICITACAO");
                                intentUts.invocarPassandoBundle(itRG, bundle);
                                finish();
                            }
                        })
                        .setNegativeButton("Não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //Fechado
                                rbNao.setChecked(false);
                            }
                        })
                        .create()
                        .show();
            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // Both names are built from the request number with zero indexes, one for the inspector's
        // signature and one for the driver's.
        String nome_assinaturaVP = Utils.GetNomeAssinatura(0,0,"Vistoriador",NrSolicitacao);
        String nome_assinaturaC = Utils.GetNomeAssinatura(0,0,"Condutor",NrSolicitacao);

        // Excluir arquivo da assinatura:
        File PhotoFile;
        File PhotofileCondutor;
        // The SliptFotos objects are used only to get pathFoto, the folder that holds these
        // signature files.
        SliptFotos SF =
                new SliptFotos(ColetaLGPDActivity.this, nome_assinaturaVP, 0, 0, "0", "0", 0, 0, "OrigemLocalizacao",0,0,0,0);

        SliptFotos SFC =
                new SliptFotos(ColetaLGPDActivity.this, nome_assinaturaC, 0, 0, "0", "0", 0, 0, "OrigemLocalizacao",0,0,0,0);


        PhotoFile = new File(SF.pathFoto, nome_assinaturaVP);
        PhotofileCondutor = new File(SFC.pathFoto, nome_assinaturaC);

        // Files that do not exist are skipped; a failed delete is ignored and the activity still
        // finishes.
        if (PhotoFile.exists()) {
            if (PhotoFile.delete()) {
                Log.e(TAG, "Signature File deleted successfully");
            }
        }
        if (PhotofileCondutor.exists()) {
            if (PhotofileCondutor.delete()) {
                Log.e(TAG, "Signature File deleted successfully");
            }
        }

        finish();
    }

    /**
     * Checks the conditions in a fixed order and stops at the first failure, showing a toast and
     * returning null. On success it returns the IDs of the inserted acceptance rows: none when
     * signature is not mandatory, one normally, or two when the sharing box is checked.
     */
    protected ArrayList<Integer> registraAceite() {
        ArrayList<Integer> lstInteger = new ArrayList<>();

        // Checked even when signature is not mandatory: either the inspector signature or a
        // protocol signature must exist.
        if (FotoIDVistoriador == 0 && AssinaturasProtocoloID == 0) {
            //Alertar se a assinatura foi coletada
            String txtAviso = "Para continuar é necessário coletar a assinatura.";
            Toasty.exibir(this, txtAviso, Toast.LENGTH_SHORT);
            habilitaVistoria = false;
            return null;
        }

        if (FlagAssinaturaObrigatoria) {

            int SelectedCondutor = listaColetaLGPD.get(0).getSelected();

            if (SelectedCondutor == 0) {
                //Alertar se foi escolhido o tipo de condutor.
                String txtAviso = "É necessário selecionar o tipo do condutor.";
                Toasty.exibir(this, txtAviso, Toast.LENGTH_SHORT);
                habilitaVistoria = false;
                return null;
            }

            if (!flagAceiteTermos) {
                //Alertar se marcou o aceite
                String txtAviso = "É necessário aceitar os termos.";
                Toasty.exibir(this, txtAviso, Toast.LENGTH_SHORT);
                habilitaVistoria = false;
                return null;
            }

            // Lengths count the raw text, including spaces or mask characters, before trimming.
            // For example, a 10-character phone and a CPF typed as 123.456.789-00, which is 14
            // characters, both pass.
            if (edtNomeCondutor.getText().length() == 0 ||
                    edtEmailCondutor.getText().length() == 0 ||
                    edtTelefoneCondutor.getText().length() < 10 ||
                    edtCPFCondutor.getText().length() < 11) {
                //Alerta para carência
                String txtAviso = "Por favor, preencha todas as informações do condutor corretamente.";
                Toasty.exibir(this, txtAviso, Toast.LENGTH_SHORT);
                habilitaVistoria = false;
                return null;
            }
            // When the signature is mandatory, the driver's signature or a protocol signature is
            // also required.
            if (FotoIDCondutor == 0 && AssinaturasProtocoloID == 0) {
                //Alertar se a assinatura foi coletada
                String txtAviso = "Para continuar é necessário coletar a assinatura.";
                Toasty.exibir(this, txtAviso, Toast.LENGTH_SHORT);
                habilitaVistoria = false;
                return null;
            }

            ColetaProprietarioTermoPrivacidade coletaCondutor = new ColetaProprietarioTermoPrivacidade();

            coletaCondutor.setColetaID(ColetaID);
            coletaCondutor.setTipoCondutorID(SelectedCondutor);
            // The first row links the disclaimer term's ID. The second insert reuses the same
            // object with only the privacy term ID changed, so both rows share the driver data and
            // timestamp.
            coletaCondutor.setTermoPrivacidadeID(listaColetaLGPD.get(0).getTermoDisclaimer().getTermoPrivacidadeId());
            // Builds the stored timestamp as a two-digit-year date and a 24-hour time joined by a
            // space.
            String data = DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss");
            coletaCondutor.setDataCadastro(data);
            coletaCondutor.setCPF(edtCPFCondutor.getText().toString().trim());
            coletaCondutor.setTelefone(edtTelefoneCondutor.getText().toString());
            coletaCondutor.setEmail(Strings.removerAcento(edtEmailCondutor.getText().toString()));
            coletaCondutor.setNomeAceite(edtNomeCondutor.getText().toString());
            coletaCondutor.setEnviaNotificaçãoEletronica(flagEnviaNotificaçãoEletronica);

            habilitaVistoria = true;
            ColetaProprietarioTermoPrivacidadeBusiness ColetaProprietarioTermoPrivacidadeBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(this);
            // Insert returns a long, which is cast to int before it is used as a term record ID in
            // params.
            lstInteger.add((int) ColetaProprietarioTermoPrivacidadeBusiness.Insert(coletaCondutor));
            if (checkBoxCompartilhar.isChecked()) {
                coletaCondutor.setTermoPrivacidadeID(listaColetaLGPD.get(0).getTermoPrivacidade().getTermoPrivacidadeId());
                lstInteger.add((int) ColetaProprietarioTermoPrivacidadeBusiness.Insert(coletaCondutor));
            }
        }

        // Compares the TipoCondutorID from the extras, not the current list selection, with the
        // first listed driver type. For example, if both are 5, the hidden proponent box is
        // checked and Continue forwards flagProponente as true.
        if (Seguimento == 0) {

            if (listaColetaLGPD.size() > 0 && TipoCondutorID == listaColetaLGPD.get(0).getListaTipoCondutor().get(0).getTipoCondutorID()) {
                checkBoxFlagProponente.setChecked(true);
            }
        }

        return lstInteger;
    }

    /**
     * Loads the product's active driver types and its two active terms. Any exception is only
     * logged, which leaves the list empty and the listeners not attached.
     */
    private void preencheLista() {
        try {

            ArrayList lstTipoCondutor = (ArrayList) new TipoCondutorBusiness(this)
                    .GetList("ProdutoID = " + ProdutoId + " AND Ativo = 1", "");

            TermoPrivacidadeBusiness termoPrivacidadeBusiness = new TermoPrivacidadeBusiness(this);

            TermoPrivacidade disclaimer = (TermoPrivacidade) termoPrivacidadeBusiness
                    .GetById("ProdutoID = " + ProdutoId + " AND Ativo = 1 AND TermoTipoID = 3");

            TermoPrivacidade privacidade = (TermoPrivacidade) termoPrivacidadeBusiness
                    .GetById("ProdutoID = " + ProdutoId + " AND Ativo = 1 AND TermoTipoID = 1");

            // All three are needed to build the form; if any is missing, the consent step is
            // skipped and params are forwarded unchanged.
            if (!lstTipoCondutor.isEmpty() && disclaimer != null && privacidade != null) {

                ColetaLGPDFormulario coletaLgpdFormulario = new ColetaLGPDFormulario();

                coletaLgpdFormulario.setListaTipoCondutor(lstTipoCondutor);
                coletaLgpdFormulario.setTermoDisclaimer(disclaimer);
                coletaLgpdFormulario.setTermoPrivacidade(privacidade);

                // Preselects the driver type from the extras; 0 leaves nothing selected.
                coletaLgpdFormulario.setSelected(TipoCondutorID);

                coletaLgpdFormulario.setCPF(CPF);
                coletaLgpdFormulario.setTelefone(Telefone);
                coletaLgpdFormulario.setEmail(Email);
                coletaLgpdFormulario.setNome(Nome);

                // With Seguimento 1 the second label is used and the proponent box stays visible;
                // with any other value the box is hidden, but registraAceite can still check it.
                if (Seguimento == 1) {
                    coletaLgpdFormulario.setTxtTipoCondutor(getResources().getString(R.string.infTipoCondutor2));
                } else {
                    coletaLgpdFormulario.setTxtTipoCondutor(getResources().getString(R.string.infTipoCondutor));
                    checkBoxFlagProponente.setVisibility(View.GONE);
                }

                listaColetaLGPD.add(coletaLgpdFormulario);

                ColetaLGPDAdapter coletalgpdadapter = new ColetaLGPDAdapter(this, R.layout.activity_coleta_lgpd, listaColetaLGPD);

                lstMenuPrincipal.setAdapter(coletalgpdadapter);
                // Restores the answers from the extras before initListener runs, so checking Yes
                // here does not go through the radio listener.
                rbSim.setChecked(flagAceiteTermos);
                checkBoxCompartilhar.setChecked(flagCompartilhar);
                checkBoxFlagProponente.setChecked(flagProponente);

                initListener();

            } else {
                //Enviar para a tela de coleta do produto
                goToColetaActivity();
            }

        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }

    }

    /**
     * Used both when the consent step is skipped and after a valid Continue. It hides the
     * keyboard, launches COLETA with params and finishes, so this screen is not left on the back
     * stack.
     */
    private void goToColetaActivity() {
        Keyboard.hideKeyboard(act);
        Intent itRG = new Intent("COLETA");
        intentUts.invocarPassandoBundle(itRG, params);
        finish();
    }

    /**
     * Has an effect only when Seguimento is 0 and onCreate did not already refill the fields. It
     * fills the driver fields from the extras when dadosSalvos is true or a signature photo ID
     * exists, and otherwise empties them.
     */
    public void preencherCondutor(boolean dadosSalvos){
        if (Seguimento == 0 && !FlagOnCreate){
            if (dadosSalvos || FotoIDVistoriador > 0 || FotoIDCondutor > 0) {
                edtCPFCondutor.setText(CPF);
                edtTelefoneCondutor.setText(Telefone);
                edtEmailCondutor.setText(Email);
                edtNomeCondutor.setText(Nome);
            }else{
                edtCPFCondutor.setText("");
                edtTelefoneCondutor.setText("");
                edtEmailCondutor.setText("");
                edtNomeCondutor.setText("");
            }
        }

    }

}
