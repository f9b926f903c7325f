/*
 * Renders the identification checklist of a collection as a list, with three kinds of row chosen
 * by the item's NomeCampo: group headers, "CheckAuto" rows and ordinary field rows. Field rows
 * look up their value in the checkAuto JSON, first mapping the item's CampoDTO to a JSON key. For
 * the "SITUAÇÃO" and "TIPO DO CHASSI" items, getView also derives a Conforme/Não Conforme answer
 * from that value and saves it through InsertIdentificacao. That method inserts a row, or updates
 * the existing one, keyed by ColetaID and CampoDTO. Because the save happens while a row is drawn,
 * it runs again every time that row scrolls back into view.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.Identificacao;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class IdentificacaoAdapter extends ArrayAdapter<Identificacao> {
    private ArrayList<Identificacao> listaItensIdentificacao = new ArrayList<Identificacao>();
    private ArrayList<ColetaIdentificacao> listaColeta = new ArrayList<ColetaIdentificacao>();

    private Biblio biblio;
    private String NrSolicitacao = "";
    private int ColetaID, ClienteId, ProdutoId;
    public ArrayList<String> myItems = new ArrayList<String>();
    /**
     * Holds one ViewHolder per list position, sized from the list given to the constructor;
     * getView fills the slot for each position it draws.
     */
    private ViewHolder[] array = null;
    private Activity act;
    private Context context;
    /**
     * Source of the values shown on field rows, keyed by column names derived from CampoDTO in
     * getView.
     */
    private JSONObject checkAuto = new JSONObject();

    /**
     * ColetaID is the id written into every saved answer and used in the filter
     * InsertIdentificacao queries with; checkAuto supplies the displayed field values.
     */
    public IdentificacaoAdapter(Context context, int resource, ArrayList<Identificacao> lst, int ColetaID,Integer ClienteId,Integer ProdutoId,Activity act,JSONObject checkAuto) {
        super(context, resource, lst);
        this.listaItensIdentificacao = lst;
        this.biblio = new Biblio(context);
        this.ColetaID = ColetaID;
        this.context = context;
        this.ClienteId = ClienteId;
        this.ProdutoId = ProdutoId;
        this.act = act;
        this.checkAuto = checkAuto;
		
		/*----- Inicio Adiciona Array de Status dos Checks de Identificacao -----*/
        array = new ViewHolder[lst.size()];
        // Every slot starts as null and stays null until getView draws the row at that position.
        for(int i = 0; i < lst.size(); i++) {
        	array[i] = null;
        }
		/*----- Fim Adiciona Array de Status dos Checks de Identificacao -----*/ 
    }

    /**
     * Returns the text of the first child of the first element named tag under nodo, or "" when no
     * such element exists or it has no children; nodo must be an Element or the cast fails.
     */
    private String getNodeValueByTagName(Node nodo, String tag) {
        Element result = (Element)nodo;
        String Resultado = "";

        if ( result.getElementsByTagName(tag).getLength() != 0)
        {
            if ( ((Element)(result.getElementsByTagName(tag)).item(0)).hasChildNodes())
            {
                Resultado = ((Element)(result.getElementsByTagName(tag)).item(0)).getChildNodes().item(0).getNodeValue();
            }
        }

        return Resultado;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder = new ViewHolder();

		//----- Caso o objeto não esteja criado é instanciado -----//
        if(convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.views_lst_detalhe_identificacao_varejo,parent, false);

            holder.txtdetailsInicio        = ((TextView)v.findViewById(R.id.detailsInicio));
            holder.txtdetailsFim        = ((TextView)v.findViewById(R.id.detailsFim));
            holder.txtTexto             = ((TextView)v.findViewById(R.id.txtTexto));
            holder.imgCheck             = ((ImageView)v.findViewById(R.id.imgCheck));
            holder.img_info             = (ImageView)v.findViewById(R.id.btnPhoto);
            holder.lOkIdentificacao       = ((LinearLayout)v.findViewById(R.id.lOkAcessoriosVarejo));
            holder.lIdentificacaoSuperior = ((LinearLayout)v.findViewById(R.id.lAcessoriosVarejoSuperior));
            holder.lIdentificacaoInferior = ((LinearLayout)v.findViewById(R.id.lAcessoriosVarejoInferior));
            holder.imgBtn		   = ((ImageView)v.findViewById(R.id.imgBtn));
            // The holder is stored on the view so that a recycled convertView can give back its
            // looked-up children without calling findViewById again.
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // The three images are hidden on every draw, so no row ever shows them, whether newly
        // inflated or recycled.
        holder.imgBtn.setVisibility(View.GONE);
        holder.img_info.setVisibility(View.GONE);
        holder.imgCheck.setVisibility(View.GONE);
        String columnValue = "";
		/*----- Inicio Adiciona Objeto do Grupo -----*/
        if(listaItensIdentificacao.get(position).getNomeCampo().contains("Grupo")){
            holder.lIdentificacaoSuperior.setBackgroundColor(Color.parseColor("#00709e"));
            holder.lIdentificacaoInferior.setBackgroundColor(Color.parseColor("#00709e"));

            holder.txtdetailsInicio.setText("");
            //%%%% Caso seja grupo Decodificador não exibir valores conforme & não conforme %%%%//
            if(StringUtils.comparaString(listaItensIdentificacao.get(position).getNomeCampo(), "GrupoDecodificador")){
                holder.txtTexto.setText(" - "+listaItensIdentificacao.get(position).getNomeGrupo());
            } else if(StringUtils.comparaString(listaItensIdentificacao.get(position).getNomeCampo(), "GrupoCrlv") || StringUtils.comparaString(listaItensIdentificacao.get(position).getNomeCampo(), "GrupoChassi")) {
                holder.txtTexto.setText(" - " +listaItensIdentificacao.get(position).getNomeGrupo()
                        + "\n- Responder os itens abaixo, Conforme ou Não Conforme");
            } else {
                holder.txtTexto.setText(" - " +listaItensIdentificacao.get(position).getNomeGrupo()
                        + "\n- Responda os itens abaixo");
            }
            holder.txtdetailsFim.setText("");

            holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
            holder.txtdetailsInicio.setTextColor(Color.parseColor("#FFFFFF"));
            // Group headers hide the value column, and the rows below set it back to VISIBLE
            // because recycled views can arrive hidden.
            holder.txtdetailsInicio.setVisibility(View.GONE);
        }
		/*----- Fim Adiciona Objeto do Grupo -----*/
        /*----- Inicio Adicionar Objeto id CheckAuto  -----*/
        else if(listaItensIdentificacao.get(position).getNomeCampo().contains("CheckAuto")) {
            holder.txtdetailsInicio.setVisibility(View.VISIBLE);
            holder.txtTexto.setText("   "+listaItensIdentificacao.get(position).getDescricaoCampo());
            holder.txtdetailsInicio.setVisibility(View.VISIBLE);
            holder.txtdetailsInicio.setText(listaItensIdentificacao.get(position).getNomeGrupo());
            holder.txtdetailsFim.setText("");
            holder.txtdetailsInicio.setTextColor(Color.parseColor("#00CDCE"));
            holder.txtdetailsFim.setTextColor(Color.parseColor("#008ed6"));
            holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
            holder.lOkIdentificacao.setBackgroundColor(Color.parseColor("#000000"));
            holder.lIdentificacaoSuperior.setBackgroundColor(Color.parseColor("#000000"));
            holder.lIdentificacaoInferior.setBackgroundColor(Color.parseColor("#000000"));
        }
        /*----- Fim Adicionar Objeto id CheckAuto  -----*/
		/*----- Inicio Adiciona Objeto Campo de Identificacao -----*/
        else{
            holder.txtdetailsInicio.setVisibility(View.VISIBLE);
            // A separator row shows its description as plain text without the trailing " ? " used
            // for questions.
            if(StringUtils.comparaString(listaItensIdentificacao.get(position).getNomeCampo(), "cmpSeparador")) {
                holder.txtTexto.setText("   "+listaItensIdentificacao.get(position).getDescricaoCampo());
            } else {
                String textoPergunta = "   "+listaItensIdentificacao.get(position).getDescricaoCampo()
                        + " ? ";
                holder.txtTexto.setText(textoPergunta);

                if(StringUtils.comparaString(listaItensIdentificacao.get(position).getCampoDTO(), "TestePintura")) {
                    holder.txtTexto.setText(textoPergunta +"\n"+" (Utilizar equipamento de medição)");
                } else if(StringUtils.comparaString(listaItensIdentificacao.get(position).getCampoDTO(), "Placa") ||
                        StringUtils.comparaString(listaItensIdentificacao.get(position).getCampoDTO(), "Municipio")) { // Placa e Municipio não oferecem resposta
                    // Removes the question mark, so "   Placa ? " becomes "   Placa  ".
                    holder.txtTexto.setText(textoPergunta.replace("?", ""));
                }
            }

            try {
                String column;

                // Maps CampoDTO to the JSON key, for example "RestricaoFurto" to "Furto",
                // "NrChassi" to "Chassi" and "NrMotorFederal" to "Motor". The Restricao test runs
                // first, so a name containing both parts only has "Restricao" removed.
                if(listaItensIdentificacao.get(position).getCampoDTO().contains("Restricao")) {
                    column = listaItensIdentificacao.get(position).getCampoDTO().replace("Restricao", "");
                } else if(listaItensIdentificacao.get(position).getCampoDTO().contains("NrChassi")) {
                    column = listaItensIdentificacao.get(position).getCampoDTO().replace("Nr", "");
                } else if(listaItensIdentificacao.get(position).getCampoDTO().contains("NrMotorFederal")) {
                    column = "Motor";
                } else {
                    column = listaItensIdentificacao.get(position).getCampoDTO();
                }

                // With org.json, get throws JSONException when the key is absent, so a missing key
                // skips to the catch block instead of reaching the null test.
                if(this.checkAuto.get(column)!=null) {
                    // getString turns a JSON null into the text "null", which is why that text is
                    // treated below as no value.
                    String value = this.checkAuto.getString(column).toString();

                    // An empty string or "null" leaves columnValue as "", so the value column is
                    // cleared rather than keeping text from a recycled row.
                    if(value.length()!=0 && !StringUtils.comparaString(value,"null")) {
                        columnValue = value;
                    }

                    holder.txtdetailsInicio.setText(columnValue);
                }

                //----- Situacao -----//
                if(StringUtils.comparaString(listaItensIdentificacao.get(position).getDescricaoCampo(), "SITUAÇÃO")) {
                    ColetaIdentificacao ident = new ColetaIdentificacao();

                    ident.setColetaID(ColetaID);
                    ident.setCampoDTO("Situacao");
                    ident.setGrupoId(4);

                    //----- Situação em circulação (Status = Conforme) -----//
                    if(StringUtils.comparaString(columnValue, "EM CIRCULAÇÃO") || StringUtils.comparaString(columnValue, "CIRCULAÇÃO")) {
                        ident.setResposta("1");
                        ident.setRespostaTexto("Conforme");
                        holder.txtdetailsFim.setText("Conforme");
                    //----- Situação fora de circulação (Status = Não Conforme) -----//
                    } else {
                        ident.setResposta("0");
                        ident.setRespostaTexto("Não Conforme");
                        holder.txtdetailsFim.setText("Não Conforme");
                    }

                    ident.setNomeCampo("tbChassi");

                    // The write happens during drawing, so scrolling this row back into view
                    // writes the same answer again; the upsert keeps one row per ColetaID and
                    // CampoDTO.
                    InsertIdentificacao(ident);
                //----- Tipo do Chassi -----//
                } else if(StringUtils.comparaString(listaItensIdentificacao.get(position).getDescricaoCampo(), "TIPO DO CHASSI")) {
                    ColetaIdentificacao ident = new ColetaIdentificacao();

                    ident.setColetaID(ColetaID);
                    ident.setCampoDTO("TipoChassi");
                    ident.setGrupoId(4);

                    // Only presence is checked here: any non-empty chassis type is Conforme, and
                    // an empty or missing one is Não Conforme.
                    if(columnValue.length()==0) {
                        ident.setResposta("0");
                        ident.setRespostaTexto("Não Conforme");
                        holder.txtdetailsFim.setText("Não Conforme");
                    } else {
                        ident.setResposta("1");
                        ident.setRespostaTexto("Conforme");
                        holder.txtdetailsFim.setText("Conforme");
                    }

                    ident.setNomeCampo("cmpChassiTipo");

                    InsertIdentificacao(ident);
                }
                //----- Fim Situacao -----//
            } catch(JSONException e) {
                holder.txtdetailsInicio.setVisibility(View.GONE);
                e.printStackTrace();
            }

            // The answer shown in the last column always comes from the list item, replacing the
            // Conforme/Não Conforme text written above on this draw.
            holder.txtdetailsFim.setText(listaItensIdentificacao.get(position).getRespostaTexto());

            holder.txtdetailsInicio.setTextColor(Color.parseColor("#00CDCE"));
            holder.txtdetailsFim.setTextColor(Color.parseColor("#008ed6"));
            holder.txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
            holder.lOkIdentificacao.setBackgroundColor(Color.parseColor("#000000"));
            holder.lIdentificacaoSuperior.setBackgroundColor(Color.parseColor("#000000"));
            holder.lIdentificacaoInferior.setBackgroundColor(Color.parseColor("#000000"));
        }

        //----- Guarda o holder da posição -----//
        array[position] = holder;

        return v;
    }

    /**
     * Upsert keyed on ColetaID and the answer's CampoDTO: it inserts when no stored row matches
     * and otherwise updates the matching row with the same filter. The filter uses this adapter's
     * ColetaID, not the one set on the object passed in.
     */
    private void InsertIdentificacao(ColetaIdentificacao TempColetaIdentificacao) {
        ColetaIdentificacaoBusiness MyColetaIdentificacaoBusiness = new ColetaIdentificacaoBusiness(this.context);


        // For ColetaID 12 and CampoDTO "Situacao", the filter is ColetaID=12 AND
        // CampoDTO='Situacao'.
        ColetaIdentificacao ExistenItemColetaIdentificacao = (ColetaIdentificacao)MyColetaIdentificacaoBusiness.GetById("ColetaID=" + this.ColetaID + " AND CampoDTO='" + TempColetaIdentificacao.getCampoDTO()+ "'");

        if(ExistenItemColetaIdentificacao==null) {
            MyColetaIdentificacaoBusiness.Insert(TempColetaIdentificacao);
        } else {
            MyColetaIdentificacaoBusiness.Update(TempColetaIdentificacao, "ColetaID=" + this.ColetaID + " AND CampoDTO='" + TempColetaIdentificacao.getCampoDTO()+ "'");
        }
    }

    /**
     * Caches the child views of one inflated row; getView fills it once per inflation and reads it
     * back through the view's tag.
     */
    public static class ViewHolder {
        protected CheckBox chkConfirma;
        protected TextView txtTexto;
        protected TextView txtdetailsInicio;
        protected TextView txtdetailsFim;

        protected ImageView imgCheck;
        protected ImageView img_info;
        protected LinearLayout lOkIdentificacao;
        protected LinearLayout lIdentificacaoSuperior;
        protected LinearLayout lIdentificacaoInferior;
        protected ImageView imgBtn;
    }
}
