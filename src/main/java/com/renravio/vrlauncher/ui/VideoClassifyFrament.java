/*
 * ClassifyFragment that supplies category type 2 to its base class.
 */
package com.renravio.vrlauncher.ui;

public class VideoClassifyFrament extends ClassifyFragment {

    @Override
    protected int getCategoryType() {
        return 2;
    }
}
