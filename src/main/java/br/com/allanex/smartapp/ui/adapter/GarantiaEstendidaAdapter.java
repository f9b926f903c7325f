/*
 * Builds one list row per extended-warranty record, showing its collection number, client id,
 * model and brand, and the insured person's CPF and name. Each time a row is drawn, it also
 * queries the stored analysis for that record's ColetaId and turns the result into a coloured
 * status label. getCount and getView both read the same list that was passed to the constructor.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaAnaliseGarantiaEstendidaBusiness;
import br.com.allanex.smartapp.entities.ColetaAnaliseGarantiaEstendida;
import br.com.allanex.smartapp.entities.GarantiaEstendida;
import br.com.allanex.smartapp.ui.R;

import java.util.List;

public class GarantiaEstendidaAdapter extends ArrayAdapter<GarantiaEstendida> {

    private List<GarantiaEstendida> lista;

    /**
     * The list is kept by reference and is also handed to the ArrayAdapter, so changes made to it
     * outside the adapter show up in getCount and getView.
     */
    public GarantiaEstendidaAdapter(Context context, int resource, List<GarantiaEstendida> lst) {
        super(context, resource, lst);
        lista = lst;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v;
        ViewHolder holder = new ViewHolder();

        // Inflates a new row only when there is no recycled view to reuse; otherwise the old row's
        // views are overwritten below.
        if(convertView==null){
            final LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.views_lst_protocolo_sinistro, parent, false);
        } else{
            v = convertView;
        }

        // The holder is a new local object on each call and is never stored with setTag, so every
        // row is looked up with findViewById again each time it is drawn.
        holder.tvProtocoloSinistro = (TextView)v.findViewById(R.id.tvProtocoloSinistro);
        holder.tvNomeSeguradora = (TextView)v.findViewById(R.id.tvNomeSeguradora);
        holder.tvEquipamento = (TextView)v.findViewById(R.id.tvEquipamento);
        holder.tvCpfSegurado = (TextView)v.findViewById(R.id.tvCPF);
        holder.tvNomeSegurado = (TextView)v.findViewById(R.id.tvNomeSegurado);
        holder.tvStatus = (TextView)v.findViewById(R.id.tvStatus);
        GarantiaEstendida garantia = lista.get(position);

        holder.tvProtocoloSinistro.setText(garantia.getNrColeta());
        
        // The client id is joined to a fixed label with " - ", so a client id of 7 shows as "7 - "
        // followed by that label.
        holder.tvNomeSeguradora.setText(garantia.getClienteId() + " - " + "AXA");
        holder.tvEquipamento.setText(garantia.getModelo() + " - " + lista.get(position).getMarca());
        holder.tvCpfSegurado.setText(garantia.getProponenteCPF());
        holder.tvNomeSegurado.setText(garantia.getProponenteNome());
        ColetaAnaliseGarantiaEstendidaBusiness business = new ColetaAnaliseGarantiaEstendidaBusiness(getContext());
        // Runs a database lookup on every draw, filtered by "ColetaIDAllanex = " plus the id, so
        // ColetaId 15 gives the filter "ColetaIDAllanex = 15".
        ColetaAnaliseGarantiaEstendida analise = (ColetaAnaliseGarantiaEstendida) business.GetById("ColetaIDAllanex = "+garantia.getColetaId());
        // Status 2 shows green "Transmitido", any other status shows blue "Em Andamento", and no
        // stored analysis shows orange "Pendente".
        if(analise!=null){
        	if(analise.getStatus()==2){
        		holder.tvStatus.setText("Transmitido");
        		holder.tvStatus.setTextColor(Color.parseColor("#2DBF64"));
        	} else{
        		holder.tvStatus.setText("Em Andamento");
        		holder.tvStatus.setTextColor(Color.parseColor("#70b6ef"));
        	}
        } else{
        	holder.tvStatus.setText("Pendente");
    		holder.tvStatus.setTextColor(Color.parseColor("#E8910D"));
        }
       
        return v;
    }

    @Override
    public int getCount() {
        // Counts the held list instead of the ArrayAdapter's own count; both refer to the same
        // list object.
        return lista.size();
    }


    static class ViewHolder {
        protected TextView tvProtocoloSinistro;
        protected TextView tvNomeSeguradora;
        protected TextView tvEquipamento;
        protected TextView tvCpfSegurado;
        protected TextView tvNomeSegurado;
        protected TextView tvStatus;
    }
}
