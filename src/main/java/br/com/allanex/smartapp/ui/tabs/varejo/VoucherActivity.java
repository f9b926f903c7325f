/*
 * Records the voucher of one collection: a voucher type chosen in a spinner and its number.
 * onCreate reads the identifiers from the intent extras. onResume applies field rules through
 * InterpretaModulos, fills the spinner, loads any saved voucher and moves to a pending required
 * field. onPause writes the form back: it inserts first, and updates the collection's record once
 * a saved one has been loaded. The spinner position is stored as the voucher type id.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.voucher)
public class VoucherActivity extends RoboActivity{
	
	public static Integer Teste = 0;
	
	/* Campo obrigatório a ser posicionado ao retomar a tela */
	public static String campoComFocus = "";
	
	@InjectView(R.id.lMain) LinearLayout linearPai;
	@InjectView(R.id.spiTipoVoucher) Spinner spiTipoVoucher;
	@InjectView(R.id.edtNrVoucher) EditText edtNrVoucher;
	
	private InterpretaModulos interpreta;
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>(); 
	
	Integer ClienteId;
    Integer ProdutoId;
    Integer NsuSeguradora;
    String NrSolicitacao;
    Integer Seguimento;
    String Produto;
    Integer UniAllanex;
    String DtaMarcacao;
    String NrColeta;
    
    ArrayAdapter<String> arrayTipoVoucher;
    private ArrayList<String> listaTipoVoucher = new ArrayList<String>();

    public int ColetaID = 0;
    public int ColetaIDAllanex = 0;
    
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
                
        Bundle b = getIntent().getExtras();
        
        String xColetaID = b.getString("ColetaID");
		String xColetaIDAllanex = b.getString("ColetaIDAllanex");
		// A missing extra becomes 0, but a non-numeric string makes parseInt throw.
		ColetaID = Integer.parseInt((xColetaID != null?xColetaID:"0"));
		ColetaIDAllanex = Integer.parseInt((xColetaIDAllanex != null?xColetaIDAllanex:"0"));
        
        ClienteId = b.getInt("ClienteId");
        ProdutoId = b.getInt("ProdutoId");
        NsuSeguradora = b.getInt("NsuSeguradora");
        NrSolicitacao = b.getString("NrSolicitacao");
        Produto = b.getString("Produto");
        UniAllanex = b.getInt("UniAllanex");
        DtaMarcacao = b.getString("DtaMarcacao");
        NrColeta = b.getString("NrColeta");
        Seguimento = b.getInt("Seguimento");
        
        // Index 0 is the blank no-choice entry, 1 is Pré Pago and 2 is Pós Pago. These indices are
        // what gets saved as TipoVoucherId, so reordering changes their meaning.
        listaTipoVoucher.add("");
        listaTipoVoucher.add("Pré Pago");
        listaTipoVoucher.add("Pós Pago");
        
    }

    @Override
    protected void onResume() {
        super.onResume();        
        Constants.execOnPause = false;
     		
        interpreta = new InterpretaModulos(VoucherActivity.this,VoucherActivity.this, Seguimento);
		CamposRegras = interpreta.HabilitadaCampos("VoucherTransferencia", ClienteId, ProdutoId);
		interpreta.HabilitadaCampos("VoucherTransferencia", ClienteId, ProdutoId);
		// This must run before preencheVoucher, whose setSelection needs the adapter's entries in
		// place.
		populaSppiners();

        preencheVoucher();
        
		// A non-empty campoComFocus makes interpreta move to that required field.
		if (campoComFocus.length() > 0)
			interpreta.posicionaCampoObrigatorio(campoComFocus);
		
        interpreta.verificaCriticas(ColetaIDAllanex, "VoucherTransferencia");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
		try {
			Constants.execOnPause = false;
			// Every time the screen is left, the voucher is saved. Any exception is ignored here
			// and inside insertVoucher.
			insertVoucher();
		} catch (Exception e) {

		}
    }
    
    protected void preencheVoucher() {
    	try {
    		ColetaVoucher coletaTipoVoucher = (ColetaVoucher) new ColetaVoucherBusiness(this).GetById("ColetaId='"+ ColetaID +"'");
    		if (coletaTipoVoucher != null) {
    			edtNrVoucher.setText(coletaTipoVoucher.getNrVoucher());
    			// The saved id doubles as the spinner index, mirroring populaVoucher. If loading
    			// throws or finds nothing, the fields stay empty and isUpdate stays false.
    			spiTipoVoucher.setSelection(coletaTipoVoucher.getTipoVoucherId(), true);
    			isUpdate = true;
    		}    		
    	} catch (Exception e) {
    		
    	}    	
    }
    
    protected ColetaVoucher populaVoucher() {
    	ColetaVoucher coletaTipoVoucher = new ColetaVoucher();

    	coletaTipoVoucher.setColetaId(ColetaID);
    	coletaTipoVoucher.setNrVoucher(edtNrVoucher.getText().toString());
    	// Position 0, the blank entry, is saved as well when no type was picked.
    	coletaTipoVoucher.setTipoVoucherId(spiTipoVoucher.getSelectedItemPosition());
    	
		return coletaTipoVoucher;
    }
    
    protected void insertVoucher() {
		try {
			ColetaVoucherBusiness coletaTipoVoucherBusiness = new ColetaVoucherBusiness(this);
			ColetaVoucher coletaTipoVoucher = populaVoucher();
			
			// isUpdate changes only in preencheVoucher, so a record inserted here gets updated
			// only after the next onResume has loaded it.
			if (!isUpdate)
				coletaTipoVoucherBusiness.Insert(coletaTipoVoucher);
			else
				coletaTipoVoucherBusiness.Update(coletaTipoVoucher, "ColetaId=" + ColetaID);
		} catch (Exception e) {
			
		}
	}
    
	/***
     * 
     * funao que irá popular os sppiners
     * 
     */
	private void populaSppiners() {		
		arrayTipoVoucher = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, listaTipoVoucher);
		arrayTipoVoucher.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiTipoVoucher.setAdapter(arrayTipoVoucher);
	}
    
	@Override
    public void onBackPressed() {
		DialogoUtils u = new DialogoUtils(this);
		u.showDialogToLeaveInspection();
    }
}
