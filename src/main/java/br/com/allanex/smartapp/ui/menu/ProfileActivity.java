package br.com.allanex.smartapp.ui.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.AvaliacaoRankingBusiness;
import br.com.allanex.smartapp.business.ErrosVistoriadorMaisBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.AvaliacaoRanking;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.ConfiguracoesAdapter;
import br.com.allanex.smartapp.ui.adapter.lvaErrosPorVistoriador;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.MyServiceNotificationMsgs;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

/**
 * The Class ProfileActivity.
 */
public class ProfileActivity extends RoboActivity {

    /**
     * The Constant TAG.
     */
    private static final String TAG = MenuMainActivity.class.getSimpleName();

    /**
     * The activity.
     */
    private Activity activity;

    /**
     * The intent uts.
     */
    private IntentUtils intentUts;

    /**
     * The lst menu principal.
     */
    private ListView lstMenuPrincipal;

    /**
     * The pd.
     */
    private ProgressDialog pd;

    /**
     * The values.
     */
    private String[] values;

    /**
     * The exibe lista.
     */
    private boolean exibeLista = true;

    /**
     * The handler.
     */
    private final Handler handler = new Handler();

    private final int DIALOG_VISTORIADOR_MAIS = 1;

    private boolean VistoriadorMaisPermiteProsseguir = true;

    private Usuarios usuario;

    private Biblio biblio;

    private TextView tvName, tvUsername;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        this.activity = this;
        this.biblio = new Biblio(this);
        this.intentUts = new IntentUtils(this);

        // Recupera informações do Usuário
        this.usuario = new UsuariosBusiness(this).getUserActivated();

        // Must run before the menu and the click listener are set up, and before the name labels
        // are filled, because these use the views it looks up.
        initUI();

        try {
            //criando a view utilzando o adapter criado anteriormente
            values = new String[]{getString
                    (R.string.str_menu_change_password), getString
                    (R.string.action_logoff)};
            // The labels are kept in the values field because the click listener maps the clicked
            // position back to its label through it.
            menuOnCreate(values);
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }


        lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // está sendo setado um listener a fim de informar o que cada bonão irá realizar quando receber um click.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Items are identified by their label text rather than by position, so
                    // reordering the values array needs no change here, but every label must be
                    // distinct.
                    String menuItem = values[position];
                    if (menuItem.equals(getString(R.string.str_menu_vistoriador_mais))) {
                        // This branch only fires if values holds this label; the menu built above
                        // holds only the change-password and logoff entries.
                        VistoriadorMaisPermiteProsseguir = false;

                        pesquisa();
                        // Returning here keeps the ranking search from falling through into the
                        // other menu checks.
                        return;
                    }

                    if (menuItem.equals(getString(R.string.str_menu_change_password))) {
                        new ChangePasswordAsyncTask().execute();
                    } else if (menuItem.equals(getString(R.string.action_logoff))) {
                        // Logoff has to reach the server first, so offline it only shows a toast
                        // and the local session is left as it is.
                        if (Connectivity.isOnline(ProfileActivity.this.activity)) {
                            new DesconectarUsuarioAsyncTask().execute();
                        } else {
                            new Toasty(activity).exibirToastCustom(R.drawable.ic_no_connection, getString(R.string.str_msg_sem_conexao_internet));
                        }
                    }
                } catch (Exception e) {
                    Log.d("Error: ", e.getMessage());
                }
            }
        });

        // Shows the name and login of the user returned by getUserActivated above.
        this.tvName.setText(this.usuario.getNome());
        this.tvUsername.setText(this.usuario.getUsuario());
    }

    private void initUI() {
        //captura a ListView do layout XML.
        this.lstMenuPrincipal = (ListView) findViewById(R.id.lstMenuPrincipal);
        this.tvName = (TextView) findViewById(R.id.tvName);
        this.tvUsername = (TextView) findViewById(R.id.tvUsername);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; leaving the screen is handled by IntentUtils.sair.
        intentUts.sair();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Verifica se o usuário já efetuou o login se não redireciona
        UsuariosBusiness svcUsuarios = new UsuariosBusiness(this);
        // This runs every time the screen comes to the foreground, so a session that ended while
        // it was in the background still sends the user to the login screen, with CLEAR_TOP.
        if (svcUsuarios.onAuth() == false) {
            Intent intent = new Intent(this, LoginActivity.class);
            IntentUtils intentUts = new IntentUtils(this);
            intentUts.invocarSemTransicaoPassandoFlag(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    private void menuOnCreate(String[] values) {
        try {
            //isntanciando o adapter.
            ConfiguracoesAdapter adapter = new ConfiguracoesAdapter(
                    //Contexto da aplicação clicada
                    this.getApplicationContext(),
                    //parte da UI que dita o layout de formatação da View. neste caso formato de lista.
                    R.layout.activity_lista_menu,
                    //itens do menu exibidos na lista
                    values );
            //setando o adapter no list.
            lstMenuPrincipal.setAdapter(adapter);
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }

    /**
     * Pesquisa.
     */
    public void pesquisa() {
        //Inicio
        pd = ProgressDialog.show(
                this,
                getResources().getString(R.string.str_titulo_buscando),
                getResources().getString(R.string.info_loading_please_wait), true,
                false);
        pd.setCancelable(false);

        //Segunda Thread - Sincronização de dados
        new Thread() {
            public void run() {
                // Gives the worker thread a Looper, so code run on it that needs one does not
                // throw; the Looper.loop call at the end blocks this thread until that looper is
                // quit.
                Looper.prepare();

                boolean retorno = false;
                ServiceWCF wcf = new ServiceWCF(ProfileActivity.this);


                //Verifica se o ranking está preenchido
                try {
                    AvaliacaoRankingBusiness svc = new AvaliacaoRankingBusiness(ProfileActivity.this);
                    // The ranking is cached locally and is only fetched again when its date
                    // differs from today's date written as dd/MM/yyyy, so it is refreshed at most
                    // once per day while the fetch succeeds.
                    AvaliacaoRanking rankingAtual = (AvaliacaoRanking) svc.GetById("VistoriadorId=" + Usuarios._VistoriadorID);

                    //Se foi buscar o usuário é atualizar a sua lista de ranking
                    if (rankingAtual != null) {
                        //Verifica se a data do ranking do vistoriador é a mesma da data atual do aparelho
                        if (!StringUtils.comparaString(rankingAtual.getDataRanking(), DateUtils.retornaDataAtualString("dd/MM/yyyy"))) {
                            //Os dados encontrados estão com data antiga e será realizada a atualização do ranking
                            //Atualiza o Ranking do vistoriador na TabErrosVistoriadorMais para construir a lista de erros
                            wcf.BuscarErrosPorVistoriador(0);
                            // The error lists for both 0 and 1 are refreshed first, then the
                            // vistoriador's messages are fetched.
                            wcf.BuscarErrosPorVistoriador(1);
                            BuscarMensagemRankingVistoriador();
                        }
                    } else {
                        //Se for nulo o nenhum ranking de vistoriador foi encontrado, então é buscado o ranking do vistoriador
                        //Atualiza o Ranking do vistoriador na TabErrosVistoriadorMais
                        wcf.BuscarErrosPorVistoriador(0);
                        wcf.BuscarErrosPorVistoriador(1);
                        BuscarMensagemRankingVistoriador();
                    }
                } catch (Exception ex) {
                    // falhas na atualização são ignoradas e o dialog é exibido com os dados locais
                }


                // Always true at this point, because any failure above is swallowed.
                retorno = true;

                // This thread only posts the dialog to the UI thread, because views must be
                // created and shown there.
                Thread loading = new Thread() {


                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView txtRankNaFranquia;
                                TextView txtRankNoGeral;
                                LinearLayout linear;
                                LinearLayout linearLista;
                                ListView lstErros;
                                TextView txtErrosCabecalho;
                                TextView txtQtdCabecalho;

                                //Cria o layout do dialog
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);

                                //Converte o XML em VIEW. Este arquivo XML na verdade será mais uma propriedade do dialog como: icone, título, mensagem e botão positivo
                                LayoutInflater factory = LayoutInflater.from(ProfileActivity.this);
                                final View textEntryView = factory.inflate(R.layout.dialog_vistoriador_mais, null);

                                //Captura a preferencia de ranking, geral ou de erros
                                txtRankNaFranquia = (TextView) textEntryView.findViewById(R.id.txtRankNaFranquia);
                                txtRankNoGeral = (TextView) textEntryView.findViewById(R.id.txtRankNoGeral);

                                //Layout do ranking geral
                                linear = (LinearLayout) textEntryView.findViewById(R.id.linearRanking);
                                //Layout do ranking de erros
                                lstErros = (ListView) textEntryView.findViewById(R.id.lstErros);
                                //Layout da lista de detalhes de erros
                                linearLista = (LinearLayout) textEntryView.findViewById(R.id.linearLista);
                                //Controle do cabeçalho
                                txtErrosCabecalho = (TextView) textEntryView.findViewById(R.id.txtErrosCabecalho);
                                txtQtdCabecalho = (TextView) textEntryView.findViewById(R.id.txtQtdCabecalho);

                                //Variável que controla o efeito de deslize dos números de ranking
                                Animation push_left_in = AnimationUtils.loadAnimation(ProfileActivity.this, R.anim.push_left_in);
                                push_left_in.setDuration(500);
                                txtRankNaFranquia.startAnimation(push_left_in);

                                Animation push_left_in_geral = AnimationUtils.loadAnimation(ProfileActivity.this, R.anim.push_left_in);
                                // The 700 ms here against 500 ms above makes the overall rank
                                // finish sliding in after the franchise rank.
                                push_left_in_geral.setDuration(700);
                                txtRankNoGeral.startAnimation(push_left_in_geral);

                                //Carregar classificação geral
                                AvaliacaoRanking rankingAtual = new AvaliacaoRanking();
                                AvaliacaoRankingBusiness svc = new AvaliacaoRankingBusiness(ProfileActivity.this);
                                // Read again from the local store, so the dialog shows whatever
                                // the refresh above saved; with no row both ranks show " -- ".
                                rankingAtual = (AvaliacaoRanking) svc.GetById("VistoriadorId=" + Usuarios._VistoriadorID);

                                if (rankingAtual != null) {
                                    //Coloca as informações nos labels
                                    txtRankNaFranquia.setText("" + rankingAtual.getRankingFranquia() + "ª");
                                    txtRankNoGeral.setText("" + rankingAtual.getRanking() + "ª");
                                } else {
                                    //Coloca as informações nos labels
                                    txtRankNaFranquia.setText(" -- ");
                                    txtRankNoGeral.setText(" -- ");
                                }

                                //Deixa a linearLista invisivel, pois se trata classificação geral
                                linearLista.setVisibility(View.GONE);

                                RadioGroup rg = (RadioGroup) textEntryView.findViewById(R.id.RadioVistoriadorMais);
                                RadioButton rb = (RadioButton) textEntryView.findViewById(R.id.CheckRanking);
                                // Checked before the listener is attached, so the listener does
                                // not fire for this initial selection and the general ranking
                                // layout stays visible.
                                rb.setChecked(true);

                                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        RadioButton rbSelecionado = (RadioButton) textEntryView.findViewById(checkedId);

                                        //Identifica se foi pressionado a Radio Box Erros
                                        if (StringUtils.comparaString("Erros", rbSelecionado.getText().toString())) {
                                            //Coloca o Titulo a ser exibido no cabecalho da lista
                                            txtErrosCabecalho.setText("Erro");
                                            txtQtdCabecalho.setText("Quantidade");

                                            try {
                                                ErrosVistoriadorMaisBusiness svcErrosVistoriadorMais = new ErrosVistoriadorMaisBusiness(ProfileActivity.this);
                                                // The summary list is TipoExibicao=0, ordered by
                                                // error count with the most first, and is shown with
                                                // adapter mode 0.
                                                ArrayList lErrosVistoriadorMais = (ArrayList) svcErrosVistoriadorMais.GetList("VistoriadorId=" + Usuarios._VistoriadorID + " And TipoExibicao=0", "QtdErros Desc");
                                                lvaErrosPorVistoriador adapter = new lvaErrosPorVistoriador(
                                                        //Contexto da aplicação clicada
                                                        ProfileActivity.this.getApplicationContext(),
                                                        //parte da UI que dita o layout de formatação da View. neste caso formato de lista.
                                                        R.layout.activity_lista_menu,
                                                        //erros do vistoriador exibidos na lista
                                                        lErrosVistoriadorMais, 0);
                                                //setando o adapter no list.
                                                lstErros.setAdapter(adapter);

                                            } catch (Exception e) {
                                                Log.d("Error: ", e.getMessage());
                                            }

                                            linearLista.setVisibility(View.VISIBLE);
                                            linear.setVisibility(View.GONE);
                                            lstErros.setVisibility(View.VISIBLE);
                                        } else if (StringUtils.comparaString("Detalhes", rbSelecionado.getText().toString())) {
                                            //Altera o Titulo a ser exibido no cabecalho da lista
                                            txtErrosCabecalho.setText("Erros detalhados");
                                            txtQtdCabecalho.setText("");

                                            try {
                                                ErrosVistoriadorMaisBusiness svcErrosVistoriadorMais = new ErrosVistoriadorMaisBusiness(ProfileActivity.this);
                                                // The detailed list is TipoExibicao=1, newest first,
                                                // and is shown with adapter mode 1; the mode has to
                                                // match the list type.
                                                ArrayList lErrosVistoriadorMais = (ArrayList) svcErrosVistoriadorMais.GetList("VistoriadorId=" + Usuarios._VistoriadorID + " And TipoExibicao=1", "Data Desc");
                                                lvaErrosPorVistoriador adapter = new lvaErrosPorVistoriador(
                                                        //Contexto da aplicação clicada
                                                        ProfileActivity.this.getApplicationContext(),
                                                        //parte da UI que dita o layout de formatação da View. neste caso formato de lista.
                                                        R.layout.activity_lista_menu,
                                                        //erros detalhados do vistoriador exibidos na lista
                                                        lErrosVistoriadorMais, 1);
                                                //setando o adapter no list.
                                                lstErros.setAdapter(adapter);

                                            } catch (Exception e) {
                                                Log.d("Error: ", e.getMessage());
                                            }

                                            linearLista.setVisibility(View.VISIBLE);
                                            linear.setVisibility(View.GONE);
                                            lstErros.setVisibility(View.VISIBLE);
                                        } else {
                                            // Any other button brings back the general ranking and
                                            // hides the error list.
                                            linearLista.setVisibility(View.GONE);
                                            lstErros.setVisibility(View.GONE);
                                            linear.setVisibility(View.VISIBLE);
                                            lstErros.setVisibility(View.GONE);
                                            linear.setVisibility(View.VISIBLE);
                                        }

                                    }
                                });

                                builder.setTitle("Vistoriador +");
                                builder.setView(textEntryView);
                                builder.show();
                            }
                        });
                    }
                };
                loading.start();

                // Dismisses the progress dialog while the ranking dialog is posted separately, so
                // the two can swap in either order.
                AtualizaTela(retorno);
                exibeLista = false;

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                });
                Looper.loop();
            }
        }.start();
    }

    /**
     * Fetches the vistoriador's messages and hands them to MyServiceNotificationMsgs under the
     * "intntdata" extra.
     */
    private void BuscarMensagemRankingVistoriador() {
        ServiceWCF wcf = new ServiceWCF(this);
        Intent mServiceIntent = new Intent(this, MyServiceNotificationMsgs.class);
        String mensagens = wcf.BuscarMensagensVistoriador();

        // A reply of one character or less, or the literal text "null", is treated as no messages
        // and the service is not started.
        if (mensagens.length() > 1) {
            if (!StringUtils.comparaString(mensagens, "null")) {
                mServiceIntent.putExtra("intntdata", mensagens);
                startService(mServiceIntent);
            }
        }
    }

    private void AtualizaTela(final boolean showProgress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The handler was created on the main thread with the activity, so the dismissal
                // runs there even though AtualizaTela is called from the worker thread.
                pd.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Classe AsyncTask para Desconectar o usuário do sistema
     */
    public class DesconectarUsuarioAsyncTask extends AsyncTask<Void, Integer, Boolean> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Bloqueia a u.i.
            // Pode ser usado caixa de diálogos, um alerta ou notificação na barra de status
            progressDialog = new ProgressDialog(ProfileActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Por favor, aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean result = true;

            try
            {
                // Uses the static login and password held in Usuarios, not the usuario field
                // loaded in onCreate.
                result = new ServiceWCF(ProfileActivity.this).DesconectarUsuario(Usuarios._Usuario, Usuarios._Senha);
            }
            catch (Exception ex)
            {
                Log.d(TAG, String.valueOf(ex.getMessage()));
                // Any exception is treated as a failed disconnect, so the user is not logged off
                // locally.
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            //chamada quando a tarefa é finalizada, o "result" é o que foi retornado no método "doInBackground".
            // Geralmente, esse método recebe o resultado da tarefa e atualiza a u.i., como apagar a mensagem de
            //"carregando", apagar o progress bar, atualizar o conteúdo...

            if (result) {
                // The local logoff happens only after the server accepted the disconnect;
                // otherwise the toast below is shown and the session stays.
                new UsuariosBusiness(ProfileActivity.this.activity).efetuaLogoff(Usuarios._Usuario, Usuarios._Senha);
                Biblio.verificaUsuarioLogado(ProfileActivity.this.activity);
            } else {
                Toasty.exibir(ProfileActivity.this, "Não foi possível realizar logoff! Tente novamente!", Toast.LENGTH_LONG);
            }

            // The dialog is closed on both success and failure.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Classe AsyncTask para solicitar a troca de senha do usuário
     */
    public class ChangePasswordAsyncTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Bloqueia a u.i.
            // Pode ser usado caixa de diálogos, um alerta ou notificação na barra de status
            progressDialog = new ProgressDialog(ProfileActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Por favor, aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(Void... arg0) {
            String result = "";

            try {
                String currentUser = ProfileActivity.this.usuario.getUsuario();

                // An empty login returns "" without calling the service, so nothing is opened
                // afterwards.
                if (currentUser.length() == 0) {
                    return result;
                }

                // The service is expected to return the address of the password change page; an
                // exception leaves result as "".
                result = new ServiceWCF(ProfileActivity.this).AlterarSenha(currentUser);
            } catch (Exception ex) {
                Log.d(TAG, ex.getMessage());
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            //chamada quando a tarefa é finalizada, o "result" é o que foi retornado no método "doInBackground".
            // Geralmente, esse método recebe o resultado da tarefa e atualiza a u.i., como apagar a mensagem de
            //"carregando", apagar o progress bar, atualizar o conteúdo...

            if (result != null && result.contains("http")) {
                //solicita a url de acesso do portal de troca de senha de rede para o usuário
                Uri uri = Uri.parse(result);

                //inicia a intent que fará a troca de senha
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

            // Runs whether or not the page was opened.
            DialogoUtils.closeProgressIsShowing(ProfileActivity.this, progressDialog);
        }
    }
}
