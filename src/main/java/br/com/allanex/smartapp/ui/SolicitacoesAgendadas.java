/*
 * Reloads the list every time the screen resumes, inside a background task. The task optionally
 * refreshes the stored schedule from the web service, then filters the local rows by inspector,
 * status and date, and binds the survivors to the adapter. A progress dialog spans the task; it is
 * dismissed after binding, or in onDestroy if the screen goes first.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.SolicitacoesAgendadasAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The inspector's scheduled requests: those of the date in DtEntregaConsulta ("dd/MM/yyyy"), or all
 * of them when none is given. Online, the web service's list is stored first
 * (MarcacaoVPBusiness.listarVeiculos); the list shows the requests allocated to him in
 * tblMarcacaoVP, each with accept, refuse and details (SolicitacoesAgendadasAdapter).
 */
@ContentView(R.layout.lst_simples_edit_text_busca_sol)
public class SolicitacoesAgendadas extends RoboActivity {

	@InjectView(R.id.txtData) TextView txtData;
	@InjectView(R.id.lstMenuPrincipal) ListView lstMenuPrincipal;
	/**
	 * The empty string, not null, means no filter: every string startsWith "", so all dates pass
	 * the date test.
	 */
	private String DtEntregaConsulta = "";
	private IntentUtils intentUts;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getResources().getString(R.string.infSolicitacoesAgendadas));
		intentUts = new IntentUtils(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("DtEntregaConsulta") != null)
			DtEntregaConsulta = extras.getString("DtEntregaConsulta");
		txtData.setText(DtEntregaConsulta);
		// The date label shows only when a date was given.
		txtData.setVisibility(DtEntregaConsulta.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so returning from a request's details reloads and filters again.
		new CarregarAgendamentosAsyncTask().execute();
	}

	@Override
	public void onBackPressed() {
		// Back goes through IntentUtils.sair instead of the default finish.
		intentUts.sair();
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed so it does not outlive the activity's window.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	public class CarregarAgendamentosAsyncTask extends AsyncTask<Void, Integer, ArrayList<MarcacaoVP>> {

		protected void onPreExecute() {
			pd = ProgressDialog.show(SolicitacoesAgendadas.this, getResources().getString(R.string.str_titulo_buscando_agendamentos),
					getResources().getString(R.string.info_loading_please_wait), true, false);
		}

		@Override
		protected ArrayList<MarcacaoVP> doInBackground(Void... params) {
			MarcacaoVPBusiness business = new MarcacaoVPBusiness(SolicitacoesAgendadas.this);
			// Offline, the refresh is skipped and the list comes from what is already stored.
			if (Connectivity.isOnline(SolicitacoesAgendadas.this))
				business.listarVeiculos(DtEntregaConsulta);

			Biblio biblio = new Biblio(SolicitacoesAgendadas.this);
			ArrayList<MarcacaoVP> lista = new ArrayList<MarcacaoVP>();
			// Only allocated rows, ordered by desired date and then TpHrMarcacao; that order
			// carries into the list.
			for (Object item : business.GetList("Alocada=1", "datadesejada, TpHrMarcacao")) {
				MarcacaoVP vp = (MarcacaoVP) item;
				// Keeps the logged-in inspector's rows that are not NaoAcatado and whose desired
				// date, formatted by converteDataParaPt, begins with the filter; ifNullGetString
				// turns a null date into text that can be converted.
				if (StringUtils.comparaString(vp.getVisID(), String.valueOf(Usuarios._VistoriadorID))
						&& !StringUtils.comparaString(vp.getStatus(), br.com.allanex.smartapp.entities.Status.NaoAcatado)
						&& biblio.converteDataParaPt(StringUtils.ifNullGetString(vp.getDatadesejada())).startsWith(DtEntregaConsulta))
					lista.add(vp);
			}
			return lista;
		}

		@Override
		protected void onPostExecute(ArrayList<MarcacaoVP> lista) {
			// An empty result still gets an adapter, which clears any rows from the previous load
			// after the message.
			if (lista.isEmpty())
				Toasty.exibir(SolicitacoesAgendadas.this, getResources().getString(R.string.infSolicAgendadas15), Toast.LENGTH_LONG);
			lstMenuPrincipal.setAdapter(new SolicitacoesAgendadasAdapter(getApplicationContext(), R.layout.activity_lista_menu, lista, SolicitacoesAgendadas.this));
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
}
