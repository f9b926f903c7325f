/*
 * Lists ColetaPrimeiroContato question-and-answer pairs in view_item_transmissao rows. The
 * question is on the first line and the answer is in smaller colored text below it, with the
 * details line and delete icon hidden. The SectionIndexer methods use the same scheme as the
 * summary adapter: mSections characters map to the first item whose toString starts with a
 * matching character, and section 0 stands for digits.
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

import br.com.allanex.smartapp.entities.ColetaPrimeiroContato;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;

import java.util.ArrayList;

public class lvaPrimeiroContato extends ArrayAdapter<ColetaPrimeiroContato> implements SectionIndexer {

	/**
	 * The constructor replaces this list with the caller's list, the same reference given to
	 * super, so getCount matches lista.
	 */
	private ArrayList<ColetaPrimeiroContato> lista = new ArrayList<ColetaPrimeiroContato>();
	private Biblio biblio;
	private ImageView imageview;
	private TextView linha1, linha2, linha3;

	public lvaPrimeiroContato(Context context, int textViewResourceId, ArrayList<ColetaPrimeiroContato> lista) {
		super(context, textViewResourceId, lista);
		this.lista = lista;
		this.biblio = new Biblio(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// criando uma nova view
		if (convertView == null) {
			// converte o layout xml em view
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.view_item_transmissao, parent, false);
		}

		// Alternating background chosen by Biblio from the row position.
		convertView.setBackgroundResource(biblio.alternaCorListaPreto(position));

		// Widgets are looked up into shared fields on every bind; no holder is cached.
		linha1 = (TextView) convertView.findViewById(R.id.tvItem);
		linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
		linha3 = (TextView) convertView.findViewById(R.id.details);

		// controla a view que é transmitida

		linha1.setText(lista.get(position).getPergunta());
		linha2.setText(lista.get(position).getResposta());
		// Every bind sets the same sizes, color and visibility, so a recycled row carries nothing
		// over from its previous item.
		linha1.setTextSize(19);
		linha2.setTextSize(15);
		linha2.setTextColor(Color.parseColor("#098b4b"));
		linha3.setVisibility(View.GONE);

		imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
		imageview.setVisibility(View.GONE);

		return convertView;
	}

	private String mSections;

	/**
	 * Walks from the requested section down to 0 and returns the first item whose first toString
	 * character matches that section's character. Any digit counts for section 0. It returns 0
	 * when nothing matches or the list is empty.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < this.getCount(); j++) {
				if (i == 0) {
					// a primeira seção agrupa os itens que começam com dígito
					for (int k = 0; k <= 9; k++) {
						if (StringMatcher.match(String.valueOf((lista.get(j).toString().charAt(0))), String.valueOf(k)))
							return j;
					}
				} else {
					if (StringMatcher.match(String.valueOf((lista.get(j).toString().charAt(0))), String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One single-character string per character of mSections.
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	/**
	 * Every position reports section 0.
	 */
	@Override
	public int getSectionForPosition(int arg0) {
		return 0;
	}
}
