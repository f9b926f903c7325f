/*
 * A Button whose setTextUppercase sets the text in upper case and then calls the createFont hook.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AllCapsButton extends Button {
    public AllCapsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AllCapsButton(Context context) {
        super(context);
    }
    public AllCapsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextUppercase(CharSequence str) {
        // toUpperCase uses the default locale, and a null argument throws.
        setText(str.toString().toUpperCase());
        createFont();
    }

    public void createFont() {
    }
}
