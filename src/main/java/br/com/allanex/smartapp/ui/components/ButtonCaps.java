/*
 * A button that can set its text in upper case and switch to a medium-weight font loaded from the
 * app's assets. The three constructors only pass their arguments to the base button.
 */
package br.com.allanex.smartapp.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonCaps extends AppCompatButton {
	public ButtonCaps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ButtonCaps(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ButtonCaps(Context context) {
		super(context);
	}

	/**
	 * Upper-cases the text with the default locale and then applies the asset font. A null text
	 * makes toString throw.
	 */
	public void setTextUppercase(CharSequence text) {
		setText(text.toString().toUpperCase());
		createFont();
	}

	public void createFont() {
		// A new Typeface is read from the assets on every call and is not cached.
		Typeface font = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Medium.ttf");
		setTypeface(font);
	}
}
