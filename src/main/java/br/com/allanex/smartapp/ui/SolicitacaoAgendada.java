/*
 * Shows the booking (MarcacaoVP) of one scheduled request and lets the inspector start a new
 * report or mark the visit as frustrated. onCreate checks the login, reads the request number and
 * flags, and wires the buttons. onResume decides button visibility from the stored collection and
 * booking. It then calls pesquisa, which loads the bookings, keeps the first in _marcacaoVP and
 * binds the list. Both buttons first check the allowed-hours rule through Biblio. The new-report
 * path also handles an expired two-factor token and pending justifications. Failures in onCreate
 * and onResume go to tblLog.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.SolicitacaoAgendadaAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Random;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_solicitacao_agendada)
public class SolicitacaoAgendada extends RoboActivity {

	@InjectView(R.id.lstMenuPrincipal) 
	ListView lstMenuPrincipal;
	@InjectView(R.id.btnFrustrar)
	Button btnFrustrar;	
	@InjectView(R.id.btnNovoLaudo)
	Button btnNovoLaudo;
	
	private ArrayList<MarcacaoVP> lista = new ArrayList<MarcacaoVP>();
	private String NrSolicitacao;
	private boolean busca_solicitacao = false;
	private boolean apenasExibirDetalhes = false;
	/**
	 * Set by pesquisa from the first loaded row. The button handlers read it, so it stays null
	 * until onResume has found at least one booking.
	 */
	private MarcacaoVP _marcacaoVP;
	private IntentUtils intentUts;
	boolean permiteAcessoAoSistema = true;

	private Biblio biblio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		intentUts = new IntentUtils(this);
		biblio = new Biblio(this);
		
		try{
			// The logged-in user is checked before the extras are read, and onResume repeats the
			// check each time the screen returns.
			Biblio.verificaUsuarioLogado(this);
			Bundle bu = getIntent().getExtras();
			NrSolicitacao = bu.getString("NrSolicitacao");
			busca_solicitacao = bu.getBoolean("busca_solicitacao");
			apenasExibirDetalhes = bu.getBoolean("apenasExibirDetalhes");
			listenerUI();
		} catch (Exception ex){
			gravarLog(ex);
			Log.d("Error: ", ex.getMessage());			
		}	
	}
	
	private void listenerUI(){
		lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			  
			}		
			
			});
		
		btnNovoLaudo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try{												
					final Activity activity = SolicitacaoAgendada.this;
					final DialogoUtils dialogoUtils;
					final UsuariosBusiness usuariosBusiness;
					final Usuarios usuario;
					
					usuariosBusiness = new UsuariosBusiness(SolicitacaoAgendada.this);
					usuario = usuariosBusiness.getUserActivated();
					
					// With two-factor on and the token expired, the user is sent to LoginActivity.
					// NEW_TASK|CLEAR_TASK drops the existing back stack, and the return stops the
					// report from starting.
					if(usuario.getTwoFactorAtivo() == 1 && Biblio.isTokenExpirado(activity, usuario)) {
						dialogoUtils = new DialogoUtils(SolicitacaoAgendada.this);
						dialogoUtils.showDialogInfo(getString(R.string.str_titulo_atencao), getString(R.string.str_msg_token_expirado), 
						getString(R.string.str_action_autenticar), true, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intentLogin = new Intent(activity, LoginActivity.class);
								intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intentLogin);	
							}
						});
						return;
					}
						
					// The hours check uses the static Usuarios._VistoriadorID. When it fails, only
					// a toast is shown.
					permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);
					if(permiteAcessoAoSistema){
						
						//verifica se há justificativa pendente
						JustificativaPendenteBusiness justificativaPendenteBusiness = new JustificativaPendenteBusiness(SolicitacaoAgendada.this);
						
						int qtdJustificativaPendente = justificativaPendenteBusiness.QtdJustificativaPendente();
			            
			            // Pending justifications block a new report only when vistoriaAtacado
			            // holds for this booking; the dialog receives the pending count.
			            if(qtdJustificativaPendente > 0 && Biblio.vistoriaAtacado(_marcacaoVP)){			            	
			            	new DialogoUtils(SolicitacaoAgendada.this).exibirDialogoExisteJustificativasPendentes(qtdJustificativaPendente);
			            } else {			            	
			            	Bundle bu = new Bundle();		
							bu.putString("NrSolicitacao",      NrSolicitacao);
							bu.putInt   ("NsuSeguradora",      _marcacaoVP.getNsuSeguradora());
							bu.putInt   ("UniAllanex",           _marcacaoVP.getEmpresaRealizou());
							bu.putString("DtaMarcacao",        _marcacaoVP.getDataInclusaoRegistro());
							bu.putBoolean("ExibeNrColeta",     false);
							bu.putBoolean("ColetaSemSolicitacao",   false);							
							bu.putString("CPF", 			   _marcacaoVP.getCpfCgcProponente());
							bu.putString("Telefone", 			_marcacaoVP.getFoneComProponente());
							bu.putString("Nome", 			   _marcacaoVP.getNmProponente());
							
							// For a retail product the client name comes from the partner's trade
							// name, PosicionaProdutoECliente is set, and ProdutoId is added only
							// if it parses. Otherwise the insurer's trade name is used.
							// lista.get(0) is the same row as _marcacaoVP after pesquisa.
							if(biblio.verificarProdutoVarejo(Integer.parseInt(_marcacaoVP.getProdutoId()))){
								bu.putString("NomeCLiente",      lista.get(0).getNomeFantasiaParceiro());
								bu.putBoolean("PosicionaProdutoECliente",   true);								
								try{
									bu.putInt("ProdutoId", Integer.parseInt(lista.get(0).getProdutoId()));									
								} catch (Exception ex){
									
								}
							} else {
								bu.putString("NomeCLiente", lista.get(0).getNomeFantasiaSeguradora());								
							}
							
							// The collection number is the first 9 characters of a random double,
							// then the time in kkmmss form. For example, "0.1234567891" at
							// 14:05:09 gives "0.1234567140509".
							String NrColeta = String.valueOf(new Random().nextDouble()).substring(0, 9) + DateUtils.getDateTimeByFormat("kkmmss");					
							bu.putString("NrColeta",           NrColeta);					
						 	// The same retail test picks the next screen's action. finish()
						 	// removes this screen, so back from the next one does not return here.
						 	Intent intent = new Intent(biblio.verificarProdutoVarejo(Integer.parseInt(lista.get(0).getProdutoId())) ? "SELECAO_PARCEIRO_PROD_VAREJO" : "SELECAO_CLI_PROD");
							intent.putExtras(bu);	
							startActivity(intent);
							finish();
			            }
						
			            
					} else {
						Toast.makeText(SolicitacaoAgendada.this, getString(R.string.str_horario_nao_autorizado), Toast.LENGTH_LONG).show();
					}
				} catch (Exception ex){
					Log.d("Error: ", ex.getMessage());	
				}
			}
		});

		btnFrustrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// PermiteAcessoAoSistema can throw ParseException. That exception is only
					// printed, and no dialog is shown.
					permiteAcessoAoSistema = biblio.PermiteAcessoAoSistema(Usuarios._VistoriadorID);
					
					if(permiteAcessoAoSistema){
						dialogFrustrarVistoria(getString((R.string.str_deseja_frustrar_a_vistoria)));		
					} else {
						Toast.makeText(SolicitacaoAgendada.this, getString(R.string.str_horario_nao_autorizado), Toast.LENGTH_LONG).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * "Yes" ensures a local booking row exists for the request, then opens the FRUSTARSOLICITACAO
	 * action with the request number and closes this screen. "Cancel" only dismisses the dialog.
	 */
	public void dialogFrustrarVistoria(String msgDialog){
		try{
		    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	        dialog.setTitle(getResources().getString(R.string.infNaoAcatar));
		        dialog.setMessage(msgDialog)
		              .setPositiveButton(R.string.infSim, new DialogInterface.OnClickListener() {
		            	  public void onClick(DialogInterface dialog, int id) {
		            		  try{
		            			  MarcacaoVPBusiness marcacaoVPB = new MarcacaoVPBusiness(SolicitacaoAgendada.this);
		            			  String where = filtroPorSolicitacao(NrSolicitacao);
		            			  MarcacaoVP marc = (MarcacaoVP) marcacaoVPB.GetById(where);
		            			  // The booking loaded in onResume is inserted only when no row
		            			  // for this request is stored yet, so repeated frustration
		            			  // attempts do not duplicate it.
		            			  if(marc == null){
		            				  marcacaoVPB.Insert(_marcacaoVP);
		            			  }	
		            			  Bundle bu = new Bundle();		
		            			  bu.putString("NrSolicitacao", NrSolicitacao);
		            			  Intent intent = new Intent("FRUSTARSOLICITACAO");
		            			  intentUts.invocarPassandoBundle(intent, bu);
		            			  finish();
		            		  }catch(Exception ex){
		            			  Log.d("Error: ", ex.getMessage());
		            		  }
		            	  }
		              })
		              .setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
		                  public void onClick(DialogInterface dialog, int id) {
		                  }
		              });
			  
			    dialog.create();
			    dialog.show();
			} catch (Exception e1) { 
				String msgError = e1.getMessage();
			}
		}
	
	/** Writes the failure to tblLog with the message, a "dd/MM/yy HH:mm:ss" timestamp and the current user. */
	private void gravarLog(Exception ex) {
		// The database is closed in finally even when execSQL throws. That exception still
		// propagates to the caller. The message, timestamp and user are bound as parameters.
		DBHelper dbHelper = new DBHelper(this, "tblLog.db"); 
		try {
			String sql = "INSERT INTO tblLog VALUES (NULL,?,?,0,'',?);";
			dbHelper.getDb().execSQL(sql, new Object[] { "SolicitacaoAgendada: " + ex.getMessage(),
					DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"),
					String.valueOf(Usuarios._Usuario) });
		} finally {
			dbHelper.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Biblio.verificaUsuarioLogado(this);			
			ColetaSolicitanteBusiness coletaBusiness = new ColetaSolicitanteBusiness(this);
			ColetaSolicitante coleta = (ColetaSolicitante) coletaBusiness.GetById(filtroPorSolicitacao(NrSolicitacao));
			
			MarcacaoVPBusiness mVP = new MarcacaoVPBusiness(this);
			MarcacaoVP mVPesq = (MarcacaoVP) mVP.GetById(filtroPorSolicitacao(NrSolicitacao));
			// Both buttons show only when no collection exists for the request and the booking is
			// absent or not Frustrada. apenasExibirDetalhes then hides them regardless.
			if(coleta == null && (mVPesq == null || !StringUtils.comparaString(mVPesq.getStatus(), Status.Frustrada)) ){
				btnFrustrar.setVisibility(View.VISIBLE);
				btnNovoLaudo.setVisibility(View.VISIBLE);
			}else{
				btnFrustrar.setVisibility(View.GONE);
				btnNovoLaudo.setVisibility(View.GONE);				
			}
			
			if(apenasExibirDetalhes){
				btnFrustrar.setVisibility(View.GONE);
				btnNovoLaudo.setVisibility(View.GONE);
			}			
			
			setTitle("Solicitação nrº " + NrSolicitacao);		
			pesquisa(NrSolicitacao);		
		}catch(Exception ex){	
			gravarLog(ex);

		}	
	}	
	
	@Override
	public void onBackPressed() {
		// Back does not simply close this screen; it is delegated to IntentUtils.sair.
		intentUts.sair();	
	}
	
	/**
	 * With an empty result, _marcacaoVP and the list adapter keep their earlier values.
	 */
	public void pesquisa(String NrSolicitacao)
    { 
		MarcacaoVPBusiness mVP = new MarcacaoVPBusiness(this);
    	lista = (ArrayList<MarcacaoVP>) mVP.GetList(filtroPorSolicitacao(NrSolicitacao), "");
    	if(lista.size() > 0){
    		_marcacaoVP = lista.get(0);
    		preencherLista(lista);
    	}
    }	
	
	/**
	 * String.valueOf turns a null number into "null", which becomes NrSolicitacao='null'. Quotes
	 * are doubled, so "12'3" gives NrSolicitacao='12''3'.
	 */
	private static String filtroPorSolicitacao(String nrSolicitacao) {
		return "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(nrSolicitacao));
	}
	
	private void preencherLista(ArrayList<MarcacaoVP> listVP)
	{
		try{ 
			 // The adapter gets the same list object held in lista, so the rows shown are the ones
			 // the button handlers index.
			 SolicitacaoAgendadaAdapter adapter = new SolicitacaoAgendadaAdapter(getApplicationContext(), R.layout.activity_lista_menu, listVP);
		     lstMenuPrincipal.setAdapter(adapter);
		} catch (Exception ex){
			Log.d("Error: ", ex.getMessage());	
		}
	}
}
