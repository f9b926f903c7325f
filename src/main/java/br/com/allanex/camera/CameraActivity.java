package br.com.allanex.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import br.com.allanex.smart.library.FileUtils;
import br.com.allanex.smartapp.util.GPSTracker;
import br.com.allanex.smartapp.util.SliptFotos;

import java.io.File;

/**
 * The photo screen (action EDITOR). It takes the picture through the device's camera app, or picks
 * it from the gallery when fotoGaleria is set, and stores it with SliptFotos under the name in "Id":
 * the file, its tblFotos row with type, location and quality, and the transmission queue. The caller
 * gets RESULT_OK with its own extras back once the picture is stored.
 */
public class CameraActivity extends Activity {

    private static final int CAMERA = 1;
    private static final int GALERIA = 2;

    private Bundle params;
    private SliptFotos sliptFotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getExtras();
        GPSTracker gps = new GPSTracker(this);
        String origemLocalizacao = params.getString("OrigemLocalizacao", gps.OrigemLocalizacao);

        sliptFotos = new SliptFotos(this, params.getString("Id"), params.getInt("position"), params.getInt("ColetaID"),
                String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()), constatacao(params.getString("TipoFoto")),
                params.getInt("OrcamentacaoSinistroPorSolicitacaoId"), origemLocalizacao, params.getInt("DocumentosPorSolicitacaoId"),
                params.getInt("OrcamentacaoId"), params.getInt("PecaID"), params.getInt("AvariaID"));

        if (savedInstanceState != null)
            return;

        if (params.getBoolean("fotoGaleria")) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALERIA);
        } else {
            // The camera app writes the picture where the storing methods read it: <pathFoto><Id>.jpg
            File foto = new File(sliptFotos.pathFoto + params.getString("Id") + FileUtils.FOTO_EXTENSAO);
            foto.getParentFile().mkdirs();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, new FileUtils(this).getUriFile(foto, "br.com.allanex.smartapp.ui.provider"));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(camera, CAMERA);
        }
    }

    /**
     * The Constatacao value of the rows, from the caller's TipoFoto: 1 for checklist items, 2 for
     * structure items, 3 for damages, 0 for the inspection's photo types.
     */
    private static int constatacao(String tipoFoto) {
        if ("Constatacao".equals(tipoFoto) || "ConstatacaoVarejo".equals(tipoFoto) || "EstadoConservacao".equals(tipoFoto))
            return 1;
        if ("Estrutura".equals(tipoFoto))
            return 2;
        if ("Avaria".equals(tipoFoto))
            return 3;
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == GALERIA)
                sliptFotos.apenasArmazenaFotoGaleria(data.getData());
            else if (params.getBoolean("QualidadeFull"))
                sliptFotos.apenasArmazenaFotoSemEplitQualidadeFull();
            else
                sliptFotos.apenasArmazenaFotoSemEplit();
            setResult(RESULT_OK, new Intent().putExtras(params));
        }
        finish();
    }
}
