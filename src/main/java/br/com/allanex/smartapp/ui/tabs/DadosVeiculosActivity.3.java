package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

    /**
     * Static, so the value is shared by every instance and outlives a single activity. Within this
     * class it is only ever cleared.
     */
    public static String StatusDecodificador = "";
    private ImageButton btnFotoChassi;
    private ImageButton btnFotoMotor;
    @InjectView(R.id.txtVeicInfFabricante)
    TextView txtVeicInfFabricante;
	
	@InjectView(R.id.spiVeicCombustivel)
    Spinner spiVeicCombustivel;
	boolean TransmitidaSucesso;
	Integer ClienteId;
	Integer Seguimento;
	@InjectView(R.id.etDtCompraVeiculo)
	EditText etDataCompraVeiculo;
	private String DtCompraVeiculo;
	
	@InjectView(R.id.spiVeicCor)
	Spinner spiVeicCor;
	
	@InjectView(R.id.edtVeicFabricante)EditText edtVeicFabricante;
	@InjectView(R.id.edtVeicAnoFab)	EditText edtVeicAnoFab;
	@InjectView(R.id.edtVeicModelo)EditText edtVeicModelo;
	@InjectView(R.id.edtVeicNrChassi)EditText edtVeicNrChassi;
	@InjectView(R.id.edtVeicNrCarroceria)EditText edtVeicNrCarroceria;
	@InjectView(R.id.edtVeicCapacidade)EditText edtVeicCapacidade;
	@InjectView(R.id.edtVeicCRLVNF)	EditText edtVeicCRLVNF;
	@InjectView(R.id.edtVeicNrPortas)EditText edtVeicNrPortas;
	@InjectView(R.id.edtVeicRenavam)EditText edtVeicRenavam;
	@InjectView(R.id.edtVeicAnoMod)EditText edtVeicAnoMod;
	@InjectView(R.id.btnConfirmaCampos)Button btnConfirmaCampos;
    private ImageButton btnFotoCRLV;
    private LinearLayout llVeicNrNF;
	private SolicitacaoLaudoFast solicitacaoLaudoFast;
	String NrSolicitacao = null;
	public int ColetaID;
	Integer ProdutoId;

    private LinearLayout llCrlvDigital;
    private RadioGroup rgCRLVDigital;
    private RadioButton rbCRLVDigitalSim;
    private RadioButton rbCRLVDigitalNao;
    private LinearLayout llFotosCRLVDigital;
    private ImageButton btnFotoCRLVObservacoes;
    private ImageButton btnFotoCRLVRestricoes;
    private ImageButton btnFotoCRLVQrCode;
    private TextView tvFotoCRLVObservacoes;
    private TextView tvFotoCRLVRestricoes;
    private TextView tvFotoCRLVQrCode;

	private ArrayList<VeiculoAtributo> listaCombustivel=new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaCor=new ArrayList<VeiculoAtributo>();

    private void initUI() {
        btnFotoCRLV = (ImageButton) findViewById(R.id.btnFotoCRLV);
        btnFotoChassi = (ImageButton) findViewById(R.id.btnFotoChassi);
        btnFotoMotor = (ImageButton) findViewById(R.id.btnFotoMotor);
        llVeicNrNF = (LinearLayout) findViewById(R.id.llVeicNrNF);


        //Sessao da CRLV Digital
        llCrlvDigital = (LinearLayout) findViewById(R.id.llCrlvDigital);
        rgCRLVDigital = (RadioGroup) findViewById(R.id.rgCRLVDigital);
        rbCRLVDigitalSim = (RadioButton) findViewById(R.id.rbCRLVDigitalSim);
        rbCRLVDigitalNao = (RadioButton) findViewById(R.id.rbCRLVDigitalNao);

        llFotosCRLVDigital = (LinearLayout) findViewById(R.id.llFotosCRLVDigital);

        btnFotoCRLVObservacoes = (ImageButton) findViewById(R.id.btnFotoCRLVObservacoes);
        btnFotoCRLVRestricoes = (ImageButton) findViewById(R.id.btnFotoCRLVRestricoes);
        btnFotoCRLVQrCode = (ImageButton) findViewById(R.id.btnFotoCRLVQrCode);

        tvFotoCRLVObservacoes = (TextView) findViewById(R.id.tvFotoCRLVObservacoes);
        tvFotoCRLVRestricoes = (TextView) findViewById(R.id.tvFotoCRLVRestricoes);
        tvFotoCRLVQrCode = (TextView) findViewById(R.id.tvFotoCRLVQrCode);

        if(Biblio.isPreviaOuFinanceira(ProdutoId)) {
            btnFotoCRLV.setVisibility(View.VISIBLE);
            btnFotoChassi.setVisibility(View.VISIBLE);
            btnFotoMotor.setVisibility(View.VISIBLE);
        }
    }

    private void initListener(){
        // Listeners are attached only under the same product check that makes the photo buttons
        // visible, so for other products these buttons have no click handlers.
        if (Biblio.isPreviaOuFinanceira(ProdutoId)) { // Produto = Previa ou Financeira
            //Exibe a sessao da CRLV Digital
            llCrlvDigital.setVisibility(View.VISIBLE);

            //Botoes de foto do CRLV, chassi e motor
            btnFotoCRLV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 1, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoChassi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 4, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoMotor.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 3, Seguimento, TransmitidaSucesso, false);
                }
            });
            //Botoes da CRLV digital
            btnFotoCRLVObservacoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 449, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoCRLVRestricoes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 450, Seguimento, TransmitidaSucesso, false);
                }
            });
            btnFotoCRLVQrCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the QR code photo (type 451) passes true as the last argument; every
                    // other capture here passes false.
                    SliptFotos.capturarFoto(DadosVeiculosActivity.this, ColetaID, ClienteId, ProdutoId,
                            NrSolicitacao, 451, Seguimento, TransmitidaSucesso, true);
                }
            });

            //Listener do radiobutton Sim e Nao
            rgCRLVDigital.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // With Sim the CRLV/NF field is disabled and emptied, so a digital CRLV and a
                    // typed number are not both kept. Choosing Nao re-enables the field but does
                    // not bring back the old text.
                    if(checkedId == R.id.rbCRLVDigitalSim) { // Possui CRLV Digital
                        llFotosCRLVDigital.setVisibility(View.VISIBLE);

                        edtVeicCRLVNF.setEnabled(false);
                        edtVeicCRLVNF.setText("");
                    } else {
                        llFotosCRLVDigital.setVisibility(View.GONE);
                        edtVeicCRLVNF.setEnabled(true);
                    }
                }
            });

            // Runs in addition to the group listener. Checking Sim again in the cancel branch
            // fires the group listener, which shows the photo section again and disables and
            // clears edtVeicCRLVNF.
            rbCRLVDigitalNao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Verifica se foi fotografado alguma foto do CRLV Digital e alerta
                    Cursor cFoto = new DBHelper(DadosVeiculosActivity.this, "tblFotos.db").getDb().rawQuery("Select FotosId from tblFotos Where FotoTipoID In (449, 450, 451) and ColetaID="+ColetaID, null);
                    if(cFoto.getCount() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DadosVeiculosActivity.this);
                        builder.setTitle(getString(R.string.str_possui_crlv_digital));
                        builder.setCancelable(false);
                        builder.setMessage(getString(R.string.str_alert_alter_option_crlv_digtal));
                        builder.setPositiveButton(getString(R.string.str_btn_alterar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                llFotosCRLVDigital.setVisibility(View.GONE);
                                edtVeicCRLVNF.setEnabled(true);
                                deletePhotosCRLVDigital();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.str_options_button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-checking Sim keeps the radio choice consistent with the
                                // photos that stay stored.
                                rbCRLVDigitalSim.setChecked(true);
                            }
                        });
                        builder.show();
                    }
                    cFoto.close();
                }
            });
        }
    }

    /**
     * Removes only this collection's rows of the three CRLV digital photo types and resets their
     * buttons to the add-photo icon. The TextView labels are left as they are.
     */
    private void deletePhotosCRLVDigital() {
        FotosBusiness fotosBusiness = new FotosBusiness(DadosVeiculosActivity.this);
        fotosBusiness.Delete("ColetaID="+ColetaID+ " AND FotoTipoId in ('449','450','451')");
        btnFotoCRLVObservacoes.setImageResource(R.drawable.ic_elegance_photo_add_72);
        btnFotoCRLVRestricoes.setImageResource(R.drawable.ic_elegance_photo_add_72);
        btnFotoCRLVQrCode.setImageResource(R.drawable.ic_elegance_photo_add_72);
    }

    public void getDataCompraVeiculo(){
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.date_picker, null);
		final DatePicker dtPicker = (DatePicker) view.findViewById(R.id.dtData);
		dtPicker.init(dtPicker.getYear(), dtPicker.getMonth(), dtPicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
			}
		});
		// Oculta o dia, deixando apenas mes e ano visiveis
		int keyDia = Resources.getSystem().getIdentifier("day", "id", "android");
		if (keyDia != 0){
			View datePickerDia = dtPicker.findViewById(keyDia);
			if (datePickerDia != null) {
				datePickerDia.setVisibility(View.GONE);
			}
		}
		int keyMes = Resources.getSystem().getIdentifier("month", "id", "android");
		if (keyMes != 0){
			View datePickerMes = dtPicker.findViewById(keyMes);
			if (datePickerMes != null) {
				datePickerMes.setVisibility(View.VISIBLE);
			}
		}
		int keyAno = Resources.getSystem().getIdentifier("year", "id", "android");
		if (keyAno != 0){
			View datePickerAno = dtPicker.findViewById(keyAno);
			if (datePickerAno != null) {
				datePickerAno.setVisibility(View.VISIBLE);
			}
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.infSolicAgendadas11));
		builder.setView(view);
		builder.setPositiveButton(getResources().getString(R.string.textoConcluido),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String dia = "";
				String mes = "";
				String ano ="";
				
				// DatePicker months are zero-based, so 1 is added and values below 10 are
				// zero-padded. Index 8 gives "09" and index 10 gives "11".
				if(dtPicker.getMonth()+1 <10){
					mes = "0" + String.valueOf(dtPicker.getMonth()+1);
				}else{
					mes = String.valueOf(dtPicker.getMonth()+1);
				}
				if(dtPicker.getDayOfMonth()<10){
					dia = String.valueOf(dtPicker.getDayOfMonth());
				}else{
					dia = String.valueOf(dtPicker.getDayOfMonth());
				}
				
				ano = String.valueOf(dtPicker.getYear());
				
				// mes is already a String, so '/' is appended as text rather than added as a
				// number. The result is always MM/yyyy.
				DtCompraVeiculo = mes +'/'+ ano;
				etDataCompraVeiculo.setText(DtCompraVeiculo);
				
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.textoCancelar),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		
		builder.show();
	}
	
	/**
	 * Used only for Previa/Financeira or ProdutoId 3. A stored field counts only when it was
	 * filled: strings longer than 2, door count and fuel ID nonzero, model non-empty. Any such
	 * field differing from the screen clears StatusDecodificador.
	 */
	protected void AjustaDecodificador(){
		
		if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3){		   	 
		
		     ColetaVeiculoBusiness coletaVeiculo = new ColetaVeiculoBusiness(this);
		
		     ColetaVeiculo model_coletaVeiculo = (ColetaVeiculo) coletaVeiculo.GetById("ColetaId='"+ColetaID+"'");
		
		     if(model_coletaVeiculo != null){
		    	 
		    	 if(model_coletaVeiculo.getAnoFabricacao().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getAnoFabricacao(), edtVeicAnoFab.getText().toString())){   
		    	     StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getAnoModelo().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getAnoModelo(), edtVeicAnoMod.getText().toString())){	   
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getNrChassi().length()>2 && !StringUtils.comparaString(model_coletaVeiculo.getNrChassi(), edtVeicNrChassi.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(model_coletaVeiculo.getNrPortas()!=0 && !StringUtils.comparaString(String.valueOf(model_coletaVeiculo.getNrPortas()),edtVeicNrPortas.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 // listaCombustivel must hold the fuel spinner's items in the same order, and a
		    	 // selection must exist, for the position lookup to be valid.
		    	 if(model_coletaVeiculo.getCombustivelID()!=0 && model_coletaVeiculo.getCombustivelID() != listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId()){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 if(!model_coletaVeiculo.getModelo().isEmpty() && !StringUtils.comparaString(model_coletaVeiculo.getModelo(), edtVeicModelo.getText().toString())){
		    		 StatusDecodificador ="";
		    	 }
		    	 
		    	 // The stored status is also cleared when StatusDecodificador was already empty
		    	 // before this call, not only when a difference was found here.
		    	 if(StringUtils.comparaString(StatusDecodificador, "")){
		    	    coletaVeiculo.execSqlFree("UPDATE tblColetaVeiculo set StatusDecodificador='' where ColetaID="+ColetaID);
		    	 }
		     }
		}
		
	}
	
	/**
	 * Loads the request by NrSolicitacao or ColetaID. Each field is checked only when the request
	 * returned a value for it. The screen is compared with the stored collection values, not with
	 * the request's own values. Any difference resets ConfirmaCampos to 0 and re-enables the
	 * confirm button.
	 */
	protected void VerificaCamposAlterados(){
		
		boolean blnCampos=false;
		if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId == 3){	
	   	    SolicitacaoLaudoFastBusiness solicitacaoLaudoFastBusiness= new SolicitacaoLaudoFastBusiness(this);
	   	    
	   	    solicitacaoLaudoFast=(SolicitacaoLaudoFast) solicitacaoLaudoFastBusiness.GetById("NrSolicitacao='"+NrSolicitacao+"' or ColetaID="+ColetaID);
	   	    if(validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)){
	   	    	
	   	    	 ColetaVeiculo coletaVeiculo= new ColetaVeiculo();
	   	    	 ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(this);
	   	    	 
	   	    	 coletaVeiculo = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaId='"+ColetaID+"'");
	   	    	 
	   	    	 if(coletaVeiculo != null){
		   	    	 if(solicitacaoLaudoFast.getAnoFabricacao().length()>2 && 
		   		    	    !StringUtils.comparaString(coletaVeiculo.getAnoFabricacao(), edtVeicAnoFab.getText().toString())){
		   		    		blnCampos =true;
		   		    		
		   		   	 }
		   	    	 
		   	    	 if(solicitacaoLaudoFast.getAnoModelo().length()>2 && 
		   		    		!StringUtils.comparaString(coletaVeiculo.getAnoModelo(), edtVeicAnoMod.getText().toString())){
		   		    		blnCampos =true;
		   	    	 }
		   	    	 
		   	    	 if(solicitacaoLaudoFast.getModelo().length()>2 && 
		   		    		!StringUtils.comparaString(coletaVeiculo.getModelo(), edtVeicModelo.getText().toString())){
		   		    		blnCampos =true;
		   	    	 }
		   	    	if(solicitacaoLaudoFast.getCapacidade()>0) {
		   	    		try {
							// Empty or non-numeric text makes parseFloat throw. The exception is
							// caught, so capacity then counts as unchanged. The comparison is an
							// exact float equality.
							if(coletaVeiculo.getCapacidade() != (Float.parseFloat(edtVeicCapacidade.getText().toString())) ) {
								blnCampos =true;
							}
				   	   	} catch (Exception e) {
				   			e.getMessage();
				   		}
		   	    	}
		   	    	if (solicitacaoLaudoFast.getFabricante().length()>2 && 
		   	    		   !StringUtils.comparaString(String.valueOf(coletaVeiculo.getFabricante()), edtVeicFabricante.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	
		   	    	
		   	    	if (solicitacaoLaudoFast.getNrCarroceria().length()>2 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getNrCarroceria()), edtVeicNrCarroceria.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	// Door count is not compared when VeiculoTipoID is 4.
		   	    	if(coletaVeiculo.getVeiculoTipoID() != 4 && solicitacaoLaudoFast.getNrPortas()>0 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getNrPortas()), edtVeicNrPortas.getText().toString())){ 
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	if (solicitacaoLaudoFast.getRenavamNumero().length()>2 && 
		   	    		!StringUtils.comparaString(String.valueOf(coletaVeiculo.getRenavamNumero()), edtVeicRenavam.getText().toString())){
		   	    		blnCampos =true;
		   	    	}
		   	    	
		   	    	if(solicitacaoLaudoFast.getCombustivel().length()>2 && coletaVeiculo.getCombustivelID() 
		   	    			!= listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId()){
		   	    		blnCampos=true;
		   	    	}
		   	    	// listaCor must match the colour spinner's order, as listaCombustivel must for
		   	    	// fuel.
		   	    	if(solicitacaoLaudoFast.getCor().length()>2 && coletaVeiculo.getCorID() 
		   	    			!= listaCor.get(spiVeicCor.getSelectedItemPosition()).getAtributoId()){
		   	    		blnCampos=true;
		   	    	}
		   	    	// The ternary maps a true blnCampos to "0", so this branch runs exactly when
		   	    	// some field differs.
		   	    	if(StringUtils.comparaString((blnCampos ? "0" :"1") ,"0") ){
		   	    		new SolicitacaoLaudoFastBusiness(this).execSqlFree("UPDATE tblSolicitacaoLaudoFast set ConfirmaCampos=0 where NrSolicitacao='"+NrSolicitacao+"' or ColetaID="+ColetaID);
		   	    		btnConfirmaCampos.setEnabled(true);
		   	    		btnConfirmaCampos.setBackgroundColor(Color.parseColor("#f9e070") );
		   	    	 }
	   	    	 }
	   	    } 
			
		}
	}
	
	/**
	 * Compares the manufacturer typed on screen with the decoder's 'Fabricante' row, ignoring
	 * case. Two decoder names are first rewritten to the form used on screen. Any exception is
	 * swallowed, and the warning keeps its current visibility.
	 */
	protected void ConfereCamposVersusDecodificador(){
		
		//Verifica se o fabricante coincide com o da decodificador
		try {
			ColetaDecodificadorAtacadoBusiness coletaDecodificadorAtacadoBusiness = new ColetaDecodificadorAtacadoBusiness(this);
			ColetaDecodificadorAtacado coletaDecodificadorAtacado= new ColetaDecodificadorAtacado();
			
			coletaDecodificadorAtacado=(ColetaDecodificadorAtacado) coletaDecodificadorAtacadoBusiness
					       .GetById("ColetaId="+ColetaID+" and Rotulo='Fabricante'");
			
			
			
			if(StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin(), "GENERAL MOTORS")){
				 coletaDecodificadorAtacado.setDescricaoCorretaVin("CHEVROLET");
			}else if(StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin(), "MERCEDES-BENZ")){
				 coletaDecodificadorAtacado.setDescricaoCorretaVin("MERCEDES BENZ");
			}
			 
			 
			
			 if(!StringUtils.comparaString(coletaDecodificadorAtacado.getDescricaoCorretaVin().toUpperCase(), edtVeicFabricante.getText().toString().toUpperCase())){
			 
			    	txtVeicInfFabricante.setVisibility(View.VISIBLE);
			    	txtVeicInfFabricante.setText("Fabricante informado n\u00e3o confere com o decodificador");
			  }else{
			    	txtVeicInfFabricante.setVisibility(View.GONE);
			  }
		} catch (Exception e) {
		}		
		
	}

}
