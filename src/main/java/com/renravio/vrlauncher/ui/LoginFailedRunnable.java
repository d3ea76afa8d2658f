package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.util.ToastUtil;

class LoginFailedRunnable
		implements Runnable
{
	final String message;
	final LoginCallback owner;

	LoginFailedRunnable(LoginCallback paramLoginCallback, String paramString)
	{
		this.owner = paramLoginCallback;
		this.message = paramString;
	}

	@Override
	public void run()
	{
		this.owner.owner.activity.loginButton.setClickable(true);
		ToastUtil.showToast(this.message);
	}
}
