/*
 * Lists ColetaPintura entries as rows that show the item name in bold over a background whose
 * colour depends on the entry's nivel. getView inflates a row or reuses a recycled one, hides the
 * text, photo, check and button views, sets the name, and asks getNivel for the background colour.
 * getNivel also sets the name's text colour. Each bound holder is stored by position in array.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class AdapterPintura extends ArrayAdapter<ColetaPintura> {

    /**
     * The same list that backs the ArrayAdapter, so getView positions index it directly.
     */
    private ArrayList<ColetaPintura> listaColetaPintura = new ArrayList<ColetaPintura>();
    private Biblio biblio;
    private Context context;
    private Activity act;
    public ArrayList<String> myItems = new ArrayList<String>();
    private ViewHolder[] array = null;

        public AdapterPintura(Context context, int textViewResourceId,
        ArrayList<ColetaPintura> coletaPintura) {
        super(context, textViewResourceId, coletaPintura);
        listaColetaPintura = coletaPintura;
        biblio = new Biblio(context);
        this.context = context;
        // One slot per entry, each null until getView binds that position.
        array = new ViewHolder[coletaPintura.size()];
        for (int i = 0; i < coletaPintura.size(); i++)
            array[i] = null;
    }

    /**
     * Cached as the row's tag so that a recycled row reuses its child views.
     */
    static class ViewHolder {
        protected TextView txtTexto;
        protected TextView txtdetailsInicio;
        protected ImageView imgCheck;
        protected CheckBox chkConfirma;
        protected TextView txtdetailsFim;
        protected ImageView img_info;
        protected LinearLayout lIdentificacaoSuperior;
        protected LinearLayout lIdentificacaoInferior;
        protected LinearLayout lOkIdentificacao;
        protected ImageView imgBtn;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder view = new ViewHolder();

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = mInflater.inflate(R.layout.views_lst_dialog_item_pintura, parent, false);
            view.txtdetailsInicio = (TextView) rowView.findViewById(R.id.detailsInicio);
            view.txtdetailsFim = (TextView) rowView.findViewById(R.id.detailsFim);
            view.txtTexto = (TextView) rowView.findViewById(R.id.txtTexto);
            view.imgCheck = (ImageView) rowView.findViewById(R.id.imgCheck);
            view.img_info = (ImageView) rowView.findViewById(R.id.btnPhoto);
            view.lOkIdentificacao = (LinearLayout) rowView.findViewById(R.id.lOkAcessoriosVarejo);
            view.lIdentificacaoSuperior = (LinearLayout) rowView.findViewById(R.id.lAcessoriosVarejoSuperior);
            view.lIdentificacaoInferior = (LinearLayout) rowView.findViewById(R.id.lAcessoriosVarejoInferior);
            view.imgBtn = (ImageView) rowView.findViewById(R.id.imgBtn);
            rowView.setTag(view);
        } else {
            view = (ViewHolder) rowView.getTag();
        }

        // These views are hidden again on every bind, so a recycled row never shows them.
        view.txtTexto.setVisibility(View.GONE);
        view.txtdetailsInicio.setText(listaColetaPintura.get(position).getCarroceriaItem());
        // getNivel returns the colour string and also sets the name's text style, so it must get
        // this row's holder.
        view.lIdentificacaoInferior.setBackgroundColor(Color.parseColor(getNivel(listaColetaPintura.get(position).getNivel(), view)));
        view.imgBtn.setVisibility(View.GONE);
        view.img_info.setVisibility(View.GONE);
        view.imgCheck.setVisibility(View.GONE);

        array[position] = view;

        return rowView;
    }

    /**
     * Matches nivel with StringUtils.comparaString. AMARELO and VERDE switch the text to dark,
     * while VERMELHO, "" and any unknown value keep white text. "" and any unknown value return
     * the same fallback colour. Example: "VERDE" gives dark text on "#56aa1c".
     */
    private String getNivel(String nivel, ViewHolder view){
        // These defaults are set first, so every path leaves the text bold and white unless a
        // branch changes the colour.
        view.txtdetailsInicio.setTextColor(Color.parseColor("#FFFFFF"));
        view.txtdetailsInicio.setTypeface(null, Typeface.BOLD);
        if (StringUtils.comparaString(nivel, ""))
            return "#000000";
        if (StringUtils.comparaString(nivel, "AMARELO")) {
            view.txtdetailsInicio.setTextColor(Color.parseColor("#000000"));
            return "#fcd116";
        }
        if (StringUtils.comparaString(nivel, "VERDE")) {
            view.txtdetailsInicio.setTextColor(Color.parseColor("#000000"));
            return "#56aa1c";
        }
        if (StringUtils.comparaString(nivel, "VERMELHO")) {
            view.txtdetailsInicio.setTextColor(Color.parseColor("#FFFFFF"));
            return "#e8112d";
        }
        return "#000000";
    }
}
