/*
 * Background save that writes each given attribute with createOrUpdate and then reports the result
 * through SaveAttributesSuccessTask or SaveAttributesErrorTask on the UI thread. A row whose id is
 * not stored yet, such as a negative-id placeholder, is inserted.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class SaveAttributesTask implements Runnable {
	final ExhibitionActivity activity;
	final ArrayList attributes;
	final ResultCallback2 callback;
	
	SaveAttributesTask(ExhibitionActivity activity, ArrayList attributes, ResultCallback2 callback) {
		this.activity = activity;
		this.attributes = attributes;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		try {
			Dao<ExhibitionAttributeTable, Long> dao = activity.getDatabaseHelper().getTableDao(ExhibitionAttributeTable.class);
			// Every element must be an ExhibitionAttributeTable; any other element throws
			// ClassCastException, which is caught below and reported as a failure.
			for (ExhibitionAttributeTable attribute : (ArrayList<ExhibitionAttributeTable>)attributes) {
				dao.createOrUpdate(attribute);
			}
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " saveExhibition() fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			
			// With saveThread null, neither outcome is reported, so the callback never runs and
			// the save dialog is left as it is.
			if (activity.saveThread == null) {
				return;
			} else {
				activity.runOnUiThread(new SaveAttributesErrorTask(this));
				return;
			}
		}
		
		if (activity.saveThread != null) {
			activity.runOnUiThread(new SaveAttributesSuccessTask(this));
		}
	}
}
