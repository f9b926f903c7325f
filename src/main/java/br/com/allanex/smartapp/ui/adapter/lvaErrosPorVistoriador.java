/*
 * Binds error rows in one of two modes fixed at construction: mode 0 shows each error description
 * with its count, and any other mode shows the description with the laudo number and the date.
 * getView always inflates views_lst_vistoriador_mais, so the layout id given to the constructor
 * only reaches the ArrayAdapter superclass. Items are read by position from the list kept in
 * listaCamposObrigatorios.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ErrosVistoriadorMais;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class lvaErrosPorVistoriador extends ArrayAdapter<ErrosVistoriadorMais> {

    /**
     * Holds the same list reference handed to super, so getCount and getView see the same items.
     */
    private ArrayList<ErrosVistoriadorMais> listaCamposObrigatorios = new ArrayList<>();
    private TextView linha1, linha2, linha3;
    private TextView txtQtd, txtNrColeta, txtData;
    private ImageView imageview;
    private Biblio biblio;
    private int TipoExibicao;

    public lvaErrosPorVistoriador(Context context,int idLayoutItem, ArrayList<ErrosVistoriadorMais> listaCamposObrigatorios, int tipo) {
        super(context,idLayoutItem ,listaCamposObrigatorios);
        this.listaCamposObrigatorios = listaCamposObrigatorios;
        this.TipoExibicao = tipo;
        biblio = new Biblio(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.views_lst_vistoriador_mais, parent, false);
        }
        // Set on every bind, not only on inflation, so a recycled row takes the background for its
        // new position.
        convertView.setBackgroundResource(biblio.alternaCorListaPreto(position));

        linha1 = (TextView) convertView.findViewById(R.id.tvItem);

        txtQtd = (TextView) convertView.findViewById(R.id.txtQtd);
        txtNrColeta = (TextView) convertView.findViewById(R.id.txtNrColeta);
        txtData = (TextView) convertView.findViewById(R.id.txtData);

        linha1.setText(listaCamposObrigatorios.get(position).getDescricaoErro());
        linha1.setTypeface(null, Typeface.BOLD);

        if(TipoExibicao==0)
            txtNrColeta.setVisibility(View.GONE);
        else
            txtNrColeta.setVisibility(View.VISIBLE);

        //TIPO 0 É O TOTALIZADOS
        //TIPO 1 É A LISTA POR LAUDO EXIBINDO O NUMERO DA SOLICITAÇÃO
        if(TipoExibicao==0){
            txtQtd.setVisibility(View.VISIBLE);

            // The count is converted to text first, because setText with a bare int would be taken
            // as a resource id.
            txtQtd.setText(String.valueOf(listaCamposObrigatorios.get(position).getQtdErros()));
            txtQtd.setTextColor(Color.parseColor("#c41e3a"));
            txtQtd.setTextSize(19);
            linha1.setTextSize(19);

        }else{
            txtData.setVisibility(View.VISIBLE);
            txtQtd.setVisibility(View.GONE);
            linha1.setTextSize(18);

            txtQtd.setTextSize(15);
            txtNrColeta.setTextSize(17);


            txtQtd.setTextColor(Color.parseColor("#0072c6"));
            if(position==0) {
                // substring(0, 11) keeps the first 11 characters of the date text and throws if
                // the text is shorter. Only the first row shows the bare date; every later row
                // gets the " - Realizado em: " prefix.
                txtData.setText(listaCamposObrigatorios.get(position).getData().substring(0, 11));
                txtNrColeta.setText("Laudo: " + listaCamposObrigatorios.get(position).getNrColeta());
            }else{
                txtData.setText(" - Realizado em: " + listaCamposObrigatorios.get(position).getData().substring(0, 11));
                txtNrColeta.setText("Laudo: " + listaCamposObrigatorios.get(position).getNrColeta());
            }
        }

        // Runs after both branches, so this size replaces the 17 set in the non-zero mode.
        txtNrColeta.setTextSize(19);



        return convertView;
    }




}
