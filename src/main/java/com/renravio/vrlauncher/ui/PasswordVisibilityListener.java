package com.renravio.vrlauncher.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener
{
	final LoginActivity activity;

	PasswordVisibilityListener(LoginActivity paramLoginActivity) {
		this.activity = paramLoginActivity;
	}

	@Override
	public void onClick(View paramView)
	{
		if (this.activity.eyeCheckBox.isChecked())
			this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
