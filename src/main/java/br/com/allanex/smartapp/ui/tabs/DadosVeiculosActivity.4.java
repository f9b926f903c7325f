package br.com.allanex.smartapp.ui.tabs;

import roboguice.activity.RoboActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaDecodificadorAtacadoBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.business.VeiculosBusiness;
import br.com.allanex.smartapp.entities.ColetaDecodificadorAtacado;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.entities.InformacaoTecnica;
import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.StringUtils;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_veiculo)
public class DadosVeiculosActivity extends RoboActivity {
    /**
     * Every query in this class filters on ColetaID, so it must be set before any of these methods
     * run.
     */
    public int
            ColetaID;

    InformacaoTecnicaClienteBusiness informacaoTecnicaBll;
    ColetaInformacaoTecnicaBusiness coletaBll;
    ArrayList<InformacaoTecnica> listaIt;
    ArrayList<ColetaInformacaoTecnica> listaColetaIt;


    @InjectView(R.id.btnOkIt)
    Button btnOkIt;
    @InjectView(R.id.btnOkITPlaca)
    Button btnOkITPlaca;
    @InjectView(R.id.btnOkITVeicNrMotor)
    Button btnOkITVeicNrMotor;
    @InjectView(R.id.btnOkITCRLVNF)
    Button btnOkITCRLVNF;
    @InjectView(R.id.btnOkVeicNrChassi)
    Button btnOkVeicNrChassi;

    Integer ClienteId;

    @InjectView(R.id.txtVeicInfDecod)
    TextView txtVeicInfDecod;
    private ArrayList<Decodificador> listaDecodificador = new ArrayList<Decodificador>();
    private Toasty toasty;

    @InjectView(R.id.txtVeicNrNF)
    TextView txtVeicNrNF;
    private LinearLayout llVeicNrNF;



    @InjectView(R.id.spiVeicCarroceriaMotivo)
    Spinner spiVeicCarroceriaMotivo;
    @InjectView(R.id.spiVeicMotorMotivo)
    Spinner spiVeicMotorMotivo;
    @InjectView(R.id.spiVeicCambioMotivo)
    Spinner spiVeicNrCambioMotivo;

    private String DtEntrega;
    private int DayOfEntrega;
    private int MonthOfEntrega;
    private int YearOfEntrega;
    ArrayList<Veiculos> listaVeiculos;
    boolean TransmitidaSucesso;



    @InjectView(R.id.edtVeicNrCarroceria)
    EditText edtVeicNrCarroceria;

    @InjectView(R.id.edtVeicNrCambio)
    EditText edtVeicNrCambio;

    @InjectView(R.id.edtVeicDataCinto)
    EditText edtVeicDataCinto;
    @InjectView(R.id.edtVeicDataGas)
    EditText edtVeicDataGas;
    @InjectView(R.id.edtVeicNrMotor)
    EditText edtVeicNrMotor;
    @InjectView(R.id.edtVeicCRLVNF)
    EditText edtVeicCRLVNF;
    @InjectView(R.id.edtVeicNrNF)
    EditText edtVeicNrNF;
    @InjectView(R.id.edtVeicCRLVDataEmissao)
    EditText edtVeicCRLVDataEmissao;

    /**
     * Builds the vehicle lookup from this coleta's decoder results and shows the matching vehicles
     * or a not-found message.
     */
    protected void PosicionaVeiculoComDecod(boolean PesquisaVeicComDecod){
        ColetaDecodificadorAtacadoBusiness coletaDecod_Bll = new ColetaDecodificadorAtacadoBusiness(this);
        ArrayList<ColetaDecodificadorAtacado> listaColetaDecod = new ArrayList<ColetaDecodificadorAtacado>();
        listaColetaDecod = (ArrayList) coletaDecod_Bll.GetList("ColetaId=" + ColetaID+ " and Rotulo='Veículo'", "");

        int Portas=0;
        String DescricaoVeic = "";
        String DescricaoFabr = "";
        String Combustivel = "";
        // Without any 'Veículo' decoder row nothing is looked up, and the user is told to decode
        // the chassis first.
        if (listaColetaDecod.size()>0){
            ColetaDecodificadorAtacado coletaDecod = new ColetaDecodificadorAtacado();
            coletaDecod = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Fabricante'");
            for (ColetaDecodificadorAtacado item: listaColetaDecod) {
                // The VIN-corrected description is preferred and the supplied one is the fallback.
                // A row where both are "Inexistente" adds nothing. Rows "A" and "B" give "A;B;",
                // trailing separator included.
                if (!StringUtils.comparaString(item.getDescricaoCorretaVin(), "Inexistente")){
                    DescricaoVeic += item.getDescricaoCorretaVin() + ";";
                }
                else if (!StringUtils.comparaString(item.getDescricaoFornecida(), "Inexistente")){
                    DescricaoVeic += item.getDescricaoFornecida() + ";";
                }
            }

            String[] spl = DescricaoVeic.split(" ");

            ColetaDecodificadorAtacado coletaDecodAnoModel = new ColetaDecodificadorAtacado();
            coletaDecodAnoModel = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Ano Fabr/Mod a partir de 99'");
            // Year and doors fall back to 0 when the row is missing or reads "Inexistente". Any
            // other value must be plain integer text, or parseInt throws.
            int AnoFabrica = coletaDecodAnoModel != null && !StringUtils.comparaString(coletaDecodAnoModel.getDescricaoCorretaVin(), "Inexistente")?Integer.parseInt(coletaDecodAnoModel.getDescricaoCorretaVin()):0;

            ColetaDecodificadorAtacado coletaDecodPortas = new ColetaDecodificadorAtacado();
            coletaDecodPortas = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Portas'");
            Portas = coletaDecodPortas!=null && !StringUtils.comparaString(coletaDecodPortas.getDescricaoCorretaVin(), "Inexistente")?Integer.parseInt(coletaDecodPortas.getDescricaoCorretaVin()):0;

            ColetaDecodificadorAtacado coletaDecodCombustivel = new ColetaDecodificadorAtacado();
            coletaDecodCombustivel = (ColetaDecodificadorAtacado) coletaDecod_Bll.GetById("ColetaId=" + ColetaID + " and Rotulo='Combustível'");
            // Fuel falls back to "" only when the row is missing. An "Inexistente" value is passed
            // on as it is.
            Combustivel = coletaDecodCombustivel!=null?coletaDecodCombustivel.getDescricaoCorretaVin():"";
            DescricaoFabr = coletaDecod.getDescricaoCorretaVin();

            VeiculosBusiness veiculoBll = new VeiculosBusiness(this, "tblVeiculo.db","TBLVEICULO");
            listaVeiculos = (ArrayList) veiculoBll.GetListViaDecodificador("MODELO ASC",DescricaoVeic, DescricaoFabr, AnoFabrica,Portas,Combustivel);

            // The selection dialog opens only when there is at least one match. The not-found text
            // is shown only for zero matches and is hidden otherwise.
            if (listaVeiculos.size()>0) {
                exibirDialogoListaVeiculos(listaVeiculos);
            }

            if (listaVeiculos.size()==0){
                txtVeicInfDecod.setVisibility(View.VISIBLE);
                txtVeicInfDecod.setText("Veiculo não encontrado conforme o resulado do decodificador");
            }else {
                txtVeicInfDecod.setVisibility(View.GONE);
            }

        }else {
            toasty.exibir("A decodificação do chassi deve ser realizada para realizar a validação.", Toast.LENGTH_LONG);
        }
        listaDecodificador.clear();

    }

    /**
     * Colors each section button by comparing counts. Green means the client's technical-info
     * count for the group equals the count collected for this ColetaID. Only counts are compared,
     * not which items, and zero configured with zero collected also shows green.
     */
    protected void verificaITs(){
        listaIt = new ArrayList<InformacaoTecnica>();
        listaColetaIt = new ArrayList<ColetaInformacaoTecnica>();
        informacaoTecnicaBll = new InformacaoTecnicaClienteBusiness(this);
        coletaBll = new ColetaInformacaoTecnicaBusiness(this);
        // Group 4 drives btnOkITPlaca, 2 drives btnOkVeicNrChassi, 1 drives btnOkITVeicNrMotor, 7
        // drives btnOkITCRLVNF and 3 drives btnOkIt.
        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{4});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=4", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITPlaca.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITPlaca.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{2});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=2", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkVeicNrChassi.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkVeicNrChassi.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{1});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=1", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITVeicNrMotor.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITVeicNrMotor.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{7});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=7", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkITCRLVNF.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkITCRLVNF.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }

        listaIt = (ArrayList) informacaoTecnicaBll.GetInformacoesTecnicas(ClienteId, new int[]{3});
        // Coletas IT base para ser verificada a existência
        listaColetaIt = (ArrayList) coletaBll.GetList("ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=3", "");
        if (listaIt.size() == listaColetaIt.size()){
            btnOkIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItOk)));
        }else{
            btnOkIt.setBackgroundColor(Color.parseColor(getResources().getString(R.string.cor_BotaoItNotOk)));
        }
    }

    /**
     * Enables or locks the "motivo" spinners and the NF fields from the field named in campo.
     * Unknown names change nothing.
     */
    protected void regraCamposMotivos(String campo){

        // Once the coleta has been transmitted successfully, none of these rules run and the
        // widgets keep their state.
        if (!TransmitidaSucesso) {
            if (StringUtils.comparaString("edtVeicNrMotor", campo)) {
                if (edtVeicNrMotor.getText().toString().length() > 0) {
                    // A filled number needs no reason, so the spinner goes back to its first entry
                    // and is locked. Emptying the field unlocks it.
                    spiVeicMotorMotivo.setSelection(0, true);
                    spiVeicMotorMotivo.setEnabled(false);
                } else {
                    spiVeicMotorMotivo.setEnabled(true);
                    ColetaVeiculoBusiness CollBll = new ColetaVeiculoBusiness(this);
                    ColetaVeiculo coleta = (ColetaVeiculo) CollBll.GetById("ColetaId='" + ColetaID + "'");
                    if (coleta != null) {
                        VeiculosBusiness veiculoBll = new VeiculosBusiness(this, "tblVeiculo.db", "TBLVEICULO");
                        Veiculos veiculos = (Veiculos) veiculoBll.GetById("VeiculoId=" + coleta.getCodVeiculo());
                        if (veiculos != null) {
                            // When the vehicle is marked with an obstructed engine number (1), the
                            // spinner is locked again even though the number is empty.
                            if (veiculos.getNrMotorObstruido().intValue() == 1) {
                                spiVeicMotorMotivo.setEnabled(false);
                            } else {
                                spiVeicMotorMotivo.setEnabled(true);
                            }
                        }
                    }
                }
            } else if (StringUtils.comparaString("edtVeicNrCambio", campo)) {
                if (edtVeicNrCambio.getText().toString().length() > 0) {
                    spiVeicNrCambioMotivo.setSelection(0, true);
                    spiVeicNrCambioMotivo.setEnabled(false);
                } else {
                    spiVeicNrCambioMotivo.setEnabled(true);
                }
            } else if (StringUtils.comparaString("edtVeicNrCarroceria", campo)) {
                if (edtVeicNrCarroceria.getText().toString().length() > 0) {
                    spiVeicCarroceriaMotivo.setSelection(0, true);
                    spiVeicCarroceriaMotivo.setEnabled(false);
                } else {
                    spiVeicCarroceriaMotivo.setEnabled(true);
                }
            } else if (StringUtils.comparaString("edtVeicCRLVNF", campo)) {
                if (edtVeicCRLVNF.getText().toString().length() > 0) {
                    llVeicNrNF.setVisibility(View.INVISIBLE);
                    txtVeicNrNF.setVisibility(View.INVISIBLE);
                    edtVeicNrNF.setVisibility(View.INVISIBLE);
                } else if (!txtVeicNrNF.getText().equals(getString(R.string.infDadosDoVeiculo1))) {
                    llVeicNrNF.setVisibility(View.VISIBLE);
                    txtVeicNrNF.setVisibility(View.VISIBLE);
                    edtVeicNrNF.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        DialogoUtils dialogoUtils = new DialogoUtils(this);
        dialogoUtils.showDialogToLeaveInspection();
    }

    /**
     * edtData names the target field. Only "edtVeicDataCinto" and "edtVeicDataGas" are matched,
     * and any other name targets edtVeicCRLVDataEmissao.
     */
    public void getDataSolicitacoes(final String edtData) {
        Context context = this;
        final View view = LayoutInflater.from(context).inflate(
                R.layout.date_picker, null);
        final DatePicker dtPicker = (DatePicker) view.findViewById(R.id.dtData);

        try {
            String dt = "";
            if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                dt = edtVeicDataCinto.getText().toString();
            }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                dt = edtVeicDataGas.getText().toString();
            }else {
                dt = edtVeicCRLVDataEmissao.getText().toString();
            }
            // Expects the field text as day/month/year, e.g. "7/11/yyyy" gives dia 7, mes 10 and
            // ano yyyy. An empty or malformed field throws, and the empty catch leaves the picker
            // on its default date.
            int dia = Integer.parseInt(dt.toString().split("/")[0]);
            // DatePicker months are zero-based, so the month typed in the field is reduced by one.
            int mes = (Integer.parseInt(dt.toString().split("/")[1]) - 1);
            int ano = Integer.parseInt(dt.toString().split("/")[2]);
            dtPicker.updateDate(ano, mes, dia);
        } catch (Exception e) {
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.infSolicAgendadas11));
        builder.setView(view);

        builder.setPositiveButton(
                getResources().getString(R.string.textoConcluido),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String mes;
                        // Only the month is zero-padded. Day 7 with picker month index 2 is
                        // written as "7/03/" plus the year, so the day can have one or two digits.
                        if (dtPicker.getMonth() + 1 < 10) {
                            mes = "0"+ String.valueOf(dtPicker.getMonth() + 1);
                        } else {
                            mes = String.valueOf(dtPicker.getMonth() + 1);
                        }
                        DtEntrega = String.valueOf(dtPicker.getDayOfMonth())
                                + "/" + mes
                                + "/" + String.valueOf(dtPicker.getYear());
                        DayOfEntrega = dtPicker.getDayOfMonth();
                        // Stored zero-based as the picker returns it, unlike the month in
                        // DtEntrega.
                        MonthOfEntrega = dtPicker.getMonth();
                        YearOfEntrega = dtPicker.getYear();
                        if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                            edtVeicDataCinto.setText(DtEntrega);
                        }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                            edtVeicDataGas.setText(DtEntrega);
                        }else {
                            edtVeicCRLVDataEmissao.setText(DtEntrega);
                        }
                    }
                });

        // Clears the same target field that the positive button would fill.
        builder.setNegativeButton(
                "Limpar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (StringUtils.comparaString("edtVeicDataCinto", edtData)) {
                            edtVeicDataCinto.setText("");
                        }else if (StringUtils.comparaString("edtVeicDataGas", edtData)) {
                            edtVeicDataGas.setText("");
                        }else {
                            edtVeicCRLVDataEmissao.setText("");
                        }
                    }
                });

        builder.show();
    }

}
