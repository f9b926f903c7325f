/*
 * Shows each Critica as a row of the transmission layout with only its field description, in gold.
 * The second line, the details line and the delete icon are hidden on every bind, so a recycled
 * view never shows them.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class CriticasAdapter extends ArrayAdapter<Critica> {
    private ArrayList<Critica> lista = new ArrayList<Critica>();
    private TextView linha1, linha2,linha3;
    private ImageView imageview;
    private Biblio biblio;


    public CriticasAdapter(Context context, int textViewResourceId, ArrayList<Critica> objects) {
        super(context, textViewResourceId, objects);
        this.lista = objects;
        
        this.biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when no recycled view is given.
        if (convertView == null) {
            //Obtem o inflater
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Infla a customlistview
            convertView = vi.inflate(R.layout.view_item_transmissao, parent, false);
        }
        linha1 = (TextView) convertView.findViewById(R.id.tvItem);
        linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
        linha3 = (TextView) convertView.findViewById(R.id.details);


        linha1.setText(lista.get(position).getCampoDescricao());
        linha1.setTextColor(Color.parseColor("#FFD700"));
        linha2.setTextColor(Color.parseColor("#098b4b"));


        // Hidden after its color is set, so only the first line is visible.
        linha2.setVisibility(View.GONE);
        linha3.setVisibility(View.GONE);

        // The delete icon that comes with the layout is hidden, so this list offers no per-row
        // action.
        imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);



        return convertView;
    }
}
