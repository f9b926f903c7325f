/*
 * Keeps a local SQLite table of user records and uses it for login. Each read or write method
 * opens a DBHelper on the table's file and closes it when done, unless the object was built in
 * transaction mode with a helper the caller supplies. validarUsuario first adds any columns an
 * older table lacks. Online, it authenticates through ServiceWCF and copies the result into the
 * local row; offline, it matches the user and password against that row. The remaining methods
 * change the Ativo and ManterConectado flags and the static session fields on Usuarios.
 */
package br.com.allanex.smartapp.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.location.LocationManager;
import android.text.format.DateFormat;
import android.util.Log;

import br.com.allanex.smart.library.Connectivity;
import br.com.allanex.smart.library.DateUtils;
import br.com.allanex.smartapp.business.UsuariosBusiness;
import br.com.allanex.smartapp.entities.Usuarios;
import br.com.allanex.smartapp.ui.LoginActivity;
import br.com.allanex.smartapp.util.ServiceWCF;
import br.com.allanex.smartapp.util.StringUtils;

import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class UsuariosDataAccess extends ProviderDataAccess
{
	private  final String nome_db     = "tblUsuarios.db";
	private  final String nome_tabela = "tblUsuarios";
	protected LocationManager locationManager;
	/**
	 * When true, methods use the helper given to the constructor and never open or close it, so
	 * the caller owns its lifecycle.
	 */
	private boolean isTransaction  = false;

    /**
     * Per-call mode: each CRUD method opens its own DBHelper on nome_db and closes it in its
     * finally block.
     */
    public UsuariosDataAccess(Context context)
    {
        this.context = context;
    }

	public UsuariosDataAccess(DBHelper db, boolean isTransaction)
	{
		this.db            = db;
		this.isTransaction = isTransaction;
	}
    
    /**
     * Writes every mapped column from a Usuarios (the id is not put) and returns the new row id,
     * which SQLiteDatabase.insert sets to -1 on failure.
     */
    public long Insert(Object objeto)
	{
		try 
		{
			if (!isTransaction)
                this.db = new DBHelper(context, nome_db);

			ContentValues values = new ContentValues();

			final DateFormat dateFormat = new DateFormat();
			Usuarios p = (Usuarios)objeto;
			values.put("Usuario", p.getUsuario());
			values.put("Senha", p.getSenha());
			// Stored as yyyy-MM-dd text because GetList rebuilds the date from the first 10
			// characters with Date.valueOf, so both formats must change together.
			values.put("DataUltimoLogin", dateFormat.format("yyyy-MM-dd", p.getDataUltimoLogin()).toString());
			values.put("Ativo", p.getAtivo());
			values.put("ManterConectado", p.getManterConectado());
			values.put("Nome", p.getNome());
			values.put("VistoriadorID", p.getVistoriadorID());
			values.put("Empresas", p.getEmpresas());
			values.put("AutenticadoVarejo", p.getAutenticadoVarejo());
			values.put("AutenticadoAllanexSinistro", p.getAutenticadoAllanexSinistro());
			values.put("Funcionalidades", p.getFuncionalidades());
			values.put("TwoFactorAtivo", p.getTwoFactorAtivo());
			values.put("TwoFactorToken", p.getTwoFactorToken());
			values.put("TwoFactorDataExpiracao", p.getTwoFactorDataExpiracao());
			return this.db.getDb().insert(nome_tabela, "", values);
		} 
		catch (SQLException e) 
		{
			// The SQLException becomes an unchecked exception that carries only its message.
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			// The database is closed only when this call opened it.
			if (!isTransaction)
            this.db.getDb().close();
		}
    }
    
    /**
     * Puts the same full column set as Insert, so any field left null in the object overwrites the
     * stored value. The where text is raw SQL with no bind arguments, which is why callers escape
     * values with sqlEscapeString. Returns the number of rows changed.
     */
    public long Update(Object objeto, String where)
	{
		try
		{
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

			ContentValues values = new ContentValues();

			final DateFormat dateFormat = new DateFormat();
			Usuarios p = (Usuarios)objeto;
			values.put("Usuario", p.getUsuario());
			values.put("Senha", p.getSenha());
			values.put("DataUltimoLogin", dateFormat.format("yyyy-MM-dd", p.getDataUltimoLogin()).toString());
			values.put("Ativo", p.getAtivo());
			values.put("ManterConectado", p.getManterConectado());
			values.put("Nome", p.getNome());
			values.put("VistoriadorID", p.getVistoriadorID());
			values.put("Empresas", p.getEmpresas());
			values.put("AutenticadoVarejo", p.getAutenticadoVarejo());
			values.put("AutenticadoAllanexSinistro", p.getAutenticadoAllanexSinistro());
			values.put("Funcionalidades", p.getFuncionalidades());
			values.put("TwoFactorAtivo", p.getTwoFactorAtivo());
			values.put("TwoFactorToken", p.getTwoFactorToken());
			values.put("TwoFactorDataExpiracao", p.getTwoFactorDataExpiracao());

			return this.db.getDb().update(nome_tabela, values, where, null);
		}
		catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
            this.db.getDb().close();
		}
    }
    
    public void Delete(String where)
	{
		try
		{
			if (!isTransaction)
             this.db = new DBHelper(this.context, nome_db);

			String sql = "";
			
			// An empty where clears the whole table; a null where throws and is rethrown as
			// RuntimeException.
			if (where.length() > 0)
				sql = "DELETE FROM " + nome_tabela + " WHERE " + where;
			else
				sql = "DELETE FROM " + nome_tabela;

            this.db.getDb().execSQL(sql);
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
		finally
		{
			if (!isTransaction)
 		  this.db.getDb().close();
		}
    }

    /**
     * Does not open a helper itself: this.db must already be open, as GetList or transaction mode
     * arranges. The caller must close the returned cursor.
     */
    public Cursor GetCursor(String where, String orderBy)
	{
		try 
		{
            return this.db.getDb().query(nome_tabela, Usuarios.colunas, where, null, null, null, orderBy);
		} 
		catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
    }

    /**
     * Returns the first row of GetList, with the most recent login first. An empty result throws
     * IndexOutOfBoundsException, and it and any other failure come back as null.
     */
    public Object GetById(String where)
	{
		try 
		{
            return this.GetList(where, "DataUltimoLogin DESC").get(0);
		} 
		catch (Exception e) 
		{
            return null;
		}
    }
    
    /**
     * Returns an empty list, never null, when nothing matches.
     */
    public List<?> GetList(String where, String orderBy)
	{
        Cursor cursor = null;
    	List<Usuarios> items = null;
        
        try 
        {
			if (!isTransaction)
            this.db = new DBHelper(this.context, nome_db);

        	cursor           = this.GetCursor(where, orderBy);
            items            = new ArrayList<Usuarios>();
            Usuarios usuario = null;
            
            if (cursor.moveToFirst())
            {
            	// The two-factor columns are found by name, but the others are read by position 0
            	// to 11, so the order of Usuarios.colunas must match these indexes.
            	int ind1 = cursor.getColumnIndex("TwoFactorAtivo");
				int ind2 = cursor.getColumnIndex("TwoFactorToken");
				int ind3 = cursor.getColumnIndex("TwoFactorDataExpiracao");

                do
                {
                	usuario = new Usuarios();

					String data = cursor.getString(3);
                    usuario.setUsuarioId(cursor.getInt(0));
                    usuario.setUsuario(cursor.getString(1));
                    usuario.setSenha(cursor.getString(2));
                    // The text must hold at least ten characters in yyyy-MM-dd form; a shorter or
                    // null value throws and is rethrown as RuntimeException.
                    usuario.setDataUltimoLogin(java.sql.Date.valueOf(data.substring(0, 10)));
                    usuario.setAtivo(cursor.getString(4));
                    usuario.setManterConectado(cursor.getString(5));
                    usuario.setNome(cursor.getString(6));
                    usuario.setVistoriadorID(cursor.getString(7));
                    usuario.setAutenticadoVarejo(cursor.getString(9));
                    usuario.setAutenticadoAllanexSinistro(cursor.getInt(10));
                    usuario.setFuncionalidades(cursor.getString(11));

                    // A null Empresas is returned as "0" instead.
                    if (cursor.getString(8) == null)
                      usuario.setEmpresas("0");
                    else
                       usuario.setEmpresas(cursor.getString(8));

					usuario.setTwoFactorAtivo(cursor.getInt(ind1));
					usuario.setTwoFactorToken(cursor.getString(ind2));
					usuario.setTwoFactorDataExpiracao(cursor.getString(ind3));

                    items.add(usuario);
                } 
                while (cursor.moveToNext());
            }       
                
        } 
        catch (Exception e) 
		{
			throw new RuntimeException(e.getMessage());
		}
        finally
		{
			// The cursor is closed before the database that owns it.
			if (cursor != null)
				cursor.close();
			if (!isTransaction)
			this.db.getDb().close();
		}
        
        return items;
    }

    /**
     * Returns either a populated user or an error object built with the (false, key, message)
     * constructor. IO and XML failures from the service call become the "ErrorInternetConnection"
     * key.
     */
    public Usuarios validarUsuario(String usuario, String senha)
	{
		Usuarios usuarioRetorno = new Usuarios();
		
		try 
		{
			// Opens its own helper whatever isTransaction is, and closes it before calling any
			// CRUD method, which opens its own.
			DBHelper helper = new DBHelper(this.context, nome_db);
			boolean existeTabela = helper.tabelaExiste(nome_tabela);
			if (!existeTabela)
				helper.CreateDataBase(ScriptsTables.script_db_tblUsuarios);

			// adds columns missing from older database versions
			try
			{
				// Each probe SELECT fails when its column is missing, and the catch adds that
				// column with a default.
				helper.getDb().rawQuery("Select AutenticadoVarejo From tblUsuarios", null).close();
			}
			catch (Exception e)
			{
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD AutenticadoVarejo CHAR(1) NULL DEFAULT('N')");
			}

			try
			{
				helper.getDb().rawQuery("Select AutenticadoAllanexSinistro From tblUsuarios", null).close();
			}
			catch (Exception e)
			{
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD AutenticadoAllanexSinistro INT NULL DEFAULT(0)");
			}

			try
			{
				helper.getDb().rawQuery("Select Funcionalidades From tblUsuarios", null).close();
			}
			catch (Exception e)
			{
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD Funcionalidades NVARCHAR NULL DEFAULT('')");
			}

			try
			{
				helper.getDb().rawQuery("Select TwoFactorAtivo From tblUsuarios", null).close();
			}
			catch (Exception e)
			{
				// The TwoFactorAtivo probe adds all three two-factor columns at once, so they are
				// assumed to be present or absent together.
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD TwoFactorAtivo INT NULL DEFAULT(0)");
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD TwoFactorToken  VARCHAR(300) NULL");
				helper.getDb().execSQL("ALTER TABLE tblUsuarios ADD TwoFactorDataExpiracao VARCHAR(30) NULL");
			}

			new UsuariosBusiness(context).createDataBase();
			helper.getDb().close();


			if (Connectivity.isOnline(context))
			{
				// The existing row is read before the service call so that its local-only fields
				// can be kept.
				Usuarios usuarioPesquisa = (Usuarios) this.GetById("USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()));
				Usuarios usuarioWS = new ServiceWCF(context).AutenticarUsuario(usuario, senha);

				// An Ativo of "S" from the service means the credentials were accepted.
				if (StringUtils.comparaString(usuarioWS.getAtivo(), "S"))
				{
					// The local record takes its profile data from the service, stores the
					// password as typed and the user name in upper case, and starts with
					// ManterConectado "N".
					Usuarios usuarioLocal = new Usuarios();

					usuarioLocal.setUsuario(usuario.toUpperCase());
					usuarioLocal.setSenha(senha);
					usuarioLocal.setDataUltimoLogin(DateUtils.retornaDataAtualBD());
					usuarioLocal.setAtivo("S");
					usuarioLocal.setManterConectado("N");
					usuarioLocal.setEmpresas(usuarioWS.getEmpresas());
					usuarioLocal.setVistoriadorID(usuarioWS.getVistoriadorID());
					usuarioLocal.setNome(usuarioWS.getNome());
					usuarioLocal.setAutenticadoVarejo(usuarioWS.getAutenticadoVarejo());
					usuarioLocal.setAutenticadoAllanexSinistro(usuarioWS.getAutenticadoAllanexSinistro());
					usuarioLocal.setFuncionalidades(usuarioWS.getFuncionalidades());
					usuarioLocal.setChaveResource(usuarioWS.getChaveResource());
                    usuarioLocal.setMensagem(usuarioWS.getMensagem());
					usuarioLocal.setTwoFactorAtivo(usuarioWS.getTwoFactorAtivo());
					usuarioLocal.setTwoFactorToken(usuarioWS.getTwoFactorToken());

					if (usuarioPesquisa == null)
						this.Insert(usuarioLocal);
					else
					{
						// On re-login the stored two-factor expiry and the keep-connected choice
						// survive, since Update writes every column.
						usuarioLocal.setTwoFactorDataExpiracao(usuarioPesquisa.getTwoFactorDataExpiracao());
						usuarioLocal.setManterConectado(usuarioPesquisa.getManterConectado());
						this.Update(usuarioLocal, "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()));
					}

					// Marks every other user inactive so that only this user is active.
					disableUsersDiferent(usuario.toUpperCase());
					return usuarioLocal;
				}
				else
				{
					// On rejection, the most recently logged-in active user loses its stored
					// password, and the service's response is returned unchanged.
					removePasswordActiveUser();
					return usuarioWS;
				}
			}
			else
			{
				// Offline, the user is looked up alone first, so an unknown user (connection error
				// key) can be told apart from a wrong password (local message).
				usuarioRetorno = (Usuarios) this.GetById("USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()));
			
				if (usuarioRetorno != null)
				{
					String whereSenha = "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()) + " AND SENHA=" + DatabaseUtils.sqlEscapeString(senha);
					Usuarios usuarioSenha = (Usuarios)this.GetById(whereSenha);
						
					if (usuarioSenha != null)
					{
						// A successful offline login refreshes the login date and the active flag.
						usuarioSenha.setDataUltimoLogin(DateUtils.retornaDataAtualBD());
						usuarioSenha.setAtivo("S");
						this.Update(usuarioSenha, whereSenha);
						usuarioRetorno = usuarioSenha;
					}
					else
					{
						return new Usuarios(false, "", "Este usuário não está registrado na base local. Verifique o nome de usuário e senha e tente novamente.");
					}
				}
				else
					return new Usuarios(false, "ErrorInternetConnection", "");
			}
		}
		catch (IOException ioerror)
		{
			  ioerror.printStackTrace();
			  usuarioRetorno = new Usuarios(false, "ErrorInternetConnection", "");
		}
		catch (ParserConfigurationException parsererror)
		{
			parsererror.printStackTrace();
			usuarioRetorno = new Usuarios(false, "ErrorInternetConnection", "");
		}
		catch (SAXException saxeerror)
		{
			saxeerror.printStackTrace();
			usuarioRetorno = new Usuarios(false, "ErrorInternetConnection", "");
		}
		
		return usuarioRetorno;
    }

	/**
	 * Any failure is swallowed.
	 */
	private void disableUsersDiferent(String usuario){
		try{
			String sql = "UPDATE "+nome_tabela+" set Ativo='N' where Usuario <> "+DatabaseUtils.sqlEscapeString(usuario);
			execSqlFree(sql);
		} catch (Exception ex){
		}
	}

	/**
	 * Adds one day to the last login date and compares the result with today at day level. For
	 * example, a login on day D expires when today is D+1: the row is set inactive and the login
	 * screen opens. A login made today gives D+1 ≠ today and stays valid. If no row matches the
	 * user and password, the login screen also opens.
	 */
	public void verificaExpiracaoDiaria(String usuario, String senha)
	{
		boolean valida = false;
		Usuarios usuarioObj = null;
		usuarioObj = obterUsuario(usuario, senha);
		
		if (usuarioObj != null)
		{
			java.sql.Date dataHoje = new java.sql.Date(DateUtils.retornaDataAtual().getTime());
		    java.sql.Date dataUltimoLogin = new java.sql.Date(usuarioObj.getDataUltimoLogin().getTime());
		    // setDate is lenient, so adding one to the last day of a month rolls into the next
		    // month.
		    dataUltimoLogin.setDate(dataUltimoLogin.getDate() + 1);
		    
		    // Both dates are formatted as yyyy/MM/dd, so times of day do not affect the
		    // comparison.
		    String dataUltimoLoginStr = DateFormat.format("yyyy/MM/dd",dataUltimoLogin).toString();
		    String dataHojeStr = DateFormat.format("yyyy/MM/dd",dataHoje).toString();
		    
		    if (StringUtils.comparaString(dataUltimoLoginStr, dataHojeStr))
		    {
		    	usuarioObj.setAtivo("N");
		    	this.Update(usuarioObj, "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()) + " AND SENHA=" + DatabaseUtils.sqlEscapeString(senha));
		    }
		    else
		    	valida = true;
		}

        if (!valida)
        {
            // Clears the static session credentials before the login screen opens.
            Usuarios._Usuario = "";
            Usuarios._Senha = "";

            Intent intent = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
	}
	
	/**
	 * Does nothing unless the user and password match a stored row. When they do, it marks the row
	 * inactive, wipes its two-factor data and clears the static session fields.
	 */
	public void efetuarLogoff(String usuario, String senha)
	{
		Usuarios usuariosObj = obterUsuario(usuario, senha);
		
		if (usuariosObj != null)
		{
            usuariosObj.setAtivo("N");
            usuariosObj.setTwoFactorAtivo(0);
            usuariosObj.setTwoFactorToken("");
            usuariosObj.setTwoFactorDataExpiracao(null);
			this.Update(usuariosObj, "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()) + " AND SENHA=" + DatabaseUtils.sqlEscapeString(senha));

            Usuarios._Senha = "";
            Usuarios._Usuario = "";
            Usuarios._VistoriadorID = 0;
            Usuarios._Nome = "";
		}
	}
	
	public void manterUsuarioConectado(String usuario, String senha, boolean manterConectado)
	{
		Usuarios usuarioObj = obterUsuario(usuario, senha);
		
		if (usuarioObj != null)
		{
			if (manterConectado)
			{
				usuarioObj.setManterConectado("S");
			}
			else
			{
				usuarioObj.setManterConectado("N");
			}
			
			this.Update(usuarioObj, "USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()) + " AND SENHA=" + DatabaseUtils.sqlEscapeString(senha));
		}
	}
	
	/**
	 * Loads the stored credentials into the static session only when both ManterConectado and
	 * Ativo are "S". parseInt throws NumberFormatException when VistoriadorID is not numeric.
	 */
	public void manterOuNaoUsuarioConectado(String usuario, String senha)
	{
		Usuarios usuarioObj = obterUsuario(usuario, senha);
		
		if (usuarioObj != null)
		{
			if (StringUtils.comparaString(usuarioObj.getManterConectado(), "S") && StringUtils.comparaString(usuarioObj.getAtivo(), "S"))
			{
				Usuarios._Senha = usuarioObj.getSenha();
				Usuarios._Usuario = usuarioObj.getUsuario();
				Usuarios._Nome = usuarioObj.getNome();
				Usuarios._VistoriadorID = Integer.parseInt(usuarioObj.getVistoriadorID());
			}
		}
	}
	
	private Usuarios obterUsuario(String usuario, String senha)
	{
		// The user name is matched in upper case, as it is stored, and the password exactly as
		// given; both are escaped before concatenation.
		return  (Usuarios)this.GetById("USUARIO=" + DatabaseUtils.sqlEscapeString(usuario.toUpperCase()) + " AND SENHA=" + DatabaseUtils.sqlEscapeString(senha));
	}

    /**
     * Runs any SQL statement under the same open and close rule as the CRUD methods.
     */
    public void execSqlFree(String sql){

        try
        {
            if (!isTransaction)
                db = new DBHelper(this.context, nome_db);

            db.getDb().execSQL(sql);

        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }
    }


    /**
     * Always opens a new helper, ignoring isTransaction. It adds only the three older columns, not
     * the two-factor ones, and returns false in every case.
     */
    public boolean createDataBase()
    {
        db = new DBHelper(this.context, nome_db);

        // adds columns missing from older database versions
        try
        {
            db.getDb().rawQuery("Select AutenticadoVarejo From tblUsuarios", null).close();
        }
        catch (Exception e)
        {
            db.getDb().execSQL("ALTER TABLE tblUsuarios ADD AutenticadoVarejo CHAR(1) NULL DEFAULT('N')");
        }

        try
        {
            db.getDb().rawQuery("Select AutenticadoAllanexSinistro From tblUsuarios", null).close();
        }
        catch (Exception e)
        {
            db.getDb().execSQL("ALTER TABLE tblUsuarios ADD AutenticadoAllanexSinistro INT NULL DEFAULT(0)");
        }

        try
        {
            db.getDb().rawQuery("Select Funcionalidades From tblUsuarios", null).close();
        }
        catch (Exception e)
        {
            db.getDb().execSQL("ALTER TABLE tblUsuarios ADD Funcionalidades NVARCHAR NULL DEFAULT('')");
        }

        if (db.getDb().isOpen())
            db.getDb().close();

        return false;
    }

    /**
     * Sets Ativo to "N" on every row whose user differs from the given name in upper case, and
     * returns how many rows changed.
     */
    public long manterUsuarioAtivo(String usuario)
    {
        try
        {
            if (!isTransaction)
                this.db = new DBHelper(this.context, nome_db);

            ContentValues values = new ContentValues();

            values.put("Ativo", "N");

            return this.db.getDb().update(nome_tabela, values, "Usuario <> "+DatabaseUtils.sqlEscapeString(usuario.toUpperCase()), null);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            if (!isTransaction)
                this.db.getDb().close();
        }
    }

    public void removePasswordActiveUser(){
        try{
            // The cast holds because GetList builds an ArrayList.
            ArrayList<Usuarios> usuariosAtivos =  (ArrayList<Usuarios>) this.GetList("Ativo = 'S'", "DataUltimoLogin DESC");
            if (!usuariosAtivos.isEmpty()){
                // Only the first active user, the one with the latest login, has its password
                // blanked.
                String sql = "UPDATE "+nome_tabela+" set Senha = '' where Usuario = "+DatabaseUtils.sqlEscapeString(usuariosAtivos.get(0).getUsuario());
                execSqlFree(sql);
            }
        }catch (Exception ex){
            // Failures are logged and not rethrown.
            Log.e(UsuariosBusiness.class.getSimpleName(), ex.getMessage());
        }
    }
}
