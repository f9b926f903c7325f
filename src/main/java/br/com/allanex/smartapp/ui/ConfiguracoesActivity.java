/*
 * Shows a settings menu of four text entries and runs the chosen action: an external-storage
 * notice, a photo menu, the error log screen, or clearing the error log. onCreate builds the
 * labels from string resources, hands them to ConfiguracoesAdapter, and installs a click listener
 * that dispatches by comparing the tapped label with those same resources. The photo entry goes
 * through the Activity's managed dialog mechanism, showDialog then onCreateDialog, whose item list
 * offers deleting photos of transmitted collections or dropping a temporary vehicle table.
 * Destructive actions are each confirmed in a non-cancelable AlertDialog before they run.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.AlertExternalStorage;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaTransmissaoBusiness;
import br.com.allanex.smartapp.business.LogsBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaTransmissao;
import br.com.allanex.smartapp.entities.Logs;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.adapter.ConfiguracoesAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.SliptFotos;

import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice sets this layout and injects lstMenuPrincipal, so the list can be used only after
 * super.onCreate returns.
 */
@ContentView(R.layout.activity_list_menu)
public class ConfiguracoesActivity extends RoboActivity {

    private Biblio biblio;
    /**
     * Menu labels in display order; the click handler indexes this array by list position, so it
     * must be the same array given to the adapter.
     */
    private String[] values;
    /**
     * Dialog id passed to showDialog; onCreateDialog builds the photo menu when it holds 1.
     */
    private int DIALOG_FOTOS = 1;
    /**
     * Kept so the anonymous listeners can use the Activity as a Context for dialog builders and
     * DBHelper.
     */
    private Activity activity;

    @InjectView(R.id.lstMenuPrincipal)
    ListView lstMenuPrincipal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        biblio = new Biblio(this);

        try{
            // If a string lookup or the adapter fails, the exception is logged and values may stay
            // null; a later click then throws inside the listener and is logged there.
            values = new String[] {  getString(R.string.str_menu_external_storage),
                                     getString(R.string.str_menu_apagar_fotos),
                                     getString(R.string.str_menu_log_de_erros),
                                     getString(R.string.str_menu_apagar_log_de_erros)
                                    };
            preencheLista(values);
        }catch(Exception e){
            Log.d("Error: ", e.getMessage());
        }

        lstMenuPrincipal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                try{
                    // Dispatch is by label text rather than by position, so reordering the array
                    // keeps each action bound to its label; two entries with the same text would
                    // both run the first matching branch.
                    if(values[position].equals(getString(R.string.str_menu_external_storage))){
                        AlertExternalStorage a = new AlertExternalStorage(ConfiguracoesActivity.this);
                        a.setText(getString(R.string.str_alert_external_storage));
                        a.init(1);
                      }else if(values[position].equals(getString(R.string.str_menu_apagar_fotos))) {
                        // On the first call Android invokes onCreateDialog and keeps the result;
                        // later calls show that same Dialog instance again.
                        showDialog(DIALOG_FOTOS);
                    }else if(values[position].equals(getString(R.string.str_menu_log_de_erros))) {
                        DBHelper db = new DBHelper(activity, "tblLog.db");
                        // The query only serves to count rows: the logs screen opens only when
                        // tblLog has at least one entry, otherwise the tap does nothing visible.
                        Cursor c = db.getDb().rawQuery("SELECT * FROM TBLLOG ORDER BY HORA DESC", null);
                        try {
                            if(c.getCount() > 0){
                                new IntentUtils(ConfiguracoesActivity.this).invocar(new Intent("LOGS"));
                            }
                        } finally {
                            // Cursor and database are closed whether or not launching the intent
                            // throws.
                            c.close();
                            db.getDb().close();
                        }
                    }else if(values[position].equals(getString(R.string.str_menu_apagar_log_de_erros))){
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.str_menu_apagar_log_de_erros);
                        builder.setMessage(R.string.str_menu_apagar_log_de_erros_descricao)
                                .setPositiveButton(R.string.str_btn_delete, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Runs only after the user confirms; the toast is shown
                                        // once the Delete call returns.
                                        new LogsBusiness(ConfiguracoesActivity.this).Delete("");
                                        Toasty.exibir(ConfiguracoesActivity.this, getResources().getString(R.string.str_menu_log_de_erros_excluidos), Toast.LENGTH_LONG);
                                    }
                                })
                                .setNegativeButton(R.string.str_action_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                        builder.create();
                        // Non-cancelable, so back or an outside tap does not dismiss it; the user
                        // must press delete or cancel.
                        builder.setCancelable(false);
                        builder.show();
                    }
                }catch(Exception e){
                    Log.d("Error: ", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed to IntentUtils.sair instead of the Activity's default finish.
        new IntentUtils(ConfiguracoesActivity.this).sair();
    }

    // Preenche a lista com os valores.
    private void preencheLista(String[] values){
        try{
            // The adapter gets the application context and the activity_lista_menu row layout; a
            // failure is logged and leaves the list empty.
            ConfiguracoesAdapter adaptador = new ConfiguracoesAdapter(getApplicationContext(), R.layout.activity_lista_menu,values);
            lstMenuPrincipal.setAdapter(adaptador);
        }catch(Exception e){
            Log.d("Error: ", e.getMessage());
        }
    }

    /**
     * Called by the framework the first time showDialog runs for an id; the switch reads
     * DIALOG_FOTOS, which holds 1, so the photo menu dialog is the one built and returned.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(DIALOG_FOTOS) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.str_menu_apagar_fotos))
                        .setItems(R.array.array_menu_fotos, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                       if(which == 0){
                                           AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                           builder.setTitle(R.string.str_menu_apagar_fotos);
                                           builder.setMessage(R.string.str_menu_apagar_fotos_descricao)
                                                   .setPositiveButton(R.string.str_action_delete, new DialogInterface.OnClickListener() {
                                                       public void onClick(DialogInterface dialog, int id) {
                                                           boolean retorno = false;
                                                           ColetaTransmissaoBusiness coletabll = new ColetaTransmissaoBusiness(ConfiguracoesActivity.this);
                                                           List<ColetaTransmissao> lista = new ArrayList<ColetaTransmissao>();
                                                           // Selects only collections whose Status equals
                                                           // COLETA_TRANSMISSAO_OK, so photos of collections
                                                           // not yet transmitted are kept.
                                                           lista = (List<ColetaTransmissao>) coletabll.GetList2("Status= '"+Status.COLETA_TRANSMISSAO_OK+"'", "");
                                                           // retorno is true when any
                                                           // deleteFotosPorColetaID call deleted photos (false
                                                           // only means the coleta had none). When the list is
                                                           // empty it stays false and no toast appears.
                                                           for(int i = 0 ; i<lista.size(); i++){
                                                               SliptFotos sliptFotos = new SliptFotos(ConfiguracoesActivity.this, "", 0, lista.get(i).getColetaID(), "", "", 0);
                                                             // The deletion call sits before || so it runs on
                                                             // every iteration; with retorno first,
                                                             // short-circuiting would skip every deletion after
                                                             // the first one that returns true.
                                                             retorno = sliptFotos.deletaFotosPorColetaID() || retorno;
                                                           }
                                                           if(retorno)
                                                           Toasty.exibir(ConfiguracoesActivity.this, "Todas as fotos vinculadas a vistoria deletadas.", Toast.LENGTH_LONG);
                                                       }
                                                   })
                                                   .setNegativeButton(R.string.str_action_cancel, new DialogInterface.OnClickListener() {
                                                       public void onClick(DialogInterface dialog, int id) {
                                                           // User cancelled the dialog
                                                       }
                                                   });
                                           builder.create();
                                           builder.setCancelable(false);
                                           builder.show();
                                        }else if (which == 1){
                                            // A marker row is written before the drop so the
                                            // cleanup is recorded in the logs table.
                                            LogsBusiness logsBll = new LogsBusiness(ConfiguracoesActivity.this);
                                            try {
                                                Logs logs = new Logs();
                                                logs.setColetaID(0);
                                                logs.setDescricao("TABELA CONFIG");
                                                logs.setHora("1");
                                                logs.setNrSolicitacao("");
                                                logs.setUsuario(Usuarios._Usuario);
                                                logsBll.Insert(logs);

                                                DBHelper dbVeiculo;
                                                dbVeiculo = new DBHelper(ConfiguracoesActivity.this, "tblVeiculo.db");
                                                try {
                                                    // The drop runs on tblVeiculo.db, and the connection
                                                    // is closed in finally even when it throws.
                                                    dbVeiculo.getDb().execSQL("DROP TABLE tblVeiculoTemp0");
                                                } finally {
                                                    dbVeiculo.getDb().close();
                                                }

                                            } catch (Exception ex) {
                                                // If inserting the marker or dropping the table
                                                // throws, for example when tblVeiculoTemp0 is
                                                // absent, the exception message is stored as a log
                                                // row instead.
                                                String g = ex.getMessage();
                                                g.toString();
                                                Logs logs = new Logs();
                                                logs.setColetaID(0);
                                                logs.setDescricao (g);
                                                logs.setHora("1");
                                                logs.setNrSolicitacao("");
                                                logs.setUsuario(Usuarios._Usuario);
                                                logsBll.Insert(logs);
                                            }
                                            // The success toast appears on both paths, including
                                            // after a caught exception.
                                            Toasty.exibir(ConfiguracoesActivity.this, "Tabelas temporárias apagadas com sucesso.", Toast.LENGTH_LONG);
                                        }
                                    }
                                });
                // Created here and returned; Android keeps this dialog and reuses it on later
                // showDialog calls.
                dialog = builder.create();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;

    }
}
