/*
 * Updates the login screen while the phone number is edited: hides the phone error, switches the
 * person icon colour and refreshes the login button.
 */
package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renravio.vrlauncher.R;

class LoginPhoneWatcher implements TextWatcher
{
	final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String phone = s.toString().trim();
		// Unlike the password watcher, the error is hidden on every edit, including one that
		// clears the field.
		this.activity.phoneError.setVisibility(View.INVISIBLE);
		// Uses the trimmed text, so spaces alone keep the grey icon.
		if (phone.length() == 0)
			this.activity.personIcon.setImageResource(R.drawable.login_person_grey);
		else
			this.activity.personIcon.setImageResource(R.drawable.login_person_pink);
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
