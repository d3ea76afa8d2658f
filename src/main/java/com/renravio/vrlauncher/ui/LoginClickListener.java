/*
 * Checks the phone and password on the login screen and, when both pass, disables the button and
 * starts the account login with LoginCallback.
 */
package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;

import com.dordano.accountsdk.NcyAccountApi;

class LoginClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String phone = this.activity.phoneInput.getText().toString();
		String password = this.activity.passwordInput.getText().toString();
		// Phone must be 11 characters starting with 13, 14, 15, 17 or 18; for example
		// "12345678901" fails the prefix test and shows phoneError.
		if ((!TextUtils.isEmpty(phone)) && (phone.length() == 11)
				&& ((phone.startsWith("13")) || (phone.startsWith("15")) || (phone.startsWith("17")) || (phone
						.startsWith("18")) || (phone.startsWith("14"))))
		{
			// Password length must be 8 to 20 inclusive, checked untrimmed; "abc12" (5) shows
			// passwordError.
			if ((!TextUtils.isEmpty(password)) && (password.length() >= 8) && (password.length() <= 20))
			{
				// Made unclickable to stop repeat logins while the request runs;
				// LoginFailedRunnable makes it clickable again on failure.
				this.activity.loginButton.setClickable(false);
				NcyAccountApi.login(phone, password, new LoginCallback(this));
			}
			else
				this.activity.passwordError.setVisibility(View.VISIBLE);
		}
		else
			this.activity.phoneError.setVisibility(View.VISIBLE);
	}
}
