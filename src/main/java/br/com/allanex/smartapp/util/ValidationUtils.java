/*
 * Checks login and text input and reports each problem through a custom Toast with a lock icon and
 * a string resource. Each check returns true only when the input passes, and shows a message
 * otherwise. A private email pattern check is also defined.
 */
package br.com.allanex.smartapp.util;

import android.content.Context;
import android.text.TextUtils;

import br.com.allanex.smartapp.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {
	
	private ToastUtils toast;
	private Context context;
	
	/**
	 * Compared against the untrimmed password length.
	 */
	private static final int PASSWORD_MIN_LENGTH = 3;
	
	public ValidationUtils(Context context){
		this.context = context;
		toast = new ToastUtils(context);
	}


	public boolean isLoginDataValid(String email, String password) {
		boolean valid = false;
		// Both fields are trimmed only for the emptiness check; a null argument throws.
		boolean isEmailEntered = !TextUtils.isEmpty(email.trim());
		boolean isPasswordEntered = !TextUtils.isEmpty(password.trim());
		
		if(isEmailEntered && isPasswordEntered){
			// Length uses the raw password, so "ab" fails with the too-short message while "  a"
			// reaches 3 and passes.
			if(password.length()<PASSWORD_MIN_LENGTH){
				valid = false;
				toast.show(R.drawable.ic_lock_white_48dp, context.getResources().getString(R.string.str_alert_auth_password_field_is_too_short));
			}else{
				valid = true;
			}
		}else{
			// Both fields empty gives one combined message; one empty field gives only that
			// field's message.
			if(!isEmailEntered && !isPasswordEntered){
				toast.show(R.drawable.ic_lock_white_48dp, context.getResources().getString(R.string.str_alert_auth_not_all_fields_entered));
			}else{
				if(!isEmailEntered){
					toast.show(R.drawable.ic_lock_white_48dp, context.getResources().getString(R.string.str_alerta_uth_email_field_not_entered));
				}
				if(!isPasswordEntered){
					toast.show(R.drawable.ic_lock_white_48dp, context.getResources().getString(R.string.str_alert_auth_password_field_not_entered));
				}
			}
		}
		
		return valid;
	}
	
	private boolean isEmailValid(final String email) {
		boolean isValid = false;

		// Case-insensitive: word characters, dots or hyphens before @, then one or more dot-ended
		// labels and a final part of 2 to 4 letters.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}
	
	
	public boolean isTextValid(String text){
		boolean valid = false;
		// Whitespace-only text counts as empty and shows the not-all-fields message.
		boolean isTextEntered = !TextUtils.isEmpty(text.trim());

		if(isTextEntered){
			valid = true;
		}else{
			valid = false;
			toast.show(R.drawable.ic_lock_white_48dp, context.getResources().getString(R.string.str_alert_auth_not_all_fields_entered));
		}
		
		return valid;
	}
	
	
}
