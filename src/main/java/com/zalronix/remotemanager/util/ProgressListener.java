/*
 * Receives status updates with busy, dismiss and cancel flags, then a result message.
 */
package com.zalronix.remotemanager.util;

public interface ProgressListener {
	public void onStatus(boolean busy, boolean autoDismiss,
			boolean cancellable, String title, String message);
	public void onResult(String message);
}
