/*
 * Shows the checklist for one request, where each question has three checkboxes acting as mutually
 * exclusive answers coded 1, 2 and 3. Checking a box clears the other two and inserts or updates
 * one ColetaPreLaudo record for that request number and question id. Each getView call rebinds the
 * listeners, then reloads the saved answers and checks the matching box while restaurando is set.
 * Holders are kept per position in array, which the listeners read when a box is clicked.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.business.ColetaPreLaudoBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.ColetaPreLaudo;
import br.com.allanex.smartapp.entities.PreLaudoFormulario;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class PreLaudoAdapter extends ArrayAdapter<PreLaudoFormulario>{
	private ArrayList<PreLaudoFormulario> lista = new ArrayList<PreLaudoFormulario>();
	private ImageView imageview;
	private Context context;
	private Biblio biblio;
	private int ColetaID;
	private String NrSolicitacao,_latitude = "",_longitude = "";
	/**
	 * Holds the holder last bound at each position and is sized once from the constructor's list.
	 * A position at or beyond that size throws ArrayIndexOutOfBoundsException.
	 */
	private ViewHolder[] array=null;
	/**
	 * True only while getView restores saved answers, so the checkbox listeners skip their
	 * database writes.
	 */
	private boolean restaurando = false;
	
	public PreLaudoAdapter(Context ctx, int textViewResourceId,ArrayList<PreLaudoFormulario> lista,Integer ColetaID,String NrSolicitacao) {
		super(ctx, textViewResourceId, lista);
		this.lista = lista;
		this.context = ctx;
		this.ColetaID = ColetaID;
		this.NrSolicitacao = NrSolicitacao;
		biblio = new Biblio(ctx);
		
		array= new ViewHolder[lista.size()];
		for(int i=0; i< lista.size(); i++){
	        array[i] =null;
	    }
	}	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is used only when a view is inflated; a recycled view brings its own
		// holder from its tag.
		ViewHolder holder = new ViewHolder();
		View view = convertView;

		if (view == null){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.views_lst_pre_laudo, parent, false);

			holder.textView = (TextView) view.findViewById(R.id.tvItem);
			holder.radioSim = (CheckBox) view.findViewById(R.id.radioSim);
			holder.radioNao = (CheckBox) view.findViewById(R.id.radioNao);
			holder.RadioNaoAplicavel = (CheckBox) view.findViewById(R.id.RadioNaoAplicavel);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		// The listeners read array[position] when a box is checked, so they act on the holder most
		// recently bound to that position. Because views are recycled, one holder can sit in
		// several slots.
		array[position] =  holder;
		
		// Listeners are attached before saved answers are restored below. Restoring a checked box
		// runs its listener, which skips the write while restaurando is set.
		holder.radioSim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking a box does nothing. As a result, clearing the other two boxes below
				// fires their listeners with isChecked false and writes nothing more.
				if (isChecked && !restaurando) {
					array[position].radioNao.setChecked(false);
					array[position].RadioNaoAplicavel.setChecked(false);

					ColetaPreLaudo preLaudo = new ColetaPreLaudo();
					ColetaPreLaudoBusiness _preLaudoBusiness = new ColetaPreLaudoBusiness(context);

					// Reloaded on every save, so the record carries the latest stored position.
					setLatitudeLongitude();

					preLaudo.setColetaID(ColetaID);
					// Collection and recording times both use the current date as two-digit day,
					// month and year, followed by the time of day.
					preLaudo.setDataColeta(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setDataGravacao(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setLatitude(_latitude);
					preLaudo.setLongitude(_longitude);
					preLaudo.setNrSolicitacao(NrSolicitacao);
					preLaudo.setPreLaudoQuestaoID(lista.get(position).getPreLaudoQuestaoID());
					// radioSim stores answer code 1; the other two listeners store 2 for radioNao
					// and 3 for RadioNaoAplicavel.
					preLaudo.setPreLaudoQuestaoRespostaID(1);

					// Looking up by request number and question id first keeps one record per
					// question. If none is found the record is inserted; otherwise the same
					// condition updates the existing row. The request number is quote-escaped and
					// the numeric id is appended as it is.
					ColetaPreLaudo objPreLaudoAux = (ColetaPreLaudo) _preLaudoBusiness.GetById("NrSolicitacao='"+ escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID="+ lista.get(position).getPreLaudoQuestaoID());
					if (objPreLaudoAux == null) {
						_preLaudoBusiness.Insert(preLaudo);
					}else {
						_preLaudoBusiness.Update(preLaudo, "NrSolicitacao='" + escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID=" + lista.get(position).getPreLaudoQuestaoID());
					}
				}
			}
		});

		holder.radioNao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && !restaurando) {
					array[position].radioSim.setChecked(false);
					array[position].RadioNaoAplicavel.setChecked(false);

					ColetaPreLaudo preLaudo = new ColetaPreLaudo();
					ColetaPreLaudoBusiness _preLaudoBusiness = new ColetaPreLaudoBusiness(context);

					setLatitudeLongitude();

					preLaudo.setColetaID(ColetaID);
					preLaudo.setDataColeta(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setDataGravacao(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setLatitude(_latitude);
					preLaudo.setLongitude(_longitude);
					preLaudo.setNrSolicitacao(NrSolicitacao);
					preLaudo.setPreLaudoQuestaoID(lista.get(position).getPreLaudoQuestaoID());
					preLaudo.setPreLaudoQuestaoRespostaID(2);

					// Follows the same save path as radioSim, with answer code 2.
					ColetaPreLaudo objPreLaudoAux = (ColetaPreLaudo) _preLaudoBusiness.GetById("NrSolicitacao='"+ escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID="+ lista.get(position).getPreLaudoQuestaoID());
					if (objPreLaudoAux == null) {
						_preLaudoBusiness.Insert(preLaudo);
					}else {
						_preLaudoBusiness.Update(preLaudo, "NrSolicitacao='" + escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID=" + lista.get(position).getPreLaudoQuestaoID());
					}
				}
			}
		});

		holder.RadioNaoAplicavel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && !restaurando) {
					array[position].radioSim.setChecked(false);
					array[position].radioNao.setChecked(false);

					ColetaPreLaudo preLaudo = new ColetaPreLaudo();
					ColetaPreLaudoBusiness _preLaudoBusiness = new ColetaPreLaudoBusiness(context);

					setLatitudeLongitude();

					preLaudo.setColetaID(ColetaID);
					preLaudo.setDataColeta(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setDataGravacao(DateUtils.retornaDataAtualString("dd/MM/yy") + " "+ DateUtils.getDateTimeByFormat("HH:mm:ss"));
					preLaudo.setLatitude(_latitude);
					preLaudo.setLongitude(_longitude);
					preLaudo.setNrSolicitacao(NrSolicitacao);
					preLaudo.setPreLaudoQuestaoID(lista.get(position).getPreLaudoQuestaoID());
					preLaudo.setPreLaudoQuestaoRespostaID(3);

					// Follows the same save path as radioSim, with answer code 3.
					ColetaPreLaudo objPreLaudoAux = (ColetaPreLaudo) _preLaudoBusiness.GetById("NrSolicitacao='"+ escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID="+ lista.get(position).getPreLaudoQuestaoID());
					if (objPreLaudoAux == null) {
						_preLaudoBusiness.Insert(preLaudo);
					}else {
						_preLaudoBusiness.Update(preLaudo, "NrSolicitacao='" + escapeSql(NrSolicitacao) + "' AND PreLaudoQuestaoID=" + lista.get(position).getPreLaudoQuestaoID());
					}
				}
			}
		});

		holder.textView.setText(lista.get(position).getDescricao());
		holder.textView.setTextSize(18);

		imageview = (ImageView) view.findViewById(R.id.btnDelete);
		// The layout's delete button is hidden on every row of this checklist.
		imageview.setVisibility(View.GONE);
			
		ColetaPreLaudoBusiness _preLaudoBusiness = new ColetaPreLaudoBusiness(context);
		
		ArrayList<ColetaPreLaudo> list = new ArrayList<>();
		
		// Saved answers are read only when the request number is longer than 2 characters;
		// otherwise list is null and all three boxes stay cleared. NrSolicitacao must not be null,
		// because length() is called on it.
		if(NrSolicitacao.length() > 2)
			list = (ArrayList<ColetaPreLaudo>) _preLaudoBusiness.GetList("NrSolicitacao='" + escapeSql(NrSolicitacao) + "'", "");
		else
			list = null;
		
		// While the flag is set, checking a box only changes the display. All three boxes are
		// cleared first so that a recycled row does not keep another question's answer.
		restaurando = true;
		holder.RadioNaoAplicavel.setChecked(false);
		holder.radioSim.setChecked(false);
		holder.radioNao.setChecked(false);
		if(list != null)
            for (int i = 0; i < list.size(); i++) {
                lista.get(position).getDescricao();
                // Rows are matched by question id. A match with code 1, 2 or 3 checks that box and
                // sets i to the list size to end the loop; a row that does not match clears all
                // three boxes. For saved rows [question 3 with answer 2, question 7 with answer 1]
                // and current question 7, i=0 clears the boxes and i=1 checks radioSim and stops.
                if ((lista.get(position).getPreLaudoQuestaoID() == list.get(i).getPreLaudoQuestaoID())){
                    if (list.get(i).getPreLaudoQuestaoRespostaID() == 1) {
                        holder.radioSim.setChecked(true);
                        holder.radioNao.setChecked(false);
                        holder.RadioNaoAplicavel.setChecked(false);
                        i = list.size();
                    } else if (list.get(i).getPreLaudoQuestaoRespostaID() == 2) {
                        holder.radioSim.setChecked(false);
                        holder.radioNao.setChecked(true);
                        holder.RadioNaoAplicavel.setChecked(false);
                        i = list.size();
                    } else if (list.get(i).getPreLaudoQuestaoRespostaID() == 3) {
                        holder.radioSim.setChecked(false);
                        holder.radioNao.setChecked(false);
                        holder.RadioNaoAplicavel.setChecked(true);
                        i = list.size();
                    }
                }else{
                    holder.RadioNaoAplicavel.setChecked(false);
                    holder.radioSim.setChecked(false);
                    holder.radioNao.setChecked(false);
                }
            }

		// Reset before returning so that later taps by the user are saved.
		restaurando = false;
		return view;
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Opens the coordinates database and takes columns 2 and 3 of the first row from
	 * getCoordenadas as the latitude and longitude strings. It uses "0" for both when there are no
	 * rows, then closes the cursor and the database.
	 */
	private void setLatitudeLongitude(){
		LocationDbAdapter dbCoordenadas = new LocationDbAdapter(context);
		dbCoordenadas.open(); 

		Cursor cursor = dbCoordenadas.getCoordenadas();

		if (cursor.getCount() > 0){
			cursor.moveToFirst();
			_latitude = cursor.getString(2);
			_longitude = cursor.getString(3);
		}else{
			_latitude = "0";
			_longitude = "0";
		}
		cursor.close();
		dbCoordenadas.close();
		
	}
	
	/**
	 * Stored as the view's tag so that a recycled row reuses its checkboxes and text view without
	 * looking them up again.
	 */
	static class ViewHolder {
		protected TextView textView;
		protected CheckBox radioSim;
		protected CheckBox radioNao;
		protected CheckBox RadioNaoAplicavel;
	}
}
