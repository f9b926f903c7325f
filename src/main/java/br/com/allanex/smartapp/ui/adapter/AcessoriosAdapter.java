/*
 * Renders one checklist row per accessory and stores the user's answers for one collection,
 * identified by ColetaID, through ColetaAcessorioBusiness. Each getView call colours the row by
 * its group and adds a section header where the group changes. It then reloads the collection's
 * stored ColetaAcessorio rows and sets the main checkbox, the Sim/Não boxes and the brand text
 * from the matching record. The three checkbox listeners insert, update or delete the record keyed
 * by AcessorioID and ColetaID, and they reach sibling boxes through the holders that getView saves
 * in array. Tapping the brand field opens digitarAcessorio, which saves the typed brand and copies
 * it into the row and into myItems.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smart.library.Strings;
import br.com.allanex.smartapp.business.AcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class AcessoriosAdapter extends ArrayAdapter<Acessorio> {
	
	private final static String TAG = AcessoriosAdapter.class.getSimpleName();
	private ArrayList<Acessorio> adapterList;
	private Context context;
	/**
	 * Starts as the list passed in, but each getView call replaces it with a fresh query of every
	 * record for ColetaID.
	 */
	private ArrayList<ColetaAcessorio> listaAcessorios = new ArrayList<>();
	/**
	 * Appears in every where clause this adapter builds, so all reads and writes are limited to
	 * this one collection.
	 */
	private int ColetaID;
	private ArrayAdapter<String> arraySimNao;
	private ArrayList<String> listaSimNao;
	/**
	 * Group of the last row that showed a header; getView sets it only at position 0 or where the
	 * group changes.
	 */
	private int Group;
	/**
	 * One string per accessory, all "" at first; getView shows entry position in the brand field,
	 * and the dialog's Save replaces it.
	 */
	public ArrayList<String> myItems;
	/**
	 * One holder slot per accessory, each null until getView binds that position; the Sim/Não
	 * listeners use array[position] to change the other boxes in the same row.
	 */
	private ViewHolder[] array = null;
	/**
	 * When true, none of the three checkbox listeners writes to the database, though the box the
	 * user taps still toggles on screen.
	 */
	boolean TransmitidaSucesso;
	private Activity act;
	AcessorioBusiness acessorioBusiness;

	public AcessoriosAdapter(Context context, int textViewResourceId, ArrayList<Acessorio> acessorio, int coletaID,
			ArrayList<ColetaAcessorio> lAcessorios, boolean transmitida, Activity x) {
		super(context, textViewResourceId, acessorio);

		listaSimNao = new ArrayList<>();
		adapterList = new ArrayList<Acessorio>();
		// Points to the same list that backs the ArrayAdapter, so indexes here match the getView
		// position.
		adapterList = acessorio;
		Group = 0;
		myItems = new ArrayList<String>();
		this.listaAcessorios = lAcessorios;
		array = null;
		ColetaID = coletaID;
		this.context = context;
		TransmitidaSucesso = transmitida;
		act = x;
		acessorioBusiness = new AcessorioBusiness(context);

		// Entries in order: a blank choice, then Sim, then Não.
		listaSimNao.add("");
		listaSimNao.add(context.getResources().getString(R.string.infSim));
		listaSimNao.add(context.getResources().getString(R.string.infNao));
		arraySimNao = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_item, listaSimNao);
		arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Sized to the accessory list so that myItems.get(position) in getView stays in range.
		for (int i = 0; i < acessorio.size(); i++)
			myItems.add("");

		array = new ViewHolder[acessorio.size()];
		for (int i = 0; i < acessorio.size(); i++) {
			array[i] = null;
		}

	}

	/**
	 * Caches the row's child views and is stored as the row's tag, so a recycled row skips
	 * findViewById.
	 */
	static class ViewHolder {
		protected TextView txtAcessorios;
		protected EditText edtAcessorios;
		protected CheckBox chkAcessorios;
		protected TextView txtMarcaAcessorios;
		protected TextView txtFuncionaAcessorios;
		protected CheckBox chkSim;
		protected CheckBox chkNao;
		
		protected LinearLayout linearDivisor;
		protected LinearLayout linearAcessorio;
		protected LinearLayout linearMain;
		protected TextView txtTitulo;
	}

	/**
	 * Binds one accessory row: inflates it or reuses a recycled one, applies colour and header,
	 * sets visibility, attaches listeners for this position, then restores the stored answers from
	 * the database.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder view = new ViewHolder();

		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = mInflater.inflate(R.layout.views_lst_detalhe_acessorios, parent, false);

			view.edtAcessorios = (EditText) rowView.findViewById(R.id.edtAcessorios);
			view.chkAcessorios = (CheckBox) rowView.findViewById(R.id.chkAcessorios);
			view.txtAcessorios = (TextView) rowView.findViewById(R.id.txtAcessorios);
			view.txtMarcaAcessorios = (TextView) rowView.findViewById(R.id.txtMarcaAcessorios);
			view.txtFuncionaAcessorios = (TextView) rowView.findViewById(R.id.txtFuncionaAcessorios);
			
			view.chkSim = (CheckBox) rowView.findViewById(R.id.chkSim);
			view.chkNao = (CheckBox) rowView.findViewById(R.id.chkNao);
			view.linearDivisor = (LinearLayout) rowView.findViewById(R.id.linearDivisor);
			view.linearAcessorio = (LinearLayout) rowView.findViewById(R.id.linearAcessorio);
			view.linearMain = (LinearLayout) rowView.findViewById(R.id.linearMain);
			view.txtTitulo = (TextView) rowView.findViewById(R.id.tvItem);

			// Without touch focus, a tap on the brand field fires its click listener, which opens
			// the dialog, instead of showing the keyboard.
			view.edtAcessorios.setFocusableInTouchMode(false);

			rowView.setTag(view);
		} else {
			view = (ViewHolder) rowView.getTag();
		}

		String marca = myItems.get(position);
		view.edtAcessorios.setText(marca);
		// The position is stored as the view id so that the dialog's Save can use v.getId() as the
		// index into myItems.
		view.edtAcessorios.setId(position);
		 
		view.txtAcessorios.setTextColor(Color.parseColor("#000000"));
		view.txtFuncionaAcessorios.setTextColor(Color.parseColor("#000000"));
		view.chkSim.setTextColor(Color.parseColor("#000000"));
		view.chkNao.setTextColor(Color.parseColor("#000000"));
		 
		
		// Groups 1, 2 and 3 each get their own background colour, and any other group gets the
		// fallback colour.
		if(adapterList.get(position).getGrupo() == 1){
			view.linearMain.setBackgroundColor(Color.parseColor("#7CCD7C"));
		}else if(adapterList.get(position).getGrupo() == 2){
			view.linearMain.setBackgroundColor(Color.parseColor("#CDCD00"));
		}else if(adapterList.get(position).getGrupo() == 3){
			view.linearMain.setBackgroundColor(Color.parseColor("#87CEFF"));
		}else{
			view.linearMain.setBackgroundColor(Color.parseColor("#828282"));
		}
		
		// A section title is set only at position 0 or when this row's group differs from the
		// group of the row above it.
		view.linearDivisor.setVisibility(View.GONE);
		// Position 0 always gets the "Compartimento do Motor" title, whatever its group.
		if(position == 0){
			Group = adapterList.get(position).getGrupo();
			view.linearDivisor.setVisibility(View.VISIBLE);
			view.txtTitulo.setText("Compartimento do Motor");
			view.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
		}else if(adapterList.get(position - 1).getGrupo() != (adapterList.get(position).getGrupo())){
			
			// Example: with groups [1, 1, 2], position 2 differs from position 1 and gets the
			// title for group 2; a change to group 1 or to a group above 4 hides the divider in
			// the final else.
			Group = adapterList.get(position).getGrupo();
			view.linearDivisor.setVisibility(View.VISIBLE);
			if(Group == 2){
				view.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
				view.txtTitulo.setText("Habitáculo Lado do Motosita");
			}else if(Group == 3){
				view.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
				view.txtTitulo.setText("Parte Traseira");
			}else if(Group == 4){
				view.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
				view.txtTitulo.setText("Habitáculo Lado do Passageiro");
			}else{
				view.linearDivisor.setVisibility(View.GONE);
			}
			
		}else
			view.linearDivisor.setVisibility(View.GONE);
		
		
		
		view.txtAcessorios.setText(adapterList.get(position).getAcessorio());

		// The marca label is hidden in both branches, and only the edit field follows ExibeMarca.
		if (adapterList.get(position).getExibeMarca() == 0) {
			view.txtMarcaAcessorios.setVisibility(View.GONE);
			view.edtAcessorios.setVisibility(View.GONE);
		} else {
			view.txtMarcaAcessorios.setVisibility(View.GONE);
			view.edtAcessorios.setVisibility(View.VISIBLE);
		}
		// ExibeFuncionamento 0 hides the label and both Sim/Não boxes together.
		if (adapterList.get(position).getExibeFuncionamento() == 0) {
			view.txtFuncionaAcessorios.setVisibility(View.GONE);
			view.chkNao.setVisibility(View.GONE);
			view.chkSim.setVisibility(View.GONE);
		} else {
			view.txtFuncionaAcessorios.setVisibility(View.VISIBLE);
			view.chkNao.setVisibility(View.VISIBLE);
			view.chkSim.setVisibility(View.VISIBLE);
		}
		// Listeners are set again on every bind so that a recycled row's handlers use the current
		// position.
		view.chkAcessorios.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TransmitidaSucesso){
					// Perform action on clicks, depending on whether it's now
					// checked
					ColetaAcessorio Acessorio = new ColetaAcessorio();
					ColetaAcessorio modelo = new ColetaAcessorio();
					ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(context);

					// Ticking the box inserts a blank record only when none exists, so a stored
					// brand or Funciona value is kept; unticking deletes the record, and its brand
					// and answer are lost with it.
					if (((CheckBox) v).isChecked()) {
						modelo = (ColetaAcessorio) coletaAcessorioBusiness
								.GetById("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);

						if(modelo == null){
							Acessorio.setColetaID(ColetaID);
							Acessorio.setFunciona("");
							Acessorio.setMarca("");
							Acessorio.setAcessorioID(String.valueOf(adapterList.get(position).getAcessorioId()));
							Acessorio.setObservacao("");
							Acessorio.setAvaria("");
							Acessorio.setModuloFechado(1);
							Acessorio.setGrupoId(String.valueOf(adapterList.get(position).getGrupo()));
							coletaAcessorioBusiness.Insert(Acessorio);
						}
					 
					} else {
						coletaAcessorioBusiness.Delete("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
				}
			}
		});
		
		// Ticking Sim clears Não, ticks the main box and saves Funciona "1", keeping any stored
		// brand; unticking deletes the record and unticks the main box.
		view.chkSim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TransmitidaSucesso){
					// Perform action on clicks, depending on whether it's now
					// checked
					ColetaAcessorio Acessorio = new ColetaAcessorio();
					ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(context);
					ColetaAcessorio modelo = (ColetaAcessorio) coletaAcessorioBusiness
							.GetById("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);

					if (((CheckBox) v).isChecked()) {
						// array[position] is set at the end of getView for this same position, so
						// it holds this row's holder.
						array[position].chkNao.setChecked(false);
						array[position].chkAcessorios.setChecked(true);

						Acessorio.setColetaID(ColetaID);
						Acessorio.setAcessorioID(String.valueOf(adapterList.get(position).getAcessorioId()));
						Acessorio.setObservacao("");
						Acessorio.setAvaria("");
						Acessorio.setModuloFechado(1);
						Acessorio.setGrupoId(String.valueOf(adapterList.get(position).getGrupo()));
						if (modelo != null) {
							Acessorio.setMarca(modelo.getMarca());
						} else
							Acessorio.setMarca("");

						if (modelo != null) {
							Acessorio.setFunciona("1");
							coletaAcessorioBusiness.Update(Acessorio, "AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
						} else {
							Acessorio.setFunciona("1");
							coletaAcessorioBusiness.Insert(Acessorio);
						}

					} else {
						array[position].chkAcessorios.setChecked(false);
						coletaAcessorioBusiness.Delete("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
				}
			}
		});

		// Same flow as the Sim listener, but it saves Funciona "0" and clears the Sim box instead.
		view.chkNao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!TransmitidaSucesso){
					// Perform action on clicks, depending on whether it's now
					// checked
					ColetaAcessorio Acessorio = new ColetaAcessorio();
					ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(context);
					ColetaAcessorio modelo = (ColetaAcessorio) coletaAcessorioBusiness
							.GetById("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);

					if (((CheckBox) v).isChecked()) {
						array[position].chkSim.setChecked(false);
						array[position].chkAcessorios.setChecked(true);

						Acessorio.setColetaID(ColetaID);
						Acessorio.setAcessorioID(String.valueOf(adapterList.get(position).getAcessorioId()));
						Acessorio.setObservacao("");
						Acessorio.setAvaria("");
						Acessorio.setModuloFechado(1);
						Acessorio.setGrupoId(String.valueOf(adapterList.get(position).getGrupo()));
						if (modelo != null) {
							Acessorio.setMarca(modelo.getMarca());
						} else
							Acessorio.setMarca("");

						if (modelo != null) {
							Acessorio.setFunciona("0");
							coletaAcessorioBusiness.Update(Acessorio, "AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
						} else {
							Acessorio.setFunciona("0");
							coletaAcessorioBusiness.Insert(Acessorio);
						}

					} else {
						array[position].chkAcessorios.setChecked(false);
						coletaAcessorioBusiness.Delete("AcessorioID=" + adapterList.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
				}
			}
		});
		view.edtAcessorios.setClickable(true);
		view.edtAcessorios.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						clickedView.getId();
						// The same position is passed twice: posicao drives the database lookups,
						// and pos selects the holder and the group.
						digitarAcessorio(clickedView, position, position);
					}
		});

		// Every row bind runs one query for all records of the collection and replaces
		// listaAcessorios with the result.
		ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(context);
		listaAcessorios.clear();
		listaAcessorios = (ArrayList<ColetaAcessorio>) coletaAcessorioBusiness.GetList("ColetaID=" + ColetaID, "");

		// Resets all three boxes first, because a recycled row still shows the previous row's
		// state.
		view.chkAcessorios.setChecked(false);
		view.chkSim.setChecked(false);
		view.chkNao.setChecked(false);
		for (int i = 0; i < listaAcessorios.size(); i++) {
			// AcessorioID is stored as a String and parsed here to compare with the int id; a
			// value that isn't a number throws NumberFormatException.
			if (adapterList.get(position).getAcessorioId() == Integer.parseInt(listaAcessorios.get(i).getAcessorioID())) {
				view.chkAcessorios.setChecked(true);
				view.edtAcessorios.setText(listaAcessorios.get(i).getMarca());
				// Funciona "1" shows Sim and "0" shows Não; any other value, including "", leaves
				// both unticked.
				if (StringUtils.comparaString(listaAcessorios.get(i).getFunciona(), "1")) {
					view.chkSim.setChecked(true);
					view.chkNao.setChecked(false);
				} else if (StringUtils.comparaString(listaAcessorios.get(i).getFunciona(), "0")) {
					view.chkSim.setChecked(false);
					view.chkNao.setChecked(true);
				}
				// Setting i to the size ends the loop at the first match. Example: with records
				// [5, 9] and row id 9, i=0 clears the row and i=1 fills it. With no records the
				// loop never runs, so the myItems text stays in place.
				i = listaAcessorios.size();
			} else {
				view.chkAcessorios.setChecked(false);
				view.edtAcessorios.setText("");
				view.chkSim.setChecked(false);
				view.chkNao.setChecked(false);
			}
		}
		// Saved only now, after the listeners above were attached, so that clicks on this row find
		// its holder.
		array[position] = view;
		view.txtAcessorios.setTextSize(17);
		return rowView;
	}

	/**
	 * Opens a dialog prefilled with the stored brand. Save strips the blocked characters, keeps
	 * the stored Funciona value, and updates or inserts the record, then mirrors the result into
	 * the row and myItems. v must be the EditText whose id getView set to the position.
	 */
	private void digitarAcessorio(View v, final int posicao, final int pos) {
		try {
			final EditText edtResposta, edtMultiline;
			TextView txtRespEdit;

			AlertDialog.Builder alerta = new AlertDialog.Builder(act);
			LayoutInflater inflater = LayoutInflater.from(act);
			View alertView = inflater.inflate(R.layout.dialog_acessorios_varejo, null);

			edtResposta = (EditText) alertView.findViewById(R.id.edtResposta);
			edtMultiline = (EditText) alertView.findViewById(R.id.edtRespostaMultText);
			txtRespEdit = (TextView) alertView.findViewById(R.id.txtRespEdit);

			// Only the single-line field is used; the multiline one stays hidden.
			edtMultiline.setVisibility(View.GONE);
			txtRespEdit.setText(" Digite abaixo:");
			// The filter blocks the characters in the class: quote, ampersand, angle brackets,
			// backslash and backtick.
			edtResposta.setFilters(Strings.bloquearCaracteres("['&<>\\\\`]+"));
			edtMultiline.setFilters(Strings.bloquearCaracteres("['&<>\\\\`]+"));

			ColetaAcessorioBusiness objBusinessAcessorios = new ColetaAcessorioBusiness(this.context);
			ColetaAcessorio modelAcessorioMarca = (ColetaAcessorio) objBusinessAcessorios
					.GetById("AcessorioID=" + adapterList.get(posicao).getAcessorioId() + " AND ColetaID=" + ColetaID);

			// Prefills the field only when a record exists and its brand is not empty.
			if ((modelAcessorioMarca != null) && (modelAcessorioMarca.getMarca().length() > 0))
				edtResposta.setText(modelAcessorioMarca.getMarca());

			alerta.setView(alertView);

			alerta.setPositiveButton(context.getResources().getString(R.string.str_options_button_save),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							int id = v.getId();
							EditText texto = (EditText) v;
							// Removes the same character set from the saved value, so no blocked
							// character is stored.
							String editValor = edtResposta.getText().toString().replaceAll("['&<>\\\\`]+", "");

							ColetaAcessorio Marca = new ColetaAcessorio();
							ColetaAcessorioBusiness objBusinessAcessorio = new ColetaAcessorioBusiness(context);
							ColetaAcessorio modelAcessorio = (ColetaAcessorio) objBusinessAcessorio
									.GetById("AcessorioID=" + adapterList.get(posicao).getAcessorioId() + " AND ColetaID=" + ColetaID);
							
							Marca.setColetaID(ColetaID);
							Marca.setAcessorioID(String.valueOf(adapterList.get(posicao).getAcessorioId()));
							Marca.setObservacao("");
							Marca.setAvaria("");
							Marca.setModuloFechado(1);
							Marca.setGrupoId(String.valueOf(adapterList.get(pos).getGrupo()));
							// Copies the stored Funciona value so that saving a brand keeps the
							// Sim/Não answer; a new record starts with "".
							if (modelAcessorio != null) {
								Marca.setFunciona(modelAcessorio.getFunciona());
							} else
								Marca.setFunciona("");

							// When no record exists, saving a brand inserts one, so the main
							// checkbox shows as ticked on the next bind.
							if (modelAcessorio != null) {
								Marca.setMarca(editValor);
								objBusinessAcessorio.Update(Marca, "AcessorioID=" + adapterList.get(posicao).getAcessorioId() + " AND ColetaID=" + ColetaID);
							} else {
								Marca.setMarca(editValor);
								objBusinessAcessorio.Insert(Marca);
							}

							array[pos].edtAcessorios.setText(editValor);
							myItems.set(id, texto.getText().toString());
					   }
					});

			alerta.setNegativeButton(context.getResources().getString(R.string.str_options_button_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});

			alerta.show();
		} catch (Exception error) {
			String erro = error.getMessage();
			Log.e(TAG, erro);
		}

	}

}
