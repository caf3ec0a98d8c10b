/*
 * The UI-thread follow-up to SaveOrderDeliverTask. It closes and clears the activity's
 * deleteDialog if it is showing, then submits the order.
 */
package com.zalronix.remotemanager;

class DismissSaveAndRefreshTask implements Runnable {
	final SaveOrderDeliverTask owner;

	DismissSaveAndRefreshTask(SaveOrderDeliverTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.activity.deleteDialog != null && owner.owner.activity.deleteDialog.isShowing()) {
			owner.owner.activity.deleteDialog.dismiss();
			owner.owner.activity.deleteDialog = null;
		}
		// This runs after the dialog is gone, whether or not the background save succeeded.
		owner.owner.activity.submitOrder();
	}
}
