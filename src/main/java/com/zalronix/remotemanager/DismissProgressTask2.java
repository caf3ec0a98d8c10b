/*
 * Posted to the UI thread by SaveRequiredTimeTask after the save. It closes and clears the
 * deleteDialog, reached through its owner chain, if that dialog is still showing.
 */
package com.zalronix.remotemanager;

class DismissProgressTask2 implements Runnable {
	final SaveRequiredTimeTask owner;

	DismissProgressTask2(SaveRequiredTimeTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.owner.owner.owner.activity.deleteDialog != null && owner.owner.owner.owner.activity.deleteDialog.isShowing()) {
			owner.owner.owner.owner.activity.deleteDialog.dismiss();
			owner.owner.owner.owner.activity.deleteDialog = null;
		}
	}
}
