/*
 * Renders each ColetaTransmissao in the supplied list as one row. Each row shows a header line, a
 * detail block, an optional pending-photos label and a status line whose color depends on the
 * status value. getView fills the recycled or newly inflated row in a fixed order: it looks up the
 * child views, hides the action views, builds the header and details by transmission type, then
 * sets the status text and color. The child views are kept in instance fields that every getView
 * call overwrites, so they are only meaningful during that call.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class VistoriasAdapter extends ArrayAdapter<ColetaTransmissao> {
	/**
	 * These view fields point at the row being bound in the current getView call and are
	 * reassigned on every call, because no holder is stored on the view.
	 */
	private Button btnAcatar;
	private Button btnNAcatar;
	private TextView linha1;
	private TextView linha2;
	private ImageView img;
	private ImageView imgAcatado;
	private ImageView imgFrustrada;
	private Biblio biblio;
	private TextView lblStatus;
	private TextView lblFotosPendentes;
	private Context context;
	private Resources resources;
	/**
	 * Set to the same list handed to the superclass constructor; getView reads rows from it by
	 * position rather than through getItem.
	 */
	private ArrayList<ColetaTransmissao> lista = new ArrayList<>();

	public VistoriasAdapter(Context context, int textViewResourceId, ArrayList<ColetaTransmissao> objects) {
		super(context, textViewResourceId, objects);
		lista = objects;
		// Biblio is used here only to convert long date strings for display.
		biblio = new Biblio(context);
		this.context = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View viewItem = convertView;

		resources = context.getResources();

		// A new row is inflated only when no recycled view is offered; otherwise convertView is
		// refilled in place.
		if (viewItem == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewItem = layoutInflater.inflate(R.layout.views_lst_laudos, parent, false);
		}

		btnAcatar = (Button) viewItem.findViewById(R.id.btnAcatar);
		btnNAcatar = (Button) viewItem.findViewById(R.id.btnNAcatar);
		linha1 = (TextView) viewItem.findViewById(R.id.tvItem);
		linha2 = (TextView) viewItem.findViewById(R.id.tvAvaria);
		lblStatus = (TextView) viewItem.findViewById(R.id.lblStatus);
		imgAcatado = (ImageView) viewItem.findViewById(R.id.imgAcatado);
		imgFrustrada = (ImageView) viewItem.findViewById(R.id.imgFrustrada);
		img = (ImageView) viewItem.findViewById(R.id.btnDelete);
		lblFotosPendentes = (TextView) viewItem.findViewById(R.id.lblFotosPendentes);

		// These five views are hidden on every bind, and nothing in this adapter makes them
		// visible again.
		btnAcatar.setVisibility(View.GONE);
		btnNAcatar.setVisibility(View.GONE);
		imgAcatado.setVisibility(View.GONE);
		imgFrustrada.setVisibility(View.GONE);
		img.setVisibility(View.GONE);

		String status = lista.get(position).getStatus();
		String seguimento = lista.get(position).getSeguimento();
		String produto = lista.get(position).getProduto();
		String cliente = lista.get(position).getCliente();

		Long numeroSolicitacao_ = lista.get(position).getNrSolicitacao();
		// A null request number is shown as an empty string instead of the text "null".
		String numeroSolicitacao = (numeroSolicitacao_ != null ? lista.get(position).getNrSolicitacao().toString() : "");

		String data = "";
		// Dates longer than 18 characters go through converteDataParaPt. A shorter date is shown
		// raw only for type "FR" and is blank otherwise. For example, a 10-character date on an
		// "L" row prints nothing after its label.
		if (lista.get(position).getData().length() > 18) {
			data = biblio.converteDataParaPt(lista.get(position).getData());
		} else if (lista.get(position).getTipoTransmissao().equals("FR")) {
			data = lista.get(position).getData();
		}

		String linha2_ = "";
		// Type "L" rows get a green header. The header is the collection number for the "Atacado"
		// segment and the plate for any other segment, followed by four detail lines: segment,
		// product, date and client.
		if (lista.get(position).getTipoTransmissao().equals("L")) {
			linha1.setTextColor(resources.getColor(R.color.md_color_green_status));
			if(StringUtils.comparaString(seguimento, "Atacado")) {
				linha1.setText(String.valueOf(lista.get(position).getNrColeta()));
			} else {
				linha1.setText(String.valueOf(lista.get(position).getPlaca()));
			}
			linha2_ = context.getString(R.string.infLaudosPen2) + " " + seguimento + "\n" + context.getString(R.string.infLaudosPen7) + " " + produto + "\n" + context.getString(R.string.infLaudosPen3) + " " + data + "\n" + cliente;
			linha2.setText(linha2_);

			// The pending-photos label appears only for a positive count. It must be hidden
			// explicitly in the other cases, because a recycled row may still show it.
			if (lista.get(position).getQdtFotosPendentes() > 0){
				lblFotosPendentes.setVisibility(View.VISIBLE);
				lblFotosPendentes.setTextColor(Color.parseColor("#fcb514"));
				String fotosPendentes_ = resources.getString(R.string.str_fotos_pendentes_transmissao) + " " + lista.get(position).getQdtFotosPendentes();
				lblFotosPendentes.setText(fotosPendentes_);
			} else {
				lblFotosPendentes.setVisibility(View.GONE);
			}

		} else {
			// Every type other than "L" gets an orange header with the request number and a
			// two-line detail of date and client.
			linha1.setTextColor(resources.getColor(R.color.md_color_orange_status));
			lblFotosPendentes.setVisibility(View.GONE);
			String solicitacao = context.getString(R.string.infLaudosPen1) + " " + numeroSolicitacao;
			linha1.setText(solicitacao);

			linha2_ = context.getString(R.string.infLaudosPen3) + " " + data + "\nCliente: " + cliente;
			linha2.setText(linha2_);
		}

		String statusText;
		// An observation longer than 6 characters adds two extra lines: the observation itself and
		// the "already exists" message. For example, a 7-character observation yields three lines
		// of status text.
		if (lista.get(position).getObservacao() != null) {
			if (lista.get(position).getObservacao().length() > 6) {
				statusText = context.getString(R.string.infLaudosPen5) + status +
					"\n" + lista.get(position).getObservacao() + "\n" +
					resources.getString(R.string.str_ja_existe_um_laudo_com_esse_numero);
			} else {
				statusText = context.getString(R.string.infLaudosPen5) + status;
			}
		} else {
			statusText = context.getString(R.string.infLaudosPen5) + status;
		}

		lblStatus.setText(statusText);
		lblStatus.setVisibility(View.VISIBLE);

		// The checks run in order and the first match sets the color. The "TRANSMITINDO..." test
		// matches any status containing that text, and it runs before the success comparison.
		if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_AGUARDANDO)) {
			lblStatus.setTextColor(resources.getColor(android.R.color.white));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_AGUARDANDO_SEM_CONEXAO)) {
			lblStatus.setTextColor(Color.parseColor("#FF6A6A"));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_PENDENTE)) {
			lblStatus.setTextColor(resources.getColor(R.color.md_color_orange_status));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_TRANSMISSAO_CRITICA)) {
			lblStatus.setTextColor(resources.getColor(R.color.md_color_red_status));
		} else if (lista.get(position).getStatus().contains("TRANSMITINDO...")) {
			lblStatus.setTextColor(Color.parseColor("#008B8B"));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_TRANSMISSAO_OK)) {
			lblStatus.setTextColor(resources.getColor(R.color.md_color_green_status));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_NUMERO_INVALIDO)) {
			lblStatus.setTextColor(resources.getColor(R.color.md_color_red_status));
		} else if (StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_TENTE_NOVAMENTE) ||
				   StringUtils.comparaString(lista.get(position).getStatus(), Status.COLETA_TRANSMISSAO_ERRO_FOTO)) {
			lblStatus.setTextColor(resources.getColor(R.color.md_color_red_status));
		} else {
			// Any status not matched above is shown in white.
			lblStatus.setTextColor(resources.getColor(android.R.color.white));
		}
		return viewItem;
	}
}
