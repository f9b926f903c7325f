/*
 * Renders each MarcacaoVP in the list as one row of a list view: a bold, enlarged request number
 * on top and a multi-line block of label-and-value pairs beneath it. The constructor hands the
 * same list to ArrayAdapter and keeps it, so getView reads items by position from the list the
 * adapter shows. Labels come from one string resource split on "/", and values come from the
 * item's getters. Company and product names are looked up through EmpresaBusiness and
 * ProdutoBusiness, and Biblio checks on the product id decide which sections appear. The company
 * and product lookups leave their part empty when they throw, instead of failing the row.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.EmpresaBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Empresa;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class SolicitacaoAgendadaAdapter extends ArrayAdapter<MarcacaoVP> {

    private Context context;
    /**
     * Replaced in the constructor by the list passed to super, so positions here match the
     * adapter's own items.
     */
    private ArrayList<MarcacaoVP> lista = new ArrayList<>();
    /**
     * The row views below are looked up again on every getView call and used only within that
     * call, so these fields carry no state from one row to the next.
     */
    private TextView linha1;
    private TextView linha2;
    private TextView linha3;
    private Biblio biblio;
    private ImageView imageview;
    /**
     * Reset on every getView call, to "id - company name" on success or to empty on failure, so no
     * value leaks from one row into another.
     */
    private String NomeFranquia = "";

    public SolicitacaoAgendadaAdapter(Context context, int resource, ArrayList<MarcacaoVP> objects) {
        super(context, resource, objects);
        lista = objects;
        this.context = context;
        // One Biblio per adapter, built from the same context, serves the retail check, the period
        // text and the product checks for every row.
        biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentItemView = convertView;

        // A recycled row view is reused as is. Only a null convertView inflates the layout, with
        // attachToRoot false because the list view attaches rows itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentItemView = inflater.inflate(R.layout.views_solucao_agendada, parent, false);
        }

        linha1 = currentItemView.findViewById(R.id.tvItem);
        linha2 = currentItemView.findViewById(R.id.tvAvaria);
        linha3 = currentItemView.findViewById(R.id.details);

        // The request number is followed by a newline, which leaves an empty line under it in the
        // bold header.
        linha1.setText(lista.get(position).getNrSolicitacao() + "\n");
        linha1.setTypeface(null, Typeface.BOLD);

        // Field labels, separated by "/" in the string resource
        String[] separados = context.getResources().getString(R.string.infSolicAgendada1).split("/");

        String TipoProduto;
        String NomeProduto = "";
        try {
            EmpresaBusiness empresaBusiness = new EmpresaBusiness(context);
            // The filter is passed as a text condition; for example, an EmpresaRealizou of 12
            // gives "NsuEmpresa=12". Any exception, including a null result reaching
            // getRazaoSocial, lands in the catch and yields an empty franchise name.
            Empresa empresa = (Empresa) empresaBusiness.GetById("NsuEmpresa=" + lista.get(position).getEmpresaRealizou());
            NomeFranquia = lista.get(position).getEmpresaRealizou() + " - " +  empresa.getRazaoSocial();
        } catch (Exception ex) {
            NomeFranquia = "";
        }

        // The partner line has a fixed "Parceiro" prefix, while the insurer line takes its label
        // from a resource. Only one of the two is shown, chosen below.
        String infoParceiro ="Parceiro" +": " + lista.get(position).getParceiroId() + " - " + lista.get(position).getNomeFantasiaParceiro();
        String infoCliente =context.getString(R.string.infSolicAgendadas20)+": " + lista.get(position).getNsuSeguradora() + " - " + lista.get(position).getNomeFantasiaSeguradora();
        String LabelVarejoAtacado;
        // The product id must parse as an int, since this call sits outside any try and a
        // NumberFormatException would escape getView. A true result picks the retail label with
        // the partner line; false picks the wholesale label with the insurer line.
        if (biblio.verificarProdutoVarejo(Integer.parseInt(lista.get(position).getProdutoId()))) {
            LabelVarejoAtacado = context.getResources().getString(R.string.str_label_varejo);
            TipoProduto = infoParceiro;
        } else {
            LabelVarejoAtacado = context.getResources().getString(R.string.str_label_atacado);
            TipoProduto = infoCliente;
        }
        try {
            ProdutoBusiness produtoBusiness = new ProdutoBusiness(context);
            // Same text-filter pattern, for example "ProdutoId = 7". On any failure the product
            // name stays the empty string set above.
            Produto produto = (Produto) produtoBusiness.GetById("ProdutoId = " + Integer.parseInt(lista.get(position).getProdutoId()));
            NomeProduto = produto.getProdutoId()+ "-" + produto.getNome();
        } catch (Exception ex) {
        }
        // Each line is a label from separados, then a value, then " \n", and
        // StringUtils.ifNullGetString turns null getters into text. Index 44 is read, so the
        // resource must split into at least 45 parts or this throws
        // ArrayIndexOutOfBoundsException. TipoProduto goes in without a label because it carries
        // its own prefix.
        String resposta = separados[0].toString() + StringUtils.ifNullGetString(lista.get(position).getSituacao()) + " \n"
                + separados[1].toString() + StringUtils.ifNullGetString(lista.get(position).getStatus()) + " \n"
                + separados[43].toString() + LabelVarejoAtacado + " \n"
                + separados[44].toString() + NomeProduto + " \n"
                + separados[4].toString() + NomeFranquia + " \n"
                + separados[5].toString() + biblio.getPeriodo(lista.get(position).getTpHrMarcacao()) + " \n"
                + separados[6].toString() + lista.get(position).getCompl_Agendamento() + " \n"
                + separados[7].toString() + StringUtils.ifNullGetString(lista.get(position).getNmContato()) + " \n"
                + TipoProduto + " \n"
                + separados[9].toString() + StringUtils.ifNullGetString(lista.get(position).getObservacao()) + " \n"
                + separados[10].toString() + StringUtils.ifNullGetString(lista.get(position).getNrSolicitacaoCia()) + " \n"
                + separados[11].toString() + StringUtils.ifNullGetString(lista.get(position).getNrVistoriaNaSeguradora()) + " \n"
                + separados[12].toString() + StringUtils.ifNullGetString(lista.get(position).getNmSolicitante()) + " \n"
                + separados[13].toString() + StringUtils.ifNullGetString(lista.get(position).getFnSolicitante()) + " \n"
                + separados[14].toString() + StringUtils.ifNullGetString(lista.get(position).getFoneCelProponente()) + " \n"
                + separados[15].toString() + StringUtils.ifNullGetString(lista.get(position).getTelProponente()) + " \n"
                + separados[16].toString() + StringUtils.ifNullGetString(lista.get(position).getFoneComProponente()) + " \n"
                + separados[17].toString() + StringUtils.ifNullGetString(lista.get(position).getEmSolicitante()) + " \n"
                + separados[18].toString() + StringUtils.ifNullGetString(lista.get(position).getCdFilial()) + " \n"
                + separados[19].toString() + StringUtils.ifNullGetString(lista.get(position).getDsAgencia()) + " \n"
                + separados[20].toString() + StringUtils.ifNullGetString(lista.get(position).getCorretora()) + " \n"
                + separados[21].toString() + StringUtils.ifNullGetString(lista.get(position).getNrSusCorrretora()) + " \n"
                + separados[22].toString() + StringUtils.ifNullGetString(lista.get(position).getCorretorCodigoCia()) + " \n"
                + separados[24].toString() + StringUtils.ifNullGetString(lista.get(position).getFinalidade()) + " \n"
                + separados[25].toString() + StringUtils.ifNullGetString(lista.get(position).getCpfCgcProponente()) + " \n"
                + separados[26].toString() + StringUtils.ifNullGetString(lista.get(position).getNrPropostaEndosso()) + " \n"
                + separados[27].toString() + StringUtils.ifNullGetString(lista.get(position).getNmProponente()) + " \n"
                + separados[28].toString() + StringUtils.ifNullGetString(lista.get(position).getEndProponente()) + " \n"
                + separados[29].toString() + StringUtils.ifNullGetString(lista.get(position).getNr_Endereco()) + " \n"
                + separados[30].toString() + StringUtils.ifNullGetString(lista.get(position).getCompl_Endereco()) + " \n"
                + separados[31].toString() + StringUtils.ifNullGetString(lista.get(position).getRefEndereco()) + " \n"
                + separados[32].toString() + StringUtils.ifNullGetString(lista.get(position).getBaiProponente()) + " \n"
                + separados[33].toString() + StringUtils.ifNullGetString(lista.get(position).getCidProponente()) + " \n";
        try {
            // A false result appends the vehicle fields, labels 34 to 38. A true result skips
            // them, and the later check with the same call appends labels 41 and 42 instead, so
            // when the check returns normally the two sections never both appear.
            if(!biblio.VerificaAllanexSinistro(Integer.parseInt(lista.get(position).getProdutoId()))) {
                resposta += separados[34].toString() + StringUtils.ifNullGetString(lista.get(position).getPlaca()) + " \n"
                + separados[35].toString() + StringUtils.ifNullGetString(lista.get(position).getChassi()) + " \n"
                + separados[36].toString() + StringUtils.ifNullGetString(lista.get(position).getDsVeiculo()) + " \n"
                + separados[37].toString() + StringUtils.ifNullGetString(lista.get(position).getAnoFabricacao()) + " \n"
                + separados[38].toString() + StringUtils.ifNullGetString(lista.get(position).getAnoModelo()) + " \n";
            }
        }catch(Exception e) {
                // If the check throws, the vehicle fields are still appended, this time ending in
                // an extra blank line.
                resposta += separados[34].toString() + StringUtils.ifNullGetString(lista.get(position).getPlaca()) + " \n"
                        + separados[35].toString() + StringUtils.ifNullGetString(lista.get(position).getChassi()) + " \n"
                        + separados[36].toString() + StringUtils.ifNullGetString(lista.get(position).getDsVeiculo()) + " \n"
                        + separados[37].toString() + StringUtils.ifNullGetString(lista.get(position).getAnoFabricacao()) + " \n"
                        + separados[38].toString() + StringUtils.ifNullGetString(lista.get(position).getAnoModelo()) + " \n \n";

        }
            // Cost centre and login are appended in every case, each followed by a blank line.
            resposta += separados[39].toString() + StringUtils.ifNullGetString(lista.get(position).getcCusto()) + " \n \n"
                + separados[40].toString()+ " " + StringUtils.ifNullGetString(lista.get(position).getNrlogin())+ " \n \n";
        try {
            // Runs the same check as above. If it throws here nothing is added, so the text ends
            // at the login line.
            if (biblio.VerificaAllanexSinistro(Integer.parseInt(lista.get(position).getProdutoId()))) {
                resposta += separados[41].toString() + " " + StringUtils.ifNullGetString(lista.get(position).getInstrucoesPerito()) + " \n \n"
                        + separados[42].toString() + " " + StringUtils.ifNullGetString(lista.get(position).getDescricaoSinistro());
            }
        }catch (Exception e){
        }

        // The whole block goes into the single tvAvaria view.
        linha2.setText( resposta );
        // Size and visibility are set on every call because a recycled view keeps whatever an
        // earlier call gave it. setTextSize with a plain float takes scaled pixels.
        linha1.setTextSize(28);
        linha3.setVisibility(View.GONE);
        // The delete button in this layout is hidden for every row, so these rows offer no delete
        // action.
        imageview = currentItemView.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);

        return currentItemView;
    }
}
