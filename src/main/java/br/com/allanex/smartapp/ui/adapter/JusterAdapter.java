/*
 * Fills rows of a pending-justification list. getView inflates a row only when none is recycled,
 * looks up its five text views into fields, and then calls private setters that write the item's
 * number, client, product, status and date into those fields. The setters must run after the
 * lookups in the same getView call, because the fields always point at the row being bound. Status
 * 0 shows in bold with the danger color, and any other status shows in normal style with the
 * primary color.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class JusterAdapter extends ArrayAdapter<JustificativaPendente> {
    private Context context;
    private ArrayList<JustificativaPendente> lista = new ArrayList<JustificativaPendente>();
    private Biblio biblio;
    private Resources resources;

    /**
     * Shared by all setters. They point at the views of the row bound most recently.
     */
    private TextView tvNrSolicitacao;
    private TextView tvCliente;
    private TextView tvProduto;
    private TextView tbData;
    private TextView tvStatus;

    public JusterAdapter(Context context, int layoutResourceId, final ArrayList<JustificativaPendente> lista) {
        super(context, layoutResourceId, lista);
        this.lista = lista;

        biblio = new Biblio(context);
        this.context = context;
    }

    @Override
    public View getView(final int position, View row, final ViewGroup parent) {
        resources = context.getResources();

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_jusitificativa_pendente, parent, false);
        }

        tvNrSolicitacao = (TextView) row.findViewById(R.id.txt_name);
        tvCliente = (TextView) row.findViewById(R.id.tvCliente);
        tvProduto = (TextView) row.findViewById(R.id.tvProduto);
        tvStatus = (TextView) row.findViewById(R.id.tvStatus);
        tbData = (TextView) row.findViewById(R.id.tvData);

        // Each value is read from the list by position, and the row's views are overwritten every
        // time, so a recycled row keeps nothing from its previous item.
        JustificativaPendente item = lista.get(position);
        setNrSolicitacao(item.getNrSolicitacao());
        setCliente(item.getClienteId(), item.getClienteNome());
        setProduto(item.getProdutoId(), item.getProdutoNome());
        setStatus(item.getStatus());
        setData(item.getDataMarcacao(), item.getPeriodo());

        return row;
    }

    private void setNrSolicitacao(String nrSolicitacao) {
        this.tvNrSolicitacao.setText(" " + nrSolicitacao );
    }

    private void setCliente(int clienteId, String clienteNome) {
        // Adds a leading space and joins id and name with a hyphen. For example, 12 and "Loja"
        // give " 12-Loja".
        this.tvCliente.setText(" " + clienteId + "-" + clienteNome);
    }

    private void setProduto(int produtoId, String produtoNome) {
        this.tvProduto.setText(" " +produtoId + "-" + produtoNome);
    }

    private void setData(String dataMarcacao, String periodo) {
        // The period code is turned into its label. For example, date text D with period "M" gives
        // " D (" followed by the str_manha text and ")".
        this.tbData.setText(" " + dataMarcacao +" ("+ getPeriodo(periodo) +")");
    }

    /**
     * Both branches set the text, style and color, so a recycled row that last showed status 0
     * loses its bold and danger color when it is rebound with another status.
     */
    private void setStatus(int status) {
        if(status==0)
        {
            this.tvStatus.setText(context.getString(R.string.infLaudosPen5).concat(" " + Status.NAO_JUSTIFICADO));
            this.tvStatus.setTypeface(this.tvStatus.getTypeface(), Typeface.BOLD);
            this.tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.md_elegance_button_danger_color));
        }
        else
        {
            this.tvStatus.setText(context.getString(R.string.infLaudosPen5).concat(" " + Status.JUSTIFICATIVA_PENDENTE));
            this.tvStatus.setTypeface(Typeface.create(this.tvStatus.getTypeface(), Typeface.NORMAL));
            this.tvStatus.setTextColor(ContextCompat.getColor(this.context, R.color.md_elegance_button_primary_color));
        }
    }

    /**
     * Only "C" and "M" are matched. Any other code falls through to the afternoon label.
     */
    private String getPeriodo(String periodo){
        if(StringUtils.comparaString(periodo,"C")) {
            return context.getText(R.string.str_comercial).toString();
        }

        if(StringUtils.comparaString(periodo,"M"))
        {
            return context.getText(R.string.str_manha).toString();
        }

        return context.getText(R.string.str_tarde).toString();
    }

}
