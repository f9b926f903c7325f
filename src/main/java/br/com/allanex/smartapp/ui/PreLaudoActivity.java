/*
 * Shows the pre-report questions for a client and product, checks the answers stored for the
 * request and decides where the flow goes next. onCreate copies the launch extras into fields.
 * Every onResume reloads the questions and forwards straight to the SELECAO_CLI_PROD action when
 * there are none. The continue button calls verificaRespostas, which sets habilitaVistoria and may
 * open dialogConfirme; the flag then decides between continuing the inspection and the
 * FRUSTARSOLICITACAO action. Back deletes the answers stored for the request and returns a result
 * naming SelClienteProdutoActivity.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;
import br.com.allanex.smartapp.entities.PreLaudoFormulario;
import br.com.allanex.smartapp.ui.adapter.PreLaudoAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_pre_laudo)
public class PreLaudoActivity extends RoboActivity {

	@InjectView(R.id.lstMenuPrincipal)
	ListView lstMenuPrincipal;
	@InjectView(R.id.btnContinuar)
	Button btnContinuar;

	private IntentUtils intentUts;

	private String Email;

	private String CPF;
	private String Nome;
	private Integer NrFranquia;
	private String Telefone;
	private boolean ColetaSemSolicitacao;
	/**
	 * Questions for ClienteId and ProdutoId. Both preencheLista and verificaRespostas overwrite
	 * this list.
	 */
	ArrayList<PreLaudoFormulario> listaPreLaudo = new ArrayList<PreLaudoFormulario>();
	private String NomeCLiente;
	private Integer ProdutoId;
	private Integer ClienteId;

	private String NrSolicitacao;

	private Integer NsuSeguradora;

	private Integer UniAllanex;

	private String DtaMarcacao;

	private String NrVoucher;

	private String Produto;

	/**
	 * Starts true. Shared by verificaRespostas, the continue listener and the dialog's positive
	 * button.
	 */
	private boolean habilitaVistoria = true;

	private int SubQuestionarioId = 0;

	private boolean clienteValidado = false;

	private boolean FlagAssinaturaObrigatoria;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intentUts = new IntentUtils(this);

		// Missing int keys read as 0, missing strings as null and missing booleans as false. With
		// no extras at all, the first getString throws and the fields keep their defaults.
		try {
			Bundle params = getIntent().getExtras();
			NomeCLiente = params.getString("NomeCLiente");
			ClienteId = params.getInt("ClienteId");
			ProdutoId = params.getInt("ProdutoId");
			NomeCLiente = params.getString("NomeCLiente");
			NrSolicitacao = params.getString("NrSolicitacao");
			NsuSeguradora = params.getInt("NsuSeguradora");
			UniAllanex = params.getInt("UniAllanex");
			DtaMarcacao = params.getString("DtaMarcacao");
			ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
			NrVoucher = params.getString("NrVoucher");
			SubQuestionarioId = params.getInt("SubQuestionarioId");
			clienteValidado = params.getBoolean("clienteValidado");
			Produto = params.getString("Produto");

			Email = params.getString("Email");
			Nome = params.getString("Nome");
			CPF = params.getString("CPF");
			Telefone = params.getString("Telefone");
			NrFranquia = params.getInt("NrFranquia");

			FlagAssinaturaObrigatoria = params.getBoolean("FlagAssinaturaObrigatoria");

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}

		btnContinuar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				verificaRespostas();
				// False when there are fewer stored answers than questions or when an answer
				// frustrates the request. Then nothing navigates here, and any confirmation dialog
				// takes over.
				if (habilitaVistoria) {
					Bundle bundle = new Bundle();
					bundle.putString("NomeCLiente", NomeCLiente);
					bundle.putString("NrSolicitacao", NrSolicitacao);
					bundle.putInt("NsuSeguradora", NsuSeguradora);
					bundle.putInt("UniAllanex", UniAllanex);
					bundle.putString("DtaMarcacao", DtaMarcacao);
					// True on this path, while the back path sends false.
					bundle.putBoolean("ExibeNrColeta", true);
					bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
					bundle.putString("NrVoucher", NrVoucher);
					bundle.putInt("SubQuestionarioId", SubQuestionarioId);
					bundle.putBoolean("clienteValidado", clienteValidado);
					bundle.putString("Produto", Produto);

					bundle.putString("Email", Email);

					bundle.putInt("ProdutoId", ProdutoId);
					bundle.putInt("ClienteId", ClienteId);

					bundle.putString("CPF", CPF);
					bundle.putString("Telefone", Telefone);
					bundle.putString("Email", Email);
					bundle.putString("Nome", Nome);

					bundle.putInt("NrFranquia", NrFranquia);
					bundle.putBoolean("FlagAssinaturaObrigatoria", FlagAssinaturaObrigatoria);

					// The target activity is resolved by this action string. The finish call below
					// removes this screen from the back stack.
					Intent it = new Intent("SELECAO_CLI_PROD");
					intentUts.invocarPassandoBundle(it, bundle);

					finish();
				}
			}
		});

	}

	private void dialogConfirme() {
		try {
			new AlertDialog.Builder(this).setTitle("Deseja Frustrar a vistoria?").setPositiveButton(getResources().getString(R.string.infSim), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// This bundle leaves out ProdutoId, ClienteId, NrVoucher, SubQuestionarioId,
					// ColetaSemSolicitacao and ExibeNrColeta, which the continue path sends.
					Bundle bundle = new Bundle();
					bundle.putString("NomeCLiente", NomeCLiente);
					bundle.putString("NrSolicitacao", NrSolicitacao);
					bundle.putInt("NsuSeguradora", NsuSeguradora);
					bundle.putInt("UniAllanex", UniAllanex);
					bundle.putString("DtaMarcacao", DtaMarcacao);
					bundle.putBoolean("clienteValidado", clienteValidado);
					bundle.putString("Produto", Produto);

					bundle.putString("Email", Email);
					bundle.putString("CPF", CPF);
					bundle.putString("Telefone", Telefone);
					bundle.putString("Email", Email);
					bundle.putString("Nome", Nome);

					bundle.putInt("NrFranquia", NrFranquia);
					bundle.putBoolean("FlagAssinaturaObrigatoria", FlagAssinaturaObrigatoria);

					Intent it;

					// Read when the button is tapped, not when the dialog is built.
					// verificaRespostas sets the flag to false right after showing the dialog, so
					// a tap normally leads to FRUSTARSOLICITACAO.
					if (habilitaVistoria) {
						it = new Intent("SELECAO_CLI_PROD");
					} else {
						it = new Intent("FRUSTARSOLICITACAO");
					}

					intentUts.invocarPassandoBundle(it, bundle);

					finish();
				}
			}).setNegativeButton(getResources().getString(R.string.infFechar), new DialogInterface.OnClickListener() {

						// Closing leaves habilitaVistoria false. The user must change the answers
						// and tap continue again to go on.
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked Cancel */
						}
					}).create().show();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the questions are reloaded and an empty list
		// forwards again.
		preencheLista();
	}

	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putString("NomeCLiente", NomeCLiente);
		bundle.putString("NrSolicitacao", NrSolicitacao);
		bundle.putInt("NsuSeguradora", NsuSeguradora);
		bundle.putInt("UniAllanex", UniAllanex);
		bundle.putString("DtaMarcacao", DtaMarcacao);
		bundle.putBoolean("ExibeNrColeta", false);
		bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
		bundle.putBoolean("clienteValidado", clienteValidado);
		bundle.putString("Produto", Produto);

		bundle.putString("Email", Email);
		bundle.putString("CPF", CPF);
		bundle.putString("Telefone", Telefone);
		bundle.putString("Email", Email);
		bundle.putString("Nome", Nome);

		bundle.putInt("NrFranquia", NrFranquia);
		bundle.putBoolean("FlagAssinaturaObrigatoria", FlagAssinaturaObrigatoria);

		Intent retorno = new Intent(this, SelClienteProdutoActivity.class);
		retorno.putExtras(bundle);

		// Limpa a coleta de prelaudo
		ColetaPreLaudoBusiness colPreLaudoBusiness = new ColetaPreLaudoBusiness(this);
		// Removes every ColetaPreLaudo row for this request, so the answers start over next time.
		// literalSql quotes the request number.
		colPreLaudoBusiness.Delete("NrSolicitacao=" + literalSql(NrSolicitacao));

		// When this activity is hosted inside a parent activity, the result must be set on the
		// parent for the caller to receive it.
		if (getParent() == null) {
			setResult(Activity.RESULT_OK, retorno);
		} else {
			getParent().setResult(Activity.RESULT_OK, retorno);
		}

		intentUts.sair();
	}

	/**
	 * Sets habilitaVistoria from the answers stored for this request. Suppose the answers are (q1,
	 * answer 1) and (q2, answer 2), and q2 has FrustaSolicitacao "1": the dialog is shown and the
	 * flag ends false. With no questions and no stored answers, the flag keeps its previous value.
	 */
	protected void verificaRespostas() {
		Biblio b = new Biblio(this);
		ColetaPreLaudoBusiness bus = new ColetaPreLaudoBusiness(this);
		ClienteProdutoBusiness colbus = new ClienteProdutoBusiness(this);
		// The questions are reloaded here instead of reusing the list from preencheLista, so the
		// answers are compared with the current questions.
		listaPreLaudo = (ArrayList<PreLaudoFormulario>) colbus.GetClienteProdutoPreLaudo(ClienteId, ProdutoId);
		ArrayList<ColetaPreLaudo> listaColeta = (ArrayList<ColetaPreLaudo>) bus.GetList("NrSolicitacao=" + literalSql(NrSolicitacao), "");

		// Checks the answers only when there are no fewer stored answers than questions.
		if (listaColeta.size() >= listaPreLaudo.size()) {
			// Example with nothing frustrating: answers (q1, answer 2) and (q2, answer 3), where
			// q1 has FrustaSolicitacao "0". The match on q1 sets the flag true, q2 sets it true
			// again, and the listener continues.
			for (int i = 0; i < listaColeta.size(); i++) {
				// Resposta de id 2 pode frustrar a solicitacao
				if (listaColeta.get(i).getPreLaudoQuestaoRespostaID() == 2) {
					for (int j = 0; j < listaPreLaudo.size(); j++) {
						// An answer of id 2 whose question is not in the list leaves the flag as
						// it was.
						if (listaColeta.get(i).getPreLaudoQuestaoID() == listaPreLaudo.get(j).getPreLaudoQuestaoID()) {
							// Verifica se a questao frustra a solicitacao
							if (StringUtils.comparaString(listaPreLaudo.get(j).getFrustaSolicitacao(), "1")) {
								dialogConfirme();
								habilitaVistoria = false;
								// Setting both counters to their limits ends the inner and outer
								// loops. The first frustrating answer therefore decides, and later
								// answers cannot set the flag back to true.
								j = listaPreLaudo.size();
								i = listaColeta.size();
							} else {
								habilitaVistoria = true;
							}
						}
					}
				} else {
					habilitaVistoria = true;
				}
			}
		} else {
			// No dialog is shown here. The flag stays false, so the listener does not navigate.
			Toasty.exibir(this, "Todas as opções devem ser marcadas.", Toast.LENGTH_SHORT);
			habilitaVistoria = false;
		}
	}

	private static String literalSql(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Skips this screen when the product has no pre-report questions, passing the request data on
	 * to SELECAO_CLI_PROD and finishing.
	 */
	private void preencheLista() {
		try {

			ClienteProdutoBusiness business = new ClienteProdutoBusiness(this);

			listaPreLaudo = (ArrayList<PreLaudoFormulario>) business.GetClienteProdutoPreLaudo(ClienteId, ProdutoId);
			if (listaPreLaudo.isEmpty()) {

				Bundle bundle = new Bundle();
				bundle.putString("NomeCLiente", NomeCLiente);
				bundle.putString("NrSolicitacao", NrSolicitacao);
				bundle.putInt("NsuSeguradora", NsuSeguradora);
				bundle.putInt("UniAllanex", UniAllanex);
				bundle.putString("DtaMarcacao", DtaMarcacao);
				bundle.putBoolean("ExibeNrColeta", true);
				bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
				bundle.putInt("ProdutoId", ProdutoId);
				bundle.putInt("ClienteId", ClienteId);
				bundle.putString("NrVoucher", NrVoucher);
				bundle.putInt("SubQuestionarioId", SubQuestionarioId);
				bundle.putBoolean("clienteValidado", clienteValidado);
				bundle.putString("Produto", Produto);

				bundle.putString("Email", Email);
				bundle.putString("CPF", CPF);
				bundle.putString("Telefone", Telefone);
				bundle.putString("Email", Email);
				bundle.putString("Nome", Nome);

				bundle.putInt("NrFranquia", NrFranquia);
				bundle.putBoolean("FlagAssinaturaObrigatoria", FlagAssinaturaObrigatoria);

				Intent it = new Intent("SELECAO_CLI_PROD");
				intentUts.invocarPassandoBundle(it, bundle);
				finish();

			} else {
				// A new adapter replaces the previous one on each resume. It receives the
				// questions, 0 and NrSolicitacao.
				PreLaudoAdapter adapter = new PreLaudoAdapter(getApplicationContext(), R.layout.activity_pre_laudo, listaPreLaudo, 0, NrSolicitacao);
				lstMenuPrincipal.setAdapter(adapter);
			}

		} catch (Exception e) {
			// Failures are only logged, and the list keeps whatever adapter it had before.
			Log.d("Error: ", e.getMessage());
		}
	}

}
