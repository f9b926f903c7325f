/*
 * Collects one or two finger-drawn signatures and records them before returning to the terms
 * screen. onCreate reads the extras into params, NrSolicitacao and the mandatory flag, and hides
 * the driver's panel when the flag is false. btnOk validates the boards, then calls armazenar for
 * the inspector and, if required, the driver; each call writes the JPEG, stores the photo row and
 * adds its id to params. The protocol row is inserted last and onBackPressed forwards params, so
 * every id gathered on the way reaches the next screen.
 */
package br.com.allanex.smartapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.AssinaturasProtocoloBusiness;
import br.com.allanex.smartapp.entities.AssinaturasProtocolo;
import br.com.allanex.smartapp.util.IntentUtils;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The signatures of the terms (RESUMOLAUDODK), opened by ColetaLGPDActivity with its extras: the
 * inspector and, when the signature is mandatory, the driver sign on the screen. Each signature is
 * saved as the file that ColetaLGPDActivity and the receipts name (Utils.GetNomeAssinatura), with
 * its photo row (SliptFotos.armazarAssinatura), and both in tblAssinaturasProtocolo; then
 * COLETALGPD opens again with the extras and the new ids.
 */
@ContentView(R.layout.activity_resumo_laudo_dk)
public class ResumoLaudoDK extends RoboActivity {

    @InjectView(R.id.AssinaturaVistoriador)
    Quadro AssinaturaVistoriador;
    @InjectView(R.id.AssinaturaCondutor)
    Quadro AssinaturaCondutor;
    @InjectView(R.id.LayoutCondutor)
    LinearLayout LayoutCondutor;
    @InjectView(R.id.txtNomeCondutorAssinatura)
    TextView txtNomeCondutorAssinatura;
    @InjectView(R.id.btnLimpar)
    Button btnLimpar;
    @InjectView(R.id.btnOk)
    Button btnOk;

    /**
     * The incoming extras, kept and extended: armazenar adds the photo ids, btnOk the protocol id,
     * and onBackPressed passes the whole bundle on.
     */
    private Bundle params;
    private String NrSolicitacao;
    private boolean FlagAssinaturaObrigatoria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getExtras();
        NrSolicitacao = params.getString("NrSolicitacao");
        // getBoolean gives false when the extra is absent, so then only the inspector's signature
        // is asked for and saved.
        FlagAssinaturaObrigatoria = params.getBoolean("FlagAssinaturaObrigatoria");
        txtNomeCondutorAssinatura.setText(params.getString("Nome"));
        if (!FlagAssinaturaObrigatoria) {
            LayoutCondutor.setVisibility(View.GONE);
        }

        btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both boards, the hidden driver board included.
                AssinaturaVistoriador.limpar();
                AssinaturaCondutor.limpar();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inspector must always sign; the driver only when the flag is set. With the
                // flag true and only the inspector signed, the message shows and nothing is saved.
                if (!AssinaturaVistoriador.assinado || (FlagAssinaturaObrigatoria && !AssinaturaCondutor.assinado)) {
                    Toasty.exibir(ResumoLaudoDK.this, getString(R.string.inicio_msg_assinaturas), Toast.LENGTH_SHORT);
                    return;
                }
                AssinaturasProtocolo protocolo = new AssinaturasProtocolo();
                protocolo.setNrSolicitacao(NrSolicitacao);
                // The inspector's signature is stored first; if the driver's file then fails, the
                // inspector's file and photo row already exist but no protocol row is inserted.
                String vistoriador = armazenar(AssinaturaVistoriador, "Vistoriador", "FotoIDVistoriador");
                if (vistoriador == null) {
                    Toasty.exibir(ResumoLaudoDK.this, "Erro ao gravar assinatura", Toast.LENGTH_SHORT);
                    return;
                }
                protocolo.setAssinaturaVistoriador(vistoriador);
                if (FlagAssinaturaObrigatoria) {
                    String condutor = armazenar(AssinaturaCondutor, "Condutor", "FotoIDCondutor");
                    if (condutor == null) {
                        Toasty.exibir(ResumoLaudoDK.this, "Erro ao gravar assinatura", Toast.LENGTH_SHORT);
                        return;
                    }
                    protocolo.setAssinaturaCondutor(condutor);
                }
                // Reached only after every required signature was saved; the long returned by
                // Insert joins the extras under AssinaturasProtocoloID.
                params.putLong("AssinaturasProtocoloID", new AssinaturasProtocoloBusiness(ResumoLaudoDK.this).Insert(protocolo));
                // Reuses the back path so the terms screen reopens with the updated bundle.
                onBackPressed();
            }
        });
    }

    /**
     * Back to the terms with the extras as they are (with the new ids once the signatures are saved).
     */
    @Override
    public void onBackPressed() {
        // Also runs on the system back key, so leaving without confirming returns the extras
        // without new ids.
        new IntentUtils(this).invocarPassandoBundle(new Intent("COLETALGPD"), params);
        finish();
    }

    /**
     * Saves the signature as its JPEG file and photo row, puts the row's id in the extras under the
     * given key and returns the JPEG in Base64, or null when the file cannot be written.
     */
    private String armazenar(Quadro quadro, String sufixo, String chave) {
        // The sufixo is the only argument that differs between the two calls, so it is what
        // separates the inspector's file name from the driver's.
        String nome = Utils.GetNomeAssinatura(0, 0, sufixo, NrSolicitacao);
        SliptFotos sliptFotos = new SliptFotos(this, nome, 0, 0, "0", "0", 0, 0, "OrigemLocalizacao", 0, 0, 0, 0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100; the same bytes go to the file and to the Base64 text, so both copies
        // match.
        quadro.imagem().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        File arquivo = new File(sliptFotos.pathFoto, nome);
        // The result of mkdirs is not checked; if the folder cannot be made, the write below
        // throws and null is returned.
        arquivo.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(arquivo)) {
            fos.write(jpeg.toByteArray());
        } catch (Exception e) {
            Log.e("ResumoLaudoDK", "Erro ao gravar assinatura: " + nome, e);
            return null;
        }
        // Base64.DEFAULT wraps the output with line breaks every 76 characters.
        String base64 = Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT);
        // Stores the id under chave, so FotoIDVistoriador and FotoIDCondutor each hold their own
        // row's id.
        params.putLong(chave, sliptFotos.armazarAssinatura(sliptFotos.pathFoto, NrSolicitacao, base64));
        return base64;
    }

    /**
     * The surface signed with a finger: each touch draws a stroke.
     */
    public static class Quadro extends View {
        /**
         * One Path accumulates every stroke; only limpar resets it.
         */
        private final Path traco = new Path();
        private final Paint tinta = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Any event other than ACTION_DOWN, including the ACTION_UP that ends a plain tap, sets
         * this, so a single tap counts as signed.
         */
        boolean assinado = false;

        public Quadro(Context context, AttributeSet attrs) {
            super(context, attrs);
            tinta.setStyle(Paint.Style.STROKE);
            // Stroke four pixels wide in the Paint's default black.
            tinta.setStrokeWidth(4);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                traco.moveTo(event.getX(), event.getY());
            } else {
                traco.lineTo(event.getX(), event.getY());
                assinado = true;
            }
            invalidate();
            // Returning true claims the gesture, so the following move and up events are delivered
            // here.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(traco, tinta);
        }

        void limpar() {
            traco.reset();
            assinado = false;
            invalidate();
        }

        Bitmap imagem() {
            // Sized from the laid-out view; createBitmap throws for a zero width or height, so
            // this must run after layout.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
            // draw renders the background and onDraw's path into the new bitmap.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
