/*
 * Loads, edits and saves the client-side data of one collection record: agency, branch, cost
 * center, endorsement, DBU code, group quota, client inspection number, voucher and claim nature.
 * onCreate reads the record and client ids from the intent extras and wires the two lookup
 * buttons. onResume rebuilds the field rules and both spinners, then fills the fields from the
 * stored client row, or from the MarcacaoVP row matching NrSolicitacao when no client row exists.
 * onPause writes the client row and the voucher row back. The lookup buttons set the shared
 * DIALOG_PESQUISA selector and query the web service on a worker thread; the result either fills
 * the fields directly or opens a picker dialog built in onCreateDialog.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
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
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaClienteBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Agencia;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaCliente;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Filial;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.NaturezaSinistro;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.lvaAgencia;
import br.com.allanex.smartapp.ui.adapter.lvaFilial;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@SuppressWarnings("deprecation")
@ContentView(R.layout.dados_cliente)
public class DadosClienteActivity extends RoboActivity {

	public class AutenticarAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	// #region variaveis globais e bibliotecas
	private static int DIALOG_PESQUISA = 0;
	public static Integer Teste = 0;
	ArrayAdapter<String> arrayCliente;
	private Biblio biblio;
	@InjectView(R.id.btnOkAgencia)
	Button btnOkAgencia;
	@InjectView(R.id.btnOkFilial)
	Button btnOkFilial;
	@InjectView(R.id.edtAgencia)
	EditText edtAgencia;
	@InjectView(R.id.edtCentroCusto)
	EditText edtCentroCusto;
	@InjectView(R.id.edtCodDBU)
	EditText edtCodDBU;
	@InjectView(R.id.edtEndosso)
	EditText edtEndosso;
	@InjectView(R.id.edtFilial)
	EditText edtFilial;
	@InjectView(R.id.edtGrupoCota)
	EditText edtGrupoCota;
	@InjectView(R.id.edtNrVistoriaCliente)
	EditText edtNrVistoriaCliente;
	@InjectView(R.id.edtNrVoucher)
	EditText edtNrVoucher;
	private List<NaturezaSinistro> listNaturezaSinistro;
	InterpretaModulos interpreta;
    @InjectView(R.id.lCodDBU)
    LinearLayout lCodDBU;
    @InjectView(R.id.lEndosso)
    LinearLayout lEndosso;
    @InjectView(R.id.lGrupoCota)
    LinearLayout lGrupoCota;
    @InjectView(R.id.lNrVistoriaCliente)
    LinearLayout lNrVistoriaCliente;
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    /**
     * Field rules from InterpretaModulos.HabilitadaCampos, rebuilt on every onResume;
     * inserirDadosCliente reads its "obrigatoriedades" and "regras" entries.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    ArrayList<Agencia> listAgencias;
    ArrayList<Filial> listFilial;
    private ProgressDialog pd;
    private Handler handler = new Handler();
    @InjectView(R.id.spiCliente)
    Spinner spiCliente;
	@InjectView(R.id.spiNaturezaSinistro)
	Spinner spiNaturezaSinistro;
    /**
     * Holds the single "NsuSeguradora-Nome" entry shown by the disabled client spinner; it is
     * cleared before each refill so resumes don't stack entries.
     */
    private ArrayList<String> listaCliente = new ArrayList<String>();
    public int ColetaID = 0;
    public int ColetaIDAllanex = 0;
    //Parâmetros
    private Integer ClienteId;
    private Integer ProdutoId;
	boolean TransmitidaSucesso;
	private Integer NsuSeguradora;
	private Integer Seguimento;
	private String NrSolicitacao;
    /**
     * Set on the UI thread after a search returns two or more results, which is the only case
     * where the picker dialog is shown.
     */
    private boolean exibeLista = false;
    private boolean isUpdate = false;
    private boolean isUpdateVoucher = false;
    
    /**
     * Static name of a field to focus; when it is non-empty, onResume asks InterpretaModulos to
     * position on it.
     */
    public static String campoComFocus = "";
	
	
	// #endregion
	
	// #region metodos de inicializacao
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        biblio = new Biblio(this);
        linearPai.setVisibility(View.VISIBLE);

        /*Passando parâmetros por Bundle*/
		Bundle params = getIntent().getExtras();
		// ColetaID and ColetaIDAllanex arrive as strings; a missing extra becomes "0", so parseInt
		// yields 0 instead of throwing, while a non-numeric string still throws.
		String coletaIDStr = params.getString("ColetaID");
		String coletaIDAllanexStr = params.getString("ColetaIDAllanex");
		ColetaID = Integer.parseInt(coletaIDStr != null ? coletaIDStr : "0");
		ColetaIDAllanex = Integer.parseInt(coletaIDAllanexStr != null ? coletaIDAllanexStr : "0");
		// Bundle.getInt returns 0 for a missing key, so these ids default to 0.
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getInt("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");	        


        View.OnClickListener btnOKClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
					// Mark this as an agency search before pesquisa starts, since its thread and
					// onCreateDialog read the selector.
					DIALOG_PESQUISA = 1;
					if (Connectivity.isOnline(DadosClienteActivity.this)) {
						pesquisa();
					} else {
							biblio.dialogMensagem(DadosClienteActivity.this,
									getResources().getString(
											R.string.infSemConexao), "");

					}

                }catch(Exception e)
                {
                    Log.d("Error: " ,e.getMessage());
                }
            }
        };
        
        View.OnClickListener btnOKFilialClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
					// Branch search; same flow as the agency button, with selector 2.
					DIALOG_PESQUISA = 2;
					if (Connectivity.isOnline(DadosClienteActivity.this)) {
						pesquisa();
					} else {
						biblio.dialogMensagem(DadosClienteActivity.this,
								getResources().getString(R.string.infSemConexao),
								"");
					}
                }catch(Exception e)
    			{
    				Log.d("Error: " ,e.getMessage());
    			}
            }
        };

        btnOkAgencia.setOnClickListener(btnOKClick);
        btnOkFilial.setOnClickListener(btnOKFilialClick);
 
    }

	@Override
	protected void onResume() {
		super.onResume();

		Constants.execOnPause = false;

        linearPai.setVisibility(View.VISIBLE);

		// Rules are recomputed on each resume from Seguimento, ClienteId and ProdutoId, so the
		// check in onPause uses the current record's rules.
		interpreta = new InterpretaModulos(this, this, Seguimento);
		CamposRegras = interpreta.HabilitadaCampos("DadosCliente", ClienteId, ProdutoId);
		
		ClienteBusiness clie = new ClienteBusiness(this);
        // The client row is looked up by ClienteId, and its NsuSeguradora replaces the intent
        // value; both web-service searches later send it. Example: NsuSeguradora 12 and Nome "X"
        // give the spinner text "12-X".
        Cliente entity = (Cliente) clie.GetById("ClienteId=" + ClienteId);
        String valorLista = entity.getNsuSeguradora() + "-"+ entity.getNome() ;
        NsuSeguradora = entity.getNsuSeguradora();
        listaCliente.clear();
        listaCliente.add(valorLista);
        arrayCliente = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaCliente);
        arrayCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiCliente.setAdapter(arrayCliente);
        spiCliente.setEnabled(false);

		// This must run before preencheDadosCliente, which matches the stored NaturezaSinistroId
		// against listNaturezaSinistro to select a spinner item.
		onCreateAdapter(); // Preenche spinner da natureza do sinistro

        preencheDadosCliente();
		
		// isUpdate follows the client row and isUpdateVoucher follows the voucher row, so each save
		// in onPause uses Update only when its own row was found.
		preencheVoucher();
		
		if(campoComFocus.length() > 0)
		{
			interpreta.posicionaCampoObrigatorio(campoComFocus);
		}
		
		interpreta.verificaCriticas(ColetaIDAllanex, "DadosCliente");
		
		// Once the record was transmitted, both lookups and the screen's fields are disabled;
		// onPause still runs both saves.
		if(TransmitidaSucesso)
        {
        	btnOkAgencia.setEnabled(false);
        	btnOkFilial.setEnabled(false);
        	interpreta.DesabilitaCampos("DadosCliente", ClienteId, ProdutoId);
        }

		try {
			if (ClienteId == 231 || ClienteId == 593)
				lNrVistoriaCliente.setVisibility(View.GONE);
		} catch (Exception e) {
		}

		if (ProdutoId == 18 || ProdutoId == 33)
			lEndosso.setVisibility(View.GONE);
	}
	// #endregion
	
	// #region tratamento vistoria
	protected void preencheVoucher()
	{
		// GetById failing is swallowed, leaving the field and isUpdateVoucher unchanged.
		try {
			ColetaVoucherBusiness bus = new ColetaVoucherBusiness(this);
			// If a voucher row exists for this ColetaId, isUpdateVoucher is set, which switches the
			// voucher save to Update.
			ColetaVoucher entity = (ColetaVoucher) bus.GetById("ColetaId='" + ColetaID + "'");
			if(entity != null)
			{
				edtNrVoucher.setText(entity.getNrVoucher());
				isUpdateVoucher = true;
			}
		} 
		catch (Exception ex) 
		{

		}	
		
	}
	
	/**
	 * Builds the voucher row from the current field text; TipoVoucherId is fixed at 0, and
	 * ColetaId ties the row to this record.
	 */
	protected ColetaVoucher populaVoucher()
	{
		ColetaVoucher entity = new ColetaVoucher();
		entity.setColetaId(ColetaID);
		entity.setNrVoucher(edtNrVoucher.getText().toString());
		entity.setTipoVoucherId(0);
		
		return entity;
	}
	
	/**
	 * Inserts the voucher row the first time, or updates the row keyed by ColetaId once
	 * preencheVoucher found one; errors are swallowed.
	 */
	protected void inserirVoucher() 
	{
		try 
		{
			ColetaVoucher entity = populaVoucher();
			ColetaVoucherBusiness bus = new ColetaVoucherBusiness(this);
			
			if (!isUpdateVoucher)
			{
				bus.Insert(entity);
			}
			else
			{
				bus.Update(entity, "ColetaId=" + ColetaID);
			}
		} 
		catch (Exception ex) 
		{
			
		}
	}
	
	// #endregion
	
	// #region tratamento coleta de dados do cliente
	private void inserirDadosCliente() {

		// Runs from onPause and saves the fields whatever the mandatory-field check reports;
		// missing fields only produce a toast.
		try {

			InterpretaModulos interpr = new InterpretaModulos(this, this, Seguimento);
			String msgCriticas = interpr.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));

			// Only a result longer than two characters shows the toast.
			if (msgCriticas.length() > 2) {
				Toasty.exibir(this, msgCriticas, Toast.LENGTH_LONG);
			}

			ColetaCliente entity = new ColetaCliente();
			ColetaClienteBusiness bus = new ColetaClienteBusiness(this);

			entity.setAgencia(edtAgencia.getText().toString());
			entity.setCentroCusto(edtCentroCusto.getText().toString());
			entity.setFilialDiretoria(edtFilial.getText().toString());
			entity.setNrApolice(edtEndosso.getText().toString());
			entity.setCodDBU(edtCodDBU.getText().toString());
			entity.setGrupoCota(edtGrupoCota.getText().toString());
			entity.setNrVistoriaCliente(edtNrVistoriaCliente.getText().toString());
			entity.setColetaID(String.valueOf(ColetaID));

			if (!isUpdate) {
				bus.Insert(entity);
			} else {
				bus.Update(entity, "ColetaId=" + ColetaID);
			}

			ColetaBusiness business = new ColetaBusiness(this);

			// Position 0 is the blank item with id 0 that listItensNaturezaSinistro adds first.
			// TBLCOLETA is updated only when a real nature is chosen; leaving the blank item
			// selected keeps the stored value.
			int position = spiNaturezaSinistro.getSelectedItemPosition();
			int itemSelecionado = listNaturezaSinistro.get(position).getNaturezaSinistroId();
			if(itemSelecionado > 0){
				business.execSqlFree("UPDATE TBLCOLETA SET NaturezaSinistroId=" + itemSelecionado + " WHERE COLETAID=" + ColetaID);
			}


		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

	}
	
	/**
	 * Back does not close the screen directly; DialogoUtils asks whether to leave the inspection.
	 */
	@Override
	public void onBackPressed() {
		new DialogoUtils(this).showDialogToLeaveInspection();
	}

	@Override
	protected void onPause() 
	{
		// Both saves run on every pause, so the edits persist whenever the screen is left or
		// covered.
		super.onPause();
		inserirDadosCliente();
		inserirVoucher();
	}
	
	/**
	 * When a saved client row exists for ColetaID, the fields and the claim-nature spinner come
	 * from it and isUpdate is set. Otherwise the defaults come from the client rule and the
	 * MarcacaoVP row for NrSolicitacao.
	 */
	private void preencheDadosCliente() 
	{
		
		ColetaClienteBusiness bus = new ColetaClienteBusiness(this);
		ColetaCliente entity = (ColetaCliente) bus.GetById("ColetaID='" + ColetaID + "'");

		if (entity != null) {

			edtAgencia.setText(entity.getAgencia());
			edtCentroCusto.setText(entity.getCentroCusto());
			edtFilial.setText(entity.getFilialDiretoria());
			edtEndosso.setText(entity.getNrApolice());
			edtGrupoCota.setText(entity.getGrupoCota());
			edtNrVistoriaCliente.setText(entity.getNrVistoriaCliente());
			edtCodDBU.setText(entity.getCodDBU());

			ColetaBusiness business = new ColetaBusiness(this);
			Coleta coleta = (Coleta) business.GetById("ColetaID='" + ColetaID + "'");
			if(coleta != null && coleta.getNaturezaSinistroId() > 0){
				// Linear search over the nature list. The last matching position wins, and no
				// match leaves the blank first item selected.
				for(int i = 0 ; i < listNaturezaSinistro.size() ; i++ ){
					if(listNaturezaSinistro.get(i).getNaturezaSinistroId() == coleta.getNaturezaSinistroId()){
						spiNaturezaSinistro.setSelection(i);
					}
				}
			}

			isUpdate = true;

		} 
		else 
		{
			
			// Clients with the NrVistoriaCliente rule get the literal "SAVP". The MarcacaoVP value
			// below replaces it only if that row is visible and the value has at least 6
			// characters.
			if(biblio.ClientePossuiRegra("NrVistoriaCliente", ClienteId))
			{
				edtNrVistoriaCliente.setText("SAVP");	
			}
			
			MarcacaoVPBusiness bus2 = new MarcacaoVPBusiness(this);
			MarcacaoVP marcacao = (MarcacaoVP) bus2
					.GetById("NrSolicitacao='" + NrSolicitacao + "'");

			if (marcacao != null) 
			{
				// Only the first visible row among client inspection number, DBU code and group
				// quota receives NrVistoriaNaSeguradora. Example: with the inspection row hidden
				// and DBU visible, only edtCodDBU is filled.
				if (lNrVistoriaCliente.getVisibility() == View.VISIBLE) 
				{
					// Só preenche com 'NrVistoriaNaSeguradora' quando tiver ao menos 6 caracteres
					if (marcacao.getNrVistoriaNaSeguradora().length() >= 6)
					edtNrVistoriaCliente.setText(marcacao.getNrVistoriaNaSeguradora());
				} 
				else if (lCodDBU.getVisibility() == View.VISIBLE) 
				{
					edtCodDBU.setText(marcacao.getNrVistoriaNaSeguradora());
				} 
				else
				if (lGrupoCota.getVisibility() == View.VISIBLE) 
				{
					edtGrupoCota.setText(marcacao.getNrVistoriaNaSeguradora());
				}

				// Each remaining value replaces its field only when non-empty, so empty MarcacaoVP
				// values keep the current text.
				if (marcacao.getNrPropostaEndosso().length() > 0) 
				{
					edtEndosso.setText(marcacao.getNrPropostaEndosso());
				}

				if (marcacao.getCdFilial().length() > 0) 
				{
					edtFilial.setText(marcacao.getCdFilial());
				}

				if (marcacao.getCdAgencia().length() > 0) 
				{
					edtAgencia.setText(marcacao.getCdAgencia());
				}

				if (marcacao.getcCusto().length() > 0) 
				{
					edtCentroCusto.setText(marcacao.getcCusto());
				}
				
			}
		}
	}
	// #endregion
	
	// #region tratamento das pesquisas

	
	@Override
    protected Dialog onCreateDialog(int id) 
	{ 
		// The switch uses the static selector, not id; pesquisa calls showDialog with that same
		// selector value, so they agree.
		switch(DIALOG_PESQUISA) 
			{ 
				case 1: 
					
					lvaAgencia adapter = new lvaAgencia(getApplicationContext(),R.layout.activity_lista_menu,listAgencias);
				
					AlertDialog.Builder builder1 = new AlertDialog.Builder(this); 
					builder1.setTitle("Agências").setAdapter(adapter,  new DialogInterface.OnClickListener() 
					{ 
							public void onClick(DialogInterface dialog,  int which) 
							{	 
								// Picking an item copies agency code, diretoria and setor into the
								// agency, branch and cost center fields on the UI thread. It then
								// removes dialog 1, so the next search builds it again over the
								// new list.
								new Thread() 
						    		{	 
									public void run()
						    		{ 
										runOnUiThread(new Runnable() 
										{ 
											public void run() 
											{
												edtAgencia.setText(listAgencias.get(which).getAgenciaCod());
												edtFilial.setText(listAgencias.get(which).getDiretoria());
												edtCentroCusto.setText(listAgencias.get(which).getSetor());

											} 
										}); 

						    		}
									
						    	}.start();  				   
								removeDialog(1); 
						    } 
						});
			     
					return builder1.create();
					
				case 2: 
					// Branch picker; a pick fills branch code and cost center, then dialog 2 is
					// removed so it is rebuilt on the next search.
					lvaFilial adapterFIlial = new lvaFilial(getApplicationContext(),R.layout.activity_lista_menu,listFilial);
					
					
					AlertDialog.Builder builderFilial = new AlertDialog.Builder(this); 
					builderFilial.setTitle("Filiais").setAdapter(adapterFIlial,  new DialogInterface.OnClickListener() 
					{ 
							public void onClick(DialogInterface dialog,  int which) 
							{	 
								new Thread() 
						    		{	 
									public void run()
						    		{ 
										runOnUiThread(new Runnable() 
										{ 
											public void run() 
											{ 

												edtFilial.setText(listFilial.get(which).getCodigo());
												edtCentroCusto.setText(listFilial.get(which).getCentroCusto());

											} 
										}); 

						    		}
									
						    	}.start();  				   
								removeDialog(2); 
						    } 
						});
			     
					return builderFilial.create();
					
				} 
		return null; 
	} 
	
	@Override 
    protected void onPrepareDialog(int id, Dialog dialog){ 
		super.onPrepareDialog(id, dialog); 
			// Remove o diálogo para que seja recriado na próxima exibição
			switch(id){ 
					case 1: 
						removeDialog(1); 
						break;
			
					case 2: 
						removeDialog(2);
						break;
					} 
			} 

	/**
	 * Shows a cancelable progress dialog and runs the search chosen by DIALOG_PESQUISA on a new
	 * thread. Back on the UI thread, 0 results show a toast, 1 result fills the fields directly,
	 * and 2 or more open the picker.
	 */
	public void pesquisa()
	{		 
    	  pd = ProgressDialog.show(DadosClienteActivity.this, getResources().getString(R.string.str_titulo_buscando), getResources().getString(R.string.info_loading_please_wait ), true,false);
    	  pd.setCancelable(true);
    	      
    	  Thread thread = new Thread()
    	  {    	  
    	       @Override
    	       public void run() 
    	       {
    	    	   try 
    	    	   {

    	    		   // Looper.prepare attaches a looper to this worker thread; each search
    	    		   // starts a fresh thread, so prepare is called once per thread.
    	    		   Looper.prepare();
    	    		   
    	                	   ServiceWCF wcf = new ServiceWCF(DadosClienteActivity.this);


    	    	           switch(DIALOG_PESQUISA) 
    	    	           {  
    	    	          	case 1: 
    	    	          		// The list is replaced by the service result for the agency field
    	    	          		// text and NsuSeguradora. The size check runs later on the main
    	    	          		// thread through runOnUiThread.
    	    	          		listAgencias = new ArrayList<Agencia>();
								    	    	   	listAgencias = wcf.ListarAgencia(edtAgencia.getText().toString(), String.valueOf(NsuSeguradora));
    	    	   	
											    	    	   	new Thread() 
											    		    		{	 
																	public void run()
															    		{ 
																		runOnUiThread(new Runnable() 
																			{ 
														    					public void run() 
														    					{ 
														    						exibeLista = false;
														    			    	    
																						
														    						if(listAgencias.size() == 0)
														    						{
														    							Toasty.exibir(DadosClienteActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
														    						}
														    						else 
														    						if(listAgencias.size() == 1)
														    						{
														    							edtAgencia.setText(listAgencias.get(0).getAgenciaCod());
														        						edtFilial.setText(listAgencias.get(0).getDiretoria());
														        						edtCentroCusto.setText(listAgencias.get(0).getSetor());
														    						}
														    						else
														    						{
														    							exibeLista = true;
														    						}
													    	
														    						if(exibeLista)
																					{
																						showDialog(DIALOG_PESQUISA);
																						
																					}
														    						
																		
														    					} 
														    				});
															    		}
																	    
																	}.start();  
											    	    	       								
						        								break;
						        								
    	    	          	case 2: 
    	    	          		listFilial = new ArrayList<Filial>();
    	    					// Branch search sends NsuSeguradora first and the branch field
    	    					// text second, the reverse of the agency call.
    	    					listFilial = wcf.ListarFilial(String.valueOf(NsuSeguradora), edtFilial.getText().toString());
    	    							    	   	
    	    							    	   	new Thread() 
    	    							    		{	 
    	    												public void run()
    	    										    		{ 
    	    													runOnUiThread(new Runnable() 
    	    														{ 
    	    							    					public void run() 
    	    							    					{ 
    	    							    						exibeLista = false;
    	    							    			    	    
    	    							    						if(listFilial.size() == 0)
    	    							    						{
    	    							    							Toasty.exibir(DadosClienteActivity.this, getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);        
    	    							    						}
    	    							    						else 
    	    							    						if(listFilial.size() == 1)
    	    							    						{
    	    							    							edtFilial.setText(listFilial.get(0).getCodigo());
        														edtCentroCusto.setText(listFilial.get(0).getCentroCusto());

    	    							    						}
    	    							    						else
    	    							    						{
    	    							    							exibeLista = true;
    	    							    						}
										    	    	
    	    							    						if(exibeLista)
    	    															{
    	    																showDialog(DIALOG_PESQUISA);
    	    															}
    	    							    						
    	    														
    	    							    		
    	    							    					} 
    	    							    				});
    	    										    		}
    	    													    
    	    												}.start();  
    	    							    	               								
    	    		        								break;
    	    		        								
    	    	          	}
    	    	          	
    	    	          														// Dismisses the progress dialog through handler,
    	    	          														// which was created on the UI thread.
    	    	          														AtualizaTela(true);    
																				exibeLista = false;
    	    	   	
    	    		   	// The looper is quit first, so Looper.loop returns at once and the thread ends.
    	    		   	Looper.myLooper().quit();
    	    		   	Looper.loop();  
    	    	   
    	           }
    	    	   catch(Exception e)
    			   {
    				   // On failure the progress dialog is still dismissed, and the message is
    				   // shown as a toast through handler, since this thread can't touch views.
    				   AtualizaTela(true);
    				   final String erro = String.valueOf(e.getMessage());
    				   handler.post(new Runnable() {
    					   public void run() { Toasty.exibir(DadosClienteActivity.this, erro, Toast.LENGTH_LONG); } });
    				   Log.d("Error: " ,erro);
    			   }
    	       }           
    	  };
    	  
    	  thread.start();

	}
	
	/**
	 * Posts pd.dismiss to the UI thread via handler, so worker threads can call it.
	 */
	private void AtualizaTela(final boolean Fim)
	{
	    handler.post(new Runnable() 
	    { 
			public void run() 
			{ 
				pd.dismiss();
			} 
		});
	} 
	
	// #endregion
	
	// #region controle do spinner
	
	private List<NaturezaSinistro> listItensNaturezaSinistro() {

		// Builds the claim-nature list for ProdutoId from its own database file, always starting
		// with a blank entry of id 0. On an error the list keeps the blank entry plus any rows
		// read before the failure.
		List<NaturezaSinistro> lista = new ArrayList<NaturezaSinistro>();

		//Preenche o primeiro item com vazio
		NaturezaSinistro item = new NaturezaSinistro();
		item.setDescricao("");
		item.setNaturezaSinistroId(0);
		lista.add(item);

		DBHelper oDBHelper = null;
		Cursor cursor = null;
		try{
			oDBHelper =  new DBHelper(this, "tblNaturezaSinistro.db");

			String query = "Select NaturezaSinistroId, Descricao from tblNaturezaSinistro where ProdutoID = " + ProdutoId;

			cursor = oDBHelper.getDb().rawQuery(query, null);

			// On an empty cursor moveToFirst fails and isFirst is false, so the list holds only
			// the blank entry.
			cursor.moveToFirst();
			if (cursor.isFirst()) {
				do {

					NaturezaSinistro c = new NaturezaSinistro();
					c.setDescricao(cursor.getString(cursor.getColumnIndex("Descricao")));
					c.setNaturezaSinistroId(cursor.getInt(cursor.getColumnIndex("NaturezaSinistroId")));

					lista.add(c);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cursor and helper are closed in finally, so they are released even when the query
			// throws.
			if (cursor != null) {
				cursor.close();
			}
			if (oDBHelper != null) {
				oDBHelper.close();
			}
		}

		return lista;
	}

	/**
	 * The ArrayAdapter shows each NaturezaSinistro through its toString. Spinner positions equal
	 * listNaturezaSinistro indexes, which inserirDadosCliente and preencheDadosCliente rely on.
	 */
	private void onCreateAdapter() {
		listNaturezaSinistro = listItensNaturezaSinistro();

		ArrayAdapter<NaturezaSinistro> arrayAdapter = new ArrayAdapter<NaturezaSinistro>(this, android.R.layout.simple_spinner_item, listNaturezaSinistro);

		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiNaturezaSinistro.setAdapter(arrayAdapter);
	}

	// #endregion
}
