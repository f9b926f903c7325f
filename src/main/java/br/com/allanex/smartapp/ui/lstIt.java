/*
 * Shows technical information entries that InformacaoTecnicaClienteBusiness returns for fixed
 * arguments, through InformacoesTecnicasAdapter, and closes when OK is pressed. All query and
 * adapter arguments are constants.
 */
package br.com.allanex.smartapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.ui.adapter.InformacoesTecnicasAdapter;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(value = R.layout.lst_simples_informacoes_tecnicas)
public class lstIt extends RoboActivity {
	@InjectView(R.id.lstInfTec) ListView lstInfTec;
	@InjectView(R.id.btnOkIt) Button btnOkIt;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    // The data is read synchronously on the UI thread during onCreate.
	    InformacaoTecnicaClienteBusiness inf = new InformacaoTecnicaClienteBusiness(this);
	    // Raw ArrayList, so the element type is not checked here.
	    ArrayList listaIt = (ArrayList) inf.GetInformacoesTecnicas(1529,new int[]{4});
	    
	    InformacoesTecnicasAdapter adapter = new InformacoesTecnicasAdapter(getApplicationContext(), R.layout.lst_simples_informacoes_tecnicas, listaIt, 1, new int[]{1});

	    lstInfTec.setAdapter(adapter);
	    
	    btnOkIt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	 }
}
