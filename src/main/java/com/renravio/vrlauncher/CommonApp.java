/*
 * Application subclass that adds nothing to NcyApp's startup beyond calling it.
 */
package com.renravio.vrlauncher;


public class CommonApp extends NcyApp {


    @Override
    public void onCreate() {
        super.onCreate();

    }

}
