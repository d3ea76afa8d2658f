package org.galvodex.autoinstaller.service.installer;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Handles the screens of one installer, named by getPackageinstallerName, as accessibility events
 * arrive.
 */
public interface IInstaller {
	/**
	 *
	 * @return the Installer's process name, it specified by the accessibility
	 *         service description
	 */
	String getPackageinstallerName();

	/**
	 * the process catch the installer event and execute it
	 *
	 * @param packageName
	 *            installer process name
	 * @param rootNode
	 *            {@link android.view.accessibility.AccessibilityNodeInfo}
	 * @param nodeInfo
	 *            source node of the accessibility event
	 * @param event
	 *            {@link AccessibilityEvent}
	 */
	void onInstall(String packageName, AccessibilityNodeInfo rootNode, AccessibilityNodeInfo nodeInfo,
			AccessibilityEvent event);

	/**
	 * handle interrupt
	 */
	void onInterrupt();

	/**
	 * Takes no arguments, so any state kept across onInstall calls must live in the
	 * implementation.
	 */
	void onInstallEnd();

}
