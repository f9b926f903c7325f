/*
 * Shows a grid of photos from a Fotos list, loading each image from its stored path and showing
 * its label when it has one. The final position is always drawn as an add-photo cell instead of an
 * image, and it still uses that item's label. Cells are recycled through a ViewHolder kept in the
 * view's tag.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<Fotos> photoItems;

    public PhotoGridAdapter(Context c, List<Fotos> photoItems) {
        mContext = c;
        this.photoItems = photoItems;
    }

    public int getCount() {
        return photoItems.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView = convertView;
        ViewHolder viewHolder = new ViewHolder();

        try {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                gridView = inflater.inflate(R.layout.item_photo_simples_gridview, null);

                viewHolder.imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
                viewHolder.tvLabel = (TextView) gridView.findViewById(R.id.tvLabel);
                gridView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) gridView.getTag();
            }

            // The last cell is the "add photo" placeholder
            if (position == (getCount() - 1)) {
                Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.ic_elegance_photo_add);
                viewHolder.imageView.setImageDrawable(myDrawable);
                // The label is still read from the list's last element, so the caller must supply
                // one. For example, with 4 items, positions 0 to 2 show photos and position 3
                // shows the add icon with item 3's label.
                viewHolder.tvLabel.setText("" + photoItems.get(position).getRotulo());
                viewHolder.tvLabel.setTextColor(Color.WHITE);
                viewHolder.tvLabel.setVisibility(View.VISIBLE);
            } else {
                // The stored path string is parsed into a Uri and handed to the ImageView, which
                // decodes it on the calling thread.
                viewHolder.imageView.setImageURI(Uri.parse(photoItems.get(position).getPathFoto()));

                if (photoItems.get(position).getRotulo() != null) {
                    viewHolder.tvLabel.setVisibility(View.VISIBLE);
                    viewHolder.tvLabel.setText("" + photoItems.get(position).getRotulo());
                } else {
                    // INVISIBLE keeps the label's space, so cells with and without a label stay
                    // the same height.
                    viewHolder.tvLabel.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {

        }
        return gridView;
    }

    static class ViewHolder {
        private ImageView imageView;
        private TextView tvLabel;
    }

}
