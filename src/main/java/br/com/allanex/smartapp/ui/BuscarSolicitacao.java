/*
 * A search form for requests. On a click it first checks that the device is online. It then needs
 * at least one of its five fields to be filled, puts all five texts into a Bundle under fixed
 * keys, opens the "LISTA_BUSCARSOLICITACOES" action through IntentUtils and closes itself. Each
 * time the screen resumes, it deletes the rows in tblMarcacaoVP whose status is Status.NaoAcatado.
 * The back button goes to intentUts.sair().
 */
package br.com.allanex.smartapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.buscar_solicitacao)
public class BuscarSolicitacao extends RoboActivity {

	@InjectView(R.id.edtPlaca)
	EditText edtPlaca;
	@InjectView(R.id.edtChassi)
	EditText edtChassi;
	@InjectView(R.id.edtCpfCnpj)
	EditText edtCpfCnpj;
	@InjectView(R.id.edtNrLinces)
	EditText edtNrLinces;
	@InjectView(R.id.edtNrCia)
	EditText edtNrCia;
	@InjectView(R.id.btnBuscar)
	Button btnBuscar;
	private IntentUtils intentUts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The same intentUts is used by the click handler and by onBackPressed, so it has to exist
		// before either can run.
		intentUts = new IntentUtils(this);
		btnBuscar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {

					Biblio bib = new Biblio(BuscarSolicitacao.this);

					// When the device is offline, only the message is shown and no field is read.
					if (!Connectivity.isOnline(BuscarSolicitacao.this))
						bib.Mens(getResources().getString(R.string.infSemConexao), BuscarSolicitacao.this);
					else{
						if (verificarCamposObrigatorios()) {
							
							// All five values are sent even when some are empty, so the next
							// screen gets empty strings for the fields the user left blank.
							Bundle parametros = new Bundle();

							parametros.putString("Chassi", edtChassi.getText().toString());
							parametros.putString("CpfCgcProponente", edtCpfCnpj.getText().toString());
							parametros.putString("NrSolicitacao", edtNrLinces.getText().toString());
							parametros.putString("NrVistoriaNaSeguradora", edtNrCia.getText().toString());
							parametros.putString("Placa", edtPlaca.getText().toString());

							// This is an implicit intent resolved by its action string, so the
							// activity that declares this action receives the parameters.
							Intent intent = new Intent("LISTA_BUSCARSOLICITACOES");

							intentUts.invocarPassandoBundle(intent, parametros);
							
							// Finishing here keeps the form out of the back stack once the results
							// screen is open.
							finish();
						
						} else {
							Toasty.exibir(BuscarSolicitacao.this, getResources().getString(R.string.infBuscarSoli7), Toast.LENGTH_LONG);
						}
					}						
						
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		MarcacaoVPBusiness mvpBusiness = new MarcacaoVPBusiness(this);
		// This runs on every resume, including the return from another screen, and it compares
		// against the string form of Status.NaoAcatado.
		mvpBusiness.execSqlFree("DELETE FROM tblMarcacaoVP where status='" + Status.NaoAcatado + "'");		
	}
	
	@Override
	public void onBackPressed(){
		// The default back behaviour is replaced, and closing is left to intentUts.sair().
		intentUts.sair();
	}

	
	/**
	 * Returns true as soon as any one of the five fields has at least one character. There is no
	 * trim, so a plate field holding only " " counts as filled.
	 */
	protected boolean verificarCamposObrigatorios() {
		if ((edtNrCia.getText().toString().length() > 0) 
				|| edtNrLinces.getText().toString().length() > 0
				|| edtPlaca.getText().toString().length() > 0
				|| edtChassi.getText().toString().length() > 0
				|| edtCpfCnpj.getText().toString().length() > 0) {
			return true;
		}
		return false;
	}
	

}
