package com.renravio.vrlauncher.ui;

import android.text.TextUtils;
import android.view.View;

import com.dordano.accountsdk.NcyAccountApi;

class LoginClickListener implements View.OnClickListener
{
	final LoginActivity activity;

	LoginClickListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		String str1 = this.activity.phoneInput.getText().toString();
		String str2 = this.activity.passwordInput.getText().toString();
		if ((!TextUtils.isEmpty(str1)) && (str1.length() == 11)
				&& ((str1.startsWith("13")) || (str1.startsWith("15")) || (str1.startsWith("17")) || (str1
						.startsWith("18")) || (str1.startsWith("14"))))
		{
			if ((!TextUtils.isEmpty(str2)) && (str2.length() >= 8) && (str2.length() <= 20))
			{
				this.activity.loginButton.setClickable(false);
				NcyAccountApi.login(str1, str2, new LoginCallback(this));
			}
			else
				this.activity.passwordError.setVisibility(0);
		}
		else
			this.activity.phoneError.setVisibility(0);
	}
}
