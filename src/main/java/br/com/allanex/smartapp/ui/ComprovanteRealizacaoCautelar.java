/*
 * Builds a proof-of-completion image for a request and closes. onCreate reads the request number,
 * collection id, quality flag and product id from the intent extras, and derives the two signature
 * file names from them. Each onResume reads stored coordinates into the shared lat and lon fields
 * and loads the inspector and driver signatures into the layout. It then renders that layout to a
 * bitmap, writes it as a JPEG, and passes the same JPEG as Base64 to SliptFotos for storage.
 * initListener repeats the render-and-store path from a button click on a different layout id.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.TermoPrivacidadeBusiness;
import br.com.allanex.smartapp.dataaccess.LocationDbAdapter;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.TermoPrivacidade;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_comprovante_realizacao_cautelar)
public class ComprovanteRealizacaoCautelar extends RoboActivity {

    @InjectView(R.id.btnOk)                             Button btnOk;
    @InjectView(R.id.txtNomeVistoriadorAssinatura)      TextView txtNomeVistoriadorAssinatura;
    @InjectView(R.id.AssinaturaVistoriador)             ImageView AssinaturaVistoriador;
    @InjectView(R.id.txtNomeCondutorAssinatura)         TextView txtNomeCondutorAssinatura;
    @InjectView(R.id.AssinaturaCondutor)                ImageView AssinaturaCondutor;
    @InjectView(R.id.txtDisclaimer)                     TextView txtDisclaimer;


    private Intent intent;
    private Bundle myBundle;
    /**
     * Set in onCreate from the request number; exibirFoto looks for stored photo paths that
     * contain these names.
     */
    private String fileNameVistoriador = "", fileNameCondutor = "";
    private Handler handler = new Handler();
    /**
     * Holds the id returned by armazarAssinatura for the last stored receipt.
     */
    private long FotoIDComprovante;
    private String NrSolicitacao;
    private ProgressDialog pd;
    private int ColetaID;
    // Debugging
    private static final String TAG = "Touch";
    private int ProdutoID;
    /**
     * When true, signatures are decoded from file at a requested 850 by 637 size; otherwise the
     * SliptFotos display drawable is used.
     */
    private boolean QualidadeFull = false;
    private static final float MIN_ZOOM = 1f,MAX_ZOOM = 1f;

    /**
     * Passed as strings to every SliptFotos, so they must be set before one is built; they stay
     * "0" without a non-zero GPS fix.
     */
    String lat = "0";
    String lon = "0";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        try {

            QualidadeFull   = false;

            intent          = getIntent();
            myBundle        = intent.getExtras();
            // With no extras myBundle is null and this throws, so the catch below leaves every
            // field at its default; a missing key gives 0 here and null from getString.
            ColetaID        = myBundle.getInt( "ColetaID" );
            NrSolicitacao   = myBundle.getString("NrSolicitacao");
            fileNameVistoriador = Utils.GetNomeAssinatura( 0, 0, "Vistoriador", NrSolicitacao );
            fileNameCondutor    = Utils.GetNomeAssinatura( 0, 0, "Condutor", NrSolicitacao );

            QualidadeFull   = myBundle.getBoolean("QualidadeFull");
            ProdutoID       = myBundle.getInt("ProdutoID");

            TermoPrivacidadeBusiness tpBusiness = new TermoPrivacidadeBusiness( this );
            // Selects the active term of type 3 for this product; ProdutoID is an int, so only
            // digits enter the filter.
            TermoPrivacidade termo = (TermoPrivacidade) tpBusiness.GetById( "ProdutoID = " + ProdutoID + " AND Ativo = 1 AND TermoTipoID = 3");

        } catch( Exception e ) {
            Log.d( "Error: ", e.getMessage() );
        }
    }

    /**
     * Unlike onResume, this path renders R.id.LayoutComprovante, neither lays the view out nor
     * loads signatures, and passes ColetaID 0 to SliptFotos.
     */
    public void initListener() {

        btnOk.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {

                    //capturar view como foto
                    LinearLayout vFoto = (LinearLayout)findViewById(R.id.LayoutComprovante);
                    // For example, NrSolicitacao "123" gives "123_Comprovante Realizacao.jpg";
                    // onResume uses the same name, so each run replaces the earlier receipt.
                    String FotoPath = NrSolicitacao + "_" + "Comprovante Realizacao.jpg";

                    final SliptFotos sliptFotos =
                            new SliptFotos( ComprovanteRealizacaoCautelar.this, FotoPath, 9, 0, lat, lon, 0, 0, "OrigemLocalizacao", 0, 0, 0, 0 );

                    File file =	new File( sliptFotos.pathFoto, FotoPath );

                    // A failed delete is silent; the FileOutputStream below truncates the file in
                    // any case.
                    if ( file.exists() ) {
                        if ( file.delete() ) {
                            Log.e( TAG, "File deleted successfully" );
                        }
                    }

                    // measure(0, 0) passes UNSPECIFIED for both axes, so the layout reports its
                    // natural size, and that size becomes the bitmap size.
                    vFoto.measure(0, 0);
                    int width = vFoto.getMeasuredWidth();
                    // RGB_565 stores 2 bytes per pixel with no alpha, so a 720 by 1280 view takes
                    // 720 * 1280 * 2 = 1,843,200 bytes.
                    Bitmap bitmap = Bitmap.createBitmap( vFoto.getMeasuredWidth(), vFoto.getMeasuredHeight(), Bitmap.Config.RGB_565 );
                    Canvas canvas = new Canvas( bitmap );
                    vFoto.draw( canvas );

                    FileOutputStream fos = new FileOutputStream( file );
                    // The bitmap is compressed twice at quality 90: once to the file and once to
                    // memory for the Base64 text, which DEFAULT breaks into lines.
                    bitmap.compress( Bitmap.CompressFormat.JPEG, 90, fos );
                    ByteArrayOutputStream stream = new ByteArrayOutputStream ();
                    bitmap.compress( Bitmap.CompressFormat.JPEG, 90, stream );
                    String temp = Base64.encodeToString( stream.toByteArray(), Base64.DEFAULT);
                    fos.flush();
                    fos.close();

                    //Armazenar foto em banco
                    FotoIDComprovante = sliptFotos.armazarAssinatura( sliptFotos.pathFoto, NrSolicitacao, temp );

                    finish();

                } catch( Exception e ) {
                    Log.d( "Error: ", e.getMessage() );
                }
            }
        });
    }

    /**
     * A signature is shown only when a Fotos row has a PATHFOTO containing its file name.
     * sqlEscapeString wraps the pattern in single quotes, so a name X becomes PATHFOTO LIKE '%X%'.
     */
    private void exibirFoto( int ColetaID, LinearLayout vFoto ) {

        try {

            FotosBusiness business = new FotosBusiness(this);
            SliptFotos sliptVistoriador = new SliptFotos(this,fileNameVistoriador,0, ColetaID, lat, lon, 0, 0, "OrigemLocalizacao", 0, 0, 0, 0);
            SliptFotos sliptCondutor = new SliptFotos(this,fileNameCondutor,0, ColetaID, lat, lon, 0, 0, "OrigemLocalizacao", 0, 0, 0, 0);
            Fotos foto = null;
            Fotos foto2 = null;

            foto = (Fotos) business.GetById("PATHFOTO LIKE " + DatabaseUtils.sqlEscapeString( "%" + fileNameVistoriador + "%" ) );
            foto2 = (Fotos) business.GetById("PATHFOTO LIKE " + DatabaseUtils.sqlEscapeString( "%" + fileNameCondutor + "%" ));

            // With no matching row the ImageView keeps its layout content, and the signature area
            // is captured as is.
            if (foto != null) {
                if(!QualidadeFull) {
                    AssinaturaVistoriador.setImageDrawable(sliptVistoriador.exibiFotoSemMerge());
                } else {
                    // The decoder is asked for an 850 by 637 target instead of the drawable used
                    // in the default quality mode.
                    Bitmap foto1 = sliptVistoriador.decodeSampledBitmapFromFile( 850, 637 );
                    AssinaturaVistoriador.setImageBitmap( foto1 );
                    //inserir foto na view
                }
            }

            if(foto2 != null){
                if(!QualidadeFull){
                    AssinaturaCondutor.setImageDrawable(sliptCondutor.exibiFotoSemMerge());
                }else{
                    Bitmap foto1 = sliptCondutor.decodeSampledBitmapFromFile(850, 637);
                    AssinaturaCondutor.setImageBitmap(foto1);
                    //inserir foto na view

                }
            }

        }catch( Exception e) {

        /*** WARNING: não colocar mensagens *****/
        /*** WARNING: não colocar mensagens *****/
        /*** WARNING: não colocar mensagens *****/
        /*** WARNING: não colocar mensagens *****/

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The order matters: coordinates first, because SliptFotos receives them; layout before
        // drawing, so children have positions; signatures before drawing, so they appear in the
        // image.
        try {

            //Obter GPS do aparelho
            final GPSTracker gps = new GPSTracker( ComprovanteRealizacaoCautelar.this );
            // Without a location source the tracker only shows its settings prompt, and the code
            // continues.
            if( gps.canGetLocation() == false) {
                gps.mostrarMensagemConfiguracao();
            }

            //Capturar latitude e longitude
            LocationDbAdapter helper = new LocationDbAdapter( getApplicationContext() );
            helper.open();
            try {
                // The nested finally blocks close the cursor and the adapter even when reading
                // fails.
                final Cursor cursor = helper.getCoordenadas();
                try {
                    cursor.moveToFirst();

                    // Stored coordinates are used only when the GPS reports both values non-zero
                    // and the table has rows, taking columns 2 and 3 of the first row. If there is
                    // a fix but no rows, lat and lon keep their earlier values.
                    if (gps.latitude != 0.00 && gps.longitude != 0.00) {
                        if (cursor.getCount() > 0) {
                            lat = cursor.getString(2);
                            lon = cursor.getString(3);
                        }
                    } else {
                        lat = "0";
                        lon = "0";
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                helper.close();
            }

            //capturar view como foto
            LinearLayout vFoto = (LinearLayout)findViewById(R.id.LayoutComprovanteCautelar);

            String FotoPath = NrSolicitacao + "_" + "Comprovante Realizacao.jpg";

            SliptFotos sliptFotos =
                    new SliptFotos( ComprovanteRealizacaoCautelar.this, FotoPath, 9, ColetaID, lat, lon, 0, 0, "OrigemLocalizacao", 0, 0, 0, 0 );

            File file =	new File( sliptFotos.pathFoto, FotoPath );

            if ( file.exists() ) {
                if ( file.delete() ) {
                    Log.e( TAG, "File deleted successfully" );
                }
            }

            vFoto.measure(0, 0);
            // measure alone sets sizes but no positions; placing the view at the origin lets draw
            // render its children.
            vFoto.layout(0, 0, vFoto.getMeasuredWidth(), vFoto.getMeasuredHeight());

            exibirFoto( ColetaID, vFoto );

            Bitmap bitmap = Bitmap.createBitmap( vFoto.getMeasuredWidth(), vFoto.getMeasuredHeight(), Bitmap.Config.RGB_565 );
            Canvas canvas = new Canvas( bitmap );
            vFoto.draw( canvas );

            FileOutputStream fos = new FileOutputStream( file );
            bitmap.compress( Bitmap.CompressFormat.JPEG, 90, fos );
            ByteArrayOutputStream stream = new ByteArrayOutputStream ();
            bitmap.compress( Bitmap.CompressFormat.JPEG, 90, stream );
            String temp = Base64.encodeToString( stream.toByteArray(), Base64.DEFAULT);
            fos.flush();
            fos.close();

            //Armazenar foto em banco
            FotoIDComprovante = sliptFotos.armazarAssinatura(sliptFotos.pathFoto, NrSolicitacao, temp);

            // The screen closes as soon as the receipt is saved, so it is visible only briefly.
            finish();

        } catch( Exception e ) {

            // On any failure, including the file write, finish is skipped, so the activity stays
            // open behind the toast.
            Toasty.exibir( this, "Ocorreu um erro ao gerar o comprovante.", Toast.LENGTH_LONG );

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
