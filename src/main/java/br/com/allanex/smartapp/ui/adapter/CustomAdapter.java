/*
 * Binds each ClienteProdutoConstatacao to a checklist row and starts a photo editor screen when
 * the row's camera image is tapped. getView inflates a row or reuses one, and keeps its widgets in
 * a ViewHolder stored with setTag. It then attaches a click listener that captures the row
 * position and styles the row by NomeItem: a "Grupo" header, a "Rodape" footer, or an answerable
 * item. The listener reads the entity again at tap time, from the same list the constructor passed
 * to ArrayAdapter. It opens the "EDITOR" intent through the host activity with request code
 * FOTO_1, so the result arrives in that activity's onActivityResult.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

/**
 * The constructor stores its arguments in fields because the click listeners built in getView read
 * them later, when a row is tapped.
 */
public class CustomAdapter extends ArrayAdapter<ClienteProdutoConstatacao> {

	/**
	 * The constructor replaces this empty default with the list it gives to the superclass, so
	 * both read the same entities.
	 */
	private ArrayList<ClienteProdutoConstatacao> listaItensConstatacao = new ArrayList<ClienteProdutoConstatacao>();
	private int ColetaID;
	private Context context;
	private Biblio biblio;

	private String NrSolicitacao = "";
	private int ProdutoId, ClienteId;
	private Activity act;
    private Integer Seguimento;
	public ArrayList<String> myItems = new ArrayList<String>();
	/**
	 * The array is sized once, to the list length at construction, and getView writes to index
	 * position. Rows must therefore stay below that original size.
	 */
	private ViewHolder[] array = null;
	/**
	 * Request code for startActivityForResult; the host activity uses it to recognise the photo
	 * result.
	 */
	private final int FOTO_1 = 1300;
	private Toasty toasty;

	public CustomAdapter(Context context, int resource,
			ArrayList<ClienteProdutoConstatacao> listaItensConstatacao,
			int ColetaID, Integer ClienteId, Integer ProdutoId, Activity act,
						 String NrSolicitacao, Integer Seguimento) {
		super(context, resource, listaItensConstatacao);
		this.listaItensConstatacao = listaItensConstatacao;
		this.biblio = new Biblio(context);
		this.ColetaID = ColetaID;
		this.context = context;
		this.ClienteId = ClienteId;
		this.ProdutoId = ProdutoId;
		this.NrSolicitacao = NrSolicitacao;
		this.act = act;
        this.Seguimento = Seguimento;
		this.toasty = new Toasty(context);

		array = new ViewHolder[listaItensConstatacao.size()];
		for (int i = 0; i < listaItensConstatacao.size(); i++) {
			array[i] = null;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// When the view is recycled, this new holder is discarded and the one tagged on the view
		// is used instead.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// get the reference of your layout
			convertView = inflater.inflate(
					R.layout.views_lst_checklist_mecanica, parent, false);

			// get the reference of the widgets
			holder.txtdetails = (TextView) convertView
					.findViewById(R.id.details);
			holder.txtTexto = (TextView) convertView
					.findViewById(R.id.txtTexto);
			holder.imgCheck = (ImageView) convertView
					.findViewById(R.id.imgCheck);
			holder.img_info = (ImageView) convertView
					.findViewById(R.id.btnPhoto);
			holder.imgBtn = (ImageView) convertView.findViewById(R.id.imgBtn);
			convertView.setTag(holder);

		} else {
			// avoids findViewById() calls in getView(), speeds up ListView,
			// makes it smoother
			holder = (ViewHolder) convertView.getTag();
		}

		// Visibility is reset on every bind, because a recycled view may come from a header or
		// footer row that set the button to GONE.
		holder.imgBtn.setVisibility(View.VISIBLE);
		// A new listener is attached on each bind and captures this call's final position, so a
		// recycled view always acts on the row it currently shows.
		holder.imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For products 3 and 16 the tap does nothing at all.
				if (ProdutoId != 3 && ProdutoId != 16) {

					// photos are blocked only for claim products whose item does not require one
					boolean permiteFoto = true;

					// The photo is refused only when Biblio's check on ProdutoId passes and this
					// item's ExigeFoto is 0.
					if (biblio.VerificaAllanexSinistro(ProdutoId)
							&& listaItensConstatacao.get(position)
									.getExigeFoto() == 0) {
						permiteFoto = false;
					}

					if (permiteFoto) {

						String textoEscolha = listaItensConstatacao.get(
								position).getRespostaDescricaoTraduzida();
						String resp = listaItensConstatacao
								.get(position).getRespostaTexto();
						String respLine = listaItensConstatacao.get(
								position).getRespostaTextoMultLine();
						// A null part counts as empty text. For example, "ab" plus "cde" gives
						// "abcde", length 5, which passes.
						String textoDigitado = (resp == null ? "" : resp)
								+ (respLine == null ? "" : respLine);

						// An answer counts when the chosen description is over 2 characters or the
						// typed text is over 4. For example, "Sim" (3) passes, while typed "abcd"
						// (4) with an empty choice fails. getRespostaDescricaoTraduzida must not
						// return null here, because length() is called on it directly.
						if (textoEscolha.length() > 2 || textoDigitado.length() > 4) {

							Intent intent = new Intent("EDITOR");
							Bundle bundle = new Bundle();
							// The Id extra joins the request number and the item id, e.g. "123"
							// and 45 give "123_CD_45".
							bundle.putString(
									"Id",
									NrSolicitacao
											+ "_CD_"
											+ listaItensConstatacao.get(
													position)
													.getConstatacaoItemId());
							// Despite its key, the "position" extra carries the ConstatacaoItemId,
							// not the row index.
							bundle.putInt(
									"position",
									listaItensConstatacao
											.get(position)
											.getConstatacaoItemId());
							// The row index is appended after "_0", so row 12 gives "_012" and row
							// 3 gives "_03".
							bundle.putString("DescricaoFoto", "_0" + position);
							bundle.putInt("ColetaID", ColetaID);
							bundle.putBoolean("Frustrada", false);
							bundle.putBoolean("trocaFoto", false);
							bundle.putString("NrSolicitacao", NrSolicitacao);
							// Seguimento is unboxed for this comparison, so a null value throws
							// here.
							if (Seguimento == 0) {
								bundle.putString("TipoFoto", "Constatacao");
							} else {
								bundle.putString("TipoFoto", "ConstatacaoVarejo");
							}
							intent.putExtras(bundle);

							act.startActivityForResult(intent, FOTO_1);

						} else {
							toasty.exibir("Antes escolha ou digite uma resposta para o item.", Toast.LENGTH_LONG);
						}
					} else {
						toasty.exibir("Este item não pemite foto.", Toast.LENGTH_LONG);						
					}
				}
			}
		});

		// The flag is set only in the item branch. Header and footer rows keep false, so the check
		// after the try never hides their button.
		boolean faltoudFoto = false;

		// Any exception during binding is logged below, and the view is returned with whatever was
		// applied before the failure.
		try {

			// A "Grupo" row is a section header: it shows the group name and hides the camera
			// button, info icon and check icon.
			if (StringUtils.comparaString(
					listaItensConstatacao.get(position).getNomeItem(), "Grupo")) {
				holder.txtTexto.setTextColor(Color.parseColor("#000000"));
				holder.txtdetails.setTextColor(Color.parseColor("#FFFFFF"));
				holder.txtdetails.setText(listaItensConstatacao.get(position)
						.getGrupo());
				holder.imgBtn.setVisibility(View.GONE);
				holder.img_info.setVisibility(View.INVISIBLE);
				holder.imgCheck.setVisibility(View.GONE);
			} else if (StringUtils.comparaString(listaItensConstatacao
					.get(position).getNomeItem(), "Rodape")) {

				holder.imgBtn.setVisibility(View.GONE);
				holder.imgCheck.setVisibility(View.GONE);
				holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
				holder.txtdetails.setTextColor(Color.parseColor("#FFFFFF"));
				holder.txtdetails.setText(listaItensConstatacao.get(position)
						.getGrupo());
				holder.img_info.setVisibility(View.INVISIBLE);

			} else {

				holder.txtTexto.setText(listaItensConstatacao.get(position)
						.getNomeItem());

				// A FotoConstatacao of zero or less picks the add-photo icon and marks the row as
				// missing a photo; a positive value picks the ok icon.
				if (listaItensConstatacao.get(position).getFotoConstatacao() <= 0) {
					holder.imgBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.img_camera_add_list));
					faltoudFoto = true;
				} else {
					holder.imgBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.img_camera_add_list_ok));
					faltoudFoto = false;
				}

				boolean moduloFechado = false;

				// A ModuloFechado value of 1 shows the check image; any other value hides it while
				// keeping its layout space.
				if (listaItensConstatacao.get(position).getModuloFechado() == 1) {
					holder.img_info.setVisibility(View.INVISIBLE);
					holder.imgCheck.setVisibility(View.VISIBLE);
					holder.imgCheck
							.setImageDrawable(context.getResources()
									.getDrawable(
											R.drawable.img_street_check));
					moduloFechado = true;
				} else {
					holder.imgCheck.setVisibility(View.INVISIBLE);
				}

				// Answers are shown in priority order: ConstatacaoRespostaId above 0, then
				// RespostaNumerico above 0, then non-empty RespostaTexto, then non-empty
				// multi-line text (only when Biblio's check passes). For example, an item with
				// answer id 5 and number 7 shows the description, not 7.
				if (listaItensConstatacao.get(position)
						.getConstatacaoRespostaId() > 0) {

					// In a closed module the info icon is removed and the check stays; otherwise
					// the info icon replaces the check.
					if (moduloFechado) {
						holder.img_info.setVisibility(View.GONE);
						holder.imgCheck.setVisibility(View.VISIBLE);
					} else {

						holder.img_info.setVisibility(View.VISIBLE);
						holder.imgCheck.setVisibility(View.INVISIBLE);
					}

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(String
							.valueOf(listaItensConstatacao.get(position)
									.getRespostaDescricaoTraduzida()));
					

				} else if (listaItensConstatacao.get(position)
						.getRespostaNumerico() > 0) {

					if (moduloFechado) {
						holder.img_info.setVisibility(View.GONE);
						holder.imgCheck.setVisibility(View.VISIBLE);
					} else {
						holder.img_info.setVisibility(View.VISIBLE);
						holder.imgCheck.setVisibility(View.INVISIBLE);
					}

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(String
							.valueOf(listaItensConstatacao.get(position)
									.getRespostaNumerico()));
					

				} else if (listaItensConstatacao.get(position)
						.getRespostaTexto() != null
						&& listaItensConstatacao.get(position)
						.getRespostaTexto().length() > 0) {

					if (moduloFechado) {
						holder.img_info.setVisibility(View.GONE);
						holder.imgCheck.setVisibility(View.VISIBLE);
					} else {
						holder.img_info.setVisibility(View.VISIBLE);
						holder.imgCheck.setVisibility(View.INVISIBLE);
					}

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(listaItensConstatacao.get(
							position).getRespostaTexto());
					

				} else if (listaItensConstatacao.get(position)
						.getRespostaTextoMultLine() != null
						&& listaItensConstatacao.get(position)
						.getRespostaTextoMultLine().length() > 0
						&& biblio.VerificaAllanexSinistro(ProdutoId)) {

					if (moduloFechado) {
						holder.img_info.setVisibility(View.GONE);
						holder.imgCheck.setVisibility(View.VISIBLE);
					} else {
						holder.img_info.setVisibility(View.VISIBLE);
						holder.imgCheck.setVisibility(View.INVISIBLE);
					}

					holder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
					holder.txtdetails.setText(listaItensConstatacao.get(
							position).getRespostaTextoMultLine());
					

				} else {
					// With no answer, the info icon and text are cleared only in an open module; a
					// closed-module row keeps what was set above.
					if (!moduloFechado) {
						holder.img_info.setVisibility(View.GONE);
						holder.imgCheck.setVisibility(View.INVISIBLE);
						holder.txtdetails.setText("");
					}
				}

				holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));

			}

		} catch (Exception e) {
			// The position is logged so the failing row can be found.
			Log.e("CustomAdapter", "Erro ao montar a linha " + position, e);
		}

		// For products 3 and 16 a row without a photo hides its button but keeps the space. A row
		// with a photo stays visible, but tapping it does nothing.
		if ((ProdutoId == 3 || ProdutoId == 16) && faltoudFoto) {
			holder.imgBtn.setVisibility(View.INVISIBLE);

		}

		// When Biblio's check passes, this replaces the icon chosen earlier: black if ExigeFoto is
		// 0, otherwise the add-photo icon. The ok icon is therefore never shown for these
		// products.
		if (biblio.VerificaAllanexSinistro(ProdutoId)) {
			if (listaItensConstatacao.get(position).getExigeFoto() == 0) {
				holder.imgBtn.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.img_camera_add_list_black));
			} else {
				holder.imgBtn.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.img_camera_add_list));
			}

		}

		// The holder is recorded under its row index, overwriting any holder from an earlier bind
		// of that row.
		array[position] = holder;

		return convertView;

	}

	/**
	 * Caches a row's widget references so reused views skip the findViewById lookups.
	 */
	static class ViewHolder {

		protected TextView txtTexto, txtdetails;
		protected ImageView imgCheck, img_info, imgBtn;
		protected CheckBox chkConfirma;
	}

}
