/*
 * Application class that, on start, installs LeakCanary, records itself as the static instance,
 * initializes Fresco, starts DownloadService and registers the application with
 * AutoInstallerContext.
 */
package com.renravio.vrlauncher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.renravio.vrlauncher.network.download.DownloadService;
import com.renravio.vrlauncher.util.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import org.galvodex.autoinstaller.util.AutoInstallerContext;

public class NcyApp extends Application {

  private RefWatcher refWatcher;
  public static boolean enabled = false;
  private static NcyApp instance;

  public static Context getAppContext() {
    // Works only after onCreate has set instance; called earlier, it throws a
    // NullPointerException.
    return instance.getApplicationContext();
  }

  public static RefWatcher getRefWatcher(Context context) {
    // The cast needs the application context to be this NcyApp.
    NcyApp application = (NcyApp) context.getApplicationContext();
    return application.refWatcher;
  }

  @Override public void onCreate() {
    super.onCreate();
    Logger.logTagged("NcyApp","onCreate");
    refWatcher = LeakCanary.install(this);
    // instance is set before the service start request below, so code reached from DownloadService
    // can call getAppContext.
    instance = this;
    Fresco.initialize(this);
    startService(new Intent(this, DownloadService.class));
    AutoInstallerContext.initApplication(this,
            "org.galvodex.apkautoInstaller/org.galvodex.autoinstaller.service.AccessibilityServices", "");
  }
}
