/*
 * Lists the additional services for one collection, showing for each whether it was requested, the
 * recorded comment and the chosen response. For every row, getView queries
 * ColetaServicosAdicionaisBusiness for the record matching coletaId and the service id. It then
 * loads all response options and matches the record's response id against them to find the status
 * text. Rows are recycled, but their text views are looked up again on each call.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaServicosAdicionaisBusiness;
import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;
import br.com.allanex.smartapp.entities.ServicoAdicional;
import br.com.allanex.smartapp.entities.ServicoAdicionalResposta;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;
import java.util.List;

public class ServicosAdicionaisAdapter extends ArrayAdapter<ServicoAdicional> implements AdapterView.OnItemClickListener {
    private Context context;
    private List<ServicoAdicional> items;
    /**
     * Collection id built into each row's lookup query.
     */
    private int coletaId;
    private Biblio biblio;

    public ServicosAdicionaisAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ServicosAdicionaisAdapter(Context context, int resource, List<ServicoAdicional> items, int coletaId) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
        this.coletaId = coletaId;
        biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.item_servico_adicional, null);
        }

        ServicoAdicional as = getItem(position);
        TextView tvAdditionalService = (TextView) v.findViewById(R.id.tvAdditionalService);
        TextView tvAdditionalServiceResponse = (TextView) v.findViewById(R.id.tvAdditionalServiceResponse);
        TextView tvStatus = (TextView) v.findViewById(R.id.tvStatus);
        TextView tvStatusResponse = (TextView) v.findViewById(R.id.tvStatusResponse);
        TextView tvComments = (TextView) v.findViewById(R.id.tvComments);
        TextView tvCommentsResponse = (TextView) v.findViewById(R.id.tvCommentsResponse);

        if (as != null) {
            String resposta = "";

            // Requerido equal to 1 means requested and is drawn as white text on dark grey. Any
            // other value, including 0, counts as not requested and is drawn in muted grey.
            if (as.getRequerido() == 1) {
                resposta = "REQUESTED";
                tvAdditionalServiceResponse.setTextColor(Color.parseColor("#ffffff"));
                tvAdditionalServiceResponse.setBackgroundColor(Color.parseColor("#555555"));
            } else {
                resposta = "NOT REQUESTED";
                tvAdditionalServiceResponse.setTextColor(Color.parseColor("#cccccc"));
                tvAdditionalServiceResponse.setBackgroundColor(Color.parseColor("#333333"));
            }

            tvAdditionalService.setText(as.getDescricao());
            tvAdditionalServiceResponse.setText(resposta);

            // For example, coletaId 8 and service id 2 give the filter ColetaId=8 and
            // ServicoAdicionalId=2.
            String query = "ColetaId=" + coletaId + " and ServicoAdicionalId=" + as.getServicoAdicionalId();
            ColetaServicosAdicionaisBusiness asBll = new ColetaServicosAdicionaisBusiness(context);
            ColetaServicosAdicionais coletaAS = (ColetaServicosAdicionais) asBll.GetById(query);

            if (coletaAS != null) {
                // When there is no record the comment is cleared, so a recycled row does not keep
                // another service's text.
                tvCommentsResponse.setText(coletaAS.getComentario());
            } else {
                tvCommentsResponse.setText("");
            }

            // All response options are fetched with an empty filter for every row that is bound.
            ArrayList<ServicoAdicionalResposta> lista = (ArrayList<ServicoAdicionalResposta>) asBll.GetServicosAdicionaisItemResposta("");
            if (lista != null && coletaAS != null) {
                // The loop stops at the first option whose id equals the record's response id.
                // Each non-matching option before it blanks the status, so when nothing matches
                // the status ends empty. For example, options 1, 2 and 3 with record id 2 show
                // option 2's description.
                for (ServicoAdicionalResposta additionalServiceResposta : lista) {
                    if (additionalServiceResposta.getServicoAdicionalRespostaId() == coletaAS.getServicoAdicionalRespostaId()) {
                        tvStatusResponse.setText(additionalServiceResposta.getDescricao());
                        break;
                    } else {
                        tvStatusResponse.setText("");
                    }
                }
            } else {
                // With no options or no record, the status is left blank.
                tvStatusResponse.setText("");
            }
        }

        return v;
    }

    static class ViewHolder {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
