/*
 * Shows Toasts from a given Context: a static plain-text Toast with a short or long duration, and
 * three show variants that inflate layout_toast_custom, fill its icon and message, center it and
 * show it with a short duration. The class extends Activity but is used as a plain object built
 * around the Context it is given. The view fields are overwritten on every show call.
 */
package br.com.allanex.smartapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.allanex.smartapp.ui.R;

/**
 *         Class responsible for generating our custom Toast
 */
public class ToastUtils extends Activity {

	/**
	 * The inflater and every custom Toast come from this context.
	 */
	private Context context;

	private TextView textView;
	private ImageView imageFeature;

	public ToastUtils(Context context) {
		
		this.context = context;

	}

	public static void toastSimple(Activity activity, String mensagem, boolean tempoCurto) {
		Toast toast;
		if (tempoCurto) {
			// tempoCurto true gives LENGTH_SHORT; false gives LENGTH_LONG.
			toast = Toast.makeText(activity, mensagem, Toast.LENGTH_SHORT);
		} else {
			toast = Toast.makeText(activity, mensagem, Toast.LENGTH_LONG);
		}
		toast.show();
	}

	public void show(final int image, String message) {

		//Inflate the Layout
		LayoutInflater toastLoayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the Toast's own root.
		View customToastroot = toastLoayoutInflater.inflate(R.layout.layout_toast_custom, null);
		
		//Apply the image
		imageFeature = (ImageView) customToastroot.findViewById(R.id.image_feature);	
		
		// Colored image
		int color = Color.parseColor("#0F9D59"); 
		// The icon always gets the fixed tint in this overload.
		imageFeature.setColorFilter(color);
		
		imageFeature.setImageResource(image);

		textView = (TextView) customToastroot.findViewById(R.id.tv_message);
		textView.setText(message);
		
		//Setup Toast
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0, 0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();

	}
	
	public void show(final int image, String message, final boolean colored) {

		//Inflate the Layout
		LayoutInflater toastLoayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customToastroot = toastLoayoutInflater.inflate(R.layout.layout_toast_custom, null);
		
		//Apply the image
		imageFeature = (ImageView) customToastroot.findViewById(R.id.image_feature);	
		
		// The tint is applied only when colored is false, so passing true keeps the drawable's own
		// colors.
		if(!colored){
			// Colored image
			int color = Color.parseColor("#0F9D59"); 
			imageFeature.setColorFilter(color);
		}
		
		imageFeature.setImageResource(image);

		textView = (TextView) customToastroot.findViewById(R.id.tv_message);
		textView.setText(message);
		
		//Setup Toast
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0, 0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();

	}
	
	
	public void show(String message) {

		//Inflate the Layout
		LayoutInflater toastLoayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customToastroot = toastLoayoutInflater.inflate(R.layout.layout_toast_custom, null);
		
		//Apply the image
		imageFeature = (ImageView) customToastroot.findViewById(R.id.image_feature);
		
		// Hides the icon so only the message text is shown.
		imageFeature.setVisibility(View.GONE);
		
		textView = (TextView) customToastroot.findViewById(R.id.tv_message);
		textView.setText(message);
		
		//Setup Toast
		Toast customtoast = new Toast(context);
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0, 0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();

	}
	
}
