/*
 * Shows a fixed menu of strings, with each row's icon chosen by its position rather than its text.
 * getView reuses convertView, sets the row's string and then picks a drawable for positions 0
 * through 9. Row 8 chooses between two icons based on its text.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

public class MenuSecundarioAdapter extends ArrayAdapter<String> {
	/**
	 * This is the same array handed to ArrayAdapter, and getView reads each row's text from it by
	 * position.
	 */
	private String[] lista = null;
	private TextView linha1;
	private ImageView image;
	private ImageView imgMenu;
	private Biblio biblio;
	
	public MenuSecundarioAdapter(Context ctx, int textViewResourceId,String[] strings) {
		super(ctx, textViewResourceId, strings);
		lista = strings;
		biblio = new Biblio(ctx);
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if (view == null){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.views_lst_simples_menu, parent, false);
        }
		
		imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
		
		linha1 = (TextView) view.findViewById(R.id.txtTexto);
		linha1.setText(lista[position].toString());
			
		// Each position is tested in turn and at most one test matches. A position above 9 sets no
		// icon, so a recycled view keeps the icon it last showed.
		if(position == 0)
			imgMenu.setImageResource(R.drawable.ic_elegance_scheduling);
		if(position == 1)
			imgMenu.setImageResource(R.drawable.ic_elegance_search);
		if(position == 2)
			imgMenu.setImageResource(R.drawable.ic_elegance_new_inspection);
		if(position == 3)
			imgMenu.setImageResource(R.drawable.img_voucher);
		if(position == 4)
			imgMenu.setImageResource(R.drawable.ic_elegance_inspection_pending);
		if(position == 5)
			imgMenu.setImageResource(R.drawable.ic_elegance_inspection_pictures);
		if(position == 6)
			imgMenu.setImageResource(R.drawable.ic_elegance_inspection_successfully);
		if(position == 7)
			imgMenu.setImageResource(R.drawable.ic_elegance_inspection_refused);
		if(position == 8){
			// Row 8 gets the pending icon when its text contains the pending-justifications
			// string, and the manual icon otherwise.
			if(linha1.getText().toString().contains(this.getContext().getString(R.string.str_justificativas_pendentes)))
				imgMenu.setImageResource(R.drawable.ic_elegance_inspection_pending);
			else
				imgMenu.setImageResource(R.drawable.img_manual);
		}
		if(position == 9)
			imgMenu.setImageResource(R.drawable.img_manual);
		return view;
	}
}
