/*
 * Lists the collections whose transmission succeeded and reloads that list every 5 seconds while
 * the screen is in the foreground, using a one-thread scheduler that onResume starts and onPause
 * cancels. A tap loads the chosen coleta and its linked records in a background task, packs them
 * into a Bundle, starts the COLETA screen and finishes this one. A long press stores the row's
 * ColetaID, NrColeta, ClienteId and ProdutoId in fields and opens an options dialog. Its handlers
 * read those fields to rename the report number, delete the coleta, queue the photos again or
 * query the parecer técnico over the network.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Parceiro;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.ui.adapter.VistoriasAdapter;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * onCreate uses lstColetaTransmissao as soon as super.onCreate returns, so the layout named here
 * and the view injection must be in place by then.
 */
@ContentView(value = R.layout.lst_simple_coletatransmissao)
public class VistoriasTransmitidasActivity extends RoboActivity {
	private IntentUtils intentUts;
	@InjectView(R.id.lstColetaTransmissao) ListView lstColetaTransmissao;
	/**
	 * Rows now on screen; both click handlers index this list by position, so it is only replaced
	 * together with the adapter in preencheLista.
	 */
	private ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();
	/**
	 * Last load task started by a tap; onItemClick ignores taps until this task reports FINISHED.
	 */
	CarregarColetaAsyncTask taskCarregarColeta;
	/**
	 * A single worker thread runs every periodic pesquisa, so refreshes never overlap; onDestroy
	 * shuts it down, and it takes no new schedules after that.
	 */
	public ScheduledExecutorService scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Handle of the current periodic refresh; each onResume replaces it, so it must be cancelled
	 * in onPause or an older schedule would keep running.
	 */
	private ScheduledFuture<?> updateStatusFuture;
	/**
	 * Shown by onItemClick and dismissed in CarregarColetaAsyncTask.onPostExecute; the two share
	 * this field.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate; the parecer task uses it to create its service and its dialogs.
	 */
	Context context;
	
	/**
	 * Holds the first entry of the two-step rename dialog between button presses; an empty value
	 * means no first entry is pending.
	 */
	private String NroLaudo = "";
	/**
	 * These fields describe the last selected row; the option handlers and background tasks read
	 * them when they run, not when the dialog is built.
	 */
	private int ColetaID = 0;
	private String NrColeta = "";
	private Long NrSolicitacao = 0L;
	private String ClienteId = "";
	private int ProdutoId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("Vistorias transmitidas com sucesso");
		intentUts = new IntentUtils(this);
		context = this;
		
		// Returning true consumes the long press so no ordinary click follows it; any failure
		// while reading the row or the record is only logged and no dialog opens.
		lstColetaTransmissao.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {	 
	    	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos,long id) {
	    		try {
	    			// Pegar o codigo da coleta selecionada
		    		ColetaID = lista.get(pos).getColetaID();
		    		NrColeta = lista.get(pos).getNrColeta();
		    		String[] _cliente = lista.get(pos).getCliente().split("-");
		    		// Keeps only the digits of the text before the first '-', e.g. "A12 - Nome"
		    		// gives "12"; a text with no '-' uses the whole string.
		    		ClienteId =  _cliente[0].replaceAll("\\D+", "");
		    		ProdutoId = lista.get(pos).getProdutoId();
		    		Coleta coleta = (Coleta) new ColetaBusiness(VistoriasTransmitidasActivity.this).GetById("ColetaId = " + ColetaID);
		    		// True only when the record exists and its ColetaIDAllanex is not "0". A missing
		    		// record gives false. A null ColetaIDAllanex on a found record counts as "0".
		    		boolean coletaSemSolicitacao = !(coleta == null || coleta.getColetaIDAllanex() == null || coleta.getColetaIDAllanex().equals("0"));
		    		mostrarDialogoOpcoesLaudo(VistoriasTransmitidasActivity.this, lista.get(pos).getSeguimento(), coletaSemSolicitacao);
	    		} catch (Exception e) {
	    			Log.d("Error: ", e.getMessage());
				}
				return true;
			}
		});
		
		lstColetaTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// A tap while a collection is still loading is ignored.
				if (taskCarregarColeta != null && taskCarregarColeta.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
				// Only ColetaID is taken from the tapped row; the other selection fields keep the
				// values of the last long press.
				ColetaID = lista.get(pos).getColetaID();				
				
				progressDialog = new ProgressDialog(VistoriasTransmitidasActivity.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(getString(R.string.info_loading_please_wait));
				// Cancelable so the user can close the spinner, but the load task keeps running
				// and can still open the next screen.
				progressDialog.setCancelable(true);
				progressDialog.show();
	
				// A fresh AsyncTask is created for each tap because an AsyncTask instance can be
				// executed only once.
				taskCarregarColeta = new CarregarColetaAsyncTask();
				taskCarregarColeta.execute(ColetaID);				

				
			}
		});

	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		//Intervalo e unidade de tempo da pesquisa periódica
		StartUpdateStatus(getApplicationContext(), 5, TimeUnit.SECONDS);
	}
	
	@Override
	public void onBackPressed() {
		// Back is handed to IntentUtils.sair instead of the default finish.
		intentUts.sair();
    }

	protected void onPause() {
		super.onPause();
		// Null before the first onResume; cancel(false) lets a refresh that is already running
		// finish.
		if (updateStatusFuture != null)
			updateStatusFuture.cancel(false);
	}

	protected void onDestroy() {
		super.onDestroy();
		
		// Stops future runs of the scheduler; a task already in progress is allowed to complete.
		scheduleTaskExecutor.shutdown();
	}
	
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		try {
			// Only menu item id 0 opens the rename dialog; every item still reaches the default
			// handling below.
			if (item.getItemId() == 0) {
				dialogNroLaudo();
			}
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Two-step rename: the first press of the button stores the typed number and clears the field,
	 * the second press must repeat it exactly. A match of length 10 or 12 is written to tblColeta
	 * for ColetaID and the list reloads; a mismatch or a wrong length resets to the first step.
	 */
	private void dialogNroLaudo(){
		try {
			
			AlertDialog.Builder alerta = new AlertDialog.Builder(this);
			View v = LayoutInflater.from(this).inflate(R.layout.dialog_nro_laudo_confirmacao, null);	
			EditText edtNroLaudo = (EditText)v.findViewById(R.id.txtNroLaudo);
			final Button btnAlterar = (Button)v.findViewById(R.id.btnAlterar);
			final TextView txtErro = (TextView)v.findViewById(R.id.txtErro);
			// One-element array lets the click listener, created before the dialog exists, reach
			// the dialog that alerta.show returns later.
			final AlertDialog[] dialogo = new AlertDialog[1];
						
			btnAlterar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {					
				 	try{
						
						// First step; an empty entry leaves NroLaudo empty, so the next press is
						// the first step again.
						if ((NroLaudo.length() == 0) || StringUtils.comparaString(NroLaudo,"")){
							NroLaudo = edtNroLaudo.getText().toString();	
							txtErro.setText("Re-Digite o número do laudo.");	
							edtNroLaudo.setText("");	
							btnAlterar.setText(getResources().getString(R.string.action_confirmar));
						} else {
							if (!StringUtils.comparaString(NroLaudo,edtNroLaudo.getText().toString())){												
								txtErro.setText("Confirmação incorreta...");
								NroLaudo = "";
								edtNroLaudo.setText("");	
								btnAlterar.setText("Alterar");
							} else if (NroLaudo.length() == 10 || NroLaudo.length() == 12){
								// Single quotes are doubled so a quote typed in the number stays
								// inside the SQL string literal.
								new ColetaBusiness(getBaseContext()).execSqlFree("UPDATE tblColeta SET NrColeta='" + NroLaudo.replace("'", "''") + "' WHERE ColetaID=" + ColetaID);				
								pesquisa("");
								NroLaudo = "";
								txtErro.setText("Número do laudo alterado com sucesso!");
								btnAlterar.setText("Alterar");
								// Only this success path closes the dialog; the other branches
								// keep it open for another try.
								dialogo[0].dismiss();
							} else {
								txtErro.setText("Número do laudo deve ser 10 ou 12 digitos!");
								edtNroLaudo.setText("");	
								btnAlterar.setText("Alterar");
								NroLaudo = "";
							}		
							
						}
					
					} catch (Exception e){
						// Any failure resets to the first step so the next press starts over.
						txtErro.setText("Erro ao alterar o número do laudo.");
						NroLaudo = "";
						btnAlterar.setText("Alterar");
					}
				}
			});
						
			// The dialog opens only when no first entry is pending. Fechar, back or an outside
			// tap clears the pending entry so the next opening starts from the first step.
			if ((NroLaudo.length() == 0) || StringUtils.comparaString(NroLaudo,"")){
				alerta.setTitle("Digite o Nro. do Laudo:");
				alerta.setView(v);
				alerta.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface arg0) {
						NroLaudo = "";
					}
				});
				alerta.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						NroLaudo = "";						
					}
				});
				dialogo[0] = alerta.show();
			}
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}
	
	/**
	 * Runs the query on the calling thread, which is the scheduler thread for periodic refreshes
	 * and the UI thread after a rename or a resend; only the adapter swap is moved to the UI
	 * thread.
	 */
	public void pesquisa(String filtro) {
		// The list is loaded here and assigned on the UI thread together with the adapter swap,
		// so the click handlers index the list that is displayed.
		ArrayList<ColetaTransmissao> nova = (ArrayList<ColetaTransmissao>) new ColetaTransmissaoBusiness(VistoriasTransmitidasActivity.this).GetListVistoriasTransmitidasComSucesso();
		preencheLista(nova);
	}
	
	private void preencheLista(final ArrayList<ColetaTransmissao> list){
		try {
			runOnUiThread( new Runnable()
			{
			    @Override
			    public void run()
			    {
					int index;
					try {
						// Keeps the first visible row so the scroll position survives the adapter
						// swap that happens every 5 seconds.
						index = lstColetaTransmissao.getFirstVisiblePosition();
					} catch (Exception e) {
						index = lstColetaTransmissao.getFirstVisiblePosition();
					}

					VistoriasAdapter adapter = new VistoriasAdapter(
							getApplicationContext(),
							R.layout.lst_simple_coletatransmissao,
							list);
					
					lista = list;
					lstColetaTransmissao.setAdapter(adapter);
					lstColetaTransmissao.setSelection(index);								
			    } 
			});
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}
	
	/**
	 * Deletes the coleta in ColetaID only when Sim is chosen; the list is not reloaded here and
	 * changes at the next pesquisa.
	 */
	public void dialogConfirme(String titulo){
		try {
			new AlertDialog.Builder(this).setTitle(titulo)
	        .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface arg0, int arg1) {
	                	   new ColetaBusiness(VistoriasTransmitidasActivity.this).deletaVistoria(ColetaID);
	                   }
	               })
			.setNegativeButton("Não", null)
			.create().show();
		} catch (Exception e) {
			String error = e.getMessage();
		}
	}
	
	/**
	 * Marks the list not clickable during the load and restores it afterwards; onItemClick also
	 * checks this task's status before starting another.
	 */
	public class CarregarColetaAsyncTask extends AsyncTask<Integer, Integer, Void> {
		String recebida;
		@Override
		protected void onPreExecute() {
			lstColetaTransmissao.setClickable(false);
		}

		@Override
		protected Void doInBackground(Integer... params) {
			CarregarColeta(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void avoid) {
			// Dismisses the spinner shown by onItemClick, also when CarregarColeta failed and
			// showed its toast.
			progressDialog.dismiss();
			lstColetaTransmissao.setClickable(true);
		}
	}
	
	/**
	 * This runs in the background task. ClienteID and NsuSeguradora come from the client when
	 * Seguimento is 0, otherwise from the partner. If the coleta, solicitante, client or partner
	 * is missing, the screen is not opened and the user is told.
	 */
	private void CarregarColeta(int CodColeta){
		Coleta coleta = null;
		String Produto = "";
		Integer ProdutoID = 0;
		Integer EmpresaID = 0;
		String NrColeta = "";
		Integer ClienteID = 0;
		Integer UniAllanex = 1;
		Integer NsuSeguradora = 0;
		Integer Seguimento = 0;
		String NrSolicitacao = "";
		String DtaMarcacao = "";
		int ColetaIDAllanex = 0;
		try {
			// If GetById gives null, the next getter throws and the outer catch shows the toast,
			// so no screen is opened.
			coleta = (Coleta) new ColetaBusiness(this).GetById("ColetaID=" + CodColeta);		
			
			ProdutoID = coleta.getProdutoID();
			EmpresaID = coleta.getEmpresaID();
			NrColeta = coleta.getNrColeta();
			Seguimento = coleta.getSeguimento();
			// A null ColetaIDAllanex is treated as "0".
			ColetaIDAllanex = Integer.parseInt((coleta.getColetaIDAllanex() != null ? coleta.getColetaIDAllanex() : "0"));
			ClienteID = coleta.getSeguimento() == 0 ? coleta.getClienteID() : coleta.getParceiroId();
			ColetaSolicitante solicitante = (ColetaSolicitante) new ColetaSolicitanteBusiness(this).GetById("ColetaID=" + CodColeta);			
		
			NrSolicitacao = solicitante.getNrSolicitacao();
			// A blank or "0" solicitation number skips the scheduling lookup; any failure in that
			// lookup leaves DtaMarcacao empty instead of stopping the load.
			try {			
				if(StringUtils.comparaString(NrSolicitacao, "") || StringUtils.comparaString(NrSolicitacao, "0"))
					DtaMarcacao = "";
				else {
					MarcacaoVP marcacaoVP = (MarcacaoVP) new MarcacaoVPBusiness(this).GetById("NrSolicitacao='"+NrSolicitacao+"'");
					DtaMarcacao = marcacaoVP.getDatadesejada();
				}
			} catch (Exception e) {
				DtaMarcacao = "";
			}

			// If the product or company is not found, Produto stays "" and UniAllanex stays 1.
			try {
				Produto produto = (Produto) new ProdutoBusiness(this).GetById("ProdutoID=" + coleta.getProdutoID());
				// E.g. product id 5 named Auto gives "5-Auto".
				Produto = produto.getProdutoId() + "-" + produto.getNome();
			
				// The company is found by NsuEmpresa using the coleta's EmpresaID; if the product
				// lookup throws first, this lookup is skipped and both values keep their defaults.
				Empresa empresa = (Empresa) new EmpresaBusiness(this).GetById("NsuEmpresa=" + coleta.getEmpresaID());
				UniAllanex = empresa.getEmpresaId();
			}
			catch (Exception e) {
			}

			if (coleta.getSeguimento() == 0) {
				Cliente cliente = (Cliente) new ClienteBusiness(this).GetById("ClienteID=" + coleta.getClienteID());
				NsuSeguradora = cliente.getNsuSeguradora();														
			}	else {
				Parceiro parceiro = (Parceiro) new ParceiroBusiness(this).GetById("ParceiroId=" + coleta.getParceiroId());				
				// For a partner coleta the partner id itself is sent as NsuSeguradora, and
				// NrColeta is also stored in the static DadosGeraisActivity.NrColetaVarejo.
				NsuSeguradora = parceiro.getParceiroId();														
				DadosGeraisActivity.NrColetaVarejo = NrColeta;
			}
					
			Bundle bundle = new Bundle();		
			bundle.putInt("ClienteId",  ClienteID);
			bundle.putInt("ProdutoId",  ProdutoID);		
			bundle.putString("NrSolicitacao",  NrSolicitacao);
			bundle.putString("Produto",  Produto);
			bundle.putInt("UniAllanex",  UniAllanex);
			bundle.putInt("NsuSeguradora",  NsuSeguradora);
			bundle.putString("DtaMarcacao",  DtaMarcacao);
			bundle.putString("NrColeta",  NrColeta);	
			bundle.putInt("ColetaID",  CodColeta);	
			bundle.putInt("Seguimento",  Seguimento);	
			// TransmitidaSucesso is always true from this screen, since it lists only successful
			// transmissions.
			bundle.putBoolean("TransmitidaSucesso",  true);
			bundle.putInt("ColetaIDAllanex",  ColetaIDAllanex);
			
			// Any nonzero value maps to true.
			if (coleta.getColetaSemSolicitacao() == 0)
				bundle.putBoolean("ColetaSemSolicitacao",  false);
			else
				bundle.putBoolean("ColetaSemSolicitacao",  true);
			
			// The target screen is resolved by the action COLETA; finish removes this list, so
			// back from the next screen does not return here.
			Intent it = new Intent("COLETA");
			it.putExtras(bundle);			
			startActivity(it);
			finish();
		
		} catch (Exception e) {
			// This method runs in doInBackground, so the toast is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toasty.exibir(VistoriasTransmitidasActivity.this, "Não foi possível carregar a coleta.", Toast.LENGTH_SHORT);
				}
			});
			Log.d("Error: ", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Schedules pesquisa at a fixed rate with no initial delay, e.g. 5 and SECONDS run it at 0, 5,
	 * 10 seconds and so on. The catch keeps the schedule alive, because an exception escaping a
	 * scheduleAtFixedRate task stops all later runs.
	 */
	public void StartUpdateStatus(Context context, final int deplay, final TimeUnit time) {		
		updateStatusFuture = scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
			public void run() {
				try {
					pesquisa("");
					Log.d("Status: ", "Pesquisando...");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 0, deplay, time);	

	}
	
	//Create the Dialog here
	public void mostrarDialogoOpcoesLaudo(Context ctx, String seguimento, boolean coletaSemSolicitacao) {
		
		final Resources res = getResources();
		
		AlertDialog.Builder builder= new AlertDialog.Builder(ctx);
		builder.setTitle(res.getString(R.string.str_titulo_opcoes_do_laudo));
		
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ctx, android.R.layout.select_dialog_item);
		// Rename is offered only for the Atacado segment when coletaSemSolicitacao is false;
		// delete and resend are always offered.
		if (seguimento.equals("Atacado") && !coletaSemSolicitacao) {
			arrayAdapter.add(res.getString(R.string.str_item_renomear_numero_laudo));
		}		
		arrayAdapter.add(res.getString(R.string.str_item_excluir_laudo));
		arrayAdapter.add(res.getString(R.string.str_item_reenviar_fotos));
		// Para o cliente 858 ou o produto 33, mostrar a opção de ver o parecer técnico
		if(this.ClienteId.equals("858") || ProdutoId == 33) {
			arrayAdapter.add(res.getString(R.string.str_label_parecer_tecnico));
		}
				
		builder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is matched by its text, not its position, because the number
                        // of entries varies.
                        String strName = arrayAdapter.getItem(which);                       
                        if (strName.equals(res.getString(R.string.str_item_renomear_numero_laudo))) {
                    		dialogNroLaudo();
                        } else if (strName.equals(res.getString(R.string.str_item_excluir_laudo))) {
                        	dialogConfirme("Deseja realmente EXCLUIR este laudo?");
                        } else if (strName.equals(res.getString(R.string.str_item_reenviar_fotos))) {
                        	try {
                        		Coleta coleta = (Coleta)new ColetaBusiness(VistoriasTransmitidasActivity.this).GetById("ColetaID="+ColetaID);
                        		ColetaTransmissaoBusiness businessColetaTransm = new ColetaTransmissaoBusiness(VistoriasTransmitidasActivity.this);
                        		ColetaTransmissao coletaTrans = (ColetaTransmissao)businessColetaTransm.GetById("ColetaID="+ColetaID);
                        		
                        		String dataCorte = "2023-12-11";
								// A comprovante is created only when verificaDataCorte returns
								// false for the coleta's DataRealizacao against the fixed cutoff.
								if (!DateUtils.verificaDataCorte(coleta.getDataRealizacao(), dataCorte)) {
									ServiceWCF serviceMensagem = new ServiceWCF(VistoriasTransmitidasActivity.this);
									serviceMensagem.createComprovante(ColetaID, ProdutoId, coletaTrans.getNrSolicitacao(), true);	                        		
                        		}                        		

                        		// Marks every photo of this coleta as pending transmission again.
                        		new FotosBusiness(VistoriasTransmitidasActivity.this).execSqlFree("UPDATE tblFotos Set Transmitida='"+br.com.allanex.smartapp.entities.Status.PendenteTransmissao+"' where ColetaID="+ColetaID);
                        		
                        		// Resets the transmission record to one attempt and the waiting
                        		// status; the update touches only this coleta's rows with
                        		// TipoTransmissao 'L'.
                        		coletaTrans.setTentativas(1);
                        		coletaTrans.setStatus(br.com.allanex.smartapp.entities.Status.COLETA_AGUARDANDO);
                        		businessColetaTransm.Update(coletaTrans, "ColetaID" + "=" + ColetaID + " AND TipoTransmissao='L'");			
                        		
                                pesquisa("");
                        	} catch(Exception ex) {
                        		// One toast covers a failure at any step; steps already done
                        		// before the failure are not undone.
                        		Toasty.exibir(VistoriasTransmitidasActivity.this, "Ocorreu um erro ao reenviar as fotos", Toast.LENGTH_SHORT);
                        	}
                        } else if(strName.equals(res.getString(R.string.str_label_parecer_tecnico))) {
                        	
                        	// The network task starts only when the device is online; otherwise
                        	// just a toast is shown.
                        	if (Connectivity.isOnline(getBaseContext())) {
                        		//get only numbers in coleta				
								String imageFolderNumber = NrColeta.replaceAll("\\D+","");
								
								// The folder number is NrColeta with only its digits kept, e.g.
								// "AB-12/34" gives "1234".
								AsyncConsultarParecerTecnico task = new AsyncConsultarParecerTecnico();
								task.execute(imageFolderNumber);
							}else{
								Toasty.exibir(VistoriasTransmitidasActivity.this, "É necessário conexão com a internet ver o Parecer TÉCNICO. Por favor, verifique sua conexão.", Toast.LENGTH_SHORT);
							}
                        	
                        }
                    }

                });
		builder.show();		
	}
	
	/**
	 * Queries the service off the UI thread with the long-pressed ClienteId and ProdutoId and the
	 * digits-only coleta number, then shows the answer or an error in a dialog that can only be
	 * closed with OK.
	 */
	private class AsyncConsultarParecerTecnico extends AsyncTask <String, Void, JSONObject>{

		String nrColeta;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			nrColeta = params[0];
			ServiceWCF service = new ServiceWCF(context);
			// ClienteId and ProdutoId are read when the task runs, so a new long press before that
			// changes them.
			return service.ConsultarParecerTecnico(ClienteId, ProdutoId, nrColeta);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			// A null result shows the error dialog; a result missing ParecerTecnicoID or Descricao
			// throws JSONException, which is only printed and shows no dialog.
			if(result != null){
				try {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle(getString(R.string.str_label_parecer_tecnico));
					// E.g. nrColeta "1234", ParecerTecnicoID 7 and Descricao "Ok" show "Laudo:
					// 1234" and then "Parecer: 7 - Ok".
					builder.setMessage("Laudo: " + this.nrColeta + "\nParecer: "+ result.getString("ParecerTecnicoID") + " - " + result.getString("Descricao"))
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.str_label_parecer_tecnico));
				builder.setMessage("Ocorreu um erro ao buscar Parecer TÉCNICO")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	}
}
