/*
 * Runs on the UI thread when several templates match and none is set: it lists their names in a
 * single-choice dialog, passes a tap to TemplateChoiceListener and a cancel to
 * TemplateChooserCancelListener.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;
import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.BaseThemedDialog;
import com.zalronix.remotemanager.view.DialogBuilder;

import java.util.List;

class TemplateChooserRunnable implements Runnable {
	final VisitTemplateLoader owner;
	final List templates;

	TemplateChooserRunnable(VisitTemplateLoader owner, List templates) {
		this.owner = owner;
		this.templates = templates;
	}

	@Override
	public void run() {
		// Names are copied in list order, so a row index equals the template's index in templates.
		String[] items = new String[templates.size()];
		for (int i = 0; i < templates.size(); i++) {
			items[i] = ((VisitationTemplateTable) templates.get(i)).getName();
		}

		// Checked item -1 leaves no row preselected, so a choice only happens on a tap.
		DialogBuilder dialogBuilder = new DialogBuilder(this.owner.activity.getContext()).setTitle(
				this.owner.activity.getString(R.string.select_visit_template)).setSingleChoiceItems(items, -1, new TemplateChoiceListener(this));
		BaseThemedDialog dialog = dialogBuilder.create();
		// The cancel listener goes on the dialog object, which is why it is built with create()
		// rather than shown straight from the builder.
		dialog.setOnCancelListener(new TemplateChooserCancelListener(this));
		dialog.show();
	}
}
