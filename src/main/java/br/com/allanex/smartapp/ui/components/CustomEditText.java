/*
 * An edit text that can show a tinted icon at its left edge. The icon and the colour are both
 * given as resource IDs, and the colour resource is a string that Color.parseColor must accept.
 */
package br.com.allanex.smartapp.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
	
	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context) {
		super(context);
	}

	public void setDrawableCustom(int icone, int cor) {
		Drawable mDrawable;

		// mutate() keeps the colour filter from changing other users of the same drawable
		// resource.
		mDrawable = this.getContext().getResources().getDrawable(icone).mutate();

		String auxCor = this.getContext().getResources().getString(cor);

		// SRC_ATOP paints the colour over the icon's opaque pixels and keeps its shape. A
		// malformed colour string throws IllegalArgumentException.
		mDrawable.setColorFilter(Color.parseColor(auxCor), PorterDuff.Mode.SRC_ATOP);

		// Passing null for top, right and bottom clears any drawable already set in those places.
		super.setCompoundDrawablesWithIntrinsicBounds(mDrawable, null, null, null);
	}

}
