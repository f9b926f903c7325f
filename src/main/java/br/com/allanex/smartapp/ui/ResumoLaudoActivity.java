/*
 * Forwards to ResumoLaudoDK: copies NrSolicitacao, ColetaID and position from its own extras into
 * a new intent, hides the soft keyboard, starts that activity and finishes itself so it leaves no
 * entry in the back stack.
 */
package br.com.allanex.smartapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

public class ResumoLaudoActivity extends RoboActivity {

    private int fotoTipoId;
    private String NrSolicitacao;
    /**
     * Static, so the value read in onCreate stays visible to other code after this activity
     * finishes.
     */
    public static Integer ColetaID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        NrSolicitacao = extras.getString("NrSolicitacao");
        ColetaID = extras.getInt("ColetaID");
        fotoTipoId = extras.getInt("position");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = new Intent(this, ResumoLaudoDK.class);
        Bundle b = new Bundle();
        b.putInt("position", fotoTipoId);
        b.putInt("ColetaID", ColetaID); //mandando id da coleta
        b.putString("NrSolicitacao", NrSolicitacao);
        intent.putExtras(b);
        startActivity(intent);
        //fecha atividade attual
        finish();

    }

}
