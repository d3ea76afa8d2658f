/*
 * Splash entry activity: on creation it sets up two crash reporters and posts a
 * SplashStartRunnable bound to this activity to run one second later. It also answers whether the
 * running process is the app's main process, and through the overridden delayJump whether to delay
 * on MIUI.
 */
package com.renravio.vrlauncher;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import com.crashlytics.android.Crashlytics;
import com.renravio.vrlauncher.ui.SplashActivity;
import com.renravio.vrlauncher.ui.SplashStartRunnable;
import com.renravio.vrlauncher.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.galvodex.autoinstaller.service.installer.SystemUtil;

public class FirstActivity extends SplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logTagged(FirstActivity.class.getSimpleName(), "onCreate");

        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this.getApplicationContext(),"YOUR_BUGLY_APP_ID",false);
        // The Handler is bound to the looper of the thread running onCreate, so the runnable runs
        // there after about 1000 ms.
        new Handler().postDelayed(new SplashStartRunnable(this), 1000);
    }

    protected final boolean authorize()
    {
        final ActivityManager am=(ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procInfos=am.getRunningAppProcesses();
        final String packageName=getPackageName();

        final int pid= Process.myPid();
        boolean found=false;
        // Finds this pid's entry and accepts it only if its process name equals the package name,
        // so a separately named process returns false.
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo:procInfos)
        {
            if(runningAppProcessInfo.pid==pid)
            {
                if(packageName.equals(runningAppProcessInfo.processName))
                {
                    found=true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * @return true on MIUI systems
     */
    @Override
    protected final boolean delayJump() {
        return SystemUtil.isMIUI();
    }
}
