/*
 * Applies on the UI thread what UserPreferenceLoader read in the background. It closes the waiting
 * dialog, selects the saved duration, sets up the org-user selector with the loaded users, and
 * then marks the data as loaded.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.common.PermissionActionEnum;
import com.zalronix.remotemanager.common.PermissionResourceEnum;

import java.util.ArrayList;

import org.json.JSONObject;

class PreferenceApplyRunnable implements Runnable {
	final UserPreferenceLoader loader;
	final JSONObject preference;

	PreferenceApplyRunnable(UserPreferenceLoader loader, JSONObject preference) {
		this.loader = loader;
		this.preference = preference;
	}

	public void run() {
		if ((this.loader.activity.loadingDialog != null) && (this.loader.activity.loadingDialog.isShowing())) {
			this.loader.activity.loadingDialog.dismiss();
			this.loader.activity.loadingDialog = null;
		}
		if (this.preference != null) {
			// The saved duration is a spinner position: a missing key gives -1, and any value
			// outside 0..count-1 falls back to 0, for example 7 with 5 items becomes 0.
			this.loader.activity.defaultDuration = this.preference.optInt("drtnDy", -1);
			if ((this.loader.activity.defaultDuration < 0)
					|| (this.loader.activity.defaultDuration >= this.loader.activity.durationSpinner.getAdapter()
							.getCount()))
				this.loader.activity.defaultDuration = 0;
		}
		// With a null preference, the activity's existing defaultDuration is selected unchanged.
		this.loader.activity.durationSpinner.setSelection(this.loader.activity.defaultDuration);
		ArrayList filterValues = new ArrayList();
		filterValues.add(Integer.valueOf(2));
		this.loader.activity.orgUserSelector.setup(this.loader.activity,
				PermissionResourceEnum.DYNAMIC_FORM.getName(), PermissionActionEnum.READ.getName(),
				filterValues, false, this.loader.activity.users, true);
		this.loader.activity.dataLoaded = true;
	}
}
