/*
 * Shows agencies as rows with the name, a green "Cod:" line carrying the code and an alternating
 * background from Biblio, with the details line and delete icon hidden. It also serves as a
 * SectionIndexer over the 27 characters of mSections, where '#' stands for names starting with a
 * digit. A fast-scroll list can therefore jump to the first agency whose name starts with a chosen
 * letter.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Agencia;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;

import java.util.ArrayList;

public class lvaAgencia extends ArrayAdapter<Agencia> implements SectionIndexer{

	/**
	 * Views of the row bound last; they are reassigned on every getView call.
	 */
	private ImageView imageview;
	private TextView linha1;
	private TextView linha2;
	private TextView linha3;
	private Biblio biblio;
	private ArrayList<Agencia> lista = new ArrayList<Agencia>();
	/**
	 * Section 0 is '#' for names starting with a digit, and each index above 0 is the letter at
	 * that position, so 'C' is section 3.
	 */
	private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public lvaAgencia(Context context, int textViewResourceId, ArrayList<Agencia> lista) {
		super(context, textViewResourceId, lista);
		this.lista = lista;
		this.biblio = new Biblio(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.view_item_transmissao, parent, false);
		}
		view.setBackgroundResource(biblio.alternaCorListaPreto( position));
		linha1 = (TextView) view.findViewById(R.id.tvItem);
		linha2 = (TextView) view.findViewById(R.id.tvAvaria);
		linha3 = (TextView) view.findViewById(R.id.details);
		linha1.setText(lista.get(position).getAgenciaNome());
		String cod = "Cod: " + lista.get(position).getAgenciaCod();
		linha2.setText(cod);
		
		linha1.setTextSize(21);
		linha2.setTextSize(15);
		
		linha2.setTextColor(Color.parseColor("#098b4b"));
		linha3.setVisibility(View.GONE);
		imageview = (ImageView)view.findViewById(R.id.btnDelete);
		imageview.setVisibility(View.GONE);
		return view;
	}

	@Override
	public int getPositionForSection(int section) {
		// Iterate over the named sections rather than all the agencies
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// For numeric section
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf(lista.get(j).getAgenciaNome().charAt(0)), String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(lista.get(j).getAgenciaNome().charAt(0)), String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;

	}

	@Override
	public int getSectionForPosition(int arg0) {
		 // Every position reports section 0.
		 return 0;  
	}
}
