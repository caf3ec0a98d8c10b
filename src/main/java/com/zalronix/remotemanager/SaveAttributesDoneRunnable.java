package com.zalronix.remotemanager;

/**
 * Clears the save dialog, then reports success to the callback.
 */
class SaveAttributesDoneRunnable implements Runnable {
	final SaveAttributesRunnable owner;

	SaveAttributesDoneRunnable(SaveAttributesRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.activity.saveDialog != null && this.owner.activity.saveDialog.isShowing()) {
			this.owner.activity.saveDialog.dismiss();
			this.owner.activity.saveDialog = null;
		}

		if (this.owner.callback != null) {
			// Always reports success with no hint, whether or not the writes succeeded.
			this.owner.callback.onValidated(true, null);
		}
	}
}
