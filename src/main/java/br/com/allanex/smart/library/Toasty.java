package br.com.allanex.smart.library;

import android.content.Context;
import android.widget.Toast;

import br.com.allanex.smartapp.util.ToastUtils;

/**
 * Toast helper: plain toasts with the given duration, and util.ToastUtils' custom toast.
 */
public class Toasty extends ToastUtils {

    private Context context;

    public Toasty(Context context) {
        super(context);
        this.context = context;
    }

    public static void exibir(Context context, String mensagem, int duracao) {
        Toast.makeText(context, mensagem, duracao).show();
    }

    public void exibir(String mensagem, int duracao) {
        exibir(context, mensagem, duracao);
    }

    /**
     * The custom toast is always short, as in ToastUtils, so duracao is not used.
     */
    public static void exibirToastCustom(Context context, String mensagem, int duracao) {
        new ToastUtils(context).show(mensagem);
    }

    public void exibirToastCustom(int icone, String mensagem) {
        show(icone, mensagem);
    }
}
