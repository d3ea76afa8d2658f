/*
 * Game tab: type 3 loads the GAME app list with a banner header.
 */
package com.renravio.vrlauncher.ui;

public class GameClassifyFragment extends ClassifyFragment {

    @Override
    protected int getCategoryType() {
        return 3;
    }
}
