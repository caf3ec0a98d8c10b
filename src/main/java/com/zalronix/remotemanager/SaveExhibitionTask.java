/*
 * Background save of an exhibition. It writes each given attribute with createOrUpdate, then
 * passes belongs to disableAttributes. On the UI thread it then shows an error dialog or closes
 * the activity, but only while saveThread is set.
 */
package com.zalronix.remotemanager;

import com.j256.ormlite.dao.Dao;
import com.zalronix.remotemanager.common.offlinedb.ExhibitionAttributeTable;
import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;

class SaveExhibitionTask implements Runnable {
	final ExhibitionActivity activity;
	final ArrayList attributes;
	final ArrayList belongs;
	
	SaveExhibitionTask(ExhibitionActivity activity, ArrayList attributes, ArrayList belongs) {
		this.activity = activity;
		this.attributes = attributes;
		this.belongs = belongs;
	}
	
	@Override
	public void run() {
		try {
			Dao<ExhibitionAttributeTable, Long> dao = activity.getDatabaseHelper().getTableDao(ExhibitionAttributeTable.class);
			for (ExhibitionAttributeTable attribute : (ArrayList<ExhibitionAttributeTable>)attributes) {
				dao.createOrUpdate(attribute);
			}
			
			// Runs only after every attribute write succeeded; an earlier exception skips it, and
			// the rows already written stay written.
			ExhibitionActivity.disableAttributes(belongs, activity.getDatabaseHelper());
		} catch (Exception e) {
			LoggerManager.getInstance().getErrorLogger().log(activity.logTag + " saveExhibition() fail, err=" + e.toString());
			LoggerManager.getInstance().getErrorLogger().logException(e);
			
			// With saveThread null, failures are only logged, and the save dialog is left open.
			if (activity.saveThread == null) {
				return;
			} else {
				activity.runOnUiThread(new SaveExhibitionErrorTask(this));
				return;
			}
		}
		
		if (activity.saveThread != null) {
			activity.runOnUiThread(new SaveExhibitionFinishTask(this));
		}
	}
}
