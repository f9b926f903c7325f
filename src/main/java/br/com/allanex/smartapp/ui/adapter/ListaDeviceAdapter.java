/*
 * Shows each Device as a list row with its id, description, inspection, device and collection
 * identifiers, and a colored status line. getView recycles rows, reads the item through
 * ArrayAdapter.getItem, and chooses the status text and color from the device's numeric status
 * code.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.Device;
import br.com.allanex.smartapp.ui.R;

import java.util.List;

public class ListaDeviceAdapter extends ArrayAdapter<Device> implements AdapterView.OnItemClickListener {
    /**
     * Assigned only by the three-argument constructor; getView reads status colors and strings
     * through it.
     */
    Context context;

    public ListaDeviceAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public ListaDeviceAdapter(Context context, int resource, List<Device> items) {
        super(context, resource, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.device_item, null);
        }

        Device p = getItem(position);
        if (p != null) {
            TextView tvId = (TextView) v.findViewById(R.id.tv_id);
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            TextView randomId = (TextView) v.findViewById(R.id.tv_random_id);
            TextView status = (TextView) v.findViewById(R.id.tv_status);

            if (tvTitle != null) {
                tvId.setText("#" + p.getId());
                tvTitle.setText(p.getDescricao());
            }

            // A collection number of 0 is shown as None. For example, 0 gives "Coleta ID: None"
            // and 15 gives "Coleta ID: 15", each on the third line after the inspection and device
            // ids.
            if (p.getNrColeta() != 0) {
                randomId.setText("Inspection ID: " + p.getNrSolicitacao() + "\nDevice ID: " + p.getRandomId() + "\nColeta ID: " + p.getNrColeta());
            } else {
                randomId.setText("Inspection ID: " + p.getNrSolicitacao() + "\nDevice ID: " + p.getRandomId() + "\nColeta ID: None");
            }

            // Status codes 0 to 3 map to new, pending, awaiting and transmitted, each with its own
            // text color. Any other code sets nothing, so the view keeps its earlier text and
            // color.
            switch (p.getStatus()) {
                case 0:
                    status.setTextColor(context.getResources().getColor(R.color.color_green_spring));
                    status.setText(context.getString(R.string.str_label_device_status) + ": " + context.getString(R.string.str_label_status_new));
                    break;
                case 1:
                    status.setTextColor(context.getResources().getColor(R.color.ColetaTransmissao_Status_Aguardando));
                    status.setText(context.getString(R.string.str_label_device_status) + ": " + context.getString(R.string.str_label_status_pending));
                    break;
                case 2:
                    status.setTextColor(context.getResources().getColor(android.R.color.white));
                    status.setText(context.getString(R.string.str_label_device_status) + ": " + context.getString(R.string.str_label_status_awaiting));
                    break;
                case 3:
                    status.setTextColor(context.getResources().getColor(android.R.color.white));
                    status.setText(context.getString(R.string.str_label_device_status) + ": " + context.getString(R.string.str_label_status_transmitted));
                    break;
            }
        }
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
