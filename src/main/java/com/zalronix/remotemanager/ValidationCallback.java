/*
 * Callback that reports whether validation passed, with a warning text to show when it did not.
 */
package com.zalronix.remotemanager;

public interface ValidationCallback {
	public void onValidated(boolean ok, String warning);
}
