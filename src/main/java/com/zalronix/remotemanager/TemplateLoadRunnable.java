/*
 * Runs on the thread started by TemplateChoiceListener and loads the visit with the template just
 * stored on the activity.
 */
package com.zalronix.remotemanager;

class TemplateLoadRunnable implements Runnable {
	final TemplateChoiceListener owner;

	TemplateLoadRunnable(TemplateChoiceListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.owner.activity.loadVisitation();
	}
}
