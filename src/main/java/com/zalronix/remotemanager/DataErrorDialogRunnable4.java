/*
 * Runs on the UI thread when TemplateLoader finds no template, showing a non-cancelable data-error
 * dialog whose button goes through ExitDialogListener3.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.DialogBuilder;

class DataErrorDialogRunnable4 implements Runnable {
	final TemplateLoader loader;

	DataErrorDialogRunnable4(TemplateLoader loader) {
		this.loader = loader;
	}

	public void run() {
		new DialogBuilder(this.loader.activity.getContext()).setCancelable(false).setMessage("数据异常，请退出应用重试")
				.setPositiveButton("确定", new ExitDialogListener3(this)).show();
	}
}
