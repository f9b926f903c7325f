/*
 * Runs the two-factor step after login in a WebView and then opens the message screen. onCreate
 * builds a "login|token|time zone" string from the intent extras, shows a progress bar and hands
 * off to listenerUI. listenerUI loads the MFA page with that string passed as ReturnUrl and
 * watches each navigation. A URL containing "ActivityValidada" stores the returned authentication
 * time on the active user and starts RegistrarAcessoAsyncTask; when that registration succeeds,
 * navegarMensagem opens the message screen and finishes. The "session_start" preference is set to
 * false on every resume and to true only in navegarMensagem.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.CustomProgressBar;
import br.com.allanex.smartapp.util.InativiadeUtils;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.Calendar;
import java.util.TimeZone;

public class MFAActivity extends Activity
{
	private static final String TAG = MFAActivity.class.getSimpleName();

	private WebView webView;
	private String tokenURL;
	private CustomProgressBar dialog;
	private Biblio biblio;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mfa);

		try
		{
			//Get parameters from intent class (LoginActivity).
			Bundle parametros = getIntent().getExtras();
			String login = parametros.getString("Login");
			String token = parametros.getString("TwoFactorToken");
			// Long display name of the device's default time zone in its standard-time form, since
			// daylight is passed as false.
			String timeZone = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.LONG);

			// The parts are joined with "|", so a login "u" and a token "t" give "u|t|<zone
			// name>".
			tokenURL = login.concat("|")
					.concat(token).concat("|")
					.concat(timeZone);

			//Initialize progress form
			dialog = new CustomProgressBar();

			//Show form
			dialog.show(MFAActivity.this);

			//Initialize the user interface elements
			initUI();

			//Initialize the listeners & load the form
			listenerUI();

		} catch (Exception e){
			// Any exception here, such as missing extras, only shows its text; the activity stays
			// open with no page loaded.
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 *  Method that initializes the user interface elements.
	 */
	public void initUI()
	{
		webView = (WebView) findViewById(R.id.webView1);
	}

	/**
	 * Configures the WebView and loads the MFA page.
	 */
	public void listenerUI()
	{
		// The token string is Base64-encoded with NO_WRAP so no line breaks are added, then
		// URL-encoded because Base64 output can contain '+', '/' and '='.
		String url = RetrofitConf.enderecoServidor(this, Constants.SERVICE_MFA_URI) + "?ReturnUrl="+Uri.encode(Base64.encodeToString(tokenURL.getBytes(),Base64.NO_WRAP));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setWebViewClient(new WebViewClient() {
			
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {

				//Redirect Home page
				if (url.contains("ActivityValidada")) {

					UsuariosBusiness usuarioBusiness = new UsuariosBusiness(MFAActivity.this);
					Usuarios usuario = usuarioBusiness.getUserActivated();

					// Takes the text after "dataAutenticacao=" and replaces the 'T' between date
					// and time with a space, so "XTY" becomes "X Y".
					String data = url.split("dataAutenticacao=")[1];
					data = data.split("T")[0] + " " + data.split("T")[1];
					usuario.setTwoFactorDataExpiracao(data);
					// Updates the user row whose USUARIO equals the upper-cased login;
					// sqlEscapeString quotes the value and doubles any single quote inside it.
					usuarioBusiness.Update(usuario, "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.getUsuario().toUpperCase()));

					registrarAcesso();
				}

				// A cancel URL closes the activity. Every other URL, including the validated one,
				// is loaded by hand so navigation stays inside this WebView.
				if(url.contains("ActivityCancelada"))
					finish();
				else
	            	view.loadUrl(url);
	            
	            // Returning true tells the WebView not to load the URL itself, because loadUrl
	            // above already did.
	            return true;
	        }

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Cancelling stops any page whose certificate check fails from loading.
				handler.cancel();
			}

	        @Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            super.onPageStarted(view, url, favicon);
	        }

	        @Override
	        public void onPageFinished(WebView view, String url)
	        {
	        	try
				{
		        	// The progress bar from onCreate is dismissed on the first page finish; later
		        	// finishes find it hidden, and any exception is ignored.
		        	if(dialog.isShowing())
		        		dialog.dismiss();
				} catch(Exception e) {}

	        }
	        
	        @Override
	        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
	        	// Any load error closes the screen and shows the error description.
	        	finish();
	        	Toast.makeText(getBaseContext() , description,Toast.LENGTH_LONG).show();
	        }
	    });
		
		//Hide scrollbar.
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//Marks the session as not started.
		setPreferensSession(false);
	}

	/**
	 *  Method responsible for saving the session state in Shared Preferences
	 */
	private void setPreferensSession(boolean session)
	{
		// Saves the session state in Shared Preferences.
		PreferenceHelper preferenceHelper = new PreferenceHelper(MFAActivity.this);
		preferenceHelper.savePref("session_start", session);
	}

	private void registrarAcesso(){
		new RegistrarAcessoAsyncTask().execute();
	}
	
	/**
	 * Calls RegistrarAcesso off the UI thread with the static credentials held in Usuarios and the
	 * code 2. An exception counts as false, and a false result closes the activity.
	 */
	public class RegistrarAcessoAsyncTask extends AsyncTask<Void, Integer, Boolean> {

		//Make an ProgressDialog
		public ProgressDialog progressDialog;

		@Override
		protected void onPreExecute()
		{
			//Showing a dialog box
			progressDialog = new ProgressDialog(MFAActivity.this);

			//Set Message
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Por favor, aguarde...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try{
				return new ServiceWCF(MFAActivity.this)
						.RegistrarAcesso(Usuarios._Usuario, Usuarios._Senha, 2);

			} catch (Exception e) {
				Log.d(TAG, String.valueOf(e.getMessage()));
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			if(progressDialog.isShowing())
				progressDialog.dismiss();

			if(aBoolean) {
				// The last-activity time is saved before navigating, so the inactivity timer
				// starts from the moment of a successful registration.
				InativiadeUtils.salvarUltimaAtividade(MFAActivity.this);
				navegarMensagem(MFAActivity.this);
			} else
				finish();
		}
	}
	
	/**
	 * Starts the screen for the "MENSAGEM" action and marks the session as started. It then
	 * initializes the app through StartApp; a failure there only shows a toast, and the service
	 * check and finish() still run.
	 */
	protected void navegarMensagem(Activity activity)
	{
		// Opens the message screen and initializes the app.
		Intent intent = new Intent("MENSAGEM");
		startActivity(intent);
		setPreferensSession(true);
		try
		{
			StartApp initApp = new StartApp(activity);
			initApp.inicializaApp(true);
		}catch(Exception e){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}

		InativiadeUtils.validarServiceActived(activity);
		finish();
	}
	
}
