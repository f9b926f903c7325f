/*
 * A menu screen shows eight entries, four of which carry live counters for pending inspections,
 * outstanding photos, transmitted inspections and refused inspections. onResume starts a
 * one-thread scheduled executor through checkListMenu. Every timeValue seconds it starts a short
 * thread that posts updateView to the main-thread handler, and updateView clears valuesMenu,
 * refills it through getListMenu from SmartCommand.getQndInspections and sets a new
 * MenuMainAdapter. onPause shuts that executor down, so each resume builds a fresh one. Taps open
 * other screens by intent action and are gated by the counters cached in the qnd fields, while
 * long presses open a date picker, a search dialog or a send-all option. Sending runs in
 * AsyncTasks that create or reset ColetaTransmissao rows of type 'L', fill missing final dates and
 * coordinates, and lead into StartApp's sending thread.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import br.com.allanex.smart.library.Keyboard;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.StartApp;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.MenuItem;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.MenuMainAdapter;
import br.com.allanex.smartapp.ui.tab.Transmissao;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Connectivity;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.TextAparence;
import br.com.allanex.smartapp.util.ToastUtils;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice sets the lst_simples layout and injects lstMenuPrincipal during super.onCreate, so the
 * listeners attached later in onCreate find the list already bound.
 */
@ContentView(R.layout.lst_simples)
public class MenuSecundarioActivity extends RoboActivity {
    /**
     * Used as the log tag by the scheduled refresh runnable and by sendInspections' catch block.
     */
    private static final String TAG = MenuSecundarioActivity.class.getSimpleName();
    /**
     * Logger.
     */
    private final Logger logger = Logger.getLogger(MenuSecundarioActivity.class);
    /**
     * Written once per collection inside sendInspections. It holds ClienteID for the Atacado
     * segment and ParceiroId for any other segment.
     */
    int ClienteId;
    Biblio biblio;
    String[] values;
    /**
     * Index of the ColetaTransmissao entry that sendInspections is currently processing, stored on
     * every loop pass.
     */
    int positionIndex;
    /**
     * Menu principal.
     */
    @InjectView(R.id.lstMenuPrincipal)
    ListView lstMenuPrincipal;
    /**
     * Toasty.
     */
    private ToastUtils toast;
    /**
     * Progress Dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Tarefa assíncrona.
     */
    SendInspectionTransmission task;
    /**
     * Replaced with a new adapter on every refresh tick by occupyList instead of being updated in
     * place.
     */
    private MenuMainAdapter adaptador;

    /**
     * The four qnd fields cache the counts from the most recent getListMenu run. The click and
     * long-click handlers read them to choose between opening a list and showing a "none" toast.
     * Until the first refresh posts, they are 0, so a very early tap shows the toast.
     */
    private int qndPendingInspections;
    /**
     * Only displayed on the photos entry. Tapping position 4 starts the photo send without
     * checking this count.
     */
    private int qndOutstandingPhotos;
    private int qndInspectionsTransmitted;
    private int qndInspectionsRefused;

    /**
     * This activity, stored in onCreate. The background send methods and StartApp use it as their
     * Context, because inside the inner classes `this` would refer to the task or listener.
     */
    private Activity activiy;


    /**
     * Lista de menu principal.
     */
    ArrayList<MenuItem> valuesMenu = new ArrayList<MenuItem>();

    /**
     * Replaced by each checkListMenu call. onPause shuts down only the instance currently held
     * here, which is why every onResume must create a new one.
     */
    ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Set to SECONDS in checkListMenu. It gives the unit for both the schedule period and the
     * sleep inside the runnable.
     */
    TimeUnit timerUnit;

    /**
     * Filled by sendInspections with the pending 'L' transmissions of the logged-in inspector and
     * replaced on each run. enviarVistoriasFotosPendentes uses a local list of the same name
     * instead.
     */
    ArrayList<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();
    /**
     * Time configured.
     */
    int timeValue = 5;

    /**
     * Created with the activity on the main thread, so posting to it moves updateView's list and
     * adapter work onto the UI thread even when the call comes from a worker thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ToastUtils instance is shared by all counter-gated handlers and the photo send to
        // show icon toasts.
        toast = new ToastUtils(this);
        activiy = this;
        // Biblioteca
        biblio = new Biblio(this);

        // A single ProgressDialog is shared by the photo send and the send-all flow. Each of them
        // sets the message, horizontal style and non-cancelable flag again before showing it, and
        // the matching onPostExecute dismisses it.
        progressDialog = new ProgressDialog(this);


        // Positions match the order in which getListMenu appends items. For example, position 3 is
        // the Pendentes entry. Reordering that list requires reordering these cases.
        lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {


                switch (position) {
                    /**
                     * Agendamentos
                     */
                    case 0:
                        try {
                            // Opens the scheduled-requests screen by intent action and sends
                            // updated=1, unlike the long-press path, which sends a chosen date
                            // instead.
                            Intent intent = new Intent("SOLICITACOESAGENDADAS");
                            Bundle bundled = new Bundle();
                            bundled.putInt("updated", 1);
                            intent.putExtras(bundled);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 1://Pesquisar
                        try {
                            String action = "BUSCARSOLICITACAO";
                            Intent intent = new Intent(action);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 2:
                        try {

                            // Starts a collection with no prior request. The client and date are
                            // empty, the insurer and unit are 0, the request number comes from
                            // Utils.randomRenerator, and ColetaSemSolicitacao is set to true.
                            String action = "SELECAO_CLI_PROD";
                            Bundle bundle = new Bundle();
                            bundle.putString("NomeCLiente", "");

                            bundle.putString("NrSolicitacao", Utils.randomRenerator());
                            bundle.putInt("NsuSeguradora", 0);
                            bundle.putInt("UniAllanex", 0);
                            bundle.putString("DtaMarcacao", "");
                            bundle.putBoolean("ExibeNrColeta", false);
                            bundle.putBoolean("ColetaSemSolicitacao", true);

                            Intent intent = new Intent(action);
                            intent.putExtras(bundle);

                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);

                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 3: //Pendente
                        try {

                            // Uses the count cached at the last refresh, not a fresh query. A
                            // value of 0 shows the "no pending inspections" toast instead of
                            // opening the list.
                            if (qndPendingInspections != 0) {

                                String action = "LAUDOS_PENDENTES";
                                Intent intent = new Intent(action);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            } else
                                toast.show(R.drawable.ic_elegance_inspection_pending,
                                        getString(R.string.str_alert_no_peding_inspections),
                                        true);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 4: //Fotos pendentes.
                        try {
                            // The dialog stays up, non-cancelable, until
                            // SendFotosTransmission.onPostExecute dismisses it after the
                            // background work finishes.
                            progressDialog.setMessage(getResources().getString(R.string.str_dialog_content_please_wait_inspection));
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            // Inicializar a Thread.
                            /**
                             * Classe da thread.
                             */
                            SendFotosTransmission taskFotos = new SendFotosTransmission();
                            taskFotos.execute();

                            // This toast appears right after execute() returns, while the photo
                            // rows are still being prepared in the background.
                            toast.show(R.drawable.ic_elegance_inspection_pictures,
                                    getString(R.string.str_alert_send_photos_transmission),
                                    true);

                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 5: // Transmitidas.
                        try {

                            // Same gate as the pending entry, using the transmitted count from the
                            // last refresh.
                            if (qndInspectionsTransmitted != 0) {

                                String action = "VISTORIASTRANSMITIDAS";
                                Intent intent = new Intent(action);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            } else
                                toast.show(R.drawable.ic_elegance_inspection_successfully,
                                        getString(R.string.str_alert_no_transmitted_inspections),
                                        true);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 6://Recusadas
                        try {
                            // Same gate using the refused count. A value of 0 shows the
                            // refused-specific toast.
                            if (qndInspectionsRefused != 0) {

                                String action = "FRUSTRADAS";
                                Intent intent = new Intent(action);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);

                            } else
                                toast.show(R.drawable.ic_elegance_inspection_refused,
                                        getString(R.string.str_alert_no_refused_inspections),
                                        true);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;
                    case 7:
                        try {
                            // Builds the same extras as position 2, but sends them to the
                            // SELECAO_CLI_PROD_STATION action.
                            Bundle bundle = new Bundle();
                            bundle.putString("NomeCLiente", "");

                            bundle.putString("NrSolicitacao", Utils.randomRenerator());
                            bundle.putInt("NsuSeguradora", 0);
                            bundle.putInt("UniAllanex", 0);
                            bundle.putString("DtaMarcacao", "");
                            bundle.putBoolean("ExibeNrColeta", false);
                            bundle.putBoolean("ColetaSemSolicitacao", true);
                            String action = "SELECAO_CLI_PROD_STATION";
                            Intent intent = new Intent(action);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;
                    case 8:
                        try {
                            String action = "INSPECTIONS_REFERENCE";
                            Intent intent = new Intent(action);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;
                    // Positions without a case, such as the "new" entry on long press, do nothing.
                    default:
                        break;

                }
            }
        });

        // Returning true at the end consumes the long press, so onItemClick does not also fire for
        // the same gesture.
        lstMenuPrincipal.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, final int position, long id) {
                switch (position) {
                    /**
                     * Agendamentos
                     */
                    case 0:
                        try {
                            // Passes the activity as the Context that getDataSolicitation uses for
                            // its dialog and intent.
                            getDataSolicitation(MenuSecundarioActivity.this);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 1://Pesquisar
                        try {
                            // Opens the search dialog. The actual search runs only after a number
                            // is entered there.
                            showAlertSearchInspection();
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;

                    case 3: //Pendente
                        try {
                            if (qndPendingInspections != 0) {
                                // The only option offered is "send all", so selection index 0 is
                                // the only branch handled.
                                final CharSequence[] items = {getString(R.string.str_btn_send_all)};
                                AlertDialog.Builder builder = new AlertDialog.Builder(MenuSecundarioActivity.this);
                                builder.setTitle(getString(R.string.str_menu_item_pending));
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // Do something with the selection
                                        if (item == 0) {
                                            // loadSendAllInspections only starts the AsyncTask and
                                            // returns. StartApp's thread is then started right
                                            // away with the arguments 13 and SECONDS, without
                                            // waiting for sendInspections to finish writing rows.
                                            loadSendAllInspections();
                                            StartApp start = new StartApp(activiy);
                                            start.StartThreadEnvioDadosWCF(activiy, 13, TimeUnit.SECONDS);
                                        }
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();

                            } else
                                toast.show(R.drawable.ic_elegance_inspection_pending,
                                        getString(R.string.str_alert_no_peding_inspections),
                                        true);
                        } catch (Exception e) {
                            Log.d("Error: ", e.getMessage());
                            logger.error(e.getMessage(), e);
                        }
                        break;
                }


                return true;
            }

        });
    }

    @Override
    protected void onResume() {
        // The title bar is set first so the screen shows it even when the login redirect below
        // follows.
        super.onResume();
        Utils.setTitleBar(this, getString(R.string.str_titlebar_menu_main));
        // Empty static session credentials send the user to LoginActivity and finish this screen.
        // Execution still continues to checkListMenu, whose executor onPause shuts down when the
        // activity leaves the foreground.
        if ((Usuarios._Senha.length() == 0 || Usuarios._Usuario.length() == 0)) {

            Intent it = new Intent(this, LoginActivity.class);
            startActivity(it);
            this.finish();
        }

        // Restarts the periodic refresh on every resume. This pairs with the shutdown in onPause.
        checkListMenu();
    }

    /**
     * Checking menu list.
     */
    public void checkListMenu() {
        // A fresh single-thread pool is needed because the previous one was shut down in onPause
        // and cannot be rescheduled.
        scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
        timerUnit = TimeUnit.SECONDS;

        // Initial delay 0 and period timeValue (5) seconds. The runnable also sleeps 5 seconds
        // itself, and fixed-rate runs never overlap. Trace: the run at 0 s calls buildMenuList,
        // which returns at once, then sleeps until about 5 s, so the next run starts right after,
        // at about 5 s.
        scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    buildMenuList();
                    // Interrupted only if the pool's threads are interrupted. shutdown() in
                    // onPause does not do that, so an ongoing sleep simply finishes.
                    Thread.sleep(timerUnit.toMillis(timeValue));
                } catch (InterruptedException e) {
                    Log.e(TAG, "Error: " + e);
                }
            }

        }, 0, timeValue, timerUnit);
    }

    /**
     * Updates the menu list.
     */
    public void updateView() {
        // updateView can be called from any thread. The post makes the clear, rebuild and
        // setAdapter steps run on the main thread in order.
        handler.post(new Runnable() {
            public void run() {
                // Clearing first keeps the list at eight entries, because getListMenu appends to
                // this same field rather than to a new list.
                if (valuesMenu != null) {

                    if (valuesMenu.size() > 0) {
                        valuesMenu.clear();
                    }
                }
                // getListMenu refills valuesMenu and returns that same instance, so the adapter
                // receives the field itself.
                occupyList(getListMenu());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops further periodic runs. A run already in progress finishes its sleep, and a thread
        // it already started may still post one last update.
        scheduleTaskExecutor.shutdown();
    }

    /**
     * valuesMenu is cleared on the UI thread in updateView, and getListMenu then appends its eight
     * entries to the same list.
     * Without the clear, the list would grow by eight items on every tick.
     */
    private void buildMenuList() {

        // A short-lived thread whose only job is to call updateView. Since updateView only posts
        // to the handler, the list work still happens on the UI thread.
        new Thread() {
            public void run() {
                updateView();
            }
        }.start();
    }

    /**
     * Runs inside the posted runnable on the UI thread. It queries the counts, caches them in the
     * qnd fields for the click handlers, and appends eight MenuItem entries in click-handler
     * order.
     */
    private ArrayList<MenuItem> getListMenu() {
        MenuItem menu;

        // The returned array is read at indexes 0 to 3 as pending, outstanding photos, transmitted
        // and refused, so it must hold at least four values.
        int qndAll[] = SmartCommand.getQndInspections(MenuSecundarioActivity.this);

        qndPendingInspections = qndAll[0];
        qndOutstandingPhotos = qndAll[1];
        qndInspectionsTransmitted = qndAll[2];
        qndInspectionsRefused = qndAll[3];

        /**
         * Agendamento.
         */
        menu = new MenuItem(R.drawable.ic_elegance_scheduling, getResources().getString(R.string.str_menu_item_schedules), 0);
        // Index 0 here is case 0 in both listeners. Each append fixes the position that the
        // handlers depend on.
        valuesMenu.add(menu);
        /**
         * Pesquisar.
         */
        menu = new MenuItem(R.drawable.ic_elegance_search, getResources().getString(R.string.str_menu_item_search), 0);
        valuesMenu.add(menu);
        /**
         * Vistoria avulsa.
         */
        menu = new MenuItem(R.drawable.ic_elegance_new_inspection, getResources().getString(R.string.str_menu_item_new), 0);
        valuesMenu.add(menu);
        /**
         * Pendentes.
         */
        menu = new MenuItem(R.drawable.ic_elegance_inspection_pending, getResources().getString(R.string.str_menu_item_pending), qndPendingInspections);
        // The third MenuItem argument is the cached count here. The static entries pass 0.
        valuesMenu.add(menu);

        /**
         * Foto da vistoria pendente.
         */
        menu = new MenuItem(R.drawable.ic_elegance_inspection_pictures, getResources().getString(R.string.str_menu_item_outstanding_photos), qndOutstandingPhotos);
        valuesMenu.add(menu);

        /**
         * Transmitidas.
         */
        menu = new MenuItem(R.drawable.ic_elegance_inspection_successfully, getResources().getString(R.string.str_menu_item_transmitted), qndInspectionsTransmitted);
        valuesMenu.add(menu);

        /**
         * Recusadas.
         */
        menu = new MenuItem(R.drawable.ic_elegance_inspection_refused, getResources().getString(R.string.str_menu_item_refused), qndInspectionsRefused);
        valuesMenu.add(menu);

        /**
         * Questionário.
         */
        MenuItem menu1 = new MenuItem(R.drawable.ic_elegance_tab_questionnaire, getResources().getString(R.string.str_menu_item_survey), 0);
        valuesMenu.add(menu1);


        // Returns the field itself, not a copy, so the adapter and valuesMenu share one list that
        // the next tick clears.
        return valuesMenu;
    }

    /**
     * Builds a new MenuMainAdapter over the given list on every tick instead of notifying the
     * existing one. Any exception is logged, and the list keeps its previous adapter.
     */
    private void occupyList(ArrayList<MenuItem> list) {

        try {
            // Uses the application context rather than the activity for the adapter.
            adaptador = new MenuMainAdapter(getApplicationContext(), list);
            lstMenuPrincipal.setAdapter(adaptador);

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Context menu.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds two entries that both use the clicked view's id as their item id. A selection
        // handler has to tell them apart by group (0 rename, 1 delete) or by order.
        super.onCreateContextMenu(menu, v, menuInfo);

        try {
            menu.setHeaderTitle("Opções de Laudo");
            menu.add(0, v.getId(), 0, "Renomear número do Laudo");
            menu.setHeaderTitle("Opções de Laudo");
            menu.add(1, v.getId(), 1, "Excluir Laudo");

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Dialog de seleção do seguimento.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 0 is built, as a list from the Seguimentos array. Any other id returns
        // null.
        switch (id) {
            case 0:
                return new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.str_label_follow))
                        .setItems(R.array.Seguimentos, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String action = "SELECAO_CLI_PROD";
                                Bundle bundle = new Bundle();
                                bundle.putString("NomeCLiente", "");

                                // The request number is the first seven characters of a random
                                // double's text. For example, "0.123456789" yields "0.12345". This
                                // requires the text to be at least seven characters long.
                                Random gerador = new Random();
                                double numero = gerador.nextDouble();

                                bundle.putString("NrSolicitacao", String.valueOf(numero).substring(0, 7));
                                bundle.putInt("NsuSeguradora", 0);
                                bundle.putInt("UniAllanex", 0);
                                bundle.putString("DtaMarcacao", "");
                                bundle.putBoolean("ExibeNrColeta", false);
                                bundle.putBoolean("ColetaSemSolicitacao", true);

                                Intent intent = new Intent(action);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // This menu closes after the selection screen starts, so going
                                // back from that screen does not return here.
                                finish();

                            }
                        }).create();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then applies the reverse slide, which mirrors the right_in/left_out used
        // when screens are opened from here.
        MenuSecundarioActivity.this.finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    // Carregar a transmissão.
    public void loadSendAllInspections() {
        // Prepares the shared dialog before starting SendInspectionTransmission. sendInspections
        // later sets its max and advances it once per collection.
        progressDialog.setMessage(getResources().getString(R.string.str_dialog_content_please_wait_inspection));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Inicializar a Thread.
        /**
         * Classe da thread.
         */
        task = new SendInspectionTransmission();
        // The task is kept in the task field. Its onPostExecute dismisses the dialog shown above.
        task.execute();
    }

    /**
     * Thread para o envio das fotos pendentes.
     */
    public class SendFotosTransmission extends AsyncTask<Integer, Integer, Void> {

        /**
         * No setup is done before the background work.
         */
        protected void onPreExecute() {
            // Antes de começar a transmissão

        }

        /**
         * Runs enviarVistoriasFotosPendentes off the UI thread, because it performs several
         * database reads and writes for each collection.
         */
        @Override
        protected Void doInBackground(Integer... params) {
            /**
             * Enviar vistorias pendentes. Método para criar a lista de envio.
             */

            enviarVistoriasFotosPendentes();

            return null;
        }

        /**
         * Runs on the UI thread after the photo rows are queued. It closes the dialog and only
         * then starts StartApp's sending thread, so sending follows the queueing.
         */
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            StartApp start = new StartApp(activiy);
            start.StartThreadEnvioDadosWCF(activiy, 13, TimeUnit.SECONDS);

        }

    }

    /**
     * Queues every collection with untransmitted photos for an 'L' transmission. For each distinct
     * collection it inserts or resets the transmission row, sets the final date if it is empty,
     * and backs up the photos through Transmissao.criarBackupFotos.
     */
    public void enviarVistoriasFotosPendentes() {

        FotosBusiness fotosBLL = new FotosBusiness(this);
        // Selects photos whose Transmitida differs from the transmitted-OK status, grouped and
        // ordered by FotosId.
        ArrayList<Fotos> lista = (ArrayList) fotosBLL.GetList("Transmitida <> '" + Status.COLETA_TRANSMISSAO_OK + "' GROUP BY FotosId ", "FotosId");

        ArrayList<Integer> listaColetas = new ArrayList<Integer>();
        // Collapses photos to distinct collection ids in first-seen order. For example, photos for
        // collections 7, 7 and 9 give [7, 9].
        for (Fotos f : lista) {
            if (!listaColetas.contains(f.getColetaID())) {
                listaColetas.add(f.getColetaID());
            }

        }

        for (Integer coletaId : listaColetas) {


            ColetaBusiness coletaBusiness = new ColetaBusiness(activiy);
            // Read before any update in this pass. Its DataRealizacaoFinal decides whether the
            // final date is written below.
            Coleta coletaCheck = (Coleta) coletaBusiness.GetById("ColetaID='" + coletaId + "'");

            ColetaTransmissaoBusiness bll = new ColetaTransmissaoBusiness(activiy);
            // Default row used only when no 'L' row exists yet: request number 0, pending status,
            // zero attempts, and the inspector from the session.
            ColetaTransmissao coletaTransmissao = new ColetaTransmissao();
            coletaTransmissao.setNrSolicitacao(0L);
            coletaTransmissao.setColetaID(coletaId);
            coletaTransmissao.setData(Utils.returnCurrentDateString("dd/MM/yy") + " " + Utils.retornCurrentHour("HH:mm:ss"));
            coletaTransmissao.setStatus(Status.COLETA_PENDENTE);
            coletaTransmissao.setTipoTransmissao("L");
            coletaTransmissao.setTentativas(0);
            coletaTransmissao.setVistoriadorID(Usuarios._VistoriadorID);

            // Looks up the existing 'L' row for this collection. A null result inserts the
            // prepared row, and otherwise the existing row is reset.
            ColetaTransmissao coletaTransmissao_ = (ColetaTransmissao) bll.GetById(" ColetaID=" + coletaId + " AND TipoTransmissao='L' ");

            if (coletaTransmissao_ == null) {
                bll.Insert(coletaTransmissao);
            } else {
                // Attempts are set to 1 rather than incremented, and the status becomes "awaiting"
                // instead of "pending", so a re-queued row differs from a fresh one.
                coletaTransmissao_.setTentativas(1);
                coletaTransmissao_.setNrSolicitacao(0L);
                coletaTransmissao_.setStatus(Status.COLETA_AGUARDANDO);
                bll.Update(coletaTransmissao_, "ColetaID=" + coletaId + " AND TipoTransmissao='L'");
            }


            // The timestamp uses the pattern dd/MM/yy followed by HH:mm:ss, the same format as the
            // transmission row's Data.
            String dataFinalizazao = Utils.returnCurrentDateString("dd/MM/yy") + " " + Utils.retornCurrentHour("HH:mm:ss");

            /**
             * Atualizar a data final de envio. Caso ainda não esteja atualizado.
             */
            if (Utils.compareString(coletaCheck.getDataRealizacaoFinal(), "")) {
                ColetaBusiness coletaBll = new ColetaBusiness(activiy);
                coletaBll.execSqlFree("UPDATE tblColeta set DataRealizacaoFinal='" + dataFinalizazao + "' WHERE ColetaID=" + coletaId);
            }

            // Efetuar o backup das fotos.
            Transmissao.criarBackupFotos(this, coletaId);

        }


    }

    /**
     * Thread para a tranferencia da lista para a tabela ColetaTransmissao.
     */
    public class SendInspectionTransmission extends AsyncTask<Integer, Integer, Void> {

        /**
         * No setup is done before the background work.
         */
        protected void onPreExecute() {
            // Antes de começar a transmissão

        }

        /**
         * Calls sendInspections on a background thread. Unlike the photo task, it does not start
         * StartApp afterwards, because the send-all caller does that.
         */
        @Override
        protected Void doInBackground(Integer... params) {
            /**
             * Enviar vistorias pendentes. Método para criar a lista de envio.
             */

            sendInspections();

            return null;
        }

        protected void onPostExecute(Void result) {

            // Only closes the shared dialog. Any failure inside sendInspections was already caught
            // and logged there.
            progressDialog.dismiss();

        }

    }

    /**
     * Criar a lista de vistorias a transmitir.
     */
    public void sendInspections() {
        // The whole loop sits in one try, so an exception on any collection ends processing of the
        // rest and is only logged through Log.e.
        try {

            ColetaTransmissaoBusiness coletaTransmissaoPBll = new ColetaTransmissaoBusiness(this);
            // Selects the current inspector's 'L' transmissions that are not yet OK, newest
            // collection first, joined with their collections.
            lista = (ArrayList) coletaTransmissaoPBll.GetListVistoriasPendentes("(CT.Status <> '" + Status.COLETA_TRANSMISSAO_OK + "' AND CT.TipoTransmissao='L') AND CT.VistoriadorID=" + Usuarios._VistoriadorID, " Order By C.ColetaId DESC");

            // Progress runs from 0 up to the number of rows. For example, 3 pending rows set the
            // max to 3, and each pass adds 1.
            progressDialog.setProgress(0);
            progressDialog.setMax(lista.size());

            ColetaBusiness bll = new ColetaBusiness(this);

            for (int i = 0; i < lista.size(); i++) {

                positionIndex = i;
                Coleta coleta = ((Coleta) bll.GetById("ColetaID=" + lista.get(i).getColetaID()));
                ClienteId = coleta.getClienteID();
                // Atacado collections use ClienteID and all others use ParceiroId. A null segment
                // would throw on intValue and end the loop through the catch.
                Integer seguimento = coleta.getSeguimento();
                if (seguimento.intValue() == Seguimento.Atacado)
                    ClienteId = coleta.getClienteID();
                else
                    ClienteId = coleta.getParceiroId();

                progressDialog.incrementProgressBy(1);

                boolean liberaTranmissao = true;
                if (liberaTranmissao) {

                    ColetaBusiness coletaBusiness = new ColetaBusiness(activiy);
                    Coleta coletaCheck = new Coleta();
                    // Reread through a separate ColetaBusiness. Its final date and end coordinates
                    // decide the two updates below.
                    coletaCheck = (Coleta) coletaBusiness.GetById("ColetaID='" + lista.get(i).getColetaID() + "'");

                    ColetaSolicitanteBusiness coletaSolicbll = new ColetaSolicitanteBusiness(activiy.getApplicationContext());
                    ColetaSolicitante solicitante = new ColetaSolicitante();
                    solicitante = (ColetaSolicitante) coletaSolicbll.GetById("ColetaID='" + lista.get(i).getColetaID() + "'");

                    ColetaTransmissaoBusiness bll1 = new ColetaTransmissaoBusiness(activiy);
                    ColetaTransmissao coletaTransmissao = new ColetaTransmissao();
                    coletaTransmissao.setNrSolicitacao(0L);
                    coletaTransmissao.setColetaID(lista.get(i).getColetaID());
                    coletaTransmissao.setData(Utils.returnCurrentDateString("dd/MM/yy") + " " + Utils.retornCurrentHour("HH:mm:ss"));
                    coletaTransmissao.setStatus(Status.COLETA_PENDENTE);
                    coletaTransmissao.setTipoTransmissao("L");
                    coletaTransmissao.setTentativas(0);
                    coletaTransmissao.setVistoriadorID(Usuarios._VistoriadorID);

                    ColetaTransmissao coletaTransmissao_;
                    // Same insert-or-reset rule as the photo path: no 'L' row means insert as
                    // pending, and an existing row is set to awaiting with 1 attempt.
                    coletaTransmissao_ = (ColetaTransmissao) bll1.GetById(" ColetaID=" + lista.get(i).getColetaID() + " AND TipoTransmissao='L' ");

                    if (coletaTransmissao_ == null) {
                        bll1.Insert(coletaTransmissao);
                    } else {
                        coletaTransmissao_.setTentativas(1);
                        coletaTransmissao_.setNrSolicitacao(0L);
                        coletaTransmissao_.setStatus(Status.COLETA_AGUARDANDO);
                        bll1.Update(coletaTransmissao_, "ColetaID=" + lista.get(i).getColetaID() + " AND TipoTransmissao='L'");
                    }


                    String dataFinalizazao = Utils.returnCurrentDateString("dd/MM/yy") + " " + Utils.retornCurrentHour("HH:mm:ss");

                    /**
                     * Atualizar a data final de envio. Caso ainda não esteja atualizado.
                     */
                    if (Utils.compareString(coletaCheck.getDataRealizacaoFinal(), "")) {
                        ColetaBusiness coletaBll = new ColetaBusiness(activiy);
                        coletaBll.execSqlFree("UPDATE tblColeta set DataRealizacaoFinal='" + dataFinalizazao + "' WHERE ColetaID=" + lista.get(i).getColetaID());
                    }

                    LocationDbAdapter dbAdapter = new LocationDbAdapter(activiy.getApplicationContext());

                    dbAdapter.open();
                    // The cursor is moved to its first row before the count check. Columns 2 and 3
                    // are then read as latitude and longitude text.
                    Cursor c = dbAdapter.getCoordenadas();
                    c.moveToFirst();

                    if (c.getCount() > 0) {
                        // End coordinates are filled only when either one is missing, so existing
                        // values are never overwritten. Text that cannot be parsed throws and ends
                        // the loop through the catch.
                        if (coletaCheck.getLatFim() == null || coletaCheck.getLongFim() == null) {

                            double lat = Double.parseDouble(c.getString(2));
                            double lon = Double.parseDouble(c.getString(3));

                            // Opens its own helper on tblColeta.db for the coordinate update and
                            // closes it right after.
                            DBHelper db = new DBHelper(activiy.getApplicationContext(), "tblColeta.db");
                            db.getDb().execSQL("UPDATE tblColeta SET LatFim='" + lat + "', LongFim='" + lon + "' WHERE ColetaID=" + lista.get(i).getColetaID());
                            db.close();
                        }
                    }
                    // The cursor and adapter are closed on every pass, so each collection opens
                    // its own location connection.
                    c.close();
                    dbAdapter.close();
                }

            }

        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * Dialog to search a request by its number.
     */
    public void showAlertSearchInspection() {
        try {

            // Builds a custom dialog with an input field, an info text, a validation text and two
            // buttons. Each button and the Enter key decide whether the dialog closes.
            final Dialog dialogWithEdittext = new Dialog(MenuSecundarioActivity.this);
            dialogWithEdittext.setContentView(R.layout.dialog_elegance_search_inspection);
            dialogWithEdittext.setTitle(getResources().getString(R.string.str_titlebar_search_request));

            final EditText edtResposta = (EditText) dialogWithEdittext.findViewById(R.id.edtResposta);
            final TextAparence txtRespEdit = (TextAparence) dialogWithEdittext.findViewById(R.id.tvContent);
            final TextAparence txtValidation = (TextAparence) dialogWithEdittext.findViewById(R.id.tvValidation);

            txtRespEdit.setText(getString(R.string.str_alert_info_message_search_inspection));

            AllCapsButton btnImport = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption1);
            btnImport.setTextUppercase(getResources().getString(R.string.str_btn_search));
            btnImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String text = edtResposta.getText().toString();
                    // The connectivity check comes first. When it returns false, nothing further
                    // happens here and the dialog stays open.
                    if (Connectivity.isConnectedInternetAlert(MenuSecundarioActivity.this)) {
                        // An empty entry shows the validation message and keeps the dialog open. A
                        // non-empty entry hides the keyboard, starts the search and closes the
                        // dialog.
                        if (text.length() > 0) {
                            Keyboard.hideKeyboard(MenuSecundarioActivity.this, v);
                            searchInspection(text);
                            dialogWithEdittext.dismiss();
                            txtValidation.setVisibility(View.GONE);
                        } else {
                            txtValidation.setVisibility(View.VISIBLE);
                            txtValidation.setText(getResources().getString(R.string.str_label_insert_the_requiest_id));
                        }

                    }
                }
            });

            // Add OnKey Listener
            edtResposta.setOnKeyListener(new View.OnKeyListener() {

                // Handles Enter and D-pad center only on key-down, so the search does not run
                // twice for one press. Unlike the button, this path does not call Connectivity
                // first.
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {

                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:


                                String text = edtResposta.getText().toString();

                                if (text.length() > 0) {
                                    Keyboard.hideKeyboard(MenuSecundarioActivity.this, v);
                                    searchInspection(text);
                                    dialogWithEdittext.dismiss();
                                    txtValidation.setVisibility(View.GONE);
                                } else {
                                    txtValidation.setVisibility(View.VISIBLE);
                                    txtValidation.setText(getResources().getString(R.string.str_label_insert_the_requiest_id));
                                }

                                // Consumes the key so the EditText does not also handle Enter. All
                                // other keys return false and behave normally.
                                return true;
                        }
                    }

                    return false;
                }

            });

            AllCapsButton btnCancel = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption2);
            btnCancel.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before dismissing so it does not stay open over the menu.
                    Keyboard.hideKeyboard(MenuSecundarioActivity.this, v);
                    dialogWithEdittext.dismiss();
                }
            });

            dialogWithEdittext.show();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Opens the list of requests found for the given number.
     *
     * @param str request number
     */
    private void searchInspection(String str) {

        // The entered text is passed unchanged as NrSolicitacao to the LISTA_BUSCARSOLICITACOES
        // screen.
        Bundle bundle = new Bundle();
        bundle.putString("NrSolicitacao", str);

        Intent intent = new Intent("LISTA_BUSCARSOLICITACOES");
        intent.putExtras(bundle);
        startActivity(intent);

        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Choose a date to list the scheduled requests.
     */
    public void getDataSolicitation(final Context context) {
        // The Context parameter is used to build the dialog and the intent, while startActivity is
        // called on this activity.
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.dialog_elegance_date_picker);

        myDialog.setTitle(context.getResources().getString(R.string.str_dialog_title_choose_the_date));

        final DatePicker dtPicker = (DatePicker) myDialog.findViewById(R.id.dtData);


        AllCapsButton btnOk = (AllCapsButton) myDialog.findViewById(R.id.btnOption1);
        btnOk.setTextUppercase(context.getResources().getString(R.string.str_btn_search));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dia_;
                String mes_;

                // DatePicker months are zero-based, hence the +1. Day and month are zero-padded to
                // two digits.
                if ((dtPicker.getMonth() + 1) < 10)
                    mes_ = "0" + (dtPicker.getMonth() + 1);
                else
                    mes_ = String.valueOf(dtPicker.getMonth() + 1);

                if (dtPicker.getDayOfMonth() < 10)
                    dia_ = "0" + dtPicker.getDayOfMonth();
                else
                    dia_ = String.valueOf(dtPicker.getDayOfMonth());

                // Produces dd/MM/ followed by getYear(). For example, day 7 with month index 2
                // gives "07/03/" plus the year.
                String DtEntregaConsulta = dia_ + "/" + mes_
                        + "/" + dtPicker.getYear();

                Bundle bundle = new Bundle();

                // Uses an explicit intent to SolicitacoesAgendadas with DtEntregaConsulta. The tap
                // on position 0 uses the SOLICITACOESAGENDADAS action with updated=1 instead.
                Intent i = new Intent(context, SolicitacoesAgendadas.class);
                bundle.putString("DtEntregaConsulta", DtEntregaConsulta);
                i.putExtras(bundle);
                startActivity(i);
                myDialog.dismiss();

            }
        });

        AllCapsButton btnCancel = (AllCapsButton) myDialog.findViewById(R.id.btnOption2);
        btnCancel.setTextUppercase(context.getResources().getString(R.string.str_btn_cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without starting any screen.
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

}
