/*
 * Asks the system to kill background app processes while sampling MainActivity's available memory
 * before, during and after the sweep.
 */
package com.renravio.vrlauncher.ui;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

class KillBackgroundRunnable implements Runnable
{
	final MainActivity activity;

	KillBackgroundRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ActivityManager activityManager = (ActivityManager) this.activity.getActivity().getSystemService(
				Context.ACTIVITY_SERVICE);
		List processes = activityManager.getRunningAppProcesses();
		activityManager.getRunningServices(100);
		this.activity.getAvailableMemory(this.activity.getActivity());
		int i = 0;
		// getRunningAppProcesses may return null, in which case only the memory readings are
		// taken.
		if (processes != null)
		{
			for (int j = 0; j < processes.size(); j++)
			{
				ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) processes
						.get(j);
				// Lower importance values mean more important processes; foreground (100) and
				// visible (200) ones are skipped, while a service process (300) or cached one is
				// processed.
				if (processInfo.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
					continue;
				// A process can host several packages, and each one is passed to
				// killBackgroundProcesses in turn.
				String[] packages = processInfo.pkgList;
				for (int k = 0; k < packages.length; k++)
				{
					this.activity.getAvailableMemory(this.activity.getActivity());
					activityManager.killBackgroundProcesses(packages[k]);
					i++;
				}
			}
		}
		this.activity.getAvailableMemory(this.activity.getActivity());
	}
}
