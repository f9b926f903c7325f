/*
 * Lists vehicles from a local table whose model matches a filter. The first filter comes in the
 * "filtro" extra, and later ones come from the text box. The filter is split on spaces into words,
 * and pesquisa shows a modal progress dialog while a worker thread loads the list through
 * VeiculosBusiness. The thread stores the result in the shared field lista, and AtualizaTela posts
 * back to the UI thread to close the dialog and bind the adapter. The where string, the words and
 * the sort order are kept in fields, so the "Ordenar > Modelo" menu can run the last search again.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.adapter.VeiculosAdapter;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_edit_text)
public class BuscarVeiculos extends RoboActivity {
	private ProgressDialog pd;
	/**
	 * Written by the worker thread and read inside the Runnable that AtualizaTela posts; the
	 * handler.post call is the only handoff between the two threads.
	 */
	ArrayList<Veiculos> lista;
	@InjectView(R.id.lstMenuPrincipal)
	ListView lstMenuPrincipal;
	@InjectView(R.id.editPesquisa)
	EditText editPesquisa;
	@InjectView(R.id.btnOk)
	Button btnOk;
	
	// Orderby padrao
	private String OrderByPrincipal = "";
	// where padrao
	private String where = "";
	/**
	 * The filter split on single spaces, for example "gol 1.0" becomes ["gol", "1.0"].
	 */
	private String[] whereSplit;
	/**
	 * Created while the activity is built on the UI thread, so the Runnables it posts run on that
	 * thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The launching intent must carry extras with a "filtro" string, because this line and the
		// split below sit outside the try.
		Bundle parametros = getIntent().getExtras();
		where = " MODELO" + " LIKE " + DatabaseUtils.sqlEscapeString("%" + parametros.getString("filtro")
				+ "%");
		whereSplit = parametros.getString("filtro").split(" ");		
		editPesquisa.setText(parametros.getString("filtro"));
		try {
			// The first search is sorted by MODELO ASC, while OrderByPrincipal stays empty until
			// the sort menu item is chosen.
			pesquisa(where, "MODELO ASC", whereSplit);
		} catch (Exception e) {
			Toasty.exibir(this, getResources().getString(R.string.infErroPesquisar), Toast.LENGTH_LONG);
		}

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Filters shorter than two characters are refused with a toast; "a" triggers no
				// search, while "go" does.
				if (editPesquisa.getText().toString().length() < 2) {
					Biblio biblio = new Biblio(BuscarVeiculos.this);
					Toasty.exibir(BuscarVeiculos.this,
							"Digite no mínimo dois caracteres",
							Toast.LENGTH_LONG);
				} else {
					where = " MODELO LIKE " + DatabaseUtils.sqlEscapeString("%" + editPesquisa.getText().toString() + "%");
					whereSplit = editPesquisa.getText().toString().split(" ");
					// Button searches use OrderByPrincipal, so they have no explicit order until
					// "Modelo" is picked from the menu.
					pesquisa(where, OrderByPrincipal, whereSplit);
					editPesquisa.setText(editPesquisa.getText().toString());
				}
			}
		});

		/**
		 * Enabling Search Filter
		 * */
		lstMenuPrincipal.setTextFilterEnabled(true);
		lstMenuPrincipal.setFastScrollEnabled(true);

		lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
			}
		});

	}

	/**
	 * Each call opens a new indeterminate dialog that can't be cancelled and replaces pd with it.
	 * Only orderby and the word array reach GetList.
	 */
	public void pesquisa(final String where, final String orderby,
			final String[] whereSplit) {

		// show progress dialog and start new thread
		pd = ProgressDialog.show(this, getResources().getString(R.string.str_titulo_buscando_veiculos), getResources().getString(R.string.info_loading_please_wait), true, false);
		// Faz a pesquisa
		new Thread() {
			public void run() {
				// A new business object is made for each search, on the database file
				// "tblVeiculo.db" and the table "TBLVEICULO".
				VeiculosBusiness vbusiness = new VeiculosBusiness(BuscarVeiculos.this, "tblVeiculo.db", "TBLVEICULO");
				// The raw cast expects GetList to return an ArrayList at runtime; anything else
				// throws inside the worker thread, and then AtualizaTela is never reached.
				lista = (ArrayList) vbusiness.GetList(orderby, whereSplit);
				AtualizaTela();
			}
		}.start();
	}

	private void preencheLista(ArrayList<Veiculos> dados) {
		// The adapter receives the data together with the literal letter string as it is.
		VeiculosAdapter adapter = new VeiculosAdapter(getApplicationContext(),
				R.layout.activity_lista_menu, dados, "#ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		lstMenuPrincipal.setAdapter(adapter);
		// The count toast appears only when there are results; an empty result just shows an empty
		// list.
		if (dados.size() > 0)
			Toasty.exibir(BuscarVeiculos.this, String.valueOf(dados.size()) + " veículos encontrados na base local", Toast.LENGTH_LONG);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// ---------------------menu's--------------------------
		SubMenu submenuEmitir = menu.addSubMenu(1, 1, 0, "Ordenar");
		submenuEmitir.setIcon(R.drawable.img_allanex_menu);
		submenuEmitir.add(1, 2, 2, "Modelo");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			this.finish();
			break;
		case 2: // orderby por modelo
			// Stored in the field so later button searches keep this order, then the last filter
			// runs again with it.
			OrderByPrincipal = "MODELO ASC";
			pesquisa(where, OrderByPrincipal, whereSplit);
			break;
		
		default:
			break;
		}

		// The superclass is called for every item, whether or not it was handled above.
		return super.onMenuItemSelected(featureId, item);
	}
	
	private void AtualizaTela() {
		// Views may only be touched on the UI thread. The dialog is closed before the adapter is
		// set.
		handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
				preencheLista(lista);
			}
		});
	}

}
