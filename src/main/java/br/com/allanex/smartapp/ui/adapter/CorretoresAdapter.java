/*
 * Lists Corretores with the broker name on the first line and "Cod: " plus the company code on the
 * second line in green, hiding the details line and the delete icon. It also serves a
 * fast-scrolling list. Sections are "#" and A to Z, a section maps to the first broker whose name
 * starts with a matching character, and each position reports section 0.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Corretores;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;

import java.util.ArrayList;

public class CorretoresAdapter extends ArrayAdapter<Corretores> implements SectionIndexer {
    private ArrayList<Corretores> lista = new ArrayList<Corretores>();
    private TextView linha1, linha2, linha3;
    private ImageView imageview;
    private Biblio biblio;
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public CorretoresAdapter(Context context, int textViewResourceId, ArrayList<Corretores> objects) {
        super(context, textViewResourceId, objects);
        this.lista = objects;
        this.biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            //Obtem o inflater
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Infla a customlistview
            convertView = vi.inflate(R.layout.view_item_simples, parent, false);
        }
        linha1 = (TextView) convertView.findViewById(R.id.tvItem);
        linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
        linha3 = (TextView) convertView.findViewById(R.id.details);


        linha1.setText(lista.get(position).getNomeCorretor());
        linha2.setText("Cod: " + lista.get(position).getCodigoCorretorCia());

        linha1.setTextSize(21);
        linha2.setTextSize(15);
        linha2.setTextColor(Color.parseColor("#098b4b"));
        linha3.setVisibility(View.GONE);

        imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);

        return convertView;
    }

    public int getPositionForSection(int section) {
        // Searches backward from the requested section until one matches; for example, section 26
        // ("Z") with no Z names tries "Y", "X" and so on down to the digit section at 0. The first
        // match in list order wins, and each name must be non-empty because charAt(0) is read.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                // Section 0 tests the first character against each digit from 0 to 9.
                if (i == 0) {
                    // For numeric section
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(lista.get(j).getNomeCorretor().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(lista.get(j).getNomeCorretor().charAt(0)), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        // Nothing matched in any section, so the top of the list is used.
        return 0;
    }

    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    public int getSectionForPosition(int position) {
        // Every position reports the first section, "#".
        return 0;
    }
}
