package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.RetornoConsultaLaudoFast;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.CidadeAdapter;
import br.com.allanex.smartapp.ui.adapter.DecodificadorChassiAdapter;
import br.com.allanex.smartapp.ui.adapter.VeiculosAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.LogsUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Vehicle-data screen logic: plate checks, model and city lookups, Laudo Fast queries and
 * chassis decoding.
 */
@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {
	
	@InjectView(R.id.btnConfirmaCampos) Button btnConfirmaCampos;
	@InjectView(R.id.btnConfirmarPlaca) Button btnConfirmarPlaca;
	@InjectView(R.id.edtVeicPlaca) EditText edtVeicPlaca;
	@InjectView(R.id.btnIt) Button btnOkITOutros2; // IT Avarias/Danos
	@InjectView(R.id.btnOkITAvaItem) Button btnOkITOutros1; // IT Acessórios
	@InjectView(R.id.edtVeicFabricante)EditText edtVeicFabricante;
	@InjectView(R.id.edtVeicModelo)EditText edtVeicModelo;
	@InjectView(R.id.spiVeicMotorMotivo)Spinner spiVeicMotorMotivo;
	@InjectView(R.id.edtVeicCRLVCidade)EditText edtVeicCRLVCidade;	
	@InjectView(R.id.edtVeicCodigo)EditText edtVeicCodigo;	// Código do veículo
	private Biblio biblio;
	private ArrayList<Motivo> listaMotivos = new ArrayList<Motivo>();
	private ArrayList<String> listaCidades = new ArrayList<String>();
	private ArrayList<Decodificador> listaDecodificador = new ArrayList<Decodificador>();

	ArrayList<Veiculos> listaVeiculos;	
    String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Handler mHandler;
	private ProgressDialog progressDialog;
	private Toasty toasty;
	Integer ClienteId,ProdutoId,UniAllanex;
	String NrColeta, NrSolicitacao;
    private boolean isUpdate;
    public int ColetaID;
    RetornoConsultaLaudoFast retornoConsultaLaudoFAst;
    private boolean exibeLista;
    public static String StatusDecodificador = "";
    private boolean consultaplaca;
	
	/**
	 * Validates the plate typed in edtVeicPlaca and shows the alert tied to that field when it
	 * fails. An empty plate is skipped.
	 */
	protected void verificaPlaca(){
		   String placaServico = edtVeicPlaca.getText().toString().toUpperCase().replace(" ","");
			String placa = edtVeicPlaca.getText().toString().toUpperCase();
			String msg = "";
			msg = "A placa ("+placa+") é inválida. Verifique-a e tente novamente.";
			if(placa.length()!=0){
				// Mercosul plates must be six letters or digits followed by one digit. Older
				// plates must be three letters followed by four digits. A non-empty result from
				// validaCampoExpressao is treated as a mismatch.
				if (biblio.verificaPlacaMercosul(placa)) {
					
						if(biblio.validaCampoExpressao(placa, "[A-Za-z0-9]{6,6}\\d{1,1}").length()>0){
							biblio.mensAlertaValidacaoInteracao(msg,edtVeicPlaca);
						}
					
				}else {
						if(biblio.validaCampoExpressao(placa, "[a-zA-Z]{3,3}\\d{4,4}").length()>0){
							biblio.mensAlertaValidacaoInteracao(msg,edtVeicPlaca);
						}
				}
			}
	}
	/**
	 * Builds and shows a validation dialog. Closing it returns to the "DadosVeiculo" tab and puts
	 * the keyboard and focus on the given control.
	 */
	protected AlertDialog.Builder onCreateDialog(String mensagem,final TextView control) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Validação:");
		builder.setMessage(mensagem);
		builder.setPositiveButton("Fechar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The tab switch and focus are posted to mHandler instead of run inside
						// onClick, so they happen after the click returns.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								ColetaActivity.tabhost.setCurrentTabByTag("DadosVeiculo");
								InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
								mgr.showSoftInput(control,InputMethodManager.SHOW_FORCED);
								control.requestFocus();
							}
						});
					}
				});
		builder.show();
		return builder;
	}

	/**
	 * Checks only when the client has the "DadosVeiculo" module for this product. Completeness is
	 * a count match between the client's group 9 ITs and this coleta's group 9 ITs. With update
	 * set, only the button colour changes and no message is returned. Without it, a mismatch adds
	 * a message.
	 */
	public List<String> verificaITsAcessorios(Activity activity, boolean update)
	{		
		List<String> mensagens = new ArrayList<String>();
		ClienteBusiness clienteBusiness = new ClienteBusiness(activity);
		// Validar ITs do cliente
		ArrayList<?> listaClienteITsAcessorios = new ArrayList<Object>();
		listaClienteITsAcessorios = (ArrayList<?>) clienteBusiness.GetClienteProdutoModulo(this.ClienteId, this.ProdutoId, "DadosVeiculo");

		if(listaClienteITsAcessorios.size() > 0){
			InformacaoTecnicaClienteBusiness iTClienteBusiness = new InformacaoTecnicaClienteBusiness(activity);
			ColetaInformacaoTecnicaBusiness coletaITBusiness = new ColetaInformacaoTecnicaBusiness(activity);

			ArrayList<?> listaClienteITsGrupoId = new ArrayList<Object>();
			ArrayList<?> listaColetaITsGrupoId = new ArrayList<Object>();

			listaClienteITsGrupoId = (ArrayList<?>) iTClienteBusiness.GetInformacoesTecnicas(this.ClienteId, new int[]{9});
			listaColetaITsGrupoId = (ArrayList<?>) coletaITBusiness.GetList("ColetaID=" + this.ColetaID + 
                    			    " AND Informacaotecnicagrupoid=9", "");
			
			// Only the sizes are compared, not which ITs are filled. For example, 3 required and 3
			// saved counts as complete.
			if(listaClienteITsGrupoId.size() == listaColetaITsGrupoId.size()){
				//Cor verde -> mostrar OK
				if(update)
					btnOkITOutros1.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItOk)));
			}
			else{
				//Cor vermelha - > mostrar falta
				if(update)
					btnOkITOutros1.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItNotOk)));
				else
					//Não atualizando, mostrar toast com mensagem de IT(s) não preenchida(s)
					mensagens.add("IT de acessórios deve deve ser preenchida");
			}
		}
		return mensagens;
	}
	
	/**
	 * Same rule as verificaITsAcessorios, but it covers groups 10 and 11 together and colours
	 * btnOkITOutros2.
	 */
	public List<String> verificaITsAvarias(Activity activity, boolean update)
	{
		List<String> mensagens = new ArrayList<String>();
		ClienteBusiness clienteBusiness = new ClienteBusiness(activity);
		// Validar ITs do cliente
		ArrayList<?> listaClienteITsAvarias = new ArrayList<Object>();
		listaClienteITsAvarias = (ArrayList<?>) clienteBusiness.GetClienteProdutoModulo(this.ClienteId, this.ProdutoId, "DadosVeiculo");

		if(listaClienteITsAvarias.size() > 0){
			InformacaoTecnicaClienteBusiness iTClienteBusiness = new InformacaoTecnicaClienteBusiness(activity);
			ColetaInformacaoTecnicaBusiness coletaITBusiness = new ColetaInformacaoTecnicaBusiness(activity);

			ArrayList<?> listaClienteITsGrupoId = new ArrayList<Object>();
			ArrayList<?> listaColetaITsGrupoId = new ArrayList<Object>();

			listaClienteITsGrupoId = (ArrayList<?>) iTClienteBusiness.GetInformacoesTecnicas(this.ClienteId, new int[]{10,11});
			listaColetaITsGrupoId = (ArrayList<?>) coletaITBusiness.GetList("ColetaID=" + this.ColetaID + 
                    			    " AND (Informacaotecnicagrupoid= 10 OR Informacaotecnicagrupoid= 11)", "");
			
			if(listaClienteITsGrupoId.size() == listaColetaITsGrupoId.size()){
				//Cor verde -> mostrar OK
				if(update)
					btnOkITOutros2.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItOk)));
			}
			else{
				//Cor vermelha - > mostrar falta
				if(update)
					btnOkITOutros2.setBackgroundColor(Color.parseColor(activity.getString(R.string.cor_BotaoItNotOk)));
				else
					//Não atualizando, mostrar toast com mensagem de IT(s) não preenchida(s)
					mensagens.add("IT de Avarias deve ser preenchida");
			}
		}
		return mensagens;
	}	
    
	/**
	 * Lists vehicle models matching every space-separated word of the search text, sorted by
	 * MODELO. If nothing matches, no dialog is shown.
	 */
	public void pesquisarModeloVeiculo(String pesquisa, final String placa, final String chassi) {
		
		
		try {			
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.show();
			
			String[] names;
			// Splits on single spaces, so a double space produces an empty search word.
			names = pesquisa.split(" ");
			
			VeiculosBusiness veiculoBusiness = new VeiculosBusiness(this,"tblVeiculo.db", "TBLVEICULO");
			
			// Prévia or financeira products, and ProdutoId 3, use the decoder-backed query
			// narrowed by plate and chassi. All other products search by the words alone.
			if ((!Biblio.isPreviaOuFinanceira(ProdutoId) && ProdutoId != 3))
				listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetList("MODELO ASC",names);	
			else{
				listaVeiculos = (ArrayList<Veiculos>) veiculoBusiness.GetListDecodificador("MODELO ASC",names,placa,chassi);
			}
			progressDialog.dismiss();
			if(listaVeiculos.size()>0){
				exibirDialogoListaVeiculos(listaVeiculos);
			}
		} catch (Exception e) {
			String erro= e.getMessage();
			LogsUtils log = new LogsUtils(this);
			// Errors are only logged against the coleta and plate, with a dd/MM/yy date and an
			// HH:mm:ss time.
			log.registrar(ColetaID,placa,"Validar Modelo do Veículo: "+erro+"','"+DateUtils.retornaDataAtualString("dd/MM/yy")+" "
					+DateUtils.getDateTimeByFormat("HH:mm:ss"));
		}
	}
	
	/**
	 * Shows the model list. Picking an entry fills model, manufacturer and vehicle code, and sets
	 * the engine-reason spinner.
	 */
	public void exibirDialogoListaVeiculos(final ArrayList<Veiculos> lista){
		final VeiculosAdapter adaptador = new VeiculosAdapter(getApplicationContext(),R.layout.activity_lista_veiculos, lista,mSections);
		final Context context = this;
        
//      utilização do objeto Builder para construção do AlertDialog
        AlertDialog.Builder alertaLista = new AlertDialog.Builder(this);
//      dando título ao nosso Dialog
        alertaLista.setTitle(getResources().getString(R.string.infDadosDoVeiculo54))
//        setando o adapter em nossa lista
        .setAdapter(adaptador, new DialogInterface.OnClickListener() {
        	@Override
			public void onClick(DialogInterface dialog, final int which) {
				new Thread() {
					public void run() {
						// Every view change here goes through runOnUiThread, because views may
						// only be touched on the UI thread.
						DadosVeiculosActivity.this.runOnUiThread(new Runnable() {
							public void run() {
						Veiculos selecao = (Veiculos) lista.get(which);
						edtVeicModelo.setText(selecao.getModelo());
						edtVeicFabricante.setText(selecao.getFabricante());
						edtVeicCodigo.setText(String.valueOf(selecao.getVeiculoId()));
						if(selecao.getNrMotorObstruido().intValue()==1){
							// Motor obstruído: seleciona o motivo de índice 4 e bloqueia a escolha
							if (listaMotivos.size()>=4) {
								spiVeicMotorMotivo.setSelection(4);
								spiVeicMotorMotivo.setEnabled(false);
							} else {
								// The reasons are not loaded yet. They are read sorted by
								// Descricao and bound to the spinner before index 4 is applied.
								MotivoBusiness motivoBusiness = new MotivoBusiness(context);	
				  	        	listaMotivos = (ArrayList<Motivo>) motivoBusiness.GetList("","Descricao");
				  	        	if(listaMotivos.size()>0){
									ArrayAdapter<Motivo> motivoAdapter = new ArrayAdapter<Motivo>(context, android.R.layout.simple_spinner_item, listaMotivos);        	
									motivoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spiVeicMotorMotivo.setAdapter(motivoAdapter);
					  	        	if (listaMotivos.size()>=4) {
										spiVeicMotorMotivo.setSelection(4);
										spiVeicMotorMotivo.setEnabled(false);
									} else {
										Toast.makeText(context, getString(R.string.info_nao_foi_possivel_carregar_motivos), Toast.LENGTH_LONG).show();
									}
								}
								else{
									Toast.makeText(context, getString(R.string.info_nao_foi_possivel_carregar_motivos), Toast.LENGTH_LONG).show();
								}
							}
						}else{
							// If the engine is not obstructed, the spinner goes back to the first
							// reason and is unlocked, undoing an earlier obstructed pick.
							spiVeicMotorMotivo.setSelection(0);
							spiVeicMotorMotivo.setEnabled(true);
						}
							}
						});
					}
				}.start();
			}				
        });
        alertaLista.show();
	}
	
	
	/**
	 * Asks the service which CRLV cities match the plate. With one city the field is filled
	 * directly, with several a picker is shown, and with none a "no records" toast appears.
	 */
	public void buscarCidade(String placa, final String coletaId){
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();	


		// A new list is created for each request, so results from an earlier query never mix in.
		this.listaCidades = new ArrayList<String>();		

		JSONStringer JsonEnvio = new RequestJSON(this).recepcaoCidade(placa, coletaId);	
		RetrofitConf conf = new RetrofitConf("https://services.example/Mobile/Servicos/IntegracaoMobile.svc", Securitty.getListaSSLPinning());
		TaskService taskService = conf.getClient().create(TaskService.class);
		Call<ResponseBody> call = taskService.buscaCidade(conf.mediaTypeParseJSON(JsonEnvio));
		// Retrofit on Android delivers these callbacks on the main thread, so views and dialogs
		// can be used directly.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(response != null) {
					// Read or JSON errors are only printed. The progress dialog is still dismissed
					// below.
					try {
						JSONObject jObj = new JSONObject(response.body().string());
						JSONArray cidades = jObj.getJSONArray("Cidades");
			    		
			    		for(int i = 0; i < cidades.length(); i++)
			    		{
			    			listaCidades.add((String)cidades.get(i));
			    		}
			    		
			    		if(listaCidades.size() == 0){
			    			toasty.exibir(getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
			    		}
			    		else{
			    			if(listaCidades.size() == 1){
			    				edtVeicCRLVCidade.setText(listaCidades.get(0).toString());
			    			}
			    			else
			    				exibirDialogoListaCidades(listaCidades);
			    		}
			    		
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The dialog cannot be cancelled, so both the response and failure paths must
				// dismiss it.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				progressDialog.dismiss();
			}
		});
	}	
	
	/**
	 * Saves the vehicle, transmits the coleta, and then queries Laudo Fast by plate on a worker
	 * thread.
	 */
	public void buscarLaudoFestPelaPlaca(String placa) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Looper.prepare lets this worker thread show toasts. Looper.loop at the end keeps
				// that looper running, so the thread does not return until the looper quits.
				Looper.prepare();
		    	ServiceWCF wcf = new ServiceWCF(DadosVeiculosActivity.this);
		    			    	
		    	ColetaVeiculoBusiness veicBusiness = new ColetaVeiculoBusiness(DadosVeiculosActivity.this);
		    	// If a vehicle row already exists for the coleta, isUpdate makes InsertVeiculo
		    	// update it instead of inserting. Afterwards isUpdate stays true, so later saves
		    	// update.
		    	ColetaVeiculo veiculo = (ColetaVeiculo) veicBusiness.GetById("ColetaId='" + ColetaID + "'");
                if (veiculo != null) {
                    isUpdate = true;
                }
                InsertVeiculo();
                isUpdate = true;
		    	ColetaBusiness coletaBusiness = new ColetaBusiness(DadosVeiculosActivity.this);
		    	
		    	// Transmite primeiro a coleta com o veículo
		    	String coletaID = wcf.RecepcaoColeta(ColetaID);
		    	Coleta coleta = (Coleta) coletaBusiness.GetById(("ColetaID='" + ColetaID + "'"));

				if(StringUtils.comparaString(coletaID, br.com.allanex.smartapp.entities.Status.COLETA_TRANSMISSAO_ERRO)){
					toasty.exibir(getString(R.string.infErroWcf), Toast.LENGTH_LONG);
					progressDialog.dismiss();
				}else if(coleta.getNrColeta().length() > 0){
					retornoConsultaLaudoFAst = new RetornoConsultaLaudoFast();
					retornoConsultaLaudoFAst = wcf.BuscarLaudoFast(ClienteId , UniAllanex , coleta.getNrColeta(),
							NrSolicitacao, placa,ProdutoId,ColetaID);
	                
	                new Thread(){
	    				public void run(){
	    					runOnUiThread(new Runnable(){
	    						public void run(){
	    							// On success the fields are filled and ConfirmaCampos is reset
	    							// to 0 for this solicitation or coleta, so the user must
	    							// confirm the fields again. NrSolicitacao is escaped because
	    							// it is a string. ColetaID is an int.
	    							if(!retornoConsultaLaudoFAst.isErro()){
	    					        	preencheObjetosLaudoFast(true, true);
	    					        	new SolicitacaoLaudoFastBusiness(DadosVeiculosActivity.this).execSqlFree("UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=0 where NrSolicitacao="+DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao))+" or ColetaID="+ColetaID+"");
	    					        		btnConfirmaCampos.setEnabled(true);
	    					        		btnConfirmaCampos.setBackgroundColor(Color.parseColor("#f9e070"));
	    					        	consultaplaca = false;
	    					        }else{ 
	    					        	// On failure the plate button is re-enabled so the query
	    					        	// can be retried, and the service message is shown.
	    					        	btnConfirmarPlaca.setEnabled(true);
	    					        	toasty.exibir(retornoConsultaLaudoFAst.getMensagem(), Toast.LENGTH_LONG);
	    					        }
	    						}             					
	    					});
	    				}
	    			}.start();
				
					progressDialog.dismiss();
					
					Looper.loop();
				}
			}
	    });
	    thread.start(); 	
	}
	
	/**
	 * Picker for several matching cities. The chosen one goes into the CRLV city field.
	 */
	public void exibirDialogoListaCidades(final ArrayList<String> lista){
		final CidadeAdapter adaptador = new CidadeAdapter(getApplicationContext(),R.layout.activity_lista_menu, lista);
        
//      utilização do objeto Builder para construção do AlertDialog
        AlertDialog.Builder alertaLista = new AlertDialog.Builder(this);
//      dando título ao nosso Dialog
        alertaLista.setTitle("Cidades")
//        setando o adapter em nossa lista
        .setAdapter(adaptador, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edtVeicCRLVCidade.setText(lista.get(which).toString());				
			}
		});
        alertaLista.show();
	}
	
	/**
	 * Decodes the chassi using the vehicle built from the current screen values, on a worker
	 * thread with its own Looper, as in buscarLaudoFestPelaPlaca.
	 */
	public void searchDataDecodificadorChassi(String chassi) {		
		// Dialog do android mostrando o progresso de carregamento
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		new Thread(new Runnable() {
		    public void run() {
		    	Looper.prepare();
		    	ColetaVeiculo veiculo = populaVeiculos();
		    	
		    	ServiceWCF wcf = new ServiceWCF(DadosVeiculosActivity.this);
				listaDecodificador = wcf.BuscarDecodificadorChassi(veiculo,NrColeta,ProdutoId,ColetaID);
				
				// The list is informational, because tapping a row does nothing. The origin
				// country is set from the results right after the list is shown.
				if (listaDecodificador.size()>0) { // Exibe lista
					exibeLista = true;
					final DecodificadorChassiAdapter adaptador = new DecodificadorChassiAdapter(getApplicationContext(),R.layout.activity_lista_decodificador,listaDecodificador,veiculo);
					
			        //utilização do objeto Builder para construção do AlertDialog
			        AlertDialog.Builder alertaLista = new AlertDialog.Builder(DadosVeiculosActivity.this);
			         //dando título ao nosso Dialog
			        alertaLista.setTitle("Chassi: "+chassi)
			        //setando o adapter em nossa lista
			        .setAdapter(adaptador, new DialogInterface.OnClickListener() {			
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			        alertaLista.show();
			        definirPaisOrigem(listaDecodificador);
				}else { // falha
					// StatusDecodificador is static, so "D" stays visible to other instances and
					// screens until something resets it.
					StatusDecodificador = "D";
					toasty.exibir(getResources().getString(R.string.infSemRegistros), Toast.LENGTH_LONG);
				}
				progressDialog.dismiss();
		    	Looper.loop();
		    }
		  }).start();  		  
	}

}
