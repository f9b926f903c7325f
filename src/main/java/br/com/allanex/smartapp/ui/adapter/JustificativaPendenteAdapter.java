/*
 * Binds pending justifications into a RecyclerView and lets the user justify one by tapping it.
 * Each holder caches its five text views once, and onBindViewHolder passes the item's fields to
 * the holder's setters. Tapping an item with status 0 opens a non-cancelable dialog whose spinner
 * lists a blank entry followed by the loaded reasons. Confirming with a real reason sets status 1
 * and the reason id, saves the item by request number and rebinds the list. Tapping an item with
 * any other status shows the saved reason's description in a toast.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class JustificativaPendenteAdapter  extends RecyclerView.Adapter<JustificativaPendenteAdapter.ContactHolder> {

    private ArrayList<JustificativaPendente> listaJustificativas;
    private Context mContext;

    public JustificativaPendenteAdapter(ArrayList<JustificativaPendente> listaJustificativas, Context mContext) {
        this.listaJustificativas = listaJustificativas;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView;
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jusitificativa_pendente,viewGroup,false);
        return new JustificativaPendenteAdapter.ContactHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one, so the view shows no rows.
        return listaJustificativas == null ? 0 : listaJustificativas.size();
    }

    @Override
    public void onBindViewHolder(final ContactHolder contactHolder, int i) {
        JustificativaPendente c = this.listaJustificativas.get(i);
        contactHolder.setNrSolicitacao(c.getNrSolicitacao());
        contactHolder.setCliente(c.getClienteId(), c.getClienteNome());
        contactHolder.setProduto(c.getProdutoId(), c.getProdutoNome());
        contactHolder.setStatus(c.getStatus());
        contactHolder.setData(c.getDataMarcacao(), c.getPeriodo());
    }

    public class ContactHolder extends  RecyclerView.ViewHolder  implements View.OnClickListener{

        private TextView tvNrSolicitacao;
        private TextView tvCliente;
        private TextView tvProduto;
        private TextView tbData;
        private TextView tvStatus;

        ContactHolder(@NonNull View itemView) {
            super(itemView);
            //instanciação dos outros textview
            tvNrSolicitacao = (TextView) itemView.findViewById(R.id.txt_name);
            tvCliente = (TextView) itemView.findViewById(R.id.tvCliente);
            tvProduto = (TextView) itemView.findViewById(R.id.tvProduto);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tbData = (TextView) itemView.findViewById(R.id.tvData);

            // The holder handles its own taps and reads its current adapter position when clicked,
            // not the position it was bound with.
            itemView.setOnClickListener(this);
        }

        void setNrSolicitacao(String nrSolicitacao) {
            tvNrSolicitacao.setText(" " + nrSolicitacao );
        }

        void setCliente(int clienteId, String clienteNome) {
            tvCliente.setText(" " + clienteId + "-" + clienteNome);
        }

        void setProduto(int produtoId, String produtoNome) {
            tvProduto.setText(" " +produtoId + "-" + produtoNome);
        }

        void setData(String dataMarcacao, String periodo) {
            tbData.setText(" " + dataMarcacao +" ("+ getPeriodo(periodo) +")");
        }

        /**
         * Both branches reset the text, style and color, because a holder can be reused for an
         * item with a different status.
         */
        void setStatus(int status) {
            if(status==0)
            {
                tvStatus.setText(mContext.getString(R.string.infLaudosPen5).concat(" " + Status.NAO_JUSTIFICADO));
                tvStatus.setTypeface(tvStatus.getTypeface(), Typeface.BOLD);
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_elegance_button_danger_color));
            }
            else
            {
                tvStatus.setText(mContext.getString(R.string.infLaudosPen5).concat(" " + Status.JUSTIFICATIVA_PENDENTE));
                tvStatus.setTypeface(Typeface.create(tvStatus.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.md_elegance_button_primary_color));
            }
        }

        @Override
        public void onClick(View v) {
            final int itemPosition = getAdapterPosition();
            // NO_POSITION occurs while an item is being removed or the layout is pending. The tap
            // is then ignored.
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Any exception while loading reasons or building the dialog ends the tap with
            // nothing shown.
            try {
                JustificativaPendenteBusiness justificativaPendenteBusiness = new JustificativaPendenteBusiness(mContext);
                final JustificativaPendente justificar = listaJustificativas.get(itemPosition);

                final ArrayList<Motivo> listaMotivos = new ArrayList<>();
                // Placeholder with id 0 at index 0. ArrayAdapter item ids equal positions, so a
                // selected id of 0 means no reason was chosen.
                listaMotivos.add(new Motivo(0,""));
                listaMotivos.addAll((ArrayList<Motivo>) justificativaPendenteBusiness.getMotivos("",""));
                if(justificar.getStatus()==0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View dialogView = inflater.inflate(R.layout.dialog_validacao_voucher_allanex_1, null);

                    final Spinner dropdown = (Spinner) dialogView.findViewById(R.id.spinner1);
                    ArrayAdapter<Motivo> adapter = new ArrayAdapter<Motivo>(mContext, android.R.layout.simple_spinner_dropdown_item, listaMotivos);
                    adapter.setDropDownViewResource(R.layout.textview);

                    dropdown.setAdapter(adapter);

                    // The number text already starts with the space that setNrSolicitacao added.
                    builder.setTitle(mContext.getString(R.string.infSolicitacaoAgendada) + " " + tvNrSolicitacao.getText());
                    builder.setView(dialogView);
                    // The back key and taps outside do not close the dialog. Only the buttons do.
                    builder.setCancelable(false);

                    // The empty listener still lets the dialog close, leaving the item unchanged.
                    builder.setNegativeButton(mContext.getString(R.string.str_options_button_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    // This empty listener is only there to create the button. Its click handling
                    // is replaced after show().
                    builder.setPositiveButton(mContext.getString(R.string.str_options_button_justificar), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    // getButton returns the button only once the dialog is shown. Setting a View
                    // listener replaces the default that would dismiss on any click, so the dialog
                    // stays open when no reason is selected.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dropdown.getSelectedItemId() == 0) {
                                        Toast.makeText(mContext, mContext.getString(R.string.str_msg_selecione_um_motivo_porfavor), Toast.LENGTH_LONG).show();
                                    } else {
                                        JustificativaPendenteBusiness justificativaPendenteBusiness = new JustificativaPendenteBusiness(mContext);

                                        justificar.setStatus(1);
                                        // The selected id is used as an index into listaMotivos.
                                        // For example, picking the third spinner entry gives id 2,
                                        // which is the second loaded reason, because index 0 is
                                        // the placeholder.
                                        final int motivoID = listaMotivos.get((int) dropdown.getSelectedItemId()).getMotivoID();

                                        justificar.setMotivoId(motivoID);
                                        // The request number is escaped into a quoted SQL literal
                                        // for the filter.
                                        justificativaPendenteBusiness.Update(justificar, "NrSolicitacao=" + DatabaseUtils.sqlEscapeString(String.valueOf(justificar.getNrSolicitacao())));
                                        Toast.makeText(mContext, mContext.getString(R.string.str_msg_justificativa_realizada), Toast.LENGTH_LONG).show();

                                        dialog.dismiss();
                                        // This is the same object as justificar.
                                        // notifyDataSetChanged rebinds every row, so this one now
                                        // shows the non-zero status style.
                                        listaJustificativas.get(itemPosition).setStatus(1);
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                    );
                }
                else
                {
                    // The stored motivo id is matched against the loaded reasons' ids; an id
                    // with no match shows nothing.
                    Motivo motivo = null;
                    // A stored id of 0 matches the blank placeholder, which produces a toast with
                    // an empty description.
                    for (Motivo m : listaMotivos) {
                        if (m.getMotivoID() == justificar.getMotivoId()) {
                            motivo = m;
                            break;
                        }
                    }
                    if (motivo != null) {
                        Toast.makeText(mContext,  "Justificativa: " + motivo.getDescricao(), Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception ex)
            {

            }

        }
    }

    /**
     * Same mapping as the row status: "C" gives the commercial label, "M" gives the morning label,
     * and any other code gives the afternoon label.
     */
    private String getPeriodo(String periodo){
        if(StringUtils.comparaString(periodo,"C")) {
            return mContext.getText(R.string.str_comercial).toString();
        }

        if(StringUtils.comparaString(periodo,"M"))
        {
            return mContext.getText(R.string.str_manha).toString();
        }

        return mContext.getText(R.string.str_tarde).toString();
    }

}
