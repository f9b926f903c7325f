/*
 * Renders scheduled inspection requests as list rows and lets the user accept or decline those
 * still open. getView fills each row from the MarcacaoVP at that position and picks one of three
 * looks from its status: open with action buttons, red for frustrated or pending transmission, or
 * green for accepted. A tap on accept or decline goes through dialogAcatar for confirmation, then
 * acatar, which starts AsyncAcatar to call the web service and update the local database. The
 * widget fields are shared by every row: getView and acatar reassign them, and onPostExecute
 * styles whichever row they point at.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.MarcacaoVP;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

/**
 * Adapter para populacão da listView
 */
public class SolicitacoesAgendadasAdapter extends ArrayAdapter<MarcacaoVP> {

    /**
     * The constructor replaces this with the same list handed to super, so positions from getView
     * and from AsyncAcatar index the adapter's own data, and a status set in the task is seen on
     * the next redraw.
     */
    private ArrayList<MarcacaoVP> lista = new ArrayList<MarcacaoVP>();

    public SolicitacoesAgendadasAdapter(Context context, int textViewResourceId,
                                        ArrayList<MarcacaoVP> objects, Activity activity) {
        super(context, textViewResourceId, objects);
        lista = objects;
        this.context = context;
        this.activity = activity;
        biblio = new Biblio(context);
    }

    /**
     * Supplies the alternating row background, the period label for a booking and the
     * retail-product check used in getView.
     */
    private Biblio biblio;
    /**
     * These widget fields hold the views of whichever row was bound last; getView and acatar
     * reassign them, and AsyncAcatar.onPostExecute styles the row through them.
     */
    private TextView details;
    private TextView linha1;
    private TextView linha2;
    View rowF;
    private ImageView imageview;
    private Context context;
    private ImageView imgAcatado;
    private ImageView imgFrustrada;
    private Button btnAcatar;
    private Button btnNAcatar;
    private Button btnDetalhes;
    private Button btnStatusNaoAcatado;
    private ProgressDialog pd;
    private Activity activity;
    private TextView txtSequencia;
    private LinearLayout lLinearSequencia;
    private Handler handler = new Handler();

    /**
     * Gets one entry for every getView call, recycled views included, so the same view can appear
     * more than once.
     */
    private ArrayList<View> views = new ArrayList<View>();

    /**
     * Reuses convertView when it is given, otherwise inflates the row layout, then rebinds the
     * shared widget fields to it before setting colours, visibility and texts for the request at
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;

        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.views_lst_laudos, parent, false);
        }

        views.add(v);

        // The background is chosen only by position, so neighbouring rows alternate whatever their
        // status.
        v.setBackgroundResource(biblio.alternaCorLista(position));

        btnAcatar = (Button) v.findViewById(R.id.btnAcatar);
        btnNAcatar = (Button) v.findViewById(R.id.btnNAcatar);

        linha1 = (TextView) v.findViewById(R.id.tvItem);
        linha2 = (TextView) v.findViewById(R.id.tvAvaria);
        imgAcatado = (ImageView) v.findViewById(R.id.imgAcatado);
        imgFrustrada = (ImageView) v.findViewById(R.id.imgFrustrada);

        btnDetalhes = (Button) v.findViewById(R.id.btnDetalhes);

        details = (TextView) v.findViewById(R.id.details);

        lLinearSequencia = (LinearLayout) v.findViewById(R.id.lLinearSequencia);

        txtSequencia = (TextView) v.findViewById(R.id.txtSequencia);

        // The details line is never shown in this list.
        details.setVisibility(View.GONE);

        // A sequence of 0 means no visit number, so the block is hidden; otherwise the number is
        // joined to the suffix text, e.g. sequence 3 shows " - 3é Visita".
        if (lista.get(position).getSequencia() == 0) {

            lLinearSequencia.setVisibility(View.GONE);
        } else {

            lLinearSequencia.setVisibility(View.VISIBLE);

            txtSequencia.setText(" - " + String.valueOf(lista.get(position).getSequencia() + "é Visita"));
        }

        // Only open requests get action buttons; every other status shows a fixed image instead.
        if (StringUtils.comparaString(lista.get(position).getStatus(),
                br.com.allanex.smartapp.entities.Status.Aberto)) {
            linha1.setTextColor(Color.WHITE);
            btnDetalhes.setVisibility(View.VISIBLE);
            btnAcatar.setVisibility(View.VISIBLE);
            btnNAcatar.setVisibility(View.VISIBLE);
            imgAcatado.setVisibility(View.GONE);
            imgFrustrada.setVisibility(View.GONE);

            // The listeners capture this row and position so the dialog and the task act on the
            // tapped row, not on whatever the shared fields hold later.
            final View row = v;

            btnAcatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a connection only a toast is shown and no dialog opens.
                    if (!Connectivity.isOnline(context)) {
                        Toasty.exibir(context, context.getResources()
                                .getString(R.string.infSemConexao), Toast.LENGTH_LONG);
                    } else {
                        // Action 1 means accept; dialogAcatar passes it on to acatar after
                        // confirmation.
                        dialogAcatar(1, position, row);
                    }
                }
            });

            btnNAcatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Connectivity.isOnline(context)) {
                        Toasty.exibir(context, context.getResources()
                                .getString(R.string.infSemConexao), Toast.LENGTH_LONG);
                    } else {
                        // Action 2 means decline, which ends in the screen that collects the
                        // reason.
                        dialogAcatar(2, position, row);
                    }
                }
            });

            btnDetalhes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the request screen through the action name, with the request number
                    // and a flag asking it only to show details.
                    Bundle bundle = new Bundle();
                    Intent it;
                    it = new Intent("SOLICITACAOAGENDADA");
                    bundle.putString("NrSolicitacao",
                            String.valueOf(lista.get(position).getNrSolicitacao()));
                    bundle.putBoolean("apenasExibirDetalhes", true);

                    new IntentUtils(activity).invocarPassandoBundle(it, bundle);
                }
            });

        } else if (StringUtils.comparaString(lista.get(position).getStatus(),br.com.allanex.smartapp.entities.Status.Frustrada) || StringUtils.comparaString(lista.get(position).getStatus(),br.com.allanex.smartapp.entities.Status.PendenteTransmissao)) {
            // Frustrated and pending-transmission requests share the red title and the frustrated
            // image, with no buttons.
            linha1.setTextColor(Color.parseColor("#B22222"));
            btnDetalhes.setVisibility(View.GONE);
            btnAcatar.setVisibility(View.GONE);
            btnNAcatar.setVisibility(View.GONE);
            imgAcatado.setVisibility(View.GONE);
            imgFrustrada.setVisibility(View.VISIBLE);
            imgFrustrada.setImageDrawable(this.context.getResources().getDrawable(R.drawable.img_frustrada));
        } else {
            // Any status that is neither open, frustrated nor pending transmission is shown as
            // accepted.
            linha1.setTextColor(Color.GREEN);

            btnDetalhes.setVisibility(View.GONE);
            btnAcatar.setVisibility(View.GONE);
            btnNAcatar.setVisibility(View.GONE);
            imgAcatado.setVisibility(View.VISIBLE);
            imgFrustrada.setVisibility(View.GONE);
        }

        // The observation must not be null; one longer than 80 characters is cut to its first 79,
        // while exactly 80 is kept whole.
        String observacao = lista.get(position).getObservacao();

        if (observacao.length() > 80) {
            observacao = lista.get(position).getObservacao().substring(0, 79);

        }
        String parceiro = lista.get(position).getParceiroId() + " - "
                + lista.get(position).getNomeFantasiaParceiro();

        String seguradora = context.getString(R.string.infSolicAgendadas20)
                + ": " + lista.get(position).getNsuSeguradora() + " - "
                + lista.get(position).getNomeFantasiaSeguradora();

        String Item = context.getString(R.string.infSolicAgendadas16) + String.valueOf(lista.get(position).getNrSolicitacao());

        String Avaria;

        String tipo;

        // The product id is stored as text and parsed here; for a retail product the insurer line
        // is replaced by the partner line.
        if (biblio
                .verificarProdutoVarejo(Integer.parseInt(lista.get(position)
                        .getProdutoId()))) {
            tipo = context.getResources().getString(R.string.str_label_varejo);

            seguradora = parceiro;
        } else {
            tipo = context.getResources().getString(R.string.str_label_atacado);
        }


        // Any failure in the product lookup, such as no matching row, leaves produto empty so only
        // its label is shown.
        String produto = "";
        try {
            ProdutoBusiness business = new ProdutoBusiness(context);
            Produto entity = (Produto) business.GetById("ProdutoId = "+Integer.parseInt(lista.get(position).getProdutoId()));
            produto = entity.getProdutoId()+"-"+entity.getNome();
        } catch (Exception e) {
        }
        // Builds the multi-line body: period, retail or wholesale type, product, address with
        // number, district, city, observation and insurer or partner.
        Avaria = context.getString(R.string.infSolicAgendadas17)
                + biblio.getPeriodo(lista.get(position).getTpHrMarcacao()) + "\n"
                + context.getString(R.string.infLaudosPen2) + tipo + "\n"
                + context.getString(R.string.infLaudosPen7)+produto+"\n"
                + context.getString(R.string.infSolicAgendadas18)
                + lista.get(position).getEndProponente() + " nº "
                + lista.get(position).getNr_Endereco() + "\n"
                + context.getString(R.string.infSolicAgendadas19)
                + lista.get(position).getBaiProponente() + "\n"
                + context.getString(R.string.infSolicAgendadas21)
                + lista.get(position).getCidProponente() + "\n"
                + context.getString(R.string.infSolicAgendadas22) + observacao
                + "\n" + seguradora + "\n";

        linha1.setText(Item);
        linha2.setText(Avaria);


        // The delete icon from the shared layout is hidden in this list.
        imageview = (ImageView) v.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE);

        Log.wtf(context.getClass().getSimpleName(),lista.get(position).getDatadesejada()+" - "+lista.get(position).getTpHrMarcacao());

        return v;

    }

    /**
     * Uses decline texts for tipo 2 and accept texts otherwise; the confirm button calls acatar,
     * cancel just closes the dialog, and any exception while building the dialog is only logged.
     */
    private void dialogAcatar(int tipo, final int posicaoLista, final View row) {

        try {

            Resources res = activity.getResources();
            final String mensagem;
            final String botao;

            if (tipo == 2) {
                botao = res.getString(R.string.infNaoAcatar);
                mensagem = res.getString(R.string.infLvaSolicAgendadas2);
            } else {
                botao = res.getString(R.string.action_acatar);
                mensagem = res.getString(R.string.infLvaSolicAgendadas1);
            }

            final int valor = tipo;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(botao);
            builder.setMessage(mensagem)
                    .setPositiveButton(botao,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    if (valor == 1) {
                                        acatar(1, posicaoLista, row);

                                    } else {
                                        acatar(2, posicaoLista, row);

                                    }
                                }
                            });

            builder.setNegativeButton(R.string.str_options_button_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Do nothing
                        }
                    });

            builder.create();
            builder.show();
        } catch (Exception e) {

            Log.wtf("TAG", e);
        }

    }


    /**
     * Rebinds the shared widget fields to the tapped row so onPostExecute styles that row, then
     * starts the task if still online, since the connection can drop between the tap and the
     * confirmation.
     */
    public void acatar(int acao, int posicaoLista, View view) {

        btnAcatar = (Button) view.findViewById(R.id.btnAcatar);
        btnNAcatar = (Button) view.findViewById(R.id.btnNAcatar);
        linha1 = (TextView) view.findViewById(R.id.tvItem);
        linha2 = (TextView) view.findViewById(R.id.tvAvaria);
        imgAcatado = (ImageView) view.findViewById(R.id.imgAcatado);
        btnStatusNaoAcatado = (Button) view.findViewById(R.id.btnStatusNaoAcatado);
        imgFrustrada = (ImageView) view.findViewById(R.id.imgFrustrada);
        btnDetalhes = (Button) view.findViewById(R.id.btnDetalhes);

        // The order is fixed: doInBackground reads the action from index 0 and the list position
        // from index 1.
        Integer[] params = new Integer[2];
        params[0] = acao;
        params[1] = posicaoLista;

        if (Connectivity.isOnline(context)) {
            new AsyncAcatar().execute(params);
        } else {
            // When offline, a dialog that cannot be dismissed by back-press or outside touch
            // explains the missing connection and nothing is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.str_titulo_conexao_internet));
            builder.setCancelable(false);
            builder.setMessage(context.getResources().getString(R.string.str_msg_sem_conexao_internet))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //do nada
                        }
                    });
            builder.create();
            builder.show();
        }
    }

    /**
     * Shows a progress dialog, runs the accept or decline step off the main thread, then updates
     * the row on success and closes the dialog.
     */
    private class AsyncAcatar extends AsyncTask<Integer, Void, Boolean> {
        ProgressDialog progressDialog;


        // Returns false when the request was accepted, true otherwise
        @Override
        protected Boolean doInBackground(Integer... params) {

            // Starts as true so only a request the service accepted turns it false.
            Boolean result = true;
            int status = params[0];
            int posicaoLista = params[1];

            if (status == 1) {

                ServiceWCF service = new ServiceWCF(context);

                MarcacaoVP vp = lista.get(posicaoLista);
                // The accept call sends the request number, true, an empty text, 0 and the insurer
                // id.
                if (service.AcatarAgendamento(String.valueOf(vp.getNrSolicitacao()), true, "", 0, vp.getNsuSeguradora())) {

                    result = false;
                    // The local copy is marked accepted and saved by request number only after the
                    // service confirms.
                    vp.setStatus(br.com.allanex.smartapp.entities.Status.Acatado);
                    MarcacaoVPBusiness business = new MarcacaoVPBusiness(context);
                    business.Update(vp, "NrSolicitacao='" + vp.getNrSolicitacao() + "'");

                    // For a wholesale inspection whose desired date and period fail
                    // verificaPrazoRealizacao, a pending justification is created with status 0
                    // and reason 0, unless one already exists for that request number.
                    if (Biblio.vistoriaAtacado(vp)) {
                        if (!Biblio.verificaPrazoRealizacao(vp.getDatadesejada(), vp.getTpHrMarcacao())) {

                            JustificativaPendenteBusiness business2 = new JustificativaPendenteBusiness(context);
                            JustificativaPendente entity = (JustificativaPendente) business2.GetById("NrSolicitacao='" + vp.getNrSolicitacao() + "'");
                            if (entity == null) {
                                entity = new JustificativaPendente();
                                entity.setNrSolicitacao(String.valueOf(vp.getNrSolicitacao()));
                                entity.setProdutoId(Integer.parseInt(vp.getProdutoId()));
                                entity.setClienteId(vp.getNsuSeguradora());
                                entity.setStatus(0);
                                entity.setMotivoId(0);
                                entity.setDataMarcacao(vp.getDatadesejada());
                                entity.setPeriodo(vp.getTpHrMarcacao());
                                business2.Insert(entity);
                            }
                        }
                    }

                }

            } else {

                // Declining opens the reason screen with the request number; result stays true, so
                // the row keeps its open look here.
                Bundle bundle = new Bundle();
                Intent it;
                it = new Intent("MOTIVODENAOACATAR");
                bundle.putString("NrSolicitacao", String.valueOf(lista.get(posicaoLista).getNrSolicitacao()));
                it.putExtras(bundle);
                activity.startActivity(it);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // On a successful accept the row takes the same green look as accepted rows in
            // getView, without redrawing the list.
            if (!result) {
                linha1.setTextColor(Color.GREEN);

                btnDetalhes.setVisibility(View.GONE);
                btnAcatar.setVisibility(View.GONE);
                imgAcatado.setVisibility(View.VISIBLE);
                btnNAcatar.setVisibility(View.GONE);
                btnStatusNaoAcatado.setVisibility(View.GONE);

            }

            // The dialog is closed whether or not the accept succeeded.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // Being cancelable, the dialog can be closed by the user, but that does not stop the
            // task.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(activity.getResources().getString(R.string.info_loading_please_wait));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    };

}
