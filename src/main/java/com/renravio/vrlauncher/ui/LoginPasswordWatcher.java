package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.renravio.vrlauncher.R;

class LoginPasswordWatcher implements TextWatcher
{
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void afterTextChanged(Editable paramEditable)
	{
		String str = paramEditable.toString().trim();
		if (!TextUtils.isEmpty(str))
			this.activity.passwordError.setVisibility(4);
		if (str.length() == 0)
			this.activity.lockIcon.setImageResource(R.drawable.lock_grey);
		else
			this.activity.lockIcon.setImageResource(R.drawable.lock_pink);
		this.activity.updateLoginButton();
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	{
	}
}
