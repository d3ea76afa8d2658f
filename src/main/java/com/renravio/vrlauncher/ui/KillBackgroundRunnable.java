package com.renravio.vrlauncher.ui;

import android.app.ActivityManager;

import java.util.List;

class KillBackgroundRunnable implements Runnable
{
	final MainActivity activity;

	KillBackgroundRunnable(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	@Override
	public void run()
	{
		ActivityManager localActivityManager = (ActivityManager) this.activity.getActivity().getSystemService(
				"activity");
		List localList = localActivityManager.getRunningAppProcesses();
		localActivityManager.getRunningServices(100);
		this.activity.getAvailableMemory(this.activity.getActivity());
		int i = 0;
		if (localList != null)
		{
			for (int j = 0; j < localList.size(); j++)
			{
				ActivityManager.RunningAppProcessInfo localRunningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) localList
						.get(j);
				if (localRunningAppProcessInfo.importance <= 200)
					continue;
				String[] arrayOfString = localRunningAppProcessInfo.pkgList;
				for (int k = 0; k < arrayOfString.length; k++)
				{
					this.activity.getAvailableMemory(this.activity.getActivity());
					localActivityManager.killBackgroundProcesses(arrayOfString[k]);
					i++;
				}
			}
		}
		this.activity.getAvailableMemory(this.activity.getActivity());
	}
}
