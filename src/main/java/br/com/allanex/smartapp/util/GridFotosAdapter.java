/*
 * Supplies the grid cells for a list of photo entries, each showing its description, an optional
 * label and a 48x48 thumbnail. The five-argument constructor fills in stored base64 image data up
 * front, so getView can decode from that string instead of reading the photo file. getView reuses
 * inflated cells through a ViewHolder kept in the view's tag. It shows placeholder drawables when
 * an entry has no photo path, decoding returns nothing, or an exception occurs, and it logs
 * exceptions through LogsBusiness. LoadFileTask is a separate background decoder that holds its
 * view and context only weakly.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smart.library.DeviceUtils;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GridFotosAdapter extends BaseAdapter {

    private ArrayList<Fotos> lista = new ArrayList<>();
    private final Context context;
    private String deviceName = "";
    private LogsBusiness logsBll;
    private int moduloTipoId = 0;

    private int ColetaID = 0;

    /**
     * Keeps a reference to the caller's list rather than a copy and preloads no base64, so getView
     * decodes from file paths unless the entries already carry base64.
     */
    public GridFotosAdapter(Context context, ArrayList<Fotos> lista, Integer Coleta, Integer tipoModulo) {
        this.context = context;
        this.lista = lista;
        ColetaID = Coleta;
        deviceName = DeviceUtils.getDeviceName();
        logsBll = new LogsBusiness(context);
    }

    /**
     * Unlike the other constructor, this one loads each stored photo's base64 before the grid is
     * shown, with one lookup per entry, synchronously on the calling thread.
     */
    public GridFotosAdapter(Context context, ArrayList<Fotos> lista, Integer Coleta, Integer tipoModulo, int moduloTipoId) {

        this.context = context;
        this.lista = lista;
        deviceName = DeviceUtils.getDeviceName();
        logsBll = new LogsBusiness(context);
        this.moduloTipoId = moduloTipoId;

        // carrega o base64 das fotos já gravadas
        FotosBusiness fotosBll = new FotosBusiness(context);
        for (int i = 0; i < lista.size(); i++) {

            // Only entries with a positive id have a stored record; entries with id 0 or less keep
            // whatever base64 they already had.
            if(lista.get(i).getFotosId() > 0){
                String base64 = fotosBll.GetBase64(lista.get(i).getFotosId());

                lista.get(i).setBase64(base64);
            }
        }
    }


    @Override
    public int getCount() {
        // The cell count follows the shared list, so changes the caller makes to that list show up
        // on the next layout pass.
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A holder exists before the try block so the catch block always has one to use; for a
        // recycled view it is replaced by the holder saved in the tag.
        ViewHolder holder = new ViewHolder();
        try {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflation and the findViewById lookups run only for new cells; recycled cells reuse
            // the holder stored with setTag.
            if (convertView == null) {

                convertView = inflator.inflate(R.layout.gridview_item, null);

                holder.textView = convertView.findViewById(R.id.grid_item_text);
                holder.imageView = convertView.findViewById(R.id.grid_item_image);
                holder.tvRelabel = convertView.findViewById(R.id.tvRelabel);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.textView.setText(lista.get(position).getDescricao());

            // A null or empty path means no photo has been taken yet, so the cell shows the
            // add-photo drawable instead of a thumbnail.
            if (lista.get(position).getPathFoto() != null && !lista.get(position).getPathFoto().equals("")) {

                // The label is shown only when rotulo is non-null; concatenating with "" turns any
                // value type into text.
                if (lista.get(position).getRotulo() != null) {
                    holder.tvRelabel.setVisibility(View.VISIBLE);
                    holder.tvRelabel.setText("" + lista.get(position).getRotulo());
                } else {
                    holder.tvRelabel.setText("");
                    holder.tvRelabel.setVisibility(View.GONE);
                    holder.tvRelabel.setVisibility(View.INVISIBLE);
                }

                // For example, an entry preloaded by the constructor decodes from its base64,
                // while a newly captured entry with only a path is read from the file.
                String base64 = lista.get(position).getBase64();
                Bitmap img = null;

                    // usa o base64 quando disponível, senão o arquivo da foto
                    if (base64 != null && base64.length() > 0) {
                        img = SliptFotos.thumbnailBase64(base64, 48, 48);
                    } else {
                        img = SliptFotos.thumbnail(lista.get(position).getPathFoto(), 48, 48);
                    }

                    // A null result from either decoder is shown as the camera-error drawable
                    // rather than an empty image.
                    if (img == null) {
                        Drawable errorBitmap = context.getResources().getDrawable(R.drawable.img_camera_error);
                        holder.imageView.setImageDrawable(errorBitmap);
                    } else {
                        holder.imageView.setImageBitmap(img);
                    }

                    holder.textView.setTextColor(Color.WHITE);

            } else {
                holder.tvRelabel.setText("");
                holder.tvRelabel.setVisibility(View.GONE);
                holder.tvRelabel.setVisibility(View.INVISIBLE);

                Drawable errorBitmap = context.getResources().getDrawable(R.drawable.img_camera_add);
                holder.imageView.setImageDrawable(errorBitmap);
            }
        } catch (Exception ex) {
            // Any failure while binding falls back to the add-photo drawable, and the exception
            // message is written to the error log.
            Drawable errorBitmap = context.getResources().getDrawable(R.drawable.img_camera_add);
            holder.imageView.setImageDrawable(errorBitmap);
            logsBll.gravaErro("Grid Fotos: " + ex.getMessage());
        }
        return convertView;
    }

    /**
     * Decodes a 48x48 thumbnail off the UI thread and applies it on the UI thread. The view and
     * context are held through weak references so a pending task does not keep a closed screen in
     * memory.
     */
    public static class LoadFileTask extends AsyncTask<String, Void, Bitmap> {

        private final WeakReference<ImageView> imageView;
        private final WeakReference<Context> mContext;

        public LoadFileTask(Context context, ImageView imageView) {
            this.mContext = new WeakReference<>(context);
            this.imageView = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // A non-empty argument that names no existing file is decoded as base64; anything else goes to the file thumbnail.
            if(params[0] != null && params[0].length() > 0 && !new File(params[0]).exists()){
                return SliptFotos.thumbnailBase64(params[0], 48, 48);
            } else {
                return SliptFotos.thumbnail(params[0], 48, 48);
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // The placeholder drawable needs resources from the context, so nothing is done once
            // the context has been collected.
            Context context = mContext.get();
            if (context == null) {
                return;
            }

            Drawable errorBitmap = context.getResources().getDrawable(R.drawable.img_camera_add);
            ImageView imageView = this.imageView.get();

            // If the image view has been collected, the decoded bitmap is simply dropped.
            if (imageView != null) {
                if (result != null) {
                        imageView.setImageBitmap(result);
                } else {
                    imageView.setImageDrawable(errorBitmap);
                }
            }
        }
    }


    /**
     * Caches the cell's child views so recycled cells skip repeated findViewById lookups.
     */
    static class ViewHolder {
        protected TextView tvRelabel;
        protected TextView textView;
        protected ImageView imageView;
    }

}
