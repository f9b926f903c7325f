/*
 * Fetches the package list on a background thread at creation and, back on the main thread, binds
 * it together with the locally stored base version so the adapter can mark each package against
 * it.
 */
package br.com.allanex.smartapp.ui.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import br.com.allanex.smartapp.entities.Pacote;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.PacoteAdapter;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * BASE_UPDATE_HISTORY: the database packages the web service lists (ListarPacotes), marked against
 * the base version of the last update (files/versionBase.check, written by AtualizacaoBases).
 */
@ContentView(R.layout.activity_lista_menu)
public class HistoricoAtualizacaoActivity extends RoboActivity {

	@InjectView(R.id.lstMenuPrincipal) ListView lstMenuPrincipal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web-service call runs off the main thread; the ListView is only touched in
		// onPostExecute.
		new AsyncTask<Void, Void, List<Pacote>>() {
			protected List<Pacote> doInBackground(Void... x) {
				return new ServiceWCF(getApplicationContext()).ListarPacotes();
			}

			protected void onPostExecute(List<Pacote> pacotes) {
				// versaoBase is read here on the main thread, at bind time, so the mark reflects
				// the file as it is when the list arrives.
				lstMenuPrincipal.setAdapter(new PacoteAdapter(HistoricoAtualizacaoActivity.this, R.layout.view_item_pacote, pacotes, versaoBase()));
			}
		}.execute();
	}

	/**
	 * Reads the first line of versionBase.check as an integer; a missing file, an empty file
	 * (readLine returns null) or non-numeric text all end in the catch and give 0.
	 */
	private int versaoBase() {
		try {
			BufferedReader leitor = new BufferedReader(new FileReader(new File(getFilesDir(), "versionBase.check")));
			try {
				return Integer.parseInt(leitor.readLine().trim());
			} finally {
				// The finally closes the reader even when parsing throws.
				leitor.close();
			}
		} catch (Exception e) {
			return 0;
		}
	}
}
