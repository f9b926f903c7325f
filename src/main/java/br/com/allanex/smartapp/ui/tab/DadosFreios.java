/*
 * Runs the brake-data screen for one collection, identified by ColetaID. onCreate reads the launch
 * extras and wires twelve position buttons to dialogColetaFreio. onResume shows axle rows
 * according to the vehicle record's TipoEixoId, then fills or copies the brake data, marks the
 * positions that already have items, and may hide the llFreiosAll block. The position dialog loads
 * pending values from preferences or from the stored ColetaFreioItem, and saves by insert or
 * update. Cancelling parks the typed values in preferences until the exit confirmation either
 * discards them or reopens the dialog. onPause writes the checkbox flags as a ColetaFreio.
 */
package br.com.allanex.smartapp.ui.tab;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaFreioBusiness;
import br.com.allanex.smartapp.business.ColetaFreioItemBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaFreio;
import br.com.allanex.smartapp.entities.ColetaFreioItem;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.PneuTipo;
import br.com.allanex.smartapp.entities.RodaTipo;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.PrefsHelper;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.dados_freios)
public class DadosFreios extends RoboActivity{

    /**
     * Only dialogOnBackPressed logs with this tag; the other handlers log under a fixed "Error: "
     * tag.
     */
    private static final String TAG = DadosFreios.class.getSimpleName();
    /**
     * ColetaID starts from this value, so it reads 0 until onCreate stores the extra. Because the
     * field is static, every instance of the activity shares it, and the most recent onCreate
     * decides which collection all of them read and write.
     */
    public static Integer ColetaIDAllanex = 0;
    /**
     * ColetaID and referenceID come from the extras ui/Coleta hands every tab, read in onCreate.
     */
    public static Integer ColetaID = ColetaIDAllanex;
    /**
     * When nonzero and no ColetaFreio exists yet for ColetaID, PreencheDadosFreios copies brake
     * data from the Coleta whose ColetaSemSolicitacao equals this value; 0 disables the copy.
     */
    int referenceID;
    public static String NrColetaVarejo;
    public static String campoComFocus = "";

    /**
     * onResume switches only linear2 through linear6, so linear1 always keeps the visibility the
     * layout gives it.
     */
    @InjectView(R.id.linear1)LinearLayout linear1;
    @InjectView(R.id.linear2)LinearLayout linear2;
    @InjectView(R.id.linear3)LinearLayout linear3;
    @InjectView(R.id.linear4)LinearLayout linear4;
    @InjectView(R.id.linear5)LinearLayout linear5;
    @InjectView(R.id.linear6)LinearLayout linear6;

    /**
     * Each l/r pair maps to two position numbers in onCreate. Those numbers key the stored items
     * and the TagbtnFreio tags that vericaStatusFreios looks up.
     */
    @InjectView(R.id.btnPneu1l)ImageButton btnPneu1l;
    @InjectView(R.id.btnPneu1r)ImageButton btnPneu1r;
    @InjectView(R.id.btnPneu2l)ImageButton btnPneu2l;
    @InjectView(R.id.btnPneu2r)ImageButton btnPneu2r;
    @InjectView(R.id.btnPneu3l)ImageButton btnPneu3l;
    @InjectView(R.id.btnPneu3r)ImageButton btnPneu3r;
    @InjectView(R.id.btnPneu4l)ImageButton btnPneu4l;
    @InjectView(R.id.btnPneu4r)ImageButton btnPneu4r;
    @InjectView(R.id.btnPneu5l)ImageButton btnPneu5l;
    @InjectView(R.id.btnPneu5r)ImageButton btnPneu5r;
    @InjectView(R.id.btnPneu55l)ImageButton btnPneu55l;
    @InjectView(R.id.btnPneu55r)ImageButton btnPneu55r;

    /**
     * Injected here, but vericaStatusFreios looks the view up again by id before each search for
     * tagged buttons.
     */
    @InjectView(R.id.scroll)ScrollView linearPai;

    /**
     * onPause turns these boxes into "1"/"0" flags on a ColetaFreio, and PreencheDadosFreios ticks
     * them from those flags. Front and Rear are stored through the PlacaFreio setters.
     */
    @InjectView(R.id.checkBoxAbs)CheckBox checkBoxAbs;
    @InjectView(R.id.checkBoxHydraulic)CheckBox checkBoxHydraulic;
    @InjectView(R.id.checkBoxAir)CheckBox checkBoxAir;
    @InjectView(R.id.checkBoxDisk)CheckBox checkBoxDisk;
    @InjectView(R.id.checkBoxDrum)CheckBox checkBoxDrum;
    @InjectView(R.id.checkBoxFront)CheckBox checkBoxFront;
    @InjectView(R.id.checkBoxRear)CheckBox checkBoxRear;

    @InjectView(R.id.edtCommon)EditText edtCommon;

    String NrColeta;

    boolean TransmitidaSucesso;

    /**
     * Reassigned every time a position dialog opens. The save listener and dialogOnBackPressed
     * read whichever dialog was opened last.
     */
    CheckBox checkBoxBad;
    CheckBox checkBoxCracked;
    CheckBox checkBoxLeaking;
    CheckBox checkBoxBadRotor;
    EditText edtValue;

    ArrayList<String> listarTread = new ArrayList<String>();
    ArrayList<String> listarType  = new ArrayList<String>();

    ArrayAdapter<String> arraysTread;
    ArrayAdapter<String> arraysType;
    ArrayAdapter<PneuTipo> arrayPneuTipo;
    ArrayAdapter<RodaTipo> arrayRodaTipo;

    /**
     * Built during field initialisation with this activity. Its comparaString decides which stored
     * flags count as "1", and its dialogConfirmeRetornoLaudo handles the back key.
     */
    Biblio biblio = new Biblio(this);
    /**
     * Assigned only inside the two dialog methods. dialogOnBackPressed and clearPrefsExists read
     * this field, so one of those dialogs must have opened first.
     */
    PrefsHelper prefs;

    /**
     * Rebuilt on every onResume from the current Seguimento, which comes from the extras.
     */
    InterpretaModulos interpreta;

    /**
     * Holds the last position whose dialog was opened. The exit confirmation reopens that
     * position, so every button must set it before calling dialogColetaFreio.
     */
    int numFreioPosicao = 0;

    /**
     * Filled from the extras in onCreate. ClienteId, ProdutoId and Seguimento feed the module
     * label lookup in onResume.
     */
    Integer Seguimento;
    Integer ClienteId;
    Integer ProdutoId;
    String NrSolicitacao;
    String Produto;
    Integer UniAllanex;
    String DtaMarcacao;
    String TipoMarcacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records this activity's class name as a preference key before any dialog reads
        // preferences.
        checkPrefsExists(this);

        // The code assumes the launching intent carries extras. Missing int keys read as 0,
        // missing strings as null and a missing boolean as false, so a missing ColetaID makes
        // every query target collection 0.
        Intent it = getIntent();
        Bundle params = it.getExtras();
        ColetaID = params.getInt("ColetaID");
        referenceID = params.getInt("referenceID");

        ClienteId=params.getInt("ClienteId");
        ProdutoId=params.getInt("ProdutoId");
        NrSolicitacao=params.getString("NrSolicitacao");
        Produto=params.getString("Produto");
        UniAllanex=params.getInt("UniAllanex");
        DtaMarcacao=params.getString("DtaMarcacao");
        NrColeta=params.getString("NrColeta");
        Seguimento=params.getInt("Seguimento");
        TransmitidaSucesso= params.getBoolean("TransmitidaSucesso");

        // Numbers follow button order, 1l, 1r, 2l and so on. Left buttons up to row 5 get odd
        // numbers and right buttons get even ones, e.g. btnPneu3r is 6.
        btnPneu1l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 1;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu1r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 2;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu2l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 3;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu2r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 4;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu3l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 5;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu3r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 6;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu4l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 7;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu4r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 8;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu5l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 9;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu5r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 10;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        // In the last row the right button gets 11 and the left gets 12, the reverse of the other
        // rows.
        btnPneu55r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 11;
                dialogColetaFreio(numFreioPosicao);
            }
        });
        btnPneu55l.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                numFreioPosicao = 12;
                dialogColetaFreio(numFreioPosicao);
            }
        });

            listarTread.add("");
            listarTread.add("HIGHWAY");
            listarTread.add("LUG");
            listarType.add("");
            listarType.add("V");
            listarType.add("R1");
            listarType.add("R2");
            listarType.add("R3");
            listarType.add("R4");
            listarType.add("R5");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the shared Constants.execOnPause flag each time the screen comes to the
        // foreground.
        Constants.execOnPause = false;

        ColetaVeiculoBusiness cvbll = new ColetaVeiculoBusiness(this);
        // The vehicle record is fetched with the id quoted as text. The brake queries below pass
        // it unquoted.
        ColetaVeiculo cv = (ColetaVeiculo) cvbll.GetById("ColetaId='" + ColetaID + "'");

        // With no vehicle record, or a TipoEixoId other than those listed, the rows keep whatever
        // visibility they had before, from the layout or an earlier resume.
        if (cv != null){
            // Each id sets a cutoff: rows from linear2 up to it become VISIBLE and the rest GONE.
            // 879 shows linear2 only, 880 also linear3, 881 and 882 go through linear4, 883
            // through linear5, and 884 shows all five.
            if (cv.getTipoEixoId() == 879) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.GONE);
                linear4.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
            }else if(cv.getTipoEixoId() == 880) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.GONE);
                linear5.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
            }else if((cv.getTipoEixoId() == 882) || (cv.getTipoEixoId() == 881)) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.VISIBLE);
                linear5.setVisibility(View.GONE);
                linear6.setVisibility(View.GONE);
            }else if(cv.getTipoEixoId() == 883) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.VISIBLE);
                linear5.setVisibility(View.VISIBLE);
                linear6.setVisibility(View.GONE);
            }else if(cv.getTipoEixoId() == 884) {
                linear2.setVisibility(View.VISIBLE);
                linear3.setVisibility(View.VISIBLE);
                linear4.setVisibility(View.VISIBLE);
                linear5.setVisibility(View.VISIBLE);
                linear6.setVisibility(View.VISIBLE);
            }
        }
        populaSppiners();

        // preenche se tiver dados de freio
        PreencheDadosFreios();

        vericaStatusFreios();

        //Esconde os campos que não serão utilizados no Módulo
        interpreta = new InterpretaModulos(this, this, Seguimento);

        LinearLayout llSteerAxleBrakes = (LinearLayout) findViewById(R.id.llFreiosAll);
        // A null label hides the whole brake block. Nothing here sets it back to VISIBLE, so once
        // hidden it stays hidden for the life of this activity.
        String txtSteerAxleBrakes = interpreta.verificaLabelStr("FREIOS", ClienteId, ProdutoId, "STEER_AXLE_BRAKES");

        if (txtSteerAxleBrakes == null) {
            llSteerAxleBrakes.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a position button with the checked icon when an item exists for ColetaID and that
     * position. It never switches an icon back, so it only reflects items that exist. Each button
     * must carry the tag TagbtnFreio1 to TagbtnFreio12. If a tag is absent, findViewWithTag
     * returns null and a stored item for that position raises an exception.
     */
    protected void vericaStatusFreios(){
        linearPai = (ScrollView)findViewById(R.id.scroll);
        ColetaFreioItemBusiness coletabll = new ColetaFreioItemBusiness(this);
        // Positions 1 to 12 are the same numbers the button listeners put in numFreioPosicao
        // and that the dialog saves as FreioPosicaoId. Renumbering a button would attach its
        // stored item to a different icon.
        for (int i = 1; i <= 12; i++) {
            ImageButton imgbtn = (ImageButton)linearPai.findViewWithTag("TagbtnFreio" + i);
            ColetaFreioItem coletafreioitem = (ColetaFreioItem) coletabll.GetById("ColetaID=" + ColetaID +
                                                        " AND FreioPosicaoId= " + i);
            if (coletafreioitem != null) {
                imgbtn.setImageDrawable(getResources().getDrawable(R.drawable.ic_elegance_brake_checked));
            }
        }
    }

    /**
     * Two paths. With a ColetaFreio for ColetaID, it ticks each box whose flag matches "1".
     * Otherwise, when referenceID is set, it copies the reference collection's header and items to
     * ColetaID. Boxes are only ever set to checked here, so the others keep their current state.
     */
    protected void PreencheDadosFreios(){
        ColetaFreioBusiness coletabll = new ColetaFreioBusiness(this);
        ColetaFreio coletafreio = (ColetaFreio) coletabll.GetById("ColetaId=" + ColetaID);
        if (coletafreio != null) {
            // onPause and the copy path write the flags as "1" or "0", which is why only "1" is
            // compared.
            if(biblio.comparaString(coletafreio.getTipoABS(), "1")){
                checkBoxAbs.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getTipoAr(), "1")){
                checkBoxAir.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getTipoDisco(), "1")){
                checkBoxDisk.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getTipoHidraulico(), "1")){
                checkBoxHydraulic.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getTipoTambor(), "1")){
                checkBoxDrum.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getTipoTambor(), "1")){
                checkBoxDrum.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getPlacaFreioDianteira(),"1")){
                checkBoxFront.setChecked(true);
            }
            if(biblio.comparaString(coletafreio.getPlacaFreioTraseira(),"1")){
                checkBoxRear.setChecked(true);
            }
        }else{
            // With no stored record and referenceID 0, nothing is loaded or written and the boxes
            // keep their layout state.
            if(referenceID != 0){
                ColetaBusiness coletaBll = new ColetaBusiness(this);
                // The reference Coleta's own ColetaID, not referenceID, keys the source brake
                // records below.
                Coleta coleta = (Coleta) coletaBll.GetById("ColetaSemSolicitacao=" + referenceID );
                if(coleta != null) {
                    coletafreio = (ColetaFreio) coletabll.GetById("ColetaID = '" + coleta.getColetaID() + "'" );
                    if (coletafreio != null) {
                    coletafreio.setColetaId(ColetaID);
                    // When copying, a flag counts as set when it is neither null nor "0", as the
                    // items below read it, and is rewritten as "1". The stored copy and the
                    // checkboxes agree afterwards.
                    if(coletafreio.getTipoABS() != null && !coletafreio.getTipoABS().equals("0")){
                        checkBoxAbs.setChecked(true);
                        coletafreio.setTipoABS("1");
                    }
                    if(coletafreio.getTipoAr() != null && !coletafreio.getTipoAr().equals("0")){
                        checkBoxAir.setChecked(true);
                        coletafreio.setTipoAr("1");
                    }
                    if(coletafreio.getTipoDisco() != null && !coletafreio.getTipoDisco().equals("0")){
                        checkBoxDisk.setChecked(true);
                        coletafreio.setTipoDisco("1");
                    }
                    if(coletafreio.getTipoHidraulico() != null && !coletafreio.getTipoHidraulico().equals("0")){
                        checkBoxHydraulic.setChecked(true);
                        coletafreio.setTipoHidraulico("1");
                    }
                    if(coletafreio.getTipoTambor() != null && !coletafreio.getTipoTambor().equals("0")){
                        checkBoxDrum.setChecked(true);
                        coletafreio.setTipoTambor("1");
                    }
                    if(coletafreio.getPlacaFreioDianteira() != null && !coletafreio.getPlacaFreioDianteira().equals("0")){
                        checkBoxFront.setChecked(true);
                        coletafreio.setPlacaFreioDianteira("1");
                    }
                    if(coletafreio.getPlacaFreioTraseira() != null && !coletafreio.getPlacaFreioTraseira().equals("0")){
                        checkBoxRear.setChecked(true);
                        coletafreio.setPlacaFreioTraseira("1");
                    }
                    // Stored under the current ColetaID. The next onResume finds it through the
                    // first branch, so the copy runs only while no record exists for this
                    // collection.
                    coletabll.Insert(coletafreio);
                    }

                    // Items are copied whether or not a header was found, as long as the reference
                    // Coleta exists.
                    ColetaFreioItemBusiness coletaFreioItemB = new ColetaFreioItemBusiness(this);
                    ColetaFreioItem coletaFreioItem_;
                    ColetaFreioItem coletaFreioItem;
                    for (int i = 1; i <= 12; i++){
                        coletaFreioItem_ = (ColetaFreioItem) coletaFreioItemB.GetById("ColetaID=" + coleta.getColetaID() +
                                " AND FreioPosicaoId= " + i);
                        // posições sem dados na coleta de referência são ignoradas
                        if (coletaFreioItem_ == null){
                            continue;
                        }
                        // Both variables refer to the fetched object, so setColetaId and the flag
                        // setters rewrite the source item in memory before it is inserted under
                        // ColetaID.
                        coletaFreioItem = coletaFreioItem_;
                        coletaFreioItem.setColetaId(ColetaID);
                        // The four flags are read without null checks, so source items must hold
                        // non-null values. Anything other than "0" becomes "1": "true" turns into
                        // "1", while "0" stays "0".
                        if (coletaFreioItem_.getBD().equals("0")){
                            coletaFreioItem.setBD("0");
                        }else {
                            coletaFreioItem.setBD("1");
                        }if (coletaFreioItem_.getBR().equals("0")){
                            coletaFreioItem.setBR("0");
                        }else{
                            coletaFreioItem.setBR("1");
                        }
                        if (coletaFreioItem_.getCL().equals("0")){
                            coletaFreioItem.setCL("0");
                        }else{
                            coletaFreioItem.setCL("1");
                        }
                        if (coletaFreioItem_.getLS().equals("0")){
                            coletaFreioItem.setLS("0");
                        }else{
                            coletaFreioItem.setLS("1");
                        }
                        // Items whose Percentual is exactly "0" are not copied; "35" is copied.
                        // Percentual is also read without a null check.
                        if (!coletaFreioItem.getPercentual().equals("0")){
                            coletaFreioItemB.Insert(coletaFreioItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Rebuilds the whole header from the seven checkboxes on every pause and hands it to
        // Insert. Every flag is written as "1" or "0", never taken from the stored row. Failures
        // are only logged.
        super.onPause();
        try{
            ColetaFreioBusiness coletabll = new ColetaFreioBusiness(this);
            ColetaFreio coletafreio = new ColetaFreio();
            coletafreio.setColetaId(ColetaID);
            if (checkBoxAbs.isChecked()){
                coletafreio.setTipoABS("1");
            }else{coletafreio.setTipoABS("0");}
            if (checkBoxHydraulic.isChecked()){
                coletafreio.setTipoHidraulico("1");
            }else{coletafreio.setTipoHidraulico("0");}
            if (checkBoxAir.isChecked()){
                coletafreio.setTipoAr("1");
            }else{coletafreio.setTipoAr("0");}
            if (checkBoxDisk.isChecked()){
                coletafreio.setTipoDisco("1");
            }else{coletafreio.setTipoDisco("0");}
            if (checkBoxDrum.isChecked()){
                coletafreio.setTipoTambor("1");
            }else{coletafreio.setTipoTambor("0");}
            if (checkBoxFront.isChecked()){
                coletafreio.setPlacaFreioDianteira("1");
            }else{coletafreio.setPlacaFreioDianteira("0");}
            if (checkBoxRear.isChecked()){
                coletafreio.setPlacaFreioTraseira("1");
            }else{coletafreio.setPlacaFreioTraseira("0");}
            coletabll.Insert(coletafreio);
        }catch (Exception ex){
            Log.d("Error: ", ex.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key only asks for confirmation through biblio; other keys go on to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            biblio.dialogConfirmeRetornoLaudo(DadosFreios.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void populaSppiners(){

    }

    /**
     * Same load-and-save flow as dialogColetaFreio, built with AlertDialog.Builder instead. The
     * framework's positive and negative buttons close the dialog themselves. setCancelable(false)
     * leaves those two buttons as the only way out.
     */
    private void dialogColetaFreio2(final int ColetaFreioItemId){
        prefs = PrefsHelper.getPrefsHelper();
        try{
            ColetaFreioItem coletaitem;
            coletaitem = new ColetaFreioItem();
            final ColetaFreioItemBusiness coletabll = new ColetaFreioItemBusiness(this);
            // Returns null when the position has no stored item, which drops the placeholder
            // object created above.
            coletaitem = (ColetaFreioItem) coletabll.GetById("ColetaID=" + ColetaID +
                    " AND FreioPosicaoId= " + ColetaFreioItemId);

            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            View textEntryView = LayoutInflater.from(this).inflate(R.layout.dialog_dadosfreios, null);
            edtValue = (EditText)textEntryView.findViewById(R.id.edtValue);
            checkBoxBad = (CheckBox)textEntryView.findViewById(R.id.checkBoxBad);
            checkBoxCracked = (CheckBox)textEntryView.findViewById(R.id.checkBoxCracked);
            checkBoxLeaking = (CheckBox)textEntryView.findViewById(R.id.checkBoxLeaking);
            checkBoxBadRotor = (CheckBox)textEntryView.findViewById(R.id.checkBoxBadRotor);

            String value;
            // Pending values saved by dialogOnBackPressed are applied first, and take precedence
            // over the stored item below.
            if (prefs.getPref("et_value") != null) {
                value = (String) prefs.getPref("et_value");
            edtValue.setText(value);
            }else {
                edtValue.setText("");
            }
            boolean bad;
            if (prefs.getPref("cb_bad") != null) {
            bad = (Boolean) prefs.getPref("cb_bad");
            }else{
                bad = false;
            }
            boolean cracked;
            if (prefs.getPref("cb_cracked") != null) {
                cracked = (Boolean) prefs.getPref("cb_cracked");
            }else{
                cracked = false;
            }
        boolean leacking;
            if (prefs.getPref("cb_leaking") != null) {
            leacking = (Boolean) prefs.getPref("cb_leaking");
        }else {
            leacking = false;
            }
            boolean badrotor;
            if (prefs.getPref("cb_bad_rotor") != null) {
            badrotor = (Boolean) prefs.getPref("cb_bad_rotor");
        }else {
            badrotor = false;
        }
            checkBoxBad.setChecked(bad);
            checkBoxCracked.setChecked(cracked);
            checkBoxLeaking.setChecked(leacking);
            checkBoxBadRotor.setChecked(badrotor);

            if (coletaitem != null) {
                if (prefs.getPref("et_value") != null) {
                    value = (String) prefs.getPref("et_value");
                edtValue.setText(value);
            } else {
                edtValue.setText(coletaitem.getPercentual());
            }if (prefs.getPref("cb_bad") != null) {
                bad = (Boolean) prefs.getPref("cb_bad");
            }else{
                if (biblio.comparaString(coletaitem.getBD(), "1") || biblio.comparaString(coletaitem.getBD(), "true")){
                    checkBoxBad.setChecked(true);}
            }if (prefs.getPref("cb_bad") != null) {
                badrotor = (Boolean) prefs.getPref("cb_bad");
            }else{
                if (biblio.comparaString(coletaitem.getBR(), "1") || biblio.comparaString(coletaitem.getBR(), "true")){
                    checkBoxBadRotor.setChecked(true);}
            }if (prefs.getPref("cb_bad") != null) {
                leacking = (Boolean) prefs.getPref("cb_bad");
            }else{
                if (biblio.comparaString(coletaitem.getLS(), "1") || biblio.comparaString(coletaitem.getLS(), "true")){
                    checkBoxLeaking.setChecked(true);}
            }if (prefs.getPref("cb_bad") != null) {
                cracked = (Boolean) prefs.getPref("cb_bad");
            }else{
                if (biblio.comparaString(coletaitem.getCL(), "1") || biblio.comparaString(coletaitem.getCL(), "true")){
                    checkBoxCracked.setChecked(true);}
            }
        }
            alerta.setView(textEntryView);
            alerta.setCancelable(false);
            alerta.setPositiveButton(getString(R.string.str_btn_save), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sWhich) {
                    ColetaFreioItem coletaitem  = new ColetaFreioItem();
                    coletaitem.setColetaId(ColetaID);
                    coletaitem.setFreioPosicaoId(ColetaFreioItemId);
                    coletaitem.setPercentual(edtValue.getText().toString());
                    if (checkBoxBad.isChecked()){
                        coletaitem.setBD("1");
                    }else{
                        coletaitem.setBD("0");
                    }if (checkBoxBadRotor.isChecked()){
                    coletaitem.setBR("1");
                }else{
                    coletaitem.setBR("0");
                }if (checkBoxLeaking.isChecked()){
                    coletaitem.setLS("1");
                }else{
                    coletaitem.setLS("0");
                }if (checkBoxCracked.isChecked()){
                    coletaitem.setCL("1");
                }else{
                    coletaitem.setCL("0");
                }
                    // Existence is checked again at save time rather than reusing coletaitem, so
                    // an item inserted after the dialog opened is updated, not duplicated.
                    if (coletabll.GetById("ColetaID=" + ColetaID +
                            " AND FreioPosicaoId= " + ColetaFreioItemId) == null) {
                        coletabll.Insert(coletaitem);
                    } else {
                        coletabll.Update(coletaitem, "ColetaID=" + ColetaID +
                                " AND FreioPosicaoId= " + ColetaFreioItemId);
                    }
                    vericaStatusFreios();
                    clearPrefsExists();
                }
            });
            alerta.setNegativeButton(getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int sWhich) {
                    dialogOnBackPressed(DadosFreios.this);
                }
            });
            alerta.show();
        }catch (Exception ex){
            Log.d("Error: ", ex.getMessage());
        }
    }

    /**
     * Opens the editor for one brake position, identified by the numbers 1 to 12 that onCreate
     * assigns. It fills the widgets, then wires Save to write the item and Cancel to go through
     * dialogOnBackPressed. The dialog's widgets replace the shared fields, which the listeners and
     * dialogOnBackPressed read later.
     */
    private void dialogColetaFreio(final int ColetaFreioItemId){
        prefs = PrefsHelper.getPrefsHelper();
        try {
            // A plain platform Dialog with a custom layout. Its own btnOption1 and btnOption2
            // provide the buttons, and each listener must dismiss the dialog itself.
            final Dialog textEntryView = new Dialog(this);
            textEntryView.setContentView(R.layout.dialog_elegance_brakes_data);
            textEntryView.setTitle("Brake");

            ColetaFreioItem coletaitem;
            coletaitem = new ColetaFreioItem();
            final ColetaFreioItemBusiness coletabll = new ColetaFreioItemBusiness(this);
            coletaitem = (ColetaFreioItem) coletabll.GetById("ColetaID=" + ColetaID +
                    " AND FreioPosicaoId= " + ColetaFreioItemId);

            edtValue = (EditText) textEntryView.findViewById(R.id.edtValue);
            checkBoxBad = (CheckBox) textEntryView.findViewById(R.id.checkBoxBad);
            checkBoxCracked = (CheckBox) textEntryView.findViewById(R.id.checkBoxCracked);
            checkBoxLeaking = (CheckBox) textEntryView.findViewById(R.id.checkBoxLeaking);
            checkBoxBadRotor = (CheckBox) textEntryView.findViewById(R.id.checkBoxBadRotor);

            String value;
            // Example: the user types "40" and cancels, so et_value holds "40". Reopening then
            // shows "40" even when the stored item has "25", until clearPrefsExists removes the
            // key.
            if (prefs.getPref("et_value") != null) {
                value = (String) prefs.getPref("et_value");
                edtValue.setText(value);
            } else {
                edtValue.setText("");
            }
            boolean bad;
            if (prefs.getPref("cb_bad") != null) {
                bad = (Boolean) prefs.getPref("cb_bad");
            } else {
                bad = false;
            }
            boolean cracked;
            if (prefs.getPref("cb_cracked") != null) {
                cracked = (Boolean) prefs.getPref("cb_cracked");
            } else {
                cracked = false;
            }
            boolean leacking;
            if (prefs.getPref("cb_leaking") != null) {
                leacking = (Boolean) prefs.getPref("cb_leaking");
            } else {
                leacking = false;
            }
            boolean badrotor;
            if (prefs.getPref("cb_bad_rotor") != null) {
                badrotor = (Boolean) prefs.getPref("cb_bad_rotor");
            } else {
                badrotor = false;
            }
            // At this point the boxes show the parked preference values, or unchecked when none
            // exist.
            checkBoxBad.setChecked(bad);
            checkBoxCracked.setChecked(cracked);
            checkBoxLeaking.setChecked(leacking);
            checkBoxBadRotor.setChecked(badrotor);

            // The stored item fills only what has no pending value. Percentual fills the text when
            // et_value is absent. All four flag checks test the cb_bad key. When it exists, the
            // boxes keep the values set above, because the local assignments come after
            // setChecked. When it is absent, a stored flag of "1" or "true" ticks its box.
            if(coletaitem != null){
                if (prefs.getPref("et_value") != null) {
                    value = (String) prefs.getPref("et_value");
                    edtValue.setText(value);
                } else {
                    edtValue.setText(coletaitem.getPercentual());
                }
                if (prefs.getPref("cb_bad") != null) {
                    bad = (Boolean) prefs.getPref("cb_bad");
                } else {
                    if (biblio.comparaString(coletaitem.getBD(), "1") || biblio.comparaString(coletaitem.getBD(), "true")) {
                        checkBoxBad.setChecked(true);
                    }
                }
                if (prefs.getPref("cb_bad") != null) {
                    badrotor = (Boolean) prefs.getPref("cb_bad");
                } else {
                    if (biblio.comparaString(coletaitem.getBR(), "1") || biblio.comparaString(coletaitem.getBR(), "true")) {
                        checkBoxBadRotor.setChecked(true);
                    }
                }
                if (prefs.getPref("cb_bad") != null) {
                    leacking = (Boolean) prefs.getPref("cb_bad");
                } else {
                    if (biblio.comparaString(coletaitem.getLS(), "1") || biblio.comparaString(coletaitem.getLS(), "true")) {
                        checkBoxLeaking.setChecked(true);
                    }
                }
                if (prefs.getPref("cb_bad") != null) {
                    cracked = (Boolean) prefs.getPref("cb_bad");
                } else {
                    if (biblio.comparaString(coletaitem.getCL(), "1") || biblio.comparaString(coletaitem.getCL(), "true")) {
                        checkBoxCracked.setChecked(true);
                    }
                }
            }
            final AllCapsButton btnOk = (AllCapsButton) textEntryView.findViewById(R.id.btnOption1);
            btnOk.setTextUppercase(this.getResources().getText(R.string.str_btn_save).toString());
            btnOk.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // A fresh item is built from the widgets. Percentual is saved as
                            // typed, without parsing, so an empty field stores an empty string.
                            // checkBoxBad goes to BD, BadRotor to BR, Leaking to LS and Cracked to
                            // CL, each as "1" or "0".
                            ColetaFreioItem coletaitem = new ColetaFreioItem();
                            coletaitem.setColetaId(ColetaID);
                            coletaitem.setFreioPosicaoId(ColetaFreioItemId);
                            coletaitem.setPercentual(edtValue.getText().toString());
                            if (checkBoxBad.isChecked()){
                                coletaitem.setBD("1");
                            }else{
                                coletaitem.setBD("0");
                            }if (checkBoxBadRotor.isChecked()){
                                coletaitem.setBR("1");
                            }else{
                                coletaitem.setBR("0");
                            }if (checkBoxLeaking.isChecked()){
                                coletaitem.setLS("1");
                            }else{
                                coletaitem.setLS("0");
                            }if (checkBoxCracked.isChecked()){
                                coletaitem.setCL("1");
                            }else{
                                coletaitem.setCL("0");
                            }
                            // Insert when no row exists for this collection and position;
                            // otherwise update the row matched by the same pair.
                            if (coletabll.GetById("ColetaID=" + ColetaID +
                                    " AND FreioPosicaoId= " + ColetaFreioItemId) == null) {
                                coletabll.Insert(coletaitem);
                            } else {
                                coletabll.Update(coletaitem, "ColetaID=" + ColetaID +
                                        " AND FreioPosicaoId= " + ColetaFreioItemId);
                            }
                            // Refresh the icons, then clear the parked values so the next dialog
                            // starts from stored data, and finally close.
                            vericaStatusFreios();
                            clearPrefsExists();
                            textEntryView.dismiss();
                        }
                    });

            final AllCapsButton btnCancel = (AllCapsButton) textEntryView.findViewById(R.id.btnOption2);
            btnCancel.setTextUppercase(this.getResources().getText(R.string.str_btn_cancel).toString());
            btnCancel.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // Parks the current values and shows the exit confirmation. This
                            // dialog then closes; choosing Cancel in the confirmation opens a new
                            // one with the parked values.
                            dialogOnBackPressed(DadosFreios.this);
                             textEntryView.dismiss();
                        }
                    });
            textEntryView.show();
        }catch (Exception ex){
            Log.d("Error: ", ex.getMessage());
        }
    }

    /**
     * Saves the dialog's widgets under five preference keys, then asks whether to leave without
     * saving. Exit clears the keys and discards the edits. Cancel reopens numFreioPosicao, whose
     * dialog reads the keys back. The keys are shared by all positions, not stored per position.
     * The widget fields and prefs must already have been set by a dialog.
     */
    public void dialogOnBackPressed(Context context) {
        try {
            prefs.savePref("et_value", edtValue.getText().toString());
            if (checkBoxBad.isChecked()) {
                prefs.savePref("cb_bad", true);
            } else {
                prefs.savePref("cb_bad", false);
            }
            if (checkBoxBadRotor.isChecked()) {
                prefs.savePref("cb_bad_rotor", true);
            } else {
                prefs.savePref("cb_bad_rotor", false);
            }
            if (checkBoxLeaking.isChecked()) {
                prefs.savePref("cb_leaking", true);
            } else {
                prefs.savePref("cb_leaking", false);
            }
            if (checkBoxCracked.isChecked()) {
                prefs.savePref("cb_cracked", true);
            } else {
                prefs.savePref("cb_cracked", false);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.str_btn_exit);
            builder.setMessage(R.string.str_alert_confirm_quit_without_saving)
                    .setPositiveButton(R.string.str_btn_exit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            clearPrefsExists();
                        }
                    })
                    .setNegativeButton(R.string.str_btn_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialogColetaFreio(numFreioPosicao);
                        }
                    });
            builder.create();
            builder.show();
            // Runs right after the confirmation is shown, not after the user chooses. Nothing has
            // been saved at this point, so only items stored earlier affect the icons.
            vericaStatusFreios();
        }catch (Exception all){
            Log.e(TAG, all.toString());
        }
    }

    /**
     * Static helper that creates its own PrefsHelper from the context, unlike the dialogs, which
     * use getPrefsHelper. It stores true under the caller's fully qualified class name, here
     * br.com.allanex.smartapp.ui.tab.DadosFreios, only when that key is not already present.
     */
    public static void checkPrefsExists(Context context) {
        PrefsHelper pHelper = new PrefsHelper(context);
        if (!pHelper.isPrefExists(context.getClass().getName())) {
            pHelper.savePref(context.getClass().getName(), true);
        }
    }

    /**
     * Writes null under each key the dialogs read, ending the pending state that their getPref !=
     * null checks look for. It relies on prefs having been assigned by a dialog method.
     */
    public void clearPrefsExists() {

            prefs.savePref("et_value", null);
            prefs.savePref("cb_bad", null);
            prefs.savePref("cb_bad_rotor", null);
            prefs.savePref("cb_leaking", null);
            prefs.savePref("cb_cracked", null);
    }
}
