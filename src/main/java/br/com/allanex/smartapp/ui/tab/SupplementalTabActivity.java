/*
 * Lists the supplemental items (part description, damage description, part value and labour value)
 * stored for one collection, and lets the user add, edit or delete them. onCreate and onResume
 * both call loadList. loadList runs pesquisa to query the business layer, filtered by the static
 * ColetaID, and then binds a new adapter to the list. The add button opens the entry dialog empty.
 * Tapping a row, or choosing the first long-press option, opens the dialog with a copy of that
 * row. Saving goes through saveSuplemental, which validates the fields, updates or inserts, closes
 * the dialog and reloads the list.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import br.com.allanex.smartapp.business.SupplementalBusiness;
import br.com.allanex.smartapp.entities.Supplemental;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.SupplementalAdapter;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.ToastUtils;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_supplemental)
public class SupplementalTabActivity extends RoboActivity {

    /**
     * Log entries from this class are tagged with its simple name.
     */
    protected static String TAG = SupplementalTabActivity.class.getSimpleName();

    @InjectView(R.id.listview)
    ListView listview;

    @InjectView(R.id.btnAddSupplemental)
    Button btnAddSupplemental;

    /**
     * This is shared by every instance and filters every query here. onCreate takes it from the
     * intent's "ColetaID" extra when there is one. With the default 0, the filter reads "<column> = 0".
     */
    public static Integer ColetaID = 0;

    private SupplementalBusiness supplementalB;
    /**
     * Holds the rows last read by pesquisa. The click handlers index into it by list position, so
     * it must stay the same list the current adapter wraps; pesquisa swaps the reference rather
     * than clearing it.
     */
    private ArrayList<Supplemental> listSupplemental = new ArrayList<Supplemental>();

    /**
     * Recreated on every loadList call; pesquisa only notifies the previous instance before the
     * list reference changes.
     */
    private SupplementalAdapter customSupplementalAdapter;

    private ProgressDialog pd;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fallback is the current static value, so a launch without the extra keeps the
        // ColetaID left by an earlier instance, or 0 on first use.
        ColetaID = getIntent().getIntExtra("ColetaID", ColetaID);

        activity = this;

        supplementalB = new SupplementalBusiness(this);
        // Runs once, before the first query that loadList makes below.
        supplementalB.createDataBase();

        loadList();

        btnAddSupplemental.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A null Supplemental marks the dialog as a new entry: the save button keeps the
                // "save" label and saveSuplemental takes the insert branch.
                Supplemental supplemental = null;
                dialogColAcessorios(supplemental);
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The order of the two labels matters, because optionsLongClick maps index 0 to
                // edit and index 1 to delete.
                final CharSequence[] items = {getResources().getString(R.string.str_btn_edit), getResources().getString(R.string.str_btn_delete)};
                String title = getString(R.string.str_alert_questionnaire_title_item_options);
                optionsLongClick(activity, title, items, arg2);

                // Returning true consumes the long press, so the plain item-click listener below
                // does not also open the edit dialog.
                return true;

            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // The row is copied field by field into a new object, so the dialog and
                // saveSuplemental change the copy; the list itself only changes when loadList
                // reads the table again.
                Supplemental devices = new Supplemental();
                devices.setId(listSupplemental.get(position).getId());
                devices.setGVUDescricaoAvaria(listSupplemental.get(position).getGVUDescricaoAvaria());
                devices.setGVUDescricaoPeca(listSupplemental.get(position).getGVUDescricaoPeca());
                devices.setGVUValorMaoObra(listSupplemental.get(position).getGVUValorMaoObra());
                devices.setGVUValorPeca(listSupplemental.get(position).getGVUValorPeca());
                devices.setColetaId(listSupplemental.get(position).getColetaId());

                //** chama tela para editar dados
                dialogColAcessorios(devices);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume always follows onCreate, so on first display the list is queried twice: once
        // from onCreate and once here.
        loadList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Builds a Dialog with four EditTexts and two AllCapsButtons. With a non-null supp, the fields
     * are filled and the save button reads "update". The save button and Enter on the labour field
     * both pass the current texts and the same supp to saveSuplemental. The dialog closes only on
     * cancel or after a successful save.
     */
    private void dialogColAcessorios(final Supplemental supp) {

        try {

            final Dialog textEntryView = new Dialog(this);

            textEntryView.setContentView(R.layout.dialog_elegance_add_supplemental);
            textEntryView.setTitle(getResources().getString(R.string.str_titlebar_supplemental));

            AllCapsButton btnYes = (AllCapsButton) textEntryView.findViewById(R.id.btnOption2);
            btnYes.setTextUppercase(getResources().getString(R.string.str_btn_save));

            final EditText edtGVUDescricaoPeca = (EditText) textEntryView.findViewById(R.id.edtGVUDescricaoPeca);
            final EditText edtGVUDescricaoAvaria = (EditText) textEntryView.findViewById(R.id.edtGVUDescricaoAvaria);
            final EditText edtGVUValorPeca = (EditText) textEntryView.findViewById(R.id.edtGVUValorPeca);
            final EditText edtGVUValorMaoObra = (EditText) textEntryView.findViewById(R.id.edtGVUValorMaoObra);

            if(supp != null){
                edtGVUDescricaoPeca.setText(supp.getGVUDescricaoPeca());
                edtGVUDescricaoAvaria.setText(supp.getGVUDescricaoAvaria());
                // Concatenating with "" turns the float into text, for example 12.5f into "12.5",
                // which saveSuplemental can parse back.
                edtGVUValorPeca.setText("" + supp.getGVUValorPeca());
                edtGVUValorMaoObra.setText("" + supp.getGVUValorMaoObra());

                btnYes.setTextUppercase(getResources().getString(R.string.str_btn_update));
            }

            AllCapsButton btnNo = (AllCapsButton) textEntryView.findViewById(R.id.btnOption1);
            btnNo.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    textEntryView.dismiss();
                }
            });

            btnYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String descricaoPeca = edtGVUDescricaoPeca.getText().toString();
                    String descricaoAvaria = edtGVUDescricaoAvaria.getText().toString();
                    String valorpeca = edtGVUValorPeca.getText().toString();
                    String valorMaoObra = edtGVUValorMaoObra.getText().toString();
                    // supp is captured as final, so every press sends the same object, or null for
                    // a new entry.
                    saveSuplemental(textEntryView, supp, descricaoPeca, descricaoAvaria, valorpeca, valorMaoObra);

                }
            });

            edtGVUValorMaoObra.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
                    // If the event is a key-down event on the "enter" button
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                        // Perform action on key press

                        String descricaoPeca = edtGVUDescricaoPeca.getText().toString();
                        String descricaoAvaria = edtGVUDescricaoAvaria.getText().toString();
                        String valorpeca = edtGVUValorPeca.getText().toString();
                        String valorMaoObra = edtGVUValorMaoObra.getText().toString();
                        saveSuplemental(textEntryView, supp, descricaoPeca, descricaoAvaria, valorpeca, valorMaoObra);

                        return true;
                    }
                    return false;
                }
            });

            // Display the Dialog Screen
            textEntryView.show();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
        }

    }

    //----------------------------------------------------------------------------------------------
    // Metodo para pesquisar os suplementos cadastrados
    //----------------------------------------------------------------------------------------------
    public void pesquisa() {

        // The true and false arguments make the dialog indeterminate and not cancelable. It is
        // dismissed at the end of this same method, after GetList returns.
        pd = ProgressDialog.show(this, getResources().getString(R.string.str_alert_searching_inspections),
                getResources().getString(R.string.str_alert_wait), true, false);

        if(customSupplementalAdapter != null){
            customSupplementalAdapter.notifyDataSetChanged();
        }

        supplementalB = new SupplementalBusiness(this);

        // The filter reads "<coleta id column> = <ColetaID>" and the rows are sorted by id in
        // ascending order; for example, ColetaID 42 returns the rows of collection 42, lowest id
        // first.
        listSupplemental = (ArrayList<Supplemental>) supplementalB.GetList(ConstsDB.SUPPLEMENTAL_COLETA_ID + " = " + ColetaID, ConstsDB.SUPPLEMENTAL_ID + " ASC");

        pd.dismiss();
    }

    //----------------------------------------------------------------------------------------------
    // Metodo para carregar a lista na tela
    //----------------------------------------------------------------------------------------------
    public void loadList() {

        try {

            // pesquisa must run before the adapter is built, so that the adapter wraps the newly
            // read list and not the previous one.
            pesquisa();

            // Adaptador para recuperar dados da lista
            customSupplementalAdapter = new SupplementalAdapter(this, R.layout.item_supplemental,
                    listSupplemental);

            // Carregando dados na lista
            listview.setAdapter(customSupplementalAdapter);

        } catch (Exception e) {
            // A failure in the query or in binding is only logged, and the adapter already on the
            // ListView stays.
            Log.e(TAG, "" + e);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Metodo para chamar a janela de opcoes da lista
    //----------------------------------------------------------------------------------------------
    public void optionsLongClick(Context context, String title, CharSequence[] items, final int position) {

        // Declarando objeto builder recebendo parametro context
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Setando titulo para alerta
        builder.setTitle(title);
        // Setando itens da lista e implementando listener de click
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // item is the index into the items array: 0 opens the edit dialog on a copy of the
                // row, and 1 asks for confirmation before deleting.
                switch (item) {

                    case 0:

                        Supplemental devices = new Supplemental();
                        devices.setId(listSupplemental.get(position).getId());
                        devices.setGVUDescricaoAvaria(listSupplemental.get(position).getGVUDescricaoAvaria());
                        devices.setGVUDescricaoPeca(listSupplemental.get(position).getGVUDescricaoPeca());
                        devices.setGVUValorMaoObra(listSupplemental.get(position).getGVUValorMaoObra());
                        devices.setGVUValorPeca(listSupplemental.get(position).getGVUValorPeca());
                        devices.setColetaId(listSupplemental.get(position).getColetaId());

                        dialogColAcessorios(devices);

                        break;

                    case 1:

                        AlertDialog.Builder builder = new AlertDialog.Builder(SupplementalTabActivity.this);
                        builder.setTitle(R.string.str_dialog_title_realy_want_to_delete);
                        builder.setMessage(R.string.str_msg_apagar_item)
                                .setPositiveButton(R.string.str_btn_delete, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // excluir da base de dados
                                        supplementalB.Delete(ConstsDB.SUPPLEMENTAL_ID + "=" + listSupplemental.get(position).getId());
                                        loadList();
                                    }
                                })
                                .setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                    }
                                });
                        builder.create();
                        builder.show();

                        break;

                }

            }

        });

        // Exibindo a janela
        builder.show();

    }

    //----------------------------------------------------------------------------------------------
    // Metodo para chamar a janela de confirmacao de retorno
    //----------------------------------------------------------------------------------------------
    public void onBackPressed() {
        // super is not called, so back does not finish the activity here; the confirmation dialog
        // from Biblio decides what happens.
        Biblio biblio = new Biblio(this);
        biblio.dialogConfirmeRetornoLaudo(this);
    }

    /**
     * All four fields must be non-empty. Otherwise a toast is shown and the dialog stays open.
     * Both values go through Float.parseFloat, a decimal comma read as a point: "12.5" and "12,5"
     * parse, while "abc" shows a toast and keeps the dialog open.
     */
    public void saveSuplemental(Dialog textEntryView, Supplemental supp,
                                String descricaoPeca, String descricaoAvaria,
                                String valorpeca, String valorMaoObra) {

        // These are only length checks. A value field holding " " passes here, Float.parseFloat
        // then throws on it, and the catch below shows the same toast.
        if (descricaoPeca.length() > 0 && descricaoAvaria.length() > 0 &&
                valorpeca.length() > 0 && valorMaoObra.length() > 0) {

            try {
            // A non-null supp means an edit: its fields are overwritten, its collection is set to
            // the current static ColetaID, and the row is updated by its own id.
            if(supp != null) {
                supp.setGVUDescricaoPeca(descricaoPeca);
                supp.setGVUDescricaoAvaria(descricaoAvaria);
                supp.setGVUValorPeca(Float.parseFloat(valorpeca.replace(',', '.')));
                supp.setGVUValorMaoObra(Float.parseFloat(valorMaoObra.replace(',', '.')));
                supp.setColetaId(ColetaID);
                supplementalB.Update(supp, ConstsDB.SUPPLEMENTAL_ID + "=" + supp.getId());
            } else {
                Supplemental suppa = new Supplemental();

                suppa.setGVUDescricaoPeca(descricaoPeca);
                suppa.setGVUDescricaoAvaria(descricaoAvaria);
                suppa.setGVUValorPeca(Float.parseFloat(valorpeca.replace(',', '.')));
                suppa.setGVUValorMaoObra(Float.parseFloat(valorMaoObra.replace(',', '.')));
                suppa.setColetaId(ColetaID);

                // inserindo
                listSupplemental.add(suppa);
                supplementalB.Insert(suppa);
            }

            // Dismissing and reloading happen only when both parses succeed. A
            // NumberFormatException skips them, and the dialog stays open with the user's text.
            textEntryView.dismiss();
            loadList();
            } catch (NumberFormatException e) {
                Log.e(TAG, "" + e);
                ToastUtils toast = new ToastUtils(SupplementalTabActivity.this);
                toast.show(getResources().getString(R.string.str_alert_info_field_empty));
            }

        } else {
            ToastUtils toast = new ToastUtils(SupplementalTabActivity.this);
            toast.show(getResources().getString(R.string.str_alert_info_field_empty));

        }
    }

}
