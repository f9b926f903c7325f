/*
 * Checks, for one collection and client, whether every technical-information item the client
 * requires in a module has a matching collected record, one numeric group at a time. Each check
 * loads the client's items for a group id and the collection's records filtered by the same group
 * id, and passes only when the two counts are equal. The constructor's Marcar flag picks the mode
 * for every method: when true, the matching screen buttons get the OK or not-OK colour from
 * resources and no messages are collected; when false, no view is touched and one message is added
 * per failing group. The vehicle check first reads which fields the client's product has in the
 * vehicle-data module, while the accessory and damage checks only need the module to have any row.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.ui.R;

import java.util.ArrayList;
import java.util.List;

public class VerificaInformacoesTecnicas {

    /**
     * Source of the buttons; it is read only when verificaEMarca is true, so it may be null in
     * message mode.
     */
    private Activity act;
    private Context context;
    private Integer ClienteId;
    private Integer ProdutoId;
    private Integer ColetaID;
    /**
     * Set once at construction; it decides between colouring buttons and returning error messages
     * in every check.
     */
    private boolean verificaEMarca;

    /**
     * ClienteId and ProdutoId select the module rows, ColetaID filters the collected records, and
     * Marcar sets the mode.
     */
    public VerificaInformacoesTecnicas(Context context, Activity activity, Integer ClienteId, Integer ColetaID, boolean Marcar, Integer ProdutoId) {
        this.context = context;
        this.act = activity;
        this.ClienteId = ClienteId;
        this.ColetaID = ColetaID;
        this.verificaEMarca = Marcar;
        this.ProdutoId = ProdutoId;
    }

    public List<String> verificaITsVeiculos() {

        // Stays empty in colouring mode, since messages are added only in the else branches where
        // verificaEMarca is false.
        List<String> erros = new ArrayList<String>();
        Button btnPlaca = null;
        Button btnChassi = null;
        Button btnMotor = null;
        Button btnCRLV = null;
        Button btnDecodificacaoChassi = null;
        // The buttons are looked up only in colouring mode, and each is used only when its field
        // is enabled below.
        if (verificaEMarca) {
            btnPlaca = act.findViewById(R.id.btnOkITPlaca);
            btnChassi = act.findViewById(R.id.btnOkVeicNrChassi);
            btnMotor = act.findViewById(R.id.btnOkITVeicNrMotor);
            btnCRLV = act.findViewById(R.id.btnOkITCRLVNF);
            btnDecodificacaoChassi = act.findViewById(R.id.btnOkIt);
        }

        InformacaoTecnicaClienteBusiness bll = new InformacaoTecnicaClienteBusiness(context);
        ColetaInformacaoTecnicaBusiness collBll = new ColetaInformacaoTecnicaBusiness(context);

        // Reused by each check below; every check overwrites both lists before comparing.
        List<?> its = new ArrayList<>();
        List<?> coletaITs = new ArrayList<>();

        // A flag turns on if any module row names that field, compared with comparaString, so
        // case, surrounding spaces and duplicate rows do not matter; fields with no row are not
        // checked at all.
        boolean VeicPlaca = false,
                VeicNrChassi = false,
                VeicNrMotor = false,
                VeicCRLVNF = false,
                VeicBTDecodChassi = false;

        ClienteBusiness cbll = new ClienteBusiness(context);
        // Rows of the client's product for the "DadosVeiculo" module; their CampoNome values
        // switch on the checks below.
        ArrayList<ClienteProdutoModulo> clienteDadosProdutos = (ArrayList<ClienteProdutoModulo>) cbll.GetClienteProdutoModulo(ClienteId, this.ProdutoId, "DadosVeiculo");

        Biblio MyBiblio = new Biblio(context);

        // testando se cada campo do modulo esta ativo
        for (int i = 0; i < clienteDadosProdutos.size(); i++){
            if(StringUtils.comparaString(clienteDadosProdutos.get(i).getNomeModulo(),("DadosVeiculo")) ){

                    if(StringUtils.comparaString(clienteDadosProdutos.get(i).getCampoNome(),("VeicPlaca"))){
                        VeicPlaca=true;
                    }

                    if(StringUtils.comparaString(clienteDadosProdutos.get(i).getCampoNome(),("VeicNrChassi"))){
                        VeicNrChassi=true;
                    }

                    if(StringUtils.comparaString(clienteDadosProdutos.get(i).getCampoNome(),("VeicNrMotor"))){
                        VeicNrMotor=true;
                    }

                    if(StringUtils.comparaString(clienteDadosProdutos.get(i).getCampoNome(),("VeicCRLVNF"))){
                        VeicCRLVNF=true;
                    }

                if(StringUtils.comparaString(clienteDadosProdutos.get(i).getCampoNome(),("VeicBTDecodChassi"))){
                    VeicBTDecodChassi=true;
                }

            }

        }

        if (VeicPlaca){
            // The plate check uses group 4; the chassis, motor, CRLV and chassis-decoding checks
            // below use groups 2, 1, 7 and 3 in the same way.
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{4});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" + "4";

            coletaITs = collBll.GetList(filtroColeta, "");
            // Only the counts are compared: with 3 client items and 3 collected records the button
            // turns OK, and with 2 collected it turns not-OK or the message is added.
            if((coletaITs.size() == its.size()))
            {
                if(verificaEMarca)
                    btnPlaca.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            }else{
                if(verificaEMarca)
                    btnPlaca.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de placa deve ser preenchida");
            }
        }

        if (VeicNrChassi){
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{2});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" + "2";

            coletaITs = collBll.GetList(filtroColeta, "");
            if((coletaITs.size() == its.size()))
            {
                if(verificaEMarca)
                    btnChassi.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            }else{
                if(verificaEMarca)
                    btnChassi.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de número de chassi deve ser preenchida");
            }
        }

        if (VeicNrMotor){
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{1});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" +"1";

            coletaITs = collBll.GetList(filtroColeta, "");
            if((coletaITs.size() == its.size()))
            {
                if(verificaEMarca)
                    btnMotor.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            }else{
                if(verificaEMarca)
                    btnMotor.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de número do motor deve ser preenchida");

            }
        }

        if (VeicCRLVNF){
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{7});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" +"7";

            coletaITs = collBll.GetList(filtroColeta, "");
            if((coletaITs.size() == its.size()))
            {
                if(verificaEMarca)
                    btnCRLV.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            }else{
                if(verificaEMarca)
                    btnCRLV.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de número do CRLV deve ser preenchida");
            }
        }

        if (VeicBTDecodChassi){
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{3});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" + "3";
            coletaITs = collBll.GetList(filtroColeta, "");
            if((coletaITs.size() == its.size()))
            {
                if(verificaEMarca)
                    btnDecodificacaoChassi.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            }else{
                if(verificaEMarca)
                    btnDecodificacaoChassi.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de decodificação de chassi deve ser preenchida");
            }
        }

        // Messages come in the fixed order plate, chassis, motor, CRLV, chassis decoding, one for
        // each enabled field that fails.
        return erros;
    }

    /**
     * Runs the single group-9 check when the client's product has any row for the "Acessorios"
     * module; with no rows the result is empty and the button is left as it is.
     */
    public List<String> verificaITsAcessorios() {

        List<String> erros = new ArrayList<String>();
        Button btn = null;
        if (verificaEMarca) {
            btn = act.findViewById(R.id.btnIt);
        }

        InformacaoTecnicaClienteBusiness bll = new InformacaoTecnicaClienteBusiness(context);
        ColetaInformacaoTecnicaBusiness collBll = new ColetaInformacaoTecnicaBusiness(context);

        List<?> its = new ArrayList<>();
        List<?> coletaITs = new ArrayList<>();

        ClienteBusiness cbll = new ClienteBusiness(context);
        ArrayList<ClienteProdutoModulo> clienteDadosProdutos = (ArrayList<ClienteProdutoModulo>) cbll.GetClienteProdutoModulo(ClienteId, this.ProdutoId, "Acessorios");

        if(clienteDadosProdutos.size() > 0) {
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{9});
            String filtroColeta = "ColetaID=" + ColetaID + " AND Informacaotecnicagrupoid=" + "9";
            coletaITs = collBll.GetList(filtroColeta, "");
            // Equal counts pass, including zero client items against zero records.
            if ((coletaITs.size() == its.size())) {
                if (verificaEMarca)
                    btn.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            } else {
                if (verificaEMarca)
                    btn.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de acessórios deve deve ser preenchida");
            }
        }

        return erros;
    }

    /**
     * Same pattern as the accessory check, using the "Avarias" module, group 10 and the
     * btnOkITAvaItem button.
     */
    public List<String> verificaITsAvarias() {

        List<String> erros = new ArrayList<String>();
        Button btn = null;
        if (verificaEMarca) {
            btn = act.findViewById(R.id.btnOkITAvaItem);
        }

        InformacaoTecnicaClienteBusiness bll = new InformacaoTecnicaClienteBusiness(context);
        ColetaInformacaoTecnicaBusiness collBll = new ColetaInformacaoTecnicaBusiness(context);

        List<?> its = new ArrayList<>();
        List<?> coletaITs = new ArrayList<>();

        ClienteBusiness cbll = new ClienteBusiness(context);
        ArrayList<ClienteProdutoModulo> clienteDadosProdutos = (ArrayList<ClienteProdutoModulo>) cbll.GetClienteProdutoModulo(ClienteId, this.ProdutoId, "Avarias");
        // An empty module list skips the check entirely, so neither a colour nor a message is
        // produced.
        if(clienteDadosProdutos.size() > 0) {
            its = bll.GetInformacoesTecnicas(ClienteId, new int[]{10});
            String filtroColeta = "ColetaID="+ ColetaID +" AND Informacaotecnicagrupoid=" + "10";
            coletaITs = collBll.GetList(filtroColeta, "");
            if((coletaITs.size() == its.size())) {
                if(verificaEMarca)
                    btn.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItOk)));
            } else {
                if (verificaEMarca)
                    btn.setBackgroundColor(Color.parseColor(context.getString(R.string.cor_BotaoItNotOk)));
                else
                    erros.add("IT de Avarias deve ser preenchida");
            }
        }

        // In colouring mode this list is always empty, so only an instance built with Marcar false
        // reports problems here.
        return erros;
    }
}
