/*
 * Supplies the fragment_guide1 layout to BaseFragment and adds no view setup or data loading of
 * its own.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseFragment;

public class Guide1Fragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide1;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
