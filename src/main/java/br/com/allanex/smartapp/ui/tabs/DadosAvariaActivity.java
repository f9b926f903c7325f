/*
 * Runs the screen where ColetaAvaria records (damage entries) for one inspection, identified by
 * ColetaID, are added and listed. onCreate reads the intent extras and wires the listeners. Each
 * onResume rebuilds the part spinner from the vehicle type and reloads the saved list, then locks
 * every input if the inspection was already transmitted. Choosing a part loads its Avaria list
 * into the second spinner, and choosing an Avaria shows or hides the size field. The OK button
 * inserts the chosen pair and refreshes the list, so onResume must have filled the part spinner's
 * adapter before any listener reads it.
 */
package br.com.allanex.smartapp.ui.tabs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.AvariaBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.entities.Avaria;
import br.com.allanex.smartapp.entities.ColetaAvaria;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.Peca;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.AvariasAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.SliptFotos;
import br.com.allanex.smartapp.util.VerificaInformacoesTecnicas;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_dados_avaria)
public class DadosAvariaActivity extends RoboActivity {

    private Integer ClienteId;
    private Integer ProdutoId;
    private Integer Seguimento;
    private Biblio biblio;
    private String NrSolicitacao;
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    public static Integer Teste = 0;
    InterpretaModulos interpreta;
    /**
     * Parts offered for the vehicle type, in the same order as the part spinner. Position 0 is
     * treated as "nothing chosen".
     */
    private ArrayList<Peca> listaAvariasItens = new ArrayList<Peca>();
    /**
     * Replaced each time a part is chosen. The damage listener indexes it by spinner position, so
     * it must stay the list behind arrayAvarias.
     */
    private ArrayList<Avaria> listaAvarias = new ArrayList<Avaria>();
    /**
     * Saved records for this ColetaID, reloaded by preencheDadosAvarias.
     */
    private ArrayList<ColetaAvaria> listaColetaAvarias = new ArrayList<ColetaAvaria>();
    ArrayAdapter<Peca> arrayAvariasItens;
    ArrayAdapter<Avaria> arrayAvarias;
    ArrayAdapter<ColetaAvaria> arrayColetaAvarias;
    /**
     * Key of the inspection being edited. It is 0 when the extra is missing.
     */
    public int ColetaID = 0;
    /**
     * When true, onResume disables every input on the screen.
     */
    boolean TransmitidaSucesso;
    
    @InjectView(R.id.lMain)
    LinearLayout linearPai;
    @InjectView(R.id.txtAvaTamanho)
    TextView txtAvaTamanho;
    @InjectView(R.id.spiAvaItem)
    Spinner spiAvaItem;
    @InjectView(R.id.spiAvaAvaria)
    Spinner spiAvaAvaria;
    @InjectView(R.id.btnOkAvaTamanho)
    Button btnOkAvaTamanho;
    @InjectView(R.id.btnOkITAvaItem)
    Button btnOkITAvaItem;
    @InjectView(R.id.lstAvarias)
    ListView lstAvarias;
    @InjectView(R.id.edtAvaTamanho)
    EditText edtAvaTamanho;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        biblio = new Biblio(this);
        Bundle parametros = this.getIntent().getExtras();
        String ColetaIDText = parametros.getString("ColetaID");
        parametros.getString("ColetaIDAllanex");
        // ColetaID arrives as text. A missing value becomes 0, while non-numeric text throws
        // NumberFormatException out of onCreate.
        ColetaID = Integer.parseInt(ColetaIDText == null ? "0" : ColetaIDText);
        // Bundle.getInt returns 0 for a missing key, so these ids default to 0 rather than null.
        ClienteId = parametros.getInt("ClienteId");
        ProdutoId = parametros.getInt("ProdutoId");
        Seguimento = parametros.getInt("Seguimento");
        TransmitidaSucesso = parametros.getBoolean("TransmitidaSucesso");
        NrSolicitacao = parametros.getString("NrSolicitacao");
        btnOkAvaTamanho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Insert first, then reload, so a newly stored record shows up in the list at
                // once.
                insertColetaAvaria();
                preencheDadosAvarias();
            }
        });
        btnOkITAvaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks Biblio for the technical information tied to this client and inspection,
                // passing a one-element array holding 10.
                biblio.invocarInformacaoTecnica(ClienteId, ColetaID, new int[]{10});
            }
        });
        spiAvaItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 does nothing, so the damage spinner keeps whatever list and
                // visibility it last had.
                if (position>0){
                    AvariaBusiness avariaBusiness = new AvariaBusiness(DadosAvariaActivity.this);
                    // The selected position equals position here, so this reads the chosen Peca
                    // and queries its Avaria rows by PecaID.
                    listaAvarias = (ArrayList<Avaria>) avariaBusiness.GetAvariaPeca(arrayAvariasItens.getItem(spiAvaItem.getSelectedItemPosition()).getPecaID());
                    if (listaAvarias.size() > 0) {
                        arrayAvarias = new ArrayAdapter<Avaria>(DadosAvariaActivity.this, android.R.layout.simple_spinner_item, listaAvarias);
                        arrayAvarias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spiAvaAvaria.setAdapter(arrayAvarias);
                        spiAvaAvaria.setVisibility(View.VISIBLE);
                    } else {
                        // With no Avaria rows the damage spinner is hidden, but its old adapter
                        // stays in place.
                        Toasty.exibir(DadosAvariaActivity.this, "Não existem avarias vinculadas para essa peça.", Toast.LENGTH_LONG);
                        spiAvaAvaria.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spiAvaAvaria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The check is a case-sensitive substring match on the Avaria text. For example,
                // text containing "TROCA" hides the size label and field.
                if (position>0){
                    // The size field only applies to damages that are neither a replacement nor a missing part
                    if (!listaAvarias.get(position).getAvaria().contains("TROCA") && !listaAvarias.get(position).getAvaria().contains("FALTA")) {
                        txtAvaTamanho.setVisibility(View.VISIBLE);
                        edtAvaTamanho.setVisibility(View.VISIBLE);
                    } else {
                        txtAvaTamanho.setVisibility(View.GONE);
                        edtAvaTamanho.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted: the dialog decides whether the inspection screen is left, instead
        // of finishing directly.
        new DialogoUtils(this).showDialogToLeaveInspection();
    }

    private void dialogConfirme(final Integer ColetaID, final Integer AvariaID, final Integer PecaID){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Relalmente deseja excluir esta avaria ?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new ColetaAvariaBusiness(DadosAvariaActivity.this).Delete("ColetaID=" + String.valueOf(ColetaID) + " AND AvariaID=" + String.valueOf(AvariaID) + " AND PecaID=" + String.valueOf(PecaID));
                            preencheDadosAvarias();
                            DadosAvariaActivity.this.spiAvaAvaria.setSelection(0, true);
                            DadosAvariaActivity.this.spiAvaItem.setSelection(0, true);
                            DadosAvariaActivity.this.edtAvaTamanho.setText("");

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.infFechar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
        }catch (Exception w){
            Log.d("Error: ",w.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared static flag every time this screen comes to the front.
        Constants.execOnPause = false;
        linearPai.setVisibility(View.VISIBLE);
        // The spinners and the list are rebuilt on every resume, so they reflect changes made
        // while the screen was in the background.
        populaSppiners();
        preencheDadosAvarias();
        interpreta = new InterpretaModulos(this, this, Seguimento);
        // The field rules for "Avarias" are reloaded per client and product on each resume.
        CamposRegras = interpreta.HabilitadaCampos("Avarias", ClienteId, ProdutoId);
        // Disabling happens after populating, so a transmitted inspection still shows its data but
        // cannot be edited.
        if (TransmitidaSucesso) {
            btnOkAvaTamanho.setEnabled(false);
            btnOkITAvaItem.setEnabled(false);
            spiAvaAvaria.setEnabled(false);
            spiAvaItem.setEnabled(false);
            lstAvarias.setEnabled(false);
            edtAvaTamanho.setEnabled(false);
        }

        // Runs the technical-information check for Avarias on every resume.
        new VerificaInformacoesTecnicas(this, this,ClienteId,ColetaID,true,ProdutoId).verificaITsAvarias();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void insertColetaAvaria() {
        try{
            // Both spinners must be past position 0. Otherwise only a prompt is shown.
            if (spiAvaItem.getSelectedItemPosition() > 0 && spiAvaAvaria.getSelectedItemPosition() > 0) {
                ColetaAvaria coletaAvaria = new ColetaAvaria();
                ColetaAvariaBusiness coletaAvariaBusiness = new ColetaAvariaBusiness(this);
                coletaAvaria.setColetaID(ColetaID);
                coletaAvaria.setPecaID(arrayAvariasItens.getItem(spiAvaItem.getSelectedItemPosition()).getPecaID());
                coletaAvaria.setAvariaID(arrayAvarias.getItem(spiAvaAvaria.getSelectedItemPosition()).getAvariaId());
                // isShown is true only while the field and its ancestors are visible. The damage
                // listener hides it for TROCA and FALTA entries.
                if (edtAvaTamanho.isShown()) {
                    // Empty or non-numeric size text throws here; the catch below asks for a valid
                    // size, so nothing is stored and the current selections stay as they are.
                    coletaAvaria.setTamanho(Integer.parseInt(edtAvaTamanho.getText().toString()));
                } else {
                    // A hidden size field stores 999 in place of a measured size.
                    coletaAvaria.setTamanho(999);
                }
                coletaAvaria.setValorPeca(0f);
                // Looks for an existing row with the same ColetaID, PecaID and AvariaID. For
                // example, adding the same part and damage twice gives a toast and no second
                // insert.
                Object obj = coletaAvariaBusiness.GetById("ColetaID=" + ColetaID + " AND PecaID=" + arrayAvariasItens.getItem(spiAvaItem.getSelectedItemPosition()).getPecaID() + " AND AvariaID=" + arrayAvarias.getItem(spiAvaAvaria.getSelectedItemPosition()).getAvariaId());
                if (obj == null) {
                    // Photo capture starts only when Insert reports a positive result, so nothing
                    // is captured for a failed insert.
                    if (coletaAvariaBusiness.Insert(coletaAvaria) > 0) {
                        new SliptFotos(this).capturePhotoAvaria(NrSolicitacao, ColetaID, coletaAvaria);
                    }
                } else {
                    Toasty.exibir(this, "Esta peça já foi inserida.", Toast.LENGTH_LONG);
                }
                // Selections reset after both a new insert and a duplicate. setSelection(0, true)
                // fires the listeners with position 0, and those ignore it.
                spiAvaAvaria.setSelection(0, true);
                spiAvaItem.setSelection(0, true);
                edtAvaTamanho.setText("");
            } else {
                Toasty.exibir(this, "Escolha um item e uma avaria", Toast.LENGTH_LONG);
            }
        }catch (NumberFormatException e){
            Toasty.exibir(this, "Informe um tamanho válido.", Toast.LENGTH_LONG);
        }catch (Exception e){
            // Any other failure is only logged, and the form keeps its state.
            Log.d("Error: ",e.getMessage());
        }
    }

    private void preencheDadosAvarias() {
        // Each call builds a new adapter over a fresh query. The adapter receives this activity
        // together with ColetaID and NrSolicitacao.
        listaColetaAvarias = (ArrayList<ColetaAvaria>) new ColetaAvariaBusiness(this).GetListAvarias(ColetaID);
        AvariasAdapter avariasAdapter = new AvariasAdapter(getApplicationContext(), R.layout.activity_lista_menu, listaColetaAvarias, ColetaID, NrSolicitacao, this);
        lstAvarias.setAdapter(avariasAdapter);
    }

    private void populaSppiners() {
        try {
            ColetaVeiculoBusiness bluColetaVeiculo = new ColetaVeiculoBusiness(this);
            // Looks up the vehicle record for this inspection, because its VeiculoTipoID selects
            // which parts are offered.
            ColetaVeiculo objColetaVeiculo = (ColetaVeiculo) bluColetaVeiculo.GetById("ColetaId='" + ColetaID + "'");
            if ((objColetaVeiculo != null)) {
                // A missing record and a type of 0 both show the same prompt and leave the part
                // spinner unfilled.
                if (objColetaVeiculo.getVeiculoTipoID() > 0) {
                    // Parts are filtered by client, product and vehicle type together.
                    listaAvariasItens = (ArrayList<Peca>) new ClienteProdutoBusiness(this).GetClienteProdutoPeca(ClienteId, ProdutoId, objColetaVeiculo.getVeiculoTipoID());
                    arrayAvariasItens = new ArrayAdapter<Peca>(this, android.R.layout.simple_spinner_item, listaAvariasItens);
                    arrayAvariasItens.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spiAvaItem.setAdapter(arrayAvariasItens);
                } else {
                    Toasty.exibir(this, "Tipo do veiculo deve ser escolhido.", Toast.LENGTH_LONG);
                }
            } else {
                Toasty.exibir(this, "Tipo do veiculo deve ser escolhido.", Toast.LENGTH_LONG);
            }
        } catch (Exception w) {
        }
    }
}
