/*
 * Fetches the extended-warranty records that match the collection number, proponent CPF and policy
 * from the launching intent, using a Retrofit call, and shows them in a list. onCreate reads the
 * three extras and wires the list. onResume starts the request each time the screen comes back, so
 * every return fetches again. The asynchronous callback parses the JSON reply into the shared
 * field lista, keeps only the rows of one product, and hands the list to prepararLista, which
 * builds the adapter on the first call and only notifies it after that. Tapping a row starts
 * another screen by intent action and passes that row's object and collection id.
 */
package br.com.allanex.smartapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smart.library.services.RetrofitConf;
import br.com.allanex.smartapp.entities.GarantiaEstendida;
import br.com.allanex.smartapp.service.RequestJSON;
import br.com.allanex.smartapp.service.Securitty;
import br.com.allanex.smartapp.service.TaskService;
import br.com.allanex.smartapp.ui.adapter.GarantiaEstendidaAdapter;
import br.com.allanex.smartapp.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GEListaBuscaActivity extends RoboActivity
{

    private ListView lvGarantiaEstendida;
    private GarantiaEstendidaAdapter adaptador;
    /**
     * Shared by the network callback, which clears and refills it, and by the click listener,
     * which reads rows by position; both calls to prepararLista pass this same list.
     */
    private ArrayList<GarantiaEstendida> lista = new ArrayList<>();
    private ProgressDialog pd;
    private IntentUtils intentUts;

    /**
     * Filled from the intent extras in onCreate and passed unchanged to every request made in
     * onResume.
     */
    public String nrColeta, proponenteCPF, apolice;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_lista_busca_protocolo_sinistro );

        intentUts = new IntentUtils( this );

        // The launching intent must carry extras; Bundle.getString yields null for any of the keys
        // nrColeta, proponenteCPF or apolice that is absent, and that null goes into the request.
        Intent i = getIntent();
        Bundle bundle = i.getExtras();
        nrColeta = bundle.getString( "nrColeta" );
        proponenteCPF = bundle.getString( "proponenteCPF" );
        apolice = bundle.getString( "apolice" );

        // initUI must run before initListener, because the listeners are set on the ListView that
        // initUI looks up.
        initUI();
        initListener();
    }

    private void initUI()
    {
        lvGarantiaEstendida = (ListView) findViewById( R.id.lvResultado );
    }

    private void initListener()
    {
        lvGarantiaEstendida.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id )
            {

                // Returning true consumes the long press, so a long press does not also fire the
                // item click listener below.
                return true;
            }
        } );
        lvGarantiaEstendida.setOnItemClickListener( new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id )
            {
                Bundle bundle = new Bundle();
                bundle.putString( "nrSolicitacao", DateUtils.gerarNrSolicitacao() );
                // position indexes lista directly, which relies on the adapter showing lista's
                // rows in the same order.
                bundle.putInt( "coletaId", lista.get( position ).getColetaId() );
                // If storing the row in the bundle throws, the exception is dropped and the intent
                // still goes out with only nrSolicitacao and coletaId.
                try
                {
                    bundle.putSerializable( "obj", lista.get( position ) );
                }
                catch (Exception e)
                {
                }
                // The target screen is chosen by this action string rather than by class, and the
                // bundle goes with it through invocarPassandoBundle.
                Intent intent = new Intent( "COLETA_PROTOCOLO_SINISTRO" );
                intentUts.invocarPassandoBundle( intent, bundle );
            }
        } );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the detail screen fetches
        // the list again and shows a new progress dialog.
        buscarEquipamentos( nrColeta, proponenteCPF, apolice );
    }

    @Override
    public void onBackPressed()
    {
        // Back goes to intentUts.sair and the default back handling is not called.
        intentUts.sair();
    }

    /**
     * The first call builds the adapter on the given list. Later calls ignore the argument and
     * only call notifyDataSetChanged, so a refresh depends on the adapter still holding the list
     * it was first given; both callers pass the field lista.
     */
    public void prepararLista( List<GarantiaEstendida> lista )
    {
        if ( adaptador == null )
        {
            adaptador = new GarantiaEstendidaAdapter( this.getApplicationContext(), R.layout.activity_lista_menu, lista );
            lvGarantiaEstendida.setAdapter( adaptador );
        }
        else
        {
            adaptador.notifyDataSetChanged();
        }
    }

    public void buscarEquipamentos( String nrColeta, String proponenteCPF, String apolice )
    {

        try
        {

            // Local and final so the anonymous callback can dismiss this exact dialog; because it
            // is cancelable, the user can close it before the reply arrives, and the request still
            // runs.
            final ProgressDialog progress = new ProgressDialog( this );
            progress.setIndeterminate( true );
            progress.setMessage( getResources().getString( R.string.str_carregando_informacoes ) );
            progress.setCancelable( true );
            progress.show();

            JSONStringer stringer = new RequestJSON( this ).buscarGarantiaEstendidaJSON( nrColeta, proponenteCPF, apolice );

            // The server address is resolved by RetrofitConf.enderecoServidor from this activity
            // and a default address, and the client is built with the pinning list from Securitty.
            RetrofitConf retrofitConf = new RetrofitConf(RetrofitConf.enderecoServidor(GEListaBuscaActivity.this, "https://mobile.service.example/SmartMobile/Servicos/IntegracaoMobile.svc"), Securitty.getListaSSLPinning() );

            TaskService taskService = retrofitConf.getClient().create( TaskService.class );
            Call<ResponseBody> call = taskService.buscarGarantiaEstendida( retrofitConf.mediaTypeParseJSON( stringer ) );

            // enqueue returns at once. onResponse and onFailure run later on Retrofit's Android
            // callback thread, the main thread, so they can touch the list and show toasts.
            call.enqueue( new Callback<ResponseBody>()
            {
                @Override
                public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response )
                {
                    if ( response != null )
                    {
                        try
                        {
                            // A null body skips parsing and leaves the previous rows on screen;
                            // the dialog is still dismissed below.
                            if ( response.body() != null )
                            {
                                JSONObject json = new JSONObject( response.body().string() );
                                // The reply must hold a Resposta object with a boolean Erro. If
                                // either is missing, the getter throws before lista is cleared,
                                // and the catch redraws the old rows.
                                boolean erro = json.getJSONObject( "Resposta" ).getBoolean( "Erro" );

                                // Cleared before Erro is checked, so both a server error and a
                                // success replace the earlier rows instead of adding to them.
                                if ( !lista.isEmpty() )
                                    lista.clear();

                                if ( !erro )
                                {

                                    JSONArray jsonArray = json.getJSONArray( "GarantiaEstendida" );

                                    // An empty array shows a not-found toast, and lista stays
                                    // empty, so prepararLista below blanks the list.
                                    if ( jsonArray.length() > 0 )
                                    {
                                        for ( int i = 0; i < jsonArray.length(); i++ )
                                        {

                                            JSONObject jsonObject = jsonArray.getJSONObject( i );
                                            GarantiaEstendida ge = new GarantiaEstendida();

                                            // getString and getInt throw when a key is missing.
                                            // One incomplete item of any product ends the loop in
                                            // the catch below, which refreshes the view with the
                                            // rows added so far.
                                            ge.setApolice( jsonObject.getString( "Apolice" ) );
                                            ge.setColetaId( jsonObject.getInt( "ColetaId" ) );
                                            ge.setClienteId( jsonObject.getInt( "ClienteId" ) );
                                            ge.setDataCadastro( jsonObject.getString( "DataCadastro" ) );
                                            ge.setLoginInclusao( jsonObject.getString( "LoginInclusao" ) );
                                            ge.setMarca( jsonObject.getString( "Marca" ) );
                                            ge.setModelo( jsonObject.getString( "Modelo" ) );
                                            ge.setNrColeta( jsonObject.getString( "NrColeta" ) );
                                            ge.setPrestador( jsonObject.getString( "Prestador" ) );
                                            ge.setPrestadorNome( jsonObject.getString( "PrestadorNome" ) );
                                            // Example: an array whose items have ProdutoId 31, 12
                                            // and 31 gives two rows; the item with 12 is parsed in
                                            // full and then dropped.
                                            ge.setProdutoId( jsonObject.getInt( "ProdutoId" ) );
                                            ge.setProponenteCPF( jsonObject.getString( "ProponenteCPF" ) );
                                            ge.setProponenteNome( jsonObject.getString( "ProponenteNome" ) );
                                            ge.setSolicitacaoFiltro( jsonObject.getString( "SolicitacaoFiltro" ) );
                                            ge.setSolicitanteCPF( jsonObject.getString( "SolicitanteCPF" ) );
                                            ge.setSolicitanteNome( jsonObject.getString( "SolicitanteNome" ) );
                                            ge.setStatus( jsonObject.getString( "Status" ) );

                                            // Só lista os itens do produto 31
                                            if ( jsonObject.getInt( "ProdutoId" ) == 31 )
                                                lista.add( ge );

                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText( GEListaBuscaActivity.this, getString( R.string.str_alert_nao_foi_encontrado_nenhum_equipamento ), Toast.LENGTH_LONG ).show();
                                    }

                                }
                                else
                                {
                                    Toast.makeText( GEListaBuscaActivity.this, getString( R.string.str_alert_erro_buscar_equipamento ), Toast.LENGTH_LONG ).show();
                                }

                                // Reached on both the success branch and the Erro branch, so the
                                // screen shows the list whether it was cleared or refilled.
                                prepararLista( lista );

                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Redraws with whatever lista holds at the moment of failure.
                            prepararLista( lista );
                        }
                        // Runs after the normal path, after the catch, and also when the body was
                        // null.
                        progress.dismiss();

                    }
                }

                @Override
                public void onFailure( Call<ResponseBody> call, Throwable t )
                {
                    // Network or conversion failures leave lista and the shown rows as they were;
                    // only the dialog closes and an error toast appears.
                    progress.dismiss();
                    Toast.makeText( GEListaBuscaActivity.this, getString( R.string.str_alert_erro_buscar_equipamento ), Toast.LENGTH_LONG ).show();
                }
            } );


        }
        catch (Exception e)
        {
            // Exceptions thrown while the request is built, before enqueue, are only logged under
            // the tag TAG, with no toast.
            Log.wtf( "TAG", e.toString() );
        }

    }

}
