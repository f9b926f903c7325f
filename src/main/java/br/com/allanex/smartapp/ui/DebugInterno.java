/*
 * Debug screen with three buttons: two open other screens through implicit intent actions, and the
 * third calls ServiceWCF.RecepcaoColeta(1) and logs the result. Because onPause calls finish,
 * leaving the screen closes it, including when one of these buttons starts another activity.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import br.com.allanex.smartapp.util.ServiceWCF;

import org.json.JSONObject;

public class DebugInterno extends Activity {
	
	private static final String SERVICE_URI = "http://dev.example/smartmobile/servicos/integracaoMobile.svc";
	private JSONObject autenticacao;
	private Button btnGPS;
	private Button btnBases;
	private Button btnEnviaColeta;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debuginterno);
		
		this.btnGPS = (Button)findViewById( R.id.btnGPS );
		this.btnGPS.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try	{
				
					// If no activity handles this action, startActivity throws
					// ActivityNotFoundException, and the catch only logs it.
					Intent intent = new Intent("REPORT_GPS");
					startActivity( intent );
				
				} catch (Exception e) {
					Log.d("Error: ", e.getMessage());
				}
			}
		});

		this.btnBases = (Button)findViewById( R.id.btnBases );
		this.btnBases.setOnClickListener( new View.OnClickListener() {
		    @Override
		    public void onClick( View v ) {

		        try {

		            Bundle mybundle = new Bundle();
		            // The search screen receives the fixed filter "GOL" under the key "filtro".
		            mybundle.putString( "filtro", "GOL" );

		            Intent intent = new Intent( "BUSCARVEICULOS" );
		            intent.putExtras( mybundle );
		            startActivity( intent );

		        } catch (Exception e) {

		            Log.d( "Error: ", e.getMessage() );

		        }
		    }
		});

		this.btnEnviaColeta = (Button)findViewById(R.id.btnEnviaColeta);
		this.btnEnviaColeta.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					ServiceWCF wcf = new ServiceWCF( getApplicationContext() );
					// The result string is logged under the tag RECEPCAO; any exception from the
					// call is only logged.
					String result = wcf.RecepcaoColeta( 1 );
					Log.d( "RECEPCAO", result );

				} catch( Exception e ){

					Log.d("Error: ", e.getMessage());

				}
			}
		});
	}
	
	@Override
	protected void onPause() 
	{		
		super.onPause();

		// Any pause, such as opening one of the screens above or going home, ends this activity
		// instead of leaving it on the back stack.
		finish();
	}
}
