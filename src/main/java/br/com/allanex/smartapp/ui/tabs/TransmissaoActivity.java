/*
 * Shows the final step of an inspection (coleta) and puts it in the upload queue. onCreate reads
 * the inspection ids from the intent extras and wires the transmit button and the list of missing
 * required fields. onResume refreshes the finish time and the photo checkbox, and hides the button
 * once a local transmission is marked OK with no pending photos. A button click runs the
 * working-hours check, then PermiteTransmissao, then incluirLaudoNaFilaTransmissao, which either
 * lists missing fields or calls transmitirColeta. transmitirColeta inserts or updates the queue
 * row of type 'L', stamps the end time and end coordinates, and then calls IntentUtils.sair.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaCamposObrigatorios;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.TransmissaoAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_trasmissao)
public class TransmissaoActivity extends RoboActivity {
	/**
	 * Local inspection id parsed from the "ColetaID" extra, or 0 when that extra is absent; every
	 * query in this class filters on it.
	 */
	public int ColetaID = 0;
	private static final String TAG = TransmissaoActivity.class.getSimpleName();
	private Biblio biblio;
	String NrColeta;
	private IntentUtils intentUts;
	public static Integer Teste = 0;
	@InjectView(R.id.txtHrFinalizacao) TextView txtHrFinalizacao;
	
	@InjectView(R.id.btnTransmissao) Button btnTransmissao;
	@InjectView(R.id.checkBoxFotos) CheckBox checkBoxFotos;
	
	@InjectView(R.id.lMain) LinearLayout linearPai;
	@InjectView(R.id.lstTransmissao) ListView lstViewTransmissao;
	/**
	 * Filled by incluirLaudoNaFilaTransmissao and passed as-is to the list adapter, so a clicked
	 * list position indexes the same element in the item click handler.
	 */
	ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();

	/**
	 * Loaded in onResume and read by the vehicle-without-plate check before transmission; it stays
	 * null if that lookup threw.
	 */
	private ColetaVeiculo coletaVeiculo;
	private Integer ClienteId;
	private Integer ProdutoId;
	private Integer Seguimento;
	private String NrSolicitacao;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		biblio = new Biblio(this);
		intentUts = new IntentUtils(this);

		// The numeric extras come from getInt, which yields 0 for a missing key, so a missing
		// ProdutoId or Seguimento behaves like product 0 or segment 0.
		Bundle bParms = getIntent().getExtras();
		String codColeta = bParms.getString("ColetaID");
		
		ColetaID = Integer.parseInt(codColeta == null ? "0" : codColeta);
		NrColeta = bParms.getString("NrColeta");
		ClienteId = bParms.getInt("ClienteId");
		ProdutoId = bParms.getInt("ProdutoId");
		Seguimento =bParms.getInt("Seguimento");
		NrSolicitacao = bParms.getString("NrSolicitacao");
		
		// The inspector id is read once here and captured by the click listener;
		// getQtdFotosPendentes and transmitirColeta read it again on their own.
		final int vistoriadorID = (Integer) new PreferenceHelper(this)
        										.getPref("VISTORIADOR_ID");
		
		// The order matters: the working-hours check runs first, and the photo rule only matters
		// inside allowed hours. A ParseException from the hours check is only printed, so the
		// click then does nothing visible.
		btnTransmissao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (biblio.PermiteAcessoAoSistema(vistoriadorID)) {
						if (PermiteTransmissao()) {
							incluirLaudoNaFilaTransmissao();
						}else{
							Toasty.exibir(
									TransmissaoActivity.this, 
									"Suas fotos devem estar no padrão antes de finalizar o laudo."
									+ "\nMarque a opção acima."
									, 
									Toast.LENGTH_LONG);
						}
					} else {
						Toast.makeText(TransmissaoActivity.this,"Horário de trabalho não autorizado",	Toast.LENGTH_LONG).show();				    		
					} 
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		// Writes the tapped field name into the static campoComFocus of each data tab, so
		// whichever tab opens can find the field. It then switches ColetaActivity's tab host to
		// the tab tag held in getIntentDestino. Any failure, including a bad position, is only
		// logged.
		lstViewTransmissao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				try{
					DadosGeraisActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					DadosVeiculosActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					DadosClienteActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					DadosCorretoraActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					ProponenteActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					DadosVeiculosActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					BomRiscoActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					ChecklistMecanicaActivity.campoComFocus = listaCamposObrigatorios.get(position).getNomeCampo();
					ColetaActivity.tabhost.setCurrentTabByTag(listaCamposObrigatorios.get(position).getIntentDestino());
					
			   	}catch(Exception e){
			   		Log.d("Error: ",e.getMessage());
			   	}
			}
		});

		// A missing location provider only triggers the settings message and does not block this
		// screen. transmitirColeta reads coordinates later from LocationDbAdapter, not from this
		// tracker.
		GPSTracker gps = new GPSTracker(this);
        if(!gps.canGetLocation()){
        	gps.mostrarMensagemConfiguracao();
        }
		initUI();
		initListener();
	}
	/***
	 * Mostra o checkBox da foto padrão somente para produtos de prévia ou financeira.
	 * Para o cliente 816, se não possuir fotos pendentes o checkBox
	 * não será exibido.  
	 */
	public void mostrarCheckboxFotoPadrao() {
		// para produtos de prévia ou financeira
		if (Biblio.isPreviaOuFinanceira(ProdutoId)) {
			// para o cliente 816
			if (ClienteId == 816) {
				// só mostra o checkBox se possuir fotos
				if (getQtdFotosPendentes(ColetaID) != 0) {
					// For client 816 the checkbox appears only when the pending-photo count is
					// non-zero. getQtdFotosPendentes returns 0 on any failure, which hides the box
					// and so lets PermiteTransmissao pass.
					checkBoxFotos.setVisibility(View.VISIBLE);
				} else {
					checkBoxFotos.setVisibility(View.GONE);
				}
			} else {
				checkBoxFotos.setVisibility(View.VISIBLE);
			}
		} else {
			checkBoxFotos.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed() {
		// Back is replaced by the leave-inspection dialog, so the system back action never
		// finishes this activity directly.
		new DialogoUtils(this).showDialogToLeaveInspection();
	}
	
	/**
	 * Busca as fotos pendentes desse ColetaID
	 * @param coletaId - id tbl coleta.
	 * @return int - quantidade de fotos pendentes.
	 */
	public int getQtdFotosPendentes(int coletaId) {
		try {
			int vistoriador = (Integer) new PreferenceHelper(this)
					.getPref("VISTORIADOR_ID");

			// Filters queue rows of type 'L' whose status is not COLETA_TRANSMISSAO_OK, for the
			// current inspector and this inspection only.
			String where = "(CT.Status <> '"+Status.COLETA_TRANSMISSAO_OK
					+ "' AND CT.TipoTransmissao='L') AND CT.VistoriadorID="
					+ vistoriador + " AND CT.ColetaID = " + coletaId;

			String orderBy = " Order By C.DataRealizacao DESC";

			ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(
					this);
			ArrayList<ColetaTransmissao> aColetaTransmissao = (ArrayList<ColetaTransmissao>) coletaTransmissaoBusiness
					.GetListVistoriasPendentes(where, orderBy);

			// Only the first row's count is used. An empty result throws an
			// IndexOutOfBoundsException, which the catch turns into 0.
			return aColetaTransmissao.get(0).getQdtFotosPendentes();

		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * For prévia or financeira products, passes when the checkbox is hidden or checked. For
	 * example, a visible but unchecked box returns false and the caller shows the photo-standard
	 * toast. Every other product always passes.
	 */
	protected boolean PermiteTransmissao(){
		// para prévia ou financeira, exige o checkBox marcado quando ele estiver visível
		if (Biblio.isPreviaOuFinanceira(ProdutoId)) {
			if (	checkBoxFotos.getVisibility() == View.GONE 
					|| (checkBoxFotos.isChecked())) 
				return true;
			else return false;
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Constants.execOnPause = false;

		// The checkbox visibility is recomputed before the transmission-row check below, so the
		// GONE set there overrides what mostrarCheckboxFotoPadrao decided.
		mostrarCheckboxFotoPadrao();
		ColetaBusiness coletaBusiness = new ColetaBusiness(getApplicationContext());
		Coleta coleta = (Coleta)coletaBusiness.GetById("ColetaID='"+ ColetaID + "'");

		try {
			// If the inspection row is missing, the null dereference is caught and logged, and the
			// finish-time text keeps its previous value.
			txtHrFinalizacao.setText(getResources().getString(R.string.infTrans2) + " " + coleta.getDataRealizacaoFinal());
			Biblio.isPreviaOuFinanceira(ProdutoId);
			coletaVeiculo = (ColetaVeiculo)new ColetaVeiculoBusiness(this).GetById("ColetaID='" + ColetaID + "'");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(this);
		ColetaTransmissao coletaTransmissao =  (ColetaTransmissao) coletaTransmissaoBusiness.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");
		
		if(coletaTransmissao != null){
			FotosBusiness fotosBusiness = new FotosBusiness(this);
			// Both views are hidden only when the 'L' row has status COLETA_TRANSMISSAO_OK and
			// FotosBusiness reports zero pending photos. With no 'L' row, they keep the visibility
			// set above.
			if( (StringUtils.comparaString(coletaTransmissao.getStatus(), Status.COLETA_TRANSMISSAO_OK)) && (fotosBusiness.getQtdFotosPendentes(ColetaID)==0)){
				btnTransmissao.setVisibility(View.GONE);
				checkBoxFotos.setVisibility(View.GONE);
			}		
		}
		
		InterpretaModulos modulo = new InterpretaModulos(this,this,Seguimento);
		HashMap<String, ArrayList<?>> lstCampoModulos = new HashMap<String, ArrayList<?>>();
		lstCampoModulos = modulo.HabilitadaCampos("transmissao",ClienteId,ProdutoId);

			
	}

	private void verificarAssinatura(){
		String nomeImagem = Utils.GetNomeAssinatura(ColetaID, 222, "", NrSolicitacao);
		ColetaAssinaturaBusiness coletaAssinaturaBusiness = new ColetaAssinaturaBusiness(this);
		ColetaAssinatura coletaAssinatura = (ColetaAssinatura)coletaAssinaturaBusiness.GetById("PathAssinatura LIKE " + DatabaseUtils.sqlEscapeString("%" + nomeImagem + "%"));
	}
	
	/**
	 * Segment 0 uses the full required-field check and any other segment uses the retail variant.
	 * The outcome is then read from the static flag InterpretaModulos.existeObrigatorio, not from
	 * whether the returned list is empty.
	 */
	private void incluirLaudoNaFilaTransmissao() {
		InterpretaModulos interpreta = new InterpretaModulos(this,this,Seguimento);		
		// seguimento 0 usa a verificação completa; os demais, a de varejo
		if (Seguimento == 0)
			listaCamposObrigatorios = interpreta.verificaCamposObrigatoriosPorCompleto(ColetaID,ClienteId,ProdutoId);
		else
			listaCamposObrigatorios = interpreta.verificaCamposObrigatoriosPorCompletoVarejo(ColetaID,ClienteId,ProdutoId);
		
		if (!InterpretaModulos.existeObrigatorio) {
			// fora de prévia/financeira e do produto 3, transmite imediatamente
			if (!Biblio.isPreviaOuFinanceira(ProdutoId)
					&& ProdutoId != 3) {
				transmitirColeta();
			} else {
				// Objeto que irá conter os dados a partir da informação da placa
				SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) new SolicitacaoLaudoFastBusiness(this)
						.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao))
								+ " or ColetaID=" + ColetaID);

				Coleta coleta = (Coleta) new ColetaBusiness(this)
						.GetById("ColetaID=" + ColetaID);				
				
				// verifica a placa e o ColetaIDAllanex antes de transmitir
				if (Biblio.isVeiculoSemPlaca(coletaVeiculo)
						|| ((solicitacaoLaudoFast != null
							&& (solicitacaoLaudoFast.getPlaca() != null
							&& solicitacaoLaudoFast.getPlaca().length() > 0))
								&& coleta != null
								&& Integer.parseInt(coleta.getColetaIDAllanex()) > 0)) {
					transmitirColeta();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.infValidacao));
					builder.setMessage(
							getString(R.string.info_message_check_chassi_transmissao))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The OK button sends the user to the DadosVeiculo tab to
									// complete the vehicle data; nothing is queued on this path.
									ColetaActivity.tabhost.setCurrentTabByTag("DadosVeiculo");
								}
							});
					builder.create();
					builder.show();
				}
			}
		} else{
			// Missing fields are shown in the list, and tapping one jumps to its tab through the
			// item click handler set in onCreate.
			carregarListaCamposObrigatorios(listaCamposObrigatorios);
		}
	}
	
	private void carregarListaCamposObrigatorios(ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios){
		try
        {
			TransmissaoAdapter adapter = new TransmissaoAdapter(getApplicationContext(), R.layout.activity_lista_menu,listaCamposObrigatorios);
			lstViewTransmissao.setAdapter(adapter);
        }catch(Exception e){
    		Log.d("Error: ",e.getMessage());
    	}
	}
	
	public void transmitirColeta(){

		ColetaBusiness coletaBusiness = new ColetaBusiness(getApplicationContext());

		Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaID='"+ ColetaID + "'");

		ColetaSolicitante coletaSolicitante = (ColetaSolicitante)new ColetaSolicitanteBusiness(getApplicationContext()).GetById("ColetaID='"+ ColetaID + "'");
		
		if(coletaSolicitante != null ){
			try {
				MarcacaoVPBusiness marcacaoVPBusiness = new MarcacaoVPBusiness(this);
				// Removes the tblMarcacaoVP rows for the requester's request number. A failure is
				// only logged and does not stop queueing.
				marcacaoVPBusiness.execSqlFree("DELETE FROM tblMarcacaoVP where NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(coletaSolicitante.getNrSolicitacao())));
			} catch (Exception e) {
				Log.e(TAG,e.toString());
			}
		}

		ColetaTransmissaoBusiness coletaTransmissaoBusiness = new ColetaTransmissaoBusiness(this);
		int vistoriador = (Integer) new PreferenceHelper(this).getPref("VISTORIADOR_ID");
		// A fresh queue row gets request number 0, status COLETA_PENDENTE, type 'L', 0 attempts
		// and a timestamp formatted as dd/MM/yy followed by HH:mm:ss.
		ColetaTransmissao coletaTransmissaoinsert = new ColetaTransmissao();
		
		coletaTransmissaoinsert.setNrSolicitacao(0L);
		coletaTransmissaoinsert.setColetaID(ColetaID);

		coletaTransmissaoinsert.setData( DateUtils.retornaDataAtualString("dd/MM/yy") 
						+ " "
						+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
		
		coletaTransmissaoinsert.setStatus(Status.COLETA_PENDENTE);
		coletaTransmissaoinsert.setTipoTransmissao("L");
		coletaTransmissaoinsert.setTentativas(0);
		coletaTransmissaoinsert.setVistoriadorID(vistoriador);
        ColetaTransmissao coletaTransmissao = (ColetaTransmissao) coletaTransmissaoBusiness.GetById(" ColetaID=" + ColetaID + " AND TipoTransmissao='L' ");

        try {
			// A new row is inserted only when no 'L' row exists for this inspection. An existing
			// row keeps its original date and is set to 1 attempt and COLETA_AGUARDANDO. An error
			// shows the infTrans5 toast but the method keeps going.
			if ( coletaTransmissao == null) {
				coletaTransmissaoBusiness.Insert(coletaTransmissaoinsert);
			}  else {
				coletaTransmissao.setTentativas(1);
				coletaTransmissao.setStatus(Status.COLETA_AGUARDANDO);
				
				coletaTransmissaoBusiness.Update(coletaTransmissao, "ColetaID=" + ColetaID + " AND TipoTransmissao='L'");
			}
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.infTrans5), Toast.LENGTH_SHORT).show();
		}

		String dataHoraAtual = DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss");
		
		try {
			// Atualiza a data final para o laudo se não estiver preenchida.
			
			if ( StringUtils.comparaString(coleta.getDataRealizacaoFinal(),"")) {
				new ColetaBusiness(this).execSqlFree("UPDATE tblColeta set DataRealizacaoFinal='" + dataHoraAtual +  "' WHERE ColetaID=" + ColetaID);
			   
				Toasty.exibir(this, getResources().getString(R.string.infTrans2) + " " + dataHoraAtual, Toast.LENGTH_LONG);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		
        // The infTrans4 toast is shown whatever the queue insert or update above returned.
        Toast.makeText(this,
				getResources().getString(R.string.infTrans4),
				Toast.LENGTH_SHORT).show();
		
		LocationDbAdapter db = new LocationDbAdapter(this.getApplicationContext());
        db.open();  
        // Uses the cursor's first row, with columns 2 and 3 parsed as latitude and longitude;
        // nothing is written when the cursor is empty.
        Cursor cursor = db.getCoordenadas();
        cursor.moveToFirst();
        
		if(cursor.getCount() > 0){
			
			//Grava Latitude longitude Final informação do usuário
			if(coleta != null){
				if(coleta.getLatFim() == null || coleta.getLongFim() == null){
					double Latitude = Double.parseDouble(cursor.getString(2));
					double Longitude = Double.parseDouble(cursor.getString(3));				
					DBHelper u_dbHelper = new DBHelper(getApplicationContext(),"tblColeta.db");
					u_dbHelper.getDb().execSQL("UPDATE tblColeta SET LatFim='"+ Latitude +"', LongFim='"+ Longitude +"' WHERE ColetaID=" + ColetaID);
					u_dbHelper.close();
				}
			}else{
				double Latitude = Double.parseDouble(cursor.getString(2));
				double Longitude = Double.parseDouble(cursor.getString(3));				
				DBHelper u_dbHelper = new DBHelper(getApplicationContext(),"tblColeta.db");
				u_dbHelper.getDb().execSQL("UPDATE tblColeta SET LatFim='"+ Latitude +"', LongFim='"+ Longitude +"' WHERE ColetaID=" + ColetaID);
				u_dbHelper.close();
			}
		}		

		// The cursor and the location adapter are closed before leaving, on both the empty and
		// non-empty paths.
		cursor.close();
		db.close();

		// Every path that reaches the end of this method leaves the screen through
		// IntentUtils.sair, including the path where the queue write failed.
		intentUts.sair();
	}

	private void initListener() {}

	private void initUI() {}

}
