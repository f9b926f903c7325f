/*
 * Builds a proof-of-completion image for an inspection and stores it, then closes without waiting
 * for input. onCreate only reads ColetaID, NrSolicitacao and ProdutoID from the extras, and
 * onResume does the work. It reads location coordinates and fills in a missing product or
 * collection id from stored records. It then fills one of two layouts, depending on the product,
 * with data about the collection, the client, the company, the terms and the people. Next it loads
 * the stored signatures, draws them into the layout and renders the layout into a bitmap. The
 * bitmap is saved as a JPEG file and also stored as Base64 through SliptFotos. Any exception on
 * the way is caught, and the screen closes.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.AssinaturasProtocoloBusiness;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaProprietarioTermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.TermoPrivacidadeBusiness;
import br.com.allanex.smartapp.business.TipoCondutorBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaProprietarioTermoPrivacidade;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.TermoPrivacidade;
import br.com.allanex.smartapp.entities.TipoCondutor;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * ColetaID and ProdutoID are set in onCreate, and onResume may replace them while it resolves
 * missing ids, so the order of the two callbacks matters.
 */
@ContentView(R.layout.activity_comprovante_realizacao)
public class ComprovanteRealizacao extends RoboActivity {

	private static final float MIN_ZOOM = 1.0f;
	private static final float MAX_ZOOM = 1.0f;
	/**
	 * Zero means the extra was not given, since Bundle.getInt returns 0 for a missing key.
	 */
	private int ColetaID;
	private ProgressDialog pd;
	private Intent intent;
	private static final String TAG = "Touch";
	@InjectView(R.id.AssinaturaVistoriador)
	ImageView AssinaturaVistoriador;
	@InjectView(R.id.AssinaturaCondutor)
	ImageView AssinaturaCondutor;
	private String fileNameVistoriador = "";
	private String fileNameCondutor = "";
	private Bundle myBundle;
	private int ProdutoID;
	@InjectView(R.id.btnOk)
	Button btnOk;
	/**
	 * A boxed Long that stays null when onCreate fails before assigning it; the later comparison
	 * with 0 unboxes it and would then throw into the catch of onResume.
	 */
	private Long NrSolicitacao;
	private long FotoIDComprovante;
	
	@InjectView(R.id.txtNrVistoria)
	TextView txtNrVistoria;
	@InjectView(R.id.txtDataRealizacao)
	TextView txtDataRealizacao;
	@InjectView(R.id.txtSeguradora)
	TextView txtSeguradora;
	@InjectView(R.id.txtPlaca)
	TextView txtPlaca;
	@InjectView(R.id.txtEsclarecimento)
	TextView txtEsclarecimento;
	@InjectView(R.id.txtEmail)
    TextView txtEmail;
    @InjectView(R.id.txtRazaoSocial)
    TextView txtRazaoSocial;
    @InjectView(R.id.txtUnidade)
    TextView txtUnidade;
    @InjectView(R.id.txtEndereco)
    TextView txtEndereco;
    @InjectView(R.id.txtTelefone)
    TextView txtTelefone;
	private Handler handler = new Handler();
	/**
	 * Coordinates kept as strings with "0" as the default value, and passed to SliptFotos along
	 * with the image.
	 */
	String lat = "0";
	String lon = "0";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		try {
			intent = getIntent();
			myBundle = intent.getExtras();
			ColetaID = myBundle.getInt("ColetaID");
			// getLong returns 0 when the key is absent, which sends the resolution in onResume to
			// the finish branch when no other id is given.
			NrSolicitacao = myBundle.getLong("NrSolicitacao");
			fileNameVistoriador = Utils.GetNomeAssinatura(0, 0, "Vistoriador", String.valueOf(NrSolicitacao));
			fileNameCondutor = Utils.GetNomeAssinatura(0, 0, "Condutor", String.valueOf(NrSolicitacao));
			ProdutoID = myBundle.getInt("ProdutoID");		
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
    }

	/**
	 * Sets the OK button to close the screen.
	 */
	public void initListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	/**
	 * Both strings are Base64 image data, and a null string leaves its ImageView as the layout
	 * defines it. The views are looked up inside the given layout, not in the activity, so the
	 * rendered layout is the one that receives the images. Any decoding failure is swallowed.
	 */
	private void exibirFoto(LinearLayout viewLayout, String imagemVistoriador, String imagemCondutor){
    	try {

    		 ImageView vistoriador = (ImageView) viewLayout.findViewById(R.id.AssinaturaVistoriador);
    		 ImageView condutor = (ImageView) viewLayout.findViewById(R.id.AssinaturaCondutor);
    		 
    		 if (imagemVistoriador != null){
    			 
    			 byte[] decodedImagemVistoriador = Base64.decode(imagemVistoriador.getBytes(), Base64.DEFAULT);
    			 // decodeByteArray returns null for bytes it can't decode, and passing null to
    			 // setImageBitmap clears the view.
    			 Bitmap bitVistoriador = BitmapFactory.decodeByteArray(decodedImagemVistoriador, 0, decodedImagemVistoriador.length);
    			 vistoriador.setImageBitmap(bitVistoriador);
    		 }
    		 
    		 if (imagemCondutor != null){
    			 byte[] decodedImagemCondutor = Base64.decode(imagemCondutor.getBytes(), Base64.DEFAULT);
    			 Bitmap bitCondutor = BitmapFactory.decodeByteArray(decodedImagemCondutor, 0,decodedImagemCondutor.length);
    			 condutor.setImageBitmap(bitCondutor);
    		 }
    		
    	} catch (Exception e) {
    	}
    }
	
	@Override
    protected void onResume() {   
		super.onResume();
		try {  
            GPSTracker gps = new GPSTracker(this);
            
            // When no location is available, the settings prompt is shown and the screen carries
            // on building the proof anyway.
            if (!gps.canGetLocation()) {
        	   gps.mostrarMensagemConfiguracao();
            }
            
    		LocationDbAdapter mDbHelper = new LocationDbAdapter(getApplicationContext());
    		mDbHelper.open();
    		try {
    		
    		Cursor cursorCoordenada = mDbHelper.getCoordenadas();
    		try {
    		cursorCoordenada.moveToFirst();
    		
    		// The stored row (columns 2 and 3) is used only when the tracker reports non-zero
    		// latitude and longitude and the cursor has a row. If the tracker reports zero, both
    		// become "0". If the tracker has a fix but the cursor is empty, the previous values
    		// are kept.
    		if((gps.latitude != 0) && (gps.longitude != 0)){
    			if(cursorCoordenada.getCount() > 0){
    				lat = cursorCoordenada.getString(2);
    				lon = cursorCoordenada.getString(3);
    			}    			
    		} else {
    			lat = "0";
    			lon = "0";
    		}
    		} finally {
    			// The nested finally blocks close the cursor and then the adapter, even when
    			// reading throws.
    			cursorCoordenada.close();
    		}
    		} finally {
            mDbHelper.close();
    		}
    		
    		// The product is resolved in this order: a given ProdutoID is used as it is. Otherwise
    		// a given ColetaID gives the product through its Coleta. Otherwise NrSolicitacao gives
    		// the Coleta through its transmission record.
    		if (ProdutoID == 0)
    		{
	    		
	    		if (ColetaID == 0)
		    	{
		    		if (NrSolicitacao == 0){
		    			// finish only schedules the close, so the rest of the method still runs
		    			// with ProdutoID and ColetaID at 0.
		    			finish();
		    		} else {			    	
		    			ColetaTransmissaoBusiness cTransBusiness = new ColetaTransmissaoBusiness(this);
		    			ColetaTransmissao cTrans = (ColetaTransmissao) cTransBusiness.GetById("NrSolicitacao="+NrSolicitacao);    			
		    			// When no transmission matches the request number, ColetaID and ProdutoID
		    			// both stay 0, and the default layout is used below.
		    			if (cTrans != null)
		    			{
		    				ColetaID = cTrans.getColetaID();
		    				ColetaBusiness cBusiness = new ColetaBusiness(this);
		    				Coleta coleta = (Coleta)cBusiness.GetById("ColetaID='"+ColetaID+"'");
		    				ProdutoID = coleta.getProdutoID();
		    			}	
					}
		    	} else {
					ColetaBusiness cBusiness = new ColetaBusiness(this);
					Coleta coleta = (Coleta)cBusiness.GetById("ColetaID='"+ColetaID+"'");
					ProdutoID = coleta.getProdutoID();
				}
    		}
	    	
	    	TermoPrivacidade termoPrivacidadeComprovante = null;
	    	TermoPrivacidade termoPrivacidade = null;

	    	TermoPrivacidadeBusiness termoPrivacidadeBusiness = new TermoPrivacidadeBusiness(this);	    	
	    	// Term type 3 fills the disclaimer of the cautelar layout. The first active term of
	    	// type 4, 9 or 10 fills the clarification text of the standard layout.
	    	termoPrivacidade =  (TermoPrivacidade) termoPrivacidadeBusiness.GetById("ProdutoID = " + ProdutoID + " AND Ativo = 1 AND TermoTipoID = 3");
	    	termoPrivacidadeComprovante =  (TermoPrivacidade) termoPrivacidadeBusiness.GetById("ProdutoID = " + ProdutoID + " AND Ativo = 1 AND (TermoTipoID = 4 OR TermoTipoID = 9 OR TermoTipoID = 10)");

	    	LinearLayout viewLayout = null;
			// Products 1 to 3 fill the activity's own layout. Products 8, 26, 27, 28 and 34
			// inflate a separate layout that is never attached to the window. Any other product
			// renders the activity's layout with nothing filled in.
			switch (ProdutoID) {
			case 1:  
			case 2: 
			case 3:		
				viewLayout = (LinearLayout) findViewById(R.id.LayoutComprovante);
				ColetaBusiness coletaBusiness = new ColetaBusiness(this);
				Coleta coleta = (Coleta)coletaBusiness.GetById("ColetaID='"+ColetaID+"'");
				ColetaVeiculoBusiness coletaBusinessVeiculo = new ColetaVeiculoBusiness(this);
				ColetaVeiculo coletaVeiculo = (ColetaVeiculo)coletaBusinessVeiculo.GetById("ColetaId='"+ColetaID+"'");

				ClienteBusiness clienteBusiness = new ClienteBusiness(this);
				Cliente cliente = (Cliente)clienteBusiness.GetById("ClienteID="+coleta.getClienteID());

				EmpresaBusiness empresaBusiness = new EmpresaBusiness(this);
				Empresa empresa = (Empresa)empresaBusiness.GetById("NsuEmpresa="+coleta.getEmpresaID());
				// coleta is used here without a null check, so products 1 to 3 need an existing
				// Coleta for ColetaID; otherwise the catch closes the screen without storing a
				// proof.
				txtNrVistoria.setText(coleta.getNrColeta());
				txtDataRealizacao.setText(coleta.getDataRealizacaoFinal());				
				if(cliente != null)
					txtSeguradora.setText(cliente.getRazaoSocial());
				if(coletaVeiculo != null)
					txtPlaca.setText(coletaVeiculo.getPlaca());				
				if(termoPrivacidadeComprovante != null)
					txtEsclarecimento.setText(termoPrivacidadeComprovante.getConteudo());
				if(empresa != null){
					txtRazaoSocial.setText("Razão social: " + (empresa.getRazaoSocial() == null ? " - " : empresa.getRazaoSocial()));
					txtUnidade.setText("Unidade: " + (empresa.getNome() == null ? " - " : empresa.getNome()));					
					// A null address becomes " - ". The number and the complement are each added
					// after ", " only when they are non-null and comparaString does not match them
					// to "", and the district falls back to "-".
					String end = (empresa.getEndereco() != null ? empresa.getEndereco() : " - " );
					end += (!StringUtils.comparaString(empresa.getNumeroEndereco(), "") && empresa.getNumeroEndereco() != null ? ", " + empresa.getNumeroEndereco() : "");
					end += (!StringUtils.comparaString(empresa.getComplemento(), "") && empresa.getComplemento() != null ? ", " + empresa.getComplemento() : "");
					end += " - BAIRRO: " +(!StringUtils.comparaString(empresa.getBairro(), "") && empresa.getBairro() != null ? empresa.getBairro() : "-");
					txtEndereco.setText("End: " + end);
				}
				break;
			case 8:
			case 26:
			case 27:
			case 28:
			case 34:
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    	LayoutInflater mInflater = getLayoutInflater();
		    	// Inflated with no parent, so the view has no size until the measure call further
		    	// down.
		    	viewLayout = (LinearLayout) mInflater.inflate(R.layout.activity_comprovante_realizacao_cautelar, null);
		    	viewLayout = (LinearLayout) viewLayout.findViewById(R.id.LayoutComprovanteCautelar);
				TextView txtDisclaimer = (TextView) viewLayout.findViewById(R.id.txtDisclaimer);
				// These products need an active term of type 3; when none exists, getConteudo
				// throws and no proof is produced.
				txtDisclaimer.setText(termoPrivacidade.getConteudo());
				
		    	ColetaProprietarioTermoPrivacidadeBusiness coletaProprietarioTermoPrivacidadeBusiness = new ColetaProprietarioTermoPrivacidadeBusiness(this);
		    	ColetaProprietarioTermoPrivacidade coletaProprietarioTermoPrivacidade = (ColetaProprietarioTermoPrivacidade) coletaProprietarioTermoPrivacidadeBusiness.GetById("ColetaID='"+ColetaID+"'");
		    	
		    	if(coletaProprietarioTermoPrivacidade != null)
		    	{
		    		TipoCondutorBusiness tipoCondutorBusiness = new TipoCondutorBusiness(this);
		    		TipoCondutor tipoCondutor = (TipoCondutor) tipoCondutorBusiness.GetById("TipoCondutorID='"+coletaProprietarioTermoPrivacidade.getTipoCondutorID()+"'");
			    	final String nomeCondutor = coletaProprietarioTermoPrivacidade.getNomeAceite();
					TextView txtNomeCondutorAssinatura = (TextView) viewLayout.findViewById(R.id.txtNomeCondutorAssinatura);				
					txtNomeCondutorAssinatura.setText(nomeCondutor);
					TextView txtAssinaturaCondutor = (TextView) viewLayout.findViewById(R.id.txtAssinaturaCondutor);
					// tipoCondutor is used without a null check, so an acceptance row needs a
					// matching TipoCondutorID.
					String nomeTipoCondutor = "Assinatura do Condutor " + tipoCondutor.getNome();
					txtAssinaturaCondutor.setText(nomeTipoCondutor);
				}

				PreferenceHelper preferenceUser = new PreferenceHelper(this);
				String login = (String) preferenceUser.getPref("USUARIO_LOGIN");
				String senha = (String) preferenceUser.getPref("USUARIO_SENHA");
				
				UsuariosBusiness usuarioBusiness = new UsuariosBusiness(this);
				// The inspector is found by the saved login in upper case and the saved password,
				// both escaped with sqlEscapeString. The line below shows VistoriadorID, " - " and
				// the name.
				Usuarios usu = (Usuarios) usuarioBusiness.GetById("USUARIO="+DatabaseUtils.sqlEscapeString(login.toUpperCase())+" AND SENHA="+DatabaseUtils.sqlEscapeString(senha));
				
				String NomeAssinaturaVistoriadorCautelar = usu.getVistoriadorID() + " - " + usu.getNome();
				TextView nomeDoVistoriador = (TextView) viewLayout.findViewById(R.id.txtNomeVistoriadorAssinatura);
				nomeDoVistoriador.setText(NomeAssinaturaVistoriadorCautelar);
				break;
			default:
				viewLayout = (LinearLayout) findViewById(R.id.LayoutComprovante);
				break;
	    	}    	

	    	AssinaturasProtocolo assinaturasCaptura = new AssinaturasProtocolo();
	    	String assinaturaVistoriador = "";
	    	String assinaturaCondutor = "";
	    	
	    	AssinaturasProtocoloBusiness assinaturasProtocoloBusiness = new AssinaturasProtocoloBusiness(this);	    	
	    	// Signatures are looked up by ColetaID first and by NrSolicitacao second; when both
	    	// lookups return null, the next line throws and nothing is stored.
	    	assinaturasCaptura = (AssinaturasProtocolo) assinaturasProtocoloBusiness.GetById("ColetaID='"+ColetaID+"'");
	    	if(assinaturasCaptura == null)
	    		assinaturasCaptura = (AssinaturasProtocolo) assinaturasProtocoloBusiness.GetById("NrSolicitacao='"+NrSolicitacao+"'");

	    	// For request number 12345 the name is "12345_Comprovante Realizacao.jpg".
	    	String nomeArquivo = assinaturasCaptura.getNrSolicitacao()+"_Comprovante Realizacao.jpg";    	
	    	SliptFotos fotos = new SliptFotos(this,nomeArquivo,9,ColetaID, lat,lon,0, 0,"OrigemLocalizacao",0,0,0,0);
	    	
	    	File file = new File(fotos.pathFoto, nomeArquivo);
	    	// Any file left by an earlier run under the same name is deleted before the new image
	    	// is written.
	    	if (file.exists () ) 
			{
	    	   if(file.delete()){
		           Log.e(TAG, "File deleted successfully");
		       }
			}
			// Measure specs of 0 mean UNSPECIFIED, so the layout takes its natural size. The
			// unattached cautelar layout would otherwise have zero size and could not be drawn.
			viewLayout.measure(0, 0);
	    	viewLayout.layout(0, 0, viewLayout.getMeasuredWidth(),viewLayout.getMeasuredHeight());
	    	
	    	assinaturaVistoriador = assinaturasCaptura.getAssinaturaVistoriador();	    	
	    	assinaturaCondutor = assinaturasCaptura.getAssinaturaCondutor();

	    	exibirFoto(viewLayout, assinaturaVistoriador, assinaturaCondutor);
	    	
	    	// Sized from the measured layout. RGB_565 has no alpha channel, and a zero width or
	    	// height makes createBitmap throw into the catch.
	    	Bitmap bitmap = Bitmap.createBitmap(viewLayout.getMeasuredWidth(),viewLayout.getMeasuredHeight(),Bitmap.Config.RGB_565);

	    	Canvas canvas = new Canvas(bitmap);
	    	viewLayout.draw(canvas);

	    	
	    	FileOutputStream fos = new FileOutputStream(file);
	    	
	    	// The same bitmap is compressed twice at quality 90: once into the file and once into
	    	// memory for the Base64 copy.
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
	    	
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
	    	byte [] bytesBmp = baos.toByteArray();
	    	
	    	// Base64.DEFAULT inserts line breaks into the encoded text.
	    	String mensagemAssinatura = Base64.encodeToString(bytesBmp, Base64.DEFAULT);
	    	
	    	fos.flush();
	    	fos.close();
	    	
	    	// The file path, the request number and the Base64 image are stored together; the
	    	// returned id is kept in FotoIDComprovante.
	    	FotoIDComprovante =  fotos.armazarAssinatura(fotos.pathFoto, assinaturasCaptura.getNrSolicitacao(), mensagemAssinatura);

	    	// The screen closes as soon as the proof has been stored.
	    	finish();					
		} catch (Exception e) {
			// Any failure is logged and closes the screen; no proof is stored.
			Log.e("Error: ", "Comprovante de realização não gerado", e);
			finish();
		}
    }

    
    @Override
	protected void onDestroy() {
		super.onDestroy();		
	}

}
