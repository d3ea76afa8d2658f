/*
 * Fragment that only inflates fragment_guide2; it wires no views and loads no data.
 */
package com.renravio.vrlauncher.ui;

import com.renravio.vrlauncher.R;
import com.renravio.vrlauncher.ui.base.BaseFragment;

public class Guide2Fragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guide2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
