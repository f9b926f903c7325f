/*
 * Edits the address-check answers of one coleta. onCreate reads the ids and flags from the extras.
 * onResume fetches the field rules into CamposRegras, fills the form from the stored row, runs the
 * criticisms and locks the form when the coleta was already transmitted. onPause reuses
 * CamposRegras for the mandatory-field warning and then writes the whole form back, so the two
 * methods share that map and onResume must run first.
 */
package br.com.allanex.smartapp.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaStreetCheckBusiness;
import br.com.allanex.smartapp.entities.ColetaStreetCheck;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Street Check tab of the coleta: the check of the insured's address, kept in
 * tblColetaStreetCheck and sent with the coleta by ServiceWCF. Each answer is stored as the
 * position of its list (arrays_coleta.xml): for the Sim/Não questions 1 is Sim, 2 is Não and 0
 * is not answered. Like the other tabs it saves on every pause.
 */
@ContentView(R.layout.dados_street_check)
public class StreetCheck extends RoboActivity {

    @InjectView(R.id.edtNomeEntrevistado) EditText edtNomeEntrevistado;
    @InjectView(R.id.edtNumeroCasa) EditText edtNumeroCasa;
    @InjectView(R.id.spiPlacaNomeRua) Spinner spiPlacaNomeRua;
    @InjectView(R.id.spiPossuiNumeracao) Spinner spiPossuiNumeracao;
    @InjectView(R.id.spiSituacaoResidencia) Spinner spiSituacaoResidencia;
    @InjectView(R.id.spiAreaRisco) Spinner spiAreaRisco;
    @InjectView(R.id.spiResideLocal) Spinner spiResideLocal;
    @InjectView(R.id.spiConfirmadoEnderecoAtual) Spinner spiConfirmadoEnderecoAtual;
    @InjectView(R.id.spiTempoResidencia) Spinner spiTempoResidencia;
    @InjectView(R.id.spiVinculoSegurado) Spinner spiVinculoSegurado;
    @InjectView(R.id.spiPossivelContato) Spinner spiPossivelContato;
    @InjectView(R.id.edtIdentificacao) EditText edtIdentificacao;
    @InjectView(R.id.edtObservacao) EditText edtObservacao;

    /**
     * Both ids arrive as strings and are parsed; a missing one becomes 0 and a non-numeric one
     * throws NumberFormatException in onCreate.
     */
    private int ColetaID, ColetaIDAllanex;
    private Integer ClienteId, ProdutoId, Seguimento;
    private boolean TransmitidaSucesso;
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle params = getIntent().getExtras();
        ColetaID = Integer.parseInt(params.getString("ColetaID", "0"));
        ColetaIDAllanex = Integer.parseInt(params.getString("ColetaIDAllanex", "0"));
        // getInt returns 0 for a missing key, and autoboxing then makes these Integer fields 0,
        // never null.
        ClienteId = params.getInt("ClienteId");
        ProdutoId = params.getInt("ProdutoId");
        Seguimento = params.getInt("Seguimento");
        TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.execOnPause = false;

        InterpretaModulos interpreta = new InterpretaModulos(this, this, Seguimento);
        // Kept for onPause's mandatory-field check; before the first resume the map is empty, and
        // get returns null for both keys.
        CamposRegras = interpreta.HabilitadaCampos("StreetCheck", ClienteId, ProdutoId);

        // Looked up by ColetaId; when no row exists the form keeps its layout defaults, spinners
        // on position 0.
        ColetaStreetCheck streetCheck = (ColetaStreetCheck) new ColetaStreetCheckBusiness(this).GetById("ColetaId=" + ColetaID);
        if (streetCheck != null) {
            edtNomeEntrevistado.setText(streetCheck.getNomeEntrevistado());
            edtNumeroCasa.setText(streetCheck.getNumeroCasa());
            spiPlacaNomeRua.setSelection(streetCheck.getPlacaNomeRua());
            spiPossuiNumeracao.setSelection(streetCheck.getPossuiNumeracao());
            spiSituacaoResidencia.setSelection(streetCheck.getSituacaoResidenciaID());
            spiAreaRisco.setSelection(streetCheck.getAreaRisco());
            spiResideLocal.setSelection(streetCheck.getResideLocal());
            spiConfirmadoEnderecoAtual.setSelection(streetCheck.getConfirmadoEnderecoAtual());
            spiTempoResidencia.setSelection(streetCheck.getTempoResidenciaID());
            spiVinculoSegurado.setSelection(streetCheck.getVinculoSegurado());
            spiPossivelContato.setSelection(streetCheck.getPossivelContato());
            edtIdentificacao.setText(streetCheck.getIdentificacao());
            edtObservacao.setText(streetCheck.getObservacao());
        }

        // The read-only step comes last and only for a coleta already transmitted, after the
        // fields hold their stored values.
        interpreta.verificaCriticas(ColetaIDAllanex, "StreetCheck");
        if (TransmitidaSucesso) {
            interpreta.DesabilitaCampos("StreetCheck", ClienteId, ProdutoId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The check only warns: a message longer than two characters is shown, and the save
            // below runs either way.
            String mensagem = new InterpretaModulos(this, this, Seguimento).verificaCamposObrigatorios(CamposRegras.get("obrigatoriedades"), CamposRegras.get("regras"));
            if (mensagem.length() > 2) {
                Toasty.exibir(this, mensagem, Toast.LENGTH_LONG);
            }

            // A new object is built from the screen every time, so each stored field is
            // overwritten with what is shown, empty text included.
            ColetaStreetCheck streetCheck = new ColetaStreetCheck();
            streetCheck.setColetaId(ColetaID);
            streetCheck.setNomeEntrevistado(edtNomeEntrevistado.getText().toString());
            streetCheck.setNumeroCasa(edtNumeroCasa.getText().toString());
            // Positions are saved, not labels, so the item order of each list must stay fixed for
            // stored answers to keep their meaning.
            streetCheck.setPlacaNomeRua(spiPlacaNomeRua.getSelectedItemPosition());
            streetCheck.setPossuiNumeracao(spiPossuiNumeracao.getSelectedItemPosition());
            streetCheck.setSituacaoResidenciaID(spiSituacaoResidencia.getSelectedItemPosition());
            streetCheck.setAreaRisco(spiAreaRisco.getSelectedItemPosition());
            streetCheck.setResideLocal(spiResideLocal.getSelectedItemPosition());
            streetCheck.setConfirmadoEnderecoAtual(spiConfirmadoEnderecoAtual.getSelectedItemPosition());
            streetCheck.setTempoResidenciaID(spiTempoResidencia.getSelectedItemPosition());
            streetCheck.setVinculoSegurado(spiVinculoSegurado.getSelectedItemPosition());
            streetCheck.setPossivelContato(spiPossivelContato.getSelectedItemPosition());
            streetCheck.setIdentificacao(edtIdentificacao.getText().toString());
            streetCheck.setObservacao(edtObservacao.getText().toString());

            new ColetaStreetCheckBusiness(this).Save(streetCheck, ColetaID);
        } catch (Exception e) {
            Log.d("Error: ", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the leave-inspection dialog instead of closing the tab.
        new DialogoUtils(this).showDialogToLeaveInspection();
    }
}
