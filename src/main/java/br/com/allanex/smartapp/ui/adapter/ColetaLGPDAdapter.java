/*
 * Builds the LGPD form row whose radio group lists each TipoCondutor from the first list item, and
 * keeps that item's selection in step with the screen. All setup runs only when a row is first
 * inflated. Every row reads and writes lista.get(0), not the item at its own position. Checking a
 * button stores its id as the selection and, when the context is ColetaLGPDActivity, calls
 * preencherCondutor with true for the first type and false for any other. The holder goes into the
 * view's tag for reuse and into array at the row's position.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ColetaLGPDFormulario;
import br.com.allanex.smartapp.entities.TipoCondutor;
import br.com.allanex.smartapp.ui.ColetaLGPDActivity;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class ColetaLGPDAdapter extends ArrayAdapter<ColetaLGPDFormulario> {
    private ArrayList<ColetaLGPDFormulario> lista = new ArrayList<ColetaLGPDFormulario>();
    /**
     * One slot per item, sized at construction and filled by getView.
     */
    private ViewHolder[] array = null;
    private int ColetaID;
    private String NrSolicitacao;
    private Context context;

    private Biblio biblio;

    public ColetaLGPDAdapter(Context context, int textViewResourceId, ArrayList<ColetaLGPDFormulario> objects) {
        super(context, textViewResourceId, objects);
        this.lista = objects;
        this.context = context;
        biblio = new Biblio(context);

        this.array = new ViewHolder[lista.size()];
        for (int i = 0; i < lista.size(); i++) {
            array[i] = null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();


        // A recycled view keeps its radio group, listener and checked state as they were; only
        // array is updated for it.
        if (convertView == null) {

            //Obtem o inflater
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Infla a customlistview
            convertView = vi.inflate(R.layout.views_lst_coleta_lgpd, parent, false);


            holder.rgTipoCondutor = (RadioGroup) convertView.findViewById(R.id.rgTipoCondutor);
            holder.rgTipoCondutor.setOrientation(RadioGroup.VERTICAL);


            for (TipoCondutor tipoCondutor : lista.get(0).getListaTipoCondutor()) {

                RadioButton button = new RadioButton(getContext());
                // Using TipoCondutorID as the view id makes checkedId in the listener equal to the
                // chosen type's id, and lets the saved selection be found with findViewById.
                button.setId(tipoCondutor.getTipoCondutorID());
                button.setBackgroundColor(Color.parseColor("#ffffff"));
                button.setText(tipoCondutor.getDescricao());
                button.setPadding(15, 25, 15, 25);
                button.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                holder.rgTipoCondutor.addView(button);

                // This is set inside the loop, and each call replaces the previous listener, so a
                // single listener remains.
                holder.rgTipoCondutor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        lista.get(0).setSelected(checkedId);

                        // For example, with types 5 and 7 in that order, checking 5 calls
                        // preencherCondutor(true) and checking 7 calls preencherCondutor(false).
                        if (checkedId == lista.get(0).getListaTipoCondutor().get(0).getTipoCondutorID()) {

                            if(context instanceof ColetaLGPDActivity){
                                ((ColetaLGPDActivity) context).preencherCondutor(true);
                            }

                        } else {

                            if(context instanceof ColetaLGPDActivity){
                                ((ColetaLGPDActivity) context).preencherCondutor(false);
                            }
                        }
                    }
                });
            }

            // A selection above 0 is a saved choice to restore. The listener is already attached,
            // so checking the button here also runs the listener and notifies the activity again.
            if (lista.get(0).getSelected() > 0) {

                View radioButton = holder.rgTipoCondutor.findViewById(lista.get(0).getSelected());
                int idx = holder.rgTipoCondutor.indexOfChild(radioButton);
                RadioButton r = (RadioButton)  holder.rgTipoCondutor.getChildAt(idx);
                r.setChecked(true);

            }


            holder.textView = (TextView) convertView.findViewById(R.id.tvItem);

            holder.radioSim = (CheckBox) convertView.findViewById(R.id.radioSim);
            holder.radioNao  = (CheckBox) convertView.findViewById(R.id.radioNao);
            holder.RadioNaoAplicavel = (CheckBox) convertView.findViewById(R.id.RadioNaoAplicavel);

            holder.txtTipoCondutor = (TextView) convertView.findViewById(R.id.txtTipoCondutor);
            holder.txtTipoCondutor.setText(lista.get(0).getTxtTipoCondutor());

            // Later calls for a recycled view read this holder back instead of rebuilding the
            // radio group.
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        array[position] = holder;


        return convertView;
    }

    static class ViewHolder {

        protected RadioGroup rgTipoCondutor;
        protected TextView textView;
        protected CheckBox radioSim, radioNao,RadioNaoAplicavel;
        protected TextView txtTipoCondutor;


    }
}
