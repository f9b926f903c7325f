/*
 * Shows the body items of one collection in a list and lets the user mark each item with one of
 * three colour levels. Each time the screen resumes, it checks that the collection's vehicle
 * record has a body model chosen, and only then loads the items. Tapping an item stores its row in
 * _position and opens the colour dialog. Picking a colour writes or updates one ColetaPintura
 * record for that collection and item, then reloads the list. _position and lista are the state
 * shared by the click handler, the dialog listener and the reload.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.CarroceriaItensBusiness;
import br.com.allanex.smartapp.business.ColetaPinturaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.lvaPintura;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_acessorios)
public class PinturaActivity extends RoboActivity {
	@InjectView(R.id.lstAcessorios)
	ListView lstPintura;
	@InjectView(R.id.btnIt)
	Button btnIt;
	public static Integer Teste = 0;
	
	private Biblio biblio;
	InterpretaModulos interpreta;

	ArrayList<ColetaPintura> lista = new ArrayList<ColetaPintura>();
	Integer Seguimento;
	public int ColetaID = 0;
	public int ColetaIDAllanex = 0;

	private Integer _position = 0;
	private String NrSolicitacao = "";
	private String DtEntrega = "";
	private int DayOfEntrega;
	private int MonthOfEntrega;
	private int YearOfEntrega;
    private Integer ClienteId;
    private Integer ProdutoId;
    
    private String Tipo = "D";
    private Integer ConstatacaoRespostaGrupoId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		biblio = new Biblio(this);

		Bundle b = getIntent().getExtras();

		String xColetaID = b.getString("ColetaID");
		String xColetaIDAllanex = b.getString("ColetaIDAllanex");
		
		// A missing extra becomes 0, but a present non-numeric string makes parseInt throw here.
		ColetaID = Integer.parseInt((xColetaID != null?xColetaID:"0"));
		ColetaIDAllanex = Integer.parseInt((xColetaIDAllanex != null?xColetaIDAllanex:"0"));
		ClienteId = b.getInt("ClienteId");
		ProdutoId = b.getInt("ProdutoId");
		NrSolicitacao = b.getString("NrSolicitacao");
		Seguimento = b.getInt("Seguimento");
		
		btnIt.setVisibility(View.GONE);
		
		lstPintura.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					_position = position;
					// The dialog's listener reads _position only when a colour is picked, so it
					// must be stored before the dialog opens.
					showDialog(DIALOG_LIST_RESPOSTAS_Cores);
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}

		});
		
		// listaCores is the dialog's source, and the text at the picked index is stored as the
		// item's level. The spelling and order of these entries are therefore what gets saved.
		listaCores.add("VERDE");
		listaCores.add("AMARELO");
		listaCores.add("VERMELHO");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//Verifica se tipo de carroceria foi preenchido
		ColetaVeiculoVarejo voculo = (ColetaVeiculoVarejo) new ColetaVeiculoVarejoBusiness(this).GetById("ColetaId='"+ ColetaID +"'");
		
		interpreta = new InterpretaModulos(PinturaActivity.this,PinturaActivity.this, Seguimento);
		interpreta.verificaCriticas(ColetaIDAllanex, "Pintura");

		// A missing vehicle record and a body model id of 0 or less show the same message and
		// leave the list unfilled, so no item can be tapped until a body type is chosen.
		if (voculo != null) {
			if (voculo.getCarroceriaModeloId() > 0) {
				Constants.execOnPause = false;
				preencheLista();
			} else {
				Toasty.exibir(PinturaActivity.this, "Escolha um Tipo de Carroceria no módulo de Veículos", Toast.LENGTH_SHORT);
			}			
		} else {
			Toasty.exibir(PinturaActivity.this, "Escolha um Tipo de Carroceria no módulo de Veículos", Toast.LENGTH_SHORT);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		DialogoUtils u = new DialogoUtils(this);
		u.showDialogToLeaveInspection();
	}
	
    private void preencheLista() {
    	try {
	        // Replaces lista, which the dialog listener indexes by _position, so the listener
	        // works on the items currently shown. If this throws, the error is only logged and the
	        // previous adapter stays.
	        lista = (ArrayList<ColetaPintura>) new CarroceriaItensBusiness(this).GetListColeta("","", ColetaID);
	        lvaPintura adapter = new lvaPintura(getApplicationContext(), R.layout.lst_simples_acessorios, lista);
	        lstPintura.setItemsCanFocus(true);
	        lstPintura.setAdapter(adapter);
	        // After a reload, this scrolls back to the last tapped row. Row 0 is skipped because
	        // the list already starts there.
	        if (_position > 0)
	        	lstPintura.setSelection(_position);
	        
    	} catch (Exception e) {
    		Log.d("Error: ", e.getMessage());
    	}
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setTitle("Respostas")
				.setAdapter(
						new ArrayAdapter<String>(this,
								android.R.layout.simple_list_item_1, listaCores),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ColetaPintura acessorios = new ColetaPintura();
								
								//id de resposta
								//no listaCores temos a listagem com todas as respostas
								//no which temos o indice que foi clicado
								acessorios.setColetaId(String.valueOf(ColetaID));
								// For example, tapping the third row sets _position to 2, so the
								// level is stored for lista.get(2).
								acessorios.setCarroceriaItemId(lista.get(_position).getCarroceriaItemId());
								acessorios.setNivel(listaCores.get(which).toString());								
								
	                            // Saving before preencheLista lets the reloaded list show the new
	                            // level.
	                            InsertPintura(acessorios);
	                            preencheLista();
							}
						}).create();
		return mAlertDialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		// Case 0 is the value DIALOG_LIST_RESPOSTAS_Cores holds, so this is the colour dialog.
		case 0:
			// Descarta o diálogo para que seja recriado na próxima exibição
			removeDialog(DIALOG_LIST_RESPOSTAS_Cores);
			break;
		}

	}
	
	int DIALOG_LIST_RESPOSTAS_Cores = 0;
	private ArrayList<String> listaCores = new ArrayList<String>();
	
	private void InsertPintura(ColetaPintura acessorios) {
		ColetaPinturaBusiness coletaRespostaBusiness = new ColetaPinturaBusiness(this);
		// This lookup keeps one record per collection and body item. An existing record is updated
		// under the same filter, otherwise a new one is inserted, so picking a colour again
		// replaces the earlier choice.
		ColetaPintura pintura = (ColetaPintura) coletaRespostaBusiness.GetById("ColetaID="+ ColetaID +" AND CarroceriaItemId='"+ acessorios.getCarroceriaItemId() +"'");
		if (pintura == null) {
			coletaRespostaBusiness.Insert(acessorios);
		} else {
			coletaRespostaBusiness.Update(acessorios, "ColetaID="+ ColetaID +" AND CarroceriaItemId='"+ acessorios.getCarroceriaItemId() +"'");
		}	
	}
}
