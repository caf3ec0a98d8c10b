package com.zalronix.remotemanager;

/**
 * Clears the save dialog, then reports the result of the save to the callback.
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
			// Reports success only when every write succeeded, else the failure as the hint.
			this.owner.callback.onValidated(this.owner.error == null, this.owner.error);
		}
	}
}
