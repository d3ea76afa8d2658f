/*
 * ClassifyFragment that supplies category type 1 to its base class.
 */
package com.renravio.vrlauncher.ui;

public class UpFragment extends ClassifyFragment {

    @Override
    protected int getCategoryType() {
        return 1;
    }
}
