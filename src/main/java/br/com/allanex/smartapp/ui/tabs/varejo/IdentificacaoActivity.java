/*
 * Shows the vehicle identification checklist of one inspection as a list and records the answer
 * the user gives for each row. onResume loads the inspection's vehicle and CheckAuto data, then
 * preencheLista rebuilds the list from the database. A row tap chooses, from the row's CampoDTO
 * and TipoResposta, a free-text dialog, a date picker or a managed list dialog identified by an
 * int id. onCreateDialog builds that list from fixed label and code pairs filled in onCreate or
 * from a SQLite answer table, and onPrepareDialog removes it again so each opening is rebuilt. All
 * three answer paths save through InsertIdentificacao and then reload the list, with _position,
 * DIALOG_LIST_RESPOSTAS, whereRespostas, Tipo and results carrying state from the tap to the
 * dialog's click handler.
 */
package br.com.allanex.smartapp.ui.tabs.varejo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaConsultaCheckAutoBusiness;
import br.com.allanex.smartapp.business.ColetaIdentificacaoBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoVarejoBusiness;
import br.com.allanex.smartapp.business.IdentificacaoBusiness;
import br.com.allanex.smartapp.business.RetornoConsultaCheckAutoXmlBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ColetaConsultaCheckAuto;
import br.com.allanex.smartapp.entities.ColetaIdentificacao;
import br.com.allanex.smartapp.entities.ColetaVeiculoVarejo;
import br.com.allanex.smartapp.entities.Identificacao;
import br.com.allanex.smartapp.entities.RetornoConsultaCheckAutoXml;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.RoboActivity;
import br.com.allanex.smartapp.ui.adapter.IdentificacaoAdapter;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.DialogoUtils;
import br.com.allanex.smartapp.util.InterpretaModulos;
import br.com.allanex.smartapp.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The same layout id is also passed to the list adapter in preencheLista.
 */
@ContentView(R.layout.lst_simples_acessorios)
public class IdentificacaoActivity extends RoboActivity  {

	/**
	 * ClienteId and ProdutoId are read from the launching Intent and only handed on to the list
	 * adapter.
	 */
	private Integer ClienteId;
	private Integer ProdutoId;
	private String NrSolicitacao = "";
    ArrayAdapter<String> arrayEstados;
    
    /**
     * Value from the Intent, passed to InterpretaModulos each time onResume runs.
     */
    private Integer Seguimento;

    @InjectView(R.id.lstAcessorios)
	ListView lstIdentificacao;

    @InjectView(R.id.btnIt)
    Button btnIt;
    
    
	/**
	 * Rows currently shown, replaced by every preencheLista call. A list position indexes straight
	 * into this list, so _position and the dialog handlers rely on the adapter keeping the same
	 * order.
	 */
	ArrayList<Identificacao> lista = new ArrayList<Identificacao>();

	/**
	 * Local inspection id, used in every query and every saved record of this screen;
	 * ColetaIDAllanex is only passed to verificaCriticas in onResume.
	 */
	public int ColetaID = 0;
	public int ColetaIDAllanex = 0;
	/**
	 * Position of the last tapped row. Dialog click handlers run later and read it to know which
	 * row the answer belongs to, and preencheLista scrolls back to it.
	 */
	private Integer _position = 0;
	/**
	 * Text of the last date chosen in showData, built in its OK handler and saved as the answer.
	 */
	private String DtEntrega = "";
    private int DayOfEntrega;
    private int MonthOfEntrega;
    private int YearOfEntrega;
	/**
	 * Filter value for the id 80 query, 'D' or 'T'. The id 105 query also writes '1' here, which
	 * lasts until the next id 80 tap sets it again.
	 */
	private String Tipo = "D";
	
	/**
	 * Labels of the list dialog built last. For the fixed lists it is the same list object as the
	 * label field, and the dialog click handler reads this field at click time, so it matches only
	 * the most recently created dialog.
	 */
	private ArrayList results = new ArrayList();

	private ArrayList<String> listaEstados    = new ArrayList<>();

	/**
	 * Each label list is paired with a code list of the same name plus an underscore; index i in
	 * both describes one choice, so the index the user taps picks the code to store. Both lists
	 * must grow together or a tap maps to the wrong code or to none.
	 */
	private ArrayList<String> listaSimNao 	  = new ArrayList<>();
	private ArrayList<String> listaSimNao_     = new ArrayList<>();

    private ArrayList<String> listaSimNaoNaoPossui 	  = new ArrayList<>();
    private ArrayList<String> listaSimNaoNaoPossui_    = new ArrayList<>();

	private ArrayList<String> listaEtiqueta 	  = new ArrayList<>();
	private ArrayList<String> listaEtiqueta_   	  = new ArrayList<>();

	private ArrayList<String> listaEtiquetaSituacao 	  = new ArrayList<>();
	private ArrayList<String> listaEtiquetaSituacao_   	  = new ArrayList<>();

    /**
     * Sim, Não and Não aplicável are coded 6, 7 and 8 here; a saved code of 8 on
     * CorrespondeDataCintoValor triggers the seat belt reset in the dialog click handler.
     */
    private ArrayList<String> listaSimNaoApli 	  = new ArrayList<>();
    private ArrayList<String> listaSimNaoApli_     = new ArrayList<>();
    
    /**
     * Same three labels as listaSimNaoApli, but coded 1, 2 and 3; used by dialog id 84.
     */
    private ArrayList<String> listaSimNaoApliETA 	  = new ArrayList<>();
    private ArrayList<String> listaSimNaoApliETA_     = new ArrayList<>();    
    
    private ArrayList<String> listaSimNaoAplicavel = new ArrayList<>();
    private ArrayList<String> listaSimNaoAplicavel_ = new ArrayList<>();

    private ArrayList<String> listaConfNaoConf	= new ArrayList<>();
    private ArrayList<String> listaConfNaoConf_	= new ArrayList<>();
    
	private ArrayList<String> listaKmMilhas	 = new ArrayList<>();
    private ArrayList<String> listaKmMilhas_	 = new ArrayList<>();	    


    /**
     * Id of the list dialog most recently requested by the row tap. Values below 100 come from the
     * row: a fixed 5, 80 to 84, or the row's GrupoId. onPrepareDialog removes the dialog by this
     * id for any id it does not name.
     */
    int DIALOG_LIST_RESPOSTAS  			            = 0;

    /**
     * Fixed dialog ids at 100 and above. 100, 102, 104, 105, 107 and 108 are also the TipoResposta
     * values the tap handler matches; 101 is opened from the UF field names instead.
     */
    int DIALOG_LIST_RESPOSTAS_SimNao  				= 100;
    int DIALOG_LIST_RESPOSTAS_Estados               = 101;
    int DIALOG_LIST_RESPOSTAS_ConfNConf             = 102;
    int DIALOG_LIST_RESPOSTAS_SimNaoApli            = 103;
    int DIALOG_LIST_RESPOSTAS_KmMilhas              = 104;
    int DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui       = 105;
    int DIALOG_LIST_RESPOSTAS_EtiquetaSituacao      = 107;
    int DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros = 108;
    
    /**
     * Supplies the states list in onCreate and the date conversion used by showData.
     */
    private Biblio biblio;

    public static Integer Teste = 0;
	InterpretaModulos interpreta;
    /**
     * Cleared on every row tap, then set by the click handler or by onCreateDialog for the
     * dialog being opened.
     */
    public String whereRespostas = "";
    /**
     * Column part of the SELECT built in onCreateDialog. The text sits right after SELECT, so it
     * has to end in FROM or in a from clause that names the table.
     */
    public String fromTabelas = " * FROM ";
    /**
     * CheckAuto report parsed in onResume. It stays an empty object when no CheckAuto row exists,
     * is handed to the adapter, and is read by the Placa and Municipio taps.
     */
    JSONObject json = new JSONObject();

	/**
	 * Reads the inspection ids, wires the row tap handler and fills the fixed answer lists; the
	 * database-backed rows themselves are loaded later in onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		biblio = new Biblio(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		// ColetaID and ColetaIDAllanex arrive as strings and fall back to 0 when absent. The
		// remaining ids use getInt, which also yields 0 when absent.
		ColetaID = Integer.parseInt((extras.getString("ColetaID") == null ? "0" : extras.getString("ColetaID")));
		ColetaIDAllanex = Integer.parseInt((extras.getString("ColetaIDAllanex") == null ? "0" : extras
				.getString("ColetaIDAllanex")));
		ClienteId = extras.getInt("ClienteId");
		ProdutoId = extras.getInt("ProdutoId");
		NrSolicitacao = extras.getString("NrSolicitacao");
		
        Seguimento = extras.getInt("Seguimento");
            

		btnIt.setVisibility(View.GONE);
		 
		// Chooses how to ask for the tapped row's answer. Row 0, rows whose NomeCampo contains
		// Grupo or CheckAuto, rows with an empty CampoDTO, Situacao, and a TipoChassi already
		// answered NORMAL open nothing. The rest are tested in order: field names first, then
		// TipoResposta, with the row's GrupoId as the last fallback.
		lstIdentificacao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View view,
                                    int position, long id) {

                try {
                    // Saved before any dialog opens, because the dialog handlers run later and
                    // find their row through this field.
                    _position = position;
                    whereRespostas = "";

                    if ((_position > 0)
                            && !lista.get(position).getNomeCampo().contains("Grupo")
                            && !lista.get(position).getNomeCampo().contains("CheckAuto")) {

                        if (lista.get(position).getCampoDTO().toString().length() > 0) {

                            // An empty branch makes the row read-only: no dialog opens for it.
                            if (StringUtils.comparaString(lista.get(position).getCampoDTO(), "Situacao")) {
                            } else {

                                // A TipoChassi row whose answer is not NORMAL is not caught here
                                // and falls through to the TipoResposta tests below.
                                if (StringUtils.comparaString(lista.get(position).getCampoDTO(),"TipoChassi")
                                        && StringUtils.comparaString(lista.get(position).getRespostaTexto(),"NORMAL")) {
                                }  else if (StringUtils.comparaString(lista.get(position).getCampoDTO(),"CaixaCambio")) {

                                    RetornoConsultaCheckAutoXmlBusiness rB = new RetornoConsultaCheckAutoXmlBusiness(IdentificacaoActivity.this);
                                    // Both branches open the motor answer table (id 5). When no
                                    // CheckAuto CaixaCambio result exists, the list is narrowed to
                                    // MotorRespostaId 3, 4 and 5. Otherwise it is left
                                    // unfiltered.
                                    RetornoConsultaCheckAutoXml respCXCE = (RetornoConsultaCheckAutoXml) rB.GetById("ColetaID=" + ColetaID + " and Rotulo='CaixaCambio'");

                                    if (respCXCE != null) {
                                        DIALOG_LIST_RESPOSTAS = 5;
                                        showDialog(DIALOG_LIST_RESPOSTAS);
                                    } else {
                                        whereRespostas = " where MotorRespostaId in (3,4,5)";
                                        DIALOG_LIST_RESPOSTAS = 5;
                                        showDialog(DIALOG_LIST_RESPOSTAS);
                                    }

                                }  else if (StringUtils.comparaString(lista.get(position).getCampoDTO(),"Placa")) {
                                    // org.json optString yields an empty string when the key is
                                    // absent, for example when json is still the empty object
                                    // because no CheckAuto row exists, so the field is editable.
                                    // With the key present, the field is editable only when
                                    // CheckAuto returned it empty.
                                    if(json.optString("Placa").length()<=0) {
                                        dialogColetaAcessorios(lista.get(position));
                                    }
                                }  else if (StringUtils.comparaString(lista.get(position).getCampoDTO(),"Municipio")) {
                                    if(json.optString("Municipio").length()<=0) {
                                        dialogColetaAcessorios(lista.get(position));
                                    }
                                } else if (StringUtils.comparaString(lista.get(position).getCampoDTO(), "UFPD")||
                                        StringUtils.comparaString(lista.get(position).getCampoDTO(), "UFPT")||
                                        StringUtils.comparaString(lista.get(position).getCampoDTO(), "UFFabricantePD")||
                                        StringUtils.comparaString(lista.get(position).getCampoDTO(), "UFFabricantePT")) {
                                    // The four UF fields share the states list loaded from Biblio
                                    // in onCreate. This path does not update
                                    // DIALOG_LIST_RESPOSTAS.
                                    showDialog(DIALOG_LIST_RESPOSTAS_Estados);
                                } else if (lista.get(position).getTipoResposta() == 2) {
                                    // Type 2 is free text and type 4 a date; neither goes through
                                    // the managed list dialogs or onPrepareDialog.
                                    dialogColetaAcessorios(lista.get(position));

                                } else if (lista.get(position).getTipoResposta() == 4) {
                                    showData(lista.get(position));

                                } else if (lista.get(position).getTipoResposta() == 80) {

                                    // Any CampoDTO containing an uppercase "T" switches the id 80
                                    // query from Tipo 'D' to 'T'; any other CampoDTO sets it
                                    // back to 'D'.
                                    Tipo = lista.get(position).getCampoDTO().contains("T") ? "T" : "D";

                                    DIALOG_LIST_RESPOSTAS = 80;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == 81) {

                                    DIALOG_LIST_RESPOSTAS = 81;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == 82) {

                                    DIALOG_LIST_RESPOSTAS = 82;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == 83) {

                                    DIALOG_LIST_RESPOSTAS = 83;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == 84) {

                                    DIALOG_LIST_RESPOSTAS = 84;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_SimNao) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_SimNao;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == 200) {

                                    // Type 200 reuses the motor table (id 5) narrowed to
                                    // GrupoRespostaId 2; the filter survives onCreateDialog
                                    // because case 5 does not overwrite whereRespostas.
                                    whereRespostas = " where GrupoRespostaId in (2)";
                                    DIALOG_LIST_RESPOSTAS = 5;
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                } else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_ConfNConf) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_ConfNConf;
                                    showDialog(DIALOG_LIST_RESPOSTAS_ConfNConf);

                                } else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_KmMilhas) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_KmMilhas;
                                    showDialog(DIALOG_LIST_RESPOSTAS_KmMilhas);

                                }  else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_EtiquetaSituacao) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_EtiquetaSituacao;
                                    showDialog(DIALOG_LIST_RESPOSTAS_EtiquetaSituacao);

                                } else if (lista.get(position).getTipoResposta() == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros) {

                                    DIALOG_LIST_RESPOSTAS = DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros;
                                    showDialog(DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros);

                                } else {

                                    // Any other row uses its GrupoId as the dialog id, so GrupoId
                                    // 1 to 5 and 8 open their own answer table and other values
                                    // read tblPecaVarejo. Since whereRespostas was cleared on this
                                    // tap, that read is unfiltered.
                                    DIALOG_LIST_RESPOSTAS = lista.get(position).getGrupoId();
                                    showDialog(DIALOG_LIST_RESPOSTAS);

                                }
                            }
                        }


                    }

                } catch (Exception e) {
                    // Failures are logged and the tap then opens nothing.
                    Log.d("Error: ", e.getMessage());
                }
            }
        });

		// Fixed label and code lists. For example, tapping Não at index 1 of the SimNao list
		// stores code 0 with text Não.
		listaSimNao.add("Sim");
		listaSimNao.add("Não");
		listaSimNao_.add("1");
		listaSimNao_.add("0");

        listaSimNaoNaoPossui.add("Sim");
		listaSimNaoNaoPossui.add("Não");
        listaSimNaoNaoPossui.add("Não possui");
		listaSimNaoNaoPossui_.add("1");
		listaSimNaoNaoPossui_.add("0");
        listaSimNaoNaoPossui_.add("2");

		listaEtiqueta.add("NENHUMA ETIQUETA");
		listaEtiqueta.add("1 ETIQUETA");
		listaEtiqueta.add("2 ETIQUETA");
		listaEtiqueta.add("3 ETIQUETA");
		listaEtiqueta_.add("0");
		listaEtiqueta_.add("1");
		listaEtiqueta_.add("2");
		listaEtiqueta_.add("3");

		listaEtiquetaSituacao.add("OK");
		listaEtiquetaSituacao.add("TROCADA");
		listaEtiquetaSituacao.add("ADULTERADA");
		listaEtiquetaSituacao.add("DANIFICADA");
		listaEtiquetaSituacao_.add("1");
		listaEtiquetaSituacao_.add("2");
		listaEtiquetaSituacao_.add("3");
		listaEtiquetaSituacao_.add("4");

		listaSimNaoApli.add("Sim");
		listaSimNaoApli.add("Não");
		listaSimNaoApli.add("Não aplicável");
		listaSimNaoApli_.add("6");
		listaSimNaoApli_.add("7");
		listaSimNaoApli_.add("8");
		
		listaSimNaoApliETA.add("Sim");
        listaSimNaoApliETA.add("Não");
        listaSimNaoApliETA.add("Não aplicável");
        listaSimNaoApliETA_.add("1");
        listaSimNaoApliETA_.add("2");
        listaSimNaoApliETA_.add("3");        
        
        listaSimNaoAplicavel.add("Sim");
        listaSimNaoAplicavel.add("Não aplicável");
        listaSimNaoAplicavel_.add("1");
        listaSimNaoAplicavel_.add("0");	        
		
		listaConfNaoConf.add("Conforme");
		listaConfNaoConf.add("Não Conforme");
		listaConfNaoConf_.add("1");
		listaConfNaoConf_.add("0");

		listaKmMilhas.add("Km");
		listaKmMilhas.add("Milhas");
		listaKmMilhas_.add("1");
		listaKmMilhas_.add("0");		

		// Replaces the empty states list with Biblio's. Estados has no code list because the tap
		// saves the label itself as both code and text.
		listaEstados = biblio.getEstados();
		
	}

	/**
	 * Runs on every return to the screen, so rows and CheckAuto data are reloaded after any other
	 * activity. When the inspection has no vehicle row, or its CarroceriaModeloId is not positive,
	 * nothing is loaded and a toast asks for a body type; the list then keeps what it showed
	 * before.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		ColetaVeiculoVarejoBusiness CVVBus = new ColetaVeiculoVarejoBusiness(this);
		ColetaVeiculoVarejo CVV = (ColetaVeiculoVarejo) CVVBus.GetById("ColetaId='" + ColetaID + "'");
		
		if (CVV != null) {
			
			if (CVV.getCarroceriaModeloId() > 0) {
				ColetaConsultaCheckAutoBusiness CCCABus = new ColetaConsultaCheckAutoBusiness(this);
				ColetaConsultaCheckAuto CCCA = (ColetaConsultaCheckAuto) CCCABus.GetById("ColetaID=" + ColetaID);
				
				if (CCCA != null) {
					try {
						// nextValue returns the first JSON value in the stored report and the cast
						// expects an object. A parse error is printed and json keeps its previous
						// value.
						json = (JSONObject) new JSONTokener(CCCA.getConsultaLaudoTecnico()).nextValue();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// A new InterpretaModulos is built on every resume with the current Seguimento.
				interpreta = new InterpretaModulos(this, this, Seguimento);
				// The clause lists eleven module names as NomeModulo comparisons joined by OR. It
				// has no quote before the first name and none after the last, so it reads as a
				// complete OR list only once placed between an opening NomeModulo=' and a closing
				// quote.
				interpreta.verificaCriticas(ColetaIDAllanex, "CRLV' OR NomeModulo='Placas' OR NomeModulo='Vidros' OR NomeModulo='Chassi'"+
                        " OR NomeModulo='Motor' OR NomeModulo='DataPeca' OR NomeModulo='ETA' OR NomeModulo='CintoSeguranca' OR NomeModulo='Kilometragem' "+
                        " OR NomeModulo='AirBag' OR NomeModulo='DecodificadorChassiVarejo");
				
				Constants.execOnPause = false;
				
				// Reached only on the path where the vehicle has a body type, so the list is never
				// filled before that choice is made.
				preencheLista();
			} else {
				Toasty.exibir(this, "Escolha um Tipo de Carroceria no módulo de Veículos", Toast.LENGTH_LONG);
			}
		} else {
			Toasty.exibir(this, "Escolha um Tipo de Carroceria no módulo de Veículos", Toast.LENGTH_LONG);
		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Back does not finish the screen here; the choice is left to the leave-inspection dialog from
	 * DialogoUtils.
	 */
	@Override
	public void onBackPressed() {
		DialogoUtils du = new DialogoUtils(this);
		du.showDialogToLeaveInspection();
	}

	/**
	 * Reloads this inspection's rows and replaces the adapter, which also receives the current
	 * json, so the list shows the answer just saved; every save path calls it. On an error the
	 * message is logged and the old adapter stays in place.
	 */
	private void preencheLista() {
		try {
			IdentificacaoBusiness iB = new IdentificacaoBusiness(this);


			lista = (ArrayList<Identificacao>)iB.GetListColeta("", "GrupoId", ColetaID);

            IdentificacaoAdapter IdentificacaoAdapter = new IdentificacaoAdapter(
                    getApplicationContext(),
                    R.layout.lst_simples_acessorios, lista, ColetaID,
                    ClienteId, ProdutoId, this, json);

			lstIdentificacao
					.setItemsCanFocus(true);

			lstIdentificacao
					.setAdapter(IdentificacaoAdapter);

			// Scrolls back to the last tapped row. Position 0 is already the top, so no call is
			// needed for it.
			if (_position > 0) {
				lstIdentificacao.setSelection(_position);
			}


		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}

	/**
	 * Builds the answer list for one dialog id. Ids 81 to 84 and 100, 101, 102, 104, 107 and 108
	 * use the lists filled in onCreate; every other id reads id and text pairs from a SQLite
	 * table, with id 105 reading the seat belt table. Because onPrepareDialog removes each dialog
	 * while preparing it, this runs on every opening and picks up the current whereRespostas, Tipo
	 * and _position.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Cursor c = null;
		
		// Table ids read from the cursor, index-aligned with results; filled only on the database
		// path.
		final ArrayList codigos = new ArrayList();
		results = new ArrayList();

        // Reset on every call so a column list built by case 4 or 5 does not carry into the next
        // table. whereRespostas is not reset here: the click handler clears it on every tap, and
        // it, case 4 or case 8 sets the filter.
        fromTabelas = " * FROM ";
		String tabelaResposta = "";

		// One answer table per dialog id: 1 to 5 and 8 have their own tables, and every other id,
		// 80 included, reads tblPecaVarejo. Only cases 4 and 5 select two named columns.
		switch (id){
		
		case 1: {
			tabelaResposta = "tblCRLVRespostaVarejo";
			break;
		}

		case 2: {
			tabelaResposta = "tblPlacaRespostaVarejo";
			break;
		}
		
		case 3: {
			tabelaResposta = "tblVidroRespostaVarejo";
			break;
		}
		
		case 4: {
			tabelaResposta = "tblChassiRespostaVarejo";
            fromTabelas = " ChassiRespostaId, ChassiResposta from " + tabelaResposta + " ";
            // Case 4 replaces whatever filter the tap set.
            whereRespostas = " where GrupoRespostaId=1";
			break;
		}
		
		case 5: {
			tabelaResposta = "tblMotorRespostaVarejo";
            fromTabelas = " MotorRespostaId, MotorResposta from " + tabelaResposta + " ";
			break;
		}
		case 8: {
			tabelaResposta = "tblCintoSegurancaRespostaVarejo";
            whereRespostas = " where GrupoRespostaCintoSeg=2";
			break;
		}
		default: tabelaResposta = "tblPecaVarejo"; break;
		}
		
		// These ids skip the database, so the tabelaResposta chosen above is not used for them.
		if (id == 81) {
			results = listaEtiqueta;
		}else if (id == 82){
			results = listaSimNaoApli;
		}else if (id == 83){ 
			results = listaSimNaoAplicavel;
		}else if (id == 84){ 
			results = listaSimNaoApliETA;
		}else if (id == DIALOG_LIST_RESPOSTAS_SimNao){
			results = listaSimNao;
		}else if (id == DIALOG_LIST_RESPOSTAS_Estados){
			results = listaEstados;
		}else if (id == DIALOG_LIST_RESPOSTAS_ConfNConf){
			results = listaConfNaoConf;
		}else if (id == DIALOG_LIST_RESPOSTAS_KmMilhas){
			results = listaKmMilhas;
		}else if (id == DIALOG_LIST_RESPOSTAS_EtiquetaSituacao){
			results = listaEtiquetaSituacao;
		}else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros){
            results = listaSimNaoNaoPossui;
		}else {
			// Opened on every database path, including id 105, which queries ocdb2 instead; both
			// helpers are closed below.
			DBHelper ocdb = new DBHelper(this, tabelaResposta + ".db");
			DBHelper ocdb2 = null;

            if (id == 80) {
                // Example: a tapped CampoDTO containing T gives SELECT * FROM tblPecaVarejo where
                // Tipo='T'.
                c = ocdb.getDb().rawQuery("SELECT " + fromTabelas + " " + tabelaResposta
                        + " where Tipo='" + Tipo + "'", null);
            }
            else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui){
                // Id 105 always lists the seat belt answers of group 1, whatever table the switch
                // chose, and writes Tipo as a side effect.
                Tipo = "1";
                ocdb2 = new DBHelper(IdentificacaoActivity.this,
                        "tblCintoSegurancaRespostaVarejo" + ".db");
                c = ocdb2.getDb().rawQuery("SELECT " + fromTabelas
                        + " tblCintoSegurancaRespostaVarejo"
                        + " where GrupoRespostaCintoSeg='" + Tipo + "'", null);
            }
			else {
				// Example: type 200 builds SELECT MotorRespostaId, MotorResposta from
				// tblMotorRespostaVarejo tblMotorRespostaVarejo where GrupoRespostaId in (2);
				// SQLite reads the repeated name as a table alias.
				c = ocdb.getDb().rawQuery("SELECT " + fromTabelas + tabelaResposta +
                        whereRespostas,
						null);
			}

			if (c != null) {
				c.moveToFirst();
            
	            // Column 1 is the shown text and column 0 the stored id, so any table read here,
	            // including the SELECT * ones, must keep that column order. An empty result leaves
	            // the cursor off its first row and the dialog empty.
	            if (c.isFirst()) {
	                do {
	                    String Texto = (c.getString(1));
	                    int _id = c.getInt(0);
	                    results.add(Texto);
	                    codigos.add(String.valueOf(_id));
	                } while (c.moveToNext());
	            }
				
				c.close();
			}
			ocdb.close();
			if (ocdb2 != null) ocdb2.close();
		}
		
		// setAdapter makes one tap both choose and close, and the list shows results as it is at
		// this point.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("Respostas")

				.setAdapter(
						new ArrayAdapter(this,
								android.R.layout.simple_list_item_1, results),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// Answer record for the row tapped before the dialog opened; its
								// CampoDTO is the key InsertIdentificacao uses to decide between
								// insert and update.
								ColetaIdentificacao ci = new ColetaIdentificacao();
						    	ci.setColetaID(ColetaID);
						    	ci.setCampoDTO(lista.get(_position).getCampoDTO());
						    	ci.setGrupoId(lista.get(_position).getGrupoId());
						    	
						    	try {
									boolean mInserir = true;

                                    // In group 6 an answer text may be stored only once per
                                    // inspection, whichever row already holds it, so picking the
                                    // same answer again on the same row is refused too. A match
                                    // shows a toast and saves nothing.
                                    if (lista.get(_position).getGrupoId() == 6) {
                                        mInserir = true;
                                        ColetaIdentificacaoBusiness CIB = new ColetaIdentificacaoBusiness(
                                                IdentificacaoActivity.this);
                                        ColetaIdentificacao col = (ColetaIdentificacao) CIB.GetById("ColetaID="
                                                + ColetaID + " AND RespostaTexto='"
                                                + results.get(which).toString() + "' AND GrupoId=" + lista.get(_position).getGrupoId());
                                        if (col != null) mInserir = false;

                                    }

									if (mInserir) {
                                        // Fixed lists map the tapped index to their code list,
                                        // database lists use codigos, and Estados saves the label
                                        // as both fields.
                                        if (id == 81) {

                                            ci.setResposta(String.valueOf(listaEtiqueta_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());

                                        } else if (id == 82){

                                            ci.setResposta(String.valueOf(listaSimNaoApli_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());
                                            
                                        } else if (id == 83){
                                            
                                            ci.setResposta(String.valueOf(listaSimNaoAplicavel_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());                                            

                                        }  else if (id == 84){
                                            
                                            ci.setResposta(String.valueOf(listaSimNaoApliETA_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());

                                        }  else if (id == DIALOG_LIST_RESPOSTAS_SimNao) {

	                                        ci.setResposta(String.valueOf(listaSimNao_
	                                                .get(which).toString()));
	                                        ci.setRespostaTexto(results.get(which).toString());

	                                    } else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui) {

                                            // Id 105 is read from the database, so its code is the
                                            // table id in codigos.
                                            ci.setResposta(codigos.get(which).toString());
                                            ci.setRespostaTexto(results.get(which).toString());

                                        } else if (id == DIALOG_LIST_RESPOSTAS_Estados){
											
											ci.setResposta(String.valueOf(listaEstados.get(which).toString()));
											ci.setRespostaTexto(listaEstados.get(which).toString());
											
										}  else if (id == DIALOG_LIST_RESPOSTAS_ConfNConf) {

	                                        ci.setResposta(String.valueOf(listaConfNaoConf_
	                                                .get(which).toString()));
	                                        ci.setRespostaTexto(results.get(which).toString());

	                                    } else if (id == DIALOG_LIST_RESPOSTAS_KmMilhas) {

	                                        ci.setResposta(String.valueOf(listaKmMilhas_
	                                                .get(which).toString()));
	                                        ci.setRespostaTexto(results.get(which).toString());

	                                    }else if (id == DIALOG_LIST_RESPOSTAS_EtiquetaSituacao) {

	                                        ci.setResposta(String.valueOf(listaEtiquetaSituacao_
	                                                .get(which).toString()));
	                                        ci.setRespostaTexto(results.get(which).toString());

	                                    } else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui) {

                                            ci.setResposta(String.valueOf(listaEtiquetaSituacao_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());

                                        } else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros) {

                                            ci.setResposta(String.valueOf(listaSimNaoNaoPossui_
                                                    .get(which).toString()));
                                            ci.setRespostaTexto(results.get(which).toString());

                                        } else {

	                                        ci.setResposta(codigos.get(which).toString());
	                                        ci.setRespostaTexto(results.get(which).toString());
	                                    }

                                        ci.setNomeCampo(lista.get(_position)
                                                .getNomeCampo());
                                        InsertIdentificacao(ci);

                                        // campoTelaDD holds the CampoDTO keys of the three belt
                                        // answers and campoBancoDD the NomeCampo stored with each;
                                        // index i of both describes one belt, as in the date lists
                                        // below.
                                        ArrayList<String> campoTelaDD = new ArrayList<String>();
                                        ArrayList<String> campoBancoDD = new ArrayList<String>();

                                        campoTelaDD.add("DataCintoDDResp");
                                        campoTelaDD.add("DataCintoDEResp");
                                        campoTelaDD.add("DataCintoTCResp");

                                        campoBancoDD.add("CintoDianteiroD");
                                        campoBancoDD.add("CintoDianteiroE");
                                        campoBancoDD.add("CintoTraseiroD");

                                        ArrayList<String> campoTelaD = new ArrayList<String>();
                                        ArrayList<String> campoBancoD = new ArrayList<String>();
                                        campoTelaD.add("DataCintoDD");
                                        campoTelaD.add("DataCintoDE");
                                        campoTelaD.add("DataCintoTC");

                                        campoBancoD.add("CintoDianteiroD");
                                        campoBancoD.add("CintoDianteiroE");
                                        campoBancoD.add("CintoTraseiroD");

                                        // "Não aplicável" on the belt date question marks every belt as not present and clears its dates
                                        if(StringUtils.comparaString(ci.getCampoDTO(), "CorrespondeDataCintoValor") && StringUtils.comparaString(ci.getResposta(), "8")){
                                            // The Resp rows are upserted with the GrupoId of the
                                            // tapped row, code 3 and text NÃO POSSUI, each keyed
                                            // by its own CampoDTO.
                                            for(int xx=0; xx<campoTelaDD.size(); xx++ ) {

                                                ColetaIdentificacao ciCintoDDE = new ColetaIdentificacao();
                                                ciCintoDDE.setColetaID(ColetaID);
                                                ciCintoDDE.setCampoDTO(campoTelaDD.get(xx));
                                                ciCintoDDE.setGrupoId(lista.get(_position)
                                                        .getGrupoId());

                                                ciCintoDDE.setResposta("3");
                                                ciCintoDDE.setRespostaTexto("NÃO POSSUI");

                                                ciCintoDDE
                                                        .setNomeCampo(campoBancoDD.get(xx));

                                                InsertIdentificacao(ciCintoDDE);
                                            }

                                            for(int xx=0; xx<campoTelaD.size(); xx++ ) {

                                                // The delete is keyed on CampoDTO and ColetaID only,
                                                // so it removes that date for this inspection in any
                                                // group.
                                                ColetaIdentificacaoBusiness CCIBus = new ColetaIdentificacaoBusiness(
                                                        IdentificacaoActivity.this);

                                                CCIBus.Delete("CampoDTO='"
                                                        + campoTelaD.get(xx) + "' and ColetaID=" + ColetaID);

                                            }

                                        }


                                        // Reloaded after all writes, so the belt rows also show
                                        // their new values.
                                        preencheLista();

									} else {

										Toasty.exibir(IdentificacaoActivity.this, "Esta peça ja esta marcada.", Toast.LENGTH_SHORT);

									}

						    	} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}).create();

		return dialog;
	}

    /**
     * Removes the dialog from the activity's managed set while it is being prepared; the instance
     * being opened is still shown, and the next showDialog for that id calls onCreateDialog again.
     * Estados is opened without updating DIALOG_LIST_RESPOSTAS, so it has to be removed by its own
     * id; for the other ids the tap set DIALOG_LIST_RESPOSTAS to the same value just before
     * showDialog.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {

        super.onPrepareDialog(id, dialog);

        if (id == DIALOG_LIST_RESPOSTAS_Estados ) {

			removeDialog(DIALOG_LIST_RESPOSTAS_Estados );

		} else if (id == DIALOG_LIST_RESPOSTAS_SimNao ) {

			removeDialog(DIALOG_LIST_RESPOSTAS_SimNao );

        } else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui ) {

            removeDialog(DIALOG_LIST_RESPOSTAS_SimNaoNaoPossui );

		} else if (id == DIALOG_LIST_RESPOSTAS_EtiquetaSituacao ) {

			removeDialog(DIALOG_LIST_RESPOSTAS_EtiquetaSituacao );

        } else if (id == DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros ) {

            removeDialog(DIALOG_LIST_RESPOSTAS_SimNaoNaoPossuiVidros );

		}  else removeDialog(DIALOG_LIST_RESPOSTAS);
    }

	/**
	 * Free-text editor for one row, prefilled with the answer already saved under its NomeCampo.
	 * OK upserts the typed text as both code and text and reloads the list; Cancel does nothing.
	 * It is shown directly, not as a managed dialog, so onPrepareDialog never sees it.
	 */
	private void dialogColetaAcessorios(final Identificacao iden) {
		
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			LayoutInflater li = LayoutInflater.from(this);
			View promptsView = li.inflate(R.layout.dialog_identificacao_varejo,
					null);
			
			final EditText edtResposta = (EditText) promptsView.findViewById(R.id.edtResposta);
			TextView txtRespEdit       = (TextView) promptsView.findViewById(R.id.txtRespEdit);
			LinearLayout lEdtSpinner   = (LinearLayout) promptsView.findViewById(R.id.lEdtSpinner);
			LinearLayout lEdtData 	   = (LinearLayout) promptsView.findViewById(R.id.lEdtData);
			
			lEdtSpinner.setVisibility(View.GONE);
			lEdtData.setVisibility(View.GONE);
			
			ColetaIdentificacaoBusiness CCIBus = new ColetaIdentificacaoBusiness(
  					this);

  			// cd is null when nothing is saved yet; the setText below then throws and its catch
  			// leaves the field empty.
  			ColetaIdentificacao cd = (ColetaIdentificacao) CCIBus.GetById("ColetaID=" + ColetaID
  					+ " AND NomeCampo='" + iden.getNomeCampo() + "'");
  			
  			// Text input by default; KMVeiculo and both CodFabricante fields switch to number
  			// input.
  			edtResposta.setInputType(InputType.TYPE_CLASS_TEXT);
  			
  			if (StringUtils.comparaString(iden.getCampoDTO(), "KMVeiculo")||StringUtils.comparaString(iden.getCampoDTO(), "CodFabricantePD")||StringUtils.comparaString(iden.getCampoDTO(), "CodFabricantePT")) edtResposta.setInputType(InputType.TYPE_CLASS_NUMBER);
  			
  			try {
  				edtResposta.setText(cd.getRespostaTexto());
  			} catch (Exception e) {
  				edtResposta.setText("");
  			}

  			txtRespEdit.setText(iden.getDescricaoCampo());
  			
  			edtResposta.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
					// Length caps: Placa 7, CidadePD and CidadePT 30, CodFabricantePD and
					// CodFabricantePT 4. For example, an 8-character paste into Placa is cut to
					// its first 7. setText runs this watcher again, which then stops because the
					// text fits.
					if (StringUtils.comparaString(iden.getCampoDTO(), "Placa")){
						if(edtResposta.getText().toString().length()>7){	
							String resp = edtResposta.getText().toString().substring(0, 7);
							edtResposta.setText(resp);
						}
					} else if (StringUtils.comparaString(iden.getCampoDTO(), "CidadePD")||StringUtils.comparaString(iden.getCampoDTO(), "CidadePT")){
						if(edtResposta.getText().toString().length()>30){	
							String resp = edtResposta.getText().toString().substring(0, 30);
							edtResposta.setText(resp);
						} 
                    } else if (StringUtils.comparaString(iden.getCampoDTO(), "CodFabricantePD")||StringUtils.comparaString(iden.getCampoDTO(), "CodFabricantePT")){
                        if(edtResposta.getText().toString().length()>4){
                            String resp = edtResposta.getText().toString().substring(0, 4);
                            edtResposta.setText(resp);
                        }
                    }
				}
			});
  			
			alertDialog.setTitle("Coleta");
			alertDialog.setView(promptsView);

			alertDialog.setPositiveButton(
							"Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									try {
						
										ColetaIdentificacao ci = new ColetaIdentificacao();
								    	
								    	ci.setColetaID(ColetaID);
								    	ci.setCampoDTO(iden.getCampoDTO());
								    	ci.setGrupoId(iden.getGrupoId());
								    	
								    	// Nothing checks the typed text before saving, so an empty
								    	// box stores empty strings in both fields.
								    	ci.setResposta(edtResposta.getText().toString());
		                                ci.setRespostaTexto(edtResposta.getText().toString());
		                                ci.setNomeCampo(iden.getNomeCampo());
								    	
										InsertIdentificacao(ci);
										
										preencheLista();
		
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
								}
							});
			
			alertDialog.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			
			alertDialog.show();

		} catch (Exception e) {
			Log.d("Error: ", e.getMessage());
		}
	}
	
	/**
	 * Date answer for one row: GrupoId 8 asks for a full date, GrupoId 2 for a year only, any
	 * other group for a month and year. OK upserts the text and reloads the list; Cancel does
	 * nothing.
	 */
	public void showData(final Identificacao iden) {
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View promptView = layoutInflater.inflate(R.layout.date_picker, null);
		final DatePicker dtData = (DatePicker) promptView.findViewById(R.id.dtData);
  		try{
  			
  			Field[] field;

			// hides the inner spinners of the DatePicker through reflection
			if (iden.getGrupoId() != 8){
	  			// getDeclaredFields reads only the picker class's own fields, so when it has no
	  			// field by that name the loop hides nothing and every spinner stays visible.
	  			field = dtData.getClass().getDeclaredFields();
				
				try {
					for (Field f : field) {
					   if (f.getName().equals("mDayPicker")){
					      f.setAccessible(true);
					      Object dayPicker = f.get(dtData);
					      ((View) dayPicker).setVisibility(View.GONE);	
					   }			  
					}
				}
				catch (SecurityException e)
				{
					Log.d("ERROR", e.getMessage());
				}
				catch (IllegalArgumentException e) {
					Log.d("ERROR", e.getMessage());
				}
				catch (IllegalAccessException e) {
					Log.d("ERROR", e.getMessage());
				}
			}

			// Group 2 also hides the month spinner, leaving only the year; its day spinner was
			// already hidden by the block above.
			if (iden.getGrupoId() == 2){
	  			field = dtData.getClass().getDeclaredFields();
				
				try {
					for (Field f : field) {
					   if (f.getName().equals("mDayPicker")){
					      f.setAccessible(true);
					      Object dayPicker = f.get(dtData);
					      ((View) dayPicker).setVisibility(View.GONE);	
					   }			  
					}
					
					for (Field f : field) {
						   if (f.getName().equals("mMonthPicker")){
						      f.setAccessible(true);
						      Object monthPicker = f.get(dtData);
						      ((View) monthPicker).setVisibility(View.GONE);	
						   }			  
						}
				}
				catch (SecurityException e) {
					Log.d("ERROR", e.getMessage());
				}
				catch (IllegalArgumentException e) {
					Log.d("ERROR", e.getMessage());
				}
				catch (IllegalAccessException e) {
					Log.d("ERROR", e.getMessage());
				}
			}
			
	  		String data = "";
	  		
  			int dia   = Integer.parseInt(data.split("/")[0]);
  			int mes   = Integer.parseInt(data.split("/")[1]);
  			int ano   = Integer.parseInt(data.split("/")[2]);
  			mes		  = mes - 1;
  			
  			dtData.updateDate(ano, mes, dia);
  		}
  		catch (Exception ex)
  		{
  			Log.d("Error: ", ex.getMessage());
  		}
  		
  		AlertDialog.Builder alertaDialog = new AlertDialog.Builder(
                this);

  		alertaDialog.setTitle(getResources().getString(R.string.infSolicAgendadas11));
  		alertaDialog.setView(promptView);

                alertaDialog.setPositiveButton(getResources().getString(R.string.textoConcluido), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {

                            JSONObject data = new JSONObject();

                            int mes;
                            String mesAtual = "";

                            // DatePicker months are zero-based: getMonth() 2 becomes 3 and is
                            // padded to 03, while 11 becomes 12 and stays unpadded.
                            mes = dtData.getMonth() + 1;

                            if (mes < 10) {
                                mesAtual = "0" + String.valueOf(dtData.getMonth() + 1);
                            } else {
                                mesAtual = String.valueOf(dtData.getMonth() + 1);
                            }

                            // Example with day 5 and month index 2: group 8 gives 5/03/ followed
                            // by the year, with the day unpadded; group 2 gives the year alone;
                            // any other group gives 03/ followed by the year.
                            if (iden.getGrupoId() == 2){
                                DtEntrega = String.valueOf(dtData.getYear());
                            } else if (iden.getGrupoId() == 8) {
                                DtEntrega = String.valueOf(dtData.getDayOfMonth()) + "/" + mesAtual + "/" + String.valueOf(dtData.getYear());
                            } else {
                                DtEntrega = mesAtual + "/" + String.valueOf(dtData.getYear());
                            }

                            DayOfEntrega = dtData.getDayOfMonth();
                            MonthOfEntrega = dtData.getMonth();
                            YearOfEntrega = dtData.getYear();

                            ColetaIdentificacao ci = new ColetaIdentificacao();

                            ci.setColetaID(ColetaID);
                            ci.setCampoDTO(iden.getCampoDTO());
                            ci.setGrupoId(iden.getGrupoId());

                            // Group 8 stores Biblio's converted date plus a midnight time in
                            // Resposta, while RespostaTexto keeps the picker's text; the other
                            // groups store the same text in both.
                            if (iden.getGrupoId() != 8){
                                ci.setResposta(DtEntrega);
                            } else {
                                ci.setResposta(biblio.converteDataParaEn(DtEntrega) + " 00:00:00");
                            }

                            ci.setRespostaTexto(DtEntrega);
                            ci.setNomeCampo(iden.getNomeCampo());

                            InsertIdentificacao(ci);

                            preencheLista();

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

  		alertaDialog.setNegativeButton("Cancelar",
  				new DialogInterface.OnClickListener() {
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
  						
  					}
  				});
  		
  		alertaDialog.show();

  	}

	/**
	 * Upsert keyed on ColetaID and CampoDTO, so each field holds one saved answer per inspection.
	 * The update uses the same condition as the lookup, so saving a field again overwrites its row
	 * and does not add a second one.
	 */
	private void InsertIdentificacao(ColetaIdentificacao ci) {

		ColetaIdentificacaoBusiness CCIBus = new ColetaIdentificacaoBusiness(
				this);

		ColetaIdentificacao cd = (ColetaIdentificacao) CCIBus.GetById("ColetaID=" + ColetaID
				+ " AND CampoDTO='" + ci.getCampoDTO() + "'");

		if (cd == null) {
			CCIBus.Insert(ci);
		} else {
			CCIBus.Update(ci,
					"ColetaID=" + ColetaID + " AND CampoDTO='"
								+ ci.getCampoDTO() + "'");
		}

    }
}
