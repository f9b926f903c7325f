/*
 * Shows the welcome screen after login: a fixed welcome text, a period-of-day greeting with the
 * user's first name, and a button for the latest stored message for the inspector. When opened
 * from notification id 1, it can show that notification's message instead. Tapping Entrar first
 * checks the runtime permissions. Only when all are granted does it send the hardware information
 * once to the server and open the main menu. The hardware data is sent asynchronously through
 * Retrofit, and a "InformacoesMobile" preference records a successful send so later taps skip it.
 */
package br.com.allanex.smartapp.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ColetaInformacoesHardwareBusiness;
import br.com.allanex.smartapp.business.MensagensBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.ColetaInformacoesHardware;
import br.com.allanex.smartapp.entities.Mensagens;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InativiadeUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Welcome screen that shows the inspector messages and requests
 * the permissions needed by the app.
 */

public class MensagemActivity extends RoboActivity
{
	private static final int REQUEST_PERMISSIONS_CODE_READ_PICUTRE = 400;
	private static final String TAG = MensagemActivity.class.getSimpleName();
	
	//To obtain the information passed by the MainActivity
	private Intent intent;
	private Bundle myBundle;
	
	//Components of this XML
	private TextView txtMens;
	private TextView txtPeriodo;
	private TextView txtBemVindo;
	private Button btnEntrar;
	private Button btnVerMensagem;
	
	//Permissions
	private int PERMISSION_ALL = 1;
	/**
	 * Filled in onCreate and shared by both permission request paths in
	 * checkPermissionReadWritePictures.
	 */
	private String[] PERMISSIONS;
	
	/**
	 *  The following method injects the values for the user interface elements.
	 */
	public void initUI()
	{
		txtMens = (TextView) findViewById(R.id.txtMens);
		txtPeriodo = (TextView) findViewById(R.id.txtPeriodo);
		txtBemVindo = (TextView) findViewById(R.id.txtBemVindo);
		btnEntrar = (Button) findViewById(R.id.btnEntrar);
		btnVerMensagem = (Button) findViewById(R.id.btnVerMensagem);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Each touch or key event stores the time of the latest user interaction.
		InativiadeUtils.salvarUltimaAtividade(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mensagem);
		
		intent = getIntent();
		myBundle= intent.getExtras();
		
		//Put the permissions into an array
		Vector<String> vetor = new Vector<>();

		vetor.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		vetor.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		vetor.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		vetor.add(Manifest.permission.ACCESS_FINE_LOCATION);
		vetor.add(Manifest.permission.READ_PHONE_STATE);
		vetor.add(Manifest.permission.CAMERA);
		
		// The Vector is copied into a String array because requestPermissions and
		// checkPermissionReadWritePictures need one.
		PERMISSIONS = new String[vetor.size()];
		vetor.toArray(PERMISSIONS);

		//initialize the components of this activity.
		initUI();
				
		try
		{
			//Register a message
			String mensagem = "Você conhece alguém que pagou o preço de tabela em um veículo? Não ?"
					+ "\nSabe por que isso acontece, pois as tabelas são baseadas no preço que o vendedor pede e não valor que o mercado paga. Por isso a ACME criou a Tabela de Preços Real e a peça principal para o sucesso desse projeto é você."
					+ "\n\nNão deixe de preencher, contamos com você para o sucesso de mais esse desafio.\n";
			
			txtMens.setText(mensagem);
			txtBemVindo.setText("--- Bem Vindo ao SMART ---");
			txtBemVindo.setTextColor(Color.parseColor("#00CDCE"));
			
		}catch(Exception e){
			Log.i(TAG, e.getMessage());
		}
		
		PreferenceHelper preference = new PreferenceHelper(MensagemActivity.this);
		// The cast unboxes the stored value, so VISTORIADOR_ID must have been saved as an Integer;
		// a missing value would make unboxing fail.
		final int vistoriadorID = (Integer)preference.getPref("VISTORIADOR_ID");

		MensagensBusiness mBusiness = new MensagensBusiness(this);

		// Messages for this inspector ordered newest first, so index 0 is the latest one.
		List<Mensagens> listMensagens = (ArrayList) mBusiness.GetList("VistoriadorId="+vistoriadorID,"DataMensagem Desc");
		
		// The button shows only when at least one message exists and comparaString does not match
		// the latest text against the literal "null".
		if(listMensagens.size() == 0)
			btnVerMensagem.setVisibility(View.GONE);
		else
			if(!StringUtils.comparaString(listMensagens.get(0).getMensagem(),"null"))
				btnVerMensagem.setVisibility(View.VISIBLE);
			else
				btnVerMensagem.setVisibility(View.GONE);
		
		
		//Callback de aviso/mensagem
		if(myBundle != null && myBundle.getInt("NotificationId") == 1)
		{
			final String msg = myBundle.getString("Mensagem");
			ServiceWCF serviceWC = new ServiceWCF(MensagemActivity.this);
			
			// The notification text replaces the welcome text only when BuscarMensagensVistoriador
			// returns more than one character. In that case the score-message button is hidden as
			// well.
			if (serviceWC.BuscarMensagensVistoriador().length() > 1)
			{
				//Show the message
				txtMens.setText(msg);
				txtBemVindo.setText("Aviso - Vistoriador +");
				txtBemVindo.setTextColor(Color.parseColor("#00CDCE"));
				btnVerMensagem.setVisibility(View.GONE);
			}
		}
		
		btnVerMensagem.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				try
				{
					br.com.allanex.smartapp.util.Biblio biblio = new Biblio(MensagemActivity.this);
					MensagensBusiness mBusiness = new MensagensBusiness(MensagemActivity.this);
					
					List<Mensagens> listMensagens = (ArrayList) mBusiness.GetList("VistoriadorId="+vistoriadorID,"DataMensagem Desc");

					// The list is queried again on each tap, so the dialog reflects the current
					// database. The literal "null" is replaced by a fixed notice, and an empty
					// list throws and is only logged.
					String msg = StringUtils.comparaString(listMensagens.get(0).getMensagem(),"null") ? "Olá, ainda não existe mensagem sobre sua pontuação" : listMensagens.get(0).getMensagem();
					
					biblio.MensPersonalizado(msg, "Vistoriador +", MensagemActivity.this);
				}
				catch (Exception e)
				{
					Log.d(TAG, e.getMessage());
				}
			}
		});
		
		btnEntrar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					// A false result means a permission request or a rationale dialog is now
					// showing, so nothing else happens on this tap.
					if(checkPermissionReadWritePictures())
					{
						// Save the hardware information.
						gravarInformacoesHardware();

						// Call the screen 'Menu Main'.
						prosseguir();
					}
				}catch(Exception e){
					Log.i(TAG, e.getMessage());
				}
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try
		{
			PreferenceHelper preference = new PreferenceHelper(MensagemActivity.this);
			String login = (String) preference.getPref("USUARIO_LOGIN");
			String senha = (String) preference.getPref("USUARIO_SENHA");
			
			Usuarios usuarios = new Usuarios();	
			UsuariosBusiness uBusiness = new UsuariosBusiness(MensagemActivity.this);
			
			// Finds the user row whose upper-cased login and stored password match the saved
			// preferences, with both values quoted by sqlEscapeString.
			String param = "USUARIO="+DatabaseUtils.sqlEscapeString(login.toUpperCase())+" AND SENHA="+DatabaseUtils.sqlEscapeString(String.valueOf(senha));
			
			usuarios = (Usuarios) uBusiness.GetById(param);
		
			String nome = usuarios.getNome();
			// Only the first space-separated word of the name is shown; a name of three words
			// gives just its first.
			String nomeUser = nome.split(" ")[0];
			
			// Any failure above, such as a missing preference or no matching user, leaves the
			// greeting unchanged because the exception is swallowed.
			txtPeriodo.setText(DateUtils.getPeriodoDia().concat(" "+nomeUser));
			
		}catch(Exception e){}
	}

	@Override
	public void onBackPressed()
	{
		(new IntentUtils(this)).sair();
	}
	
	//*****************************************************************
	//permission 
	//*****************************************************************
	private boolean checkPermissionReadWritePictures()
	{
		Log.i(TAG, "checkPermissionReadWritePictures()");
		// Below Android M, permissions are granted at install, so the method returns true at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			final List<String> permissionsList = new ArrayList<String>();
			boolean showRationale = false;
			// Collects every permission not yet granted and notes whether the system wants a
			// rationale shown for any of them.
			for(String permission: PERMISSIONS)
				if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED)
				{
					permissionsList.add(permission);
					// Check for Rationale Option
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
						showRationale = true;
				}

			// Explain why the permissions are needed before asking again
			if (showRationale)
			{
				new AlertDialog.Builder(this)
				.setTitle(R.string.str_titulo_atencao)
				.setMessage(R.string.info_permissao_acesso_midia_localizacao)
				.setPositiveButton(getString(R.string.infBtnOk), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming the rationale requests the whole PERMISSIONS array, not only
						// the missing entries; cancelling requests nothing.
						ActivityCompat.requestPermissions(MensagemActivity.this,
								PERMISSIONS,
								PERMISSION_ALL);
					}
				})
				.setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				})
				.show();
				return false;
			}
			if (!permissionsList.isEmpty()) {
				// Without a rationale, only the missing permissions are requested; when none are
				// missing, the method falls through to true.
				ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_ALL);
				return false;
			}
		}
		return true;
	}	
	
	private void prosseguir() {
		// Navigate between activities - No transition.
		IntentUtils intentUtils = new IntentUtils(this);
		 // Opens the screen for the "MENU_MAIN" action without a transition animation.
		 intentUtils.invocarSemTransicao(new Intent("MENU_MAIN"));
	}

    /**
     *  Method responsible for collecting and saving hardware information.
     */
    private void gravarInformacoesHardware()
    {
        ColetaInformacoesHardwareBusiness coletaInformacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(this);
        //Get Data
        final ColetaInformacoesHardware information = coletaInformacoesHardwareBusiness.verificarMudancaDeHardware();

        // A null result from verificarMudancaDeHardware means nothing is sent.
        if (information != null)
        {
            try
            {
                PreferenceHelper prefsHelper = new PreferenceHelper(this);

                //Check whether the information has already been sent to the server
                if (!prefsHelper.isPrefExists("InformacoesMobile"))
                {
                    // Sending data to the server
                    gravarInformacoesMobile(prefsHelper, information);
                }

            } catch (Exception e) { }
        }
    }

    /**
     * Method responsible for recording and sending hardware information
     */
    public void gravarInformacoesMobile(final PreferenceHelper prefsHelper, final ColetaInformacoesHardware infoMobile)
    {
        try
        {
            RequestJSON requestJSON = new RequestJSON(this);
            JSONStringer jsonParam = requestJSON.recepcaoInformacoesMobile(infoMobile);

            //Start RetroFit
            RetrofitConf retrofitConf = new RetrofitConf(RetrofitConf.enderecoServidor(this, "https://mobile-services.example/SmartMobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning());
            TaskService service = retrofitConf.getClient().create(TaskService.class);
            Call<ResponseBody> call = service.recepcaoInformacoesMobile(retrofitConf.mediaTypeParseJSON(jsonParam));

            //Asynchronous Method
            call.enqueue(new Callback<ResponseBody>()
            {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                {
                    try
                    {
                        if (response != null && response.body() != null)
                        {
                            JSONObject json = new JSONObject(response.body().string());

                            JSONObject jsonResposta = json.getJSONObject("Resposta");

                            //Validate
                            Boolean erro = jsonResposta.getBoolean("Erro");

                            // On success, the record is marked as sent ("0"), the preference is
                            // saved, and the database row with the same EMEI is updated.
                            if(!erro)
                            {
                                ColetaInformacoesHardwareBusiness coletaInformacoesHardwareBusiness = new ColetaInformacoesHardwareBusiness(MensagemActivity.this);

                                //update information has already been submitted
                                infoMobile.setEnviarInformacoes("0");

                                //Update Preferences
                                prefsHelper.savePref("InformacoesMobile", true);

                                //Update DataBase
                                ColetaInformacoesHardware coletaInformacoesHardware = new ColetaInformacoesHardware();
                                coletaInformacoesHardwareBusiness.Update(infoMobile, "EMEI=" + DatabaseUtils.sqlEscapeString(String.valueOf(infoMobile.getEMEI())));
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // A network failure is ignored. The preference stays unset, so the data is sent
                // again on a later tap.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t)
                {

                }
            });

        } catch (Exception e) {
            // Errors while building the request or the client are logged, and navigation still
            // continues in the caller.
            Log.w(TAG, e.toString());
        }
    }
}
