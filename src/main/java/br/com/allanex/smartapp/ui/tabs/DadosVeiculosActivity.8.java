package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VeiculoTipo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

	@InjectView(R.id.lMain)
	LinearLayout linearPai;

	@InjectView(R.id.edtVeicAnoFab)
	EditText edtVeicAnoFab;
	@InjectView(R.id.edtVeicAnoMod)
	EditText edtVeicAnoMod;
	@InjectView(R.id.edtVeicCapacidade)
	EditText edtVeicCapacidade;
	@InjectView(R.id.edtVeicCilindradas)
	EditText edtVeicCilindradas;
	@InjectView(R.id.edtVeicFabricante)
	EditText edtVeicFabricante;

	@InjectView(R.id.edtVeicModelo)
	EditText edtVeicModelo;
	@InjectView(R.id.edtVeicNrCarroceria)
	EditText edtVeicNrCarroceria;
	@InjectView(R.id.edtVeicNrChassi)
	EditText edtVeicNrChassi;
	@InjectView(R.id.edtVeicNrMotor)
	EditText edtVeicNrMotor;
	@InjectView(R.id.edtVeicNrPortas)
	EditText edtVeicNrPortas;

	@InjectView(R.id.edtVeicPlaca)
	EditText edtVeicPlaca;
	@InjectView(R.id.edtVeicRenavam)
	EditText edtVeicRenavam;

	@InjectView(R.id.spiVeicCombustivel)
	Spinner spiVeicCombustivel;

	@InjectView(R.id.spiVeicCor)
	Spinner spiVeicCor;
	@InjectView(R.id.spiVeicTipo)
	Spinner spiVeicTipo;
	@InjectView(R.id.spiVeicTipoCambio)
	Spinner spiVeicTipoCambio;

	private ArrayList<VeiculoAtributo> listaCombustivel = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaCor = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoTipo> listaTipoVeiculo = new ArrayList<VeiculoTipo>();
	private ArrayList<VeiculoAtributo> listaTipoCambio = new ArrayList<VeiculoAtributo>();

	Integer ClienteId;
	String NrSolicitacao;
	Integer ProdutoId;

	private Biblio biblio;

	private SolicitacaoLaudoFast solicitacaoLaudoFast;

	@InjectView(R.id.btnConfirmaCampos)
	Button btnConfirmaCampos;
	@InjectView(R.id.btnConfirmarPlaca)
	Button btnConfirmarPlaca;

	// "0" means no value has been entered yet; the first entry is stored and the user is asked to retype it
	private String sPlaca = "0";
	private String sRenavam = "0";
	private String sChassi = "0";
	private String sNrMotor = "0";

	private Boolean isScrollDown;

	private Boolean PrimeiraValidacaoPlaca;
	private Boolean PrimeiraValidacaoChassi;
	private Boolean PrimeiraValidacaoNrMotor;
    private boolean consultaplaca;

	public int ColetaID;

	boolean bplaca;
	boolean bChassi;
	boolean bNrMotor;

	/**
	 * Loads the request and marks fields that came from it in yellow. bEscrever decides whether
	 * values are written into the fields; the highlighting is applied either way. bLimparCampos
	 * empties every field except the plate first.
	 */
	protected void preencheObjetosLaudoFast(boolean bEscrever,
			boolean bLimparCampos) {
		SolicitacaoLaudoFastBusiness solicitacaoLaudoFastBusiness = new SolicitacaoLaudoFastBusiness(
				DadosVeiculosActivity.this);
		// This local shadows the field of the same name, which only validarPlaca sets.
		SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) solicitacaoLaudoFastBusiness
				.GetById(filtroSolicitacao());

		btnConfirmarPlaca.setEnabled(true);
		btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));

		if (bLimparCampos) {
			edtVeicNrChassi.setText("");
			edtVeicNrMotor.setText("");
			edtVeicAnoMod.setText("");
			edtVeicAnoFab.setText("");
			edtVeicModelo.setText("");
			edtVeicCapacidade.setText("");
			edtVeicFabricante.setText("");
			edtVeicNrCarroceria.setText("");
			edtVeicNrPortas.setText("");
			edtVeicRenavam.setText("");
			spiVeicCombustivel.setSelection(0, true);
			spiVeicCor.setSelection(0, true);
			spiVeicTipoCambio.setSelection(0, true);
			spiVeicTipo.setSelection(0, true);
			edtVeicCilindradas.setText("");

		}
		// If no request is found, field confirmation is turned off and no values are filled in.
		if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
			if (solicitacaoLaudoFast.getConfirmaCampos() == 1) {
				btnConfirmaCampos.setEnabled(false);
				btnConfirmaCampos.setBackgroundColor(Color.parseColor("#494c49"));
			}

			// Text values must be longer than 2 characters to count as present, except
			// manufacturer and body number, where any non-empty value counts. Numbers must be
			// above 0.
			if (solicitacaoLaudoFast.getNrMotor().length() > 2) {
				if (bEscrever) {
					// Motor and chassis are never written into their fields. They only seed the
					// value the user's own typing must match.
					sNrMotor = solicitacaoLaudoFast.getNrMotor();
				}
				edtVeicNrMotor.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrMotor.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrChassi().length() > 2) {
				if (bEscrever) {
					sChassi = solicitacaoLaudoFast.getNrChassi();
				}
				edtVeicNrChassi.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrChassi.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getAnoModelo().length() > 2) {
				if (bEscrever) {
					edtVeicAnoMod.setText(solicitacaoLaudoFast.getAnoModelo());
				}
				edtVeicAnoMod.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicAnoMod.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getAnoFabricacao().length() > 2) {
				if (bEscrever) {
					edtVeicAnoFab.setText(solicitacaoLaudoFast
							.getAnoFabricacao());
				}
				edtVeicAnoFab.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicAnoFab.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getModelo().length() > 2) {
				if (bEscrever) {
					edtVeicModelo.setText(solicitacaoLaudoFast.getModelo());
				}
				edtVeicModelo.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicModelo.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getCapacidade() > 0) {
				if (bEscrever) {
					edtVeicCapacidade.setText(String
							.valueOf(solicitacaoLaudoFast.getCapacidade()));
				}
				edtVeicCapacidade.setBackgroundColor(Color
						.parseColor("#f9e070"));
			} else {
				edtVeicCapacidade.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getCilindradas() > 0) {
				if (bEscrever) {
					edtVeicCilindradas.setText(String
							.valueOf(solicitacaoLaudoFast.getCilindradas()));
				}
				edtVeicCilindradas.setBackgroundColor(Color
						.parseColor("#f9e070"));
			} else {
				edtVeicCilindradas.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getFabricante().length() > 0) {
				if (bEscrever) {
					edtVeicFabricante.setText(solicitacaoLaudoFast.getFabricante());
				}
				edtVeicFabricante.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicFabricante.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrCarroceria().length() > 0) {
				if (bEscrever) {
					edtVeicNrCarroceria.setText(solicitacaoLaudoFast.getNrCarroceria());
				}
				edtVeicNrCarroceria.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrCarroceria.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getNrPortas() > 0) {
				if (bEscrever) {
					edtVeicNrPortas.setText(String.valueOf(solicitacaoLaudoFast.getNrPortas()));
				}
				edtVeicNrPortas.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicNrPortas.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			if (solicitacaoLaudoFast.getRenavamNumero().length() > 0 && !solicitacaoLaudoFast.getRenavamNumero().equals("0")) {
				// The stored RENAVAM becomes the reference whatever bEscrever is, so the user's
				// entry is compared with it and not asked for twice. A stored "0" counts as none,
				// because "0" is the "nothing entered yet" marker.
				sRenavam = solicitacaoLaudoFast.getRenavamNumero();
				if (bEscrever) {
					edtVeicRenavam.setText(solicitacaoLaudoFast.getRenavamNumero());
				}
				edtVeicRenavam.setBackgroundColor(Color.parseColor("#f9e070"));
			} else {
				edtVeicRenavam.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			// Spinner
			if (solicitacaoLaudoFast.getCombustivel().length() > 2) {
				for (int i = 0; i < this.listaCombustivel.size(); i++) {
					String descricao = String.valueOf(this.listaCombustivel.get(i).getDescricao());
					String combustivel = String.valueOf(solicitacaoLaudoFast.getCombustivel());
					if (StringUtils.comparaString(descricao, combustivel)) {
						spiVeicCombustivel.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCombustivel");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCombustivel");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getCor().length() > 2) {
				for (int i = 0; i < this.listaCor.size(); i++) {
					String descricao = String.valueOf(this.listaCor.get(i).getDescricao());
					String cor = String.valueOf(solicitacaoLaudoFast.getCor());
					if (StringUtils.comparaString(descricao, cor)) {
						spiVeicCor.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCor");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicCor");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getTipoCambio().length() > 2) {
				for (int i = 0; i < this.listaTipoCambio.size(); i++) {
					String descricao = String.valueOf(this.listaTipoCambio.get(i).getDescricao());
					String tipoCambio = String.valueOf(solicitacaoLaudoFast.getTipoCambio());
					if (StringUtils.comparaString(descricao, tipoCambio)) {
						spiVeicTipoCambio.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipoCambio");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipoCambio");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}

			if (solicitacaoLaudoFast.getTipoVeiculo().length() > 2) {
				for (int i = 0; i < this.listaTipoVeiculo.size(); i++) {
					String descricao = String.valueOf(this.listaTipoVeiculo.get(i).getTipo());
					String tipoVeiculo = String.valueOf(solicitacaoLaudoFast.getTipoVeiculo());
					if (StringUtils.comparaString(descricao, tipoVeiculo)) {
						spiVeicTipo.setSelection(i, true);
						LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipo");
						layout.setBackgroundColor(Color.parseColor("#f9e070"));
					}
				}
			} else {
				LinearLayout layout = (LinearLayout) linearPai.findViewWithTag("tVeicTipo");
				layout.setBackgroundColor(Color.parseColor("#000000"));
			}
		} else {
			btnConfirmaCampos.setEnabled(false);
			btnConfirmaCampos.setBackgroundColor(Color.parseColor("#494c49"));
		}
	}



	private String filtroSolicitacao() {
		// Builds the WHERE clause that matches the request by number or by collection id.
		// NrSolicitacao is quoted by sqlEscapeString and ColetaID goes in as a number, e.g. "123"
		// and 5 give NrSolicitacao='123' or ColetaID=5.
		return "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(NrSolicitacao))
				+ " or ColetaID=" + ColetaID;
	}

	/**
	 * Plate double entry. It returns false only when a first entry has just been stored and a
	 * retype is requested. A mismatch clears the field but still returns true. Product 4 skips the
	 * check. PrimeiraValidacaoPlaca and isScrollDown must be set before the first call because
	 * they are unboxed.
	 */
	protected boolean validarPlaca() {
		if (ProdutoId!=4) {
			// Replaced on every call, so for products that do not look up the request, the field
			// never keeps an earlier request.
			solicitacaoLaudoFast = new SolicitacaoLaudoFast();
			boolean prevFinanc = Biblio
					.isPreviaOuFinanceira(ProdutoId);

			if (prevFinanc || ProdutoId==3 || ProdutoId == 33) {
				SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
						this);
				solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
						.GetById(filtroSolicitacao());
				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					// The scheduled plate is used as the reference only on the first call.
					// PrimeiraValidacaoPlaca is cleared at the end of every call that runs the
					// check.
					if (PrimeiraValidacaoPlaca) {
						sPlaca = solicitacaoLaudoFast.getPlaca().trim();
					}

				}

			}

			boolean permite = true;
			// Runs when the screen is not scrolling, or when the plate field has text.
			if (!isScrollDown || !edtVeicPlaca.getText().toString().equals("")) {

				String str1 = edtVeicPlaca.getText().toString();

				String _mens = "A placa (" + edtVeicPlaca.getText().toString()
						+ ") é inválida. Verifique-a e tente novamente.";
				if (biblio.validaPlacaGlobal(str1)) {
					if (sPlaca.equals("0")) {
						sPlaca = edtVeicPlaca.getText().toString();

						onCreateDialog("Re-Digite o número da PLACA.", edtVeicPlaca);

						edtVeicPlaca.setText("");
                        // Marks that a new plate was entered, so a later matching retype enables
                        // the plate confirmation button again.
                        consultaplaca=true;
						permite = false;
					} else {
						if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)
								&& ProdutoId != 18) {

                            // On the first pass the typed plate is checked against the scheduled
                            // plate. After that it is checked against the first typed entry, so
                            // one mismatch ends the comparison with the schedule.
                            String _placaSol = PrimeiraValidacaoPlaca ? solicitacaoLaudoFast.getPlaca() : sPlaca;

                            if (!StringUtils.comparaString(_placaSol, str1)) {

								if (PrimeiraValidacaoPlaca
										&& solicitacaoLaudoFast != null) {

									onCreateDialog("*** Confirmação da placa incorreta conforme o agendamento *** Caso a placa for outra, informe-a e realize a consulta com o botão ao lado.",
											edtVeicPlaca);

								} else {

									onCreateDialog(
											"Confirmação da placa incorreta...",
											edtVeicPlaca);

								}
								// Resetting to "0" makes the next entry start a fresh double
								// entry.
								sPlaca = "0";
								edtVeicPlaca.setText("");

							} else{
	                            if(consultaplaca) {
	                                btnConfirmarPlaca.setEnabled(true);
	                                btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));
	                            }
	                            if(bplaca){
	                            // The field code passed here is 4. The motor check passes 1 and
	                            // the chassis check passes 2.
	                            biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{4});}
	                            consultaplaca=false;
	                        }
                        } else if (!StringUtils.comparaString(sPlaca,
								str1)) {

							onCreateDialog(
									"Confirmação da placa incorreta...",
									edtVeicPlaca);

							sPlaca = "0";
							edtVeicPlaca.setText("");
						} else{
                            btnConfirmarPlaca.setEnabled(true);
                            btnConfirmarPlaca.setBackgroundColor(Color.parseColor("#017F42"));
                            if(bplaca){
                            biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{4});}
                        }
					}
				} else {
					// An empty field gets no alert, because the format check also fails on empty
					// text.
					if (str1.length() > 0) {
						biblio.mensAlertaValidacaoInteracao(_mens, edtVeicPlaca);
					}
				}
			}

			PrimeiraValidacaoPlaca = false;

			return permite;
		}
		return true;
	}




	/**
	 * Motor double entry. The request's motor number seeds the reference only for
	 * previa/financeira products and product 3.
	 */
	protected boolean validaNrMotor() {
		if (Biblio
				.isPreviaOuFinanceira(ProdutoId)
				|| ProdutoId == 3) {
			SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
					this);
			SolicitacaoLaudoFast solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
					.GetById(filtroSolicitacao());
			if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
				if (PrimeiraValidacaoNrMotor) {
					sNrMotor = solicitacaoLaudoFast.getNrMotor().trim();
				}
				String _nrotor = edtVeicNrMotor.getText().toString();
				// A typed motor number that differs from the request's value clears the seed, so
				// it goes through double entry. For example, a request value of "ABC123" and a
				// typed "XYZ9" leave sNrMotor at "0", and the next call stores "XYZ9" and asks for
				// it again.
				if (!StringUtils.comparaString(_nrotor,
						solicitacaoLaudoFast.getNrMotor()) && PrimeiraValidacaoNrMotor) {
					sNrMotor = "0";
				}
			}
		}

		boolean permite = true;
		if (edtVeicNrMotor.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicNrMotor.getText().toString()
						.equals(""))) {

			if (StringUtils.comparaString(sNrMotor, "0")) {
				sNrMotor = edtVeicNrMotor.getText().toString();

				onCreateDialog(
						"Re-Digite o número do MOTOR.", edtVeicNrMotor);

				edtVeicNrMotor.setText("");
				permite = false;
			} else {
				if (!StringUtils.comparaString(sNrMotor,
						edtVeicNrMotor.getText().toString())) {

					onCreateDialog(
							"Confirmação do número do MOTOR incorreta...",
							edtVeicNrMotor);

					sNrMotor = "0";
					edtVeicNrMotor.setText("");
				}else{
                    if(bNrMotor){
                        biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{1});
                    }
                }
			}
		}
		// Cleared even when the lookup did not run, so seeding from the request can happen only on
		// the first call.
		PrimeiraValidacaoNrMotor = false;

		return permite;
	}

	/**
	 * Chassis double entry, for previa/financeira products only. Product 4 skips it.
	 */
	protected boolean validaChassi() {
		if (ProdutoId!=4) {
			SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
			boolean prevFinanc = Biblio
					.isPreviaOuFinanceira(ProdutoId);
			if (prevFinanc) {
				SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
						this);
				solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
						.GetById(filtroSolicitacao());
				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					if (PrimeiraValidacaoChassi) {
						sChassi = solicitacaoLaudoFast.getNrChassi();
					}

					String _chassi = edtVeicNrChassi.getText().toString();
					// Same rule as for the motor: a first entry that differs from the request
					// drops the seeded value and falls back to double entry.
					if (!StringUtils.comparaString(_chassi,
							solicitacaoLaudoFast.getNrChassi()) && PrimeiraValidacaoChassi) {
						sChassi = "0";
					}
				}
			}

			boolean permite = true;
			if (edtVeicNrChassi.getText().toString().length() > 0
					&& (!isScrollDown || !edtVeicNrChassi.getText().toString()
							.equals(""))) {

				if (StringUtils.comparaString(sChassi, "0")) {
					sChassi = edtVeicNrChassi.getText().toString();

					onCreateDialog(
							"Re-Digite o número do CHASSI.", edtVeicNrChassi);

					edtVeicNrChassi.setText("");
					permite = false;
				} else if (StringUtils.comparaString(sChassi,
						edtVeicNrChassi.getText().toString())) {
                    if(bChassi){
                        biblio.invocarInformacaoTecnica(ClienteId,ColetaID,new int[]{2});
                    }

                } else {

					onCreateDialog(
							"Confirmação do CHASSI incorreta...",
							edtVeicNrChassi);

					// If a request was found, the reference resets and the user starts the double
					// entry again. Without one, the mismatched entry becomes the new reference, so
					// the next typing is compared with it.
					if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
						sChassi = "0";
					} else {
						sChassi = edtVeicNrChassi.getText().toString();
					}
					edtVeicNrChassi.setText("");
				}
			}
			PrimeiraValidacaoChassi = false;

			return permite;
		}
		return true;
	}

	/**
	 * Same as validaChassi, but a matching chassis triggers no technical-information call.
	 */
	protected boolean validaChassi2() {
		if (ProdutoId!=4) {
		SolicitacaoLaudoFast solicitacaoLaudoFast = new SolicitacaoLaudoFast();
		boolean prevFinanc = Biblio
				.isPreviaOuFinanceira(ProdutoId);
		if (prevFinanc) {
			SolicitacaoLaudoFastBusiness _business = new SolicitacaoLaudoFastBusiness(
					this);
			solicitacaoLaudoFast = (SolicitacaoLaudoFast) _business
					.GetById(filtroSolicitacao());
			if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
				if (PrimeiraValidacaoChassi) {
					sChassi = solicitacaoLaudoFast.getNrChassi();
				}

				String _chassi = edtVeicNrChassi.getText().toString();
				if (!StringUtils.comparaString(_chassi,
						solicitacaoLaudoFast.getNrChassi()) && PrimeiraValidacaoChassi) {
					sChassi = "0";
				}
			}
		}

		boolean permite = true;
		if (edtVeicNrChassi.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicNrChassi.getText().toString()
						.equals(""))) {

			if (StringUtils.comparaString(sChassi, "0")) {
				sChassi = edtVeicNrChassi.getText().toString();

				onCreateDialog(
						"Re-Digite o número do CHASSI.", edtVeicNrChassi);

				edtVeicNrChassi.setText("");
				permite = false;
			} else if (!StringUtils.comparaString(sChassi,
					edtVeicNrChassi.getText().toString())) {

				onCreateDialog(
						"Confirmação do CHASSI incorreta...",
						edtVeicNrChassi);

				if (validarRetornoSolicitacaoPlaca(solicitacaoLaudoFast)) {
					sChassi = "0";
				} else {
					sChassi = edtVeicNrChassi.getText().toString();
				}
				edtVeicNrChassi.setText("");
			}
		}
		PrimeiraValidacaoChassi = false;

		return permite;
		}
		return true;
	}

	/**
	 * RENAVAM double entry with no request lookup. Its reference can only be seeded by
	 * preencheObjetosLaudoFast.
	 */
	protected boolean validaRenavam() {
		if (edtVeicRenavam.getText().toString().length() > 0
				&& (!isScrollDown || !edtVeicRenavam.getText().toString()
						.equals(""))) {
			if (StringUtils.comparaString(sRenavam, "0")) {
				sRenavam = edtVeicRenavam.getText().toString();

				onCreateDialog(
						"Re-Digite o número do RENAVAM.", edtVeicRenavam);

				edtVeicRenavam.setText("");
				return false;
			} else if (!StringUtils.comparaString(sRenavam,
					edtVeicRenavam.getText().toString())) {

				onCreateDialog(
						"Confirmação do renavam incorreta...", edtVeicRenavam);

				// After a mismatch the next entry is treated as a new first entry.
				sRenavam = "0";
				edtVeicRenavam.setText("");
			}
		}
		return true;
	}

}
