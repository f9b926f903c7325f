/*
 * Builds menu rows from a list of MenuItem entries, each with a title, an icon and an optional
 * count badge. getView inflates a fresh row for the item at that position and shows the badge when
 * the item's pending count is non-zero. The update-check entry can also turn the badge on from the
 * stored "qnd_updates" preference. rotation is called separately with a row view that is already
 * bound, to attach a rotate animation to that entry's icon.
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

import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.entities.MenuItem;
import br.com.allanex.smartapp.ui.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<MenuItem> arr;
	private PreferenceHelper prefsHelper;
	
	private LayoutInflater inflater = null;
	
	
	public MenuAdapter(Context c, ArrayList<MenuItem> arr){
		this.context = c;
		this.arr = arr;
		prefsHelper = new PreferenceHelper(c);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return this.arr.size();
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself rather than the MenuItem, so callers that need the entry
		// read it from the list they passed in.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup item) {
		Holder holder = new Holder();
		// A new row is inflated with no parent on every call, so convertView is not reused and the
		// Holder is not stored as a tag.
		View rowView = inflater.inflate(R.layout.views_list_simples, null);
		
		holder.tv = (TextView) rowView.findViewById(R.id.txtTexto);
		holder.img = (ImageView) rowView.findViewById(R.id.imgMenu);
		holder.tvQndNotice = (TextView) rowView.findViewById(R.id.tvQndNotice);
		holder.llNotice = (LinearLayout) rowView.findViewById(R.id.llNotice);
		
		holder.tv.setText(arr.get(position).getItem());
		holder.img.setImageResource(arr.get(position).getIcone());
		
		if (arr.get(position).getQtdPendentes() != 0) {
			holder.llNotice.setVisibility(View.VISIBLE);
			holder.tvQndNotice.setText(String.valueOf(arr.get(position).getQtdPendentes()));
			
			// These four titles get the circle background; any other title with a count keeps the
			// badge background set in the layout.
			if(arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_pending)))
				holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
			else if(arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_outstanding_photos)))
				holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
			else if(arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_transmitted)))
				holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
			else if(arr.get(position).getItem().equals(context.getResources().getString(R.string.str_menu_item_refused)))
				holder.llNotice.setBackgroundResource(R.drawable.circle_notice);
		}else{
			holder.llNotice.setVisibility(View.GONE);
		}

		if (arr.get(position).getItem().equals(context.getResources().getString(R.string.str_titulo_verificar_atualizacoes))) {
			// The preference must hold an Integer because it is cast. Any positive value shows a
			// badge reading "1", even when the item's own count was zero and the badge had just
			// been hidden.
			if ((prefsHelper.getPref("qnd_updates") != null) && ((Integer) prefsHelper.getPref("qnd_updates")) > 0) {
				holder.llNotice.setVisibility(View.VISIBLE);
				holder.tvQndNotice.setText("1");
			}			
		}
		
		return rowView;
	}
	
	public void rotation(final int posicao,View view){
		Holder holder = new Holder();
		holder.animRotate = AnimationUtils.loadAnimation(context, R.anim.rotate);
		holder.img = (ImageView) view.findViewById(R.id.imgMenu);
		
		// Only the update-check entry gets the loaded animation; for other positions it is
		// dropped.
		if(arr.get(posicao).getItem().equals(context.getResources().getString(R.string.str_titulo_verificar_atualizacoes))){
			holder.img.setAnimation(holder.animRotate);
		}
	}
	public static class Holder{
		TextView tv;
		ImageView img;
		TextView tvQndNotice;
		Animation animRotate;
		LinearLayout llNotice;
	}
}
