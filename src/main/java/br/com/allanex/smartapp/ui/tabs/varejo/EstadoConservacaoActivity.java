/*
 * Lists the condition-check groups for one product within a collection and shows them through an
 * EstadoConservacaoAdapter. onCreate reads the collection, client, product, request number and
 * segment from the intent extras. initUI binds the list view. Each onResume then rebuilds the
 * adapter from the database, so answers saved elsewhere show up again, and runs the module checks.
 * The adapter gets the distinct groups, every product item and the answers already saved for the
 * collection, and it pairs them row by row.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ListView;

import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ProdutoConstatacaoItemVarejoBusiness;
import br.com.allanex.smartapp.entities.ItemList;
import br.com.allanex.smartapp.entities.ProdutoConstatacaoItemVarejo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.EstadoConservacaoAdapter;
import br.com.allanex.smartapp.ui.adapter.lvaEstadoConservacao;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.ListArrayCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;

/**
 * The layout comes from the ContentView annotation, so R.id.lvExp can be looked up as soon as
 * super.onCreate returns.
 */
@ContentView(R.layout.estado_conservacao)
public class EstadoConservacaoActivity extends RoboActivity {

    static final int CUSTOM_DIALOG_ID = 0;
    private static final String TAG = EstadoConservacaoActivity.class.getSimpleName();
    public static Integer Teste = 0;
    /**
     * Both IDs are parsed from string extras. If an extra is absent it becomes 0.
     */
    public int ColetaID = 0, ColetaIDAllanex = 0;
    private ExpandableListView expListView;
    private lvaEstadoConservacao listAdapter;
    private HashMap<String, List<Avaria>> listDataChild;
    private List<String> listDataHeader;
    private EstadoConservacaoAdapter adapter;
    private ListView lst, dialogListItens;
    private Integer ClienteId;
    private Integer ProdutoId;
    private String NrSolicitacao = "";
    private Biblio biblio;
    private Dialog dialog = null;
    private ArrayList<ItemList> dataModels;
    private static ListArrayCheckAdapter listCheckAdapter;
    private String KEY_TEXTPSS = "TEXTPSS";
    private Integer Seguimento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.biblio = new Biblio(this);

        // The starting intent must carry extras. Without them, the getString call below is made on
        // null.
        Bundle extras = getIntent().getExtras();
        String coletaId = extras.getString("ColetaID");
        String coletaIdAllanex = extras.getString("ColetaIDAllanex");
        // A missing extra becomes "0" before parsing. A present but non-numeric string still makes
        // Integer.parseInt throw NumberFormatException.
        coletaId = coletaId == null ? "0" : coletaId;
        coletaIdAllanex = coletaIdAllanex == null ? "0" : coletaIdAllanex;
        ColetaID = Integer.parseInt(coletaId);
        ColetaIDAllanex = Integer.parseInt(coletaIdAllanex);
        // Bundle.getInt returns 0 for an absent key, so ClienteId, ProdutoId and Seguimento are
        // never null.
        this.ClienteId = extras.getInt("ClienteId");
        this.ProdutoId = extras.getInt("ProdutoId");
        this.NrSolicitacao = extras.getString("NrSolicitacao");
        this.Seguimento = extras.getInt("Seguimento");

        initUI();
    }

    /**
     * Must run in onCreate, before onResume, because populaEstadoConservacao sets its adapter on
     * lst.
     */
    private void initUI() {
        this.lst = (ListView) this.findViewById(R.id.lvExp);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, not just once, so it reflects rows changed while
        // another screen was on top.
        this.populaEstadoConservacao();

        InterpretaModulos interpreta = new InterpretaModulos(this, this, this.Seguimento);
        // The module name is passed with embedded quote characters and an OR between two names,
        // exactly as written.
        interpreta.verificaCriticas(ColetaIDAllanex, "Pintura' OR NomeModulo='EstadoConservacao");

        this.biblio.isCarroceriaSelecionada(ColetaID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not close here. Leaving is left to the dialog.
        DialogoUtils dlg = new DialogoUtils(this);
        dlg.showDialogToLeaveInspection();
    }

    /**
     * Groups the product's items by their Expr2 title and keeps only the first item seen for each
     * title. For example, items titled A, B, A give two groups, A and B, and each takes its group
     * and item IDs from its first item.
     */
    public void populaEstadoConservacao() {
        ConstatacaoGrupo constatacaogrupo;
        List<String> list = new ArrayList<String>();
        List<EstadoConservacaoActivity.ConstatacaoGrupo> listaConstatacaoGrupos = new ArrayList<ConstatacaoGrupo>();

        ProdutoConstatacaoItemVarejoBusiness produtoConstatacaoItemVarejoBLL = new ProdutoConstatacaoItemVarejoBusiness(this);
        // The filter is plain text, for example ProdutoId 5 gives "ProdutoId=5". The cast expects
        // GetList to return an ArrayList.
        ArrayList<ProdutoConstatacaoItemVarejo> produtoConstatacaoItemVarejos = (ArrayList<ProdutoConstatacaoItemVarejo>) produtoConstatacaoItemVarejoBLL.GetList("ProdutoId=" + ProdutoId, "");

        for (ProdutoConstatacaoItemVarejo produtoitem : produtoConstatacaoItemVarejos) {
            // list holds the titles already seen. Its linear contains() check is what makes each
            // title produce one group.
            if (!list.contains(produtoitem.getExpr2())) {
                list.add(produtoitem.getExpr2());

                constatacaogrupo = new ConstatacaoGrupo();
                constatacaogrupo.setConstatacaoGrupoId(produtoitem.getConstatacaoGrupoId());
                constatacaogrupo.setConstatacaoGrupoTitulo(produtoitem.getExpr2());
                constatacaogrupo.setConstatacaoItemId(produtoitem.getConstatacaoItemId());

                listaConstatacaoGrupos.add(constatacaogrupo);
            }
        }

        ColetaConstatacaoItemBusiness coletaConstatacaoItemBLL = new ColetaConstatacaoItemBusiness(this);
        // These are the answers already saved for this collection. They are passed untyped so the
        // adapter can mark the items that were answered.
        ArrayList colconst = (ArrayList) coletaConstatacaoItemBLL.GetList("ColetaId=" + ColetaID, "");
        // The adapter gets both the grouped list and the full item list, so it can find each
        // group's items itself.
        adapter = new EstadoConservacaoAdapter(this, R.layout.lista_item_estado_conservacao, listaConstatacaoGrupos, produtoConstatacaoItemVarejos, colconst, ClienteId, ProdutoId, ColetaID, NrSolicitacao);

        this.lst.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls onActivityResult just before onResume, and onResume rebuilds the adapter
        // anyway. The null check covers the case where no adapter exists yet.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Holds one group row: its ID, its title and the item ID of the first product item that
     * carried that title.
     */
    public class ConstatacaoGrupo {
        private int ConstatacaoGrupoId;
        private String ConstatacaoGrupoTitulo;
        private int ConstatacaoItemId;

        public int getConstatacaoGrupoId() {
            return ConstatacaoGrupoId;
        }

        public int getConstatacaoItemId() {
            return ConstatacaoItemId;
        }

        public void setConstatacaoItemId(int constatacaoItemId) {
            ConstatacaoItemId = constatacaoItemId;
        }

        public void setConstatacaoGrupoId(int constatacaoGrupoId) {
            ConstatacaoGrupoId = constatacaoGrupoId;
        }

        public String getConstatacaoGrupoTitulo() {
            return ConstatacaoGrupoTitulo;
        }

        public void setConstatacaoGrupoTitulo(String constatacaoGrupoTitulo) {
            ConstatacaoGrupoTitulo = constatacaoGrupoTitulo;
        }
    }

    /**
     * Holds one damage entry: its item ID, its own ID, its text and its answer. This is the value
     * type of the listDataChild map.
     */
    public class Avaria {
        private int constatacaoItemId;
        private int id;
        private String texto;
        private String resposta;

        public String getResposta() {
            return resposta;
        }

        public void setResposta(String resposta) {
            this.resposta = resposta;
        }

        public int getConstatacaoItemId() {
            return constatacaoItemId;
        }

        public void setConstatacaoItemId(int constatacaoItemId) {
            this.constatacaoItemId = constatacaoItemId;
        }

        public String getTexto() {
            return texto;
        }

        public void setTexto(String texto) {
            this.texto = texto;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
