/*
 * Shows OrcamentacaoSinistroPorSolicitacao items, one row each, with description, model and brand
 * on the first line and a five-label block of decoded fields on the second. getView turns the
 * numeric codes for item type, action and time of use, and the repaired flag, into labels taken
 * from local constants, leaving unknown codes as empty text. The class also implements
 * SectionIndexer for fast scroll, matching items by the first character of their toString text.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.com.allanex.smartapp.entities.OrcamentacaoSinistroPorSolicitacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringMatcher;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

public class lvaOrcamentacaoSinistro extends ArrayAdapter<OrcamentacaoSinistroPorSolicitacao> implements SectionIndexer {

    private ArrayList<OrcamentacaoSinistroPorSolicitacao> lista = new ArrayList<>();
    private TextView linha1,linha2,linha3;
    private ImageView imageview;
    private Biblio biblio;
    private String mSections; //Variavel do Indexer


    public lvaOrcamentacaoSinistro(Context context, int idLayoutItem, ArrayList<OrcamentacaoSinistroPorSolicitacao> lista) {
        super(context,idLayoutItem ,lista);
        this.lista = lista;
        biblio = new Biblio(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_item_transmissao, parent, false);
        }
        // Reset on each bind so a recycled row gets the background for its current position.
        convertView.setBackgroundResource(biblio.alternaCorListaPreto(position));

        linha1 = (TextView) convertView.findViewById(R.id.tvItem);
        linha2 = (TextView) convertView.findViewById(R.id.tvAvaria);
        linha3 = (TextView) convertView.findViewById(R.id.details);

        // Display labels for the numeric codes decoded below; they are rebuilt on each bind.
        final String ITEM_BEM = "Imóvel";
        final String ITEM_CONTEUDO = "Conteúdo";

        final String ACAO_REPARO = "Reparo";
        final String ACAO_TROCA = "Troca";

        final String ITEM_REPARADO_SIM = "Sim";
        final String ITEM_REPARADO_NAO = "Não";

        final String TEMPO_USO_UM = "Até um Ano";
        final String TEMPO_USO_DOIS = "Até 2 Anos";
        final String TEMPO_USO_TRES = "Até 3 Anos";
        final String TEMPO_USO_QUATRO = "Até 4 Anos";
        final String TEMPO_USO_CINCO = "Até 5 Anos";
        final String TEMPO_USO_MAIOR_CINCO = "Mais de 5 Anos";
        final String TEMPO_USO_NAO_SOUBE_INFORMAR = "Não Soube Informar";

        // Type 1 gives "Imóvel" and 2 gives "Conteúdo"; action 1 gives "Reparo" and 2 gives
        // "Troca"; any other code shows as empty text.
        String itemBem = lista.get(position).getSinistroItemTipo() == 2 ? ITEM_CONTEUDO : lista.get(position).getSinistroItemTipo() == 1 ? ITEM_BEM : "";
        String acao = lista.get(position).getSinistroItemAcao() == 2 ? ACAO_TROCA : lista.get(position).getSinistroItemAcao() == 1 ? ACAO_REPARO : "";

        // The default "Sim" is always overwritten, since the two tests cover both boolean values:
        // false gives "Não" and true gives "Sim".
        String itemReparado=ITEM_REPARADO_SIM;
        if(lista.get(position).isItemReparado()==false){
            itemReparado = ITEM_REPARADO_NAO;
        }else if(lista.get(position).isItemReparado()==true){
            itemReparado = ITEM_REPARADO_SIM;
        }

        // Codes 1 to 7 map in order to the time-of-use labels, so 6 gives "Mais de 5 Anos"; 0 or
        // anything above 7 gives empty text.
        String tempoUso = lista.get(position).getTempoUso() == 1 ? TEMPO_USO_UM : lista.get(position).getTempoUso() == 2 ? TEMPO_USO_DOIS : lista.get(position).getTempoUso() == 3 ? TEMPO_USO_TRES :
                lista.get(position).getTempoUso() == 4 ? TEMPO_USO_QUATRO : lista.get(position).getTempoUso() == 5 ? TEMPO_USO_CINCO : lista.get(position).getTempoUso() == 6 ? TEMPO_USO_MAIOR_CINCO :
                        lista.get(position).getTempoUso() == 7 ? TEMPO_USO_NAO_SOUBE_INFORMAR : "";

        // String.valueOf turns a null instruction into the text "null"; when
        // StringUtils.comparaString does not report it equal to "null", the original text is
        // shown, otherwise an empty string.
        String instrucaoVistoriador = StringUtils.comparaString(String.valueOf(lista.get(position).getInstrucaoVistoriador()), "null") == false ? lista.get(position).getInstrucaoVistoriador() : "";
        // The observation also goes through String.valueOf, so a null reaches
        // StringUtils.ifNullGetString as the text "null".
        String observacao = StringUtils.ifNullGetString(String.valueOf(lista.get(position).getObservacao()));

        linha1.setText("Descrição: " + lista.get(position).getDescricao() +
                "\nItem: " + lista.get(position).getModelo() + " - " + lista.get(position).getMarca()
        );

        // Every label is written even when its value is empty, so the block always shows all five
        // labels.
        linha2.setText("Itendificacao: " + itemBem + "\nAção: " + acao +
                "\nReparo Realizado: " + itemReparado +
                "\nTempo de Uso: " + tempoUso +
                "\ninstruções: " + instrucaoVistoriador +
                "\nObservações: " + observacao);

        linha1.setTextSize(19);
        linha2.setTextSize(15);
        linha2.setTextColor(Color.parseColor("#098b4b"));
        // The details line and the delete button are hidden on every bind, so reused views never
        // show them.
        linha3.setVisibility(View.GONE);

        imageview = (ImageView) convertView.findViewById(R.id.btnDelete);
        imageview.setVisibility(View.GONE); //Remove o botao delete

        return convertView;
    }

    //Overrides para o Fast Scroll
    /**
     * Returns the section array for the list view, one entry per character of mSections.
     */
    public Object[] getSections() {
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }
    public int getPositionForSection(int sectionIndex) {
        // Walks from the requested section back to 0 and returns the first item whose toString
        // text starts with a match for that section's character. Section 0 matches digits 0 to 9,
        // and 0 is returned if nothing matches. Every item's toString must be non-empty because
        // charAt(0) is read.
        for (int i = sectionIndex; i >= 0; i--) {

            for (int j = 0; j < getCount(); j++) {

                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (StringMatcher.match(String.valueOf(lista.get(j).toString().charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (StringMatcher.match(String.valueOf(lista.get(j).toString().charAt(0)), String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }

        return 0;

    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }
}
