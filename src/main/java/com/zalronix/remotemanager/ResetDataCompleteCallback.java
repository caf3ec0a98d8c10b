/*
 * Finishes the visit activity after the attribute save reports back, whether or not it succeeded;
 * the hint is discarded.
 */
package com.zalronix.remotemanager;

class ResetDataCompleteCallback implements ValidationCallback {
	final ResetDataClickListener2 owner;

	ResetDataCompleteCallback(ResetDataClickListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onValidated(boolean success, String hint) {
		this.owner.activity.finish();
	}
}
