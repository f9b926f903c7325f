/*
 * Binds a list of string maps to menu rows and reuses convertView when there is one. Each map
 * supplies the row text under key from[0] and a drawable resource id, written as a decimal string,
 * under key from[1].
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuPrincipalAdapter extends SimpleAdapter{
	private TextView tvItemMenu;
	private ImageView ivItemMenu;
	private List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>(); 
	private String [] from;
	
	public MenuPrincipalAdapter(Context context, int layout, List<HashMap<String, String>> aList,String[] from) {
		// SimpleAdapter gets no target view ids because getView fills both views itself. It always
		// inflates views_lst_simples_menu, whatever layout is passed in.
		super(context, aList, layout, from, null);
		
		this.aList = aList;
		this.from = from;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null){
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.views_lst_simples_menu, parent, false);
        }
		
		ivItemMenu = (ImageView) view.findViewById(R.id.imgMenu);
		tvItemMenu = (TextView) view.findViewById(R.id.txtTexto);
		
		tvItemMenu.setText(aList.get(position).get(from[0]));
		// parseInt throws NumberFormatException if the value is missing or not decimal; "42", for
		// example, gives resource 42.
		ivItemMenu.setImageResource(Integer.parseInt(aList.get(position).get(from[1])));
		return view;
	}
}
