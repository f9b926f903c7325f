/*
 * Lets the user record a frustrated visit for the request number passed in the launching Intent.
 * The user picks a reason in a spinner, takes two photos through an external editor, and fills in
 * contact, km and notes. onResume reloads the photo thumbnails, rebuilds the reason list, hides
 * the km field for some products and restores any saved visit row; a restored row turns the later
 * save from an insert into an update. A save needs a reason past position 0 and both photos
 * present. It then writes a MarcacaoVisitas row and a ColetaTransmissao row, both pending, and
 * moves on to the frustrated-visits list. The spinner position is kept in the activity's private
 * preferences across the photo editor round trip, and transmit or back resets it to 0.
 */
package br.com.allanex.smartapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.MarcacaoVisitasBusiness;
import br.com.allanex.smartapp.business.MotivoFrustradaBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.MarcacaoVisitas;
import br.com.allanex.smartapp.entities.MotivoFrustrada;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.frustar_solicitacao)
public class FrustarSolicitacao extends RoboActivity {

	@InjectView(R.id.spiMotivo)
	Spinner spiMotivo;
	
	@InjectView(R.id.txtKmRodado)
	TextView txtKmRodado;
	
	@InjectView(R.id.edtContato)
	EditText edtContato;
	
	@InjectView(R.id.edtKmRodado)
	EditText edtKmRodado;
	
	@InjectView(R.id.edtObservacao)
	EditText edtObservacao;
	
	@InjectView(R.id.imgFoto1)
	ImageButton imgFoto1;
	
	@InjectView(R.id.imgFoto2)
	ImageButton imgFoto2;
	
	@InjectView(R.id.btnTransmitir)
	Button btnTransmitir;
	
	@InjectView(R.id.btnDelete01)
	ImageButton btnDelete01;
	
	@InjectView(R.id.btnDelete02)
	ImageButton btnDelete02;
	
	/**
	 * Request codes that tell the two photo slots apart in startActivityForResult. Thumbnails are
	 * refreshed by onResume, which runs again when the editor returns.
	 */
	private final int FOTO_1 = 1100;
	private final int FOTO_2 = 1200;
	
	private IntentUtils intentUtils;
    private Biblio biblio;
    
    /**
     * Coordinates start as "0" and are overwritten from the location database only by
     * setLatitudeLongitude during a save. Every SliptFotos built before that receives these
     * values.
     */
    String lat = "0";
    String lon = "0";
    /**
     * Key for every query on this screen, read from the "NrSolicitacao" extra. Saving passes it to
     * Long.parseLong, so it must be numeric there.
     */
    private String NrSolicitacao = "";
    /**
     * Set to true by preencheVistoria when a visit row already exists, so both tables are then
     * written with Update instead of Insert.
     */
    private boolean isUpdate = false;
    ArrayAdapter<MotivoFrustrada> arrayAdapter;
    /**
     * Backing list of the spinner adapter. The selected spinner position is used directly as an
     * index into it when saving, so its order must match the adapter.
     */
    private ArrayList<MotivoFrustrada> listaMotivos = new ArrayList<MotivoFrustrada>();
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
       	super.onCreate(savedInstanceState);
       	intentUtils = new IntentUtils(this);
        biblio = new Biblio(this);
        
        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry extras; getExtras returns null otherwise and this line
        // would throw.
        NrSolicitacao = extras.getString("NrSolicitacao");
        
       	if (NrSolicitacao != null){
       		// With a request number present, onResume runs here once before the listeners are set.
       		// The framework calls it again after onCreate, so the loading in onResume happens
       		// twice on a fresh start.
       		onResume();
       	}    
	    
       	//Camera Foto 1
       	imgFoto1.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) 
            {
       			// Stores the chosen reason position before leaving for the editor, because
       			// onResume rebuilds the adapter on return and then restores this position.
       			mantenEstadoAct();            	
            	// Slot 0 sends the editor Id "<NrSolicitacao>_0" with request code FOTO_1.
            	invocarEditorFoto(0);
            }    
        }); 
	    
	    //Camera Foto 2
       	imgFoto2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) 
            {
            	mantenEstadoAct();            	
            	invocarEditorFoto(1);
            }   
        });
       	
       	btnDelete01.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) 
            {    				
            	// Removes slot 0's files and refreshes its thumbnail.
            	deletarFotos(0);
            }
        }); 
       	
       	btnDelete02.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) 
            {    				
            	deletarFotos(1);
            }
        }); 
	    
	    btnTransmitir.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) 
            {            	
            	// Clears the stored reason position before saving, so the next opening of this
            	// screen only selects a reason that comes from the visit row.
            	SharedPreferences preferencia = getPreferences(MODE_PRIVATE);
            	SharedPreferences.Editor prefEditor = preferencia.edit();
            	prefEditor.putInt("spiMotivo", 0);
                prefEditor.commit();
            	
	        	// Both flags true, so a missing reason is reported to the user.
	        	gravarVistoriaFrustada(true,true);
            }          
        });
	    
	    // Only prompts for location settings. Saving does not depend on this tracker, since
	    // coordinates are read from the location database.
	    GPSTracker gpsTracker = new GPSTracker(this);
        //Verifica se a localização esta ok GpsTrack
        if(!gpsTracker.canGetLocation()){
        	gpsTracker.mostrarMensagemConfiguracao();
        }
	}
	
    @Override 
	protected void onResume() 
	{
    	super.onResume();
    	SliptFotos Sliptfotos;
    	try
    	{    		
    		// exibiFotoSemMerge loads slot 0's image and sets fotoExiste. The thumbnail is
    		// replaced only when the photo exists, so the layout's default image stays otherwise.
    		Sliptfotos = new SliptFotos(FrustarSolicitacao.this,NrSolicitacao,0,0,lat,lon,0,0,"",0,0,0,0);
    		BitmapDrawable foto = Sliptfotos.exibiFotoSemMerge();
    		if(Sliptfotos.fotoExiste)
    		{
    			imgFoto1.setImageDrawable(foto);    			
    		}

    		Sliptfotos = new SliptFotos(FrustarSolicitacao.this,NrSolicitacao,1,0,lat,lon,0,0,"",0,0,0,0);
    		foto = Sliptfotos.exibiFotoSemMerge();
    		if(Sliptfotos.fotoExiste)
    		{
    			imgFoto2.setImageDrawable(foto);    			
    		} 
        					
    		//Preenche Motivos    		
			listaMotivos = populaSppinerMotivos();			
			// Rebuilt on every resume so the list follows the current product rules.
			arrayAdapter = new ArrayAdapter<MotivoFrustrada>(this, android.R.layout.simple_spinner_item, listaMotivos);
			arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiMotivo.setAdapter(arrayAdapter);
			
        	MarcacaoVPBusiness marcaVPBu = new MarcacaoVPBusiness( FrustarSolicitacao.this );
        	// If no row is found and vp is null, the next line throws into the outer catch, which
        	// logs it and skips everything below, including preencheVistoria.
        	MarcacaoVP vp = (MarcacaoVP) marcaVPBu.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(NrSolicitacao));  
        	// An empty product id becomes "0" so the Integer.parseInt below does not fail on it.
        	if (StringUtils.comparaString(vp.getProdutoId(), ""))
        	{
        		vp.setProdutoId("0");
        	}
        	try
        	{
        		// Hidden km is set to "0" so the save's parseInt succeeds and its km check is
        		// skipped.
        		if(biblio.VerificaAllanexSinistro(Integer.parseInt(vp.getProdutoId())) || !biblio.PermiteExibirKmRegraProjetoKM(vp.getNsuSeguradora(), vp.getProdutoId()))
        		{
        			edtKmRodado.setText("0");
    				edtKmRodado.setVisibility(View.GONE);
    				txtKmRodado.setVisibility(View.GONE);
        		}
        	}
        	catch(Exception ex)
        	{
        		// If the product id does not parse or a check throws, km stays visible and is
        		// therefore required on save.
        		edtKmRodado.setVisibility(View.VISIBLE);
				txtKmRodado.setVisibility(View.VISIBLE);
        	}
            // Must run after the adapter is set, because it selects the reason by comparing
            // spinner item text.
            preencheVistoria();
            
            //Pegar Valor SharedPreferences
            SharedPreferences preferencia = getPreferences(MODE_PRIVATE);
            // Applied after preencheVistoria, so a position saved before the photo editor
            // overrides the stored visit's reason. A value of 0 means nothing was saved.
            int motivo = preferencia.getInt("spiMotivo",0);
            if(motivo > 0){
            	
            	spiMotivo.setSelection(motivo);
            }
        
    	}
    	catch (Exception ex)
		{
    		// Any failure is logged as a warning, and the remaining restore steps are skipped.
    		Log.w(FrustarSolicitacao.class.getSimpleName(), ex);
		}
    }

    protected void mantenEstadoAct()
    {
        SharedPreferences preferencia = getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor prefEditor = preferencia.edit();
    	// commit writes synchronously, so the value is stored before the editor activity starts.
    	prefEditor.putInt("spiMotivo", spiMotivo.getSelectedItemPosition());
        prefEditor.commit();
    }
    
    
	@Override 
	public void onBackPressed() 
	{
		// transmitir is true and msgValida is false, so a complete form is still saved, but a
		// missing reason is not reported. The stored position is then reset and the screen exits.
		gravarVistoriaFrustada(true,false);
			
		SharedPreferences preferencia = getPreferences(MODE_PRIVATE);
    	SharedPreferences.Editor prefEditor = preferencia.edit();
    	prefEditor.putInt("spiMotivo", 0);
        prefEditor.commit();
			
		intentUtils.sair();
		
	}
	
	 @Override 
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
	    	super.onCreateOptionsMenu(menu);  	
	        // Item ids 0 and 1 are returned by getItemId in onMenuItemSelected.
	        menu.add(0,0,0,"Gravar").setIcon(R.drawable.img_allanex_menu);	        
	        menu.add(0,1,0,"Transmitir").setIcon(R.drawable.img_allanex_menu);
	        return (true);
	    }
	 
	 @Override 
	    public boolean onMenuItemSelected(
	       int featureId, MenuItem item)
	    {
	    	item.getItemId();
	        return (super.onMenuItemSelected(featureId, item));
	    }
	
	//Metodo invocar Tirar Foto
	private void invocarEditorFoto(int IdAcao)
	{
	    // Implicit "EDITOR" action. For slot 1 the Id extra is, for example, "12345_1", and the
	    // Frustrada flag is true.
	    Intent i = new Intent("EDITOR");
		Bundle bundle = new Bundle();
		bundle.putString("Id", NrSolicitacao + "_" + IdAcao );
		bundle.putInt("position", IdAcao);
		bundle.putBoolean("Frustrada", true);
		bundle.putString("NrSolicitacao",NrSolicitacao);
		i.putExtras(bundle);
		if (IdAcao==0)
		{
			startActivityForResult(i, FOTO_1);
		}
		else
		{
			startActivityForResult(i, FOTO_2);
		}						
	}
		
	//Metodo Deletar Fotos
	private void deletarFotos(int position)
	{
		 int idAcao;		
		 String idColeta = NrSolicitacao;
		 
		 idAcao = position;
		 FotosBusiness fotosBu = new FotosBusiness(this);
		 // Slot index is passed as a string, "0" or "1".
		 fotosBu.deleteFilesFotos(idColeta, String.valueOf(idAcao));
		 				
		 SliptFotos Sliptfotos = new SliptFotos(this,idColeta,idAcao,0,lat,lon,0,0,"",0,0,0,0);

		 // The drawable returned after deletion is set without checking fotoExiste, so the
		 // thumbnail shows whatever exibiFotoSemMerge returns once the file is gone.
		 if (position==0) 
		 	imgFoto1.setImageDrawable( Sliptfotos.exibiFotoSemMerge() );
	      else
		 	imgFoto2.setImageDrawable( Sliptfotos.exibiFotoSemMerge() );
	}
	
	private void gravarVistoriaFrustada(boolean transmitir, boolean msgValida)
	{
		String msg = getResources().getString(R.string.infFrustar8);
	    if (transmitir && msgValida)
	    	msg = getResources().getString(R.string.infFrustar9);                                   		
	
		SliptFotos Sliptfoto1;
		SliptFotos Sliptfoto2;
		try
		{
			Sliptfoto1 = new SliptFotos(FrustarSolicitacao.this,NrSolicitacao,0,0,lat,lon,0,0,"",0,0,0,0);
		    Sliptfoto2 = new SliptFotos(FrustarSolicitacao.this,NrSolicitacao,1,0,lat,lon,0,0,"",0,0,0,0);
		    		    	
	    	// Photos are checked only after the reason passes validaCampos.
	    	String Msgvalida = validaCampos();           		
	    	if ( Msgvalida.length() == 0 )
	    	{
		    	// Called for their side effect of setting fotoExiste; the returned drawables are
		    	// discarded.
		    	Sliptfoto1.exibiFotoSemMerge();
		    	Sliptfoto2.exibiFotoSemMerge();
	    		    	
	    		if(Sliptfoto1.fotoExiste && Sliptfoto2.fotoExiste)
		    	{
	    			//Validacao KM
	    			if(edtKmRodado.getVisibility() == View.VISIBLE && edtKmRodado.getText().toString().length() == 0)
	            	{
	    				Toast.makeText(this, "KM não informado." , Toast.LENGTH_LONG).show();
	    				return;
	            	}

	    			MarcacaoVisitas marVisi = new MarcacaoVisitas();
	    			MarcacaoVisitasBusiness marVisiBu = new MarcacaoVisitasBusiness(this);
	    			
	    			PreferenceHelper preferenceHelper = new PreferenceHelper(this);
	    			String usuarioLogin = (String) preferenceHelper.getPref("USUARIO_LOGIN");
	    			// The cast requires a stored Integer. A missing or differently typed value
	    			// throws into the catch at the end, which shows the message in a toast.
	    			int vistoriadorID = (Integer) preferenceHelper.getPref("VISTORIADOR_ID");
	    			
	    			marVisi.setNrSolicitacao(Long.parseLong(NrSolicitacao));	    	    	 
	    	        // Position 0 is excluded by validaCampos, so the index always points past the
	    	        // first entry.
	    	        marVisi.setMotivo(listaMotivos.get(spiMotivo.getSelectedItemPosition()).getMotivoFrustradaId());
	    	    	// Stored as "dd/MM/yy HH:mm:ss" built from two separate clock reads.
	    	    	marVisi.setDtVisita(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss"));
	    	    	marVisi.setHsContato(DateUtils.getDateTimeByFormat("HH:mm:ss"));
	    	    	// Non-numeric km throws NumberFormatException, which is reported by the catch
	    	    	// at the end as a toast.
	    	    	marVisi.setKmRodados(Integer.parseInt(edtKmRodado.getText().toString()));
	    	        marVisi.setObservacao(edtObservacao.getText().toString());
	    	    	marVisi.setNmContato(edtContato.getText().toString());
	    	    	marVisi.setQtdeFotos(getQtdFotos());
	    	    	marVisi.setnrlogin(usuarioLogin);
	    	    	
	        		// Coordinates are refreshed from the location database only at this point.
	        		setLatitudeLongitude();
	        		marVisi.setLatitude(lat);    	    	    	 
	        		marVisi.setLongitude(lon);

    		    	marVisi.setTransmitida(Status.PendenteTransmissao);
	    	    	
    		    	if (isUpdate){
    		    		marVisiBu.Update(marVisi,"NrSolicitacao =" + DatabaseUtils.sqlEscapeString(NrSolicitacao));
    		    	}else{
    		    		marVisiBu.Insert(marVisi);	    		    		
    		    	}
    		    	
    		    	//MontarTabela de coleta Transmissao
					ColetaTransmissaoBusiness ctBussines = new ColetaTransmissaoBusiness(this);
			        ColetaTransmissao ct = new ColetaTransmissao();
			
			        // Queue row with ColetaID 0, type "FR", one attempt and the logged-in
			        // inspector's id, keyed by the same request number.
			        ct.setNrSolicitacao(Long.parseLong(NrSolicitacao));
			        ct.setColetaID(0);
			        ct.setData(DateUtils.retornaDataAtualString("dd/MM/yy") + " " + DateUtils.getDateTimeByFormat("HH:mm:ss")); 
			        ct.setStatus(Status.COLETA_PENDENTE);
			        ct.setTipoTransmissao("FR");
			        ct.setTentativas(1);
			        ct.setVistoriadorID(vistoriadorID);
			
			        if (isUpdate){
			        	ctBussines.Update(ct,"NrSolicitacao=" + DatabaseUtils.sqlEscapeString(NrSolicitacao));
			        }else{
			        	ctBussines.Insert(ct);
			        }  
	    	    				    			
	    			Toast.makeText(FrustarSolicitacao.this, "Vistoria frustrada enviada para fila de transmissão!", Toast.LENGTH_SHORT).show();
	    			
	    			// Leaves this screen first and then opens the frustrated-visits list.
	    			intentUtils.sair(false);
	    			
	    			Intent i = new Intent(FrustarSolicitacao.this, VistoriasFrustradasActivity.class);
	    			intentUtils.invocar(i);	    			
		    	}
				else
				{
					try
					{
						// If either photo is missing, deletaFoto is called on both slots and any
						// error is ignored. The toast below tells the user photos are required.
						Sliptfoto1.deletaFoto();
						Sliptfoto2.deletaFoto();
					}
					catch(Exception ex)
					{
					}
					
					try
					{
						Toasty.exibir(FrustarSolicitacao.this,"Não é possível gravar uma frustrada sem antes bater as fotos.",Toast.LENGTH_LONG);
					}
					catch(Exception ex)
					{
						Toasty.exibir(FrustarSolicitacao.this,ex.getLocalizedMessage(),Toast.LENGTH_LONG);
					}
				}
	    	}
	    	else 
	    	{
	    		// Only the transmit button passes msgValida as true; a back press saves silently
	    		// or not at all.
	    		if (msgValida) 
                {
	    			Toasty.exibir(FrustarSolicitacao.this, Msgvalida,Toast.LENGTH_LONG);
                }
    		}               
 		}
	    catch(Exception ex)
	    {
	    	// Any failure in the save path is reported as a toast with the exception's message.
	    	Toasty.exibir(FrustarSolicitacao.this, ex.getLocalizedMessage(),Toast.LENGTH_LONG);
	    }
	}    			
	
	private void preencheVistoria()	  
	{
		MarcacaoVisitasBusiness marVisiBu = new MarcacaoVisitasBusiness(this);
    	// A null result means no saved visit, which leaves isUpdate false.
    	MarcacaoVisitas marVisi = (MarcacaoVisitas) marVisiBu.GetById("NrSolicitacao="+DatabaseUtils.sqlEscapeString(NrSolicitacao));
    	
    	if (marVisi !=null)
    	{
    		MotivoFrustrada motivo = new MotivoFrustrada();
            MotivoFrustradaBusiness motBu = new MotivoFrustradaBusiness(this);
    		motivo = (MotivoFrustrada) motBu.GetById("MotivoFrustradaId=" + marVisi.getMotivo());
    			
    		// Matches the reason by the spinner item's toString against the stored description.
    		// With duplicate descriptions, the last match wins.
    		for (int i=0;i<listaMotivos.size();i++)
    		{
        		if (StringUtils.comparaString((spiMotivo.getItemAtPosition(i).toString())
        				, String.valueOf(motivo.getDescricao())))
        		{
        			spiMotivo.setSelection(i);
        		}
    		}
    		
    		edtContato.setText(marVisi.getNmContato());
    		// km is stored as an int and shown as its decimal text.
    		edtKmRodado.setText(String.valueOf(marVisi.getKmRodados()));
    		edtObservacao.setText(marVisi.getObservacao());
    		isUpdate = true;
    	}	    	
	}	
	
	/**
	 * Reason list ordered by Descricao. Products where VerificaAllanexSinistro is true get a fixed
	 * id set. NsuSeguradora 3 excludes id 46, and others get all reasons. If the product id does
	 * not parse, only the NsuSeguradora rule applies.
	 */
	private ArrayList<MotivoFrustrada> populaSppinerMotivos()
	{
		MarcacaoVPBusiness mvpBu = new MarcacaoVPBusiness(this);
    	// The same product lookup as onResume, used here to choose the reason filter.
    	MarcacaoVP mvp = (MarcacaoVP) mvpBu.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(NrSolicitacao));
		try
		{
			if (biblio.VerificaAllanexSinistro(Integer.parseInt(mvp.getProdutoId())))
		    	return (ArrayList) new MotivoFrustradaBusiness(this).GetListSpinnerDks( "MotivoFrustradaId IN (1,2,3,7,8,16,33,35,46)","Descricao" );           								
		    else
		    {
		    	if(mvp.getNsuSeguradora() == 3)
		    	{
		    		return (ArrayList) new MotivoFrustradaBusiness(this).GetListSpinner("MotivoFrustradaId NOT IN (46)","Descricao" );           								
		    	}
		    	else
		    	{
		    		return (ArrayList) new MotivoFrustradaBusiness(this).GetListSpinner("","Descricao");			
		    	}
			}
		}
		catch (Exception ex)
		{
			if(mvp.getNsuSeguradora() == 3)
	    	{
	    		return (ArrayList) new MotivoFrustradaBusiness(this).GetListSpinner("MotivoFrustradaId NOT IN (46)","Descricao" );           								
	    	}
	    	else
	    	{
	    		return (ArrayList) new MotivoFrustradaBusiness(this).GetListSpinner("","Descricao");			
	    	}			
		}
	}
		
    private String validaCampos()
    {
		// Position 0 counts as "no reason", so the first list entry can never be saved.
		if ( spiMotivo.getSelectedItemPosition()  == 0 )
			return "Motivo deve ser informado";
			
		return "";
	} 

    /**
     * Enables or disables all inputs and buttons together, based on the flag.
     */
    private void habDesabComponentes(boolean habDesab)
	{
    	spiMotivo.setEnabled(habDesab);
    	imgFoto1.setEnabled(habDesab);    	
    	imgFoto2.setEnabled(habDesab);    	
    	btnDelete01.setEnabled(habDesab);
    	btnDelete02.setEnabled(habDesab);
    	btnTransmitir.setEnabled(habDesab);
    	edtContato.setEnabled(habDesab);
    	edtKmRodado.setEnabled(habDesab);
    	edtObservacao.setEnabled(habDesab);    	
	}

    /**
     * Counts distinct photo types, not files. Rows are grouped by FotoTipoID, so two photos of one
     * type and one of another give 2.
     */
    private int getQtdFotos()
    {
    	FotosBusiness fotosBu = new FotosBusiness(this);
    	String Query = "SELECT DISTINCT(FotoTipoID), FotosId, NrSolicitacao, PathFoto, FotoTipoID, Transmitida, DataCapturaFoto, Parte, LatInicio, LongInicio, Constatacao, OrcamentacaoSinistroPorSolicitacaoId, 0 , Rotulo , DocumentosPorSolicitacaoId , OrcamentacaoId, PecaID,AvariaID " 
	    			+ " FROM TBLFOTOS "		    			
	    			+ "WHERE NrSolicitacao = " + DatabaseUtils.sqlEscapeString(NrSolicitacao) + " " 		    			
	    			+ " Group By FotoTipoID";
		return fotosBu.GetListFree(Query).size();
    }

  //Pega Lat e Long Gps
    private void setLatitudeLongitude()
    {
        // The first row's columns 2 and 3 hold latitude and longitude as text. An empty cursor
        // resets both to "0", and the cursor is closed even if reading fails.
        LocationDbAdapter locationDbAdapter = new LocationDbAdapter(getApplicationContext());
        locationDbAdapter.open();
        Cursor cursor = locationDbAdapter.getCoordenadas();
        try
        {
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
        {
            lat = cursor.getString(2);
            lon = cursor.getString(3);
        }
        else
        {
            lat = "0";
            lon = "0";
        }
        }
        finally
        {
            cursor.close();
        }
    }

	
    
}
