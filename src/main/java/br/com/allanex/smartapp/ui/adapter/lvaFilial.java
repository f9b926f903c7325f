/*
 * Shows Filial rows with the description on the first line and code and cost center on the second,
 * and supports fast scroll through SectionIndexer with the sections "#" and A to Z.
 * getPositionForSection maps a chosen section to the first item whose description starts with a
 * matching character, falling back to earlier sections when nothing matches.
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

import br.com.allanex.smartapp.entities.Filial;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;

import java.util.ArrayList;

public class lvaFilial extends ArrayAdapter<Filial> implements SectionIndexer {

    private ArrayList<Filial> lista = new ArrayList<>();
    private TextView linha1,linha2,linha3;
    private ImageView imageview;
    private Biblio biblio;
    /**
     * Index 0, "#", stands for items starting with a digit; indexes 1 to 26 are the letters.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ"; //Variavel do Indexer


    public lvaFilial(Context context, int idLayoutItem,ArrayList<Filial> lista) {
        super(context,idLayoutItem ,lista);
        this.lista = lista;
        biblio = new Biblio(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_item_transmissao, parent, false);
        }
        // Reset on each bind so a recycled view gets the background for its current position.
        convertView.setBackgroundResource(biblio.alternaCorListaPreto(position));

        linha1 = (TextView) convertView.findViewById(R.id.tvItem);
        linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
        linha3 = (TextView) convertView.findViewById(R.id.details);

        String linha2Texto;

        linha1.setText(lista.get(position).getDescricao() );

        linha2Texto =  "Cod: "+lista.get(position).getCodigo() + " - Centro Custo:" + lista.get(position).getCentroCusto();
        linha2.setText(linha2Texto);

        linha1.setTextSize(21);
        linha2.setTextSize(15);
        linha2.setTextColor(Color.parseColor("#098b4b"));
        // The details line and the delete button are hidden on every bind, so no reused view shows
        // them.
        linha3.setVisibility(View.GONE);

        imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE); //Remove o botao delete



        return convertView;
    }

    //Overrides para o Fast Scroll
    /**
     * Returns the section array for the list view, one entry per character of mSections.
     */
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section back toward 0: for section 3 ("C") it returns the first
        // item whose description matches "C", else tries "B", then "A", then digits 0 to 9, and
        // returns 0 if nothing matches. Each description must be non-empty because charAt(0) is
        // read.
        for (int i = sectionIndex; i >= 0; i--) {

            for (int j = 0; j < getCount(); j++) {

                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        // StringMatcher.match decides the match, with the description's first
                        // character as the first argument and the digit or section letter as the
                        // second.
                        if (StringMatcher.match(String.valueOf(lista.get(j).getDescricao().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(lista.get(j).getDescricao().charAt(0)), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }

        return 0;

    }



    @Override
    public int getSectionForPosition(int i) {
        // Always reports section 0 for any position.
        return 0;
    }
}
