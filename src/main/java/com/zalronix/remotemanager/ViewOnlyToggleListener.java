/*
 * Stores the checked state in pendingReload, which MineTabClickListener reads to choose between
 * the filters and the no-permission view.
 */
package com.zalronix.remotemanager;

import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class ViewOnlyToggleListener implements OnCheckedChangeListener {
	final DynamicFormQueryActivity activity;

	ViewOnlyToggleListener(DynamicFormQueryActivity activity) {
		this.activity = activity;
	}

	public void onPermissionChecked(boolean checked) {
		this.activity.pendingReload = checked;
	}
}
