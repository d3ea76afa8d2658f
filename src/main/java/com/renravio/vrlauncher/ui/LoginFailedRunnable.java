/*
 * Restores the login screen after a failed login and shows the error message as a toast.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class LoginFailedRunnable
		implements Runnable
{
	final String message;
	final LoginCallback owner;

	LoginFailedRunnable(LoginCallback owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run()
	{
		// Re-enables the button disabled in LoginClickListener so the user can retry.
		this.owner.owner.activity.loginButton.setClickable(true);
		ToastUtil.showToast(this.message);
	}
}
