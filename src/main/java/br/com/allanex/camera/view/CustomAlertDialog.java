/*
 * Shows the custom_dialog layout in an AppCompat alert dialog with no title bar. The constructor
 * stores the given Activity and asks for the untitled window, and onCreate installs the layout
 * when the dialog is first created.
 */
package br.com.allanex.camera.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import br.com.allanex.camera.R;

public class CustomAlertDialog extends AlertDialog implements View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;

    public CustomAlertDialog(Activity c) {
        super(c);
        // The no-title feature is requested in the constructor, before onCreate sets the content
        // view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.c = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_dialog);
    }

    @Override
    public void onClick(View view) {
    }

}
