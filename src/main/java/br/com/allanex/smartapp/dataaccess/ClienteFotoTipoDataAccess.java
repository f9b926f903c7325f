/*
 * Reads and writes rows of tblClienteFotoTipo, which ties a client, a product and a photo type to
 * a mandatory flag and a start-of-validity date, and builds the photo list for a collection by
 * joining it with tables kept in other database files. Each public method except GetCursor either
 * opens its own DBHelper on tblClienteFotoTipo.db and closes it in finally, or, when built with a
 * shared DBHelper and isTransaction true, reuses that connection and does not close it. GetById
 * and GetList read through GetCursor. GetListLaudo and GetItemFotoTipo attach the other files
 * under aliases before running raw SQL, and parametroInteiro collects bind arguments for product
 * ids.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.ClienteFotoTipo;
import br.com.allanex.smartapp.entities.Fotos;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClienteFotoTipoDataAccess extends ProviderDataAccess {

	/**
	 * File name handed to DBHelper whenever a method opens its own connection; nome_tabela below
	 * is the table every insert, update, delete and query targets.
	 */
	private String nome_db = "tblClienteFotoTipo.db";
	private String nome_tabela = "tblClienteFotoTipo";
	/**
	 * When false, each method replaces db with a fresh DBHelper and closes it at the end; when
	 * true, the db given to the second constructor is used as is and left open, so several calls
	 * can share one connection.
	 */
	private boolean isTransaction = false;
	
	/**
	 * Only sets the context; db is assigned later by whichever method opens a connection, and
	 * GetCursor does not open one itself.
	 */
	public ClienteFotoTipoDataAccess(Context ctx){
		this.context = ctx;
	}
	
	/**
	 * Shares the caller's DBHelper; this constructor does not set context, yet GetListLaudo and
	 * GetItemFotoTipo read it to locate the attached database files.
	 */
	public ClienteFotoTipoDataAccess(DBHelper db,boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object Object) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}
			
			ContentValues valores = new ContentValues();
			DateFormat df = new DateFormat();
			ClienteFotoTipo objeto = (ClienteFotoTipo) Object;
			valores.put("ClienteID",objeto.getClienteID()); 
			valores.put("ProdutoID",objeto.getProdutoID()); 
			valores.put("FotoTipoID",objeto.getFotoTipoID());
			valores.put("ClienteFotoTipoID",objeto.getClienteFotoTipoID());
			valores.put("Obrigatorio",objeto.getObrigatorio());
			valores.put("DataInicioVigencia",objeto.getDataInicioVigencia());

			return this.db.getDb().insert(this.nome_tabela,"",valores);
		} catch(SQLException e) {
		   throw new RuntimeException(e.getMessage());
		}finally{
			// Closes only when this call opened the connection itself, so a shared transaction
			// connection stays usable.
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object Object, String where) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}
			
			ContentValues valores = new ContentValues();
			DateFormat df = new DateFormat();
			ClienteFotoTipo objeto = (ClienteFotoTipo) Object;
			valores.put("ClienteID",objeto.getClienteID()); 
			valores.put("ProdutoID",objeto.getProdutoID()); 
			valores.put("FotoTipoID",objeto.getFotoTipoID());
			valores.put("ClienteFotoTipoID",objeto.getClienteFotoTipoID());
			valores.put("Obrigatorio",objeto.getObrigatorio());
			valores.put("DataInicioVigencia",objeto.getDataInicioVigencia());

			return this.db.getDb().update(this.nome_tabela,valores,where,null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}
			
			String sql = "DELETE FROM "+this.nome_tabela;
			if(where.length() > 0)
				sql += " WHERE "+where;
			
			this.db.getDb().execSQL(sql);
		} catch (Exception e) {
		   throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String ordem) {
		try{
			Cursor cr;
			String[] colunas = ClienteFotoTipo.colunas;
			cr = this.db.getDb().query(this.nome_tabela, colunas, where, null, null, null, ordem);
			return cr;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String id) {
		List<ClienteFotoTipo> ret;
		try {
			ret = (List<ClienteFotoTipo>) GetList(id,"");
			return ret.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public List<?> GetList(String where,String ordem) {
		List<ClienteFotoTipo> Listas;
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}
			
			Cursor cr = GetCursor(where,ordem);
			Listas = new ArrayList<ClienteFotoTipo>();
			if (cr.moveToFirst()) {
			    do {
			       ClienteFotoTipo objeto = new ClienteFotoTipo();
				   objeto.setClienteID(cr.getInt(0));
				   objeto.setProdutoID(cr.getInt(1));
				   objeto.setFotoTipoID(cr.getInt(2));
				   objeto.setClienteFotoTipoID(cr.getInt(3));
				   objeto.setObrigatorio(cr.getInt(4));
				   // This column is looked up by name, unlike the first five, which depend on
				   // their position in colunas.
				   objeto.setDataInicioVigencia(cr.getString(cr.getColumnIndex("DataInicioVigencia")));
				   Listas.add(objeto);
			    } while (cr.moveToNext());
			}
			// The cursor is closed before finally closes the connection it came from.
			cr.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
		return Listas;
	}
	
	/**
	 * Returns Fotos for collection colId in one of three query shapes: execucao non-zero uses the
	 * photo types configured per product in tblProdutoFoto; selectPreLaudo "16" and every other
	 * value use the client-specific types not yet photographed together with the photos already
	 * taken, differing only in ordering and in the fallback.
	 */
	public List<?> GetListLaudo(String where,Integer colId,Integer cliId,String solid,int execucao,String selectPreLaudo) {
		List<Fotos> Listas;
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}
			
			Cursor cr;
			where = where.length() > 0 ? "AND "+where : "";
			StringBuilder stringBuilder = new StringBuilder();
			
			//Tabela Tipo de Fotos.
			String diretorioFotoTipo = context.getApplicationContext().getDatabasePath("tblFotoTipo.db").getPath().toString();
			// SQLite resolves the bare table names in the queries below against the main file and
			// then against these attached files, so each file must be attached before the raw
			// queries run.
			String fotoTipoAnexo = "ATTACH DATABASE '"+diretorioFotoTipo+"' AS FT ;";
			this.db.getDb().execSQL(fotoTipoAnexo);
			
			//tabela Fotos
			String diretorioFotos = context.getApplicationContext().getDatabasePath("tblFotos.db").getPath().toString();
			String fotosAnexo = "ATTACH DATABASE '"+diretorioFotos+"' AS F ;";
			this.db.getDb().execSQL(fotosAnexo);
			
			//tabela Coleta
			String diretorioColeta = context.getApplicationContext().getDatabasePath("tblColeta.db").getPath().toString();
			String coltaAnexo = "ATTACH DATABASE '"+diretorioColeta+"' AS D ;";
			this.db.getDb().execSQL(coltaAnexo);
			
			//tabela ProdutoFoto
			String diretorioProdutoFoto = context.getApplicationContext().getDatabasePath("tblProdutoFoto.db").getPath().toString();			
			String produtoFotoAnexo = "ATTACH DATABASE '"+diretorioProdutoFoto+"' AS FotoProduto ;";
			this.db.getDb().execSQL(produtoFotoAnexo);

			// Starts as the requested product and may be cleared below, which changes both the
			// branch chosen and the product filter.
			String produtoId = selectPreLaudo;
			List<String> argsConsulta = new ArrayList<String>();
			if (execucao != 0) {
				List<String> argsProduto = new ArrayList<String>();
				// Counts the tblProdutoFoto rows for the requested product, with the id bound
				// through parametroInteiro.
				Cursor produtoFoto = this.db.getDb().rawQuery("SELECT ProdutoId From tblProdutoFoto Where ProdutoID =" + parametroInteiro(selectPreLaudo, argsProduto), argsProduto.toArray(new String[0]));
				// Produto sem fotos cadastradas: a consulta nao filtra por produto
				if (!StringUtils.comparaString(selectPreLaudo, "8") && produtoFoto.getCount() == 0) {
					produtoId = null;
				}
				produtoFoto.close();
				// Ten columns in the same positions as the other queries, so the shared mapping at
				// the end works; AltaQualidade and Obrigatorio are 0 here and FotosId falls back
				// to 0 when no photo exists.
				stringBuilder.append(
						"SELECT FotoTipo.FotoTipoId,'',FotoTipo.Descricao,case when A.PathFoto Is Null Then '' Else A.PathFoto End,case when A.NrSolicitacao Is Null Then '' Else A.NrSolicitacao End , 0 , 0, 0, '', case when A.FotosId Is Null Then 0 Else A.FotosId End \n")
					.append("FROM tblProdutoFoto FotoProduto\n")
					.append("INNER JOIN tblFotoTipo FotoTipo On FotoTipo.FotoTipoID = FotoProduto.FotoTipoID \n")
					.append("LEFT JOIN tblFotos A ON (A.FotoTipoId = FotoTipo.FotoTipoId and A.ColetaID=" + colId + ")\n");
				// The branches differ only in which FotoTipoID ranges are allowed; product "8" has
				// no product filter and binds no argument.
				if(StringUtils.comparaString(produtoId, "8")) {
					stringBuilder.append(
						" where (FotoTipo.FotoTipoID >= 33 and FotoTipo.FotoTipoID <=48) " + where + " \n");
				} else if(StringUtils.comparaString(produtoId, "13") || StringUtils.comparaString(produtoId, "7")) {
					// Because AND binds tighter than OR, the product match constrains only the
					// first range; rows in the other listed ranges pass for any product row.
					stringBuilder.append(
						" where ((ifnull(FotoProduto.ProdutoId,0) = ifnull(" + parametroInteiro(produtoId, argsConsulta) +" ,0)) and " +
							"(FotoTipo.FotoTipoID >= 33 and FotoTipo.FotoTipoID <=48) or " +
							"(FotoTipo.FotoTipoID=113) or (FotoTipo.FotoTipoID >= 131 and FotoTipo.FotoTipoID <= 133)  or " +
							"(FotoTipo.FotoTipoID >= 407 and FotoTipo.FotoTipoID <= 417))" + where + " \n");
				} else if(StringUtils.comparaString(produtoId, "6")) {
					stringBuilder.append(
						" where ((ifnull(FotoProduto.ProdutoId,0) = ifnull(" + parametroInteiro(produtoId, argsConsulta) +" ,0)) and " +
							"(FotoTipo.FotoTipoID >= 33 and FotoTipo.FotoTipoID <=48) or " +
							"(FotoTipo.FotoTipoID=113) or (FotoTipo.FotoTipoID >= 131 and FotoTipo.FotoTipoID <= 133) or " +
							"(FotoTipo.FotoTipoID >= 343 and FotoTipo.FotoTipoID <= 374)  or " +
							"(FotoTipo.FotoTipoID >= 407 and FotoTipo.FotoTipoID <= 417))" + where + " \n");
				} else if(StringUtils.comparaString(produtoId, "20") || StringUtils.comparaString(produtoId, "21")) {
					stringBuilder.append(
						" where ((ifnull(FotoProduto.ProdutoId,0) = ifnull(" + parametroInteiro(produtoId, argsConsulta) +" ,0)) and " +
							"(FotoTipo.FotoTipoID >= 33 and FotoTipo.FotoTipoID <=48) or " +
							"(FotoTipo.FotoTipoID=113)  or " +
							"(FotoTipo.FotoTipoID >= 407 and FotoTipo.FotoTipoID <= 417))" + where + " \n");
				}
				else {
					stringBuilder.append(
						" where ((ifnull(FotoProduto.ProdutoId,0) = ifnull(" + parametroInteiro(produtoId, argsConsulta) +" ,0)) and " +
							"(FotoTipo.FotoTipoID >= 33 and FotoTipo.FotoTipoID <=48) or " +
							"(FotoTipo.FotoTipoID=113)  or " +
							"(FotoTipo.FotoTipoID >= 407 and FotoTipo.FotoTipoID <= 417))" + where + " \n");
				}
				// Grouping by photo type collapses duplicates from several tblProdutoFoto rows or
				// several photos of one type.
				stringBuilder.append(" Group by FotoTipo.FotoTipoId")
					.append(" Order By FotoProduto.OrdemExibicao, DataCadastro Asc ");
				cr = this.db.getDb().rawQuery(stringBuilder.toString(), argsConsulta.toArray(new String[0]));
			} else if (selectPreLaudo.equals("16")) {

				// First half lists the client's types for the product that have no photo with
				// Constatacao=0 in this collection; second half lists those photos, joined back to
				// the client configuration via the collection's client and product; UNION drops
				// identical rows, and column 3 sorts by description descending.
				stringBuilder.append(
						  "SELECT A.FotoTipoId,'',case when A.Descricao Is Not Null Then A.Descricao Else B.Descricao End as Descricao,'','',A.AltaQualidade, B.DataCadastro, A.Obrigatorio, A.DataInicioVigencia, 0 AS FotosId FROM tblClienteFotoTipo AS A\n")
						.append("INNER JOIN tblFotoTipo B ON A.FotoTipoID=B.FotoTipoID\n")
						.append("WHERE ClienteID=" + cliId + " AND A.ProdutoID=" + parametroInteiro(selectPreLaudo, argsConsulta) + " AND A.FotoTipoId NOT IN (SELECT FotoTipoID FROM tblFotos WHERE ColetaID=" + colId + " and Constatacao=0) \n")
						.append("UNION\n")
						.append("SELECT A.FotoTipoId,A.ColetaID,case when B.Descricao Is Not Null Then B.Descricao Else C.Descricao End as Descricao ,A.PathFoto, A.NrSolicitacao,B.AltaQualidade, C.DataCadastro, B.Obrigatorio, B.DataInicioVigencia, A.FotosId FROM tblFotos A \n ")
						.append(" join tblColeta D on A.ColetaId = D.ColetaID \n")
						.append("INNER JOIN tblClienteFotoTipo B ON A.FotoTipoID=B.FotoTipoID And B.ClienteId = D.ClienteId And B.ProdutoId = D.ProdutoId \n")
						.append("INNER JOIN tblFotoTipo C ON C.FotoTipoID=A.FotoTipoID\n")
						.append(" where A.Constatacao=0 \n")
						.append("and D.ColetaID=" + colId + " " + where + " \n")
						.append(" Order by 3 Desc ");
				cr = this.db.getDb().rawQuery(stringBuilder.toString(), argsConsulta.toArray(new String[0]));
			} else {
				// If this query fails, for instance on a missing column, the fallback below runs
				// instead.
				try {
					stringBuilder.append(
							"SELECT A.FotoTipoId,'',case when A.Descricao Is Not Null Then A.Descricao Else B.Descricao End ,'','',A.AltaQualidade, B.DataCadastro, A.Obrigatorio, A.DataInicioVigencia, 0 AS FotosId FROM tblClienteFotoTipo AS A\n")
					    .append("INNER JOIN tblFotoTipo B ON A.FotoTipoID=B.FotoTipoID\n")
					    .append("WHERE ClienteID="+cliId+" AND A.ProdutoID="+parametroInteiro(selectPreLaudo, argsConsulta)+" AND A.FotoTipoId NOT IN (SELECT FotoTipoID FROM tblFotos WHERE ColetaID="+colId+" and Constatacao=0) \n")
					    .append("UNION\n")
					    .append("SELECT A.FotoTipoId,A.ColetaID,case when B.Descricao Is Not Null Then B.Descricao Else C.Descricao End ,A.PathFoto, A.NrSolicitacao,B.AltaQualidade, C.DataCadastro, B.Obrigatorio, B.DataInicioVigencia, A.FotosId FROM tblFotos A \n ")
					    .append(" join tblColeta D on A.ColetaId = D.ColetaID \n")
					    .append("INNER JOIN tblClienteFotoTipo B ON A.FotoTipoID=B.FotoTipoID And B.ClienteId = D.ClienteId And B.ProdutoId = D.ProdutoId \n")
					    .append("INNER JOIN tblFotoTipo C ON C.FotoTipoID=A.FotoTipoID\n")
					    .append(" where A.Constatacao=0 \n")
					    .append("and D.ColetaID="+colId+" "+where+"\n")
					    .append("Order by DataCadastro Asc");
					cr = this.db.getDb().rawQuery(stringBuilder.toString(), argsConsulta.toArray(new String[0]));
				} catch (Exception e) {
					// The fallback adds the product id again through parametroInteiro; without
					// clearing, two values would be bound to one placeholder.
					argsConsulta.clear();
					// Consulta alternativa, sem as colunas AltaQualidade e DataCadastro
					StringBuilder consultaAlternativa = new StringBuilder()
					    .append("SELECT A.FotoTipoId,'',case when A.Descricao Is Not Null Then A.Descricao Else B.Descricao End ,'','',0, '', A.Obrigatorio, A.DataInicioVigencia, 0 AS FotosId FROM tblClienteFotoTipo AS A\n")
					    .append("INNER JOIN tblFotoTipo B ON A.FotoTipoID=B.FotoTipoID\n")
					    .append("WHERE ClienteID="+cliId+" AND A.ProdutoID="+parametroInteiro(selectPreLaudo, argsConsulta)+" AND A.FotoTipoId NOT IN (SELECT FotoTipoID FROM tblFotos WHERE ColetaID="+colId+" and Constatacao=0) \n")
					    .append("UNION\n")
					    .append("SELECT A.FotoTipoId,A.ColetaID,case when B.Descricao Is Not Null Then B.Descricao Else C.Descricao End ,A.PathFoto, A.NrSolicitacao,0,'', B.Obrigatorio, B.DataInicioVigencia, A.FotosId FROM tblFotos A \n ")
					    .append(" join tblColeta D on A.ColetaId = D.ColetaID \n")
					    .append("INNER JOIN tblClienteFotoTipo B ON A.FotoTipoID=B.FotoTipoID And B.ClienteId = D.ClienteId And B.ProdutoId = D.ProdutoId \n")
					    .append("INNER JOIN tblFotoTipo C ON C.FotoTipoID=A.FotoTipoID\n")
					    .append(" where A.Constatacao=0 \n")
					    .append("and D.ColetaID="+colId+" "+where+"\n");
					// The fallback has no ORDER BY, so row order is whatever SQLite returns.
					cr = this.db.getDb().rawQuery(consultaAlternativa.toString(), argsConsulta.toArray(new String[0]));
				}
			}
			
			// Columns are read by position: 1, 6 and 8 are ignored, ColetaID comes from colId
			// rather than from the row.
			Fotos objeto;
			Listas = new ArrayList<Fotos>();
			if (cr.moveToFirst()) {
			    do {
			       objeto = new Fotos();
				   objeto.setFotoTipoID(cr.getString(0));
				   objeto.setDescricao(cr.getString(2));
				   objeto.setPathFoto(cr.getString(3));
				   objeto.setNrSolicitacao(cr.getString(4));
				   objeto.setColetaID(colId);
				   objeto.setAllanexSinistro(0);
				   objeto.setInstrucoes("");
				   objeto.setAltaQualidade(cr.getInt(5));
				   // Any failure reading these columns is swallowed and leaves the field as Fotos
				   // initialises it.
				   try{objeto.setObrigatorio(cr.getInt(7));}catch (Exception e) {}
				   try{objeto.setFotosId(cr.getInt(9));}catch (Exception e) {}
				   Listas.add(objeto);
			    } while (cr.moveToNext());
			}
			// The attached files stay attached until the connection is closed in finally.
			cr.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
		return Listas;
	}

	/**
	 * Returns the last matching row as Fotos, or a plain Object when nothing matches, so callers
	 * must check the type before casting.
	 */
	public Object GetItemFotoTipo(Integer cliID, Integer prodID, Integer fotTipoID) {
		Object retorno;
		try{
			if(this.isTransaction == false) {
				this.db = new DBHelper(this.context,this.nome_db);
			}

			Cursor cr;
			// Holds the WHERE keyword itself because it is appended directly to the end of the
			// SELECT text.
			String where = "WHERE C.ClienteID ="+cliID+" AND C.ProdutoID = "+prodID+" AND F.FotoTipoID = "+fotTipoID;

			//tabela Tipo de Fotos
			String diretorioFotoTipo = context.getApplicationContext().getDatabasePath("tblFotoTipo.db").getPath().toString();
			// Only tblFotoTipo.db is attached here, as alias F, which is the one extra table the
			// join needs.
			String fotosAnexo = "ATTACH DATABASE '"+diretorioFotoTipo+"' AS F ;";
			this.db.getDb().execSQL(fotosAnexo);

			cr = this.db.getDb().rawQuery("select C.FotoTipoID,\n" +
					"case when C.Descricao Is Not Null Then C.Descricao Else F.Descricao End as Descricao,\n" +
					"C.AltaQualidade, C.Obrigatorio from tblClienteFotoTipo C \n" +
					"inner join tblFotoTipo F on C.FotoTipoID = F.FotoTipoID \n" +
					where, null);

			retorno = new Object();
			if (cr.moveToFirst()) {
				do {
					Fotos objeto = new Fotos();
					objeto.setFotoTipoID(cr.getString(0));
					objeto.setDescricao(cr.getString(1));
					objeto.setAltaQualidade(cr.getInt(2));
					objeto.setObrigatorio(cr.getInt(3));
					retorno = objeto;
				} while (cr.moveToNext());
			}
			cr.close();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}finally{
			if(this.isTransaction == false) {
				this.db.getDb().close();
			}
		}
		return retorno;
	}

	/**
	 * Builds the SQL for one integer value: null becomes the literal null with no argument;
	 * otherwise the value is added to args and "CAST(? AS INTEGER)" is returned, so "6" is
	 * compared as 6; placeholders and args must be appended in the same order.
	 */
	private static String parametroInteiro(String valor, List<String> args) {
		if (valor == null) {
			return "null";
		}
		args.add(valor);
		return "CAST(? AS INTEGER)";
	}
}
