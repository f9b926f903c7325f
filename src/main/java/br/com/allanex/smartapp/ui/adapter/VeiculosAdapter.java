/*
 * Lists vehicle models with a fast-scroll index. The section string given to the constructor
 * supplies one label per character, and getPositionForSection finds the first model whose initial
 * matches, stepping back to earlier sections when none does. getView shows the model as title and
 * a description built from manufacturer, years, doors and fuel, leaving out values that are
 * missing or zero.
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

import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;

import java.util.ArrayList;

public class VeiculosAdapter extends ArrayAdapter<Veiculos> implements
		SectionIndexer {

	private ArrayList<Veiculos> lista = new ArrayList<Veiculos>();
	/**
	 * Each character is one section label; section 0 is reserved for models whose first character
	 * is a digit.
	 */
	private String mSections;
	public VeiculosAdapter(Context context, int textViewResourceId,
			ArrayList<Veiculos> objects, String sections) {
		super(context, textViewResourceId, objects);
		lista = objects;
		biblio = new Biblio(context);
		this.mSections = sections;
	}

	/**
	 * Scans the list from the start for the first model whose first character StringMatcher.match
	 * pairs with the section's character; if none matches, it repeats with each earlier section,
	 * and returns 0 when none matches at all. For example, with "#ABC" and section 2, a list with
	 * no B models falls back to the first A model, then to the first digit model. Every model
	 * needs at least one character, since charAt(0) is read.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = sectionIndex; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// the first section matches models starting with a digit
					for (int k = 0; k <= 9; k++) {
						
						if (StringMatcher.match(
								String.valueOf(lista.get(j).getModelo().charAt(0)),
								String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf(lista.get(j).getModelo()
							.charAt(0)), String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}

		return 0;
	}

	@Override
	public Object[] getSections() {
		// Splits the section string into one-character labels, e.g. "#AB" gives "#", "A", "B".
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Always reports section 0, whatever the position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	private Biblio biblio;
	private TextView linha1;
	private TextView linha2;
	private TextView linha3;
	private ImageView imageview;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// assign the view we are converting to a local variable
		View v = convertView;
		// first check to see if the view is null. if so, we have to inflate it.
		// to inflate it basically means to render, or show, the view.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.view_item_veiculo, parent, false);

		}
		linha1 = (TextView) v.findViewById(R.id.tvItem);
		linha2 = (TextView) v.findViewById(R.id.tvAvaria);
		linha3 = (TextView) v.findViewById(R.id.details);
		linha1.setText(lista.get(position).getModelo());

		// The manufacturer line is always present; the other parts are added only when they have a
		// value.
		String descricao = "Fab: "
				+ lista.get(position).getFabricante() + "\n";

		// Years are shown only when both are set and above zero, e.g. 2010 and 2015 give "Ano
		// Inicial: 2010 | Ano Final: 2015".
		if (lista.get(position).getAnoInicial() != null && lista.get(position).getAnoFinal() != null) {
			if (lista.get(position).getAnoInicial()>0 && lista.get(position).getAnoFinal()>0) {
				descricao += "Ano Inicial: " + lista.get(position).getAnoInicial()
						+ " | Ano Final: " + lista.get(position).getAnoFinal() + "\n";
			}
		}

		if (lista.get(position).getPortas() != null) {
			if (lista.get(position).getPortas()>0){
				descricao += "Portas: " + lista.get(position).getPortas();
			}
		}

		// Fuel is appended with a leading separator even when no door count was written before it.
		if (lista.get(position).getCombustivel() !=null){
			if (lista.get(position).getCombustivel().length() > 0) {
				descricao += " | Combustível: " + lista.get(position).getCombustivel();
			}
		}

		linha2.setText(descricao);
		// Sizes are in scaled pixels, the default unit of setTextSize.
		linha1.setTextSize(21);
		linha2.setTextSize(15);
		linha2.setTextColor(Color.parseColor("#098b4b"));
		linha3.setVisibility(View.GONE);

		imageview = (ImageView) v.findViewById(R.id.btnDelete);
		imageview.setVisibility(View.GONE);
		return v;

	}
}
