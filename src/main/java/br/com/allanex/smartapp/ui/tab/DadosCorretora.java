/*
 * Edits the broker data (name, SUSEP code and company code) of one collection record: it loads the
 * data on resume and saves it on pause. onResume gets the field rules from InterpretaModulos. It
 * then fills the fields from the stored ColetaCorretor row, or, if there is none, from the
 * MarcacaoVP row that matches NrSolicitacao, and locks the screen when the record was already
 * transmitted. Either OK button stores itself in btns and starts AutenticarAsyncTask, whose
 * background call to ServiceWCF.ListarCorretores fills listaCorretores and sets exibeLista.
 * onPostExecute then opens the picker dialog when two or more brokers came back, and onPause
 * writes the fields back, inserting or updating according to isUpdate.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.allanex.smartapp.business.ColetaCorretorBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.ColetaCorretor;
import br.com.allanex.smartapp.entities.Corretores;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaCorretores;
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

@ContentView(R.layout.dados_corretora) public class DadosCorretora
        extends RoboActivity
{
    /**
     * Key of the collection record: the ColetaCorretor row is read and written with the filter
     * ColetaId=<value>. It is static, so every instance shares it, and it is assigned outside this
     * class.
     */
    public static Integer        ColetaID = 0;
    /**
     * Passed to verificaCriticas in onResume; static and shared like ColetaID.
     */
    public static Integer        ColetaIDAllanex = 0;
    /**
     * Name of a field to focus on resume; an empty string means no field is focused.
     */
    public static String campoComFocus = "";
    @InjectView(R.id.edtCorretora)
    EditText edtCorretora;
    @InjectView(R.id.edtSusep)
    EditText edtSusep;
    @InjectView(R.id.edtCodCorretorCia)
    EditText edtCodCorretorCia;
    @InjectView(R.id.btnOkCorretora)
    Button btnOkCorretora;
    @InjectView(R.id.btnOkSusep)
    Button btnOkSusep; 
    @InjectView(R.id.lMain) LinearLayout linearPai;
    InterpretaModulos   interpreta;
    /**
     * Rules map returned by HabilitadaCampos and rebuilt on each onResume; its "obrigatoriedades"
     * and "regras" entries feed the required-field check on save.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    /**
     * Result of the latest broker search; it is replaced on the worker thread and read by the
     * picker dialog.
     */
    private ArrayList<Corretores> listaCorretores = new ArrayList<Corretores>();
    Biblio              biblio = new Biblio(this);
    /**
     * Set to true once preencheDadosCorretora finds a stored row, so that the save in onPause
     * updates instead of inserting.
     */
    private boolean            isUpdate = false;
    /**
     * Set on the worker thread when a search returns two or more brokers; read and cleared in
     * onPostExecute.
     */
    private boolean            exibeLista = false;
    private final Logger       logger    = Logger.getLogger(DadosCorretora.class);
    private ProgressDialog progressDialog;
    private AutenticarAsyncTask task;
    private Integer ClienteId;
	private Integer ProdutoId;
	private Integer NsuSeguradora;
	private Integer UniAllanex;
	private Integer Seguimento;
	private String  NrSolicitacao;
	private String  Produto;
	boolean TransmitidaSucesso;
	ArrayAdapter<Corretores>      arrayCorretores;
	private boolean finalizar;
	/**
	 * Only dialog id used here; onCreateDialog switches on this value.
	 */
	private static int DIALOG_PESQUISA = 1;
	/**
	 * Button that started the latest search; listaCorretores reads it to choose the search key.
	 */
	private View btns;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);      
        // Reads the launch extras. getExtras returns null when the intent carries none, and the
        // reads below would then throw. Missing int keys read as 0 and missing boolean keys as
        // false.
        Intent it = getIntent();
        Bundle params = it.getExtras();
        ClienteId     = params.getInt("ClienteId");
        ProdutoId     = params.getInt("ProdutoId");
        NsuSeguradora = params.getInt("NsuSeguradora");
        NrSolicitacao = params.getString("NrSolicitacao");
        Produto       = params.getString("Produto");
        UniAllanex      = params.getInt("UniAllanex");
        Seguimento    = params.getInt("Seguimento");
        TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
        finalizar          = params.getBoolean("finalizar");
		
        btnOkCorretora.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                	// The pressed view is stored before the task starts, because the worker thread
                	// reads btns to pick the search.
                	btns = v;
                    // Without internet only a message is shown and no search starts.
                    if (!Connectivity.isConnectedInternet(DadosCorretora.this))
                    {
                        biblio.dialogMensagem(DadosCorretora.this,"Sem conexão com a internet.","");
                    }
                    else
                    {
                        startBuscasWcf();  
                    }   
                }
                catch (Exception e)
                {
                    Log.d("Error: ", e.getMessage());
                    logger.error(e.getMessage(), e);
                }
            }
        });
        // Follows the same flow as the name button; listaCorretores tells the two apart by the
        // stored view.
        btnOkSusep.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                	btns = v;
                    if (!Connectivity.isConnectedInternet(DadosCorretora.this))
                    {
                        biblio.dialogMensagem(DadosCorretora.this,"Sem conexão com a internet.","");
                    }
                    else
                    {
                        startBuscasWcf();
                    }   
                }
                catch (Exception e)
                {
                    Log.d("Error: ", e.getMessage());
                    logger.error(e.getMessage(), e);
                }
            }
        });
    } 
    @Override
    protected void onResume()
    {
        super.onResume();   
        Constants.execOnPause = false;
        // Rules are reloaded on every resume, so field states follow the ClienteId, ProdutoId and
        // Seguimento taken from the launch extras.
        interpreta = new InterpretaModulos(this,this,Seguimento);
        CamposRegras = interpreta.HabilitadaCampos("DadosCorretora",ClienteId,ProdutoId);
        // Fields are filled before the focus and critique steps, so those steps see the loaded
        // values.
        preencheDadosCorretora(); 
        if ( campoComFocus.length() > 0 )
        {
            interpreta.posicionaCampoObrigatorio(campoComFocus);
        }        
        interpreta.verificaCriticas(ColetaIDAllanex,"DadosCorretora");
        // A transmitted record is read-only: both search buttons and the rule-driven fields are
        // disabled.
        if ( TransmitidaSucesso )
        {
	        this.btnOkCorretora.setEnabled(false);
	        this.btnOkSusep.setEnabled(false);
	        interpreta.DesabilitaCampos("DadosCorretora",ClienteId,ProdutoId);
    	}
    } 
    
    /**
     * Saves the three fields into the ColetaCorretor row keyed by ColetaID. The required-field
     * check is only shown: a returned message longer than two characters is toasted, and the save
     * runs either way. Any exception is logged and swallowed, so the activity keeps running.
     */
    private void insertDadosCorretora()
    {
        try
        { 
            InterpretaModulos interpreta = new InterpretaModulos(this,this,Seguimento);
            String R = interpreta.verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"),CamposRegras.get("regras"));
			if ( R.length() > 2)
			{
				biblio.mensToast(R,true);
			}	
        	ColetaCorretor coletaCorretor = new ColetaCorretor();
        	ColetaCorretorBusiness coletaCorretorBusiness = new ColetaCorretorBusiness(this); 
            // ColetaID is stored as text in the entity.
            coletaCorretor.setColetaID(String.valueOf(ColetaID));
            coletaCorretor.setCodigoCorretorCia(edtCodCorretorCia.getText().toString());
            coletaCorretor.setCodigoCorretorSUSEP(edtSusep.getText().toString());
            coletaCorretor.setNomeCorretor(edtCorretora.getText().toString());
            // isUpdate comes from the last preencheDadosCorretora call: an existing row is updated
            // through the ColetaId filter, otherwise a new row is inserted.
            if(!isUpdate){
                coletaCorretorBusiness.Insert(coletaCorretor);
            }else{
            	coletaCorretorBusiness.Update(coletaCorretor,"ColetaId="+ColetaID);
            }
        }
        catch (Exception e)
        {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }
    @Override
    protected void onPause(){
    	super.onPause();
    	// Saving here persists edits every time the activity leaves the foreground.
    	insertDadosCorretora();

    }
    
	/**
	 * Fills the fields from the saved broker row. When no such row exists, it falls back to the
	 * MarcacaoVP row for NrSolicitacao and leaves isUpdate false, so the next save inserts.
	 */
	private void preencheDadosCorretora(){
    	ColetaCorretor coletaCorretor = new ColetaCorretor();
        ColetaCorretorBusiness coletaCorretorBusiness = new ColetaCorretorBusiness(this);
        // GetById returning null selects the fallback branch below.
        coletaCorretor = (ColetaCorretor) coletaCorretorBusiness.GetById("ColetaId="+ColetaID);
        if(coletaCorretor!=null){
        	edtCodCorretorCia.setText(coletaCorretor.getCodigoCorretorCia());
        	edtSusep.setText(coletaCorretor.getCodigoCorretorSUSEP());	
        	edtCorretora.setText(coletaCorretor.getNomeCorretor());
        	isUpdate = true;
        }else{
    	    MarcacaoVPBusiness  marcacaoVPBll = new MarcacaoVPBusiness (this);
	        MarcacaoVP marcaoVp = new MarcacaoVP();
	        // single quotes are doubled so the value cannot break out of the SQL literal
	        marcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao='"+String.valueOf(NrSolicitacao).replace("'", "''")+"'");
	        if (marcaoVp!=null)
	        {	      
		        // Each value is copied only when it is non-empty, so a blank source value leaves
		        // the current field text unchanged.
		        if (marcaoVp.getCorretorCodigoCia().length() > 0)
		        	         edtCodCorretorCia.setText(marcaoVp.getCorretorCodigoCia());  
		        if (marcaoVp.getNrSusCorrretora().length() > 0)
		        	         edtSusep.setText(marcaoVp.getNrSusCorrretora()); 
		        if (marcaoVp.getCorretora().length() > 0)
		        	         edtCorretora.setText(marcaoVp.getCorretora());        	
	        }
        }
    }
	
 
    /**
     * Builds the picker from listaCorretores through the lvaCorretores adapter; choosing entry
     * "which" copies that broker's codes and name into the three fields.
     */
    @Override
    protected Dialog onCreateDialog(final int id) { 
        lvaCorretores adapter = new lvaCorretores(getApplicationContext(), R.layout.lst_simples, listaCorretores);
        
        switch(DIALOG_PESQUISA) {

        case 1:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
             builder.setTitle("Corretoras")
             .setAdapter(adapter, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, final int which) {

                         Thread _trd1 = new Thread() {
                             public void run() {
                                 // The field updates are posted to the UI thread.
                                 runOnUiThread(new Runnable() {
                                     public void run() {
                                    	 edtCodCorretorCia.setText(listaCorretores.get(which).getCodigoCorretorCia());
                    	     	 		 edtSusep.setText(listaCorretores.get(which).getCodigoCorretorSUSEP());	
                    	     	 		 edtCorretora.setText(listaCorretores.get(which).getNomeCorretor());
                                     }
                                 });
                             }
                         };
                         _trd1.start();               
                     // Removing the dialog after a choice makes the next showDialog build a new
                     // one from the current list.
                     removeDialog(1);
                 }
             });
             Dialog dialog = builder.create();
             return dialog;
             
        	
        }
        return null;
    }
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);  
        removeDialog(1);
    }
	/**
	 * Shows a cancelable, indeterminate progress dialog and then runs the search off the UI
	 * thread; onPostExecute dismisses the dialog.
	 */
	protected void startBuscasWcf() {
		
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setIndeterminate(true);
		

		
		this.progressDialog.setMessage("Consultando... aguarde");

		this.progressDialog.setCancelable(true);

		this.progressDialog.show();
		
        this.task  = new AutenticarAsyncTask();
        this.task.execute();	}
	
	/**
	 * Runs one broker search. doInBackground calls listaCorretores, which fills the fields itself
	 * when there is a single result, and onPostExecute opens the picker only when exibeLista was
	 * set.
	 */
	public class AutenticarAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... params) {
        try{
   	        // The search runs on this worker thread; dialogs, toasts and fields are updated on
   	        // the UI thread.
   	        // btns holds the button that started the search, so it picks search by name or by
   	        // SUSEP.
   	        listaCorretores(btns);
        } catch (Exception e) {
   	        Log.d("Error: ", e.getMessage());
   		    logger.error(e.getMessage(), e);
   	     }
   	    return null;
        }
       
		protected void onPostExecute(Void result) {
   	        // exibeLista is reset after use, so a stale true cannot reopen the picker on a later
   	        // search.
   	        if ( exibeLista )
      		        	showDialog(DIALOG_PESQUISA);
  	        exibeLista = false;
			progressDialog.dismiss();
		}
    }
	  
	/**
	 * Chooses the search key from the pressed view. The name button sends only the typed name, the
	 * SUSEP button sends only the typed SUSEP code, and the company code is always empty; any
	 * other view sends all three empty. Zero results show a no-records toast, one result fills the
	 * fields directly, and two or more set exibeLista; for example, three brokers returned sets
	 * exibeLista to true.
	 */
	private void listaCorretores(View botao) {
        try{
   	    	ServiceWCF wcf = new ServiceWCF(this);
   	    	listaCorretores = new ArrayList<Corretores>();
   	    	String CodCorretorCia = "";
   	    	String Corretora = "";
   	    	String Susep = "";
   	    	
   	    	if ( botao == btnOkCorretora )
   	    	{
   	    		Corretora = edtCorretora.getText().toString();
   	    		Susep = "";
   	    		CodCorretorCia = "";	
   	    	}
   	    	else
   	    	if ( botao == btnOkSusep )
   	    	{
   	    		Corretora = "";
   	    		Susep = edtSusep.getText().toString();
   	    		CodCorretorCia = "";	
   	    	}
   	    	
   	    	
   	        // NsuSeguradora from the launch extras is sent along with the three text keys.
   	        listaCorretores = wcf.ListarCorretores(CodCorretorCia,NsuSeguradora, Corretora,Susep); 
   	        
   	            exibeLista = false;
   	        	if ( listaCorretores.size() == 0 )
   	        	{
   	        	   runOnUiThread(new Runnable() {
   	        	       public void run() {
   	        	           biblio.mensToast(getResources().getString(R.string.str_alert_no_records),true);
   	        	       }
   	        	   });
   	        	}
   	        	else
   	        		if ( listaCorretores.size() == 1 )
   	        		{
   	        			// The single result is held in a final local so the UI runnable can use
   	        			// it.
   	        			final Corretores corretor = listaCorretores.get(0);
   	        			runOnUiThread(new Runnable() {
   	        				public void run() {
   	        					edtCodCorretorCia.setText(corretor.getCodigoCorretorCia());
   	        					edtSusep.setText(corretor.getCodigoCorretorSUSEP());
   	        					edtCorretora.setText(corretor.getNomeCorretor());
   	        				}
   	        			});
   	        		}
   	        		else
   	        			exibeLista = true;
        } catch (Exception e) {
   	        // On failure an error dialog is shown on the UI thread. exibeLista keeps the false
   	        // value set by the last onPostExecute, so no picker opens.
   	        runOnUiThread(new Runnable() {
   	            public void run() {
   	                biblio.dialogMensagem(DadosCorretora.this,"Não foi possível consultar as corretoras.","");
   	            }
   	        });
   	        Log.d("Error: ", e.getMessage());
   		    logger.error(e.getMessage(), e);
   	     }
	}
	/**
	 * Closes directly when the launch extra finalizar is true; otherwise Biblio shows a
	 * confirmation before the screen is left.
	 */
	@Override
	public void onBackPressed(){
		if ( finalizar )
		{
			finish();
		}
		else
		{
			biblio.dialogConfirmeRetornoLaudo(this);	
		}
	}
}
