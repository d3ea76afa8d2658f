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

	LoginCallback(LoginClickListener paramLoginClickListener)
	{
		this.owner = paramLoginClickListener;
	}

	@Override
	public void failed(String paramString)
	{
		this.owner.activity.uiHandler.post(new LoginFailedRunnable(this, paramString));
	}

	@Override
	public void success()
	{
	}

	@Override
	public void success(UserInfo paramUserInfo)
	{
		Info.getInstance().setInfo(paramUserInfo);
		if (this.owner.activity.url != null)
		{
			Intent localIntent = new Intent(this.owner.activity, WebActivity.class);
			localIntent.putExtra("web", this.owner.activity.url);
			this.owner.activity.startActivity(localIntent);
			this.owner.activity.overridePendingTransition(R.anim.roll_right, R.anim.still_when_right);
			this.owner.activity.url = null;
		}
		this.owner.activity.finish();
	}
}
