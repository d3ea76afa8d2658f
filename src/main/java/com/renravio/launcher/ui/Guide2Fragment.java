/*
 * Shows the fixed fragment_guide2 layout; no views are wired and no data is loaded, so any other
 * behaviour comes from BaseFragment.
 */
package com.renravio.launcher.ui;

import com.renravio.launcher.R;
import com.renravio.launcher.ui.base.BaseFragment;

public class Guide2Fragment extends BaseFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_guide2;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

}
