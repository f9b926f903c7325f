/*
 * Records damages, each a part plus a damage type with a size, for the current collection, and
 * lists those already saved. Choosing a part in the first spinner loads that part's damage types
 * into the second. The chosen damage decides whether the size field shows, and the OK button saves
 * the pair and reloads the list. Tapping a saved row asks for confirmation and deletes it.
 * onResume rebuilds the part spinner and saved list, loads field rules for the Avarias tab, and
 * locks all inputs once the collection is transmitted.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.AvariaBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.entities.Avaria;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.Peca;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaColetaAvarias;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_avaria)
public class DadosAvaria extends RoboActivity {

	/**
	 * Static and shared by every instance; it keys the damage query, the insert, the delete and
	 * the technical-information intent.
	 */
	public static Integer ColetaID = 0;
	private Integer ClienteId;
	private Integer ProdutoId;
	private Integer Seguimento;
	boolean TransmitidaSucesso;

	// Campos regras
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

	/**
	 * Adapter and list for the part spinner; populaSppiners replaces both on each resume.
	 */
	ArrayAdapter<Peca> arrayAvariasItens;
	private ArrayList<Peca> listaAvariasItens = new ArrayList<Peca>();

	/**
	 * Adapter and list for the damage spinner, rebuilt when a part past the first entry is
	 * selected; the damage listener and insertDadosGerais index them by spinner position.
	 */
	ArrayAdapter<Avaria> arrayAvarias;
	private ArrayList<Avaria> listaAvarias = new ArrayList<Avaria>();

	ArrayAdapter<ColetaAvaria> arrayColetaAvarias;
	/**
	 * Rows saved for this collection; the list click handler reads the tapped position from it, so
	 * it must keep the same order as the adapter built in preencheDadosAvarias.
	 */
	private ArrayList<ColetaAvaria> listaColetaAvarias = new ArrayList<ColetaAvaria>();

	Biblio biblio = new Biblio(this);
	InterpretaModulos interpreta;

	private final Logger logger = Logger.getLogger(DadosAvaria.class);

	@InjectView(R.id.spiAvaItem)
	Spinner spiAvaItem;
	@InjectView(R.id.spiAvaAvaria)
	Spinner spiAvaAvaria;
	@InjectView(R.id.txtAvaTamanho)
	TextView txtAvaTamanho;
	@InjectView(R.id.edtAvaTamanho)
	EditText edtAvaTamanho;
	@InjectView(R.id.btnOkITAvaItem)
	Button btnOkITAvaItem;
	@InjectView(R.id.btnOkAvaTamanho)
	Button btnOkAvaTamanho;
	@InjectView(R.id.lstAvarias)
	ListView lstAvarias;
	@InjectView(R.id.lMain)
	LinearLayout linearPai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		Bundle params = it.getExtras();
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		// Seguimento is passed to InterpretaModulos in onResume to pick the field rules.
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");

		// Inserir a(s) avarias.
		btnOkAvaTamanho.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Saves first, then reloads, so the list shows the new row; the reload runs even
				// when the save was refused.
				insertDadosGerais();

				preencheDadosAvarias();
			}
		});

		// Informações técnicas da avaria na peça.
		btnOkITAvaItem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Group 10 selects the damage group of technical information.
				invocaIT(10);

			}
		});

		spiAvaItem
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						// Position 0 counts as no part chosen, so selecting it leaves the damage
						// spinner as it was.
						if (position > 0) {
							AvariaBusiness avariaBusiness = new AvariaBusiness(
									DadosAvaria.this);

							listaAvarias = (ArrayList<Avaria>) avariaBusiness
									.GetAvariaPeca(arrayAvariasItens.getItem(
											spiAvaItem
													.getSelectedItemPosition())
											.getPecaID());

							if (listaAvarias.size() > 0) {

								arrayAvarias = new ArrayAdapter<Avaria>(
										DadosAvaria.this,
										android.R.layout.simple_spinner_item,
										listaAvarias);
								arrayAvarias
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spiAvaAvaria.setAdapter(arrayAvarias);
								spiAvaAvaria.setVisibility(View.VISIBLE);

							} else {
								// With no damage types for the part, the damage spinner is reset
								// and hidden while arrayAvarias keeps its previous adapter.
								biblio.mensToast(
										"N\u00e3o existem avarias vinculadas para essa pe\ufffda.",
										true);

								spiAvaAvaria.setSelection(0, true);
								spiAvaAvaria.setVisibility(View.GONE);
							}
						}

					}

					public void onNothingSelected(AdapterView<?> adapterView) {
						return;
					}
				});

		spiAvaAvaria
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
						if (position > 0) {

							// Damage names containing TROCA or FALTA take no size, so the size
							// label and field are hidden; for such a damage insertDadosGerais then
							// stores 999.
							if (listaAvarias.get(position).getAvaria()
									.contains("TROCA")
									|| listaAvarias.get(position).getAvaria()
											.contains("FALTA")) {

								txtAvaTamanho.setVisibility(View.INVISIBLE);
								edtAvaTamanho.setVisibility(View.INVISIBLE);

							} else {

								txtAvaTamanho.setVisibility(View.VISIBLE);
								edtAvaTamanho.setVisibility(View.VISIBLE);
							}
						}

					}

					public void onNothingSelected(AdapterView<?> adapterView) {
						return;
					}
				});

		lstAvarias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				try {

					// Deletes by collection, damage and part of the tapped row.
					dialogConfirme(ColetaID, listaColetaAvarias
							.get(position).getAvariaID(), listaColetaAvarias
							.get(position).getPecaID());

				} catch (Exception e) {

					Log.d("Error: ", e.getMessage());

					logger.error(e.getMessage(), e);
				}

			}
		});
	}

	protected void invocaIT(int informacaotecnicagrupoid) {

		Constants.execOnPause = false;

		Intent intent = new Intent("INFORMACOES_TEC");

		Bundle bundle = new Bundle();
		bundle.putInt("ClienteID", ClienteId);
		bundle.putInt("ColetaID", ColetaID);
		bundle.putInt("informacaotecnicagrupoid", informacaotecnicagrupoid);

		intent.putExtras(bundle);

		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			biblio.dialogConfirmeRetornoLaudo(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Exclui os dados das peças da tabela ColetaAvaria (após confirmação).
	private void dialogConfirme(final Integer ColetaID,
			final Integer AvariaID, final Integer PecaID) {

		try {

			String titulo = "Relalmente deseja excluir esta avaria ?";

			// The delete runs only in the positive-button callback; the negative button just
			// closes the dialog.
			Dialog dialog = new AlertDialog.Builder(this)

			.setTitle(titulo)

			.setPositiveButton("Sim",

			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

					ColetaAvariaBusiness coletaAvariaBll = new ColetaAvariaBusiness(
							DadosAvaria.this);
					// The WHERE clause matches all three keys, so only this exact part and damage
					// pair for the collection is removed.
					coletaAvariaBll.Delete("ColetaID="
							+ String.valueOf(ColetaID) + " AND AvariaID="
							+ String.valueOf(AvariaID) + " AND PecaID="
							+ String.valueOf(PecaID));

					// After deleting, the list is rebuilt from the database and both spinners and
					// the size field are cleared.
					preencheDadosAvarias();

					spiAvaAvaria.setSelection(0, true);
					spiAvaItem.setSelection(0, true);
					edtAvaTamanho.setText("");

				}
			}).setNegativeButton(

			getResources().getString(R.string.str_btn_close),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					}).create();

			dialog.show();

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());

			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();

		Constants.execOnPause = false;

		linearPai.setVisibility(View.VISIBLE);

		// Both run on every resume, so parts and saved damages are reloaded after returning from
		// another screen.
		populaSppiners();
		preencheDadosAvarias();

		interpreta = new InterpretaModulos(this, this, Seguimento);

		String aba = "Avarias";

		// The Avarias tab name selects which rules InterpretaModulos returns; they are kept in
		// CamposRegras.
		CamposRegras = interpreta.HabilitadaCampos(aba, ClienteId, ProdutoId);

		// A transmitted collection becomes read-only: saving, technical information, both
		// spinners, the list and the size field are disabled.
		if (TransmitidaSucesso == true) {

			btnOkAvaTamanho.setEnabled(false);
			btnOkITAvaItem.setEnabled(false);
			spiAvaAvaria.setEnabled(false);
			spiAvaItem.setEnabled(false);
			lstAvarias.setEnabled(false);
			edtAvaTamanho.setEnabled(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Insere os dados das peças na tabela ColetaAvaria a lista superior.
	private void insertDadosGerais() {

		try {

			// Index 0 of either spinner counts as no choice, so both must be past it before
			// anything is saved.
			if (spiAvaItem.getSelectedItemPosition() > 0
					&& spiAvaAvaria.getSelectedItemPosition() > 0) {

				ColetaAvaria coletaAvaria = new ColetaAvaria();
				ColetaAvariaBusiness coletaAvariaBll = new ColetaAvariaBusiness(
						this);

				// Preenche a avaria da coleta

				coletaAvaria.setColetaID(ColetaID);
				coletaAvaria.setPecaID(arrayAvariasItens.getItem(
						spiAvaItem.getSelectedItemPosition()).getPecaID());
				coletaAvaria.setAvariaID(arrayAvarias.getItem(
						spiAvaAvaria.getSelectedItemPosition()).getAvariaId());
				// isShown is false when the damage listener hid the field, giving size 999; an
				// empty or non-numeric size makes parseInt throw, the catch logs it and nothing is
				// inserted.
				if (edtAvaTamanho.isShown()) {
					coletaAvaria.setTamanho(Integer.parseInt(edtAvaTamanho
							.getText().toString()));
				} else {
					coletaAvaria.setTamanho(999);
				}
				// The part value is always saved as 0 here.
				coletaAvaria.setValorPeca(0.0F);

				ColetaAvaria coletaAvariaExistente = new ColetaAvaria();
				// Looks for a row with the same collection, part and damage; a match is reported
				// by toast instead of inserted, so the pair stays unique per collection.
				coletaAvariaExistente = (ColetaAvaria) coletaAvariaBll
						.GetById("ColetaID="
								+ ColetaID
								+ " AND PecaID="
								+ arrayAvariasItens.getItem(
										spiAvaItem.getSelectedItemPosition())
										.getPecaID()
								+ " AND AvariaID="
								+ arrayAvarias.getItem(
										spiAvaAvaria.getSelectedItemPosition())
										.getAvariaId());

				if (coletaAvariaExistente == null) {

					coletaAvariaBll.Insert(coletaAvaria);

				} else {

					biblio.mensToast("Esta pe\ufffda j\ufffd foi inserida.", true);
				}

				// Selections and size are cleared whether the row was inserted or refused as a
				// duplicate.
				spiAvaAvaria.setSelection(0, true);
				spiAvaItem.setSelection(0, true);
				edtAvaTamanho.setText("");

			} else {

				biblio.mensToast("Escolha um item e uma avaria", true);
			}

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());

			logger.error(e.getMessage(), e);
		}

	}

	private void preencheDadosAvarias() {

		ColetaAvariaBusiness coletaAvariaBusiness = new ColetaAvariaBusiness(
				this);

		listaColetaAvarias = (ArrayList<ColetaAvaria>) coletaAvariaBusiness
				.GetListAvarias(ColetaID);

		// Each call builds a new adapter from a fresh query, replacing the list contents.
		lvaColetaAvarias adaptador = new lvaColetaAvarias(
				getApplicationContext(), R.layout.lst_simples,
				listaColetaAvarias);

		lstAvarias.setAdapter(adaptador);
	}

	private void populaSppiners() {

		ClienteProdutoBusiness clienteProdutoBll = new ClienteProdutoBusiness(
				this);

		listaAvariasItens = (ArrayList<Peca>) clienteProdutoBll
				.GetClienteProdutoPeca(ClienteId, ProdutoId);

		// Replacing the adapter resets the part spinner, while the damage spinner keeps its
		// previous adapter until a part is chosen.
		arrayAvariasItens = new ArrayAdapter<Peca>(this,
				android.R.layout.simple_spinner_item, listaAvariasItens);
		arrayAvariasItens
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiAvaItem.setAdapter(arrayAvariasItens);

	}
}
