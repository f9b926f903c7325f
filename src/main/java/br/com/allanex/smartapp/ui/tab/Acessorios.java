/*
 * Shows the accessory checklist for one collection and opens technical information for it.
 * onCreate reads the client, product, transmitted flag and, when present, the collection id from
 * the intent extras, then builds the list once. onResume sets which signature controls are visible
 * each time the screen returns. The list joins the accessories configured for the client, product
 * and vehicle type with those already recorded for the collection.
 */
package br.com.allanex.smartapp.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.ui.menu.MenuMainActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaAcessorios_descontinuado_sem_popup;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.lst_simples_acessorios)
public class Acessorios extends RoboActivity {
	int DIALOG_ACESSORIOS = 0;
	/**
	 * Static, so every instance reads the same collection id. onCreate takes it from the extras
	 * when they carry it. Both the accessory query and the technical-info intent use it.
	 */
	public static Integer ColetaID = 0;
	private Integer ClienteId;
	private Integer ProdutoId;
	boolean TransmitidaSucesso;

	Biblio biblio = new Biblio(this);
	@InjectView(R.id.lstAcessorios)
	ListView lstAcessorios;
	@InjectView(R.id.btnAssinaturaInspetor)
	Button btnAssinaturaInspetor;
	@InjectView(R.id.btnAssinaturaAuditor)
	Button btnAssinaturaAuditor;
	@InjectView(R.id.btnAssinaturaManager)
	Button btnAssinaturaManager;
	@InjectView(R.id.chkSemAssinatura)
	CheckBox chkSemAssinatura;
	@InjectView(R.id.btnIt)
	Button btnIt;

	private final Logger logger = Logger.getLogger(MenuMainActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		Bundle params = it.getExtras();
		// Bundle.getInt returns 0 when a key is absent, so a missing client or product id becomes
		// 0 instead of failing.
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		// When true the collection was already transmitted; preencheLista then disables the
		// technical-information button and hands the flag to the adapter.
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
		// The current ColetaActivity hands the collection id in the extras, as a string.
		if (params.getString("ColetaID") != null) ColetaID = Integer.valueOf(params.getString("ColetaID"));

		btnIt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try {

					// Group 9 selects the accessory group of technical information; DadosAvaria
					// sends 10 for damages.
					invocaIT(9);

				} catch (Exception e) {

				}

			}
		});

		// Called only here and not in onResume, so returning from another screen keeps the list
		// built at creation.
		preencheLista();

	}

	@Override
	protected void onResume() {

		super.onResume();
		Constants.execOnPause = false;

		try {

			chkSemAssinatura.setVisibility(View.GONE);
			ClienteBusiness clienteBll = new ClienteBusiness(this);
			// Without signing permission for this client and product, every signature control is
			// hidden; if the check throws, the buttons keep their current visibility.
			if (!clienteBll.TemPermissaoParaAssinatura(ClienteId, ProdutoId)) {
				btnAssinaturaInspetor.setVisibility(View.GONE);
				btnAssinaturaAuditor.setVisibility(View.GONE);
				chkSemAssinatura.setVisibility(View.GONE);
				btnAssinaturaManager.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}

		// Hidden on every resume, after the permission branch, so its visibility does not depend
		// on that check.
		btnIt.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	protected void invocaIT(int informacaotecnicagrupoid) {

		Constants.execOnPause = false;

		// Started by action string, so whichever activity declares INFORMACOES_TEC receives the
		// ids; the client key is sent as ClienteID although it arrives here as ClienteId.
		Intent intent = new Intent("INFORMACOES_TEC");

		Bundle bundle = new Bundle();
		bundle.putInt("ClienteID", ClienteId);
		bundle.putInt("ColetaID", ColetaID);
		bundle.putInt("informacaotecnicagrupoid", informacaotecnicagrupoid);

		intent.putExtras(bundle);

		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Returning true consumes the back press so the activity is not finished directly;
			// leaving goes through the Biblio dialog.
			biblio.dialogConfirmeRetornoLaudo(this);
			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	// Preenche a lista de acessórios.
	private void preencheLista() {

		try {

			ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(
					this);

			// The vehicle record supplies its type for the accessory query; when the collection
			// has no vehicle row, type 0 is passed.
			ColetaVeiculo veiculo = (ColetaVeiculo) new ColetaVeiculoBusiness(this).GetById("ColetaId='" + ColetaID + "'");
			ArrayList<Acessorio> lista = (ArrayList<Acessorio>) clienteProdutoBusiness
					.GetClienteProdutoAcessorio(ClienteId, ProdutoId, veiculo == null ? 0 : veiculo.getVeiculoTipoID());

			ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(
					this);
			ArrayList<ColetaAcessorio> listaAcessorios = (ArrayList<ColetaAcessorio>) coletaAcessorioBusiness
					.GetList("ColetaID=" + ColetaID, "");

			lvaAcessorios_descontinuado_sem_popup adaptador = new lvaAcessorios_descontinuado_sem_popup(getApplicationContext(),
					R.layout.lst_simples_acessorios, lista, ColetaID,
					listaAcessorios, TransmitidaSucesso);

			lstAcessorios.setItemsCanFocus(true);
			lstAcessorios.setAdapter(adaptador);

			if (TransmitidaSucesso == true) {

				btnIt.setEnabled(false);

			}

		} catch (Exception e) {

			// A failure in any query leaves the list without an adapter, and the error is only
			// logged.
			Log.d("Error: ", String.valueOf(e.getMessage()));

			logger.error(e.getMessage(), e);
		}

	}
}
