/*
 * Binds a list of accessories, grouped into numbered compartments, to checklist rows for one
 * collection identified by ColetaID, and writes each change straight to storage through
 * ColetaAcessorioBusiness. Each getView call does three things. It binds the row's labels, colours
 * and group header. It wires click and focus listeners that insert, update or delete the record
 * keyed by AcessorioID and ColetaID. It then reloads every record of the collection to tick the
 * row's boxes and fill its brand field. The Sim and Não listeners reach a row's other checkboxes
 * through the array of holders filled at the end of getView. Typed brand text is also kept in
 * myItems as the row's starting text before stored records are applied. When TransmitidaSucesso is
 * true, no listener writes anything.
 */
package br.com.allanex.smartapp.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.allanex.smartapp.business.AcessorioBusiness;
import br.com.allanex.smartapp.business.ColetaAcessorioBusiness;
import br.com.allanex.smartapp.entities.Acessorio;
import br.com.allanex.smartapp.entities.ColetaAcessorio;
import br.com.allanex.smartapp.ui.R;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;

/**
 * Suppresses the warning from the raw ArrayList cast applied to the GetList result near the end of
 * getView.
 */
@SuppressWarnings({ "rawtypes" })
public class lvaAcessorios_descontinuado_sem_popup extends ArrayAdapter<Acessorio> {

	private Biblio biblio;
	private Context context;
	// Collection that every query, insert, update and delete in this adapter is filtered by.
	private int ColetaID;
	// Group of the row most recently bound; it is rewritten only on the first row and at group
	// changes, and read only within the same getView call.
	private int Group = 0;

	private ArrayList<Acessorio> lista = new ArrayList<Acessorio>();
	// Records stored for the collection; each getView call replaces it with a fresh query, so the
	// list passed in is only a starting value.
	ArrayList<ColetaAcessorio> listaAcessorios = new ArrayList<ColetaAcessorio>();

	private ArrayAdapter<String> arraySimNao;
	private ArrayList<String> listaSimNao = new ArrayList<String>();

	// One brand text per accessory, indexed by list position; it starts as empty strings and is
	// updated when a brand field loses focus.
	public ArrayList<String> myItems = new ArrayList<String>();
	// Holder last bound to each position, or null until that position has been rendered; the Sim
	// and Não listeners use it to tick or untick the other boxes of the same row.
	private ViewHolder[] array = null;
	AcessorioBusiness acessorioBusiness;
	
	// When true, every listener returns without writing, so ticking boxes or typing changes only
	// the screen.
	boolean TransmitidaSucesso = false;

	public lvaAcessorios_descontinuado_sem_popup(Context context, int textViewResourceId, ArrayList<Acessorio> lista, int ColetaID, ArrayList<ColetaAcessorio> listaAcessorios, boolean TransmitidaSucesso) {
		super(context, textViewResourceId, lista);
		this.lista = lista;
		this.listaAcessorios = listaAcessorios;
		this.biblio = new Biblio(context);
		this.ColetaID = ColetaID;
		this.context = context;
		this.TransmitidaSucesso = TransmitidaSucesso;
		acessorioBusiness = new AcessorioBusiness(context);
		
		// Choice list with a blank first entry followed by Sim and Não, wrapped by arraySimNao for
		// a spinner layout.
		listaSimNao.add("");
		listaSimNao.add("Sim");
		listaSimNao.add("Não");
		arraySimNao = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listaSimNao);
		arraySimNao.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Both per-row structures are sized from lista at construction, giving
		// myItems.get(position) and array[position] one slot per row.
		for(int i=0;i<lista.size(); i++)
			myItems.add("");
		
		array = new ViewHolder[lista.size()];
		for(int i=0; i< lista.size(); i++){
			array[i] = null;
		} 
		
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A fresh holder is filled only for newly inflated views; a recycled view brings its own
		// holder back from its tag.
		ViewHolder holder = new ViewHolder();
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.views_lst_detalhe_acessorios, parent, false);

			holder.edtAcessorios = (EditText) view.findViewById(R.id.edtAcessorios);
			holder.chkAcessorios = (CheckBox) view.findViewById(R.id.chkAcessorios);
			holder.txtAcessorios = (TextView) view.findViewById(R.id.txtAcessorios);
			holder.txtMarcaAcessorios = (TextView) view.findViewById(R.id.txtMarcaAcessorios);
			holder.txtFuncionaAcessorios = (TextView) view.findViewById(R.id.txtFuncionaAcessorios);
			holder.chkSim = (CheckBox) view.findViewById(R.id.chkSim);
			holder.chkNao = (CheckBox) view.findViewById(R.id.chkNao);
			holder.linearDivisor = (LinearLayout) view.findViewById(R.id.linearDivisor);		
			holder.linearAcessorio = (LinearLayout) view.findViewById(R.id.linearAcessorio);
			holder.linearMain = (LinearLayout) view.findViewById(R.id.linearMain);
			holder.txtTitulo = (TextView) view.findViewById(R.id.tvItem);
			


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		 
		String item = myItems.get(position);		
		holder.edtAcessorios.setText(item);
		// The field's id is set to the row position so the focus listener can read back which
		// myItems slot to update.
		holder.edtAcessorios.setId(position);
				
		
		
		holder.txtAcessorios.setTextColor(Color.parseColor("#000000"));
		holder.txtFuncionaAcessorios.setTextColor(Color.parseColor("#000000"));
		holder.chkSim.setTextColor(Color.parseColor("#000000"));
		holder.chkNao.setTextColor(Color.parseColor("#000000"));
		

		
		// Row background by group number 1 to 4; any other group leaves the background the view
		// already had, which on a recycled view is the previous row's colour.
		if(lista.get(position).getGrupo() == 1)
				holder.linearMain.setBackgroundColor(Color.parseColor("#7CCD7C"));
		else if(lista.get(position).getGrupo() == 2)
			holder.linearMain.setBackgroundColor(Color.parseColor("#CDCD00"));
		else if(lista.get(position).getGrupo() == 3)
			holder.linearMain.setBackgroundColor(Color.parseColor("#87CEFF"));
		else if(lista.get(position).getGrupo() == 4)
			holder.linearMain.setBackgroundColor(Color.parseColor("#828282"));
		
		
		
		//colorindo a linha do divisor sempre que houver um agrupamento diferente
		holder.linearDivisor.setVisibility(View.GONE);
		// The first row always opens with the engine-compartment header, whatever its group.
		if(position == 0){
			// A title is set only where a row's group differs from the group of the row above it.
			Group = lista.get(position).getGrupo();
			holder.linearDivisor.setVisibility(View.VISIBLE);
			holder.txtTitulo.setText("Compartimento do Motor");
			holder.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
		}else{
			
			// Example: groups 1, 1, 2 show a header on rows 0 and 2 only; a change to a group
			// outside 2 to 4 hides the divisor.
			if(lista.get(position - 1).getGrupo() != lista.get(position).getGrupo()){
				
				Group = lista.get(position).getGrupo();
				holder.linearDivisor.setVisibility(View.VISIBLE);
				if(Group == 2){
					holder.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));		
					holder.txtTitulo.setText("Habitáculo Lado do Motosita");
				}else if(Group == 3){
					holder.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
					holder.txtTitulo.setText("Parte Traseira");					
				}else if(Group == 4){
					holder.linearDivisor.setBackgroundColor(Color.parseColor(context.getString(R.color.DivisorAcessorios)));
					holder.txtTitulo.setText("Habitáculo Lado do Passageiro");	
				}else{
					holder.linearDivisor.setVisibility(View.GONE);
				}
			}else{
				holder.linearDivisor.setVisibility(View.GONE);				
			}
		}


		//preenchendo os dados do grid com os itens do acessorio e setando os status de visibility em funçao do
		//cadastro mestre
		holder.txtAcessorios.setText(lista.get(position).getAcessorio());
		
		// The brand label stays hidden in both branches; only the input field follows ExibeMarca.
		if (lista.get(position).getExibeMarca() == 0) {			
			holder.txtMarcaAcessorios.setVisibility(View.GONE);
			holder.edtAcessorios.setVisibility(View.GONE);
		}else{
			holder.txtMarcaAcessorios.setVisibility(View.GONE);
			holder.edtAcessorios.setVisibility(View.VISIBLE);
		}

		if (lista.get(position).getExibeFuncionamento() == 0) {
			holder.txtFuncionaAcessorios.setVisibility(View.GONE);
			holder.chkNao.setVisibility(View.GONE);
			holder.chkSim.setVisibility(View.GONE);		
			

		} else {		
			holder.txtFuncionaAcessorios.setVisibility(View.VISIBLE);
			holder.chkNao.setVisibility(View.VISIBLE);
			holder.chkSim.setVisibility(View.VISIBLE);
		}

		// Ticking creates an empty record only if none exists for this accessory in the
		// collection, so a second tick does not duplicate it; unticking deletes the record, which
		// also drops any brand and Sim or Não already saved.
		holder.chkAcessorios.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				if(!TransmitidaSucesso){
					
					ColetaAcessorio acessorio = new ColetaAcessorio();
					
					ColetaAcessorioBusiness coletaBusiness = new ColetaAcessorioBusiness(context);
					
					
					if(((CheckBox) v).isChecked()){
						// The filter is built as, for example, AcessorioID=12 AND ColetaID=3 for
						// accessory 12 in collection 3; every query below uses the same form.
						if ((ColetaAcessorio) coletaBusiness.GetById( "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID) == null) {
							
							acessorio.setColetaID(ColetaID);							
							acessorio.setFunciona("");
							acessorio.setMarca("");
							
							acessorio.setAcessorioID(String.valueOf(lista.get(position).getAcessorioId()));
							acessorio.setObservacao("");
							acessorio.setAvaria("");
							acessorio.setModuloFechado(1);
							acessorio.setGrupoId(String.valueOf(lista.get(position).getGrupo()));
									
							coletaBusiness.Insert(acessorio);
						}
					}
					else{///fazendo a desmarcaçao 
						
						coletaBusiness.Delete("AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
					
				}
				
			}
		});

				
		
		// Ticking Sim unticks Não and ticks the main box on the holder kept in array, then saves
		// Funciona "1" while keeping the stored brand. setChecked does not fire click listeners,
		// so the handlers of those boxes do not run. Unticking Sim unticks the main box and
		// deletes the whole record.
		holder.chkSim.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				if(!TransmitidaSucesso){
					
					ColetaAcessorio acessorio = new ColetaAcessorio();
					ColetaAcessorioBusiness coletaBusiness = new ColetaAcessorioBusiness(context);
	
					// Looked up before the change so its Marca survives, and so its presence
					// decides between Update and Insert.
					ColetaAcessorio acessorioUp = (ColetaAcessorio) coletaBusiness.GetById( "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
	
					if(((CheckBox) v).isChecked()){
							// array[position] was stored by an earlier getView for this position,
							// so it is set by the time the row can be clicked.
							array[position].chkNao.setChecked(false);
							array[position].chkAcessorios.setChecked(true);
							acessorio.setColetaID(ColetaID);							
							acessorio.setAcessorioID(String.valueOf(lista.get(position).getAcessorioId()));
							acessorio.setObservacao("");
							acessorio.setAvaria("");
							acessorio.setModuloFechado(1);
							acessorio.setGrupoId(String.valueOf(lista.get(position).getGrupo()));
							
							//pegando a marca ja digitada no campo anterior
							if(acessorioUp != null)
								acessorio.setMarca(acessorioUp.getMarca());									
							else
								acessorio.setMarca("");
							
							if(acessorioUp != null){						
								//salvando o sim como funcionante
								acessorio.setFunciona("1");
								coletaBusiness.Update(acessorio, "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
							}else{
								//salvando o sim como funcionante
								acessorio.setFunciona("1");
								coletaBusiness.Insert(acessorio);
							}
					}
					else{
						array[position].chkAcessorios.setChecked(false);
						coletaBusiness.Delete("AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
					
				}
			}
		});
		
		
		
		// Mirror of the Sim handler: it saves Funciona "0" and unticks Sim instead of Não.
		holder.chkNao.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				
				if(!TransmitidaSucesso){
					
					ColetaAcessorio acessorio = new ColetaAcessorio();
					ColetaAcessorioBusiness coletaBusiness = new ColetaAcessorioBusiness(context);
					ColetaAcessorio acessorioUp = (ColetaAcessorio) coletaBusiness.GetById( "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					
					if(((CheckBox) v).isChecked()){
							array[position].chkSim.setChecked(false);
							array[position].chkAcessorios.setChecked(true);
							acessorio.setColetaID(ColetaID);							
							acessorio.setAcessorioID(String.valueOf(lista.get(position).getAcessorioId()));
							acessorio.setObservacao("");
							acessorio.setAvaria("");
							acessorio.setModuloFechado(1);
							acessorio.setGrupoId(String.valueOf(lista.get(position).getGrupo()));
							
							//pegando a marca ja digitada no campo anterior
							if(acessorioUp != null)
								acessorio.setMarca(acessorioUp.getMarca());									
							else
								acessorio.setMarca("");
							
							if(acessorioUp != null){						
								//salvando o não como não funcionante
								acessorio.setFunciona("0");
								coletaBusiness.Update(acessorio, "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
							}else{
								//salvando o não como não funcionante
								acessorio.setFunciona("0");
								coletaBusiness.Insert(acessorio);
							}							
					}
					else{
						array[position].chkAcessorios.setChecked(false);
						coletaBusiness.Delete("AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
					}
					
				}
			}
		});
		
		
		
		holder.edtAcessorios.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(!TransmitidaSucesso){
					
					// Runs only when the field loses focus; the text saved is whatever the field
					// holds at that moment. With no record yet, this inserts one, so the row shows
					// as checked on its next render.
					if (!hasFocus) {
						
						// Position is read from the field's id set during binding rather than from
						// the captured position.
						int pos = v.getId();
				        EditText Caption = (EditText) v;
				        String Titulo_gravar = Caption.getText().toString();
				        
				        ColetaAcessorio acessorio = new ColetaAcessorio();
				        ColetaAcessorioBusiness coletaBusiness = new ColetaAcessorioBusiness(context);
				        ColetaAcessorio acessorioUp = (ColetaAcessorio) coletaBusiness.GetById( "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
				        acessorio.setColetaID(ColetaID);							
						acessorio.setAcessorioID(String.valueOf(lista.get(position).getAcessorioId()));
						acessorio.setObservacao("");
						acessorio.setAvaria("");
						acessorio.setModuloFechado(1);
						acessorio.setGrupoId(String.valueOf(lista.get(position).getGrupo()));
						
						//pegando o flag ja digitado no campo anterior
                        if(acessorioUp != null)
                        	acessorio.setFunciona(acessorioUp.getFunciona());									
						else
							acessorio.setFunciona("");
						
                        
                        if(acessorioUp != null){						 
							//gravando a marca digitada no campo
							acessorio.setMarca(Titulo_gravar);
							coletaBusiness.Update(acessorio, "AcessorioID=" + lista.get(position).getAcessorioId() + " AND ColetaID=" + ColetaID);
						}else{
							//gravando a marca digitada no campo
							acessorio.setMarca(Titulo_gravar);
                        	coletaBusiness.Insert(acessorio);
						}
						                    
						myItems.set(pos, Caption.getText().toString()); // guardando o texto da linha para o reuso da view
					}
				}
			}

		});
		
		//a partir da lista do acessório ja registrado carregado no banco de dados popular o grid
		//lembrar de zerar a lista a cada click para nao repetir os dados anteriores .clear();
		ColetaAcessorioBusiness business = new ColetaAcessorioBusiness(context);
		// Each row binding re-reads all records of the collection, so the boxes reflect storage
		// rather than the last clicks on this view.
		listaAcessorios.clear();
		listaAcessorios = (ArrayList) business.GetList("ColetaID=" + ColetaID, "");

		// Reset first so a recycled view does not keep ticks from the row it showed before.
		holder.chkAcessorios.setChecked(false);
		holder.chkSim.setChecked(false);
		holder.chkNao.setChecked(false);

		// The loop stops at the first matching record, and mismatches before it only reset the
		// row. Example: with records for accessories 5 and 9, a row for 9 clears at i=0, then
		// ticks and fills at i=1, while a row for 7 ends cleared with an empty brand. With no
		// records, the loop does not run and the field keeps its myItems text.
		for(int i=0;i<listaAcessorios.size();i++){			
			
			// Integer.parseInt throws NumberFormatException if a stored AcessorioID is not a whole
			// number.
			if (lista.get(position).getAcessorioId() == Integer.parseInt(listaAcessorios.get(i).getAcessorioID())){
				
				holder.chkAcessorios.setChecked(true);				
				holder.edtAcessorios.setText(listaAcessorios.get(i).getMarca());
				
				// Funciona "1" shows Sim and "0" shows Não; any other value, including "", leaves
				// both unticked.
				if(StringUtils.comparaString(listaAcessorios.get(i).getFunciona(),"1")){
					holder.chkSim.setChecked(true);
					holder.chkNao.setChecked(false);
				}
				else if(StringUtils.comparaString(listaAcessorios.get(i).getFunciona(),"0")){
					holder.chkSim.setChecked(false);
					holder.chkNao.setChecked(true);
				}					
				//saindo do FOR para nao ficar pegando os outros dados que sao de outros ACESSORIOS do laço
			

				i = listaAcessorios.size();
			}else{				
				
				holder.chkAcessorios.setChecked(false);
				holder.edtAcessorios.setText("");
				holder.chkSim.setChecked(false);
				holder.chkNao.setChecked(false);
				
				
			}
		}
				
		//soluçao "quebra-galho" para lidar com o reuso de linhas no grid e insistir no foco no edt das linhas anteriores ao qual o foco fora passado
		array[position] = holder;
		
		holder.txtAcessorios.setTextSize(17);
		
		

		return view;
	}

	// Caches a row's child views so findViewById runs only when a view is first inflated.
	static class ViewHolder {
		protected TextView txtAcessorios;
		protected TextView txtMarcaAcessorios;
		protected TextView txtFuncionaAcessorios;
		protected CheckBox chkAcessorios;
		protected EditText edtAcessorios;
		protected CheckBox chkSim;
		protected CheckBox chkNao;
		protected TextView txtTitulo;
		protected LinearLayout linearMain;
		protected LinearLayout linearAcessorio;
 		protected LinearLayout linearDivisor;
	}
}
