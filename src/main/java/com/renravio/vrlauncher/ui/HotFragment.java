/*
 * Category type 0: requests recommendations of type A, with no banner header.
 */
package com.renravio.vrlauncher.ui;

public class HotFragment extends ClassifyFragment {

    @Override
    protected int getCategoryType() {
        return 0;
    }

}
