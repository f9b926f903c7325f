/*
 * Shows a secondary menu for the logged-in inspector and sends each tapped entry to another
 * screen, a dialog or a background task. Pending and transmitted counts are appended to some entry
 * labels. On every resume, listenerUI loads the stored user, builds a nine- or ten-entry label
 * array, fills the list and installs a click switch that depends on those array positions. Entry 3
 * opens a voucher dialog whose AsyncVoucher task validates the voucher remotely and launches the
 * next screen with a Bundle. Dialog id 1 runs AsyncDownloadManuais, which downloads the flagged
 * manual PDFs and then lists them in a picker that opens the chosen file.
 */
package br.com.allanex.smartapp.ui.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smart.library.HttpDownloadUtility;
import br.com.allanex.smart.library.PDFTools;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.ValidarVoucherALLANEX;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.MenuSecundarioAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MenuSecundarioActivity extends RoboActivity {

    private static final String TAG = MenuSecundarioActivity.class.getSimpleName();
	/**
	 * Set to this in onCreate so that anonymous listeners and inner tasks can use the Activity as
	 * their Context.
	 */
	private Activity activity;
    /**
     * Reused by AsyncVoucher for the pre-report launch in the product-or-financing branch.
     */
    private Intent it;
    private LocationManager locationManager;
    private IntentUtils intentUts;

    private DialogoUtils dialogo;
	/**
	 * Activity-wide Bundle that AsyncVoucher fills before launching PRELAUDO. Each validation
	 * writes its keys into this same object.
	 */
	private Bundle bundle = new Bundle();

	/**
	 * Holds the result of the latest working-hours check. Cases 2, 3, 4 and 7 each overwrite it
	 * before they read it.
	 */
	boolean permiteAcessoAoSistema;

    private ListView lstMenuPrincipal;
    /**
     * Labels as shown in the list. The click switch maps each position to its action, and case 8
     * reads the label back from here.
     */
    private String [] strMenu;
	/**
	 * Voucher text typed by the user, set in AsyncVoucher.doInBackground. Only the dialog's Exit
	 * button clears it, and the voucher dialog opens only while it is empty.
	 */
	private String NroVoucher = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_menu);
        activity = this;
        intentUts = new IntentUtils(this);
        dialogo = new DialogoUtils(this);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the menu is rebuilt.
        Biblio.verificaUsuarioLogado(this);
        // Rebuilding here refreshes the pending counts each time the user comes back from another
        // screen.
        listenerUI();
    }

    private void initUI() {
        lstMenuPrincipal = findViewById(R.id.lstMenuPrincipal);
    }

    /**
     * Reads the stored login and password, loads the matching user row and picks the label array
     * from that user's flag. It then hands the array to the adapter and installs the click switch.
     * Any exception while building the menu shows a toast and returns to the login screen. The
     * listener is still attached after the catch.
     */
    public void listenerUI()
	{
		try {

			PreferenceHelper shared = new PreferenceHelper(this);
			String username = (String)shared.getPref("USUARIO_LOGIN");
			String senha = (String)shared.getPref("USUARIO_SENHA");

			// Apostrophes are doubled so the values stay inside the SQL literals
			Usuarios u = (Usuarios) (new UsuariosBusiness(this).GetById("USUARIO='" + username.toUpperCase().replace("'", "''") + "' " +
					"AND SENHA='" + String.valueOf(senha).replace("'", "''") + "'"));

			// If no row matches the stored credentials, u is null and this call throws into the
			// catch below.
			if (u.getAutenticadoAllanexSinistro() == 1) {
				// The indexes in this array must match the cases in the click switch. Only this
				// branch adds entry 9 (manuals), so case 9 is reachable only for users with
				// getAutenticadoAllanexSinistro() == 1.
				strMenu = new String[]{
						getResources().getString(R.string.infMenuPrin5),    //Menu 0
						getResources().getString(R.string.infMenuPrin6),    //Menu 1
						getResources().getString(R.string.infMenuPrin7),    //Menu 2
						getResources().getString(R.string.infMenuPrin18),    //Menu 3
						getResources().getString(R.string.infMenuPrin9) + getVistoriasPendentes(),        //Menu 4 - Vistorias Pendentes
						getResources().getString(R.string.infMenuPrin15) + getFotosPendentes(),        //Menu 5 - Fotos Pendentes
						getResources().getString(R.string.infMenuPrin10) + getVistoriasTransmitidas(), //Menu 6 - Vistorias Transmitidas
						getResources().getString(R.string.str_vistorias_frustradas),    //Menu 7 - Vistorias Frustradas
						getResources().getString(R.string.str_justificativas_pendentes) + getJustificativasPendentes(), //Menu 8 - Justificativas Pendentes
						getResources().getString(R.string.infMenuPrin17) //Menu 9 - Manuais
				};

			} else {
				// Nine entries, positions 0 to 8. They match the other branch except that the last
				// entry is missing.
				strMenu = new String[]{
						getResources().getString(R.string.infMenuPrin5),    //Menu 0
						getResources().getString(R.string.infMenuPrin6),    //Menu 1
						getResources().getString(R.string.infMenuPrin7),    //Menu 2
						getResources().getString(R.string.infMenuPrin18),    //Menu 3
						getResources().getString(R.string.infMenuPrin9) + getVistoriasPendentes(),        //Menu 4 - Vistorias Pendentes
						getResources().getString(R.string.infMenuPrin15) + getFotosPendentes(),        //Menu 5 - Fotos Pendentes
						getResources().getString(R.string.infMenuPrin10) + getVistoriasTransmitidas(), //Menu 6 - Vistorias Transmitidas
						getResources().getString(R.string.str_vistorias_frustradas),    //Menu 7 - Vistorias Frustradas
						getResources().getString(R.string.str_justificativas_pendentes) + getJustificativasPendentes(), //Menu 8 - Justificativas Pendentes
				};
			}

			preencheLista (strMenu);

		} catch (Exception e) {
			Toasty.exibir(MenuSecundarioActivity.this, "Ocorreu um erro ao carregar o menu (0)", Toast.LENGTH_LONG);
			// finishAffinity closes this activity and those below it in the task before the login
			// screen is started.
			finishAffinity();
			startActivity(new Intent(this, LoginActivity.class));
			logException("listenerUI", e);
		}

        lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view,
                                     int position, long id) {

				try {
					// Created on every click; only cases 6 and 7 use it.
					ColetaTransmissaoBusiness ctBus = new ColetaTransmissaoBusiness(activity);
					Biblio biblio = new Biblio(MenuSecundarioActivity.this);
					switch (position) {

						case 0: // Buscar Solicitações Agendadas
							invocaSolicitacoesAgendadas();
							break;

						case 1: // Buscar Solicitação
							invocaBuscarSolicitacao();
							break;

						case 2: //Iniciar Laudo sem Solicitação

							// Case 2 checks two-factor expiry before working hours. An expired
							// token sends the user to login, and the return skips the hours check.
							Usuarios mUsuario = new UsuariosBusiness(MenuSecundarioActivity.this).getUserActivated();
							// This local shadows the field of the same name and is captured by the
							// dialog listener below.
							MenuSecundarioActivity activity = MenuSecundarioActivity.this;

							if(mUsuario.getTwoFactorAtivo() == 1 && Biblio.isTokenExpirado(activity, mUsuario)){
								DialogoUtils dialogoUtils = new DialogoUtils(MenuSecundarioActivity.this);
								dialogoUtils.showDialogInfo(
										MenuSecundarioActivity.this.getString(R.string.str_titulo_atencao),
										MenuSecundarioActivity.this.getString(R.string.str_msg_token_expirado),
										MenuSecundarioActivity.this.getString(R.string.str_action_autenticar), true,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												Intent it = new Intent(activity, LoginActivity.class);
												// NEW_TASK together with CLEAR_TASK leaves the login
												// screen as the only activity in the task.
												it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
												startActivity(it);
											}
										});
								return;
							}

							permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);

							if (permiteAcessoAoSistema) {
								// Legacy managed dialog: the first call runs onCreateDialog(0),
								// and later calls reuse the cached segment picker.
								showDialog(0);
							} else {
								Toast.makeText(MenuSecundarioActivity.this,"Horário de trabalho não autorizado", Toast.LENGTH_LONG).show();
							}

							break;


                        case 3: //Iniciar Laudo Varejo

                            // Case 3 only checks working hours; unlike case 2 there is no
                            // two-factor check.
                            permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);

                            if (permiteAcessoAoSistema) {

                                dialogValidacaoDoVoucherALLANEX();
                            } else {
                                showDialogAlert (getString(R.string.str_permissao),
                                        getString(R.string.str_restricao_horario));
                            }
                            break;

						case 4: //Vistorias Pendente

							permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);

							if (permiteAcessoAoSistema) {
								invocaLudosPendentes();
							} else {
								showDialogAlert (getString(R.string.str_permissao),
										getString(R.string.str_restricao_horario));
							}
							break;

						case 5: //Fotos Pendentes

							// Case 5 uses a looser filter than the label count: it has no
							// FotoTipoID > 0 condition and does not drop photos whose collection
							// is gone.
							FotosBusiness fBus = new FotosBusiness(MenuSecundarioActivity.this);
							// Matches photos tied to a collection whose state is either
							// transmission error or pending transmission, ordered by FotoTipoID.
							ArrayList<Fotos> lista = (ArrayList<Fotos>) fBus.GetList(
									"ColetaID > 0 " +
											"AND (Transmitida='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_ERRO + "' " +
											"OR Transmitida='" + br.com.allanex.smartapp.entities.Status.PendenteTransmissao + "')", "FotoTipoID");

							if (lista.size() > 0) {
								Toasty.exibir(MenuSecundarioActivity.this, "Fotos enviadas para fila de transmissão.", Toast.LENGTH_LONG);
								invocaLudosPendentes();

							}  else {

								 showDialogAlert (getString(R.string.str_fotos_pendentes),
										 getString(R.string.str_alerta_nao_existe_fotos_pendentes));
                            }
							break;

						case 6: // Vistorias Transmitidas

							// An empty result shows an alert instead of opening the transmitted
							// list.
							ArrayList<?> listaCol = (ArrayList<?>) ctBus.GetListVistoriasTransmitidasComSucesso();

							if (listaCol.size() > 0) {
								invocaLaudosTransmitidos();
							}
							else {
								showDialogAlert (getString(R.string.infSolTrans),
										getString(R.string.str_alerta_nao_existe_vistorias_transmitidas));
							}
							break;

						case 7: //Vistorias Frustradas

							permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);

							if (permiteAcessoAoSistema) {
								// The frustrated list is queried only after the working-hours
								// check passes.
								ArrayList<?> listaT = (ArrayList<?>) ctBus.GetListVistoriasFrustradas();

								if (listaT.size() > 0) {
									invocaLaudosFrustrados();
								} else {

									showDialogAlert(getString(R.string.str_vistorias_frustradas),
											getString(R.string.str_alerta_nao_existe_vistorias_frustradas));
							  	}
							} else {
								showDialogAlert (getString(R.string.str_permissao),
												getString(R.string.str_restricao_horario));
							}
							break;

						case 8:

							// In both arrays, position 8 holds this label plus the count suffix,
							// so for that entry the pending count decides between opening the list
							// and showing an alert.
							String x = getString(R.string.str_justificativas_pendentes);

							if (strMenu[position].contains(x)) {

								// A count of zero shows the alert, and any other count opens the
								// justifications screen.
								if ((new JustificativaPendenteBusiness(getBaseContext())).QtdJustificativaPendente() != 0 ) {
									invocaJustificativasPendentes();
								} else {

									 showDialogAlert (getString(R.string.str_justificativas_pendentes),
											 getString(R.string.str_msg_nao_possui_justificativas_pendentes));
 								}

							} else {
								showDialog(1);
							}

							break;

						case 9:
							// Reachable only from the ten-entry array; it starts the manuals
							// download through dialog id 1.
							showDialog(1);
							break;
					}
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
					logException("lstMenuPrincipal.setOnItemClickListener", e);
				}
            }
        });
    }

	@Override
	public void onBackPressed() {
		//Ao clicar no botão voltar do aparelho.
		//Logica dentro do IntentUtils
		intentUts.sair();
	}

	/**
	 * Each call replaces the ListView's adapter. Labels are rendered by MenuSecundarioAdapter
	 * using the application context.
	 */
	private void preencheLista(String [] lst) {

		try {

			MenuSecundarioAdapter adapter =
					new MenuSecundarioAdapter(getApplicationContext(),
							R.layout.activity_lista_menu,
							lst);
			lstMenuPrincipal.setAdapter(adapter);

		} catch (Exception e)
		{
			Log.d("Error: ", e.getMessage());
			logException("preencheLista", e);
		}
    }

	/**
	 * Counts photos that have a collection and a type and are in error or pending state. Photos
	 * whose collection row no longer exists are dropped from the count. Example: three matching
	 * photos, one of them orphaned, give "\n- Fotos Pendentes:   (2)".
	 */
	private String getFotosPendentes() {
		String texto="";

		try {

			FotosBusiness fBus = new FotosBusiness(this);

			ArrayList<Fotos> lista = (ArrayList<Fotos>) fBus.GetList(
					"ColetaID > 0 " +
							"AND FotoTipoID > 0 " +
							"AND (Transmitida='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_ERRO + "' " +
							"OR Transmitida='" + br.com.allanex.smartapp.entities.Status.PendenteTransmissao + "')", "FotoTipoID");


			ColetaBusiness ColetaBus = new ColetaBusiness(this);
			if (lista.size() > 0) {
				// After a removal the elements shift left, so i-- makes the next pass recheck the
				// same slot. Example: in [A, B, C] with B orphaned at i=1, C moves to slot 1, i
				// becomes 0 and then 1 again, so C is checked.
				for (int i=0; i <= lista.size()-1; i++) {

					   Coleta coleta = (Coleta)(ColetaBus.GetById("ColetaID=" + lista.get(i).getColetaID()));

					   // Photos whose collection no longer exists are not counted
					   if (coleta == null) {
						   lista.remove(i);
						   i--;
					   }

				}
			}
			
			texto = "\n- Fotos Pendentes:   (" + lista.size() + ")"  ;
	   } catch (Exception e) {

		    // Unlike the other label getters, a failure here deletes all data files and returns to
		    // login.
		    Toasty.exibir(MenuSecundarioActivity.this, "Ocorreu um erro ao carregar o menu (3)", Toast.LENGTH_LONG);
			logException("getFotosPendentes", e);
			FileUtils.deleteAllDataFiles(getApplicationContext());
			finishAffinity();
			startActivity(new Intent(this, LoginActivity.class));
	   }
	   
	   return texto;
	}

	/**
	 * Builds two label lines for this inspector's type 'L' transmissions: those in the
	 * transmitting, waiting, retry, error or pending states, and those in the critical state.
	 * Example: 2 pending and 1 critical give "\n" + infMenuPrin12 + "     (2)  \n" + infMenuPrin13
	 * + "           (1)  \n". On failure it returns an empty string.
	 */
	private String getVistoriasPendentes() {

		String texto = "";

		try {

			ColetaTransmissaoBusiness ctBus = new ColetaTransmissaoBusiness(this);

			ArrayList<?> ctLst = (ArrayList<?>) ctBus.GetList(
					"(( CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMITINDO + "' " +
							"OR CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_AGUARDANDO + "' " +
							"OR CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_TENTE_NOVAMENTE + "' " +
							"OR CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_ERRO + "' " +
							"OR CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_PENDENTE + "') " +
							"AND CT.Status <> '" + br.com.allanex.smartapp.entities.Status.Frustrada + "' " +
							"AND CT.TipoTransmissao = 'L') " +
						    "AND CT.VistoriadorID=" + Usuarios._VistoriadorID, "");

			texto = "\n" + getResources().getString(R.string.infMenuPrin12)
					+ "     (" + ctLst.size() + ")  \n";

			ArrayList<?> ctLstCriticas = (ArrayList<?>) ctBus.GetList(
					"(CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_CRITICA + "' " +
							"AND CT.TipoTransmissao = 'L') " +
							"AND CT.VistoriadorID=" + Usuarios._VistoriadorID, "");

			texto += getResources().getString(R.string.infMenuPrin13)
					+ "           (" + ctLstCriticas.size() + ")  \n";


		} catch (Exception e) {

			Toasty.exibir(MenuSecundarioActivity.this, "Ocorreu um erro ao carregar o menu (1)", Toast.LENGTH_LONG);
			logException("getVistoriasPendentes", e);
			// Resetting here drops the first line if the second query fails.
			texto = "";
		}

		return texto;
	}

    /**
     * Counts this inspector's transmissions with OK status and no pending photos. Example: 4 gives
     * ": (4)  \n"; zero uses a wider padded ":              (0)  \n". On failure it returns an
     * empty string and the label shows no count.
     */
    private String getVistoriasTransmitidas() {

        String texto="";

        try {

	        ColetaTransmissaoBusiness ctBus = new ColetaTransmissaoBusiness(this);
            ArrayList<?> lista = (ArrayList<?>) ctBus.GetList("(CT.Status ='" + br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_OK + "') AND QtdFotosPendentes = 0  AND CT.VistoriadorID=" + Usuarios._VistoriadorID, "");

            if (lista.size() > 0) {
                texto = ": (" + lista.size() + ")  \n";
            } else {
                texto = ":              (0)  \n";
            }

        } catch (Exception e) {

            Toasty.exibir(MenuSecundarioActivity.this, "Ocorreu um erro ao carregar o menu (2)", Toast.LENGTH_LONG);
			logException("getVistoriasTransmitidas", e);

		   }

        return texto;
    }

	/**
	 * Returns " (n)" only when n > 0, so a zero count or a failure leaves the label without a
	 * number. Example: 3 gives " (3)".
	 */
	private String getJustificativasPendentes() {
		String retorno= "";
		try {

			int qtd = (new JustificativaPendenteBusiness(this)).QtdJustificativaPendente();
			if (qtd > 0) {
				retorno = " (" + qtd + ")";
			}
		} catch (Exception e) {
			logException("getJustificativasPendentes", e);
		}

		return retorno;
	}

////////////////////////////////////////////////////////////////////////////////////////INVOCA INTENT / ACTIVITY//////////////////////////////////////////////////////////////////////
	private void invocaSolicitacoesAgendadas() {

		// Each invoca helper builds an Intent from an action name alone and leaves the launch to
		// intentUts.invocar.
		Intent it = new Intent("SOLICITACOESAGENDADAS");
		intentUts.invocar(it);
    }

 	  private void invocaBuscarSolicitacao() {

 		Intent it = new Intent("BUSCARSOLICITACAO");
 		intentUts.invocar(it);
   }

	private void invocaLudosPendentes() {

		Intent it = new Intent("LAUDOS_PENDENTES");
		intentUts.invocar(it);
   }

	private void invocaJustificativasPendentes() {

		Intent it = new Intent("JUSTIFICATIVAS_PENDENTES");
		intentUts.invocar(it);
   }


	private void invocaLaudosTransmitidos() {

		Intent it = new Intent("VISTORIASTRANSMITIDAS");
		intentUts.invocar(it);
   }

	private void invocaLaudosFrustrados() {

		Intent it = new Intent("FRUSTRADAS");
		intentUts.invocar(it);
   }

	public void setLocationManager (LocationManager lm) {
		locationManager = lm;
	}

    /**
     * Both items use the view's id as their item id. A selection handler must tell them apart by
     * group (0 for rename, 1 for delete) or by order.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        try {
            menu.setHeaderTitle("Opções de Laudo");
            menu.add(0, v.getId(), 0, "Renomear número do Laudo");
            menu.setHeaderTitle("Opções de Laudo");
            menu.add(1, v.getId(), 1, "Excluir Laudo");
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logException("onCreateContextMenu", e);
        }
    }

    /**
     * Id 0 builds the segment picker for a report without a request. Id 1 starts the manuals
     * download and returns null. Because nothing is cached for id 1, every showDialog(1) runs the
     * download again.
     */
    @Override
	protected Dialog onCreateDialog(int id) {

        if (id==0) {
            AlertDialog dialog = new AlertDialog.Builder(this) //
                    .setTitle(getResources().getString(R.string.infSeguimento)).setItems(R.array.Seguimentos,
						new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

								// A fresh local Bundle, separate from the activity-wide field, so
								// voucher data is never carried into this flow.
								Bundle bundle = new Bundle();

								bundle.putString("NomeCLiente", "");
								bundle.putString("NrSolicitacao", Biblio.generateNrSolicitacao());
								bundle.putInt("NsuSeguradora", 0);
								bundle.putInt("UniAllanex", 0);
								bundle.putString("DtaMarcacao", "");
								bundle.putBoolean("ExibeNrColeta", false);
								bundle.putBoolean("ColetaSemSolicitacao", true);

                                // Only the first segment goes through the pending-justifications
                                // check; any other segment goes straight to the retail
                                // partner/product selection.
                                if (which == 0) {

									int QtdJustificativas = (new JustificativaPendenteBusiness(activity)).QtdJustificativaPendente();
									// Any pending justification blocks the first segment and shows
									// a notice instead.
									if (QtdJustificativas > 0) {
										DialogoUtils mDialogo =  new DialogoUtils(activity);
										mDialogo.exibirDialogoExisteJustificativasPendentes(QtdJustificativas);
                                    } else {
										Intent it = new Intent("SELECAO_CLI_PROD");
										intentUts.invocarPassandoBundle(it, bundle);
  									}

                                } else {
									Intent it = new Intent("SELECAO_PARCEIRO_PROD_VAREJO");
									intentUts.invocarPassandoBundle(it, bundle);
                                }

                            }
                        }).create();
            return dialog;
        }

        if (id==1) {
			new AsyncDownloadManuais(this).execute();
        }
        return null;
    }

	private void dialogValidacaoDoVoucherALLANEX() {

		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater factory = LayoutInflater.from(this);
			// Inflated with no parent. The whole view is passed to AsyncVoucher, which finds both
			// the voucher field and the error text inside it.
			final View textEntryView = factory.inflate(R.layout.dialog_validacao_voucher_allanex, null);

			Button btnValidar = textEntryView.findViewById(R.id.btnValidar);
			btnValidar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Each tap on Validar starts a new task instance, since an AsyncTask runs
						// only once.
						AsyncVoucher task = new AsyncVoucher();

						task.execute(textEntryView);
					} catch (Exception e) {

					}
				}
			});

			// The dialog is built and shown only while no voucher text is held.
			if (NroVoucher.length() == 0 || StringUtils.comparaString(NroVoucher, "")){

				builder.setTitle(getString(R.string.str_title_enter_voucher_allanex));
				builder.setView(textEntryView);
				builder.setCancelable(false);

				builder.setNegativeButton(getString(R.string.str_action_exit), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						NroVoucher = "";
					}
				});

 				builder.show();

			}
		} catch (Exception e) {
			logException("dialogValidacaoDoVoucherALLANEX", e);
		}
	}


	/**
	 * Validates the typed voucher remotely on a worker thread. On the UI thread it then shows the
	 * error, or opens the pre-report screen for a product-or-financing voucher, or the retail
	 * partner screen otherwise.
	 */
	private class AsyncVoucher extends AsyncTask<View, Void, ValidarVoucherALLANEX> {

		TextView text;
		View textEntryView;
		EditText edtNroVoucher;

		boolean permiteIniciarLaudo = true;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected ValidarVoucherALLANEX doInBackground(View... taskParametros) {

			textEntryView = taskParametros[0];
			text = (TextView) (textEntryView.findViewById(R.id.txtErro));
			edtNroVoucher = ((EditText) textEntryView.findViewById(R.id.txtNroVoucher));
			// Stored in the activity field so that onPostExecute can put it into the bundle as
			// NrVoucher.
			NroVoucher = edtNroVoucher.getText().toString();

			ValidarVoucherALLANEX mRetorno = new ValidarVoucherALLANEX();
			mRetorno = (new ServiceWCF(getBaseContext())).ValidarVoucherALLANEX(NroVoucher);

			return mRetorno;
		}

		@Override
		protected void onPostExecute(ValidarVoucherALLANEX result) {
			// An error message goes into the dialog's error text, and the dialog stays open for
			// another try.
			if (result.Erro) {
				permiteIniciarLaudo = false;
				text.setText(result.Mensagem);

			} else if (!result.Mensagem.equals("null")) {

				Produto prod = (Produto) (new ProdutoBusiness(MenuSecundarioActivity.this)).GetById("ProdutoId='" + result.ProdutoId + "'");

				// This product check chooses the branch: client-based pre-report, or partner-based
				// retail selection.
				if (Biblio.isPreviaOuFinanceira(result.ProdutoId)) {

					Cliente cliente = (Cliente) (new ClienteBusiness(MenuSecundarioActivity.this)).GetById("ClienteId='" + result.ClienteId + "'");

					if (cliente != null) {

						bundle.putString("NomeCLiente", cliente.getNome());
						bundle.putInt("ClienteId", result.ClienteId);
						bundle.putInt("ProdutoId", result.ProdutoId);
						bundle.putString("Email", result.Email);
						bundle.putString("NrSolicitacao", DateUtils.gerarNrSolicitacao());
						// Builds "id-name", or "id-" when the product is not in the local table.
						bundle.putString("Produto", result.ProdutoId + "-" + (prod != null ? prod.getNome() : ""));
						bundle.putInt("Seguimento", 0);
						bundle.putInt("UniAllanex", 0);
						bundle.putString("DtaMarcacao", "");
						bundle.putBoolean("ExibeNrColeta", false);
						bundle.putBoolean("ColetaSemSolicitacao", true);
						// In this branch NsuSeguradora carries the client id; the partner branch
						// puts 0.
						bundle.putInt("NsuSeguradora", result.ClienteId);
						bundle.putInt("SubQuestionarioId", 0);
						bundle.putString("NrVoucher", NroVoucher);
						it = new Intent("PRELAUDO");
						intentUts.invocarPassandoBundle(it, bundle);

					} else {
						text.setText(getString(R.string.info_message_nao_possui_cliente_voucher));
					}
				} else {

					// Here result.ClienteId is looked up as a partner id.
					Parceiro parceiro = (Parceiro)(new ParceiroBusiness(MenuSecundarioActivity.this)).GetById("ParceiroId='" + result.ClienteId + "'");

					if (parceiro != null) {

						Bundle bundleParceiro = new Bundle();
						bundleParceiro.putString("NomeCLiente", parceiro.getNomeFantasia());
						bundleParceiro.putInt("ClienteId", result.ClienteId);
						bundleParceiro.putInt("ProdutoId", result.ProdutoId);
						bundleParceiro.putString("Email", result.Email);
						bundleParceiro.putString("NrSolicitacao", DateUtils.gerarNrSolicitacao());
						bundleParceiro.putInt("NsuSeguradora", 0);
						bundleParceiro.putInt("UniAllanex", 0);
						bundleParceiro.putString("DtaMarcacao", "");
						bundleParceiro.putBoolean("ExibeNrColeta", false);
						bundleParceiro.putBoolean("ColetaSemSolicitacao", true);
						// Only the partner flow sets PosicionaProdutoECliente.
						bundleParceiro.putBoolean("PosicionaProdutoECliente", true);

						Intent intentParceiro = new Intent("SELECAO_PARCEIRO_PROD_VAREJO");
						intentUts.invocarPassandoBundle(intentParceiro, bundleParceiro);

					} else {
                        text.setText(getString(R.string.info_message_nao_possui_parceiro_voucher));
					}
				}
			}
		}
	}

	/**
	 * Non-cancelable alert whose OK button only closes it.
	 */
	public void showDialogAlert (String titulo, String message){

		AlertDialog.Builder builder = new AlertDialog.Builder(MenuSecundarioActivity.this);
		builder.setTitle(titulo);
		builder.setCancelable(false);
		builder.setMessage(message)
				.setPositiveButton(R.string.infBtnOk, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * nomesTipos and NomesArquivos are parallel lists: the tapped index picks the label from one
	 * and the file name from the other, so both must keep the same order and length.
	 */
	private AlertDialog alertDialogManuais(ArrayList<String> nomesTipos, ArrayList<String> NomesArquivos) {
			return (new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.infManuais))
				.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomesTipos), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try{

							// Same directory name that the downloader writes into, so the tapped
							// name resolves to the downloaded file.
							String dirPath = (new FileUtils(getBaseContext())).resgatarDiretorioArmazenamentoManuais("SmartFilesPDF");
							File file = new File(dirPath, NomesArquivos.get(which).toString());

							new PDFTools();
							Uri uri =  new FileUtils(MenuSecundarioActivity.this).getUriFile(file, "br.com.allanex.smartapp.ui.provider");
							PDFTools.openPDF(MenuSecundarioActivity.this, uri);

						}catch (Exception e){
							Log.e(TAG, e.getMessage());
						}
					}

				})).create();
	}

	/**
	 * Downloads the manual PDFs whose rows are flagged for update, showing row-by-row progress.
	 * Afterwards it joins the nature and procedure databases to build the manuals picker.
	 */
	@SuppressLint("StaticFieldLeak")
	private class AsyncDownloadManuais extends AsyncTask<Void, String, Void> {
		private ProgressDialog dialog ;

		private PreferenceHelper preferenceHelper;
		private String urlArquivosDownlaodProcedimento;

		AsyncDownloadManuais (Activity activity) {
			dialog = new ProgressDialog(activity);

			preferenceHelper = new PreferenceHelper(activity);
			// Base download URL, built when the task is created from the stored
			// url_download_procedimento preference.
			urlArquivosDownlaodProcedimento = RetrofitConf.enderecoServidor(activity, (String) preferenceHelper.getPref("url_download_procedimento"));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setTitle(getString(R.string.str_download_manuais));
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			dialog.setMax(100);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			DBHelper DH = new DBHelper(getApplicationContext(), "tblProdutoProcedimento.db");
			Cursor cursor = null;
			boolean downloadOK = true;

			if (DH.tabelaExiste("tblProdutoProcedimento")) {

				cursor = DH.getDb().rawQuery("SELECT * FROM tblProdutoProcedimento", null);

				// Columns are read by position from SELECT *: 0 is the row id, 3 the file name and
				// 5 the update flag.
				if (cursor.moveToFirst()) {
					// The maximum becomes the row count, so the progress bar reads row n of the
					// total.
					dialog.setMax(cursor.getCount());
					int count = 1;
					while (!cursor.isAfterLast()) {
						int requerAtualizacao = cursor.getInt(5);
						int produtoProdecimentoId = cursor.getInt(0);

						// Progress is published for every row, whether or not that row downloads.
						publishProgress(count + "");

						if (requerAtualizacao == 1) {

							String NomeArquivo = cursor.getString(3);
							String caminhoEndpoint = urlArquivosDownlaodProcedimento + "ArquivosProcedimentos/" + NomeArquivo;
							String dirPath = (new FileUtils(getBaseContext())).resgatarDiretorioArmazenamentoManuais("SmartFilesPDF");
							File file = new File(dirPath, NomeArquivo);
							try {
								// The target file is created, empty, before the download writes
								// into it.
								if (file.createNewFile()) {
									Log.i(TAG, "createNewFile" + NomeArquivo);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
							ArrayList<InputStream> listaCertificados = Securitty.getListaCertificados(getBaseContext());
							HttpDownloadUtility httpDownloadUtility = new HttpDownloadUtility();
						 	// After a failed download, later flagged rows are skipped until a row
						 	// with no update resets the flag. Example: for flags [1, 1, 0, 1], if
						 	// the second download fails the third row resets the flag and the
						 	// fourth is attempted.
						 	if (downloadOK) {

								if (httpDownloadUtility.downloadFile(listaCertificados, caminhoEndpoint, file)) {
									// Clearing the flag only after success means a failed file is
									// retried on the next run.
									DH.getDb().execSQL("UPDATE tblProdutoProcedimento set RequerAtualizao" +
											"=0 where ProdutoProcedimentoId=" + produtoProdecimentoId);
								} else {
									downloadOK = false;
								}
							}
						} else {
							downloadOK = true;
						}
						count++;
						cursor.moveToNext();
					}
				}
			}
			if (cursor != null)
				cursor.close();
			DH.close();
			return null;
		}

		@Override
		protected void onProgressUpdate (String... item) {
			// The count was sent as a String and is parsed back to an int for the bar.
			int atual = Integer.parseInt(item[0]);
			dialog.setProgress(atual);
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing())
				dialog.dismiss();

			DBHelper DH = new DBHelper(MenuSecundarioActivity.this, "tblSinistroNatureza.db");

			StringBuilder sql = new StringBuilder();

			String caminhoBDProdutoProcedimento = getApplicationContext().getDatabasePath("tblProdutoProcedimento.db").getPath();
			// Attaching the procedures database as P lets a single query join tables from both
			// database files.
			String strAttached = "ATTACH DATABASE '" + caminhoBDProdutoProcedimento + "' AS P ;";
			DH.getDb().execSQL(strAttached);

			String nomeTipos = "Descricao";
			String nomeArquivos = "NomeArquivo";
			int ativo = 1;
			// Selects the description of each active nature together with its procedure file name.
			sql.append("Select S."+nomeTipos + ", P." + nomeArquivos + " from "+
					"tblSinistroNatureza" + " S inner join " + "tblProdutoProcedimento" +
					" P on P."+ "SinistroNaturezaId" + " = S." +
					"SinistroNaturezaId" +
					" where S." + "Ativo" + " = " + ativo);

			Cursor c = DH.getDb().rawQuery(sql.toString(), null);

			ArrayList<String> NomesArquivos = new ArrayList<>();
			ArrayList<String> NomesTipos = new ArrayList<>();

			c.moveToFirst();
			// On an empty cursor moveToFirst fails and isFirst is false, so the do-while is
			// skipped.
			if (c.isFirst()) {
				do {
					String nomeTipo = c.getString(0);
					String nomeArquivo = c.getString(1);

					NomesTipos.add(nomeTipo);
					NomesArquivos.add(nomeArquivo);
				} while (c.moveToNext());
			}
			c.close();
			DH.close();

			// With no rows the picker is not shown, and the user gets no further message.
			if (NomesTipos.size() > 0)
				alertDialogManuais(NomesTipos, NomesArquivos).show();
		}
	}

	private void logException (String nomeMetodo, Exception e) {
		try{
			LogsUtils logsUtils = new LogsUtils(this);
			// Appends the line number of the top stack frame. An empty stack trace or any other
			// failure here falls to the inner catch.
			String mensagem = e.getMessage() + " - line: " + e.getStackTrace()[0].getLineNumber();
			Log.e(TAG, mensagem);
			// The message is stored through LogsUtils with the method name as a prefix.
			logsUtils.registrarLog(0,"", nomeMetodo + " " + mensagem);
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
		}
	}
}
