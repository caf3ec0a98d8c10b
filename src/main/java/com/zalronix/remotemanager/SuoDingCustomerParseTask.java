/*
 * Runs on a background thread to parse activity.customerJson into CustomerVisit entries, sort them
 * with VisitTimeComparator and post ShowVisitsTask to the UI thread. Text that does not parse as a
 * JSON array posts SuoDingDataErrorDialogTask instead, while a single malformed entry is logged
 * and skipped. Nothing is posted when activity.loadThread has been cleared in the meantime.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.util.LoggerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SuoDingCustomerParseTask implements Runnable {
	final SuoDingCustomerListActivity activity;
	
	SuoDingCustomerParseTask(SuoDingCustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		JSONArray customersJson = null;
		try {
			// Text that does not parse as a JSON array ends the task at this point with the error
			// dialog, so no partial list is shown.
			customersJson = new JSONArray(activity.customerJson);
		} catch (Exception e1) {
			activity.runOnUiThread(new SuoDingDataErrorDialogTask(this));
			return;
		}
		List<CustomerVisit> visits = new ArrayList<CustomerVisit>();
		for (int index = 0; index < customersJson.length(); index++) {
			try {
				JSONObject customerJson = customersJson.getJSONObject(index);
				CustomerVisit visit = new CustomerVisit(activity);
				// custNm is required, and an entry without it throws and is skipped. A missing
				// lastVisitTm defaults to 0, which the adapter shows as not visited.
				visit.name = customerJson.getString("custNm");
				visit.lastVisitTime = customerJson.optLong("lastVisitTm", 0);
				visits.add(visit);
			} catch (Exception e) {
				LoggerManager.getInstance().getErrorLogger().logException(e);
				LoggerManager.getInstance().getErrorLogger().log(
					activity.logTag + "fail to parse visits for user " +
					customersJson);
				continue;
			}
		}
		// Sorting is done here on the background thread, so the UI task only copies a ready list.
		// For example, visits at 100 and 300 plus one unvisited entry become 300, 100, then the
		// unvisited one.
		Collections.sort(visits, new VisitTimeComparator(this));
		// Checked after parsing, so a screen that cleared loadThread in the meantime receives no
		// UI update.
		if (activity.loadThread == null) {
			return;
		}
		activity.runOnUiThread(new ShowVisitsTask(this, visits));
	}

}
