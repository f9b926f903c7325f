/*
 * Lists the budget items stored for one request (NrSolicitacao), lets the user add, edit and
 * delete them through a form dialog, and manages each item's photo slots. onCreate reads the
 * starting intent's extras and fills the spinner choice lists, and onResume reloads lista from the
 * database through a request filter built by filtroSolicitacao. A tap opens showDialogs, which
 * builds the photo list with preencheListDialog and starts the "EDITOR" intent. A long press
 * offers photos, edit or delete. IsUpdate, CadastradoManualmente and lista are shared state:
 * handlers set the two flags just before calling dialogColetaOrcamentacao, and every position
 * passed between methods indexes lista as last loaded. When TransmitidaSucesso is true, the list
 * taps, long presses and the add button do nothing.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.R;
import br.com.allanex.smartapp.business.OrcamentacaoFotoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.OrcamentacaoSinistroPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.DadosOrcamentacao;
import br.com.allanex.smartapp.entities.OrcamentacaoFotoSinistroPorSolicitacao;
import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.ui.adapter.lvaOrcamentacaoSinistro;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The injected lstAcessorios and btnIt are used right after super.onCreate, so this layout has to
 * provide both ids.
 */
@ContentView(R.layout.lst_simples_acessorios)
public class DadosOrcamentacaoSinistro extends RoboActivity {

	@InjectView(R.id.lstAcessorios)
	ListView lstAcessorios;
	
	@InjectView(R.id.btnIt)
	Button btnIt;
	
	private Biblio biblio;
	
	/**
	 * Scopes every query: filtroSolicitacao turns it into the WHERE fragment that the load, update
	 * and delete calls start with.
	 */
	private String NrSolicitacao = "";
	private Integer Seguimento;
	/**
	 * Read from extras; when true, the item list and the add button ignore input, so the screen
	 * only displays data.
	 */
	boolean TransmitidaSucesso;
	
	/**
	 * Rows from the last preencheLista call; list-view positions, DIALOG_LIST_RESPOSTAS and the
	 * dialog callbacks all index into it, so a reload changes what a held position points to.
	 */
	ArrayList<OrcamentacaoSinistroPorSolicitacao> lista;
	
	/**
	 * Rebuilt each time dialogColetaOrcamentacao opens, over the choice lists filled once in
	 * onCreate.
	 */
	ArrayAdapter<String> arraysIdentificacao;
	ArrayAdapter<String> arraysAcao;
	ArrayAdapter<String> arraysReparo;
	ArrayAdapter<String> arraysTempoDeUso;
	
	/**
	 * Request code used when starting the photo editor with startActivityForResult.
	 */
	private final int FOTO_1 = 1300;
	/**
	 * Holds the position of the item whose photo list was opened last.
	 */
	int DIALOG_LIST_RESPOSTAS = 0;
	
	private static final String TAG = DadosOrcamentacaoSinistro.class
			.getSimpleName();
	
	public static Integer Teste = 0;
	
	/**
	 * Parsed from string extras, with 0 when the key is absent; ColetaID is forwarded to the photo
	 * editor.
	 */
	public int ColetaID = 0;
	public int ColetaIDAllanex = 0;
	
	public DadosOrcamentacaoSinistro() {

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		biblio = new Biblio(this);
		
		// The starting intent must carry extras; getExtras() returns null when none were put, and
		// the reads below would then throw.
		Bundle extras = getIntent().getExtras();
		String idC = extras.getString("ColetaID");
		String idCD = extras.getString("ColetaIDAllanex");
		// Missing ids fall back to "0" so parseInt never sees null; a non-numeric string would
		// still throw NumberFormatException here.
		if(idC == null)
			idC = "0";
		if(idCD == null)
			idCD = "0";
		ColetaID = Integer.parseInt(idC);
		ColetaIDAllanex = Integer.parseInt(idCD);
		
		NrSolicitacao = extras.getString("NrSolicitacao");
		// getInt gives 0 and getBoolean gives false for absent keys, so an intent without
		// TransmitidaSucesso leaves the screen editable.
		Seguimento = extras.getInt("Seguimento");
		TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
		
		// Order matters: the form stores and restores spinner positions, with position 1 here
		// mapped to item type 2 and position 0 to type 1.
		listarIdentificacao.add("IMÓVEL");
		listarIdentificacao.add("CONTEÚDO");
		
		// The blank first entry keeps position 0 as "nothing chosen"; the action is saved as its
		// position, so 1 means REPARO and 2 means TROCA.
		listarAcao.add("");
		listarAcao.add("REPARO");
		listarAcao.add("TROCA");
		
		// On load, a repaired item selects SIM (1) and any other selects NÃO (2); the blank entry
		// is only reachable by the user.
		listarReparo.add("");
		listarReparo.add("SIM");
		listarReparo.add("NÃO");
		
		// Positions 1 to 5 read as years; loading maps stored 105 to position 6 and 999 to
		// position 7, and uses any other value as the position itself.
		listarTempoDeUso.add("");
		listarTempoDeUso.add("Até 1 Ano");
		listarTempoDeUso.add("Até 2 Anos");
		listarTempoDeUso.add("Até 3 Anos");
		listarTempoDeUso.add("Até 4 Anos");
		listarTempoDeUso.add("Até 5 Anos");
		listarTempoDeUso.add("Mais de 5 Anos");
		listarTempoDeUso.add("Não Soube Informar");
		// Pressionando 1X o item
		lstAcessorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				try {

					// Rows whose description matches "vazio" under StringUtils.comparaString open
					// no photo list.
					if(!TransmitidaSucesso){
						
						if(! StringUtils.comparaString(lista.get(position).getDescricao(), "vazio")){ 
							DIALOG_LIST_RESPOSTAS = position;
							showDialogs(DIALOG_LIST_RESPOSTAS);
						}
					}
				} catch (Exception e) {
					Log.d("Error: ",e.getMessage());
				}
			}
		});
		
		// Pressionando x Segundos o item
		lstAcessorios.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public  boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long id) {
				
				try {
					if(!TransmitidaSucesso){
						
						// Opens the Photos/Edit/Delete menu for the pressed row.
						onCreateDialogLong(DadosOrcamentacaoSinistro.this, position);
					}
					
				} catch (Exception e) {
					Log.d("Error: ",e.getMessage());
				}
				// Returning true consumes the long press, so the ordinary item click does not fire
				// as well.
				return true;
			}

		});
		
		btnIt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TransmitidaSucesso){
					
					// Clears the edit flag and marks the entry as manual (1), so Ok inserts a new
					// row and creates its photo slots; the 0,0 ids are not read on this path.
					IsUpdate = false;
					CadastradoManualmente = 1;
					
					dialogColetaOrcamentacao(0,0);
				}
			}
		});
		
	}

	@Override
	protected void onResume() {	
		super.onResume();
		// Cleared on every resume and again before each tap in the photo list.
		Constants.execOnPause = false;
		
		btnIt.setText("[+] Adicionar Item");
		
		// Reloading on each resume keeps the list matched to the database whenever the screen
		// returns, including after the photo editor closes.
		preencheLista();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back goes through DialogoUtils.showDialogToLeaveInspection instead of
		// super.onBackPressed, so the activity does not finish from here directly.
		DialogoUtils dialogoUtils = new DialogoUtils(DadosOrcamentacaoSinistro.this);
		dialogoUtils.showDialogToLeaveInspection();
	}
	
	/**
	 * Any exception in the load is caught and ignored, so a failed read shows neither the list
	 * update nor the empty-list message.
	 */
	private void preencheLista(){

		try{
			OrcamentacaoSinistroPorSolicitacaoBusiness listaBusiness = new OrcamentacaoSinistroPorSolicitacaoBusiness(DadosOrcamentacaoSinistro.this);
		
			lista = (ArrayList<OrcamentacaoSinistroPorSolicitacao>) listaBusiness.GetList(filtroSolicitacao(), "");
			
			lvaOrcamentacaoSinistro custom = new lvaOrcamentacaoSinistro(getApplicationContext(),R.layout.activity_lista_menu, lista);
			
			lstAcessorios.setItemsCanFocus(true);
			lstAcessorios.setAdapter(custom);
			
			// An empty result still sets an adapter, clearing rows shown earlier, before the
			// toast.
			if(lista.size() <= 0){

				Toasty.exibir(DadosOrcamentacaoSinistro.this, "Não existem itens para serem exibidos.",Toast.LENGTH_LONG);
		    	
			}
			
		} catch(Exception e){
			
		}
	}
	
	/**
	 * sqlEscapeString quotes the value and doubles inner quotes, e.g. "123" becomes
	 * NrSolicitacao='123' and "12'3" becomes NrSolicitacao='12''3'; callers append " And ..."
	 * conditions with integer ids.
	 */
	private String filtroSolicitacao() {
		return "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao));
	}
	
	/**
	 * Set by the add button and the Edit option just before the form opens, and read by the Ok
	 * handler when it is pressed.
	 */
	private boolean IsUpdate = false;
	private int CadastradoManualmente =1;
	ArrayList<String> listarIdentificacao = new ArrayList<>();
	ArrayList<String> listarAcao = new ArrayList<>();
	ArrayList<String> listarReparo = new ArrayList<>();
	ArrayList<String> listarTempoDeUso = new ArrayList<>();
	
	/**
	 * Builds the item form; when IsUpdate is set it preloads the stored row, and Ok saves the
	 * fields, creates photo slots for new items and reloads the list. The second id is only
	 * written back for rows with CadastradoManualmente 0.
	 */
	private void dialogColetaOrcamentacao(final int OrcamentacaoSinistroPorSolicitacaoId, final int OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex) { 
		try {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			

			LayoutInflater mInflater = LayoutInflater.from(this);
			View dialogView = mInflater.inflate(R.layout.dialog_orcamentacao_sinistro, null);
			
			final EditText edtModelo = (EditText)dialogView.findViewById(R.id.edtModelo);
			final EditText edtMarca = (EditText)dialogView.findViewById(R.id.edtMarca);
			final EditText edtDescricao = (EditText)dialogView.findViewById(R.id.edtDescricao);
			final EditText edtObservacoes = (EditText)dialogView.findViewById(R.id.edtObservacoes);
			
			Spinner spiIdentificacao = (Spinner)dialogView.findViewById(R.id.spiIdentificacao);
			Spinner spiAcao = (Spinner)dialogView.findViewById(R.id.spiAcao);
			Spinner spiReparo = (Spinner)dialogView.findViewById(R.id.spiReparo);
			Spinner spiTempoDeUso = (Spinner)dialogView.findViewById(R.id.spiTempoDeUso);
			
			final TextView txtDescricao = (TextView)dialogView.findViewById(R.id.txtDescricao);
			final TextView txtMarca = (TextView)dialogView.findViewById(R.id.txtMarca);
			final TextView txtModelo = (TextView)dialogView.findViewById(R.id.txtModelo);
			
			arraysIdentificacao = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listarIdentificacao);
			arraysIdentificacao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiIdentificacao.setAdapter(arraysIdentificacao);
			
			arraysAcao = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listarAcao);
			arraysAcao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiAcao.setAdapter(arraysAcao);
			
			arraysReparo = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listarReparo);
			arraysReparo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiReparo.setAdapter(arraysReparo);

			arraysTempoDeUso = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listarTempoDeUso);
			arraysTempoDeUso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiTempoDeUso.setAdapter(arraysTempoDeUso);
		
			
			if(IsUpdate){
				OrcamentacaoSinistroPorSolicitacaoBusiness business = new OrcamentacaoSinistroPorSolicitacaoBusiness(DadosOrcamentacaoSinistro.this);
				
				// Loads the row by request and local id; the values below are mapped to spinner
				// positions.
				OrcamentacaoSinistroPorSolicitacao item = (OrcamentacaoSinistroPorSolicitacao)business.GetById(filtroSolicitacao() + " And OrcamentacaoSinistroPorSolicitacaoId="+OrcamentacaoSinistroPorSolicitacaoId);
				
				edtModelo.setText(item.getModelo());
				edtMarca.setText(item.getMarca());
				edtDescricao.setText(item.getDescricao());
				
				// Type 2 selects CONTEÚDO (1); any other type selects IMÓVEL (0).
				if(item.getSinistroItemTipo() == 2)
					spiIdentificacao.setSelection(1, true);
				else
					spiIdentificacao.setSelection(0, true);
				
				spiAcao.setSelection(item.getSinistroItemAcao(), true);
				
				if(item.isItemReparado())
					spiReparo.setSelection(1, true);
				else
					spiReparo.setSelection(2, true);
				
				// Example: stored 105 selects "Mais de 5 Anos", 999 selects "Não Soube Informar",
				// and 3 selects "Até 3 Anos".
				if(item.getTempoUso() == 105)
					spiTempoDeUso.setSelection(6, true);
				else if(item.getTempoUso() == 999)
					spiTempoDeUso.setSelection(7, true);
				else
					spiTempoDeUso.setSelection(item.getTempoUso(), true);
				
				edtObservacoes.setText(item.getObservacao());
			}
			
			// Relabels the text fields: position 0 (IMÓVEL) shows place and material labels, any
			// other shows description, brand and model labels.
			spiIdentificacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int position, long arg3) {
					
					if(position == 0){
						txtDescricao.setText("Tipo / Local");
						txtMarca.setText("Área");
						txtModelo.setText("Tipo de Material");
					} else {
						txtDescricao.setText("Descrição");
						txtMarca.setText("Marca");
						txtModelo.setText("Modelo");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				
				}
			});
			
			alert.setTitle("Item");
			alert.setView(dialogView);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// Builds a fresh entity from the form on each press, for both insert and
					// update.
					OrcamentacaoSinistroPorSolicitacao item = new OrcamentacaoSinistroPorSolicitacao();
					item.setNrSolicitacao(NrSolicitacao);
					item.setDescricao(edtDescricao.getText().toString());
					item.setObservacao(edtObservacoes.getText().toString());
					item.setMarca(edtMarca.getText().toString());
					item.setModelo(edtModelo.getText().toString());
					// Inverse of the load mapping: position 1 saves type 2, position 0 saves type
					// 1.
					item.setSinistroItemTipo(spiIdentificacao.getSelectedItemPosition() == 1? 2 : 1);
					item.setSinistroItemAcao(spiAcao.getSelectedItemPosition());
					item.setCadastradoManualmente(CadastradoManualmente);
					
					// Only rows that were not entered manually keep the IdColetaAllanex passed in;
					// manual rows leave it unset.
					if(CadastradoManualmente == 0)
						item.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex);
	
					if (spiReparo.getSelectedItemPosition() == 1) 
						item.setItemReparado(true);
					 else {
						item.setItemReparado(false);
					}
					
					// Saves the spinner position itself, e.g. "Mais de 5 Anos" stores 6.
					item.setTempoUso(spiTempoDeUso.getSelectedItemPosition());
	
					OrcamentacaoSinistroPorSolicitacaoBusiness business = new OrcamentacaoSinistroPorSolicitacaoBusiness(DadosOrcamentacaoSinistro.this);
					
					int idRetorno;
					// Update keys on request and local id; insert's return value goes through
					// string concatenation and parseInt, e.g. 42 becomes "42" then 42, and a value
					// beyond int range would throw.
					if(IsUpdate){
						idRetorno = OrcamentacaoSinistroPorSolicitacaoId;
						business.Update(item, filtroSolicitacao() + " And OrcamentacaoSinistroPorSolicitacaoId=" + idRetorno);
					} else {
						idRetorno = Integer.parseInt("" + business.Insert(item));
					}
					
					// Re-reads the saved row by id alone, without the request filter, to get the
					// id that links the photo slots.
					OrcamentacaoSinistroPorSolicitacao OS = (OrcamentacaoSinistroPorSolicitacao)business.GetById("OrcamentacaoSinistroPorSolicitacaoId="+idRetorno);
				
					// Only new items get photo slots; editing keeps the existing ones.
					if(!IsUpdate){
						
						// Runs i from 1 to 14: slots 1 to 7 get FotoTipoId 134 to 140 with module
						// 1, and 8 to 14 get 200 to 206 (13 is 206, 14 is 205) with module 2.
						for(int i=1; i < 15; i++){
							
							OrcamentacaoFotoSinistroPorSolicitacao foto = new OrcamentacaoFotoSinistroPorSolicitacao();
							
							switch (i) {
							
							case 1:
								foto.setDescricao("Local de Instalação");
								foto.setFotoTipoId(134);
								foto.setModuloTipoFoto(1);
								break;
							case 2:
								foto.setDescricao("Ambiente de Instalação");
								foto.setFotoTipoId(135);
								foto.setModuloTipoFoto(1);
								break;
							case 3:
								foto.setDescricao("Detalhes dos danos");
								foto.setFotoTipoId(136);
								foto.setModuloTipoFoto(1);
								break;
							case 4:
								foto.setDescricao("Área Danificada");
								foto.setFotoTipoId(137);
								foto.setModuloTipoFoto(1);
								break;
							case 5:
								foto.setDescricao("Materiais de Construção");
								foto.setFotoTipoId(138);
								foto.setModuloTipoFoto(1);
								break;
							case 6:
								foto.setDescricao("Remanescente de material");
								foto.setFotoTipoId(139);
								foto.setModuloTipoFoto(1);
								break;
							case 7:
								foto.setDescricao("Material novo já trocado");
								foto.setFotoTipoId(140);
								foto.setModuloTipoFoto(1);
								break;
							case 8:
								foto.setDescricao("ORÇAMENTO TROCA");
								foto.setFotoTipoId(200);
								foto.setModuloTipoFoto(2);
								break;
							case 9:
								foto.setDescricao("ORÇAMENTO REPARO");
								foto.setFotoTipoId(201);
								foto.setModuloTipoFoto(2);
								break;
							case 10:
								foto.setDescricao("LAUDO TÉCNICO");
								foto.setFotoTipoId(202);
								foto.setModuloTipoFoto(2);
								break;
							case 11:
								foto.setDescricao("NF AQUISIÇÃO");
								foto.setFotoTipoId(203);
								foto.setModuloTipoFoto(2);
								break;
							case 12:
								foto.setDescricao("NF REPARO");
								foto.setFotoTipoId(204);
								foto.setModuloTipoFoto(2);
								break;
							case 13:
								foto.setDescricao("MANUAL");
								foto.setFotoTipoId(206);
								foto.setModuloTipoFoto(2);
								break;
							case 14:
								foto.setDescricao("RECIBO");
								foto.setFotoTipoId(205);
								foto.setModuloTipoFoto(2);
								break;

							}		
							
							foto.setNrSolicitacao(NrSolicitacao);
							// The photo column named IdColetaAllanex holds the local item id for
							// items created here.
							foto.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(OS.getOrcamentacaoSinistroPorSolicitacaoId());
							
							// Each slot is written on its own as a separate Insert call.
							OrcamentacaoFotoSinistroPorSolicitacaoBusiness fotoBusiness = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(DadosOrcamentacaoSinistro.this);
							fotoBusiness.Insert(foto);
						}
					}
					
					// Reloads so the new or edited row appears.
					preencheLista();
				}
			});
			// Cancel only closes the dialog; nothing is written.
			alert.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					
				}
			});

			alert.show();
		} catch (Exception e) {
			// Any failure while building or preloading the form is logged, and the dialog is then
			// not shown.
			Log.d("Error: ",e.getMessage());
		}
	}

	/**
	 * Offers Photos and Edit for every row, and Delete only when CadastradoManualmente is not 0.
	 */
	protected void onCreateDialogLong(final Context ctx, final int id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(getString(R.string.str_tab_orcamentacao_alert_title));

		final ArrayAdapter<String> arrays = new ArrayAdapter<String>(ctx, android.R.layout.select_dialog_item);
		arrays.add(getString(R.string.str_option_photos));
		arrays.add(getString(R.string.action_editar));
		
		if (lista.get(id).getCadastradoManualmente() != 0) 
			arrays.add(getString(R.string.action_excluir));
		
		builder.setAdapter(arrays, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				// Matches the chosen entry by its text, since Delete may be missing and indexes
				// shift; anything other than Edit or Delete is Photos.
				String tituloPressionado = arrays.getItem(item);
				if(tituloPressionado.equals(getString(R.string.action_editar))){
					
					IsUpdate = true;
					// Keeping the row's own flag lets the Ok handler retain IdColetaAllanex for
					// rows not entered manually.
					CadastradoManualmente = lista.get(id).getCadastradoManualmente();
					dialogColetaOrcamentacao(lista.get(id).getOrcamentacaoSinistroPorSolicitacaoId(),
											 lista.get(id).getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
				} else if(tituloPressionado.equals(getString(R.string.action_excluir))){
					
					dialogConfirme(ctx, getString(R.string.str_alert_title_delete), id);
				} else {
					
					DIALOG_LIST_RESPOSTAS = id;
					showDialogs(DIALOG_LIST_RESPOSTAS);
				}

			}
		});
		builder.show();
	}
	
	/**
	 * Picks the item's photo slots and maps them to list entries, then appends an "add more" entry
	 * with id 0. Rows with CadastradoManualmente 0 are matched by their IdColetaAllanex; all
	 * others by their local id, with some photo types hidden.
	 */
	public ArrayList<DadosOrcamentacao> preencheListDialog(int position){
		
		OrcamentacaoFotoSinistroPorSolicitacaoBusiness Business = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(this);
		ArrayList<DadosOrcamentacao> list = new ArrayList<>();
		ArrayList<OrcamentacaoFotoSinistroPorSolicitacao> item;
		
		if(lista.get(position).getCadastradoManualmente() == 0){
			
			Business.setNovoItem(false);
			item = (ArrayList<OrcamentacaoFotoSinistroPorSolicitacao>)  Business.GetList(filtroSolicitacao() + " And OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex="+ lista.get(position).getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(), "");
		}
		else{
			
			// Example: a manual IMÓVEL item (type 1, flag 1) hides 134 to 136 and shows 137 to 140
			// plus the document types; any other combination hides 137 to 140 instead.
			if((lista.get(position).getSinistroItemTipo() == 1) && (lista.get(position).getCadastradoManualmente() == 1)){
				
				Business.setNovoItem(true);
				
				item = (ArrayList<OrcamentacaoFotoSinistroPorSolicitacao>) Business.GetList(filtroSolicitacao() + " And FotoTipoId not in (134,135,136) And OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex="+ lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId(),"");
			} else {
					
				Business.setNovoItem(true);
				item = (ArrayList<OrcamentacaoFotoSinistroPorSolicitacao>) Business.GetList(filtroSolicitacao() + " And FotoTipoId not in (137,138,139,140) And OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex="+ lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId(),"");
			}
			
		}

		// Copies description, FotoTipoId, module and slot id into one entry each.
		for (int t = 0; t < item.size(); t++) {
			
			DadosOrcamentacao model = new DadosOrcamentacao();
			
			String getDescricao = item.get(t).getDescricao();
			int getFotoTipoId = item.get(t).getFotoTipoId();
			int getModuloTipoFoto = item.get(t).getModuloTipoFoto();
			int getFotoSinistroPorSolicitacaoId= item.get(t).getOrcamentacaoFotoSinistroPorSolicitacaoId();
			
			model.setTitle(getDescricao);
			model.setCodigo(getFotoTipoId);
			model.setModulo(getModuloTipoFoto);
			model.setId(getFotoSinistroPorSolicitacaoId);
			
			list.add(model);
		}
		
		// The trailing entry is recognised in showDialogs by its title, not by its position.
		DadosOrcamentacao model = new DadosOrcamentacao();
		model.setTitle(getString(R.string.str_tab_orcamentacao_add_more));
		model.setId(0);
		
		list.add(model);
		return list;
	}


	/**
	 * Shows the item's photo slots; tapping the last entry adds an "Adicional" slot and reopens
	 * the dialog so the list is re-queried, tapping a slot opens the editor, and a long press asks
	 * to delete that slot.
	 */
	public void showDialogs(final int position) {
	
		final ArrayList<DadosOrcamentacao> list = preencheListDialog(position);
		
		final Dialog dialog = new Dialog(DadosOrcamentacaoSinistro.this);
		dialog.setTitle(getString(R.string.str_tab_orcamentacao_title_list_alert));
		
		LayoutInflater inflater = getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.lst_orcamentacao, null);
		final ListView lv = (ListView) dialoglayout.findViewById(R.id.list);
		
		ListCustomOrcamentacaAdapter adapter = new ListCustomOrcamentacaAdapter(this,list);
		lv.setAdapter(adapter);
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long arg3) {
				
				Constants.execOnPause = false;
				
				// A slot whose description equals the "add more" text would also take this branch.
				if(StringUtils.comparaString(list.get(pos).getTitle(), getString(R.string.str_tab_orcamentacao_add_more))){
					
					addListItemDialog(position);
					dialog.dismiss();
					showDialogs(position);
				} else {
					
					// Implicit intent with action "EDITOR"; an activity registered for that action
					// receives the bundle below.
					Intent it = new Intent("EDITOR");
					Bundle bdl = new Bundle();
					bdl.putInt("OrcamentacaoId", list.get(pos).getId());
					// Example: request "123" and slot id 45 give "123_45".
					bdl.putString("Id", NrSolicitacao + "_" + list.get(pos).getId());
					// Despite its key, "position" carries the slot's FotoTipoId, and DescricaoFoto
					// prefixes the title with "_0".
					bdl.putInt("position", list.get(pos).getCodigo());
					bdl.putString("DescricaoFoto", "_0" + list.get(pos).getTitle());
					bdl.putInt("ColetaID" , ColetaID);		
					bdl.putBoolean("Frustrada", false);
					bdl.putBoolean("trocaFoto",false);
					bdl.putInt("AllanexSinistro", 1);
					bdl.putString("DescricaoSinistro", list.get(pos).getTitle());
					bdl.putString("NrSolicitacao", NrSolicitacao);
					
					// Module 2 slots (document types 200 to 206) ask the editor for full quality.
					if(list.get(pos).getModulo() == 2)
						bdl.putBoolean("QualidadeFull",true);
					else
						bdl.putBoolean("QualidadeFull",false);
					
					// Uses the same id choice as preencheListDialog: IdColetaAllanex for rows not
					// entered manually, the local id otherwise.
					if(lista.get(position).getCadastradoManualmente() == 0)
						bdl.putInt("OrcamentacaoSinistroPorSolicitacaoId", lista.get(position).getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
					else
						bdl.putInt("OrcamentacaoSinistroPorSolicitacaoId", lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId());
					
					
					it.putExtras(bdl);
					// The list reload after the editor happens in onResume when this screen comes
					// back.
					startActivityForResult(it, FOTO_1);

					dialog.dismiss();
				}
			}
		});
		
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View v, final int arg2, long arg3) {
				final Dialog myDialogg = new Dialog(DadosOrcamentacaoSinistro.this);
				myDialogg.setContentView(R.layout.dialog_elegance_option_yes_no);
				myDialogg.setTitle(getString(R.string.str_alert_title_delete));

				TextView content = (TextView) myDialogg.findViewById(R.id.tvContent);
				Button btnYes = (Button) myDialogg.findViewById(R.id.btnYes);
				btnYes.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// deleteItemListFotos opens a fresh photo list, so the current one is
						// dismissed here.
						deleteItemListFotos(list.get(arg2).getTitle(), list.get(arg2).getId(), position);
						dialog.dismiss();
						myDialogg.dismiss();
					}
				});

				Button btnCancel = (Button) myDialogg.findViewById(R.id.btnCancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						myDialogg.dismiss();
					}
				});
				myDialogg.show();

				return true;
			}
		});
	
		dialog.setContentView(dialoglayout);
		dialog.show();
	}
	
	/**
	 * Inserts one extra slot titled "Adicional" with FotoTipoId 217 and module 1; neither
	 * exclusion list in preencheListDialog hides that type.
	 */
	public void addListItemDialog(int position){
		
		OrcamentacaoFotoSinistroPorSolicitacaoBusiness bs = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(this);
		OrcamentacaoFotoSinistroPorSolicitacao item = new OrcamentacaoFotoSinistroPorSolicitacao();
		
		item.setDescricao("Adicional");
		item.setFotoTipoId(217);
		item.setModuloTipoFoto(1);
		item.setNrSolicitacao(NrSolicitacao);
		
		// Example: a manual row has IdColetaAllanex 0 and links by its local id, matching the
		// manual query; a row with IdColetaAllanex 88 links by 88.
		if(lista.get(position).getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex() == 0)
			item.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId());
		else
			item.setOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex(lista.get(position).getOrcamentacaoSinistroPorSolicitacaoIdColetaAllanex());
		
		bs.Insert(item);
		Toasty.exibir(this, "Item 'Adicional' adicionado com sucesso!",Toast.LENGTH_LONG);
	}
	
	/**
	 * Asks for confirmation before deleting the item at list position id; Cancel only closes the
	 * dialog.
	 */
	public void dialogConfirme(Context context, String title, final int id) {

		try {
			final Dialog myDialog = new Dialog(context);
			myDialog.setContentView(R.layout.dialog_elegance_option_yes_no);
			myDialog.setTitle(title);
			TextView content = (TextView) myDialog.findViewById(R.id.tvContent);
			Button btnYes = (Button) myDialog.findViewById(R.id.btnYes);
			btnYes.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Deletion and reload run before the dialog closes and the success toast
					// appears.
					deleteItemOrcamentacao(id);
					myDialog.dismiss();
					Toasty.exibir(DadosOrcamentacaoSinistro.this,getString(R.string.str_alert_item_deleted_successfully),Toast.LENGTH_LONG);
				}
			});

			Button btnCancel = (Button) myDialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					myDialog.dismiss();
				}
			});
			myDialog.show();

		} catch (Exception ex) {
			String msg = ex.getMessage();
			Log.e(TAG, msg);
		}
	}

	/**
	 * Deletes the item's photo slots first, linked by local id, then the item itself, then
	 * reloads; this is only reached from the Delete option, which is offered only for manual rows.
	 */
	public void deleteItemOrcamentacao(int position){
		
		OrcamentacaoFotoSinistroPorSolicitacaoBusiness bs = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(this);
		bs.Delete(filtroSolicitacao() + " And OrcamentacaoSinistroPorSolicitacaoIdColetaAllanex="+ lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId());
		
		OrcamentacaoSinistroPorSolicitacaoBusiness business = new OrcamentacaoSinistroPorSolicitacaoBusiness(this);
		business.Delete(filtroSolicitacao() + " And OrcamentacaoSinistroPorSolicitacaoId=" + lista.get(position).getOrcamentacaoSinistroPorSolicitacaoId());
		
		preencheLista();
	}
	
	/**
	 * Deletes one slot by its own primary key, shows its title in a toast, and reopens the photo
	 * list for the same item position.
	 */
	public void deleteItemListFotos(String title, final int id, int position){
		
		OrcamentacaoFotoSinistroPorSolicitacaoBusiness bs = new OrcamentacaoFotoSinistroPorSolicitacaoBusiness(this);
		bs.Delete("OrcamentacaoFotoSinistroPorSolicitacaoId=" + id);
		
		Toasty.exibir(DadosOrcamentacaoSinistro.this, "Item '"+ title + "' excluido com sucesso!",Toast.LENGTH_LONG);
		
		showDialogs(position);
	}
	
}
