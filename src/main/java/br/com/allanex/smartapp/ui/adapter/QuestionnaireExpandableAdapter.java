/*
 * Binds a questionnaire of items, grouped under header titles, to an expandable list and lets the
 * user attach photos to each item. The constructor receives the header titles, a map from title to
 * item list, a list of group ids in the same order and the ids of mandatory groups; getGroupView
 * and getChildView read these by position. getChildView styles each row from the item's answer
 * fields and mandatory flag. It then sets tap and long-press handlers on the photo button, which
 * build a Bundle and start an editor or photo grid activity for result. itFeaturesPhoto supplies
 * the photo counts, and deleting a photo asks the hosting AcessoriosVarejo activity to rebuild its
 * list.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.CostBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoConstatacao;
import br.com.allanex.smartapp.entities.Cost;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Seguimento;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.AcessoriosVarejo;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.ConstsDB;
import br.com.allanex.smartapp.util.DateUtils;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionnaireExpandableAdapter extends BaseExpandableListAdapter
{
  private static String TAG = QuestionnaireExpandableAdapter.class.getSimpleName();
  private Context context;
  /**
   * Used to inflate rows, read resources, create the database business objects and show toasts.
   * The delete option casts it to AcessoriosVarejo, so it must be that activity whenever that
   * option is used.
   */
  private Context _context;
  private List<String> _listDataHeader; // header titles
  // Matriz de itens por grupo.
  private HashMap<String, List<ClienteProdutoConstatacao>> _listDataChild;
  /**
   * Collection id written into every photo Bundle and used to filter the photo and item queries.
   */
  private int ColetaID;
  private int ClienteId;
  private int ProdutoId;
  private Integer seguimento;
  private Biblio biblio;
  /**
   * First part of every photo Id built in the click handlers.
   */
  private String NrSolicitacao = "";
  /**
   * Spaces are stripped from this value before it goes into the photo Id, so it must not be null
   * when a photo action runs.
   */
  private String dtRealizacao;

  /**
   * Group ids in the same order as _listDataHeader; getGroupView reads it by groupPosition for
   * every group after the first.
   */
  private List<Integer> _listGruposIds;

  private List<Integer> _listGruposIdsObrigatorios;

  public Utils utils;
  /**
   * Request code passed to startActivityForResult for every photo activity, so the hosting
   * activity receives those results under this value.
   */
  private final int FOTO_1 = 1300;
  /**
   * Both listeners of every row share this field. Each handler recomputes it from the clicked item
   * before reading it, so a value left by another row never carries over.
   */
  boolean permiteFoto = true;
  /**
   * Activity used to start the photo activities, build the options dialog and read the option
   * labels.
   */
  private Activity act;

  public QuestionnaireExpandableAdapter(Context context, List<String> listDataHeader,
      HashMap<String, List<ClienteProdutoConstatacao>> listChildData, int ColetaID, Integer ClienteId,
      Integer ProdutoId, Activity act, String NrSolicitacao, Integer Seguimento, String dtRealizacao,
      List<Integer> listGruposIds, ArrayList<Integer> listGruposIdsObrigatorios)
  {
    // The lists and the map are kept by reference, not copied, so later changes the caller makes
    // to them reach this adapter.
    this._context = context;
    this._listDataHeader = listDataHeader;
    this._listDataChild = listChildData;
    this.biblio = new Biblio(this._context);
    this.ColetaID = ColetaID;
    this.ClienteId = ClienteId;
    this.ProdutoId = ProdutoId;
    this.NrSolicitacao = NrSolicitacao;
    this.act = act;
    this.seguimento = Seguimento;
    this.dtRealizacao = dtRealizacao;
    this.utils = new Utils(this._context);
    this._listGruposIds = listGruposIds;
    // The mandatory group ids go into the field declared near the bottom of the class, which
    // getGroupView checks.
    this.gruposObrigatorios = listGruposIdsObrigatorios;
  }

  @Override
  public Object getChild(int groupPosition, int childPosititon)
  {
    // Finds the group's item list through its header title, then indexes into it; both positions
    // must be in range.
    return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
  }

  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    // Positions serve as ids, which matches hasStableIds returning false.
    return childPosition;
  }

  /***
   * Itens da Primeira Coluna
   */

  @Override
  public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
      ViewGroup parent)
  {

    // Set when the item is mandatory. pintaItemObrigatorio starts true and any answer found below
    // clears it, and the item is painted red only when both are true.
    boolean exigeObrigatoriedade = false;
    boolean pintaItemObrigatorio = true;
    // Plain setTextSize takes these values as scaled pixels.
    final float tamanhoItem = 18;
    final float tamanhoRespostas = 15;
    final String corFonteRespostas = "#DCDCDC";
    final String corFonteSubItens = "#808080";

    final ClienteProdutoConstatacao childList = (ClienteProdutoConstatacao) getChild(groupPosition, childPosition);

    final View RowView;
    // A recycled row is reused as it is, so each view property set below has to be set again on
    // every path, or values from the previous item stay visible.
    if (convertView == null)
    {
      LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      RowView = infalInflater.inflate(R.layout.list_item, null);
    }
    else
    {
      RowView = convertView;
    }

    final TextView txtTexto = (TextView) RowView.findViewById(R.id.txtTexto);
    final ImageView imgBtn = (ImageView) RowView.findViewById(R.id.imgBtn);
    TextView txtdetails = (TextView) RowView.findViewById(R.id.details);
    final ImageView imgCheck = (ImageView) RowView.findViewById(R.id.imgCheck);
    ImageView img_info = (ImageView) RowView.findViewById(R.id.img_info);
    final float tamanhoRespostasFinal = tamanhoRespostas;
    final String corFonteRespostasFinal = corFonteRespostas;
    LinearLayout layout = (LinearLayout) RowView.findViewById(R.id.lOkAcessoriosVarejo);
    final LinearLayout lAcessoriosVarejoSuperior = (LinearLayout) RowView.findViewById(R.id.lAcessoriosVarejoSuperior);
    final LinearLayout lAcessoriosVarejoInferior = (LinearLayout) RowView.findViewById(R.id.lAcessoriosVarejoInferior);

    Resources resources = _context.getResources();
    img_info.setImageDrawable(resources.getDrawable(R.drawable.ic_elegance_checked));

    if (childList.getObrigatorio() == 1)
    {
      exigeObrigatoriedade = true;
    }

    // Shows the multi-line answer early as plain text; the answer branches further down replace it
    // with formatted text when they apply.
    if (childList.getRespostaTextoMultLine() != null)
    {
      txtdetails.setText(" \t\t&rarr; " + childList.getRespostaTextoMultLine());

      if (childList.getRespostaTextoMultLine().length() > 0)
      {
        pintaItemObrigatorio = false;
      }
    }

    txtTexto.setTypeface(null, Typeface.NORMAL);
    txtTexto.setTextSize(tamanhoItem);
    txtTexto.setTextColor(Color.parseColor("#000000"));

    imgBtn.setVisibility(View.VISIBLE);

    txtTexto.setText(childList.getNomeItem());

    imgBtn.setVisibility(View.VISIBLE);

    // A long press opens a menu with view and add options for the item's photos, plus delete in
    // one case.
    imgBtn.setOnLongClickListener(new View.OnLongClickListener()
    {

      @Override
      public boolean onLongClick(View v)
      {
        // Photos are allowed when the item requires one or already has one. For example, ExigeFoto
        // 0 with FotoConstatacao 2 still allows them.
        if (childList.getExigeFoto() == 0)
        {
          permiteFoto = false;
        }
        else
        {
          permiteFoto = true;
        }

        if (childList.getFotoConstatacao() > 0)
        {
          permiteFoto = true;
        }

        if (permiteFoto)
        {
          final CharSequence[] items;

          // The delete option is added only when checkQndPictures returns exactly 1 for this
          // collection and item; any other result offers only view and add.
          if (SmartCommand.checkQndPictures(_context, ColetaID, 1, childList.getConstatacaoItemId()) != 1)
          {
            items = new CharSequence[]
            {
                act.getResources().getString(R.string.str_alert_questionnaire_option_view_photo),
                act.getResources().getString(R.string.str_alert_questionnaire_option_add_photo) };
          }
          else
          {
            items = new CharSequence[]
            {
                act.getResources().getString(R.string.str_alert_questionnaire_option_view_photo),
                act.getResources().getString(R.string.str_alert_questionnaire_option_add_photo),
                act.getResources().getString(R.string.str_btn_delete) };
          }

          AlertDialog.Builder builder = new AlertDialog.Builder(act);
          builder.setTitle(act.getResources().getString(R.string.str_alert_questionnaire_title_item_options));
          builder.setItems(items, new DialogInterface.OnClickListener()
          {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
              // Options are matched by their label text, so these labels must match the ones put
              // into items above.
              if (items[item].equals(act.getResources().getString(R.string.str_alert_questionnaire_option_view_photo)))
              {
                // The photo count picks the target activity. 0 opens the editor, 1 opens the
                // editor with addMultiplesPictures set, and 2 or more, for example 3, opens the
                // photo grid.
                int qntPhotos = itFeaturesPhoto(_context, childList.getConstatacaoItemId());
                Intent i;
                Bundle myBundle = new Bundle();

                if (qntPhotos == 0)
                {
                  i = new Intent("EDITOR");
                }
                else if (qntPhotos == 1)
                {
                  i = new Intent("EDITOR");
                  myBundle.putBoolean("addMultiplesPictures", true);
                }
                else
                {
                  i = new Intent("PHOTO_LIST_GRID");
                }

                // The Id joins the request number, the date without spaces and the item id. With
                // NrSolicitacao S1, dtRealizacao "X Y" and item 42 it is S1_CD_XY_42.
                myBundle.putString("Id", NrSolicitacao + "_CD_" + dtRealizacao.replaceAll(" ", "") + "_"
                    + childList.getConstatacaoItemId());
                myBundle.putInt("position", childList.getConstatacaoItemId());
                // The prefix is a literal _0, not zero padding. Group 2, child 5 gives _02_5, and
                // group 12 gives _012_5.
                myBundle.putString("DescricaoFoto", "_0" + groupPosition + "_" + childPosition);
                myBundle.putInt("ColetaID", ColetaID);
                myBundle.putBoolean("Frustrada", false);
                myBundle.putBoolean("trocaFoto", false);

                // Seguimento.ATACADO selects TipoFoto Constatacao; any other segment value gets
                // ConstatacaoVarejo.
                if (seguimento == Seguimento.ATACADO)
                  myBundle.putString("TipoFoto", "Constatacao");
                else
                  myBundle.putString("TipoFoto", "ConstatacaoVarejo");
                // Pass the bundle to the intent
                i.putExtras(myBundle);
                act.startActivityForResult(i, FOTO_1);
                act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
              }
              else if (items[item].equals(act.getResources().getString(
                  R.string.str_alert_questionnaire_option_add_photo)))
              {
                // The time suffix separates the Id of each newly added photo from the item's base
                // Id used for viewing. This branch sends TipoFoto by segment, as the other paths
                // do.
                String randomNamePicture = Utils.retornCurrentHour("HHmmss");
                Intent i = new Intent("EDITOR");
                Bundle myBundle = new Bundle();

                // For item 42 this gives S1_CD_XY_42_ followed by the six-digit time, so photos
                // added in different seconds get different Ids.
                myBundle.putString("Id", NrSolicitacao + "_CD_" + dtRealizacao.replaceAll(" ", "") + "_"
                    + childList.getConstatacaoItemId() + "_" + randomNamePicture);
                myBundle.putInt("position", childList.getConstatacaoItemId());
                myBundle.putString("DescricaoFoto", "_0" + groupPosition + "_" + childPosition + "_"
                    + randomNamePicture);
                myBundle.putInt("ColetaID", ColetaID);
                myBundle.putBoolean("Frustrada", false);
                myBundle.putBoolean("trocaFoto", false);
                if (seguimento == Seguimento.ATACADO)
                  myBundle.putString("TipoFoto", "Constatacao");
                else
                  myBundle.putString("TipoFoto", "ConstatacaoVarejo");

                i.putExtras(myBundle);

                act.startActivityForResult(i, FOTO_1);
                act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
              }
              else if (items[item].equals(act.getResources().getString(R.string.str_btn_delete)))
              {
                // The photo is removed before the item's database row. The hosting activity then
                // rebuilds the list, so the row's icon and answer refresh.
                SmartCommand.deletePicture(_context, ColetaID, childList.getConstatacaoItemId(), 1, "");
                ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(_context);
                // The where clause is built by concatenating the two integer ids into the text.
                bcoleta.Delete("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + childList.getConstatacaoItemId());
                ((AcessoriosVarejo) _context).populaLista(false);
              }
            }
          });
          builder.show();
        }
        return true;
      }
    });

    // A tap goes straight into the photo flow, but only once the item has been answered.
    imgBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (childList.getExigeFoto() == 0)
        {
          permiteFoto = false;
        }
        else
        {
          permiteFoto = true;
        }

        if (childList.getFotoConstatacao() > 0)
        {
          permiteFoto = true;
        }

        if (permiteFoto)
        {
          Bundle myBundle;
          Intent i;
          String resposta = childList.getRespostaDescricaoTraduzida();
          String texto = childList.getRespostaTextoMultLine();
          // Either a translated answer or a multi-line text counts as an answer. When both compare
          // equal to the empty string, a toast asks for an answer first.
          if (!biblio.comparaString(resposta, "") || !biblio.comparaString(texto, ""))
          {
            // The target is chosen by photo count in the same way as the long-press view option.
            int qntPhotos = itFeaturesPhoto(_context, childList.getConstatacaoItemId());
            myBundle = new Bundle();

            if (qntPhotos == 0)
            {
              i = new Intent("EDITOR");
            }
            else if (qntPhotos == 1)
            {
              i = new Intent("EDITOR");
              myBundle.putBoolean("addMultiplesPictures", true);
            }
            else
            {
              i = new Intent("PHOTO_LIST_GRID");
            }

            myBundle.putString("Id", NrSolicitacao + "_CD_" + dtRealizacao.replaceAll(" ", "") + "_"
                + childList.getConstatacaoItemId());
            myBundle.putInt("position", childList.getConstatacaoItemId());
            myBundle.putString("DescricaoFoto", "_0" + groupPosition + "_" + childPosition);
            myBundle.putInt("ColetaID", ColetaID);
            myBundle.putBoolean("Frustrada", false);
            myBundle.putBoolean("trocaFoto", false);

            if (seguimento == Seguimento.ATACADO)
              myBundle.putString("TipoFoto", "Constatacao");
            else
              myBundle.putString("TipoFoto", "ConstatacaoVarejo");
            // Pass the bundle to the intent
            i.putExtras(myBundle);
            act.startActivityForResult(i, FOTO_1);
            act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
          }
          else
          {
            biblio.mensToast("Answer the question before", true);
          }
        }
        else
        {
          biblio.mensToast("This item does not allow photo", true);
        }
      }
    });

    try
    {
      // Definição do Nome/TOPICO
      ClienteProdutoConstatacao childListAnt;
      txtTexto.setTextColor(Color.parseColor("#000000"));
      // The item named Rodape is drawn as a footer: no photo or check icon, a black lower bar, and
      // the group name in the details line.
      if (biblio.comparaString(childList.getNomeItem(), "Rodape"))
      {
        imgBtn.setVisibility(View.GONE);
        imgCheck.setVisibility(View.GONE);
        lAcessoriosVarejoInferior.setBackgroundColor(Color.parseColor("#000000"));
        txtTexto.setTextColor(Color.parseColor("#000000"));
        txtdetails.setText(childList.getGrupo());
        img_info.setVisibility(View.INVISIBLE);

      }
      else
      {

        lAcessoriosVarejoSuperior.setBackgroundColor(Color.parseColor("#000000"));

        // posicaoAnterior is the previous child's index. For the first child it points at the
        // child itself.
        int posicaoAnterior = childPosition;

        if (childPosition > 0)
          posicaoAnterior = childPosition - 1;

        childListAnt = (ClienteProdutoConstatacao) getChild(groupPosition, posicaoAnterior);

        // An item is drawn as an indented grey sub-item when its ConstatacaoItemGrupoId equals
        // that of the item just before it. Sub-items must therefore directly follow their head
        // item in the child list. The childPosition > 0 guard stops the first child from matching
        // itself through posicaoAnterior.
        if (childPosition > 0
            && !String.valueOf(childList.getConstatacaoItemGrupoId()).equals("")
            && String.valueOf(childList.getConstatacaoItemGrupoId()).equals(
                String.valueOf(childListAnt.getConstatacaoItemGrupoId())))
        {
          txtTexto.setTextColor(Color.parseColor(corFonteSubItens));
          txtTexto.setTypeface(null, Typeface.BOLD);
          txtTexto.setText("      " + childList.getNomeItem());
        }
        else
        {
          txtTexto.setTextColor(Color.parseColor("#FFFFFF"));
          txtTexto.setTypeface(null, Typeface.BOLD);
          txtTexto.setText("" + childList.getNomeItem());
        }

        // **** IMAGEM ****
        if (childList.getFotoConstatacao() > 0)
        {
          // This icon is set again after the try block, where the ExigeFoto flag also decides it.
          imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_checked));
        }
        else
        {
          imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_add_72));
        }

        boolean moduloFechado = false;
        txtdetails.setTypeface(null, Typeface.ITALIC);
        // Fonte da resposta
        txtdetails.setTypeface(Typeface.SANS_SERIF);
        txtdetails.setTextSize(tamanhoRespostasFinal);

        // Answers are tested in a fixed order: a chosen response id, then a positive numeric
        // answer, then text. A numeric answer of 0 counts as unanswered.
        if (childList.getConstatacaoRespostaId() > 0)
        {
          pintaItemObrigatorio = false;
          if (moduloFechado)
          {
            img_info.setVisibility(View.GONE);
            imgCheck.setVisibility(View.VISIBLE);
          }
          else
          {
            img_info.setVisibility(View.VISIBLE);
            imgCheck.setVisibility(View.INVISIBLE);
          }

          txtdetails.setTextColor(Color.parseColor(corFonteRespostasFinal));

          if (childPosition > 0
              && !String.valueOf(childList.getConstatacaoItemGrupoId()).equals("")
              && String.valueOf(childList.getConstatacaoItemGrupoId()).equals(
                  String.valueOf(childListAnt.getConstatacaoItemGrupoId())))
          {
            // Sub-items get nine non-breaking spaces before the arrow and head items get two, so
            // the answer lines up with the indent of the item name.
            String texto = "<font color=#808080>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&rarr;  </font> <font color=#f1f1f1>"
                + childList.getRespostaDescricaoTraduzida() + "</font>";
            txtdetails.setText(Html.fromHtml(texto));
          }
          else
          {
            String texto = "<font color=#808080>&nbsp;&nbsp;&rarr;  </font> <font color=#f1f1f1>"
                + childList.getRespostaDescricaoTraduzida() + "</font>";
            txtdetails.setText(Html.fromHtml(texto));
          }
        }
        else if (childList.getRespostaNumerico() > 0)
        {
          pintaItemObrigatorio = false;
          if (moduloFechado)
          {
            img_info.setVisibility(View.GONE);
            imgCheck.setVisibility(View.VISIBLE);
          }
          else
          {
            img_info.setVisibility(View.VISIBLE);
            imgCheck.setVisibility(View.INVISIBLE);
          }

          txtdetails.setTextColor(Color.parseColor(corFonteRespostasFinal));
          // exibição normal
          txtdetails.setText(String.valueOf(childList.getRespostaNumerico()));
        }
        else if (childList.getRespostaTexto().length() > 0
            || (childList.getRespostaTextoMultLine() != null && childList.getRespostaTextoMultLine().length() > 0))
        {
          pintaItemObrigatorio = false;
          if (moduloFechado)
          {
            img_info.setVisibility(View.GONE);
            imgCheck.setVisibility(View.VISIBLE);
          }
          else
          {
            img_info.setVisibility(View.VISIBLE);
            imgCheck.setVisibility(View.INVISIBLE);
          }

          txtdetails.setTextColor(Color.parseColor(corFonteRespostasFinal));
          String respostaTextoMul;

          // A multi-line answer that DateUtils accepts as a date goes through getFormatedDate,
          // with yyyy-MM-dd as both the input and the output pattern.
          if (DateUtils.isDateValid(childList.getRespostaTextoMultLine()))
            respostaTextoMul = DateUtils.getFormatedDate(childList.getRespostaTextoMultLine(),
                "yyyy-MM-dd", "yyyy-MM-dd");
          else
            respostaTextoMul = childList.getRespostaTextoMultLine();

          if (childPosition > 0
              && !String.valueOf(childList.getConstatacaoItemGrupoId()).equals("")
              && String.valueOf(childList.getConstatacaoItemGrupoId()).equals(
                  String.valueOf(childListAnt.getConstatacaoItemGrupoId())))
          {
            String texto = "<font color=#808080>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&rarr;  </font> <font color=#f1f1f1>"
                + respostaTextoMul + "</font>";
            txtdetails.setText(Html.fromHtml(texto));
          }
          else
          {
            String texto = "<font color=#808080>&nbsp;&nbsp;&rarr;  </font> <font color=#f1f1f1>" + respostaTextoMul
                + "</font>";
            txtdetails.setText(Html.fromHtml(texto));
          }
        }
        else
        {
          // With no answer the info icon is hidden and the details line is emptied, so a recycled
          // row does not show an old answer.
          if (!moduloFechado)
          {
            img_info.setVisibility(View.GONE);
            imgCheck.setVisibility(View.INVISIBLE);
            txtdetails.setText("");
          }
        }

        // A mandatory item with no answer gets red text and loses the sub-item indent, because its
        // name is set again without leading spaces.
        if (exigeObrigatoriedade)
        {
          if (pintaItemObrigatorio)
          {
            txtTexto.setTextSize(tamanhoItem);

            txtTexto.setTextColor(Color.parseColor("#de5448"));
            imgBtn.setVisibility(View.VISIBLE);
            txtTexto.setText(childList.getNomeItem());
          }
        }
      }
    }
    catch (Exception e)
    {

    }

    // Sets the final photo icon. It is the checked icon whenever the item has a photo; otherwise
    // it is the disabled add icon when no photo is required, and the normal add icon when one is.
    if (childList.getExigeFoto() == 0)
    {
      imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_add_disabled));
      if (childList.getFotoConstatacao() > 0)
      {
        imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_checked));
      }
    }
    else
    {
      imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_add_72));
      if (childList.getFotoConstatacao() > 0)
      {
        imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_checked));
      }
      else
      {
        imgBtn.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_elegance_photo_add_72));
      }
    }

    // *** CUSTO *** //

    if (childList.getRowId() == 9999)
    {
      // Rows whose RowId is 9999 are drawn as grey, indented sub-items and show cost values
      // instead of an answer.
      txtTexto.setTextColor(Color.parseColor(corFonteSubItens));
      txtTexto.setText("      " + childList.getNomeItem());
      img_info.setVisibility(View.GONE);

      CostBusiness costB = new CostBusiness(_context);
      // Reads the cost of the item just before this one, ConstatacaoItemId minus 1, within the
      // row's own collection. For item 43 it looks up the cost of item 42.
      Cost cost = (Cost) costB.GetById(ConstsDB.COST_COLETA_ID + "=" + childList.getColetaId() + " and "
          + ConstsDB.COST_CONSTATACAO_ITEM_ID + "=" + (childList.getConstatacaoItemId() - 1));

      // When no cost row exists, the details line keeps whatever the answer branches set.
      if (cost != null)
      {
        String texto = "<font color=#808080>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&rarr; "
            + _context.getResources().getString(R.string.str_label_costs_part) + ": </font>"
            + " <font color=#f1f1f1>" + cost.getValorPeca() + "</font>"
            + "<br><font color=#808080>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&rarr; "
            + _context.getResources().getString(R.string.str_label_costs_labor) + ": </font>"
            + " <font color=#f1f1f1>" + cost.getValorMaoObra() + "</font>";
        txtdetails.setText(Html.fromHtml(texto));
      }
    }

    return RowView;
  }
  
  @Override
  public int getChildrenCount(int groupPosition)
  {
    // Throws when the group's title is not a key of the map, as getChild does.
    return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return this._listDataHeader.get(groupPosition);
  }

  @Override
  public int getGroupCount()
  {
    return this._listDataHeader.size();
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  /****
   * Cor da Fonte do Cabecalho
   * ****/
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    boolean exigeGrupoObrigatoriedade = false;
    String headerTitle;

    // The first group takes its title and group id from its first child, not from the header list
    // and _listGruposIds. getChild(0, 0) needs that group to have at least one item.
    if (groupPosition == 0)
    {
      ClienteProdutoConstatacao childListAnt = (ClienteProdutoConstatacao) getChild(groupPosition, groupPosition);
      headerTitle = childListAnt.getGrupo();
      Integer grupo = new Integer(childListAnt.getConstatacaoGrupoId());

      if (gruposObrigatorios.contains(grupo))
      {
        exigeGrupoObrigatoriedade = true;
      }
    }
    else
    {
      headerTitle = (String) getGroup(groupPosition);
      // Other groups read _listGruposIds at the same position, so that list must be at least as
      // long as the header list.
      Integer grupo = new Integer(_listGruposIds.get(groupPosition));

      if (gruposObrigatorios.contains(grupo))
      {
        exigeGrupoObrigatoriedade = true;
      }
    }

    if (convertView == null)
    {
      LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = infalInflater.inflate(R.layout.list_group, null);
    }

    TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
    lblListHeader.setTypeface(null, Typeface.BOLD);
    lblListHeader.setTextColor(Color.parseColor("#FFFFFF"));
    lblListHeader.setText(headerTitle);

    // Mandatory groups get a pink header; other groups keep the white set just above.
    if (exigeGrupoObrigatoriedade)
    {
      lblListHeader.setTypeface(null, Typeface.BOLD);
      lblListHeader.setTextColor(Color.parseColor("#f99ea3"));
      lblListHeader.setText(headerTitle);
    }
    else
    {
      lblListHeader.setTypeface(null, Typeface.BOLD);
      lblListHeader.setText(headerTitle);
    }

    return convertView;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }

  /**
   * gruposObrigatorios is filled by the constructor and checked by getGroupView.
   */
  ArrayList<Integer> gruposObrigatorios, itensObrigatorios;

  /**
   * Counts the stored photos of this collection whose FotoTipoID equals the given id; both callers
   * pass the item's ConstatacaoItemId.
   */
  public int itFeaturesPhoto(Context context, int fotoTipoID)
  {
    FotosBusiness fotosBusiness = new FotosBusiness(context);

    // Only rows flagged Constatacao = 1 are counted. The collection id comes from the adapter
    // field, not from a parameter.
    ArrayList<Fotos> photos = (ArrayList) fotosBusiness.GetList("ColetaID=" + ColetaID
        + " AND Constatacao = 1 AND FotoTipoID = '" + fotoTipoID + "'", "");

    int qntPhotos = 0;

    // A null result counts as 0; otherwise the count is the list size. For example, three photos
    // give 3 and send the caller to the photo grid.
    if (photos == null)
    {
      qntPhotos = 0;
    }
    else if (photos.size() == 1)
    {
      qntPhotos = 1;
    }
    else
    {
      qntPhotos = photos.size();
    }
    return qntPhotos;
  }
}
