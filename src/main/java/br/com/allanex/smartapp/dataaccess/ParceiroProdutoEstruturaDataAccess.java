/*
 * Reads and writes rows of VW_ParceiroProdutoEstrutura as ParceiroProdutoEstrutura entities, using
 * the same two modes as ParceiroProdutoConstatacaoDataAccess. With a Context, each call opens and
 * closes its own DBHelper on VW_ParceiroProdutoEstrutura.db. With a shared DBHelper and
 * isTransaction true, the helper is reused and left open. Insert, Update, Delete, GetCursor,
 * GetList and GetById follow one pattern over fourteen columns, including the text fields
 * Descricao and NomeGrupo. GetParceiroProdutoAcessorioVarejo attaches three more database files
 * and joins each structure item to one collection's answers and photos. It returns a flat list in
 * which heading rows, built by getObjetoCabecalho and getObjetoGrupo, precede each group's items.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ParceiroProdutoEstrutura;

import java.util.ArrayList;
import java.util.List;

public class ParceiroProdutoEstruturaDataAccess extends ProviderDataAccess {

	private String nome_db = "VW_ParceiroProdutoEstrutura.db";
	private String nome_tabela = "VW_ParceiroProdutoEstrutura";
	/**
	 * When true, the caller owns db: no method here creates or closes it.
	 */
	private boolean isTransaction = false;

	public ParceiroProdutoEstruturaDataAccess(Context paramContext) {
		context = paramContext;
	}
	
	public ParceiroProdutoEstruturaDataAccess(DBHelper paramDBHelper, boolean paramIsTransaction)
	{
		db = paramDBHelper;
		isTransaction = paramIsTransaction;
	}	

	@Override
	public long Insert(Object paramObject) 
	{
		long ret = 0;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }

		    ContentValues values = new ContentValues();
		    new DateFormat();			
			ParceiroProdutoEstrutura builder = (ParceiroProdutoEstrutura) paramObject;

			// Fourteen values, two of them strings; Update writes the same set and GetList reads
			// them back by position, so the three lists must stay aligned.
			values.put("RowId", builder.getRowId());
			values.put("ParceiroId", builder.getParceiroId());
			values.put("ProdutoId", builder.getProdutoId());
			values.put("EstruturaGrupoId", builder.getEstruturaGrupoId());
			values.put("EstruturaItemGrupoId", builder.getEstruturaItemGrupoId());
			values.put("EstruturaItemId", builder.getEstruturaItemId());
			values.put("EstruturaTipoRespostaId", builder.getEstruturaTipoRespostaId());
			values.put("EstruturaRespostaGrupoId", builder.getEstruturaRespostaGrupoId());
			values.put("ExigeFoto", builder.getExigeFoto());
			values.put("Ordem", builder.getOrdem());
			values.put("Ativo", builder.getAtivo());
			values.put("Descricao", builder.getDescricao());
			values.put("NomeGrupo", builder.getNomeGrupo());
			values.put("ExibeItem", builder.getExibeItem());
			
			// Only SQLException is wrapped here, so a ClassCastException from a wrong paramObject
			// type passes through unchanged.
			ret = db.getDb().insert(nome_tabela, "", values);									
		} 
		catch (SQLException ex) 
	    {
            throw new RuntimeException(ex.getMessage());
		} 
	    finally 
	    {
	    	if (!isTransaction) 
	    	{
	    		db.getDb().close();
	    	}	    	
	    }
		
		return ret;
	}

	@Override
	public long Update(Object paramObject, String paramWhere) 
	{
		long ret = 0;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }

		    ContentValues values = new ContentValues();
		    new DateFormat();			
			ParceiroProdutoEstrutura builder = (ParceiroProdutoEstrutura) paramObject;

			values.put("RowId", builder.getRowId());
			values.put("ParceiroId", builder.getParceiroId());
			values.put("ProdutoId", builder.getProdutoId());
			values.put("EstruturaGrupoId", builder.getEstruturaGrupoId());
			values.put("EstruturaItemGrupoId", builder.getEstruturaItemGrupoId());
			values.put("EstruturaItemId", builder.getEstruturaItemId());
			values.put("EstruturaTipoRespostaId", builder.getEstruturaTipoRespostaId());
			values.put("EstruturaRespostaGrupoId", builder.getEstruturaRespostaGrupoId());
			values.put("ExigeFoto", builder.getExigeFoto());
			values.put("Ordem", builder.getOrdem());
			values.put("Ativo", builder.getAtivo());
			values.put("Descricao", builder.getDescricao());
			values.put("NomeGrupo", builder.getNomeGrupo());
			values.put("ExibeItem", builder.getExibeItem());
			
			// paramWhere goes in with null whereArgs, so it must be a complete condition with
			// literal values.
			ret = db.getDb().update(nome_tabela, values, paramWhere, null);			
	        			
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}		
		
		return ret;
	}

	@Override
	public void Delete(String paramWhere) 
	{
		try {

			if (!isTransaction) { db = new DBHelper(context, nome_db); }

			String SQL; 
			
			SQL = "DELETE FROM " + nome_tabela ;
			
			// An empty paramWhere leaves the statement unfiltered and deletes every row of the
			// table.
			if (paramWhere.length() > 0) {
				SQL = SQL + " WHERE " + paramWhere ;
			}
			
			db.getDb().execSQL(SQL);
			
    	} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
    	} finally {
            if (!isTransaction) {
				db.getDb().close();
			}
    	}		
		
	}

	@Override
	public Cursor GetCursor(String paramWhere, String paramOrderBy) 
	{
		Cursor ret;
		
		try {
			// Uses whatever db is current without opening it; the caller closes the returned
			// cursor.
			ret = db.getDb().query(
					nome_tabela, 
					ParceiroProdutoEstrutura.colunas, 
					paramWhere, 
					null, 
					null, 
					null, 
					paramOrderBy);
		} catch (Exception ex) {
	        throw new RuntimeException(ex.getMessage());
		}
		
		return ret;
	}

	@Override
	public Object GetById(String paramValue) {
		
		Object ret = null;
		
		 try {
			 // paramValue is a full where clause; an empty result makes get(0) throw, and that
			 // becomes null.
			 ret = this.GetList(paramValue, "").get(0);
		} catch (IndexOutOfBoundsException ex) {
			ret = null;
		}
		
		return ret;
	}

	@Override
	public List<?> GetList(String paramWhere, String paramOrderBy) 
	{
		List<ParceiroProdutoEstrutura> ret = null;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }
			
			Cursor cursor = this.GetCursor(paramWhere, paramOrderBy);
							
			ret = new ArrayList<ParceiroProdutoEstrutura>();
			ParceiroProdutoEstrutura objLinha;
			
	        // Indices follow ParceiroProdutoEstrutura.colunas; positions 11 and 12 are read as
	        // strings, the rest as ints.
	        if (cursor.moveToFirst()) {
	            do {
	            	objLinha = new ParceiroProdutoEstrutura();
	                
	    			objLinha.setRowId(cursor.getInt(0));
	    			objLinha.setParceiroId(cursor.getInt(1));
	    			objLinha.setProdutoId(cursor.getInt(2));
	    			objLinha.setEstruturaGrupoId(cursor.getInt(3));
	    			objLinha.setEstruturaItemGrupoId(cursor.getInt(4));
	    			objLinha.setEstruturaItemId(cursor.getInt(5));
	    			objLinha.setEstruturaTipoRespostaId(cursor.getInt(6));
	    			objLinha.setEstruturaRespostaGrupoId(cursor.getInt(7));
	    			objLinha.setExigeFoto(cursor.getInt(8));
	    			objLinha.setOrdem(cursor.getInt(9));
	    			objLinha.setAtivo(cursor.getInt(10));
	    			objLinha.setDescricao(cursor.getString(11));
	    			objLinha.setNomeGrupo(cursor.getString(12));
	    			objLinha.setExibeItem(cursor.getInt(13));	    			
	
					ret.add(objLinha);
					
	            } while (cursor.moveToNext());
	        }
	        
	        cursor.close();
						
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
		return ret;
	}
	
	/**
	 * paramWhere is appended right after "VW.Ativo=1" with no separator, so it must be empty or
	 * begin with a space and a connector, such as " And VW.ExibeItem=1". A null paramParceiroId
	 * throws on unboxing and reaches the caller as RuntimeException.
	 */
	public List<?> GetParceiroProdutoAcessorioVarejo(Integer paramParceiroId, Integer paramProdutoId, String paramWhere, Integer paramColetaId) 
	{
		List<ParceiroProdutoEstrutura> ret = null;
		
		try {
			
			if (!isTransaction) { db = new DBHelper(context, nome_db); }
			
			Cursor cursor;
			
	        StringBuilder sbQuery = new StringBuilder();
			
	        // Three files from the app's database directory are attached under the aliases Coleta,
	        // Fotos and Resp, which the query refers to; context is needed here even in shared
	        // mode.
	        String path = context.getApplicationContext().getDatabasePath("tblColeta.db").getPath();
	        String strAttachComand = "ATTACH DATABASE '" + path + "' AS Coleta  ;";
	        
	        db.getDb().execSQL(strAttachComand);	        
	        
	        path = context.getApplicationContext().getDatabasePath("tblFotos.db").getPath();
	        strAttachComand = "ATTACH DATABASE '" + path + "' AS Fotos  ;";
	        
	        db.getDb().execSQL(strAttachComand);	
	        
	        path = context.getApplicationContext().getDatabasePath("tblEstruturaResposta.db").getPath();
	        strAttachComand = "ATTACH DATABASE '" + path + "' AS Resp  ;";
	        
	        db.getDb().execSQL(strAttachComand);	        
			
	        // DISTINCT removes rows that come out fully identical across the joins. Each CASE
	        // turns a missing or null value into '' or 0, so columns 14 to 18 never hold null.
	        sbQuery.append(" SELECT DISTINCT VW.*,\n");
	        sbQuery.append(" Case When Coleta.RespostaTexto Is Null Then '' \n");
	        sbQuery.append("Else Coleta.RespostaTexto \n");
	        sbQuery.append("\tEND 'RespostaTexto',\n");
	        sbQuery.append("Case When Coleta.RespostaNumerico Is Null Then 0\n");
	        sbQuery.append("Else Coleta.RespostaNumerico \n");
	        sbQuery.append("END 'RespostaNumerico',\n");
	        sbQuery.append("Case When Coleta.EstruturaRespostaId Is Null Then 0\n");
	        sbQuery.append("Else Coleta.EstruturaRespostaId \n");
	        sbQuery.append("END 'EstruturaRespostaId',\n");
	        sbQuery.append("Case When Resp.Descricao Is Null Then ''\n");
	        sbQuery.append("Else Resp.Descricao \n");
	        sbQuery.append("END 'RespostaDescricaoTraduzida',\n");
	        sbQuery.append("Case When Fotos.FotoTipoID Is Null Then 0 \n");
	        sbQuery.append("Else Fotos.FotoTipoID \n");
	        sbQuery.append("END \n");
	        sbQuery.append("\n");
	        sbQuery.append("FROM VW_ParceiroProdutoEstrutura VW\n");
	        // paramColetaId sits in the ON clause rather than WHERE, so items with no answer in
	        // that collection are kept with default values instead of being dropped.
	        sbQuery.append("LEFT JOIN tblColetaEstruturaItem Coleta ON (Coleta.EstruturaItemId = VW.EstruturaItemId And Coleta.ColetaId=" + paramColetaId + ")  \n");
	        sbQuery.append("LEFT JOIN tblEstruturaResposta Resp ON (Resp.EstruturaRespostaId = Coleta.EstruturaRespostaId) \n");
	        // A photo matches when its FotoTipoID equals the item id, Constatacao is 2 and it
	        // belongs to the same collection; the last CASE returns that id, or 0 when there is
	        // none.
	        sbQuery.append("LEFT JOIN tblFotos Fotos ON (Fotos.FotoTipoID = VW.EstruturaItemId and Constatacao=2 and Fotos.ColetaID=" + paramColetaId + ") \n");
	        // Any partner id of zero or below is queried as 0; for example, -3 becomes "Where
	        // VW.ParceiroId = 0".
	        if(paramParceiroId > 0){
	        	 sbQuery.append(" Where VW.ParceiroId = " + paramParceiroId + "  \n");
	        } else{
	        	 sbQuery.append(" Where VW.ParceiroId = 0  \n");
	        }
	       
	        sbQuery.append("   And VW.ProdutoId = " + paramProdutoId + "  \n");
	        sbQuery.append("   And VW.Ativo=1");
	        sbQuery.append(paramWhere);
	        // Headings below are inserted whenever EstruturaGrupoId changes in this order, so a
	        // group id that reappears after a different one gets a second heading.
	        sbQuery.append("   Order By VW.EstruturaItemGrupoId, VW.Ordem");
	            	        	        
	    	cursor = db.getDb().rawQuery(sbQuery.toString(), null);
							
			ret = new ArrayList<ParceiroProdutoEstrutura>();
			ParceiroProdutoEstrutura objLinha;
			
			// After the first row, registros always indexes the last element of ret, so
			// ret.get(registros) is the previous row or heading. With group ids 5, 5, 7: the first
			// row adds header(5) and the row (registros 1); the second adds a row (registros 2);
			// the third sees 7 against 5, adds group(7) and the row, giving registros 4 and five
			// entries.
			int registros = 0;
			
	        if (cursor.moveToFirst()) {
	            do {
	            	objLinha = new ParceiroProdutoEstrutura();
	                
	    			// Columns 0 to 13 come from VW.*, and 14 to 18 are the five CASE expressions
	    			// in the order they were appended.
	    			objLinha.setRowId(cursor.getInt(0));
	    			objLinha.setParceiroId(cursor.getInt(1));
	    			objLinha.setProdutoId(cursor.getInt(2));
	    			objLinha.setEstruturaGrupoId(cursor.getInt(3));
	    			objLinha.setEstruturaItemGrupoId(cursor.getInt(4));
	    			objLinha.setEstruturaItemId(cursor.getInt(5));
	    			objLinha.setEstruturaTipoRespostaId(cursor.getInt(6));
	    			objLinha.setEstruturaRespostaGrupoId(cursor.getInt(7));
	    			objLinha.setExigeFoto(cursor.getInt(8));
	    			objLinha.setOrdem(cursor.getInt(9));
	    			objLinha.setAtivo(cursor.getInt(10));
	    			objLinha.setDescricao(cursor.getString(11));
	    			objLinha.setNomeGrupo(cursor.getString(12));
	    			objLinha.setExibeItem(cursor.getInt(13));
	    			objLinha.setRespostaTexto(cursor.getString(14));
	    			objLinha.setRespostaNumerico(cursor.getInt(15));
	    			objLinha.setEstruturaRespostaId(cursor.getInt(16));
	    			objLinha.setRespostaDescricaoTraduzida(cursor.getString(17));
	    			objLinha.setFotoEstrutura(cursor.getInt(18));
	
	    			// Runs only on the first row, while the cursor still points at it, so the
	    			// header takes that row's group id and name.
	    			if(registros == 0){
	    				//add o obj vazio para o cabeçalho
	    				ret.add(this.getObjetoCabecalho(cursor));
	    			}
	    			
	    			
	    			// Any exception raised by this check is ignored, and the row is still appended
	    			// after it.
	    			try {
    					//Verifica se o grupo foi alterado, se sim cria um item vazio contendo o titulo do novo grupo
		    			if(ret.size() > 0 && objLinha.getEstruturaGrupoId() != ret.get(registros).getEstruturaGrupoId()){	
		    				ret.add(this.getObjetoGrupo(objLinha));
		    				registros = registros + 1;	
		    			}
	    			} catch (Exception ex) {
            			
            		}
	    			
					ret.add(objLinha);
					registros ++;
					
	            } while (cursor.moveToNext());
	        }
	        
	        cursor.moveToLast();
	        cursor.close();
						
		} catch (Exception ex) {
            throw new RuntimeException(ex.getMessage());
		} finally {
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		
		return ret;
	}
	
	/**
	 * Builds the heading for a new group from that group's first item, copying only
	 * EstruturaGrupoId and NomeGrupo. The name is framed as newline, " - ", name, newline, space,
	 * so "Entrada" becomes "\n - Entrada\n ". Descricao is "Grupo", and every other field is 0 or
	 * empty.
	 */
	protected ParceiroProdutoEstrutura getObjetoGrupo(ParceiroProdutoEstrutura paramRet) {
		ParceiroProdutoEstrutura objCabecalho = new ParceiroProdutoEstrutura();
		objCabecalho.setRowId(0);
		objCabecalho.setParceiroId(0);
		objCabecalho.setProdutoId(0);
		objCabecalho.setEstruturaGrupoId(paramRet.getEstruturaGrupoId());
		objCabecalho.setEstruturaItemGrupoId(0);
		objCabecalho.setEstruturaItemId(0);
		objCabecalho.setEstruturaTipoRespostaId(0);
		objCabecalho.setEstruturaRespostaGrupoId(0);
		objCabecalho.setExigeFoto(0);
		objCabecalho.setOrdem(0);
		objCabecalho.setAtivo(0);
		objCabecalho.setDescricao("Grupo");
		objCabecalho.setNomeGrupo("\n - " + paramRet.getNomeGrupo() + "\n ");
		objCabecalho.setExibeItem(0);
		objCabecalho.setRespostaTexto("");
		objCabecalho.setRespostaNumerico(0);
		objCabecalho.setEstruturaRespostaId(0);
		objCabecalho.setRespostaDescricaoTraduzida("");
		objCabecalho.setFotoEstrutura(0);
		return objCabecalho;
	}
	
	/**
	 * Builds the same heading as getObjetoGrupo, but reads columns 3 and 12 from the cursor's
	 * current row, so it must be called while the cursor is positioned on a row.
	 */
	protected ParceiroProdutoEstrutura getObjetoCabecalho(Cursor paramCursor) {
		ParceiroProdutoEstrutura objCabecalho = new ParceiroProdutoEstrutura();
		objCabecalho.setRowId(0);
		objCabecalho.setParceiroId(0);
		objCabecalho.setProdutoId(0);
		objCabecalho.setEstruturaGrupoId(paramCursor.getInt(3));
		objCabecalho.setEstruturaItemGrupoId(0);
		objCabecalho.setEstruturaItemId(0);
		objCabecalho.setEstruturaTipoRespostaId(0);
		objCabecalho.setEstruturaRespostaGrupoId(0);
		objCabecalho.setExigeFoto(0);
		objCabecalho.setOrdem(0);
		objCabecalho.setAtivo(0);
		objCabecalho.setDescricao("Grupo");
		objCabecalho.setNomeGrupo("\n - " + paramCursor.getString(12) + "\n ");
		objCabecalho.setExibeItem(0);
		objCabecalho.setRespostaTexto("");
		objCabecalho.setRespostaNumerico(0);
		objCabecalho.setEstruturaRespostaId(0);
		objCabecalho.setRespostaDescricaoTraduzida("");
		objCabecalho.setFotoEstrutura(0);
		return objCabecalho;
	}
}
