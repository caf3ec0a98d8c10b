/*
 * When the permission check reports false, shows the activity's no-permission view and hides the
 * filter layout. A true result leaves both views as they are.
 */
package com.zalronix.remotemanager;

import android.view.View;

import com.zalronix.remotemanager.enterpriseedition.R;
import com.zalronix.remotemanager.view.OnCheckedChangeListener;

class FilterVisibilityListener implements OnCheckedChangeListener {
	final ProductInOrderStatisticQueryActivity activity;
	FilterVisibilityListener(ProductInOrderStatisticQueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPermissionChecked(boolean checked) {
		if(!checked) {
			activity.noPermissionView.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.llFilters).setVisibility(View.GONE);
		}
	}

}
