/*
 * Lets the user review and edit the client-side data of one collection (agency, branch, cost
 * centre, policy or endorsement number and insurer reference fields) and saves it through
 * ColetaClienteBusiness. onResume rebuilds the screen each time: it loads the field rules, shows
 * the client in a locked spinner, and fills the fields from a saved ColetaCliente row or, if there
 * is none, from the MarcacaoVP scheduling record. onPause writes the fields back, inserting or
 * updating depending on which of those two sources was used. The two search buttons set the shared
 * DIALOG_PESQUISA code and call pesquisa, which queries the remote service on a worker thread. It
 * then fills the fields, shows a toast, or opens the selection dialog that onCreateDialog builds
 * for that same code. The public static ColetaID, ColetaIDAllanex and campoComFocus are only read
 * in this class, so they must be set before the screen resumes.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.Agencia;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.Filial;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaAgencia;
import br.com.allanex.smartapp.ui.adapter.lvaFilial;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_cliente)     
public class DadosCliente  extends RoboActivity  {	
	@InjectView(R.id.edtCodDBU) EditText edtCodDBU;	
	@InjectView(R.id.edtNrVistoriaCliente) EditText edtNrVistoriaCliente;	
	@InjectView(R.id.edtGrupoCota) EditText edtGrupoCota;
	@InjectView(R.id.edtAgencia) EditText edtAgencia;
	@InjectView(R.id.btnOkAgencia) Button btnOkAgencia;
	@InjectView(R.id.btnOkFilial) Button btnOkFilial;
	@InjectView(R.id.edtFilial) EditText edtFilial;
	@InjectView(R.id.edtCentroCusto) EditText edtCentroCusto;
	@InjectView(R.id.edtEndosso) EditText edtEndosso;	
	@InjectView(R.id.spiCliente) Spinner spiCliente;
	@InjectView(R.id.lGrupoCota) LinearLayout lGrupoCota;
	@InjectView(R.id.lNrVistoriaCliente) LinearLayout lNrVistoriaCliente;
	@InjectView(R.id.lCodDBU) LinearLayout lCodDBU;
	@InjectView(R.id.lMain) LinearLayout linearPai;
	/**
	 * Key of the ColetaCliente row this screen loads and saves, also passed to the
	 * technical-information screen; being static, it is shared by every instance.
	 */
	public 	static	Integer ColetaID = 0; 
	/**
	 * Collection id handed to verificaCriticas in onResume.
	 */
	public 	static	Integer ColetaIDAllanex=0;  
	InterpretaModulos interpreta;
	/**
	 * When non-empty on resume, names the field that InterpretaModulos should position on.
	 */
	public static String campoComFocus="";	
	/**
	 * Which search is in progress: 1 for agencies, 2 for branches. It is static and shared between
	 * the click handlers, pesquisa and onCreateDialog, which reads it instead of the id it is
	 * given.
	 */
	private	static int DIALOG_PESQUISA=0;
	private ProgressDialog pd;
	private Integer NsuSeguradora;	
	private Integer ClienteId;
	private Integer ProdutoId;
	private Integer Seguimento;
	private String NrSolicitacao;
	boolean TransmitidaSucesso;
	/**
	 * Field rules from HabilitadaCampos, rebuilt on every resume; insertDadosCliente reads its
	 * "obrigatoriedades" and "regras" entries.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
	ArrayAdapter<String> arrayCliente;
	private ArrayList<String>  listaCliente = new ArrayList<String>();
	ArrayList<Agencia> listAgencias ; 
	ArrayList<Filial> listFilial ; 
	Biblio biblio = new Biblio(this);	
	private boolean finalizar;
	private boolean exibeLista = false;
	/**
	 * Created with the activity, so posted work runs on the UI thread; the search worker uses it
	 * to dismiss the progress dialog and to show error toasts.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by preencheDadosCliente when a saved row exists, so onPause updates that row instead of
	 * inserting a second one.
	 */
	private boolean isUpdate = false;
	private final Logger logger = Logger.getLogger(DadosCliente.class); 	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		linearPai.setVisibility(LinearLayout.VISIBLE);

		Intent it = getIntent();
		Bundle params = it.getExtras();		
		// Missing int extras read as 0 and missing booleans as false; finalizar false makes a back
		// press ask for confirmation.
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getInt("NsuSeguradora");		
		NrSolicitacao = params.getString("NrSolicitacao");	
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
		finalizar = params.getBoolean("finalizar");		

		// Evento para executar pesquisa de agencias 
		btnOkAgencia.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				try {
					// Must be set before pesquisa, which reads it on the worker thread to pick the
					// service call and later to pick the dialog.
					DIALOG_PESQUISA = 1;

					// The search needs the remote service, so without internet only a message is
					// shown.
					boolean result = Connectivity.isConnectedInternet(DadosCliente.this);	

					if (!result) {
						biblio.dialogMensagem(DadosCliente.this, getResources().getString(R.string.str_alert_connection),"");
					}else {
						pesquisa();
					}

				}
				catch(Exception e)
				{	
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e); 
				}				
			} 
		}); 


		// Evento para executar pesquisa de filiais
		btnOkFilial.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) { 
				try 
				{ 

					DIALOG_PESQUISA = 2;

					boolean result = Connectivity.isConnectedInternet(DadosCliente.this);	
					if (!result) {
						biblio.dialogMensagem(DadosCliente.this, getResources().getString(R.string.str_alert_connection),"");
					}else {											
						pesquisa();
					}

				} 
				catch(Exception e) 
				{ 
					Log.d("Error: ", e.getMessage());
					logger.error(e.getMessage(), e); 
				} 
			} 
		}); 

	}


	/**
	 * Opens the screen registered for the "INFORMACOES_TEC" action, passing the client, the
	 * current ColetaID and the requested group id.
	 */
	protected void invocaIT(int informacaotecnicagrupoid)
	{
		Intent intent = new Intent("INFORMACOES_TEC");			
		Bundle bundle = new Bundle();  
		bundle.putInt("ClienteID",  ClienteId);
		bundle.putInt("ColetaID",  ColetaID);
		bundle.putInt("informacaotecnicagrupoid",  informacaotecnicagrupoid);
		intent.putExtras(bundle);			
		startActivity(intent); 
	}


	protected void onResume(){
		super.onResume();

		Constants.execOnPause = false;

		linearPai.setVisibility(LinearLayout.VISIBLE);

		/* Exibe dados do cliente selecionado */					
		interpreta = new InterpretaModulos(this,this,Seguimento);                 
		// The rules depend on client and product, so they are reloaded on each resume rather than
		// once in onCreate.
		CamposRegras = interpreta.HabilitadaCampos("DadosCliente",ClienteId,ProdutoId);		

		Cliente obj = new Cliente();	
		ClienteBusiness clienteBll = new ClienteBusiness(this);
		Cliente objCliente = (Cliente) clienteBll.GetById("ClienteId=" + ClienteId);

		// The spinner text is the NSU, a dash and the name, e.g. NSU 12 and name "Name" give
		// "12-Name"; the NSU from the client row also replaces the value from the extras and is
		// the value both searches send.
		final String clienteNome =  objCliente.getNsuSeguradora() + "-" +objCliente.getNome();
		NsuSeguradora = objCliente.getNsuSeguradora();	

		listaCliente.clear();
		listaCliente.add(clienteNome);		
		arrayCliente =  new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,  listaCliente);				 
		arrayCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiCliente.setAdapter(arrayCliente);
		// A single disabled entry: the client is shown here, not chosen.
		spiCliente.setEnabled(false);

		// Filled after the field rules are applied; the fallback path reads layout visibility, so
		// its result depends on what is visible at this point.
		preencheDadosCliente();

		if (campoComFocus.length() > 0)		
			interpreta.posicionaCampoObrigatorio(campoComFocus); 					

		interpreta.verificaCriticas(ColetaIDAllanex, "DadosCliente");

		// A collection already transmitted is read-only: the searches and the rule-driven fields
		// are disabled.
		if (TransmitidaSucesso) {			
			btnOkAgencia.setEnabled(false);
			btnOkFilial.setEnabled(false);			
			interpreta.DesabilitaCampos("DadosCliente",ClienteId,ProdutoId);
		}		

	}



	// Incluir ou alterar dados dos cliente no banco de dados
	private void insertDadosCliente() { 
		// Runs from onPause, so leaving the screen in any way saves what is typed. The
		// required-field check shows a toast only when its message is longer than 2 characters,
		// and the save goes ahead either way.
		try {

			InterpretaModulos interpreta = new InterpretaModulos(this,this,Seguimento);
			String retorno = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),CamposRegras.get("regras"));

			if (retorno.length() > 2) {
				biblio.mensToast(retorno, true);				
			}

			ColetaCliente objColetaCliente = new ColetaCliente();
			ColetaClienteBusiness coletaClienteBll = new ColetaClienteBusiness(this);

			objColetaCliente.setAgencia(this.edtAgencia.getText().toString());
			objColetaCliente.setCentroCusto(this.edtCentroCusto.getText().toString());
			objColetaCliente.setFilialDiretoria(this.edtFilial.getText().toString());
			objColetaCliente.setNrApolice(this.edtEndosso.getText().toString());		
			objColetaCliente.setCodDBU(this.edtCodDBU.getText().toString());
			objColetaCliente.setGrupoCota(this.edtGrupoCota.getText().toString());
			objColetaCliente.setNrVistoriaCliente(this.edtNrVistoriaCliente.getText().toString());
			// ColetaID is stored as text; the same id keys the update below and the lookup in
			// preencheDadosCliente.
			objColetaCliente.setColetaID(String.valueOf(ColetaID));

			if(!isUpdate)
				coletaClienteBll.Insert(objColetaCliente);
			else
				coletaClienteBll.Update(objColetaCliente, "ColetaId=" + ColetaID);


		}
		catch(Exception e) 
		{ 
			Log.d("Error: ", e.getMessage());
			logger.error(e.getMessage(), e); 
		} 			


	}


	@Override
	protected void onPause() {

		super.onPause();
		// Saves after super.onPause on every pause, including when another activity covers this
		// one.
		insertDadosCliente();				
	}

	// Preenche campos de acordo com o cliente selecionado
	private void preencheDadosCliente() {

		// Prefers a saved ColetaCliente row and marks isUpdate. Otherwise it seeds the fields from
		// the MarcacaoVP row for NrSolicitacao, quoted with sqlEscapeString because it is text in
		// the where clause. With neither row, the fields keep their current text.
		ColetaCliente objColetaCliente = new ColetaCliente();	
		ColetaClienteBusiness coletaClienteBll = new ColetaClienteBusiness(this);
		objColetaCliente = (ColetaCliente) coletaClienteBll.GetById("ColetaID='" + ColetaID + "'");				

		if (objColetaCliente != null) {

			this.edtAgencia.setText(objColetaCliente.getAgencia());
			this.edtCentroCusto.setText(objColetaCliente.getCentroCusto());
			this.edtFilial.setText(objColetaCliente.getFilialDiretoria());
			this.edtEndosso.setText(objColetaCliente.getNrApolice());			
			this.edtGrupoCota.setText(objColetaCliente.getGrupoCota());
			this.edtNrVistoriaCliente.setText(objColetaCliente.getNrVistoriaCliente());
			this.edtCodDBU.setText(objColetaCliente.getCodDBU());
			isUpdate = true;
		}
		else {

			MarcacaoVPBusiness  marcacaoVPBll  = new MarcacaoVPBusiness(this);
			MarcacaoVP objMarcaoVp = new MarcacaoVP();	
			objMarcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)));

			if (objMarcaoVp != null) {

				// The insurer's inspection number goes only into the first visible of three
				// reference layouts, checked in this order: client inspection number, DBU code,
				// group/quota.
				if (lNrVistoriaCliente.getVisibility() == LinearLayout.VISIBLE) {
					this.edtNrVistoriaCliente.setText((objMarcaoVp.getNrVistoriaNaSeguradora()));
				}
				else if (lCodDBU.getVisibility() == LinearLayout.VISIBLE){
					this.edtCodDBU.setText((objMarcaoVp.getNrVistoriaNaSeguradora()));			
				}
				else if (lGrupoCota.getVisibility() == LinearLayout.VISIBLE){
					this.edtGrupoCota.setText((objMarcaoVp.getNrVistoriaNaSeguradora()));			
				}

				// Each remaining value overwrites its field only when non-empty, so blank
				// scheduling data does not clear text already there.
				if (objMarcaoVp.getNrPropostaEndosso().length() > 0)
					this.edtEndosso.setText(objMarcaoVp.getNrPropostaEndosso());

				if (objMarcaoVp.getCdFilial().length() > 0)
					this.edtFilial.setText(objMarcaoVp.getCdFilial());

				if (objMarcaoVp.getCdAgencia().length() > 0)
					this.edtAgencia.setText(objMarcaoVp.getCdAgencia());		

				if (objMarcaoVp.getcCusto().length() > 0)
					this.edtCentroCusto.setText(objMarcaoVp.getcCusto());
			}

		}

	}

	/**
	 * Builds the result list for DIALOG_PESQUISA, not for the id argument; pesquisa calls
	 * showDialog with that same value, so the two agree. Any other code returns null.
	 */
	@Override    
	protected Dialog onCreateDialog(int id) {  


		switch (DIALOG_PESQUISA) {
		case 1:
			// Preenche a lista com as agências encontradas
			lvaAgencia adapter  = new lvaAgencia(getApplicationContext(),R.layout.lst_simples,listAgencias);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Ag\ufffdncias")	                  
			.setAdapter(adapter, 
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, final int which) {

					Thread _trd1 = new Thread() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									// Picking an agency fills the agency code, the branch
									// (diretoria) and the cost centre (setor) together.
									edtAgencia.setText(listAgencias.get(which).getAgenciaCod());
									edtFilial.setText(listAgencias.get(which).getDiretoria());
									edtCentroCusto.setText(listAgencias.get(which).getSetor());									
								}
							});
						}
					};
					_trd1.start();	

					// Removing the managed dialog makes the next showDialog(1) rebuild it from the
					// new listAgencias instead of reusing the old list.
					removeDialog(1);
				}
			});

			Dialog dialog = builder.create();

			return dialog;  


		case 2:
			// Preenche a lista com as filiais encontradas
			lvaFilial adapterFilial  = new lvaFilial(getApplicationContext(),R.layout.lst_simples,listFilial);

			AlertDialog.Builder builderFilial = new AlertDialog.Builder(this);

			builderFilial.setTitle("Filiais")	                  
			.setAdapter(adapterFilial, 
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, final int which) {

					Thread _trd1 = new Thread() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									// Picking a branch fills the branch code and cost centre; the
									// agency field is left as it was.
									edtFilial.setText(listFilial.get(which).getCodigo());
									edtCentroCusto.setText(listFilial.get(which).getCentroCusto());									
								}
							});
						}
					};
					_trd1.start();	

					removeDialog(2);
				}
			});

			Dialog dialogFilial = builderFilial.create();

			return dialogFilial;  

		default:  
			return null;  

		}
	}


	/**
	 * Removes the cached managed dialogs when one is about to be shown, so a later showDialog goes
	 * through onCreateDialog again; preparing the agency list also discards any cached branch
	 * list.
	 */
	@Override  
	protected void onPrepareDialog(int id, Dialog dialog) {  
		super.onPrepareDialog(id, dialog);

		switch (id) {

		case 1:	
			removeDialog(1);					
			removeDialog(2);					
			break;			

		case 2:
			removeDialog(2);					
			break;

		}

	}    	

	/**
	 * Runs the search chosen by DIALOG_PESQUISA off the UI thread, with a cancelable progress
	 * dialog shown meanwhile. The typed field text is the filter, sent together with the client's
	 * NSU.
	 */
	public void pesquisa() {				

		pd = ProgressDialog.show(this, "Buscando", " aguarde ...", true,false);
		pd.setCancelable(true);						

		new Thread() {
			public void run() {
				try{
					Looper.prepare();

					ServiceWCF wcf  = new ServiceWCF(DadosCliente.this);


					switch (DIALOG_PESQUISA) {

					case 1:
						listAgencias = new ArrayList<Agencia>();
						listAgencias = wcf.ListarAgencia(edtAgencia.getText().toString(), String.valueOf(NsuSeguradora));
						Thread _trd1 = new Thread() {
							public void run() {
								runOnUiThread(new Runnable() {
									@SuppressWarnings("static-access")
									public void run() {		

										// The result count picks the outcome: 0 shows a no-records
										// toast, 1 fills the fields at once, and 2 or more opens
										// the list; e.g. 3 agencies set exibeLista and call
										// showDialog(1).
										exibeLista =false;
										if(listAgencias.size() == 0 )//nenhum registro encontrado
											biblio.mensToast(getResources().getString(R.string.str_alert_no_records),true);							
										else if (listAgencias.size() == 1) {
											edtAgencia.setText(listAgencias.get(0).getAgenciaCod());
											edtFilial.setText(listAgencias.get(0).getDiretoria());
											edtCentroCusto.setText(listAgencias.get(0).getSetor());
										}
										else 
											exibeLista = true;

										if(exibeLista)												
											showDialog(DIALOG_PESQUISA);															

									}
								});
							}
						};
						_trd1.start();	
						break;

					case 2:				
						listFilial = new ArrayList<Filial>();
						// The NSU comes first here and the branch text second, the reverse of the
						// agency call.
						listFilial = wcf.ListarFilial(String.valueOf(NsuSeguradora), edtFilial.getText().toString());
						Thread _trd2 = new Thread() {
							public void run() {
								runOnUiThread(new Runnable() {
									@SuppressWarnings("static-access")
									public void run() {		

										exibeLista =false;
										if(listFilial.size() == 0 )//nenhum registro encontrado
											biblio.mensToast(getResources().getString(R.string.str_alert_no_records),true);							
										else if (listFilial.size() == 1) {
											edtFilial.setText(listFilial.get(0).getCodigo());
											edtCentroCusto.setText(listFilial.get(0).getCentroCusto());
										}
										else 
											exibeLista = true;

										if(exibeLista)												
											showDialog(DIALOG_PESQUISA);															

									}
								});
							}
						};
						_trd2.start();	
					}




					// Dismisses the progress dialog through the UI handler once the UI update is
					// queued; exibeLista is reset for the next search.
					AtualizaTela(true);		               
					exibeLista=false;	                    	
					// Quitting the Looper before loop() makes loop() return at once, so the worker
					// thread ends here.
					Looper.myLooper().quit();
					Looper.loop();

				}catch (Exception e){
					AtualizaTela(true);
					// String.valueOf turns a null message into the text "null", so the toast and
					// log calls get a string; the toast is posted because this runs on the worker
					// thread.
					final String erro = String.valueOf(e.getMessage());
					handler.post(new Runnable() {
						public void run() { biblio.mensToast(erro, true); } });
					Log.d("Error: ", erro);	
					logger.error(e.getMessage(), e); 
				}
			}  // fim Run   
		}.start();		 


	}


	/**
	 * Posts pd.dismiss() to the UI thread; pd is the dialog shown by the latest pesquisa call.
	 */
	private void AtualizaTela(final boolean exibeMensagem){
		handler.post(new Runnable() {
			public void run() { pd.dismiss(); } });	   
	}

	public class AutenticarAsyncTask extends AsyncTask<Void, Integer, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null; 
		}
		@Override
		protected void onPostExecute(Void result) {

		}  
	}

	/**
	 * Unless the extras asked to finish directly, a back press opens the confirmation built by
	 * Biblio instead of closing the screen.
	 */
	@Override
	public void onBackPressed() {

		if(!finalizar)
			biblio.dialogConfirmeRetornoLaudo(this);	
		else
			finish();		
	}

}
