/*
 * Robolectric tests that run the photo tab of one inspection end to end, with the camera app and
 * the gallery played by the test. The @Before method saves the GPS position and inspector 41,
 * seeds the photo-type tables for client 10, product 1, and inserts a fresh collection row. Each
 * test opens the tab, clicks a grid slot and hands over to editor(). That helper checks that the
 * tab's request resolves to CameraActivity and writes the supplied JPEG where the camera intent
 * points, or answers with a gallery uri. It then passes the editor's result back to the tab, and
 * the assertions read the file under Smart/7001 and the rows through FotosBusiness.
 */
package br.com.allanex.smartapp.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import br.com.allanex.smartapp.Ambiente;
import br.com.allanex.camera.CameraActivity;
import br.com.allanex.smart.library.PreferenceHelper;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.ui.tabs.FotosLaudoActivity;
import br.com.allanex.smartapp.util.GridFotosAdapter;
import br.com.allanex.smartapp.util.SliptFotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * The photo tab of an inspection (client 10, product 1, request 7001) and the EDITOR screen it
 * opens, run as Android runs them; the camera app's and the gallery's answers are supplied.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int coletaId;

    /** The gallery's MediaStore answer: the file path of each picked picture. */
    public static class Galeria extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; it stays null until
         * a test assigns it.
         */
        static String caminho;

        public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection and selection: any query gets a one-row cursor whose only
         * column is MediaStore's DATA, which is how a picked content uri turns into a file path.
         */
        public Cursor query(Uri uri, String[] colunas, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{caminho});
            return c;
        }

        public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are no-ops; the editor only reads from the gallery.
         */
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void inspecao() throws Exception {
        // FileProvider keeps the storage roots of the first test's sandbox: each test has its own
        Ambiente.cameraEGps(-23.5505, -46.6333);
        // Matches the VistoriadorID given to the collection row below.
        new PreferenceHelper(app).savePref("VISTORIADOR_ID", 41);

        // the photo types of client 10's product 1, as the reference packages bring them
        DBHelper tipos = new DBHelper(app, "tblFotoTipo.db");
        tipos.getDb().execSQL("CREATE TABLE tblFotoTipo (FotoTipoID INT, Descricao VARCHAR(100), DataCadastro VARCHAR(30), AltaQualidade INT)");
        // Type 37 is the only one with AltaQualidade 1, which tipoDeAltaQualidade relies on.
        tipos.getDb().execSQL("INSERT INTO tblFotoTipo VALUES (33, 'Frente', '2020-01-01', 0), (37, 'Chassi', '2020-01-05', 1), (451, 'CRLV digital', '2020-01-09', 0)");
        DBHelper cliente = new DBHelper(app, "tblClienteFotoTipo.db");
        cliente.getDb().execSQL("CREATE TABLE tblClienteFotoTipo (ClienteID INT, ProdutoID INT, FotoTipoID INT, ClienteFotoTipoID INT, Obrigatorio INT, DataInicioVigencia VARCHAR(30), Descricao VARCHAR(100), AltaQualidade INT)");
        // The tests rely on slot 0 being type 33, slot 1 type 37 and slot 2 type 451; 33 and 37
        // are marked Obrigatorio 1 and 451 is not.
        cliente.getDb().execSQL("INSERT INTO tblClienteFotoTipo VALUES (10, 1, 33, 1, 1, '2020-01-01', NULL, 0), (10, 1, 37, 2, 1, '2020-01-01', 'Chassi (gravação)', 1), (10, 1, 451, 3, 0, '2020-01-01', NULL, 0)");

        tipos.close();
        cliente.close();
        new ColetaBusiness(app).createDataBase();
        new FotosBusiness(app).createDataBase();
        Coleta coleta = new Coleta();
        coleta.setClienteID(10);
        coleta.setProdutoID(1);
        coleta.setVistoriadorID(41);
        // Insert returns a long id, narrowed to int for the extras and the queries.
        coletaId = (int) new ColetaBusiness(app).Insert(coleta);
    }

    private ActivityController<FotosLaudoActivity> abaFotos() {
        Intent intent = new Intent(app, FotosLaudoActivity.class);
        intent.putExtra("ColetaID", String.valueOf(coletaId));
        intent.putExtra("ClienteId", 10);
        intent.putExtra("ProdutoId", 1);
        intent.putExtra("NrSolicitacao", "7001");
        intent.putExtra("Seguimento", 0);
        // setup() runs create, start and resume, so the grid is filled when this returns.
        return Robolectric.buildActivity(FotosLaudoActivity.class, intent).setup();
    }

    /**
     * An all-black picture of the given size; the tests use 2000x1500 so that downscaling shows:
     * 2000 wide becomes 1024 for an ordinary type and 1600 for a high-quality one.
     */
    private static byte[] jpeg(int largura, int altura) throws Exception {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB), "jpg", saida);
        return saida.toByteArray();
    }

    /**
     * Runs the EDITOR the tab started: the camera app writes the picture where it is told (or the
     * gallery answers with a picked one), and the EDITOR's result goes back to the tab.
     */
    private Intent editor(ActivityController<FotosLaudoActivity> aba, byte[] daCamera, Uri daGaleria) throws Exception {
        // The tab's last startActivityForResult must resolve through the manifest to
        // CameraActivity, so the request's action and extras are checked as Android would route
        // them.
        Intent pedido = shadowOf(aba.get()).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), app.getPackageManager().resolveActivity(pedido, 0).activityInfo.name);
        // Paused as when another screen covers it, and resumed only after the result arrives, so
        // the tab's refresh on resume runs as on a device.
        aba.pause();
        CameraActivity editor = Robolectric.buildActivity(CameraActivity.class, new Intent(pedido)).setup().get();
        // During setup the editor asks another app for a picture, the camera or the gallery, and
        // this is that request.
        Intent outroApp = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent resposta = new Intent();
        if (daGaleria == null) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, outroApp.getAction());
            // the camera app writes where the app's FileProvider uri points ("external" is the storage root)
            Uri destino = outroApp.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("br.com.allanex.smartapp.ui.provider", destino.getAuthority());
            // Strips the "/external/" prefix from the provider path and writes under the storage
            // root, e.g. /external/a/b.jpg becomes <root>/a/b.jpg.
            Files.write(new File(Environment.getExternalStorageDirectory(), destino.getPath().substring("/external/".length())).toPath(), daCamera);
        } else {
            assertEquals(Intent.ACTION_PICK, outroApp.getAction());
            resposta.setData(daGaleria);
        }
        // The camera answers with an empty intent, while the gallery answer carries the picked uri
        // as its data.
        shadowOf(editor).receiveResult(outroApp, Activity.RESULT_OK, resposta);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result is delivered against the tab's original request, so onActivityResult
        // sees the request code the tab used.
        shadowOf(aba.get()).receiveResult(pedido, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        aba.resume();
        return pedido;
    }

    private List<Fotos> fotos(int tipo) {
        // ColetaID is compared as a number and FotoTipoID as quoted text; the cast is unchecked
        // because GetList returns a raw list.
        return (List<Fotos>) new FotosBusiness(app).GetList("ColetaID=" + coletaId + " AND FotoTipoID='" + tipo + "'", "");
    }

    private static File arquivo(int tipo) {
        // The path the tab saves to is Smart/<request>/<request>_<type>.jpg, e.g.
        // Smart/7001/7001_33.jpg for type 33.
        return new File(Environment.getExternalStorageDirectory(), "Smart/7001/7001_" + tipo + ".jpg");
    }

    private static int largura(File arquivo) {
        BitmapFactory.Options opcoes = new BitmapFactory.Options();
        // Reads only the header, so outWidth is filled without decoding any pixels.
        opcoes.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(arquivo.getPath(), opcoes);
        return opcoes.outWidth;
    }

    /** The resource the slot's image came from (-1 for a picture). */
    private static int imagem(GridView grade, int posicao) {
        ImageView imagem = grade.getAdapter().getView(posicao, null, grade).findViewById(R.id.grid_item_image);
        return shadowOf(imagem.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fotoTiradaDaGrade() throws Exception {
        ActivityController<FotosLaudoActivity> aba = abaFotos();
        GridView grade = aba.get().findViewById(R.id.gridView);
        // One slot per photo type of client 10, product 1.
        assertEquals(3, grade.getAdapter().getCount());
        // An empty slot shows the add placeholder rather than a picture.
        assertEquals(R.drawable.img_camera_add, imagem(grade, 0));

        shadowOf(grade).performItemClick(0);
        editor(aba, jpeg(2000, 1500), null);

        assertTrue(arquivo(33).exists());
        // The 2000-wide camera picture is kept at 1024 wide.
        assertEquals(1024, largura(arquivo(33)));
        List<Fotos> linhas = fotos(33);
        assertEquals(1, linhas.size());
        assertEquals(arquivo(33).getPath(), linhas.get(0).getPathFoto());
        assertEquals(0, linhas.get(0).getConstatacao());
        // The latitude saved in @Before is stored as text.
        assertEquals("-23.5505", linhas.get(0).getLatInicio());
        // After the resume, slot 0 shows the picture instead of the placeholder.
        assertNotEquals(R.drawable.img_camera_add, imagem(grade, 0));
    }

    @Test
    public void miniaturaDoArquivoDaFoto() throws Exception {
        arquivo(33).getParentFile().mkdirs();
        // The file is written directly, so only the adapter's loader is exercised, with no
        // activity.
        Files.write(arquivo(33).toPath(), jpeg(640, 480));
        ImageView imagem = new ImageView(app);

        // get() blocks until the background work ends; the result reaches the view only when the
        // main looper runs.
        new GridFotosAdapter.LoadFileTask(app, imagem).execute(arquivo(33).getPath()).get();
        ShadowLooper.idleMainLooper();

        // Robolectric's decoder makes a picture of any bytes, so the picture must come from the file
        assertEquals(arquivo(33).getPath(), shadowOf(((BitmapDrawable) imagem.getDrawable()).getBitmap()).getCreatedFromPath());
    }

    @Test
    public void trocarFotoSubstitui() throws Exception {
        ActivityController<FotosLaudoActivity> aba = abaFotos();
        GridView grade = aba.get().findViewById(R.id.gridView);
        shadowOf(grade).performItemClick(0);
        editor(aba, jpeg(2000, 1500), null);

        // Looked up again after the tab's resume, before it is long-clicked.
        grade = aba.get().findViewById(R.id.gridView);
        grade.getOnItemLongClickListener().onItemLongClick(grade, null, 0, 0);
        AlertDialog opcoes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(opcoes).clickOnItem(0); // Trocar foto
        Intent pedido = editor(aba, jpeg(800, 600), null);

        assertTrue(pedido.getBooleanExtra("trocaFoto", false));
        // Swapping the picture keeps a single row for the type rather than adding a second one.
        assertEquals(1, fotos(33).size());
        assertTrue(arquivo(33).exists());
    }

    @Test
    public void fotoDaGaleria() throws Exception {
        // A picture outside the app's own folder, as the gallery would offer.
        File escolhida = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "crlv.jpg");
        escolhida.getParentFile().mkdirs();
        Files.write(escolhida.toPath(), jpeg(640, 480));
        Galeria.caminho = escolhida.getPath();
        Robolectric.setupContentProvider(Galeria.class, MediaStore.AUTHORITY);

        ActivityController<FotosLaudoActivity> aba = abaFotos();
        GridView grade = aba.get().findViewById(R.id.gridView);
        // Slot 2 is type 451, the optional one.
        shadowOf(grade).performItemClick(2);
        Intent pedido = editor(aba, null, Uri.parse("content://media/external/images/media/12"));

        assertTrue(pedido.getBooleanExtra("fotoGaleria", false));
        // The saved file is byte-for-byte the picked one, not a re-encoded copy.
        assertArrayEquals(Files.readAllBytes(escolhida.toPath()), Files.readAllBytes(arquivo(451).toPath()));
        List<Fotos> linhas = fotos(451);
        assertEquals(1, linhas.size());
        // The stored photo can be encoded for sending.
        assertFalse(new FotosBusiness(app).GetBase64(linhas.get(0).getFotosId()).isEmpty());
    }

    @Test
    public void tipoDeAltaQualidade() throws Exception {
        ActivityController<FotosLaudoActivity> aba = abaFotos();
        GridView grade = aba.get().findViewById(R.id.gridView);
        shadowOf(grade).performItemClick(1);
        // Slot 1 is type 37, the only high-quality type.
        Intent pedido = editor(aba, jpeg(2000, 1500), null);

        assertTrue(pedido.getBooleanExtra("QualidadeFull", false));
        // A high-quality type is kept at 1600 wide instead of 1024.
        assertEquals(1600, largura(arquivo(37)));
        assertFalse(new FotosBusiness(app).GetBase64(fotos(37).get(0).getFotosId()).isEmpty());
    }

    @Test
    public void coordenadasDaFotoEnviadaNoAparelhoEmPortugues() throws Exception {
        Locale antes = Locale.getDefault();
        // Brazilian Portuguese writes decimals with a comma, so this checks that the coordinates
        // still come out as plain EXIF rationals.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            ActivityController<FotosLaudoActivity> aba = abaFotos();
            shadowOf((GridView) aba.get().findViewById(R.id.gridView)).performItemClick(0);
            editor(aba, jpeg(2000, 1500), null);

            // the sender encodes the photo with its coordinates stamped in, as ServiceWCF does
            Fotos foto = fotos(33).get(0);
            // Encoding the photo stamps the saved coordinates into the file's EXIF.
            new SliptFotos(app, foto.getNrSolicitacao(), 33, coletaId, foto.getLatInicio(), foto.getLongInicio(), 0).compactaFotoBase64(foto);
            ExifInterface exif = new ExifInterface(arquivo(33).getPath());
            // Worked numbers: 23.5505 gives 23 degrees, 0.5505×60 = 33.03 gives 33 minutes, and
            // 0.03×60 = 1.8 is truncated to 1 second; the rational holds only the magnitude, not
            // the sign.
            assertEquals("23/1,33/1,1/1", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            // Likewise 46.6333 gives 46 degrees, 0.6333×60 = 37.998 gives 37 minutes, and 0.998×60
            // = 59.88 is truncated to 59 seconds.
            assertEquals("46/1,37/1,59/1", exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
        } finally {
            // Restores the default locale so later tests format numbers as before.
            Locale.setDefault(antes);
        }
    }
}
