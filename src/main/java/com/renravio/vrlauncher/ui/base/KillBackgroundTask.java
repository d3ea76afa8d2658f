/*
 * Runs on a worker thread started by LauncherActivity.killBackgroundProcesses. It asks
 * ActivityManager to kill the background processes of every package that belongs to a running
 * process less important than visible.
 */
package com.renravio.vrlauncher.ui.base;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 结束不可见的后台进程以释放内存
 */
class KillBackgroundTask implements Runnable {
    final LauncherActivity activity;

    KillBackgroundTask(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = 0;

        List<ActivityManager.RunningAppProcessInfo> processList;
        ActivityManager activityManager = (ActivityManager) activity.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        processList = activityManager.getRunningAppProcesses();
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        long beforeMem = activity.getAvailableMemory(activity.getActivity());
        // getRunningAppProcesses can return null, and then nothing is killed.
        if (processList != null) {
            for (int i = 0; i < processList.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningProcessInfo = processList.get(i);
                // Higher importance values mean less important processes. Perceptible, service and
                // cached processes all score above IMPORTANCE_VISIBLE and are targeted.
                if (runningProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    String[] pkgList = runningProcessInfo.pkgList;
                    for (String packageName : pkgList) {
                        beforeMem = activity.getAvailableMemory(activity.getActivity());
                        // Acts per package name, so it affects every background process of that
                        // package. It needs the KILL_BACKGROUND_PROCESSES permission.
                        activityManager.killBackgroundProcesses(packageName);
                        count++;
                    }
                }
            }

        }
        beforeMem = activity.getAvailableMemory(activity.getActivity());
    }
}
