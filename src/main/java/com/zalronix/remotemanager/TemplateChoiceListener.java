/*
 * Handles a tap in the template chooser: stores the picked template on the activity and starts a
 * new load thread that builds the visit from it.
 */
package com.zalronix.remotemanager;

import android.content.DialogInterface;

import com.zalronix.remotemanager.common.offlinedb.VisitationTemplateTable;

class TemplateChoiceListener implements DialogInterface.OnClickListener {
	final TemplateChooserRunnable owner;

	TemplateChoiceListener(TemplateChooserRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped row, and rows were built in the same order as templates, so it picks
		// the matching entry.
		this.owner.owner.activity.template = (VisitationTemplateTable) this.owner.templates.get(which);
		this.owner.owner.activity.loadThread = new Thread(new TemplateLoadRunnable(this));
		this.owner.owner.activity.loadThread.start();
	}
}
