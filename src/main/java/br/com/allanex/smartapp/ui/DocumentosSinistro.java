/*
 * Shows a grid of document photos for one request (NrSolicitacao), loaded from
 * DocumentosPorSolicitacaoBusiness with module type 2, with an extra "add" tile at the end.
 * onCreate copies the intent extras into fields, and onResume runs the critique check and
 * ExecutaPrincipal, so the list and adapter are rebuilt each time the screen comes back. A tap
 * needs a usable GPS location and then opens one of three things: the add-document dialog, an
 * instruction dialog, or the "EDITOR" activity with a bundle describing the document. A long press
 * stores _position and registers the context menu, whose options reopen the editor with trocaFoto
 * true or edit the photo's label. _position is the shared index into lista that the dialogs and
 * the menu read later, so it must be set before they run.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.GridFotosAdapter;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_fotos_laudo)
public class DocumentosSinistro extends RoboActivity {
	
	private static String TAG = DocumentosSinistro.class.getSimpleName();
	
	private LocationManager locationManager;

	public static Integer Teste = 0;
	private DocumentosPorSolicitacaoBusiness docbll;
	
	InterpretaModulos interpreta;
	String Produto;
	
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao;
    Integer UniAllanex;
	private Integer Seguimento;
	Integer ClienteId;
	boolean TransmitidaSucesso;
	
	//Fotos
	private final int FOTO_1 = 1300;
	/**
	 * Index into lista of the last tile tapped (instruction path) or long-pressed; dialogConfirme,
	 * trocarFoto, relabelPhoto, onCreateContextMenu and invovaCamera all read it.
	 */
	private int _position = 0; 
	/**
	 * Request code used for the camera capture started in invovaCamera.
	 */
	private final int TIRAR_FOTO = 1100;
	private boolean AskAnotherActivity = false, AskFinishing = false;
	private int resultCode = 0;

	LinearLayout linearFilhos;	
	TextView EdtFilhos;
	TextView txtFilhos;
	
	@InjectView(R.id.gridView)GridView grid;
	/**
	 * Rebuilt by ExecutaPrincipal; after a successful load its last element is the add tile.
	 */
	ArrayList<Fotos> lista = new ArrayList<Fotos>();	
	/**
	 * Documents that can still be added, reloaded each time the add dialog opens; the dialog's
	 * item index maps straight into it.
	 */
	ArrayList<Fotos> listaAdicionar = new ArrayList<Fotos>();
	
	private HashMap<String,ArrayList<?>> CamposRegras = new HashMap();

	public int ColetaID=0;
	public int ColetaIDAllanex=0;	

	private Biblio biblio;
	   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Created before the try block, so the click handler can still use it if reading the
		// extras fails.
		biblio = new Biblio(DocumentosSinistro.this);
				 
		try{
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   
				
			Bundle extras = getIntent().getExtras();			
			String ID = extras.getString("ColetaID"); 
			String IDAllanex = extras.getString("ColetaIDAllanex");
			
			// getString returns null for a missing extra, so "0" is used instead. A non-numeric
			// value throws NumberFormatException, which is caught below, and every later field is
			// then left unset. Bundle.getInt returns 0 for missing keys.
			if(ID==null) 
				ID="0";
			ColetaID = Integer.parseInt(ID);
			
			if(IDAllanex==null) 
			IDAllanex = "0";
			ColetaIDAllanex = Integer.parseInt(IDAllanex);
			
			ClienteId = extras.getInt("ClienteId");
			ProdutoId = extras.getInt("ProdutoId");
			NsuSeguradora = extras.getInt("NsuSeguradora");
			NrSolicitacao = extras.getString("NrSolicitacao");
			Produto = extras.getString("Produto");
			UniAllanex = extras.getInt("UniAllanex");
			NrSolicitacao = extras.getString("NrSolicitacao");
			Seguimento = extras.getInt("Seguimento");
			
			TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
			boolean ColetaSemSolicitacao = extras.getBoolean("ColetaSemSolicitacao");
						
			this.setTitle("Solicitação nrº "+this.NrSolicitacao);
	    	
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				try {

					GPSTracker gps = new GPSTracker(DocumentosSinistro.this);

					if(gps.canGetLocation()) {
						// Verifica se clicou na opção de (+) ou da listagem de fotos para ativar o modo câmera

						if (getString(R.string.str_tab_documents_add_photos).equals(lista.get(position).getDescricao())) {
							onCreateListDialog();
						}else {
							// Once the request has been transmitted, tapping an existing document
							// does nothing.
							if (!TransmitidaSucesso) {
								// The instruction dialog is shown first only for products passing
								// VerificaAllanexSinistro whose document has no photo path yet and
								// whose instructions are not the literal text "null". Otherwise
								// the editor opens directly.
								if (biblio.VerificaAllanexSinistro(ProdutoId) && StringUtils.comparaString(lista.get(position).getPathFoto(), "") && !StringUtils.comparaString(lista.get(position).getInstrucoes(), "null")) {
									// Saved because the dialog's "Bater foto" button reads the
									// document from lista later, after this handler has returned.
									_position = position;

										dialogConfirme(lista.get(position).getInstrucoes());
								}else {
									Constants.execOnPause = false;
									Intent myIntent = new Intent("EDITOR");
									Bundle b = new Bundle();
									b.putInt("DocumentosPorSolicitacaoId",lista.get(position).getDocumentosPorSolicitacaoId());
									b.putString("Id", NrSolicitacao + "_" + lista.get(position).getDocumentosPorSolicitacaoId());
									// FotoTipoID is held as a string. The add tile's empty value
									// never reaches this line, because that tile is handled above.
									b.putInt("position", Integer.parseInt(lista.get(position).getFotoTipoID()));
									// The position is appended after "_0": position 3 gives "_03"
									// and position 12 gives "_012".
									b.putString("DescricaoFoto", "_0" + position);
									b.putInt("ColetaID", ColetaID);
									b.putBoolean("Frustrada", false);
									b.putBoolean("trocaFoto", false);
									b.putInt("AllanexSinistro", lista.get(position).getAllanexSinistro());
									b.putString("DescricaoSinistro", lista.get(position).getDescricao());
									// QualidadeFull is set only on this direct path; the bundles
									// built in dialogConfirme and trocarFoto do not include it.
									b.putBoolean("QualidadeFull", true);
									b.putString("NrSolicitacao", NrSolicitacao);
									myIntent.putExtras(b);
									startActivityForResult(myIntent, FOTO_1);
								}
							}
						}
					}else {
						gps.mostrarMensagemConfiguracao();
					}
				}catch(Exception e){
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		// Returns false, so the long press is not consumed and can go on to open the context menu
		// registered here.
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1, int position, long id) {
				try{
					if(!TransmitidaSucesso){
						Constants.execOnPause = false;
						_position = position;
						registerForContextMenu(grid);
					}
				}catch(Exception e){
					Log.d("Error: ", e.getMessage());
				}
				return false;
			}
		});
	}

	//Metodo para mensagem de instrução de fotos
	public void dialogConfirme(String info) {
		try {
			AlertDialog.Builder dialogo = new AlertDialog.Builder(DocumentosSinistro.this);
			dialogo.setTitle("Siga as instruções");
			dialogo.setMessage(info)
					.setPositiveButton("Bater foto", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Constants.execOnPause = false;
							Intent myIntent = new Intent("EDITOR");
							Bundle b = new Bundle();
							b.putInt("DocumentosPorSolicitacaoId", lista.get(_position).getDocumentosPorSolicitacaoId());
							b.putString("Id", NrSolicitacao + "_" + lista.get(_position).getDocumentosPorSolicitacaoId());
							b.putInt("position", Integer.parseInt(lista.get(_position).getFotoTipoID()));
							b.putString("DescricaoFoto", "_0" + _position);
							b.putInt("ColetaID", ColetaID);
							b.putBoolean("Frustrada", false);
							b.putBoolean("trocaFoto", false);
							b.putInt("AllanexSinistro", lista.get(_position).getAllanexSinistro());
							b.putString("DescricaoSinistro", lista.get(_position).getDescricao());
							b.putString("NrSolicitacao", NrSolicitacao);
							myIntent.putExtras(b);
							startActivityForResult(myIntent, FOTO_1);
						}
					})
					.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			AlertDialog alerta = dialogo.create();
			alerta.show();
		} catch (Exception error) {
			error.getMessage();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		Constants.execOnPause = false;
		
    	interpreta = new InterpretaModulos(DocumentosSinistro.this, DocumentosSinistro.this, Seguimento);
    	// Runs the critique check for the Allanex collection id in the "Fotos" module before the
    	// grid is loaded.
    	interpreta.verificaCriticas(ColetaIDAllanex,"Fotos");

		ExecutaPrincipal();
			
	}
	@Override 
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Back does not finish directly; it asks through the leave-inspection dialog.
	 */
	@Override
	public void onBackPressed() {
			
		DialogoUtils objDialog = new DialogoUtils(this);
        objDialog.showDialogToLeaveInspection();
	}
	
	/**
	 * Reloads the documents, appends the add tile and installs a new adapter. Returns the tile
	 * count including the add tile; if loading throws, lista keeps its previous contents.
	 */
	public int ExecutaPrincipal() {
		
		try{

			int ColetaIDDocs = ColetaID;

			docbll = new DocumentosPorSolicitacaoBusiness(DocumentosSinistro.this);
			// Module type 2 is the same value given to new documents in onCreateListDialog and
			// passed to GridFotosAdapter.
			lista = (ArrayList<Fotos>)docbll.GetListFotosDocumentos("", "FotoTipoId", ColetaIDDocs, NrSolicitacao, 2);

			// Item (+) ao final da grade para adicionar documentos
			Fotos obj = new Fotos();

			obj.setColetaID(ColetaID);
			obj.setFotoTipoID("");
			obj.setDescricao(getString(R.string.str_tab_documents_add_photos));

			lista.add(obj);

			// A fresh adapter is created on every reload instead of updating the existing one.
			grid.setAdapter(new GridFotosAdapter(getApplicationContext(), lista , ColetaID, ClienteId,2));
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}
		
		return lista.size();
	}
	
	// ContextMenu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		try{
			
			menu.setHeaderTitle(getString(R.string.str_tab_photos_options));

				menu.add(0, v.getId(), 0, getString(R.string.str_tab_photos_option_change));

				// On the add tile FotoTipoID is empty, so parseInt throws and is caught here,
				// which leaves only the change option.
				if (Biblio.checkQndPictures(DocumentosSinistro.this, ColetaID, 0, Integer.parseInt(lista.get(_position).getFotoTipoID())) != 0) {
					menu.add(0, v.getId(), 0, getString(R.string.str_tab_photos_option_relabel));
				}
			
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try{

			if(TextUtils.equals(item.getTitle(), getString(R.string.str_tab_photos_option_change))){
				trocarFoto(item.getItemId());
			}
			else if(TextUtils.equals(item.getTitle(), getString(R.string.str_tab_photos_option_relabel))){
				relabelPhoto(DocumentosSinistro.this, item.getItemId());
			}
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
			return false;
		}

		return true;
	}
	
	/**
	 * Opens the editor for the document at _position with the same bundle as a direct tap, except
	 * that trocaFoto is true so the editor treats it as a replacement.
	 */
	public void trocarFoto(int item){
		try{

			Intent myIntent = new Intent("EDITOR");
			Bundle b = new Bundle();
			b.putInt("DocumentosPorSolicitacaoId", lista.get(_position).getDocumentosPorSolicitacaoId());
			b.putString("Id", NrSolicitacao + "_" + lista.get(_position).getDocumentosPorSolicitacaoId());
			b.putInt("position", Integer.parseInt(lista.get(_position).getFotoTipoID()));
			b.putString("DescricaoFoto", "_0" + _position);
			b.putInt("ColetaID", ColetaID);
			b.putBoolean("Frustrada", false);
			b.putBoolean("trocaFoto", true);
			b.putInt("AllanexSinistro", lista.get(_position).getAllanexSinistro());
			b.putString("DescricaoSinistro", lista.get(_position).getDescricao());
			b.putString("NrSolicitacao", NrSolicitacao);
			myIntent.putExtras(b);
			startActivityForResult(myIntent, FOTO_1);

		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}	
	}

	public void abrirCamera(int item){
		try{
		
			invovaCamera();
			
			
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}	
	}	

	/**
	 * Starts the system camera with its output set to a file named from the request and _position,
	 * for example "123_4", exposed through FileUtils with the app's provider authority; the result
	 * comes back under TIRAR_FOTO.
	 */
	public void invovaCamera(){
		
		try{
			AskAnotherActivity = true;
			
			FileUtils fileUtils = new FileUtils(this);
		
			final File file = new File("/sdcard/DCIM/.thumbnails/"+NrSolicitacao+"_"+this._position);
		    final Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, fileUtils.getUriFile(file, "br.com.allanex.smartapp.ui.provider"));
		    
			
			Log.d("NovaFoto", "Start camera");
			
			this.startActivityForResult(it, TIRAR_FOTO);
		    	 
			Log.d("NovaFoto", "Fim");
		}catch(Exception e){
			Log.d("Error: ", e.getMessage());
		}
	}	

	public void setLocationManager(LocationManager locationManager){

		this.locationManager = locationManager;

	}
	
	/**
	 * Requires docbll to be set. ExecutaPrincipal sets it in onResume, before any tap can reach
	 * this method.
	 */
	protected void onCreateListDialog() { 
		
		listaAdicionar = (ArrayList<Fotos>)docbll.GetListFotosDocumentosAdicionar("", "FotoTipoId", ColetaID, NrSolicitacao, 2);
		
		ArrayAdapter<String> ad = new ArrayAdapter<String>(
	             this, android.R.layout.select_dialog_item);
		
		// Descriptions are added in list order, so the dialog's which index selects the same entry
		// in listaAdicionar.
		for(int i=0; i<listaAdicionar.size(); i++)
		{
			 ad.add(listaAdicionar.get(i).getDescricao());			 
		}
		 
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		 
		alert.setTitle("Adicionar Documento");
		 
		alert.setAdapter(ad, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    
		    	DocumentosPorSolicitacao p = new DocumentosPorSolicitacao();
		    	p.setDescricao(listaAdicionar.get(which).getDescricao());
		    	p.setFotoTipoId(Integer.parseInt(listaAdicionar.get(which).getFotoTipoID()));
		    	p.setInstrucoes(listaAdicionar.get(which).getInstrucoes());
		    	p.setModuloTipoFoto(2);
		    	p.setNrSolicitacao(NrSolicitacao);
		    					    	
		    	// After the insert, ExecutaPrincipal reloads the grid, so the new document appears
		    	// before the add tile.
		    	docbll.Insert(p);
		    	ExecutaPrincipal();
		    	
		    }
		});
		
		alert.show();
	}

	/**
	 * Edits the label (Rotulo) of the photo at _position and saves it both in lista and in the
	 * database, using one where clause. With ColetaID 5 and DocumentosPorSolicitacaoId 17 the
	 * clause is "ColetaID=5 AND DocumentosPorSolicitacaoId=17". With id 0 and FotoTipoID "3" it is
	 * "ColetaID=5 AND FotoTipoID='3' and Constatacao=0".
	 */
	public void relabelPhoto(final Context context, int idFoto) {

		try {
			final String whereMain;

			// Verifica se é foto de classificação (0) ou sinistro

			if (lista.get(_position).getDocumentosPorSolicitacaoId() != 0) {
				whereMain = "ColetaID=" + ColetaID + " AND DocumentosPorSolicitacaoId=" + lista.get(_position).getDocumentosPorSolicitacaoId();
			}else {
				whereMain = "ColetaID=" + ColetaID + " AND FotoTipoID='" + lista.get(_position).getFotoTipoID() + "' and Constatacao=0";
			}

			final FotosBusiness fotoB = new FotosBusiness(context);
			final Fotos foto = (Fotos) fotoB.GetById(whereMain);

			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.dialog_elegance_edittext_with_button);
			dialog.setTitle(context.getResources().getString(R.string.str_tab_photos_option_relabel));
			final EditText edtResposta = (EditText) dialog.findViewById(R.id.edtResposta);
			edtResposta.setHint("example");
			TextView textViewEdit = (TextView) dialog.findViewById(R.id.txtRespEdit);
			textViewEdit.setText(getString(R.string.str_tab_photos_enter_name_photo));

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);

			// Pre-fills the field with the stored label when there is one, so an unchanged save
			// writes nothing.
			if (foto.getRotulo() != null) {
				edtResposta.setText(foto.getRotulo());
			}

			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					String rotulo = edtResposta.getText().toString();

					// Empty input keeps the dialog open, hides the keyboard and shows a toast.
					if (rotulo.length() > 0) {

						// An unchanged label just closes the dialog. A changed one updates the
						// tile, the adapter and the stored row, which is matched with the same
						// whereMain used to load it.
						if (!rotulo.equals(lista.get(_position).getRotulo())) {

							lista.get(_position).setRotulo(edtResposta.getText().toString());

							grid.setAdapter(new GridFotosAdapter(getApplicationContext(), lista, ColetaID, ClienteId,2));

							foto.setRotulo(rotulo);
							fotoB.Update(foto, whereMain);
						}
						dialog.dismiss();
					}else {
						Keyboard.hideKeyboard(context, view);
						Toasty.exibirToastCustom(context, getString(R.string.str_alert_field_empty), 1);
					}
				}
			});

			Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			dialog.show();

		} catch (Exception error) {
			Log.d("Error: ", error.getMessage());
		}
	}
}
