/*
 * UI-thread step posted from onFinish: it dismisses and clears the activity's loading dialog if it
 * is showing, then shows the first attribute's text formatted by
 * VisitActivity.formatCheckinAddress.
 */
package com.zalronix.remotemanager;

class RefreshStatusTask implements Runnable {

	final CheckinLocationListener owner;

	RefreshStatusTask(CheckinLocationListener task) {
		this.owner = task;
	}

	@Override
	public void run() {
		if (this.owner.activity.loadingDialog != null
				&& this.owner.activity.loadingDialog.isShowing()) {
			this.owner.activity.loadingDialog.dismiss();
			this.owner.activity.loadingDialog = null;
		}

		this.owner.textView.setText(VisitActivity.formatCheckinAddress(
				this.owner.holder.attrs.get(0).getTextValue()));
	}

}
