/*
 * Drives an expandable list where each group is a header string and its children are the Avaria
 * objects stored under that header in the map. Each child row has an avarias button that opens a
 * dialog listing ItemList entries; tapping an entry opens a second dialog with three fixed
 * results. Picking a result updates the entry, refreshes the list and inserts a
 * ColetaConstatacaoItemVarejo record. showDialog stores the list and the check adapter in fields
 * that the result handler in exibirDialogAvarias reads later, so that handler relies on showDialog
 * having run first.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.ColetaConstatacaoItemVarejoBusiness;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItem;
import br.com.allanex.smartapp.entities.ColetaConstatacaoItemVarejo;
import br.com.allanex.smartapp.entities.ItemList;
import br.com.allanex.smartapp.entities.ProdutoConstatacaoItemVarejo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.tabs.varejo.EstadoConservacaoActivity;
import br.com.allanex.smartapp.util.ListArrayCheckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class lvaEstadoConservacao extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader;
    /**
     * Keyed by the strings in _listDataHeader; every header needs an entry here or getChild and
     * getChildrenCount throw a NullPointerException.
     */
    private HashMap<String, List<EstadoConservacaoActivity.Avaria>> _listDataChild;
    private int _coletaId;
    private String _nrSolicitacao;
    ArrayList<ProdutoConstatacaoItemVarejo> _list;
    ArrayList<ItemList> dataModels;
    ListView dialogListItens;
    /**
     * Static, so it is shared by every instance of this adapter; each showDialog call replaces it,
     * and the result handler refreshes whichever adapter was set last.
     */
    private static ListArrayCheckAdapter listCheckAdapter;


    public lvaEstadoConservacao(Context context, List<String> listDataHeader,
                                HashMap<String, List<EstadoConservacaoActivity.Avaria>> listChildData, int coletaId, String nrSolicitacao,ArrayList<ProdutoConstatacaoItemVarejo> lista) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._list = lista;
        this._coletaId = coletaId;
        this._nrSolicitacao = nrSolicitacao;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because every child value in the map is an Avaria.
        final EstadoConservacaoActivity.Avaria avaria = (EstadoConservacaoActivity.Avaria) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params declared on the row's root are not
            // applied.
            convertView = infalInflater.inflate(R.layout.lista_item_estado_conservacao, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        Button btnPintura = (Button) convertView.findViewById(R.id.btnPintura);
        Button btnAvarias = (Button) convertView.findViewById(R.id.btnAvarias);

        // The click listener below captures this child's own list.
        final ArrayList<ItemList> dataModels = new ArrayList<>();

        ColetaConstatacaoItemVarejoBusiness coletaArb = new ColetaConstatacaoItemVarejoBusiness(_context);
        // The filter is built by string concatenation from the coleta id and this child's
        // constatacao item id.
        ArrayList<ColetaConstatacaoItemVarejo> lista = (ArrayList<ColetaConstatacaoItemVarejo>) coletaArb.GetList("ColetaId="+_coletaId+" AND ConstatacaoItemId="+avaria.getConstatacaoItemId(),"");
        for (ProdutoConstatacaoItemVarejo p: _list) {
            p.getConstatacaoGrupoId();
            avaria.getId();
        }

        // A new listener is set on every bind, so a reused row view opens the dialog for the item
        // it now shows.
        btnAvarias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialog(_context,avaria.getConstatacaoItemId(),dataModels);
            }
        });

        txtListChild.setText(avaria.getTexto());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Like getChildId, the group id is just the position.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.lista_grupo_estado_conservacao, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void showDialog(final Context ctx,final int constatacaoItemId, final ArrayList<ItemList> dataModels) {

        // Kept in a field because the result handler in exibirDialogAvarias reads this list rather
        // than a parameter.
        this.dataModels = dataModels;
        // A plain Dialog that can be cancelled; its content is lst_orcamentacao, holding the list
        // and two buttons.
        final Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.lst_orcamentacao);
        dialog.setTitle(ctx.getResources().getString(R.string.infAvariasTitulo));
        dialog.setCancelable(true);
        dialogListItens = (ListView) dialog.findViewById(R.id.list);

        // Each call builds a new check adapter over the given list, with the coleta id and
        // solicitacao number, and stores it in the static field.
        listCheckAdapter = new ListArrayCheckAdapter(ctx, dataModels,_coletaId,_nrSolicitacao);
        dialogListItens.setAdapter(listCheckAdapter);

        dialogListItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1,
                                    int position, long arg3) {

                // Passes the tapped position, the item id this dialog was opened for, and that
                // entry's resposta grupo id on to the result dialog.
                exibirDialogAvarias(ctx, position,constatacaoItemId,dataModels.get(position).getRespostaGrupoId());

            }
        });

        // Both buttons only dismiss; results are already saved one at a time as they are picked.
        Button btnValidarTodos = (Button) dialog.findViewById(R.id.btnValidarTodos);
        btnValidarTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnCancelar = (Button) dialog.findViewById(R.id.btnCancelar);
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void exibirDialogAvarias(final Context ctx, final int position,final int constatacaoItemId,final int constatacaoRespostaGrupoId ) {

        final ColetaConstatacaoItemBusiness coletaB = new ColetaConstatacaoItemBusiness(ctx);
        // The index the click handler receives selects from this array, so its order decides which
        // label is stored.
        final CharSequence[] items = {"Amassado", "OK", "Quebrado"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Resultado");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Uses the dataModels field, which showDialog sets to the list shown in the dialog.
                dataModels.get(position).setResposta(items[item].toString());
                // Marks the entry as answered and redraws the dialog list so the new result shows
                // at once.
                dataModels.get(position).setCheck(1);
                listCheckAdapter.notifyDataSetChanged();
                Toast.makeText(ctx, items[item], Toast.LENGTH_LONG).show();

                ColetaConstatacaoItemVarejo entCCI = new ColetaConstatacaoItemVarejo();
                entCCI.setColetaId(_coletaId);
                entCCI.setConstatacaoItemId(constatacaoItemId);
                // Stores the list position, not the chosen index: tapping the third entry
                // (position 2) and choosing "OK" (index 1) gives ConstatacaoRespostaId 2 with
                // RespostaTexto "OK" and that entry's grupo id.
                entCCI.setConstatacaoRespostaId(position);
                entCCI.setFoto(0);
                entCCI.setRespostaNumerico(0);
                entCCI.setRespostaTexto(items[item].toString());
                entCCI.setModuloFechado(0);
                entCCI.setGrupoId(constatacaoRespostaGrupoId);
                entCCI.setRespostaTextoMultLine("");

                // Insert runs on every pick, so choosing again for the same entry calls it again.
                coletaB.Insert(entCCI);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void gravarRespota(Context ctx,int position){

        final ColetaConstatacaoItem entCCI = new ColetaConstatacaoItem();
        final ColetaConstatacaoItemBusiness coletaB = new ColetaConstatacaoItemBusiness(ctx);

    }

}
