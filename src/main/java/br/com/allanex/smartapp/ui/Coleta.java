/*
 * Builds the tabbed screen for one inspection collection. onCreate reads the launch extras and
 * repackages them into one Bundle. That Bundle is attached to an Intent for each section activity,
 * and the tabs are then added in a fixed order. The general-data, photos and transmission tabs are
 * always added; each other section is added only when HabilitadaAba finds its module name in the
 * client/product module list loaded for the Atacado segment. As tabs are added, a running counter
 * records each tab's position, and those positions are then used to paint red the title of any tab
 * whose module has a stored Critica row for this collection. The other lifecycle methods zero the
 * counters, finish on pause when configured and animate the back navigation.
 */
package br.com.allanex.smartapp.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.ui.tab.Acessorios;
import br.com.allanex.smartapp.ui.tab.AcessoriosVarejo;
import br.com.allanex.smartapp.ui.tab.BomRisco;
import br.com.allanex.smartapp.ui.tab.DadosAvaria;
import br.com.allanex.smartapp.ui.tab.DadosCliente;
import br.com.allanex.smartapp.ui.tab.DadosCorretora;
import br.com.allanex.smartapp.ui.tab.DadosFreios;
import br.com.allanex.smartapp.ui.tab.DadosGerais;
import br.com.allanex.smartapp.ui.tab.DadosPneus;
import br.com.allanex.smartapp.ui.tab.DadosVeiculoCarga;
import br.com.allanex.smartapp.ui.tab.DadosVeiculos;
import br.com.allanex.smartapp.ui.tab.FotosLaudo;
import br.com.allanex.smartapp.ui.tab.LaudoComplementar;
import br.com.allanex.smartapp.ui.tab.Proponente;
import br.com.allanex.smartapp.ui.tab.SupplementalTabActivity;
import br.com.allanex.smartapp.ui.tab.Transmissao;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.Constants;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Each tab's content is an Intent, so every section runs as its own child activity inside the
 * TabHost; this class registers itself as the tab-change listener.
 */
public class Coleta extends TabActivity implements OnTabChangeListener, TabContentFactory {

    /**
     * Helper built with this activity as context; here only comparaString is used, to match module
     * names in HabilitadaAba.
     */
    Biblio biblio = new Biblio(this);
    public static String TAG = Coleta.class.getSimpleName();

    /**
     * Static, so one TabHost reference is shared by every instance of this class and stays
     * reachable after the activity finishes; it is reassigned on each onCreate.
     */
    public static TabHost tabhost;
    /**
     * Static copy of the cargo tab's position, taken in onCreate before onResume zeroes the
     * instance counters; 0 means the cargo tab was not added, since position 0 always belongs to
     * the general-data tab.
     */
    public static int VeiculoCargaUtilizado = 0;

    private Activity activity;

    private boolean existeModuloHabiltiado = false;
    /**
     * Modules enabled for the client's product; filled only for the Atacado segment, so for any
     * other segment it stays null and HabilitadaAba answers false for every module.
     */
    ArrayList<ClienteProdutoModulo> lista;

    /**
     * Position of the most recently added tab; it starts at 0 for the general-data tab and is
     * pre-incremented for each later tab, so the value matches that tab's index in the TabWidget.
     */
    private int count = 0;
    /**
     * Each of these holds the TabWidget index of its section's tab, or 0 when the tab was not
     * added; because 0 is also the first tab's index, the colouring checks below require a value
     * above 0 for every tab except the general-data one.
     */
    private int DadosGerais = 0;
    private int DadosCliente = 0;
    private int DadosCorretora = 0;
    private int Proponente = 0;
    private int StreetCheck = 0;
    private int DadosVeiculo = 0;
    private int Acessorios = 0;
    private int Avarias = 0;
    private int LaudoComplementar = 0;
    private int BomRisco = 0;
    private int VeiculoCarga = 0;
    private int Fotos = 0;
    private int ConstatacaoDanosAcessorios = 0;
    private int Identificacao = 0;
    private int Pintura = 0;
    private int Estrutura = 0;
    private int Voucher = 0;
    private int TipoPagamento = 0;
    private int Pneus = 0;
    private int Freios = 0;
    private int AdditionalService = 0;
    private int Supplemental = 0;
    /**
     * Read from the extras and forwarded unchanged to the section tabs through the shared Bundle.
     */
    private boolean finalizar = false;
    private int deviceID = 0;

    private final Logger logger = Logger.getLogger(Coleta.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag is applied only on versions below Android 9 (API 28).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The abas layout must contain a TabHost with the id android.R.id.tabhost, which
        // TabActivity looks up when getTabHost is called below.
        setContentView(R.layout.abas);

        Intent it = getIntent();
        // The launching Intent must carry extras; without them getExtras returns null and the
        // reads below throw before any tab exists. Individual missing keys read as 0, false or
        // null.
        Bundle params = it.getExtras();
        // ColetaID identifies the collection in every critique query below and is also forwarded
        // to the tabs.
        Integer ColetaID = params.getInt("ColetaID");
        Integer ClienteId = params.getInt("ClienteId");
        Integer ProdutoId = params.getInt("ProdutoId");
        String Produto = params.getString("Produto");
        String NrSolicitacao = params.getString("NrSolicitacao");
        Integer UniAllanex = params.getInt("UniAllanex");
        Integer NsuSeguradora = params.getInt("NsuSeguradora");
        String DtaMarcacao = params.getString("DtaMarcacao");
        String NrColeta = params.getString("NrColeta");
        boolean TransmitidaSucesso = params.getBoolean("TransmitidaSucesso");
        boolean ColetaSemSolicitacao = params.getBoolean("ColetaSemSolicitacao");
        finalizar = params.getBoolean("finalizar");
        deviceID = params.getInt("deviceID");
        int referenceID = params.getInt("referenceID");
        Integer Seguimento = params.getInt("Seguimento");

        // Seguimento decides whether the module list is loaded, the label of the location tab and
        // which vehicle module name is looked up.
        if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Atacado) {
            ClienteBusiness clienteBusiness = new ClienteBusiness(this);
            // The result is cast to ArrayList, so GetClienteProdutoModulo has to return an
            // ArrayList or null; any other List type would throw here, outside the try below.
            lista = (ArrayList) clienteBusiness.GetClienteProdutoModulo(ClienteId, ProdutoId, "");
        }

        tabhost = getTabHost();
        // The listener registered here is onTabChanged, which takes no action.
        tabhost.setOnTabChangedListener(this);

        // One Bundle of the launch values is attached to each section's Intent, so the tab
        // activities receive the same collection identifiers and flags.
        Bundle bundle = new Bundle();
        bundle.putInt("ClienteId", ClienteId);
        bundle.putInt("ProdutoId", ProdutoId);
        bundle.putInt("ProdutoId", ProdutoId);
        bundle.putString("Produto", Produto);
        bundle.putString("NrSolicitacao", NrSolicitacao);
        bundle.putInt("UniAllanex", UniAllanex);
        bundle.putInt("NsuSeguradora", NsuSeguradora);
        bundle.putString("DtaMarcacao", DtaMarcacao);
        bundle.putString("NrColeta", NrColeta);
        bundle.putBoolean("ColetaSemSolicitacao", ColetaSemSolicitacao);
        bundle.putInt("Seguimento", Seguimento);
        bundle.putBoolean("TransmitidaSucesso", TransmitidaSucesso);
        bundle.putInt("ColetaID", ColetaID);
        bundle.putBoolean("finalizar", finalizar);
        bundle.putInt("deviceID", deviceID);
        bundle.putInt("referenceID", referenceID);

        // Each flag becomes true when a Critica row exists for that module and this ColetaID; the
        // flags are read only after all tabs are added, to colour titles.
        boolean _DadosGerais = false;
        boolean _DadosCliente = false;
        boolean _DadosCorretora = false;
        boolean _Proponente = false;
        boolean _DadosVeiculo = false;
        boolean _Fotos = false;
        boolean _LaudoComplementar = false;
        boolean _BomRisco = false;
        boolean _VeiculoCarga = false;
        boolean _ConstatacaoDanosAcessorios = false;
        boolean _Identificacao = false;
        boolean _Pintura = false;
        boolean _Estrutura = false;
        boolean _Supplemental = false;
        boolean _AdditionalService = false;

        // GetById takes a WHERE condition built from a module name and ColetaID; a non-null result
        // means the module has a stored critique for this collection. The same critica variable is
        // reused for every lookup, so each flag has to be set right after its own query.
        CriticaBusiness criticaBusiness = new CriticaBusiness(this);
        Critica critica = new Critica();

        TabSpec tab1 = tabhost.newTabSpec("DadosGerais");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosGerais' AND ColetaID=" + ColetaID);
        // The spaces around the label widen the tab indicator; most tabs use the same padding.
        tab1.setIndicator("   " + getResources().getString(R.string.str_label_tab_inspection) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_inspection));

        if (critica != null)
            _DadosGerais = true;

        // Each section is a separate activity started by the TabHost from this Intent.
        Intent dados_gerais = new Intent(this, DadosGerais.class);
        dados_gerais.putExtras(bundle);

        TabSpec tab2 = tabhost.newTabSpec("DadosCliente");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosCliente' AND ColetaID=" + ColetaID);
        tab2.setIndicator("   " + getResources().getString(R.string.str_label_tab_client) + "   ",
                getResources().getDrawable(R.drawable.ic_elegance_client));

        if (critica != null)
            _DadosCliente = true;

        Intent dados_cliente = new Intent(this, DadosCliente.class);
        dados_cliente.putExtras(bundle);

        TabSpec tab3 = tabhost.newTabSpec("DadosCorretora");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosCorretora' AND ColetaID=" + ColetaID);
        tab3.setIndicator("    Corretora    ", getResources().getDrawable(R.drawable.img_corretora));

        if (critica != null)
            _DadosCorretora = true;

        Intent dados_corretora = new Intent(this, DadosCorretora.class);
        dados_corretora.putExtras(bundle);

        // The location tab's tag and visible label are "Cliente" unless the segment is Atacado,
        // when a localized vehicle-location string replaces both; its critique lookup uses the
        // module name Proponente either way.
        String label = "Cliente";

        if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Atacado) {
            label = getResources().getString(R.string.str_label_vehicle_location);
        }

        TabSpec tab4 = tabhost.newTabSpec(label);
        critica = (Critica) criticaBusiness.GetById("NomeModulo='Proponente' AND ColetaID=" + ColetaID);
        tab4.setIndicator(" " + label + " ", getResources().getDrawable(R.drawable.ic_elegance_tab_location));

        if (critica != null)
            _Proponente = true;

        Intent proponente = new Intent(this, Proponente.class);
        proponente.putExtras(bundle);

        TabSpec tab6 = tabhost.newTabSpec("DadosVeiculo");
        // The vehicle critique is looked up under DadosVeiculo for Atacado and DadosVeiculoVarejo
        // otherwise; the enabling check further down picks its module name from Seguimento in a
        // matching way.
        if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Atacado) {
            critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosVeiculo' AND ColetaID=" + ColetaID);
        } else {
            critica = (Critica) criticaBusiness.GetById("NomeModulo='DadosVeiculoVarejo' AND ColetaID=" + ColetaID);
        }
        tab6.setIndicator("   " + getResources().getString(R.string.str_label_tab_vehicle) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_car));

        if (critica != null)
            _DadosVeiculo = true;

        Intent dados_veiculos = new Intent(this, DadosVeiculos.class);
        dados_veiculos.putExtras(bundle);

        TabSpec tab13 = tabhost.newTabSpec("ConstatacaoDanosAcessorios");
        tab13.setIndicator("  " + getResources().getString(R.string.str_label_tab_questionnaire) + "  ", getResources().getDrawable(R.drawable.ic_elegance_tab_questionnaire));

        critica = (Critica) criticaBusiness.GetById("NomeModulo='ConstatacaoDanosAcessorios' AND ColetaID=" + ColetaID);

        if (critica != null)
            _ConstatacaoDanosAcessorios = true;

        // The questionnaire tab hosts AcessoriosVarejo and is tied to the
        // ConstatacaoDanosAcessorios module for both its critique and its enabling check.
        Intent constatacao = new Intent(this, AcessoriosVarejo.class);
        constatacao.putExtras(bundle);

        // this is how a tab is created in the TabHost
        TabSpec tab7 = tabhost.newTabSpec("Acessorios");
        // The accessories and damages tabs have no critique lookup, so their titles are never
        // coloured.
        tab7.setIndicator("  Accessories  ", getResources().getDrawable(R.drawable.ic_elegance_tab_accessories));

        Intent acessorios = new Intent(this, Acessorios.class);
        acessorios.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // DADDOS DAS AVARIAS
        // -------------------------------------------------------------------------------------------------------------------------------------------

        TabSpec tab8 = tabhost.newTabSpec("Avarias");
        tab8.setIndicator("     Avarias     ", getResources().getDrawable(R.drawable.img_avarias));

        Intent dados_avaria = new Intent(this, DadosAvaria.class);
        dados_avaria.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // CRIA ABA "DADOS VEICULO CARGA"
        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec tab9 = tabhost.newTabSpec("DadosVeiculoCarga");
        // The cargo tab's critique is stored under module VeiculoCarga, while its TabSpec tag is
        // DadosVeiculoCarga.
        critica = (Critica) criticaBusiness.GetById("NomeModulo='VeiculoCarga' AND ColetaID=" + ColetaID);
        tab9.setIndicator("      Carga      ", getResources().getDrawable(R.drawable.img_veiculo_carga));

        if (critica != null)
            _VeiculoCarga = true;

        Intent dados_veiculo_carga = new Intent(this, DadosVeiculoCarga.class);
        dados_veiculo_carga.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // DADDOS DO FOTOS
        // -------------------------------------------------------------------------------------------------------------------------------------------

        TabSpec tab10 = tabhost.newTabSpec("FotosLaudo");
        // The photos critique is stored under module Fotos; since the photos tab is always added
        // with an index above 0, a stored critique always colours it.
        critica = (Critica) criticaBusiness.GetById("NomeModulo='Fotos' AND ColetaID=" + ColetaID);
        tab10.setIndicator("   " + getResources().getString(R.string.str_label_tab_photos) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_photos));

        if (critica != null)
            _Fotos = true;

        Intent fotos = new Intent(this, FotosLaudo.class);
        fotos.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // DADDOS DA TRANSMISSAO
        // -------------------------------------------------------------------------------------------------------------------------------------------

        TabSpec tabTransmissao = tabhost.newTabSpec("Transmissao");
        tabTransmissao.setIndicator("   " + getResources().getString(R.string.str_label_tab_transmission) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_transmission));

        // The transmission tab has no critique lookup and is always added last, after the photos
        // tab.
        Intent transmissao = new Intent(this, Transmissao.class);
        transmissao.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // CRIA ABA "LAUDO COMPLEMENTAR"
        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec tab11 = tabhost.newTabSpec("LaudoComplementar");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='LaudoComplementar' AND ColetaID=" + ColetaID);
        tab11.setIndicator("Laudo Complementar", getResources().getDrawable(R.drawable.img_laudo_complementar));

        if (critica != null)
            _LaudoComplementar = true;

        Intent dados_laudocomplementar = new Intent(this, LaudoComplementar.class);
        dados_laudocomplementar.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // CRIA ABA "BOM RISCO"
        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec tab12 = tabhost.newTabSpec("BomRisco");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='BomRisco' AND ColetaID=" + ColetaID);
        tab12.setIndicator("Bom Risco", getResources().getDrawable(R.drawable.img_bom_risco));

        if (critica != null)
            _BomRisco = true;

        Intent dados_bomrisco = new Intent(this, BomRisco.class);
        dados_bomrisco.putExtras(bundle);

        TabSpec tab17 = tabhost.newTabSpec("VoucherTransferencia");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='VoucherTransferencia' AND ColetaID=" + ColetaID);
        tab17.setIndicator("Voucher", getResources().getDrawable(R.drawable.ticket));

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // CRIA ABA "DADOS PNEUS"
        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec pneus = tabhost.newTabSpec("DadosPneus");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='PNEUS' AND ColetaID=" + ColetaID);
        pneus.setIndicator("   " + getResources().getString(R.string.str_label_tab_tires) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_tire));

        Intent dados_pneus = new Intent(this, DadosPneus.class);
        dados_pneus.putExtras(bundle);

        // -------------------------------------------------------------------------------------------------------------------------------------------
        // CRIA ABA "DADOS FREIOS"
        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec freios = tabhost.newTabSpec("DadosFreios");
        critica = (Critica) criticaBusiness.GetById("NomeModulo='FREIOS' AND ColetaID=" + ColetaID);
        freios.setIndicator("   " + getResources().getString(R.string.str_label_tab_brakes) + "   ", getResources().getDrawable(R.drawable.ic_elegance_tab_brake_disk));

        // -------------------------------------------------------------------------------------------------------------------------------------------

        // Create a TabSpec with id and text indicator
        TabSpec tabSupplemental = tabhost.newTabSpec("Supplemental");
        // The supplemental tab is looked up and enabled under the module name
        // OrcamentacaoDiversos, not under its tag.
        critica = (Critica) criticaBusiness.GetById("NomeModulo='OrcamentacaoDiversos' AND ColetaID=" + ColetaID);
        tabSupplemental.setIndicator("  " + getResources().getString(R.string.str_label_supplemental) + "  ", getResources().getDrawable(R.drawable.ic_elegance_tab_questionnaire));

        if (critica != null)
            _Supplemental = true;

        Intent supplemental = new Intent(this, SupplementalTabActivity.class);

        Intent dados_freios = new Intent(this, DadosFreios.class);
        dados_freios.putExtras(bundle);

        // Tabs are added in this order, and each one's index is taken from count as it is added;
        // the TabWidget lists indicators in the same order, which lets getChildAt find a tab by
        // its stored index. An exception anywhere here is logged by the final catch and leaves the
        // tabs added so far in place.
        try {
            tab1.setContent(dados_gerais);
            tabhost.addTab(tab1);
            // The general-data tab is always first, so its index is 0 and count stays 0.
            DadosGerais = count;

            String modulo = "DadosCliente";
            // Optional tabs are added only when their module name is in lista; for example, with
            // only DadosCliente and Proponente enabled, the indexes become DadosGerais 0,
            // DadosCliente 1, Proponente 2 and Fotos 3, with transmission at 4.
            if (HabilitadaAba(modulo)) {
                // CRIA TAB DADOS CLIENTE
                tab2.setContent(dados_cliente);
                tabhost.addTab(tab2);
                DadosCliente = ++count;
            }

            if (HabilitadaAba("DadosCorretora")) {
                tab3.setContent(dados_corretora);
                tabhost.addTab(tab3);
                DadosCorretora = ++count;
            }

            if (HabilitadaAba("Proponente")) {
                tab4.setContent(proponente);
                tabhost.addTab(tab4);
                Proponente = ++count;
            }

            modulo = "DadosVeiculo";
            if (Seguimento == br.com.allanex.smartapp.entities.Seguimento.Varejo) {
                modulo = "DadosVeiculoVarejo";
            }

            if (HabilitadaAba(modulo)) {
                tab6.setContent(dados_veiculos);
                tabhost.addTab(tab6);
                DadosVeiculo = ++count;
            }

            if (HabilitadaAba("ConstatacaoDanosAcessorios")) {
                tab13.setContent(constatacao);
                tabhost.addTab(tab13);
                ConstatacaoDanosAcessorios = ++count;
            }

            // The supplemental tab is added right after the questionnaire tab and before
            // accessories, so its index comes before theirs even though its TabSpec is built
            // later.
            if (HabilitadaAba("OrcamentacaoDiversos")) {
                tabSupplemental.setContent(supplemental);
                tabhost.addTab(tabSupplemental);
                Supplemental = ++count;
            }

            if (HabilitadaAba("Acessorios")) {
                tab7.setContent(acessorios);
                tabhost.addTab(tab7);
                Acessorios = ++count;
            }

            if (HabilitadaAba("Avarias")) {
                // Add the tab to the TabHost to display.
                tab8.setContent(dados_avaria);
                tabhost.addTab(tab8);
                Avarias = ++count;
            }

            if (HabilitadaAba("LaudoComplementar")) {
                tab11.setContent(dados_laudocomplementar);
                tabhost.addTab(tab11);
                LaudoComplementar = ++count;
            }

            if (HabilitadaAba("BomRisco")) {
                tab12.setContent(dados_bomrisco);
                tabhost.addTab(tab12);
                BomRisco = ++count;
            }

            if (HabilitadaAba("VeiculoCarga")) {
                // Add the tab to the TabHost to display.
                tab9.setContent(dados_veiculo_carga);
                tabhost.addTab(tab9);
                VeiculoCarga = ++count;
            }

            if (HabilitadaAba("PNEUS")) {
                // Add the tab to the TabHost to display.
                pneus.setContent(dados_pneus);
                tabhost.addTab(pneus);
                Pneus = ++count;
            }

            if (HabilitadaAba("FREIOS")) {
                // Add the tab to the TabHost to display.
                freios.setContent(dados_freios);
                tabhost.addTab(freios);
                Freios = ++count;
            }

            // Fotos takes its index before addTab, which still matches the tab's position because
            // nothing else is added in between.
            tab10.setContent(fotos);
            Fotos = ++count;
            tabhost.addTab(tab10);

            // Transmission gets no stored index, so its title is never coloured.
            tabTransmissao.setContent(transmissao);
            tabhost.addTab(tabTransmissao);

            // Copies the cargo tab index into the static field before onResume zeroes
            // VeiculoCarga.
            VeiculoCargaUtilizado = VeiculoCarga;
            // The general-data tab sits at index 0, so unlike the later checks this one needs no
            // index guard.
            if (_DadosGerais) {
                TabWidget widget;
                try {
                    widget = tabhost.getTabWidget();
                } catch (Exception e) {
                    Log.d("Error: ", String.valueOf(e.getMessage()), e);
                    logger.error(e.getMessage(), e);
                    // Returning here skips colouring of all later tabs and bypasses the outer
                    // catch.
                    return;
                }
                try {
                    // getChildAt returns the indicator view at that position; its
                    // android.R.id.title TextView is the standard indicator text, turned red to
                    // flag a stored critique.
                    View tabView = widget.getChildAt(DadosGerais);
                    TextView da = tabView.findViewById(android.R.id.title);
                    da.setTextColor(Color.parseColor("#FF0000"));
                } catch (Exception e) {
                    Log.d("Error: ", String.valueOf(e.getMessage()), e);
                    logger.error(e.getMessage(), e);
                    return;
                }
            }

            // The later blocks repeat the same lookup for one section each, colouring the title
            // only when the critique flag is set and the tab was added (index above 0).
            if (_DadosCliente && DadosCliente > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(DadosCliente);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_DadosCorretora && DadosCorretora > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(DadosCorretora);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Proponente && Proponente > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Proponente);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_DadosVeiculo && DadosVeiculo > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(DadosVeiculo);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_VeiculoCarga && VeiculoCarga > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(VeiculoCarga);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_LaudoComplementar && LaudoComplementar > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(LaudoComplementar);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_BomRisco && BomRisco > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(BomRisco);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Identificacao && Identificacao > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Identificacao);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Estrutura && Estrutura > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Estrutura);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Pintura && Pintura > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Pintura);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Fotos && Fotos > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Fotos);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_Supplemental && Supplemental > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(Supplemental);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_AdditionalService && AdditionalService > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(AdditionalService);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }

            if (_ConstatacaoDanosAcessorios && ConstatacaoDanosAcessorios > 0) {
                View tabView = tabhost.getTabWidget().getChildAt(ConstatacaoDanosAcessorios);
                TextView da = tabView.findViewById(android.R.id.title);
                da.setTextColor(Color.parseColor("#FF0000"));
            }
        } catch (Exception e) {
            // Logs to both Logcat and log4j; the activity stays open with whatever tabs were added
            // before the failure.
            Log.d("Error: ", String.valueOf(e.getMessage()), e);
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate, so these resets happen once the tabs are built; the
        // indexes are only read inside onCreate, and the static VeiculoCargaUtilizado keeps its
        // own copy.
        count = 0;
        DadosGerais = 0;
        DadosCliente = 0;
        DadosCorretora = 0;
        Proponente = 0;
        StreetCheck = 0;
        DadosVeiculo = 0;
        Acessorios = 0;
        Avarias = 0;
        LaudoComplementar = 0;
        BomRisco = 0;
        VeiculoCarga = 0;
        Fotos = 0;
        ConstatacaoDanosAcessorios = 0;
        Identificacao = 0;
        Pintura = 0;
        Voucher = 0;
        TipoPagamento = 0;
        Pneus = 0;
        Freios = 0;
        Supplemental = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When Constants.execOnPause is set, leaving this screen finishes it, so a later launch
        // runs onCreate again, rebuilding every tab and repeating the critique lookups.
        if (Constants.execOnPause) finish();
    }

    @Override
    public View createTabContent(String tag) {
        // The null result has no effect on these tabs, because each tab's content is set with an
        // Intent rather than with this factory.
        return null;
    }

    @Override
    public void onTabChanged(String tabId) {
    }

    // Checks whether the module is enabled for the client's product
    private boolean HabilitadaAba(String nomeModulo) {

        // Stays false when lista is null, empty or has no matching entry.
        boolean _retorno = false;

        // The null check in the loop condition ends the scan at once when no list was loaded; the
        // first matching entry returns true, so duplicate module names make no difference.
        for (int i = 0; lista != null && i < lista.size(); i++) {
            // Names passed in are the stored module names, such as PNEUS, FREIOS or
            // OrcamentacaoDiversos, not the TabSpec tags.
            if (biblio.comparaString(lista.get(i).getNomeModulo(), nomeModulo)) {
                lista.size();
                existeModuloHabiltiado = true;
                return true;
            }
        }

        return _retorno;
    }

    @Override
    public void onBackPressed() {
        // finish comes first so that the slide animation set by overridePendingTransition applies
        // to this activity's exit.
        finish();
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
