/*
 * Plugs the GAME app type into SeachFragment, which holds all other behaviour.
 */
package com.renravio.launcher.ui;

public class GameSearchFragment extends SeachFragment {

	@Override
	protected String getAppType() {
		return "GAME";
	}

}
