/*
 * Shows the estimate items of one request as a summary list and tracks whether its signature step
 * is done. onCreate reads the extras (collection ids, request number, Seguimento, transmitted
 * flag) and wires the list and the signature button. onResume recolours that button from the
 * stored ColetaAssinatura row and reloads the list. onPause writes the "no signature" checkbox
 * back to the same row keyed by ColetaID, inserting it when absent. Once TransmitidaSucesso is
 * true, item taps and the button do nothing.
 */
package br.com.allanex.smartapp.ui;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.ui.adapter.lvaOrcamentacaoSinistroResumo;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_resumo_laudo_sinistro)
public class ResumoLaudoSinistro extends RoboActivity {

	@InjectView(R.id.btnIt)	Button btnIt;
	@InjectView(R.id.chkSemAssinatura)	CheckBox chkSemAssinatura;
	@InjectView(R.id.lstAcessorios)	ListView lstAcessorios;
	
	ArrayList<OrcamentacaoSinistroPorSolicitacao> lista;
	String NrSolicitacao = "";
	private final int FOTO_1 = 1300; 
	
	private Integer Seguimento;
	
	int DIALOG_LIST_RESPOSTAS = 0;
	public int ColetaID        = 0;
	public int ColetaIDAllanex   = 0;
	private boolean IsUpdate = false;
	public static Integer Teste = 0;
	private int CadastradoManualmente = 1;
	Biblio biblio;
	boolean TransmitidaSucesso;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		biblio = new Biblio(this);
		
		Bundle extras = getIntent().getExtras();
		String ColId = extras.getString("ColetaID");
		String ColIdAllanex = extras.getString("ColetaIDAllanex");
	
		// Absent ids fall back to "0", so ColetaID is 0 when the extra is missing; a non-numeric
		// string makes parseInt throw here.
		ColetaID      = Integer.parseInt((ColId == null ? "0" : ColId));
		ColetaIDAllanex = Integer.parseInt((ColIdAllanex == null ? "0" : ColIdAllanex));

		NrSolicitacao = extras.getString("NrSolicitacao");
		Seguimento = extras.getInt("Seguimento");
		TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
		
		lstAcessorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					// Rows whose description compares equal to "vazio" are placeholders and open
					// nothing; any other row reuses its list position as the dialog id.
					if(!TransmitidaSucesso){
						String descricao = lista.get(position).getDescricao();
						if(StringUtils.comparaString(descricao, "vazio")){
							return;
						} else {
							DIALOG_LIST_RESPOSTAS = position;
							showDialog(DIALOG_LIST_RESPOSTAS);
						}
					}
				} catch (Exception ex) {
					Log.d("Error: ", ex.getMessage());
				}
			}
		});

		btnIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TransmitidaSucesso){
					Bundle b = new Bundle();
					b.putString("NrSolicitacao", NrSolicitacao);
					b.putInt("ColetaID", ResumoLaudoSinistro.this.ColetaID);
					// The signature screen is opened by the implicit action "ASSINATURA", carrying
					// the request number and ColetaID so it can work on the same ColetaAssinatura
					// row that this screen reads.
					Intent intent = new Intent("ASSINATURA");
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		Constants.execOnPause = false;
		// The signature state is checked before the list is refilled, so the button colour
		// reflects edits made on the signature screen.
		verificaAssinatura();
		preencheLista();
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		
		ColetaAssinaturaBusiness ca = new ColetaAssinaturaBusiness(this);
		ColetaAssinatura coleta = new ColetaAssinatura();
		// A new row starts with empty observation and path. An existing row only gets
		// SemAssinatura overwritten, keeping the path saved by the signature screen.
		ColetaAssinatura consulta = (ColetaAssinatura) ca.GetById("ColetaId=" + ColetaID);
		coleta.setColetaId(ColetaID);
		coleta.setObservacao("");
		coleta.setPathAssinatura("");
		if(chkSemAssinatura.isChecked()){
			coleta.setSemAssinatura(1);
		} else {
			coleta.setSemAssinatura(0);
		}
		
		if(consulta == null) {
			ca.Insert(coleta); 
		}else{
			consulta.setSemAssinatura(coleta.getSemAssinatura());
			ca.Update(consulta,"ColetaId=" + ColetaID);
		}
	}
	
	@Override
	public void onBackPressed() {
		new DialogoUtils(this).showDialogToLeaveInspection();
	}
	
	/**
	 * Button colour rule. With no row it is "not ok". If SemAssinatura is 1, it is "ok" and the
	 * checkbox is ticked. Otherwise it is "ok" only when the stored path is longer than 5
	 * characters, so "a.png" (5) still shows "not ok".
	 */
	protected void verificaAssinatura() {
		ColetaAssinaturaBusiness ca = new ColetaAssinaturaBusiness(this);
		ColetaAssinatura coleta = (ColetaAssinatura) ca.GetById("ColetaId=" + ColetaID);
		if(coleta == null){
			btnIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
		} else {
			if(coleta.getSemAssinatura() == 1){
				chkSemAssinatura.setChecked(true);
				btnIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
			} else {
				chkSemAssinatura.setChecked(false);
				if(coleta.getPathAssinatura().length() > 5 ){
					btnIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
				} else {
					btnIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
				}
			}
		}
	}
	
	private void preencheLista(){
		try{	    	    	           	
	    	OrcamentacaoSinistroPorSolicitacaoBusiness ossPSB = new OrcamentacaoSinistroPorSolicitacaoBusiness(this);
	    	// The request number is quoted by sqlEscapeString, so "12'3" becomes
	    	// NrSolicitacao='12''3'. An empty result only shows a toast and leaves any earlier
	    	// adapter in place, and any exception leaves the list as it was.
	    	lista = (ArrayList<OrcamentacaoSinistroPorSolicitacao>) ossPSB.GetListResumo("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "", ColetaID, NrSolicitacao);
	    	if(lista.size() > 0){
	    		lvaOrcamentacaoSinistroResumo adapter = new lvaOrcamentacaoSinistroResumo(getApplicationContext(), R.layout.activity_lista_menu, lista);
	    		lstAcessorios.setItemsCanFocus(true);
	    		lstAcessorios.setAdapter(adapter);
	    	} else {
	    		Toasty.exibir(this, "Não existem itens para serem exibidos.", Toast.LENGTH_SHORT);
	    	}
	    }catch(Exception ex){
	       
	    }
	}
}
