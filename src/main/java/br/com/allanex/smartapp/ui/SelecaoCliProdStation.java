/*
 * Lets the user pick a client, one of its products and one of its stations from spinners, then
 * packs the choices into a Bundle and starts the activity registered for the "SURVEY" action.
 * onCreate reads the launch extras and wires the listeners, and onResume loads the client list and
 * the product list for the NsuSeguradora extra, preselecting the product whose id equals the
 * ProdutoId extra. Selecting a client reloads its products and stations and fills the shared
 * bundle, which the OK button completes with client, product and station ids. The button does
 * nothing unless GPSTracker reports that a location can be obtained.
 */
package br.com.allanex.smartapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ClienteLocalBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Cliente;
import br.com.allanex.smartapp.entities.ClienteLocal;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice inflates this layout inside super.onCreate and injects the views below, so they are
 * only touched after that call.
 */
@ContentView(R.layout.selecao_cli_prod)
public class SelecaoCliProdStation extends RoboActivity {
	private Biblio biblio = new Biblio(this);

	@InjectView(R.id.spiCliente)
	Spinner spiCliente;
	@InjectView(R.id.spiProduto)
	Spinner spiProduto;
	@InjectView(R.id.edtNrColeta)
	EditText edtNrColeta;
	@InjectView(R.id.edtFiltroCliente)
	EditText edtFiltroCliente;
	@InjectView(R.id.txtNrColeta)
	TextView txtNrColeta;
	@InjectView(R.id.txtFiltroCliente)
	TextView txtFiltroCliente;
	@InjectView(R.id.txtProduto)
	TextView txtProduto;
	@InjectView(R.id.spiStation)
	Spinner spiStation;
	@InjectView(R.id.btnOk)
	Button btnOk;
	@InjectView(R.id.lStation)
	LinearLayout lStation;

	private String NomeCLiente;
	private Integer NsuSeguradora;
	private String NrSolicitacao;
	private Integer UniAllanex;
	private String DtaMarcacao;
	private boolean ExibeNrColeta = false;
	private Boolean ColetaSemSolicitacao = false;
	/**
	 * Set in onResume when the ProdutoId extra matched a product; while true, the next client
	 * selection keeps the current product and station adapters so the preselection survives, then
	 * the flag is cleared.
	 */
	private boolean JaPosiciounouProduto = false;
	private Intent it;
	private Bundle params;
	private Integer ProdutoId;
	private ArrayAdapter<Cliente> arrayAdapter;
	private List<Cliente> clientes = new ArrayList<>();
	private List<Produto> produtos = new ArrayList<>();
	private List<ClienteLocal> clienteLocal = new ArrayList<>();
	private String NroLaudo = "";
	private Cliente cli;
	/**
	 * Shared by the client listener, the OK button and validaNroLaudo; keys pile up across
	 * selections and each later put overwrites the earlier value.
	 */
	private Bundle bundle = new Bundle();
	private int referenceID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		it = getIntent();
		// The launching intent must carry extras; a missing int key reads as 0 and a missing
		// boolean as false, while NomeCLiente must be present because onResume calls length() on
		// it.
		params = it.getExtras();
		NomeCLiente = params.getString("NomeCLiente");
		NsuSeguradora = params.getInt("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		ExibeNrColeta = params.getBoolean("ExibeNrColeta");
		NrSolicitacao = params.getString("NrSolicitacao");
		ColetaSemSolicitacao = params
				.getBoolean("ColetaSemSolicitacao");
		ProdutoId = params.getInt("ProdutoId");
		referenceID = params.getInt("referenceID");

		spiCliente
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is treated as no client here and in the OK button, so nothing
						// is loaded for it.
						if (position > 0) {
							produtos = populaSppinerProduto(String
									.valueOf(clientes.get(position).getClienteId()),
									ColetaSemSolicitacao);
							clienteLocal = populaSppinerStation(clientes.get(
									position).getClienteId());

							// With no products the product views are hidden and the station
							// spinner keeps whatever adapter it had.
							if (produtos.size() > 0) {
								txtProduto.setVisibility(View.VISIBLE);
								spiProduto.setVisibility(View.VISIBLE);

								if (ExibeNrColeta) {
									edtNrColeta.setVisibility(View.VISIBLE);
									txtNrColeta.setVisibility(View.VISIBLE);
								}

								// One Animation instance is started on both views so the label and
								// spinner slide in together.
								Animation mLoadAnimation = AnimationUtils
										.loadAnimation(SelecaoCliProdStation.this,
												R.anim.push_left_in);
								spiProduto.startAnimation(mLoadAnimation);
								txtProduto.startAnimation(mLoadAnimation);

								ArrayAdapter<Produto> arrayAdapterProduto = new ArrayAdapter<>(
										SelecaoCliProdStation.this,
										android.R.layout.simple_spinner_item,
										produtos);
								arrayAdapterProduto
										.setDropDownViewResource(R.layout.spinner_produto);

								mLoadAnimation = AnimationUtils.loadAnimation(
										SelecaoCliProdStation.this,
										R.anim.push_left_in);

								/*
								 * Aqui foi adicionado as estações para os clientes
								 * que possuem mais de uma estação.
								 */

								ArrayAdapter<ClienteLocal> arrayAdapterLocal = new ArrayAdapter<>(
										SelecaoCliProdStation.this,
										android.R.layout.simple_spinner_item,
										clienteLocal);
								arrayAdapterLocal
										.setDropDownViewResource(R.layout.spinner_produto);

								// Replacing the adapters would drop the product chosen in
								// onResume, so they are only set once that preselection has been
								// consumed.
								if (!JaPosiciounouProduto) {
									spiProduto.setAdapter(arrayAdapterProduto);
									spiStation.setAdapter(arrayAdapterLocal);
								}

								if(ProdutoId != null) {
									ColetaBusiness coletaBll = new ColetaBusiness(
											SelecaoCliProdStation.this);
									final List<Coleta> colet = new ArrayList<>();

									// The next number is the newest NrColeta plus one, e.g. "41"
									// gives "42"; an empty list or an empty number gives "1", and
									// a non-numeric value makes parseLong throw.
									ArrayList<Coleta> aColeta = (ArrayList<Coleta>) coletaBll
											.GetList("", "NrColeta DESC");
									if (aColeta.size() == 0
											|| aColeta.get(0).getNrColeta().length() == 0)
										NroLaudo = "1";
									else
										NroLaudo = String.valueOf(Long
												.parseLong(aColeta.get(0)
														.getNrColeta()) + 1);

									// Hidden again even when ExibeNrColeta showed them a few lines
									// earlier.
									edtNrColeta.setVisibility(View.GONE);
									txtNrColeta.setVisibility(View.GONE);

									// Inside this callback the spinner's selected position equals
									// position, so both lookups read the same client.
									bundle.putString(
											"NomeCLiente",
											clientes.get(
													spiCliente
															.getSelectedItemPosition())
													.getNome());
									bundle.putInt(
											"ClienteId",
											clientes.get(position).getClienteId());
									bundle.putString("NrSolicitacao",
											NrSolicitacao);
									bundle.putInt("UniAllanex", UniAllanex);
									bundle.putInt("Seguimento", 0);
									bundle.putBoolean("ColetaSemSolicitacao",
											ColetaSemSolicitacao);
									bundle.putString("DtaMarcacao", DtaMarcacao);
								}
							} else {
								txtProduto.setVisibility(View.GONE);
								spiProduto.setVisibility(View.GONE);
							}
						}
						// Runs for every selection, including position 0, so the guard protects
						// only the first callback after onResume.
						JaPosiciounouProduto = false;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GPSTracker gps = new GPSTracker(SelecaoCliProdStation.this);
				if (gps.canGetLocation()) {
					Intent intent = null;
					try {
						// The implicit action must resolve to an activity; if none does,
						// startActivity throws and the outer catch shows the same toast.
						intent = new Intent("SURVEY");
						if (spiCliente.getSelectedItemPosition() > 0) {
							bundle.putInt("ClienteId",
									clientes.get(
											spiCliente.getSelectedItemPosition()).getClienteId());
							bundle.putString("NomeCLiente",
									clientes.get(
											spiCliente.getSelectedItemPosition()).getNome());
									// Spinner returns -1 when nothing is selected, e.g. for an
									// empty product list, so get throws and the id falls back to
									// 0; the station lookup below works the same way.
									try {
										bundle.putInt("ProdutoId",
												produtos.get(
														spiProduto.getSelectedItemPosition()).getProdutoId());
									} catch (Exception e) {
										bundle.putInt("ProdutoId", 0);
									}
									try {
										bundle.putInt("ClienteLocalId",
												clienteLocal.get(spiStation.getSelectedItemPosition()).getClienteLocalId());
									} catch (Exception e) {
										bundle.putInt("ClienteLocalId", 0);
									}
									intent.putExtras(bundle);
									startActivity(intent);
									overridePendingTransition(R.anim.right_in,
											R.anim.left_out);
									// Finishing removes this screen from the back stack.
									finish();

						} else
							biblio.mensToast("Select a Client before", true);
					} catch (Exception e) {
						biblio.mensToast("Select a Client before", true);
					}
				}
			}
		});

		// Every non-empty text rebuilds the client list and its adapter; clearing the field keeps
		// the last list.
		edtFiltroCliente.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					clientes = populaSppinerCliente(s.toString(),
							ColetaSemSolicitacao);
					arrayAdapter = new ArrayAdapter<>(
							SelecaoCliProdStation.this,
							android.R.layout.simple_spinner_item, clientes);
					arrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spiCliente.setAdapter(arrayAdapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Loads the current user's record, splits its Empresas field on ';' and pads each code to
	 * three digits, e.g. "7" becomes "007" and "12" becomes "012". A collection number longer than
	 * nine characters passes if its first three characters compare equal to any code; a shorter
	 * number passes at once.
	 */
	protected boolean verificaUnidadeNrLaudo() {
		boolean RetornoValidacao = false;
		UsuariosBusiness usuarios = new UsuariosBusiness(this);

		String[] ListaUnidades = ((Usuarios) usuarios
				.GetById(
						"USUARIO='" + quoteSqlText(Usuarios._Usuario) + "' AND SENHA='"
								+ quoteSqlText(Usuarios._Senha) + "'"))
				.getEmpresas().split(";");

		for (String empresa : ListaUnidades) {
			String _empresa;
			if (empresa.length() == 1)
				_empresa = "00" + empresa;
			else if (empresa.length() == 2)
				_empresa = "0" + empresa;
			else
				_empresa = empresa;

			if (edtNrColeta.getText().toString().length() > 9) {
				String _x = edtNrColeta.getText().toString().substring(0, 3);
				if (biblio.comparaString(_x, _empresa))
					RetornoValidacao = true;
			} else {
				RetornoValidacao = true;
				break;
			}
		}

		return RetornoValidacao;
	}

	/**
	 * Doubles single quotes so the value stays inside a SQL string literal, e.g. O'Neil becomes
	 * O''Neil; null becomes the text "null".
	 */
	private static String quoteSqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * The parameter is replaced by a new "COLETA" intent that carries the shared bundle plus the
	 * typed NrColeta.
	 */
	protected void validaNroLaudo(Intent it) {
		it = new Intent("COLETA");
		bundle.putString("NrColeta", edtNrColeta.getText().toString());
		it.putExtras(bundle);
		startActivity(it);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();
	}

	/**
	 * Only lengths 10 and 12 are accepted; the toast appears only when the number field is meant
	 * to be shown.
	 */
	protected boolean verificaNrColeta() {
		if (edtNrColeta.getText().toString().length() == 10
				|| edtNrColeta.getText().toString().length() == 12)
			return true;
		else {
			if (ExibeNrColeta)
				biblio.mensToast(getString(R.string.str_alert_number_12_digits), true);

		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		edtFiltroCliente.setVisibility(View.GONE);
		txtFiltroCliente.setVisibility(View.GONE);

		Utils.setTitleBar(this,
				getString(R.string.str_titlebar_pending_inspections_for_transmission));

		// The filter starts empty, so parseInt fails and the query is Nome LIKE '%%', which lists
		// every client with a name.
		clientes = populaSppinerCliente(edtFiltroCliente.getText().toString(),
				ColetaSemSolicitacao);

		arrayAdapter = new ArrayAdapter<>(SelecaoCliProdStation.this,
				android.R.layout.simple_spinner_item, clientes);
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiCliente.setAdapter(arrayAdapter);

		lStation.setVisibility(View.VISIBLE);
		btnOk.setText("Start");

		// cli was loaded by populaSppinerCliente from NsuSeguradora; if several entries compare
		// equal, the last one stays selected.
		if (NomeCLiente.length() > 0) {
			edtFiltroCliente.setVisibility(View.GONE);
			txtFiltroCliente.setVisibility(View.GONE);

			for (int i = 0; i < clientes.size(); i++) {
				if (biblio.comparaString(spiCliente.getItemAtPosition(i)
						.toString(), String.valueOf(cli)))
					spiCliente.setSelection(i);
			}
		}

		// Montar a lista de produtos, trazendo como padrão o produto recebido por
		// intentextra

		JaPosiciounouProduto = false;
		// Spinner selection callbacks fire later, after layout, so the flag set in this loop
		// reaches the client listener before it rebuilds the adapters.
		produtos = populaSppinerProduto(String.valueOf(NsuSeguradora),
				ColetaSemSolicitacao);
		ArrayAdapter<Produto> arrayAdapter = new ArrayAdapter<>(
				SelecaoCliProdStation.this,
				android.R.layout.simple_spinner_item, produtos);
		arrayAdapter.setDropDownViewResource(R.layout.spinner_produto);
		spiProduto.setAdapter(arrayAdapter);

		for (int i = 0; i < produtos.size(); i++) {
			if (biblio.comparaString(
					String.valueOf(produtos.get(i).getProdutoId()),
					String.valueOf(ProdutoId))) {
				spiProduto.setSelection(i, true);
				JaPosiciounouProduto = true;
				// Other products leave the spinner's enabled state as it was.
				if (SmartCommand.isProductIMSA(ProdutoId))
					spiProduto.setEnabled(true);
			}
		}

		edtNrColeta.setVisibility(View.GONE);
		txtNrColeta.setVisibility(View.GONE);
	}

	/**
	 * Digits-only text filters by NsuSeguradora, e.g. "123" gives NsuSeguradora LIKE '%123%', and
	 * any other text filters by Nome. As a side effect cli is reloaded for NsuSeguradora on every
	 * call.
	 */
	private ArrayList<Cliente> populaSppinerCliente(String text,
			boolean ColetaSemSolicitacao) {
		String _where;
		// Escape single quotes so the filter text stays inside the SQL literal
		String safeText = text.replace("'", "''");

		try {
			Integer.parseInt(text);
			_where = " NsuSeguradora LIKE '%" + safeText + "%'";
		} catch (Exception err) {
			_where = " Nome LIKE '%" + safeText + "%'";
		}

		ClienteBusiness bll = new ClienteBusiness(this);
		cli = (Cliente) bll.GetById("ClienteId='" + NsuSeguradora + "'");
		return (ArrayList<Cliente>) bll.GetListSpinner(_where, "Nome",
				ColetaSemSolicitacao);
	}

	private ArrayList<Produto> populaSppinerProduto(String ClienteId,
			boolean ColetaSemSolicitacao) {
		ClienteBusiness bll = new ClienteBusiness(this);
		return (ArrayList<Produto>) bll.GetProdutos(ClienteId,
				ColetaSemSolicitacao);
	}

	private ArrayList<ClienteLocal> populaSppinerStation(int ClienteId) {
		ClienteLocalBusiness bll = new ClienteLocalBusiness(this);
		return (ArrayList<ClienteLocal>) bll.GetStations(ClienteId);
	}

	/**
	 * Builds and shows a validation dialog whose only button just closes it, and returns the
	 * builder.
	 */
	protected AlertDialog.Builder onCreateDialog(String text) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.str_dialog_title_validation));
		alertDialog.setMessage(text);
		alertDialog.setPositiveButton("Fechar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();

		return alertDialog;

	}

	/**
	 * Plays the reverse slide so leaving mirrors the forward transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
