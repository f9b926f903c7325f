/*
 * Runs the login screen: it fills in the most recently used active username, checks the typed
 * credentials on a background task, and routes the result on the UI thread. Success leads to an
 * optional password-expiry dialog, a two-factor step, or the "MENSAGEM" screen; failures appear in
 * an inline alert panel. The outcome is shared with other code through static Usuarios fields and
 * PreferenceHelper keys such as "session_start". onResume sets that flag to false and each
 * navigation sets it to true. A broadcast receiver is registered in onCreate and released in
 * onDestroy.
 */
package br.com.allanex.smartapp.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.AlarmeLogin;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.PhoneUnlockedReceiver;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InativiadeUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.MsgsNotificationsService;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.ValidacaoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that authenticates the user and then hands control to the next screen, keeping no login
 * state of its own beyond the current attempt.
 */
public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button btnEntrar;
    private EditText edtUsuario, edtSenha;
    /**
     * Holds the most recent authentication task; autenticarUsuario replaces it each time
     * validation passes.
     */
    private AutenticaUsuarioAsyncTask task;
    private UsuariosBusiness usuariosBll;
    private Biblio biblio;
    private TextView txtVersao;
    private TextView btnForgotPassword;
    private Button btnLogoff;
    private Toasty toastUtils;
    private PhoneUnlockedReceiver receiver;
    /**
     * Null until an intent with extras arrives; Bundle.getBoolean then yields false for a missing
     * key, so the value is never null after that point.
     */
    private Boolean flagAlertaInatividade;
    private LogsUtils logs;
    private LinearLayout llMessageAlert;
    private TextView tvMessageAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            toastUtils = new Toasty(this);
            logs = new LogsUtils(this);
            biblio = new Biblio(this);
            int orientation = getResources().getConfiguration().orientation;
            // 1 is Configuration.ORIENTATION_PORTRAIT, so the logo and fade-in animations run only
            // in portrait.
            if (orientation == 1)
                startAnimation();
            // initUI must run before the next three calls, because each of them reads the view
            // fields it assigns.
            initUI();
            listenerUI();
            showVersionApp();
            completarLoginUsuario();
            // Extras are present when another screen sends the user back here; the inactivity
            // dialog appears only when the flag is true.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                flagAlertaInatividade = b.getBoolean("flagAlertaInatividade");
                if (flagAlertaInatividade != null && flagAlertaInatividade) {
                    dialogInatividade();
                }
            }

            // Listens for unlock and screen-off broadcasts for as long as this activity lives;
            // onDestroy unregisters it.
            receiver = new PhoneUnlockedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            // Any setup failure shows its text in a toast, and the remaining steps are skipped;
            // receiver can then stay null, which onDestroy checks.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public void initUI() {
        edtUsuario = findViewById(R.id.edtUsuario);
        edtSenha = findViewById(R.id.edtSenha);
        btnEntrar = findViewById(R.id.btnEntrar);
        btnLogoff = findViewById(R.id.btnLogoff);
        txtVersao = findViewById(R.id.txtVersao);
        btnForgotPassword = findViewById(R.id.btnForgotPassword);
        llMessageAlert = findViewById(R.id.llMessageAlert);
        tvMessageAlert = findViewById(R.id.tvMessageAlert);
    }

    /**
     * Hides the panel and empties its text; called on resume, before each login attempt and on
     * logoff, so old messages never linger.
     */
    private void clearMessageAlert() {
        llMessageAlert.setVisibility(View.GONE);
        tvMessageAlert.setText("");
    }

    /**
     * The message is parsed as HTML, and LinkMovementMethod makes its links tappable. A type of 0
     * uses the warning background and text color; any other value uses the info style.
     */
    private void setTextMessageAlert(String msg, int type) {
        llMessageAlert.setVisibility(View.VISIBLE);
        tvMessageAlert.setText(Html.fromHtml(msg));
        tvMessageAlert.setMovementMethod(LinkMovementMethod.getInstance());
        if (type == 0) {
            llMessageAlert.setBackground(ContextCompat.getDrawable(this, R.drawable.border_around_warn));
            tvMessageAlert.setTextColor(Color.parseColor("#842029"));
        } else {
            llMessageAlert.setBackground(ContextCompat.getDrawable(this, R.drawable.border_around_alert_info));
            tvMessageAlert.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void listenerUI() {
        // Password recovery needs a non-blank username; otherwise it warns in the panel instead of
        // calling the service.
        btnForgotPassword.setOnClickListener(v -> {
            Keyboard.hideKeyboard(getBaseContext(), v);
            if (edtUsuario.getText().toString().trim().length() > 0)
                new EsqueciMinhaSenhaAsyncTask().execute();
            else {
                setTextMessageAlert(getString(R.string.str_alert_insert_username), 0);
            }
        });

        // Giving the panel a listener makes it clickable, so taps on it do nothing and do not pass
        // to the views below.
        llMessageAlert.setOnClickListener(view -> {
        });

        btnEntrar.setOnClickListener(v -> {
            clearMessageAlert();
            autenticarUsuario(v);
        });

        // Logs off with the static credentials left by the last successful login, then clears both
        // fields and the panel.
        btnLogoff.setOnClickListener(view -> {
            UsuariosBusiness usuarioBll = new UsuariosBusiness(LoginActivity.this);
            usuarioBll.efetuaLogoff(Usuarios._Usuario, Usuarios._Senha);
            edtSenha.setText("");
            edtUsuario.setText("");
            clearMessageAlert();
        });

        // Enter or D-pad center on key-down submits the form and returns true to consume the key.
        // Other keys return false and keep their normal editing behaviour.
        edtSenha.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            autenticarUsuario(view);
                            clearMessageAlert();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class AutenticaUsuarioAsyncTask extends AsyncTask<Void, Integer, Usuarios> {
        private ProgressDialog progressDialog;
        private String usuario, senha;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(LoginActivity.this.getResources().getString(R.string.infAutenticandoUsuario));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Usuarios doInBackground(Void... params) {
            // Starts with an empty Usuarios, so a blank field or a caught exception still returns
            // a non-null object. Only validarUsuario itself can produce null, which onPostExecute
            // treats as access denied.
            Usuarios usuario = new Usuarios();
            try {
                this.usuario = edtUsuario.getText().toString();
                this.senha = edtSenha.getText().toString();
                if (this.senha.trim().length() != 0 && this.usuario.trim().length() != 0) {
                    usuario = new UsuariosBusiness(LoginActivity.this).validarUsuario(this.usuario, this.senha);
                }
            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
            return usuario;
        }

        @Override
        protected void onPostExecute(Usuarios usuario) {
            Biblio biblio = new Biblio(LoginActivity.this);
            if (usuario != null) {
                try {
                    String mensagem = usuario.getMensagem();
                    String mensagemShow = "";
                    Boolean showMessage = false;
                    // The server message is normalised once here and reused below; for example,
                    // "Senha incorreta" becomes "Senha incorreta. ".
                    if (mensagem != null && mensagem.length() > 0) {
                        mensagemShow = getMessageWithDot(mensagem);
                        showMessage = true;
                    }
                    // Only users marked active "S" proceed. Old inspections are purged, and 30 is
                    // passed to deletaFotosPorData, but only when read-storage permission is
                    // granted.
                    if (StringUtils.comparaString(usuario.getAtivo(), "S")) {
                        ColetaBusiness coletaBusiness = new ColetaBusiness(LoginActivity.this);
                        coletaBusiness.verificaVistoriasMaisDe7DiasDelete();
                        SliptFotos sliptFotos = new SliptFotos(LoginActivity.this, "", 0, 0, "", "", 0, 0,
                                "", 0, 0, 0, 0);
                        if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            sliptFotos.deletaFotosPorData(30);

                        // These static fields are set before the inspector check, so they hold the
                        // new user even when access is then refused.
                        Usuarios._Nome = usuario.getNome();
                        Usuarios._Usuario = usuario.getUsuario();
                        Usuarios._Senha = usuario.getSenha();
                        // The check runs before parseInt, so the text "null" never reaches it; any
                        // other non-numeric ID throws and is reported by the catch below.
                        if (usuario.getVistoriadorID().equals("null") || usuario.getVistoriadorID().equals("0"))
                            setTextMessageAlert(getString(R.string.str_alert_access_danied), 0);
                        else {
                            Usuarios._VistoriadorID = Integer.parseInt(usuario.getVistoriadorID());
                            usuariosBll = new UsuariosBusiness(LoginActivity.this);
                            usuariosBll.manterUsuarioAtivo(this.usuario);

                            // Even when this check fails, InicializaServiceMsgs and the login
                            // alarm below still run, because they sit outside this if.
                            if (biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID)) {
                                String chaveResource = usuario.getChaveResource();
                                // "autenticado" means no notice. "AvisoSenhaProximaExpiracao"
                                // opens a non-cancelable dialog whose OK navigates, which is why
                                // the non-2FA branch below skips direct navigation for that key.
                                if (chaveResource != null && chaveResource.length() > 0 && !chaveResource.equals("autenticado")) {
                                    if (chaveResource.equals("AvisoSenhaProximaExpiracao"))
                                        showDialogGoToMensagem(getString(R.string.str_alert_password_expired), mensagemShow, usuario.getUsuario(), usuario.getSenha(), usuario.getNome(), Integer.parseInt(usuario.getVistoriadorID()));
                                }
                                // Credentials are stored before validar2FA because its MFA path,
                                // navegarWebView2FA, does not save them itself.
                                if (usuario.getTwoFactorAtivo() == 1) {
                                    setPreferenceUser(usuario.getUsuario(),usuario.getSenha(),usuario.getNome(),Integer.parseInt(usuario.getVistoriadorID()));
                                    validar2FA(usuario);
                                } else {
                                    InativiadeUtils.salvarUltimaAtividade(LoginActivity.this);
                                    if (!"AvisoSenhaProximaExpiracao".equals(chaveResource))
                                        navegarActivityMensagem(usuario.getUsuario(), usuario.getSenha(), usuario.getNome(), Integer.parseInt(usuario.getVistoriadorID()));

                                }
                            } else
                                setTextMessageAlert(getString(R.string.str_alert_hour_not_authorized), 0);
                            InicializaServiceMsgs();
                            // 3 * 60 * 60 = 10800 is the value passed to
                            // AlarmeLogin.disparaAlarme.
                            new AlarmeLogin(LoginActivity.this).disparaAlarme(3 * 60 * 60);
                        }
                    } else {
                        // For inactive users, a connection error gets its own message. Otherwise
                        // the password is cleared and the server text is shown, but only when a
                        // message came back.
                        if (usuario.getChaveResource().equals("ErrorInternetConnection")) {
                            setTextMessageAlert(getString(R.string.str_msg_sem_conexao_internet), 0);
                        } else {
                            if (showMessage) {
                                edtSenha.setText("");
                                setTextMessageAlert(mensagemShow, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while routing, such as a failed parseInt, is shown as access
                    // denied followed by the exception text.
                    setTextMessageAlert(getString(R.string.str_alert_access_danied) + ": " + e.getMessage(), 0);
                }
            } else {
                // A null user from the service means the credentials were rejected; the password
                // is cleared so it must be retyped.
                edtSenha.setText("");
                setTextMessageAlert(getString(R.string.infAutenticandoAcessoNegado), 0);
            }
            // Every branch above catches its own exceptions, so the progress dialog is always
            // closed here.
            DialogoUtils.closeProgressIsShowing(LoginActivity.this, progressDialog);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class EsqueciMinhaSenhaAsyncTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog progressDialog;
        String usuario;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoginActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Por favor, aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // An empty result, from a blank username or a caught exception, makes onPostExecute
            // show nothing and only close the dialog.
            String result = "";
            try {
                usuario = edtUsuario.getText().toString();
                if (usuario.trim().length() != 0) {
                    result = new ServiceWCF(LoginActivity.this).recuperarSenha(usuario);
                }
            } catch (Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                String mensagemShow = getMessageWithDot(result);
                // A reply containing "Não foi encontrado" uses the warning style; any other
                // non-empty reply uses the info style.
                if (mensagemShow.contains("Não foi encontrado"))
                    setTextMessageAlert(mensagemShow, 0);
                else
                    setTextMessageAlert(mensagemShow, 1);
            }
            DialogoUtils.closeProgressIsShowing(LoginActivity.this, progressDialog);
        }
    }

    /**
     * Appends ". " when the last character is an ASCII letter or digit. For example, "Usuário
     * bloqueado" becomes "Usuário bloqueado. ", while "Erro!" and text ending in "ã" stay as they
     * are. An empty string would make substring(-1) throw, so both callers pass only non-empty
     * text.
     */
    public String getMessageWithDot(String message) {
        String mensagemShow = message;
        String ultimaLetra = mensagemShow.substring(mensagemShow.length() - 1);
        Pattern pattern = Pattern.compile("[A-Za-z0-9]");
        Matcher matcher = pattern.matcher(ultimaLetra);
        boolean b = matcher.find();
        if (b)
            mensagemShow = mensagemShow + ". ";
        return mensagemShow;
    }

    /**
     * Cancelable information dialog whose OK button only closes it.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(LoginActivity.this);
        dialog.setCancelable(true);
        dialog.setTitle(getString(R.string.str_title_autentication));
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.infBtnOk), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * The dialog is non-cancelable, so OK is the only way out, and it always navigates with the
     * captured credentials. The change-password hint is appended to the message.
     */
    private void showDialogGoToMensagem(String title, String msg, final String user, final String pass, final String name, final int vsID) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(LoginActivity.this);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setMessage(msg + getString(R.string.str_alert_change_password));
        dialog.setPositiveButton(getString(R.string.infBtnOk), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                navegarActivityMensagem(user, pass, name, vsID);
            }
        });
        android.app.AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Schedules repeating broadcasts to MsgsNotificationsService. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent on later logins. The interval is 1000 * 60
     * = 60000 ms; the first call starts 5 seconds from now on the wall clock, and the second
     * starts immediately on elapsed time.
     */
    protected void InicializaServiceMsgs() {
        Intent myIntent = new Intent(getApplicationContext(), MsgsNotificationsService.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 5);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60, pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1000 * 60, pendingIntent);
    }

    /**
     * Plays the logo animation and fades in the main container; onCreate calls it only in
     * portrait.
     */
    public void startAnimation() {
        ImageView image = findViewById(R.id.ivLogo);
        Animation animationLogo = AnimationUtils.loadAnimation(this, R.anim.sequentical);
        image.startAnimation(animationLogo);

        LinearLayout ll = findViewById(R.id.ll);
        Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.tween_fade_in);
        ll.startAnimation(animation);
    }

    /**
     * Builds the label from the "versao" string, the installed versionName and " BR".
     * Color.argb(70, 0, 0, 0) is black at 70/255, about 27% opacity. Errors leave the layout's
     * default text.
     */
    private void showVersionApp() {
        String version;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = getResources().getString(R.string.versao) + pInfo.versionName + " BR";
            version = version + "";
            txtVersao.setText(version);
            txtVersao.setTextColor(Color.argb(70, 0, 0, 0));
        } catch (Exception e) {
        }
    }

    /**
     * Launches the "MENSAGEM" action through IntentUtils, marks the session as started and stores
     * the credentials. It then checks the inactivity service and runs
     * StartApp.inicializaApp(false); a failure there only shows a toast.
     */
    private void navegarActivityMensagem(String user, String pass, String name, int idVistoriador) {
        String idioma = Locale.getDefault().getDisplayName();
        Intent intent = new Intent("MENSAGEM");
        IntentUtils intentUtils = new IntentUtils(LoginActivity.this);
        intentUtils.invocar(intent);
        setPreferensSession(true);
        setPreferenceUser(user, pass, name, idVistoriador);
        InativiadeUtils.validarServiceActived(LoginActivity.this);
        try {
            StartApp startApp = new StartApp(LoginActivity.this);
            startApp.inicializaApp(false);
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearMessageAlert();
        // Coming back to this screen marks the session as ended until a later navigation sets it
        // to true again.
        setPreferensSession(false);
    }

    @Override
    public void onBackPressed() {
        DialogoUtils dialog = new DialogoUtils(this);
        dialog.showDialogExitApp();
    }

    private void setPreferensSession(boolean sessionStart) {
        PreferenceHelper prefs = new PreferenceHelper(this);
        // Shared flag written as true on navigation and false on resume.
        prefs.savePref("session_start", sessionStart);
    }

    /**
     * Saves the user, password, name and inspector ID under fixed preference keys, overwriting the
     * previous values.
     */
    private void setPreferenceUser(String user, String pass, String name, int idVistoriador) {
        PreferenceHelper prefs = new PreferenceHelper(this);
        prefs.savePref("USUARIO_LOGIN", user);
        prefs.savePref("USUARIO_SENHA", pass);
        prefs.savePref("USUARIO_NOME", name);
        prefs.savePref("VISTORIADOR_ID", idVistoriador);
    }

    public void completarLoginUsuario() {
        try {
            UsuariosBusiness usuariosBll = new UsuariosBusiness(this);
            // Lists active users newest login first, so index 0 is the last person who signed in.
            // Only the lowercased username is filled in; the password field stays empty.
            ArrayList<Usuarios> usuarios = (ArrayList<Usuarios>) usuariosBll.GetList("Ativo='S'", "DataUltimoLogin DESC");
            if (usuarios != null && !usuarios.isEmpty()) {
                Usuarios _Usuario = usuarios.get(0);
                usuariosBll.mantemOuNaoConectado(_Usuario.getUsuario(), _Usuario.getSenha());
                edtUsuario.setText(_Usuario.getUsuario().toLowerCase());
            }
        } catch (Exception e) {
            Log.e(TAG, "Erro ao completar login do usuário", e);
        }
    }

    /**
     * Runs the background task only when ValidacaoUtils accepts both fields, hiding the keyboard
     * first. A rejected form is only logged here.
     */
    public void autenticarUsuario(View view){
        try {
            String usuario = edtUsuario.getText().toString();
            String senha = edtSenha.getText().toString();
            ValidacaoUtils validator = new ValidacaoUtils(this);
            if(validator.isLoginDataValid(usuario, senha)){
                Keyboard.hideKeyboard(this, view);
                task = new AutenticaUsuarioAsyncTask();
                task.execute();
            }
            else{
                Log.w(TAG, "Erro de validação de dados de login");
            }
        } catch (Exception e) {
            logs.gravarErro(TAG, "Erro ao verificar dados de autenticação: " + e.getMessage());
        }
    }

    /**
     * Opens MFAActivity with the login and token as extras and marks the session as started; this
     * activity is not finished.
     */
    public void navegarWebView2FA(String login, String token) {
        Intent intentMFA = new Intent(this, MFAActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Login",login);
        extras.putString("TwoFactorToken",token);

        intentMFA.putExtras(extras);
        startActivity(intentMFA);
        setPreferensSession(true);
    }

    /**
     * A null token shows a notice and stops. An expired token sends the user to the MFA screen. A
     * still-valid token records activity and goes straight to the message screen.
     */
    public void validar2FA(Usuarios user) {
        String token = user.getTwoFactorToken();
        if (token == null) {
            DialogoUtils dialog = new DialogoUtils(this);
            dialog.showDialogInfo(getString(R.string.str_titulo_atencao), getString(R.string.str_msg_login_backoffice), true, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        } else {
            Boolean isTokenExpirado = Biblio.isTokenExpirado(this, user);
            if (isTokenExpirado) {
                navegarWebView2FA(user.getUsuario(), token);
            } else {
                InativiadeUtils.salvarUltimaAtividade(LoginActivity.this);
                navegarActivityMensagem(user.getUsuario(), user.getSenha(), user.getNome(), Integer.parseInt(user.getVistoriadorID()));
            }
        }
    }

    private void dialogInatividade() {
        try {
            // The OK button only closes the dialog; any exception while building it is caught and
            // ignored.
            new AlertDialog.Builder(this).setTitle("Inatividade").setMessage("Sua sessão foi finalizada devido à inatividade, por favor realize o login novamente.").setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            }).create().show();
        } catch (Exception e) {
            String erro = e.getMessage();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // receiver stays null if onCreate failed before registering it; any exception from
            // unregisterReceiver is ignored so that super.onDestroy still runs.
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}
