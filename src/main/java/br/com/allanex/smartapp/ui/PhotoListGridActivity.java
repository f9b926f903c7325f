/*
 * Shows, in a grid, the photos stored for one collection (ColetaID) and one inspection item (the
 * "position" extra), followed by an "add photo" cell, and lets the user open, relabel or delete
 * them. onCreate only reads the extras and sets the item title. The grid is built in onResume
 * through loadPhotoGrid, which calls listPhotos first so that the click handlers index into a
 * fresh photos list. Tapping a cell starts the "EDITOR" activity for a result, and returning to
 * this screen runs onResume again, which reloads the grid from the database. A long press goes
 * through optionsLongClick, which hands off either to relabelPhoto or to the delete path.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ColetaConstatacaoItemBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.adapter.PhotoGridAdapter;
import br.com.allanex.smartapp.util.AlertDialogs;
import br.com.allanex.smartapp.util.AllCapsButton;
import br.com.allanex.smartapp.util.DialogResultListener;
import br.com.allanex.smartapp.util.SmartCommand;
import br.com.allanex.smartapp.util.Utils;

import java.util.ArrayList;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;

/**
 * RoboGuice sets this layout during super.onCreate, so the findViewById calls that follow already
 * find the grid and the title view.
 */
@ContentView(R.layout.activity_photos_list_grid)
public class PhotoListGridActivity extends RoboActivity {
    private int ColetaID;
    private String TipoFoto = "";
    private int fotoTipoID;
    private boolean Assinatura = false;
    private boolean trocaFoto = false;
    private Intent intent;
    private Bundle myBundle;
    private GridView gridview;
    private ArrayList<Fotos> photos;
    private String _descricao = "";
    private String fileName = "";
    private Activity activity;
    private TextView tvTitleItem;
    /**
     * Request code passed to startActivityForResult when the editor is opened.
     */
    private final int FOTO_1 = 1300;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Kept so that anonymous listeners and dialogs can use this activity as their Context.
        activity = this;
        try {
            intent = getIntent();
            myBundle = intent.getExtras();

            // Any failure while reading the extras lands in the outer empty catch, leaving the
            // fields at their defaults; one such failure is a launch without extras, where
            // myBundle is null.
            ColetaID = myBundle.getInt("ColetaID");
            TipoFoto = myBundle.getString("TipoFoto");
            // The "position" extra is the inspection item ID: it is used for the title lookup here
            // and to filter the photos in listPhotos.
            fotoTipoID = myBundle.getInt("position");
            fileName = myBundle.getString("Id");
            trocaFoto = myBundle.getBoolean("trocaFoto");
            Assinatura = myBundle.getBoolean("Assinatura");
            _descricao = myBundle.getString("DescricaoFoto");
            tvTitleItem = (TextView)findViewById(R.id.tvTitleItem);
            try
            {
                DBHelper db = new DBHelper(this,"tblConstatacaoItem.db");
                // Column index 2 of the matching row becomes the title; when no row matches, the
                // title keeps the text from the layout.
                Cursor c = db.getDb().rawQuery("SELECT * FROM tblConstatacaoItem WHERE CONSTATACAOITEMID =" + fotoTipoID, null);
                c.moveToFirst();
                if(c.getCount() > 0)
                    tvTitleItem.setText(c.getString(2));
                c.close();
                db.getDb().close();
            }
            catch (Exception e)
            {
                // If the title lookup throws, the title view is hidden.
                tvTitleItem.setVisibility(View.GONE);
            }
        }
        catch (Exception e){};
    }

    public void loadPhotoGrid()
    {
        // listPhotos must run before the adapter is created, because the adapter and both
        // listeners read the photos field that it replaces.
        listPhotos(activity);
        gridview = (GridView) findViewById(R.id.gridview_photos);
        gridview.setAdapter(new PhotoGridAdapter(this, photos));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v,int position, long id)
            {

                Intent i = new Intent("EDITOR");

                Bundle myBundle = new Bundle();

                // the last cell is the "add photo" entry
                if (position == gridview.getCount() - 1) {

                    // A time-of-day suffix builds the new picture's name. For example, fileName
                    // "IMG" at 14:30:15 gives Id "IMG_143015" and a description of _descricao
                    // followed by "_143015".
                    String randomNamePicture = Utils.retornCurrentHour("HHmmss");

                    myBundle.putString("Id", fileName + "_" + randomNamePicture);

                    myBundle.putString("DescricaoFoto", _descricao + "_"
                            + randomNamePicture);
                } else {

                    // For an existing cell, the editor receives the stored picture name and
                    // description, so it works on that photo instead of a new one.
                    myBundle.putString("Id", photos.get(position).getNamePicture());
                    myBundle.putString("DescricaoFoto",  photos.get(position).getDescricao());

                }

                // Whichever cell was tapped, these extras describe a Constatacao photo of this
                // collection and item, with Frustrada and trocaFoto set to false.
                myBundle.putInt("position", fotoTipoID);
                myBundle.putInt("ColetaID", ColetaID);
                myBundle.putBoolean("Frustrada", false);
                myBundle.putBoolean("trocaFoto", false);
                myBundle.putString("TipoFoto", "Constatacao");

                myBundle.putBoolean("multiplesPictures", true);

                i.putExtras(myBundle);

                // The result comes back under FOTO_1, and the grid is refreshed by onResume when
                // this activity returns to the foreground.
                startActivityForResult(i, PhotoListGridActivity.this.FOTO_1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });

        gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           final int position, long arg3) {

                // the "add photo" cell holds no picture, so it offers no options
                if (position == photos.size() - 1)
                    return true;

                CharSequence[] items = {
                        getResources().getString(R.string.str_btn_relabel),
                        getResources().getString(R.string.str_btn_delete) };

                // Title of the options dialog; in items, index 0 is relabel and index 1 is delete,
                // matching the switch in optionsLongClick.
                String _title = getString(R.string.str_alert_questionnaire_title_item_options);

                optionsLongClick(activity, _title, items, position);

                return true;
            }
        });

    }

    protected void onResume() {
        super.onResume();
        try
        {
            // Errors while building the grid are swallowed, so a failure leaves whatever grid was
            // already on screen.
            loadPhotoGrid();
        }
        catch (Exception e){};
    }

    /**
     * Replaces photos with the stored photos whose ColetaID matches, whose Constatacao is 1 and
     * whose FotoTipoID equals the item ID, compared as a quoted text value. It then appends one
     * placeholder Fotos that carries only the "add photo" label. The list is therefore never
     * empty: with no stored photos it holds just the placeholder, and index size-1 is always the
     * "add" cell.
     */
    public void listPhotos(Context context) {
        FotosBusiness fotosBusiness = new FotosBusiness(context);
        photos = (ArrayList<Fotos>) fotosBusiness
                .GetList("ColetaID="
                        + ColetaID
                        + " AND Constatacao = 1 AND FotoTipoID = '"
                        + fotoTipoID + "'", "");
        Fotos fotos = new Fotos();
        fotos.setRotulo(this.getString(R.string.str_alert_questionnaire_option_add_photo));
        photos.add(fotos);
    }

    /**
     * Opens a dialog to rename one photo's label. The record is found by collection, by item ID
     * (passed in as position) and by file path. sqlEscapeString escapes the path, wrapping it in
     * single quotes and doubling any quote inside it. The same where clause is reused for the
     * update. photoIndex is that photo's grid index and is used to change the entry held in
     * memory. An exception while building the dialog is swallowed, and then no dialog appears.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void relabelPhoto(final Context context, final int coletaId, final int position, final String filename, final int photoIndex) {

        try {
            final String getById = "ColetaID=" + coletaId + " AND FotoTipoID='"
                    + position + "' AND PathFoto = " + DatabaseUtils.sqlEscapeString(String.valueOf(filename));

            final FotosBusiness fotoB = new FotosBusiness(context);

            final Fotos fotos = (Fotos) fotoB.GetById(getById);

            final Dialog dialogWithEdittext  = new Dialog(context);

            dialogWithEdittext.setContentView(R.layout.dialog_elegance_edittext_with_button);

            dialogWithEdittext.setTitle(context.getResources().getString(R.string.str_dialog_title_relabel));

            final EditText edtResposta = (EditText) dialogWithEdittext.findViewById(R.id.edtResposta);

            edtResposta.setHint("example");

            TextView txtRespEdit = (TextView) dialogWithEdittext.findViewById(R.id.txtRespEdit);

            txtRespEdit.setText(this.getString(R.string.str_menu_item_relabel_photo_content));

            AllCapsButton btnImport = (AllCapsButton) dialogWithEdittext.findViewById(R.id.btnOption1);

            btnImport.setTextUppercase(getResources().getString(R.string.str_btn_save));

            btnImport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String text = edtResposta.getText().toString();

                    // Saving an unchanged label skips both the list refresh and the database
                    // update; in either case the dialog closes.
                    if (!text.equals(photos.get(photoIndex).getRotulo())) {

                        photos.get(photoIndex).setRotulo(text);

                        // A new adapter is set so the grid shows the new label without reading the
                        // database again.
                        gridview.setAdapter(new PhotoGridAdapter(context, photos));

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
            ;
        }

    }

    public void onBackPressed() {

        // overridePendingTransition follows finish so that the fade applies to this screen's exit.
        finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Shows the relabel/delete list for the photo at the given grid position. Relabel passes the
     * item ID, the photo's path and its grid position to relabelPhoto. Delete first asks
     * SmartCommand.checkQndPictures how many pictures the item holds and picks one of two branches
     * from that count.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void optionsLongClick(final Context context, String dialogTitle,
                                 CharSequence[] items, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(dialogTitle);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        relabelPhoto(activity,ColetaID,fotoTipoID,photos.get(position).getPathFoto(),position);

                        break;
                    case 1:

                        // last picture of the item: remove the item itself and leave
                        if (SmartCommand.checkQndPictures(context,ColetaID,1, Integer.parseInt(photos.get(position).getFotoTipoID())) == 1)
                        {
                            ColetaConstatacaoItemBusiness bcoleta = new ColetaConstatacaoItemBusiness(activity);
                                bcoleta.Delete("ColetaID=" + ColetaID + " AND ConstatacaoItemId= " + photos.get(position).getFotoTipoID());

                            // Only in this single-picture branch does the picture get deleted
                            // without a confirmation, and the screen closes instead of reloading.
                            SmartCommand.deletePicture(context,ColetaID,Integer.parseInt(photos.get(position).getFotoTipoID()),1,photos.get(position).getPathFoto());
                            finish();
                        } else {
                            (new AlertDialogs(PhotoListGridActivity.this)).dialogConfirme(
                                    getString(R.string.str_dialog_title_realy_exit),
                                    getString(R.string.str_btn_exit),
                                    new DialogResultListener() {
                                        @Override
                                        public void onResult(boolean result) {
                                            if (result) {
                                                // After a confirmed delete, the grid is rebuilt from
                                                // the database, which also puts the "add photo" cell
                                                // back at the end.
                                                SmartCommand.deletePicture(context,ColetaID,Integer.parseInt(photos.get(position).getFotoTipoID()),1,photos.get(position).getPathFoto());
                                                loadPhotoGrid();
                                            }
                                            
                                        }
                                    });
                        }
                        break;
                }// /switch (item)
            }// /onClick(DialogInterface dialog, int item)
        });
        // /builder.setItems
        builder.show();
    }// /optionsLongClick
}
