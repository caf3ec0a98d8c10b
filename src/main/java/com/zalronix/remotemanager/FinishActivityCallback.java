/*
 * Validation callback that finishes the visit activity whatever the outcome; both the success flag
 * and the hint are ignored.
 */
package com.zalronix.remotemanager;

class FinishActivityCallback implements ValidationCallback {
	final VisitActivity activity;

	FinishActivityCallback(VisitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValidated(boolean success, String hint) {
		activity.finish();
	}
}
