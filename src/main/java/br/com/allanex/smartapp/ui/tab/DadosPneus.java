/*
 * Records the tire data of one collection on Android. The vehicle's axle type decides how many
 * rows of the 22 tire-position buttons are shown, and each button opens a dialog for that
 * position's make, model, date, tread, type, fault flags and depth. Front and rear tire and wheel
 * types and two detail texts are written as a ColetaPneu on every pause. onCreate reads the launch
 * extras and wires the buttons. onResume loads the spinner lists, fills or copies stored data,
 * marks filled positions and applies the per-client field rules from InterpretaModulos. Unsaved
 * dialog values are kept as a draft in PrefsHelper until the user saves or discards them.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaPneuBusiness;
import br.com.allanex.smartapp.business.ColetaPneuItemBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.PneuTipoBusiness;
import br.com.allanex.smartapp.business.RodaTipoBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaPneu;
import br.com.allanex.smartapp.entities.ColetaPneuItem;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ModuloPneu;
import br.com.allanex.smartapp.entities.PneuTipo;
import br.com.allanex.smartapp.entities.RodaTipo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_pneus)
public class DadosPneus extends RoboActivity{

	/**
	 * ColetaID and referenceID come from the extras ui/Coleta hands every tab, read in onCreate.
	 * Every query here is keyed by ColetaID.
	 */
	public static Integer ColetaID = 0; 
	/**
	 * Id of an earlier collection whose tire data PreencheDadosPneus copies when this collection
	 * has none yet; it is matched against Coleta's ColetaSemSolicitacao column, and 0, which is
	 * also what a missing extra yields, turns the copy off.
	 */
	int referenceID;
	public static Integer ColetaIDAllanex =0;
	private static String TAG = DadosPneus.class.getSimpleName();
	public static String NrColetaVarejo;
	//-----------------------
	@InjectView(R.id.linear1) LinearLayout linear1;
	/**
	 * Together with linear1 above, these are the rows of tire buttons; onResume shows the first
	 * one to five of them according to the vehicle's TipoEixoId and sets the rest to GONE.
	 */
	@InjectView(R.id.linear2) LinearLayout linear2;
	@InjectView(R.id.linear3) LinearLayout linear3;
	@InjectView(R.id.linear4) LinearLayout linear4;
	@InjectView(R.id.linear5) LinearLayout linear5;
	/**
	 * The plain spinners hold the front types and the ones ending in 2 hold the rear types, as
	 * onPause and selecionaTipos map them onto the Dianteiro and Traseiro columns.
	 */
	@InjectView(R.id.spiPneuTipo) Spinner spiPneuTipo;
	@InjectView(R.id.spiRodaTipo) Spinner spiRodaTipo;
	@InjectView(R.id.spiPneuTipo2) Spinner spiPneuTipo2;
	@InjectView(R.id.spiRodaTipo2) Spinner spiRodaTipo2;
	/**
	 * edtDetail1 carries the front detail text and edtDetail2 the rear one, both loaded by
	 * PreencheDadosPneus and saved by onPause.
	 */
	@InjectView(R.id.edtDetail1) EditText edtDetail1;
	@InjectView(R.id.edtDetail2) EditText edtDetail2;	
	/**
	 * populaSppiners builds a separate adapter for each spinner, so these fields keep only the
	 * last adapter built for the rear spinners.
	 */
	ArrayAdapter<PneuTipo> arrayPneuTipo;
	ArrayAdapter<RodaTipo> arrayRodaTipo;
	
	/**
	 * Adapters over listarTread and listarType, rebuilt each time a tire dialog opens with the
	 * Tread or Type row visible.
	 */
	ArrayAdapter<String> arraysTread;
	ArrayAdapter<String> arraysType;

	/**
	 * These dialog views are reassigned on every dialogColetaPneu call, so the Save listener and
	 * dialogOnBackPressed always read the views of the most recently opened dialog; they stay null
	 * until the first dialog opens.
	 */
	private EditText edtMake;
	private EditText edtModel;
	private EditText edtDate;
	private Spinner spiTread;
	private Spinner spiType;
	private EditText edtDepth;
	private CheckBox checkBoxC;
	private CheckBox checkBoxD;
	private CheckBox checkBoxF;
	private CheckBox checkBoxM;
	private CheckBox checkBoxW;
	
	//LINEAR APOIO
	@InjectView(R.id.lMain) LinearLayout linearPai;
	
	//PNEU TRASEIRO
	@InjectView(R.id.ll_traseiro) LinearLayout llTraseiro;
	/**
	 * Rear block labels and rows, filled or hidden by verificaCampos from the PNEUS label rules.
	 */
	@InjectView(R.id.tvPneuLabelTraseiro) TextView tvPneuLabelTraseiro;
    @InjectView(R.id.llPneuDetalheTraseiro) LinearLayout llPneuDetalheTraseiro;
    @InjectView(R.id.tvPneuDetalheTraseiro) TextView tvPneuDetalheTraseiro;
    @InjectView(R.id.llPneuRodaTraseiro) LinearLayout llPneuRodaTraseiro;
    @InjectView(R.id.tvPneuRodaTraseiro) TextView tvPneuRodaTraseiro;
    @InjectView(R.id.llPneuTamanhoTraseiro) LinearLayout llPneuTamanhoTraseiro;
    @InjectView(R.id.tvPneuTamanhoTraseiro) TextView tvPneuTamanhoTraseiro;
    
    //PNEU DIANTEIRO
    @InjectView(R.id.ll_dianteiro) LinearLayout llDianteiro;
    /**
     * Front block labels and rows, filled or hidden by verificaCampos the same way as the rear
     * block.
     */
    @InjectView(R.id.tvPneuLabelDianteiro) TextView tvPneuLabelDianteiro;
    @InjectView(R.id.llPneuDetalheDianteiro) LinearLayout llPneuDetalheDianteiro;
    @InjectView(R.id.tvPneuDetalheDianteiro) TextView tvPneuDetalheDianteiro;
    @InjectView(R.id.llPneuRodaDianteiro) LinearLayout llPneuRodaDianteiro;
    @InjectView(R.id.tvPneuRodaDianteiro) TextView tvPneuRodaDianteiro;
    @InjectView(R.id.llPneuTamanhoDianteiro) LinearLayout llPneuTamanhoDianteiro;
    @InjectView(R.id.tvPneuTamanhoDianteiro) TextView tvPneuTamanhoDianteiro;
   
    //BTN PNEUS
	@InjectView(R.id.btnPneu1) ImageButton btnPneu1;
	/**
	 * Together with btnPneu1 above, the buttons map to tire positions 1 to 22; vericaStatusPneus
	 * finds them again by the tag TagbtnPneu followed by the number, not through these fields.
	 */
	@InjectView(R.id.btnPneu2) ImageButton btnPneu2;
	@InjectView(R.id.btnPneu3) ImageButton btnPneu3;
	@InjectView(R.id.btnPneu4) ImageButton btnPneu4;
	@InjectView(R.id.btnPneu5) ImageButton btnPneu5;
	@InjectView(R.id.btnPneu6) ImageButton btnPneu6;
	@InjectView(R.id.btnPneu7) ImageButton btnPneu7;
	@InjectView(R.id.btnPneu8) ImageButton btnPneu8;
	@InjectView(R.id.btnPneu9) ImageButton btnPneu9;
	@InjectView(R.id.btnPneu10) ImageButton btnPneu10;
	@InjectView(R.id.btnPneu11) ImageButton btnPneu11;
	@InjectView(R.id.btnPneu12) ImageButton btnPneu12;
	@InjectView(R.id.btnPneu13) ImageButton btnPneu13;
	@InjectView(R.id.btnPneu14) ImageButton btnPneu14;
	@InjectView(R.id.btnPneu15) ImageButton btnPneu15;
	@InjectView(R.id.btnPneu16) ImageButton btnPneu16;
	@InjectView(R.id.btnPneu17) ImageButton btnPneu17;
	@InjectView(R.id.btnPneu18) ImageButton btnPneu18;
	@InjectView(R.id.btnPneu19) ImageButton btnPneu19;
	@InjectView(R.id.btnPneu20) ImageButton btnPneu20;
	@InjectView(R.id.btnPneu21) ImageButton btnPneu21;
	@InjectView(R.id.btnPneu22) ImageButton btnPneu22;
	
	//INT e STRING 
	Integer ProdutoId;
	/**
	 * ClienteId and ProdutoId, with Seguimento, select which rules InterpretaModulos returns for
	 * the PNEUS module.
	 */
	Integer ClienteId;
	/**
	 * Raw list of field names from checkPneusArr, tested by verificaArr; it stays null until
	 * verificaRodas runs in onResume.
	 */
	private List listAll;
	/**
	 * Label entries from checkLabelPneusArr, searched by verificaArrStr; it is null until
	 * verificaCampos runs in onResume, so every label lookup, including those made in the tire
	 * dialog, needs onResume to have run first.
	 */
	private ArrayList<ModuloPneu> listAllMod;
	String NrColeta;
	Integer Seguimento;
	String NrSolicitacao;
	String Produto;
	String DtaMarcacao;
	String TipoMarcacao;
	Integer UniAllanex;
	boolean TransmitidaSucesso ;
	
	/**
	 * The spinner index, not the text, is what gets stored as the tire's tread and type, so the
	 * order in which onCreate adds the options is part of the stored format.
	 */
	ArrayList<String> listarTread = new ArrayList<String>();
	ArrayList<String> listarType = new ArrayList<String>();
	/**
	 * Built in the field initializer, so Biblio receives this activity before onCreate has run.
	 */
	Biblio biblio = new Biblio(this);
    /**
     * Replaced in onResume by the rule map that HabilitadaCampos returns for the PNEUS module.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    /**
     * Both lists back two spinners each, so a spinner position is also an index into its list;
     * onPause and selecionaTipos rely on this alignment.
     */
    private ArrayList<RodaTipo> listaRodaTipo = new ArrayList<RodaTipo>();
    private ArrayList<PneuTipo> listaPneuTipo = new ArrayList<PneuTipo>();
    /**
     * Created again on every onResume and in every dialogColetaPneu call.
     */
    InterpretaModulos interpreta;
    /**
     * Position of the last tire button pressed, from 1 to 22, and 0 before any press; the confirm
     * dialog's Cancel uses it to reopen the same tire.
     */
    private int numPneuPosicao = 0;
    
    /**
     * Set only inside dialogColetaPneu, so dialogOnBackPressed and clearPrefsExists depend on a
     * tire dialog having been opened before they run.
     */
    private PrefsHelper prefs;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first so that RoboGuice has set the content view and injected the fields used
        // below.
        super.onCreate(savedInstanceState);
        
        // Stores a true flag under this activity's class name the first time the activity is
        // created, and does nothing on later creations.
        checkPrefsExists(this);
        
        Intent it = getIntent();
		// getExtras returns null when the intent carries no extras, and the getInt calls below
		// would then throw, so this screen must be started with its extras; a missing int key
		// reads as 0.
		Bundle params = it.getExtras();
		// ColetaID is static, so the last instance created decides the collection that every query
		// in this class uses.
		ColetaID = params.getInt("ColetaID");
		referenceID = params.getInt("referenceID");
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		NrColeta = params.getString("NrColeta");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
        	
		//-------- Botoes dos Pneus ----------------
		
		btnPneu1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is stored in the field before the dialog opens so that a later
				// Cancel in the confirm dialog can reopen this same tire.
				numPneuPosicao = 1;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
		
		// Buttons 2 to 22 follow the same pattern, and the number passed becomes the PneuPosicaoId
		// that the dialog reads and writes.
		btnPneu2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 2;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
		
        btnPneu3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 3;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 4;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 5;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 6;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 7;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 8;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 9;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu10.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 10;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 11;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 12;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu13.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 13;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu14.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 14;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu15.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 15;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu16.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 16;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu17.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 17;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu18.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 18;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu19.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 19;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu20.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 20;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 21;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        
        btnPneu22.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				numPneuPosicao = 22;
				dialogColetaPneu(numPneuPosicao);
				
			}
		});
        //-------------------
     // Inicia Arrays
        listarTread.add("");
        // Stored tread codes are indexes into this list: blank is 0, HIGHWAY is 1 and LUG is 2, so
        // choosing LUG saves "2", and reopening parses "2" back to selection 2.
        listarTread.add("HIGHWAY");
        listarTread.add("LUG");
        
        // Stored type codes are indexes as well: blank is 0, V is 1 and R1 to R5 are 2 to 6, so R3
        // is saved as "4".
        listarType.add("");
        listarType.add("V");
        listarType.add("R1");
        listarType.add("R2");
        listarType.add("R3");
        listarType.add("R4");
        listarType.add("R5");
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared flag Constants.execOnPause on every resume.
        Constants.execOnPause = false;
		ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
		// The vehicle row is looked up with the collection id quoted as text; when there is no
		// row, the rows keep the visibility that the layout or an earlier resume gave them.
		ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaId='"+ColetaID+"'");
		if(coletaVeiculo!=null){
			// The TipoEixoId chooses how many rows are shown: 879 shows one row, 880 two, 881 and
			// 882 three, 883 four and 884 all five, and any other id changes nothing.
			if(coletaVeiculo.getTipoEixoId()==879){
      		    linear1.setVisibility(LinearLayout.VISIBLE);
      		    linear2.setVisibility(LinearLayout.GONE);
      		    linear3.setVisibility(LinearLayout.GONE);
      		    linear4.setVisibility(LinearLayout.GONE);
      		  	linear5.setVisibility(LinearLayout.GONE);
      	    }
      	    else if(coletaVeiculo.getTipoEixoId()==880){
      		    linear1.setVisibility(LinearLayout.VISIBLE);
      		    linear2.setVisibility(LinearLayout.VISIBLE);
      		    linear3.setVisibility(LinearLayout.GONE);
      		    linear4.setVisibility(LinearLayout.GONE);
      		  	linear5.setVisibility(LinearLayout.GONE);
      	    }
      	    else if(coletaVeiculo.getTipoEixoId()==882 || coletaVeiculo.getTipoEixoId()==881){
      		    linear1.setVisibility(LinearLayout.VISIBLE);
    		    linear2.setVisibility(LinearLayout.VISIBLE);
    		    linear3.setVisibility(LinearLayout.VISIBLE);
    		    linear4.setVisibility(LinearLayout.GONE);
    		  	linear5.setVisibility(LinearLayout.GONE);
      	    }
      	    else if(coletaVeiculo.getTipoEixoId()==883){
      		    linear1.setVisibility(LinearLayout.VISIBLE);
   		     	linear2.setVisibility(LinearLayout.VISIBLE);
   		     	linear3.setVisibility(LinearLayout.VISIBLE);
   		     	linear4.setVisibility(LinearLayout.VISIBLE);
   		   	    linear5.setVisibility(LinearLayout.GONE);
      	    }
      	    else if(coletaVeiculo.getTipoEixoId()==884){
      		    linear1.setVisibility(LinearLayout.VISIBLE);
    		    linear2.setVisibility(LinearLayout.VISIBLE);
    		    linear3.setVisibility(LinearLayout.VISIBLE);
    		    linear4.setVisibility(LinearLayout.VISIBLE);
    		    linear5.setVisibility(LinearLayout.VISIBLE);
      	    }
		}
        
        // populaSppiners must run before PreencheDadosPneus, because selecionaTipos searches the
        // freshly loaded lists and sets positions on spinners that need their adapters in place.
        populaSppiners();
        PreencheDadosPneus();
        vericaStatusPneus();
        // interpreta has to exist before verificaCampos and verificaRodas, which both query it.
        interpreta = new InterpretaModulos(this,this, Seguimento);
        CamposRegras = interpreta.HabilitadaCampos("PNEUS", ClienteId, ProdutoId);
        verificaCampos();
        verificaRodas();
     }
    
    /**
     * Loads listAllMod and then applies the labels. A null label for a whole rear or front block
     * hides that block and skips its sub-rows; inside a visible block, each detail, wheel or size
     * row is hidden on a null label or else shows that label.
     */
    protected void verificaCampos(){
    	    listAllMod = interpreta.checkLabelPneusArr("PNEUS",ClienteId, ProdutoId); 
    	    
    	    // The label is set before the null check, so a hidden block gets setText(null).
    	    String txtPneuLabelTraseiro = verificaArrStr("PneuLabelTraseiro");
			tvPneuLabelTraseiro.setText(txtPneuLabelTraseiro);
			if(txtPneuLabelTraseiro == null){
				llTraseiro.setVisibility(LinearLayout.GONE);
			}
			else{
				String txtCampoDetalheTraseiro = verificaArrStr("PneuDetalheTraseiro");
				if(txtCampoDetalheTraseiro == null){
					llPneuDetalheTraseiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuDetalheTraseiro.setText(txtCampoDetalheTraseiro);
				}
				String txtCampoPneuRodaTraseiro = verificaArrStr("PneuRodaTraseiro");
				if(txtCampoPneuRodaTraseiro == null){
					llPneuRodaTraseiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuRodaTraseiro.setText(txtCampoPneuRodaTraseiro);
				}
				String txtCampoTamanho = verificaArrStr("PneuTamanhoTraseiro");
				if(txtCampoTamanho == null){
					llPneuTamanhoTraseiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuTamanhoTraseiro.setText(txtCampoTamanho);
				}
				
			}
			
			String txtPneuLabelDianteiro = verificaArrStr("PneuLabelDianteiro");
			tvPneuLabelDianteiro.setText(txtPneuLabelDianteiro);
			if(txtPneuLabelDianteiro == null){
				llDianteiro.setVisibility(LinearLayout.GONE);
			}
			else{
				String txtCampoPneuDetalheDianteiro = verificaArrStr("PneuDetalheDianteiro");
				if(txtCampoPneuDetalheDianteiro == null){
					llPneuDetalheDianteiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuDetalheDianteiro.setText(txtCampoPneuDetalheDianteiro);
				}
				
				String txtCampoPneuRodaDianteiro = verificaArrStr("PneuRodaDianteiro");
				if(txtCampoPneuRodaDianteiro == null){
					llPneuRodaDianteiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuRodaDianteiro.setText(txtCampoPneuRodaDianteiro);
				}
				
				String txtCampoPneuTamanhoDianteiro = verificaArrStr("PneuTamanhoDianteiro");
				if(txtCampoPneuTamanhoDianteiro == null){
					llPneuTamanhoDianteiro.setVisibility(LinearLayout.GONE);
				}
				else{
					tvPneuTamanhoDianteiro.setText(txtCampoPneuTamanhoDianteiro);
				}
			}
    }
    
    /**
     * Exact match using List.contains, which compares with equals, so the field name must equal a
     * listed entry in full.
     */
    protected boolean verificaArr(String campo){
    	if(listAll.contains(campo))
    		return true;
    	else
    		return false;
    }
    
    /**
     * Returns the label of the first entry whose Campo contains the given name, or null when no
     * entry does, and callers take null as "hide this field". Because the match is a substring
     * test, the order of listAllMod matters: a search for PneuExtraDepth also matches an entry
     * named PneuExtraDepthInfo, and the earlier entry wins.
     */
    protected String verificaArrStr(String campo){
    	String strLabel  = null;
    	for (int i = 0; i < listAllMod.size(); i++) {
    		if(listAllMod.get(i).getCampo().contains(campo)){
    			strLabel = listAllMod.get(i).getLabel();
    			Log.i(TAG, "LABEL:"+strLabel);
    			return strLabel;
    			
    		}
    	}
    	return strLabel;
    }
    
    /**
     * Loads listAll and then checks the 20 per-wheel layouts, four per drive for drives 1 to 5
     * (L_Out, L_In, R_In, R_Out). Each layout whose field name is not listed becomes INVISIBLE, so
     * it keeps the space it takes in the layout. Nothing here makes a layout visible again, so a
     * hidden layout stays hidden across later resumes of this instance.
     */
    protected void verificaRodas(){
    	    listAll = new ArrayList();
    	    listAll =  interpreta.checkPneusArr("PNEUS",ClienteId, ProdutoId); //Metodo para pegar array dos campos exitentes
    	    //Pega o layout e verifica se já habilita ou desabilita a visibilidade
    	    LinearLayout llPneuAnoModeloFabricante_Drive1_L_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive1_L_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive1_L_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive1_L_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive1_L_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive1_L_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive1_L_In") == false)
    	    	llPneuAnoModeloFabricante_Drive1_L_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive1_R_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive1_R_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive1_R_In") == false)
    	    	llPneuAnoModeloFabricante_Drive1_R_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive1_R_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive1_R_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive1_R_Out") == false)
    	        llPneuAnoModeloFabricante_Drive1_R_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive2_L_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive2_L_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive2_L_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive2_L_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive2_L_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive2_L_in);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive2_L_In") == false)
    	    	llPneuAnoModeloFabricante_Drive2_L_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive2_R_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive2_R_in);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive2_R_In") == false)
    	    	llPneuAnoModeloFabricante_Drive2_R_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive2_R_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive2_R_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive2_R_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive2_R_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive3_L_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive3_L_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive3_L_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive3_L_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive3_L_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive3_L_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive3_L_In") == false)
    	    	llPneuAnoModeloFabricante_Drive3_L_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive3_R_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive3_R_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive3_R_In") == false)
    	    	llPneuAnoModeloFabricante_Drive3_R_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive3_R_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive3_R_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive3_R_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive3_R_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive4_L_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive4_L_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive4_L_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive4_L_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive4_L_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive4_L_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive4_L_In") == false)
    	    	llPneuAnoModeloFabricante_Drive4_L_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive4_R_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive4_R_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive4_R_In") == false)
    	    	llPneuAnoModeloFabricante_Drive4_R_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive4_R_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive4_R_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive4_R_Out") == false)
    	        llPneuAnoModeloFabricante_Drive4_R_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive5_L_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive5_L_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive5_L_Out") == false)
    	    	llPneuAnoModeloFabricante_Drive5_L_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive5_L_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive5_L_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive5_L_In") == false)
    	    	llPneuAnoModeloFabricante_Drive5_L_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive5_R_In = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive5_R_In);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive5_R_In") == false)
    	    	llPneuAnoModeloFabricante_Drive5_R_In.setVisibility(LinearLayout.INVISIBLE);
    	    
    	    LinearLayout llPneuAnoModeloFabricante_Drive5_R_Out = (LinearLayout) findViewById(R.id.llPneuAnoModeloFabricante_Drive5_R_Out);
    	    if(verificaArr("PneuAnoModeloFabricante_Drive5_R_Out") == false)    
    	        llPneuAnoModeloFabricante_Drive5_R_Out.setVisibility(LinearLayout.INVISIBLE);
    	    
    }

    protected void vericaStatusPneus(){
    	// The parent layout is looked up again by id so the tag search below starts from lMain.
    	linearPai = (LinearLayout) findViewById(R.id.lMain);
	    ColetaPneuItemBusiness coletabll = new ColetaPneuItemBusiness(this);
	    
	    // For positions 1 to 22, a button whose item exists for this collection gets the checked
	    // tire icon; a button with no item keeps whatever image it already had.
	    for (int i = 1; i <= 22; i++) {
	    	 ImageButton imgbtn =   (ImageButton) linearPai.findViewWithTag("TagbtnPneu"+i);
	    	 // The query text is built by concatenating the collection id and the position, for
	    	 // example ColetaID=7 AND PneuPosicaoId= 3.
	    	 ColetaPneuItem coletaitem = (ColetaPneuItem) coletabll.GetById("ColetaID="+ColetaID+" AND PneuPosicaoId= "+i);
	    	 if(coletaitem != null){
	    		   imgbtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_elegance_tire_checked));
	    	 }
	    }  
    }
    
    
    
    /** Selects the header's front and rear tire and wheel types in their spinners, by id. */
    private void selecionaTipos(ColetaPneu coletapneu){
		// Ids are compared as strings through biblio.comparaString. The loop does not stop at a
		// match, so with duplicate ids the last index wins, and with no match the spinner keeps
		// its current selection.
		for (int i = 0; i < listaPneuTipo.size(); i++) {
			if(biblio.comparaString(String.valueOf(listaPneuTipo.get(i).getPneuTipoId()),String.valueOf(coletapneu.getPneuDianteiroTipoId()))){
				spiPneuTipo.setSelection(i);
			}
		}
		
		for (int i = 0; i< listaPneuTipo.size(); i++) {
			if(biblio.comparaString(String.valueOf(listaPneuTipo.get(i).getPneuTipoId()),String.valueOf(coletapneu.getPneuTraseiroTipoId()))){
				spiPneuTipo2.setSelection(i);
			}
		}
		
		for (int i = 0; i < listaRodaTipo.size(); i++) {
			if(biblio.comparaString(String.valueOf(listaRodaTipo.get(i).getRodaTipoId()),String.valueOf(coletapneu.getRodaDianteiraTipoId()))){
				spiRodaTipo.setSelection(i);
			}
		}
		for (int i = 0; i < listaRodaTipo.size(); i++) {
			if(biblio.comparaString(String.valueOf(listaRodaTipo.get(i).getRodaTipoId()),String.valueOf(coletapneu.getRodaTraseiraTipoId()))){
				spiRodaTipo2.setSelection(i);
			}
		}
    }

    /**
     * When this collection already has a ColetaPneu, its values fill the screen. Otherwise, if
     * referenceID is non-zero, the tire header and the per-position items of the
     * referenced collection are copied and inserted under the current ColetaID.
     */
    protected void PreencheDadosPneus(){
    	ColetaPneuBusiness coletabll = new ColetaPneuBusiness(this);
		// Header lookup for the current collection; a non-null result means this collection's tire
		// data was saved or copied before.
		ColetaPneu coletapneu= (ColetaPneu) coletabll.GetById("ColetaId=" + ColetaID);
		
		if(coletapneu != null){
			edtDetail1.setText(coletapneu.getPneuDianteiroDetalhe());
			edtDetail2.setText(coletapneu.getPneuTraseiroDetalhe());
			
			selecionaTipos(coletapneu);
		}//if coleta !=null
		else if(referenceID != 0){
			ColetaBusiness coletaBll = new ColetaBusiness(this);
			// Finds the collection whose ColetaSemSolicitacao equals referenceID; its own ColetaID
			// is what keys the rows that get copied.
			Coleta coleta = (Coleta) coletaBll.GetById("ColetaSemSolicitacao="+referenceID);
			if(coleta != null){
//---------------
				coletapneu= (ColetaPneu) coletabll.GetById("ColetaID = '"+coleta.getColetaID()+"'");
				if(coletapneu != null){
				// The copied header is re-keyed to the current collection before it is inserted,
				// so the next resume finds it and takes the first branch.
				coletapneu.setColetaId(ColetaID);
				coletabll.Insert(coletapneu);
				
				if(coletapneu.getPneuDianteiroDetalhe() != null){
					edtDetail1.setText(coletapneu.getPneuDianteiroDetalhe());
				}
				if(coletapneu.getPneuTraseiroDetalhe() != null){
					edtDetail2.setText(coletapneu.getPneuTraseiroDetalhe());
				}
				
				selecionaTipos(coletapneu);
				}
				
				//--------------------               
				ColetaPneuItemBusiness coletaPneuItemB = new ColetaPneuItemBusiness(this);	
				// The item copy depends only on the referenced collection being found, so items
				// are copied even when that collection has no tire header.
				for (int i = 1; i <= 22; i++) {
					ColetaPneuItem coletaPneuItem = (ColetaPneuItem) coletaPneuItemB.GetById("ColetaID="+coleta.getColetaID()+" AND PneuPosicaoId= "+i);
					// posicao sem pneu coletado na coleta de referencia
					if(coletaPneuItem == null){
						continue;
					}
					coletaPneuItem.setColetaId(ColetaID);
				     // An item is copied only when at least one field is something other than "0"
				     // or a single space. For example, all fields "0" except depth "5" is copied,
				     // and all fields "0" or " " is skipped. An empty string passes the test, so a
				     // make of "" makes the item count as filled, and so does any saved tread
				     // index other than 0.
				     if ((!coletaPneuItem.getFabricante().contentEquals("0") && !coletaPneuItem.getFabricante().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getModelo().contentEquals("0") && !coletaPneuItem.getModelo().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getSemanaAno().contentEquals("0") && !coletaPneuItem.getSemanaAno().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getProfundidade().contentEquals("0") && !coletaPneuItem.getProfundidade().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getTread().contentEquals("0") && !coletaPneuItem.getTread().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getTipo().contentEquals("0") && !coletaPneuItem.getTipo().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getFalha_C().contentEquals("0") && !coletaPneuItem.getFalha_C().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getFalha_D().contentEquals("0") && !coletaPneuItem.getFalha_D().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getFalha_F().contentEquals("0") && !coletaPneuItem.getFalha_F().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getFalha_M().contentEquals("0") && !coletaPneuItem.getFalha_M().contentEquals(" ")) ||
				    		 (!coletaPneuItem.getFalha_W().contentEquals("0") && !coletaPneuItem.getFalha_W().contentEquals(" "))){
				    	 coletaPneuItemB.Insert(coletaPneuItem);
				     }
				}
				//----------------------
			}//end if coleta != null
		}//end if/else
		
    }
    
	@Override
	protected void onPause() {
	  super.onPause();
	  try {
	     // A ColetaPneu is built from the screen and inserted on every pause. If a spinner list is
	     // empty, its selected position is -1 and get throws. The catch then logs and shows it and
	     // nothing is saved.
	     ColetaPneuBusiness coletabll = new ColetaPneuBusiness(this);
		 // A new object is built on every pause, with the spinner positions turned into ids
		 // through the shared lists; for example, position 2 of spiRodaTipo gives
		 // listaRodaTipo.get(2).getRodaTipoId().
		 ColetaPneu coletapneu = new ColetaPneu();
			 coletapneu.setColetaId(ColetaID);
			 coletapneu.setPneuDianteiroDetalhe(edtDetail1.getText().toString());
			 coletapneu.setPneuTraseiroDetalhe(edtDetail2.getText().toString());
			 coletapneu.setPneuDianteiroTipoId(listaPneuTipo.get(spiPneuTipo.getSelectedItemPosition()).getPneuTipoId());
			 coletapneu.setPneuTraseiroTipoId(listaPneuTipo.get(spiPneuTipo2.getSelectedItemPosition()).getPneuTipoId());
			 coletapneu.setRodaDianteiraTipoId(listaRodaTipo.get(spiRodaTipo.getSelectedItemPosition()).getRodaTipoId());
			 coletapneu.setRodaTraseiraTipoId(listaRodaTipo.get(spiRodaTipo2.getSelectedItemPosition()).getRodaTipoId());
		 coletabll.Insert(coletapneu);
	  } catch (Exception e) {
		  Log.d("Error: ", e.getMessage());
		  biblio.mensToast("Erro ao gravar os dados dos pneus. Verifique os campos preenchidos.", true);
	  }
	 }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key only shows the confirm dialog; other keys go on to super.
	    if(keyCode==android.view.KeyEvent.KEYCODE_BACK) 
	    {
	    	// The confirm dialog is shown by Biblio, and returning true keeps the activity from
	    	// handling the back key itself.
	    	biblio.dialogConfirmeRetornoLaudo(this);
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
    
    @SuppressWarnings("unchecked")
	private void populaSppiners(){
		RodaTipoBusiness rodaTipoBll = new RodaTipoBusiness(this);
		// The cast assumes GetListSpinner returns ArrayList instances, which is what the
		// SuppressWarnings annotation above covers.
		listaRodaTipo = (ArrayList<RodaTipo>) rodaTipoBll.GetListSpinner("", "Descricao"); 
		PneuTipoBusiness pneuBll = new PneuTipoBusiness(this);
	    listaPneuTipo = (ArrayList<PneuTipo>)pneuBll.GetListSpinner("", "Descricao"); 
	  //-----------------------Popula dados
	    //Cria Adapter Spinner
	    arrayPneuTipo = new ArrayAdapter<PneuTipo>(this,android.R.layout.simple_spinner_item,listaPneuTipo); 
		arrayPneuTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiPneuTipo.setAdapter(arrayPneuTipo); 
	    
		arrayRodaTipo = new ArrayAdapter<RodaTipo>(this,android.R.layout.simple_spinner_item,listaRodaTipo); 
		arrayRodaTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiRodaTipo.setAdapter(arrayRodaTipo);
		
		arrayPneuTipo = new ArrayAdapter<PneuTipo>(this,android.R.layout.simple_spinner_item,listaPneuTipo); 
		arrayPneuTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiPneuTipo2.setAdapter(arrayPneuTipo); 
	    
		arrayRodaTipo = new ArrayAdapter<RodaTipo>(this,android.R.layout.simple_spinner_item,listaRodaTipo); 
		arrayRodaTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiRodaTipo2.setAdapter(arrayRodaTipo);
	}
	
	/**
	 * Saves the open dialog's current values as a draft before asking to confirm. Exit drops the
	 * draft. Cancel reopens the dialog for the last position clicked, which reloads these same
	 * values from prefs. This relies on prefs and the dialog fields already being set by
	 * dialogColetaPneu.
	 */
	public void dialogOnBackPressed(Context context){
		
		// Spinner positions are saved as ints; a spinner whose row was hidden never got an
		// adapter, so its saved position is -1 (AdapterView.INVALID_POSITION).
		prefs.savePref("et_date", edtDate.getText().toString());
		prefs.savePref("et_depth", edtDepth.getText().toString());
		prefs.savePref("et_model", edtModel.getText().toString());
		prefs.savePref("et_make", edtMake.getText().toString());
		prefs.savePref("spi_tread", spiTread.getSelectedItemPosition());
		prefs.savePref("spi_type",spiType.getSelectedItemPosition());

		Boolean valorVerdadeiro = true;
		Boolean valorFalso = false;
		
		// CheckBox Pref
				if(checkBoxC.isChecked()){
					prefs.savePref("cb_c", valorVerdadeiro);
				}
				else{
					prefs.savePref("cb_c", valorFalso);
				}
				if(checkBoxD.isChecked()){
					prefs.savePref("cb_d", valorVerdadeiro);
				}
				else{
					prefs.savePref("cb_d", valorFalso);
				}
				if(checkBoxF.isChecked()){
					prefs.savePref("cb_f", valorVerdadeiro);
				}
				else{
					prefs.savePref("cb_f", valorFalso);
				}
				if(checkBoxM.isChecked()){
					prefs.savePref("cb_m", valorVerdadeiro);
				}
				else{
					prefs.savePref("cb_m", valorFalso);
				}
				if(checkBoxW.isChecked()){
					prefs.savePref("cb_w", valorVerdadeiro);
				}
				else{
					prefs.savePref("cb_w", valorFalso);
				}
		
				// The confirm dialog only decides what happens to the draft; the tire dialog
				// itself is dismissed by the caller right after this method returns.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.str_btn_exit);
		
					builder.setMessage(R.string.str_alert_confirm_quit_without_saving)
					.setPositiveButton(R.string.str_btn_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						
							// Exit drops the draft, so the next dialog falls back to database
							// values.
							clearPrefsExists();
						}
					})
					.setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Reopens by numPneuPosicao, which holds the position of the last
							// tire button pressed.
							dialogColetaPneu(numPneuPosicao);
						}
					});
					builder.create();
					builder.show();
				
				// show does not block, so the icons are refreshed at once, before the user answers
				// the confirm dialog.
				vericaStatusPneus();
	}
	
	/**
	 * Static, so it can run in onCreate before prefs has been assigned; it builds its own
	 * PrefsHelper from the given context.
	 */
	public static void checkPrefsExists(Context context){
		PrefsHelper pHelper = new PrefsHelper(context);
		if(!pHelper.isPrefExists(context.getClass().getName())){
			pHelper.savePref(context.getClass().getName(), true);
		}
	}
	
	/**
	 * Writes null to every key the tire dialog reads as a draft. The dialog applies a draft value
	 * only when getPref gives non-null, so after this call it shows database values or defaults.
	 */
	public void clearPrefsExists(){
		prefs.savePref("et_date", null);
		prefs.savePref("et_depth", null);
		prefs.savePref("et_model", null);
		prefs.savePref("et_make", null);
		prefs.savePref("spi_tread", null);
		prefs.savePref("spi_type", null);

	
		Boolean valorNulo = null;
		
		// CheckBox Pref
		prefs.savePref("cb_c", valorNulo);
		prefs.savePref("cb_d", valorNulo);
		prefs.savePref("cb_f", valorNulo);
		prefs.savePref("cb_m", valorNulo);
		prefs.savePref("cb_w", valorNulo);
		
	}
	

	/**
	 * Builds the tire dialog for one position. Each row's label comes from verificaArrStr, and a
	 * null label hides the row; a visible row is filled from the stored item, then overwritten by
	 * any draft value in prefs, so an unsaved draft wins over the database. Save writes the item
	 * and clears the draft, and Cancel keeps the draft and asks for confirmation. Any exception
	 * while building is logged, and the dialog is then not shown.
	 */
	public void dialogColetaPneu(int ColetaPneuItemId) {
		// prefs is assigned here, which is what makes dialogOnBackPressed and clearPrefsExists
		// usable afterwards.
		prefs = PrefsHelper.getPrefsHelper();
		
		// The position is copied into a final local so the Save listener can read it.
		final int pn = ColetaPneuItemId;
		try {
/*********************************COLETA dados pneu*************************************************************/
			final Dialog textEntryView = new Dialog(this);
			textEntryView.setContentView(R.layout.dialog_elegance_tire_data);
			textEntryView.setTitle("Tire");
		
			final ColetaPneuItemBusiness coletabll = new ColetaPneuItemBusiness(this);
			// The stored item for this position, or null when the position has not been filled
			// yet.
			ColetaPneuItem coletaitem = (ColetaPneuItem) coletabll.GetById("ColetaID=" + ColetaID+ " AND PneuPosicaoId= " + ColetaPneuItemId);

			TextView tvPneuExtraMake = (TextView) textEntryView.findViewById(R.id.tvPneuExtraMake);
			TextView tvPneuExtraModel = (TextView) textEntryView.findViewById(R.id.tvPneuExtraModel);
			TextView tvPneuExtraDate = (TextView) textEntryView.findViewById(R.id.tvPneuExtraDate);
			TextView tvPneuExtraTread = (TextView) textEntryView.findViewById(R.id.tvPneuExtraTread);
			TextView tvPneuExtraType = (TextView) textEntryView.findViewById(R.id.tvPneuExtraType);
			TextView tvPneuExtraFault = (TextView) textEntryView.findViewById(R.id.tvPneuExtraFault);	
			TextView tviPneuExtraDepth = (TextView) textEntryView.findViewById(R.id.tviPneuExtraDepth);		
			TextView tvPneuExtraDepthInfo = (TextView) textEntryView.findViewById(R.id.tvPneuExtraDepthInfo);
			
			LinearLayout llPneuExtraMake = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraMake);
			LinearLayout llPneuExtraModel = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraModel);
			LinearLayout llPneuExtraDate = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraDate);
			LinearLayout llPneuExtraTread = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraTread);
			LinearLayout llPneuExtraType = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraType);
			LinearLayout llPneuExtraFault = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraFault);
			LinearLayout llPneuExtraDepth = (LinearLayout) textEntryView.findViewById(R.id.llPneuExtraDepth);
			
			// The field assignments here replace the views of any earlier dialog; see the field
			// comments for why the listeners read them through fields.
			edtMake = (EditText) textEntryView.findViewById(R.id.edtMake);
			edtModel = (EditText) textEntryView.findViewById(R.id.edtModel);
			edtDate = (EditText) textEntryView.findViewById(R.id.edtDate);
			spiType= (Spinner) textEntryView.findViewById(R.id.spiType);
			spiTread= (Spinner) textEntryView.findViewById(R.id.spiTread);
			edtDepth= (EditText) textEntryView.findViewById(R.id.edtDepth);
			
			checkBoxC = (CheckBox) textEntryView.findViewById(R.id.checkBoxC); 
			checkBoxD = (CheckBox) textEntryView.findViewById(R.id.checkBoxD); 
			checkBoxF = (CheckBox) textEntryView.findViewById(R.id.checkBoxF); 
			checkBoxM = (CheckBox) textEntryView.findViewById(R.id.checkBoxM); 
			checkBoxW = (CheckBox) textEntryView.findViewById(R.id.checkBoxW); 
		
			
			//*******************************************************************************************************
			
			
			String txtPneuExtraMake = verificaArrStr("PneuExtraMake");
			if (txtPneuExtraMake == null) {
				llPneuExtraMake.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraMake.setText(txtPneuExtraMake);
				if (coletaitem != null) {
					edtMake.setText(coletaitem.getFabricante());
				}
				//----------------------------PREF
				if(prefs.getPref("et_make") != null){
					// The draft for a text field is stored as a String, so this cast matches what
					// dialogOnBackPressed saved.
					String strMake = (String) prefs.getPref("et_make");
					edtMake.setText(strMake);
				}
				
				
			}
			
			String txtPneuExtraModel = verificaArrStr("PneuExtraModel");
			if (txtPneuExtraModel == null) {
				llPneuExtraModel.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraModel.setText(txtPneuExtraModel);
				if (coletaitem != null) {
					edtModel.setText(coletaitem.getModelo());
				}
				
				//----------------------------PREF
				if(prefs.getPref("et_model") != null){
					String strModel = (String) prefs.getPref("et_model");
					edtModel.setText(strModel);
				}
			}
			
			
			String txtPneuExtraDate = verificaArrStr("PneuExtraDate");
			if (txtPneuExtraDate == null) {
				llPneuExtraDate.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraDate.setText(txtPneuExtraDate);
				if (coletaitem != null) {
					edtDate.setText(coletaitem.getSemanaAno());
				}
				//----------------------------PREF
				if(prefs.getPref("et_date") != null){
					String strDate = (String) prefs.getPref("et_date");
					edtDate.setText(strDate);
				}
			}
			
			String txtPneuExtraTread = verificaArrStr("PneuExtraTread");
			if (txtPneuExtraTread == null) {
				llPneuExtraTread.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraTread.setText(txtPneuExtraTread);
				
				arraysTread = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listarTread); 
		        arraysTread.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        spiTread.setAdapter(arraysTread); 
		        if (coletaitem != null) {
		        	if(coletaitem.getTread() != null){
		        		// The stored tread is an index string such as "2"; a non-numeric value
		        		// makes parseInt throw, the outer catch logs it and the dialog is not
		        		// shown.
		        		spiTread.setSelection(Integer.parseInt(coletaitem.getTread()),true);
		        	}
				}
		        //----------------------------PREF
		        if(prefs.getPref("spi_tread") != null){
					// Draft spinner positions are Integers; a draft saved while this row was
					// hidden holds -1.
					int strTread = (Integer) prefs.getPref("spi_tread");
					spiTread.setSelection(strTread);
				}
			}
			
			String txtPneuExtraType = verificaArrStr("PneuExtraType");
			if (txtPneuExtraType == null) {
				llPneuExtraType.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraType.setText(txtPneuExtraType);
				
				arraysType = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listarType); 
		        arraysType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        spiType.setAdapter(arraysType); 
		        
		        if (coletaitem != null) {
		        	if(coletaitem.getTipo() != null){
		        		// Same index format as tread, for example "4" selects R3.
		        		spiType.setSelection(Integer.parseInt(coletaitem.getTipo()),true);
		        	}
				}
		        //----------------------------PREF
		        if(prefs.getPref("spi_type") != null){
					int strType = (Integer) prefs.getPref("spi_type");
					spiType.setSelection(strType);
				}
			}
			
			//------------------------------------------------------------------------
			
			String txtPneuExtraFault = verificaArrStr("PneuExtraFault");
			if (txtPneuExtraFault == null) {
				llPneuExtraFault.setVisibility(LinearLayout.GONE);
			} else {
				tvPneuExtraFault.setText(txtPneuExtraFault);
				
				String txtPneuExtraFaultC = verificaArrStr("PneuExtraFaultC");
				String txtPneuExtraFaultD = verificaArrStr("PneuExtraFaultD");
				String txtPneuExtraFaultF = verificaArrStr("PneuExtraFaultF");
				String txtPneuExtraFaultM = verificaArrStr("PneuExtraFaultM");
				String txtPneuExtraFaultW = verificaArrStr("PneuExtraFaultW");
				
				if(txtPneuExtraFaultC == null){
					checkBoxC.setVisibility(CheckBox.GONE);
				}
				else{
					checkBoxC.setText(txtPneuExtraFaultC);		
				}
				
				if(txtPneuExtraFaultD == null){
					checkBoxD.setVisibility(CheckBox.GONE);
				}
				else{
					checkBoxD.setText(txtPneuExtraFaultD);		
				}
				
				if(txtPneuExtraFaultF == null){
					checkBoxF.setVisibility(CheckBox.GONE);
				}
				else{
					checkBoxF.setText(txtPneuExtraFaultF);		
				}
				
				if(txtPneuExtraFaultM == null){
					checkBoxM.setVisibility(CheckBox.GONE);
				}
				else{
					checkBoxM.setText(txtPneuExtraFaultM);		
				}
				
				if(txtPneuExtraFaultW == null){
					checkBoxW.setVisibility(CheckBox.GONE);
				}
				else{
					checkBoxW.setText(txtPneuExtraFaultW);		
				}
				
				// The boxes start unchecked and take any draft value. For a stored item, a box
				// with a draft keeps that value; a box without one is checked only when the stored
				// flag is "1" or "true", so "0" leaves it unchecked.
				Boolean cb_c = false;
				Boolean cb_d = false;
				Boolean cb_f = false;
				Boolean cb_m = false;
				Boolean cb_w = false;
				
				if(prefs.getPref("cb_c") != null){
					cb_c = (Boolean) prefs.getPref("cb_c");
				}
				if(prefs.getPref("cb_d") != null){
					cb_d = (Boolean) prefs.getPref("cb_d");
				}
				if(prefs.getPref("cb_f") != null){
					cb_f = (Boolean) prefs.getPref("cb_f");
				}
				if(prefs.getPref("cb_m") != null){
					cb_m = (Boolean) prefs.getPref("cb_m");
				}
				if(prefs.getPref("cb_w") != null){
					cb_w = (Boolean) prefs.getPref("cb_w");
				}
				
				
				checkBoxC.setChecked(cb_c);
				checkBoxD.setChecked(cb_d);
				checkBoxF.setChecked(cb_f);
				checkBoxM.setChecked(cb_m);
				checkBoxW.setChecked(cb_w);
					
				//verificar se os dados estão vindo do BD
				if(coletaitem!=null){
					//------------- CB.C
					if(prefs.getPref("cb_c") != null){
						cb_c = (Boolean) prefs.getPref("cb_c");
						checkBoxC.setChecked(cb_c);
					}
					else{
						if (biblio.comparaString(coletaitem.getFalha_C(), "1")|| biblio.comparaString(coletaitem.getFalha_C(), "true"))								    
							checkBoxC.setChecked(true);
					}
					//------------- CB.D
					if(prefs.getPref("cb_d") != null){
						cb_d = (Boolean) prefs.getPref("cb_d");
						checkBoxD.setChecked(cb_d);
					}
					else{		
						if (biblio.comparaString(coletaitem.getFalha_D(), "1")|| biblio.comparaString(coletaitem.getFalha_D(), "true"))
							checkBoxD.setChecked(true);
					}
					//------------- CB.F
					if(prefs.getPref("cb_f") != null){
						cb_f = (Boolean) prefs.getPref("cb_f");
						checkBoxF.setChecked(cb_f);
					}
					else{
						if (biblio.comparaString(coletaitem.getFalha_F(), "1")|| biblio.comparaString(coletaitem.getFalha_F(), "true"))
							checkBoxF.setChecked(true);
					
					}
					//------------- CB.M
					if(prefs.getPref("cb_m") != null){
						cb_m = (Boolean) prefs.getPref("cb_m");
						checkBoxM.setChecked(cb_m);
					}
					else{
						if (biblio.comparaString(coletaitem.getFalha_M(), "1")|| biblio.comparaString(coletaitem.getFalha_M(), "true"))
							checkBoxM.setChecked(true);
					}
					//------------- CB.W
					if(prefs.getPref("cb_w") != null){
						cb_w = (Boolean) prefs.getPref("cb_w");
						checkBoxW.setChecked(cb_w);
					}
					else{
						if (biblio.comparaString(coletaitem.getFalha_W(), "1")|| biblio.comparaString(coletaitem.getFalha_W(), "true"))
							checkBoxW.setChecked(true);
					}
				}							    
			}
			
			// Depth defaults to "0" for a new position; a stored item and then a draft override
			// it.
			String txtPneuExtraDepth = verificaArrStr("PneuExtraDepth");
			if (txtPneuExtraDepth == null) {
				llPneuExtraDepth.setVisibility(LinearLayout.GONE);
			} else {
				tviPneuExtraDepth.setText(txtPneuExtraDepth);
				
				// The info text gets its own label lookup and is shown even when that lookup
				// returns null.
				String txtPneuExtraDepthInfo = verificaArrStr("PneuExtraDepthInfo");
				tvPneuExtraDepthInfo.setText(txtPneuExtraDepthInfo);
				
				edtDepth.setText("0");
			
				if (coletaitem != null) {
					edtDepth.setText(coletaitem.getProfundidade());
				}
			
				if(prefs.getPref("et_depth") != null){
					String strDepth = (String) prefs.getPref("et_depth");
					edtDepth.setText(strDepth);
				}
			}
	
			linearPai.setVisibility(LinearLayout.VISIBLE);
			
			// Created again with the same arguments that onResume used.
			interpreta = new InterpretaModulos(this, this, Seguimento);
			
			///-------------------------------------------------------------------
			
			AllCapsButton btnOk = (AllCapsButton) textEntryView.findViewById(R.id.btnOption1);
			btnOk.setTextUppercase(getResources().getText(R.string.str_btn_save).toString());
			
			btnOk.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Hidden rows are still read: an edit text gives its current text, and a
					// spinner without an adapter gives position -1, which is stored as "-1". Tread
					// and type are stored as index strings, so LUG becomes "2", and each fault box
					// becomes "1" or "0".
					ColetaPneuItem coletaitem = new ColetaPneuItem();
					coletaitem.setColetaId(ColetaID);
					coletaitem.setPneuPosicaoId(pn);
					coletaitem.setFabricante(edtMake.getText().toString());
					coletaitem.setModelo(edtModel.getText().toString());
					coletaitem.setProfundidade(edtDepth.getText().toString());
					coletaitem.setSemanaAno(edtDate.getText().toString());
					coletaitem.setTread(""+spiTread.getSelectedItemPosition());
					coletaitem.setTipo(""+spiType.getSelectedItemPosition());
					
					if(checkBoxC.isChecked()){
						coletaitem.setFalha_C("1");
					}
					else{
						coletaitem.setFalha_C("0");
					}
					if(checkBoxD.isChecked()){
						coletaitem.setFalha_D("1");
					}
					else{
						coletaitem.setFalha_D("0");
					}
					if(checkBoxF.isChecked()){
						coletaitem.setFalha_F("1");
					}
					else{
						coletaitem.setFalha_F("0");
					}
					if(checkBoxM.isChecked()){
						coletaitem.setFalha_M("1");
					}
					else{
						coletaitem.setFalha_M("0");
					}
					if(checkBoxW.isChecked()){
						coletaitem.setFalha_W("1");
					}
					else{
						coletaitem.setFalha_W("0");
					}
					
					// Existence is checked again at save time, so a row created after the dialog
					// opened is updated rather than inserted a second time.
					if ((ColetaPneuItem) coletabll.GetById("ColetaID=" + ColetaID+ " AND PneuPosicaoId= " + pn) == null) {
						coletabll.Insert(coletaitem);
						
					} else {
						coletabll.Update(coletaitem, "ColetaID=" + ColetaID+ " AND PneuPosicaoId= " + pn);
						
					}
					// The draft is cleared only after the write, and the icons are refreshed so
					// that this position shows as checked.
					clearPrefsExists();
					vericaStatusPneus();
					
					textEntryView.dismiss();
				}
			});
			
			AllCapsButton btnCancel = (AllCapsButton) textEntryView.findViewById(R.id.btnOption2);
			btnCancel.setTextUppercase(getResources().getText(R.string.str_btn_cancel).toString());
			btnCancel.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The draft is saved before the dialog closes, because dialogOnBackPressed
					// reads the dialog's views through the fields.
					dialogOnBackPressed(DadosPneus.this);
					textEntryView.dismiss();
				}
			});
			
			textEntryView.show();
	
		} catch (Exception e) {
			// Only the message is logged; no feedback is shown to the user.
			Log.d("Error: ", e.getMessage());
		}
	}		
}
