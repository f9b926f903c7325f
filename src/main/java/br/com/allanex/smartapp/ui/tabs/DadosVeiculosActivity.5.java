package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.MotivoBusiness;
import br.com.allanex.smartapp.business.MotivoCarroceriaBusiness;
import br.com.allanex.smartapp.business.VeiculoAtributoBusiness;
import br.com.allanex.smartapp.business.VeiculoTipoBusiness;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.MotivoCarroceria;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.entities.VeiculoTipo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Vehicle data screen: fills the spinners with their lists and restores the
 * screen state when it resumes.
 */
@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {


    @InjectView(R.id.spiVeicCombustivel)
    Spinner spiVeicCombustivel;
    @InjectView(R.id.spiVeicCor)
    Spinner spiVeicCor;

    @InjectView(R.id.spiVeicPlacaVermelhaCat)
    Spinner spiVeicPlacaVermelhaCat;

    @InjectView(R.id.spiVeicChassiRemarcado)
    Spinner spiVeicChassiRemarcado;

    @InjectView(R.id.spiVeicPlacaVermelha)
    Spinner spiVeicPlacaVermelha;

    @InjectView(R.id.spiVeicChaveRoda)
    Spinner spiVeicChaveRoda;

    @InjectView(R.id.spiVeicKMAte80000)
    Spinner spiVeicKMAte80000;

    @InjectView(R.id.spiVeicRevisoesEmDia)
    Spinner spiVeicRevisoesEmDia;

    @InjectView(R.id.spiVeicAte5Anos)
    Spinner spiVeicAte5Anos;

    @InjectView(R.id.spiVeicEstepe)
    Spinner spiVeicEstepe;

    @InjectView(R.id.spiVeicExtintor)
    Spinner spiVeicExtintor;

    @InjectView(R.id.spiVeicMacaco)
    Spinner spiVeicMacaco;

    @InjectView(R.id.spiVeicPadraoNrMotor)
    Spinner spiVeicPadraoNrMotor;
    @InjectView(R.id.spiVeicNotaFiscalMotor)
    Spinner spiVeicNotaFiscalMotor;
    @InjectView(R.id.spiVeicSituacao)
    Spinner spiVeicSituacao;
    @InjectView(R.id.spiGVUSituacaoNrMotor)
    Spinner spiGVUSituacaoNrMotor;
    @InjectView(R.id.spiGVUSituacaoNrChassi)
    Spinner spiGVUSituacaoNrChassi;
    @InjectView(R.id.spiGVUEtiquetaMotor)
    Spinner spiGVUEtiquetaMotor;
    @InjectView(R.id.spiGVUEtiquetaAssoalho)
    Spinner spiGVUEtiquetaAssoalho;
    @InjectView(R.id.spiGVUEtiquetaColuna)
    Spinner spiGVUEtiquetaColuna;
    @InjectView(R.id.spiGVUGravacaoParaBrisca)
    Spinner spiGVUGravacaoParaBrisca;
    @InjectView(R.id.spiGVUGravacaoVidrosLaterais)
    Spinner spiGVUGravacaoVidrosLaterais;
    @InjectView(R.id.spiGVUGravacaoVigiaTraseiro)
    Spinner spiGVUGravacaoVigiaTraseiro;
    @InjectView(R.id.spiVeicCRLVTipoPessoa)
    Spinner spiVeicCRLVTipoPessoa;
    @InjectView(R.id.spiVeicCRLVUF)
    Spinner spiVeicCRLVUF;
    @InjectView(R.id.spiVeicPasseio)
    Spinner spiVeicPasseio;
    @InjectView(R.id.spiVeicCarroceriaMotivo)
    Spinner spiVeicCarroceriaMotivo;
    @InjectView(R.id.spiVeicMotorMotivo)
    Spinner spiVeicMotorMotivo;
    @InjectView(R.id.spiVeicCambioMotivo)
    Spinner spiVeicNrCambioMotivo;
    private Biblio biblio;

    //Adapters para o preenchimento dos Spinners
    ArrayAdapter<VeiculoAtributo> arrayCombustivel;
    ArrayAdapter<VeiculoAtributo> arraySituacoes;
    ArrayAdapter<VeiculoAtributo> arrayCor;
    ArrayAdapter<VeiculoAtributo> arrayTipoPintura;
    ArrayAdapter<VeiculoAtributo> arrayTipoCambio;
    ArrayAdapter<VeiculoAtributo> arrayCategoria;
    ArrayAdapter<VeiculoAtributo> arraySituacaoNrMotor;
    ArrayAdapter<VeiculoAtributo> arraySituacaoNrChassi;
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaMotor;
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaAssoalho;
    ArrayAdapter<VeiculoAtributo> arrayEtiquetaColuna;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoParaBrisca;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoVidrosLaterais;
    ArrayAdapter<VeiculoAtributo> arrayGravacaoVigiaTraseiro;

    ArrayAdapter<VeiculoTipo> arrayTipoVeiculo;
    ArrayAdapter<MotivoCarroceria> arrayMotivoCarroceria;
    ArrayAdapter<Motivo> arrayMotivos;
    ArrayAdapter<String> arraySimNao;
    ArrayAdapter<String> arrayEstados;
    ArrayAdapter<String> arrayPessoaFisica;
    ArrayAdapter<String> arrayPasseio;
    /**
     * Runs on every onResume, so the lists are reloaded each time the screen comes back. A list
     * that comes back empty only shows a toast and leaves its spinner with whatever adapter it
     * already had, if any.
     */
    private void populaSppiners() {

        listaMotivoCarroceria = (ArrayList) (new MotivoCarroceriaBusiness(this)).GetListSpinner("", "Descricao");
        VeiculoAtributoBusiness va = new VeiculoAtributoBusiness(this);
        listaCombustivel = (ArrayList) va.GetListSpinner("TIPOID=1", "Descricao");
        listaCor = (ArrayList) va.GetListSpinner("TIPOID=8", "Descricao");
        listaTipoPintura = (ArrayList) va.GetListSpinner("TIPOID=3", "Descricao");
        listaTipoCambio = (ArrayList) va.GetListSpinner("TIPOID=2", "Descricao");
        listaCategoria = (ArrayList) va.GetListSpinnerCategoria("Descricao");
        listaSituacoes = (ArrayList) va.GetListSpinner("TIPOID=22", "Descricao");
        listaSituacaoNrChassi = (ArrayList) va.GetListSpinner("TIPOID=15", "Descricao");
        listaSituacaoNrMotor = (ArrayList) va.GetListSpinner("TIPOID=15", "Descricao");

        // Only the chassi list is checked here. The motor list comes from a separate call with the
        // same filter, TIPOID=15, so both spinners get their adapters together or neither does.
        if (listaSituacaoNrChassi.size() > 0) {
            arraySituacaoNrMotor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacaoNrMotor);
            arraySituacaoNrMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUSituacaoNrMotor.setAdapter(arraySituacaoNrMotor);
            arraySituacaoNrChassi = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacaoNrChassi);
            arraySituacaoNrChassi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUSituacaoNrChassi.setAdapter(arraySituacaoNrChassi);
        } else {
            toasty.exibir("Não existem tipos cadastrados", 1);
        }
        listaEtiquetaMotor = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        listaEtiquetaAssoalho = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        listaEtiquetaColuna = (ArrayList) va.GetListSpinner("TIPOID=16", "Descricao");
        // Motor, floor and column all load TIPOID=16 through separate calls. Only the motor list's
        // size decides whether all three spinners get adapters.
        if (listaEtiquetaMotor.size() > 0) {
            arrayEtiquetaMotor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaMotor);
            arrayEtiquetaMotor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaMotor.setAdapter(arrayEtiquetaMotor);
            arrayEtiquetaAssoalho = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaAssoalho);
            arrayEtiquetaAssoalho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaAssoalho.setAdapter(arrayEtiquetaAssoalho);
            arrayEtiquetaColuna = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEtiquetaColuna);
            arrayEtiquetaColuna.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUEtiquetaColuna.setAdapter(arrayEtiquetaColuna);
        } else {
            toasty.exibir("Não existem tipos cadastrados", 1);
        }
        listaGravacaoParaBrisca = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        listaGravacaoVidrosLaterais = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        listaGravacaoVigiaTraseiro = (ArrayList) va.GetListSpinner("TIPOID=17", "Descricao");
        // All three engraving spinners load TIPOID=17. The windscreen list alone decides whether
        // any of the three gets an adapter.
        if (listaGravacaoParaBrisca.size() > 0) {
            arrayGravacaoParaBrisca = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoParaBrisca);
            arrayGravacaoParaBrisca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoParaBrisca.setAdapter(arrayGravacaoParaBrisca);
            arrayGravacaoVidrosLaterais = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoVidrosLaterais);
            arrayGravacaoVidrosLaterais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoVidrosLaterais.setAdapter(arrayGravacaoVidrosLaterais);
            arrayGravacaoVigiaTraseiro = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaGravacaoVigiaTraseiro);
            arrayGravacaoVigiaTraseiro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiGVUGravacaoVigiaTraseiro.setAdapter(arrayGravacaoVigiaTraseiro);
        } else {
            toasty.exibir("Não existem tipos cadastrados", 1);
        }
        listaEstados = this.biblio.getEstados();
        listaMotivos = (ArrayList) (new MotivoBusiness(this)).GetList("", "Descricao");
        listaTipoVeiculo = (ArrayList) (new VeiculoTipoBusiness(this)).GetList("", "Tipo");
        if (listaCombustivel.size() > 0) {
            arrayCombustivel = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCombustivel);
            arrayCombustivel.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCombustivel.setAdapter(arrayCombustivel);
        } else {
            toasty.exibir("Não existem tipos de combustivel", 1);
        }
        if (listaSituacoes.size() > 0) {
            arraySituacoes = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSituacoes);
            arraySituacoes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicSituacao.setAdapter(arraySituacoes);
        } else {
            toasty.exibir("Não existem tipos de combustivel", 1);
        }

        if (listaCor.size() > 0) {
            arrayCor = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCor);
            arrayCor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCor.setAdapter(arrayCor);
        } else {
            toasty.exibir("Não existem tipos de cor", 1);
        }
        if (listaTipoVeiculo.size() > 0) {
	            // This must run before the adapter is built, so the spinner never shows vehicle
	            // type 16 for client 4. Only the first matching entry is removed, and the break
	            // stops the loop right after the removal shifts later indexes.
	            if (ClienteId == 4) { //para este cliente remove o tipo de veículo 16
	                for (int i = 0; i < listaTipoVeiculo.size(); i++) {
	                    if (((VeiculoTipo) listaTipoVeiculo.get(i)).getVeiculoTipoID() == 16) {
	                        listaTipoVeiculo.remove(i);
	                        break;
	                    }
	                }
	            }
            arrayTipoVeiculo = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoVeiculo);
            arrayTipoVeiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipo.setAdapter(arrayTipoVeiculo);
        } else {
            toasty.exibir("Não existem tipos de veiculos.", 1);
        }

        if (listaTipoPintura.size() > 0) {
            arrayTipoPintura = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoPintura);
            arrayTipoPintura.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipoPintura.setAdapter(arrayTipoPintura);
        } else
            toasty.exibir("Não existem tipos de pintura", 1);
        if (listaTipoCambio.size() > 0) {
            arrayTipoCambio = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaTipoCambio);
            arrayTipoCambio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicTipoCambio.setAdapter(arrayTipoCambio);
        } else {
            toasty.exibir("Não existem tipos de câmbio.", 1);
        }
        if (listaCategoria.size() > 0) {
        	// For clients 231 and 593, the first category with attribute id 145 is dropped before
        	// the adapter is built. Any later duplicate with the same id stays in the list.
        	if(ClienteId == 231 || ClienteId == 593){
	            for (int i = 0; i < listaCategoria.size(); i++) {
	                if (((VeiculoAtributo) listaCategoria.get(i)).getAtributoId() == 145) {
	                    listaCategoria.remove(i);
	                    break;
	                }
	            }
        	}
            arrayCategoria = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaCategoria);
            arrayCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicPlacaVermelhaCat.setAdapter(arrayCategoria);
        } else {
            toasty.exibir("Não existem tipos de câmbio.", 1);
        }
        if (listaMotivoCarroceria.size() > 0) {
            arrayMotivoCarroceria = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaMotivoCarroceria);
            arrayMotivoCarroceria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spiVeicCarroceriaMotivo.setAdapter(arrayMotivoCarroceria);
        } else {
            toasty.exibir("Não existem motivos de carroceria.", 1);
        }
        if (listaMotivos.size() > 0) {
            arrayMotivos = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaMotivos);
            arrayMotivos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // One adapter backs both the engine and gearbox reason spinners, so both always show
            // the same list of Motivo entries.
            spiVeicMotorMotivo.setAdapter(arrayMotivos);
            spiVeicNrCambioMotivo.setAdapter(arrayMotivos);
        } else {
            toasty.exibir("Não existem motivos.", 1);
        }

        // These three String lists are bound with no emptiness check and no toast, unlike the
        // database-backed lists above.
        arrayPessoaFisica = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaPessoaFisica);
        arrayPessoaFisica.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicCRLVTipoPessoa.setAdapter(arrayPessoaFisica);

        arrayPasseio = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaPasseio);
        arrayPasseio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicPasseio.setAdapter(arrayPasseio);

        // A single yes/no adapter is shared by thirteen spinners. Changing its contents changes
        // every one of them.
        arraySimNao = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaSimNao);
        arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicChassiRemarcado.setAdapter(arraySimNao);
        spiVeicPlacaVermelha.setAdapter(arraySimNao);
        spiVeicTransformado.setAdapter(arraySimNao);
        spiVeicKMAte80000.setAdapter(arraySimNao);
        spiVeicRevisoesEmDia.setAdapter(arraySimNao);
        spiVeicAte5Anos.setAdapter(arraySimNao);
        spiVeicChaveRoda.setAdapter(arraySimNao);
        spiVeicEstepe.setAdapter(arraySimNao);
        spiVeicExtintor.setAdapter(arraySimNao);
        spiVeicMacaco.setAdapter(arraySimNao);
        spiVeicTriangulo.setAdapter(arraySimNao);
        spiVeicNotaFiscalMotor.setAdapter(arraySimNao);
        spiVeicPadraoNrMotor.setAdapter(arraySimNao);

        arrayEstados = new ArrayAdapter(this, android.R.layout.simple_spinner_item, listaEstados);
        arrayEstados.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spiVeicCRLVUF.setAdapter(arrayEstados);

    }
	/**
	 * This is a boxed Integer. The comparisons with == against int literals unbox it, so it must
	 * be set before onResume runs, or they throw a NullPointerException.
	 */
	Integer ClienteId;
    /**
     * Rebuilds the screen state in a fixed order: field rules, spinner lists, saved data,
     * validation flags, critiques and technical information, then button visibility and lock
     * state.
     */
    @Override
	protected void onResume() {
        super.onResume();
		Constants.execOnPause = false;
		interpreta = new InterpretaModulos(this, this, Seguimento);
		// The rules for DadosVeiculo are kept in CamposRegras. The ObservacaoParecerTecnico call
		// that follows runs only when ProdutoId is not 4, and its result is not stored.
		CamposRegras = interpreta.HabilitadaCampos("DadosVeiculo", ClienteId, ProdutoId);
		if(ProdutoId != 4)
			interpreta.HabilitadaCampos("ObservacaoParecerTecnico", ClienteId, ProdutoId);
		// The spinners are filled before preencheDadosVeiculo, so they already hold their lists
		// when the saved vehicle data is put back on screen.
		populaSppiners();
		preencheDadosVeiculo();
        // This relies on preencheDadosVeiculo having already run. The first-validation flag is
        // true only when the chassi field is still empty after the restore.
        if (edtVeicNrChassi.getText().toString().length() == 0)
            PrimeiraValidacaoChassi = true;
        else
            PrimeiraValidacaoChassi = false;
        if (edtVeicNrMotor.getText().toString().length() == 0)
            PrimeiraValidacaoNrMotor = true;
        else
            PrimeiraValidacaoNrMotor = false;
        // campoComFocus must not be null here. When it is non-empty, the named required field is
        // positioned again after the data is restored.
        if (campoComFocus.length() > 0) {
            interpreta.posicionaCampoObrigatorio(campoComFocus);
        }
		interpreta.verificaCriticas(ColetaIDAllanex, "DadosVeiculo");
		VerificaInformacoesTecnicas it = new VerificaInformacoesTecnicas(this, this, ClienteId, ColetaID, true, ProdutoId);
		it.verificaITsVeiculos();
		verificaITsAvarias(this, true);
		verificaITsAcessorios(this, true);
		// The BIN lookup row is visible only when Seguimento is 1, and hidden for every other
		// value.
		if(Seguimento == 1)
			lVeicConsultaBin.setVisibility(View.VISIBLE);
		else
			lVeicConsultaBin.setVisibility(View.GONE);
		// findViewWithTag returns null when no child of linearPai has this tag, so the layout must
		// contain a view tagged tVeicCodigo.
		LinearLayout linear = (LinearLayout)linearPai.findViewWithTag("tVeicCodigo");
		linear.setVisibility(View.GONE);

		// Products 3, 18 and 33 hide these five confirmation buttons, whatever the transmission
		// state.
		if(ProdutoId == 3 || ProdutoId == 18 || ProdutoId == 33) {
            this.btnOkIt.setVisibility(View.GONE);
            this.btnOkITPlaca.setVisibility(View.GONE);
            this.btnOkITVeicNrMotor.setVisibility(View.GONE);
            this.btnOkITCRLVNF.setVisibility(View.GONE);
            this.btnOkVeicNrChassi.setVisibility(View.GONE);
        }
        // When TransmitidaSucesso is set, the buttons, the photo buttons, the date images and the
        // situation spinner are disabled. DesabilitaCampos then applies the DadosVeiculo rules to
        // the remaining fields.
        if (TransmitidaSucesso)
        {
			this.btnOkIt.setEnabled(false);
			this.btnOkITCRLVNF.setEnabled(false);
			this.btnOkITPlaca.setEnabled(false);
			this.btnOkITVeicNrMotor.setEnabled(false);
            this.btnOkVeicBTDecodChassi.setEnabled(false);
			this.btnOkVeicBTDecodChassi.setEnabled(false);
			this.btnOkVeicCRLVCidade.setEnabled(false);
			this.btnOkVeicCRLVNF.setEnabled(false);
			this.btnOkVeicModelo.setEnabled(false);
			this.btnOkVeicNrChassi.setEnabled(false);
			btnVeicConsultaBin.setEnabled(false);
			edtObservacoes.setEnabled(false);
			imageVeicCRLVDataEmissao.setEnabled(false);
			imageVeicDataCinto.setEnabled(false);
			imageVeicDataGas.setEnabled(false);
            btnOkITOutros1.setEnabled(false);
        	btnOkITOutros2.setEnabled(false);
            spiVeicSituacao.setEnabled(false);
            interpreta.DesabilitaCampos("DadosVeiculo", ClienteId, ProdutoId);
            btnFotoCRLVRestricoes.setEnabled(false);
            btnFotoCRLVObservacoes.setEnabled(false);
            btnFotoCRLVQrCode.setEnabled(false);
            btnFotoCRLV.setEnabled(false);
            btnFotoMotor.setEnabled(false);
            btnFotoChassi.setEnabled(false);
        }
		// The decode, question and confirm buttons are shown only for preview or financing
		// products, or for products 3 and 33. txtVeicInfDecod stays hidden in both branches.
		if(!Biblio.isPreviaOuFinanceira(ProdutoId) && ProdutoId != 3 && ProdutoId != 33) {
			this.btnOkInterrogacao.setVisibility(View.GONE);
			btnOkVeicModeloDecod.setVisibility(View.GONE);
			txtVeicInfDecod.setVisibility(View.GONE);
            btnConfirmarPlaca.setVisibility(View.GONE);
			btnConfirmaCampos.setVisibility(View.GONE);
		}
		else
		{
			this.btnOkInterrogacao.setVisibility(View.VISIBLE);
			btnOkVeicModeloDecod.setVisibility(View.VISIBLE);
			txtVeicInfDecod.setVisibility(View.GONE);
			btnConfirmarPlaca.setVisibility(View.VISIBLE);
			btnConfirmaCampos.setVisibility(View.VISIBLE);
		}
		ColetaDecodificadorAtacadoBusiness cb = new ColetaDecodificadorAtacadoBusiness(this);
		// Looks for any decoder row of this collection labelled 'Veículo'. A single row is enough
		// to set validaVeiculoEdit to false. This method never sets it back to true.
		ArrayList listaDecoficadadorAtacado = (ArrayList) cb.GetList("ColetaId=" + ColetaID + " and Rotulo='Veículo'", "");
		if(listaDecoficadadorAtacado.size() > 0){
			validaVeiculoEdit = false;
		}
		searchListPhotos();
	}
}
