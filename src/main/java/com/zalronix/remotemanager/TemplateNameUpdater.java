/*
 * UI-thread step posted by TemplateLoader that shows the loaded template's name in the activity's
 * title.
 */
package com.zalronix.remotemanager;

class TemplateNameUpdater implements Runnable {
	final TemplateLoader loader;

	TemplateNameUpdater(TemplateLoader loader) {
		this.loader = loader;
	}

	public void run() {
		this.loader.activity.titleView.setText(this.loader.activity.template.getName());
	}
}
