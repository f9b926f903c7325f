/*
 * Activity that lists scheduled requests matching search criteria passed as intent extras. Each
 * onResume builds a MarcacaoVP from those extras and starts CarregarColetaAsyncTask. The task
 * shows a progress dialog, calls ServiceWCF.BuscarAgendamentos off the UI thread and then fills
 * the list. A tap on a row launches the "SOLICITACAOAGENDADA" intent for that row's request
 * number, looking it up in the field lista, which the task replaces.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.ui.adapter.SolicitacoesAgendadasAdapter;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_edit_text_busca_sol)
public class ListaBuscaSolicitacoes  extends RoboActivity {

	@InjectView(R.id.txtData) TextView txtData;
	@InjectView(R.id.lstMenuPrincipal)ListView lstMenuPrincipal;
	/**
	 * Starts empty and is replaced only by a non-empty result; the click listener indexes it by
	 * the clicked position.
	 */
	private ArrayList<MarcacaoVP> lista=new ArrayList<MarcacaoVP>();
	private Handler handler=new Handler();
	private IntentUtils intentUts;
	/**
	 * Shared by the task, which shows and dismisses it, and onDestroy.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitle(getResources().getString(R.string.infSolicitacoesAgendadas));
		this.intentUts= new IntentUtils(this);
		
		try {
			
			preparaTela();
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
		   lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  		    	
		        public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				   
		          	try {
			          		Bundle params=new Bundle();
			          		Intent i=new Intent("SOLICITACAOAGENDADA");
			          		// The clicked position indexes lista because the adapter is built from
			          		// the same list; busca_solicitacao true is passed along with the
			          		// request number.
			          		params.putString("NrSolicitacao", String.valueOf(lista.get(position).getNrSolicitacao()));
			          		params.putBoolean("busca_solicitacao", true);
			          		intentUts.invocarPassandoBundle(i,params);
					 	
					  
					 	} catch (Exception e) {
							Log.d("Error: ", e.getMessage());						
					 	}
		        }
			});

		
	}

	protected void onResume() {
		super.onResume();

		Bundle extras =getIntent().getExtras();
		MarcacaoVP marcacao=new MarcacaoVP();
		
		marcacao.setChassi(extras.getString("Chassi"));
		marcacao.setCpfCgcProponente(extras.getString("CpfCgcProponente"));
		// An empty NrSolicitacao becomes 0; otherwise it must parse as a long, e.g. "123" becomes
		// 123.
		if(extras.getString("NrSolicitacao").length()>0){
		  marcacao.setNrSolicitacao(Long.parseLong(extras.getString("NrSolicitacao")));
		}else{
		  marcacao.setNrSolicitacao(0);
		}
		marcacao.setNrVistoriaNaSeguradora(extras.getString("NrVistoriaNaSeguradora"));
	    marcacao.setPlaca(extras.getString("Placa"));
		
	    // A new search starts on every resume, so the list is refreshed after returning from
	    // another screen.
	    new CarregarColetaAsyncTask().execute(marcacao);
		
	}
	
	private void preparaTela() {
		txtData.setVisibility(View.GONE);
	}
	
	public void onBackPressed() {		
		// Back is delegated to IntentUtils.sair instead of the default finish.
		intentUts.sair();
	}

	
	private void preencheLista(ArrayList<MarcacaoVP> lista) {
		try {
			
			SolicitacoesAgendadasAdapter adapter = new SolicitacoesAgendadasAdapter(getApplicationContext(), R.layout.activity_lista_menu, lista,this);
			int index = 0;
			
			try {
				// The first visible row is read before the adapter is swapped and restored
				// afterwards, e.g. with row 5 at the top, the refreshed list reopens at row 5.
				index = lstMenuPrincipal.getFirstVisiblePosition();
			} catch (Exception e) {
				index = lstMenuPrincipal.getFirstVisiblePosition();
			}
			
			lstMenuPrincipal.setAdapter(adapter);
			lstMenuPrincipal.setSelection(index);
			
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
		

	}
	


	
	@Override
	protected void onDestroy() {
		// Dismisses a dialog still open when the activity is destroyed during a search.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}
	
      public class CarregarColetaAsyncTask extends AsyncTask<MarcacaoVP,Integer,ArrayList<MarcacaoVP>> {
			
			protected void onPreExecute () {
				// Indeterminate and not cancelable (last two arguments), so it stays up until
				// onPostExecute or onDestroy dismisses it.
				pd = ProgressDialog.show(ListaBuscaSolicitacoes.this, getResources()
						.getString(R.string.str_titulo_buscando_agendamentos),
						getResources().getString(R.string.info_loading_please_wait), true,			
						false);			
			}
			
			@Override			
			protected ArrayList<MarcacaoVP> doInBackground(MarcacaoVP ... marcacao) {			
				
				MarcacaoVP m=marcacao[0];
				ServiceWCF wcf= new ServiceWCF(ListaBuscaSolicitacoes.this);
				
				// The result is assigned to the field lista in onPostExecute, on the UI thread
				// where preencheLista and the click listener read it.
				return wcf.BuscarAgendamentos(m, true);
			}
			
			@Override			
			protected void onPostExecute (ArrayList<MarcacaoVP> lista){								
					
				// An empty result keeps the previous list and adapter and only shows a toast.
				if(!lista.isEmpty()){
					ListaBuscaSolicitacoes.this.lista=lista;
					preencheLista(ListaBuscaSolicitacoes.this.lista);
			   }else{
				   Toasty.exibir(ListaBuscaSolicitacoes.this, getResources().getString(R.string.infSolicAgendadas15), Toast.LENGTH_LONG);
			   }
			   
			   // Reached in both branches, so the dialog closes whether or not results arrived.
			   if(pd!=null && pd.isShowing()){
				  pd.dismiss();
	 		  }
	
			}
			
	}

	
	
	
}
