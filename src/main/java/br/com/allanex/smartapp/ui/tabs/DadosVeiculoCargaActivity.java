/*
 * Shows, fills and saves the cargo (carga) record tied to one collection (coleta) for a vehicle.
 * onCreate reads the collection, client and product ids from the intent extras and sets length
 * limits on two text fields. For the vehicle type ids it lists, onResume shows the form, gets
 * field rules from InterpretaModulos, loads the spinner lists, then copies any saved record into
 * the widgets. For the same type ids, onPause checks required fields and writes the widgets back
 * with Insert or Update. Spinner positions index straight into the lista fields, so each list must
 * match the adapter built from it.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoCargaBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoCarga;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_veiculos_carga)
public class DadosVeiculoCargaActivity extends RoboActivity {
	@InjectView(R.id.edtVeicCargaMarca)
	EditText edtVeicCargaMarca;
	@InjectView(R.id.edtVeicCargaNrCarroceria)
	EditText edtVeicCargaNrCarroceria;
	@InjectView(R.id.edtVeicCargaEixoDianteiro)
	EditText edtVeicCargaEixoDianteiro;
	@InjectView(R.id.edtVeicCargaEixoTraseiro)
	EditText edtVeicCargaEixoTraseiro;
	@InjectView(R.id.edtVeicCargaQtdRodoar)
	EditText edtVeicCargaQtdRodoar;
	@InjectView(R.id.lMain)
	LinearLayout linearPai;
	@InjectView(R.id.lVeicCargaEixoDianteiro)
	LinearLayout lVeicCargaEixoDianteiro;
	@InjectView(R.id.lVeicCargaEixoTraseiro)
	LinearLayout lVeicCargaEixoTraseiro;
	@InjectView(R.id.lVeicCargaMarca)
	LinearLayout lVeicCargaMarca;
	@InjectView(R.id.lVeicCargaNrCarroceria)
	LinearLayout lVeicCargaNrCarroceria;
	@InjectView(R.id.lVeicCargaMotivo)
	LinearLayout lVeicCargaMotivo;
	@InjectView(R.id.spiVeicCargaTemRodoar)
	Spinner spiVeicCargaTemRodoar;
	@InjectView(R.id.spiVeicCargaCabina)
	Spinner spiVeicCargaCabina;
	@InjectView(R.id.spiVeicCargaMotivo)
	Spinner spiVeicCargaMotivo;
	@InjectView(R.id.spiVeicCargaMaterial)
	Spinner spiVeicCargaMaterial;
	@InjectView(R.id.spiVeicCargaTipo)
	Spinner spiVeicCargaTipo;
	@InjectView(R.id.spiVeicCargaForma)
	Spinner spiVeicCargaForma;
	TextView txtFilhos, EdtFilhos;
	@InjectView(R.id.lVeicCargaTipo)
	LinearLayout lVeicCargaTipo;
	@InjectView(R.id.lVeicCargaForma)
	LinearLayout lVeicCargaForma;
	@InjectView(R.id.lVeicCargaMaterial)
	LinearLayout lVeicCargaMaterial;

	LinearLayout linearFilhos;

	/**
	 * Backs the rodoar spinner with three fixed strings, and onPause stores the selected position
	 * rather than the text.
	 */
	ArrayAdapter<String> arrayCargaTemRodoar;
	ArrayAdapter<Motivo> arrayCargaMotivo;
	ArrayAdapter<VeiculoAtributo> arrayCargaCabina;

	// BIBLIO
	private Biblio biblio;

	/**
	 * Filled by InterpretaModulos.HabilitadaCampos in onResume, and onPause reads its
	 * "obrigatoriedades" and "regras" entries. Before that call the map is empty, so both lookups
	 * give null.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

	/**
	 * Each of these lists is replaced in populaSppiners. Element i is the item at spinner position
	 * i, which lets onPause and preencheVeiculoCarga turn a position into an attribute id and
	 * back.
	 */
	private ArrayList<VeiculoAtributo> listaCargaCabina = new ArrayList<VeiculoAtributo>();
	private ArrayList<String> listaCargaTemRodoar = new ArrayList<String>();
	private ArrayList<Motivo> listaCargaMotivo = new ArrayList<Motivo>();
	private ArrayList<VeiculoAtributo> listaCargaTipo = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaCargaForma = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaCargaMaterial = new ArrayList<VeiculoAtributo>();

	ArrayAdapter<VeiculoAtributo> arrayCargaTipo;
	ArrayAdapter<VeiculoAtributo> arrayCargaForma;
	ArrayAdapter<VeiculoAtributo> arrayCargaMaterial;

	// Captura o id da coleta
	public int ColetaID = 0;
	/**
	 * Parsed from a string extra, 0 when the extra is absent, and passed only to verificaCriticas.
	 */
	public int ColetaIDAllanex = 0;
	/**
	 * These values come from Bundle.getInt, which gives 0 for a missing key. ClienteId picks the
	 * field lengths and, with ProdutoId, the rule set.
	 */
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	String NrSolicitacao;
	String Produto;
	Integer UniAllanex;
	/**
	 * Passed to each InterpretaModulos this class creates.
	 */
	private Integer Seguimento;
	/**
	 * When true, onResume disables the fields after loading them.
	 */
	boolean TransmitidaSucesso;
	/**
	 * Set to true only by preencheVeiculoCarga when a saved record exists. Nothing here sets it
	 * back, so every later onPause updates instead of inserting.
	 */
	private boolean isUpdate = false;
	/**
	 * Static, so the value is shared by every instance. When it is non-empty, onResume asks
	 * interpreta to move to that field.
	 */
	static public String campoComFocus = "";
	private InterpretaModulos interpreta;
	/* Testes */
	public static Integer Teste = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		biblio = new Biblio(this);

		Bundle extras = getIntent().getExtras();
		String coletaId = extras.getString("ColetaID");
		String coletaIdAllaNex = extras.getString("ColetaIDAllanex");
		// A null extra becomes 0. Any other text must be a whole number, or parseInt throws before
		// the rest of onCreate runs.
		ColetaID = Integer.parseInt(coletaId == null ? "0" : coletaId);
		ColetaIDAllanex = Integer.parseInt(coletaIdAllaNex == null ? "0" : coletaIdAllaNex);
		ClienteId = extras.getInt("ClienteId");
		ProdutoId = extras.getInt("ProdutoId");
		NsuSeguradora = extras.getInt("NsuSeguradora");
		NrSolicitacao = extras.getString("NrSolicitacao");
		Produto = extras.getString("Produto");
		UniAllanex = extras.getInt("UniAllanex");
		Seguimento = extras.getInt("Seguimento");
		TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");

		// The blank first entry makes positions 0, 1 and 2 mean blank, "Sim" and "Não". These are
		// the numbers saved as Rodoar and restored by setSelection.
		listaCargaTemRodoar.add("");
		listaCargaTemRodoar.add("Sim");
		listaCargaTemRodoar.add("N\u00e3o");

		arrayCargaTemRodoar = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				listaCargaTemRodoar);
		arrayCargaTemRodoar.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCargaTemRodoar.setAdapter(arrayCargaTemRodoar);

		// Tamanho maximo dos campos conforme o cliente
		int MaxLengthNrCarroceria = 50;
		int MaxLengthMarca = 50;
		// For example, ClienteId 5 gives 24 for Marca and 17 for NrCarroceria. ClienteId 3 gives
		// 15 and leaves Marca at 50, and any other client keeps 50 for both.
		if (ClienteId == 3) {
			MaxLengthNrCarroceria = 15;
		} else if (ClienteId == 5) {
			MaxLengthMarca = 24;
			MaxLengthNrCarroceria = 17;
		}

		// setFilters replaces the field's whole filter array, so each field ends up with just this
		// length limit.
		edtVeicCargaNrCarroceria.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MaxLengthNrCarroceria) });
		edtVeicCargaMarca.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MaxLengthMarca) });
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constants.execOnPause = false;

		// Verifica se o veiculo \u00e9 do tipo carga
		ColetaVeiculoBusiness cvbc = new ColetaVeiculoBusiness(this);
		// The where clause is built from the id, e.g. "ColetaId=42". A null result means no
		// vehicle row has been saved for this collection yet.
		ColetaVeiculo cvc = (ColetaVeiculo) cvbc.GetById("ColetaId=" + ColetaID);

		if (cvc != null) {
			// onPause tests the same seven type ids. Both lists must change together, or a form
			// shown here would not be saved, or one not shown would be read.
			if ((cvc.getVeiculoTipoID() == 2) || (cvc.getVeiculoTipoID() == 13) || (cvc.getVeiculoTipoID() == 5)
					|| (cvc.getVeiculoTipoID() == 8) || (cvc.getVeiculoTipoID() == 9) || (cvc.getVeiculoTipoID() == 12)
					|| (cvc.getVeiculoTipoID() == 3)) {

				linearPai.setVisibility(View.VISIBLE);

				if (cvc != null) {
					// Among the types accepted above, 13 and 3 enable the type, brand, shape,
					// material and axle fields, while 2, 5, 8, 9 and 12 disable them.
					if ((cvc.getVeiculoTipoID() == 13) || (cvc.getVeiculoTipoID() == 14)
							|| (cvc.getVeiculoTipoID() == 3)) {
						spiVeicCargaTipo.setEnabled(true);
						edtVeicCargaMarca.setEnabled(true);
						spiVeicCargaForma.setEnabled(true);
						spiVeicCargaMaterial.setEnabled(true);
						edtVeicCargaEixoTraseiro.setEnabled(true);
						edtVeicCargaEixoDianteiro.setEnabled(true);
					} else {
						spiVeicCargaTipo.setEnabled(false);
						edtVeicCargaMarca.setEnabled(false);
						spiVeicCargaForma.setEnabled(false);
						spiVeicCargaMaterial.setEnabled(false);
						edtVeicCargaEixoTraseiro.setEnabled(false);
						edtVeicCargaEixoDianteiro.setEnabled(false);
					}
				}

				linearPai.setVisibility(View.VISIBLE);

				// Order matters. The rules are fetched first, the spinner lists must exist before
				// preencheVeiculoCarga searches them for saved ids, and the check of critiques
				// runs on the filled form.
				interpreta = new InterpretaModulos(this, this, Seguimento);
				CamposRegras = interpreta.HabilitadaCampos("VeiculoCarga", ClienteId, ProdutoId);
				populaSppiners();
				preencheVeiculoCarga();

				if (campoComFocus.length() > 0) {
					interpreta.posicionaCampoObrigatorio(campoComFocus);
				}
				interpreta.verificaCriticas(ColetaIDAllanex, "VeiculoCarga");

				// Esconde os campos da carroceria para o tipo de veiculo 9
				if (cvc.getVeiculoTipoID() == 9) {
					// Hiding only changes visibility, so onPause still reads and saves these
					// widgets for type 9. The cabin, rodoar and rodoar quantity widgets are not
					// hidden here.
					lVeicCargaNrCarroceria.setVisibility(View.GONE);
					lVeicCargaMotivo.setVisibility(View.GONE);
					lVeicCargaTipo.setVisibility(View.GONE);
					lVeicCargaMarca.setVisibility(View.GONE);
					lVeicCargaForma.setVisibility(View.GONE);
					lVeicCargaMaterial.setVisibility(View.GONE);
					lVeicCargaEixoDianteiro.setVisibility(View.GONE);
					lVeicCargaEixoTraseiro.setVisibility(View.GONE);
				}
				if (TransmitidaSucesso) {
					// Runs after the fields are filled, so saved values are shown before the
					// fields are locked.
					interpreta.DesabilitaCampos("VeiculoCarga", ClienteId, ProdutoId);
				}

			}

			else {
				// With a vehicle of any other type, the whole form is hidden and onPause saves
				// nothing.
				linearPai.setVisibility(View.GONE);
				Toasty.exibir(this, "Este veiculo n\u00e3o \u00e9 de carga para o preenchimento deste m\u00f3dulo", Toast.LENGTH_LONG);
			}
		} else {
			Toasty.exibir(this, "O tipo do ve\u00edculo deve ser preenchido no m\u00f3dulo Ve\u00edculo.", Toast.LENGTH_LONG);
		}
	}

	private void populaSppiners() {
		// Buscando dados da empresa
		UsuariosBusiness ubBU = new UsuariosBusiness(this);
		PreferenceHelper pfh = new PreferenceHelper(this);
		// Aspas simples escapadas para o literal SQL
		String login = String.valueOf(pfh.getPref("USUARIO_LOGIN")).replace("'", "''");
		String senha = String.valueOf(pfh.getPref("USUARIO_SENHA")).replace("'", "''");
		// Finds the logged-in user's row from the login and password kept in preferences, with
		// each quoted value escaped as the existing comment says.
		Usuarios usEN = (Usuarios) ubBU.GetById(
				"USUARIO=" + "'" + login + "'" + " AND SENHA=" + "'" + senha + "'");

		usEN.getEmpresas();

		VeiculoAtributoBusiness vabc = new VeiculoAtributoBusiness(this);
		// Rows are chosen by their TIPOID value. Each call to onResume reloads these lists, which
		// replaces what onPause will index into.
		listaCargaCabina = (ArrayList) vabc.GetListSpinner("TIPOID=11", "Descricao");
		listaCargaTipo = (ArrayList) vabc.GetListSpinner("TIPOID=10", "Descricao");
		listaCargaMaterial = (ArrayList) vabc.GetListSpinner("TIPOID=9", "Descricao");

		MotivoBusiness mbc = new MotivoBusiness(this);
		listaCargaMotivo = (ArrayList) mbc.GetList("", "Descricao");

		listaCargaForma = (ArrayList) vabc.GetListSpinner("TIPOID=4", "Descricao");

		// An adapter is set only when the list has rows. Otherwise a toast is shown and the
		// spinner keeps whatever adapter it had.
		if (listaCargaCabina.size() > 0) {
			arrayCargaCabina = new ArrayAdapter<VeiculoAtributo>(this, android.R.layout.simple_spinner_item,
					listaCargaCabina);
			arrayCargaCabina.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaCabina.setAdapter(arrayCargaCabina);
		} else
			Toasty.exibir(this, "N\u00e3o existem tipos de cabina", Toast.LENGTH_LONG);

		if (listaCargaTipo.size() > 0) {
			arrayCargaTipo = new ArrayAdapter<VeiculoAtributo>(this, android.R.layout.simple_spinner_item,
					listaCargaTipo);
			arrayCargaTipo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaTipo.setAdapter(arrayCargaTipo);
		} else
			Toasty.exibir(this, "N\u00e3o existem cargas tipo", Toast.LENGTH_LONG);
		if (listaCargaMaterial.size() > 0) {
			arrayCargaMaterial = new ArrayAdapter<VeiculoAtributo>(this, android.R.layout.simple_spinner_item,
					listaCargaMaterial);
			arrayCargaMaterial.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaMaterial.setAdapter(arrayCargaMaterial);
		} else
			Toasty.exibir(this, "N\u00e3o existem cargas de material", Toast.LENGTH_LONG);
		if (listaCargaMotivo.size() > 0) {
			arrayCargaMotivo = new ArrayAdapter<Motivo>(this, android.R.layout.simple_spinner_item, listaCargaMotivo);
			arrayCargaMotivo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spiVeicCargaMotivo.setAdapter(arrayCargaMotivo);
		} else
			Toasty.exibir(this, "N\u00e3o existem motivos", Toast.LENGTH_LONG);
		// Unlike the lists above, the shape list gets its adapter with no size check, so an empty
		// list gives an empty spinner.
		arrayCargaForma = new ArrayAdapter<VeiculoAtributo>(this, android.R.layout.simple_spinner_item, listaCargaForma);
		arrayCargaForma.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiVeicCargaForma.setAdapter(arrayCargaForma);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish the activity here. Leaving is handed to the dialog from
		// DialogoUtils.
		DialogoUtils dlg = new DialogoUtils(this);
		dlg.showDialogToLeaveInspection();
	}

	/*
	 * save before leaving
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Saving on every pause means a switch of tab or screen stores the current form without
		// any explicit save action.
		super.onPause();

		try {

			ColetaVeiculoBusiness cvbc = new ColetaVeiculoBusiness(this);
			ColetaVeiculo cvc = (ColetaVeiculo) cvbc.GetById("ColetaId=" + ColetaID);

			if (cvc != null) {
				if ((cvc.getVeiculoTipoID() == 2) || (cvc.getVeiculoTipoID() == 13) || (cvc.getVeiculoTipoID() == 5)
						|| (cvc.getVeiculoTipoID() == 8) || (cvc.getVeiculoTipoID() == 9)
						|| (cvc.getVeiculoTipoID() == 12) || (cvc.getVeiculoTipoID() == 3)) {
					// The check only produces a message. Text longer than two characters is shown
					// as a toast, and the save below goes ahead whatever it says.
					String critica = new InterpretaModulos(this, this, Seguimento).verificaCamposObrigatorios(
							CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
					if (critica.length() > 2)
						Toasty.exibir(this, critica, Toast.LENGTH_LONG);

					// The record is rebuilt from the widgets each time, so every stored field
					// takes its current on-screen value.
					ColetaVeiculoCarga cvcg = new ColetaVeiculoCarga();
					ColetaVeiculoCargaBusiness cvcgbc = new ColetaVeiculoCargaBusiness(this);

					cvcg.setColetaID(ColetaID);
					// An empty or unselected spinner returns position -1, so get throws and
					// control jumps to the catch before anything is written.
					cvcg.setFormaCarroceriaID(
							listaCargaForma.get(spiVeicCargaForma.getSelectedItemPosition()).getAtributoId());
					cvcg.setMarcaCarroceria(edtVeicCargaMarca.getText().toString().trim());
					cvcg.setMaterialCarroceriaID(
							listaCargaMaterial.get(spiVeicCargaMaterial.getSelectedItemPosition()).getAtributoId());
					cvcg.setNrCarroceria(edtVeicCargaNrCarroceria.getText().toString());
					cvcg.setNrEixoDianteiro(edtVeicCargaEixoDianteiro.getText().toString());
					cvcg.setNrEixoTraseiro(edtVeicCargaEixoTraseiro.getText().toString());

					// An empty quantity is stored as 0. Non-numeric text makes parseInt throw, and
					// that is caught below.
					if (edtVeicCargaQtdRodoar.getText().toString().length() > 0) {
						cvcg.setQtdRodoar(Integer.parseInt(edtVeicCargaQtdRodoar.getText().toString()));
					} else {
						cvcg.setQtdRodoar(0);
					}
					cvcg.setRodoar(spiVeicCargaTemRodoar.getSelectedItemPosition());
					cvcg.setTipoCabinaID(listaCargaCabina.get(spiVeicCargaCabina.getSelectedItemPosition()).getAtributoId());
					cvcg.setTipoCarroceriaID(listaCargaTipo.get(spiVeicCargaTipo.getSelectedItemPosition()).getAtributoId());

					// The choice rests on isUpdate, which reflects whether a saved record was
					// found when the form was last filled.
					if (!isUpdate) { // Caso n\u00e3o exista ainda o objeto
						// cadastrado, ent\u00e3o insert
						cvcgbc.Insert(cvcg);
					} else { // caso contr\u00e1rio se j\u00e1 existe, apenas realizar o
						// update
						cvcgbc.Update(cvcg, "ColetaId=" + ColetaID);
					}
				}
			}

		} catch (Exception e) {
			// Any failure is logged and shown as a toast. Because Insert and Update come last, an
			// exception before them leaves the stored record as it was.
			Log.d("Error: ", String.valueOf(e.getMessage()), e);
			Toasty.exibir(this, "N\u00e3o foi poss\u00edvel salvar os dados da carga", Toast.LENGTH_LONG);
		}
	}

	private void preencheVeiculoCarga() {
		ColetaVeiculoCargaBusiness cvcbc = new ColetaVeiculoCargaBusiness(this);
		// Looks up the saved cargo record with the same "ColetaId=" clause used for the vehicle,
		// and leaves the widgets untouched when there is none.
		ColetaVeiculoCarga cvc = (ColetaVeiculoCarga) cvcbc.GetById("ColetaId=" + ColetaID); // Buscando coleta pelo
														// ID passado
														// anteriormente
		if (cvc != null) {
			edtVeicCargaMarca.setText(cvc.getMarcaCarroceria()
					.trim());
			edtVeicCargaNrCarroceria.setText(cvc.getNrCarroceria());
			edtVeicCargaEixoDianteiro.setText(cvc.getNrEixoDianteiro());
			edtVeicCargaEixoTraseiro.setText(cvc.getNrEixoTraseiro());

			// The stored Rodoar number is used directly as the spinner position, matching what
			// onPause saved.
			spiVeicCargaTemRodoar.setSelection(cvc.getRodoar(), true);
			// A stored 0 is shown as blank, and a blank field is saved back as 0, so the value
			// survives a load and save unchanged.
			if (cvc.getQtdRodoar() == 0) edtVeicCargaQtdRodoar.setText("");
			else edtVeicCargaQtdRodoar.setText(String.valueOf(cvc.getQtdRodoar()));

			// Seleciona nos spinners os itens gravados
			for (int num = 0; num < listaCargaMaterial.size(); num++) {
				// The ids are compared as decimal text. When several rows match, the last one
				// wins, and with no match the spinner stays on the adapter's default first item.
				if (StringUtils.comparaString(String
						.valueOf(listaCargaMaterial.get(num).getAtributoId()), String
						.valueOf(cvc.getMaterialCarroceriaID()))) {
					spiVeicCargaMaterial.setSelection(num);
				}
			}

			for (int num = 0; num < listaCargaCabina.size(); num++) {
				if (StringUtils.comparaString(String
						.valueOf(listaCargaCabina.get(num).getAtributoId()), String
						.valueOf(cvc.getTipoCabinaID()))) {
					spiVeicCargaCabina.setSelection(num);
				}
			}

			for (int num = 0; num < listaCargaForma.size(); num++) {
				if (StringUtils.comparaString(String
						.valueOf(listaCargaForma.get(num).getAtributoId()), String
						.valueOf(cvc.getFormaCarroceriaID()))) {
					spiVeicCargaForma.setSelection(num);
				}
			}

			for (int num = 0; num < listaCargaTipo.size(); num++) {
				if (StringUtils.comparaString(String
						.valueOf(listaCargaTipo.get(num).getAtributoId()), String
						.valueOf(cvc.getTipoCarroceriaID()))) {
					spiVeicCargaTipo.setSelection(num);
				}
			}
			// Marks the record as existing, so the next onPause calls Update with the same
			// ColetaId clause instead of inserting a second row.
			isUpdate = true;
		}
	}
}
