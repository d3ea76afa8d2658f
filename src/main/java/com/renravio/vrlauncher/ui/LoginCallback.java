/*
 * Receives the result of an account login started by LoginClickListener, storing the signed-in
 * user and leaving LoginActivity, or reporting the failure on the UI handler.
 */
package com.renravio.vrlauncher.ui;

import android.content.Intent;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.model.bean.Info;
import com.dordano.accountsdk.NcyAccountApi;
import com.dordano.accountsdk.aidl.UserInfo;

class LoginCallback
		implements NcyAccountApi.AccountCallBack
{
	final LoginClickListener owner;

	LoginCallback(LoginClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void failed(String error)
	{
		// Failure handling is posted to the activity's uiHandler, so the button and toast are
		// changed on that handler's thread.
		this.owner.activity.uiHandler.post(new LoginFailedRunnable(this, error));
	}

	/**
	 * The variant without user info does nothing; only success(UserInfo) stores the user and
	 * closes the screen.
	 */
	@Override
	public void success()
	{
	}

	@Override
	public void success(UserInfo userInfo)
	{
		Info.getInstance().setInfo(userInfo);
		// A pending url means the login was requested on the way to a web page, which is opened
		// now and then cleared so it is not reused.
		if (this.owner.activity.url != null)
		{
			Intent intent = new Intent(this.owner.activity, WebActivity.class);
			intent.putExtra("web", this.owner.activity.url);
			this.owner.activity.startActivity(intent);
			this.owner.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
			this.owner.activity.url = null;
		}
		// Finishes LoginActivity whether or not a web page was opened.
		this.owner.activity.finish();
	}
}
