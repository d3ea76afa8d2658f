/*
 * Gives the inherited SeachFragment logic the GAME app type.
 */
package com.renravio.vrlauncher.ui;

public class GameSearchFragment extends SeachFragment {

    @Override
    protected String getAppType() {
        return "GAME";
    }
}
