/*
 * Lists the first-contact questions stored for a request. onCreate takes NrSolicitacao from the
 * extras. Each onResume clears Constants.execOnPause, hides btnIt and rebuilds the list from
 * ColetaPrimeiroContatoBusiness. Back does not finish the activity but hands over to
 * DialogoUtils.showDialogToLeaveInspection.
 */
package br.com.allanex.smartapp.ui;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.ui.adapter.lvaPrimeiroContato;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_acessorios)
public class PrimeiroContatoSinistro extends RoboActivity {

	@InjectView(R.id.lstAcessorios)
	ListView lstAcessorios;
	@InjectView(R.id.btnIt)
	Button btnIt;

	String NrSolicitacao = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NrSolicitacao = getIntent().getExtras().getString("NrSolicitacao");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This static flag is cleared every time the screen resumes.
		Constants.execOnPause = false;

		btnIt.setVisibility(View.GONE);
		preencheLista();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		DialogoUtils du = new DialogoUtils(this);
		du.showDialogToLeaveInspection();
	}

	private void preencheLista() {
		try {
			ColetaPrimeiroContatoBusiness business = new ColetaPrimeiroContatoBusiness(this);

			// The request number is quoted before it goes into the filter, and "Pergunta" is
			// passed as the second argument.
			ArrayList listaPrimeiroContato = (ArrayList) business.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)), "Pergunta");
			// With no rows, the list keeps its previous adapter and only a message is shown.
			if (listaPrimeiroContato.size() > 0) {
				lvaPrimeiroContato adapter = new lvaPrimeiroContato(getApplicationContext(), R.layout.activity_lista_menu, listaPrimeiroContato);
				lstAcessorios.setItemsCanFocus(true);
				lstAcessorios.setAdapter(adapter);
			} else {

				Toasty.exibir(this, "Tipo do veiculo deve ser escolhido.", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			// Logs the stack trace and shows an error message, so a failed load does not close the
			// screen.
			Log.e("PrimeiroContatoSinistro", "Erro ao carregar a lista", e);
			Toasty.exibir(this, "Erro ao carregar a lista.", Toast.LENGTH_SHORT);
		}
	}

}
