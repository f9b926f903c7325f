/*
 * Renders a mixed summary list of OrcamentacaoSinistroPorSolicitacao entries into recycled
 * view_item_transmissao rows. The grupo value of each entry picks the row style: separator
 * headings, insured and first-contact lines, inspection findings, budget items, or blank rows for
 * any other group. getView looks up the row widgets into shared fields on every call, restyles
 * them for the group, and hides the delete icon. The SectionIndexer methods map characters of
 * mSections to the first item whose toString starts with a matching character.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class lvaOrcamentacaoSinistroResumo extends ArrayAdapter<OrcamentacaoSinistroPorSolicitacao> implements SectionIndexer {

	/**
	 * Rows are read from this list. The constructor replaces the initial empty list with the
	 * caller's list, the same reference passed to super, so getCount and lista.get refer to the
	 * same items.
	 */
	private ArrayList<OrcamentacaoSinistroPorSolicitacao> lista = new ArrayList<OrcamentacaoSinistroPorSolicitacao>();
	private Biblio biblio;
	private ImageView imageview;
	/**
	 * These fields are looked up again in every getView call, so they only ever point at the row
	 * currently being bound.
	 */
	private TextView linha1, linha2, linha3;

	public lvaOrcamentacaoSinistroResumo(Context context, int textViewResourceId, ArrayList<OrcamentacaoSinistroPorSolicitacao> lista) {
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
			// Passing the parent with false gives the row the list's layout params without
			// attaching it; the ListView attaches the returned view itself.
			convertView = vi.inflate(R.layout.view_item_transmissao, parent, false);
		}

		// Biblio picks the outer alternating background from the position; the group branches
		// below then color the inner lLinhaItem layout on top of it.
		convertView.setBackgroundResource(biblio.alternaCorListaPreto(position));

		linha1 = (TextView) convertView.findViewById(R.id.tvItem);
		linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
		linha3 = (TextView) convertView.findViewById(R.id.details);

		LinearLayout linha = (LinearLayout) convertView.findViewById(R.id.lLinhaItem);

		// controla a view que é transmitida
		// SEPARADOR
		if (StringUtils.comparaString(lista.get(position).getGrupo(), "Separador")) {
			// Separator rows show only the description, at size 20, with the second and third
			// lines removed from the layout.
			linha.setBackgroundColor(Color.parseColor("#00546b"));
			linha1.setText(lista.get(position).getDescricao());
			linha2.setText("");
			linha1.setTextSize(20);
			linha2.setVisibility(View.GONE);
			linha3.setVisibility(View.GONE);
		}
		// SEGURADO
		else if (StringUtils.comparaString(lista.get(position).getGrupo(), "Segurado")) {
			linha.setBackgroundColor(Color.parseColor("#000000"));
			linha1.setText(lista.get(position).getDescricao());
			linha2.setText("");
			linha1.setTextSize(18);
			linha2.setVisibility(View.GONE);
			linha3.setVisibility(View.GONE);
		}
		// PRIMEIRO CONTATO
		else if (StringUtils.comparaString(lista.get(position).getGrupo(), "PrimeiroContato")) {
			// First-contact rows show the description and, below it, the marca value in the answer
			// color.
			linha.setBackgroundColor(Color.parseColor("#000000"));
			linha1.setText(lista.get(position).getDescricao());
			linha1.setTextSize(18);
			linha2.setVisibility(View.VISIBLE);
			linha2.setText(lista.get(position).getMarca());
			linha2.setTextSize(17);
			linha2.setTextColor(Color.parseColor("#098b4b"));
			linha3.setVisibility(View.GONE);
		}
		// CONSTATACAO
		else if (StringUtils.comparaString(lista.get(position).getGrupo(), "Constatacao")) {
			// Any exception while reading the finding, such as a null getClasseConstatacao, is
			// caught and ignored, and the row keeps whatever was set before the throw.
			try {
				linha.setBackgroundColor(Color.parseColor("#000000"));
				linha1.setTextSize(18);
				linha2.setVisibility(View.VISIBLE);
				linha2.setTextSize(17);
				linha2.setTextColor(Color.parseColor("#098b4b"));
				linha3.setVisibility(View.GONE);
				linha1.setText(lista.get(position).getClasseConstatacao().getNomeItem());
				// The answer shown is the first kind present: a response id above zero gives the
				// translated description, then a positive numeric value, then non-empty
				// single-line text, then multi-line text, otherwise blank. Example: id 0, numeric
				// 0 and text "abc" shows "abc", so a numeric answer of 0 counts as absent.
				if (lista.get(position).getClasseConstatacao().getConstatacaoRespostaId() > 0) {
					linha2.setText(String.valueOf(lista.get(position).getClasseConstatacao().getRespostaDescricaoTraduzida()));
				} else if (lista.get(position).getClasseConstatacao().getRespostaNumerico() > 0) {
					linha2.setText(String.valueOf(lista.get(position).getClasseConstatacao().getRespostaNumerico()));
				} else if (lista.get(position).getClasseConstatacao().getRespostaTexto() != null && lista.get(position).getClasseConstatacao().getRespostaTexto().length() > 0) {
					linha2.setText((lista.get(position).getClasseConstatacao().getRespostaTexto()));
				} else if (lista.get(position).getClasseConstatacao().getRespostaTextoMultLine() != null && lista.get(position).getClasseConstatacao().getRespostaTextoMultLine().length() > 0) {
					linha2.setText(lista.get(position).getClasseConstatacao().getRespostaTextoMultLine());
				} else {
					linha2.setText("");
				}
			} catch (Exception e) {
			}
		}
		// ORCAMENTACAO
		else if (StringUtils.comparaString(lista.get(position).getGrupo(), "OrcamentacaoSinistro")) {
			linha.setBackgroundColor(Color.parseColor("#000000"));
			linha2.setVisibility(View.VISIBLE);
			linha3.setVisibility(View.VISIBLE);

			// Every label defaults to empty, so an unmapped code prints just its caption with
			// nothing after it.
			String item_tipo = "";
			String acao = "";
			String reparoItem = "";
			String tempoUso = "";
			String instrucao = "";
			String observacao_leitura = "";

			// Imóvel
			if (lista.get(position).getSinistroItemTipo() == 0 || lista.get(position).getSinistroItemTipo() == 1) {
				item_tipo = "Imóvel";
			}
			// Conteúdo
			else if (lista.get(position).getSinistroItemTipo() == 2) {
				item_tipo = "Conteúdo";
			}

			// Troca
			if (lista.get(position).getSinistroItemAcao() == 2) {
				acao = "Troca";
			}
			// Reparo
			else if (lista.get(position).getSinistroItemAcao() == 1) {
				acao = "Reparo";
			}

			// The boolean always resolves to either Não or Sim.
			if (lista.get(position).isItemReparado() == false) {
				reparoItem = "Não";
			} else {
				if (lista.get(position).isItemReparado() == true) {
					reparoItem = "Sim";
				}
			}

			// Codes 1 to 5 are the one-to-five-year ranges, 105 is more than five years and 999 is
			// could not inform. A code such as 6 leaves the label empty.
			if (lista.get(position).getTempoUso() == 1) {
				tempoUso = "Até um Ano";
			} else if (lista.get(position).getTempoUso() == 2) {
				tempoUso = "Até 2 Anos";
			} else if (lista.get(position).getTempoUso() == 3) {
				tempoUso = "Até 3 Anos";
			} else if (lista.get(position).getTempoUso() == 4) {
				tempoUso = "Até 4 Anos";
			} else if (lista.get(position).getTempoUso() == 5) {
				tempoUso = "Até 5 Anos";
			} else if (lista.get(position).getTempoUso() == 105) {
				tempoUso = "Mais de 5 Anos";
			} else if (lista.get(position).getTempoUso() == 999) {
				tempoUso = "Não Soube Informar";
			}

			// String.valueOf on a null reference yields "null", so a missing instruction is shown
			// blank. A stored literal "null" text is blanked the same way.
			if (StringUtils.comparaString(String.valueOf(lista.get(position).getInstrucaoVistoriador()), "null")) {
				instrucao = "";
			} else {
				instrucao = lista.get(position).getInstrucaoVistoriador();
			}

			// The same conversion turns a null observation into the text "null" before
			// StringUtils.ifNullGetString receives it.
			observacao_leitura = StringUtils.ifNullGetString(String.valueOf(lista.get(position).getObservacao()));

			linha1.setText("Descrição: " + lista.get(position).getDescricao() + "\nItem: " + lista.get(position).getModelo() + " - " + lista.get(position).getMarca());
			// All budget fields go into one TextView, separated by newlines.
			linha2.setText("Itendificacao: " + item_tipo + "\nAção: " + acao + "\nReparo Realizado: " + reparoItem + "\nTempo de Uso: " + tempoUso + "\nOrientações: " + instrucao + "\nObservações: " + observacao_leitura);
			linha1.setTextSize(18);
			linha2.setTextSize(17);
			linha2.setTextColor(Color.parseColor("#098b4b"));
			linha3.setVisibility(View.GONE);
		} else {
			// Rows of any other group get cleared texts; sizes and visibilities stay as the
			// recycled view last had them.
			linha.setBackgroundColor(Color.parseColor("#000000"));
			linha1.setText("");
			linha2.setText("");
			linha3.setText("");

		}

		// The delete icon is hidden on every row, whatever the group.
		imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
		imageview.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Character i of this string is the label of section i; index 0 stands for the digit section.
	 */
	private String mSections;

	/**
	 * Starts at the requested section and falls back to lower ones, scanning all items for the
	 * first whose toString begins with the section's character, as judged by StringMatcher.match.
	 * Section 0 accepts any digit from 0 to 9. Example: if no item matches section 3, sections 2,
	 * 1 and then 0 are tried, and the method returns 0 if none match.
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
		// One single-character string per character of mSections, in order.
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
