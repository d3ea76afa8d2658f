/*
 * Updates the login screen while the password is edited: hides the password error, switches the
 * lock icon colour and refreshes the login button.
 */
package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.renravio.vrlauncher.R;

class LoginPasswordWatcher implements TextWatcher
{
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Trimmed, so a password of only spaces counts as empty here.
		String password = s.toString().trim();
		// The error is hidden only once there is text; clearing the field leaves an error that is
		// already shown.
		if (!TextUtils.isEmpty(password))
			this.activity.passwordError.setVisibility(View.INVISIBLE);
		// Grey lock for an empty field, pink once anything is typed.
		if (password.length() == 0)
			this.activity.lockIcon.setImageResource(R.drawable.lock_grey);
		else
			this.activity.lockIcon.setImageResource(R.drawable.lock_pink);
		// Called after every edit so the button state follows the current text.
		this.activity.updateLoginButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
