/*
 * A main menu screen: six labels from string resources fill a simple list. Tapping a row starts an
 * activity by an intent action chosen from the tapped position, then finishes this activity.
 * Positions 0, 2 and 3 go to MENUSECUNDARIO, 1 to CONFIGURACOES and 5 to DEBUG_INTERNO. Position 4
 * first logs the user off and then goes to MENUSECUNDARIO. onResume checks the logged-in user
 * through Biblio, and onPause finishes the activity, so it never stays behind another screen.
 */
package br.com.allanex.smartapp.ui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_lista_menu)
public class MenuMainActivity extends RoboActivity {
	
	@InjectView(R.id.lstMenuPrincipal)
	ListView lstMenuPrincipal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {
			String[] values = new String[] {
					getResources().getString(R.string.infMenuPrin1),
					getResources().getString(R.string.infMenuPrin2),
					getResources().getString(R.string.infMenuPrin3),
					getResources().getString(R.string.infMenuPrin4),
					getResources().getString(R.string.action_logoff),
					getResources().getString(R.string.infMenuDebug)};

			preencheLista(values);
		} catch (Exception ex) {
			Log.d("Error: ", ex.getMessage());
		}

		lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				try {

					// This is the default action, which positions without their own case keep.
					String sender = "MENUSECUNDARIO";

					switch (arg2) {
					case 0:
						break;
					case 1:
						sender = "CONFIGURACOES";
						break;
					case 4:
						// Logoff uses the credentials held in the static Usuarios fields.
						UsuariosBusiness ub = new UsuariosBusiness(MenuMainActivity.this);
						ub.efetuaLogoff(Usuarios._Usuario, Usuarios._Senha);

						MenuMainActivity.this.finish();

						sender = "MENUSECUNDARIO";

						break;
					case 5:

						sender = "DEBUG_INTERNO";

						break;
					}
					Intent it = new Intent(sender);

					startActivity(it);
					finish();

				} catch (Exception ex) {
					Log.d("Error: ", ex.getMessage());
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		Biblio.verificaUsuarioLogado(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key event to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void preencheLista(final String[] values) {
		// Each row uses views_lst_simples_menu, and the label is placed in its txtTexto view.
		lstMenuPrincipal.setAdapter(new ArrayAdapter<String>(this, R.layout.views_lst_simples_menu, R.id.txtTexto, values));
	}

}
