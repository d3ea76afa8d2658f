package com.renravio.vrlauncher;

import com.renravio.launcher.NcyApp;

public class CommonApp extends NcyApp {


    @Override
    public void onCreate() {
        super.onCreate();

    }

}
