package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.format.DateFormat;

import br.com.allanex.smartapp.entities.Empresa;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for tblEmpresa in its own file, tblEmpresa.db. It follows the same ownership rule:
 * single-call opens and closes db per call, and transaction mode leaves db to the caller.
 */
public class EmpresaDataAccess extends ProviderDataAccess {
	private String nome_db = "tblEmpresa.db";
	private String nome_tabela = "tblEmpresa";
	private boolean isTransaction = false;

	// Construtor que define o contexto atual da aplicação
	public EmpresaDataAccess(Context context) {
		this.context = context;
	}

	// Construtor que recebe todos os argumentos necessários para atuar como
	// uma transação
	public EmpresaDataAccess(DBHelper db, boolean isTransaction) {
		this.db = db;
		this.isTransaction = isTransaction;
	}

	@Override
	public long Insert(Object entidade) {
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			ContentValues initialValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();
			// The entity id is stored in column NsuEmpresa, which GetList reads back from position
			// 0 of Empresa.colunas.
			initialValues.put("NsuEmpresa", ((Empresa) entidade).getEmpresaId());
			initialValues.put("RazaoSocialouNome", ((Empresa) entidade).getRazaoSocial());
			initialValues.put("Nome", ((Empresa) entidade).getNome());
			initialValues.put("FornecedorTipoId", ((Empresa) entidade).getFornecedorTipoId());
			initialValues.put("CEP", ((Empresa) entidade).getCEP());
			initialValues.put("Cidade", ((Empresa) entidade).getCidade());
			initialValues.put("Endereco", ((Empresa) entidade).getEndereco());
			initialValues.put("NumeroEndereco", ((Empresa) entidade).getNumeroEndereco());
			initialValues.put("Bairro", ((Empresa) entidade).getBairro());
			initialValues.put("Complemento", ((Empresa) entidade).getComplemento());
			initialValues.put("Email", ((Empresa) entidade).getEmail());
			initialValues.put("EmailRE", ((Empresa) entidade).getEmailRE());
			initialValues.put("CNPJCPF", ((Empresa) entidade).getCNPJCPF());
			initialValues.put("InscricaoEstadual", ((Empresa) entidade).getInscricaoEstadual());
			initialValues.put("CCM", ((Empresa) entidade).getCCM());
			initialValues.put("InformacaoComplementar", ((Empresa) entidade).getInformacaoComplementar());
			initialValues.put("PessoaFisica", ((Empresa) entidade).getPessoaFisica());
			initialValues.put("EstadoId", ((Empresa) entidade).getEstadoId());
			initialValues.put("UrlMapa", ((Empresa) entidade).getUrlMapa());
			initialValues.put("RazaoSocial", ((Empresa) entidade).getRazaoSocial());

			// Retorna o ID da linha criada
			return db.getDb().insert(nome_tabela, "", initialValues);
		} catch (SQLException e) {
			// Only SQLException is wrapped. Other exceptions pass through unchanged after finally
			// runs.
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public long Update(Object entidade, String where) {
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			ContentValues updateValues = new ContentValues();
			DateFormat dateFormat = new DateFormat();

			updateValues.put("NsuEmpresa", ((Empresa) entidade).getEmpresaId());
			updateValues.put("RazaoSocialouNome", ((Empresa) entidade).getRazaoSocial());
			updateValues.put("Nome", ((Empresa) entidade).getNome());
			updateValues.put("FornecedorTipoId", ((Empresa) entidade).getFornecedorTipoId());
			updateValues.put("CEP", ((Empresa) entidade).getCEP());
			updateValues.put("Cidade", ((Empresa) entidade).getCidade());
			updateValues.put("Endereco", ((Empresa) entidade).getEndereco());
			updateValues.put("NumeroEndereco", ((Empresa) entidade).getNumeroEndereco());
			updateValues.put("Bairro", ((Empresa) entidade).getBairro());
			updateValues.put("Complemento", ((Empresa) entidade).getComplemento());
			updateValues.put("Email", ((Empresa) entidade).getEmail());
			updateValues.put("EmailRE", ((Empresa) entidade).getEmailRE());
			updateValues.put("CNPJCPF", ((Empresa) entidade).getCNPJCPF());
			updateValues.put("InscricaoEstadual", ((Empresa) entidade).getInscricaoEstadual());
			updateValues.put("CCM", ((Empresa) entidade).getCCM());
			updateValues.put("InformacaoComplementar", ((Empresa) entidade).getInformacaoComplementar());
			updateValues.put("PessoaFisica", ((Empresa) entidade).getPessoaFisica());
			updateValues.put("EstadoId", ((Empresa) entidade).getEstadoId());
			updateValues.put("UrlMapa", ((Empresa) entidade).getUrlMapa());
			updateValues.put("RazaoSocial", ((Empresa) entidade).getRazaoSocial());

			// Retorna um inteiro com o número de linhas afetadas apartir do where
			// passado por argumento, por isso deve-se converter para long
			return db.getDb().update(nome_tabela, updateValues, where, null);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public void Delete(String where) {
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			// Monta o comando DELETE
			String delete_sql = "DELETE FROM " + nome_tabela;
			// Se o WHERE foi informado, concatena com o comando
			if (where.length() > 0) {
				delete_sql += " WHERE " + where;
			}
			db.getDb().execSQL(delete_sql);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
	}

	@Override
	public Cursor GetCursor(String where, String order) {
		try {
			// Define a condicao de busca um cursor da tabela
			return db.getDb().query(nome_tabela, Empresa.colunas, where, null, null, null,
					order);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override
	public Object GetById(String where) {
		Object row;
		try {
			// Utiliza-se o método GetList para retornar a lista
			row = GetList(where, "").get(0);
		} catch (IndexOutOfBoundsException e) {
			// Se não localizar pelo menos um registro, retorna null
			row = null;
		}
		return row;
	}

	@Override
	public List<?> GetList(String where, String order) {
		List<Empresa> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou
			// Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			// Chama o método GetCursor para pegar o cursor
			Cursor c = GetCursor(where, order);
			// Inicializa a lista
			rows = new ArrayList<Empresa>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					Empresa row = new Empresa();
					// Indexes follow the order of Empresa.colunas.
					row.setEmpresaId(c.getInt(0));
					row.setRazaoSocial(c.getString(1));
					row.setNome(c.getString(2));
					row.setFornecedorTipoId(c.getInt(3));
					row.setCEP(c.getString(4));
					row.setCidade(c.getString(5));
					row.setEndereco(c.getString(6));
					row.setNumeroEndereco(c.getString(7));
					row.setBairro(c.getString(8));
					row.setComplemento(c.getString(9));
					row.setEmail(c.getString(10));
					row.setEmailRE(c.getString(11));
					row.setCNPJCPF(c.getString(12));
					row.setInscricaoEstadual(c.getString(13));
					row.setCCM(c.getString(14));
					row.setInformacaoComplementar(c.getString(15));
					// PessoaFisica is stored as an integer. Any value above 0 reads as true, and 0
					// or below reads as false.
					row.setPessoaFisica((c.getInt(16) > 0 ? true : false));
					row.setEstadoId(c.getInt(17));
					row.setUrlMapa(c.getString(18));

					rows.add(row);
				} while (c.moveToNext());
			}
			c.close();
			// Retorna a lista naturalmente
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return rows;
	}

	public List<?> GetListSpinnerEmpresas(String where, String order) {
		List<Empresa> rows;
		try {
			// Verifica se estamos trabalhando em uma operação Single-call ou Transaction
			if (!isTransaction) {
				// Se for Single-call, abre a conexão com o banco de dados
				db = new DBHelper(context, nome_db);
			}
			// Chama o método GetCursor para pegar o cursor
			Cursor c = GetCursor(where, order);
			// Inicializa a lista
			rows = new ArrayList<Empresa>();
			// Verifica se achou algum registro
			if (c.moveToFirst()) {
				// Se achou, faz o loop em todo o cursor, pegando os dados e
				// colocando dentro da lista
				do {
					Empresa row = new Empresa();
					// Only id and RazaoSocial are filled, although the cursor selects every column
					// in Empresa.colunas.
					row.setEmpresaId(c.getInt(0));
					row.setRazaoSocial(c.getString(1));
					rows.add(row);
				} while (c.moveToNext());
			}
			c.close();
			// Retorna a lista naturalmente
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			// Fecha a conexão com o banco (apenas se for SingleCall)
			if (!isTransaction) {
				db.getDb().close();
			}
		}
		return rows;
	}

	/**
	 * Upgrades an older tblEmpresa in place. Selecting Nome fails only when that column is
	 * missing, and that failure is the signal that all the later columns must be added.
	 */
	public boolean createDataBase() {
		db = new DBHelper(context, nome_db);

		if (isTableExists("tblEmpresa") == true) {
			try {
				Cursor c;

				c = db.getDb().rawQuery("Select Nome From tblEmpresa", null);
				c.close();

			} catch (Exception e) {

				// Tabela antiga sem as novas colunas: adiciona-as
				try {
					// Columns are added one at a time outside a transaction. The first ALTER that
					// fails stops the rest, and its error is ignored.
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD FornecedorTipoId INTEGER NULL");

					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Nome VARCHAR(50) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD CEP VARCHAR(10) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Cidade VARCHAR(30) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Endereco VARCHAR(50) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD NumeroEndereco VARCHAR(10) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Bairro VARCHAR(30) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Complemento VARCHAR(20) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD Email VARCHAR(100) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD EmailRE VARCHAR(50) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD CNPJCPF VARCHAR(20) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD InscricaoEstadual VARCHAR(15) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD CCM VARCHAR(20) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD InformacaoComplementar VARCHAR(200) NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD PessoaFisica BIT NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD EstadoId INTEGER NULL");
					db.getDb().execSQL("ALTER TABLE tblEmpresa ADD UrlMapa VARCHAR(200) NULL");

				} catch (Exception e1) {
				}

			}
		}


		if (db.getDb().isOpen()) {
			db.getDb().close();
		}
		// Always returns false, whether or not columns were added.
		return false;
	}

	/**
	 * Assigns a new DBHelper to db and leaves it open, replacing whatever db held before. The
	 * lookup covers only tblEmpresa.db.
	 */
	public boolean isTableExists(String tableName)
	{
		db = new DBHelper(context, nome_db);
		boolean isExist = false;
		// The = comparison uses BINARY collation, so the table name must match case exactly. Any
		// count above zero means the table exists.
		Cursor cursor = db.getDb().rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { String.valueOf(tableName) });
		if(cursor!=null) {
			if(cursor.getCount()>0) {
				isExist = true;
			}
			cursor.close();
		}

		return isExist;
	}

}
