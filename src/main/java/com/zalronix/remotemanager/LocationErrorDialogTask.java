/*
 * Replaces any showing locating dialog with a non-cancelable location-failure message whose only
 * button closes the activity.
 */
package com.zalronix.remotemanager;

class LocationErrorDialogTask implements Runnable {

	final MapLocationCallback host;

	LocationErrorDialogTask(MapLocationCallback host){
		this.host = host;
	}

	@Override
	public void run() {
		if (this.host.activity.locatingDialog != null && this.host.activity.locatingDialog.isShowing()) {
			this.host.activity.locatingDialog.dismiss();
			// Nulling the field makes later null checks treat the locating dialog as gone.
			this.host.activity.locatingDialog = null;
		}
		com.zalronix.remotemanager.view.DialogBuilder builder = new com.zalronix.remotemanager.view.DialogBuilder(
				this.host.activity.getContext());
		// Because the dialog is not cancelable, the button, which finishes the activity, is the
		// only way out.
		builder.setCancelable(false).setMessage("定位失败，建议检查网络和GPS后在室外重试。").setPositiveButton("确定", new LocationErrorClickListener(this));
		builder.show();
	}

}
