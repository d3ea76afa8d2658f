/*
 * ClassifyFragment subclass whose only change is returning 4 from getType.
 */
package com.renravio.launcher.ui;

public class MovieClassifyFragment extends ClassifyFragment {

    @Override
    protected int getType() {
        return 4;
    }

}
