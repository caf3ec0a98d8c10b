/*
 * Runs on the UI thread after a failed load: closes and clears the loading dialog if it is
 * showing, then shows a data-error alert whose button finishes the activity.
 */
package com.zalronix.remotemanager;

class ExhibitionLoadErrorRunnable implements Runnable {
	final ExhibitionListLoader loader;

	ExhibitionLoadErrorRunnable(ExhibitionListLoader loader) {
		this.loader = loader;
	}
	@Override
	public void run() {
		if (this.loader.activity.loadDialog != null && this.loader.activity.loadDialog.isShowing()) {
			this.loader.activity.loadDialog.dismiss();
			this.loader.activity.loadDialog = null;
		}
		new com.zalronix.remotemanager.view.DialogBuilder(this.loader.activity.getContext())
				.setMessage("数据异常，请重启应用或重置数据后再试")
				.setPositiveButton("确定", new ErrorDismissListener2(this)).show();
	}
}
