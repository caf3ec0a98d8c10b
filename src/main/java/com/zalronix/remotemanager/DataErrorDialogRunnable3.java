/*
 * Posted to the UI thread when template loading throws while a load thread is recorded: closes any
 * open loading dialog, then shows a one-button message whose OK handler finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable3 implements Runnable {
	final VisitTemplateLoader owner;

	DataErrorDialogRunnable3(VisitTemplateLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.activity.loadingDialog != null && this.owner.activity.loadingDialog.isShowing()) {
			this.owner.activity.loadingDialog.dismiss();
			// Nulled so a repeat run skips the dismiss.
			this.owner.activity.loadingDialog = null;
		}

		DialogBuilder builder = new DialogBuilder(this.owner.activity.getContext()).setMessage("数据异常，请重启应用或重置数据后再试").setPositiveButton(
				"确定", new DataErrorDialogOkListener(this));
		builder.show();
	}
}
