/*
 * Shows a mechanical checklist for one collection as a list of items and saves each answer.
 * onCreate reads the collection, client, product and segment from the Intent extras and resolves
 * the sub-questionnaire id. onResume runs the technical-information and critique checks, then
 * rebuilds the list through populaLista. A tap stores the row index in _position, and the
 * answer-list dialog, the typed-answer dialog and Resposta later read that index from lista, so
 * lista must stay the same list the adapter shows. Each save looks up the row for ColetaID and
 * item id, then inserts or updates it, and taps are ignored once TransmitidaSucesso is true.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaQuestionarioBusiness;
import br.com.allanex.smartapp.business.ParceiroProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaQuestionario;
import br.com.allanex.smartapp.entities.ParceiroProdutoConstatacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.CustomAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;

import java.util.ArrayList;

public class ChecklistMecanicaActivity extends RoboActivity {

    private ArrayAdapter<String> arrays;
    private static int DIALOG_PESQUISA = 0;
    /**
     * Index of the last tapped row in lista. The dialogs and Resposta read it after the tap
     * instead of receiving the position, and populaLista scrolls back to it.
     */
    private Integer _position = 0;

    /**
     * Answer group of the tapped row. It is set just before showDialog, so onCreateDialog queries
     * the answers of that group.
     */
    private Integer ConstatacaoRespostaGrupoId = 0;
    private ListView lstAcessorios;
    private Integer ClienteId;
    private Integer ProdutoId;
    /**
     * Items shown by the list view, with the Grupo and Rodape rows removed. Positions in the view
     * index straight into this list because the same list is handed to the adapter.
     */
    private ArrayList<ClienteProdutoConstatacao> lista = new ArrayList<ClienteProdutoConstatacao>();
    public int ColetaID = 0;
    public int ColetaIDAllanex = 0;
    private String NrSolicitacao = "";
    private boolean exibeLista = false;
    /**
     * Never assigned, so it keeps the int default 0, which is the id that onCreateDialog and
     * onPrepareDialog handle.
     */
    int DIALOG_LIST_RESPOSTAS;
    private InterpretaModulos interpreta;
    /**
     * Read from the extras. When true, the click listener does nothing, so no dialog can open and
     * no answer can be changed.
     */
    boolean TransmitidaSucesso;
    private ProgressDialog pd;
    private Biblio biblio;
    private Handler handler = new Handler();
    public static Integer Teste = 0;
    /**
     * Request code for the photo editor started from the answer-list dialog.
     */
    private final int FOTO_1 = 1300;
    /**
     * Resolved once in onCreate and passed to the wholesale item query in populaLista.
     */
    int SubQuestionarioId;

    public static String campoComFocus = "";
    /**
     * 0 selects the wholesale answer table and queries. 1 selects the Varejo table and the retail
     * (ParceiroProduto) queries.
     */
    private Integer Seguimento = 0;

    int SinistroNaturezaId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_checklist_garantia_mecanica);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            String clsColetaID = extras.getString("ColetaID");
            String clsColetaIDAllanex = extras.getString("ColetaIDAllanex");

            // A missing id becomes "0" before parsing, so an absent extra gives 0. A non-numeric
            // string would throw NumberFormatException out of onCreate.
            this.ColetaID = Integer.parseInt((clsColetaID == null) ? "0" : clsColetaID);
            this.ColetaIDAllanex = Integer.parseInt((clsColetaIDAllanex == null) ? "0" : clsColetaIDAllanex);

            // getInt returns 0 when the key is absent.
            ClienteId = extras.getInt("ClienteId");
            ProdutoId = extras.getInt("ProdutoId");
            NrSolicitacao = extras.getString("NrSolicitacao");
            Seguimento = extras.getInt("Seguimento");

            // verifica se a coleta ja foi transmitida
            TransmitidaSucesso = extras.getBoolean("TransmitidaSucesso");
        }

        initUI();

        initListener();

        // Must follow the extras parsing because it reads ColetaID, and must finish before
        // onResume, where populaLista first uses it.
        SubQuestionarioId = getSubQuestionarioId();

    }

    private void initUI() {
        lstAcessorios = (ListView) findViewById(R.id.lstAcessorios);
    }

    private void initListener() {
        // Routes a tap by the row's answer type. Types 2, 3 and 4 open the typed-answer dialog.
        // Any other type opens the answer-list dialog, or calls Resposta when the row is named
        // Grupo or Rodape. Any exception is logged and the tap is dropped.
        lstAcessorios.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {
                try {
                    if (!TransmitidaSucesso) {
                        // The index is saved in the field because the dialog callbacks run later
                        // and read _position, not pos.
                        _position = pos;
                        if (_position >= 0) {

                            if (lista.get(pos).getConstatacaoTipoRespostaId() != 2 && lista.get(pos).getConstatacaoTipoRespostaId() != 3 && lista.get(pos).getConstatacaoTipoRespostaId() != 4) {
                                // resposta escolhida de uma lista
                                if (!StringUtils.comparaString(lista.get(pos).getNomeItem(), "Grupo") && !StringUtils.comparaString(lista.get(pos).getNomeItem(), "Rodape")) {
                                    ConstatacaoRespostaGrupoId = lista.get(pos).getConstatacaoRespostaGrupoId();
                                    // DIALOG_LIST_RESPOSTAS is 0, so this reaches case 0 of
                                    // onCreateDialog. onPrepareDialog then discards the dialog, so
                                    // the next tap builds it again for the new group.
                                    showDialog(DIALOG_LIST_RESPOSTAS);
                                } else {
                                    Resposta(pos);
                                }
                            } else {
                                // resposta digitada: texto ou numerico
                                dialogColetaAcessorios(lista);
                            }
                        }
                    }
                } catch (Exception ev) {
                    Log.d("Error: ", ev.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the photo editor. The accessory
        // technical-information check and the critique check for ConstatacaoDanosAcessorios come
        // first, then populaLista(false) reloads the rows, so answers saved elsewhere become
        // visible.
        Constants.execOnPause = false;

        // CONJUNTO DE ACESSORIOS
        new VerificaInformacoesTecnicas(this, ChecklistMecanicaActivity.this, ClienteId, ColetaID, true, ProdutoId).verificaITsAcessorios();
        interpreta = new InterpretaModulos(this, this, Seguimento);
        interpreta.verificaCriticas(ColetaIDAllanex, "ConstatacaoDanosAcessorios");
        populaLista(false);

    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the activity directly. Leaving goes
        // through the dialog shown by DialogoUtils.
        new DialogoUtils(this).showDialogToLeaveInspection();
    }

    //remove os grupos e rodapes que vem do banco; a lista recebida e esvaziada
    private ArrayList<?> removerGrupos(ArrayList<ClienteProdutoConstatacao> c) {
        // equals is called on each name, so a row with a null name would throw. For example,
        // [Grupo, A, B, Rodape] returns [A, B] and leaves the argument empty, so the caller must
        // keep the returned list.
        ArrayList<ClienteProdutoConstatacao> item = new ArrayList<ClienteProdutoConstatacao>();

        for (ClienteProdutoConstatacao obj : c) {
            if (!obj.getNomeItem().equals("Grupo") && !obj.getNomeItem().equals("Rodape"))
                item.add(obj);
        }
        c.clear();
        return item;
    }

    /**
     * Only pesquisa false does anything; true leaves the list untouched. Seguimento 0 uses the
     * wholesale query with client, collection, nature and sub-questionnaire. Any other value uses
     * the retail query with 0 as its first argument. The result loses its Grupo and Rodape rows
     * and goes to a new CustomAdapter, so view positions match lista.
     */
    protected void populaLista(boolean pesquisa) {

        ClienteProdutoConstatacaoBusiness aBO = new ClienteProdutoConstatacaoBusiness(this);

        if (!pesquisa) {
            if (Seguimento == 0)
                lista = (ArrayList) aBO.GetClienteProdutoAcessorioAtacado(ClienteId, ProdutoId, "", ColetaID, false, SinistroNaturezaId, SubQuestionarioId);
            else
                lista = (ArrayList) aBO.GetParceiroProdutoAcessorioVarejo(0, ProdutoId, "", ColetaID);

            lista = (ArrayList<ClienteProdutoConstatacao>) removerGrupos(lista);

            CustomAdapter Adaptador = new CustomAdapter(this.getApplicationContext(), R.layout.lst_simples_acessorios, lista, ColetaID, ClienteId, ProdutoId, this, NrSolicitacao, Seguimento);

            lstAcessorios.setItemsCanFocus(true);

            lstAcessorios.setAdapter(Adaptador);

            // Row 0 is already at the top, so only a positive index needs scrolling. After a save
            // this keeps the tapped row in view.
            if (_position > 0)
                lstAcessorios.setSelection(_position);
        }
    }

    /**
     * Returns column 0 of the row marked RespostaDefault=1 in the given answer group, read from
     * the wholesale or retail table by Seguimento. When no such row exists, moveToFirst fails and
     * getInt throws. The catch closes the cursor and database and the result stays 0, so group 8
     * with no default row gives 0.
     */
    protected int obtemRespostaDefault(int GrupoId) {
        int cod;

        cod = 0;

        String TableName = "tblConstatacaoResposta";

        if (Seguimento == 1) {
            TableName = "tblConstatacaoRespostaVarejo";
        }

        // Each answer table lives in its own database file named after it, for example
        // tblConstatacaoRespostaVarejo.db.
        DBHelper base = new DBHelper(this, TableName + ".db");

        Cursor c = base.getDb().rawQuery("SELECT * FROM " + TableName + " where " + "ConstatacaoRespostaGrupoId="
                + GrupoId + " and RespostaDefault=1", null);

        try {
            if (c != null) {
                c.moveToFirst();
                cod = c.getInt(0);
            }

            c.close();
            base.close();

        } catch (Exception ev) {
            c.close();
            base.close();
        }

        return cod;
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        ArrayList<String> text = new ArrayList<String>();
        ArrayList<Integer> codigos = new ArrayList<Integer>();
        final ArrayList<Integer> exibeFoto = new ArrayList<Integer>();
        Cursor c;
        String TableName = "tblConstatacaoResposta";

        if (Seguimento == 1) {
            TableName = "tblConstatacaoRespostaVarejo";
        }

        DBHelper base = new DBHelper(this, TableName + ".db");

        c = base.getDb().rawQuery("SELECT * FROM " + TableName + " where " + "ConstatacaoRespostaGrupoId="
                + ConstatacaoRespostaGrupoId, null);

        c.getCount();

        if (c != null) {
            c.moveToFirst();

            // isFirst is true only when moveToFirst found a row, so an empty group gives an empty
            // dialog list.
            if (c.isFirst()) {
                do {
                    String LCD = c.getString(2);
                    int Cod = c.getInt(0);
                    int exibeFotoDB = c.getInt(3);


                    text.add(LCD);
                    codigos.add(Cod);
                    exibeFoto.add(exibeFotoDB);

                } while (c.moveToNext());
            }
        }

        if (c != null)
            c.close();
        base.close();

        switch (id) {
            case 0:
                // The title is the tapped row's name. The click handler reads lista and _position
                // when the answer is chosen, not when the dialog was built.
                Dialog dialog = new AlertDialog.Builder(this).setTitle(lista.get(_position).getNomeItem()).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // GRAVA O ITEM RESPOSTA ESCOLHIDA PARA O ATACADO
                        ColetaConstatacaoItem objAtacado = new ColetaConstatacaoItem();
                        ColetaConstatacaoItemBusiness aBOAtacado = new ColetaConstatacaoItemBusiness(ChecklistMecanicaActivity.this);

                        // Looked up before writing to choose between Insert and Update with the
                        // same ColetaID and item filter. Answering an item again updates its row
                        // instead of inserting another.
                        ColetaConstatacaoItem validaAtacado = (ColetaConstatacaoItem) aBOAtacado.GetById("ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lista.get(_position).getConstatacaoItemId()));

                        objAtacado.setColetaId(ColetaID);
                        objAtacado.setConstatacaoItemId(lista.get(_position).getConstatacaoItemId());
                        objAtacado.setConstatacaoRespostaId(Integer.parseInt(codigos.get(which).toString()));
                        // A list answer resets the photo, numeric and text fields and leaves the
                        // module open (ModuloFechado 0).
                        objAtacado.setFoto(0);
                        objAtacado.setRespostaNumerico(0);
                        objAtacado.setRespostaTexto("");
                        objAtacado.setModuloFechado(0);
                        objAtacado.setGrupoId(lista.get(_position).getConstatacaoGrupoId());
                        objAtacado.setRespostaTextoMultLine("");

                        // SOMENTE NAO LIBERA A GRAVACAO SE A COLETA FOI TRANSMITIDA COM SUCESSO
                        if (!TransmitidaSucesso) {
                            if (validaAtacado == null) {
                                aBOAtacado.Insert(objAtacado);
                            } else {
                                aBOAtacado.Update(objAtacado, "ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lista.get(_position).getConstatacaoItemId()));
                            }
                        }

                        // An answer flagged 1 opens the photo editor instead of reloading here;
                        // onResume reloads the list on return.
                        if (Integer.parseInt(exibeFoto.get(which).toString()) == 1) {
                            final Intent intent = new Intent("EDITOR");
                            final Bundle b = new Bundle();
                            // SETA ID PARA RECUPERAR AS FOTOS RELATIVAS AO DANO
                            b.putString("Id", NrSolicitacao + "_CD_" + String.valueOf(lista.get(_position).getConstatacaoItemId()));
                            b.putInt("position", (lista.get(_position).getConstatacaoItemId()));
                            b.putString("DescricaoFoto", "_0" + String.valueOf(_position));
                            b.putInt("ColetaID", ColetaID);
                            b.putBoolean("Frustrada", false);
                            b.putBoolean("trocaFoto", false);
                            b.putString("NrSolicitacao", NrSolicitacao);

                            if (Seguimento == 0)
                                b.putString("TipoFoto", "Constatacao");
                            else
                                b.putString("TipoFoto", "ConstatacaoVarejo");

                            intent.putExtras(b);
                            startActivityForResult(intent, FOTO_1);
                        } else {
                            populaLista(false);
                        }
                    }
                }).create();

                return dialog;
        }
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        // Removing dialog 0 here means it is never reused. The next showDialog calls
        // onCreateDialog again, which queries the answers of the newly tapped row's group.
        if (id == 0)
            removeDialog(DIALOG_LIST_RESPOSTAS);
    }

    /**
     * Shows an input dialog for a typed answer, prefilled from the saved row. Type 3 uses a
     * numeric single line. Type 2 uses a single text line unless VerificaAllanexSinistro is true
     * for the product; then type 2, like type 4, uses the multi-line field. A failure while
     * preparing the fields clears the single-line text, and the dialog still opens.
     */
    private void dialogColetaAcessorios(final ArrayList<ClienteProdutoConstatacao> listaItens) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_acessorios_varejo, null);
            final EditText edtResposta = (EditText) view.findViewById(R.id.edtResposta);
            final TextView txtRespEdit = (TextView) view.findViewById(R.id.txtRespEdit);
            final EditText edtRespostaMultText = (EditText) view.findViewById(R.id.edtRespostaMultText);

            txtRespEdit.setText(listaItens.get(_position).getNomeItem());

            // VERIFICA SE O USUARIO JA RESPONDEU ESTE ITEM
            ColetaConstatacaoItemBusiness aBO = new ColetaConstatacaoItemBusiness(this);

            // The saved answer, or null when the item has not been answered yet. Here it is used
            // only to prefill the fields.
            ColetaConstatacaoItem objConsItem = (ColetaConstatacaoItem) aBO.GetById("ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(listaItens.get(_position).getConstatacaoItemId()));

            try {

                // Type 2 without VerificaAllanexSinistro is free text on one line.
                if (lista.get(_position).getConstatacaoTipoRespostaId() == 2 && biblio.VerificaAllanexSinistro(ProdutoId) == false) {

                    edtResposta.setInputType(InputType.TYPE_CLASS_TEXT);
                    edtResposta.setVisibility(View.VISIBLE);

                    edtRespostaMultText.setVisibility(View.GONE);

                    if (objConsItem != null)
                        edtResposta.setText(objConsItem.getRespostaTexto());
                } else if (lista.get(_position).getConstatacaoTipoRespostaId() == 3) {

                    edtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);
                    edtResposta.setVisibility(View.VISIBLE);

                    edtRespostaMultText.setVisibility(View.GONE);

                    if (objConsItem != null) {

                        // A stored 0 is shown as blank, so a blank entry and an entered 0 look the
                        // same when the dialog reopens.
                        if (objConsItem.getRespostaNumerico() == 0)
                            edtResposta.setText("");
                        else
                            edtResposta.setText(String.valueOf(objConsItem.getRespostaNumerico()));
                    }
                } else if (((lista.get(_position).getConstatacaoTipoRespostaId() == 4) || (lista.get(_position).getConstatacaoTipoRespostaId() == 2)) && biblio.VerificaAllanexSinistro(ProdutoId) == true) {

                    if (objConsItem != null)
                        edtRespostaMultText.setText(objConsItem.getRespostaTextoMultLine());

                    edtResposta.setVisibility(View.GONE);
                    edtRespostaMultText.setVisibility(View.VISIBLE);

                }
            } catch (Exception ev) {
                edtResposta.setText("");
            }

            alert.setTitle("Responda abaixo:");
            alert.setView(view);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // GRAVA O ITEM RESPOSTA ESCOLHIDA PARA O ATACADO
                    ColetaConstatacaoItem objAtacado = new ColetaConstatacaoItem();

                    ColetaConstatacaoItemBusiness aBOAtacado = new ColetaConstatacaoItemBusiness(ChecklistMecanicaActivity.this);

                    // Looked up again when Ok is pressed to choose between Insert and Update.
                    ColetaConstatacaoItem validaAtacado = (ColetaConstatacaoItem) aBOAtacado.GetById("ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(listaItens.get(_position).getConstatacaoItemId()));

                    objAtacado.setColetaId(ColetaID);
                    objAtacado.setConstatacaoItemId(listaItens.get(_position).getConstatacaoItemId());
                    // A typed answer stores no answer id (0) and leaves the module open.
                    objAtacado.setConstatacaoRespostaId(0);
                    objAtacado.setModuloFechado(0);
                    objAtacado.setGrupoId(lista.get(_position).getConstatacaoGrupoId());

                    if (lista.get(_position).getConstatacaoTipoRespostaId() == 2 && biblio.VerificaAllanexSinistro(ProdutoId) == false) {
                        objAtacado.setRespostaTexto(edtResposta.getText().toString());
                    } else if (lista.get(_position).getConstatacaoTipoRespostaId() == 3) {
                        // Blank input is saved as 0. For example, "12" saves 12, while "12a" fails
                        // to parse, is logged, and the handler returns without saving or
                        // reloading.
                        if (edtResposta.getText().toString().length() > 0) {
                            try {
                                objAtacado.setRespostaNumerico(Integer.parseInt(edtResposta.getText().toString()));
                            } catch (NumberFormatException ev) {
                                Log.d("Error: ", ev.getMessage());
                                return;
                            }
                        } else
                            objAtacado.setRespostaNumerico(0);
                    } else if (((lista.get(_position).getConstatacaoTipoRespostaId() == 4) || (lista.get(_position).getConstatacaoTipoRespostaId() == 2)) && biblio.VerificaAllanexSinistro(ProdutoId) == true) {

                        // A multi-line answer clears the single-line text so only the multi-line
                        // value is kept.
                        objAtacado.setRespostaTexto("");
                        objAtacado.setRespostaTextoMultLine(edtRespostaMultText.getText().toString());

                    }

                    // SOMENTE NAO LIBERA A GRAVACAO SE A COLETA FOI TRANSMITIDA COM SUCESSO
                    if (!TransmitidaSucesso) {
                        if (validaAtacado == null) {
                            aBOAtacado.Insert(objAtacado);
                        } else {
                            aBOAtacado.Update(objAtacado, "ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(listaItens.get(_position).getConstatacaoItemId()));
                        }
                    }

                    // Rebuilds the adapter so the row shows the saved value. It runs even when
                    // TransmitidaSucesso blocked the write.
                    populaLista(false);
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alert.show();

        } catch (Exception ev) {
            Log.d("Error: ", ev.getMessage());
        }

    }

    /**
     * Asks for confirmation, then closes a whole group in one step. It reads _position, which the
     * click handler set to the same value as pos. The group is taken from the row just above the
     * tapped one (_position - 1), so the tapped row must follow a row of that group.
     */
    protected void Resposta(int pos) {
        try {
            new AlertDialog.Builder(this)
                    .setTitle("Responda")

                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // GRAVA O ITEM RESPOSTA ESCOLHIDA PARA O ATACADO
                            ColetaConstatacaoItemBusiness aBOAtacado = new ColetaConstatacaoItemBusiness(ChecklistMecanicaActivity.this);

                            if (Seguimento == 0) {

                                ClienteProdutoConstatacaoBusiness bll = new ClienteProdutoConstatacaoBusiness(ChecklistMecanicaActivity.this);

                                // Wholesale case: each item of the group for this client and
                                // product that has no saved row is inserted with the default
                                // answer of its answer group and ModuloFechado 1. An item already
                                // saved only gets ModuloFechado set to 1, keeping its answer.
                                ArrayList<ClienteProdutoConstatacao> lst = (ArrayList) bll.GetList(" ConstatacaoGrupoId=" + lista.get(_position - 1).getConstatacaoGrupoId() + " and ClienteId=" + String.valueOf(ClienteId) + " and ProdutoId=" + String.valueOf(ProdutoId), "");

                                for (int i = 0; i < lst.size(); i++) {

                                    ColetaConstatacaoItem objAtacado = new ColetaConstatacaoItem();

                                    ColetaConstatacaoItem validaAtacado = (ColetaConstatacaoItem) aBOAtacado.GetById("ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lst.get(i).getConstatacaoItemId()));

                                    objAtacado.setColetaId(ColetaID);
                                    objAtacado.setConstatacaoItemId(lst.get(i).getConstatacaoItemId());
                                    objAtacado.setConstatacaoRespostaId(obtemRespostaDefault(lst.get(i).getConstatacaoRespostaGrupoId()));
                                    objAtacado.setFoto(0);
                                    objAtacado.setRespostaNumerico(0);
                                    objAtacado.setRespostaTexto("");
                                    objAtacado.setModuloFechado(1);
                                    objAtacado.setGrupoId(lst.get(i).getConstatacaoGrupoId());
                                    objAtacado.setRespostaTextoMultLine("");

                                    // SOMENTE NAO LIBERA A GRAVACAO SE A COLETA FOI TRANSMITIDA COM SUCESSO
                                    if (!TransmitidaSucesso) {
                                        if (validaAtacado == null) {
                                            aBOAtacado.Insert(objAtacado);
                                        } else {
                                            aBOAtacado.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lst.get(i).getConstatacaoItemId()));
                                        }
                                    }
                                }
                            } else {
                                if (1 == Seguimento) {

                                    ParceiroProdutoConstatacaoBusiness bll = new ParceiroProdutoConstatacaoBusiness(ChecklistMecanicaActivity.this);

                                    // ClienteId is used as the partner id here, and only items
                                    // flagged PreencheAutomatico=1 are returned.
                                    ArrayList<ParceiroProdutoConstatacao> lst = (ArrayList) bll.GetListRespostaAutomatica(" VW.ConstatacaoGrupoId=" + lista.get(_position - 1).getConstatacaoGrupoId() + " and VW.ParceiroId=" + String.valueOf(ClienteId) + " and VW.ProdutoId=" + String.valueOf(ProdutoId) + " and CI.PreencheAutomatico=1", "");

                                    // Only the listed group ids get the per-item fill below, done
                                    // the same way as the wholesale case. For any other group,
                                    // rows already saved with that GrupoId are only marked closed,
                                    // and unsaved items get nothing.
                                    if (lista.get(_position - 1).getConstatacaoGrupoId() == 7 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 10 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 11 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 12 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 13 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 14 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 16 ||
                                            lista.get(_position - 1).getConstatacaoGrupoId() == 17
                                    ) {
                                        for (int i = 0; i < lst.size(); i++) {
                                            ColetaConstatacaoItem objAtacado = new ColetaConstatacaoItem();

                                            ColetaConstatacaoItem validaAtacado = (ColetaConstatacaoItem) aBOAtacado.GetById("ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lst.get(i).getConstatacaoItemId()));

                                            objAtacado.setColetaId(ColetaID);
                                            objAtacado.setConstatacaoItemId(lst.get(i).getConstatacaoItemId());
                                            objAtacado.setConstatacaoRespostaId(obtemRespostaDefault(lst.get(i).getConstatacaoRespostaGrupoId()));
                                            objAtacado.setFoto(0);
                                            objAtacado.setRespostaNumerico(0);
                                            objAtacado.setRespostaTexto("");
                                            objAtacado.setModuloFechado(1);
                                            objAtacado.setGrupoId(lst.get(i).getConstatacaoGrupoId());
                                            objAtacado.setRespostaTextoMultLine("");

                                            if (validaAtacado == null) {
                                                aBOAtacado.Insert(objAtacado);
                                            } else {
                                                aBOAtacado.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID=" + ColetaID + " AND " + "ConstatacaoItemId= " + String.valueOf(lst.get(i).getConstatacaoItemId()));
                                            }
                                        }
                                    } else {

                                        aBOAtacado.execSqlFree("UPDATE tblColetaConstatacaoItem SET ModuloFechado=1 WHERE ColetaID=" + ColetaID + " AND " + "GrupoId= " + lista.get(_position - 1).getConstatacaoGrupoId());
                                    }
                                }
                            }
                            // Reloads after either branch so the closed rows show their new state.
                            populaLista(false);
                        }
                    })

                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        } catch (Exception ev) {
            // Exceptions while building or showing the dialog are dropped without logging.
            ev.getMessage();
        }
    }

    /**
     * Reads the questionnaire row for ColetaID and parses its sub-questionnaire id from text. No
     * row leaves 0. A non-numeric value or any other failure also leaves 0 and is logged under the
     * DadosGeraisActivity tag.
     */
    public int getSubQuestionarioId() {
        int id = 0;
        try {
            ColetaQuestionario coletaQuestionario = (ColetaQuestionario) new ColetaQuestionarioBusiness(this).GetById("ColetaId=" + ColetaID);
            if (coletaQuestionario != null) {
                id = Integer.parseInt(coletaQuestionario.getSubQuestionarioId());
            }
        } catch (Exception e) {
            Log.e(DadosGeraisActivity.class.getSimpleName(), "Não criou: " + e.toString());
        }
        return id;
    }
}
