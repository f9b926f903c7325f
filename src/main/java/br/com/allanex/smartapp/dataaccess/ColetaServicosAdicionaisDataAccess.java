/*
 * Stores and reads rows of tblColetaAdditionalServices, each tying a ColetaId to a
 * ServicoAdicionalId, a chosen answer id, a comment and a Requerido value, kept in their own
 * SQLite file. Each CRUD method either opens a fresh DBHelper on that file and closes it in
 * finally, or, when built with a shared DBHelper and isTransaction true, uses that helper and
 * leaves opening and closing to the caller. GetList and GetById build on GetCursor, which expects
 * db to be open already. Two lookup methods attach sibling database files under an alias to read
 * answer options and the services offered for a client and product.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.ColetaServicosAdicionais;
import br.com.allanex.smartapp.entities.ServicoAdicional;
import br.com.allanex.smartapp.entities.ServicoAdicionalResposta;
import br.com.allanex.smartapp.util.SmartCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ColetaServicosAdicionaisDataAccess extends ProviderDataAccess {
		
		private static final String NOME_TABELA = "tblColetaAdditionalServices";
		private static final String NOME_DB = "tblColetaAdditionalServices.db";
		/**
		 * When true, db belongs to the caller: no method here replaces or closes it, so several
		 * data-access objects can share one connection.
		 */
		private  boolean isTransaction = false;
		
		public ColetaServicosAdicionaisDataAccess(Context context){
			this.context = context;
		}
		
		/**
		 * Context stays unset here, so caminhoBanco finds sibling files from the path of db
		 * itself.
		 */
		public ColetaServicosAdicionaisDataAccess(DBHelper dbP, boolean isT){
			this.db = dbP;
			this.isTransaction = isT;
		}
		
		
		@Override
		public long Insert(Object obj){
			long id;
			try {
				if(!isTransaction)
					db = new DBHelper(context, NOME_DB);
				
				ContentValues valores = new ContentValues();
					ColetaServicosAdicionais device = ((ColetaServicosAdicionais)obj);
					valores.put("ColetaId", device.getColetaId());
					valores.put("ServicoAdicionalId", device.getServicoAdicionalId());
					valores.put("ServicoAdicionalRespostaId", device.getServicoAdicionalRespostaId());
					valores.put("Comentario", device.getComentario());
					valores.put("Requerido", device.getRequerido());
									

				// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
				// inserted.
				id = db.getDb().insert(NOME_TABELA, "", valores);
			} catch (SQLException ex) {
				throw new RuntimeException(ex.getMessage());
			}finally{
				if(!isTransaction)
					db.getDb().close();
			}
				
			return id;			
		}
		
		
		@Override
		public long Update(Object obj, String where){
			long id;
			
			try {
				if(!isTransaction)
					db = new DBHelper(context, NOME_DB);
				
				ContentValues valores = new ContentValues();
					ColetaServicosAdicionais device = ((ColetaServicosAdicionais)obj);
					valores.put("ColetaId", device.getColetaId());
					valores.put("ServicoAdicionalId", device.getServicoAdicionalId());
					valores.put("ServicoAdicionalRespostaId", device.getServicoAdicionalRespostaId());
					valores.put("Comentario", device.getComentario());
					valores.put("Requerido", device.getRequerido());
					
				// Returns the count of rows matched by where; a null where updates every row.
				id = db.getDb().update(NOME_TABELA, valores, where, null);
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage());
			}finally{
				if(!isTransaction)
					db.getDb().close();
			}
			return id;
		}
		
		@Override
		public void Delete(String where){
			try {
				if(!isTransaction)
					db = new DBHelper(context, NOME_DB);
				
				String query =  "DELETE FROM " + NOME_TABELA;
				// where must not be null; an empty string removes every row. The clause goes into
				// the SQL exactly as given.
				if(where.length()>0)
					query+= " WHERE " + where;
				
				db.getDb().execSQL(query);
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage());
			}
			finally{
				if(!isTransaction)
					db.getDb().close();
			}
			
		}
		
		@Override   
		public Cursor GetCursor(String where, String orderby){
			Cursor c = null;
			try {
				// Runs on whatever db currently holds, so it must already be open; GetList opens
				// it first outside transaction mode. The caller must close the returned cursor.
				c = db.getDb().query(NOME_TABELA, ColetaServicosAdicionais.colunas, where, null, null, null, orderby);
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage());
			}
			
			return c;
		}
		
		@Override
		public Object GetById(String where){
			Object row = null;
			try {
				// Takes the first row of GetList; an empty result throws, and that or any other
				// failure is caught and turned into null.
				row = GetList(where, "").get(0);
			} catch (Exception ex) {
				return null;
			}
			return row;
		}
		
		@Override
		public List<?> GetList(String where, String orderby){
			List<Object> lista;
			Cursor c = null;
			
			try {
				if(!isTransaction)
					db = new DBHelper(context, NOME_DB);
				
				c = GetCursor(where, orderby);
				
				lista = new ArrayList<Object>();
				ColetaServicosAdicionais device = null;
				int indice = 0;
				if(c.moveToFirst()){
					do{
						indice = 0;
						device = new ColetaServicosAdicionais();
						
						// Reads by position, so these indices rely on
						// ColetaServicosAdicionais.colunas listing id, ColetaId,
						// ServicoAdicionalId, ServicoAdicionalRespostaId, Comentario and Requerido
						// in that order.
						device.setId(c.getInt(indice++));
						device.setColetaId(c.getInt(indice++));
						device.setServicoAdicionalId(c.getInt(indice++));		
						device.setServicoAdicionalRespostaId(c.getInt(indice++));
						device.setComentario(c.getString(indice++));
						device.setRequerido(c.getInt(indice++));
						
						lista.add(device);
					}while (c.moveToNext());
				}
				c.close();
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage());
			}finally{
				if(!isTransaction)
					db.getDb().close();
			}
			return lista;
		}

		
		/**
		 * Returns every row of tblServicoAdicionalResposta, read through the attached file, as
		 * ServicoAdicionalResposta objects headed by a blank entry.
		 */
		public List<?> GetSericosAdicionaisItemResposta(String where){
			List<ServicoAdicionalResposta> itens;
		
			try {
				if(!isTransaction)
					db = new DBHelper(context, NOME_DB);
				
				// The alias R is detached again after the query, so a second call on the same
				// helper in transaction mode can attach it again.
				String sAttach = "ATTACH DATABASE '"+ caminhoBanco("tblServicoAdicionalResposta.db") + "' AS R ;";
				db.getDb().execSQL(sAttach);
				
				StringBuilder sb = new StringBuilder();			
				sb.append("SELECT R.ServicoAdicionalRespostaId, R.Descricao ");
				sb.append("FROM tblServicoAdicionalResposta R\n");
				
				Cursor c = db.getDb().rawQuery(sb.toString(), null);
				itens = new ArrayList<ServicoAdicionalResposta>();
				// The blank first entry, id 0 with an empty description, keeps the list from ever
				// being empty: three stored answers give four items.
				ServicoAdicionalResposta objResposta = new ServicoAdicionalResposta();
				objResposta.setServicoAdicionalRespostaId(0);
				objResposta.setDescricao("");
				itens.add(objResposta);
				if(c.moveToFirst()){
					do{
						
						ServicoAdicionalResposta clienteprodutoconstatacao = new ServicoAdicionalResposta();
						clienteprodutoconstatacao.setServicoAdicionalRespostaId(c.getInt(0));
						clienteprodutoconstatacao.setDescricao(c.getString(1));
						
						itens.add(clienteprodutoconstatacao);
					}while (c.moveToNext());
				}
				c.moveToLast();
				c.close();
				db.getDb().execSQL("DETACH DATABASE R ;");
				
			} catch (Exception ex) {
				throw new RuntimeException(ex.getMessage());
			}finally{
				if(!isTransaction)
					db.getDb().close();
			}
			return itens;
				
		}

	/**
	 * Lists the active additional services set up for one client and product, joining
	 * tblClienteProdutoServicoAdicional as A with tblServicoAdicional as B, each attached from its
	 * own file.
	 */
	public List<?> GetServicosAdicionaisItem(Integer ClienteId, Integer ProdutoId, String where, Integer ColetaID){
		List<ServicoAdicional> itens;

		try {

			if(!isTransaction)
				db = new DBHelper(context, NOME_DB);

			// ATACHA OS BANCOS NESSE CONTEXTO DE CONEXÃO
			String sAttach = "ATTACH DATABASE '"+ caminhoBanco("tblClienteProdutoServicoAdicional.db") + "' AS A ;";
			db.getDb().execSQL(sAttach);
			String sAttach1 = "ATTACH DATABASE '"+ caminhoBanco("tblServicoAdicional.db") + "' AS B ;";
			db.getDb().execSQL(sAttach1);

			// The ids are concatenated as text; a null Integer prints as null, and A.ClienteID =
			// null matches no row, giving an empty list.
			String s = " Where A.ClienteID = "+ClienteId +"  \n";
			String s1 = "   And A.ProdutoID = "+ProdutoId +"  \n";

			Cursor c = db.getDb().rawQuery("SELECT A.ClienteProdutoServicoAdicionalId, A.ClienteId, A.ProdutoId, A.ServicoAdicionalId, A.Preco, A.Requerido, B.Descricao, B.Ativo, B.PreAgendamentoItemFinanceiroId " +
					"FROM tblClienteProdutoServicoAdicional AS A " +
					"inner join tblServicoAdicional AS b on A.ServicoAdicionalId = b.ServicoAdicionalId\n" +
					s+ s1+"   And B.Ativo=1 \n"
			    , null);
			itens = new ArrayList<ServicoAdicional>();
			if(c.moveToFirst()){
				do{
					ServicoAdicional clienteprodutoconstatacao = new ServicoAdicional();
					clienteprodutoconstatacao.setClienteProdutoServicoAdicionalId(c.getInt(0));
					clienteprodutoconstatacao.setClienteId(c.getInt(1));
					clienteprodutoconstatacao.setProdutoId(c.getInt(2));
					clienteprodutoconstatacao.setServicoAdicionalId(c.getInt(3));
					clienteprodutoconstatacao.setPreco(c.getInt(4));
					// Columns are read by their position in the SELECT list above, 0 through 8.
					clienteprodutoconstatacao.setRequerido(c.getInt(5));
					clienteprodutoconstatacao.setDescricao(c.getString(6));
					clienteprodutoconstatacao.setAtivo(c.getInt(7));
					clienteprodutoconstatacao.setPreAgendamentoItemFinanceiroId(c.getInt(8));
					itens.add(clienteprodutoconstatacao);

				}while (c.moveToNext());
			}
			c.moveToLast();
			c.close();
			// Both aliases are detached before returning so a shared transaction helper can attach
			// them again on a later call.
			db.getDb().execSQL("DETACH DATABASE A ;");
			db.getDb().execSQL("DETACH DATABASE B ;");

		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}finally{
			if(!isTransaction)
				db.getDb().close();
		}
		return itens;

	}
	
	/**
	 * Builds the full path of a sibling database file, taken from the app's database directory
	 * when a context is set, otherwise from the folder of the file db has open.
	 */
	private String caminhoBanco(String nome){
		if(context != null)
			return context.getApplicationContext().getDatabasePath(nome).getPath();
		return new File(new File(db.getDb().getPath()).getParentFile(), nome).getPath();
	}

	/**
	 * Opens its own helper in either mode, creates the table from ScriptsTables if it is absent
	 * and returns true only in that case. The file's version is then set to the app version code
	 * and the helper closed.
	 */
	public boolean createDataBase(){
			boolean retorno = false;
		
			db = new DBHelper(context, NOME_DB);
			
			if(!db.isTabelaExiste(NOME_TABELA)){
				db.getDb().execSQL(ScriptsTables.script_db_tblColetaAdditionalServices);
				retorno = true;
			}
			
			if(db.getDb().isOpen()){	
				db.getDb().setVersion(SmartCommand.getVersionCode(context));
				db.getDb().close();
			}
			return retorno;	
		}

}
