/*
 * Lists required fields that are still missing before transmission, grouped under module headings.
 * A row whose module text is non-empty is drawn as a bold green heading; otherwise it shows the
 * field description, indented beneath the heading. The details line and the delete icon of the
 * shared layout are always hidden.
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

import br.com.allanex.smartapp.entities.ColetaCamposObrigatorios;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class TransmissaoAdapter extends ArrayAdapter<ColetaCamposObrigatorios> {

    /**
     * The constructor replaces this with the list given to super, so positions in getView match
     * the adapter's data.
     */
    private ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();

    public TransmissaoAdapter(Context context, int textViewResourceId,
                              ArrayList<ColetaCamposObrigatorios> objects) {
        super(context, textViewResourceId, objects);
        listaCamposObrigatorios = objects;
        this.context = context;
        biblio = new Biblio(context);
    }

    private Biblio biblio;

    private TextView tvTitle;

    private TextView tvDescription;

    private TextView linha3;
    private ImageView imageview;
    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_item_transmissao_criticas,
                    parent, false);
        }

        // The title and description views are reused from the shared row layout for headings and
        // items respectively.
        tvTitle = (TextView) v.findViewById(R.id.tvItem);

        tvDescription = (TextView) v.findViewById(R.id.tvAvaria);

        linha3 = (TextView) v.findViewById(R.id.details);


        // The module text must not be null; an empty module marks an item row, and a non-empty one
        // marks a heading row.
        if (listaCamposObrigatorios.get(position).getModulo().length() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvTitle.setTextColor(context.getResources().getColor(R.color.md_elegance_green));
            tvTitle.setText(listaCamposObrigatorios.get(position).getModulo());
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            // The 10-pixel left padding indents items under their heading.
            tvDescription.setPadding(10, 0, 0, 0);
            tvDescription.setText(listaCamposObrigatorios.get(position).getDescricao());
            tvTitle.setVisibility(View.GONE);
        }

        linha3.setVisibility(View.GONE);

        imageview = (ImageView) v.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);

        return v;

    }
}
