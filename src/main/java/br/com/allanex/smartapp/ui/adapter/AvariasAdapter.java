/*
 * Binds each ColetaAvaria of one collection to a row showing its description, damage text and
 * size, with a photo button and a delete button. The photo button passes the request number, the
 * collection id and the row's item to SliptFotos. The photo icon shows whether FotosBusiness finds
 * a photo with a non-empty path for the same ColetaID, PecaID and AvariaID. The delete button
 * opens dialogConfirme, which removes the avaria and its photo records, then drops the item from
 * lista and refreshes. lista is the same list handed to ArrayAdapter, so that removal changes what
 * the list shows.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.SliptFotos;

import java.util.ArrayList;

public class AvariasAdapter extends ArrayAdapter<ColetaAvaria> {
    private Activity activity;
    private ArrayList<ColetaAvaria> lista = new ArrayList<ColetaAvaria>();
    private String NrSolicitacao = "";
    private ViewHolder[] array = null;
    private Biblio biblio;
    private Context context;
    /**
     * ColetaID and NrSolicitacao are fixed for the adapter's life and shared by every row, both
     * for photo capture and as keys in the record lookups.
     */
    private int ColetaID;


    public AvariasAdapter(Context context, int textViewResourceId, ArrayList<ColetaAvaria> objects, int mColetaID, String mNrSolicitacao, Activity activity) {
        super(context, textViewResourceId, objects);
        this.lista = objects;

        this.biblio = new Biblio(context);
        this.NrSolicitacao = mNrSolicitacao;


        this.context = context;
        this.ColetaID = mColetaID;
        this.activity = activity;
        this.array = new ViewHolder[lista.size()];
        for (int i = 0; i < lista.size(); i++) {
            array[i] = null;
        }
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Final so both click listeners below capture this row's item, along with its position.
        final ColetaAvaria coletaAvaria = lista.get(position);


        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(R.layout.views_lst_detalhes_avarias, parent, false);

        }

        // Views are looked up on every call rather than kept in the tag; setting the listeners
        // again replaces those a recycled view carried for its earlier row.
        holder = new ViewHolder();
        holder.btnPicture = (ImageView) convertView.findViewById(R.id.btnPhoto);
        holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
        holder.tvAvaria = (TextView) convertView.findViewById(R.id.tvAvaria);
        holder.tvTamanho = (TextView) convertView.findViewById(R.id.tvTamanho);
        holder.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);

        holder.btnPicture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SliptFotos sliptFotos= new SliptFotos(activity);
                sliptFotos.capturePhotoAvaria(NrSolicitacao, ColetaID,coletaAvaria);

            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogConfirme(activity, ColetaID, lista, position);
            }
        });


        holder.tvItem.setText(coletaAvaria.getDescricao());
        // Line breaks are stripped so the damage text stays on one line; for example "Risco\nLeve"
        // becomes "RiscoLeve".
        holder.tvAvaria.setText("Avaria: " + coletaAvaria.getAvariaAux().replaceAll("[\\r\\n]", ""));
        holder.tvTamanho.setText("Tamanho: " + coletaAvaria.getTamanho());


        try {
            // Looks up the photo by the same ColetaID, PecaID and AvariaID triple that the delete
            // dialog removes.
            Fotos fotos = (Fotos) new FotosBusiness(activity).GetById("ColetaID = '" + ColetaID + "'  AND PecaID='" + coletaAvaria.getPecaID() + "' AND AvariaID='" + coletaAvaria.getAvariaID() + "'");

            // Both branches set an icon, since a recycled view may still show the other one.
            if (fotos != null && !fotos.getPathFoto().isEmpty()) {
                holder.btnPicture.setImageResource(R.drawable.ic_elegance_photo_checked);
            } else {
               holder.btnPicture.setImageResource(R.drawable.ic_elegance_photo_add_72);
            }

        } catch (Exception e) {

            // Any failure in the lookup, such as a null path, falls back to the add-photo icon.
            holder.btnPicture.setImageResource(R.drawable.ic_elegance_photo_add_72);
        }

        return convertView;
    }

    /**
     * On the positive button it deletes the avaria rows and then the photo rows keyed by the
     * ColetaID, AvariaID and PecaID of lista.get(position), and the cancel button does nothing.
     * Any exception while building or showing the dialog is logged, not thrown.
     */
    private void dialogConfirme(Context context, final Integer ColetaID, final ArrayList<ColetaAvaria> lista, final int position) {

        try {

            AlertDialog.Builder alerta = new AlertDialog.Builder(context);
            alerta.setTitle(R.string.str_title_delete_avaria);

            alerta.setMessage(R.string.str_description_delete_avaria)

                    .setPositiveButton(R.string.title_excluir, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            //excluir
                            new ColetaAvariaBusiness(context).Delete("ColetaID=" + String.valueOf(ColetaID) + " AND AvariaID=" + lista.get(position).getAvariaID() + " AND PecaID=" + lista.get(position).getPecaID());
                            new FotosBusiness(context).Delete("ColetaID = '" + String.valueOf(ColetaID) + "'  AND PecaID='" + lista.get(position).getPecaID() + "' AND AvariaID='" + lista.get(position).getAvariaID() + "'");
                            // Removal comes after both deletes, because they read the item at this
                            // position; notifyDataSetChanged then rebinds, so later rows move up
                            // one place.
                            lista.remove(position);
                            notifyDataSetChanged();


                        }
                    }).setNegativeButton(R.string.str_options_button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancelar
                }
            });

            alerta.create();
            alerta.show();
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }
    }


    /**
     * Holds the five row views; getView fills a fresh one on each call.
     */
    static class ViewHolder {
        protected TextView tvItem;
        protected TextView tvAvaria;
        protected TextView tvTamanho;
        protected ImageView btnPicture;
        protected ImageView btnDelete;

    }

}
