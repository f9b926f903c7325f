/*
 * Lists the Decodificador entries for a vehicle chassis, one row per position label. Each row
 * shows the supplied value, the decoded value and the comparison, plus a status whose icon and
 * colour follow EhErro. getView inflates a row or reuses one and keeps the image, the layout and
 * the original status colours in a ViewHolder. The text views are looked up again on every call
 * into adapter fields. The defaults are applied first and then overridden for "OK" and "Erro".
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Decodificador;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class DecodificadorChassiAdapter extends ArrayAdapter<Decodificador> {

	/**
	 * The constructor replaces this default with the list it gives to the superclass.
	 */
	private ArrayList<Decodificador> lista = new ArrayList<Decodificador>();
	private Context context;
	private TextView txtChassiFornecido;
	private TextView txtDecodChassi;
	private TextView txtComparacao;
	private TextView txtSignificado;
	private TextView txtPosicao;
	private TextView txtStatus;
	private Biblio biblio;

	public DecodificadorChassiAdapter(Context context, int resource,
			ArrayList<Decodificador> lista, ColetaVeiculo veiculo) {
		super(context, resource, lista);
		this.lista = lista;
		this.biblio = new Biblio(context);
		this.context = context;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// get the reference of your layout
			convertView = inflater.inflate(R.layout.view_lst_decodificador,
					parent, false);

			// get the reference of the widgets
			holder.img = (ImageView) convertView.findViewById(R.id.btnDelete);
			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.lDecodificador);
			// The layout's default status colours are captured once, when the row is inflated, so
			// every later bind can restore them before recolouring.
			holder.corStatus = ((TextView) convertView
					.findViewById(R.id.txtStatus)).getTextColors();
			convertView.setTag(holder);

		} else {
			// avoids findViewById() calls in getView(), speeds up ListView,
			// makes it smoother
			holder = (ViewHolder) convertView.getTag();
		}

		// These views are found on every call and kept in adapter fields, so the fields always
		// point at the widgets of the row bound most recently.
		txtPosicao = (TextView) convertView.findViewById(R.id.txtPosicao);
		txtSignificado = (TextView) convertView
				.findViewById(R.id.txtSignificado);
		txtChassiFornecido = (TextView) convertView
				.findViewById(R.id.txtChassiFornecido);
		txtDecodChassi = (TextView) convertView
				.findViewById(R.id.txtDecodChassi);
		txtComparacao = (TextView) convertView
				.findViewById(R.id.txtComparacao);
		txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);

		txtPosicao.setText(lista.get(position).getPosicoesRotulo());
		txtSignificado.setText(lista.get(position).getRotulo());
		txtChassiFornecido.setText(lista.get(position).getPossibilidade());
		txtDecodChassi.setText(lista.get(position).getDescricaoCorretaVin());
		txtComparacao.setText(lista.get(position).getDescricaoFornecida());

		// The checked icon and default colour are applied first, so a recycled row that last
		// showed "Erro" reverts when its status is anything else.
		holder.img.setImageDrawable(context.getResources().getDrawable(
				R.drawable.ic_elegance_checked));
		txtStatus.setTextColor(holder.corStatus);
		txtStatus.setText(lista.get(position).getEhErro());
		// "OK" turns the status green with the checked icon, and "Erro" turns it orange with the
		// info icon. Any other value keeps the defaults set just above.
		if (StringUtils.comparaString(lista.get(position).getEhErro(), "OK")) {
			holder.img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_elegance_checked));
			txtStatus.setTextColor(Color.parseColor("#0F9D59"));
			txtStatus.setText(lista.get(position).getEhErro());
		} else if (StringUtils.comparaString(lista.get(position).getEhErro(),
				"Erro")) {
			holder.img.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ic_info));
			txtStatus.setTextColor(Color.parseColor("#ff5722"));
			txtStatus.setText(lista.get(position).getEhErro());
		}

		return convertView;

	}

	/**
	 * Holds the row widgets that getView needs across rebinds, along with the status colours
	 * captured at inflation.
	 */
	private static class ViewHolder {
		private ImageView img;
		private LinearLayout linear;
		private ColorStateList corStatus;
	}

}
