package br.com.allanex.smartapp.ui.tabs;
import roboguice.activity.RoboActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.allanex.smart.library.MoneyMask;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.DocumentosPorSolicitacaoBusiness;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.VeiculoAtributo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.InterpretaModulos;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {
	
	private static final String TAG = DadosVeiculosActivity.class
			.getSimpleName();
	public static String StatusDecodificador = "";

	Integer ClienteId;
	String NrSolicitacao;
	Integer ProdutoId;
	Integer Seguimento;
			
	private Biblio biblio;
	private ImageButton btnFotoCRLV;
	private ImageButton btnFotoCRLVObservacoes;
	private ImageButton btnFotoCRLVQrCode;
	private ImageButton btnFotoCRLVRestricoes;
	private ImageButton btnFotoChassi;
	private ImageButton btnFotoMotor;
	// Campos
	@InjectView(R.id.edtObservacoes)
	EditText edtObservacoes;
	@InjectView(R.id.edtVeicAlienado)
	EditText edtVeicAlienado;
	@InjectView(R.id.edtVeicAnoFab)
	EditText edtVeicAnoFab;
	@InjectView(R.id.edtVeicAnoMod)
	EditText edtVeicAnoMod;
	@InjectView(R.id.edtVeicCRLVCidade)
	EditText edtVeicCRLVCidade;
	@InjectView(R.id.edtVeicCRLVCpf)
	EditText edtVeicCRLVCpf;
	@InjectView(R.id.edtVeicCRLVDataEmissao)
	EditText edtVeicCRLVDataEmissao;
	@InjectView(R.id.edtVeicCRLVNF)
	EditText edtVeicCRLVNF;
	@InjectView(R.id.edtVeicCRLVNome)
	EditText edtVeicCRLVNome;
	@InjectView(R.id.edtVeicCapacidade)
	EditText edtVeicCapacidade;
	@InjectView(R.id.edtVeicCilindradas)
	EditText edtVeicCilindradas;
	@InjectView(R.id.edtVeicCodigo)
	EditText edtVeicCodigo;
	@InjectView(R.id.edtVeicDataCinto)
	EditText edtVeicDataCinto;
	@InjectView(R.id.edtVeicDataGas)
	EditText edtVeicDataGas;
	@InjectView(R.id.edtVeicFabricante)
	EditText edtVeicFabricante;
	@InjectView(R.id.edtVeicModelo)
	EditText edtVeicModelo;
	@InjectView(R.id.edtVeicNrCambio)
	EditText edtVeicNrCambio;
	@InjectView(R.id.edtVeicNrCarroceria)
	EditText edtVeicNrCarroceria;
	@InjectView(R.id.edtVeicNrChassi)
	EditText edtVeicNrChassi;
	@InjectView(R.id.edtVeicNrMotor)
	EditText edtVeicNrMotor;
	@InjectView(R.id.edtVeicNrNF)
	EditText edtVeicNrNF;
	@InjectView(R.id.edtVeicNrPortas)
	EditText edtVeicNrPortas;

	private RadioButton rbCRLVDigitalSim;

	@InjectView(R.id.spiGVUEtiquetaAssoalho)
	Spinner spiGVUEtiquetaAssoalho;
	@InjectView(R.id.spiGVUEtiquetaColuna)
	Spinner spiGVUEtiquetaColuna;
	@InjectView(R.id.spiGVUEtiquetaMotor)
	Spinner spiGVUEtiquetaMotor;
	@InjectView(R.id.spiGVUGravacaoParaBrisca)
	Spinner spiGVUGravacaoParaBrisca;
	@InjectView(R.id.spiGVUGravacaoVidrosLaterais)
	Spinner spiGVUGravacaoVidrosLaterais;
	@InjectView(R.id.spiGVUGravacaoVigiaTraseiro)
	Spinner spiGVUGravacaoVigiaTraseiro;
	@InjectView(R.id.spiGVUSituacaoNrChassi)
	Spinner spiGVUSituacaoNrChassi;
	@InjectView(R.id.spiGVUSituacaoNrMotor)
	Spinner spiGVUSituacaoNrMotor;
	
	ArrayAdapter<VeiculoAtributo> arrayCor;

	ArrayAdapter<String> arrayPasseio;
	private Toasty toasty;
	private TextView tvFotoCRLVObservacoes;
	private TextView tvFotoCRLVQrCode;
	private TextView tvFotoCRLVRestricoes;

	private ArrayList<VeiculoAtributo> listaEtiquetaMotor = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaEtiquetaAssoalho = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaEtiquetaColuna = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoParaBrisca = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoVidrosLaterais = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaGravacaoVigiaTraseiro = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaSituacaoNrChassi = new ArrayList<VeiculoAtributo>();
	private ArrayList<VeiculoAtributo> listaSituacaoNrMotor = new ArrayList<VeiculoAtributo>();

	public int ColetaID;

	/**
	 * Marca as fotos já capturadas e esconde os botões das fotos de CRLV não previstas
	 */
	public void searchListPhotos() {

		try {

			ArrayList<Fotos> List;
			ClienteFotoTipoBusiness cftb = new ClienteFotoTipoBusiness(this);
			DocumentosPorSolicitacaoBusiness dpsb = new DocumentosPorSolicitacaoBusiness(this);
			String Ordem = "FotoTipoId";
			
			// The photo list comes from the request documents when VerificaAllanexSinistro accepts
			// the product. Otherwise it comes from the client's photo types for this segment and
			// product.
			if(biblio.VerificaAllanexSinistro(ProdutoId)){
				
				List = (ArrayList<Fotos>) dpsb.GetListLaudo("",Ordem, ColetaID, NrSolicitacao, 1);
				
			}else{
				List = (ArrayList<Fotos>) cftb.GetListLaudo("",ColetaID,ClienteId,"", Seguimento, String.valueOf(ProdutoId));	
			}
			
			// With an empty list nothing is marked and the three optional CRLV buttons stay
			// visible. They are hidden only when the list has entries but none of their type.
			if(!List.isEmpty()){

				Boolean FotoCRLVObservacoes = false ;
				Boolean FotoCRLVRestricoes = false ;
				Boolean FotoCRLVQrCode = false ;
				
				for(Fotos f : List){

					// A button is marked as captured only when its photo has a non-empty path.
					// Being listed is not enough.
					if (f.getFotoTipoID().equals("1")) {
						if(f.getPathFoto().length()>0){
							btnFotoCRLV.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}

					if (f.getFotoTipoID().equals("3")) {
						if(f.getPathFoto().length()>0){
							btnFotoMotor.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}

					if (f.getFotoTipoID().equals("4")) {
						if(f.getPathFoto().length()>0){
							btnFotoChassi.setImageResource(R.drawable.ic_elegance_photo_checked);
						}							
					}
					
					// The label comes from the photo list even before an image is taken. Being
					// listed is also what keeps this button visible.
					if (f.getFotoTipoID().equals("449")) {
						tvFotoCRLVObservacoes.setText(f.getDescricao());
						if(f.getPathFoto().length()>0){
							btnFotoCRLVObservacoes.setImageResource(R.drawable.ic_elegance_photo_checked);
						}	
						FotoCRLVObservacoes = true;						
					}

					if (f.getFotoTipoID().equals("450")) {
						tvFotoCRLVRestricoes.setText(f.getDescricao());						
						if(f.getPathFoto().length()>0){
							btnFotoCRLVRestricoes.setImageResource(R.drawable.ic_elegance_photo_checked);
						}
						FotoCRLVRestricoes = true;						
					}
					
					if (f.getFotoTipoID().equals("451")) {
						tvFotoCRLVQrCode.setText(f.getDescricao());
						if(f.getPathFoto().length()>0){
							btnFotoCRLVQrCode.setImageResource(R.drawable.ic_elegance_photo_checked);
						}
						FotoCRLVQrCode  = true;						
					}
					
				}
				
				if(!FotoCRLVObservacoes){
					btnFotoCRLVObservacoes.setVisibility(View.INVISIBLE);					
				}
				
				if(!FotoCRLVRestricoes){
					btnFotoCRLVRestricoes.setVisibility(View.INVISIBLE);
				}
				
				if(!FotoCRLVQrCode){
					btnFotoCRLVQrCode.setVisibility(View.INVISIBLE);					
				}
			}	
			
		}catch(Exception e){
			// A failure leaves the buttons as far as the loop got, and the screen still opens.
			Log.e(TAG, "Erro ao validar fotos capturadas: " + e.getMessage());
		}
	}
	
	protected ColetaVeiculoSituacao populaVeiculoSituacao() {
		
		ColetaVeiculoSituacao coletaVeiculoSituacao = new ColetaVeiculoSituacao();

		coletaVeiculoSituacao.setColetaId(ColetaID);

		// Each list must hold one entry per spinner item, in the same order, because the selected
		// position indexes straight into it. With no selection the position is -1 and get throws,
		// which onPause catches and logs, so nothing further is saved.
		coletaVeiculoSituacao.setEtiquetaETAAssoalhoId(listaEtiquetaAssoalho.get(spiGVUEtiquetaAssoalho.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAColunaId(listaEtiquetaColuna.get(spiGVUEtiquetaColuna.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setEtiquetaETAMotorId(listaEtiquetaMotor.get(spiGVUEtiquetaMotor.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoParaBriscaId(listaGravacaoParaBrisca.get(spiGVUGravacaoParaBrisca.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoVidrosLateraisId(listaGravacaoVidrosLaterais.get(spiGVUGravacaoVidrosLaterais.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setGravacaoVigiaTraseiroId(listaGravacaoVigiaTraseiro.get(spiGVUGravacaoVigiaTraseiro.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrChassiId(listaSituacaoNrChassi.get(spiGVUSituacaoNrChassi.getSelectedItemPosition()).getAtributoId());
		coletaVeiculoSituacao.setSituacaoNrMotorId(listaSituacaoNrMotor.get(spiGVUSituacaoNrMotor.getSelectedItemPosition()).getAtributoId());

		return coletaVeiculoSituacao;
	}
	
	protected ColetaVeiculo populaVeiculos() {

		ColetaVeiculo coletaVeiculo = new ColetaVeiculo();

		coletaVeiculo.setColetaID(ColetaID);

		coletaVeiculo.setCRLVNumero(edtVeicCRLVNF.getText().toString().toUpperCase());
		coletaVeiculo.setNotaFiscal(edtVeicNrNF.getText().toString().toUpperCase());

		coletaVeiculo.setRenavamNumero(edtVeicRenavam.getText().toString().toUpperCase());

		coletaVeiculo.setCRLVNome(edtVeicCRLVNome.getText().toString().trim());

		coletaVeiculo.setNrChassi(edtVeicNrChassi.getText().toString().toUpperCase());
		// Several fields store the spinner position itself, so reordering those spinner items
		// changes the stored values.
		coletaVeiculo.setChassiRemarcado(spiVeicChassiRemarcado.getSelectedItemPosition());

		coletaVeiculo.setNrMotor(edtVeicNrMotor.getText().toString().trim().toUpperCase());
		coletaVeiculo.setMotivoNaoInformadoMotorID(listaMotivos.get(spiVeicMotorMotivo.getSelectedItemPosition()).getMotivoID());

		// Left unset when blank, whereas Capacidade and NrPortas below fall back to 0.
		if (!edtVeicCilindradas.getText().toString().trim().equals("")) {
			coletaVeiculo.setCilindradas(Integer.parseInt(edtVeicCilindradas.getText().toString()));
		}

		coletaVeiculo.setCRLVTipoPessoaFisica(spiVeicCRLVTipoPessoa.getSelectedItemPosition());
		coletaVeiculo.setCRLVCPF_CNPJ(edtVeicCRLVCpf.getText().toString());


		// Spaces are removed before validation, so "abc 1234" becomes "ABC1234". A plate that
		// fails validaPlacaGlobal is stored as an empty string, not as typed.
		String auxPlaca = edtVeicPlaca.getText().toString().toUpperCase().replace(" ", "");
	
		if(biblio.validaPlacaGlobal(auxPlaca))
			 coletaVeiculo.setPlaca(edtVeicPlaca.getText().toString().toUpperCase().replace(" ", ""));
		else
			 coletaVeiculo.setPlaca("");
	
		
		coletaVeiculo.setCombustivelID(listaCombustivel.get(spiVeicCombustivel.getSelectedItemPosition()).getAtributoId());

		if (edtVeicCodigo.getText().toString().length() > 0) {
			coletaVeiculo.setCodVeiculo(edtVeicCodigo.getText().toString());
		} else {
			coletaVeiculo.setCodVeiculo("");
		}
		
		coletaVeiculo.setFabricante(edtVeicFabricante.getText().toString());
		coletaVeiculo.setModelo(edtVeicModelo.getText().toString());
		coletaVeiculo.setAnoFabricacao(edtVeicAnoFab.getText().toString());
		coletaVeiculo.setAnoModelo(edtVeicAnoMod.getText().toString());

		coletaVeiculo.setPasseioCarga(arrayPasseio.getItem(spiVeicPasseio.getSelectedItemPosition()).toString());

		if (edtVeicCapacidade.getText().toString().length() > 0) {
			coletaVeiculo.setCapacidade(Float.parseFloat(edtVeicCapacidade.getText().toString()));
		} else{
			coletaVeiculo.setCapacidade((float) 0);
		}
		
		if (edtVeicNrPortas.getText().toString().length() > 0) {
			coletaVeiculo.setNrPortas(Integer.parseInt(edtVeicNrPortas.getText().toString()));
		} else{
			coletaVeiculo.setNrPortas(0);
		}
		
		coletaVeiculo.setCorID(arrayCor.getItem(spiVeicCor.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setTipoPinturaID(listaTipoPintura.get(spiVeicTipoPintura.getSelectedItemPosition()).getAtributoId());
		coletaVeiculo.setAlienado(edtVeicAlienado.getText().toString().trim());
		// Only digits and slashes are kept, so "12/05/2020" is stored unchanged while "12-05-2020"
		// becomes "12052020".
		coletaVeiculo.setDataCintoSeguranca(edtVeicDataCinto.getText().toString().replaceAll("[^0-9/]", ""));
		coletaVeiculo.setDataHomologacaoGas(edtVeicDataGas.getText().toString().replaceAll("[^0-9/]", ""));
		coletaVeiculo.setPlacaVermelha(spiVeicPlacaVermelha.getSelectedItemPosition());
		coletaVeiculo.setPlacaVermelhaCategoriaID(listaCategoria.get(spiVeicPlacaVermelhaCat.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setCRLVCidadeExpedicao(edtVeicCRLVCidade.getText().toString());
	
		coletaVeiculo.setCRLVUF(listaEstados.get(spiVeicCRLVUF.getSelectedItemPosition()));

		coletaVeiculo.setCRLVDataEmissao(edtVeicCRLVDataEmissao.getText().toString().replaceAll("[^0-9/]", ""));

		coletaVeiculo.setNrCarroceria(edtVeicNrCarroceria.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCarroceriaID(listaMotivoCarroceria.get(spiVeicCarroceriaMotivo.getSelectedItemPosition()).getMotivoCarroceriaId());
		coletaVeiculo.setNrCambio(edtVeicNrCambio.getText().toString());
		coletaVeiculo.setMotivoNaoInformadoCambioID(listaMotivos.get(spiVeicNrCambioMotivo.getSelectedItemPosition()).getMotivoID());

		coletaVeiculo.setVeiculoTransformado(spiVeicTransformado.getSelectedItemPosition());

		coletaVeiculo.setVeiculoTipoID(listaTipoVeiculo.get(spiVeicTipo.getSelectedItemPosition()).getVeiculoTipoID());

		coletaVeiculo.setTipoCambioID(listaTipoCambio.get(spiVeicTipoCambio.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setKMAte80000(spiVeicKMAte80000.getSelectedItemPosition());
		coletaVeiculo.setRevisoesEmDia(spiVeicRevisoesEmDia.getSelectedItemPosition());
		coletaVeiculo.setAte5Anos(spiVeicAte5Anos.getSelectedItemPosition());

		coletaVeiculo.setChaveRoda(spiVeicChaveRoda.getSelectedItemPosition());
		coletaVeiculo.setEstepe(spiVeicEstepe.getSelectedItemPosition());
		coletaVeiculo.setExtintor(spiVeicExtintor.getSelectedItemPosition());
		coletaVeiculo.setMacaco(spiVeicMacaco.getSelectedItemPosition());
		coletaVeiculo.setTriangulo(spiVeicTriangulo.getSelectedItemPosition());
	
		coletaVeiculo.setObservacao(edtObservacoes.getText().toString());
		coletaVeiculo.setStatusDecodificador(StatusDecodificador);
		coletaVeiculo.setPadraoNrMotor(spiVeicPadraoNrMotor.getSelectedItemPosition());
		coletaVeiculo.setNotaFiscalMotor(spiVeicNotaFiscalMotor.getSelectedItemPosition());
		coletaVeiculo.setCarroceriaModeloId(0);

		coletaVeiculo.setSituacaoVeiculoId(listaSituacoes.get(spiVeicSituacao.getSelectedItemPosition()).getAtributoId());

		coletaVeiculo.setDataCompraVeiculo(etDataCompraVeiculo.getText().toString());
		coletaVeiculo.setTabelaPrecoReferenciaId(spiTabelaPrecoReferenciaId.getSelectedItemPosition());
		
		MoneyMask mm = new MoneyMask(etValorPagoVeiculo);
		String valor = mm.unmask(etValorPagoVeiculo.getText().toString().trim());
		// An empty unmasked value leaves the paid amount unset. Zero or negative amounts are
		// stored as 0.
		if (valor.length() > 0) {
			float f = Float.parseFloat(valor);
			if (f > 0) {
				coletaVeiculo.setValorPagoVeiculo(f);
			} else {
				coletaVeiculo.setValorPagoVeiculo(0);
			}
		}
		
		
		// When the answer is not yes, a visible company field is cleared before it is read below,
		// so it is stored empty. A hidden field keeps and stores whatever text it holds.
		if (rgRealizouVistoriaVeicular.getCheckedRadioButtonId() == R.id.rbSim) {
			coletaVeiculo.setRealizouVistoriaVeicular(1);
		} else {
			coletaVeiculo.setRealizouVistoriaVeicular(0);
			if(etEmpresaVistoriaVeicular.isShown()){
				etEmpresaVistoriaVeicular.setText("");
			}
		}
		coletaVeiculo.setEmpresaVistoriaVeicular(etEmpresaVistoriaVeicular.getText().toString());
		
		try{
			// A failure reading the country is ignored, and the field is left unset.
			if(spiVeicPaisOrigem.getSelectedItem() != null){
				coletaVeiculo.setPaisOrigem(spiVeicPaisOrigem.getSelectedItem().toString());			
			}
		} catch (Exception e) {
		}
		
		
		if(rbCRLVDigitalSim.isChecked()){
			coletaVeiculo.setCRLVDigital(1);
		}else{
			coletaVeiculo.setCRLVDigital(0);
		}
		
		return coletaVeiculo;
	}	

	/**
	 *  Insere os Veiculos da Inspeção
	 */
	protected void InsertVeiculo() {

		ColetaVeiculo transferVeiculo = populaVeiculos();
		
		// Blank mileage is stored as 0.
		if (edtVeicKM.getText().toString().length() > 0) {
			transferVeiculo.setKilometragem(Integer.parseInt(edtVeicKM.getText().toString()));
		}else{
			transferVeiculo.setKilometragem(0);
		}
		
		ColetaVeiculoBusiness business = new ColetaVeiculoBusiness(this);

		// isUpdate chooses between inserting a new row and updating the row whose ColetaId matches
		// this inspection.
		if (!isUpdate) {
			business.Insert(transferVeiculo);
		} else {
			business.Update(transferVeiculo, "ColetaId=" + String.valueOf(ColetaID));
		}
	}

	@Override
	protected void onPause() {
		// The lifecycle call comes first. Saving then runs every time the screen is paused, not
		// only on an explicit save.
		super.onPause();

		try {
			// For product 3, and for products accepted by isPreviaOuFinanceira, the decoder status
			// and changed fields are adjusted first, so validation and saving both see the
			// adjusted values.
			if(Biblio.isPreviaOuFinanceira(ProdutoId) || ProdutoId.intValue() == 3){
				AjustaDecodificador();
				VerificaCamposAlterados();
			}

			InterpretaModulos in = new InterpretaModulos(this, this,
					Seguimento);
			String sql = in.verificaCamposObrigatorios(
					CamposRegras.get("obrigatoriedades"),
					CamposRegras.get("regras"));

			// The required-field check only warns, and the record is saved below whether or not
			// fields are missing. A result of two characters or fewer counts as nothing to report.
			if (sql.length() > 2) {
				toasty.exibir(sql, 1);
			}

			
			InsertVeiculo();
			
			
			// The situation record is written only for product 3 and only after the vehicle. Any
			// exception earlier in this block skips it, since the whole block shares one catch.
			if(ProdutoId.intValue() == 3){
				ColetaVeiculoSituacao coletaVeiculoSituacao = new ColetaVeiculoSituacao();
				coletaVeiculoSituacao = populaVeiculoSituacao();
				new ColetaVeiculoSituacaoBusiness(this).Save(coletaVeiculoSituacao,ColetaID);
			}
			
		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
		
		// Cleared only after InsertVeiculo has copied it into the saved record through
		// populaVeiculos. Moving this reset above the save would store an empty status. Being
		// static, it is shared by every instance of this screen.
		StatusDecodificador = "";
		
	}
	
}
