/*
 * Builds the tabbed data-collection screen for one coleta and decides which tabs it shows.
 * onCreate copies the launching intent's extras into fields through setParams, then carregarTabs
 * loads the modules enabled for the client or partner and product into lista. It prepares one
 * TabSpec and Intent per possible tab, adds only the enabled ones in a fixed order, and records
 * each tab's position in an int field. It then turns a tab title red when a Critica record exists
 * for that module and coleta. putParams and setParams save and restore the same fields under
 * matching keys, and the host and some tab positions are published in static fields.
 */
package br.com.allanex.smartapp.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ColetaPrimeiroContatoBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.ui.tab.Acessorios;
import br.com.allanex.smartapp.ui.tabs.BomRiscoActivity;
import br.com.allanex.smartapp.ui.tabs.ChecklistMecanicaActivity;
import br.com.allanex.smartapp.ui.tabs.DadosAvariaActivity;
import br.com.allanex.smartapp.ui.tabs.DadosClienteActivity;
import br.com.allanex.smartapp.ui.tabs.DadosCorretoraActivity;
import br.com.allanex.smartapp.ui.tabs.DadosGeraisActivity;
import br.com.allanex.smartapp.ui.tabs.DadosVeiculoCargaActivity;
import br.com.allanex.smartapp.ui.tabs.DadosVeiculosActivity;
import br.com.allanex.smartapp.ui.tabs.FotosLaudoActivity;
import br.com.allanex.smartapp.ui.tabs.ProponenteActivity;
import br.com.allanex.smartapp.ui.tabs.TransmissaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.DadosVeiculosVarejoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstadoConservacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.EstruturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.IdentificacaoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.PinturaActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.TipoPagamentoActivity;
import br.com.allanex.smartapp.ui.tabs.varejo.VoucherActivity;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

/**
 * Implements OnTabChangeListener so that onTabChanged can hide the soft keyboard on every tab
 * switch. Also implements TabContentFactory, but every tab added in carregarTabs receives an
 * Intent as content, so createTabContent is not used for them.
 */
public class ColetaActivity extends TabActivity implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {

    /**
     * Values read from the launching bundle by setParams and written back by putParams.
     * carregarTabs copies most of them into the bundle it hands to every tab activity, so a tab
     * sees the same coleta, client, product and request data as this screen.
     */
    private int                                     ColetaID;
    private int                                     ColetaIDAllanex;
    private int                                     ClienteId;
    private int                                     ProdutoId;
    private String                                  Produto;
    private String                                  NrSolicitacao;
    private int                                     UniAllanex, NsuSeguradora;
    private String                                  DtaMarcacao;
    private String                                  NrColeta;
    private boolean                                 TransmitidaSucesso;
    private int                                     VeiculoVarejoSNGId;
    private int                                     AnoModelo;
    private int                                     KmVeiculo;

    /**
     * Set to true by HabilitadaAba whenever a module lookup matches. No code in this class resets
     * it to false.
     */
    private boolean                                 existeModuloHabiltiado = false;
    /**
     * Static, so the host from the most recent carregarTabs call is shared by every user of this
     * class. carregarTabs assigns it from getTabHost before adding any tab.
     */
    public static TabHost                           tabhost;
    /**
     * count is the position of the last tab added. DadosGerais is always added first, at position
     * 0, and every later tab that is added takes ++count. Each int field below therefore equals
     * that tab's child index in the TabWidget, or stays 0 when the tab was not added. This is why
     * the title-colouring code tests index > 0 for every tab except DadosGerais.
     */
    private int                                     count                  = 0;
    private int                                     DadosGerais            = 0;
    private int                                     DadosCliente           = 0;
    private int                                     DadosCorretora         = 0;
    private int                                     Proponente             = 0;
    private int                                     StreetCheck            = 0;
    private int                                     DadosVeiculo           = 0;
    private int                                     Acessorios             = 0;
    private int                                     Avarias                = 0;
    private int                                     LaudoComplementar      = 0;
    private int                                     BomRisco               = 0;
    private int                                     VeiculoCarga           = 0;
    private int                                     Fotos                  = 0;
    private int                                     ConstatacaoDanosAcessorios         = 0;
    private int                                     Identificacao                      = 0;
    private int                                     Pintura                            = 0;
    private int                                     Estrutura                          = 0;
    private int                                     Voucher                            = 0;
    private int                                     TipoPagamento                      = 0;
    private int                                     PrimeiroContato                    = 0;
    private int                                     Documentos                         = 0;
    private int                                     OrcamentacaoSinistro = 0;
    private int                                     ResumoLaudoSinistro = 0;
    private int                                     EstadoConservacao   = 0;
    private int                                     CheckListMecanica                  = 0;

    /**
     * Modules enabled for the current client or partner and product. carregarTabs replaces the
     * list on every call, and HabilitadaAba scans it, so the list must be loaded before any
     * enablement check.
     */
    ArrayList<ClienteProdutoModulo> lista;
    /**
     * Boxed Boolean read with Bundle.getBoolean, which gives false when the key is absent.
     */
    Boolean                                         flagProponente;
    private String                                  NrVoucher;
    private boolean                                 ColetaSemSolicitacao;
    private Long                                    FotoIDVistoriador;
    private Long                                    FotoIDCondutor;
    private Long                                    AssinaturasProtocoloID;
    private String                                  CPF, Telefone, Email, Nome;
    /**
     * 0 selects the client path, which uses ClienteBusiness modules and the standard vehicle
     * activity. Any other value selects the partner path, which uses ParceiroBusiness modules and
     * the retail vehicle activity.
     */
    private int                                     seguimento;
    private int SubQuestionarioId = 0;
    private Biblio biblio;
    private Integer TermoDisclaimerID = 0;
    private Integer TermoPrivacidadeID = 0;

    /**
     * Index of the cargo tab, copied from VeiculoCarga at the end of carregarTabs. It is 0 when
     * the cargo tab was not added.
     */
    public static int VeiculoCargaUtilizado;

    /**
     * Android requires requestWindowFeature before setContentView, so the no-title request comes
     * first. setParams must then fill the fields before carregarTabs reads them to build each
     * tab's bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        biblio = new Biblio(this);
        // A failure to lock portrait orientation is ignored, so the screen still builds in
        // whatever orientation is allowed.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }
        // requestWindowFeature throws if content has already been set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_coleta);

        Bundle bundle = getIntent().getExtras();

        // The intent extras are the only source of the coleta fields on a first launch. Missing
        // keys leave the fields at 0, false or null, as the Bundle getters return.
        setParams(bundle);

        // Passing false makes carregarTabs rebuild the per-tab bundle from the fields just set, so
        // the bundle argument itself is only a placeholder here.
        carregarTabs(bundle, ColetaID, ColetaIDAllanex, ClienteId, ProdutoId, NrSolicitacao, seguimento, false, this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When Constants.execOnPause is true, the activity finishes as soon as it is paused.
        // Leaving this screen then discards it instead of keeping it on the back stack.
        if (Constants.execOnPause) {
            super.finish();
        }
    }

    /**
     * Returns true when any entry in lista has a module name that StringUtils.comparaString
     * considers equal to nomeModulo. The scan stops at the first match. An empty lista gives false
     * for every name. For example, with module names DadosCliente and Avarias,
     * HabilitadaAba("Avarias") matches on the second entry and returns true, while
     * HabilitadaAba("Fotos") scans both entries and returns false. A match also sets
     * existeModuloHabiltiado.
     */
    private boolean HabilitadaAba(String nomeModulo) {

        boolean habilitado = false;

        for (int i = 0; i < lista.size(); i++) {
            if (StringUtils.comparaString(lista.get(i).getNomeModulo(), nomeModulo)) {
                habilitado = true;
                break;
            }
        }

        if (habilitado) {
            existeModuloHabiltiado = true;
            return true;
        }
        return false;
    }

    /**
     * The parameters ColetaID, ColetaIDAllanex, ClienteId, ProdutoId, NrSolicitacao and seguimento
     * shadow the fields of the same names. The Critica lookups, the module lists and those six
     * bundle entries use the parameter values, while every other bundle entry comes from the
     * fields. When isRecarregarTelaTab is true, the caller's bundle goes to every tab as it is.
     * Tab positions are taken from count as it stands on entry, so count and the index fields must
     * be 0 at that point for positions to start at zero.
     */
    public void carregarTabs(Bundle bundle, int ColetaID, int ColetaIDAllanex, int ClienteId, int ProdutoId, String NrSolicitacao, int seguimento, boolean isRecarregarTelaTab, Context context) {
        // Serves as both the tag and the label of the proponent tab. It stays "Proponente" by
        // default, becomes "Estabelecimento" on the client path when ClienteId is 682, and becomes
        // "Cliente" on the partner path. Enablement and the Critica lookup for this tab still use
        // the name "Proponente".
        String                                  ModuloAbaProponente = "Proponente";

        // The raw cast to ArrayList requires the business call to return an ArrayList instance, or
        // a ClassCastException is thrown. The empty third argument is passed through as shown.
        if (seguimento == 0) {
            ClienteBusiness clienteBusiness = new ClienteBusiness(context);
            lista = new ArrayList<ClienteProdutoModulo>();
            lista = (ArrayList)clienteBusiness.GetClienteProdutoModulo(ClienteId, ProdutoId, "");
            if (ClienteId == 682)
            {
                ModuloAbaProponente = "Estabelecimento";
            }
        }
        else {
            lista = new ArrayList<ClienteProdutoModulo>();
            ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
            lista = (ArrayList)parceiroBusiness.GetParceiroProdutoModulo(ClienteId, ProdutoId, "");
            ModuloAbaProponente = "Cliente";
        }

        // Registers this activity as the tab-change listener, so onTabChanged runs when the user
        // switches tabs.
        tabhost = getTabHost();

        tabhost.setOnTabChangedListener(this);

        // An int flag, unlike the boolean flags for the other tabs. It is 1 when a Critica exists
        // for the vehicle module chosen below, and the colouring code tests for == 1.
        int temDadosVeiculo = 0;

        // On a first load, the bundle handed to each tab is rebuilt from the fields set by
        // setParams. When reloading, the caller's bundle is passed through unchanged. ColetaID and
        // ColetaIDAllanex go out as strings, so the tab activities must read them with getString.
        if (!isRecarregarTelaTab) {
            Bundle dataLogin = new Bundle();
            dataLogin.putString("ColetaID", String.valueOf(ColetaID));
            dataLogin.putString("ColetaIDAllanex", String.valueOf(ColetaIDAllanex));
            dataLogin.putInt("ClienteId", ClienteId);
            dataLogin.putInt("ProdutoId", ProdutoId);
            dataLogin.putString("Produto", Produto);
            dataLogin.putString("NrSolicitacao", NrSolicitacao);
            dataLogin.putInt("UniAllanex", UniAllanex);
            dataLogin.putInt("NsuSeguradora", NsuSeguradora);
            dataLogin.putString("DtaMarcacao", DtaMarcacao);
            dataLogin.putString("NrColeta", NrColeta);
            dataLogin.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
            dataLogin.putInt("Seguimento", seguimento);
            dataLogin.putBoolean("TransmitidaSucesso", TransmitidaSucesso);
            dataLogin.putInt("VeiculoVarejoSNGId", VeiculoVarejoSNGId);
            dataLogin.putInt("AnoModelo", AnoModelo);
            dataLogin.putInt("KmVeiculo", KmVeiculo);
            dataLogin.putString("NrVoucher", NrVoucher);
            dataLogin.putInt("TermoDisclaimerID", TermoDisclaimerID);
            dataLogin.putInt("TermoPrivacidadeID", TermoPrivacidadeID);
            dataLogin.putLong("FotoIDVistoriador", FotoIDVistoriador);
            dataLogin.putLong("FotoIDCondutor", FotoIDCondutor);
            dataLogin.putLong("AssinaturasProtocoloID", AssinaturasProtocoloID);
            dataLogin.putString("CPF", CPF);
            dataLogin.putString("Telefone", Telefone);
            dataLogin.putString("Email", Email);
            dataLogin.putString("Nome", Nome);
            dataLogin.putBoolean("flagProponente", flagProponente);
            dataLogin.putInt("SubQuestionarioId", SubQuestionarioId);

            bundle = dataLogin;
        }

        // Each block below follows the same pattern: create a TabSpec with a tag, query Critica
        // with a where clause on module name and ColetaID, set the label and icon, keep whether a
        // record came back, and build an Intent carrying the shared bundle. Nothing is shown yet;
        // tabs are added only inside the try block further down.
        CriticaBusiness criticaBusiness = new CriticaBusiness(context);

        TabHost.TabSpec specDadosGerais = tabhost.newTabSpec("DadosGerais");
        // GetById receives a where clause, built here by concatenating the int ColetaID. A
        // non-null result means a critique exists for this module in this coleta, and that later
        // turns the tab title red.
        Critica critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosGerais' AND ColetaID=" + ColetaID);
        specDadosGerais.setIndicator("   " + getResources().getString(R.string.infDadosGerais) + "   ", getResources().getDrawable(
            R.drawable.img_dados_gerais));
        boolean temDadosGerais = (critica == null) ? false : true;

        Intent intentDadosGerais = new Intent(context, DadosGeraisActivity.class);
        intentDadosGerais.putExtras(bundle);

        TabHost.TabSpec specDadosCliente = tabhost.newTabSpec("DadosCliente");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosCliente' AND ColetaID=" + ColetaID);
        specDadosCliente.setIndicator("   " + getResources().getString(R.string.infCliente) + "   ", getResources().getDrawable(
            R.drawable.img_cliente));
        boolean temDadosCliente = (critica == null) ? false : true;

        Intent intentDadosCliente = new Intent(context, DadosClienteActivity.class);
        intentDadosCliente.putExtras(bundle);

        TabHost.TabSpec specDadosCorretora = tabhost.newTabSpec("DadosCorretora");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosCorretora' AND ColetaID=" + ColetaID);
        specDadosCorretora.setIndicator("    Corretora    ", getResources().getDrawable(R.drawable.img_corretora));
        boolean temDadosCorretora = (critica == null) ? false : true;

        Intent intentDadosCorretora = new Intent(context, DadosCorretoraActivity.class);
        intentDadosCorretora.putExtras(bundle);

        // The tag follows ModuloAbaProponente, but the Critica lookup always uses the module name
        // Proponente, whatever the label shows.
        TabHost.TabSpec specProponente = tabhost.newTabSpec(ModuloAbaProponente);
        critica = (Critica) criticaBusiness.GetById("NomeModulo='Proponente' AND ColetaID=" + ColetaID);
        specProponente.setIndicator(" " + ModuloAbaProponente + " ", getResources().getDrawable(R.drawable.img_proponente));
        boolean temProponente = (critica == null) ? false : true;

        Intent intentProponente = new Intent(context, ProponenteActivity.class);
        intentProponente.putExtras(bundle);

        // StreetCheck has no Critica lookup, so its title is never coloured red.
        TabHost.TabSpec specStreetCheck = tabhost.newTabSpec("StreetCheck");
        specStreetCheck.setIndicator("Street Check", getResources().getDrawable(R.drawable.img_street_check));
        Intent intentStreetCheck = new Intent(context, StreetCheck.class);
        intentStreetCheck.putExtras(bundle);

        TabHost.TabSpec specDadosVeiculo = tabhost.newTabSpec("DadosVeiculo");

        // seguimento 0 queries Critica for DadosVeiculo and opens DadosVeiculosActivity. Every
        // other value queries DadosVeiculoVarejo and opens DadosVeiculosVarejoActivity.
        if (seguimento == 0) {
            critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosVeiculo' AND ColetaID=" + ColetaID);
        }
        else {
            critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosVeiculoVarejo' AND ColetaID=" + ColetaID);
        }
        specDadosVeiculo.setIndicator("   " + getResources().getString(R.string.infVeiculos) + "   ", getResources().getDrawable(
            R.drawable.img_veiculo));
        temDadosVeiculo = (critica == null) ? 0 : 1;

        Intent intentDadosVeiculo;
        if (seguimento == 0) {
            intentDadosVeiculo = new Intent(context, DadosVeiculosActivity.class);
        }
        else {
            intentDadosVeiculo = new Intent(context, DadosVeiculosVarejoActivity.class);
        }
        intentDadosVeiculo.putExtras(bundle);


        //VAREJO
        TabHost.TabSpec specIdentificacao = tabhost.newTabSpec("IdentificacaoVarejo");
        specIdentificacao.setIndicator("  Identificação  ", getResources().getDrawable(R.drawable.img_identificacao));

        // The flag is true if any of the listed module names has a critique for this coleta.
        // Because Pintura is also in the lists for the Pintura and EstadoConservacao tabs, one
        // Pintura critique can redden all three titles when those tabs are present.
        critica = (Critica) criticaBusiness.GetById("(NomeModulo='CRLV' OR NomeModulo='Placas' OR NomeModulo='Vidros' OR NomeModulo='Chassi' OR NomeModulo='Motor' OR NomeModulo='DataPeca' OR NomeModulo='ETA' OR NomeModulo='CintoSeguranca' OR NomeModulo='Kilometragem' OR NomeModulo='Pintura') AND ColetaID=" + ColetaID);
        boolean temIdentificacao = (critica == null) ? false : true;

        Intent intentIdentificacao = new Intent(context, IdentificacaoActivity.class);
        intentIdentificacao.putExtras(bundle);


        //VAREJO
        TabHost.TabSpec specPintura = tabhost.newTabSpec("Pintura");
        specPintura.setIndicator("  Pintura  ", getResources().getDrawable(R.drawable.img_pincel));

        critica = (Critica) criticaBusiness.GetById("NomeModulo='Pintura' AND ColetaID=" + ColetaID);
        boolean temPintura = (critica == null) ? false : true;

        Intent intentPintura = new Intent(context, PinturaActivity.class);
        intentPintura.putExtras(bundle);


        //VAREJO
        TabHost.TabSpec specEstadoConservacao = tabhost.newTabSpec("EstadoConservacao");
        specEstadoConservacao.setIndicator("  Estado de Conservação  ", getResources().getDrawable(R.drawable.img_identificacao));

        critica = (Critica) criticaBusiness.GetById("(NomeModulo='EstadoConservacao' OR NomeModulo='Pintura') AND ColetaID=" + ColetaID);
        boolean temEstadoConservacao = (critica == null) ? false : true;

        Intent intentEstadoConservacao = new Intent(context, EstadoConservacaoActivity.class);
        intentEstadoConservacao.putExtras(bundle);


        TabHost.TabSpec specEstrutura = tabhost.newTabSpec("Estrutura");
        // For ProdutoId 34 this tab is labelled Avaliação Mecânica with the constatação icon. It
        // keeps the same activity and the same Estrutura critique lookup.
        if (ProdutoId == 34) {
            specEstrutura.setIndicator("  Avaliação Mecânica  ", getResources().getDrawable(R.drawable.img_constatacao));
        }
        else {
            specEstrutura.setIndicator("  Estrutura  ", getResources().getDrawable(R.drawable.img_estrutura));
        }

        critica = (Critica) criticaBusiness.GetById("NomeModulo='Estrutura' AND ColetaID=" + ColetaID);
        boolean temEstrutura = (critica == null) ? false : true;

        Intent intentEstrutura = new Intent(context, EstruturaActivity.class);
        intentEstrutura.putExtras(bundle);

        // The PrimeiroContato, Orcamentação and ResumoLaudo tabs have no Critica lookup, so their
        // titles are never coloured red. They are added on other conditions, checked further down.
        TabHost.TabSpec specPrimeiroContato = tabhost.newTabSpec("PrimeiroContato");
        specPrimeiroContato.setIndicator("   " + getResources().getString(R.string.infPrimeiroContato) + "   ", getResources().getDrawable(R.drawable.img_primeiro_contato));

        Intent intentPrimeiroContato = new Intent(context, PrimeiroContatoSinistro.class);
        intentPrimeiroContato.putExtras(bundle);

        TabHost.TabSpec specOrcamentacao = tabhost.newTabSpec("DadosOrcamentacaoSinistro");
        specOrcamentacao.setIndicator("   " + getResources().getString(R.string.infOrcamentacaoSinistro) + "   ", getResources().getDrawable(R.drawable.img_primeiro_contato));

        Intent intentOrcamentacao = new Intent(context, DadosOrcamentacaoSinistro.class);
        intentOrcamentacao.putExtras(bundle);


        TabHost.TabSpec specResumoLaudo = tabhost.newTabSpec("ResumoLaudoSinistro");
        specResumoLaudo.setIndicator("   " + getResources().getString(R.string.infResumoSinistro) + "   ", getResources().getDrawable(R.drawable.img_primeiro_contato));

        Intent intentResumoLaudo = new Intent(context, ResumoLaudoSinistro.class);
        intentResumoLaudo.putExtras(bundle);


        TabHost.TabSpec specConstatacao = tabhost.newTabSpec("ConstatacaoDanosAcessorios");

        Class wClass;
        String descricaoAba = "";
        int vImg = 0;

        // ProdutoId 33 turns the constatação tab into the mechanical checklist, with its own label
        // and icon. Every other product opens AcessoriosVarejo. The Critica lookup below uses
        // ConstatacaoDanosAcessorios in both cases.
        if (ProdutoId == 33) {
            wClass = ChecklistMecanicaActivity.class;
            descricaoAba = "   " + getResources().getString(R.string.str_tab_checklist_mecanica) + "   ";
            vImg = R.drawable.motor;
        }
        else {
            wClass = AcessoriosVarejo.class;
            descricaoAba = "  Constatação  ";
            vImg = R.drawable.img_constatacao;
        }

        specConstatacao.setIndicator(descricaoAba, getResources().getDrawable(vImg));

        critica = (Critica) criticaBusiness.GetById("NomeModulo='ConstatacaoDanosAcessorios' AND ColetaID=" + ColetaID);
        boolean temConstatacao = (critica == null) ? false : true;

        Intent intentConstatacao = new Intent(context, wClass);
        intentConstatacao.putExtras(bundle);

        // The Acessorios and Avarias tabs have no Critica lookup, so their titles always stay
        // white.
        TabHost.TabSpec specAcessorios = tabhost.newTabSpec("Acessorios");
        specAcessorios.setIndicator("  Acessorios  ", getResources().getDrawable(R.drawable.img_acessorios));

        Intent intentAcessorios = new Intent(context, Acessorios.class);
        intentAcessorios.putExtras(bundle);

        TabHost.TabSpec specAvarias = tabhost.newTabSpec("Avarias");
        specAvarias.setIndicator("     Avarias     ", getResources().getDrawable(R.drawable.img_avarias));

        Intent intentAvarias = new Intent(context, DadosAvariaActivity.class);
        intentAvarias.putExtras(bundle);

        TabHost.TabSpec specVeiculoCarga = tabhost.newTabSpec("DadosVeiculoCarga");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='VeiculoCarga' AND ColetaID=" + ColetaID);
        specVeiculoCarga.setIndicator("      Carga      ", getResources().getDrawable(R.drawable.img_veiculo_carga));
        boolean temVeiculoCarga = (critica == null) ? false : true;

        Intent intentVeiculoCarga = new Intent(context, DadosVeiculoCargaActivity.class);
        intentVeiculoCarga.putExtras(bundle);

        TabHost.TabSpec specFotos = tabhost.newTabSpec("FotosLaudo");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='Fotos' AND ColetaID=" + ColetaID);
        specFotos.setIndicator("   " + getResources().getString(R.string.infFotos) + "   ", getResources().getDrawable(R.drawable.img_fotos));
        boolean temFotos = (critica == null) ? false : true;

        Intent intentFotos = new Intent(context, FotosLaudoActivity.class);
        intentFotos.putExtras(bundle);

        TabHost.TabSpec specDocumentos = tabhost.newTabSpec("DocumentosSinistro");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='Documentos' AND ColetaID=" + ColetaID);
        specDocumentos.setIndicator("   " + getResources().getString(R.string.infDocumentos) + "   ", getResources().getDrawable(R.drawable.img_documentos));
        boolean temDocumentos = (critica == null) ? false : true;

        Intent intentDocumentos = new Intent(context, DocumentosSinistro.class);
        intentDocumentos.putExtras(bundle);


        // Transmissao has no Critica lookup and no enablement check. It is added unconditionally
        // as the last tab.
        TabHost.TabSpec specTransmissao = tabhost.newTabSpec("Transmissao");
        specTransmissao.setIndicator("   " + getResources().getString(R.string.infTransmissao) + "   ", getResources().getDrawable(R.drawable.img_laudos_pendentes));

        Intent intentTransmissao = new Intent(context, TransmissaoActivity.class);
        intentTransmissao.putExtras(bundle);

        // Tab Laudo Complementar
        TabHost.TabSpec specLaudoComplementar = tabhost.newTabSpec("LaudoComplementar");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='LaudoComplementar' AND ColetaID=" + ColetaID);

        specLaudoComplementar.setIndicator("Laudo Complementar", getResources().getDrawable(R.drawable.img_laudo_complementar));

        boolean temLaudoComplementar = (critica == null) ? false : true;

        Intent intentLaudoComplementar = new Intent(context, LaudoComplementar.class);
        intentLaudoComplementar.putExtras(bundle);

        //Tab Bom Risco
        TabHost.TabSpec specBomRisco = tabhost.newTabSpec("BomRisco");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='BomRisco' AND ColetaID=" + ColetaID);

        specBomRisco.setIndicator("Bom Risco", getResources().getDrawable(R.drawable.img_bom_risco));

        boolean temBomRisco = (critica == null) ? false : true;

        Intent intentBomRisco = new Intent(context, BomRiscoActivity.class);
        intentBomRisco.putExtras(bundle);


        //Tab Voucher
        TabHost.TabSpec specVoucher = tabhost.newTabSpec("VoucherTransferencia");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='VoucherTransferencia' AND ColetaID=" + ColetaID);

        specVoucher.setIndicator("Voucher", getResources().getDrawable(R.drawable.ticket));
        boolean temVoucher = (critica == null) ? false : true;

        Intent intentVoucher = new Intent(context, VoucherActivity.class);
        intentVoucher.putExtras(bundle);

        // Tipo Pagamento
        TabHost.TabSpec specTipoPagamento = tabhost.newTabSpec("TipoPagamentoTransferencia");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='TipoPagamentoTransferencia' AND ColetaID=" + ColetaID);

        specTipoPagamento.setIndicator("Tipo Pagamento", getResources().getDrawable(R.drawable.dinheiro));
        boolean temTipoPagamento = (critica == null) ? false : true;

        Intent intentTipoPagamento = new Intent(context, TipoPagamentoActivity.class);
        intentTipoPagamento.putExtras(bundle);

        // The order of the addTab calls below fixes each tab's position, and the colouring code
        // depends on those positions. Moving a block changes the numbers every later tab receives.
        try {
            specDadosGerais.setContent(intentDadosGerais);
            tabhost.addTab(specDadosGerais);
            // Uses count without incrementing, so the always-present DadosGerais tab sits at
            // position 0. For example, if only DadosCliente and the retail vehicle module are
            // enabled, DadosCliente becomes 1, DadosVeiculo 2, Fotos 3, and Transmissao ends up at
            // position 4, which is not stored in any field.
            DadosGerais = count;

            if (HabilitadaAba("DadosCliente")) {
                specDadosCliente.setContent(intentDadosCliente);
                tabhost.addTab(specDadosCliente);
                DadosCliente = ++count;
            }

            if (HabilitadaAba("DadosCorretora")) {
                specDadosCorretora.setContent(intentDadosCorretora);
                tabhost.addTab(specDadosCorretora);
                DadosCorretora = ++count;
            }

            if (HabilitadaAba("Proponente")) {
                specProponente.setContent(intentProponente);
                tabhost.addTab(specProponente);
                Proponente = ++count;
            }

            if (HabilitadaAba("StreetCheck")) {
                specStreetCheck.setContent(intentStreetCheck);
                tabhost.addTab(specStreetCheck);
                StreetCheck = ++count;
            }


            // The retail module name is checked only when seguimento is exactly 1. Any other value
            // checks DadosVeiculo.
            if (HabilitadaAba((seguimento == 1) ? "DadosVeiculoVarejo" : "DadosVeiculo")) {
                specDadosVeiculo.setContent(intentDadosVeiculo);
                tabhost.addTab(specDadosVeiculo);
                DadosVeiculo = ++count;
            }

            if (HabilitadaAba("Pintura")) {
                // Even when enabled, Pintura is left out for ProdutoId 21, 26 and 28, and its
                // index stays 0.
                if ((ProdutoId != 21) && (ProdutoId != 26) && (ProdutoId != 28))
                {
                    specPintura.setContent(intentPintura);
                    tabhost.addTab(specPintura);
                    Pintura = ++count;
                }
            }

            if (HabilitadaAba("EstadoConservacao")) {
                specEstadoConservacao.setContent(intentEstadoConservacao);
                tabhost.addTab(specEstadoConservacao);
                EstadoConservacao = ++count;
            }

            if (HabilitadaAba("Estrutura")) {
                specEstrutura.setContent(intentEstrutura);
                tabhost.addTab(specEstrutura);
                Estrutura = ++count;
            }

            // PrimeiroContato does not consult lista. It is added when the first-contact rows for
            // NrSolicitacao are not empty. DatabaseUtils.sqlEscapeString quotes the value and
            // doubles any apostrophes, and "Pergunta" is passed as the second argument. Any
            // exception in the query is swallowed, and the tab is then simply missing, with later
            // positions one lower.
            try {
                ColetaPrimeiroContatoBusiness coletaPrimeiroContatoBusiness = new ColetaPrimeiroContatoBusiness(ColetaActivity.this);

                ArrayList coletaPrimeiroContatoList;
                coletaPrimeiroContatoList = (ArrayList)coletaPrimeiroContatoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(NrSolicitacao), "Pergunta");
                if (coletaPrimeiroContatoList.size() > 0) {
                    specPrimeiroContato.setContent(intentPrimeiroContato);
                    tabhost.addTab(specPrimeiroContato);
                    PrimeiroContato = ++count;
                }
            } catch (Exception e) {

            }

            // The module name checked here is IdentificacaoVarejo, while the Critica flag for this
            // tab comes from the group of vehicle-identification module names above.
            if (HabilitadaAba("IdentificacaoVarejo")) {
                specIdentificacao.setContent(intentIdentificacao);
                tabhost.addTab(specIdentificacao);
                Identificacao = ++count;
            }

            if (HabilitadaAba("ConstatacaoDanosAcessorios")) {
                specConstatacao.setContent(intentConstatacao);
                tabhost.addTab(specConstatacao);
                ConstatacaoDanosAcessorios = ++count;
            }

            if (HabilitadaAba("Acessorios")) {
                specAcessorios.setContent(intentAcessorios);
                tabhost.addTab(specAcessorios);
                Acessorios = ++count;
            }

            if (HabilitadaAba("Avarias")) {
                specAvarias.setContent(intentAvarias);
                tabhost.addTab(specAvarias);
                Avarias = ++count;
            }

            if (HabilitadaAba("LaudoComplementar")) {
                specLaudoComplementar.setContent(intentLaudoComplementar);
                tabhost.addTab(specLaudoComplementar);
                LaudoComplementar = ++count;
            }

            if (HabilitadaAba("BomRisco")) {
                specBomRisco.setContent(intentBomRisco);
                tabhost.addTab(specBomRisco);
                BomRisco = ++count;
            }

            if (HabilitadaAba("VeiculoCarga")) {
                specVeiculoCarga.setContent(intentVeiculoCarga);
                tabhost.addTab(specVeiculoCarga);
                VeiculoCarga = ++count;
            }

            if (HabilitadaAba("VoucherTransferencia")) {
                specVoucher.setContent(intentVoucher);
                tabhost.addTab(specVoucher);
                Voucher = ++count;
            }

            if (HabilitadaAba("TipoPagamentoTransferencia")) {
                specTipoPagamento.setContent(intentTipoPagamento);
                tabhost.addTab(specTipoPagamento);
                TipoPagamento=++count;

                // Publishes this tab's position in the static TipoPagamentoActivity.IndiceTab. It
                // is written only when the tab is added, so otherwise the field keeps whatever
                // value it already had.
                TipoPagamentoActivity.IndiceTab = TipoPagamento;
            }

            // Fotos is added regardless of lista. Assigning ++count before addTab still gives its
            // true position, because nothing is added between the two calls.
            specFotos.setContent(intentFotos);
            Fotos = ++count;
            tabhost.addTab(specFotos);

            // Runs the same first-contact query as the PrimeiroContato block, so Documentos
            // normally appears together with PrimeiroContato. Only an exception in one of the two
            // queries can separate them.
            try {
                ColetaPrimeiroContatoBusiness coletaPrimeiroContatoBusiness = new ColetaPrimeiroContatoBusiness(ColetaActivity.this);

                ArrayList coletaPrimeiroContatoList;
                coletaPrimeiroContatoList = (ArrayList)coletaPrimeiroContatoBusiness.GetList("NrSolicitacao=" + DatabaseUtils.sqlEscapeString(NrSolicitacao), "Pergunta");
                if (coletaPrimeiroContatoList.size() > 0) {
                    specDocumentos.setContent(intentDocumentos);
                    tabhost.addTab(specDocumentos);
                    Documentos = ++count;
                }
            } catch (Exception e) {

            }

            // The budgeting and report-summary tabs are added as a pair when VerificaAllanexSinistro
            // accepts ProdutoId. An exception here is ignored.
            try {

                // OrcamentacaoSinistro and ResumoLaudoSinistro take consecutive positions, with
                // the summary tab directly after the budgeting tab.
                if (biblio.VerificaAllanexSinistro(ProdutoId)) {
                    specOrcamentacao.setContent(intentOrcamentacao);
                    tabhost.addTab(specOrcamentacao);
                    OrcamentacaoSinistro = ++count;

                    specResumoLaudo.setContent(intentResumoLaudo);
                    tabhost.addTab(specResumoLaudo);
                    ResumoLaudoSinistro = ++count;

                }
            } catch (Exception e) {

            }


            // Transmissao is added after every other tab, so it is always last. Its position is
            // count + 1.
            specTransmissao.setContent(intentTransmissao);
            tabhost.addTab(specTransmissao);


            // Publishes the cargo tab's position, or 0 when that tab was not added, in the static
            // field.
            ColetaActivity.VeiculoCargaUtilizado = VeiculoCarga;

            // Sets every title to white first. The checks below then override only the tabs with
            // critiques, so this loop must run before them.
            for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#ffffff"));
            }

            // DadosGerais is always at position 0, so it needs no > 0 guard, unlike the other
            // tabs.
            if (temDadosGerais) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(DadosGerais).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            // The > 0 guard skips tabs that were not added. A critique for a hidden module
            // therefore colours nothing, rather than colouring the tab at position 0.
            if (temDadosCliente&&DadosCliente>0) {
                TextView tv =
                        (TextView) tabhost.getTabWidget().getChildAt(DadosCliente).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temDadosCorretora&&DadosCorretora>0) {
                TextView tv =
                        (TextView) tabhost.getTabWidget().getChildAt(DadosCorretora).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }
            if (temProponente&&Proponente>0) {
                TextView tv =
                        (TextView) tabhost.getTabWidget().getChildAt(Proponente).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }
            // For example, on the client path with DadosVeiculo enabled at position 2 and a
            // DadosVeiculo critique present, child 2's title turns red.
            if (temDadosVeiculo==1&&DadosVeiculo>0) {
                TextView tv =
                        (TextView) tabhost.getTabWidget().getChildAt(DadosVeiculo).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temVeiculoCarga&&VeiculoCarga>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(VeiculoCarga).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temLaudoComplementar&&LaudoComplementar>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(LaudoComplementar).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temBomRisco&&BomRisco>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(BomRisco).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }


            // Identificacao uses the flag from the combined module query. For example, a Placas
            // critique alone reddens this tab when it is present.
            if (temIdentificacao&&Identificacao>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(Identificacao).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temEstadoConservacao&&EstadoConservacao>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(EstadoConservacao).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temEstrutura&&Estrutura>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(Estrutura).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temPintura&&Pintura>0) {
                TextView tv =
                    (TextView) tabhost.getTabWidget().getChildAt(Pintura).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }


            // Fotos is always added, so the > 0 guard here only ensures its position was assigned.
            if (temFotos&&Fotos>0) {
                TextView tv =
                        (TextView) tabhost.getTabWidget().getChildAt(Fotos).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temConstatacao&&ConstatacaoDanosAcessorios>0) {
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(ConstatacaoDanosAcessorios).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temVoucher&&Voucher>0) {
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(Voucher).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            if (temTipoPagamento&&TipoPagamento>0) {
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(TipoPagamento).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

            // Documentos becomes red only when the Documentos tab was added through the
            // first-contact query and a Documentos critique exists.
            if (temDocumentos&&Documentos>0) {
                TextView tv = (TextView) tabhost.getTabWidget().getChildAt(Documentos).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#FF0000"));
            }

        } catch (Exception e) {
            // An exception anywhere in the build is only logged. Tabs added before the failure
            // stay on screen, and title colouring may be partly applied.
            Log.d("Error: ", String.valueOf(e.getMessage()), e);
        }
    }

    /**
     * Runs after onCreate, and again each time the activity returns to the foreground. It sets
     * count and every index field back to 0, so the values from the first build are cleared, and a
     * later carregarTabs call numbers its tabs from zero. The static VeiculoCargaUtilizado and
     * TipoPagamentoActivity.IndiceTab are not touched here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        count             = 0;
        DadosGerais       = 0;
        DadosCliente      = 0;
        DadosCorretora    = 0;
        Proponente        = 0;
        StreetCheck       = 0;
        DadosVeiculo      = 0;
        Acessorios        = 0;
        Avarias           = 0;
        LaudoComplementar = 0;
        BomRisco          = 0;
        VeiculoCarga      = 0;
        Fotos             = 0;
        ConstatacaoDanosAcessorios= 0;
        Identificacao             = 0;
        Pintura                   = 0;
        Voucher                   = 0;
        TipoPagamento             = 0;
        PrimeiroContato           = 0;
        Documentos                = 0;
        OrcamentacaoSinistro      = 0;
        ResumoLaudoSinistro       = 0;
        EstadoConservacao         = 0;
        CheckListMecanica         = 0;
    }

    /**
     * Saves the coleta fields through putParams, under the same keys that setParams reads back in
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        putParams(savedInstanceState);
    }

    /**
     * Stores ColetaID and ColetaIDAllanex as ints here, which matches setParams reading them with
     * getInt. The per-tab bundle in carregarTabs stores them as strings instead. The segment value
     * uses the key Seguimento, with a capital S.
     */
    private void putParams(Bundle dataLogin) {
        dataLogin.putInt("ColetaID", ColetaID);
        dataLogin.putInt("ColetaIDAllanex", ColetaIDAllanex);
        dataLogin.putInt("ClienteId", ClienteId);
        dataLogin.putInt("ProdutoId", ProdutoId);
        dataLogin.putInt("ProdutoId", ProdutoId);
        dataLogin.putString("Produto", Produto);
        dataLogin.putString("NrSolicitacao", NrSolicitacao);
        dataLogin.putInt("UniAllanex", UniAllanex);
        dataLogin.putInt("NsuSeguradora", NsuSeguradora);
        dataLogin.putString("DtaMarcacao", DtaMarcacao);
        dataLogin.putString("NrColeta", NrColeta);
        dataLogin.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
        dataLogin.putInt("Seguimento", seguimento);
        dataLogin.putBoolean("TransmitidaSucesso", TransmitidaSucesso);
        dataLogin.putInt("VeiculoVarejoSNGId", VeiculoVarejoSNGId);
        dataLogin.putInt("AnoModelo", AnoModelo);
        dataLogin.putInt("KmVeiculo", KmVeiculo);
        dataLogin.putString("NrVoucher", NrVoucher);
        dataLogin.putInt("SubQuestionarioId", SubQuestionarioId);
        dataLogin.putInt("TermoDisclaimerID", TermoDisclaimerID);
        dataLogin.putInt("TermoPrivacidadeID", TermoPrivacidadeID);
        dataLogin.putLong("FotoIDVistoriador", FotoIDVistoriador);
        dataLogin.putLong("FotoIDCondutor", FotoIDCondutor);
        dataLogin.putLong("AssinaturasProtocoloID", AssinaturasProtocoloID);
        dataLogin.putString("CPF", CPF);
        dataLogin.putString("Telefone", Telefone);
        dataLogin.putString("Email", Email);
        dataLogin.putString("Nome", Nome);
        dataLogin.putBoolean("flagProponente", flagProponente);
    }

    /**
     * Android calls this after onCreate and onStart, so the tabs have already been built from the
     * intent extras. This call only refreshes the fields and does not rebuild the tabs.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setParams(savedInstanceState);
    }

    /**
     * Key names must match both the launching intent and putParams. A key that is absent yields 0,
     * 0L, false or null, as the standard Bundle getters return.
     */
    private void setParams(Bundle dataLogin) {
        ColetaID = dataLogin.getInt("ColetaID");
        ColetaIDAllanex = dataLogin.getInt("ColetaIDAllanex");
        ClienteId = dataLogin.getInt("ClienteId");
        ProdutoId = dataLogin.getInt("ProdutoId");
        NrSolicitacao = dataLogin.getString("NrSolicitacao");
        seguimento = dataLogin.getInt("Seguimento");
        Produto = dataLogin.getString("Produto");
        UniAllanex = dataLogin.getInt("UniAllanex");
        NsuSeguradora = dataLogin.getInt("NsuSeguradora");
        DtaMarcacao = dataLogin.getString("DtaMarcacao");
        NrColeta = dataLogin.getString("NrColeta");
        TransmitidaSucesso = dataLogin.getBoolean("TransmitidaSucesso");
        ColetaSemSolicitacao = dataLogin.getBoolean("ColetaSemSolicitacao");
        VeiculoVarejoSNGId = dataLogin.getInt("VeiculoVarejoSNGId");
        AnoModelo = dataLogin.getInt("AnoModelo");
        KmVeiculo = dataLogin.getInt("KmVeiculo");
        NrVoucher = dataLogin.getString("NrVoucher");
        SubQuestionarioId = dataLogin.getInt("SubQuestionarioId");
        TermoDisclaimerID = dataLogin.getInt("TermoDisclaimerID");
        TermoPrivacidadeID = dataLogin.getInt("TermoPrivacidadeID");
        FotoIDVistoriador = dataLogin.getLong("FotoIDVistoriador");
        FotoIDCondutor = dataLogin.getLong("FotoIDCondutor");
        AssinaturasProtocoloID = dataLogin.getLong("AssinaturasProtocoloID");
        CPF = dataLogin.getString("CPF");
        Telefone = dataLogin.getString("Telefone");
        Email = dataLogin.getString("Email");
        Nome = dataLogin.getString("Nome");
        flagProponente = dataLogin.getBoolean("flagProponente");
    }

    /**
     * Returns no view. Every tab added in carregarTabs is given an Intent, so the host never asks
     * this factory for their content.
     */
    @Override
    public View createTabContent(String tag) {
        return null;
    }

    /**
     * Hides the soft keyboard owned by the focused view, so a keyboard opened on one tab does not
     * stay over the next. Nothing happens when no view has focus, and any exception from the
     * input-method service is ignored.
     */
    @Override
    public void onTabChanged(String tabId) {
        try {
            View vw = this.getCurrentFocus();
            if (vw != null) {
                InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanager.hideSoftInputFromWindow(vw.getWindowToken(), 0);
            }
        }catch (Exception e)
        {

        }
    }

}
