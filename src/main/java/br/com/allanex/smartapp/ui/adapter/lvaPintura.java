/*
 * Shows each ColetaPintura as a views_item_pintura row, with the body part name over a background
 * colored by its level. getView reuses a ViewHolder kept in the row's tag. getNivel, evaluated as
 * the argument to setBackgroundColor, sets the text color and returns the background color string.
 * Each bound holder is also stored in array at its position.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class lvaPintura extends ArrayAdapter<ColetaPintura> {

	private ArrayList<ColetaPintura> listaColetaPintura = new ArrayList<ColetaPintura>();
	public ArrayList<String> myItems = new ArrayList<String>();
	/**
	 * Sized to the item count when the constructor runs and filled in by getView as rows are
	 * bound.
	 */
	private ViewHolder[] array = null;
	private Biblio biblio;
	private Context context;
	private Activity act;

	public lvaPintura(Context context, int textViewResourceId, ArrayList<ColetaPintura> listaColetaPintura) {
		super(context, textViewResourceId, listaColetaPintura);
		this.listaColetaPintura = listaColetaPintura;
		this.biblio = new Biblio(context);
		this.context = context;

		array = new ViewHolder[listaColetaPintura.size()];

		for (int i = 0; i < listaColetaPintura.size(); i++) {
			array[i] = null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is filled only for newly inflated rows; recycled rows replace it with the
		// one already stored in their tag.
		ViewHolder holder = new ViewHolder();

		// criando uma nova view
		if (convertView == null) {
			// converte o layout xml em view
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.views_item_pintura, parent, false);

			holder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
			holder.llPintura = (LinearLayout) convertView.findViewById(R.id.llPintura);

			// Storing the holder in the tag lets later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvItem.setText(listaColetaPintura.get(position).getCarroceriaItem());
		holder.llPintura.setBackgroundColor(Color.parseColor(getNivel(listaColetaPintura.get(position).getNivel(), holder)));

		// Each bind overwrites the slot for its position with the holder of the row now showing
		// it.
		array[position] = holder;

		return convertView;
	}

	static class ViewHolder {
		protected TextView tvItem;
		protected LinearLayout llPintura;
	}

	/**
	 * Every level starts with white bold text. AMARELO and VERDE switch the text to black over
	 * their colors, and VERMELHO keeps white text. An empty level or any unmatched value gives a
	 * #000000 background with white text.
	 */
	private String getNivel(String nivel, ViewHolder holder) {
		holder.tvItem.setTextColor(Color.parseColor("#FFFFFF"));
		holder.tvItem.setTypeface(null, Typeface.BOLD);
		if (StringUtils.comparaString(nivel, "")) {
			return "#000000";
		} else if (StringUtils.comparaString(nivel, "AMARELO")) {
			holder.tvItem.setTextColor(Color.parseColor("#000000"));
			return "#fcd116";
		} else if (StringUtils.comparaString(nivel, "VERDE")) {
			holder.tvItem.setTextColor(Color.parseColor("#000000"));
			return "#56aa1c";
		} else if (StringUtils.comparaString(nivel, "VERMELHO")) {
			holder.tvItem.setTextColor(Color.parseColor("#FFFFFF"));
			return "#e8112d";
		} else {
			return "#000000";
		}
	}

}
