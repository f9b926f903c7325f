package br.com.allanex.smartapp.ui.tabs;
import roboguice.activity.RoboActivity;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoSituacaoBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVeiculoSituacao;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {

    /**
     * Request number used to look up the MarcacaoVP when no vehicle data is saved yet.
     */
    String NrSolicitacao;
    /**
     * Product of the collection: 3 loads the GVU situation spinners and 4 enables the MarcacaoVP
     * prefill.
     */
    Integer ProdutoId;
    /**
     * Maps the stored PasseioCarga text to its spinner position.
     */
    ArrayAdapter<String> arrayPasseio;
    /**
     * Static and public, shared by every instance and overwritten on each record load.
     */
    public static String StatusDecodificador = "";
    @InjectView(R.id.edtVeicKM) EditText edtVeicKM;
    /**
     * Key for the ColetaVeiculo and ColetaVeiculoSituacao lookups.
     */
    public int ColetaID;

    @InjectView(R.id.edtVeicRenavam) EditText edtVeicRenavam;
    @InjectView(R.id.edtVeicCRLVNF) EditText edtVeicCRLVNF;
    @InjectView(R.id.edtVeicCRLVNome) EditText edtVeicCRLVNome;



    /**
     * Fills the form from the saved ColetaVeiculo for ColetaID. With no saved record it prefills
     * from the MarcacaoVP for NrSolicitacao (only when ProdutoId is 4) and returns early. Any
     * exception stops filling at that point: fields already set keep their values and the error is
     * only logged.
     */
    private void preencheDadosVeiculo(){

        try {
            ColetaVeiculo coletaVeiculo =  new ColetaVeiculo();
            coletaVeiculo = (ColetaVeiculo) new ColetaVeiculoBusiness(this).GetById("ColetaId='"  + ColetaID   +  "'" );
            if(coletaVeiculo == null){

                MarcacaoVP marcacaoVP = (MarcacaoVP) new MarcacaoVPBusiness(this).GetById("NrSolicitacao='"  +  NrSolicitacao  + "'");
                if(marcacaoVP != null){
                    // ProdutoId is unboxed here, so it must be set before this runs; a null ends
                    // the method in the outer catch. Empty scheduled values leave their field
                    // untouched.
                    if( ProdutoId == 4) {
                        if(marcacaoVP.getChassi().length() > 0)
                            edtVeicNrChassi.setText(marcacaoVP.getChassi());
                        if(marcacaoVP.getAnoModelo().length() > 0)
                            edtVeicAnoMod.setText(marcacaoVP.getAnoModelo());
                        if(marcacaoVP.getAnoFabricacao().length() > 0)
                            edtVeicAnoFab.setText(marcacaoVP.getAnoFabricacao());
                        if(marcacaoVP.getDsVeiculo().length() > 0)
                            edtVeicModelo.setText(marcacaoVP.getDsVeiculo());
                        if(marcacaoVP.getPlaca().length() > 0)
                            edtVeicPlaca.setText(marcacaoVP.getPlaca());

                    }
                }


                // The no-record path passes true as the first argument; after a record is loaded
                // the call passes false.
                preencheObjetosLaudoFast(true, false);


                // A new collection starts with CRLV digital set to "no" and the CRLV number
                // editable. A failure here is ignored, so the early return below still happens.
                try
                {
                    rgCRLVDigital.check(R.id.rbCRLVDigitalNao);
                    edtVeicCRLVNF.setEnabled(true);
                }
                catch (Exception ex)
                {


                }



                // Returning here skips all record-based filling and leaves isUpdate untouched.
                return;
            }

            /***Somente preenche os dados da situação do Veículo, se o produto for GVU ***/
            if(ProdutoId == 3) {
                ColetaVeiculoSituacao coletaVeiculoSituacao = new ColetaVeiculoSituacao();
                coletaVeiculoSituacao = (ColetaVeiculoSituacao) new ColetaVeiculoSituacaoBusiness(this).GetById("ColetaId=" + ColetaID);
                // Each loop below selects the spinner row whose AtributoId, compared as text,
                // equals the stored id. There is no break, so the last matching row wins, and with
                // no match the selection stays as it was. The same pattern recurs for the later
                // spinners.
                if(coletaVeiculoSituacao != null) {
                    //ETA - Motor
                    for (int i = 0; i < listaEtiquetaMotor.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaMotor.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAMotorId()))) {
                            spiGVUEtiquetaMotor.setSelection(i, true);
                        }
                    }
                    //ETA - Assoalho
                    for (int i = 0; i < listaEtiquetaAssoalho.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaAssoalho.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAAssoalhoId()))) {
                            spiGVUEtiquetaAssoalho.setSelection(i, true);
                        }
                    }
                    //ETA - Coluna
                    for (int i = 0; i < listaEtiquetaColuna.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaEtiquetaColuna.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getEtiquetaETAColunaId()))) {
                            spiGVUEtiquetaColuna.setSelection(i, true);
                        }
                    }
                    //Gravacao de numero brisca
                    for (int i = 0; i < listaGravacaoParaBrisca.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoParaBrisca.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoParaBriscaId()))) {
                            spiGVUGravacaoParaBrisca.setSelection(i, true);
                        }
                    }
                    //Gravacao dos vidros laterais
                    for (int i = 0; i < listaGravacaoVidrosLaterais.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoVidrosLaterais.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoVidrosLateraisId()))) {
                            spiGVUGravacaoVidrosLaterais.setSelection(i, true);
                        }
                    }
                    //Gravacao do vigia traseiro
                    for (int i = 0; i < listaGravacaoVigiaTraseiro.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaGravacaoVigiaTraseiro.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getGravacaoVigiaTraseiroId()))) {
                            spiGVUGravacaoVigiaTraseiro.setSelection(i, true);
                        }
                    }
                    //Situacao do NrChassi
                    for (int i = 0; i < listaSituacaoNrChassi.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaSituacaoNrChassi.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getSituacaoNrChassiId()))) {
                            spiGVUSituacaoNrChassi.setSelection(i, true);
                        }
                    }
                    //Situacao do NrMotor
                    for (int i = 0; i < listaSituacaoNrMotor.size(); i++) {
                        if (StringUtils.comparaString(String.valueOf(listaSituacaoNrMotor.get(i).getAtributoId()), String.valueOf(coletaVeiculoSituacao.getSituacaoNrMotorId()))) {
                            spiGVUSituacaoNrMotor.setSelection(i, true);
                        }
                    }

                }
            }

            // "0" is the stored placeholder for "no invoice number" and is shown as an empty
            // field.
            if(StringUtils.comparaString(coletaVeiculo.getNotaFiscal(),"0"))
                edtVeicNrNF.setText("");
            else
                edtVeicNrNF.setText(coletaVeiculo.getNotaFiscal().toUpperCase());

            if(StringUtils.comparaString(coletaVeiculo.getCRLVNumero(),"0"))
                edtVeicCRLVNF.setText("");
            else
                edtVeicCRLVNF.setText(coletaVeiculo.getCRLVNumero().toUpperCase());


            edtVeicRenavam.setText(coletaVeiculo.getRenavamNumero().toUpperCase());
            edtVeicCRLVNome.setText(coletaVeiculo.getCRLVNome());


            edtVeicNrChassi.setText(coletaVeiculo.getNrChassi().toUpperCase());
            // Marks that a chassis number was already saved for this collection.
            if(coletaVeiculo.getNrChassi().length() > 0)
                changeChassi = true;

            // The stored value is used directly as the spinner position. Zero leaves the default
            // row; the checklist spinners further down follow the same rule.
            if(coletaVeiculo.getChassiRemarcado() > 0)
                spiVeicChassiRemarcado.setSelection(coletaVeiculo.getChassiRemarcado());

            edtVeicNrMotor.setText(coletaVeiculo.getNrMotor().toUpperCase());
            // listaMotivos feeds both the motor and the gearbox motive spinners.
            for(int i=0;i<listaMotivos.size();i++) {
                if (StringUtils.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()), String.valueOf(coletaVeiculo.getMotivoNaoInformadoMotorID()))) {
                    spiVeicMotorMotivo.setSelection(i, true);
                }
            }


            edtVeicCilindradas.setText(String.valueOf(coletaVeiculo.getCilindradas()));


            // No zero check here: the stored value is the position itself and must be within the
            // adapter's range.
            spiVeicCRLVTipoPessoa.setSelection(coletaVeiculo.getCRLVTipoPessoaFisica());

            edtVeicCRLVCpf.setText(coletaVeiculo.getCRLVCPF_CNPJ());
            edtVeicPlaca.setText(coletaVeiculo.getPlaca().toUpperCase());

            for(int i=0;i<listaCombustivel.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCombustivel.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getCombustivelID()))){
                    spiVeicCombustivel.setSelection(i,true);
                }
            }

            edtVeicCodigo.setText(String.valueOf(coletaVeiculo.getCodVeiculo()));

            // Kept in its own try so a failure here does not stop the remaining fields from
            // loading.
            try {
                edtVeicFabricante.setText(coletaVeiculo.getFabricante());
            } catch (Exception e) {
            }

            edtVeicModelo.setText(coletaVeiculo.getModelo());
            edtVeicAnoFab.setText(coletaVeiculo.getAnoFabricacao());
            edtVeicAnoMod.setText(coletaVeiculo.getAnoModelo());
            // ArrayAdapter.getPosition returns -1 when the stored text is not one of the adapter's
            // items.
            spiVeicPasseio.setSelection(arrayPasseio.getPosition(coletaVeiculo.getPasseioCarga()), true);
            edtObservacoes.setText(coletaVeiculo.getObservacao());

            // These s* fields keep the loaded values in upper case, with "0" standing for empty,
            // the same placeholder the field defaults use.
            if(coletaVeiculo.getRenavamNumero().length() == 0){
                sRenavam = "0";
            }
            else{
                sRenavam = coletaVeiculo.getRenavamNumero().toUpperCase();
            }

            if(coletaVeiculo.getNrChassi().length() == 0){
                sChassi = "0";
            }
            else{
                sChassi = coletaVeiculo.getNrChassi().toUpperCase();
            }

            if(coletaVeiculo.getNrMotor().length() == 0){
                sNrMotor = "0";
            }
            else{
                sNrMotor = coletaVeiculo.getNrMotor().toUpperCase();
            }


            if(coletaVeiculo.getPlaca().length() == 0){
                sPlaca = "0";
            }
            else{
                sPlaca = coletaVeiculo.getPlaca().toUpperCase();
            }

            // Zero shows as an empty field. Otherwise a whole value such as 1500.0 is shown as
            // "1500".
            if(coletaVeiculo.getCapacidade() == 0)
                edtVeicCapacidade.setText("");
            else
                edtVeicCapacidade.setText(String.valueOf(coletaVeiculo.getCapacidade()).replace(".0",""));

            if(coletaVeiculo.getNrPortas() == 0)
                edtVeicNrPortas.setText("");
            else
                edtVeicNrPortas.setText(String.valueOf(coletaVeiculo.getNrPortas()));

            // This is static, so it holds the value from the most recently loaded record across
            // every instance of this activity.
            StatusDecodificador = coletaVeiculo.getStatusDecodificador();


            ///Cor
            for(int i=0;i<listaCor.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCor.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getCorID()))){
                    spiVeicCor.setSelection(i,true);
                }
            }

            ///TipoPintura
            for(int i=0;i<listaTipoPintura.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoPintura.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getTipoPinturaID()))){
                    spiVeicTipoPintura.setSelection(i,true);
                }
            }


            edtVeicAlienado.setText(coletaVeiculo.getAlienado());
            edtVeicDataCinto.setText(coletaVeiculo.getDataCintoSeguranca());
            edtVeicDataGas.setText(coletaVeiculo.getDataHomologacaoGas());
            spiVeicPlacaVermelha.setSelection(coletaVeiculo.getPlacaVermelha(),true);

            for(int i=0;i<listaCategoria.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaCategoria.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getPlacaVermelhaCategoriaID()))){
                    spiVeicPlacaVermelhaCat.setSelection(i,true);
                }
            }

            edtVeicCRLVCidade.setText(coletaVeiculo.getCRLVCidadeExpedicao());
            for(int i=0;i<listaEstados.size();i++){
                // States are matched by their string form against the stored CRLV UF.
                if(StringUtils.comparaString(String.valueOf(listaEstados.get(i).toString()),String.valueOf(coletaVeiculo.getCRLVUF()))){
                    spiVeicCRLVUF.setSelection(i,true);
                }
            }
            edtVeicCRLVDataEmissao.setText(coletaVeiculo.getCRLVDataEmissao());
            edtVeicNrCarroceria.setText(coletaVeiculo.getNrCarroceria());

            for(int i=0;i<listaMotivoCarroceria.size();i++)
            {
                if(StringUtils.comparaString(String.valueOf(listaMotivoCarroceria.get(i).getMotivoCarroceriaId()),String.valueOf(coletaVeiculo.getMotivoNaoInformadoCarroceriaID())))
                {
                    spiVeicCarroceriaMotivo.setSelection(i,true);
                }
            }


            edtVeicNrCambio.setText(coletaVeiculo.getNrCambio());

            for(int i=0;i<listaMotivos.size();i++)
            {
                if(StringUtils.comparaString(String.valueOf(listaMotivos.get(i).getMotivoID()),String.valueOf(coletaVeiculo.getMotivoNaoInformadoCambioID())))
                {
                    spiVeicNrCambioMotivo.setSelection(i,true);
                }
            }


            for(int i=0;i<listaTipoCambio.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoCambio.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getTipoCambioID()))){
                    spiVeicTipoCambio.setSelection(i,true);
                }
            }


            // The stored value is used directly as the position, including zero.
            spiVeicTransformado.setSelection(coletaVeiculo.getVeiculoTransformado(),true);

            //Tipo
            for(int i=0;i<listaTipoVeiculo.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaTipoVeiculo.get(i).getVeiculoTipoID()),String.valueOf(coletaVeiculo.getVeiculoTipoID()))){
                    spiVeicTipo.setSelection(i,true);
                }
            }

            //SituacaoVeiculo
            for(int i=0;i<listaSituacoes.size();i++){
                if(StringUtils.comparaString(String.valueOf(listaSituacoes.get(i).getAtributoId()),String.valueOf(coletaVeiculo.getSituacaoVeiculoId()))){
                    spiVeicSituacao.setSelection(i,true);
                }
            }


            //// KM
            if(coletaVeiculo.getKilometragem() == 0)
                edtVeicKM.setText("");
            else
                edtVeicKM.setText(String.valueOf(coletaVeiculo.getKilometragem()));


            //// KMa80000
            if (coletaVeiculo.getKMAte80000() > 0)
                spiVeicKMAte80000.setSelection(coletaVeiculo.getKMAte80000());


            //// revisoesDia
            if (coletaVeiculo.getRevisoesEmDia() > 0)
                spiVeicRevisoesEmDia.setSelection(coletaVeiculo.getRevisoesEmDia());


            //// Ate5Anos
            if (coletaVeiculo.getAte5Anos() > 0)
                spiVeicAte5Anos.setSelection(coletaVeiculo.getAte5Anos());

            //// ChaveRoda
            if (coletaVeiculo.getChaveRoda() > 0)
                spiVeicChaveRoda.setSelection(coletaVeiculo.getChaveRoda());

            //// Estepe
            if (coletaVeiculo.getEstepe() > 0)
                spiVeicEstepe.setSelection(coletaVeiculo.getEstepe());

            //// Extintor
            if (coletaVeiculo.getExtintor() > 0)
                spiVeicExtintor.setSelection(coletaVeiculo.getExtintor());

            //// Macaco
            if (coletaVeiculo.getMacaco() > 0)
                spiVeicMacaco.setSelection(coletaVeiculo.getMacaco());

            //// Triangulo
            if (coletaVeiculo.getTriangulo() > 0)
                spiVeicTriangulo.setSelection(coletaVeiculo.getTriangulo());

            //// PadraoNrMotor
            if (coletaVeiculo.getPadraoNrMotor() > 0)
                spiVeicPadraoNrMotor.setSelection(coletaVeiculo.getPadraoNrMotor());

            //// NotaFiscalMotor
            if (coletaVeiculo.getNotaFiscalMotor() > 0)
                spiVeicNotaFiscalMotor.setSelection(coletaVeiculo.getNotaFiscalMotor());

            // Set only after every field above has filled without an exception; it marks the form
            // as editing an existing record.
            isUpdate = true;
            //Carrega os dados do itens do laudo conforme o produto selecionado


            preencheObjetosLaudoFast(false, false);


            // Reads the vehicle catalog from its own database file, keyed by the vehicle code
            // shown in edtVeicCodigo. With no catalog entry, the motive spinner keeps its current
            // enabled state.
            Veiculos veiculos = (Veiculos) new VeiculosBusiness(this,"tblVeiculo.db","TBLVEICULO").GetById("VeiculoId=" + coletaVeiculo.getCodVeiculo());
            //Se o numero do motor do veiculo estiver obstruido, desabilita o motivo nao informado
            if(veiculos != null){
                // An obstructed motor number disables the "motive not informed" spinner; any other
                // value enables it.
                if(veiculos.getNrMotorObstruido().intValue() == 1)
                    spiVeicMotorMotivo.setEnabled(false);
                else
                    spiVeicMotorMotivo.setEnabled(true);
            }


            etDataCompraVeiculo.setText(coletaVeiculo.getDataCompraVeiculo());
            // Two decimals in the default locale: 1234.5 becomes "1234.50", or "1234,50" where the
            // comma is the decimal separator.
            String s = String.valueOf(String.format("%.2f",Float.valueOf(coletaVeiculo.getValorPagoVeiculo()) ));
            etValorPagoVeiculo.setText(s);
            etEmpresaVistoriaVeicular.setText(coletaVeiculo.getEmpresaVistoriaVeicular());
            // Only 1 means "yes"; every other value checks "no".
            if(coletaVeiculo.getRealizouVistoriaVeicular() == 1){
                rgRealizouVistoriaVeicular.check(R.id.rbSim);
            }else{
                rgRealizouVistoriaVeicular.check(R.id.rbNao);
            }


            // The stored reference-table id is used directly as the spinner position.
            spiTabelaPrecoReferenciaId.setSelection(coletaVeiculo.getTabelaPrecoReferenciaId());
            // List.indexOf returns -1 when the stored country is not in listaPaisOrigem.
            spiVeicPaisOrigem.setSelection(listaPaisOrigem.indexOf(coletaVeiculo.getPaisOrigem()));

            if(coletaVeiculo.getCRLVDigital() == 1){
                rgCRLVDigital.check(R.id.rbCRLVDigitalSim);
                edtVeicCRLVNF.setEnabled(false);
                edtVeicCRLVNF.setText("");
            }

            else
            {
                rgCRLVDigital.check(R.id.rbCRLVDigitalNao);
                edtVeicCRLVNF.setEnabled(true);
            }

        }
        catch(Exception e) {
            Log.d("Error: ",e.getMessage());
        }
    }
    private RadioGroup rgCRLVDigital;
    private List<String> listaPaisOrigem;
    /**
     * "0" is the placeholder for "no plate"; it is replaced when a saved record has one.
     */
    private String sPlaca = "0";


    @InjectView(R.id.edtVeicCodigo) EditText edtVeicCodigo;
    @InjectView(R.id.edtVeicFabricante) EditText edtVeicFabricante;
    @InjectView(R.id.edtVeicModelo) EditText edtVeicModelo;
    @InjectView(R.id.edtVeicAnoFab) EditText edtVeicAnoFab;
    @InjectView(R.id.edtVeicAnoMod) EditText edtVeicAnoMod;
    @InjectView(R.id.edtVeicPlaca) EditText edtVeicPlaca;

    @InjectView(R.id.edtVeicCilindradas) EditText edtVeicCilindradas;


    @InjectView(R.id.edtVeicCRLVCpf) EditText edtVeicCRLVCpf;

    @InjectView(R.id.spiVeicChaveRoda) Spinner spiVeicChaveRoda;

    @InjectView(R.id.spiVeicChassiRemarcado) Spinner spiVeicChassiRemarcado;

    @InjectView(R.id.spiVeicCRLVTipoPessoa) Spinner spiVeicCRLVTipoPessoa;
    @InjectView(R.id.spiVeicCarroceriaMotivo) Spinner spiVeicCarroceriaMotivo;


    @InjectView(R.id.edtVeicAlienado) EditText edtVeicAlienado;

    @InjectView(R.id.edtVeicDataCinto) EditText edtVeicDataCinto;
    @InjectView(R.id.edtVeicDataGas) EditText edtVeicDataGas;
    @InjectView(R.id.edtVeicNrMotor) EditText edtVeicNrMotor;


    @InjectView(R.id.edtVeicCRLVCidade) EditText edtVeicCRLVCidade;
    @InjectView(R.id.edtVeicCRLVDataEmissao) EditText edtVeicCRLVDataEmissao;


    @InjectView(R.id.edtVeicNrCarroceria) EditText edtVeicNrCarroceria;

    @InjectView(R.id.edtVeicNrCambio) EditText edtVeicNrCambio;

    @InjectView(R.id.edtVeicNrChassi) EditText edtVeicNrChassi;
    @InjectView(R.id.edtVeicCapacidade) EditText edtVeicCapacidade;
    @InjectView(R.id.edtVeicNrPortas) EditText edtVeicNrPortas;


    @InjectView(R.id.spiVeicAte5Anos) Spinner spiVeicAte5Anos;

    @InjectView(R.id.edtVeicNrNF) EditText edtVeicNrNF;
    @InjectView(R.id.edtObservacoes) EditText edtObservacoes;

    @InjectView(R.id.spiVeicCRLVUF) Spinner spiVeicCRLVUF;

    /////Valor, Data Compra, Empresa Vistoria Veicular, Realizou pesquisa STNC
    @InjectView(R.id.etDtCompraVeiculo) EditText etDataCompraVeiculo;
    @InjectView(R.id.etValorPago) EditText etValorPagoVeiculo;
    @InjectView(R.id.etQualEmpresa) EditText etEmpresaVistoriaVeicular;
    /**
     * Checked with rbSim or rbNao from RealizouVistoriaVeicular.
     */
    @InjectView(R.id.rgRealizouPesquisa) RadioGroup rgRealizouVistoriaVeicular;


    /**
     * Bound to the view spiConsultouOnde; its position equals the stored TabelaPrecoReferenciaId.
     */
    @InjectView(R.id.spiConsultouOnde) Spinner spiTabelaPrecoReferenciaId;

    /**
     * These GVU spinners are only filled from saved data when ProdutoId is 3.
     */
    @InjectView(R.id.spiGVUEtiquetaMotor) Spinner spiGVUEtiquetaMotor;
    @InjectView(R.id.spiGVUEtiquetaAssoalho) Spinner spiGVUEtiquetaAssoalho;
    @InjectView(R.id.spiGVUEtiquetaColuna) Spinner spiGVUEtiquetaColuna;
    @InjectView(R.id.spiGVUGravacaoParaBrisca) Spinner spiGVUGravacaoParaBrisca;
    @InjectView(R.id.spiGVUGravacaoVidrosLaterais) Spinner spiGVUGravacaoVidrosLaterais;
    @InjectView(R.id.spiGVUGravacaoVigiaTraseiro) Spinner spiGVUGravacaoVigiaTraseiro;
    @InjectView(R.id.spiGVUSituacaoNrChassi) Spinner spiGVUSituacaoNrChassi;
    @InjectView(R.id.spiGVUSituacaoNrMotor) Spinner spiGVUSituacaoNrMotor;

}
