/*
 * Category tab for type 3: game categories from TYPE_CATEGORY_LIST with a banner header.
 */
package com.renravio.launcher.ui;

public class GameClassifyFragment extends ClassifyFragment {
	

	@Override
	protected int getType() {
		return 3;
	}

}
