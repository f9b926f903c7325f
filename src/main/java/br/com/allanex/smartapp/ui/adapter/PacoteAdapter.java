/*
 * Lists update packages with their id, release date, a mandatory or optional label, and a marker
 * for packages newer than a given id. getView reuses convertView, looks up the row views each
 * time, and fills them from the Pacote at that position. The id used for comparison is fixed when
 * the adapter is built.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Pacote;
import br.com.allanex.smartapp.ui.R;

import java.util.List;

public class PacoteAdapter extends ArrayAdapter<Pacote> {

    private List<Pacote> list;
    /**
     * Reference id that each package's id is compared against; rows with a greater id get the
     * marker.
     */
    private int pacoteId;

    public PacoteAdapter(Context context, int resorceId, List<Pacote> list, int pacoteId) {
        super(context, resorceId, list);
        this.list = list;
        this.pacoteId = pacoteId;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.view_item_pacote, parent, false);
        }

        holder.tvPacoteId = (TextView) view.findViewById(R.id.tvPacote);
        holder.tvDataLiberacao = (TextView) view.findViewById(R.id.tvDataLiberacao);
        holder.tvTipoAtualizacao = (TextView) view.findViewById(R.id.tvTipoAtualizacao);
        holder.tvUpdate = (TextView) view.findViewById(R.id.tvSg);

        Pacote pacote = list.get(position);

        // This local string shadows the field only for display; the comparison below still reads
        // this.pacoteId.
        String pacoteId = String.valueOf(pacote.getPacoteId());
        holder.tvPacoteId.setText(pacoteId);
        holder.tvDataLiberacao.setText(pacote.getDataLiberacao());

        holder.tvTipoAtualizacao.setAllCaps(true);
        // Only a value of exactly 1 counts as mandatory and is shown upright. Any other value is
        // shown as optional in italics.
        if (pacote.getMandatoria() == 1) {
            holder.tvTipoAtualizacao.setTypeface(null, Typeface.NORMAL);
            holder.tvTipoAtualizacao.setText(getContext().getText(R.string.str_mandatory));
        } else {
            holder.tvTipoAtualizacao.setTypeface(null, Typeface.ITALIC);
            holder.tvTipoAtualizacao.setText(getContext().getText(R.string.str_optional));
        }

        // With this.pacoteId at 5, package 7 shows the marker while packages 5 and 3 show nothing.
        // Setting empty text also clears a marker left on a recycled view.
        if (pacote.getPacoteId() > this.pacoteId) {
            holder.tvUpdate.setText("\u2753");
        } else {
            holder.tvUpdate.setText("");
        }

        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    private static class ViewHolder {
        private TextView tvPacoteId;
        private TextView tvDataLiberacao;
        private TextView tvTipoAtualizacao;
        private TextView tvUpdate;
    }
}
