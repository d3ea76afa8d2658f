package org.galvodex.autoinstaller.service.installer;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Mirrors the two AccessibilityService callbacks but passes the receiving service as a parameter,
 * so an implementation need not extend AccessibilityService itself and can still act through the
 * service that got the event.
 */
public interface IAccessibilityService {
	/**
	 * This method is called by the system when it wants to interrupt the
	 * feedback your service is providing. For example, you typically call this
	 * method when you want to stop speaking.
	 */
	abstract public void onInterrupt();

	/**
	 * This method is called back by the system when it detects an
	 * {@link AccessibilityEvent} that matches the event filtering parameters
	 * specified by your accessibility service. The service will not receive any
	 * events unless it specifies the accessibility service properties in an XML
	 * resource which is referenced from the manifest. See
	 * {@link AccessibilityService} for details.
	 *
	 * @param event
	 *            The new event. This event is owned by the caller and cannot be
	 *            used after this method returns. Services wishing to use the
	 *            event after this method returns should make a copy.
	 * @param service
	 *            the accessibility service that received the event
	 */
	abstract public void onAccessibilityEvent(final AccessibilityEvent event,
			AccessibilityService service);
}
