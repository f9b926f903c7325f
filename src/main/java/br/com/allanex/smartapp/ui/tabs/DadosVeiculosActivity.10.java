package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;
import br.com.allanex.smart.library.Strings;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

	private static final String TAG = DadosVeiculosActivity.class
			.getSimpleName();
	Integer ProdutoId;
	private List<String> listaPaisOrigem;
	private Toasty toasty;
	private ArrayList<Decodificador> listaDecodificador = new ArrayList<Decodificador>();

	@InjectView(R.id.spiVeicPaisOrigem)
	Spinner spiVeicPaisOrigem;

	/**
	 * Seleciona no spinner País de Origem o país indicado pelo primeiro item
	 * do decodificador cujo rótulo é "País".
	 */
	private void definirPaisOrigem(
			final ArrayList<Decodificador> listaDecodificador) {
		// The spinner may only be changed on the UI thread, so the selection is posted there and
		// this method can be called from a background thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					for (Decodificador decodificador : listaDecodificador) {
						if (StringUtils.comparaString(
								decodificador.getRotulo(), "País")) {
							// indexOf gives -1 when the decoded country is not in listaPaisOrigem;
							// a null list throws and is only logged below.
							spiVeicPaisOrigem
									.setSelection(listaPaisOrigem
											.indexOf(decodificador
													.getDescricaoCorretaVin()));
							// Only the first entry labelled "País" is applied.
							return;
						}
					}
				} catch (Exception e) {
					Log.e(TAG,
							"Erro ao definir país origem: " + e.getMessage());
				}

			}
		});
	}

	/**
	 * Only the presence of a plate is checked; the other fields may still be null.
	 */
	public boolean validarRetornoSolicitacaoPlaca(
			SolicitacaoLaudoFast solicitacaoLaudoFast) {
		// Como é uma consulta de veículo, o mais importante é ter encontrado
		// um placa e obtido os dados para poder continuar a iteração.
		if ((solicitacaoLaudoFast == null)
				|| (solicitacaoLaudoFast.getPlaca() == null))
			return false;

		return true;
	}

	public void pesquisarConsultaBin()
	{
	}


	/**
	 * Tarefa assíncrona que obtém a lista de veículos em background, para evitar forçar
	 * o fechamento da aplicação.
	 */
	public class AsyncSearchVehicle extends AsyncTask<String, Integer, ArrayList<Veiculos>> {

		private ProgressDialog dialog;
		private String TAG = this.getClass().getSimpleName();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.dialog = new ProgressDialog(DadosVeiculosActivity.this);
			this.dialog.setIndeterminate(true);
			this.dialog.setMessage(getResources().getString(R.string.info_loading_please_wait));
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			this.dialog.setCancelable(false);
			this.dialog.show();
		}

		/**
		 * Obtém uma lista de entidades embuída com dados para utilização na consulta de principal
		 * e o termo da aplicação para consulta no decodificador de aplicação(quando aplicável).
		 * @see android.os.AsyncTask#doInBackground(Object[])
		 * @return Lista de veículos com base no critério de pesquisa.
		 */
		@Override
		protected ArrayList<Veiculos> doInBackground(String... params) {
			Log.d(TAG + " DoINBackGround", "On doInBackground...");
			ArrayList<Veiculos> listaVeiculos = new ArrayList<Veiculos>();

			try {
				// Expects params in the order term, application, country; fewer than three throw
				// and end with an empty list.
				String termo = params[0];
				String aplicacao = params[1];
				String paisOrigem = params[2];

				// Split on single spaces, so "GOL  1.0" gives the tokens "GOL", "" and "1.0".
				String[] parametros = Strings.removerAcento(termo).split(" ");

				String tblName = "tblVeiculo.db";
				String tbl = "TBLVEICULO";
				VeiculosBusiness business =
						new VeiculosBusiness(DadosVeiculosActivity.this, tblName, tbl);

				// Verifica se esta em vistoria ou laudo fast
				// e decide qual consulta de banco fazer
				boolean isLaudoFast = Biblio
						.isPreviaOuFinanceira(ProdutoId.intValue());
				// Application and country only filter this decoder query; the plain query ignores
				// them. A null ProdutoId throws here.
				if ((isLaudoFast || ProdutoId.intValue() == 3)) {
					listaVeiculos = (ArrayList<Veiculos>) business.GetListDecodificador(
							"MODELO ASC", parametros, aplicacao, paisOrigem);
				} else {
					listaVeiculos = (ArrayList<Veiculos>) business.GetList(
							"MODELO ASC", parametros);
				}
			} catch (Exception e) {
				// Any failure leaves the list empty, which the user sees as "vehicle not found".
				Log.d(TAG + "doInBackground", "" + e.getMessage());
			}
			return listaVeiculos;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + values[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Veiculos> result) {
			super.onPostExecute(result);
			this.dialog.dismiss();
			if (!result.isEmpty()) {
				exibirDialogoListaVeiculos(result);
			} else {
				toasty.exibir(
						getString(R.string.str_msg_info_veiculo_nao_encontrado),
						Toast.LENGTH_LONG);
			}
		}
	}
}
