/*
 * Shows the structure items configured for a product in one collection and records an answer for
 * each one. Tapping a row either opens a typed-input dialog (answer types 2, 3 and 4) or opens a
 * list of answers read from tblEstruturaResposta. Both paths look up the existing
 * ColetaEstruturaItem row, then insert or update it, then rebuild the list. The shared field
 * _position carries the tapped row from the click listener into the dialogs and the camera call.
 * On the list path, an answer that is not OK launches the photo editor. flagExibirIndicacao uses
 * onActivityResult and onResume together to skip the claim warning once after the user returns
 * from another activity.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.ColetaEstruturaItemBusiness;
import br.com.allanex.smartapp.business.ParceiroProdutoEstruturaBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.ColetaEstruturaItem;
import br.com.allanex.smartapp.entities.ParceiroProdutoEstrutura;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.EstruturaAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout is inflated through the ContentView annotation, and the list view and button are
 * injected with InjectView.
 */
@ContentView(R.layout.lst_simples_acessorios)
public class EstruturaActivity extends RoboActivity {

    public static Integer Teste = 0;
    public int ColetaID = 0, ColetaIDAllanex = 0;
    /**
     * Replaced on each preencheLista call. Every dialog reads the current row from it as
     * lista.get(_position).
     */
    ArrayList<ParceiroProdutoEstrutura> lista = new ArrayList<ParceiroProdutoEstrutura>();
    /**
     * This value matches case 0 in onCreateDialog and onPrepareDialog, which is the answer-list
     * dialog.
     */
    int DIALOG_LIST_RESPOSTAS = 0;
    @InjectView(R.id.lstAcessorios)
    ListView lstAcessorios;
    @InjectView(R.id.btnIt)
    Button btnIt;
    private Integer ClienteId;
    private Integer ProdutoId;
    /**
     * The last tapped row. It also drives the scroll position restored after the list is rebuilt.
     */
    private Integer _position = 0;
    private String NrSolicitacao = "";
    private ArrayAdapter<String> arrays;
    private InterpretaModulos interpreta;
    /**
     * Set just before showDialog so that onCreateDialog queries the answers of the tapped row's
     * group.
     */
    private Integer EstruturaRespostaGrupoId = 0;
    private Integer Seguimento;
    private ArrayList<String> listar = new ArrayList<String>();
    /**
     * Rebuilt on each onCreateDialog call. The answer click handler reads it by the tapped index
     * to decide whether to take a photo.
     */
    private ArrayList<String> results = new ArrayList<String>();
    private Biblio biblio;
    /**
     * The request code for the photo editor. onActivityResult does not check it.
     */
    private final int FOTO_1 = 1300;
    /**
     * When false, the next onResume skips the claim warning and sets the flag back to true.
     */
    private boolean flagExibirIndicacao = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        String coletaId = extras.getString("ColetaID");
        String coletaIdAllanex = extras.getString("ColetaIDAllanex");
        coletaId = coletaId == null ? "0" : coletaId;
        coletaIdAllanex = coletaIdAllanex == null ? "0" : coletaIdAllanex;
        ColetaID = Integer.parseInt(coletaId);
        ColetaIDAllanex = Integer.parseInt(coletaIdAllanex);
        this.ClienteId = extras.getInt("ClienteId");
        this.ProdutoId = extras.getInt("ProdutoId");
        this.NrSolicitacao = extras.getString("NrSolicitacao");
        this.Seguimento = extras.getInt("Seguimento");

        // The button is hidden, so only the list takes input on this screen.
        btnIt.setVisibility(View.GONE);

        lstAcessorios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    _position = position;
                    // Row 0 never opens a dialog. Only rows from 1 upward are answerable.
                    if (_position > 0) {
                        // Types 2, 3 and 4 take typed input (text, number or multi-line text).
                        // Every other type picks from a predefined list of answers.
                        if (lista.get(position).getEstruturaTipoRespostaId() == 2
                                || lista.get(position).getEstruturaTipoRespostaId() == 3
                                || lista.get(position).getEstruturaTipoRespostaId() == 4) {
                            dialogColetaAcessorios(lista);
                        } else {
                            EstruturaRespostaGrupoId = lista.get(position).getEstruturaRespostaGrupoId();
                            // onPrepareDialog removes this dialog after it is created, so each
                            // showDialog call runs onCreateDialog again for the current group.
                            showDialog(DIALOG_LIST_RESPOSTAS);
                        }
                    }
                } catch (Exception ex) {
                    Log.d("Error: ", ex.getMessage());
                }
            }
        });

        listar.add("Ok");
        listar.add("Troca");
        listar.add("Amassado");
        listar.add("Mal Reparado");
        listar.add("Com Mossas");
        listar.add("Riscado");
        listar.add("Corrosão");
        listar.add("Falta");
        listar.add("Ferrugem com Bolha");
    }

    /**
     * For each accessory configured for this client and product, writes a default row: Funciona
     * "Sim", empty text fields and the accessory's group. It updates the row if one already exists
     * for the collection and accessory, and inserts one otherwise.
     */
    protected void setaRespostas() {

        ClienteProdutoBusiness cpaBll = new ClienteProdutoBusiness(this);
        ArrayList<Acessorio> cpa = (ArrayList<Acessorio>) cpaBll.GetClienteProdutoAcessorioVarejo(this.ClienteId, this.ProdutoId, "");

        for (int i = 0; i < cpa.size(); i++) {
            ColetaAcessorio coletaAcessorio = new ColetaAcessorio();

            ColetaAcessorioBusiness coletaAcessorioBLL = new ColetaAcessorioBusiness(this);
            // This lookup uses the same filter as the Update below, and its result decides between
            // insert and update.
            ColetaAcessorio coleta = (ColetaAcessorio) coletaAcessorioBLL.GetById("ColetaID=" + this.ColetaID + " AND AcessorioID= " + String.valueOf(cpa.get(i).getAcessorioId()));

            coletaAcessorio.setAcessorioID(String.valueOf(String.valueOf(cpa.get(i).getAcessorioId())));
            coletaAcessorio.setColetaID(this.ColetaID);
            coletaAcessorio.setFunciona("Sim");
            coletaAcessorio.setMarca("");
            coletaAcessorio.setObservacao("");
            coletaAcessorio.setAvaria("");
            coletaAcessorio.setModuloFechado(0);
            coletaAcessorio.setGrupoId(String.valueOf(cpa.get(i).getGrupo()));

            if (coleta == null) {
                coletaAcessorioBLL.Insert(coletaAcessorio);
            } else {
                coletaAcessorioBLL.Update(coletaAcessorio, "ColetaID=" + this.ColetaID + " AND AcessorioID= " + String.valueOf(cpa.get(i).getAcessorioId()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.execOnPause = false;

        interpreta = new InterpretaModulos(this, this, this.Seguimento);
        interpreta.verificaCriticas(ColetaIDAllanex, "Estrutura");
        VerificaInformacoesTecnicas infos = new VerificaInformacoesTecnicas(this, this, ClienteId, ColetaID, true, ProdutoId);
        infos.verificaITsAcessorios();

        // The list is rebuilt after the checks on every resume, so answers saved in dialogs or
        // other screens are shown.
        preencheLista();

        // The warning appears only when the flag is true, a claim indication exists, and the
        // product is not 34. Trace: invocarCamera clears the flag, and onActivityResult clears it
        // again. The next onResume skips the warning and resets the flag to true, so a later
        // resume warns again.
        if (flagExibirIndicacao && this.existeIndicioSinistro() && (ProdutoId != 34))
            dialogIndicio();
        else
            flagExibirIndicacao = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        DialogoUtils dlg = new DialogoUtils(this);
        dlg.showDialogToLeaveInspection();
    }

    /**
     * Reloads the structure items with their current answers for this collection and product, and
     * swaps in a new adapter. Exceptions are logged and the old list stays in place.
     */
    private void preencheLista() {
        try {
            ParceiroProdutoEstruturaBusiness parceiroProdutoEstruturaBLL = new ParceiroProdutoEstruturaBusiness(this);
            this.lista = (ArrayList<ParceiroProdutoEstrutura>) parceiroProdutoEstruturaBLL.GetParceiroProdutoAcessorioVarejo("", "", ColetaID, 0, ProdutoId);

            // The adapter gets the application context plus this activity as a separate argument.
            EstruturaAdapter sa = new EstruturaAdapter(this.getApplicationContext(), R.layout.lst_simples_acessorios, this.lista, ColetaID, ClienteId, ProdutoId, this, NrSolicitacao);
            lstAcessorios.setItemsCanFocus(true);
            lstAcessorios.setAdapter(sa);

            // This keeps the list near the row just answered instead of jumping back to the top.
            if (_position > 0) {
                lstAcessorios.setSelection(_position);
            }
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }
    }

    /**
     * Builds two parallel lists from the answers of the current group: results holds the text from
     * column 2, and array_id holds the ID from column 0. Index i in one list matches index i in
     * the other.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        results = new ArrayList<String>();
        final ArrayList<Integer> array_id = new ArrayList<Integer>();

        DBHelper dbHelper = new DBHelper(this, "tblEstruturaResposta.db");

        Cursor cursor = dbHelper.getDb().rawQuery("SELECT * FROM tblEstruturaResposta where EstruturaRespostaGrupoId=" + this.EstruturaRespostaGrupoId, null);

        int tamanhoCursor = cursor.getCount();

        if (cursor != null) {
            // On an empty result, moveToFirst fails and isFirst is false, so the dialog opens with
            // no answers.
            cursor.moveToFirst();
            if (cursor.isFirst()) {
                do {
                    String resposta = cursor.getString(2);
                    int estruturaResposta = cursor.getInt(0);
                    results.add(resposta);
                    array_id.add(estruturaResposta);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        dbHelper.close();

        switch (id) {
            case 0:
                return new AlertDialog.Builder(this).setTitle("Respostas")
                        .setAdapter(
                                new ArrayAdapter<String>(this,
                                        android.R.layout.simple_list_item_1,
                                        results),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        ColetaEstruturaItemBusiness coletaEstruturaItemBLL = new ColetaEstruturaItemBusiness(EstruturaActivity.this);
                                        // The lookup runs at click time so that a second answer
                                        // for the same item updates its row instead of adding
                                        // another.
                                        ColetaEstruturaItem coleta = (ColetaEstruturaItem) coletaEstruturaItemBLL.GetById("ColetaID=" + ColetaID + " AND EstruturaItemId= " + String.valueOf(lista.get(_position).getEstruturaItemId()));

                                        ColetaEstruturaItem coleta2 = new ColetaEstruturaItem();
                                        coleta2.setColetaId(ColetaID);
                                        coleta2.setColetaFotoID(0);
                                        coleta2.setEstruturaItemId(lista.get(_position).getEstruturaItemId());
                                        // which is the tapped index in results, and the same index
                                        // in array_id gives the stored answer ID.
                                        coleta2.setEstruturaRespostaId(Integer.parseInt(array_id.get(which).toString()));
                                        coleta2.setRespostaNumerico(0);
                                        coleta2.setRespostaTexto("");

                                        if (coleta == null) {
                                            coletaEstruturaItemBLL.Insert(coleta2);
                                        } else {
                                            coletaEstruturaItemBLL.Update(coleta2, "ColetaID=" + ColetaID + " AND EstruturaItemId= " + String.valueOf(lista.get(_position).getEstruturaItemId()));
                                        }
                                        // The rebuild happens before the camera check, so the new
                                        // answer is already listed when the editor returns.
                                        preencheLista();

                                        // Product 34 asks for a photo only on "NÃO OK". Every
                                        // other product asks for one on any answer except "OK".
                                        // For example, "Riscado" on product 5 opens the camera,
                                        // while "OK" on product 34 does not.
                                        if (ProdutoId == 34) {
                                            if (results.get(which).equals("NÃO OK"))
                                                invocarCamera();
                                        } else {
                                            if (!results.get(which).equals("OK"))
                                                invocarCamera();
                                        }


                                    }

                                }).create();
        }
        return null;
    }

    /**
     * Opens the editor through the "EDITOR" action. The photo ID is built from the request number
     * and the item, for example request 123 and item 45 give "123_CD_45", and _position 7 gives
     * DescricaoFoto "_07". The flag is cleared so that returning from the editor does not show the
     * claim warning.
     */
    private void invocarCamera() {
        flagExibirIndicacao = false;

        Intent intent = new Intent("EDITOR");
        Bundle bundle = new Bundle();
        bundle.putString("Id", NrSolicitacao + "_CD_" + lista.get(_position).getEstruturaItemId());
        bundle.putInt("position", lista.get(_position).getEstruturaItemId());
        bundle.putString("DescricaoFoto", "_0" + _position);
        bundle.putInt("ColetaID", ColetaID);
        bundle.putBoolean("Frustrada", false);
        bundle.putBoolean("trocaFoto", false);
        bundle.putString("TipoFoto", "Estrutura");
        bundle.putString("NrSolicitacao", NrSolicitacao);
        intent.putExtras(bundle);
        startActivityForResult(intent, FOTO_1);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 0:
                // Removing the dialog here keeps it out of the managed-dialog cache, so its
                // answers are never reused for a different group.
                this.removeDialog(DIALOG_LIST_RESPOSTAS);
        }
    }

    /**
     * Edits the typed answer of the row at _position. The dialog is filled from the saved row, and
     * Salvar writes the answer back with EstruturaRespostaId 0.
     */
    private void dialogColetaAcessorios(final ArrayList<ParceiroProdutoEstrutura> listAc) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(EstruturaActivity.this);
            LayoutInflater inflater = LayoutInflater.from(EstruturaActivity.this);
            final View view = inflater.inflate(R.layout.dialog_estrutura, null);
            final EditText edtResposta = (EditText) view.findViewById(R.id.edtResposta);
            final TextView txtRespEdit = (TextView) view.findViewById(R.id.txtRespEdit);
            final EditText edtRespostaMultText = (EditText) view.findViewById(R.id.edtRespostaMultText);
            final ParceiroProdutoEstrutura ca = lista.get(_position);
            final ColetaEstruturaItemBusiness coletaEstruturaItemBLL = new ColetaEstruturaItemBusiness(EstruturaActivity.this);
            // This can be null when nothing has been saved yet. For types 2 and 3, the call on it
            // then throws, and the catch below leaves the field empty.
            ColetaEstruturaItem integridade = (ColetaEstruturaItem) coletaEstruturaItemBLL.GetById("ColetaID=" + ColetaID + " AND EstruturaItemId= " + String.valueOf(lista.get(_position).getEstruturaItemId()));

            try {
                if (ca.getEstruturaTipoRespostaId() == 2) {
                    edtResposta.setText(integridade.getRespostaTexto());
                } else if (ca.getEstruturaTipoRespostaId() == 3) {
                    edtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // A stored 0 is shown as an empty field, so a saved 0 and a blank answer look
                    // the same.
                    if (integridade.getRespostaNumerico() == 0) {
                        edtResposta.setText("");
                    } else {
                        edtResposta.setText(String.valueOf(integridade.getRespostaNumerico()));
                    }
                } else if (ca.getEstruturaTipoRespostaId() == 4) {
                    edtResposta.setVisibility(View.GONE);
                    edtRespostaMultText.setVisibility(View.VISIBLE);
                    // Type 4 is pre-filled from the structure row, not from the saved collection
                    // row.
                    edtRespostaMultText.setText(ca.getRespostaTexto());
                }
            } catch (Exception ex) {
                edtResposta.setText("");
            }

            builder.setTitle(ca.getDescricao());
            builder.setView(view);
            builder.setPositiveButton(getString(R.string.str_btn_salvar), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ColetaEstruturaItem coleta = new ColetaEstruturaItem();
                    // The row is looked up again at save time, because it may have been created
                    // since the dialog opened.
                    ColetaEstruturaItem coleta1 = (ColetaEstruturaItem) coletaEstruturaItemBLL.GetById("ColetaID=" + ColetaID + " AND EstruturaItemId= " + String.valueOf(lista.get(_position).getEstruturaItemId()));

                    coleta.setColetaId(ColetaID);
                    coleta.setColetaFotoID(0);
                    coleta.setEstruturaItemId(ca.getEstruturaItemId());
                    coleta.setEstruturaRespostaId(0);

                    String res = edtResposta.getText().toString();

                    if (ca.getEstruturaTipoRespostaId() == 2) {
                        coleta.setRespostaTexto(res);
                    } else if (ca.getEstruturaTipoRespostaId() == 3) {
                        // An empty numeric field is saved as 0, which matches how a 0 is shown
                        // when the dialog reopens.
                        if (edtResposta.getText().toString().length() > 0) {
                            // The input allows digits only. A value beyond int range is
                            // refused with a message and nothing is saved.
                            try {
                                coleta.setRespostaNumerico(Integer.parseInt(res));
                            } catch (NumberFormatException ex) {
                                Toast.makeText(EstruturaActivity.this, getString(R.string.util_msg_campo_invalido, res), Toast.LENGTH_LONG).show();
                                return;
                            }
                        } else {
                            coleta.setRespostaNumerico(0);
                        }
                    } else if (ca.getEstruturaTipoRespostaId() == 4) {
                        coleta.setRespostaTexto(edtRespostaMultText.getText().toString());
                    }


                    // If no row matched, a new one is inserted. Otherwise the row matching
                    // collection and item is overwritten.
                    if (coleta1 == null) {
                        coletaEstruturaItemBLL.Insert(coleta);
                    } else {
                        coletaEstruturaItemBLL.Update(coleta, "ColetaID=" + ColetaID + " AND EstruturaItemId= " + String.valueOf(lista.get(_position).getEstruturaItemId()));
                    }

                    preencheLista();
                }
            });
            builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
            builder.show();
        } catch (Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }
    }

    //Verifica se tem indicio de sinistro
    protected boolean existeIndicioSinistro() {

        // Reads the stored technical report JSON for this collection. The result is true only if
        // IndicacaoSinistro contains "CONSTA OCORRÊNCIA". A missing row, or a JSONException such
        // as a missing key, gives false.
        try {
            ColetaConsultaCheckAutoBusiness bll = new ColetaConsultaCheckAutoBusiness(this);
            ColetaConsultaCheckAuto coleta = (ColetaConsultaCheckAuto) bll.GetById("ColetaID=" + ColetaID);

            JSONObject jObj = new JSONObject();

            if (coleta != null) {
                Object obj = new JSONTokener(coleta.getConsultaLaudoTecnico()).nextValue();
                jObj = (JSONObject) obj;
                if (jObj != null) {
                    // getString throws JSONException when the key is absent, and the catch below
                    // turns that into false.
                    String indicacao = jObj.getString("IndicacaoSinistro");
                    if (indicacao.contains("CONSTA OCORRÊNCIA"))
                        return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the claim warning with only a close button, which does nothing beyond dismissing the
     * dialog.
     */
    private void dialogIndicio() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this)
                    .setTitle("Alerta")
                    .setMessage(R.string.str_msg_indicio_sinistro)
                    .setNegativeButton(getResources().getString(R.string.infFechar), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alert.create().show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity clears the flag, so the resume that follows does not repeat the
        // claim warning.
        flagExibirIndicacao = false;
    }
}
