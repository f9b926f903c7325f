/*
 * Business layer for user records over UsuariosDataAccess, adding session logic on top of CRUD.
 * The active user is the row with Ativo = 'S' and the latest DataUltimoLogin, which both
 * getUserActivated and onAuth read. validarUsuario encrypts the password with Cryptography before
 * the data-access lookup, and the expiry, logoff and connection methods forward both credentials
 * only when neither is null.
 */
package br.com.allanex.smartapp.business;

import android.content.Context;
import android.util.Log;

import br.com.allanex.smart.library.Cryptography;
import br.com.allanex.smartapp.dataaccess.DBHelper;
import br.com.allanex.smartapp.dataaccess.UsuariosDataAccess;
import br.com.allanex.smartapp.entities.Usuarios;

import java.util.ArrayList;
import java.util.List;

public class UsuariosBusiness extends ProviderBusiness {

    UsuariosDataAccess usuariosDa;

    public UsuariosBusiness(Context pContext) {
        this.usuariosDa = new UsuariosDataAccess(pContext);
    }

    public UsuariosBusiness(DBHelper pContext, boolean pCreationMode) {
        this.usuariosDa = new UsuariosDataAccess(pContext, pCreationMode);
    }

    @Override
    public void ValidaInsert(Object Usuarios) {
        // Only the Usuario name is checked; a null one throws NullPointerException from length().
        if (((Usuarios) Usuarios).getUsuario().length() == 0)
            throw new RuntimeException("Nome não informado");
    }

    @Override
    public void ValidaUpdate(Object registro) {

        // Id 0 is treated as no id, so Update rejects such a record before the filter is used.
        if (((Usuarios) registro).getUsuarioId() == 0)
            throw new RuntimeException("Um codigo deve ser informado para realizar o update.");

    }

    @Override
    public long Insert(Object registro) {
        ValidaInsert(registro);
        return this.usuariosDa.Insert(registro);
    }

    @Override
    public long Update(Object registro, String filter) {
        ValidaUpdate(registro);
        return usuariosDa.Update(registro, filter);
    }

    @Override
    public void Delete(String filter) {
        usuariosDa.Delete(filter);
    }

    @Override
    public Object GetById(String pCodigo) {

        return usuariosDa.GetById(pCodigo);
    }

    @Override
    public List<?> GetList(String filter, String order) {


        return usuariosDa.GetList(filter, order);
    }

    /**
     * Returns the most recently logged-in active user, or null when none is active or the query
     * fails, since any exception is swallowed.
     */
    public Usuarios getUserActivated() {
        try {
            // The cast assumes data access returns an ArrayList; any other List type throws
            // ClassCastException, which the catch turns into null.
            ArrayList<Usuarios> usuariosList = (ArrayList<Usuarios>) this.usuariosDa.GetList("Ativo = 'S'", "DataUltimoLogin DESC");
            if (!usuariosList.isEmpty()) {
                return usuariosList.get(0);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True only when an active user exists and its Senha is not empty; errors are logged and give
     * false, and a null Senha throws inside the try and also ends as false.
     */
    public boolean onAuth() {
        try {
            ArrayList<Usuarios> usuariosList = (ArrayList<Usuarios>) this.usuariosDa.GetList("Ativo = 'S'", "DataUltimoLogin DESC");
            if (!usuariosList.isEmpty()) {
                Usuarios usuarios = usuariosList.get(0);
                if (!usuarios.getSenha().equals("")) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(UsuariosBusiness.class.getSimpleName(), e.getMessage());
        }

        return false;
    }

    public void removePasswordActiveUser() {
        usuariosDa.removePasswordActiveUser();
    }

    public Usuarios validarUsuario(String usuario, String senha) throws Exception {

        // With either argument null no lookup happens, and a Usuarios built from false and two
        // empty strings is returned instead.
        if( usuario != null && senha != null) {
                // The encrypted form, not the plain password, is what data access receives.
                String senhaCriptografada = Cryptography.encrypt("YOUR_ENCRYPTION_KEY", senha);

                return usuariosDa.validarUsuario(usuario, senhaCriptografada);
        }
            return new Usuarios(false, "","");
    }

    public void verificaExpiracaoDiaria(String usuario, String senha){

        if( usuario != null && senha != null) {
                usuariosDa.verificaExpiracaoDiaria(usuario, senha);
        }

    }

    public void efetuaLogoff(String usuario, String senha){

        if( usuario != null && senha != null) {
            usuariosDa.efetuarLogoff(usuario, senha);
        }

    }

    public void mantenhaMeConectado(String usuario, String senha, boolean conectado){

        if( usuario != null && senha != null) {
            usuariosDa.manterUsuarioConectado(usuario, senha, conectado);
        }

    }

    public void mantemOuNaoConectado(String usuario, String senha){

        if( usuario != null && senha != null) {
            usuariosDa.manterOuNaoUsuarioConectado(usuario, senha);
        }

    }

    /**
     * Raw SQL goes to data access unchanged.
     */
    public void execSqlFree(String sql) {

        usuariosDa.execSqlFree(sql);
    }

    public boolean createDataBase() {
        return usuariosDa.createDataBase();
    }

    /**
     * Unlike the credential methods above, login is passed on without a null check.
     */
    public long manterUsuarioAtivo(String login){

            return usuariosDa.manterUsuarioAtivo(login);
     }

}
