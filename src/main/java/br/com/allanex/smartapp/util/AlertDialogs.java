/*
 * Shows two-button confirmation dialogs built from one layout and reports the user's choice to a
 * DialogResultListener. Both dialogConfirme overloads create a fresh Dialog, set the title from
 * the message and hand off to setButtons before showing it. The second overload also fills a
 * content text view.
 */
package br.com.allanex.smartapp.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import br.com.allanex.smartapp.ui.R;

public class AlertDialogs {

    /**
     * Used both to build each Dialog and to look up the cancel label string in setButtons.
     */
    private Context context;

    public AlertDialogs(Context c) {
        this.context= c;
    }

    public void dialogConfirme(final String mensagem, final String strBtnConfirm, final DialogResultListener listener){
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.md_dialog_confirm);
        myDialog.setTitle(mensagem);
        setButtons(myDialog, strBtnConfirm, listener);
        myDialog.show();
    }

    public void dialogConfirme(final String mensagem, String content, final String strBtnConfirm, final DialogResultListener listener){
        final Dialog myDialog = new Dialog(context);
        myDialog.setContentView(R.layout.md_dialog_confirm);
        myDialog.setTitle(mensagem);
        // Only this overload fills tvContent; the shorter one leaves whatever text the layout
        // declares.
        TextView txtContent = myDialog.findViewById(R.id.tvContent);
        txtContent.setText(content);
        setButtons(myDialog, strBtnConfirm, listener);
        myDialog.show();
    }

    /**
     * Both buttons call the listener and then dismiss the dialog, so the dialog closes on either
     * choice. The listener must be non-null, or the click throws before dismissing. The confirm
     * label is the caller's text, while the cancel label always comes from a string resource.
     */
    public void setButtons(final Dialog myDialog, final String strBtnConfirm, final DialogResultListener listener){
        AllCapsButton btnSim = myDialog.findViewById(R.id.btnOption1);
        btnSim.setTextUppercase(strBtnConfirm);
        btnSim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(true);
                myDialog.dismiss();
            }
        });
        AllCapsButton btnNao = myDialog.findViewById(R.id.btnOption2);
        btnNao.setTextUppercase(context.getString(R.string.str_btn_cancel));
        btnNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false);
                myDialog.dismiss();
            }
        });
    }

}
