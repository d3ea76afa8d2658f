package com.renravio.vrlauncher.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.renravio.vrlauncher.R;

class LoginPhoneWatcher implements TextWatcher
{
	final LoginActivity activity;

	LoginPhoneWatcher(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void afterTextChanged(Editable paramEditable)
	{
		String str = paramEditable.toString().trim();
		this.activity.phoneError.setVisibility(4);
		if (str.length() == 0)
			this.activity.personIcon.setImageResource(R.drawable.login_person_grey);
		else
			this.activity.personIcon.setImageResource(R.drawable.login_person_pink);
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
