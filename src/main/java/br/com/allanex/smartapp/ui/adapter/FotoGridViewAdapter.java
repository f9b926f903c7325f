/*
 * Fills a grid with one cell per photo slot in the given list, showing the slot's description and
 * a thumbnail of the photo already stored for that slot in the collection identified by ColetaID.
 * For each cell, getView looks up a stored Fotos record through FotosBusiness by collection and
 * photo type. When a record is found it decodes a small bitmap through SliptFotos; otherwise it
 * shows an add-photo icon. Views are recycled through a ViewHolder kept in each view's tag, and
 * any exception while binding falls back to an error image and is written to the log through
 * LogsBusiness.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.SliptFotos;

import java.util.ArrayList;

public class FotoGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Fotos> lista = new ArrayList<>();
    /**
     * Collection id that is built into every per-cell lookup query and passed to SliptFotos.
     */
    private Integer ColetaID;
    LogsBusiness logsBll;
    public FotoGridViewAdapter(Context c, ArrayList<Fotos> lista, Integer ColetaID, Integer ClienteId) {
        super();
        context = c;
        this.ColetaID = ColetaID;
        // The caller's list is kept by reference, so getCount and getView always read its current
        // contents.
        this.lista = lista;
        logsBll = new LogsBusiness(context);
    }

    public int getCount() {
        return lista.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        View gridView = convertView;
        // A fresh holder is created on every call, but it is replaced by the tagged holder when a
        // view is recycled, so only the inflate branch fills it.
        ViewHolder viewHolder = new ViewHolder();
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only a new view is inflated and has its children looked up. Recycled views reuse the
            // holder stored in their tag, so setTag must stay in this branch or later calls would
            // get no holder.
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.item_photo_gridview, null);
                viewHolder.textView = (TextView) gridView.findViewById(R.id.grid_item_text);
                viewHolder.imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
                viewHolder.tvLabelOptional = (TextView) gridView.findViewById(R.id.tv_label_optional);
                gridView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) gridView.getTag();
            }

            viewHolder.textView.setText(lista.get(position).getDescricao());

            FotosBusiness fotosBll = new FotosBusiness(context);
            // Fetches the stored photo for this collection and this slot's photo type, limited to
            // Constatacao=0. For example, ColetaID 12 and type 3 give the filter ColetaID=12  AND
            // FotoTipoID='3' and Constatacao=0.
            Fotos fotos = (Fotos) fotosBll.GetById("ColetaID=" + ColetaID + "  AND FotoTipoID='" + lista.get(position).getFotoTipoID() + "' and Constatacao=0");

            if (fotos != null) {
                // The photo type id goes through Integer.parseInt, so a non-numeric FotoTipoID
                // throws and ends in the catch, which shows the error image.
                SliptFotos foto = new SliptFotos(context, lista.get(position).getNrSolicitacao(), Integer.parseInt(lista.get(position).getFotoTipoID()), ColetaID, "", "", 0);

                // The optional label comes from the stored record, not from the list item.
                if (fotos.getRotulo() != null) {
                    viewHolder.tvLabelOptional.setVisibility(View.VISIBLE);
                    viewHolder.tvLabelOptional.setText("" + fotos.getRotulo());
                } else {
                    viewHolder.tvLabelOptional.setVisibility(View.GONE);
                    viewHolder.tvLabelOptional.setVisibility(View.INVISIBLE);
                }

                // Requests a bitmap sampled down for a 50 by 50 cell; a null result shows the
                // error image instead.
                Bitmap image = foto.decodeSampledBitmapFromFile(50, 50);

                if (image == null) {
                    viewHolder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img_camera_error));
                } else {
                    viewHolder.imageView.setImageBitmap(image);
                }
            } else {
                // When no photo is stored yet, the cell shows the add-photo icon and hides the
                // label.
                viewHolder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_elegance_photo_add));
                viewHolder.tvLabelOptional.setVisibility(View.GONE);
                viewHolder.tvLabelOptional.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            viewHolder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img_camera_error));
            logsBll.gravaErro("Grid Fotos: " + ex.getMessage());
        }

        return gridView;
    }

    /**
     * Holds the three child views of one cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        protected TextView textView;
        ImageView imageView;
        private TextView tvLabelOptional;
    }
}
