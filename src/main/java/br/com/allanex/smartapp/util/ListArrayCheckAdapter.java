package br.com.allanex.smartapp.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

import br.com.allanex.smartapp.entities.ItemList;

/**
 * The items of a condition group, each with its answer and a check mark once answered. The
 * inspection and request numbers are the callers' own: the rows need only the items.
 */
public class ListArrayCheckAdapter extends ArrayAdapter<ItemList> {

	public ListArrayCheckAdapter(Context context, ArrayList<ItemList> itens, int coletaId, String nrSolicitacao) {
		super(context, android.R.layout.simple_list_item_checked, itens);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView linha = (CheckedTextView) super.getView(position, convertView, parent);
		ItemList item = getItem(position);
		String resposta = item.getResposta();
		linha.setText(resposta == null || resposta.isEmpty() ? item.getDescricao() : item.getDescricao() + ": " + resposta);
		linha.setChecked(item.getCheck() == 1);
		return linha;
	}
}
