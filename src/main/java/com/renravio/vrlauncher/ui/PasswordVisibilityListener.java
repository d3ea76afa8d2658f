/*
 * Shows or masks the password on the login screen according to the eye checkbox.
 */
package com.renravio.vrlauncher.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordVisibilityListener implements View.OnClickListener
{
	final LoginActivity activity;

	PasswordVisibilityListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// The checkbox state at the moment of the click decides: checked shows plain text through
		// HideReturnsTransformationMethod, unchecked masks it through
		// PasswordTransformationMethod.
		if (this.activity.eyeCheckBox.isChecked())
			this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		else
			this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
