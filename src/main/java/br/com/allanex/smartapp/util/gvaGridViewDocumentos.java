/*
 * Grid adapter that shows one cell per requested document, with its description and a thumbnail of
 * the photo already taken for that document type in the current collection. Each getView call
 * queries the photo store, and when a photo exists it decodes a small bitmap through SliptFotos;
 * otherwise a placeholder invites a new photo. Any failure while building a cell shows an error
 * image and is logged rather than thrown.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.entities.DocumentosPorSolicitacao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;

import java.util.ArrayList;

public class gvaGridViewDocumentos extends BaseAdapter {
    private Context context;
    private ArrayList<DocumentosPorSolicitacao> lista = new ArrayList<DocumentosPorSolicitacao>();
    private Integer ColetaID;
    private Integer ClienteId;
    private Biblio biblio;
    private String deviceName = "";
    LogsBusiness logsBll;

    public gvaGridViewDocumentos(Context context, ArrayList<DocumentosPorSolicitacao> lista, Integer coletaID, Integer ClienteId) {
        this.context = context;
        this.ColetaID = coletaID;
        this.lista = lista;
        this.biblio = new Biblio(context);
        this.deviceName = DeviceUtils.getDeviceName();
        this.logsBll = new LogsBusiness(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh holder is made on every call but replaced when a recycled view already carries
        // one in its tag.
        ViewHolder viewHolder = new ViewHolder();

        try {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();

            } else {
                // New cells are inflated without a parent and their two child views are cached in
                // the tag, so recycled cells skip findViewById.
                convertView = layoutInflater.inflate(R.layout.gridview_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.grid_item_text);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
                convertView.setTag(viewHolder);
            }

            viewHolder.textView.setText(lista.get(position).getDescricao());

            //Buscando a foto do documento na coleta

            FotosBusiness fotoBll = new FotosBusiness(context);
            // The lookup matches this collection, the document's photo type and Constatacao=0; a
            // null result means no photo has been taken yet.
            Fotos obj = (Fotos) fotoBll.GetById("ColetaID=" + this.ColetaID + "  AND FotoTipoID='" + lista.get(position).getFotoTipoId() + "' and Constatacao=0");

            if (obj != null) {

                // Only the document's request number, photo type, collection id and document id
                // are passed, the rest are empty or zero, and the bitmap is decoded sampled for a
                // 50 by 50 target.
                Bitmap bitmap = new SliptFotos(context,
                        lista.get(position).getNrSolicitacao(),
                        Integer.valueOf(lista.get(position).getFotoTipoId()),
                        this.ColetaID,
                        "",
                        "",
                        0,
                        0,
                        "",
                        lista.get(position).getDocumentosPorSolicitacaoId(),
                        0,
                        0,
                        0)
                        .decodeSampledBitmapFromFile(50, 50);

                // A record exists but no image could be decoded, so the error picture is shown
                // instead of the camera-add one.
                if (bitmap == null) {
                    viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_error));
                } else {
                    viewHolder.imageView.setImageBitmap(bitmap);
                }

            } else {
                viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_add));
            }
        }catch(Exception e){
            viewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_error));
            logsBll.gravaErro("Grid Fotos: " + e.getMessage());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The grid size comes only from the list; getItem and getItemId return fixed values, null
        // and 0.
        return lista.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        ImageView imageView;
        protected TextView textView;
    }

}
