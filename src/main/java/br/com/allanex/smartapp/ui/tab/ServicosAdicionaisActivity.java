/*
 * Android screen that lists the additional services of one collection (ColetaID) and records a
 * status and a comment for each. onCreate reads the intent extras and, when a reference collection
 * is given, copies its service rows into the current collection. onResume reloads the shared
 * listaSA through pesquisa so the adapter can show it. A tap, or Edit in the long-press menu,
 * looks up or builds the ColetaServicosAdicionais row and opens the edit dialog. Saving inserts or
 * updates that row and Clear deletes it; both then reload the list.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaServicosAdicionaisBusiness;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;
import br.com.allanex.smartapp.entities.ServicoAdicional;
import br.com.allanex.smartapp.entities.ServicoAdicionalResposta;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.ServicosAdicionaisAdapter;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

import org.json.JSONArray;

public class ServicosAdicionaisActivity extends Activity {

	protected static final String TAG = ServicosAdicionaisActivity.class
			.getSimpleName();

	/**
	 * Client and product ids from the intent extras; pesquisa passes them to
	 * GetServicosAdicionaisItem to choose which services are listed.
	 */
	private Integer clienteId;
	private Integer produtoId;
	private String nrSolicitacao;
	/**
	 * Every query and filter on this screen reads this value when it runs, and it defaults to 0.
	 * onCreate takes it from the intent's "ColetaID" extra. The adapter receives it only once, when
	 * it is first built.
	 */
	public static Integer ColetaID = 0;
	/**
	 * The reference (reinspected) collection, from the intent's "referenceID" extra; 0 when none.
	 */
	private int referenceID;

	/**
	 * Assigned by initUI, which onCreate calls before initListener attaches listeners to it.
	 */
	private ListView listviewSA;
	/**
	 * Created in onCreate and replaced on every pesquisa; the edit dialog, the delete action and
	 * salvarSA all use it.
	 */
	private ColetaServicosAdicionaisBusiness coletaSABLL;

	/**
	 * The adapter holds this same list instance, and click positions index straight into it, so
	 * pesquisa refills it in place rather than replacing it.
	 */
	private ArrayList<ServicoAdicional> listaSA = new ArrayList<ServicoAdicional>();

	/**
	 * Built lazily on the first carregarListaSA; later reloads only notify it.
	 */
	private ServicosAdicionaisAdapter servicosAdicionaisAdapter;
	
	/**
	 * The activity itself, kept so anonymous listeners can pass it as a Context to Toast.
	 */
	private Activity activity;
	
	/**
	 * Spinner adapter of the most recently opened dialog, which the Save button reads. It is
	 * assigned only when the response list is not empty.
	 */
	private ArrayAdapter<ServicoAdicionalResposta> dataAdapter = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dados_additional_service);
		activity = ServicosAdicionaisActivity.this;

		coletaSABLL = new ColetaServicosAdicionaisBusiness(this);
		// Prepares the database before any of the queries below run.
		coletaSABLL.createDataBase();

		// A missing extras bundle throws here and is only logged, so initUI, initListener and the
		// reinspection copy are skipped.
		try {
			Intent it = this.getIntent();
			Bundle params = it.getExtras();
			clienteId = params.getInt("ClienteId");
			produtoId = params.getInt("ProdutoId");
			nrSolicitacao = params.getString("NrSolicitacao");
			ColetaID = params.getInt("ColetaID");
			// Bundle.getInt returns 0 for an absent key, so referenceID is 0 when no reference
			// collection was sent.
			referenceID = params.getInt("referenceID");

			initUI();
			initListener();
			// Runs in onCreate, before onResume first loads the list, so rows copied from the
			// reference collection show on first display.
			carregarDadosReinspecaoSA();
		} catch (Exception error) {
			Log.e(TAG, error.getMessage());
		}
	}

	/**
	 * Efetua o carregamento dos dados referentes a reinspecao.
	 */
	private void carregarDadosReinspecaoSA() {
		
		// A referenceID of 0 means this is not a reinspection, so nothing is copied.
		if (referenceID != 0) {

			ColetaBusiness coletaBll = new ColetaBusiness(this);
			// Finds the reference collection whose ColetaSemSolicitacao column equals referenceID;
			// its ColetaID then selects the rows to copy.
			Coleta coleta = (Coleta) coletaBll
					.GetById("ColetaSemSolicitacao='"+ referenceID+ "'");

			if (coleta != null) {
				String coletaid = coleta.getColetaID();
				// carregar dados de servicos adicionais da coleta de referencia
				ColetaServicosAdicionaisBusiness coletaASBll = new ColetaServicosAdicionaisBusiness(this);
				ArrayList<ColetaServicosAdicionais> arrAdditionalServices = (ArrayList<ColetaServicosAdicionais>) coletaASBll.GetList("ColetaId="+ coletaid, "");

				if (!arrAdditionalServices.isEmpty()) {
					for (ColetaServicosAdicionais coletaAdditionalServices : arrAdditionalServices) {

						// Re-points the copied row to the current collection before the lookup. A
						// service that already has a row here is left untouched, so reopening the
						// screen does not duplicate rows.
						coletaAdditionalServices.setColetaId(ColetaID);
						String coletaFilter = "ColetaId="+ coletaAdditionalServices.getColetaId();
						String servicoFilter = "ServicoAdicionalId = "+ coletaAdditionalServices.getServicoAdicionalId();
						ColetaServicosAdicionais existente = (ColetaServicosAdicionais) coletaASBll.GetById(coletaFilter+ " AND "+ servicoFilter);
						if (existente == null) {
							
							// A copied row with response id 2 is inserted with id 5; every other
							// response id is kept as it was.
							if (coletaAdditionalServices.getServicoAdicionalRespostaId()==2) {
								coletaAdditionalServices.setServicoAdicionalRespostaId(5);
							}

							coletaASBll.Insert(coletaAdditionalServices);
						}
					}
				}
			}
		}
	}

	/**
	 * Carregar a lista de servicos adicionais na view.
	 */
	public void carregarListaSA() {
		
		try {
			// pesquisa refills listaSA first, so both the new adapter and notifyDataSetChanged see
			// the current rows.
			pesquisa();
			if (servicosAdicionaisAdapter == null) {
				// ColetaID is read once, at construction; later reloads do not pass a new value to
				// the adapter.
				servicosAdicionaisAdapter = new ServicosAdicionaisAdapter(
						this, R.layout.item_servico_adicional, listaSA, ColetaID);
				listviewSA.setAdapter(servicosAdicionaisAdapter);

			} else {
				servicosAdicionaisAdapter.notifyDataSetChanged();
			}
			
		} catch (Exception e) {
			Log.e(TAG, ""+e);
		} 

	}

	/**
	 * Dialogo de item do servico adicional.
	 * 
	 * @param coletaAS
	 *            - Objeto Entitdade ColetaServicosAdicionais
	 */
	private void exibirDialogoServicoAdicionalItem(String tituloDescricao,ColetaServicosAdicionais coletaAS) {

		// Outside a reinspection, editing is always allowed.
		boolean liberaCampo = true;
		
		try {
			
			if (referenceID != 0) {
				// Em reinspecao, so libera a edicao se o usuario tiver a
				// funcionalidade 291 e o status do servico for 2, 4 ou 5.
				
				liberaCampo = false;
				UsuariosBusiness usuBLL = new UsuariosBusiness(this);
				// The current user is found through the static Usuarios._Usuario. If no user
				// matches, liberaCampo stays false and the dialog is not shown.
				Usuarios usuarios = (Usuarios) usuBLL
						.GetById("Usuario = '" + Usuarios._Usuario + "'");
				if (usuarios != null) {
					JSONArray jsonArray = new JSONArray(
							usuarios.getFuncionalidades());
					for (int i = 0; i < jsonArray.length(); i++) {
						// Example: a user holding 291 and a row with response id 3 is refused; the
						// same user with response id 4 may edit.
						if (jsonArray.getJSONObject(i).getInt(
								"FuncionalidadeID") == 291
								&& (coletaAS.getServicoAdicionalRespostaId() == 2
										|| coletaAS
												.getServicoAdicionalRespostaId() == 4
										|| coletaAS
												.getServicoAdicionalRespostaId() == 5)) {

							liberaCampo = true;
							break;
						}
					}
				}

			}

			// The dialog is fully built and wired even when it is not shown, that is, when
			// liberaCampo is false.
			final Dialog dialogo = new Dialog(this);
			dialogo.setContentView(R.layout.dialog_elegance_edit_additional_service);
			dialogo.setTitle(getResources().getString(R.string.str_label_additional_services));

			AllCapsButton btnYes = (AllCapsButton) dialogo.findViewById(R.id.btnOption2);
			btnYes.setTextUppercase(getResources().getString(R.string.str_btn_save));

			TextView tvTituloDescricao = (TextView) dialogo.findViewById(R.id.tvAdsDescricao);
			tvTituloDescricao.setText(tituloDescricao);

			final EditText edtAdditionalService = (EditText) dialogo.findViewById(R.id.edtAdsResponse);
			final EditText edtComments = (EditText) dialogo.findViewById(R.id.edtComments);
			final Spinner spinnerStatus = (Spinner) dialogo.findViewById(R.id.spinner1);

			// Response options are fetched with an empty filter, and they fill the status spinner.
			final ArrayList<ServicoAdicionalResposta> lista = (ArrayList<ServicoAdicionalResposta>) coletaSABLL.GetServicosAdicionaisItemResposta("");

			if (!lista.isEmpty()) {
				dataAdapter = new ArrayAdapter<ServicoAdicionalResposta>(this, android.R.layout.simple_spinner_item, lista);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerStatus.setAdapter(dataAdapter);
			}

			// Pre-fills the dialog: Requerido 1 shows REQUESTED, anything else NOT REQUESTED. The
			// spinner selects the option with the same response id; with no match it stays on the
			// first option.
			if (coletaAS != null) {
				String resposta = "NOT REQUESTED";
				if (coletaAS.getRequerido() == 1)
					resposta = "REQUESTED";
				edtAdditionalService.setText(resposta);
				edtComments.setText(coletaAS.getComentario());

				btnYes.setTextUppercase(getResources().getString(R.string.str_btn_update));

				for (int i = 0; i < lista.size(); i++) {
					if (lista.get(i).getServicoAdicionalRespostaId() == coletaAS.getServicoAdicionalRespostaId()) {
						spinnerStatus.setSelection(i);
						break;
					}
				}
			} else {
				btnYes.setTextUppercase(getResources()
						.getString(R.string.str_btn_save));
			}

			AllCapsButton btnNo = (AllCapsButton) dialogo.findViewById(R.id.btnOption1);
			btnNo.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogo.dismiss();
				}
			});

			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String comments = edtComments.getText().toString();
					// The status id comes from the spinner position mapped through dataAdapter,
					// not from the saved row.
					int respostaId = dataAdapter.getItem(spinnerStatus.getSelectedItemPosition()).getServicoAdicionalRespostaId();
					
					// Required services need a nonzero status and a non-blank comment; others need
					// only the comment. Example: required, status 0 → status toast and nothing is
					// saved.
					if (coletaAS.getRequerido() == 1) {
						if (respostaId == 0) {
							Toast.makeText(
									activity, getString(R.string.str_enter_a_comment_status),
									Toast.LENGTH_LONG).show();
						} else if (comments.trim().length() == 0) {
							Toast.makeText(
									activity, getString(R.string.str_enter_a_comment),
									Toast.LENGTH_LONG).show();
						} else {
							salvarSA(dialogo, coletaAS, comments, respostaId);
						}
					} else {
						if (comments.trim().length() == 0) {
							Toast.makeText(activity, getString(R.string.str_enter_a_comment),Toast.LENGTH_LONG).show();
						} else {
							salvarSA(dialogo, coletaAS, comments, respostaId);
						}
					}
				}
			});
			// Exibe o dialogo somente se a edicao estiver liberada.
			if (liberaCampo) {
				dialogo.show();
			} else {
				Toast.makeText(activity,getString(R.string.str_msg_addicional_service_sorry),Toast.LENGTH_LONG).show();
			}
		} catch (Exception error) {
			// Failures such as an unparsable Funcionalidades JSON are logged, and no dialog is
			// shown.
			Log.d("Error: ",error.getMessage());
		}
	}

	/**
	 * Implementar os listeners de toque e de toque longo.
	 */
	public void initListener() {

		// Returning true consumes the long press, so the item-click listener does not also open
		// the edit dialog.
		listviewSA.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				CharSequence[] items = { getString(R.string.str_btn_edit),
						getString(R.string.str_clear) };
				String title = getString(R.string.str_alert_questionnaire_title_item_options);

				exibirDialogoOpcoesLongClick(activity, title, items, position);

				return true;
			}
		});

		listviewSA.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match listaSA because the adapter is built on that list.
				exibirDialogoItem(listaSA.get(position));
			}

		});

	}

	/**
	 * Implementar o a instancia da view.
	 */
	public void initUI() {
		listviewSA = (ListView) findViewById(R.id.listview);
	}

	@Override
	public void onBackPressed() {
		 // Back is routed to the Biblio confirmation dialog and super is not called, so the key
		 // alone does not close the screen.
		 Biblio biblio = new Biblio(this);
		 biblio.dialogConfirmeRetornoLaudo(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list every time the screen returns to the foreground.
		carregarListaSA();
	}

	/**
	 * Exibir dialogo de item do servico adicional.
	 * 
	 * @param servicoAdicional
	 *            - Objeto ServicoAdicional
	 */
	public void exibirDialogoItem(ServicoAdicional servicoAdicional) {

		try {
			// Looks up the saved row for the current collection and the tapped service.
			String coletaFilter = "ColetaId=" + ColetaID;
			String servicoFilter = "ServicoAdicionalId="+ servicoAdicional.getServicoAdicionalId();
			ColetaServicosAdicionaisBusiness coletaSABll = new ColetaServicosAdicionaisBusiness(activity);
			ColetaServicosAdicionais coletaSA = (ColetaServicosAdicionais) coletaSABll
					.GetById(coletaFilter + " AND " + servicoFilter);

			// No saved row yet: an unsaved object is built, and salvarSA later decides between
			// insert and update.
			if (coletaSA == null) {
				coletaSA = new ColetaServicosAdicionais();
				coletaSA.setServicoAdicionalId(servicoAdicional
						.getServicoAdicionalId());
				coletaSA.setRequerido(servicoAdicional.getRequerido());
				coletaSA.setColetaId(ColetaID);
			} else {
				// Requerido is always refreshed from the service definition, so validation uses
				// the current requirement rather than the stored one.
				coletaSA.setRequerido(servicoAdicional.getRequerido());
			}

			exibirDialogoServicoAdicionalItem(servicoAdicional.getDescricao(),coletaSA);

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Exibir o menu de contexto popup do item selecionado.
	 * 
	 * @param context
	 *            - this activity
	 * @param titulo
	 *            - titulo do dialogo
	 * @param items
	 *            - array de menus
	 * @param position
	 *            - posicao do item que serm executas as acoes de alteracao e
	 *            exclusao.
	 */
	public void exibirDialogoOpcoesLongClick(Context context, String titulo,
			CharSequence[] items, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titulo);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogo, int item) {

				// Option 0 (Edit) behaves like a tap; option 1 (Clear) asks for confirmation and
				// then deletes.
				if (item == 0) {

					exibirDialogoItem(listaSA.get(position));

				} else if (item == 1) {

					AlertDialog.Builder builder = new AlertDialog.Builder(ServicosAdicionaisActivity.this);
					builder.setTitle(R.string.str_dialog_title_realy_want_to_delete);
					builder.setMessage(R.string.str_msg_apagar_item)
							.setPositiveButton(R.string.str_btn_delete,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											// Uses the position captured when the menu opened. The
											// delete removes the saved row for this collection and
											// service, and the reload shows the change.
											String query = "ColetaId=" + ColetaID+ " and ServicoAdicionalId="+ listaSA.get(position).getServicoAdicionalId();
											coletaSABLL.Delete(query);
											carregarListaSA();
										}
									})
							.setNegativeButton(R.string.str_btn_cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
										}
									});
					builder.create();
					builder.show();
				}
			}
		});
		builder.show();
	}

	public void pesquisa() {

		// The progress dialog is shown and dismissed around a synchronous query on the calling
		// thread.
		ProgressDialog progressDialog = ProgressDialog
				.show(this,
						getResources().getString(
								R.string.str_alert_searching_inspections),
						getResources().getString(R.string.str_alert_wait),
						true, false);

		coletaSABLL = new ColetaServicosAdicionaisBusiness(this);

		// Services are filtered by the current ColetaID, which is also passed separately.
		ArrayList<ServicoAdicional> resultado = (ArrayList<ServicoAdicional>) coletaSABLL.GetServicosAdicionaisItem(clienteId, produtoId, "ColetaId = " + ColetaID, ColetaID);
		// clear plus addAll keep the list instance the adapter already holds.
		listaSA.clear();
		listaSA.addAll(resultado);

		progressDialog.dismiss();

		
	}

	/**
	 * Salvar as informacoes do servico adicional
	 * 
	 * @param dialogoSalvarSA
	 * @param supp
	 * @param comentario
	 * @param respostaId
	 */
	public void salvarSA(Dialog dialogoSalvarSA, ColetaServicosAdicionais supp,
			String comentario, int respostaId) {
		

		try {

			// Matches on the row's own ColetaId, which is not read from the static ColetaID.
			String query = "ColetaId=" + supp.getColetaId()
					+ " and ServicoAdicionalId="
					+ supp.getServicoAdicionalId();
			// Existence is checked before the fields change; the same query then targets the
			// update.
			ColetaServicosAdicionais coletaSA = (ColetaServicosAdicionais) coletaSABLL.GetById(query);

			supp.setServicoAdicionalRespostaId(respostaId);
			supp.setComentario(comentario);

			if (coletaSA == null) {
				coletaSABLL.Insert(supp);
			} else {

				coletaSABLL.Update(supp, query);
			}

			// Dismissing and reloading shows the saved status in the list.
			dialogoSalvarSA.dismiss();
			carregarListaSA();
		} catch (Exception error) {
			// On failure the error is logged and the dialog stays open.
			Log.e(TAG, error.getMessage());
		} 

	}

}
