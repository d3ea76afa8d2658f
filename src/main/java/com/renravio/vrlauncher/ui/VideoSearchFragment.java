/*
 * SeachFragment variant that supplies the app type "VIDEO" to its base class.
 */
package com.renravio.vrlauncher.ui;

public class VideoSearchFragment extends SeachFragment {

    @Override
    protected String getAppType() {
        return "VIDEO";
    }
}
