/*
 * Shows a portrait grid of the photo types required for one collection, and lets the user take,
 * replace, relabel or delete the photo for each type. onCreate reads the intent extras and loads
 * the collection record, then wires the grid taps, long-presses and the inspector-signature
 * button. Each onResume rebuilds the grid through ExecutaPrincipal, recolours the signature button
 * and decides which signature controls are shown. The grid list `lista` and the long-pressed index
 * `_position` are shared by the click handlers, the context menu, trocarFoto and relabelPhoto. A
 * short tap saves the tapped index in shared preferences, and ExecutaPrincipal scrolls back to it
 * after a reload.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ColetaAssinaturaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.ProdutoBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAssinatura;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.Produto;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.FotoGridViewAdapter;
import br.com.allanex.smartapp.util.AlertDialogs;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogResultListener;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.SmartCommand;

import java.util.ArrayList;

import org.apache.log4j.Logger;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_fotos_laudo)
public class FotosLaudo extends RoboActivity {

    /**
     * Both static ids start at 0 and are shared by every instance. ColetaID keys each database
     * query, photo and signature call here, and ColetaIDAllanex is passed to the critique check.
     */
    public static Integer ColetaID, ColetaIDAllanex = ColetaID = 0;
    Integer ProdutoId, UniAllanex, ClienteId;
    String Produto, NrSolicitacao;
    Integer NsuSeguradora;
    boolean TransmitidaSucesso;
    TextView txtFilhos, EdtFilhos;
    private Integer Seguimento;
    private boolean finalizar;
    private int deviceID;
    Coleta coleta;
    InterpretaModulos interpreta;
    LinearLayout linearFilhos;
    public Activity activity;


    @InjectView(R.id.gridView)
    GridView grid;

    @InjectView(R.id.btnAssinaturaInspetor)
    Button btnAssinaturaInspetor;

    @InjectView(R.id.linearSignature)
    LinearLayout linearSignature;

    /**
     * `lista` holds the photo-type rows behind the grid, so a grid position indexes straight into
     * it. ExecutaPrincipal replaces it on every reload.
     */
    ArrayList<Fotos> lista = new ArrayList<>(), list = new ArrayList<>();
    /**
     * Request code passed with each EDITOR launch, for both a first capture and a replacement.
     */
    private final int FOTO_1 = 1300;
    /**
     * Index of the last long-pressed grid cell. The context menu and its actions read it instead
     * of the menu item's id.
     */
    private int _position = 0;
    SharedPreferences sharedpreferences;
    /**
     * Preference file and key that remember the last tapped grid position across reloads.
     */
    public static final String MyPREFERENCES = "PosicaoLaudo";
    public static final String name = "PosicaoFoto";
    private final Logger logger = Logger.getLogger(FotosLaudo.class);

    private String labelBtnInspector = "";

    Biblio biblio = new Biblio(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            activity = this;

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            Intent it = getIntent();

            Bundle params = it.getExtras();

            // Numeric extras are unboxed by getInt, so a missing key gives 0, not null.
            ClienteId = params.getInt("ClienteId");
            ProdutoId = params.getInt("ProdutoId");
            NsuSeguradora = params.getInt("NsuSeguradora");
            NrSolicitacao = params.getString("NrSolicitacao");
            Produto = params.getString("Produto");
            UniAllanex = params.getInt("UniAllanex");
            NrSolicitacao = params.getString("NrSolicitacao");
            Seguimento = params.getInt("Seguimento");
            TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
            finalizar = params.getBoolean("finalizar");
            deviceID = params.getInt("deviceID");

            // A collection made without a request takes its request number from the requester row
            // with the same ColetaID, overriding the number passed in the extras.
            if (params.getBoolean("ColetaSemSolicitacao")) {
                ColetaSolicitanteBusiness coletaSolBusiness = new ColetaSolicitanteBusiness(this);
                ColetaSolicitante coletaSol = new ColetaSolicitante();
                coletaSol = (ColetaSolicitante) coletaSolBusiness.GetById("ColetaID=" + ColetaID);
                NrSolicitacao = coletaSol.getNrSolicitacao();

            }
            ColetaBusiness coletaB = new ColetaBusiness(this);
            coleta = new Coleta();
            // The loaded record supplies the realization date that becomes part of each photo file
            // name.
            coleta = (Coleta) coletaB.GetById("ColetaID=" + ColetaID);

            this.setTitle("solicita??o nr\ufffd " + NrSolicitacao);

        } catch (Exception e) {

            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }


        AdapterView.OnItemClickListener gridviewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    GPSTracker gps = new GPSTracker(FotosLaudo.this);


                    // Capture is refused until location can be obtained, and the settings prompt
                    // is shown instead. Once the collection has been transmitted, a tap does
                    // nothing.
                    if (!gps.canGetLocation()) {
                        gps.showSettingsAlert(FotosLaudo.this);
                    } else if (!TransmitidaSucesso) {

                        Constants.execOnPause = false;
                        Intent i = new Intent("EDITOR");

                        // The type id goes through parseInt, so "07" becomes 7. For example, type
                        // "12" tapped at grid position 3 gives the suffix "_12", the position
                        // extra 12 and DescricaoFoto "_03", while position 12 would give "_012".
                        String nameId = Biblio.replaceSpecialCaractersFromDate(coleta.getDataRealizacao()) + "_" + Integer.parseInt(lista.get(position).getFotoTipoID());
                        Bundle myBundle = new Bundle();

                        myBundle.putString("Id", nameId);
                        myBundle.putInt("position", Integer.parseInt(lista.get(position).getFotoTipoID()));
                        myBundle.putString("DescricaoFoto", "_0" + position);
                        myBundle.putInt("ColetaID", ColetaID);
                        myBundle.putBoolean("Frustrada", false);
                        myBundle.putBoolean("trocaFoto", false);
                        // sharedpreferences is first assigned in ExecutaPrincipal, which onResume
                        // runs before any tap can arrive. Saving the index lets the reload after
                        // the editor returns scroll back to it.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt(name, position);
                        editor.commit();
                        i.putExtras(myBundle);

                        startActivityForResult(i, FOTO_1);
                    }
                } catch (Exception e) {
                    Log.d("Error: ", e.getMessage());
                    logger.error(e.getMessage(), e);
                }

            }
        };

        grid.setOnItemClickListener(gridviewOnItemClickListener);
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The index has to be stored here because the context menu callbacks get only
                    // the view, not the cell position.
                    _position = position;
                    if (!TransmitidaSucesso) {
                        Constants.execOnPause = false;
                        // Registering just before returning false lets the grid's default
                        // long-press handling open the context menu for this press.
                        registerForContextMenu(grid);
                    }
                } catch (Exception error) {
                    Log.d("Error: ", error.getMessage());
                    logger.error(error.getMessage(), error);
                }
                return false;
            }
        });


        initListener();

    }

    @Override
    protected void onPause() {
        super.onPause();

        ColetaAssinaturaBusiness assinaturabll = new ColetaAssinaturaBusiness(this);
        ColetaAssinatura assinatura = new ColetaAssinatura();
        // Every pause writes the signature row keyed by ColetaId and Observacao '526', inserting it
        // with SemAssinatura=0 if absent and otherwise keeping its stored flag. Only a captured
        // signature or a no-signature choice made elsewhere turns the button green.
        ColetaAssinatura assinatura_ = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='526'");


        assinatura.setColetaId(ColetaID);
        assinatura.setObservacao("526");
        assinatura.setPathAssinatura("");
        // The new row keeps the stored SemAssinatura when one exists and uses 0 otherwise, with an
        // empty signature path.
        assinatura.setSemAssinatura(assinatura_ == null ? 0 : assinatura_.getSemAssinatura());
        if (assinatura_ == null) {
            assinaturabll.Insert(assinatura);
        } else {
            assinatura_.setSemAssinatura(assinatura.getSemAssinatura());
            assinaturabll.Update(assinatura_, "ColetaId=" + ColetaID + " and Observacao='526'");
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the shared flag on every return to this screen, as the tap and long-press
        // handlers also do before leaving it.
        Constants.execOnPause = false;
        interpreta = new InterpretaModulos(this, this, Seguimento);
        verificaAssinatura();

        Produto prod = new Produto();
        ProdutoBusiness produtobll = new ProdutoBusiness(this);
        prod = (Produto) produtobll.GetById("ProdutoId=" + ProdutoId);

        // The signature section is shown only for products whose name contains "Claims". This
        // assumes the product lookup finds a row.
        if (prod.getNome().contains("Claims")) {
            linearSignature.setVisibility(View.VISIBLE);
        } else {
            linearSignature.setVisibility(View.GONE);
        }

        // A second interpreter with segment 0 replaces the one built with Seguimento. The
        // signature visibility, label and critique checks below all use it.
        interpreta = new InterpretaModulos(this, this, 0);
        if (!interpreta.HabilitaAssinaturas("Fotos", ClienteId, ProdutoId, "FotoInspectorSignature")) {
            btnAssinaturaInspetor.setVisibility(View.GONE);
        }
        labelBtnInspector = interpreta.RetornaLabelAssinatura("Fotos", ClienteId, ProdutoId, "FotoInspectorSignature");
        // The configured label replaces the button text only when biblio reports it as differing
        // from the empty string. Otherwise the layout's text stays.
        if (!biblio.comparaString(labelBtnInspector, "")) {
            btnAssinaturaInspetor.setText(labelBtnInspector);
        }

        // Runs before the grid reload. Note that it receives ColetaIDAllanex, not ColetaID.
        interpreta.verificaCriticas(ColetaIDAllanex, "Fotos");
        ExecutaPrincipal();

    }

    /**
     * Rebuilds the grid from the photo types configured for this client, segment and product, and
     * returns how many there are. If loading throws, the error is logged and the size of the
     * previous list is returned.
     */
    public int ExecutaPrincipal() {
        try {
            String orderBy = "";
            // Reset on each reload. The grid itself is built from `lista`.
            list = new ArrayList<>();

            ClienteFotoTipoBusiness clienteFotoTipoBll = new ClienteFotoTipoBusiness(this);
            lista = (ArrayList) clienteFotoTipoBll.GetListLaudo(ColetaID, ClienteId, orderBy,Seguimento,String.valueOf(ProdutoId));

            grid.setAdapter(new FotoGridViewAdapter(getApplicationContext(), lista, ColetaID, ClienteId));

            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            // The default 1 is never used, because the key is read only after contains confirms it
            // exists.
            if (sharedpreferences.contains(name)) {
                grid.setSelection(sharedpreferences.getInt(name, 1));
            }
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return lista.size();
    }

    /**
     * The signature screen is started without waiting for a result. When the user comes back,
     * onResume reruns verificaAssinatura to recolour the button.
     */
    public void initListener() {
        btnAssinaturaInspetor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!TransmitidaSucesso) {
                    Bundle b = new Bundle();
                    b.putString("NrSolicitacao", String.valueOf(ColetaID));
                    b.putInt("ColetaID", ColetaID);
                    // 526 is the same value stored as Observacao on the signature row that onPause
                    // and verificaAssinatura look up.
                    b.putInt("position", 526);
                    b.putString("txtSignature", labelBtnInspector);

                    Intent i = new Intent("ASSINATURA");
                    i.putExtras(b);
                    startActivity(i);
                    activity.overridePendingTransition(0, 0);
                }

            }
        });
    }

    /**
     * Colours the inspector button green when the row is marked as having no signature, or when
     * its stored path is longer than 5 characters. It is red when there is no row or the path is
     * shorter. For example, the empty path that onPause writes keeps the button red unless
     * SemAssinatura is 1.
     */
    protected void verificaAssinatura() {

        ColetaAssinaturaBusiness assinaturabll = new ColetaAssinaturaBusiness(this);
        ColetaAssinatura assinatura = new ColetaAssinatura();
        assinatura = (ColetaAssinatura) assinaturabll.GetById("ColetaId=" + ColetaID + " and Observacao='526'");

        if (assinatura == null) {
            btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_dange);
        } else {
            if (assinatura.getSemAssinatura() == 1) {
                btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_success);

            } else {
                if (assinatura.getPathAssinatura().length() > 5) {
                    btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_success);
                } else {
                    btnAssinaturaInspetor.setBackgroundResource(R.drawable.md_button_dange);
                }

            }

        }
    }

    /**
     * Every item uses the view's id as its item id, so onContextItemSelected tells them apart by
     * their title text. Replace is always offered, but relabel and delete appear only when
     * checkQndPictures returns non-zero for the long-pressed type.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        try {
            menu.setHeaderTitle(getResources().getString(R.string.str_dialog_title_options_inspection));
            menu.add(0, v.getId(), 0, getResources().getString(R.string.str_btn_replace));

            if (SmartCommand.checkQndPictures(this, ColetaID, 0, Integer.parseInt(lista.get(_position).getFotoTipoID())) != 0) {
                menu.add(0, v.getId(), 0, getResources().getString(R.string.str_dialog_title_relabel));
                menu.add(0, v.getId(), 0, getResources().getString(R.string.str_btn_delete));
            }
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Trata as opções de click do menu de contexto. Retorna {@code true}, ou {@code false} em caso de erro.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean retorno = false;
        try {
            if (item.getTitle().toString().equals(getResources().getString(R.string.str_btn_replace))) {
                trocarFoto(item.getItemId());
            } else if (item.getTitle().toString().equals(getResources().getString(R.string.str_dialog_title_relabel))) {

                relabelPhoto(this, item.getItemId());
            } else if (item.getTitle().toString().equals(getResources().getString(R.string.str_btn_delete))) {
                AlertDialogs ad = new AlertDialogs(this);
                ad.dialogConfirme(getResources().getString(R.string.str_dialog_title_realy_want_to_delete), getString(R.string.str_btn_delete), new DialogResultListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            SmartCommand.deletePicture(FotosLaudo.this, ColetaID, Integer.parseInt(lista.get(_position).getFotoTipoID()), 0, "");
                            ExecutaPrincipal();
                        }
                    }
                });
            }

            retorno = true;
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
        return retorno;
    }

    /**
     * Opens the editor like a short tap but with trocaFoto true, using the long-pressed
     * `_position` rather than a tapped index. It skips the location check and does not store the
     * position in preferences.
     */
    public void trocarFoto(final int id) {
        try {


            Intent i = new Intent("EDITOR");

            String nameId = Biblio.replaceSpecialCaractersFromDate(coleta.getDataRealizacao()) + "_" + Integer.parseInt(lista.get(_position).getFotoTipoID());
            Bundle myBundle = new Bundle();

            myBundle.putString("Id", nameId);
            myBundle.putInt("position", Integer.parseInt(lista.get(_position).getFotoTipoID()));
            myBundle.putString("DescricaoFoto", "_0" + _position);
            myBundle.putInt("ColetaID", ColetaID);
            myBundle.putBoolean("Frustrada", false);
            myBundle.putBoolean("trocaFoto", true);
            i.putExtras(myBundle);

            startActivityForResult(i, FOTO_1);
        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }
    }

     @Override
    public void onBackPressed() {
        // The finalizar extra decides whether Back closes the screen at once or first shows the
        // return-confirmation dialog.
        if (finalizar) {
            finish();
        } else {
            biblio.dialogConfirmeRetornoLaudo(this);
        }
    }

    /**
     * Edits the label of the photo row for the long-pressed type, matching only rows with
     * Constatacao=0. Saving with unchanged text just closes the dialog.
     */
    public void relabelPhoto(Context context, final int item) {
        try {
            String getById = "ColetaID=" + ColetaID + " AND FotoTipoID='" + lista.get(_position).getFotoTipoID() + "' and Constatacao=0";
            FotosBusiness fotoB = new FotosBusiness(this);
            // This row is looked up before the dialog opens, so the save button writes the new
            // label to the row found at that moment.
            final Fotos fotos = (Fotos) fotoB.GetById(getById);

            final Dialog dialogWithEdittext = new Dialog(context);
            dialogWithEdittext.setContentView(R.layout.dialog_elegance_edittext_with_button);
            dialogWithEdittext.setTitle(context.getResources().getString(R.string.str_dialog_title_relabel));

            final EditText edtResposta = (EditText) dialogWithEdittext.findViewById(R.id.edtResposta);
            edtResposta.setHint("example");

            TextView txtRespEdit = (TextView) dialogWithEdittext.findViewById(R.id.txtRespEdit);
            txtRespEdit.setText(getString(R.string.str_menu_item_relabel_photo_content));


            AllCapsButton btnImport = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption1);
            btnImport.setTextUppercase(getResources().getString(R.string.str_btn_save));
            btnImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = edtResposta.getText().toString();
                    // The grid is rebuilt from the updated in-memory list, so the new label shows
                    // without a database reload. The same text is then written to the stored row.
                    if (!text.equals(lista.get(_position).getRotulo())) {
                        lista.get(_position).setRotulo(edtResposta.getText().toString());
                        grid.setAdapter(new FotoGridViewAdapter(getApplicationContext(), lista, ColetaID, ClienteId));
                        fotos.setRotulo(text);
                        fotoB.Update(fotos, getById);
                    }
                    dialogWithEdittext.dismiss();
                }
            });


            AllCapsButton btnCancel = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption2);
            btnCancel.setTextUppercase(getResources().getString(R.string.str_btn_cancel));
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogWithEdittext.dismiss();
                }
            });

            dialogWithEdittext.show();

        } catch (Exception e) {
            Log.d("Error: ", e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }
}
