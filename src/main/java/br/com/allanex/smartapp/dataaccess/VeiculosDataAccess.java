/*
 * Reads and writes vehicle rows in a table named at construction, and searches them by model
 * words, year, doors and fuel. Multi-word searches filter in stages through a chain of tables
 * tblVeiculoTemp0, tblVeiculoTemp1 and so on. They then point nome_db and nome_tabela at the last
 * filled stage and recurse into a plain read, which drops the temp tables afterwards. Those field
 * changes stay on the instance, so later calls read the redirected table. Connections follow
 * isTransaction: a fresh DBHelper per call when false, the caller's DBHelper when true.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import br.com.allanex.smartapp.entities.Veiculos;
import br.com.allanex.smartapp.util.Biblio;
import br.com.allanex.smartapp.util.StringUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Classe de Acesso a Tabela de Veiculos
 * 
 */
public class VeiculosDataAccess extends ProviderDataAccess
{

	private String nome_db;
	/**
	 * Table read by GetCursor; the search methods overwrite it with a temp table name or
	 * tblVeiculo.
	 */
	private String nome_tabela;
	private boolean usouTabelaTemporaria= false;
	/**
	 * Set to qtd + 1 by a multi-word search; every read then drops tblVeiculoTemp0 up to this
	 * count minus one, and the value stays set after the drops.
	 */
	private int totalTabelasTemporarias = 0;
	private boolean isTransaction = false;

	public VeiculosDataAccess(Context context, String nome_db, String nome_tabela)
	{
		this.context = context;
		this.nome_db = nome_db;
		this.nome_tabela = nome_tabela;
	}

	public VeiculosDataAccess(DBHelper db, boolean isTransaction)
	{
		this.db = db;
		this.isTransaction = isTransaction;
	}

	// Duplica aspas simples para uso seguro dentro de literais SQL
	private static String escapaAspas(String valor)
	{
		// Null passes through; a'b becomes a''b.
		return valor == null ? null : valor.replace("'", "''");
	}

	/**
	 * Writes eight columns including VeiculoId and CODIGO, but not NrMotorObstruido, and returns
	 * the new row ID, or -1 if SQLiteDatabase.insert fails.
	 */
	@Override
	public long Insert(Object veiculos)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			ContentValues initialValues = new ContentValues();

			Veiculos veic = (Veiculos) veiculos;

			// Insere valores
			initialValues.put("VeiculoId", veic.getVeiculoId());
			initialValues.put("CODIGO", veic.getCodigo());
			initialValues.put("FABRICANTE", veic.getFabricante());
			initialValues.put("MODELO", veic.getModelo());		
			initialValues.put("AnoInicial", veic.getAnoInicial());
			initialValues.put("AnoFinal", veic.getAnoFinal());
			initialValues.put("Portas", veic.getPortas());
			initialValues.put("Combustivel", veic.getCombustivel());
			
			// Insere novo Veiculo 
			return db.getDb().insert(nome_tabela, "", initialValues);
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}

	}

	/**
	 * Rewrites six columns, leaving VeiculoId and CODIGO as they are, on the rows matching key
	 * used as a raw WHERE clause; returns the count of rows changed.
	 */
	@Override
	public long Update(Object veiculos, String key)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);

			}


			ContentValues initialValues = new ContentValues();


			Veiculos veic = (Veiculos) veiculos;

			// Insere valores
			initialValues.put("FABRICANTE", veic.getFabricante());
			initialValues.put("MODELO", veic.getModelo());
			initialValues.put("AnoInicial", veic.getAnoInicial());
			initialValues.put("AnoFinal", veic.getAnoFinal());
			initialValues.put("Portas", veic.getPortas());
			initialValues.put("Combustivel", veic.getCombustivel());
			

			// Atualiza o Veiculo
			return db.getDb().update(nome_tabela, initialValues, key, null);

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}

		}
	}

	/**
	 * An empty key deletes every row of nome_tabela; otherwise key is appended after WHERE.
	 */
	@Override
	public void Delete(String key)
	{
		try
		{
			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			String qtd = "DELETE FROM " + this.nome_tabela;

			if (key.length() > 0)
			{
				qtd += " WHERE " + key;
			}

			db.getDb().execSQL(qtd);

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}
	}

	/**
	 * Reads nome_tabela as it stands at call time, so after a search this may be a temp table or
	 * tblVeiculo; it neither opens db nor closes the cursor.
	 */
	@Override
	public Cursor GetCursor(String where, String orderby)
	{
		try
		{
			return db.getDb().query(
					nome_tabela,
					Veiculos.colunas,
					where,
					null,
					null,
					null,
					orderby
					);		
		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String key)
	{
		try
		{
			List<?> ls = GetList(key,"");
			return ls.get(0);
		}
		catch (Exception e)
		{
			return null;
		}
	}


	/**
	 * Maps each row, then drops any temp tables recorded by an earlier multi-word search; drop
	 * failures are ignored, so the list is still returned.
	 */
	@Override
	public List<?> GetList(String key, String orderBy)
	{
		try
		{
			List<Veiculos> veiculos;
			try
			{
				// Torna a classe transacional
				if (!isTransaction)
				{
					this.db = new DBHelper(context, nome_db);
				}

				Cursor cursor = GetCursor(key,orderBy);

				veiculos = new ArrayList<Veiculos>();

				if (cursor.moveToFirst())
				{
					do
					{

						Veiculos objveiculos = new Veiculos();

						// Indexes 0 to 8 assume Veiculos.colunas lists these nine columns in this
						// order; the temp tables are created with the same nine columns in the
						// same order.
						objveiculos.setVeiculoId(cursor.getInt(0));
						objveiculos.setCodigo(cursor.getString(1));
						objveiculos.setFabricante(cursor.getString(2));
						objveiculos.setModelo(cursor.getString(3));
						objveiculos.setAnoInicial(cursor.getInt(4));
						objveiculos.setAnoFinal(cursor.getInt(5));
						objveiculos.setPortas(cursor.getInt(6));
						objveiculos.setCombustivel(cursor.getString(7));
						objveiculos.setNrMotorObstruido(cursor.getInt(8));

						veiculos.add(objveiculos);

					} while (cursor.moveToNext());
				}

				// Fecha cursor e libera recursos alocados
				cursor.close();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e.getMessage());
			}

			// Remove as tabelas temporarias
			try
			{
				for(int i=0; i < this.totalTabelasTemporarias; i++ ){
					// SQLite table names are case-insensitive, so TBLVEICULOTEMP0 matches
					// tblVeiculoTemp0.
					db.getDb().execSQL("DROP TABLE TBLVEICULOTEMP" + String.valueOf(i));				
				}
			}
			catch (Exception e2)
			{
			}

			return  veiculos;
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}
	}


	/**
	 * The second argument is passed to GetCursor as the ORDER BY text. Unlike GetList, a failed
	 * DROP here is rethrown as RuntimeException.
	 */
	public List<?> GetListDecodificador(String where, String nomeOriginal)
	{
		try
		{

			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}
			Cursor cursor = GetCursor(where,nomeOriginal);
			List<Veiculos> veiculos = new ArrayList<Veiculos>();

			if (cursor.moveToFirst())
			{
				do
				{

					Veiculos objveiculos = new Veiculos();

					objveiculos.setVeiculoId(cursor.getInt(0));
					objveiculos.setCodigo(cursor.getString(1));
					objveiculos.setFabricante(cursor.getString(2));
					objveiculos.setModelo(cursor.getString(3));
					objveiculos.setAnoInicial(cursor.getInt(4));
					objveiculos.setAnoFinal(cursor.getInt(5));
					objveiculos.setPortas(cursor.getInt(6));
					objveiculos.setCombustivel(cursor.getString(7));
					objveiculos.setNrMotorObstruido(cursor.getInt(8));

					veiculos.add(objveiculos);

				} while (cursor.moveToNext());
			}

			// Fecha cursor e libera recursos alocados
			cursor.close();

			// Remove as tabelas temporarias
			try
			{
				for(int i=0; i < this.totalTabelasTemporarias; i++ ){
					db.getDb().execSQL("DROP TABLE TBLVEICULOTEMP" + String.valueOf(i));				
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e.getMessage());
			}

			return  veiculos;

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}
	}


	/**
	 * Filters by every word in partesNome and, when where holds a year, by that year. Two or more
	 * words build the temp-table chain, and one word queries the current table directly. An empty
	 * partesNome fails at partesNome[0] and is rethrown as RuntimeException.
	 */
	public List<?> GetListDecodificador(String nomeOriginal, String[] partesNome, String nome, String where)
	{
		try
		{
			String condicao = "";

			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			// Separar o nome em varios nomes concatenados com ;
			// Gerar uma Query
			// 1) Criar talvez varias tabelas temporarias atraves da cláusula


			int qtd = partesNome.length;
			String condicaoTemp;
			String condicaoTemp2;

			if(where.trim().isEmpty() ){
				condicaoTemp2 = "";
			}else{
				// where must parse as an integer, or parseInt throws. For "2007" this yields AND
				// ((2007 BETWEEN AnoInicial AND AnoFinal) Or (AnoInicial=0 And AnoFinal=0)), so
				// rows with both years 0 match any year.
				condicaoTemp2 = " AND ((" + Integer.parseInt(where.trim()) + " BETWEEN AnoInicial AND AnoFinal) Or (AnoInicial=0 And AnoFinal=0))";
			}


			// Query auxiliar
			if (qtd>1)
			{
				this.usouTabelaTemporaria = true;
				// Tables tblVeiculoTemp0 to tblVeiculoTemp{qtd} get created, hence qtd + 1; the
				// last one stays empty but is still dropped later.
				this.totalTabelasTemporarias = qtd + 1;

				// Cria tabela inicial
				db.CreateDataBase("CREATE TABLE tblVeiculoTemp0 (VeiculoId INT, Codigo  TEXT(9) NOT NULL, Fabricante  TEXT(255), Modelo  TEXT(255), AnoInicial INT, AnoFinal INT, Portas INT, Combustivel VARCHAR(30), NrMotorObstruido bit);");

				// Trace for {ASTRA, ELEGANCE}: Temp0 gets tblVeiculo rows matching LIKE '%ASTRA%'
				// plus the year filter, and Temp1 is created. Temp1 then gets the Temp0 rows also
				// matching '%ELEGANCE%', Temp2 is created, and the search reads Temp1.
				for (int i=0; i<qtd; i++)
				{	

					// WHERE MODELO LIKE '%ASTRA%' AND MODELO LIKE '%ELEGANCE%' AND ((2007 BETWEEN AnoInicial AND AnoFinal) Or (AnoInicial=0 And AnoFinal=0))
					condicao = " MODELO LIKE '%" + escapaAspas(partesNome[i]) + "%'" + condicaoTemp2;

					if (i==0)
					{
						// The first stage always reads tblVeiculo, whatever nome_tabela holds;
						// each later stage reads the previous stage's table, so matches narrow
						// with each word.
						condicaoTemp = "INSERT INTO tblVeiculoTemp" + String.valueOf(i) + " SELECT * FROM tblVeiculo WHERE " + condicao;
						db.getDb().execSQL(condicaoTemp);
					}
					else
					{
						condicaoTemp = "INSERT INTO tblVeiculoTemp" + String.valueOf(i) + " SELECT * FROM tblVeiculoTemp" + String.valueOf(i-1) + " WHERE " + condicao;
						db.getDb().execSQL(condicaoTemp);
					}

					// Cria tabela auxiliar
					condicaoTemp = "CREATE TABLE tblVeiculoTemp" + String.valueOf(i+1) + " (VeiculoId INT, Codigo  TEXT(9) NOT NULL, Fabricante  TEXT(255), Modelo  TEXT(255),AnoInicial INT, AnoFinal INT, Portas INT, Combustivel VARCHAR(30), NrMotorObstruido bit);";
					// The next stage's table is created here so it exists before the next
					// iteration inserts into it.
					db.CreateDataBase(condicaoTemp);
				}

				// Set before recursing, so a helper opened by the inner call targets tblVeiculo.db
				// and its query reads the last filled stage, Temp{qtd-1}.
				this.nome_db = "tblVeiculo.db";
				this.nome_tabela = "tblVeiculoTemp" + String.valueOf(qtd-1);

				// condicao still holds the last word's filter, which every row of that stage
				// already meets.
				return  GetListDecodificador(condicao,nomeOriginal);
			}
			else
			{
				// Single word: filter the current nome_tabela directly, with no temp tables.
				condicao = " MODELO LIKE '%" + escapaAspas(partesNome[0]) + "%' " + condicaoTemp2;
				return  GetListDecodificador(condicao,nomeOriginal);
			}

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}
	}

	/**
	 * Same staged word filter as the four-argument GetListDecodificador but without a year;
	 * nomeOriginal becomes the ORDER BY text of GetList.
	 */
	public List<?> GetList(String nomeOriginal, String[] partesNome)
	{
		try
		{

			String condicao = "";

			// Torna a classe transacional
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			// Separar o nome em varios nomes concatenados com ;
			// Gerar uma Query
			// 1) Criar talvez varias tabelas temporarias atraves da cláusula


			int qtd = partesNome.length;
			String condicaoTemp;

			// Query auxiliar
			if (qtd>1)
			{
				this.usouTabelaTemporaria = true;
				this.totalTabelasTemporarias = qtd + 1;

				// Cria tabela inicial
				db.CreateDataBase("CREATE TABLE tblVeiculoTemp0 (VeiculoId INT, Codigo  TEXT(9) NOT NULL, Fabricante  TEXT(255), Modelo  TEXT(255),AnoInicial INT, AnoFinal INT, Portas INT, Combustivel VARCHAR(30), NrMotorObstruido bit);");

				for (int i=0; i<qtd; i++)
				{	

					// WHERE MODELO LIKE '%ASTRA%' AND MODELO LIKE '%ELEGANCE%'
					condicao = " MODELO LIKE '%" + escapaAspas(partesNome[i]) + "%'";

					if (i==0)
					{
						condicaoTemp = "INSERT INTO tblVeiculoTemp" + String.valueOf(i) + " SELECT * FROM tblVeiculo WHERE " + condicao;
						db.getDb().execSQL(condicaoTemp);
					}
					else
					{
						condicaoTemp = "INSERT INTO tblVeiculoTemp" + String.valueOf(i) + " SELECT * FROM tblVeiculoTemp" + String.valueOf(i-1) + " WHERE " + condicao;
						db.getDb().execSQL(condicaoTemp);
					}

					// Cria tabela auxiliar
					condicaoTemp = "CREATE TABLE tblVeiculoTemp" + String.valueOf(i+1) + " (VeiculoId INT, Codigo  TEXT(9) NOT NULL, Fabricante  TEXT(255), Modelo  TEXT(255),AnoInicial INT, AnoFinal INT, Portas INT, Combustivel VARCHAR(30), NrMotorObstruido bit);";
					db.CreateDataBase(condicaoTemp);
				}

				this.nome_db = "tblVeiculo.db";
				this.nome_tabela = "tblVeiculoTemp" + String.valueOf(qtd-1);

				// Empty key, because the stage table already holds only rows matching every word.
				return  GetList("",nomeOriginal);
			}
			else
			{
				condicao = " MODELO LIKE '%" + escapaAspas(partesNome[0]) + "%'";
				return  GetList(condicao,nomeOriginal);
			}

		}
		catch (Exception e)
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
			{
				db.getDb().close();
			}
		}
	}

	/**
	 * Builds a WHERE clause step by step and reads tblVeiculo through GetListDecod. Manufacturer
	 * aliases are mapped first; ano > 0 adds a year range, portas > 1 an exact door count, and a
	 * known fuel name its stored code. An exception such as a null ano, or a fuel name missing
	 * from tabelaConversao (get returns null, so comb.length() throws), goes to the catch. The
	 * catch runs the same query with only the conditions built so far.
	 */
	public List<?> GetListViaDecodificador(String fabricanteOriginal, String modelo, String fabricante , Integer ano, Integer portas, String combustivel)
	{		
		String  comparaFabricante = "";
		try
		{
			new Biblio(context);
			if (StringUtils.comparaString(fabricante, "GENERAL MOTORS")){
				fabricante = "CHEVROLET";
			}else if (StringUtils.comparaString(fabricante, "MERCEDES-BENZ")){
				fabricante = "MERCEDES BENZ";
			}

			if (fabricante.length()>1) {
				comparaFabricante = " Fabricante like '%"+escapaAspas(fabricante)+"%'";
			}
			if (ano > 0){
				comparaFabricante += " And (" +ano + " BETWEEN AnoInicial AND AnoFinal) ";
			}
			if (portas > 1){
				comparaFabricante += " And Portas="+portas;
			}

			Hashtable<String,String> tabelaConversao = new Hashtable<String, String>();
			tabelaConversao.put("Alcool", "ALC");			
			tabelaConversao.put("BI-COMBUSTIVEL", "ALC./GA,ALC/GAS,GAS/ELE,GAS/GNV");
			tabelaConversao.put("Diesel", "DIES");
			tabelaConversao.put("Gasolina", "GAS");

			// Example: "Diesel" adds And Combustivel='DIES', compared by exact equality; a name of
			// length 1 or less adds nothing.
			if ((combustivel.length()>1) && (!StringUtils.comparaString(combustivel,"Inexistente")) ){
				String comb = tabelaConversao.get(combustivel);
				if (comb.length() >1){
					comparaFabricante += " And Combustivel='" + comb +"'"; 
				}
			}

			// Executa a consulta sem tabela temporaria
			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			// Fixes the table to tblVeiculo, overriding any temp table that an earlier search left
			// in nome_tabela.
			this.nome_db = "tblVeiculo.db";
			this.nome_tabela = "tblVeiculo";
			return GetListDecod(comparaFabricante, modelo);

		}
		// Em caso de erro, consulta com as condicoes montadas ate o momento
		catch (Exception e){

			if (!isTransaction)
			{
				this.db = new DBHelper(context, nome_db);
			}

			this.nome_db = "tblVeiculo.db";
			this.nome_tabela = "tblVeiculo";
			return GetListDecod(comparaFabricante, modelo);

		}
	}

	/**
	 * Reads rows matching where, ordered by MODELO. A row is added once for each ';'-separated
	 * alternative in modeloVeiculo whose space-separated words all occur in its model, ignoring
	 * case. For "GOL;GOL 1.0", a model "GOL 1.0 CITY" is added twice. An empty modeloVeiculo
	 * splits into one empty word, which every model contains, so every row is kept once.
	 */
	public List<?> GetListDecod(String where, String modeloVeiculo)
	{
		if (!isTransaction)
		{
			this.db = new DBHelper(context, nome_db);
		}

		Cursor cursor = GetCursor(where,"MODELO ASC");

		List<Veiculos> veiculos = new ArrayList<Veiculos>();

		String[] partesModelo = modeloVeiculo.split(";");			

		if (cursor.moveToFirst())
		{
			do
			{

				Veiculos objveiculos = new Veiculos();

				objveiculos.setVeiculoId(cursor.getInt(0));
				objveiculos.setCodigo(cursor.getString(1));
				objveiculos.setFabricante(cursor.getString(2));
				objveiculos.setModelo(cursor.getString(3));
				objveiculos.setAnoInicial(cursor.getInt(4));
				objveiculos.setAnoFinal(cursor.getInt(5));
				objveiculos.setPortas(cursor.getInt(6));
				objveiculos.setCombustivel(cursor.getString(7));
				objveiculos.setNrMotorObstruido(cursor.getInt(8));


				// Adiciona o veiculo para cada parte cujas palavras estejam todas no modelo
				for (String modelo: partesModelo)
				{
					boolean contemTodas = true;
					for (String split: modelo.split(" "))						
					{
						if (!objveiculos.getModelo().toUpperCase().contains(split.toUpperCase())){
							contemTodas = false;
							break;
						}
					}
					if (contemTodas){
						veiculos.add(objveiculos);
					}
				}



			} while (cursor.moveToNext());
		}

		// Fecha cursor e libera recursos alocados
		cursor.close();	

		try
		{
			// With totalTabelasTemporarias at 0 (no multi-word search on this instance) no drop
			// runs; drop failures are ignored.
			for(int i=0; i < this.totalTabelasTemporarias; i++ ){
				db.getDb().execSQL("DROP TABLE TBLVEICULOTEMP" + String.valueOf(i));				
			}
		}
		catch (Exception e)
		{
		}

		return  veiculos;


	}


}
