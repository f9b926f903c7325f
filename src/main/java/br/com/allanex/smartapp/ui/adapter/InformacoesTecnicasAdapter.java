/*
 * Shows one row per technical item with three check boxes that act as one answer, coded 1, 2 and
 * 3, and saves the checked answer for the current collection id. getView inflates or reuses a row
 * and records its holder in a per-position array. It then attaches listeners that uncheck the
 * other two boxes and insert or update a ColetaInformacaoTecnica record through the business
 * object. Finally it reloads every saved record for the collection and checks the box that matches
 * this item's stored answer. The listeners share the holder array, the collection id and the group
 * ids.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.InformacaoTecnica;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;

import java.util.ArrayList;

public class InformacoesTecnicasAdapter extends ArrayAdapter<InformacaoTecnica> {
    private Context context;
    private ArrayList<InformacaoTecnica> lista = new ArrayList<InformacaoTecnica>();
    /**
     * Holders indexed by list position. Listeners read array[position] when they fire, so they act
     * on whichever holder getView bound to that position last.
     */
    private ViewHolder[] array = null;
    /**
     * Refers only to the delete icon of the row bound most recently, because every getView call
     * reassigns it.
     */
    private ImageView imageview;
    private Biblio biblio;
    /**
     * Written between quotes into every filter string below. For example, 5 gives ColetaID='5'.
     */
    private int ColetaID;
    /**
     * Each checked answer is written once for every id in this array. With an empty array nothing
     * is written, and the other two boxes are not unchecked either, because that unchecking
     * happens inside the loop.
     */
    private int[] informacaotecnicagrupoid;
    private ColetaInformacaoTecnicaBusiness coletaItBll;

    public InformacoesTecnicasAdapter(Context context, int layoutResourceId, ArrayList<InformacaoTecnica> lista, Integer coletaid,int[] informacaotecnicagrupoid) {
        super(context, layoutResourceId, lista);
        this.lista = lista;
        this.context = context;
        this.ColetaID = coletaid;
        this.informacaotecnicagrupoid = informacaotecnicagrupoid;
        biblio = new Biblio(context);

        // Sized once from the list, so every position that getView receives must be below this
        // size.
        array = new ViewHolder[lista.size()];
        coletaItBll = new ColetaInformacaoTecnicaBusiness(context);
        //limpar array
        for (int i = 0; i < lista.size(); i++) {
            array[i] = null;
        }
    }

    static class ViewHolder {
        TextView textView;
        CheckBox radioSim;
        CheckBox radioNao;
        CheckBox RadioNaoAplicavel;
    }

    @Override
    public View getView(final int position, View viewConvert, ViewGroup parent) {
        // This fresh holder is filled only for a newly inflated row. A recycled row swaps it for
        // the holder stored in its tag.
        ViewHolder holder = new ViewHolder();
        View row = viewConvert;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.views_lst_pre_laudo, parent, false);
            holder.textView = (TextView) row.findViewById(R.id.tvItem);
            holder.radioSim = (CheckBox) row.findViewById(R.id.radioSim);
            holder.radioNao = (CheckBox) row.findViewById(R.id.radioNao);
            holder.RadioNaoAplicavel = (CheckBox) row.findViewById(R.id.RadioNaoAplicavel);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // Registered before the listeners are attached, so they can reach the row's other boxes by
        // position.
        array[position] = holder;
        // Answer 1. Checking it unchecks the other two boxes, whose listeners ignore false, and
        // then writes answer 1 for each group id. Unchecking writes nothing, so the stored answer
        // remains until another box is checked.
        holder.radioSim.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    for(int itGrupo : informacaotecnicagrupoid){
                        array[position].radioNao.setChecked(false);
                        array[position].RadioNaoAplicavel.setChecked(false);

                        ColetaInformacaoTecnica itc = new ColetaInformacaoTecnica();
                        itc.setColetaID(ColetaID);
                        itc.setInformacaoTecnicaID(lista.get(position).getInformacaoTecnicaID());
                        itc.setInformacaoTecnicaRespostaID(1);
                        itc.setInformacaotecnicagrupoid(itGrupo);

                        // The lookup matches on collection and item only. With several group ids,
                        // the first pass may insert the record, and each later pass finds that
                        // record and updates it with its own group id.
                        ColetaInformacaoTecnica itcFound = (ColetaInformacaoTecnica) coletaItBll.GetById("ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                        if (itcFound == null) {
                            coletaItBll.Insert(itc);
                        } else {
                            coletaItBll.Update(itc, "ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                        }
                    }
                }
            }
        });

        // Answer 2 follows the same flow as the first box: uncheck the others, then insert or
        // update for each group id.
        holder.radioNao.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    for(int itGrupo : informacaotecnicagrupoid){
                        array[position].radioSim.setChecked(false);
                        array[position].RadioNaoAplicavel.setChecked(false);

                        ColetaInformacaoTecnica itc = new ColetaInformacaoTecnica();
                        itc.setColetaID(ColetaID);
                        itc.setInformacaoTecnicaID(lista.get(position).getInformacaoTecnicaID());
                        itc.setInformacaoTecnicaRespostaID(2);
                        itc.setInformacaotecnicagrupoid(itGrupo);

                        ColetaInformacaoTecnica itcFound = (ColetaInformacaoTecnica) coletaItBll.GetById("ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                        if (itcFound == null) {
                            coletaItBll.Insert(itc);
                        } else {
                            coletaItBll.Update(itc, "ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                        }
                    }
                }
            }
        });

        // Answer 3 follows the same flow, except that the write is wrapped so that a failure can
        // be undone in the UI.
        holder.RadioNaoAplicavel.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    for(int itGrupo : informacaotecnicagrupoid){
                        array[position].radioSim.setChecked(false);
                        array[position].radioNao.setChecked(false);

                        ColetaInformacaoTecnica itc = new ColetaInformacaoTecnica();
                        itc.setColetaID(ColetaID);
                        itc.setInformacaoTecnicaID(lista.get(position).getInformacaoTecnicaID());
                        itc.setInformacaoTecnicaRespostaID(3);
                        itc.setInformacaotecnicagrupoid(itGrupo);

                        ColetaInformacaoTecnica itcFound = (ColetaInformacaoTecnica) coletaItBll.GetById("ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                        // In this branch a failing insert or update unchecks the box again.
                        try {
                            if (itcFound == null) {
                                coletaItBll.Insert(itc);
                            } else {
                                coletaItBll.Update(itc, "ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=" + lista.get(position).getInformacaoTecnicaID());
                            }
                        }
                        catch (Exception e)
                        {
                            // Unchecking calls this listener again with false, which writes
                            // nothing. The return skips any group ids that remain.
                            compoundButton.setChecked(false);
                            return;
                        }
                    }

                }
            }
        });

        holder.textView.setText(lista.get(position).getDescricao());
        holder.textView.setTextSize(18);

        imageview = row.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);

        // Queries every saved answer for the collection again on each getView call.
        ArrayList<ColetaInformacaoTecnica> coletaItConsulta = (ArrayList<ColetaInformacaoTecnica>) coletaItBll.GetList("ColetaID='" + ColetaID + "'", "");

        // The listeners are already attached, so each setChecked(true) below runs its listener and
        // writes that same answer again. The boxes are cleared first, so a recycled row never keeps
        // its previous checks.
        holder.radioSim.setChecked(false);
        holder.radioNao.setChecked(false);
        holder.RadioNaoAplicavel.setChecked(false);
        // Linear scan for this row's item id. Setting j to the list size stops the scan after a
        // match.
        for (int j = 0; j < coletaItConsulta.size(); j++) {
            if(lista.get(position).getInformacaoTecnicaID()==coletaItConsulta.get(j).getInformacaoTecnicaID()){
                if (coletaItConsulta.get(j).getInformacaoTecnicaRespostaID() == 1) {
                    holder.radioSim.setChecked(true);
                    holder.radioNao.setChecked(false);
                    holder.RadioNaoAplicavel.setChecked(false);
                    // Ends the loop on the first match, so later non-matching entries cannot clear
                    // the boxes.
                    j = coletaItConsulta.size();
                } else {
                    // A matching record whose answer is not 1, 2 or 3 leaves all boxes clear, and
                    // the scan goes on.
                    if (coletaItConsulta.get(j).getInformacaoTecnicaRespostaID() == 2) {
                        holder.radioSim.setChecked(false);
                        holder.radioNao.setChecked(true);
                        holder.RadioNaoAplicavel.setChecked(false);
                        j = coletaItConsulta.size();
                    }else {
                        if (coletaItConsulta.get(j).getInformacaoTecnicaRespostaID() == 3) {
                            holder.radioSim.setChecked(false);
                            holder.radioNao.setChecked(false);
                            holder.RadioNaoAplicavel.setChecked(true);
                            j = coletaItConsulta.size();
                        }
                    }
                }
            }else {
                // The boxes are already clear until a match is found, and setChecked(false) never
                // writes because the listeners act only on true.
                holder.RadioNaoAplicavel.setChecked(false);
                holder.radioSim.setChecked(false);
                holder.radioNao.setChecked(false);
            }
        }
        return row;
    }
}
