/*
 * Shows and stores the proposer's data (name, address, phone, person type, CPF, email) for the
 * collection record that the static ColetaID selects. onCreate reads the launch extras, fills the
 * two spinners and wires the CEP and city search buttons. Each onResume reloads the field rules
 * from InterpretaModulos and fills the form, either from the stored ColetaProponente or from the
 * MarcacaoVP found by NrSolicitacao. onPause writes the form back as an insert or an update. The
 * searches share the static DIALOG_PESQUISA: a button sets it, pesquisa reads it on a worker
 * thread, and onCreateDialog reads it to build the city list.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaProponenteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.ColetaProponente;
import br.com.allanex.smartapp.entities.Endereco;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.lvaCidades;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ServiceWCF;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.proponente)
public class Proponente extends RoboActivity  {

	/**
	 * Id passed to interpreta.verificaCriticas in onResume; the stored-record queries use ColetaID
	 * instead.
	 */
	public static Integer ColetaIDAllanex = 0;
	/**
	 * Takes the value ColetaIDAllanex holds when the class is initialised; a later assignment to
	 * either static field does not change the other.
	 */
	public static Integer ColetaID = ColetaIDAllanex;

	InterpretaModulos interpreta;

	Biblio biblio = new Biblio(this);

	/**
	 * Static, so it outlives this activity; when it is non-empty at onResume,
	 * interpreta.posicionaCampoObrigatorio is called with it.
	 */
	public static String campoComFocus = "";

	@InjectView(R.id.lMain)
	LinearLayout linearPai;

	private Integer Seguimento;
	Integer ClienteId;
	Integer ProdutoId;
	Integer NsuSeguradora;
	Integer UniAllanex;
	String NrSolicitacao;
	String Produto;
	boolean TransmitidaSucesso;
	private Handler handler = new Handler();

	@InjectView(R.id.edtPropNome)
	EditText edtPropNome;

	@InjectView(R.id.edtPropCep)
	EditText edtPropCep;
	
	@InjectView(R.id.btnOkPropCep)
	Button btnOkPropCep;
	
	@InjectView(R.id.btnOkPropCidade)
	Button btnOkPropCidade;

	@InjectView(R.id.edtPropEndereco)
	EditText edtPropEndereco;

	@InjectView(R.id.edtPropNr)
	EditText edtPropNr;

	@InjectView(R.id.edtPropComplemento)
	EditText edtPropComplemento;

	@InjectView(R.id.edtPropBairro)
	EditText edtPropBairro;

	@InjectView(R.id.edtPropCidade)
	EditText edtPropCidade;

	@InjectView(R.id.spiPropUF)
	Spinner edtPropUF;

	@InjectView(R.id.edtPropTel)
	EditText edtPropTel;

	@InjectView(R.id.spiPropTipoPessoa)
	Spinner spiPropTipoPessoa;

	@InjectView(R.id.edtPropCPF)
	EditText edtPropCPF;

	@InjectView(R.id.edtPropEmail)
	EditText edtPropEmail;

	/**
	 * Replaced on every onResume by interpreta.HabilitadaCampos; insertProponente reads its
	 * "obrigatoriedades" and "regras" entries.
	 */
	private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

	TextView txtFilhos;
	LinearLayout linearFilhos;
	TextView EdtFilhos;
	ArrayAdapter<String> arrayCidades;
	ArrayAdapter<String> arrayEstados;
	/**
	 * Injected from the same view id as edtPropUF, so both fields refer to one spinner;
	 * preencheProponente uses one name in each branch.
	 */
	@InjectView(R.id.spiPropUF)
	Spinner spiPropUF;

	private ArrayList<String> listaCidades = new ArrayList<String>();
	private ArrayList<String> listaTipoPessoa = new ArrayList<String>();
	private ArrayList<String> listaEstados = new ArrayList<String>();

	private ProgressDialog pd;
	/**
	 * Static selector for the lookup: 1 is the CEP search and 2 is the city search. pesquisa and
	 * onCreateDialog switch on it, not on a dialog id.
	 */
	private static int DIALOG_PESQUISA = 0;
	/**
	 * Becomes true once preencheProponente finds a stored record, so that insertProponente updates
	 * that row instead of inserting a second one.
	 */
	private boolean isUpdate = false;

	private boolean exibeLista = true;
	/**
	 * Read from the extras; it decides whether the back key closes the screen directly.
	 */
	private boolean finalizar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent it = getIntent();
		Bundle params = it.getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent extra becomes 0, not null.
		ClienteId = params.getInt("ClienteId");
		ProdutoId = params.getInt("ProdutoId");
		NsuSeguradora = params.getInt("NsuSeguradora");
		NrSolicitacao = params.getString("NrSolicitacao");
		Produto = params.getString("Produto");
		UniAllanex = params.getInt("UniAllanex");
		Seguimento = params.getInt("Seguimento");
		TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
		finalizar = params.getBoolean("finalizar");

		// The blank first entry makes position 0 mean that no person type is chosen. Positions 0
		// to 2 are what insertProponente stores and what preencheProponente passes back to
		// setSelection, so this order is the stored encoding.
		listaTipoPessoa.add("");
		listaTipoPessoa.add("F\ufffdsica");
		listaTipoPessoa.add("Jur\ufffddica");

		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		listaEstados = biblio.getEstados();

		// The UF spinner is backed by biblio.getEstados. Saving reads the item at the selected
		// position, and loading finds a stored UF again through arrayEstados.getPosition.
		arrayEstados = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaEstados);
		// Specify the layout to use when the list of choices appears
		arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiPropUF.setAdapter(arrayEstados);

		arrayTipoPessoa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaTipoPessoa);

		// Specify the layout to use when the list of choices appears
		arrayTipoPessoa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spiPropTipoPessoa.setAdapter(arrayTipoPessoa);

		btnOkPropCep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// Set before pesquisa starts, because the worker thread reads it to pick the
					// web-service call.
					DIALOG_PESQUISA = 1;

					if (!Connectivity.isConnectedInternet(Proponente.this))
						biblio.dialogMensagem(Proponente.this,
								"Sem conex\u00e3o com a internet.", "");
					else
						pesquisa();

				} catch (Exception ex) {
				}
			}
		});

		btnOkPropCidade.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					// Value 2 also makes showDialog in pesquisa reach the city-list branch of
					// onCreateDialog.
					DIALOG_PESQUISA = 2;

					if (!Connectivity.isConnectedInternet(Proponente.this))
						biblio.dialogMensagem(Proponente.this,
								"Sem conex\u00e3o com a internet.", "");
					else
						pesquisa();

				} catch (Exception ex) {
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		Constants.execOnPause = false;
		linearPai.setVisibility(View.VISIBLE);

		// The rules are loaded before preencheProponente runs, so insertProponente in a later
		// onPause sees the current obligations.
		interpreta = new InterpretaModulos(this, this, Seguimento);

		CamposRegras = interpreta.HabilitadaCampos("Proponente", ClienteId, ProdutoId);

		preencheProponente();

		if (campoComFocus.length() > 0) {
			interpreta.posicionaCampoObrigatorio(campoComFocus);
		}

		interpreta.verificaCriticas(ColetaIDAllanex, "Proponente");

		// A record that was already sent successfully is read-only: both search buttons are
		// disabled and InterpretaModulos disables the fields.
		if (TransmitidaSucesso) {
			btnOkPropCep.setEnabled(false);
			btnOkPropCidade.setEnabled(false);
			interpreta.DesabilitaCampos("Proponente", ClienteId, ProdutoId);
		}

		// Torna invisivel a consulta das cidades
		btnOkPropCidade.setVisibility(View.GONE);
	}

	ArrayAdapter<String> arrayTipoPessoa;

    /**
     * Collects every field into a new ColetaProponente and saves it under ColetaID.
     */
    private void insertProponente() {
        try {

            InterpretaModulos interpreta = new InterpretaModulos(this, this, Seguimento);

            String retorno = interpreta.verificaCamposObrigatorios(
                    CamposRegras.get("obrigatoriedades"),
                    CamposRegras.get("regras"));

            // A result longer than two characters is shown as a toast, but the record is saved
            // either way, so incomplete data is still stored.
            if (retorno.length() > 2) {
                biblio.mensToast(retorno, true);
            }

            ColetaProponente coletaProponente = new ColetaProponente();
            ColetaProponenteBusiness coletaProponenteBll = new ColetaProponenteBusiness(this);

            coletaProponente.setNome(edtPropNome.getText().toString());
            coletaProponente.setColetaID(String.valueOf(ColetaID));
            coletaProponente.setBairro(edtPropBairro.getText().toString());
            coletaProponente.setCEP(edtPropCep.getText().toString());
            coletaProponente.setCidade(edtPropCidade.getText().toString());
            coletaProponente.setComplemento(edtPropComplemento.getText().toString());
            coletaProponente.setCPF(edtPropCPF.getText().toString());
            coletaProponente.setEmail(edtPropEmail.getText().toString());
            coletaProponente.setEndereco(edtPropEndereco.getText().toString());
            coletaProponente.setEnderecoNumero(edtPropNr.getText().toString());
            coletaProponente.setTelefone(edtPropTel.getText().toString());
            // Stores the spinner position (0 blank, 1 and 2 the person types), not the label.
            coletaProponente.setTipoPessoaFisica(spiPropTipoPessoa.getSelectedItemPosition());
            coletaProponente.setUF(arrayEstados.getItem(spiPropUF.getSelectedItemPosition()).toString());

            // The update matches rows by the where clause "ColetaId=" plus the current ColetaID.
            if (!isUpdate)
                coletaProponenteBll.Insert(coletaProponente);
            else
                coletaProponenteBll.Update(coletaProponente, "ColetaId=" + ColetaID);
        } catch (Exception e) {

        }
    }

    /**
     * Saving on every pause keeps the typed data when the user leaves the screen; isUpdate still
     * holds the value set by the last preencheProponente.
     */
    protected void onPause() {
        super.onPause();

        insertProponente();
    }

	private void preencheProponente() {
		ColetaProponente coletaProponente = new ColetaProponente();
		ColetaProponenteBusiness coletaProponenteBll = new ColetaProponenteBusiness(this);
		// GetById takes a raw where clause; a null result means no proposer is stored yet for this
		// collection.
		coletaProponente = (ColetaProponente) coletaProponenteBll.GetById("ColetaId=" + ColetaID);

		if (coletaProponente != null) {
			edtPropNome.setText(coletaProponente.getNome());
			edtPropCep.setText(coletaProponente.getCEP());
			edtPropEndereco.setText(coletaProponente.getEndereco());
			edtPropNr.setText(coletaProponente.getEnderecoNumero());
			edtPropComplemento.setText(coletaProponente.getComplemento());
			edtPropBairro.setText(coletaProponente.getBairro());
			edtPropCidade.setText(coletaProponente.getCidade());

			edtPropUF.setSelection(arrayEstados.getPosition(coletaProponente.getUF()));

			edtPropTel.setText(coletaProponente.getTelefone());
			spiPropTipoPessoa.setSelection(coletaProponente.getTipoPessoaFisica());
			edtPropCPF.setText(coletaProponente.getCPF());
			edtPropEmail.setText(coletaProponente.getEmail());

			isUpdate = true;
		} else {
			// With no stored proposer, the form is prefilled from the MarcacaoVP whose
			// NrSolicitacao matches. sqlEscapeString quotes the value and doubles any single quote
			// inside it, so it is embedded as one SQL string literal.
			MarcacaoVPBusiness marcacaoVPBll = new MarcacaoVPBusiness(this);
			MarcacaoVP marcaoVp = new MarcacaoVP();
			marcaoVp = (MarcacaoVP) marcacaoVPBll.GetById("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao)));

			if (marcaoVp != null) {
                // Each value is copied only when it is non-empty, so a field keeps its current
                // text when the source value is blank.
                if (marcaoVp.getNmProponente().length() > 0) {
                    edtPropNome.setText(marcaoVp.getNmProponente());
                }

                if (marcaoVp.getCepProponente().length() > 0) {
                    edtPropCep.setText(marcaoVp.getCepProponente());
                }

                if (marcaoVp.getEndProponente().length() > 0) {
                    edtPropEndereco.setText(marcaoVp.getEndProponente());
                }

                if (marcaoVp.getNr_Endereco().length() > 0) {
                    edtPropNr.setText(marcaoVp.getNr_Endereco());
                }

                if (marcaoVp.getCompl_Endereco().length() > 0) {
                    edtPropComplemento.setText(marcaoVp.getCompl_Endereco());
                }

                if (marcaoVp.getBaiProponente().length() > 0) {
                    edtPropBairro.setText(marcaoVp.getBaiProponente());
                }

                if (marcaoVp.getCidProponente().length() > 0) {
                    edtPropCidade.setText(marcaoVp.getCidProponente());
                }

                // The loop does not stop at a match, so if biblio.comparaString accepts several
                // entries, the last one stays selected.
                for (int i = 0; i < listaEstados.size(); i++) {
                    if (biblio.comparaString(
                            String.valueOf(listaEstados.get(i).toString()),
                            String.valueOf(marcaoVp.getUfProponente())))
                        spiPropUF.setSelection(i);
                }

                // A phone is copied when any of the three numbers is non-empty; the mobile number
                // is preferred, then the commercial one, then TelProponente.
                if (marcaoVp.getTelProponente().length() > 0
                        || marcaoVp.getFoneCelProponente().length() > 0
                        || marcaoVp.getFoneComProponente().length() > 0) {
                    if (marcaoVp.getFoneCelProponente().length() > 0) {
                        edtPropTel.setText(marcaoVp.getFoneCelProponente());
                    } else if (marcaoVp.getFoneComProponente().length() > 0) {
                        edtPropTel.setText(marcaoVp.getFoneComProponente());
                    } else if (marcaoVp.getTelProponente().length() > 0) {
                        edtPropTel.setText(marcaoVp.getTelProponente());
                    } else {
                        edtPropTel.setText("");
                    }
                }

                if(marcaoVp.getCpfCgcProponente().length() > 0) {
                    edtPropCPF.setText(marcaoVp.getCpfCgcProponente());
                }

                // The e-mail comes from the requester field of MarcacaoVP, not from a proposer
                // field.
                if (marcaoVp.getEmSolicitante().length() > 0) {
                    edtPropEmail.setText(marcaoVp.getEmSolicitante());
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The switch uses the static DIALOG_PESQUISA, not the id argument, so any value other than
		// 2 returns null and no dialog is built.
		switch (DIALOG_PESQUISA) {
		case 2:
		{
			lvaCidades adapter = new lvaCidades(this.getApplicationContext(), R.layout.lst_simples, listaCidades);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Cidades").setAdapter(adapter, new DialogInterface.OnClickListener() {
				// The chosen index is captured as final so the inner Runnable can read
				// listaCidades at that position on the UI thread.
				public void onClick(DialogInterface dialog, final int which) {
					Thread _trd1 = new Thread() {
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									edtPropCidade
											.setText(listaCidades.get(which).toString());
								}
							});
						}
					};
					_trd1.start();
					// Removing dialog 2 makes the next showDialog rebuild it from the current
					// listaCidades instead of a cached dialog holding the old list.
					removeDialog(2);
				}
			});

			AlertDialog dialog = builder.create();
			return dialog;
		}
		}

		return null;
	}

	public void pesquisa() {
		// The dialog is created as non-cancelable and then made cancelable, so the back key can
		// close it while the search runs.
		pd = ProgressDialog.show(Proponente.this, "Buscando", " aguarde ...", true, false);
		pd.setCancelable(true);

		// Aguarda até realizar a pesquisa
		Thread thread = new Thread() {
			public void run() {
				// The worker thread gets its own Looper so code run on it that needs one can run;
				// it is quit before Looper.loop at the end, so the loop returns and the thread ends.
				Looper.prepare();

				// Instancia a classe de webservices
				ServiceWCF wcf = new ServiceWCF(Proponente.this);

				// The lookup runs on this worker thread, and every widget change is sent back with
				// runOnUiThread or the handler.
				switch (DIALOG_PESQUISA) {
					case 1: // CEP
						Endereco end = new Endereco();
						// Reads the CEP text from the worker thread and calls
						// ServiceWCF.BuscarCEP, which returns an Endereco.
						end = wcf.BuscarCEP(edtPropCep.getText().toString());

						exibeLista = false;

						// The reply is applied only when its address is not the text "null". For
						// example, if getEndereco returns "null", the form stays as it was and
						// only the progress dialog is closed.
						if (!biblio.comparaString(end.getEndereco(), "null")) {
							// A final copy is needed because the anonymous Runnable can capture
							// only final locals.
							final Endereco endCep = end;
							runOnUiThread(new Runnable() {
								public void run() {
									edtPropBairro.setText(endCep.getBairro());
									edtPropCidade.setText(endCep.getCidade());
									edtPropEndereco.setText(endCep.getEndereco());
									spiPropUF.setSelection(arrayEstados.getPosition(endCep
											.getUF()));

									edtPropEndereco.setNextFocusDownId(R.id.edtPropEndereco);
								}
							});
						}
						break;

					case 2: // Cidade
						listaCidades = new ArrayList<String>();
						// listaCidades is replaced with the service result for the selected UF and
						// the typed city text, so the list shown is always from the last search.
						listaCidades = wcf.BuscarCidade(arrayEstados.getItem(
								spiPropUF.getSelectedItemPosition()).toString(),
								edtPropCidade.getText().toString());

						Thread _trd2 = new Thread() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										exibeLista = false;

										// Zero results show a toast, one result goes straight into
										// the city field, and two or more open the picker through
										// showDialog, which reaches case 2 of onCreateDialog.
										if (listaCidades.size() == 0) {
											biblio.mensToast(
													getResources().getString(
															R.string.str_alert_no_records), true);
										} else if (listaCidades.size() == 1){
											edtPropCidade.setText(listaCidades.get(0).toString());
										} else {
											exibeLista = true;
										}

										//Exibe a lista de cidades para escolha
										if (exibeLista)
											showDialog(DIALOG_PESQUISA);
									}
								});
							}
						};

						_trd2.start();
						break;
				}

				// Runs after either lookup case, so the progress dialog is always closed once the
				// switch ends. In case 2 the list may still be waiting on the UI thread at that
				// point.
				AtualizaTela(true);
				exibeLista = false;

				Looper.myLooper().quit();
				Looper.loop();
			}
		};

		thread.start();
	}

	/**
	 * Posts the dismiss to handler, which was created with this activity and so runs pd.dismiss on
	 * the main thread; the exibeMensagem argument is not read.
	 */
	private void AtualizaTela(final boolean exibeMensagem) {
		handler.post(new Runnable() {
			public void run() {
				pd.dismiss();
			}
		});
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		// remove Dialog para n ficar em cache
		removeDialog(2);
	}

	//Botão para o voltar para ser tratado separadamente dos demais botões do smartphone.
	public void onBackPressed() {
		// When finalizar is true, back closes the screen at once; otherwise
		// biblio.dialogConfirmeRetornoLaudo is called.
		if (finalizar)
			finish();
		else
			biblio.dialogConfirmeRetornoLaudo(this);
	}
}
