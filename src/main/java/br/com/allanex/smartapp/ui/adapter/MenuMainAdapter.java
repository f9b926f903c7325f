/*
 * Builds the main menu list, with one row per MenuItem showing its label, its icon and a notice
 * badge with its pending count. Each row is inflated anew on every getView call. The
 * system-updates entry also shows a badge reading 1 when the qnd_updates preference is above zero.
 * rotation sets a rotate animation on a row's icon only when that row is the system-updates entry,
 * and it needs the row view that getView returned for that position.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.MenuItem;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.PrefsHelper;

import java.util.ArrayList;

public class MenuMainAdapter extends BaseAdapter {
    private Context context;
    /**
     * Menu entries in display order. Special handling for a row is chosen by comparing its label
     * text with string resources.
     */
    private ArrayList<MenuItem> arr;
    /**
     * The inflater belongs to this adapter and is created from its own context.
     */
    private LayoutInflater inflater = null;
    private Biblio biblio;
    private PrefsHelper prefsHelper;

    public MenuMainAdapter(Context context, ArrayList<MenuItem> arr) {
        this.context = context;
        this.arr = arr;
        biblio = new Biblio(context);
        prefsHelper = new PrefsHelper(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the MenuItem; callers read the entry from arr at that
        // index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = new Holder();
        // The passed view is ignored and a new row is inflated for every position, so no badge
        // state from an earlier row carries over and the updates branch needs no reset.
        View rowView = inflater.inflate(R.layout.views_lst_simples, null);

        holder.tv = (TextView) rowView.findViewById(R.id.txtTexto);
        holder.img = (ImageView) rowView.findViewById(R.id.imgMenu);
        holder.tvQndNotice = (TextView) rowView.findViewById(R.id.tvQndNotice);
        holder.llNotice = (LinearLayout) rowView.findViewById(R.id.llNotice);

        holder.tv.setText(arr.get(position).getItem());
        holder.img.setImageResource(arr.get(position).getIcone());

        int qtdeNotificacao = arr.get(position).getQtdPendentes();

        // A non-zero pending count shows the badge. The four named entries all get the same
        // circle_notice background, and other entries keep the background from the layout.
        if (qtdeNotificacao != 0) {
            holder.llNotice.setVisibility(View.VISIBLE);
            holder.tvQndNotice.setText(String.valueOf(qtdeNotificacao));

            if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_pending))) {
                holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
            } else if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_outstanding_photos))) {
                holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
            } else if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_transmitted))) {
                holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
            } else if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_refused))) {
                holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
            }
        } else {
            holder.llNotice.setVisibility(View.GONE);
        }

        // The updates entry is matched by its label. The preference is cast to int, so it must be
        // stored as an integer. When it is positive the badge always reads 1, so a stored 5 still
        // shows 1.
        if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_check_system_updates))) {
            // Show a single-item badge when system updates are pending
            if (prefsHelper.getPref("qnd_updates") != null && (int) prefsHelper.getPref("qnd_updates") > 0) {
                holder.llNotice.setVisibility(View.VISIBLE);
                holder.tvQndNotice.setText("1");
            }
        }
        return rowView;
    }

    /**
     * Looks up the icon in the given row view and attaches the rotate animation only when the
     * entry at this position is the updates item. A new Holder is used here only as a local
     * container.
     */
    public void rotation(int position, View view){
        Holder holder = new Holder();
        holder.animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
        holder.img = (ImageView) view.findViewById(R.id.imgMenu);

        if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_check_system_updates))) {
            holder.img.setAnimation(holder.animRotate);
        }
    }

    /**
     * Child views of one row plus the rotation animation. A new Holder is created on each call and
     * is never stored in a view tag.
     */
    public class Holder {
        TextView tv;
        ImageView img;
        TextView tvQndNotice;
        LinearLayout llNotice;
        Animation animRotate;
    }
}
