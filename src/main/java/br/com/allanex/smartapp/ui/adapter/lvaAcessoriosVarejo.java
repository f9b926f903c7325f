/*
 * Binds checklist items (ClienteProdutoConstatacao) for one collection and product to list rows.
 * Each row takes one of three looks, picked by getNomeItem: a "Grupo" header, a "Rodape" footer,
 * or an answerable item showing its answer, photo icon and module-closed check. The camera button
 * on a row starts an "EDITOR" activity for result through the supplied Activity. It does so only
 * after the item has an answer, and the bundle carries the collection, request and item
 * identifiers. Product id values 3, 12 and 16, and the result of Biblio.VerificaAllanexSinistro,
 * change both the row styling and the photo rules. Each bound ViewHolder is recorded in array at
 * its position.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class lvaAcessoriosVarejo extends ArrayAdapter<ClienteProdutoConstatacao> {
	private ArrayList<ClienteProdutoConstatacao> listaItensConstatacao = new ArrayList<ClienteProdutoConstatacao>();
	private Biblio biblio;
	// These identifiers are fixed at construction and forwarded into the editor bundle when a
	// photo is requested.
	private int ColetaID = 0;
	private int ClienteId = 0;
	private int ProdutoId = 0;
	private String NrSolicitacao = "";
	private Context context;
	private Activity act;
	// Request code passed to startActivityForResult, so the result returns to act tagged with this
	// value.
	private final int FOTO_1 = 1300;
	public ArrayList<String> myItems = new ArrayList<String>();
	// Holds the holder last bound at each position. It is sized to the list length at construction
	// and indexed by adapter position.
	private ViewHolder[] array = null;
	
    // Selects the TipoFoto sent to the editor: 0 gives "Constatacao", and any other value gives
    // "ConstatacaoVarejo".
    private Integer Seguimento = 0;

	public lvaAcessoriosVarejo(Context context, int textViewResourceId, ArrayList<ClienteProdutoConstatacao> objects, int COD_COLETA, Integer COD_CLIENTE, Integer COD_PRODUTO, Activity activity, String NR_SOLICITACAO, Integer seguimento) {
		super(context, textViewResourceId, objects);
		this.listaItensConstatacao = objects;
		biblio = new Biblio(context);
		this.ColetaID = COD_COLETA;
		this.context = context;
		this.ClienteId = COD_CLIENTE;
		this.ProdutoId = COD_PRODUTO;
		this.NrSolicitacao = NR_SOLICITACAO;
		this.act = activity;
		this.Seguimento = seguimento;
		array = new ViewHolder[objects.size()];

		for (int indice = 0; indice < objects.size(); indice++)
			array[indice] = null;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is used only when a row is inflated; a recycled row replaces it with
		// the holder stored in its tag.
		ViewHolder viewHolder = new ViewHolder();
		View viewItem = convertView;

		if (viewItem == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewItem = layoutInflater.inflate(R.layout.view_item_estado_conservacao, parent, false);

			viewHolder.txtdetails = (TextView) viewItem.findViewById(R.id.details);
			viewHolder.txtTexto = (TextView) viewItem.findViewById(R.id.txtTexto);
			viewHolder.imgCheck = (ImageView) viewItem.findViewById(R.id.imgCheck);
			viewHolder.img_info = (ImageView) viewItem.findViewById(R.id.btnPhoto);
			viewHolder.lOkAcessoriosVarejo = (LinearLayout) viewItem.findViewById(R.id.lOkAcessoriosVarejo);
			viewHolder.lAcessoriosVarejoSuperior = (LinearLayout) viewItem.findViewById(R.id.lAcessoriosVarejoSuperior);
			viewHolder.lAcessoriosVarejoInferior = (LinearLayout) viewItem.findViewById(R.id.lAcessoriosVarejoInferior);
			viewHolder.imgBtn = (ImageView) viewItem.findViewById(R.id.imgBtn);
			// The layout's default upper background and text are captured once, at inflation.
			// Header rows for products 3, 12 and 16 can then restore them even after the view was
			// restyled for another row.
			viewHolder.fundoSuperiorPadrao = viewHolder.lAcessoriosVarejoSuperior.getBackground();
			viewHolder.textoPadrao = viewHolder.txtTexto.getText();
			viewItem.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.imgBtn.setVisibility(View.VISIBLE);
		// The listener is reattached on every bind, so the click handler captures the position
		// currently shown by the recycled view.
		viewHolder.imgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For products 3 and 16 the camera click does nothing.
				if (ProdutoId != 3 && ProdutoId != 16) {
					// only Allanex Sinistro items may refuse a photo
					int exigeFotoItem = (biblio.VerificaAllanexSinistro(ProdutoId) && listaItensConstatacao.get(position).getExigeFoto() == 0 ? 0 : 1);
					if (exigeFotoItem == 0) {
						Toasty.exibir(context, "Este item não pemite foto.", Toast.LENGTH_LONG);
					} else {
						String RespostaDescricaoTraduzida = listaItensConstatacao.get(position).getRespostaDescricaoTraduzida();
						String resp = listaItensConstatacao.get(position).getRespostaTexto();
						String respLine = listaItensConstatacao.get(position).getRespostaTextoMultLine();
						// A null part counts as empty text.
						String RespostaTextoMultLine = (resp == null ? "" : resp) + (respLine == null ? "" : respLine);
						// An answer is required first: a translated description longer than 2
						// characters, or combined text longer than 4. For example, text "abc" plus
						// multiline "de" gives 5 characters and opens the editor.
						if (RespostaDescricaoTraduzida.length() > 2 || RespostaTextoMultLine.length() > 4) {
							Intent it = new Intent("EDITOR");
							Bundle bundle = new Bundle();
							// For request "123" and item 45, Id becomes "123_CD_45". The
							// "position" extra carries the item id, not the list position.
							bundle.putString("Id", NrSolicitacao + "_CD_" + listaItensConstatacao.get(position).getConstatacaoItemId());
							bundle.putInt("position", listaItensConstatacao.get(position).getConstatacaoItemId());
							// The list position follows "_0" without padding, so position 7 gives
							// "_07" and position 12 gives "_012".
							bundle.putString("DescricaoFoto", "_0" + position);
							bundle.putInt("ColetaID", ColetaID);
							bundle.putBoolean("Frustrada", false);
							bundle.putBoolean("trocaFoto", false);
							bundle.putString("NrSolicitacao", NrSolicitacao);
                            if(Seguimento == 0) {
                                bundle.putString("TipoFoto", "Constatacao");
                            } else {
                                bundle.putString("TipoFoto", "ConstatacaoVarejo");
                            }
                            it.putExtras(bundle);
							act.startActivityForResult(it, FOTO_1);
						} else {
							Toasty.exibir(context, "Antes escolha ou digite uma resposta para o item.", Toast.LENGTH_LONG);
						}
					}
				}
			}
		});

		// Stays true until the row is a header, a footer, or an item that already has a photo. The
		// product 3/16 check after the try block reads it.
		boolean semImagem = true;
		// Any exception while styling is swallowed here, so the row returns partly updated. The
		// icon and array steps after this block still run.
		try {
			if (StringUtils.comparaString(listaItensConstatacao.get(position).getNomeItem(), "Grupo")) {
				viewHolder.lAcessoriosVarejoInferior.setBackgroundColor(Color.parseColor("#00709e"));

				// For products 3, 12 and 16, a header restores the upper band and txtTexto to
				// their layout defaults.
				if (!(ProdutoId == 3 || ProdutoId == 12 || ProdutoId == 16)) {
					viewHolder.lAcessoriosVarejoSuperior.setBackgroundColor(Color.parseColor("#fcb514"));
					// The first header has no prompt. Later headers ask to confirm the module that
					// ends just above them.
					if (position > 0) {
						viewHolder.txtTexto.setText(" - Confirma que todos os itens do módulo acima foram verificados e as informações foram apontadas corretamente ?\n");
					} else {
						viewHolder.txtTexto.setText("");
					}
				} else {
					viewHolder.lAcessoriosVarejoSuperior.setBackgroundDrawable(viewHolder.fundoSuperiorPadrao);
					viewHolder.txtTexto.setText(viewHolder.textoPadrao);
				}

				viewHolder.txtTexto.setTextColor(Color.parseColor("#000000"));
				viewHolder.txtdetails.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.txtdetails.setText(listaItensConstatacao.get(position).getGrupo());
				viewHolder.imgBtn.setVisibility(View.GONE);
				viewHolder.img_info.setVisibility(View.INVISIBLE);
				viewHolder.imgCheck.setVisibility(View.GONE);
				semImagem = false;
			} else if (StringUtils.comparaString(listaItensConstatacao.get(position).getNomeItem(), "Rodape")) {
				viewHolder.imgBtn.setVisibility(View.GONE);
				viewHolder.imgCheck.setVisibility(View.GONE);
				viewHolder.lAcessoriosVarejoInferior.setBackgroundColor(Color.parseColor("#000000"));
				// Both branches set the same upper color; only the footer text differs by product.
				if (!(ProdutoId == 3 || ProdutoId == 12 || ProdutoId == 16)) {
					viewHolder.lAcessoriosVarejoSuperior.setBackgroundColor(Color.parseColor("#fcb514"));
					viewHolder.txtTexto.setText(" - Confirma os itens do módulo acima ?\n");
				} else {
					viewHolder.lAcessoriosVarejoSuperior.setBackgroundColor(Color.parseColor("#fcb514"));
					viewHolder.txtTexto.setText(" -- -- -- -- -- -- -- -- -- -- -- -- -- ");
				}
				viewHolder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.txtdetails.setTextColor(Color.parseColor("#FFFFFF"));
				viewHolder.txtdetails.setText(listaItensConstatacao.get(position).getGrupo());
				viewHolder.img_info.setVisibility(View.INVISIBLE);
				semImagem = false;
			} else {
				viewHolder.lAcessoriosVarejoSuperior.setBackgroundColor(Color.parseColor("#000000"));
				viewHolder.txtTexto.setText(listaItensConstatacao.get(position).getNomeItem());
				// A non-positive photo count shows the plain camera icon. A positive count shows
				// the confirmed icon and marks the row as having an image.
				if (listaItensConstatacao.get(position).getFotoConstatacao() <= 0) {
					viewHolder.imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_add_list));
				} else {
					try {
						viewHolder.imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_add_list_ok));
						semImagem = false;
					} catch (Exception exception1) {
						semImagem = false;
						// leaves the answer details of this item unset
						throw exception1;
					}
				}
				// This inner try keeps a failure in the answer display from reaching the outer
				// handler. The row keeps whatever was set before the failure.
				try {
					boolean exibirCheck = false;
					// When the module is closed, exibirCheck stays true. Every answer branch below
					// then keeps the check visible and hides the info icon instead of showing it.
					if (listaItensConstatacao.get(position).getModuloFechado() == 1) {
						viewHolder.img_info.setVisibility(View.INVISIBLE);
						viewHolder.imgCheck.setVisibility(View.VISIBLE);
						viewHolder.imgCheck.setImageDrawable(context.getResources().getDrawable(R.drawable.img_street_check));
						exibirCheck = true;
					} else {
						viewHolder.imgCheck.setVisibility(View.INVISIBLE);
					}
					// Answer kinds are tried in this order: response id, numeric, text, then
					// multiline text (multiline only when the product passes
					// VerificaAllanexSinistro). The first one present is shown.
					if (listaItensConstatacao.get(position).getConstatacaoRespostaId() > 0) {
						if (exibirCheck) {
							viewHolder.img_info.setVisibility(View.GONE);
							viewHolder.imgCheck.setVisibility(View.VISIBLE);
						} else {
							viewHolder.img_info.setVisibility(View.VISIBLE);
							viewHolder.imgCheck.setVisibility(View.INVISIBLE);
						}
						viewHolder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
						viewHolder.txtdetails.setText(String.valueOf(listaItensConstatacao.get(position).getRespostaDescricaoTraduzida()));
					} else if (listaItensConstatacao.get(position).getRespostaNumerico() > 0) {
						if (exibirCheck) {
							viewHolder.img_info.setVisibility(View.GONE);
							viewHolder.imgCheck.setVisibility(View.VISIBLE);
						} else {
							viewHolder.img_info.setVisibility(View.VISIBLE);
							viewHolder.imgCheck.setVisibility(View.INVISIBLE);
						}
						viewHolder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
						viewHolder.txtdetails.setText(String.valueOf(listaItensConstatacao.get(position).getRespostaNumerico()));
					} else if (listaItensConstatacao.get(position).getRespostaTexto() != null && listaItensConstatacao.get(position).getRespostaTexto().length() > 0) {
						if (exibirCheck) {
							viewHolder.img_info.setVisibility(View.GONE);
							viewHolder.imgCheck.setVisibility(View.VISIBLE);
						} else {
							viewHolder.img_info.setVisibility(View.VISIBLE);
							viewHolder.imgCheck.setVisibility(View.INVISIBLE);
						}
						viewHolder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
						viewHolder.txtdetails.setText(listaItensConstatacao.get(position).getRespostaTexto());
					} else if (listaItensConstatacao.get(position).getRespostaTextoMultLine() != null && listaItensConstatacao.get(position).getRespostaTextoMultLine().length() > 0 && biblio.VerificaAllanexSinistro(ProdutoId)) {
						if (exibirCheck) {
							viewHolder.img_info.setVisibility(View.GONE);
							viewHolder.imgCheck.setVisibility(View.VISIBLE);
						} else {
							viewHolder.img_info.setVisibility(View.VISIBLE);
							viewHolder.imgCheck.setVisibility(View.INVISIBLE);
						}
						viewHolder.txtdetails.setTextColor(Color.parseColor("#00CDCE"));
						viewHolder.txtdetails.setText(listaItensConstatacao.get(position).getRespostaTextoMultLine());
					} else {
						// When there is no answer, txtdetails is cleared.
						if (exibirCheck == false) {
							viewHolder.img_info.setVisibility(View.GONE);
							viewHolder.imgCheck.setVisibility(View.INVISIBLE);
						}
						viewHolder.txtdetails.setText("");
					}
					// Item rows reset these colors because a recycled view may have been styled as
					// a header or footer.
					viewHolder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
					viewHolder.lOkAcessoriosVarejo.setBackgroundColor(Color.parseColor("#000000"));
					viewHolder.lAcessoriosVarejoInferior.setBackgroundColor(Color.parseColor("#000000"));
				} catch (Exception exception2) {
				}
			}
		} catch (Exception exception) {
		}
		// INVISIBLE keeps the button's space in the layout, so rows without a photo stay aligned
		// with rows that show the icon.
		if ((ProdutoId == 3 || ProdutoId == 16) && semImagem) {
			viewHolder.imgBtn.setVisibility(View.INVISIBLE);
		}
		// For products that pass VerificaAllanexSinistro, this icon replaces the one set above. The
		// black icon marks items whose getExigeFoto is 0.
		if (biblio.VerificaAllanexSinistro(this.ProdutoId)) {
			if (listaItensConstatacao.get(position).getExigeFoto() == 0) {
				viewHolder.imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_add_list_black));
			} else {
				viewHolder.imgBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.img_camera_add_list));
			}
		}
		// This runs even when styling threw, so the array always receives the holder of the row
		// just returned.
		array[position] = viewHolder;
		return viewItem;
	}

	// These fields are filled once when a row is inflated and are kept in the view's tag for
	// reuse.
	static class ViewHolder {
		protected TextView txtdetails;
		protected TextView txtTexto;
		protected ImageView img_info;
		protected CheckBox chkConfirma;
		protected LinearLayout lOkAcessoriosVarejo;
		protected LinearLayout lAcessoriosVarejoSuperior;
		protected LinearLayout lAcessoriosVarejoInferior;
		protected ImageView imgBtn;
		protected ImageView imgCheck;
		/**
		 * These two fields store the layout defaults read at inflation, for restoring product
		 * 3/12/16 header rows.
		 */
		protected Drawable fundoSuperiorPadrao;
		protected CharSequence textoPadrao;
	}
}
