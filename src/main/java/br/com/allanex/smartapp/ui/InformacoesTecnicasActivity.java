package br.com.allanex.smartapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.allanex.smart.library.Toasty;
import br.com.allanex.smartapp.business.ColetaInformacaoTecnicaBusiness;
import br.com.allanex.smartapp.business.InformacaoTecnicaClienteBusiness;
import br.com.allanex.smartapp.entities.ColetaInformacaoTecnica;
import br.com.allanex.smartapp.entities.InformacaoTecnicaCliente;
import br.com.allanex.smartapp.ui.adapter.InformacoesTecnicasAdapter;
import br.com.allanex.smartapp.util.Constants;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Shows the client's technical-information items for the given groups and collection, after
 * reconciling them with the items already collected.
 */
@ContentView(R.layout.lst_simples_informacoes_tecnicas)
public class InformacoesTecnicasActivity extends RoboActivity
{
	@InjectView(R.id.lstInfTec)
	ListView lstInfTec;
	@InjectView(R.id.btnOkIt)
	Button btnOkIt;
	private Integer ClienteId;
    private Integer ColetaID;
	private int[] informacaotecnicagrupoid;

    private int qtdIts = 0;
    private int qtdItsColetadas = 0;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		try
		{
			 Bundle bundle = getIntent().getExtras();
			 // Bundle.getInt yields 0 for a missing key. A missing group array makes the loop
			 // below throw, which ends in the error toast.
			 ClienteId = bundle.getInt("ClienteID");
			 informacaotecnicagrupoid = bundle.getIntArray("informacaotecnicagrupoid");
			 ColetaID = bundle.getInt("ColetaID");
			 
			 InformacaoTecnicaClienteBusiness business = null;
			 ArrayList<InformacaoTecnicaCliente> lista = new ArrayList<InformacaoTecnicaCliente>();
			 
			 ArrayList<ColetaInformacaoTecnica> coletaIts = new ArrayList<ColetaInformacaoTecnica>();
			 
			 //Verificar se esta Coleta existe as informações técnicas cadastradas
			 StringBuilder where = new StringBuilder();
			 ColetaInformacaoTecnicaBusiness coletaInformacaoTecnica = new ColetaInformacaoTecnicaBusiness(this);
			 // Joins the group ids with OR. For example, {3, 7} gives "INFORMACAOTECNICAGRUPOID =
			 // 3 OR INFORMACAOTECNICAGRUPOID = 7".
			 for(int i = 0, j =  informacaotecnicagrupoid.length; i < j; i++)
			 {
				 if (i == j-1)
				 {
					 where.append("INFORMACAOTECNICAGRUPOID = ");
					 where.append(informacaotecnicagrupoid[i]);
				 }
				 else
				 {
					 where.append("INFORMACAOTECNICAGRUPOID = ");
					 where.append(informacaotecnicagrupoid[i]);
					 where.append(" OR ");
				 }
			 }
			 // The parentheses keep the OR list under the ColetaID filter, since AND binds tighter
			 // than OR in SQL.
			 coletaIts = (ArrayList<ColetaInformacaoTecnica>) coletaInformacaoTecnica.GetList("ColetaID=" + ColetaID + " AND (" + where + ")" , "");
			 qtdItsColetadas = coletaIts.size();

             //Trazer a lista de informações técnicas deste Cliente
			 business = new InformacaoTecnicaClienteBusiness(this);
			 lista = new ArrayList<InformacaoTecnicaCliente>();
			 lista = (ArrayList<InformacaoTecnicaCliente>) business.GetInformacoesTecnicas(ClienteId, informacaotecnicagrupoid);

             //Exclui as coletadas caso sejam mais que as do Cliente
             qtdIts = lista.size();
             // Every collected row of every listed group is deleted for this collection, not just
             // the surplus. qtdItsColetadas keeps the count from before the delete.
             if (qtdItsColetadas > qtdIts)
             {
                 for(int i : informacaotecnicagrupoid)
                 {
                     coletaInformacaoTecnica.Delete("ColetaID="+ColetaID+" AND " +
                             "Informacaotecnicagrupoid="+i);
                 }
             }
			 InformacoesTecnicasAdapter adapIts = new InformacoesTecnicasAdapter( getApplicationContext(),
								                							      R.layout.lst_simples_informacoes_tecnicas,
								                							      lista,
																				  ColetaID,
																				  informacaotecnicagrupoid);
		     lstInfTec.setAdapter( adapIts );
		}
		catch (Exception ex)
		{
			Toasty.exibir(this, "Erro ao abrir informações técnicas. ", Toast.LENGTH_LONG);
		}
	    // The listener is set outside the try, so the button still closes the screen when loading
	    // failed.
	    btnOkIt.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v)
	        {
	        	finish();
	        }
	        });

        // A long press shows both counts taken in onCreate and deletes the collected rows of every
        // listed group. The list on screen is not reloaded.
        btnOkIt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Toasty.exibir(InformacoesTecnicasActivity.this,
                              "Its: " + qtdIts + "\n" +
                                "Coletadas: " + qtdItsColetadas,
                                Toast.LENGTH_LONG);

                ColetaInformacaoTecnicaBusiness coletaInformacaoTecnica = new ColetaInformacaoTecnicaBusiness(InformacoesTecnicasActivity.this);
                for ( int i : informacaotecnicagrupoid)
                {
                    coletaInformacaoTecnica.Delete("ColetaID="+ColetaID+" AND " +
                            "Informacaotecnicagrupoid="+i);
                }

                Toasty.exibir(InformacoesTecnicasActivity.this, "Its excluidas.", Toast.LENGTH_LONG);

                return true;
            }
        });

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Constants.execOnPause = true;
	}

}
