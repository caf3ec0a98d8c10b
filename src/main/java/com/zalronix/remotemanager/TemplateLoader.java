/*
 * Background task that reads the form template for the activity's templateId from the local
 * database. If no template is found it shows the data-error dialog; otherwise it sets the title
 * and loads the forms.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.DynamicFormTemplateTable;
import com.zalronix.remotemanager.util.LoggerManager;

class TemplateLoader implements Runnable {
	final DynamicFormListActivity activity;

	TemplateLoader(DynamicFormListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			this.activity.template = this.activity.getDatabaseHelper()
					.getTableDao(DynamicFormTemplateTable.class).queryForId(Long.valueOf(this.activity.templateId));

		} catch (Exception ex) {
			// A failed query is logged and leaves the template field as it was, and the null check
			// below then decides what happens.
			LoggerManager.getInstance().getErrorLogger().logException(ex);
			LoggerManager.getInstance()
					.getErrorLogger()
					.log(this.activity.logTag + " load dynamic form template fail, err=" + ex.toString());
		}
		if (this.activity.template == null)
			this.activity.runOnUiThread(new DataErrorDialogRunnable4(this));
		else {
			this.activity.runOnUiThread(new TemplateNameUpdater(this));
			// loadForms runs on this background thread, not on the UI thread.
			this.activity.loadForms();
		}
	}
}
