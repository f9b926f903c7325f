/*
 * Renders each Coleta as a list row with a title carrying its collection number and a three-line
 * details block with its id, realization date and client id. Rows are inflated only when the list
 * has none to recycle, and the text views are looked up again on every call.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.ui.R;

import java.util.ArrayList;

public class InspectionsReferenceListAdapter extends ArrayAdapter<Coleta> {
    /**
     * These fields only hold the views of the row currently being bound; each getView call
     * overwrites them.
     */
    private TextView tvTitle, tvDetails;
    private ArrayList<Coleta> lista = new ArrayList<>();

    public InspectionsReferenceListAdapter(Context context, int textViewResourceId, ArrayList<Coleta> objects) {
        super(context, textViewResourceId, objects);
        lista = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.views_item_inspections_referente, parent, false);
        }

        tvTitle = (TextView) row.findViewById(R.id.tvTitle);
        tvDetails = (TextView) row.findViewById(R.id.tvDetails);
        tvTitle.setText("Coleta Number: " + lista.get(position).getNrColeta());

        String informacoes = "";

        // Builds three newline-separated lines. For example, id 7 and client 4 give "ColetaID: 7",
        // then "Date: " followed by the realization date, then "Cliente ID:4".
        informacoes += "ColetaID: " + lista.get(position).getColetaID() + "\n" +
                "Date: " + lista.get(position).getDataRealizacao() + "\n" +
                "Cliente ID:" + String.valueOf(lista.get(position).getClienteID());

        tvDetails.setText(informacoes);

        return row;

    }
}
