/*
 * Completion callback passed to DynamicFormActivity.saveAttributes; the implementations here
 * ignore both arguments.
 */
package com.zalronix.remotemanager;

public interface ResultCallback {
	public void onResult(boolean success, final String errorMessage);
}
