package br.com.allanex.smartapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that dialog layouts name by this class.
 */
public class TextAparence extends TextView {

	public TextAparence(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
