/*
 * Lists pending justifications from local storage and lets the user attach a reason to the ones
 * still open. From onResume, a single-thread scheduled executor re-reads the rows every five
 * seconds. Each read drops rows with Status 2 and removes duplicates, then posts the new list to
 * the UI thread, where it replaces both the list field and the adapter. Tapping a row with Status
 * 0 opens a dialog with a reason spinner; confirming sets Status 1 and the reason id, saves the
 * row and reloads at once. Tapping any other row shows its reason in a toast. onDestroy shuts the
 * executor down, which ends the polling.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.allanex.smartapp.business.JustificativaPendenteBusiness;
import br.com.allanex.smartapp.entities.JustificativaPendente;
import br.com.allanex.smartapp.entities.Motivo;
import br.com.allanex.smartapp.ui.adapter.JusterAdapter;
import br.com.allanex.smartapp.util.LogsUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/*
 * Esta classe é responsável por mostrar justificativas pendentes.
 */
public class JustificativasPendentesActivity extends RoboActivity
{
    /**
     * Has one worker thread, so scheduled reads never overlap each other; it is created in the
     * constructor, before onCreate runs.
     */
    public ScheduledExecutorService scheduleTaskExecutor;
    private Activity activity;
    private ListView lvJustificativasPendentes;
    private JusterAdapter justificativaAdapter;
    /**
     * Replaced, not edited, by recarregarAdapter on the UI thread, so the click handler, also on
     * the UI thread, indexes the same list the adapter shows.
     */
    private ArrayList<JustificativaPendente> listaJustificativas;
    private LogsUtils logsUtils;

    public JustificativasPendentesActivity()
    {
        listaJustificativas = new ArrayList<>();
        scheduleTaskExecutor = Executors.newScheduledThreadPool( 1 );
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_justificativas_pendentes);

        logsUtils = new LogsUtils(this);
        activity = this;

        initUI();
        initListener();
    }

    public void initUI()
    {
        lvJustificativasPendentes = (ListView) findViewById( R.id.lv_justificativas_pendentes );
    }

    public void initListener()
    {
        lvJustificativasPendentes.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, final int position, long id )
            {
                try
                {
                    final JustificativaPendenteBusiness justificativaBussiness = new JustificativaPendenteBusiness(activity);

                    final JustificativaPendente justificativa = listaJustificativas.get(position);
                    ArrayList<Motivo> listaMotivos = new ArrayList<>();
                    // A blank placeholder with id 0 sits at index 0, so the spinner starts with no
                    // reason chosen, and each real reason sits one index above its position in the
                    // getMotivos result.
                    listaMotivos.add(new Motivo(0, ""));
                    listaMotivos.addAll((ArrayList<Motivo>) justificativaBussiness.getMotivos("",""));

                    // Only rows with Status 0 open the dialog; justified rows are saved with
                    // Status 1 and take the else branch.
                    if(justificativa.getStatus() == 0)
                    {
                        AlertDialog.Builder arquivo = new AlertDialog.Builder(activity);

                        LayoutInflater li = LayoutInflater.from(activity);

                        View view1 = li.inflate(R.layout.dialog_validacao_voucher_allanex_1, null);

                        Spinner dropdown = (Spinner)view1.findViewById(R.id.spinner1);
                        // ArrayAdapter reports each item's position as its id, so
                        // getSelectedItemId below is the index into listaMotivos.
                        ArrayAdapter<Motivo> adapter = new ArrayAdapter<Motivo>(activity,android.R.layout.simple_spinner_dropdown_item,listaMotivos);
                        adapter.setDropDownViewResource(R.layout.textview);
                        dropdown.setAdapter(adapter);

                        arquivo.setTitle(getString(R.string.infSolicitacaoAgendada) + " " + justificativa.getNrSolicitacao());
                        arquivo.setView(view1);
                        // Not cancelable, so only the two buttons close the dialog.
                        arquivo.setCancelable(false);

                        // The empty handler still closes the dialog, because AlertDialog dismisses
                        // itself after a button's listener runs.
                        arquivo.setNegativeButton(getString(R.string.str_options_button_cancel), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {

                            }
                        });

                        arquivo.setPositiveButton(getString(R.string.str_options_button_justificar), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {

                            }
                        });

                        final AlertDialog dialog = arquivo.create();
                        dialog.show();

                        // Substitui o clique padrão para o diálogo só fechar com um motivo selecionado
                        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        // This must come after dialog.show, because getButton returns the button
                        // only once the dialog is shown.
                        b.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {

                                // Index 0 is the blank placeholder, so it counts as no reason
                                // selected.
                                if (dropdown.getSelectedItemId() == 0)
                                {
                                    Toast.makeText(activity,getString(R.string.str_msg_selecione_um_motivo_porfavor),Toast.LENGTH_LONG).show();
                                }
                                else
                                {
                                    JustificativaPendenteBusiness business = new JustificativaPendenteBusiness(activity);
                                    justificativa.setStatus(1);
                                    // Example: picking the third spinner entry gives id 2, and the
                                    // reason id saved is the one in listaMotivos.get(2), which is
                                    // the second entry from getMotivos.
                                    int motivoID = listaMotivos.get((int) dropdown.getSelectedItemId()).getMotivoID();
                                    justificativa.setMotivoId(motivoID);
                                    // The filter selects rows by the NrSolicitacao text alone.
                                    business.Update(justificativa, "NrSolicitacao='" + justificativa.getNrSolicitacao() + "'");
                                    Toast.makeText(activity,activity.getString(R.string.str_msg_justificativa_realizada),Toast.LENGTH_LONG).show();
                                    dialog.dismiss();
                                    // Reloads right away on the UI thread instead of waiting up to
                                    // five seconds for the next poll.
                                    pesquisarJustificativas();
                                }
                            }
                        });
                    }
                    else
                    {
                        // Each reason with a matching id shows its own toast; when nothing
                        // matches, no toast appears.
                        for (Motivo motivo : listaMotivos)
                            if (motivo.getMotivoID() == justificativa.getMotivoId())
                                Toast.makeText(activity,"Justificativa: " + motivo.getDescricao(),Toast.LENGTH_LONG).show();
                    }

                }
                catch (Exception e)
                {
                    // Failures here, such as loading the reasons, are logged and the tap does
                    // nothing else.
                    logsUtils.registrarLog(0,"","Erro ao clicar em item (JustificativasPendentes)" + e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Schedules with no initial delay, so the list fills as soon as the screen resumes. Each
        // resume adds one more repeating task on the same executor, and all of them stop only when
        // onDestroy shuts it down.
        StartUpdateStatus(getApplicationContext(), 5, TimeUnit.SECONDS);
    }

    /**
     * This runs on the executor thread when polled and on the UI thread after a justification.
     * Only the list and adapter replacement are posted to the UI thread.
     */
    public void pesquisarJustificativas()
    {
        try
        {
            ArrayList<JustificativaPendente> novaLista = new ArrayList<JustificativaPendente>();
            JustificativaPendenteBusiness justificativaBusiness = new JustificativaPendenteBusiness(this);

            // Rows with Status 2 are left out, and duplicates are removed before the shared list
            // is replaced.
            ArrayList<JustificativaPendente> listaJustificativas1 = (ArrayList<JustificativaPendente>) justificativaBusiness.GetListJustificativas("Status <> 2","");
            // An empty result still goes to recarregarAdapter, so rows that are gone from storage
            // also leave the screen.
            if (listaJustificativas1.size() > 0)
            {
                ArrayList<JustificativaPendente> lista = removerDuplicidadeListaObjetos(listaJustificativas1);
                novaLista.addAll(lista);
            }
            recarregarAdapter(novaLista);

        }
        catch (Exception e)
        {
            logsUtils.registrarLog(0,"","Erro ao listar justificativas pendentes: (pesquisarJustificativas)" + e.getMessage());
        }
    }

    public void recarregarAdapter(final ArrayList<JustificativaPendente> lista)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Swapping the field here on the UI thread keeps it matched to the adapter
                    // whose rows the click listener reads.
                    listaJustificativas = lista;
                    // A new adapter is built on each refresh instead of notifying the old one.
                    justificativaAdapter = new JusterAdapter( getApplicationContext(),
                            R.layout.lst_simple_coletatransmissao,
                            lista);
                    lvJustificativasPendentes.setAdapter( justificativaAdapter );
                }
                catch (Exception e)
                {
                    logsUtils.registrarLog(0,"","Erro ao listar justificativas pendentes: (recyclerNotifyDataSetChange)" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Closes without the default back handling and plays a slide-out animation.
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        return;
    }

    public void StartUpdateStatus(final Context context, int period, TimeUnit timeUnit)
    {
        // The catch keeps a thrown exception from ending the schedule, since scheduleAtFixedRate
        // runs no further executions after a run throws.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable()
        {
            public void run()
            {
                try
                {
                    pesquisarJustificativas();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 0, period, timeUnit);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Under the executor's default policy, shutdown cancels the periodic reads that onResume
        // scheduled.
        scheduleTaskExecutor.shutdown();
    }

    /**
     * Keeps the first of each group of equal elements, in the original order, comparing through
     * contains and so through equals: [A, B, A] becomes [A, B]. If T does not override equals,
     * only the same instance counts as a duplicate. Cost grows with the square of the list size.
     */
    public <T> ArrayList<T> removerDuplicidadeListaObjetos(ArrayList<T> list)
    {
        ArrayList<T> novaLista = new ArrayList<>();
        for ( T obj:list)
        {
            if (!novaLista.contains(obj))
            {
                novaLista.add(obj);
            }
        }
        return novaLista;
    }
}
