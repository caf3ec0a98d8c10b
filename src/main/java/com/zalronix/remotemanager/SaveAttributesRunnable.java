package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.VisitationAttributeTable;

import java.util.ArrayList;

/**
 * Writes each attribute row with createOrUpdate, then reports completion on the UI thread.
 */
class SaveAttributesRunnable implements Runnable {
	final VisitActivity activity;
	final ArrayList items;
	final ValidationCallback callback;
	// the failed write, reported to the callback; null when every row was written
	String error;

	SaveAttributesRunnable(VisitActivity activity, ArrayList items, ValidationCallback callback) {
		this.activity = activity;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public void run() {
		// A failed write ends the loop; the rows after it are not written, and the failure is
		// reported.
		try {
			Dao<VisitationAttributeTable, Long> dao = this.activity.getDatabaseHelper().getDao(VisitationAttributeTable.class);
			for (VisitationAttributeTable item : (ArrayList<VisitationAttributeTable>) this.items) {
				dao.createOrUpdate(item);
			}
		}
		catch (Exception e) {
			error = e.toString();
		}

		// Completion is posted only while saveThread is set. Otherwise the callback is not called.
		if (this.activity.saveThread != null) {
			this.activity.runOnUiThread(new SaveAttributesDoneRunnable(this));
		}
	}
}
