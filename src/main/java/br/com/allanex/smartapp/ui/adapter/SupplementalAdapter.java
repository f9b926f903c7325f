/*
 * Shows each Supplemental entry as a list row with a running number, the part description, and
 * labelled comments, part value and labor value. Rows are recycled and each entry is read through
 * ArrayAdapter.getItem. Labels come from string resources through the context stored by the
 * three-argument constructor.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Supplemental;
import br.com.allanex.smartapp.ui.R;

import java.util.List;

public class SupplementalAdapter extends ArrayAdapter<Supplemental> implements AdapterView.OnItemClickListener {
    private Context context;
    private List<Supplemental> items;

    public SupplementalAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public SupplementalAdapter(Context context, int resource, List<Supplemental> items) {
        super(context, resource, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.item_supplemental, null);
        }

        Supplemental p = getItem(position);
        if (p != null) {
            TextView tvId = (TextView) v.findViewById(R.id.tvId);
            TextView tvGVUDescricaoPeca = (TextView) v.findViewById(R.id.tvGVUDescricaoPeca);
            TextView tvGVUDescricaoAvaria = (TextView) v.findViewById(R.id.tvGVUDescricaoAvaria);
            TextView tvGVUValorPeca = (TextView) v.findViewById(R.id.tvGVUValorPeca);
            TextView tvGVUValorMaoObra = (TextView) v.findViewById(R.id.tvGVUValorMaoObra);

            // The shown number is the 1-based position, not an id from the entry; position 0 shows
            // #1.
            tvId.setText("#" + (position + 1));
            // Concatenating with an empty string converts the value to text, so a null description
            // shows as the word null.
            tvGVUDescricaoPeca.setText("" + p.getGVUDescricaoPeca());
            tvGVUDescricaoAvaria.setText(context.getResources().getString(R.string.str_label_comments) + ": " + p.getGVUDescricaoAvaria());
            // Each value is appended through Java's default string conversion, so no number or
            // currency formatting is added to what the getter returns.
            tvGVUValorPeca.setText(context.getResources().getString(R.string.str_label_value_suplemental) + ": " + p.getGVUValorPeca());
            tvGVUValorMaoObra.setText(context.getResources().getString(R.string.str_label_labor) + ": " + p.getGVUValorMaoObra());
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
