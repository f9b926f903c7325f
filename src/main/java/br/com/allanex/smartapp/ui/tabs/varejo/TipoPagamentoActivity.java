/*
 * Records how one collection is paid: a payment type chosen in a spinner, plus a value and cheque
 * bank details. onCreate reads the collection's identifiers from the intent extras and wires the
 * spinner. The spinner shows or hides the cheque fields and swaps the icon of a tab in
 * ColetaActivity's tab host. onResume applies field rules through InterpretaModulos, fills the
 * spinner and loads any saved record. onPause writes the form back, inserting unless a saved
 * record was loaded, in which case it updates. The spinner position itself is stored as the
 * payment type id, so list order and stored ids must stay aligned.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.allanex.smart.library.MoneyMask;
import br.com.allanex.smartapp.business.ColetaTipoPagamentoBusiness;
import br.com.allanex.smartapp.entities.ColetaTipoPagamento;
import br.com.allanex.smartapp.ui.ColetaActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.tipo_pagamento)
public class TipoPagamentoActivity extends RoboActivity{
	
	public static Integer Teste = 0;
	private Biblio biblio;
	
	/* Campo obrigatório a ser posicionado ao retomar a tela */
	public static String campoComFocus = "";
	/**
	 * Index of the tab whose icon the spinner listener replaces.
	 */
	public static int IndiceTab = 0;
	
	@InjectView(R.id.lMain) LinearLayout linearPai;
	@InjectView(R.id.spiTipoPagamento) Spinner spiTipoPagamento;
	@InjectView(R.id.edtNrChequePagamento) EditText edtNrChequePagamento;
	@InjectView(R.id.edtBancoPagamento) EditText edtBancoPagamento;
	@InjectView(R.id.edtAgenciaPagamento) EditText edtAgenciaPagamento;
	@InjectView(R.id.edtContaPagamento) EditText edtContaPagamento;
	@InjectView(R.id.edtValorPagamento) EditText edtValorPagamento;
	@InjectView(R.id.lCamposOcultos) LinearLayout lCamposOcultos;
	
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
    
    ArrayAdapter<String> arrayTipoPagamento;
    private ArrayList<String> listaTipoPagamento = new ArrayList<String>();
    
    public int ColetaID = 0;
    public int ColetaIDAllanex = 0;
    
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        biblio = new Biblio(this);
                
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

        // Index 0 is a blank entry meaning no choice. Indices are saved as TipoPagamentoId: 1 is
        // Dinheiro, 4 is Cheque and 5 is Pós Pago. Inserting or reordering entries changes what
        // the stored ids mean.
        listaTipoPagamento.add("");
        listaTipoPagamento.add("Dinheiro");
        listaTipoPagamento.add("Cartão de Crédito");
        listaTipoPagamento.add("Cartão de Débito");
        listaTipoPagamento.add("Cheque");
        listaTipoPagamento.add("Pós Pago");
        
		spiTipoPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Index 4 is Cheque, the only type that shows the cheque number, bank, agency and
				// account fields.
				if (position == 4)
					lCamposOcultos.setVisibility(View.VISIBLE);
				else
					lCamposOcultos.setVisibility(View.GONE);
				
				// Blank and Dinheiro (0 and 1) get the cash icon, and Cheque (4) gets the cheque
				// icon. The two card types and Pós Pago (2, 3 and 5) get the card icon.
				if (position == 1 || position == 0)
				((ImageView)ColetaActivity.tabhost.getTabWidget().getChildAt(IndiceTab).findViewById(android.R.id.icon)).setImageResource(R.drawable.dinheiro);
				else if (position == 4)
				((ImageView)ColetaActivity.tabhost.getTabWidget().getChildAt(IndiceTab).findViewById(android.R.id.icon)).setImageResource(R.drawable.cheque);
				else
				((ImageView)ColetaActivity.tabhost.getTabWidget().getChildAt(IndiceTab).findViewById(android.R.id.icon)).setImageResource(R.drawable.cartao);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		edtValorPagamento.addTextChangedListener(new MoneyMask(edtValorPagamento));
		
		// The block starts visible, and the selection listener hides it as soon as any position
		// other than 4 is selected.
		lCamposOcultos.setVisibility(View.VISIBLE);
		
    }

    @Override
    protected void onResume() {
        super.onResume();        
        Constants.execOnPause = false;
     		
        interpreta = new InterpretaModulos(TipoPagamentoActivity.this,TipoPagamentoActivity.this, Seguimento);
		CamposRegras = interpreta.HabilitadaCampos("TipoPagamentoTransferencia", ClienteId, ProdutoId);
		interpreta.HabilitadaCampos("TipoPagamentoTransferencia", ClienteId, ProdutoId);
		// The adapter must be set before preencheTipoPagamento, because its setSelection indexes
		// into these entries.
		populaSppiners();

        preencheTipoPagamento();
        
		// A non-empty campoComFocus makes interpreta move to that required field on return to the
		// screen.
		if (campoComFocus.length() > 0)
			interpreta.posicionaCampoObrigatorio(campoComFocus);
		
        interpreta.verificaCriticas(ColetaIDAllanex, "TipoPagamentoTransferencia");
    }
    
    @Override
    protected void onPause() {
        super.onPause();
		try {
			Constants.execOnPause = false;
			// Every time the screen is left, the form is saved. Any exception is ignored here and
			// inside insertTipoPagamento.
			insertTipoPagamento();
		} catch (Exception e) {

		}
    }
    
    protected void preencheTipoPagamento() {
    	ColetaTipoPagamento coletaTipoPagamento = new ColetaTipoPagamento();
    	try {
    		// If loading throws or finds nothing, the fields stay as they are and isUpdate stays
    		// false, so the next save inserts.
    		coletaTipoPagamento = (ColetaTipoPagamento) new ColetaTipoPagamentoBusiness(this).GetById("ColetaId='"+ ColetaID +"'");
    		if (coletaTipoPagamento != null) {
    			DecimalFormat formato = new DecimalFormat("0.00");
    			String valor = "";
    			// An empty stored value stays empty. Otherwise it is parsed and printed with two
    			// decimals using the default locale's symbols, so "12.5" becomes 12.50, or 12,50
    			// where the decimal separator is a comma.
    			if (!coletaTipoPagamento.getValor().equals(""))
    				valor = formato.format(Float.parseFloat(coletaTipoPagamento.getValor()));
    			edtValorPagamento.setText(valor);
    			edtAgenciaPagamento.setText(coletaTipoPagamento.getAgencia());
    			edtBancoPagamento.setText(coletaTipoPagamento.getBanco());
    			edtContaPagamento.setText(coletaTipoPagamento.getConta());
    			edtNrChequePagamento.setText(coletaTipoPagamento.getNrCheque());
        		// The stored id is used directly as the spinner index, matching how
        		// populaTipoPagamento saves the position. The selection listener then sets field
        		// visibility and the tab icon for the loaded type.
        		spiTipoPagamento.setSelection(coletaTipoPagamento.getTipoPagamentoId(), true);
        		// From now on, onPause updates this collection's record instead of inserting
        		// another.
        		isUpdate = true;
    		}    		
    	} catch (Exception e) {
    		
    	}
    }
    
    protected ColetaTipoPagamento populaTipoPagamento () {
    	ColetaTipoPagamento coletaTipoPagamento = new ColetaTipoPagamento();
		MoneyMask mMoneyMask = new MoneyMask(edtValorPagamento);
		
		// Every field is copied even while the cheque block is hidden, so details typed while
		// Cheque was selected stay saved after switching to another type.
		coletaTipoPagamento.setValor(mMoneyMask.unmask(edtValorPagamento.getText().toString().trim()));
		coletaTipoPagamento.setColetaId(ColetaID);
		coletaTipoPagamento.setAgencia(edtAgenciaPagamento.getText().toString());
		coletaTipoPagamento.setBanco(edtBancoPagamento.getText().toString());
		coletaTipoPagamento.setConta(edtContaPagamento.getText().toString());
		coletaTipoPagamento.setNrCheque(edtNrChequePagamento.getText().toString());
		coletaTipoPagamento.setTipoPagamentoId(spiTipoPagamento.getSelectedItemPosition());
    		
    	return coletaTipoPagamento;
    }
    
	protected void insertTipoPagamento() {
		
		try {
			
			ColetaTipoPagamento coletaTipoPagamento = populaTipoPagamento();
			
			ColetaTipoPagamentoBusiness coletaTipoPagamentoBusiness = new ColetaTipoPagamentoBusiness(this);
			
			// isUpdate is set only by preencheTipoPagamento. After a first insert it stays false
			// until the next onResume finds the new record and turns it on.
			if (!isUpdate)
				coletaTipoPagamentoBusiness.Insert(coletaTipoPagamento);
			else
				coletaTipoPagamentoBusiness.Update(coletaTipoPagamento, "ColetaId=" + ColetaID);
		} catch (Exception e) {
			
		}
	}
    
    /***
     * 
     * funao que irá popular os sppiners
     * 
     */
	private void populaSppiners() {		
		arrayTipoPagamento = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, listaTipoPagamento);
		
		arrayTipoPagamento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiTipoPagamento.setAdapter(arrayTipoPagamento);		
	}
    
	@Override
    public void onBackPressed() {
		DialogoUtils u = new DialogoUtils(this);
		u.showDialogToLeaveInspection();
    }
}
