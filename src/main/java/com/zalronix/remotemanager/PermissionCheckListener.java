/*
 * Reacts to a permission check result inside the given view: when permission is denied it shows
 * the no-permission text and hides the filters layout; a granted result changes nothing.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class PermissionCheckListener implements OnCheckedChangeListener {
	final AttendanceTabContentFactory host;
	final View view;

	PermissionCheckListener(AttendanceTabContentFactory host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void onPermissionChecked(boolean checked) {
		if (!checked) {
			this.view.findViewById(R.id.tvNoPermission).setVisibility(View.VISIBLE);
			this.view.findViewById(R.id.llFilters).setVisibility(View.GONE);
		}
	}
}
