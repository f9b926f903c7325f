/*
 * Lets the user pick a client and one of its products, then opens the screen for the "COLETA"
 * action with the choices as extras. onCreate reads the incoming extras and wires the client
 * spinner, the OK button and the client filter. onResume then loads clients from the filter text
 * and loads products for NsuSeguradora, preselecting the product whose id matches ProdutoId.
 * Choosing a client stores client data in the shared bundle and computes the next collection
 * number. OK adds the product and that number, starts the next screen and finishes this one.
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
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Cliente;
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

@ContentView(R.layout.selecao_cli_prod)
public class SelecaoCliProd extends RoboActivity {

	@InjectView(R.id.spiCliente)
	Spinner spiCliente;

	@InjectView(R.id.spiProduto)
	Spinner spiProduto;

	@InjectView(R.id.edtNrColeta)
	EditText edtNrColeta;

	@InjectView(R.id.btnOk)
	Button btnOk;

	@InjectView(R.id.txtProduto)
	TextView txtProduto;

	@InjectView(R.id.txtNrColeta)
	TextView txtNrColeta;

	@InjectView(R.id.txtFiltroCliente)
	TextView txtFiltroCliente;

	@InjectView(R.id.edtFiltroCliente)
	EditText edtFiltroCliente;

	private Intent it;
	private Bundle params;
	private Biblio biblio = new Biblio(this);
	private boolean ExibeNrColeta = false;
	private String NrSolicitacao;
	private String NomeCLiente;
	private Integer UniAllanex;
	private Integer NsuSeguradora;
	private Integer ProdutoId;
	private String DtaMarcacao;
	/**
	 * Passed to every client and product query, so both lists depend on it.
	 */
	private Boolean ColetaSemSolicitacao = false;
	/**
	 * Set in onResume when ProdutoId is found among the loaded products; while true, client
	 * selection keeps that product list and adapter instead of reloading them.
	 */
	private boolean JaPosiciounouProduto = false;

	private List<Cliente> clientes = new ArrayList<Cliente>();
	private List<Produto> produtos = new ArrayList<Produto>();
	/**
	 * Next collection number, filled on client selection; stays empty until a client is chosen.
	 */
	private String NroLaudo = "";
	/**
	 * Outgoing extras, filled across client selection and OK; keys are overwritten on each
	 * selection, so once ClienteId is present it stays present.
	 */
	private Bundle b = new Bundle();
	private int referenceID = 0;
	
	/**
	 * Loaded by populaSppinerCliente only when the filter text is not an integer; onResume matches
	 * spinner entries against its string form.
	 */
	private Cliente cli;

	private ArrayAdapter<Cliente> arrayAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		it = getIntent();
		params = it.getExtras();

		NomeCLiente = params.getString("NomeCLiente");
		NsuSeguradora = params.getInt("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		UniAllanex = params.getInt("UniAllanex");
		DtaMarcacao = params.getString("DtaMarcacao");
		ExibeNrColeta = params.getBoolean("ExibeNrColeta");
		NrSolicitacao = params.getString("NrSolicitacao");
		ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
		ProdutoId = params.getInt("ProdutoId");
		referenceID = params.getInt("referenceID");

		spiCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

				// Position 0 is ignored, so choosing the first entry changes nothing.
				if (position > 0) {
					if (!JaPosiciounouProduto) {
						// Products are reloaded for the chosen client unless onResume already
						// positioned the product.
						produtos = populaSppinerProduto(String.valueOf(clientes.get(position).getClienteId()), ColetaSemSolicitacao);
					}

					if (produtos.size() > 0) {
						txtProduto.setVisibility(View.VISIBLE);
						spiProduto.setVisibility(View.VISIBLE);

						// Shown here, but the block below hides the number field again, so it
						// stays visible only if that block is skipped.
						if (ExibeNrColeta) {
							edtNrColeta.setVisibility(View.VISIBLE);
							txtNrColeta.setVisibility(View.VISIBLE);
						}

						Animation fadeInAnimation1 = AnimationUtils.loadAnimation(SelecaoCliProd.this, R.anim.push_left_in);

						spiProduto.startAnimation(fadeInAnimation1);
						txtProduto.startAnimation(fadeInAnimation1);

						ArrayAdapter<Produto> dataAdapterDeposito = new ArrayAdapter<Produto>(SelecaoCliProd.this, android.R.layout.simple_spinner_item, produtos);

						dataAdapterDeposito
								.setDropDownViewResource(R.layout.spinner_produto);

						if (!JaPosiciounouProduto) {
							spiProduto.setAdapter(dataAdapterDeposito);
						}

						if (ProdutoId != null) {

							ColetaBusiness CLb = new ColetaBusiness(SelecaoCliProd.this);

							ArrayList<Coleta> ListColetas = new ArrayList<Coleta>();

							ListColetas = (ArrayList<Coleta>) CLb.GetList("", "NrColeta DESC");

							// An empty stored number would make Long.parseLong throw, so it is
							// treated like an empty table and numbering starts at "1".
							if (ListColetas.size() == 0 || ListColetas.get(0).getNrColeta().length() == 0) {
								NroLaudo = "1";
							} else {
								// The first row of the "NrColeta DESC" list is taken as the
								// highest; for "1041" the next number is "1042".
								NroLaudo = String.valueOf(Long.parseLong(ListColetas.get(0).getNrColeta()) + 1);
							}

							edtNrColeta.setVisibility(View.GONE);
							txtNrColeta.setVisibility(View.GONE);
							// The name comes from the spinner's current position and the id from
							// the listener's position; both point into the same clientes list.
							b.putString("NomeCLiente", clientes.get(spiCliente.getSelectedItemPosition()).getNome());
							b.putInt("ClienteId", clientes.get(position).getClienteId());
							b.putString("NrSolicitacao", NrSolicitacao);
							b.putInt("UniAllanex", UniAllanex);
							b.putInt("Seguimento", 0);
							b.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
							b.putString("DtaMarcacao", DtaMarcacao);
						}

					} else {
						txtProduto.setVisibility(View.GONE);
						spiProduto.setVisibility(View.GONE);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// With no available location nothing happens and no message is shown.
				GPSTracker gps = new GPSTracker(SelecaoCliProd.this);

				if (gps.canGetLocation()) {

					try {
						// ClienteId only appears after a client with products was chosen, so this
						// blocks OK before any selection.
						if (!b.containsKey("ClienteId")) {
							biblio.mensToast("Select a Client and Product before", true);
							return;
						}

						Intent it = new Intent("COLETA");

						// If no product is selected the position is -1 and get throws; the catch
						// below turns that into the same toast.
						b.putInt("ProdutoId", produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId());
						// Stored as id, dash, name, for example "5-" followed by the product name.
						b.putString("Produto", String.valueOf(produtos.get(spiProduto.getSelectedItemPosition()).getProdutoId() + "-" + produtos.get(spiProduto.getSelectedItemPosition()).getNome()));
						b.putString("NrColeta", NroLaudo);
						b.putInt("referenceID", referenceID);

						it.putExtras(b);
						startActivity(it);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
						// Finishing removes this screen from the back stack, so going back from
						// the next screen skips it.
						finish();
					} catch (Exception e) {
						biblio.mensToast("Select a Client and Product before", true);
					}
				}

			}
		});

		edtFiltroCliente.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only non-empty text reloads the list; clearing the field keeps the last filtered
				// clients.
				if (s.toString().length() > 0) {
					clientes = populaSppinerCliente(s.toString(), ColetaSemSolicitacao);

					arrayAdapter = new ArrayAdapter<Cliente>(
							SelecaoCliProd.this,
							android.R.layout.simple_spinner_item, clientes);

					arrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spiCliente.setAdapter(arrayAdapter);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Returns true if the typed number has 9 or fewer characters, or if its first three characters
	 * match one of the user's units. The loop runs at least once because split always returns at
	 * least one element, so short input always passes.
	 */
	protected boolean verificaUnidadeNrLaudo() {

		String _Contem = "N";

		// Pegar as unidades validas do usuário
		UsuariosBusiness UsBll = new UsuariosBusiness(this);

		Usuarios Us = new Usuarios();

		// The user is looked up by the stored login and password, with single quotes doubled
		// inside the condition.
		Us = (Usuarios) UsBll.GetById("USUARIO='" + String.valueOf(Usuarios._Usuario).replace("'", "''") + "' AND SENHA='" + String.valueOf(Usuarios._Senha).replace("'", "''") + "'");

		// Pegar a unidade que esta inserida no numero do laudo
		String[] unidades = Us.getEmpresas().split(";");

		for (String unidade : unidades) {

			// Units are left-padded to three digits, so "7" becomes "007" and "12" becomes "012",
			// to match the three-character prefix.
			if (unidade.length() == 1) {
				unidade = "00" + unidade;
			} else if (unidade.length() == 2) {
				unidade = "0" + unidade;
			}

			if (edtNrColeta.getText().toString().length() > 9) {

				String NroColeta = edtNrColeta.getText().toString().substring(0, 3);

				if (biblio.comparaString(NroColeta, unidade)) {

					_Contem = "S";

				}
			} else {
				_Contem = "S";
			}
		}

		if (_Contem.equalsIgnoreCase("N")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The intent passed in is replaced by a fresh "COLETA" intent. The typed number overwrites
	 * NrColeta in the shared bundle before it starts.
	 */
	protected void validaNroLaudo(Intent it) {

		it = new Intent("COLETA");

		this.b.putString("NrColeta", edtNrColeta.getText().toString());

		it.putExtras(this.b);

		startActivity(it);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
		finish();

	}

	protected boolean verificaNrColeta() {

		// Only exactly 10 or 12 characters pass; 11 fails.
		if (edtNrColeta.getText().toString().length() == 10  || edtNrColeta.getText().toString().length() == 12) {
			return true;
		} else {
			
			// The toast is shown only when the number field is meant to be visible; otherwise the
			// result is false silently.
			if(ExibeNrColeta){
				biblio.mensToast(getString(R.string.str_alert_number_12_digits), true);
			}
			
			return false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		Utils.setTitleBar(this, getString(R.string.str_titlebar_pending_inspections_for_transmission));

		// An empty filter is not an integer, so the first load uses a name condition of "%%".
		clientes = populaSppinerCliente(edtFiltroCliente.getText().toString(), ColetaSemSolicitacao);

		arrayAdapter = new ArrayAdapter<Cliente>(this, android.R.layout.simple_spinner_item, clientes);

		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiCliente.setAdapter(arrayAdapter);

		edtFiltroCliente.setVisibility(View.VISIBLE);
		txtFiltroCliente.setVisibility(View.VISIBLE);

		// pegar o cadastro do cliente, porem melhorar a pesquisa podendo
		// localizar pelo nome
		if (NomeCLiente.length() > 0) {
			// When a client name was passed in, the filter is hidden. The loop selects each entry
			// whose text matches cli, so the last match wins.
			edtFiltroCliente.setVisibility(View.GONE);
			txtFiltroCliente.setVisibility(View.GONE);

			for (int i = 0; i < clientes.size(); i++) {

				if (biblio.comparaString(spiCliente.getItemAtPosition(i).toString(), String.valueOf(cli))) {
					spiCliente.setSelection(i);
				}
			}
		}

		JaPosiciounouProduto = false;

		// Products are loaded by NsuSeguradora here, not by the selected client; the flag reset
		// above lets selection reload them if no product matches.
		produtos = populaSppinerProduto(String.valueOf(NsuSeguradora), ColetaSemSolicitacao);

		ArrayAdapter<Produto> dataAdapterDeposito = new ArrayAdapter<Produto>(this, android.R.layout.simple_spinner_item, produtos);

		dataAdapterDeposito.setDropDownViewResource(R.layout.spinner_produto);
		spiProduto.setAdapter(dataAdapterDeposito);

		for (int i = 0; i < produtos.size(); i++) {
			if (biblio.comparaString(String.valueOf(produtos.get(i).getProdutoId()), String.valueOf(this.ProdutoId))) {

				spiProduto.setSelection(i, true);
				JaPosiciounouProduto = true;

				if (SmartCommand.isProductIMSA(ProdutoId)) {
					// Habilita seleção do Produto
					spiProduto.setEnabled(true);
				}
			}
		}

		// Hidden on every resume; the number field only reappears through client selection.
		edtNrColeta.setVisibility(View.GONE);
		txtNrColeta.setVisibility(View.GONE);

	}

	/**
	 * Text that parses as an int filters NsuSeguradora. For example, "123" gives NsuSeguradora
	 * LIKE '%123%'. Any other text, including empty text or digits too large for an int, filters
	 * Nome and also reloads cli by NsuSeguradora.
	 */
	private ArrayList<Cliente> populaSppinerCliente(String Cliente, boolean ColetaSemSolicitacao) {

		ClienteBusiness cl = new ClienteBusiness(SelecaoCliProd.this);

		String _where;

		try {
			Integer.parseInt(Cliente);

			_where = " NsuSeguradora LIKE '%" + Cliente + "%'";

		} catch (Exception e) {
			// aspas simples escapadas para o filtro digitado pelo usuário
			_where = " Nome LIKE '%" + Cliente.replace("'", "''") + "%'";

			cli = (Cliente) cl.GetById("ClienteId='" + this.NsuSeguradora + "'");
		}

		return (ArrayList<Cliente>) cl.GetListSpinner(_where, "Nome",
				ColetaSemSolicitacao);
	}

	private ArrayList<Produto> populaSppinerProduto(String CLienteId, boolean ColetaSemSolicitacao) {
		ClienteBusiness cl = new ClienteBusiness(SelecaoCliProd.this);

		// The trailing false is passed unchanged to GetProdutos on every call from this screen.
		return (ArrayList<Produto>) cl.GetProdutos(CLienteId, ColetaSemSolicitacao
				, false);
	}

	/**
	 * Shows the dialog immediately and also returns the builder. Its only button just closes the
	 * dialog.
	 */
	protected AlertDialog.Builder onCreateDialog(String Mensagem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.str_dialog_title_validation));
		builder.setMessage(Mensagem);
		builder.setPositiveButton("Fechar",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
					}
				});

		builder.show();
		return builder;
	}

	/**
	 * Finishes before setting the transition, so leaving uses the reverse slide of the one used
	 * when moving forward.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
