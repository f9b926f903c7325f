/*
 * Shows each ParceiroProdutoEstrutura as a question row for a partner product's structure
 * checklist and opens a photo editor from the row's camera button. getView inflates or reuses a
 * row with a ViewHolder, takes the entity for the position and attaches a listener. The listener
 * builds an "EDITOR" intent and starts it through the host activity with request code FOTO_1. The
 * button is disabled before styling and enabled only once the row shows an answer, so photos can
 * be taken only for answered questions. Rows whose Descricao matches "Grupo" are rendered as blue
 * section headers.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.ParceiroProdutoEstrutura;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class EstruturaAdapter extends ArrayAdapter<ParceiroProdutoEstrutura> {

	/**
	 * The constructor replaces this default with the list it gives to the superclass.
	 */
	private ArrayList<ParceiroProdutoEstrutura> listaItensConstatacao = new ArrayList<ParceiroProdutoEstrutura>();
	private int ColetaID;
	private Context context;
	private Biblio biblio;

	private String NrSolicitacao = "";
	private int ProdutoId, ClienteId;
	private Activity act;

	public ArrayList<String> myItems = new ArrayList<String>();
	/**
	 * The array is sized to the list length at construction and written at index position by
	 * getView, so rows must stay below that size.
	 */
	private ViewHolder[] array = null;
	/**
	 * Request code for startActivityForResult, used by the host activity to recognise the photo
	 * result.
	 */
	private final int FOTO_1 = 1300;

	public EstruturaAdapter(Context context, int resource,
							ArrayList<ParceiroProdutoEstrutura> listaItensConstatacao, int ColetaID,
							Integer ClienteId, Integer ProdutoId, Activity act,
							String NrSolicitacao) {
		super(context, resource, listaItensConstatacao);
		this.listaItensConstatacao = listaItensConstatacao;
		this.biblio = new Biblio(context);
		this.ColetaID = ColetaID;
		this.context = context;
		this.ClienteId = ClienteId;
		this.ProdutoId = ProdutoId;
		this.NrSolicitacao = NrSolicitacao;
		this.act = act;

		array = new ViewHolder[listaItensConstatacao.size()];
		for (int i = 0; i < listaItensConstatacao.size(); i++) {
			array[i] = null;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// get the reference of your layout
			convertView = inflater.inflate(
					R.layout.views_lst_detalhe_acessorios_varejo, parent, false);

			// get the reference of the widgets
			holder.txtdetails = (TextView) convertView
					.findViewById(R.id.details);
			holder.txtTexto = (TextView) convertView
					.findViewById(R.id.txtTexto);
			holder.imgCheck = (ImageView) convertView
					.findViewById(R.id.imgCheck);
			holder.img_info = (ImageView) convertView
					.findViewById(R.id.btnPhoto);
			holder.lOkAcessoriosVarejo = (LinearLayout) convertView
					.findViewById(R.id.lOkAcessoriosVarejo);
			holder.lAcessoriosVarejoSuperior = (LinearLayout) convertView
					.findViewById(R.id.lAcessoriosVarejoSuperior);
			holder.lAcessoriosVarejoInferior = (LinearLayout) convertView
					.findViewById(R.id.lAcessoriosVarejoInferior);

			holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);

			convertView.setTag(holder);

		} else {
			// avoids findViewById() calls in getView(), speeds up ListView,
			// makes it smoother
			holder = (ViewHolder) convertView.getTag();
		}

		// This is final so the click listener created below can capture the entity of this bind.
		final ParceiroProdutoEstrutura parceiroProdutoEstrutura = listaItensConstatacao
				.get(position);

		// The listener itself has no checks; whether a tap reaches it depends on setEnabled and
		// setVisibility applied to the button further down. The Id extra joins the request number
		// and item id, e.g. "123" and 7 give "123_CD_7".
		holder.imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent("EDITOR");
				Bundle bundle = new Bundle();
				bundle.putString("Id",
						NrSolicitacao + "_CD_"
								+ parceiroProdutoEstrutura.getEstruturaItemId());
				// Despite its key, the "position" extra carries the EstruturaItemId, not the row
				// index.
				bundle.putInt("position",
						parceiroProdutoEstrutura.getEstruturaItemId());
				bundle.putString("DescricaoFoto", "_0" + position);
				bundle.putInt("ColetaID", ColetaID);
				bundle.putBoolean("Frustrada", false);
				bundle.putBoolean("trocaFoto", false);
				bundle.putString("TipoFoto", "Estrutura");
				bundle.putString("NrSolicitacao", NrSolicitacao);
				intent.putExtras(bundle);

				act.startActivityForResult(intent, FOTO_1);

			}
		});

		try {

			// These are reset on every bind so recycled rows start the same way. Header rows never
			// re-enable the button.
			holder.imgCheck.setVisibility(View.GONE);
			holder.img_info.setVisibility(View.GONE);
			holder.imgBtn.setEnabled(false);

			if (StringUtils.comparaString(parceiroProdutoEstrutura.getDescricao(),
					"Grupo")) {

				holder.txtTexto.setText(parceiroProdutoEstrutura.getNomeGrupo());
				// A header hides the upper part and paints the lower part blue. The else branch
				// restores both, so a recycled header view shows correctly as a question row.
				holder.lAcessoriosVarejoSuperior.setVisibility(View.GONE);
				holder.lAcessoriosVarejoInferior
						.setBackgroundColor(Color.parseColor("#00709e"));

				holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
				holder.txtdetails.setTextColor(Color.parseColor("#FFFFFF"));
				holder.txtdetails.setText(parceiroProdutoEstrutura
						.getNomeGrupo());
				holder.imgBtn.setVisibility(View.GONE);

			} else {

				holder.lAcessoriosVarejoSuperior.setVisibility(View.VISIBLE);
				holder.lAcessoriosVarejoSuperior.setBackgroundColor(Color
						.parseColor("#000000"));

				// Only a description matching "Observação" is shown as is. Any other gets " ? "
				// appended, e.g. "Pneus" becomes "Pneus ? ".
				if (StringUtils.comparaString(
						parceiroProdutoEstrutura.getDescricao(), "Observação")) {
					holder.txtTexto.setText(parceiroProdutoEstrutura
							.getDescricao());
				} else {
					holder.txtTexto.setText(parceiroProdutoEstrutura
							.getDescricao() + " ? ");
				}				

				// For product 34 with a response group id of 0, the button is hidden but keeps its
				// layout space.
				if (parceiroProdutoEstrutura.getEstruturaRespostaGrupoId() == 0 &&
						parceiroProdutoEstrutura.getProdutoId() == 34) {
					holder.imgBtn.setVisibility(View.INVISIBLE);
				} else {
					holder.imgBtn.setVisibility(View.VISIBLE);
				}

				if (parceiroProdutoEstrutura.getFotoEstrutura() > 0) {
					holder.imgBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.img_camera_add_list_ok));
				} else {
					holder.imgBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.img_camera_add_list));
				}

				// The answer shown follows this priority: answer id above 0, then a numeric value
				// above 0, then non-empty text. For example, answer id 0 and number 3 shows "3".
				if (parceiroProdutoEstrutura.getEstruturaRespostaId() > 0) {

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(String
							.valueOf(parceiroProdutoEstrutura
									.getRespostaDescricaoTraduzida()));

				} else if (parceiroProdutoEstrutura.getRespostaNumerico() > 0) {

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(String
							.valueOf(parceiroProdutoEstrutura
									.getRespostaNumerico()));

				} else if (parceiroProdutoEstrutura.getRespostaTexto().length() > 0) {

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(parceiroProdutoEstrutura
							.getRespostaTexto());

				} else {
					holder.txtdetails.setText("");
				}

				// The camera button is enabled only when an answer was written into txtdetails
				// just above. An unanswered row cleared to "" stays disabled.
				if (holder.txtdetails.getText() == null || holder.txtdetails.getText().equals("")) {
					holder.imgBtn.setEnabled(false);
				} else {
					holder.imgBtn.setEnabled(true);
				}				

				holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
				holder.lOkAcessoriosVarejo.setBackgroundColor(Color
						.parseColor("#000000"));
				holder.lAcessoriosVarejoInferior.setBackgroundColor(Color
						.parseColor("#000000"));

			}

		} catch (Exception e) {
		}

		// The holder is recorded under its row index, replacing any holder from an earlier bind of
		// that row.
		array[position] = holder;

		return convertView;

	}

	/**
	 * Caches a row's widgets, including the three layouts whose visibility and background getView
	 * switches between header and question styling.
	 */
	static class ViewHolder {

		protected TextView txtTexto, txtdetails;
		protected ImageView imgCheck, img_info, imgBtn;
		protected CheckBox chkConfirma;
		protected LinearLayout lOkAcessoriosVarejo,
				lAcessoriosVarejoSuperior, lAcessoriosVarejoInferior;
	}

}
