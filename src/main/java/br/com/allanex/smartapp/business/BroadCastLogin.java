/*
 * On each broadcast it receives, builds a UsuariosBusiness and runs verificaExpiracaoDiaria with
 * the static Usuarios._Usuario and Usuarios._Senha values as they stand at that moment.
 */
package br.com.allanex.smartapp.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.allanex.smartapp.entities.Usuarios;

public class BroadCastLogin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UsuariosBusiness usuariosBusiness = new UsuariosBusiness(context);
        usuariosBusiness.verificaExpiracaoDiaria(Usuarios._Usuario, Usuarios._Senha);
    }
}
