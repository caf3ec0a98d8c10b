/*
 * Posted to the UI thread when the template query returns nothing: closes any open loading dialog,
 * then shows a message whose only button finishes the activity.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class NoTemplateDialogRunnable implements Runnable {
	final VisitTemplateLoader owner;

	NoTemplateDialogRunnable(VisitTemplateLoader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.activity.loadingDialog != null && this.owner.activity.loadingDialog.isShowing()) {
			this.owner.activity.loadingDialog.dismiss();
			// Nulled so a repeat run skips the dismiss.
			this.owner.activity.loadingDialog = null;
		}

		DialogBuilder builder = new DialogBuilder(this.owner.activity.getContext()).setMessage("抱歉，您没有拜访单模板，请重启应用或联系管理员为您设置拜访单模板。").setPositiveButton(
				"确定", new NoTemplateDialogOkListener(this));
		builder.show();
	}
}
