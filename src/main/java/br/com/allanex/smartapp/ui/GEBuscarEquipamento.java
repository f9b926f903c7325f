/*
 * A search form with three optional filters. When the device is online and at least one field has
 * text, it opens the "LISTA_BUSCA_PROTOCOLO_SINISTRO" screen with the filters in a Bundle and then
 * finishes itself. Every time the screen becomes visible, it deletes tblMarcacaoVP rows whose
 * status equals Status.NaoAcatado.
 */
package br.com.allanex.smartapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.MarcacaoVPBusiness;
import br.com.allanex.smartapp.entities.Status;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.IntentUtils;

public class GEBuscarEquipamento extends RoboActivity {

    /* Referencia GUI */

    private EditText edtNrColeta, edtProponenteCPF, edtApolice;
    private Button btnBuscar;
    private IntentUtils intentUts;

    /* Fim Referencia GUI */

    /* CRIACAO ACTIVITY */

    /**
     * Exibe a interface e inicializa os componentes e ouvintes
     */
    @Override
    protected void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_buscar_equipamento);
        intentUts = new IntentUtils(this);
        initUI();
        initListener();
    }

    /* CRIACAO ACTIVITY : INIT UI */

    /**
     * Vincula objetos java aos elementos de GUI
     */
    private void initUI() {
        // The field names differ from the layout ids: edtNrColeta is bound to edtNrProtocolo,
        // edtProponenteCPF to edtCPFSegurado, and edtApolice to edtNrBilhete.
        edtNrColeta = (EditText) findViewById( R.id.edtNrProtocolo );
        edtProponenteCPF = (EditText) findViewById( R.id.edtCPFSegurado );
        edtApolice = (EditText) findViewById( R.id.edtNrBilhete );
        btnBuscar = (Button) findViewById(R.id.btnBuscar);
    }

    /* CRIACAO ACTIVITY : LISTENER */

    /**
     * Implementa todos os ouvintes (listener)
     */
    private void initListener() {

        btnBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    final Biblio biblio = new Biblio(GEBuscarEquipamento.this);
                        // When offline, only the infSemConexao message is shown, and nothing is
                        // validated or opened.
                        boolean online = Connectivity.isOnline(GEBuscarEquipamento.this);
                        if (!online)
                        {
                            String msg = getResources().getString( R.string.infSemConexao );
                            biblio.Mens(msg,GEBuscarEquipamento.this);
                        }
                        else
                        {
                            // One non-empty field is enough, and whitespace counts as filled.
                            if(verificarCamposPreenchidos(new EditText[]{edtNrColeta, edtProponenteCPF, edtApolice}))
                            {
                                Bundle bundle = new Bundle();
                                Intent intent = new Intent("LISTA_BUSCA_PROTOCOLO_SINISTRO");
                                // All three values are always passed under the keys "nrColeta",
                                // "proponenteCPF" and "apolice". Blank fields arrive as empty
                                // strings.
                                bundle.putString("nrColeta", edtNrColeta.getText().toString() );
                                bundle.putString("proponenteCPF", edtProponenteCPF.getText().toString());
                                bundle.putString("apolice", edtApolice.getText().toString());

                                intentUts.invocarPassandoBundle(intent,bundle);
                                // Finishing here means going back from the results screen does not
                                // return to this form.
                                GEBuscarEquipamento.this.finish();
                            }
                            else
                            {
                                Toasty.exibir(GEBuscarEquipamento.this, getResources().getString(R.string.infBuscarSoli7), Toast.LENGTH_LONG);
                            }
                        }
                }
                catch (Exception ex)
                {
                    // Failures are only written to the debug log, and the user sees no message.
                    Log.d("Error: ", ex.getMessage());
                }
            }
        });

    }

    /* EVENTO ACTIVITY */

    /**
     * Metodo cliclo de vida de execucao
     * Nota :
     * Esse metodo eh executado toda vez que o Act eh mostrado
     * (chamado logo apos o OnStart)
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        MarcacaoVPBusiness MarcaBu = new MarcacaoVPBusiness( GEBuscarEquipamento.this );
        // The status value is placed inside single quotes in the SQL. Because this runs on every
        // resume, those rows are cleared each time the form reappears.
        MarcaBu.execSqlFree("DELETE FROM tblMarcacaoVP where status='" + Status.NaoAcatado + "'");
    }

    @Override
    public void onBackPressed() {
      
        intentUts.sair();
    }

    /**
     * Verifica se algum dos campos foi preenchido
     */
    protected boolean verificarCamposPreenchidos(EditText[] campos)
    {
        // Returns true at the first field with text. An empty array or all-empty fields give
        // false.
        for (int index = 0; index < campos.length; index++) {
            EditText edtCampo = campos[index];

            if (edtCampo.getText().toString().length() > 0) {
                return true;
            }
        }
        return false;
    }
}
