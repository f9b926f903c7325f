package br.com.allanex.smartapp.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The signature screen (ASSINATURA). Its callers hand NrSolicitacao, ColetaID and, from the older
 * tabs, the signature's photo type (position) and label (txtSignature), and read the inspection's
 * tblColetaAssinatura row when they resume. The user signs with a finger on ResumoLaudoDK's
 * Quadro; an empty one is refused. The signature is saved as its JPEG file, of photo type 222
 * (the signature InterpretaModulos looks for) unless the caller names one, with its photo row and
 * the inspection's signature row (SliptFotos.armazarAssinatura).
 */
@ContentView(R.layout.activity_assinatura)
public class AssinaturaActivity extends RoboActivity {

    @InjectView(R.id.txtSignature)
    TextView txtSignature;
    @InjectView(R.id.quadroAssinatura)
    ResumoLaudoDK.Quadro quadro;
    @InjectView(R.id.btnLimpar)
    Button btnLimpar;
    @InjectView(R.id.btnOk)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        if (extras.getString("txtSignature") != null) {
            txtSignature.setText(extras.getString("txtSignature"));
        }

        btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quadro.limpar();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!quadro.assinado) {
                    Toasty.exibir(AssinaturaActivity.this, getString(R.string.sinistro_msg_assinatura_vazia), Toast.LENGTH_SHORT);
                    return;
                }
                String NrSolicitacao = extras.getString("NrSolicitacao");
                int ColetaID = extras.getInt("ColetaID");
                int tipo = extras.getInt("position", 222);
                String nome = Utils.GetNomeAssinatura(ColetaID, tipo, "", NrSolicitacao);
                SliptFotos sliptFotos = new SliptFotos(AssinaturaActivity.this, nome, tipo, ColetaID, "0", "0", 0);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                quadro.imagem().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                File arquivo = new File(sliptFotos.pathFoto, nome);
                arquivo.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(arquivo)) {
                    fos.write(jpeg.toByteArray());
                } catch (Exception e) {
                    Log.e("AssinaturaActivity", "Erro ao gravar assinatura: " + nome, e);
                    Toasty.exibir(AssinaturaActivity.this, "Erro ao gravar assinatura", Toast.LENGTH_SHORT);
                    return;
                }
                sliptFotos.armazarAssinatura(sliptFotos.pathFoto, NrSolicitacao, Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
                finish();
            }
        });
    }
}
