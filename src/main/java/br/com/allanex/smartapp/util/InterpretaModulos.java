/*
 * Applies a per-client field configuration to an inspection form, or a per-partner one when
 * Seguimento is nonzero, and checks a stored inspection against it. The display methods load
 * ClienteProdutoModulo rows and find views by the tag prefixes "t", "Taglbl" and "TagEdt" inside
 * the root layout fixed at construction, then show, hide, relabel, disable, tint or focus those
 * views. The completeness checks walk a fixed list of modules and query business classes and local
 * SQLite files. They append ColetaCamposObrigatorios rows to the shared listaCamposObrigatorios
 * and raise the static existeObrigatorio flag. HabilitadaCampos builds the required-tag and regex
 * lists that verificaCamposObrigatorios takes as input, and the helpers at the end match one
 * module's rows by field name to return labels and settings.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.business.ClienteBusiness;
import br.com.allanex.smartapp.business.ClienteFotoTipoBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoBusiness;
import br.com.allanex.smartapp.business.ClienteProdutoConstatacaoBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaAvariaBusiness;
import br.com.allanex.smartapp.business.ColetaBusiness;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.ColetaSolicitanteBusiness;
import br.com.allanex.smartapp.business.ColetaVeiculoBusiness;
import br.com.allanex.smartapp.business.ColetaVoucherBusiness;
import br.com.allanex.smartapp.business.CriticaBusiness;
import br.com.allanex.smartapp.business.FotosBusiness;
import br.com.allanex.smartapp.business.ParceiroBusiness;
import br.com.allanex.smartapp.business.ParceiroProdutoEstruturaBusiness;
import br.com.allanex.smartapp.business.SolicitacaoLaudoFastBusiness;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.entities.ClienteFotoTipo;
import br.com.allanex.smartapp.entities.ClienteProduto;
import br.com.allanex.smartapp.entities.ClienteProdutoModulo;
import br.com.allanex.smartapp.entities.Coleta;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.entities.ColetaCamposObrigatorios;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.ColetaSolicitante;
import br.com.allanex.smartapp.entities.ColetaVeiculo;
import br.com.allanex.smartapp.entities.ColetaVoucher;
import br.com.allanex.smartapp.entities.Critica;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.entities.ModuloPneu;
import br.com.allanex.smartapp.entities.ParceiroProdutoEstrutura;
import br.com.allanex.smartapp.entities.SolicitacaoLaudoFast;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.ui.adapter.CriticasAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance serves one screen: the constructor fixes the root layout, and the list fields are
 * shared scratch state that each loader overwrites or appends to, so calls on one instance see
 * each other's data. For example, the transmission step of the full check calls HabilitadaCampos,
 * which changes view visibility and also grows obrigatoriedades and regras.
 */
public class InterpretaModulos {

    /**
     * Log tag used by verificarCampoEspecifico and camposDoModulo.
     */
    private static final String TAG = InterpretaModulos.class.getSimpleName();


    /**
     * These module names are both filters for the configuration queries and IntentDestino values
     * on result rows, so they must match the NomeModulo values stored in the configuration tables.
     */
    private static final String MODULO_DADOS_GERAIS = "DadosGerais";
    private static final String MODULO_DADOS_CLIENTE = "DadosCliente";
    private static final String MODULO_DADOS_CORRETORA = "DadosCorretora";
    private static final String MODULO_PROPONENTE = "Proponente";
    private static final String MODULO_DADOS_VEICULO = "DadosVeiculo";
    private static final String MODULO_ACESSORIOS = "Acessorios";
    private static final String MODULO_AVARIAS = "Avarias";
    private static final String MODULO_BOM_RISCO = "BomRisco";
    private static final String MODULO_FOTOS_LAUDO = "FotosLaudo";
    /**
     * Takes index 9 of the full check in place of MODULO_CONSTATACAO_DANOS when ProdutoID is 33.
     */
    private static final String MODULO_CHECKLIST_MECANICA = "ChecklistMecanica";
    private static final String MODULO_CONSTATACAO_DANOS = "ConstatacaoDanosAcessorios";
    private static final String MODULO_TRANSMISSAO = "Transmissao";
    /**
     * Context for every business object, SQLite helper, resource string and the alert dialog built
     * here.
     */
    private Context context;

    /**
     * This flag is static, so every instance shares it. Any failing check sets it to true. The
     * constructor and checkItensRequired set it back to false, so creating a new instance clears
     * it for every holder.
     */
    public static boolean existeObrigatorio = false;
    /**
     * Only verificaCamposObrigatorios uses it, to get the regex message for an empty field.
     */
    private Biblio biblio;
    /**
     * Chooses the configuration source: 0 reads client rows through ClienteBusiness and any other
     * value reads partner rows through ParceiroBusiness. The value 1 also makes the full check
     * read vehicle data from tblColetaVeiculoVarejo. Because it is an Integer compared with == 0,
     * it must not be null, or each such test throws on unboxing.
     */
    private Integer Seguimento = 0;

    /**
     * Root view, looked up once by the id lMain. Every tag lookup starts here, so views outside
     * that layout are never found.
     */
    private LinearLayout linearPai;
    /**
     * Scratch references reused by several methods; they hold whatever view the last lookup
     * returned and carry no meaning between calls.
     */
    private LinearLayout linearFilhos;
    private TextView txtFilhos;
    private EditText EdtFilhos;
    /**
     * Configuration rows from the most recent load. The full check reloads it per module. Its
     * transmission step leaves it holding every module's rows, because HabilitadaCampos loads with
     * an empty module filter.
     */
    private ArrayList<ClienteProdutoModulo> listaCampos = new ArrayList<ClienteProdutoModulo>();
    /**
     * HabilitadaCampos returns this under the keys "obrigatoriedades" and "regras". Each call
     * returns the same map and the same two lists.
     */
    private HashMap<String, ArrayList<?>> CamposRegras = new HashMap<String, ArrayList<?>>();
    /**
     * Field names (CampoNome) whose CampoObrigatorio is 1, gathered by HabilitadaCampos and never
     * cleared, so two calls for the same module list each name twice.
     */
    private ArrayList<String> obrigatoriedades = new ArrayList<String>();
    /**
     * Whole configuration rows whose CampoRegEx is longer than one character, kept whole because
     * verificaCamposObrigatorios needs both the field name and the pattern.
     */
    private ArrayList<ClienteProdutoModulo> regras = new ArrayList<ClienteProdutoModulo>();
    /**
     * Criticas found by the last verificaCriticas call, which binds them to the list adapter.
     */
    private ArrayList<Critica> Criticas = new ArrayList<Critica>();
    /**
     * Result of the full checks. Each run replaces it with a new list, and popularObjetoCampo
     * appends to the field, so that helper only adds to the list of the check currently running.
     */
    private ArrayList<ColetaCamposObrigatorios> listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();

    /**
     * The activity is used only for the lMain lookup; every query, resource and dialog uses the
     * context argument.
     */
    public InterpretaModulos(Activity atividade, Context context, Integer Seguimento){
        // Assigning through the instance still writes the static flag, so building a new instance
        // in the middle of a check erases a result that is already pending.
        this.existeObrigatorio = false;
        // If the activity has no view with id lMain this stays null, and every later lookup
        // throws; most methods catch that and go on without effect.
        linearPai = (LinearLayout) atividade.findViewById(R.id.lMain);
        biblio = new Biblio(context);
        this.context = context;
        this.Seguimento = Seguimento;
    }

    /*
     * Exibe ou oculta os campos do modulo e retorna os campos obrigatorios e as regras (RegEx) configuradas
     */
    public HashMap<String, ArrayList<?>> HabilitadaCampos(String nomeModulo, Integer clienteID, Integer produtoID){


        // Loads every module's rows with an empty module filter and picks out nomeModulo inside
        // the loop. Take a row VeicPlaca in module DadosVeiculo with CampoVisivel 1 and
        // CampoObrigatorio 1: the view tagged tVeicPlaca is shown, the view TaglblVeicPlaca gets
        // the row's CampoDescricao, and VeicPlaca is appended to obrigatoriedades.
        if (Seguimento == 0){
            ClienteBusiness clienteBusiness = new ClienteBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) clienteBusiness.GetClienteProdutoModulo(clienteID, produtoID, "");
        }
        else{
            ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) parceiroBusiness.GetParceiroProdutoModulo(clienteID, produtoID, "");
        }

        //Percore a lista com os campos visiveis analisando o modulo(layout)
        for (int indiceRegistro = 0; indiceRegistro < listaCampos.size(); indiceRegistro++) {
            // If the container lookup in the hiding branch throws, the continue below skips the
            // row, so it is collected neither as required nor as regex. A failure in the showing
            // branch is caught by the inner try, and the row is still collected.
            try{
                // Rows of other modules are skipped before any view is touched.
                if(!StringUtils.comparaString(listaCampos.get(indiceRegistro).getNomeModulo(),nomeModulo)){
                    continue;
                }
                // Any value other than 1 hides the field. GONE also removes the container from the
                // layout, so it takes no space. A hidden row still reaches the collection step
                // below, so a hidden field marked required is listed in obrigatoriedades.
                if(listaCampos.get(indiceRegistro).getCampoVisivel() != 1){
                    //Faz a ocultacao do campo baseado na tag
                    linearFilhos = (LinearLayout)linearPai.findViewWithTag("t" + listaCampos.get(indiceRegistro).getCampoNome());
                    linearFilhos.setVisibility(View.GONE);
                }
                else{
                    // A missing container or label view throws here and is ignored; whatever this
                    // branch already applied stays applied.
                    try{
                        //Faz a exibicao do campo baseado na tag
                        linearFilhos = (LinearLayout)linearPai.findViewWithTag("t" + listaCampos.get(indiceRegistro).getCampoNome());
                        linearFilhos.setVisibility(View.VISIBLE);

                        //Mudar o label de ClienteProduto_Modulo
                        txtFilhos = (TextView)linearPai.findViewWithTag("Taglbl" + listaCampos.get(indiceRegistro).getCampoNome());
                        // The configured description replaces the label text defined in the
                        // layout.
                        txtFilhos.setText(listaCampos.get(indiceRegistro).getCampoDescricao());
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                continue;
            }

            try{
                // Only the value 1 marks a field required. The tag name is stored, not the view,
                // so verificaCamposObrigatorios looks the views up again.
                if (listaCampos.get(indiceRegistro).getCampoObrigatorio() == 1) {
                    //Cria um arraylist com as tags para analise dos campos obrigatorios
                    obrigatoriedades.add(listaCampos.get(indiceRegistro).getCampoNome());
                }

                //Campos com RegEx
                if(listaCampos.get(indiceRegistro).getCampoRegEx() != null){
                    // A null pattern is excluded by the check above and a one-character pattern by
                    // this one; for example "." is ignored while ".+" is kept.
                    if (listaCampos.get(indiceRegistro).getCampoRegEx().length() > 1) {
                        regras.add(listaCampos.get(indiceRegistro));
                    }
                 }

            } catch (Exception ex) {
            }
        }

        // Both puts store the instance lists, so later calls keep changing the lists that a caller
        // already holds.
        CamposRegras.put("obrigatoriedades", obrigatoriedades);
        CamposRegras.put("regras", regras);

        return CamposRegras;
    }

    /*
     * Altera em tempo execucao campos que sao editaveis para nao editaveis, ou seja, somente leitura
     */
    public void DesabilitaCampos(String nomeModulo, Integer clienteID, Integer produtoID){
        // Loads all modules' rows and disables only the visible rows of nomeModulo; hidden rows
        // and rows of other modules keep their state. Nothing in this class enables the views
        // again.
        if (Seguimento == 0){
            ClienteBusiness clienteBusiness = new ClienteBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) clienteBusiness.GetClienteProdutoModulo(clienteID, produtoID, "");
        }
        else{
            ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) parceiroBusiness.GetParceiroProdutoModulo(clienteID, produtoID, "");
        }

        //Percore a lista com os campos visiveis analisando o modulo(layout)
        for (int indiceRegistro = 0; indiceRegistro < listaCampos.size(); indiceRegistro++) {
            try{
                if(StringUtils.comparaString(listaCampos.get(indiceRegistro).getNomeModulo(),nomeModulo)){
                    if(listaCampos.get(indiceRegistro).getCampoVisivel() == 1){

                        try{
                            // The TagEdt view is tried as an EditText first. A Spinner makes the
                            // cast throw ClassCastException, and the catch retries it as a
                            // Spinner. If no view has the tag, both attempts throw and the outer
                            // try skips the row.
                            EditText edtDesabilitar = (EditText) linearPai.findViewWithTag("TagEdt" + listaCampos.get(indiceRegistro).getCampoNome());
                            edtDesabilitar.setEnabled(false);
                        }
                        catch (Exception e){
                            //Quando o componente nao e um EditText, trata como Spinner
                            Spinner spnDesabilitar = (Spinner) linearPai.findViewWithTag("TagEdt" + listaCampos.get(indiceRegistro).getCampoNome());
                            spnDesabilitar.setEnabled(false);
                        }
                    }

                }//fim IF pelo modulo
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Expects the two lists from HabilitadaCampos. Empty required EditTexts are tinted but don't
     * change the result. The result is the validaCampoExpressao message for the first regex field
     * whose text is empty, or "" when no such field is empty. Any lookup that throws, for example
     * on a TagEdt view that is a Spinner, ends both loops, and the method returns "".
     */
    public String verificaCamposObrigatorios( ArrayList<?> resutlVerificaObrigatorios, ArrayList<?> reultVerificaRegras ){
        try{
            ArrayList<EditText> listaCampos = new ArrayList<>();
            ArrayList<EditText> listaCampos2 = new ArrayList<>();

            //Verificando a obrigatoriedade
            for (int i=0; i< resutlVerificaObrigatorios.size(); i++){
                // The EditText is searched for inside its own t container, so both views must
                // carry tags for the same field name.
                linearFilhos = (LinearLayout)linearPai.findViewWithTag("t" + resutlVerificaObrigatorios.get(i));
                EdtFilhos = (EditText)linearFilhos.findViewWithTag("TagEdt" + resutlVerificaObrigatorios.get(i));
                if(EdtFilhos.getText().toString().length() == 0){
                    // The tint stays until resetaClearFocusInteger paints the box white, even if
                    // the box is filled in later.
                    EdtFilhos.setBackgroundColor(Color.parseColor("#93dddb"));
                }
            }

            //Verificando a regra
            for (int i=0; i< reultVerificaRegras.size(); i++) {
                linearFilhos = (LinearLayout)linearPai.findViewWithTag("t" + ((ClienteProdutoModulo)reultVerificaRegras.get(i)).getCampoNome());
                EdtFilhos = (EditText)linearFilhos.findViewWithTag("TagEdt" + ((ClienteProdutoModulo)reultVerificaRegras.get(i)).getCampoNome());
                // Only empty regex fields reach validaCampoExpressao, and the loop returns at the
                // first one. With regex fields A filled and B empty, B's message is returned and
                // the fields after B are not examined.
                if(EdtFilhos.getText().toString().length() == 0){
                    // The field name and the pattern are passed, not the typed text.
                    return biblio.validaCampoExpressao(((ClienteProdutoModulo)reultVerificaRegras.get(i)).getCampoNome(), ((ClienteProdutoModulo)reultVerificaRegras.get(i)).getCampoRegEx());
                }
            }

        }catch (Exception ex){
        }

        // An empty string means no regex field was empty, or a lookup threw.
        return "";
    }


    /*
     * Funcao que verifica se existe criticas e se existir chama a classe que vai preencher o listview e o adapter que nao é a mesma que lista os modulos
     */
    public void verificaCriticas(Integer ColetaID, String sNomeModulo){

        // Lists the stored criticas of one inspection in lstCriticas and tints their field
        // containers. A null sNomeModulo or ColetaID throws inside this try, and the method then
        // does nothing more.
        try{
            String complemento = "";

            //Verificando se a critica pertence ao modulo ou nao, seta o complemento para verificacao das criticas
            if(!sNomeModulo.contains("CRLV")){
                if(sNomeModulo.length() > 0){
                    complemento = " AND NomeModulo='" + sNomeModulo + "'";
                }
            }else{
                if(sNomeModulo.length() > 0){
                    complemento = " AND (NomeModulo='" + sNomeModulo + "')";
                }
            }

            // A ColetaID of 0 or less leaves the panel and the highlights as they were.
            if(ColetaID > 0){
                CriticaBusiness criticaBusiness = new CriticaBusiness(context);
                // CriticaBusiness.GetList gets a condition string built from ColetaID plus the
                // optional module clause.
                Criticas = (ArrayList<Critica>) criticaBusiness.GetList("ColetaIDAllanex=" + ColetaID + complemento, "");

                LinearLayout linearCriticas = (LinearLayout)linearPai.findViewById(R.id.lCriticas);

                // The panel is shown only when something was found; otherwise it is collapsed.
                if (Criticas.size() > 0){
                    linearCriticas.setVisibility(View.VISIBLE);
                    //Cria o objeto
                    CriticasAdapter criticasAdapter = new CriticasAdapter (context,R.layout.activity_lista_menu, Criticas);

                    //Vincula o objeto a exibicao na tela
                    ListView lstCriticas = (ListView) linearPai.findViewById(R.id.lstCriticas);
                    lstCriticas.setAdapter(criticasAdapter);
                }else{
                    linearCriticas.setVisibility(View.GONE);
                }

                //Destaca os campos que possuem critica
                for (int i=0; i< Criticas.size(); i++){
                    linearFilhos = (LinearLayout) linearPai.findViewWithTag("t" + Criticas.get(i).getCampoNome());
                    linearFilhos.setBackgroundColor(Color.parseColor("#ce1126"));
                }
            }
        }catch(Exception e){
            // The message is only read into a local; nothing is shown or logged.
            String s = e.getMessage();
        }
    }

    /*
    * Funcao que verifica pelo cliente + produto + tipo do modulo e ver se foi marcado ou nao como obrigatorio.
    * Se estiver como obrigatorio, verifica se o campo tipo field de tabela esta nulo. Se estiver nulo retorna uma critica
     */
    public ArrayList<ColetaCamposObrigatorios> verificaCamposObrigatoriosPorCompleto(Integer ColetaID, Integer ClienteID, Integer ProdutoID){

        // Rebuilds listaCamposObrigatorios from scratch and returns it. A header row is added for
        // every tested module whether or not it has problems. It has the module name as Modulo and
        // IntentDestino and an empty name and description. Callers therefore use existeObrigatorio
        // or the row descriptions to decide, not the list size. This method only sets the flag to
        // true and never clears it; checkItensRequired clears it first.
        listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();
        // Placeholder that is replaced before each photo or constatação row is added; this first
        // instance is never added.
        ColetaCamposObrigatorios coletaCamposObrigatorios = new ColetaCamposObrigatorios() ;

        // A ColetaID of 0 or less returns the empty list and leaves the flag untouched.
        if(ColetaID > 0) {
            ColetaBusiness coletaBusiness = new ColetaBusiness(context);
            // Positions matter: 0 DadosGerais, 1 DadosCliente, 2 DadosCorretora, 3 Proponente, 4
            // DadosVeiculo, 5 Acessorios, 6 Avarias, 7 BomRisco, 8 FotosLaudo, 9 ChecklistMecanica
            // or ConstatacaoDanosAcessorios, 10 Transmissao. Several branches below test these
            // positions by number, so inserting or reordering a module changes which check runs
            // where.
            ArrayList<String> modulosTeste = new ArrayList<>();
            //Incluindo os modulos que serao testados
            modulosTeste.add(MODULO_DADOS_GERAIS);
            modulosTeste.add(MODULO_DADOS_CLIENTE);
            modulosTeste.add(MODULO_DADOS_CORRETORA);
            modulosTeste.add(MODULO_PROPONENTE);
            modulosTeste.add(MODULO_DADOS_VEICULO);
            modulosTeste.add(MODULO_ACESSORIOS);
            modulosTeste.add(MODULO_AVARIAS);
            modulosTeste.add(MODULO_BOM_RISCO);
            modulosTeste.add(MODULO_FOTOS_LAUDO);
            if (ProdutoID == 33) { modulosTeste.add(MODULO_CHECKLIST_MECANICA); } else { modulosTeste.add(MODULO_CONSTATACAO_DANOS); }
            modulosTeste.add(MODULO_TRANSMISSAO);

            // Its DataRealizacao feeds the date checks. For the Avarias module the photo condition
            // reads it before testing the product and outside any try, so a coleta row must exist
            // for any ColetaID above 0.
            Coleta coleta = (Coleta) coletaBusiness.GetById("ColetaID=" + ColetaID);

            //Obtendo os dados da coleta do veiculo
            ColetaVeiculoBusiness coletaVeiculoBusiness = new ColetaVeiculoBusiness(context);
            // May be null, and every use below tests it first. Without it the accessory, chassis,
            // CRLV, vehicle-model and vehicle-type photo rules are skipped.
            ColetaVeiculo coletaVeiculo = (ColetaVeiculo) coletaVeiculoBusiness.GetById("ColetaId='" + ColetaID  + "'");

            // Becomes true once verificaITsVeiculos runs inside the loop; the fallback after the
            // loop runs that check only while this is still false.
            boolean existeItsVeiculos = false;

            // Cleared after the first voucher row, so at most one voucher row is produced.
            boolean verificarVoucher = true;

            //Obrigando as fotos do laudo a serem coletadas dependendo do produto
            int qtdeFotosObrigatorias = 0;
            int qtdeMaximaFotos = 0;

            //Percore a lista com os campos visiveis analisando o modulo(layout)
            for (int indiceRegistro = 0; indiceRegistro < modulosTeste.size(); indiceRegistro++) {
                ColetaCamposObrigatorios camposObrigatorios = new ColetaCamposObrigatorios();
                camposObrigatorios.setModulo(modulosTeste.get(indiceRegistro));
                camposObrigatorios.setIntentDestino(modulosTeste.get(indiceRegistro));
                camposObrigatorios.setNomeCampo("");
                camposObrigatorios.setDescricao("");
                listaCamposObrigatorios.add(camposObrigatorios);
                if (Seguimento == 0) {
                    ClienteBusiness clienteBusiness = new ClienteBusiness(context);
                    //Carrega a lista com os campos visiveis
                    listaCampos = (ArrayList<ClienteProdutoModulo>) clienteBusiness.GetClienteProdutoModulo(ClienteID, ProdutoID, modulosTeste.get(indiceRegistro));
                } else {
                    ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
                    //Carrega a lista com os campos visiveis
                    listaCampos = (ArrayList<ClienteProdutoModulo>) parceiroBusiness.GetParceiroProdutoModulo(ClienteID, ProdutoID, modulosTeste.get(indiceRegistro));
                }


                //Verificando se existe acessorio obrigatorio para a coleta
                if (( Biblio.isPreviaOuFinanceira(ProdutoID) && indiceRegistro == 5)) {
                    VerificaInformacoesTecnicas verificaInformacoesTecnicas = new VerificaInformacoesTecnicas(context, null, ClienteID, ColetaID, false, ProdutoID);
                    List<String> listaItsAcessorios = verificaInformacoesTecnicas.verificaITsAcessorios();

                    for (int indiceIt = 0; indiceIt < listaItsAcessorios.size(); indiceIt++) {
                        existeObrigatorio = true;
                        ColetaCamposObrigatorios  coletaCamposObrigs = new ColetaCamposObrigatorios();
                        coletaCamposObrigs.setModulo("");
                        coletaCamposObrigs.setNomeCampo("");
                        coletaCamposObrigs.setIntentDestino("");
                        coletaCamposObrigs.setDescricao(listaItsAcessorios.get(indiceIt));
                        listaCamposObrigatorios.add(coletaCamposObrigs);
                    }
                    // Clients 657 and 858 skip the accessory-list checks, and the vehicle type
                    // must be above 0 so that the configured accessories can be fetched for it.
                    if(ClienteID != 657 && ClienteID != 858 && coletaVeiculo != null && coletaVeiculo.getVeiculoTipoID() > 0) {
                        ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(context);
                        ArrayList<?> clienteProdutoAcessorios = (ArrayList<?>) clienteProdutoBusiness.GetClienteProdutoAcessorio(ClienteID, ProdutoID, coletaVeiculo.getVeiculoTipoID());

                        ColetaAcessorioBusiness coletaAcessorioBusiness = new ColetaAcessorioBusiness(context);
                        ArrayList<ColetaAcessorio> coletaAcessorio = (ArrayList<ColetaAcessorio>) coletaAcessorioBusiness.GetList("ColetaID=" + ColetaID, "");

                        //Efetua as validacoes quando a empresa exige preenchimento do modulo acessorios
                        if (clienteProdutoAcessorios.size() > 0) {
                            // If no accessory is recorded, one row points at the accessories
                            // screen. Otherwise, clients 231 and 593 must have at least one of the
                            // accessories that validaEstadosPneus accepts.
                            if (coletaAcessorio.size() == 0) {
                                existeObrigatorio = true;
                                ColetaCamposObrigatorios camposObrigs = new ColetaCamposObrigatorios();
                                camposObrigs.setModulo("");
                                camposObrigs.setNomeCampo("");
                                camposObrigs.setIntentDestino(MODULO_ACESSORIOS);
                                camposObrigs.setDescricao("Nenhum acessório foi informado, por favor informe ao menos um.");
                                listaCamposObrigatorios.add(camposObrigs);

                            } else if (Integer.valueOf(ClienteID) == 231 || Integer.valueOf(ClienteID) == 593) {
                                if (!validaEstadosPneus(coletaAcessorio)) {
                                    existeObrigatorio = true;
                                    ColetaCamposObrigatorios camposObrigs = new ColetaCamposObrigatorios();
                                    camposObrigs.setModulo("");
                                    camposObrigs.setNomeCampo("");
                                    camposObrigs.setIntentDestino("");
                                    camposObrigs.setDescricao("Estados dos PNEUS deve ser informado.");
                                    listaCamposObrigatorios.add(camposObrigs);
                                }
                            }

                        }
                    }
                }


                //Verificando se existe avaria obrigatoria para a coleta
                if ((Biblio.isPreviaOuFinanceira(ProdutoID)  && modulosTeste.get(indiceRegistro).equals(MODULO_AVARIAS))) {
                    VerificaInformacoesTecnicas verificaInformacoesTecnicas =
                            new VerificaInformacoesTecnicas(context, null, ClienteID,
                                    ColetaID, false, ProdutoID);
                    List<String> listaItsAvarias = verificaInformacoesTecnicas.verificaITsAvarias();

                    for (int indiceIt = 0; indiceIt < listaItsAvarias.size(); indiceIt++) {
                        existeObrigatorio = true;
                        ColetaCamposObrigatorios  coletaCamposObrigs = new ColetaCamposObrigatorios();
                        coletaCamposObrigs.setModulo("");
                        coletaCamposObrigs.setNomeCampo("");
                        coletaCamposObrigs.setIntentDestino(MODULO_AVARIAS);
                        coletaCamposObrigs.setDescricao(listaItsAvarias.get(indiceIt));
                        listaCamposObrigatorios.add(coletaCamposObrigs);
                    }
                }


                //Varendo os dados obrigatorios das tabela principal de colea
                for (int indiceCampo = 0; indiceCampo < listaCampos.size(); indiceCampo++) {

                    // Runs once per check, at the first configured field of index 4
                    // (DadosVeiculo). If that module has no configured rows, this loop body never
                    // runs for it, existeItsVeiculos stays false, and the fallback after the loop
                    // takes over.
                    if ((Biblio.isPreviaOuFinanceira(ProdutoID) && indiceCampo == 0
                            && indiceRegistro == 4)) {
                        VerificaInformacoesTecnicas verificaInformacoesTecnicas =
                                new VerificaInformacoesTecnicas(context,
                                        null, ClienteID, ColetaID, false, ProdutoID);
                        List<String> listaItsVeiculos = verificaInformacoesTecnicas.verificaITsVeiculos();

                        for (int indiceIt = 0; indiceIt < listaItsVeiculos.size(); indiceIt++) {
                            existeObrigatorio = true;
                            ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                            coletaCamposObrigs.setModulo("");
                            coletaCamposObrigs.setNomeCampo("");
                            coletaCamposObrigs.setIntentDestino(MODULO_DADOS_VEICULO);
                            coletaCamposObrigs.setDescricao(listaItsVeiculos.get(indiceIt));
                            listaCamposObrigatorios.add(coletaCamposObrigs);
                        }
                        existeItsVeiculos = true;
                    }

                    // Only required fields are queried. Each branch selects the column that
                    // getCampoTabela names from the module's table, and popularObjetoCampo adds a
                    // row when the stored value counts as empty. Indices 5, 6 and 8 to 10 have no
                    // branch, so their required fields are not checked here.
                    if (listaCampos.get(indiceCampo).getCampoObrigatorio() == 1) {
                        // Dados Gerais
                        // Necessário uma verificação de SOLICITANTE pois são dois apontamentos de colunas para a mesma informação
                        if(indiceRegistro == 0) {
                            // Dados Gerais fields are looked up in two tables, each with its own
                            // popularObjetoCampo call, so a field empty in both tables adds two
                            // rows.
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblColetaSolicitante where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(),
                                    cursor, listaCampos, indiceCampo);

                             cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblColeta where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(), cursor,
                                    listaCampos, indiceCampo);

                        }else if(indiceRegistro == 1) { //Dados Cliente
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblCliente where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(),
                                    cursor, listaCampos, indiceCampo);

                            // The voucher check applies only to the NrVoucher field. A missing
                            // voucher record and an empty voucher number produce the same row.
                            if (verificarVoucher) {
                                if (StringUtils.comparaString(listaCampos.get(indiceCampo).getCampoNome(), "NrVoucher")) {
                                    ColetaVoucherBusiness coletaVoucherBusiness = new ColetaVoucherBusiness(context);
                                    ColetaVoucher coletaVoucher = (ColetaVoucher) coletaVoucherBusiness.GetById("ColetaId='" + ColetaID + "'");

                                    //Validaçao do campo NrVoucher em Dados Cliente
                                    if (coletaVoucher == null) {
                                        ColetaCamposObrigatorios camposObrigs = new ColetaCamposObrigatorios();
                                        existeObrigatorio = true;
                                        camposObrigs.setModulo("");
                                        camposObrigs.setNomeCampo("NrVoucher");
                                        camposObrigs.setIntentDestino(MODULO_DADOS_CLIENTE);
                                        camposObrigs.setDescricao("Nº VOUCHER NORTEX");
                                        listaCamposObrigatorios.add(camposObrigs);
                                        verificarVoucher = false;
                                    }
                                    if (coletaVoucher != null) {
                                        if (StringUtils.comparaString(coletaVoucher.getNrVoucher(), "")) {

                                            ColetaCamposObrigatorios camposObrigs = new ColetaCamposObrigatorios();
                                            existeObrigatorio = true;
                                            camposObrigs.setModulo("");
                                            camposObrigs.setNomeCampo("NrVoucher");
                                            camposObrigs.setIntentDestino(MODULO_DADOS_CLIENTE);
                                            camposObrigs.setDescricao("Nº VOUCHER NORTEX");
                                            listaCamposObrigatorios.add(camposObrigs);
                                            verificarVoucher = false;
                                        }
                                    }
                                }
                            }
                        }
                        else if(indiceRegistro == 2){//Dados Corretora
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblColetaCorretor where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(), cursor,
                                    listaCampos, indiceCampo);
                        }
                        else if(indiceRegistro == 3) { //Proponente
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblColetaProponente where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(), cursor,
                                    listaCampos, indiceCampo);
                        }
                        else if(indiceRegistro == 4) { //Dados Veiculo
                            // Dependendo do fluxo o veículo pode ser Entidade diferente
                            String tblColetaVeiculo = "tblColetaVeiculo";
                            // Only Seguimento 1 switches to the retail vehicle table; other
                            // nonzero values keep tblColetaVeiculo.
                            if(Seguimento == 1) { tblColetaVeiculo = "tblColetaVeiculoVarejo"; }
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from " + tblColetaVeiculo + " where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(), cursor,
                                    listaCampos, indiceCampo);
                        }
                        else if(indiceRegistro == 7) { //Bom Risco
                            Cursor cursor =
                                    coletaBusiness.GetCampoObrigatorio("Select " +
                                            getCampoTabela(listaCampos.get(indiceCampo).getCampoNome()) +
                                            " from tblColetaBomRisco where " +
                                            "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceCampo).getNomeModulo(), cursor,
                                    listaCampos, indiceCampo);
                        }
                    }
                }

                //Validacoes do modulo Dados Veiculo
                if (modulosTeste.get(indiceRegistro).equals(MODULO_DADOS_VEICULO)) {

                    //Verificando se o decodificador do chassi foi validado
                    if ((Biblio.isPreviaOuFinanceira(ProdutoID) || ProdutoID == 3) && coletaVeiculo != null
                            && coletaVeiculo.getStatusDecodificador().equals("")) {
                        existeObrigatorio = true;
                        ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                        coletaCamposObrigs.setModulo("");
                        coletaCamposObrigs.setNomeCampo("TagEdtVeicNrChassi");
                        coletaCamposObrigs.setIntentDestino(MODULO_DADOS_VEICULO);
                        coletaCamposObrigs.setDescricao(context.getString(R.string.str_alert_decodificador_chassi));
                        listaCamposObrigatorios.add(coletaCamposObrigs);
                    }

                    //Verificando a confirmacao dos campos e as fotos do CRLV Digital conforme a data de corte
                    if (Biblio.isPreviaOuFinanceira(ProdutoID)) {
                        // Everything in this try is skipped together if any step throws. For
                        // example, when no solicitante record exists for the coleta,
                        // getNrSolicitacao is called on null.
                        try {
                            SolicitacaoLaudoFastBusiness fastBusiness = new SolicitacaoLaudoFastBusiness(context);
                            ColetaSolicitanteBusiness coletaSolicitanteBusiness = new ColetaSolicitanteBusiness(context);
                            ColetaSolicitante coletaSolicitante = (ColetaSolicitante) coletaSolicitanteBusiness.GetById("ColetaID=" + ColetaID);
                            // The fast request is found either by the solicitante's request number
                            // or by ColetaID.
                            SolicitacaoLaudoFast laudoFast = (SolicitacaoLaudoFast) fastBusiness.GetById("NrSolicitacao='" + coletaSolicitante.getNrSolicitacao() + "'" + " or ColetaID=" + ColetaID);

                            //Quando houver placa na solicitacao, obriga a confirmacao dos campos nos dados do veiculo
                            if (laudoFast != null) {
                                // Confirmation is demanded only when the request has a plate and
                                // its ConfirmaCampos is still 0.
                                if (laudoFast.getPlaca() != null && laudoFast.getConfirmaCampos() == 0) {
                                    existeObrigatorio = true;
                                    ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                                    coletaCamposObrigs.setModulo("");
                                    coletaCamposObrigs.setNomeCampo("");
                                    coletaCamposObrigs.setIntentDestino(MODULO_DADOS_VEICULO);
                                    coletaCamposObrigs.setDescricao("Confirmar os campos com o botão [Confirmar campos]");
                                    listaCamposObrigatorios.add(coletaCamposObrigs);
                                }
                            }

                            if (coletaVeiculo != null) {
                                // The CRLV photo check applies only when verificaDataCorte returns
                                // false for the realization date and the fixed cut-off string, and
                                // only when CRLVDigital is 1.
                                if (!DateUtils.verificaDataCorte(coleta.getDataRealizacao(), "2021-11-02")) {
                                    if (coletaVeiculo.getCRLVDigital() == 1) {
                                        DBHelper dbHelper = new DBHelper(context, "tblFotos.db");
                                        StringBuffer stringBuffer = new StringBuffer();
                                        int qtdeFotos = 0;

                                        //Verificando a existência da foto do Código QR - FRENTE
                                        String sql = "Select FotosId from tblFotos Where FotoTipoID In (449) and ColetaID=" + ColetaID;
                                        Cursor curAllanex = dbHelper.getDb().rawQuery(sql, null);
                                        if (curAllanex.getCount() == 0) {
                                            qtdeFotos++;
                                            stringBuffer.append("\n- Foto " + getItemFotoTipo(ClienteID, ProdutoID, 449));
                                        }
                                        curAllanex.close();

                                        //Verificando a existência da foto do Código QR - VERSO
                                        sql = "Select FotosId from tblFotos Where FotoTipoID In (450) and ColetaID=" + ColetaID;
                                        curAllanex = dbHelper.getDb().rawQuery(sql, null);
                                        if (curAllanex.getCount() == 0) {
                                            qtdeFotos++;
                                            stringBuffer.append("\n- Foto " + getItemFotoTipo(ClienteID, ProdutoID, 450));
                                        }
                                        curAllanex.close();

                                        // Both missing photos go into a single row, placed after
                                        // the resource text.
                                        if (qtdeFotos > 0) {
                                            String aux = context.getString(R.string.str_alert_photos_crlv_digital);
                                            aux += "\n" + stringBuffer.toString();
                                            existeObrigatorio = true;
                                            ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                                            coletaCamposObrigs.setModulo("");
                                            coletaCamposObrigs.setNomeCampo("");
                                            coletaCamposObrigs.setIntentDestino(MODULO_DADOS_VEICULO);
                                            coletaCamposObrigs.setDescricao(aux);
                                            listaCamposObrigatorios.add(coletaCamposObrigs);
                                        }

                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    //Verificando se o modelo do veiculo foi validado
                    if((Biblio.isPreviaOuFinanceira(ProdutoID) || ClienteID == 692 && ProdutoID == 3) && coletaVeiculo != null) {
                        try {
                            // An empty CodVeiculo adds a row; an exception here is ignored.
                            if (StringUtils.comparaString(coletaVeiculo.getCodVeiculo(), "")) {
                                existeObrigatorio = true;
                                ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                                coletaCamposObrigs.setModulo("");
                                coletaCamposObrigs.setNomeCampo("");
                                coletaCamposObrigs.setIntentDestino("");
                                coletaCamposObrigs.setIntentDestino(MODULO_DADOS_VEICULO);
                                coletaCamposObrigs.setDescricao("Obrigatório validar o modelo do veículo.");
                                listaCamposObrigatorios.add(coletaCamposObrigs);
                            }
                        }catch (Exception e){
                        }
                    }
                }

                //Validando as fotos das avarias
                if (modulosTeste.get(indiceRegistro).equals(MODULO_AVARIAS) && !DateUtils.verificaDataCorte(coleta.getDataRealizacao(), "2021-11-02") && Biblio.isPreviaOuFinanceira(ProdutoID)) {
                    try {
                        ArrayList<?> coletaAvaria;
                        coletaAvaria = (ArrayList<?>) new ColetaAvariaBusiness(context).GetList("ColetaID = " + ColetaID, "");
                        if (!coletaAvaria.isEmpty()) {
                            ArrayList<Fotos> fotosAvarias = (ArrayList<Fotos>) new FotosBusiness(context).GetList("ColetaID = " + ColetaID + " AND PecaID <> 0", "");
                            boolean houveErro = false;
                            if (fotosAvarias.isEmpty())  {
                                houveErro = true;
                            } else if (coletaAvaria.size() > fotosAvarias.size()) {
                                houveErro = true;
                            }
                            if (houveErro) {
                                existeObrigatorio = true;
                                ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                                coletaCamposObrigs.setModulo("");
                                coletaCamposObrigs.setNomeCampo("");
                                coletaCamposObrigs.setIntentDestino(MODULO_AVARIAS);
                                coletaCamposObrigs.setDescricao(context.getResources().getString(R.string.str_alert_modules_avaria));
                                listaCamposObrigatorios.add(coletaCamposObrigs);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                //Validando campos do modulo transmissao
                if (modulosTeste.get(indiceRegistro).equals(MODULO_TRANSMISSAO)) {
                    if(Biblio.isPreviaOuFinanceira(ProdutoID)) {
                        HashMap<String, ArrayList<?>> dadosValidacaoModulo = HabilitadaCampos("transmissao", ClienteID, ProdutoID);

                        boolean existeAssinaturaFoto = true;
                        for (ClienteProdutoModulo campo: listaCampos) {
                            if (campo.getCampoNome().equals("Assinatura") && campo.getCampoObrigatorio() == 1) {

                                DBHelper dbHelperAllanex = new DBHelper(context, "tblFotos.db");
                                // A required signature counts as present when any photo of type
                                // 222 exists for the coleta.
                                String sql = "Select FotosId from tblFotos Where FotoTipoID In (222) and ColetaID=" + ColetaID;
                                Cursor curAllanex = dbHelperAllanex.getDb().rawQuery(sql, null);
                                if (curAllanex.getCount()==0) {
                                    existeAssinaturaFoto = false;
                                }
                                curAllanex.close();
                            }
                        }

                        if (!existeAssinaturaFoto) {
                            existeObrigatorio = true;
                            ColetaCamposObrigatorios  coletaCamposObrigs = new ColetaCamposObrigatorios();
                            coletaCamposObrigs.setModulo("");
                            coletaCamposObrigs.setNomeCampo("");
                            coletaCamposObrigs.setIntentDestino("");
                            coletaCamposObrigs.setIntentDestino(MODULO_TRANSMISSAO);
                            coletaCamposObrigs.setDescricao(context.getString(R.string.str_alert_request_signature));
                            listaCamposObrigatorios.add(coletaCamposObrigs);
                        }

                    }

                }

                //Verificando se a constatacao esta respondida
                if (indiceRegistro == 9) {
                    if (ProdutoID == 33) {
                        if (!new ClienteProdutoConstatacaoBusiness(context).VerificaConstatacaoPermiteTransmissao(ColetaID)) {
                            existeObrigatorio = true;
                            ColetaCamposObrigatorios  coletaCamposObrigs = new ColetaCamposObrigatorios();
                            coletaCamposObrigs.setModulo("");
                            coletaCamposObrigs.setNomeCampo("");
                            coletaCamposObrigs.setIntentDestino(MODULO_CONSTATACAO_DANOS);
                            coletaCamposObrigs.setDescricao(context.getResources().getString(R.string.str_alert_modulos_mecanica));
                            listaCamposObrigatorios.add(coletaCamposObrigs);
                        }
                    }
                }
            }

            //Verificacao das fotos do laudo somente para o segmento de clientes
            if (Seguimento == 0) {

                //Busca o registro dos campos para fazer a verificacao do que foi solicitado para captura de fotos pelo cliente.
                ClienteProdutoBusiness clienteProdutoBusiness = new ClienteProdutoBusiness(context);
                //Busca somente um registro referente ao que o cliente solicitou
                ClienteProduto clienteProduto  = (ClienteProduto)clienteProdutoBusiness.GetById("ClienteId="
                        + ClienteID + " and ProdutoId=" + ProdutoID);
                // Photo section for the client segment only. The minimum starts from the
                // ClienteProduto configuration and gains 2 for digital CRLV. Client or product
                // overrides may then replace it, and the loop over configured photo types adjusts
                // it further. Example: a configured minimum of 8 with digital CRLV gives 10, but
                // product 3 for a client other than 575 replaces that with 2.
                if (clienteProduto != null){
                    try{
                        qtdeFotosObrigatorias = 0;
                        qtdeMaximaFotos = 0;
                        qtdeFotosObrigatorias = clienteProduto.getQtdeMinimaFotos();
                        qtdeMaximaFotos = clienteProduto.getQtdeMaximaFotos();
                        if(coletaVeiculo != null) {
                            if (coletaVeiculo.getCRLVDigital() == 1) {
                                qtdeFotosObrigatorias += 2;

                            }
                        }
                    }catch (Exception e)
                    {
                        // If reading the counts fails, a dialog that can't be cancelled is shown.
                        // Counts already set before the failure are kept, and the check goes on.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);

                        alert.setTitle(context.getResources().getString(R.string.infValidacao));
                        alert.setCancelable(false);
                        alert.setMessage(context.getResources().getString(R.string.info_message_favor_forcar_atualizacao));
                        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alert.create();
                        alert.show();
                    }
                } else {
                    // Without a ClienteProduto row both counts are 0, so only the overrides and
                    // per-type rules below can require photos.
                    qtdeFotosObrigatorias = 0;
                    qtdeMaximaFotos = 0;
                }

                // Collects one text line per missing photo type; it is appended to whichever count
                // row is produced.
                String detalhesFotos = "";

                ArrayList<Fotos> fotosArrayList = (ArrayList<Fotos>) new FotosBusiness(context).GetList("ColetaID =" + ColetaID + " GROUP BY FotoTipoID", "FotoTipoID");


                // Client 858 has fixed rules: at least six photos among types 1 to 6, and photos
                // of types 10 to 19 must agree with the answer to information item 89. The minimum
                // is then set to 6, replacing the configured one.
                if(ClienteID == 858) {
                    DBHelper dbHelperRonaldPronto = new DBHelper(context, "tblFotos.db");
                    int qtdeFotosObrigRonaldPronto = 0; //fotos obrigatórias
                    int qtdeFotosDanosAvariasRonaldPronto = 0; //fotos danos-avarias
                    String sqlRonaldPronto = "Select FotosId from tblFotos Where FotoTipoID In (1,2,3,4,5,6) and ColetaID=" + ColetaID;
                    Cursor curRonaldPronto = dbHelperRonaldPronto.getDb().rawQuery(sqlRonaldPronto, null);
                    // getCount counts photo rows, not distinct types, so two photos of one type
                    // count twice; six photos spread over five types still reach 6.
                    qtdeFotosObrigRonaldPronto = curRonaldPronto.getCount();
                    curRonaldPronto.close();

                    if (qtdeFotosObrigRonaldPronto < 6) {
                        detalhesFotos = "\n- Quantidade de fotos obrigatórias tiradas:  " + qtdeFotosObrigRonaldPronto;

                        existeObrigatorio = true;

                        //Passando o titulo para criar a separacao entre a "mensagem" de fotos com problema
                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        // modulosTeste.get(8) is FotosLaudo. This header row opens the photo
                        // message, and the row after it carries the count.
                        coletaCamposObrigatorios.setModulo(modulosTeste.get(8));
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("");
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);


                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo("");
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("Fotos obrigatórias devem ser coletadas. Total de 6 " + detalhesFotos);
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);
                    }

                    //Fotos de danos-avarias conforme a informacao tecnica 89
                    ColetaInformacaoTecnicaBusiness coletaInformacaoTecnicaBusiness = new ColetaInformacaoTecnicaBusiness(context);
                    ColetaInformacaoTecnica coletaInformacaoTecnica = (ColetaInformacaoTecnica) coletaInformacaoTecnicaBusiness.GetById("ColetaID='" + ColetaID + "' AND InformacaoTecnicaID=89");

                    sqlRonaldPronto = "Select FotosId from tblFotos Where FotoTipoID in (10,11,12,13,14,15,16,17,18,19)" +
                            " AND ColetaID=" + ColetaID;
                    curRonaldPronto = dbHelperRonaldPronto.getDb().rawQuery(sqlRonaldPronto, null);
                    qtdeFotosDanosAvariasRonaldPronto = curRonaldPronto.getCount();
                    curRonaldPronto.close();

                    // Three cases add a row. An answer of 1 with no photo of types 10 to 19 points
                    // at the photos screen. Any other answer with such photos points at the
                    // vehicle screen. No answer with such photos also points at the vehicle
                    // screen.
                    if (coletaInformacaoTecnica != null) {
                        if (coletaInformacaoTecnica.getInformacaoTecnicaRespostaID() == 1) { //resposta SIM = 1
                            if (qtdeFotosDanosAvariasRonaldPronto < 1) {
                                existeObrigatorio = true;
                                coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                                coletaCamposObrigatorios.setModulo("");
                                coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                                coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                                coletaCamposObrigatorios.setDescricao("A informação técnina 'Veículo com Excesso de Avarias' está marcada como SIM, porém não possui nenhuma foto de avaria.");
                                listaCamposObrigatorios.add(coletaCamposObrigatorios);
                            }
                        } else {
                            if (qtdeFotosDanosAvariasRonaldPronto > 0) {
                                existeObrigatorio = true;
                                coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                                coletaCamposObrigatorios.setModulo("");
                                coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                                coletaCamposObrigatorios.setIntentDestino(MODULO_DADOS_VEICULO);
                                coletaCamposObrigatorios.setDescricao("Possui foto(s) de avaria(s), porém " +
                                        " a informação técnica 'Veículo com Excesso de Avarias' está marcada como NÃO.");
                                listaCamposObrigatorios.add(coletaCamposObrigatorios);
                            }
                        }
                    } else {
                        if (qtdeFotosDanosAvariasRonaldPronto > 0) {
                            existeObrigatorio = true;
                            coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                            coletaCamposObrigatorios.setModulo("");
                            coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                            coletaCamposObrigatorios.setIntentDestino(MODULO_DADOS_VEICULO);
                            coletaCamposObrigatorios.setDescricao("Possui fotos de Avarias, porém " +
                                    " a informação técnica 'Veículo com Excesso de Avarias' está marcada como NÃO.");
                            listaCamposObrigatorios.add(coletaCamposObrigatorios);
                        }
                    }


                    // Replaces any configured minimum; the per-type loop below can still change
                    // it.
                    qtdeFotosObrigatorias = 6;

                }else if(ClienteID == 661 || ProdutoID == 4 || ProdutoID == 3) {
                    if (ClienteID != 575) {
                        qtdeFotosObrigatorias = 2;
                    } else {
                        qtdeFotosObrigatorias = 11;
                    }
                }
                else if(ProdutoID == 12){
                    qtdeFotosObrigatorias = 0;
                }
                else if(ProdutoID == 18){
                    DBHelper dbHelperRonaldPronto = new DBHelper(context, "tblFotos.db");
                    int qtdeFotosObrigRonaldPronto = 0; //fotos obrigatórias
                    String sqlRonaldPronto = "Select Count(*) from tblFotos Where FotoTipoID In (310,311,312,313,314,315,316,317,318,319,320,321)" +
                            " and ColetaID=" + ColetaID;
                    Cursor curRonaldPronto = dbHelperRonaldPronto.getDb().rawQuery(sqlRonaldPronto, null);
                    if (curRonaldPronto.moveToFirst()) {
                        qtdeFotosObrigRonaldPronto = curRonaldPronto.getInt(0);
                    }
                    if(qtdeFotosObrigRonaldPronto == 12){
                        qtdeFotosObrigatorias = 0;
                    }
                    else{
                        qtdeFotosObrigatorias = 12;
                    }
                    qtdeFotosObrigRonaldPronto = curRonaldPronto.getInt(0);
                    curRonaldPronto.close();
                }

                // Per-type rules: each configured type can become required or optional, and some
                // rules change the minimum as they go.
                ClienteFotoTipoBusiness clienteFotoTipoBusiness = new ClienteFotoTipoBusiness(context);

                ArrayList<ClienteFotoTipo> retorno = (ArrayList<ClienteFotoTipo>) clienteFotoTipoBusiness.GetList("ClienteId = " + ClienteID + " and ProdutoId = " + ProdutoID,"");
                // This one helper on tblFotos.db serves all the per-type presence queries and the
                // total count below.
                DBHelper dbHelperAllanex = new DBHelper(context, "tblFotos.db");

                int contFotosObrigatorias = 0;
                int qtdFotosObrigatoriaOK = 0;

                for (ClienteFotoTipo clienteFotoTipo:retorno) {

                    try {
                        //Obrigatoriedade conforme o inicio da vigencia do tipo de foto
                        if (clienteFotoTipo.getDataInicioVigencia() != null) {
                            // A type with a start date is required when checkDataVigencia accepts
                            // the realization date against it. Otherwise it is made optional and
                            // the minimum drops by one, so a minimum of 10 with two types not yet
                            // in force ends at 8.
                            if (DateUtils.checkDataVigencia(coleta.getDataRealizacao(), "yyyy-MM-dd", clienteFotoTipo.getDataInicioVigencia(), "dd/MM/yyyy HH:mm:ss")) {
                                clienteFotoTipo.setObrigatorio(1);
                            } else {
                                clienteFotoTipo.setObrigatorio(0);
                                qtdeFotosObrigatorias = qtdeFotosObrigatorias - 1;
                            }
                        }

                        //CRLV Digital
                        if (coletaVeiculo != null) {
                            if (coletaVeiculo.getCRLVDigital() == 1) {
                                // Digital CRLV forces types 449 and 450 to required without
                                // changing the minimum, which already gained 2 above.
                                if (clienteFotoTipo.getFotoTipoID() == 449 || clienteFotoTipo.getFotoTipoID() == 450) {
                                    clienteFotoTipo.setObrigatorio(1);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    //Regras de obrigatoriedade por cliente e tipo de veiculo
                    if (ClienteID == 45 && coletaVeiculo != null
                            && (coletaVeiculo.getVeiculoTipoID() == 3 || coletaVeiculo.getVeiculoTipoID() == 8
                            || coletaVeiculo.getVeiculoTipoID() == 13 || coletaVeiculo.getVeiculoTipoID() == 14)
                            && clienteFotoTipo.getFotoTipoID() == 430) {
                        clienteFotoTipo.setObrigatorio(1);
                        qtdeFotosObrigatorias++;
                    }

                    // Clients 231, 593 and 95 with vehicle type 4, 7 or 14: types 326 and 327
                    // become optional, and the minimum is set to 12 on every pass. In these cases
                    // it therefore ends at 12 whenever at least one type is configured, whatever
                    // the earlier steps did.
                    if ((ClienteID == 231 || ClienteID == 593 || ClienteID == 95) && coletaVeiculo != null
                            && (coletaVeiculo.getVeiculoTipoID() == 4 || coletaVeiculo.getVeiculoTipoID() == 7
                            || coletaVeiculo.getVeiculoTipoID() == 14)) {
                        if (clienteFotoTipo.getFotoTipoID() == 326 || clienteFotoTipo.getFotoTipoID() == 327) {
                            clienteFotoTipo.setObrigatorio(0);
                        }
                        qtdeFotosObrigatorias = 12;
                    }

                    // Client 984 with vehicle type 4, 7, 14 or 16: type 453 becomes optional and
                    // the minimum drops by one.
                    if (ClienteID == 984 && coletaVeiculo != null
                            && (coletaVeiculo.getVeiculoTipoID() == 4 || coletaVeiculo.getVeiculoTipoID() == 7
                            || coletaVeiculo.getVeiculoTipoID() == 14 || coletaVeiculo.getVeiculoTipoID() == 16)
                            && clienteFotoTipo.getFotoTipoID() == 453) {
                        qtdeFotosObrigatorias--;
                        clienteFotoTipo.setObrigatorio(0);
                    }

                    // Clients 966 and 967, when checkDataVigencia accepts the realization date
                    // against a fixed start date. Vehicle type 1 requires types 456 and 331, types
                    // 3 and 13 require 456 and 457, and types 2, 8, 9, 10 and 12 require 456. Each
                    // match adds one to the minimum.
                    if ((ClienteID == 966 || ClienteID == 967)
                            && DateUtils.checkDataVigencia(coleta.getDataRealizacao(), "yyyy-MM-dd", "2021-11-10", "yyyy-MM-dd")
                            && coletaVeiculo != null) {
                        if (coletaVeiculo.getVeiculoTipoID() == 1) {
                            if (clienteFotoTipo.getFotoTipoID() == 456 || clienteFotoTipo.getFotoTipoID() == 331) {
                                clienteFotoTipo.setObrigatorio(1);
                                qtdeFotosObrigatorias++;
                            }
                        } else if (coletaVeiculo.getVeiculoTipoID() == 3 || coletaVeiculo.getVeiculoTipoID() == 13) {
                            if (clienteFotoTipo.getFotoTipoID() == 456 || clienteFotoTipo.getFotoTipoID() == 457) {
                                clienteFotoTipo.setObrigatorio(1);
                                qtdeFotosObrigatorias++;
                            }
                        } else if ((coletaVeiculo.getVeiculoTipoID() == 2 || coletaVeiculo.getVeiculoTipoID() == 8
                                || coletaVeiculo.getVeiculoTipoID() == 9 || coletaVeiculo.getVeiculoTipoID() == 10
                                || coletaVeiculo.getVeiculoTipoID() == 12) && clienteFotoTipo.getFotoTipoID() == 456) {
                            clienteFotoTipo.setObrigatorio(1);
                            qtdeFotosObrigatorias++;
                        }
                    }

                    // Each required type is looked up once. A missing type adds a line to
                    // detalhesFotos and counts as missing, a present one counts as OK, so missing
                    // plus OK is the number of required types.
                    if (clienteFotoTipo.getObrigatorio() != 0) {
                        String sql = "Select FotoTipoID from tblFotos Where FotoTipoID In (" + clienteFotoTipo.getFotoTipoID() + ") and ColetaID=" + ColetaID;
                        Cursor curAllanex = dbHelperAllanex.getDb().rawQuery(sql, null);
                        if (curAllanex.getCount() == 0) {
                            detalhesFotos += "\n-Foto " + getItemFotoTipo(ClienteID, ProdutoID, clienteFotoTipo.getFotoTipoID()) + " obrigatória, favor incluir.";
                            contFotosObrigatorias++;
                        } else {
                            qtdFotosObrigatoriaOK++;
                        }
                        curAllanex.close();
                    }
                }

                //Quantidade de fotos coletadas, desconsiderando as fotos fora de contexto
                int qtdFotoEvidencia = 0;

                // Total photos of the coleta except those with Constatacao 3; the minimum and the
                // maximum are compared with this total.
                String sql = "Select FotosId from tblFotos Where ColetaID=" + ColetaID +
                        " AND Constatacao <> 3";
                Cursor curAllanex = dbHelperAllanex.getDb().rawQuery(sql, null);
                qtdFotoEvidencia = curAllanex.getCount();
                curAllanex.close();

                //Cobrar diferença de fotos sendo coletadas e regra da web
                if (Biblio.isPreviaOuFinanceira(ProdutoID)) {
                    if (contFotosObrigatorias > 0) {
                        existeObrigatorio = true;
                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("");
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);

                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo("");
                        coletaCamposObrigatorios.setNomeCampo(context.getResources().getString(R.string.str_fotos_pendentes));
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("Fotos obrigatórias devem ser coletadas. Total de " + (contFotosObrigatorias + qtdFotosObrigatoriaOK) + " " + detalhesFotos);
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);
                    } else if (qtdeFotosObrigatorias > qtdFotoEvidencia) {
                        existeObrigatorio = true;
                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("");
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);

                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo("");
                        coletaCamposObrigatorios.setNomeCampo(context.getResources().getString(R.string.str_fotos_pendentes));
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("Quantidade mínima de fotos a serem capturadas: " + qtdeFotosObrigatorias + ". Total de fotos capturadas: " +
                                qtdFotoEvidencia + " " + detalhesFotos);
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);
                    }
                } else {
                    if (qtdeFotosObrigatorias > qtdFotoEvidencia) {
                        existeObrigatorio = true;
                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("");
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);

                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo("");
                        coletaCamposObrigatorios.setNomeCampo(context.getResources().getString(R.string.str_fotos_pendentes));
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("Quantidade mínima de fotos a serem capturadas: " + qtdeFotosObrigatorias + ". Total de fotos capturadas: " +
                                qtdFotoEvidencia + " " + detalhesFotos);

                        listaCamposObrigatorios.add(coletaCamposObrigatorios);
                    }
                }

                //Analisando a quantidade maxima
                if(qtdeMaximaFotos!=0) {
                    if (qtdFotoEvidencia > qtdeMaximaFotos) {
                        existeObrigatorio = true;
                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setNomeCampo("Fotos Obrigatórias");
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao("");
                        listaCamposObrigatorios.add(coletaCamposObrigatorios);

                        coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                        coletaCamposObrigatorios.setModulo("");
                        coletaCamposObrigatorios.setNomeCampo(context.getResources().getString(R.string.str_fotos_pendentes));
                        coletaCamposObrigatorios.setIntentDestino(MODULO_FOTOS_LAUDO);
                        coletaCamposObrigatorios.setDescricao(context.getResources().getString(R.string.info_message_critica_qtde_maxima_fotos) + qtdeMaximaFotos + " " + "fotos");

                        listaCamposObrigatorios.add(coletaCamposObrigatorios);
                    }
                }
            }

            //Verificando se a constatacao permite a transmissao
            if (ProdutoID == 18 && !new ClienteProdutoConstatacaoBusiness(context).VerificaConstatacaoPermiteTransmissao(ColetaID)){
                existeObrigatorio = true;
                coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                coletaCamposObrigatorios.setModulo(modulosTeste.get(9));
                coletaCamposObrigatorios.setNomeCampo("Itens obrigatórios");
                coletaCamposObrigatorios.setIntentDestino(MODULO_CONSTATACAO_DANOS);
                coletaCamposObrigatorios.setDescricao("");
                listaCamposObrigatorios.add(coletaCamposObrigatorios);

                coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                coletaCamposObrigatorios.setModulo("");
                coletaCamposObrigatorios.setNomeCampo("Itens obrigatórios");
                coletaCamposObrigatorios.setIntentDestino(MODULO_CONSTATACAO_DANOS);
                coletaCamposObrigatorios.setDescricao("Todos os itens do módulo constatação devem preenchidos, verifique.");

                listaCamposObrigatorios.add(coletaCamposObrigatorios);
            }

            // For products 4 and 3 the ternary yields true and the block is skipped. Other
            // products enter it while the vehicle check has not run in the loop, which holds for
            // every product that fails isPreviaOuFinanceira. Products 18 and 33 are excluded. The
            // others get a DadosVeiculo header plus one row per verificaITsVeiculos message.
            if ((ProdutoID != 4 && ProdutoID != 3 ? existeItsVeiculos : true) == false) {
                 if (ProdutoID != 18 && ProdutoID != 33) {
                     coletaCamposObrigatorios = new ColetaCamposObrigatorios();
                     coletaCamposObrigatorios.setModulo(modulosTeste.get(4));
                     coletaCamposObrigatorios.setIntentDestino(modulosTeste.get(4));
                     coletaCamposObrigatorios.setNomeCampo("");
                     coletaCamposObrigatorios.setDescricao("");
                     listaCamposObrigatorios.add(coletaCamposObrigatorios);

                     //Verificando as informacoes tecnicas do veiculo
                     VerificaInformacoesTecnicas verificaInformacoesTecnicas =
                             new VerificaInformacoesTecnicas(context, null, ClienteID,
                                     ColetaID, false, ProdutoID);
                     List<String> listaItsVeiculos = verificaInformacoesTecnicas.verificaITsVeiculos();

                     for (int indiceIt = 0; indiceIt < listaItsVeiculos.size(); indiceIt++) {
                         ColetaCamposObrigatorios coletaCamposObrigs = new ColetaCamposObrigatorios();
                         coletaCamposObrigs.setModulo("");
                         coletaCamposObrigs.setNomeCampo("");
                         coletaCamposObrigs.setIntentDestino("");
                         coletaCamposObrigs.setDescricao(listaItsVeiculos.get(indiceIt));
                         listaCamposObrigatorios.add(coletaCamposObrigs);
                     }
                 }
            }
        }
        // The returned list is the same object as the field.
        return listaCamposObrigatorios;
    }

    /**
     * Partner variant of the full check. It reads partner configuration whatever Seguimento is and
     * walks DadosGerais, Cliente, DadosVeiculoVarejo, AvaliacaoMecanica (product 34 only) and
     * FotosLaudo. It ends with a fixed set of required photo types. Like the client version, it
     * starts a new list, adds a header row per module, and only ever sets existeObrigatorio to
     * true.
     */
    public ArrayList<ColetaCamposObrigatorios> verificaCamposObrigatoriosPorCompletoVarejo(Integer ColetaID, Integer ParceiroID, Integer ProdutoID){
        listaCamposObrigatorios = new ArrayList<ColetaCamposObrigatorios>();
        ColetaCamposObrigatorios coletaCamposObrigatorios = new ColetaCamposObrigatorios() ;

        // A ColetaID of 0 or less returns the empty list.
        if(ColetaID > 0) {
            ColetaBusiness coletaBusiness = new ColetaBusiness(context);
            ArrayList<String> modulosTeste = new ArrayList<>();
            //Incluindo os modulos que serao testados
            modulosTeste.add(MODULO_DADOS_GERAIS);
            modulosTeste.add("Cliente");
            modulosTeste.add("DadosVeiculoVarejo");

            // Without product 34 there are four modules and FotosLaudo is at index 3; with it,
            // FotosLaudo moves to 4. Neither index has a table branch below, so the shift changes
            // no query.
            if (ProdutoID == 34) { modulosTeste.add("AvaliacaoMecanica"); }

            modulosTeste.add(MODULO_FOTOS_LAUDO);

            for (int indiceRegistro = 0; indiceRegistro < modulosTeste.size(); indiceRegistro++) {

                ColetaCamposObrigatorios camposObrigatorios = new ColetaCamposObrigatorios();
                camposObrigatorios.setModulo(modulosTeste.get(indiceRegistro));
                camposObrigatorios.setIntentDestino(modulosTeste.get(indiceRegistro));
                camposObrigatorios.setNomeCampo("");
                camposObrigatorios.setDescricao("");
                listaCamposObrigatorios.add(camposObrigatorios);

                ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);

                //O modulo Cliente utiliza os campos configurados para o Proponente
                if(StringUtils.comparaString(modulosTeste.get(indiceRegistro), "Cliente")){
                    // The Cliente module's fields come from the Proponente configuration and are
                    // checked against tblColetaProponente.
                    listaCampos = (ArrayList<ClienteProdutoModulo>)parceiroBusiness.GetParceiroProdutoModulo(ParceiroID, ProdutoID, "Proponente");
                }else{
                    listaCampos = (ArrayList<ClienteProdutoModulo>)parceiroBusiness.GetParceiroProdutoModulo(ParceiroID, ProdutoID, modulosTeste.get(indiceRegistro));
                }

                //Verificando se os dados agora estao preenchidos de acordo com a obrigatoriedade
                for (int indiceItem = 0; indiceItem < listaCampos.size(); indiceItem++) {
                    if (listaCampos.get(indiceItem).getCampoObrigatorio() == 1) {
                        // Only indices 0 to 2 query tables; AvaliacaoMecanica and FotosLaudo are
                        // handled by name further down.
                        if(indiceRegistro == 0) {

                            //Dados Gerais
                            Cursor cursor = coletaBusiness.GetCampoObrigatorio("Select " +
                                    getCampoTabela(listaCampos.get(indiceItem).getCampoNome()) +
                                    " from tblColetaSolicitante where " +
                                    "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceItem).getNomeModulo(),
                                    cursor, listaCampos, indiceItem);

                             cursor = coletaBusiness.GetCampoObrigatorio("Select " +
                                    getCampoTabela(listaCampos.get(indiceItem).getCampoNome()) +
                                    " from tblColeta where " +
                                    "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceItem).getNomeModulo(), cursor,
                                    listaCampos, indiceItem);

                        }else if(indiceRegistro == 1) { //Dados Cliente - Proponente
                            Cursor cursor = coletaBusiness.GetCampoObrigatorio("Select " +
                                    getCampoTabela(listaCampos.get(indiceItem).getCampoNome()) +
                                    " from tblColetaProponente where " +
                                    "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceItem).getNomeModulo(), cursor,
                                    listaCampos, indiceItem);

                        }else if(indiceRegistro == 2) { //Dados Veiculo
                            Cursor cursor = coletaBusiness.GetCampoObrigatorio("Select " +
                                    getCampoTabela(listaCampos.get(indiceItem).getCampoNome()) +
                                    " from tblColetaVeiculoVarejo where " +
                                    "ColetaId=" + ColetaID);

                            popularObjetoCampo(listaCampos.get(indiceItem).getNomeModulo(), cursor,
                                    listaCampos, indiceItem);
                        }
                    }
                }

                //Verifica os itens da avaliacao mecanica (itens com status com NAO OK sem foto)
                if (modulosTeste.get(indiceRegistro).equals("AvaliacaoMecanica")) {
                    ParceiroProdutoEstruturaBusiness parceiroProdutoEstruturaBusiness = new ParceiroProdutoEstruturaBusiness(context);
                    // Structure items are loaded for this coleta and product; only each item's
                    // response id and photo type are used.
                    ArrayList<ParceiroProdutoEstrutura> parceiroProdutoEstruturas = (ArrayList<ParceiroProdutoEstrutura>) parceiroProdutoEstruturaBusiness.GetParceiroProdutoAcessorioVarejo("", "", ColetaID, 0, ProdutoID);

                    boolean existePendente = false;

                    for (ParceiroProdutoEstrutura parceiroProdutoEstrutura : parceiroProdutoEstruturas) {
                        // Responses 504 and 501 need a photo whose FotoTipoID equals the item's
                        // FotoEstrutura. The first item without one ends the search, so at most
                        // one row is added however many items are pending.
                        if (parceiroProdutoEstrutura.getEstruturaRespostaId() == 504 || parceiroProdutoEstrutura.getEstruturaRespostaId() == 501) {
                            FotosBusiness fotosBusiness = new FotosBusiness(context);
                            Fotos foto = (Fotos) fotosBusiness.GetById("ColetaID=" + ColetaID + " AND FotoTipoID='" +
                                    parceiroProdutoEstrutura.getFotoEstrutura() + "'");
                            if (foto == null) {
                                existePendente = true;
                                break;
                            }
                        }
                    }

                    //Verifica se o status do item da estrutura foi marcado como NAO OK
                    if (existePendente){
                        existeObrigatorio = true;
                        ColetaCamposObrigatorios camposObrigs = new ColetaCamposObrigatorios();
                        camposObrigs.setModulo("");
                        camposObrigs.setNomeCampo("");
                        camposObrigs.setIntentDestino("Estrutura");
                        camposObrigs.setDescricao("As fotos dos itens de Avaliação respondidos como 'NÃO OK' são obrigatórias, favor coletar as fotos pendentes.");
                        listaCamposObrigatorios.add(camposObrigs);
                    }
                }
            }

            FotosBusiness fotosBusiness = new FotosBusiness(context);

            // Four photo types are required for every product, and products 5, 6, 7 and 9 need
            // three more. Each key becomes the row description. HashMap iteration doesn't follow
            // insertion order, so missing-photo rows don't come in the order of the puts.
            HashMap<String, Integer> listaFotos = new HashMap<>();
            listaFotos.put("CRLV", 35);
            listaFotos.put("HODOMETRO", 36);
            listaFotos.put("NÚMERO DO CHASSI", 38);
            listaFotos.put("NÚMERO DO MOTOR", 37);

            if (ProdutoID == 5 || ProdutoID == 6 || ProdutoID == 7 || ProdutoID == 9) {
                listaFotos.put("FOTO DIANTEIRA DO VEÍCULO", 33);
                listaFotos.put("FOTO TRASEIRA", 34);
                listaFotos.put("CAIXA DE CAMBIO", 113);
            }

            for(String itemFoto: listaFotos.keySet()){
                // Any photo with this ColetaID and FotoTipoID satisfies the type.
                Fotos foto = (Fotos) fotosBusiness.GetById("ColetaID =" + ColetaID + " AND FotoTipoID=" + listaFotos.get(itemFoto));

                // Each missing type adds its own row pointing at FotosLaudo.
                if(foto == null){
                    existeObrigatorio = true;
                    ColetaCamposObrigatorios camposObrrigatorioFoto = new ColetaCamposObrigatorios();
                    camposObrrigatorioFoto.setModulo("");
                    camposObrrigatorioFoto.setNomeCampo("Fotos Obrigatórias");
                    camposObrrigatorioFoto.setIntentDestino("FotosLaudo");
                    camposObrrigatorioFoto.setDescricao(itemFoto);
                    listaCamposObrigatorios.add(camposObrrigatorioFoto);
                }
            }
        }

        return listaCamposObrigatorios;
    }

    /*
     * Percorre o cursor e popula o objeto ColetaCamposObrigatorios, verificando a obrigatoriedade como resultado vazio ou nulo
     */
    private void popularObjetoCampo(String nomeModulo, Cursor cursor, ArrayList<ClienteProdutoModulo> arrayCamposObrigatorios, int indiceCampo) {
        // Reads only the first column of the first row. A value counts as missing when it is "",
        // null, "0", "null", a single space, or the str_label_selecione_um_pais resource text; the
        // row then names the field and uses nomeModulo as its destination. A CombustivelID stored
        // as 0 is reported, while 1 passes. A null or empty cursor adds nothing.
        ColetaCamposObrigatorios camposObrigatorios = new ColetaCamposObrigatorios();

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String valor = cursor.getString(0);

                    if (StringUtils.comparaString(valor, "") || valor == null || valor.equals("0") || valor.equals("null") || valor.equals(" ") || valor.equals(context.getResources().getString(R.string.str_label_selecione_um_pais))) {
                        existeObrigatorio = true;

                        String nomeCampo = arrayCamposObrigatorios.get(indiceCampo).getCampoNome();

                        camposObrigatorios.setModulo("");
                        camposObrigatorios.setNomeCampo(nomeCampo);
                        camposObrigatorios.setIntentDestino(nomeModulo);
                        camposObrigatorios.setDescricao(arrayCamposObrigatorios.get(indiceCampo).getCampoDescricao());

                        listaCamposObrigatorios.add(camposObrigatorios);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The cursor is always closed here, so callers must not read it afterwards.
            if (cursor != null) cursor.close();
        }
    }

    /*
     * Exibe os campos configurados, limpa o destaque e define se os campos podem receber foco
     */
    public void resetaClearFocusInteger(Integer ClienteID, Integer ProdutoID, boolean limpaCampos){
        // Loads every module's rows. For each row it shows the t container whatever CampoVisivel
        // says, paints the TagEdt view white and sets its focusability to limpaCampos. A Spinner
        // or a missing view throws after the container is shown, and the rest of that row's steps
        // are skipped.
        if (Seguimento == 0){
            ClienteBusiness clienteBusiness = new ClienteBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) clienteBusiness.GetClienteProdutoModulo(ClienteID, ProdutoID, "");
        }
        else{
            ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
            //Carrega a lista com os campos visiveis
            listaCampos = (ArrayList<ClienteProdutoModulo>) parceiroBusiness.GetParceiroProdutoModulo(ClienteID, ProdutoID, "");
        }

        //Percore a lista com os campos visiveis analisando o modulo(layout)
        for (int indiceRegistro = 0; indiceRegistro < listaCampos.size(); indiceRegistro++) {
            try{
                //Faz a exibicao do campo baseado na tag
                linearFilhos = (LinearLayout)linearPai.findViewWithTag("t" + listaCampos.get(indiceRegistro).getCampoNome());
                linearFilhos.setVisibility(View.VISIBLE);

                EditText edtFocar= (EditText)linearPai.findViewWithTag("TagEdt" + listaCampos.get(indiceRegistro).getCampoNome());
                // White replaces the tint set by verificaCamposObrigatorios and
                // posicionaCampoObrigatorio.
                edtFocar.setBackgroundColor(Color.parseColor("#FFFFFF"));
                edtFocar.setFocusable(limpaCampos);
            } catch (Exception ex) {
            }
        }
    }

    /*
     * Funcao que pinta o componente
     */
    public void posicionaCampoObrigatorio(String tagComponente){
        // Takes a field name without prefix and finds the EditText tagged TagEdt plus that name.
        // It tints the box with the same colour verificaCamposObrigatorios uses, then makes it
        // focusable and requests focus. A view that is missing or is not an EditText is ignored.
        EditText edtFocar;
        try{
            edtFocar= (EditText)linearPai.findViewWithTag("TagEdt" + tagComponente);
            //Pinta o componente marcando que o componente e requerido campo obrigatorio
            edtFocar.setBackgroundColor(Color.parseColor("#93dddb"));
            //Garante o foco no componente
            edtFocar.setFocusable(true);
            edtFocar.requestFocus();
        } catch (Exception ex) {
        }
    }

    /*
     * Retorna campo equivalente da tabela de acordo com as referencias de comparacoes da Tag
     */
    protected String getCampoTabela(String tag){
        // Maps a configuration field name to the column the full checks select. Several names
        // share a column in different tables, such as Solicitante and PropNome both giving Nome.
        // Some names map to "" explicitly, the same result as an unknown name.
        if (StringUtils.comparaString(tag, "TotalKM")
                || StringUtils.comparaString(tag, "Posto")) {
            // TotalKM and Posto both read VistoriaDomicilio.
            return "VistoriaDomicilio"; //Vistoria Realizada no Domicílio
        } else if (StringUtils.comparaString(tag, "Solicitante")) { //TagEdtDGSolicitante
            return "Nome";
        } else if (StringUtils.comparaString(tag, "TelSolicitante")) { //TagEdtDGTelSolicitante
            return "Telefone";
        } else if (StringUtils.comparaString(tag, "EmailSolicitante")) { //TagEdtDGEmailSolicitante
            return "Email";
        }else  if (StringUtils.comparaString(tag, "NrSolicitacao")) { //TagEdtDGNrSolicitacao
            return "NrSolicitacao";
        }else  if (StringUtils.comparaString(tag, "NrVistoriaCliente")) { //TagEdtDGNrVistoriaCliente
            return "NrVistoriaCliente";
        } else if (StringUtils.comparaString(tag, "Endosso")) { //TagEdtDGEndosso
            return "NrApolice";
        } else if (StringUtils.comparaString(tag, "Filial")) { //TagEdtDGFilial
            return "FilialDiretoria";
        }else  if (StringUtils.comparaString(tag, "CentroCusto")) {
            return "CentroCusto";
        } else if (StringUtils.comparaString(tag, "CodDBU")) { //TagEdtDGCodDBU
            return "CodDBU";
        }else  if (StringUtils.comparaString(tag, "CodCorretorCia")) { //TagEdtDGCodCorretorCia
            return "CodigoCorretorCia";
        } else if (StringUtils.comparaString(tag, "Susep")) { //TagEdDGSusep
            return "CodigoCorretorSUSEP";
        } else if (StringUtils.comparaString(tag, "Corretora")) { //TagEdtDGCorretor
            return "NomeCorretor";
        } else if (StringUtils.comparaString(tag, "PropNome")) { //Dados cliente TagEdtPropNome
            return "Nome";
        } else if (StringUtils.comparaString(tag, "PropCep")) { //Dados cliente TagEdtPropCep
            return "CEP";
        }else if (StringUtils.comparaString(tag, "PropEndereco")) { //Dados cliente TagEdtPropEndereco
            return "Endereco";
        }else if (StringUtils.comparaString(tag, "PropNr")) { //Dados cliente TagEdtPropNr
            return "EnderecoNumero";
        }else if (StringUtils.comparaString(tag, "PropComplemento")) { //Dados cliente TagEdtPropComplemento
            return "Complemento";
        }else if (StringUtils.comparaString(tag, "PropBairro")) { //Dados cliente TagEdtPropBairro
            return "Bairro";
        }else if (StringUtils.comparaString(tag, "PropCidade")) { //Dados cliente TagEdtPropCidade
            return "Cidade";
        }else if (StringUtils.comparaString(tag, "PropUF")) { //Dados cliente TagEdtPropUF
            return "UF";
        }else if (StringUtils.comparaString(tag, "PropTel")) { //Dados cliente TagEdtPropTel
            return "Telefone";
        }else if (StringUtils.comparaString(tag, "PropTipoPessoa")) { //Dados cliente TagSpnPropTipoPessoa
            return "TipoPessoaFisica";
        }else if (StringUtils.comparaString(tag, "PropCPF")) { //Dados cliente TagEdtPropCPF
            return "CPF";
        }else if (StringUtils.comparaString(tag, "PropEmail")) { //Dados cliente TagEdtPropEmail
            return "Email";
        }else if (StringUtils.comparaString(tag, "VeicCRLVNF") || StringUtils.comparaString(tag, "VeicNrNF")) { //TagEdtVeicNrNF
            return "";
        }else if (StringUtils.comparaString(tag, "VeicRenavam")) { //TagEdtVeicRenavan
            return "RenavamNumero";
        }else if (StringUtils.comparaString(tag, "Veic")) { //TagEdtVeic
            return "";
        }else if (StringUtils.comparaString(tag, "VeicCRLVNome")) { //TagEdtVeicCRLVNome
            return "CRLVNome";
        }else if (StringUtils.comparaString(tag, "VeicNrChassi")) { //TagEdtVeicNrChassi
            return "NrChassi";
        }else if (StringUtils.comparaString(tag, "VeicChassiRemarcado")) { //TagEdtVeicNrChassiRemarcado
            return "ChassiRemarcado";
        }else if (StringUtils.comparaString(tag, "VeicNrMotor")) { //TagEdtVeicNrMotor
            return "NrMotor";
        }else if (StringUtils.comparaString(tag, "VeicMotorMotivo")) { //TagSpnVeicMotorMotivo
            return "MotivoNaoInformadoMotorID";
        }else if (StringUtils.comparaString(tag, "VeicCRLVTipoPessoa")) { //TagEdtVeicCRLVTipoPessoa
            return "CRLVTipoPessoaFisica";
        }else if (StringUtils.comparaString(tag, "VeicCRLVCpf")) { //TagEdtVeicCRLVCPF
            return "CRLVCPF_CNPJ";
        }else if (StringUtils.comparaString(tag, "VeicPlaca")) { //TagEdtVeicPlaca
            return "Placa";
        }else if (StringUtils.comparaString(tag, "VeicCombustivel")) { //TagSpnVeicCombustivel
            return "CombustivelID";
        }else if (StringUtils.comparaString(tag, "VeicCodigo")) { //TagEdtVeicCodigo
            return "CodVeiculo";
        }else if (StringUtils.comparaString(tag, "VeicFabricante")) { //TagEdtVeicFabricante
            return "Fabricante";
        }else if (StringUtils.comparaString(tag, "VeicModelo")) { //TagEdtVeicModelo
            return "Modelo";
        }else if (StringUtils.comparaString(tag, "VeicBTDecodChassi") || StringUtils.comparaString(tag, "VeicBTConsultaMotor")) { //TagBtVeicDecodChassi e TagBtVeicConsultaMotor
            return "";
        }else if (StringUtils.comparaString(tag, "VeicAnoFab")) { //TagEdtVeicAnoFab
            return "AnoFabricacao";
        }else if (StringUtils.comparaString(tag, "VeicAnoMod")) { //TagEdtVeicAnoMod
            return "AnoModelo";
        }else if (StringUtils.comparaString(tag, "VeicPasseio")) { // TagEdtVeicPasseio
            return "PasseioCarga";
        }else if (StringUtils.comparaString(tag, "VeicCapacidade")) { // TagEdtVeicCapacidade
            return "Capacidade";
        }else if (StringUtils.comparaString(tag, "VeicNrPortas")) { //TagEdtVeicNrPortas
            return "NrPortas";
        }else if (StringUtils.comparaString(tag, "VeicCor")) { //TagEdtVeicCorID
            return "CorID";
        }else if (StringUtils.comparaString(tag, "VeicTipoPintura")) { //TagSpnVeicTipoPintura
            return "TipoPinturaID";
        }else if (StringUtils.comparaString(tag, "VeicAlienado")) { //TagEdtVeicAlienado
            return "Alienado";
        }else if (StringUtils.comparaString(tag, "VeicDataCinto")) { //TagEdtVeicDataCinto
            return "DataCintoSeguranca";
        }else if (StringUtils.comparaString(tag, "VeicDataGas")) { //TagEdtVeicDataGas
            return "DataHomologacaoGas";
        }else if (StringUtils.comparaString(tag, "VeicPlacaVermelha")) { //TagEdtVeicPlacaVermelha
            return "PlacaVermelha";
        }else if (StringUtils.comparaString(tag, "VeicPlacaVermelhaCat")) { //TagSpnVeicPlacaVermelhaCat
            return "PlacaVermelhaCategoriaID";
        }else if (StringUtils.comparaString(tag, "VeicCRLVCidade")) { //TagEdtVeicCRLVCidade
            return "CRLVCidadeExpedicao";
        }else if (StringUtils.comparaString(tag, "VeicCRLVUF")) { //TagEdtVeicCRLVUF
            return "CRLVUF";
        }else if (StringUtils.comparaString(tag, "VeicCRLVDataEmissao")) { //TagEdtVeicCRLVDataEmissao
            return "CRLVDataEmissao";
        }else if (StringUtils.comparaString(tag, "VeicNrCarroceria")) { //TagEdtVeicNrCarroceria
            return "NrCarroceria";
        }else if (StringUtils.comparaString(tag, "VeicCarroceriaMotivo")) { //TagSpnVeicCarroceriaMotivo
            return "MotivoNaoInformadoCarroceriaID";
        }else if (StringUtils.comparaString(tag, "VeicNrCambio")) { //TagEdtVeicNrCambio
            return "NrCambio";
        }else if (StringUtils.comparaString(tag, "VeicCambioMotivo")) { //TagSpnVeicCambioMotivo
            return "MotivoNaoInformadoCambioID";
        }else if (StringUtils.comparaString(tag, "TipoCambio")) { //TagSpnVeicTipoCambioAutomatico
            return "TipoCambioAutomatico";
        }else if (StringUtils.comparaString(tag, "VeicTransformado")) { //TagEdtVeicTransformado
            return "VeiculoTransformado";
        }else if (StringUtils.comparaString(tag, "VeicTipo")) { //TagEdtVeicTipoID
            return "VeiculoTipoID";
        }else if (StringUtils.comparaString(tag, "VeicKM")) { //TagEdtVeicKM
            return "Kilometragem";
        }else if (StringUtils.comparaString(tag, "VeicKMAte80000")) { //TagEdtVeicKMAte80000
            return "KMAte80000";
        }else if (StringUtils.comparaString(tag, "VeicRevisoesEmDia")) { //TagEdtVeicRevisoesEmDia
            return "RevisoesEmDia";
        }else if (StringUtils.comparaString(tag, "VeicAte5Anos")) { //TagEdtVeicAte5Anos
            return "Ate5Anos";
        }else if (StringUtils.comparaString(tag, "VeicChaveRoda")) { //TagEdtVeicChaveRoda
            return "ChaveRoda";
        }else if (StringUtils.comparaString(tag, "VeicEstepe")) { //TagEdtVeicEstepe
            return "Estepe";
        }else if (StringUtils.comparaString(tag, "VeicExtintor")) { //TagEdtVeicExtintor
            return "Extintor";
        }else if (StringUtils.comparaString(tag, "VeicMacaco")) { //TagEdtVeicMacaco
            return "Macaco";
        }else if (StringUtils.comparaString(tag, "VeicTriangulo")) { //TagEdtVeicTriangulo
            return "Triangulo";
        }else if (StringUtils.comparaString(tag, "VeicTipoCambio")) { //TagEdtVeicTipoCambio
            return "TipoCambioID";
        }else if (StringUtils.comparaString(tag, "BomRiscoCidLocalVP")) { //TagEdtBomRiscoCidLocalVP
            return "CidadeRealizacaoColeta";
        }else if (StringUtils.comparaString(tag, "BomRiscoUF")) { //TagSpnBomRiscoUF
            return "ProponenteUF";
        }else if (StringUtils.comparaString(tag, "BomRiscoCidMaiorCirc")) { //TagEdtBomRiscoCidMaiorCirc
            return "CidadeMaiorCirculacao";
        }else if (StringUtils.comparaString(tag, "BomRiscoDataNascCondutor")) { //TagEdtBomRiscoDataNascCondutor
            return "CondutorDataNascimento";
        }else if (StringUtils.comparaString(tag, "BomRiscoNrCNHCondutor")) { //TagEdtBomRiscoNrCNHCondutor
            return "CondutorNrCNH";
        }else if (StringUtils.comparaString(tag, "BomRiscoDataNasc")) { //TagEdtBomRiscoDataNasc
            return "ProponenteDataNascimento";
        }else if (StringUtils.comparaString(tag, "BomRiscoDataHab")) { //TagEdtBomRiscoDataHab
            return "ProponenteDataHabilitacao";
        }else if (StringUtils.comparaString(tag, "BomRiscoAtivProfissional")) { //TagEdtBomRiscoAtivProfissional
            return "ProponenteAtividadeProfissional";
        }else if (StringUtils.comparaString(tag, "BomRiscoNomeCondutor")) { //TagEdtBomRiscoNomeCondutor
            return "CondutorNome";
        }else if (StringUtils.comparaString(tag, "BomRiscoCpfCondutor")) { //TagEdtBomRiscoCpfCondutor
            return "CondutorCPF";
        }else if (StringUtils.comparaString(tag, "NrVoucher")) { //TagEdtDCNrVoucher
            return "NrVoucher";
        } else if (StringUtils.comparaString(tag, "VeicCilindradas")) { //TagEdtVeicCilindradas
            return "Cilindradas";
        }else if (StringUtils.comparaString(tag, "VeicPaisOrigem")) { //TagSpnVeicPaisOrigem
            return "PaisOrigem";
        } else if (StringUtils.comparaString(tag, "UndAllanex")) {
            return "EmpresaID";
        }

        // Unknown names fall through to an empty column name.
        return "";
    }

    /*
     * Busca o label de FotoTipo decorrente das alteracoes em tabela
     */
    public String getNomeFotoTipo(int FotoTipoID) {
        // Reads the Descricao of one photo type from its own SQLite file, tblFotoTipo.db, and
        // returns "" when no row matches or the query fails.
        String retorno = "";

        try {
            DBHelper dbHelperE3SA = new DBHelper(context, "tblFotoTipo.db");

            String sql = "Select Descricao from tblFotoTipo Where FotoTipoID In (" + FotoTipoID + ")";
            Cursor curAllanex = dbHelperE3SA.getDb().rawQuery(sql, null);
            if (curAllanex.moveToFirst()) {
                retorno = curAllanex.getString(curAllanex.getColumnIndex("Descricao"));
            }
            curAllanex.close();
        } catch (Exception ex) {
        }

        return retorno;
    }

    /*
      * Busca o label de FotoTipo decorrente das alteracoes em tabela
      */
    public String getItemFotoTipo(int ClienteID, int ProdutoID, int FotoTipoID) {
        // Photo label for a given client and product, used in the missing-photo messages. It
        // returns "" when there is no item or no description, or when the lookup fails.
        String retorno = "";

        try {
                ClienteFotoTipoBusiness clienteFotoTipoBusiness = new ClienteFotoTipoBusiness(context);

                Fotos fotos = (Fotos) clienteFotoTipoBusiness.GetItemFotoTipo(ClienteID, ProdutoID, FotoTipoID);

                if (fotos != null) {
                    if (fotos.getDescricao() != null) {
                        retorno = fotos.getDescricao();
                    }
                }

        } catch (Exception ex) {
        }

        return retorno;
    }

    /*
     * Verifica se algum dos acessorios informados no laudo corresponde aos estados dos pneus
     */
    public boolean validaEstadosPneus(ArrayList<ColetaAcessorio> coletaAcessorios) {
        // Returns true at the first accessory whose ID equals one of five fixed IDs, compared as
        // strings ignoring case; an empty list gives false. The full check calls it for clients
        // 231 and 593.
        boolean retorno = false;
        for (ColetaAcessorio coletaAcessorio : coletaAcessorios) {
            if (coletaAcessorio.getAcessorioID().equalsIgnoreCase("73") || coletaAcessorio.getAcessorioID().equalsIgnoreCase("95") || coletaAcessorio.getAcessorioID().equalsIgnoreCase("96") || coletaAcessorio.getAcessorioID().equalsIgnoreCase("97") || coletaAcessorio.getAcessorioID().equalsIgnoreCase("98")) {
                retorno = true;
                break;
            }
        }

        return retorno;
    }

    /**
     * Linear membership test; an empty array gives false.
     */
    public boolean verificaTipoVeiculo(int[] tiposVeiculo, int veiculoTipoId) {
        boolean retorno = false;

        for (int tipoVeiculo : tiposVeiculo) {
            if (tipoVeiculo == veiculoTipoId) {
                retorno = true;
                break;
            }
        }

        return retorno;
    }

    //Carrega os campos do cliente + produto e registra no log os campos obrigatorios
    public boolean verificarCampoEspecifico(int clienteID, int ProdutoID, String tagComponente){

        // Reloads listaCampos, then logs each entry of obrigatoriedades with Log.wtf, so it only
        // logs names gathered by earlier HabilitadaCampos calls. It returns true in every case.
        try {
            if (Seguimento == 0){
                ClienteBusiness clienteBusiness = new ClienteBusiness(context);
                //Carrega a lista com os campos visiveis
                listaCampos = (ArrayList<ClienteProdutoModulo>) clienteBusiness.GetClienteProdutoModulo(clienteID, ProdutoID, "");
            }
            else{
                ParceiroBusiness parceiroBusiness = new ParceiroBusiness(context);
                //Carrega a lista com os campos visiveis
                listaCampos = (ArrayList<ClienteProdutoModulo>) parceiroBusiness.GetParceiroProdutoModulo(clienteID, ProdutoID, "");
            }

            for (int indiceRegistro = 0; indiceRegistro < obrigatoriedades.size(); indiceRegistro++) {
                Log.wtf(TAG, obrigatoriedades.get(indiceRegistro));
            }

        } catch (Exception ex) {
        }

        return true;
    }


    /** The NrSolicitacao the older screens pass adds nothing to the check. */
    public ArrayList<ColetaCamposObrigatorios> verificaCamposObrigatoriosPorCompleto(Integer ColetaID, Integer ClienteID, Integer ProdutoID, String NrSolicitacao){
        // Delegates to the three-argument check with the same values.
        return verificaCamposObrigatoriosPorCompleto(ColetaID, ClienteID, ProdutoID);
    }

    /** True while the inspection still misses a required item. */
    public boolean checkItensRequired(int ColetaID, int ClienteID, int ProdutoID, String NrSolicitacao){
        // Clearing first matters because the flag is static and the check only ever sets it. The
        // list the check returns is dropped here but stays in listaCamposObrigatorios.
        existeObrigatorio = false;
        verificaCamposObrigatoriosPorCompleto(ColetaID, ClienteID, ProdutoID);
        return existeObrigatorio;
    }

    /** The visible fields of the module for the client (or partner) and product, as HabilitadaCampos reads them. */
    private ArrayList<ClienteProdutoModulo> camposDoModulo(String nomeModulo, Integer clienteID, Integer produtoID){
        // Unlike HabilitadaCampos, this passes the module name to the query itself and copies the
        // rows into a new list, so no view or shared field is touched. A failure logs the message
        // and returns whatever was copied so far.
        ArrayList<ClienteProdutoModulo> campos = new ArrayList<ClienteProdutoModulo>();
        try {
            List<?> lista = Seguimento == 0 ? new ClienteBusiness(context).GetClienteProdutoModulo(clienteID, produtoID, nomeModulo)
                    : new ParceiroBusiness(context).GetParceiroProdutoModulo(clienteID, produtoID, nomeModulo);
            for (Object campo : lista)
                campos.add((ClienteProdutoModulo) campo);
        } catch (Exception ex) {
            Log.e(TAG, "camposDoModulo: " + ex.getMessage());
        }
        return campos;
    }

    /**
     * Returns the first row whose CampoNome matches, or null; each call runs the query again.
     */
    private ClienteProdutoModulo campoDoModulo(String nomeModulo, Integer clienteID, Integer produtoID, String campo){
        for (ClienteProdutoModulo item : camposDoModulo(nomeModulo, clienteID, produtoID))
            if (StringUtils.comparaString(item.getCampoNome(), campo))
                return item;
        return null;
    }

    /**
     * Field names of the module in query order; empty when nothing is configured or loading fails.
     */
    public List checkPneusArr(String nomeModulo, Integer clienteID, Integer produtoID){
        List<String> nomes = new ArrayList<String>();
        for (ClienteProdutoModulo item : camposDoModulo(nomeModulo, clienteID, produtoID))
            nomes.add(item.getCampoNome());
        return nomes;
    }

    /**
     * One ModuloPneu per row, with the field name as its field and the configured description as
     * its label.
     */
    public ArrayList<ModuloPneu> checkLabelPneusArr(String nomeModulo, Integer clienteID, Integer produtoID){
        ArrayList<ModuloPneu> pneus = new ArrayList<ModuloPneu>();
        for (ClienteProdutoModulo item : camposDoModulo(nomeModulo, clienteID, produtoID)) {
            ModuloPneu pneu = new ModuloPneu();
            pneu.setCampo(item.getCampoNome());
            pneu.setLabel(item.getCampoDescricao());
            pneus.add(pneu);
        }
        return pneus;
    }

    /** The field's label, null when the module doesn't show the field. */
    public String verificaLabelStr(String nomeModulo, Integer clienteID, Integer produtoID, String campo){
        ClienteProdutoModulo item = campoDoModulo(nomeModulo, clienteID, produtoID, campo);
        return item == null ? null : item.getCampoDescricao();
    }

    public boolean HabilitaAssinaturas(String nomeModulo, Integer clienteID, Integer produtoID, String campo){
        // True when the module has a row for the field, whatever that row's visibility or required
        // flags are.
        return campoDoModulo(nomeModulo, clienteID, produtoID, campo) != null;
    }

    /** The signature button's label, "" when the module has none. */
    public String RetornaLabelAssinatura(String nomeModulo, Integer clienteID, Integer produtoID, String campo){
        // Returns "" when the field is absent; a null description goes through
        // StringUtils.ifNullGetString.
        ClienteProdutoModulo item = campoDoModulo(nomeModulo, clienteID, produtoID, campo);
        return item == null ? "" : StringUtils.ifNullGetString(item.getCampoDescricao());
    }

    /** The address of the field's document, kept in the field's text setting (CampoRegEx). */
    public String getUrlPdf(String nomeModulo, Integer clienteID, Integer produtoID, String campo){
        // This reads the same CampoRegEx that HabilitadaCampos treats as a pattern, so a row whose
        // value is longer than one character is also added to regras.
        ClienteProdutoModulo item = campoDoModulo(nomeModulo, clienteID, produtoID, campo);
        return item == null ? "" : StringUtils.ifNullGetString(item.getCampoRegEx());
    }
}
