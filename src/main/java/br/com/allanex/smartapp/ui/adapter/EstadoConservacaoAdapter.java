/*
 * Shows one row per inspection group, with a damage button and, when the collection has a body
 * selected, a paint button. getView filters the shared item list by group id into per-row ItemList
 * models. It then queries saved answers through the business classes to pick each button's icon,
 * and wires the buttons to dialogs. The damage dialog puts those models into a
 * ListArrayCheckAdapter kept in a static field; the answer dialogs opened from it upsert rows
 * keyed by collection id and item id, then refresh that adapter. Paint choices go through a colour
 * dialog that upserts ColetaPintura rows and can also write a structure item and start the photo
 * editor.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.CarroceriaItensBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaEstruturaItemBusiness;
import br.com.allanex.smartapp.business.ColetaPinturaBusiness;
import br.com.allanex.smartapp.business.ConstatacaoRespostaVarejoBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;
import br.com.allanex.smartapp.entities.ColetaPintura;
import br.com.allanex.smartapp.entities.ConstatacaoRespostaVarejo;
import br.com.allanex.smartapp.entities.ItemList;
import br.com.allanex.smartapp.entities.ProdutoConstatacaoItemVarejo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.tabs.varejo.EstadoConservacaoActivity.ConstatacaoGrupo;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.ListArrayCheckAdapter;

import java.util.ArrayList;
import java.util.List;

public class EstadoConservacaoAdapter extends ArrayAdapter<ConstatacaoGrupo> {

	/**
	 * Context given to the full constructor; the click listeners pass it to the dialogs, which
	 * cast it to Activity to start the photo editor.
	 */
	private Context _context;
	private int _clienteId = 0;
	/**
	 * Holds the constructor's sequencia argument; it is only read as the argument to
	 * biblio.VerificaAllanexSinistro in the text-answer dialog.
	 */
	private int _produtoId = 0;
	private List<ConstatacaoGrupo> _grupo;
	private ArrayList<ProdutoConstatacaoItemVarejo> _items;
	/**
	 * Collection key; every query, insert and update in this adapter filters by it.
	 */
	private int _coletaId;
	/**
	 * Static, so it is shared by every instance; showDialogItensAvarias replaces it each time it
	 * opens, and the answer and save handlers refresh whichever adapter was built last.
	 */
	private static ListArrayCheckAdapter listCheckAdapter;
	/**
	 * Request code for both photo flows (damage answers and structure items), so the hosting
	 * Activity gets the editor result under this one code in onActivityResult.
	 */
	private final int FOTO_1 = 1300;
	private Biblio biblio;
	private ArrayList<ColetaConstatacaoItem> _listaRespostasConstatacao = null;
	/**
	 * Prefix of the photo Id sent to the editor, e.g. nrSolicitacao "S1" and item 12 give
	 * "S1_CD_12".
	 */
	private String _nrSolicitacao;

	/**
	 * Passes only the layout to ArrayAdapter; the collection id, item list and biblio keep their
	 * default values.
	 */
	public EstadoConservacaoAdapter(Context context, int resource) {
		super(context, resource);
	}

	/**
	 * grupo becomes the ArrayAdapter's backing data; items is the flat list of items for all
	 * groups, filtered per row in getView; sequencia is stored as _produtoId.
	 */
	public EstadoConservacaoAdapter(Context context, int layoutResourceId, List<ConstatacaoGrupo> grupo, ArrayList<ProdutoConstatacaoItemVarejo> items, ArrayList<ColetaConstatacaoItem> respostas, int clienteId, int sequencia, int coletaId, String nrSolicitacao) {
		super(context, layoutResourceId, grupo);

		this._context = context;
		this._clienteId = clienteId;
		this._produtoId = sequencia;
		this._coletaId = coletaId;
		this._nrSolicitacao = nrSolicitacao;

		this._grupo = grupo;
		this._items = items;
		this._listaRespostasConstatacao = respostas;
		biblio = new Biblio(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; inflating with a null parent does not attach
		// the view and ignores the root layout's params.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.lista_item_estado_conservacao, null);
		}

		final ConstatacaoGrupo constatacao = getItem(position);
		if (constatacao != null) {

			TextView txtDescricao;
			Button btnPintura, btnAvarias;

			txtDescricao = (TextView) convertView.findViewById(R.id.lblListItem);
			btnPintura = (Button) convertView.findViewById(R.id.btnPintura);
			btnAvarias = (Button) convertView.findViewById(R.id.btnAvarias);

			txtDescricao.setText(String.valueOf(constatacao.getConstatacaoGrupoTitulo()));

			// Built anew on every bind, starting with empty answer and check 0; both click
			// listeners capture this same list, so answer changes made in the dialogs live in it
			// only until the row is bound again.
			final ArrayList<ItemList> dataModels = new ArrayList<ItemList>();
			for (ProdutoConstatacaoItemVarejo item : _items) {
				if (item.getConstatacaoGrupoId() == constatacao.getConstatacaoGrupoId()) {
					// The group id is passed twice: once from the group and once from the item,
					// and the filter above makes the two equal.
					dataModels.add(new ItemList(item.getDescricao(), "", 0, constatacao.getConstatacaoGrupoId(), item.getConstatacaoItemId(), item.getConstatacaoRespostaGrupoId(), item.getConstatacaoGrupoId(), item.getConstatacaoTipoRespostaId(), item.getExigeFoto()));
				}
			}

			// The paint button appears only when biblio reports a body selected for this
			// collection and the group has at least one body item; otherwise it is hidden.
			if (biblio.isCarroceriaSelecionada(this._coletaId)) {
				Constants.execOnPause = false;
				final ArrayList<ColetaPintura> listaPinturas = (ArrayList<ColetaPintura>) new CarroceriaItensBusiness(this._context).GetListColeta("CI.ConstatacaoGrupoId = " + constatacao.getConstatacaoGrupoId(), "", this._coletaId);
				if (listaPinturas.size() > 0) {
					btnPintura.setVisibility(View.VISIBLE);
					btnPintura.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showDialogPinturas(EstadoConservacaoAdapter.this._context, dataModels, listaPinturas);
						}

					});
					// Paint rows already saved for this collection and group, used only to pick
					// the icon on the button's left side.
					ArrayList<ColetaPintura> _listaPinturaSalvas = (ArrayList<ColetaPintura>) new ColetaPinturaBusiness(this._context).GetList("ColetaId = " + this._coletaId + " and ConstatacaoGrupoId = " + constatacao.getConstatacaoGrupoId(), "");
					// Icon rule: checked when every body item has a saved paint row (sizes equal),
					// info when some exist but the counts differ, none when nothing is saved.
					if(_listaPinturaSalvas != null && _listaPinturaSalvas.size() > 0){
						if (this.verificaTodasPinturas(listaPinturas, _listaPinturaSalvas)) {
							btnPintura.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_elegance_checked), null, null, null);
						} else {
							btnPintura.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_info), null, null, null);
						}
					}else{
						btnPintura.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null); 
					}
				} else {
					btnPintura.setVisibility(View.GONE);
				}
			} else {
				btnPintura.setVisibility(View.GONE);
			}

			// Saved answers for this group; their count drives the icon on the damage button's
			// right side.
			ArrayList<ColetaConstatacaoItem> listaRespostasGrupo = (ArrayList<ColetaConstatacaoItem>) new ColetaConstatacaoItemBusiness(this._context).GetList("ColetaId=" + this._coletaId + " AND GrupoId=" + constatacao.getConstatacaoGrupoId(), "");
			if (listaRespostasGrupo == null || listaRespostasGrupo.size() <= 0) {
				btnAvarias.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				if (this.verificaTodasAvarias(dataModels, listaRespostasGrupo)) {
					btnAvarias.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_elegance_checked), null);
				} else {
					btnAvarias.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_info), null);
				}
			}

			btnAvarias.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogItensAvarias(EstadoConservacaoAdapter.this._context, dataModels, constatacao.getConstatacaoGrupoId());
				}
			});
		}
		return convertView;
	}

	/**
	 * Counts the expected items, leaving out six fixed item ids, and compares that count with the
	 * number of saved answers without matching ids. Example: 8 items of which 2 are excluded gives
	 * 6; 6 or more saved answers return true, 5 return false.
	 */
	private boolean verificaTodasAvarias(ArrayList<ItemList> listItensCheck, ArrayList<ColetaConstatacaoItem> listaRespostasGrupo) {
		int countFiltro = 0;

		ArrayList<ItemList> listItensCheckFiltro = new ArrayList<ItemList>();
		for (ItemList itemList : listItensCheck) {
			if (itemList.getConstatacaoItemId() != 143 && itemList.getConstatacaoItemId() != 144 && itemList.getConstatacaoItemId() != 145 && itemList.getConstatacaoItemId() != 146 && itemList.getConstatacaoItemId() != 147 && itemList.getConstatacaoItemId() != 622) {
				listItensCheckFiltro.add(itemList);
			}
		}

		countFiltro = listItensCheckFiltro.size();

		if (countFiltro <= listaRespostasGrupo.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares counts only: 4 body items with 4 saved paint rows give true; 3 or 5 saved give
	 * false.
	 */
	private boolean verificaTodasPinturas(ArrayList<ColetaPintura> listaPinturas, ArrayList<ColetaPintura> _listaPinturaSalvas) {
		if (listaPinturas.size() == _listaPinturaSalvas.size()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * grupoTipo receives the group id. Before the list is shown, each model is refreshed from the
	 * database with one query per item: a saved answer fills its text and sets check 1, otherwise
	 * the text is cleared and check is 0.
	 */
	public void showDialogItensAvarias(final Context context, final ArrayList<ItemList> dataModels, int grupoTipo) {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.lst_estado_conservacao);
		dialog.setTitle(context.getResources().getString(R.string.infAvariasTitulo));
		dialog.setCancelable(true);
		ListView list = (ListView) dialog.findViewById(R.id.list);

		for (int i = 0; i < dataModels.size(); i++) {
			ColetaConstatacaoItem colCons = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(context).GetById("ColetaId=" + this._coletaId + " AND ConstatacaoItemId=" + dataModels.get(i).getConstatacaoItemId());
			if (colCons != null) {
				dataModels.get(i).setResposta(colCons.getRespostaTexto());
				dataModels.get(i).setCheck(1);
			} else {
				dataModels.get(i).setResposta("");
				dataModels.get(i).setCheck(0);
			}
		}
		// Replaces the shared static adapter, which the answer dialogs opened from this list later
		// refresh.
		EstadoConservacaoAdapter.listCheckAdapter = new ListArrayCheckAdapter(context, dataModels, this._coletaId, this._nrSolicitacao);

		list.setAdapter(listCheckAdapter);
		// Answer type 1 opens the choice list and type 2 opens the text dialog; clicks on items of
		// any other type do nothing here.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemList item = dataModels.get(position);
				if (item.getConstatacaoTipoRespostaId() == 1) {
					showDialogRespostasAvarias(context, position, dataModels.get(position).getConstatacaoItemId(), dataModels.get(position).getConstatacaoRespostaGrupoId(), dataModels, dataModels.get(position).getConstatacaoGrupoId());
				} else if (item.getConstatacaoTipoRespostaId() == 2) {
					showDialogTipoEditText(context, item);
				}
			}
		});

		Button btnValidarTodos = (Button) dialog.findViewById(R.id.btnValidarTodos);
		// The validate-all button is hidden for four fixed group ids and shown for all others.
		if (grupoTipo == 16 || grupoTipo == 102 || grupoTipo == 104 || grupoTipo == 105) {
			btnValidarTodos.setVisibility(View.GONE);
		}
		// Gives each item that has no saved answer its group's default answer, storing it and
		// marking the model checked; items that already have an answer keep it.
		btnValidarTodos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (ItemList item : dataModels) {
					try {
						ColetaConstatacaoItem itemCons = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(context).GetById("ColetaId=" + _coletaId + " AND ConstatacaoItemId=" + item.getConstatacaoItemId());
						if (itemCons == null) {
							int respostaId = defineRespostaDefault(context, item.getConstatacaoRespostaGrupoId());
							ConstatacaoRespostaVarejo respostaConstatacao = (ConstatacaoRespostaVarejo) new ConstatacaoRespostaVarejoBusiness(context).GetById("ConstatacaoRespostaId=" + respostaId);
							insereItemEstadoConervacao(context, item.getConstatacaoItemId(), respostaId, respostaConstatacao.getDescricao(), item.getConstatacaoRespostaGrupoId(), item.getConstatacaoGrupoId());
							item.setResposta(respostaConstatacao.getDescricao());
							item.setCheck(1);
						}
					} catch (Exception ex) {

					}
				}

				Toasty.exibir(_context, "Todos os itens foram validados com sucesso!", Toast.LENGTH_LONG);
				// Refreshes the dialog list only; the row icons in this adapter update when Cancel
				// triggers the outer refresh.
				listCheckAdapter.notifyDataSetChanged();
			}

		});

		Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EstadoConservacaoAdapter.this.notifyDataSetChanged();
			}
		});

		dialog.show();
	}

	/**
	 * Loads the active answers of the item's answer group into three arrays that share the same
	 * index (text, id, photo flag). When none are active, the arrays stay null and the dialog
	 * shows no choices.
	 */
	private void showDialogRespostasAvarias(final Context context, final int position, final int constatacaoItemId, final int constatacaoRespostaGrupoId, final ArrayList<ItemList> dataModels, final int constatacaoGrupoId) {
		int[] itemsExigeFoto = null;

		ConstatacaoRespostaVarejoBusiness busConst = new ConstatacaoRespostaVarejoBusiness(context);
		ArrayList<ConstatacaoRespostaVarejo> listResposta = (ArrayList<ConstatacaoRespostaVarejo>) busConst.GetList("ConstatacaoRespostaGrupoId=" + constatacaoRespostaGrupoId + " AND Ativo = 1", "");

		CharSequence[] itemsAvarias = null;
		CharSequence[] itemsRespostas = null;

		if (listResposta.size() > 0) {

			itemsAvarias = new CharSequence[listResposta.size()];
			itemsRespostas = new CharSequence[listResposta.size()];
			itemsExigeFoto = new int[listResposta.size()];

			for (int i = 0; i < listResposta.size(); i++) {
				itemsAvarias[i] = listResposta.get(i).getDescricao();
				// The answer id is kept as text and parsed back to int when an answer is chosen.
				itemsRespostas[i] = String.valueOf(listResposta.get(i).getConstatacaoRespostaId());
				itemsExigeFoto[i] = listResposta.get(i).getExigeFoto();
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("Resultado");
		final CharSequence[] itemsAvariasf = itemsAvarias;
		final CharSequence[] itemsRespostasf = itemsRespostas;
		final int[] itemsExigeFotof = itemsExigeFoto;
		builder.setItems(itemsAvarias, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String resposta = itemsAvariasf[item].toString();
				dataModels.get(position).setResposta(resposta);
				dataModels.get(position).setCheck(1);

				insereItemEstadoConervacao(context, constatacaoItemId, Integer.parseInt(itemsRespostasf[item].toString()), itemsAvariasf[item].toString(), constatacaoRespostaGrupoId, constatacaoGrupoId);

				// Case-sensitive substring test on the chosen text: any text containing "OK" skips
				// the photo, and so does an answer whose photo flag is not 1.
				if (!itemsAvariasf[item].toString().contains("OK")) {
					if (itemsExigeFotof[item] == 1) {
						Intent intent = new Intent("EDITOR");
						Bundle params = new Bundle();
						params.putString("Id", _nrSolicitacao + "_CD_" + constatacaoItemId);
						params.putInt("position", constatacaoItemId);
						// The chosen index is appended, so index 2 gives "_02".
						params.putString("DescricaoFoto", "_0" + item);
						params.putInt("ColetaID", _coletaId);
						params.putBoolean("Frustrada", false);
						params.putBoolean("trocaFoto", false);
						params.putString("TipoFoto", "EstadoConservacao");
						params.putString("NrSolicitacao", _nrSolicitacao);
						intent.putExtras(params);
						((Activity) context).startActivityForResult(intent, FOTO_1);
					}
				}

				// Refreshes the shared static adapter, which is the one built by the last
				// showDialogItensAvarias call.
				listCheckAdapter.notifyDataSetChanged();
			}
		});
		AlertDialog listEstados = builder.create();
		listEstados.show();
	}

	/**
	 * The lvaPintura adapter wraps the same list object built in getView, so entries replaced by
	 * the colour dialog show up directly in this dialog.
	 */
	public void showDialogPinturas(final Context context, final ArrayList<ItemList> dataModels, final ArrayList<ColetaPintura> lista) {

		final lvaPintura adaptador = new lvaPintura(context, R.layout.lst_dialog_item_pintura, lista);
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.lst_dialog_pinturas);
		dialog.setTitle(context.getResources().getString(R.string.str_pintura));
		dialog.setCancelable(true);
		final ListView list = (ListView) dialog.findViewById(R.id.list);

		Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EstadoConservacaoAdapter.this.notifyDataSetChanged();
			}
		});
		list.setAdapter(adaptador);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDialogOpcoesCores(context, adaptador, lista, position);

			}
		});

		dialog.show();
	}

	/**
	 * Upsert keyed by collection and body item id; the id is quoted, so the filter compares it as
	 * text, e.g. CarroceriaItemId='7'.
	 */
	private void inserePintura(Context context, ColetaPintura coletaPintura) {
		ColetaPinturaBusiness bus = new ColetaPinturaBusiness(context);
		ColetaPintura pintura = (ColetaPintura) bus.GetById("ColetaID=" + this._coletaId + " AND CarroceriaItemId='" + String.valueOf(coletaPintura.getCarroceriaItemId() + "'"));
		if (pintura == null) {
			bus.Insert(coletaPintura);
		} else {
			bus.Update(coletaPintura, "ColetaID=" + this._coletaId + " AND CarroceriaItemId='" + String.valueOf(coletaPintura.getCarroceriaItemId() + "'"));
		}

	}

	/**
	 * Offers green, yellow and red in that index order. A choice builds a new paint row, upserts
	 * it and replaces the list entry so the paint dialog shows the new level. Yellow or red may
	 * also record a structure item and open the photo editor.
	 */
	private void showDialogOpcoesCores(final Context context, final lvaPintura adaptador, final ArrayList<ColetaPintura> lista, final int position) {
		final CharSequence[] items = { context.getResources().getString(R.string.str_cor_verde), context.getResources().getString(R.string.str_cor_amarelo), context.getResources().getString(R.string.str_cor_vermelho) };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(lista.get(position).getCarroceriaItem());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				ColetaPintura coletaPintura = new ColetaPintura();
				coletaPintura.setColetaId(String.valueOf(_coletaId));
				coletaPintura.setCarroceriaItemId(lista.get(position).getCarroceriaItemId());
				coletaPintura.setNivel(items[item].toString());
				coletaPintura.setConstatacaoGrupoId(lista.get(position).getConstatacaoGrupoId());

				inserePintura(context, coletaPintura);

				// The item name is copied after the upsert, only so that the replaced list entry
				// can still show its label.
				coletaPintura.setCarroceriaItem(lista.get(position).getCarroceriaItem());
				lista.set(position, coletaPintura);
				adaptador.notifyDataSetChanged();

				// Incluir automatico a figura quando amarelo ou vermelha
				if (items[item].toString().equals(context.getResources().getString(R.string.str_cor_amarelo)) || items[item].toString().equals(context.getResources().getString(R.string.str_cor_vermelho))) {
					// The body item id is held as a string; a non-numeric value throws
					// NumberFormatException inside the click handler.
					int idCar = Integer.parseInt(lista.get(position).getCarroceriaItemId());
					// biblio.colunas maps the body item id to a structure item id; only seven
					// fixed results lead to the structure record and the photo.
					int idEstr = biblio.colunas(idCar);
					if (idEstr == 9 || idEstr == 10 || idEstr == 11 || idEstr == 19 || idEstr == 20 || idEstr == 21 || idEstr == 28) {

						ColetaEstruturaItemBusiness bus = new ColetaEstruturaItemBusiness(context);

						ColetaEstruturaItem coletaEstrutura = (ColetaEstruturaItem) bus.GetById("ColetaID=" + _coletaId + " AND EstruturaItemId= " + idEstr);

						ColetaEstruturaItem estrutura = new ColetaEstruturaItem();
						estrutura.setColetaId(_coletaId);
						estrutura.setColetaFotoID(0);
						estrutura.setEstruturaItemId(idEstr);
						estrutura.setEstruturaRespostaId(4);
						estrutura.setRespostaNumerico(0);
						estrutura.setRespostaTexto("");
						// Upsert keyed by collection and structure item id, always writing answer
						// id 4 with photo id 0.
						if (coletaEstrutura == null)
							bus.Insert(estrutura);
						else
							bus.Update(estrutura, "ColetaID=" + _coletaId + " AND EstruturaItemId= " + idEstr);

						Intent intent = new Intent("EDITOR");
						Bundle params = new Bundle();
						params.putString("Id", _nrSolicitacao + "_CD_" + idEstr);
						params.putInt("position", idEstr);
						// Here the suffix is the list position of the body item, not the index of
						// the chosen colour.
						params.putString("DescricaoFoto", "_0" + position);
						params.putInt("ColetaID", _coletaId);
						params.putBoolean("Frustrada", false);
						params.putBoolean("trocaFoto", false);
						params.putString("TipoFoto", "Estrutura");
						params.putString("NrSolicitacao", _nrSolicitacao);
						intent.putExtras(params);
						((Activity) context).startActivityForResult(intent, FOTO_1);

					}
				}
			}
		});
		AlertDialog listEstados = builder.create();
		listEstados.show();
	}

	/**
	 * Builds a full answer row with the answer id and text, photo 0 and an empty multi-line text,
	 * then inserts or updates it. The choice dialog and validate-all both store answers through
	 * it.
	 */
	public void insereItemEstadoConervacao(Context context, int constatacaoItemId, int respostaId, String resposta, int constatacaoRespostaGrupoId, int grupoId) {
		ColetaConstatacaoItem estadoConservacao = new ColetaConstatacaoItem();
		estadoConservacao.setColetaId(this._coletaId);
		estadoConservacao.setConstatacaoItemId(constatacaoItemId);
		estadoConservacao.setConstatacaoRespostaId(respostaId);
		estadoConservacao.setFoto(0);
		estadoConservacao.setRespostaNumerico(0);
		estadoConservacao.setRespostaTexto(resposta);
		estadoConservacao.setModuloFechado(0);
		estadoConservacao.setGrupoId(grupoId);
		estadoConservacao.setRespostaTextoMultLine("");
		ColetaConstatacaoItemBusiness bus = new ColetaConstatacaoItemBusiness(context);

		// The lookup filter says ColetaId and the update filter ColetaID; SQLite matches column
		// names without regard to case, so both hit the same column.
		ColetaConstatacaoItem estConservacao = (ColetaConstatacaoItem) bus.GetById("ColetaId=" + this._coletaId + " AND ConstatacaoItemId=" + constatacaoItemId);
		if (estConservacao == null)
			bus.Insert(estadoConservacao);
		else
			bus.Update(estadoConservacao, "ColetaID=" + this._coletaId + " AND ConstatacaoItemId= " + constatacaoItemId);

	}

	/**
	 * Opens its own helper on a database file named after the table and returns the first column
	 * of the first row marked RespostaDefault=1, which the caller uses as the answer id.
	 */
	protected int defineRespostaDefault(Context context, int constatacaoRespostaGrupoId) {
		SQLiteDatabase db;
		DBHelper helper = new DBHelper(context, "tblConstatacaoRespostaVarejo" + ".db");
		db = helper.getDb();
		Cursor cursor = db.rawQuery("SELECT * FROM tblConstatacaoRespostaVarejo where ConstatacaoRespostaGrupoId=" + constatacaoRespostaGrupoId + " and RespostaDefault=1", null);

		int ID = 0;
		try {
			if (cursor != null) {
				// When no row matches, moveToFirst returns false and getInt throws; the catch
				// closes the cursor and helper, and 0 is returned.
				cursor.moveToFirst();
				ID = cursor.getInt(0);
			}
			cursor.close();
			helper.close();
		} catch (Exception ex) {
			cursor.close();
			helper.close();
		}

		return ID;
	}

	/**
	 * One layout holds a single-line field and a multi-line field. Type 2 without the
	 * biblio.VerificaAllanexSinistro condition uses text input, type 3 uses number input, and type
	 * 4, or type 2 with the condition, uses the multi-line field. Each field is filled from the
	 * saved row, and Save upserts a new row with answer id 0.
	 */
	private void showDialogTipoEditText(final Context context, final ItemList item) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.row_item_edittext);
			dialog.setTitle(context.getResources().getString(R.string.infAvariasTitulo));
			dialog.setCancelable(true);

			final EditText txtResposta = (EditText) dialog.findViewById(R.id.edtResposta);
			final TextView lblRespEdit = (TextView) dialog.findViewById(R.id.txtRespEdit);
			final EditText txtRespostaMultText = (EditText) dialog.findViewById(R.id.edtRespostaMultText);
			// Writing the equals call on the literal also treats a null answer as non-empty
			// without throwing, so the label is shown.
			if (!"".equals(item.getResposta())) {
				lblRespEdit.setText(item.getResposta());
				lblRespEdit.setVisibility(View.VISIBLE);
			} else {
				lblRespEdit.setVisibility(View.GONE);
			}

			ColetaConstatacaoItem constItem = (ColetaConstatacaoItem) new ColetaConstatacaoItemBusiness(context).GetById("ColetaID=" + this._coletaId + " AND ConstatacaoItemId= " + String.valueOf(item.getConstatacaoItemId()));

			try {
				// Branch order matters: type 2 is tested first with the negated condition, so type
				// 2 with the condition true falls through to the multi-line branch.
				if(item.getConstatacaoTipoRespostaId() == 2 && !biblio.VerificaAllanexSinistro(_produtoId)){
					txtResposta.setInputType(InputType.TYPE_CLASS_TEXT);
					txtResposta.setVisibility(View.VISIBLE);
					txtRespostaMultText.setVisibility(View.GONE);
					if (constItem != null) {
						txtResposta.setText(constItem.getRespostaTexto());
					}
				}
				else if (item.getConstatacaoTipoRespostaId() == 3){
					txtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);
					txtResposta.setVisibility(View.VISIBLE);
					txtRespostaMultText.setVisibility(View.GONE);
					if (constItem != null) {
						// A stored 0 is shown as empty, the same value Save stores for empty
						// number input.
						if (constItem.getRespostaNumerico() == 0) {
							txtResposta.setText("");
						} else {
							txtResposta.setText(String.valueOf(constItem.getRespostaNumerico()));
						}
					}
				}
				else if(item.getConstatacaoTipoRespostaId() == 4 || item.getConstatacaoTipoRespostaId() == 2){					
					if(biblio.VerificaAllanexSinistro(_produtoId)){						
						if (constItem != null) {
							txtRespostaMultText.setText(constItem.getRespostaTextoMultLine());
						}						
						txtResposta.setVisibility(View.GONE);
						txtRespostaMultText.setVisibility(View.VISIBLE);
					}	

				}
			} catch (Exception e) {
				// If filling the fields fails, the single-line field is cleared and the dialog
				// still opens.
				txtResposta.setText("");
			}

			Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
			btnCancelar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					EstadoConservacaoAdapter.this.notifyDataSetChanged();
				}
			});

			Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ColetaConstatacaoItem estadoConservChecklist = new ColetaConstatacaoItem();
					ColetaConstatacaoItemBusiness bus = new ColetaConstatacaoItemBusiness(context);

					ColetaConstatacaoItem estadoConsItem = (ColetaConstatacaoItem) bus.GetById("ColetaID=" + _coletaId + " AND ConstatacaoItemId= " + String.valueOf(item.getConstatacaoItemId()));
					estadoConservChecklist.setColetaId(_coletaId);
					estadoConservChecklist.setConstatacaoItemId(item.getConstatacaoItemId());
					estadoConservChecklist.setConstatacaoRespostaId(0);
					estadoConservChecklist.setModuloFechado(0);
					estadoConservChecklist.setGrupoId(item.getConstatacaoGrupoId());

					if (item.getConstatacaoTipoRespostaId() == 2 && !biblio.VerificaAllanexSinistro(_produtoId)) {
						estadoConservChecklist.setRespostaTexto(txtResposta.getText().toString());
						item.setResposta(txtResposta.getText().toString());
					} else if(item.getConstatacaoTipoRespostaId() == 3){
						// Non-empty input must parse as an int; on failure a toast is shown and
						// the method returns before anything is saved, so the dialog stays open.
						if (txtResposta.getText().toString().length() > 0) {
							try {
								estadoConservChecklist.setRespostaNumerico(Integer.parseInt(txtResposta.getText().toString()));
							} catch (NumberFormatException ex) {
								Toasty.exibir(_context, "Valor numérico inválido.", Toast.LENGTH_LONG);
								return;
							}
							item.setResposta(txtResposta.getText().toString());

						} else {
							estadoConservChecklist.setRespostaNumerico(0);
						}
					}else if(item.getConstatacaoTipoRespostaId() == 4 || item.getConstatacaoTipoRespostaId() == 2) {
						if (biblio.VerificaAllanexSinistro(_produtoId)) {
							estadoConservChecklist.setRespostaTexto("");
							estadoConservChecklist.setRespostaTextoMultLine(txtRespostaMultText.getText().toString());
							item.setResposta(txtRespostaMultText.getText().toString());
						}
					}

					// Upsert keyed by collection and item id; the new row replaces the old one, so
					// fields not set here come from the new object.
					if (estadoConsItem == null)
						bus.Insert(estadoConservChecklist);
					else
						bus.Update(estadoConservChecklist, "ColetaID=" + _coletaId + " AND ConstatacaoItemId= " + String.valueOf(item.getConstatacaoItemId()));

					// The item is marked checked on every completed save, including an empty
					// number answer stored as 0.
					item.setCheck(1);

					dialog.dismiss();
					// Refreshes the shared static adapter, which shows the check; the group row
					// icons update only when the damage dialog's Cancel is pressed.
					listCheckAdapter.notifyDataSetChanged();
				}
			});

			dialog.show();
		} catch (Exception e) {
			// Any exception while building the dialog is logged and no dialog is shown.
			Log.d("Error: ", e.getMessage());
		}
	}

}
